/*
 * Sends the given business id in an AgreementRequest to the checkLatest method of the main web
 * service URL, on a thread the constructor starts. The reply is discarded, so the caller cannot
 * tell whether the call succeeded.
 */
package com.eltedex.bzn.common.bg;

import android.content.Context;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.notification.dto.AgreementRequest;

public class UpdatePopupShown implements Runnable {
    Thread productsThread;
    Context context;
    int businessId;
    int pageNumber=0;
    String timeStamp;
    public UpdatePopupShown(Context ctx,int buId)
    {
        context=ctx;
        businessId=buId;

        productsThread = new Thread(this);
        productsThread.start();
    }
    @Override
    public void run() {
        AgreementRequest agreementRequest=new AgreementRequest();
        agreementRequest.setBusinessId(businessId);

        UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkLatest", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(agreementRequest));

    }

}
