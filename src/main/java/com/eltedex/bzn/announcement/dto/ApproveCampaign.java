package com.eltedex.bzn.announcement.dto;

/** Request of approveCampaing: the chosen text of one campaign, its SMS part count and the delete flag ("Y"/"N"). */
public class ApproveCampaign {
    private int businessId;
    private int campaignId;
    private String camapignText;
    /**
     * The SMS part count of the chosen text, worked out by the caller.
     */
    private int smsPart;
    /**
     * Text flag "Y" or "N", not a boolean.
     */
    private String deleteCampaign;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public void setCamapignText(String camapignText) {
        this.camapignText = camapignText;
    }

    public void setSmsPart(int smsPart) {
        this.smsPart = smsPart;
    }

    public void setDeleteCampaign(String deleteCampaign) {
        this.deleteCampaign = deleteCampaign;
    }

}
