/*
 * Shows the phone numbers kept in the app's local call table as a paged, selectable list, and also
 * hosts a drop-down menu that fetches data for other screens before opening them. Rows come from
 * SQLQueries.getCallList: an empty argument gives the first page, and the last row's date gives
 * the next page, which EndScrollListener requests near the end of the list. A refresh copies new
 * incoming and missed calls from the device call log into that table and then reloads. The shared
 * callList, checkCount, isAllChecked and the visibility of deleteBtn and addBtn together form the
 * selection state, which the row checkboxes, the header checkbox, the dialogs and the AsyncTasks
 * all update. Network actions run as AsyncTasks that call UtilMethods.INSTANCE.soapConnection in
 * the background and parse the JSON reply with Gson on the UI thread.
 */
package com.eltedex.bzn.calllog.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltedex.bzn.R;
import com.eltedex.bzn.calllog.dto.BulkUploadRequest;
import com.eltedex.bzn.calllog.dto.BulkUploadResponse;
import com.eltedex.bzn.calllog.dto.Calls;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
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
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own OnClickListener, so the header buttons share one onClick dispatcher that
 * tells them apart by comparing view references.
 */
public class CallLogListScreen extends Activity implements OnClickListener {

	ListView callsListview;
	View topSpace;
	TextView fetchingmore, noCallAvailable;
	/**
	 * Replaced with a new adapter each time listView(ArrayList) runs. The per-row handlers call
	 * notifyDataSetChanged on whichever adapter is current.
	 */
	CallLogAdapter callAdpt;
	/**
	 * The one list shared by the adapter, the pagination task, the selection handlers and the
	 * delete and upload tasks. The adapter constructor assigns it, and reloads replace it, so
	 * nothing should keep an older reference to it.
	 */
	ArrayList<Calls> callList;
	RelativeLayout deleteLayout;
	private LayoutInflater myInflater;
	ImageView checkBox, deleteBtn, addBtn, callRefresh;
	/**
	 * Count of ticked rows as kept by the checkbox handlers. When unticking brings it to 0 or
	 * below, the delete and add buttons are hidden and the header checkbox is cleared.
	 */
	int checkCount;
	/**
	 * How many rows from the end of the list the last visible row may be before the next page is
	 * requested.
	 */
	private int visibleThreshold = 2;
	/**
	 * Item count at which the scroll listener last armed itself. It keeps the same page size from
	 * re-arming pagination twice.
	 */
	private int previousTotal = 0;
	/**
	 * True while no page request is armed: either waiting for a full page to appear or waiting for
	 * a request already sent.
	 */
	private boolean loading = true;
	/**
	 * Set to true in onPreExecute and back to false in onPostExecute by the pagination task and
	 * most of the menu tasks.
	 */
	boolean checkThread = false;
	/**
	 * Event parameters sent with the analytics event after a successful bulk upload. They are
	 * filled once in onCreate from saved preferences.
	 */
	Map<String, String> userInfo;
	/**
	 * State of the header checkbox. A header click flips it and ticks or unticks every loaded row
	 * at once.
	 */
	boolean isAllChecked = false;
	
	/**
	 * response first takes the intent extra, but onCreate then overwrites it with the saved
	 * "is_pos" preference. That string is what later tasks parse and forward as the login reply.
	 * password comes only from the intent.
	 */
	String response, password;
	ListView menuList;
	ImageView menuOption, back, notification;
	RelativeLayout containerLayout, bodyLayout;
	OptionAdapter aAdpt;

	// Response variables

	LoginResponse loginResponseClass;

	// Number of calls in the list at the last bulk upload
	int bulk_reg;

