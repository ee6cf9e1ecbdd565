package com.eltedex.bzn.login.dto;

/** A campaign waiting for a rating in the login reply: id, name and the date it was sent. */
public class CampaignRating {
	private int campaign_id;
	private String campaign_name;
	/**
	 * The date arrives as a string and is not parsed here.
	 */
	private String date_notified;

	public int getCampaign_id() {
		return campaign_id;
	}

	public String getCampaign_name() {
		return campaign_name;
	}

	public String getDate_notified() {
		return date_notified;
	}
}
