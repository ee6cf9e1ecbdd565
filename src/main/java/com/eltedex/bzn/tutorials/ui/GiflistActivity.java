/*
 * Shows a list of GIF tutorials loaded from the web service and also hosts the shared side menu
 * that leads to the app's other business screens. onCreate reads the saved login JSON and wires
 * the views, then builds the menu through listView() and starts processTutorials, whose result
 * fills the tutorial list through listView(ArrayList). Each menu choice, and the notification
 * icon, starts an AsyncTask that shows a blocking progress dialog and calls
 * UtilMethods.soapConnection off the UI thread. Back on the UI thread, the task either reports an
 * error through showDialog or opens the next screen with the raw response in the intent. The
 * parsed login record in loginResponseClass supplies the ids and role for these requests, and
 * menuList's visibility is toggled from several handlers.
 */
package com.eltedex.bzn.tutorials.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.eltedex.bzn.tutorials.dto.TutorialRequest;
import com.eltedex.bzn.tutorials.dto.TutorialResponse;
import com.eltedex.bzn.tutorials.dto.Tutorials;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GiflistActivity extends Activity  implements OnClickListener{
	/**
	 * containerLayout catches touches outside the menu so an open menu can be closed.
	 */
	RelativeLayout bodyLayout,containerLayout;
	TextView titleText;
	/**
	 * menuList is the side menu, hidden and shown by menuOption; listView holds the tutorials and
	 * is a different thing from the two listView methods of the same name.
	 */
	ListView menuList,listView;
	ImageView menuOption,back,notification;
	/**
	 * The adapter is built once per listView() call from the labels UtilMethods returns for this
	 * context.
	 */
	OptionAdapter optionAdapter;	
	/**
	 * Parsed once in onCreate from the saved login JSON and then read by the menu handler and by
	 * the background tasks for ids, role, business name, payment count and links.
	 */
	LoginResponse loginResponseClass;
	/**
	 * Set to true in onPreExecute of most tasks and back to false at the end of their
	 * onPostExecute; processTutorials and processMembership leave it untouched.
	 */
	boolean checkThread;
	/**
	 * The raw login JSON as stored, kept so it can be forwarded unchanged to MyAccount,
	 * NotificationListScreen and RequestListScreen.
	 */
	String loginResponseStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar must be turned off before setContentView, because window features cannot
		// be requested once content has been set.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tutorial_list);
		
		
		containerLayout=(RelativeLayout)findViewById(R.id.containerLayout);
		// Any touch on the container closes an open menu, so the user can dismiss it by tapping
		// elsewhere; menuList is assigned further down in onCreate, but that is fine because this
		// listener only runs after onCreate has finished.
		containerLayout.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(menuList.getVisibility()==View.VISIBLE)
						{
							menuList.setVisibility(View.GONE);
						}
						
						// Returning false leaves the touch unconsumed, so the container's own
						// handling still runs after the menu is hidden.
						return false;
					}
				});
		
		// The same preferences file and key are read here and in the tasks; the stored value is
		// the login response JSON that Gson turns into a LoginResponse.
		SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
		loginResponseStr=settings.getString("is_pos", null);
		loginResponseClass=new Gson().fromJson(loginResponseStr, LoginResponse.class);
		 listView = (ListView) findViewById(R.id.listView);
		 // Removing both the divider drawable and its height lets the tutorial rows sit flush
		 // against each other.
		 listView.setDivider(null);
		 listView.setDividerHeight(0); 
		
		Typeface Roboto_Bold=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		
		titleText=(TextView)findViewById(R.id.titleText);
		titleText.setTypeface(Roboto_Bold);
		menuList=(ListView)findViewById(R.id.menuList);
		// dpToPx(0) is 0 at any density, so menu rows also get no gap.
		menuList.setDividerHeight(dpToPx(0));
		// menuList has to be looked up before this call, because listView() sets its adapter and
		// click listener.
		listView();
		
		
		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);
		
		notification=(ImageView)findViewById(R.id.notification);
		notification.setOnClickListener(this);
		
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		// The tutorial fetch starts once the views are ready; the empty string argument is not
		// read by processTutorials.
		new processTutorials().execute("");
		
	}
	
	
	/**
	 * Builds the side menu from the labels UtilMethods.getMenuList returns, storing them in
	 * ApplicationConstant.INSTANCE.MENUARRAY, and sends each tap to a screen or task by matching
	 * the tapped label.
	 */
	public void listView()
	{
		ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(this);
		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
			ListValues list = new ListValues();
			list.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(list);
		}
		optionAdapter = new OptionAdapter(this, listValues);
		menuList.setAdapter(optionAdapter);
		// A tap only does something when the network is available; the menu is hidden first, and
		// the label is compared case-insensitively, so a label that matches no branch just closes
		// the menu.
		menuList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if(UtilMethods.INSTANCE.isNetworkAvailable(GiflistActivity.this)){
					menuList.setVisibility(View.GONE);
					if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Commerce")) {
						// The E-Commerce choice loads membership data before PackageListScreen
						// opens.
						new processMembership().execute("");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Payments")) {
						// The payments call runs only when the login record reports at least one
						// payment, so a count of 0 shows a message and makes no request.
						if(loginResponseClass.getTotalPayments()>0)
						{
							new processPayments().execute("");
						}
						else{
							showDialog("No payment history available");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Requests")) {
						// The first argument becomes the request's today flag and the second is
						// passed on as requestFor; "no" and "all" ask for every request.
						new processRequests().execute("no","all");
					} 
					else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("WebPlus")) {
						new processnewWebPage().execute("");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("FB Page")) {
						// A null link, or one that is blank after trimming (for example " " trims
						// to length 0), shows a message instead of launching a view intent.
						if(loginResponseClass.getFbLink()!=null&&loginResponseClass.getFbLink().trim().length()>0)
						{
						// ACTION_VIEW with the stored link hands the address to whatever installed
						// app handles it.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(loginResponseClass.getFbLink()));
						startActivity(intent);
						}
						else{
							showDialog("FB page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Page")) {
						// E-Page follows the same null-or-blank link check as the FB Page branch.
						if(loginResponseClass.getePageLink()!=null&&loginResponseClass.getePageLink().trim().length()>0)
						{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(loginResponseClass.getePageLink()));
						startActivity(intent);
						}
						else{
							showDialog("E page has not been created for your business");
						}
					}
					else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Tutorial")) {
						// already on the tutorial screen
					}
					else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Add Product")) {
						Intent intent = new Intent(GiflistActivity.this,
								AddItem_Popup.class);
						startActivity(intent);
					}
					else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("My Account")) {
						Intent intent = new Intent(GiflistActivity.this,
								MyAccount.class);
						// MyAccount receives the raw login JSON rather than the parsed object.
						intent.putExtra("response", loginResponseStr);
						startActivity(intent);
					}
					else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Invoices")) {
						// Invoices are fetched first; the list screen only opens if the call
						// succeeds.
						new processInvoices().execute("");
					}
				}else{
					// Shown for every menu tap while offline, whatever the chosen item.
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}
		});
	}
	
	/**
	 * Converts density-independent pixels to pixels by multiplying by the display density and
	 * truncating; for example 3 dp at density 1.5 gives 4.5, which the int cast turns into 4.
	 */
	public int dpToPx(float dp) {
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    return (int) ((dp) * metrics.density);
	}
	
	/**
	 * Shows a modal one-button message dialog; the dialog cannot be dismissed with back or an
	 * outside tap, so the OK button or the close icon must be used.
	 */
	public void showDialog(String string) {
		Typeface Roboto_Bold=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface Normal_Font=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView title=(TextView)dialog.findViewById(R.id.title);
		title.setText("Lumora");
		title.setTypeface(Roboto_Bold);
		TextView message=(TextView)dialog.findViewById(R.id.message);
		message.setText(string);
		message.setTypeface(Normal_Font);
		TextView positive=(TextView)dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(Normal_Font);
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			dialog.dismiss();
			// Only the network-error text, matched case-insensitively, closes this screen when OK
			// is pressed, so a failed tutorial load ends the activity while other messages leave
			// it open.
			if(string.equalsIgnoreCase("Please check network connection and try again."))
			{
				finish();
			}
			}
		});
		ImageView closeButton = (ImageView)dialog.findViewById(R.id.closeButton);
		// The close icon only dismisses and never finishes the activity, even for the
		// network-error message.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	/**
	 * Fills the tutorial list with the server's entries; a tap opens GifPlayerClass with that
	 * entry's url under the "gifurl" key, taken from the same list the adapter shows, so positions
	 * line up.
	 */
	public void listView(final ArrayList<Tutorials> imageLists) {
		listView.setAdapter(new GifListAdapter(this, imageLists));
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int postion, long arg3) {
				Intent intent = new Intent(GiflistActivity.this,
						GifPlayerClass.class);
				intent.putExtra("gifurl", imageLists.get(postion).getUrl());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v==back)
		{
			
			this.onBackPressed();
			
		}
		if(v==menuOption)
		{
			// The menu icon toggles the side menu between shown and gone.
			if(menuList.getVisibility()==View.VISIBLE)
			{
				menuList.setVisibility(View.GONE);
			}
			else
			{
				menuList.setVisibility(View.VISIBLE);
			}
		}
		if(v==notification)
		{
			// The menu is closed before the notifications fetch so it is not left open behind the
			// progress dialog.
			menuList.setVisibility(View.GONE);
			new processNotifications().execute("");
			
		}
		
	}
	
	

