/*
 * Opens the settings screen the way a settings notification does, by restarting the splash with
 * type settings, then going through the dashboard, and checks when the toggles are kept. Each
 * settings call restarts the app and opens a fresh screen, so each opening shows what the
 * preferences held at that moment. Toggles are kept only when the screen is left with Done, not
 * with back. Toggle images are identified by the drawable resource they were created from.
 */
package com.eltedex.bzn.account;

import static com.eltedex.bzn.account.AccountFlow.open;
import static com.eltedex.bzn.account.AccountFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.ImageView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.settings.ui.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: a settings notification leads through the dashboard to the toggles, which Done keeps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The splash opened as a settings notification opens it, then the VRM tile. */
    private static SettingsScreen settings() {
        // The type extra is what a settings notification would hand the splash; the dashboard then
        // leads to the settings screen.
        ProductDashboard dashboard = AccountFlow.restart(new Intent().putExtra("type", "settings"));
        ((GridView) dashboard.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
        Dashboard hub = open(dashboard, Dashboard.class);
        return open(hub, SettingsScreen.class);
    }

    /**
     * Resource id the toggle's current drawable was created from, which tells on from off.
     */
    private static int image(SettingsScreen screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTogglesPersistOnlyThroughDone() {
        Screens.logInAsOwner();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);

        // Both toggles start on.
        SettingsScreen first = settings();
        assertEquals(R.drawable.notificationon, image(first, R.id.notificationToggle));
        assertEquals(R.drawable.calltoggleon, image(first, R.id.callToggle));
        // Notification goes off, and call is tapped twice so it ends on again; after Done,
        // notification is stored as true and call as false.
        tap(first, R.id.notificationToggle);
        tap(first, R.id.callToggle);
        tap(first, R.id.callToggle);
        assertEquals(R.drawable.notificationoff, image(first, R.id.notificationToggle));
        tap(first, R.id.doneBtn);
        assertTrue(first.isFinishing());
        assertTrue(prefs.getBoolean("notificationToggle", false));
        assertFalse(prefs.getBoolean("callToggle", true));

        // Reopened, the screen shows what was kept; leaving by back keeps nothing new.
        SettingsScreen second = settings();
        // The reopened screen shows the stored values as off and on again: true shows off, false
        // shows on.
        assertEquals(R.drawable.notificationoff, image(second, R.id.notificationToggle));
        assertEquals(R.drawable.calltoggleon, image(second, R.id.callToggle));
        // The call toggle is changed, but leaving by back keeps nothing, so the stored call value
        // stays false.
        tap(second, R.id.callToggle);
        tap(second, R.id.backLayout);
        assertTrue(second.isFinishing());
        assertFalse(prefs.getBoolean("callToggle", true));

        SettingsScreen third = settings();
        // Both toggles are flipped: notification back on, call to off; Done stores false and true.
        tap(third, R.id.notificationToggle);
        tap(third, R.id.callToggle);
        tap(third, R.id.doneBtn);
        assertFalse(prefs.getBoolean("notificationToggle", true));
        assertTrue(prefs.getBoolean("callToggle", false));
    }
}
