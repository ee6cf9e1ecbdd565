/*
 * Sends a generateOTP request for one mobile number on its own background thread, which the
 * constructor starts right away, so creating the object is the whole call; the service's reply is
 * not read.
 */
package com.eltedex.bzn.otp.bg;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.otp.dto.OTPRequest;

public class ProcessGenerateOtp implements Runnable {
	Thread requestThread;
	String number;
	
	public ProcessGenerateOtp(String number) {
		this.number = number;
		requestThread = new Thread(this);
		requestThread.start();
	}

	@Override
	public void run() {
		OTPRequest request = new OTPRequest();
		request.setMobileNumber(number);
		
		UtilMethods.INSTANCE.soapConnection(
				"http://tempuri.org/",
				"generateOTP",
				"http://tempuri.org",
				ApplicationConstant.INSTANCE.webserviceURL,
				UtilMethods.INSTANCE.createJSONString(request));
	}

}
