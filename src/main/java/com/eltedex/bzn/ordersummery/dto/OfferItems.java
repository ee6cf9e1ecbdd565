/*
 * Holds a pair of integer product ids through plain getters and setters, and both stay 0 until
 * set.
 */
package com.eltedex.bzn.ordersummery.dto;

public class OfferItems {
	private int exclProductId;
	private int ocProductId;
	public int getExclProductId() {
		return exclProductId;
	}
	public void setExclProductId(int exclProductId) {
		this.exclProductId = exclProductId;
	}
	public int getOcProductId() {
		return ocProductId;
	}
	public void setOcProductId(int ocProductId) {
		this.ocProductId = ocProductId;
	}
	
	

}
