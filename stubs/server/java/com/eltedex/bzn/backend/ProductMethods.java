/*
 * Part of the backend stand-in: the business's product catalogue (backend/products.json).
 * addProducts adds products (or updates the one with the same code); markPopular tags a product as
 * a favourite (P) or not (U). Both stamp the product's "modified" time, which getProducts
 * (SyncMethods) compares with the app's last sync.
 */
package com.eltedex.bzn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

final class ProductMethods {

    private final Store store;

    ProductMethods(Store store) {
        this.store = store;
    }

    void register(SoapDispatcher soap) {
        soap.register("addProducts", this::addProducts);
        soap.register("markPopular", this::markPopular);
    }

    /** True when the id is the business's or one of its staff members' (a user sends their own id). */
    private boolean knownBusiness(int id) {
        if (id == Json.num(store.business(), "business_id")) {
            return true;
        }
        for (JsonElement e : store.array("staff")) {
            if (Json.num(e.getAsJsonObject(), "executive_id") == id) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return LocalDateTime.now().format(RegistrationMethods.STAMP);
    }

    private Object addProducts(JsonObject request) {
        if (!knownBusiness(Json.num(request, "businessId"))) {
            return Json.status("failure", "Business not found");
        }
        JsonArray products = request.has("products") && request.get("products").isJsonArray()
                ? request.getAsJsonArray("products") : new JsonArray();
        if (products.size() == 0) {
            return Json.status("failure", "Please add at least one product");
        }
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if (Json.str(p, "name").trim().isEmpty()) {
                return Json.status("failure", "Please enter name for the product");
            }
            if (RegistrationMethods.dbl(p, "rate") <= 0) {
                return Json.status("failure", "Please enter MRP for the product");
            }
        }
        synchronized (store) {
            JsonArray stored = store.array("products");
            boolean first = stored.size() == 0;
            String now = now();
            int added = 0;
            int updated = 0;
            for (JsonElement e : products) {
                JsonObject p = e.getAsJsonObject();
                String code = Json.str(p, "code").trim();
                JsonObject product = code.isEmpty() ? null : byCode(code);
                if (product == null) {
                    product = new JsonObject();
                    product.addProperty("id", store.nextId("products", "id"));
                    product.addProperty("isPopular", "U");
                    stored.add(product);
                    added++;
                } else {
                    updated++;
                }
                String name = Json.str(p, "name").trim();
                product.addProperty("code", code);
                product.addProperty("name", name);
                product.addProperty("codeName", code.isEmpty() ? name : code + " " + name);
                product.addProperty("type", Json.str(p, "type").isEmpty() ? "P" : Json.str(p, "type"));
                product.addProperty("rate", Json.str(p, "rate").trim());
                product.addProperty("purchaseCost", Json.str(p, "purchaseCost").trim());
                product.addProperty("des", Json.str(p, "des").trim());
                product.addProperty("uom", Json.str(p, "uom").trim());
                product.addProperty("hsn_sac", Json.str(p, "hsn_sac").trim());
                String taxName = Json.str(p, "tax_name").trim();
                boolean exempted = taxName.isEmpty() || taxName.equalsIgnoreCase("Exempted");
                product.addProperty("tax_name", exempted ? "Exempted" : taxName);
                product.addProperty("tax_type", exempted ? "" : Json.str(p, "tax_type").trim());
                product.addProperty("tax_per", exempted ? "0" : blankAsZero(Json.str(p, "tax_per")));
                product.addProperty("tax_cess", exempted ? "0" : blankAsZero(Json.str(p, "tax_cess")));
                product.addProperty("categoryId", Json.num(p, "categoryId"));
                product.addProperty("categoryName", Json.str(p, "categoryName").trim());
                product.addProperty("modified", now);
            }
            String message;
            if (updated == 0) {
                message = added == 1 ? "Product added successfully" : added + " products added successfully";
            } else {
                message = added + " added and " + updated + " updated successfully";
            }
            JsonObject reply = Json.status("success", message);
            reply.addProperty("isFirstProdut", first ? "Y" : "N");
            return reply;
        }
    }

    private static String blankAsZero(String value) {
        return value.trim().isEmpty() ? "0" : value.trim();
    }

    private JsonObject byCode(String code) {
        for (JsonElement e : store.array("products")) {
            if (Json.str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object markPopular(JsonObject request) {
        if (!knownBusiness(Json.num(request, "businessId"))) {
            return Json.status("failure", "Business not found");
        }
        String tag = Json.str(request, "tagPopular").trim();
        if (!tag.equalsIgnoreCase("Y") && !tag.equalsIgnoreCase("N")) {
            return Json.status("failure", "Please choose whether the product is a favourite");
        }
        synchronized (store) {
            for (JsonElement e : store.array("products")) {
                JsonObject product = e.getAsJsonObject();
                if (Json.num(product, "id") == Json.num(request, "productId")) {
                    product.addProperty("isPopular", tag.equalsIgnoreCase("Y") ? "P" : "U");
                    product.addProperty("modified", now());
                    return Json.status("success", "Settings saved");
                }
            }
        }
        return Json.status("failure", "Product not found");
    }
}