/**
 * Loads the tutorial list when the screen opens and either fills listView or shows the
 * network-error message, which closes the screen when OK is pressed.
 */
private class processTutorials extends AsyncTask<String, Void, Void> {

		String responseMembership = "";
		/**
		 * Built when the task object is created, which happens on the UI thread in onCreate, and
		 * not cancelable, so the user waits for the call to finish.
		 */
		private ProgressDialog Dialog = new ProgressDialog(GiflistActivity.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			TutorialRequest getMemberRequest = new TutorialRequest();
			// The request asks for the tutorial list with the value "list".
			getMemberRequest.setSendTutorials("list");
			// soapConnection is given the operation name and the request serialized to JSON by
			// createJSONString; its string result is kept in a field for onPostExecute.
			responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getGifTutorials", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getMemberRequest));
			return null;
		}

		@Override
		protected void onPostExecute(Void response) {
			// The progress dialog is dismissed first so that every result path, including the
			// error dialogs, starts with it closed.
			Dialog.dismiss();
				// soapConnection signals a network failure by returning this exact message, so it
				// is compared against that text before any JSON parsing.
				if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
					showDialog("Please check network connection and try again.");
				} else {
					TutorialResponse membresgipResponse = new Gson().fromJson(responseMembership, TutorialResponse.class);
					if (membresgipResponse.getStatus().equalsIgnoreCase("failure")) {
						showDialog("Please check network connection and try again.");
					} else {
							// An empty tutorial list is treated like a failure and shows the same
							// message, so the OK button closes the screen here too.
							if(membresgipResponse.getTutorials().size()>0)
							{
								listView(membresgipResponse.getTutorials());
							}
							else
							{
								showDialog("Please check network connection and try again.");
							}
								
					}
				}
		}
	}


