/*
 * Part of the backend stand-in: the business's customers. checkNumberAvailability looks a customer
 * up by mobile number or email for a logged-in staff member: a known customer comes back with the
 * details stored for them, an unknown one as a new customer (customer_id 0); both carry the
 * business's payment modes.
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
        soap.register("checkNumberAvailability", this::checkNumberAvailability);
    }

    /** True when the password is the MD5 password of the staff member with this executive id. */
    private boolean staffPassword(int executiveId, String password) {
        for (JsonElement e : store.array("staff")) {
            JsonObject staff = e.getAsJsonObject();
            if (Json.num(staff, "executive_id") == executiveId) {
                return Json.str(staff, "password").equalsIgnoreCase(password);
            }
        }
        return false;
    }

    private boolean allowed(JsonObject request) {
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

    private Object checkNumberAvailability(JsonObject request) {
        if (!allowed(request)) {
            return Json.status("failure", "Your session is not valid, please login again");
        }
        String number = Json.str(request, "customer_number").trim();
        String email = Json.str(request, "customer_email").trim();
        if (number.isEmpty() && email.isEmpty()) {
            return Json.status("failure", "Please enter a mobile number or an email");
        }
        JsonObject customer = find(number, email);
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
        }
        reply.add("payment_mode", store.business().get("payment_mode"));
        return reply;
    }
}
