/*
 * Part of the backend stand-in: the business's notifications, newest first, ten a page from the
 * row number asked for.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class NotificationMethods {

    static final int PAGE = 10;

    private final Store store;

    NotificationMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("getBusinessNotifications", this::getBusinessNotifications);
    }

    private Object getBusinessNotifications(JsonObject request) {
        if (Json.num(request, "businessId") != Json.num(store.business(), "business_id")) {
            return Json.status("failure", "No notifications available");
        }
        JsonArray all = store.array("notifications");
        int from = Math.max(0, Json.num(request, "rowNumber"));
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + PAGE; i++) {
            page.add(all.get(i).deepCopy());
        }
        if (page.size() == 0) {
            return Json.status("failure", "No notifications available");
        }
        JsonObject reply = Json.status("success", "");
        reply.add("notificationDetails", page);
        return reply;
    }
}
