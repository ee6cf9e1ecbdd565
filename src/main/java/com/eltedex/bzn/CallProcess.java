/*
 * Looks up a calling number on the web service from a background thread and opens
 * AlertDialogActivity for the caller. The constructor starts the thread at once, so creating a
 * CallProcess begins the check; the static registrationThread and threadType hold the newest
 * thread and its status. checkNumber trims the number to its last 10 characters, validates it, and
 * sends checkCustomerExistence with the saved login ids, raising checkCallNumber for the duration
 * of the request. Depending on the returned status and callStatus, it finishes any open pop-up
 * through AlertDialogActivity.fa before starting a new one, or logs the call locally when the
 * network fails.
 */
package com.eltedex.bzn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.registration.dto.CheckExistenceResponse;
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.google.gson.Gson;

public class CallProcess implements Runnable {
    int callStatus;
    Context context;
    String incomingNumber;

    /**
     * Overwritten by each new CallProcess, so it refers only to the most recently started check.
     */
    public static Thread registrationThread;
    public static int threadType = 0;

    public CallProcess(Context context, String incomingNumber, int callStatus) {
        this.context = context;
        this.incomingNumber = incomingNumber;
        this.callStatus = callStatus;
        registrationThread = new Thread(this);
        registrationThread.start();
    }

    @Override
    public void run() {
        checkNumber(incomingNumber);
    }

    public void checkNumber(String incomingNumber) {
        // Copies this call's status into the shared static, where the latest call always
        // overwrites it.
        threadType = callStatus;
        Log.e("Status", "Status = " + threadType);
        // Keeps the last 10 characters, for example "+911234567890" becomes "1234567890". A number
        // of 10 characters or fewer is kept as it is.
        if (incomingNumber == null)
            return;
        if (incomingNumber.length() > 10)
            incomingNumber = incomingNumber.substring(incomingNumber.length() - 10);
        Log.e("Status", "incoming = " + incomingNumber);
        // An invalid number ends the check with no request, pop-up or call log entry.
        if (UtilMethods.INSTANCE.isNumberValid(incomingNumber)) {
            SharedPreferences sharedpreferences = context.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
            NumberAvailabilityRequest numberRequest = new NumberAvailabilityRequest();
            numberRequest.setBusiness_id(sharedpreferences.getInt("businessId", 0));
            numberRequest.setExecutive_id(sharedpreferences.getInt("executiveId", 0));
            numberRequest.setExecutive_password(sharedpreferences.getString("password", null));
            numberRequest.setCustomer_number(incomingNumber);
            numberRequest.setCustomer_email("");

            // checkCallNumber is true only while the blocking request runs and is set back to
            // false right after it returns.
            ApplicationConstant.INSTANCE.checkCallNumber = true;
            String customerResponse = UtilMethods.INSTANCE.soapConnection(
                    Integer.toString(callStatus),
                    "checkCustomerExistence",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(numberRequest));
            ApplicationConstant.INSTANCE.checkCallNumber = false;
            // On the network-error text, status 0 calls are logged as unknown callers, and no
            // pop-up is shown for any status.
            if (!customerResponse.equalsIgnoreCase("Please check network connection and try again.")) {
                CheckExistenceResponse responseObj = new Gson().fromJson(customerResponse, CheckExistenceResponse.class);

                if (!responseObj.getStatus().equalsIgnoreCase("failure")) {
                    // For a known customer, blank fields fall back to defaults: the number as the
                    // name, an empty last visit and "0" visits.
                    if (responseObj.getStatus().equalsIgnoreCase("exist")) {
                        String name = incomingNumber;
                        String lastVisit = "";
                        if (responseObj.getCustomer_name() != null
                                && responseObj.getCustomer_name().trim().length() > 0)
                            name = responseObj.getCustomer_name();
                        if (responseObj.getLast_visit() != null
                                && responseObj.getLast_visit().trim().length() > 0)
                            lastVisit = responseObj.getLast_visit();

                        String totalVisit = "0";
                        if (responseObj.getVisit_number() != null
                                && responseObj.getVisit_number().trim().length() > 0)
                            totalVisit = responseObj.getVisit_number();

                        // Closes a pop-up still showing from an earlier call, so only one
                        // AlertDialogActivity is left on screen.
                        try {
                            if (AlertDialogActivity.fa != null)
                                AlertDialogActivity.fa.finish();
                        } catch (Exception e) {
                            Log.e("Activity", "Activity Finish  Exception = "
                                    + e.toString());
                        }
                        // The known-caller pop-up opens only when getRegisteredBefore is above
                        // 12.0; at 12.0 or below nothing is shown, although the earlier pop-up has
                        // already been closed.
                        if (responseObj.getRegisteredBefore() > 12.0) {
                            Intent i = new Intent(context,
                                    AlertDialogActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("name", name);
                            i.putExtra("status", callStatus);
                            i.putExtra("number", incomingNumber);
                            i.putExtra("lastVisit", lastVisit);
                            i.putExtra("totalVisit", totalVisit);
                            context.startActivity(i);
                        }
                    }
                }

                // The add-caller pop-up is shown only for status 0 and only when the server
                // answers "new", "notexist" or "failure"; the empty name routes
                // AlertDialogActivity to its question branch.
                if ((responseObj.getStatus().equalsIgnoreCase("new")
                        || responseObj.getStatus().equalsIgnoreCase("notexist")
                        || responseObj.getStatus().equalsIgnoreCase("failure"))
                        && callStatus == 0) {
                    try {
                        if (AlertDialogActivity.fa != null)
                            AlertDialogActivity.fa.finish();
                    } catch (Exception e) {
                        Log.e("Activity","Activity Finish  Exception = "+ e.toString());
                    }
                    Intent i = new Intent(context, AlertDialogActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("status", callStatus);
                    i.putExtra("name", "");
                    i.putExtra("lastVisit", "");
                    i.putExtra("number", incomingNumber);
                    i.putExtra("totalVisit", "");
                    context.startActivity(i);
                }
            } else {
                if (callStatus == 0) {
                    SQLQueries.getInstance(context);
                    SQLQueries.insertCallLog(incomingNumber, "", "no", "");
                }
            }
        }
    }
}
