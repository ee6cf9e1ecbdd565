/*
 * Bundles one campaign's id, title, image, send time, language, two int counts and a list of text
 * entries as JavaBean properties with plain getters and setters and no logic.
 */
package com.eltedex.bzn.announcement.dto;

import java.util.ArrayList;

public class ApprovalCampaigns {
    private int campaignId;
    /**
     * The getter hands back the same ArrayList the setter stored, not a copy, so changes a caller
     * makes to it show up in this object; it is null until set.
     */
    private ArrayList<SampleText> camapignText;
    private String campaignImage;
    private String campaignTitle;
    /**
     * reaching and whitelist are ints defaulting to 0 and are not tied to the size of
     * camapignText.
     */
    private int reaching;
    private int whitelist;
    private String sendOn;
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSendOn() {
        return sendOn;
    }

    public void setSendOn(String sendOn) {
        this.sendOn = sendOn;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public ArrayList<SampleText> getCamapignText() {
        return camapignText;
    }

    public void setCamapignText(ArrayList<SampleText> camapignText) {
        this.camapignText = camapignText;
    }

    public String getCampaignImage() {
        return campaignImage;
    }

    public void setCampaignImage(String campaignImage) {
        this.campaignImage = campaignImage;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public void setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
    }

    public int getReaching() {
        return reaching;
    }

    public void setReaching(int reaching) {
        this.reaching = reaching;
    }

    public int getWhitelist() {
        return whitelist;
    }

    public void setWhitelist(int whitelist) {
        this.whitelist = whitelist;
    }
}
