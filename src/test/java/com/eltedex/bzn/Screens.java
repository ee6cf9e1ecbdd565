package com.eltedex.bzn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltedex.bzn.backend.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens under Robolectric against the backend stand-in. */
public final class Screens {

    private Screens() {
    }

    /** The backend stand-in, started once and pointed at before anything reads ApplicationConstant. */
    public static BackendServer backend() {
        return BackendServer.start();
    }

    /** Runs the main looper, letting background work finish, until the condition holds (15 s at most). */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen to start another one and returns that Intent (system permission prompts skipped). */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        until("a screen started by " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            while (next[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction())) {
                next[0] = shadowOf(from).getNextStartedActivity();
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Waits for the screen to start the given one, and launches it with the same Intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from);
        if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail(from.getClass().getSimpleName() + " opened " + intent + ", not " + expected.getSimpleName());
        }
        return launch(expected, intent);
    }

    /** The newest message dialog on screen (a Dialog on R.layout.oneactiondialog or alike), or null. */
    public static Dialog messageDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog.findViewById(R.id.message) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for a message dialog and returns its message. */
    public static String dialogMessage() {
        until("a message dialog", () -> messageDialog() != null);
        return ((TextView) messageDialog().findViewById(R.id.message)).getText().toString();
    }

    /** The text of every TextView that is shown under this view, in layout order. */
    public static List<String> visibleText(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
