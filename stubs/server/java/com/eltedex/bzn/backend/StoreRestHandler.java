/*
 * Part of the backend stand-in: the store's REST API under openCartUrl
 * (/opencart/index.php?route=rest/ROUTE&store_id=N...), with the store's products
 * (backend/store_products.json) and categories (store_categories.json), its tax classes
 * (store_taxes.json), coupons (store_coupons.json) and orders (orders.json). Routes:
 *   GET  product_admin/products          the enabled products with their description and category
 *   GET  store_admin/getTaxClass         the tax classes with their rates
 *   GET  order_admin/listorderswithdetails  orders filtered by status ids, booking_/foodorder_ date
 *                                        bounds and business_id
 *   PUT  order_admin/orders&id=N         {"status":"S"} sets the order's status
 *   POST order_admin/orderv2             creates an order; the store prices the lines from its
 *                                        catalogue, applies the coupon it names and adds each
 *                                        taxed line's rates on its amount, lowered by the
 *                                        discount's share of the bill when the discount covers it
 *                                        (an offer of listed products covers only those)
 *   POST coupon_admin/coupon             adds a coupon
 * Replies have the store's shape: {"success":true,"data":...} or {"success":false,"error":...}.
 * The store id must be the business's; an unknown route is an HTTP 404.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class StoreRestHandler implements HttpHandler {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The date TimeSlotActivity writes into a booking slot, e.g. 21-Dec-2026. */
    private static final DateTimeFormatter SLOT_DATE = DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.ENGLISH);
    private static final Set<Integer> STATUSES = Set.of(1, 2, 5, 7, 8);

    private final Store store;

    StoreRestHandler(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.form(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String route = query.getOrDefault("route", "");
        route = route.startsWith("rest/") ? route.substring(5) : route;
        String method = exchange.getRequestMethod();
        Object reply;
        synchronized (store) {
            if (!storeId().equals(query.getOrDefault("store_id", "").trim())) {
                reply = failure("Store not found");
            } else if (method.equals("GET") && route.equals("product_admin/products")) {
                reply = products();
            } else if (method.equals("GET") && route.equals("store_admin/getTaxClass")) {
                reply = taxClasses();
            } else if (method.equals("GET") && route.equals("order_admin/listorderswithdetails")) {
                reply = listOrders(query);
            } else if (method.equals("PUT") && route.equals("order_admin/orders")) {
                reply = updateStatus(query.getOrDefault("id", ""), json(body));
            } else if (method.equals("POST") && route.equals("order_admin/orderv2")) {
                reply = createOrder(json(body));
            } else if (method.equals("POST") && route.equals("coupon_admin/coupon")) {
                reply = addCoupon(json(body));
            } else {
                Http.json(exchange, 404, failure("unknown route " + method + " " + route));
                return;
            }
        }
        Http.json(exchange, 200, reply);
    }

    private String storeId() {
        return Json.str(store.business(), "storeId");
    }

    private static JsonObject json(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static JsonObject failure(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", error);
        return o;
    }

    private static JsonObject success(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data);
        return o;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.4f", value);
    }

    static double dbl(JsonObject o, String key) {
        String s = Json.str(o, key).trim();
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ catalogue

    /** The enabled products, each filed under its category (none: an empty category). */
    private JsonObject products() {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.array("store_products")) {
            JsonObject p = e.getAsJsonObject();
            if (Json.num(p, "status") != 1) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.str(p, "product_id"));
            row.addProperty("tax_class_id", Json.num(p, "tax_class_id"));
            row.addProperty("price", Json.str(p, "price"));
            row.addProperty("price_formated", "Rs " + String.format(Locale.ROOT, "%.2f", dbl(p, "price")));
            JsonObject description = new JsonObject();
            JsonObject english = new JsonObject();
            english.addProperty("name", Json.str(p, "name"));
            english.addProperty("description", Json.str(p, "description"));
            description.add("1", english);
            row.add("product_description", description);
            JsonObject category = new JsonObject();
            JsonObject c = category(Json.num(p, "category_id"));
            if (c != null) {
                JsonArray entries = new JsonArray();
                JsonObject entry = new JsonObject();
                entry.addProperty("category_id", Json.str(c, "category_id"));
                entry.addProperty("name", Json.str(c, "name"));
                entry.addProperty("sort_order", Json.str(c, "sort_order"));
                entries.add(entry);
                category.add(Json.str(c, "category_id"), entries);
            }
            row.add("category", category);
            data.add(row);
        }
        return success(data);
    }

    private JsonObject category(int id) {
        for (JsonElement e : store.array("store_categories")) {
            if (Json.num(e.getAsJsonObject(), "category_id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject product(String productId) {
        for (JsonElement e : store.array("store_products")) {
            if (Json.str(e.getAsJsonObject(), "product_id").equals(productId.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject taxClasses() {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.array("store_taxes")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("tax_class_id", Json.num(t, "tax_class_id"));
            row.addProperty("title", Json.str(t, "title"));
            row.add("rates", t.getAsJsonArray("rates").deepCopy());
            data.add(row);
        }
        return success(data);
    }

    private JsonObject taxClass(int id) {
        for (JsonElement e : store.array("store_taxes")) {
            if (Json.num(e.getAsJsonObject(), "tax_class_id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ orders

    JsonObject order(String id) {
        for (JsonElement e : store.array("orders")) {
            if (Json.str(e.getAsJsonObject(), "order_id").equals(id.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Orders of this store whose status is one of filter_order_status_id, whose booking date
     * (booking_from/booking_to) or order date (foodorder_from/foodorder_to) lies in the bounds
     * given, and, with business_id, that were taken for that business id. Newest first.
     */
    private JsonObject listOrders(Map<String, String> query) {
        Set<Integer> statuses = new HashSet<>();
        for (String s : query.getOrDefault("filter_order_status_id", "").split(",")) {
            if (s.trim().matches("\\d+")) {
                statuses.add(Integer.parseInt(s.trim()));
            }
        }
        String from = first(query, "booking_from", "foodorder_from");
        String to = first(query, "booking_to", "foodorder_to");
        String businessId = query.getOrDefault("business_id", "").trim();
        JsonArray data = new JsonArray();
        for (JsonElement e : store.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            String day = Json.str(o, "booking_date");
            if (!Json.str(o, "store_id").equals(storeId())
                    || (!statuses.isEmpty() && !statuses.contains(Json.num(o, "order_status_id")))
                    || (!from.isEmpty() && day.compareTo(from) < 0)
                    || (!to.isEmpty() && day.compareTo(to) > 0)
                    || (!businessId.isEmpty() && !Json.str(o, "business_id").equals(businessId))) {
                continue;
            }
            data.add(o.deepCopy());
        }
        return success(data);
    }

    private static String first(Map<String, String> query, String a, String b) {
        String value = query.getOrDefault(a, "").trim();
        return value.isEmpty() ? query.getOrDefault(b, "").trim() : value;
    }

    private JsonObject updateStatus(String id, JsonObject body) {
        JsonObject o = order(id);
        if (o == null) {
            return failure("Order " + id + " not found");
        }
        String status = Json.str(body, "status").trim();
        if (!status.matches("\\d+") || !STATUSES.contains(Integer.parseInt(status))) {
            return failure("Invalid order status " + status);
        }
        o.addProperty("order_status_id", Integer.parseInt(status));
        o.addProperty("date_modified", LocalDateTime.now().format(STAMP));
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Json.num(o, "order_id"));
        data.addProperty("order_status_id", Integer.parseInt(status));
        return success(data);
    }

    /**
     * A new order from the app's BookAppointmentRequest (or the store front's): the lines are
     * priced from the catalogue, the coupon it names is applied when the cart meets its terms, and
     * each taxed line pays its class's rates on its amount, lowered by the discount's share of the
     * bill when the discount covers the line.
     */
    private JsonObject createOrder(JsonObject request) {
        JsonArray requested = request.has("products") && request.get("products").isJsonArray()
                ? request.getAsJsonArray("products") : new JsonArray();
        if (requested.size() == 0) {
            return failure("The order has no products");
        }
        JsonObject customer = request.has("customer") && request.get("customer").isJsonObject()
                ? request.getAsJsonObject("customer") : new JsonObject();
        String telephone = Json.str(customer, "telephone").trim();
        if (telephone.isEmpty() && Json.str(customer, "email").trim().isEmpty()) {
            return failure("The order has no customer");
        }
        LocalDateTime when = when(request);
        if (when == null) {
            return failure("The order has no valid date");
        }
        JsonObject referenced = Json.str(request, "order_ref").trim().isEmpty() ? null : order(Json.str(request, "order_ref"));

        JsonArray lines = new JsonArray();
        double subTotal = 0;
        for (JsonElement e : requested) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            JsonObject product = product(Json.str(line, "product_id"));
            if (product == null || Json.num(product, "status") != 1) {
                return failure("Product " + Json.str(line, "product_id") + " is not available");
            }
            int quantity = Math.max(1, Json.num(line, "quantity"));
            line.addProperty("quantity", quantity);
            line.addProperty("price", Json.str(product, "price"));
            line.addProperty("price_formated", "Rs " + String.format(Locale.ROOT, "%.2f", dbl(product, "price")));
            line.addProperty("servicename", Json.str(product, "name"));
            line.addProperty("servicedescription", Json.str(product, "description"));
            line.addProperty("tax_class_id", Json.num(product, "tax_class_id"));
            line.addProperty("checked", false);
            subTotal += dbl(product, "price") * (quantity - Math.min(quantity, Json.num(line, "discountedQuantity")));
            lines.add(line);
        }

        String code = Json.str(request, "coupon").trim();
        JsonObject coupon = code.isEmpty() ? null : coupon(code);
        double discount = coupon == null ? 0 : discount(coupon, lines, subTotal, when.toLocalDate());
        JsonArray totals = new JsonArray();
        totals.add(total("Sub-Total", subTotal));
        if (discount > 0) {
            totals.add(total("Coupon (" + Json.str(coupon, "code") + ")", -discount));
        }
        // The discount, as a share of the bill, lowers the taxed amount of the lines it covers:
        // with an offer of listed products (include), those; otherwise every line.
        double share = subTotal > 0 ? 1 - discount / subTotal : 0;
        Set<String> covered = null;
        if (request.has("excl_offer") && request.get("excl_offer").isJsonObject()
                && request.getAsJsonObject("excl_offer").has("discount_arr")
                && request.getAsJsonObject("excl_offer").get("discount_arr").isJsonObject()) {
            JsonObject terms = request.getAsJsonObject("excl_offer").getAsJsonObject("discount_arr");
            String scope = Json.str(terms, "includeOrExclude");
            if (scope.contains("include") && !scope.contains("exclude")) {
                covered = new HashSet<>();
                for (String id : Json.str(terms, "productList").split(",")) {
                    covered.add(id.trim());
                }
            }
        }
        double taxes = 0;
        java.util.LinkedHashMap<String, Double> byRate = new java.util.LinkedHashMap<>();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject taxClass = taxClass(Json.num(line, "tax_class_id"));
            if (taxClass == null) {
                continue;
            }
            int quantity = Json.num(line, "quantity");
            boolean discounted = covered == null || covered.contains(Json.str(line, "product_id").trim());
            double amount = dbl(line, "price") * (quantity - Math.min(quantity, Json.num(line, "discountedQuantity")))
                    * (discounted ? share : 1);
            for (JsonElement r : taxClass.getAsJsonArray("rates")) {
                JsonObject rate = r.getAsJsonObject();
                String title = Json.str(rate, "name") + " " + dbl(rate, "rate") + "%";
                byRate.merge(title, amount * dbl(rate, "rate") / 100, Double::sum);
            }
        }
        for (Map.Entry<String, Double> rate : byRate.entrySet()) {
            totals.add(total(rate.getKey(), rate.getValue()));
            taxes += rate.getValue();
        }
        double grandTotal = subTotal - discount + taxes;
        totals.add(total("Total", grandTotal));

        JsonObject shipping = request.has("payment_address") && request.get("payment_address").isJsonObject()
                ? request.getAsJsonObject("payment_address") : new JsonObject();
        int status = Json.num(request, "order_status_id");
        int businessId = Json.num(request, "business_id");
        if (businessId == 0) {
            businessId = referenced != null ? Json.num(referenced, "business_id") : Json.num(store.business(), "business_id");
        }
        int id = store.nextId("orders", "order_id");
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("order_status_id", STATUSES.contains(status) ? status : 1);
        o.addProperty("order_payment_status", Json.str(request, "order_payment_status").isEmpty() ? "UNPAID" : Json.str(request, "order_payment_status"));
        o.addProperty("customer_id", storeCustomer(customer, shipping));
        o.addProperty("business_id", businessId);
        o.addProperty("store_id", storeId());
        o.addProperty("firstname", Json.str(customer, "firstname"));
        o.addProperty("lastname", "");
        o.addProperty("telephone", telephone);
        o.addProperty("email", Json.str(customer, "email"));
        o.addProperty("payment_address_1", Json.str(shipping, "address_1"));
        o.addProperty("paytype", Json.str(request, "paytype"));
        o.addProperty("datetime", when.format(STAMP));
        o.addProperty("booking_date", when.toLocalDate().toString());
        o.addProperty("booking_time", when.toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        o.addProperty("date_added", LocalDateTime.now().format(STAMP));
        o.addProperty("total", money(grandTotal));
        o.add("totals", totals);
        o.add("products", lines);
        o.add("excl_offer", request.has("excl_offer") ? request.get("excl_offer").deepCopy() : null);
        o.addProperty("comment", Json.str(request, "comment"));
        o.addProperty("order_ref", Json.str(request, "order_ref"));
        o.addProperty("coupon", discount > 0 ? Json.str(coupon, "code") : "");
        o.addProperty("excl_coupon_code", Json.str(request, "excl_coupon_code"));
        store.array("orders").add(o);

        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(id));
        data.addProperty("total", money(grandTotal));
        return success(data);
    }

    private static JsonObject total(String title, double value) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("value", money(value));
        return t;
    }

    /**
     * When the order is for: a food order's foodorder_date ("yyyy-MM-dd HH:mm:ss"), else the
     * booking slot's date ("d-MMM-yyyy") and 24-hour time ("HH:mm"); null when neither parses.
     */
    private static LocalDateTime when(JsonObject request) {
        try {
            String food = Json.str(request, "foodorder_date").trim();
            if (!food.isEmpty()) {
                return LocalDateTime.parse(food, STAMP);
            }
            if (request.has("booking_data") && request.get("booking_data").isJsonObject()) {
                JsonObject slot = request.getAsJsonObject("booking_data");
                LocalDate day = LocalDate.parse(Json.str(slot, "date").trim(), SLOT_DATE);
                LocalTime time = LocalTime.parse(Json.str(slot, "time").trim(), DateTimeFormatter.ofPattern("H:mm"));
                return day.atTime(time);
            }
        } catch (DateTimeParseException e) {
            return null;
        }
        return null;
    }

    /** The store's id of the ordering customer, registering them on the store when new. */
    private int storeCustomer(JsonObject customer, JsonObject address) {
        int given = Json.num(customer, "customer_id");
        JsonObject known = null;
        for (JsonElement e : store.array("store_customers")) {
            JsonObject c = e.getAsJsonObject();
            if ((given != 0 && Json.num(c, "opencart_id") == given)
                    || (given == 0 && !Json.str(customer, "telephone").isEmpty()
                    && Json.str(c, "telephone").equals(Json.str(customer, "telephone")))) {
                known = c;
                break;
            }
        }
        if (known == null) {
            known = OrderMethods.addStoreCustomer(store, Json.str(customer, "telephone"), Json.str(customer, "email"), 0);
        }
        if (!Json.str(customer, "firstname").trim().isEmpty()) {
            known.addProperty("firstname", Json.str(customer, "firstname").trim());
        }
        if (!Json.str(address, "address_1").trim().isEmpty()) {
            known.addProperty("address_1", Json.str(address, "address_1").trim());
        }
        return Json.num(known, "opencart_id");
    }

    // ------------------------------------------------------------------ coupons

    JsonObject coupon(String code) {
        for (JsonElement e : store.array("store_coupons")) {
            if (Json.str(e.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Why the coupon cannot be used on this day, or null when it can. */
    static String unusable(JsonObject coupon, LocalDate day) {
        if (Json.num(coupon, "status") != 1) {
            return "This coupon is not active";
        }
        String start = Json.str(coupon, "date_start");
        String end = Json.str(coupon, "date_end");
        if ((!start.isEmpty() && day.toString().compareTo(start) < 0) || (!end.isEmpty() && day.toString().compareTo(end) > 0)) {
            return "This coupon has expired";
        }
        return null;
    }

    /**
     * The coupon's discount on these lines: nothing when it cannot be used that day or the bill is
     * under its minimum; otherwise its fixed amount (F, at most the bill) or its percentage (P) of
     * the lines it covers (all, the listed products for include, the others for exclude).
     */
    static double discount(JsonObject coupon, JsonArray lines, double subTotal, LocalDate day) {
        if (unusable(coupon, day) != null || subTotal < dbl(coupon, "minimumBillValue")) {
            return 0;
        }
        String scope = Json.str(coupon, "includeOrExclude").toLowerCase(Locale.ROOT);
        Set<String> listed = new HashSet<>();
        for (String id : Json.str(coupon, "productList").split(",")) {
            if (!id.trim().isEmpty()) {
                listed.add(id.trim());
            }
        }
        double covered = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            boolean inList = listed.contains(Json.str(line, "product_id").trim());
            if (scope.contains("include") ? inList : !scope.contains("exclude") || !inList) {
                int quantity = Math.max(1, Json.num(line, "quantity"));
                covered += dbl(line, "price") * (quantity - Math.min(quantity, Json.num(line, "discountedQuantity")));
            }
        }
        if (covered == 0) {
            return 0;
        }
        double value = dbl(coupon, "discount");
        double amount = Json.str(coupon, "type").equalsIgnoreCase("P") ? covered * value / 100 : value;
        return Math.min(amount, subTotal);
    }

    private JsonObject addCoupon(JsonObject request) {
        String code = Json.str(request, "code").trim();
        String type = Json.str(request, "type").trim();
        if (code.isEmpty()) {
            return failure("Coupon code is required");
        }
        if (coupon(code) != null) {
            return failure("Coupon code is already in use");
        }
        if (!type.equalsIgnoreCase("F") && !type.equalsIgnoreCase("P")) {
            return failure("Coupon type must be F or P");
        }
        if (dbl(request, "discount") <= 0) {
            return failure("Coupon discount must be more than 0");
        }
        JsonObject c = new JsonObject();
        int id = store.nextId("store_coupons", "coupon_id");
        c.addProperty("coupon_id", id);
        c.addProperty("code", code);
        c.addProperty("name", Json.str(request, "name"));
        c.addProperty("type", type.toUpperCase(Locale.ROOT));
        c.addProperty("discount", Json.str(request, "discount"));
        c.addProperty("minimumBillValue", "0");
        c.addProperty("includeOrExclude", "all");
        c.addProperty("productList", "");
        c.addProperty("customerType", "all");
        c.addProperty("logged", Json.num(request, "logged"));
        c.addProperty("shipping", Json.str(request, "shipping"));
        c.addProperty("status", Json.num(request, "status"));
        c.addProperty("date_start", Json.str(request, "date_start"));
        c.addProperty("date_end", Json.str(request, "date_end"));
        c.addProperty("uses_total", Json.str(request, "uses_total"));
        c.addProperty("uses_customer", Json.str(request, "uses_customer"));
        store.array("store_coupons").add(c);
        JsonObject data = new JsonObject();
        data.addProperty("coupon_id", id);
        return success(data);
    }
}
