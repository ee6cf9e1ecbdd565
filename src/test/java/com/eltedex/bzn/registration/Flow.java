package com.eltedex.bzn.registration;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.BackendServer;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/** Steps shared by the registration tests: reaching the start screen and driving its screens. */
final class Flow {

    private Flow() {
    }

    static BackendServer backend() {
        return Screens.backend();
    }

    /** Logs in as the owner and opens Register from the VRM dashboard's grid. */
    static RegistrationStartScreen openRegister() {
        ProductDashboard home = Screens.logInAsOwner();
        tapItem((AdapterView<?>) home.findViewById(R.id.myGrid), "VRM");
        Dashboard hub = follow(home, Dashboard.class);
        tapItem((AdapterView<?>) hub.findViewById(R.id.dashGrid), "Register");
        return follow(hub, RegistrationStartScreen.class);
    }

    /** Taps the row or tile of a list or grid that shows this text. */
    static void tapItem(AdapterView<?> list, String text) {
        // Each row is built with getView, so rows not laid out on screen are still searched. A row
        // whose text only begins with the given text also counts, and the first such row in
        // adapter order is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (String shown : Screens.visibleText(row)) {
                if (shown.equals(text) || shown.startsWith(text)) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        // Reached only when no row matched, so a missing row fails the test instead of tapping
        // nothing.
        fail("no row shows " + text);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A hidden view still accepts performClick, so this check stops a test from passing
        // through a button the user could not see.
        assertTrue("view " + screen.getResources().getResourceEntryName(id) + " is shown", view.isShown());
        view.performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for a message dialog, checks its message and closes it with OK. */
    static void expectMessage(String message) {
        assertEquals(message, Screens.dialogMessage());
        messageDialog().findViewById(R.id.positive).performClick();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void giveBack(Activity parent, Activity child) {
        // The result code and intent are only final once the child finishes; reading them earlier
        // would hand back an unset result.
        until(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Waits until the background product sync has filled the local catalogue with this many products. */
    static void waitForProducts(Activity screen, int count) {
        until("the product sync", () -> {
            // The instance is obtained with this screen before the static query reads the
            // catalogue.
            SQLQueries.getInstance(screen);
            ArrayList<ProductList> products = SQLQueries.getProductList();
            // A null list counts as not synced yet. The ">=" keeps the wait from stalling when the
            // catalogue holds more than the expected count.
            return products != null && products.size() >= count;
        });
    }

    static int storedCount(String list) {
        return backend().store().snapshot(list).size();
    }

    /** The stored record of a list whose field has this value, or null. */
    static JsonObject stored(String list, String field, String value) {
        JsonObject found = null;
        for (JsonElement e : backend().store().snapshot(list)) {
            JsonObject o = e.getAsJsonObject();
            // Records missing the field or holding JSON null are skipped. When several records
            // match, the last one wins.
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                found = o;
            }
        }
        return found;
    }

    static String str(JsonObject o, String field) {
        // JSON null comes back as Java null, but the field must be present, since Gson's get
        // returns null for an absent member.
        return o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }
}
