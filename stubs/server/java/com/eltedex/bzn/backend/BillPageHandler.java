/*
 * Part of the backend stand-in: the bill and receipt pages the app shows and prints. Under
 * billUrl, /customer_bill?id=N is the stored bill N (backend/invoices.json) as a plain HTML page:
 * the business, the customer, the lines, the amounts and taxes, and how it was paid. Under
 * invoiceUrl, /invoice?id=N&cid=C&ptype=cash|online&type=T is the receipt of a package, membership
 * or offer payment (backend/payments.json): for cash N is the member id, for online the payment id;
 * /invoice?id=N without ptype is bill N again. An unknown id is a 404 page.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

final class BillPageHandler implements HttpHandler {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("d MMM yyyy HH:mm", Locale.ENGLISH);

    private final Store store;

    BillPageHandler(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        Map<String, String> query = Http.form(exchange.getRequestURI().getRawQuery());
        int id = (int) InvoiceMethods.parse(query.get("id"));
        String page;
        synchronized (store) {
            String ptype = query.getOrDefault("ptype", "");
            if (ptype.isEmpty()) {
                page = bill(id);
            } else {
                page = receipt(id, (int) InvoiceMethods.parse(query.get("cid")), ptype);
            }
        }
        if (page == null) {
            page = html("Not found", "<p>No bill or receipt " + id + " was found.</p>");
            Http.reply(exchange, 404, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Http.reply(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private String bill(int id) {
        JsonObject bill = null;
        for (JsonElement e : store.array("invoices")) {
            if (Json.num(e.getAsJsonObject(), "invoiceId") == id && id != 0) {
                bill = e.getAsJsonObject();
            }
        }
        if (bill == null) {
            return null;
        }
        JsonObject customer = InvoiceMethods.customer(store, Json.num(bill, "customer_id"));
        StringBuilder body = new StringBuilder(header());
        body.append("<p>Bill No: ").append(id).append("<br>Date: ").append(esc(shown(Json.str(bill, "date"))));
        body.append("<br>Customer: ").append(esc(InvoiceMethods.customerName(customer)));
        body.append("<br>Contact: ").append(esc(InvoiceMethods.contact(customer))).append("</p>");
        body.append("<table><tr><th>Item</th><th>Qty</th><th>Rate</th><th>Amount</th></tr>");
        for (JsonObject line : InvoiceMethods.lines(bill)) {
            body.append("<tr><td>").append(esc(Json.str(line, "name"))).append("</td><td>")
                    .append(esc(Json.str(line, "quantity"))).append("</td><td>").append(esc(Json.str(line, "rate")))
                    .append("</td><td>").append(InvoiceMethods.amount(InvoiceMethods.net(line))).append("</td></tr>");
        }
        body.append("</table><p>");
        row(body, "Sub Total", InvoiceMethods.num(bill, "subTotal"));
        if (InvoiceMethods.num(bill, "totalDiscount") > 0) {
            row(body, "Discount", InvoiceMethods.num(bill, "totalDiscount"));
        }
        row(body, "Tax", InvoiceMethods.num(bill, "total_tax_pay"));
        row(body, "Total", InvoiceMethods.num(bill, "total"));
        row(body, "Amount Payable", InvoiceMethods.num(bill, "roundOff"));
        body.append("</p><p>");
        if (Json.str(bill, "status").equalsIgnoreCase("paid")) {
            if (bill.has("payments") && bill.get("payments").isJsonArray()) {
                for (JsonElement e : bill.getAsJsonArray("payments")) {
                    JsonObject p = e.getAsJsonObject();
                    row(body, "Paid by " + Json.str(p, "payment_name"), InvoiceMethods.num(p, "amount"));
                }
            }
        } else {
            body.append("Status: UNPAID<br>");
        }
        body.append("</p>");
        if (!Json.str(bill, "remarks").isEmpty()) {
            body.append("<p>Remarks: ").append(esc(Json.str(bill, "remarks"))).append("</p>");
        }
        return html("Bill " + id, body.append("<p>Thank you for your visit</p>").toString());
    }


    private String receipt(int id, int customerId, String ptype) {
        JsonObject payment = null;
        for (JsonElement e : store.array("payments")) {
            JsonObject p = e.getAsJsonObject();
            boolean cash = Json.str(p, "mode").equalsIgnoreCase("cash");
            if (ptype.equals("cash") ? cash && Json.num(p, "mem_id") == id : !cash && Json.num(p, "id") == id) {
                payment = p;
            }
        }
        if (payment == null || Json.num(payment, "customer_id") != customerId) {
            return null;
        }
        JsonObject customer = InvoiceMethods.customer(store, customerId);
        StringBuilder body = new StringBuilder(header());
        body.append("<p>Receipt No: ").append(Json.num(payment, "id")).append("<br>Date: ")
                .append(esc(shown(Json.str(payment, "date")))).append("<br>Customer: ")
                .append(esc(InvoiceMethods.customerName(customer))).append("<br>Contact: ")
                .append(esc(InvoiceMethods.contact(customer))).append("</p><p>");
        body.append(esc(capital(Json.str(payment, "type")))).append(": ").append(esc(Json.str(payment, "oname")))
                .append("<br>");
        row(body, ptype.equals("cash") ? "Paid at the store" : "Paid online", InvoiceMethods.num(payment, "payment"));
        if (!Json.str(payment, "payout_date").isEmpty()) {
            row(body, "Paid out on " + shown(Json.str(payment, "payout_date")), InvoiceMethods.num(payment, "payout_amount"));
        }
        return html("Receipt " + Json.num(payment, "id"), body.append("</p>").toString());
    }

    private String header() {
        JsonObject business = store.business();
        return "<h2>" + esc(Json.str(business, "business_name")) + "</h2><p>" + esc(Json.str(business, "businessAddress"))
                + ", " + esc(Json.str(business, "businessLocation")) + "</p>";
    }

    private static void row(StringBuilder body, String label, double amount) {
        body.append(esc(label)).append(": Rs. ").append(InvoiceMethods.amount(amount)).append("<br>");
    }

    private static String shown(String stamp) {
        try {
            return LocalDateTime.parse(stamp, InvoiceMethods.STAMP).format(SHOWN);
        } catch (RuntimeException e) {
            return stamp;
        }
    }

    private static String capital(String text) {
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
