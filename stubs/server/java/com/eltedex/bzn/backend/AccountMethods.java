/*
 * Part of the backend stand-in: the account, help, tutorials and training methods, with the setup
 * wizard (WelcomeMethods), cross-promotion (CrossPromotionMethods) and background sync
 * (SyncMethods) registered from here.
 *
 * myInvoices lists the business's own subscription invoices (backend/myinvoices.json), newest
 * first; myRequests lists its help tickets (backend/tickets.json), which submitFeedback adds to,
 * checked against the ticket types the login payload offers. getGifTutorials lists the GIF
 * tutorials (backend/tutorials.json), each GIF served from /files/tutorials/. submitTrainingForm
 * keeps the answers to the training form of the business's pending meeting (meeting_id of the
 * login payload) and closes that meeting.
 *
 * The login payload's ticket types (requestType) and training form (trainingform) come from
 * backend/requestTypes.json and backend/trainingform.json, added to the business at start.
 */
package com.eltedex.bzn.backend;

import com.eltedex.bzn.common.UrlConstant;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class AccountMethods {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    AccountMethods(Store store) {
        this.store = store;
        synchronized (store) {
            JsonObject business = store.business();
            if (!business.has("requestType")) {
                business.add("requestType", store.array("requestTypes").deepCopy());
            }
            if (!business.has("trainingform")) {
                business.add("trainingform", store.array("trainingform").deepCopy());
            }
            for (JsonElement e : store.array("tutorials")) {
                String file = Json.str(e.getAsJsonObject(), "file");
                store.putFile("tutorials", file, gif(file));
            }
        }
    }

    void register(SoapDispatcher soap) {
        soap.register("myInvoices", this::myInvoices);
        soap.register("myRequests", this::myRequests);
        soap.register("submitFeedback", this::submitFeedback);
        soap.register("getGifTutorials", this::getGifTutorials);
        soap.register("submitTrainingForm", this::submitTrainingForm);
        new WelcomeMethods(store).register(soap);
        new CrossPromotionMethods(store).register(soap);
        new SyncMethods(store).register(soap);
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    /** A number field, 0 when absent or empty. */
    static double dbl(JsonObject o, String key) {
        String s = Json.str(o, key).trim();
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /**
     * The business id the request's id stands for: the business's own, or the business of the staff
     * member whose executive id it is (users and sales executives send their own id); 0 when unknown.
     */
    static int businessOf(Store store, int id) {
        // Only the one stored business is known here. The business's own id, or the executive id
        // of any listed staff member, maps to that business. Every other id gives 0, which each
        // caller treats as "not found".
        int business = Json.num(store.business(), "business_id");
        if (id == business) {
            return business;
        }
        for (JsonElement e : store.array("staff")) {
            if (id != 0 && Json.num(e.getAsJsonObject(), "executive_id") == id) {
                return business;
            }
        }
        return 0;
    }

    /** The records of a stored list whose field holds this business id. */
    static List<JsonObject> ofBusiness(Store store, String list, String field, int businessId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.array(list)) {
            if (Json.num(e.getAsJsonObject(), field) == businessId) {
                found.add(e.getAsJsonObject().deepCopy());
            }
        }
        return found;
    }

    private Object myInvoices(JsonObject request) {
        int businessId = businessOf(store, Json.num(request, "business_id"));
        List<JsonObject> invoices;
        synchronized (store) {
            invoices = ofBusiness(store, "myinvoices", "business_id", businessId);
        }
        if (businessId == 0 || invoices.isEmpty()) {
            return Json.status("failure", "No invoices found");
        }
        invoices.sort((a, b) -> Json.str(b, "date").compareTo(Json.str(a, "date")));
        JsonArray list = new JsonArray();
        invoices.forEach(list::add);
        JsonObject reply = Json.status("success", "");
        reply.add("myInvoice", list);
        return reply;
    }

    private Object myRequests(JsonObject request) {
        int businessId = businessOf(store, Json.num(request, "business_id"));
        List<JsonObject> tickets;
        synchronized (store) {
            tickets = ofBusiness(store, "tickets", "business_id", businessId);
        }
        if (businessId == 0 || tickets.isEmpty()) {
            return Json.status("failure", "No requests found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject t : tickets) {
            JsonObject row = new JsonObject();
            row.addProperty("request_id", Json.str(t, "request_id"));
            row.addProperty("request_text", Json.str(t, "request_text"));
            row.addProperty("date_created", Json.str(t, "date_created"));
            row.addProperty("request_status", Json.str(t, "request_status"));
            row.addProperty("date_updated", Json.str(t, "date_updated"));
            list.add(row);
        }
        JsonObject reply = Json.status("success", "");
        reply.add("myRequests", list);
        return reply;
    }

    /** The ticket type with this id among those the business offers, or null. */
    private JsonObject ticketType(int id) {
        JsonElement types = store.business().get("requestType");
        if (types != null && types.isJsonArray()) {
            for (JsonElement e : types.getAsJsonArray()) {
                if (Json.num(e.getAsJsonObject(), "id") == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Object submitFeedback(JsonObject request) {
        synchronized (store) {
            int businessId = businessOf(store, Json.num(request, "businessID"));
            if (businessId == 0) {
                return Json.status("failure", "Business not found");
            }
            JsonObject type = ticketType(Json.num(request, "requestId"));
            if (type == null) {
                return Json.status("failure", "Please select request type");
            }
            JsonArray subTypes = type.has("subType") && type.get("subType").isJsonArray()
                    ? type.getAsJsonArray("subType") : new JsonArray();
            int subId = Json.num(request, "requestSubId");
            boolean subKnown = false;
            for (JsonElement e : subTypes) {
                subKnown |= Json.num(e.getAsJsonObject(), "id") == subId;
            }
            if (subTypes.size() > 0 && !subKnown) {
                return Json.status("failure", "Please select request sub type");
            }
            String text = Json.str(request, "feedbackMessage").trim();
            if (text.isEmpty()) {
                return Json.status("failure", "Please enter your query");
            }
            String now = now();
            JsonObject ticket = new JsonObject();
            ticket.addProperty("request_id", store.nextId("tickets", "request_id"));
            ticket.addProperty("business_id", businessId);
            ticket.addProperty("contactName", Json.str(request, "contactName").trim());
            ticket.addProperty("emailId", Json.str(request, "emailId").trim());
            ticket.addProperty("requestId", Json.num(type, "id"));
            ticket.addProperty("requestSubId", subTypes.size() > 0 ? subId : 0);
            ticket.addProperty("request_text", text);
            ticket.addProperty("date_created", now);
            ticket.addProperty("request_status", "Open");
            ticket.addProperty("date_updated", now);
            store.array("tickets").add(ticket);
            return Json.status("success", "Request submitted successfully");
        }
    }

    private Object getGifTutorials(JsonObject request) {
        if (!Json.str(request, "sendTutorials").equals("list")) {
            return Json.status("failure", "Unknown request");
        }
        // The GIFs are served by the stand-in itself, beside the SOAP services.
        String base = UrlConstant.webserviceURL.substring(0, UrlConstant.webserviceURL.lastIndexOf('/')) + "/files/tutorials/";
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.array("tutorials")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("heading", Json.str(t, "heading"));
                row.addProperty("description", Json.str(t, "description"));
                row.addProperty("url", base + Json.str(t, "file"));
                list.add(row);
            }
        }
        if (list.size() == 0) {
            return Json.status("failure", "No tutorials available");
        }
        JsonObject reply = Json.status("success", "");
        reply.add("tutorials", list);
        return reply;
    }

    private Object submitTrainingForm(JsonObject request) {
        synchronized (store) {
            JsonObject business = store.business();
            if (businessOf(store, Json.num(request, "businessId")) == 0) {
                return Json.status("failure", "Business not found");
            }
            int meeting = Json.num(request, "meetingId");
            if (meeting == 0 || meeting != Json.num(business, "meeting_id")) {
                return Json.status("failure", "No training is pending for this meeting");
            }
            JsonElement answers = request.get("trainingSelected");
            if (answers == null || !answers.isJsonArray() || answers.getAsJsonArray().size() == 0) {
                return Json.status("failure", "Please answer the training form");
            }
            JsonObject submission = new JsonObject();
            submission.addProperty("businessId", Json.num(business, "business_id"));
            submission.addProperty("meetingId", meeting);
            submission.addProperty("trainingDone", Json.str(request, "trainingDone"));
            submission.add("trainingSelected", answers.deepCopy());
            submission.addProperty("date", now());
            store.array("trainingSubmissions").add(submission);
            // The meeting's training is done: the login no longer asks for it.
            business.addProperty("meeting_id", 0);
            return Json.status("success", "Training form submitted successfully");
        }
    }

    /** A small GIF for a tutorial, one colour per file name. */
    private static byte[] gif(String name) {
        // Tutorial GIFs are not real files: each one is drawn as a single filled 48 by 32
        // rectangle. The constructor puts it in the store once, so the files served under
        // /files/tutorials/ hold no tutorial content.
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() | 0x404040));
        g.fillRect(0, 0, 48, 32);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "gif", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
