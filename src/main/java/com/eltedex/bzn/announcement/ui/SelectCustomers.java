/*
 * Lets the user pick customers from a list built from the customer JSON passed in the launching
 * intent, optionally narrowed by a from date, a to date and search text, and returns the checked
 * ones to the caller. onCreate parses the first list. The search button runs processCustomer,
 * which rebuilds the request from requestStr plus the filter fields, calls the SOAP service and
 * replaces the list. EndScrollListener starts processCustomerPagination, which appends further
 * rows. The date pickers store year, month and day into fields that both tasks read, and
 * checkThread stays set while a task runs so that the back key does nothing until it finishes.
 */
package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.dto.CampaignCustomerResponse;
import com.eltedex.bzn.announcement.dto.FetchCampaignCustomers;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerlist.dto.Customers;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectCustomers extends Activity implements OnClickListener {
	LinearLayout backLayout;
	TextView actionTitle, fetchingmore, fromDate, toDate;
	LinearLayout textHeight, searchHeight;
	RelativeLayout searchBtnLayout, bodyLayout, filterLayout;
	EditText searchTitle;
	TextView  searchButton;
	/**
	 * businessId comes from the extras and is stamped on each customer returned by the Finish
	 * button.
	 */
	int businessId,executiveId,customerId;
	/**
	 * Set to true when either background task starts and back to false when it finishes;
	 * onBackPressed finishes the activity only while this is false.
	 */
	boolean checkThread = false;
	DisplayMetrics metrics = new DisplayMetrics();
	int screenWidth;
	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 2;
	/**
	 * Row count at which the last next-page fetch was armed; reset to 0 after each successful
	 * fresh search.
	 */
	private int previousTotal = 0;
	/**
	 * While true, no page fetch is started. The scroll listener clears it when the row count
	 * reaches a new multiple of 100, and sets it again as soon as a fetch is launched.
	 */
	private boolean loading = true;
	/**
	 * JSON of the FetchCampaignCustomers request. Both tasks deserialize it as a template, and
	 * processCustomer writes back the request it last sent.
	 */
	String requestStr;
	ListView customerList;
	SelectAdatper aAdpt;
	/**
	 * The list that backs the adapter. Pagination appends to it in place, and Finish reads its
	 * checked flags.
	 */
	ArrayList<Customers> mainListCustomers;
	String customerIds="";
	boolean leadNetworkFlag;
	ArrayList<Customers> selectedCustomers = new ArrayList<Customers>();
	String password,response,responselist;
	RelativeLayout layoutFinish;
	LoginResponse loginResponse;
	CampaignCustomerResponse customerListResponse;
	
	/**
	 * dateTimeFrom and dateTimeTo hold each picker's last selection. The day, month and year
	 * fields below are copied from them only when that date is before the current moment; months
	 * are zero-based, as in Calendar.
	 */
	DateFormat formatDateTime = DateFormat.getDateInstance();
	Calendar dateTimeFrom = Calendar.getInstance();
	Calendar dateTimeTo = Calendar.getInstance();
	int monthFrom, yearFrom, dayFrom;
	int monthTo, yearTo, dayTo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectcustomer_layout);
		fetchingmore = (TextView) findViewById(R.id.fetchingmore);
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Arvo-Bold.ttf");
		// All of these keys are read from the launching intent. responselist must hold a
		// CampaignCustomerResponse JSON, and requestStr must hold the request template.
		leadNetworkFlag = getIntent().getExtras().getBoolean("leadNetworkFlag");
		password = getIntent().getExtras().getString("password");
		businessId = getIntent().getExtras().getInt("businessid");
		executiveId = getIntent().getExtras().getInt("execId");
		response = getIntent().getExtras().getString("response");
		responselist = getIntent().getExtras().getString("responselist");
		requestStr = getIntent().getExtras().getString("requestStr");
		actionTitle = (TextView) findViewById(R.id.actionTitle);
		actionTitle.setTypeface(custom_font, Typeface.BOLD);
		actionTitle.setText("Select Customer");
		actionTitle
				.setTextColor(getResources().getColor(R.color.purewhite));
		textHeight = (LinearLayout) findViewById(R.id.textHeight);

		// The header row height is the home icon's bitmap height plus 8 px; a 48 px icon gives 56
		// px. The cast requires the drawable to be a BitmapDrawable.
		Drawable drawobj = getResources().getDrawable(R.drawable.homeicon);
		int buttonHeight = ((BitmapDrawable) drawobj).getBitmap().getHeight();
		buttonHeight += 8;
		
		RelativeLayout.LayoutParams layoutParamsSearchHeight = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, buttonHeight);
		layoutParamsSearchHeight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParamsSearchHeight.addRule(RelativeLayout.CENTER_VERTICAL);
		searchHeight = (LinearLayout) findViewById(R.id.searchHeight);
		searchHeight.setLayoutParams(layoutParamsSearchHeight);
		searchHeight.setGravity(Gravity.CENTER_VERTICAL);
		searchHeight.setOnClickListener(this);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, buttonHeight);
		textHeight.setLayoutParams(layoutparams);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		filterLayout=(RelativeLayout)findViewById(R.id.filterLayout);
		layoutFinish = (RelativeLayout) findViewById(R.id.layoutFinish);
		// Finish copies every checked customer, tagged with businessId, into selectedCustomers and
		// returns that list as a Serializable extra under "customerIds" with result code 19.
		layoutFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < mainListCustomers.size(); i++) {
					if (mainListCustomers.get(i).isChecked()) {
						Customers customers=mainListCustomers.get(i);
						customers.setBusinessId(businessId);
						selectedCustomers.add(customers);
					}
				}

				Intent intent = new Intent();
				intent.putExtra("customerIds", selectedCustomers);
				setResult(19, intent);
				finish();
			}
		});
		customerList = (ListView) findViewById(R.id.customerList);
		customerList.setOnScrollListener(new EndScrollListener());
		Gson gson1 = new Gson();
		customerListResponse = gson1.fromJson(responselist,
				CampaignCustomerResponse.class);
		// When the first list is empty, a dialog is shown; its OK and close buttons end the
		// activity because showDialog finishes on exactly this message.
		if (customerListResponse.getNew_recipients().size() == 0) {
			showDialog("No customer found, please change the filter criteria");
		} else {
			listView(customerListResponse.getNew_recipients());
		}
		bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
		searchBtnLayout = (RelativeLayout) findViewById(R.id.searchBtnLayout);
		searchBtnLayout.setOnClickListener(this);
		searchTitle = (EditText) findViewById(R.id.searchTitle);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Each date box gets half the screen width from this local value. On a 1080 px screen both
		// boxes are 540 px wide, and the To box is also offset 10 dp to the right of the From box.
		int screenWidth = metrics.widthPixels;
		
		RelativeLayout.LayoutParams layoutParamsListIcon = new RelativeLayout.LayoutParams(
				screenWidth / 2, LayoutParams.WRAP_CONTENT);
		layoutParamsListIcon.addRule(RelativeLayout.BELOW, R.id.visitDuratioText);
		layoutParamsListIcon.setMargins(0, dpToPx(10), 0, 0);
		fromDate=(TextView) findViewById(R.id.fromDate);
		fromDate.setOnClickListener(this);
		fromDate.setLayoutParams(layoutParamsListIcon);
		RelativeLayout.LayoutParams layoutParamsListIcon2 = new RelativeLayout.LayoutParams(
				screenWidth / 2, LayoutParams.WRAP_CONTENT);
		layoutParamsListIcon2.addRule(RelativeLayout.BELOW, R.id.visitDuratioText);
		layoutParamsListIcon2.addRule(RelativeLayout.RIGHT_OF, R.id.fromDate);
		layoutParamsListIcon2.setMargins(dpToPx(10), dpToPx(10), 0, 0);
		
		toDate = (TextView) findViewById(R.id.toDate);
		toDate.setOnClickListener(this);
		toDate.setLayoutParams(layoutParamsListIcon2);
		searchButton = (TextView) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);
	}

	/**
	 * Converts dp to pixels using the display density, truncated by the int cast; 10 dp at density
	 * 2.0 gives 20 px.
	 */
	public int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());

	}


	/**
	 * Installs a new adapter over the given list and keeps a reference to that list, so that
	 * pagination and Finish work on the same list the adapter shows.
	 */
	public void listView(ArrayList<Customers> mainListCustomers) {
		this.mainListCustomers = mainListCustomers;
		aAdpt = new SelectAdatper(
				SelectCustomers.this, this.mainListCustomers,leadNetworkFlag);
		customerList.setAdapter(aAdpt);
	}

	/**
	 * Shows a one-button dialog that can't be cancelled, so only OK or the close icon dismisses
	 * it. Both buttons finish the activity only when msg matches, ignoring case, the connectivity
	 * text or the initial no-customer text. Any other message, including "No customer found for
	 * the selected filter", only closes the dialog.
	 */
	public void showDialog(final String msg) {
		Typeface tv_RobotoMedium = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface tv_RobotoRegular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView titleTxt = (TextView) dialog.findViewById(R.id.title);
		titleTxt.setText("Brightlane");
		titleTxt.setTypeface(tv_RobotoMedium);
		TextView messageTxt = (TextView) dialog.findViewById(R.id.message);
		messageTxt.setText(msg);
		messageTxt.setTypeface(tv_RobotoRegular);

		TextView btn_ok = (TextView) dialog.findViewById(R.id.positive);
		btn_ok.setText("OK");
		btn_ok.setTypeface(tv_RobotoRegular);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg
						.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")
						|| msg
								.equalsIgnoreCase("No customer found, please change the filter criteria")) {
					finish();
				}
			}

		});

		ImageView closeBtn = (ImageView) dialog.findViewById(R.id.closeButton);
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg
						.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")
						|| msg
								.equalsIgnoreCase("No customer found, please change the filter criteria")) {
					finish();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// While a task is running, both the back key and the back layout are ignored.
		if (checkThread == false) {
			finish();
		}
	}

	/**
	 * Runs a fresh search at page 0 that replaces the whole list, with a blocking progress dialog
	 * shown meanwhile.
	 */
	private class processCustomer extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(SelectCustomers.this);
		String responselist = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			// Set on the UI thread before doInBackground starts, so back presses are blocked for
			// the whole request.
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			Gson gson = new Gson();
			// Starting from the saved request keeps every field except the dates, page number and
			// search text the same as before.
			FetchCampaignCustomers fetchCampaignCustomers = gson.fromJson(requestStr,
					FetchCampaignCustomers.class);

			// A date is sent only if the box has text other than the zero placeholder; otherwise
			// an empty string is sent. The day comes from yearFrom, monthFrom and dayFrom, not
			// from the displayed text. The time of day is the current clock time, because
			// Calendar.getInstance keeps it and set only changes the date.
			if (fromDate.getText().toString().length() > 0
					&& !fromDate.getText().toString()
					.equalsIgnoreCase("0000-00-00 00:00:00")) {

				String fromDateStr = fromDate.getText().toString().trim();

				Date date1 = null;
				java.util.Calendar calCurrent = java.util.Calendar.getInstance();

				// Month index 2 is formatted as 03, so the 5th of that month in year Y is sent as
				// "Y-03-05" followed by the current HH:mm:ss.
				calCurrent.set(yearFrom,
						monthFrom,
						dayFrom);
				if (fromDateStr.length() != 0) {
					try {
						date1 = calCurrent.getTime();
					} catch (ParseException e) {
						Log.e("Exceptop", "Exception Calendar = "
								+ e.toString() + "    " + calCurrent.getTime());
					}
					SimpleDateFormat format2 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String date = "";
					if (date1 != null) {
						try {
							date = format2.format(date1);
						} catch (Exception e1) {
							Log.e("Exceptop", "Exception Calendar = "
									+ e1.toString());
						}

					}
					fetchCampaignCustomers.setFromDate(date);
				}

			} else {
				fetchCampaignCustomers.setFromDate("");
			}

			if (toDate.getText().toString().length() > 0
					&& !toDate.getText().toString()
					.equalsIgnoreCase("0000-00-00 00:00:00")) {

				String toDateStr = toDate.getText().toString().trim();

				Date date1 = null;
				java.util.Calendar calCurrent = java.util.Calendar.getInstance();

				calCurrent.set(yearTo,
						monthTo,
						dayTo);
				if (toDateStr.length() != 0) {
					try {
						date1 = calCurrent.getTime();
					} catch (ParseException e) {

					}
					SimpleDateFormat format2 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String date = "";
					if (date1 != null) {
						date = format2.format(date1);
					}
					fetchCampaignCustomers.setToDate(date);
				}

			} else {
				fetchCampaignCustomers.setToDate("");
			}

			// Page 0 asks the service for the first set of rows.
			fetchCampaignCustomers.setPageNumber(0);
			fetchCampaignCustomers
					.setSearchText(searchTitle.getText().toString().trim());
			// Runs on the background thread. The result is either the raw response JSON or the
			// network-error text that onPostExecute checks for.
			responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getCampaignCustomer",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(fetchCampaignCustomers));

			// Saves the request just sent, so that later pagination starts from the same template.
			requestStr = UtilMethods.INSTANCE.createJSONString(fetchCampaignCustomers);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responselist
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");

			} else {


				Gson gson = new Gson();
				// A "failure" status shows the server's message. An empty result leaves the
				// current list in place. Otherwise the list is replaced, pagination state is reset
				// and the filter panel is hidden.
				CampaignCustomerResponse customerListResponseNew = gson.fromJson(responselist,
						CampaignCustomerResponse.class);
				if (customerListResponseNew.getStatus().equalsIgnoreCase("failure")) {
					showDialog(customerListResponseNew.getMessage());
				} else {
					if (customerListResponseNew.getNew_recipients().size() == 0) {
						showDialog("No customer found for the selected filter");
					} else {
						listView(customerListResponseNew.getNew_recipients());
						// With previousTotal at 0 and loading set, the scroll listener waits until
						// the new list reaches a multiple of 100 before arming a next-page fetch.
						previousTotal = 0;
						loading = true;
						filterLayout.setVisibility(View.GONE);
					}

				}
			}
			// Cleared after every branch, so the back key works again whatever the outcome.
			checkThread = false;
		}
	}

	/**
	 * Fetches the next rows for the current filters, showing the fetching-more label instead of a
	 * blocking dialog.
	 */
	private class processCustomerPagination extends
			AsyncTask<String, Void, Void> {

		String responselist = "";

		@Override
		protected void onPreExecute() {

			fetchingmore.setVisibility(View.VISIBLE);

			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			Gson gson = new Gson();
			FetchCampaignCustomers fetchCampaignCustomers = gson.fromJson(requestStr,
					FetchCampaignCustomers.class);

			// The current row count is sent as the page number and works as an offset; with 100
			// rows loaded it sends 100.
			fetchCampaignCustomers.setPageNumber(mainListCustomers.size());
			if (fromDate.getText().toString().length() > 0
					&& !fromDate.getText().toString()
					.equalsIgnoreCase("0000-00-00 00:00:00")) {

				String fromDateStr = fromDate.getText().toString().trim();

				Date date1 = null;
				java.util.Calendar calCurrent = java.util.Calendar.getInstance();

				calCurrent.set(yearFrom,
						monthFrom,
						dayFrom);
				if (fromDateStr.length() != 0) {
					try {
						date1 = calCurrent.getTime();
					} catch (ParseException e) {

					}
					SimpleDateFormat format2 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String date = "";
					if (date1 != null) {
						date = format2.format(date1);
					}
					fetchCampaignCustomers.setFromDate(date);
				}

			} else {
				fetchCampaignCustomers.setFromDate("");
			}

			if (toDate.getText().toString().length() > 0
					&& !toDate.getText().toString()
					.equalsIgnoreCase("0000-00-00 00:00:00")) {

				String toDateStr = toDate.getText().toString().trim();

				Date date1 = null;
				java.util.Calendar calCurrent = java.util.Calendar.getInstance();

				calCurrent.set(yearTo,
						monthTo,
						dayTo);
				if (toDateStr.length() != 0) {
					try {
						date1 = calCurrent.getTime();
					} catch (ParseException e) {

					}
					SimpleDateFormat format2 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String date = "";
					if (date1 != null) {
						date = format2.format(date1);
					}
					fetchCampaignCustomers.setToDate(date);
				}

			} else {
				fetchCampaignCustomers.setToDate("");
			}
			fetchCampaignCustomers
					.setSearchText(searchTitle.getText().toString().trim());
			// requestStr is not rewritten here, so the next fetch again starts from the last
			// template saved by processCustomer or onCreate.
			responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getCampaignCustomer",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(fetchCampaignCustomers));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			fetchingmore.setVisibility(View.GONE);

			if (responselist
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");

			} else {

				Gson gson = new Gson();
				CampaignCustomerResponse customerListResponseNew = gson.fromJson(responselist,
						CampaignCustomerResponse.class);
				if (customerListResponseNew.getStatus().equalsIgnoreCase("failure")) {
					showDialog(customerListResponseNew.getMessage());
				} else {
					// An empty page leaves the list unchanged. Rows from a non-empty page are
					// appended in place, and the adapter is told to redraw.
					if (customerListResponseNew.getNew_recipients().size() > 0) {
						mainListCustomers
								.addAll(customerListResponseNew.getNew_recipients());
						aAdpt.notifyDataSetChanged();
					}

				}
			}
			checkThread = false;

		}
	}

	/**
	 * Decides when to request the next page as the user nears the bottom of the list.
	 */
	public class EndScrollListener implements OnScrollListener {

		public EndScrollListener() {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// A fetch is armed only when the row count is a multiple of 100 and above
			// previousTotal. For example, 100 rows with previousTotal at 0 clear loading and
			// record 100. A partial page such as 137 rows is never a multiple of 100, so no
			// further fetch follows, and 0 rows fail the "above previousTotal" test.
			if (loading) {
				if (totalItemCount % 100 == 0) {
					if (totalItemCount > previousTotal) {
						loading = false;
						previousTotal = totalItemCount;
					}
				}
			}
			// Fires once the end of the list is within visibleThreshold rows of the last visible
			// one. With 100 rows and 8 visible, 92 ≤ first + 2, so it fires from firstVisibleItem
			// 90 on.
			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
				// Near the end of the list: fetch the next page in the background.
				new processCustomerPagination().execute(totalItemCount + "");
				// Set immediately, so later scroll callbacks can't launch duplicate tasks before
				// this page arrives.
				loading = true;
			}
		}
	}

	/**
	 * Accepts the from date only if it is before the current moment. On acceptance it shows the
	 * date in the locale's default format and copies the fields the request builders read. A
	 * rejected date leaves the text and fields as they were, though dateTimeFrom keeps the
	 * rejected value.
	 */
	private void updatedobdate() {
		Calendar calMonth = Calendar.getInstance();
		if (dateTimeFrom.getTime().before(calMonth.getTime())) {
			fromDate.setText(formatDateTime.format(dateTimeFrom.getTime()));
			monthFrom = dateTimeFrom.get(Calendar.MONTH);
			yearFrom = dateTimeFrom.get(Calendar.YEAR);
			dayFrom = dateTimeFrom.get(Calendar.DAY_OF_MONTH);
		} else {
			showDialog("Date can not be greater than todays date");
		}
	}

	/**
	 * Writes the picked year, month and day into dateTimeFrom, then validates them.
	 */
	DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateTimeFrom.set(Calendar.YEAR, year);
			dateTimeFrom.set(Calendar.MONTH, monthOfYear);
			dateTimeFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updatedobdate();
		}

	};
	DatePickerDialog.OnDateSetListener todate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateTimeTo.set(Calendar.YEAR, year);
			dateTimeTo.set(Calendar.MONTH, monthOfYear);
			dateTimeTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updatetodate();
		}
	};
	/**
	 * Applies the same rule as updatedobdate to the to date: the date must be before the current
	 * moment, otherwise the old text and fields are kept.
	 */
	private void updatetodate() {
		Calendar calMonth = Calendar.getInstance();
		if (dateTimeTo.getTime().before(calMonth.getTime())) {
			toDate.setText(formatDateTime.format(dateTimeTo.getTime()));

			monthTo = dateTimeTo.get(Calendar.MONTH);
			yearTo = dateTimeTo.get(Calendar.YEAR);
			dayTo = dateTimeTo.get(Calendar.DAY_OF_MONTH);
		} else {
			showDialog("Date can not be greater than todays date");
		}
	}
	/**
	 * Routes clicks from the date boxes, the search button, the back layout and the filter toggle
	 * registered in onCreate.
	 */
	@Override
	public void onClick(View v) {
		if(v==fromDate){
			// An empty box opens the picker at dateTimeFrom, which starts at today; otherwise the
			// picker opens at the last accepted date.
			if(fromDate.getText().toString().length()==0){
				new DatePickerDialog(SelectCustomers.this, fromdate, dateTimeFrom.get(java.util.Calendar.YEAR),
						dateTimeFrom.get(java.util.Calendar.MONTH),
						dateTimeFrom.get(java.util.Calendar.DAY_OF_MONTH)).show();	
			}else{
				new DatePickerDialog(SelectCustomers.this, fromdate, yearFrom,monthFrom, dayFrom).show();
			}

		}
		if(v==toDate){
			if(toDate.getText().toString().length()==0){
				new DatePickerDialog(SelectCustomers.this, todate, dateTimeTo.get(java.util.Calendar.YEAR),
						dateTimeTo.get(java.util.Calendar.MONTH),
						dateTimeTo.get(java.util.Calendar.DAY_OF_MONTH)).show();	
			}else{
				new DatePickerDialog(SelectCustomers.this, todate, yearTo,monthTo, dayTo).show();
			}

		}
		if (v == searchButton) {
			// A search needs at least one of the from date, the to date or the search text to be
			// non-blank.
			if (fromDate.getText().toString().trim().length() == 0
					&& toDate.getText().toString().trim().length() == 0
					&& searchTitle.getText().toString().trim().length() == 0) {

				showDialog("Please select one of the search criteria first");
			} else {
				new processCustomer().execute("");
			}
		}
		if (v == backLayout) {
			onBackPressed();
		}
		// Toggles the filter panel; a successful search also hides it.
		if (v == searchHeight) {
			if (filterLayout.getVisibility() == View.GONE) {
				filterLayout.setVisibility(View.VISIBLE);
			} else {
				filterLayout.setVisibility(View.GONE);
			}
		}
	}

}
