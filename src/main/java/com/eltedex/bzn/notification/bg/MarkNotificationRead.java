/*
 * Sends a markNotificationRead call to the web service on a background thread that the constructor
 * starts, so creating an instance is all a caller does. run reads businessId and executiveId from
 * the shared preferences, each 0 when absent, and packs them into a GetProductsRequest. It turns
 * that request into a JSON string and passes it with the service settings to
 * UtilMethods.soapConnection, ignoring any return value.
 */
package com.eltedex.bzn.notification.bg;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.dto.GetProductsRequest;

public class MarkNotificationRead implements Runnable {
    Context context;
    Thread productsThread;

    public MarkNotificationRead(Context context)
    {
        this.context = context;
        productsThread = new Thread(this);
        productsThread.start();
    }

    @Override
    public void run() {
        SharedPreferences settings = context.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        GetProductsRequest businessRequest = new GetProductsRequest();
        businessRequest.setBusinessId(settings.getInt("businessId", 0));
        businessRequest.setExecutiveId(settings.getInt("executiveId", 0));
        UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "markNotificationRead", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(businessRequest));
    }
}
