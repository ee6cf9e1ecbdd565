/*
 * Shows one customer's comment history and summary figures, and hosts a drop-down menu that opens
 * other parts of the app. onCreate reads the login JSON saved in shared preferences and the
 * comments JSON passed in the launching intent, parses both with Gson, binds the comments list and
 * fills the visit, sale, loyalty and visited-since fields. Menu taps and the notification icon
 * either start a screen directly or run one of the AsyncTask classes. Each task shows a blocking
 * progress dialog, sends a JSON request built from the login IDs to a SOAP service, and on success
 * starts the next screen with the raw response. showDialog is the shared path for every message.
 */
package com.eltedex.bzn.registration.ui;

import android.annotation.SuppressLint;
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
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.ui.InvoiceDetail;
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
import com.eltedex.bzn.registration.dto.Comments;
import com.eltedex.bzn.registration.dto.CommentsResponse;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * One activity acts as the click listener for the back, menu and notification icons, and onClick
 * tells them apart by object identity.
 */
public class CommentsLog extends Activity implements OnClickListener {
	
	/**
	 * Root layout whose touch listener closes the drop-down menu when the user touches anywhere
	 * outside it.
	 */
	RelativeLayout containerLayout;
	ImageView menuOption,notification,back;
	ListView menuList;
	/**
	 * Adapter for the drop-down menu, built from the menu labels in listView().
	 */
	OptionAdapter aAdpt;
	ListView listView;
	/**
	 * Adapter for the comments list, created only when the intent carries at least one comment.
	 */
	CommentsAdapter requestLogAdapter;
	TextView titleText,visitValue,visitedValue,saleValue;
	TextView loyaltyValue,loyaltyLable;
	/**
	 * Raw comments JSON taken from the "commentResponse" intent extra and parsed once in onCreate.
	 */
	String commentResponse;
	/**
	 * Raw login JSON is kept as a string so it can be forwarded unchanged to the notification and
	 * request screens, while loginResponseClass supplies the IDs that requests are built from.
	 */
	String loginResponseStr;
	LoginResponse loginResponseClass;
	/**
	 * Set to true in each task's onPreExecute and cleared at the end of its onPostExecute, except
	 * processMembership, which never changes it; no shown code reads it.
	 */
	boolean checkThread=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform rejects it once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comments);

		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		containerLayout.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false means the touch is not consumed, so the layout still handles it
				// normally after the menu is hidden.
				if(menuList.getVisibility()==View.VISIBLE)
				{
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});
		// The login response must already be stored as JSON under "is_pos" before this screen
		// opens. Every task and every menu branch reads the business, executive and role IDs from
		// the parsed object.
		SharedPreferences loginPrefs = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE); 
		loginResponseStr = loginPrefs.getString("is_pos", null);
		loginResponseClass = new Gson().fromJson(loginResponseStr, LoginResponse.class);
		menuList = (ListView) findViewById(R.id.menuList);
		// The menu views must be looked up before listView() runs, because listView() sets the
		// adapter and click listener on menuList.
		menuList.setDividerHeight(dpToPx(0));
		listView();
		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);
		notification = (ImageView) findViewById(R.id.notification);
		notification.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		visitValue = (TextView) findViewById(R.id.visitValue);
		visitedValue = (TextView) findViewById(R.id.visitedValue);
		saleValue = (TextView) findViewById(R.id.saleValue);
		loyaltyValue = (TextView) findViewById(R.id.loyaltyValue);
		loyaltyLable = (TextView) findViewById(R.id.loyaltyLable);
		// A divider height of 1 dp goes through dpToPx, so on a density of 2.0 the list draws a 2
		// px line.
		listView.setDividerHeight(dpToPx(1));
		// The launching intent must carry the comments JSON under this key. The screen has no
		// other source for its data.
		commentResponse=getIntent().getExtras().getString("commentResponse");
		CommentsResponse commentResponseClass = new Gson().fromJson(commentResponse, CommentsResponse.class);
		// The summary fields are filled only when at least one comment exists. With an empty or
		// missing list they keep their layout text and the user sees the no-comments dialog.
		if(commentResponseClass.getComments()!=null && commentResponseClass.getComments().size()>0)
		{
			listView(commentResponseClass.getComments());
			// Prefixing an empty string turns the numeric or object values into text, so setText
			// receives a String rather than an int that it would treat as a resource ID.
			visitValue.setText(""+commentResponseClass.getTotalVisits());
			loyaltyValue.setText(""+commentResponseClass.getLoyaltyValue());
			saleValue.setText(""+commentResponseClass.getSaleAmount());
			visitedValue.setText(""+commentResponseClass.getVisitedSince());
			if(commentResponseClass.getLoyaltyType()!=null)
			{
				// The checks run in order, so a type containing both words gets the Points label.
				// "Visit" gives "Loyalty Visits", any other non-null type such as "Amount" gives
				// "Loyalty Amount", and a null type leaves the label as laid out.
				if(commentResponseClass.getLoyaltyType().contains("Points"))
				{
					loyaltyLable.setText("Loyalty Points");
				}
				else if(commentResponseClass.getLoyaltyType().contains("Visit"))
				{
					loyaltyLable.setText("Loyalty Visits");
				}
				else
				{
					loyaltyLable.setText("Loyalty Amount");
				}
			}
		}
		else
		{
			showDialog("No previous comments existed for this customer");
		}
	}
	/**
	 * This converts a dp value to pixels and truncates toward zero. For example,
	 * 1 dp at density 1.5 gives 1.5, which becomes 1 px.
	 */
	public int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	public void listView()
	{
		final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		// The menu labels are fetched again and stored in the shared ApplicationConstant
		// singleton, replacing whatever array was held there. Each label is wrapped in a
		// ListValues so that the list position lines up with listValues in the click handler.
		ApplicationConstant.INSTANCE.MENUARRAY = (UtilMethods.INSTANCE.getMenuList(CommentsLog.this));
		for(int i=0;i<ApplicationConstant.INSTANCE.MENUARRAY.length;i++)
		{
			ListValues listItem = new ListValues();
			{
				listItem.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
				listValues.add(listItem);
			}
		}
		aAdpt = new OptionAdapter(CommentsLog.this,listValues);
		menuList.setAdapter(aAdpt);
		menuList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// Network availability is checked before any menu action, including the purely
				// local ones such as Tutorial, My Account and Add Product. Without a network the
				// user gets the connectivity dialog, which closes this activity.
				if(UtilMethods.INSTANCE.isNetworkAvailable(CommentsLog.this))
				{
					menuList.setVisibility(View.GONE);

					// Labels are matched case-insensitively. A label that matches no branch only
					// hides the menu.
					if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce"))
					{

						new processMembership().execute("");

					}
					else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Payments"))
					{
						// The payments service is called only when the login response reports more
						// than zero payments, which avoids a round trip that would return nothing.
						if(loginResponseClass.getTotalPayments()>0)
						{ 
							new processPayments().execute("");
						}
						else
						{
							showDialog("No payment history available");
						}
					}
					else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Requests"))
					{
						// "no" is sent as the request's today flag, and "all" is carried through
						// to RequestListScreen as the requestFor extra.
						new processRequests().execute("no","all");
					}
					else if(listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus"))
					{
						new processnewWebPage().execute("");
					}
					else if(listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page"))
					{
						// The link must be non-null and non-blank after trimming before it is
						// handed to ACTION_VIEW. Whichever installed app handles the URI opens it.
						if(loginResponseClass.getFbLink()!=null && loginResponseClass.getFbLink().trim().length()>0)
						{
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(loginResponseClass.getFbLink()));
							startActivity(i);
						}
						else
						{
							showDialog("FB page has not been created for your business");
						}
					}
					else if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page"))
					{
						if(loginResponseClass.getePageLink()!=null && loginResponseClass.getePageLink().trim().length()>0)
						{
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(loginResponseClass.getePageLink()));
							startActivity(i);
						}
						else
						{
							showDialog("E page has not been created for your business");
						}
					}
					else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial"))
					{
						Intent i = new Intent(CommentsLog.this, GiflistActivity.class);
						startActivity(i);

					}
					else if(listValues.get(position).getMenuValue().equalsIgnoreCase("My Account"))
					{
						Intent   intent = new Intent(CommentsLog.this, MyAccount.class);
						startActivity(intent);
					}
					else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product"))
					{
						Intent   intent = new Intent(CommentsLog.this,AddItem_Popup.class);
						startActivity(intent);
					}
					else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices"))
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
	 * This overload binds the parsed comments, while the no-argument listView() builds the menu. A
	 * tapped comment opens its bill image when it has one.
	 */
	public void listView(final ArrayList<Comments> listRequest)
	{
		requestLogAdapter = new CommentsAdapter(CommentsLog.this,listRequest);
		listView.setAdapter(requestLogAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// Tapping a comment also closes an open menu, matching the background-touch
				// behaviour.
				if(menuList.getVisibility()==View.VISIBLE)
				{
					menuList.setVisibility(View.GONE);
				}
				// Comments with a null or blank image path do nothing on tap.
				if(listRequest.get(position).getImageUrl()!=null && listRequest.get(position).getImageUrl().trim().length()>0)
				{
					Intent intent = new Intent(CommentsLog.this, InvoiceDetail.class);
					// The detail URL is billUrl followed by the trimmed path, so a billUrl of
					// "bills/" and a path of " 12.png " gives "bills/12.png".
					intent.putExtra("url",ApplicationConstant.INSTANCE.billUrl+""+listRequest.get(position).getImageUrl().trim());
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Builds a one-button dialog from the oneactiondialog layout. The message text itself decides
	 * whether closing the dialog also ends this activity.
	 */
	public void showDialog(final String msg) {

		// Both fonts are loaded from assets on every call; each dialog creates its own Typeface
		// objects.
		final Typeface tfroboto_medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		final Typeface tfroboto_regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(CommentsLog.this);
		dialog.setContentView(R.layout.oneactiondialog);

		// Because the dialog cannot be cancelled, only the OK button or the close icon can dismiss
		// it. Both run the same checks, so either way leads to the same result.
		dialog.setCancelable(false);
		// ColorDrawable(0) is fully transparent, so only the dialog layout's own background is
		// visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView titletext = (TextView) dialog.findViewById(R.id.title);
		titletext.setText("Eltedex");
		titletext.setTypeface(tfroboto_medium);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(tfroboto_regular);

		TextView ok = (TextView) dialog.findViewById(R.id.positive);
		ok.setText("OK");
		ok.setTypeface(tfroboto_regular);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The comparison uses the exact wording of the message, ignoring case. For the
				// connectivity message, result code 10 is returned to the caller and the activity
				// finishes. All other messages only close the dialog.
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")
	            		|| msg.equalsIgnoreCase("No request log available"))
	            {
					setResult(10);
	            	finish();
				}
				// Matched case-insensitively, this message text also finishes the activity,
				// without setting a result code.
				if(msg.equalsIgnoreCase("No Request log available"))
				{
					finish();
				}
			}
		});

		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")
	            		|| msg.equalsIgnoreCase("No request log available"))
	            {
					setResult(10);
	            	finish();
				}
				// Same handling as the OK button, so dismissing through the icon ends the activity
				// under the same messages.
				if(msg.equalsIgnoreCase("No Request log available"))
				{
					finish();
				}


			}
		});
		dialog.show();
	}
	@Override
	public void onClick(View v) {
		// These are independent if statements rather than an else chain. Identity comparison works
		// because each field holds the single view found in onCreate.
		if(v==back)
		{
			onBackPressed();
		}
		if(v==menuOption)
		{
			// The menu icon toggles the drop-down menu between shown and gone.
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
			// The menu is closed first so that it is not left open behind the progress dialog
			// while the notifications load.
			menuList.setVisibility(View.GONE);
			new processNotifications().execute("");
		}
	}
	/**
	 * Loads the business notifications and opens NotificationListScreen. It follows the same
	 * pre/background/post sequence as the other task classes here.
	 */
	private class processNotifications extends AsyncTask<String, Void, Void> {

		String responselist = "";
		/**
		 * The progress dialog is created when the task object is constructed, which happens on the
		 * UI thread at the call to new.
		 */
		private ProgressDialog Dialog = new ProgressDialog(CommentsLog.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(String... params) {
			FetchNotifications request = new FetchNotifications();
			request.setExecutiveId(loginResponseClass.getExecutive_id());
			request.setBusinessId(loginResponseClass.getBusiness_id());
			request.setRowNumber(0);
			// soapConnection returns either the service reply or a fixed network-error sentence.
			// onPostExecute tests for that sentence before trying to parse the reply as JSON.
			responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessNotifications", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@SuppressLint("NewApi")
		@Override 
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// The network-error sentence is compared exactly, ignoring case. Any other reply is
			// treated as JSON carrying a status field.
			if(responselist.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				NotificationResponse requestResponseClass = new Gson().fromJson(responselist, NotificationResponse.class);
				// A "failure" status shows the server's own message; any other status counts as
				// success.
				if(requestResponseClass.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(requestResponseClass.getMessage());
				}
				else
				{
					// The stored password is read from preferences again here and forwarded,
					// together with the raw login JSON and the IDs.
					SharedPreferences loginPrefs = CommentsLog.this.getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE); 
					Intent intent = new Intent(CommentsLog.this,NotificationListScreen.class);
					intent.putExtra("loginReponse",loginResponseStr);
					intent.putExtra("response", responselist);
					intent.putExtra("execId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessId", loginResponseClass.getBusiness_id());
					intent.putExtra("password", loginPrefs.getString("password", null));
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("coming_from", "dashboard_icon");
					startActivity(intent);
				}
			}
			// Cleared only after the result has been handled, whichever branch ran.
			checkThread=false;
		}
	}
	/**
	 * Loads the membership packages for the business and role and opens PackageListScreen. Unlike
	 * the other tasks, it leaves checkThread unchanged.
	 */
	private class processMembership extends AsyncTask<String, Void, Void> {

		String responseMembership = "";
		private ProgressDialog Dialog = new ProgressDialog(CommentsLog.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(String... params) {
			GetMembership request = new GetMembership();
			request.setBusinessId(loginResponseClass.getBusiness_id());
			request.setRoleId(loginResponseClass.getExecutive_role());
			responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@SuppressLint("NewApi")
		@Override 
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseMembership.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				MembershipResponse requestResponseClass = new Gson().fromJson(responseMembership, MembershipResponse.class);
				if(requestResponseClass.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(requestResponseClass.getMessage());
				}
				else
				{
					Intent intent = new Intent(CommentsLog.this,PackageListScreen.class);
					intent.putExtra("response", responseMembership);
					intent.putExtra("execId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessid", loginResponseClass.getBusiness_id());
					startActivity(intent);
				}
			}
		}
	}
	/**
	 * Fetches the business requests. params[0] fills the today flag and params[1] is kept in type
	 * for the next screen, so execute must always receive two arguments.
	 */
	private class processRequests extends AsyncTask<String, Void, Void> {

		String responseRequest = "";
		private ProgressDialog Dialog = new ProgressDialog(CommentsLog.this);
		String type = "";
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(String... params) {
			FetchRequests request = new FetchRequests();
			request.setBusinessId(loginResponseClass.getBusiness_id());
			request.setExecutiveId(loginResponseClass.getExecutive_id());
			request.setToday(params[0]);
			// type is written on the background thread and read in onPostExecute. AsyncTask runs
			// onPostExecute only after doInBackground returns.
			type = params[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@SuppressLint("NewApi")
		@Override 
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				RequestResponse requestResponseClass = new Gson().fromJson(responseRequest, RequestResponse.class);
				if(requestResponseClass.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(requestResponseClass.getMessage());
				}
				else
				{
					Intent intent = new Intent(CommentsLog.this,RequestListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("loginResponse", loginResponseStr);
					intent.putExtra("requestFor", type);
					intent.putExtra("executiveId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessId", loginResponseClass.getBusiness_id());
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("business_name", loginResponseClass.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread=false;
		}
	}
	/**
	 * Fetches the payment history and opens PaymentsListScreen with the raw response and the two
	 * IDs. The menu starts it only when the login response shows payments.
	 */
	private class processPayments extends AsyncTask<String, Void, Void> {

		String responseRequest = "";
		private ProgressDialog Dialog = new ProgressDialog(CommentsLog.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(String... params) {
			GetPaymentsRequest request = new GetPaymentsRequest();
			request.setBusinessId(loginResponseClass.getBusiness_id());
			request.setExecutiveId(loginResponseClass.getExecutive_id());
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@SuppressLint("NewApi")
		@Override 
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				GetPaymentResponse requestResponseClass = new Gson().fromJson(responseRequest, GetPaymentResponse.class);
				if(requestResponseClass.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(requestResponseClass.getMessage());
				}
				else
				{
					Intent intent = new Intent(CommentsLog.this,PaymentsListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("executiveId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessId", loginResponseClass.getBusiness_id());
					startActivity(intent);
				}
			}
			checkThread=false;
		}
	}
	////////new webpage async class
	private class processnewWebPage extends AsyncTask<String, Void, Void> {

		String responseCoupon = "";
		private ProgressDialog Dialog = new ProgressDialog(CommentsLog.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList request = new RequestCouponList();
			request.setBusinessId(loginResponseClass.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@SuppressLint("NewApi")
		@Override 
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			if(responseCoupon.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				// The reply is parsed as CouponListResponse only to read its status and message.
				// The raw JSON itself is what the next screen receives.
				CouponListResponse couponListResponse = new Gson().fromJson(responseCoupon, CouponListResponse.class);
				if(couponListResponse.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(couponListResponse.getMessage());
				}
				else
				{
					Intent intent = new Intent(CommentsLog.this,NewWebPageScreen.class);
					intent.putExtra("responseLogin", "");
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessid", loginResponseClass.getBusiness_id());
					intent.putExtra("password", "");
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("businessName", loginResponseClass.getBusiness_name());
					startActivity(intent);
				}

			}
			checkThread=false;
		}
	}
	///////webpage async class
	private class processWebPageCounpons extends AsyncTask<String, Void, Void> {

		String responseCoupon = "";
		private ProgressDialog Dialog = new ProgressDialog(CommentsLog.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList request = new RequestCouponList();
			request.setBusinessId(loginResponseClass.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));

			return null;
		}

		@SuppressLint("NewApi")
		@Override 
		protected void onPostExecute(Void result) {
			Dialog.dismiss();

			if(responseCoupon.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				CouponListResponse couponListResponse = new Gson().fromJson(responseCoupon, CouponListResponse.class);
				if(couponListResponse.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(couponListResponse.getMessage());
				}
				else
				{
					Intent intent = new Intent(CommentsLog.this,WebPageCouponList.class);
					SharedPreferences loginPrefs = CommentsLog.this.getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE); 
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", loginResponseClass.getExecutive_id());
					intent.putExtra("businessid", loginResponseClass.getBusiness_id());
					intent.putExtra("password", loginPrefs.getString("password", null));
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("businessName", loginResponseClass.getBusiness_name());
					startActivity(intent);
				}

			}
			checkThread=false;
		}
	}
	/**
	 * Loads the invoice list and opens InvoiceList. The response goes through preferences rather
	 * than intent extras.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void> {

		String responseInvoice = "";
		private ProgressDialog Dialog = new ProgressDialog(CommentsLog.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(String... params) {
			RequestInvoices request = new RequestInvoices();
			request.setBusinessId(loginResponseClass.getBusiness_id());
			request.setExeccutiveId(loginResponseClass.getExecutive_id());
			// The from and to dates are sent as empty strings.
			request.setFromDate("");
			request.setToDate("");
			responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@SuppressLint("NewApi")
		@Override 
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if(responseInvoice.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				InvoiceResponse requestResponseClass = new Gson().fromJson(responseInvoice, InvoiceResponse.class);
				if(requestResponseClass.getStatus().equalsIgnoreCase("failure"))
				{
					showDialog(requestResponseClass.getMessage());
				}
				else
				{
					Intent intent = new Intent(CommentsLog.this,InvoiceList.class);
					// The response is saved with setInvoicePref before InvoiceList starts, so the
					// list can read it from there. The intent carries no extras.
					UtilMethods.INSTANCE.setInvoicePref(CommentsLog.this,responseInvoice);
					startActivity(intent);
				}
			}
			checkThread=false;
		}
	}
}
