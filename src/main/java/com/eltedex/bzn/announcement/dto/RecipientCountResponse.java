package com.eltedex.bzn.announcement.dto;

/** Reply of getRecipientCount: status, message and the recipient, whitelisting-due and SMS-sent counts. */
public class RecipientCountResponse {
	private String status;
	private String message;
	private int totalRecipientCount;
	private int whitelistingDuesCount;
	private int smsSentCount;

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

	public int getTotalRecipientCount() {
		return totalRecipientCount;
	}

	public void setTotalRecipientCount(int totalRecipientCount) {
		this.totalRecipientCount = totalRecipientCount;
	}

	public int getWhitelistingDuesCount() {
		return whitelistingDuesCount;
	}

	public void setWhitelistingDuesCount(int whitelistingDuesCount) {
		this.whitelistingDuesCount = whitelistingDuesCount;
	}

	public int getSmsSentCount() {
		return smsSentCount;
	}

	public void setSmsSentCount(int smsSentCount) {
		this.smsSentCount = smsSentCount;
	}

}
