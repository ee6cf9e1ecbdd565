/*
 * Part of the backend stand-in: the SMS gateway behind bookingSms, orderSms and sendRemarks. Each
 * request (the method in the query, the form fields the app posts) is kept in the "smsRequests"
 * list for tests to read. The gateway then texts the customer of the store order it names
 * (orders, StoreRestHandler) through the outbox: for smsBooking and smsBookingFood the message
 * field is the order's new status (2 confirmed, 5 completed, 7 cancelled), for sendRemarks it is
 * the business's remark. A request for an order the store does not have is kept but not sent.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonElement;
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
        JsonObject reply;
        synchronized (store) {
            store.array("smsRequests").add(sms);
            JsonObject order = order(fields.getOrDefault("order_id", ""));
            String text = order == null ? null : text(query.get("method"), fields, order);
            if (text == null || Json.str(order, "telephone").isEmpty()) {
                reply = Json.status("failure", "No customer to send the SMS to");
            } else {
                store.sendSms(Json.str(order, "telephone"), text);
                sms.addProperty("to", Json.str(order, "telephone"));
                sms.addProperty("text", text);
                reply = Json.status("success", "SMS sent");
            }
        }
        Http.json(exchange, 200, reply);
    }

    private JsonObject order(String id) {
        for (JsonElement e : store.array("orders")) {
            if (Json.str(e.getAsJsonObject(), "order_id").equals(id.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The customer's text, or null for a status the gateway has no text for. */
    private String text(String method, Map<String, String> fields, JsonObject order) {
        String business = Json.str(store.business(), "business_name");
        String what = (method.equals("smsBookingFood") || "food".equals(fields.get("type")) ? "order " : "appointment ")
                + Json.str(order, "order_id");
        String message = fields.getOrDefault("message", "").trim();
        if (method.equals("sendRemarks")) {
            return message.isEmpty() ? null : business + " about your " + what + ": " + message;
        }
        String text;
        switch (message) {
            case "2":
                text = "Your " + what + " at " + business + " is confirmed for " + Json.str(order, "datetime")
                        + ". Amount Rs " + Json.str(order, "total") + ".";
                break;
            case "5":
                text = "Your " + what + " at " + business + " is completed. Thank you!";
                break;
            case "7":
                text = "Your " + what + " at " + business + " has been cancelled.";
                break;
            default:
                return null;
        }
        if (fields.getOrDefault("extra1", "").equals("online")) {
            text += " Please pay online to complete it.";
        }
        if (!fields.getOrDefault("extra2", "").trim().isEmpty()) {
            text += " Coupon " + fields.get("extra2").trim() + " applied.";
        }
        return text;
    }
}
