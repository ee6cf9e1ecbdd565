/*
 * Sends order remarks through sslOpenSms to the sendRemarks address on a thread the constructor
 * starts. The arguments are the store id, the remarks text, the order id and the lower-cased type,
 * followed by two empty strings.
 */
package com.eltedex.bzn.common.bg;

import android.content.Context;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;

public class SendRemarksToCustomer implements Runnable {
     Thread productsThread;
    Context context;
    int businessId,orderId,storeId;
    String remarksStr,type;


    public SendRemarksToCustomer(Context ctx,int bid,int oid, int stOrePIn,String remStr,String tp)
    {
        context=ctx;
        businessId=bid;
        orderId=oid;
        remarksStr=remStr;
        storeId=stOrePIn;
        type=tp;
        productsThread = new Thread(this);
        productsThread.start();
    }

    @Override
    public void run() {
        // type must not be null, because toLowerCase is called on it.
        UtilMethods.INSTANCE.sslOpenSms(ApplicationConstant.INSTANCE.sendRemarks,Integer.toString(storeId),remarksStr,Integer.toString(orderId),type.toLowerCase(),"","");

    }
}
