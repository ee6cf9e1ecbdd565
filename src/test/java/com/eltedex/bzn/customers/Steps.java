package com.eltedex.bzn.customers;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the customer tests: the hub's labels, list rows, dialogs and stored records. */
final class Steps {

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private Steps() {
    }

    /** Logs in and opens the VRM hub. */
    static Dashboard hub(ProductDashboard home) {
        // The home grid's VRM tile opens the hub.
        tapItem((AdapterView<?>) home.findViewById(R.id.myGrid), "VRM");
        return follow(home, Dashboard.class);
    }

    /** Taps a label of the hub's grid and returns the screen it opens. */
    static <T extends Activity> T open(Dashboard hub, String label, Class<T> screen) {
        tapItem((AdapterView<?>) hub.findViewById(R.id.dashGrid), label);
        return follow(hub, screen);
    }

    /** The index of the first row of a list or grid that shows this text, or -1. */
    static int rowShowing(AdapterView<?> list, String text) {
        // A fresh view is built for each row, so rows scrolled out of sight are found too. The
        // first match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            for (String shown : Screens.visibleText(list.getAdapter().getView(i, null, list))) {
                if (shown.equals(text)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Taps the row or tile that shows this text. */
    static void tapItem(AdapterView<?> list, String text) {
        int i = rowShowing(list, text);
        if (i < 0) {
            // fail throws, so the click below never runs with -1.
            fail("no row shows " + text);
        }
        // The click passes a freshly built view rather than the child on screen, together with the
        // row's real position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    /** The texts shown by a row of a list. */
    static List<String> row(AdapterView<?> list, int i) {
        return Screens.visibleText(list.getAdapter().getView(i, null, list));
    }

    /** Waits for a message dialog, checks its message and closes it with OK. */
    static void expectMessage(String message) {
        // assertEquals throws on a mismatch, so the dialog is closed only when its message is the
        // expected one.
        assertEquals(message, Screens.dialogMessage());
        messageDialog().findViewById(R.id.positive).performClick();
    }

    /** The newest dialog with Yes/No buttons: checks its message and taps its positive button. */
    static void confirm(String message) {
        // Waits for a dialog that has a negative button, so a plain message dialog is not taken
        // for the question.
        until("a question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.negative) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.positive).performClick();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void giveBack(Activity parent, Activity child) {
        // Waits until the child is finishing, so the result code and Intent read below are the
        // ones it set before finishing.
        until(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The stored record of a list whose field has this value, or null. */
    static JsonObject stored(String list, String field, String value) {
        for (JsonElement e : Screens.backend().store().snapshot(list)) {
            JsonObject o = e.getAsJsonObject();
            // Records that lack the field or hold JSON null are skipped. Other values compare as
            // strings, so a stored number 5001 matches "5001".
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }
}
