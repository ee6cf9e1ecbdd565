/*
 * Part of the backend stand-in: the account, help, tutorials, training, setup wizard, cross-promotion and background sync methods.
 */
package com.eltedex.bzn.backend;

final class AccountMethods {

    private final Store store;

    AccountMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
    }
}
