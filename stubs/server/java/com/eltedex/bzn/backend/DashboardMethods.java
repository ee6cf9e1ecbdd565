/*
 * Part of the backend stand-in: the dashboard's startup prompts: club popup, survey.
 */
package com.eltedex.bzn.backend;

final class DashboardMethods {

    private final Store store;

    DashboardMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
    }
}
