/*
 * Lets the user pick a discount either as a percentage from 0 to 100 or as an amount from 0 up to
 * the "value" extra. The choice is returned with result code 8 under "qty", along with the
 * selected mode under "type". The picker starts in percent mode, preset to the "setval" extra.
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

public class DiscountPicker extends Activity {
	NumberPicker picker;
	TextView doneBtn;
	ImageView percentView, rsView;
	RelativeLayout rsLayout, percentLayout;
	String type;
	// 1 = percent, 2 = amount
	int pickerType = 1;
	int value = 0,setval=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.discount_picker);
		type = getIntent().getExtras().getString("type");
		// value is the top of the amount range and setval the initial selection; both are raised
		// to 0 if negative, so a value of 0 makes the amount range 0 to 0.
		value = getIntent().getExtras().getInt("value");
		setval = getIntent().getExtras().getInt("setval");
		if(setval<0)
			setval = 0;
		if (value < 0) {
			value = 0;
		}
		percentView = (ImageView) findViewById(R.id.percentView);
		rsView = (ImageView) findViewById(R.id.rsView);
		rsLayout = (RelativeLayout) findViewById(R.id.rsLayout);
		// Both radio listeners use picker, which is only assigned further down; this works because
		// clicks can only arrive after onCreate has finished.
		rsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pickerType = 2;
				picker.setMaxValue(value);
				picker.setMinValue(0);
				rsView.setImageResource(R.drawable.radio_check_orange);
				percentView.setImageResource(R.drawable.radio_uncheck);
			}
		});
		percentLayout = (RelativeLayout) findViewById(R.id.percentLayout);
		percentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pickerType = 1;
				picker.setMaxValue(100);
				picker.setMinValue(0);
				rsView.setImageResource(R.drawable.radio_uncheck);
				percentView.setImageResource(R.drawable.radio_check_orange);
				
			}
		});
		doneBtn = (TextView) findViewById(R.id.doneBtn);
		doneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent();
				// clear focus so a value still being edited is committed
				picker.clearFocus();
				in.putExtra("qty", picker.getValue());
				in.putExtra("type", pickerType);
				// The caller receives result code 8 together with "qty", the picked number, and
				// "type", which is 1 for percent or 2 for amount.
				setResult(8, in);
				finish();
			}
		});
		picker = (NumberPicker) findViewById(R.id.picker);
		picker.setMaxValue(100);
		picker.setMinValue(0);
		picker.setValue(setval);
		
		picker.setWrapSelectorWheel(false);
	}
}
