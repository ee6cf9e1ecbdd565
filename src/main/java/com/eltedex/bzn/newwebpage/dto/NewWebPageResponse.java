/*
 * Serializable holder for a status and message, a total visit count, a vanity URL, a business name
 * and logo, and an offer count. Each field has a plain getter and setter with no checks, so the
 * object holds whatever its filler supplies.
 */
package com.eltedex.bzn.newwebpage.dto;

import java.io.Serializable;

public class NewWebPageResponse implements Serializable
{


	private int totalVisitCount;
	private String status;
	private String message;
	private String vanityUrl;
	private String business;
	/**
	 * The underscored names business_logo and total_offer are the exact keys that a reflective
	 * JSON mapper such as Gson binds by default, so renaming these fields changes what gets read.
	 */
	private String business_logo;
	private int total_offer;

	
	public int getTotalVisitCount() {
		return totalVisitCount;
	}
	public void setTotalVisitCount(int totalVisitCount) {
		this.totalVisitCount = totalVisitCount;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getVanityUrl() {
		return vanityUrl;
	}
	public void setVanityUrl(String vanityUrl) {
		this.vanityUrl = vanityUrl;
	}
	public String getBusiness() {
		return business;
	}
	public void setBusiness(String business) {
		this.business = business;
	}
	public String getBusiness_logo() {
		return business_logo;
	}
	public void setBusiness_logo(String business_logo) {
		this.business_logo = business_logo;
	}
	public int getTotal_offer() {
		return total_offer;
	}
	public void setTotal_offer(int total_offer) {
		this.total_offer = total_offer;
	}
	
}
