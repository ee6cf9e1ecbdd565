/*
 * Part of the backend stand-in: invoices and unpaid invoices (backend/invoices.json, where the
 * registration area records the bills), and, through the classes it registers, the business's
 * payments (PaymentMethods) and its membership packages and offers (MembershipMethods).
 * Lists filter the stored bills by business, staff member and date; the detail, update and delete
 * methods read and change the stored bill.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class InvoiceMethods {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private final Store store;

    InvoiceMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("getInvoiceList", this::getInvoiceList);
        soap.register("getInvoiceDetail", this::getInvoiceDetail);
        soap.register("updateInvoice", this::updateInvoice);
        soap.register("deleteInvoice", this::deleteInvoice);
        soap.register("getUnpaidInvoices", this::getUnpaidInvoices);
        soap.register("getUnpaidInvoiceDetail", this::getUnpaidInvoiceDetail);
        new PaymentMethods(store).register(soap);
        new MembershipMethods(store).register(soap);
    }

    // ------------------------------------------------------------------ lists

    /** The paid bills of the business in the date range, newest first as the app sorts them. */
    private Object getInvoiceList(JsonObject request) {
        synchronized (store) {
            if (!ownBusiness(store, Json.num(request, "businessId"))) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            List<JsonObject> bills = bills(request, "paid");
            if (bills == null) {
                return Json.status("failure", "From date cannot be after the to date");
            }
            JsonArray invoices = new JsonArray();
            for (JsonObject bill : bills) {
                JsonObject customer = customer(store, Json.num(bill, "customer_id"));
                JsonObject row = new JsonObject();
                row.addProperty("name", customerName(customer));
                row.addProperty("email", customer == null ? "" : Json.str(customer, "customer_email"));
                row.addProperty("phoneNumber", customer == null ? "" : Json.str(customer, "customer_mobile"));
                row.addProperty("billAmount", amount(num(bill, "roundOff")));
                row.addProperty("billDate", Json.str(bill, "date"));
                row.addProperty("paymentType", paymentType(bill));
                // The bill page is billUrl + this value.
                row.addProperty("imageUrl", String.valueOf(Json.num(bill, "invoiceId")));
                invoices.add(row);
            }
            JsonObject reply = Json.status("success", invoices.size() + " invoices");
            reply.add("invoices", invoices);
            return reply;
        }
    }

    private Object getUnpaidInvoices(JsonObject request) {
        synchronized (store) {
            if (!ownBusiness(store, Json.num(request, "businessId"))) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            List<JsonObject> bills = bills(request, "unpaid");
            if (bills == null) {
                return Json.status("failure", "From date cannot be after the to date");
            }
            JsonObject reply = Json.status("success", bills.size() + " unpaid invoices");
            reply.add("invoices", unpaidRows(bills));
            return reply;
        }
    }

    private JsonArray unpaidRows(List<JsonObject> bills) {
        JsonArray invoices = new JsonArray();
        for (JsonObject bill : bills) {
            JsonObject customer = customer(store, Json.num(bill, "customer_id"));
            JsonObject row = new JsonObject();
            row.addProperty("orderId", String.valueOf(Json.num(bill, "invoiceId")));
            row.addProperty("billNo", Json.str(bill, "billNo").isEmpty() ? String.valueOf(Json.num(bill, "invoiceId"))
                    : Json.str(bill, "billNo"));
            row.addProperty("contactInfo", contact(customer));
            row.addProperty("customerName", customerName(customer));
            row.addProperty("billAmount", amount(num(bill, "roundOff")));
            row.addProperty("billDate", Json.str(bill, "date"));
            invoices.add(row);
        }
        return invoices;
    }

    /**
     * The stored bills with this status that the requesting staff member may see, between
     * fromDate and toDate (days, both included; an empty date is no limit), or null when the range
     * is reversed. The owner sees every bill of the business, other staff their own bills.
     */
    private List<JsonObject> bills(JsonObject request, String status) {
        int executiveId = Json.num(request, "execcutiveId");
        LocalDate from = day(Json.str(request, "fromDate"));
        LocalDate to = day(Json.str(request, "toDate"));
        if (from != null && to != null && from.isAfter(to)) {
            return null;
        }
        List<JsonObject> found = new ArrayList<>();
        boolean owner = executiveId == Json.num(store.business(), "business_id");
        for (JsonElement e : store.array("invoices")) {
            JsonObject bill = e.getAsJsonObject();
            LocalDate date = day(Json.str(bill, "date"));
            if (Json.str(bill, "status").equalsIgnoreCase(status)
                    && (owner || Json.num(bill, "executive_id") == executiveId)
                    && (from == null || (date != null && !date.isBefore(from)))
                    && (to == null || (date != null && !date.isAfter(to)))) {
                found.add(bill);
            }
        }
        found.sort((a, b) -> Json.str(b, "date").compareTo(Json.str(a, "date")));
        return found;
    }

    // ------------------------------------------------------------------ one bill

    private Object getInvoiceDetail(JsonObject request) {
        synchronized (store) {
            JsonObject bill = bill(request);
            if (bill == null) {
                return Json.status("failure", "Invoice not found");
            }
            return detail(bill);
        }
    }

    /** An unpaid bill as the POS cart takes it back to be paid. */
    private Object getUnpaidInvoiceDetail(JsonObject request) {
        synchronized (store) {
            JsonObject bill = bill(request);
            if (bill == null || !customerMatches(bill, Json.str(request, "customerInfo"))) {
                return Json.status("failure", "Invoice not found");
            }
            if (!Json.str(bill, "status").equalsIgnoreCase("unpaid")) {
                return Json.status("failure", "This invoice has already been paid");
            }
            return detail(bill);
        }
    }

    private Object deleteInvoice(JsonObject request) {
        synchronized (store) {
            JsonObject bill = bill(request);
            if (bill == null || !customerMatches(bill, Json.str(request, "customerInfo"))) {
                return Json.status("failure", "Invoice not found");
            }
            store.array("invoices").remove(bill);
            JsonObject reply = Json.status("success", "Invoice " + Json.num(bill, "invoiceId") + " deleted");
            JsonObject all = new JsonObject();
            all.addProperty("businessId", Json.num(request, "businessId"));
            all.addProperty("execcutiveId", Json.num(request, "executiveId"));
            reply.add("invoices", unpaidRows(bills(all, "unpaid")));
            return reply;
        }
    }

    /**
     * Saves the edited lines and amounts of a bill: the lines replace the stored ones, the amounts
     * and the taxes kept (those not removed) are stored as sent, and a bill paid in one payment has
     * that payment follow its new amount.
     */
    private Object updateInvoice(JsonObject request) {
        synchronized (store) {
            JsonObject bill = find(Json.num(request, "invoiceId"));
            if (bill == null || Json.num(bill, "customer_id") != Json.num(request, "customerId")) {
                return Json.status("failure", "Invoice not found");
            }
            JsonArray sent = request.has("products") && request.get("products").isJsonArray()
                    ? request.getAsJsonArray("products") : new JsonArray();
            if (sent.size() == 0) {
                return Json.status("failure", "Please add an item to the invoice");
            }
            JsonArray lines = new JsonArray();
            for (JsonElement e : sent) {
                lines.add(storedLine(e.getAsJsonObject()));
            }
            JsonArray taxes = request.has("taxes") && request.get("taxes").isJsonArray()
                    ? request.getAsJsonArray("taxes") : new JsonArray();
            double taxTotal = 0;
            for (JsonElement e : taxes) {
                taxTotal += parse(Json.str(e.getAsJsonObject(), "taxDeducted"));
            }
            double roundOff = parse(Json.str(request, "roundOff"));
            bill.add("products", lines);
            bill.addProperty("subTotal", number(parse(Json.str(request, "subTotal"))));
            bill.addProperty("taxableAmount", number(parse(Json.str(request, "taxableAmount"))));
            bill.addProperty("total_tax_pay", number(taxTotal));
            bill.addProperty("total", number(parse(Json.str(request, "total"))));
            bill.addProperty("roundOff", number(roundOff));
            bill.add("taxes", taxes.deepCopy());
            JsonElement discount = request.get("totalDiscount");
            if (discount != null && discount.isJsonObject()) {
                bill.add("billDiscount", discount.deepCopy());
                bill.addProperty("totalDiscount", number(parse(Json.str(discount.getAsJsonObject(), "discountedAmount"))));
            } else {
                bill.remove("billDiscount");
                bill.addProperty("totalDiscount", 0);
            }
            JsonArray payments = bill.has("payments") && bill.get("payments").isJsonArray()
                    ? bill.getAsJsonArray("payments") : new JsonArray();
            if (payments.size() == 1) {
                payments.get(0).getAsJsonObject().addProperty("amount", number(roundOff));
                if (bill.has("amountPaid")) {
                    bill.addProperty("amountPaid", number(roundOff));
                }
            }
            return Json.status("success", "Invoice updated successfully");
        }
    }

    /** A line of the edited bill in the stored shape, its tax taken from the catalogue when not sent. */
    private JsonObject storedLine(JsonObject sent) {
        JsonObject product = product(store, Json.num(sent, "id"));
        JsonObject line = new JsonObject();
        line.addProperty("id", Json.num(sent, "id"));
        line.addProperty("code", Json.str(sent, "code"));
        line.addProperty("name", Json.str(sent, "name"));
        line.addProperty("type", pick(sent, product, "type"));
        line.addProperty("quantity", Json.str(sent, "quantity"));
        line.addProperty("rate", Json.str(sent, "rate"));
        line.addProperty("disc", Json.str(sent, "disc").isEmpty() ? "0" : Json.str(sent, "disc"));
        line.addProperty("discType", Json.num(sent, "discType") == 2 ? 2 : 1);
        for (String key : new String[] {"tax_name", "tax_type", "tax_per", "tax_cess"}) {
            line.addProperty(key, pick(sent, product, key));
        }
        double net = parse(Json.str(sent, "discountedPrice"));
        line.addProperty("discountedPrice", amount(net));
        double tax = parse(Json.str(line, "tax_per")) + parse(Json.str(line, "tax_cess"));
        line.addProperty("finalPrice", amount(Json.str(line, "tax_type").equalsIgnoreCase("Exclusive")
                ? net * (100 + tax) / 100 : net));
        if (Json.num(sent, "user_id") > 0) {
            line.addProperty("user_id", Json.num(sent, "user_id"));
            line.addProperty("user_name", Json.str(sent, "user_name"));
        }
        return line;
    }

    private static String pick(JsonObject sent, JsonObject product, String key) {
        if (!Json.str(sent, key).isEmpty() || product == null) {
            return Json.str(sent, key);
        }
        return Json.str(product, key);
    }

    /** The bill as InvocieDetailResponse: customer, lines as ProductList, taxes and amounts. */
    private JsonObject detail(JsonObject bill) {
        JsonObject customer = customer(store, Json.num(bill, "customer_id"));
        JsonObject reply = Json.status("success", "Invoice " + Json.num(bill, "invoiceId"));
        reply.addProperty("customerId", Json.num(bill, "customer_id"));
        reply.addProperty("invoiceId", Json.num(bill, "invoiceId"));
        reply.addProperty("name", customerName(customer));
        reply.addProperty("email", customer == null ? "" : Json.str(customer, "customer_email"));
        reply.addProperty("phoneNumber", customer == null ? "" : Json.str(customer, "customer_mobile"));
        JsonArray products = new JsonArray();
        int index = 1;
        for (JsonObject line : lines(bill)) {
            JsonObject product = product(store, Json.num(line, "id"));
            JsonObject p = new JsonObject();
            p.addProperty("id", Json.num(line, "id"));
            p.addProperty("index", index++);
            p.addProperty("code", Json.str(line, "code"));
            p.addProperty("codeName", (Json.str(line, "code") + " " + Json.str(line, "name")).trim());
            p.addProperty("name", Json.str(line, "name"));
            p.addProperty("type", pick(line, product, "type"));
            p.addProperty("quantity", Json.str(line, "quantity"));
            p.addProperty("rate", Json.str(line, "rate"));
            p.addProperty("disc", Json.str(line, "disc").isEmpty() ? "0" : Json.str(line, "disc"));
            p.addProperty("discType", Json.num(line, "discType") == 2 ? 2 : 1);
            p.addProperty("discountedPrice", amount(net(line)));
            p.addProperty("finalPrice", Json.str(line, "finalPrice"));
            for (String key : new String[] {"tax_name", "tax_type", "tax_per", "tax_cess", "hsn_sac", "uom"}) {
                p.addProperty(key, pick(line, product, key));
            }
            p.addProperty("user_id", Json.num(line, "user_id"));
            p.addProperty("user_name", Json.str(line, "user_name"));
            products.add(p);
        }
        reply.add("products", products);
        reply.add("taxes", taxes(bill));
        reply.addProperty("subTotal", amount(num(bill, "subTotal")));
        reply.addProperty("total", amount(num(bill, "total")));
        reply.addProperty("roundOff", amount(num(bill, "roundOff")));
        reply.addProperty("taxableAmount", amount(bill.has("taxableAmount") ? num(bill, "taxableAmount")
                : num(bill, "subTotal") - num(bill, "totalDiscount")));
        reply.add("totalDiscount", discount(bill));
        for (String key : new String[] {"coupon_selected", "loyalty_selected", "mem_ser", "offerdisamount"}) {
            reply.addProperty(key, Json.str(bill, key));
        }
        reply.addProperty("userId", Json.num(bill, "userId"));
        return reply;
    }

    /**
     * The taxes of the bill: those stored with it, or, as the POS cart groups them, one per tax
     * name, type, rate and cess of its lines, the rate counting the cess.
     */
    private JsonArray taxes(JsonObject bill) {
        if (bill.has("taxes") && bill.get("taxes").isJsonArray()) {
            return bill.getAsJsonArray("taxes").deepCopy();
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject line : lines(bill)) {
            double per = parse(Json.str(line, "tax_per")) + parse(Json.str(line, "tax_cess"));
            if (per <= 0) {
                continue;
            }
            String type = Json.str(line, "tax_type");
            String key = Json.str(line, "tax_name") + "|" + type + "|" + Json.str(line, "tax_per") + "|" + Json.str(line, "tax_cess");
            double amount = type.equalsIgnoreCase("Inclusive")
                    ? net(line) - net(line) * 100 / (100 + per) : net(line) * per / 100;
            JsonObject tax = groups.get(key);
            if (tax == null) {
                tax = new JsonObject();
                tax.addProperty("type", type);
                tax.addProperty("percentage", per);
                tax.addProperty("taxDeducted", "0");
                tax.addProperty("removed", false);
                groups.put(key, tax);
            }
            tax.addProperty("taxDeducted", amount(parse(Json.str(tax, "taxDeducted")) + amount));
        }
        JsonArray taxes = new JsonArray();
        groups.values().forEach(taxes::add);
        return taxes;
    }

    /** The bill discount as TotalDiscount: the one stored with the bill, else its discount as a flat amount. */
    private static JsonElement discount(JsonObject bill) {
        if (bill.has("billDiscount") && bill.get("billDiscount").isJsonObject()) {
            return bill.getAsJsonObject("billDiscount").deepCopy();
        }
        double amount = num(bill, "totalDiscount");
        if (amount <= 0) {
            return JsonNull.INSTANCE;
        }
        JsonObject discount = new JsonObject();
        discount.addProperty("discountType", "2");
        discount.addProperty("discountValue", amount(amount));
        discount.addProperty("discountedAmount", amount(amount));
        return discount;
    }

    /** A line's amount after its own discount, before any tax is added. */
    static double net(JsonObject line) {
        if (!Json.str(line, "discountedPrice").isEmpty()) {
            return parse(Json.str(line, "discountedPrice"));
        }
        double gross = parse(Json.str(line, "quantity")) * parse(Json.str(line, "rate"));
        double disc = parse(Json.str(line, "disc"));
        return Json.num(line, "discType") == 2 ? gross - disc : gross - gross * disc / 100;
    }

    static List<JsonObject> lines(JsonObject bill) {
        List<JsonObject> lines = new ArrayList<>();
        if (bill.has("products") && bill.get("products").isJsonArray()) {
            for (JsonElement e : bill.getAsJsonArray("products")) {
                lines.add(e.getAsJsonObject());
            }
        }
        return lines;
    }

    /** The requested bill of this business, or null. */
    private JsonObject bill(JsonObject request) {
        if (!ownBusiness(store, Json.num(request, "businessId"))) {
            return null;
        }
        return find(Json.num(request, "invoiceId"));
    }

    private JsonObject find(int invoiceId) {
        for (JsonElement e : store.array("invoices")) {
            if (Json.num(e.getAsJsonObject(), "invoiceId") == invoiceId && invoiceId != 0) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when the contact sent (mobile or email) is the bill's customer's, or none was sent. */
    private boolean customerMatches(JsonObject bill, String contact) {
        if (contact.trim().isEmpty()) {
            return true;
        }
        JsonObject customer = customer(store, Json.num(bill, "customer_id"));
        return customer != null && (contact.trim().equals(Json.str(customer, "customer_mobile"))
                || contact.trim().equalsIgnoreCase(Json.str(customer, "customer_email")));
    }

    private static String paymentType(JsonObject bill) {
        StringBuilder type = new StringBuilder();
        if (bill.has("payments") && bill.get("payments").isJsonArray()) {
            for (JsonElement e : bill.getAsJsonArray("payments")) {
                if (type.length() > 0) {
                    type.append(" + ");
                }
                type.append(Json.str(e.getAsJsonObject(), "payment_name"));
            }
        }
        return type.toString();
    }

    // ------------------------------------------------------------------ shared helpers

    /** True when the id is the business's own or one of its staff's (users send their own id). */
    static boolean ownBusiness(Store store, int id) {
        if (id != 0 && id == Json.num(store.business(), "business_id")) {
            return true;
        }
        for (JsonElement e : store.array("staff")) {
            if (id != 0 && Json.num(e.getAsJsonObject(), "executive_id") == id) {
                return true;
            }
        }
        return false;
    }

    static JsonObject customer(Store store, int customerId) {
        for (JsonElement e : store.array("customers")) {
            if (Json.num(e.getAsJsonObject(), "customer_id") == customerId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject product(Store store, int id) {
        for (JsonElement e : store.array("products")) {
            if (Json.num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String customerName(JsonObject customer) {
        if (customer == null) {
            return "";
        }
        return (Json.str(customer, "customer_name") + " " + Json.str(customer, "customer_lname")).trim();
    }

    /** The customer's mobile number, or the email when there is no number. */
    static String contact(JsonObject customer) {
        if (customer == null) {
            return "";
        }
        return Json.str(customer, "customer_mobile").isEmpty() ? Json.str(customer, "customer_email")
                : Json.str(customer, "customer_mobile");
    }

    /** The day of a "yyyy-MM-dd ..." text, or null when empty or not a date. */
    static LocalDate day(String text) {
        String t = text.trim();
        if (t.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(t.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static double num(JsonObject o, String key) {
        return parse(Json.str(o, key));
    }

    static double parse(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount as text: whole amounts without decimals, others with two. */
    static String amount(double value) {
        double rounded = Math.round(value * 100) / 100.0;
        if (rounded == Math.rint(rounded)) {
            return String.valueOf((long) rounded);
        }
        return String.format(Locale.ENGLISH, "%.2f", rounded);
    }

    /** An amount as a JSON number: whole amounts as integers. */
    static Number number(double value) {
        double rounded = Math.round(value * 100) / 100.0;
        if (rounded == Math.rint(rounded)) {
            return (long) rounded;
        }
        return rounded;
    }
}
