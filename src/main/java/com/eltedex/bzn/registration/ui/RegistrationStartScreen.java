/*
 * Runs the screen where an executive starts registering a customer by mobile number, email or
 * both. The same screen also serves as a hub: its pop-up menu and header icons open other feature
 * screens. onCreate reloads the login reply saved in shared preferences and parses it with Gson.
 * It then builds either a single register button or a buyer/non-buyer pair, depending on the
 * reply's POS flag. Each remote action is an AsyncTask inner class that posts a JSON request
 * through UtilMethods.soapConnection off the main thread, then shows a message with showDialog or
 * starts the next activity. The shared checkThread flag is raised by every task except
 * processGetFeedback and blocks the back key, and screens started for a result report back through
 * onActivityResult by request code.
 */
package com.eltedex.bzn.registration.ui;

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
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.bg.GetCategoriesInBackground;
import com.eltedex.bzn.common.bg.GetProductsInBackground;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.dto.UnpaidInvoiceResponse;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.invoice.ui.UnpaidInvoiceList;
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
import com.eltedex.bzn.registration.dto.CustomQuestionResponse;
import com.eltedex.bzn.registration.dto.GetQuestions;
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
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

/**
 * Handles its own clicks. onClick tells views apart by comparing the clicked view with the stored
 * fields by identity, so every view registered with this listener must also be kept in one of
 * these fields.
 */
public class RegistrationStartScreen extends Activity implements View.OnClickListener
{
    OptionAdapter aAdpt;
    TextView actionTitle;
    TextView buyer;
    RelativeLayout containerLayout;
    private EditText emailid;
    private TextView registerBtn;
    /**
     * Parsed in onCreate from the JSON stored in preferences and read by nearly every task for
     * business id, executive id, role and feature links. It is dereferenced without null checks,
     * so onCreate must manage to parse it.
     */
    LoginResponse loginResponse;
    private EditText mobileno;
    TextView nonBuyer;
    /**
     * Executive password taken from the launching intent. It is sent with the availability check
     * and forwarded as an extra to the registration, notification, page and coupon screens.
     */
    String password;
    RelativeLayout posLayout;
    /**
     * Raw login JSON. It is first set from the intent extra, then replaced in onCreate by the
     * value stored under is_pos, and is forwarded unchanged to later screens under keys such as
     * response, loginReponse, loginResponse and responseLogin.
     */
    String response;
    RelativeLayout subConatiner;
    TextView switchLayout;
    TextView unpaidLayout;
    TextView titleText;
    ListView menuList;
    ImageView menuOption;
    ImageView notification;
    ImageView back;
    TextView privacylink;
    
    TextView para1;
    TextView para2;
    TextView para3;
    TextView addNewCustLabel;
    
    RelativeLayout layoutemailid;
    RelativeLayout layoutmobileno;
    /**
     * Analytics attributes built once in onCreate and sent with the screen's start event.
     */
    Map<String, String> userInfo;
    /**
     * True while a background task runs: it is set in onPreExecute and cleared at the end of
     * onPostExecute on every path. onBackPressed ignores the back key while it is true.
     * processGetFeedback never changes it.
     */
    boolean checkThread = false;
    /**
     * Last parsed reply of the availability check, overwritten by each processCheckCustomer run
     * that gets past the connectivity check.
     */
    NumberAvailabiliyResponse customerDetailsResponse = null;
    DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Display width in physical pixels, filled in onCreate from the default display's metrics; it
     * is used only to size the non-buyer button to half the screen.
     */
    int screenWidth = 0;

