/*
 * Toggles the user between check-in and check-out on a background thread that the constructor
 * starts. The run reads the stored login response and measures the distance from its saved
 * latitude and longitude to the given point. Only when that distance is below 70 does it send
 * userCheckIn, with the ids and role from preferences. Each outcome is written with
 * setCheckinError as one of "distance", "server", "success" or "failure", which other code can
 * read after the thread ends.
 */
package com.eltedex.bzn.common.bg;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.splash.dto.CheckInRequest;
import com.eltedex.bzn.splash.dto.CheckInResponse;
import com.google.gson.Gson;

public class CheckinBG implements Runnable{
    Thread productsThread;
    Context context;
    double lat,lang;

    public CheckinBG(Context ctx, double latVal,double langVal)
    {
        context=ctx;
        lat=latVal;
        lang=langVal;
        productsThread = new Thread(this);
        productsThread.start();
    }

    @Override
    public void run() {
            SharedPreferences prefs = context.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
            String restoredText = prefs.getString("is_pos", null);
            com.eltedex.bzn.login.dto.LoginResponse loginResponse = new Gson().fromJson(restoredText, com.eltedex.bzn.login.dto.LoginResponse.class);
            // distFrom takes the stored position first and the current one second; the unit of the
            // 70 limit is whatever distFrom returns.
            double dist=UtilMethods.INSTANCE.distFrom(loginResponse.getLatitude(),loginResponse.getLongitude(),lat,lang);
            if (dist<70)
            {
                CheckInRequest checkInRequest=new CheckInRequest();
                checkInRequest.setBusinessId(prefs.getInt("businessId",0));
                checkInRequest.setExecutiveId(prefs.getInt("executiveId",0));
                checkInRequest.setExecutiveRole(prefs.getInt("roleId",0));
                checkInRequest.setLang(lang);
                checkInRequest.setLat(lat);
                // The flag is flipped before the request is sent. It is restored when the
                // result is "server" or "failure".
                boolean checkedIn=prefs.getBoolean("checkin_flag",false);
                // A stored true means the user is checked in, so this request is a checkout; false
                // or absent sends a checkin.
                if (checkedIn)
                {
                    checkInRequest.setType("checkout");
                    UtilMethods.INSTANCE.setCheckinFlag(context,false);
                }
                else {
                    checkInRequest.setType("checkin");
                    UtilMethods.INSTANCE.setCheckinFlag(context,true);
                }
                String data=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "userCheckIn", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(checkInRequest));
                // The connection-failure message counts as "server". The flag goes back to the
                // value read before the request, so the next attempt sends the same type again.
                if (data.equalsIgnoreCase("Please check network connection and try again."))
                {
                    UtilMethods.INSTANCE.setCheckinFlag(context,checkedIn);
                    UtilMethods.INSTANCE.setCheckinError(context,"server");
                }
                else {
                    // Only a success status keeps the flipped flag.
                    if (new Gson().fromJson(data, CheckInResponse.class).getStatus().equalsIgnoreCase("success"))
                    {
                        UtilMethods.INSTANCE.setCheckinError(context,"success");
                    }
                    else {
                        UtilMethods.INSTANCE.setCheckinFlag(context,checkedIn);
                        UtilMethods.INSTANCE.setCheckinError(context,"failure");
                    }

                }
            }
            else
            {
                UtilMethods.INSTANCE.setCheckinError(context,"distance");
            }

        }
}
