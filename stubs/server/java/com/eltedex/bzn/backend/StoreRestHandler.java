/*
 * Part of the backend stand-in: the store's REST API under openCartUrl
 * (/opencart/index.php?route=rest/ROUTE&store_id=N...), with the store's products, categories,
 * orders, coupons and timings.
 */
package com.eltedex.bzn.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class StoreRestHandler implements HttpHandler {

    private final Store store;

    StoreRestHandler(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http.json(exchange, 404, Json.status("failure", "unknown route"));
    }
}
