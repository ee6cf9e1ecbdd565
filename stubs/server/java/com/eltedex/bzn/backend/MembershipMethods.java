/*
 * Part of the backend stand-in: the business's membership packages (backend/packages.json: a
 * price, the services it includes and its members with the services each has availed), its
 * wallet memberships (backend/memberships.json: an MRP, the wallet money it credits, a member
 * discount, card types, and its members with their wallet) and its single offers sold online
 * (backend/offers.json, with their buyers). Adding a member adds the customer when the number is
 * new and records the payment taken at the store (PaymentMethods). The same package members are
 * offered at billing and their redeemed services marked availed (memberships, redeem).
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MembershipMethods {

    private final Store store;

    MembershipMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("getBusinessMembership", this::membershipList);
        soap.register("getMembershipList", this::membershipList);
        soap.register("getMembershipServices", this::getMembershipServices);
        soap.register("getMembershipCustomers", this::getMembershipCustomers);
        soap.register("getCustomersOfMembership", this::getCustomersOfMembership);
        soap.register("addCustomerToMembership", this::addCustomerToMembership);
        soap.register("addCustomerInMembership", this::addCustomerInMembership);
        soap.register("getCustomerMemDetails", this::getCustomerMemDetails);
        soap.register("getCustomerServiceStatus", this::getCustomerServiceStatus);
        soap.register("getSingleOffer", this::getSingleOffer);
        soap.register("getOfferCustomers", this::getOfferCustomers);
    }

    // ------------------------------------------------------------------ lists

    /** The packages and the wallet memberships with their counts, and the business's payment modes. */
    private Object membershipList(JsonObject request) {
        synchronized (store) {
            if (!InvoiceMethods.ownBusiness(store, Json.num(request, "businessId"))) {
                return Json.status("failure", "No Record Found");
            }
            JsonArray packages = new JsonArray();
            for (JsonElement e : store.array("packages")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject row = summary(p);
                double servicesAmount = 0;
                for (JsonElement s : list(p, "services")) {
                    servicesAmount += InvoiceMethods.num(s.getAsJsonObject(), "serviceAmount");
                }
                row.addProperty("amount", Json.str(p, "amount"));
                row.addProperty("mrp", InvoiceMethods.num(p, "amount"));
                row.addProperty("services", list(p, "services").size());
                row.addProperty("servicesAmount", InvoiceMethods.amount(servicesAmount));
                packages.add(row);
            }
            JsonArray memberships = new JsonArray();
            for (JsonElement e : store.array("memberships")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject row = summary(m);
                row.addProperty("amount", Json.str(m, "mrp"));
                row.addProperty("mrp", InvoiceMethods.num(m, "mrp"));
                row.addProperty("walletMoney", InvoiceMethods.num(m, "walletMoney"));
                row.addProperty("discountIn", Json.str(m, "discountIn"));
                row.addProperty("discountValue", Json.str(m, "discountValue"));
                row.addProperty("mxm_id", Json.num(m, "mxm_id"));
                row.addProperty("cardNo", Json.str(m, "cardNo"));
                row.addProperty("is_addMember", Json.str(m, "is_addMember"));
                memberships.add(row);
            }
            JsonObject reply = Json.status("success", packages.size() + " packages, " + memberships.size() + " memberships");
            reply.add("packages", packages);
            reply.add("memberships", memberships);
            reply.add("payment_mode", store.business().get("payment_mode"));
            return reply;
        }
    }

    private static JsonObject summary(JsonObject p) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.num(p, "id"));
        row.addProperty("name", Json.str(p, "name"));
        row.addProperty("dateCreated", Json.str(p, "dateCreated"));
        row.addProperty("validTill", Json.str(p, "validTill"));
        row.addProperty("customers", list(p, "members").size());
        return row;
    }

    private Object getMembershipServices(JsonObject request) {
        synchronized (store) {
            JsonObject p = byId(request, "packages", "memberShipId");
            if (p == null) {
                p = byId(request, "memberships", "memberShipId");
            }
            if (p == null) {
                return Json.status("failure", "Package not found");
            }
            JsonArray services = new JsonArray();
            for (JsonElement e : list(p, "services")) {
                services.add(service(e.getAsJsonObject(), ""));
            }
            JsonObject reply = Json.status("success", Json.str(p, "name"));
            reply.add("services", services);
            return reply;
        }
    }

    private Object getMembershipCustomers(JsonObject request) {
        return members(request, "packages");
    }

    private Object getCustomersOfMembership(JsonObject request) {
        return members(request, "memberships");
    }

    private Object members(JsonObject request, String file) {
        synchronized (store) {
            JsonObject p = byId(request, file, "memberShipId");
            if (p == null) {
                return Json.status("failure", "Package not found");
            }
            JsonArray customers = new JsonArray();
            for (JsonElement e : list(p, "members")) {
                customers.add(member(e.getAsJsonObject(), Json.num(p, "id"), Json.num(p, "mxm_id")));
            }
            JsonObject reply = Json.status("success", customers.size() + " members");
            reply.add("customers", customers);
            return reply;
        }
    }

    /** A member as the Members dto: the customer's name and number with the membership's ids. */
    private JsonObject member(JsonObject m, int membershipId, int mxmId) {
        JsonObject customer = InvoiceMethods.customer(store, Json.num(m, "customer_id"));
        JsonObject row = new JsonObject();
        row.addProperty("dateRegistered", Json.str(m, "dateRegistered"));
        row.addProperty("customerId", Json.num(m, "customer_id"));
        row.addProperty("customerName", InvoiceMethods.customerName(customer));
        row.addProperty("mobile", customer == null ? "" : Json.str(customer, "customer_mobile"));
        row.addProperty("mxc_id", String.valueOf(Json.num(m, "mxc_id")));
        row.addProperty("memberShipId", membershipId);
        row.addProperty("cardNo", Json.str(m, "cardNo"));
        row.addProperty("mxm_id", mxmId);
        return row;
    }

    // ------------------------------------------------------------------ adding members

    /** A customer bought a package at the store: they become a member and the price is paid in cash. */
    private Object addCustomerToMembership(JsonObject request) {
        synchronized (store) {
            JsonObject p = byId(request, "packages", "memberShipId");
            if (p == null) {
                return Json.status("failure", "Package not found");
            }
            String problem = contactProblem(request);
            if (problem != null) {
                return Json.status("failure", problem);
            }
            JsonObject customer = customerFor(request);
            if (memberOf(p, Json.num(customer, "customer_id")) != null) {
                return Json.status("failure", InvoiceMethods.customerName(customer) + " is already a member of "
                        + Json.str(p, "name"));
            }
            JsonObject m = join(p, customer, "");
            PaymentMethods.recordCash(store, Json.num(m, "mxc_id"), Json.num(customer, "customer_id"), "package",
                    Json.str(p, "name"), InvoiceMethods.num(p, "amount"), "");
            return Json.status("success", "Member added successfully");
        }
    }

    /**
     * A wallet membership sold at the store: "new" makes the customer a member, "update" renews (or
     * starts) the chosen membership, each crediting its wallet money; "topup" adds the amount paid to
     * the customer's wallet under the chosen (top-up) membership. The payment breakup is recorded as
     * one payment.
     */
    private Object addCustomerInMembership(JsonObject request) {
        synchronized (store) {
            JsonObject m = byId(request, "memberships", "memberShipId");
            if (m == null) {
                return Json.status("failure", "Membership not found");
            }
            String problem = contactProblem(request);
            if (problem != null) {
                return Json.status("failure", problem);
            }
            double paid = 0;
            for (JsonElement e : list(request, "paymentBreakup")) {
                paid += InvoiceMethods.num(e.getAsJsonObject(), "amount");
            }
            String type = Json.str(request, "type");
            JsonObject customer = customerFor(request);
            int customerId = Json.num(customer, "customer_id");
            JsonObject member = memberOf(m, customerId);
            String message;
            if (type.equalsIgnoreCase("topup")) {
                if (member == null) {
                    member = join(m, customer, Json.str(request, "cardNo"));
                }
                member.addProperty("wallet", InvoiceMethods.number(InvoiceMethods.num(member, "wallet") + paid));
                message = "Wallet topped up successfully";
            } else if (member != null && type.equalsIgnoreCase("update")) {
                member.addProperty("dateRegistered", InvoiceMethods.now());
                member.addProperty("wallet", InvoiceMethods.number(InvoiceMethods.num(member, "wallet")
                        + InvoiceMethods.num(m, "walletMoney")));
                message = "Membership renewed successfully";
            } else if (member != null) {
                return Json.status("failure", InvoiceMethods.customerName(customer) + " is already a member of "
                        + Json.str(m, "name"));
            } else {
                member = join(m, customer, Json.str(request, "cardNo"));
                member.addProperty("wallet", InvoiceMethods.number(InvoiceMethods.num(m, "walletMoney")));
                message = "Member added successfully";
            }
            PaymentMethods.recordCash(store, Json.num(member, "mxc_id"), customerId, "membership", Json.str(m, "name"),
                    paid, Json.str(request, "remarks"));
            return Json.status("success", message);
        }
    }

    private static String contactProblem(JsonObject request) {
        if (!Json.str(request, "mobile").trim().matches("\\d{10}")) {
            return "Please enter valid 10 digit mobile number";
        }
        return null;
    }

    /** The stored customer with the request's number, added as a new customer when there is none. */
    private JsonObject customerFor(JsonObject request) {
        String mobile = Json.str(request, "mobile").trim();
        JsonObject customer = new CustomerMethods(store).find(mobile, "");
        if (customer != null) {
            return customer;
        }
        String[] name = Json.str(request, "name").trim().split("\\s+", 2);
        customer = new JsonObject();
        customer.addProperty("customer_id", store.nextId("customers", "customer_id"));
        customer.addProperty("customer_name", name[0]);
        customer.addProperty("customer_lname", name.length > 1 ? name[1] : "");
        customer.addProperty("customer_mobile", mobile);
        customer.addProperty("customer_email", Json.str(request, "email").trim());
        customer.addProperty("gender", "");
        customer.addProperty("customer_dob", "");
        customer.addProperty("customer_type", "Customer");
        customer.addProperty("visit_number", "0");
        customer.addProperty("last_visit", "");
        customer.addProperty("sale_amount", "0");
        customer.addProperty("superCash", "0");
        customer.addProperty("credit", 0);
        customer.addProperty("registered_on", InvoiceMethods.now());
        store.array("customers").add(customer);
        return customer;
    }

    private JsonObject join(JsonObject p, JsonObject customer, String cardNo) {
        JsonObject m = new JsonObject();
        m.addProperty("mxc_id", nextMemberId());
        m.addProperty("customer_id", Json.num(customer, "customer_id"));
        m.addProperty("dateRegistered", InvoiceMethods.now());
        m.addProperty("cardNo", cardNo);
        if (p.has("services")) {
            m.add("availed", new JsonArray());
        }
        if (!p.has("members") || !p.get("members").isJsonArray()) {
            p.add("members", new JsonArray());
        }
        p.getAsJsonArray("members").add(m);
        return m;
    }

    private int nextMemberId() {
        int max = 0;
        for (String file : new String[] {"packages", "memberships", "offers"}) {
            for (JsonElement e : store.array(file)) {
                for (JsonElement m : list(e.getAsJsonObject(), file.equals("offers") ? "buyers" : "members")) {
                    max = Math.max(max, Json.num(m.getAsJsonObject(), "mxc_id"));
                }
            }
        }
        return max + 1;
    }

    // ------------------------------------------------------------------ one member

    /** The member's contact details and the wallet they hold over all their memberships. */
    private Object getCustomerMemDetails(JsonObject request) {
        synchronized (store) {
            JsonObject m = byId(request, "memberships", "memberShipId");
            int customerId = Json.num(request, "customerId");
            if (m == null || memberOf(m, customerId) == null) {
                return Json.status("failure", "This customer is not a member of this membership");
            }
            JsonObject customer = InvoiceMethods.customer(store, customerId);
            JsonObject reply = Json.status("success", Json.str(m, "name"));
            reply.addProperty("name", InvoiceMethods.customerName(customer));
            reply.addProperty("email", customer == null ? "" : Json.str(customer, "customer_email"));
            reply.addProperty("mobile", customer == null ? "" : Json.str(customer, "customer_mobile"));
            reply.addProperty("customerWallet", InvoiceMethods.amount(wallet(store, customerId)));
            return reply;
        }
    }

    /** The wallet a customer holds: what their wallet memberships and top-ups credited. */
    static double wallet(Store store, int customerId) {
        double wallet = 0;
        for (JsonElement e : store.array("memberships")) {
            for (JsonElement m : list(e.getAsJsonObject(), "members")) {
                if (Json.num(m.getAsJsonObject(), "customer_id") == customerId) {
                    wallet += InvoiceMethods.num(m.getAsJsonObject(), "wallet");
                }
            }
        }
        return wallet;
    }

    /** The services of the member's package, each with the date it was availed ("" when not yet). */
    private Object getCustomerServiceStatus(JsonObject request) {
        synchronized (store) {
            JsonObject p = byId(request, "packages", "memberShipId");
            JsonObject member = p == null ? null : memberOf(p, Json.num(request, "customerId"));
            if (member == null) {
                return Json.status("failure", "This customer is not a member of this package");
            }
            JsonArray services = new JsonArray();
            for (JsonElement e : list(p, "services")) {
                JsonObject s = e.getAsJsonObject();
                services.add(service(s, availed(member, Json.num(s, "serviceId"))));
            }
            JsonObject reply = Json.status("success", Json.str(p, "name"));
            reply.add("services", services);
            return reply;
        }
    }

    /**
     * The customer's packages with the services they have not availed, as the cart reads its
     * memberships (mem_id the package, mxc_id the member's entry): the members of the package screens.
     */
    static JsonArray memberships(Store store, int customerId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.array("packages")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject member = memberOf(p, customerId);
            JsonArray services = new JsonArray();
            for (JsonElement s : member == null ? new JsonArray() : list(p, "services")) {
                JsonObject service = s.getAsJsonObject();
                if (availed(member, Json.num(service, "serviceId")).isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("service_id", Json.num(service, "serviceId"));
                    row.addProperty("description", Json.str(service, "serviceDescription"));
                    row.addProperty("amount", Json.str(service, "serviceAmount"));
                    row.addProperty("product_id", Json.num(service, "product_id"));
                    services.add(row);
                }
            }
            if (services.size() > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("mxc_id", Json.num(member, "mxc_id"));
                row.addProperty("mem_id", Json.num(p, "id"));
                row.addProperty("customer_id", customerId);
                row.addProperty("name", Json.str(p, "name"));
                row.addProperty("amount", Json.str(p, "amount"));
                row.add("services", services);
                list.add(row);
            }
        }
        return list;
    }

    /** Marks each package service redeemed ("package@service@mxc", comma separated) as availed now. */
    static void redeem(Store store, int customerId, String redeemed) {
        for (String one : redeemed.split(",")) {
            String[] parts = one.trim().split("@");
            for (JsonElement e : parts.length < 3 ? new JsonArray() : store.array("packages")) {
                JsonObject member = memberOf(e.getAsJsonObject(), customerId);
                if (member == null || !Json.str(member, "mxc_id").equals(parts[2])) {
                    continue;
                }
                for (JsonElement s : list(e.getAsJsonObject(), "services")) {
                    int serviceId = Json.num(s.getAsJsonObject(), "serviceId");
                    if (String.valueOf(serviceId).equals(parts[1]) && availed(member, serviceId).isEmpty()) {
                        JsonObject used = new JsonObject();
                        used.addProperty("serviceId", serviceId);
                        used.addProperty("availedDate", InvoiceMethods.now());
                        member.getAsJsonArray("availed").add(used);
                    }
                }
            }
        }
    }

    private static JsonObject service(JsonObject s, String availedDate) {
        JsonObject row = new JsonObject();
        row.addProperty("serviceId", Json.num(s, "serviceId"));
        row.addProperty("serviceDescription", Json.str(s, "serviceDescription"));
        row.addProperty("serviceAmount", Json.str(s, "serviceAmount"));
        row.addProperty("availedDate", availedDate);
        row.addProperty("checked", false);
        return row;
    }

    private static String availed(JsonObject member, int serviceId) {
        for (JsonElement e : list(member, "availed")) {
            if (Json.num(e.getAsJsonObject(), "serviceId") == serviceId) {
                return Json.str(e.getAsJsonObject(), "availedDate");
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ single offers

    private Object getSingleOffer(JsonObject request) {
        synchronized (store) {
            if (!InvoiceMethods.ownBusiness(store, Json.num(request, "businessId"))) {
                return Json.status("failure", "No Record Found");
            }
            JsonArray offers = new JsonArray();
            for (JsonElement e : store.array("offers")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String key : new String[] {"offerId", "offerName", "offerDesc", "startDateTime", "validTill",
                        "totalSent", "isActive", "offerType", "discountValue", "discountIn", "minimumBillValue"}) {
                    row.addProperty(key, Json.str(o, key));
                }
                row.addProperty("totalPurchase", String.valueOf(list(o, "buyers").size()));
                offers.add(row);
            }
            JsonObject reply = Json.status("success", offers.size() + " offers");
            reply.add("offers", offers);
            return reply;
        }
    }

    private Object getOfferCustomers(JsonObject request) {
        synchronized (store) {
            JsonObject offer = byId(request, "offers", "offerId");
            if (offer == null) {
                return Json.status("failure", "Offer not found");
            }
            JsonArray customers = new JsonArray();
            for (JsonElement e : list(offer, "buyers")) {
                customers.add(member(e.getAsJsonObject(), Json.num(offer, "offerId"), 0));
            }
            JsonObject reply = Json.status("success", customers.size() + " buyers");
            reply.add("customers", customers);
            return reply;
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The record of a list whose id (offerId for offers) is the request's field, for this business. */
    private JsonObject byId(JsonObject request, String file, String field) {
        if (!InvoiceMethods.ownBusiness(store, Json.num(request, "businessId"))) {
            return null;
        }
        int id = Json.num(request, field);
        for (JsonElement e : store.array(file)) {
            JsonObject o = e.getAsJsonObject();
            if (id != 0 && Json.num(o, file.equals("offers") ? "offerId" : "id") == id) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject memberOf(JsonObject p, int customerId) {
        for (JsonElement e : list(p, "members")) {
            if (Json.num(e.getAsJsonObject(), "customer_id") == customerId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
