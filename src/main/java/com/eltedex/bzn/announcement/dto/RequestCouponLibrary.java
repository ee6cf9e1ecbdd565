/*
 * Carries the getCouponLibrary request. It has only setters, so its values reach the server only
 * when the fields are serialised, with the field names as the JSON keys.
 */
package com.eltedex.bzn.announcement.dto;

/** Request carrying business and executive ids, with the coupon type and language for getCouponLibrary. */
public class RequestCouponLibrary {
    /**
     * Unset int fields stay 0 and unset strings stay null until serialised.
     */
    private int businessId;
    private int executiveId;
    private String couponType;
    private String languageCode;
    private String languageName;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

}
