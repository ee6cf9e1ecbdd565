/*
 * Sends one associateBusiness call per non-zero entry of the given id array. It runs on a thread
 * that the constructor starts itself, so creating the object is enough to run it. Each call
 * carries the same business id and status string to the cross-promotion web service URL, and the
 * replies are discarded.
 */
package com.eltedex.bzn.common.bg;

import android.content.Context;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.corsspromotion.dto.RequestAssociateBusiness;

public class AssociateBusinessInBG implements Runnable{
    Thread productsThread;
    Context context;
    int businessId;
    String isAssociated;
    int[] assoBusinessId;

    public AssociateBusinessInBG(Context ctx,int bid,String isStatus,int[] asi)
    {
        context=ctx;
        businessId=bid;
        isAssociated=isStatus;
        assoBusinessId=asi;
        productsThread = new Thread(this);
        productsThread.start();
    }
    @Override
    public void run() {
        for (int i=0;i<assoBusinessId.length;i++)
        {
            // Zero entries are skipped, so an array of all zeros sends nothing; an empty array
            // also sends nothing.
            if (assoBusinessId[i]!=0)
            {
                RequestAssociateBusiness requestAssociateBusiness=new RequestAssociateBusiness();
                requestAssociateBusiness.setBusinessId(businessId);
                requestAssociateBusiness.setAssociateBusinessId(assoBusinessId[i]);
                requestAssociateBusiness.setAssociationStatus(isAssociated);
                UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "associateBusiness", "http://tempuri.org",ApplicationConstant.INSTANCE.webserviceCrossURL, UtilMethods.INSTANCE.createJSONString(requestAssociateBusiness));
            }
        }

    }
}
