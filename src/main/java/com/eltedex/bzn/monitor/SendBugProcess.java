/*
 * Posts one serialized error report to the web service on a thread that the constructor starts, so
 * creating the object is enough to send. The server's reply is only logged.
 */
package com.eltedex.bzn.monitor;

import android.content.Context;
import android.util.Log;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;

public class SendBugProcess implements Runnable{
    Context context;
    public Thread registrationThread;

    String postData;
    public SendBugProcess(Context context, String postData){
     this.context=context;
        this.postData=postData;
        registrationThread = new Thread(this);
        registrationThread.start();
    }
    @Override
    public void run() {
        // Calls the SOAP method "businessErrorReport" with an empty first argument and the JSON
        // payload as the body. This blocks only this worker thread.
        String result  = UtilMethods.INSTANCE.soapConnection(
                                "",
                                "businessErrorReport",
                                "http://tempuri.org",
                ApplicationConstant.INSTANCE.webserviceURL,
                                this.postData);
        Log.e("Response", "Response = " + result);
    }
}
