/*
 * Synchronises the local product table with the server page by page, each page on its own thread.
 * run calls fetchData for the current page; when fetchData returns a page number, run starts a new
 * thread on this same object, so pageNumber, timeStamp and fetchFailed carry over between pages.
 * After the last page, the server timestamp captured from page 1 is saved as the product
 * timestamp. If any page failed, the stored timestamp is left unchanged.
 */
package com.eltedex.bzn.common.bg;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.dto.GetProductsRequest;
import com.eltedex.bzn.common.dto.ProductListResponse;
import com.google.gson.Gson;

public class GetProductsInBackground implements Runnable{
    Thread productsThread;
    Context context;
    int pageNumber=1;
    String timeStamp;
    boolean fetchFailed;
    public GetProductsInBackground(Context ctx)
    {
        context=ctx;
        productsThread = new Thread(this);
        productsThread.start();
    }
    @Override
    public void run() {
        // A non-zero return is the next page number, and another thread is started for it. Zero
        // ends the run and saves the timestamp captured from page 1, unless a page failed.
        if(fetchData(pageNumber)!=0)
        {
            productsThread = new Thread(this);
            productsThread.start();
        }
        else {

            if (!fetchFailed)
                UtilMethods.INSTANCE.setProductTimeStamp(context,timeStamp);
        }
    }
    /**
     * The parameter shadows the field: it selects the page to request, while the next page number
     * that is returned comes from incrementing the field.
     */
    public int fetchData(int pageNumber)
    {
        SQLQueries.getInstance(context);

        SharedPreferences prefs = context.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        com.eltedex.bzn.login.dto.LoginResponse loginResponse = new Gson().fromJson(prefs.getString("is_pos", null), com.eltedex.bzn.login.dto.LoginResponse.class);
        GetProductsRequest getProductsRequest = new GetProductsRequest();



        getProductsRequest.setBusinessId(prefs.getInt("businessId", 0));
        getProductsRequest.setExecutiveId(prefs.getInt("executiveId", 0));
        // With no stored timestamp, or a blank one, the fixed zero timestamp is sent instead.
        if (prefs.getString("product_timestamp", null) != null) {
            if (prefs.getString("product_timestamp", null).trim().length() > 0) {
                String ts = prefs.getString("product_timestamp", null).trim();
                if (loginResponse.getFirstProductAdded() != null) {
                    if (loginResponse.getFirstProductAdded().trim().length() > 0) {
                        // compareTo compares the strings character by character. For year-first
                        // timestamps of equal width, like the fixed zero one, a result below 0
                        // means the stored sync time is earlier than the first product added. In
                        // that case delteProducts is called and the zero timestamp is sent.
                        if (ts.compareTo(loginResponse.getFirstProductAdded()) < 0) {
                            SQLQueries.delteProducts();
                            ts = "0000-00-00 00:00:00";
                        }
                    }
                }
                getProductsRequest.setTimestamp(ts);
            } else
                getProductsRequest.setTimestamp("0000-00-00 00:00:00");
        } else
            getProductsRequest.setTimestamp("0000-00-00 00:00:00");


        getProductsRequest.setPageNumber(pageNumber);


        String data=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "getProducts", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(getProductsRequest));
        if (!data.equalsIgnoreCase("Please check network connection and try again."))
        {
            ProductListResponse productListResponse = new Gson().fromJson(data, ProductListResponse.class);
            if (productListResponse.getStatus().equalsIgnoreCase("success"))
            {
                // Only page 1's timestamp is kept, and only page 1's deleted-product list is
                // applied.
                if (pageNumber==1){
                    timeStamp=productListResponse.getTimestamp();
                }
                if (productListResponse.getProductsDeleted()!=null)
                {
                    if (productListResponse.getProductsDeleted().size()>0&&pageNumber==1)
                    {
                        SQLQueries.deleteProducts(productListResponse.getProductsDeleted());
                    }
                }
                if (productListResponse.getProductsAdded()!=null){
                    if (productListResponse.getProductsAdded().size()>0)
                    {
                        SQLQueries.insertProductList(productListResponse.getProductsAdded());
                        // A full page of 500 means another page may follow
                        if (productListResponse.getProductsAdded().size()%500==0)
                        {
                            this.pageNumber++;
                            return this.pageNumber;
                        }
                        else
                            return 0;

                    }
                    else {
                        return 0;
                    }
                }
                else {
                    return 0;
                }
            }
            else {
                // A failure status or the connection-failure message marks the whole run as
                // failed, so run skips saving the timestamp.
                fetchFailed = true;
                return 0;
            }
        }
        else {

            fetchFailed = true;
            return 0;

        }
    }

}
