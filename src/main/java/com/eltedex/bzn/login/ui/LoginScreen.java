/*
 * Runs the login screen. On creation it empties four local SQLite tables, sets up the terms text
 * and asks for any missing runtime permissions. Every click first checks network availability;
 * when offline it shows a dialog whose dismissal finishes the activity. A valid login click clears
 * the stored business-id header and auth token, then runs processAuthentication, which sends the
 * MD5 of the password to the "businessAppLogin" operation. On success it creates
 * ProcessGenerateOtp for the number and opens OTPScreen with the remember-me flag, the number and
 * the password hash. The checkThread flag, shared between that task and onBackPressed, blocks
 * leaving the screen while a request is running.
 */
package com.eltedex.bzn.login.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLiteHelper;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginRequest;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.otp.bg.ProcessGenerateOtp;
import com.eltedex.bzn.otp.ui.OTPScreen;
import com.google.gson.Gson;

public class LoginScreen extends Activity implements View.OnClickListener {
	EditText userId, password;
	TextView loginBtn, detailId;

	LinearLayout checkboxlayout;
	ImageView checkbx,show_pass_btn;	
	/**
	 * Set in onPreExecute and cleared at the end of onPostExecute, so it is true only while a
	 * login request is running.
	 */
	boolean checkThread = false;
	/**
	 * Starts true to match the checked image set in onCreate; each checkbox click flips both, and
	 * the value is passed to OTPScreen.
	 */
	private boolean rememberMeFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// A null where clause deletes every row. This runs on every creation, including recreation
		// after a configuration change.
		SQLiteDatabase sqliteDB = SQLiteHelper.getInstance(this).getWritableDatabase();
		sqliteDB.delete("call_log", null, null);
		sqliteDB.delete("whitelist_image_detail", null, null);
		sqliteDB.delete("product_table", null, null);
		sqliteDB.delete("table_request", null, null);

		password = findViewById(R.id.password);
		userId = findViewById(R.id.userId);
		loginBtn = findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(this);
		show_pass_btn=(ImageView) findViewById(R.id.show_pass_btn);
		show_pass_btn.setOnClickListener(this);
		checkboxlayout = findViewById(R.id.checkboxlayout);
		checkboxlayout.setOnClickListener(this);

		checkbx = findViewById(R.id.checkbx);
		checkbx.setOnClickListener(this);
		checkbx.setImageResource(R.drawable.remembercheckd);

		password.setTypeface(Typeface.SANS_SERIF);
		userId.setTypeface(Typeface.SANS_SERIF);


