package com.eltedex.bzn.membership.ui;

/** Reply of a membership customer lookup: status, message, the customer and the wallet balance. */
public class MemCustDetailResponse {
	private String status;
	private String message;
	private String name;
	private String email;
	private String mobile;
	/**
	 * Wallet balance as a string, so parse it before adding or comparing.
	 */
	private String customerWallet;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCustomerWallet() {
		return customerWallet;
	}

}
