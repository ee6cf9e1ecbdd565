package com.eltedex.bzn.announcement.dto;

/** Request of approveCampaing: the chosen text of one campaign, its SMS part count and the delete flag ("Y"/"N"). */
public class ApproveCampaign {
	private int businessId;
	private int campaignId;
	private String camapignText;
	private int smsPart;
	private String deleteCampaign;

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

	public String getCamapignText() {
		return camapignText;
	}

	public void setCamapignText(String camapignText) {
		this.camapignText = camapignText;
	}

	public int getSmsPart() {
		return smsPart;
	}

	public void setSmsPart(int smsPart) {
		this.smsPart = smsPart;
	}

	public String getDeleteCampaign() {
		return deleteCampaign;
	}

	public void setDeleteCampaign(String deleteCampaign) {
		this.deleteCampaign = deleteCampaign;
	}

}
