/*
 * Shows payment categories from a JSON string handed over by the launching Intent and, when one is
 * tapped, fetches that category's details over a SOAP call and opens PaymentDetailScreen with the
 * result. onCreate reads the extras, sizes the header columns from the screen width, parses the
 * JSON with Gson into paymentResponse and passes its list to listView, which binds the adapter and
 * the tap handler. A tap starts processPaymentsDetail, which maps the row's label to a request
 * type and calls the service off the UI thread. Back on the UI thread it either opens the detail
 * screen or reports through showDialog. A blank response shows a dialog that closes the screen.
 */
package com.eltedex.bzn.payments.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.payments.dto.GetPaymentDetailRequest;
import com.eltedex.bzn.payments.dto.GetPaymentDetailResponse;
import com.eltedex.bzn.payments.dto.GetPaymentResponse;
import com.eltedex.bzn.payments.dto.Payments;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PaymentsListScreen extends Activity implements View.OnClickListener{

    private TextView actionTitle;

    int screenWidth;
    DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Raw JSON text of the payment list from the Intent; null or blank means there is nothing to
     * show.
     */
    String response;
    int businessId, executiveId;
    ListView listView;
    PaymentListAdapter paymentListAdapter;
    TextView desc, amount;
    LinearLayout backLayout, textHeight;
    /**
     * Parsed list reply; the tap handler indexes its payments list, the same list given to the
     * adapter, so row positions line up with entries.
     */
    GetPaymentResponse paymentResponse;
    /**
     * Set true while a detail request runs and back to false when it completes; within this class
     * it is only written, never read.
     */
    boolean checkThread = false;

    @Override
    public void onCreate(Bundle inst) {
        super.onCreate(inst);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_servicelist);
        // Expects the Intent to carry extras; getInt gives 0 for a missing id key and getString
        // gives null for a missing response.
        businessId = getIntent().getExtras().getInt("businessId");
        executiveId = getIntent().getExtras().getInt("executiveId");
        response = getIntent().getExtras().getString("response");
        actionTitle=(TextView)findViewById(R.id.actionTitle);
        actionTitle.setText("Payments");
        actionTitle.setTextColor(getResources().getColor(R.color.purewhite));

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        desc = (TextView) findViewById(R.id.desc);
        // Description column takes the width minus a third and the amount column the third, e.g.
        // 1000 px gives 1000 - 333 = 667 and 333, so the two always add up to the full width.
        RelativeLayout.LayoutParams descParam = new RelativeLayout.LayoutParams((screenWidth - (screenWidth / 3)), RelativeLayout.LayoutParams.WRAP_CONTENT);
        desc.setLayoutParams(descParam);
        desc.setText("Payment");
        amount = (TextView) findViewById(R.id.amount);
        RelativeLayout.LayoutParams amountParam = new RelativeLayout.LayoutParams((screenWidth / 3), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placing amount to the right of desc lays the two columns side by side.
        amountParam.addRule(RelativeLayout.RIGHT_OF,R.id.desc);
        amount.setLayoutParams(amountParam);

        backLayout=(LinearLayout)findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);

        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.homeicon)).getBitmap();
        // Header strip height follows the home icon's bitmap height plus 8 px so the bar fits the
        // icon, e.g. a 48 px icon gives 56.
        int btnHeight = bmp.getHeight()+8;
        textHeight = (LinearLayout)findViewById(R.id.textHeight);
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,btnHeight);
        textHeight.setLayoutParams(textParam);
        listView = (ListView) findViewById(R.id.listView);

        // trim() makes a whitespace-only response count as empty.
        if (response != null && response.trim().length() > 0) {
            Gson gson = new Gson();
            paymentResponse = gson.fromJson(response, GetPaymentResponse.class);
            listView(paymentResponse.getPayments());
        } else {
            // This exact text makes showDialog finish the activity once the dialog is dismissed.
            showDialog("No Record Found");
        }
    }

    public void listView(ArrayList<Payments> services) {
        paymentListAdapter = new PaymentListAdapter(this, services,screenWidth);
        listView.setAdapter(paymentListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Sends the tapped row's type label to the task, which maps it to a request type.
               new processPaymentsDetail().execute(paymentResponse.getPayments().get(position).getType());
            }
        });
    }

    /**
     * Builds a one-button, non-cancelable dialog titled with the app name; only the OK and close
     * buttons dismiss it.
     */
    public void showDialog(final String msg) {
        Typeface boldtf = Typeface.createFromAsset(getAssets(), "".concat("fonts/Roboto-Medium.ttf"));
        Typeface regulartf = Typeface.createFromAsset(getAssets(), "".concat("fonts/Roboto-Regular.ttf"));
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(boldtf);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(msg);
        message.setTypeface(regulartf);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(regulartf);
        positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // Only the no-connectivity and no-record messages close the screen; any other
                // message, compared case-insensitively, leaves it open.
                if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
                    finish();
                if(msg.equalsIgnoreCase("No Record Found"))
                    finish();
            }
        });

        ImageView cross = (ImageView) dialog.findViewById(R.id.closeButton);
        cross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if(msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application"))
                    finish();
                if(msg.equalsIgnoreCase("No Record Found"))
                    finish();
            }
        });
        dialog.show();
    }

    /**
     * Runs the detail lookup: progress dialog in onPreExecute, request in doInBackground, result
     * handling on the UI thread in onPostExecute; each tap creates a new instance because an
     * AsyncTask runs once.
     */
    private class processPaymentsDetail extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(PaymentsListScreen.this);
        /**
         * Starts empty and holds the service reply or its network-error text after doInBackground.
         */
        String responseRequest = "";
        /**
         * Mapped request type, kept so onPostExecute can forward it to the detail screen.
         */
        String type;
        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Map the payment label to the request type
            type = params[0];
            // Checks run in order and are case-sensitive, so a label with both "Cash" and "Online"
            // maps to "cash", "Online Payments" gives "all", and a label matching none is sent
            // unchanged.
            if(type.contains("Cash"))
                type = "cash";
            else if(type.contains("Online"))
                type = "all";
            else if(type.contains("Payout"))
                type = "payout";
            else if(type.contains("paid"))
                type = "cash";


            GetPaymentDetailRequest paymentDetailRequest = new GetPaymentDetailRequest();
            paymentDetailRequest.setBusinessId(businessId);
            paymentDetailRequest.setExecutiveId(executiveId);
            paymentDetailRequest.setType(type);
            // Sends the request serialised to JSON; the returned string is either reply JSON or
            // the network-error message tested below.
            responseRequest = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getPaymentDetails", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(paymentDetailRequest));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // The network-error text comes back as a marker string, so it is caught before Gson
            // parses the reply.
            if (responseRequest.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                Gson gson = new Gson();
                GetPaymentDetailResponse paymentsDetailResponse = gson.fromJson(responseRequest, GetPaymentDetailResponse.class);
                if (paymentsDetailResponse.getStatus().equalsIgnoreCase("failure"))
                    showDialog(paymentsDetailResponse.getMessage());
                else if (paymentsDetailResponse.getPackages() != null && paymentsDetailResponse.getPackages().size() > 0) {
                    Intent paymentIntent = new Intent(PaymentsListScreen.this, PaymentDetailScreen.class);
                    paymentIntent.putExtra("response", responseRequest);
                    paymentIntent.putExtra("executiveId", executiveId);
                    paymentIntent.putExtra("businessId", businessId);
                    paymentIntent.putExtra("type", type);
                    startActivity(paymentIntent);
                } else
                    showDialog("No payments received");
            }
            // Cleared after every branch, including the error dialogs.
            checkThread = false;
        }
    }

    @Override
    public void onClick(View v) {

        // The back strip in the header behaves like the system back button.
        if(v==backLayout)
            onBackPressed();

    }
}
