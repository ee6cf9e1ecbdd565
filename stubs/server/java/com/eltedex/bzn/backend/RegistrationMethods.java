/*
 * Part of the backend stand-in: customer registration and billing, redemption OTPs, the product
 * catalogue and feedback forms. checkNumberAvailability looks a customer up by mobile number or
 * email: a known customer comes back with the details stored for them, an unknown one as a new
 * customer (customer_id 0); both carry the business's payment modes.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonObject;

final class RegistrationMethods {

    private final Store store;
    private final CustomerMethods customers;

    RegistrationMethods(Store store) {
        this.store = store;
        this.customers = new CustomerMethods(store);
    }

    void register(SoapDispatcher soap) {
        soap.register("checkNumberAvailability", this::checkNumberAvailability);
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
        }
        reply.add("payment_mode", store.business().get("payment_mode"));
        return reply;
    }
}
