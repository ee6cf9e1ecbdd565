/*
 * Part of the backend stand-in: invoices, unpaid invoices, payments and membership packages.
 */
package com.eltedex.bzn.backend;

final class InvoiceMethods {

    private final Store store;

    InvoiceMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
    }
}
