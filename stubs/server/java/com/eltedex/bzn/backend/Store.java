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

    /** Changes a field of the business's login payload, as the business's own settings would. */
    public synchronized void setBusinessField(String key, String value) {
        business().addProperty(key, value);
    }

    /** Changes a field of the business's login payload to a JSON value (a list, an object). */
    public synchronized void setBusinessValue(String key, JsonElement value) {
        business().add(key, value.deepCopy());
    }

    /** The app version the stand-in announces, as its release data would change it. */
    public synchronized void setVersionNumber(int versionNumber) {
        data.addProperty("versionNumber", versionNumber);
    }

    /**
     * A stored list by name (customers, invoices, ...). Its first contents come from
     * backend/NAME.json when that file exists; otherwise it starts empty.
     */
    synchronized JsonArray array(String name) {
        if (!data.has(name)) {
            JsonArray initial = new JsonArray();
            try (InputStream in = Store.class.getResourceAsStream("/backend/" + name + ".json")) {
                if (in != null) {
                    initial = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException("cannot read backend/" + name + ".json", e);
            }
            data.add(name, initial);
        }
        return data.getAsJsonArray(name);
    }

    /** The next id for a new record of a stored list: one more than the largest id field there. */
    synchronized int nextId(String name, String idField) {
        int max = 0;
        for (JsonElement e : array(name)) {
            max = Math.max(max, Json.num(e.getAsJsonObject(), idField));
        }
        return max + 1;
    }

    /** Files uploaded to the stand-in, by folder and file name. */
    private final java.util.Map<String, byte[]> files = new java.util.HashMap<>();

    synchronized void putFile(String folder, String name, byte[] bytes) {
        files.put(folder + "/" + name, bytes);
    }

    /** An uploaded file, or null. */
    public synchronized byte[] file(String folder, String name) {
        return files.get(folder + "/" + name);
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
