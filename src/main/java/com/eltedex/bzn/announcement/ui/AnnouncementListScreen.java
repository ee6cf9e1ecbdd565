/*
 * Shows a business's announcements from a JSON string handed in by the launching screen, with a
 * slide-down option menu, a notification icon and a create button. onCreate reads the intent
 * extras and a login record stored in shared preferences, parses the announcement JSON with Gson,
 * and either fills the list through AnnouncementAdapter or shows an empty-state text. Menu taps
 * and the notification icon each start an AsyncTask. The task shows a blocking progress dialog,
 * calls a SOAP service through UtilMethods on a worker thread, parses the JSON reply back on the
 * UI thread, and then either shows the server message in showDialog or opens the matching screen.
 * Tapping an announcement opens its summary. Creating one is started for a result, and a returned
 * code of 41 closes this screen.
 */
package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.dto.AnnouncementResponse;
import com.eltedex.bzn.announcement.dto.Announcements;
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
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnnouncementListScreen extends Activity implements OnClickListener {

	/**
	 * containerLayout hides the option menu when touched; newLayout is the create button, and its
	 * visibility follows the can_create flag of the response.
	 */
	RelativeLayout containerLayout, newLayout;
	TextView titleText, txtAddNew;
	ListView menuList;
	OptionAdapter aAdpt;
	ImageView menuOption,back,notification,addNew;
	/**
	 * response holds the announcement JSON from the intent. loginResponse ends up holding the
	 * stored login record string that is forwarded to later screens. password is only passed on to
	 * other screens.
	 */
	String response,loginResponse,password;
	ListView announcementistview;
	AnnouncementAdapter announcementAdapter;
	AnnouncementResponse announcementResponse;
	/**
	 * Set to true in onPreExecute and back to false in onPostExecute by most of the tasks below.
	 */
	boolean checkThread = false;
	int businessId,executiveId;
	int roleId, totalRecipients;
	/**
	 * Parsed from the stored login record; most tasks take business id, executive id, role and
	 * name from here rather than from the intent extras.
	 */
	LoginResponse loginResponseClass;
	Map<String, String> userInfo;
	TextView noCampaigns;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_announcement);
		
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with its extras set.
		loginResponse = getIntent().getExtras().getString("loginResponse");
		response = getIntent().getExtras().getString("response");
		password = getIntent().getExtras().getString("password");
		businessId = getIntent().getExtras().getInt("businessid");
		executiveId = getIntent().getExtras().getInt("execId");
		roleId = getIntent().getExtras().getInt("roleId");
		totalRecipients = getIntent().getExtras().getInt("totalRecipients");
		
		SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);

		// Overwrites the value just read from the intent, so every later use of loginResponse sees
		// the stored preference string instead.
		loginResponse = prefs.getString("is_pos", null);

		loginResponseClass = new Gson().fromJson(loginResponse, LoginResponse.class);

		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(tf);
		
		txtAddNew = (TextView) findViewById(R.id.txtAddNew);
		txtAddNew.setTypeface(tf);

		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		// Touching the background closes an open menu. Returning false leaves the touch
		// unconsumed, so other handling still runs. menuList is assigned a few lines below, before
		// any touch can arrive.
		containerLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		menuList = (ListView) findViewById(R.id.menuList);
		// dpToPx(0f) is 0 at any density, so the menu rows are drawn without dividers.
		menuList.setDividerHeight(dpToPx(0f));
		// The no-argument overload builds the option menu; the overload taking a list fills the
		// announcement list.
		listView();

		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);

		notification = (ImageView) findViewById(R.id.notification);
		notification.setOnClickListener(this);

		newLayout = (RelativeLayout) findViewById(R.id.newLayout);		
		newLayout.setOnClickListener(this);
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		announcementistview = (ListView) findViewById(R.id.announcementistview);
		// One dp of divider, for example 2 px on a density 2.0 screen or 1 px on density 1.5 after
		// truncation.
		announcementistview.setDividerHeight(dpToPx(1f));
		

		// Requires the response extra to hold announcement JSON; the same parsed object later
		// supplies the item data for clicks and the create flags.
		announcementResponse = new Gson().fromJson(response, AnnouncementResponse.class);
		noCampaigns = (TextView)findViewById(R.id.noCampaigns);

		ArrayList<Announcements> announcements = announcementResponse.getAnnouncements();
		// A null list and an empty list are handled alike: the placeholder text is shown and the
		// list view is removed from layout.
		if(announcements != null && announcements.size() > 0){
			listView(announcements);
			noCampaigns.setVisibility(View.GONE);
		}else{
			noCampaigns.setVisibility(View.VISIBLE);
			announcementistview.setVisibility(View.GONE);
		}
		
		// Only an explicit "N" hides the create button. A null or other value keeps it visible,
		// and onClick then refuses with a dialog unless the value is "Y".
		if(announcementResponse.getCan_create() != null && announcementResponse.getCan_create().equalsIgnoreCase("N"))
			newLayout.setVisibility(View.GONE);

		// String concatenation turns a missing businessName preference into the text "null" rather
		// than a null map value.
		userInfo = new HashMap<String, String>();
		userInfo.put("Busines Name", ""+prefs.getString("businessName", null));
        userInfo.put("BusinessId", ""+businessId);
        userInfo.put("Executive_Id", ""+executiveId);
        userInfo.put("Total_Recipients", ""+totalRecipients);
	}
	
	/**
	 * applyDimension multiplies dp by the screen density and the cast truncates, so 1.5 dp at
	 * density 1.0 yields 1 px, not 2.
	 */
	public int dpToPx(float dp){
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	    return px;		    
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Each session opened here is closed in onStop, so start and end calls stay paired with
		// the activity's visible lifetime.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Builds the option menu. The labels come from UtilMethods.getMenuList and are stored in the
	 * shared ApplicationConstant.MENUARRAY, then each label is wrapped in a ListValues row for
	 * OptionAdapter.
	 */
	public void listView() {
		final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		ListValues m1;
		
		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(this);
		
		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++)
		{
			m1 = new ListValues();
			m1.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(m1);
		}

		aAdpt = new OptionAdapter(this, listValues);
		menuList.setAdapter(aAdpt);

		menuList.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The connectivity check runs before any branch, so without a network no menu
				// action runs and the menu stays open behind the dialog.
				if (UtilMethods.INSTANCE.isNetworkAvailable(AnnouncementListScreen.this))
				{

					menuList.setVisibility(View.GONE);
					// Actions are chosen by comparing the row's label text ignoring case; a label
					// that matches none of these branches does nothing except close the menu.
					if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce")){
						new processMembership().execute("");

					}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Payments")){
						// The payment list is requested only when the login record reports at
						// least one payment; zero shows a message without a network call.
						if(loginResponseClass.getTotalPayments() >0){
							new processPayments().execute("");
						}else{
							showDialog("No payment history available");
						}
					}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Requests")){

						// The arguments are read by position in doInBackground: the first becomes
						// the request's today field and the second is passed on as requestFor.
						new processRequests().execute("no","all");
					}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus")){
						new processnewWebPage().execute("");
					}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page")){
						// A link made only of spaces counts as missing, because it is trimmed
						// before the length test.
						if(loginResponseClass.getFbLink() != null && loginResponseClass.getFbLink().trim().length()>0){
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(loginResponseClass.getFbLink()));
							startActivity(intent);
						}else{
							showDialog("FB page has not been created for your business");
						}
					}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page")){
						if(loginResponseClass.getePageLink() != null && loginResponseClass.getePageLink().trim().length()>0){
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(loginResponseClass.getePageLink()));
							startActivity(intent);
						}else{
							showDialog("E page has not been created for your business");
						}
					}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial")){
						Intent intent = new Intent(AnnouncementListScreen.this, GiflistActivity.class);
						startActivity(intent);
					}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("My Account")){
						Intent intent = new Intent(AnnouncementListScreen.this, MyAccount.class);
						intent.putExtra("response", loginResponse);
						startActivity(intent); 
					}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product")){
						Intent intent = new Intent(AnnouncementListScreen.this, AddItem_Popup.class);
						startActivity(intent);
					}else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices")){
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
	 * Fills the announcement list, passing the business name saved in preferences to the adapter
	 * for display.
	 */
	public void listView(final ArrayList<Announcements> announcmentsList) {

		SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		String businessName = prefs.getString("businessName", null);

		announcementAdapter = new AnnouncementAdapter(this, announcmentsList, businessName);
		announcementistview.setAdapter(announcementAdapter);

		announcementistview.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The clicked position is used to index announcementResponse's own list, which is
				// the list given to the adapter, so rows and entries line up.
				menuList.setVisibility(View.GONE);
				Intent intent = new Intent(AnnouncementListScreen.this, AnnouncementSummary.class);
				intent.putExtra("execId", executiveId);
				intent.putExtra("loginResponse", loginResponse);
				// The whole entry is sent as a JSON string, and the fields the summary needs are
				// also sent as separate extras. totalRecipients here is the entry's sent count,
				// not this screen's extra.
				intent.putExtra("announcementStr",  UtilMethods.INSTANCE.createJSONString(announcementResponse.getAnnouncements().get(position)));
				intent.putExtra("businessid", businessId);
				intent.putExtra("roleId", roleId);
				intent.putExtra("totalRecipients", announcementResponse.getAnnouncements().get(position).getTotal_sent());
				intent.putExtra("announcementName", announcementResponse.getAnnouncements().get(position).getAnnouncement_name());
				intent.putExtra("announcementText", announcementResponse.getAnnouncements().get(position).getAnnouncement_description());
				intent.putExtra("isActive", announcementResponse.getAnnouncements().get(position).getIsActive());
				intent.putExtra("whitelistCount", announcementResponse.getAnnouncements().get(position).getWhitelistingDuesCount());
				intent.putExtra("smsCount", announcementResponse.getAnnouncements().get(position).getSmsSentCount());
				// Marks the summary as opened from this list.
				intent.putExtra("comingFrom", "list");
				startActivity(intent);

			}});
	}
		
	/**
	 * Show the Common Msges Dialogue.
	 * @param title the message to show
	 */
	public void showDialog(String title) {

		// Both fonts are loaded from assets on every call: the medium weight for the title, the
		// regular one for the message and the button.
		Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		// Not cancelable, so back or an outside tap leave it open; only the OK text and the close
		// image dismiss it.
		dialog.setCancelable(false);
		// A transparent window background lets the dialog layout's own shape show instead of the
		// default frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView mainText = (TextView) dialog.findViewById(R.id.title);
		mainText.setText("Eltedex");
		mainText.setTypeface(boldTypeface);

		TextView text = (TextView) dialog.findViewById(R.id.message);
		text.setText(title);
		text.setTypeface(tf);

		TextView ok = (TextView) dialog.findViewById(R.id.positive);
		ok.setText("OK");
		ok.setTypeface(tf);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 41 serves as both request and result code. Only the create screen is started with 41,
		// and this screen finishes only when that screen returns result 41; any other result
		// leaves the list as it was.
		if (requestCode == 41 && resultCode == 41){
			finish();
		}
	}
	


	@Override
	public void onClick(View v) {
		// Separate if statements rather than else-if; each clicked view matches at most one of
		// them.
		if(v == back)
			this.onBackPressed();

		// The menu icon toggles the menu between shown and gone.
		if(v == menuOption) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			}
			else {
				menuList.setVisibility(View.VISIBLE);
			}
		}
		
		if(v == newLayout) {
			menuList.setVisibility(View.GONE);
			// Requires can_create to equal "Y" ignoring case. A null value or any other value
			// falls to the refusal message.
			if(announcementResponse.getCan_create() != null && announcementResponse.getCan_create().equalsIgnoreCase("Y")) {
				Intent intent = new Intent(AnnouncementListScreen.this, CreateAnnouncementScreen.class);
				intent.putExtra("loginResponse", loginResponse);
				intent.putExtra("execId", executiveId);
				intent.putExtra("businessid", businessId);
				intent.putExtra("roleId", roleId);
				intent.putExtra("password", password);
				// SMS balance, lead network flag and recipient total come from this screen's data
				// and are handed on to the create screen.
				intent.putExtra("smsBalance", announcementResponse.getSms_balance());
				intent.putExtra("leadNetwork", announcementResponse.getLeadNetworkFlag());
				intent.putExtra("totalRecipients", totalRecipients);
				// Started for a result so that onActivityResult can close this list once creation
				// reports code 41.
				startActivityForResult(intent, 41);
			}
			else {
				showDialog("You can not create announcement. You either do not have authority to create announcement or your SMS balance is not sufficient");
			}
		}
		
		if(v == notification){
			menuList.setVisibility(View.GONE);
			new processNotifications().execute("");
		}
	}
	
	/**
	 * Async class to fetch the business notifications and open the notification list.
	 */
	private class processNotifications extends AsyncTask<String, Void, Void>{

		/**
		 * The progress dialog is created when the task object is built on the UI thread. It is
		 * shown in onPreExecute and dismissed first in onPostExecute.
		 */
		private ProgressDialog Dialog = new ProgressDialog(AnnouncementListScreen.this);
		/**
		 * Written by doInBackground on the worker thread and read in onPostExecute; AsyncTask runs
		 * onPostExecute only after doInBackground has returned.
		 */
		String responselist = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();

			checkThread = true;
		}

		protected Void doInBackground(String... urls) {

			// The request carries the executive and business ids taken from this screen's intent
			// extras.
			FetchNotifications fetchNotifications = new FetchNotifications();
			fetchNotifications.setExecutiveId(executiveId);
			fetchNotifications.setBusinessId(businessId);
			fetchNotifications.setRowNumber(0);

			// The request object is serialised to JSON and sent to the getBusinessNotifications
			// operation; the reply text is kept unparsed until the UI thread.
			responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessNotifications", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fetchNotifications));

			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();

			// A reply equal to this exact text is treated as a network failure and shown as it is;
			// anything else is parsed as JSON.
			if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {

				showDialog("Please check network connection and try again.");
			} 
			else {

				NotificationResponse notificationResponse = new Gson().fromJson(responselist, NotificationResponse.class);
				// A status of "failure", in any case, shows the server message; any other status
				// opens the notification list with the raw reply.
				if(notificationResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(notificationResponse.getMessage());
				}
				else {
					Intent intent = new Intent(AnnouncementListScreen.this, NotificationListScreen.class);
					intent.putExtra("loginReponse", loginResponse);
					intent.putExtra("response", responselist);
					intent.putExtra("execId", executiveId);
					intent.putExtra("businessId", businessId);
					intent.putExtra("password", password);
					// The role sent here comes from the parsed login record, not from the roleId
					// extra.
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("coming_from", "dashboard_icon");
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Async class to fetch the business membership and open the package list.
	 */
	private class processMembership extends AsyncTask<String, Void, Void>{

		/**
		 * Same progress dialog pattern as the notification task.
		 */
		private ProgressDialog Dialog = new ProgressDialog(AnnouncementListScreen.this);
		/**
		 * Written on the worker thread and read on the UI thread after the call returns.
		 */
		String responseMembership = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		protected Void doInBackground(String... urls) {

			GetMembership getMembership = new GetMembership();
			// Business id and role come from the parsed login record.
			getMembership.setBusinessId(loginResponseClass.getBusiness_id());
			getMembership.setRoleId(loginResponseClass.getExecutive_role());

			// Sends the membership request to getBusinessMembership and keeps the raw reply.
			responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getMembership));

			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();

			// The network failure text is checked before parsing, so it is never handed to Gson.
			if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {

				showDialog("Please check network connection and try again.");
			} 
			else {

				MembershipResponse membershipResponse = new Gson().fromJson(responseMembership, MembershipResponse.class);
				// Only a non-failure status opens the package list, with the raw reply and the ids
				// from the login record.
				if(membershipResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(membershipResponse.getMessage());
				}
				else {
					Intent intent = new Intent(AnnouncementListScreen.this, PackageListScreen.class);
					intent.putExtra("response", responseMembership);
					intent.putExtra("execId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessid", loginResponseClass.getBusiness_id());
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Async class to fetch the business requests and open the request list.
	 */
	private class processRequests extends AsyncTask<String, Void, Void>{

		/**
		 * type stores the second execute argument so onPostExecute can forward it as requestFor.
		 */
		private ProgressDialog Dialog = new ProgressDialog(AnnouncementListScreen.this);
		String responseRequest = "", type = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();

			checkThread = true;
		}

		protected Void doInBackground(String... urls) {

			FetchRequests fetchRequests = new FetchRequests();
			fetchRequests.setBusinessId(loginResponseClass.getBusiness_id());
			fetchRequests.setExecutiveId(loginResponseClass.getExecutive_id());
			// The first execute argument becomes the today field; the menu passes "no".
			fetchRequests.setToday(urls[0]);


			// Copied during the background step so the value is still available once the reply
			// arrives on the UI thread.
			type = urls[1];
			// Sends the requests query to getBusinessRequests; the raw reply is passed on
			// unchanged when the status allows.
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fetchRequests));

			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();

			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {

				showDialog("Please check network connection and try again.");
			} 
			else {

				RequestResponse requestResponse = new Gson().fromJson(responseRequest, RequestResponse.class);

				// A status of failure, in any case, shows the server message instead of opening
				// the request list.
				if(requestResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestResponse.getMessage());
				}
				else {
					Intent intent = new Intent(AnnouncementListScreen.this, RequestListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("loginResponse", loginResponse);
					// Forwards "all" when the task was started from the menu.
					intent.putExtra("requestFor", type);
					intent.putExtra("executiveId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessId", loginResponseClass.getBusiness_id());
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("business_name", loginResponseClass.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Async class to fetch the payments and open the payment list.
	 */
	private class processPayments extends AsyncTask<String, Void, Void>{

		/**
		 * Same progress dialog pattern; the reply string is filled on the worker thread.
		 */
		private ProgressDialog Dialog = new ProgressDialog(AnnouncementListScreen.this);
		String responseRequest = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();

			checkThread = true;
		}

		protected Void doInBackground(String... urls) {

			// Business and executive ids come from the parsed login record, not the intent extras.
			GetPaymentsRequest fetchRequests = new GetPaymentsRequest();
			fetchRequests.setBusinessId(loginResponseClass.getBusiness_id());
			fetchRequests.setExecutiveId(loginResponseClass.getExecutive_id());

			// Calls the getPayments operation with the serialised request.
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fetchRequests));

			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();

			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {

				showDialog("Please check network connection and try again.");
			} 
			else {

				GetPaymentResponse getPaymentResponse = new Gson().fromJson(responseRequest, GetPaymentResponse.class);
				// Any status other than failure opens the payment list with the raw reply.
				if(getPaymentResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(getPaymentResponse.getMessage());
				}
				else {
					Intent intent = new Intent(AnnouncementListScreen.this, PaymentsListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("executiveId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessId", loginResponseClass.getBusiness_id());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Async class to fetch the coupon list and open the web page coupon list.
	 */
	private class processWebPageCounpons extends AsyncTask<String, Void, Void>{

		/**
		 * Same progress dialog pattern; the coupon reply is stored for onPostExecute.
		 */
		private ProgressDialog Dialog = new ProgressDialog(AnnouncementListScreen.this);
		String responseCoupon = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();

			checkThread = true;
		}

		protected Void doInBackground(String... urls) {

			RequestCouponList couponList = new RequestCouponList();
			// Only the business id from the login record is sent to getCouponList.
			couponList.setBusinessId(loginResponseClass.getBusiness_id());

			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponList));

			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();

			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {

				showDialog("Please check network connection and try again.");
			} 
			else {

				CouponListResponse couponListResponse = new Gson().fromJson(responseCoupon, CouponListResponse.class);
				// A failure status shows the server message; otherwise the coupon list screen
				// receives the raw reply and login details.
				if(couponListResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(couponListResponse.getMessage());
				}
				else {
					Intent intent = new Intent(AnnouncementListScreen.this, WebPageCouponList.class);
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessid", loginResponseClass.getBusiness_id());
					intent.putExtra("password", password);
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("businessName", loginResponseClass.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// The first back press closes an open menu and a later one finishes the screen; the
		// on-screen back image goes through this same method.
		if (menuList.getVisibility() == View.VISIBLE) {
			menuList.setVisibility(View.GONE);
		}
		else {
			finish();
		}
	}
	

	/**
	 * Async class to fetch the invoice list and open the invoice screen.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void>{

		/**
		 * Same progress dialog pattern; the invoice reply is filled on the worker thread.
		 */
		private ProgressDialog Dialog = new ProgressDialog(AnnouncementListScreen.this);
		String responseInvoice = "";

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();

			checkThread = true;
		}

		protected Void doInBackground(String... urls) {

			RequestInvoices invoices = new RequestInvoices();
			invoices.setBusinessId(loginResponseClass.getBusiness_id());
			invoices.setExeccutiveId(loginResponseClass.getExecutive_id());
			// Both date bounds are sent as empty strings.
			invoices.setFromDate("");
			invoices.setToDate("");

			// Calls getInvoiceList with the serialised request.
			responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(invoices));

			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();

			if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {

				showDialog("Please check network connection and try again.");
			} 
			else {

				InvoiceResponse invoiceResponse = new Gson().fromJson(responseInvoice, InvoiceResponse.class);
				if(invoiceResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(invoiceResponse.getMessage());
				}
				else {
					Intent intent = new Intent(AnnouncementListScreen.this, InvoiceList.class);
					// The reply is handed over through UtilMethods.setInvoicePref instead of an
					// intent extra, and it is stored before the screen is started.
					UtilMethods.INSTANCE.setInvoicePref(AnnouncementListScreen.this, responseInvoice);
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}
	


	/**
	 * Async class to fetch the web page details and open the web page screen.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void>{

		/**
		 * Holds the web page reply between the background step and onPostExecute.
		 */
		String responseCoupon = "";
		private ProgressDialog Dialog = new ProgressDialog(AnnouncementListScreen.this);

		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();

			checkThread = true;
		}

		protected Void doInBackground(String... urls) {

			RequestCouponList couponList = new RequestCouponList();
			// Reuses the coupon request type but fills it with businessId from this screen's
			// extras rather than from the login record.
			couponList.setBusinessId(businessId);

			// Calls getWebpageDetail; the reply is parsed as CouponListResponse only to read its
			// status and message.
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponList));

			return null;
		}

		protected void onPostExecute(Void unused) {
			Dialog.dismiss();

			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {

				showDialog("Please check network connection and try again.");
			} 
			else {

				CouponListResponse couponListResponse = new Gson().fromJson(responseCoupon, CouponListResponse.class);
				// A failure status shows the message; otherwise the raw reply goes to the web page
				// screen together with the ids from the extras and the role and name from the
				// login record.
				if(couponListResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(couponListResponse.getMessage());
				}
				else {
					Intent intent = new Intent(AnnouncementListScreen.this, NewWebPageScreen.class);
					intent.putExtra("responseLogin", loginResponse);
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", executiveId);
					intent.putExtra("businessid", businessId);
					intent.putExtra("password", password);
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("businessName", loginResponseClass.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}
}
