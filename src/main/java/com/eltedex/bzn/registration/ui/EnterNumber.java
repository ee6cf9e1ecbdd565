/*
 * Asks for a mobile number, checks it against the web service in a background task, and then
 * either shows the server's error in a dialog or opens the feedback screen. onCreate loads the
 * logged-in user from JSON kept in shared preferences. That object is read later by the task, to
 * fill the request, and by showDialog, for the dialog title. The Submit click validates the number
 * first; then the task shows a progress dialog, sends the request and routes on the reply.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.google.gson.Gson;

public class EnterNumber extends Activity implements OnClickListener {

	/**
	 * Holds the mobile number, despite its name. Its text is read again on the worker thread and
	 * after the reply, so what is in it at those moments is what gets sent and forwarded.
	 */
	EditText discount;
	SharedPreferences pref;
	DisplayMetrics metrics = new DisplayMetrics();
	RelativeLayout mainContainer;
	/**
	 * Parsed once in onCreate and shared by the background task and showDialog.
	 */
	LoginResponse loginResponse;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);                 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.enternumber);		
		
		Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface normalFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		
		pref = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);

		Gson gson = new Gson();
		// Gson turns the JSON string stored under "is_pos" into the login details.
		loginResponse = gson.fromJson(pref.getString("is_pos", null), LoginResponse.class);

		discount = (EditText) findViewById(R.id.discount);
		discount.setHint("");
		discount.setInputType(InputType.TYPE_CLASS_PHONE);
		// The phone keypad plus the 10-character cap keeps input at the length the validation
		// message asks for.
		discount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10)});
		RelativeLayout layoutDiscount = (RelativeLayout) findViewById(R.id.layoutDiscount);
		layoutDiscount.setVisibility(View.VISIBLE);
				
		TextView detail = (TextView) findViewById(R.id.detailId);
		detail.setTypeface(Typeface.SANS_SERIF);		
		detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.company.example/terms"));
				startActivity(intent);
			}
		});
		// policy_link is filled with three strings through String.format, and Html.fromHtml
		// renders its markup; a tap anywhere on the text opens the terms page.
		detail.setText(Html.fromHtml(String.format(getResources().getString(R.string.policy_link), "Submit implies your acceptance of our ", "Terms And Conditions.", "")));

		TextView message = (TextView) findViewById(R.id.message);
		message.setText("Please enter your mobile number");
		message.setTypeface(normalFont);		
		
		TextView positive = (TextView) findViewById(R.id.positive);
		positive.setText("Submit");
		positive.setTypeface(normalFont);
		positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is checked first, and only a number that passes starts a
				// request; anything else shows the error dialog instead.
				if(UtilMethods.INSTANCE.isNumberValid(discount.getText().toString().trim())){
					new processCheckCustomer().execute();
				}else{
					showDialog("Please enter valid 10 digit mobile number.");
				}				
			}
		});	
	}
	
	private class processCheckCustomer extends AsyncTask<String, Void, Void>{
		/**
		 * This field is named Dialog, so inside this class that name refers to it and not to
		 * android.app.Dialog. It can't be cancelled, so the screen stays blocked until
		 * onPostExecute dismisses it.
		 */
		private ProgressDialog Dialog = new ProgressDialog(EnterNumber.this);
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order,
		 * and the second runs on the UI thread.
		 */
		String customerResponse = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Checking Availability..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			NumberAvailabilityRequest request = new NumberAvailabilityRequest();
			// For role 511 the executive id is sent as the business id
			if (loginResponse.getExecutive_role() == 511){
				request.setBusiness_id(loginResponse.getExecutive_id());
				request.setExecutive_id(0);
			}else{
				request.setBusiness_id(loginResponse.getBusiness_id());
				request.setExecutive_id(loginResponse.getExecutive_id());
			}
			// The executive password is read from preferences under "password" and sent with every
			// check.
			request.setExecutive_password(pref.getString("password", null));
			request.setCustomer_number(discount.getText().toString().trim());

			// The request is sent as a JSON string through a SOAP call, and the raw reply string
			// is kept for onPostExecute.
			customerResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkNumberAvailability",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, 
					UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();				

			// A reply equal to the network error text is shown as it is, not parsed as JSON.
			if(customerResponse.equalsIgnoreCase("Please check network connection and try again.")){
				showDialog("Please check network connection and try again.");
			}else{
				Gson gson = new Gson();
				NumberAvailabiliyResponse response = gson.fromJson(customerResponse, NumberAvailabiliyResponse.class);
				// Only a status of "failure", in any letter case, stops here with the server's
				// message; any other status counts as success.
				if(response.getStatus().equalsIgnoreCase("failure")){
					showDialog(response.getMessage());
				}else{
					// The raw reply, the trimmed number and the "type" and "response" extras this
					// screen received are passed on. finish() then removes this screen, so Back
					// does not return to it.
					Intent feedback = new Intent(EnterNumber.this, CustomeFeedbackScreen.class);	
					feedback.putExtra("Feedback", "Feedback");
					feedback.putExtra("customerResponse", customerResponse);
					feedback.putExtra("number", discount.getText().toString().trim());
					feedback.putExtra("type", getIntent().getExtras().getInt("type"));
					feedback.putExtra("response", getIntent().getExtras().getString("response"));
					startActivity(feedback);
					finish();					
				}
			}
		}				
	}
	
	/**
	 * Shows a one-button dialog titled with the business name. OK and the close icon both dismiss
	 * it, and for one connectivity message they also close this activity.
	 */
	public void showDialog(final String msg){
		final Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		final Typeface normalFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(EnterNumber.this);
		dialog.setContentView(R.layout.oneactiondialog);					
		dialog.setCancelable(false);
		// The transparent window background lets the layout's own shape show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(loginResponse.getBusiness_name());
		title.setTypeface(boldFont);		
		
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(normalFont);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(normalFont);
		positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}
			}
		});

		ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();	
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")){
					finish();
				}	
			}
		});
		dialog.show();
	}	
	
	/**
	 * Required by the interface but empty; every click here is handled by an anonymous listener.
	 */
	@Override
	public void onClick(View v) {
		
	}
}
