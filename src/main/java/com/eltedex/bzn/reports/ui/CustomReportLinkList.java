/*
 * Shows the custom reports available to the logged-in business as a list, and opens a signed
 * embedded-dashboard URL for the report that is tapped. onCreate parses the saved login JSON into
 * loginResponseClass, wires the header icons and the side menu, then starts processTutorials; that
 * task calls the getCustomReportLink SOAP method and passes the reports to listView(ArrayList).
 * Tapping a report builds a JSON descriptor holding the dashboard id, a seven-day date range and a
 * business filter. It URL-encodes the descriptor, signs the request path with HMAC-SHA256 and
 * launches PeriscopeReportView. The side menu and notification icon start other AsyncTasks, each
 * of which calls one SOAP method through UtilMethods and then either shows the server's failure
 * message or opens the matching screen with the raw response.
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
import android.util.TypedValue;
import android.view.MotionEvent;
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
import com.eltedex.bzn.reports.dto.CustomReportLink;
import com.eltedex.bzn.reports.dto.CustomReportResponse;
import com.eltedex.bzn.reports.dto.ReportcardRequest;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.splash.dto.DateRange;
import com.eltedex.bzn.splash.dto.HashJson;
import com.eltedex.bzn.splash.dto.ReportFilters;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Activity that is its own click listener for the back, menu and notification icons; onClick tells
 * them apart by view identity.
 */
public class CustomReportLinkList extends Activity implements View.OnClickListener {

    /**
     * Raw login JSON saved under the "is_pos" preference key; some tasks forward it unchanged as
     * an intent extra.
     */
    String loginResponseStr;
    /**
     * Gson-parsed form of loginResponseStr; every task and the report-click handler read the
     * business id, executive id and role from it.
     */
    LoginResponse loginResponseClass;
    ListView listView;
    TextView titleText;
    ListView menuList;
    ImageView menuOption, notification, back;
    RelativeLayout containerLayout;
    RelativeLayout bodyLayout;
    /**
     * Set to true in onPreExecute and back to false at the end of onPostExecute by six of the
     * eight tasks; processMembership and processTutorials leave it alone.
     */
    boolean checkThread;

