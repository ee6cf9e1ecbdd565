/*
 * Fetches the tax class list from the store_admin/getTaxClass REST path on a background thread
 * started by the constructor, and caches the reply JSON with setTaxPreference. If the first
 * attempt returns the connection-failure message or a blank reply, exactly one second attempt is
 * made.
 */
package com.eltedex.bzn.common.bg;

import android.content.Context;
import android.util.Log;

import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.food.dto.TaxResponse;
import com.google.gson.Gson;

public class GetTaxDetails implements Runnable{
    Thread productsThread;
    Context context;
    public GetTaxDetails(Context ctx)
    {
        context=ctx;
        productsThread = new Thread(this);
        productsThread.start();
    }
    @Override
    public void run() {
        String data;
        data=UtilMethods.INSTANCE.sslOpenRest(context,"store_admin/getTaxClass","");
        if (!data.equalsIgnoreCase("Please check network connection and try again.")&&data.trim().length()>0)
        {
            try{
                TaxResponse taxResponse=new Gson().fromJson(data, TaxResponse.class);
                // On the first attempt, a reply that parses but is not a success clears the cached
                // value; on the second attempt, such a reply leaves the cache as it was.
                if (taxResponse.isSuccess())
                {
                    UtilMethods.INSTANCE.setTaxPreference(context,data);
                }
                else
                    UtilMethods.INSTANCE.setTaxPreference(context,null);
            }
            catch (Exception e)
            {
                // Parse errors are only logged, so the cache keeps its previous value.
                Log.e("Exception","Exception = "+e.toString());
            }
        }
        else
        {
            data=UtilMethods.INSTANCE.sslOpenRest(context,"store_admin/getTaxClass","");
            if (!data.equalsIgnoreCase("Please check network connection and try again.")&&data.trim().length()>0)
            {
                try{
                TaxResponse taxResponse=new Gson().fromJson(data,TaxResponse.class);
                if (taxResponse.isSuccess())
                {
                    UtilMethods.INSTANCE.setTaxPreference(context,data);
                }
                }
                catch (Exception e)
                {
                    Log.e("Exception","Exception = "+e.toString());
                }
            }

        }

    }
}
