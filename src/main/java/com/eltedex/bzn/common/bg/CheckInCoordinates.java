/*
 * Uploads a latitude and longitude for the logged-in account on a background thread started by the
 * constructor. The run clears the coordinates flag, reads the login response JSON stored under
 * "is_pos" and sends setCordinatesBzn. On a success status it writes the new coordinates back into
 * the stored login response.
 */
package com.eltedex.bzn.common.bg;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.dto.ResponseForCoordinates;
import com.eltedex.bzn.dashboard.ui.dto.SetCoordinateRequest;
import com.google.gson.Gson;

public class CheckInCoordinates implements Runnable{
    Thread productsThread;

    Context context;
    double lat;
    double lang;
    public CheckInCoordinates(Context ctx,double latVal,double langVal){

        context=ctx;
        lat=latVal;
        lang=langVal;
        productsThread = new Thread(this);
        productsThread.start();
    }

    @Override
    public void run() {
        UtilMethods.INSTANCE.setCoordinatesFlag(context,false);
        SharedPreferences prefs = context.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        String restoredText = prefs.getString("is_pos", null);
        com.eltedex.bzn.login.dto.LoginResponse loginResponse = new Gson().fromJson(restoredText, com.eltedex.bzn.login.dto.LoginResponse.class);
        SetCoordinateRequest setCoordinateRequest=new SetCoordinateRequest();
        // An executive id of zero selects the business id; any other value is sent in the business
        // id field itself.
        if (loginResponse.getExecutive_id()==0)
        {
            setCoordinateRequest.setBusiness_id(loginResponse.getBusiness_id());
        }
        else
            setCoordinateRequest.setBusiness_id(loginResponse.getExecutive_id());
        setCoordinateRequest.setLogitude(lang);
        setCoordinateRequest.setLatitude(lat);



        String data=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "setCordinatesBzn", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(setCoordinateRequest));
        // On connection failure the network helper returns this fixed message instead of a
        // response, so only real replies reach the JSON parse.
        if (!data.equalsIgnoreCase("Please check network connection and try again."))
        {
            if (new Gson().fromJson(data, ResponseForCoordinates.class).getStatus().equalsIgnoreCase("success"))
            {
                // CheckinBG later reads these values from the stored login response as the
                // reference point for its distance check.
                loginResponse.setLatitude(lat);
                loginResponse.setLongitude(lang);
                UtilMethods.INSTANCE.setLoginPreference(context,new Gson().toJson(loginResponse));
            }

        }
    }
}
