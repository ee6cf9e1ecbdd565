package com.eltedex.bzn.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.splash.ui.SplashScreen;

import java.time.Duration;

/** Moves through this area's screens: what a screen opened, list pickers, message dialogs. */
final class AccountFlow {

    private AccountFlow() {
    }

    static Store store() {
        return Screens.backend().store();
    }

    /**
     * Waits for the screen to start the given one and returns that Intent; other screens it starts
     * meanwhile (the permission prompt, startup prompts) are passed over.
     */
    static Intent started(Activity from, Class<?> screen) {
        // A one-element array lets the lambda hand the matching Intent out, since a lambda may
        // only capture effectively final locals.
        Intent[] found = new Intent[1];
        Screens.until(screen.getSimpleName() + " started by " + from.getClass().getSimpleName(), () -> {
            Intent next;
            // Each call pops the next started Intent, so the ones passed over here are gone and a
            // later call for another screen will not see them.
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Starts the app again after a login with remember me: the splash logs in by itself and opens
     * the dashboard (the intent carries what a notification would hand the splash).
     */
    static ProductDashboard restart(Intent intent) {
        SplashScreen splash = Screens.launch(SplashScreen.class, intent);
        // Running three seconds of main-looper time lets the splash's delayed work run before its
        // started screens are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return open(splash, ProductDashboard.class);
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Screens.launch(screen, started(from, screen));
    }

    /** Picks a row of the list picker the screen opened for a result, and hands its result back. */
    static void pick(Activity from, Class<? extends ListActivity> picker, int row) {
        Intent request = started(from, picker);
        ListActivity list = Screens.launch(picker, request);
        // The row is passed as both position and id; no row view is needed.
        list.getListView().performItemClick(null, row, row);
        // The picker's result code and Intent reach the opener as its onActivityResult would get
        // them.
        shadowOf(from).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Waits for a message dialog, closes it with OK and returns its message. */
    static String answer() {
        String message = Screens.dialogMessage();
        Screens.messageDialog().findViewById(R.id.positive).performClick();
        return message;
    }
}
