/*
 * Sets the initial popup flag to 1 on the server through setInitialPopupFlag, on a thread the
 * constructor starts. The id that is sent depends on the role in the login response stored under
 * "is_pos".
 */
package com.eltedex.bzn.common.bg;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.notification.dto.AgreementRequest;
import com.google.gson.Gson;

public class SetInitialPopup implements Runnable{
    Thread productsThread;
    Context context;
    int businessId;
    String timeStamp;
    public SetInitialPopup(Context ctx,int buId)
    {
        context=ctx;
        businessId=buId;

        productsThread = new Thread(this);
        productsThread.start();
    }
    @Override
    public void run() {
        SharedPreferences prefs = context.getSharedPreferences("EltedexBuzPrefs", context.MODE_PRIVATE);
        String restoredText = prefs.getString("is_pos", null);

        com.eltedex.bzn.login.dto.LoginResponse loginResponse = new Gson().fromJson(restoredText, com.eltedex.bzn.login.dto.LoginResponse.class);
        AgreementRequest agreementRequest=new AgreementRequest();
        // Role 501 sends the business id passed to the constructor; any other role sends the
        // executive id from the stored login response instead.
        if (loginResponse.getExecutive_role()==501)
        {
            agreementRequest.setBusinessId(businessId);
        }
        else
            agreementRequest.setBusinessId(loginResponse.getExecutive_id());
        agreementRequest.setFlag(1);


        // The reply is not read, so a failed call leaves no trace here.
        UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "setInitialPopupFlag", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(agreementRequest));


    }
}
