/*
 * Part of the backend stand-in: the business's notifications (backend/notifications.json), newest
 * first, a hundred a page from the row number asked for (the app asks for the next page when it
 * holds a multiple of a hundred rows); markNotificationRead marks them all read. The meetings and
 * campaigns waiting for the owner's rating (ratings.json) are answered by getRaiting and rated by
 * saveRating; checkAgreement records that the business accepted the revised terms (isAgreed).
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

final class NotificationMethods {

    static final int PAGE = 100;

    /** The ratings NotificationRatingDialog sends, one to five stars. */
    static final List<String> RATINGS = Arrays.asList("Very Unsatisfied", "Unsatisfied", "Neutral", "Satisfied",
            "Highly Satisfied");

    private final Store store;

    NotificationMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("getBusinessNotifications", this::getBusinessNotifications);
        soap.register("markNotificationRead", this::markNotificationRead);
        soap.register("getRaiting", this::getRaiting);
        soap.register("saveRating", this::saveRating);
        soap.register("checkAgreement", this::checkAgreement);
    }

    private boolean ownBusiness(JsonObject request) {
        return Json.num(request, "businessId") == Json.num(store.business(), "business_id");
    }

    private Object getBusinessNotifications(JsonObject request) {
        if (!ownBusiness(request)) {
            JsonObject reply = Json.status("failure", "No notifications available");
            reply.add("notificationDetails", new JsonArray());
            return reply;
        }
        int from = Math.max(0, Json.num(request, "rowNumber"));
        JsonArray page = new JsonArray();
        synchronized (store) {
            JsonArray all = store.array("notifications");
            for (int i = from; i < all.size() && i < from + PAGE; i++) {
                page.add(all.get(i).deepCopy());
            }
        }
        JsonObject reply = Json.status("success", page.size() + " notifications");
        reply.add("notificationDetails", page);
        return reply;
    }

    private Object markNotificationRead(JsonObject request) {
        if (!ownBusiness(request)) {
            return Json.status("failure", "Invalid business");
        }
        int marked = 0;
        synchronized (store) {
            for (JsonElement e : store.array("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (!Json.str(n, "isRead").equalsIgnoreCase("Y")) {
                    n.addProperty("isRead", "Y");
                    marked++;
                }
            }
        }
        return Json.status("success", marked + " notifications marked read");
    }

    /** The stored rating of this type ("meeting" or "campaign", any case) and id, or null. */
    private JsonObject rating(String type, int id) {
        for (JsonElement e : store.array("ratings")) {
            JsonObject r = e.getAsJsonObject();
            if (Json.str(r, "type").equalsIgnoreCase(type) && Json.num(r, "id") == id) {
                return r;
            }
        }
        return null;
    }

    /**
     * The meeting or campaign still waiting for its rating comes back as meeting_popup or
     * campaign_popup; one already rated comes back without it.
     */
    private Object getRaiting(JsonObject request) {
        if (!ownBusiness(request)) {
            return Json.status("failure", "Invalid business");
        }
        synchronized (store) {
            JsonObject r = rating(Json.str(request, "type"), Json.num(request, "id"));
            if (r == null) {
                return Json.status("failure", "No Record Found");
            }
            if (!Json.str(r, "rating").isEmpty()) {
                return Json.status("success", "Already rated");
            }
            JsonObject reply = Json.status("success", "Waiting for rating");
            JsonObject popup = new JsonObject();
            if (Json.str(r, "type").equalsIgnoreCase("meeting")) {
                popup.addProperty("meeting_id", Json.num(r, "id"));
                popup.addProperty("excutive_name", Json.str(r, "name"));
                popup.addProperty("meeting_date", Json.str(r, "date"));
                reply.add("meeting_popup", popup);
            } else {
                popup.addProperty("campaign_id", Json.num(r, "id"));
                popup.addProperty("campaign_name", Json.str(r, "name"));
                popup.addProperty("date_notified", Json.str(r, "date"));
                reply.add("campaign_popup", popup);
            }
            return reply;
        }
    }

    private Object saveRating(JsonObject request) {
        String given = Json.str(request, "rating").trim();
        if (!RATINGS.contains(given)) {
            return Json.status("failure", "Please give rating first");
        }
        synchronized (store) {
            JsonObject r = rating(Json.str(request, "type"), Json.num(request, "id"));
            if (r == null) {
                return Json.status("failure", "No Record Found");
            }
            if (!Json.str(r, "rating").isEmpty()) {
                return Json.status("failure", "Already rated");
            }
            r.addProperty("rating", given);
            r.addProperty("message", Json.str(request, "message").trim());
            r.addProperty("ratedOn", LocalDateTime.now().format(RequestMethods.STAMP));
        }
        return Json.status("success", "Thank you for the rating");
    }

    private Object checkAgreement(JsonObject request) {
        if (!ownBusiness(request)) {
            return Json.status("failure", "Invalid business");
        }
        store.setBusinessField("isAgreed", "Yes");
        return Json.status("success", "Terms accepted");
    }
}
