/*
 * Pairs a text whitelist id with an int business id through plain accessors. Until set, the id
 * reads null and the business id reads 0.
 */
package com.eltedex.bzn.registration.dto;

public class WhitelistRequest {
    private String whitelist_id;
    private int business_id;

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public String getWhitelist_id() {
        return whitelist_id;
    }

    public void setWhitelist_id(String whitelist_id) {
        this.whitelist_id = whitelist_id;
    }
}
