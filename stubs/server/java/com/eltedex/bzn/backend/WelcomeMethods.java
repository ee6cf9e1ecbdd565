/*
 * Part of the backend stand-in: the setup wizard (WelcomeFirst, WelcomeSecond, WelcomeThird).
 *
 * getCategories lists the business categories with their sub-categories
 * (backend/welcomeCategories.json); updateWelcomeInfo saves the business's category,
 * sub-categories, location and address into its login payload, and on the initial setup keeps the
 * coupon discounts (welcomeCoupons) and ends the initial setup (isInitial "N"). generateFBLink and
 * generateEpageLink record a request for a Facebook page or e-page (pageRequests). getSamples lists
 * the birthday or anniversary sample texts (backend/samples.json); createSpecialAnn keeps the
 * business's birthday and anniversary announcements (specialAnnouncements) and marks them created.
 * setInitialPopupFlag with flag 1 ends the wizard (initialSetups): the login's show_pop becomes 0.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class WelcomeMethods {

    private final Store store;

    WelcomeMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("getCategories", this::getCategories);
        soap.register("updateWelcomeInfo", this::updateWelcomeInfo);
        soap.register("generateFBLink", r -> pageRequest(r, "FB", "fb_link"));
        soap.register("generateEpageLink", r -> pageRequest(r, "EPAGE", "epage_link"));
        soap.register("getSamples", this::getSamples);
        soap.register("createSpecialAnn", this::createSpecialAnn);
        soap.register("setInitialPopupFlag", this::setInitialPopupFlag);
    }

    private Object getCategories(JsonObject request) {
        if (!Json.str(request, "get").equals("categories")) {
            return Json.status("failure", "Unknown request");
        }
        JsonObject reply = Json.status("success", "");
        reply.add("categories", store.snapshot("welcomeCategories"));
        return reply;
    }

    private JsonObject category(int id) {
        for (JsonElement e : store.array("welcomeCategories")) {
            if (Json.num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A discount in percent: a whole number from 0 to 100. */
    private static boolean discount(String value) {
        return value.matches("\\d{1,3}") && Integer.parseInt(value) <= 100;
    }

    private Object updateWelcomeInfo(JsonObject request) {
        synchronized (store) {
            int businessId = AccountMethods.businessOf(store, Json.num(request, "businessId"));
            if (businessId == 0) {
                return Json.status("failure", "Business not found");
            }
            JsonObject category = category(Json.num(request, "category"));
            if (category == null) {
                return Json.status("failure", "Please select category first");
            }
            JsonArray chosen = new JsonArray();
            for (String id : Json.str(request, "subCategory").split(",")) {
                for (JsonElement e : category.getAsJsonArray("subCategories")) {
                    if (Json.str(e.getAsJsonObject(), "id").equals(id.trim())) {
                        JsonObject sub = new JsonObject();
                        sub.addProperty("name", Json.str(e.getAsJsonObject(), "sub"));
                        chosen.add(sub);
                    }
                }
            }
            if (chosen.size() == 0) {
                return Json.status("failure", "Please select Sub-category");
            }
            String location = Json.str(request, "location").trim();
            String address = Json.str(request, "address").trim();
            if (location.isEmpty() || address.isEmpty()) {
                return Json.status("failure", location.isEmpty() ? "Please select location" : "Please enter address");
            }
            JsonObject business = store.business();
            boolean initial = Json.str(request, "isInitial").equalsIgnoreCase("Y");
            if (initial) {
                String[] fields = {"birthday", "welcome", "bblc", "refferal"};
                for (String field : fields) {
                    if (!discount(Json.str(request, field).trim())) {
                        return Json.status("failure", "Please enter valid discount amount for " + field);
                    }
                }
                String anniversary = Json.str(request, "anniversary").trim();
                if (!anniversary.isEmpty() && !discount(anniversary)) {
                    return Json.status("failure", "Please enter valid discount amount for anniversary");
                }
                JsonObject coupons = new JsonObject();
                coupons.addProperty("businessId", businessId);
                for (String field : new String[] {"birthday", "anniversary", "welcome", "bblc", "refferal"}) {
                    coupons.addProperty(field, Json.str(request, field).trim());
                }
                coupons.addProperty("date", AccountMethods.now());
                store.array("welcomeCoupons").add(coupons);
                business.addProperty("isInitial", "N");
            }
            business.addProperty("categoryId", Json.num(category, "id"));
            business.addProperty("businessCategory", Json.str(category, "name"));
            business.add("businessSubCategories", chosen);
            business.addProperty("businessLocation", location);
            business.addProperty("businessAddress", address);
            return Json.status("success", "Business information updated successfully");
        }
    }

    private Object pageRequest(JsonObject request, String type, String linkField) {
        synchronized (store) {
            int businessId = AccountMethods.businessOf(store, Json.num(request, "business_id"));
            if (businessId == 0) {
                return Json.status("failure", "Business not found");
            }
            for (JsonObject pending : AccountMethods.ofBusiness(store, "pageRequests", "business_id", businessId)) {
                if (Json.str(pending, "type").equals(type) && Json.str(pending, "status").equals("Pending")) {
                    return Json.status("failure", "A request for this page is already pending");
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("requestId", store.nextId("pageRequests", "requestId"));
            page.addProperty("business_id", businessId);
            page.addProperty("type", type);
            page.addProperty("currentLink", Json.str(request, linkField));
            page.addProperty("status", "Pending");
            page.addProperty("date", AccountMethods.now());
            store.array("pageRequests").add(page);
            return Json.status("success", "Request submitted");
        }
    }

    private Object getSamples(JsonObject request) {
        String type = Json.str(request, "get");
        if (AccountMethods.businessOf(store, Json.num(request, "businessId")) == 0) {
            return Json.status("failure", "Business not found");
        }
        JsonArray samples = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.array("samples")) {
                if (Json.str(e.getAsJsonObject(), "type").equalsIgnoreCase(type)) {
                    samples.add(e.deepCopy());
                }
            }
        }
        if (samples.size() == 0) {
            return Json.status("failure", "No sample found");
        }
        JsonObject reply = Json.status("success", "");
        reply.add("samples", samples);
        return reply;
    }

    private Object createSpecialAnn(JsonObject request) {
        synchronized (store) {
            int businessId = AccountMethods.businessOf(store, Json.num(request, "businessId"));
            if (businessId == 0) {
                return Json.status("failure", "Business not found");
            }
            String birthday = Json.str(request, "birthday").trim();
            String anniversary = Json.str(request, "anniversary").trim();
            if (birthday.isEmpty() && anniversary.isEmpty()) {
                return Json.status("failure", "Please enter text for Birthday Announcement");
            }
            JsonObject business = store.business();
            String[][] kinds = {{"Birthday", birthday, "valid_till_bday", "sampleBirthId", "birthday_sms_part", "isBirthdayCreated"},
                    {"Anniversary", anniversary, "valid_till_anniversary", "smapleAnnId", "ann_sms_part", "isAnniversaryCreated"}};
            for (String[] kind : kinds) {
                if (kind[1].isEmpty()) {
                    continue;
                }
                JsonObject ann = new JsonObject();
                ann.addProperty("announcementId", store.nextId("specialAnnouncements", "announcementId"));
                ann.addProperty("businessId", businessId);
                ann.addProperty("type", kind[0]);
                ann.addProperty("text", kind[1]);
                ann.addProperty("valid_till", Json.str(request, kind[2]));
                ann.addProperty("sampleId", Json.num(request, kind[3]));
                ann.addProperty("smsParts", Json.num(request, kind[4]));
                ann.addProperty("date", AccountMethods.now());
                store.array("specialAnnouncements").add(ann);
                business.addProperty(kind[5], "1");
            }
            return Json.status("success", "Announcements created successfully");
        }
    }

    private Object setInitialPopupFlag(JsonObject request) {
        synchronized (store) {
            if (AccountMethods.businessOf(store, Json.num(request, "businessId")) == 0) {
                return Json.status("failure", "Business not found");
            }
            if (Json.num(request, "flag") != 1) {
                return Json.status("failure", "Unknown flag");
            }
            JsonObject done = new JsonObject();
            done.addProperty("businessId", Json.num(store.business(), "business_id"));
            done.addProperty("flag", 1);
            done.addProperty("date", AccountMethods.now());
            store.array("initialSetups").add(done);
            store.business().addProperty("show_pop", 0);
            return Json.status("success", "Initial setup completed");
        }
    }
}
