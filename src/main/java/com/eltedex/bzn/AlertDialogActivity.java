/*
 * Shows a small pop-up for a phone call, started with extras for the number, caller name, status
 * and visit history, as CallProcess does. When a non-blank name arrives with status 1, it shows a
 * touch-through card over the lock screen, and processCall closes it once the shared call-state
 * flag is set or its wait runs out. Otherwise it asks whether to capture or add the caller and
 * writes the call to the local call log. On Yes, processCheckCustomer queries the web service and
 * either opens RegistrationScreen with the response or shows a one-button dialog. The static fa
 * field lets CallProcess close an earlier pop-up, and checkThread blocks the back key while a
 * check runs.
 */
package com.eltedex.bzn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.dto.RegistrationRequest;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AlertDialogActivity extends Activity {
    TextView headingId, detailId, lastVisit, totalVisit, continuebroad, cancelbroad, question;
    String lastVisitTxt;
    /**
     * Value of the "status" extra, 0 when absent; only 1 selects the passive card that closes
     * itself.
     */
    int status = 0;
    /**
     * Set at the end of every onCreate to the newest instance, so CallProcess can finish a pop-up
     * that is still open before it starts another.
     */
    public static Activity fa;
    /**
     * True from processCheckCustomer.onPreExecute until its onPostExecute ends; onBackPressed
     * ignores the back key while it is set.
     */
    boolean checkThread = false;
    /**
     * Parameters sent with the Flurry "CallLog Pop-up option" event; each button adds its choice
     * before logging.
     */
    Map<String, String> userInfo;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        status = getIntent().getIntExtra("status", 0);
        // The customdialog layout is used only for a non-blank name with status 1; a blank or
        // missing name, or any other status, gets calldialogcenter.
        if (getIntent().getStringExtra("name") == null || getIntent().getStringExtra("name").trim().length() <= 0
                || status != 1) {
            setContentView(R.layout.calldialogcenter);
        } else {
            setContentView(R.layout.customdialog);
        }

        userInfo = new HashMap<>();

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Arvo-Bold.ttf");
        headingId = (TextView) findViewById(R.id.headingId);
        headingId.setTypeface(font, Typeface.BOLD);
        headingId.setText("eltedex!");

        detailId = (TextView) findViewById(R.id.detailId);
        detailId.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        if (getIntent().getStringExtra("name") != null)
            detailId.setText(getIntent().getStringExtra("name").trim());

        lastVisit = (TextView) findViewById(R.id.lastVisit);
        totalVisit = (TextView) findViewById(R.id.totalVisit);

        continuebroad = (TextView) findViewById(R.id.continuebroad);
        cancelbroad = (TextView) findViewById(R.id.cancelbroad);
        question = (TextView) findViewById(R.id.question);

        if (getIntent().getStringExtra("name") != null
                && getIntent().getStringExtra("name").trim().length() > 0) {
            if (status == 1) {
                continuebroad.setVisibility(View.GONE);
                cancelbroad.setVisibility(View.GONE);
                question.setVisibility(View.GONE);
                // NOT_TOUCHABLE makes the card ignore touches and NOT_TOUCH_MODAL passes outside
                // touches to the windows behind, so the phone's own call screen stays usable under
                // the card.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                // These flags let the card appear over the lock screen and switch the display on,
                // so the caller details can be seen even when the phone is locked.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                continuebroad.setVisibility(View.VISIBLE);
                cancelbroad.setVisibility(View.VISIBLE);
                question.setVisibility(View.VISIBLE);
                lastVisit.setVisibility(View.GONE);
                totalVisit.setVisibility(View.GONE);
                detailId.setText(getIntent().getStringExtra("name").trim());
                question.setText("Do you want to capture this call and enter more details?");
                userInfo.put("Customer_Status","Exist");
                SQLQueries.getInstance(this);
                // A known caller is logged with its name and "yes", while the unknown-caller
                // branch below logs an empty name and "no".
                SQLQueries.insertCallLog(getIntent().getStringExtra("number").trim(), getIntent().getStringExtra("name").trim(), "yes", "");
                continuebroad.setText("Yes");
                cancelbroad.setText("No ");
            }
        } else {
            // No usable name means an unknown caller, so the number stands in for the name and the
            // pop-up offers to add them.
            continuebroad.setVisibility(View.VISIBLE);
            cancelbroad.setVisibility(View.VISIBLE);
            question.setVisibility(View.VISIBLE);
            lastVisit.setVisibility(View.GONE);
            totalVisit.setVisibility(View.GONE);
            detailId.setText(getIntent().getStringExtra("number").trim());
            question.setText("Do you want to add this caller to your customer list?");
            userInfo.put("Customer_Status","New");
            SQLQueries.getInstance(this);
            SQLQueries.insertCallLog(getIntent().getStringExtra("number").trim(), "", "no", "");
            continuebroad.setText("Yes");
            cancelbroad.setText("No ");
        }

        lastVisit.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

        // CallProcess sends an empty string when no visit is known, and the parse then throws, so
        // the label reads "Last Visit - N/A".
        if (getIntent().getStringExtra("lastVisit") != null) {

            String lastVSt = "N/A";
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = formatter.parse(getIntent().getStringExtra("lastVisit").trim());
                // Date.toString starts with the weekday, month abbreviation and day of month, and
                // those first 10 characters are kept as the displayed date.
                lastVSt = date.toString().substring(0, 10);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            lastVisit.setText("Last Visit - " + lastVSt);
        }

        totalVisit.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        if (getIntent().getStringExtra("totalVisit") != null)
            totalVisit.setText("Total Visit - " + getIntent().getStringExtra("totalVisit").trim());

        continuebroad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                userInfo.put("Call log option","Yes");
                FlurryAgent.logEvent("CallLog Pop-up option",userInfo);
                // Yes logs the choice and starts the availability check; navigation happens only
                // after the server answers.
                new processCheckCustomer().execute("");
            }
        });

        cancelbroad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                userInfo.put("Call log option","No");
                FlurryAgent.logEvent("CallLog Pop-up option",userInfo);
                // No closes the pop-up without any network call; the call log entry written in
                // onCreate remains.
                finish();
            }
        });

        // Only the passive card closes itself; the question pop-ups stay until a button is
        // pressed.
        if (status == 1) {
            new processCall().execute("");
        }

        fa = this;

        SharedPreferences sharedpreferences = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        // A fresh map of login details replaces userInfo here, and the button handlers add their
        // option entry to this map.
        userInfo = new HashMap<>();
        userInfo.put("Busines Name","" + sharedpreferences.getString("businessName", null));
        userInfo.put("Login Business_Id","" + sharedpreferences.getInt("businessId", 0));
        userInfo.put("Executive Id","" + sharedpreferences.getInt("executiveId", 0));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry session covers the time the pop-up is visible and is closed in onStop.
        FlurryAgent.onStartSession(AlertDialogActivity.this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onPageView();
        FlurryAgent.setCaptureUncaughtExceptions(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(AlertDialogActivity.this);
    }

    /**
     * Checks the caller's number with the checkNumberAvailability service off the UI thread, then
     * moves on to registration or reports the error.
     */
    private class processCheckCustomer extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(AlertDialogActivity.this);
        String customerResponse = "";
        String password = "";

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be cancelled, and checkThread keeps the back key from
            // closing the activity while the request is in flight.
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Checking Availability..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... arg0) {
            SharedPreferences sharedpreferences = AlertDialogActivity.this.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
            NumberAvailabilityRequest numberRequest = new NumberAvailabilityRequest();
            // When the saved roleId is 511, the executiveId value is sent as the business id and
            // the executive id is 0; otherwise both ids are sent as saved.
            if (sharedpreferences.getInt("roleId", 0) == 511) {
                numberRequest.setBusiness_id(sharedpreferences.getInt("executiveId", 0));
                numberRequest.setExecutive_id(0);
            } else {
                numberRequest.setBusiness_id(sharedpreferences.getInt("businessId", 0));
                numberRequest.setExecutive_id(sharedpreferences.getInt("executiveId", 0));
            }
            // The saved login password, which is also passed on to RegistrationScreen.
            password = sharedpreferences.getString("password", "");
            numberRequest.setExecutive_password(password);
            numberRequest.setCustomer_number(getIntent().getStringExtra("number"));
            numberRequest.setCustomer_email("");

            // The raw response is kept in a field because onPostExecute parses it and also
            // forwards it unchanged to RegistrationScreen.
            customerResponse = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "checkNumberAvailability",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(numberRequest));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // An empty reply or the network-error text is treated as a connection failure;
            // anything else is parsed as a NumberAvailabiliyResponse.
            if (customerResponse.trim().length() > 0
                    && !customerResponse.equalsIgnoreCase("Please check network connection and try again.")) {
                NumberAvailabiliyResponse responseObj = new Gson().fromJson(customerResponse,
                        NumberAvailabiliyResponse.class);
                // Any status other than "failure", compared without case, opens registration; a
                // failure shows the server's message and keeps the pop-up.
                if (!responseObj.getStatus().equalsIgnoreCase("failure")) {
                    Intent i = new Intent(AlertDialogActivity.this, RegistrationScreen.class);
                    i.putExtra("password", password);
                    i.putExtra("mobile", getIntent().getStringExtra("number"));
                    i.putExtra("email", "");
                    i.putExtra("whiteListId", "");
                    i.putExtra("customerResponse", customerResponse);
                    i.putExtra("screen", "Splash");
                    // "source" is set to "call" only when no notificationflag extra is present or
                    // it is empty; "comingFrom" is always sent.
                    if (getIntent().getStringExtra("notificationflag") == null
                            || getIntent().getStringExtra("notificationflag").length() == 0)
                        i.putExtra("source","call");
                    i.putExtra("comingFrom","Call pop-up");
                    startActivity(i);
                    finish();
                } else {
                    showDialog(responseObj.getMessage());
                }
            } else {
                showDialog("Please check network connection and try again.");
            }
            // This is cleared after both outcomes, so back works again once an error dialog is
            // showing.
            checkThread = false;
        }
    }

    /**
     * Waits on a background thread for the call-state flag and then finishes the passive card.
     */
    private class processCall extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... arg0) {

            // Wait up to about 5000 ms for the call state to change
            int i = 0;
            // Each pass sleeps at least 1 ms and counts up to 5000, so about 5001 passes run when
            // the flag is never set; an interrupted pass skips the increment and is not counted.
            while (i <= 5000) {
                try {
                    Thread.sleep(1);
                    if (ApplicationConstant.INSTANCE.checkCallState)
                        break;
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e("to", "from");
            // Runs on the UI thread after the wait, whether it ended by the flag or by the count.
            finish();
        }
    }

    /**
     * Builds a JSON registration request for the caller's number with empty or fixed defaults,
     * registration source "CALL" and customer type "CUSTOMER".
     */
    private String setValues() {
        RegistrationRequest requestObj = new RegistrationRequest();
        requestObj.setCallType("register");
        requestObj.setRegistrationSource("CALL");
        requestObj.setCustomer_mobile(getIntent().getStringExtra("number").trim());
        requestObj.setCustomer_email("");
        requestObj.setSale_amount("");
        requestObj.setCustomer_dob("0000-00-00 00:00:00");
        requestObj.setCustomer_anniversary("0000-00-00 00:00:00");
        requestObj.setCustomer_feedback("");
        requestObj.setCustomer_name("");
        requestObj.setFlex_value1("");
        requestObj.setFlex_value2("");
        requestObj.setFlex_value3("");
        requestObj.setFlex_value4("");
        requestObj.setCoupon_selected("0");
        requestObj.setLoyalty_selected("0");
        requestObj.setGender("");
        requestObj.setCustomer_type("CUSTOMER");
        requestObj.setWhiteListId("");

        SharedPreferences sharedpreferences = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        // Both branches send businessId; the roleId 511 case differs only in sending 0 as the
        // executive id.
        if (sharedpreferences.getInt("roleId", 0) == 511) {
            requestObj.setBusiness_id(sharedpreferences.getInt("businessId", 0));
            requestObj.setExecutive_id(0);
        } else {
            requestObj.setBusiness_id(sharedpreferences.getInt("businessId", 0));
            requestObj.setExecutive_id(sharedpreferences.getInt("executiveId", 0));
        }
        requestObj.setExecutive_password(sharedpreferences.getString("password", null));

        return UtilMethods.INSTANCE.createJSONString(requestObj);
    }

    @SuppressWarnings("deprecation")
    public void showDialog(final String msg) {
        final Typeface fontSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface fontList = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView header = (TextView) dialog.findViewById(R.id.title);
        header.setText("Eltedex");
        header.setTypeface(fontSemiBold);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(msg);
        message.setTypeface(fontList);
        TextView negativehBnt = (TextView) dialog.findViewById(R.id.positive);
        negativehBnt.setText("OK");
        negativehBnt.setTypeface(fontList);
        negativehBnt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // The activity finishes only for these two exact messages, compared without case;
                // any other message just closes the dialog and leaves the pop-up open.
                if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")
                        || msg.equalsIgnoreCase("Registration successful"))
                    finish();
            }
        });
        ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (msg.equalsIgnoreCase("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application")
                        || msg.equalsIgnoreCase("Registration successful"))
                    finish();
            }
        });
        dialog.show();
    }

    /**
     * The default back handling is not called, so back finishes the pop-up only while no
     * availability check is running.
     */
    @Override
    public void onBackPressed() {
        if (!checkThread)
            finish();
    }
}
