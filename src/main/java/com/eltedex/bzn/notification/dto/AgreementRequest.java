package com.eltedex.bzn.notification.dto;

/** Request of checkAgreement/popup updates: the business id and, for the initial popup, a flag. */
public class AgreementRequest {
    private int businessId;
    /**
     * This stays 0 unless setFlag is called, so requests other than the initial popup carry 0.
     */
    private int flag;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
