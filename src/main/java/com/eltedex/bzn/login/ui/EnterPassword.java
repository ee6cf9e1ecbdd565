/*
 * Re-checks the password of the user whose number is saved in the "EltedexBuzPrefs" preferences,
 * and lets that user ask the server for a password reset. Each click starts one of two AsyncTasks.
 * Each task shows a progress dialog that cannot be cancelled and builds a request object from the
 * preferences in the background. It then sends the object as JSON through
 * UtilMethods.soapConnection and, back on the UI thread, parses the reply with Gson and reports
 * through showDialog. A successful login saves the password hash under "password", sets result
 * code 1 and finishes the activity.
 */
package com.eltedex.bzn.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.CreateForgotPassword;
import com.eltedex.bzn.login.dto.LoginRequest;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.otp.dto.OTPResponse;
import com.google.gson.Gson;

public class EnterPassword extends Activity implements View.OnClickListener {
	/**
	 * Read in processAuthentication twice: once when building the request and again when saving
	 * the hash after success.
	 */
	EditText passwordField;
	TextView resend,submitBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_password);

		passwordField = (EditText) findViewById(R.id.password);

		resend = (TextView) findViewById(R.id.resend);
		resend.setOnClickListener(this);
		// OR-ing the underline flag into the current paint flags adds the underline and keeps
		// every flag already set.
		resend.setPaintFlags(resend.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		submitBtn = (TextView) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
	}

	/**
	 * Shows a one-button message dialog that the back key cannot dismiss. Both the OK text and the
	 * close icon dismiss it, and they finish the activity only when msg matches the no-internet
	 * text, ignoring case.
	 */
	public void showDialog(final String msg) {
		Typeface tf_medium = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface tf_regular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(EnterPassword.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		// A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
		// behind the dialog content.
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
					EnterPassword.this.finish();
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
					EnterPassword.this.finish();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {

		// The check trims the text, so a password of only spaces, such as "   ", has length 0 and
		// gets the prompt instead of a server call.
		if (v == submitBtn) {
			if (passwordField.getText().toString().trim().length() > 0) {
				(new processAuthentication()).execute("");
			}
			else{
				showDialog("Please enter password");
			}
		}
		// Resend needs no input, because the reset request is built only from values already
		// stored in preferences.
		if (v == resend) {
			(new processGenerateOTP()).execute("");
		}
	}

	private class processAuthentication extends AsyncTask<String, Void, Void> {
		/**
		 * Created along with the task, so each execute() gets a fresh dialog bound to this
		 * activity; onPostExecute dismisses it.
		 */
		private ProgressDialog Dialog = new ProgressDialog(EnterPassword.this);
		String response = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			SharedPreferences eltedexPrefs = EnterPassword.this
					.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
			LoginRequest loginRequest = new LoginRequest();
			// Number saved earlier under "username"; getString yields null if the key was never
			// written.
			loginRequest.setExecutive_number(eltedexPrefs.getString("username", null));
			// Hashes the trimmed text, the same value that onPostExecute stores on success, so the
			// sent hash and the saved hash match.
			loginRequest.setExecutive_password(UtilMethods.INSTANCE.createMD5(
					passwordField.getText().toString().trim()));
			try {
				// Concatenating with "" turns the int versionCode into a string; if the package
				// lookup throws, the version is simply left unset.
				loginRequest.setVersion(""
						+ getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/","businessLogin",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(loginRequest));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			// This sentinel text is not JSON, so it must be checked before Gson parses the reply.
			if (response
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				Gson gson = new Gson();
				LoginResponse loginResponse = gson.fromJson(response,
						LoginResponse.class);
				// Only the status "failure", in any case, is treated as a rejection; any other
				// status value takes the success path.
				if (loginResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(loginResponse.getMessage());
				} else {
					SharedPreferences.Editor eltedexPrefsEditor = EnterPassword.this
							.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE).edit();
					eltedexPrefsEditor.putString("password", UtilMethods.INSTANCE
							.createMD5(passwordField.getText().toString().trim())).commit();
					// Result code 1 is what the starting activity receives when the password was
					// accepted.
					setResult(1);
					EnterPassword.this.finish();
				}
			}
		}

	}
	/**
	 * Sends the stored business id and number to the "resetPassword" operation, then shows the
	 * server's message whatever its outcome.
	 */
	private class processGenerateOTP extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(EnterPassword.this);
		String responseStr = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			SharedPreferences eltedexPrefs = EnterPassword.this
					.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
			CreateForgotPassword createForgotPassword=new CreateForgotPassword();
			// getInt falls back to 0 when no business id has been stored.
			createForgotPassword.setBusinessId(eltedexPrefs.getInt("businessId", 0));
			createForgotPassword.setLoginNumber(eltedexPrefs.getString("username", null));

			responseStr = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "resetPassword",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(createForgotPassword));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			if (responseStr.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				Gson gson = new Gson();
				OTPResponse otpResponse = gson.fromJson(responseStr, OTPResponse.class);
				// There is no status check here; the parsed message is shown for success and
				// failure alike.
				showDialog(otpResponse.getMessage());
			}
		}
	}
}
