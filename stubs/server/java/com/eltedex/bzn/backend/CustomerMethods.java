/*
 * Part of the backend stand-in: the business's customers (backend/customers.json), looked up by
 * mobile number or email for a logged-in staff member. It pages and searches the customer list,
 * gives one customer's details, deletes a customer, builds a customer's comment log and visit
 * history from the bills the registration area records (backend/invoices.json), looks a caller up
 * for the call pop-up, adds the numbers uploaded from the call log as customers, records referred
 * friends (backend/referrals.json) and checks whitelist ids (backend/whitelistIds.json).
 */
package com.eltedex.bzn.backend;

import com.eltedex.bzn.common.UrlConstant;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class CustomerMethods {

    /** The list screen asks for the next page once it holds a multiple of this many rows. */
    static final int PAGE_SIZE = 100;
    /** Upcoming birthdays and anniversaries are those of the next this many days, today included. */
    static final int UPCOMING_DAYS = 30;
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static final String NO_DATE = "0000-00-00 00:00:00";

    private final Store store;

    CustomerMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("getCustomerList", this::getCustomerList);
        soap.register("getCustomerDetail", this::getCustomerDetail);
        soap.register("deleteCustomer", this::deleteCustomer);
        soap.register("getComments", this::getComments);
        soap.register("invoiceHistory", this::invoiceHistory);
        soap.register("checkCustomerExistence", this::checkCustomerExistence);
        soap.register("bulkUpload", this::bulkUpload);
        soap.register("referFriends", this::referFriends);
        soap.register("whitelistValidaion", this::whitelistValidaion);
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

    // ------------------------------------------------------------------ list, details, delete

    /**
     * One page of the customers of a request type (all, birthdays, anniversary, registration,
     * reachable, whitelisted), searched by a keyword in name, mobile or email. The page number is
     * the count of rows the screen already holds; pages are ordered by last visit, newest first.
     */
    private Object getCustomerList(JsonObject request) {
        synchronized (store) {
            if (!allowed(request)) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            String type = Json.str(request, "requestType").trim().toLowerCase(Locale.ENGLISH);
            if (type.isEmpty()) {
                type = "all";
            }
            if (!List.of("all", "birthdays", "anniversary", "registration", "reachable", "whitelisted").contains(type)) {
                return Json.status("failure", "Unknown customer list " + Json.str(request, "requestType"));
            }
            String keyword = Json.str(request, "keyword").trim().toLowerCase(Locale.ENGLISH);
            List<JsonObject> matches = new ArrayList<>();
            for (JsonElement e : store.array("customers")) {
                JsonObject c = e.getAsJsonObject();
                if (ofType(c, type) && (keyword.isEmpty() || matchesKeyword(c, keyword))) {
                    matches.add(c);
                }
            }
            matches.sort(Comparator.comparing((JsonObject c) -> stamp(Json.str(c, "last_visit"))).reversed()
                    .thenComparing(c -> Json.num(c, "customer_id")));
            int from = Math.max(0, Json.num(request, "pageNumber"));
            String today = LocalDate.now().toString();
            JsonArray rows = new JsonArray();
            double todaysSales = 0;
            double totalSales = 0;
            for (int i = from; i < matches.size() && i < from + PAGE_SIZE; i++) {
                JsonObject c = matches.get(i);
                double today_ = salesOn(Json.num(c, "customer_id"), today);
                JsonObject row = new JsonObject();
                row.addProperty("customer_id", Json.num(c, "customer_id"));
                row.addProperty("customer_name", fullName(c));
                row.addProperty("customer_mobile", Json.str(c, "customer_mobile"));
                row.addProperty("customer_email", Json.str(c, "customer_email"));
                row.addProperty("customer_type", Json.str(c, "customer_type"));
                row.addProperty("customer_source", source(c));
                row.addProperty("date_last_visit", Json.str(c, "last_visit"));
                row.addProperty("sales_amount", Json.str(c, "sale_amount"));
                row.addProperty("todays_sales", money(today_));
                row.addProperty("businessId", Json.num(store.business(), "business_id"));
                rows.add(row);
                todaysSales += today_;
                totalSales += number(Json.str(c, "sale_amount"));
            }
            JsonObject reply = Json.status("success", rows.size() + " of " + matches.size() + " customers");
            reply.add("customers", rows);
            String show = Json.str(store.business(), "showCustomerDetail");
            reply.addProperty("showCustomerDetail", show.isEmpty() ? "Y" : show);
            reply.addProperty("todays_sales", money(todaysSales));
            reply.addProperty("total_sales", money(totalSales));
            return reply;
        }
    }

    private boolean ofType(JsonObject c, String type) {
        switch (type) {
            case "birthdays":
                return upcoming(Json.str(c, "customer_dob"));
            case "anniversary":
                return upcoming(Json.str(c, "customer_anniversary"));
            case "registration":
                return Json.str(c, "registered_on").startsWith(LocalDate.now().toString());
            case "reachable":
                return Json.str(c, "customer_mobile").matches("\\d{10}");
            case "whitelisted":
                return !whitelistId(c).isEmpty();
            default:
                return true;
        }
    }

    private static boolean matchesKeyword(JsonObject c, String keyword) {
        return fullName(c).toLowerCase(Locale.ENGLISH).contains(keyword)
                || Json.str(c, "customer_mobile").contains(keyword)
                || Json.str(c, "customer_email").toLowerCase(Locale.ENGLISH).contains(keyword);
    }

    /** The customer's details in CustomerDetailsResponse's names, dates as "yyyy-MM-dd HH:mm:ss". */
    private Object getCustomerDetail(JsonObject request) {
        synchronized (store) {
            if (!allowed(request)) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            JsonObject c = byId(Json.num(request, "customer_id"));
            if (c == null) {
                return Json.status("failure", "Customer not found");
            }
            JsonObject reply = Json.status("success", "Customer details");
            reply.addProperty("customer_id", Json.num(c, "customer_id"));
            for (String key : new String[] {"customer_name", "customer_lname", "customer_mobile", "customer_email",
                    "gender", "customer_type", "visit_number", "sale_amount", "customer_feedback", "address",
                    "gstnNumber", "panNumber", "customer_marital_status"}) {
                reply.addProperty(key, Json.str(c, key));
            }
            for (int i = 1; i <= 6; i++) {
                // The registration area keeps a flex value as flex_N; the screen reads flex_valueN first.
                reply.addProperty("flex_" + i, Json.str(c, "flex_" + i).isEmpty() ? null : Json.str(c, "flex_" + i));
                reply.addProperty("flex_value" + i, Json.str(c, "flex_value" + i).isEmpty() ? null : Json.str(c, "flex_value" + i));
            }
            reply.addProperty("customer_source", source(c));
            // A data-plus customer's number is shown in full only when the request says so.
            reply.addProperty("showDataPlusCust", Json.str(request, "isDataPlusCust").equalsIgnoreCase("Y")
                    && source(c).contains("EX") ? "Y" : "N");
            reply.addProperty("customer_dob", appDate(Json.str(c, "customer_dob")));
            reply.addProperty("customer_anniversary", appDate(Json.str(c, "customer_anniversary")));
            reply.addProperty("last_visit", appDate(Json.str(c, "last_visit")));
            reply.add("birthdays", dates(c, "birthdays", "birthdayDate"));
            reply.add("anniversaries", dates(c, "anniversaries", "anniversaryDate"));
            return reply;
        }
    }

    /** A copy of the customer's extra dates with each date as "yyyy-MM-dd HH:mm:ss". */
    private static JsonArray dates(JsonObject c, String list, String dateKey) {
        JsonArray out = new JsonArray();
        if (c.has(list) && c.get(list).isJsonArray()) {
            for (JsonElement e : c.getAsJsonArray(list)) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.addProperty(dateKey, appDate(Json.str(d, dateKey)));
                out.add(d);
            }
        }
        return out;
    }

    /** Removes a customer of the business. */
    private Object deleteCustomer(JsonObject request) {
        synchronized (store) {
            if (!ownBusiness(Json.num(request, "businessId")) || staff(Json.num(request, "executiveId")) == null) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            JsonObject c = byId(Json.num(request, "customerId"));
            if (c == null) {
                return Json.status("failure", "Customer not found");
            }
            store.array("customers").remove(c);
            return Json.status("success", "Customer deleted successfully");
        }
    }

    // ------------------------------------------------------------------ comments, visits

    /**
     * The customer's comment log: a row per bill (its total, what is still due, its source, its
     * remarks and who billed it, with the bill to open) and the customer's own comments, newest
     * first, with the visit count, sales, first visit and wallet.
     */
    private Object getComments(JsonObject request) {
        synchronized (store) {
            if (!ownBusiness(Json.num(request, "businessId"))) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            JsonObject c = byId(Json.num(request, "customerId"));
            if (c == null) {
                return Json.status("failure", "Customer not found");
            }
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> bills = bills(Json.num(c, "customer_id"));
            double sales = 0;
            for (JsonObject bill : bills) {
                JsonObject row = new JsonObject();
                row.addProperty("visitDate", Json.str(bill, "date"));
                row.addProperty("amount", money(number(Json.str(bill, "roundOff"))));
                row.addProperty("balance", money(-due(bill)));
                row.addProperty("source", Json.str(bill, "source"));
                row.addProperty("comment", Json.str(bill, "remarks"));
                row.addProperty("attendedBy", staffName(Json.num(bill, "executive_id")));
                row.addProperty("imageUrl", String.valueOf(Json.num(bill, "invoiceId")));
                rows.add(row);
                sales += number(Json.str(bill, "roundOff"));
            }
            if (c.has("comments") && c.get("comments").isJsonArray()) {
                for (JsonElement e : c.getAsJsonArray("comments")) {
                    JsonObject stored = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("visitDate", Json.str(stored, "visitDate"));
                    row.addProperty("amount", "");
                    row.addProperty("balance", "");
                    row.addProperty("source", "Comment");
                    row.addProperty("comment", Json.str(stored, "comment"));
                    row.addProperty("attendedBy", Json.str(stored, "attendedBy"));
                    row.addProperty("imageUrl", "");
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> Json.str(r, "visitDate")).reversed());
            JsonArray comments = new JsonArray();
            rows.forEach(comments::add);
            JsonObject reply = Json.status("success", comments.size() + " entries");
            reply.add("comments", comments);
            reply.addProperty("totalVisits", String.valueOf(bills.size()));
            reply.addProperty("saleAmount", money(sales));
            reply.addProperty("visitedSince", bills.isEmpty() ? "" : Json.str(bills.get(bills.size() - 1), "date").substring(0, 10));
            reply.addProperty("loyaltyValue", Json.str(c, "superCash").isEmpty() ? "0" : Json.str(c, "superCash"));
            reply.addProperty("loyaltyType", "Amount");
            return reply;
        }
    }

    /** The customer's bills as visits, newest first, numbered from the first visit, each with its page. */
    private Object invoiceHistory(JsonObject request) {
        synchronized (store) {
            if (!ownBusiness(Json.num(request, "businessId"))) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            JsonObject c = byId(Json.num(request, "customerId"));
            if (c == null) {
                return Json.status("failure", "Customer not found");
            }
            List<JsonObject> bills = bills(Json.num(c, "customer_id"));
            if (bills.isEmpty()) {
                return Json.status("failure", "No invoice history available for the customer");
            }
            JsonArray invoices = new JsonArray();
            for (int i = 0; i < bills.size(); i++) {
                JsonObject bill = bills.get(i);
                JsonObject visit = new JsonObject();
                visit.addProperty("visitDate", Json.str(bill, "date"));
                visit.addProperty("visit", String.valueOf(bills.size() - i));
                visit.addProperty("amount", money(number(Json.str(bill, "roundOff"))));
                visit.addProperty("balance", money(-due(bill)));
                visit.addProperty("source", Json.str(bill, "source"));
                visit.addProperty("store", Json.str(store.business(), "business_name"));
                visit.addProperty("comment", Json.str(bill, "remarks"));
                visit.addProperty("invoiceUrl", UrlConstant.invoiceUrl + Json.num(bill, "invoiceId"));
                invoices.add(visit);
            }
            JsonObject reply = Json.status("success", invoices.size() + " invoices");
            reply.add("invoices", invoices);
            return reply;
        }
    }

    /** The customer's bills, newest first. */
    private List<JsonObject> bills(int customerId) {
        List<JsonObject> bills = new ArrayList<>();
        for (JsonElement e : store.array("invoices")) {
            if (Json.num(e.getAsJsonObject(), "customer_id") == customerId) {
                bills.add(e.getAsJsonObject());
            }
        }
        bills.sort(Comparator.comparing((JsonObject b) -> Json.str(b, "date")).reversed());
        return bills;
    }

    /** What is still to be paid on a bill: its rounded total less its payments. */
    private static double due(JsonObject bill) {
        double paid = 0;
        if (bill.has("payments") && bill.get("payments").isJsonArray()) {
            for (JsonElement p : bill.getAsJsonArray("payments")) {
                paid += number(Json.str(p.getAsJsonObject(), "amount"));
            }
        }
        return Math.max(0, number(Json.str(bill, "roundOff")) - paid);
    }

    private double salesOn(int customerId, String day) {
        double sum = 0;
        for (JsonObject bill : bills(customerId)) {
            if (Json.str(bill, "date").startsWith(day)) {
                sum += number(Json.str(bill, "roundOff"));
            }
        }
        return sum;
    }

    // ------------------------------------------------------------------ calls

    /**
     * Looks a caller up for the call pop-up: "exist" with the customer's name, last visit, visit
     * count and the hours since they registered, or "notexist".
     */
    private Object checkCustomerExistence(JsonObject request) {
        synchronized (store) {
            if (!allowed(request)) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            String number = Json.str(request, "customer_number").trim();
            if (!number.matches("\\d{10}")) {
                return Json.status("failure", "Please enter a valid 10 digit mobile number");
            }
            JsonObject c = find(number, "");
            if (c == null) {
                return Json.status("notexist", "Not a customer");
            }
            JsonObject reply = Json.status("exist", "Existing customer");
            reply.addProperty("customer_name", fullName(c));
            reply.addProperty("last_visit", Json.str(c, "last_visit"));
            reply.addProperty("visit_number", Json.str(c, "visit_number"));
            LocalDateTime registered = stamp(Json.str(c, "registered_on"));
            // A customer with no registration time was registered before records were kept.
            reply.addProperty("registeredBefore", registered.equals(LocalDateTime.MIN)
                    ? Double.MAX_VALUE : Duration.between(registered, LocalDateTime.now()).toMinutes() / 60.0);
            return reply;
        }
    }

    /**
     * Adds the numbers ticked in the call log as customers (source CALL); numbers that are already
     * customers or are not ten digits are left out.
     */
    private Object bulkUpload(JsonObject request) {
        synchronized (store) {
            if (!allowed(request)) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            JsonArray list = request.has("uploadList") && request.get("uploadList").isJsonArray()
                    ? request.getAsJsonArray("uploadList") : new JsonArray();
            if (list.size() == 0) {
                return Json.status("failure", "Please select the numbers to add");
            }
            String now = LocalDateTime.now().format(STAMP);
            int added = 0;
            for (JsonElement e : list) {
                JsonObject call = e.getAsJsonObject();
                String number = Json.str(call, "number").trim();
                if (!number.matches("\\d{10}") || find(number, "") != null) {
                    continue;
                }
                JsonObject c = new JsonObject();
                c.addProperty("customer_id", store.nextId("customers", "customer_id"));
                c.addProperty("customer_name", Json.str(call, "name").trim());
                c.addProperty("customer_lname", "");
                c.addProperty("customer_mobile", number);
                c.addProperty("customer_email", "");
                c.addProperty("gender", "");
                c.addProperty("customer_dob", "");
                c.addProperty("customer_anniversary", "");
                c.addProperty("customer_type", "Prospect");
                c.addProperty("visit_number", "0");
                c.addProperty("last_visit", "");
                c.addProperty("sale_amount", "0");
                c.addProperty("superCash", "0");
                c.addProperty("credit", 0);
                c.addProperty("source", "CALL");
                c.addProperty("registered_on", now);
                store.array("customers").add(c);
                added++;
            }
            return Json.status("success", added + " of " + list.size() + " numbers added");
        }
    }

    // ------------------------------------------------------------------ referrals, whitelist

    /**
     * Records the friends a customer refers, each answered on its own: a number that is not ten
     * digits, is already a customer or was already referred fails.
     */
    private Object referFriends(JsonObject request) {
        synchronized (store) {
            if (!ownBusiness(Json.num(request, "businessId"))) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            JsonObject referrer = byId(Json.num(request, "customerId"));
            if (referrer == null) {
                return Json.status("failure", "Customer not found");
            }
            JsonArray friends = request.has("referredFriends") && request.get("referredFriends").isJsonArray()
                    ? request.getAsJsonArray("referredFriends") : new JsonArray();
            if (friends.size() == 0) {
                return Json.status("failure", "Please enter referral name and valid 10 digit mobile number.");
            }
            JsonArray statuses = new JsonArray();
            String now = LocalDateTime.now().format(STAMP);
            for (JsonElement e : friends) {
                JsonObject friend = e.getAsJsonObject();
                String number = Json.str(friend, "number").trim();
                String name = Json.str(friend, "name").trim();
                JsonObject status;
                if (!number.matches("\\d{10}")) {
                    status = Json.status("failure", number + " is not a valid 10 digit mobile number");
                } else if (find(number, "") != null) {
                    status = Json.status("failure", name + " (" + number + ") is already a customer");
                } else if (referred(number)) {
                    status = Json.status("failure", name + " (" + number + ") has already been referred");
                } else {
                    JsonObject referral = new JsonObject();
                    referral.addProperty("referral_id", store.nextId("referrals", "referral_id"));
                    referral.addProperty("customer_id", Json.num(referrer, "customer_id"));
                    referral.addProperty("executive_id", Json.num(request, "executiveId"));
                    referral.addProperty("name", name);
                    referral.addProperty("number", number);
                    referral.addProperty("date", now);
                    store.array("referrals").add(referral);
                    status = Json.status("success", name + " referred");
                }
                status.addProperty("number", number);
                statuses.add(status);
            }
            JsonObject reply = Json.status("success", "Referrals processed");
            reply.add("referStatus", statuses);
            return reply;
        }
    }

    private boolean referred(String number) {
        for (JsonElement e : store.array("referrals")) {
            if (Json.str(e.getAsJsonObject(), "number").equals(number)) {
                return true;
            }
        }
        return false;
    }

    /** A whitelist id is valid when the business issued it and no customer holds it yet. */
    private Object whitelistValidaion(JsonObject request) {
        synchronized (store) {
            if (!ownBusiness(Json.num(request, "business_id"))) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            String id = Json.str(request, "whitelist_id").trim();
            boolean issued = false;
            for (JsonElement e : store.array("whitelistIds")) {
                JsonObject w = e.getAsJsonObject();
                issued |= Json.str(w, "whitelist_id").equalsIgnoreCase(id)
                        && Json.num(w, "business_id") == Json.num(store.business(), "business_id");
            }
            if (!issued) {
                return Json.status("failure", "Whitelist id " + id + " does not exist");
            }
            for (JsonElement e : store.array("customers")) {
                if (whitelistId(e.getAsJsonObject()).equalsIgnoreCase(id)) {
                    return Json.status("failure", "Whitelist id " + id + " is already used");
                }
            }
            return Json.status("success", id);
        }
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject byId(int customerId) {
        for (JsonElement e : store.array("customers")) {
            if (Json.num(e.getAsJsonObject(), "customer_id") == customerId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The business's own id, or the id a user (role 511) sends in its place. */
    private boolean ownBusiness(int businessId) {
        return businessId == Json.num(store.business(), "business_id") || staff(businessId) != null;
    }

    private JsonObject staff(int executiveId) {
        for (JsonElement e : store.array("staff")) {
            if (Json.num(e.getAsJsonObject(), "executive_id") == executiveId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String staffName(int executiveId) {
        JsonObject s = staff(executiveId);
        return s == null ? "" : Json.str(s, "name");
    }

    private static String fullName(JsonObject c) {
        return (Json.str(c, "customer_name") + " " + Json.str(c, "customer_lname")).trim();
    }

    /** Where the customer came from: customer_source, or the registration source the registration area keeps. */
    private static String source(JsonObject c) {
        return !Json.str(c, "customer_source").isEmpty() ? Json.str(c, "customer_source") : Json.str(c, "source");
    }

    private static String whitelistId(JsonObject c) {
        return !Json.str(c, "whiteListId").isEmpty() ? Json.str(c, "whiteListId") : Json.str(c, "whitelist_id");
    }

    /** True when the date's day falls within the next UPCOMING_DAYS days. */
    private static boolean upcoming(String date) {
        String d = appDate(date);
        if (d.isEmpty() || d.startsWith("0000")) {
            return false;
        }
        MonthDay day = MonthDay.of(Integer.parseInt(d.substring(5, 7)), Integer.parseInt(d.substring(8, 10)));
        LocalDate today = LocalDate.now();
        for (int i = 0; i < UPCOMING_DAYS; i++) {
            if (MonthDay.from(today.plusDays(i)).equals(day)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A stored date in the app's "yyyy-MM-dd HH:mm:ss": a date alone gets midnight, and the
     * details screen's "dd-MM-yyyy hh:mm:ss" is turned round. Empty and all-zero dates stay.
     */
    static String appDate(String date) {
        String d = date.trim();
        if (d.isEmpty() || d.startsWith("0000")) {
            return d;
        }
        if (d.matches("\\d{2}-\\d{2}-\\d{4}.*")) {
            d = d.substring(6, 10) + "-" + d.substring(3, 5) + "-" + d.substring(0, 2) + d.substring(10);
        }
        if (d.length() == 10) {
            return d + " 00:00:00";
        }
        return d;
    }

    /** A "yyyy-MM-dd HH:mm:ss" (or date-only) time, or LocalDateTime.MIN when there is none. */
    private static LocalDateTime stamp(String date) {
        String d = appDate(date);
        try {
            return LocalDateTime.parse(d, STAMP);
        } catch (RuntimeException e) {
            return LocalDateTime.MIN;
        }
    }

    private static double number(String s) {
        try {
            return s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.ENGLISH, "%.2f", amount);
    }
}
