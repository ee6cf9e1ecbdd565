/*
 * Runs the screen where a business writes an SMS announcement and sends it for a recipient count.
 * onCreate binds the form, restores any saved fields and builds the side menu. Each tap then goes
 * through onClick, which either flips a local flag or opens a picker screen. The picker's answer
 * comes back through onActivityResult, keyed by request code or result code. All of these methods
 * share the form state held in fields, and maxLength carries both the character budget and the
 * chosen message mode. On finish, runProcess checks the text length including what each # tag
 * adds, setValues copies the form into a RequestCreateAnnouncement, and inner AsyncTask classes
 * call the web service and open the next screen with the JSON reply.
 */
package com.eltedex.bzn.announcement.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.dto.CouponLibraryResponse;
import com.eltedex.bzn.announcement.dto.FetchCampaignCustomers;
import com.eltedex.bzn.announcement.dto.RecipientCountResponse;
import com.eltedex.bzn.announcement.dto.RequestCouponLibrary;
import com.eltedex.bzn.announcement.dto.RequestCreateAnnouncement;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerlist.dto.CustomerListResponse;
import com.eltedex.bzn.customerlist.dto.Customers;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.login.dto.FlexFields;
import com.eltedex.bzn.login.dto.LanguagesOpted;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.membership.dto.GetMembership;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.notification.dto.FetchNotifications;
import com.eltedex.bzn.notification.dto.NotificationResponse;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.payments.dto.GetPaymentResponse;
import com.eltedex.bzn.payments.dto.GetPaymentsRequest;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.registration.ui.FlexView;
import com.eltedex.bzn.registration.ui.GenderView;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Screen for creating an announcement. Holds the screen's views, layouts,
 * date and time values, counters and flags.
 *
 * This screen is for creating an announcement. Every view registered with setOnClickListener(this)
 * routes its clicks to this activity's onClick.
 *
 * Screen for composing an announcement. Every tap lands in onClick, which compares the view by
 * identity against each field. A view matches at most one field, so only one branch acts per tap
 * even though the branches are not chained with else.
 *
 * Screen for writing an announcement sent as SMS; before sending it checks that the text, with its
 * tags expanded, fits within maxLength.
 *
 * Screen for composing an announcement; setValues() copies the form state into a new
 * RequestCreateAnnouncement.
 *
 * Screen for composing an announcement: text or lead mode with a character limit, an optional
 * camera photo, and confirm dialogs that start the background tasks.
 *
 * Each inner task calls one web service operation, shows a blocking progress dialog while it runs,
 * and on success opens the matching screen with the raw JSON response as an extra. Every task
 * reads loginResponse, so it must be set before any task is executed.
 */
public class CreateAnnouncementScreen extends Activity implements View.OnClickListener {

    /*	System Entity Variables	*/
    int businessId;
    /**
     * Parsed from the JSON in the "loginResponse" extra near the top of onCreate. listView and the
     * flex-field setup use it right after, so the parse must stay ahead of them. It is null only
     * when that JSON is absent, and listView then loads a copy from preferences.
     */
    LoginResponse loginResponse;
    //Language Options
    LanguagesOpted languagesOpted;
    /**
     * Replaced by a new object on each setValues call. processRecipientCount serializes this
     * object as its request and later reads its recipient list, so it stays null until setValues
     * has run at least once.
     */
    RequestCreateAnnouncement requestCreateAnnouncement;
    /* 	String Variables */
    String strloginResponse;
    /**
     * Display text of the repeat date as the picker returned it. repeatDateTimeSelectedFormat
     * holds the yyyy-MM-dd form that setValues sends.
     */
    String repeatDateTimeSelected;
    /**
     * Absolute path of the file the camera writes into. dispatchTakePictureIntent sets it and
     * handleBigCameraPhoto reads it. It is saved with the instance state, so it is still known if
     * the activity is recreated while the camera app is open.
     */
    String mCurrentPhotoPath;
    /**
     * Path of the image picked from the gallery, read from the MediaStore DATA column. It is set
     * to "" when a photo is taken instead, and it is passed on to the summary screen.
     */
    String galleryPicturePath;
    /*	Strings		*/
    //Selected products / categories and their include/exclude type
    String selectedItemsArr, selectedItemsCatArr;
    /**
     * Shows smsCount exactly as the caller gave it; nothing on this screen updates it.
     */
    TextView smsBalance;
    /**
     * SMS balance kept as text from the "smsBalance" extra. The finish button parses it as an int,
     * and a value below zero stops the announcement with a message that closes the screen.
     */
    String smsCount;
    /**
     * Parameters attached to the Flurry events logged from this screen. They are filled once in
     * onCreate.
     */
    Map<String, String> userInfo;
    String password;
    /**
     * Adapter behind menuList, rebuilt each time listView runs.
     */
    OptionAdapter aAdpt;
    /**
     * Shows the valid-till date. Finish refuses an empty value, and a sample from the coupon
     * library can fill it too.
     */
    TextView endDateTime;

    /*	RelativeLayouts	*/
    RelativeLayout announcementLayout, containerLayout,
            bodyLayout, announcementTextLayout;
    /*	EditTexts	*/
    EditText announcementName, announcementText, edit_totalSale, edit_visit, templateId,
            promotionSenderId, billingValue, maxDisount, announcementTextLanguage, announcementNameLanguage;
    /* List View */
    ListView menuList;
    /*	Ints	*/
    int hourStart, minuteStart, dayStart, monthStart, yearStart, secondStart;
    //Hour & Minute Selected Position Index
    int hourEnd, minuteEnd, dayEnd, monthEnd, yearEnd, secondEnd, positionHour = -1,
            positionMinute = -1;

    int totalRecipients;
    /**
     * Discount amount. setValues parses it with Double.parseDouble, but only while generateFlag is
     * set and the discount type text is non-empty.
     */
    EditText valueSelect;
    /**
     * totalSaleamount shows the comparison chosen for total sale. prodSelected and prodSelectedCat
     * show "N items selected" after a product pick and are hidden when there is no pick.
     */
    TextView totalSaleamount, sendTimeMinute, further,
            prodSelected, selectCatProd, prodSelectedCat;
    /*	Array List */
    ArrayList<Customers> selectedCustomers;

    /**
     * noOfVisit shows the visit-count comparison, which setValues maps to "1", "2" or "3".
     * sendTimeHour shows the hour chosen for a weekly repeat.
     */
    TextView noOfVisit, sendTimeHour;
    /**
     * advancelayout holds the coupon options and is visible only while generateFlag is true.
     * sendTime holds the hour and minute pickers and is shown only for a non-monthly repeat event.
     */
    RelativeLayout  generatelayout, advancelayout,
            dateTimeLayout, sourceLayout, endDateTimeLayout, sendTime;
    /*	Image Button	*/
    ImageView recipientImage, imageOption, collapseExpand, menuOption, textOption, leadOption, repeatImage,
            custImage, prosImage, generateImage, allImage;

    /**
     * Display size in pixels, captured in onCreate. Camera and gallery images are decoded at this
     * size.
     */
    int screenHeight, screenWidth;
    /**
     * Filled by getMetrics in onCreate; the width and height are copied out right away.
     */
    DisplayMetrics metrics = new DisplayMetrics();

    /**
     * Bell icon. A tap hides the menu and starts processNotifications.
     */
    ImageView notification;
    /**
     * Shows "N characters left." It is hidden while a non-English language is chosen, because that
     * text is typed into announcementTextLanguage instead.
     */
    TextView textLimit;
    //String Strings
    /**
     * The three formatted strings start in the same year-month-day hour:minute:second layout, so
     * each holds a well-formed value before any date is picked.
     *
     * This zero date and time stays in place until another value replaces it or saved state
     * restores one.
     *
     * These all-zero date-times are what the request carries for start, end and repeat date until
     * they are replaced.
     *
     * "0000-00-00 00:00:00" marks a date not yet chosen, and every date check compares against
     * this exact string.
     *
     * This all-zero value marks "no start date chosen". The summary hand-off restores it whenever
     * the field has been left blank.
     */
    String dateTimeSelected, dateTimeSelectedFormat = "0000-00-00 00:00:00", endDateTimeSelectedFormat =
            "0000-00-00 00:00:00", repeatDateTimeSelectedFormat = "0000-00-00 00:00:00";
    /**
     * Display text of the valid-till date as the picker returned it.
     */
    String endDateTimeSelected;
    /**
     * typeSelect holds the discount type label, and a "%" anywhere in it makes setValues send a
     * percentage discount. selectProd's label decides include, exclude or all for products.
     * sourceSelect shows the contact source, where "All" or blank means no source filter.
     */
    TextView typeSelect, selectProd, sourceSelect;
    //Max Length of Text to be entered
    /**
     * This is a plain field, not a constant, so any code in the class can change the limit.
     *
     * Character budget for announcementText. The whitelist toggle moves it by 41 and the image
     * option resets it. For example, 305 becomes 264 with whitelist on, and 278 becomes 237.
     *
     * Applies to the trimmed text plus the extra characters each template tag adds.
     *
     * setValues() adds (305 - maxLength) to the typed text length, so at the starting value of 305
     * that offset is zero.
     *
     * Holds the current character limit, and its exact value also marks the mode: 305 for text,
     * 269 for lead, each 41 lower when onlyWhitelistFlag is set (264 and 228).
     *
     * Handed unchanged to AnnouncementSummary as "maxLength".
     */
    int maxLength = 305;
    /**
     * genderSelect's text is sent as it stands as the gender filter, and it is empty when the
     * first picker row is chosen. finishBtn starts validation and submission.
     */
    TextView genderSelect, finishBtn;
    /* File */
    File storagePath;
    //Camera & Gallery value.
    String fileName = "";
    /**
     * Width and height in pixels of the last image read by decodeSampledBitmapFromFile, taken
     * before downsampling.
     */
    int imageheight, imageWidth;
    /**
     * Set to true while one of the requests below has its progress dialog up, and set back to
     * false when a result is handled.
     *
     * Set to true in onPreExecute and back to false at the end of onPostExecute, on every branch,
     * by all tasks except processMembership, which never touches it.
     */
    boolean checkThread = false;
    ImageView back;
    int CAMERA_REQUEST = 10;
    /**
     * Request code for the camera capture. Its branch in onActivityResult runs
     * handleBigCameraPhoto on RESULT_OK and returns to text mode otherwise.
     */
    int CAMERA_PIC_REQUEST = 1245;

    /*	Text Views	*/
    //All UI Components
    TextView dateTime, repeatEvent, samplecoupans, templateTypeSelect, repeatDay, repeatDate;

    //Flex Options values Array
    String[] flexOptions;
    /**
     * True while the repeat checkbox is on. Finish then requires a repeat event, and setValues
     * sends "Y" as the repeat flag.
     */
    boolean repeatFlag = false;

    /**
     * Form section layouts. onCreate makes visible each flex layout whose position 1 to 6 appears
     * in loginResponse. setValues later uses that visibility to decide which flex values to send.
     */
    RelativeLayout selectLayout, genderLayout, flex1Layout, flex2Layout, flex3Layout, flex4Layout,
            flex5Layout, flex6Layout, repeatLayout, repeatSelectlayout, allLayout, custLayout,
            collapseLayout, expandLayout, recipientSelectlayout, prosLayout, repeatDayLayout,
            repeatDateLayout, repeatOptoins;
    /**
     * Flex filter fields. Each hint is its flex name with the first letter upper-cased. Each text
     * is the option picked in FlexView, or empty.
     */
    TextView flex1, flex2, flex3, flex4, flex5, flex6;
    /**
     * True while the coupon box is checked. It keeps advancelayout visible, makes finish demand a
     * discount value, and makes both setValues and processCustomer send "Y" for coupon generation.
     */
    boolean generateFlag = false;
    /**
     * recipientFlag becomes onlynewuser "Y" for a repeat. onlyAppFlag sends "Y" for app-only and
     * leaves that field unset when false. leadFlag marks lead mode. onlyWhitelistFlag keeps
     * maxLength 41 lower while set. onlyWhitelistCustFlag sends only_whitelisted "Y".
     */
    boolean recipientFlag = false, onlyAppFlag = false, leadFlag = false, onlyWhitelistFlag = false,
            onlyWhitelistCustFlag = false;

    /**
     * Executive id from the "execId" extra. It is sent with the announcement, customer,
     * coupon-library and notification requests.
     */
    int executiveId;

    /**
     * Customer type filter. The three radio layouts set it to "ALL", "CUSTOMER" or "PROSPECT", and
     * setValues and processCustomer send it unchanged.
     */
    String customerFlag = "ALL";

    String customerIds = "";

    /**
     * Repeat date parts, zero until a repeat date is picked. They seed the picker when it reopens,
     * and monthRepeat is the zero-based Calendar.MONTH value.
     */
    int yearRepeat = 0, monthRepeat = 0, minuteRepeat = 0, dayRepeat = 0, secondRepeat = 0, hourRepeat = 0;
    /**
     * Role id from the "roleId" extra, sent as executive_role in the announcement and customer
     * requests.
     */
    int roleId;

    /**
     * Checkbox icons. Their taps flip onlyAppFlag, onlyWhitelistFlag and onlyWhitelistCustFlag.
     */
    ImageView onlyAppImage, onlyWhitelistImage, onlyWhitelistCustImage;

    /**
     * Index of the last include/exclude choice for products. When a new non-zero choice differs
     * from it, the product list is cleared and the product picker reopens. It is saved with the
     * instance state.
     */
    int exccludeType = 0;
    /**
     * Plays the same part as exccludeType for the item list behind selectCatProd, and is compared
     * in the same way when its picker replies.
     */
    int exccludeCatType = 0;
    /**
     * Source code that SelectSource returns as its "type" extra. It is sent as the customer source
     * unless the shown source is "All" or blank, and a value of "LX" sets leadNetworkFlag.
     */
    String sourceVal;
    /**
     * Set to "Yes" in setValues() when the chosen source is LX, and never set back to "No" there,
     * so a later call keeps "Yes".
     *
     * Kept as the strings "Yes" or "No", not a boolean. The confirm dialog sets it and the close
     * button resets it.
     */
    String includeLX = "No";
    //Id of the sample picked from the template list
    int sampleId;

    /**
     * The "leadNetwork" extra; when it is "Y", further and finish ask whether to include LX.
     * leadNetworkFlag below records that LX is already covered, either picked as the source or
     * accepted in the prompt raised by further, and a true flag skips that question.
     */
    String leadNetworkStr;
    //Status Flags
    boolean leadNetworkFlag;

	/**
	 * Reads the caller's extras and parses loginResponse first, because listView and the flex
	 * setup below both need it. It then binds the views, wires the listeners, restores saved
	 * fields, prepares the image folder and logs the screen view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_announcement);
		
		// Each key must match what the launching screen put in. An absent int key reads as 0 and
		// an absent string key reads as null.
		strloginResponse = getIntent().getExtras().getString("loginResponse");
		businessId       = getIntent().getExtras().getInt("businessid");
		executiveId      = getIntent().getExtras().getInt("execId");
		password         = getIntent().getExtras().getString("password");
		roleId 			 = getIntent().getExtras().getInt("roleId");
		// Kept as text here and parsed only when finish is tapped.
		smsCount         = getIntent().getExtras().getString("smsBalance");
		totalRecipients  = getIntent().getExtras().getInt("totalRecipients");
		// A value of "Y", ignoring case, turns on the LX source prompt; null or any other value
		// leaves it off.
		leadNetworkStr   = getIntent().getExtras().getString("leadNetwork");
		
		Gson gson = new Gson();
		// Gson maps the JSON onto LoginResponse. A null string gives a null result, and listView
		// then falls back to preferences.
		loginResponse = gson.fromJson(strloginResponse,LoginResponse.class);
		
		/*	Show Sample coupons(s)	*/
		samplecoupans = (TextView) findViewById(R.id.samplecoupans);
		// Opens the sample announcement list, asking for a language first when the business has
		// more than one.
		samplecoupans.setOnClickListener(this);
		
