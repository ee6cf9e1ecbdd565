package com.eltedex.bzn.newwebpage.dto;

import java.util.ArrayList;

/** Reply of getBusinessInquiry: status, message and the inquiries (passed on as a Serializable list). */
public class InquiryResponse {
	private String status;
	private String message;
	/**
	 * This is null unless filled in. Check it, and status, before passing the list on.
	 */
	private ArrayList<Inquiry> inquiry;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<Inquiry> getInquiry() {
		return inquiry;
	}
}