/**
 * Fetches business notifications for the logged-in executive and opens NotificationListScreen with
 * the raw response plus login details.
 */
private class processNotifications extends AsyncTask<String, Void, Void> {

	String responselist = "";
	private ProgressDialog Dialog = new ProgressDialog(GiflistActivity.this);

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

		FetchNotifications fetchNotRequest = new FetchNotifications();
		fetchNotRequest.setExecutiveId(loginResponseClass
				.getExecutive_id());
		fetchNotRequest.setBusinessId(loginResponseClass
				.getBusiness_id());
		// Row number 0 asks for the list from its start.
		fetchNotRequest.setRowNumber(0);
		responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessNotifications", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fetchNotRequest));
		return null;
	}

	@Override
	protected void onPostExecute(Void response) {
		Dialog.dismiss();
			if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				NotificationResponse notificationResponse = new Gson().fromJson(responselist,
						NotificationResponse.class);
				if (notificationResponse.getStatus().equalsIgnoreCase("failure")) {
					// A failure status shows the server's own message, which does not close the
					// screen.
					showDialog(notificationResponse.getMessage());
				} else {
					SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
					Intent intent = new Intent(GiflistActivity.this,
							NotificationListScreen.class);
					intent.putExtra("loginReponse", loginResponseStr);
					intent.putExtra("response", responselist);
					intent.putExtra("execId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessId",loginResponseClass.getBusiness_id());
					// The saved password comes from the same preferences file as the login JSON
					// and is null if it was never stored.
					intent.putExtra("password",settings.getString("password", null));
					intent.putExtra("roleId",loginResponseClass.getExecutive_role());
					// Tells the notification screen it was opened from the dashboard icon.
					intent.putExtra("coming_from", "dashboard_icon");
					startActivity(intent);					
				}
			}
			checkThread = false;
	}    
}

