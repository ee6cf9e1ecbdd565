package com.eltedex.bzn.orders;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.nextStarted;
import static com.eltedex.bzn.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.GridObjectDashboard;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** The taps that lead to the order, appointment and table screens, and small readers of what they show. */
final class Orders {

    /**
     * Format of foodorder_date in storeFrontOrder.
     */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Orders() {
    }

    /** Logs in as the owner and opens the VRM hub from the product dashboard. */
    static Dashboard hub() {
        ProductDashboard products = Screens.logInAsOwner();
        ((GridView) products.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
        return follow(products, Dashboard.class);
    }

    /** Taps the hub's tile with this label. */
    static void tile(Dashboard hub, String label) {
        GridView grid = hub.findViewById(R.id.dashGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Labels must match exactly. With no match the test fails.
            if (((GridObjectDashboard) grid.getAdapter().getItem(i)).getItemName().equals(label)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        fail("no tile " + label);
    }

    /** Clicks the view and waits for the screen it opens for a result, then launches it. */
    static <T extends Activity> T open(Activity from, View view, Class<T> screen) {
        view.performClick();
        // follow waits for the started screen and launches it with the Intent used.
        return follow(from, screen);
    }

    /** Clicks the view and returns the Intent of the screen it opens. */
    static Intent openIntent(Activity from, View view) {
        view.performClick();
        return nextStarted(from);
    }

    /**
     * Hands the result the child screen finished with back to the screen that started it with
     * this Intent, as the system would.
     */
    static void returnResult(Activity parent, Intent started, Activity child) {
        // The result code and Intent are read only once the child is finishing, after it has set
        // them.
        until(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        // Delivers the result to the parent's onActivityResult with the Intent that started the
        // child.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the item of an AdapterView at this position with the row view its adapter builds. */
    static void tapRow(AdapterView<?> list, int position) {
        // A fresh row is built and handed to the click, since the list's own rows may not be laid
        // out. The position also serves as the row id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    /** The position of the first row whose texts contain this text, failing when none does. */
    static int rowWith(AdapterView<?> list, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Texts are joined with "|", so a search text cannot match across the boundary of two
            // views' texts, unless it contains "|".
            if (String.join("|", Screens.visibleText(adapter.getView(i, null, list))).contains(text)) {
                return i;
            }
        }
        fail("no row with " + text + " in " + texts(list));
        // Never reached, since fail throws. It only satisfies the compiler.
        return -1;
    }

    /** The visible texts of every row. */
    static String texts(AdapterView<?> list) {
        StringBuilder all = new StringBuilder();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // A list without an adapter gives an empty string.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            all.append(Screens.visibleText(adapter.getView(i, null, list))).append('\n');
        }
        return all.toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The last record of a stored list whose field has this value, or null. */
    static JsonObject find(String list, String field, String value) {
        JsonArray all = Screens.backend().store().snapshot(list);
        // Scans from the end, so the newest matching record wins. Records without the field, or
        // with a JSON null in it, are skipped.
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Orders of the store placed by this telephone, oldest first. */
    static List<JsonObject> ordersOf(String telephone) {
        List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : Screens.backend().store().snapshot("orders")) {
            // Every order must carry a telephone, or this throws.
            if (e.getAsJsonObject().get("telephone").getAsString().equals(telephone)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The value of the order total whose title starts with this text, or null. */
    static String total(JsonObject order, String title) {
        for (JsonElement e : order.getAsJsonArray("totals")) {
            // Matches on the title's start, so "CGST" finds a title that only begins with it. The
            // first match in totals order is returned.
            if (e.getAsJsonObject().get("title").getAsString().startsWith(title)) {
                return e.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }

    /**
     * Places an order on the store front, as a customer does on the business's online store:
     * the store's REST route the app also posts to, with the customer's own status and date.
     * Returns the new order's id.
     */
    static String storeFrontOrder(String name, String telephone, String address, int status, LocalDateTime when,
                                  boolean food, String... productIdsAndQuantities) {
        JsonObject order = new JsonObject();
        JsonObject customer = new JsonObject();
        customer.addProperty("customer_id", "0");
        customer.addProperty("firstname", name);
        customer.addProperty("telephone", telephone);
        customer.addProperty("email", "");
        order.add("customer", customer);
        JsonObject addressLine = new JsonObject();
        addressLine.addProperty("firstname", name);
        addressLine.addProperty("address_1", address);
        order.add("payment_address", addressLine);
        // A separate copy, so the shipping and payment addresses are not one shared object.
        order.add("shipping_address", addressLine.deepCopy());
        JsonArray products = new JsonArray();
        for (String p : productIdsAndQuantities) {
            JsonObject line = new JsonObject();
            line.addProperty("product_id", p.split("x")[0]);
            // Each product is "idxqty", for example "42x3" for product 42, quantity 3. An id
            // containing x would split wrongly.
            line.addProperty("quantity", Integer.parseInt(p.split("x")[1]));
            products.add(line);
        }
        order.add("products", products);
        order.addProperty("order_status_id", status);
        order.addProperty("store_id", "119");
        // Food orders are paid in cash and dated with STAMP. Others carry a booking date as
        // day-month-year with an English month, and a 24-hour time.
        order.addProperty("paytype", food ? "CASH" : "");
        order.addProperty("order_payment_status", "UNPAID");
        if (food) {
            order.addProperty("foodorder_date", when.format(STAMP));
        } else {
            JsonObject slot = new JsonObject();
            slot.addProperty("date", when.format(DateTimeFormatter.ofPattern("d-MMM-yyyy", java.util.Locale.ENGLISH)));
            slot.addProperty("time", when.format(DateTimeFormatter.ofPattern("HH:mm")));
            order.add("booking_data", slot);
        }
        JsonObject reply = post("order_admin/orderv2", order);
        // The reply itself is the failure message.
        assertEquals(reply.toString(), true, reply.get("success").getAsBoolean());
        return reply.getAsJsonObject("data").get("id").getAsString();
    }

    static JsonObject post(String route, JsonObject body) {
        try {
            // The store id is sent both in the query and in the body.
            URL url = new URL(Screens.backend().base() + "/opencart/index.php?route=rest/" + route + "&store_id=119");
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws IOException on an error status, so an error reply fails the
            // test as an AssertionError.
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for an SMS to this number whose text contains the words, and returns it. */
    static String smsTo(String number, String words) {
        // A one-element array, because the lambda cannot assign a local variable.
        String[] found = new String[1];
        until("an SMS to " + number + " with " + words, () -> {
            for (com.eltedex.bzn.backend.Store.Sms sms : Screens.backend().store().outbox()) {
                // No break: of several matching messages the last in the outbox is kept.
                if (sms.to.equals(number) && sms.text.contains(words)) {
                    found[0] = sms.text;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Answers the newest message dialog with its positive button, returning its message. */
    static String answer() {
        // The message is read before the click, since the click dismisses the dialog.
        String message = Screens.dialogMessage();
        Screens.messageDialog().findViewById(R.id.positive).performClick();
        return message;
    }

    static ViewGroup root(Activity screen) {
        return (ViewGroup) screen.getWindow().getDecorView();
    }
}
