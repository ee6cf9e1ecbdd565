/*
 * Shows the signed-in business's report card. onCreate reads the stored login JSON, shows or hides
 * the business status, and starts a background fetch; its result becomes a bold header per report,
 * followed by one inflated row per sub report, inside reportlist. The notification icon starts a
 * second background fetch and, on success, opens the notification list with the login data. Both
 * tasks take the same path: a progress dialog, a SOAP call whose JSON body uses loginResponse ids,
 * a check for the network-failure text, Gson parsing, and a message dialog when the status is
 * failure.
 */
package com.eltedex.bzn.reports.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.notification.dto.FetchNotifications;
import com.eltedex.bzn.notification.dto.NotificationResponse;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.reports.dto.ReeportCradResponse;
import com.eltedex.bzn.reports.dto.ReporcradDetails;
import com.eltedex.bzn.reports.dto.ReportcardRequest;
import com.eltedex.bzn.reports.dto.SubReportCard;
import com.google.gson.Gson;

public class ReportCardScreen extends Activity implements OnClickListener {

	/**
	 * Filled in onCreate with the default display size, then used only to derive screenWidth.
	 */
	DisplayMetrics metrics = new DisplayMetrics();
	SharedPreferences pref;
	/**
	 * Display width minus 10dp, in pixels; setReportLayout splits this width between the label and
	 * count cells of every row.
	 */
	int screenWidth;
	/**
	 * Parsed once in onCreate from the "is_pos" preference; both background tasks read its ids in
	 * doInBackground, so it must be set before either task starts.
	 */
	LoginResponse loginResponse;
	// View the layout elements.........
	TextView businessStatus;
	ImageView notification,back;
	/**
	 * Raw login JSON exactly as stored, forwarded unchanged to the notification screen under the
	 * "loginReponse" key.
	 */
	String response;
	LinearLayout reportlist;
	LayoutInflater packageInflater;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws, so this
		// order is fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reportcard);
		reportlist = (LinearLayout) findViewById(R.id.reportlist);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// For example, a 1080px-wide screen at density 3 gives 1080 - 30 = 1050.
		screenWidth = metrics.widthPixels - dpToPx(10);

		businessStatus = (TextView) findViewById(R.id.businessStatus);

		notification = (ImageView) findViewById(R.id.notification);
		notification.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		pref = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
		response = pref.getString("is_pos", null);
		loginResponse = new Gson().fromJson(response, LoginResponse.class);

		// A missing or blank status hides the view with GONE, so it also takes no space in the
		// layout.
		if (loginResponse.getBusinessStatus() != null
				&& loginResponse.getBusinessStatus().trim().length() > 0) {
			businessStatus.setText(loginResponse.getBusinessStatus());
		} else {
			businessStatus.setVisibility(View.GONE);
		}

