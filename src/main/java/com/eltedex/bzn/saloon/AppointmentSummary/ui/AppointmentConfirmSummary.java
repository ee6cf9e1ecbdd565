/*
 * Shows a summary of one appointment, received as JSON in the "slotRequest" extra, and books it
 * with a POST. Before booking, the user can pick an offer or verify a coupon code. When the
 * success dialog is dismissed, the caller gets result 2; cancelling returns result 4. onCreate
 * parses the stored login JSON and the appointment, and onClick dispatches every tap. Each network
 * step runs in an AsyncTask subclass: it shows a modal progress dialog, calls the service in
 * doInBackground and reacts in onPostExecute. The offer picker is a separate activity whose result
 * fills rewardSelStr and rewardSelected, which the booking task later combines with couponApplied;
 * a drop-down menu list opens other screens, several only after fetching their data.
 */
package com.eltedex.bzn.saloon.AppointmentSummary.ui;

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
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.OrderStatusSMS;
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
import com.eltedex.bzn.membership.dto.Offers;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.myaccount.ui.MyAccount;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.notification.dto.FetchNotifications;
import com.eltedex.bzn.notification.dto.NotificationResponse;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.ordersummery.dto.CheckCoupon;
import com.eltedex.bzn.ordersummery.dto.CouponResponse;
import com.eltedex.bzn.ordersummery.dto.OfferResponse;
import com.eltedex.bzn.ordersummery.dto.RequestOffers;
import com.eltedex.bzn.ordersummery.dto.RewardArray;
import com.eltedex.bzn.ordersummery.dto.RewardResponse;
import com.eltedex.bzn.ordersummery.ui.SelectOffer;
import com.eltedex.bzn.payments.dto.GetPaymentResponse;
import com.eltedex.bzn.payments.dto.GetPaymentsRequest;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.registration.dto.LoyaltyStages;
import com.eltedex.bzn.registration.dto.Membership;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.saloon.selectTiminig.dto.BookAppointmentRequest;
import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view registered with setOnClickListener(this) is handled in onClick. The inner task
 * classes read and write this activity's fields directly, so they rely on loginResponse,
 * appointmentsRequest and the views having been set up in onCreate before any tap can start them.
 */
public class AppointmentConfirmSummary extends Activity implements View.OnClickListener {
        /**
         * Parsed once in onCreate from the "slotRequest" extra and used to show services, date and
         * time, and to supply the customer telephone for the coupon and offer requests. The
         * booking task parses its own fresh copy from the same extra, so changes made to this
         * object never reach the POST.
         */
        BookAppointmentRequest appointmentsRequest;
        TextView servicename;
        TextView date;
        TextView time;
        TextView apply_coupons;


        RelativeLayout change_layout;
        RelativeLayout cancel_layout;
        RelativeLayout containerLayout;
        RelativeLayout subConatiner;
        RelativeLayout layoutComment;
        /**
         * Raw login JSON read from shared preferences under "is_pos". It is kept as text so it can
         * be forwarded unchanged to the notification, request-list and web-page screens. Tasks
         * that declare their own field called response hide this one inside their bodies.
         */
        String response;
        LoginResponse loginResponse;
        TextView confirmButton;
        /**
         * Rebuilt from scratch on every successful offer fetch, so entries from an earlier fetch
         * never carry over into the next offer list.
         */
        ArrayList<RewardArray> lStages;


        Map<String,String> userInfo;
        /**
         * Every task in this class sets this to true in onPreExecute and back to false as the last
         * step of onPostExecute, so it is true exactly while one of them is between those two
         * points.
         */
        boolean checkThread=false;
        ListView menuList;
        OptionAdapter aAdpt;
        TextView titleText;
        TextView actionTitle;
        ImageView  back;
        ImageView  menuOption;
        ImageView  notification;
        EditText et_comment,edittext_copons;
        /**
         * Starts false. Each tap on coupon_check flips it and shows or hides the extra_coupon
         * panel to match, and the checkbox image follows the same state.
         */
        boolean couponsCheck;
        ImageView coupon_check;
        LinearLayout extra_coupon;
        /**
         * Raw JSON of the RewardArray the user picked in SelectOffer, or null when nothing is
         * picked or after result 17 cleared it. The booking task parses this string again to build
         * the exclusive offer it sends.
         */
        String rewardSelStr;
        /**
         * -1 means no offer is selected. Otherwise it holds the picked entry's stage id or offer
         * id, and it is passed back to SelectOffer as "selected" each time the list is opened.
         */
        int rewardSelected=-1;
        EditText   comment;
        TextView coupons_dropdown;
        String password;

        /**
         * Holds a coupon code only after the server has accepted it. It is reset to null at each
         * apply tap, so a rejected or failed check leaves the booking with no coupon rather than
         * an earlier one.
         */
        String couponApplied=null;

