/*
 * Pairs a business id with an interest flag string through plain getters and setters, with no
 * check on the flag's value.
 */
package com.eltedex.bzn.corsspromotion.dto;

public class SetCrossPromStatus {
	private int businessId;
	private String isInterested;//Y||N
	
	public int getBusienssId() {
		return businessId;
	}
	public void setBusienssId(int businessId) {
		this.businessId = businessId;
	}
	public String getIsInterested() {
		return isInterested;
	}
	public void setIsInterested(String isInterested) {
		this.isInterested = isInterested;
	}

}
