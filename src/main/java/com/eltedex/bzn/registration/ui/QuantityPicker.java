/*
 * Pop-up that collects a quantity either from a NumberPicker or from a free-text field, and
 * returns it as a string under "qty" with result code 8. The "type" extra picks the mode: "qty"
 * allows 1–9999 plus typed text, any other type allows 0–100 with the text field hidden. The
 * "setval" extra preloads a value; one containing a decimal point goes into the text field,
 * otherwise it is parsed into the picker. The two inputs clear each other: typing resets the
 * picker, and moving the picker empties the text.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltedex.bzn.R;

public class QuantityPicker extends Activity {
	EditText inGms;// edit text for quantity picker pop up,to get value in
	// gms
	TextView or;// or text
	// done btn to setresult to page from where pick up values are
	// needed
	TextView doneBtn;
	// number picker to select quantity from list
	NumberPicker picker;
	int setval = 0;
	String type;// item type
	String strValue;// existing value

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.qunatitypicker);
		type = getIntent().getExtras().getString("type");// get pass value
		strValue = getIntent().getExtras().getString("setval");// existing
		// value

		inGms = (EditText) findViewById(R.id.inGms);

		inGms.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Refers to picker, which is only assigned further down in onCreate. The first
				// programmatic setText comes after that assignment, so the field is set by then.
				picker.setValue(0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		or = (TextView) findViewById(R.id.or);
		doneBtn = (TextView) findViewById(R.id.doneBtn);

		// Done ,onclick. to determine  selected quantity from number picker and in gms .
		doneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				picker.clearFocus();
				Intent returnIntent = new Intent();
				// Typed text wins over the picker. For example, text "250.5" returns "250.5",
				// while empty text with the picker on 3 returns "3".
				if (inGms.getText().toString().trim().length() == 0) {
					// A picker value of 0 counts as no choice, so the user gets an alert and
					// nothing is returned.
					if (picker.getValue() == 0) {
						//validation for select quantity.
						showDialog("Please enter quantity");
						return;
					} else {
						Log.e("pick", "picker - " + picker.getValue());
						returnIntent.putExtra("qty", picker.getValue() + "");//set to page
					}
					Log.e("pick", "picker - " + picker.getValue());
				} else {

					returnIntent.putExtra("qty", inGms.getText().toString());
					Log.e("pick", "edit - " + inGms.getText().toString());
				}
				setResult(8, returnIntent);
				finish();
			}
		});

		picker = (NumberPicker) findViewById(R.id.picker);

		// Only "qty" mode allows free text, so decimals such as grams can be entered. Other types
		// are whole numbers from 0 to 100.
		if (type.equalsIgnoreCase("qty")) {
			picker.setMaxValue(9999);
			picker.setMinValue(1);
		} else {
			picker.setMaxValue(100);
			picker.setMinValue(0);
			or.setVisibility(View.GONE);
			inGms.setVisibility(View.GONE);

		}

		// set existing value
		if (strValue != null && strValue.contains(".")) {

			// A decimal value such as "1.5" is shown as text. Setting the text fires the watcher
			// and resets the picker, which is then set to 1.
			inGms.setText(strValue);
			picker.setValue(1);

		} else {
			try {
				// A whole value such as "12" selects 12 on the picker. A null or non-numeric value
				// makes parseFloat throw; the exception is swallowed and the picker keeps its
				// default.
				setval = (int) (Float.parseFloat(strValue));
				picker.setValue(setval);
			}catch (Exception e){

			}
		}

		picker.setWrapSelectorWheel(false);

		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
									  int newVal) {
				Log.e("Its", "Changed");
				inGms.setText("");
				// Clearing the text fires the watcher, which calls setValue(0). This line puts the
				// user's choice back afterwards.
				picker.setValue(newVal);// value of picker is set to view
			}

		});

	}

	/**
	 * Builds a modal one-button alert with the app title and the given message. Because
	 * setCancelable(false) stops the back key from closing it, only OK or the close icon dismiss
	 * it.
	 */
	public void showDialog(String msg) {
		// Font path
		Typeface robotoMedium = Typeface.createFromAsset(QuantityPicker.this.getAssets(),"fonts/Roboto-Medium.ttf");
		Typeface robotoRegular = Typeface.createFromAsset(QuantityPicker.this.getAssets(),"fonts/Roboto-Regular.ttf");
		
		final Dialog dialog = new Dialog(QuantityPicker.this);

		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(robotoMedium);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(robotoRegular);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(robotoRegular);

		positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();

	}

}
