package com.eltedex.bzn.invoices;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.until;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.GridObjectDashboard;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.eltedex.bzn.splash.ui.SplashScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** The taps that lead to the invoice, payment and membership screens, and small readers of what they show. */
final class Nav {

    private Nav() {
    }

    /** Logs in as the owner and opens the VRM hub from the product dashboard. */
    static Dashboard hub() {
        // Every flow starts as the owner. Item 0 of the product grid leads to the hub.
        return hub(Screens.logInAsOwner());
    }

    /** Starts the app again after a login that was remembered, and opens the VRM hub. */
    static Dashboard hubAgain() {
        SplashScreen splash = Screens.launch(SplashScreen.class, new Intent());
        // The splash screen moves on only after delayed work on the main looper. Three seconds of
        // looper time pass before ProductDashboard is followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return hub(follow(splash, ProductDashboard.class));
    }

    private static Dashboard hub(ProductDashboard products) {
        ((GridView) products.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
        return follow(products, Dashboard.class);
    }

    /** Taps the hub's tile with this label. */
    static void tile(Dashboard hub, String label) {
        GridView grid = hub.findViewById(R.id.dashGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((GridObjectDashboard) grid.getAdapter().getItem(i)).getItemName().equals(label)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // fail throws, so a missing label stops the test instead of doing nothing.
        fail("no tile " + label);
    }

    /** The hub's Register tile: the registration start screen, whose side menu holds Invoices, Payments, E-Commerce. */
    static RegistrationStartScreen registrationStart() {
        return registrationStart(hub());
    }

    static RegistrationStartScreen registrationStart(Dashboard hub) {
        tile(hub, "Register");
        return follow(hub, RegistrationStartScreen.class);
    }

    /** Opens the side menu of a screen and taps the entry with this label. */
    static void menu(Activity screen, String label) {
        // The side menu must be opened before its list can be searched.
        screen.findViewById(R.id.menuOption).performClick();
        ListView menu = screen.findViewById(R.id.menuList);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((ListValues) menu.getAdapter().getItem(i)).getMenuValue().equals(label)) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        fail("no menu entry " + label);
    }

    /** Picks a date in the picker that tapping this view opens. */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, while callers pass months from 1: 12 becomes 11.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks that the OK tap posted, so the field shows the date before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, leaving out system permission prompts, or null. */
    static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Permission request intents come before or among app screens, so they are skipped until a
        // real screen or null appears.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Waits until the list has an adapter holding this many rows. */
    static void rows(ListView list, int count) {
        // The adapter can be missing or still hold old rows while data loads. The count must match
        // exactly.
        until(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** A row of a list, built by its adapter. */
    static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a new view. Rows off screen can be read this
        // way, but each call gives a different view object.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of every row of a list. */
    static List<List<String>> texts(AdapterView<?> list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(Screens.visibleText(row(list, i)));
        }
        return rows;
    }

    /** The position of the first row showing all these texts (each within one of its texts). */
    static int rowWith(AdapterView<?> list, String... wanted) {
        List<List<String>> rows = texts(list);
        for (int i = 0; i < rows.size(); i++) {
            int found = 0;
            for (String w : wanted) {
                // Each wanted text counts once per row at most, even if several texts contain it.
                // With no wanted texts the first row matches.
                for (String t : rows.get(i)) {
                    if (t.contains(w)) {
                        found++;
                        break;
                    }
                }
            }
            if (found == wanted.length) {
                return i;
            }
        }
        fail("no row with " + Arrays.toString(wanted) + " in " + rows);
        // Not reached, because fail throws; it only satisfies the compiler.
        return -1;
    }

    /** The first view of this type under root, in layout order, or null. */
    static <T extends View> T first(View root, Class<T> type) {
        // Searches depth first and checks root itself first, so a matching root is returned
        // without looking at its children.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not on the screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Dismisses the message dialog on screen with OK. */
    static void ok() {
        // Expects a message dialog to be showing.
        messageDialog().findViewById(R.id.positive).performClick();
    }

    /** The stored record of a list whose field has this value, or null. */
    static JsonObject record(String list, String field, int value) {
        for (JsonElement e : Screens.backend().store().snapshot(list)) {
            // Records without the field are skipped. The first match wins.
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A page of the stand-in, as the app's WebView or browser would load it. */
    static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            // A failed load returns the status as text instead of throwing, so it shows up in the
            // message of the assertion that follows.
            return "HTTP " + connection.getResponseCode();
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
