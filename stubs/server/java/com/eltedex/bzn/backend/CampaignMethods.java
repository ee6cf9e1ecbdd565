/*
 * Part of the backend stand-in: campaigns (announcements), their samples, recipients and approval.
 */
package com.eltedex.bzn.backend;

final class CampaignMethods {

    private final Store store;

    CampaignMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
    }
}
