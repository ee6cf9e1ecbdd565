package com.eltedex.bzn.announcement;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.launch;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.Screens.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.announcement.ui.AnnouncementListScreen;
import com.eltedex.bzn.announcement.ui.AnnouncementSummary;
import com.eltedex.bzn.announcement.ui.CreateAnnouncementScreen;
import com.eltedex.bzn.announcement.ui.DateTimePickerDialog;
import com.eltedex.bzn.announcement.ui.SelectTemplateType;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.GridObjectDashboard;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowActivity;

/** Steps the campaign tests share: the way to the announcement list, pickers and their results. */
final class Campaigns {

    private Campaigns() {
    }

    /** Taps a grid or list row as the user does. */
    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    /** Waits for the screen to start the given one (other screens it starts meanwhile are skipped), and returns its Intent. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        // Only Intents with an explicit component of exactly this class match.
        return started(from, screen.getSimpleName(),
                next -> next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()));
    }

    /** Waits for the screen to start an Intent that passes the test (others are skipped), and returns it. */
    static Intent started(Activity from, String what, Predicate<Intent> test) {
        // The one-element array carries the match out of the lambda. It is set only when an Intent
        // passed the test.
        Intent[] found = new Intent[1];
        ShadowActivity shadow = shadowOf(from);
        until(what + " started by " + from.getClass().getSimpleName(), () -> {
            // getNextStartedActivity consumes each Intent, so skipped Intents are gone for later
            // calls on the same screen.
            for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
                if (test.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return launch(screen, started(from, screen));
    }

    /**
     * Opens the picker the screen started, lets the user act on it, and hands its result back to
     * the screen, as Android does when the picker finishes.
     */
    static <T extends Activity> void pick(Activity from, Class<T> picker, Consumer<T> action) {
        Intent intent = started(from, picker);
        T screen = launch(picker, intent);
        action.accept(screen);
        // Running posted work first lets the picker finish before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity result = shadowOf(screen);
        if (!screen.isFinishing()) {
            fail(picker.getSimpleName() + " did not finish");
        }
        // The picker's result goes back under the Intent that started it, as onActivityResult
        // would receive it.
        shadowOf(from).receiveResult(intent, result.getResultCode(), result.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dashboard's VRM tile: the hub. */
    static Dashboard hub(ProductDashboard dashboard) {
        // Tile 0 of the dashboard grid is the VRM hub.
        tapRow((GridView) dashboard.findViewById(R.id.myGrid), 0);
        return open(dashboard, Dashboard.class);
    }

    /** Taps the hub's tile of this label. */
    static void tapTile(Dashboard hub, String label) {
        GridView grid = (GridView) hub.findViewById(R.id.dashGrid);
        // Tiles are found by label, so the test does not depend on where they sit in the grid.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((GridObjectDashboard) grid.getAdapter().getItem(i)).getItemName().equals(label)) {
                tapRow(grid, i);
                return;
            }
        }
        fail("no tile " + label);
    }

    /** From the dashboard, the VRM hub's Talk tile: the announcement list. */
    static AnnouncementListScreen talk(ProductDashboard dashboard) {
        return talk(hub(dashboard));
    }

    static AnnouncementListScreen talk(Dashboard hub) {
        tapTile(hub, "Talk");
        return open(hub, AnnouncementListScreen.class);
    }

    /** The list's New button: the create screen. */
    static CreateAnnouncementScreen create(AnnouncementListScreen list) {
        list.findViewById(R.id.newLayout).performClick();
        return open(list, CreateAnnouncementScreen.class);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view that opens a list picker and taps the picker's row. */
    static <T extends ListActivity> void choose(Activity screen, int id, Class<T> picker, int row) {
        screen.findViewById(id).performClick();
        pick(screen, picker, p -> tapRow(p.getListView(), row));
    }

    /** Taps the date view and picks this day and time in the date-time picker. */
    static void date(Activity screen, int id, LocalDateTime when) {
        screen.findViewById(id).performClick();
        pick(screen, DateTimePickerDialog.class, p -> {
            ((DatePicker) p.findViewById(R.id.datePicker)).updateDate(when.getYear(), when.getMonthValue() - 1, when.getDayOfMonth());
            TimePicker time = (TimePicker) p.findViewById(R.id.timePicker);
            // setCurrentHour and setCurrentMinute are the older TimePicker setters, and they still
            // work on current API levels.
            time.setCurrentHour(when.getHour());
            time.setCurrentMinute(when.getMinute());
            p.findViewById(R.id.okBtn).performClick();
        });
    }

    /** Fills what every announcement needs: name, text, a Promotional template and its id, and the dates. */
    static void fill(CreateAnnouncementScreen create, String name, String text, LocalDateTime start, LocalDateTime end) {
        type(create, R.id.announcementName, name);
        type(create, R.id.announcementText, text);
        // Row 2 of the template type picker is Promotional.
        choose(create, R.id.templateTypeSelect, SelectTemplateType.class, 2);
        type(create, R.id.templateId, "1107160000000012345");
        // A null start leaves the create screen's own start date unchanged.
        if (start != null) {
            date(create, R.id.dateTime, start);
        }
        date(create, R.id.endDateTime, end);
    }

    /** That many days from today, at this hour. */
    static LocalDateTime day(int days, int hour) {
        // Uses the system default zone. For example, day(1, 9) is tomorrow at 09:00.
        return LocalDate.now().plusDays(days).atTime(hour, 0);
    }

    /**
     * Finish on the create screen: the recipient count opens the summary, whose Send creates the
     * announcement; the success dialog's OK closes the summary, the create screen and the list.
     * Returns what the summary showed.
     */
    static List<String> finishAndSend(CreateAnnouncementScreen create) {
        create.findViewById(R.id.finishBtn).performClick();
        List<List<String>> shown = new ArrayList<>();
        // The summary is a picker here: its result reaches the create screen only after the
        // success dialog's OK.
        pick(create, AnnouncementSummary.class, summary -> {
            shown.add(visibleText(summary.getWindow().getDecorView()));
            summary.findViewById(R.id.sendBtn).performClick();
            assertEquals("Announcement created successfully", dialogMessage());
            messageDialog().findViewById(R.id.positive).performClick();
        });
        assertTrue("the create screen closes", create.isFinishing());
        // The summary is opened once, so exactly one capture was recorded.
        return shown.get(0);
    }

    /** The stored campaign with this name, or null. */
    static JsonObject campaign(String name) {
        // The first campaign with this name wins if names repeat.
        for (JsonElement e : Screens.backend().store().snapshot("campaigns")) {
            if (e.getAsJsonObject().get("announcement_name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject storedCampaign(String name) {
        JsonObject c = campaign(name);
        assertNotNull("stored campaign " + name, c);
        return c;
    }
}
