/*
 * Part of the backend stand-in: restaurant tables (backend/tables.json: a number and the order
 * type it serves, Table, Takeaway or Delivery) and their KOT orders (backend/kot_orders.json). A
 * table is booked while it has an open order that no bill names yet (an invoice whose orderId is
 * the order's, which the POS cart records when it bills the order). takeOrder opens an order on a
 * free table or updates the open one line by line (row ids), and moves it to another free table;
 * cancelOrder cancels it. The staff's KOT role comes from backend/kotRoles.json (none: the owner's
 * full view). The business's order, coupon and offer methods (OrderMethods) register from here.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

final class KotMethods {

    private final Store store;
    private final CustomerMethods customers;

    KotMethods(Store store) {
        this.store = store;
        this.customers = new CustomerMethods(store);
    }

    void register(SoapDispatcher soap) {
        soap.register("getTableList", this::getTableList);
        soap.register("getTableDetail", this::getTableDetail);
        soap.register("takeOrder", this::takeOrder);
        soap.register("cancelOrder", this::cancelOrder);
        new OrderMethods(store).register(soap);
    }

    private boolean ownBusiness(JsonObject request) {
        return Json.num(request, "businessId") == Json.num(store.business(), "business_id");
    }

    private JsonObject table(String number) {
        for (JsonElement e : store.array("tables")) {
            if (Json.str(e.getAsJsonObject(), "tableNumber").equals(number.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** True while the order is neither cancelled nor billed. */
    private boolean open(JsonObject order) {
        if (!Json.str(order, "status").equals("open")) {
            return false;
        }
        String id = Json.str(order, "orderId");
        for (JsonElement e : store.array("invoices")) {
            if (Json.str(e.getAsJsonObject(), "orderId").equals(id)) {
                return false;
            }
        }
        return true;
    }

    /** The open order on this table, or null. */
    private JsonObject openOrderOn(String tableNumber) {
        for (JsonElement e : store.array("kot_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (Json.str(o, "tableNumber").equals(tableNumber.trim()) && open(o)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject order(String orderId) {
        for (JsonElement e : store.array("kot_orders")) {
            if (Json.str(e.getAsJsonObject(), "orderId").equals(orderId == null ? "" : orderId.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String role(int executiveId) {
        for (JsonElement e : store.array("kotRoles")) {
            if (Json.num(e.getAsJsonObject(), "executive_id") == executiveId) {
                return Json.str(e.getAsJsonObject(), "role");
            }
        }
        return "";
    }

    /** A table as TableList: booked or free, with its open order's customer and item count. */
    private JsonObject tableRow(String tableNumber, JsonObject order, boolean withLines) {
        JsonObject row = new JsonObject();
        row.addProperty("tableNumber", tableNumber);
        row.addProperty("tableBooked", order == null ? "N" : "Y");
        row.addProperty("orderId", order == null ? "" : Json.str(order, "orderId"));
        String number = order == null ? "" : Json.str(order, "customerNumber");
        JsonObject customer = number.isEmpty() ? null : customers.find(number, "");
        row.addProperty("customerNumber", number);
        row.addProperty("customerName", customer == null ? ""
                : (Json.str(customer, "customer_name") + " " + Json.str(customer, "customer_lname")).trim());
        row.addProperty("itemsOrdered", order == null ? 0 : order.getAsJsonArray("orderDetail").size());
        if (withLines && order != null) {
            row.add("orderDetail", order.getAsJsonArray("orderDetail").deepCopy());
        }
        return row;
    }

    private Object getTableList(JsonObject request) {
        synchronized (store) {
            if (!ownBusiness(request)) {
                return Json.status("failure", "No tables available");
            }
            String type = Json.str(request, "orderType").trim();
            JsonArray tables = new JsonArray();
            for (JsonElement e : store.array("tables")) {
                JsonObject t = e.getAsJsonObject();
                if (Json.str(t, "orderType").equalsIgnoreCase(type)) {
                    String number = Json.str(t, "tableNumber");
                    tables.add(tableRow(number, openOrderOn(number), false));
                }
            }
            if (tables.size() == 0) {
                return Json.status("failure", "No tables available for " + type);
            }
            JsonObject reply = Json.status("success", tables.size() + " tables");
            reply.addProperty("role", role(Json.num(request, "executiveId")));
            reply.add("tables", tables);
            return reply;
        }
    }

    private Object getTableDetail(JsonObject request) {
        synchronized (store) {
            JsonObject order = order(Json.str(request, "orderId"));
            if (!ownBusiness(request) || order == null || !open(order)
                    || !Json.str(order, "tableNumber").equals(Json.str(request, "tableNumber").trim())) {
                return Json.status("failure", "There is no open order on table " + Json.str(request, "tableNumber"));
            }
            JsonObject reply = tableRow(Json.str(order, "tableNumber"), order, true);
            reply.addProperty("status", "success");
            reply.addProperty("message", "");
            return reply;
        }
    }

    /**
     * Opens an order on a free table (no orderId) or updates the open one: lines flagged
     * isDeleted go, lines with a row id take the quantity, remark, print flag and status sent,
     * lines without one are added. With isMove the order moves to moveTableNumber, which must be
     * a free table.
     */
    private Object takeOrder(JsonObject request) {
        synchronized (store) {
            if (!ownBusiness(request)) {
                return Json.status("failure", "Your session is not valid, please login again");
            }
            String tableNumber = Json.str(request, "tableNumber").trim();
            if (table(tableNumber) == null) {
                return Json.status("failure", "Table " + tableNumber + " does not exist");
            }
            String number = Json.str(request, "customerNumber").trim();
            if (!number.isEmpty() && !number.matches("\\d{10}")) {
                return Json.status("failure", "Please enter valid 10 digit mobile number");
            }
            JsonArray lines = request.has("orderDetail") && request.get("orderDetail").isJsonArray()
                    ? request.getAsJsonArray("orderDetail") : new JsonArray();
            String orderId = Json.str(request, "orderId").trim();
            JsonObject order;
            if (orderId.isEmpty()) {
                if (openOrderOn(tableNumber) != null) {
                    return Json.status("failure", "Table " + tableNumber + " already has an open order");
                }
                boolean any = false;
                for (JsonElement e : lines) {
                    any |= !Json.str(e.getAsJsonObject(), "isDeleted").equalsIgnoreCase("Y");
                }
                if (!any) {
                    return Json.status("failure", "Please add an item to the order to submit KOT");
                }
                order = new JsonObject();
                order.addProperty("orderId", store.nextId("kot_orders", "orderId"));
                order.addProperty("businessId", Json.num(request, "businessId"));
                order.addProperty("executiveId", Json.num(request, "executiveId"));
                order.addProperty("tableNumber", tableNumber);
                order.addProperty("orderType", Json.str(request, "orderType"));
                order.addProperty("status", "open");
                order.addProperty("date", LocalDateTime.now().format(StoreRestHandler.STAMP));
                order.add("orderDetail", new JsonArray());
                store.array("kot_orders").add(order);
            } else {
                order = order(orderId);
                if (order == null || !open(order)) {
                    return Json.status("failure", "Order " + orderId + " is not open");
                }
            }
            if (Json.num(request, "isMove") == 1) {
                String target = Json.str(request, "moveTableNumber").trim();
                if (!target.equals(Json.str(order, "tableNumber"))) {
                    if (table(target) == null || openOrderOn(target) != null) {
                        return Json.status("failure", "Table " + target + " is not available");
                    }
                    order.addProperty("tableNumber", target);
                }
            }
            order.addProperty("customerNumber", number);
            order.addProperty("address", Json.str(request, "address"));
            order.addProperty("source", Json.str(request, "source"));
            JsonArray kept = order.getAsJsonArray("orderDetail");
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                String rowId = Json.str(line, "row_id").trim();
                JsonObject existing = null;
                for (JsonElement k : kept) {
                    if (!rowId.isEmpty() && Json.str(k.getAsJsonObject(), "row_id").equals(rowId)) {
                        existing = k.getAsJsonObject();
                    }
                }
                if (Json.str(line, "isDeleted").equalsIgnoreCase("Y")) {
                    if (existing != null) {
                        kept.remove(existing);
                    }
                    continue;
                }
                JsonObject stored = existing != null ? existing : new JsonObject();
                if (existing == null) {
                    stored.addProperty("row_id", String.valueOf(nextRow(kept)));
                    kept.add(stored);
                }
                for (String key : new String[]{"id", "code", "name", "quantity", "rate", "pro_amount", "tax_name",
                        "tax_type", "tax_per", "tax_cess", "remark", "print_fl", "status"}) {
                    if (line.has(key)) {
                        stored.add(key, line.get(key).deepCopy());
                    }
                }
            }
            JsonObject reply = Json.status("success", "Order saved");
            reply.addProperty("orderId", Json.str(order, "orderId"));
            return reply;
        }
    }

    private static int nextRow(JsonArray lines) {
        int max = 0;
        for (JsonElement e : lines) {
            max = Math.max(max, Json.num(e.getAsJsonObject(), "row_id"));
        }
        return max + 1;
    }

    private Object cancelOrder(JsonObject request) {
        synchronized (store) {
            JsonObject order = order(Json.str(request, "orderId"));
            if (!ownBusiness(request) || order == null || !open(order)
                    || !Json.str(order, "tableNumber").equals(Json.str(request, "tableNumber").trim())) {
                return Json.status("failure", "There is no open order on table " + Json.str(request, "tableNumber"));
            }
            order.addProperty("status", "cancelled");
            order.addProperty("cancelled", LocalDateTime.now().format(StoreRestHandler.STAMP));
            return Json.status("success", "The order has been cancelled");
        }
    }
}
