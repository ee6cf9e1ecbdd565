/*
 * Serializable bean that FbPageDetailResponse holds as current_fbpagelikes: one string plus a list
 * of Month_LikesReport entries.
 */
package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class FbPageLikes implements Serializable{
    /**
     * Held as a String, so numeric use needs parsing by the caller.
     */
    private String fb_page_likes;
    private ArrayList<Month_LikesReport> months_likes_report;

    public String getFb_page_likes() {
        return fb_page_likes;
    }

    public void setFb_page_likes(String fb_page_likes) {
        this.fb_page_likes = fb_page_likes;
    }

    public ArrayList<Month_LikesReport> getMonths_likes_report() {
        return months_likes_report;
    }

    public void setMonths_likes_report(ArrayList<Month_LikesReport> months_likes_report) {
        this.months_likes_report = months_likes_report;
    }
}
