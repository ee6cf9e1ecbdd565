/*
 * Part of the backend stand-in: customer registration and billing, redemption OTPs, the product
 * catalogue and feedback forms (the last two in ProductMethods and FeedbackMethods, registered from
 * here).
 *
 * checkNumberAvailability looks a customer up by mobile number or email: a known customer comes
 * back with the details stored for them and what the cart's popups read (offers and coupons from
 * backend/customerOffers.json, loyalty stages from backend/loyalty.json worked out from their
 * visits, package memberships from MembershipMethods, outstandings from their unpaid
 * invoices, wallet and credit); an unknown one comes back as a new customer (customer_id 0). Both
 * carry the business's payment modes.
 *
 * registerCustomer adds or updates a customer and, when the request carries products, records the
 * bill in invoices with its payments, uses up the redemption it names and takes the wallet and
 * credit used off the customer; the package services it names (mem_ser, "package@service@mxc")
 * are availed, bill or not. redeemptionOtp sends a random code to the customer, which
 * confirmOtp accepts once.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

final class RegistrationMethods {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;
    private final CustomerMethods customers;
    private final SecureRandom random = new SecureRandom();
    /** Redemption codes waiting for confirmOtp, by customer (mobile, else email) and redemption kind. */
    private final Map<String, String> pendingOtp = new HashMap<>();

    RegistrationMethods(Store store) {
        this.store = store;
        this.customers = new CustomerMethods(store);
    }

    void register(SoapDispatcher soap) {
        soap.register("checkNumberAvailability", this::checkNumberAvailability);
        soap.register("registerCustomer", this::registerCustomer);
        soap.register("redeemptionOtp", this::redeemptionOtp);
        soap.register("confirmOtp", this::confirmOtp);
        new ProductMethods(store).register(soap);
        new FeedbackMethods(store).register(soap);
    }

    private Object checkNumberAvailability(JsonObject request) {
        if (!customers.allowed(request)) {
            return Json.status("failure", "Your session is not valid, please login again");
        }
        String number = Json.str(request, "customer_number").trim();
        String email = Json.str(request, "customer_email").trim();
        if (number.isEmpty() && email.isEmpty()) {
            return Json.status("failure", "Please enter a mobile number or an email");
        }
        JsonObject customer = customers.find(number, email);
        JsonObject reply;
        if (customer == null) {
            reply = Json.status("success", "New customer");
            reply.addProperty("customer_id", 0);
            reply.addProperty("customer_type", "new");
            reply.addProperty("customer_mobile", number);
            reply.addProperty("customer_email", email.isEmpty() ? null : email);
        } else {
            reply = customer.deepCopy();
            reply.addProperty("status", "success");
            reply.addProperty("message", "Existing customer");
            // The app reads dates as "yyyy-MM-dd HH:mm:ss"; a date stored without its time is
            // sent with midnight.
            for (String key : new String[] {"customer_dob", "customer_anniversary"}) {
                String date = Json.str(customer, key).trim();
                reply.addProperty(key, date.length() == 10 ? date + " 00:00:00" : date);
            }
            int customerId = Json.num(customer, "customer_id");
            reply.add("offers_available", offers(customerId, "offer"));
            reply.add("coupons_available", offers(customerId, "coupon"));
            reply.add("loyalty_available", loyalty(customer));
            reply.add("memberships", MembershipMethods.memberships(store, customerId));
            reply.add("outstanding", outstanding(customerId));
            reply.addProperty("superCash", money(dbl(customer, "superCash")));
            reply.addProperty("credit", dbl(customer, "credit"));
        }
        reply.add("payment_mode", store.business().get("payment_mode"));
        return reply;
    }

    /** The offers or coupons of customerOffers open to this customer and not yet claimed by them. */
    private JsonArray offers(int customerId, String kind) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.array("customerOffers")) {
            JsonObject offer = e.getAsJsonObject();
            int owner = Json.num(offer, "customer_id");
            if (Json.str(offer, "kind").equals(kind) && (owner == 0 || owner == customerId)
                    && !claimed(offer, customerId)) {
                JsonObject copy = offer.deepCopy();
                copy.remove("kind");
                copy.remove("claimedBy");
                copy.remove("customer_id");
                list.add(copy);
            }
        }
        return list;
    }

    private static boolean claimed(JsonObject offer, int customerId) {
        if (offer.has("claimedBy")) {
            for (JsonElement id : offer.getAsJsonArray("claimedBy")) {
                if (id.getAsInt() == customerId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The business's loyalty programme with the stages this customer has not redeemed: a stage is
     * RECIEVED once their visits (or sale amount, for an AMOUNT programme) reach it, else counting.
     */
    private JsonElement loyalty(JsonObject customer) {
        JsonArray programmes = store.array("loyalty");
        if (programmes.size() == 0) {
            return null;
        }
        JsonObject programme = programmes.get(0).getAsJsonObject().deepCopy();
        int customerId = Json.num(customer, "customer_id");
        double visits = dbl(customer, "visit_number");
        double amount = dbl(customer, "sale_amount");
        boolean byAmount = Json.str(programme, "loyalty_type").equalsIgnoreCase("AMOUNT");
        JsonArray stages = new JsonArray();
        for (JsonElement e : programme.getAsJsonArray("stages")) {
            JsonObject stage = e.getAsJsonObject();
            if (loyaltyRedeemed(customerId, Json.num(stage, "stage_id"))) {
                continue;
            }
            boolean reached = byAmount ? amount >= dbl(stage, "stage_amount") : visits >= dbl(stage, "stage_visit");
            stage.addProperty("stage_status", reached ? "RECIEVED" : "counting");
            stage.addProperty("customer_visit", money(visits));
            stage.addProperty("customer_amount", money(amount));
            stage.addProperty("customer_points", "0");
            stages.add(stage);
        }
        programme.add("stages", stages);
        return programme;
    }

    private boolean loyaltyRedeemed(int customerId, int stageId) {
        for (JsonElement e : store.array("loyaltyRedemptions")) {
            JsonObject r = e.getAsJsonObject();
            if (Json.num(r, "customer_id") == customerId && Json.num(r, "stage_id") == stageId) {
                return true;
            }
        }
        return false;
    }

    /** One outstanding per unpaid invoice of the customer: what is left of its rounded total. */
    private JsonArray outstanding(int customerId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.array("invoices")) {
            JsonObject invoice = e.getAsJsonObject();
            if (Json.num(invoice, "customer_id") == customerId && Json.str(invoice, "status").equals("unpaid")) {
                double remaining = dbl(invoice, "roundOff") - paid(invoice);
                if (remaining > 0.005) {
                    JsonObject o = new JsonObject();
                    o.addProperty("outstandingId", Json.num(invoice, "invoiceId"));
                    o.addProperty("invoiceId", Json.num(invoice, "invoiceId"));
                    o.addProperty("remainingAmount", round2(remaining));
                    o.addProperty("outstandingType", "billing");
                    list.add(o);
                }
            }
        }
        return list;
    }

    /** What has been paid on an invoice: its payments, and the wallet and credit it used. */
    private static double paid(JsonObject invoice) {
        double sum = dbl(invoice, "supercashUsed") + dbl(invoice, "credit");
        if (invoice.has("payments") && invoice.get("payments").isJsonArray()) {
            for (JsonElement p : invoice.getAsJsonArray("payments")) {
                sum += dbl(p.getAsJsonObject(), "amount");
            }
        }
        return sum;
    }

    // ------------------------------------------------------------------ registerCustomer

    private Object registerCustomer(JsonObject request) {
        synchronized (store) {
            if (!customers.allowed(request)) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            String mobile = Json.str(request, "customer_mobile").trim();
            String email = Json.str(request, "customer_email").trim();
            if (mobile.isEmpty() && email.isEmpty()) {
                return Json.status("failure", "Please enter a mobile number or an email");
            }
            if (!mobile.isEmpty() && !mobile.matches("\\d{10}")) {
                return Json.status("failure", "Please enter a valid 10 digit mobile number");
            }
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Json.status("failure", "Please enter a valid email Id");
            }
            JsonArray products = request.has("products") && request.get("products").isJsonArray()
                    ? request.getAsJsonArray("products") : new JsonArray();
            for (JsonElement e : products) {
                JsonObject line = e.getAsJsonObject();
                if (Json.str(line, "name").trim().isEmpty() || dbl(line, "quantity") <= 0) {
                    return Json.status("failure", "Every item of the bill needs a name and a quantity");
                }
            }
            boolean update = Json.str(request, "callType").equalsIgnoreCase("update");
            JsonObject customer = customers.find(mobile, email);
            if (customer == null && update) {
                return Json.status("failure", "Customer not found");
            }
            String problem = products.size() > 0 ? paymentProblem(request) : null;
            if (problem != null) {
                return Json.status("failure", problem);
            }

            String now = LocalDateTime.now().format(STAMP);
            boolean created = customer == null;
            if (created) {
                customer = new JsonObject();
                customer.addProperty("customer_id", store.nextId("customers", "customer_id"));
                customer.addProperty("customer_name", "");
                customer.addProperty("customer_lname", "");
                customer.addProperty("customer_mobile", mobile);
                customer.addProperty("customer_email", email);
                customer.addProperty("gender", "");
                customer.addProperty("customer_dob", "");
                customer.addProperty("customer_anniversary", "");
                customer.addProperty("customer_type", "Customer");
                customer.addProperty("visit_number", "0");
                customer.addProperty("last_visit", "");
                customer.addProperty("sale_amount", "0");
                customer.addProperty("superCash", "0");
                customer.addProperty("credit", 0);
                customer.addProperty("customer_source", Json.str(request, "registrationSource"));
                customer.addProperty("registered_on", now);
                store.array("customers").add(customer);
            }
            updateCustomer(customer, request, update);
            MembershipMethods.redeem(store, Json.num(customer, "customer_id"), Json.str(request, "mem_ser"));
            RequestMethods.add(store, request);

            JsonObject reply;
            if (products.size() > 0) {
                int invoiceId = recordBill(customer, request, products, now);
                reply = Json.status("success", "Bill saved successfully");
                reply.addProperty("order_id", String.valueOf(invoiceId));
            } else if (update) {
                reply = Json.status("success", "Update successful");
            } else if (created) {
                reply = Json.status("success", "Registration successful");
            } else {
                reply = Json.status("success", "Customer details updated successfully");
            }
            return reply;
        }
    }

    /** Copies the details the request fills in onto the customer. */
    private void updateCustomer(JsonObject customer, JsonObject request, boolean update) {
        copyIfSet(request, "customer_name", customer, "customer_name");
        copyIfSet(request, "customer_lname", customer, "customer_lname");
        copyIfSet(request, "customer_email", customer, "customer_email");
        copyIfSet(request, "gender", customer, "gender");
        copyIfSet(request, "customer_feedback", customer, "customer_feedback");
        copyIfSet(request, "address", customer, "address");
        copyIfSet(request, "gstnNumber", customer, "gstnNumber");
        copyIfSet(request, "panNumber", customer, "panNumber");
        copyIfSet(request, "rating", customer, "rating");
        copyIfSet(request, "whiteListId", customer, "whiteListId");
        for (int i = 1; i <= 6; i++) {
            copyIfSet(request, "flex_value" + i, customer, "flex_" + i);
        }
        for (String key : new String[] {"birthdays", "anniversaries"}) {
            if (update && request.has(key) && request.get(key).isJsonArray()) {
                customer.add(key, request.get(key).deepCopy());
            }
        }
        for (String key : new String[] {"customer_dob", "customer_anniversary"}) {
            String date = Json.str(request, key).trim();
            if (date.length() >= 10 && !date.startsWith("0000")) {
                customer.addProperty(key, date.substring(0, 10));
            }
        }
        String type = Json.str(request, "customer_type").trim();
        if (type.equalsIgnoreCase("CUSTOMER")) {
            customer.addProperty("customer_type", "Customer");
        } else if (type.equalsIgnoreCase("PROSPECT")) {
            customer.addProperty("customer_type", "Prospect");
        }
        // The customer's details show their total sale amount and send it back with the update.
        double saleAmount = dbl(request, "sale_amount");
        if (update && saleAmount > 0) {
            customer.addProperty("sale_amount", money(saleAmount));
        }
    }

    private static void copyIfSet(JsonObject from, String key, JsonObject to, String toKey) {
        String value = Json.str(from, key).trim();
        if (!value.isEmpty()) {
            to.addProperty(toKey, value);
        }
    }

    /** Why the bill's payments cannot be taken, or null. */
    private String paymentProblem(JsonObject request) {
        JsonArray modes = request.has("paymentModes") && request.get("paymentModes").isJsonArray()
                ? request.getAsJsonArray("paymentModes") : new JsonArray();
        double sum = 0;
        for (JsonElement e : modes) {
            JsonObject mode = e.getAsJsonObject();
            if (paymentMode(Json.str(mode, "payment_id")) == null) {
                return "Unknown payment mode " + Json.str(mode, "payment_name");
            }
            sum += dbl(mode, "amount");
        }
        if (sum > 0 && Math.abs(sum - dbl(request, "amountPaid")) > 0.005) {
            return "Payment amount should be equal to the sum of all the payment modes";
        }
        double wallet = dbl(request, "supercashUsed");
        JsonObject customer = customers.find(Json.str(request, "customer_mobile").trim(), Json.str(request, "customer_email").trim());
        double available = customer == null ? 0 : dbl(customer, "superCash");
        if (wallet > available + 0.005) {
            return "Wallet amount used is more than the customer's wallet balance";
        }
        return null;
    }

    /** The business's payment mode for the id the app sends ("CASH" is the cash row), or null. */
    private JsonObject paymentMode(String id) {
        for (JsonElement e : store.business().getAsJsonArray("payment_mode")) {
            JsonObject mode = e.getAsJsonObject();
            if (Json.str(mode, "payment_id").equals(id)
                    || (id.equalsIgnoreCase("CASH") && Json.str(mode, "payment_name").equalsIgnoreCase("CASH"))) {
                return mode;
            }
        }
        return null;
    }

    /**
     * Records the bill as an invoice (or completes the unpaid invoice it continues) and returns its
     * id. The customer's visit, sale amount, wallet and credit follow the bill; the redemption it
     * names is used up; ticked outstandings are paid.
     */
    private int recordBill(JsonObject customer, JsonObject request, JsonArray products, String now) {
        int customerId = Json.num(customer, "customer_id");
        int executiveId = Json.num(request, "executive_id");
        if (executiveId == 0) {
            executiveId = Json.num(request, "business_id");
        }
        double roundOff = dbl(request, "roundOff");
        double amountPaid = dbl(request, "amountPaid");
        double wallet = dbl(request, "supercashUsed");
        double credit = dbl(request, "credit");
        double outstandingPaid = 0;

        JsonArray lines = new JsonArray();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.addProperty("id", Json.num(p, "id"));
            for (String key : new String[] {"code", "name", "quantity", "rate", "disc", "tax_name", "tax_type", "tax_per",
                    "tax_cess", "hsn_sac", "finalPrice"}) {
                line.addProperty(key, Json.str(p, key));
            }
            line.addProperty("discType", Json.num(p, "discType"));
            line.addProperty("memSer", p.has("memSer") && p.get("memSer").getAsBoolean());
            lines.add(line);
        }

        boolean online = Json.str(request, "paymentType").equalsIgnoreCase("ONLINE");
        boolean payLater = Json.str(request, "payLater").equalsIgnoreCase("Y");
        // Ticked outstandings are paid with this bill, unless the bill itself is left to pay.
        JsonArray outstandings = !online && !payLater && request.has("outstanding") && request.get("outstanding").isJsonArray()
                ? request.getAsJsonArray("outstanding") : new JsonArray();
        for (JsonElement e : outstandings) {
            JsonObject o = e.getAsJsonObject();
            JsonObject old = invoice(Json.num(o, "invoiceId"));
            if (old != null && Json.str(old, "status").equals("unpaid") && Json.num(old, "customer_id") == customerId) {
                double remaining = dbl(old, "roundOff") - paid(old);
                outstandingPaid += remaining;
                JsonObject payment = new JsonObject();
                payment.addProperty("payment_id", 0);
                payment.addProperty("payment_name", "Paid with a later bill");
                payment.addProperty("amount", round2(remaining));
                if (!old.has("payments") || !old.get("payments").isJsonArray()) {
                    old.add("payments", new JsonArray());
                }
                old.getAsJsonArray("payments").add(payment);
                old.addProperty("status", "paid");
            }
        }

        // What the payment modes take: the amounts typed, or the whole amount paid by the one mode
        // chosen when none was typed. What the outstandings took is not part of this bill.
        JsonArray payments = new JsonArray();
        JsonArray modes = request.has("paymentModes") && request.get("paymentModes").isJsonArray()
                ? request.getAsJsonArray("paymentModes") : new JsonArray();
        double typed = 0;
        for (JsonElement e : modes) {
            typed += dbl(e.getAsJsonObject(), "amount");
        }
        double billPart = amountPaid - outstandingPaid;
        for (JsonElement e : modes) {
            JsonObject requested = e.getAsJsonObject();
            JsonObject mode = paymentMode(Json.str(requested, "payment_id"));
            double amount = typed > 0 ? dbl(requested, "amount") : billPart;
            if (typed > 0 && outstandingPaid > 0) {
                amount = amount * billPart / typed;
            }
            if (amount > 0.005) {
                JsonObject payment = new JsonObject();
                payment.addProperty("payment_id", Json.num(mode, "payment_id"));
                payment.addProperty("payment_name", Json.str(mode, "payment_name"));
                payment.addProperty("amount", round2(amount));
                payments.add(payment);
            }
            if (typed == 0) {
                break;
            }
        }
        if (modes.size() == 0 && Json.str(request, "paymentType").equalsIgnoreCase("CASH") && billPart > 0) {
            JsonObject mode = paymentMode("CASH");
            JsonObject payment = new JsonObject();
            payment.addProperty("payment_id", Json.num(mode, "payment_id"));
            payment.addProperty("payment_name", Json.str(mode, "payment_name"));
            payment.addProperty("amount", round2(billPart));
            payments.add(payment);
        }
        if (online || payLater) {
            payments = new JsonArray();
        }

        JsonObject existing = null;
        String unpaidId = Json.str(request, "unpaidInvoiceId").trim();
        if (unpaidId.matches("\\d+")) {
            existing = invoice(Integer.parseInt(unpaidId));
        }
        JsonObject invoice = existing != null ? existing : new JsonObject();
        int invoiceId = existing != null ? Json.num(existing, "invoiceId") : store.nextId("invoices", "invoiceId");
        invoice.addProperty("invoiceId", invoiceId);
        invoice.addProperty("customer_id", customerId);
        invoice.addProperty("executive_id", executiveId);
        invoice.addProperty("date", now);
        invoice.addProperty("source", Json.str(request, "registrationSource").isEmpty() ? "APP" : Json.str(request, "registrationSource"));
        // A bill is paid once its payments, wallet and credit cover its rounded total.
        double covered = wallet + credit;
        for (JsonElement p : payments) {
            covered += dbl(p.getAsJsonObject(), "amount");
        }
        invoice.addProperty("status", online || payLater || covered < roundOff - 0.005 ? "unpaid" : "paid");
        invoice.add("products", lines);
        invoice.addProperty("subTotal", dbl(request, "subTotal"));
        invoice.addProperty("totalDiscount", dbl(request, "totdis"));
        invoice.addProperty("offerdisamount", dbl(request, "offerdisamount"));
        invoice.addProperty("taxableAmount", dbl(request, "taxableAmount"));
        invoice.addProperty("total_tax_pay", dbl(request, "total_tax_pay"));
        invoice.addProperty("total", dbl(request, "total"));
        invoice.addProperty("roundOff", roundOff);
        invoice.addProperty("amountPaid", amountPaid);
        invoice.addProperty("supercashUsed", wallet);
        invoice.addProperty("credit", credit);
        invoice.add("taxes", request.has("taxes") ? request.get("taxes").deepCopy() : new JsonArray());
        invoice.add("billDiscount", request.has("totalDiscount") ? request.get("totalDiscount").deepCopy() : null);
        invoice.addProperty("coupon_selected", Json.str(request, "coupon_selected"));
        invoice.addProperty("loyalty_selected", Json.str(request, "loyalty_selected"));
        invoice.addProperty("mem_ser", Json.str(request, "mem_ser"));
        invoice.addProperty("tableNumber", Json.str(request, "tableNumber"));
        invoice.addProperty("orderId", Json.str(request, "orderId"));
        invoice.add("payments", payments);
        invoice.addProperty("remarks", Json.str(request, "remarks"));
        invoice.addProperty("sendSms", Json.str(request, "sendSms"));
        if (existing == null) {
            store.array("invoices").add(invoice);
        }

        useRedemption(customerId, request, invoiceId);
        int visits = Json.num(customer, "visit_number") + Math.max(1, Json.num(request, "countVisit"));
        customer.addProperty("visit_number", String.valueOf(visits));
        customer.addProperty("last_visit", now);
        customer.addProperty("sale_amount", money(dbl(customer, "sale_amount") + roundOff));
        customer.addProperty("superCash", money(Math.max(0, dbl(customer, "superCash") - wallet)));
        customer.addProperty("credit", round2(Math.max(0, dbl(customer, "credit") - credit)));
        if (Json.str(request, "sendSms").equalsIgnoreCase("Y") && !Json.str(customer, "customer_mobile").isEmpty()) {
            store.sendSms(Json.str(customer, "customer_mobile"), "Thank you for shopping at "
                    + Json.str(store.business(), "business_name") + ". Your bill " + invoiceId + " is Rs " + money(roundOff) + ".");
        }
        return invoiceId;
    }

    private JsonObject invoice(int invoiceId) {
        for (JsonElement e : store.array("invoices")) {
            if (Json.num(e.getAsJsonObject(), "invoiceId") == invoiceId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Uses up what the bill redeemed: a coupon ("pro_/cam_/web_/cou_<id>") is claimed by the
     * customer and a loyalty stage is marked redeemed (the package services of mem_ser are availed
     * by registerCustomer, bill or not). An offer selection (OfferSelected JSON) stays open:
     * offers are not single-use.
     */
    private void useRedemption(int customerId, JsonObject request, int invoiceId) {
        String coupon = Json.str(request, "coupon_selected").trim();
        if (coupon.matches("[a-z]{3}_.+")) {
            String offerId = coupon.substring(4);
            for (JsonElement e : store.array("customerOffers")) {
                JsonObject offer = e.getAsJsonObject();
                if (Json.str(offer, "offerId").equals(offerId)) {
                    if (!offer.has("claimedBy")) {
                        offer.add("claimedBy", new JsonArray());
                    }
                    offer.getAsJsonArray("claimedBy").add(customerId);
                }
            }
        } else if (coupon.startsWith("{")) {
            JsonObject selected = JsonParser.parseString(coupon).getAsJsonObject();
            if (selected.has("offers")) {
                for (JsonElement e : selected.getAsJsonArray("offers")) {
                    JsonObject offer = e.getAsJsonObject();
                    // A loyalty stage chosen among the offers is used up like a loyalty redemption.
                    if (Json.str(offer, "offerType").equalsIgnoreCase("Loyalty")) {
                        addLoyaltyRedemption(customerId, Json.num(offer, "offerId"), invoiceId);
                    }
                }
            }
        }
        String stage = Json.str(request, "loyalty_selected").trim();
        if (stage.matches("\\d+") && !stage.equals("0")) {
            addLoyaltyRedemption(customerId, Integer.parseInt(stage), invoiceId);
        }
    }

    private void addLoyaltyRedemption(int customerId, int stageId, int invoiceId) {
        JsonObject r = new JsonObject();
        r.addProperty("customer_id", customerId);
        r.addProperty("stage_id", stageId);
        r.addProperty("invoiceId", invoiceId);
        store.array("loyaltyRedemptions").add(r);
    }

    // ------------------------------------------------------------------ redemption OTP

    /** The customer the OTP request names, by mobile number or else email, or null. */
    private JsonObject otpCustomer(JsonObject request) {
        if (Json.num(request, "businessId") != Json.num(store.business(), "business_id")) {
            return null;
        }
        return customers.find(Json.str(request, "customerMobile").trim(), Json.str(request, "customerEmail").trim());
    }

    private static String otpKey(JsonObject customer, JsonObject request) {
        return Json.num(customer, "customer_id") + "|" + Json.str(request, "redeemptionOtp").trim().toLowerCase();
    }

    /** Sends a new code for the redemption kind asked (coupon, loyalty, membership); a resend repeats it. */
    private Object redeemptionOtp(JsonObject request) {
        JsonObject customer = otpCustomer(request);
        if (customer == null) {
            return Json.status("failure", "Customer not found");
        }
        String key = otpKey(customer, request);
        String code;
        synchronized (pendingOtp) {
            code = pendingOtp.get(key);
            if (code == null || !Json.str(request, "resendOtp").equalsIgnoreCase("Y")) {
                code = String.format("%06d", random.nextInt(1000000));
                pendingOtp.put(key, code);
            }
        }
        String to = Json.str(customer, "customer_mobile");
        if (to.isEmpty()) {
            to = Json.str(customer, "customer_email");
        }
        store.sendSms(to, "Your OTP to redeem your " + Json.str(request, "redeemptionOtp").trim() + " at "
                + Json.str(store.business(), "business_name") + " is " + code);
        return Json.status("success", "OTP sent to the customer");
    }

    /** Accepts the code last sent for this customer and redemption kind, once. */
    private Object confirmOtp(JsonObject request) {
        JsonObject customer = otpCustomer(request);
        if (customer == null) {
            return Json.status("failure", "Customer not found");
        }
        String key = otpKey(customer, request);
        String otp = Json.str(request, "otp").trim();
        synchronized (pendingOtp) {
            if (otp.isEmpty() || !otp.equals(pendingOtp.get(key))) {
                return Json.status("failure", "Invalid OTP, please try again");
            }
            pendingOtp.remove(key);
        }
        return Json.status("success", "OTP verified");
    }

    // ------------------------------------------------------------------ numbers

    /** A number field that may be stored as text ("1,200.50") or a number; blank is 0. */
    static double dbl(JsonObject o, String key) {
        String s = Json.str(o, key).replace(",", "").trim();
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round2(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** An amount as text without a trailing ".0": 120, 120.5. */
    static String money(double value) {
        return BigDecimal.valueOf(round2(value)).stripTrailingZeros().toPlainString();
    }
}
