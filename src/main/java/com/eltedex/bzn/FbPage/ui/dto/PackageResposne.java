/*
 * Serializable bean of package data: status and message strings, three more strings, four int
 * counters and two CurrentMonth objects. It holds values only, and no method parses the date
 * strings or checks the counters against each other. Both CurrentMonth fields share one type and
 * so carry the same four counters.
 */
package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;

public class PackageResposne implements Serializable{
    private String status;
    private String message;
    private String pkg_duration;
    /**
     * Both dates are kept as plain strings; parsing, ordering or validity checks are left to the
     * reader of this bean.
     */
    private String startDate;
    private String validDate;
    /**
     * An int, so an unset value reads as 0 and cannot be told apart from a real zero.
     */
    private int total_number_post_permonth;
    /**
     * These three counters have the same names as those in CurrentMonth but are stored separately
     * at this level; setting one here does not change the values inside currentMonth or allTime.
     */
    private int promotionPost_count;
    private int viralPost_count;
    private int festivalPost_count;
    private CurrentMonth currentMonth;
    /**
     * A second, independent CurrentMonth instance; nothing here sums the monthly values into it,
     * so it holds only what was set on it.
     */
    private CurrentMonth allTime;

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

    public String getPkg_duration() {
        return pkg_duration;
    }

    public void setPkg_duration(String pkg_duration) {
        this.pkg_duration = pkg_duration;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public int getTotal_number_post_permonth() {
        return total_number_post_permonth;
    }

    public void setTotal_number_post_permonth(int total_number_post_permonth) {
        this.total_number_post_permonth = total_number_post_permonth;
    }

    public int getPromotionPost_count() {
        return promotionPost_count;
    }

    public void setPromotionPost_count(int promotionPost_count) {
        this.promotionPost_count = promotionPost_count;
    }

    public int getViralPost_count() {
        return viralPost_count;
    }

    public void setViralPost_count(int viralPost_count) {
        this.viralPost_count = viralPost_count;
    }

    public int getFestivalPost_count() {
        return festivalPost_count;
    }

    public void setFestivalPost_count(int festivalPost_count) {
        this.festivalPost_count = festivalPost_count;
    }

    public CurrentMonth getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(CurrentMonth currentMonth) {
        this.currentMonth = currentMonth;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this response.
     */
    public CurrentMonth getAllTime() {
        return allTime;
    }

    public void setAllTime(CurrentMonth allTime) {
        this.allTime = allTime;
    }
}
