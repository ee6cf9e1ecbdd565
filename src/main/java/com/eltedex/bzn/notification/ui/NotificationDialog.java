/*
 * Shows a pushed notification, or a terms-of-usage acceptance prompt when a comingFrom extra is
 * present, as a dialog-styled activity, and routes the user's tap to the matching follow-up.
 * onCreate reads the intent extras and the stored login JSON, then uses the type extra to choose
 * which buttons and texts are visible. onClick dispatches to one of several AsyncTask inner
 * classes. Each task shows a blocking progress dialog, calls a remote service off the main thread
 * and, in onPostExecute, either opens the next screen or shows a message through showDialog. The
 * tasks read activity fields such as loginResponse, loginResponseStr, businessId, orderId,
 * requestId and type, so onCreate must have filled them before any tap.
 */
package com.eltedex.bzn.notification.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.OrderStatusSMS;
import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.dto.AnnouncementResponse;
import com.eltedex.bzn.announcement.dto.ApprovalListResponse;
import com.eltedex.bzn.announcement.dto.RequestAnnouncement;
import com.eltedex.bzn.announcement.dto.RequestCouponLibrary;
import com.eltedex.bzn.announcement.ui.AnnouncementListScreen;
import com.eltedex.bzn.announcement.ui.CampaignApproval;
import com.eltedex.bzn.announcement.ui.CreateAnnouncementScreen;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.kot.dto.RequestTableDetail;
import com.eltedex.bzn.kot.dto.TableList;
import com.eltedex.bzn.kot.ui.TableOrder;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.notification.dto.AgreementRequest;
import com.eltedex.bzn.notification.dto.AgreementResponse;
import com.eltedex.bzn.notification.dto.RatingResponse;
import com.eltedex.bzn.notification.dto.RequestRating;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.eltedex.bzn.reports.ui.ReportScreen;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.splash.ui.SplashScreen;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>Notification Dialog</h1>
 * The NotificationDialog class
 * is used for showing the push notification sent to the device.
 * <p>
 */
public class NotificationDialog extends Activity implements OnClickListener{

