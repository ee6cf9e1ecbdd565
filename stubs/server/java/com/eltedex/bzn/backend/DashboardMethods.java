/*
 * Part of the backend stand-in: the dashboard's startup prompts: club popup, club link, survey.
 *
 * submitPopupResult keeps the button the business pressed on its club popup (the login payload's
 * clubpopup) in popupResults and stops showing that popup. setClubUrlSeen keeps the club link the
 * business has seen (the login payload's clubUrl) in clubUrlSeen and clears it. getSurveyForm serves
 * the first active survey of backend/surveys.json that the business has not answered; submitSurvey
 * keeps one chosen option and a comment per question in surveyAnswers and, when no survey is left
 * to answer, clears the login payload's showSurvey.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class DashboardMethods {

    private final Store store;

    DashboardMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("submitPopupResult", this::submitPopupResult);
        soap.register("setClubUrlSeen", this::setClubUrlSeen);
        soap.register("getSurveyForm", this::getSurveyForm);
        soap.register("submitSurvey", this::submitSurvey);
    }

    private int businessId() {
        return Json.num(store.business(), "business_id");
    }

    /** True when the id is one of the business's staff. */
    private boolean staff(int executiveId) {
        for (JsonElement e : store.array("staff")) {
            if (executiveId != 0 && Json.num(e.getAsJsonObject(), "executive_id") == executiveId) {
                return true;
            }
        }
        return false;
    }

    // ---- club popup and link ----

    private Object submitPopupResult(JsonObject request) {
        String type = Json.str(request, "popupType").trim();
        String button = Json.str(request, "buttonClicked").trim();
        synchronized (store) {
            if (Json.num(request, "businessId") != businessId()) {
                return Json.status("failure", "Invalid business");
            }
            JsonElement shown = store.business().get("clubpopup");
            JsonObject popup = shown != null && shown.isJsonObject() ? shown.getAsJsonObject() : null;
            if (popup == null || !Json.str(popup, "showCustomPopup").equalsIgnoreCase("Y")
                    || !Json.str(popup, "popupReason").equalsIgnoreCase(type)) {
                return Json.status("failure", "This popup is no longer shown");
            }
            if (button.isEmpty() || !(button.equalsIgnoreCase(Json.str(popup, "button1"))
                    || button.equalsIgnoreCase(Json.str(popup, "button2"))
                    || button.equalsIgnoreCase(Json.str(popup, "button3")))) {
                return Json.status("failure", "Unknown button");
            }
            JsonObject result = new JsonObject();
            result.addProperty("popupResultId", store.nextId("popupResults", "popupResultId"));
            result.addProperty("businessId", businessId());
            result.addProperty("popupType", Json.str(popup, "popupReason"));
            result.addProperty("popupHeading", Json.str(popup, "popupHeading"));
            result.addProperty("buttonClicked", button);
            result.addProperty("date", AccountMethods.now());
            store.array("popupResults").add(result);
            JsonObject answered = popup.deepCopy();
            answered.addProperty("showCustomPopup", "N");
            store.setBusinessValue("clubpopup", answered);
            String heading = Json.str(popup, "popupHeading").isEmpty() ? Json.str(popup, "popupReason")
                    : Json.str(popup, "popupHeading");
            return Json.status("success", "Thank you, your answer '" + button + "' to " + heading + " has been recorded.");
        }
    }

    private Object setClubUrlSeen(JsonObject request) {
        synchronized (store) {
            if (Json.num(request, "businessId") != businessId()) {
                return Json.status("failure", "Invalid business");
            }
            String url = Json.str(store.business(), "clubUrl").trim();
            if (url.isEmpty()) {
                return Json.status("failure", "No club link to mark as seen");
            }
            JsonObject seen = new JsonObject();
            seen.addProperty("businessId", businessId());
            seen.addProperty("clubUrl", url);
            seen.addProperty("date", AccountMethods.now());
            store.array("clubUrlSeen").add(seen);
            store.setBusinessField("clubUrl", "");
            return Json.status("success", "Club link marked as seen");
        }
    }

    // ---- survey ----

    /** True when the business has answered this survey. */
    private boolean answered(int surveyId) {
        for (JsonElement e : store.array("surveyAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (Json.num(a, "surveyId") == surveyId && Json.num(a, "businessId") == businessId()) {
                return true;
            }
        }
        return false;
    }

    /** The first active survey the business has not answered, or null. */
    private JsonObject pendingSurvey() {
        for (JsonElement e : store.array("surveys")) {
            JsonObject s = e.getAsJsonObject();
            if (Json.str(s, "active").equalsIgnoreCase("Y") && !answered(Json.num(s, "surveyId"))) {
                return s;
            }
        }
        return null;
    }

    private Object getSurveyForm(JsonObject request) {
        synchronized (store) {
            if (Json.num(request, "businessId") != businessId() || !staff(Json.num(request, "executiveId"))) {
                return Json.status("failure", "Invalid business");
            }
            JsonObject survey = pendingSurvey();
            if (survey == null) {
                return Json.status("failure", "No survey is waiting for you");
            }
            JsonArray questions = new JsonArray();
            for (JsonElement e : survey.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject question = new JsonObject();
                question.addProperty("qns_id", Json.num(q, "qns_id"));
                question.addProperty("question", Json.str(q, "question"));
                question.addProperty("comment", "");
                JsonArray options = new JsonArray();
                for (JsonElement o : q.getAsJsonArray("options")) {
                    JsonObject option = new JsonObject();
                    option.addProperty("id", Json.num(o.getAsJsonObject(), "id"));
                    option.addProperty("lable", Json.str(o.getAsJsonObject(), "lable"));
                    option.addProperty("isSelected", "N");
                    options.add(option);
                }
                question.add("options", options);
                questions.add(question);
            }
            JsonObject reply = Json.status("success", Json.str(survey, "title"));
            reply.add("question", questions);
            return reply;
        }
    }

    private Object submitSurvey(JsonObject request) {
        synchronized (store) {
            if (Json.num(request, "businessId") != businessId() || !staff(Json.num(request, "executiveId"))) {
                return Json.status("failure", "Invalid business");
            }
            JsonObject survey = pendingSurvey();
            if (survey == null) {
                return Json.status("failure", "No survey is waiting for you");
            }
            Map<Integer, JsonObject> sent = new HashMap<>();
            JsonElement list = request.get("question");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    sent.put(Json.num(e.getAsJsonObject(), "qns_id"), e.getAsJsonObject());
                }
            }
            JsonArray answers = new JsonArray();
            for (JsonElement e : survey.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject answer = sent.get(Json.num(q, "qns_id"));
                if (answer == null) {
                    return Json.status("failure", "Please answer '" + Json.str(q, "question") + "'");
                }
                JsonObject kept = new JsonObject();
                kept.addProperty("qns_id", Json.num(q, "qns_id"));
                JsonArray options = q.getAsJsonArray("options");
                if (options.size() > 0) {
                    JsonElement chosen = answer.get("options");
                    JsonObject option = null;
                    if (chosen != null && chosen.isJsonArray() && chosen.getAsJsonArray().size() == 1) {
                        int id = Json.num(chosen.getAsJsonArray().get(0).getAsJsonObject(), "id");
                        for (JsonElement o : options) {
                            if (Json.num(o.getAsJsonObject(), "id") == id) {
                                option = o.getAsJsonObject();
                            }
                        }
                    }
                    if (option == null) {
                        return Json.status("failure", "Please choose one option for '" + Json.str(q, "question") + "'");
                    }
                    kept.addProperty("option_id", Json.num(option, "id"));
                    kept.addProperty("option", Json.str(option, "lable"));
                }
                kept.addProperty("comment", Json.str(answer, "comment").trim());
                answers.add(kept);
            }
            JsonObject record = new JsonObject();
            record.addProperty("surveyAnswerId", store.nextId("surveyAnswers", "surveyAnswerId"));
            record.addProperty("surveyId", Json.num(survey, "surveyId"));
            record.addProperty("businessId", businessId());
            record.addProperty("executiveId", Json.num(request, "executiveId"));
            record.addProperty("appVersion", Json.num(request, "appVersion"));
            record.addProperty("date", AccountMethods.now());
            record.add("answers", answers);
            store.array("surveyAnswers").add(record);
            if (pendingSurvey() == null) {
                store.setBusinessField("showSurvey", "N");
            }
            return Json.status("success", "Thank you for taking the survey");
        }
    }
}
