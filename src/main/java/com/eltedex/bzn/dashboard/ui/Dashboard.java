/*
 * Builds a grid of tiles from the stored login and routes each tile to a screen. onCreate reads
 * the intent extras, swaps in the login JSON from shared preferences, picks a label and icon set
 * by role and permission, appends store and KOT tiles, and may auto-open one tile for a
 * notification type. openItem maps a label either to a direct Intent or to one of five AsyncTasks.
 * Each task calls a SOAP web method, parses the JSON reply with Gson, and opens the next screen on
 * success or a dialog on failure. The checkThread flag is set while any task runs and blocks the
 * back arrow.
 */
package com.eltedex.bzn.dashboard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.dto.AnnouncementResponse;
import com.eltedex.bzn.announcement.dto.RequestAnnouncement;
import com.eltedex.bzn.announcement.ui.AnnouncementListScreen;
import com.eltedex.bzn.calllog.ui.CallLogListScreen;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.bg.GetProductsInBackground;
import com.eltedex.bzn.customerlist.dto.CustomerListRequest;
import com.eltedex.bzn.customerlist.dto.CustomerListResponse;
import com.eltedex.bzn.customerlist.ui.CustomerListScreen;
import com.eltedex.bzn.food.ui.OrderListScreen;
import com.eltedex.bzn.kot.ui.TableBooking;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.membership.dto.GetMembership;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.ui.MemshipListScreen;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.eltedex.bzn.registration.ui.WhiteListScreen;
import com.eltedex.bzn.reports.ui.ReportScreen;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.saloon.selectservices.ui.CustomerForm;
import com.eltedex.bzn.settings.ui.SettingsScreen;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The VRM hub opened from ProductDashboard: a grid of the business's tools (register, customers,
 * whitelist, reports, talk, web page, requests, call log, e-commerce). Each tile opens its screen,
 * the ones backed by the server after fetching the first data that screen needs.
 */