        /**
         * Order matters here. menuList must be looked up before listView() attaches its adapter.
         * The touch listener only reads menuList when a touch arrives, which happens after
         * onCreate has finished. The appointment extra is parsed last, and nothing before it
         * depends on it.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_appointmentsummery);

            servicename=(TextView)findViewById(R.id.servicename);
            date=(TextView)findViewById(R.id.date);
            time=(TextView)findViewById(R.id.time);
            cancel_layout =(RelativeLayout)findViewById(R.id.cancel_layout);
            cancel_layout.setOnClickListener(this);
            confirmButton=(TextView)findViewById(R.id.confirmButton);
            confirmButton.setText("Confirm");
            change_layout =(RelativeLayout)findViewById(R.id.change_layout);
            change_layout.setOnClickListener(this);
            SharedPreferences pereferences = getSharedPreferences("EltedexBuzPrefs",
                    Context.MODE_PRIVATE);

            // getString returns null when the key is absent. Gson returns null for a null string,
            // so loginResponse would then be null and the first menu action or task that reads it
            // would throw.
            response=pereferences.getString("is_pos", null);

            Gson gson=new Gson();
            loginResponse=gson.fromJson(response, LoginResponse.class);
            //other offers
            coupons_dropdown = (TextView)findViewById(R.id.coupons_dropdown);
            // The coupon views (coupon_check, extra_coupon, edittext_copons, apply_coupons) and
            // the offer drop-down all send their taps to onClick, where each has its own branch.
            coupon_check = (ImageView)findViewById(R.id.coupon_check);
            extra_coupon = (LinearLayout)findViewById(R.id.extra_coupon);
            edittext_copons = (EditText)findViewById(R.id.edittext_copons);
            apply_coupons = (TextView)findViewById(R.id.apply_coupons);
            coupons_dropdown.setOnClickListener(this);
            coupon_check.setOnClickListener(this);

            apply_coupons.setOnClickListener(this);
            comment = (EditText)findViewById(R.id.comment);


            Typeface typeFaceHeader=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
            Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
            titleText=(TextView)findViewById(R.id.appointment_summary);
            titleText.setTypeface(typeface);
            containerLayout=(RelativeLayout)findViewById(R.id.containerLayout);
            // Any touch on the main container closes the drop-down menu if it is open. This gives
            // the menu tap-outside-to-dismiss behaviour without a separate overlay.
            containerLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if(menuList.getVisibility()==View.VISIBLE)
                    {
                        menuList.setVisibility(View.GONE);
                    }
                    // Returning false leaves the touch unconsumed, so child views inside the
                    // container still receive their own clicks after the menu is hidden.
                    return false;
                }
            });
            menuList=(ListView)findViewById(R.id.menuList);
            // A divider height of 0 pixels at every density, so the menu rows are drawn with no
            // gap between them.
            menuList.setDividerHeight(dpToPx(0));
            listView();
            menuOption=(ImageView)findViewById(R.id.menuOption);
            menuOption.setOnClickListener(this);
            notification=(ImageView)findViewById(R.id.notification);
            notification.setOnClickListener(this);
            back=(ImageView)findViewById(R.id.back);
            back.setOnClickListener(this);

            Gson gson1 = new Gson();
            // The caller must supply the "slotRequest" extra. getExtras() returns null when the
            // intent carries no extras at all, and the same string is read again later when the
            // booking starts.
            String serviceListResponse = getIntent().getExtras().getString("slotRequest");
            appointmentsRequest = gson1.fromJson(serviceListResponse, BookAppointmentRequest.class);
            String servicesNames = "";
            // The service names are joined with ", ". For example, "Haircut" then "Shave" gives
            // "Haircut, Shave". The separator is added only once the accumulated text is
            // non-blank, so a blank first name does not cause a leading comma.
            for (ServiceListResponse listResponse:appointmentsRequest.getProducts()) {
                if(servicesNames.trim().length()>0){
                    servicesNames = servicesNames + ", " + listResponse.getServicename();
                }else{
                    servicesNames = servicesNames + listResponse.getServicename();
                }
            }
            servicename.setText(servicesNames);


            // Date and time are shown exactly as they appear in the booking_data of the request,
            // with no parsing or reformatting.
            date.setText(appointmentsRequest.getBooking_data().getDate());
            time.setText(appointmentsRequest.getBooking_data().getTime());
        }




        /**
         * The argument is treated as dp and the result is in pixels, truncated
         * toward zero. For example, 2 at density 1.5 gives 3, and 0 always gives 0.
         */
        public int dpToPx(float dp){
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
            return px;
        }

