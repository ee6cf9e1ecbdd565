package com.eltedex.bzn.requests;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.requests.ui.RequestListScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;

/** Taps through the request and notification screens: started screens, pickers, rows and dialogs. */
public final class RequestScreens {

    private RequestScreens() {
    }

    /** Waits for the screen to start an Intent that matches, passing over the others it started. */
    public static Intent started(Activity from, String what, Predicate<Intent> match) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        Screens.until(what + " started by " + from.getClass().getSimpleName(), () -> {
            Intent next;
            // Drains the started Intents. Those that do not match are dropped, so a later call
            // cannot find them.
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (match.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static Intent started(Activity from, Class<? extends Activity> screen) {
        // Matches on the explicit component's class name; an Intent without a component never
        // matches.
        return started(from, screen.getSimpleName(),
                i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
    }

    /** Waits for the screen to open the given one (passing over any other it opened) and launches it. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Whatever the screen started before the wanted one is passed over and lost.
        return Screens.launch(screen, started(from, screen));
    }

    /** Opens a list picker the screen started, taps a row and hands the picker's result back. */
    public static <T extends ListActivity> void pick(Activity from, Class<T> picker, int row) {
        Intent asked = started(from, picker);
        // setup() takes the picker through create, start and resume, so its list is filled before
        // the tap.
        T list = Robolectric.buildActivity(picker, asked).setup().get();
        tapRow(list.getListView(), row);
        // The picker's code and data go back paired with the Intent the caller started.
        shadowOf(from).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Screens.until("the result of " + picker.getSimpleName(), () -> true);
    }

    /** The texts of one row of a list, as the adapter draws it. */
    public static List<String> rowText(AdapterView<?> list, int row) {
        // A null convertView makes the adapter build a fresh row view on each call; a row outside
        // the adapter's count fails.
        return Screens.visibleText(list.getAdapter().getView(row, null, list));
    }

    /** The first row whose drawn text contains the given text, or -1. */
    public static int rowWith(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            for (String shown : rowText(list, i)) {
                if (shown.contains(text)) {
                    return i;
                }
            }
        }
        // Callers passing -1 on to tapRow fail there, not here.
        return -1;
    }

    public static void tapRow(AdapterView<?> list, int row) {
        // The row index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Closes the message dialog on screen with its OK. */
    public static void ok() {
        Dialog dialog = Screens.messageDialog();
        dialog.findViewById(R.id.positive).performClick();
    }

    /** Reads the message dialog that comes up, checks it and closes it with OK. */
    public static void expectMessage(String message) {
        assertEquals(message, Screens.dialogMessage());
        ok();
    }

    /** From the dashboard, the VRM tile opens the hub Dashboard. */
    public static Dashboard vrm(ProductDashboard home) {
        // Position 0 of the home grid is taken as the VRM tile.
        tapRow((GridView) home.findViewById(R.id.myGrid), 0);
        return open(home, Dashboard.class);
    }

    /** Logs in as the owner and opens the Requests tile of the hub. */
    public static RequestListScreen requestList() {
        Dashboard hub = vrm(Screens.logInAsOwner());
        tile(hub, "Requests");
        return open(hub, RequestListScreen.class);
    }

    /** Taps the hub's tile with this label (the owner's full set). */
    public static void tile(Dashboard hub, String label) {
        // The position follows the order of MENU_LIST_FULL, which holds only while the grid shows
        // that full list. An unknown label gives -1.
        int position = Arrays.asList(ApplicationConstant.INSTANCE.MENU_LIST_FULL).indexOf(label);
        tapRow((GridView) hub.findViewById(R.id.dashGrid), position);
    }

    /** All the texts of the rows of a list. */
    public static List<String> allRows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(rowText(list, i));
        }
        return texts;
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
