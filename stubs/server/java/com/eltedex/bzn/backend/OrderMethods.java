/*
 * Part of the backend stand-in: the business-side methods of online orders and appointments.
 * registerOpencart registers the customer on the business's store (backend/store_customers.json,
 * keyed by mobile number, else email) and tells whether the business already knows them;
 * checkCoupon checks a typed code against the store's coupons (StoreRestHandler) for that
 * customer; getCustomerOffers gathers what the customer may redeem: the offers and coupons of
 * customerOffers they have not claimed, the loyalty stages their visits (or amount) reached, and
 * their packages with services not yet availed (MembershipMethods).
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Locale;

final class OrderMethods {

    private final Store store;
    private final CustomerMethods customers;
    private final StoreRestHandler rest;

    OrderMethods(Store store) {
        this.store = store;
        this.customers = new CustomerMethods(store);
        this.rest = new StoreRestHandler(store);
    }

    void register(SoapDispatcher soap) {
        soap.register("registerOpencart", this::registerOpencart);
        soap.register("checkCoupon", this::checkCoupon);
        soap.register("getCustomerOffers", this::getCustomerOffers);
    }

    /** Adds a customer to the store's customers and returns the record. */
    static JsonObject addStoreCustomer(Store store, String telephone, String email, int customerId) {
        JsonObject c = new JsonObject();
        c.addProperty("opencart_id", store.nextId("store_customers", "opencart_id"));
        c.addProperty("customer_id", customerId);
        c.addProperty("telephone", telephone);
        c.addProperty("email", email);
        c.addProperty("firstname", "");
        c.addProperty("date_added", LocalDateTime.now().format(StoreRestHandler.STAMP));
        store.array("store_customers").add(c);
        return c;
    }

    private Object registerOpencart(JsonObject request) {
        synchronized (store) {
            if (!customers.allowed(request)) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            if (Json.num(request, "store_id") != Json.num(store.business(), "storeId")) {
                return Json.status("failure", "This business has no online store");
            }
            String number = Json.str(request, "customer_number").trim();
            String email = Json.str(request, "customer_email").trim();
            if (number.isEmpty() && email.isEmpty()) {
                return Json.status("failure", "Please enter a mobile number or an email");
            }
            if (!number.isEmpty() && !number.matches("\\d{10}")) {
                return Json.status("failure", "Please enter a valid 10 digit mobile number");
            }
            JsonObject known = customers.find(number, email);
            int customerId = known == null ? 0 : Json.num(known, "customer_id");
            JsonObject onStore = null;
            for (JsonElement e : store.array("store_customers")) {
                JsonObject c = e.getAsJsonObject();
                if (!number.isEmpty() ? Json.str(c, "telephone").equals(number)
                        : Json.str(c, "email").equalsIgnoreCase(email)) {
                    onStore = c;
                    break;
                }
            }
            boolean isNew = onStore == null;
            if (isNew) {
                onStore = addStoreCustomer(store, number, email, customerId);
            } else {
                if (!email.isEmpty()) {
                    onStore.addProperty("email", email);
                }
                onStore.addProperty("customer_id", customerId);
            }
            JsonObject reply = Json.status("success", isNew ? "Customer registered on the store" : "Customer found on the store");
            reply.addProperty("customer_id", customerId);
            reply.addProperty("opencart_id", Json.num(onStore, "opencart_id"));
            reply.addProperty("type", customerId == 0 ? "new" : "existing");
            return reply;
        }
    }

    /**
     * The coupon's terms for the cart (discount_arr), when the code is the store's, active today
     * and, for a coupon of new customers only, the customer is new.
     */
    private Object checkCoupon(JsonObject request) {
        synchronized (store) {
            if (Json.num(request, "businessId") != Json.num(store.business(), "business_id")) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            String code = Json.str(request, "couponCode").trim();
            JsonObject coupon = code.isEmpty() ? null : rest.coupon(code);
            if (coupon == null) {
                return Json.status("failure", "Invalid coupon code");
            }
            String why = StoreRestHandler.unusable(coupon, LocalDate.now());
            if (why != null) {
                return Json.status("failure", why);
            }
            if (Json.str(coupon, "customerType").equalsIgnoreCase("new") && !Json.str(request, "type").equalsIgnoreCase("new")) {
                return Json.status("failure", "This coupon is only for new customers");
            }
            JsonObject discount = new JsonObject();
            discount.addProperty("discountIn", Json.str(coupon, "type").equalsIgnoreCase("P") ? "percentage" : "amount");
            discount.addProperty("discountValue", Json.str(coupon, "discount"));
            discount.addProperty("minimumBillValue", String.valueOf((int) StoreRestHandler.dbl(coupon, "minimumBillValue")));
            discount.addProperty("includeOrExclude", Json.str(coupon, "includeOrExclude"));
            discount.addProperty("productList", Json.str(coupon, "productList"));
            discount.addProperty("maxDiscountValue", "0");
            JsonObject reply = Json.status("success", Json.str(coupon, "name"));
            reply.add("discount_arr", discount);
            return reply;
        }
    }

    private Object getCustomerOffers(JsonObject request) {
        synchronized (store) {
            if (Json.num(request, "businessId") != Json.num(store.business(), "business_id")) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            String number = Json.str(request, "customer_number").trim();
            if (number.isEmpty()) {
                return Json.status("failure", "Please enter the customer's mobile number");
            }
            JsonObject customer = customers.find(number, "");
            int customerId = customer == null ? 0 : Json.num(customer, "customer_id");
            JsonArray offers = new JsonArray();
            for (JsonElement e : store.array("customerOffers")) {
                JsonObject offer = e.getAsJsonObject();
                int owner = Json.num(offer, "customer_id");
                if (owner != 0 && owner != customerId) {
                    continue;
                }
                if (Json.str(offer, "validTill").compareTo(LocalDateTime.now().format(StoreRestHandler.STAMP)) < 0) {
                    continue;
                }
                JsonObject row = offer.deepCopy();
                row.remove("kind");
                row.remove("claimedBy");
                row.remove("customer_id");
                row.addProperty("isClaimed", claimed(offer, customerId) ? "yes" : "no");
                offers.add(row);
            }
            JsonObject reply = Json.status("success", offers.size() + " offers");
            reply.add("offers", offers);
            if (customer != null) {
                JsonElement loyalty = loyalty(customer);
                if (loyalty != null) {
                    reply.add("loyalty", loyalty);
                }
                reply.add("membership", MembershipMethods.memberships(store, customerId));
            }
            return reply;
        }
    }

    private static boolean claimed(JsonObject offer, int customerId) {
        if (customerId != 0 && offer.has("claimedBy")) {
            for (JsonElement id : offer.getAsJsonArray("claimedBy")) {
                if (id.getAsInt() == customerId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The business's loyalty programme with each stage RECIEVED once the customer reached it. */
    private JsonElement loyalty(JsonObject customer) {
        JsonArray programmes = store.array("loyalty");
        if (programmes.size() == 0) {
            return null;
        }
        JsonObject programme = programmes.get(0).getAsJsonObject().deepCopy();
        int customerId = Json.num(customer, "customer_id");
        boolean byAmount = Json.str(programme, "loyalty_type").equalsIgnoreCase("AMOUNT");
        double visits = StoreRestHandler.dbl(customer, "visit_number");
        double amount = StoreRestHandler.dbl(customer, "sale_amount");
        JsonArray stages = new JsonArray();
        for (JsonElement e : programme.getAsJsonArray("stages")) {
            JsonObject stage = e.getAsJsonObject();
            if (redeemed(customerId, Json.num(stage, "stage_id"))) {
                continue;
            }
            boolean reached = byAmount ? amount >= StoreRestHandler.dbl(stage, "stage_amount")
                    : visits >= StoreRestHandler.dbl(stage, "stage_visit");
            stage.addProperty("stage_status", reached ? "RECIEVED" : "counting");
            stage.addProperty("customer_visit", String.format(Locale.ROOT, "%.0f", visits));
            stage.addProperty("customer_amount", String.format(Locale.ROOT, "%.0f", amount));
            stage.addProperty("customer_points", "0");
            stages.add(stage);
        }
        programme.add("stages", stages);
        return programme;
    }

    private boolean redeemed(int customerId, int stageId) {
        for (JsonElement e : store.array("loyaltyRedemptions")) {
            JsonObject r = e.getAsJsonObject();
            if (Json.num(r, "customer_id") == customerId && Json.num(r, "stage_id") == stageId) {
                return true;
            }
        }
        return false;
    }
}
