package com.eltedex.bzn.otp.dto;

/** Body of generateOTP/authenticateOTP: the mobile number and the OTP typed. */
public class OTPRequest {
	private String mobileNumber;
	/**
	 * This stays null unless setOtpCode is called. As text, it keeps leading zeros.
	 */
	private String otpCode;

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setOtpCode(String otpCode) {
		this.otpCode = otpCode;
	}
}
