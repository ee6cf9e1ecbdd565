package com.eltedex.bzn.newwebpage.dto;

import java.util.ArrayList;

/** Reply of getBusinessInquiry: status, message and the inquiries (passed on as a Serializable list). */
public class InquiryResponse {
	private String status;
	private String message;
	private ArrayList<Inquiry> inquiry;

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

	public ArrayList<Inquiry> getInquiry() {
		return inquiry;
	}

	public void setInquiry(ArrayList<Inquiry> inquiry) {
		this.inquiry = inquiry;
	}
}