        /**
         * Builds the drop-down menu from UtilMethods.getMenuList and stores that array in the
         * shared ApplicationConstant.INSTANCE.MENUARRAY, so other screens reading that global see
         * this screen's list. Each label becomes one ListValues row in OptionAdapter. The click
         * listener then maps the tapped label to an action.
         */
        public void listView(){
            ArrayList<ListValues> listValues = new ArrayList<ListValues>();
            ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(AppointmentConfirmSummary.this);
            for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {
                ListValues mValues = new ListValues();
                mValues.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
                listValues.add(mValues);
            }
            aAdpt = new OptionAdapter(AppointmentConfirmSummary.this, listValues);
            menuList.setAdapter(aAdpt);
            menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The network check runs before any branch, so every menu item, including
                    // those that only open a local screen, is blocked with the connectivity dialog
                    // while offline.
                    if(UtilMethods.INSTANCE.isNetworkAvailable(AppointmentConfirmSummary.this))
                    {
                        menuList.setVisibility(View.GONE);

                        // Labels are matched ignoring case and in this order. A label that matches
                        // none of the branches closes the menu and does nothing else.
                        if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce")){
                            new processMembership().execute("");
                        }else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Payments")){
                            // The payment list is fetched only when the login data reports a total
                            // above zero. With zero, a dialog is shown and no request is made.
                            if(loginResponse.getTotalPayments()>0){
                                new processPayments().execute("");
                            }else{
                                showDialog("No payment history available");
                            }
                        }
                        else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Requests")){
                            // The first argument becomes the "today" value of the request ("no"),
                            // and the second is passed on to RequestListScreen as "requestFor"
                            // ("all").
                            new processRequests().execute("no","all");
                        }
                        else if(listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus")){
                            new processnewWebPage().execute("");
                        }
                        else if(listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page")){
                            // The FB page screen is fetched only when the login data holds a
                            // non-blank FB link. A null, empty or whitespace-only link shows a
                            // dialog instead.
                            if(loginResponse.getFbLink()!=null && loginResponse.getFbLink().trim().length()>0){
                                new processFbdetail().execute();
                            }else{
                                showDialog("FB page has not been created for your business");
                            }
                        }
                        else if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page")){
                            if(loginResponse.getePageLink()!=null && loginResponse.getePageLink().trim().length()>0){
                                // The E-Page link is opened with a plain ACTION_VIEW intent, so
                                // whichever app handles that URI, usually a browser, displays it.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginResponse.getePageLink()));
                                startActivity(browserIntent);
                            }else{
                                showDialog("E page has not been created for your business");
                            }
                        }else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial")){
                            Intent facebookList = new Intent(AppointmentConfirmSummary.this, GiflistActivity.class);
                            startActivity(facebookList);
                        }
                        else if(listValues.get(position).getMenuValue().equalsIgnoreCase("My Account")){
                            Intent account = new Intent(AppointmentConfirmSummary.this, MyAccount.class);
                            startActivity(account);
                        }else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product")){
                            Intent intent = new Intent(AppointmentConfirmSummary.this, AddItem_Popup.class);
                            startActivity(intent);
                        }else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices")){
                            // Invoices are fetched first; the result is stored in preferences
                            // rather than passed as an extra.
                            new processInvoices().execute("");
                        }
                    }else{
                        showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
                    }

                }
            });
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Pairs with onEndSession in onStop, so one analytics session covers each period the
            // activity is visible.
            FlurryAgent.onStartSession(AppointmentConfirmSummary.this, "YOUR_FLURRY_API_KEY");
            // track page view
            FlurryAgent.onPageView();
            FlurryAgent.setCaptureUncaughtExceptions(true);
        }

        @Override
        protected void onStop() {
            super.onStop();
            FlurryAgent.onEndSession(AppointmentConfirmSummary.this);
        }

        /**
         * Only resultCode is examined; requestCode is ignored. Codes 16 and 18 both mean an offer
         * was picked and carry its JSON under "selected", and code 17 means the selection was
         * cleared. Any other code leaves the current selection unchanged.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == 16) {
                rewardSelStr = data.getExtras().getString("selected");
                Gson gson = new Gson();
                RewardArray selArray = gson.fromJson(rewardSelStr, RewardArray.class);
                if(selArray.getOffer_id()!=0){
                    rewardSelected=selArray.getOffer_id();
                }
                // The stage id is checked after the offer id, so it wins when both are non-zero.
                // For example, offer_id 5 and stage_id 3 give rewardSelected 3. If both are 0,
                // rewardSelected keeps its previous value while rewardSelStr and the label still
                // change.
                if(selArray.getStage_id()!=0){
                    rewardSelected=selArray.getStage_id();
                }
                coupons_dropdown.setText(selArray.getDescription());
            }
            if (resultCode == 18) {
                rewardSelStr = data.getExtras().getString("selected");
                Gson gson = new Gson();
                RewardArray selArray = gson.fromJson(rewardSelStr, RewardArray.class);
                if(selArray.getOffer_id()!=0){
                    rewardSelected=selArray.getOffer_id();
                }
                // Same handling as code 16: the picked JSON is stored raw, its id is kept (stage
                // id taking precedence), and its description becomes the drop-down label.
                if(selArray.getStage_id()!=0){
                    rewardSelected=selArray.getStage_id();
                }
                coupons_dropdown.setText(selArray.getDescription());
            }
            if (resultCode == 17) {
                // Clearing all three together matters: the booking task attaches an exclusive
                // offer only when both the label text is non-blank and rewardSelStr is non-null.
                rewardSelStr = null;
                rewardSelected=-1;
                coupons_dropdown.setText("");
            }
        }

        /**
         * Shows a one-button message dialog that cannot be dismissed with the back key or an
         * outside tap. The OK button and the close icon behave the same way. The message text also
         * decides whether the activity finishes afterwards.
         */
        public void showDialog(final String msg){
            Typeface typeFaceButton=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
            Typeface typeFaceText=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

            final Dialog dialog=new Dialog(AppointmentConfirmSummary.this);
            dialog.setContentView(R.layout.oneactiondialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView title=(TextView)dialog.findViewById(R.id.title);
            title.setText("Eltedex");
            title.setTypeface(typeFaceButton);
            TextView mediaText=(TextView)dialog.findViewById(R.id.message);
            mediaText.setText(msg);
            mediaText.setTypeface(typeFaceText);
            TextView positive=(TextView)dialog.findViewById(R.id.positive);
            positive.setText("OK");
            positive.setTypeface(typeFaceText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // This text must match the booking task's success message, ignoring case. Only
                    // then does dismissing the dialog return result 2 and close the screen, so
                    // changing either string alone breaks that return.
                    if(msg.equalsIgnoreCase("The appointment has been created. A notification for the same has been sent to the customer.")){
                        setResult(2);
                        finish();
                    }
                }
            });
            ImageView closeButton=(ImageView)dialog.findViewById(R.id.closeButton);
            // Mirrors the OK button, so closing the dialog through the icon after a successful
            // booking also returns result 2 and finishes.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if(msg.equalsIgnoreCase("The appointment has been created. A notification for the same has been sent to the customer.")){
                        setResult(2);
                        finish();
                    }
                }
            });
            dialog.show();
        }

        /**
         * The branches are separate ifs, not else-ifs, but each compares against a different view,
         * so one tap runs at most one of them.
         */
        @Override
        public void onClick(View view) {
            if (view==notification) {
                menuList.setVisibility(View.GONE);
                new processNotifications().execute("");
            }
            // The menu button toggles the list between VISIBLE and GONE. Taps elsewhere on the
            // container only ever hide it.
            if (view==menuOption) {
                if(menuList.getVisibility()==View.VISIBLE)
                    menuList.setVisibility(View.GONE);
                else
                    menuList.setVisibility(View.VISIBLE);
            }
            if(view==back){
                onBackPressed();
            }
            if(view==change_layout){
                // The booking starts from the original "slotRequest" JSON, not from the parsed
                // appointmentsRequest field. The task then adds the coupon, offer, status and
                // comment to its own copy.
                new processBookAppointment().execute(getIntent().getExtras().getString("slotRequest"));
            }
            if(view==cancel_layout){
                // Result 4 tells the caller the summary was cancelled, and no booking request is
                // sent.
                setResult(4);
                finish();
            }

            if(view==coupon_check){
                if(couponsCheck){
                    couponsCheck=false;
                    extra_coupon.setVisibility(View.GONE);
                    coupon_check.setImageResource(R.drawable.uncheckbox);
                }else{
                    couponsCheck=true;
                    coupon_check.setImageResource(R.drawable.checkbox);
                    extra_coupon.setVisibility(View.VISIBLE);
                }
            }

            if(view==coupons_dropdown){
                new processGetOffers().execute("");
            }
            // Apply does nothing for a blank code. couponApplied is cleared before the check
            // starts, so only a fresh success sets it again.
            if(view==apply_coupons && edittext_copons.getText().toString().trim().length()>0){
                couponApplied=null;
                new processCheckCoupon().execute("");
            }
        }


        /**
         * Asks the server whether the typed coupon code is valid for this business and customer
         * telephone. It sets couponApplied only when the reply is not a failure status.
         */
        private class processCheckCoupon extends AsyncTask<String, Void, Void>
        {
            /**
             * Each task owns its own ProgressDialog. It is created with the task, shown in
             * onPreExecute and dismissed first thing in onPostExecute.
             */
            private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
            String response="";

            @Override
            protected void onPreExecute() {
                Dialog.setCancelable(false);
                Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Dialog.setMessage("Please wait..");
                Dialog.show();
                checkThread=true;
            }

            @Override
            protected Void doInBackground(String... unused)
            {
                CheckCoupon couponsRequest=new CheckCoupon();
                couponsRequest.setBusinessId(loginResponse.getBusiness_id());
                // The customer number comes from the parsed appointment, so the coupon is checked
                // for the customer being booked, not for the logged-in user.
                couponsRequest.setCustomerNumber(appointmentsRequest.getCustomer().getTelephone());
                couponsRequest.setCouponCode(edittext_copons.getText().toString().trim());
                response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkCoupon", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponsRequest));
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                Dialog.dismiss();
                // When the reply equals the connectivity error text, a coupon-specific message is
                // shown instead of the network one. Any other reply is parsed as CouponResponse
                // JSON.
                if(response.equalsIgnoreCase("Please check network connection and try again."))
                {
                    showDialog("Please check the coupon code and try again.");
                }
                else
                {
                    Gson gson=new Gson();
                    CouponResponse couponsResponse=gson.fromJson(response, CouponResponse.class);
                    if(couponsResponse.getStatus().equalsIgnoreCase("failure"))
                    {
                        showDialog(couponsResponse.getMessage());
                    }
                    else
                    {
                        // The code is read from the text field again here rather than taken from
                        // the request. An edit made while the check was running would therefore be
                        // the value that gets stored.
                        couponApplied = edittext_copons.getText().toString().trim();
                    }
                }
                checkThread=false;
            }
        }


        /**
         * Fetches the customer's loyalty stages, offers and memberships, and merges them into one
         * RewardArray list. It opens SelectOffer with request code 16, or shows "No offers
         * available" when the list is empty.
         */
        private class processGetOffers extends AsyncTask<String, Void, Void>
        {
            private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
            String response="";

            @Override
            protected void onPreExecute() {
                Dialog.setCancelable(false);
                Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Dialog.setMessage("Please wait..");
                Dialog.show();
                checkThread=true;
            }

            @Override
            protected Void doInBackground(String... unused)
            {
                RequestOffers offersRequest=new RequestOffers();
                offersRequest.setBusinessId(loginResponse.getBusiness_id());
                offersRequest.setCustomer_number(appointmentsRequest.getCustomer().getTelephone());
                response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCustomerOffers", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(offersRequest));
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                Dialog.dismiss();
                if(response.equalsIgnoreCase("Please check network connection and try again."))
                {
                    showDialog("Please check network connection and try again.");
                }
                else
                {
                    Gson gson=new Gson();
                    OfferResponse offersResponse=gson.fromJson(response, OfferResponse.class);
                    if(offersResponse.getStatus().equalsIgnoreCase("failure"))
                    {
                        showDialog(offersResponse.getMessage());
                    }
                    else
                    {
                        // Entries are added in a fixed order: received loyalty stages, then
                        // unclaimed offers, then every membership. For example, 2 received stages,
                        // 1 unclaimed offer and 1 membership give a list of 4 in that order.
                        lStages = new ArrayList<RewardArray>();
                        if(offersResponse.getLoyalty()!=null && offersResponse.getLoyalty().getStages()!=null){
                            for(LoyaltyStages lStage:offersResponse.getLoyalty().getStages()){
                                // Only stages whose status equals "RECIEVED", ignoring case, are
                                // offered. Each carries the loyalty's type and id together with
                                // its own stage id.
                                if(lStage.getStage_status().equalsIgnoreCase("RECIEVED")){
                                    RewardArray stageArray=new RewardArray();
                                    stageArray.setType("loyalty");
                                    stageArray.setDescription(lStage.getStage_description());
                                    stageArray.setLoyalty_type(offersResponse.getLoyalty().getLoyalty_type());
                                    stageArray.setLoyalty_id(offersResponse.getLoyalty().getLoyalty_id());
                                    stageArray.setStage_id(lStage.getStage_id());
                                    lStages.add(stageArray);
                                }
                            }
                        }
                        if(offersResponse.getOffers()!=null && offersResponse.getOffers().size()>0){
                            for(Offers specOffer:offersResponse.getOffers()){
                                // Only offers whose isClaimed is "no", ignoring case, are listed.
                                // Every other value, including "yes", excludes the offer.
                                if (specOffer.getIsClaimed().equalsIgnoreCase("no")) {
                                    RewardArray orderArray=new RewardArray();
                                    orderArray.setType("order");
                                    orderArray.setDescription(specOffer.getOfferDesc());
                                    // Offer ids must be decimal integer text. A non-numeric id
                                    // makes Integer.parseInt throw NumberFormatException here on
                                    // the UI thread.
                                    orderArray.setOffer_id(Integer.parseInt(specOffer.getOfferId()));
                                    orderArray.setOffer_type(specOffer.getOfferType());
                                    lStages.add(orderArray);

                                }
                            }
                        }
                        // Memberships are not filtered: every one returned is added, with its id,
                        // mxc id, services and amount copied across.
                        if(offersResponse.getMembership()!=null){
                            for(Membership mem:offersResponse.getMembership()){
                                RewardArray orderArray=new RewardArray();
                                orderArray.setType("membership");
                                orderArray.setDescription(mem.getName());
                                orderArray.setMem_id(mem.getMem_id());
                                orderArray.setMxc_id(mem.getMxc_id());
                                orderArray.setServices(mem.getServices());
                                orderArray.setAmount(mem.getAmount());
                                orderArray.setName(mem.getName());
                                lStages.add(orderArray);
                            }
                        }
                        if(lStages.size()>0){
                            RewardResponse rewardArray=new RewardResponse();
                            rewardArray.setRewardArray(lStages);
                            Intent rewardList = new Intent(AppointmentConfirmSummary.this,SelectOffer.class);
                            // The merged list travels to SelectOffer as RewardResponse JSON. The
                            // current selection id goes with it so the picker receives what is
                            // already chosen.
                            rewardList.putExtra("rewards", gson.toJson(rewardArray));
                            rewardList.putExtra("selected",rewardSelected);
                            startActivityForResult(rewardList,16);
                        }else{
                            showDialog("No offers available");
                        }

                    }
                }
                checkThread=false;
            }
        }


        /**
         * Books the appointment. When a "type" extra is present, it first updates that existing
         * order's status with a PUT and only then POSTs the new appointment. allGood carries the
         * outcome of the PUT from the background step to onPostExecute.
         */
        private class processBookAppointment extends AsyncTask<String, Void, Void>
        {
            private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
            /**
             * Stays true unless the PUT fails, reports no success or returns unparsable JSON. When
             * false, the POST is skipped and onPostExecute shows the connectivity message.
             */
            boolean allGood=true;
            String responseStr;

            @Override
            protected void onPreExecute() {
                Dialog.setCancelable(false);
                Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Dialog.setMessage("Please wait..");
                Dialog.show();
                checkThread=true;
            }

            @Override
            protected Void doInBackground(String... unused)
            {
                Gson gson=new Gson();

                // The request is parsed from the JSON handed to execute, which is the original
                // "slotRequest" extra, so every booking starts from an unmodified copy.
                BookAppointmentRequest request=   gson.fromJson(unused[0], BookAppointmentRequest.class);
                // couponApplied is null unless a coupon check succeeded, so the request carries
                // only a server-accepted code.
                request.setCoupon(couponApplied);
                // The exclusive offer is attached only when the drop-down shows text and a
                // selection JSON is held. After result 17, both checks fail and no offer is sent.
                if(coupons_dropdown.getText().toString().trim().length()>0 && rewardSelStr != null){
                    RewardArray exclOffer=gson.fromJson(rewardSelStr, RewardArray.class);
                    request.setExcl_offer(exclOffer);
                }
                // The new order always starts with status id 2, the same status number later
                // passed to OrderStatusSMS.
                request.setOrder_status_id(2);
                request.setComment(comment.getText().toString().trim());
                if(getIntent().getExtras().getString("type")!=null){
                    // With a "type" extra, that value is used as an order id: the order is set to
                    // status 8 first, and its id becomes the new booking's order_ref only if the
                    // server reports success.
                    String result = UtilMethods.INSTANCE.sslOpenPut(AppointmentConfirmSummary.this, "order_admin/orders", "&id=" + getIntent().getExtras().getString("type"), "{\"status\" : \"8\"}");
                    if(!result.equalsIgnoreCase("Please check network connection and try again.")){
                        try {
                            JSONObject objResults=new JSONObject(result);
                            if(objResults.getBoolean("success")){
                                request.setOrder_ref(getIntent().getExtras().getString("type"));
                            }else{
                                allGood =false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            allGood =false;
                        }
                    }else{
                        // the network error dialog is shown from onPostExecute on the UI thread
                        allGood =false;
                    }
                }else{
                    // Without a "type" extra, order_ref is sent as an empty string rather than
                    // left unset.
                    request.setOrder_ref("");
                }
                if(allGood){
                    // The POST runs only when the status update succeeded or was not needed, so a
                    // failed update never creates a second order.
                    responseStr = UtilMethods.INSTANCE.sslOpenPost(AppointmentConfirmSummary.this, "order_admin/orderv2", gson.toJson(request));
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                Dialog.dismiss();

                // The POST reply must be JSON with a boolean "success". Any JSONException while
                // reading it is reported with the connectivity message rather than the
                // booking-failed one.
                if(allGood){
                    try {
                        JSONObject objLogin=new JSONObject(responseStr);
                        if(objLogin.getBoolean("success")){
                            // The success dialog is shown before the SMS step. Its OK or close
                            // action returns result 2 and finishes the screen through the matching
                            // check in showDialog.
                            showDialog("The appointment has been created. A notification for the same has been sent to the customer.");
                            JSONObject objData = objLogin.getJSONObject("data");
                            // The new order id arrives as a string under data.id and is parsed to
                            // int. A missing field or non-numeric id ends in the catch below and
                            // shows the connectivity message.
                            new OrderStatusSMS(AppointmentConfirmSummary.this, 2, Integer.parseInt(objData.getString("id")),loginResponse.getBusinessCategory(),"","");
                        }else{
                            showDialog("The appointment could not be created. Please try again.");
                        }
                    } catch (JSONException e) {
                        showDialog("Please check network connection and try again.");
                    }
                }else{
                    showDialog("Please check network connection and try again.");
                }

                checkThread=false;
            }
        }

        /**
         * Fetches the business notifications for the logged-in executive and opens
         * NotificationListScreen with both the raw reply and the login JSON. A failure status
         * shows the server's message instead.
         */
        private class processNotifications extends AsyncTask<String, Void, Void> {
            @Override
            protected void onPreExecute() {
                this.Dialog.setCancelable(false);
                this.Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                this.Dialog.setMessage("Please wait..");
                this.Dialog.show();
                AppointmentConfirmSummary.this.checkThread = true;
            }

            private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
            String responselist = "";

            @Override
            protected Void doInBackground(String... unused) {
                FetchNotifications notifications=new FetchNotifications();
                notifications.setExecutiveId(loginResponse.getExecutive_id());
                notifications.setBusinessId(loginResponse.getBusiness_id());
                // Row number 0 requests the list from its start.
                notifications.setRowNumber(0);
                this.responselist = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessNotifications", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(notifications));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                this.Dialog.dismiss();
                if (this.responselist.equalsIgnoreCase("Please check network connection and try again.")) {
                    AppointmentConfirmSummary summary = AppointmentConfirmSummary.this;
                    summary.showDialog("Please check network connection and try again.");
                } else {
                    NotificationResponse notificationResponse = new Gson().fromJson(this.responselist, NotificationResponse.class);
                    if (notificationResponse.getStatus().equalsIgnoreCase("failure")) {
                        AppointmentConfirmSummary.this.showDialog(notificationResponse.getMessage());
                    } else {
                        Intent intent = new Intent(AppointmentConfirmSummary.this, NotificationListScreen.class);
                        // Passes the activity's login JSON explicitly through the outer instance,
                        // next to the raw notification reply under "response".
                        intent.putExtra("loginReponse", AppointmentConfirmSummary.this.response);
                        intent.putExtra("response", this.responselist);
                        intent.putExtra("execId", loginResponse.getExecutive_id());
                        intent.putExtra("businessId", loginResponse.getBusiness_id());
                        intent.putExtra("password", AppointmentConfirmSummary.this.password);
                        intent.putExtra("roleId", loginResponse.getExecutive_role());
                        intent.putExtra("coming_from", "dashboard_icon");
                        AppointmentConfirmSummary.this.startActivity(intent);
                    }
                }
                AppointmentConfirmSummary.this.checkThread = false;
            }
        }


        /*  This AsyncTask Process Membership.  */
        private class processMembership extends AsyncTask<String, Void, Void>
        {
            private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
            String responseMembership="";
            @Override
            protected void onPreExecute() {
                Dialog.setCancelable(false);
                Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Dialog.setMessage("Please wait..");
                Dialog.show();
                checkThread=true;
            }

            @Override
            protected Void doInBackground(String... unused) {
                // The membership query sends the business id and executive role. The raw reply is
                // then passed unchanged to PackageListScreen.
                GetMembership membership = new GetMembership();
                membership.setBusinessId(loginResponse.getBusiness_id());
                membership.setRoleId(loginResponse.getExecutive_role());
                responseMembership = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessMembership", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(membership));
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                Dialog.dismiss();
                if(responseMembership.equalsIgnoreCase("Please check network connection and try again."))
                {
                    showDialog("Please check network connection and try again.");
                }
                else
                {
                    MembershipResponse membershipResponse=new Gson().fromJson(responseMembership, MembershipResponse.class);
                    if(membershipResponse.getStatus().equalsIgnoreCase("failure"))
                    {
                        showDialog(membershipResponse.getMessage());
                    }
                    else
                    {
                        // Reached only when the reply parsed as MembershipResponse and its status
                        // was not "failure", ignoring case.
                        Intent membership=new Intent(AppointmentConfirmSummary.this,PackageListScreen.class);
                        membership.putExtra("response", responseMembership);
                        membership.putExtra("execId", loginResponse.getExecutive_id());
                        membership.putExtra("businessid", loginResponse.getBusiness_id());
                        startActivity(membership);
                    }
                }
                checkThread=false;
            }
        }



        /*  This AsyncTask Process Payment List.  */
        private class processPayments extends AsyncTask<String, Void, Void>
        {
            private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
            String responseRequest="";
            @Override
            protected void onPreExecute() {
                Dialog.setCancelable(false);
                Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Dialog.setMessage("Please wait..");
                Dialog.show();
                checkThread=true;
            }

            @Override
            protected Void doInBackground(String... unused) {
                // Payments are requested by business and executive id. The raw JSON reply goes to
                // PaymentsListScreen as "response".
                GetPaymentsRequest request=new GetPaymentsRequest();
                request.setBusinessId(loginResponse.getBusiness_id());
                request.setExecutiveId(loginResponse.getExecutive_id());
                responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPayments", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                Dialog.dismiss();
                if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
                {
                    showDialog("Please check network connection and try again.");
                }
                else
                {
                    GetPaymentResponse paymentResponse=new Gson().fromJson(responseRequest, GetPaymentResponse.class);
                    if(paymentResponse.getStatus().equalsIgnoreCase("failure"))
                    {
                        showDialog(paymentResponse.getMessage());
                    }
                    else
                    {
                        Intent requests=new Intent(AppointmentConfirmSummary.this,PaymentsListScreen.class);
                        requests.putExtra("response", responseRequest);
                        requests.putExtra("executiveId",loginResponse.getExecutive_id() );
                        requests.putExtra("businessId",loginResponse.getBusiness_id() );
                        startActivity(requests);
                    }
                }
                checkThread=false;
            }
        }



        /*  This AsyncTask Process Business Request List.  */
        private class processRequests extends AsyncTask<String, Void, Void>
        {
            private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
            String responseRequest="";
            String type="";
            @Override
            protected void onPreExecute() {
                Dialog.setCancelable(false);
                Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Dialog.setMessage("Please wait..");
                Dialog.show();
                checkThread=true;
            }

            @Override
            protected Void doInBackground(String... unused) {
                FetchRequests request=new FetchRequests();
                request.setBusinessId(loginResponse.getBusiness_id());
                request.setExecutiveId(loginResponse.getExecutive_id());
                // The two execute arguments are split here: the first becomes the request's today
                // value, and the second is kept for the "requestFor" extra.
                request.setToday(unused[0]);
                type=unused[1];
                responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getBusinessRequests", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                Dialog.dismiss();
                if(responseRequest.equalsIgnoreCase("Please check network connection and try again."))
                {
                    showDialog("Please check network connection and try again.");
                }
                else
                {
                    RequestResponse requestResponse=new Gson().fromJson(responseRequest, RequestResponse.class);
                    if(requestResponse.getStatus().equalsIgnoreCase("failure"))
                    {
                        showDialog(requestResponse.getMessage());
                    }
                    else
                    {
                        Intent requests=new Intent(AppointmentConfirmSummary.this,RequestListScreen.class);
                        requests.putExtra("response", responseRequest);
                        // Inside this task, response names the activity's login JSON, because the
                        // task's own reply field has a different name.
                        requests.putExtra("loginResponse", response);
                        requests.putExtra("requestFor", type);
                        requests.putExtra("executiveId",loginResponse.getExecutive_id() );
                        requests.putExtra("businessId",loginResponse.getBusiness_id() );
                        requests.putExtra("roleId", loginResponse.getExecutive_role());
                        requests.putExtra("business_name", loginResponse.getBusiness_name());
                        startActivity(requests);
                    }
                }
                checkThread=false;
            }
        }



        /*  This AsyncTask Process Invoice List.  */
        private class processInvoices extends AsyncTask<String, Void, Void>
        {
            private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
            String responseInvoice="";
            @Override
            protected void onPreExecute() {
                Dialog.setCancelable(false);
                Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Dialog.setMessage("Please wait..");
                Dialog.show();
                checkThread=true;
            }

            @Override
            protected Void doInBackground(String... unused) {
                RequestInvoices request=new RequestInvoices();
                request.setBusinessId(loginResponse.getBusiness_id());
                // Empty from and to dates are sent, so no date range is applied in the request
                // itself.
                request.setExeccutiveId(loginResponse.getExecutive_id());
                request.setFromDate("");
                request.setToDate("");
                responseInvoice =  UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getInvoiceList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                Dialog.dismiss();
                if(responseInvoice.equalsIgnoreCase("Please check network connection and try again."))
                {
                    showDialog("Please check network connection and try again.");
                }
                else
                {
                    InvoiceResponse invoiceResponse=new Gson().fromJson(responseInvoice, InvoiceResponse.class);
                    if(invoiceResponse.getStatus().equalsIgnoreCase("failure"))
                    {
                        showDialog(invoiceResponse.getMessage());
                    }
                    else
                    {
                        Intent invoices=new Intent(AppointmentConfirmSummary.this,InvoiceList.class);
                        // The invoice reply is saved through setInvoicePref instead of being put
                        // on the intent, so InvoiceList starts with no extras from this screen.
                        UtilMethods.INSTANCE.setInvoicePref(AppointmentConfirmSummary.this, responseInvoice);
                        startActivity(invoices);
                    }
                }
                checkThread=false;
            }
        }




        /*  This AsyncTask Process FB Page Detail.  */
        private class processFbdetail extends AsyncTask<String, Void, Void>
        {
            private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
            String response="";
            @Override
            protected void onPreExecute() {
                Dialog.setCancelable(false);
                Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Dialog.setMessage("Please wait..");
                Dialog.show();
                checkThread=true;
            }

            @Override
            protected Void doInBackground(String... unused)
            {
                RequestCouponList couponList=new RequestCouponList();
                couponList.setBusinessId(loginResponse.getBusiness_id());
                // The FB page detail is requested with the same business-id request type used for
                // coupon lists, under the method name "getFbPageDetail".
                response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getFbPageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponList));
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                Dialog.dismiss();
                if(response.equalsIgnoreCase("Please check network connection and try again."))
                {
                    showDialog("Please check network connection and try again.");
                }
                else
                {
                    FbPageDetailResponse couponResponse=new Gson().fromJson(response, FbPageDetailResponse.class);
                    if(couponResponse.getStatus().equalsIgnoreCase("failure"))
                    {
                        showDialog(couponResponse.getMessage());
                    }
                    else
                    {
                        Intent eWebCoupon=new Intent(AppointmentConfirmSummary.this,FbDashBoardScreen.class);
                        eWebCoupon.putExtra("fb_link", loginResponse.getFbLink());
                        // Because of that shadowing field, the login JSON is named through
                        // AppointmentConfirmSummary.this here.
                        eWebCoupon.putExtra("responseLogin", AppointmentConfirmSummary.this.response);
                        // The parsed FbPageDetailResponse object is put on the intent, unlike the
                        // other tasks, which pass raw JSON text.
                        eWebCoupon.putExtra("response", couponResponse);
                        eWebCoupon.putExtra("execId", loginResponse.getExecutive_id());
                        eWebCoupon.putExtra("businessid", loginResponse.getBusiness_id());
                        eWebCoupon.putExtra("password", password);
                        eWebCoupon.putExtra("roleId", loginResponse.getExecutive_role());
                        eWebCoupon.putExtra("businessName", loginResponse.getBusiness_name());
                        startActivity(eWebCoupon);
                    }
                }
                checkThread=false;
            }
        }



        /*  This AsyncTask Process New Web Page Detail.  */
        private class processnewWebPage extends AsyncTask<String, Void, Void>
        {
            private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
            String responseCoupon="";
            @Override
            protected void onPreExecute() {
                Dialog.setCancelable(false);
                Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Dialog.setMessage("Please wait..");
                Dialog.show();
                checkThread=true;
            }

            @Override
            protected Void doInBackground(String... unused)
            {
                RequestCouponList couponList=new RequestCouponList();
                couponList.setBusinessId(loginResponse.getBusiness_id());
                // Same request shape as the FB detail task, with the method name
                // "getWebpageDetail". The reply is parsed as CouponListResponse only to check its
                // status.
                responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getWebpageDetail", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponList));
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                Dialog.dismiss();
                if(responseCoupon.equalsIgnoreCase("Please check network connection and try again."))
                {
                    showDialog("Please check network connection and try again.");
                }
                else
                {
                    CouponListResponse couponResponse=new Gson().fromJson(responseCoupon, CouponListResponse.class);
                    if(couponResponse.getStatus().equalsIgnoreCase("failure"))
                    {
                        showDialog(couponResponse.getMessage());
                    }
                    else
                    {
                        Intent eWebCoupon=new Intent(AppointmentConfirmSummary.this,NewWebPageScreen.class);
                        // This task has no field called response, so this is the activity's login
                        // JSON.
                        eWebCoupon.putExtra("responseLogin", response);
                        eWebCoupon.putExtra("response", responseCoupon);
                        eWebCoupon.putExtra("execId", loginResponse.getExecutive_id());
                        eWebCoupon.putExtra("businessid", loginResponse.getBusiness_id());
                        eWebCoupon.putExtra("password", password);
                        eWebCoupon.putExtra("roleId", loginResponse.getExecutive_role());
                        eWebCoupon.putExtra("businessName", loginResponse.getBusiness_name());
                        startActivity(eWebCoupon);
                    }
                }
                checkThread=false;
            }
        }



        /*  This AsyncTask Process Coupon List.  */
        private class processWebPageCounpons extends AsyncTask<String, Void, Void>
        {
            private ProgressDialog Dialog = new ProgressDialog(AppointmentConfirmSummary.this);
            String responseCoupon="";
            @Override
            protected void onPreExecute() {
                Dialog.setCancelable(false);
                Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Dialog.setMessage("Please wait..");
                Dialog.show();
                checkThread=true;
            }

            @Override
            protected Void doInBackground(String... unused)
            {
                // Requests the business coupon list and, unless the status is "failure", opens
                // WebPageCouponList with the raw reply and the executive's ids.
                RequestCouponList couponList=new RequestCouponList();
                couponList.setBusinessId(loginResponse.getBusiness_id());
                responseCoupon = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getCouponList", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponList));
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                Dialog.dismiss();
                if(responseCoupon.equalsIgnoreCase("Please check network connection and try again."))
                {
                    showDialog("Please check network connection and try again.");
                }
                else
                {
                    CouponListResponse couponResponse=new Gson().fromJson(responseCoupon, CouponListResponse.class);
                    if(couponResponse.getStatus().equalsIgnoreCase("failure"))
                    {
                        showDialog(couponResponse.getMessage());
                    }
                    else
                    {
                        // Unlike the web-page task, no login JSON is passed here; the screen
                        // receives only the reply and the ids taken from loginResponse.
                        Intent eWebCoupon=new Intent(AppointmentConfirmSummary.this,WebPageCouponList.class);
                        eWebCoupon.putExtra("response", responseCoupon);
                        eWebCoupon.putExtra("execId", loginResponse.getExecutive_id());
                        eWebCoupon.putExtra("businessid", loginResponse.getBusiness_id());
                        eWebCoupon.putExtra("password", password);
                        eWebCoupon.putExtra("roleId", loginResponse.getExecutive_role());
                        eWebCoupon.putExtra("businessName", loginResponse.getBusiness_name());
                        startActivity(eWebCoupon);
                    }
                }
                checkThread=false;
            }
        }

    }
