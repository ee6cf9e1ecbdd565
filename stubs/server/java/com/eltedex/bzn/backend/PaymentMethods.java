/*
 * Part of the backend stand-in: the payments the business received for its packages, memberships
 * and offers (backend/payments.json). A payment taken at the store is "cash" whatever the
 * instrument; one paid through the app's payment gateway is "online", and is paid out to the
 * business later (payout_amount, payout_date). getPayments adds them up per kind; getPaymentDetails
 * lists one kind. Selling a package or membership at the store records its payment here.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PaymentMethods {

    private final Store store;

    PaymentMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("getPayments", this::getPayments);
        soap.register("getPaymentDetails", this::getPaymentDetails);
    }

    /** Totals per kind, labelled as the payments screen maps them to the kinds it asks for. */
    private Object getPayments(JsonObject request) {
        synchronized (store) {
            if (!InvoiceMethods.ownBusiness(store, Json.num(request, "businessId"))) {
                return Json.status("failure", "No payment history available");
            }
            double cash = 0;
            double online = 0;
            double payout = 0;
            for (JsonElement e : store.array("payments")) {
                JsonObject p = e.getAsJsonObject();
                if (Json.str(p, "mode").equalsIgnoreCase("cash")) {
                    cash += InvoiceMethods.num(p, "payment");
                } else {
                    online += InvoiceMethods.num(p, "payment");
                }
                if (!Json.str(p, "payout_date").isEmpty()) {
                    payout += InvoiceMethods.num(p, "payout_amount");
                }
            }
            JsonArray payments = new JsonArray();
            payments.add(total("Cash Payments", cash));
            payments.add(total("Online Payments", online));
            payments.add(total("Payouts", payout));
            JsonObject reply = Json.status("success", "Payments");
            reply.add("payments", payments);
            return reply;
        }
    }

    private static JsonObject total(String type, double amount) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("amount", InvoiceMethods.amount(amount));
        return o;
    }

    /** The payments of one kind (cash, all = online, payout), newest first. */
    private Object getPaymentDetails(JsonObject request) {
        synchronized (store) {
            String type = Json.str(request, "type");
            if (!InvoiceMethods.ownBusiness(store, Json.num(request, "businessId"))) {
                return Json.status("failure", "No payment history available");
            }
            if (!type.equals("cash") && !type.equals("all") && !type.equals("payout")) {
                return Json.status("failure", "Unknown payment type " + type);
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.array("payments")) {
                JsonObject p = e.getAsJsonObject();
                boolean cash = Json.str(p, "mode").equalsIgnoreCase("cash");
                if (type.equals("cash") ? cash : type.equals("all") ? !cash : !Json.str(p, "payout_date").isEmpty()) {
                    found.add(p);
                }
            }
            found.sort((a, b) -> Json.str(b, "date").compareTo(Json.str(a, "date")));
            JsonArray packages = new JsonArray();
            for (JsonObject p : found) {
                JsonObject customer = InvoiceMethods.customer(store, Json.num(p, "customer_id"));
                JsonObject row = new JsonObject();
                row.addProperty("id", Json.num(p, "id"));
                row.addProperty("mem_id", Json.num(p, "mem_id"));
                row.addProperty("customer_id", Json.num(p, "customer_id"));
                row.addProperty("type", Json.str(p, "type"));
                row.addProperty("oname", Json.str(p, "oname"));
                row.addProperty("payment", Json.str(p, "payment"));
                row.addProperty("cname", InvoiceMethods.customerName(customer));
                row.addProperty("mobile", customer == null ? "" : Json.str(customer, "customer_mobile"));
                row.addProperty("date", Json.str(p, "date"));
                row.addProperty("payout_amount", Json.str(p, "payout_amount"));
                row.addProperty("payout_date", Json.str(p, "payout_date"));
                packages.add(row);
            }
            JsonObject reply = Json.status("success", packages.size() + " payments");
            reply.add("packages", packages);
            return reply;
        }
    }

    /** Records a payment taken at the store for a package or membership sold to a member. */
    static JsonObject recordCash(Store store, int memberId, int customerId, String type, String name, double amount,
            String remarks) {
        JsonObject p = new JsonObject();
        p.addProperty("id", store.nextId("payments", "id"));
        p.addProperty("mem_id", memberId);
        p.addProperty("customer_id", customerId);
        p.addProperty("type", type);
        p.addProperty("oname", name);
        p.addProperty("payment", InvoiceMethods.amount(amount));
        p.addProperty("mode", "cash");
        p.addProperty("date", InvoiceMethods.now());
        p.addProperty("payout_amount", "");
        p.addProperty("payout_date", "");
        if (remarks != null && !remarks.isEmpty()) {
            p.addProperty("remarks", remarks);
        }
        store.array("payments").add(p);
        return p;
    }
}
