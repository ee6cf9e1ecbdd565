package com.eltedex.bzn;

import android.content.Context;
import android.util.Log;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;

/**
 * Asks the SMS service, on its own thread started by the constructor, to tell the customer the new
 * status of an order (2 approved/created, 5 completed, 7 cancelled). Food businesses go through
 * orderSms, every other category through bookingSms. The status code is sent as the message, the
 * lower-cased category as the type, and the two trailing values (payment "online"/"other" and the
 * coupon code, or empty) as extra1 and extra2.
 */
public class OrderStatusSMS implements Runnable {
    Thread smsThread;
    Context context;
    int status, orderId, storeId;
    String category, extra1, extra2;

    public OrderStatusSMS(Context ctx, int st, int oid, String cat, String ex1, String ex2)
    {
        context = ctx;
        status = st;
        orderId = oid;
        category = cat;
        extra1 = ex1;
        extra2 = ex2;
        // 0 when no store id has been saved.
        storeId = ctx.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE).getInt("storeId", 0);
        smsThread = new Thread(this);
        // All fields are set before start(), which makes them visible to run.
        smsThread.start();
    }

    @Override
    public void run() {
        // The callers test Food either with contains or with equalsIgnoreCase; both land here.
        String url;
        // A null category goes to bookingSms with an empty type.
        if (category != null && category.toLowerCase().contains("food"))
            url = ApplicationConstant.INSTANCE.orderSms;
        else
            url = ApplicationConstant.INSTANCE.bookingSms;
        String response = UtilMethods.INSTANCE.sslOpenSms(url, Integer.toString(storeId), Integer.toString(status),
                Integer.toString(orderId), category == null ? "" : category.toLowerCase(), extra1, extra2);
        // The reply is only logged; a failed send is not retried.
        Log.e("OrderStatusSMS", "status " + status + " order " + orderId + " -> " + response);
    }
}
