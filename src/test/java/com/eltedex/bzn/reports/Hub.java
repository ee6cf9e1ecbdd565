package com.eltedex.bzn.reports;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.until;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.GridObjectDashboard;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.reports.ui.ReportScreen;
import com.eltedex.bzn.reports.ui.ReportView;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

/** The taps that lead to the reports, and readers of what they show and of the stored data. */
final class Hub {

    /**
     * Only static helpers; never instantiated.
     */
    private Hub() {
    }

    /** The VRM hub's Reports label: the reports screen, on the registration report by weeks. */
    static ReportScreen reports(ProductDashboard home) {
        ((GridView) home.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
        // The first tile of the product dashboard is taken to open the hub.
        Dashboard hub = follow(home, Dashboard.class);
        GridView grid = hub.findViewById(R.id.dashGrid);
        // The label is found by its name, not its position, so the hub's order may change.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((GridObjectDashboard) grid.getAdapter().getItem(i)).getItemName().equals("Reports")) {
                grid.performItemClick(null, i, i);
                ReportScreen reports = follow(hub, ReportScreen.class);
                // The reports screen loads its first report from the server; without this wait a
                // caller would read a chart still being fetched.
                settle();
                return reports;
            }
        }
        // fail throws, so the return below never runs and is there only for the compiler.
        fail("no Reports label");
        return null;
    }

    /** Starts the app again after the login it remembers: the product dashboard. */
    static ProductDashboard again() {
        com.eltedex.bzn.splash.ui.SplashScreen splash = Screens.launch(com.eltedex.bzn.splash.ui.SplashScreen.class,
                new android.content.Intent());
        // Runs main-looper work posted within three seconds, so a delayed hand-over from the
        // splash has happened before follow looks for the dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        return follow(splash, ProductDashboard.class);
    }

    /** Picks a report from the list the report's name opens (ReportView). */
    static void report(ReportScreen reports, String name) {
        pick(reports, reports.findViewById(R.id.selectedReport), ReportView.class, name);
    }

    /** Taps the opener, picks the row showing this text in the list screen it opens, and hands the result back. */
    static void pick(Activity parent, View opener, Class<? extends ListActivity> picker, String text) {
        opener.performClick();
        ListActivity list = follow(parent, picker);
        // Order matters. The tap sets the picker's result and finishes it. giveBack then waits for
        // the finish and delivers the result. settle waits for the reload that the result
        // triggers.
        tapRow(list.getListView(), text);
        giveBack(parent, list);
        settle();
    }

    /** Taps the row of a list that shows this text. */
    static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are rebuilt with a null convertView on each read. The first row whose visible
            // texts include this exact string is chosen.
            if (Screens.visibleText(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        fail("no row shows " + text);
    }

    /** The texts of every row of a list. */
    static List<List<String>> rows(AdapterView<?> list) {
        List<List<String>> rows = new ArrayList<>();
        // Reads every adapter item, including those not laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(Screens.visibleText(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The next screen the app started, leaving out system permission prompts, or null. */
    static android.content.Intent started(Activity from) {
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each loop pass drops one
        // permission prompt and looks at the next start.
        while (next != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void giveBack(Activity parent, Activity child) {
        // The child must have finished before its result code and intent are read; before that,
        // setResult may not have run.
        until(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        // The child's own intent is passed back so the parent's pending request, and its request
        // code, can be matched.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Waits until no progress dialog is showing (the screen's server calls are answered). */
    static void settle() {
        until("the server's answer", () -> {
            // Only a ProgressDialog still showing blocks; dialogs already dismissed remain in the
            // list but are skipped.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Picks a date in the picker that tapping this view opens. */
    static void pickDate(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // LocalDate months run 1 to 12 and the picker's 0 to 11, so March is 3 in one and 2 in the
        // other.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK button's callback posted before waiting for the server.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /** Closes the message dialog on screen with OK. */
    static void ok() {
        Screens.messageDialog().findViewById(R.id.positive).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The chart the report drew into this layout. */
    @SuppressWarnings("unchecked")
    static <T extends Chart<?>> T chart(Activity screen, int layout) {
        ViewGroup group = screen.findViewById(layout);
        // A hidden layout, or one without exactly one child, counts as no chart. A missing chart
        // therefore fails here rather than at the cast.
        if (group.getVisibility() != View.VISIBLE || group.getChildCount() != 1) {
            fail("no chart shown");
        }
        // Unchecked: if T is the wrong chart type, the ClassCastException comes at the caller's
        // assignment.
        return (T) group.getChildAt(0);
    }

    /** The chart's figures by their x labels, in order. */
    static Map<String, Float> figures(Chart<?> chart) {
        // Keeps the data set's order, which the tests compare with expected label lists. Only the
        // first data set is read, and a repeated label keeps its last value.
        Map<String, Float> figures = new java.util.LinkedHashMap<>();
        List<String> labels = chart.getData().getXVals();
        for (Entry e : chart.getData().getDataSetByIndex(0).getYVals()) {
            figures.put(labels.get(e.getXIndex()), e.getVal());
        }
        return figures;
    }

    static float sum(Map<String, Float> figures) {
        float sum = 0;
        for (float f : figures.values()) {
            sum += f;
        }
        return sum;
    }

    // ---------------------------------------------------------------- stored data

    static List<JsonObject> stored(String list) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Screens.backend().store().snapshot(list)) {
            found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** The day of a stored "yyyy-MM-dd ..." text, or null. */
    static LocalDate day(JsonObject o, String key) {
        String t = o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
        // Only the first ten characters are parsed, so "yyyy-MM-dd hh:mm" gives its day. Texts
        // that are shorter, missing, JSON null or of year "0000" give no day.
        return t.length() >= 10 && !t.startsWith("0000") ? LocalDate.parse(t.substring(0, 10)) : null;
    }

    static boolean within(LocalDate d, LocalDate from, LocalDate to) {
        // A missing day is never within; both ends are included.
        return d != null && !d.isBefore(from) && !d.isAfter(to);
    }

    /** Customers registered between the two days, both included. */
    static int registered(LocalDate from, LocalDate to) {
        int count = 0;
        for (JsonObject c : stored("customers")) {
            if (within(day(c, "registered_on"), from, to)) {
                count++;
            }
        }
        return count;
    }

    /** Invoice totals between the two days, both included, of one executive (0: all). */
    static double sales(LocalDate from, LocalDate to, int executive) {
        double sum = 0;
        for (JsonObject bill : stored("invoices")) {
            if (within(day(bill, "date"), from, to)
                    && (executive == 0 || bill.get("executive_id").getAsInt() == executive)) {
                sum += bill.get("total").getAsDouble();
            }
        }
        return sum;
    }

    /** Invoice totals by customer id on a day, of one executive (0: all). */
    static Map<Integer, Double> salesByCustomer(LocalDate date, int executive) {
        Map<Integer, Double> sums = new HashMap<>();
        for (JsonObject bill : stored("invoices")) {
            if (date.equals(day(bill, "date")) && (executive == 0 || bill.get("executive_id").getAsInt() == executive)) {
                // Several bills by one customer on the day add up to one total.
                sums.merge(bill.get("customer_id").getAsInt(), bill.get("total").getAsDouble(), Double::sum);
            }
        }
        return sums;
    }

    /** The stored record of a list whose field has this value, or null. */
    static JsonObject record(String list, String field, int value) {
        for (JsonObject o : stored(list)) {
            // Returns the first match in stored order. A field that is not a number makes getAsInt
            // throw.
            if (o.has(field) && o.get(field).getAsInt() == value) {
                return o;
            }
        }
        return null;
    }
}
