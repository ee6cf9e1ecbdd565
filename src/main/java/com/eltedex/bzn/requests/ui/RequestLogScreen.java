/*
 * Shows a list of request log entries decoded from a JSON string passed in the launching Intent,
 * plus a slide-out menu that opens the app's other screens. onCreate reads the Intent extras and a
 * stored login JSON from shared preferences, builds the side menu with listView(), then fills the
 * log list with listView(ArrayList) or, when there are no entries, shows a dialog that closes the
 * screen. Menu picks and the notification icon start AsyncTask subclasses that show a progress
 * dialog, send a JSON request built from the login fields through UtilMethods.soapConnection, and
 * back on the UI thread either show an error via showDialog or start the next screen with the raw
 * reply. All tasks read the decoded login held in loginResponseClass, which onCreate sets before
 * any click listener is attached.
 */
package com.eltedex.bzn.requests.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import com.eltedex.bzn.requests.dto.RequestLog;
import com.eltedex.bzn.requests.dto.RequestLogResponse;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Activity and its own click listener; the back, menu and notification icons all route to onClick
 * below, which tells them apart by view identity.
 */
public class RequestLogScreen extends Activity implements View.OnClickListener{
	
	ImageView menuOption,notification,back;
	ListView menuList,listView;
	OptionAdapter aAdpt;
	View bottomView;
	int request_id;
	/**
	 * Entries decoded from the "response" extra in onCreate and handed to RequestLogAdapter.
	 */
	ArrayList<RequestLog> requestLogs;
	/**
	 * Decoded login details; every background task takes business id, executive id, role and name
	 * from here, so it must be set before any menu item or icon can be tapped.
	 */
	LoginResponse loginResponseClass;
	/**
	 * loginResponseStr ends up holding the "is_pos" preference string, because onCreate overwrites
	 * the extra it first reads; that string is what gets forwarded to the request, notification
	 * and web page screens.
	 */
	String loginResponseStr,response;
	RequestLogAdapter requestLogAdapter;
	/**
	 * Set to true in onPreExecute and back to false at the end of onPostExecute by most tasks,
	 * marking that a network call is in progress.
	 */
	boolean checkThread = false;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_requestlogscreen);
		
		// getExtras() is called without a check, so the starting Intent must carry extras; getInt
		// yields 0 when "request_id" is absent.
		request_id = getIntent().getExtras().getInt("request_id");
		response = getIntent().getExtras().getString("response");
		loginResponseStr = getIntent().getExtras().getString("loginResponse");
		SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs",Context.MODE_PRIVATE);
		// Replaces the value just read from the "loginResponse" extra with the stored preference,
		// so the preference is the one that is decoded and forwarded.
		loginResponseStr = settings.getString("is_pos", null);
		loginResponseClass = new Gson().fromJson(loginResponseStr, LoginResponse.class);
		menuList = (ListView)findViewById(R.id.menuList);
		// dpToPx(0) is 0, so the menu rows are drawn with no divider.
		menuList.setDividerHeight(dpToPx(0));
		// Must follow the findViewById for menuList, since listView() sets the adapter and click
		// listener on that field.
		listView();
		
		menuOption = (ImageView)findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);
		
		notification = (ImageView)findViewById(R.id.notification);
		notification.setOnClickListener(this);
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.listView);
		listView.setTextFilterEnabled(true);
		// A 1 dp divider between log rows, converted to pixels for the current screen density.
		listView.setDividerHeight(dpToPx(1));
		
		bottomView = (View)findViewById(R.id.bottomView);
		// The bottom view is given a 1 dp height and placed below the list, drawing a line after
		// the last log row however many rows there are.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,dpToPx(1));
		params.addRule(RelativeLayout.BELOW, R.id.listView);
		bottomView.setLayoutParams(params);
		
		// The "response" extra must be JSON shaped like RequestLogResponse; its request_log array
		// becomes the list content.
		RequestLogResponse requestLogResponse = new Gson().fromJson(response, RequestLogResponse.class);
		requestLogs =	requestLogResponse.getRequest_log();
		// A missing or empty array goes to the dialog branch, whose button finishes this screen
		// with result code 10.
		if(requestLogs!=null && requestLogs.size()>0)
		{
			
			listView(requestLogs);
		}
		else
		{
			showDialog("No request log available");
		}
		
	}
	
	//changing dp in pixel
		public int dpToPx(float dp) 
		{
			Resources resources = getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
			return (int) px;
		}
		
		/**
		 * Builds the side menu: it refreshes the shared ApplicationConstant.MENUARRAY from
		 * UtilMethods.getMenuList, wraps each label in a ListValues for OptionAdapter, and
		 * dispatches taps by comparing the tapped label's text case-insensitively with fixed
		 * names; a label that matches none of them only hides the menu.
		 */
		public void listView()
		{
			// Declared final so the click listener below can look up the tapped label by position
			// in this same list.
			final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
			ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(RequestLogScreen.this);
			for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) 
			{
				ListValues listValue = new ListValues();
				listValue.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
				listValues.add(listValue);
			}
			aAdpt = new OptionAdapter(RequestLogScreen.this, listValues);
			
			menuList.setAdapter(aAdpt);
			menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,	int position, long id) 
				{
					// Connectivity is checked before any menu action; when offline the internet
					// message is shown, and its button finishes this screen with result code 10.
					if(UtilMethods.INSTANCE.isNetworkAvailable(RequestLogScreen.this))
					{
						// The menu is hidden before the chosen action starts, so it is not left
						// open over the next screen or a dialog.
						menuList.setVisibility(ListView.GONE);
						if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce"))
						{
							new processMembership().execute("");
						}
						else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Payments"))
						{
							// Payments are only fetched when the login reports a positive total;
							// otherwise a message is shown and no network call is made.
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
							// The two arguments become the "today" flag of the request and the
							// "requestFor" extra passed to RequestListScreen.
							new processRequests().execute("no","all");
						}
						else if(listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus"))
						{
							new processnewWebPage().execute("");
						}
						else if(listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page"))
						{
							// The link is opened with ACTION_VIEW only when it is non-null and
							// non-blank after trimming, so a whitespace-only link counts as
							// missing.
							if(loginResponseClass.getFbLink()!=null && loginResponseClass.getFbLink().trim().length()>0)
							{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(loginResponseClass.getFbLink()));
								startActivity(intent);	
							}
							else
							{
								showDialog("FB page has not been created for your business");
							}
							
						}
						else if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page"))
						{
							// Same check as for the FB link, applied to the E-Page link.
							if(loginResponseClass.getePageLink()!=null && loginResponseClass.getePageLink().trim().length()>0)
							{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(loginResponseClass.getePageLink()));
								startActivity(intent);	
							}
							else
							{
								showDialog("E page has not been created for your business");
							}
							
						}
						else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial"))
						{
							// Tutorial, My Account and Add Product open local screens directly,
							// with no extras and no network request.
							Intent i = new Intent(RequestLogScreen.this, GiflistActivity.class);
							startActivity(i);
							
						}
						else if(listValues.get(position).getMenuValue().equalsIgnoreCase("My Account"))
						{
							Intent i = new Intent(RequestLogScreen.this, MyAccount.class);
							startActivity(i);
						}
						else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product")){
							Intent i = new Intent(RequestLogScreen.this, AddItem_Popup.class);
							startActivity(i);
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
		 * Shows the decoded log entries through RequestLogAdapter; the click listener has an empty
		 * body, so tapping a row does nothing.
		 */
		public void listView(ArrayList<RequestLog> requestLogs)
		{
			requestLogAdapter = new RequestLogAdapter(RequestLogScreen.this, requestLogs);
			
			listView.setAdapter(requestLogAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{
				}
				
			});
		}
		
		//dialog
		public void showDialog(final String msg) 
		{
			// Both fonts are loaded from assets on every call, so the "fonts" folder must contain
			// these files or dialog creation fails.
			Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
			Typeface fontRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
			final Dialog dialog;
			dialog = new Dialog(RequestLogScreen.this);
			dialog.setContentView(R.layout.oneactiondialog);
			// Not cancelable, so Back or a tap outside does not close it; only the OK button or
			// the close icon dismiss it, and both run the message check below.
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			TextView title = (TextView)dialog.findViewById(R.id.title);
			title.setText("Eltedex");
			title.setTypeface(fontBold);
			
			TextView message = (TextView)dialog.findViewById(R.id.message);
			message.setText(msg);
			message.setTypeface(fontRegular);

			TextView positive = (TextView)dialog.findViewById(R.id.positive);
			positive.setText("OK");
			positive.setTypeface(fontRegular);

			positive.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(android.view.View v) 
				{
					dialog.dismiss();
					// The message is matched as text, ignoring case, so callers must pass exactly
					// these strings to get the closing behaviour.
					if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
					{
						setResult(10);
						RequestLogScreen.this.finish();
					}
					else if(msg.equalsIgnoreCase("No request log available"))
					{
						setResult(10);
						RequestLogScreen.this.finish();
					}
					// equalsIgnoreCase also matches "No request log available" here, so that
					// message reaches this finish() as well as the branch above.
					if(msg.equalsIgnoreCase("No Request log available"))
				 	{
				 	RequestLogScreen.this.finish();
				 	}
					
				}
			});

			ImageView cancel = (ImageView)dialog.findViewById(R.id.closeButton);
			// The close icon repeats the OK button's logic, so either way out of the dialog closes
			// the screen for the same messages.
			cancel.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(android.view.View v) 
				{
					dialog.dismiss();
					if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
					{
						setResult(10);
						RequestLogScreen.this.finish();
					}
					else if(msg.equalsIgnoreCase("No request log available"))
					{
						setResult(10);
						RequestLogScreen.this.finish();
					}
					if(msg.equalsIgnoreCase("No Request log available"))
				 	{
				 		RequestLogScreen.this.finish();
				 	}
				}
			});
			dialog.show();
		}

		@Override
		public void onClick(View v) 
		{
			if(v==back)
			{
				onBackPressed();
			}
			
			if(v==menuOption)
			{
				// The menu icon toggles the side menu between VISIBLE and GONE.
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
				// The menu is hidden before the notification fetch starts, matching what a menu
				// pick does.
				menuList.setVisibility(View.GONE);
				new processNotifications().execute("");
			}
		}
		
		/**
		 * Fetches the payment history in three steps: onPreExecute shows a non-cancelable progress
		 * dialog on the UI thread, doInBackground sends getPayments with the business and
		 * executive ids, and onPostExecute checks the reply and opens PaymentsListScreen; the
		 * other tasks below follow the same pattern.
		 */
		private class processPayments extends AsyncTask<String, Void, Void> 
		{
		    private ProgressDialog Dialog = new ProgressDialog(RequestLogScreen.this);
		    /**
		     * Starts as an empty string and is filled on the background thread, then read in
		     * onPostExecute.
		     */
		    String responseRequest="";
		    
		    @Override
		    protected void onPreExecute() 
		    {
		    	Dialog.setCancelable(false);
				// Makes the progress dialog's window background transparent, as for the message
				// dialogs.
				Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Dialog.setMessage("Please wait..");
				Dialog.show();
				checkThread = true;
		    }

		    @Override
		    protected Void doInBackground(String... params) 
		    {
		    	GetPaymentsRequest getPaymentsRequest = new GetPaymentsRequest();
		    	getPaymentsRequest.setBusinessId(loginResponseClass.getBusiness_id());
		    	getPaymentsRequest.setExecutiveId(loginResponseClass.getExecutive_id());
				// Blocking network call, allowed here because doInBackground runs off the UI
				// thread; the reply is either a fixed network-error text or a JSON string.
				responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
						"getPayments", "http://tempuri.org", 
						ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getPaymentsRequest));
				return null;
		    }

		    @Override
		    protected void onPostExecute(Void result) 
		    {
		        Dialog.dismiss();
		        // The network-error text is compared before parsing, so only other replies are
		        // handed to Gson.
		        if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
	        	{
	        		showDialog("Please check network connection and try again.");
	        	}
	        	else
	        	{
	        		GetPaymentResponse getPaymentResponse = new Gson().fromJson(responseRequest, GetPaymentResponse.class);
	    	    	// A "failure" status shows the server's own message; any other status opens
	    	    	// the list screen with the raw JSON reply, so that screen parses it again.
	    	    	if(getPaymentResponse.getStatus().equalsIgnoreCase("failure"))
	    	    	{
	    	    		showDialog(getPaymentResponse.getMessage());
	    	    	}
	    	    	else
	    	    	{
	    	    		Intent i = new Intent(RequestLogScreen.this, PaymentsListScreen.class);
	    				i.putExtra("response", responseRequest);
	    				i.putExtra("executiveId", loginResponseClass.getExecutive_id());
	    				i.putExtra("businessId", loginResponseClass.getBusiness_id());
	    				startActivity(i);
	    	    	}
	        	}
		        // Cleared only after the dialog or the next screen has been launched.
		        checkThread = false;
		    }
			
		}
		
		/**
		 * Fetches the coupon list with only the business id and opens WebPageCouponList,
		 * forwarding the stored "password" preference along with the role and business name.
		 */
		private class processWebPageCounpons extends AsyncTask<String, Void, Void> 
		{
		    private ProgressDialog Dialog = new ProgressDialog(RequestLogScreen.this);
		    String responseCoupon = "";
		    
		    @Override
		    protected void onPreExecute() 
		    {
		    	Dialog.setCancelable(false);
				Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Dialog.setMessage("Please wait..");
				Dialog.show();
				checkThread = true;
		    }

		    @Override
		    protected Void doInBackground(String... params) 
		    {
		    	RequestCouponList couponList = new RequestCouponList();
		    	couponList.setBusinessId(loginResponseClass.getBusiness_id());
				responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
						"getCouponList", "http://tempuri.org", 
						ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponList));
				return null;
		    }

		    @Override
		    protected void onPostExecute(Void result) 
		    {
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
	        			Intent i = new Intent(RequestLogScreen.this, WebPageCouponList.class);
	    				// The password is read from the same preferences file used in onCreate;
	    				// getString returns null when no password is stored.
	    				SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs",Context.MODE_PRIVATE);
	    				i.putExtra("response", responseCoupon);
	    				i.putExtra("execId", loginResponseClass.getExecutive_id());
	    				i.putExtra("businessid", loginResponseClass.getBusiness_id());
	    				i.putExtra("password", settings.getString("password", null));
	    				i.putExtra("roleId", loginResponseClass.getExecutive_role());
	    				i.putExtra("businessName", loginResponseClass.getBusiness_name());
	    				startActivity(i);
	        		}
	        	}
		        checkThread = false;
		    }
			
		}
		
		/**
		 * Fetches invoices for the business and executive; the from and to dates are sent as empty
		 * strings, and on success the reply is handed over through UtilMethods.setInvoicePref
		 * instead of an Intent extra.
		 */
		private class processInvoices extends AsyncTask<String, Void, Void> 
		{
		    private ProgressDialog Dialog = new ProgressDialog(RequestLogScreen.this);
		    String responseInvoice = "";
		    
		    @Override
		    protected void onPreExecute() 
		    {
		    	Dialog.setCancelable(false);
				Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Dialog.setMessage("Please wait..");
				Dialog.show();
				checkThread = true;
		    }

		    @Override
		    protected Void doInBackground(String... params) 
		    {
		    	RequestInvoices requestInvoice = new RequestInvoices();
		    	requestInvoice.setBusinessId(loginResponseClass.getBusiness_id());
		    	requestInvoice.setExeccutiveId(loginResponseClass.getExecutive_id());
		    	
		    	requestInvoice.setFromDate("");
		    	requestInvoice.setToDate("");
		    	responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
						"getInvoiceList", "http://tempuri.org", 
						ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestInvoice));
				return null;
		    }

		    @Override
		    protected void onPostExecute(Void result) 
		    {
		        Dialog.dismiss();
		        if(responseInvoice.equalsIgnoreCase("Please check network connection and try again."))
	        	{
	        		showDialog("Please check network connection and try again.");
	        	}
	        	else
	        	{
	        		InvoiceResponse invoiceResponse = new Gson().fromJson(responseInvoice, InvoiceResponse.class);
	    	    	if(invoiceResponse.getStatus().equalsIgnoreCase("failure"))
	    	    	{
	    	    		showDialog(invoiceResponse.getMessage());
	    	    	}
	    	    	else
	    	    	{
	    	    		Intent i = new Intent(RequestLogScreen.this, InvoiceList.class);
	    				// The reply is stored before startActivity, so it is in place when
	    				// InvoiceList is launched.
	    				UtilMethods.INSTANCE.setInvoicePref(RequestLogScreen.this, responseInvoice);
	    				startActivity(i);
	    	    	}
	        	}
		        checkThread = false;
		    }
			
		}
		/**
		 * Reached from the WebPlus menu item: it sends getWebpageDetail using the same
		 * RequestCouponList request and CouponListResponse reply types as the coupon task, then
		 * opens NewWebPageScreen.
		 */
		private class processnewWebPage extends AsyncTask<String, Void, Void> 
		{
		    private ProgressDialog Dialog = new ProgressDialog(RequestLogScreen.this);
		    String responseCoupon = "";
		    
		    @Override
		    protected void onPreExecute() 
		    {
		    	Dialog.setCancelable(false);
				Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Dialog.setMessage("Please wait..");
				Dialog.show();
				checkThread = true;
		    }

		    @Override
		    protected Void doInBackground(String... params) 
		    {
		    	RequestCouponList couponList = new RequestCouponList();
		    	couponList.setBusinessId(loginResponseClass.getBusiness_id());
				responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
						"getWebpageDetail", "http://tempuri.org", 
						ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponList));
				return null;
		    }

		    @Override
		    protected void onPostExecute(Void result) 
		    {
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
	        			Intent i = new Intent(RequestLogScreen.this, NewWebPageScreen.class);
	        			// This passes the stored login JSON under "responseLogin".
	        			i.putExtra("responseLogin", loginResponseStr);
	    				i.putExtra("response", responseCoupon);
	    				i.putExtra("execId", loginResponseClass.getExecutive_id());
	    				i.putExtra("businessid", loginResponseClass.getBusiness_id());
	    				// An empty password is sent here, unlike the coupon task, which forwards
	    				// the stored preference.
	    				i.putExtra("password", "");
	    				i.putExtra("roleId", loginResponseClass.getExecutive_role());
	    				i.putExtra("businessName", loginResponseClass.getBusiness_name());
	    				startActivity(i);
	        		}
	        	}
		        checkThread = false;
		    }
			
		}
		
		/**
		 * Fetches membership packages using business id and executive role and opens
		 * PackageListScreen; unlike the other tasks it leaves checkThread unchanged.
		 */
		private class processMembership extends AsyncTask<String, Void, Void> 
		{
		    private ProgressDialog Dialog = new ProgressDialog(RequestLogScreen.this);
		    String responseMembership="";
		    
		    @Override
		    protected void onPreExecute() 
		    {
		    	Dialog.setCancelable(false);
				Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Dialog.setMessage("Please wait..");
				Dialog.show();
		    }

		    @Override
		    protected Void doInBackground(String... params) 
		    {
		    	GetMembership getMembership = new GetMembership();
		    	getMembership.setBusinessId(loginResponseClass.getBusiness_id());
		    	getMembership.setRoleId(loginResponseClass.getExecutive_role());
				responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
						"getBusinessMembership", "http://tempuri.org", 
						ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getMembership));
				return null;
		    }

		    @Override
		    protected void onPostExecute(Void result) 
		    {
		        Dialog.dismiss();
		        if(responseMembership.equalsIgnoreCase("Please check network connection and try again."))
	        	{
	        		showDialog("Please check network connection and try again.");
	        	}
	        	else
	        	{
	        		MembershipResponse membershipResponse = new Gson().fromJson(responseMembership, MembershipResponse.class);
	    	    	if(membershipResponse.getStatus().equalsIgnoreCase("failure"))
	    	    	{
	    	    		showDialog(membershipResponse.getMessage());
	    	    	}
	    	    	else
	    	    	{
	    	    		Intent i = new Intent(RequestLogScreen.this, PackageListScreen.class);
	    				i.putExtra("response", responseMembership);
	    				i.putExtra("execId", loginResponseClass.getExecutive_id());
	    				i.putExtra("businessid", loginResponseClass.getBusiness_id());
	    				startActivity(i);
	    	    	}
	        	}
		    }
			
		}
		
		/**
		 * Fetches business requests; execute must be given two strings, the "today" flag first and
		 * the request type second, since both params[0] and params[1] are read.
		 */
		private class processRequests extends AsyncTask<String, Void, Void> 
		{
		    private ProgressDialog Dialog = new ProgressDialog(RequestLogScreen.this);
		    String responseRequest="";
		    /**
		     * Filled in doInBackground from params[1] and read in onPostExecute as the
		     * "requestFor" extra.
		     */
		    String type = "";
		    @Override
		    protected void onPreExecute() 
		    {
		    	Dialog.setCancelable(false);
				Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Dialog.setMessage("Please wait..");
				Dialog.show();
				checkThread = true;
		    }

		    @Override
		    protected Void doInBackground(String... params) 
		    {
		    	FetchRequests fetchRequests = new FetchRequests();
		    	fetchRequests.setBusinessId(loginResponseClass.getBusiness_id());
		    	fetchRequests.setExecutiveId(loginResponseClass.getExecutive_id());
		    	fetchRequests.setToday(params[0]);
		    	type = params[1];
				responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
						"getBusinessRequests", "http://tempuri.org", 
						ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fetchRequests));
				return null;
		    }

		    @Override
		    protected void onPostExecute(Void result) 
		    {
		        Dialog.dismiss();
		        if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
	        	{
	        		showDialog("Please check network connection and try again.");
	        	}
	        	else
	        	{
	        		RequestResponse requestResponse = new Gson().fromJson(responseRequest, RequestResponse.class);
	    	    	if(requestResponse.getStatus().equalsIgnoreCase("failure"))
	    	    	{
	    	    		showDialog(requestResponse.getMessage());
	    	    	}
	    	    	else
	    	    	{
	    	    		// RequestListScreen receives the raw reply, the login string and the ids,
	    	    		// role and business name it needs to fetch again.
	    	    		Intent i = new Intent(RequestLogScreen.this, RequestListScreen.class);
	    				i.putExtra("response", responseRequest);
	    				i.putExtra("loginResponse", loginResponseStr);
	    				i.putExtra("requestFor", type);
	    				i.putExtra("executiveId", loginResponseClass.getExecutive_id());
	    				i.putExtra("businessId", loginResponseClass.getBusiness_id());
	    				i.putExtra("roleId", loginResponseClass.getExecutive_role());
	    				i.putExtra("business_name", loginResponseClass.getBusiness_name());
	    				startActivity(i);
	    	    	}
	        	}
		        checkThread = false;
		    }
			
		}
		
		/**
		 * Fetches notifications from row 0 and opens NotificationListScreen; it is started from
		 * the notification icon rather than the menu.
		 */
		private class processNotifications extends AsyncTask<String, Void, Void> 
		{
			private ProgressDialog Dialog = new ProgressDialog(RequestLogScreen.this);
			String responselist="";

			@Override
			protected void onPreExecute() 
			{
				Dialog.setCancelable(false);
				Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Dialog.setMessage("Please wait..");
				Dialog.show();
				checkThread = true;
			}

			@Override
			protected Void doInBackground(String... params) 
			{
				FetchNotifications fetchNotifications = new FetchNotifications();
				fetchNotifications.setExecutiveId(loginResponseClass.getExecutive_id());
				fetchNotifications.setBusinessId(loginResponseClass.getBusiness_id());
				// Row number 0 asks for the list from its start.
				fetchNotifications.setRowNumber(0);
				responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", 
							"getBusinessNotifications", "http://tempuri.org", 
							ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fetchNotifications));
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) 
			{
				Dialog.dismiss();
				if(responselist.equalsIgnoreCase("Please check network connection and try again."))
				{
					showDialog("Please check network connection and try again.");
				}
				else
				{
					NotificationResponse notificationResponse = new Gson().fromJson(responselist, NotificationResponse.class);
					if(notificationResponse.getStatus().equalsIgnoreCase("failure"))
					{
						showDialog(notificationResponse.getMessage());
					}
					else
					{
						SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs",Context.MODE_PRIVATE);
						Intent i = new Intent(RequestLogScreen.this, NotificationListScreen.class);
						// The extra key is "loginReponse", spelled as written here, so the
						// receiving screen must read that exact key.
						i.putExtra("loginReponse", loginResponseStr);
						i.putExtra("response", responselist);
						i.putExtra("execId", loginResponseClass.getExecutive_id());
						i.putExtra("businessId", loginResponseClass.getBusiness_id());
						i.putExtra("password", settings.getString("password", null));
						i.putExtra("roleId", loginResponseClass.getExecutive_role());
						// Passes "dashboard_icon" as the "coming_from" extra, the same value the
						// dashboard icon would send.
						i.putExtra("coming_from", "dashboard_icon");
						startActivity(i);
					}
				}
				checkThread = false;
			}
		}
}
