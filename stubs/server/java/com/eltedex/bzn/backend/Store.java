/*
 * Part of the backend stand-in: the data it serves, held in memory and loaded at start from
 * backend/seed.json (one business and its login payload, its staff with MD5 passwords, the app
 * version), with the SMS outbox that the OTP and SMS methods write and tests read.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Store {

    /** One SMS the stand-in sent. */
    public static final class Sms {
        public final String to;
        public final String text;

        Sms(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    private final JsonObject data;
    private final List<Sms> outbox = new ArrayList<>();

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store fromSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("cannot read backend/seed.json", e);
        }
    }

    synchronized JsonObject business() {
        return data.getAsJsonObject("business");
    }

    synchronized int versionNumber() {
        return data.get("versionNumber").getAsInt();
    }

    /** The staff member with this mobile number, or null. */
    synchronized JsonObject staff(String number) {
        for (JsonElement e : data.getAsJsonArray("staff")) {
            if (Json.str(e.getAsJsonObject(), "number").equals(number)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of a stored list (customers, errorReports, ...), for tests to read. */
    public synchronized JsonArray snapshot(String name) {
        return array(name).deepCopy();
    }

    /** The app version the stand-in announces, as its release data would change it. */
    public synchronized void setVersionNumber(int versionNumber) {
        data.addProperty("versionNumber", versionNumber);
    }

    synchronized JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    synchronized void sendSms(String to, String text) {
        outbox.add(new Sms(to, text));
    }

    /** Every SMS sent so far, oldest first. */
    public synchronized List<Sms> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The text of the last SMS sent to this number, or null. */
    public synchronized String lastSmsTo(String number) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equals(number)) {
                return outbox.get(i).text;
            }
        }
        return null;
    }
}
