/*
 * Holds a business id and a Facebook link string through plain getters and setters, without
 * checks.
 */
package com.eltedex.bzn.welcome.dto;

public class RequestFBLink {

	public int getBusiness_id() {
		return business_id;
	}
	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}
	public String getFb_link() {
		return fb_link;
	}
	public void setFb_link(String fb_link) {
		this.fb_link = fb_link;
	}
	private int business_id;
	private String fb_link;
	
	
}
