/*
 * Holds a campaign report reply: status and message strings plus four nested sections for
 * campaigns, birthday, anniversary and reminders. Each field is reached through a getter and
 * setter that store and return the reference as it is, with no checks.
 */
package com.eltedex.bzn.reports.dto;

public class CampaignReportReponse {
	private String status;
	private String message;
	private Campaigns campaigns;
	private Birthdays birthday;
	private Anniversary anniversary;
	private Reminders reminders;

	/**
	 * Every getter returns null until its setter has been called.
	 */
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

	public Campaigns getCampaigns() {
		return campaigns;
	}

	public void setCampaigns(Campaigns campaigns) {
		this.campaigns = campaigns;
	}

	public Birthdays getBirthday() {
		return birthday;
	}

	public void setBirthday(Birthdays birthday) {
		this.birthday = birthday;
	}

	public Anniversary getAnniversary() {
		return anniversary;
	}

	public void setAnniversary(Anniversary anniversary) {
		this.anniversary = anniversary;
	}

	public Reminders getReminders() {
		return reminders;
	}

	public void setReminders(Reminders reminders) {
		this.reminders = reminders;
	}

}
