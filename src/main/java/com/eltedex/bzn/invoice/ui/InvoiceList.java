/*
 * Shows the business's invoices in descending bill-date order, first from an invoice JSON reply
 * cached in shared preferences and later from a date-filtered call to the getInvoiceList service.
 * Tapping an invoice opens either a Bluetooth print screen or a detail screen, chosen by the saved
 * printer setting. Two date pickers fill the from and to labels and the int date fields that the
 * invoice task reads when the filter is pressed. The header menu and the notification icon start
 * AsyncTask subclasses. Each shows a progress dialog, sends a JSON request through
 * UtilMethods.soapConnection off the UI thread, parses the reply with Gson, and then either shows
 * the server's message or starts another screen with the reply and login values as extras. The
 * login JSON and loginResponse are loaded in onCreate and read by every task, so they must be set
 * before any menu action runs.
 */
package com.eltedex.bzn.invoice.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.blutoothPrinting.Blutoothprint;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.invoice.dto.InvocieDetailResponse;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.Invoices;
import com.eltedex.bzn.invoice.dto.RequestInvoiceDetail;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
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
import com.eltedex.bzn.registration.ui.PrinterSettingPopup;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * A single onClick handles the header icons, both date controls and the filter button by comparing
 * the clicked view's identity against each field, so any new clickable view must be registered
 * with setOnClickListener(this) and given its own branch there.
 */
public class InvoiceList extends Activity implements OnClickListener {

	ImageView back, menuOption, notification, printsetting;
	ListView menuList;
	OptionAdapter oAdpt;

	/**
	 * Filled from the default display in onCreate. screenWidth sizes each date box to a third of
	 * the screen plus 10dp.
	 */
	DisplayMetrics metrics = new DisplayMetrics();
	int screenWidth = 0;

	RelativeLayout containerLayout;

	private WebView mWebView;

	private LoginResponse loginResponse;
	/**
	 * response is the raw login JSON from the "is_pos" preference. Several tasks forward it
	 * unchanged as an extra, and password is forwarded the same way, so both must stay the stored
	 * strings rather than re-serialised objects.
	 */
	private String response, password;

	RelativeLayout filterLayout;

	RelativeLayout fromLayout;
	ImageView fromCal;
	View fromDivider;
	TextView fromText;

	RelativeLayout toLayout;

	ImageView toCal;
	View toDivider;
	TextView toText;

	TextView filterList;
	ListView invoiceListView;

	private InvoiceResponse invoiceResponse;

	/**
	 * Set to true in onPreExecute and back to false in onPostExecute by every task except
	 * processMembership, which does not touch it.
	 */
	boolean checkThread = false;

	/**
	 * Used only to build the label text. The invoice request never parses a label back into a
	 * date; it rebuilds the date from the int fields instead, so changing this format does not
	 * change what is sent to the server.
	 */
	DateFormat formatDateTime = DateFormat.getDateInstance();

	/**
	 * Both calendars start at the moment the activity is created. The pickers change only year,
	 * month and day, so the time of day stays at that creation time for as long as the screen
	 * lives.
	 */
	Calendar dateTimeFrom = Calendar.getInstance();
	Calendar dateTimeTo = Calendar.getInstance();

	/**
	 * month and monthFrom hold zero-based Calendar.MONTH values, for example 2 for the third
	 * month. They are assigned only after a pick is accepted, and onClick reads them only once the
	 * matching label is non-empty, so their initial zeros never reach a picker.
	 */
	int day, month, year, dayFrom, monthFrom, yearFrom;

