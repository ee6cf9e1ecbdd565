/*
 * Shows a list of unpaid invoices, lets the user narrow it to a from/to date range, and opens a
 * chosen invoice on another screen. onCreate reads the logged-in session and a cached invoice list
 * from the "EltedexBuzPrefs" preferences, sorts the invoices by bill date and binds them to the
 * list. The date pickers fill the from/to text fields and the year/month/day fields, which
 * processInvoices turns into a date-range request before it rebinds the list. Tapping a row runs
 * processInvoiceDetail, which fetches the invoice detail and then the customer record, merges the
 * two and starts RegistrationPOSScreen with request code 10; result code 8 from that screen
 * triggers a refresh.
 */
package com.eltedex.bzn.invoice.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.invoice.dto.InvocieDetailResponse;
import com.eltedex.bzn.invoice.dto.RequestDeleteInvoice;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.dto.UnpaidInvoiceResponse;
import com.eltedex.bzn.invoice.dto.UnpaidInvoices;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class UnpaidInvoiceList extends Activity implements OnClickListener {

	ListView invoiceListView;
	ImageView back;
	private LoginResponse loginResponse;
	private UnpaidInvoiceResponse invoiceResponse;
	/**
	 * Raw JSON read from the "unpaidinvoice_pref" preference; it is parsed into invoiceResponse in
	 * onCreate.
	 */
	private String invoiceResponseStr;
	RelativeLayout filterLayout;
	/**
	 * Raw JSON stored under the "is_pos" preference, parsed into loginResponse; every request
	 * takes the business and executive ids from it.
	 */
	private String response;

	ImageView fromCal;
	ImageView toCal;
	RelativeLayout fromLayout;
	RelativeLayout toLayout;
	TextView fromText;
	TextView toText;
	View fromDivider;
	View toDivider;
	TextView filterList;

	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Screen width in pixels; the from and to boxes are each sized to a third of it.
	 */
	int screenWidth = 0;
	/**
	 * year, month and day hold the last accepted "to" date; the request and a reopened picker read
	 * them instead of dateTimeTo.
	 */
	int year;
	int month;
	int day;

	/**
	 * Last accepted "from" date, used the same way as year, month and day are for the "to" date.
	 */
	int yearFrom;
	int monthFrom;
	int dayFrom;
	/**
	 * Formats the date shown in the from/to fields in the device's default date style; the request
	 * uses its own format, so this text is never parsed back.
	 */
	DateFormat formatDateTime = DateFormat.getDateInstance();
	/**
	 * Both calendars are created with the time of day at which the activity is built, and only
	 * their date fields change later, so a pick of today still compares as earlier than now.
	 */
	Calendar dateTimeFrom = Calendar.getInstance();
	Calendar dateTimeTo = Calendar.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_unpaidinvoicelist);
		SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs",Context.MODE_PRIVATE);
		response = settings.getString("is_pos", null);
		loginResponse = new Gson().fromJson(response, LoginResponse.class);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		
		filterList = (TextView) findViewById(R.id.filterList);
		filterList.setOnClickListener(this);
		
		fromLayout = (RelativeLayout) findViewById(R.id.fromLayout);
		fromCal = (ImageView) findViewById(R.id.fromCal);
		fromCal.setOnClickListener(this);
		fromDivider = (View) findViewById(R.id.fromDivider);
		fromText = (TextView) findViewById(R.id.fromText);
		fromText.setOnClickListener(this);
		// For example, on a 1080 px wide screen at density 3.0 this gives 360 + 30 = 390 px per
		// box.
		LayoutParams paramsFrom = new LayoutParams(screenWidth / 3+ dpToPx(10.0f), LayoutParams.WRAP_CONTENT);
		paramsFrom.setMargins(dpToPx(10.0f), 0, 0, 0);
		fromLayout.setLayoutParams(paramsFrom);
		fromLayout.setPadding(dpToPx(1.0f),dpToPx(1.0f), dpToPx(1.0f),dpToPx(1.0f));

		LayoutParams paramsFromDivider = new LayoutParams(dpToPx(1.0f),LayoutParams.WRAP_CONTENT);
		paramsFromDivider.addRule(RelativeLayout.RIGHT_OF, R.id.fromCal);
		paramsFromDivider.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fromCal);
		paramsFromDivider.addRule(RelativeLayout.ALIGN_TOP, R.id.fromCal);
		fromDivider.setLayoutParams(paramsFromDivider);
		
		toLayout = (RelativeLayout) findViewById(R.id.toLayout);
		toCal = (ImageView) findViewById(R.id.toCal);
		toCal.setOnClickListener(this);
		toDivider = (View) findViewById(R.id.toDivider);
		toText = (TextView) findViewById(R.id.toText);
		toText.setOnClickListener(this);
		LayoutParams paramsTo = new LayoutParams(screenWidth / 3
				+ dpToPx(10.0f), LayoutParams.WRAP_CONTENT);
		paramsTo.setMargins(dpToPx(10.0f), 0, 0, 0);
		// Placing the to box right of the from box keeps the two boxes side by side in the filter
		// row.
		paramsTo.addRule(RelativeLayout.RIGHT_OF, R.id.fromLayout);
		toLayout.setLayoutParams(paramsTo);
		toLayout.setPadding(dpToPx(1.0f),
				dpToPx(1.0f), dpToPx(1.0f),
				dpToPx(1.0f));

		LayoutParams paramsToDivider = new LayoutParams(dpToPx(1.0f),
				LayoutParams.WRAP_CONTENT);
		paramsToDivider.addRule(RelativeLayout.RIGHT_OF, R.id.toCal);
		paramsToDivider.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.toCal);
		paramsToDivider.addRule(RelativeLayout.ALIGN_TOP, R.id.toCal);
		toDivider.setLayoutParams(paramsToDivider);
		

		invoiceResponseStr = settings.getString("unpaidinvoice_pref", null);
		invoiceResponse = new Gson().fromJson(invoiceResponseStr,UnpaidInvoiceResponse.class);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		filterLayout = (RelativeLayout) findViewById(R.id.filterLayout);
		filterLayout.setPadding(0, dpToPx(1.0f), 0,dpToPx(1.0f));
		invoiceListView = (ListView) findViewById(R.id.invoiceListView);
		invoiceListView.setDividerHeight(dpToPx(1.0f));

		// The cached response is dereferenced without a check, so onCreate expects
		// "unpaidinvoice_pref" to hold parseable JSON. This message does not match the text that
		// closes the screen, so the user stays on an empty list.
		if (invoiceResponse.getInvoices() == null || invoiceResponse.getInvoices().size() == 0) {
			showDialog("No Invoice Found");
		} else {
			ArrayList<UnpaidInvoices> invoices = invoiceResponse.getInvoices();
			invoices = sortRequests(invoices);
			listView(invoices);
		}		
	}

	/**
	 * Shows a one-button dialog that can't be cancelled with back. The OK and close buttons both
	 * dismiss it, and both finish the activity only when the message is exactly "No Unpaid Invoice
	 * Found", compared without regard to case.
	 */
	public void showDialog(final String msg) {
		Typeface tfMedium = Typeface.createFromAsset(UnpaidInvoiceList.this.getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface tfRegular = Typeface.createFromAsset(UnpaidInvoiceList.this.getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(UnpaidInvoiceList.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		// A colour value of 0 is fully transparent, so only the dialog layout's own background
		// shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(tfMedium);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(tfRegular);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(tfRegular);
		positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
				// An empty filter result closes the screen
				if (msg.equalsIgnoreCase("No Unpaid Invoice Found")) {
					finish();
				}
				
			}
		});
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("No Unpaid Invoice Found")) {
					finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Each call builds a new adapter over the given list. The click listener captures that list,
	 * so positions index the same sorted order the adapter shows.
	 */
	public void listView(final ArrayList<UnpaidInvoices> listInvoices) {
		
		UnpaidInvoiceAdapter adapter = new UnpaidInvoiceAdapter(this, UnpaidInvoiceList.this, listInvoices, loginResponse.getBusiness_id(), loginResponse.getExecutive_id());
		
		invoiceListView.setAdapter(adapter);
		invoiceListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Arguments are passed in the order processInvoiceDetail expects: the order id at
				// index 0 and the contact info at index 1.
				new processInvoiceDetail().execute(listInvoices.get(pos).getOrderId(),listInvoices.get(pos).getContactInfo());
			}
		});
	}

	/**
	 * Sorts the list in place and returns the same list, with later bill dates first because arg1
	 * is compared to arg0. If the comparison throws, for example when arg1's bill date is null,
	 * the pair counts as equal.
	 */
	private ArrayList<UnpaidInvoices> sortRequests(ArrayList<UnpaidInvoices> list) {
		Collections.sort(list, new Comparator<UnpaidInvoices>() {
			@Override
			public int compare(UnpaidInvoices arg0, UnpaidInvoices arg1) {
				int ret = 0;
				try {
					ret = arg1.getBillDate().compareTo(arg0.getBillDate());
				} catch (Exception e) {
				}
				return ret;
			}
		});
		return list;
	}

	/**
	 * Shows the picked from date only when it lies before the current moment; otherwise it warns
	 * and leaves the earlier text as it was.
	 */
	private void updateFromDate() {
		Calendar c = Calendar.getInstance();
		if (dateTimeFrom.getTime().before(c.getTime())) {
			fromText.setText(formatDateTime.format(dateTimeFrom.getTime()));
			
		}else{
			showDialog("Date can not be greater than todays date");
		}
	}

	/**
	 * Same rule as updateFromDate, applied to the to date and its text field.
	 */
	private void updateToDate() {
		Calendar c = Calendar.getInstance();
		if (dateTimeTo.getTime().before(c.getTime())) {
			toText.setText(formatDateTime.format(dateTimeTo.getTime()));	
		}else{
			showDialog("Date can not be greater than todays date");
		}		
	}

	/**
	 * Converts density-independent pixels to pixels and truncates the result. At density 1.5, 1 dp
	 * is 1.5 px and becomes 1; at density 3.0, 10 dp becomes 30.
	 */
	public int dpToPx(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, metrics);
		return px;
	}

	/**
	 * Writes the picked date into dateTimeFrom even when it lies in the future, but copies it into
	 * yearFrom, monthFrom and dayFrom only when it is in the past. A rejected pick therefore never
	 * reaches a request.
	 */
	DatePickerDialog.OnDateSetListener fromDate = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateTimeFrom.set(Calendar.YEAR, year);
			// monthOfYear is zero-based, like Calendar.MONTH. Picking the third month gives 2,
			// which the request's "MM" pattern later prints as 03.
			dateTimeFrom.set(Calendar.MONTH, monthOfYear);
			dateTimeFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			if (dateTimeFrom.getTime().before(Calendar.getInstance().getTime())) {
				monthFrom = dateTimeFrom.get(Calendar.MONTH);
				yearFrom = dateTimeFrom.get(Calendar.YEAR);
				dayFrom = dateTimeFrom.get(Calendar.DAY_OF_MONTH);
			}
			updateFromDate();
		}
	};

	/**
	 * Mirrors fromDate for the to date and stores an accepted pick in year, month and day.
	 */
	DatePickerDialog.OnDateSetListener toDate = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateTimeTo.set(Calendar.YEAR, year);
			dateTimeTo.set(Calendar.MONTH, monthOfYear);
			dateTimeTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			if (dateTimeTo.getTime().before(Calendar.getInstance().getTime())) {
				month = dateTimeTo.get(Calendar.MONTH);
				// The qualified name is needed because the parameter year shadows the field.
				UnpaidInvoiceList.this.year = dateTimeTo.get(Calendar.YEAR);
				day = dateTimeTo.get(Calendar.DAY_OF_MONTH);
			}
			updateToDate();
		}
	};

	@Override
	public void onClick(View v) {
		if (v == back) {
			onBackPressed();
		}
		if (v == fromText || v == fromCal) {
			// Before the first accepted pick the picker opens on dateTimeFrom, which starts at
			// today. After that it reopens on the last accepted from date.
			if (fromText.getText().toString().length() == 0) {
				new DatePickerDialog(UnpaidInvoiceList.this, fromDate,
						dateTimeFrom.get(Calendar.YEAR),
						dateTimeFrom.get(Calendar.MONTH),
						dateTimeFrom.get(Calendar.DAY_OF_MONTH)).show();
			} else {
				new DatePickerDialog(UnpaidInvoiceList.this, fromDate, yearFrom,
						monthFrom, dayFrom).show();
			}
		}
		if (v == filterList) {
			// Both fields must be empty to block the request; with only one date set, the other
			// bound goes to the service as an empty string.
			if (toText.getText().toString().trim().length() == 0
					&& fromText.getText().toString().trim().length() == 0) {
				showDialog("Please select from or to date");
			} else {
				new processInvoices().execute("");
			}
		}
		if (v == toText || v == toCal) {
			if (toText.getText().toString().length() == 0) {
				new DatePickerDialog(UnpaidInvoiceList.this, toDate,
						dateTimeTo.get(Calendar.YEAR),
						dateTimeTo.get(Calendar.MONTH),
						dateTimeTo.get(Calendar.DAY_OF_MONTH)).show();
			} else {
				new DatePickerDialog(UnpaidInvoiceList.this, toDate, year,
						month, day).show();
			}
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10 is the request code that processInvoiceDetail uses to start RegistrationPOSScreen.
		// Result code 8 from that screen refetches the list with whatever dates the filter fields
		// still hold.
		if (requestCode == 10 && resultCode == 8) {		
			new processInvoices().execute("");
		}	
	}
	
	/**
	 * Fetches unpaid invoices for the current date filter and rebinds the list. The progress
	 * dialog blocks input until onPostExecute dismisses it.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(UnpaidInvoiceList.this);
		/**
		 * Holds the raw reply from the service; it is written in doInBackground and read in
		 * onPostExecute.
		 */
		String responseInvoice = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... arg0) {

			RequestInvoices requestInvoice = new RequestInvoices();
			requestInvoice.setBusinessId(loginResponse.getBusiness_id());
			requestInvoice.setExeccutiveId(loginResponse.getExecutive_id());

			// A from date is sent only when the field has text that isn't the all-zero timestamp
			// string. The date comes from yearFrom, monthFrom and dayFrom rather than from parsing
			// the displayed text.
			if (fromText.getText().toString().length() > 0
					&& !fromText.getText().toString().equalsIgnoreCase("0000-00-00 00:00:00")) {
				String fromtime = fromText.getText().toString().trim();
				// The calendar starts at the current moment, so the sent timestamp carries the
				// current time of day with the picked date.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, yearFrom);
				cal.set(Calendar.MONTH, monthFrom);
				cal.set(Calendar.DAY_OF_MONTH, dayFrom);
				if (fromtime.length() != 0) {
					Date date = null;
					try {
						date = cal.getTime();
					} catch (ParseException e) {
						
					}
					// The service receives dates as "yyyy-MM-dd HH:mm:ss"; an empty string means
					// that bound is not set.
					SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					requestInvoice.setFromDate(date != null ? formattedDate.format(date) :"");
				}

			} else {
				requestInvoice.setFromDate("");
			}

			// Same handling as the from date, using the year, month and day fields.
			if (toText.getText().toString().length() > 0
					&& !toText.getText().toString().equalsIgnoreCase("0000-00-00 00:00:00")) {
				String totime = toText.getText().toString().trim();
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, month);
				cal.set(Calendar.DAY_OF_MONTH, day);
				if (totime.length() != 0) {
					Date date = null;
					try {
						date = cal.getTime();
					} catch (ParseException e) {

					}

					SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					requestInvoice.setToDate(date != null ? formattedDate.format(date) : "");
				}
			} else {
				requestInvoice.setToDate("");
			}
			
			// Calls the "getUnpaidInvoices" operation with the request serialized to JSON. On a
			// network failure the reply is the fixed message that onPostExecute checks for.
			responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getUnpaidInvoices",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestInvoice));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			
			// The network message is matched by its exact text, so any other reply is treated as
			// JSON.
			if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				UnpaidInvoiceResponse tempResponse = new Gson().fromJson(responseInvoice, UnpaidInvoiceResponse.class);
				// A "failure" status shows the server's message and keeps the current list and
				// invoiceResponse.
				if (tempResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(tempResponse.getMessage());
				} else {
					invoiceResponse = tempResponse;
					if (invoiceResponse.getInvoices() != null && invoiceResponse.getInvoices().size() != 0) {
						ArrayList<UnpaidInvoices> invoices = invoiceResponse.getInvoices();
						invoices = sortRequests(invoices);
						listView(invoices);
					} else {
						// An empty result still rebinds an empty adapter, so the old rows
						// disappear before the dialog appears and closes the screen.
						ArrayList<UnpaidInvoices> invoices = new ArrayList<UnpaidInvoices>();
						invoices = sortRequests(invoices);
						listView(invoices);
						showDialog("No Unpaid Invoice Found");
					}				
				}
			}
		}
	}
	
	/**
	 * Takes the order id and contact info, then makes two service calls one after the other: the
	 * invoice detail, then the customer lookup. The second call runs only when the first reply
	 * isn't the network message and its status isn't "failure".
	 */
	private class processInvoiceDetail extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(UnpaidInvoiceList.this);
		String responseInvoice = "";
		/**
		 * Stays empty unless the customer lookup runs; onPostExecute reads it only on the path
		 * where it was set.
		 */
		String customerResponse = "";
		InvocieDetailResponse invocieResponse;
		NumberAvailabiliyResponse customerDetailsResponse;
		SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
		/**
		 * Only one of mobile and email is filled, depending on whether the contact info passes the
		 * number check; the other stays empty in the extras.
		 */
		String mobile = "";
		String email = "";
		String orderId;
		String custInfo;
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... arg0) {			
			RequestDeleteInvoice requestInvoiceDetail = new RequestDeleteInvoice();
			requestInvoiceDetail.setBusinessId(loginResponse.getBusiness_id());
			requestInvoiceDetail.setExecutiveId(loginResponse.getExecutive_id());
			requestInvoiceDetail.setCustomerInfo(arg0[1]);
			requestInvoiceDetail.setInvoiceId(arg0[0]);	
			// Kept so onPostExecute can tag the customer response with the invoice being
			// completed.
			orderId = arg0[0];
			
			responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getUnpaidInvoiceDetail",
					"http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestInvoiceDetail));
			if (!responseInvoice
					.equalsIgnoreCase("Please check network connection and try again.")) {
				invocieResponse = new Gson().fromJson(responseInvoice, InvocieDetailResponse.class);
				
				if (!invocieResponse.getStatus().equalsIgnoreCase("failure")) {
					NumberAvailabilityRequest availabilityRequest = new NumberAvailabilityRequest();
					// When the executive role equals 511, the executive id is sent as the business
					// id and the executive id is sent as 0; any other role sends both ids as
					// stored.
					if (loginResponse.getExecutive_role() == 511) {
						availabilityRequest.setBusiness_id(loginResponse
								.getExecutive_id());
						availabilityRequest.setExecutive_id(0);
					} else {
						availabilityRequest.setBusiness_id(loginResponse
								.getBusiness_id());
						availabilityRequest.setExecutive_id(loginResponse
								.getExecutive_id());
					}
					// The lookup sends the password stored in preferences, which can be null if
					// none was saved.
					availabilityRequest.setExecutive_password(pref.getString(
							"password", null));
					// Contact info is either a phone number or an e-mail
					if (UtilMethods.INSTANCE.isNumberValid(arg0[1])) {
						availabilityRequest.setCustomer_number(arg0[1]);
						mobile = arg0[1];
					} else {
						availabilityRequest.setCustomer_email(arg0[1]);
						email = arg0[1];
					}

					// Calls "checkNumberAvailability" with the JSON-serialized lookup request; its
					// reply, or the network message, is kept in customerResponse.
					customerResponse = UtilMethods.INSTANCE.soapConnection(
							"http://tempuri.org/",
							"checkNumberAvailability",
							"http://tempuri.org",
							ApplicationConstant.INSTANCE.webserviceURL,
							UtilMethods.INSTANCE.createJSONString(availabilityRequest));
					
				}
				
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			// The checks run in the same order as the calls, so each later reply is read only
			// after every earlier step succeeded.
			if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			}else{
				if (invocieResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(invocieResponse.getMessage());
				} else {
					if (customerResponse.equalsIgnoreCase("Please check network connection and try again.")) {
						showDialog("Please check network connection and try again.");
					} else {
						customerDetailsResponse = new Gson().fromJson(customerResponse, NumberAvailabiliyResponse.class);

						if (customerDetailsResponse.getStatus().equalsIgnoreCase("failure")) {
							showDialog(customerDetailsResponse.getMessage());
						} else {
							// Copies the invoice's selections, products, discounts and custom
							// fields into the customer response, which travels to
							// RegistrationPOSScreen as JSON together with the raw invoice detail.
							Intent registerCustomer = new Intent(UnpaidInvoiceList.this, RegistrationPOSScreen.class);
							customerDetailsResponse.setUnpaidInvoiceId(orderId);
				        	customerDetailsResponse.setCoupon_selected(invocieResponse.getCoupon_selected());
				        	customerDetailsResponse.setLoyalty_selected(invocieResponse.getLoyalty_selected());
				        	customerDetailsResponse.setMem_ser(invocieResponse.getMem_ser());
				        	customerDetailsResponse.setOfferdisamount(invocieResponse.getOfferdisamount());
				        	customerDetailsResponse.setUserId(invocieResponse.getUserId());
				        	customerDetailsResponse.setTotalDiscount(invocieResponse.getTotalDiscount());
				        	customerDetailsResponse.setProducts(invocieResponse.getProducts());
				        	customerDetailsResponse.setCustomFields(invocieResponse.getCustomLables());
				        	customerDetailsResponse.setOutstandingSelected(invocieResponse.getOutstandingSelected());
							registerCustomer.putExtra("businessId",loginResponse.getBusiness_id());
							registerCustomer.putExtra("execId",loginResponse.getExecutive_id());
							registerCustomer.putExtra("response", "");
							registerCustomer.putExtra("password", pref.getString("password", null));
							registerCustomer.putExtra("mobile", mobile);
							registerCustomer.putExtra("email", email);
							registerCustomer.putExtra("whiteListId", "");
							registerCustomer.putExtra("customerResponse", UtilMethods.INSTANCE.createJSONString(customerDetailsResponse));
							// The "unpaid" origin marker and the unpaid invoice id set above tell
							// the next screen it is completing an existing invoice.
							registerCustomer.putExtra("comingFrom","unpaid");
							registerCustomer.putExtra("invoicedetail", responseInvoice);
							// Request code 10 ties the result back to onActivityResult, which
							// refreshes this list when the next screen returns result code 8.
							startActivityForResult(registerCustomer,10);
						}
					}	
				}
		}
	}
	}
}