		detailId = findViewById(R.id.detailId);
		detailId.setTypeface(Typeface.SANS_SERIF);
		detailId.setOnClickListener(this);
		String policyMsg = getResources()
				.getString(R.string.policy_msg);
		// The three strings fill the placeholders of the policy_msg resource in order, and the
		// result is rendered as HTML.
		Spanned policyInfo = Html.fromHtml(String.format(policyMsg,
				"By clicking \"Login\" above, you are indicating your acceptance with the Terms and Conditions for this application. Click ",
				"https://company.example/terms",
				"to view the Terms And Conditions."));
		detailId.setText(policyInfo);
		String[] PERMISSIONS = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_CALL_LOG};


		// Requests all nine permissions under request code 101, but only when at least one of them
		// is not yet granted.
		if (!hasPermissions(this, PERMISSIONS)) {
			ActivityCompat.requestPermissions(this, PERMISSIONS, 101);
		}

	}

	@Override
	public void onClick(View v) {
		// The network check wraps every branch, so offline even the password-visibility and
		// checkbox clicks show the no-internet dialog instead.
		if (UtilMethods.INSTANCE.isNetworkAvailable(LoginScreen.this)) {

			if (v == loginBtn) {
				// Rejects numbers shorter than 10 characters after trimming, e.g. "98765" of
				// length 5; longer input passes.
				if (userId.getText().toString().trim().length() < 10) {
					showDialog("Please enter a valid 10 digit mobile number");
				}
				else if(password.getText().toString().length()==0){
					showDialog("Password field cannot be empty");
				}
				else {
					// The stored header business id and auth token are removed before every login
					// attempt starts.
					UtilMethods.INSTANCE.removeSharePreferencesByKey(LoginScreen.this,
							"header_business_id");
					UtilMethods.INSTANCE.removeSharePreferencesByKey(LoginScreen.this,
							"auth_token");
					(new processAuthentication()).execute("");
				}

			}
			if (v == checkboxlayout || v ==  checkbx) {

				if (rememberMeFlag) {
					checkbx.setImageResource(R.drawable.rememberunchecked);
					rememberMeFlag = false;
				} else {
					checkbx.setImageResource(R.drawable.remembercheckd);
					rememberMeFlag = true;
				}
			}
			if (v == detailId) {
				Intent webIntent = new Intent(Intent.ACTION_VIEW);
				webIntent.setData(Uri.parse("https://company.example/terms"));
				startActivity(webIntent);
			}
			if(v == show_pass_btn){
				// Compares against the shared PasswordTransformationMethod instance. If the text
				// is masked it switches to HideReturnsTransformationMethod, which shows plain
				// text; otherwise it masks again.
				if(password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance()))
				{
					show_pass_btn.setImageResource(R.drawable.show_password);

					//Show Password
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else
				{
					show_pass_btn.setImageResource(R.drawable.hide_password);
					//Hide Password
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		} else {
			showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
		}
	}

	/**
	 * Returns false at the first permission not granted, and true when all are granted or when the
	 * context, the array, or both are null or empty.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Works like the dialog of the password screen. Because onClick passes the no-internet text
	 * when offline, dismissing that dialog closes the login screen.
	 */
	public void showDialog(final String msg) {
		Typeface tf_medium = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
		Typeface tf_regular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(LoginScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Orbitel");
		title.setTypeface(tf_medium);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(tf_regular);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(tf_regular);
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					LoginScreen.this.finish();
				}
			}
		});
		final ImageView closeButton = (ImageView) dialog
				.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					LoginScreen.this.finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Ignore back presses while authentication is running
	 */
	@Override
	public void onBackPressed() {
		if (!checkThread)
		finish();
	}

	/***
	 * Validating username and password against webservice
	 * 
	 */
	private class processAuthentication extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(LoginScreen.this);
		String response = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			LoginRequest loginRequest = new LoginRequest();
			loginRequest.setExecutive_number(userId
					.getText().toString().trim());
			loginRequest.setExecutive_password(UtilMethods.INSTANCE
					.createMD5(password.getText().toString().trim()));
			// The login request itself does not ask for an OTP; after success, ProcessGenerateOtp
			// is created separately with the number.
			loginRequest.setGenerateOTP("no");
			try {
				loginRequest.setVersion(""
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "businessAppLogin",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(loginRequest));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			// The network-failure sentinel is not JSON, so it is matched before parsing.
			if (response.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				Gson gson = new Gson();
				LoginResponse loginResponse = gson.fromJson(response,
						LoginResponse.class);
				// A status other than "failure" or "success" only dismisses the progress dialog
				// and resets checkThread, with no message shown.
				if (loginResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(loginResponse.getMessage());
				} else if (loginResponse.getStatus().equalsIgnoreCase("success")) {
					new ProcessGenerateOtp(userId.getText().toString().trim());
					Intent i = new Intent(LoginScreen.this,
							OTPScreen.class);
					i.putExtra("rememberMeFlag", rememberMeFlag);
					i.putExtra("userNumber", userId.getText().toString().trim());
					// OTPScreen receives the MD5 hash of the trimmed password, never the typed
					// text.
					i.putExtra("password", UtilMethods.INSTANCE.createMD5(password.getText().toString().trim()));
					startActivity(i);
					// Finishing removes the login screen from the back stack once OTPScreen has
					// started.
					LoginScreen.this.finish();
				}
			}
			// Reset after every outcome, so the back key works again after a failed attempt.
			checkThread = false;
		}

	}

}
