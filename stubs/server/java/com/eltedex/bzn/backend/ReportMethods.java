/*
 * Part of the backend stand-in: reports, each computed from the stored customers, invoices, campaigns and visits.
 */
package com.eltedex.bzn.backend;

final class ReportMethods {

    private final Store store;

    ReportMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
    }
}
