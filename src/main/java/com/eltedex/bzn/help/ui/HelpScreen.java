/*
 * Runs a help form where the user enters a name, an email and a query, picks a request type and an
 * optional sub type in child screens, and submits them to a SOAP web service. It also hosts a
 * drop-down menu whose items start background fetches or open other screens. onCreate must run
 * first: it parses the stored login JSON into loginResponseClass, which the form, the menu and
 * every background task read. Each AsyncTask follows the same path. It shows a blocking progress
 * dialog, serialises a request object to JSON on the worker thread and posts it through
 * UtilMethods.soapConnection. It then parses the reply with Gson on the UI thread and either opens
 * the next screen or shows the outcome through showDialog. The checkThread flag is shared by these
 * tasks and onClick, and the requestId and subTypeId fields carry the chosen request type and sub
 * type into the submission.
 */
package com.eltedex.bzn.help.ui;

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
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.help.dto.HelpResponse;
import com.eltedex.bzn.help.dto.RequestHelp;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.ReqestType;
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
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * One click listener serves every tappable view on the screen, and the menu list has its own item
 * listener. Request type and sub type selections arrive back through onActivityResult.
 */
public class HelpScreen extends Activity implements View.OnClickListener {
	/**
	 * Filled from the default display in onCreate and used only to size the save and cancel
	 * buttons.
	 */
	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * One third of the display width, in pixels, used as the width of both the save and cancel
	 * buttons. screenHeight is computed the same way but not applied to any view here.
	 */
	int screenWidth;
	int screenHeight;
	String loginResponseStr;
	OptionAdapter aAdpt;
	RelativeLayout layoutName;
	RelativeLayout layoutRequest;
	RelativeLayout bodyLayout;
	RelativeLayout layoutEmail;
	EditText email;
	EditText name;
	ListView menuList;
	EditText request;
	RelativeLayout containerLayout;
	LoginResponse loginResponseClass;
	ImageView notification;
	ImageView back;
	TextView subType;
	/**
	 * Id of the chosen sub type, where 0 means none. It is reset to 0 whenever a new request type
	 * is chosen and is sent as is, so a type without sub types submits 0.
	 */
	int subTypeId;
	/**
	 * Id of the chosen request type, where 0 means none chosen. Saving requires a value above 0,
	 * and the sub type checks look this id up in the login response's request types.
	 */
	int requestId;
	TextView cancelBtn;
	TextView saveBtn;
	/**
	 * True while a background task is running; most tasks set it in onPreExecute and clear it at
	 * the end of onPostExecute. While it is true, onClick ignores the back and cancel buttons.
	 */
	boolean checkThread = false;
	TextView titleText;
	ImageView menuOption;
	TextView requestType;
	String contactname;
	String contactemail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);

		// The "is_pos" preference holds the login response as JSON. Gson returns null for a null
		// string, and the name and email fields below dereference the result, so this screen needs
		// a stored login response before it opens.
		SharedPreferences prefs = getSharedPreferences(
				"EltedexBuzPrefs", MODE_PRIVATE);
		loginResponseStr = prefs
				.getString("is_pos", null);
		loginResponseClass = new Gson().fromJson(loginResponseStr,
				LoginResponse.class);
		contactname = prefs.getString(
				"contactPerson",
				null);
		contactemail= prefs.getString(
				"contactEmail",
				null);

		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		// Touching the container or body hides the open menu. Returning false leaves the touch
		// unconsumed, so normal handling of the event continues.
		containerLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
		bodyLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(font);

		requestType = (TextView) findViewById(R.id.requestType);
		requestType.setOnClickListener(this);

		subType = (TextView) findViewById(R.id.subType);
		subType.setOnClickListener(this);

		layoutEmail = (RelativeLayout) findViewById(R.id.layoutEmail);
		// A 1 dp padding around each input wrapper. Through dpToPx's truncation it becomes 0 px on
		// displays with density below 1.
		layoutEmail.setPadding(dpToPx(1),
				dpToPx(1), dpToPx(1),
				dpToPx(1));

		layoutName = (RelativeLayout) findViewById(R.id.layoutName);
		layoutName.setPadding(dpToPx(1),
				dpToPx(1), dpToPx(1),
				dpToPx(1));

		layoutRequest = (RelativeLayout) findViewById(R.id.layoutRequest);
		layoutRequest.setPadding(dpToPx(1),
				dpToPx(1), dpToPx(1),
				dpToPx(1));

		menuList = (ListView) findViewById(R.id.menuList);
		// Removes the divider between menu rows; 0 dp always converts to 0 px.
		menuList.setDividerHeight(dpToPx(0));
		// Must come after menuList is bound, because listView sets the adapter and item listener
		// on it.
		listView();

		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);

		notification = (ImageView) findViewById(R.id.notification);
		notification.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		name = (EditText) findViewById(R.id.name);
		name.setTypeface(font);
		// Prefills the name and email from the login response, so the user only has to fill in the
		// query and the request type in the common case.
		name.setText(loginResponseClass.getContactPerson());

		request = (EditText) findViewById(R.id.request);
		request.setTypeface(font);

		email = (EditText) findViewById(R.id.email);
		email.setTypeface(font);
		email.setText(loginResponseClass.getBusinessEmail());

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer division truncates; for example, a 1080 px wide display gives 360 px buttons.
		screenWidth = metrics.widthPixels / 3;
		screenHeight = metrics.heightPixels / 3;

		cancelBtn = (TextView) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);

		saveBtn = (TextView) findViewById(R.id.saveBtn);
		saveBtn.setOnClickListener(this);

		// The save button sits below the request box, aligned to the right edge. The cancel button
		// gets the same width and top margin but no horizontal rule, so it sits at the left.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.layoutRequest);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, dpToPx(10.0F), 0, 0);
		saveBtn.setLayoutParams(params);
		saveBtn.setOnClickListener(this);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.BELOW, R.id.layoutRequest);
		params1.setMargins(0, dpToPx(10.0F), 0, 0);
		cancelBtn.setLayoutParams(params1);
		cancelBtn.setOnClickListener(this);

	}

	/**
	 * Builds the drop-down menu from UtilMethods.getMenuList, wrapping each label in a ListValues
	 * for OptionAdapter. It also writes the array into the global
	 * ApplicationConstant.INSTANCE.MENUARRAY, which any other reader of that field will see.
	 * Clicks are routed by case-insensitive comparison of the tapped row's label, and labels
	 * matching no branch do nothing.
	 */
	public void listView() {
		final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE
				.getMenuList(HelpScreen.this);
		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
			ListValues lVals = new ListValues();
			lVals.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(lVals);
		}
		aAdpt = new OptionAdapter(this, listValues);
		menuList.setAdapter(aAdpt);

		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
									final View view, final int position, final long id) {
				// Every menu action is gated on connectivity, including the ones that only open a
				// link or a local screen. When offline, the menu stays open and only the message
				// is shown.
				if (UtilMethods.INSTANCE.isNetworkAvailable(HelpScreen.this)) {
					menuList.setVisibility(View.GONE);
					if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Commerce")) {
						new processMembership().execute("");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Payments")) {
						// The payment count from the login response decides locally whether to
						// call the service. A count of 0 shows a message without any network call.
						if (loginResponseClass.getTotalPayments() > 0) {
							new processPayments().execute("");
						} else {
							showDialog("No payment history available");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Requests")) {
						// The first argument becomes FetchRequests.setToday and the second is
						// forwarded as the "requestFor" extra to the list screen.
						new processRequests().execute("no", "all");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("WebPlus")) {
						new processnewWebPage().execute("");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("FB Page")) {
						// A null or blank link shows a message instead. Otherwise the link is
						// opened with a generic view intent, so whichever installed app handles
						// that URI opens it.
						if (loginResponseClass.getFbLink() != null
								&& loginResponseClass.getFbLink().trim()
								.length() > 0) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri
									.parse(loginResponseClass.getFbLink()));
							startActivity(i);
						} else {
							showDialog("FB page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Page")) {
						if (loginResponseClass.getePageLink() != null
								&& loginResponseClass.getePageLink().trim()
								.length() > 0) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(loginResponseClass
									.getePageLink()));
							startActivity(i);
						} else {
							showDialog("E page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Tutorial")) {
						// Tutorial has no action on this screen
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("My Account")) {
						Intent intent = new Intent(HelpScreen.this,
								MyAccount.class);
						// Hands the raw login JSON string on, not the parsed object, so the next
						// screen parses it itself.
						intent.putExtra("response", loginResponseStr);
						startActivity(intent);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("My Account")) {
						Intent intent = new Intent(HelpScreen.this,
								MyAccount.class);
						intent.putExtra("response", loginResponseStr);
						startActivity(intent);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Add Product")) {
						Intent intent = new Intent(HelpScreen.this,
								AddItem_Popup.class);
						startActivity(intent);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Invoices")) {
						// Starts the invoice fetch; its result travels through setInvoicePref
						// rather than an intent extra.
						new processInvoices().execute("");
					}
				} else {
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}
		});

	}

	/**
	 * Shows a non-cancellable, single-button dialog whose OK button and close icon run identical
	 * follow-up logic, chosen by the message text. The exact text "Request created successfully"
	 * triggers a request list fetch that finishes this screen on success. Any text containing
	 * "representative", which includes processHelp's success message, finishes the screen
	 * directly, so rewording that message changes whether the screen closes.
	 */
	public void showDialog(final String msg) {
		Typeface tfMR = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface tfRR = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(HelpScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		// A ColorDrawable of 0 is fully transparent, so only the dialog layout's own background
		// shows, not the window's default frame.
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
			public void onClick(final View v) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("Request created successfully")) {
					new processRequestsFetch()
							.execute("no",
									"all");
				}
				if (msg.contains("representative")) {
					finish();
				}
			}
		});

		ImageView closeButton = (ImageView) dialog
				.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("Request created successfully")) {
					new processRequestsFetch()
							.execute("no",
									"all");
				}
				if (msg.contains("representative")) {
					finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * This converts dp to pixels: applyDimension multiplies by the display
	 * density and the cast truncates. For example, 10 dp at density 1.5 gives 15 px, and 1 dp at
	 * density 0.75 gives 0 px.
	 */
	public int dpToPx(final float px) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				px, this.getResources().getDisplayMetrics());
	}

	/**
	 * Each branch tests the view by identity and the branches are independent ifs, not else-ifs. A
	 * single tap matches at most one view, but new branches must keep their conditions mutually
	 * exclusive.
	 */
	@Override
	public void onClick(final View v) {
		// Back and cancel are swallowed while a task is running, so the screen is not left while a
		// progress dialog and pending callback still refer to it.
		if ((v == back || v == cancelBtn) && !checkThread) {
			onBackPressed();
		}
		if (v == menuOption) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			} else {
				menuList.setVisibility(View.VISIBLE);
			}

		}
		if (v == notification) {
			menuList.setVisibility(View.GONE);
			// Hides the menu first so it is not left open behind the notification screen when the
			// user returns.
			new processNotifications().execute("");
		}
		if (v == requestType) {
			menuList.setVisibility(View.GONE);
			Intent intent = new Intent(HelpScreen.this, RequestType.class);
			// onActivityResult below tests the result code, not this request code, for 16.
			startActivityForResult(intent, 16);
		}
		// Tapping the sub type only does something once a request type is shown, and only if that
		// type lists at least one sub type in the login response. For example, for a type with an
		// empty or null sub type list, the tap is silently ignored.
		if (v == subType && requestType.getText().toString().trim().length() > 0) {
			boolean checSubType = false;
			for (ReqestType reqType : loginResponseClass.getRequestType()) {
				if (requestId == reqType.getId()) {
					if (reqType.getSubType() != null
							&& reqType.getSubType().size() > 0) {
						checSubType = true;
						break;
					}
				}
			}
			if (checSubType) {
				menuList.setVisibility(View.GONE);
				Intent intent = new Intent(HelpScreen.this, RequestSubType.class);
				intent.putExtra("type", requestId);
				startActivityForResult(intent, 17);
			}
		}
		if (v == saveBtn) {
			// All four basic conditions must hold before the sub type rule is checked. The email
			// is validated by UtilMethods.isEmailValid on the trimmed text, and the name and query
			// must be non-blank after trimming.
			if (name.getText().toString().trim().length() > 0
					&& request.getText().toString().trim().length() > 0
					&& UtilMethods.INSTANCE.isEmailValid(email.getText()
					.toString().trim()) && requestId > 0) {
				// Starts as true and only becomes false when the chosen type has sub types but
				// none is shown. For example, choosing a type with two sub types and leaving the
				// sub type empty blocks the submission.
				boolean checSubType = true;
				for (ReqestType reqType : loginResponseClass.getRequestType()) {
					if (requestId == reqType.getId()) {
						if (reqType.getSubType() != null
								&& reqType.getSubType().size() > 0) {
							if (subType.getText().toString().trim().length() == 0) {
								// A sub type is required for this request type
								checSubType = false;
								break;
							}

						}
					}
				}
				if (checSubType) {
					new processHelp().execute("");
				} else {
					subType.setFocusable(true);
					subType.setFocusableInTouchMode(true);
					subType.requestFocus();
					showDialog("Please select request sub type");
				}
			} else {
				// Only the first failing check is reported, in a fixed order: email, name, query,
				// then request type. For example, a blank name together with an invalid email
				// shows only the email message and focuses the email field.
				if (!UtilMethods.INSTANCE.isEmailValid(email.getText()
						.toString().trim())) {
					email.setFocusable(true);
					email.setFocusableInTouchMode(true);
					email.requestFocus();
					showDialog("Please enter valid email id");
				} else if (name.getText().toString().trim().length() == 0) {
					name.setFocusable(true);
					name.setFocusableInTouchMode(true);
					name.requestFocus();
					showDialog("Please enter your name");
				} else if (request.getText().toString().trim().length() == 0) {
					request.setFocusable(true);
					request.setFocusableInTouchMode(true);
					request.requestFocus();
					showDialog("Please enter your query");
				} else {
					requestType.setFocusable(true);
					requestType.setFocusableInTouchMode(true);
					requestType.requestFocus();
					showDialog("Please select request type");
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// A new request type always clears the sub type text and id, since sub types belong to one
		// type. An id of 0 clears the type text rather than showing a name.
		if (resultCode == 16 && data!=null) {
			requestId = data.getExtras().getInt("id");
			if(requestId ==0){
				requestType.setText("");
			}else {
				requestType.setText(data.getExtras().getString("name"));
			}
			subType.setText("");
			subTypeId=0;
		}
		// Result code 17 carries the sub type choice. An id of 0 clears the text, so saving a type
		// that needs a sub type will then stop with the sub type message.
		if (resultCode == 17 && data!=null) {
			 subTypeId = data.getExtras().getInt("id");
			if(subTypeId ==0){
				subType.setText("");
			}else {
				subType.setText(data.getExtras().getString("name"));
			}
		}

	}

	/**
	 * Fetches the business notifications and, unless the service reports failure, opens the
	 * notification list with the raw reply and identifiers. The service signals a network failure
	 * with an exact sentinel string, which is checked before any JSON parsing.
	 */
	private class processNotifications extends
			AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(HelpScreen.this);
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
		protected Void doInBackground(final String... params) {
			FetchNotifications notifications = new FetchNotifications();
			notifications.setExecutiveId(loginResponseClass.getExecutive_id());
			notifications.setBusinessId(loginResponseClass.getBusiness_id());
			notifications.setRowNumber(0);
			// soapConnection receives the namespace, method name, endpoint and the JSON form of
			// the request object, and its string result is read later in onPostExecute on the UI
			// thread.
			responselist = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessNotifications",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(notifications));
			return null;
		}

		@Override
		protected void onPostExecute(final Void v) {
			Dialog.dismiss();
			if (responselist
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				NotificationResponse notificationResp = new Gson()
						.fromJson(responselist, NotificationResponse.class);

				// Only a status of "failure" counts as an error here; any other status opens the
				// list.
				if (notificationResp.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(notificationResp.getMessage());
				} else {
					SharedPreferences prefs = getSharedPreferences(
							"EltedexBuzPrefs",
							MODE_PRIVATE);
					Intent intent = new Intent(HelpScreen.this,
							NotificationListScreen.class);
					intent.putExtra("loginReponse", loginResponseStr);
					intent.putExtra("response",
							responselist);
					intent.putExtra("execId",
							loginResponseClass.getExecutive_id());
					intent.putExtra("businessId",
							loginResponseClass.getBusiness_id());
					// The stored password is read from the same preference file at launch time and
					// passed as an extra.
					intent.putExtra("password",
							prefs.getString("password", null));
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("coming_from", "dashboard_icon");
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches the business membership packages and opens PackageListScreen. Unlike the other
	 * tasks, it never sets checkThread, so back and cancel are not blocked while it runs; the
	 * non-cancellable progress dialog still covers the screen.
	 */
	private class processMembership extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(HelpScreen.this);
		String responseMembership = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(final String... params) {
			GetMembership membership = new GetMembership();
			membership.setBusinessId(loginResponseClass.getBusiness_id());
			membership.setRoleId(loginResponseClass.getExecutive_role());
			responseMembership = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessMembership",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(membership));
			return null;
		}

		@Override
		protected void onPostExecute(final Void v) {
			Dialog.dismiss();
			if (responseMembership
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				MembershipResponse memResponse = new Gson().fromJson(
						responseMembership, MembershipResponse.class);
				if (memResponse.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(memResponse.getMessage());
				} else {
					Intent intent = new Intent(HelpScreen.this,
							PackageListScreen.class);
					intent.putExtra("response", responseMembership);
					intent.putExtra("execId",
							loginResponseClass.getExecutive_id());
					intent.putExtra("businessid",
							loginResponseClass.getBusiness_id());
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Makes the same service call as processRequests, but is started from showDialog after a
	 * request is created. On success it also sets result code 10 and finishes this screen, so the
	 * user lands on the request list with this form removed from the back stack.
	 */
	private class processRequestsFetch extends
			AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(HelpScreen.this);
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
		protected Void doInBackground(final String... params) {
			FetchRequests request = new FetchRequests();
			request.setBusinessId(loginResponseClass.getBusiness_id());
			request.setExecutiveId(loginResponseClass.getExecutive_id());
			request.setToday(params[0]);
			// Kept in a field so onPostExecute can forward it as the "requestFor" extra.
			type = params[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessRequests",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@Override
		protected void onPostExecute(final Void v) {
			Dialog.dismiss();
			if (responseRequest
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				RequestResponse reqResponse = new Gson().fromJson(
						responseRequest, RequestResponse.class);
				if (reqResponse.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(reqResponse.getMessage());
				} else {
					Intent intent = new Intent(HelpScreen.this,
							RequestListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("loginResponse", loginResponseStr);
					intent.putExtra("requestFor", type);
					intent.putExtra("executiveId",
							loginResponseClass.getExecutive_id());
					intent.putExtra("businessId",
							loginResponseClass.getBusiness_id());
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("business_name", loginResponseClass.getBusiness_name());
					startActivity(intent);
					// The result must be set before finish so that the screen which opened this
					// one receives code 10.
					setResult(10);
					finish();
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches business requests for the menu's Requests item. It opens RequestListScreen but keeps
	 * this screen open underneath.
	 */
	private class processRequests extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(HelpScreen.this);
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
		protected Void doInBackground(final String... params) {
			FetchRequests request = new FetchRequests();
			request.setBusinessId(loginResponseClass.getBusiness_id());
			request.setExecutiveId(loginResponseClass.getExecutive_id());
			request.setToday(params[0]);
			type = params[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessRequests",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@Override
		protected void onPostExecute(final Void v) {
			Dialog.dismiss();
			if (responseRequest
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				RequestResponse reqResponse = new Gson().fromJson(
						responseRequest, RequestResponse.class);
				if (reqResponse.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(reqResponse.getMessage());
				} else {
					Intent intent = new Intent(HelpScreen.this,
							RequestListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("loginResponse", loginResponseStr);
					intent.putExtra("requestFor", type);
					intent.putExtra("executiveId",
							loginResponseClass.getExecutive_id());
					intent.putExtra("businessId",
							loginResponseClass.getBusiness_id());
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("business_name", loginResponseClass.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Submits the help form: the trimmed name, email and query plus the chosen type and sub type
	 * ids. The view text is read on the worker thread when the task runs, so it reflects the
	 * fields at that moment.
	 */
	private class processHelp extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(HelpScreen.this);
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
		protected Void doInBackground(final String... params) {
			RequestHelp help = new RequestHelp();
			// Role 511 submits with the executive id instead of the business id
			if (loginResponseClass.getExecutive_role() != 511) {
				help.setBusinessID(loginResponseClass.getBusiness_id());
			} else {
				help.setBusinessID(loginResponseClass.getExecutive_id());
			}
			help.setContactName(name.getText().toString().trim());
			help.setEmailId(email.getText().toString().trim());
			help.setFeedbackMessage(request.getText().toString().trim());
			help.setRequestId(requestId);
			// May be 0 when the chosen type has no sub types, because onClick only demands a sub
			// type when the type lists some.
			help.setRequestSubId(subTypeId);
			responselist = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"submitFeedback",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(help));
			return null;
		}

		@Override
		protected void onPostExecute(final Void v) {
			Dialog.dismiss();
			if (responselist
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				HelpResponse helpResponse = new Gson().fromJson(responselist,
						HelpResponse.class);
				// The check here is stricter than in the other tasks: any status other than
				// "success" shows the server's message. The success text contains
				// "representative", which makes showDialog finish the screen when it is dismissed.
				if (!helpResponse.getStatus().equalsIgnoreCase(
						"success")) {
					showDialog(helpResponse.getMessage());
				} else {
					showDialog("Your query has been recevied. Our support representative will reach out to you shortly");
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches the payment history. The menu only starts it when the login response reports at
	 * least one payment, and it opens PaymentsListScreen with the raw reply.
	 */
	private class processPayments extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(HelpScreen.this);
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
		protected Void doInBackground(final String... params) {
			GetPaymentsRequest request = new GetPaymentsRequest();
			request.setBusinessId(loginResponseClass.getBusiness_id());
			request.setExecutiveId(loginResponseClass.getExecutive_id());
			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getPayments",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@Override
		protected void onPostExecute(final Void v) {
			Dialog.dismiss();
			if (responseRequest
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				GetPaymentResponse reqResponse = new Gson().fromJson(
						responseRequest, GetPaymentResponse.class);
				if (reqResponse.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(reqResponse.getMessage());
				} else {
					Intent intent = new Intent(HelpScreen.this,
							PaymentsListScreen.class);
					intent.putExtra("response",
							responseRequest);
					intent.putExtra("executiveId",
							loginResponseClass.getExecutive_id());
					intent.putExtra("businessId",
							loginResponseClass.getBusiness_id());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Fetches the business coupon list with only the business id and, on a non-failure status,
	 * opens WebPageCouponList. The stored password and the business name are passed along as
	 * extras.
	 */
	private class processWebPageCounpons extends
			AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(HelpScreen.this);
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
		protected Void doInBackground(final String... params) {
			RequestCouponList request = new RequestCouponList();
			request.setBusinessId(loginResponseClass.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getCouponList",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@Override
		protected void onPostExecute(final Void v) {
			Dialog.dismiss();
			if (responseCoupon
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse couponList = new Gson().fromJson(
						responseCoupon, CouponListResponse.class);
				if (couponList.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(couponList.getMessage());
				} else {
					Intent intent = new Intent(HelpScreen.this,
							WebPageCouponList.class);
					SharedPreferences prefs = getSharedPreferences(
							"EltedexBuzPrefs",
							MODE_PRIVATE);
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId",
							loginResponseClass.getExecutive_id());
					intent.putExtra("businessid",
							loginResponseClass.getBusiness_id());
					intent.putExtra("password", prefs.getString("password", null));
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("businessName", loginResponseClass.getBusiness_name());
					startActivity(intent);

				}
			}
			checkThread = false;
		}

	}

	/**
	 * Fetches invoices with empty from and to dates. On success, the raw reply is stored through
	 * UtilMethods.setInvoicePref before InvoiceList starts, instead of being passed as an extra.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(HelpScreen.this);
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
		protected Void doInBackground(final String... params) {
			RequestInvoices request = new RequestInvoices();
			request.setBusinessId(loginResponseClass.getBusiness_id());
			request.setExeccutiveId(loginResponseClass.getExecutive_id());
			request.setFromDate("");
			request.setToDate("");
			responseInvoice = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getInvoiceList",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@Override
		protected void onPostExecute(final Void v) {
			Dialog.dismiss();
			if (responseInvoice
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				InvoiceResponse invoiceResponse = new Gson().fromJson(
						responseInvoice, InvoiceResponse.class);
				if (invoiceResponse.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(invoiceResponse.getMessage());
				} else {
					Intent intent = new Intent(HelpScreen.this, InvoiceList.class);
					UtilMethods.INSTANCE.setInvoicePref(HelpScreen.this,responseInvoice);
					startActivity(intent);

				}
			}
			checkThread = false;
		}

	}

	/**
	 * Reuses the coupon request object, carrying just the business id, for the web page detail
	 * call. The reply's status is read through CouponListResponse, and on success NewWebPageScreen
	 * receives both the login JSON and the reply.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(HelpScreen.this);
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
		protected Void doInBackground(final String... params) {
			RequestCouponList request = new RequestCouponList();
			request.setBusinessId(loginResponseClass.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getWebpageDetail",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(request));
			return null;
		}

		@Override
		protected void onPostExecute(final Void v) {
			Dialog.dismiss();
			if (responseCoupon
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse couponList = new Gson().fromJson(
						responseCoupon, CouponListResponse.class);
				if (couponList.getStatus().equalsIgnoreCase(
						"failure")) {
					showDialog(couponList.getMessage());
				} else {
					Intent intent = new Intent(HelpScreen.this,
							NewWebPageScreen.class);
					intent.putExtra("responseLogin", loginResponseStr);
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId",
							loginResponseClass.getExecutive_id());
					intent.putExtra("businessid",
							loginResponseClass.getBusiness_id());
					intent.putExtra("password", "");
					intent.putExtra("roleId", loginResponseClass.getExecutive_role());
					intent.putExtra("businessName", loginResponseClass.getBusiness_name());
					startActivity(intent);
				}
			}
			checkThread = false;
		}
	}
}
