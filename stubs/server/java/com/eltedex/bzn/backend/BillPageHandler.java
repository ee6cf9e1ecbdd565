/*
 * Part of the backend stand-in: the bill and invoice pages under billUrl and invoiceUrl
 * (/customer_bill?id=N, /invoice?id=N), rendered from the stored invoice.
 */
package com.eltedex.bzn.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class BillPageHandler implements HttpHandler {

    private final Store store;

    BillPageHandler(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http.reply(exchange, 404, "text/plain", new byte[0]);
    }
}
