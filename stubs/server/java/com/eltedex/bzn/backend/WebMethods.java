/*
 * Part of the backend stand-in: the FB page, the web page, its settings, images, inquiries and coupons, and whitelist images.
 * Data: fbpage.json (the business's FB package and its monthly page likes), fbposts.json (posts offered for approval and the
 * approved ones), webpage.json (the site's settings), webimages.json (gallery, menu and banner images), inquiries.json,
 * webvisits.json (one row per visit of the site), webcoupons.json and whitelistimages.json. The image files themselves are
 * uploaded to FileHandler.
 */
package com.eltedex.bzn.backend;

import com.eltedex.bzn.common.UrlConstant;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class WebMethods {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY_MONTH = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);
    /** The valid-till value the app sends for a coupon without an end date. */
    private static final String NO_DATE = "0000-00-00 00:00:00";

    private final Store store;

    WebMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("getFbPageDetail", this::getFbPageDetail);
        soap.register("getFbPostList", this::getFbPostList);
        soap.register("submitApprovedPost", this::submitApprovedPost);
        soap.register("getmorePackageDetail", this::getmorePackageDetail);
        soap.register("getWebpageDetail", this::getWebpageDetail);
        soap.register("getWebSettingsDetails", this::getWebSettingsDetails);
        soap.register("updateWebSettings", this::updateWebSettings);
        soap.register("getImages", this::getImages);
        soap.register("addImage", this::addImage);
        soap.register("removeImage", this::removeImage);
        soap.register("getBusinessInquiry", this::getBusinessInquiry);
        soap.register("getWebVisitReport", this::getWebVisitReport);
        soap.register("getCouponList", this::getCouponList);
        soap.register("createCoupon", this::createCoupon);
        soap.register("updateCoupon", this::updateCoupon);
        soap.register("deleteCoupon", this::deleteCoupon);
        soap.register("createWhitelistImageRecord", this::createWhitelistImageRecord);
    }

    // ---- FB page ----

    private Object getFbPageDetail(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            JsonObject page = find("fbpage", "businessId", businessId);
            if (page == null) {
                return Json.status("failure", "No FB page package is active for this business");
            }
            List<JsonObject> posts = posts(businessId);
            YearMonth thisMonth = YearMonth.now();
            int pending = 0;
            List<JsonObject> approved = new ArrayList<>();
            List<JsonObject> approvedThisMonth = new ArrayList<>();
            for (JsonObject post : posts) {
                if (Json.str(post, "status").equalsIgnoreCase("Pending")) {
                    pending++;
                } else if (Json.str(post, "status").equalsIgnoreCase("Approved")) {
                    approved.add(post);
                    if (thisMonth.equals(approvedMonth(post))) {
                        approvedThisMonth.add(post);
                    }
                }
            }
            JsonObject reply = Json.status("success", "");

            JsonObject current = new JsonObject();
            current.addProperty("unapproved_post", String.valueOf(pending));
            current.addProperty("approved_post", String.valueOf(approvedThisMonth.size()));
            reply.add("current", current);

            JsonObject currentPost = new JsonObject();
            currentPost.addProperty("post_done", approvedThisMonth.size());
            currentPost.addProperty("viral_post", countType(approvedThisMonth, "Viral"));
            currentPost.addProperty("promotional_post", countType(approvedThisMonth, "Promotional"));
            currentPost.addProperty("festival_post", countType(approvedThisMonth, "Festival"));
            reply.add("current_post", currentPost);

            JsonObject packageDetail = new JsonObject();
            packageDetail.addProperty("year_validity", Json.str(page, "validDate"));
            packageDetail.addProperty("post_permonth", Json.num(page, "post_permonth"));
            packageDetail.addProperty("posts_done", approved.size());
            packageDetail.addProperty("viral_post", countType(approved, "Viral"));
            packageDetail.addProperty("promotiona_post", countType(approved, "Promotional"));
            packageDetail.addProperty("festival_post", countType(approved, "Festival"));
            reply.add("package_detail", packageDetail);

            JsonObject history = new JsonObject();
            history.addProperty("approved_post_count", approved.size());
            JsonArray months = new JsonArray();
            List<YearMonth> seen = new ArrayList<>();
            for (JsonObject post : approved) {
                YearMonth month = approvedMonth(post);
                if (month != null && !seen.contains(month)) {
                    seen.add(month);
                }
            }
            seen.sort(null);
            for (YearMonth month : seen) {
                int count = 0;
                for (JsonObject post : approved) {
                    if (month.equals(approvedMonth(post))) {
                        count++;
                    }
                }
                JsonObject m = new JsonObject();
                m.addProperty("month_detail", month.toString());
                m.addProperty("month_name", month.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
                m.addProperty("month_post_count", count);
                months.add(m);
            }
            history.add("months", months);
            reply.add("history", history);

            JsonObject likes = new JsonObject();
            JsonArray report = new JsonArray();
            int latest = 0;
            for (JsonElement e : page.getAsJsonArray("likes")) {
                JsonObject month = e.getAsJsonObject();
                YearMonth ym = YearMonth.parse(Json.str(month, "month"));
                JsonObject point = new JsonObject();
                point.addProperty("label", ym.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
                point.addProperty("value", String.valueOf(Json.num(month, "likes")));
                report.add(point);
                latest = Json.num(month, "likes");
            }
            likes.addProperty("fb_page_likes", String.valueOf(latest));
            likes.add("months_likes_report", report);
            reply.add("current_fbpagelikes", likes);

            reply.add("yourcurrent_status", page.get("yourcurrent_status").deepCopy());
            return reply;
        }
    }

    private Object getFbPostList(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            if (find("fbpage", "businessId", businessId) == null) {
                return Json.status("failure", "No FB page package is active for this business");
            }
            String type = Json.str(request, "post_type");
            if (!type.equalsIgnoreCase("Pending") && !type.equalsIgnoreCase("Approved")) {
                return Json.status("failure", "Unknown post type " + type);
            }
            JsonArray list = new JsonArray();
            for (JsonObject post : posts(businessId)) {
                if (Json.str(post, "status").equalsIgnoreCase(type)) {
                    list.add(postReply(post));
                }
            }
            JsonObject reply = Json.status("success", list.size() + " " + type.toLowerCase(Locale.ROOT) + " post(s)");
            reply.add("post", list);
            return reply;
        }
    }

    /** A stored post in the form the app reads (FbPost), without the stand-in's own fields. */
    private static JsonObject postReply(JsonObject post) {
        JsonObject p = new JsonObject();
        p.add("post_list", post.get("post_list").deepCopy());
        p.addProperty("raw_image", Json.str(post, "raw_image"));
        p.addProperty("post_type", Json.str(post, "post_type"));
        p.addProperty("scheduling_date", Json.str(post, "scheduling_date"));
        p.addProperty("comment_flag", post.get("comment_flag").getAsBoolean());
        p.addProperty("comment", Json.str(post, "comment"));
        return p;
    }

    /**
     * Approves each posted post: the one option marked "Y" (with its text as edited) is the chosen one and the post's comment
     * is kept. A post is found among the business's pending posts by its type and schedule.
     */
    private Object submitApprovedPost(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            JsonArray submitted;
            try {
                submitted = JsonParser.parseString(Json.str(request, "appoved_post")).getAsJsonArray();
            } catch (RuntimeException e) {
                return Json.status("failure", "No posts received");
            }
            if (submitted.size() == 0) {
                return Json.status("failure", "No posts received");
            }
            List<JsonObject> targets = new ArrayList<>();
            for (JsonElement e : submitted) {
                JsonObject sent = e.getAsJsonObject();
                JsonObject target = null;
                for (JsonObject post : posts(businessId)) {
                    if (Json.str(post, "status").equalsIgnoreCase("Pending")
                            && Json.str(post, "post_type").equals(Json.str(sent, "post_type"))
                            && Json.str(post, "scheduling_date").equals(Json.str(sent, "scheduling_date"))) {
                        target = post;
                    }
                }
                if (target == null) {
                    return Json.status("failure", "The " + Json.str(sent, "post_type") + " post of "
                            + Json.str(sent, "scheduling_date").replace("@", ", ") + " is no longer pending");
                }
                int chosen = 0;
                if (sent.has("post_list") && sent.get("post_list").isJsonArray()) {
                    for (JsonElement option : sent.getAsJsonArray("post_list")) {
                        if (Json.str(option.getAsJsonObject(), "selected_flag").equalsIgnoreCase("Y")) {
                            chosen++;
                        }
                    }
                }
                if (chosen != 1) {
                    return Json.status("failure", "Please select one option for the " + Json.str(sent, "post_type") + " post");
                }
                targets.add(target);
            }
            String now = LocalDateTime.now().format(DATE_TIME);
            for (int i = 0; i < targets.size(); i++) {
                JsonObject sent = submitted.get(i).getAsJsonObject();
                JsonObject target = targets.get(i);
                target.addProperty("status", "Approved");
                target.addProperty("approvedOn", now);
                target.add("post_list", sent.get("post_list").deepCopy());
                target.addProperty("comment_flag", sent.has("comment_flag") && sent.get("comment_flag").getAsBoolean());
                target.addProperty("comment", Json.str(sent, "comment"));
            }
            return Json.status("success", targets.size() + " post(s) approved and scheduled");
        }
    }

    private Object getmorePackageDetail(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            JsonObject page = find("fbpage", "businessId", businessId);
            if (page == null) {
                return Json.status("failure", "No FB page package is active for this business");
            }
            List<JsonObject> approved = new ArrayList<>();
            List<JsonObject> approvedThisMonth = new ArrayList<>();
            for (JsonObject post : posts(businessId)) {
                if (Json.str(post, "status").equalsIgnoreCase("Approved")) {
                    approved.add(post);
                    if (YearMonth.now().equals(approvedMonth(post))) {
                        approvedThisMonth.add(post);
                    }
                }
            }
            JsonObject reply = Json.status("success", "");
            reply.addProperty("pkg_duration", Json.str(page, "pkg_duration"));
            reply.addProperty("startDate", Json.str(page, "startDate"));
            reply.addProperty("validDate", Json.str(page, "validDate"));
            reply.addProperty("total_number_post_permonth", Json.num(page, "post_permonth"));
            reply.addProperty("promotionPost_count", countType(approved, "Promotional"));
            reply.addProperty("viralPost_count", countType(approved, "Viral"));
            reply.addProperty("festivalPost_count", countType(approved, "Festival"));
            reply.add("currentMonth", tallies(approvedThisMonth));
            reply.add("allTime", tallies(approved));
            return reply;
        }
    }

    private static JsonObject tallies(List<JsonObject> posts) {
        JsonObject t = new JsonObject();
        t.addProperty("post_done", posts.size());
        t.addProperty("promotionPost_count", countType(posts, "Promotional"));
        t.addProperty("viralPost_count", countType(posts, "Viral"));
        t.addProperty("festivalPost_count", countType(posts, "Festival"));
        return t;
    }

    private List<JsonObject> posts(int businessId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("fbposts")) {
            if (Json.num(e.getAsJsonObject(), "businessId") == businessId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static int countType(List<JsonObject> posts, String type) {
        int count = 0;
        for (JsonObject post : posts) {
            if (Json.str(post, "post_type").equalsIgnoreCase(type)) {
                count++;
            }
        }
        return count;
    }

    private static YearMonth approvedMonth(JsonObject post) {
        LocalDateTime on = dateTime(Json.str(post, "approvedOn"));
        return on == null ? null : YearMonth.from(on);
    }

    // ---- web page and settings ----

    private Object getWebpageDetail(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            JsonObject page = find("webpage", "businessId", businessId);
            if (page == null) {
                return Json.status("failure", "The website has not been set up for this business");
            }
            JsonObject reply = Json.status("success", "");
            reply.addProperty("totalVisitCount", visits(businessId).size());
            reply.addProperty("vanityUrl", vanityUrl(page));
            reply.addProperty("business", Json.str(page, "business"));
            reply.addProperty("business_logo", Json.str(page, "business_logo"));
            reply.addProperty("total_offer", coupons(businessId).size());
            return reply;
        }
    }

    private static String vanityUrl(JsonObject page) {
        String vanity = Json.str(page, "vanity");
        return vanity.isEmpty() ? "" : UrlConstant.vanityUrl + vanity;
    }

    private Object getWebSettingsDetails(JsonObject request) {
        synchronized (store) {
            JsonObject page = find("webpage", "businessId", Json.num(request, "businessId"));
            if (page == null) {
                return Json.status("failure", "The website has not been set up for this business");
            }
            JsonObject reply = Json.status("success", "");
            for (String key : new String[]{"fromTime", "toTime", "metaKeywords", "metaDescripton", "description", "workingDays"}) {
                reply.addProperty(key, Json.str(page, key));
            }
            reply.addProperty("logo_image", Json.str(page, "business_logo"));
            return reply;
        }
    }

    private Object updateWebSettings(JsonObject request) {
        synchronized (store) {
            JsonObject page = find("webpage", "businessId", Json.num(request, "businessId"));
            if (page == null) {
                return Json.status("failure", "The website has not been set up for this business");
            }
            if (Json.str(request, "workingDays").trim().isEmpty()) {
                return Json.status("failure", "Please select at least one working day");
            }
            page.addProperty("fromTime", Json.str(request, "fromTime"));
            page.addProperty("toTime", Json.str(request, "toTime"));
            page.addProperty("metaKeywords", Json.str(request, "tags"));
            page.addProperty("metaDescripton", Json.str(request, "metadescription"));
            page.addProperty("description", Json.str(request, "description"));
            page.addProperty("workingDays", Json.str(request, "workingDays"));
            page.addProperty("business_logo", Json.str(request, "logo_image"));
            return Json.status("success", "Web settings updated successfully");
        }
    }

    // ---- gallery, menu and banner images ----

    private static boolean knownImageType(String type) {
        return type.equals("gallery") || type.equals("menu") || type.equals("banner");
    }

    private Object getImages(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            String type = Json.str(request, "imageType");
            if (!knownImageType(type)) {
                return Json.status("failure", "Unknown image type " + type);
            }
            JsonArray images = new JsonArray();
            for (JsonElement e : store.array("webimages")) {
                JsonObject image = e.getAsJsonObject();
                if (Json.num(image, "businessId") == businessId && Json.str(image, "imageType").equals(type)) {
                    JsonObject i = new JsonObject();
                    i.addProperty("imageId", Json.num(image, "imageId"));
                    i.addProperty("imageName", Json.str(image, "imageName"));
                    images.add(i);
                }
            }
            JsonObject reply = Json.status("success", images.size() + " " + type + " image(s)");
            reply.add("images", images);
            return reply;
        }
    }

    private Object addImage(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            String type = Json.str(request, "imageType");
            String name = Json.str(request, "imageName").trim();
            if (!knownImageType(type)) {
                return Json.status("failure", "Unknown image type " + type);
            }
            if (name.isEmpty()) {
                return Json.status("failure", "Image name is missing");
            }
            for (JsonElement e : store.array("webimages")) {
                JsonObject image = e.getAsJsonObject();
                if (Json.num(image, "businessId") == businessId && Json.str(image, "imageType").equals(type)
                        && Json.str(image, "imageName").equals(name)) {
                    return Json.status("failure", "An image named " + name + " is already in your " + type + " images");
                }
            }
            int id = store.nextId("webimages", "imageId");
            JsonObject image = new JsonObject();
            image.addProperty("imageId", id);
            image.addProperty("businessId", businessId);
            image.addProperty("imageType", type);
            image.addProperty("imageName", name);
            store.array("webimages").add(image);
            JsonObject reply = Json.status("success", "Image added");
            reply.addProperty("imageId", id);
            return reply;
        }
    }

    private Object removeImage(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            int imageId = Json.num(request, "imageId");
            JsonArray images = store.array("webimages");
            for (int i = 0; i < images.size(); i++) {
                JsonObject image = images.get(i).getAsJsonObject();
                if (Json.num(image, "imageId") == imageId && Json.num(image, "businessId") == businessId) {
                    images.remove(i);
                    return Json.status("success", "Image deleted");
                }
            }
            return Json.status("failure", "This image was already deleted");
        }
    }

    // ---- inquiries and visits ----

    private Object getBusinessInquiry(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.array("inquiries")) {
                if (Json.num(e.getAsJsonObject(), "businessId") == businessId) {
                    found.add(e.getAsJsonObject());
                }
            }
            found.sort((a, b) -> Json.str(b, "inquiryDate").compareTo(Json.str(a, "inquiryDate")));
            JsonArray list = new JsonArray();
            for (JsonObject inquiry : found) {
                JsonObject i = inquiry.deepCopy();
                i.remove("businessId");
                list.add(i);
            }
            JsonObject reply = Json.status("success", list.size() == 0 ? "No inquiries from your website yet"
                    : list.size() + " inquiries");
            reply.add("inquiry", list);
            return reply;
        }
    }

    /**
     * Visits of the business's site per period: "week" gives the last four weeks (each labelled by its first day), "month"
     * the last six months and "year" the last three years, oldest first, each ending today.
     */
    private Object getWebVisitReport(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            if (find("webpage", "businessId", businessId) == null) {
                return Json.status("failure", "The website has not been set up for this business");
            }
            String duration = Json.str(request, "duration");
            LocalDate today = LocalDate.now();
            List<LocalDate> starts = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            if (duration.equalsIgnoreCase("week")) {
                for (int i = 3; i >= 0; i--) {
                    LocalDate start = today.minusDays(7L * i + 6);
                    starts.add(start);
                    labels.add(start.format(DAY_MONTH));
                }
            } else if (duration.equalsIgnoreCase("month")) {
                for (int i = 5; i >= 0; i--) {
                    YearMonth month = YearMonth.from(today).minusMonths(i);
                    starts.add(month.atDay(1));
                    labels.add(month.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
                }
            } else if (duration.equalsIgnoreCase("year")) {
                for (int i = 2; i >= 0; i--) {
                    starts.add(LocalDate.of(today.getYear() - i, 1, 1));
                    labels.add(String.valueOf(today.getYear() - i));
                }
            } else {
                return Json.status("failure", "Unknown duration " + duration);
            }
            int[] counts = new int[starts.size()];
            for (JsonObject visit : visits(businessId)) {
                LocalDateTime on = dateTime(Json.str(visit, "visitedOn"));
                if (on == null || on.toLocalDate().isAfter(today)) {
                    continue;
                }
                for (int i = starts.size() - 1; i >= 0; i--) {
                    if (!on.toLocalDate().isBefore(starts.get(i))) {
                        counts[i]++;
                        break;
                    }
                }
            }
            JsonArray report = new JsonArray();
            int total = 0;
            for (int i = 0; i < counts.length; i++) {
                JsonObject bar = new JsonObject();
                bar.addProperty("label", labels.get(i));
                bar.addProperty("value", String.valueOf(counts[i]));
                report.add(bar);
                total += counts[i];
            }
            JsonObject reply = Json.status("success", total + " visits");
            reply.add("report", report);
            return reply;
        }
    }

    private List<JsonObject> visits(int businessId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("webvisits")) {
            if (Json.num(e.getAsJsonObject(), "businessId") == businessId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    // ---- coupons ----

    private Object getCouponList(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            JsonObject page = find("webpage", "businessId", businessId);
            if (page == null) {
                return Json.status("failure", "The website has not been set up for this business");
            }
            List<JsonObject> found = coupons(businessId);
            found.sort((a, b) -> Json.str(b, "createdOn").compareTo(Json.str(a, "createdOn")));
            JsonArray list = new JsonArray();
            for (JsonObject coupon : found) {
                JsonObject c = coupon.deepCopy();
                c.remove("businessId");
                list.add(c);
            }
            JsonObject reply = Json.status("success", list.size() + " coupon(s)");
            reply.addProperty("vanityUrl", vanityUrl(page));
            reply.add("coupons", list);
            reply.addProperty("canCreate", "Y");
            return reply;
        }
    }

    private List<JsonObject> coupons(int businessId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("webcoupons")) {
            if (Json.num(e.getAsJsonObject(), "businessId") == businessId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Null when the coupon fields are fine, else the failure reply. */
    private static JsonObject invalidCoupon(JsonObject request) {
        if (Json.str(request, "couponTitle").trim().isEmpty()) {
            return Json.status("failure", "Please enter coupon title");
        }
        if (Json.str(request, "couponDescription").trim().isEmpty()) {
            return Json.status("failure", "Please enter coupon description");
        }
        String validTill = Json.str(request, "validTill");
        if (!validTill.isEmpty() && !validTill.equals(NO_DATE) && dateTime(validTill) == null) {
            return Json.status("failure", "Invalid valid till date " + validTill);
        }
        return null;
    }

    private Object createCoupon(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            if (find("webpage", "businessId", businessId) == null) {
                return Json.status("failure", "The website has not been set up for this business");
            }
            JsonObject invalid = invalidCoupon(request);
            if (invalid != null) {
                return invalid;
            }
            JsonObject coupon = new JsonObject();
            coupon.addProperty("couponId", store.nextId("webcoupons", "couponId"));
            coupon.addProperty("businessId", businessId);
            coupon.addProperty("couponTitle", Json.str(request, "couponTitle").trim());
            coupon.addProperty("couponDescription", Json.str(request, "couponDescription").trim());
            coupon.addProperty("validTill", Json.str(request, "validTill").isEmpty() ? NO_DATE : Json.str(request, "validTill"));
            coupon.addProperty("couponImage", Json.str(request, "couponImage"));
            coupon.addProperty("createdOn", LocalDateTime.now().format(DATE_TIME));
            store.array("webcoupons").add(coupon);
            return Json.status("success", "Coupon created successfully");
        }
    }

    private Object updateCoupon(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            JsonObject coupon = coupon(businessId, Json.num(request, "couponId"));
            if (coupon == null) {
                return Json.status("failure", "This coupon no longer exists");
            }
            JsonObject invalid = invalidCoupon(request);
            if (invalid != null) {
                return invalid;
            }
            coupon.addProperty("couponTitle", Json.str(request, "couponTitle").trim());
            coupon.addProperty("couponDescription", Json.str(request, "couponDescription").trim());
            coupon.addProperty("validTill", Json.str(request, "validTill").isEmpty() ? NO_DATE : Json.str(request, "validTill"));
            // The app sends a picture name only when a new picture was chosen.
            if (!Json.str(request, "couponImage").isEmpty()) {
                coupon.addProperty("couponImage", Json.str(request, "couponImage"));
            }
            return Json.status("success", "Coupon updated successfully");
        }
    }

    private Object deleteCoupon(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "businessId");
            JsonObject coupon = coupon(businessId, Json.num(request, "couponId"));
            if (coupon == null) {
                return Json.status("failure", "This coupon no longer exists");
            }
            store.array("webcoupons").remove(coupon);
            return Json.status("success", "Coupon deleted successfully");
        }
    }

    private JsonObject coupon(int businessId, int couponId) {
        for (JsonObject coupon : coupons(businessId)) {
            if (Json.num(coupon, "couponId") == couponId) {
                return coupon;
            }
        }
        return null;
    }

    // ---- whitelist images ----

    /** Records a whitelist image for review; the file comes by the whitelist upload. Its status stays blank until reviewed. */
    private Object createWhitelistImageRecord(JsonObject request) {
        synchronized (store) {
            int businessId = Json.num(request, "business_id");
            String name = Json.str(request, "whitelistimage_name").trim();
            if (businessId == 0 || name.isEmpty()) {
                return Json.status("failure", "The image name is missing");
            }
            for (JsonElement e : store.array("whitelistimages")) {
                if (Json.str(e.getAsJsonObject(), "image_name").equals(name)) {
                    return Json.status("success", "Image already recorded");
                }
            }
            JsonObject image = new JsonObject();
            image.addProperty("image_id", Json.str(request, "imageId"));
            image.addProperty("image_name", name);
            image.addProperty("businessId", businessId);
            image.addProperty("executiveId", Json.str(request, "executive_id"));
            image.addProperty("entryStatus", "");
            image.addProperty("date_created", LocalDateTime.now().format(DATE_TIME));
            store.array("whitelistimages").add(image);
            return Json.status("success", "Image recorded");
        }
    }

    // ---- helpers ----

    private JsonObject find(String list, String key, int value) {
        for (JsonElement e : store.array(list)) {
            if (Json.num(e.getAsJsonObject(), key) == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static LocalDateTime dateTime(String text) {
        try {
            return LocalDateTime.parse(text.trim(), DATE_TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