	/**
	 * Builds the screen in a fixed order. The menu comes first, then the header views, then the
	 * stored calls. deleteBtn, addBtn and checkBox are looked up before listView(callList),
	 * because that method reads their state. The saved check count is restored last, so the reset
	 * inside listView does not overwrite it.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calllist);
		
		// Assumes the launching intent carries extras. getExtras returns null when it has none,
		// and the next line would then fail.
		Bundle extras = getIntent().getExtras();
		response = extras.getString("response");
		password = extras.getString("password");

		SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		
		response = settings.getString("is_pos", null);
		Gson gson1 = new Gson();
		// Gson returns null for a null string. The menu actions dereference loginResponseClass
		// directly, so they assume the preference was saved at login.
		loginResponseClass = gson1.fromJson(response, LoginResponse.class);

		menuList = (ListView) findViewById(R.id.menuList);
		// A zero divider height draws the menu items flush against each other.
		menuList.setDividerHeight(dpToPx(0));
		listView();

		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		// Both touch listeners only hide an open menu. They return false, so the touch is not
		// consumed and still reaches the normal view handling.
		containerLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
		bodyLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);

		notification = (ImageView) findViewById(R.id.notification);
		notification.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		fetchingmore = (TextView) findViewById(R.id.fetchingmore);
		noCallAvailable = (TextView) findViewById(R.id.noCallAvailable);
		deleteLayout = (RelativeLayout) findViewById(R.id.deleteLayout);
		topSpace = (View) findViewById(R.id.topSpace);
		callsListview = (ListView) findViewById(R.id.callsListview);
		callsListview.setOnScrollListener(new EndScrollListener());

		// Load the stored call log
		SQLQueries.getInstance(this);
		
		// An empty argument asks for the first page, counted from the newest stored call. Later
		// pages pass the last loaded row's date as the starting point.
		callList = SQLQueries.getCallList("");

		checkBox = (ImageView) findViewById(R.id.checkBox);

		// Header checkbox: it ticks or unticks every row loaded so far. Rows fetched later by
		// pagination arrive with their own checked state. deleteBtn and addBtn are used inside
		// this handler although they are assigned further down; this works because a click can
		// only happen after onCreate has finished.
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAllChecked == false) {
					isAllChecked = true;
					for (int j = 0; j < callList.size(); j++) {
						Calls lContact = callList.get(j);
						lContact.setChecked(true);
						callList.set(j, lContact);
					}

					if (deleteBtn.getVisibility() == View.GONE) {
						deleteBtn.setVisibility(View.VISIBLE);
						addBtn.setVisibility(View.VISIBLE);
					}

					// Selected checkbox
					checkCount = callList.size();
					checkBox.setImageResource(R.drawable.checkbox);

				} else {
					isAllChecked = false;
					for (int j = 0; j < callList.size(); j++) {
						Calls lContact = callList.get(j);
						lContact.setChecked(false);
						callList.set(j, lContact);
					}

					if (deleteBtn.getVisibility() == View.VISIBLE) {
						deleteBtn.setVisibility(View.GONE);
						addBtn.setVisibility(View.GONE);
					}

					checkCount = 0;
					checkBox.setImageResource(R.drawable.uncheckbox);
				}
				callAdpt.notifyDataSetChanged();
			}
		});

		deleteBtn = (ImageView) findViewById(R.id.deleteBtn);
		deleteBtn.setOnClickListener(this);

		callRefresh = (ImageView) findViewById(R.id.callRefresh);
		callRefresh.setOnClickListener(this);

		addBtn = (ImageView) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);

		// Call list
		if (callList != null && callList.size() > 0) {
			checkCount = 0;
			listView(callList);
		} else {
			// if no call is available
			noCallAvailable.setVisibility(View.VISIBLE);
			topSpace.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			callsListview.setVisibility(View.GONE);
		}

		// Restore saved check count
		if (savedInstanceState != null) {
			// Runs after listView(callList) set checkCount to 0. The row ticks themselves are not
			// restored here, only the count.
			checkCount = savedInstanceState.getInt("checkCount");
		}

		userInfo = new HashMap<String, String>();
				
		userInfo.put("Busines Name", "" + settings.getString("businessName", null));
		
		// getInt with default 0 means a missing ID is sent as "0", not as empty. The business name
		// becomes the text "null" when that preference is missing, because of the string
		// concatenation.
		userInfo.put("BusinessId", "" + settings.getInt("businessId", 0));
		
		userInfo.put("Executive_Id", "" + settings.getInt("executiveId", 0));
	}

	/**
	 * Both branches of the rationale check make the same permission request. The answer arrives
	 * later in onRequestPermissionsResult under code 101, which then reads the log. Only when the
	 * permission is already granted does this read the log at once, on the calling thread.
	 */
	private void getCallDetails() {
		int REQUEST_CODE_READ_PERMISSION = 101;
		if (ContextCompat.checkSelfPermission(CallLogListScreen.this,android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(CallLogListScreen.this, android.Manifest.permission.READ_CALL_LOG)) {
				ActivityCompat.requestPermissions(CallLogListScreen.this,new String[] { android.Manifest.permission.READ_CALL_LOG },REQUEST_CODE_READ_PERMISSION);
			} else {
				ActivityCompat.requestPermissions(CallLogListScreen.this,new String[] { android.Manifest.permission.READ_CALL_LOG },REQUEST_CODE_READ_PERMISSION);
			}
		} else {
			callDetailsPermission();
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,final String[] permissions,final int[] grantResults) {
		switch (requestCode) {
			case 101:{
				if ((grantResults.length > 0)&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callDetailsPermission();
				}
			}
		}
	}
	
	// Copies new incoming and missed calls from the device call log into the local table
	private void callDetailsPermission() {
		// A null projection, selection and sort order ask for every column and every row in the
		// provider's default order. The column indexes are looked up once, outside the loop.
		Cursor managedCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,null, null, null, null);
		int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
		int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
		int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);

		SQLQueries.getInstance(CallLogListScreen.this);
		
		while (managedCursor.moveToNext()) {
			String phNumber = managedCursor.getString(number);
			String callType = managedCursor.getString(type);
			String callDate = managedCursor.getString(date);
			// The DATE column holds milliseconds since the epoch as text. It is turned into a Date
			// only so it can be formatted below.
			Date callDayTime = new Date(Long.valueOf(callDate));
			int dircode = Integer.parseInt(callType);
			// Only missed and incoming calls are considered. Every other call type matches no case
			// and is skipped.
			switch (dircode) {
			case CallLog.Calls.MISSED_TYPE:
			case CallLog.Calls.INCOMING_TYPE:
				// This pattern puts the fields from largest to smallest with fixed widths. Because
				// of that, a plain string comparison against the stored timestamp orders times
				// correctly.
				String strCurrentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(callDayTime);

				boolean exist = false;

				SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
				
				// A call older than the saved "call_timestamp" counts as already imported and is
				// skipped. A call at exactly the same second, or any call when no timestamp is
				// saved or it is blank, is processed.
				if (settings.getString("call_timestamp", null) != null) {
					if (settings.getString("call_timestamp", null).trim().length() > 0) {
						if (strCurrentDate.compareTo(settings.getString("call_timestamp", null)) < 0) {
							exist = true;
						}
					}
				}

				if (!exist) {
					// Numbers of ten or more characters keep only their last ten. For example,
					// "001234567890" (12 characters) gives substring(2), which is "1234567890".
					// Shorter numbers pass through unchanged to the validity check.
					phNumber = phNumber.trim();
					int contactnolength = phNumber.length();
					if (contactnolength >= 10) {
						int finalcontactLimit = contactnolength - 10;
						phNumber = phNumber.substring(finalcontactLimit);
					}
					boolean ifValid = UtilMethods.INSTANCE.isNumberValid(phNumber);
					if (ifValid) {
						boolean log = SQLQueries.checkCustomerInLog(phNumber);

						// A number is inserted only if it is valid, not already in the local table
						// and not saved in the device contacts. This keeps duplicates and known
						// contacts out of the list.
						if (!UtilMethods.INSTANCE.isContactExists(CallLogListScreen.this, phNumber) && log == false) {
							SQLQueries.insertCallLog(phNumber,"","no",strCurrentDate);
						}
					}
				}
				break;

			}
		}
		if (managedCursor != null) {
			managedCursor.close();
		}

