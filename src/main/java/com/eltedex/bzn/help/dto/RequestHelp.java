/*
 * Mutable holder for a help request: the ints requestId and requestSubId, a business id, and
 * strings for the email, contact name and feedback message. It has only getters and setters, so
 * the ints start at zero and the strings at null until a caller fills them.
 */
package com.eltedex.bzn.help.dto;

public class RequestHelp {
	private int requestId;
	private int requestSubId;
	private String emailId;
	private int businessID;
	private String contactName;
	private String feedbackMessage;

	public int getRequestId() {
		return requestId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public int getRequestSubId() {
		return requestSubId;
	}

	public void setRequestSubId(int requestSubId) {
		this.requestSubId = requestSubId;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	/**
	 * The business id accessors are spelled getBusinessID and setBusinessID, unlike getBusinessId
	 * on the other request holders, so callers must use this spelling.
	 */
	public int getBusinessID() {
		return businessID;
	}

	public void setBusinessID(int businessID) {
		this.businessID = businessID;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getFeedbackMessage() {
		return feedbackMessage;
	}

	public void setFeedbackMessage(String feedbackMessage) {
		this.feedbackMessage = feedbackMessage;
	}

}
