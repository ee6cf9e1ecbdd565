/*
 * Lets the user pick a new net pay price with a number picker seeded from the value extra, and
 * returns the pick to the caller. The screen reuses the price editor layout and hides the MRP row,
 * the MRP picker and the check icons. Done finishes the activity and sets result code 20 with the
 * rate extra only when the pick differs from the starting value.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;

public class NetPriceEditing extends Activity {

    NumberPicker picker,mrpPicker;

    RelativeLayout mrpLayout;
    TextView doneBtn;
    ImageView unitCheck,mrpCheck;
    int value;

    int mrp;
    TextView editUnit;
    boolean checkFlag =false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.priceeditor);

        mrpLayout= (RelativeLayout) findViewById(R.id.mrpLayout);
        mrpLayout.setVisibility(View.GONE);

        value = getIntent().getExtras().getInt("value");

      unitCheck = (ImageView) findViewById(R.id.unitCheck);

        unitCheck.setVisibility(View.GONE);


        editUnit = (TextView) findViewById(R.id.editUnit);
        editUnit.setText("Edit Net Pay Price");

        mrpCheck = (ImageView) findViewById(R.id.mrpCheck);
        mrpCheck.setVisibility(View.GONE);

        doneBtn= (TextView) findViewById(R.id.doneBtn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing focus commits any number typed into the picker's text field before
                // getValue reads it.
                picker.clearFocus();
                Intent data = new Intent();
                data.putExtra("rate", picker.getValue());
                // When the value is unchanged, no result is set, so the caller gets the Activity
                // default RESULT_CANCELED with no data.
                if (value != picker.getValue())
                    setResult(20, data);
                finish();

            }
        });




        mrpPicker = (NumberPicker) findViewById(R.id.mrpPicker);
        mrpPicker.setVisibility(View.GONE);



        picker = (NumberPicker) findViewById(R.id.picker);

        // The range runs from 0 to a hundred times the starting value: for value 40 that is 0 to
        // 4000, and value 0 leaves only 0. Wrapping is off, so scrolling stops at either end.
        picker.setMaxValue(value * 100);
        picker.setMinValue(0);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);

    }
}
