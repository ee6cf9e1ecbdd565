/*
 * Part of the backend stand-in: what the app does in the background.
 *
 * getProducts sends the products (backend/products.json) changed since the timestamp the app last
 * synced (all of them for the all-zero timestamp; a product without a "modified" time is older
 * than any sync), 500 a page, and the products deleted since then: those of backend/
 * productsDeleted.json, and any product this stand-in once sent that is no longer stored, recorded
 * there when it is first missed. getProductCategories sends the product categories
 * (backend/categories.json).
 *
 * userCheckIn keeps staff check-ins and check-outs (checkins); setCordinatesBzn sets the
 * business's location in its login payload; setHourlyLocation keeps the staff member's location
 * (hourlyLocations); gcmusermapping keeps the business's push token (pushTokens), one per token.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class SyncMethods {

    static final int PAGE = 500;

    private final Store store;
    /** Ids of the products this stand-in has sent, to notice the ones deleted since. */
    private final Set<Integer> sent = new HashSet<>();

    SyncMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("getProducts", this::getProducts);
        soap.register("getProductCategories", this::getProductCategories);
        soap.register("userCheckIn", this::userCheckIn);
        soap.register("setCordinatesBzn", this::setCordinatesBzn);
        soap.register("setHourlyLocation", this::setHourlyLocation);
        soap.register("gcmusermapping", this::gcmusermapping);
    }

    private Object getProducts(JsonObject request) {
        if (AccountMethods.businessOf(store, Json.num(request, "businessId")) == 0) {
            return Json.status("failure", "Business not found");
        }
        String since = Json.str(request, "timestamp").trim();
        boolean all = since.isEmpty() || since.startsWith("0000");
        int page = Math.max(1, Json.num(request, "pageNumber"));
        String now = AccountMethods.now();
        JsonArray changed = new JsonArray();
        JsonArray deleted = new JsonArray();
        synchronized (store) {
            Set<Integer> stored = new HashSet<>();
            for (JsonElement e : store.array("products")) {
                JsonObject product = e.getAsJsonObject();
                stored.add(Json.num(product, "id"));
                if (all || Json.str(product, "modified").compareTo(since) >= 0) {
                    JsonObject copy = product.deepCopy();
                    copy.remove("modified");
                    changed.add(copy);
                }
            }
            for (Integer id : sent) {
                if (!stored.contains(id)) {
                    JsonObject gone = new JsonObject();
                    gone.addProperty("id", id);
                    gone.addProperty("deleted_on", now);
                    store.array("productsDeleted").add(gone);
                }
            }
            sent.retainAll(stored);
            for (JsonElement e : store.array("productsDeleted")) {
                JsonObject gone = e.getAsJsonObject();
                if (all || Json.str(gone, "deleted_on").compareTo(since) >= 0) {
                    JsonObject id = new JsonObject();
                    id.addProperty("id", Json.num(gone, "id"));
                    deleted.add(id);
                }
            }
        }
        JsonArray added = new JsonArray();
        for (int i = (page - 1) * PAGE; i < changed.size() && i < page * PAGE; i++) {
            added.add(changed.get(i));
            synchronized (store) {
                sent.add(Json.num(changed.get(i).getAsJsonObject(), "id"));
            }
        }
        JsonObject reply = Json.status("success", "");
        reply.addProperty("timestamp", now);
        reply.add("productsAdded", added);
        reply.add("productsDeleted", deleted);
        return reply;
    }

    private Object getProductCategories(JsonObject request) {
        if (AccountMethods.businessOf(store, Json.num(request, "businessId")) == 0) {
            return Json.status("failure", "Business not found");
        }
        JsonObject reply = Json.status("success", "");
        reply.add("categories", store.snapshot("categories"));
        return reply;
    }

    /** The staff member with this executive id, or null. */
    private JsonObject staff(int executiveId) {
        for (JsonElement e : store.array("staff")) {
            if (Json.num(e.getAsJsonObject(), "executive_id") == executiveId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object userCheckIn(JsonObject request) {
        synchronized (store) {
            int businessId = AccountMethods.businessOf(store, Json.num(request, "businessId"));
            int executiveId = Json.num(request, "executiveId");
            String type = Json.str(request, "type");
            if (businessId == 0 || staff(executiveId) == null) {
                return Json.status("failure", "User not found");
            }
            if (!type.equals("checkin") && !type.equals("checkout")) {
                return Json.status("failure", "Unknown check-in type");
            }
            JsonObject checkin = new JsonObject();
            checkin.addProperty("checkinId", store.nextId("checkins", "checkinId"));
            checkin.addProperty("businessId", businessId);
            checkin.addProperty("executiveId", executiveId);
            checkin.addProperty("executiveRole", Json.num(request, "executiveRole"));
            checkin.addProperty("type", type);
            checkin.addProperty("lat", AccountMethods.dbl(request, "lat"));
            checkin.addProperty("lang", AccountMethods.dbl(request, "lang"));
            checkin.addProperty("date", AccountMethods.now());
            store.array("checkins").add(checkin);
            return Json.status("success", type.equals("checkin") ? "Checked in" : "Checked out");
        }
    }

    private Object setCordinatesBzn(JsonObject request) {
        synchronized (store) {
            if (AccountMethods.businessOf(store, Json.num(request, "business_id")) == 0) {
                return Json.status("failure", "Business not found");
            }
            double lat = AccountMethods.dbl(request, "latitude");
            double lng = AccountMethods.dbl(request, "logitude");
            if (lat == 0 && lng == 0) {
                return Json.status("failure", "Location not available");
            }
            store.business().addProperty("latitude", lat);
            store.business().addProperty("longitude", lng);
            return Json.status("success", "Location updated");
        }
    }

    private Object setHourlyLocation(JsonObject request) {
        synchronized (store) {
            int businessId = AccountMethods.businessOf(store, Json.num(request, "businessId"));
            int executiveId = Json.num(request, "executiveId");
            if (businessId == 0 || staff(executiveId) == null) {
                return Json.status("failure", "User not found");
            }
            JsonObject location = new JsonObject();
            location.addProperty("businessId", businessId);
            location.addProperty("executiveId", executiveId);
            location.addProperty("lat", AccountMethods.dbl(request, "lat"));
            location.addProperty("lng", AccountMethods.dbl(request, "lng"));
            location.addProperty("date", AccountMethods.now());
            store.array("hourlyLocations").add(location);
            return Json.status("success", "Location saved");
        }
    }

    private Object gcmusermapping(JsonObject request) {
        synchronized (store) {
            int businessId = AccountMethods.businessOf(store, Json.num(request, "businessId"));
            String token = Json.str(request, "uniqueId").trim();
            if (businessId == 0 || token.isEmpty()) {
                return Json.status("failure", businessId == 0 ? "Business not found" : "No device id");
            }
            JsonArray tokens = store.array("pushTokens");
            for (int i = tokens.size() - 1; i >= 0; i--) {
                if (Json.str(tokens.get(i).getAsJsonObject(), "uniqueId").equals(token)) {
                    tokens.remove(i);
                }
            }
            JsonObject mapping = new JsonObject();
            mapping.addProperty("businessId", businessId);
            mapping.addProperty("uniqueId", token);
            mapping.addProperty("date", AccountMethods.now());
            tokens.add(mapping);
            return Json.status("success", "Device registered");
        }
    }
}