		// Call the web service request for the report card..........
		new processCampApproval().execute("");

	}

	/**
	 * Converts a dp value to pixels for the current screen density.
	 * 
	 * @param pixels the value in dp
	 * @return int
	 */
	public int dpToPx(float dp) {
		// This turns a dp value into pixels and truncates toward zero. For
		// example, 10dp at density 1.5 gives 15, and 7dp at 1.5 gives 10.
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}

	/**
	 * Method to set the report layout.....
	 * 
	 * @param reeportCradResponse
	 * @return void
	 */
	private void setReportLayout(ReeportCradResponse reeportCradResponse) {
		// Loaded once per call and shared by every header and row built in this pass.
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		// Views are only appended, in response order, and nothing is removed first, so each call
		// adds to whatever rows reportlist already holds.
		for (ReporcradDetails reporcradDetails : reeportCradResponse
				.getReports()) {
			TextView textView = new TextView(this);
			RelativeLayout.LayoutParams textViewparam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The header gets 15dp above and 10dp below as margin, plus 15dp top and 5dp bottom
			// padding inside.
			textViewparam.setMargins(0, dpToPx(15), 0,
					dpToPx(10));
			textView.setLayoutParams(textViewparam);
			textView.setTypeface(typeface, Typeface.BOLD);
			textView.setPadding(0, dpToPx(15), 0,
					dpToPx(5));
			// toUpperCase with no locale uses the device's default locale.
			textView.setText(reporcradDetails.getLabel().toUpperCase());
			reportlist.addView(textView);
			for (SubReportCard subReportCard : reporcradDetails
					.getSubreports()) {
				packageInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = packageInflater.inflate(
						R.layout.reportcard_itemlsit, null);
				// With screenWidth 1050 at density 3, the count cell share is 1050 / 4 = 262
				// (integer division).
				int countLayoutWidht = screenWidth / 4;
				RelativeLayout labelLayout = (RelativeLayout) view
						.findViewById(R.id.labelLayout);
				RelativeLayout countLayout = (RelativeLayout) view
						.findViewById(R.id.countLayout);
				// The label cell takes what remains after the count share and 10dp, e.g. 1050 -
				// (262 + 30) = 758px.
				RelativeLayout.LayoutParams paramsTextView = new RelativeLayout.LayoutParams(
						screenWidth - (countLayoutWidht + dpToPx(10)),
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The 1px margins here and on the count cell leave thin gaps between neighbouring
				// cells and rows.
				paramsTextView.setMargins(1, 0, 1, 1);
				labelLayout.setLayoutParams(paramsTextView);

				// The count cell is placed right of labelLayout and fills the rest of the row, so
				// its real width comes from whatever the label leaves.
				RelativeLayout.LayoutParams paramsCount = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				paramsCount.addRule(RelativeLayout.RIGHT_OF, R.id.labelLayout);
				paramsCount.setMargins(0, 0, 1, 1);
				countLayout.setGravity(Gravity.CENTER);
				countLayout.setLayoutParams(paramsCount);

				TextView lableTextView = (TextView) view
						.findViewById(R.id.text);
				lableTextView.setTypeface(typeface);

				TextView countTextView = (TextView) view
						.findViewById(R.id.count);
				countTextView.setTypeface(typeface, Typeface.BOLD);

				lableTextView.setText(subReportCard.getLabel());
				// A null or blank value shows as "0" rather than as an empty cell.
				if (subReportCard.getValue() != null
						&& subReportCard.getValue().trim().length() > 0) {
					countTextView.setText(subReportCard.getValue());
				}else{
					countTextView.setText("0");
				}
				reportlist.addView(view);
			}
		}

	}

	// To show the alert messages in the popup dialog........
	/**
	 * Method to show the alert Dialog Message
	 * 
	 * @param message
	 * @return void
	 */
	public void showDialog(String message) {
		final Typeface mediumfontTypeface = Typeface.createFromAsset(
				getAssets(), "fonts/Roboto-Medium.ttf");
		final Typeface regularfontTypeface = Typeface.createFromAsset(
				getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(ReportCardScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		// The dialog cannot be cancelled, so it closes only through the OK text or the close
		// image.
		dialog.setCancelable(false);
		// A ColorDrawable with value 0 is fully transparent, so only the layout's own background
		// shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(mediumfontTypeface);
		TextView meassage = (TextView) dialog.findViewById(R.id.message);
		meassage.setText(message);
		meassage.setTypeface(regularfontTypeface);
		TextView SubmitTextView = (TextView) dialog.findViewById(R.id.positive);
		SubmitTextView.setText("OK");
		SubmitTextView.setTypeface(regularfontTypeface);
		SubmitTextView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ImageView closeButton = (ImageView) dialog
				.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * The two checks are independent; any other view that uses this listener does nothing.
	 */
	public void onClick(View view) {
		if (view == back) {
			finish();
		}
		if (view == notification) {
			// Each tap makes a new task, because an AsyncTask instance can run only once.
			new processNotifications().execute("");
		}
	}

	/*
	 * Process the notification data retrieving information from server....
	 */
	private class processNotifications extends AsyncTask<String, Void, Void> {
		// ProgressDialog......
		private ProgressDialog Dialog = new ProgressDialog(ReportCardScreen.this);
		// String response list using to hold the web service response values......
		String responselist = "";

		/**
		 * Runs on the UI thread before doInBackground; the non-cancelable dialog stays up until
		 * onPostExecute dismisses it.
		 */
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();

		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the UI thread; the result is kept in responselist and read only in
			// onPostExecute.
			FetchNotifications fetchNotifications=new FetchNotifications();
			fetchNotifications.setExecutiveId(loginResponse.getExecutive_id());
			fetchNotifications.setBusinessId(loginResponse.getBusiness_id());
			// The request sends row number 0.
			fetchNotifications.setRowNumber(0);
			responselist = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getBusinessNotifications",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(fetchNotifications));
			return null;
		}

		/**
		 * Any response other than the network-failure text is parsed as JSON; a status equal to
		 * "failure", ignoring case, shows the server message, and any other status opens the list.
		 */
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// The user not connected to working internet connection...........
			if (responselist
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				// deserialize the json to notification response object........
				NotificationResponse notificationResponse = new Gson()
						.fromJson(responselist, NotificationResponse.class);
				if (notificationResponse.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(notificationResponse.getMessage());
				} else {
					// Redirect to notification page.....
					Intent i = new Intent(ReportCardScreen.this,
							NotificationListScreen.class);
					// The list screen receives the raw login JSON, this notification JSON, both
					// ids, the stored password, the role and a "coming_from" marker.
					i.putExtra("loginReponse", response);
					i.putExtra("response", responselist);
					i.putExtra("execId", loginResponse.getExecutive_id());
					i.putExtra("businessId", loginResponse.getBusiness_id());
					SharedPreferences pref = ReportCardScreen.this.pref;
					 String passwordString=pref.getString("password", null);
					i.putExtra("password", passwordString);
					i.putExtra("roleId",loginResponse.getExecutive_role());
					i.putExtra("coming_from", "dashboard_icon");
					startActivity(i);
				}
			}
		}
	}

	/*
	 * Process the report card data retrieving information from server....
	 */
	private class processCampApproval extends AsyncTask<String, Void, Void> {

		/**
		 * Shadows the activity's response field, so inside this task the name refers to the report
		 * card JSON and not the login JSON.
		 */
		String response = "";
		// ProgressDialog......
		private ProgressDialog Dialog = new ProgressDialog(ReportCardScreen.this);

		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();

		}

		@Override
		protected Void doInBackground(String... params) {
			// The executive id is sent as the user id.
			ReportcardRequest reportcardRequest = new ReportcardRequest();
			reportcardRequest.setBusinessId(loginResponse.getBusiness_id());
			reportcardRequest.setUserId(loginResponse.getExecutive_id());
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getReportCard",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reportcardRequest));
			return null;
		}

		/**
		 * The dialog is dismissed first, whatever the outcome, so the screen is usable again
		 * before any message shows.
		 */
		protected void onPostExecute(Void result) {
			// Dismiss the dialog box
			Dialog.dismiss();
			// The user not connected to working internet connection...........
			if (response
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				ReeportCradResponse reeportCradResponse = new Gson().fromJson(
						response, ReeportCradResponse.class);
				if (reeportCradResponse.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(reeportCradResponse.getMessage());
				} else {
					// A null or empty report list shows a message instead of building rows.
					if (reeportCradResponse.getReports() != null
							&& reeportCradResponse.getReports().size() > 0) {
						setReportLayout(reeportCradResponse);
					} else {
						showDialog("No reports available for you business");
					}
				}

			}
		}
	}

}
