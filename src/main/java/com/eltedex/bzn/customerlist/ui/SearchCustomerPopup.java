/*
 * Shows a borderless search box and returns the trimmed query to the caller as the activity
 * result. The launching intent must carry a "type" extra, and "request" changes only the hint. The
 * keyboard Done action and the right-hand icon both send result code 2 with the text under "key",
 * then finish. Blank text instead opens a one-button message dialog. The close icon finishes
 * without setting a result, and the soft keyboard is forced open on creation.
 */
package com.eltedex.bzn.customerlist.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.eltedex.bzn.R;

public class SearchCustomerPopup extends Activity {
	RelativeLayout searchBorder;
	EditText searchEntry;
	ImageView searchRight;
	ImageView closeButton;
	/**
	 * Read from the "type" extra in onCreate and compared case-insensitively against "request".
	 */
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchcustomer_popup);
		Bundle sent = getIntent().getExtras();
		type = sent.getString("type");
		
		searchBorder = (RelativeLayout) findViewById(R.id.searchBorder);
		// One dp on every side is converted to pixels, so the border keeps the same physical
		// thickness across screen densities.
		searchBorder.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));

		searchEntry = (EditText) findViewById(R.id.searchEntry);
		searchEntry.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Trimming makes input of only spaces count as empty; for example "  ab " is
					// returned as "ab".
					if (searchEntry.getText().toString().trim().length() > 0) {
						Intent resultIntent = new Intent();
						resultIntent.putExtra("key", searchEntry.getText().toString().trim());
						setResult(2, resultIntent);
						finish();
					} else {
						showDialog("Please enter search text");
					}
				}
				// Returning false leaves the action unconsumed, so the editor's own handling of it
				// still runs.
				return false;
			}
		});
		if (type.equalsIgnoreCase("request")) {
			searchEntry.setHint("Enter customer mobile, name or reqest text");
		}
		searchRight = (ImageView) findViewById(R.id.searchRight);
		searchRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchEntry.getText().toString().trim().length() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden explicitly because this path does not go through the
					// editor action handling.
					imm.hideSoftInputFromWindow(searchEntry.getWindowToken(), 0);
					Intent resultIntent = new Intent();
					resultIntent.putExtra("key", searchEntry.getText().toString().trim());
					// Uses the same result code 2 as the Done path, so the caller handles one code
					// for both ways of submitting.
					setResult(2, resultIntent);
					finish();
				} else {
					showDialog("Please enter text for search");
				}
			}
		});
		closeButton = (ImageView) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult gives the caller the default canceled result.
				finish();
			}
		});

		// A color of 0 is fully transparent, so only the layout's own views draw over the activity
		// behind.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard open at once so the user can type without first tapping the field.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

	}

	/**
	 * Multiplies dp by the display density and truncates toward zero; for example, 1 dp at density
	 * 2.0 gives 2 px, and at 1.5 gives 1 px.
	 */
	public int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Builds a dialog with a fixed title and the given message, loading both typefaces from assets
	 * on every call.
	 */
	public void showDialog(String message) {
		final Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		final Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(SearchCustomerPopup.this);
		dialog.setContentView(R.layout.oneactiondialog);
		// Because the dialog is not cancelable, back and outside touches do not close it; only the
		// OK text and the close icon below dismiss it.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(boldTypeface);
		TextView msg = (TextView) dialog.findViewById(R.id.message);
		msg.setText(message);
		msg.setTypeface(regularTypeface);
		TextView ok = (TextView) dialog.findViewById(R.id.positive);
		ok.setText("OK");
		ok.setTypeface(regularTypeface);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
