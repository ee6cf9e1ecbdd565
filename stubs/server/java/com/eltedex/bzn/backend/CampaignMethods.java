/*
 * Part of the backend stand-in: campaigns (announcements), their samples, recipients and approval.
 * The business's announcements live in backend/campaigns.json. An announcement goes to the stored
 * customers that match its filters; its SMS count is the recipients times its SMS parts, paid from
 * the business's SMS credits (smscredits.json) less what its announcements used. One created by a
 * staff member other than the owner waits, inactive, for the owner's approval (getUnApprovedCampaing,
 * approveCampaing), which may pick the library sample's text instead of the staff member's. The
 * sample library (couponlibrary.json) is served by coupon type and language, each sample valid for
 * its valid_days from the day it is asked for; the festival samples (festivalsamples.json) are the
 * ones written for the business's category, in its languages.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CampaignMethods {

    /** SelectCustomers asks for the next page when it holds a multiple of a hundred rows. */
    static final int PAGE = 100;

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The app's value for a date not chosen. */
    static final String NO_DATE = "0000-00-00 00:00:00";

    private final Store store;
    private final CustomerMethods customers;

    CampaignMethods(Store store) {
        this.store = store;
        this.customers = new CustomerMethods(store);
    }

    void register(SoapDispatcher soap) {
        soap.register("getAnnouncements", this::getAnnouncements);
        soap.register("getCouponLibrary", this::getCouponLibrary);
        soap.register("getCampaignCustomer", this::getCampaignCustomer);
        soap.register("getRecipientCount", this::getRecipientCount);
        soap.register("createAnnouncement", this::createAnnouncement);
        soap.register("getFestivalSample", this::getFestivalSample);
        soap.register("getUnApprovedCampaing", this::getUnApprovedCampaing);
        soap.register("approveCampaing", this::approveCampaing);
    }

    private int businessId() {
        return Json.num(store.business(), "business_id");
    }

    /** The staff member with this executive id, or null. */
    private JsonObject staffById(int executiveId) {
        for (JsonElement e : store.array("staff")) {
            if (Json.num(e.getAsJsonObject(), "executive_id") == executiveId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when the business id is the stored business's and the executive is one of its staff. */
    private boolean ownStaff(int business, int executive) {
        return business == businessId() && staffById(executive) != null;
    }

    /** The announcements of the business, each with its stored fields. */
    private List<JsonObject> campaigns() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("campaigns")) {
            JsonObject c = e.getAsJsonObject();
            if (Json.num(c, "business_id") == businessId()) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonObject campaign(int id) {
        for (JsonObject c : campaigns()) {
            if (Json.num(c, "announcement_id") == id) {
                return c;
            }
        }
        return null;
    }

    /** SMS credits bought by the business less the SMS its announcements used or hold. */
    int smsBalance() {
        int balance = 0;
        for (JsonElement e : store.array("smscredits")) {
            JsonObject credit = e.getAsJsonObject();
            if (Json.num(credit, "business_id") == businessId()) {
                balance += Json.num(credit, "credit");
            }
        }
        for (JsonObject c : campaigns()) {
            balance -= Json.num(c, "smsSentCount");
        }
        return balance;
    }

    private Object getAnnouncements(JsonObject request) {
        if (!customers.allowed(request)) {
            return Json.status("failure", "Invalid login details, please log in again");
        }
        JsonArray list = new JsonArray();
        synchronized (store) {
            List<JsonObject> all = campaigns();
            // Newest first.
            all.sort((a, b) -> Json.num(b, "announcement_id") - Json.num(a, "announcement_id"));
            for (JsonObject c : all) {
                list.add(c.deepCopy());
            }
            JsonObject reply = Json.status("success", list.size() + " announcements");
            reply.add("announcements", list);
            int balance = smsBalance();
            // Creating needs the business's right to create and some SMS balance left.
            reply.addProperty("can_create",
                    Json.str(store.business(), "can_create_announcement").equalsIgnoreCase("Y") && balance > 0 ? "Y" : "N");
            reply.addProperty("sms_balance", String.valueOf(balance));
            reply.addProperty("leadNetworkFlag",
                    Json.str(store.business(), "leadNetwork").equalsIgnoreCase("Y") ? "Y" : "N");
            return reply;
        }
    }

    /** The business's language codes, "EN" when it lists none. */
    private Set<String> languageCodes() {
        Set<String> codes = new HashSet<>();
        JsonElement languages = store.business().get("languages");
        if (languages != null && languages.isJsonArray()) {
            for (JsonElement l : languages.getAsJsonArray()) {
                codes.add(Json.str(l.getAsJsonObject(), "languageCode").toUpperCase());
            }
        }
        if (codes.isEmpty()) {
            codes.add("EN");
        }
        return codes;
    }

    /** The sample as the app reads it (SampleCampigns), valid for its valid_days from today. */
    private static JsonObject sample(JsonObject stored) {
        JsonObject s = stored.deepCopy();
        int days = Json.num(stored, "valid_days");
        if (days > 0) {
            s.addProperty("valid_till", LocalDate.now().plusDays(days).atTime(21, 0).format(DATE_TIME));
        }
        return s;
    }

    private Object getCouponLibrary(JsonObject request) {
        JsonArray samples = new JsonArray();
        if (!ownStaff(Json.num(request, "businessId"), Json.num(request, "executiveId"))) {
            JsonObject reply = Json.status("failure", "Invalid business");
            reply.add("announcementsType", samples);
            return reply;
        }
        // Without a chosen language the samples are the English ones.
        String language = Json.str(request, "languageCode").trim();
        if (language.isEmpty()) {
            language = "EN";
        }
        String type = Json.str(request, "couponType").trim();
        synchronized (store) {
            for (JsonElement e : store.array("couponlibrary")) {
                JsonObject s = e.getAsJsonObject();
                if (Json.str(s, "language").equalsIgnoreCase(language)
                        && (type.isEmpty() || Json.str(s, "couponType").equalsIgnoreCase(type))) {
                    samples.add(sample(s));
                }
            }
        }
        JsonObject reply = Json.status("success", samples.size() + " samples");
        reply.add("announcementsType", samples);
        return reply;
    }

    private Object getFestivalSample(JsonObject request) {
        JsonArray samples = new JsonArray();
        if (!ownStaff(Json.num(request, "businessId"), Json.num(request, "executiveId"))) {
            JsonObject reply = Json.status("failure", "Invalid business");
            reply.add("campaigns", samples);
            return reply;
        }
        synchronized (store) {
            String category = Json.str(store.business(), "businessCategory");
            Set<String> languages = languageCodes();
            for (JsonElement e : store.array("festivalsamples")) {
                JsonObject s = e.getAsJsonObject();
                if (Json.str(s, "businessCategory").equalsIgnoreCase(category)
                        && languages.contains(Json.str(s, "language").toUpperCase())) {
                    samples.add(sample(s));
                }
            }
        }
        JsonObject reply = Json.status("success", samples.size() + " festival samples");
        reply.add("campaigns", samples);
        return reply;
    }

    // ---- recipients ----

    /** The source a customer came from: their own, else the source of their first bill. */
    private String source(JsonObject customer) {
        String own = Json.str(customer, "customer_source");
        if (!own.isEmpty()) {
            return own;
        }
        String first = "";
        String firstDate = null;
        for (JsonElement e : store.array("invoices")) {
            JsonObject bill = e.getAsJsonObject();
            if (Json.num(bill, "customer_id") == Json.num(customer, "customer_id")
                    && (firstDate == null || Json.str(bill, "date").compareTo(firstDate) < 0)) {
                firstDate = Json.str(bill, "date");
                first = Json.str(bill, "source");
            }
        }
        return first;
    }

    /** True when one of the customer's bills holds one of these product ids. */
    private boolean bought(JsonObject customer, Set<String> items) {
        for (JsonElement e : store.array("invoices")) {
            JsonObject bill = e.getAsJsonObject();
            if (Json.num(bill, "customer_id") != Json.num(customer, "customer_id") || !bill.has("products")) {
                continue;
            }
            for (JsonElement p : bill.getAsJsonArray("products")) {
                if (items.contains(Json.str(p.getAsJsonObject(), "id").trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Compares by the app's comparator codes: "1" equal to, "2" less than, "3" greater than. */
    private static boolean compare(double value, String comparator, double amount) {
        switch (comparator) {
            case "1":
                return value == amount;
            case "2":
                return value < amount;
            case "3":
                return value > amount;
            default:
                return true;
        }
    }

    private static double number(JsonObject o, String key) {
        String s = Json.str(o, key).trim();
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when the customer passes the filters that RequestCreateAnnouncement and
     * FetchCampaignCustomers share: customer type, gender, source, app-only, whitelisted only, the
     * flex values, the visit and sale comparisons (when their amount is above 0) and the bought
     * items (include or exclude).
     */
    private boolean matches(JsonObject customer, JsonObject filter) {
        String type = Json.str(filter, "customerType");
        boolean prospect = Json.str(customer, "customer_type").equalsIgnoreCase("prospect");
        if (type.equalsIgnoreCase("CUSTOMER") && prospect || type.equalsIgnoreCase("PROSPECT") && !prospect) {
            return false;
        }
        String gender = Json.str(filter, "gender").trim();
        if (!gender.isEmpty() && !gender.equalsIgnoreCase("Select")
                && !gender.equalsIgnoreCase(Json.str(customer, "gender"))) {
            return false;
        }
        String source = Json.str(filter, "customerSource").trim();
        if (!source.isEmpty() && !source.equalsIgnoreCase(source(customer))) {
            return false;
        }
        if (Json.str(filter, "onlyForApp").equalsIgnoreCase("Y") && !source(customer).equalsIgnoreCase("APP")) {
            return false;
        }
        if (Json.str(filter, "only_whitelisted").equalsIgnoreCase("Y")
                && !Json.str(customer, "whitelisted").equalsIgnoreCase("Y")) {
            return false;
        }
        for (int i = 1; i <= 6; i++) {
            String flex = Json.str(filter, "flex_value" + i).trim();
            if (!flex.isEmpty() && !flex.equalsIgnoreCase(Json.str(customer, "flex_value" + i))) {
                return false;
            }
        }
        if (Json.num(filter, "noOfVisitAmount") > 0 && !compare(number(customer, "visit_number"),
                Json.str(filter, "noOfVisitValue"), Json.num(filter, "noOfVisitAmount"))) {
            return false;
        }
        if (Json.num(filter, "totalSaleAmount") > 0 && !compare(number(customer, "sale_amount"),
                Json.str(filter, "totalSaleValue"), Json.num(filter, "totalSaleAmount"))) {
            return false;
        }
        String itemType = Json.str(filter, "item_type");
        Set<String> items = new HashSet<>();
        for (String item : Json.str(filter, "items").split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        if (!items.isEmpty() && itemType.equalsIgnoreCase("include") && !bought(customer, items)) {
            return false;
        }
        return items.isEmpty() || !itemType.equalsIgnoreCase("exclude") || !bought(customer, items);
    }

    /** The stored customers the announcement goes to: the picked ones, else those its filters match. */
    private List<JsonObject> recipients(JsonObject request) {
        Set<Integer> picked = new HashSet<>();
        JsonElement chosen = request.get("new_recipients");
        if (chosen != null && chosen.isJsonArray()) {
            for (JsonElement e : chosen.getAsJsonArray()) {
                picked.add(Json.num(e.getAsJsonObject(), "customer_id"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (picked.isEmpty() ? matches(c, request) : picked.contains(Json.num(c, "customer_id"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** Recipients whose whitelisting would be due when the announcement asks for whitelisting. */
    private static int whitelistingDues(JsonObject request, List<JsonObject> recipients) {
        if (!Json.str(request, "whitelistingSelected").equalsIgnoreCase("Y")) {
            return 0;
        }
        int dues = 0;
        for (JsonObject c : recipients) {
            if (!Json.str(c, "whitelisted").equalsIgnoreCase("Y")) {
                dues++;
            }
        }
        return dues;
    }

    private static int smsParts(JsonObject request) {
        return Math.max(1, Json.num(request, "sms_part"));
    }

    /** A customer as the app's Customers rows read it. */
    private JsonObject customerRow(JsonObject c) {
        JsonObject row = new JsonObject();
        row.addProperty("customer_id", Json.num(c, "customer_id"));
        row.addProperty("customer_name", (Json.str(c, "customer_name") + " " + Json.str(c, "customer_lname")).trim());
        row.addProperty("customer_mobile", Json.str(c, "customer_mobile"));
        row.addProperty("customer_email", Json.str(c, "customer_email"));
        row.addProperty("customer_type", Json.str(c, "customer_type"));
        row.addProperty("customer_source", source(c));
        row.addProperty("date_last_visit", Json.str(c, "last_visit"));
        row.addProperty("sales_amount", Json.str(c, "sale_amount"));
        return row;
    }

    private Object getCampaignCustomer(JsonObject request) {
        JsonArray page = new JsonArray();
        if (!ownStaff(Json.num(request, "business_id"), Json.num(request, "executive_id"))) {
            JsonObject reply = Json.status("failure", "Invalid business");
            reply.add("new_recipients", page);
            return reply;
        }
        String search = Json.str(request, "searchText").trim().toLowerCase();
        String from = Json.str(request, "fromDate").trim();
        String to = Json.str(request, "toDate").trim();
        // The dates come with the time of day the app built them: only their day counts.
        String fromDay = from.length() >= 10 ? from.substring(0, 10) : "";
        String toDay = to.length() >= 10 ? to.substring(0, 10) : "";
        synchronized (store) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.array("customers")) {
                JsonObject c = e.getAsJsonObject();
                String lastVisit = Json.str(c, "last_visit");
                String visitDay = lastVisit.length() >= 10 ? lastVisit.substring(0, 10) : "";
                String text = (Json.str(c, "customer_name") + " " + Json.str(c, "customer_lname") + " "
                        + Json.str(c, "customer_mobile") + " " + Json.str(c, "customer_email")).toLowerCase();
                if (matches(c, request)
                        && (search.isEmpty() || text.contains(search))
                        && (fromDay.isEmpty() || !visitDay.isEmpty() && visitDay.compareTo(fromDay) >= 0)
                        && (toDay.isEmpty() || !visitDay.isEmpty() && visitDay.compareTo(toDay) <= 0)) {
                    found.add(c);
                }
            }
            // The page number the app sends is the count of rows it already holds.
            int start = Math.max(0, Json.num(request, "pageNumber"));
            for (int i = start; i < found.size() && i < start + PAGE; i++) {
                page.add(customerRow(found.get(i)));
            }
        }
        JsonObject reply = Json.status("success", page.size() + " customers");
        reply.add("new_recipients", page);
        return reply;
    }

    private Object getRecipientCount(JsonObject request) {
        if (!ownStaff(Json.num(request, "business_id"), Json.num(request, "executive_id"))) {
            return Json.status("failure", "Invalid business");
        }
        synchronized (store) {
            List<JsonObject> recipients = recipients(request);
            JsonObject reply = Json.status("success", recipients.size() + " recipients");
            reply.addProperty("totalRecipientCount", recipients.size());
            reply.addProperty("whitelistingDuesCount", whitelistingDues(request, recipients));
            reply.addProperty("smsSentCount", recipients.size() * smsParts(request));
            return reply;
        }
    }

    private static String text(JsonObject request, String key) {
        // The app sends '+' as "%2B".
        return Json.str(request, key).trim().replace("%2B", "+");
    }

    private Object createAnnouncement(JsonObject request) {
        JsonObject staff = staffById(Json.num(request, "executive_id"));
        if (Json.num(request, "business_id") != businessId() || staff == null) {
            return Json.status("failure", "Invalid business");
        }
        String name = text(request, "announcement_name");
        String description = text(request, "announcement_description");
        if (name.isEmpty() || description.isEmpty()) {
            return Json.status("failure", "Please enter the announcement name and text");
        }
        String start = Json.str(request, "start_date_time").trim();
        String end = Json.str(request, "end_date_time").trim();
        LocalDateTime now = LocalDateTime.now().withNano(0);
        LocalDateTime sendOn = now;
        try {
            if (!start.isEmpty() && !start.equals(NO_DATE)) {
                sendOn = LocalDateTime.parse(start, DATE_TIME);
            }
            if (end.isEmpty() || end.equals(NO_DATE) || !LocalDateTime.parse(end, DATE_TIME).isAfter(sendOn)) {
                return Json.status("failure", "The valid till date must be after the start date");
            }
        } catch (java.time.format.DateTimeParseException e) {
            return Json.status("failure", "Invalid date");
        }
        synchronized (store) {
            List<JsonObject> recipients = recipients(request);
            if (recipients.isEmpty()) {
                return Json.status("failure", "No recipient found for the selected filter criteria");
            }
            int sms = recipients.size() * smsParts(request);
            if (sms > smsBalance()) {
                return Json.status("failure", "Your SMS balance is not sufficient for this announcement");
            }
            // The owner's announcements go out as created; a staff member's wait for the owner.
            boolean owner = Json.num(staff, "executive_role") == 501;
            JsonObject c = new JsonObject();
            int id = store.nextId("campaigns", "announcement_id");
            c.addProperty("announcement_id", id);
            c.addProperty("business_id", businessId());
            c.addProperty("executive_id", Json.num(staff, "executive_id"));
            c.addProperty("announcement_name", name);
            c.addProperty("announcement_description", description);
            c.addProperty("announcement_image", Json.str(request, "announcement_image"));
            c.addProperty("sent_date", sendOn.format(DATE_TIME));
            c.addProperty("valid_till", end);
            c.addProperty("notifiedDate", owner ? now.format(DATE_TIME) : "");
            c.addProperty("isActive", owner ? "Y" : "N");
            c.addProperty("approved", owner ? "Y" : "N");
            c.addProperty("total_sent", recipients.size());
            c.addProperty("sms_part", smsParts(request));
            c.addProperty("smsSentCount", sms);
            c.addProperty("whitelistingDuesCount", whitelistingDues(request, recipients));
            c.addProperty("languageCode", Json.str(request, "languageCode").isEmpty() ? "EN" : Json.str(request, "languageCode"));
            c.addProperty("sampleId", Json.num(request, "sampleId"));
            c.addProperty("templateId", Json.str(request, "templateId"));
            c.addProperty("templateType", Json.num(request, "templateType"));
            for (String key : new String[] {"gender", "customerSource", "customerType", "generateCoupon",
                    "discount_type", "discount_applicable_type", "products_selected", "repeatEvent", "repeatDay",
                    "repeatDate", "sendTime", "item_type", "items", "flex_value1", "flex_value2", "flex_value3",
                    "flex_value4", "flex_value5", "flex_value6"}) {
                c.addProperty(key, Json.str(request, key));
            }
            c.addProperty("discount_value", number(request, "discount_value"));
            c.addProperty("minimum_billing", number(request, "minimum_billing"));
            if (!Json.str(request, "repeatAnnouncement").equalsIgnoreCase("Y")) {
                c.addProperty("repeatEvent", "");
                c.addProperty("repeatDay", "");
                c.addProperty("repeatDate", "");
                c.addProperty("sendTime", "");
            }
            JsonArray ids = new JsonArray();
            for (JsonObject r : recipients) {
                ids.add(Json.num(r, "customer_id"));
            }
            c.add("recipients", ids);
            store.array("campaigns").add(c);
            JsonObject reply = Json.status("success", owner ? "Announcement created successfully"
                    : "Announcement created, waiting for the owner's approval");
            reply.addProperty("announcement_id", id);
            return reply;
        }
    }

    // ---- approval ----

    /** The library sample a campaign was made from, or null. */
    private JsonObject librarySample(int sampleId) {
        for (JsonElement e : store.array("couponlibrary")) {
            if (sampleId != 0 && Json.num(e.getAsJsonObject(), "sample_coupon_id") == sampleId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject sampleText(String text) {
        JsonObject t = new JsonObject();
        t.addProperty("sampleTxt", text);
        t.addProperty("checked", false);
        t.addProperty("length", text.length());
        return t;
    }

    private Object getUnApprovedCampaing(JsonObject request) {
        JsonArray list = new JsonArray();
        JsonObject staff = staffById(Json.num(request, "executiveId"));
        if (Json.num(request, "businessId") != businessId() || staff == null) {
            JsonObject reply = Json.status("failure", "Invalid business");
            reply.add("campaigns", list);
            return reply;
        }
        synchronized (store) {
            // Only the owner approves.
            if (Json.num(staff, "executive_role") == 501) {
                for (JsonObject c : campaigns()) {
                    if (!Json.str(c, "approved").equalsIgnoreCase("N")) {
                        continue;
                    }
                    JsonObject a = new JsonObject();
                    a.addProperty("campaignId", Json.num(c, "announcement_id"));
                    JsonArray texts = new JsonArray();
                    texts.add(sampleText(Json.str(c, "announcement_description")));
                    // The text of the library sample it was made from, when the staff member changed it.
                    JsonObject sample = librarySample(Json.num(c, "sampleId"));
                    if (sample != null && !Json.str(sample, "description").equals(Json.str(c, "announcement_description"))) {
                        texts.add(sampleText(Json.str(sample, "description")));
                    }
                    a.add("camapignText", texts);
                    a.addProperty("campaignImage", Json.str(c, "announcement_image"));
                    a.addProperty("campaignTitle", Json.str(c, "announcement_name"));
                    a.addProperty("reaching", Json.num(c, "total_sent"));
                    a.addProperty("whitelist", Json.num(c, "whitelistingDuesCount"));
                    a.addProperty("sendOn", Json.str(c, "sent_date"));
                    a.addProperty("language", Json.str(c, "languageCode"));
                    list.add(a);
                }
            }
        }
        JsonObject reply = Json.status("success", list.size() + " campaigns waiting for approval");
        reply.add("campaigns", list);
        return reply;
    }

    private Object approveCampaing(JsonObject request) {
        if (Json.num(request, "businessId") != businessId()) {
            return Json.status("failure", "Invalid business");
        }
        synchronized (store) {
            JsonObject c = campaign(Json.num(request, "campaignId"));
            if (c == null || !Json.str(c, "approved").equalsIgnoreCase("N")) {
                return Json.status("failure", "This campaign is no longer waiting for approval");
            }
            if (Json.str(request, "deleteCampaign").equalsIgnoreCase("Y")) {
                store.array("campaigns").remove(c);
                return Json.status("Success", "Campaign deleted");
            }
            String text = Json.str(request, "camapignText").trim();
            if (text.isEmpty()) {
                return Json.status("failure", "Please enter Campaign text.");
            }
            int parts = Math.max(1, Json.num(request, "smsPart"));
            c.addProperty("announcement_description", text);
            c.addProperty("sms_part", parts);
            c.addProperty("smsSentCount", Json.num(c, "total_sent") * parts);
            c.addProperty("approved", "Y");
            c.addProperty("isActive", "Y");
            c.addProperty("notifiedDate", LocalDateTime.now().withNano(0).format(DATE_TIME));
            return Json.status("Success", "Campaign approved");
        }
    }
}
