/*
 * Part of the backend stand-in: the business's customers (backend/customers.json), looked up by
 * mobile number or email for a logged-in staff member.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CustomerMethods {

    private final Store store;

    CustomerMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
    }

    /** True when the password is the MD5 password of the staff member with this executive id. */
    boolean staffPassword(int executiveId, String password) {
        for (JsonElement e : store.array("staff")) {
            JsonObject staff = e.getAsJsonObject();
            if (Json.num(staff, "executive_id") == executiveId) {
                return Json.str(staff, "password").equalsIgnoreCase(password);
            }
        }
        return false;
    }

    /** True when the request's business, executive and MD5 password belong to a logged-in staff member. */
    boolean allowed(JsonObject request) {
        String password = Json.str(request, "executive_password");
        int businessId = Json.num(store.business(), "business_id");
        int executiveId = Json.num(request, "executive_id");
        int requestBusiness = Json.num(request, "business_id");
        if (executiveId == 0) {
            // A user (role 511) sends their own id as the business id and 0 as the executive id.
            executiveId = requestBusiness;
        }
        return staffPassword(executiveId, password) && (requestBusiness == businessId || staffPassword(requestBusiness, password));
    }

    /** The stored customer with this mobile number (or, when that is empty, this email), or null. */
    JsonObject find(String number, String email) {
        for (JsonElement e : store.array("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (!number.isEmpty() ? Json.str(c, "customer_mobile").equals(number)
                    : !email.isEmpty() && Json.str(c, "customer_email").equalsIgnoreCase(email)) {
                return c;
            }
        }
        return null;
    }
}
