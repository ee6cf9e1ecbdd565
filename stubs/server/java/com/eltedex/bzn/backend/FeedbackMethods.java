/*
 * Part of the backend stand-in: the customer feedback kiosk and its staff lock. getFeedbackForm
 * sends the business's questions (backend/feedbackForms.json); submitFeedbackForm stores a
 * customer's ratings in feedback once every question is rated; resetPassword gives a staff member
 * a new random password by SMS (the kiosk's exit asks for the staff password).
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class FeedbackMethods {

    private final Store store;
    private final CustomerMethods customers;
    private final SecureRandom random = new SecureRandom();

    FeedbackMethods(Store store) {
        this.store = store;
        this.customers = new CustomerMethods(store);
    }

    void register(SoapDispatcher soap) {
        soap.register("getFeedbackForm", this::getFeedbackForm);
        soap.register("submitFeedbackForm", this::submitFeedbackForm);
        soap.register("resetPassword", this::resetPassword);
    }

    private boolean ownBusiness(JsonObject request) {
        return Json.num(request, "businessId") == Json.num(store.business(), "business_id");
    }

    private Object getFeedbackForm(JsonObject request) {
        if (!ownBusiness(request)) {
            return Json.status("failure", "Business not found");
        }
        JsonObject reply = Json.status("success", "");
        reply.add("form", store.snapshot("feedbackForms"));
        return reply;
    }

    private Object submitFeedbackForm(JsonObject request) {
        if (!ownBusiness(request)) {
            return Json.status("failure", "Business not found");
        }
        String number = Json.str(request, "customerNumber").trim();
        JsonObject customer = number.isEmpty() ? null : customers.find(number, "");
        if (customer == null) {
            return Json.status("failure", "Customer not found");
        }
        JsonArray ratings = request.has("ratings") && request.get("ratings").isJsonArray()
                ? request.getAsJsonArray("ratings") : new JsonArray();
        JsonArray answers = new JsonArray();
        List<JsonElement> questions = new ArrayList<>();
        store.snapshot("feedbackForms").forEach(questions::add);
        questions.sort(Comparator.comparingInt(q -> Json.num(q.getAsJsonObject(), "questionNo")));
        for (JsonElement q : questions) {
            int questionNo = Json.num(q.getAsJsonObject(), "questionNo");
            double rating = 0;
            for (JsonElement r : ratings) {
                if (Json.num(r.getAsJsonObject(), "questionNo") == questionNo) {
                    rating = RegistrationMethods.dbl(r.getAsJsonObject(), "rating");
                }
            }
            if (rating < 1 || rating > 5) {
                return Json.status("failure", "Please rate every question");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("questionNo", questionNo);
            answer.addProperty("questionText", Json.str(q.getAsJsonObject(), "questionText"));
            answer.addProperty("rating", rating);
            answers.add(answer);
        }
        synchronized (store) {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedbackId", store.nextId("feedback", "feedbackId"));
            feedback.addProperty("customer_id", Json.num(customer, "customer_id"));
            feedback.addProperty("customerNumber", number);
            feedback.addProperty("executive_id", Json.num(request, "executiveId"));
            feedback.addProperty("date", LocalDateTime.now().format(RegistrationMethods.STAMP));
            feedback.add("ratings", answers);
            feedback.addProperty("remarks", Json.str(request, "remarks").trim());
            store.array("feedback").add(feedback);
        }
        return Json.status("success", "Thank you for your feedback");
    }

    private Object resetPassword(JsonObject request) {
        String number = Json.str(request, "loginNumber").trim();
        JsonObject staff = number.isEmpty() ? null : store.staff(number);
        if (!ownBusiness(request) || staff == null) {
            return Json.status("failure", "This number is not registered");
        }
        String password = String.format("%06d", random.nextInt(1000000));
        synchronized (store) {
            staff.addProperty("password", md5(password));
        }
        store.sendSms(number, "Your new password is " + password);
        return Json.status("success", "A new password has been sent to your registered mobile number");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