    /**
     * Step order matters. The title feature and the layout come first, and the login JSON is
     * parsed before the POS branch and the analytics map, because both read loginResponse.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_preregistration);
        // Precondition: the launching intent must carry extras, since the result of getExtras() is
        // used directly for both the response and the password.
        this.response = getIntent().getExtras().getString("response");
        this.password = getIntent().getExtras().getString("password");
        this.privacylink = ((TextView) findViewById(R.id.privacylink));
        this.privacylink.setTypeface(Typeface.SANS_SERIF);
        this.privacylink.setOnClickListener(this);
        // link_msg is a format resource that takes three strings: the lead-in sentence, the link
        // target and the closing phrase. The result is rendered as HTML into the privacy TextView,
        // and a tap on that view is handled in onClick, which opens the same policy address.
        Spanned linkTxt = Html.fromHtml(String.format(getResources().getString(R.string.link_msg),
                "By clicking ‘CONTINUE’ below, you are indicating your acceptance with the Privacy and Policy for this application. Click ",
                "https://policy.example/privacy",
                "to view our Privacy Policy Statements."));
        privacylink.setText(linkTxt);
        SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
        // From here on, response holds the JSON stored under is_pos instead of the intent extra
        // read above, and loginResponse is parsed from it. The key must be present for the parse
        // to yield an object.
        this.response = prefs.getString("is_pos", null);
        this.loginResponse = new Gson().fromJson(this.response, LoginResponse.class);
        this.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        this.screenWidth = this.metrics.widthPixels;
        
        // Three asset fonts, loaded once here and shared by the widgets below; showDialog loads
        // its own copies on each call.
        Typeface medium 		= 	Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
        Typeface light 			= 	Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf");
        Typeface regular 		= 	Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
        
        containerLayout 		= 	(RelativeLayout) findViewById(R.id.containerLayout);
        // A tap anywhere on the page closes an open pop-up menu. Returning false leaves the event
        // unconsumed, so normal touch handling of the layout and its children still takes place.
        containerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (menuList.getVisibility() == View.VISIBLE) {
                    menuList.setVisibility(View.GONE);
                }
                return false;
            }
        });
        
        subConatiner = (RelativeLayout) findViewById(R.id.subConatiner);
        // Same close-on-touch rule for the inner container, again without consuming the event.
        subConatiner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (menuList.getVisibility() == View.VISIBLE) {
                    menuList.setVisibility(View.GONE);
                }
                return false;
            }
        });
        
        para1 					= 	(TextView)findViewById(R.id.para1);
        para1.setTypeface(medium);
        
        para2 					= 	(TextView)findViewById(R.id.para2);
        para2.setTypeface(regular);
        
        para3 					= 	(TextView)findViewById(R.id.para3);
        para3.setTypeface(regular);
        
        addNewCustLabel			=	(TextView)findViewById(R.id.addNewCustLabel);
        addNewCustLabel.setTypeface(light);
        
        layoutmobileno 			= 	(RelativeLayout) findViewById(R.id.layoutmobileno);
        // One dp of padding on every side. dpToPx truncates, so this is 1 px at density 1.0 and 2
        // px at density 2.75 (2.75 rounded down).
        layoutmobileno.setPadding(dpToPx( 1), dpToPx(1), dpToPx(1), dpToPx(1));

        layoutemailid 			= 	(RelativeLayout) findViewById(R.id.layoutemailid);
        layoutemailid.setPadding(dpToPx( 1), dpToPx(1), dpToPx(1), dpToPx(1));
        
        titleText 				= 	(TextView)findViewById(R.id.titleText);
        titleText.setTypeface(light);
        
        menuList 				= 	(ListView)findViewById(R.id.menuList);
        // Zero-height dividers, so menu rows sit directly against each other.
        menuList.setDividerHeight(dpToPx(0));
        // Must come after menuList is assigned on the line above, because listView sets the
        // adapter and click listener on it.
        listView();
        
        menuOption 				= 	(ImageView)findViewById(R.id.menuOption);
        menuOption.setOnClickListener(this);
        
        notification 			= 	(ImageView)findViewById(R.id.notification);
        notification.setOnClickListener(this);
        
        back 					= 	(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        
        this.switchLayout 		= 	(TextView)findViewById(R.id.switchLayout);
        this.switchLayout.setOnClickListener(this);
        this.switchLayout.setTypeface(regular);
        // ORs bit 8 into the view's existing paint flags, so the flags already set are kept.
        this.switchLayout.setPaintFlags(8 | this.switchLayout.getPaintFlags());
        
        this.unpaidLayout 		= 	(TextView)findViewById(R.id.unpaidLayout);
        this.unpaidLayout.setOnClickListener(this);
        this.unpaidLayout.setTypeface(regular);
        this.unpaidLayout.setPaintFlags(8 | this.switchLayout.getPaintFlags());
       
        // When showPOS is null or anything but y (any case), the single register button shows; y
        // or Y switches to the buyer/non-buyer row. Only the chosen branch's widgets are looked
        // up, so the other branch's fields stay null. That is why showDialog, onActivityResult and
        // processCheckCustomer null-check registerBtn, buyer and nonBuyer before touching them.
        if ((this.loginResponse.getShowPOS() == null) || (!this.loginResponse.getShowPOS().equalsIgnoreCase("y")))
        {
        	this.registerBtn = ((TextView)findViewById(R.id.registerBtn));
            this.registerBtn.setOnClickListener(this);
            this.registerBtn.setTypeface(medium);
            this.registerBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            // The POS variant replaces the consent text set earlier, so that the text names the
            // two buttons the user will press.
            Spanned linkTxt1 = Html.fromHtml(String.format(getResources().getString(R.string.link_msg),
                    "By clicking ‘BUYER' OR 'NON-BUYER’ below, you are indicating your acceptance with the Privacy and Policy for this application. Click ",
                    "https://policy.example/privacy",
                    "to view our Privacy Policy Statements."));
            privacylink.setText(linkTxt1);
            this.posLayout = ((RelativeLayout)findViewById(R.id.posLayout));
            this.posLayout.setVisibility(View.VISIBLE);
            this.nonBuyer = ((TextView)findViewById(R.id.nonBuyer));
            this.nonBuyer.setTypeface(medium);
            this.nonBuyer.setOnClickListener(this);
            // Non-buyer takes half the screen width, so 1080 px gives 540 px, with a 1 dp right
            // margin.
            RelativeLayout.LayoutParams nonBuyerParams = new RelativeLayout.LayoutParams(this.screenWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nonBuyerParams.setMargins(0, 0, dpToPx(1), 0);
            this.nonBuyer.setLayoutParams(nonBuyerParams);
            this.nonBuyer.setGravity(Gravity.CENTER);
            this.buyer = ((TextView)findViewById(R.id.buyer));
            this.buyer.setTypeface(medium);
            this.buyer.setOnClickListener(this);
            // Buyer fills the rest of the row and sits to the right of non-buyer.
            RelativeLayout.LayoutParams buyerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Buyer is placed right of non-buyer, so together they fill the row: non-buyer half,
            // then the 1 dp gap, then buyer to the edge.
            buyerParams.addRule(RelativeLayout.RIGHT_OF, R.id.nonBuyer);
            this.buyer.setLayoutParams(buyerParams);
            this.buyer.setGravity(Gravity.CENTER);
        }
        
        this.mobileno = ((EditText)findViewById(R.id.mobileno));
        this.mobileno.setTypeface(light);
        
        this.emailid = ((EditText)findViewById(R.id.emailid));
        this.emailid.setTypeface(light);
        
        // Only the constructors are invoked, and the objects are not kept. onActivityResult
        // invokes them again when a registration screen returns result 8.
        new GetProductsInBackground(this);
        new GetCategoriesInBackground(this);
        // Concatenating with an empty string turns a missing business name into the text null.
        // Missing ids become 0 through the getInt defaults.
        this.userInfo = new HashMap();
        this.userInfo.put("Busines Name", "" + prefs.getString("businessName", null));
        this.userInfo.put("BusinessId", "" + prefs.getInt("businessId", 0));
        this.userInfo.put("Executive_Id", "" + prefs.getInt("executiveId", 0));
        this.userInfo.put("Business_Name", "" + this.loginResponse.getBusiness_name());
        // Logged once per creation of the activity, not on each return to it.
        FlurryAgent.logEvent("Pre-Registration_Start Screen -", this.userInfo);
    }
    
    /**
     * Converts density-independent pixels to whole pixels with the current display density,
     * truncating toward zero. At density 3.0, 1 dp gives 3 px; at density 1.5, 0.5 dp gives 0.75,
     * which becomes 0.
     */
    public int dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }
    
    /**
     * Builds the pop-up menu. The menu array comes from UtilMethods.getMenuList and is stored in
     * the shared ApplicationConstant singleton; each entry is wrapped in a ListValues and handed
     * to OptionAdapter. The click listener captures the local list, so the text at the clicked
     * position decides the action.
     */
    public void listView() {
        final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
        // Overwrites the global MENUARRAY each time this screen builds its menu, so any other
        // reader of it sees this screen's list afterwards.
        ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(RegistrationStartScreen.this);
        for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
            ListValues values = new ListValues();
            values.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
            listValues.add(values);
        }
        aAdpt = new OptionAdapter(RegistrationStartScreen.this, listValues);
        menuList.setAdapter(aAdpt);

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // Every menu action needs connectivity. Without it only the connectivity dialog
                // shows, and that dialog finishes this activity when dismissed.
                if (UtilMethods.INSTANCE.isNetworkAvailable(RegistrationStartScreen.this)) {
                    menuList.setVisibility(View.GONE);
                    // Matching is by item text, ignoring case. An entry whose text matches none of
                    // these strings does nothing, so renaming a menu entry in getMenuList requires
                    // the matching string here to change too.
                    if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce")) {
                        new processMembership().execute("");
                    } else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Payments")) {
                        // Payments are fetched only when the login reply reports at least one.
                        // With 0, a message shows and no request is made.
                        if (loginResponse.getTotalPayments() > 0) {
                            new processPayments().execute("");
                        } else {
                            showDialog("No payment history available");
                        }
                    } else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Requests")) {
                        // The first argument, no, is sent to the server as the today value, and
                        // the second, all, is forwarded to the list screen as requestFor.
                        new processRequests().execute("no", "all");
                    } else if (listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus")) {
                        new processnewWebPage().execute("");
                    } else if (listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page")) {
                        // A null or whitespace-only link counts as no page; the detail request
                        // runs only for a non-blank link.
                        if (loginResponse.getFbLink() != null && loginResponse.getFbLink().trim().length() > 0) {
                            new processFbdetail().execute();
                        } else {
                            showDialog("FB page has not been created for your business");
                        }
                    } else if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page")) {
                        if (loginResponse.getePageLink() != null && loginResponse.getePageLink().trim().length() > 0) {
                            // Opens the stored page address in whatever app handles ACTION_VIEW
                            // for it; no server request is made.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(loginResponse.getePageLink()));
                            startActivity(i);
                        } else {
                            showDialog("E page has not been created for your business");
                        }
                    } else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial")) {
                        Intent i = new Intent(RegistrationStartScreen.this, GiflistActivity.class);
                        startActivity(i);
                    } else if (listValues.get(position).getMenuValue().equalsIgnoreCase("My Account")) {
                        Intent i = new Intent(RegistrationStartScreen.this, MyAccount.class);
                        startActivity(i);
                    } else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product")) {
                        Intent i = new Intent(RegistrationStartScreen.this, AddItem_Popup.class);
                        startActivity(i);
                    } else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices")) {
                       // Loads the full invoice list, which processInvoices stores in preferences
                       // before opening the list screen.
                       new processInvoices().execute("");
                    }
                } else {
                    showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
                }

            }
        });
    }


    /**
     * Starts an analytics session, records a page view and turns on capture of uncaught
     * exceptions. The session is paired with onEndSession in onStop.
     */
    protected void onStart()
    {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onPageView();
        FlurryAgent.setCaptureUncaughtExceptions(true);
    }
    
    protected void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
    
    /**
     * Shows a one-button message. It also re-enables the registration buttons that
     * processCheckCustomer disables, so every failure path of that task ends with the buttons
     * usable again. What happens after dismissal is chosen by comparing msg with fixed texts, so
     * callers must pass those texts word for word (case aside).
     */
    public void showDialog(final String msg)
    {
        final Dialog dialog = new Dialog(this);
        Typeface medium 		= 	Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
        Typeface regular 		= 	Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
        
        dialog.setContentView(R.layout.oneactiondialog);
        // Not cancellable, so the back key and outside taps cannot close it; only OK or the close
        // icon can.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Null checks are needed because only one of the two button layouts is looked up in
        // onCreate.
        if(nonBuyer!=null){
        	nonBuyer.setEnabled(true);
        }
        
        if(registerBtn!=null){
        	registerBtn.setEnabled(true);
        }
        
        if(buyer!=null){
        	buyer.setEnabled(true);
        }
        
        TextView actionTitle 		= 	(TextView)dialog.findViewById(R.id.title);
        actionTitle.setText("Brightmart");
        actionTitle.setTypeface(medium);
        
        TextView actionMessage 		= 	(TextView)dialog.findViewById(R.id.message);
        actionMessage.setText(msg);
        actionMessage.setTypeface(regular);
        
        TextView positiveBtn 		= 	(TextView)dialog.findViewById(R.id.positive);
        positiveBtn.setText("OK");
        positiveBtn.setTypeface(regular);
        
        positiveBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {            	
                dialog.dismiss();
                // The connectivity message and the success message end this activity after the
                // dialog closes. Any other message just closes the dialog.
                if ((msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) || (msg.equalsIgnoreCase("Registration successful"))) {
                    finish();
                }
                // The location message opens the system location settings with request code 6.
                // onActivityResult has no branch for 6, so returning from settings only re-enables
                // the buttons.
                if (msg.equalsIgnoreCase("This application requires location services to be enabled to get your current location"))
                {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 6);
                }
            }
        });
        
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
        // The close icon does exactly what OK does; a change to one handler has to be repeated in
        // the other.
        closeButton.setOnClickListener(new View.OnClickListener(){
            
            @Override
            public void onClick(View v) {                
                dialog.dismiss();
                if ((msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")) || (msg.equalsIgnoreCase("Registration successful"))) {
                    finish();
                }
                if (msg.equalsIgnoreCase("This application requires location services to be enabled to get your current location"))
                {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 6);
                }
            }
        });
        
        dialog.show();
    }
    
    public void onClick(View view)
    {
        if (view == this.switchLayout) {
            // Opens the customer-type picker with request code 2. Its result code, minus one,
            // becomes the registration type in onActivityResult.
            startActivityForResult(new Intent(this, CustomerTypeView.class), 2);
        }
        
        if (view == this.unpaidLayout) {
            // Unpaid invoices are fetched without any connectivity check; a network failure
            // surfaces as the connectivity text from the task.
            new processUnpaidInvoices().execute("");
        }
        
        if(view == privacylink)
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://policy.example/privacy"));
            startActivity(i); 
        }
        
        // The back arrow first closes an open menu. Only when the menu is hidden does it act like
        // the back key, which is ignored while a task runs.
        if (view == this.back) {
            if (this.menuList.getVisibility() == View.VISIBLE) {
                this.menuList.setVisibility(View.GONE);
            } else {
                onBackPressed();
            }
        }

        if (view == this.menuOption) {
            if (this.menuList.getVisibility() == View.VISIBLE) {
                this.menuList.setVisibility(View.GONE);
            } else {
                this.menuList.setVisibility(View.VISIBLE);
            }
        }

        if (view == this.notification)
        {
            // Hides the menu before fetching, so it is not left open under the notification list.
            this.menuList.setVisibility(View.GONE);
            new processNotifications().execute("");
        }

        // Register and non-buyer share this validation and run the check as non. A 10-character
        // mobile that passes isNumberValid, with an empty or valid email, runs the check; with a
        // bad email, the email message shows. Otherwise, an empty or invalid email shows the
        // combined message. A valid email with an empty mobile runs the check by email alone, and
        // a valid email with a wrong mobile such as 12345 shows the mobile message.
        if((view == registerBtn) || (view == nonBuyer))
        {

            if (UtilMethods.INSTANCE.isNetworkAvailable(this)) {
                // Length is tested on the untrimmed text but validity on the trimmed text. For
                // example, a space followed by nine digits is 10 characters long and passes the
                // length test, and isNumberValid then sees only the nine digits.
                if (this.mobileno.getText().toString().length() == 10 && UtilMethods.INSTANCE.isNumberValid(this.mobileno.getText().toString().trim())) {
                    if (this.emailid.getText().toString().trim().length() == 0 || UtilMethods.INSTANCE.isEmailValid(this.emailid.getText().toString().trim())) {
                        new processCheckCustomer().execute("non");
                    } else if (this.emailid.getText().toString().trim().length() == 0) {
                        new processCheckCustomer().execute("non");
                    } else {
                        showDialog("Please enter valid email Id");

                    }
                    
                } else if (this.emailid.getText().toString().trim().length() == 0 || !UtilMethods.INSTANCE.isEmailValid(this.emailid.getText().toString().trim())) {
                    showDialog("Please enter a valid email Id or 10 digit mobile number");
                } else if (this.mobileno.getText().toString().trim().length() == 0) {
                    new processCheckCustomer().execute("non");
                    
                } else {
                    showDialog("Please enter a valid 10 digit mobile number");
                }
            } else {
                showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
            }         
        }
        
        // Same rules as the register branch, but the check runs as buyer, which later opens the
        // POS registration screen instead of the plain one.
        if (view == this.buyer)
        {
            if (UtilMethods.INSTANCE.isNetworkAvailable(this)) {
                if (this.mobileno.getText().toString().length() == 10 && UtilMethods.INSTANCE.isNumberValid(this.mobileno.getText().toString().trim())) {

                    if (this.emailid.getText().toString().trim().length() == 0 || UtilMethods.INSTANCE.isEmailValid(this.emailid.getText().toString().trim())) {
                        new processCheckCustomer().execute("buyer");
                        
                    } else if (this.emailid.getText().toString().trim().length() == 0) {
                        new processCheckCustomer().execute("buyer");
                    } else {
                        showDialog("Please enter valid email Id");
                    }
                    
                 } else if (this.emailid.getText().toString().trim().length() == 0 || !UtilMethods.INSTANCE.isEmailValid(this.emailid.getText().toString().trim())) {
                	 showDialog("Please enter a valid email Id or 10 digit mobile number");
                     
                 } else if (this.mobileno.getText().toString().trim().length() == 0) {
                	 new processCheckCustomer().execute("buyer");

                 } else {
                	 showDialog("Please enter a valid 10 digit mobile number");
                 }
            } else {
                showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
            }
        }       
    }
    
    /**
     * Runs for every screen that returns a result. It first re-enables whichever registration
     * buttons exist, undoing the disable done in processCheckCustomer's onPreExecute.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(nonBuyer!=null){
        	nonBuyer.setEnabled(true);
        }
        
        if(registerBtn!=null){
        	registerBtn.setEnabled(true);
        }
        
        if(buyer!=null){
        	buyer.setEnabled(true);
        }
        
        // Request code 9 is the registration screen started by processCheckCustomer. Result 8 from
        // it reruns the product and category loaders and clears both inputs for the next customer;
        // other results leave the inputs as they were.
        if ((requestCode == 9) && (resultCode == 8))
        {
            new GetProductsInBackground(this);
            new GetCategoriesInBackground(this);
            this.emailid.setText("");
            this.mobileno.setText("");
        }
        // Request code 2 is the customer-type picker, and any positive result continues. The
        // result is shifted down by one into the type extra, so result 1 gives type 0 and result 3
        // gives type 2. A result of 0 or less does nothing.
        if ((requestCode == 2) && (resultCode > 0))
        {
            // When feedback is null or N (any case), the flow goes straight to self registration.
            // Any other value fetches the feedback form first, passing the raw result code, which
            // processGetFeedback shifts by one in the same way.
            if ((this.loginResponse.getFeedbackEnabled() == null) || (this.loginResponse.getFeedbackEnabled().equalsIgnoreCase("N")))
            {
                Intent selfRegistration = new Intent(this, SelfRegistrationScreen.class);
                selfRegistration.putExtra("type", resultCode - 1);
                startActivity(selfRegistration);
                Log.e("Going", "Here");
            }
            else
            {
                Log.e("Going", "THere");
                new processGetFeedback().execute(new String[] { resultCode + "" });
            }
        }
    }
    
    /**
     * Back closes the screen only while no task is running; while checkThread is true the key is
     * swallowed.
     */
    public void onBackPressed()
    {
        if(!checkThread){
        	finish();
        }
    }
    
    /**
     * Asks the server whether the entered mobile or email belongs to a known customer. Unless the
     * server reports failure or the emails conflict, it opens a registration screen with request
     * code 9. It takes one argument: non opens RegistrationScreen, and any other value opens
     * RegistrationPOSScreen.
     */
    private class processCheckCustomer extends AsyncTask<String, Void, Void> {

        /**
         * Each task instance owns its progress dialog. An AsyncTask runs only once, so each tap
         * creates a fresh task and a fresh dialog.
         */
        private ProgressDialog 		Dialog 				= 	new ProgressDialog(RegistrationStartScreen.this);
        String customerResponse		=	"";
        String type = "";

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Checking Availability..");
            Dialog.show();
            // Disables every existing registration button so a second tap cannot start a parallel
            // check. showDialog or onActivityResult turns the buttons back on.
            if(nonBuyer!=null){
            	nonBuyer.setEnabled(false);
            }
            
            if(registerBtn!=null){
            	registerBtn.setEnabled(false);
            }
            
            if(buyer!=null){
            	buyer.setEnabled(false);
            }
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {

            type = params[0];
            NumberAvailabilityRequest checkCustomer = new NumberAvailabilityRequest();

            // For role 511, the executive's id is sent as the business id and the executive id is
            // sent as 0. Every other role sends both ids as they came from the login reply.
            if (loginResponse.getExecutive_role() == 511) {
                checkCustomer.setBusiness_id(loginResponse.getExecutive_id());
                checkCustomer.setExecutive_id(0);
            } else {
                checkCustomer.setBusiness_id(loginResponse.getBusiness_id());
                checkCustomer.setExecutive_id(loginResponse.getExecutive_id());
            }

            checkCustomer.setExecutive_password(password);
            checkCustomer.setCustomer_number(mobileno.getText().toString().trim());
            checkCustomer.setCustomer_email(emailid.getText().toString().trim());

            // The reply is either JSON or the fixed connectivity text that onPostExecute checks
            // for.
            customerResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkNumberAvailability", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(checkCustomer));
            return null;
        }
        
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // A connectivity failure is recognised only by this exact text, ignoring case;
            // anything else is parsed as JSON.
            if (customerResponse.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

            	customerDetailsResponse  =	new Gson().fromJson(customerResponse, NumberAvailabiliyResponse.class);                
            	
                // A status of failure shows the server's message, and because showDialog is used,
                // the buttons are enabled again.
                if (customerDetailsResponse.getStatus().equalsIgnoreCase("failure"))
                {
                	showDialog(customerDetailsResponse.getMessage());
                    
                } else {
                	
                	// With an email entered, the email the server knows for this customer must
                	// equal the entered one, ignoring case, or the conflict message shows. A null
                	// server email, or no email entered, goes straight on to registration. The
                	// length test, the comparison and the extras all use trimmed text.
                	if(emailid.getText().toString().trim().length() > 0)
                	{
                		if(customerDetailsResponse.getCustomer_email() !=null)
                		{
                			if(emailid.getText().toString().trim().equalsIgnoreCase(customerDetailsResponse.getCustomer_email()))
                			{
                				// The three branches below build identical intents and differ only
                				// in their guards, so an extra added to one must be added to all
                				// three.
                				Intent toRegister = null;
                                if (type.equalsIgnoreCase("non"))
                                {
                                    toRegister = new Intent(RegistrationStartScreen.this, RegistrationScreen.class);
                                }
                                else
                                {
                                    toRegister = new Intent(RegistrationStartScreen.this, RegistrationPOSScreen.class);
                                }
                                // businessId and execId come straight from the login reply, even
                                // for role 511, whereas the request above swaps them for that
                                // role.
                                toRegister.putExtra("businessId", loginResponse.getBusiness_id());
                                toRegister.putExtra("execId", loginResponse.getExecutive_id());
                                toRegister.putExtra("response", response);
                                toRegister.putExtra("password", password);
                                toRegister.putExtra("mobile", mobileno.getText().toString().trim());
                                toRegister.putExtra("email", emailid.getText().toString().trim());
                                toRegister.putExtra("whiteListId", "");
                                // The whole availability reply goes on as raw JSON, alongside the
                                // trimmed mobile and email actually checked.
                                toRegister.putExtra("customerResponse", customerResponse);
                                toRegister.putExtra("comingFrom", "Dashboard");
                                // Request code 9 ties this screen's result to the
                                // refresh-and-clear branch in onActivityResult.
                                startActivityForResult(toRegister, 9);
                				
                			}
                			else
                			{
                				showDialog("This email/mobile already exists in the system but do not match with each other");
                			}
                		}
                		else
                		{
            				Intent toRegister = null;
                            if (type.equalsIgnoreCase("non"))
                            {
                                toRegister = new Intent(RegistrationStartScreen.this, RegistrationScreen.class);
                            }
                            else
                            {
                                toRegister = new Intent(RegistrationStartScreen.this, RegistrationPOSScreen.class);
                            }
                            toRegister.putExtra("businessId", loginResponse.getBusiness_id());
                            toRegister.putExtra("execId", loginResponse.getExecutive_id());
                            toRegister.putExtra("response", response);
                            toRegister.putExtra("password", password);
                            toRegister.putExtra("mobile", mobileno.getText().toString().trim());
                            toRegister.putExtra("email", emailid.getText().toString().trim());
                            toRegister.putExtra("whiteListId", "");
                            toRegister.putExtra("customerResponse", customerResponse);
                            toRegister.putExtra("comingFrom", "Dashboard");
                            startActivityForResult(toRegister, 9);
                		}
                	}
                	else
                	{
        				Intent toRegister = null;
                        if (type.equalsIgnoreCase("non"))
                        {
                            toRegister = new Intent(RegistrationStartScreen.this, RegistrationScreen.class);
                        }
                        else
                        {
                            toRegister = new Intent(RegistrationStartScreen.this, RegistrationPOSScreen.class);
                        }
                        toRegister.putExtra("businessId", loginResponse.getBusiness_id());
                        toRegister.putExtra("execId", loginResponse.getExecutive_id());
                        toRegister.putExtra("response", response);
                        toRegister.putExtra("password", password);
                        toRegister.putExtra("mobile", mobileno.getText().toString().trim());
                        toRegister.putExtra("email", emailid.getText().toString().trim());
                        toRegister.putExtra("whiteListId", "");
                        toRegister.putExtra("customerResponse", customerResponse);
                        toRegister.putExtra("comingFrom", "Dashboard");
                        startActivityForResult(toRegister, 9);
                	}
                }
            }
            // Cleared on every path, failures included, so the back key works again once the reply
            // is handled.
            checkThread = false;
        }
    }
    
    /**
     * Fetches the business's feedback form and picks the next screen. When the form has at least
     * one entry, EnterNumber opens with the raw form JSON; otherwise FeedbackFormScreen opens. A
     * connectivity failure or a failure status also falls back to FeedbackFormScreen, without a
     * message. The only argument is the picker's raw result code as text.
     */
    private class processGetFeedback extends AsyncTask<String, Void, Void>
    {
        private ProgressDialog 		Dialog 		= 	new ProgressDialog(RegistrationStartScreen.this);
        String response 			=	"";
        int resultCode;
        String mobile;

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... params) {
            
            // The picker's result arrives as text, so 3 arrives as "3" and becomes type 2 in each
            // intent below.
            this.resultCode = Integer.parseInt(params[0]);
            GetQuestions registerRequest = new GetQuestions();
            registerRequest.setBusinessId(loginResponse.getBusiness_id());
            registerRequest.setExecutiveId(loginResponse.getExecutive_id());        
            this.response 				=	UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getFeedbackForm", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(registerRequest));
            return null;
        }

        protected void onPostExecute(Void result) {
            Dialog.dismiss();

            // A network failure does not stop the flow; it goes to FeedbackFormScreen as if no
            // custom form existed.
            if (this.response.equalsIgnoreCase("Please check network connection and try again.")) {
                Intent toRegister = new Intent(RegistrationStartScreen.this, FeedbackFormScreen.class);
                toRegister.putExtra("type", this.resultCode - 1);
                startActivity(toRegister);
            }
            else
            {
                CustomQuestionResponse customQuestion = new Gson().fromJson(this.response, CustomQuestionResponse.class);
                if(customQuestion.getStatus().equalsIgnoreCase("failure"))
                {
                    Intent toRegister = new Intent(RegistrationStartScreen.this, FeedbackFormScreen.class);
                    toRegister.putExtra("type", this.resultCode - 1);
                    startActivity(toRegister);
                }
                else if ((customQuestion.getForm() != null) && (customQuestion.getForm().size() != 0)) {
                    Intent toRegister = new Intent(RegistrationStartScreen.this, EnterNumber.class);
                    toRegister.putExtra("Feedback", "Feedback");
                    toRegister.putExtra("type", this.resultCode - 1);
                    toRegister.putExtra("response", this.response);
                    startActivity(toRegister);
                } else {
                    Intent toRegister = new Intent(RegistrationStartScreen.this, FeedbackFormScreen.class);
                    toRegister.putExtra("type", this.resultCode - 1);
                    startActivity(toRegister);
                }
            }
        }
    }
    
    /**
     * Fetches the business's notifications, sending row number 0, and on success opens the list
     * with both the login JSON and the notification JSON.
     */
    private class processNotifications extends AsyncTask<String, Void, Void> {

        private ProgressDialog 		Dialog 				= 	new ProgressDialog(RegistrationStartScreen.this);
        String responselist 		=	"";

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {

            FetchNotifications getNotifications = new FetchNotifications();
            getNotifications.setExecutiveId(loginResponse.getExecutive_id());
            getNotifications.setBusinessId(loginResponse.getBusiness_id());
            getNotifications.setRowNumber(0);
            

            responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessNotifications", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getNotifications));
            return null;
        }
        
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

                NotificationResponse notificationDetailsResponse  =	new Gson().fromJson(responselist, NotificationResponse.class);                
                
                if (notificationDetailsResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(notificationDetailsResponse.getMessage());
                    
                }
                else
                {
                	Intent i = new Intent(RegistrationStartScreen.this, NotificationListScreen.class);
                    // The key is spelled loginReponse; the receiving screen must read exactly this
                    // key.
                    i.putExtra("loginReponse", response);
                    i.putExtra("response",responselist );
                    i.putExtra("execId", loginResponse.getExecutive_id());
                    i.putExtra("businessId", loginResponse.getBusiness_id());
                    i.putExtra("password", password);
                    i.putExtra("roleId", loginResponse.getExecutive_role());
                    i.putExtra("coming_from", "dashboard_icon");
                    startActivity(i);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Fetches membership packages using the business id and the executive's role, then opens the
     * package list with the raw reply.
     */
    private class processMembership extends AsyncTask<String, Void, Void> {

        private ProgressDialog 		Dialog 				= 	new ProgressDialog(RegistrationStartScreen.this);
        String responseMembership 		=	"";

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {

            GetMembership gm = new GetMembership();
            gm.setBusinessId(loginResponse.getBusiness_id());
            gm.setRoleId(loginResponse.getExecutive_role());

            responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(gm));
            return null;
        }
        
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

            	MembershipResponse membershipDetailsResponse  =	new Gson().fromJson(responseMembership, MembershipResponse.class);                
                
                if (membershipDetailsResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(membershipDetailsResponse.getMessage());
                    
                } else {
                	Intent i = new Intent(RegistrationStartScreen.this, PackageListScreen.class);
            		i.putExtra("response", responseMembership);
            		i.putExtra("execId", loginResponse.getExecutive_id());
            		// Keys differ in case between screens (businessid here, businessId in others);
            		// each key must match what its receiver reads.
            		i.putExtra("businessid", loginResponse.getBusiness_id());
            		startActivity(i);
                }
            }
            checkThread = false;
        }
    }
    
    /**
     * Fetches the payment history for the business and executive and opens the payments list with
     * the raw reply.
     */
    private class processPayments extends AsyncTask<String, Void, Void> {

        private ProgressDialog 		Dialog 				= 	new ProgressDialog(RegistrationStartScreen.this);
        String responseRequest 		=	"";

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {

        		GetPaymentsRequest requestRequests = new GetPaymentsRequest();
                requestRequests.setBusinessId(loginResponse.getBusiness_id());
                requestRequests.setExecutiveId(loginResponse.getExecutive_id());                

                responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestRequests));
            return null;
        }
        
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

            	GetPaymentResponse requestResponse  =	new Gson().fromJson(responseRequest, GetPaymentResponse.class);                
                
                if (requestResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(requestResponse.getMessage());
                    
                } else {
                	Intent i = new Intent(RegistrationStartScreen.this, PaymentsListScreen.class);
            		i.putExtra("response",responseRequest);
            		i.putExtra("executiveId", loginResponse.getExecutive_id());
            		i.putExtra("businessId", loginResponse.getBusiness_id());
            		startActivity(i);
                }
            }
            checkThread = false;
        }
    }
    
    /**
     * Expects two arguments: the today value sent to the server and the requestFor value forwarded
     * to the list screen.
     */
    private class processRequests extends AsyncTask<String, Void, Void> {

        private ProgressDialog 		Dialog 				= 	new ProgressDialog(RegistrationStartScreen.this);
        String responseRequest 		=	"";
        String type = "";

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {

        		FetchRequests requestRequests = new FetchRequests();
                requestRequests.setBusinessId(loginResponse.getBusiness_id());
                requestRequests.setExecutiveId(loginResponse.getExecutive_id());   
                requestRequests.setToday(params[0]);
                // type is set on the background thread and read in onPostExecute. AsyncTask runs
                // onPostExecute after doInBackground finishes, so the value is in place there.
                type = params[1];

                responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestRequests));
            return null;
        }
        
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

            	RequestResponse requestResponse  =	new Gson().fromJson(responseRequest, RequestResponse.class);                
                
                if (requestResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(requestResponse.getMessage());
                    
                } else {
                	Intent i = new Intent(RegistrationStartScreen.this, RequestListScreen.class);
            		i.putExtra("response", responseRequest);
            		i.putExtra("loginResponse", response);
            		i.putExtra("requestFor", type);
            		i.putExtra("executiveId", loginResponse.getExecutive_id());
            		i.putExtra("businessId", loginResponse.getBusiness_id());
            		i.putExtra("roleId", loginResponse.getExecutive_role());
                    i.putExtra("business_name", loginResponse.getBusiness_name());
            		startActivity(i);
                }
            }
            checkThread = false;
        }
    }
    
    /**
     * Fetches unpaid invoices with empty from and to dates. The reply is stored through
     * setUnpaidInvoicePref instead of being sent as an extra.
     */
    private class processUnpaidInvoices extends AsyncTask<String, Void, Void> {

        private ProgressDialog 		Dialog 				= 	new ProgressDialog(RegistrationStartScreen.this);
        String responseInvoice 		=	"";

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
            requestInvoices.setBusinessId(loginResponse.getBusiness_id());
            requestInvoices.setExeccutiveId(loginResponse.getExecutive_id());
            requestInvoices.setFromDate("");
            requestInvoices.setToDate("");            

            responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getUnpaidInvoices", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestInvoices));
            return null;
        }
        
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

            	UnpaidInvoiceResponse invoiceResponse  =	new Gson().fromJson(responseInvoice, UnpaidInvoiceResponse.class);                
                
                if (invoiceResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(invoiceResponse.getMessage());
                    
                } else {
                	Intent i = new Intent(RegistrationStartScreen.this, UnpaidInvoiceList.class);
                	// Stored before startActivity is called, so the value is saved by the time the
                	// list screen is launched.
                	UtilMethods.INSTANCE.setUnpaidInvoicePref(RegistrationStartScreen.this, responseInvoice);
                	startActivity(i);
                }
            }
            checkThread = false;
        }
    }
    
    /**
     * Same flow as processUnpaidInvoices, but for the full invoice list, which is stored through
     * setInvoicePref.
     */
    private class processInvoices extends AsyncTask<String, Void, Void> {

        private ProgressDialog 		Dialog 				= 	new ProgressDialog(RegistrationStartScreen.this);
        String responseInvoice 		=	"";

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
            requestInvoices.setBusinessId(loginResponse.getBusiness_id());
            requestInvoices.setExeccutiveId(loginResponse.getExecutive_id());
            requestInvoices.setFromDate("");
            requestInvoices.setToDate("");            

            responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestInvoices));
            return null;
        }
        
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

                InvoiceResponse invoiceResponse  =	new Gson().fromJson(responseInvoice, InvoiceResponse.class);                
                
                if (invoiceResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(invoiceResponse.getMessage());
                    
                } else {
                	Intent i = new Intent(RegistrationStartScreen.this, InvoiceList.class);
                	// As with unpaid invoices, the reply is saved before the list screen starts,
                	// and no extras are passed.
                	UtilMethods.INSTANCE.setInvoicePref(RegistrationStartScreen.this, responseInvoice);
                	startActivity(i);
                }
            }
            checkThread = false;
        }
    }   

    /**
     * Requests the business's page details and, on success, opens the page dashboard with the page
     * link, the parsed details and the executive's ids, password, role and business name.
     */
    private class processFbdetail extends AsyncTask<String, Void, Void> {

        private ProgressDialog 		Dialog 				= 	new ProgressDialog(RegistrationStartScreen.this);
        /**
         * Inside this task this field shadows the activity's response, so every unqualified use
         * of response below refers to the page-detail reply.
         */
        String response 			=	"";

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            
            // The coupon-list request type is reused here only to carry the business id.
            RequestCouponList couponList = new RequestCouponList();
            couponList.setBusinessId(loginResponse.getBusiness_id());
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getFbPageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponList));
            return null;
        }
        
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (response.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
            	
            	// Unlike the other tasks, this one passes the parsed object under response, not
            	// the raw JSON, so FbPageDetailResponse has to be a type that putExtra accepts.
            	FbPageDetailResponse couponListResponse = new Gson().fromJson(response, FbPageDetailResponse.class);
            	
            	if (couponListResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(couponListResponse.getMessage());
                   
                }
            	else
            	{
            		Intent i = new Intent(RegistrationStartScreen.this, FbDashBoardScreen.class);
            		i.putExtra("fb_link", loginResponse.getFbLink());
            		// The qualified RegistrationStartScreen.this reaches the activity's login JSON
            		// past the shadowing field.
            		i.putExtra("responseLogin", RegistrationStartScreen.this.response);
            		i.putExtra("response", couponListResponse);
            		i.putExtra("execId", loginResponse.getExecutive_id());
            		i.putExtra("businessid", loginResponse.getBusiness_id());
            		i.putExtra("password", password);
            		i.putExtra("roleId", loginResponse.getExecutive_role());
                    i.putExtra("businessName", loginResponse.getBusiness_name());
            		startActivity(i);
            	}
            }
            checkThread = false;
        }
    }
    
    /**
     * Fetches the business's web page details and opens NewWebPageScreen with both the login JSON
     * and the raw page reply.
     */
    private class processnewWebPage extends AsyncTask<String, Void, Void> {

        private ProgressDialog 		Dialog 				= 	new ProgressDialog(RegistrationStartScreen.this);
        String responseCoupon 		=	"";

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            RequestCouponList requestCoupons = new RequestCouponList();
            requestCoupons.setBusinessId(loginResponse.getBusiness_id());

            responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestCoupons));
            return null;
        }
        
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
            	
            	CouponListResponse couponListResponse = new Gson().fromJson(responseCoupon, CouponListResponse.class);
            	
            	if (couponListResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(couponListResponse.getMessage());
                   
                }
            	else
            	{
            		Intent i = new Intent(RegistrationStartScreen.this, NewWebPageScreen.class);
            		// No field shadows response in this task, so the unqualified name here means
            		// the activity's login JSON.
            		i.putExtra("responseLogin", response);
            		i.putExtra("response", responseCoupon);
            		i.putExtra("execId", loginResponse.getExecutive_id());
            		i.putExtra("businessid", loginResponse.getBusiness_id());
            		i.putExtra("password", password);
            		i.putExtra("roleId", loginResponse.getExecutive_role());
                    i.putExtra("businessName", loginResponse.getBusiness_name());
            		startActivity(i);
            	}
            }
            checkThread = false;
        }
    }
    
    /**
     * Fetches the business's coupon list and opens WebPageCouponList with the raw reply and the
     * executive's ids, password, role and business name.
     */
    private class processWebPageCounpons extends AsyncTask<String, Void, Void> {

        private ProgressDialog 		Dialog 				= 	new ProgressDialog(RegistrationStartScreen.this);
        String responseCoupon 		=	"";

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {

        		RequestCouponList requestCoupons = new RequestCouponList();
                requestCoupons.setBusinessId(loginResponse.getBusiness_id());                

                responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestCoupons));
            return null;
        }
        
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

            	CouponListResponse couponListResponse  =	new Gson().fromJson(responseCoupon, CouponListResponse.class);                
                
                if (couponListResponse.getStatus().equalsIgnoreCase("failure"))
                {
                    showDialog(couponListResponse.getMessage());
                    
                } else {
                	Intent i = new Intent(RegistrationStartScreen.this, WebPageCouponList.class);
            		i.putExtra("response", responseCoupon);
            		i.putExtra("execId", loginResponse.getExecutive_id());
            		i.putExtra("businessid", loginResponse.getBusiness_id());
            		i.putExtra("password", password);
            		i.putExtra("roleId", loginResponse.getExecutive_role());
                    i.putExtra("businessName", loginResponse.getBusiness_name());
            		startActivity(i);
                }
            }
            // Cleared after either outcome, so the back key works again.
            checkThread = false;
        }
    }
}
