/*
 * Part of the backend stand-in: customer requests, their log and ratings.
 */
package com.eltedex.bzn.backend;

final class RequestMethods {

    private final Store store;

    RequestMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
    }
}
