/*
 * Reports one location sample for a business and executive through setHourlyLocation, on a thread
 * the constructor starts. The ids and coordinates are copied into a SethourlyCoordinate request as
 * given, and the reply is discarded. The class does no scheduling of its own; the timing depends
 * on when callers create these objects.
 */
package com.eltedex.bzn.common.bg;

import android.content.Context;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.registration.dto.SethourlyCoordinate;

public class SetHourlyLocationInBG implements Runnable{
    Thread productsThread;
    Context context;
    int businessId,executiveId;
    double lat,lng;

    public SetHourlyLocationInBG(Context ctx,int bId,int exId,double la,double lo)
    {
        context=ctx;
        businessId=bId;
        executiveId=exId;
        lat=la;
        lng=lo;
        productsThread = new Thread(this);
        productsThread.start();
    }

    @Override
    public void run() {
        SethourlyCoordinate sethourlyCoordinate=new SethourlyCoordinate();
        sethourlyCoordinate.setBusinessId(businessId);
        sethourlyCoordinate.setExecutiveId(executiveId);
        sethourlyCoordinate.setLat(lat);
        sethourlyCoordinate.setLng(lng);
        UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "setHourlyLocation", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(sethourlyCoordinate));
    }
}
