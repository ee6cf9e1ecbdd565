/*
 * Carries one refer-friends request: business, executive and customer ids plus the list of
 * referred friends. It has only fields with plain accessors, and each unset id reads as 0.
 */
package com.eltedex.bzn.registration.dto;

import java.util.ArrayList;

public class ReferFriendsRequest {
    private int businessId;
    private int executiveId;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getExecutiveId() {
        return executiveId;
    }

    public void setExecutiveId(int executiveId) {
        this.executiveId = executiveId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public ArrayList<ReferFriends> getReferredFriends() {
        return referredFriends;
    }

    public void setReferredFriends(ArrayList<ReferFriends> referredFriends) {
        this.referredFriends = referredFriends;
    }

    private int customerId;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show through the
     * getter. The list is null until set.
     */
    private ArrayList<ReferFriends> referredFriends;
}
