/*
 * Shows the products the user has picked, which are stored as Appointments JSON under
 * "products_selected" in the "EltedexBuzPrefs" preferences. Each checkbox, plus or minus tap
 * changes the displayed list, writes the stored copy back, and has updatecart recompute the footer
 * total and count from that stored copy. The order button moves on to TimeSlotActivity only when
 * that total is nonzero, and the result it returns is relayed to this screen's caller. A drop-down
 * menu and the notification icon start AsyncTasks that call the SOAP web service on a background
 * thread. When a call succeeds, its JSON reply is handed to the next screen.
 */
package com.eltedex.bzn.yourorder.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.saloon.selectTiminig.ui.TimeSlotActivity;
import com.eltedex.bzn.saloon.selectservices.dto.Appointments;
import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;
import com.eltedex.bzn.selectmenu.dto.MainMenu;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * The customer extras read in onCreate are only kept so they can be forwarded unchanged to
 * TimeSlotActivity. Results coming back from that screen are translated in onActivityResult, and
 * leaving with the back key reports result 1 to this screen's caller.
 */
public class YourOrderScreen extends AppCompatActivity implements View.OnClickListener {

    YourorderMenuCategoriesAdaptor adaptor;
    TextView orderBtn,titleText;
    ListView listview,menuList;
    /**
     * items is the list the adapter draws. The adapter constructor assigns it, so it is the same
     * list object as appointments.getProducts() from createList. updatecart declares a local of
     * the same name, so it never reads this field.
     */
    ArrayList<ServiceListResponse> itemvalues,items;
    LinearLayout place_order_layout;
    TextView textViewMenu,totalammount;
    /**
     * Set to true in onPreExecute and back to false at the end of onPostExecute by the network
     * tasks below, except processMembership, which leaves it as it is.
     */
    boolean checkThread;
    MainMenu mainMenuTemp = new MainMenu();
    /**
     * Totalprice holds the stored selection's total rounded up to whole units by updatecart, and
     * the order button treats 0 as nothing selected. postemp is the index of the row whose
     * checkbox was tapped last.
     */
    boolean flag = false;int Totalprice=0;int postemp=0,Total;
    /**
     * This is the raw login JSON read from "is_pos". It is kept as a string so the notification,
     * request, FB page and web page tasks can forward it verbatim as an intent extra.
     */
    String response;
    OptionAdapter oAdpt;
    /**
     * The parsed login data. Its business category picks the title texts and whether quantity
     * controls are shown, and its business and executive ids go into every web-service request.
     */
    LoginResponse loginResponse;
    RelativeLayout containerLayout,orderlayout,totalContainer;
    String mobile,name,emailId,address;
    int customerId;String u_type;String type;String password;
    /**
     * The selection parsed in createList. Its product list becomes the adapter's list, but later
     * taps write a freshly parsed copy to preferences, not this object.
     */
    Appointments appointments;
    ImageView backarrow,menuOption,notifications,cart;
    int open_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yourorder);

        // These extras are only stored here. For a key the caller did not put, getString yields
        // null and getInt yields 0.
        password=getIntent().getExtras().getString("password");
        name=getIntent().getExtras().getString("name");
        emailId=getIntent().getExtras().getString("email");
        mobile=getIntent().getExtras().getString("mobile");
        address=getIntent().getExtras().getString("address");
        customerId=getIntent().getExtras().getInt("id");
        open_id=getIntent().getExtras().getInt("open_id");
        type=getIntent().getExtras().getString("type");
        u_type=getIntent().getExtras().getString("u_type");

        // The same login JSON is kept twice: as the raw string in response and as the parsed
        // object in loginResponse.
        SharedPreferences prefs = this.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        response= prefs.getString("is_pos", null);
        loginResponse=new Gson().fromJson(response, LoginResponse.class);
        place_order_layout=(LinearLayout)findViewById(R.id.place_order_layout);
        listview=(ListView)findViewById(R.id.yourmenulist);

        // Any touch on the order list closes the drop-down menu. Returning false leaves the event
        // unconsumed, so the list still scrolls and its rows still get clicks. menuList is only
        // looked up further down, which works because this listener runs on a later touch, not
        // during onCreate.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(menuList.getVisibility()==View.VISIBLE){
                    menuList.setVisibility(View.GONE);
                }
                return false;
            }
        });

        titleText=(TextView)findViewById(R.id.titleText);
        orderBtn=(TextView)findViewById(R.id.orderBtn);
        totalContainer=(RelativeLayout)findViewById(R.id.totalContainer);
        backarrow=(ImageView) findViewById(R.id.backarrow);
        backarrow.setOnClickListener(this);
        // textViewMenu and totalammount must be looked up before createList, because createList
        // calls updatecart, which writes to both.
        textViewMenu=(TextView)findViewById(R.id.count);
        totalammount=(TextView)findViewById(R.id.totalamount);
        orderlayout=(RelativeLayout)findViewById(R.id.order_layout);
        orderlayout.setOnClickListener(this);

        createList();
        menuOption=(ImageView)findViewById(R.id.menuOption);
        menuOption.setOnClickListener(this);
        notifications=(ImageView)findViewById(R.id.notification);
        notifications.setOnClickListener(this);
        menuList=(ListView)findViewById(R.id.menuList);
        menuList.setDividerHeight(dpToPx(0));
        listView();
        containerLayout=(RelativeLayout)findViewById(R.id.containerLayout);
        // Applies the same closing rule to touches on the surrounding container, so tapping
        // outside the menu dismisses it.
        containerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if(menuList.getVisibility()==View.VISIBLE){
                    menuList.setVisibility(View.GONE);
                }


                return false;
            }
        });

        // The contains test is case-sensitive. A category holding "Food" gets the order wording,
        // and any other non-null category gets the review and time wording. With a null category
        // neither branch runs and the layout's own texts stay.
        if(loginResponse.getBusinessCategory()!=null &&(loginResponse.getBusinessCategory().contains("Food"))){
            titleText.setText("Review Order");
            orderBtn.setText("Order");
        }else if(loginResponse.getBusinessCategory()!=null &&(!loginResponse.getBusinessCategory().contains("Food"))){
            titleText.setText("Review");
            orderBtn.setText("Choose time");

        }

    }
    /**
     * Reads the stored selection and hands its product list to a new adapter, which makes it the
     * activity's items field. It then fills the footer from the same stored data.
     */
    public void createList(){

        SharedPreferences selectedPref= getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);

         appointments = new Gson().fromJson(selectedPref.getString("products_selected", null), Appointments.class);
        listview.setAdapter(new YourorderMenuCategoriesAdaptor(YourOrderScreen.this, appointments.getProducts())); // products_selected

        updatecart();
    }
    /**
     * Recomputes the total from the selection stored under "products_selected", not from the
     * adapter's list, so the footer always matches what was saved. Each price string, which may
     * carry a decimal part such as "12.50", is multiplied by its quantity. For example, prices
     * "120" x2 and "50" x1 give 290.
     */
    public void updatecart(){
        // Resetting first means a missing or empty selection ends with Totalprice 0, which onClick
        // reads as nothing selected.
        Totalprice=0;
        SharedPreferences selectedPref= getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        ArrayList<ServiceListResponse> items = null;
        // Because the stored JSON is read again, a row unchecked on screen, which stays in items
        // but has been removed from storage, adds nothing to the total.
        if(selectedPref.getString("products_selected", null)!=null){
             items = new Gson().fromJson(selectedPref.getString("products_selected", null), Appointments.class).getProducts();
        }
       if(items!=null && items.size()>0){
           BigDecimal total = BigDecimal.ZERO;
           for(ServiceListResponse d:items){
                total = total.add(new BigDecimal(d.getPrice()).multiply(BigDecimal.valueOf(d.getQuantity())));
           }
           // RoundingMode.UP rounds away from zero. A total of 20.50 gives Totalprice 21 while the
           // label still shows 20.50. Any positive fraction such as 0.01 becomes 1, so a nonzero
           // total never looks like an empty selection.
           Totalprice = total.setScale(0, RoundingMode.UP).intValue();
           totalammount.setText("Total"+getResources().getString(R.string.rs)+total.toPlainString());
           // The count is the number of stored entries, not the sum of their quantities. For
           // example, A x3 and B x1 show 2.
           textViewMenu.setText(Integer.toString(items.size()));
        }else{
           totalammount.setText("Total"+getResources().getString(R.string.rs)+Totalprice);
           textViewMenu.setText("0");
       }

    }

    /**
     * Converts density-independent pixels to pixels using the current screen's display metrics.
     * The int cast truncates toward zero, so 0 dp stays 0 for the menu divider.
     */
    public int dpToPx(float dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    /**
     * Builds the drop-down entries from UtilMethods.getMenuList. The labels are also written into
     * the shared ApplicationConstant.INSTANCE.MENUARRAY, replacing whatever that array held
     * before.
     */
    public void listView(){
        final ArrayList<ListValues> listValues = new ArrayList<ListValues>();
        ApplicationConstant.INSTANCE.MENUARRAY =UtilMethods.INSTANCE.getMenuList(YourOrderScreen.this);
        for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {

            ListValues listvalues = new ListValues();
            listvalues.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);
            listValues.add(listvalues);
        }
        oAdpt = new OptionAdapter(YourOrderScreen.this, listValues);
        menuList.setAdapter(oAdpt);
        // Dispatch is by label text compared ignoring case. A label that matches no branch only
        // closes the menu.
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Without connectivity no branch runs, and the menu stays open behind the
                // explanatory dialog.
                if(UtilMethods.INSTANCE.isNetworkAvailable(YourOrderScreen.this)){
                    menuList.setVisibility(View.GONE);
                    if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Commerce")){
                        new processMembership().execute("");
                    }else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Payments")){
                        // A zero payment count from the login data avoids the web call entirely
                        // and shows a message instead.
                        if(loginResponse.getTotalPayments()>0){
                            new processPayments().execute("");
                        }else{
                            showDialog("No payment history available");
                        }
                    }else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Requests")){
                        // The two arguments reach processRequests as urls[0], sent as the
                        // request's today value, and urls[1], which is forwarded to the next
                        // screen as requestFor.
                        new processRequests().execute("no","all");
                    }else if(listValues.get(position).getMenuValue().equalsIgnoreCase("WebPlus")){
                        new processnewWebPage().execute("");
                    }else if(listValues.get(position).getMenuValue().equalsIgnoreCase("FB Page")){
                        // Trimming before the length test means a link made only of spaces counts
                        // as missing.
                        if(loginResponse.getFbLink()!=null &&loginResponse.getFbLink().trim().length()>0){
                            new processFbdetail().execute();
                        }else{
                            showDialog("FB page has not been created for your business");
                        }

                    }else if(listValues.get(position).getMenuValue().equalsIgnoreCase("E-Page")){
                        if(loginResponse.getePageLink()!=null &&loginResponse.getePageLink().trim().length()>0){
                            // Opens the stored link with ACTION_VIEW, so the system picks the app
                            // that shows it. No web-service call is made for this entry.
                            Intent iBrowser = new Intent(Intent.ACTION_VIEW);
                            iBrowser.setData(Uri.parse(loginResponse.getePageLink()));
                            startActivity(iBrowser);
                        }else{
                            showDialog("E page has not been created for your business");
                        }

                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Tutorial")){

                        Intent iBrowser = new Intent(YourOrderScreen.this,GiflistActivity.class);

                        startActivity(iBrowser);

                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("My Account")){


                        Intent iBrowser = new Intent(YourOrderScreen.this, MyAccount.class);

                        startActivity(iBrowser);


                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Add Product")){


                        Intent iBrowser = new Intent(YourOrderScreen.this, AddItem_Popup.class);

                        startActivity(iBrowser);


                    }
                    else if(listValues.get(position).getMenuValue().equalsIgnoreCase("Invoices")){
                        new processInvoices().execute("");
                    }

                }else{
                    showDialog("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");
                }


            }


        });
    }
    /**
     * Shows msg in an alert titled "Eltedex" with a single OK button. The tasks pass either the
     * network-failure text or the server's own message.
     */
    public void showDialog(final String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(YourOrderScreen.this);
        builder.setTitle("Eltedex");
        builder.setMessage(msg);

        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(msg.equalsIgnoreCase("Please check network connection and try again.")){


                }
            }

        });

        builder.show();
    }
    /**
     * Every task below follows the same order. onPreExecute shows a non-cancelable progress dialog
     * on the UI thread. doInBackground fills a request object and sends it as JSON through
     * UtilMethods.soapConnection with the operation name. onPostExecute, back on the UI thread,
     * dismisses the dialog and branches on the reply.
     */
    private class processNotifications extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(YourOrderScreen.this);
        String responselist="";
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;

        }
        protected Void doInBackground(String... urls) {

            FetchNotifications fetchNot= new FetchNotifications();
            fetchNot.setExecutiveId(loginResponse.getExecutive_id());
            fetchNot.setBusinessId(loginResponse.getBusiness_id());
            fetchNot.setRowNumber(0);
            responselist= UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getBusinessNotifications", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(fetchNot));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            Dialog.dismiss();
            // The reply is compared with this exact text, ignoring case, to tell a network failure
            // apart from a JSON reply. Any other text is parsed as JSON.
            if(responselist.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{
                NotificationResponse notRes= new Gson().fromJson(responselist, NotificationResponse.class);
                // Any status other than "failure", compared ignoring case, counts as success and
                // opens the next screen.
                if(notRes.getStatus().equalsIgnoreCase("failure")){
                    showDialog(notRes.getMessage());
                }else{
                    Intent intent = new Intent(YourOrderScreen.this, NotificationListScreen.class);
                    // The login JSON and the raw notification reply are forwarded as strings under
                    // the keys written here, together with the ids and role from the login data.
                    intent.putExtra("loginReponse",response);
                    intent.putExtra("response",responselist);
                    intent.putExtra("execId",loginResponse.getExecutive_id());
                    intent.putExtra("businessId",loginResponse.getBusiness_id());
                    intent.putExtra("password",password);
                    intent.putExtra("roleId",loginResponse.getExecutive_role());
                    intent.putExtra("coming_from","dashboard_icon");
                    startActivity(intent);
                }

            }
            checkThread=false;

        }
    }
    /**
     * Fetches membership packages for the business and the executive's role. On success it opens
     * PackageListScreen with the raw reply.
     */
    private class processMembership extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(YourOrderScreen.this);
        String responseMembership="";
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();

        }
        protected Void doInBackground(String... urls) {

            GetMembership identity= new GetMembership();
            identity.setBusinessId(loginResponse.getBusiness_id());
            identity.setRoleId(loginResponse.getExecutive_role());

            responseMembership= UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getBusinessMembership", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(identity));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            Dialog.dismiss();
            if(responseMembership.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{
                MembershipResponse memberRes= new Gson().fromJson(responseMembership, MembershipResponse.class);
                if(memberRes.getStatus().equalsIgnoreCase("failure")){
                    showDialog(memberRes.getMessage());
                }else{
                    Intent intent = new Intent(YourOrderScreen.this, PackageListScreen.class);
                    intent.putExtra("response",responseMembership);
                    intent.putExtra("execId",loginResponse.getExecutive_id());
                    intent.putExtra("businessid",loginResponse.getBusiness_id());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Fetches the business's payments and opens PaymentsListScreen with the raw reply. The menu
     * only starts this task when the login data reports at least one payment.
     */
    private class processPayments extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(YourOrderScreen.this);
        String responseRequest="";
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;

        }

        protected Void doInBackground(String... urls) {

            GetPaymentsRequest request= new GetPaymentsRequest();
            request.setBusinessId(loginResponse.getBusiness_id());
            request.setExecutiveId(loginResponse.getExecutive_id());

            responseRequest= UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getPayments", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));


            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            Dialog.dismiss();
            if(responseRequest.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{
                GetPaymentResponse paymentRes= new Gson().fromJson(responseRequest, GetPaymentResponse.class);
                if(paymentRes.getStatus().equalsIgnoreCase("failure")){
                    showDialog(paymentRes.getMessage());
                }else{
                    Intent intent = new Intent(YourOrderScreen.this, PaymentsListScreen.class);
                    intent.putExtra("response",responseRequest);
                    intent.putExtra("executiveId",loginResponse.getExecutive_id());
                    intent.putExtra("businessId",loginResponse.getBusiness_id());
                    startActivity(intent);

                }

            }

            checkThread=false;
        }
    }
    /**
     * Fetches business requests. The category passed as the second argument is carried to the next
     * screen.
     */
    private class processRequests extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(YourOrderScreen.this);
        String responseRequest="";
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step completes.
         */
        String type="";
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;

        }
        protected Void doInBackground(String... urls) {

            FetchRequests requests= new FetchRequests();
            requests.setBusinessId(loginResponse.getBusiness_id());
            requests.setExecutiveId(loginResponse.getExecutive_id());
            // At least two arguments are needed, because urls[0] and urls[1] are both read. The
            // menu passes "no" and "all".
            requests.setToday(urls[0]);
            type=urls[1];


            responseRequest= UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getBusinessRequests", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requests));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            Dialog.dismiss();
            if(responseRequest.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{
                RequestResponse reponse= new Gson().fromJson(responseRequest, RequestResponse.class);
                if(reponse.getStatus().equalsIgnoreCase("failure")){
                    showDialog(reponse.getMessage());
                }else{
                    Intent intent = new Intent(YourOrderScreen.this, RequestListScreen.class);
                    intent.putExtra("response",responseRequest);
                    intent.putExtra("loginResponse",response);
                    intent.putExtra("requestFor",type);
                    intent.putExtra("executiveId",loginResponse.getExecutive_id());
                    intent.putExtra("businessId",loginResponse.getBusiness_id());
                    intent.putExtra("roleId",loginResponse.getExecutive_role());
                    intent.putExtra("business_name",loginResponse.getBusiness_name());
                    startActivity(intent);

                }

            }

            checkThread=false;
        }
    }
    /**
     * Fetches the business's coupon list with getCouponList. On success it opens WebPageCouponList
     * with the raw reply, the ids, the role and the business name.
     */
    private class processWebPageCounpons extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(YourOrderScreen.this);
        String responseCoupon="";
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }
        @Override
        protected Void doInBackground(String... urls) {
            RequestCouponList couponList= new RequestCouponList();
            couponList.setBusinessId(loginResponse.getBusiness_id());



            responseCoupon= UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getCouponList", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponList));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            Dialog.dismiss();
            if(responseCoupon.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{
                CouponListResponse couponListRes= new Gson().fromJson(responseCoupon, CouponListResponse.class);
                if(couponListRes.getStatus().equalsIgnoreCase("failure")){
                    showDialog(couponListRes.getMessage());
                }else{
                    Intent intent = new Intent(YourOrderScreen.this, WebPageCouponList.class);
                    intent.putExtra("response",responseCoupon);
                    intent.putExtra("execId",loginResponse.getExecutive_id());
                    intent.putExtra("businessid",loginResponse.getBusiness_id());
                    intent.putExtra("password",password);
                    intent.putExtra("roleId",loginResponse.getExecutive_role());
                    intent.putExtra("businessName",loginResponse.getBusiness_name());
                    startActivity(intent);
                }

            }
            checkThread=false;

        }
    }
    /**
     * Fetches invoices for the business and executive. On success it opens InvoiceList.
     */
    private class processInvoices extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(YourOrderScreen.this);
        String responseInvoice="";
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }
        @Override
        protected Void doInBackground(String... urls) {
            RequestInvoices requestInvoices= new RequestInvoices();
            requestInvoices.setBusinessId(loginResponse.getBusiness_id());
            requestInvoices.setExeccutiveId(loginResponse.getExecutive_id());
            // Empty strings are sent for both dates, exactly as they are written here.
            requestInvoices.setFromDate("");
            requestInvoices.setToDate("");

            responseInvoice= UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getInvoiceList", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestInvoices));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            Dialog.dismiss();
            if(responseInvoice.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{
                InvoiceResponse invRes= new Gson().fromJson(responseInvoice, InvoiceResponse.class);
                if(invRes.getStatus().equalsIgnoreCase("failure")){
                    showDialog(invRes.getMessage());
                }else{
                    Intent intent = new Intent(YourOrderScreen.this, InvoiceList.class);
                    // Unlike the other tasks, the invoice JSON is saved through setInvoicePref
                    // before startActivity instead of being put into the intent.
                    UtilMethods.INSTANCE.setInvoicePref(YourOrderScreen.this, responseInvoice);
                    startActivity(intent);
                }
            }
            checkThread=false;

        }
    }
    /**
     * Fetches the FB page details and opens FbDashBoardScreen. The menu only starts this task when
     * the login data holds a non-blank FB link.
     */
    private class processFbdetail extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(YourOrderScreen.this);
        /**
         * This field hides the activity's response, so "responseLogin" below names the
         * activity's login JSON explicitly.
         */
        String response="";
        @Override
        protected void onPreExecute() {

            Dialog.setCancelable(false);
            // Makes the progress dialog's window background transparent, so only the dialog's
            // content is drawn.
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }
        protected Void doInBackground(String... urls) {

            // A RequestCouponList is used as the request because only the business id needs to be
            // sent for getFbPageDetail.
            RequestCouponList couponList= new RequestCouponList();
            couponList.setBusinessId(loginResponse.getBusiness_id());

            response= UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getFbPageDetail", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponList));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            Dialog.dismiss();
            if(response.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{
                FbPageDetailResponse fbResponse= new Gson().fromJson(response, FbPageDetailResponse.class);
                if(fbResponse.getStatus().equalsIgnoreCase("failure")){
                    showDialog(fbResponse.getMessage());
                }else{
                    Intent intent = new Intent(YourOrderScreen.this, FbDashBoardScreen.class);
                    intent.putExtra("fb_link",loginResponse.getFbLink());
                    intent.putExtra("responseLogin",YourOrderScreen.this.response);
                    // The parsed FbPageDetailResponse object is put in the intent, whereas the
                    // other tasks forward the raw reply string.
                    intent.putExtra("response",fbResponse);
                    intent.putExtra("execId",loginResponse.getExecutive_id());
                    intent.putExtra("businessid",loginResponse.getBusiness_id());
                    intent.putExtra("password",password);
                    intent.putExtra("roleId",loginResponse.getExecutive_role());
                    intent.putExtra("businessName",loginResponse.getBusiness_name());
                    startActivity(intent);

                }

            }
            checkThread=false;
        }
    }
    /**
     * Fetches the web page details with getWebpageDetail. On success it opens NewWebPageScreen
     * with both the login JSON and the raw reply.
     */
    private class processnewWebPage extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(YourOrderScreen.this);
        String responseCoupon="";
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }
        @Override
        protected Void doInBackground(String... urls) {
            RequestCouponList couponList= new RequestCouponList();
            couponList.setBusinessId(loginResponse.getBusiness_id());



            responseCoupon= UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","getWebpageDetail", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(couponList));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            Dialog.dismiss();
            if(responseCoupon.equalsIgnoreCase("Please check network connection and try again.")){
                showDialog("Please check network connection and try again.");
            }else{
                // The reply is parsed as CouponListResponse only to read its status and message.
                // The raw string is what gets forwarded.
                CouponListResponse couponListRes= new Gson().fromJson(responseCoupon, CouponListResponse.class);
                if(couponListRes.getStatus().equalsIgnoreCase("failure")){
                    showDialog(couponListRes.getMessage());
                }else{
                    Intent intent = new Intent(YourOrderScreen.this, NewWebPageScreen.class);
                    // This class declares no field named response, so this is the activity's login
                    // JSON.
                    intent.putExtra("responseLogin",response);
                    intent.putExtra("response",responseCoupon);
                    intent.putExtra("execId",loginResponse.getExecutive_id());
                    intent.putExtra("businessid",loginResponse.getBusiness_id());
                    intent.putExtra("password",password);
                    intent.putExtra("roleId",loginResponse.getExecutive_role());
                    intent.putExtra("businessName",loginResponse.getBusiness_name());
                    startActivity(intent);
                }

            }
            checkThread=false;

        }
    }
    /**
     * Draws each product in the activity's items list with a checkbox and quantity controls. Every
     * tap updates the in-memory item, rewrites the stored selection, redraws the list and
     * refreshes the footer.
     */
    public class YourorderMenuCategoriesAdaptor extends BaseAdapter {
        Context context;
        boolean positionRestored;

        public YourorderMenuCategoriesAdaptor(Context context,
                                              ArrayList<ServiceListResponse> items) {
            this.context = context;
            // The list goes into the outer items field rather than a field of the adapter, so
            // getCount, getItem and getView all read the activity's list.
            YourOrderScreen.this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no id of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // New rows get a ViewHolder stored as the view's tag. Recycled rows take their holder
            // back from the tag, so findViewById runs once per inflated view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.menucategories_item, null);
                holder.quantity_Layout=(RelativeLayout)convertView.findViewById(R.id.quantity_Layout);
                holder.menuname = (TextView) convertView.findViewById(R.id.menuname);
                holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
                holder.checkbox = (ImageView) convertView.findViewById(R.id.checkBox);
                holder.minus=(ImageView)convertView.findViewById(R.id.minus);
                holder.plus=(ImageView)convertView.findViewById(R.id.plus);
                // Runs after the list lays out. It moves the selection to postemp, the row whose
                // checkbox was last tapped, so the list keeps that row in view after
                // notifyDataSetChanged. It is queued only for the first row this adapter inflates,
                // not for later inflated or reused rows.
                if (!positionRestored) {
                    positionRestored = true;
                    listview.post(new Runnable() {
                        @Override
                        public void run() {
                            listview.requestFocusFromTouch();
                            listview.setSelection(postemp);

                            listview.requestFocus();
                        }
                    });
                }
                convertView.setTag(holder);

            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Because this runs for every row that is bound, the footer is recomputed from storage
            // whenever the list redraws.
            YourOrderScreen.this.updatecart();

            // The quantity shown comes from the in-memory item, which can differ from the stored
            // entry for rows that were unchecked.
            holder.quantity.setText(Integer.toString(items.get(position).getQuantity()));


            if (items.get(position).isChecked()) {
                holder.checkbox.setImageResource(R.drawable.checkbox);

            } else {
                holder.checkbox.setImageResource(R.drawable.uncheckbox);

            }
            // Each bind replaces the listener, and the final position captured here tells the
            // handler which item of items the tap belongs to.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postemp=position;

                    if (items.get(position).isChecked()) {
                        Log.e("Position", "Clicked" + position);

                        // Unchecking also resets the quantity to 1, so checking the row again
                        // starts from 1.
                        items.get(position).setChecked(false);
                        items.get(position).setQuantity(1);
                        holder.checkbox.setImageResource(R.drawable.uncheckbox);
                        SharedPreferences selectedPref= getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
                        ArrayList<ServiceListResponse> itemsPref = new ArrayList<ServiceListResponse>();
                        Appointments appointments = new Appointments();
                        // remove the item from the stored selection
                        if (selectedPref.getString("products_selected", null) != null) {

                            appointments =new Gson().fromJson(selectedPref.getString("products_selected", null), Appointments.class);
                            itemsPref=appointments.getProducts();

                            // temp tracks the index of the current stored entry, so the first
                            // entry whose product id matches this row, ignoring case, is removed.
                            // The break right after remove is needed: continuing the enhanced for
                            // loop after the list changed would throw
                            // ConcurrentModificationException.
                            int temp=0;
                            for (ServiceListResponse serviceItem : itemsPref) {
                                if (serviceItem.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id())) {
                                    itemsPref.remove(temp);
                                    break;
                                }
                                temp++;
                            }
                            appointments.setProducts(itemsPref);
                            // The stored selection is rewritten. The unchecked row stays in items
                            // and on screen, but updatecart now leaves it out. For example, stored
                            // A x2 at 120 and B x1 at 50 becomes B only, showing 50 and a count of
                            // 1.
                            UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));

                        }
                    } else {
                        Log.e("Position", "Clicked" + position);
                        items.get(position).setQuantity(1);
                        items.get(position).setChecked(true);
                        holder.checkbox.setImageResource(R.drawable.checkbox);
                        SharedPreferences selectedPref= getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
                        ArrayList<ServiceListResponse> itemsPref = new ArrayList<ServiceListResponse>();
                        Appointments appointments = new Appointments();
                        if (selectedPref.getString("products_selected", null) != null) {
                            appointments =new Gson().fromJson(selectedPref.getString("products_selected", null), Appointments.class);
                            itemsPref=appointments.getProducts();
                            // The row's item is appended to the stored list with quantity 1. When
                            // nothing is stored yet, the else branch starts a new Appointments
                            // holding just this item.
                            itemsPref.add(items.get(position));
                            appointments.setProducts(itemsPref);
                            UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));

                        } else {
                            itemsPref.add(items.get(position));
                            appointments.setProducts(itemsPref);
                            UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));
                        }


                    }

                    // notifyDataSetChanged redraws every row with the new checked state, and
                    // updatecart then refreshes the footer from what was just stored.
                    notifyDataSetChanged();
                    YourOrderScreen.this.updatecart();

                }
            });

            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The quantity never goes below 1. For example, 3 becomes 2, while 1 stays 1
                    // and that value is still written to storage.
                    int quantity=1;
                    if(items.get(position).getQuantity()>1){
                        quantity=items.get(position).getQuantity()-1;
                        items.get(position).setQuantity(quantity);
                    }

                    // Minus always marks the row as checked. On a row that was unchecked this adds
                    // it back to the stored selection, which the search below appends because no
                    // stored entry matches.
                    items.get(position).setChecked(true);
                    SharedPreferences selectedPref= getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
                    ArrayList<ServiceListResponse> itemsPref = new ArrayList<ServiceListResponse>();
                    Appointments appointments = new Appointments();

                    if (selectedPref.getString("products_selected", null) != null) {
                        appointments =new Gson().fromJson(selectedPref.getString("products_selected", null), Appointments.class);
                        itemsPref=appointments.getProducts();
                        // flag ends as the index of the matching stored entry. It ends equal to
                        // the list size only when the loop ran through without a match.
                        int flag = 0;
                        if(itemsPref!=null && itemsPref.size()>0){
                            for (ServiceListResponse serviceItem : itemsPref) {
                                if (serviceItem.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id())) {
                                    itemsPref.get(flag).setQuantity(quantity);
                                    break;
                                }
                                flag++;
                            }
                            // If no stored entry has this product id, the row's item is appended,
                            // so a minus or plus tap on an unselected row selects it.
                            if(flag==itemsPref.size()){
                                itemsPref.add(items.get(position));
                                appointments.setProducts(itemsPref);
                            }else{

                                appointments.setProducts(itemsPref);
                            }
                        }else{
                            // When the stored list is empty, the new selection holds just this
                            // row's item.
                            appointments = new Appointments();
                            itemsPref.add(items.get(position));
                            appointments.setProducts(itemsPref);

                        }


                        UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));

                    } else {
                        itemsPref.add(items.get(position));
                        appointments.setProducts(itemsPref);
                        UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));
                    }

                    notifyDataSetChanged();
                    YourOrderScreen.this.updatecart();
                }
            });

            // add click event
            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Plus has no upper limit: each tap adds 1 to the in-memory quantity, and that
                    // value is copied into the matching stored entry.
                    int quantity = items.get(position).getQuantity() + 1;
                    items.get(position).setQuantity(quantity);

                    items.get(position).setChecked(true);
                    SharedPreferences selectedPref= getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
                    ArrayList<ServiceListResponse> itemsPref = new ArrayList<ServiceListResponse>();
                    Appointments appointments = new Appointments();

                    if (selectedPref.getString("products_selected", null) != null) {
                        appointments =new Gson().fromJson(selectedPref.getString("products_selected", null), Appointments.class);
                        itemsPref=appointments.getProducts();
                        int flag = 0;
                        if(itemsPref!=null && itemsPref.size()>0){
                            for (ServiceListResponse serviceItem : itemsPref) {
                                if (serviceItem.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id())) {
                                    itemsPref.get(flag).setQuantity(quantity);
                                    break;
                                }
                                flag++;
                            }
                            if(flag==itemsPref.size()){
                                itemsPref.add(items.get(position));
                                appointments.setProducts(itemsPref);
                            }else{

                                appointments.setProducts(itemsPref);
                            }
                        }else{
                            appointments = new Appointments();
                            itemsPref.add(items.get(position));
                            appointments.setProducts(itemsPref);

                        }


                        UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));

                    } else {
                        itemsPref.add(items.get(position));
                        appointments.setProducts(itemsPref);
                        UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(appointments));
                    }

                    notifyDataSetChanged();
                    YourOrderScreen.this.updatecart();
                }
            });
            // Rows for a category containing "Food" show the quantity controls, and other non-null
            // categories hide them. With a null category, the visibility from the layout or the
            // recycled view stays as it was.
            if(loginResponse.getBusinessCategory()!=null &&(!loginResponse.getBusinessCategory().contains("Food"))){
                holder.quantity_Layout.setVisibility(View.GONE);
            }else if(loginResponse.getBusinessCategory()!=null &&(loginResponse.getBusinessCategory().contains("Food"))){
                holder.quantity_Layout.setVisibility(View.VISIBLE);
            }

            // The label is the service name followed by the currency string and the price in
            // parentheses.
            holder.menuname.setText(items.get(position).getServicename()+" ("+getResources().getString(R.string.rs)+" "+items.get(position).getPrice()+")");
            return convertView;
        }

        /**
         * One holder field serves the whole adapter. getView points it at the row being bound, and
         * the click handlers read this field when they fire.
         */
        ViewHolder holder;

        /**
         * Caches a row's views in the view's tag so that binding a recycled row needs no lookups.
         */
        public class ViewHolder {
            TextView menuname,quantity;
            ImageView checkbox,plus,minus;
            RelativeLayout quantity_Layout;
        }
    }


    /**
     * Views are matched by identity in separate if statements, so each click runs only the block
     * for the view that was tapped.
     */
    @Override
    public void onClick(View v) {
        if(v==backarrow){
            finish();
        }
        if(v==notifications){
            // The drop-down menu is closed before the notification request starts, so it is not
            // left open behind the progress dialog.
            menuList.setVisibility(View.GONE);
            new processNotifications().execute("");
        }
        if(v==menuOption){
            if(menuList.getVisibility()==View.VISIBLE){
                menuList.setVisibility(View.GONE);
            }else{
                menuList.setVisibility(View.VISIBLE);
            }

        }
        if(v==orderlayout){
            // A zero total means no stored entry, or entries whose prices and quantities sum to
            // nothing, so the user is asked to pick an item instead.
            if(Totalprice!=0){
                Intent intent = new Intent(YourOrderScreen.this, TimeSlotActivity.class);
                intent.putExtra("password",password);
                intent.putExtra("mobile",mobile);
                intent.putExtra("email",emailId);
                intent.putExtra("name",name);
                intent.putExtra("id",customerId);
                intent.putExtra("open_id",open_id);
                intent.putExtra("address",address);
                intent.putExtra("type",type);
                intent.putExtra("u_type",u_type);
                // The request code records how this screen was opened: 3 when the "type" extra is
                // present, otherwise 2. onActivityResult uses it to choose the result sent back.
                if(getIntent().getExtras().getString("type")!=null){
                    startActivityForResult(intent,3);
                }else{
                    startActivityForResult(intent,2);
                }


            }else{
                showDialog("Please select an item first");
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Result 1 tells the caller the user left with the back key rather than completing the
        // time-slot step.
        setResult(1);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 from TimeSlotActivity is acted on, and it is passed back as the
        // request code. For example, when this screen was opened with a "type" extra, it requested
        // with 3, so a returned 2 makes it call setResult(3) and finish. Any other result leaves
        // this screen open.
        if(resultCode==2){
            if(requestCode==2){
                setResult(2);
                finish();
            }else if(requestCode==3){
                setResult(3);
                finish();
            }
        }
    }
}
