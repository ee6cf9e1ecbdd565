/*
 * Asks the user for a whitelist id and checks it with a web service for the business id passed in
 * the "businessId" extra. Ok rejects ids shorter than four characters with a dialog. Otherwise it
 * starts processCheckCustomer, which shows a progress dialog, sends the request in the background
 * and parses the JSON reply with Gson. The activity ends with result 5 and the typed id on
 * success, 7 and the server message on any other status, or 6 on Cancel or Back. Network or parse
 * errors only show a dialog and leave the activity open, and while the task runs checkThread makes
 * Back do nothing.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.registration.dto.WhitelistRequest;
import com.eltedex.bzn.registration.dto.WhitelistResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class WhiteListScreen extends Activity implements OnClickListener {
	TextView headingId;
	EditText whitelistId;
	private TextView okBtn, cancelBtn;
	boolean checkThread = false;
	private int businessId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_whitelist);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Arvo-Bold.ttf");
		headingId = (TextView) findViewById(R.id.headingId);
		headingId.setTypeface(typeface, Typeface.BOLD);
		headingId.setText("eltedex!");

		whitelistId = (EditText) findViewById(R.id.whitelistId);
		whitelistId.setTypeface(Typeface.SANS_SERIF);

		okBtn = (TextView) findViewById(R.id.okBtn);
		okBtn.setText("Ok");
		okBtn.setOnClickListener(this);

		cancelBtn = (TextView) findViewById(R.id.cancelBtn);
		cancelBtn.setText("Cancel");
		cancelBtn.setOnClickListener(this);
		// getExtras() returns null when the activity is started without extras, so the caller must
		// pass businessId or this line throws.
		businessId = getIntent().getExtras().getInt("businessId");
		// Stops a touch outside the window from finishing the activity, on API 11 and later where
		// the method exists.
		if (android.os.Build.VERSION.SDK_INT >= 11)
			setFinishOnTouchOutside(false);
	}
	/**
	 * Builds a non-cancelable one-button dialog with the given message. Both the OK text and the
	 * close icon only dismiss it and leave the activity open.
	 */
	public void showDialog(String message)
	{
		final Typeface loginBtnTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		final Typeface contentTypeface = Typeface
				.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView titleView = (TextView)dialog.findViewById(R.id.title);
		titleView.setText("Eltedex");
		titleView.setTypeface(loginBtnTypeface);
		TextView contentView = (TextView)dialog.findViewById(R.id.message);
		contentView.setText(message);
		contentView.setTypeface(contentTypeface);
		TextView positiveBtn = (TextView)dialog.findViewById(R.id.positive);
		positiveBtn.setText("OK");
		positiveBtn.setTypeface(contentTypeface);
		positiveBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		ImageView cancelBtn = (ImageView)dialog.findViewById(R.id.closeButton);
		cancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	@Override
	public void onBackPressed() {
		if (!checkThread) {
			setResult(6);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == okBtn) {
			// The length test counts the untrimmed text while the request sends it trimmed, so "
			// ab" passes here yet sends "ab".
			if (whitelistId.getText().toString().length() < 4) {
				showDialog("Invalid whitelist id");
			}
			else
				new processCheckCustomer().execute("");
		}
		if (v == cancelBtn) {
			setResult(6);
			finish();
		}
	}

	private class processCheckCustomer extends AsyncTask<String, Void, Void> {
		/**
		 * Created together with the task object on the UI thread, since onClick builds the task
		 * there. Each Ok press makes a new task and a new progress dialog.
		 */
		private ProgressDialog Dialog = new ProgressDialog(WhiteListScreen.this);
		String whitelistResponseStr = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Checking Availability..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			WhitelistRequest whitelistRequest = new WhitelistRequest();
			whitelistRequest.setWhitelist_id(whitelistId.getText().toString()
					.trim());
			whitelistRequest.setBusiness_id(businessId);
			whitelistResponseStr = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"whitelistValidaion",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(whitelistRequest));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			// A reply equal to the network message, ignoring case, is shown as it is and the
			// activity stays open.
			if (whitelistResponseStr
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				Gson gson = new Gson();
				WhitelistResponse whitelistResponse = null;
				// Malformed JSON is mapped to null, so it falls into the same network message as a
				// reply with no status.
				try {
					whitelistResponse = gson.fromJson(
							whitelistResponseStr, WhitelistResponse.class);
				} catch (JsonSyntaxException e) {
					whitelistResponse = null;
				}
				if (whitelistResponse == null || whitelistResponse.getStatus() == null) {
					showDialog("Please check network connection and try again.");
				} else if (whitelistResponse.getStatus().equalsIgnoreCase("success")) {
					// Returns the id as typed, not the trimmed form that was sent.
					Intent intent = new Intent();
					intent.putExtra("whitelistId", whitelistId.getText()
							.toString());
					setResult(5, intent);
					finish();
				} else {
					Intent intent = new Intent();
					// On any other status the server's message is put under the "whitelistId" key,
					// so for result 7 that key holds message text rather than an id.
					intent.putExtra("whitelistId", whitelistResponse.getMessage());
					setResult(7, intent);
					finish();
				}
			}
			// Cleared on every branch, including after finish(), so Back works again once an error
			// dialog is showing.
			checkThread = false;
		}
	}
}
