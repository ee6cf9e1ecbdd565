/*
 * Part of the backend stand-in: the FB page, the web page, its settings, images, inquiries and coupons, and whitelist images.
 */
package com.eltedex.bzn.backend;

final class WebMethods {

    private final Store store;

    WebMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
    }
}
