/*
 * Shows a dashboard of business counts taken from the login JSON stored in shared preferences, and
 * opens detail screens from those counts, a slide-out menu and a notification icon. Each count
 * tile is made tappable only when its count is above zero. Taps and menu picks either start
 * another activity directly or run one of the AsyncTask inner classes. Each task posts a JSON
 * request through UtilMethods.soapConnection and parses the reply with Gson. On success the task
 * opens the next screen with the raw reply, the login JSON, ids and the password. On failure it
 * shows the one-button dialog from showDialog. The tasks share the activity's loginResponse,
 * response, password and requestType fields, and each toggles checkThread around its run.
 */
package com.eltedex.bzn.reports.ui;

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
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerlist.dto.CustomerListRequest;
import com.eltedex.bzn.customerlist.dto.CustomerListResponse;
import com.eltedex.bzn.customerlist.ui.CustomerListScreen;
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
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * One activity serves as click listener for every tile and icon, so onClick tells the sources
 * apart by comparing the view reference.
 */
public class DataScreen extends Activity implements OnClickListener{

    /**
     * Count tiles filled in onCreate; each gets this activity as its click listener only when its
     * count is above zero, so a zero tile shows its text but does nothing when tapped.
     */
    TextView anniversary,birthday,registration,rechable,requests,payment,whitelisted,totalcustomer;
    ImageView menuOption,notification;
    ListView menuList;
    OptionAdapter adapter;
    /**
     * Set to true in each task's onPreExecute and back to false at the end of its onPostExecute,
     * so it is true while a network call or its result handling is in progress.
     */
    boolean checkThread = false;
    LoginResponse loginResponse;
    /**
     * response keeps the raw login JSON exactly as read from preferences and is forwarded
     * unchanged to later screens. requestType starts as "all" and is overwritten by onClick just
     * before each processCustomer run. password comes from the launching intent and is sent with
     * customer requests.
     */
    String response,requestType="all",password;
    TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requesting FEATURE_NO_TITLE must come before setContentView, because window features
        // cannot be requested once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_datascreen);
        // Requires the login JSON to be stored under "is_pos" before this screen opens. If the key
        // is missing, getString yields null, Gson turns a null string into a null object, and the
        // first getter call below has no object to work on.
        SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs",
                0); // 0 - for private mode
        // Requires the launching intent to carry extras containing "password"; getExtras returns
        // null when the intent has no extras at all.
        password = getIntent().getExtras().getString("password");
        response = pref.getString("is_pos", null);
        loginResponse = new Gson().fromJson(response, LoginResponse.class);

        payment = (TextView) findViewById(R.id.payment);
        requests = (TextView) findViewById(R.id.requests);
        rechable = (TextView) findViewById(R.id.rechable);
        whitelisted = (TextView) findViewById(R.id.whitelisted);
        registration = (TextView) findViewById(R.id.registration);
        totalcustomer = (TextView) findViewById(R.id.totalcustomer);
        birthday = (TextView) findViewById(R.id.birthday);
        anniversary = (TextView) findViewById(R.id.anniversary);
        String text;
        // Every tile follows the same rule. A positive count attaches the listener and formats
        // with request_msg_2; zero or less formats with request_msg_3 and attaches nothing. For
        // example, getTotalPayments() of 3 puts "3" and "Total payments" into request_msg_2. The
        // number is turned into a string by concatenation so it fills a string placeholder.
        if(loginResponse.getTotalPayments() > 0) {
            payment.setOnClickListener(this);
            text = String.format(getResources().getString(R.string.request_msg_2),
                    "" + loginResponse.getTotalPayments(),"Total payments");
        }
        else
            text = String.format(getResources().getString(R.string.request_msg_3),
                    "" + loginResponse.getTotalPayments(),"Total payments");

        Spanned result;
        // The formatted resource text is parsed as HTML, so any markup in the two message strings
        // styles the tile instead of appearing literally.
        result = Html.fromHtml(text);
        payment.setText(result);

        // Whitelisted tile, handled the same way; a tap opens the customer list with request type
        // "whitelisted".
        if(loginResponse.getWhitelisted() > 0) {
            whitelisted.setOnClickListener(this);
            text = String.format(getResources().getString(R.string.request_msg_2),
                    "" + loginResponse.getWhitelisted(),"Whitelisted Customers");
        }
        else
            text = String.format(getResources().getString(R.string.request_msg_3),
                    "" + loginResponse.getWhitelisted(),"Whitelisted Customers");

        result = Html.fromHtml(text);
        whitelisted.setText(result);

        // Today's requests tile; a tap fetches requests with the today flag set rather than
        // opening the customer list.
        if(loginResponse.getNoOfTodayRequests() > 0) {
            requests.setOnClickListener(this);
            text = String.format(getResources().getString(R.string.request_msg_2),
                    "" + loginResponse.getNoOfTodayRequests(),"Today's request");
        }
        else
            text = String.format(getResources().getString(R.string.request_msg_3),
                    "" + loginResponse.getNoOfTodayRequests(),"Today's request");

        result = Html.fromHtml(text);
        requests.setText(result);

        // Reachable tile; the count check here is the only guard for it, because onClick runs the
        // customer task for this tile without checking again.
        if(loginResponse.getReachable() > 0) {
            rechable.setOnClickListener(this);
            text = String.format(getResources().getString(R.string.request_msg_2),
                    "" + loginResponse.getReachable(),"Rechable Customers");
        }
        else
            text = String.format(getResources().getString(R.string.request_msg_3),
                    "" + loginResponse.getReachable(),"Rechable Customers");

        result = Html.fromHtml(text);
        rechable.setText(result);

        // Registrations tile, with the same positive-count rule; onClick checks the count again
        // and shows a message when it is zero.
        if(loginResponse.getReigstrations() > 0) {
            registration.setOnClickListener(this);
            text = String.format(getResources().getString(R.string.request_msg_2),
                    "" + loginResponse.getReigstrations(),"Registration yesterday");
        }
        else
            text = String.format(getResources().getString(R.string.request_msg_3),
                    "" + loginResponse.getReigstrations(),"Registration yesterday");

        result = Html.fromHtml(text);
        registration.setText(result);

        // Birthdays tile; a tap loads customers with request type "birthdays".
        if(loginResponse.getBirthdays() > 0) {
            birthday.setOnClickListener(this);
            text = String.format(getResources().getString(R.string.request_msg_2),
                    "" + loginResponse.getBirthdays(),"Upcoming Birthdays");
        }
        else
            text = String.format(getResources().getString(R.string.request_msg_3),
                    "" + loginResponse.getBirthdays(),"Upcoming Birthdays");

        result = Html.fromHtml(text);
        birthday.setText(result);

        // Anniversaries tile; a tap loads customers with request type "anniversary".
        if(loginResponse.getAnniversary() > 0) {
            anniversary.setOnClickListener(this);
            text = String.format(getResources().getString(R.string.request_msg_2),
                    "" + loginResponse.getAnniversary(),"Upcoming Anniversaries");
        }
        else
            text = String.format(getResources().getString(R.string.request_msg_3),
                    "" + loginResponse.getAnniversary(),"Upcoming Anniversaries");

        result = Html.fromHtml(text);
        anniversary.setText(result);

        // Total customers tile; a tap loads customers with request type "all", which is also the
        // field's starting value.
        if(loginResponse.getTotalCustomers() > 0) {
            totalcustomer.setOnClickListener(this);
            text = String.format(getResources().getString(R.string.request_msg_2),
                    "" + loginResponse.getTotalCustomers(),"Total Customers");
        }
        else
            text = String.format(getResources().getString(R.string.request_msg_3),
                    "" + loginResponse.getTotalCustomers(),"Total Customers");

         result = Html.fromHtml(text);

        totalcustomer.setText(result);
        menuList = (ListView) findViewById(R.id.menuList);
        // A zero-dp divider converts to zero pixels on any screen density, so menu rows sit flush
        // against each other.
        menuList.setDividerHeight(dpToPx(0));
        // The adapter is built only after menuList has been found, because listView sets its
        // adapter and click handler on that field.
        listView();

        // The menu icon toggles the menu list, and the bell icon hides the menu and loads
        // notifications.
        menuOption = (ImageView) findViewById(R.id.menuOption);
        menuOption.setOnClickListener(this);
        notification = (ImageView) findViewById(R.id.notification);
        notification.setOnClickListener(this);
    }

    /**
     * Scales dp by the display density from the current resources, then truncates toward zero. For
     * example, 8 dp at density 2.0 gives 16 px, and 8 dp at density 1.5 gives 12 px.
     */
    public int dpToPx(float dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds the menu rows from UtilMethods.getMenuList. It also stores that array in the shared
     * ApplicationConstant.INSTANCE.MENUARRAY, replacing whatever was there before.
     */
    public void listView(){
        // Final so the anonymous click listener below can read the same list that backs the
        // adapter; a click's position indexes straight into it.
        final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
        ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(DataScreen.this);
        for(int i=0;i<ApplicationConstant.INSTANCE.MENUARRAY.length;i++) {
            ListValues values = new ListValues();
            values.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
            listValues.add(values);
        }

        adapter = new OptionAdapter(DataScreen.this, listValues);
        menuList.setAdapter(adapter);
        // Items are identified by their label text, compared ignoring case, not by position. A
        // label that matches none of the branches only hides the menu. Every branch, including the
        // ones that just open a local screen, runs only while a network is available.
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if(UtilMethods.INSTANCE.isNetworkAvailable(DataScreen.this)) {
                    // The menu is hidden as soon as any item is picked online; offline the menu
                    // stays open behind the connectivity message.
                    menuList.setVisibility(View.GONE);
                    if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce")) {
                        // The string argument passed to execute is not read by this task's
                        // doInBackground; only the stored login data shapes the request.
                        new processMembership().execute("");
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Payments")) {
                        // Same guard as the payments tile, so a zero count shows a message instead
                        // of calling the service.
                        if (loginResponse.getTotalPayments() > 0)
                            new processPayments().execute("");
                        else
                            showDialog("No payment history available");
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Requests")) {
                        // The first argument is the today flag sent to the service and the second
                        // is forwarded as "requestFor". The tile uses "yes" and "today" instead.
                        new processRequests().execute("no", "all");
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus")){
                        new processnewWebPage().execute("");
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page")){
                        // The link counts as present only if it is non-null and non-blank after
                        // trimming, so a link made only of spaces shows the not-created message.
                        if(loginResponse.getFbLink() != null && loginResponse.getFbLink().trim().length() > 0)
                            new processFbdetail().execute();
                        else
                            showDialog("FB page has not been created for your business");
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page")){
                        // The same blank check applies. When it passes, the link is handed to
                        // whatever app handles ACTION_VIEW for that URI, and no service call is
                        // made.
                        if(loginResponse.getePageLink() != null && loginResponse.getePageLink().trim().length() > 0) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(loginResponse.getePageLink()));
                            startActivity(i);
                        }
                        else
                            showDialog("E page has not been created for your business");
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial")){
                        // Tutorial, My Account and Add Product open local screens with no extras
                        // and no service call.
                        Intent intent = new Intent(DataScreen.this, GiflistActivity.class);
                        startActivity(intent);
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("My Account")){
                        Intent intent = new Intent(DataScreen.this, MyAccount.class);
                        startActivity(intent);
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product")){
                        Intent intent = new Intent(DataScreen.this, AddItem_Popup.class);
                        startActivity(intent);
                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices")){
                        // Invoices are fetched first, and the reply reaches InvoiceList through
                        // preferences rather than the intent.
                        new processInvoices().execute("");
                    }
                }
                else
                    showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
            }
        });
    }

    /**
     * Shows a message in the custom oneactiondialog layout with a fixed title. It cannot be
     * cancelled, so back presses and outside taps leave it open; only the OK text or the close
     * icon dismisses it. Both fonts are loaded from assets again on every call.
     */
    public void showDialog(String msg){
        Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface face1 = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(DataScreen.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        // A transparent window background lets the layout's own background shape show without the
        // default dialog frame around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(face);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(msg);
        message.setTypeface(face1);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(face1);
        positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * These are separate if blocks, not else-ifs, but a view matches at most one of them because
     * each field holds a different view object. Tiles only reach this method when onCreate
     * attached the listener, meaning their count was positive.
     */
    @Override
    public void onClick(View v) {
        if(v == anniversary) {
            if (loginResponse.getAnniversary() != 0) {
                // requestType has to be assigned before execute, because processCustomer reads the
                // field when it runs on the worker thread and again when it builds the intent.
                requestType = "anniversary";
                new processCustomer().execute("");
            }
            else
                showDialog("No up-coming anniversary available");
        }
        if(v == birthday) {
            // The menu is hidden before the count check, so it closes even when the no-birthdays
            // message is shown.
            menuList.setVisibility(View.GONE);
            if (loginResponse.getBirthdays() != 0) {
                requestType = "birthdays";
                new processCustomer().execute("");
            }
            else
                showDialog("No up-coming birthdays available");
        }
        if(v == registration) {
            menuList.setVisibility(View.GONE);
            // The request type "registration" is sent to the service as is, and is also forwarded
            // to CustomerListScreen.
            if (loginResponse.getReigstrations() != 0) {
                requestType = "registration";
                new processCustomer().execute("");
            }
            else
                showDialog("No registration done today");
        }
        if(v == rechable) {
            // No count check here; the tile only has this listener when onCreate saw a positive
            // reachable count.
            requestType = "reachable";
            new processCustomer().execute("");
        }
        if(v == requests) {
            requestType = "requests";
            // "yes" asks the service for today's requests only, and "today" is passed on as
            // "requestFor". The requestType set just above is not part of this task's request.
            new processRequests().execute("yes","today");
        }
        if(v == payment) {
            if(loginResponse.getTotalPayments() > 0)
                new processPayments().execute("");
            else
                showDialog("No payment history available");
        }
        if(v == whitelisted) {
            requestType = "whitelisted";
            new processCustomer().execute("");
        }
        if(v == totalcustomer) {
            requestType = "all";
            new processCustomer().execute("");
        }
        if(v == menuOption){
            // Toggles visibility, so the same icon both opens and closes the menu list.
            if(menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);
            else
                menuList.setVisibility(View.VISIBLE);
        }
        if(v == notification){
            menuList.setVisibility(View.GONE);
            // The menu is hidden before loading, so it is not left open behind the progress
            // dialog.
            new processNotifications().execute("");
        }
    }

    /**
     * Every task below follows the same shape. onPreExecute shows a non-cancellable progress
     * dialog. doInBackground serialises a request object with createJSONString and posts it to the
     * web service under one operation name. onPostExecute, back on the UI thread, closes the
     * dialog and either reports an error or opens the next screen.
     */
    private class processNotifications extends AsyncTask<String, Void, Void> {
        /**
         * Created together with the task object, using the activity as its context. Inside the
         * task, the field name shadows the Dialog class name.
         */
        private ProgressDialog Dialog = new ProgressDialog(DataScreen.this);
        /**
         * Written on the worker thread in doInBackground and read in onPostExecute; AsyncTask
         * makes that write visible to the UI thread.
         */
        String responselist = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {

            FetchNotifications request = new FetchNotifications();
            request.setExecutiveId(loginResponse.getExecutive_id());
            request.setBusinessId(loginResponse.getBusiness_id());
            // Row number 0 requests the first block of notifications.
            request.setRowNumber(0);

            responselist = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getBusinessNotifications",
                    "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(request));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            // A reply equal to this text, ignoring case, is treated as a connection failure and
            // shown as it is instead of being parsed as JSON.
            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                // Only a status of "failure", in any case, is treated as an error and shows the
                // server's message; any other status opens the list.
                NotificationResponse fetchNotifications = new Gson().fromJson(responselist.toString(), NotificationResponse.class);
                if (fetchNotifications.getStatus()
                        .equalsIgnoreCase("failure")) {
                    showDialog(fetchNotifications.getMessage());
                } else {
                    Intent intent = new Intent(DataScreen.this, NotificationListScreen.class);
                    // Raw JSON strings are forwarded, so the next screen parses them again. Extra
                    // key names differ between screens ("loginReponse" here, "responseLogin" or
                    // "loginResponse" in other tasks), so each must be kept exactly as written.
                    intent.putExtra("loginReponse", response);
                    intent.putExtra("response", responselist);
                    intent.putExtra("execId", loginResponse.getExecutive_id());
                    intent.putExtra("businessId", loginResponse.getBusiness_id());
                    intent.putExtra("password", password);
                    intent.putExtra("roleId", loginResponse.getExecutive_role());
                    intent.putExtra("coming_from","dashboard_icon");
                    startActivity(intent);
                }
            }
            // Cleared after both the error and the success branch, so the flag falls back to false
            // however the result turns out.
            checkThread = false;
        }
    }

    /**
     * Fetches the coupon list with only the business id and, on success, opens WebPageCouponList
     * with the raw reply and the login JSON.
     */
    private class processWebPageCounpons extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(DataScreen.this);
        String responseCoupon = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            RequestCouponList couponListRequest = new RequestCouponList();
            couponListRequest.setBusinessId(loginResponse.getBusiness_id());

            // Posts to the getCouponList operation; the call blocks this worker thread until the
            // helper returns a reply string.
            responseCoupon = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getCouponList",
                    "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(couponListRequest));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                CouponListResponse webPageListResponse = new Gson().fromJson(responseCoupon.toString(), CouponListResponse.class);
                if (webPageListResponse.getStatus()
                        .equalsIgnoreCase("failure")) {
                    showDialog(webPageListResponse.getMessage());
                } else {
                    Intent intent = new Intent(DataScreen.this, WebPageCouponList.class);
                    // Here response is the activity's login JSON, because this task names its own
                    // result field responseCoupon.
                    intent.putExtra("responseLogin",response);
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
     * Fetches membership packages for the business, sending the executive role with the business
     * id, and opens PackageListScreen.
     */
    private class processMembership extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(DataScreen.this);
        String responseMembership = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            GetMembership getMembership = new GetMembership();
            getMembership.setBusinessId(loginResponse.getBusiness_id());
            getMembership.setRoleId(loginResponse.getExecutive_role());

            responseMembership = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getBusinessMembership",
                    "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(getMembership));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                MembershipResponse membershipResponse = new Gson().fromJson(responseMembership.toString(), MembershipResponse.class);
                if (membershipResponse.getStatus()
                        .equalsIgnoreCase("failure")) {
                    showDialog(membershipResponse.getMessage());
                } else {
                    Intent intent = new Intent(DataScreen.this, PackageListScreen.class);
                    // The package screen gets the membership reply and the login JSON, plus both
                    // ids, but not the password or role.
                    intent.putExtra("response", responseMembership);
                    intent.putExtra("responseLogin", response);
                    intent.putExtra("execId", loginResponse.getExecutive_id());
                    intent.putExtra("businessid", loginResponse.getBusiness_id());
                    startActivity(intent);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Expects at least two parameters: params[0] is sent as the today flag, and params[1] is kept
     * in type so onPostExecute can forward it after the background step.
     */
    private class processRequests extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(DataScreen.this);
        String responseRequest = "",type="";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            FetchRequests fetchRequests = new FetchRequests();
            fetchRequests.setBusinessId(loginResponse.getBusiness_id());
            fetchRequests.setExecutiveId(loginResponse.getExecutive_id());
            fetchRequests.setToday(params[0]);
            // type is assigned on the worker thread; AsyncTask guarantees onPostExecute sees the
            // value when it reads it on the UI thread.
            type = params[1];

            responseRequest = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getBusinessRequests",
                    "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(fetchRequests));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                RequestResponse requestResponse = new Gson().fromJson(responseRequest.toString(), RequestResponse.class);
                if (requestResponse.getStatus()
                        .equalsIgnoreCase("failure")) {
                    showDialog(requestResponse.getMessage());
                } else {
                    Intent i = new Intent(DataScreen.this, RequestListScreen.class);
                    i.putExtra("response", responseRequest);
                    i.putExtra("loginResponse",response);
                    // The forwarded "requestFor" value is "all" from the menu and "today" from the
                    // tile, so the list screen receives the same value that was passed to execute.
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
     * Fetches payment history for the business and executive. Both callers start it only when the
     * login data shows a positive payment count.
     */
    private class processPayments extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(DataScreen.this);
        String responseRequest = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            GetPaymentsRequest getPaymentsRequest = new GetPaymentsRequest();
            getPaymentsRequest.setBusinessId(loginResponse.getBusiness_id());
            getPaymentsRequest.setExecutiveId(loginResponse.getExecutive_id());

            responseRequest = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getPayments",
                    "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(getPaymentsRequest));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                GetPaymentResponse getPaymentResponse = new Gson().fromJson(responseRequest.toString(), GetPaymentResponse.class);
                if (getPaymentResponse.getStatus()
                        .equalsIgnoreCase("failure")) {
                    showDialog(getPaymentResponse.getMessage());
                } else {
                    Intent i = new Intent(DataScreen.this, PaymentsListScreen.class);
                    // Only the reply and the two ids are forwarded; the payments screen gets
                    // neither the login JSON nor the password.
                    i.putExtra("response", responseRequest);
                    i.putExtra("executiveId", loginResponse.getExecutive_id());
                    i.putExtra("businessId", loginResponse.getBusiness_id());
                    startActivity(i);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Loads the first page of customers for the activity's current requestType with an empty
     * keyword. The field is read when doInBackground runs, not when execute is called.
     */
    private class processCustomer extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(DataScreen.this);
        String responselist = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            CustomerListRequest refrshCustomerListRequest = new CustomerListRequest();
            // role 511 sends its own executive id as the business id
            if(loginResponse.getExecutive_role() == 511) {
                // In this branch the executive id goes into the business id slot and the executive
                // id sent is 0.
                refrshCustomerListRequest.setBusiness_id(loginResponse.getExecutive_id());
                refrshCustomerListRequest.setExecutive_id(0);
            }else{
                // Any other role sends the stored business and executive ids unchanged.
                refrshCustomerListRequest.setBusiness_id(loginResponse.getBusiness_id());
                refrshCustomerListRequest.setExecutive_id(loginResponse.getExecutive_id());
            }
            // The stored password goes into the request body itself, alongside the ids.
            refrshCustomerListRequest.setExecutive_password(password);
            refrshCustomerListRequest.setKeyword("");
            refrshCustomerListRequest.setRequestType(requestType);
            // The page number is a string here, "0", marking the first page of results.
            refrshCustomerListRequest.setPageNumber("0");

            responselist = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getCustomerList",
                    "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(refrshCustomerListRequest));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                CustomerListResponse customerListUpdateResponse = new Gson().fromJson(responselist.toString(), CustomerListResponse.class);
                if (customerListUpdateResponse.getStatus()
                        .equalsIgnoreCase("failure")) {
                    showDialog(customerListUpdateResponse.getMessage());
                } else {
                    Intent intent = new Intent(DataScreen.this, CustomerListScreen.class);
                    intent.putExtra("coming_from", "dashboard_icon");
                    // Unlike most tasks, "response" here carries the login JSON, and the customer
                    // list reply goes under "responselist".
                    intent.putExtra("response", response);
                    intent.putExtra("responselist", responselist);
                    intent.putExtra("execId", loginResponse.getExecutive_id());
                    intent.putExtra("businessid", loginResponse.getBusiness_id());
                    intent.putExtra("password", password);
                    // The same requestType that shaped the request is forwarded, so the list
                    // screen knows which filter produced the data.
                    intent.putExtra("requestType", requestType);
                    startActivity(intent);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Fetches invoices for the business and executive, sending empty from and to dates.
     */
    private class processInvoices extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(DataScreen.this);
        String responseInvoice = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            RequestInvoices getPaymentsRequest = new RequestInvoices();
            getPaymentsRequest.setBusinessId(loginResponse.getBusiness_id());
            // The setter name is kept as the request class declares it; the value is the stored
            // executive id.
            getPaymentsRequest.setExeccutiveId(loginResponse.getExecutive_id());
            getPaymentsRequest.setFromDate("");
            getPaymentsRequest.setToDate("");

            responseInvoice = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getInvoiceList",
                    "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(getPaymentsRequest));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                InvoiceResponse getInvoiceResponse = new Gson().fromJson(responseInvoice.toString(), InvoiceResponse.class);
                if (getInvoiceResponse.getStatus()
                        .equalsIgnoreCase("failure")) {
                    showDialog(getInvoiceResponse.getMessage());
                } else {
                    Intent i = new Intent(DataScreen.this, InvoiceList.class);
                    // The reply is handed over through UtilMethods.setInvoicePref instead of an
                    // intent extra, and it is written before the activity is started.
                    UtilMethods.INSTANCE.setInvoicePref(DataScreen.this,responseInvoice);
                    startActivity(i);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Requests the Facebook page details with a RequestCouponList object that carries only the
     * business id. On success it opens FbDashBoardScreen. The menu starts this task only when a
     * non-blank page link exists.
     */
    private class processFbdetail extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(DataScreen.this);
        /**
         * This task declares its own response field, which hides the activity's login JSON. Inside
         * this class response always means the getFbPageDetail reply; the login JSON sent as
         * "responseLogin" is read through DataScreen.this.response.
         */
        String response = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            RequestCouponList couponListRequest = new RequestCouponList();
            couponListRequest.setBusinessId(loginResponse.getBusiness_id());

            response = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getFbPageDetail",
                    "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(couponListRequest));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (response.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                // response here is this task's own field, holding the getFbPageDetail reply, not
                // the login JSON.
                FbPageDetailResponse fbPageResponse = new Gson().fromJson(response.toString(), FbPageDetailResponse.class);
                if (fbPageResponse.getStatus()
                        .equalsIgnoreCase("failure")) {
                    showDialog(fbPageResponse.getMessage());
                } else {
                    Intent intent = new Intent(DataScreen.this, FbDashBoardScreen.class);
                    // The link forwarded is the one from the login data, already checked for
                    // blankness by the menu handler.
                    intent.putExtra("fb_link",loginResponse.getFbLink());
                    intent.putExtra("responseLogin",DataScreen.this.response);
                    // Unlike the other tasks, this one passes the parsed object rather than the
                    // raw JSON. FbPageDetailResponse must implement Serializable or Parcelable for
                    // this putExtra call to compile.
                    intent.putExtra("response", fbPageResponse);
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
     * Fetches web page details for the business. The reply is checked through CouponListResponse's
     * status and message only, and the raw text is forwarded to NewWebPageScreen.
     */
    private class processnewWebPage extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(DataScreen.this);
        String responseCoupon = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            RequestCouponList couponListRequest = new RequestCouponList();
            couponListRequest.setBusinessId(loginResponse.getBusiness_id());

            // The getWebpageDetail operation receives the same request shape as the coupon and
            // Facebook calls: a RequestCouponList holding the business id.
            responseCoupon = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getWebpageDetail",
                    "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(couponListRequest));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                CouponListResponse webPageListResponse = new Gson().fromJson(responseCoupon.toString(), CouponListResponse.class);
                if (webPageListResponse.getStatus()
                        .equalsIgnoreCase("failure")) {
                    showDialog(webPageListResponse.getMessage());
                } else {
                    Intent intent = new Intent(DataScreen.this, NewWebPageScreen.class);
                    // response is the activity's login JSON here, because this task keeps its
                    // reply in responseCoupon.
                    intent.putExtra("responseLogin",response);
                    intent.putExtra("response", responseCoupon);
                    intent.putExtra("execId", loginResponse.getExecutive_id());
                    intent.putExtra("businessid", loginResponse.getBusiness_id());
                    intent.putExtra("password", password);
                    intent.putExtra("roleId", loginResponse.getExecutive_role());
                    intent.putExtra("businessName", loginResponse.getBusiness_name());
                    startActivity(intent);
                }
            }
            // Reset only when the result has been handled; a task that never reaches onPostExecute
            // leaves the flag set.
            checkThread = false;
        }
    }
}
