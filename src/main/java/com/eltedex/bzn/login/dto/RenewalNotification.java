/*
 * Pairs a renewal heading with a renewal description, both plain strings read and written through
 * getters and setters.
 */
package com.eltedex.bzn.login.dto;

public class RenewalNotification {
	/**
	 * Declared before the heading, though its accessors come after; order has no effect on
	 * behaviour here.
	 */
	private String renewalDesc;
	private String renewalHeading;

	public String getRenewalHeading() {
		return renewalHeading;
	}

	public void setRenewalHeading(String renewalHeading) {
		this.renewalHeading = renewalHeading;
	}

	public String getRenewalDesc() {
		return renewalDesc;
	}

	public void setRenewalDesc(String renewalDesc) {
		this.renewalDesc = renewalDesc;
	}

}
