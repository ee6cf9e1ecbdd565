/*
 * Runs the OTP step of login: the code is typed or received by broadcast, checked with the web
 * service, and on success the executive is logged in and sent to ProductDashboard. The password,
 * number and remember-me flag from the starting intent are held in fields for the later login
 * call. Three AsyncTasks do the network work: processOTP verifies the code and on success starts
 * getBusinessDetails, while processGenerateOTP asks for a new code. Between onResume and onPause a
 * broadcast receiver fills in a delivered OTP and submits it. Results and errors are shown through
 * showDialog.
 */
package com.eltedex.bzn.otp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.login.dto.DaysString;
import com.eltedex.bzn.login.dto.LoginRequest;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.otp.dto.OTPRequest;
import com.eltedex.bzn.otp.dto.OTPResponse;
import com.google.gson.Gson;

public class OTPScreen extends Activity implements
		android.view.View.OnClickListener {
	String password, userNumber, userId;
	boolean rememberMeFlag;
	EditText passwordField;
	TextView submitBtn, resend;
	ImageView show_otp_btn;
	
	/**
	 * Set true in each task's onPreExecute and false at the end of its onPostExecute; the submit
	 * button is ignored while it is true.
	 */
	boolean checkThread = false;
	
	int businessId, executiveId;
	String response;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_otp);
		// Expects password, userNumber and rememberMeFlag extras; the password is reused for
		// businessLogin, the stored preferences and the ProductDashboard intent.
		password = getIntent().getExtras().getString("password");
		userNumber = getIntent().getExtras().getString("userNumber");
		rememberMeFlag = getIntent().getExtras().getBoolean("rememberMeFlag");
		
		passwordField = (EditText) findViewById(R.id.password);
		
		resend = (TextView) findViewById(R.id.resend);
		resend.setOnClickListener(this);
		resend.setPaintFlags(resend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		submitBtn = (TextView) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);

		show_otp_btn = (ImageView) findViewById(R.id.show_otp_btn);
		show_otp_btn.setOnClickListener(this);
	}
	
	/**
	 * Called by the receiver: puts the broadcast's otp extra in the field and, like the submit
	 * button, verifies at once when the trimmed text has more than five characters, e.g. "123456".
	 */
	private void updateOTP(Intent intent) {
		String message = intent.getStringExtra("otp");
		passwordField.setText(message);
		if (passwordField.getText().toString().trim().length() > 5) {
			new processOTP().execute("");
		} 
	}

	@Override
	public void onClick(View v) {
		if (v == submitBtn && checkThread == false) {
			// The check accepts six or more characters after trimming: "12345" gets the error
			// dialog, "123456" starts processOTP.
			if (passwordField.getText().toString().trim().length() > 5) {
				new processOTP().execute("");
			} else {
				showDialog("Please enter a valid 6 digit OTP");
			}
		}
		// Resend does not look at checkThread.
		if (v == resend) {
			new processGenerateOTP().execute("");
		}
		if (v == show_otp_btn) {
			// A masked field means the password transformation is active; it is swapped for
			// HideReturns to show the code, and the icon flips to match, and the reverse on the
			// next tap.
			if (passwordField.getTransformationMethod()
					.equals(PasswordTransformationMethod.getInstance())) {
				show_otp_btn.setImageResource(R.drawable.show_password);
				passwordField
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				show_otp_btn.setImageResource(R.drawable.hide_password);
				passwordField
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
		}
	}

	private class processOTP extends AsyncTask<String, Void, Void> {

		/**
		 * Each task builds its own non-cancelable progress dialog, shown before the call and
		 * dismissed in onPostExecute.
		 */
		private ProgressDialog Dialog = new ProgressDialog(OTPScreen.this);
		String responseStr = "";

		protected void onPreExecute() {
			this.Dialog.setCancelable(false);
			this.Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			this.Dialog.setMessage("Please wait..");
			this.Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(String... arg0) {

			OTPRequest request = new OTPRequest();
			request.setMobileNumber(userNumber);
			// The code sent is the trimmed field text, read when the background work starts.
			request.setOtpCode(passwordField.getText().toString().trim());

			responseStr = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"authenticateOTP",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			this.Dialog.dismiss();

			// The helper's network-failure text is compared exactly, ignoring case; anything else
			// is parsed as OTPResponse JSON.
			if (responseStr
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				OTPResponse response = new Gson().fromJson(responseStr,
						OTPResponse.class);

				// Token and business id are stored before the status check, so they are written
				// whatever the status turns out to be.
				UtilMethods.INSTANCE.setSharedPreferences(OTPScreen.this,
						"auth_token", response.getAuthToken());
				UtilMethods.INSTANCE.setIntegerSharedPreferences(OTPScreen.this,
						"header_business_id", response.getBusinessId());

				// Failure shows the server's message; success also needs a non-empty token before
				// the login call runs; any other combination shows a generic error.
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else if (response.getAuthToken() != null
						&& !response.getAuthToken().isEmpty()
						&& response.getStatus().equalsIgnoreCase("success")) {
					// The login call is chained here, so it only runs after the OTP is accepted.
					new getBusinessDetails().execute("");
				} else {
					showDialog("Something went wrong!");
				}
			}
			checkThread = false;
		}

	}

	private class getBusinessDetails extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(OTPScreen.this);
		String response = "";

		protected void onPreExecute() {
			this.Dialog.setCancelable(false);
			this.Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			this.Dialog.setMessage("Please wait..");
			this.Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(String... arg0) {

			LoginRequest request = new LoginRequest();
			request.setExecutive_password(password);
			request.setExecutive_number(userNumber);
			request.setGenerateOTP("no");
			
			try {
				// The app's versionCode is sent as a string, e.g. 12 becomes "12"; if the package
				// lookup fails, the version is left unset.
				request.setVersion(""+getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// The reply is kept as a raw string: it is parsed in onPostExecute and also stored and
			// forwarded unparsed.
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"businessLogin",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(response.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
			}else{
				LoginResponse loginResponse = new Gson().fromJson(response,
						LoginResponse.class);
				
				// Server days are wrapped in DaysString and stored as JSON only when the list is
				// non-null and non-empty.
				if(loginResponse.getDays()!=null && loginResponse.getDays().size()>0){
					
					DaysString daysString=new DaysString();
					daysString.setDays(loginResponse.getDays());
					
					// The raw response string is stored along with the parsed login fields, store
					// id and time slot.
					UtilMethods.INSTANCE.setPreference(userNumber, password,
							rememberMeFlag, loginResponse.getBusiness_id(),
							loginResponse.getExecutive_id(), OTPScreen.this,
							loginResponse.getExecutive_role(),
							loginResponse.getBusiness_name(), response,
							loginResponse.getStoreId(),
							new Gson().toJson(daysString),
							loginResponse.getTimeSlot());
				}else{
					
					// no days from the server: store the default weekly hours
					UtilMethods.INSTANCE.setPreference(userNumber, password,
							rememberMeFlag, loginResponse.getBusiness_id(),
							loginResponse.getExecutive_id(), OTPScreen.this,
							loginResponse.getExecutive_role(),
							loginResponse.getBusiness_name(), response,
							loginResponse.getStoreId(),
							"{\"days\" : [{\"day\":\"Mon\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Tue\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Wed\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Thu\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Fri\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sat\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sun\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}], \"placeHolder\" : \"yeah\"}",
							loginResponse.getTimeSlot());
				}
				
				// The dashboard also receives the raw response and ids directly as extras;
				// finishing removes the OTP screen from the back stack.
				Intent intent = new Intent(OTPScreen.this,
						ProductDashboard.class);
				intent.putExtra("isAgreed", loginResponse.getIsAgreed());
				intent.putExtra("response", response);
				intent.putExtra("execId", loginResponse.getExecutive_id());
				intent.putExtra("businessid", loginResponse.getBusiness_id());
				intent.putExtra("password", password);
				startActivity(intent);
				OTPScreen.this.finish();
			}
			checkThread = false;
		}
	}

	private class processGenerateOTP extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(OTPScreen.this);
		String responseStr = "";

		protected void onPreExecute() {
			this.Dialog.setCancelable(false);
			this.Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			this.Dialog.setMessage("Please wait..");
			this.Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(String... arg0) {

			OTPRequest request = new OTPRequest();
			// Only the mobile number is sent; the reply's message is shown as is, whatever its
			// status.
			request.setMobileNumber(userNumber);

			responseStr = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"generateOTP",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			this.Dialog.dismiss();

			if (responseStr
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				OTPResponse response = new Gson().fromJson(responseStr,
						OTPResponse.class);
				showDialog(response.getMessage());
			}
			checkThread = false;
		}

	}

	/**
	 * Shows a one-button message dialog; the OK button and the close icon both dismiss it, and
	 * both finish the activity only for the internet-connectivity message.
	 */
	public void showDialog(final String msg) {
		// Both fonts are loaded from assets on every call.
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface font2 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(OTPScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(font);

		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		messageText.setText(msg);
		messageText.setTypeface(font2);

		TextView yesButton = (TextView) dialog.findViewById(R.id.positive);
		yesButton.setText("OK");
		yesButton.setTypeface(font2);

		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					OTPScreen.this.finish();
				}
			}
		});

		ImageView noButton = (ImageView) dialog.findViewById(R.id.closeButton);
		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					OTPScreen.this.finish();
				}
			}
		});

		dialog.show();
	}

	@Override
	protected void onResume() {
		// Registering here and unregistering in onPause means OTP broadcasts are handled only
		// while the screen is in the foreground.
		registerReceiver(broadcastReceiver, new IntentFilter(
				"com.eltedex.support.displayeotp"));
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Receives the OTP broadcast for the action registered in onResume and hands the intent to
	 * updateOTP.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateOTP(intent);
		}
	};
}
