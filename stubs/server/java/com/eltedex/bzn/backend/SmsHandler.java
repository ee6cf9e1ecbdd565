/*
 * Part of the backend stand-in: the SMS gateway behind bookingSms, orderSms and sendRemarks. Each
 * request (the method in the query, the form fields the app posts) is kept in the "smsRequests"
 * list for tests to read, and answered as sent.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class SmsHandler implements HttpHandler {

    private final Store store;

    SmsHandler(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.form(exchange.getRequestURI().getRawQuery());
        Map<String, String> fields = Http.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!"POST".equals(exchange.getRequestMethod()) || !query.containsKey("method")) {
            Http.json(exchange, 400, Json.status("failure", "not an SMS request"));
            return;
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("method", query.get("method"));
        fields.forEach(sms::addProperty);
        synchronized (store) {
            store.array("smsRequests").add(sms);
        }
        Http.json(exchange, 200, Json.status("success", "SMS sent"));
    }
}
