/*
 * Write-only carrier for the getCustomerList body: callers fill every field through the setters
 * and hand the object to a JSON serialiser, so the class needs no getters.
 */
package com.eltedex.bzn.customerlist.dto;

/** Body of getCustomerList: business and executive ids, password, search keyword, page number and request type. */
public class CustomerListRequest {
	private int business_id;
	private int executive_id;
	private String executive_password;
	private String keyword;
	/**
	 * The page number travels as text; Dashboard sends "0" for the first page.
	 */
	private String pageNumber;
	private String requestType;

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public void setExecutive_id(int executive_id) {
		this.executive_id = executive_id;
	}

	public void setExecutive_password(String executive_password) {
		this.executive_password = executive_password;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
}