    /**
     * Parsed in onCreate from the login JSON kept under the "is_pos" preference key. The tasks
     * take executive id, role, business name and reach from it, and several also take the business
     * id from it.
     */
    LoginResponse loginResponse;
    TextView notificationTitle, notificationDesc, servicesSelected;
    ImageView notificationImage;
    TextView  okBtn, confirm, cancel;
    RelativeLayout confirmLayout, closeButton;
    /**
     * orderId is parsed only for Food and Beauty notifications and requestId only for request
     * notifications; otherwise both stay 0. businessId comes from the intent extra, not from
     * loginResponse, and is used by the request list, announcement and agreement tasks.
     * Bundle.getInt yields 0 when the extra is absent.
     */
    int orderId, requestId, businessId, executiveId;
    /**
     * type is compared case-insensitively everywhere it is read. A non-null comingFrom switches
     * the activity into agreement mode.
     */
    String requestText, type, loginResponseStr, comingFrom;
    /**
     * Set true in onPreExecute and false at the end of onPostExecute of the request, announcement,
     * agreement, campaign approval and page detail tasks.
     */
    boolean checkThread;
    /**
     * Filled only after a successful agreement check, as the parameter map of the analytics event.
     */
    Map<String, String> userInfo;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; the platform rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_popup);

        // getExtras() is dereferenced directly here and below, so the launching intent must carry
        // a bundle.
        comingFrom=getIntent().getExtras().getString("comingFrom");
        businessId=getIntent().getExtras().getInt("businessId");
        closeButton=(RelativeLayout) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        confirmLayout=(RelativeLayout)findViewById(R.id.confirmLayout);
        notificationImage=(ImageView) findViewById(R.id.notificationImage);
        okBtn=(TextView) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
        confirm=(TextView)findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        cancel=(TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        // Same preferences file and key that onClick and the tasks read; the stored value is the
        // login response serialized by Gson.
        SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        loginResponseStr = pref.getString("is_pos", null);

        // Every later step reads ids and flags from this object, so a login response must already
        // be stored before this activity opens.
        loginResponse=new Gson().fromJson(loginResponseStr, LoginResponse.class);
        loginResponse.getBusiness_id();
        loginResponse.getExecutive_id();
        servicesSelected=(TextView)findViewById(R.id.servicesSelected);

        type=getIntent().getExtras().getString("type");
        notificationTitle=(TextView)findViewById(R.id.notificationTitle);
        // The title is fixed; only the description, image and buttons vary per notification.
        notificationTitle.setText("Acmebiz!");
        notificationDesc=(TextView)findViewById(R.id.notificationDesc);
        // Agreement mode replaces the pushed message with the terms prompt, hides the order
        // section and relabels the main button. The description becomes tappable and opens the
        // terms page.
        if (comingFrom!=null) {
            notificationDesc.setOnClickListener(this);
            String txt;
            Spanned result;
            txt=getResources().getString(R.string.agreement_msg);
            // The string resource is a format template. The three arguments fill its placeholders
            // in order, and Html.fromHtml renders any markup the template adds around them.
            result= Html.fromHtml(String.format(txt, "Dear subscriber, our ", "terms of usage", " have been revised. Please accept the terms in order to continue."));
            notificationDesc.setText(result);
            // The label is not "OK", so onClick skips its close branch. Because comingFrom is
            // non-null, it also skips the announcement branch and, unless the type is one of the
            // fixed types or report or register, reaches the agreement task.
            okBtn.setText("Accept and proceed");
            confirmLayout.setVisibility(View.GONE);
            servicesSelected.setVisibility(View.GONE);
        }else{
            // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24; older
            // devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                notificationDesc.setText(Html.fromHtml(getIntent().getExtras().getString("notificationMessage"),Html.FROM_HTML_MODE_COMPACT));
            } else {
                notificationDesc.setText(Html.fromHtml(getIntent().getExtras().getString("notificationMessage")));
            }
        }

        Log.e("type","type = "+type);
        // A null type leaves the visibility and button text set by the layout.
        if(type!=null) {
            if (type.equalsIgnoreCase("Food") ||
                    type.equalsIgnoreCase("Beauty")) {
                // The orderId extra arrives as a string and must be a decimal integer, or parseInt
                // throws and onCreate aborts. The approve and cancel tasks send this value.
                orderId = Integer.parseInt(getIntent().getExtras().getString("orderId"));
                if (type.equalsIgnoreCase("Food")) {
                    servicesSelected.setText("Your Order : " +getIntent().getExtras().getString("services"));
                    cancel.setText("Cancel Order");
                } else {
                    servicesSelected.setText("Services opted : " +getIntent().getExtras().getString("services"));
                    cancel.setText("Cancel App.");
                }

                // Status 1 shows the confirm and cancel pair with the services line and hides the
                // main button. Any other value, for example 3, shows a single OK button, which
                // onClick treats as close.
                if (getIntent().getExtras().getInt("status") == 1) {
                    confirmLayout.setVisibility(View.VISIBLE);
                    servicesSelected.setVisibility(View.VISIBLE);
                    okBtn.setVisibility(View.GONE);
                } else {
                    confirmLayout.setVisibility(View.GONE);
                    servicesSelected.setVisibility(View.GONE);
                    okBtn.setVisibility(View.VISIBLE);
                    okBtn.setText("OK");
                }
            } else if (type.equalsIgnoreCase("Reminder")) {
                // Reminders only inform, so the OK label makes the tap just close the activity.
                confirmLayout.setVisibility(View.GONE);
                servicesSelected.setVisibility(View.GONE);
                okBtn.setVisibility(View.VISIBLE);
                okBtn.setText("OK");
            } else if (type.equalsIgnoreCase("KOT")) {
                confirmLayout.setVisibility(View.GONE);
                servicesSelected.setVisibility(View.GONE);
                okBtn.setVisibility(View.VISIBLE);
                // "See Details" is not "OK", so the tap reaches the KOT branch in onClick and
                // loads the table detail.
                okBtn.setText("See Details");
            } else if (type.equalsIgnoreCase("Meeting Rating")) {
                confirmLayout.setVisibility(View.GONE);
                servicesSelected.setVisibility(View.GONE);
                okBtn.setVisibility(View.VISIBLE);
                // A message containing "canceled" keeps whatever label the layout set, and that
                // text decides whether the tap closes or fetches the meeting rating. Other
                // messages get "Rate Meeting", which leads to processRating.
                if(!getIntent().getExtras().getString("notificationMessage").contains("canceled"))
                    okBtn.setText("Rate Meeting");
            } else if (type.equalsIgnoreCase("Campaign Rating")) {
                confirmLayout.setVisibility(View.GONE);
                servicesSelected.setVisibility(View.GONE);
                okBtn.setVisibility(View.VISIBLE);
                okBtn.setText("Rate Campaign");
            } else if (type.equalsIgnoreCase("Campaign Approval")) {
                confirmLayout.setVisibility(View.GONE);
                servicesSelected.setVisibility(View.GONE);
                okBtn.setVisibility(View.VISIBLE);
                okBtn.setText("Approve Campaign");
            }else if (type.equalsIgnoreCase("Epage Query")) {
                confirmLayout.setVisibility(View.GONE);
                servicesSelected.setVisibility(View.GONE);
                okBtn.setVisibility(View.VISIBLE);
                okBtn.setText("See Details");
            }else if (type.equalsIgnoreCase("request")) {
                // requestId must parse as an integer. The request text then replaces the HTML
                // description set above, and the id is forwarded to the request list screen.
                requestId=Integer.parseInt(getIntent().getExtras().getString("requestId"));
                String requestText=getIntent().getExtras().getString("requestText");
                notificationDesc.setText(requestText);
                confirmLayout.setVisibility(View.GONE);
                servicesSelected.setVisibility(View.GONE);
                okBtn.setVisibility(View.VISIBLE);
                okBtn.setText("See Details");
            } else {
                // Unlisted types keep the layout's button text. Unless that text is "OK", the tap
                // falls through to the report, announcement, register or splash branches in
                // onClick.
                confirmLayout.setVisibility(View.GONE);
                servicesSelected.setVisibility(View.GONE);
                okBtn.setVisibility(View.VISIBLE);
            }
        }

        // An image URL extra reveals the image view. AQuery loads the image with memory and file
        // caching and a target width of 200, and shows the progress view while it loads.
        if(getIntent().getExtras().getString("notificationImage")!=null) {
            notificationImage.setVisibility(View.VISIBLE);
            AQuery androidAQuery = new AQuery(this);
            androidAQuery.id(R.id.notificationImage).progress(R.id.progress).image(getIntent().getExtras().getString("notificationImage"), true, true, 200, 0, null, -2);
        }

        // Colour 0 is fully transparent, so only the layout's own card is drawn over the previous
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        try {
            // setFinishOnTouchOutside exists from API 11. Setting it false keeps a tap outside the
            // card from closing the activity, and any exception is ignored so older devices still
            // open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) this.setFinishOnTouchOutside(false);
        } catch(Exception e){}
    }

    /**
     * Shows a non-cancelable one-button message dialog styled with bundled Roboto fonts. Both OK
     * and the close icon dismiss it and then finish this activity, unless msg is exactly the
     * network-retry text. In that case the activity stays open so the user can tap again. The
     * connectivity message from onClick differs from that text, so it does finish.
     */
    public void showDialog(final String msg) {
        Typeface roboBold= Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface roboReg= Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        // With cancel disabled, the back key cannot dismiss the dialog and bypass the finish
        // decision in the two listeners below.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView title=(TextView) dialog.findViewById(R.id.title);
        title.setText("Acmebiz");
        title.setTypeface(roboBold);
        TextView message=(TextView) dialog.findViewById(R.id.message);
        message.setText(msg);
        message.setTypeface(roboReg);
        TextView positive= (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(roboReg);
        positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The comparison depends on the exact text that soapConnection returns on network
                // failure and that the tasks pass through unchanged.
                if(!"Please check network connection and try again.".equalsIgnoreCase(msg))
                    finish();
            }
        });
        ImageView close=(ImageView)dialog.findViewById(R.id.closeButton);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!"Please check network connection and try again.".equalsIgnoreCase(msg))
                    finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only one view matches v, so the later checks fall through harmlessly after finish.
        if(v==closeButton){
            finish();
        }

        if(v==cancel){
            // Only confirm and cancel check connectivity before starting their task. The okBtn
            // tasks depend on soapConnection returning the network-retry text instead.
            if(UtilMethods.INSTANCE.isNetworkAvailable(NotificationDialog.this)){
                new processCancelAppointment().execute("");
            }else{
                showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
            }
        }
        if(v==confirm){
            if(UtilMethods.INSTANCE.isNetworkAvailable(NotificationDialog.this)){
                new processApproveAppointment().execute("");
            }else{
                showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
            }
        }
        // Branch order decides where a tap leads. The label check runs first, so any type whose
        // button reads OK just closes. After the fixed types and report, a login allowed to create
        // announcements opens the announcement flow for every remaining type outside agreement
        // mode, so the register and splash branches are reached only when that permission is absent.
        if(v==okBtn){
            // Read again here for the KOT ids and the stored password. This local loginResponseStr
            // is used by the register branch.
            SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
            String loginResponseStr=pref.getString("is_pos", null);
            // The visible label, not the type, is checked first; Food, Beauty and Reminder
            // notifications with an OK button therefore only close.
            if(okBtn.getText().toString().equalsIgnoreCase("OK")){
                finish();
            }else if("Meeting Rating".equalsIgnoreCase(type)){
                // The meetingId extra is passed as a string; processRating parses it to an int and
                // tags the request as a meeting.
                new processRating().execute(getIntent().getExtras().getString("meetingId"),"Meeting");
            }else if("request".equalsIgnoreCase(type)){
                // "no" becomes the request's today flag, and "all" is forwarded to the list screen
                // as requestFor.
                new processRequests().execute("no","all");
            }else if("Campaign Rating".equalsIgnoreCase(type)){
                new processRating().execute(getIntent().getExtras().getString("campaignId"),"Campaign");
            }else if("Campaign Approval".equalsIgnoreCase(type)){
                new processCampApproval().execute();
            }else if("KOT".equalsIgnoreCase(type)){
                RequestTableDetail requestTableDetail = new RequestTableDetail();
                // KOT takes its ids from separate preference ints, defaulting to 0, not from
                // loginResponse or the businessId extra.
                requestTableDetail.setBusinessId(pref.getInt("businessId", 0));
                requestTableDetail.setExecutiveId(pref.getInt("executiveId", 0));
                requestTableDetail.setTableNumber(getIntent().getExtras().getString("tableNumber"));
                requestTableDetail.setOrderId(getIntent().getExtras().getString("orderId"));
                Log.e("YTable","Table = "+getIntent().getExtras().getString("tableNumber"));
                // The request object is serialized to JSON here so the task receives a single
                // string parameter.
                new processGetTableDetails().execute(UtilMethods.INSTANCE.createJSONString(requestTableDetail));

            }else if ("report".equalsIgnoreCase(type)) {
                // Opens the report screen with report type DATA and an empty duration, passing the
                // stored login JSON and password, then closes this dialog.
                Intent intent = new Intent(NotificationDialog.this, ReportScreen.class);
                intent.putExtra("businessId",loginResponse.getBusiness_id());
                intent.putExtra("executiveId",loginResponse.getExecutive_id());
                intent.putExtra("loginResponse",pref.getString("is_pos", null));
                intent.putExtra("password", pref.getString("password",null));
                intent.putExtra("reportType", "DATA");
                intent.putExtra("durationType", "");
                startActivity(intent);
                finish();
            }else if (comingFrom==null && null != loginResponse.getCan_create_announcement() &&
                    loginResponse.getCan_create_announcement().equalsIgnoreCase("Y")) {
                // Reached outside agreement mode for any type not matched above when the login may
                // create announcements. The argument New steers the task toward the create screen.
                new processAnnouncements().execute("New");
            } else if ("register".equalsIgnoreCase(getIntent().getStringExtra("type"))) {
                // Unlike the neighbouring branches, the registration path does not call finish, so
                // this activity stays beneath the registration screen.
                Intent intent = new Intent(NotificationDialog.this, RegistrationStartScreen.class);
                intent.putExtra("response", loginResponseStr);
                intent.putExtra("password", pref.getString("password",null));
                startActivity(intent);
            }else if(comingFrom!=null){
                // Reached only in agreement mode; the task confirms the agreement with the server
                // and finishes with a result code.
                new processAgreement().execute("");
            }else{
                // CLEAR_TOP with SINGLE_TOP reuses an existing splash instance in the task. The
                // activities above it are removed and that instance receives the intent, including
                // the type, through onNewIntent.
                Intent intent = new Intent(NotificationDialog.this, SplashScreen.class);
                intent.putExtra("type",type);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }
        // The description listener is registered only in agreement mode, so this branch runs only
        // there and opens the terms page in an external viewer.
        if(v==notificationDesc) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://company.example/terms"));
                startActivity(i);
        }
    }

    /**
     * Fetches the detail for the notified table and opens TableOrder with it. On a non-success
     * status or a network failure, it shows the message instead.
     */
    private class processGetTableDetails extends AsyncTask<String, Void, Void>{
        /**
         * Created when the task is constructed in onClick, that is, on the UI thread, which
         * ProgressDialog needs.
         */
        private ProgressDialog Dialog = new ProgressDialog(NotificationDialog.this);
        String response, request;
        SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs",
                Context.MODE_PRIVATE);
        @SuppressLint("NewApi")
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            request =arg0[0];
            // soapConnection returns either the service's JSON text or the fixed network-retry
            // message, and onPostExecute tells the two apart by exact text.
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getTableDetail",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,request);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if(response.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{
                TableList boysResponse = new Gson().fromJson(response, TableList.class);
                // Only a status of "success" opens the table screen; any other status shows the
                // server message, whose OK closes the activity.
                if(boysResponse.getStatus().equalsIgnoreCase("success")) {
                    // The table number from the notification is written into the parsed response
                    // before it is serialized again, so TableOrder receives it inside the
                    // tabledetails JSON.
                    boysResponse.setTableNumber(getIntent().getExtras().getString("tableNumber"));
                    Intent i=new Intent(NotificationDialog.this, TableOrder.class);
                    i.putExtra("tabledetails", UtilMethods.INSTANCE.createJSONString(boysResponse));
                    i.putExtra("orderType", getIntent().getExtras().getString("orderType"));
                    i.putExtra("role", getIntent().getExtras().getString("role"));
                    startActivityForResult(i, 3);
                    finish();
                } else{
                    showDialog(boysResponse.getMessage());
                }
            }
        }
    }

    /**
     * Loads the business's requests and opens the request list screen with the raw response, the
     * notified requestId and the intent's businessId.
     */
    private class processRequests extends AsyncTask<String, Void, Void>{
        private ProgressDialog Dialog = new ProgressDialog(NotificationDialog.this);
        /**
         * This type field hides the activity's type inside the task and holds the requestFor
         * value, "all" when started from onClick.
         */
        String responseRequest="", type="";
        @SuppressLint("NewApi")
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... arg0) {
            FetchRequests requests=new FetchRequests();
            requests.setBusinessId(loginResponse.getBusiness_id());
            requests.setExecutiveId(loginResponse.getExecutive_id());
            // The first parameter is sent as the request's today flag, and the second is kept for
            // the list screen.
            requests.setToday(arg0[0]);
            type=arg0[1];
            responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requests));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if(responseRequest.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{
                RequestResponse responseNew = new Gson().fromJson(responseRequest, RequestResponse.class);
                // Only a "failure" status stops here; any other status, including one not matching
                // "success", opens the list screen.
                if(responseNew.getStatus().equalsIgnoreCase("failure")){
                    showDialog(responseNew.getMessage());
                }else{
                    Intent i=new Intent(NotificationDialog.this, RequestListScreen.class);
                    i.putExtra("response", responseRequest);
                    i.putExtra("loginResponse", loginResponseStr);
                    i.putExtra("requestFor", type);
                    i.putExtra("requestId", requestId);
                    i.putExtra("executiveId", loginResponse.getExecutive_id());
                    i.putExtra("businessId", businessId);
                    i.putExtra("roleId", loginResponse.getExecutive_role());
                    i.putExtra("business_name", loginResponse.getBusiness_name());

                    startActivity(i);
                    finish();
                }
            }
            checkThread=false;
        }
    }

    /**
     * Fetches announcements and either opens the create screen, when started with "New", or the
     * announcement list with the raw response.
     */
    private class processAnnouncements extends AsyncTask<String, Void, Void>{
        private ProgressDialog Dialog = new ProgressDialog(NotificationDialog.this);
        String responseAnnouncements="", clicked="";
        SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs",
                Context.MODE_PRIVATE);
        @SuppressLint("NewApi")
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... arg0) {
            // Any value other than "New", including empty, leads to the list screen below.
            clicked =arg0[0];
            RequestAnnouncement requests=new RequestAnnouncement();
            requests.setBusiness_id(businessId);
            requests.setExecutive_id(loginResponse.getExecutive_id());
            requests.setExecutive_role(loginResponse.getExecutive_role());
            requests.setExecutive_password(pref.getString("password",null));
            responseAnnouncements = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getAnnouncements",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requests));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if(responseAnnouncements.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{
                AnnouncementResponse responseNew = new Gson().fromJson(responseAnnouncements, AnnouncementResponse.class);
                if(responseNew.getStatus().equalsIgnoreCase("failure")){
                    showDialog(responseNew.getMessage());
                }else {
                        if (clicked != null && clicked.trim().length() > 0 && clicked.equalsIgnoreCase("New")) {
                            Intent i = new Intent(NotificationDialog.this, CreateAnnouncementScreen.class);
                            // Creation needs two gates. The server must return can_create "Y", and
                            // the trimmed SMS balance must parse to a positive integer. A balance
                            // of " 15 " gives 15 and opens the screen, while "0" shows the balance
                            // message. A non-numeric balance makes parseInt throw.
                            if (null != responseNew.getCan_create() &&
                                    responseNew.getCan_create().equalsIgnoreCase("Y")) {

                                if (responseNew.getSms_balance() != null &&
                                        responseNew.getSms_balance().trim().length() > 0 &&
                                        Integer.parseInt(responseNew.getSms_balance().trim()) > 0) {
                                    i.putExtra("response", loginResponseStr);
                                    i.putExtra("execId", loginResponse.getExecutive_id());
                                    i.putExtra("businessid", businessId);
                                    i.putExtra("roleId", loginResponse.getExecutive_role());
                                    i.putExtra("password", pref.getString("password",null));
                                    i.putExtra("smsBalance", responseNew.getSms_balance());
                                    i.putExtra("totalRecipients", loginResponse.getReachable());
                                    i.putExtra("leadNetwork", responseNew.getLeadNetworkFlag());
                                    i.putExtra("loginResponse",loginResponseStr);
                                    // Neither the create path nor the list path calls finish, so
                                    // this activity remains beneath the opened screen.
                                    startActivity(i);
                                } else {
                                    showDialog("You dont have sufficient SMS balance to create announcement." +
                                            " Please get it recharged");
                                }
                            } else {
                                showDialog("You can not create announcement. You either do not have authority "
                                        + "to create announcement or your SMS balance is not sufficient");
                            }
                        } else {
                            // The list screen receives the raw announcement response, so it can
                            // render without a second call.
                            Intent i = new Intent(NotificationDialog.this, AnnouncementListScreen.class);
                            i.putExtra("response", responseAnnouncements);
                            i.putExtra("loginResponse", loginResponseStr);
                            i.putExtra("execId", loginResponse.getExecutive_id());
                            i.putExtra("businessid", businessId);
                            i.putExtra("password", pref.getString("password",null));
                            i.putExtra("roleId", loginResponse.getExecutive_role());
                            i.putExtra("totalRecipients", loginResponse.getReachable());
                            startActivity(i);
                        }
                    }

            }
            checkThread=false;
        }
    }

    /**
     * The processApproveAppointment class updates the order status to approved
     */
    private class processApproveAppointment extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(NotificationDialog.this);
        String responseStr;

        /**
         * This functions runs before starting the asyn task call.
         */

        @SuppressLint("NewApi")
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Sends a PUT to the order admin path with the id as a query suffix and status 2 in
            // the JSON body. For orderId 42 the suffix is "&id=42".
            responseStr = UtilMethods.INSTANCE.sslOpenPut(NotificationDialog.this, "order_admin/orders"
                    , "&id=" + orderId, "{\"status\" : \"2\"}");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            JSONObject jsonobject;
            try {
                jsonobject = new JSONObject(responseStr);
                // getBoolean throws JSONException when success is missing, and that case lands in
                // the catch block with the network message. A non-JSON response does the same.
                if(jsonobject.getBoolean("success")){
                    // Only Food and Beauty set a message. Its OK button then finishes the
                    // activity, because the text differs from the network-retry message.
                    if(type.equalsIgnoreCase("Food"))
                        showDialog("The order has been approved. A notification for the same " +
                                "will be sent to the customer shortly.");
                    else if(type.equalsIgnoreCase("Beauty"))
                        showDialog("The appointment has been approved. A notification for the same " +
                                "will be sent to the customer shortly.");
                    // The status code passed to OrderStatusSMS matches the one sent in the PUT
                    // body.
                    new OrderStatusSMS(NotificationDialog.this, 2, orderId, loginResponse.getBusinessCategory(),"","");
                }else{
                    showDialog("Please check network connection and try again.");
                }
            } catch (JSONException e) {
                showDialog("Please check network connection and try again.");
            }

        }
    }

    /**
     * The processCancelAppointment class updates the order status to cancelled
     */
    private class processCancelAppointment extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(NotificationDialog.this);
        String responseStr;

        /**
         * This functions runs before starting the asyn task call.
         */

        @SuppressLint("NewApi")
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Same PUT as approval but with status 7 in the body, matching the code given to
            // OrderStatusSMS below.
            responseStr = UtilMethods.INSTANCE.sslOpenPut(NotificationDialog.this, "order_admin/orders"
                    , "&id=" + orderId, "{\"status\" : \"7\"}");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            JSONObject jsonobject;
            try {
                jsonobject = new JSONObject(responseStr);
                // On a false success flag, no message is shown and the activity stays open after
                // the progress dialog closes.
                if(jsonobject.getBoolean("success")){
                    new OrderStatusSMS(NotificationDialog.this, 7, orderId,
                            loginResponse.getBusinessCategory(), "","");
                    if(type.equalsIgnoreCase("Food"))
                        showDialog("The order has been cancelled.");
                    else if(type.equalsIgnoreCase("Beauty"))
                        showDialog("The appointment has been cancelled.");
                }
            } catch (JSONException e) {
                showDialog("Please check network connection and try again.");
            }
        }
    }

    /**
     * Sends the business id to the agreement check and, on "success", logs an analytics event,
     * sets result code 11 and finishes.
     */
    private class processAgreement extends AsyncTask<String, Void, Void>{
        private ProgressDialog Dialog = new ProgressDialog(NotificationDialog.this);
        String response;
        @SuppressLint("NewApi")
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... arg0) {
            AgreementRequest agreementRequest=new AgreementRequest();
            // Only the business id from the intent extra goes into the request; no login field is
            // sent.
            agreementRequest.setBusinessId(businessId);

            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkAgreement",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(agreementRequest));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if(response.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{

                    AgreementResponse agreementResponse = new Gson().fromJson(response, AgreementResponse.class);
                    if (agreementResponse.getStatus().equalsIgnoreCase("success")) {
                        userInfo = new HashMap<String, String>();
                        userInfo.put("Login Business_Id", businessId+"");
                        FlurryAgent.logEvent("Agreement process done - ", userInfo);
                        // The result code reaches the launching activity only if it started this
                        // one for a result.
                        setResult(11);
                        finish();
                    } else {
                        showDialog(agreementResponse.getMessage());
                    }
            }
            checkThread=false;
        }
    }

    /**
     * Fetches campaigns still awaiting approval and opens CampaignApproval with the raw response
     * when at least one exists.
     */
    private class processCampApproval extends AsyncTask<String, Void, Void>{
        private ProgressDialog Dialog = new ProgressDialog(NotificationDialog.this);
        String response="";
        @SuppressLint("NewApi")
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... arg0) {
            RequestCouponLibrary request= new RequestCouponLibrary();
            request.setBusinessId(loginResponse.getBusiness_id());
            request.setExecutiveId(loginResponse.getExecutive_id());
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getUnApprovedCampaing",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(request));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if(response.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{

                ApprovalListResponse approvalListResponse = new Gson().fromJson(response, ApprovalListResponse.class);
                if(approvalListResponse.getStatus().equalsIgnoreCase("failure")){
                    showDialog(approvalListResponse.getMessage());
                }else{
                    // A null or empty campaign list shows the all-approved message, whose OK
                    // closes this activity.
                    if(approvalListResponse.getCampaigns()!=null && approvalListResponse.getCampaigns().size()>0) {
                        Intent i = new Intent(NotificationDialog.this, CampaignApproval.class);
                        i.putExtra("response", response);
                        startActivity(i);
                        finish();
                    }else{
                        showDialog("All Campaigns have been approved");
                    }
                }
            }
            checkThread=false;
        }
    }

    /**
     * Loads the page detail and opens FbDashBoardScreen with the login JSON and the parsed page
     * detail.
     */
    private class processFbdetail extends AsyncTask<String, Void, Void>{
        private ProgressDialog Dialog = new ProgressDialog(NotificationDialog.this);
        String response="";
        @SuppressLint("NewApi")
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... arg0) {
            RequestCouponList request= new RequestCouponList();
            request.setBusinessId(loginResponse.getBusiness_id());
            // Only the business id from the login response is sent.
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getFbPageDetail",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(request));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if(response.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{

                FbPageDetailResponse branchListResponse = new Gson().fromJson(response, FbPageDetailResponse.class);
                if(branchListResponse.getStatus().equalsIgnoreCase("failure")){
                    showDialog(branchListResponse.getMessage());
                }else{
                    SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
                    Intent i = new Intent(NotificationDialog.this, FbDashBoardScreen.class);
                    i.putExtra("fb_link", loginResponse.getFbLink());
                    i.putExtra("responseLogin", loginResponseStr);
                    // putExtra accepts the parsed object itself, so FbPageDetailResponse is
                    // Serializable or Parcelable.
                    i.putExtra("response", branchListResponse);
                    i.putExtra("execId", loginResponse.getExecutive_id());
                    i.putExtra("businessid", loginResponse.getBusiness_id());
                    i.putExtra("password", pref.getString("password",null));
                    i.putExtra("roleId", loginResponse.getExecutive_role());
                    i.putExtra("businessName", loginResponse.getBusiness_name());

                    startActivity(i);
                    finish();
                }
            }
            checkThread=false;
        }
    }

    /**
     * Fetches the rating popup for a meeting or campaign and opens NotificationRatingDialog with
     * it serialized to JSON.
     */
    private class processRating extends AsyncTask<String, Void, Void>{
        private ProgressDialog Dialog = new ProgressDialog(NotificationDialog.this);
        String responseRating="";
        int id;
        /**
         * This type hides the activity's type and holds "Meeting" or "Campaign" as passed from
         * onClick.
         */
        String type;
        @SuppressLint("NewApi")
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            // The id extra must be a decimal integer string; parseInt throws on anything else,
            // including a missing extra.
            id = Integer.parseInt(arg0[0]);
            type = arg0[1];
            RequestRating requestRating=new RequestRating();
            requestRating.setBusinessId(loginResponse.getBusiness_id());
            requestRating.setId(id);
            requestRating.setType(type);
            responseRating = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getRaiting",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestRating));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if(responseRating.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{
                RatingResponse responseNew = new Gson().fromJson(responseRating, RatingResponse.class);
                if(responseNew.getStatus().equalsIgnoreCase("failure")){
                    showDialog(responseNew.getMessage());
                }else{
                    // Any second parameter other than "Meeting", case-insensitive, takes the
                    // campaign path.
                    if(type.equalsIgnoreCase("Meeting")) {
                        // A popup with a meeting date opens the rating screen. A missing popup or
                        // a missing date is reported as already rated.
                        if (responseNew.getMeeting_popup() != null && responseNew.getMeeting_popup().getMeeting_date() != null) {
                            Intent intent = new Intent(NotificationDialog.this, NotificationRatingDialog.class);
                            intent.putExtra("type", "meeting");
                            intent.putExtra("string", new Gson().toJson( responseNew.getMeeting_popup()));
                            startActivity(intent);
                            finish();
                        }else{
                            showDialog("This meeting has already been rated.");
                        }
                    }else{
                        // For campaigns, the presence of a campaign name plays the same role that
                        // the meeting date plays for meetings.
                        if(responseNew.getCampaign_popup()!=null && responseNew.getCampaign_popup().getCampaign_name()!=null) {
                            Intent intent = new Intent(NotificationDialog.this, NotificationRatingDialog.class);
                            intent.putExtra("type", "campaign");
                            intent.putExtra("string", new Gson().toJson( responseNew.getCampaign_popup()));
                            startActivity(intent);
                            finish();
                        }else{
                            showDialog("This campaign has already been rated.");
                        }
                    }
                }
            }
        }
    }
}
