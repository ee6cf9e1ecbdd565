package com.eltedex.bzn.notification;

import static com.eltedex.bzn.requests.RequestScreens.open;
import static com.eltedex.bzn.requests.RequestScreens.started;
import static com.eltedex.bzn.requests.RequestScreens.vrm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.ui.AnnouncementListScreen;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.eltedex.bzn.reports.ui.ReportScreen;
import com.eltedex.bzn.settings.ui.SettingsScreen;
import com.eltedex.bzn.splash.ui.SplashScreen;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A push message opens the app at SplashScreen with its type and number, which land on the screen they name. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** The app opened by a push message carrying these extras, after the owner logged in with remember me. */
    private static SplashScreen pushed(String type, String number) {
        // The flag goes on every push, but type and number are added only when non-null, so a null
        // leaves that extra absent rather than present and empty.
        Intent push = new Intent().putExtra("notificationflag", "true");
        if (type != null) {
            push.putExtra("type", type);
        }
        if (number != null) {
            push.putExtra("number", number);
        }
        SplashScreen splash = Screens.launch(SplashScreen.class, push);
        // Advances the main looper three seconds so whatever the splash posts with a delay has run
        // before the caller checks which screen it opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void aPushLandsOnTheScreenItsTypeNames() {
        // Must come first: pushed() expects the owner already logged in with remember me.
        Screens.logInAsOwner();

        // A request (any type the dashboard does not open) shows the notifications; back goes home.
        NotificationListScreen notifications = open(pushed("request", null), NotificationListScreen.class);
        ListView list = (ListView) notifications.findViewById(R.id.notificationListview);
        assertEquals(100, list.getAdapter().getCount());
        notifications.findViewById(R.id.back).performClick();
        open(notifications, ProductDashboard.class);

        // Report and register go through the dashboard to their screens.
        Dashboard hub = vrm(open(pushed("report", null), ProductDashboard.class));
        assertEquals("REGISTRATION", started(hub, ReportScreen.class).getStringExtra("reportType"));
        hub = vrm(open(pushed("register", null), ProductDashboard.class));
        started(hub, RegistrationStartScreen.class);

        // A customer's number opens their registration, not as a call.
        Intent registration = started(pushed(null, "9822233344"), RegistrationScreen.class);
        assertEquals("9822233344", registration.getStringExtra("mobile"));
        assertNull(registration.getStringExtra("source"));

        // A blank type names nothing: the plain dashboard, which opens no screen of its own.
        hub = vrm(open(pushed("  ", null), ProductDashboard.class));
        // One more second lets anything the dashboard starts late reach the started-activity queue
        // before it is drained.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> typed = List.of(RegistrationStartScreen.class.getName(), ReportScreen.class.getName(),
                SettingsScreen.class.getName(), AnnouncementListScreen.class.getName());
        // Drains every started intent. Only the four typed screens fail the check; an intent with
        // no component passes.
        for (Intent next = shadowOf(hub).getNextStartedActivity(); next != null; next = shadowOf(hub).getNextStartedActivity()) {
            assertFalse(next.toString(), next.getComponent() != null && typed.contains(next.getComponent().getClassName()));
        }
    }
}