/**
 * Loads membership data for the business and role, then opens PackageListScreen with the raw
 * response.
 */
private class processMembership extends AsyncTask<String, Void, Void> {

	String responseMembership = "";
	private ProgressDialog Dialog = new ProgressDialog(GiflistActivity.this);

	@Override
	protected void onPreExecute() {
		Dialog.setCancelable(false);
		Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Dialog.setMessage("Please wait..");
		Dialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {
		GetMembership getMemberRequest = new GetMembership();
		getMemberRequest.setBusinessId(loginResponseClass
				.getBusiness_id());
		getMemberRequest.setRoleId(loginResponseClass
				.getExecutive_role());
		responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getMemberRequest));
		return null;
	}

	@Override
	protected void onPostExecute(Void response) {
		Dialog.dismiss();
			if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				MembershipResponse membresgipResponse = new Gson().fromJson(responseMembership, MembershipResponse.class);
				if (membresgipResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(membresgipResponse.getMessage());
				} else {
					Intent intent = new Intent(GiflistActivity.this,PackageListScreen.class);
					intent.putExtra("response", responseMembership);
					intent.putExtra("execId", loginResponseClass.getExecutive_id());
					// This screen expects the key "businessid" in lower case, unlike the
					// "businessId" key used by other tasks, so the spelling must match what
					// PackageListScreen reads.
					intent.putExtra("businessid",loginResponseClass.getBusiness_id());
					startActivity(intent);
				}
			}
	}
}

/**
 * Fetches business requests and opens RequestListScreen; the two execute arguments are the today
 * flag and the list type.
 */
private class processRequests extends AsyncTask<String, Void, Void> {
	String responseRequest = "";
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
	 * background step has finished.
	 */
	String type="";
	private ProgressDialog Dialog = new ProgressDialog(GiflistActivity.this);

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
		FetchRequests fetchRequest = new FetchRequests();
		fetchRequest.setBusinessId(loginResponseClass
				.getBusiness_id());
		fetchRequest.setExecutiveId(loginResponseClass
				.getExecutive_id());
		// params must hold at least two values; with the single-argument execute calls used by the
		// other tasks this would index past the end.
		fetchRequest.setToday(params[0]);
		type=params[1];
		responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fetchRequest));
		return null;
	}

	@Override
	protected void onPostExecute(Void response) {
		Dialog.dismiss();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				RequestResponse requestResponse = new Gson().fromJson(responseRequest, RequestResponse.class);
				if (requestResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestResponse.getMessage());
				} else {
					Intent intent = new Intent(GiflistActivity.this,RequestListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("loginResponse", loginResponseStr);
					intent.putExtra("requestFor", type);
					intent.putExtra("executiveId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessId",loginResponseClass.getBusiness_id());
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("business_name",loginResponseClass.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
	}
}

/**
 * Fetches the payment history for the business and executive, then opens PaymentsListScreen with
 * the raw response.
 */
private class processPayments extends AsyncTask<String, Void, Void> {
	String responseRequest = "";
	private ProgressDialog Dialog = new ProgressDialog(GiflistActivity.this);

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
		GetPaymentsRequest getPaymentsRequest = new GetPaymentsRequest();
		getPaymentsRequest.setBusinessId(loginResponseClass.getBusiness_id());
		getPaymentsRequest.setExecutiveId(loginResponseClass.getExecutive_id());
		responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getPaymentsRequest));
		return null;
	}

	@Override
	protected void onPostExecute(Void response) {
		Dialog.dismiss();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				GetPaymentResponse getPaymentResponse = new Gson().fromJson(responseRequest, GetPaymentResponse.class);
				if (getPaymentResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(getPaymentResponse.getMessage());
				} else {
					Intent intent = new Intent(GiflistActivity.this,PaymentsListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("executiveId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessId",loginResponseClass.getBusiness_id());
					startActivity(intent);
				}
			}
			checkThread = false;
	}
}

