/*
 * Shows a summary of a booked appointment and hosts a slide-down menu that leads to the app's
 * other screens. The summary lists the service names joined together, plus the date label and time
 * of the first slot, all read from the JSON "slotRequest" intent extra. onCreate parses the login
 * record from shared preferences into loginResponse, and each menu action and background task
 * takes its business, executive and role IDs from it. Menu items either open a screen directly or
 * start an AsyncTask. Each task shows a progress dialog, calls a SOAP method through UtilMethods
 * with a JSON payload on a worker thread, then on the UI thread shows an error dialog or starts
 * the next screen with the response.
 */
package com.eltedex.bzn.saloon.AppointmentSummary.ui;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.membership.dto.GetMembership;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.myaccount.ui.MyAccount;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.notification.dto.FetchNotifications;
import com.eltedex.bzn.notification.dto.NotificationResponse;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.payments.dto.GetPaymentResponse;
import com.eltedex.bzn.payments.dto.GetPaymentsRequest;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.saloon.selectTiminig.dto.BookTimeSlotRequest;
import com.eltedex.bzn.saloon.selectTiminig.dto.TimeSlots;
import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AppointmentSummery extends Activity implements View.OnClickListener {
	OptionAdapter oAdpt;
	ListView menuList;
	ImageView menuOption, backarrow, notifications;
	RelativeLayout containerLayout, cancel_layout, change_layout;
	/**
	 * Read from the "notification" intent extra; Bundle.getInt gives 0 when the key is absent.
	 */
	int notification;
	TextView servicename, date, time;
	/**
	 * Set true in onPreExecute and back to false at the end of onPostExecute by most of the tasks
	 * below, so it is true while one of them is running.
	 */
	boolean checkThread = false;
	BookTimeSlotRequest slotRequest;
	/**
	 * Both lists start empty so they have a value if the intent parse in onCreate throws before
	 * assigning them.
	 */
	ArrayList<ServiceListResponse> servicesRequest = new ArrayList<ServiceListResponse>();
	ArrayList<TimeSlots> timeSlotsRequest = new ArrayList<TimeSlots>();
	int businessId = 0, customerId = 0, storeId = 0;
	/**
	 * servicenameString must start empty because setInitialValues treats an empty string as "no
	 * name added yet". response holds the raw login JSON, which several tasks forward to the next
	 * screen; password comes from the intent and is forwarded the same way.
	 */
	String servicenameString = "", response, password;
	/**
	 * Parsed once from response in onCreate; every menu branch and task reads IDs and links from
	 * it.
	 */
	LoginResponse loginResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appointmentsummery);

		// Same private preferences file in which the login record is stored under the "is_pos"
		// key.
		SharedPreferences preferences = getSharedPreferences(
				"EltedexBuzPrefs", Activity.MODE_PRIVATE);
		// getExtras() is dereferenced directly, so this screen must be launched with an intent
		// that carries extras.
		password = getIntent().getExtras().getString("password");
		// With no stored value this is null; Gson returns null for a null string, leaving
		// loginResponse null.
		response = preferences.getString("is_pos", null);
		loginResponse = new Gson().fromJson(response, LoginResponse.class);

		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);
		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		// Tapping anywhere on the content area closes an open menu; returning false lets the touch
		// still reach the views underneath.
		containerLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}

				return false;
			}
		});

		notifications = (ImageView) findViewById(R.id.notification);
		notifications.setOnClickListener(this);

		menuList = (ListView) findViewById(R.id.menuList);
		// dpToPx(0) is 0 on every density, so the menu rows have no divider.
		menuList.setDividerHeight(dpToPx(0));
		// Must run after menuList is found, because listView sets the adapter and click listener
		// on it.
		listView();

		backarrow = (ImageView) findViewById(R.id.backarrow);
		backarrow.setOnClickListener(this);

		notification = getIntent().getExtras().getInt("notification");

		// The same JSON extra is parsed once per field, each time into a new BookTimeSlotRequest.
		// Any exception in this block is logged and swallowed, so fields assigned before it keep
		// their values and the rest keep their defaults.
		try {
			servicesRequest = new Gson().fromJson(getIntent().getExtras()
					.getString("slotRequest"), BookTimeSlotRequest.class)
					.getServices();
			timeSlotsRequest = new Gson().fromJson(getIntent().getExtras()
					.getString("slotRequest"), BookTimeSlotRequest.class)
					.getTimeSlots();
			businessId = new Gson().fromJson(getIntent().getExtras()
					.getString("slotRequest"), BookTimeSlotRequest.class)
					.getBusinessId();
			customerId = new Gson().fromJson(getIntent().getExtras()
					.getString("slotRequest"), BookTimeSlotRequest.class)
					.getCustomerId();
			storeId = new Gson().fromJson(getIntent().getExtras().getString(
					"slotRequest"), BookTimeSlotRequest.class).getStoreId();

			slotRequest.setBusinessId(businessId);
			slotRequest.setCustomerId(customerId);
			slotRequest.setStoreId(storeId);
			slotRequest.setServices(servicesRequest);
			slotRequest.setTimeSlots(timeSlotsRequest);
		} catch (Exception e) {
			Log.e("Exception", "Exc = " + e.toString());
			Log.e("size", "servicesRequest is : " + servicesRequest.size());
			Log.e("size", "timeSlotsRequest is : " + timeSlotsRequest.size());
		}

		servicename = (TextView) findViewById(R.id.servicename);
		date = (TextView) findViewById(R.id.date);
		time = (TextView) findViewById(R.id.time);
		cancel_layout = (RelativeLayout) findViewById(R.id.cancel_layout);
		change_layout = (RelativeLayout) findViewById(R.id.change_layout);

		// Runs last because it writes into the TextViews found just above.
		setInitialValues();
	}

	/**
	 * The argument is taken as dp and the result is in pixels, truncated toward
	 * zero. At density 2.0, 10 gives 20; 0 always gives 0.
	 */
	public int dpToPx(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				metrics);
		return px;
	}

	/**
	 * Builds one row per string from getMenuList and also stores that array in the shared
	 * ApplicationConstant.INSTANCE.MENUARRAY. Clicks are dispatched on the row's label, compared
	 * ignoring case, so a label that matches no branch does nothing. Every click first checks for
	 * a network connection, and the menu is hidden before any action runs.
	 */
	public void listView() {
		final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		UtilMethods u = UtilMethods.INSTANCE;
		ApplicationConstant.INSTANCE.MENUARRAY = u.getMenuList(this);
		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
			ListValues values = new ListValues();
			values.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(values);
		}

		oAdpt = new OptionAdapter(AppointmentSummery.this, listValues);
		menuList.setAdapter(oAdpt);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (UtilMethods.INSTANCE.isNetworkAvailable(AppointmentSummery.this)) {
					menuList.setVisibility(View.GONE);
					if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Commerce")) {
						new processMembership().execute("");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Payments")) {
						// Only calls the server when the login record reports at least one
						// payment; with 0 the user sees a dialog and no request is made.
						if (loginResponse.getTotalPayments() > 0) {
							new processPayments().execute("");
						} else {
							showDialog("No payment history available");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Requests")) {
						// "no" is sent as the request's today value and "all" is passed on to the
						// list screen as "requestFor".
						new processRequests().execute("no", "all");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("WebPlus")) {
						new processnewWebPage().execute("");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("FB Page")) {
						// A link that is null, empty or only whitespace counts as missing, so the
						// task is not started.
						if (loginResponse.getFbLink() != null
								&& loginResponse.getFbLink().trim().length() > 0) {
							new processFbdetail().execute();
						} else {
							showDialog("FB page has not been created for your business");
						}

					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Page")) {
						if (loginResponse.getePageLink() != null
								&& loginResponse.getePageLink().trim().length() > 0) {
							// Opens the stored link in whatever app handles ACTION_VIEW for that
							// URI; no server call is made.
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(loginResponse.getePageLink()));
							startActivity(i);
						} else {
							showDialog("E page has not been created for your business");
						}

					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Tutorial")) {
						Intent i = new Intent(AppointmentSummery.this,
								GiflistActivity.class);
						startActivity(i);

					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("My Account")) {
						Intent i = new Intent(AppointmentSummery.this,
								MyAccount.class);
						startActivity(i);

					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Add Product")) {
						Intent i = new Intent(AppointmentSummery.this,
								AddItem_Popup.class);
						startActivity(i);

					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Invoices")) {
						new processInvoices().execute("");
					}
				} else {
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}
		});
	}

	/**
	 * Builds a dialog with one button from the oneactiondialog layout. Both OK and the close icon
	 * dismiss it, and because it is not cancelable, Back does not. The fonts are loaded from
	 * assets again on every call. The transparent ColorDrawable(0) background lets the layout's
	 * own shape show instead of the default window frame.
	 */
	public void showDialog(String message) {
		Typeface typefaceMedium = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface typefaceRegular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(AppointmentSummery.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView titleTV = (TextView) dialog.findViewById(R.id.title);
		titleTV.setText("Eltedex");
		titleTV.setTypeface(typefaceMedium);
		TextView msgTV = (TextView) dialog.findViewById(R.id.message);
		msgTV.setText(message);
		msgTV.setTypeface(typefaceRegular);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(typefaceRegular);
		positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView closeIV = (ImageView) dialog.findViewById(R.id.closeButton);
		closeIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Joins service names with a comma and no space, e.g. "Haircut" then "Shave" gives
	 * "Haircut,Shave". The names are appended to the field, so a second call would repeat them.
	 * Only the first time slot is shown, and get(0) requires the list to have at least one entry.
	 */
	private void setInitialValues() {
		for (ServiceListResponse s : servicesRequest) {
			if (servicenameString.length() == 0) {
				servicenameString = s.getServicename();
			} else {
				servicenameString = servicenameString + ","
						+ s.getServicename();
			}
		}
		servicename.setText(servicenameString);
		date.setText(timeSlotsRequest.get(0).getLable());
		time.setText(timeSlotsRequest.get(0).getTime());
	}

	/**
	 * The three checks are independent ifs. The menu icon toggles the list between VISIBLE and
	 * GONE, and the back arrow behaves like the system Back key.
	 */
	@Override
	public void onClick(View v) {
		if (v == notifications) {
			menuList.setVisibility(View.GONE);
			// The menu is closed before notifications are fetched so it is not left open behind
			// the progress dialog.
			new processNotifications().execute("");
		}
		if (v == menuOption) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			} else {
				menuList.setVisibility(View.VISIBLE);
			}
		}
		if (v == backarrow) {
			onBackPressed();
		}
	}

	/**
	 * Asks getBusinessMembership for the business's packages, sending the business id and role id.
	 * On success it opens the package list with the raw JSON.
	 */
	private class processMembership extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(
				AppointmentSummery.this);
		String responseMembership = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			// A transparent background drops the default window frame behind the progress dialog,
			// the same as in every task below.
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs on a worker thread; the fields it writes are read only in onPostExecute, which
			// AsyncTask runs on the UI thread after this returns.
			GetMembership membership = new GetMembership();
			membership.setBusinessId(loginResponse.getBusiness_id());
			membership.setRoleId(loginResponse.getExecutive_role());
			responseMembership = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessMembership",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(membership));
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			// soapConnection's network-error text is matched as a literal string. Any other text
			// is parsed as JSON, and a status of "failure" (any case) shows the server's message
			// instead of moving on.
			if (responseMembership
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				MembershipResponse response = new Gson().fromJson(
						responseMembership, MembershipResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					Intent i = new Intent(AppointmentSummery.this,
							PackageListScreen.class);
					// The unparsed JSON is passed on, so the next screen parses it again.
					i.putExtra("response", responseMembership);
					i.putExtra("execId", loginResponse.getExecutive_id());
					i.putExtra("businessid", loginResponse.getBusiness_id());
					startActivity(i);
				}
			}
		}
	}

	/**
	 * Fetches payments via getPayments for this business and executive, then opens the payments
	 * list with the raw response and both IDs.
	 */
	private class processPayments extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(
				AppointmentSummery.this);
		String responseRequest = "";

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
			GetPaymentsRequest fetchRequests = new GetPaymentsRequest();
			fetchRequests.setBusinessId(loginResponse.getBusiness_id());
			fetchRequests.setExecutiveId(loginResponse.getExecutive_id());
			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getPayments",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(fetchRequests));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseRequest
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				GetPaymentResponse requestResponse = new Gson().fromJson(
						responseRequest, GetPaymentResponse.class);
				if (requestResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestResponse.getMessage());
				} else {
					Intent i = new Intent(AppointmentSummery.this,
							PaymentsListScreen.class);
					i.putExtra("response", responseRequest);
					i.putExtra("executiveId", loginResponse.getExecutive_id());
					i.putExtra("businessId", loginResponse.getBusiness_id());
					startActivity(i);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches business requests via getBusinessRequests. execute must receive two strings:
	 * params[0] is sent as the today value and params[1] is the request type.
	 */
	private class processRequests extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(
				AppointmentSummery.this);
		String responseRequest = "";
		String type = "";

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
			FetchRequests fetchRequests = new FetchRequests();
			fetchRequests.setBusinessId(loginResponse.getBusiness_id());
			fetchRequests.setExecutiveId(loginResponse.getExecutive_id());
			fetchRequests.setToday(params[0]);
			// Stored in a field because onPostExecute runs on the UI thread and must forward it as
			// "requestFor".
			type = params[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessRequests",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(fetchRequests));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseRequest
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				RequestResponse requestResponse = new Gson().fromJson(
						responseRequest, RequestResponse.class);
				if (requestResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestResponse.getMessage());
				} else {
					Intent i = new Intent(AppointmentSummery.this,
							RequestListScreen.class);
					i.putExtra("response", responseRequest);
					// Here response is the activity's login JSON; this task has no field of that
					// name.
					i.putExtra("loginResponse", response);
					i.putExtra("requestFor", type);
					i.putExtra("executiveId", loginResponse.getExecutive_id());
					i.putExtra("businessId", loginResponse.getBusiness_id());
					i.putExtra("roleId", loginResponse.getExecutive_role());
					i.putExtra("business_name",
							loginResponse.getBusiness_name());
					startActivity(i);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches notifications via getBusinessNotifications starting at row number 0, then opens the
	 * notification list.
	 */
	private class processNotifications extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(
				AppointmentSummery.this);
		String responselist = "";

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
			FetchNotifications fetchRequests = new FetchNotifications();
			fetchRequests.setExecutiveId(loginResponse.getExecutive_id());
			fetchRequests.setBusinessId(loginResponse.getBusiness_id());
			fetchRequests.setRowNumber(0);
			responselist = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessNotifications",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(fetchRequests));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responselist
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				NotificationResponse notificationResponse = new Gson()
						.fromJson(responselist, NotificationResponse.class);
				if (notificationResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(notificationResponse.getMessage());
				} else {
					Intent i = new Intent(AppointmentSummery.this,
							NotificationListScreen.class);
					// The extra keys must match what NotificationListScreen reads, spelling
					// included.
					i.putExtra("loginReponse", response);
					i.putExtra("response", responselist);
					i.putExtra("execId", loginResponse.getExecutive_id());
					i.putExtra("businessId", loginResponse.getBusiness_id());
					i.putExtra("password", password);
					i.putExtra("roleId", loginResponse.getExecutive_role());
					// Tells the list screen that it was opened from this screen's notification
					// icon.
					i.putExtra("coming_from", "dashboard_icon");
					startActivity(i);

				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches the business's coupons via getCouponList using only the business id, and opens the
	 * coupon list with the raw response.
	 */
	private class processWebPageCounpons extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(
				AppointmentSummery.this);
		String responseCoupon = "";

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
			RequestCouponList requestFreeWebPage = new RequestCouponList();
			requestFreeWebPage.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getCouponList",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestFreeWebPage));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseCoupon
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse couponListResponse = new Gson().fromJson(
						responseCoupon, CouponListResponse.class);
				if (couponListResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(couponListResponse.getMessage());
				} else {
					Intent i = new Intent(AppointmentSummery.this,
							WebPageCouponList.class);
					i.putExtra("response", responseCoupon);
					i.putExtra("execId", loginResponse.getExecutive_id());
					i.putExtra("businessid", loginResponse.getBusiness_id());
					i.putExtra("password", password);
					i.putExtra("roleId", loginResponse.getExecutive_role());
					i.putExtra("businessName",
							loginResponse.getBusiness_name());
					startActivity(i);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Requests the invoice list via getInvoiceList with empty from and to dates. On success the
	 * response is stored with setInvoicePref rather than passed as an extra, and InvoiceList is
	 * started with no extras.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(
				AppointmentSummery.this);
		String responseInvoice = "";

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
			RequestInvoices requestInvoices = new RequestInvoices();
			requestInvoices.setBusinessId(loginResponse.getBusiness_id());
			requestInvoices.setExeccutiveId(loginResponse.getExecutive_id());
			requestInvoices.setFromDate("");
			requestInvoices.setToDate("");
			responseInvoice = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getInvoiceList",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestInvoices));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseInvoice
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				InvoiceResponse invoiceResponse = new Gson().fromJson(
						responseInvoice, InvoiceResponse.class);
				if (invoiceResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(invoiceResponse.getMessage());
				} else {
					Intent i = new Intent(AppointmentSummery.this,
							InvoiceList.class);
					UtilMethods.INSTANCE.setInvoicePref(AppointmentSummery.this,
							responseInvoice);
					startActivity(i);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Requests getFbPageDetail, reusing the RequestCouponList payload, which carries only the
	 * business id.
	 */
	private class processFbdetail extends AsyncTask<String, Void, Void> {
		/**
		 * This field shadows the activity's response. Inside this task, the login JSON is therefore
		 * read through AppointmentSummery.this.response.
		 */
		String response = "";
		private ProgressDialog Dialog = new ProgressDialog(AppointmentSummery.this);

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
			RequestCouponList requestFreeWebPage = new RequestCouponList();
			requestFreeWebPage.setBusinessId(loginResponse.getBusiness_id());
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getFbPageDetail",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestFreeWebPage));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (response.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				FbPageDetailResponse fbResponse = new Gson().fromJson(response,
						FbPageDetailResponse.class);
				if (fbResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(fbResponse.getMessage());
				} else {
					Intent i = new Intent(AppointmentSummery.this,
							FbDashBoardScreen.class);
					i.putExtra("fb_link", loginResponse.getFbLink());
					i.putExtra("responseLogin", AppointmentSummery.this.response);
					// Unlike the other tasks, this passes the parsed object instead of the raw
					// JSON, which only compiles if FbPageDetailResponse is Serializable or
					// Parcelable.
					i.putExtra("response", fbResponse);
					i.putExtra("execId", loginResponse.getExecutive_id());
					i.putExtra("businessid", loginResponse.getBusiness_id());
					i.putExtra("password", password);
					i.putExtra("roleId", loginResponse.getExecutive_role());
					i.putExtra("businessName",
							loginResponse.getBusiness_name());
					startActivity(i);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Requests getWebpageDetail with only the business id. The reply is parsed as a
	 * CouponListResponse just to read its status and message, then passed on unparsed to
	 * NewWebPageScreen.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(
				AppointmentSummery.this);
		String responseCoupon = "";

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
			RequestCouponList requestFreeWebPage = new RequestCouponList();
			requestFreeWebPage.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getWebpageDetail",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestFreeWebPage));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseCoupon
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse couponListResponse = new Gson().fromJson(
						responseCoupon, CouponListResponse.class);
				if (couponListResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(couponListResponse.getMessage());
				} else {
					Intent i = new Intent(AppointmentSummery.this,
							NewWebPageScreen.class);
					// response here is the activity's login JSON, because this class declares no
					// field with that name.
					i.putExtra("responseLogin", response);
					i.putExtra("response", responseCoupon);
					i.putExtra("execId", loginResponse.getExecutive_id());
					i.putExtra("businessid", loginResponse.getBusiness_id());
					i.putExtra("password", password);
					i.putExtra("roleId", loginResponse.getExecutive_role());
					i.putExtra("businessName",
							loginResponse.getBusiness_name());
					startActivity(i);
				}
			}
			checkThread = false;
		}
	}

}
