/*
 * Registers call-log numbers as customers on a background thread that starts as soon as the object
 * is built. For each call marked as not yet a customer, it builds a JSON registration request from
 * the number, the name and values stored in shared preferences, and sends it over SOAP. It parses
 * the reply with Gson. On a "success" status it deletes that number's entries from the local call
 * log. Failures in one call are caught, so the loop moves on to the next call.
 */
package com.eltedex.bzn.calllog.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltedex.bzn.calllog.dto.Calls;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.registration.dto.RegistrationRequest;
import com.eltedex.bzn.registration.dto.RegistrationResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

public class AddBulkCustomerProcess implements Runnable{
	/**
	 * Iterated on the background thread, so changing this list from the caller while run is active
	 * can make the iterator throw ConcurrentModificationException.
	 */
	ArrayList<Calls> callList;
	Context context;
	Thread imageThread;
	
	public AddBulkCustomerProcess(Context context, ArrayList<Calls> callList) {
		this.context = context;
		this.callList = callList;
		// Starting here means run begins before the constructor returns, so callers need no
		// separate start call.
		imageThread = new Thread(this);
		imageThread.start();
	}

	@Override
	public void run() {
		Iterator<Calls> iterator = callList.iterator();
		while (iterator.hasNext()) {
			final Calls calls = iterator.next();
			try {
				// Only calls whose isCustomer is "no", ignoring case, are sent. A null isCustomer
				// throws and is logged by the outer catch.
				if(!calls.getIsCustomer().equalsIgnoreCase("no")){
					continue;
				}
				String result = "";
				result = UtilMethods.INSTANCE.soapConnection(
						"http://tempuri.org/",
						"registerCustomer",
						"http://tempuri.org",
						ApplicationConstant.INSTANCE.webserviceURL, setValues(calls.getNumber(), calls.getName()));
				// soapConnection returns this fixed message when the network is unavailable, so
				// nothing is parsed or deleted in that case.
				if (!result
						.equalsIgnoreCase("Please check network connection and try again.")) {
					// Unparseable or failed responses are skipped silently
					try
					{
					Gson gson = new Gson();
					final RegistrationResponse registrationResponse = gson.fromJson(
							result, RegistrationResponse.class);
					// A null response or status throws here and the inner catch swallows it,
					// leaving the call in the log.
					if (registrationResponse.getStatus()
							.equalsIgnoreCase("success")) {
						SQLQueries sqLQueries = SQLQueries.getInstance(context);
						// Deletion happens only after a confirmed success, so numbers that failed
						// to register stay in the local log.
						sqLQueries.deleteCallLog(calls.getNumber());
					}
				}catch(Exception exp){}
				}
				}catch(Exception exception){
					// Logs the error and lets the loop continue with the next call.
					Log.e("Exception", "Exception = "+exception.toString());
					
				}
			}
			}
			
		/**
		 * Builds the register request JSON for one number. A null name is sent as an empty string.
		 */
		private String setValues(String number, String name) {
			RegistrationRequest request = new RegistrationRequest();
			request.setCallType("register");
			request.setRegistrationSource("CALL");
			request.setCustomer_mobile(number);
			request.setCustomer_email("");
			request.setSale_amount("");
			request.setCustomer_dob("0000-00-00 00:00:00");
			request.setCustomer_anniversary("0000-00-00 00:00:00");
			request.setCustomer_feedback("");
			if (name != null) {
				request.setCustomer_name(name);
			} else {
				request.setCustomer_name("");
			}
			request.setFlex_value1("");
			request.setFlex_value2("");
			request.setFlex_value3("");
			request.setFlex_value4("");
			request.setCoupon_selected("0");
			request.setLoyalty_selected("0");
			request.setGender("");
			request.setCustomer_type("CUSTOMER");
			request.setWhiteListId("");
			SharedPreferences preferences = context
					.getSharedPreferences(
							"EltedexBuzPrefs", Context.MODE_PRIVATE);
			// Role 511 is the business owner, who registers without an executive id
			if (preferences
					.getInt("roleId",
							0) == 511) {
				request.setBusiness_id(preferences
						.getInt("businessId", 0));
				request.setExecutive_id(0);
			} else {
				// For other roles, both ids come from preferences, and each defaults to 0 if it
				// was never stored.
				request.setBusiness_id(preferences
						.getInt("businessId", 0));
				request.setExecutive_id(preferences
						.getInt("executiveId", 0));
			}
			// Null when no password has been saved.
			request.setExecutive_password(preferences
					.getString(
							"password",
							null));
			return UtilMethods.INSTANCE.createJSONString(request);
		}
}
