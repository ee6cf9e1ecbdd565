/*
 * Shows a sales report for a date range and an optional user: it fetches label/value rows from a
 * SOAP web service in the background and lists them. onCreate parses the stored login JSON, sets
 * both date fields to today and immediately runs the report task. The date texts and calendar
 * icons open pickers whose listeners update the shared Calendars and the day/month/year fields.
 * The user row launches UserView with request code 14, and its result sets userId. The filter
 * button reruns the task, which reads userId and both date texts; its onPostExecute either shows a
 * message dialog or rebuilds the row list.
 */
package com.eltedex.bzn.reports.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.reports.dto.SalesReportRequest;
import com.eltedex.bzn.reports.dto.SalesReportResponse;
import com.eltedex.bzn.splash.dto.DateRange;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SalesReport extends Activity implements View.OnClickListener {
	ImageView back;
	/**
	 * Raw stored login JSON, kept so it can be forwarded unchanged to UserView as the
	 * "loginResponse" extra.
	 */
	private String response;
	private LoginResponse loginResponse;
	TextView filterList;
	RelativeLayout userLayout;
	LinearLayout attHeading,userList;
	TextView userText,attNoReport;
	/**
	 * Id returned by UserView; it stays 0 until a selection arrives and is sent unchanged with
	 * every report request.
	 */
	int userId;
	RelativeLayout fromLayout,toLayout;
	ImageView fromCal,toCal;
	View fromDivider,toDivider;
	TextView fromText,toText;
	ScrollView attendanceLayout;
	/**
	 * Values the date pickers reopen at, with the month zero-based as in Calendar (0 is January);
	 * the fields without a suffix belong to the "to" date.
	 */
	int monthFrom,month,yearFrom,year,dayFrom,day;
	Calendar dateTimeFrom = Calendar.getInstance(),dateTimeTo = Calendar.getInstance();
	/**
	 * Base for the ids given to rendered rows: the first row gets 2000, the second 2001, and so
	 * on.
	 */
	int position = 2000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.salesreport_view);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		SharedPreferences sharedPreferences = getSharedPreferences("EltedexBuzPrefs",
				Context.MODE_PRIVATE);
		// Parsed into loginResponse, which later supplies the user list check and the business id
		// sent with each request.
		response = sharedPreferences.getString("is_pos",null);
		Gson gson = new Gson();
		loginResponse = gson.fromJson(response, LoginResponse.class);
		filterList = (TextView)findViewById(R.id.filterList);
		filterList.setOnClickListener(this);
		userText = (TextView)findViewById(R.id.userText);
		userLayout = (RelativeLayout)findViewById(R.id.userLayout);
		userLayout.setOnClickListener(this);
		fromLayout = (RelativeLayout)findViewById(R.id.fromLayout);
		fromCal = (ImageView)findViewById(R.id.fromCal);
		fromCal.setOnClickListener(this);
		fromDivider = (View)findViewById(R.id.fromDivider);
		fromText = (TextView)findViewById(R.id.fromText);
		fromText.setOnClickListener(this);
		toLayout = (RelativeLayout)findViewById(R.id.toLayout);
		toCal = (ImageView)findViewById(R.id.toCal);
		toCal.setOnClickListener(this);
		toDivider = (View)findViewById(R.id.toDivider);
		toText = (TextView)findViewById(R.id.toText);
		toText.setOnClickListener(this);
		// The user selector is enabled only when the login carries a non-empty user list;
		// otherwise it is disabled and greyed out.
		if(loginResponse.getUsers()!=null&&loginResponse.getUsers().size()>0)
		{
		userLayout.setEnabled(true);
		}
		else
		{
			userLayout.setEnabled(false);
			userText.setTextColor(getResources().getColor(R.color.hintcolor));
			userLayout.setBackgroundColor(getResources().getColor(R.color.darkgraytext));
		}
		new DateRange();
		// The same four-digit-year, hyphen-separated pattern is used for display, for parsing back
		// and for the dates sent to the service.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date resultdate = Calendar.getInstance().getTime();
		fromText.setText(sdf.format(resultdate));
		toText.setText(sdf.format(resultdate));
		// Parsing the just-set text back seeds both Calendars and the picker fields with today at
		// midnight, because the pattern drops the time of day; any parse failure is swallowed and
		// leaves the defaults in place.
		try {
			
			dateTimeFrom.setTime(sdf.parse(fromText.getText().toString()));
			monthFrom = dateTimeFrom.get(Calendar.MONTH);
			yearFrom = dateTimeFrom.get(Calendar.YEAR);
			dayFrom = dateTimeFrom.get(Calendar.DAY_OF_MONTH);
			dateTimeTo.setTime(sdf.parse(toText.getText().toString()));
			month = dateTimeTo.get(Calendar.MONTH);
			year = dateTimeTo.get(Calendar.YEAR);
			day = dateTimeTo.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
		
		}
		userList = (LinearLayout)findViewById(R.id.userList);
		attHeading = (LinearLayout)findViewById(R.id.attHeading);
		attNoReport = (TextView)findViewById(R.id.attNoReport);
		// Loads the report for today right away, before the user changes any filter.
		new processNotifications().execute("");
	}
	
	/**
	 * Rebuilds the list from scratch: old rows are removed, then one inflated row per entry shows
	 * its label and value, each turned into text by string concatenation.
	 */
	private void setAttendanceLayout(ArrayList<com.eltedex.bzn.reports.dto.SalesReport> attendance) {
		userList.removeAllViews();
		Log.e("Coming", "Here");
		LayoutInflater linflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int i=0;
		for (com.eltedex.bzn.reports.dto.SalesReport att : attendance) {
			View itemView = linflate.inflate(R.layout.salesreport_layout,null);
			LinearLayout userLayout = (LinearLayout) itemView
					.findViewById(R.id.backLayout);
			TextView user = (TextView) itemView.findViewById(R.id.userName);
			TextView present = (TextView) itemView.findViewById(R.id.present);
			// Each row's background layout gets a distinct id, derived from the base position plus
			// its index.
			userLayout.setId(position + i);
			i++;
			user.setText(att.getLabel()+"");
			present.setText(att.getValue()+"");
			userList.addView(itemView);
		}
	}

	/**
	 * Stores the picked date in dateTimeFrom and the reopen fields before updateFromDate validates
	 * it, so they hold the picked value even if the text is not updated.
	 */
	DatePickerDialog.OnDateSetListener fromDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateTimeFrom.set(Calendar.YEAR, year);
			dateTimeFrom.set(Calendar.MONTH, monthOfYear);
			dateTimeFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			monthFrom = dateTimeFrom.get(Calendar.MONTH);
			yearFrom = dateTimeFrom.get(Calendar.YEAR);
			dayFrom = dateTimeFrom.get(Calendar.DAY_OF_MONTH);
			updateFromDate();
		}
	};

	/**
	 * Compares against the current moment. Because dateTimeFrom keeps its midnight time, today and
	 * earlier days pass, while a future day leaves the text unchanged and shows the message.
	 */
	private void updateFromDate() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (dateTimeFrom.getTime().before(calendar.getTime()))
			fromText.setText(sdf.format(dateTimeFrom.getTime()));
		else
		{
			showDialog("Date can not be greater than todays date");
		}
	}
	
	/**
	 * Builds a non-cancelable one-action dialog. Both the OK text and the close icon dismiss it,
	 * and when the message equals the no-connectivity text (ignoring case) they also finish this
	 * activity.
	 */
	public void showDialog(final String msg) {
		 
		final Typeface boldFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		final Typeface mediumFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(SalesReport.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		// A zero colour is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(boldFont);
	
		TextView setVersionText = (TextView) dialog.findViewById(R.id.message);
		setVersionText.setText(msg);
		setVersionText.setTypeface(mediumFont);
		TextView version = (TextView) dialog.findViewById(R.id.positive);
				version.setText("OK");
				version.setTypeface(mediumFont);
				version.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
						{
							SalesReport.this.finish();
						}
					}
				});
		
		ImageView cancel = (ImageView)dialog.findViewById(R.id.closeButton);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
				{
					SalesReport.this.finish();
				}
			}
		});
		dialog.show();
		}

	/**
	 * Mirrors fromDate for the end date; SalesReport.this.year is needed because the year
	 * parameter shadows the field.
	 */
	DatePickerDialog.OnDateSetListener toDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateTimeTo.set(Calendar.YEAR, year);
			dateTimeTo.set(Calendar.MONTH, monthOfYear);
			dateTimeTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			month = dateTimeTo.get(Calendar.MONTH);
			SalesReport.this.year = dateTimeTo.get(Calendar.YEAR);
			day = dateTimeTo.get(Calendar.DAY_OF_MONTH);
			updateToDate();
		}
	};

	private void updateToDate() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (dateTimeTo.getTime().before(calendar.getTime()))
			toText.setText(sdf.format(dateTimeTo.getTime()));
		else
		{
			showDialog("Date can not be greater than todays date");
		}
		}
	
	/**
	 * Each branch tests view identity separately. Each date picker opens at its Calendar when its
	 * text is empty, and otherwise at the stored day/month/year fields.
	 */
	@Override
	public void onClick(View v) {
		if (v == back)
			onBackPressed();
		if (v == userLayout) {
			Intent intent = new Intent(SalesReport.this, UserView.class);
			intent.putExtra("loginResponse", response);
			startActivityForResult(intent, 14);
		}
		if (v == fromText || v == fromCal) {
			if (fromText.getText().toString().length() == 0)
				new DatePickerDialog(SalesReport.this, fromDate,
						dateTimeFrom.get(Calendar.YEAR),
						dateTimeFrom.get(Calendar.MONTH),
						dateTimeFrom.get(Calendar.DAY_OF_MONTH)).show();
			else
				new DatePickerDialog(SalesReport.this, fromDate, yearFrom,
						monthFrom, dayFrom).show();
		}
		if(v == filterList)
		{
			// A request is sent when at least one of the two date texts is non-blank; only when
			// both are blank does the prompt appear instead.
			if(toText.getText().toString().trim().length()==0&&fromText.getText().toString().trim().length()==0)
			{
				showDialog("Please select from or to date");
			}
			else
			{
				new processNotifications().execute("");
			}
		}
		if (v == toText || v == toCal) {
			if (toText.getText().toString().length() == 0)
				new DatePickerDialog(SalesReport.this, toDate,
						dateTimeTo.get(Calendar.YEAR),
						dateTimeTo.get(Calendar.MONTH),
						dateTimeTo.get(Calendar.DAY_OF_MONTH)).show();
			else
				new DatePickerDialog(SalesReport.this, toDate, year, month, day)
						.show();
		}
	}
	
	/**
	 * Only result code 14, which UserView sets on a list tap, updates the selection; backing out
	 * of UserView returns RESULT_CANCELED and leaves the name and userId as they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imagereturnedIntent) {
		if (requestCode == 14) {
			if (resultCode == 14) {
				if (imagereturnedIntent != null) {
					userText.setText(imagereturnedIntent.getExtras().getString("name"));
					userId = imagereturnedIntent.getExtras().getInt("id");
				}
			}
		}
	}

	/**
	 * A new instance is created for each run, since an AsyncTask executes only once. onPreExecute
	 * shows a non-cancelable progress dialog, doInBackground performs the service call off the UI
	 * thread, and onPostExecute updates views on the UI thread.
	 */
	private class processNotifications extends
			AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(
				SalesReport.this);
		/**
		 * Carries the raw reply from the background thread to onPostExecute.
		 */
		String responselist ="";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			SalesReportRequest request = new SalesReportRequest();
			// Built on the background thread from the current field values; userId is 0 when no
			// user was chosen, matching UserView's placeholder entry.
			request.setUserId(userId);
			request.setBusinessId(loginResponse.getBusiness_id());
			request.setFromdate(fromText.getText().toString().trim());
			request.setToDate(toText.getText().toString().trim());
			responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getSalesDistReport", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// Only this exact network-error text is treated as a failed call; any other reply is
			// parsed as SalesReportResponse JSON.
			if(responselist.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again."); 
			}
			else
			{
			Gson gson = new Gson();
			SalesReportResponse empResponse = gson.fromJson(responselist, SalesReportResponse.class);

			// A "failure" status shows the server message. Otherwise a non-empty report shows the
			// heading and rows, while a missing or empty one shows the no-report text and clears
			// the old rows.
			if(empResponse.getStatus().equalsIgnoreCase("failure"))
			{
				showDialog(empResponse.getMessage()); 
			}
			else 
			{
				if(empResponse.getReport()!=null&&empResponse.getReport().size()>0)
				{
					attNoReport.setVisibility(View.GONE);
					attHeading.setVisibility(View.VISIBLE);
					setAttendanceLayout(empResponse.getReport());
				}
				else
				{
					attNoReport.setVisibility(View.VISIBLE);
					attHeading.setVisibility(View.GONE);
					userList.removeAllViews();
				}
			}
			}
		}
	}
}
