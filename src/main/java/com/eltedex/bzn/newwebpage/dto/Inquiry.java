/*
 * Serializable holder for one inquiry: an id, a date, the enquirer's name, phone number and email,
 * and the message text, each with a plain getter and setter. Lists of these travel through the
 * "list" intent extra into InquiryList, and InquiryListAdaptor writes the strings into each row.
 */
package com.eltedex.bzn.newwebpage.dto;

import java.io.Serializable;

public class Inquiry implements Serializable
{
	private int inquiryId;
	private String inquiryDate;
	private String inquiryPerson;
	/**
	 * Appended after "tel:" to build the dial URI when a row's call icon is tapped, so it must be
	 * a string the dialer can read as a number.
	 */
	private String inquiryPersonNumber;
	private String inquiryPersonEmail;
	private String inquiryText;

	

	public String getInquiryDate() {
		return inquiryDate;
	}

	public void setInquiryDate(String inquiryDate) {
		this.inquiryDate = inquiryDate;
	}

	public String getInquiryPersonEmail() {
		return inquiryPersonEmail;
	}

	public void setInquiryPersonEmail(String inquiryPersonEmail) {
		this.inquiryPersonEmail = inquiryPersonEmail;
	}

	public int getInquiryId() {
		return inquiryId;
	}

	public void setInquiryId(int inquiryId) {
		this.inquiryId = inquiryId;
	}

	public String getInquiryPerson() {
		return inquiryPerson;
	}

	public void setInquiryPerson(String inquiryPerson) {
		this.inquiryPerson = inquiryPerson;
	}

	public String getInquiryPersonNumber() {
		return inquiryPersonNumber;
	}

	public void setInquiryPersonNumber(String inquiryPersonNumber) {
		this.inquiryPersonNumber = inquiryPersonNumber;
	}

	public String getInquiryText() {
		return inquiryText;
	}

	public void setInquiryText(String inquiryText) {
		this.inquiryText = inquiryText;
	}

	
}