/**
 * Fetches the business coupon list and opens WebPageCouponList with the raw response, the saved
 * password and login details.
 */
private class processWebPageCounpons extends AsyncTask<String, Void, Void> {
	String responseCoupon = "";
	private ProgressDialog Dialog = new ProgressDialog(GiflistActivity.this);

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
		RequestCouponList requestCouponList = new RequestCouponList();
		requestCouponList.setBusinessId(loginResponseClass.getBusiness_id());
		// Only the business id is sent for the coupon list.
		responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestCouponList));
		return null;
	}

	@Override
	protected void onPostExecute(Void response) {
		Dialog.dismiss();
			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse couponListResponse = new Gson().fromJson(responseCoupon, CouponListResponse.class);
				if (couponListResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(couponListResponse.getMessage());
				} else {
					Intent intent = new Intent(GiflistActivity.this,WebPageCouponList.class);
					SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessid",loginResponseClass.getBusiness_id());
					intent.putExtra("password",settings.getString("password", null));
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("businessName", loginResponseClass.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
	}
}

/**
 * Fetches invoices for the business and executive with no date range, then opens InvoiceList.
 */
private class processInvoices extends AsyncTask<String, Void, Void> {
	String responseInvoice = "";
	private ProgressDialog Dialog = new ProgressDialog(GiflistActivity.this);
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
		RequestInvoices requestInvoices = new RequestInvoices();
		requestInvoices.setBusinessId(loginResponseClass.getBusiness_id());
		requestInvoices.setExeccutiveId(loginResponseClass.getExecutive_id());
		// Empty from and to dates leave the date range unset in the request.
		requestInvoices.setFromDate("");
		requestInvoices.setToDate("");
		responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestInvoices));
		return null;
	}
	@Override
	protected void onPostExecute(Void response) {
		Dialog.dismiss();
			if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				InvoiceResponse invoiceResponse = new Gson().fromJson(responseInvoice, InvoiceResponse.class);
				if (invoiceResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(invoiceResponse.getMessage());
				} else {
					Intent intent = new Intent(GiflistActivity.this,InvoiceList.class);
					// The invoice response is handed on through UtilMethods.setInvoicePref instead
					// of an intent extra, so it must be stored before InvoiceList starts.
					UtilMethods.INSTANCE.setInvoicePref(GiflistActivity.this, responseInvoice);
					startActivity(intent);
				}
			}
			checkThread = false;
	}
}

/**
 * Fetches the business web page details for the WebPlus menu item and opens NewWebPageScreen.
 */
private class processnewWebPage extends AsyncTask<String, Void, Void> {
	String responseCoupon = "";
	private ProgressDialog Dialog = new ProgressDialog(GiflistActivity.this);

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
		// Reuses the coupon-list request type, since only a business id is needed for the web page
		// call.
		RequestCouponList requestCouponList = new RequestCouponList();
		requestCouponList.setBusinessId(loginResponseClass.getBusiness_id());
		responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestCouponList));
		return null;
	}

	@Override
	protected void onPostExecute(Void response) {
		Dialog.dismiss();
			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				// The response is parsed as a CouponListResponse only to read its status and
				// message; the raw string is what goes to the next screen.
				CouponListResponse couponListResponse = new Gson().fromJson(responseCoupon, CouponListResponse.class);
				if (couponListResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(couponListResponse.getMessage());
				} else {
					Intent intent = new Intent(GiflistActivity.this,NewWebPageScreen.class);
					// Empty strings are sent for the login response and password extras, so the
					// next screen receives empty values under those keys.
					intent.putExtra("responseLogin", "");
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessid",loginResponseClass.getBusiness_id());
					intent.putExtra("password","");
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("businessName", loginResponseClass.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
	}
}
}
