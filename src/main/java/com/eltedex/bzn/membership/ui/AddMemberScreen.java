/*
 * Collects a mobile number, name and email to add a customer to a membership package, then sends
 * the request on a background thread and reports the outcome in a dialog. onCreate reads the
 * package name, amount, id and business id from the launching intent and fills the summary views.
 * Tapping done validates the fields and starts processMembershipAdd, whose onPostExecute parses
 * the JSON reply with Gson and calls showDialog. When the success message is dismissed, showDialog
 * returns result code 41 carrying membershipId to the caller and finishes.
 */
package com.eltedex.bzn.membership.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.membership.dto.AddCustomer;
import com.eltedex.bzn.membership.dto.AddCustomerResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class AddMemberScreen extends Activity implements OnClickListener{

	/**
	 * Business and package ids come from intent extras and are reused when the request is built.
	 */
	int businessid;
	DisplayMetrics metrics = new DisplayMetrics();
	int screenWidth;
	/**
	 * Set to true in onPreExecute and back to false at the end of onPostExecute, so it is true
	 * only while a request is in flight.
	 */
	boolean checkThread;
	String packageAmount;
	int packageId;
	TextView doneBtn;
	TextView backBtn;
	EditText email;
	EditText number;
	TextView packageValue;
	TextView amountValue;
	String packageName;
	EditText name;
	LinearLayout backLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addmember);
		// The intent must carry extras, or getExtras() returns null and this line throws; a
		// missing string key gives null, and a missing int key gives 0.
		packageName = getIntent().getExtras().getString("packageName");
		packageAmount = getIntent().getExtras().getString("packageAmount");
		packageId = getIntent().getExtras().getInt("packageId");
		businessid = getIntent().getExtras().getInt("businessid");

		packageValue = (TextView) findViewById(R.id.packageValue);

		// A null or blank name shows "Not Available" in place of the package name; the amount
		// below follows the same rule.
		if(packageName!=null && packageName.trim().length()>0){
			packageValue.setText(packageName);
		}else{
			packageValue.setText("Not Available");
		}

		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);

		amountValue = (TextView) findViewById(R.id.amountValue);

		if(packageAmount!=null && packageAmount.trim().length()>0){
			amountValue.setText(packageAmount);
		}else{
			amountValue.setText("Not Available");
		}

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		doneBtn = (TextView) findViewById(R.id.doneBtn);
		doneBtn.setOnClickListener(this);
		// Each button is a third of the display width, for example 360 px on a 1080 px wide
		// screen; backBtn is also pinned to the right edge.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
		doneBtn.setLayoutParams(layoutParams);	

		backBtn = (TextView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(screenWidth/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		backBtn.setLayoutParams(layoutParams1);	

		number = (EditText) findViewById(R.id.number);
		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);

	}

	/**
	 * Shows a modal message dialog and, only for the exact success text, sends result 41 with
	 * packageId back to the caller and closes the screen.
	 */
	public void showDialog(String msg) {


		final Typeface typefaceb = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Medium.ttf");
		final Typeface typeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(AddMemberScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		// The dialog cannot be cancelled, so only the OK and close buttons below can dismiss it.
		dialog.setCancelable(false);
		// A color of 0 is fully transparent, so only the dialog layout's own background is
		// visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(typefaceb);

		TextView messageTxt = (TextView)dialog.findViewById(R.id.message);
		messageTxt.setText(msg);
		messageTxt.setTypeface(typeface);

		TextView ok = (TextView)dialog.findViewById(R.id.positive);
		ok.setText("OK");
		ok.setTypeface(typeface);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Success is recognised by comparing text, so this string must match the one
				// passed from onPostExecute or the result is never returned.
				if (msg.equalsIgnoreCase("Member added succesfully")) {
					Intent callResultIntent = new Intent();
					callResultIntent.putExtra("membershipId", packageId);
					setResult(41, callResultIntent);
					finish();
				}

			}
		});
		ImageView close = (ImageView) dialog
				.findViewById(R.id.closeButton);
		// The close icon does exactly what OK does, so both routes return the same result.
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("Member added succesfully")) {
					Intent callResultIntent = new Intent();
					callResultIntent.putExtra("membershipId", packageId);
					setResult(41, callResultIntent);
					finish();
				}
			}
		});

		dialog.show();
	}
	/**
	 * Builds the add-customer request in the background and turns the reply into a user message on
	 * the UI thread.
	 */
	private class processMembershipAdd extends AsyncTask<String, Void, Void>{
		private ProgressDialog Dialog = new ProgressDialog(AddMemberScreen.this);
		/**
		 * Starts empty and is replaced by whatever the connection helper returns.
		 */
		String responseMembership = "";

		@Override
		protected void onPreExecute() {	

			// Shown as non-cancelable, so the user waits until onPostExecute dismisses it.
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();	
			checkThread = true;
		}
		@Override
		protected Void doInBackground(String... arg0) {
			AddCustomer addCustomer = new AddCustomer();
			addCustomer.setBusinessId(businessid);
			addCustomer.setMemberShipId(packageId);
			addCustomer.setMobile(number.getText().toString().trim());
			addCustomer.setEmail(email.getText().toString().trim());
			addCustomer.setName(name.getText().toString().trim());

			// Sends the JSON form of addCustomer for the addCustomerToMembership operation to the
			// configured service URL; the reply string is handled in onPostExecute.
			responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "addCustomerToMembership", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(addCustomer));
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			// A reply equal to this exact text counts as a connection failure and is shown
			// unchanged.
			if(responseMembership.equalsIgnoreCase("Please check network connection and try again.")){

				showDialog("Please check network connection and try again.");

			}else{
				AddCustomerResponse arg = null;
				try {
					// A reply that cannot be parsed leaves arg null, so it ends in the same
					// network message as a reply with no status.
					arg = new Gson().fromJson(responseMembership, AddCustomerResponse.class);
				} catch (JsonParseException e) {
					arg = null;
				}
				if (arg == null || arg.getStatus() == null) {

					showDialog("Please check network connection and try again.");

				} else if (arg.getStatus().equalsIgnoreCase("failure")) {

					showDialog(arg.getMessage());

				} else {

					showDialog("Member added succesfully");
				}
			}
			checkThread = false;
		}
	}

	@Override
	public void onClick(View v) {

		// The mobile number must be non-empty and pass isNumberValid, while the email may be empty
		// but must pass isEmailValid when given; the name is not checked. For example, a valid
		// number with email "abc" gets the email message.
		if (v == doneBtn) {
			if (number.getText().toString().trim().length() > 0 && UtilMethods.INSTANCE.isNumberValid(number.getText().toString().trim()) && (email.getText().toString().trim().length()==0 || ((email.getText().toString().trim().length()>0 && UtilMethods.INSTANCE.isEmailValid(email.getText().toString().trim()))))) {
				new processMembershipAdd()
						.execute("");
			} else if (number.getText().toString().trim().length() == 0
					|| !UtilMethods.INSTANCE.isNumberValid(number.getText().toString().trim())) {
				showDialog("Please enter valid 10 digit mobile number");
			}else{
				showDialog("Please enter valid email id");
			}
		}

		// Going back finishes the screen without calling setResult, so the caller receives
		// RESULT_CANCELED rather than result 41.
		if(v==backLayout || v==backBtn){
			onBackPressed();
		}
	}
}
