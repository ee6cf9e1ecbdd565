/*
 * Shows the business account from the login response cached as JSON under "is_pos" in
 * "EltedexBuzPrefs". Tapping invoices or requests runs processRequest, which posts the business id
 * to the web service behind a modal dialog. It then opens MyInvoiceScreen or MyRequestScreen and
 * passes the raw response string. The field type, set in onClick just before the task starts,
 * tells the task both which SOAP method to call and which screen to open.
 */
package com.eltedex.bzn.myaccount.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.myaccount.dto.MyInvoiceResponse;
import com.eltedex.bzn.myaccount.dto.MyRequestModel;
import com.eltedex.bzn.myaccount.dto.MyRequestResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

/**
 * <p>Subclass of {@link Activity} showing the business account details, with links to invoices and requests.</p>
 */
public class MyAccount extends Activity implements View.OnClickListener {


    TextView businessname_edit,email_edit,mobile_number_edit,manager_edit,
            renwal_edit,misscall_edit,ownername_edit,save;
    RelativeLayout myinvoices,myRequest;
    ImageView back,logo;


    /**
     * Raw login JSON, and loginResonpse is the object parsed from it.
     */
    String response;
    LoginResponse loginResonpse;
    /**
     * "myinvoices" selects the invoice path in processRequest, and any other value selects the
     * requests path.
     */
    String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myaccount);
        SharedPreferences pref=getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
        // Expects login to have stored this entry already. loginResonpse is dereferenced below
        // when there is no saved state, and again in the background task.
        response=pref.getString("is_pos", null);
        GsonBuilder gsonBuilder=new GsonBuilder();
        Gson gson=gsonBuilder.create();
        loginResonpse=gson.fromJson(response, LoginResponse.class);

        businessname_edit=(TextView)findViewById(R.id.businessname_edit);
        mobile_number_edit=(TextView)findViewById(R.id.mobile_number_edit);
        email_edit=(TextView)findViewById(R.id.email_edit);
        ownername_edit=(TextView)findViewById(R.id.ownername_edit);
        manager_edit=(TextView)findViewById(R.id.manager_edit);
        misscall_edit=(TextView)findViewById(R.id.misscall_edit);
        renwal_edit=(TextView)findViewById(R.id.renwal_edit);
        logo = (ImageView)findViewById(R.id.logo);


        myinvoices=(RelativeLayout)findViewById(R.id.myinvoices);
        myinvoices.setOnClickListener(this);

        myRequest=(RelativeLayout)findViewById(R.id.myRequest);
        myRequest.setOnClickListener(this);

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);



        // On recreation the texts come from the bundle instead of the login response. renwal_edit
        // and the logo are filled only in the else branch.
        if (savedInstanceState != null) {

            businessname_edit.setText(savedInstanceState.getString("businessname_edit"));
            mobile_number_edit.setText(savedInstanceState.getString("mobile_number_edit"));
            email_edit.setText(savedInstanceState.getString("email_edit"));
            ownername_edit.setText(savedInstanceState.getString("ownername_edit"));
            manager_edit.setText(savedInstanceState.getString("manager_edit"));
            misscall_edit.setText(savedInstanceState.getString("misscall_edit"));
        }else{
            businessname_edit.setText(loginResonpse.getBusiness_name());
            email_edit.setText(loginResonpse.getBusinessEmail());
            mobile_number_edit.setText(loginResonpse.getMobile_number());
            manager_edit.setText(loginResonpse.getContactPerson());
            // Shows the number only if it is non-null and not blank after trimming; for example "
            // " shows "Not Available".
            if(loginResonpse.getMissCall_number()!=null&&loginResonpse.getMissCall_number().trim().length()>0){
                misscall_edit.setText(loginResonpse.getMissCall_number());
            }else{
                misscall_edit.setText("Not Available");
            }
            // The owner name field shows the contact person, the same value as the manager field.
            ownername_edit.setText(loginResonpse.getContactPerson());
            renwal_edit.setText(loginResonpse.getSubscriptionExpiry());
            Log.e("logo",String.valueOf(loginResonpse.getBusiness_logo()));
            // Picasso shows the launcher icon until the logo URL loads.
            Picasso.with(this).load(loginResonpse.getBusiness_logo()).placeholder(R.drawable.ic_launcher).into(logo);
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The bundle keys are the ones onCreate reads back on recreation.
        savedInstanceState.putString("businessname_edit", businessname_edit.getText().toString());
        savedInstanceState.putString("mobile_number_edit", mobile_number_edit.getText().toString());
        savedInstanceState.putString("email_edit", email_edit.getText().toString());
        savedInstanceState.putString("ownername_edit", manager_edit.getText().toString());
        savedInstanceState.putString("manager_edit", manager_edit.getText().toString());
        savedInstanceState.putString("misscall_edit",misscall_edit.getText().toString());
        super.onSaveInstanceState(savedInstanceState);
    }



    @Override
    public void onClick(View v) {
        // Each tap on invoices or requests overwrites type and starts a new task.
        if(v==myinvoices){
            type="myinvoices";
            new processRequest().execute();

        }
        if(v==myRequest){
            type="myrequests";
            new processRequest().execute();

        }
        if(v==back){
            onBackPressed();
        }
    }

    /**
     * Runs one web service call per tap, with a non-cancelable progress dialog shown while it
     * runs. The reply is kept in myresponse for onPostExecute.
     */
    private class processRequest extends AsyncTask<Void, Void, Void>{

        ProgressDialog progressDialog;
        String myresponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(MyAccount.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both branches send the same model holding only the business id. They differ only in
            // the SOAP method name, "myInvoices" or "myRequests".
            if(type.equalsIgnoreCase("myinvoices")) {
                MyRequestModel requestModel=new MyRequestModel();
                requestModel.setBusiness_id(loginResonpse.getBusiness_id());
                myresponse=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "myInvoices", "http://tempuri.org",
                        ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestModel));

            }else{
                MyRequestModel requestModel=new MyRequestModel();
                requestModel.setBusiness_id(loginResonpse.getBusiness_id());
                myresponse=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "myRequests", "http://tempuri.org",
                        ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(requestModel));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any new activity starts. If this screen's window is
            // already gone, the dismiss is skipped.
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.e("dialog", "window no longer attached");
            }
            // The invoice path opens MyInvoiceScreen without checking the reply, and that screen
            // parses the string itself.
            if(type.equalsIgnoreCase("myinvoices")) {

                MyInvoiceResponse invoiceresponse = new Gson().fromJson(myresponse, MyInvoiceResponse.class);
                Intent i=new Intent(MyAccount.this,MyInvoiceScreen.class);
                i.putExtra("response", myresponse);
                startActivity(i);
            }else{
                // The network error string is compared before parsing, so it never reaches Gson.
                // MyRequestScreen opens only when the status equals "success", ignoring case;
                // otherwise nothing follows the dismissed dialog.
                MyRequestResponse requestResponse=myresponse.equalsIgnoreCase(ApplicationConstant.INSTANCE.networkErrorStr)?null:new Gson().fromJson(myresponse,MyRequestResponse.class);
                String status=requestResponse!=null?requestResponse.getStatus():null;
                    if ("success".equalsIgnoreCase(status)) {
                        Intent editaccount=new Intent(MyAccount.this,MyRequestScreen.class);
                        editaccount.putExtra("response",myresponse);
                        startActivity(editaccount);
                    }


            }
        }
    }

    private class updateAcccount extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
