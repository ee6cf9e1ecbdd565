/*
 * Collects a walk-in customer's name, mobile number, optional email and, for the "Food" business
 * category only, a delivery address, then registers the customer with the web service and opens
 * the menu-selection screen. Every network call runs in its own AsyncTask. Each task shows a modal
 * progress dialog, sends one request built from the login data, and then either shows an error
 * dialog or starts the next screen with the raw reply as an extra. The login JSON stored in
 * preferences is parsed once in onCreate, and every task reads business, executive and role IDs
 * from that shared object. A dropdown menu, filled from the application-wide menu list, starts the
 * other sections through the same task pattern. Child screens started for a result that return
 * code 2 or 3 make this screen return 2 and close, so the chain of screens closes back up.
 */
package com.eltedex.bzn.saloon.selectservices.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.saloon.selectservices.dto.OpenCartRegisterResponse;
import com.eltedex.bzn.selectmenu.ui.SelectMenu;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the privacy link, the menu icon, the notification
 * icon, the back icon and the register button. onClick tells these apart by comparing view
 * references, so every view wired in onCreate must also be stored in the field that onClick
 * compares against.
 */
public class CustomerForm extends Activity implements android.view.View.OnClickListener
{

	private TextView registerBtn;
	TextView privacylink;
	private EditText mobileno;
	private EditText address;
	private EditText emailid;
	private EditText name;

	/**
	 * Parsed from the stored login JSON in onCreate and never reassigned. Every background task
	 * reads IDs, role and links from it, so it must be non-null before any click can start a task.
	 */
	LoginResponse loginResponse;
	/**
	 * Raw login JSON as read from preferences. Some child screens receive this string unchanged as
	 * an extra, next to the parsed fields.
	 */
	String response;
	/**
	 * Taken from the launching intent. It goes into the registration request and is forwarded to
	 * several child screens.
	 */
	String password;

	RelativeLayout containerLayout, subConatiner, layoutmobileno,
			layoutemailid, layoutaddress, layoutname;

	ImageView menuOption, back, notification;
	TextView titleText;

	boolean checkThread = false;

