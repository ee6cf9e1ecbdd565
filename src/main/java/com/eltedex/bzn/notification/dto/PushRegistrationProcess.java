/*
 * Sets up push handling. The constructor first registers a broadcast receiver that turns each
 * pushed message into a notification, then starts a thread that sends the stored registration ID
 * to the server. The receiver works independently of that thread, so messages are handled whether
 * or not registration succeeds.
 */
package com.eltedex.bzn.notification.dto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.notification.ui.NotificationOfferImage;

public class PushRegistrationProcess implements Runnable {
    int businessId;
    private Context context;
    Thread registrationThread;

    /**
     * Receives DISPLAY_MESSAGE_ACTION broadcasts; a broadcast without extras throws a
     * NullPointerException at getExtras().getString.
     */
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String newMessage = intent.getExtras().getString("message");
                    // The push message's JSON becomes the notification that opens the screen its
                    // type names.
                    new NotificationOfferImage(context, newMessage);
                }
            };

    public PushRegistrationProcess(Context context, int businessId)
    {
        this.context = context;
        this.businessId = businessId;
        // Push messages reach the app as DISPLAY_MESSAGE_ACTION broadcasts with the "message" extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registering on the application context keeps the receiver alive past the context
            // passed in; from Android 13 the not-exported flag stops other apps from delivering
            // this broadcast to it.
            context.getApplicationContext().registerReceiver(mHandleMessageReceiver,
                    new IntentFilter(ApplicationConstant.INSTANCE.DISPLAY_MESSAGE_ACTION),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(mHandleMessageReceiver,
                    new IntentFilter(ApplicationConstant.INSTANCE.DISPLAY_MESSAGE_ACTION));
        }
        registrationThread = new Thread(this);
        registrationThread.start();
    }

    @Override
    public void run() {
        SharedPreferences settings = context.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        try
        {
            // Registration is skipped when no ID is stored or it is only whitespace; the business
            // ID sent is read from preferences, 0 if unset.
            String regid = settings.getString("registrationID", null);
            Log.e("Regid", "KEY = " + regid);
            if (regid!= null && regid.trim().length()>0) {
                UtilMethods.INSTANCE.gcmServerRegistration(context, regid, settings.getInt("businessId", 0));
            }
        }
        catch(Exception e)
        {
            // Failures are only logged; nothing here retries the registration.
            Log.e("Push Service Exception", "Exception = "+e.toString());
        }
    }
}
