/*
 * Holds a business id and an e-page link string through plain getters and setters, without any
 * checks.
 */
package com.eltedex.bzn.welcome.dto;

public class RequestEpageLink {

	public int getBusiness_id() {
		return business_id;
	}
	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}
	public String getEpage_link() {
		return epage_link;
	}
	public void setEpage_link(String epage_link) {
		this.epage_link = epage_link;
	}
	private int business_id;
	private String epage_link;
}