public class Dashboard extends Activity implements View.OnClickListener {
	/**
	 * response holds the login JSON (taken from prefs once onCreate has run); type is the
	 * notification type that may auto-open a tile.
	 */
	String response, password, type;
	/**
	 * countDash counts earlier visits; only a value of 0 lets the notification auto-open run.
	 */
	int businessId, executiveId, countDash;
	LoginResponse loginResponse;
	GridView dashGrid;
	TextView titleText;
	ImageView back;
	/**
	 * Grid tiles in display order; a tile's index in this list is the click position that the grid
	 * listener receives.
	 */
	ArrayList<GridObjectDashboard> gridObjects = new ArrayList<GridObjectDashboard>();
	/**
	 * True from a task's onPreExecute to the end of its onPostExecute; while it is set, the back
	 * arrow is ignored.
	 */
	boolean checkThread = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dashboard);

		// All six values come from one Bundle; a missing int extra reads as 0 and a missing string
		// extra as null.
		response = getIntent().getExtras().getString("response");
		type = getIntent().getExtras().getString("type");
		countDash = getIntent().getExtras().getInt("countDash");
		executiveId = getIntent().getExtras().getInt("execId");
		businessId = getIntent().getExtras().getInt("businessid");
		password = getIntent().getExtras().getString("password");

		// As on the other screens, the login JSON stored under "is_pos" is the one used; the
		// "response" extra is only the fallback.
		SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		response = prefs.getString("is_pos", response);
		// The role, store, KOT, reachable and order-count checks below all read this parsed
		// object.
		loginResponse = new Gson().fromJson(response, LoginResponse.class);
		// LoginScreen empties the local catalogue; it is filled again here, as on the register screen.
		new GetProductsInBackground(this);

		// One Typeface for the title; showDialog loads its own fonts on each call.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(tf);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// Role 521 is the sales executive, who also gets the smallest side menu
		// (UtilMethods.getMenuList): the support set, without customer data, reports or campaigns.
		// Anyone else sees Talk (and WebPlus) only when the login may create announcements;
		// without that right it is the announcement set, the full set less Talk and WebPlus.
		String[] labels;
		Integer[] icons;
		if (loginResponse.getExecutive_role() == 521) {
			labels = ApplicationConstant.INSTANCE.MENU_LIST_SUPPORT;
			icons = ApplicationConstant.INSTANCE.mThumbIds_support;
		} else if (loginResponse.getCan_create_announcement() != null
				&& loginResponse.getCan_create_announcement().equalsIgnoreCase("Y")) {
			labels = ApplicationConstant.INSTANCE.MENU_LIST_FULL;
			icons = ApplicationConstant.INSTANCE.mThumbIds_full;
		} else {
			labels = ApplicationConstant.INSTANCE.MENU_LIST_ANNOUNCEMENT;
			icons = ApplicationConstant.INSTANCE.mThumbIds_announcement;
		}
		// Icons and labels are read by the same index, so each icon array must be at least as long
		// as its label array.
		for (int i = 0; i < labels.length; i++) {
			gridObjects.add(new GridObjectDashboard(icons[i], labels[i]));
		}
		// The E-Commerce side of a business with an online store: new orders (appointments for
		// any category but Food) through CustomerForm and the order lists by period; with KOT
		// enabled, the tables of each order type.
		if (loginResponse.getStoreId() > 0) {
			// The category is matched ignoring case; a null category counts as not Food and gives
			// the appointment labels.
			boolean food = loginResponse.getBusinessCategory() != null && loginResponse.getBusinessCategory().equalsIgnoreCase("Food");
			String orders = food ? "Orders" : "Appointments";
			gridObjects.add(new GridObjectDashboard(R.drawable.ecommerce, food ? "Create Order" : "Create App."));
			// Each period word ends in a space so the label reads, for example, "Today's Orders";
			// openItem later picks these out by suffix and prefix.
			for (String period : new String[] { "Pending ", "Today's ", "Week's ", "Month's " }) {
				gridObjects.add(new GridObjectDashboard(R.drawable.ecommerce, period + orders));
			}
		}
		// The KOT tiles do not depend on storeId; their labels end in " Booking" or " Order",
		// which openItem sends to TableBooking.
		if (loginResponse.getKotEnabled() != null && loginResponse.getKotEnabled().equalsIgnoreCase("Y")) {
			gridObjects.add(new GridObjectDashboard(R.drawable.tablegreen, "Table Booking"));
			gridObjects.add(new GridObjectDashboard(R.drawable.tablegreen, "Takeaway Order"));
			gridObjects.add(new GridObjectDashboard(R.drawable.tablegreen, "Delivery Order"));
		}

		dashGrid = (GridView) findViewById(R.id.dashGrid);
		// The adapter and the click listener share the same list instance, so a clicked position
		// always maps to the tile that was drawn there.
		dashGrid.setAdapter(new GridAdapter(Dashboard.this, gridObjects));
		dashGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The label, not the position, decides the screen, so tiles can be reordered
				// without touching openItem.
				openItem(gridObjects.get(position).getItemName());
			}
		});

		// A notification of type register, announcement, report or settings comes through the
		// splash and ProductDashboard to here; it opens its screen on the first visit only
		// (countDash counts the earlier visits).
		if (savedInstanceState == null && countDash == 0 && type != null) {
			// The type is trimmed and matched ignoring case; any other type opens nothing.
			if (type.trim().equalsIgnoreCase("register")) {
				// openItem does not check that a matching tile exists, so "Talk" and "Reports"
				// open here whatever menu set the role received.
				openItem("Register");
			} else if (type.trim().equalsIgnoreCase("announcement")) {
				openItem("Talk");
			} else if (type.trim().equalsIgnoreCase("report")) {
				openItem("Reports");
			} else if (type.trim().equalsIgnoreCase("settings")) {
				// Settings has no tile and bypasses openItem, so it opens without the network
				// check.
				startActivity(new Intent(Dashboard.this, SettingsScreen.class));
			}
		}
	}

	/**
	 * Opens the screen of a grid label, matched ignoring case like the side menus.
	 */
	private void openItem(String label) {
		// Every tile first needs connectivity; without it only the dialog shows and no screen or
		// task starts.
		if (!UtilMethods.INSTANCE.isNetworkAvailable(Dashboard.this)) {
			showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
			return;
		}
		// Most branches match the whole label ignoring case, but the order and booking branches
		// use case-sensitive prefix and suffix tests.
		if (label.equalsIgnoreCase("Register")) {
			Intent intent = new Intent(Dashboard.this, RegistrationStartScreen.class);
			// Register gets only the login JSON and the password.
			intent.putExtra("response", response);
			intent.putExtra("password", password);
			startActivity(intent);
		} else if (label.equalsIgnoreCase("Customers")) {
			// "all" becomes the request type that processCustomer reads as params[0].
			new processCustomer().execute("all");
		} else if (label.equalsIgnoreCase("Whitelist")) {
			Intent intent = new Intent(Dashboard.this, WhiteListScreen.class);
			intent.putExtra("businessId", businessId);
			// Request code 5 routes this screen's result to the whitelist handling in
			// onActivityResult.
			startActivityForResult(intent, 5);
		} else if (label.equalsIgnoreCase("Reports")) {
			Intent intent = new Intent(Dashboard.this, ReportScreen.class);
			intent.putExtra("executiveId", executiveId);
			intent.putExtra("businessId", businessId);
			intent.putExtra("loginResponse", response);
			intent.putExtra("reportType", "REGISTRATION");
			intent.putExtra("durationType", "Weeks");
			intent.putExtra("password", password);
			startActivity(intent);
		} else if (label.equalsIgnoreCase("Talk")) {
			new processAnnouncements().execute("");
		} else if (label.equalsIgnoreCase("WebPlus")) {
			new processnewWebPage().execute("");
		} else if (label.equalsIgnoreCase("Requests")) {
			// Requests are fetched with the today flag "no" and the list type "all".
			new processRequests().execute("no", "all");
		} else if (label.equalsIgnoreCase("Call Log")) {
			Intent intent = new Intent(Dashboard.this, CallLogListScreen.class);
			intent.putExtra("response", response);
			intent.putExtra("password", password);
			startActivity(intent);
		} else if (label.equalsIgnoreCase("Create Order") || label.equalsIgnoreCase("Create App.")) {
			// This branch must stay ahead of the " Order" suffix test below, because "Create
			// Order" also ends with " Order" and would otherwise open TableBooking.
			Intent intent = new Intent(Dashboard.this, CustomerForm.class);
			intent.putExtra("password", password);
			startActivity(intent);
		} else if (label.endsWith(" Orders") || label.endsWith(" Appointments")) {
			// OrderListScreen's type is the period ("pending", "today", "week", "month") and count
			// the login's number of orders in it.
			String period = label.startsWith("Pending") ? "pending" : label.startsWith("Today") ? "today"
					: label.startsWith("Week") ? "week" : "month";
			// Example: "Week's Appointments" starts with "Week", so period is "week" and count is
			// getWeekOrder(); any label not starting with Pending, Today or Week falls through to
			// month.
			int count = period.equals("pending") ? loginResponse.getPendingOrder() : period.equals("today")
					? loginResponse.getTodayOrder() : period.equals("week") ? loginResponse.getWeekOrder() : loginResponse.getMonthOrder();
			Intent intent = new Intent(Dashboard.this, OrderListScreen.class);
			intent.putExtra("type", period);
			intent.putExtra("password", password);
			intent.putExtra("count", count);
			startActivity(intent);
		} else if (label.endsWith(" Booking") || label.endsWith(" Order")) {
			// TableBooking's order type is the first word: Table, Takeaway or Delivery.
			Intent intent = new Intent(Dashboard.this, TableBooking.class);
			// Example: "Takeaway Order" has its first space at index 8, so substring(0, 8) gives
			// "Takeaway".
			intent.putExtra("orderType", label.substring(0, label.indexOf(' ')));
			startActivity(intent);
		} else if (label.equalsIgnoreCase("E-Commerce")) {
			// E-Commerce is the only label that goes to processMembership.
			new processMembership().execute("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// WhiteListScreen: 5 is an accepted id, which goes on to register that customer; 7 carries
		// the server's refusal in the same extra; 6 is a cancel.
		if (requestCode == 5 && data != null) {
			if (resultCode == 5) {
				Intent intent = new Intent(Dashboard.this, RegistrationScreen.class);
				intent.putExtra("businessId", businessId);
				intent.putExtra("execId", executiveId);
				intent.putExtra("response", response);
				intent.putExtra("password", password);
				intent.putExtra("mobile", "");
				intent.putExtra("email", "");
				// The accepted id comes back under "whitelistId" and is forwarded under
				// "whiteListId"; mobile and email go as empty strings.
				intent.putExtra("whiteListId", data.getExtras().getString("whitelistId"));
				intent.putExtra("comingFrom", "Dashboard");
				startActivity(intent);
			} else if (resultCode == 7) {
				showDialog(data.getExtras().getString("whitelistId"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back && !checkThread) {
			onBackPressed();
		}
	}

	/**
	 * Shows a one-button dialog that cannot be cancelled with back; both OK and the close icon
	 * only dismiss it.
	 */
	public void showDialog(String msg) {
		Typeface tfMR = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface tfRR = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(Dashboard.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		// ColorDrawable(0) is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(tfMR);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(tfRR);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(tfRR);
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Fetches the first page of customers of the given request type and opens the customer list
	 * with it, as the report tiles do.
	 */
	private class processCustomer extends AsyncTask<String, Void, Void> {
		/**
		 * Each task builds its own progress dialog when it is constructed, which happens on the UI
		 * thread inside openItem.
		 */
		private ProgressDialog Dialog = new ProgressDialog(Dashboard.this);
		String responselist = "";
		String requestType = "";

		@Override
		protected void onPreExecute() {
			// Because the dialog cannot be cancelled, the user stays on it until onPostExecute
			// dismisses it.
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			// All five tasks set this flag here and clear it as the last step of onPostExecute.
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			// requestType is kept on the task so onPostExecute can pass it on to
			// CustomerListScreen.
			requestType = params[0];
			CustomerListRequest customerListRequest = new CustomerListRequest();
			// Role 511 sends its own executive id as the business id, as the other lists do.
			if (loginResponse.getExecutive_role() == 511) {
				customerListRequest.setBusiness_id(executiveId);
				customerListRequest.setExecutive_id(0);
			} else {
				customerListRequest.setBusiness_id(businessId);
				customerListRequest.setExecutive_id(executiveId);
			}
			customerListRequest.setExecutive_password(password);
			customerListRequest.setKeyword("");
			customerListRequest.setRequestType(requestType);
			// The request asks for page "0" with an empty keyword.
			customerListRequest.setPageNumber("0");
			// This runs off the UI thread; the returned string is either the reply JSON or the
			// exact network-error sentence that onPostExecute tests first.
			responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getCustomerList", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(customerListRequest));
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			Dialog.dismiss();
			// The error sentence is not JSON, so it is checked, ignoring case, before any parsing.
			if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				// Any other reply is parsed; a status of "failure" in any case shows the server's
				// message, and every other status counts as success.
				CustomerListResponse customerListResponse = new Gson().fromJson(responselist, CustomerListResponse.class);
				if (customerListResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(customerListResponse.getMessage());
				} else {
					Intent intent = new Intent(Dashboard.this, CustomerListScreen.class);
					intent.putExtra("coming_from", "dashboard_icon");
					intent.putExtra("response", response);
					// The raw first page is passed on as "responselist", together with the login
					// JSON, the ids, the password and the request type.
					intent.putExtra("responselist", responselist);
					intent.putExtra("execId", executiveId);
					intent.putExtra("businessid", businessId);
					intent.putExtra("password", password);
					intent.putExtra("requestType", requestType);
					startActivity(intent);
				}
			}
			// Cleared after either outcome, so the back arrow works again.
			checkThread = false;
		}
	}

	/**
	 * Loads the announcements and opens their list, from which new ones are created when the
	 * reply allows it.
	 */
	private class processAnnouncements extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(Dashboard.this);
		String responseAnnouncements = "";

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
			RequestAnnouncement request = new RequestAnnouncement();
			request.setBusiness_id(businessId);
			request.setExecutive_id(executiveId);
			request.setExecutive_role(loginResponse.getExecutive_role());
			request.setExecutive_password(password);
			responseAnnouncements = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getAnnouncements", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			Dialog.dismiss();
			if (responseAnnouncements.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				// Only the status and message are read here; the whole raw reply goes on as
				// "response".
				AnnouncementResponse announcementResponse = new Gson().fromJson(responseAnnouncements, AnnouncementResponse.class);
				if (announcementResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(announcementResponse.getMessage());
				} else {
					Intent intent = new Intent(Dashboard.this, AnnouncementListScreen.class);
					intent.putExtra("response", responseAnnouncements);
					intent.putExtra("loginResponse", response);
					intent.putExtra("execId", executiveId);
					intent.putExtra("businessid", businessId);
					intent.putExtra("password", password);
					intent.putExtra("roleId", loginResponse.getExecutive_role());
					// The login's reachable count is forwarded as the total number of recipients.
					intent.putExtra("totalRecipients", loginResponse.getReachable());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches "getWebpageDetail" and opens the web page screen with the raw reply, as the side
	 * menus do.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(Dashboard.this);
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
			RequestCouponList request = new RequestCouponList();
			// The business id is the only value set on this request.
			request.setBusinessId(businessId);
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getWebpageDetail", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			Dialog.dismiss();
			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				// The reply is parsed as a coupon list only to read its status and message; the
				// raw JSON goes on unchanged.
				CouponListResponse couponList = new Gson().fromJson(responseCoupon, CouponListResponse.class);
				if (couponList.getStatus().equalsIgnoreCase("failure")) {
					showDialog(couponList.getMessage());
				} else {
					Intent intent = new Intent(Dashboard.this, NewWebPageScreen.class);
					intent.putExtra("responseLogin", response);
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", executiveId);
					intent.putExtra("businessid", businessId);
					intent.putExtra("password", password);
					intent.putExtra("roleId", loginResponse.getExecutive_role());
					intent.putExtra("businessName", loginResponse.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches the requests and opens their list. params[0] is the today flag, params[1] the list
	 * type passed on as "requestFor".
	 */
	private class processRequests extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(Dashboard.this);
		String responseRequest = "";
		String requestFor = "";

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
			FetchRequests request = new FetchRequests();
			request.setBusinessId(businessId);
			request.setExecutiveId(executiveId);
			request.setToday(params[0]);
			requestFor = params[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getBusinessRequests", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			Dialog.dismiss();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				// On success the raw reply and the list type from params[1] go to
				// RequestListScreen.
				RequestResponse reqResponse = new Gson().fromJson(responseRequest, RequestResponse.class);
				if (reqResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(reqResponse.getMessage());
				} else {
					Intent intent = new Intent(Dashboard.this, RequestListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("loginResponse", response);
					intent.putExtra("requestFor", requestFor);
					intent.putExtra("executiveId", executiveId);
					intent.putExtra("businessId", businessId);
					intent.putExtra("roleId", loginResponse.getExecutive_role());
					intent.putExtra("business_name", loginResponse.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches the business's memberships and opens the membership list, or the package list when
	 * it has no memberships (the E-Commerce entry).
	 */
	private class processMembership extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(Dashboard.this);
		String responseMembership = "";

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
			GetMembership membership = new GetMembership();
			membership.setBusinessId(businessId);
			membership.setRoleId(loginResponse.getExecutive_role());
			responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getBusinessMembership", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(membership));
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			Dialog.dismiss();
			if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				// A "failure" status shows its message; otherwise the membership list below
				// decides which screen opens.
				MembershipResponse memResponse = new Gson().fromJson(responseMembership, MembershipResponse.class);
				if (memResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(memResponse.getMessage());
				} else {
					// A business with wallet memberships manages them on MemshipListScreen; the
					// side menus' E-Commerce keeps opening the packages and offers.
					boolean memberships = memResponse.getMemberships() != null && memResponse.getMemberships().size() > 0;
					// Example: a reply with two memberships opens MemshipListScreen; a null or
					// empty list opens PackageListScreen with the same extras.
					Intent intent = new Intent(Dashboard.this, memberships ? MemshipListScreen.class : PackageListScreen.class);
					intent.putExtra("response", responseMembership);
					intent.putExtra("execId", executiveId);
					intent.putExtra("businessid", businessId);
					// Only the raw reply and the two ids are forwarded; the password is not passed
					// on.
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}
}
