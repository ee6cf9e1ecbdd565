package com.eltedex.bzn.customerdetails.ui;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.ui.DateTimePickerDialog;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerdetails.dto.CustomerDetailsResponse;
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
import com.eltedex.bzn.registration.dto.Anniversary;
import com.eltedex.bzn.registration.dto.Birthdays;
import com.eltedex.bzn.registration.dto.CommentsResponse;
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.dto.RegistrationRequest;
import com.eltedex.bzn.registration.dto.RegistrationResponse;
import com.eltedex.bzn.registration.dto.RequestComments;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.registration.ui.CommentsLog;
import com.eltedex.bzn.registration.ui.FlexView;
import com.eltedex.bzn.registration.ui.GenderView;
import com.eltedex.bzn.registration.ui.InvoiceHistory;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.eltedex.bzn.registration.ui.ReferAFriendScreen;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.eltedex.bzn.registration.ui.SelectRelative;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CustomerDetails extends AppCompatActivity implements OnClickListener {

	ImageView menuOption, addBirthday, addAnniversary, back, edit;
	RelativeLayout containerLayout, mainContainer;
	TextView registerBtn, actionTitle, commentLog,historyText,referFriend;
	/** The friends referred so far (ReferAFriendScreen's result 22), shown again on its next start. */
	String referString = "";
	private EditText feedback;
	ListView menuList;
	OptionAdapter oAdpt;
	String[] flexOptions;
	TextView flex1, flex2, flex3, flex4, flex5, flex6, requestDate,
	gender;
	private TextView anniversary, dob;
	RelativeLayout layoutflex1, layoutflex2, layoutflex3, layoutflex4,
	layoutflex5, layoutflex6,layoutsaleamount;
	/**
	 * Customer type sent with the update: "CUSTOMER" while checkcustomer is ticked, otherwise
	 * "PROSPECT". onCreate sets it from the loaded record and the checkbox listener keeps it in
	 * step, so the two must change together.
	 */
	String customerOrProspects;
	private EditText last;
	EditText gstn, pan;
	private TextView mobileno, emailid,
	saleamount;
	TextView customerId;
	private TextView name;
	private RelativeLayout layoutdob, layoutanniversary, layoutGender;
	RelativeLayout layoutGSTN, layoutPan, layoutLast;
	/**
	 * The two possible sources of the customer JSON. onCreate parses responseDetails when the
	 * intent carries it and customerResponse only when it does not.
	 */
	String customerResponse,responseDetails;
	RelativeLayout addCommentLayout, requestLayout, makeRequestLayout;
	ImageView requestImage, commentImage;
	EditText requestText, address;
	private CheckBox checkcustomer, checkmarridstatus;
	/**
	 * response first holds the intent extra, but onCreate overwrites it with the login JSON stored
	 * under "is_pos" in preferences. That login JSON is what the notification, request, page and
	 * billing screens receive. password is passed on unchanged to the update and to several of
	 * those screens.
	 */
	String response,password;
	TextView txtlastvisit, txtnoofvisit;
	ImageView notification;

	/**
	 * Display pattern for every date the pickers write and for the extra birthday and anniversary
	 * rows; setValues parses row text back with this same pattern, so any change here must still
	 * round-trip. Example: 5 March 2020 is shown as "05 Mar, 2020".
	 */
	SimpleDateFormat formatDateTime = new SimpleDateFormat(
			"dd MMM, yyyy");
	/**
	 * Shared by the main birth date and anniversary pickers. It keeps the time of day at which the
	 * activity was created, and that time decides whether a date picked as today passes the
	 * before-now check.
	 */
	Calendar dateTime = Calendar.getInstance();

	/**
	 * Receives the date picked for an extra birthday or anniversary row. Only the shared
	 * mDatePickerDialog writes it, and updateGeneralDate reads it right after.
	 */
	Calendar dateTimeGeneral = Calendar.getInstance();
	
	/**
	 * A single dialog reused by every extra row. The row it fills is chosen by dateFlag together
	 * with birthdayId or anniversaryId, and each row's click handler sets these just before
	 * calling show().
	 */
	private DatePickerDialog mDatePickerDialog;

	/**
	 * Parsed once in onCreate from preferences. The role, business and executive ids, the flex
	 * field definitions and the menu conditions all come from it, and it is used without null
	 * checks.
	 */
	LoginResponse loginResponse;

	/**
	 * requestValue and commenttValue mirror the make-request and add-comment toggles. They survive
	 * recreation through the saved state, and setValues sends the request text only while
	 * requestValue is true.
	 */
	boolean editablestatus = false, requestValue = false, commenttValue = false;
	String dateTimeSelected, requestStr = "";
	/**
	 * checkThread is true while a task with a progress dialog runs, and onBackPressed does nothing
	 * during that time.
	 */
	boolean checkThread = false, checkChange = false;
	/**
	 * Working lists that setValues sends. They start empty or as the server lists from the record,
	 * and they gain entries for rows added on screen. Each loaded row points into them by its tag.
	 */
	ArrayList<Birthdays> birtdayList = new ArrayList<>();
	ArrayList<Anniversary> anniversaryList = new ArrayList<>();
	/**
	 * month, year and day hold the accepted anniversary; the dob fields hold the accepted birth
	 * date. Each pair of pickers reopens at these parts, and setValues builds the sent dates from
	 * them rather than from the displayed text.
	 */
	int month, year, day, monthdob, yeardob, daydob;
	LinearLayout otherBirthdays, otherAnniversaries;
	int screenWidth;
	DisplayMetrics metrics = new DisplayMetrics();
	LayoutInflater packageInflater;
	/**
	 * Child index of the extra row whose date or relative is being picked, read from that row's
	 * view id. updateGeneralDate and onActivityResult find the row again with getChildAt on this
	 * index.
	 */
	int birthdayId = 0, anniversaryId = 0;
	/**
	 * Holds "birthday" or "anniversary". updateGeneralDate tests it for "birth" to choose the
	 * container the shared picker writes into, so any new value must keep that test working.
	 */
	String dateFlag = "";
	/**
	 * The customer being shown. onCreate copies flex_N into flex_valueN where the latter is null,
	 * before any flex view is filled.
	 */
	CustomerDetailsResponse customerDetailsResponse;
		/**
		 * Reads the extras and the stored login, then fills every view from the customer JSON and
		 * leaves the form read-only. Order matters: both JSON objects are parsed before the views
		 * that read them, the flex values are defaulted before the flex rows are filled, and the
		 * three row listeners are attached before they are made unclickable again.
		 */
		@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customerdetails_new);
		// getExtras() is used without a null check, so this screen must always be started with an
		// extras bundle.
		response = getIntent().getExtras().getString("response");
		responseDetails=getIntent().getExtras().getString("responseDetails");
		customerResponse = getIntent().getExtras().getString("customerResponse");
		password = getIntent().getExtras().getString("password");
		customerId=(TextView)findViewById(R.id.customerId);
		// The floating button checks the record's mobile and email with the server and then opens
		// the billing screen. Further down it is shown, together with its label, only when the
		// login's showPOS is "y" (any case).
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new processCheckCustomer().execute("");
			}
		});

		packageInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		otherBirthdays = (LinearLayout) findViewById(R.id.otherBirthdays);
		otherAnniversaries = (LinearLayout) findViewById(R.id.otherAnniversaries);
		Typeface tfReg = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		TextView billText = (TextView) findViewById(R.id.billText);
		commentLog = (TextView) findViewById(R.id.commentLog);
		commentLog.setOnClickListener(this);
		commentLog.setTypeface(tfReg);
		commentLog.setPaintFlags(commentLog.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		// Only stores the picked date in dateTimeGeneral. The row text is updated by
		// updateGeneralDate, which the Set button calls right after this.
		date = new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				dateTimeGeneral.set(Calendar.YEAR, year);
				dateTimeGeneral.set(Calendar.MONTH, monthOfYear);
				dateTimeGeneral.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			}
		};
		mDatePickerDialog = new DatePickerDialog(CustomerDetails.this, date,
				dateTimeGeneral.get(Calendar.YEAR),
				dateTimeGeneral.get(Calendar.MONTH),
				dateTimeGeneral.get(Calendar.DAY_OF_MONTH));
		// Setting a positive button here replaces the dialog's own date-set handling, so this
		// handler calls date.onDateSet itself and then updateGeneralDate; a new picker listener
		// has to be wired the same way.
		mDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Set", new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
			      // update date
			      DatePicker dp = mDatePickerDialog.getDatePicker();
	                     // clearFocus makes the picker commit a value still being typed into one
	                     // of its fields before the getters read it.
	                     dp.clearFocus();
	                     date.onDateSet(dp, dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
	                     updateGeneralDate();
			  }
		});
		// The two extras carry the same kind of customer JSON; when both are present,
		// responseDetails is the one parsed.
		if(responseDetails==null)
		{
			customerDetailsResponse = new Gson().fromJson(customerResponse,
					CustomerDetailsResponse.class);
		}
		else
		{
			customerDetailsResponse = new Gson().fromJson(responseDetails,
					CustomerDetailsResponse.class);
		}
		historyText = (TextView) findViewById(R.id.historyText);
		historyText.setOnClickListener(this);
		referFriend = (TextView) findViewById(R.id.referFriend);
		referFriend.setOnClickListener(this);
		layoutsaleamount=(RelativeLayout)findViewById(R.id.layoutsaleamount);
		addBirthday = (ImageView) findViewById(R.id.addBirthday);
		addBirthday.setOnClickListener(this);

		addAnniversary = (ImageView) findViewById(R.id.addAnniversary);
		addAnniversary.setOnClickListener(this);

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		SharedPreferences settings = getSharedPreferences(
				"EltedexBuzPrefs",
				Context.MODE_PRIVATE);

		// Replaces the intent's response extra with the stored login JSON. The entry must exist:
		// Gson returns null for a null string, and loginResponse is dereferenced without checks
		// from here on.
		response = settings.getString("is_pos", null);

		loginResponse = new Gson().fromJson(response, LoginResponse.class);

		if (loginResponse.getShowPOS() != null
				&& loginResponse.getShowPOS().equalsIgnoreCase("y")) {
			fab.setVisibility(View.VISIBLE);
			billText.setVisibility(View.VISIBLE);
		} else {
			fab.setVisibility(View.GONE);
			billText.setVisibility(View.GONE);
		}
		// A customer id of 0 hides the id label instead of showing "(Id : 0)".
		if (customerDetailsResponse.getCustomer_id() != 0) {
			customerId.setText("(Id : "
					+ customerDetailsResponse.getCustomer_id() + ")");
		} else {
			customerId.setVisibility(View.GONE);
		}
		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		// Any touch on the page closes an open menu. Returning false lets the touch carry on to
		// the views underneath, so fields still react to it.
		containerLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// menuList is assigned a few statements further down, before any touch can arrive.
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});

		mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		mainContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (menuList.getVisibility() == View.VISIBLE) {
					menuList.setVisibility(View.GONE);
				}
				return false;
			}
		});
		menuList = (ListView) findViewById(R.id.menuList);
		// dpToPx(0) is 0, so the menu has no divider between items.
		menuList.setDividerHeight(dpToPx(0));

		listView();

		menuOption = (ImageView) findViewById(R.id.menuOption);
		menuOption.setOnClickListener(this);
		notification = (ImageView) findViewById(R.id.notification);
		notification.setOnClickListener(this);
		/********************************************* To fill prefilled text in the flex fields ********************************************/
		
		if(customerDetailsResponse.getFlex_value1()==null && customerDetailsResponse.getFlex_1()!=null)
		{
			customerDetailsResponse.setFlex_value1(customerDetailsResponse.getFlex_1());
		}
		if(customerDetailsResponse.getFlex_value2()==null && customerDetailsResponse.getFlex_2()!=null)
		{
			customerDetailsResponse.setFlex_value2(customerDetailsResponse.getFlex_2());
		}
		if(customerDetailsResponse.getFlex_value3()==null && customerDetailsResponse.getFlex_3()!=null)
		{
			customerDetailsResponse.setFlex_value3(customerDetailsResponse.getFlex_3());
		}
		if(customerDetailsResponse.getFlex_value4()==null && customerDetailsResponse.getFlex_4()!=null)
		{
			customerDetailsResponse.setFlex_value4(customerDetailsResponse.getFlex_4());
		}
		if(customerDetailsResponse.getFlex_value5()==null && customerDetailsResponse.getFlex_5()!=null)
		{
			customerDetailsResponse.setFlex_value5(customerDetailsResponse.getFlex_5());
		}
		if(customerDetailsResponse.getFlex_value6()==null && customerDetailsResponse.getFlex_6()!=null)
		{
			customerDetailsResponse.setFlex_value6(customerDetailsResponse.getFlex_6());
		}
		
		
		checkcustomer = (CheckBox) findViewById(R.id.checkcustomer);
		// Any type other than "customer" (any case) is treated as a prospect, and the loaded value
		// decides both the tick and the type that would be sent back.
		if (customerDetailsResponse.getCustomer_type().equalsIgnoreCase("customer")) {
			checkcustomer.setChecked(true);
		} else {
			checkcustomer.setChecked(false);
		}
		if (checkcustomer.isChecked()) {
			customerOrProspects = "CUSTOMER";
		} else {
			customerOrProspects = "PROSPECT";
		}

		checkmarridstatus = (CheckBox) findViewById(R.id.checkanniversary);
		// The placeholder "0000-00-00 00:00:00" means no date in this class. The anniversary,
		// birth date and last visit are each tested against it before parsing, and setValues sends
		// it back for an empty date.
		if (customerDetailsResponse.getCustomer_anniversary().equalsIgnoreCase(
				"0000-00-00 00:00:00")) {
			checkmarridstatus.setChecked(false);
		}

		dob = (TextView) findViewById(R.id.dob);
		layoutdob = (RelativeLayout) findViewById(R.id.layoutdob);

		layoutdob.setOnClickListener(this);
		edit = (ImageView) findViewById(R.id.edit);
		edit.setOnClickListener(this);
		registerBtn = (TextView) findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(this);
		anniversary = (TextView) findViewById(R.id.anniversary);

	
		layoutanniversary = (RelativeLayout) findViewById(R.id.layoutanniversary);
		layoutanniversary.setOnClickListener(this);
		layoutGender = (RelativeLayout) findViewById(R.id.layoutGender);
		layoutGender.setOnClickListener(this);
		if (checkmarridstatus.isChecked()) {
			layoutanniversary.setVisibility(View.VISIBLE);
		}
		// A real anniversary ticks the married box and shows the date; its parts seed the picker
		// and setValues. Example: "2015-06-20 00:00:00" shows "Jun 20, 2015" and stores month 5,
		// year 2015, day 20. Loaded dates use "MMM dd, yyyy" while picked ones use formatDateTime,
		// which is harmless because only the parts are sent.
		if (!customerDetailsResponse.getCustomer_anniversary().equalsIgnoreCase(
				"0000-00-00 00:00:00")
				&& customerDetailsResponse.getCustomer_anniversary().length() != 0) {
			checkmarridstatus.setChecked(true);
			layoutanniversary.setVisibility(View.VISIBLE);

			String strDate = customerDetailsResponse.getCustomer_anniversary();

			if (!strDate.equalsIgnoreCase("0000-00-00 00:00:00")
					&& strDate.length() > 0) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date dateTObject = null;
				try {
					dateTObject = formatter.parse(strDate);
				} catch (android.net.ParseException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}

				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"MMM dd, yyyy");
				String date = dateFormat.format(dateTObject);

				Calendar calander = Calendar.getInstance();
				calander.setTime(dateTObject);
				month = calander.get(Calendar.MONTH);
				year = calander.get(Calendar.YEAR);
				day = calander.get(Calendar.DAY_OF_MONTH);

				anniversary.setText(date);
			} else {
				anniversary.setText("0000-00-00 00:00:00");
			}
		} else {
			checkmarridstatus.setChecked(false);
			layoutanniversary.setVisibility(View.GONE);
		}

		// Parsed the same way as the anniversary, filling the dob parts. An empty or placeholder
		// birth date leaves the text empty, and setValues turns empty text back into the
		// placeholder.
		String strDate = customerDetailsResponse.getCustomer_dob();
		if (!strDate.equalsIgnoreCase("0000-00-00 00:00:00")
				&& strDate.length() > 0) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date dateTObject = null;
			try {
				dateTObject = formatter.parse(strDate);
			} catch (android.net.ParseException e) {

				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");

			String date = dateFormat.format(dateTObject);

			Calendar calander = Calendar.getInstance();
			calander.setTime(dateTObject);
			monthdob = calander.get(Calendar.MONTH);
			yeardob = calander.get(Calendar.YEAR);
			daydob = calander.get(Calendar.DAY_OF_MONTH);

			dob.setText(date);
		} else {
			dob.setText("");
		}

		layoutflex1 = (RelativeLayout) findViewById(R.id.layoutflex1);
		layoutflex2 = (RelativeLayout) findViewById(R.id.layoutflex2);
		layoutflex3 = (RelativeLayout) findViewById(R.id.layoutflex3);
		layoutflex4 = (RelativeLayout) findViewById(R.id.layoutflex4);
		layoutflex5 = (RelativeLayout) findViewById(R.id.layoutflex5);
		layoutflex6 = (RelativeLayout) findViewById(R.id.layoutflex6);

		layoutGSTN = (RelativeLayout) findViewById(R.id.layoutGSTN);
		layoutPan = (RelativeLayout) findViewById(R.id.layoutPan);
		layoutLast = (RelativeLayout) findViewById(R.id.layoutLast);
		last = (EditText) findViewById(R.id.last);
		flex1 = (TextView) findViewById(R.id.flex1);
		flex2 = (TextView) findViewById(R.id.flex2);
		flex3 = (TextView) findViewById(R.id.flex3);
		flex4 = (TextView) findViewById(R.id.flex4);
		flex5 = (TextView) findViewById(R.id.flex5);
		flex6 = (TextView) findViewById(R.id.flex6);
		gender = (TextView) findViewById(R.id.gender);
		// The gender text is replaced only by a non-blank value; otherwise the view keeps its
		// layout text, which setValues sends if it is not empty.
		if(customerDetailsResponse.getGender()!=null && customerDetailsResponse.getGender().trim().length()>0)
			{
				gender.setText(customerDetailsResponse.getGender());
			}

		mobileno = (TextView) findViewById(R.id.mobileno);
		String mobile = customerDetailsResponse.getCustomer_mobile();
		// Mask the mobile number unless the role and customer source allow showing it
		if (mobile != null && mobile.trim().length() > 0) {
			// Role 501 masks only customers whose source is "LX" or contains "EX". Example:
			// "9876543210" becomes "987xxxx210". An "EX" customer with showDataPlusCust "Y" gets
			// the full number back. Edit is hidden for every customer in this group, even when the
			// full number is restored.
			if (loginResponse.getExecutive_role() == 501) {
				if (customerDetailsResponse.getCustomer_source() != null
						&& (customerDetailsResponse.getCustomer_source()
								.equalsIgnoreCase("LX") || customerDetailsResponse.getCustomer_source()
								.contains("EX"))) {
					mobile = mobile.substring(0, 3) + "xxxx"
							+ mobile.substring(mobile.length() - 3);
					if (customerDetailsResponse.getCustomer_source().contains("EX")) {
						if (customerDetailsResponse.getShowDataPlusCust() != null
								&& customerDetailsResponse.getShowDataPlusCust()
										.equalsIgnoreCase("Y")) {
							mobile = customerDetailsResponse.getCustomer_mobile();
						}
					}
					edit.setVisibility(View.GONE);
				}
			} else {
				// Every role other than 501 always sees the masked form, and edit is hidden.
				mobile = mobile.substring(0, 3) + "xxxx"
						+ mobile.substring(mobile.length() - 3);
				edit.setVisibility(View.GONE);
			}

			// The number view is only set when the record has a number; otherwise it keeps its
			// layout text.
			mobileno.setText(mobile);
		}

		gstn = (EditText) findViewById(R.id.gstn);
		pan = (EditText) findViewById(R.id.pan);
		emailid = (TextView) findViewById(R.id.emailid);
		emailid.setText(customerDetailsResponse.getCustomer_email().trim());
		saleamount = (TextView) findViewById(R.id.saleamount);

		// A missing, blank or "0" amount shows the hint "No Sales" and leaves the text empty, so
		// setValues sends an empty amount.
		if (customerDetailsResponse.getSale_amount() != null
				&& customerDetailsResponse.getSale_amount().trim().length() > 0) {
			if (!customerDetailsResponse.getSale_amount().equalsIgnoreCase("0")) {
				saleamount.setText(customerDetailsResponse.getSale_amount());
			} else {
				saleamount.setHint("No Sales");
			}
		} else {
			saleamount.setHint("No Sales");
		}

		feedback = (EditText) findViewById(R.id.feedback);
		feedback.setText(customerDetailsResponse.getCustomer_feedback());

		name = (TextView) findViewById(R.id.name);
		if (customerDetailsResponse.getCustomer_name() != null) {
			name.setText(customerDetailsResponse.getCustomer_name().trim());
		}
		if (customerDetailsResponse.getCustomer_lname() != null
				&& customerDetailsResponse.getCustomer_lname().trim().length() > 0) {
			last.setText(customerDetailsResponse.getCustomer_lname().trim());

		}

		// Each configured flex field shows the row for its position, 1 to 6; other positions are
		// ignored. The field name is both the hint and the fallback text, and setValues treats
		// text equal to the name as no value. Example: a field "Colour" at position 2 with no
		// stored value shows "Colour" in flex2 and sends an empty flex_value2.
		if (loginResponse.getFlex_fields() != null
				&& loginResponse.getFlex_fields().size() > 0) {
			int flex_size = loginResponse.getFlex_fields().size();
			for (int i = 0; i < flex_size; i++) {
				switch (loginResponse.getFlex_fields().get(i).getFlex_pos()) {
				case 1:
					layoutflex1.setVisibility(View.VISIBLE);
					layoutflex1.setOnClickListener(this);
					flex1.setHint(loginResponse.getFlex_fields().get(i)
							.getFlex_name());
					if (customerDetailsResponse.getFlex_value1() != null
							&& customerDetailsResponse.getFlex_value1().length() > 0) {
						flex1.setText(customerDetailsResponse.getFlex_value1());
					} else {
						flex1.setText(loginResponse.getFlex_fields().get(i)
								.getFlex_name());
					}
					break;

				case 2:
					layoutflex2.setVisibility(View.VISIBLE);
					layoutflex2.setOnClickListener(this);
					flex2.setHint(loginResponse.getFlex_fields().get(i)
							.getFlex_name());
					if (customerDetailsResponse.getFlex_value2() != null
							&& customerDetailsResponse.getFlex_value2().length() > 0) {
						flex2.setText(customerDetailsResponse.getFlex_value2());
					} else {
						flex2.setText(loginResponse.getFlex_fields().get(i)
								.getFlex_name());
					}
					break;

				case 3:
					layoutflex3.setVisibility(View.VISIBLE);
					layoutflex3.setOnClickListener(this);
					flex3.setHint(loginResponse.getFlex_fields().get(i)
							.getFlex_name());
					if (customerDetailsResponse.getFlex_value3() != null
							&& customerDetailsResponse.getFlex_value3().length() > 0) {
						flex3.setText(customerDetailsResponse.getFlex_value3());
					} else {
						flex3.setText(loginResponse.getFlex_fields().get(i)
								.getFlex_name());
					}
					break;

				case 4:
					layoutflex4.setVisibility(View.VISIBLE);
					layoutflex4.setOnClickListener(this);
					flex4.setHint(loginResponse.getFlex_fields().get(i)
							.getFlex_name());
					if (customerDetailsResponse.getFlex_value4() != null
							&& customerDetailsResponse.getFlex_value4().length() > 0) {
						flex4.setText(customerDetailsResponse.getFlex_value4());
					} else {
						flex4.setText(loginResponse.getFlex_fields().get(i)
								.getFlex_name());
					}
					break;

				case 5:
					layoutflex5.setVisibility(View.VISIBLE);
					layoutflex5.setOnClickListener(this);
					flex5.setHint(loginResponse.getFlex_fields().get(i)
							.getFlex_name());
					if (customerDetailsResponse.getFlex_value5() != null
							&& customerDetailsResponse.getFlex_value5().length() > 0) {
						flex5.setText(customerDetailsResponse.getFlex_value5());
					} else {
						flex5.setText(loginResponse.getFlex_fields().get(i)
								.getFlex_name());
					}
					break;

				case 6:
					layoutflex6.setVisibility(View.VISIBLE);
					layoutflex6.setOnClickListener(this);
					flex6.setHint(loginResponse.getFlex_fields().get(i)
							.getFlex_name());
					if (customerDetailsResponse.getFlex_value6() != null
							&& customerDetailsResponse.getFlex_value6().length() > 0) {
						flex6.setText(customerDetailsResponse.getFlex_value6());
					} else {
						flex6.setText(loginResponse.getFlex_fields().get(i)
								.getFlex_name());
					}
					break;
				}
			}
		}
		txtlastvisit = (TextView) findViewById(R.id.txtlastvisit);
		// Last visit follows the same placeholder rule and display pattern as the birth date, but
		// is display only; setValues never sends it.
		String dateoflastvisit = customerDetailsResponse.getLast_visit();
		if (!dateoflastvisit.equalsIgnoreCase("0000-00-00 00:00:00")
				&& dateoflastvisit.length() > 0) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date dateTObject = null;
			try {
				dateTObject = formatter.parse(dateoflastvisit);
			} catch (android.net.ParseException e) {

				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");

			String date = dateFormat.format(dateTObject);
			txtlastvisit.setText(date);
		} else {
			txtlastvisit.setText("");
		}
		txtnoofvisit = (TextView) findViewById(R.id.txtnoofvisit);
		txtnoofvisit.setText(customerDetailsResponse.getVisit_number());

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// Unticking clears the anniversary text and hides its row, so setValues then sends the
		// placeholder instead of the old date. Ticking only shows the row; the date stays empty
		// until one is picked.
		checkmarridstatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (checkmarridstatus.isChecked()) {
					layoutanniversary.setVisibility(View.VISIBLE);
				} else {
					anniversary.setText("");
					layoutanniversary.setVisibility(View.GONE);
				}
			}
		});
		// Keeps customerOrProspects in step with the tick, since setValues sends that string and
		// not the checkbox state.
		checkcustomer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (checkcustomer.isChecked()) {
					customerOrProspects = "CUSTOMER";
				} else {
					customerOrProspects = "PROSPECT";
				}
			}
		});

		gstn.setText(customerDetailsResponse.getGstnNumber());
		pan.setText(customerDetailsResponse.getPanNumber());
		
		// setOnClickListener makes a view clickable, so these three rows are switched back to not
		// clickable after their listeners are set. Until makeEditable turns them on again, the
		// birth date, anniversary and gender cannot be changed.
		layoutdob.setClickable(false);
		layoutanniversary.setClickable(false);
		layoutGender.setClickable(false);

		requestLayout = (RelativeLayout) findViewById(R.id.requestLayout);
		makeRequestLayout = (RelativeLayout) findViewById(R.id.makeRequestLayout);
		addCommentLayout = (RelativeLayout) findViewById(R.id.addCommentLayout);
		requestDate = (TextView) findViewById(R.id.requestDate);
		requestDate.setOnClickListener(this);
		requestText = (EditText) findViewById(R.id.requestText);
		address = (EditText) findViewById(R.id.address);
		if(customerDetailsResponse.getAddress()!=null)
		{
			address.setText(customerDetailsResponse.getAddress());
		}
		requestImage = (ImageView) findViewById(R.id.requestImage);
		commentImage = (ImageView) findViewById(R.id.commentImage);

		// Only a non-empty server list replaces the empty default. Its entries are the ones that
		// the loaded rows' tags point to and that setValues later updates in place.
		if (customerDetailsResponse.getBirthdays() != null
				&& customerDetailsResponse.getBirthdays().size() > 0) {
			birtdayList = customerDetailsResponse.getBirthdays();
			setBirthdayLayout(customerDetailsResponse.getBirthdays());
		}
		if (customerDetailsResponse.getAnniversaries() != null
				&& customerDetailsResponse.getAnniversaries().size() > 0) {
			anniversaryList = customerDetailsResponse.getAnniversaries();
			setAnniversaryLayout(customerDetailsResponse.getAnniversaries());
		}
		// A canAddAmount of 1 hides the sale amount row; the amount text is still read and sent by
		// setValues.
		if(loginResponse.getCanAddAmount()==1)
		{
			layoutsaleamount.setVisibility(View.GONE);
		}
		
		// Restores the toggle states, the request's formatted date and dateFlag saved by
		// onSaveInstanceState. The views themselves were already refilled from the intent above.
		if (savedInstanceState != null) {
			requestValue = savedInstanceState.getBoolean("requestValue");
			commenttValue = savedInstanceState.getBoolean("commenttValue");
			dateTimeSelectedFormat = savedInstanceState
					.getString("dateTimeSelectedFormat");
			dateFlag = savedInstanceState.getString("dateFlag");
		}
	}

	/**
	 * Appends an empty birthday row for the user to fill. Its mainLayout id is the child count
	 * before adding, which equals its index because rows are only ever appended. It gets no tag,
	 * which tells setValues to add a new entry, and the add button hides at four rows.
	 */
	private void addBirthdayLayout() {

		Typeface tfLight = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");
		View convertViewBirthday = packageInflater.inflate(R.layout.date_layout,
				null);
		RelativeLayout mainLayout = (RelativeLayout) convertViewBirthday
				.findViewById(R.id.mainLayout);
		mainLayout.setId(otherBirthdays.getChildCount());
		mainLayout.setPadding(dpToPx(1), dpToPx(1),
				dpToPx(1), dpToPx(1));

		RelativeLayout relativeType = (RelativeLayout) convertViewBirthday
				.findViewById(R.id.dobType);
		relativeType.setPadding(dpToPx(1), dpToPx(1),
				dpToPx(1), dpToPx(1));

		// The relative column takes half the screen width and the date column fills the rest to
		// its right with a 10 dp gap. Example: on a 1080-pixel wide screen the relative column is
		// 540 pixels.
		RelativeLayout.LayoutParams paramsGender = new RelativeLayout.LayoutParams(
				screenWidth / 2, LayoutParams.WRAP_CONTENT);
		paramsGender.setMargins(0, 0, dpToPx(1), 0);
		relativeType.setLayoutParams(paramsGender);

		RelativeLayout relativeDate = (RelativeLayout) convertViewBirthday
				.findViewById(R.id.dobDate);
		relativeDate.setPadding(dpToPx(1), dpToPx(1),
				dpToPx(1), dpToPx(1));

		RelativeLayout.LayoutParams paramsAvailablity = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsAvailablity.addRule(RelativeLayout.RIGHT_OF, R.id.dobType);
		paramsAvailablity.setMargins(dpToPx(10), 0, 0, 0);
		relativeDate.setLayoutParams(paramsAvailablity);

		TextView dateTv = (TextView) convertViewBirthday.findViewById(R.id.dateTv);
		dateTv.setTypeface(tfLight);
		
		dateTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tapped text sits two levels below mainLayout, whose id is the row index.
				// That index is what updateGeneralDate uses to find the row again.
				RelativeLayout relativeType = (RelativeLayout) v.getParent();
				RelativeLayout mainLayout = (RelativeLayout) relativeType
						.getParent();
				birthdayId = mainLayout.getId();
				dateFlag="birthday";
	            mDatePickerDialog.show();
				
			}
		});

		TextView typeTv = (TextView) convertViewBirthday.findViewById(R.id.typeTv);
		typeTv.setTypeface(tfLight);
		typeTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout relativeType = (RelativeLayout) v.getParent();
				RelativeLayout mainLayout = (RelativeLayout) relativeType
						.getParent();
				birthdayId = mainLayout.getId();

				Intent obj = new Intent(CustomerDetails.this,
						SelectRelative.class);
				obj.putExtra("gsonString", "birthday");
				// Request code 6 brings the chosen relative back, and onActivityResult writes it
				// into the row at birthdayId.
				startActivityForResult(obj, 6);
			}
		});
		otherBirthdays.addView(convertViewBirthday);
		if (otherBirthdays.getChildCount() == 4) {
			addBirthday.setVisibility(View.GONE);
		}	
	}

	/**
	 * Builds one row per server birthday whose date is not blank, "1900-01-01 00:00:00" or the
	 * placeholder; skipped entries leave no row. So a row's index (view id) and its list index
	 * (tag) can differ: for [valid, 1900 date, valid] the second row has id 1 but tag 2.
	 */
	private void setBirthdayLayout(ArrayList<Birthdays> birtdayList) {
		Typeface tfLight = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");
		for (Birthdays birthDays : birtdayList) {

			View convertBirthDayView = packageInflater.inflate(R.layout.date_layout,
					null);
			if (birthDays.getBirthdayDate() != null
					&& birthDays.getBirthdayDate().trim().length() > 0
					&& !birthDays
							.getBirthdayDate()
							.equalsIgnoreCase("1900-01-01 00:00:00")
					&& !birthDays.getBirthdayDate().equalsIgnoreCase(
							"0000-00-00 00:00:00")) {
				RelativeLayout mainLayout = (RelativeLayout) convertBirthDayView
						.findViewById(R.id.mainLayout);
				mainLayout.setId(otherBirthdays.getChildCount());
				// The row's tag is its entry's index in birtdayList, which setValues writes back to.
				convertBirthDayView.setTag(birtdayList.indexOf(birthDays));
				mainLayout.setPadding(dpToPx(1),
						dpToPx(1), dpToPx(1),
						dpToPx(1));

				RelativeLayout relativeType = (RelativeLayout) convertBirthDayView
						.findViewById(R.id.dobType);
				relativeType.setPadding(dpToPx(1),
						dpToPx(1), dpToPx(1),
						dpToPx(1));

				RelativeLayout.LayoutParams paramsGender = new RelativeLayout.LayoutParams(
						screenWidth / 2, LayoutParams.WRAP_CONTENT);
				paramsGender.setMargins(0, 0, dpToPx(1), 0);
				relativeType.setLayoutParams(paramsGender);

				RelativeLayout relativeDate = (RelativeLayout) convertBirthDayView
						.findViewById(R.id.dobDate);
				relativeDate.setPadding(dpToPx(1),
						dpToPx(1), dpToPx(1),
						dpToPx(1));

				RelativeLayout.LayoutParams paramsAvailablity = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				paramsAvailablity.addRule(RelativeLayout.RIGHT_OF, R.id.dobType);
				paramsAvailablity.setMargins(dpToPx(10), 0, 0, 0);
				relativeDate.setLayoutParams(paramsAvailablity);

				TextView dateTv = (TextView) convertBirthDayView.findViewById(R.id.dateTv);
				dateTv.setTypeface(tfLight);
				// Loaded birthday rows have their date and relative disabled, so their click
				// handlers do not fire; nothing in this class enables them again.
				dateTv.setEnabled(false);
				dateTv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						RelativeLayout relativeType = (RelativeLayout) v
								.getParent();
						RelativeLayout mainLayout = (RelativeLayout) relativeType
								.getParent();
						birthdayId = mainLayout.getId();
						dateFlag="birthday";
			            mDatePickerDialog.show();
					}
				});

				// A date that fails to parse shows "N/A". setValues cannot parse that text back,
				// so the entry keeps the date it already had.
				String strDate = birthDays.getBirthdayDate();
				String formatedDate = "";
				try {
					SimpleDateFormat curFormater = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date dateObj = curFormater.parse(strDate);
					formatedDate = formatDateTime.format(dateObj);
					dateTv.setText(formatedDate);
				} catch (ParseException e) {
					Log.e("Date Exception", "Error = " + e.toString());
					dateTv.setText("N/A");
				}

				TextView typeTv = (TextView) convertBirthDayView.findViewById(R.id.typeTv);
				typeTv.setTypeface(tfLight);
				typeTv.setEnabled(false);
				typeTv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						RelativeLayout relativeType = (RelativeLayout) v
								.getParent();
						RelativeLayout mainLayout = (RelativeLayout) relativeType
								.getParent();
						birthdayId = mainLayout.getId();

						Intent obj = new Intent(CustomerDetails.this,
								SelectRelative.class);
						obj.putExtra("gsonString", "birthday");
						startActivityForResult(obj, 6);
					}
				});
				typeTv.setText(birthDays.getBirthdayOf());
				otherBirthdays.addView(convertBirthDayView);
			}
		}
		// Counts every row in the container, so four loaded birthdays leave no room to add one.
		if (otherBirthdays.getChildCount() >= 4) {
			addBirthday.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Same as addBirthdayLayout for anniversaries: the row's id is its index, it has no tag, its
	 * date uses the shared picker with dateFlag "anniversary", and its relative uses request code
	 * 7. The date shows the hint "Anniversary" until picked.
	 */
	private void addAnniversaryLayout() {

		anniversary.requestFocus();

		Typeface tfLight = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");
		View convertViewAnniversary = packageInflater.inflate(
				R.layout.date_layout, null);

		RelativeLayout mainLayout = (RelativeLayout) convertViewAnniversary
				.findViewById(R.id.mainLayout);
		mainLayout.setId(otherAnniversaries.getChildCount());
		mainLayout.setPadding(dpToPx(1), dpToPx(1),
				dpToPx(1), dpToPx(1));

		RelativeLayout relativeType = (RelativeLayout) convertViewAnniversary
				.findViewById(R.id.dobType);
		relativeType.setPadding(dpToPx(1), dpToPx(1),
				dpToPx(1), dpToPx(1));

		RelativeLayout.LayoutParams paramsGender = new RelativeLayout.LayoutParams(
				screenWidth / 2, LayoutParams.WRAP_CONTENT);
		paramsGender.setMargins(0, 0, dpToPx(1), 0);
		relativeType.setLayoutParams(paramsGender);

		RelativeLayout relativeDate = (RelativeLayout) convertViewAnniversary
				.findViewById(R.id.dobDate);
		relativeDate.setPadding(dpToPx(1), dpToPx(1),
				dpToPx(1), dpToPx(1));

		RelativeLayout.LayoutParams paramsAvailablity = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsAvailablity.addRule(RelativeLayout.RIGHT_OF, R.id.dobType);
		paramsAvailablity.setMargins(dpToPx(10), 0, 0, 0);
		relativeDate.setLayoutParams(paramsAvailablity);

		TextView dateTv = (TextView) convertViewAnniversary
				.findViewById(R.id.dateTv);
		dateTv.setTypeface(tfLight);
		dateTv.setHint("Anniversary");
		dateTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout relativeType = (RelativeLayout) v.getParent();
				RelativeLayout mainLayout = (RelativeLayout) relativeType
						.getParent();
				anniversaryId = mainLayout.getId();
				dateFlag="anniversary";
	            mDatePickerDialog.show();

			}
		});

		TextView typeTv = (TextView) convertViewAnniversary
				.findViewById(R.id.typeTv);
		typeTv.setTypeface(tfLight);
		typeTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout relativeType = (RelativeLayout) v.getParent();
				RelativeLayout mainLayout = (RelativeLayout) relativeType
						.getParent();
				anniversaryId = mainLayout.getId();

				Intent obj = new Intent(CustomerDetails.this,
						SelectRelative.class);
				obj.putExtra("gsonString", "anniversary");
				// Request code 7 returns the relative, and onActivityResult writes it into the row
				// at anniversaryId.
				startActivityForResult(obj, 7);

			}
		});

		otherAnniversaries.addView(convertViewAnniversary);

		if (otherAnniversaries.getChildCount() >= 4) {
			addAnniversary.setVisibility(View.GONE);
		}

	}

	/**
	 * Same filter, row index id and list index tag as setBirthdayLayout. Loaded anniversary rows
	 * stay enabled, so their date and relative can be changed by tapping them.
	 */
	private void setAnniversaryLayout(ArrayList<Anniversary> anniversaryList) {
		Typeface tfLight = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");
		for (Anniversary anniversary : anniversaryList) {
			if (anniversary.getAnniversaryDate() != null
					&& anniversary.getAnniversaryDate().trim().length() > 0
					&& !anniversary
							.getAnniversaryDate()
							.equalsIgnoreCase("1900-01-01 00:00:00")
					&& !anniversary.getAnniversaryDate().equalsIgnoreCase(
							"0000-00-00 00:00:00")) {

				View convertViewAnniversary = packageInflater.inflate(
						R.layout.date_layout, null);

				RelativeLayout mainLayout = (RelativeLayout) convertViewAnniversary
						.findViewById(R.id.mainLayout);
				mainLayout.setId(otherAnniversaries.getChildCount());
				// The row's tag is its entry's index in anniversaryList, as for birthdays.
				convertViewAnniversary.setTag(anniversaryList.indexOf(anniversary));
				mainLayout.setPadding(dpToPx(1),
						dpToPx(1), dpToPx(1),
						dpToPx(1));

				RelativeLayout relativeType = (RelativeLayout) convertViewAnniversary
						.findViewById(R.id.dobType);
				relativeType.setPadding(dpToPx(1),
						dpToPx(1), dpToPx(1),
						dpToPx(1));

				RelativeLayout.LayoutParams paramsGender = new RelativeLayout.LayoutParams(
						screenWidth / 2, LayoutParams.WRAP_CONTENT);
				paramsGender.setMargins(0, 0, dpToPx(1), 0);
				relativeType.setLayoutParams(paramsGender);

				RelativeLayout relativeDate = (RelativeLayout) convertViewAnniversary
						.findViewById(R.id.dobDate);
				relativeDate.setPadding(dpToPx(1),
						dpToPx(1), dpToPx(1),
						dpToPx(1));

				RelativeLayout.LayoutParams paramsAvailablity = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				paramsAvailablity.addRule(RelativeLayout.RIGHT_OF, R.id.dobType);
				paramsAvailablity.setMargins(dpToPx(10), 0, 0, 0);
				relativeDate.setLayoutParams(paramsAvailablity);

				TextView dateTv = (TextView) convertViewAnniversary
						.findViewById(R.id.dateTv);
				dateTv.setTypeface(tfLight);
				dateTv.setHint("Anniversary");
				dateTv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						RelativeLayout relativeType = (RelativeLayout) v
								.getParent();
						RelativeLayout mainLayout = (RelativeLayout) relativeType
								.getParent();
						anniversaryId = mainLayout.getId();
						dateFlag="anniversary";
			            mDatePickerDialog.show();
					}
				});

				String strDate = anniversary.getAnniversaryDate();
				String formatedDate = "";
				try {
					SimpleDateFormat curFormater = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date dateObj = curFormater.parse(strDate);
					formatedDate = formatDateTime.format(dateObj);
					dateTv.setText(formatedDate);
				} catch (ParseException e) {
					e.printStackTrace();
					dateTv.setText("N/A");
				}
				TextView typeTv = (TextView) convertViewAnniversary
						.findViewById(R.id.typeTv);
				typeTv.setTypeface(tfLight);
				typeTv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						RelativeLayout relativeType = (RelativeLayout) v
								.getParent();
						RelativeLayout mainLayout = (RelativeLayout) relativeType
								.getParent();
						anniversaryId = mainLayout.getId();

						Intent obj = new Intent(CustomerDetails.this,
								SelectRelative.class);
						obj.putExtra("gsonString", "anniversary");
						startActivityForResult(obj, 7);

					}
				});
				typeTv.setText(anniversary.getAnniversaryOf());
				otherAnniversaries.addView(convertViewAnniversary);
			}
		}
		// The add button hides only when exactly four rows are present after loading.
		if (otherAnniversaries.getChildCount() == 4) {
			addAnniversary.setVisibility(View.GONE);
		}
		
	}

	/**
	 * This converts a dp value to whole pixels. At density 2.0, 10 becomes 20,
	 * and fractions are dropped, so 0.4 becomes 0.
	 */
	public int dpToPx(float dp) {
		Resources resources = this.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, metrics);
		return px;
	}

	/**
	 * Builds the overflow menu from getMenuList and also stores the labels in the shared
	 * ApplicationConstant.INSTANCE.MENUARRAY. A tap needs a network connection; it closes the menu
	 * and is dispatched by comparing the label text, ignoring case. A label changed in getMenuList
	 * no longer matches, and tapping it then only closes the menu.
	 */
	public void listView() {
		final ArrayList<ListValues> listValues = new ArrayList<>();
		ApplicationConstant.INSTANCE.MENUARRAY =UtilMethods.INSTANCE.getMenuList(this);
		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
			ListValues lVal = new ListValues();
			lVal.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(lVal);
		}

		oAdpt = new OptionAdapter(this, listValues);
		menuList.setAdapter(oAdpt);
		menuList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (UtilMethods.INSTANCE.isNetworkAvailable(CustomerDetails.this)) {
					menuList.setVisibility(View.GONE);
					if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Commerce")) {
						new processMembership().execute("");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Payments")) {
						// The payments list is fetched only when the login reports at least one
						// payment; otherwise a dialog says there is no history.
						if (loginResponse.getTotalPayments() > 0) {
							new processPayments().execute("");
						} else {
							showDialog("No payment history available");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Requests")) {
						// "no" becomes the request's today filter and "all" is passed on to
						// RequestListScreen as requestFor.
						new processRequests().execute("no", "all");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("WebPlus")) {

						new processnewWebPage().execute("");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("FB Page")) {
						if (loginResponse.getFbLink() != null
								&& loginResponse.getFbLink().trim().length() > 0) {
							new processFbdetail().execute();
						} else {
							showDialog("FB page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Page")) {
						// The page is opened through an ACTION_VIEW intent on its stored link, so
						// whichever app handles the link shows it; no server call is made.
						if (loginResponse.getePageLink() != null
								&& loginResponse.getePageLink().trim().length() > 0) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(loginResponse
									.getePageLink()));
							startActivity(intent);
						} else {
							showDialog("E page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Tutorial")) {
						Intent obj = new Intent(CustomerDetails.this,
								GiflistActivity.class);
						startActivity(obj);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("My Account")) {
						Intent obj = new Intent(CustomerDetails.this,
								MyAccount.class);
						startActivity(obj);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Add Product")) {
						Intent obj = new Intent(CustomerDetails.this,
								AddItem_Popup.class);
						startActivity(obj);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Invoices")) {
						new processInvoices().execute("");
					}
				} else {
					ApplicationConstant.INSTANCE.getClass();
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}
		});
	}

	/**
	 * Saves the two toggles, the request's formatted date and dateFlag under the same keys
	 * onCreate reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("requestValue", requestValue);
		outState.putBoolean("commenttValue", commenttValue);
		outState.putString("dateTimeSelectedFormat", dateTimeSelectedFormat);
		outState.putString("dateFlag", dateFlag);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Accepts the picked birth date only if it is before the current moment. dateTime keeps the
	 * time of day from activity creation, so today passes: created at 09:00 and picked at 15:00,
	 * today reads as 09:00, which is before 15:00. A later date shows a dialog and leaves the old
	 * parts and text, though dateTime keeps the rejected date.
	 */
	private void updatedobdate() {
		Calendar rightnow = Calendar.getInstance();
		if (dateTime.getTime().before(rightnow.getTime())) {
			monthdob = dateTime.get(Calendar.MONTH);
			yeardob = dateTime.get(Calendar.YEAR);
			daydob = dateTime.get(Calendar.DAY_OF_MONTH);

			dob.setText(formatDateTime.format(dateTime.getTime()));

		} else {
			showDialog("Date can not be greater than todays date");
		}
	}

	/**
	 * Same rule as updatedobdate, writing the anniversary parts and text instead.
	 */
	private void updateanniversarydate() {
		Calendar rightnow = Calendar.getInstance();
		if (dateTime.getTime().before(rightnow.getTime())) {
			month = dateTime.get(Calendar.MONTH);
			year = dateTime.get(Calendar.YEAR);
			day = dateTime.get(Calendar.DAY_OF_MONTH);

			anniversary.setText(formatDateTime.format(dateTime.getTime()));

		} else {
			showDialog("Date can not be greater than todays date");
		}
	}

	/**
	 * Callback for the main birth date picker only. It shares dateTime with anniversarydate, and
	 * each update method copies the parts out at once, so the sharing does not mix the two dates.
	 */
	DatePickerDialog.OnDateSetListener dobdate = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// updatedobdate stores the parts only for an accepted date, and setValues builds the
			// sent date from these parts, not from the text.
			dateTime.set(Calendar.YEAR, year);
			dateTime.set(Calendar.MONTH, monthOfYear);
			dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			updatedobdate();
		}
	};

	/**
	 * Callback for the main anniversary picker; it writes the same dateTime as dobdate before
	 * updateanniversarydate checks and copies it.
	 */
	DatePickerDialog.OnDateSetListener anniversarydate = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateTime.set(Calendar.YEAR, year);
			dateTime.set(Calendar.MONTH, monthOfYear);
			dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			updateanniversarydate();

		}
	};

	/**
	 * Expected date of the request, as DateTimePickerDialog returns it. It is sent only while the
	 * request toggle is on and is kept across recreation.
	 */
	String dateTimeSelectedFormat = "";
	/*********************** Set all the values to pass to the server for POST call **********************/

	private void setValues() {
		// Runs inside processRegistration.doInBackground, so it reads the views on the task's
		// worker thread. Its only output is the JSON string left in requestStr, which the task
		// sends right after.
		RegistrationRequest obj = new RegistrationRequest();

		if (birtdayList == null) {
			birtdayList = new ArrayList<>();
		}
		// oldBirthSize is taken before the loop, so entries appended during this call are not
		// reused as old ones. Appended rows are tagged, so a second save overwrites the same slots
		// instead of appending again. Example: with two server birthdays and one new row, the
		// first save appends at slot 2 and tags it; the second save finds tag 2 below size 3 and
		// replaces that entry.
		int oldBirthSize = birtdayList.size();
		for (int i = 0; i < otherBirthdays.getChildCount(); i++) {
			View view = otherBirthdays.getChildAt(i);

			TextView typeTv = (TextView) view.findViewById(R.id.typeTv);
			TextView dateTv = (TextView) view.findViewById(R.id.dateTv);

			// Rows missing either the relative or the date are left out. A loaded row fills the
			// list slot in its tag; an added row is appended and then tagged with its slot.
			if (typeTv.getText().toString().trim().length() > 0
					&& dateTv.getText().toString().trim().length() > 0) {
				int slot = view.getTag() != null ? (Integer) view.getTag() : birtdayList.size();
				Birthdays mbirthDay = new Birthdays();
				// Rows with an existing list entry reuse that Birthdays object, so its other
				// fields go back to the server unchanged. Other rows become new entries.
				if (slot < oldBirthSize) {
					mbirthDay = birtdayList.get(slot);
				}
				mbirthDay.setBirthdayOf(typeTv.getText().toString().trim()
						.toUpperCase());
				// Row text is turned from the display pattern into the sent one. Example: "05 Mar,
				// 2020" is sent as "05-03-2020 12:00:00", since hh is the 12-hour field and
				// midnight comes out as 12. Text that does not parse, such as "N/A", leaves a
				// reused entry's date as it was and a new entry's date unset.
				String selectedGiftDate = dateTv.getText().toString().trim();
				try {
					Date giftDate = formatDateTime.parse(selectedGiftDate);
					SimpleDateFormat dateFormatter = new SimpleDateFormat(
							"dd-MM-yyyy hh:mm:ss");
					mbirthDay.setBirthdayDate(dateFormatter.format(giftDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (slot < birtdayList.size()) {
					birtdayList.set(slot, mbirthDay);
				} else {
					birtdayList.add(mbirthDay);
					view.setTag(slot);
				}
			}

		}
		if (anniversaryList == null) {
			anniversaryList = new ArrayList<>();
		}
		for (int i = 0; i < otherAnniversaries.getChildCount(); i++) {
			View view = otherAnniversaries.getChildAt(i);

			TextView typeTv = (TextView) view.findViewById(R.id.typeTv);
			TextView dateTv = (TextView) view.findViewById(R.id.dateTv);

			if (typeTv.getText().toString().trim().length() > 0
					&& dateTv.getText().toString().trim().length() > 0) {
				// Anniversaries are rebuilt as new objects, and only the id of the entry in the
				// row's slot is carried over.
				int slot = view.getTag() != null ? (Integer) view.getTag() : anniversaryList.size();
				Anniversary manniversary = new Anniversary();
				if (slot < anniversaryList.size()) {
					manniversary.setId(anniversaryList.get(slot).getId());
				}
				manniversary.setAnniversaryOf(typeTv.getText().toString()
						.trim().toUpperCase());
				// Same conversion as for birthdays. Example: "20 Jun, 2015" is sent as "20-06-2015
				// 12:00:00".
				String selectedGiftDate = dateTv.getText().toString().trim();
				try {
					Date giftDate = formatDateTime.parse(selectedGiftDate);
					SimpleDateFormat dateFormatter = new SimpleDateFormat(
							"dd-MM-yyyy hh:mm:ss");
					manniversary.setAnniversaryDate(dateFormatter
							.format(giftDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (slot < anniversaryList.size()) {
					anniversaryList.set(slot, manniversary);
				} else {
					anniversaryList.add(manniversary);
					view.setTag(slot);
				}
			}
		}
		obj.setGstnNumber(gstn.getText().toString().trim());
		obj.setPanNumber(pan.getText().toString().trim());

		obj.setBirthdays(birtdayList);
		obj.setAnniversaries(anniversaryList);
		obj.setRegistrationSource("APP");
		// Request text and date are sent only while the request toggle is on. onClick has already
		// refused an empty request text in that case.
		if (requestValue) {
			obj.setRequestText(requestText.getText().toString().trim());
			obj.setRequestExpectedDate(dateTimeSelectedFormat);
		}
		obj.setAddress(address.getText().toString().trim());

		// The update goes through the same registerCustomer operation, marked with callType
		// "update" and source "APP".
		obj.setCallType("update");

		// Empty text fields are sent as empty strings rather than left unset; non-empty ones are
		// trimmed.
		if (mobileno.getText().toString().length() > 0) {
			obj.setCustomer_mobile(mobileno.getText().toString().trim());
		} else {
			obj.setCustomer_mobile("");
		}

		if (emailid.getText().toString().length() > 0) {
			obj.setCustomer_email(emailid.getText().toString().trim());
		} else {
			obj.setCustomer_email("");
		}

		if (saleamount.getText().toString().length() > 0) {
			obj.setSale_amount(saleamount.getText().toString().trim());
		} else {
			obj.setSale_amount("");
		}

		// A shown birth date is rebuilt from yeardob, monthdob and daydob on a fresh Calendar, so
		// it carries the current time of day. Example: parts 1990, 0, 15 at 14:32:07 are sent as
		// "1990-01-15 14:32:07". Empty text sends the placeholder.
		if (dob.getText().toString().length() > 0
				&& !dob.getText().toString()
						.equalsIgnoreCase("0000-00-00 00:00:00")) {

			String dobtext = dob.getText().toString().trim();
			Calendar calander = Calendar.getInstance();
			calander.set(yeardob, monthdob, daydob);
			Date dateTObject = null;
			if (dobtext.length() != 0) {

				try {
					dateTObject = calander.getTime();
				} catch (android.net.ParseException e) {
				}
				SimpleDateFormat dFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				if (dateTObject != null) {
					obj.setCustomer_dob(dFormat.format(dateTObject));
				} else {
					obj.setCustomer_dob("");
				}
			}
		} else {
			obj.setCustomer_dob("0000-00-00 00:00:00");
		}

		// Same as the birth date, using year, month and day. Unticking the married box clears this
		// text, which makes the placeholder go out.
		if (anniversary.getText().toString().length() > 0
				&& !anniversary.getText().toString()
						.equalsIgnoreCase("0000-00-00 00:00:00")) {

			String dobtext = anniversary.getText().toString().trim();
			Calendar calander = Calendar.getInstance();
			calander.set(year, month, day);
			Date dateTObject = null;
			if (dobtext.length() != 0) {

				try {
					dateTObject = calander.getTime();
				} catch (android.net.ParseException e) {
				}

				SimpleDateFormat dFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				if (dateTObject != null) {
					obj.setCustomer_anniversary(dFormat.format(dateTObject));
				} else {
					obj.setCustomer_anniversary("");
				}
			}
		} else {
			obj.setCustomer_anniversary("0000-00-00 00:00:00");
		}

		if (feedback.getText().toString().length() > 0) {
			obj.setCustomer_feedback(feedback.getText().toString().trim());
		} else {
			obj.setCustomer_feedback("");
		}

		if (name.getText().toString().length() > 0) {
			obj.setCustomer_name(name.getText().toString().trim());
		} else {
			obj.setCustomer_name("");
		}

		if (last.getText().toString().length() > 0) {
			obj.setCustomer_lname(last.getText().toString().trim());
		} else {
			obj.setCustomer_lname("");
		}
		
		// All six flex values start empty, so a position without a visible row, or whose row still
		// shows its name or "Select", goes out as an empty string.
		obj.setFlex_value1("");
		obj.setFlex_value2("");
		obj.setFlex_value3("");
		obj.setFlex_value4("");
		obj.setFlex_value5("");
		obj.setFlex_value6("");
		
		// Finds the login flex field at position 1; index stays 0 if none matches. Text equal to
		// the field name or "Select" (any case) counts as unset. Example: field "Size" at position
		// 1 with text "Large" sends flex_value1 "Large", while text "Size" leaves it empty.
		if (layoutflex1.getVisibility() == View.VISIBLE) {
			int index = 0;
			for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
				if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 1) {
					index = i;
					break;
				}
			}
			int pos = loginResponse.getFlex_fields().get(index).getFlex_pos();
			if (!flex1.getText()
					.toString()
					.equalsIgnoreCase(
							loginResponse.getFlex_fields().get(index)
									.getFlex_name())
							&& !flex1.getText().toString().equalsIgnoreCase("Select")) {
				String flexVal = flex1.getText().toString().trim();
				switch (pos) {
				case 1:
					obj.setFlex_value1(flexVal);
					break;

				case 2:
					obj.setFlex_value2(flexVal);
					break;
				case 3:
					obj.setFlex_value3(flexVal);
					break;
				case 4:
					obj.setFlex_value4(flexVal);
					break;
				case 5:
					obj.setFlex_value5(flexVal);
					break;
				case 6:
					obj.setFlex_value6(flexVal);
					break;
				}
			} 
		}
		// Position 2 uses the same lookup and rule, and the blocks for positions 3 to 6 repeat it
		// with their own row and position.
		if (layoutflex2.getVisibility() == View.VISIBLE) {
			int index = 0;
			for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
				if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 2) {
					index = i;
					break;
				}
			}
			int pos = loginResponse.getFlex_fields().get(index).getFlex_pos();
			if (!flex2.getText()
					.toString()
					.equalsIgnoreCase(
							loginResponse.getFlex_fields().get(index)
									.getFlex_name())
							&& !flex2.getText().toString().equalsIgnoreCase("Select")) {
				String flexVal = flex2.getText().toString().trim();
				switch (pos) {
				case 1:
					obj.setFlex_value1(flexVal);
					break;

				case 2:
					obj.setFlex_value2(flexVal);
					break;
				case 3:
					obj.setFlex_value3(flexVal);
					break;
				case 4:
					obj.setFlex_value4(flexVal);
					break;
				case 5:
					obj.setFlex_value5(flexVal);
					break;
				case 6:
					obj.setFlex_value6(flexVal);
					break;
				}
			} 		}
		if (layoutflex3.getVisibility() == View.VISIBLE) {
			int index = 0;
			for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
				if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 3) {
					index = i;
					break;
				}
			}
			int pos = loginResponse.getFlex_fields().get(index).getFlex_pos();
			if (!flex3.getText()
					.toString()
					.equalsIgnoreCase(
							loginResponse.getFlex_fields().get(index)
									.getFlex_name())
							&& !flex3.getText().toString().equalsIgnoreCase("Select")) {
				String flexVal = flex3.getText().toString().trim();
				switch (pos) {
				case 1:
					obj.setFlex_value1(flexVal);
					break;

				case 2:
					obj.setFlex_value2(flexVal);
					break;
				case 3:
					obj.setFlex_value3(flexVal);
					break;
				case 4:
					obj.setFlex_value4(flexVal);
					break;
				case 5:
					obj.setFlex_value5(flexVal);
					break;
				case 6:
					obj.setFlex_value6(flexVal);
					break;
				}
			} 		}
		if (layoutflex4.getVisibility() == View.VISIBLE) {
			int index = 0;
			for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
				if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 4) {
					index = i;
					break;
				}
			}
			int pos = loginResponse.getFlex_fields().get(index).getFlex_pos();
			if (!flex4.getText()
					.toString()
					.equalsIgnoreCase(
							loginResponse.getFlex_fields().get(index)
									.getFlex_name())
							&& !flex4.getText().toString().equalsIgnoreCase("Select")) {
				String flexVal = flex4.getText().toString().trim();
				switch (pos) {
				case 1:
					obj.setFlex_value1(flexVal);
					break;

				case 2:
					obj.setFlex_value2(flexVal);
					break;
				case 3:
					obj.setFlex_value3(flexVal);
					break;
				case 4:
					obj.setFlex_value4(flexVal);
					break;
				case 5:
					obj.setFlex_value5(flexVal);
					break;
				case 6:
					obj.setFlex_value6(flexVal);
					break;
				}
			} 		}
		if (layoutflex5.getVisibility() == View.VISIBLE) {
			int index = 0;
			for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
				if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 5) {
					index = i;
					break;
				}
			}
			int pos = loginResponse.getFlex_fields().get(index).getFlex_pos();
			if (!flex5.getText()
					.toString()
					.equalsIgnoreCase(
							loginResponse.getFlex_fields().get(index)
									.getFlex_name())
							&& !flex5.getText().toString().equalsIgnoreCase("Select")) {
				String flexVal = flex5.getText().toString().trim();
				switch (pos) {
				case 1:
					obj.setFlex_value1(flexVal);
					break;

				case 2:
					obj.setFlex_value2(flexVal);
					break;
				case 3:
					obj.setFlex_value3(flexVal);
					break;
				case 4:
					obj.setFlex_value4(flexVal);
					break;
				case 5:
					obj.setFlex_value5(flexVal);
					break;
				case 6:
					obj.setFlex_value6(flexVal);
					break;
				}
			} 		}
		if (layoutflex6.getVisibility() == View.VISIBLE) {
			int index = 0;
			for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
				if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 6) {
					index = i;
					break;
				}
			}
			int pos = loginResponse.getFlex_fields().get(index).getFlex_pos();
			if (!flex6.getText()
					.toString()
					.equalsIgnoreCase(
							loginResponse.getFlex_fields().get(index)
									.getFlex_name())
							&& !flex6.getText().toString().equalsIgnoreCase("Select")) {
				String flexVal = flex6.getText().toString().trim();
				switch (pos) {
				case 1:
					obj.setFlex_value1(flexVal);
					break;

				case 2:
					obj.setFlex_value2(flexVal);
					break;
				case 3:
					obj.setFlex_value3(flexVal);
					break;
				case 4:
					obj.setFlex_value4(flexVal);
					break;
				case 5:
					obj.setFlex_value5(flexVal);
					break;
				case 6:
					obj.setFlex_value6(flexVal);
					break;
				}
			} 		}

		// The update always sends "0" as the selected coupon.
		obj.setCoupon_selected("0");

		// Role 511 sends the executive id as the business id and 0 as the executive id; every
		// other role sends both ids from the login. processCheckCustomer applies the same rule, so
		// the two must change together.
		if (loginResponse.getExecutive_role() == 511) {
			obj.setBusiness_id(loginResponse.getExecutive_id());
			obj.setExecutive_id(0);
			
		} else {
			obj.setBusiness_id(loginResponse.getBusiness_id());
			obj.setExecutive_id(loginResponse.getExecutive_id());
		}

		obj.setExecutive_password(password);
		obj.setCustomer_type(customerOrProspects);

		// Gender is set only when the text is non-empty; otherwise the request leaves it unset.
		if (gender.getText().toString().length() > 0) {
			obj.setGender(gender.getText().toString());
		}

		// The request object is serialised to JSON here, and that string is exactly what
		// processRegistration posts.
		requestStr = UtilMethods.INSTANCE.createJSONString(obj);
	}

	/**
	 * Shows a one-button, non-cancelable dialog titled "Eltedex". OK and the close icon both
	 * dismiss it and then act on the message text: the no-internet message and "Update successful"
	 * finish this screen, and the location message opens location settings. Because this compares
	 * text, a server reply of "Update successful" shown after processRegistration also closes the
	 * screen.
	 */
	public void showDialog(String msg) {

		final Dialog dialog;

		Typeface tfLatoReg = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface tfMonLig = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		dialog = new Dialog(this);

		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(tfLatoReg);
		TextView messgeTextView = (TextView) dialog.findViewById(R.id.message);
		messgeTextView.setText(msg);
		messgeTextView.setTypeface(tfMonLig);
		TextView yesTextView = (TextView) dialog.findViewById(R.id.positive);
		yesTextView.setText("OK");
		yesTextView.setTypeface(tfMonLig);
		yesTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();
				ApplicationConstant.INSTANCE.getClass();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application") || msg.equalsIgnoreCase("Update successful")) {
					CustomerDetails.this.finish();
				}
				ApplicationConstant.INSTANCE.getClass();
				if(msg.equalsIgnoreCase("This application requires location services to be enabled to get your current location")){
					Intent ib =new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// Request code 6 is also the birthday relative code; onActivityResult acts on
					// it only when data is non-null.
					startActivityForResult(ib, 6);
				}
			}
		});
		ImageView closeButton=(ImageView)dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				ApplicationConstant.INSTANCE.getClass();
				if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application") || msg.equalsIgnoreCase("Update successful")) {
					CustomerDetails.this.finish();
				}
				ApplicationConstant.INSTANCE.getClass();
				if(msg.equalsIgnoreCase("This application requires location services to be enabled to get your current location")){
					Intent ib =new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(ib, 6);
				}
			
			}
		});
		
		dialog.show();
	}

	/**
	 * One handler for most views. The checks are separate ifs, each matching one view, so only the
	 * branch for the tapped view runs.
	 */
	@Override
	public void onClick(View v) {
		if (v == addBirthday) {
			addBirthdayLayout();
		}
		// The customer id is passed as text and parsed back to an int in the task.
		if(v==commentLog){
			new processComments().execute(customerDetailsResponse.getCustomer_id()+"");
		}
		// The visit history lists the customer's bills; InvoiceHistory reads its ids as text.
		if (v == historyText) {
			Intent intent = new Intent(this, InvoiceHistory.class);
			intent.putExtra("businessId", "" + loginResponse.getBusiness_id());
			intent.putExtra("customerId", "" + customerDetailsResponse.getCustomer_id());
			intent.putExtra("executive_role", "" + loginResponse.getExecutive_role());
			startActivity(intent);
		}
		// The friends referred earlier come back in result 22 and are passed in again next time.
		if (v == referFriend) {
			Intent intent = new Intent(this, ReferAFriendScreen.class);
			intent.putExtra("referString", referString);
			intent.putExtra("customerId", customerDetailsResponse.getCustomer_id());
			startActivityForResult(intent, 22);
		}
		if (v == addAnniversary) {
			addAnniversaryLayout();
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
			new processNotifications().execute("");
		}

		// makeRequestLayout and addCommentLayout get this listener only in makeEditable, so the
		// two toggles work only after edit is tapped.
		if (v == makeRequestLayout) {
			if (requestValue) {
				requestValue = false;
				requestImage.setImageResource(R.drawable.rememberunchecked);
				if (requestLayout.getVisibility() == View.VISIBLE) {
					requestLayout.setVisibility(View.GONE);
				}
			} else {
				requestValue = true;
				requestImage.setImageResource(R.drawable.remembercheckd);
				if (requestLayout.getVisibility() == View.GONE) {
					requestLayout.setVisibility(View.VISIBLE);
					requestDate.setFocusable(true);
					requestDate.setFocusableInTouchMode(true);
					requestDate.requestFocus();
				}
			}
		}

		// Turning the comment toggle off hides the feedback box but keeps its text, and setValues
		// still sends that text.
		if (v == addCommentLayout) {
			if (commenttValue) {
				commenttValue = false;
				commentImage.setImageResource(R.drawable.rememberunchecked);
				if (feedback.getVisibility() == View.VISIBLE) {
					feedback.setVisibility(View.GONE);
				}

			} else {
				commenttValue = true;
				commentImage.setImageResource(R.drawable.remembercheckd);
				if (feedback.getVisibility() == View.GONE) {
					feedback.setVisibility(View.VISIBLE);
					feedback.setFocusable(true);
					feedback.setFocusableInTouchMode(true);
					feedback.requestFocus();
				}
			}
		}

		// Opens DateTimePickerDialog for the request's expected date; only result code 4 from it
		// is used.
		if (v == requestDate) {
			Intent mIntent = new Intent(this, DateTimePickerDialog.class);
			startActivityForResult(mIntent, 15);
		}

		// An empty birth date opens the picker at dateTime, today on first use; otherwise it opens
		// at the stored birth date parts.
		if (v == layoutdob) {
			if (dob.getText().toString().length() == 0) {
				new DatePickerDialog(this, dobdate, dateTime.get(Calendar.YEAR),
						dateTime.get(Calendar.MONTH),
						dateTime.get(Calendar.DAY_OF_MONTH)).show();
			} else {
				new DatePickerDialog(this, dobdate, yeardob, monthdob, daydob)
						.show();
			}
		}
		// Same choice for the anniversary, using the anniversary parts once a date is shown.
		if (v == layoutanniversary) {
			if (anniversary.getText().toString().length() == 0) {
				new DatePickerDialog(this, anniversarydate, dateTime
						.get(Calendar.YEAR),
						dateTime.get(Calendar.MONTH), dateTime
								.get(Calendar.DAY_OF_MONTH)).show();
			} else {
				new DatePickerDialog(this, anniversarydate, year, month, day)
						.show();
			}

		}

		// Builds the choice list as "Select" followed by the field's option texts and keeps it in
		// flexOptions for onActivityResult. Example: options Red and Blue give ["Select", "Red",
		// "Blue"]. If no login field has position 1, the field at index 0 is used.
		if (v == layoutflex1) {
			int index=0;
			for(int i=0; i<loginResponse.getFlex_fields().size(); i++){
				if(loginResponse.getFlex_fields().get(i).getFlex_pos()==1){
					index=i;
					break;
				}
				}
			Intent intent = new Intent(this, FlexView.class);
			int optionSize = loginResponse.getFlex_fields().get(index).getFlex_values().size() + 1;
			flexOptions = new String[optionSize];
			for (int i = 0; i < optionSize; i++) {
				if (i == 0) {
					flexOptions[i] = "Select";
				} else {
					flexOptions[i] = loginResponse.getFlex_fields().get(index).getFlex_values().get(i - 1).getOption();
				}
			}
			intent.putExtra("options", flexOptions);
			startActivityForResult(intent, 1);

		}
		if (v == layoutflex2) {
			int index=0;
			for(int i=0; i<loginResponse.getFlex_fields().size(); i++){
				if(loginResponse.getFlex_fields().get(i).getFlex_pos()==2){
					index=i;
					break;
				}
				}
			Intent intent = new Intent(this, FlexView.class);
			int optionSize = loginResponse.getFlex_fields().get(index).getFlex_values().size() + 1;
			flexOptions = new String[optionSize];
			for (int i = 0; i < optionSize; i++) {
				if (i == 0) {
					flexOptions[i] = "Select";
				} else {
					flexOptions[i] = loginResponse.getFlex_fields().get(index)
							.getFlex_values().get(i - 1).getOption();
				}
			}
			intent.putExtra("options", flexOptions);
			startActivityForResult(intent, 2);
		}
		if (v == layoutflex3) {
			int index=0;
			for(int i=0; i<loginResponse.getFlex_fields().size(); i++){
				if(loginResponse.getFlex_fields().get(i).getFlex_pos()==3){
					index=i;
					break;
				}
				}
			Intent intent = new Intent(this, FlexView.class);
			int optionSize = loginResponse.getFlex_fields().get(index).getFlex_values().size() + 1;
			flexOptions = new String[optionSize];
			for (int i = 0; i < optionSize; i++) {
				if (i == 0) {
					flexOptions[i] = "Select";
				} else {
					flexOptions[i] = loginResponse.getFlex_fields().get(index)
							.getFlex_values().get(i - 1).getOption();
				}
			}
			intent.putExtra("options", flexOptions);
			startActivityForResult(intent, 3);

		}
		if (v == layoutflex4) {
			int index=0;
			for(int i=0; i<loginResponse.getFlex_fields().size(); i++){
				if(loginResponse.getFlex_fields().get(i).getFlex_pos()==4){
					index=i;
					break;
				}
				}
			Intent intent = new Intent(this, FlexView.class);
			int optionSize = loginResponse.getFlex_fields().get(index).getFlex_values().size() + 1;
			flexOptions = new String[optionSize];
			for (int i = 0; i < optionSize; i++) {
				if (i == 0) {
					flexOptions[i] = "Select";
				} else {
					flexOptions[i] = loginResponse.getFlex_fields().get(index)
							.getFlex_values().get(i - 1).getOption();
				}
			}
			intent.putExtra("options", flexOptions);
			startActivityForResult(intent, 4);

		}
		if (v == layoutflex5) {
			int index=0;
			for(int i=0; i<loginResponse.getFlex_fields().size(); i++){
				if(loginResponse.getFlex_fields().get(i).getFlex_pos()==5){
					index=i;
					break;
				}
				}
			Intent intent = new Intent(this, FlexView.class);
			int optionSize = loginResponse.getFlex_fields().get(index).getFlex_values().size() + 1;
			flexOptions = new String[optionSize];
			for (int i = 0; i < optionSize; i++) {
				if (i == 0) {
					flexOptions[i] = "Select";
				} else {
					flexOptions[i] = loginResponse.getFlex_fields().get(index)
							.getFlex_values().get(i - 1).getOption();
				}
			}
			intent.putExtra("options", flexOptions);
			// Request codes must stay distinct from the others handled in onActivityResult; 5 and
			// 6 are already gender and the birthday relative, so flex fields 5 and 6 use 115 and
			// 16.
			startActivityForResult(intent, 115);

		}
		if (v == layoutflex6) {
			int index=0;
			for(int i=0; i<loginResponse.getFlex_fields().size(); i++){
				if(loginResponse.getFlex_fields().get(i).getFlex_pos()==6){
					index=i;
					break;
				}
				}
			Intent intent = new Intent(this, FlexView.class);
			int optionSize = loginResponse.getFlex_fields().get(index).getFlex_values().size() + 1;
			flexOptions = new String[optionSize];
			for (int i = 0; i < optionSize; i++) {
				if (i == 0) {
					flexOptions[i] = "Select";
				} else {
					flexOptions[i] = loginResponse.getFlex_fields().get(index)
							.getFlex_values().get(i - 1).getOption();
				}
			}
			intent.putExtra("options", flexOptions);
			startActivityForResult(intent, 16);
		}
		// GenderView answers with a result code that onActivityResult uses as an index into the
		// gender list.
		if (v == layoutGender) {
			Intent genderIntent = new Intent(this, GenderView.class);
			startActivityForResult(genderIntent, 5);

		}

		// Shows the save button and enables editing; edit itself is hidden when the mobile number
		// is masked.
		if (v == edit) {
			registerBtn.setVisibility(View.VISIBLE); 
			makeEditable();
		}

		
		/************************************** Update call click function **********************************************************************************************/
		if (v == registerBtn) {
			// Checks run in order: network, GSTN, PAN, request text, then mobile and email. The
			// first failing check shows its message and nothing is sent. GSTN must be empty or at
			// least 15 characters and PAN empty or at least 10; only the length is tested.
			boolean check = UtilMethods.INSTANCE.isNetworkAvailable(this);
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			}

			boolean validGSTN=false;
			boolean validPAN=false;
		    
			if(gstn.getText().toString().trim().length()>0)
			{
				if(gstn.getText().toString().trim().length()<15)
				{
					validGSTN=false;
				}
				else
				{
					validGSTN=true;
				}
			}
			else
			{
				validGSTN=true;
			}
			
			if(pan.getText().toString().trim().length()>0)
			{
				if(pan.getText().toString().trim().length()<10)
				{
					validPAN=false;
				}
				else
				{
					validPAN=true;
				}
			}
			else
			{
				validPAN=true;
			}
			
			if(check)
			{
				if(validGSTN==false)
				{
					showDialog("Please enter valid 15 digit GSTN number");
				}
				else if(validPAN==false)
				{
					showDialog("Please enter valid 10 digit PAN number");
				}
				else if (requestValue
						&& requestText.getText().toString().trim().length() == 0) {
					showDialog("Please enter request text");
				} 
				else if (mobileno.getText().toString().length() != 10
							|| !UtilMethods.INSTANCE.isNumberValid(mobileno.getText().toString().trim())) 
				{
					// Reached when the number is not exactly 10 characters or fails isNumberValid.
					// A non-empty number that isNumberValid accepts still goes on to the email
					// check; one it rejects shows the mobile error.
					if (mobileno.getText().toString().trim().length() != 0) 
					{
						if (UtilMethods.INSTANCE.isNumberValid(mobileno.getText().toString().trim())) 
						{
							if (emailid.getText().toString().trim().length() != 0) 
							{
								if(UtilMethods.INSTANCE.isEmailValid(emailid.getText().toString().trim()))
								{
									new processRegistration().execute("");
								}
								else
								{
								   showDialog("Please enter a valid email Id");	
								}	
							} 
							else 
							{
									new processRegistration().execute("");
							}
						}
						else
						{
							showDialog("Please enter a valid 10 digit mobile number");
						}
					}
					else if (mobileno.getText().toString().trim().length() == 0) { 
						// With no number, a valid email is required; with neither, the combined
						// message is shown.
						if (emailid.getText().toString().trim().length() != 0) 
						{
							if(UtilMethods.INSTANCE.isEmailValid(emailid.getText().toString().trim()))
							{
								new processRegistration().execute("");
							}
							else
							{
							   showDialog("Please enter a valid email Id");	
							}
							
						} 
						else 
						{
								showDialog("Please enter a valid 10 digit number or email Id");
						}

					} 

				} 
				else {
					// A 10-character number that passes isNumberValid makes the email optional,
					// but an email that is present must pass isEmailValid.
					if (emailid.getText().toString().trim().length() != 0) {
						if(UtilMethods.INSTANCE.isEmailValid(emailid.getText().toString().trim()))
						{
							new processRegistration().execute("");
						}
						else
						{
						   showDialog("Please enter a valid email Id");	
						}
						
					} else {
						new processRegistration().execute("");
					}
				}

			}
			 else {
				ApplicationConstant.INSTANCE.getClass();
				showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
			}
		}
		if (v == back) {
			onBackPressed();
		}
	}

	/**
	 * Ignored while checkThread is set. Otherwise the first press closes an open menu and the next
	 * one finishes the screen.
	 */
	@Override
	public void onBackPressed() {
		if (checkThread == false) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
	}

	/**
	 * Writes the shared picker's date into the extra row chosen by dateFlag and birthdayId or
	 * anniversaryId. The date must be before now; dateTimeGeneral keeps the time of day from
	 * activity creation, so today passes, and a later date shows a dialog and leaves the row
	 * unchanged. getChildAt returns null for an index past the end, so the id must still match an
	 * existing row.
	 */
	private void updateGeneralDate() 
	{
		Calendar rightnow = Calendar.getInstance();
		View view;
		if(dateFlag.contains("birth"))
		{
			view = otherBirthdays.getChildAt(birthdayId);
		}
		else
		{
			view= otherAnniversaries.getChildAt(anniversaryId);
		}
		TextView dateTv = (TextView) view.findViewById(R.id.dateTv);
		if (dateTimeGeneral.getTime().before(rightnow.getTime())) {
			dateTv.setText(formatDateTime.format(dateTimeGeneral.getTime()));
		} else {
			showDialog("Date can not be greater than todays date");
		}
	}
	/**
	 * Assigned in onCreate before mDatePickerDialog is built; the Set button calls it directly.
	 */
	private DatePickerDialog.OnDateSetListener date   ;

	/**
	 * Turns on editing: enables the text fields and the birth date, anniversary and gender rows,
	 * and attaches the toggle and flex listeners. The name and address fields are enabled here,
	 * while the loaded birthday rows stay disabled.
	 */
	public void makeEditable() {

		name.setEnabled(true);
	
		layoutdob.setClickable(true);
		layoutanniversary.setClickable(true);
		layoutGender.setClickable(true);
		dob.setEnabled(true);
		checkmarridstatus.setEnabled(true);
		feedback.setEnabled(true);
		address.setEnabled(true);
		addCommentLayout.setOnClickListener(this);
		makeRequestLayout.setOnClickListener(this);
		layoutflex1.setOnClickListener(this);
		layoutflex2.setOnClickListener(this);
		layoutflex3.setOnClickListener(this);
		layoutflex4.setOnClickListener(this);
		layoutflex5.setOnClickListener(this);
		layoutflex6.setOnClickListener(this);

		// The add buttons reappear when the server list is non-null and has at most four entries.
		// The test uses the loaded list sizes, not the rows on screen, and a null list leaves the
		// button as it was.
		if (customerDetailsResponse.getAnniversaries() != null
				&& customerDetailsResponse.getAnniversaries().size() <= 4) {
			addAnniversary.setVisibility(View.VISIBLE);
		}

		if (customerDetailsResponse.getBirthdays() != null
				&& customerDetailsResponse.getBirthdays().size() <= 4) {
			addBirthday.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Request codes: 1, 2, 3, 4, 115 and 16 are flex fields 1 to 6, 5 is gender, 15 the request
	 * date, 6 and 7 the relative for an extra birthday or anniversary row, and 22 refer-a-friend.
	 * Flex and gender results carry the choice in the result code: k picks entry k-1, and 0 means
	 * nothing was chosen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode != 0) {
				// Example: with ["Select", "Red", "Blue"], result code 3 shows "Blue" and result
				// code 1 puts the field name back.
				if (!flexOptions[resultCode - 1].equalsIgnoreCase("Select")) {
					flex1.setText(flexOptions[resultCode-1]);
				}
				else
				{
					// Putting the row's field name (its hint) back makes setValues treat the
					// field as unset, because it skips text equal to the flex name or "Select".
					flex1.setText(flex1.getHint());	
				}
			} 
		}
		
		if (requestCode == 2) {
			if (resultCode != 0) {
				if (!flexOptions[resultCode - 1].equalsIgnoreCase("Select")) {
					flex2.setText(flexOptions[resultCode-1]);
				}
				else
				{
					flex2.setText(flex2.getHint());	
				}
			} 
		}
		if (requestCode == 3) {
			if (resultCode != 0) {
				if (!flexOptions[resultCode - 1].equalsIgnoreCase("Select")) {
					flex3.setText(flexOptions[resultCode-1]);
				}
				else
				{
					flex3.setText(flex3.getHint());	
				}
			} 
		}
		if (requestCode == 4) {
			if (resultCode != 0) {
				if (!flexOptions[resultCode - 1].equalsIgnoreCase("Select")) {
					flex4.setText(flexOptions[resultCode-1]);
				}
				else
				{
					flex4.setText(flex4.getHint());	
				}
			} 
		}
		if (requestCode == 115) {
			if (resultCode != 0) {
				if (!flexOptions[resultCode - 1].equalsIgnoreCase("Select")) {
					flex5.setText(flexOptions[resultCode-1]);
				}
				else
				{
					flex5.setText(flex5.getHint());	
				}
			} 
		}
		
		if (requestCode == 16) {
			if (resultCode != 0) {
				if (!flexOptions[resultCode - 1].equalsIgnoreCase("Select")) {
					flex6.setText(flexOptions[resultCode-1]);
				}
				else
				{
					flex6.setText(flex6.getHint());	
				}
			} 
		}
		if (requestCode == 5) {
			if (resultCode != 0) {
				// Result code k shows ApplicationConstant.INSTANCE.GENDER[k-1], so the order of
				// that list must match GenderView's.
				gender.setText(ApplicationConstant.INSTANCE.GENDER[resultCode - 1]);
			} 
		}
		if (requestCode == 15) {
			// Only result code 4 carries a date. The returned text is either the date to show or
			// the past-time message, which is shown as a dialog instead. dateTimeSelectedFormat is
			// stored in both cases.
			if (resultCode == 4) {
				if (data != null) {
					dateTimeSelected = data.getExtras().getString(
							"dateTimeSelected");
					dateTimeSelectedFormat = data.getExtras().getString(
							"dateTimeSelectedFormat");
					ApplicationConstant.INSTANCE.getClass();
					if (dateTimeSelected.equalsIgnoreCase("Selected time can not be less than the current time")) {
						ApplicationConstant.INSTANCE.getClass();
						showDialog("Selected time can not be less than the current time");
					}
					else {
						requestDate.setText(dateTimeSelected);
					}
				}
			}
		}
		if (requestCode == 6) {
			if (data != null) {
				// The row at birthdayId, set when its relative was tapped, gets the returned
				// "relative" text.
				View view = otherBirthdays.getChildAt(birthdayId);
				TextView typeTv = (TextView) view.findViewById(R.id.typeTv);
				typeTv.setText((data.getExtras().getString("relative")));
			}
		}
		// Stores the refer screen's "success" text so the next start of that screen receives it
		// back as referString.
		if (requestCode == 22 && resultCode == 22 && data != null) {
			referString = data.getExtras().getString("success");
		}
		if (requestCode == 7) {
			if (data != null) {
				View view = otherAnniversaries.getChildAt(anniversaryId);
				TextView typeTv = (TextView) view.findViewById(R.id.typeTv);
				typeTv.setText((data.getExtras().getString("relative")));
			}
		}

	}
   
	
	
	/**
	 * Sends the update. onPreExecute shows a non-cancelable progress dialog and sets checkThread,
	 * doInBackground builds requestStr through setValues and posts it as registerCustomer, and
	 * onPostExecute shows the server's message. Any status other than "failure" counts as success.
	 */
	private class processRegistration extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CustomerDetails.this);
		String responseRegistration = "";

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(String... args) 
		{
			// setValues must run before the call, because the SOAP body is the requestStr it
			// leaves behind.
			setValues();
			responseRegistration = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"registerCustomer",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL, requestStr);

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			ApplicationConstant.INSTANCE.getClass();
			// A null reply is handled like the network-error text and shows the same message.
			if (responseRegistration == null
					|| responseRegistration.equalsIgnoreCase("Please check network connection and try again.")) {
				ApplicationConstant.INSTANCE.getClass();
				showDialog("Please check network connection and try again.");
			} else {
				RegistrationResponse response = new Gson().fromJson(responseRegistration,
						RegistrationResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					checkChange=true;
					showDialog(response.getMessage());
				}
			}
		checkThread = false;
		}

	}
	/**
	 * Fetches the customer's comments and opens CommentsLog with the raw reply only when the list
	 * has at least one comment; an empty list shows a dialog instead.
	 */
	private class processComments extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(CustomerDetails.this);
		String commentResponse = "";

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(String... args) {
			RequestComments reqObj = new RequestComments();
			reqObj.setBusinessId(loginResponse.getBusiness_id());
			reqObj.setExecutiveId(loginResponse.getExecutive_id());
			// args[0] is the customer id as text, so the caller must pass a number string.
			reqObj.setCustomerId(Integer.parseInt(args[0]));
			commentResponse = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getComments",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reqObj));

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			ApplicationConstant.INSTANCE.getClass();
			if (commentResponse
					.equalsIgnoreCase("Please check network connection and try again.")) {
				ApplicationConstant.INSTANCE.getClass();
				showDialog("Please check network connection and try again.");
			} else {
				CommentsResponse response = new Gson().fromJson(commentResponse,
						CommentsResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					if (response.getComments() != null
							&& response.getComments().size() > 0) {
						Intent obj = new Intent(CustomerDetails.this,
								CommentsLog.class);
						obj.putExtra("commentResponse", commentResponse);
						startActivity(obj);
					} else {
						showDialog("No comment history available for the customer");
					}
				}
			}

			checkThread = false;
		}

	}
	/**
	 * Fetches the business notifications starting at row 0 and hands the raw reply, the login JSON
	 * and the ids to NotificationListScreen.
	 */
	private class processNotifications extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(CustomerDetails.this);
		String responselist = "";

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(String... args) {
			FetchNotifications reqObj = new FetchNotifications();
			reqObj.setExecutiveId(loginResponse.getExecutive_id());
			reqObj.setBusinessId(loginResponse.getBusiness_id());
			reqObj.setRowNumber(0);
			responselist = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/",
					"getBusinessNotifications",
					"http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reqObj));

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			ApplicationConstant.INSTANCE.getClass();
			if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
				ApplicationConstant.INSTANCE.getClass();
				showDialog("Please check network connection and try again.");
			} else {
				NotificationResponse response = new Gson().fromJson(
						responselist, NotificationResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					Intent intent = new Intent(CustomerDetails.this,
							NotificationListScreen.class);
					// The login JSON goes under the key "loginReponse" here; each screen in this
					// class gets it under its own key, so keys must match the receiving screen.
					intent.putExtra("loginReponse", CustomerDetails.this.response);
					intent.putExtra("response", responselist);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessId", loginResponse.getBusiness_id());
					intent.putExtra("password", password);
					intent.putExtra("roleId", loginResponse.getExecutive_role());
					intent.putExtra("coming_from", "dashboard_icon");
					startActivity(intent);
				}
			}
			checkThread = false;
		}

	}

	/**
	 * Fetches the membership packages for the business and role and opens PackageListScreen.
	 * Unlike most tasks it does not set checkThread, so back still works while it runs.
	 */
	private class processMembership extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(CustomerDetails.this);
		String responseMembership = "";

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(String... args) {
			GetMembership reqObj = new GetMembership();
			reqObj.setBusinessId(loginResponse.getBusiness_id());
			reqObj.setRoleId(loginResponse.getExecutive_role());
			responseMembership = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getBusinessMembership",
					"http://tempuri.org",	ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reqObj));

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			ApplicationConstant.INSTANCE.getClass();
			if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
				ApplicationConstant.INSTANCE.getClass();
				showDialog("Please check network connection and try again.");
			} else {
				MembershipResponse response = new Gson().fromJson(
						responseMembership, MembershipResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					Intent intent = new Intent(CustomerDetails.this,
							PackageListScreen.class);
					intent.putExtra("response", responseMembership);
					intent.putExtra("execId", loginResponse.getExecutive_id());
					intent.putExtra("businessid", loginResponse.getBusiness_id());
					startActivity(intent);
				}
			}
		}

	}

	/**
	 * args[0] is sent as the today filter and args[1] is passed on as requestFor; the menu calls
	 * it with "no" and "all".
	 */
	private class processRequests extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(CustomerDetails.this);
		String responseRequest = "";
		String type = "";

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(String... args) {
			FetchRequests reqObj = new FetchRequests();
			reqObj.setBusinessId(loginResponse.getBusiness_id());
			reqObj.setExecutiveId(loginResponse.getExecutive_id());
			reqObj.setToday(args[0]);
			type = args[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getBusinessRequests",
					"http://tempuri.org",	ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reqObj));

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			ApplicationConstant.INSTANCE.getClass();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				ApplicationConstant.INSTANCE.getClass();
				showDialog("Please check network connection and try again.");
			} else {
				RequestResponse response = new Gson().fromJson(responseRequest,
						RequestResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					Intent intent = new Intent(CustomerDetails.this,
							RequestListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("loginResponse", CustomerDetails.this.response);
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
	 * Fetches the payment list for the business and executive and opens PaymentsListScreen with
	 * the raw reply.
	 */
	private class processPayments extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(CustomerDetails.this);
		String responseRequest = "";

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(String... args) {
			GetPaymentsRequest reqObj = new GetPaymentsRequest();
			reqObj.setBusinessId(loginResponse.getBusiness_id());
			reqObj.setExecutiveId(loginResponse.getExecutive_id());
			responseRequest = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getPayments",
					"http://tempuri.org",	ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reqObj));

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			ApplicationConstant.INSTANCE.getClass();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				ApplicationConstant.INSTANCE.getClass();
				showDialog("Please check network connection and try again.");
			} else {
				GetPaymentResponse response = new Gson().fromJson(
						responseRequest, GetPaymentResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					Intent intent = new Intent(CustomerDetails.this,
							PaymentsListScreen.class);
					intent.putExtra("response", responseRequest);
					intent.putExtra("executiveId", loginResponse.getExecutive_id());
					intent.putExtra("businessId", loginResponse.getBusiness_id());
					startActivity(intent);
				}
			}
			checkThread = false;
		}

	}

	private class processWebPageCounpons extends
			AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(CustomerDetails.this);
		String responseCoupon = "";

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(String... args) {
			RequestCouponList reqObj = new RequestCouponList();
			reqObj.setBusinessId(loginResponse.getBusiness_id());

			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getCouponList",
					"http://tempuri.org",	ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reqObj));

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			ApplicationConstant.INSTANCE.getClass();
			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				ApplicationConstant.INSTANCE.getClass();
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse response = new Gson().fromJson(
						responseCoupon, CouponListResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {

					Intent intent=new Intent(CustomerDetails.this,
							WebPageCouponList.class);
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

	/**
	 * Asks for invoices with empty from and to dates and hands the reply to InvoiceList through
	 * setInvoicePref rather than an intent extra.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(CustomerDetails.this);
		String responseInvoice = "";

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(String... args) {
			RequestInvoices reqObj = new RequestInvoices();
			reqObj.setBusinessId(loginResponse.getBusiness_id());

			reqObj.setExeccutiveId(loginResponse.getExecutive_id());
			reqObj.setFromDate("");
			reqObj.setToDate("");
			responseInvoice = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getInvoiceList",
					"http://tempuri.org",	ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reqObj));

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			ApplicationConstant.INSTANCE.getClass();
			if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
				ApplicationConstant.INSTANCE.getClass();
				showDialog("Please check network connection and try again.");
			} else {
				InvoiceResponse response = new Gson().fromJson(responseInvoice,
						InvoiceResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {

					Intent intent = new Intent(CustomerDetails.this,
							InvoiceList.class);
					// The reply must be stored before InvoiceList starts, since it travels only
					// through that preference.
					UtilMethods.INSTANCE.setInvoicePref(CustomerDetails.this,
							responseInvoice);
					startActivity(intent);
				}
			}
			checkThread = false;
		}

	}

	
	/**
	 * Checks the record's mobile and email with checkNumberAvailability, then opens the billing
	 * screen for request code 9. The type set in doInBackground selects RegistrationPOSScreen.
	 * Only a shown email that differs from a returned email blocks the screen, with a mismatch
	 * message.
	 */
	private class processCheckCustomer extends
			AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(CustomerDetails.this);
		String customerResponse = "";
		String type = "";

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(String... args) {
			type = "buyer";

			NumberAvailabilityRequest requestObj = new NumberAvailabilityRequest();

			if (loginResponse.getExecutive_role() == 511) {
				requestObj.setBusiness_id(loginResponse.getExecutive_id());
				requestObj.setExecutive_id(0);
			} else {
				requestObj.setBusiness_id(loginResponse.getBusiness_id());
				requestObj.setExecutive_id(loginResponse.getExecutive_id());
			}

			requestObj.setExecutive_password(password);

			// A null mobile or email is simply not set on the request.
			if(customerDetailsResponse.getCustomer_mobile() != null)
			{
				requestObj.setCustomer_number(customerDetailsResponse.getCustomer_mobile());
			}
			if(customerDetailsResponse.getCustomer_email() != null)
			{
				requestObj.setCustomer_email(customerDetailsResponse.getCustomer_email());
			}

			customerResponse = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "checkNumberAvailability",
					"http://tempuri.org", 	ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(requestObj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			ApplicationConstant.INSTANCE.getClass();
			if (customerResponse.equalsIgnoreCase("Please check network connection and try again.")) {
				ApplicationConstant.INSTANCE.getClass();
				showDialog("Please check network connection and try again.");
			} else {
				NumberAvailabiliyResponse response = new Gson().fromJson(customerResponse, NumberAvailabiliyResponse.class);

				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
					
				} else {
					Intent intent;
					
					// With no email on screen, or no email returned, the screen opens directly.
					// When both are present they must match ignoring case, and surrounding spaces
					// are not trimmed here.
					if (emailid.getText().toString().length() > 0) {
						if (response.getCustomer_email() != null) { 
							if (emailid.getText().toString().equalsIgnoreCase(response.getCustomer_email())) {
								
								if(type.equalsIgnoreCase("non"))
								{
									intent = new Intent(CustomerDetails.this, RegistrationScreen.class);
								}else{
									intent = new Intent(CustomerDetails.this, RegistrationPOSScreen.class);
								}

								intent.putExtra("businessId", loginResponse.getBusiness_id());
								intent.putExtra("execId", loginResponse.getExecutive_id());
								intent.putExtra("response", CustomerDetails.this.response);
								intent.putExtra("password", password);
								intent.putExtra("mobile", customerDetailsResponse.getCustomer_mobile());
								intent.putExtra("email", emailid.getText().toString().trim());
								intent.putExtra("whiteListId", "");
								// customerResponse here is this task's field holding the
								// availability reply, which hides the activity's field of the same
								// name.
								intent.putExtra("customerResponse",customerResponse);
								intent.putExtra("comingFrom", "Dashboard");
								startActivityForResult(intent, 9);

							} else {
								ApplicationConstant.INSTANCE.getClass();
								showDialog("This email/mobile already exists in the system but do not match with each other");
							}
						} else {

							if(type.equalsIgnoreCase("non"))
							{
								intent = new Intent(CustomerDetails.this, RegistrationScreen.class);
							}else{
								intent = new Intent(CustomerDetails.this, RegistrationPOSScreen.class);
							}

							intent.putExtra("businessId", loginResponse.getBusiness_id());
							intent.putExtra("execId", loginResponse.getExecutive_id());
							intent.putExtra("response", CustomerDetails.this.response);
							intent.putExtra("password", password);
							intent.putExtra("mobile", customerDetailsResponse.getCustomer_mobile());
							intent.putExtra("email", emailid.getText().toString().trim());
							intent.putExtra("whiteListId", "");
							intent.putExtra("customerResponse",customerResponse);
							intent.putExtra("comingFrom", "Dashboard");
							startActivityForResult(intent, 9);

						}
					} else {
						
						if(type.equalsIgnoreCase("non"))
						{
							intent = new Intent(CustomerDetails.this, RegistrationScreen.class);
						}
						else
						{
							intent = new Intent(CustomerDetails.this, RegistrationPOSScreen.class);
						}
						intent.putExtra("businessId", loginResponse.getBusiness_id());
						intent.putExtra("execId", loginResponse.getExecutive_id());
						intent.putExtra("response", CustomerDetails.this.response);
						intent.putExtra("password", password);
						intent.putExtra("mobile", customerDetailsResponse.getCustomer_mobile());
						intent.putExtra("email", emailid.getText().toString().trim());
						intent.putExtra("whiteListId", "");
						intent.putExtra("customerResponse",customerResponse);
						intent.putExtra("comingFrom", "Dashboard");
						startActivityForResult(intent, 9);
					}
				}
			}
			checkThread = false;
		}
	}

	/**
	 * Uses the business id request object with getFbPageDetail. On success it passes the parsed
	 * FbPageDetailResponse object, the stored page link and the login JSON to FbDashBoardScreen.
	 */
	private class processFbdetail extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(CustomerDetails.this);
		/**
		 * This field shadows the activity's response, so inside this task response and
		 * this.response mean the page-detail reply; the login JSON is CustomerDetails.this.response.
		 */
		String response = "";

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(String... args) {

			RequestCouponList reqObj = new RequestCouponList();
			reqObj.setBusinessId(loginResponse.getBusiness_id());

			response = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getFbPageDetail",
					"http://tempuri.org",	ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reqObj));
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			ApplicationConstant.INSTANCE.getClass();
			if (response.equalsIgnoreCase("Please check network connection and try again.")) {
				ApplicationConstant.INSTANCE.getClass();
				showDialog("Please check network connection and try again.");
			} else {
				FbPageDetailResponse fbDetailResponse = new Gson().fromJson(
						response, FbPageDetailResponse.class);
				if (fbDetailResponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(fbDetailResponse.getMessage());
				} else {
					Intent intent = new Intent(CustomerDetails.this,
							FbDashBoardScreen.class);
					intent.putExtra("fb_link", loginResponse.getFbLink());
					intent.putExtra("responseLogin", CustomerDetails.this.response);
					intent.putExtra("response", fbDetailResponse);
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
	 * Fetches the web page detail with getWebpageDetail. Only the status and message of the
	 * CouponListResponse parse are used, and the raw reply goes to NewWebPageScreen with the login
	 * JSON.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(CustomerDetails.this);
		String responseCoupon = "";

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(String... args) {
			RequestCouponList reqObj = new RequestCouponList();
			reqObj.setBusinessId(loginResponse.getBusiness_id());

			responseCoupon = UtilMethods.INSTANCE.soapConnection(
					"http://tempuri.org/", "getWebpageDetail",
					"http://tempuri.org",	ApplicationConstant.INSTANCE.webserviceURL,
					UtilMethods.INSTANCE.createJSONString(reqObj));

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			ApplicationConstant.INSTANCE.getClass();
			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				ApplicationConstant.INSTANCE.getClass();
				showDialog("Please check network connection and try again.");
			} else {
				CouponListResponse response = new Gson().fromJson(
						responseCoupon, CouponListResponse.class);
				if (response.getStatus().equalsIgnoreCase("failure")) {
					showDialog(response.getMessage());
				} else {
					Intent intent = new Intent(CustomerDetails.this,
							NewWebPageScreen.class);
					intent.putExtra("responseLogin", CustomerDetails.this.response);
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
	
}
