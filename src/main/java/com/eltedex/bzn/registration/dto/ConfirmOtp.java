package com.eltedex.bzn.registration.dto;

/** Body of the redemption OTP check: business, customer mobile and email, the redemption kind and the OTP typed. */
public class ConfirmOtp {
	/**
	 * Only setters exist, so this body is filled in and sent but never read back here.
	 * redeemptionOtp holds the redemption kind and otp holds the code that was typed.
	 */
	private int businessId;
	private String customerMobile;
	private String customerEmail;
	private String redeemptionOtp;
	private String otp;

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public void setRedeemptionOtp(String redeemptionOtp) {
		this.redeemptionOtp = redeemptionOtp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}
}
