/*
 * Shows a sales report split by user, built from a JSON response handed over in the launching
 * intent, with total and today's sales in the heading. Tapping a row fetches that user's
 * per-customer figures in the background and opens the customer report screen with them. Picking a
 * past date through the search icon fetches the per-user figures for that date and redraws the
 * list and headings. Both background tasks read shared activity fields (business id, executive id,
 * role id, selected date) on the worker thread, so those fields must be set before execute is
 * called. Errors and the no-connectivity notice go through one dialog, and dismissing the
 * connectivity notice closes the screen.
 */
package com.eltedex.bzn.reports.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerlist.dto.CustomerListResponse;
import com.eltedex.bzn.reports.dto.ReportRequest;
import com.eltedex.bzn.reports.dto.ReportsUserResponse;
import com.eltedex.bzn.reports.dto.SalesByUser;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ReportsUserScreen extends Activity implements OnClickListener {

	int businessId;
	/**
	 * Starts as the "execId" extra and is overwritten with the tapped row's user id, so later
	 * requests and extras carry the last tapped user.
	 */
	int executiveId;
	ListView userList;
	String response;
	LinearLayout backLayout;
	LinearLayout textHeight;
	LinearLayout searchHeight;
	private TextView actionTitle;
	ReportsListAdapter reportAdapter;
	private ImageView searchImage;
	/**
	 * Empty until a date is accepted; requests then send "0" as the report date, otherwise this
	 * yyyy-MM-dd string, which row taps reuse and forward.
	 */
	String dateSelected = "";
	/**
	 * Locale-formatted date shown in the headings, set only after a successful date refresh and
	 * forwarded to the customer screen.
	 */
	String dateStrSet = "";
	/**
	 * Last accepted picker values, used to reopen the picker there; month is zero-based like
	 * Calendar.MONTH.
	 */
	int month, day, year;
	/**
	 * True from onPreExecute to onPostExecute of either task.
	 */
	boolean checkThread;
	private TextView totalSales;
	private TextView todaysSales;
	/**
	 * Role of the tapped row; it decides which request field carries executiveId.
	 */
	int roleId;
	/**
	 * Label handed to the adapter; a past-date pick replaces it with the locale date before the
	 * list is rebuilt.
	 */
	String formattedDate = "Today's Sale";
	ReportsUserResponse reportsUserResponse;
	Map<String, String> userInfo;
	DateFormat formatDateTime = DateFormat.getDateInstance();
	/**
	 * Holds the picked date; it starts as the current instant, including the time of day, and
	 * keeps that time of day after picks.
	 */
	Calendar dateTime = Calendar.getInstance();
	/**
	 * Copies the picked values into dateTime and leaves checking to updateDate; monthOfYear is
	 * zero-based, so 0 means January.
	 */
	DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker datePicker, int years,
				int monthOfYear, int dayOfMonth) {
			dateTime.set(Calendar.YEAR, years);
			dateTime.set(Calendar.MONTH, monthOfYear);
			dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDate();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reportuser_screen);
		Typeface customFont = Typeface.createFromAsset(getAssets(),
				"fonts/Arvo-Bold.ttf");
		// Missing int extras read as 0.
		response = getIntent().getExtras().getString("response");
		businessId = getIntent().getExtras().getInt("businessid");
		executiveId = getIntent().getExtras().getInt("execId");
		actionTitle = (TextView) findViewById(R.id.actionTitle);
		actionTitle.setTypeface(customFont, Typeface.BOLD);
		actionTitle.setText("Sales Report");
		actionTitle.setTextColor(getResources().getColor(R.color.purewhite));
		textHeight = (LinearLayout) findViewById(R.id.textHeight);
		totalSales = (TextView) findViewById(R.id.totalSales);
		totalSales.setTypeface(customFont, Typeface.BOLD);
		todaysSales = (TextView) findViewById(R.id.todaysSales);
		todaysSales.setTypeface(customFont, Typeface.BOLD);
		searchImage = (ImageView) findViewById(R.id.search);
		searchImage.setOnClickListener(this);
		userList = (ListView) findViewById(R.id.userList);
		// The list is filled first; null totals are shown as 0 rather than as the word null.
		reportsUserResponse = new Gson().fromJson(response,
				ReportsUserResponse.class);
		listView(reportsUserResponse.getSales_byuser());
		if (reportsUserResponse.getTotal_sales() != null)
			totalSales.setText("Total Sales - "
					+ reportsUserResponse.getTotal_sales());
		else
			totalSales.setText("Total Sales - 0");
		if (reportsUserResponse.getTodays_sales() != null)
			todaysSales.setText("Today's Sales - "
					+ reportsUserResponse.getTodays_sales());
		else
			todaysSales.setText("Today's Sales - 0");
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		// Icon height plus 8 pixels, e.g. a 48 px icon gives 56, applied to both the search area
		// and the title strip so they line up with the icon.
		int height = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.homeicon)).getBitmap().getHeight() + 8;
		RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, height);
		searchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		searchParams.addRule(RelativeLayout.CENTER_VERTICAL);
		searchHeight = (LinearLayout) findViewById(R.id.searchHeight);
		searchHeight.setLayoutParams(searchParams);
		searchHeight.setGravity(Gravity.CENTER_VERTICAL);
		searchHeight.setOnClickListener(this);
		RelativeLayout.LayoutParams actionTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		textHeight.setLayoutParams(actionTextParams);

		// Event parameters use the keys exactly as written; a missing business name becomes the
		// text "null" through string concatenation.
		userInfo = new HashMap<String, String>();
		SharedPreferences sharedpreferences = getSharedPreferences(
				"EltedexBuzPrefs", Context.MODE_PRIVATE);
		String busName = sharedpreferences.getString("businessName", null);
		userInfo.put("Busines Name", "" + busName);
		userInfo.put("BusinessId", "" + businessId);
		userInfo.put("Executive_Id", "" + executiveId);
		userInfo.put("User_Report_Status", "" + reportsUserResponse.getStatus());
		FlurryAgent.logEvent("Report Page", userInfo);

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(ReportsUserScreen.this,
				"YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Builds a new adapter on each call; the click listener closes over this list, so positions
	 * index the list currently shown.
	 */
	public void listView(final ArrayList<SalesByUser> listCustomers) {
		reportAdapter = new ReportsListAdapter(this, listCustomers,
				formattedDate);
		userList.setAdapter(reportAdapter);
		userList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's role and user id are stored in fields because doInBackground reads
				// them there.
				if (UtilMethods.INSTANCE
						.isNetworkAvailable(ReportsUserScreen.this)) {
					roleId = listCustomers.get(position).getRole_id();
					executiveId = listCustomers.get(position).getUser_id();
					new processReports().execute("");
				} else {
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}
		});

	}

	/**
	 * Fetches the tapped user's sales grouped by customer and opens ReportsCustomerScreen on
	 * success.
	 */
	private class processReports extends AsyncTask<String, Void, Void> {

		/**
		 * Non-cancelable, so it covers the screen until onPostExecute dismisses it.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				ReportsUserScreen.this);
		String responseReport = "";

		@Override
		protected void onPreExecute() {
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setMessage("Please wait..");
			progressDialog.show();
			checkThread = true;

		}

		@Override
		protected Void doInBackground(String... params) {
			ReportRequest reportRequest = new ReportRequest();
			// The business id is the default; role 511 replaces it with the tapped id, and any
			// role other than 521 or 511 sends user id 0.
			reportRequest.setBusiness_id(businessId);
			// 521: executive role, 511: business role
			if (roleId == 521)
				reportRequest.setUser_id(executiveId);
			else if (roleId == 511)
				reportRequest.setBusiness_id(executiveId);
			else
				reportRequest.setUser_id(0);

			// For example, a tap before any date is picked sends "0", and a tap after an accepted
			// pick sends the stored yyyy-MM-dd value.
			if (dateSelected.trim().length() > 0)
				reportRequest.setReport_date(dateSelected);
			else
				reportRequest.setReport_date("0");

			reportRequest.setRole_id(roleId);
			// Always asks for the first page.
			reportRequest.setPageNumber("0");

			// Returns the service reply as a string, or a fixed network-error sentence that
			// onPostExecute checks for.
			responseReport = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getSalesAmountByCustomer",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reportRequest));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// Any other reply is parsed only to read its status; the raw string is forwarded so
			// the next screen parses it itself.
			if (responseReport
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CustomerListResponse customerListResponse = new Gson()
						.fromJson(responseReport, CustomerListResponse.class);
				if (customerListResponse.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(customerListResponse.getMessage());
				} else {
					Intent responseCustIntent = new Intent(
							ReportsUserScreen.this, ReportsCustomerScreen.class);
					responseCustIntent.putExtra("response", responseReport);
					responseCustIntent.putExtra("execId", executiveId);
					responseCustIntent.putExtra("businessid", businessId);
					responseCustIntent.putExtra("dateSelected", dateSelected);
					responseCustIntent.putExtra("roleId", roleId);
					responseCustIntent.putExtra("dateStrSet", dateStrSet);
					startActivity(responseCustIntent);
				}
			}
			// Cleared after both the error and success branches.
			checkThread = false;

		}
	}

	/**
	 * Reruns this screen's per-user query for the selected date and refreshes the list and
	 * headings in place.
	 */
	private class processCustomerReports extends AsyncTask<String, Void, Void> {

		private ProgressDialog progressDialog = new ProgressDialog(
				ReportsUserScreen.this);
		String responseReport = "";

		@Override
		protected void onPreExecute() {
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setMessage("Please wait..");
			progressDialog.show();
			checkThread = true;

		}

		@Override
		protected Void doInBackground(String... params) {
			ReportRequest reportRequest = new ReportRequest();
			reportRequest.setBusiness_id(businessId);
			// User id and role come from the launching intent rather than a tapped row; roleId is
			// overwritten here, but a row tap sets it again before its own request.
			reportRequest.setUser_id(getIntent().getExtras().getInt("execId"));
			roleId = getIntent().getExtras().getInt("roleId");
			reportRequest.setRole_id(roleId);

			if (dateSelected.trim().length() > 0)
				reportRequest.setReport_date(dateSelected);
			else
				reportRequest.setReport_date("0");

			responseReport = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getSalesAmountByUser",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reportRequest));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			if (responseReport
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				// This local shadows the field, so the field keeps the response parsed in
				// onCreate.
				ReportsUserResponse reportsUserResponse = new Gson().fromJson(
						responseReport, ReportsUserResponse.class);
				if (reportsUserResponse.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(reportsUserResponse.getMessage());
				} else {
					listView(reportsUserResponse.getSales_byuser());
					// Headings switch from today's wording to the picked date only on success.
					dateStrSet = formatDateTime.format(dateTime.getTime());
					actionTitle.setText(formatDateTime
							.format(dateTime.getTime()) + " Report");
					if (reportsUserResponse.getTodays_sales() != null)
						todaysSales.setText(formatDateTime.format(dateTime
								.getTime())
								+ " Sales - "
								+ reportsUserResponse.getTodays_sales());
					else
						todaysSales.setText(formatDateTime.format(dateTime
								.getTime()) + " Sales - 0");
				}
			}
			checkThread = false;

		}
	}

	/**
	 * Accepts only instants before now; because dateTime keeps the earlier time of day, picking
	 * today passes and picking tomorrow is rejected.
	 */
	private void updateDate() {
		Calendar currentDate = Calendar.getInstance();
		if (dateTime.getTime().before(currentDate.getTime())) {
			month = dateTime.get(Calendar.MONTH);
			year = dateTime.get(Calendar.YEAR);
			day = dateTime.get(Calendar.DAY_OF_MONTH);
			// The server-side date format; formattedDate keeps the display form of the same date.
			dateSelected = new SimpleDateFormat("yyyy-MM-dd").format(dateTime
					.getTime());
			formattedDate = formatDateTime.format(dateTime.getTime());
			new processCustomerReports().execute("");
		} else
			showDialog("Date can not be greater than todays date");
	}

	/**
	 * Builds a one-button dialog on each call, loading both fonts each time; the message text also
	 * decides what dismissing does.
	 */
	public void showDialog(final String msg) {
		Typeface boldFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface regularFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(ReportsUserScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		titleText.setText("Bizline");
		titleText.setTypeface(boldFont);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		messageText.setText(msg);
		messageText.setTypeface(regularFont);
		TextView okText = (TextView) dialog.findViewById(R.id.positive);
		okText.setText("OK");
		okText.setTypeface(regularFont);
		okText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only the exact connectivity message, compared ignoring case, closes the
				// activity; any other message just dismisses the dialog.
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}

			}
		});
		ImageView closeImage = (ImageView) dialog
				.findViewById(R.id.closeButton);
		closeImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Same rule as the OK button, so both ways out of the dialog behave alike.
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * The back area and the search area are checked separately, so one view matches at most one
	 * branch.
	 */
	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			onBackPressed();
		}
		if (v == searchHeight || v == searchImage) {
			// Until a date is accepted the picker is seeded from dateTime, which also holds any
			// rejected later pick; afterwards it reopens at the last accepted date.
			if (dateSelected.length() == 0)
				new DatePickerDialog(this, datePicker, dateTime
						.get(Calendar.YEAR), dateTime.get(Calendar.MONTH),
						dateTime.get(Calendar.DAY_OF_MONTH)).show();
			else
				new DatePickerDialog(this, datePicker, year, month, day).show();
		}

	}

}
