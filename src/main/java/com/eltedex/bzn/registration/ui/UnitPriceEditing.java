/*
 * Lets the user adjust either a unit rate or an MRP on one of two number pickers, chosen by two
 * image toggles, and hands the chosen number back to the calling activity. onCreate reads the
 * starting "value" and "mrp" extras and sizes each picker from them, and the toggle listeners flip
 * checkFlag so that only the matching picker is enabled. Done sends result code 18 with "flag" and
 * either "mrp" or "rate" only when the chosen number differs from its start; otherwise the
 * activity finishes with no result set.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltedex.bzn.R;

public class UnitPriceEditing extends Activity {
	TextView doneBtn;
	NumberPicker picker;
	NumberPicker mrpPicker;
	/**
	 * Starting rate and MRP from the intent. Done compares the picker value against them to decide
	 * whether to set a result.
	 */
	int value,mrp;
	ImageView unitCheck,mrpCheck;
	/**
	 * False means the rate picker is active and true means the MRP picker. It starts false, which
	 * matches the MRP picker being disabled below.
	 */
	boolean checkFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.priceeditor);
		value = getIntent().getExtras().getInt("value");
		mrp = getIntent().getExtras().getInt("mrp");
		unitCheck = (ImageView) findViewById(R.id.unitCheck);
		unitCheck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkFlag = false;
				mrpCheck.setImageResource(R.drawable.radio_uncheck);
				unitCheck.setImageResource(R.drawable.radio_check);
				mrpPicker.setEnabled(false);
				picker.setEnabled(true);
			}
		});
		mrpCheck = (ImageView) findViewById(R.id.mrpCheck);
		mrpCheck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkFlag = true;
				mrpCheck.setImageResource(R.drawable.radio_check);
				unitCheck.setImageResource(R.drawable.radio_uncheck);
				mrpPicker.setEnabled(true);
				picker.setEnabled(false);
			}
		});

		doneBtn = (TextView) findViewById(R.id.doneBtn);
		doneBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dropping focus commits any number typed into a picker's text field before
				// getValue reads it.
				picker.clearFocus();
				mrpPicker.clearFocus();
				Intent intent = new Intent();
				intent.putExtra("flag", checkFlag);
				// Only the active picker's value is put in the intent; edits on the other picker
				// are dropped.
				if(checkFlag)
				{
					intent.putExtra("mrp", mrpPicker.getValue());
					if(mrp != mrpPicker.getValue())
						setResult(18, intent);
				}
				else
				{
					intent.putExtra("rate", picker.getValue());
					if (value != picker.getValue())
						setResult(18, intent);
				}
				
				finish();
			}
		});

		// The pickers are assigned after the listeners that use them, which works because clicks
		// arrive only after onCreate returns.
		mrpPicker = (NumberPicker) findViewById(R.id.mrpPicker);
		// With mrp 25 the picker spans 0 to 2500 and starts at 25. With mrp 0 both bounds are 0,
		// so the value cannot change and done sets no result.
		mrpPicker.setMaxValue(mrp * 100);
		mrpPicker.setMinValue(0);
		mrpPicker.setValue(mrp);
		mrpPicker.setEnabled(false);
		mrpPicker.setWrapSelectorWheel(false);
		picker = (NumberPicker) findViewById(R.id.picker);
		picker.setMaxValue(value * 100);
		picker.setMinValue(0);
		picker.setValue(value);
		picker.setWrapSelectorWheel(false);
	}
}
