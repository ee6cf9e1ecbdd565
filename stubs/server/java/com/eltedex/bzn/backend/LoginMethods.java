/*
 * Part of the backend stand-in: login, OTP and version methods. A login checks the staff number
 * and MD5 password; an OTP is random, sent to the outbox and good once; businessLogin answers the
 * business's login payload for that staff member.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class LoginMethods {

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> pendingOtp = new HashMap<>();

    LoginMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("checkVersion", this::checkVersion);
        soap.register("businessAppLogin", this::businessAppLogin);
        soap.register("generateOTP", this::generateOTP);
        soap.register("authenticateOTP", this::authenticateOTP);
        soap.register("businessLogin", this::businessLogin);
    }

    private Object checkVersion(JsonObject request) {
        JsonObject reply = Json.status("success", "");
        reply.addProperty("versionNumber", store.versionNumber());
        return reply;
    }

    /** The staff member whose number and MD5 password match the request, or null. */
    private JsonObject authenticate(JsonObject request) {
        JsonObject staff = store.staff(Json.str(request, "executive_number").trim());
        if (staff == null || !Json.str(staff, "password").equalsIgnoreCase(Json.str(request, "executive_password"))) {
            return null;
        }
        return staff;
    }

    private Object businessAppLogin(JsonObject request) {
        if (authenticate(request) == null) {
            return Json.status("failure", "Invalid mobile number or password");
        }
        return Json.status("success", "Login Successful");
    }

    private Object generateOTP(JsonObject request) {
        String number = Json.str(request, "mobileNumber").trim();
        if (store.staff(number) == null) {
            return Json.status("failure", "This number is not registered");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (pendingOtp) {
            pendingOtp.put(number, code);
        }
        store.sendSms(number, "Your login OTP is " + code);
        return Json.status("success", "OTP sent");
    }

    private Object authenticateOTP(JsonObject request) {
        String number = Json.str(request, "mobileNumber").trim();
        String code = Json.str(request, "otpCode").trim();
        boolean ok;
        synchronized (pendingOtp) {
            ok = !code.isEmpty() && code.equals(pendingOtp.get(number));
            if (ok) {
                pendingOtp.remove(number);
            }
        }
        if (!ok) {
            return Json.status("failure", "Invalid OTP, please try again");
        }
        JsonObject reply = Json.status("success", "OTP verified");
        reply.addProperty("authToken", UUID.randomUUID().toString());
        reply.addProperty("businessId", Json.num(store.business(), "business_id"));
        return reply;
    }

    private Object businessLogin(JsonObject request) {
        JsonObject staff = authenticate(request);
        if (staff == null) {
            return Json.status("failure", "Invalid mobile number or password");
        }
        JsonObject reply = store.business().deepCopy();
        reply.addProperty("status", "success");
        reply.addProperty("message", "Login Successful");
        reply.addProperty("executive_id", Json.num(staff, "executive_id"));
        reply.addProperty("executive_role", Json.num(staff, "executive_role"));
        reply.addProperty("executive_name", Json.str(staff, "name"));
        reply.addProperty("mobile_number", Json.str(staff, "number"));
        reply.addProperty("smsCredit", String.valueOf(new CampaignMethods(store).smsBalance()));
        return reply;
    }
}
