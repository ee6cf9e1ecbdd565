/*
 * Part of the backend stand-in: cross-promotion (the methods under webserviceCrossURL).
 *
 * setCrossPromIntStatus keeps whether the business is interested (crossPromotion) and, once it has
 * answered, the login stops offering it (showCrossPromotion "N"). createCrossPromOffer keeps the
 * business's offer for new customers (crossPromOffers). getNearByBznList matches the business with
 * the three nearest other-category businesses of backend/nearbyBusinesses.json (by distance from
 * the business's location); associateBusiness records the business's answer for one of them
 * (associations).
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CrossPromotionMethods {

    static final int MATCHES = 3;

    private final Store store;

    CrossPromotionMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("setCrossPromIntStatus", this::setCrossPromIntStatus);
        soap.register("createCrossPromOffer", this::createCrossPromOffer);
        soap.register("getNearByBznList", this::getNearByBznList);
        soap.register("associateBusiness", this::associateBusiness);
    }

    private Object setCrossPromIntStatus(JsonObject request) {
        synchronized (store) {
            int businessId = AccountMethods.businessOf(store, Json.num(request, "businessId"));
            String interested = Json.str(request, "isInterested");
            if (businessId == 0) {
                return Json.status("failure", "Business not found");
            }
            if (!interested.equals("Y") && !interested.equals("N")) {
                return Json.status("failure", "Unknown interest status");
            }
            JsonObject status = new JsonObject();
            status.addProperty("businessId", businessId);
            status.addProperty("isInterested", interested);
            status.addProperty("date", AccountMethods.now());
            store.array("crossPromotion").add(status);
            store.business().addProperty("showCrossPromotion", "N");
            return Json.status("success", "Status updated");
        }
    }

    private Object createCrossPromOffer(JsonObject request) {
        synchronized (store) {
            int businessId = AccountMethods.businessOf(store, Json.num(request, "businessId"));
            String text = Json.str(request, "offerText").trim();
            if (businessId == 0) {
                return Json.status("failure", "Business not found");
            }
            if (text.isEmpty()) {
                return Json.status("failure", "Please enter offer text");
            }
            JsonObject offer = new JsonObject();
            offer.addProperty("offerId", store.nextId("crossPromOffers", "offerId"));
            offer.addProperty("businessId", businessId);
            offer.addProperty("offerText", text);
            offer.addProperty("date", AccountMethods.now());
            store.array("crossPromOffers").add(offer);
            return Json.status("Success", "Offer created");
        }
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object getNearByBznList(JsonObject request) {
        int businessId = AccountMethods.businessOf(store, Json.num(request, "businessId"));
        if (businessId == 0) {
            return Json.status("failure", "Business not found");
        }
        int category = Json.num(request, "businessCategory");
        double lat = AccountMethods.dbl(request, "businessLat");
        double lng = AccountMethods.dbl(request, "businessLong");
        if (lat == 0 && lng == 0) {
            return Json.status("failure", "Your business location is not known yet");
        }
        List<JsonObject> candidates = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.array("nearbyBusinesses")) {
                JsonObject b = e.getAsJsonObject();
                if (Json.num(b, "businessId") != businessId && (category == 0 || Json.num(b, "categoryId") != category)) {
                    candidates.add(b.deepCopy());
                }
            }
        }
        candidates.sort(Comparator.comparingDouble(b -> distance(lat, lng,
                AccountMethods.dbl(b, "businessLat"), AccountMethods.dbl(b, "businessLong"))));
        JsonArray matched = new JsonArray();
        for (int i = 0; i < candidates.size() && i < MATCHES; i++) {
            JsonObject b = candidates.get(i);
            b.remove("categoryId");
            matched.add(b);
        }
        if (matched.size() == 0) {
            return Json.status("failure", "No business found near you");
        }
        JsonObject reply = Json.status("Success", "");
        reply.add("businesses", matched);
        return reply;
    }

    private Object associateBusiness(JsonObject request) {
        synchronized (store) {
            int businessId = AccountMethods.businessOf(store, Json.num(request, "businessId"));
            int partner = Json.num(request, "associateBusinessId");
            String status = Json.str(request, "associationStatus");
            if (businessId == 0) {
                return Json.status("failure", "Business not found");
            }
            boolean known = false;
            for (JsonElement e : store.array("nearbyBusinesses")) {
                known |= Json.num(e.getAsJsonObject(), "businessId") == partner;
            }
            if (!known || status.isEmpty()) {
                return Json.status("failure", known ? "Unknown association status" : "Business not found");
            }
            JsonObject association = null;
            for (JsonElement e : store.array("associations")) {
                JsonObject a = e.getAsJsonObject();
                if (Json.num(a, "businessId") == businessId && Json.num(a, "associateBusinessId") == partner) {
                    association = a;
                }
            }
            if (association == null) {
                association = new JsonObject();
                association.addProperty("businessId", businessId);
                association.addProperty("associateBusinessId", partner);
                store.array("associations").add(association);
            }
            association.addProperty("associationStatus", status);
            association.addProperty("date", AccountMethods.now());
            return Json.status("success", "Association " + status.toLowerCase());
        }
    }
}