    OptionAdapter aAdpt;
    /**
     * Held so that onDestroy can cancel the report-list fetch and close its progress dialog.
     */
    processTutorials tutorialsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tutorial_list);

        containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
        // A touch anywhere on the container closes an open side menu; returning false leaves the
        // touch unconsumed so the views underneath still receive it.
        containerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (menuList.getVisibility() == View.VISIBLE) {
                    menuList.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // The same preferences file is read again in some tasks for the saved "password" value.
        SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
        loginResponseStr = settings.getString("is_pos", null);
        loginResponseClass = new Gson().fromJson(loginResponseStr, LoginResponse.class);

        listView = (ListView) findViewById(R.id.listView);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        titleText=(TextView) findViewById(R.id.titleText);
        titleText.setTypeface(font2);
        titleText.setText("Custom Report");

        menuList = (ListView) findViewById(R.id.menuList);
        // dpToPx(0) returns 0, so the side-menu rows have no gap between them.
        int dividerHeight = dpToPx(0);
        menuList.setDividerHeight(dividerHeight);

        // The no-argument overload builds the side menu; the ArrayList overload fills the report
        // list once the fetch completes.
        listView();

        menuOption = (ImageView) findViewById(R.id.menuOption);
        menuOption.setOnClickListener(this);

        notification = (ImageView) findViewById(R.id.notification);
        notification.setOnClickListener(this);

        back= (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);



            // The fetch starts as soon as the screen is created; its onPostExecute either fills
            // listView or shows a dialog.
            tutorialsTask = new processTutorials();
            tutorialsTask.execute("");


    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the background SOAP call if it is still running, and the task's
        // progress dialog is dismissed along with the activity.
        if (tutorialsTask != null) {
            tutorialsTask.cancel(true);
            tutorialsTask.Dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds the side menu from UtilMethods.getMenuList and stores the array in the shared
     * ApplicationConstant singleton before wrapping each entry in a ListValues for OptionAdapter.
     * The click handler matches the tapped entry's text case-insensitively against fixed labels,
     * so renaming a menu label without updating these branches makes that entry do nothing.
     */
    public void listView() {
        final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
        ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(CustomReportLinkList.this);
        for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
            ListValues listValue = new ListValues();
            listValue.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
            listValues.add(listValue);
        }

        aAdpt = new OptionAdapter(this, listValues);
        menuList.setAdapter(aAdpt);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The network check comes before every branch, so no menu action runs offline,
                // including the ones that only open a local screen.
                if (UtilMethods.INSTANCE.isNetworkAvailable(CustomReportLinkList.this)) {
                    menuList.setVisibility(View.GONE);
                    if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce")) {
                        new processMembership().execute("");
                    } else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Payments")) {
                        // Payments are fetched only when the login response reports at least one
                        // payment; otherwise the user gets a message and no request is sent.
                        if (loginResponseClass.getTotalPayments() > 0) {
                            new processPayments().execute("");
                        }
                        else{
                            showDialog("No payment history available");
                        }
                    } else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Requests")) {
                        // processRequests reads arg0[0] as the "today" flag and arg0[1] as the
                        // request type it forwards, so both arguments are required.
                        new processRequests().execute("no", "all");
                    } else if(listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus")){
                        new processnewWebPage().execute("");
                    }
                    else if (listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page")){
                        // The link opens in an external viewer through ACTION_VIEW, but only when
                        // it is non-null and not blank after trimming.
                        if(loginResponseClass.getFbLink()!=null && loginResponseClass.getFbLink().trim().length()>0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(loginResponseClass.getFbLink()));
                            startActivity(intent);
                        }
                        else{
                            showDialog("FB page has not been created for your business");
                        }

                    }
                    else if (listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page")){
                        // Uses the same non-blank check as the FB Page branch, applied to the
                        // E-Page link.
                        if(loginResponseClass.getePageLink()!=null && loginResponseClass.getePageLink().trim().length()>0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(loginResponseClass.getePageLink()));
                            startActivity(intent);
                        }
                        else{
                            showDialog("E page has not been created for your business");
                        }
                    }
                    else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial")){
                        // the Tutorial entry does nothing on this screen
                    }
                    else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product")) {
                        // Opens AddItem_Popup without extras or a network request.
                        Intent intent = new Intent(CustomReportLinkList.this, AddItem_Popup.class);
                        startActivity(intent);
                    }
                    else if (listValues.get(position).getMenuValue().equalsIgnoreCase("My Account")){
                        Intent intent = new Intent(CustomReportLinkList.this, MyAccount.class);
                        // MyAccount receives the raw login JSON instead of the parsed object.
                        intent.putExtra("response",loginResponseStr);
                        startActivity(intent);
                    }
                    else if (listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices")){
                        new processInvoices().execute("");
                    }
                } else {
                    // Because of how showDialog works, pressing OK on this message also closes
                    // this screen.
                    showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
                }
            }

        });
    }

    /**
     * Converts density-independent pixels to pixels using the display density and truncates the
     * result: 8 dp at density 2.0 gives 16 px, and 0 dp always gives 0.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Shows a non-cancelable dialog with a fixed "Storefront" title. OK both dismisses the dialog
     * and finishes the activity, so every message shown through here, including the empty-report
     * one, returns the user to the previous screen. The close icon only dismisses the dialog.
     */
    public void showDialog(String message) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(CustomReportLinkList.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView textView = (TextView) dialog.findViewById(R.id.title);
        textView.setText("Storefront");
        textView.setTypeface(font);

        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        messageView.setText(message);
        messageView.setTypeface(font2);

        TextView okAction = (TextView) dialog.findViewById(R.id.positive);
        okAction.setText("OK");
        okAction.setTypeface(font2);
        okAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeButton);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Binds the fetched reports to CustomReportAdapter. A tap turns the chosen report into a
     * signed dashboard URL, which is built fresh on each tap so the timestamp and date range are
     * always current.
     */
    public void listView(final ArrayList<CustomReportLink> imageLists) {
        listView.setAdapter(new CustomReportAdapter(CustomReportLinkList.this, imageLists));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The timestamp is in whole seconds since the epoch and is stored as a string in
                // data_ts.
                long currentTime = System.currentTimeMillis() / 1000;
                HashJson hashJson = new HashJson();
                hashJson.setBorder("off");
                hashJson.setEmbed(true);
                // reportUrl holds the numeric dashboard id and is parsed as an int here and again
                // for the extra below, so it must contain only digits.
                hashJson.setDashboard(Integer.parseInt(imageLists.get(position).getReportUrl()));
                hashJson.setData_ts(currentTime + "");

                DateRange dateRange = new DateRange();
                // The end date is today in yyyy-MM-dd format. The start date is six days earlier,
                // which makes a seven-day window that includes today: if today is the 10th, the
                // start is the 4th.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                Date dt = calendar.getTime();
                String endDate = simpleDateFormat.format(dt);
                dateRange.setEnd(simpleDateFormat.format(dt));

                // The calendar is changed only after the end date has been formatted, so reversing
                // these steps would give both ends the earlier date.
                calendar.add(Calendar.DATE, -6);
                Date dt1 = calendar.getTime();
                dateRange.setStart(simpleDateFormat.format(dt1));
                String sttime = simpleDateFormat.format(dt1);

                hashJson.setDaterange(dateRange);

                ArrayList<ReportFilters> filterList = new ArrayList<>();
                ReportFilters reportFilters = new ReportFilters();
                reportFilters.setName("business");
                // Role 501 filters by business id and every other role by executive id, which is
                // the same choice processTutorials makes when it requests the list.
                if (loginResponseClass.getExecutive_role() == 501){
                    reportFilters.setValue(loginResponseClass.getBusiness_id()+"");
                }else{
                    reportFilters.setValue(loginResponseClass.getExecutive_id()+"");
                }
                filterList.add(reportFilters);
                hashJson.setFilters(filterList);
                // Gson serializes the whole HashJson, including the date range and the single
                // "business" filter.
                String json = new Gson().toJson(hashJson);
                json.replaceAll(" ", "");
                // The one-argument URLEncoder.encode form-encodes the JSON, so spaces become '+'
                // and quotes and braces become %XX escapes.
                String encodedHash = URLEncoder.encode(json);
                // The signed message is this relative path and its encoded query, not the full
                // URL, so the same encodedHash string must be appended to base_url below or the
                // signature will not match.
                String urlPath = "/api/embedded_dashboard?data=" + encodedHash;

                try {
                    String key = "YOUR_PERISCOPE_API_KEY";
                    String base_url = "https://www.periscopedata.com/api/embedded_dashboard?data=";
                    // The signature is the lowercase hex of an HMAC-SHA256 over urlPath; if
                    // hashing throws, generateHashWithHmac256 returns the literal "exce" and that
                    // string is sent instead.
                    String signature = generateHashWithHmac256(urlPath, key);
                    String url = base_url + encodedHash + "&signature=" + signature;
                    // Along with the URL, the viewer receives the report's showUserFilter value,
                    // the same start and end strings, the dashboard id and the report name as its
                    // title.
                    Intent intent = new Intent(CustomReportLinkList.this, PeriscopeReportView.class);
                    intent.putExtra("url", url);
                    intent.putExtra("showUserFilter",imageLists.get(position).getShowUserFilter());
                    intent.putExtra("startDate", sttime);
                    intent.putExtra("endDate", endDate);
                    intent.putExtra("dashboardId", Integer.parseInt(imageLists.get(position).getReportUrl()));
                    intent.putExtra("title",imageLists.get(position).getReportName());
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Converts the key and the message to bytes with the platform default charset, computes the
     * MAC through hmac, and hex-encodes it. For HmacSHA256 the result is 32 bytes, which is 64 hex
     * characters.
     */
    private String generateHashWithHmac256(String message, String key) {
        try {
            final String hashingAlgorithm = "HmacSHA256";
            byte[] bytes = hmac(hashingAlgorithm, key.getBytes(), message.getBytes());
            return bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "exce";
        }
    }

    /**
     * Mac.getInstance throws NoSuchAlgorithmException for an unsupported algorithm name, and init
     * throws InvalidKeyException for an unusable key. The same algorithm name is used for both the
     * Mac and the key spec, and doFinal computes the whole MAC in one call.
     */
    public static byte[] hmac(String algorithm, byte[] key, byte[] message)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(message);
    }

    /**
     * Each byte becomes two lowercase hex characters, high nibble first, so the output is always
     * exactly twice the input length; an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF stops sign extension: the byte -1 becomes 255, which gives "ff".
            // Without the mask, v >>> 4 would be a huge positive index and go out of bounds.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    @Override
    public void onClick(View v) {

        // These checks are separate ifs rather than else-ifs, but only one can match because each
        // compares against a different view.
        if(v == back){
            onBackPressed();
        }
        // The menu icon toggles the side menu between VISIBLE and GONE.
        if (v == menuOption) {
            if (menuList.getVisibility() == View.VISIBLE) {
                menuList.setVisibility(View.GONE);
            } else {
                menuList.setVisibility(View.VISIBLE);
            }
        }
        if (v == notification) {
            // The side menu is closed before the notification fetch starts its progress dialog.
            menuList.setVisibility(View.GONE);
            new processNotifications().execute("");
        }
    }

    /**
     * Fetches the business's coupon list with getCouponList. On success it opens WebPageCouponList
     * with the raw response, the login ids and role, and the password saved in preferences.
     */
    private class processWebPageCounpons extends AsyncTask<String, Void, Void> {

        /**
         * Non-cancelable progress dialog that is shown in onPreExecute and dismissed first thing
         * in onPostExecute, whatever the outcome.
         */
        private ProgressDialog Dialog = new ProgressDialog(CustomReportLinkList.this);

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
        protected Void doInBackground(String... arg0) {

            RequestCouponList request = new RequestCouponList();
            request.setBusinessId(loginResponseClass.getBusiness_id());

            // Runs on the background thread. soapConnection returns either the response body or
            // the fixed network-error sentence that onPostExecute compares against.
            responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));

            return null;
        }

        @Override
        protected void onPostExecute(Void isDownloaded) {
            Dialog.dismiss();
            // The network-error sentence works as a sentinel: an exact match, ignoring case, skips
            // JSON parsing and shows the same text.
            if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

                // A status of "failure" shows the server's message; any other status counts as
                // success.
                CouponListResponse couponListResponse = new Gson().fromJson(responseCoupon, CouponListResponse.class);
                if (couponListResponse.getStatus().equalsIgnoreCase("failure")){
                    showDialog(couponListResponse.getMessage());
                }
                else{
                    Intent intent = new Intent(CustomReportLinkList.this, WebPageCouponList.class);
                    SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
                    intent.putExtra("response", responseCoupon);
                    intent.putExtra("execId", loginResponseClass.getExecutive_id());
                    intent.putExtra("businessid", loginResponseClass.getBusiness_id());
                    intent.putExtra("password", settings.getString("password", null));
                    intent.putExtra("roleId", loginResponseClass.getExecutive_role());
                    intent.putExtra("businessName", loginResponseClass.getBusiness_name());
                    startActivity(intent);
                }

            }
            checkThread = false;
        }
    }

    /**
     * Calls getWebpageDetail with the same RequestCouponList and parses the reply as a
     * CouponListResponse. On success it opens NewWebPageScreen with empty responseLogin and
     * password extras.
     */
    private class processnewWebPage extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(CustomReportLinkList.this);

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
        protected Void doInBackground(String... arg0) {

            RequestCouponList request = new RequestCouponList();
            request.setBusinessId(loginResponseClass.getBusiness_id());

            // Only the SOAP method name differs from the coupon task; the request payload is
            // identical.
            responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));

            return null;
        }

        @Override
        protected void onPostExecute(Void isDownloaded) {
            Dialog.dismiss();
            if (responseCoupon.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

                CouponListResponse couponListResponse = new Gson().fromJson(responseCoupon, CouponListResponse.class);
                if (couponListResponse.getStatus().equalsIgnoreCase("failure")){
                    showDialog(couponListResponse.getMessage());
                }
                else{
                    Intent intent = new Intent(CustomReportLinkList.this, NewWebPageScreen.class);
                    intent.putExtra("responseLogin","");
                    intent.putExtra("response", responseCoupon);
                    intent.putExtra("execId", loginResponseClass.getExecutive_id());
                    intent.putExtra("businessid", loginResponseClass.getBusiness_id());
                    intent.putExtra("password", "");
                    intent.putExtra("roleId", loginResponseClass.getExecutive_role());
                    intent.putExtra("businessName", loginResponseClass.getBusiness_name());
                    startActivity(intent);
                }

            }
            checkThread = false;
        }
    }

    /**
     * Fetches business notifications for the executive and business, starting at row number 0, and
     * opens NotificationListScreen on success.
     */
    private class processNotifications extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(CustomReportLinkList.this);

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
        protected Void doInBackground(String... arg0) {

            FetchNotifications request = new FetchNotifications();
            request.setExecutiveId(loginResponseClass.getExecutive_id());
            request.setBusinessId(loginResponseClass.getBusiness_id());
            request.setRowNumber(0);

            responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessNotifications", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));

            return null;
        }

        @Override
        protected void onPostExecute(Void isDownloaded) {
            Dialog.dismiss();
            if (responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

                NotificationResponse notificationResponse = new Gson().fromJson(responselist, NotificationResponse.class);
                if (notificationResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(notificationResponse.getMessage());
                } else {
                    SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
                    Intent intent = new Intent(CustomReportLinkList.this, NotificationListScreen.class);
                    // The extra key is spelled "loginReponse", so the receiving screen must read
                    // that exact key.
                    intent.putExtra("loginReponse", loginResponseStr);
                    intent.putExtra("response", responselist);
                    intent.putExtra("execId", loginResponseClass.getExecutive_id());
                    intent.putExtra("businessId", loginResponseClass.getBusiness_id());
                    intent.putExtra("password", settings.getString("password", null));
                    intent.putExtra("roleId", loginResponseClass.getExecutive_role());
                    // Marks the notification icon on this screen as the entry point for
                    // NotificationListScreen.
                    intent.putExtra("coming_from", "dashboard_icon");
                    startActivity(intent);
                }

            }
            checkThread = false;
        }
    }

    /**
     * Fetches business requests; the two execute arguments become the "today" flag in the request
     * and the "requestFor" extra passed to RequestListScreen.
     */
    private class processRequests extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(CustomReportLinkList.this);

        String responseRequest = "", type = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... arg0) {

            FetchRequests request = new FetchRequests();
            request.setBusinessId(loginResponseClass.getBusiness_id());
            request.setExecutiveId(loginResponseClass.getExecutive_id());
            request.setToday(arg0[0]);
            // type is stored on the background thread and read later in onPostExecute, which
            // AsyncTask runs after doInBackground finishes.
            type = arg0[1];

            responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));

            return null;
        }

        @Override
        protected void onPostExecute(Void isDownloaded) {
            Dialog.dismiss();
            if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

                RequestResponse requestResponse = new Gson().fromJson(responseRequest, RequestResponse.class);
                if (requestResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(requestResponse.getMessage());
                } else {
                    Intent intent = new Intent(CustomReportLinkList.this, RequestListScreen.class);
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
            checkThread = false;
        }
    }

    /**
     * Fetches the business membership for the business id and role and opens PackageListScreen
     * with the raw response. This task does not touch checkThread.
     */
    private class processMembership extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(CustomReportLinkList.this);

        String responseMembership = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {

            GetMembership request = new GetMembership();
            request.setBusinessId(loginResponseClass.getBusiness_id());
            request.setRoleId(loginResponseClass.getExecutive_role());

            responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));

            return null;
        }

        @Override
        protected void onPostExecute(Void isDownloaded) {
            Dialog.dismiss();
            if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

                // A "failure" status shows the server's message; otherwise PackageListScreen
                // receives only the response and the two ids.
                MembershipResponse membershipResponse = new Gson().fromJson(responseMembership, MembershipResponse.class);
                if (membershipResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(membershipResponse.getMessage());
                } else {

                    Intent intent = new Intent(CustomReportLinkList.this, PackageListScreen.class);
                    intent.putExtra("response", responseMembership);
                    intent.putExtra("execId", loginResponseClass.getExecutive_id());
                    intent.putExtra("businessid", loginResponseClass.getBusiness_id());
                    startActivity(intent);

                }

            }
        }
    }
    /**
     * Requests the invoice list with empty from and to dates. On success it stores the response
     * through UtilMethods.setInvoicePref and opens InvoiceList without extras.
     */
    private class processInvoices extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(CustomReportLinkList.this);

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
        protected Void doInBackground(String... arg0) {
            RequestInvoices requestInvoices = new RequestInvoices();
            requestInvoices.setBusinessId(loginResponseClass.getBusiness_id());
            requestInvoices.setExeccutiveId(loginResponseClass.getExecutive_id());
            requestInvoices.setFromDate("");
            requestInvoices.setToDate("");

            responseInvoice = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestInvoices));

            return null;
        }

        @Override
        protected void onPostExecute(Void isDownloaded) {
            Dialog.dismiss();
            if (responseInvoice.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                InvoiceResponse paymentResponse = new Gson().fromJson(responseInvoice, InvoiceResponse.class);
                if (paymentResponse.getStatus().equalsIgnoreCase("failure")){
                    showDialog(paymentResponse.getMessage());
                }
                else{
                    Intent intent = new Intent(CustomReportLinkList.this, InvoiceList.class);
                    // The response is written to preferences before the activity starts, so
                    // InvoiceList gets it from there and not from the intent.
                    UtilMethods.INSTANCE.setInvoicePref(CustomReportLinkList.this, responseInvoice);
                    startActivity(intent);
                }
            }
            checkThread = false;
        }
    }

    /**
     * Fetches payments for the business and executive; it is only started when the login
     * response's payment count is above zero.
     */
    private class processPayments extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(CustomReportLinkList.this);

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
        protected Void doInBackground(String... arg0) {
            GetPaymentsRequest request = new GetPaymentsRequest();
            request.setBusinessId(loginResponseClass.getBusiness_id());
            request.setExecutiveId(loginResponseClass.getExecutive_id());

            responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));

            return null;
        }

        @Override
        protected void onPostExecute(Void isDownloaded) {
            Dialog.dismiss();
            if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

                GetPaymentResponse requestResponse = new Gson().fromJson(responseRequest, GetPaymentResponse.class);
                if (requestResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(requestResponse.getMessage());
                } else {
                    // PaymentsListScreen receives the raw response and the two ids.
                    Intent intent = new Intent(CustomReportLinkList.this, PaymentsListScreen.class);
                    intent.putExtra("response", responseRequest);
                    intent.putExtra("executiveId", loginResponseClass.getExecutive_id());
                    intent.putExtra("businessId", loginResponseClass.getBusiness_id());
                    startActivity(intent);
                }

            }
            checkThread = false;
        }
    }

    /**
     * Fetches the custom report links this screen exists to show; onCreate starts it once, and a
     * reference to it is kept for onDestroy.
     */
    private class processTutorials extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(CustomReportLinkList.this);

        String responseMembership = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {

            ReportcardRequest reportcardRequest = new ReportcardRequest();
            // Role 501 sends the business id; every other role sends the executive id in the
            // businessId field, which matches the filter built when a report is tapped.
            if (loginResponseClass.getExecutive_role() == 501){
                reportcardRequest.setBusinessId(loginResponseClass.getBusiness_id());
            }else{
                reportcardRequest.setBusinessId(loginResponseClass.getExecutive_id());
            }

            responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCustomReportLink", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(reportcardRequest));

            return null;
        }

        @Override
        protected void onPostExecute(Void isDownloaded) {
            Dialog.dismiss();
            if (responseMembership.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {

                // A "failure" status and an empty report list both show the same message, and
                // pressing OK on it closes this screen.
                CustomReportResponse customReportResponse = new Gson().fromJson(responseMembership, CustomReportResponse.class);
                if (customReportResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog("No Custom reports available for you");
                } else {
                    if (customReportResponse.getReports().size() > 0) {
                        // Only a non-empty list reaches the adapter, so the report click handler
                        // always indexes into at least one entry.
                        listView(customReportResponse.getReports());
                    } else {
                        showDialog("No Custom reports available for you");
                    }
                }
            }
        }
    }
}