		/* Underline the text. */
		samplecoupans.setPaintFlags(samplecoupans.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		/*	Announcement Name Layout	*/
		announcementLayout = (RelativeLayout)findViewById(R.id.announcementLayout);
		// dpToPx(1) turns 1 dp into whole pixels for this screen's density, so the thin border
		// padding scales with the display; the same padding is applied to each section below.
		announcementLayout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		
		/*	Announcement Text Layout	*/
		announcementTextLayout = (RelativeLayout)findViewById(R.id.announcementTextLayout);
		announcementTextLayout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		
		/*	Date / Time Layout	*/
		dateTimeLayout = (RelativeLayout)findViewById(R.id.dateTimeLayout);
		dateTimeLayout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		
		/*	End Date / Time Layout	*/
		endDateTimeLayout = (RelativeLayout)findViewById(R.id.endDateTimeLayout);
		endDateTimeLayout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		
		/* Gender Layout */
		genderLayout = (RelativeLayout) findViewById(R.id.genderLayout);
		genderLayout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		
		/*	Source Layout	*/
		sourceLayout = (RelativeLayout) findViewById(R.id.sourceLayout);
		sourceLayout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		
		/*	Flex Fields Layout	*/
		flex1Layout = (RelativeLayout) findViewById(R.id.flex1Layout);
		flex1Layout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		flex2Layout = (RelativeLayout) findViewById(R.id.flex2Layout);
		flex2Layout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		flex3Layout = (RelativeLayout) findViewById(R.id.flex3Layout);
		flex3Layout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		flex4Layout = (RelativeLayout) findViewById(R.id.flex4Layout);
		flex4Layout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		flex5Layout = (RelativeLayout) findViewById(R.id.flex5Layout);
		flex5Layout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		flex6Layout = (RelativeLayout) findViewById(R.id.flex6Layout);
		flex6Layout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		
		/* Max Discount */
		maxDisount 		= (EditText) findViewById(R.id.maxDisount);
		
		/*	Repeat Days Layout	*/
		repeatDayLayout = (RelativeLayout) findViewById(R.id.repeatDayLayout);
		repeatDayLayout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		
		/*	Repeat Date Layout	*/
		repeatDateLayout = (RelativeLayout) findViewById(R.id.repeatDateLayout);
		repeatDateLayout.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		
		/*	Container Layout	*/
		containerLayout = (RelativeLayout)findViewById(R.id.containerLayout);
		// Touching the form background closes an open menu. Returning false leaves the touch
		// unconsumed, so the views underneath still receive it.
		containerLayout.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {	        
	            if(menuList.getVisibility() == View.VISIBLE){
	            	menuList.setVisibility(View.GONE);
	            }
	            return false;
	        }
		});
		
		/*	Body Layout	*/
		bodyLayout = (RelativeLayout)findViewById(R.id.bodyLayout);
		// Same rule for the body area: close the menu and let the touch pass on.
		bodyLayout.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {	        
	            if(menuList.getVisibility() == View.VISIBLE){
	            	menuList.setVisibility(View.GONE);
	            }
	            return false;
	        }
		});
		
		/* Advance Layout */
		advancelayout = (RelativeLayout) findViewById(R.id.advancelayout);
		
		/*	List	*/
		menuList = (ListView) findViewById(R.id.menuList);
		// Zero divider height removes the gaps between menu rows.
		menuList.setDividerHeight(dpToPx(0));
		// listView needs both loginResponse, parsed above, and menuList, bound just before.
		listView();
		
		/*	Select Layout	*/
		selectLayout = (RelativeLayout)findViewById(R.id.selectLayout);
		
		menuOption = (ImageView)findViewById(R.id.menuOption);
		// The menu icon is the only control that opens menuList; every other branch only closes
		// it.
		menuOption.setOnClickListener(this);
		
		notification = (ImageView)findViewById(R.id.notification);
		notification.setOnClickListener(this);
		
		smsBalance = (TextView)findViewById(R.id.smsBalance);
		// Shows the balance text exactly as passed in.
		smsBalance.setText(smsCount);
		
		/*	Date/Time	*/
		dateTime = (TextView)findViewById(R.id.dateTime);
		// Both date labels open DateTimePickerDialog seeded with their last picked parts: the
		// start date uses request 15 and the end date request 16.
		dateTime.setOnClickListener(this);
		endDateTime = (TextView) findViewById(R.id.endDateTime);
		endDateTime.setOnClickListener(this);
		
		/*	Template Type	*/
		templateTypeSelect = (TextView)findViewById(R.id.templateTypeSelect);
		// Opens SelectTemplateType with request 56. Its answer sets the template type text, which
		// setValues maps to 1, 2 or 3.
		templateTypeSelect.setOnClickListener(this);
		
		finishBtn = (TextView)findViewById(R.id.finishBtn);
		// Starts the finish flow: validation, then the LX prompt or runProcess.
		finishBtn.setOnClickListener(this);
		
		imageOption = (ImageView)findViewById(R.id.imageOption);
		// imageOption, leadOption and textOption act as the three message-mode radios. Each sets
		// maxLength to its own limit and clears the text.
		imageOption.setOnClickListener(this);
		
		leadOption = (ImageView)findViewById(R.id.leadOption);
		leadOption.setOnClickListener(this);
		
		textOption = (ImageView)findViewById(R.id.textOption);
		textOption.setOnClickListener(this);
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		/*	Text Limit	*/
		textLimit = (TextView) findViewById(R.id.textLimit);
		
		/*	Announcement Text	*/
		announcementName = (EditText)findViewById(R.id.announcementName);	
		announcementNameLanguage = (EditText)findViewById(R.id.announcementNameLanguage);
		// Each field has two boxes: announcementName and announcementText take English, and the
		// Language pair takes any other language. The language choice decides which pair is
		// visible and which one runProcess and setValues read.
		announcementText = (EditText)findViewById(R.id.announcementText);
		announcementTextLanguage = (EditText) findViewById(R.id.announcementTextLanguage);
		
		/*	Text Change Listener	*/
		announcementText.addTextChangedListener(new TextWatcher(){

			// Nothing is needed before a change; all the work happens in onTextChanged.
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				int lengthTemp = 0;
				
				// This is the untrimmed length, so leading and trailing spaces count here, while
				// runProcess trims before its check.
				int textLength = announcementText.getText().toString().length();
				
				// Lower-casing makes tag matching case-insensitive, so "#CName" counts the same as
				// "#cname".
				String inputData = (announcementText.getText().toString().toLowerCase());							
				int refercount = 0;
				int feedbackCount = 0;
				int cnameCount = 0;
				int bnameCount = 0;
				
				/*	Feedback Counting	*/
				if(inputData.contains("#feedback")) {
					
					// split drops trailing empty pieces. Example: "hi #feedback bye" splits into
					// two pieces, giving 1. "hi #feedback" ends with the tag, so the empty tail is
					// dropped, length-1 is 0, and the next line raises it to 1.
					feedbackCount = inputData.split("#feedback").length-1;
					// contains() already found at least one occurrence, so a zero count is raised
					// to 1.
					feedbackCount = feedbackCount > 0 ? feedbackCount : 1;
					// Each #feedback adds 37 characters.
					feedbackCount = feedbackCount * 37;
				}
												
				/*	Refer Counting	*/
				if(inputData.contains("#refer")){
					
					// #refer is counted the same way and adds 14 per occurrence.
					refercount = inputData.split("#refer").length-1;
					refercount = refercount > 0 ? refercount : 1;
					refercount = refercount * 14;
				}
				
				/*	CName Counting	*/
				if(inputData.contains("#cname")) {
					// #cname is counted the same way and adds 4 per occurrence.
					cnameCount = inputData.split("#cname").length-1;
					cnameCount = cnameCount>0 ? cnameCount : 1;
					cnameCount = cnameCount * 4;
				}
				
				/*	bname counting	*/
				if(inputData.contains("#bname")){
					// #bname is counted the same way and adds 9 per occurrence.
					bnameCount = inputData.split("#bname").length-1;
					bnameCount = bnameCount>0 ? bnameCount : 1;
					bnameCount = bnameCount*9;
				}
				
				// Example at maxLength 305: "Hi #cname #bname" is 16 characters and its tags add 4
				// + 9 = 13. The filter then allows 292 characters, and the counter shows 305 - (16
				// + 13) = 276 left.
				int tagCount = feedbackCount+refercount + cnameCount + bnameCount;
				lengthTemp = maxLength - tagCount;
				// Replaces any earlier filter, including the ones set by the mode and whitelist
				// handlers, so the cap follows the current tag count. setFilters affects later
				// edits only; text already present is not cut.
				announcementText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(lengthTemp)});
				
				// The counter never goes negative: at or past the limit it reads 0.
				if(maxLength-(textLength+tagCount) <= 0)
					textLimit.setText("0 characters left.");	
				else
					textLimit.setText((maxLength-(textLength+tagCount))+" characters left.");
				
				Log.e("Count","Max = "+maxLength+" Length = "+(textLength+tagCount)+" Count = "+tagCount);
			}

			public void afterTextChanged(Editable s) { }
		
		});
		
		/*	Text Change Listener	*/
		announcementTextLanguage.addTextChangedListener(new TextWatcher(){

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
								
				int lengthTemp = 0;
				int refercount = 0;
				int bnameCount = 0;
				int cnameCount = 0;
				int feedbackCount = 0;
				
				// Untrimmed length, as in the English watcher.
				int textLength = announcementTextLanguage.getText().toString().length();
				
				String inputData = (announcementTextLanguage.getText().toString().toLowerCase());

				/*	Feedback Counting	*/
				if(inputData.contains("#feedback")) {
					feedbackCount = inputData.split("#feedback").length-1;
					feedbackCount = feedbackCount > 0 ? feedbackCount : 1;
					feedbackCount = feedbackCount * 37;
				}

				//	Refer Counting
				if(inputData.contains("#refer")){
					refercount = inputData.split("#refer").length-1;

					refercount = refercount > 0 ? refercount : 1;
					refercount = refercount * 14;
				}

				/*	CName Counting	*/
				if(inputData.contains("#cname")) {
					cnameCount = inputData.split("#cname").length-1;
					cnameCount = cnameCount>0 ? cnameCount : 1;
					cnameCount = cnameCount * 4;
				}

				/*	bname counting	*/
				if(inputData.contains("#bname")){
					bnameCount = inputData.split("#bname").length-1;
					bnameCount = bnameCount>0 ? bnameCount : 1;
					bnameCount = bnameCount * 9;
				}

				// Tag extras for the language box, with the same per-tag costs as the English box.
				int countTemp = feedbackCount + refercount + bnameCount + cnameCount;
				lengthTemp = maxLength - countTemp;
				// Caps the language box at maxLength minus its tag extras.
				announcementTextLanguage.setFilters(new InputFilter[] {new InputFilter.LengthFilter(lengthTemp)});
				
				// Same floor of 0 for the shared counter.
				if(maxLength-(textLength + countTemp) <= 0)
					textLimit.setText("0 characters left.");	
				else
					textLimit.setText((maxLength-(textLength + countTemp)) + " characters left.");	
				
			}

			public void afterTextChanged(Editable s) { }
			
		
		});
		
		/*	Expand / Collapse	*/
		expandLayout = (RelativeLayout) findViewById(R.id.expandLayout);
		collapseLayout = (RelativeLayout)findViewById(R.id.collapseLayout);
		// Each tap on collapseLayout shows or hides expandLayout and swaps the arrow image.
		collapseLayout.setOnClickListener(this);
		
		/*	Image Button	*/
		custImage = (ImageView)findViewById(R.id.custImage);
		prosImage = (ImageView)findViewById(R.id.prosImage);
		generateImage = (ImageView) findViewById(R.id.generateImage);
		// generateImage toggles coupon generation and the coupon options section.
		generateImage.setOnClickListener(this);
		onlyAppImage = (ImageView)findViewById(R.id.onlyAppImage);
		onlyAppImage.setOnClickListener(this);
		onlyWhitelistImage = (ImageView)findViewById(R.id.onlyWhitelistImage);
		onlyWhitelistImage.setOnClickListener(this);
		onlyWhitelistCustImage = (ImageView)findViewById(R.id.onlyWhitelistCustImage);
		onlyWhitelistCustImage.setOnClickListener(this);
		
		/*	Type Select	*/
		typeSelect = (TextView) findViewById(R.id.typeSelect);
		typeSelect.setOnClickListener(this);
		// Starts on the first discount type, so typeSelect has text from the outset. setValues
		// sends a discount only when this text and the value are both non-empty.
		typeSelect.setText(ApplicationConstant.INSTANCE.DISCOUNT_TYPE[0]);
		
		// The discount value is typed here as free text and parsed as a double later.
		valueSelect = (EditText)findViewById(R.id.valueSelect);
		
		/*	Select products	*/
		selectProd  = (TextView)findViewById(R.id.selectProd);
		selectProd.setOnClickListener(this);
		prodSelected = (TextView)findViewById(R.id.prodSelected);
		// prodSelected and prodSelectedCat reopen SelectProducts with the current selection, using
		// requests 52 and 54.
		prodSelected.setOnClickListener(this);
		
		/*	Select categories & products	*/
		selectCatProd = (TextView)findViewById(R.id.selectCatProd);
		// selectProd and selectCatProd open SelectExcludeInclude with requests 53 and 55, and the
		// reply may go on to open the product picker.
		selectCatProd.setOnClickListener(this);
		prodSelectedCat = (TextView)findViewById(R.id.prodSelectedCat);
		prodSelectedCat.setOnClickListener(this);
		
		/*	EditTexts	*/
		billingValue = (EditText)findViewById(R.id.billingValue);
		// Minimum billing, sent only when coupons are on and the box has text.
		promotionSenderId  = (EditText)findViewById(R.id.promotionSenderId);
		// Finish requires at least 19 characters here after trimming.
		templateId  = (EditText)findViewById(R.id.templateId);
		
		allImage = (ImageView)findViewById(R.id.allImage);
		
		repeatImage = (ImageView)findViewById(R.id.repeatImage);
		
		recipientImage = (ImageView)findViewById(R.id.recipientImage);
		
		generatelayout = (RelativeLayout)findViewById(R.id.generatelayout);
		repeatLayout = (RelativeLayout)findViewById(R.id.repeatLayout);
		
		/*	No of Visit	*/
		noOfVisit = (TextView) findViewById(R.id.noOfVisit);
		// Both comparison labels open SelectVisitandTotalSale with request 99. The reply comes
		// back with result code 99 and a "type" extra naming which label to set.
		noOfVisit.setOnClickListener(this);
		edit_visit = (EditText)findViewById(R.id.edit_visit);
		
		totalSaleamount = (TextView)findViewById(R.id.totalSaleamount);
		totalSaleamount.setOnClickListener(this);
		edit_totalSale = (EditText)findViewById(R.id.edit_totalSale);
		
		// Both comparisons start on the first SelectVisit entry. setValues sends "3" for any label
		// other than "equal to(=)" or "less than(<)".
		noOfVisit.setText(ApplicationConstant.SelectVisit[0]);
		totalSaleamount.setText(ApplicationConstant.SelectVisit[0]);
		
		allLayout = (RelativeLayout)findViewById(R.id.allLayout);
		// The three recipient radios only set customerFlag and the radio images; no request is
		// sent until finish or further.
		allLayout.setOnClickListener(this);
		
		
		custLayout = (RelativeLayout)findViewById(R.id.custLayout);
		custLayout.setOnClickListener(this);
		
		prosLayout = (RelativeLayout)findViewById(R.id.prosLayout);
		prosLayout.setOnClickListener(this);
		
		repeatSelectlayout = (RelativeLayout)findViewById(R.id.repeatSelectlayout);
		// Toggles repeatFlag and shows or hides the whole repeat section.
		repeatSelectlayout.setOnClickListener(this);
		
		repeatOptoins = (RelativeLayout)findViewById(R.id.repeatOptoins);
		repeatOptoins.setOnClickListener(this);
		
		sendTime = (RelativeLayout)findViewById(R.id.sendTime);
		sendTime.setOnClickListener(this);
		
		recipientSelectlayout = (RelativeLayout)findViewById(R.id.recipientSelectlayout);
		// Toggles recipientFlag, which is sent only while the repeat section is shown.
		recipientSelectlayout.setOnClickListener(this);
		
		collapseExpand = (ImageView)findViewById(R.id.collapseExpand);
		
		/* Gender */
		genderSelect = (TextView) findViewById(R.id.genderSelect);
		// Opens GenderView with request 5.
		genderSelect.setOnClickListener(this);
		
		/* Contact Source	*/
		sourceSelect = (TextView) findViewById(R.id.sourceSelect);
		// Opens SelectSource, whose reply arrives with result code 18.
		sourceSelect.setOnClickListener(this);
		
		/*	Flex Fields	*/
		flex1 = (TextView) findViewById(R.id.flex1);
		flex2 = (TextView) findViewById(R.id.flex2);
		flex3 = (TextView) findViewById(R.id.flex3);
		flex4 = (TextView) findViewById(R.id.flex4);
		flex5 = (TextView) findViewById(R.id.flex5);
		flex6 = (TextView) findViewById(R.id.flex6);
		
		// Shows only the flex fields this business has. Each entry's flex_pos picks which of the
		// six slots becomes visible, clickable and labelled, and positions outside 1 to 6 are
		// skipped.
		if(loginResponse.getFlex_fields()!= null && loginResponse.getFlex_fields().size()>0){
			
			int flexFieldSize = loginResponse.getFlex_fields().size();
			
			/* Flex Fields */
			for(int i=0;i<flexFieldSize;i++){
							
				// Several entries with the same position would all write to the same slot, so the
				// last one's name becomes the hint.
				switch (((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_pos()) {
				
				case 1:
					flex1Layout.setVisibility(View.VISIBLE);
					flex1.setOnClickListener(this);
					String value = ((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_name();
					// Capitalises only names with non-blank text, so "size" becomes "Size". Blank
					// names skip substring and are used as they are.
					if(value.trim().length()>0)
						value = value.substring(0, 1).toUpperCase() + value.substring(1);
					flex1.setHint(value);
					break;
				
				case 2:
					flex2Layout.setVisibility(View.VISIBLE);
					flex2.setOnClickListener(this);
					String value2 = ((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_name();
					if(value2.trim().length()>0)
						value2 = value2.substring(0, 1).toUpperCase() + value2.substring(1);
					flex2.setHint(value2);
					break;
				
				case 3:
					flex3Layout.setVisibility(View.VISIBLE);
					flex3.setOnClickListener(this);
					String value3 = ((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_name();
					if(value3.trim().length()>0)
						value3 = value3.substring(0, 1).toUpperCase() + value3.substring(1);
					flex3.setHint(value3);
					break;
				
				case 4:
					flex4Layout.setVisibility(View.VISIBLE);
					flex4.setOnClickListener(this);
					String value4 = ((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_name();
					if(value4.trim().length()>0)
						value4 = value4.substring(0, 1).toUpperCase() + value4.substring(1);
					flex4.setHint(value4);
					break;
				
				case 5:
					flex5Layout.setVisibility(View.VISIBLE);
					flex5.setOnClickListener(this);
					String value5 = ((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_name();
					if(value5.trim().length()>0)
						value5 = value5.substring(0, 1).toUpperCase() + value5.substring(1);
					flex5.setHint(value5);
					break;
				
				case 6:
					flex6Layout.setVisibility(View.VISIBLE);
					flex6.setOnClickListener(this);
					String value6 = ((FlexFields) loginResponse.getFlex_fields().get(i)).getFlex_name();
					if(value6.trim().length()>0)
						value6 = value6.substring(0, 1).toUpperCase() + value6.substring(1);
					
					flex6.setHint(value6);
					break;

				default:
					break;
				}
			}
		}
		
		/*	Repeat Event	*/
		repeatEvent = (TextView)findViewById(R.id.repeatEvent);
		// Opens SelectEvent, whose reply arrives with result code 17.
		repeatEvent.setOnClickListener(this);
		
		/*	Days & Date	*/
		repeatDay = (TextView)findViewById(R.id.repeatDay);
		// repeatDay opens the weekday picker, and repeatDate opens the date picker with request
		// 20.
		repeatDay.setOnClickListener(this);
		repeatDate = (TextView)findViewById(R.id.repeatDate);
		repeatDate.setOnClickListener(this);
		
		/*	Send Time Hour & Minute	*/
		sendTimeHour = (TextView)findViewById(R.id.sendTimeHour);
		// The hour and minute labels open their pickers. The replies arrive with result codes 14
		// and 15.
		sendTimeHour.setOnClickListener(this);
		sendTimeMinute = (TextView)findViewById(R.id.sendTimeMinute);
		sendTimeMinute.setOnClickListener(this);
		
		further = (TextView)findViewById(R.id.further);
		// further fetches matching customers so the user can pick recipients by hand.
		further.setOnClickListener(this);
		
		// Non-null only when the activity is being recreated. It restores the values saved in
		// onSaveInstanceState under the same keys. Fields not listed here, such as the end date
		// format and most flags, start again at their declared values.
		if(savedInstanceState != null){
			
			// maxLength carries the message mode, so restoring it keeps the text, image or lead
			// limit.
			maxLength =  savedInstanceState.getInt("maxLength");
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
			fileName = savedInstanceState.getString("fileName");
			// The picked recipient list is stored under the "customerIds" key. A missing entry
			// gives null, the same as no selection.
			selectedCustomers = (ArrayList)savedInstanceState.getSerializable("customerIds");
			// Only the start date format and date parts come back; the repeat and end formats are
			// not restored.
			dateTimeSelectedFormat =  savedInstanceState.getString("dateTimeSelectedFormat");
			yearStart = savedInstanceState.getInt("yearStart");
			monthStart = savedInstanceState.getInt("monthStart");
			dayStart = savedInstanceState.getInt("dayStart");
			yearRepeat = savedInstanceState.getInt("yearRepeat");
			monthRepeat = savedInstanceState.getInt("monthRepeat");
			dayRepeat = savedInstanceState.getInt("dayRepeat");
			yearEnd = savedInstanceState.getInt("yearEnd");
			monthEnd = savedInstanceState.getInt("monthEnd");
			dayEnd = savedInstanceState.getInt("dayEnd");
			// sourceVal comes back so a restored source label still sends its code.
			sourceVal = savedInstanceState.getString("sourceVal");
			exccludeType = savedInstanceState.getInt("exccludeType");
			selectedItemsArr = savedInstanceState.getString("selectedItemsArr");
			// leadFlag is restored separately from maxLength, and the two together describe lead
			// mode.
			leadFlag = savedInstanceState.getBoolean("leadFlag");
		}
		
		// Images are kept in a dot-named folder at the root of external storage.
		storagePath = new File(Environment.getExternalStorageDirectory(), ".EltedexWhitelistImages");
		
		// Checks for the .nomedia marker rather than the folder itself. Creating the folder and an
		// empty .nomedia file tells the media scanner to skip these images, so they stay out of
		// the gallery.
		if(!new File(Environment.getExternalStorageDirectory().toString()+"/.EltedexWhitelistImages/.nomedia").exists()) {
			storagePath = new File(Environment.getExternalStorageDirectory(), ".EltedexWhitelistImages");
			storagePath.mkdirs();
			File noMedia = new File(storagePath, ".nomedia");
			try {
				// A failure here is only logged; the later image writes use the same folder either
				// way.
				noMedia.createNewFile();
			} catch (IOException e) {
				Log.e("File Create","Exception = "+e.toString());
			}
		}
		
		// Screen size is captured once here and reused as the decode target for photos.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		// Keeps the soft keyboard hidden when the screen opens, even though the form has text
		// boxes.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		/* User Info */
		userInfo = new HashMap<String, String>();
		SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		// A missing businessName preference becomes the text "null", because "" + null
		// concatenates the word null.
		userInfo.put("Busines Name", ""+pref.getString("businessName", null));
		userInfo.put("BusinessId", ""+businessId);
		userInfo.put("Executive_Id", ""+executiveId);
		userInfo.put("Business_Name", ""+loginResponse.getBusiness_name());
		
		// Logs the screen visit with these parameters; the same map is sent with the finish event.
		FlurryAgent.logEvent("Announcement screen",userInfo);
	}

	/**
	 * Picks the menu array from three facts in loginResponse: whether showPOS is "y", whether
	 * check_fb_pkg is "Y", and the executive role, where 521 and 511 each get their own arrays.
	 * The chosen array is written into ApplicationConstant.INSTANCE.MENUARRAY, copied into
	 * ListValues rows for the adapter, and item taps are wired to their actions.
	 */
	public void listView() {
		final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
		// Used only when the extra did not parse. The copy is read from the "is_pos" preference,
		// and if that is also absent loginResponse stays null.
		if (loginResponse == null) {
			SharedPreferences prfs = getSharedPreferences("EltedexBuzPrefs",
					Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = prfs.getString("is_pos", null);
			loginResponse = gson.fromJson(json, LoginResponse.class);
		}
		// With a matching FB flag, role 521 gets the same array with or without POS: SALESARRAY
		// whenever check_fb_pkg is "Y", and NOFBSALESARRAY otherwise.
		if (loginResponse.getShowPOS() != null
				&& loginResponse.getShowPOS().equalsIgnoreCase("y")) {
			// equalsIgnoreCase lets "y" and "Y" both count for either flag.
			if (loginResponse.getCheck_fb_pkg() != null
					&& loginResponse.getCheck_fb_pkg().equalsIgnoreCase("Y")) {
				if (loginResponse.getExecutive_role() == 521) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.SALESARRAY;
				} else if (loginResponse.getExecutive_role() == 511) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.USERSPOSARRAY;
				} else {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.fbPOSARRAY;
				}
			} else {
				if (loginResponse.getExecutive_role() == 521) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.NOFBSALESARRAY;
				} else if (loginResponse.getExecutive_role() == 511) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.NOFBUSERSPOSARRAY;
				} else {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.NOFBARRAY;
				}
			}
		} else {
			if (loginResponse.getCheck_fb_pkg() != null
					&& loginResponse.getCheck_fb_pkg().equalsIgnoreCase("Y")) {
				if (loginResponse.getExecutive_role() == 521) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.SALESARRAY;
				} else if (loginResponse.getExecutive_role() == 511) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.USERSARRAY;
				} else {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.fbARRAY;
				}
			} else {
				if (loginResponse.getExecutive_role() == 521) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.NOFBSALESARRAY;
				} else if (loginResponse.getExecutive_role() == 511) {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.NOFBUSERSARRAY;
				} else {
					ApplicationConstant.INSTANCE.MENUARRAY = ApplicationConstant.INSTANCE.NONFBPOSARRAY;
				}
			}
		}
		// One row per array entry, in array order. The row text is what the click handler below
		// compares against.
		for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
			final ListValues list = new ListValues();
			list.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
			listValues.add(list);
		}

		// A new adapter replaces any earlier one each time this method runs.
		aAdpt = new OptionAdapter(this, listValues);

		menuList.setAdapter(aAdpt);

		// Every menu action needs a network connection. Without one, only the message appears and
		// the menu stays open.
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (UtilMethods.INSTANCE
						.isNetworkAvailable(CreateAnnouncementScreen.this)) {
					menuList.setVisibility(View.GONE);
					// Items are matched by their label, ignoring case. A label with no branch here
					// only closes the menu.
					if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Commerce")) {
						new processMembership().execute("");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Payments")) {
						// Payments loads only when the login data reports at least one payment;
						// zero shows a message instead.
						if (loginResponse.getTotalPayments() > 0)
							new processPayments().execute("");
						else {
							showDialog("No payment history available");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Requests")) {
						// processRequests reads two parameters: "no" is sent as the today flag,
						// and "all" is passed on as the request type.
						new processRequests().execute("no", "all");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("WebPlus")) {
						// WebPlus fetches the web page details for this business.
						new processnewWebPage().execute("");
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("FB Page")) {
						// Needs a non-blank FB link before the page details are fetched.
						if (loginResponse.getFbLink() != null
								&& loginResponse.getFbLink().trim().length() > 0)
							new processFbdetail().execute();
						else {
							showDialog("FB page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("E-Page")) {
						// E-Page opens the stored link in whichever app handles ACTION_VIEW for
						// it, with no server call.
						if (loginResponse.getePageLink() != null
								&& loginResponse.getePageLink().trim().length() > 0) {
							Intent intent1 = new Intent(Intent.ACTION_VIEW);
							intent1.setData(Uri.parse(loginResponse
									.getePageLink()));
							startActivity(intent1);
						} else {
							showDialog("E page has not been created for your business");
						}
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Tutorial")) {
						// Tutorial and Add Product open their screens directly, with no extras.
						Intent thisIntent = new Intent(
								CreateAnnouncementScreen.this,
								GiflistActivity.class);
						startActivity(thisIntent);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("My Account")) {

						Intent thisIntent = new Intent(
								CreateAnnouncementScreen.this,
								com.eltedex.bzn.myaccount.ui.MyAccount.class);

						// MyAccount gets the raw login JSON under "response".
						thisIntent.putExtra("response", strloginResponse);

						startActivity(thisIntent);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Add Product")) {

						Intent thisIntent = new Intent(
								CreateAnnouncementScreen.this,
								com.eltedex.bzn.registration.ui.AddItem_Popup.class);

						startActivity(thisIntent);
					} else if (listValues.get(position).getMenuValue()
							.equalsIgnoreCase("Invoices")) {
						// Invoices loads the invoice list with no date limits.
						new processInvoices().execute("");
					}
				} else {
					// Shown for every item while there is no connection.
					showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
				}
			}
		});

	}

	@Override
	protected void onStart() {
		// Starts the Flurry session for this screen. onStop ends it, so each visible period is one
		// session.
		super.onStart();
		FlurryAgent.onStartSession(CreateAnnouncementScreen.this,
				"YOUR_FLURRY_API_KEY");
		// Records one page view for each start.
		FlurryAgent.onPageView();
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the session opened in onStart.
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Saves the values onCreate reads back when savedInstanceState is non-null, so the keys
		// here and there must match.
		savedInstanceState.putInt("maxLength", maxLength);
		savedInstanceState.putString("fileName", fileName);
		// The picked Customers list is Serializable, so it goes into the bundle under
		// "customerIds".
		savedInstanceState.putSerializable("customerIds", selectedCustomers);
		savedInstanceState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
		savedInstanceState.putString("dateTimeSelectedFormat",
				dateTimeSelectedFormat);
		savedInstanceState.putInt("yearStart", yearStart);
		savedInstanceState.putInt("dayStart", dayStart);
		savedInstanceState.putInt("monthStart", monthStart);
		savedInstanceState.putInt("yearRepeat", yearRepeat);
		savedInstanceState.putInt("monthRepeat", monthRepeat);
		savedInstanceState.putInt("dayRepeat", dayRepeat);
		savedInstanceState.putInt("yearEnd", yearEnd);
		savedInstanceState.putInt("monthEnd", monthEnd);
		savedInstanceState.putInt("dayEnd", dayEnd);
		savedInstanceState.putString("sourceVal", sourceVal);
		savedInstanceState.putString("selectedItemsArr", selectedItemsArr);
		savedInstanceState.putInt("exccludeType", exccludeType);
		savedInstanceState.putBoolean("leadFlag", leadFlag);
		// Called after the puts; the base class then adds the views' own saved state to the same
		// bundle.
		super.onSaveInstanceState(savedInstanceState);

	}

	// Ignored while a background task runs; otherwise closes the menu first
	@Override
	public void onBackPressed() {
		if (!checkThread) {
			if (menuList.getVisibility() == View.VISIBLE) {
				menuList.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
	}

    /**
     * Dispatches on the tapped view by identity. Pickers are started with startActivityForResult
     * and answer in onActivityResult. Some use a fixed request code, while the hour, minute,
     * event, day and source pickers use the view's id and are recognised by their result code
     * instead. Most branches first close menuList.
     */
    @Override
    public void onClick(View v)
    {
        // Only the "type" extra tells the shared picker which comparison is being set.
        if (v == noOfVisit) {
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectVisitandTotalSale.class);
            intent.putExtra("type", "noOfVisit");
            startActivityForResult(intent, 99);
        }
        if (v == totalSaleamount) {
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectVisitandTotalSale.class);
            intent.putExtra("type", "totalSaleamount");
            startActivityForResult(intent, 99);
        }
        // Passes the current product list as "selectedItems". A reply with result 52 replaces
        // selectedItemsArr and the item count.
        if (v == prodSelected) {
            Intent intent = new Intent(CreateAnnouncementScreen.this, SelectProducts.class);
            intent.putExtra("selectedItems", selectedItemsArr);
            startActivityForResult(intent, 52);
        }
        // Chooses include, exclude or all for products. A changed non-zero choice then opens the
        // product picker by itself.
        if (v == selectProd) {
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectExcludeInclude.class);
            startActivityForResult(intent, 53);
        }
        // Same for the item list behind selectCatProd. Its reply comes back under request 54 with
        // result 52.
        if (v == prodSelectedCat) {
            Intent intent = new Intent(CreateAnnouncementScreen.this, SelectProducts.class);
            intent.putExtra("selectedItems", selectedItemsCatArr);
            startActivityForResult(intent, 54);
        }
        // Include/exclude choice for that item list, with request 55.
        if (v == selectCatProd) {
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectExcludeInclude.class);
            startActivityForResult(intent, 55);
        }
        // The template type is required at finish.
        if (v == templateTypeSelect) {
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectTemplateType.class);
            startActivityForResult(intent, 56);
        }
        // The discount type reply comes back with result code 51 and an "event" index into
        // DISCOUNT_TYPE.
        if (v == typeSelect) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectDiscountType.class);
            startActivityForResult(intent, 51);

            // Making the label focusable in touch mode and requesting focus moves focus onto it,
            // away from the text boxes; the other pickers below do the same.
            typeSelect.setFocusable(true);
            typeSelect.setFocusableInTouchMode(true);
            typeSelect.requestFocus();

        }
        // Toggles the menu open or closed.
        if (v == menuOption) {
            if (menuList.getVisibility() == View.VISIBLE) {
                menuList.setVisibility(View.GONE);
            } else {
                menuList.setVisibility(View.VISIBLE);
            }
        }

        if (v == samplecoupans) {
            // Clearing the language forces a fresh choice on each tap. With more than one
            // language, finish refuses until SelectLanguage, opened with request 24, returns one.
            languagesOpted = null;
            // More than one language means the user must choose.
            if (loginResponse.getLanguages() != null && loginResponse.getLanguages().size() > 1) {
                Intent i = new Intent(this, SelectLanguage.class);
                startActivityForResult(i, 24);
            } else {
                // With one language or none, the sample list is fetched right away and the request
                // carries no language.
                new processSamplecoupons().execute("");
            }
        }

        // Notifications close the menu and load with no further checks.
        if (v == notification) {
            menuList.setVisibility(View.GONE);
            new processNotifications().execute("");
        }

        if (v == back) {
            // Same path as the hardware back key, so it follows the same checkThread and menu
            // rules.
            onBackPressed();
        }

        if (v == further) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // Before listing customers, the LX prompt appears when the business has the lead
            // network, LX is not yet covered, and the source is "All" or blank.
            if (leadNetworkStr != null && (leadNetworkStr.equalsIgnoreCase("Y"))
                    && !leadNetworkFlag && (sourceSelect.getText().toString().trim().equalsIgnoreCase("All") || sourceSelect.getText().toString().trim().length() == 0)) {
                // The fourth argument only needs to be non-null, so that Yes and No in the dialog
                // run processCustomer instead of the announcement path; its text is not read.
                showConfirmDialog("Please note, you can send only 1 campaign in a month on LX(Lead network leads) source. Do you want to include LX source in this campaign?", "Yes", "No", "receipeint");
            } else
                new processCustomer().execute("");

        }

        // The hour picker is started with the view's id as request code. Its reply is picked up by
        // result code 14 and stored in positionHour.
        if (v == sendTimeHour) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this, SelectHours.class);
            startActivityForResult(intent, v.getId());

            sendTimeHour.setFocusable(true);
            sendTimeHour.setFocusableInTouchMode(true);
            sendTimeHour.requestFocus();

        }

        // The minute reply comes back with result code 15 and is stored in positionMinute.
        if (v == sendTimeMinute) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectMinutes.class);
            startActivityForResult(intent, v.getId());

            sendTimeMinute.setFocusable(true);
            sendTimeMinute.setFocusableInTouchMode(true);
            sendTimeMinute.requestFocus();

        }

        if (v == allLayout) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // "ALL" here is also the field's starting value.
            customerFlag = "ALL";
            allImage.setImageResource(R.drawable.radio_check_orange);
            custImage.setImageResource(R.drawable.radio_uncheck);
            prosImage.setImageResource(R.drawable.radio_uncheck);

            allImage.setFocusable(true);
            allImage.setFocusableInTouchMode(true);
            allImage.requestFocus();

        }
        if (v == custLayout) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            customerFlag = "CUSTOMER";
            allImage.setImageResource(R.drawable.radio_uncheck);
            prosImage.setImageResource(R.drawable.radio_uncheck);
            custImage.setImageResource(R.drawable.radio_check_orange);

            custImage.setFocusable(true);
            custImage.setFocusableInTouchMode(true);
            custImage.requestFocus();

        }
        if (v == prosLayout) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            customerFlag = "PROSPECT";
            allImage.setImageResource(R.drawable.radio_uncheck);
            custImage.setImageResource(R.drawable.radio_uncheck);
            prosImage.setImageResource(R.drawable.radio_check_orange);

            prosImage.setFocusable(true);
            prosImage.setFocusableInTouchMode(true);
            prosImage.requestFocus();

        }
        // Shows or hides the coupon section along with the flag.
        if (v == generateImage) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // Turning this off hides the coupon section but keeps what was typed there. setValues
            // ignores those fields while generateFlag is false.
            if (generateFlag) {
                generateFlag = false;
                generateImage.setImageResource(R.drawable.unchecked);
                advancelayout.setVisibility(View.GONE);
            } else {
                generateFlag = true;
                generateImage.setImageResource(R.drawable.checked);
                advancelayout.setVisibility(View.VISIBLE);
            }

            generateImage.setFocusable(true);
            generateImage.setFocusableInTouchMode(true);
            generateImage.requestFocus();

        }

        // The app-only flag is sent only when true.
        if (v == onlyAppImage) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            if (onlyAppFlag) {
                onlyAppFlag = false;
                onlyAppImage.setImageResource(R.drawable.unchecked);
            } else {
                onlyAppFlag = true;
                onlyAppImage.setImageResource(R.drawable.checked);
            }

            onlyAppImage.setFocusable(true);
            onlyAppImage.setFocusableInTouchMode(true);
            onlyAppImage.requestFocus();

        }

        if (v == onlyWhitelistImage) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // Whitelisting moves maxLength by 41 from whatever mode is active and clears the text.
            // Example in lead mode: 269 becomes 228 when switched on and returns to 269 when
            // switched off.
            if (onlyWhitelistFlag) {
                onlyWhitelistFlag = false;
                onlyWhitelistImage.setImageResource(R.drawable.unchecked);
                maxLength = maxLength + 41;
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(maxLength);
                announcementText.setFilters(filters);

                // setText("") runs the watcher with empty text, so its filter and counter already
                // match the new maxLength before the next line writes the same count.
                announcementText.setText("");
                textLimit.setText(maxLength + " characters left.");
            } else {
                onlyWhitelistFlag = true;
                onlyWhitelistImage.setImageResource(R.drawable.checked);

                // Taking 41 off image mode's 278 gives 237, which the mode handlers' tests treat
                // like any value up to 265.
                maxLength = maxLength - 41;
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(maxLength);
                announcementText.setFilters(filters);
                announcementText.setText("");
                textLimit.setText(maxLength + " characters left.");
            }

            onlyWhitelistImage.setFocusable(true);
            onlyWhitelistImage.setFocusableInTouchMode(true);
            onlyWhitelistImage.requestFocus();

        }

        // Whitelisted-customers filter toggle; it does not change maxLength.
        if (v == onlyWhitelistCustImage) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            if (onlyWhitelistCustFlag) {
                onlyWhitelistCustFlag = false;
                onlyWhitelistCustImage.setImageResource(R.drawable.unchecked);
            } else {
                onlyWhitelistCustFlag = true;
                onlyWhitelistCustImage.setImageResource(R.drawable.checked);
            }

            onlyWhitelistCustImage.setFocusable(true);
            onlyWhitelistCustImage.setFocusableInTouchMode(true);
            onlyWhitelistCustImage.requestFocus();

        }

        if (v == repeatSelectlayout) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // Turning repeat off hides every repeat control.
            if (repeatFlag) {
                repeatFlag = false;
                repeatImage.setImageResource(R.drawable.unchecked);
                repeatLayout.setVisibility(View.GONE);

                repeatDayLayout.setVisibility(View.GONE);
                repeatDateLayout.setVisibility(View.GONE);
                repeatDate.setVisibility(View.GONE);

                sendTime.setVisibility(View.GONE);
            } else {

                // Turning repeat on clears the event, hour and minute labels, so an event must be
                // picked before the day or date controls appear. positionHour and positionMinute
                // keep their earlier values.
                repeatFlag = true;
                repeatImage.setImageResource(R.drawable.checked);
                repeatLayout.setVisibility(View.VISIBLE);

                repeatEvent.setText("");
                sendTimeHour.setText("");
                sendTimeMinute.setText("");

                repeatDateLayout.setVisibility(View.GONE);
                repeatDayLayout.setVisibility(View.GONE);
                repeatDate.setVisibility(View.GONE);

                sendTime.setVisibility(View.GONE);
            }
            repeatImage.setFocusable(true);
            repeatImage.setFocusableInTouchMode(true);
            repeatImage.requestFocus();

        }

        if (v == genderSelect) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // GenderView answers with the chosen row number as its result code.
            Intent in = new Intent(CreateAnnouncementScreen.this, GenderView.class);
            startActivityForResult(in, 5);

            genderSelect.setFocusable(true);
            genderSelect.setFocusableInTouchMode(true);
            genderSelect.requestFocus();

        }

        if (v == repeatEvent) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // The event reply comes back with result code 17 and an "event" index into EVENT.
            Intent intent = new Intent(CreateAnnouncementScreen.this, SelectEvent.class);
            startActivityForResult(intent, v.getId());

            repeatEvent.setFocusable(true);
            repeatEvent.setFocusableInTouchMode(true);
            repeatEvent.requestFocus();

        }

        if (v == recipientSelectlayout) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // Sent as onlynewuser only while the repeat section is visible.
            if (recipientFlag) {
                recipientFlag = false;
                recipientImage.setImageResource(R.drawable.unchecked);
            } else {
                recipientFlag = true;
                recipientImage.setImageResource(R.drawable.checked);

            }

            recipientImage.setFocusable(true);
            recipientImage.setFocusableInTouchMode(true);
            recipientImage.requestFocus();

        }

        // Opens the date picker seeded with the last repeat date parts. A reply with request 20
        // and result 4 is read as a repeat date.
        if (v == repeatDate) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    DateTimePickerDialog.class);
            intent.putExtra("yearStart", yearRepeat);
            intent.putExtra("monthStart", monthRepeat);
            intent.putExtra("dayStart", dayRepeat);
            intent.putExtra("minuteStart", minuteRepeat);
            intent.putExtra("secondStart", secondRepeat);
            intent.putExtra("hourStart", hourRepeat);
            startActivityForResult(intent, 20);
        }

        // Weekday picker. Result code 16 carries a "week" index into WEEK.
        if (v == repeatDay) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this, SelectWeek.class);
            startActivityForResult(intent, v.getId());

            repeatDay.setFocusable(true);
            repeatDay.setFocusableInTouchMode(true);
            repeatDay.requestFocus();

        }

        if (v == sourceSelect) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // Passes leadNetworkStr to SelectSource. The reply sets sourceVal and leadNetworkFlag.
            Intent intent = new Intent(CreateAnnouncementScreen.this, SelectSource.class);
            intent.putExtra("leadNetworkStr", leadNetworkStr);
            startActivityForResult(intent, v.getId());

            sourceSelect.setFocusable(true);
            sourceSelect.setFocusableInTouchMode(true);
            sourceSelect.requestFocus();

        }

        // Finds the first flex entry at position 1, and pos stays 0 if none matches. FlexView's
        // reply code n picks flexOptions[n-1], so code 1 means "Select".
        if (v == flex1) {
            int pos = 0;
            for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
                if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 1) {
                    pos = i;
                    break;
                }
            }

            Intent intent = new Intent(CreateAnnouncementScreen.this, FlexView.class);
            // One slot more than the options, because row 0 is "Select". Example: options Red and
            // Blue give ["Select", "Red", "Blue"], and reply code 3 chooses Blue.
            flexOptions = new String[loginResponse.getFlex_fields().get(pos).getFlex_values().size() + 1];
            for (int i = 0; i < flexOptions.length; i++) {
                if (i == 0) {
                    flexOptions[i] = "Select";
                } else
                    flexOptions[i] = loginResponse.getFlex_fields().get(pos).getFlex_values().get(i - 1).getOption();
            }

            intent.putExtra("options", flexOptions);
            // flexOptions is one shared field, so a reply is read against the list built by the
            // most recent flex tap.
            startActivityForResult(intent, 1);
        }

        // Same as flex1, for position 2 and request 2.
        if (v == flex2) {
            int pos = 0;
            for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
                if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 2) {
                    pos = i;
                    break;
                }
            }

            Intent intent = new Intent(CreateAnnouncementScreen.this, FlexView.class);
            flexOptions = new String[loginResponse.getFlex_fields().get(pos).getFlex_values()
                    .size() + 1];
            for (int i = 0; i < flexOptions.length; i++) {
                if (i == 0) {
                    flexOptions[i] = "Select";
                } else
                    flexOptions[i] = loginResponse.getFlex_fields().get(pos).getFlex_values().get(i - 1).getOption();
            }
            intent.putExtra("options", flexOptions);

            startActivityForResult(intent, 2);
        }

        // Same as flex1, for position 3 and request 3.
        if (v == flex3) {
            int pos = 0;
            for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
                if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 3) {
                    pos = i;
                    break;
                }
            }

            Intent intent = new Intent(CreateAnnouncementScreen.this, FlexView.class);
            flexOptions = new String[loginResponse.getFlex_fields().get(pos).getFlex_values()
                    .size() + 1];
            for (int i = 0; i < flexOptions.length; i++) {
                if (i == 0) {
                    flexOptions[i] = "Select";
                } else
                    flexOptions[i] = loginResponse.getFlex_fields().get(pos).getFlex_values().get(i - 1).getOption();
            }
            intent.putExtra("options", flexOptions);

            startActivityForResult(intent, 3);
        }

        // Same as flex1, for position 4 and request 4.
        if (v == flex4) {
            int pos = 0;
            for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
                if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 4) {
                    pos = i;
                    break;
                }
            }

            Intent intent = new Intent(CreateAnnouncementScreen.this, FlexView.class);
            flexOptions = new String[loginResponse.getFlex_fields().get(pos).getFlex_values()
                    .size() + 1];
            for (int i = 0; i < flexOptions.length; i++) {
                if (i == 0) {
                    flexOptions[i] = "Select";
                } else
                    flexOptions[i] = loginResponse.getFlex_fields().get(pos).getFlex_values().get(i - 1).getOption();
            }
            intent.putExtra("options", flexOptions);

            startActivityForResult(intent, 4);
        }

        // Same as flex1, for position 5, with request 115.
        if (v == flex5) {
            int pos = 0;
            for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
                if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 5) {
                    pos = i;
                    break;
                }
            }

            Intent intent = new Intent(CreateAnnouncementScreen.this, FlexView.class);
            flexOptions = new String[loginResponse.getFlex_fields().get(pos).getFlex_values()
                    .size() + 1];
            for (int i = 0; i < flexOptions.length; i++) {
                if (i == 0) {
                    flexOptions[i] = "Select";
                } else
                    flexOptions[i] = loginResponse.getFlex_fields().get(pos).getFlex_values().get(i - 1).getOption();
            }
            intent.putExtra("options", flexOptions);

            startActivityForResult(intent, 115);
        }

        // Same as flex1, for position 6, with request 116.
        if (v == flex6) {
            int pos = 0;
            for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
                if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 6) {
                    pos = i;
                    break;
                }
            }

            Intent intent = new Intent(CreateAnnouncementScreen.this, FlexView.class);
            flexOptions = new String[loginResponse.getFlex_fields().get(pos).getFlex_values()
                    .size() + 1];
            for (int i = 0; i < flexOptions.length; i++) {
                if (i == 0) {
                    flexOptions[i] = "Select";
                } else
                    flexOptions[i] = loginResponse.getFlex_fields().get(pos).getFlex_values().get(i - 1).getOption();
            }
            intent.putExtra("options", flexOptions);

            startActivityForResult(intent, 116);
        }

        // Image mode. It sets the limit, clears the text, then asks for permissions or opens the
        // photo source chooser.
        if (v == imageOption) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // True for 305, 269 and any value up to 265, so among the values the mode handlers set
            // it fails only at 278. A tap in plain image mode does nothing, while with
            // whitelisting on (237) it resets the text and reopens the chooser.
            if (maxLength == 305 || maxLength == 269 || maxLength <= 265) {

                leadFlag = false;
                imageOption.setImageResource(R.drawable.radio_check_orange);
                textOption.setImageResource(R.drawable.radio_uncheck);
                leadOption.setImageResource(R.drawable.radio_uncheck);
                // Image mode's limit is 278, or 237 with whitelisting.
                maxLength = 278;

                // Keeps the 41-character reduction while whitelisting is on.
                if (onlyWhitelistFlag == true) {
                    maxLength = maxLength - 41;
                }

                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(maxLength);
                announcementText.setFilters(filters);

                announcementText.setText("");
                textLimit.setText(maxLength + " characters left.");

                // Needs camera and both storage permissions. If any is missing, all three are
                // requested with code 101.
                if (!hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            101);

                } else {
                    // PhotoSelector answers with result 3 and a pickType: 0 opens the gallery and
                    // any other value opens the camera. Any other result returns to text mode.
                    Intent intent = new Intent(this, PhotoSelector.class);
                    startActivityForResult(intent, 19);
                }
            }

        }
        if (v == textOption) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // cameraOption sets text mode: maxLength 305, or 264 with whitelisting.
            cameraOption();

        }
        if (v == leadOption) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // leadOption sets lead mode with limit 269, or 228 with whitelisting, and sets
            // leadFlag.
            leadOption();
        }

        if (v == collapseLayout) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // The arrow image tracks whether the section is open.
            if (expandLayout.getVisibility() == View.GONE) {
                collapseExpand.setImageResource(R.drawable.collapse);
                expandLayout.setVisibility(View.VISIBLE);
            } else {
                collapseExpand.setImageResource(R.drawable.expand);
                expandLayout.setVisibility(View.GONE);
            }

        }
        // The picker gets the last chosen start parts, all zero before any pick.
        if (v == dateTime) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    DateTimePickerDialog.class);
            intent.putExtra("yearStart", yearStart);
            intent.putExtra("monthStart", monthStart);
            intent.putExtra("dayStart", dayStart);
            intent.putExtra("minuteStart", minuteStart);
            intent.putExtra("secondStart", secondStart);
            intent.putExtra("hourStart", hourStart);
            startActivityForResult(intent, 15);
        }
        // Same for the end date, seeded with the end parts.
        if (v == endDateTime) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    DateTimePickerDialog.class);
            intent.putExtra("yearStart", yearEnd);
            intent.putExtra("monthStart", monthEnd);
            intent.putExtra("dayStart", dayEnd);
            intent.putExtra("minuteStart", minuteEnd);
            intent.putExtra("secondStart", secondEnd);
            intent.putExtra("hourStart", hourEnd);
            startActivityForResult(intent, 16);
        }

        // Validation runs in a fixed order and stops at the first problem: balance, language,
        // template, the required fields, then the repeat settings, and finally the LX prompt or
        // runProcess.
        if (v == finishBtn) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // A balance below zero shows a message whose exact text makes showDialog close this
            // screen when it is dismissed.
            if (Integer.parseInt(smsCount) < 0)
                showDialog("Announcement can not be created with negative SMS balance. Please recharge your SMS balance first");
            else {
                boolean flag = true;

                // The language and template checks each run and can each show a dialog; flag
                // blocks everything after them if either failed.
                if (loginResponse.getLanguages() != null && loginResponse.getLanguages().size() > 1 && languagesOpted == null) {
                    showDialog("Please select a language for the Announcement from 'Sample Announcement' link");
                    flag = false;
                }

                // An empty template type is refused before the id is looked at.
                if (templateTypeSelect.getText().toString().trim().length() == 0) {
                    showDialog("Please select SMS template TYpe");
                    flag = false;
                } else if (templateId.getText().toString().trim().length() < 19) {
                    showDialog("Please enter valid 19 digit template Id");
                    flag = false;
                }

                // Past this point, the rest of the checks may proceed.
                if (flag) {
                    // A name and a text each count as filled when either the English or the
                    // language box has content. The discount check fires only when coupons are on,
                    // a type is chosen and the value is empty.
                    if ((announcementName.getText().toString().trim().length() == 0 && announcementNameLanguage.getText().toString().trim().length() == 0) ||
                            (announcementText.getText().toString().trim().length() == 0 && announcementTextLanguage.getText().toString().trim().length() == 0) ||
                            endDateTime.getText().toString().trim().length() == 0 ||
                            (generateFlag && (typeSelect.getText().toString().trim().length() != 0) && valueSelect.getText().toString().trim().length() <= 0)) {

                        // Repeats the same tests in order to choose one message; only the first
                        // failing test is reported.
                        if (announcementName.getText().toString().trim().length() == 0 && announcementNameLanguage.getText().toString().trim().length() == 0)
                            showDialog("Please enter a name");
                        else if (announcementText.getText().toString().trim().length() == 0 && announcementTextLanguage.getText().toString().trim().length() == 0)
                            showDialog("Please add a description");
                        else if (endDateTime.getText().toString().trim().length() == 0)
                            showDialog("Please select valid till date for the announcement");
                        else if (generateFlag && valueSelect.getText().toString().trim().length() == 0)
                            showDialog("Please enter discount value");
                    } else {
                        // A monthly repeat needs a repeat date. Any other event is treated as
                        // weekly and needs a day plus both hour and minute.
                        if (repeatFlag) {
                            if (repeatEvent.getText().toString().trim().length() > 0) {
                                // The event label decides between monthly and weekly handling.
                                if (repeatEvent.getText().toString().trim().equalsIgnoreCase
                                        ("Monthly")) {
                                    if (repeatDate.getText().toString().trim().length() > 0) {
                                        if (leadNetworkStr != null && (leadNetworkStr.equalsIgnoreCase("Y"))
                                                && !leadNetworkFlag && (sourceSelect.getText().toString().trim().equalsIgnoreCase("All") || sourceSelect.getText().toString().trim().length() == 0)) {
                                            // A null fourth argument makes Yes and No in the
                                            // dialog both build the request and start
                                            // processRecipientCount.
                                            showConfirmDialog("Please note, you can send only 1 campaign in a month on LX(Lead network leads) source. Do you want to include LX source in this campaign?", "Yes", "No", null);
                                        } else
                                            runProcess();
                                    } else
                                        showDialog("Please select repeat date for the announcement");
                                } else { // Weekly
                                    // Weekly needs a day, then both time labels.
                                    if (repeatDay.getText().toString().trim().length() > 0) {
                                        if (sendTimeHour.getText().toString().trim().length() > 0 && sendTimeMinute.getText().toString().trim().length() > 0) {
                                            if (leadNetworkStr != null && (leadNetworkStr.equalsIgnoreCase("Y"))
                                                    && !leadNetworkFlag && (sourceSelect.getText().toString().trim().equalsIgnoreCase("All") || sourceSelect.getText().toString().trim().length() == 0)) {
                                                showConfirmDialog("Please note, you can send only 1 campaign in a month on LX(Lead network leads) source. Do you want to include LX source in this campaign?", "Yes", "No", null);
                                            } else
                                                runProcess();
                                        } else
                                            showDialog("Please select HH:MM for repeating the announcement weekly");
                                    } else
                                        showDialog("Please select repeat day for the announcement");
                                }
                            } else
                                showDialog("Please select repeat event type");
                        } else {
                            // Without repeat, the same LX prompt rule is applied before sending.
                            if (leadNetworkStr != null && (leadNetworkStr.equalsIgnoreCase("Y"))
                                    && !leadNetworkFlag && (sourceSelect.getText().toString().trim().equalsIgnoreCase("All") || sourceSelect.getText().toString().trim().length() == 0)) {
                                showConfirmDialog("Please note, you can send only 1 campaign in a month on LX(Lead network leads) source. Do you want to include LX source in this campaign?", "Yes", "No", null);
                            } else
                                runProcess();
                        }
                    }
                }
            }
            // Logged on every finish tap, whatever the outcome.
            FlurryAgent.logEvent("Dashboard -  Total No. of registration clicked", userInfo);

        }
    }

    /**
     * Only request 101 from imageOption is handled. The camera grant, listed first in that
     * request, decides whether PhotoSelector opens, and a denial leaves image mode set with no
     * chooser.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(CreateAnnouncementScreen.this, PhotoSelector.class), 19);
                }
                return;


        }
    }

    /**
     * True only if every listed permission is granted. A null context, a null list or an empty
     * list also gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Final length check before building the request. It reads the language box for a non-English
     * language and the English box otherwise, adds the tag extras to the trimmed length, and
     * compares the total with maxLength. If the text fits, setValues builds the request and
     * processRecipientCount sends it.
     */
    private void runProcess() {

        // Only a chosen language other than English uses the language box; no choice counts as
        // English.
        if (languagesOpted != null && !languagesOpted.getLanguageName().equalsIgnoreCase("English")) {

            int length = 0;
            int num = 0;
            // A first check on the bare trimmed length, before any tags are counted.
            if (announcementTextLanguage.getText().toString().trim().length() > maxLength) {
                showDialog("Your SMS text is exceeding the limit.");
            } else {
                int characters = announcementTextLanguage.getText().toString().trim().length();
                boolean valid = false;

                // Template tags are expanded on sending, so each occurrence adds extra characters.
                if (announcementTextLanguage.getText().toString().trim().toLowerCase().contains("#feedback")) {
                    // Counted as in the watcher: occurrences come from split, and the count is at
                    // least 1 once contains() is true.
                    num = announcementTextLanguage.getText().toString().trim().toLowerCase().split("#feedback").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 37);
                }

                if (announcementTextLanguage.getText().toString().trim().toLowerCase().contains("#refer")) {
                    num = announcementTextLanguage.getText().toString().trim().toLowerCase().split("#refer").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 14);
                }
                if (announcementTextLanguage.getText().toString().trim().toLowerCase().contains("#cname")) {
                    num = announcementTextLanguage.getText().toString().trim().toLowerCase().split("#cname").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 4);
                }
                if (announcementTextLanguage.getText().toString().trim().toLowerCase().contains("#bname")) {
                    num = announcementTextLanguage.getText().toString().trim().toLowerCase().split("#bname").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 9);
                }
                // Example at maxLength 305: a 290-character text with one #refer totals 304 and
                // passes, while with one #feedback it totals 327 and is refused.
                characters += length;
                if (characters > maxLength) {
                    valid = true;
                }


                if (valid) {

                    showDialog("Your SMS text is exceeding the limit.");
                } else {
                    // setValues has to run first, because processRecipientCount sends the request
                    // it builds.
                    setValues();
                    new processRecipientCount().execute("");

                }
            }
        } else {
            // English path with the same rules.
            int length = 0;
            int num = 0;
            Log.e("Count", "Lenght = " + maxLength + " text = " + announcementText.getText().toString().trim().length());
            // Text longer than the limit is refused before the tags are looked at.
            if (announcementText.getText().toString().trim().length() > maxLength) {
                Log.e("Coming", "SMS Text");
                showDialog("Your SMS text is exceeding the limit.");
            } else {
                int characters = announcementText.getText().toString().trim().length();
                boolean valid = false;

                // Template tags are expanded on sending, so each occurrence adds extra characters.
                if (announcementText.getText().toString().trim().toLowerCase().contains("#feedback")) {
                    num = announcementText.getText().toString().trim().toLowerCase().split("#feedback").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 37);
                }

                if (announcementText.getText().toString().trim().toLowerCase().contains("#refer")) {
                    num = announcementText.getText().toString().trim().toLowerCase().split("#refer").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 14);
                }
                if (announcementText.getText().toString().trim().toLowerCase().contains("#cname")) {
                    num = announcementText.getText().toString().trim().toLowerCase().split("#cname").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 4);
                }
                if (announcementText.getText().toString().trim().toLowerCase().contains("#bname")) {
                    num = announcementText.getText().toString().trim().toLowerCase().split("#bname").length - 1;
                    if (num <= 0) {
                        num = 1;
                    }
                    length = length + (num * 9);
                }
                // Example in image mode (278): 270 characters plus one #cname is 274 and passes,
                // while adding one #bname instead gives 279 and is refused.
                characters += length;
                if (characters > maxLength) {
                    valid = true;
                }


                if (valid) {

                    showDialog("Your SMS text is exceeding the limit.");
                } else {
                    // Same order as above: build the request, then count the recipients.
                    setValues();
                    new processRecipientCount().execute("");

                }
            }

        }
    }

    /**
     * Builds a new RequestCreateAnnouncement from the whole form: template, mode flags, ids,
     * language, name and text with their SMS part count, image and dates, coupon and item rules,
     * audience filters, flex values, the repeat schedule and the visit and sale filters. It only
     * reads views and fields and makes no network call.
     */
    private void setValues() {
        requestCreateAnnouncement = new RequestCreateAnnouncement();

        // sampleId is set when a sample is chosen from the library and stays at its last value
        // otherwise.
        requestCreateAnnouncement.setSampleId(sampleId);

        // The template id text is sent trimmed.
        requestCreateAnnouncement.setTemplateId(templateId.getText().toString().trim());
        int templaetId = 0;
        // "Explicit" maps to 1, "Implicit" to 3, and any other text, including an empty one, to 2.
        if (templateTypeSelect.getText().toString().trim().equalsIgnoreCase("Explicit"))
            templaetId = 1;
        else if (templateTypeSelect.getText().toString().trim().equalsIgnoreCase("Implicit"))
            templaetId = 3;
        else
            templaetId = 2;


        requestCreateAnnouncement.setTemplateType(templaetId);

        // Whitelisting selected is sent as "Y" or "N".
        if(onlyWhitelistFlag)
            requestCreateAnnouncement.setWhitelistingSelected("Y");
        else
            requestCreateAnnouncement.setWhitelistingSelected("N");

        // The whitelisted-customers filter is sent as "Y" or "N".
        if(onlyWhitelistCustFlag)
            requestCreateAnnouncement.setOnly_whitelisted("Y");
        else
            requestCreateAnnouncement.setOnly_whitelisted("N");

        // Set only when true; otherwise the field is left as the request object was built.
        if (onlyAppFlag)
            requestCreateAnnouncement.setOnlyForApp("Y");

        // Lead mode is sent as generate-lead "Y".
        if (leadFlag) {
            requestCreateAnnouncement.setGenerateLead("Y");
        } else {
            requestCreateAnnouncement.setGenerateLead("N");
        }
        requestCreateAnnouncement.setExecutive_id(executiveId);
        requestCreateAnnouncement.setBusiness_id(businessId);
        requestCreateAnnouncement.setExecutive_role(roleId);
        // Null when no customers were picked. processRecipientCount then reports the server's
        // count instead of this list's size.
        requestCreateAnnouncement.setNew_recipients(selectedCustomers);


        // The language code and name are sent for any chosen language, English included.
        if (languagesOpted != null) {
            requestCreateAnnouncement.setLanguageCode(languagesOpted.getLanguageCode());
            requestCreateAnnouncement.setLanguageName(languagesOpted.getLanguageName());
        }

        // A non-English language sends the language boxes; English or no choice sends the English
        // boxes.
        if (languagesOpted != null && !languagesOpted.getLanguageName().equalsIgnoreCase("English")) {
            requestCreateAnnouncement.setAnnouncement_name(announcementNameLanguage.getText().toString().trim());
            // Each "+" becomes "%2B", the percent-encoded form of a plus sign.
            requestCreateAnnouncement.setAnnouncement_description(announcementTextLanguage.getText().toString().trim().replaceAll("\\+","%2B"));

            // Starts from the mode offset 305 - maxLength: 0 in text mode, 27 in image mode, 36 in
            // lead mode, and 41 more with whitelisting. Example: lead mode with 100 typed
            // characters gives 36 + 100 = 136.
            int smsLength = (305 - maxLength) + announcementTextLanguage.getText().toString().trim().length();

            // Tags are counted on the untrimmed, lower-cased text, while the length above is
            // trimmed.
            String messageStr = announcementTextLanguage.getText().toString().toLowerCase();

            // each placeholder adds the extra characters it takes once filled in
            if (messageStr.contains("#feedback")) {
                // Occurrences are counted as in runProcess, with a floor of 1.
                int count = (messageStr.split("#feedback").length - 1);
                if (count <= 0)
                    count = 1;


                // 42 - 5 = 37 per #feedback, the same cost the watcher uses.
                smsLength = smsLength + ((count) * (42 - 5));

            }
            if (messageStr.contains("#refer")) {
                int count = (messageStr.split("#refer").length - 1);
                if (count <= 0)
                    count = 1;


                // 23 - 9 = 14 per #refer.
                smsLength = smsLength + ((count) * (23 - 9));

            }
            if (messageStr.contains("#cname")) {
                int count = (messageStr.split("#cname").length - 1);
                if (count <= 0)
                    count = 1;

                // 9 - 5 = 4 per #cname.
                smsLength = smsLength + ((count) * (9 - 5));

            }
            if (messageStr.contains("#bname")) {
                int count = (messageStr.split("#bname").length - 1);
                if (count <= 0)
                    count = 1;

                // 14 - 5 = 9 per #bname.
                smsLength = smsLength + ((count) * (14 - 5));
            }


            // For non-English text, up to 70 characters fill one part, then 66 per further part.
            // Example: 136 is more than 132, so it needs 3 parts; anything above 462 counts as 8.
            if (smsLength == 0) {
                requestCreateAnnouncement.setSms_part(0);
            } else if (smsLength <= 70) {//           sms length 1 to 70
                requestCreateAnnouncement.setSms_part(1);
            } else if (smsLength <= 66 + 66) {//           sms length 71 to 132
                requestCreateAnnouncement.setSms_part(2);
            } else if (smsLength <= 66 + 66 + 66) {//           sms length 133 to 198
                requestCreateAnnouncement.setSms_part(3);
            } else if (smsLength <= 66 + 66 + 66 + 66) {//          sms length 199 to 264
                requestCreateAnnouncement.setSms_part(4);
            } else if (smsLength <= 66 + 66 + 66 + 66 + 66) {//         sms length 265 to 330
                requestCreateAnnouncement.setSms_part(5);
            } else if (smsLength <= 66 + 66 + 66 + 66 + 66 + 66) {//        sms length 331 to 396
                requestCreateAnnouncement.setSms_part(6);
            } else if (smsLength <= 66 + 66 + 66 + 66 + 66 + 66 + 66) {//       sms length 397 to 462
                requestCreateAnnouncement.setSms_part(7);
            } else {
                requestCreateAnnouncement.setSms_part(8);
            }

        } else {
            // The English path uses the same offset and tag costs.
            int smsLength = (305 - maxLength) + announcementText.getText().toString().trim().length();
            String messageStr = announcementText.getText().toString().toLowerCase();
            // each placeholder adds the extra characters it takes once filled in
            if (messageStr.contains("#feedback")) {
                int count = (messageStr.split("#feedback").length - 1);
                if (count <= 0)
                    count = 1;


                smsLength = smsLength + ((count) * (42 - 5));

            }
            if (messageStr.contains("#refer")) {
                int count = (messageStr.split("#refer").length - 1);
                if (count <= 0)
                    count = 1;


                smsLength = smsLength + ((count) * (23 - 9));

            }
            if (messageStr.contains("#cname")) {
                int count = (messageStr.split("#cname").length - 1);
                if (count <= 0)
                    count = 1;

                smsLength = smsLength + ((count) * (9 - 5));

            }
            if (messageStr.contains("#bname")) {
                int count = (messageStr.split("#bname").length - 1);
                if (count <= 0)
                    count = 1;

                smsLength = smsLength + ((count) * (14 - 5));
            }


            // For English text, the upper bounds are 160 for one part, then 305, 459 and 612 for
            // two, three and four. Example: 136 is 1 part and 200 is 2; above 612 none of these
            // branches runs, so no part is set.
            if (smsLength == 0) {
                requestCreateAnnouncement.setSms_part(0);
            } else if (smsLength <= 160) {//           sms length 1 to 160
                requestCreateAnnouncement.setSms_part(1);
            } else if (smsLength <= 305) {//           sms length 161 to 305
                requestCreateAnnouncement.setSms_part(2);
            } else if (smsLength <= 459) {//          sms length 306 to 459
                requestCreateAnnouncement.setSms_part(3);
            } else if (smsLength <= 612) {//         sms length 460 to 612
                requestCreateAnnouncement.setSms_part(4);
            }

            // The English name and text are sent trimmed, with "+" encoded as above.
            requestCreateAnnouncement.setAnnouncement_name(announcementName.getText().toString().trim());
            requestCreateAnnouncement.setAnnouncement_description(announcementText.getText().toString().trim().replaceAll("\\+","%2B"));
        }

        // fileName names the saved image in storagePath, or is "" when no image was chosen.
        requestCreateAnnouncement.setAnnouncement_image(fileName);
        requestCreateAnnouncement.setStart_date_time(dateTimeSelectedFormat);
        requestCreateAnnouncement.setEnd_date_time(endDateTimeSelectedFormat);

        // Discount fields are filled only when coupons are on and both the type and the value have
        // text. Double.parseDouble throws NumberFormatException for text that is not a number.
        if (generateFlag) {
            requestCreateAnnouncement.setGenerateCoupon("Y");


            if (typeSelect.getText().toString().trim().length() > 0 && valueSelect.getText().toString().trim().length() > 0) {
                // Any type label containing "%" is a percentage discount; every other label is a
                // fixed value.
                if (typeSelect.getText().toString().contains("%"))
                    requestCreateAnnouncement.setDiscount_type("percentage");
                else
                    requestCreateAnnouncement.setDiscount_type("value");

                // The value is parsed from the untrimmed text.
                requestCreateAnnouncement.setDiscount_value(Double.parseDouble(valueSelect.getText().toString()));

                // Max discount and minimum billing are optional and are set only when filled.
                if (maxDisount.getText().toString().trim().length() > 0)
                    requestCreateAnnouncement.setMaxDiscount(Double.parseDouble(maxDisount.getText().toString()));
                if (billingValue.getText().toString().trim().length() > 0)
                    requestCreateAnnouncement.setMinimum_billing(Double.parseDouble(billingValue.getText().toString()));

                // The product rule comes from the selectProd label. "Include" or "Exclude"
                // anywhere in it sends the product list with that type, and any other label sends
                // "All" with no list.
                if (selectProd.getText().toString().trim().length() > 0) {
                    if (selectProd.getText().toString().trim().contains("Include")) {
                        requestCreateAnnouncement.setDiscount_applicable_type("Include");
                        requestCreateAnnouncement.setProducts_selected(selectedItemsArr);
                    } else if (selectProd.getText().toString().trim().contains("Exclude")) {
                        requestCreateAnnouncement.setDiscount_applicable_type("Exclude");
                        requestCreateAnnouncement.setProducts_selected(selectedItemsArr);
                    } else {
                        requestCreateAnnouncement.setDiscount_applicable_type("All");
                    }
                } else {
                    requestCreateAnnouncement.setDiscount_applicable_type("All");
                }
            }
        } else{
            requestCreateAnnouncement.setGenerateCoupon("N");
        }

            // The item rule is sent whether or not coupons are on, and it uses lower-case type
            // names.
            if (selectCatProd.getText().toString().trim().length() > 0) {
                if (selectCatProd.getText().toString().trim().contains("Include")) {
                    requestCreateAnnouncement.setItem_type("include");
                    requestCreateAnnouncement.setItems(selectedItemsCatArr);
                } else if (selectCatProd.getText().toString().trim().contains("Exclude")) {
                    requestCreateAnnouncement.setItem_type("exclude");
                    requestCreateAnnouncement.setItems(selectedItemsCatArr);
                } else {
                    requestCreateAnnouncement.setItem_type("all");
                }
            } else {
                requestCreateAnnouncement.setItem_type("all");
            }


        // The gender label goes out as it stands, so an empty label means no gender filter.
        requestCreateAnnouncement.setGender(genderSelect.getText().toString());

        // A blank or "All" source sends "" as the customer source. Otherwise sourceVal is sent,
        // and picking LX as the source sets includeLX to "Yes".
        if (sourceSelect.getText().toString().trim().equalsIgnoreCase("All") || sourceSelect.getText().toString().trim().length() == 0) {
            requestCreateAnnouncement.setCustomerSource("");
        } else {
            requestCreateAnnouncement.setCustomerSource(sourceVal);
            if(sourceVal != null && sourceVal.equalsIgnoreCase("LX"))
                includeLX ="Yes";
        }

        // includeLX is "Yes" from the LX source or the confirm dialog, and "No" by default.
        requestCreateAnnouncement.setIncludeLx(includeLX);
        // The customer type comes from the radio choice.
        requestCreateAnnouncement.setCustomerType(customerFlag);

        // Flex slot 1 is sent only while its layout is visible and its text is neither the flex
        // name nor "Select". When onCreate showed this layout, an entry with position 1 exists, so
        // the lookup finds it and the switch writes slot 1 with the capitalised hint as label.
        if (flex1Layout.getVisibility() == View.VISIBLE) {

            int flexpos = 0,flexPosition = 0;
            for (int index = 0;index < loginResponse.getFlex_fields().size(); index++){

                if(loginResponse.getFlex_fields().get(index).getFlex_pos() == 1){
                    flexpos = index;
                    break;
                }
            }
            flexPosition=loginResponse.getFlex_fields().get(flexpos).getFlex_pos();
            // An empty text passes this test, so a flex choice cleared through "Select" sends an
            // empty value.
            if (!flex1.getText().toString().equalsIgnoreCase(loginResponse.getFlex_fields().get(flexpos).getFlex_name()) && !flex1.getText().toString().equalsIgnoreCase("Select")) {

                String edittextText = flex1.getText().toString().trim();
                // The slot comes from the entry's own position, not from which view is being read.
                switch (flexPosition) {
                    case 1:
                        requestCreateAnnouncement.setFlex_value1(edittextText);
                        requestCreateAnnouncement.setFlex_label1(flex1.getHint().toString().trim());
                        break;
                    case 2:
                        requestCreateAnnouncement.setFlex_value2(edittextText);
                        requestCreateAnnouncement.setFlex_label2(flex1.getHint().toString().trim());
                        break;

                    case 3:
                        requestCreateAnnouncement.setFlex_value3(edittextText);
                        requestCreateAnnouncement.setFlex_label3(flex1.getHint().toString().trim());
                        break;
                    case 4:
                        requestCreateAnnouncement.setFlex_value4(edittextText);
                        requestCreateAnnouncement.setFlex_label4(flex1.getHint().toString().trim());
                        break;
                    case 5:
                        requestCreateAnnouncement.setFlex_value5(edittextText);
                        requestCreateAnnouncement.setFlex_label5(flex1.getHint().toString().trim());
                        break;
                    case 6:
                        requestCreateAnnouncement.setFlex_value6(edittextText);
                        requestCreateAnnouncement.setFlex_label6(flex1.getHint().toString().trim());
                        break;
                }
            }
        }

        // Same rule for flex slot 2.
        if (flex2Layout.getVisibility() == View.VISIBLE) {
            int flexpos = 0,flexPosition = 0;
            for (int index = 0;index < loginResponse.getFlex_fields().size(); index++){
                if(loginResponse.getFlex_fields().get(index).getFlex_pos() == 2){
                    flexpos = index;
                    break;
                }
            }
            flexPosition=loginResponse.getFlex_fields().get(flexpos).getFlex_pos();
            if (!flex2.getText().toString().equalsIgnoreCase(loginResponse.getFlex_fields().get(flexpos).getFlex_name()) && !flex2.getText().toString().equalsIgnoreCase("Select")) {

                String edittextText = flex2.getText().toString().trim();
                switch (flexPosition) {
                    case 1:
                        requestCreateAnnouncement.setFlex_value1(edittextText);
                        requestCreateAnnouncement.setFlex_label1(flex2.getHint().toString().trim());
                        break;
                    case 2:
                        requestCreateAnnouncement.setFlex_value2(edittextText);
                        requestCreateAnnouncement.setFlex_label2(flex2.getHint().toString().trim());
                        break;

                    case 3:
                        requestCreateAnnouncement.setFlex_value3(edittextText);
                        requestCreateAnnouncement.setFlex_label3(flex2.getHint().toString().trim());
                        break;
                    case 4:
                        requestCreateAnnouncement.setFlex_value4(edittextText);
                        requestCreateAnnouncement.setFlex_label4(flex2.getHint().toString().trim());
                        break;
                    case 5:
                        requestCreateAnnouncement.setFlex_value5(edittextText);
                        requestCreateAnnouncement.setFlex_label5(flex2.getHint().toString().trim());
                        break;
                    case 6:
                        requestCreateAnnouncement.setFlex_value6(edittextText);
                        requestCreateAnnouncement.setFlex_label6(flex2.getHint().toString().trim());
                        break;
                }
            }
        }

        // Same rule for flex slot 3.
        if (flex3Layout.getVisibility() == View.VISIBLE) {

            int flexpos = 0,flexPosition = 0;
            for (int index = 0;index < loginResponse.getFlex_fields().size(); index++){
                if(loginResponse.getFlex_fields().get(index).getFlex_pos() == 3){
                    flexpos = index;
                    break;
                }
            }
            flexPosition=loginResponse.getFlex_fields().get(flexpos).getFlex_pos();
            if (!flex3.getText().toString().equalsIgnoreCase(loginResponse.getFlex_fields().get(flexpos).getFlex_name()) && !flex3.getText().toString().equalsIgnoreCase("Select")) {

                String edittextText = flex3.getText().toString().trim();
                switch (flexPosition) {
                    case 1:
                        requestCreateAnnouncement.setFlex_value1(edittextText);
                        requestCreateAnnouncement.setFlex_label1(flex3.getHint().toString().trim());
                        break;
                    case 2:
                        requestCreateAnnouncement.setFlex_value2(edittextText);
                        requestCreateAnnouncement.setFlex_label2(flex3.getHint().toString().trim());
                        break;

                    case 3:
                        requestCreateAnnouncement.setFlex_value3(edittextText);
                        requestCreateAnnouncement.setFlex_label3(flex3.getHint().toString().trim());
                        break;
                    case 4:
                        requestCreateAnnouncement.setFlex_value4(edittextText);
                        requestCreateAnnouncement.setFlex_label4(flex3.getHint().toString().trim());
                        break;
                    case 5:
                        requestCreateAnnouncement.setFlex_value5(edittextText);
                        requestCreateAnnouncement.setFlex_label5(flex3.getHint().toString().trim());
                        break;
                    case 6:
                        requestCreateAnnouncement.setFlex_value6(edittextText);
                        requestCreateAnnouncement.setFlex_label6(flex3.getHint().toString().trim());
                        break;
                }
            }
        }

        // Same rule for flex slot 4.
        if (flex4Layout.getVisibility() == View.VISIBLE) {

            int flexpos = 0,flexPosition = 0;
            for (int index = 0;index < loginResponse.getFlex_fields().size(); index++){
                if(loginResponse.getFlex_fields().get(index).getFlex_pos() == 4){
                    flexpos = index;
                    break;
                }
            }
            flexPosition=loginResponse.getFlex_fields().get(flexpos).getFlex_pos();
            if (!flex4.getText().toString().equalsIgnoreCase(loginResponse.getFlex_fields().get(flexpos).getFlex_name()) && !flex4.getText().toString().equalsIgnoreCase("Select")) {

                String edittextText = flex4.getText().toString().trim();
                switch (flexPosition) {
                    case 1:
                        requestCreateAnnouncement.setFlex_value1(edittextText);
                        requestCreateAnnouncement.setFlex_label1(flex4.getHint().toString().trim());
                        break;
                    case 2:
                        requestCreateAnnouncement.setFlex_value2(edittextText);
                        requestCreateAnnouncement.setFlex_label2(flex4.getHint().toString().trim());
                        break;

                    case 3:
                        requestCreateAnnouncement.setFlex_value3(edittextText);
                        requestCreateAnnouncement.setFlex_label3(flex4.getHint().toString().trim());
                        break;
                    case 4:
                        requestCreateAnnouncement.setFlex_value4(edittextText);
                        requestCreateAnnouncement.setFlex_label4(flex4.getHint().toString().trim());
                        break;
                    case 5:
                        requestCreateAnnouncement.setFlex_value5(edittextText);
                        requestCreateAnnouncement.setFlex_label5(flex4.getHint().toString().trim());
                        break;
                    case 6:
                        requestCreateAnnouncement.setFlex_value6(edittextText);
                        requestCreateAnnouncement.setFlex_label6(flex4.getHint().toString().trim());
                        break;
                }
            }
        }

        // Same rule for flex slot 5.
        if (flex5Layout.getVisibility() == View.VISIBLE) {

            int flexpos = 0,flexPosition = 0;
            for (int index = 0;index < loginResponse.getFlex_fields().size(); index++){
                if(loginResponse.getFlex_fields().get(index).getFlex_pos() == 5){
                    flexpos = index;
                    break;
                }
            }
            flexPosition=loginResponse.getFlex_fields().get(flexpos).getFlex_pos();
            if (!flex5.getText().toString().equalsIgnoreCase(loginResponse.getFlex_fields().get(flexpos).getFlex_name()) && !flex5.getText().toString().equalsIgnoreCase("Select")) {

                String edittextText = flex5.getText().toString().trim();
                switch (flexPosition) {
                    case 1:
                        requestCreateAnnouncement.setFlex_value1(edittextText);
                        requestCreateAnnouncement.setFlex_label1(flex5.getHint().toString().trim());
                        break;
                    case 2:
                        requestCreateAnnouncement.setFlex_value2(edittextText);
                        requestCreateAnnouncement.setFlex_label2(flex5.getHint().toString().trim());
                        break;

                    case 3:
                        requestCreateAnnouncement.setFlex_value3(edittextText);
                        requestCreateAnnouncement.setFlex_label3(flex5.getHint().toString().trim());
                        break;
                    case 4:
                        requestCreateAnnouncement.setFlex_value4(edittextText);
                        requestCreateAnnouncement.setFlex_label4(flex5.getHint().toString().trim());
                        break;
                    case 5:
                        requestCreateAnnouncement.setFlex_value5(edittextText);
                        requestCreateAnnouncement.setFlex_label5(flex5.getHint().toString().trim());
                        break;
                    case 6:
                        requestCreateAnnouncement.setFlex_value6(edittextText);
                        requestCreateAnnouncement.setFlex_label6(flex5.getHint().toString().trim());
                        break;
                }
            }
        }

        // Same rule for flex slot 6.
        if (flex6Layout.getVisibility() == View.VISIBLE) {

            int flexpos = 0,flexPosition = 0;
            for (int index = 0;index < loginResponse.getFlex_fields().size(); index++){
                if(loginResponse.getFlex_fields().get(index).getFlex_pos() == 6){
                    flexpos = index;
                    break;
                }
            }
            flexPosition=loginResponse.getFlex_fields().get(flexpos).getFlex_pos();
            if (!flex6.getText().toString().equalsIgnoreCase(loginResponse.getFlex_fields().get(flexpos).getFlex_name()) && !flex6.getText().toString().equalsIgnoreCase("Select")) {

                String edittextText = flex6.getText().toString().trim();
                switch (flexPosition) {
                    case 1:
                        requestCreateAnnouncement.setFlex_value1(edittextText);
                        requestCreateAnnouncement.setFlex_label1(flex6.getHint().toString().trim());
                        break;
                    case 2:
                        requestCreateAnnouncement.setFlex_value2(edittextText);
                        requestCreateAnnouncement.setFlex_label2(flex6.getHint().toString().trim());
                        break;

                    case 3:
                        requestCreateAnnouncement.setFlex_value3(edittextText);
                        requestCreateAnnouncement.setFlex_label3(flex6.getHint().toString().trim());
                        break;
                    case 4:
                        requestCreateAnnouncement.setFlex_value4(edittextText);
                        requestCreateAnnouncement.setFlex_label4(flex6.getHint().toString().trim());
                        break;
                    case 5:
                        requestCreateAnnouncement.setFlex_value5(edittextText);
                        requestCreateAnnouncement.setFlex_label5(flex6.getHint().toString().trim());
                        break;
                    case 6:
                        requestCreateAnnouncement.setFlex_value6(edittextText);
                        requestCreateAnnouncement.setFlex_label6(flex6.getHint().toString().trim());
                        break;
                }
            }
        }


        // Repeat is sent as "Y" or "N" from the checkbox.
        if (repeatFlag)
            requestCreateAnnouncement.setRepeatAnnouncement("Y");
        else
            requestCreateAnnouncement.setRepeatAnnouncement("N");

        // Schedule details are read only while the repeat section is visible.
        if (repeatLayout.getVisibility() == View.VISIBLE) {
            requestCreateAnnouncement.setRepeatEvent(repeatEvent.getText().toString().trim());
            // A visible repeatDate means Monthly, which sends the repeat date. Otherwise the date
            // is "" and the weekday label is sent.
            if (repeatDate.getVisibility() == View.VISIBLE)
                requestCreateAnnouncement.setRepeatDate(repeatDateTimeSelectedFormat);
            else {
                requestCreateAnnouncement.setRepeatDate("");
                requestCreateAnnouncement.setRepeatDay(repeatDay.getText().toString().trim());
            }
            // The send time is built as HH:MM:00 from the picker indexes, and an index of 0 or the
            // starting -1 gives "00". Example: positionHour 9 and positionMinute 2 give
            // hoursStr[9] + ":" + minutesStr[2] + ":00".
            String time = "";
            if (positionHour > 0)
                time = ApplicationConstant.INSTANCE.hoursStr[positionHour] + ":";
            else
                time = "00:";

            if (positionMinute > 0)
                time += ApplicationConstant.INSTANCE.minutesStr[positionMinute] + ":00";
            else
                time += "00:00";


            requestCreateAnnouncement.setSendTime(time);

            // The only-new-users flag is sent only inside a repeat.
            if(recipientFlag)
                requestCreateAnnouncement.setOnlynewuser("Y");
            else
                requestCreateAnnouncement.setOnlynewuser("N");
        }

        // The comparison labels map to codes: "equal to(=)" is "1", "less than(<)" is "2", and any
        // other label is "3".
        if (noOfVisit.getText().toString().trim().equalsIgnoreCase("equal to(=)")) {

            requestCreateAnnouncement.setNoOfVisitValue("1");
        } else if (noOfVisit.getText().toString().trim().equalsIgnoreCase("less than(<)")) {

            requestCreateAnnouncement.setNoOfVisitValue("2");
        } else {

            requestCreateAnnouncement.setNoOfVisitValue("3");
        }

        // Same mapping for total sale.
        if (totalSaleamount.getText().toString().trim().equalsIgnoreCase("equal to(=)")) {

            requestCreateAnnouncement.setTotalSaleValue("1");
        } else if (totalSaleamount.getText().toString().trim().equalsIgnoreCase("less than(<)")) {

            requestCreateAnnouncement.setTotalSaleValue("2");
        } else {

            requestCreateAnnouncement.setTotalSaleValue("3");
        }

        // An empty box sends 0. Other text goes through Integer.parseInt, which throws
        // NumberFormatException for non-digits or values beyond the int range.
        if(edit_visit.getText().toString() != null && edit_visit.getText().toString().length() > 0){
            requestCreateAnnouncement.setNoOfVisitAmount(Integer.parseInt(edit_visit.getText().toString()));
        }else{
            requestCreateAnnouncement.setNoOfVisitAmount(0);
        }

        // Same rule for the total sale amount.
        if(edit_totalSale.getText().toString() != null && edit_totalSale.getText().toString().length() > 0){
            requestCreateAnnouncement.setTotalSaleAmount(Integer.parseInt(edit_totalSale.getText().toString()));
        }else{
            requestCreateAnnouncement.setTotalSaleAmount(0);
        }

    }

    // Launches the camera to capture a photo into the image file
    private void dispatchTakePictureIntent(int actionCode,String from) {
        // The camera app writes the full-size photo straight into the file given as EXTRA_OUTPUT.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
            mCurrentPhotoPath = photoFile.getAbsolutePath();
        }catch (Exception e){
            Log.e("Exception","camera = "+e.toString());
        }
        // The file is shared through a FileProvider content URI under this app's provider
        // authority. mCurrentPhotoPath keeps the plain path for handleBigCameraPhoto.
        Uri uri = FileProvider.getUriForFile(this, "com.eltedex.bzn.provider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takePictureIntent, actionCode);
    }

    /**
     * Creates an empty file named fileName inside storagePath, and leaves an existing file as it
     * is. The camera branch in onActivityResult sets fileName to a timestamped name before this
     * runs.
     */
    private File createImageFile() {
        File image = null;
        try {
            image = new File(storagePath, fileName);
            image.createNewFile();
        } catch (IOException e) {
            Log.e("Storage path Exception","Path Exception = "+e.toString());
        }
        return image;
    }

    /**
     * True when at least one activity can handle the action as a default intent. It is checked
     * before starting the camera, so a device without a camera app does nothing.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY limits the search to activities that accept the default category, as
        // startActivity requires.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    // Decodes the image downsampled to roughly the requested size
    public Bitmap decodeSampledBitmapFromFile(String imagePath,int imageWidth, int imageHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size into options, without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, imageWidth, imageHeight);

        //get the dimensions of the bitmap
        this.imageWidth = options.outWidth;
        // These fields get the original size, not the sampled one. The line before needs "this."
        // to reach the field, because the parameter imageWidth hides it.
        imageheight = options.outHeight;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second decode uses the sample size; a file that cannot be decoded gives null.
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Returns 1 when the image fits, otherwise the smaller of the rounded height and width ratios.
     * Example: a 4000x3000 image against a 1080x1920 target gives height ratio round(1.5625) = 2
     * and width ratio round(3.70) = 4, so 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int imageWidth, int imageHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Sampling starts as soon as either side is larger than the target; an image smaller on
        // both sides is decoded at 1.
        if (height > imageHeight || width > imageWidth) {// Calculate ratios of height and width to requested height and width
            int heightRatio = Math.round((float) height / (float) imageHeight);
            int widthRatio = Math.round((float) width / (float) imageWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    // Rotating Camera Images To Face The Right Direction
    private void handleBigCameraPhoto() {
        // Reads the captured file's EXIF orientation, decodes the image downsampled to the screen
        // size and rotates it upright. It then writes it back as a quality-75 JPEG to
        // storagePath/fileName, the same file the camera wrote.
        Bitmap bitmap = null;
        Bitmap rotatedBitmap = null;
        if (mCurrentPhotoPath != null) {

            Matrix matrix = new Matrix();

            ExifInterface exifReader = null;
            try {
                exifReader = new ExifInterface(mCurrentPhotoPath);
                // A missing tag reads as normal. Normal and any value other than the three
                // rotations leave the matrix unrotated.
                int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    default:
                        matrix.postRotate(0);
                        break;
                }
            } catch (IOException e) {
                Log.e("Image interface", "Exception = " + e.toString());
            }

            // Decoding at screen size keeps a large camera photo from being loaded at full
            // resolution. The rotation is applied after decoding.
            bitmap = decodeSampledBitmapFromFile(mCurrentPhotoPath, screenWidth, screenHeight);
            // filter true smooths the pixels while rotating.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            OutputStream outStream = null;
            // This is the same folder and name createImageFile used, so the rotated image replaces
            // the camera's file.
            File file = new File(storagePath, fileName);

            try {
                outStream = new FileOutputStream(file);
                // Quality 75 trades some detail for a smaller file.
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
                outStream.flush();
                outStream.close();
            } catch (Exception e) {
            }
        }
    }

    public int dpToPx(float dp){ // Converts a dp value to pixels
        // applyDimension multiplies by the display density, and the int cast drops the fraction: 1
        // dp is 1 px at density 1.5 and 3 px at density 3.0.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Shows a one-button message dialog with the given text. Both the OK button and the close icon
     * dismiss it. When the text equals the negative-balance message they also finish this
     * activity, so that exact wording acts as the signal.
     */
    public void showDialog(final String msg){

        final Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        final Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(CreateAnnouncementScreen.this);
        dialog.setContentView(R.layout.oneactiondialog);
        // Not cancellable, so back and outside taps do nothing and only the two controls close it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView titleTextView, contentTextView,actionTextView;
        ImageView closeImageView;

        titleTextView = (TextView)dialog.findViewById(R.id.title);
        titleTextView.setText("Eltedex");
        titleTextView.setTypeface(boldTypeface);

        contentTextView = (TextView)dialog.findViewById(R.id.message);
        contentTextView.setText(msg);
        contentTextView.setTypeface(regularTypeface);

        actionTextView = (TextView)dialog.findViewById(R.id.positive);
        actionTextView.setText("OK");
        actionTextView.setTypeface(regularTypeface);

        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Only this exact message closes the screen, so changing its wording here or at
                // the call site breaks that link.
                if(msg.equalsIgnoreCase("Announcement can not be created with negative SMS balance. Please recharge your SMS balance first")){
                    finish();
                }

            }
        });

        // If close click on Image
        closeImageView = (ImageView)dialog.findViewById(R.id.closeButton);
        // The close icon follows the same rule as OK.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if(msg.equalsIgnoreCase("Announcement can not be created with negative SMS balance. Please recharge your SMS balance first")){
                    finish();
                }
            }
        });

        dialog.show();

    }

    /**
     * Switches to text mode. It clears leadFlag, checks the text radio, sets maxLength to 305 (264
     * with whitelisting), resets the filter and empties the text. Among the values the mode
     * handlers set, the guard fails only at 305, so other paths call this to leave image or lead
     * mode.
     */
    private void cameraOption(){ // If Select Text Then

        // Based On SMS Count Set Message Length
        if(maxLength == 278 || maxLength == 269 || maxLength <= 265){

            // Text mode is not lead mode.
            leadFlag = false;
            textOption.setImageResource(R.drawable.radio_check_orange);
            imageOption.setImageResource(R.drawable.radio_uncheck);
            leadOption.setImageResource(R.drawable.radio_uncheck);
            // Text mode's limit; whitelisting takes 41 off it below.
            maxLength = 305;
            if(onlyWhitelistFlag)
                maxLength = maxLength - 41;

            announcementText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            announcementText.setText("");
            textLimit.setText(maxLength + " characters left.");
        }
    }

    /**
     * Switches to lead mode. Among the values the mode handlers set, the guard fails only at 269.
     * With whitelisting the lead limit is 228, which passes, so another tap clears the text again.
     */
    private void leadOption(){

        if(maxLength == 278 || maxLength == 305 || maxLength <= 265){

            leadFlag = true;
            textOption.setImageResource(R.drawable.radio_uncheck);
            imageOption.setImageResource(R.drawable.radio_uncheck);
            leadOption.setImageResource(R.drawable.radio_check_orange);
            // Lead mode's limit is 269, or 228 with whitelisting.
            maxLength = 269;
            if(onlyWhitelistFlag)
                maxLength = maxLength - 41;

            announcementText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            announcementText.setText("");
            textLimit.setText(maxLength + " characters left.");
        }
    }

    /**
     * Two-button dialog whose actions depend on positiveStr and msgStr. Positive "agree" switches
     * to the language boxes and fetches samples. "yes" sets includeLX, then either builds and
     * counts the announcement (recipient null) or marks LX and lists customers. Any other positive
     * label opens the keyboard subtype settings.
     */
    public void showConfirmDialog(String msgStr, final String positiveStr, final String negativeStr, final String recipient){

        final Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        final Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.twoactiondialog);
        // Not cancellable, so the user must choose a button or the close icon.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView titleTextView, contentTextView,actionTextView;
        ImageView closeImageView;

        titleTextView = (TextView)dialog.findViewById(R.id.title);
        titleTextView.setText("Eltedex");
        titleTextView.setTypeface(boldTypeface);

        contentTextView = (TextView)dialog.findViewById(R.id.message);
        contentTextView.setText(msgStr);
        contentTextView.setTypeface(regularTypeface);

        actionTextView = (TextView)dialog.findViewById(R.id.positive);
        actionTextView.setText(positiveStr);
        actionTextView.setTypeface(regularTypeface);

        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "agree" shows the language boxes in place of the English ones and loads the
                // sample list.
                if(positiveStr.equalsIgnoreCase("agree")) {

                    announcementName.setVisibility(View.GONE);
                    announcementText.setVisibility(View.GONE);

                    announcementNameLanguage.setVisibility(View.VISIBLE);
                    announcementTextLanguage.setVisibility(View.VISIBLE);

                    new processSamplecoupons().execute("");
                }else if(positiveStr.equalsIgnoreCase("yes")){

                    // This "Yes" survives setValues, which only overwrites includeLX when the
                    // source is LX; this prompt appears only when the source is "All" or blank.
                    includeLX = "Yes";
                    if(recipient == null){
                        setValues();
                        new processRecipientCount().execute("");
                    }else{
                        // Marks LX as covered, so later taps on further or finish skip the
                        // question.
                        leadNetworkFlag = true;

                        new processCustomer().execute("");
                    }
                    }else{
                            // Reached for labels such as "Setting" from checkInputLanguages. It
                            // opens the system screen for keyboard input subtypes, and request
                            // code 0 has no branch of its own on return.
                            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS), 0);
                            }
                            // Every positive tap dismisses the dialog after starting its action.
                            dialog.dismiss();
                            }
                            });

        actionTextView = (TextView)dialog.findViewById(R.id.negative);
        actionTextView.setText(negativeStr);
        actionTextView.setTypeface(regularTypeface);

        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Matched on the exact message text, so other dialogs' negative buttons, such as
                // Cancel in the keyboard prompt, only dismiss.
                if(msgStr.equalsIgnoreCase("Please note, you can send only 1 campaign in a month on LX(Lead network leads) source. Do you want to include LX source in this campaign?")){

                includeLX = "No";
                if(recipient == null){
                    setValues();
                    new processRecipientCount().execute("");
                }else{
                    // Declining LX also clears leadNetworkFlag, so the question comes back on the
                    // next try.
                    leadNetworkFlag = false;
                    new processCustomer().execute("");
                }
            }

                dialog.dismiss();
            }
        });

        // If close click on Image
        closeImageView = (ImageView)dialog.findViewById(R.id.closeButton);
        // Closing sets includeLX to "No" but starts nothing, so the user has to tap again.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                includeLX = "No";
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Searches every enabled input method and its enabled subtypes for a keyboard whose locale
     * contains the chosen language code. If none is found, it offers the keyboard settings.
     * languagesOpted must be set before this runs; its only caller here runs it after a
     * non-English sample is chosen.
     */
    private void checkInputLanguages(){

        InputMethodManager imeManager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        boolean matchFlag = false;
        for (InputMethodInfo input : imeManager.getEnabledInputMethodList()) {
            // true also includes subtypes that are enabled implicitly.
            for (final InputMethodSubtype ims : imeManager.getEnabledInputMethodSubtypeList(input, true)) {
                // Only keyboard subtypes count; voice and other modes are skipped.
                if(ims.getMode().equals("keyboard")){
                    String languageTag = ims.getLocale();

                    Log.e("Locale","Available input method locale: " + languageTag);

                    // A substring match that ignores case: code "ta" matches locale "ta_IN".
                    if(languageTag.toLowerCase().contains(languagesOpted.getLanguageCode().toLowerCase())){

                        matchFlag = true;
                        // This break leaves only the inner loop. The outer loop keeps going, but
                        // matchFlag stays true.
                        break;
                    }
                }
            }
        }

        // No keyboard for the language opens the confirm dialog with "Setting" as its positive
        // action.
        if(matchFlag == false){

            showConfirmDialog("Your keyboard settings does not match the language you have selected for the coupon. Please click the Setting button to enable the selected language for the keyboard.","Setting","Cancel",null);
        }
    }

	/**
	 * Handles every reply from the pickers, the camera and later screens. Each branch is a
	 * separate if, so each reply is tested against all of them. The date pickers reply with result
	 * code 4 and are told apart by request code: 15 for start, 20 for repeat, and anything else
	 * for end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		//No of Visit Selector
		if(resultCode==99 && data!=null)
		{
			
			// Result 99 carries "type" and a "position" index into SelectVisit. Any type other
			// than noOfVisit sets the total-sale label.
			if(data.getExtras().getString("type").equalsIgnoreCase("noOfVisit"))
				noOfVisit.setText(ApplicationConstant.INSTANCE.SelectVisit[data.getExtras().getInt("position")]);
			else
				totalSaleamount.setText(ApplicationConstant.INSTANCE.SelectVisit[data.getExtras().getInt("position")]);
		}

		//Processing for Product Select Once
		if(requestCode == 52){
			// Result 52 with data carries the products as one comma-separated string.
			if(resultCode==52)
			{
				if(data != null){
					
					String selectedPro="";
					selectedPro = data.getExtras().getString("selectedPro");
					// The shown count is the number of comma pieces, so "3,7,9" shows 3 items.
					String items[] = selectedPro.split(",");
					prodSelected.setText(items.length+" items selected");
					selectedItemsArr = selectedPro;
					prodSelected.setVisibility(View.VISIBLE);
				}else {
					prodSelected.setVisibility(View.GONE);
				}
			}else{
				// Cancelling with no earlier selection resets the product rule to the first
				// include/exclude choice and forgets the last type; an earlier selection is kept.
				if(selectedItemsArr == null || selectedItemsArr.trim().length() == 0){
					selectProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[0]);
					prodSelected.setVisibility(View.GONE);
					exccludeType = 0;
				}
			}
		}
		
		
		//Template type selection
		if(resultCode==56 && data !=null)
		{
			// The "event" index picks the TEMPLATE_TYPE label.
			templateTypeSelect.setText(ApplicationConstant.INSTANCE.TEMPLATE_TYPE[data.getExtras().getInt("event")]);

		}
		
		//Include/exclude type for products
		if(requestCode == 53){
			// A new non-zero include/exclude choice that differs from the last one clears the
			// product list and opens the product picker at once. Index 0 hides the selection.
			// exccludeType then records the choice.
			if(resultCode==53)
			{
				if(data != null){
					selectProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[data.getExtras().getInt("event")]);
					if(data.getExtras().getInt("event") == 0){
						prodSelected.setVisibility(View.GONE);
					}else 
					{
						// Picking the same type as before keeps the existing product list.
						if(exccludeType!= data.getExtras().getInt("event")){
							selectedItemsArr = null;
							Intent intent = new Intent(this, SelectProducts.class);
							intent.putExtra("selectedItems", selectedItemsArr);
							startActivityForResult(intent, 52);
						}
					}
					exccludeType = data.getExtras().getInt("event");
				}else {
					selectProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[0]);
					prodSelected.setVisibility(View.GONE);
				}
			}else{
				// Any result other than 53 resets the label to the first choice.
				selectProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[0]);
				prodSelected.setVisibility(View.GONE);
			}
		}
		
		// The item list behind selectCatProd replies under request 54 with result 52, mirroring
		// the product case.
		if(requestCode == 54){
			if(resultCode==52)
			{
				if(data != null){
					
					String selectedPro="";
					selectedPro = data.getExtras().getString("selectedPro");
					String items[] = selectedPro.split(",");
					prodSelectedCat.setText(items.length+" items selected");
					selectedItemsCatArr = selectedPro;
					prodSelectedCat.setVisibility(View.VISIBLE);
				}else {
					prodSelectedCat.setVisibility(View.GONE);
				}
			}else{
				if(selectedItemsCatArr == null || selectedItemsCatArr.trim().length() == 0){
					selectCatProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[0]);
					prodSelectedCat.setVisibility(View.GONE);
					exccludeCatType = 0;
				}
			}
		}
		
		//Include/exclude type for categories
		if(requestCode == 55){
			// Include/exclude replies for that item list, with the same rules as request 53.
			if(resultCode==53)
			{
				if(data != null){
					selectCatProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[data.getExtras().getInt("event")]);
					if(data.getExtras().getInt("event") == 0){
						prodSelectedCat.setVisibility(View.GONE);
					}else 
					{
						if(exccludeCatType!= data.getExtras().getInt("event")){
							selectedItemsCatArr = null;
							Intent intent = new Intent(this, SelectProducts.class);
							intent.putExtra("selectedItems", selectedItemsCatArr);
							startActivityForResult(intent, 54);
						}
					}
					exccludeCatType = data.getExtras().getInt("event");
				}else {
					selectCatProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[0]);
					prodSelectedCat.setVisibility(View.GONE);
				}
			}else{
				selectCatProd.setText(ApplicationConstant.INSTANCE.EXCLUDEINCLUDE_TYPE[0]);
				prodSelectedCat.setVisibility(View.GONE);
			}
		}
		
	
		
		//Language Options value Set
		if(resultCode == 24 && data!=null)
		{
			// Result 24 from SelectLanguage carries the chosen language as JSON.
			languagesOpted = new Gson().fromJson(data.getExtras().getString("language"), LanguagesOpted.class);
			// English shows the English boxes, the mode radios and the counter.
			if(languagesOpted.getLanguageName().equalsIgnoreCase("English"))
			{
				selectLayout.setVisibility(View.VISIBLE);
				announcementName.setVisibility(View.VISIBLE);
				announcementText.setVisibility(View.VISIBLE);
				announcementNameLanguage.setVisibility(View.GONE);
				announcementTextLanguage.setVisibility(View.GONE);
				textLimit.setVisibility(View.VISIBLE);
			}else
			{
				selectLayout.setVisibility(View.GONE);
				// Any other language hides the mode radios, forces text mode, shows the language
				// boxes and hides the counter.
				cameraOption();
				announcementName.setVisibility(View.GONE);
				announcementText.setVisibility(View.GONE);
				announcementNameLanguage.setVisibility(View.VISIBLE);
				announcementTextLanguage.setVisibility(View.VISIBLE);
				textLimit.setVisibility(View.GONE);
			}
			// The sample list is fetched in both cases, now carrying the chosen language.
			new processSamplecoupons().execute("");
		}
		
		//First Flex option value selection
   		if(requestCode==1 && resultCode!=0)
   		{
   			// Reply code n picks flexOptions[n-1]. Code 1 is "Select", which clears the field, and
   			// code 0 is ignored.
   			if(!flexOptions[resultCode-1].equalsIgnoreCase("Select"))
   			flex1.setText(flexOptions[resultCode-1]);
   			else
   				flex1.setText("");

   		}
   		
   		//Second Flex option value selection
   		if(requestCode==2 && resultCode!=0)
   		{
   			// Same for flex2.
   			if(!flexOptions[resultCode-1].equalsIgnoreCase("Select"))
   			flex2.setText(flexOptions[resultCode-1]);
   			else
   				flex2.setText("");
   		}
   		
   		//Third Flex option value selection
   		if(requestCode==3 && resultCode!=0)
   		{
   			// Same for flex3.
   			if(!flexOptions[resultCode-1].equalsIgnoreCase("Select"))
   			flex3.setText(flexOptions[resultCode-1]);
   			else
   				flex3.setText("");
   		}
   		
   		//Fourth Flex option value selection
   		if(requestCode==4 && resultCode!=0)
   		{
   			// Same for flex4.
   			if(!flexOptions[resultCode-1].equalsIgnoreCase("Select"))
   			flex4.setText(flexOptions[resultCode-1]);
   			else
   				flex4.setText("");
   		}
   		
   		//Fifth Flex option value selection
   		if(requestCode==115 && resultCode!=0)
   		{
   			// Same for flex5, under request 115.
   			if(!flexOptions[resultCode-1].equalsIgnoreCase("Select"))
   			flex5.setText(flexOptions[resultCode-1]);
   			else
   				flex5.setText("");
   		}
   		
   		//Sixth Flex option value selection
   		if(requestCode==116 && resultCode!=0)
   		{
   			// Same for flex6, under request 116.
   			if(!flexOptions[resultCode-1].equalsIgnoreCase("Select"))
   			flex6.setText(flexOptions[resultCode-1]);
   			else
   				flex6.setText("");
   		}
   		
   		// GenderView replies with the row number as result code. Code 1 clears the gender, a code
   		// n above 1 shows GENDER[n-1], and 0 is ignored.
   		if(requestCode == 5 && resultCode != 0){
   			if(resultCode != 1)
   				genderSelect.setText(ApplicationConstant.INSTANCE.GENDER[resultCode-1]);
   			else
   				genderSelect.setText("");
   		}
   		
   		// Hour reply: positionHour is the hoursStr index that setValues reads later.
   		if(resultCode==14 && data !=null)
   		{
   			positionHour = data.getExtras().getInt("hours");
   			sendTimeHour.setText(ApplicationConstant.INSTANCE.hoursStr[positionHour]);

   		}

   		// Minute reply, stored in positionMinute.
   		if(resultCode==15 && data !=null)
   		{
   			positionMinute = data.getExtras().getInt("minutes");
   			sendTimeMinute.setText(ApplicationConstant.INSTANCE.minutesStr[positionMinute]);
   		}
   		
   		// Weekday reply. The label itself is sent as the repeat day.
   		if(resultCode==16 && data !=null)
   		{
   			repeatDay.setText(ApplicationConstant.INSTANCE.WEEK[data.getExtras().getInt("week")]);

   		}
   		
   		// Source reply. "type" is the code kept in sourceVal and "value" the label shown. LX sets
   		// leadNetworkFlag, and any other code clears it.
   		if(resultCode==18 && data !=null)
   		{
   			sourceVal  = data.getExtras().getString("type");
   			sourceSelect.setText(data.getExtras().getString("value"));
   			if(sourceVal.equalsIgnoreCase("LX"))
   			{leadNetworkFlag = true;}
   			else
   				leadNetworkFlag = false;
   		}
   		
   		// Result 19 comes from SelectCustomers, started by processCustomer. With data, the picked
   		// list replaces selectedCustomers; without data, the LX choice is undone.
   		if(resultCode==19)
   		{
   			if(data !=null)
   				selectedCustomers = (ArrayList<Customers>) data.getSerializableExtra("customerIds");
   			else
   			{
   				includeLX="No";
   				leadNetworkFlag = false;
   			}
   		}
   		
   		
   		
   		
   		// Event reply. The hour and minute labels are cleared in every case, and the old date or
   		// day is emptied.
   		if(resultCode==17 && data !=null)
   		{
   			repeatEvent.setText(ApplicationConstant.INSTANCE.EVENT[data.getExtras().getInt("event")]);
   			repeatOptoins.setVisibility(View.VISIBLE);
   			sendTimeHour.setText("");
   			sendTimeMinute.setText("");
   			// Monthly shows the repeat date control and hides send time. Any other event shows the
   			// weekday and send time controls.
   			if(repeatEvent.getText().toString().equalsIgnoreCase("Monthly")){
   				repeatDate.setVisibility(View.VISIBLE);
   				repeatDate.setText("");
   				sendTime.setVisibility(View.GONE);
   				repeatDateLayout.setVisibility(View.VISIBLE);
   				repeatDayLayout.setVisibility(View.GONE);
   			}
   			else
   			{
   				repeatOptoins.setVisibility(View.VISIBLE);
   				repeatDate.setVisibility(View.GONE);
   				repeatDayLayout.setVisibility(View.VISIBLE);
   				repeatDateLayout.setVisibility(View.GONE);
   				sendTime.setVisibility(View.VISIBLE);
   				repeatDay.setText("");
   			}
   		
   		}
   		
   		// Discount type reply, with an "event" index into DISCOUNT_TYPE.
   		if(resultCode==51 && data!=null)
   		{
   			typeSelect.setText(ApplicationConstant.INSTANCE.DISCOUNT_TYPE[data.getExtras().getInt("event")]);
   		}
   		
   		// The summary screen answered 31, so this screen returns 41 to its own caller and closes.
   		if(requestCode==31 && resultCode == 31){
   			setResult(41);
   			finish();
   		}

   		
   		// Result code 4 comes from DateTimePickerDialog.
   		if(resultCode == 4)
   		{
   			if(requestCode==15)
   			{
   				if(data!=null){
   					// The picker reports a past time by putting this exact sentence in
   					// "dateTimeSelected" instead of a date.
   					String message = data.getExtras().getString("dateTimeSelected");
   					String str = "Selected time can not be less than the current time";
   					
    				if(message.equalsIgnoreCase(str))
    					showDialog("Selected time can not be less than the current time");
    				else
    				{
    					// Both dates are compared in this pattern, in local time.
    					SimpleDateFormat simpleDateFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        				
    					long timeDifference = 0;
    					
    					// val is true while no end date has been chosen, and the one-hour rule is
    					// then skipped whatever the difference came out as.
    					boolean val = endDateTimeSelectedFormat.equalsIgnoreCase("0000-00-00 00:00:00");
						try {
							// A ParseException leaves timeDifference at 0, which fails the rule
							// unless val is true.
							Date endDateTLOC = simpleDateFormatLocal.parse(endDateTimeSelectedFormat.trim());
							Date startDateTLOC = simpleDateFormatLocal.parse(data.getExtras().getString("dateTimeSelectedFormat"));
							// toHours truncates. A 59-minute gap is 0 hours and is refused, and a
							// 90-minute gap is 1 hour and passes. An end before the start gives a
							// negative count and is refused.
							timeDifference = TimeUnit.MILLISECONDS.toHours(endDateTLOC.getTime() - startDateTLOC.getTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}
    					
    					// The new start is accepted only when it is at least one whole hour before
    					// the current end, or when no end is set.
    					if(timeDifference < 1 && !val)
    						showDialog("Valid till date should be atleast one hour ahead of Start date");
    					else
    					{
	   						dateTimeSelected = data.getExtras().getString("dateTimeSelected");
	   		    			dateTimeSelectedFormat = data.getExtras().getString("dateTimeSelectedFormat");
	   		    			
	   		    			// Shows the picker's display text first; when the format value parses,
	   		    			// it is replaced below by the MMM dd, yyyy form.
	   		    			dateTime.setText(dateTimeSelected);

	   		    			if(dateTimeSelectedFormat != null && !dateTimeSelectedFormat.equalsIgnoreCase("0000-00-00 00:00:00") && dateTimeSelectedFormat.trim().length()>0)
		    		    		{
	   		    			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    		    		Date date = null;
		    		    		try {
		    		    			// The value is expected as yyyy-MM-dd HH:mm:ss, and the MMM
		    		    			// dd, yyyy HH:mm:ss form is tried if that fails.
		    		    			date = simpleDateFormat.parse(dateTimeSelectedFormat);
								} catch (android.net.ParseException e) {
									e.printStackTrace();
								} catch (ParseException e) {
		    		    		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
		    		    		try{
		    		    			date = simpleDateFormat2.parse(dateTimeSelectedFormat);
		    		    		}
		    		    		catch (ParseException e1) {
		    		    			e1.printStackTrace();
		    		    			date = null;
		    		    		}
		    		    		e.printStackTrace();
								}
		    		    	
		    		    	
		    		    	// The label shows the date in MMM dd, yyyy HH:mm:ss form.
		    		    	SimpleDateFormat simpleDateFormatIns = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
		    		    	String startDate = simpleDateFormatIns.format(date);
		    		    	dateTime.setText(startDate);
		    		    	
		    		    	Calendar cal = Calendar.getInstance();
		    		    	cal.setTime(date);
		    		    	// The parts are kept so the picker reopens at this date; monthStart is
		    		    	// zero-based like Calendar.MONTH.
		    		    	minuteStart = cal.get(Calendar.MINUTE);
		    		    	hourStart = cal.get(Calendar.HOUR_OF_DAY);
		    		    	dayStart = cal.get(Calendar.DAY_OF_MONTH);
		    		    	monthStart = cal.get(Calendar.MONTH);
		    		    	yearStart = cal.get(Calendar.YEAR);
		    		    	secondStart = cal.get(Calendar.SECOND);
		    		    	
		    		    		}
	    				}
	   					}
   					}
   			}
   			
   			else if(requestCode==20)
   			{
   				// Repeat date reply.
   				if(data!=null){

   					String message = data.getExtras().getString("dateTimeSelected");
   					String str = "Selected time can not be less than the current time";
   					
    				if(message.equalsIgnoreCase(str))
    					showDialog("Selected time can not be less than the current time");
    				else
    				{
	   					// The repeat date has no one-hour rule; it is stored and shown as chosen.
	   					repeatDateTimeSelected = data.getExtras().getString("dateTimeSelected");
	   					repeatDateTimeSelectedFormat = data.getExtras().getString("dateTimeSelectedFormat");
	   					
	   					repeatDate.setText(repeatDateTimeSelected);
	 
	   					// The parse follows the same two-pattern steps as the start date.
	   					if(repeatDateTimeSelectedFormat != null && !repeatDateTimeSelectedFormat.equalsIgnoreCase("0000-00-00 00:00:00") && repeatDateTimeSelectedFormat.trim().length()>0)
	    		    		{
		   					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			   		    		Date date = null;
			   		    		try {
			   		    			date = simpleDateFormat.parse(repeatDateTimeSelectedFormat);
							} catch (android.net.ParseException e) {
								e.printStackTrace();
							} catch (ParseException e) {
			   		    		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
			   		    		try{
			   		    			date = simpleDateFormat2.parse(repeatDateTimeSelectedFormat);
			   		    		}
			   		    		catch (ParseException e1) {
			   		    			e1.printStackTrace();
			   		    			date = null;
			   		    		}
			    		    		e.printStackTrace();
							}
					    		    	
					    		    	SimpleDateFormat simpleDateFormatIns = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
					    		    	String startDate = simpleDateFormatIns.format(date);
					    		    	repeatDate.setText(startDate);
					    		    	
					    		    	// These parts seed the picker the next time repeatDate is
					    		    	// tapped.
					    		    	Calendar cal = Calendar.getInstance();
					    		    	cal.setTime(date);
					    		    	minuteRepeat = cal.get(Calendar.MINUTE);
					    		    	hourRepeat = cal.get(Calendar.HOUR_OF_DAY);
					    		    	dayRepeat = cal.get(Calendar.DAY_OF_MONTH);
					    		    	monthRepeat = cal.get(Calendar.MONTH);
					    		    	yearRepeat = cal.get(Calendar.YEAR);
					    		    	secondRepeat = cal.get(Calendar.SECOND);
					    		    		}
	    				}
    				}
   				}
   			
   			else
   			{ if(data!=null){
   				
   				String message = data.getExtras().getString("dateTimeSelected");
				String str = "Selected time can not be less than the current time";
				
				if(message.equalsIgnoreCase(str))
					showDialog("Selected time can not be less than the current time");
				else
				{
					
					// Valid-till reply: the gap is measured from the current start to the new end.
					SimpleDateFormat simpleDateFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
					long timeDifference = 0;
					
					// val is true while no start date is chosen, and the rule is then skipped.
					boolean val = dateTimeSelectedFormat.equalsIgnoreCase("0000-00-00 00:00:00");
					try {
					
						// The new end comes first in the subtraction, so a later end gives a
						// positive gap.
						Date endDateTLOC = simpleDateFormatLocal.parse(data.getExtras().getString("dateTimeSelectedFormat").trim());
						Date startDateTLOC = simpleDateFormatLocal.parse(dateTimeSelectedFormat.trim());
						timeDifference = TimeUnit.MILLISECONDS.toHours(endDateTLOC.getTime() - startDateTLOC.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// Example: a start at 10:00 with an end at 11:30 gives 1 hour and is kept,
					// while an end at 10:45 gives 0 and is refused.
					if(timeDifference < 1 && !val)
						showDialog("Valid till date should be atleast one hour ahead of Start date");	
					else
					{
		    							    			
					endDateTimeSelected = data.getExtras().getString("dateTimeSelected");
					endDateTimeSelectedFormat = data.getExtras().getString("dateTimeSelectedFormat");
					
					endDateTime.setText(endDateTimeSelected);
 
					// The same two-pattern parse fills the end label and the end date parts.
					if(endDateTimeSelectedFormat != null && !endDateTimeSelectedFormat.equalsIgnoreCase("0000-00-00 00:00:00") && endDateTimeSelectedFormat.trim().length()>0)
	    		    		{
		    		    		Date date = null;
		    		    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    		    		try {
		    		    			date = simpleDateFormat.parse(endDateTimeSelectedFormat);
							} catch (android.net.ParseException e) {
								e.printStackTrace();
							} catch (ParseException e) {
		    		    		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
		    		    		try{
		    		    			date = simpleDateFormat2.parse(endDateTimeSelectedFormat);
		    		    		}
		    		    		catch (ParseException e1) {
		    		    			e1.printStackTrace();
		    		    			date = null;
		    		    		}
		    		    		e.printStackTrace();
							}
				    		    	
		    		    	SimpleDateFormat simpleDateFormatIns = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
		    		    	String endDate = simpleDateFormatIns.format(date);
		    		    	endDateTime.setText(endDate);
		    		    	
		    		    	Calendar cal = Calendar.getInstance();
		    		    	cal.setTime(date);
		    		    	// The end parts seed the picker the next time endDateTime is tapped.
		    		    	minuteEnd = cal.get(Calendar.MINUTE);
		    		    	hourEnd = cal.get(Calendar.HOUR_OF_DAY);
		    		    	dayEnd = cal.get(Calendar.DAY_OF_MONTH);
		    		    	monthEnd = cal.get(Calendar.MONTH);
		    		    	yearEnd = cal.get(Calendar.YEAR);
		    		    	secondEnd = cal.get(Calendar.SECOND);
		    		    		}
						}	
   					}
   		    	}}
   		}
   	
   		if(resultCode==36 && data!=null)
		{
			// A sample chosen from the library first forces text mode, then fills the boxes for
			// the current language, the valid-till date and the sample id.
			cameraOption();
			// A non-English choice fills the language boxes and empties the English ones.
			if(languagesOpted!=null && !languagesOpted.getLanguageName().equalsIgnoreCase("English"))
			{
				announcementNameLanguage.setText(data.getExtras().getString("title"));
				announcementTextLanguage.setText(data.getExtras().getString("desc"));
				announcementName.setText("");
				announcementText.setText("");
				// Checks that a keyboard for the language exists, and offers the settings if not.
				checkInputLanguages();
				textLimit.setVisibility(View.GONE);
			}
			else
			{
				announcementName.setText(data.getExtras().getString("title"));
				announcementText.setText(data.getExtras().getString("desc"));
				announcementNameLanguage.setText("");
				announcementTextLanguage.setText("");
				textLimit.setVisibility(View.VISIBLE);
				// setText above already ran the watcher; this line then shows maxLength minus the
				// raw length, without tag extras.
				textLimit.setText((maxLength - (announcementText.getText().toString().length()))+" characters left.");
			}
			// The sample's date goes into both the label and endDateTimeSelectedFormat as
			// received, without the one-hour check.
			endDateTime.setText(data.getExtras().getString("date"));
			endDateTimeSelectedFormat = data.getExtras().getString("date");
			// Sent as the sample id by setValues.
			sampleId = data.getExtras().getInt("id");
		}
   		
		// PhotoSelector reply. Result 3 opens the gallery or camera, and any other result returns
		// to text mode.
		if(requestCode == 19)
		{
			if(resultCode==3)
			{
				if(data!=null){
					// pickType 0 opens the gallery with request 12.
					if(data.getExtras().getInt("pickType")==0)
					{
						Intent i=new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, 12);   
					}
					else
					{
					// Any other pickType takes a photo, but only if a camera app exists.
					if (isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE))
					{
						// fileName must be set before dispatchTakePictureIntent, because
						// createImageFile uses it.
						fileName = currentDate(Calendar.getInstance(TimeZone.getDefault()))+".jpg";
						dispatchTakePictureIntent(CAMERA_PIC_REQUEST, fileName);
						galleryPicturePath = "";
					}}
				}
			}
			else
				cameraOption();
		}

		// Camera reply: on success the photo is rotated and shrunk in place, and otherwise the
		// screen returns to text mode.
		if(requestCode == CAMERA_PIC_REQUEST)
		{
			if (resultCode == RESULT_OK) 
			{
				handleBigCameraPhoto();
			}
			else
			{
				cameraOption();
			}
		}

		// Gallery reply: the picked image is copied into storagePath under a new name.
		if(requestCode == 12)
		{
			if(resultCode==RESULT_OK && data!=null)
			{
				Uri selectedImage = data.getData();
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				// Asks the content resolver for the DATA column of the picked image's row.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				// Reads the first row, since one image is picked.
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				galleryPicturePath = cursor.getString(columnIndex);
				cursor.close();
				// Decoded at screen size before the path check.
				Bitmap bitmap = decodeSampledBitmapFromFile(galleryPicturePath, screenWidth, screenHeight);
				if(galleryPicturePath!=null && galleryPicturePath.trim().length()>0)
				{
					int last = galleryPicturePath.lastIndexOf("/");
					// The name taken from the path is replaced on the next line, so the copy is
					// always named from businessId and the current time.
					fileName = galleryPicturePath.substring(last+1);
					fileName = currentDate(Calendar.getInstance(TimeZone.getDefault()))+".jpg";
					File imagePath = new File(storagePath,fileName);
					try {
						OutputStream fOut = new FileOutputStream(imagePath);
						// Re-encoded as a quality-75 JPEG whatever the original format; the picked
						// original is left untouched.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
						fOut.flush();
						fOut.close();
					} catch (Exception e) {
						
					}
				}
			}
			else
			{
				cameraOption();
			}
		}		
		
	}

    /**
     * Builds a file stem of the form businessId_yyyyMMddHHmmss, padding month, day, hour, minute
     * and second to two digits. Example: month index 2 becomes "03" after the +1, and hour 7
     * becomes "07".
     */
    private String currentDate(Calendar c) {

        // Calendar.MONTH counts from 0, so 1 is added.
        int currentmonth = c.get(Calendar.MONTH) + 1;

        // The business id comes first, so files from different businesses do not share names.
        String currentDateTime = businessId + "_";

        currentDateTime = currentDateTime + Integer.toString(c.get(Calendar.YEAR));

        // Single-digit values get a leading zero, so every part keeps a fixed width.
        if (currentmonth < 10)
            currentDateTime = currentDateTime + "0"
                    + Integer.toString(currentmonth);
        else
            currentDateTime = currentDateTime + Integer.toString(currentmonth);

        if (c.get(Calendar.DAY_OF_MONTH) < 10)
            currentDateTime = currentDateTime + "0"
                    + Integer.toString(c.get(Calendar.DAY_OF_MONTH));
        else
            currentDateTime = currentDateTime
                    + Integer.toString(c.get(Calendar.DAY_OF_MONTH));

        if (c.get(Calendar.HOUR_OF_DAY) < 10)
            currentDateTime = currentDateTime + "0"
                    + Integer.toString(c.get(Calendar.HOUR_OF_DAY));
        else
            currentDateTime = currentDateTime
                    + Integer.toString(c.get(Calendar.HOUR_OF_DAY));

        if (c.get(Calendar.MINUTE) < 10)
            currentDateTime = currentDateTime + "0"
                    + Integer.toString(c.get(Calendar.MINUTE));
        else
            currentDateTime = currentDateTime
                    + Integer.toString(c.get(Calendar.MINUTE));

        if (c.get(Calendar.SECOND) < 10)
            currentDateTime = currentDateTime + "0"
                    + Integer.toString(c.get(Calendar.SECOND));
        else
            currentDateTime = currentDateTime
                    + Integer.toString(c.get(Calendar.SECOND));

        return currentDateTime;
    }

    // API call to get the coupon library saved.
    private class processSamplecoupons extends AsyncTask<String, Void, Void> {
        /**
         * Built together with the task from the activity context. onPreExecute shows it and
         * onPostExecute dismisses it.
         */
        private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
        String responselist = "";

        @Override
        protected void onPreExecute() {
            // Not cancellable, so the user waits for the reply.
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            // checkThread makes onBackPressed ignore back until the reply is handled.
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... strings) {

            // The request names the business, the executive and the coupon type "simple", plus the
            // chosen language when there is one.
            RequestCouponLibrary requestCouponLibrary = new RequestCouponLibrary();
            requestCouponLibrary.setBusinessId(businessId);
            requestCouponLibrary.setExecutiveId(executiveId);
            requestCouponLibrary.setCouponType("simple");
            if (languagesOpted != null) {
                requestCouponLibrary.setLanguageCode(languagesOpted.getLanguageCode());
                requestCouponLibrary.setLanguageName(languagesOpted.getLanguageName());
            }

            // Runs on the background thread. onPostExecute treats the sentence "Please check
            // network connection and try again." as a network failure.
            responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "getCouponLibrary",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(requestCouponLibrary));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();

            // onPostExecute runs on the UI thread, so it can show dialogs and start screens.
            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                CouponLibraryResponse response = gson.fromJson(responselist,
                        CouponLibraryResponse.class);

                // Any status other than "failure" counts as success.
                if (response.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(response.getMessage());
                } else {

                    // An empty announcementsType list shows a message instead of opening the
                    // library.
                    if (response.getAnnouncementsType().size() > 0) {
                        Intent i = new Intent(CreateAnnouncementScreen.this,
                                CouponLibraryScreen.class);
                        i.putExtra("response", responselist);
                        // Request 36: the chosen sample comes back with result 36 and fills the
                        // form.
                        startActivityForResult(i, 36);
                    } else {
                        showDialog("No Annoucnement Found");
                    }

                }
            }
            checkThread = false;

        }
    }

    // API call to get the Recipient Count.
    private class processRecipientCount extends AsyncTask<String, Void, Void> {
        /**
         * Sends the requestCreateAnnouncement built by setValues, so setValues must run before
         * execute.
         */
        private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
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
        protected Void doInBackground(String... strings) {

            // The request body is the whole announcement, serialized with createJSONString.
            responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "getRecipientCount",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(requestCreateAnnouncement));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();

            // Same failure handling as the other tasks: the fixed sentence means no usable reply,
            // and a "failure" status shows the server's message.
            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                RecipientCountResponse response = gson.fromJson(responselist,
                        RecipientCountResponse.class);

                if (response.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(response.getMessage());
                } else {
                    // A count of zero stops here with a message. Otherwise the summary screen gets
                    // what it needs to show the announcement.
                    if (response.getTotalRecipientCount() == 0) {
                        showDialog("No recipient found for the selected filter criteria");
                    } else {
                        Intent i = new Intent(CreateAnnouncementScreen.this,
                                AnnouncementSummary.class);
                        i.putExtra("loginResponse", strloginResponse);
                        i.putExtra("execId", executiveId);
                        i.putExtra("businessid", businessId);
                        i.putExtra("password", password);
                        i.putExtra("roleId", roleId);

                        // A picked recipient list takes priority over the server count: 12 picked
                        // customers give 12, even when the filter matches more.
                        if (requestCreateAnnouncement.getNew_recipients() != null && requestCreateAnnouncement.getNew_recipients().size() > 0) {
                            i.putExtra("totalRecipients", requestCreateAnnouncement.getNew_recipients().size());
                        } else {
                            i.putExtra("totalRecipients", response.getTotalRecipientCount());
                        }

                        i.putExtra("fileName", fileName);
                        i.putExtra("maxLength", maxLength);

                        // The summary gets the same JSON that was just sent.
                        i.putExtra("response", UtilMethods.INSTANCE.createJSONString(requestCreateAnnouncement));

                        i.putExtra("mCurrentPhotoPath", mCurrentPhotoPath);
                        i.putExtra("galleryPicturePath", galleryPicturePath);

                        if (dateTimeSelectedFormat.trim().length() == 0) {
                            dateTimeSelectedFormat = "0000-00-00 00:00:00";
                        }

                        if (endDateTimeSelectedFormat.trim().length() == 0)
                            endDateTimeSelectedFormat = "0000-00-00 00:00:00";

                        i.putExtra("dateTimeSelectedFormat", dateTimeSelectedFormat);
                        i.putExtra("endDateTimeSelectedFormat", endDateTimeSelectedFormat);

                        // The visible name box decides which name is passed, following the
                        // language choice.
                        if (announcementName.getVisibility() == View.VISIBLE)
                            i.putExtra("announcementName", announcementName.getText().toString().trim());
                        else
                            i.putExtra("announcementName", announcementNameLanguage.getText().toString().trim());

                        String absolutePath = "";
                        try {
                            // getCanonicalPath resolves the folder path; on IOException an empty
                            // path is passed.
                            absolutePath = storagePath.getCanonicalPath();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        i.putExtra("storagePath", absolutePath);

                        if (announcementText.getVisibility() == View.VISIBLE)
                            i.putExtra("announcementText", announcementText.getText().toString().trim());
                        else
                            i.putExtra("announcementText", announcementTextLanguage.getText().toString().trim());

                        // whitelistCount and smsCount come from the recipient-count reply.
                        i.putExtra("whitelistCount", response.getWhitelistingDuesCount());

                        i.putExtra("smsCount", response.getSmsSentCount());

                        i.putExtra("comingFrom", "create");

                        // Request 31: a reply of 31 makes this screen finish with result 41.
                        startActivityForResult(i, 31);
                    }
                }
            }
            // Cleared on every path, including a network failure.
            checkThread = false;
        }
    }

    /**
     * Fetches the customers that match the current filters and opens SelectCustomers with the
     * reply. The picked list comes back through result code 19.
     */
    private class processCustomer extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
        String responselist = "";
        String requestStr = "";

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
        protected Void doInBackground(String... strings) {

            // Built here, on the background thread, from the current view texts.
            FetchCampaignCustomers fetchCampaignCustomers = new FetchCampaignCustomers();

            fetchCampaignCustomers.setExecutive_id(executiveId);
            fetchCampaignCustomers.setBusiness_id(businessId);
            fetchCampaignCustomers.setExecutive_role(roleId);


            // Same item rule as setValues.
            if (selectCatProd.getText().toString().trim().length() > 0) {
                if (selectCatProd.getText().toString().trim().contains("Include")) {
                    fetchCampaignCustomers.setItem_type("include");
                    fetchCampaignCustomers.setItems(selectedItemsCatArr);
                } else if (selectCatProd.getText().toString().trim().contains("Exclude")) {
                    fetchCampaignCustomers.setItem_type("exclude");
                    fetchCampaignCustomers.setItems(selectedItemsCatArr);

                } else {
                    fetchCampaignCustomers.setItem_type("all");
                }
            } else {
                fetchCampaignCustomers.setItem_type("all");
            }


            if (onlyWhitelistFlag) {
                fetchCampaignCustomers.setWhitelistingSelected("Y");
            } else {
                fetchCampaignCustomers.setWhitelistingSelected("N");
            }

            if (onlyWhitelistCustFlag) {
                fetchCampaignCustomers.setOnly_whitelisted("Y");
            } else {
                fetchCampaignCustomers.setOnly_whitelisted("N");
            }

            if (onlyAppFlag)
                fetchCampaignCustomers.setOnlyForApp("Y");

            if (generateFlag)
                fetchCampaignCustomers.setGenerateCoupon("Y");
            else
                fetchCampaignCustomers.setGenerateCoupon("N");

            fetchCampaignCustomers.setGender(genderSelect.getText().toString());

            // Same source rule as setValues: blank or "All" sends "".
            if (sourceSelect.getText().toString().trim().equalsIgnoreCase("All") || sourceSelect.getText().toString().trim().length() == 0) {
                fetchCampaignCustomers.setCustomerSource("");
            } else {
                fetchCampaignCustomers.setCustomerSource(sourceVal);
            }

            fetchCampaignCustomers.setCustomerType(customerFlag);

            // All six flex values are sent as typed, empty ones included, whether or not their
            // fields are shown.
            fetchCampaignCustomers.setFlex_value1(flex1.getText().toString().trim());
            fetchCampaignCustomers.setFlex_value2(flex2.getText().toString().trim());
            fetchCampaignCustomers.setFlex_value3(flex3.getText().toString().trim());
            fetchCampaignCustomers.setFlex_value4(flex4.getText().toString().trim());
            fetchCampaignCustomers.setFlex_value5(flex5.getText().toString().trim());
            fetchCampaignCustomers.setFlex_value6(flex6.getText().toString().trim());

            // Dates and search text are sent blank and the page number as 0.
            fetchCampaignCustomers.setFromDate("");
            fetchCampaignCustomers.setToDate("");
            fetchCampaignCustomers.setPageNumber(0);
            fetchCampaignCustomers.setSearchText("");

            responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "getCampaignCustomer",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(fetchCampaignCustomers));

            // The same request is serialized a second time and passed to SelectCustomers as
            // "requestStr".
            requestStr = UtilMethods.INSTANCE.createJSONString(fetchCampaignCustomers);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();

            // A network failure or a "failure" status stops here with a message.
            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                CustomerListResponse response = gson.fromJson(responselist,
                        CustomerListResponse.class);

                if (response.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(response.getMessage());
                } else {
                    // SelectCustomers gets the login JSON, the reply, the request and the LX flag.
                    Intent i = new Intent(CreateAnnouncementScreen.this, SelectCustomers.class);
                    i.putExtra("response", strloginResponse);
                    i.putExtra("responselist", responselist);
                    i.putExtra("requestStr", requestStr);
                    i.putExtra("execId", executiveId);
                    i.putExtra("businessid", businessId);
                    i.putExtra("password", password);
                    i.putExtra("requestType", "all");
                    i.putExtra("leadNetworkFlag", leadNetworkFlag);
                    // Request 20. SelectCustomers replies with result 19, which is matched by
                    // result code only.
                    startActivityForResult(i, 20);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Loads the business notifications and opens NotificationListScreen.
     */
    private class processNotifications extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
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
        protected Void doInBackground(String... strings) {

            FetchNotifications notifications = new FetchNotifications();

            notifications.setExecutiveId(executiveId);
            notifications.setBusinessId(businessId);

            notifications.setRowNumber(0);

            responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "getBusinessNotifications",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(notifications));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();

            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                NotificationResponse response = gson.fromJson(responselist,
                        NotificationResponse.class);

                if (response.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(response.getMessage());
                } else {
                    Intent i = new Intent(CreateAnnouncementScreen.this,
                            NotificationListScreen.class);

                    i.putExtra("loginReponse", strloginResponse);
                    i.putExtra("response", responselist);

                    i.putExtra("execId", executiveId);
                    i.putExtra("businessId", businessId);
                    i.putExtra("password", password);
                    // The role comes from loginResponse here, not from roleId.
                    i.putExtra("roleId", loginResponse.getExecutive_role());
                    i.putExtra("coming_from", "dashboard_icon");
                    startActivity(i);
                }
            }
            // Cleared after both the failure and the success paths.
            checkThread = false;
        }

    }

	/**
	 * Loads the membership packages for the business and opens PackageListScreen.
	 */
	private class processMembership extends AsyncTask<String, Void, Void>
	{
		String responseMembership="";

		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			// ColorDrawable(0) is fully transparent, the same as Color.TRANSPARENT.
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			GetMembership obj=new GetMembership();
			// Uses the ids from loginResponse rather than the screen's extras.
			obj.setBusinessId(loginResponse.getBusiness_id());
			obj.setRoleId(loginResponse.getExecutive_role());
			responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(obj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				MembershipResponse membershipres = gson.fromJson(responseMembership, MembershipResponse.class);
				if (membershipres.getStatus().equalsIgnoreCase("failure")) {
					showDialog(membershipres.getMessage());
				}
				
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,PackageListScreen.class);
					in.putExtra("response", responseMembership);
					in.putExtra("execId",loginResponse.getExecutive_id());
					in.putExtra("businessid",loginResponse.getBusiness_id());
					startActivity(in);
				}
			}
		}
	}

	/**
	 * Loads business requests. execute needs two strings: the first is sent as the today flag and
	 * the second is passed on as "requestFor".
	 */
	private class processRequests extends AsyncTask<String, Void, Void>
	{	
		String responseRequest="";
		String type="";

		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		@Override
		protected Void doInBackground(String... params) {
			FetchRequests obj=new FetchRequests();
			obj.setBusinessId(loginResponse.getBusiness_id());
			obj.setExecutiveId(loginResponse.getExecutive_id());
			// Reads params[0] and params[1], so a call with fewer than two strings fails here.
			obj.setToday(params[0]);
			type=params[1];
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(obj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				RequestResponse requestresponse = gson.fromJson(responseRequest, RequestResponse.class);
				if (requestresponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestresponse.getMessage());
				}
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,RequestListScreen.class);
					in.putExtra("response", responseRequest);
					in.putExtra("loginResponse", strloginResponse);
					// The request type chosen by the caller travels on to RequestListScreen.
					in.putExtra("requestFor", type);
					in.putExtra("executiveId",loginResponse.getExecutive_id());
					in.putExtra("businessId",loginResponse.getBusiness_id());
					in.putExtra("roleId",loginResponse.getExecutive_role());
					in.putExtra("business_name",loginResponse.getBusiness_name());
					startActivity(in);
				}
			}
			checkThread=false;
		}
	}

	/**
	 * Loads the payment list and opens PaymentsListScreen.
	 */
	private class processPayments extends AsyncTask<String, Void, Void>
	{	
		String responseRequest="";

		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		@Override
		protected Void doInBackground(String... params) {
			GetPaymentsRequest obj=new GetPaymentsRequest();
			// Identified by business and executive from loginResponse.
			obj.setBusinessId(loginResponse.getBusiness_id());
			obj.setExecutiveId(loginResponse.getExecutive_id());
			responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(obj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				GetPaymentResponse requestresponse = gson.fromJson(responseRequest, GetPaymentResponse.class);
				if (requestresponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestresponse.getMessage());
				}
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,PaymentsListScreen.class);
					in.putExtra("response", responseRequest);
					in.putExtra("executiveId",loginResponse.getExecutive_id());
					in.putExtra("businessId",loginResponse.getBusiness_id());
					startActivity(in);
				}
			}
			checkThread=false;
		}
	}

	/**
	 * Loads the web page coupon list and opens WebPageCouponList.
	 */
	private class processWebPageCounpons extends AsyncTask<String, Void, Void>
	{	
		String responseCoupon="";

		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList obj=new RequestCouponList();
			// Only the business id is sent.
			obj.setBusinessId(loginResponse.getBusiness_id());
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(obj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				CouponListResponse requestresponse = gson.fromJson(responseCoupon, CouponListResponse.class);
				if (requestresponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestresponse.getMessage());
				}
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,WebPageCouponList.class);
					in.putExtra("response", responseCoupon);
					in.putExtra("execId",loginResponse.getExecutive_id());
					in.putExtra("businessid",loginResponse.getBusiness_id());
					in.putExtra("password",password);
					in.putExtra("roleId",loginResponse.getExecutive_role());
					in.putExtra("businessName",loginResponse.getBusiness_name());
					startActivity(in);
				}
			}
			checkThread=false;

		}
	}

	/**
	 * Loads invoices with blank date limits and opens InvoiceList.
	 */
	private class processInvoices extends AsyncTask<String, Void, Void>
	{	
		String responseInvoice="";

		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		@Override
		protected Void doInBackground(String... params) {
			RequestInvoices requestInvoicesObj=new RequestInvoices();
			requestInvoicesObj.setBusinessId(loginResponse.getBusiness_id());
			requestInvoicesObj.setExeccutiveId(loginResponse.getExecutive_id());
			// Blank from and to dates are sent.
			requestInvoicesObj.setFromDate("");
			requestInvoicesObj.setToDate("");
			responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(requestInvoicesObj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				InvoiceResponse invoiceres = gson.fromJson(responseInvoice, InvoiceResponse.class);
				if (invoiceres.getStatus().equalsIgnoreCase("failure")) {
					showDialog(invoiceres.getMessage());
				}
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,InvoiceList.class);
						// The invoice reply is stored through UtilMethods.setInvoicePref instead
						// of being passed as an extra.
						UtilMethods.INSTANCE.setInvoicePref(CreateAnnouncementScreen.this,responseInvoice);
					startActivity(in);
				}
			}
			checkThread=false;

		}
	}

	/**
	 * Fetches the FB page details, using the coupon-list request type with only the business id
	 * set.
	 */
	private class processFbdetail extends AsyncTask<String, Void, Void>
	{
		String response="";

		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		@Override
		protected Void doInBackground(String... params) {
			// Only setBusinessId is called on the request object.
			RequestCouponList obj=new RequestCouponList();
			obj.setBusinessId(loginResponse.getBusiness_id());
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getFbPageDetail", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(obj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (response.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				FbPageDetailResponse requestresponse = gson.fromJson(response, FbPageDetailResponse.class);
				if (requestresponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestresponse.getMessage());
				}
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,FbDashBoardScreen.class);
					in.putExtra("fb_link",loginResponse.getFbLink());
					in.putExtra("responseLogin",strloginResponse);
					// The parsed response object itself is passed as an extra, next to the FB link
					// and the login JSON.
					in.putExtra("response",requestresponse);
					in.putExtra("execId",loginResponse.getExecutive_id());
					in.putExtra("businessid",loginResponse.getBusiness_id());
					in.putExtra("password",password);
					in.putExtra("roleId",loginResponse.getExecutive_role());
					in.putExtra("businessName",loginResponse.getBusiness_name());
					startActivity(in);
				}
			}
			checkThread=false;
		}
	}

	/**
	 * Fetches the web page details for this business and opens NewWebPageScreen with the raw
	 * reply.
	 */
	private class processnewWebPage extends AsyncTask<String, Void, Void>
	{	
		String responseCoupon="";
		private ProgressDialog Dialog = new ProgressDialog(CreateAnnouncementScreen.this);
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread=true;
		}
		@Override
		protected Void doInBackground(String... params) {
			RequestCouponList obj=new RequestCouponList();
			// Uses the businessId extra, while the other menu tasks take the id from
			// loginResponse.
			obj.setBusinessId(businessId);
			responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org",
					ApplicationConstant.INSTANCE.webserviceURL,  UtilMethods.INSTANCE.createJSONString(obj));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");
			} else {

				Gson gson=new Gson();
				CouponListResponse requestresponse = gson.fromJson(responseCoupon, CouponListResponse.class);
				if (requestresponse.getStatus().equalsIgnoreCase("failure")) {
					showDialog(requestresponse.getMessage());
				}
				else {
					Intent in=new Intent(CreateAnnouncementScreen.this,NewWebPageScreen.class);
					in.putExtra("responseLogin",strloginResponse);
					in.putExtra("response", responseCoupon);
					in.putExtra("execId",executiveId);
					in.putExtra("businessid",businessId);
					in.putExtra("password",password);
					in.putExtra("roleId",loginResponse.getExecutive_role());
					in.putExtra("businessName",loginResponse.getBusiness_name());
					startActivity(in);
				}
			}
			checkThread=false;

		}
	}
}
