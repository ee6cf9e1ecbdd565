/*
 * Part of the backend stand-in: customer requests (backend/requests.json), their change log
 * (requestlogs.json) and the business's request setup (requestsetup.json: categories,
 * departments, ticket priorities, statuses, sources, types and close reasons), which the login
 * payload carries for the request screens' pickers. A request is created by registerCustomer when
 * the registration carries a request text (the registration area calls add);
 * getBusinessRequests lists the business's requests, all or those expected today; updateRequest
 * changes one and logs each changed field; getRequestLogs answers that log.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

final class RequestMethods {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final List<String> MAIN_STATUS = Arrays.asList("Open", "WIP", "Close");

    private final Store store;

    RequestMethods(Store store) {
        this.store = store;
        // The request setup lists belong to the login payload; they come from requestsetup.json
        // unless the business's own data already has them.
        synchronized (store) {
            JsonObject business = store.business();
            for (JsonElement e : store.array("requestsetup")) {
                JsonObject list = e.getAsJsonObject();
                if (!business.has(Json.str(list, "field"))) {
                    business.add(Json.str(list, "field"), list.get("values").deepCopy());
                }
            }
        }
    }

    void register(SoapDispatcher soap) {
        soap.register("getBusinessRequests", this::getBusinessRequests);
        soap.register("updateRequest", this::updateRequest);
        soap.register("getRequestLogs", this::getRequestLogs);
    }

    /** The business id, or the id of a staff member (a user or sales login sends its own id as the business). */
    private boolean knownBusiness(int businessId) {
        if (businessId == Json.num(store.business(), "business_id")) {
            return true;
        }
        for (JsonElement e : store.array("staff")) {
            if (Json.num(e.getAsJsonObject(), "executive_id") == businessId) {
                return true;
            }
        }
        return false;
    }

    private Object getBusinessRequests(JsonObject request) {
        if (!knownBusiness(Json.num(request, "businessId"))) {
            return Json.status("failure", "Invalid business");
        }
        boolean today = Json.str(request, "today").equalsIgnoreCase("yes");
        String date = LocalDate.now().toString();
        JsonArray requests = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.array("requests")) {
                JsonObject r = e.getAsJsonObject();
                if (!today || Json.str(r, "expectedDate").startsWith(date)) {
                    requests.add(r.deepCopy());
                }
            }
        }
        JsonObject reply = Json.status("success", requests.size() + " requests");
        reply.add("requests", requests);
        return reply;
    }

    /**
     * Adds the request a registration carries (RegistrationRequest fields: customer_mobile,
     * customer_name, requestText, requestExpectedDate, requestCategory, userId, departmentId ...),
     * for the customer with that number when one is stored. Returns the new request, or null when
     * the registration has no request text. registerCustomer calls this for a registration with a
     * request.
     */
    static JsonObject add(Store store, JsonObject registration) {
        String text = Json.str(registration, "requestText").trim();
        if (text.isEmpty()) {
            return null;
        }
        synchronized (store) {
            String number = Json.str(registration, "customer_mobile").trim();
            JsonObject customer = new CustomerMethods(store).find(number, "");
            JsonObject r = new JsonObject();
            int id = store.nextId("requests", "requestId");
            r.addProperty("requestId", id);
            r.addProperty("ticketNumber", "TKT" + id);
            r.addProperty("businessId", Json.num(store.business(), "business_id"));
            r.addProperty("customerId", customer == null ? 0 : Json.num(customer, "customer_id"));
            String name = Json.str(registration, "customer_name").trim();
            if (name.isEmpty() && customer != null) {
                name = (Json.str(customer, "customer_name") + " " + Json.str(customer, "customer_lname")).trim();
            }
            r.addProperty("customerName", name);
            r.addProperty("customerNumber", number);
            r.addProperty("customerEmail", customer == null ? "" : Json.str(customer, "customer_email"));
            r.addProperty("requestText", text);
            r.addProperty("requestComment", Json.str(registration, "requestComment"));
            r.addProperty("createdDate", LocalDateTime.now().format(STAMP));
            r.addProperty("expectedDate", Json.str(registration, "requestExpectedDate"));
            r.addProperty("closedDate", "");
            r.addProperty("requestMainStatus", MAIN_STATUS.get(0));
            r.addProperty("requestCloseReason", 0);
            int userId = Json.num(registration, "userId");
            r.addProperty("userId", userId);
            r.addProperty("userName", userId == 0 ? "" : staffName(store, userId));
            for (String key : new String[] {"requestCategory", "departmentId", "subdepartmentId", "productInquiredFor",
                    "requestPriority", "requestStatus", "requestSource", "requestInternal", "requestType",
                    "requestcallType", "requestcallFor"}) {
                r.addProperty(key, Json.num(registration, key));
            }
            r.addProperty("departmentName", Json.str(registration, "departmentName"));
            r.addProperty("subdepartmentName", Json.str(registration, "subdepartmentName"));
            r.addProperty("customerExpPrice", Json.str(registration, "customerExpPrice"));
            r.addProperty("requestImage", Json.str(registration, "requestImage"));
            r.addProperty("followup_date", Json.str(registration, "requestFollowup"));
            r.addProperty("requestTalkedperson", Json.str(registration, "requestTalkedperson"));
            store.array("requests").add(r);
            return r;
        }
    }

    /** The name of the staff member with this id, or "" when there is none. */
    static String staffName(Store store, int executiveId) {
        for (JsonElement e : store.array("staff")) {
            if (Json.num(e.getAsJsonObject(), "executive_id") == executiveId) {
                return Json.str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private JsonObject find(int requestId) {
        for (JsonElement e : store.array("requests")) {
            if (Json.num(e.getAsJsonObject(), "requestId") == requestId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The display name of an id in one of the login payload's lists (e.g. requestCategories by
     * categoryId as categoryLabel), or "" for 0 or an id it does not have.
     */
    private String listName(String list, String idKey, String nameKey, int id) {
        JsonElement values = store.business().get(list);
        if (id != 0 && values != null && values.isJsonArray()) {
            for (JsonElement e : values.getAsJsonArray()) {
                if (Json.num(e.getAsJsonObject(), idKey) == id) {
                    return Json.str(e.getAsJsonObject(), nameKey);
                }
            }
        }
        return "";
    }

    private Object updateRequest(JsonObject update) {
        String text = Json.str(update, "request_text").trim();
        String mainStatus = Json.str(update, "request_status");
        if (text.isEmpty()) {
            return Json.status("failure", "Please enter request text");
        }
        if (!MAIN_STATUS.contains(mainStatus)) {
            return Json.status("failure", "Invalid request status");
        }
        synchronized (store) {
            JsonObject r = find(Json.num(update, "request_id"));
            if (r == null) {
                return Json.status("failure", "Request not found");
            }
            int userId = Json.num(update, "userId");
            int closeReason = mainStatus.equals("Close") ? Json.num(update, "requestCloseReason") : 0;
            String closedDate = mainStatus.equals("Close") ? Json.str(update, "request_complete_date") : "";
            if (mainStatus.equals("Close") && closedDate.isEmpty()) {
                closedDate = LocalDateTime.now().format(STAMP);
            }
            String by = staffName(store, Json.num(update, "updated_by"));
            String on = LocalDateTime.now().format(STAMP);
            int logged = 0;
            logged += change(r, "requestText", "Request Text", text, text, by, on);
            logged += change(r, "requestMainStatus", "Status", mainStatus, mainStatus, by, on);
            logged += change(r, "closedDate", "Closed Date", closedDate, closedDate, by, on);
            logged += change(r, "requestCloseReason", "Close Reason", closeReason,
                    listName("requestCloseReasons", "closeId", "closeReason", closeReason), by, on);
            logged += change(r, "userId", "Assigned To", userId, userId == 0 ? "" : staffName(store, userId), by, on);
            r.addProperty("userName", userId == 0 ? "" : staffName(store, userId));
            logged += change(r, "requestCategory", "Category", Json.num(update, "requestCategory"),
                    listName("requestCategories", "categoryId", "categoryLabel", Json.num(update, "requestCategory")), by, on);
            logged += change(r, "departmentId", "Department", Json.num(update, "departmentId"), Json.str(update, "departmentName"), by, on);
            r.addProperty("departmentName", Json.str(update, "departmentName"));
            logged += change(r, "subdepartmentId", "Sub Department", Json.num(update, "subdepartmentId"),
                    Json.str(update, "subdepartmentName"), by, on);
            r.addProperty("subdepartmentName", Json.str(update, "subdepartmentName"));
            logged += change(r, "requestPriority", "Priority", Json.num(update, "requestPriority"),
                    listName("ticketPriority", "priorityId", "priorityName", Json.num(update, "requestPriority")), by, on);
            logged += change(r, "requestStatus", "Ticket Status", Json.num(update, "requestStatus"),
                    listName("ticketStatus", "statusId", "statusName", Json.num(update, "requestStatus")), by, on);
            logged += change(r, "requestSource", "Source", Json.num(update, "requestSource"),
                    listName("ticketSource", "sourceId", "sourceName", Json.num(update, "requestSource")), by, on);
            logged += change(r, "requestType", "Ticket Type", Json.num(update, "requestType"),
                    listName("ticketType", "ticketTypeId", "ticketTypeName", Json.num(update, "requestType")), by, on);
            String remarks = Json.str(update, "requestComment").trim();
            if (!remarks.isEmpty()) {
                logged += change(r, "requestComment", "Remarks", remarks, remarks, by, on);
            }
            for (String key : new String[] {"requestcallType", "requestcallFor", "requestInternal", "productInquiredFor"}) {
                r.addProperty(key, Json.num(update, key));
            }
            r.addProperty("customerExpPrice", Json.str(update, "customerExpPrice"));
            r.addProperty("requestImage", Json.str(update, "requestImage"));
            r.addProperty("followup_date", Json.str(update, "requestFollowup"));
            r.addProperty("requestTalkedperson", Json.str(update, "requestTalkedperson"));
            return Json.status("success", logged == 0 ? "Nothing changed" : "Request updated successfully");
        }
    }

    /**
     * Sets a stored field to its new value and, when it differs, logs the change under a label
     * with the values as the user reads them (names rather than ids). Returns 1 for a change.
     */
    private int change(JsonObject r, String key, String label, Object value, String shown, String by, String on) {
        String old = Json.str(r, key);
        String now = String.valueOf(value);
        if (old.equals(now) || (old.isEmpty() && now.equals("0"))) {
            return 0;
        }
        String oldShown = old;
        switch (key) {
            case "requestCloseReason":
                oldShown = listName("requestCloseReasons", "closeId", "closeReason", Json.num(r, key));
                break;
            case "userId":
                oldShown = Json.str(r, "userName");
                break;
            case "requestCategory":
                oldShown = listName("requestCategories", "categoryId", "categoryLabel", Json.num(r, key));
                break;
            case "departmentId":
                oldShown = Json.str(r, "departmentName");
                break;
            case "subdepartmentId":
                oldShown = Json.str(r, "subdepartmentName");
                break;
            case "requestPriority":
                oldShown = listName("ticketPriority", "priorityId", "priorityName", Json.num(r, key));
                break;
            case "requestStatus":
                oldShown = listName("ticketStatus", "statusId", "statusName", Json.num(r, key));
                break;
            case "requestSource":
                oldShown = listName("ticketSource", "sourceId", "sourceName", Json.num(r, key));
                break;
            case "requestType":
                oldShown = listName("ticketType", "ticketTypeId", "ticketTypeName", Json.num(r, key));
                break;
            default:
                break;
        }
        if (value instanceof Integer) {
            r.addProperty(key, (Integer) value);
        } else {
            r.addProperty(key, now);
        }
        JsonObject log = new JsonObject();
        log.addProperty("request_id", Json.num(r, "requestId"));
        log.addProperty("field_name", label);
        log.addProperty("old_value", oldShown);
        log.addProperty("new_value", shown);
        log.addProperty("updated_by", by);
        log.addProperty("updated_on", on);
        store.array("requestlogs").add(log);
        return 1;
    }

    private Object getRequestLogs(JsonObject request) {
        if (!knownBusiness(Json.num(request, "businessId"))) {
            return Json.status("failure", "Invalid business");
        }
        int requestId = Json.num(request, "request_id");
        JsonArray log = new JsonArray();
        synchronized (store) {
            if (find(requestId) == null) {
                return Json.status("failure", "Request not found");
            }
            // Newest change first.
            JsonArray all = store.array("requestlogs");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (Json.num(all.get(i).getAsJsonObject(), "request_id") == requestId) {
                    log.add(all.get(i).deepCopy());
                }
            }
        }
        JsonObject reply = Json.status("success", log.size() + " changes");
        reply.add("request_log", log);
        return reply;
    }
}
