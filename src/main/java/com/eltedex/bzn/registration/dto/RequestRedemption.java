package com.eltedex.bzn.registration.dto;

/** Body of the redemption OTP request: business, customer mobile and email, resend flag and redemption kind. */
public class RequestRedemption {
	private int businessId;
	private String customerMobile;
	private String customerEmail;
	/**
	 * resendOtp is a text flag, not a boolean. The other fields match ConfirmOtp's: business,
	 * mobile, email and redemption kind.
	 */
	private String resendOtp;
	private String redeemptionOtp;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public void setResendOtp(String resendOtp) {
		this.resendOtp = resendOtp;
	}

	public void setRedeemptionOtp(String redeemptionOtp) {
		this.redeemptionOtp = redeemptionOtp;
	}
}
