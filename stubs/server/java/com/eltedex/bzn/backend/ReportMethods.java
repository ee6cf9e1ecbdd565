/*
 * Part of the backend stand-in: reports, each computed from the stored customers, invoices, campaigns and visits.
 *
 * A report asks for the business (its id, or a staff member's, which stands for the same business)
 * and an executive: the business's own id means the whole business, a staff member's id that
 * member's share. A customer counts as registered by the staff member who made their first bill
 * (the owner when they have none). Figures are added up for the duration asked, counted back from
 * today:
 * - getRegistrationReport / getSalesReport: bars for the last 5 weeks (from Monday, "week"), the
 *   last 6 months ("month") or the last 5 years (anything else the app sends, "year"): customers
 *   registered ("total"), customers billed again after their first bill ("repeated"), or invoice
 *   totals. "lost" with a duration of N months counts the customers whose last visit (or
 *   registration) is N or more months old, by how many months old it is.
 * - getSourceReport: customers by where they came from (the names of the login payload's sources).
 * - getLoyaltyReport: customers by the stage of the loyalty programme (backend/loyalty.json) their
 *   visits (VISIT) or sales (AMOUNT) have reached.
 * - getCampaignReport: the business's announcements (with and without a coupon, and those that
 *   reached lead-network customers), birthdays and anniversaries (known, in the next 7 days, in the
 *   last 30 days), and reminders (customers not seen for 30 days, announcements sent in the last 30
 *   days, open requests past their follow-up date).
 * - getSocialReport: the Facebook page's likes (backend/fbpage.json) and posts (fbposts.json), the
 *   e-page's address (webpage.json) and visits (webvisits.json).
 * - getAttendanceReport / getDetailAttReport: each staff member's days from the check-ins the app
 *   sends (checkins): present when checked in and out again that day, half when checked in only,
 *   absent otherwise; days after today are not counted.
 * - getSalesDistReport: invoice totals by staff member between two dates; getSalesAmountByUser:
 *   each staff member's sales and registrations, overall and on a date; getSalesAmountByCustomer:
 *   the customers a staff member billed, with their totals overall and on a date, a page at a time.
 * - getCustomReportLink: the custom report links kept for a business or user
 *   (backend/customReportLinks.json); getReportCard: the business's figures of today and this month.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ReportMethods {

    /** ReportsCustomerScreen asks for the next page once it holds a multiple of a hundred rows. */
    static final int PAGE = 100;

    private static final DateTimeFormatter WEEK_LABEL = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);
    private static final DateTimeFormatter MONTH_LABEL = DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH);

    private final Store store;

    ReportMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("getRegistrationReport", this::getRegistrationReport);
        soap.register("getLoyaltyReport", this::getLoyaltyReport);
        soap.register("getSourceReport", this::getSourceReport);
        soap.register("getSalesReport", this::getSalesReport);
        soap.register("getCampaignReport", this::getCampaignReport);
        soap.register("getSocialReport", this::getSocialReport);
        soap.register("getAttendanceReport", this::getAttendanceReport);
        soap.register("getDetailAttReport", this::getDetailAttReport);
        soap.register("getSalesDistReport", this::getSalesDistReport);
        soap.register("getSalesAmountByUser", this::getSalesAmountByUser);
        soap.register("getSalesAmountByCustomer", this::getSalesAmountByCustomer);
        soap.register("getCustomReportLink", this::getCustomReportLink);
        soap.register("getReportCard", this::getReportCard);
    }

    // ------------------------------------------------------------------ who and what

    private int businessId() {
        return Json.num(store.business(), "business_id");
    }

    private boolean knownBusiness(int id) {
        return AccountMethods.businessOf(store, id) != 0;
    }

    private JsonObject staff(int executiveId) {
        for (JsonElement e : store.array("staff")) {
            if (executiveId != 0 && Json.num(e.getAsJsonObject(), "executive_id") == executiveId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> allStaff() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("staff")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** 0 for the whole business (no id or the business's own), the staff member's id, or -1 when unknown. */
    private int executive(int id) {
        if (id == 0 || id == businessId()) {
            return 0;
        }
        return staff(id) != null ? id : -1;
    }

    /** The business's invoices, or one staff member's when executive is not 0. */
    private List<JsonObject> invoices(int executive) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("invoices")) {
            JsonObject bill = e.getAsJsonObject();
            if (executive == 0 || Json.num(bill, "executive_id") == executive) {
                list.add(bill);
            }
        }
        return list;
    }

    private static LocalDate day(JsonObject o, String key) {
        return InvoiceMethods.day(Json.str(o, key));
    }

    /** The first bill of each customer, by customer id. */
    private Map<Integer, JsonObject> firstBills() {
        Map<Integer, JsonObject> first = new HashMap<>();
        for (JsonObject bill : invoices(0)) {
            int customerId = Json.num(bill, "customer_id");
            JsonObject known = first.get(customerId);
            if (known == null || Json.str(bill, "date").compareTo(Json.str(known, "date")) < 0) {
                first.put(customerId, bill);
            }
        }
        return first;
    }

    /** The staff member who registered the customer: the one who made their first bill, else the owner. */
    private static int registrar(JsonObject customer, Map<Integer, JsonObject> firstBills, int owner) {
        JsonObject first = firstBills.get(Json.num(customer, "customer_id"));
        if (first == null || Json.num(first, "executive_id") == 0) {
            return owner;
        }
        return Json.num(first, "executive_id");
    }

    /** The business's customers, or those one staff member registered. */
    private List<JsonObject> customers(int executive) {
        Map<Integer, JsonObject> firstBills = firstBills();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (executive == 0 || registrar(c, firstBills, businessId()) == executive) {
                list.add(c);
            }
        }
        return list;
    }

    private static String name(JsonObject customer) {
        return (Json.str(customer, "customer_name") + " " + Json.str(customer, "customer_lname")).trim();
    }

    private static double total(List<JsonObject> bills) {
        double sum = 0;
        for (JsonObject bill : bills) {
            sum += InvoiceMethods.num(bill, "total");
        }
        return sum;
    }

    private static List<JsonObject> on(List<JsonObject> bills, LocalDate date) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject bill : bills) {
            if (date.equals(day(bill, "date"))) {
                found.add(bill);
            }
        }
        return found;
    }

    /** A "yyyy-MM-dd" date the app sends ("0" or empty: today), or null when it is not a date. */
    private static LocalDate reportDate(String text) {
        String t = text.trim();
        if (t.isEmpty() || t.equals("0")) {
            return LocalDate.now();
        }
        return InvoiceMethods.day(t);
    }

    // ------------------------------------------------------------------ periods

    /** One bar of a report: a label and the days from (inclusive) to (exclusive). */
    private static final class Bucket {
        final String label;
        final LocalDate from;
        final LocalDate to;

        Bucket(String label, LocalDate from, LocalDate to) {
            this.label = label;
            this.from = from;
            this.to = to;
        }

        boolean has(LocalDate d) {
            return d != null && !d.isBefore(from) && d.isBefore(to);
        }
    }

    /** The bars of a duration: week, month or (anything else) year, oldest first. */
    private static List<Bucket> buckets(String duration) {
        LocalDate today = LocalDate.now();
        List<Bucket> list = new ArrayList<>();
        if (duration.equalsIgnoreCase("week")) {
            LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            for (int i = 4; i >= 0; i--) {
                LocalDate from = monday.minusWeeks(i);
                list.add(new Bucket(from.format(WEEK_LABEL), from, from.plusWeeks(1)));
            }
        } else if (duration.equalsIgnoreCase("month")) {
            LocalDate first = today.withDayOfMonth(1);
            for (int i = 5; i >= 0; i--) {
                LocalDate from = first.minusMonths(i);
                list.add(new Bucket(from.format(MONTH_LABEL), from, from.plusMonths(1)));
            }
        } else {
            LocalDate first = today.withDayOfYear(1);
            for (int i = 4; i >= 0; i--) {
                LocalDate from = first.minusYears(i);
                list.add(new Bucket(String.valueOf(from.getYear()), from, from.plusYears(1)));
            }
        }
        return list;
    }

    private static JsonObject bar(String labelKey, String label, String valueKey, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty(labelKey, label);
        if (value instanceof Number) {
            o.addProperty(valueKey, (Number) value);
        } else {
            o.addProperty(valueKey, String.valueOf(value));
        }
        return o;
    }

    // ------------------------------------------------------------------ registration, sales, source

    private Object getRegistrationReport(JsonObject request) {
        synchronized (store) {
            if (!knownBusiness(Json.num(request, "businessId"))) {
                return Json.status("failure", "Invalid business");
            }
            int executive = executive(Json.num(request, "executiveId"));
            if (executive < 0) {
                return Json.status("failure", "User not found");
            }
            String flag = Json.str(request, "flag").trim().toLowerCase(Locale.ENGLISH);
            String duration = Json.str(request, "duration").trim();
            JsonArray report = new JsonArray();
            if (flag.equals("lost")) {
                int months;
                try {
                    months = Integer.parseInt(duration);
                } catch (NumberFormatException e) {
                    months = 0;
                }
                if (months < 1) {
                    return Json.status("failure", "Invalid duration");
                }
                lost(months, report);
            } else if (flag.isEmpty() || flag.equals("total") || flag.equals("repeated")) {
                List<Bucket> buckets = buckets(duration);
                List<JsonObject> customers = customers(executive);
                Map<Integer, JsonObject> firstBills = firstBills();
                List<JsonObject> bills = invoices(executive);
                for (Bucket b : buckets) {
                    int count = 0;
                    if (flag.equals("repeated")) {
                        Set<Integer> again = new HashSet<>();
                        for (JsonObject bill : bills) {
                            JsonObject first = firstBills.get(Json.num(bill, "customer_id"));
                            if (b.has(day(bill, "date")) && first != null && first != bill) {
                                again.add(Json.num(bill, "customer_id"));
                            }
                        }
                        count = again.size();
                    } else {
                        for (JsonObject c : customers) {
                            if (b.has(day(c, "registered_on"))) {
                                count++;
                            }
                        }
                    }
                    report.add(bar("lable", b.label, "value", count));
                }
            } else {
                return Json.status("failure", "Unknown report " + Json.str(request, "flag"));
            }
            JsonObject reply = Json.status("success", report.size() + " bars");
            reply.add("report", report);
            return reply;
        }
    }

    /** Lost customers by how many months ago they were last seen: N, N+1 ... and N+5 or more. */
    private void lost(int months, JsonArray report) {
        LocalDate today = LocalDate.now();
        Map<Integer, LocalDate> lastBill = new HashMap<>();
        for (JsonObject bill : invoices(0)) {
            int customerId = Json.num(bill, "customer_id");
            LocalDate d = day(bill, "date");
            if (d != null && (lastBill.get(customerId) == null || d.isAfter(lastBill.get(customerId)))) {
                lastBill.put(customerId, d);
            }
        }
        int[] counts = new int[6];
        for (JsonElement e : store.array("customers")) {
            JsonObject c = e.getAsJsonObject();
            LocalDate seen = day(c, "last_visit");
            LocalDate billed = lastBill.get(Json.num(c, "customer_id"));
            if (billed != null && (seen == null || billed.isAfter(seen))) {
                seen = billed;
            }
            if (seen == null) {
                seen = day(c, "registered_on");
            }
            if (seen == null) {
                continue;
            }
            long away = ChronoUnit.MONTHS.between(seen, today);
            if (away >= months) {
                counts[(int) Math.min(away - months, 5)]++;
            }
        }
        for (int i = 0; i < 6; i++) {
            int m = months + i;
            String label = i == 5 ? m + "+ Months" : m == 1 ? "1 Month" : m + " Months";
            report.add(bar("lable", label, "value", counts[i]));
        }
    }

    private Object getSalesReport(JsonObject request) {
        synchronized (store) {
            if (!knownBusiness(Json.num(request, "businessId"))) {
                return Json.status("failure", "Invalid business");
            }
            int executive = executive(Json.num(request, "executiveId"));
            if (executive < 0) {
                return Json.status("failure", "User not found");
            }
            List<JsonObject> bills = invoices(executive);
            JsonArray report = new JsonArray();
            for (Bucket b : buckets(Json.str(request, "duration").trim())) {
                double sum = 0;
                for (JsonObject bill : bills) {
                    if (b.has(day(bill, "date"))) {
                        sum += InvoiceMethods.num(bill, "total");
                    }
                }
                report.add(bar("label", b.label, "value", InvoiceMethods.amount(sum)));
            }
            JsonObject reply = Json.status("success", report.size() + " bars");
            reply.add("report", report);
            return reply;
        }
    }

    private Object getSourceReport(JsonObject request) {
        synchronized (store) {
            if (!knownBusiness(Json.num(request, "businessId"))) {
                return Json.status("failure", "Invalid business");
            }
            int executive = executive(Json.num(request, "executiveId"));
            if (executive < 0) {
                return Json.status("failure", "User not found");
            }
            // The app sends no duration; one that is sent keeps the customers registered this week,
            // month or year.
            String duration = Json.str(request, "duration").trim();
            LocalDate today = LocalDate.now();
            LocalDate since = duration.equalsIgnoreCase("week") ? today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                    : duration.equalsIgnoreCase("month") ? today.withDayOfMonth(1)
                    : duration.equalsIgnoreCase("year") ? today.withDayOfYear(1) : null;
            Map<String, String> names = new HashMap<>();
            JsonElement sources = store.business().get("sources");
            if (sources != null && sources.isJsonArray()) {
                for (JsonElement e : sources.getAsJsonArray()) {
                    names.put(Json.str(e.getAsJsonObject(), "type").toUpperCase(Locale.ENGLISH), Json.str(e.getAsJsonObject(), "vaue"));
                }
            }
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String name : names.values()) {
                counts.put(name, 0);
            }
            for (JsonObject c : customers(executive)) {
                LocalDate registered = day(c, "registered_on");
                if (since != null && (registered == null || registered.isBefore(since))) {
                    continue;
                }
                String type = Json.str(c, "customer_source").trim();
                if (type.isEmpty()) {
                    type = Json.str(c, "source").trim();
                }
                String name = type.isEmpty() ? "Other" : names.getOrDefault(type.toUpperCase(Locale.ENGLISH), type);
                counts.merge(name, 1, Integer::sum);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                if (e.getValue() > 0) {
                    list.add(bar("name", e.getKey(), "customers", String.valueOf(e.getValue())));
                }
            }
            JsonObject reply = Json.status("success", list.size() + " sources");
            reply.add("sources", list);
            return reply;
        }
    }

    // ------------------------------------------------------------------ loyalty, campaigns, social

    private Object getLoyaltyReport(JsonObject request) {
        synchronized (store) {
            if (!knownBusiness(Json.num(request, "businessId"))) {
                return Json.status("failure", "Invalid business");
            }
            int executive = executive(Json.num(request, "executiveId"));
            if (executive < 0) {
                return Json.status("failure", "User not found");
            }
            JsonArray programmes = store.array("loyalty");
            if (programmes.size() == 0) {
                return Json.status("failure", "No loyalty programme");
            }
            JsonObject programme = programmes.get(0).getAsJsonObject();
            String type = Json.str(programme, "loyalty_type");
            String thresholdKey = type.equalsIgnoreCase("AMOUNT") ? "stage_amount"
                    : type.equalsIgnoreCase("POINTS") ? "stage_points" : "stage_visit";
            String customerKey = type.equalsIgnoreCase("AMOUNT") ? "sale_amount"
                    : type.equalsIgnoreCase("POINTS") ? "customer_points" : "visit_number";
            JsonArray stages = programme.getAsJsonArray("stages");
            int[] counts = new int[stages.size()];
            int inLoyalty = 0;
            for (JsonObject c : customers(executive)) {
                double reached = InvoiceMethods.num(c, customerKey);
                int stage = -1;
                for (int i = 0; i < stages.size(); i++) {
                    double threshold = InvoiceMethods.num(stages.get(i).getAsJsonObject(), thresholdKey);
                    if (threshold > 0 && reached >= threshold) {
                        stage = i;
                    }
                }
                if (stage >= 0) {
                    counts[stage]++;
                    inLoyalty++;
                }
            }
            JsonArray loyalty = new JsonArray();
            for (int i = 0; i < stages.size(); i++) {
                JsonObject stage = new JsonObject();
                stage.addProperty("stage", i + 1);
                stage.addProperty("customers", counts[i]);
                stage.addProperty("discount", Json.str(stages.get(i).getAsJsonObject(), "stage_description"));
                loyalty.add(stage);
            }
            JsonObject reply = Json.status("success", inLoyalty + " customers in loyalty");
            reply.addProperty("type", type);
            reply.addProperty("totalCustomer", String.valueOf(inLoyalty));
            reply.add("loyalty", loyalty);
            return reply;
        }
    }

    /** Birthdays or anniversaries: known, in the next 7 days, in the last 30 days. */
    private static JsonObject dates(List<JsonObject> customers, String key) {
        LocalDate today = LocalDate.now();
        int total = 0;
        int week = 0;
        int lastMonth = 0;
        for (JsonObject c : customers) {
            String d = CustomerMethods.appDate(Json.str(c, key));
            if (d.length() < 10 || d.startsWith("0000")) {
                continue;
            }
            MonthDay md;
            try {
                md = MonthDay.of(Integer.parseInt(d.substring(5, 7)), Integer.parseInt(d.substring(8, 10)));
            } catch (RuntimeException e) {
                continue;
            }
            total++;
            for (int i = 0; i < 7; i++) {
                if (MonthDay.from(today.plusDays(i)).equals(md)) {
                    week++;
                }
            }
            for (int i = 1; i <= 30; i++) {
                if (MonthDay.from(today.minusDays(i)).equals(md)) {
                    lastMonth++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.addProperty("thisWeek", week);
        o.addProperty("lastMonth", lastMonth);
        return o;
    }

    private Object getCampaignReport(JsonObject request) {
        synchronized (store) {
            if (!knownBusiness(Json.num(request, "businessId"))) {
                return Json.status("failure", "Invalid business");
            }
            int executive = executive(Json.num(request, "executiveId"));
            if (executive < 0) {
                return Json.status("failure", "User not found");
            }
            LocalDate today = LocalDate.now();
            Set<Integer> leads = new HashSet<>();
            for (JsonElement e : store.array("customers")) {
                if (Json.str(e.getAsJsonObject(), "customer_source").equalsIgnoreCase("EX")) {
                    leads.add(Json.num(e.getAsJsonObject(), "customer_id"));
                }
            }
            int total = 0;
            int coupon = 0;
            int lead = 0;
            int lastMonth = 0;
            for (JsonElement e : store.array("campaigns")) {
                JsonObject c = e.getAsJsonObject();
                if (Json.num(c, "business_id") != businessId()
                        || (executive != 0 && Json.num(c, "executive_id") != executive)) {
                    continue;
                }
                total++;
                if (Json.str(c, "generateCoupon").equalsIgnoreCase("Y")) {
                    coupon++;
                }
                JsonElement recipients = c.get("recipients");
                if (recipients != null && recipients.isJsonArray()) {
                    for (JsonElement r : recipients.getAsJsonArray()) {
                        if (leads.contains(r.getAsInt())) {
                            lead++;
                            break;
                        }
                    }
                }
                LocalDate sent = day(c, "sent_date");
                if (sent != null && !sent.isAfter(today) && sent.isAfter(today.minusDays(30))) {
                    lastMonth++;
                }
            }
            JsonObject campaigns = new JsonObject();
            campaigns.addProperty("total", total);
            campaigns.addProperty("simple", total - coupon);
            campaigns.addProperty("paid", coupon);
            campaigns.addProperty("lead", lead);

            List<JsonObject> customers = customers(executive);
            int lapsed = 0;
            for (JsonObject c : customers) {
                LocalDate seen = day(c, "last_visit");
                if (seen != null && seen.isBefore(today.minusDays(30))) {
                    lapsed++;
                }
            }
            int alerts = 0;
            for (JsonElement e : store.array("requests")) {
                JsonObject r = e.getAsJsonObject();
                LocalDate due = day(r, "followup_date") != null ? day(r, "followup_date") : day(r, "expectedDate");
                if (!Json.str(r, "requestMainStatus").equalsIgnoreCase("Close") && due != null && !due.isAfter(today)
                        && (executive == 0 || Json.num(r, "userId") == executive)) {
                    alerts++;
                }
            }
            JsonObject reminders = new JsonObject();
            reminders.addProperty("customers", lapsed);
            reminders.addProperty("lastCustCamp", lastMonth);
            reminders.addProperty("alerts", alerts);
            reminders.addProperty("total", lapsed + alerts);

            JsonObject reply = Json.status("success", total + " announcements");
            reply.add("campaigns", campaigns);
            reply.add("birthday", dates(customers, "customer_dob"));
            reply.add("anniversary", dates(customers, "customer_anniversary"));
            reply.add("reminders", reminders);
            return reply;
        }
    }

    private Object getSocialReport(JsonObject request) {
        synchronized (store) {
            int business = AccountMethods.businessOf(store, Json.num(request, "businessId"));
            if (business == 0) {
                return Json.status("failure", "Invalid business");
            }
            String thisMonth = LocalDate.now().toString().substring(0, 7);
            int likes = 0;
            int likesThisMonth = 0;
            for (JsonObject page : AccountMethods.ofBusiness(store, "fbpage", "businessId", business)) {
                JsonElement months = page.get("likes");
                if (months == null || !months.isJsonArray() || months.getAsJsonArray().size() == 0) {
                    continue;
                }
                JsonArray list = months.getAsJsonArray();
                JsonObject last = list.get(list.size() - 1).getAsJsonObject();
                likes = Json.num(last, "likes");
                if (Json.str(last, "month").equals(thisMonth)) {
                    likesThisMonth = likes - (list.size() > 1 ? Json.num(list.get(list.size() - 2).getAsJsonObject(), "likes") : 0);
                }
            }
            List<JsonObject> posts = AccountMethods.ofBusiness(store, "fbposts", "businessId", business);
            int postsThisMonth = 0;
            for (JsonObject post : posts) {
                if (Json.str(post, "scheduling_date").startsWith(thisMonth)) {
                    postsThisMonth++;
                }
            }
            JsonObject facebook = new JsonObject();
            facebook.addProperty("likesTotal", likes);
            facebook.addProperty("postsTotal", posts.size());
            facebook.addProperty("likesThisMonth", likesThisMonth);
            facebook.addProperty("postsThisMonth", postsThisMonth);
            facebook.addProperty("url", Json.str(store.business(), "fbLink"));
            String vanity = "";
            for (JsonObject page : AccountMethods.ofBusiness(store, "webpage", "businessId", business)) {
                vanity = Json.str(page, "vanity");
            }
            JsonObject ePage = new JsonObject();
            ePage.addProperty("url", vanity);
            ePage.addProperty("totalTraffice", AccountMethods.ofBusiness(store, "webvisits", "businessId", business).size());
            JsonObject reply = Json.status("success", "Social report");
            reply.add("facebook", facebook);
            reply.add("ePage", ePage);
            return reply;
        }
    }

    // ------------------------------------------------------------------ attendance

    /** present, half or absent: the staff member's check-ins of that day. */
    private String attendance(int executiveId, LocalDate date) {
        String day = date.toString();
        String firstIn = null;
        List<String> outs = new ArrayList<>();
        for (JsonElement e : store.array("checkins")) {
            JsonObject c = e.getAsJsonObject();
            String when = Json.str(c, "date");
            if (Json.num(c, "executiveId") != executiveId || !when.startsWith(day)) {
                continue;
            }
            if (Json.str(c, "type").equals("checkin")) {
                if (firstIn == null || when.compareTo(firstIn) < 0) {
                    firstIn = when;
                }
            } else {
                outs.add(when);
            }
        }
        if (firstIn == null) {
            return "absent";
        }
        for (String out : outs) {
            if (out.compareTo(firstIn) >= 0) {
                return "present";
            }
        }
        return "half";
    }

    /** The days of the month (1-12) up to today. */
    private static List<LocalDate> monthDays(int year, int month) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (LocalDate d = LocalDate.of(year, month, 1); d.getMonthValue() == month && !d.isAfter(today); d = d.plusDays(1)) {
            days.add(d);
        }
        return days;
    }

    private Object getAttendanceReport(JsonObject request) {
        synchronized (store) {
            if (!knownBusiness(Json.num(request, "businessId"))) {
                return Json.status("failure", "Invalid business");
            }
            String type = Json.str(request, "reportType").trim().toLowerCase(Locale.ENGLISH);
            int month = Json.num(request, "month");
            int year = Json.num(request, "year");
            if (month < 1 || month > 12 || year < 1) {
                return Json.status("failure", "Invalid month");
            }
            List<LocalDate> days = new ArrayList<>();
            if (type.equals("monthly")) {
                days = monthDays(year, month);
            } else if (type.equals("weekly")) {
                // The week of the month as the app's Calendar counts it.
                int week = Json.num(request, "week");
                Calendar calendar = Calendar.getInstance();
                for (LocalDate d : monthDays(year, month)) {
                    calendar.clear();
                    calendar.set(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
                    if (calendar.get(Calendar.WEEK_OF_MONTH) == week) {
                        days.add(d);
                    }
                }
            } else if (type.equals("daily")) {
                LocalDate date = InvoiceMethods.day(Json.str(request, "date"));
                if (date == null) {
                    return Json.status("failure", "Invalid date");
                }
                if (!date.isAfter(LocalDate.now())) {
                    days.add(date);
                }
            } else {
                return Json.status("failure", "Unknown report type " + Json.str(request, "reportType"));
            }
            JsonArray rows = new JsonArray();
            for (JsonObject member : allStaff()) {
                int id = Json.num(member, "executive_id");
                int absent = 0;
                int half = 0;
                int present = 0;
                for (LocalDate d : days) {
                    String status = attendance(id, d);
                    if (status.equals("present")) {
                        present++;
                    } else if (status.equals("half")) {
                        half++;
                    } else {
                        absent++;
                    }
                }
                JsonObject values = new JsonObject();
                values.addProperty("absent", absent);
                values.addProperty("half", half);
                values.addProperty("present", present);
                JsonObject row = new JsonObject();
                row.addProperty("userId", id);
                row.addProperty("userName", Json.str(member, "name"));
                row.addProperty("userRole", Json.num(member, "executive_role"));
                row.add("values", values);
                rows.add(row);
            }
            JsonObject reply = Json.status("success", days.size() + " days");
            reply.add("attendance", days.isEmpty() ? new JsonArray() : rows);
            return reply;
        }
    }

    private Object getDetailAttReport(JsonObject request) {
        synchronized (store) {
            if (!knownBusiness(Json.num(request, "businessId"))) {
                return Json.status("failure", "Invalid business");
            }
            JsonObject member = staff(Json.num(request, "userId"));
            if (member == null) {
                return Json.status("failure", "User not found");
            }
            int month = Json.num(request, "month");
            int year = Json.num(request, "year");
            if (month < 1 || month > 12 || year < 1) {
                return Json.status("failure", "Invalid month");
            }
            JsonArray days = new JsonArray();
            for (LocalDate d : monthDays(year, month)) {
                JsonObject day = new JsonObject();
                day.addProperty("date", d.toString());
                day.addProperty("status", attendance(Json.num(member, "executive_id"), d));
                days.add(day);
            }
            JsonObject reply = Json.status("success", days.size() + " days of " + Json.str(member, "name"));
            reply.add("attendance", days);
            return reply;
        }
    }

    // ------------------------------------------------------------------ sales by user and customer

    private Object getSalesDistReport(JsonObject request) {
        synchronized (store) {
            if (!knownBusiness(Json.num(request, "businessId"))) {
                return Json.status("failure", "Invalid business");
            }
            int user = Json.num(request, "userId");
            if (user != 0 && staff(user) == null) {
                return Json.status("failure", "User not found");
            }
            String fromText = Json.str(request, "fromdate").trim();
            String toText = Json.str(request, "toDate").trim();
            LocalDate from = fromText.isEmpty() ? LocalDate.MIN : InvoiceMethods.day(fromText);
            LocalDate to = toText.isEmpty() ? LocalDate.MAX : InvoiceMethods.day(toText);
            if (from == null || to == null) {
                return Json.status("failure", "Invalid date");
            }
            if (from.isAfter(to)) {
                return Json.status("failure", "The from date must not be after the to date");
            }
            JsonArray report = new JsonArray();
            for (JsonObject member : allStaff()) {
                int id = Json.num(member, "executive_id");
                if (user != 0 && id != user) {
                    continue;
                }
                double sum = 0;
                int bills = 0;
                for (JsonObject bill : invoices(id)) {
                    LocalDate d = day(bill, "date");
                    if (d != null && !d.isBefore(from) && !d.isAfter(to)) {
                        sum += InvoiceMethods.num(bill, "total");
                        bills++;
                    }
                }
                if (bills > 0) {
                    report.add(bar("label", Json.str(member, "name"), "value", InvoiceMethods.amount(sum)));
                }
            }
            JsonObject reply = Json.status("success", report.size() + " users with sales");
            reply.add("report", report);
            return reply;
        }
    }

    private Object getSalesAmountByUser(JsonObject request) {
        synchronized (store) {
            if (!knownBusiness(Json.num(request, "business_id"))) {
                return Json.status("failure", "Invalid business");
            }
            LocalDate date = reportDate(Json.str(request, "report_date"));
            if (date == null) {
                return Json.status("failure", "Invalid date");
            }
            List<JsonObject> members = new ArrayList<>();
            if (Json.num(request, "role_id") == 501) {
                members = allStaff();
            } else {
                JsonObject member = staff(Json.num(request, "user_id"));
                if (member == null) {
                    return Json.status("failure", "User not found");
                }
                members.add(member);
            }
            Map<Integer, JsonObject> firstBills = firstBills();
            JsonArray rows = new JsonArray();
            double total = 0;
            double onDate = 0;
            int registrations = 0;
            int registrationsOnDate = 0;
            for (JsonObject member : members) {
                int id = Json.num(member, "executive_id");
                List<JsonObject> bills = invoices(id);
                int registered = 0;
                int registeredOnDate = 0;
                for (JsonElement e : store.array("customers")) {
                    JsonObject c = e.getAsJsonObject();
                    if (registrar(c, firstBills, businessId()) == id) {
                        registered++;
                        if (date.equals(day(c, "registered_on"))) {
                            registeredOnDate++;
                        }
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("role_id", Json.num(member, "executive_role"));
                row.addProperty("user_name", Json.str(member, "name"));
                row.addProperty("user_id", id);
                row.addProperty("sales_amount", InvoiceMethods.amount(total(bills)));
                row.addProperty("todays_sales", InvoiceMethods.amount(total(on(bills, date))));
                row.addProperty("todaysRegistration", registeredOnDate);
                row.addProperty("totalRegistration", registered);
                rows.add(row);
                total += total(bills);
                onDate += total(on(bills, date));
                registrations += registered;
                registrationsOnDate += registeredOnDate;
            }
            JsonObject reply = Json.status("success", rows.size() + " users");
            reply.addProperty("total_sales", InvoiceMethods.amount(total));
            reply.addProperty("todays_sales", InvoiceMethods.amount(onDate));
            reply.addProperty("todaysRegistration", registrationsOnDate);
            reply.addProperty("totalRegistration", registrations);
            reply.add("sales_byuser", rows);
            return reply;
        }
    }

    private Object getSalesAmountByCustomer(JsonObject request) {
        synchronized (store) {
            int business = Json.num(request, "business_id");
            if (!knownBusiness(business)) {
                return Json.status("failure", "Invalid business");
            }
            LocalDate date = reportDate(Json.str(request, "report_date"));
            if (date == null) {
                return Json.status("failure", "Invalid date");
            }
            // A sales executive is sent as user_id, a user (role 511) in place of the business id.
            int user = Json.num(request, "user_id");
            int executive = user != 0 ? executive(user) : executive(business);
            if (executive < 0) {
                return Json.status("failure", "User not found");
            }
            Map<Integer, List<JsonObject>> byCustomer = new LinkedHashMap<>();
            for (JsonObject bill : invoices(executive)) {
                byCustomer.computeIfAbsent(Json.num(bill, "customer_id"), k -> new ArrayList<>()).add(bill);
            }
            List<JsonObject> rows = new ArrayList<>();
            double total = 0;
            double onDate = 0;
            for (Map.Entry<Integer, List<JsonObject>> e : byCustomer.entrySet()) {
                JsonObject c = InvoiceMethods.customer(store, e.getKey());
                if (c == null) {
                    continue;
                }
                double sales = total(e.getValue());
                double salesOnDate = total(on(e.getValue(), date));
                JsonObject row = new JsonObject();
                row.addProperty("customer_id", e.getKey());
                row.addProperty("customer_name", name(c));
                row.addProperty("customer_mobile", Json.str(c, "customer_mobile"));
                row.addProperty("customer_email", Json.str(c, "customer_email"));
                row.addProperty("customer_type", Json.str(c, "customer_type"));
                row.addProperty("customer_source", Json.str(c, "customer_source"));
                row.addProperty("date_last_visit", Json.str(c, "last_visit"));
                row.addProperty("sales_amount", InvoiceMethods.amount(sales));
                // The screen reads the amount of the date as a whole number.
                row.addProperty("todays_sales", String.valueOf(Math.round(salesOnDate)));
                row.addProperty("businessId", businessId());
                rows.add(row);
                total += sales;
                onDate += salesOnDate;
            }
            rows.sort((a, b) -> Double.compare(InvoiceMethods.num(b, "sales_amount"), InvoiceMethods.num(a, "sales_amount")));
            int from = Math.max(0, Json.num(request, "pageNumber"));
            JsonArray page = new JsonArray();
            for (int i = from; i < rows.size() && i < from + PAGE; i++) {
                page.add(rows.get(i));
            }
            JsonObject reply = Json.status("success", page.size() + " of " + rows.size() + " customers");
            reply.add("customers", page);
            reply.addProperty("total_sales", InvoiceMethods.amount(total));
            reply.addProperty("todays_sales", String.valueOf(Math.round(onDate)));
            return reply;
        }
    }

    // ------------------------------------------------------------------ custom links, report card

    private Object getCustomReportLink(JsonObject request) {
        synchronized (store) {
            int id = Json.num(request, "businessId");
            if (!knownBusiness(id)) {
                return Json.status("failure", "Invalid business");
            }
            JsonArray reports = new JsonArray();
            for (JsonObject link : AccountMethods.ofBusiness(store, "customReportLinks", "businessId", id)) {
                JsonObject row = new JsonObject();
                row.addProperty("reportName", Json.str(link, "reportName"));
                row.addProperty("reportUrl", Json.str(link, "reportUrl"));
                row.addProperty("showUserFilter", Json.str(link, "showUserFilter"));
                reports.add(row);
            }
            if (reports.size() == 0) {
                return Json.status("failure", "No custom reports");
            }
            JsonObject reply = Json.status("success", reports.size() + " reports");
            reply.add("reports", reports);
            return reply;
        }
    }

    private static JsonObject line(String label, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("value", String.valueOf(value));
        return o;
    }

    private static JsonObject section(String label, JsonObject... lines) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        JsonArray list = new JsonArray();
        for (JsonObject line : lines) {
            list.add(line);
        }
        o.add("subreports", list);
        return o;
    }

    private Object getReportCard(JsonObject request) {
        synchronized (store) {
            int business = AccountMethods.businessOf(store, Json.num(request, "businessId"));
            if (business == 0) {
                return Json.status("failure", "Business not found");
            }
            int executive = executive(Json.num(request, "userId"));
            if (executive < 0) {
                return Json.status("failure", "User not found");
            }
            LocalDate today = LocalDate.now();
            String month = today.toString().substring(0, 7);

            List<JsonObject> customers = customers(executive);
            int registered = 0;
            for (JsonObject c : customers) {
                if (Json.str(c, "registered_on").startsWith(month)) {
                    registered++;
                }
            }
            List<JsonObject> bills = invoices(executive);
            Set<Integer> visited = new HashSet<>();
            double monthSales = 0;
            int unpaid = 0;
            for (JsonObject bill : bills) {
                if (Json.str(bill, "date").startsWith(month)) {
                    visited.add(Json.num(bill, "customer_id"));
                    monthSales += InvoiceMethods.num(bill, "total");
                }
                if (Json.str(bill, "status").equalsIgnoreCase("unpaid")) {
                    unpaid++;
                }
            }
            int sent = 0;
            int sms = 0;
            for (JsonElement e : store.array("campaigns")) {
                JsonObject c = e.getAsJsonObject();
                if (Json.num(c, "business_id") == business && Json.str(c, "sent_date").startsWith(month)
                        && Json.str(c, "approved").equalsIgnoreCase("Y")
                        && (executive == 0 || Json.num(c, "executive_id") == executive)) {
                    sent++;
                    sms += Json.num(c, "smsSentCount");
                }
            }
            int open = 0;
            int closed = 0;
            for (JsonElement e : store.array("requests")) {
                JsonObject r = e.getAsJsonObject();
                if (executive != 0 && Json.num(r, "userId") != executive) {
                    continue;
                }
                if (!Json.str(r, "requestMainStatus").equalsIgnoreCase("Close")) {
                    open++;
                } else if (Json.str(r, "closedDate").startsWith(month)) {
                    closed++;
                }
            }
            JsonArray reports = new JsonArray();
            reports.add(section("Customers", line("Total customers", customers.size()),
                    line("Registered this month", registered), line("Visited this month", visited.size())));
            reports.add(section("Sales", line("Today", InvoiceMethods.amount(total(on(bills, today)))),
                    line("This month", InvoiceMethods.amount(monthSales)), line("Unpaid bills", unpaid)));
            reports.add(section("Announcements", line("Sent this month", sent), line("SMS sent this month", sms)));
            reports.add(section("Requests", line("Open requests", open), line("Closed this month", closed)));
            JsonObject reply = Json.status("success", "Report card");
            reply.add("reports", reports);
            return reply;
        }
    }
}