	ListView menuList;
	OptionAdapter aAdpt;
	ScrollView scrollview;
	/**
	 * Analytics parameters logged once when the screen is created.
	 */
	Map<String, String> userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customer_form);

		// The launching intent must carry extras that include "password", because this line reads
		// them without a null check.
		password = this.getIntent().getExtras().getString("password");
		SharedPreferences pref = getSharedPreferences(
				"EltedexBuzPrefs",
				Context.MODE_PRIVATE);
		// The "is_pos" preference must hold the login JSON. The parsed object is dereferenced a
		// few lines later, so onCreate cannot run without it.
		response = pref.getString("is_pos", null);
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		loginResponse = gson.fromJson(response, LoginResponse.class);

		privacylink = (TextView) findViewById(R.id.privacylink);
		privacylink.setTypeface(Typeface.SANS_SERIF);
		privacylink.setOnClickListener(this);
		// The link_msg resource is a format string that takes three arguments: lead-in text, the
		// policy URL and trailing text. Html.fromHtml styles the result, but taps are handled by
		// the TextView's own click listener in onClick, which opens the same URL in a browser.
		Spanned html = Html.fromHtml(String.format(
				getResources().getString(R.string.link_msg),
				"By clicking \u2018CONTINUE\u2019 below, you are indicating your acceptance with the Privacy and Policy for this application. Click ",
				"https://www.salon-app.example/privacy",
				"to view our Privacy Policy Statements."));

		privacylink.setText(html);
		// The medium weight is used only on the register button. The light weight is used on the
		// title and all four input fields.
		String fontPath = "fonts/Roboto-Medium.ttf";
		String fontPath2 = "fonts/Roboto-Light.ttf";
		final Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		final Typeface tf2 = Typeface.createFromAsset(getAssets(), fontPath2);

		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Touching outside the dropdown hides it. Returning false lets the scroll view and the
		// layouts below still receive the event, so scrolling and field focus keep working.
		scrollview.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (menuList.getVisibility() == View.VISIBLE)
				{
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});
		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		containerLayout.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (menuList.getVisibility() == View.VISIBLE)
				{
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		subConatiner = (RelativeLayout) findViewById(R.id.subConatiner);
		subConatiner.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (menuList.getVisibility() == View.VISIBLE)
				{
					menuList.setVisibility(View.GONE);
				}

				return false;
			}
		});

		layoutmobileno = (RelativeLayout) findViewById(R.id.layoutmobileno);
		// One dp of padding around each input row. At a density of 2.0 this gives 2 px on every
		// side.
		layoutmobileno.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));

		layoutemailid = (RelativeLayout) findViewById(R.id.layoutemailid);
		layoutemailid.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));

		layoutaddress = (RelativeLayout) findViewById(R.id.layoutaddress);
		layoutaddress.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));

		layoutname = (RelativeLayout) findViewById(R.id.layoutname);
		layoutname.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(tf2);
		// The title depends on the business category, compared case-insensitively. "Food" or
		// "FOOD" gives "Create Order", and any other value gives "Create App.". The else-if is the
		// exact negation, so exactly one of the two branches runs.
		if (loginResponse.getBusinessCategory().equalsIgnoreCase(
				"Food"))
		{
			titleText.setText("Create Order");
		}

		else if (!loginResponse.getBusinessCategory().equalsIgnoreCase(
				"Food"))
		{
			titleText.setText("Create App.");
		}

		menuList = (ListView) findViewById(R.id.menuList);
		menuList.setDividerHeight(dpToPx(0));
		// Must come after menuList is assigned, because listView sets the adapter and the click
		// listener on it.
		listView();
		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);

		notification = (ImageView) findViewById(R.id.notification);
		notification.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		mobileno = (EditText) findViewById(R.id.mobileno);
		mobileno.setTypeface(tf2);
		
		address = (EditText) findViewById(R.id.address);
		address.setTypeface(tf2);
		emailid = (EditText) findViewById(R.id.emailid);
		emailid.setTypeface(tf2);
		name = (EditText) findViewById(R.id.name);
		name.setTypeface(tf2);

		// The "" + concatenation turns a missing business name into the text "null". Missing
		// integer IDs fall back to 0 and are stored as the text "0".
		userInfo = new HashMap<String, String>();
		userInfo.put("Busines Name", "" + pref.getString("businessName", null));
		userInfo.put("BusinessId", "" + pref.getInt("businessId", 0));
		userInfo.put("Executive_Id", "" + pref.getInt("executiveId", 0));
		userInfo.put("Business_Name", "" + loginResponse.getBusiness_name());

		FlurryAgent.logEvent("Pre-Registration_Start Screen -", userInfo);

		registerBtn = (TextView) findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(this);
		registerBtn.setTypeface(tf);

		// The address row's visibility is the switch that onClick checks later to decide whether
		// an address is required. Only "Food" businesses must enter one.
		if (loginResponse.getBusinessCategory().equalsIgnoreCase("Food"))
		{
			layoutaddress.setVisibility(View.VISIBLE);
		}

	}

	// Converts a dp value to pixels
	public int dpToPx(float dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Builds the dropdown from the menu labels returned by UtilMethods and attaches a click
	 * handler that dispatches on the label text. Labels are matched case-insensitively. A label
	 * that matches no branch only hides the list.
	 */
	public void listView()
	{

		final ArrayList<ListValues> listValues = new ArrayList<ListValues>();

		// Writes the menu into the shared ApplicationConstant singleton as a side effect, so
		// anything else that reads MENUARRAY afterwards sees this list.
		ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(CustomerForm.this);
		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++)
		{
			ListValues listItem = new ListValues();
			listItem.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(listItem);
		}

		aAdpt = new OptionAdapter(this, listValues);
		menuList.setAdapter(aAdpt);
		menuList.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Connectivity is checked before any branch. When offline, the list stays open and
				// the connectivity dialog is shown, and dismissing that dialog closes this screen
				// (see showDialog).
				if (UtilMethods.INSTANCE.isNetworkAvailable(CustomerForm.this))
				{
					menuList.setVisibility(View.GONE);
					if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce"))
					{
						new processMembership().execute("");
					}
					else if (listValues.get(position).getMenuValue().equalsIgnoreCase(
							"Payments"))
					{
						// The payments request is sent only when the login data reports at least
						// one payment. With zero payments no network call is made.
						if (loginResponse.getTotalPayments() > 0)
						{
							new processPayments().execute("");
						}
						else
						{
							showDialog("No payment history available");
						}

					}
					else if (listValues.get(position).getMenuValue().equalsIgnoreCase(
							"Requests"))
					{
						// The first argument becomes the request's "today" value. The second is
						// kept by the task and passed on as the "requestFor" extra, so both
						// arguments must be supplied.
						new processRequests().execute("no", "all");

					}
					else if (listValues.get(position).getMenuValue().equalsIgnoreCase(
							"WebPlus"))
					{
						new processnewWebPage().execute("");

					}
					else if (listValues.get(position).getMenuValue().equalsIgnoreCase(
							"FB Page"))
					{
						// The FB page link must be non-null and non-blank after trimming. A link
						// of only spaces counts as missing and shows the dialog instead of calling
						// the service.
						if (loginResponse.getFbLink() != null && loginResponse.getFbLink().trim().length() > 0)
						{
							new processFbdetail().execute();
						}
						else
						{
							showDialog("FB page has not been created for your business");
						}
					}
					else if (listValues.get(position).getMenuValue().equalsIgnoreCase(
							"E-Page"))
					{
						// E-Page makes no server call. The stored link is handed to whichever app
						// handles ACTION_VIEW for that URI.
						if (loginResponse.getePageLink() != null && loginResponse.getePageLink().trim().length() > 0)
						{
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(loginResponse.getePageLink()));
							startActivity(i);
						}
						else
						{
							showDialog("E page has not been created for your business");
						}
					}
					else if (listValues.get(position).getMenuValue().equalsIgnoreCase(
							"Tutorial"))
					{
						Intent i = new Intent(CustomerForm.this, GiflistActivity.class);
						startActivity(i);

					}
					else if (listValues.get(position).getMenuValue().equalsIgnoreCase(
							"My Account"))
					{
						Intent i = new Intent(CustomerForm.this, MyAccount.class);
						startActivity(i);
					}
					else if (listValues.get(position).getMenuValue().equalsIgnoreCase(
							"Add Product"))
					{
						Intent i = new Intent(CustomerForm.this, AddItem_Popup.class);
						startActivity(i);
					}
					else if (listValues.get(position).getMenuValue().equalsIgnoreCase(
							"Invoices"))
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
	 * Each onStart opens an analytics session that the matching onStop closes, so the two
	 * callbacks must stay paired.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(CustomerForm.this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(CustomerForm.this);
	}

	/**
	 * Shows a one-button dialog that cannot be cancelled, so the back key does not close it; only
	 * the OK button or the close icon does. Both run the same logic after dismissing. The
	 * connectivity message and "Registration successful" close the activity, and the
	 * location-services message opens the location settings. These checks compare the full message
	 * text case-insensitively, so rewording a message at its call site changes what happens when
	 * the dialog is closed.
	 */
	public void showDialog(final String msg)
	{
		String fontPath = "fonts/Roboto-Medium.ttf";
		String fontPathRegular = "fonts/Roboto-Regular.ttf";
		final Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		final Typeface tfRegular = Typeface.createFromAsset(getAssets(), fontPathRegular);

		final Dialog dialog = new Dialog(CustomerForm.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		// The transparent window background lets the dialog layout's own shape show without the
		// default frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView titleiew = (TextView) dialog.findViewById(R.id.title);
		titleiew.setText("Eltedex");
		titleiew.setTypeface(tf);

		TextView messageView = (TextView) dialog.findViewById(R.id.message);
		messageView.setText(msg);
		messageView.setTypeface(tfRegular);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(tfRegular);
		positive.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();

				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")
						|| (msg.equalsIgnoreCase("Registration successful")))
				{
					finish();
				}
				if (msg.equalsIgnoreCase("This application requires location services to be enabled to get your current location"))
				{
					Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// Request code 6 is not checked in onActivityResult, which looks only at the
					// result code. Coming back from settings therefore closes this screen only if
					// that screen returns 2 or 3.
					startActivityForResult(i, 6);
				}

			}

		});

		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")
						|| (msg.equalsIgnoreCase("Registration successful")))
				{
					finish();
				}
				if (msg.equalsIgnoreCase("This application requires location services to be enabled to get your current location"))
				{
					Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(i, 6);
				}
			}

		});

		dialog.show();

	}

	/**
	 * The checks are independent ifs rather than else-ifs. Each field holds a different view, so
	 * at most one branch matches a given click.
	 */
	@Override
	public void onClick(View view)
	{
		if (view == privacylink)
		{
			Intent browser = new Intent(Intent.ACTION_VIEW);
			browser.setData(Uri.parse("https://www.salon-app.example/privacy"));
			startActivity(browser);
		}
		// The menu icon toggles the dropdown; a visible list is hidden and a hidden list is shown.
		if (view == menuOption)
		{
			if (menuList.getVisibility() == View.VISIBLE)
			{
				menuList.setVisibility(View.GONE);
			}
			else
			{
				menuList.setVisibility(View.VISIBLE);
			}
		}

		if (view == notification)
		{
			// Hides the dropdown before the notification request starts, so it is not left open
			// behind the progress dialog.
			menuList.setVisibility(View.GONE);
			new processNotifications().execute("");
		}

		if (view == back)
		{
			finish();
		}
		if (view == registerBtn)
		{
			// Validation runs in order and stops at the first failure: name, then mobile number,
			// then address (only when its row is visible), then email. Email is optional. If it is
			// empty, or non-empty and accepted by isEmailValid, registration starts. For example,
			// "a@b" is rejected only if isEmailValid rejects it, and in that case the last branch
			// shows "Please enter valid email Id".
			if (UtilMethods.INSTANCE.isNetworkAvailable(CustomerForm.this))
			{
				if (name.getText().toString().trim().length() == 0)
				{
					showDialog("Please enter customer name");
				}
				else if (mobileno.getText().toString().trim().length() == 0 || (!UtilMethods.INSTANCE.isNumberValid(mobileno.getText()
						.toString().trim())))
				{
					showDialog("Please enter a valid 10 digit mobile number");
				}
				else if (layoutaddress.getVisibility() == View.VISIBLE
						&& address.getText().toString().trim().length() == 0)
				{
					showDialog("Please enter delivery address");
				}
				else if (emailid.getText().toString().trim().length() != 0
						&& UtilMethods.INSTANCE.isEmailValid(emailid.getText().toString().trim()))
				{
					// The "non" argument is not read by processCheckCustomer.doInBackground; the
					// request is built entirely from the form fields and the login data.
					new processCheckCustomer().execute("non");
				}
				else if (emailid.getText().toString().trim().length() == 0)
				{
					new processCheckCustomer().execute("non");
				}
				else
				{
					showDialog("Please enter valid email Id");
				}

			}

			else
			{
				showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
			}
		}
	}

	/**
	 * Registers the entered customer. onPreExecute shows the progress dialog, doInBackground
	 * resets the cart preferences and calls registerOpencart, and only when that reply's status is
	 * "success" fetches the product list. onPostExecute decides between an error dialog and
	 * starting SelectMenu. productResponse stays null unless the registration succeeded, and it is
	 * read only in the success branch.
	 */
	private class processCheckCustomer extends AsyncTask<String, Void, Void>
	{
		/**
		 * Created when the task is constructed. The click handlers construct tasks on the UI
		 * thread, which is where a ProgressDialog must be created.
		 */
		private ProgressDialog Dialog = new ProgressDialog(CustomerForm.this);
		String customerResponse = "";
		String productResponse;
		OpenCartRegisterResponse customerDetailsResponse;

		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please Wait..");
			Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(final String... args)
		{
			// Clears the stored category, selection and product preferences before registering, so
			// a previous customer's choices are not carried over.
			UtilMethods.INSTANCE.setCategoryPref(CustomerForm.this, null, null);
			UtilMethods.INSTANCE.setSelectedPref(CustomerForm.this, null);
			UtilMethods.INSTANCE.setProductPref(CustomerForm.this, null);
			NumberAvailabilityRequest customerRequest = new NumberAvailabilityRequest();

			// Executives with role 511 send their own executive ID as the business ID, with
			// executive ID 0. Every other role sends the business ID and executive ID from the
			// login data unchanged.
			if (loginResponse.getExecutive_role() == 511)
			{
				customerRequest.setBusiness_id(loginResponse.getExecutive_id());
				customerRequest.setExecutive_id(0);
			}
			else
			{
				customerRequest.setBusiness_id(loginResponse.getBusiness_id());
				customerRequest.setExecutive_id(loginResponse.getExecutive_id());
			}
			customerRequest.setExecutive_password(password);
			customerRequest.setStore_id(loginResponse.getStoreId());
			customerRequest.setCustomer_number(mobileno.getText().toString().trim());
			customerRequest.setCustomer_email(emailid.getText().toString().trim());
			customerResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"registerOpencart", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(customerRequest));

			// soapConnection reports a network failure by returning this exact text. In that case
			// nothing is parsed and onPostExecute shows the same text.
			if (customerResponse.equalsIgnoreCase("Please check network connection and try again."))
			{
			}
			else
			{
				GsonBuilder builder1 = new GsonBuilder();
				Gson gson1 = builder1.create();
				customerDetailsResponse = gson1.fromJson(customerResponse, OpenCartRegisterResponse.class);
				// Registration succeeds only on a status of "success", compared
				// case-insensitively. The product list is fetched and stored in preferences only
				// then.
				if (customerDetailsResponse.getStatus().equalsIgnoreCase("success"))
				{
					productResponse = UtilMethods.INSTANCE.sslOpenRest(CustomerForm.this, "product_admin/products",
							"&do=getpro");
					UtilMethods.INSTANCE.setProductPref(CustomerForm.this, productResponse);
				}

			}

			return null;
		}

		protected void onPostExecute(Void result)
		{

			Dialog.dismiss();

			if (customerResponse.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				GsonBuilder builder1 = new GsonBuilder();
				Gson gson1 = builder1.create();
				customerDetailsResponse = gson1.fromJson(customerResponse, OpenCartRegisterResponse.class);
				// Any status other than "success" shows the server's message. A reply whose status
				// is neither "success" nor "failure" is also treated as an error here, unlike the
				// other tasks, which check only for "failure".
				if (!customerDetailsResponse.getStatus().equalsIgnoreCase("success"))
				{
					showDialog(customerDetailsResponse.getMessage());
				}
				else
				{
					try
					{

						// The product reply must be a JSON object with a boolean "success" field.
						// A false value or a JSONException both fall back to the generic
						// connectivity message.
						JSONObject productObject = new JSONObject(productResponse);

						if (productObject.getBoolean("success"))
						{

							// Trimmed form values, the IDs and type from the registration reply,
							// the fixed type "select" and the password go to SelectMenu. Request
							// code 2 makes its result reach onActivityResult, which closes this
							// screen when the result code is 2 or 3.
							Intent intent = new Intent(CustomerForm.this, SelectMenu.class);
							intent.putExtra("mobile", mobileno.getText().toString().trim());
							intent.putExtra("address", address.getText().toString().trim());
							intent.putExtra("email", emailid.getText().toString().trim());
							intent.putExtra("name", name.getText().toString().trim());
							intent.putExtra("id", customerDetailsResponse.getCustomer_id());
							intent.putExtra("open_id", customerDetailsResponse.getOpencart_id());
							intent.putExtra("u_type", customerDetailsResponse.getType());
							intent.putExtra("type", "select");
							intent.putExtra("password", password);
							startActivityForResult(intent, 2);

						}
						else
						{
							showDialog("Please check network connection and try again.");
						}

					}
					catch (JSONException e)
					{
						Log.e("Exception", "JSON EXc = " + e.toString());
						showDialog("Please check network connection and try again.");

					}

				}
			}

			// Cleared on every path through onPostExecute, including error dialogs.
			checkThread = false;
		}

	}

	/**
	 * Fetches the business notifications starting from row 0. A "failure" status shows the server
	 * message. Any other status opens the notification list with the raw reply, the login JSON,
	 * the IDs, the role and the password.
	 */
	private class processNotifications extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(CustomerForm.this);
		String responselist = "";

		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(final String... args)
		{

			FetchNotifications notificationrequest = new FetchNotifications();
			notificationrequest.setExecutiveId(loginResponse.getExecutive_id());
			notificationrequest.setBusinessId(loginResponse.getBusiness_id());
			// Row number 0 asks for the first page of notifications.
			notificationrequest.setRowNumber(0);

			responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getBusinessNotifications", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(notificationrequest));

			return null;
		}

		protected void onPostExecute(Void result)
		{

			Dialog.dismiss();

			if (responselist.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				GsonBuilder builder1 = new GsonBuilder();
				Gson gson2 = builder1.create();
				NotificationResponse notificationResponse = gson2.fromJson(responselist,
						NotificationResponse.class);

				if (notificationResponse.getStatus().equalsIgnoreCase(
						"failure"))
				{
					showDialog(notificationResponse.getMessage());
				}
				else
				{
					Intent intent = new Intent(CustomerForm.this, NotificationListScreen.class);
					intent.putExtra("loginReponse", response);
					intent.putExtra("response", responselist);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessId", loginResponse.getBusiness_id());
					intent.putExtra("password", password);
					intent.putExtra("roleId", loginResponse.getExecutive_role());
					intent.putExtra("coming_from",
							"dashboard_icon");
					startActivity(intent);

				}
			}

			checkThread = false;
		}

	}

	/**
	 * Fetches the membership packages using the business ID and role. A "failure" status shows the
	 * server message; otherwise the raw reply and the IDs go to the package list screen.
	 */
	private class processMembership extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(CustomerForm.this);
		String responseMembership = "";

		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(final String... args)
		{
			GetMembership requestMembership = new GetMembership();
			requestMembership.setBusinessId(loginResponse.getBusiness_id());
			requestMembership.setRoleId(loginResponse.getExecutive_role());

			responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getBusinessMembership", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestMembership));

			return null;
		}

		protected void onPostExecute(Void result)
		{

			Dialog.dismiss();

			if (responseMembership.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				GsonBuilder builder1 = new GsonBuilder();
				Gson gson2 = builder1.create();
				MembershipResponse response = gson2.fromJson(responseMembership,
						MembershipResponse.class);

				if (response.getStatus().equalsIgnoreCase(
						"failure"))
				{
					showDialog(response.getMessage());
				}
				else
				{
					Intent intent = new Intent(CustomerForm.this, PackageListScreen.class);
					intent.putExtra("response", responseMembership);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessid", loginResponse.getBusiness_id());
					startActivity(intent);

				}
			}

			checkThread = false;
		}

	}

	/**
	 * Fetches the payment history for the business and executive. It is started only when the
	 * login data reports a positive payment count. A "failure" status shows the server message;
	 * otherwise the raw reply goes to the payments list screen.
	 */
	private class processPayments extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(CustomerForm.this);
		String responseRequest = "";

		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(final String... args)
		{
			GetPaymentsRequest getPaymentsRequest = new GetPaymentsRequest();
			getPaymentsRequest.setBusinessId(loginResponse.getBusiness_id());
			getPaymentsRequest.setExecutiveId(loginResponse.getExecutive_id());

			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getPayments", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getPaymentsRequest));

			return null;
		}

		protected void onPostExecute(Void result)
		{

			Dialog.dismiss();

			if (responseRequest.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				GsonBuilder builder1 = new GsonBuilder();
				Gson gson2 = builder1.create();
				GetPaymentResponse response = gson2.fromJson(responseRequest,
						GetPaymentResponse.class);

				if (response.getStatus().equalsIgnoreCase(
						"failure"))
				{
					showDialog(response.getMessage());
				}
				else
				{
					Intent intent = new Intent(CustomerForm.this, PaymentsListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("executiveId", loginResponse.getExecutive_id());
					intent.putExtra("businessId", loginResponse.getBusiness_id());
					startActivity(intent);

				}
			}

			checkThread = false;
		}

	}

	/**
	 * Fetches business requests. Callers must pass two arguments: the "today" flag sent to the
	 * server, and the type forwarded as "requestFor".
	 */
	private class processRequests extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(CustomerForm.this);
		String responseRequest = "";
		String type = "";

		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(final String... args)
		{
			FetchRequests requestrequest = new FetchRequests();
			requestrequest.setBusinessId(loginResponse.getBusiness_id());
			requestrequest.setExecutiveId(loginResponse.getExecutive_id());
			requestrequest.setToday(args[0]);
			// Saved in a field because onPostExecute runs on the UI thread and has no access to
			// the doInBackground arguments.
			type = args[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getBusinessRequests", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestrequest));

			return null;
		}

		protected void onPostExecute(Void result)
		{

			Dialog.dismiss();

			if (responseRequest.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				GsonBuilder builder1 = new GsonBuilder();
				Gson gson2 = builder1.create();
				RequestResponse response = gson2.fromJson(responseRequest,
						RequestResponse.class);

				if (response.getStatus().equalsIgnoreCase(
						"failure"))
				{
					showDialog(response.getMessage());
				}
				else
				{
					Intent intent = new Intent(CustomerForm.this, RequestListScreen.class);
					intent.putExtra("response", responseRequest);
					// The local variable named response in this method hides the activity field,
					// so the outer instance is named explicitly to send the login JSON.
					intent.putExtra("loginResponse", CustomerForm.this.response);
					intent.putExtra("requestFor", type);
					intent.putExtra("executiveId", loginResponse.getExecutive_id());
					intent.putExtra("businessId", loginResponse.getBusiness_id());
					intent.putExtra("roleId", loginResponse.getExecutive_role());
					intent.putExtra("business_name", loginResponse.getBusiness_name());
					startActivity(intent);

				}
			}

			checkThread = false;
		}

	}

	/**
	 * Fetches the invoice list with empty from and to dates. The reply is passed on through the
	 * invoice preference rather than as an intent extra.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(CustomerForm.this);
		String responseInvoice = "";

		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(final String... args)
		{
			RequestInvoices requestinvoice = new RequestInvoices();
			requestinvoice.setBusinessId(loginResponse.getBusiness_id());
			requestinvoice.setExeccutiveId(loginResponse.getExecutive_id());
			// Both date bounds are sent as empty strings; no date range is entered on this screen.
			requestinvoice.setFromDate("");
			requestinvoice.setToDate("");
			responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getInvoiceList", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestinvoice));

			return null;
		}

		protected void onPostExecute(Void result)
		{

			Dialog.dismiss();

			if (responseInvoice.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				GsonBuilder builder1 = new GsonBuilder();
				Gson gson2 = builder1.create();
				InvoiceResponse invoiceResponse = gson2.fromJson(responseInvoice,
						InvoiceResponse.class);

				if (invoiceResponse.getStatus().equalsIgnoreCase(
						"failure"))
				{
					showDialog(invoiceResponse.getMessage());
				}
				else
				{
					Intent intent = new Intent(CustomerForm.this, InvoiceList.class);
					// Stored in preferences before the list screen starts, so the reply is already
					// saved when InvoiceList opens.
					UtilMethods.INSTANCE.setInvoicePref(CustomerForm.this, responseInvoice);
					startActivity(intent);

				}
			}

			checkThread = false;
		}

	}

	/**
	 * Fetches the FB page details with a request that carries only the business ID. A "failure"
	 * status shows the server message; otherwise the parsed reply object is passed to the FB
	 * dashboard.
	 */
	private class processFbdetail extends AsyncTask<String, Void, Void>
	{
		/**
		 * This field shadows the activity's login JSON. Inside this task, "response" is the
		 * page-detail reply, so the "responseLogin" extra below names the outer instance to carry
		 * the stored login JSON.
		 */
		String response = "";
		private ProgressDialog Dialog = new ProgressDialog(CustomerForm.this);

		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(final String... args)
		{
			RequestCouponList requestCouponList = new RequestCouponList();
			requestCouponList.setBusinessId(loginResponse.getBusiness_id());

			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getFbPageDetail", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestCouponList));
			return null;
		}

		protected void onPostExecute(Void result)
		{

			Dialog.dismiss();

			if (response.equalsIgnoreCase("Please check network connection and try again."))
				showDialog("Please check network connection and try again.");
			else
			{
				GsonBuilder builder1 = new GsonBuilder();
				Gson gson1 = builder1.create();
				FbPageDetailResponse fbpageLoginResponse = gson1.fromJson(response,
						FbPageDetailResponse.class);

				if (fbpageLoginResponse.getStatus().equalsIgnoreCase(
						"failure"))
				{
					showDialog(fbpageLoginResponse.getMessage());
				}
				else
				{
					Intent intent = new Intent(CustomerForm.this, FbDashBoardScreen.class);

					intent.putExtra("fb_link", loginResponse.getFbLink());
					intent.putExtra("responseLogin", CustomerForm.this.response);
					// The parsed object itself is put into the intent, so its type must be
					// Serializable or Parcelable for this putExtra overload to apply.
					intent.putExtra("response", fbpageLoginResponse);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessid", loginResponse.getBusiness_id());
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
	 * Fetches the web page details for the business. The reply is parsed as a coupon-list response
	 * only to read its status and message, and the raw string is forwarded to the web page screen.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(CustomerForm.this);
		String responseCoupon = "";

		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(final String... args)
		{

			RequestCouponList couponListRequest = new RequestCouponList();
			couponListRequest.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getWebpageDetail", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponListRequest));

			return null;
		}

		protected void onPostExecute(Void result)
		{

			Dialog.dismiss();

			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				GsonBuilder builder1 = new GsonBuilder();
				Gson gson2 = builder1.create();
				CouponListResponse couponResponse = gson2.fromJson(responseCoupon,
						CouponListResponse.class);

				if (couponResponse.getStatus().equalsIgnoreCase(
						"failure"))
				{
					showDialog(couponResponse.getMessage());
				}
				else
				{
					Intent intent = new Intent(CustomerForm.this, NewWebPageScreen.class);
					// No local field shadows "response" in this task, so this is the activity's
					// login JSON read from preferences, as with the same key in processFbdetail.
					intent.putExtra("responseLogin", response);
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessid", loginResponse.getBusiness_id());
					intent.putExtra("password", password);
					intent.putExtra("roleId", loginResponse.getExecutive_role());
					intent.putExtra("businessName", loginResponse.getBusiness_name());
					startActivity(intent);

				}
			}

			checkThread = false;
		}

	}

	private class processWebPageCounpons extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(CustomerForm.this);
		String responseCoupon = "";

		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		protected Void doInBackground(final String... args)
		{

			RequestCouponList couponListRequest = new RequestCouponList();
			couponListRequest.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
					"getCouponList", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponListRequest));

			return null;
		}

		protected void onPostExecute(Void result)
		{

			Dialog.dismiss();

			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again."))
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				GsonBuilder builder1 = new GsonBuilder();
				Gson gson2 = builder1.create();
				CouponListResponse couponResponse = gson2.fromJson(responseCoupon,
						CouponListResponse.class);

				if (couponResponse.getStatus().equalsIgnoreCase(
						"failure"))
				{
					showDialog(couponResponse.getMessage());
				}
				else
				{
					Intent intent = new Intent(CustomerForm.this, WebPageCouponList.class);
					intent.putExtra("response", responseCoupon);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessid", loginResponse.getBusiness_id());
					intent.putExtra("password", password);
					intent.putExtra("roleId", loginResponse.getExecutive_role());
					intent.putExtra("businessName", loginResponse.getBusiness_name());
					startActivityForResult(intent, 2);

				}
			}

			checkThread = false;
		}

	}

	/**
	 * Only the result code is checked, not the request code. If a child started for a result
	 * returns 2 or 3, this screen returns 2 to its own caller and closes, which lets a completed
	 * order close the whole chain. For example, SelectMenu returning 3 makes this screen return 2.
	 * Any other code, including RESULT_OK (-1) and RESULT_CANCELED (0), leaves the form open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		if (resultCode == 2 || resultCode == 3)
		{
			// Always returns 2, whether the child returned 2 or 3, so the caller only ever sees a
			// single close signal.
			setResult(2);
			finish();
		}
	}

}