	String invoiceResponseStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invoicelist);
		// The parsed loginResponse supplies business id, executive id and role to every network
		// task and menu check, so this parse has to succeed before the screen is usable.
		SharedPreferences prfs = getSharedPreferences(
				"EltedexBuzPrefs", Context.MODE_PRIVATE);
		response = prfs.getString("is_pos", null);

		loginResponse = new Gson().fromJson(response, LoginResponse.class);

		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;

		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);

		// The touch listener hides an open menu when the content is touched. Returning false
		// leaves the event unconsumed, so the touch still goes on to normal handling.
		containerLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		filterList = (TextView) findViewById(R.id.filterList);
		filterList.setOnClickListener(this);

		fromLayout = (RelativeLayout) findViewById(R.id.fromLayout);

		fromCal = (ImageView) findViewById(R.id.fromCal);
		fromCal.setOnClickListener(this);

		fromDivider = (View) findViewById(R.id.fromDivider);

		fromText = (TextView) findViewById(R.id.fromText);
		fromText.setOnClickListener(this);

		// Width is one third of the screen width plus 10dp. For example, a 1080 px wide screen at
		// density 3.0 gives 360 + 30 = 390 px, and with the 10dp left margin of each box the two
		// boxes sit side by side.
		android.widget.RelativeLayout.LayoutParams fromParams = new android.widget.RelativeLayout.LayoutParams(
				screenWidth / 3 + dpToPx(10), LayoutParams.WRAP_CONTENT);

		fromParams.setMargins(dpToPx(10), 0, 0, 0);

		fromLayout.setLayoutParams(fromParams);

		fromLayout.setPadding(dpToPx(1), dpToPx(1),
				dpToPx(1), dpToPx(1));

		// The divider is 1dp wide and is placed to the right of the calendar icon, aligned to its
		// top and bottom so it spans exactly the icon's height whatever the wrap-content height
		// resolves to.
		android.widget.RelativeLayout.LayoutParams dividerFromParams = new android.widget.RelativeLayout.LayoutParams(
				dpToPx(1), LayoutParams.WRAP_CONTENT);

		dividerFromParams.addRule(RelativeLayout.RIGHT_OF, R.id.fromCal);
		dividerFromParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fromCal);
		dividerFromParams.addRule(RelativeLayout.ALIGN_TOP, R.id.fromCal);

		fromDivider.setLayoutParams(dividerFromParams);

		toLayout = (RelativeLayout) findViewById(R.id.toLayout);

		toCal = (ImageView) findViewById(R.id.toCal);
		toCal.setOnClickListener(this);

		toDivider = (View) findViewById(R.id.toDivider);

		toText = (TextView) findViewById(R.id.toText);
		toText.setOnClickListener(this);

		android.widget.RelativeLayout.LayoutParams toParams = new android.widget.RelativeLayout.LayoutParams(
				screenWidth / 3 + dpToPx(10), LayoutParams.WRAP_CONTENT);

		toParams.setMargins(dpToPx(10), 0, 0, 0);
		// Anchoring the to box to the right of the from box is what lays the two date boxes out in
		// a row. Without this rule both would be placed at the parent's start and overlap.
		toParams.addRule(RelativeLayout.RIGHT_OF, R.id.fromLayout);

		toLayout.setLayoutParams(toParams);

		toLayout.setPadding(dpToPx(1), dpToPx(1),
				dpToPx(1), dpToPx(1));

		android.widget.RelativeLayout.LayoutParams dividerToParams = new android.widget.RelativeLayout.LayoutParams(
				dpToPx(1), LayoutParams.WRAP_CONTENT);

		dividerToParams.addRule(RelativeLayout.RIGHT_OF, R.id.toCal);
		dividerToParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.toCal);
		dividerToParams.addRule(RelativeLayout.ALIGN_TOP, R.id.toCal);

		toDivider.setLayoutParams(dividerToParams);

		SharedPreferences prfs1 = getSharedPreferences(
				"EltedexBuzPrefs", Context.MODE_PRIVATE);
		// The cached invoice reply seeds the first list without any network call. This reply is
		// also why onCreate can show "No Invoice Found" straight away when the cache holds no
		// invoices.
		invoiceResponseStr = prfs1.getString(
				"invoice_pref", null);
		invoiceResponse = new Gson().fromJson(invoiceResponseStr,
				InvoiceResponse.class);
		password = prfs1.getString("password", null);

		menuList = (ListView) findViewById(R.id.menuList);
		menuList.setDividerHeight(dpToPx(0));
		// This builds the menu adapter, so it must run after menuList has been found. The touch
		// and click handlers rely on menuList being non-null.
		listView();

		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);

		notification = (ImageView) findViewById(R.id.notification);
		notification.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		printsetting = (ImageView) findViewById(R.id.printersetting);
		printsetting.setOnClickListener(this);

		filterLayout = (RelativeLayout) findViewById(R.id.filterLayout);
		filterLayout.setPadding(0, dpToPx(1), 0,
				dpToPx(1));

		invoiceListView = (ListView) findViewById(R.id.invoiceListView);
		invoiceListView.setDividerHeight(dpToPx(1));

		// A null or empty cached list only shows the dialog. The invoice list then has no adapter
		// until a filter reply arrives.
		if (invoiceResponse.getInvoices() == null
				|| invoiceResponse.getInvoices().size() == 0) {
			showDialog("No Invoice Found");
		} else {
			listView(sortRequests(invoiceResponse.getInvoices()));
		}

	}

	/**
	 * Each call installs a fresh adapter, so a filter reply fully replaces what is shown. The
	 * click listener captures the same list object handed to the adapter, so position indexes the
	 * row the user tapped.
	 */
	public void listView(final ArrayList<Invoices> listInvoices) {
		InvoiceAdapter adapter = new InvoiceAdapter(this, listInvoices);
		invoiceListView.setAdapter(adapter);
		invoiceListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				// The printer preference decides the route. The value "blutooth", in any letter
				// case, goes to the Bluetooth print screen; null or any other value goes to the
				// detail screen. In both routes a null or blank image URL makes the tap do
				// nothing.
				String printstring = UtilMethods.INSTANCE
						.getPrinterSettingPref(InvoiceList.this);
				if (printstring != null
						&& printstring.equalsIgnoreCase("blutooth")) {
					if (listInvoices.get(position).getImageUrl() != null
							&& listInvoices.get(position).getImageUrl().trim()
									.length() > 0) {
						Intent i = new Intent(InvoiceList.this,
								Blutoothprint.class);
						// The extra is billUrl followed by the trimmed image URL. For example, an
						// image URL " a.png " becomes billUrl + "a.png", so stray spaces from the
						// server never reach the receiving screen.
						i.putExtra(
								"invoice",
								ApplicationConstant.INSTANCE.billUrl
										+ listInvoices.get(position)
												.getImageUrl().trim());
						startActivity(i);

					}

				} else {
					if (listInvoices.get(position).getImageUrl() != null
							&& listInvoices.get(position).getImageUrl().trim()
									.length() > 0) {

						Log.e("Url",
								"Url = "
										+ ApplicationConstant.INSTANCE.billUrl
										+ listInvoices.get(position)
												.getImageUrl().trim());
						Intent invoiceDetail = new Intent(InvoiceList.this,
								InvoiceDetail.class);
						// The detail screen receives the same joined URL that the Bluetooth branch
						// sends, but under the key "url" instead of "invoice".
						invoiceDetail.putExtra(
								"url",
								ApplicationConstant.INSTANCE.billUrl
										+ listInvoices.get(position)
												.getImageUrl().trim());
						startActivity(invoiceDetail);

					}
				}

			}
		});
	}

	private void doWebViewPrint(final String url) {
		// Create a WebView object specifically for printing
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("BLah", "page finished loading " + url);
				createWebPrintJob(view);
				mWebView = null;
			}
		});

		webView.loadUrl(url);
		// Keep a reference to WebView object until you pass the PrintDocumentAdapter
		// to the PrintManager
		mWebView = webView;
	}

	/**
	 * Create a PrintDocumentAdapter from the WebView
	 * 
	 * @param webView
	 *            The given WebView to print
	 */
	private void createWebPrintJob(WebView webView) {

		// Get a PrintManager instance
		PrintManager printManager = (PrintManager) this
				.getSystemService(Context.PRINT_SERVICE);

		// Create a job name
		String jobName = getString(R.string.app_name) + " Document";

		// Get a print adapter instance
		PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

		// Create a print job with name and adapter instance
		printManager.print(jobName, printAdapter, new PrintAttributes.Builder()
				.build());
	}

	/**
	 * Sorts the list in place and returns the same instance, so callers see the reordering on the
	 * list they passed. Comparing o2 to o1 reverses getBillDate's natural order. If compareTo
	 * throws, for example because a bill date is null, that pair is treated as equal.
	 */
	private ArrayList<Invoices> sortRequests(
			ArrayList<Invoices> requestDetailList) {
		Collections.sort(requestDetailList, new Comparator<Invoices>() {
			@Override
			public int compare(Invoices o1, Invoices o2) {
				int compare = 0;
				try {
					compare = o2.getBillDate().compareTo(o1.getBillDate());
				} catch (Exception e) {
				}
				return compare;
			}
		});
		return requestDetailList;
	}

	/**
	 * The argument is taken as dp and the result is in pixels, truncated toward
	 * zero. For example, 10 at a density of 2.0 gives 20, and at 1.5 gives 15.
	 */
	public int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * Menu labels come from UtilMethods.getMenuList. Each call also writes them into the shared
	 * ApplicationConstant.INSTANCE.MENUARRAY before wrapping each label in a ListValues for
	 * OptionAdapter.
	 */
	public void listView() {

		final ArrayList<ListValues> listValues = new ArrayList<ListValues>();

		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE
				.getMenuList(this);

		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {

			ListValues valuemodel = new ListValues();
			valuemodel.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(valuemodel);

		}

		oAdpt = new OptionAdapter(this, listValues);
		menuList.setAdapter(oAdpt);

		// Actions are chosen by comparing the tapped label text, ignoring case, so renaming a
		// label in getMenuList silently disconnects its action. A label that matches no branch
		// does nothing.
		menuList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The network check runs before any action, including ones that open no network
				// task. Without a connection, the dialog shown carries the exact text that
				// showDialog treats as a reason to finish the activity.
				if (UtilMethods.INSTANCE.isNetworkAvailable(InvoiceList.this)) {
					menuList.setVisibility(View.GONE);
					if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Commerce")) {
						new processMembership().execute("");

					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Payments")) {
						// The payments call runs only when the login reply counts more than zero
						// payments. Otherwise no request is made.
						if (loginResponse.getTotalPayments() > 0)
							new processPayments().execute("");
						else
							showDialog("No payment history available");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Requests")) {

						// The first argument is sent to the server as the today value. The second
						// is kept by the task and passed on to the request list screen as
						// "requestFor".
						new processRequests().execute("no", "all");

					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("WebPlus")) {

						new processnewWebPage().execute("");

					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("FB Page")) {
						// The FB page call runs only when the login reply has a non-blank FB link.
						// The same link is later forwarded to the dashboard screen.
						if (loginResponse.getFbLink() != null
								&& loginResponse.getFbLink().trim().length() > 0)
							new processFbdetail().execute();
						else
							showDialog("FB page has not been created for your business");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Page")) {
						// A non-blank E-Page link is opened with an ACTION_VIEW intent. The link
						// is parsed as stored, untrimmed.
						if (loginResponse.getePageLink() != null
								&& loginResponse.getePageLink().trim().length() > 0) {

							// Creating an Intent typed ACTION_VIEW
							Intent myIntent = new Intent(Intent.ACTION_VIEW);
							// setting the URL

							myIntent.setData(Uri.parse(loginResponse
									.getePageLink()));
							// starting the activity
							// with our new Intent
							startActivity(myIntent);
						} else
							showDialog("E page has not been created for your business");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Tutorial")) {

						Intent printerSetting = new Intent(InvoiceList.this,
								GiflistActivity.class);
						startActivity(printerSetting);

					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("My Account")) {

						Intent myAccount = new Intent(InvoiceList.this,
								MyAccount.class);
						startActivity(myAccount);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Add Product")) {

						Intent i = new Intent(InvoiceList.this,
								AddItem_Popup.class);
						startActivity(i);

					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Invoices")) {
						// Already on the invoice list, nothing to open
					}
				} else {
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}
		});
	}

	/**
	 * Builds a custom one-button dialog that cannot be cancelled by back or outside touch. The two
	 * typefaces are loaded from assets again on every call.
	 */
	public void showDialog(final String msg) {

		Typeface robotoMedium = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Bizdesk");
		title.setTypeface(robotoMedium);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(robotoRegular);

		TextView positiveActionText = (TextView) dialog
				.findViewById(R.id.positive);
		positiveActionText.setText("OK");
		positiveActionText.setTypeface(robotoRegular);

		// The OK button and the close icon behave identically: both dismiss the dialog. When the
		// message equals the connectivity text, ignoring case, they also finish the activity, so
		// that text must stay identical to the one passed in the menu handler.
		positiveActionText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}
			}
		});

		ImageView cancelButton = (ImageView) dialog
				.findViewById(R.id.closeButton);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) {
					finish();
				}

			}
		});
		dialog.show();
	}

	private void updateFromDate() {
		Calendar rightNow = Calendar.getInstance();
		// Only dates strictly before now are shown. dateTimeFrom was created when the activity
		// started, so picking today keeps that earlier time of day and passes the check. On
		// rejection the label and the from fields keep their old values, while dateTimeFrom
		// already holds the picked date.
		if (dateTimeFrom.getTime().before(rightNow.getTime())) {
			fromText.setText(formatDateTime.format(dateTimeFrom.getTime()));
			monthFrom = dateTimeFrom.get(Calendar.MONTH);
			yearFrom = dateTimeFrom.get(Calendar.YEAR);
			dayFrom = dateTimeFrom.get(Calendar.DAY_OF_MONTH);
		} else {
			showDialog("Date can not be greater than todays date");
		}
	}

	/**
	 * Follows the same rules as updateFromDate, but applied to the to label and to year, month and
	 * day. A rejected pick likewise still leaves dateTimeTo holding the picked date.
	 */
	private void updateToDate() {
		Calendar rightNow = Calendar.getInstance();
		if (dateTimeTo.getTime().before(rightNow.getTime())) {
			toText.setText(formatDateTime.format(dateTimeTo.getTime()));
			// The to date is kept in year, month and day, and the from date in yearFrom, monthFrom
			// and dayFrom.
			month = dateTimeTo.get(Calendar.MONTH);
			year = dateTimeTo.get(Calendar.YEAR);
			day = dateTimeTo.get(Calendar.DAY_OF_MONTH);
		} else {
			showDialog("Date can not be greater than todays date");
		}
	}

	/**
	 * The picked values are written into dateTimeFrom before updateFromDate validates them.
	 * monthOfYear is zero-based like Calendar.MONTH, so it is stored without adjustment.
	 */
	OnDateSetListener fromDate = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateTimeFrom.set(Calendar.YEAR, year);
			dateTimeFrom.set(Calendar.MONTH, monthOfYear);
			dateTimeFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateFromDate();
		}
	};

	/**
	 * Same sequence as the from listener, but targeting dateTimeTo and updateToDate.
	 */
	OnDateSetListener toDate = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateTimeTo.set(Calendar.YEAR, year);
			dateTimeTo.set(Calendar.MONTH, monthOfYear);
			dateTimeTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateToDate();
		}
	};

	/**
	 * The branches are independent if statements rather than else-if, but since one view can equal
	 * at most one field, each click runs a single branch.
	 */
	@Override
	public void onClick(View v) {

		if (v == printsetting) {
			Intent list = new Intent(InvoiceList.this, PrinterSettingPopup.class);
			startActivity(list);
		}
		if (v == back) {
			onBackPressed();
		}

		// With an empty label the picker opens at dateTimeFrom's current fields, which is today on
		// first use. Once a date has been accepted it reopens at the last accepted from date.
		if (v == fromText || v == fromCal) {
			if (fromText.getText().toString().length() == 0) {
				new DatePickerDialog(InvoiceList.this, fromDate,
						dateTimeFrom.get(Calendar.YEAR),
						dateTimeFrom.get(Calendar.MONTH),
						dateTimeFrom.get(Calendar.DAY_OF_MONTH)).show();
			} else {
				new DatePickerDialog(InvoiceList.this, fromDate, yearFrom,
						monthFrom, dayFrom).show();
			}
		}

		// At least one label must be set. Either side alone is allowed, and processInvoices then
		// sends an empty string for the missing side.
		if (v == filterList) {
			if (toText.getText().toString().trim().length() == 0
					&& fromText.getText().toString().trim().length() == 0) {
				showDialog("Please select from or to date");
			} else {
				new processInvoices().execute("");
			}
		}
		if (v == toText || v == toCal) {
			if (toText.getText().toString().length() == 0) {
				new DatePickerDialog(InvoiceList.this, toDate,
						dateTimeTo.get(Calendar.YEAR),
						dateTimeTo.get(Calendar.MONTH),
						dateTimeTo.get(Calendar.DAY_OF_MONTH)).show();
			} else {
				// Reopens the picker at the last accepted to date, held in year, month and day.
				new DatePickerDialog(InvoiceList.this, toDate, year, month, day)
						.show();
			}
		}

		// The menu toggles open and closed. The container touch listener, menu selection, invoice
		// taps and back press close it as well.
		if (v == menuOption) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			} else {
				menuList.setVisibility(View.VISIBLE);
			}

		}
		// The menu is hidden before the notifications task starts so it is not left open behind
		// the progress dialog.
		if (v == notification) {
			menuList.setVisibility(View.GONE);
			new processNotifications().execute("");
		}

	}

	/**
	 * Back closes an open menu first and finishes the activity only when the menu is already
	 * hidden.
	 */
	@Override
	public void onBackPressed() {
		if (menuList.getVisibility() == View.VISIBLE) {
			menuList.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	// ----------------------------call FB page detail Service-----------//
	private class processFbdetail extends AsyncTask<String, Void, Void> {
		/**
		 * This field shadows the activity's response. Inside this task, response means the page
		 * detail reply, so the "responseLogin" extra below names the activity field to carry the
		 * login JSON.
		 */
		String response = "";
		/**
		 * The progress dialog is created with the activity context when the task object is
		 * constructed, so the task must be created from the activity while it is alive.
		 */
		private ProgressDialog Dialog = new ProgressDialog(InvoiceList.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			// Marks a task as running until onPostExecute resets the flag.
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			String METHOD_NAME = "getFbPageDetail";
			String SOAP_ACTION = "http://tempuri.org";
			// A coupon-list request object is reused here only to carry the business id.
			// createJSONString serialises it, and that string is the payload passed to
			// soapConnection.
			RequestCouponList requestFbDetail = new RequestCouponList();
			requestFbDetail.setBusinessId(loginResponse.getBusiness_id());
			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", METHOD_NAME,
					SOAP_ACTION, ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestFbDetail));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// soapConnection reports a network failure by returning this exact sentence, compared
			// ignoring case. Any other reply is treated as JSON and parsed; a "failure" status
			// shows the server's message instead of opening the next screen.
			if (response
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				FbPageDetailResponse fbResponse = new Gson().fromJson(response,
						FbPageDetailResponse.class);
				if (fbResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(fbResponse.getMessage());
				} else {
					Intent fbdetail = new Intent(InvoiceList.this,
							FbDashBoardScreen.class);
					fbdetail.putExtra("fb_link", loginResponse.getFbLink());
					fbdetail.putExtra("responseLogin", InvoiceList.this.response);
					fbdetail.putExtra("response", fbResponse);
					fbdetail.putExtra("execId",
							loginResponse.getExecutive_id());
					fbdetail.putExtra("businessid",
							loginResponse.getBusiness_id());
					fbdetail.putExtra("password", password);
					fbdetail.putExtra("roleId", loginResponse.getExecutive_role());
					fbdetail.putExtra("businessName",
							loginResponse.getBusiness_name());
					startActivity(fbdetail);
				}

			}
			checkThread = false;
		}
	}

	// ----------------------------call coupon list Service-----------//
	private class processWebPageCounpons extends AsyncTask<String, Void, Void> {
		String responseCoupon = "";
		private ProgressDialog Dialog = new ProgressDialog(InvoiceList.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			String METHOD_NAME = "getCouponList";
			String SOAP_ACTION = "http://tempuri.org";
			RequestCouponList requestCouponList = new RequestCouponList();
			requestCouponList.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", METHOD_NAME,
					SOAP_ACTION, ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestCouponList));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseCoupon
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse couponResponse = new Gson().fromJson(
						responseCoupon, CouponListResponse.class);
				if (couponResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(couponResponse.getMessage());
				} else {
					Intent webpagecoupon = new Intent(InvoiceList.this,
							WebPageCouponList.class);
					webpagecoupon
							.putExtra("response", responseCoupon);
					webpagecoupon.putExtra("execId",
							loginResponse.getExecutive_id());
					webpagecoupon.putExtra("businessid",
							loginResponse.getBusiness_id());
					webpagecoupon.putExtra("password", password);
					webpagecoupon.putExtra("roleId", loginResponse.getExecutive_role());
					webpagecoupon.putExtra("businessName",
							loginResponse.getBusiness_name());
					startActivity(webpagecoupon);
				}

			}
			checkThread = false;
		}
	}

	// ----------------------------call web page detail Service-----------//
	private class processnewWebPage extends AsyncTask<String, Void, Void> {
		String responseCoupon = "";
		private ProgressDialog Dialog = new ProgressDialog(InvoiceList.this);

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			String METHOD_NAME = "getWebpageDetail";
			String SOAP_ACTION = "http://tempuri.org";
			RequestCouponList requestCouponList = new RequestCouponList();
			requestCouponList.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", METHOD_NAME,
					SOAP_ACTION, ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestCouponList));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseCoupon
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse couponResponse = new Gson().fromJson(
						responseCoupon, CouponListResponse.class);
				if (couponResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(couponResponse.getMessage());
				} else {
					Intent webpageScreen = new Intent(InvoiceList.this,
							NewWebPageScreen.class);
					// This task has no field named response, so here response is the activity's
					// login JSON.
					webpageScreen.putExtra("responseLogin", response);
					webpageScreen
							.putExtra("response", responseCoupon);
					webpageScreen.putExtra("execId",
							loginResponse.getExecutive_id());
					webpageScreen.putExtra("businessid",
							loginResponse.getBusiness_id());
					webpageScreen.putExtra("password", password);
					webpageScreen.putExtra("roleId", loginResponse.getExecutive_role());
					webpageScreen.putExtra("businessName",
							loginResponse.getBusiness_name());
					startActivity(webpageScreen);
				}

			}
			checkThread = false;
		}
	}

	// ----------------------------call invoices Service-----------//
	private class processInvoices extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(InvoiceList.this);
		String responseInvoice = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			String METHOD_NAME = "getInvoiceList";
			String SOAP_ACTION = "http://tempuri.org";

			RequestInvoices requestInvoice = new RequestInvoices();
			requestInvoice.setBusinessId(loginResponse.getBusiness_id());
			requestInvoice.setExeccutiveId(loginResponse.getExecutive_id());
			// A label that is empty, or that equals the zero timestamp text, sends an empty from
			// date.
			if (fromText.getText().toString().length() > 0
					&& !fromText.getText().toString()
							.equalsIgnoreCase("0000-00-00 00:00:00")) {

				String dateStr = fromText.getText().toString().trim();
				Calendar calendar = Calendar.getInstance();
				// Calendar.set keeps the current clock time, so the sent value carries that time
				// of day. For example, day 5 with month index 2 is formatted as month 03, day 05,
				// followed by the current hours, minutes and seconds.
				calendar.set(yearFrom, monthFrom, dayFrom);
				if (dateStr.length() != 0) {
					Date date = null;
					try {
						date = calendar.getTime();
					} catch (ParseException e) {
					}

					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					requestInvoice
							.setFromDate(date != null ? format.format(date) : "");
				}
			} else {
				requestInvoice.setFromDate("");
			}

			// The to side uses the same rule as the from side: an empty label or the zero
			// timestamp text sends an empty to date.
			if (toText.getText().toString().length() > 0
					&& !toText.getText().toString()
							.equalsIgnoreCase("0000-00-00 00:00:00")) {
				String dateStr = toText.getText().toString().trim();
				Calendar calendar = Calendar.getInstance();
				calendar.set(year, month, day);
				if (dateStr.length() != 0) {
					Date date = null;
					try {
						date = calendar.getTime();
					} catch (ParseException e) {
					}

					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					requestInvoice
							.setToDate(date != null ? format.format(date) : "");
				}
			} else {
				requestInvoice.setToDate("");
			}

			responseInvoice = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", METHOD_NAME,
					SOAP_ACTION, ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestInvoice));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseInvoice
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				// This local reply shadows the invoiceResponse field, so the cached list loaded in
				// onCreate is never replaced by filter results.
				InvoiceResponse invoiceResponse = new Gson().fromJson(
						responseInvoice, InvoiceResponse.class);
				if (invoiceResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(invoiceResponse.getMessage());
				} else if (invoiceResponse.getInvoices() == null
						|| invoiceResponse.getInvoices().size() == 0) {
					showDialog("No Invoice Found");
					if (invoiceResponse.getInvoices() != null) {
						listView(sortRequests(invoiceResponse.getInvoices()));
					}

				} else {
					ArrayList<Invoices> listInvoices = invoiceResponse
							.getInvoices();
					if (listInvoices != null) {
						listView(sortRequests(listInvoices));
					}

				}

			}
			checkThread = false;
		}
	}

	// detail of invoice --------------------
	class processInvoiceDetail extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(InvoiceList.this);
		String responseInvoice = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			String METHOD_NAME = "getInvoiceDetail";
			String SOAP_ACTION = "http://tempuri.org";

			// The first argument must be a decimal invoice id. Integer.parseInt throws
			// NumberFormatException on anything else, including an empty string.
			int invoice_id = Integer.parseInt(arg0[0]);

			RequestInvoiceDetail invoiceDetail = new RequestInvoiceDetail();
			invoiceDetail.setBusinessId(loginResponse.getBusiness_id());
			invoiceDetail.setExecutiveId(loginResponse.getExecutive_id());
			invoiceDetail.setInvoiceId(invoice_id);

			responseInvoice = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", METHOD_NAME,
					SOAP_ACTION, ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(invoiceDetail));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseInvoice
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				InvocieDetailResponse invoiceResponse = new Gson().fromJson(
						responseInvoice, InvocieDetailResponse.class);
				if (invoiceResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(invoiceResponse.getMessage());
				} else {
					Intent invoicedetail = new Intent(InvoiceList.this,
							InvoiceEdit.class);
					// On success the next screen receives only the raw detail reply. The login
					// values are not passed along.
					invoicedetail
							.putExtra("invoiceResponse", responseInvoice);
					startActivity(invoicedetail);
				}

			}
			checkThread = false;
		}
	}

	// ----------------------------call notification Service-----------//
	private class processNotifications extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(InvoiceList.this);
		String responselist = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			// Logs the stored login JSON before the request is built.
			Log.e("Response", "Resp = " + response);
			String METHOD_NAME = "getBusinessNotifications";
			String SOAP_ACTION = "http://tempuri.org";
			FetchNotifications dataFetch = new FetchNotifications();
			dataFetch.setExecutiveId(loginResponse.getExecutive_id());
			dataFetch.setBusinessId(loginResponse.getBusiness_id());
			// A row number of 0 is sent, which is the starting offset the request carries.
			dataFetch.setRowNumber(0);

			responselist = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", METHOD_NAME,
					SOAP_ACTION, ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(dataFetch));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responselist
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				NotificationResponse resposneList = new Gson().fromJson(
						responselist, NotificationResponse.class);
				if (resposneList.getStatus().equalsIgnoreCase("failure")) {
					showDialog(resposneList.getMessage());
				} else {
					Intent list = new Intent(InvoiceList.this,
							NotificationListScreen.class);
					// The extra keys "loginReponse" and "businessId" are spelled exactly as the
					// receiving screen must read them. Other tasks in this class use different
					// keys for the same values.
					list.putExtra("loginReponse", response);
					list.putExtra("response", responselist);
					list.putExtra("execId", loginResponse.getExecutive_id());
					list.putExtra("businessId",
							loginResponse.getBusiness_id());
					list.putExtra("password", password);
					list.putExtra("roleId", loginResponse.getExecutive_role());
					// Tells the notification screen it was opened from the header icon.
					list.putExtra("coming_from", "dashboard_icon");
					startActivity(list);
				}

			}
			checkThread = false;
		}
	}

	// ----------------------------call payments Service-----------//
	private class processPayments extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(InvoiceList.this);
		String responseRequest = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			String METHOD_NAME = "getPayments";
			String SOAP_ACTION = "http://tempuri.org";
			GetPaymentsRequest requestpayment = new GetPaymentsRequest();
			requestpayment.setBusinessId(loginResponse.getBusiness_id());
			requestpayment.setExecutiveId(loginResponse.getExecutive_id());

			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", METHOD_NAME,
					SOAP_ACTION, ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestpayment));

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
					Intent paymentlist = new Intent(InvoiceList.this,
							PaymentsListScreen.class);
					// The payments screen receives "executiveId" and "businessId", not the
					// "execId" and "businessid" keys that several other tasks use.
					paymentlist.putExtra("response", responseRequest);
					paymentlist.putExtra("executiveId",
							loginResponse.getExecutive_id());
					paymentlist
							.putExtra("businessId", loginResponse.getBusiness_id());
					startActivity(paymentlist);
				}

			}
			checkThread = false;
		}
	}

	// Request list -----------------------
	// ----------------------------call requests Service-----------//
	private class processRequests extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(InvoiceList.this);
		String responseRequest = "";
		String type = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... arg0) {
			String METHOD_NAME = "getBusinessRequests";
			String SOAP_ACTION = "http://tempuri.org";
			FetchRequests dataFetch = new FetchRequests();
			dataFetch.setBusinessId(loginResponse.getBusiness_id());
			dataFetch.setExecutiveId(loginResponse.getExecutive_id());
			// The today value is the first execute argument. type is stored in the background
			// thread and read again in onPostExecute, which AsyncTask runs after doInBackground
			// completes.
			dataFetch.setToday(arg0[0]);
			type = arg0[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", METHOD_NAME,
					SOAP_ACTION, ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(dataFetch));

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
					Intent list = new Intent(InvoiceList.this,
							RequestListScreen.class);
					list.putExtra("response", responseRequest);
					// response here is the activity's login JSON, since this task declares no
					// field with that name.
					list.putExtra("loginResponse", response);
					list.putExtra("requestFor", type);
					list.putExtra("executiveId",
							loginResponse.getExecutive_id());
					list.putExtra("businessId", loginResponse.getBusiness_id());
					list.putExtra("roleId", loginResponse.getExecutive_role());
					list.putExtra("business_name",
							loginResponse.getBusiness_name());
					startActivity(list);
				}

			}
			checkThread = false;
		}
	}

	// ----------------------------call Membership Service-----------//
	private class processMembership extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(InvoiceList.this);
		String responseMembership = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			String METHOD_NAME = "getBusinessMembership";
			String SOAP_ACTION = "http://tempuri.org";

			GetMembership getMember = new GetMembership();
			getMember.setBusinessId(loginResponse.getBusiness_id());
			// The membership request carries the executive role from the login reply alongside the
			// business id.
			getMember.setRoleId(loginResponse.getExecutive_role());

			responseMembership = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", METHOD_NAME,
					SOAP_ACTION, ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(getMember));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseMembership
					.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {
				MembershipResponse membershipResponse = new Gson().fromJson(
						responseMembership, MembershipResponse.class);
				if (membershipResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(membershipResponse.getMessage());
				} else {
					Intent membership = new Intent(InvoiceList.this,
							PackageListScreen.class);
					// The package list screen gets the raw membership reply together with the
					// executive and business ids. No password or role is passed.
					membership.putExtra("response", responseMembership);
					membership.putExtra("execId",
							loginResponse.getExecutive_id());
					membership
							.putExtra("businessid", loginResponse.getBusiness_id());
					startActivity(membership);
				}

			}
		}
	}

}
