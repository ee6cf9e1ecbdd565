/*
 * Part of the backend stand-in: restaurant tables and their KOT orders.
 */
package com.eltedex.bzn.backend;

final class KotMethods {

    private final Store store;

    KotMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
    }
}
