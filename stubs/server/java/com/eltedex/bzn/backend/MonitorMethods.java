/*
 * Part of the backend stand-in: crash reports sent by the app (businessErrorReport) are kept, in
 * the order they came, for tests to read.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonObject;

final class MonitorMethods {

    private final Store store;

    MonitorMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("businessErrorReport", this::businessErrorReport);
    }

    private Object businessErrorReport(JsonObject request) {
        if (Json.str(request, "stackTrace").isEmpty()) {
            return Json.status("failure", "Empty report");
        }
        store.array("errorReports").add(request.deepCopy());
        return Json.status("success", "Report received");
    }
}