		// Remember when the call log was last read
		String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		UtilMethods.INSTANCE.setCallTimeStamp(CallLogListScreen.this, timeStamp);
	}
	
	// Converts a dp value to pixels
	public int dpToPx(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}

	/**
	 * Builds the drop-down menu from UtilMethods' menu labels, also stored in
	 * ApplicationConstant.INSTANCE.MENUARRAY. A click is matched by its label text, ignoring case.
	 * A label that matches no branch only hides the menu. With no network, the dialog shown closes
	 * this screen once it is dismissed.
	 */
	public void listView() {
		ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(CallLogListScreen.this);

		for (int j = 0; j < ApplicationConstant.INSTANCE.MENUARRAY.length; j++) {
			ListValues lValues = new ListValues();
			lValues.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[j]);
			listValues.add(lValues);
		}

		aAdpt = new OptionAdapter(CallLogListScreen.this, listValues);
		menuList.setAdapter(aAdpt);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,long id) {

				if (UtilMethods.INSTANCE.isNetworkAvailable(CallLogListScreen.this)) {
					menuList.setVisibility(View.GONE);
					// E-commerce
					if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce")) {
						new processMembership().execute("");
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Payments")) {// Payments
						// The payments request is sent only when the login reply reports at least
						// one payment. Otherwise only a message is shown.
						if (loginResponseClass.getTotalPayments() > 0) {
							new processPayments().execute("");
						} else {
							showDialog("No payment history available");
						}
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Requests")) { // Request
						// The first argument becomes FetchRequests' today value, and the second is
						// passed on to RequestListScreen as "requestFor".
						new processRequests().execute("no", "all");
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus")) { // Web Page
						new processnewWebPage().execute("");
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page")) { // FB page
						if (loginResponseClass.getFbLink() != null
								&& loginResponseClass.getFbLink().trim().length() > 0) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(loginResponseClass.getFbLink()));
							startActivity(intent);
						} else {
							showDialog("FB page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page")) { // E Page
						if (loginResponseClass.getePageLink() != null
								&& loginResponseClass.getePageLink().trim().length() > 0) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(loginResponseClass.getePageLink()));
							startActivity(intent);
						} else {
							showDialog("E page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial")) { // Tutorial
						Intent intent = new Intent(CallLogListScreen.this, GiflistActivity.class);
						startActivity(intent);
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("My Account")) {
						Intent intent = new Intent(CallLogListScreen.this, MyAccount.class);
						intent.putExtra("response", "");
						startActivity(intent);
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product")) { // Product Catelog
						Intent intent = new Intent(CallLogListScreen.this, AddItem_Popup.class);
						startActivity(intent);
					} else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices")) { // Invoices
						new processInvoices().execute("");
					}
				} else {
					String Network_connection = "This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application";
					showDialog(Network_connection);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each onStart opens an analytics session that the matching onStop closes. Uncaught
		// exceptions are reported while the session runs.
		FlurryAgent.onStartSession(CallLogListScreen.this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(CallLogListScreen.this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Save your important data
		outState.putInt("checkCount", checkCount);
		// call superclass to save any view hierarchy
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Rebuilds the call list display from the callList field; the argument is not read. It clears
	 * a visible selection, resets pagination to its first-page state, and attaches a new adapter.
	 * Setting loading back to true means the scroll listener waits for a full page before arming
	 * again.
	 */
	public void listView(ArrayList<Calls> calls) {

		// Reset selection state
		if (deleteBtn.getVisibility() == View.VISIBLE) {

			deleteBtn.setVisibility(View.GONE);
			addBtn.setVisibility(View.GONE);
			isAllChecked = false;
			checkBox.setImageResource(R.drawable.uncheckbox);
		}

		if (callList != null) {
			previousTotal = 0;
			loading = true;
			callAdpt = new CallLogAdapter(CallLogListScreen.this, callList);
			callsListview.setAdapter(callAdpt);
			callsListview.setDividerHeight(dpToPx(1));
			callsListview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int arg2, long arg3) {

							if (menuList.getVisibility() == View.VISIBLE) {
								menuList.setVisibility(View.GONE);
							}
						}
					});
		}
	}

	// Adapter for the listview
	private class CallLogAdapter extends ArrayAdapter<Calls> {
		/**
		 * super receives the callList field as it is before this constructor runs. The adapter's
		 * count and items, however, come from the overridden methods, which read the field as it
		 * stands at that moment. A null argument is replaced by an empty list, so getCount never
		 * sees null.
		 */
		public CallLogAdapter(Context context, ArrayList<Calls> tempClassArr) {
			super(context, R.layout.call_list, callList);
			if (tempClassArr != null) {
				callList = tempClassArr;
			} else {
				callList = new ArrayList<Calls>();
			}
			myInflater = LayoutInflater.from(context);
		}

		// Return number of calls
		@Override
		public int getCount() {
			return callList.size();
		}

		@Override
		public Calls getItem(int position) {

			return callList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row on every call instead of reusing convertView. The row layout's ID
		 * is set to its position, and each click handler reads the position back from that ID.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View convertView1 = myInflater.inflate(R.layout.call_list, null);

			// Create dynamic views and assign the ID
			RelativeLayout mainLayout = (RelativeLayout) convertView1.findViewById(R.id.viewForId);
			mainLayout.setId(position);

			// Display the values
			TextView contactNumber = (TextView) convertView1.findViewById(R.id.customerNumber);
			TextView createdDate = (TextView) convertView1.findViewById(R.id.createdDate);

			contactNumber.setText(callList.get(position).getNumber());

			// If date Available
			if (callList.get(position).getCallDate() != null
					&& !callList.get(position).getCallDate().equalsIgnoreCase("0000-00-00 00:00:00")) {

				createdDate.setText(getdate(callList.get(position).getCallDate()));
			} else {
				// If not available
				createdDate.setText("N/A");
			}
			ImageView registerNumber = (ImageView) convertView1.findViewById(R.id.registerNumber);
			ImageView deleteNumber = (ImageView) convertView1.findViewById(R.id.deleteNumber);

			registerNumber.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (menuList.getVisibility() == View.VISIBLE) {
						menuList.setVisibility(View.GONE);
					}

					// The button sits two levels below the row layout whose ID holds the position.
					// The number and the isCustomer value of that row go to processCheckCustomer.
					RelativeLayout mainlayout = (RelativeLayout) v.getParent();
					mainlayout = (RelativeLayout) mainlayout.getParent();
					new processCheckCustomer().execute(
							callList.get(mainlayout.getId()).getNumber(),
							callList.get(mainlayout.getId()).getIsCustomer());
				}
			});

			deleteNumber.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (menuList.getVisibility() == View.VISIBLE) {
						menuList.setVisibility(View.GONE);
					}

					RelativeLayout mainlayout = (RelativeLayout) v.getParent();
					mainlayout = (RelativeLayout) mainlayout.getParent();
					// The row index is passed as the position. Because it is 0 or more,
					// showConfirmDialog takes its single-row delete branch instead of the -1 or -2
					// actions.
					showConfirmDialog("This will delete the selected item",
							mainlayout.getId(), "Delete");
				}
			});

			// This local checkBox hides the header field of the same name, which is why the header
			// is reached further down through CallLogListScreen.this.checkBox.
			final ImageView checkBox = (ImageView) convertView1.findViewById(R.id.checkBox);
			if (callList.get(position).isChecked()) {
				checkBox.setImageResource(R.drawable.checkbox);
			} else {
				checkBox.setImageResource(R.drawable.uncheckbox);
			}

			checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (menuList.getVisibility() == View.VISIBLE) {
						menuList.setVisibility(View.GONE);
					}
					RelativeLayout mainLayout = (RelativeLayout) v.getParent();
					// Here the checkbox's direct parent is taken as the layout that carries the
					// row position. Ticking adds one to checkCount and shows the action buttons.
					// Unticking subtracts one, and at zero it also clears the header state.
					if (callList.get(mainLayout.getId()).isChecked() == false) {
						Calls lContact = callList.get(mainLayout.getId());
						lContact.setChecked(true);
						callList.set(mainLayout.getId(), lContact);
						checkCount = checkCount + 1;

						if (deleteBtn.getVisibility() == View.GONE) {
							deleteBtn.setVisibility(View.VISIBLE);
							addBtn.setVisibility(View.VISIBLE);
						}
						checkBox.setImageResource(R.drawable.checkbox);
					} else {
						Calls lContact = callList.get(mainLayout.getId());
						lContact.setChecked(false);
						callList.set(mainLayout.getId(), lContact);
						checkCount = checkCount - 1;
						if (checkCount <= 0) {
							deleteBtn.setVisibility(View.GONE);
							addBtn.setVisibility(View.GONE);
							isAllChecked = false;
							CallLogListScreen.this.checkBox.setImageResource(R.drawable.uncheckbox);
						}
						checkBox.setImageResource(R.drawable.uncheckbox);
					}

					// The row icon was already changed by hand. Refreshing the adapter redraws
					// every row from the flags in callList.
					notifyDataSetChanged();
				}
			});
			return convertView1;
		}
	}
	
	// Get date Formats
	public String getdate(String sliceDate) {
		String result = "";

		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sliceDate);
			result = new SimpleDateFormat("d MMM yyyy HH:mm aaa").format(date);
		} catch (ParseException e) {
			result = "N/A";
			e.printStackTrace();
		}
		return result;
	}

	// Loads more call log entries when the list nears its end
	public class EndScrollListener implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

			// Check if end control have reached
			if (loading && totalItemCount % 200 == 0 && totalItemCount > previousTotal) {

				loading = false;
				previousTotal = totalItemCount;
			}

			if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

				int lastId = callList.size();

				// The last row's date is the key for the next page. The list cannot be empty here,
				// because arming needs a total of at least 200.
				new processCallLogPagination().execute(""
						+ callList.get(lastId - 1).getCallDate());
				loading = true;
			}
		}

		// On Scroll State Changed, do nothing
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}

	// AsyncTask for loading the next page of the call log
	private class processCallLogPagination extends AsyncTask<String, Void, Void> {
		ArrayList<Calls> tempCalllist;

		@Override
		protected void onPreExecute() {
			fetchingmore.setVisibility(View.VISIBLE);
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params) {

			SQLQueries.getInstance(CallLogListScreen.this);
			tempCalllist = SQLQueries.getCallList(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			fetchingmore.setVisibility(View.GONE);
			if (tempCalllist != null && tempCalllist.size() > 0) {
				// Adding to the same list the adapter reads means a notify is enough and no new
				// adapter is needed.
				callList.addAll(tempCalllist);
				callAdpt.notifyDataSetChanged();
			}
			checkThread = false;
		}
	}
	
	// for showing success error
	public void showDialog(final String msg) {

		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");

		Typeface myTypeface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(CallLogListScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView title = (TextView) dialog.findViewById(R.id.title);

		String text = "Eltedex";
		title.setText(text);
		title.setTypeface(myTypeface);

		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		messageText.setText(msg);
		messageText.setTypeface(myTypeface1);
		TextView positiveText = (TextView) dialog.findViewById(R.id.positive);

		String Ok = "OK";
		positiveText.setText(Ok);
		positiveText.setTypeface(myTypeface1);
		positiveText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}
				
				String NoCallLog = "No Call log available";
				if (msg.equalsIgnoreCase(NoCallLog)) {
					finish();
				} else if (msg
						.equalsIgnoreCase("Selected numbers will be added to your customer list in next 24 hours.")) {
					finish();
				}
			}

		});
		ImageView closeButton = (ImageView) dialog
				.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}
				
				String NoCallLog = "No Call log available";
				if (msg.equalsIgnoreCase(NoCallLog)) {
					finish();
				} else if (msg
						.equalsIgnoreCase("Selected numbers will be added to your customer list in next 24 hours.")) {
					finish();
				}
			}
		});
		dialog.show();
		
	}
	
	// Confirmation dialog; position -1 deletes selected, -2 uploads selected, otherwise deletes that row
	public void showConfirmDialog(final String msg, final int position,final String positiveString) {

		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");

		Typeface myTypeface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(CallLogListScreen.this);
		dialog.setContentView(R.layout.twoactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView title = (TextView) dialog.findViewById(R.id.title);

		String text = "Eltedex";
		title.setText(text);
		title.setTypeface(myTypeface);

		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		messageText.setText(msg);
		messageText.setTypeface(myTypeface1);
		TextView positiveText = (TextView) dialog.findViewById(R.id.positive);

		positiveText.setText(positiveString);
		positiveText.setTypeface(myTypeface1);
		positiveText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

				if (position == -1) {
					// Delete selected
					new processDeleteCustomer().execute("");
					
				} else if (position == -2) {
					// If network available
					if (UtilMethods.INSTANCE.isNetworkAvailable(CallLogListScreen.this)) {
						new processBulkUpload().execute("");
					} else {
						String Network_connection = "This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application";
						showDialog(Network_connection);
					}
				} else {
					// Single-row delete: the row is removed from the list first, then marked
					// checked and passed alone to deleteCalls. It runs on the UI thread, and any
					// remaining selection is cleared afterwards.
					Calls calls = callList.get(position);
					calls.setChecked(true);
					callList.remove(position);
					ArrayList<Calls> temp = new ArrayList<Calls>();
					temp.add(calls);
					SQLQueries.getInstance(CallLogListScreen.this);
					SQLQueries.deleteCalls(temp);
					// Once the last row is gone, the empty-log dialog is shown, and dismissing it
					// finishes the screen.
					if (callList != null && callList.size() != 0) {
						checkCount = 0;
						callAdpt.notifyDataSetChanged();
					} else {
						String NoCallLog = "No Call log available";
						showDialog(NoCallLog);
					}

					if (deleteBtn.getVisibility() == View.VISIBLE) {
						deleteBtn.setVisibility(View.GONE);
						addBtn.setVisibility(View.GONE);
						isAllChecked = false;
						checkBox.setImageResource(R.drawable.uncheckbox);
					}
				}
			}

		});
		TextView negativeText = (TextView) dialog.findViewById(R.id.negative);

		String Cancel = "Cancel";
		negativeText.setText(Cancel);
		negativeText.setTypeface(myTypeface1);
		negativeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}

		});
		ImageView closeButton = (ImageView) dialog
				.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	// -----------------------------Async Task-----------------------
	private class processDeleteCustomer extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CallLogListScreen.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Deleting customers..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			SQLQueries.getInstance(CallLogListScreen.this);
			SQLQueries.deleteCalls(callList);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();
			// Runs only after the database work has finished. deleteSelected changes callList in
			// place, so the adapter sees the shorter list at once.
			deleteSelected(callList.size());
			callAdpt.notifyDataSetChanged();

			if (callList != null && callList.size() != 0) {

				for (int j = 0; j < callList.size(); j++) {
					Calls lContacts = callList.get(j);
					lContacts.setChecked(false);
					callList.set(j, lContacts);
				}

				// checkCount is reset only when the delete button was still visible at that point.
				if (deleteBtn.getVisibility() == View.VISIBLE) {

					deleteBtn.setVisibility(View.GONE);
					addBtn.setVisibility(View.GONE);
					isAllChecked = false;
					checkBox.setImageResource(R.drawable.uncheckbox);
					checkCount = 0;
				}
				callAdpt.notifyDataSetChanged();
			} else {
				String NoCallLog = "No Call log available";
				showDialog(NoCallLog);
			}
		}
	}
	
	// Delete Selected records
	public void deleteSelected(int totalValues) {
		boolean deleted = false;
		for (int j = 0; j < totalValues; j++) {
			try {
				if (callList.get(j).isChecked()) {
					callList.remove(j);
					deleted = true;
					totalValues = callList.size();
					break;
				}
			} catch (Exception e) {
				Log.e("Exception", "Exception = " + e.toString());
			}
		}
		if (totalValues != 0) {
			if (deleted) {
				deleteSelected(totalValues);
			}
		}
	}
	
	// -----------------------Upload selected call log numbers to server----------------------
	private class processBulkUpload extends AsyncTask<String, Void, Void> {
		String response;
		private ProgressDialog Dialog = new ProgressDialog(CallLogListScreen.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Uploading customers..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			BulkUploadRequest reqbusinesscredit = new BulkUploadRequest();
			SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
			
			reqbusinesscredit.setRole_id(settings.getInt("roleId", 0));
			
			// When the saved roleId is 511, the executive ID is sent as the business ID and the
			// executive ID is sent as 0. Otherwise both saved IDs are sent as they are.
			// processCheckCustomer applies the same rule using the login reply.
			if (settings.getInt("roleId", 0) == 511) {
				reqbusinesscredit.setBusiness_id(settings.getInt("executiveId", 0));
				reqbusinesscredit.setExecutive_id(0);
			} else {
				reqbusinesscredit.setBusiness_id(settings.getInt("businessId", 0));
				reqbusinesscredit.setExecutive_id(settings.getInt("executiveId", 0));
			}
			
			reqbusinesscredit.setExecutive_password(settings.getString("password", null));

			ArrayList<Calls> selectValues = new ArrayList<Calls>();
			// Only rows whose checked flag is set are copied into the upload, so rows that were
			// never ticked stay local.
			for (Calls calls : callList) {
				if (calls.isChecked()) {
					selectValues.add(calls);
				}
			}
			reqbusinesscredit.setUploadList(selectValues);

			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"bulkUpload",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reqbusinesscredit));

			// Records the size of the whole list before any deletion, not the number of ticked
			// rows. The analytics event after a success reports this value.
			bulk_reg = callList.size();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();
			
			// If delete button have been enabled
			if (deleteBtn.getVisibility() == View.VISIBLE) {
				// Hide the delete button
				deleteBtn.setVisibility(View.GONE);
				addBtn.setVisibility(View.GONE);
				// Reset value
				checkCount = 0;
			}
			// soapConnection signals a connection failure with this exact text instead of JSON. It
			// is therefore checked first, before Gson parses the reply.
			if (response.equalsIgnoreCase("Please check network connection and try again.")) {

				String Network_error = "Please check network connection and try again.";
				showDialog(Network_error);
				
			} else {
				// A reply that does not parse, or a null status, ends up in the empty catch. The
				// dialog is already gone and the selection already hidden, but the rows stay in
				// the list.
				try {
					Gson g = new Gson();
					BulkUploadResponse bResponse = g.fromJson(response,BulkUploadResponse.class);
					if (bResponse.getStatus().equalsIgnoreCase("success")) {

						SQLQueries.getInstance(CallLogListScreen.this);
						SQLQueries.deleteCalls(callList);
						deleteSelected(callList.size());
						callAdpt.notifyDataSetChanged();
						if (callList != null && callList.size() != 0) {

							checkCount = 0;
							for (int j = 0; j < callList.size(); j++) {
								Calls call = callList.get(j);
								call.setChecked(false);
								callList.set(j, call);
							}

							if (deleteBtn.getVisibility() == View.VISIBLE) {
								// Hide the delete button
								deleteBtn.setVisibility(View.GONE);
								addBtn.setVisibility(View.GONE);
								isAllChecked = false;
								checkBox.setImageResource(R.drawable.uncheckbox);
							}
							callAdpt.notifyDataSetChanged();
						} else {

							// Shown only when the upload removed every row. Dismissing it finishes
							// the screen, as the showDialog rules require.
							String listAdded = "Selected numbers will be added to your customer list in next 24 hours.";
							showDialog(listAdded);
						}
						userInfo.put("Number_of_Registration", ""+ bulk_reg);
						FlurryAgent.logEvent("Call Log Bulk Registration", userInfo);
					}
				} catch (Exception e) {

				}
			}
		}
	}

	// -----------------Check customer registered or not-----------------------------
	private class processCheckCustomer extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CallLogListScreen.this);
		String mobilNumber, customerResponse = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Checking Availability..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			mobilNumber = params[0];
			NumberAvailabilityRequest reqCheckNumber = new NumberAvailabilityRequest();
			Gson g1 = new Gson();
			// Builds the IDs from the login JSON held in response, which onCreate read from
			// preferences. password, on the other hand, comes from the launching intent.
			LoginResponse loginResponse = g1.fromJson(response,LoginResponse.class);
			if (loginResponse.getExecutive_role() == 511) {
				reqCheckNumber.setBusiness_id(loginResponse.getExecutive_id());
				reqCheckNumber.setExecutive_id(0);
			} else {
				reqCheckNumber.setBusiness_id(loginResponse.getBusiness_id());
				reqCheckNumber.setExecutive_id(loginResponse.getExecutive_id());
			}
			reqCheckNumber.setExecutive_password(password);
			reqCheckNumber.setCustomer_number(mobilNumber);
			reqCheckNumber.setCustomer_email("");
			customerResponse = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"checkNumberAvailability",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reqCheckNumber));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			
			// On failure, the service's message is shown as it is. On success, any visible
			// selection is cleared before moving on to registration.
			if (customerResponse.equalsIgnoreCase("Please check network connection and try again.")) {

				String Network_error = "Please check network connection and try again.";
				showDialog(Network_error);
			} else {
				Gson g = new Gson();
				NumberAvailabiliyResponse lResponse = g.fromJson(
						customerResponse,NumberAvailabiliyResponse.class);
				// If Failure
				if (lResponse.getStatus()
						.equalsIgnoreCase("failure")) {
					showDialog(lResponse.getMessage());
				} else {
					// If success
					if (deleteBtn.getVisibility() == View.VISIBLE) {

						deleteBtn.setVisibility(View.GONE);
						addBtn.setVisibility(View.GONE);
						isAllChecked = false;
						checkBox.setImageResource(R.drawable.uncheckbox);
					}
					Intent intent = new Intent(CallLogListScreen.this,RegistrationScreen.class);
					intent.putExtra("response", response);
					intent.putExtra("password", password);
					intent.putExtra("mobile", mobilNumber);
					intent.putExtra("email", "");
					intent.putExtra("whiteListId", "");
					intent.putExtra("customerResponse",customerResponse);
					intent.putExtra("source", "call");
					intent.putExtra("comingFrom", "CallLog");
					startActivityForResult(intent, 10);
				}
			}
		}
	}
	
	// Click handling
	@Override
	public void onClick(View v) {
		
		// Menu Options
		if (v == menuOption) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			} else {
				menuList.setVisibility(View.VISIBLE);
			}
		}

		// Notification
		if (v == notification) {
			menuList.setVisibility(View.GONE);
			new processNotifications().execute("");
		}

		// Delete Button
		if (v == deleteBtn) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			}
			String delete = "This will delete the selected item(s)";
			showConfirmDialog(delete, -1, "Delete");
		}

		// Add Btn
		if (v == addBtn) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			}
			String numberAdded = "Selected numbers will be added to your customer list in next 24 hours.";
			showConfirmDialog(numberAdded, -2, "OK");
		}

		// Back Button
		if (v == back) {
			onBackPressed();
		}
		
		// Call log refresh
		if (v == callRefresh) {
			// The refresh opens no menu and has no network check. It only reads the device log and
			// the local table.
			new processCallRefresh().execute("");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SQLQueries.getInstance(CallLogListScreen.this);
		callList = SQLQueries.getCallList("");

		// If call list size is greater than 0 then
		if (callList != null && callList.size() != 0) {
			checkCount = 0;
			// Set the call list
			if (callList != null) {
				listView(callList);
			}
		} else {

			String NoCallLog = "No Call log available";
			showDialog(NoCallLog);
		}
	}
	
	// -----------------------------processNotifications--------------------
	private class processNotifications extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CallLogListScreen.this);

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

			FetchNotifications getNotifications = new FetchNotifications();
			getNotifications.setExecutiveId(loginResponseClass.getExecutive_id());
			getNotifications.setBusinessId(loginResponseClass.getBusiness_id());
			// Row number 0 asks for the first set of notifications. The list screen receives the
			// reply unchanged and handles anything after it.
			getNotifications.setRowNumber(0);

			responselist = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessNotifications",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(getNotifications));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			
			if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
				String Network_error = "Please check network connection and try again.";
				showDialog(Network_error);
			} else {
				Gson g = new Gson();
				NotificationResponse lResponse = g.fromJson(responselist,
						NotificationResponse.class);

				if (lResponse.getStatus().equalsIgnoreCase(
						"failure")) {

					showDialog(lResponse.getMessage());
				} else {
					
					SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
					Intent resendverificationIntent = new Intent(CallLogListScreen.this, NotificationListScreen.class);
					resendverificationIntent.putExtra("loginReponse",response);
					resendverificationIntent.putExtra("response", responselist);
					resendverificationIntent.putExtra("execId",loginResponseClass.getExecutive_id());
					resendverificationIntent.putExtra("businessId",loginResponseClass.getBusiness_id());
					
					resendverificationIntent.putExtra("password",settings.getString("password", null));
					
					resendverificationIntent.putExtra("roleId",loginResponseClass.getExecutive_role());
					
					resendverificationIntent.putExtra("coming_from","dashboard_icon");
					
					startActivity(resendverificationIntent);
				}
			}
			checkThread = false;
		}
	}

	/************************** Ecommerce **********************************/
	// get membership List
	private class processMembership extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CallLogListScreen.this);
		String responseMembership = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			GetMembership getMembership = new GetMembership();
			getMembership.setBusinessId(loginResponseClass.getBusiness_id());
			getMembership.setRoleId(loginResponseClass.getExecutive_role());

			responseMembership = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessMembership",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(getMembership));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();
			
			if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
				String Network_error = "Please check network connection and try again.";
				showDialog(Network_error);
			} else {
				Gson g = new Gson();
				MembershipResponse lResponse = g.fromJson(responseMembership,MembershipResponse.class);
				if (lResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(lResponse.getMessage());
				} else {
					Intent membershipIntent = new Intent(CallLogListScreen.this,PackageListScreen.class);
					membershipIntent.putExtra("response", responseMembership);
					membershipIntent.putExtra("execId", loginResponseClass.getExecutive_id());
					membershipIntent.putExtra("businessid", loginResponseClass.getBusiness_id());
					startActivity(membershipIntent);
				}
			}
		}
	}
	
	// get Request List
	private class processRequests extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CallLogListScreen.this);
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

			FetchRequests getRequest = new FetchRequests();
			getRequest.setBusinessId(loginResponseClass.getBusiness_id());
			getRequest.setExecutiveId(loginResponseClass.getExecutive_id());
			getRequest.setToday(params[0]);
			type = params[1];

			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessRequests",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(getRequest));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				String Network_error = "Please check network connection and try again.";
				showDialog(Network_error);
			} else {
				Gson g = new Gson();
				RequestResponse lResponse = g.fromJson(responseRequest,RequestResponse.class);

				if (lResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(lResponse.getMessage());
				} else {
					Intent requestIntent = new Intent(CallLogListScreen.this,RequestListScreen.class);
					requestIntent.putExtra("response", responseRequest);
					requestIntent.putExtra("loginResponse", response);
					requestIntent.putExtra("requestFor", type);
					requestIntent.putExtra("executiveId",loginResponseClass.getExecutive_id());
					requestIntent.putExtra("businessId",loginResponseClass.getBusiness_id());
					requestIntent.putExtra("roleId",loginResponseClass.getExecutive_role());
					requestIntent.putExtra("business_name",loginResponseClass.getBusiness_name());
					startActivity(requestIntent);
				}
			}
			checkThread = false;
		}
	}

	// get Payments List
	private class processPayments extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CallLogListScreen.this);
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

			GetPaymentsRequest getRequest = new GetPaymentsRequest();
			getRequest.setBusinessId(loginResponseClass.getBusiness_id());
			getRequest.setExecutiveId(loginResponseClass.getExecutive_id());
			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getPayments",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(getRequest));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				String Network_error = "Please check network connection and try again.";
				showDialog(Network_error);
			} else {
				Gson g = new Gson();
				GetPaymentResponse lResponse = g.fromJson(responseRequest,GetPaymentResponse.class);

				if (lResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(lResponse.getMessage());
				} else {
					Intent requestIntent = new Intent(CallLogListScreen.this,PaymentsListScreen.class);
					requestIntent.putExtra("response", responseRequest);
					requestIntent.putExtra("executiveId",loginResponseClass.getExecutive_id());
					requestIntent.putExtra("businessId",loginResponseClass.getBusiness_id());
					startActivity(requestIntent);
				}
			}
			checkThread = false;
		}
	}

	// get Coupon List
	private class processWebPageCounpons extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CallLogListScreen.this);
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

			RequestCouponList couponList = new RequestCouponList();
			couponList.setBusinessId(loginResponseClass.getBusiness_id());

			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getCouponList",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(couponList));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				String Network_error = "Please check network connection and try again.";
				showDialog(Network_error);
			} else {
				Gson g = new Gson();
				CouponListResponse lResponse = g.fromJson(responseCoupon,CouponListResponse.class);

				if (lResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(lResponse.getMessage());
				} else {
					Intent webpage = new Intent(CallLogListScreen.this,WebPageCouponList.class);
					
					SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
					webpage.putExtra("response", responseCoupon);
					webpage.putExtra("execId", loginResponseClass.getExecutive_id());
					webpage.putExtra("businessid", loginResponseClass.getBusiness_id());
					
					webpage.putExtra("password",settings.getString("password", null));
					
					webpage.putExtra("roleId", loginResponseClass.getExecutive_role());
					webpage.putExtra("businessName",loginResponseClass.getBusiness_name());
					startActivity(webpage);
				}
			}
			checkThread = false;
		}
	}

	// get Invoice List
	private class processInvoices extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CallLogListScreen.this);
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

			RequestInvoices couponList = new RequestInvoices();
			couponList.setBusinessId(loginResponseClass.getBusiness_id());
			couponList.setExeccutiveId(loginResponseClass.getExecutive_id());
			couponList.setFromDate("");
			couponList.setToDate("");

			responseInvoice = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getInvoiceList",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(couponList));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			
			if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
				String Network_error = "Please check network connection and try again.";
				showDialog(Network_error);
			} else {
				Gson g = new Gson();
				InvoiceResponse lResponse = g.fromJson(responseInvoice,InvoiceResponse.class);

				if (lResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(lResponse.getMessage());
				} else {
					Intent webpage = new Intent(CallLogListScreen.this,InvoiceList.class);
					// Store the invoice response for the invoice screen
					UtilMethods.INSTANCE.setInvoicePref(CallLogListScreen.this,responseInvoice);
					startActivity(webpage);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Uses the coupon request type only to carry the business ID to "getWebpageDetail". The reply
	 * is parsed as a CouponListResponse just to read its status and message before
	 * NewWebPageScreen is opened.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void> {
		String responseCoupon = "";
		private ProgressDialog Dialog = new ProgressDialog(CallLogListScreen.this);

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

			RequestCouponList couponList = new RequestCouponList();
			couponList.setBusinessId(loginResponseClass.getBusiness_id());

			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getWebpageDetail",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(couponList));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			
			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				String Network_error = "Please check network connection and try again.";
				showDialog(Network_error);
			} else {
				Gson g = new Gson();
				CouponListResponse lResponse = g.fromJson(responseCoupon,CouponListResponse.class);

				if (lResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(lResponse.getMessage());
				} else {
					Intent webpage = new Intent(CallLogListScreen.this,NewWebPageScreen.class);
					webpage.putExtra("responseLogin", response);
					webpage.putExtra("response", responseCoupon);
					webpage.putExtra("execId", loginResponseClass.getExecutive_id());
					webpage.putExtra("businessid", loginResponseClass.getBusiness_id());
					webpage.putExtra("password",password);
					webpage.putExtra("roleId", loginResponseClass.getExecutive_role());
					webpage.putExtra("businessName",loginResponseClass.getBusiness_name());
					startActivity(webpage);
				}
			}
			checkThread = false;
		}
	}
	
	// Reads the device call log again and reloads the list
	private class processCallRefresh extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(CallLogListScreen.this);

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			getCallDetails();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();
			SQLQueries.getInstance(CallLogListScreen.this);
			// Reloads from the first page, so any rows added by pagination are dropped and
			// listView resets the selection and scroll state.
			callList = SQLQueries.getCallList("");

			// If call list size is greater than 0 then
			if (callList != null && callList.size() != 0) {
				// Message Visibility
				noCallAvailable.setVisibility(View.GONE);
				topSpace.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.VISIBLE);
				callsListview.setVisibility(View.VISIBLE);
				checkCount = 0;
				// Set the call list
				listView(callList);
			} else {
				// if no call is available
				noCallAvailable.setVisibility(View.VISIBLE);
				topSpace.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.GONE);
				callsListview.setVisibility(View.GONE);
			}
		}
	}
	
}
