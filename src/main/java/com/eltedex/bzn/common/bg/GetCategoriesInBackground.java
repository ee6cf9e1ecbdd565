/*
 * Refreshes the cached product category list on a background thread started by the constructor.
 * fetchData first clears the stored categories, then asks getProductCategories for the business
 * and executive ids from preferences. It stores the raw reply JSON only when the reply reports
 * success with a non-empty category list.
 */
package com.eltedex.bzn.common.bg;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.dto.GetProductsRequest;
import com.eltedex.bzn.common.dto.ProductCategoryResponse;
import com.google.gson.Gson;

public class GetCategoriesInBackground implements Runnable {
    Thread productsThread;
    Context context;
    int pageNumber=1;
    String timeStamp;
    public GetCategoriesInBackground(Context ctx)
    {
        context=ctx;
        productsThread = new Thread(this);
        productsThread.start();
    }
    @Override
    public void run() {
        fetchData();
    }
    public void fetchData()
    {
        SharedPreferences prefs = context.getSharedPreferences("EltedexBuzPrefs", context.MODE_PRIVATE);

        // Because the cache is cleared first, a network error, a failure status or an empty list
        // all leave it null rather than holding the previous list.
        UtilMethods.INSTANCE.setProductCategoryPref(context,null);

        GetProductsRequest getProductsRequest = new GetProductsRequest();
        // Missing ids default to 0 and are sent as 0.
        getProductsRequest.setBusinessId(prefs.getInt("businessId",0));
        getProductsRequest.setExecutiveId(prefs.getInt("executiveId",0));


        String data=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getProductCategories", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getProductsRequest));
        if (!data.equalsIgnoreCase("Please check network connection and try again."))
        {
            ProductCategoryResponse productCategoryResponse = new Gson().fromJson(data, ProductCategoryResponse.class);
            if (productCategoryResponse.getStatus().equalsIgnoreCase("success"))
            {
                if (productCategoryResponse.getCategories()!=null)
                {
                    if (productCategoryResponse.getCategories().size()>0)
                    {
                        // The whole response string is stored, not only the category list.
                        UtilMethods.INSTANCE.setProductCategoryPref(context,data);
                    }
                }
            }
        }
    }

}
