/*
 * Shows a business's orders or appointments as a list, loaded for the period named by the "type"
 * extra, and offers a slide-out menu that opens other business screens. onCreate reads the login
 * JSON from shared preferences, sets the title and empty-state text from the business category,
 * and starts processGetAppointments, which queries by date range and fills the list through
 * OrderAdapter. In the "today" view, arrows move the shared current Calendar by one day and
 * reload. Menu entries and the notification icon each run an AsyncTask that blocks with a progress
 * dialog, calls a SOAP service off the UI thread, then shows the server's message or opens the
 * matching screen.
 */
package com.eltedex.bzn.food.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.eltedex.bzn.food.dto.AppointmentListResponse;
import com.eltedex.bzn.food.dto.OrderListResponse;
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
import com.eltedex.bzn.saloon.selectservices.dto.Appointments;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class OrderListScreen extends Activity implements OnClickListener{

	/**
	 * Adapter for the slide-out menu, rebuilt by listView() from the current menu labels.
	 */
	OptionAdapter oAdpt;
	ListView menuList;
	ListView listView;
	/**
	 * Not assigned in the shown code; the appointment task parses into its own local of a
	 * different type.
	 */
	OrderListResponse listResponse;
	/**
	 * Raw login JSON read from the "is_pos" preference; kept as a string so it can be forwarded
	 * unchanged to other screens as an extra.
	 */
	String response;
	String password;
	/**
	 * Parsed from response in onCreate; every task reads business id, executive id, role and
	 * category from it, so it must be set before any task runs.
	 */
	LoginResponse loginResponse;
	/**
	 * Raised in onPreExecute and lowered in onPostExecute by every task except processMembership,
	 * so it is true while one of those requests is in flight.
	 */
	boolean checkThread = false;
	ImageView menuOption,notification;
	RelativeLayout containerLayout;
	DisplayMetrics metrics = new DisplayMetrics();
	int count;
	int screenWidth;
	/**
	 * Period and filter key from the launching intent; substring tests on it ("pending", "week",
	 * "month", "today") pick the title, the date flipper and the query range.
	 */
	private String type;
	TextView noAppointment,titleText;
	Map<String,String> userInfo;
	ImageView leftSwipe,rightSwipe;
	int iType;
	RelativeLayout dateFlipper;
	TextView dateSelected;
	/**
	 * Date the list is queried for. Set in onCreate only for "today"; otherwise
	 * processGetAppointments creates it on first run. It is mutated in place by the swipe arrows
	 * and by the month and week range code.
	 */
	Calendar current;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderlist_layout);

		// getExtras() must be non-null and carry "type": type is dereferenced later without a null
		// check.
		type = getIntent().getExtras().getString("type");
		password = getIntent().getExtras().getString("password");
		count = getIntent().getExtras().getInt("count");
		SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs",Context.MODE_PRIVATE);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// The login reply was stored as JSON under "is_pos"; if that key is absent, gson gets null
		// and loginResponse is null, and the category check below throws.
		response = prefs.getString("is_pos",null);
		Gson gson = new Gson();
		loginResponse = gson.fromJson(response,LoginResponse.class);
		noAppointment = (TextView) findViewById(R.id.noOrderText);
		// Exact, case-insensitive match on "Food" picks order wording; every other category gets
		// appointment wording.
		if (loginResponse.getBusinessCategory().equalsIgnoreCase("Food")) {
			noAppointment.setText("No orders available");
		} else {
			noAppointment.setText("No appointments available");
		}
		// Hidden until processGetAppointments reports an empty or failed result.
		noAppointment.setVisibility(View.GONE);
		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		// Tapping the page body closes the menu. menuList is assigned a few lines below, but the
		// listener reads it only when a touch arrives, after onCreate has finished.
		containerLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(menuList.getVisibility() == View.VISIBLE)
				{
					menuList.setVisibility(View.GONE);
				}
				// Returning false leaves the touch unconsumed, so normal scrolling and clicks
				// still reach the views.
				return false;
			}
		});

		menuList = (ListView) findViewById(R.id.menuList);
		// dpToPx(0f) is 0 px, so menu rows show no divider.
		menuList.setDividerHeight(dpToPx(0f));
		// Must follow the menuList lookup above, because listView() attaches the adapter and click
		// handler to it.
		listView();
		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);

		notification = (ImageView) findViewById(R.id.notification);
		notification.setOnClickListener(this);

		dateFlipper = (RelativeLayout) findViewById(R.id.dateFlipper);
		dateSelected = (TextView) findViewById(R.id.dateSelected);
		titleText = (TextView) findViewById(R.id.titleText);

		userInfo = new HashMap<String,String>();
		// Every value is prefixed with "" so a null preference or id becomes the text "null"
		// instead of a null map entry.
		userInfo.put("Busines Name", "" + prefs.getString("businessName", null));
		userInfo.put("BusinessId", "" + loginResponse.getBusiness_id());
		userInfo.put("Executive_Id", "" + loginResponse.getExecutive_id());
		// The first matching substring wins, so a type containing both "pending" and "today" gets
		// the pending title.
		if (loginResponse.getBusinessCategory().contains("Food")) {
			if(type.contains("pending")){
				titleText.setText("Pending Orders");
			}
			else if (type.contains("week")) {
				titleText.setText("Week's Orders");
			} 
			else if (type.contains("month")) {
				titleText.setText("Month's Orders");
			} 
			else if (type.contains("today")) {
				titleText.setText("Today's Orders");
			} else {
				titleText.setText("All Orders");
			}
			FlurryAgent.logEvent("Order List screen -", userInfo);
		} else if (!loginResponse.getBusinessCategory().contains("Food")) {
			if(type.contains("pending")){
				titleText.setText("Pending Appointments");
			}
			else if (type.contains("week")) {
				titleText.setText("Week's Appointments");
			} 
			else if (type.contains("month")) {
				titleText.setText("Month's Appointments");
			} 
			else if (type.contains("today")) {
				titleText.setText("Today's Appointments");
			} else {
				titleText.setText("All Appointments");
			}
			FlurryAgent.logEvent("Appointment List screen -", userInfo);
		}

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(menuList.getVisibility() == View.VISIBLE)
				{
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		leftSwipe = (ImageView) findViewById(R.id.leftSwipe);
		leftSwipe.setOnClickListener(OrderListScreen.this);

		rightSwipe = (ImageView) findViewById(R.id.rightSwipe);
		rightSwipe.setOnClickListener(OrderListScreen.this);

		// Only the daily view gets the date flipper; current starts at the present moment and is
		// shown as "day Month year" via getMonthName.
		if(type.contains("today")){
			dateFlipper.setVisibility(View.VISIBLE);
			current = Calendar.getInstance();
			dateSelected.setText(current.get(Calendar.DATE)+" "+getMonthName(current.get(Calendar.MONTH))+" "+current.get(Calendar.YEAR));
		}
		// Initial load; it runs after current may have been set above, because the task reads
		// current to build its range.
		new processGetAppointments().execute("");
	}


	/**
	 * Sorts the given list in place into descending date_added order and returns that same list.
	 * Comparing obj2 to obj1 reverses natural order, so if date_added values compare as x before
	 * y, y is placed first. A comparison that throws, such as on a missing date, is logged and
	 * treated as equal (0), so that pair keeps no defined order instead of aborting the sort.
	 */
	private ArrayList<Appointments> sortRequests(ArrayList<Appointments> requestResponse) {
		Collections.sort(requestResponse, new Comparator<Appointments>() {
			@Override
			public int compare(Appointments obj1, Appointments obj2) {
				int status = 0;
				try {
					status = obj2.getDate_added().compareTo(obj1.getDate_added());
				} catch (Exception e) {
					Log.e("Exception", "Sort Exception = " + e.toString());
				}
				return status;
			}
		});
		return requestResponse;
	}

	/**
	 * Converts density-independent pixels to pixels with the display's density, truncating toward
	 * zero: 10 dp on a 1.5 density screen gives 15 px, and 0 dp always gives 0.
	 */
	public int dpToPx(float dp){
		Resources resources = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,resources.getDisplayMetrics());
		return (int) px;
	}

	/**
	 * Fills the slide-out menu from UtilMethods.getMenuList and stores the labels in the shared
	 * ApplicationConstant.INSTANCE.MENUARRAY, so other code reading that array sees this screen's
	 * list. Clicks dispatch on the label text, not on position, so reordering labels keeps their
	 * actions.
	 */
	public void listView()
	{
		final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(OrderListScreen.this);
		for(int i = 0;i<ApplicationConstant.INSTANCE.MENUARRAY.length;i++)
		{
			ListValues values = new ListValues();
			values.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(values);
		}
		oAdpt = new OptionAdapter(OrderListScreen.this, listValues);
		menuList.setAdapter(oAdpt);
		menuList.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Every menu action needs the network; without it the menu stays open and the
				// dialog shown finishes this screen when dismissed.
				if(UtilMethods.INSTANCE.isNetworkAvailable(OrderListScreen.this))
				{
					menuList.setVisibility(View.GONE);
					// Labels are matched case-insensitively; a label with no branch below only
					// closes the menu.
					if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce"))
					{
						new processMembership().execute("");
					}
					else 
						if(listValues.get(position).getMenuValue().equalsIgnoreCase("Payments"))
						{
							// The payments request is skipped when the login reply reports zero or
							// fewer payments, avoiding a call that would return an empty list.
							if(loginResponse.getTotalPayments()> 0)
							{
								new processPayments().execute("");
							}
							else
							{
								showDialog("No payment history available");
							}
						}
						else
							if(listValues.get(position).getMenuValue().equalsIgnoreCase("Requests"))
							{
								// First argument is the "today" flag sent to the server, second is
								// the list kind that processRequests forwards to the next screen
								// as "requestFor".
								new processRequests().execute("no","all");
							}
							else
								if(listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus"))
								{
									new processnewWebPage().execute("");
								}
								else
									if(listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page"))
									{
										// A null, empty or whitespace-only link counts as no FB
										// page, so no request is made.
										if(loginResponse.getFbLink() !=null && loginResponse.getFbLink().trim().length()>0)
										{
											new processFbdetail().execute();
										}
										else
										{
											showDialog("FB page has not been created for your business");
										}

									}
									else
										if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page"))
										{
											// Opens the E-Page link in whatever app handles the
											// URI; a blank link shows a message instead.
											if(loginResponse.getePageLink() != null && loginResponse.getePageLink().trim().length()> 0)
											{
												Intent	call = new Intent(Intent.ACTION_VIEW);
												call.setData(Uri.parse(loginResponse.getePageLink()));
												startActivity(call);
											}
											else
											{
												showDialog("E page has not been created for your business");
											}
										}
										else
											if(listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial"))
											{

												Intent navigate = new Intent(OrderListScreen.this, GiflistActivity.class);
												startActivity(navigate);
											}
											else
												if(listValues.get(position).getMenuValue().equalsIgnoreCase("My Account"))
												{
													Intent navigate = new Intent(OrderListScreen.this, MyAccount.class);
													startActivity(navigate);
												}
												else
													if(listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product"))
													{
														Intent navigate = new Intent(OrderListScreen.this, AddItem_Popup.class);
														startActivity(navigate);
													}
													else
														if(listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices"))
														{
															new processInvoices().execute("");
														}
				}
				else
				{
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}		
		});
	}

	/**
	 * Starts a Flurry analytics session for this screen; onStop ends it, so the two must stay
	 * paired across visibility changes.
	 */
	protected void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(OrderListScreen.this,"YOUR_FLURRY_API_KEY"); 
		FlurryAgent.onPageView();
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(OrderListScreen.this);
	}

	/**
	 * Shows a one-button, non-cancelable dialog with the given text. Both OK and the close icon
	 * dismiss it; only the exact no-internet text or "No Record Found" (compared
	 * case-insensitively) also finish the activity. The shorter "Please check network connection
	 * and try again." text does not match, so that error leaves the screen open.
	 */
	public void showDialog(final String msg)
	{
		Typeface tfb = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		// A fresh Dialog is built on each call; several calls in a row stack several dialogs.
		final Dialog dialog = new Dialog(OrderListScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Acme Biz");
		title.setTypeface(tfb);
		TextView text = (TextView) dialog.findViewById(R.id.message);
		text.setText(msg);
		text.setTypeface(tf);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(tf);
		positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
				{
					finish(); 
				}
				if(msg.equalsIgnoreCase("No Record Found"))
				{
					finish();
				}

			}
		});
		ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
				{
					finish();
				}
				if(msg.equalsIgnoreCase("No Record Found"))
				{
					finish();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Handles the menu button, notification icon and date arrows. The menu button toggles the
	 * menu; the notification icon closes it and fetches notifications.
	 */
	@Override
	public void onClick(View source) {
		if(source == menuOption)
		{
			if(menuList.getVisibility() == View.VISIBLE)
			{
				menuList.setVisibility(View.GONE);
			}
			else
			{
				menuList.setVisibility(View.VISIBLE);
			}
		}
		if(source == notification)
		{
			menuList.setVisibility(View.GONE);
			new processNotifications().execute("");
		}

		// The arrows exist only in the "today" layout, where onCreate set current, so current is
		// not null here.
		if(source == leftSwipe)
		{
			// Steps one day back: clear() resets every field, including time of day to midnight,
			// and day-of-year plus year are set again. The lenient Calendar rolls across year
			// ends: day-of-year 1 minus one is 0, which resolves to the last day of the previous
			// year.
			int nDateOfYear=current.get(Calendar.DAY_OF_YEAR);
			int year = current.get(Calendar.YEAR);
			current.clear();
			current.set(Calendar.DAY_OF_YEAR, nDateOfYear-1);
			current.set(Calendar.YEAR, year);
			dateSelected.setText(current.get(Calendar.DATE)+" "+getMonthName(current.get(Calendar.MONTH))+" "+current.get(Calendar.YEAR));
			new processGetAppointments().execute("");
		}
		else if(source == rightSwipe)
		{
			// Same steps forward; day-of-year past the year's length, such as 366 in a 365-day
			// year, rolls into the first day of the next year.
			int nDateOfYear=current.get(Calendar.DAY_OF_YEAR);
			int year = current.get(Calendar.YEAR);
			current.clear();
			current.set(Calendar.DAY_OF_YEAR, nDateOfYear+1);
			current.set(Calendar.YEAR, year);
			dateSelected.setText(current.get(Calendar.DATE)+" "+getMonthName(current.get(Calendar.MONTH))+" "+current.get(Calendar.YEAR));
			new processGetAppointments().execute("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 3 from a screen started here means the data changed: the list reloads and
		// the refresh preference is set.
		if(resultCode == 3)
		{
			new processGetAppointments().execute("");
			UtilMethods.INSTANCE.setRefreshPref(OrderListScreen.this, true);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Reads the "refresh" flag from the same preferences file; when set, result 2 tells the
		// calling screen to reload too.
		SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs",Context.MODE_PRIVATE);
		boolean b =prefs.getBoolean("refresh", false);
		if(b)
		{
			setResult(2);
		}
		finish();
	}

	/**
	 * Fetches the first page of notifications (row number 0) and, on success, opens
	 * NotificationListScreen with the raw reply and the login JSON.
	 */
	private class processNotifications extends AsyncTask<String,Void,Void>{
		private ProgressDialog Dialog = new ProgressDialog(OrderListScreen.this);
		String responselist = "";
		@Override
		protected void onPreExecute() {
			// Non-cancelable so the user cannot act on the screen until the reply is handled in
			// onPostExecute.
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			FetchNotifications fList = new FetchNotifications();
			fList.setExecutiveId(loginResponse.getExecutive_id());
			fList.setBusinessId(loginResponse.getBusiness_id());
			fList.setRowNumber(0);
			// soapConnection returns either the server's JSON or the fixed network-error sentence
			// checked in onPostExecute.
			responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessNotifications", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fList));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// The error is recognised only by its exact wording, so it must match what
			// soapConnection returns.
			if(responselist.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				Gson gson = new Gson();
				NotificationResponse resp = gson.fromJson(responselist, NotificationResponse.class);
				// Any status other than "failure" counts as success; the reply is passed on raw
				// and parsed again by the next screen.
				if(resp.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(resp.getMessage());
				}
				else
				{
					Intent call = new Intent(OrderListScreen.this, NotificationListScreen.class);
					call.putExtra("loginReponse",response);
					call.putExtra("response", responselist);
					call.putExtra("execId", loginResponse.getExecutive_id());
					call.putExtra("businessId", loginResponse.getBusiness_id());
					call.putExtra("password", password);
					call.putExtra("roleId", loginResponse.getExecutive_role());
					call.putExtra("coming_from", "dashboard_icon");
					startActivity(call);
				}

			}
			checkThread = false;
		}

	}

	/**
	 * Fetches membership packages for the business and role, then opens PackageListScreen; unlike
	 * the other tasks it leaves checkThread alone.
	 */
	private class processMembership extends AsyncTask<String,Void,Void>{
		private ProgressDialog Dialog = new ProgressDialog(OrderListScreen.this);
		String responseMembership = "";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			GetMembership mReq = new GetMembership();
			mReq.setBusinessId(loginResponse.getBusiness_id());
			mReq.setRoleId(loginResponse.getExecutive_role());
			responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(mReq));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseMembership.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				Gson gson = new Gson();
				MembershipResponse responce = gson.fromJson(responseMembership, MembershipResponse.class);
				if(responce.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(responce.getMessage());
				}
				else
				{
					Intent navigate = new Intent(OrderListScreen.this, PackageListScreen.class);
					navigate.putExtra("response", responseMembership);
					navigate.putExtra("execId", loginResponse.getExecutive_id());
					navigate.putExtra("businessid", loginResponse.getBusiness_id());
					startActivity(navigate);
				}

			}
		}
	} 

	/**
	 * Fetches business requests; params[0] is sent as the "today" flag and params[1] is kept for
	 * the next screen.
	 */
	private class processRequests extends AsyncTask<String,Void,Void>{
		private ProgressDialog Dialog = new ProgressDialog(OrderListScreen.this);
		String responseRequest = "";
		/**
		 * Shadows the activity's type, so inside this task type is the request kind from
		 * params[1], not the list period.
		 */
		String type = "";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			FetchRequests mReq = new FetchRequests();
			mReq.setBusinessId(loginResponse.getBusiness_id());
			mReq.setExecutiveId(loginResponse.getExecutive_id());
			mReq.setToday(params[0]);
			type = params[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(mReq));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				Gson gson = new Gson();
				RequestResponse responce = gson.fromJson(responseRequest, RequestResponse.class);
				if(responce.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(responce.getMessage());
				}
				else
				{
					Intent navigate = new Intent(OrderListScreen.this, RequestListScreen.class);
					navigate.putExtra("response",responseRequest);
					navigate.putExtra("loginResponse", response);
					navigate.putExtra("requestFor", type);
					navigate.putExtra("executiveId", loginResponse.getExecutive_id());
					navigate.putExtra("businessId", loginResponse.getBusiness_id());
					navigate.putExtra("roleId", loginResponse.getExecutive_role());
					navigate.putExtra("business_name", loginResponse.getBusiness_name());
					startActivity(navigate);
				}

			}
			checkThread = false;
		}
	} 

	/**
	 * Fetches the payment history and opens PaymentsListScreen with the raw reply.
	 */
	private class processPayments extends AsyncTask<String,Void,Void>{
		private ProgressDialog Dialog = new ProgressDialog(OrderListScreen.this);
		String responseRequest = "";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			GetPaymentsRequest mReq = new GetPaymentsRequest();
			mReq.setBusinessId(loginResponse.getBusiness_id());
			mReq.setExecutiveId(loginResponse.getExecutive_id());
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(mReq));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				Gson gson = new Gson();
				GetPaymentResponse responce = gson.fromJson(responseRequest, GetPaymentResponse.class);
				if(responce.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(responce.getMessage());
				}
				else
				{
					Intent navigate = new Intent(OrderListScreen.this, PaymentsListScreen.class);
					navigate.putExtra("response",responseRequest);
					navigate.putExtra("executiveId", loginResponse.getExecutive_id());
					navigate.putExtra("businessId", loginResponse.getBusiness_id());
					startActivity(navigate);
				}

			}
			checkThread = false;
		}
	}

	/**
	 * Fetches the business's web-page coupons and opens WebPageCouponList with the reply and login
	 * identifiers.
	 */
	private class processWebPageCounpons extends AsyncTask<String,Void,Void>{
		private ProgressDialog Dialog = new ProgressDialog(OrderListScreen.this);
		String responseCoupon = "";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			RequestCouponList list = new RequestCouponList();
			list.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(list));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseCoupon.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				Gson gson = new Gson();
				CouponListResponse responce = gson.fromJson(responseCoupon, CouponListResponse.class);
				if(responce.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(responce.getMessage());
				}
				else
				{
					Intent navigate = new Intent(OrderListScreen.this, WebPageCouponList.class);
					navigate.putExtra("response",responseCoupon);
					navigate.putExtra("execId", loginResponse.getExecutive_id());
					navigate.putExtra("businessid", loginResponse.getBusiness_id());
					navigate.putExtra("password", password);
					navigate.putExtra("roleId",loginResponse.getExecutive_role());
					navigate.putExtra("businessName", loginResponse.getBusiness_name());
					startActivity(navigate);
				}

			}
			checkThread = false;
		}
	}

	/**
	 * Fetches all invoices; empty from and to dates are sent, leaving the range to the server.
	 */
	private class processInvoices extends AsyncTask<String,Void,Void>{
		private ProgressDialog Dialog = new ProgressDialog(OrderListScreen.this);
		String responseInvoice = "";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			RequestInvoices req = new RequestInvoices();
			req.setBusinessId(loginResponse.getBusiness_id());
			req.setExeccutiveId(loginResponse.getExecutive_id());
			req.setFromDate("");
			req.setToDate("");
			responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(req));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseInvoice.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				Gson gson = new Gson();
				InvoiceResponse responce = gson.fromJson(responseInvoice, InvoiceResponse.class);
				if(responce.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(responce.getMessage());
				}
				else
				{
					Intent navigate = new Intent(OrderListScreen.this, InvoiceList.class);
					// The reply goes through setInvoicePref, not an intent extra, so InvoiceList
					// must read it from there.
					UtilMethods.INSTANCE.setInvoicePref(OrderListScreen.this, responseInvoice);
					startActivity(navigate);
				}

			}
			checkThread = false;
		}
	}

	/**
	 * Fetches FB page details using the coupon request object, which carries only the business id,
	 * and opens FbDashBoardScreen.
	 */
	private class processFbdetail extends AsyncTask<String,Void,Void>{
		private ProgressDialog Dialog = new ProgressDialog(OrderListScreen.this);
		/**
		 * This field shadows the activity's response, which holds the login JSON. Inside this
		 * task, response is the FB detail reply, so "responseLogin" names the activity's field
		 * explicitly.
		 */
		String response = "";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			RequestCouponList list = new RequestCouponList();
			list.setBusinessId(loginResponse.getBusiness_id());
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getFbPageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(list));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(response.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				Gson gson = new Gson();
				FbPageDetailResponse responce = gson.fromJson(response, FbPageDetailResponse.class);
				if(responce.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(responce.getMessage());
				}
				else
				{
					Intent navigate = new Intent(OrderListScreen.this, FbDashBoardScreen.class);
					navigate.putExtra("fb_link",loginResponse.getFbLink());
					navigate.putExtra("responseLogin", OrderListScreen.this.response);
					// The parsed FbPageDetailResponse object is passed here, not the raw string
					// the other tasks send.
					navigate.putExtra("response",responce);
					navigate.putExtra("execId", loginResponse.getExecutive_id());
					navigate.putExtra("businessid", loginResponse.getBusiness_id());
					navigate.putExtra("password", password);
					navigate.putExtra("roleId",loginResponse.getExecutive_role());
					navigate.putExtra("businessName", loginResponse.getBusiness_name());
					startActivity(navigate);
				}

			}
			checkThread = false;
		}
	}

	/**
	 * Fetches web page details and opens NewWebPageScreen; the reply is parsed as a coupon list
	 * only to read its status and message.
	 */
	private class processnewWebPage extends AsyncTask<String,Void,Void>{
		private ProgressDialog Dialog = new ProgressDialog(OrderListScreen.this);
		String responseCoupon = "";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			RequestCouponList list = new RequestCouponList();
			list.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(list));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseCoupon.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				Gson gson = new Gson();
				CouponListResponse responce = gson.fromJson(responseCoupon, CouponListResponse.class);
				if(responce.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(responce.getMessage());
				}
				else
				{
					Intent navigate = new Intent(OrderListScreen.this, NewWebPageScreen.class);
					// No field shadows response in this task, so this is the activity's login
					// JSON.
					navigate.putExtra("responseLogin", response);
					navigate.putExtra("response",responseCoupon);
					navigate.putExtra("execId", loginResponse.getExecutive_id());
					navigate.putExtra("businessid", loginResponse.getBusiness_id());
					navigate.putExtra("password", password);
					navigate.putExtra("roleId",loginResponse.getExecutive_role());
					navigate.putExtra("businessName", loginResponse.getBusiness_name());
					startActivity(navigate);
				}

			}
			checkThread = false;
		}
	}


	/**
	 * Loads the order or appointment list for current and type, then shows either the sorted list
	 * or the empty-state text.
	 */
	private class processGetAppointments extends AsyncTask<String,Void,Void>{
		private ProgressDialog Dialog = new ProgressDialog(OrderListScreen.this);
		/**
		 * Stays null until doInBackground sets it; onPostExecute calls a method on it, so every
		 * branch below must assign it.
		 */
		String responseStr;

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {
			// Both bounds are "yyyy-MM-dd" strings; for a single day they are equal.
			String from ="";
			String to ="";
			// Non-"today" views never set current in onCreate, so the first run creates it here.
			if(current == null)
				current = Calendar.getInstance();
			Calendar cal = current;
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			from = dateFormat.format(cal.getTime());
			Log.e("To","Date = "+from);
			// Month and week views query the whole period around the current date
			if(type.contains("month")){
				// cal aliases current, so these set calls move the shared date itself: after a
				// month query current sits on the month's last day. For a date in a 30-day month,
				// from is the 1st and to the 30th; getActualMaximum gives 28 or 29 in February.
				cal = current;
				cal.set(Calendar.DATE, 1);
				from = dateFormat.format(cal.getTime());
				cal.set(Calendar.DATE,cal.getActualMaximum(Calendar.DATE));
				to = dateFormat.format(cal.getTime());
			}
			else if(type.contains("week")){
				cal = current;
				// DAY_OF_WEEK 1 and 7 are Calendar.SUNDAY and Calendar.SATURDAY, so the range runs
				// Sunday to Saturday of the week resolved under the calendar's locale rules;
				// current is moved to that Saturday.
				cal.set(Calendar.DAY_OF_WEEK, 1);
				from = dateFormat.format(cal.getTime());
				cal.set(Calendar.DAY_OF_WEEK, 7);
				to = dateFormat.format(cal.getTime());
			}
			else{
				// Today and pending views query a single day.
				to = from;
			}

			// Pending queries send order status 1 and only a start date; the other views send
			// statuses "2,5" with both bounds. Food businesses use the foodorder_ date parameters
			// and all others booking_. Role 501 omits business_id; other roles send their
			// executive id under business_id.
			if(type.contains("pending"))
			{
				if(!loginResponse.getBusinessCategory().equalsIgnoreCase("Food")){
					if(loginResponse.getExecutive_role() == 501){
						responseStr = UtilMethods.INSTANCE.sslOpenRest(OrderListScreen.this, "order_admin/listorderswithdetails","&filter_order_status_id=1&booking_from="+from);

					} else{
						responseStr = UtilMethods.INSTANCE.sslOpenRest(OrderListScreen.this, "order_admin/listorderswithdetails","&filter_order_status_id=1&business_id="+loginResponse.getExecutive_id()+"&booking_from="+from);
					}
				}
				else if(loginResponse.getBusinessCategory().equalsIgnoreCase("Food")){
					if(loginResponse.getExecutive_role() == 501){
						responseStr = UtilMethods.INSTANCE.sslOpenRest(OrderListScreen.this, "order_admin/listorderswithdetails","&filter_order_status_id=1&foodorder_from="+from);
					} else{
						responseStr = UtilMethods.INSTANCE.sslOpenRest(OrderListScreen.this, "order_admin/listorderswithdetails","&filter_order_status_id=1&business_id="+loginResponse.getExecutive_id()+"&foodorder_from="+from);
					}
				}
			}
			else{
				if(!loginResponse.getBusinessCategory().equalsIgnoreCase("Food")){
					if(loginResponse.getExecutive_role() == 501){
						responseStr = UtilMethods.INSTANCE.sslOpenRest(OrderListScreen.this, "order_admin/listorderswithdetails","&filter_order_status_id=2,5&booking_from="+from+"&booking_to="+to);
					} else{
						responseStr = UtilMethods.INSTANCE.sslOpenRest(OrderListScreen.this, "order_admin/listorderswithdetails","&filter_order_status_id=2,5&business_id="+loginResponse.getExecutive_id()+"&booking_from="+from+"&booking_to="+to);
					}
				}
				else if(loginResponse.getBusinessCategory().equalsIgnoreCase("Food")){
					if(loginResponse.getExecutive_role() == 501){
						responseStr = UtilMethods.INSTANCE.sslOpenRest(OrderListScreen.this, "order_admin/listorderswithdetails","&filter_order_status_id=2,5&foodorder_from="+from+"&foodorder_to="+to);
					} else{
						responseStr = UtilMethods.INSTANCE.sslOpenRest(OrderListScreen.this, "order_admin/listorderswithdetails","&filter_order_status_id=2,5&business_id="+loginResponse.getExecutive_id()+"&foodorder_from="+from+"&foodorder_to="+to);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// Exact-match network error: the dialog is shown and the list is replaced by the empty
			// text.
			if(responseStr.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
				noAppointment.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			else{
				// Any parsing or data failure is caught below and treated like an empty result, so
				// a malformed reply shows the empty text instead of crashing.
				try {
					AppointmentListResponse listResponse = new Gson().fromJson(responseStr, AppointmentListResponse.class);
					if(listResponse.isSuccess()){
						Log.e("Size","List = "+listResponse.getData().size());
						if(listResponse.getData() != null && listResponse.getData().size() > 0){
							// Rows are shown newest date_added first; OrderAdapter also gets this
							// activity as context and as its second argument, plus password, type
							// and login fields.
							ArrayList<Appointments> sortedList = sortRequests(listResponse.getData());
							listView.setAdapter(new OrderAdapter(OrderListScreen.this, OrderListScreen.this, password, sortedList, type, loginResponse.getStoreId(),loginResponse.getBusinessCategory(), screenWidth,loginResponse.getBusiness_id()));
							listView.setVisibility(View.VISIBLE);
							noAppointment.setVisibility(View.GONE);
						} else {
							listView.setVisibility(View.GONE);
							noAppointment.setVisibility(View.VISIBLE);
						}
					} else {
						listView.setVisibility(View.GONE);
						noAppointment.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					Log.e("Exception","Error = "+e.toString());
					listView.setVisibility(View.GONE);
					noAppointment.setVisibility(View.VISIBLE);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Maps a Calendar month constant to its English name; Calendar.JANUARY is 0, so a MONTH value
	 * of 2 gives "March". Any value outside the twelve constants returns an empty string.
	 */
	private String getMonthName(int month){
		String mon="";
		switch (month) {
		case Calendar.JANUARY:
			mon = "January";
			break;
		case Calendar.FEBRUARY:
			mon = "February";
			break;
		case Calendar.MARCH:
			mon = "March";
			break;
		case Calendar.APRIL:
			mon = "April";
			break;
		case Calendar.MAY:
			mon = "May";
			break;
		case Calendar.JUNE:
			mon = "June";
			break;
		case Calendar.JULY:
			mon = "July";
			break;
		case Calendar.AUGUST:
			mon = "August";
			break;
		case Calendar.SEPTEMBER:
			mon = "September";
			break;
		case Calendar.OCTOBER:
			mon = "October";
			break;
		case Calendar.NOVEMBER:
			mon = "November";
			break;
		case Calendar.DECEMBER:
			mon = "December";
			break;

		default:
			break;
		}
		return mon;
	}

}
