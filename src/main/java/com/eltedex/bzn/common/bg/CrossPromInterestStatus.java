/*
 * Sends the business's cross-promotion interest status to the cross-promotion web service URL
 * through setCrossPromIntStatus, on a thread the constructor starts. The business id and status
 * string are copied into a SetCrossPromStatus request. The reply is discarded, so callers get no
 * sign of success or failure.
 */
package com.eltedex.bzn.common.bg;

import android.content.Context;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.corsspromotion.dto.SetCrossPromStatus;

public class CrossPromInterestStatus implements Runnable{
    Thread productsThread;
    Context context;
    int businessId;
    String isAssociated;

    public CrossPromInterestStatus(Context ctx,int bid,String isStatus)
    {
        context=ctx;
        businessId=bid;
        isAssociated=isStatus;
        productsThread = new Thread(this);
        productsThread.start();
    }
    @Override
    public void run() {
         SetCrossPromStatus setCrossPromStatus=new SetCrossPromStatus();
        setCrossPromStatus.setBusienssId(businessId);
        setCrossPromStatus.setIsInterested(isAssociated);
        UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "setCrossPromIntStatus", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceCrossURL, UtilMethods.INSTANCE.createJSONString(setCrossPromStatus));

    }
}
