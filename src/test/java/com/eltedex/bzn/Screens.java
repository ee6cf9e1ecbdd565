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
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.eltedex.bzn.backend.BackendServer;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.login.ui.LoginScreen;
import com.eltedex.bzn.otp.ui.OTPScreen;
import com.eltedex.bzn.splash.ui.SplashScreen;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens under Robolectric against the backend stand-in. */
public final class Screens {

    /**
     * Static helpers only.
     */
    private Screens() {
    }

    /**
     * The backend stand-in, started once and pointed at before anything reads ApplicationConstant.
     * Also forgets FileProvider's roots: it keeps them in a static map, while Robolectric gives
     * each test new storage folders.
     */
    public static BackendServer backend() {
        try {
            // Reads FileProvider's private static field by name. If the library renames it, every
            // test that starts the backend fails here.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Started only after the roots are cleared, so no screen can use a stale folder.
        return BackendServer.start();
    }

    /** Runs the main looper, letting background work finish, until the condition holds (15 s at most). */
    public static void until(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, because background threads run in real time and not on
        // the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idles before each check, so results posted to the main thread are seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and then falls through to fail.
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Starts the app from SplashScreen and logs in with the password and the OTP the stand-in
     * sent, returning the dashboard it opens.
     */
    public static ProductDashboard logIn(String number, String password) {
        BackendServer backend = backend();
        SplashScreen splash = launch(SplashScreen.class, new Intent());
        // Advances the main looper by 3 s so the splash screen's timed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LoginScreen login = follow(splash, LoginScreen.class);
        ((EditText) login.findViewById(R.id.userId)).setText(number);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Counted before the click, so the wait below accepts only a new SMS, not one from an
        // earlier login.
        int sent = backend.store().outbox().size();
        login.findViewById(R.id.loginBtn).performClick();
        OTPScreen otp = follow(login, OTPScreen.class);
        until("the OTP SMS", () -> backend.store().outbox().size() > sent && backend.store().lastSmsTo(number) != null);
        ((EditText) otp.findViewById(R.id.password)).setText(backend.store().lastSmsTo(number).replaceAll("\\D", ""));
        otp.findViewById(R.id.submitBtn).performClick();
        return follow(otp, ProductDashboard.class);
    }

    /** Logs in as the business owner (role 501). */
    public static ProductDashboard logInAsOwner() {
        return logIn("9876543210", "owner123");
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen to start another one and returns that Intent (system permission prompts skipped). */
    public static Intent nextStarted(Activity from) {
        // A one-element array, because the lambda cannot assign a local.
        Intent[] next = new Intent[1];
        until("a screen started by " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            // Robolectric records permission requests as started activities. They are drained here
            // so the real next screen is returned.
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
        // A null component means an implicit Intent, which cannot be the expected screen.
        if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail(from.getClass().getSimpleName() + " opened " + intent + ", not " + expected.getSimpleName());
        }
        return launch(expected, intent);
    }

    /** The newest message dialog on screen (a Dialog on R.layout.oneactiondialog or alike), or null. */
    public static Dialog messageDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from newest to oldest. Dismissed dialogs stay in the list but fail isShowing.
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
        // INVISIBLE and GONE both stop the walk, so a hidden parent hides all its text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped.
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
