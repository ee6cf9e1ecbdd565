package com.eltedex.bzn.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.announcement.ui.PhotoSelector;
import com.eltedex.bzn.backend.BackendServer;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;

import java.util.ArrayList;
import java.util.List;

/** Steps the web and FB page tests share: the dashboard tiles, list rows, dialogs and screen results. */
final class Web {

    /**
     * Grid positions of the dashboard tiles; each is passed as both position and id.
     */
    static final int FB_PLUS = 1;
    static final int WEB_PLUS = 2;

    private Web() {
    }

    static BackendServer backend() {
        return Screens.backend();
    }

    /** Logs in as the owner with the FB package and the website turned on, and returns the dashboard. */
    static ProductDashboard dashboard() {
        // Set before logging in, so the dashboard built on login already shows both tiles.
        backend().store().setBusinessField("check_fb_pkg", "Y");
        backend().store().setBusinessField("showWebsite", "Y");
        return Screens.logInAsOwner();
    }

    /** Taps a tile of ProductDashboard's grid and returns the screen it opens. */
    static <T extends Activity> T tile(ProductDashboard dashboard, int position, Class<T> screen) {
        GridView grid = dashboard.findViewById(R.id.myGrid);
        // No row view is passed: the grid's listener gets only the position and id.
        grid.performItemClick(null, position, position);
        return Screens.follow(dashboard, screen);
    }

    /** Taps a view and returns the screen it opens, with the Intent that started it. */
    static <T extends Activity> Opened<T> open(Activity from, View tap, Class<T> screen) {
        tap.performClick();
        Intent intent = Screens.nextStarted(from);
        // The failure message names the opener and the Intent it actually started.
        assertTrue(from.getClass().getSimpleName() + " opened " + intent,
                intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName()));
        // The Intent is kept so that returnTo can deliver the result against it.
        return new Opened<>(intent, Screens.launch(screen, intent));
    }

    /** A screen a test opened, and the Intent that opened it (to hand its result back). */
    static final class Opened<T extends Activity> {
        final Intent intent;
        final T screen;

        Opened(Intent intent, T screen) {
            this.intent = intent;
            this.screen = screen;
        }

        /** Hands the finished screen's result back to the screen that started it. */
        void returnTo(Activity from) {
            // The result is handed back only after the screen finished itself; a screen still open
            // means its action did not complete.
            assertTrue(screen.getClass().getSimpleName() + " is still open", screen.isFinishing());
            shadowOf(from).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            // Runs the main looper, so the opener's result handling is done before the next
            // assert.
            idle();
        }
    }

    /**
     * Answers the photo source prompt (PhotoSelector) the screen opened: 0 the gallery, 1 the camera. Given a picture,
     * it then picks it in the system gallery picker the screen opens.
     */
    static void choosePhoto(Activity screen, int source, Uri picture) {
        // No screen yet: only the Intent is needed to launch the prompt.
        Opened<PhotoSelector> selector = new Opened<>(Screens.nextStarted(screen), null);
        PhotoSelector prompt = Screens.launch(PhotoSelector.class, selector.intent);
        prompt.getListView().performItemClick(null, source, source);
        new Opened<>(selector.intent, prompt).returnTo(screen);
        if (picture != null) {
            Intent pick = Screens.nextStarted(screen);
            assertTrue(Intent.ACTION_PICK.equals(pick.getAction()));
            // Answers the picker with the picture's content Uri as its data, as a gallery pick
            // returns it.
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a list or grid shows now, laid out. */
    static List<View> rows(AbsListView list) {
        idle();
        // Measured exactly 1080 wide and 20000 tall, so every row of these short lists is laid out
        // at once, not just those a phone screen would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a message dialog, returns its message and taps its OK. */
    static String ok() {
        // The message is read before OK is tapped, which closes the dialog.
        String message = Screens.dialogMessage();
        Screens.messageDialog().findViewById(R.id.positive).performClick();
        idle();
        return message;
    }

    /** Every TextView text shown under the screen's content view. */
    static List<String> shown(Activity screen) {
        return Screens.visibleText(((ViewGroup) screen.findViewById(android.R.id.content)));
    }
}
