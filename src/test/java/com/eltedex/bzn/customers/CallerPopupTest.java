/*
 * Simulates calls by setting the shadow TelephonyManager call state and handing a
 * PHONE_STATE_CHANGED broadcast straight to each receiver the manifest declares. It then inspects
 * which AlertDialogActivity pop-ups the app starts. A known customer's number gets a card with
 * their name and visit figures while ringing, and a capture question after hang-up. An unknown
 * valid number gets a pop-up only after hang-up, offering registration. Invalid or short numbers
 * must start nothing and crash nothing. callState waits for any registration thread a broadcast
 * starts, so later assertions see that thread's outcome.
 */
package com.eltedex.bzn.customers;

import static com.eltedex.bzn.Screens.launch;
import static com.eltedex.bzn.Screens.nextStarted;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.customers.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.eltedex.bzn.AlertDialogActivity;
import com.eltedex.bzn.CallProcess;
import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pop-up over incoming calls, from the phone's call state broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class CallerPopupTest {

    /**
     * The test application gives the system services, the package manager and the record of
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone rings with this number, or (number null) goes back to idle, as the system tells apps. */
    private void callState(int state, String extraState, String number) throws Exception {
        // Remembering the current thread lets the helper tell whether this broadcast started a new
        // CallProcess.registrationThread, and join only that one.
        Thread before = CallProcess.registrationThread;
        // The shadow call state is set before delivery, so a receiver that queries
        // TelephonyManager sees the same state and number as the broadcast.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        Intent broadcast = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState);
        if (number != null) {
            broadcast.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        // The system hands the broadcast to the receivers the manifest declares for it.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        // With no declared receiver, the loop would do nothing and the test would run without any
        // call ever reaching the app.
        assertFalse("a receiver of " + broadcast.getAction(), receivers.isEmpty());
        for (ResolveInfo receiver : receivers) {
            // Each receiver is built through its no-argument constructor by reflection, and any
            // reflection failure becomes a test failure.
            try {
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                        .onReceive(app, broadcast);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (CallProcess.registrationThread != before) {
            // join waits at most 15 seconds. If the thread is still running after that, the helper
            // returns anyway.
            CallProcess.registrationThread.join(15000);
        }
    }

    private void ring(String number) throws Exception {
        callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, number);
    }

    private void hangUp() throws Exception {
        callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    /** The next screen the app started, system permission prompts skipped, or null. */
    private Intent started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Permission-request intents are skipped, so a null result means the app started no other
        // screen.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private AlertDialogActivity popup(ProductDashboard home) {
        // The pop-up's intent is taken as the next activity started from home, then launched as a
        // real activity so its views can be read.
        return launch(AlertDialogActivity.class, nextStarted(home));
    }

    @Test
    public void aKnownCallerShowsTheirCardAndAnUnknownOneCanBeAdded() throws Exception {
        ProductDashboard home = Screens.logInAsOwner();

        ring("+919811122233");
        AlertDialogActivity card = popup(home);
        assertEquals("Rahul Mehta", text(card, R.id.detailId));
        // Other tests bill Rahul too, so his visits are read from what the stand-in holds now.
        JsonObject rahul = null;
        // The loop keeps the last record with customer_id 5001. The record must exist, or the
        // parse below fails on null.
        for (JsonElement e : Screens.backend().store().snapshot("customers")) {
            if (e.getAsJsonObject().get("customer_id").getAsInt() == 5001) {
                rahul = e.getAsJsonObject();
            }
        }
        // last_visit is parsed in the default time zone. The first ten characters of Date.toString
        // are the weekday, month and day (such as "Fri Nov 20"), and the card's text must start
        // with them.
        Date lastVisit = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rahul.get("last_visit").getAsString());
        assertTrue(text(card, R.id.lastVisit).startsWith("Last Visit - " + lastVisit.toString().substring(0, 10)));
        assertEquals("Total Visit - " + rahul.get("visit_number").getAsString(), text(card, R.id.totalVisit));
        // For a known caller, the continue button is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.continuebroad).getVisibility());
        hangUp();
        // Hanging up closes the card, and a second pop-up asks whether to capture the call; cancel
        // simply finishes it.
        until("the card to close", card::isFinishing);
        AlertDialogActivity capture = popup(home);
        assertEquals("Do you want to capture this call and enter more details?", text(capture, R.id.question));
        capture.findViewById(R.id.cancelbroad).performClick();
        assertTrue(capture.isFinishing());

        // A number that is not a valid mobile number gets no pop-up.
        ring("+1-800-555-0199");
        hangUp();
        // Neither the ring nor the hang-up started any screen.
        assertNull(started());

        ring("9877700001");
        // For an unknown number nothing appears while ringing; the pop-up comes only after the
        // hang-up.
        assertNull(started());
        hangUp();
        AlertDialogActivity unknown = popup(home);
        assertEquals("9877700001", text(unknown, R.id.detailId));
        assertEquals("Do you want to add this caller to your customer list?", text(unknown, R.id.question));
        // Continuing from the unknown-caller pop-up starts registration with the number and source
        // "call".
        unknown.findViewById(R.id.continuebroad).performClick();
        Intent register = nextStarted(unknown);
        assertEquals(RegistrationScreen.class.getName(), register.getComponent().getClassName());
        assertEquals("9877700001", register.getStringExtra("mobile"));
        assertEquals("call", register.getStringExtra("source"));
    }

    @Test
    public void aCallFromAShortNumberDoesNotCrashTheAppOrOpenAPopup() throws Exception {
        ProductDashboard home = Screens.logInAsOwner();
        // A thread-safe list, because exceptions may be reported from the registration thread
        // while the test thread reads it.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler catches exceptions from threads that have no handler of their own,
        // such as a background registration thread. The finally block restores the previous
        // handler, even when ring or hangUp throws.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ring("12345");
            hangUp();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertTrue("the app crashed: " + crashes, crashes.isEmpty());
        // "12345" has five digits, so besides not crashing, it must start no pop-up and leave the
        // dashboard open.
        assertNull(started());
        assertFalse(home.isFinishing());
    }
}
