/*
 * Shows one editable text field, prefilled from the incoming extra, and a done button. onCreate
 * wires the views and sends done clicks to onClick, which validates the text and returns it.
 * showDialog reports an empty entry without leaving the screen.
 */
package com.eltedex.bzn.ordersummery.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;

/**
 * Edits the delivery address of an order. It opens with the current address in the "address"
 * extra (without the "Address :" prefix) and returns result 8 with the edited text as "address".
 * Leaving with back returns nothing and the address stays as it was.
 */
public class ChangeAddress extends Activity implements View.OnClickListener {
	EditText address;
	TextView doneBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changeaddress);

		// Fonts are read from the app assets here, and showDialog reads them again each time it
		// runs.
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface robotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

		address = (EditText) findViewById(R.id.address);
		address.setTypeface(robotoRegular);
		doneBtn = (TextView) findViewById(R.id.doneBtn);
		doneBtn.setTypeface(robotoMedium);
		doneBtn.setOnClickListener(this);

		// getExtras returns null when the intent carries no extras, and a missing key also gives
		// null. In both cases the field stays empty.
		String current = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("address");
		if (current != null) {
			address.setText(current);
			// Placing the selection at the text length puts the cursor after the last character; a
			// 12-character address gives cursor index 12.
			address.setSelection(current.length());
		}
	}

	@Override
	public void onClick(View view) {
		if (view == doneBtn) {
			// Trimming removes surrounding whitespace, so an entry of only spaces becomes "" and
			// counts as empty.
			String adressss = address.getText().toString().trim();
			// An empty entry shows the dialog and returns early, so no result is set and the
			// screen stays open.
			if (adressss.length() == 0) {
				showDialog("Please enter address");
				return;
			}
			// OrderSummary dispatches on the result code: 8 with the address extra.
			Intent returnIntent = new Intent();
			returnIntent.putExtra("address", adressss);
			setResult(8, returnIntent);
			// setResult must run before finish so the result travels back with the closing
			// activity.
			finish();
		}
	}

	public void showDialog(String msg) {
		Typeface robotoMedium = Typeface.createFromAsset(ChangeAddress.this.getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface robotoRegular = Typeface.createFromAsset(ChangeAddress.this.getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(ChangeAddress.this);

		dialog.setContentView(R.layout.oneactiondialog);
		// Not cancelable, so back or an outside tap does not close the dialog; only OK or the
		// close icon does.
		dialog.setCancelable(false);
		// A transparent window background lets only the layout's own drawing show.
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
