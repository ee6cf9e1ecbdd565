package com.eltedex.bzn.notification;

import static com.eltedex.bzn.requests.RequestScreens.click;
import static com.eltedex.bzn.requests.RequestScreens.expectMessage;
import static com.eltedex.bzn.requests.RequestScreens.open;
import static com.eltedex.bzn.requests.RequestScreens.rowText;
import static com.eltedex.bzn.requests.RequestScreens.rowWith;
import static com.eltedex.bzn.requests.RequestScreens.started;
import static com.eltedex.bzn.requests.RequestScreens.tapRow;
import static com.eltedex.bzn.requests.RequestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.BackendServer;
import com.eltedex.bzn.notification.ui.NotificationDialogActivity;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.eltedex.bzn.requests.ui.RequestDetail;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bell: the notification list a hundred at a time, read once seen, each type opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

    private final BackendServer backend = Screens.backend();

    /** Logs in as the owner and opens the notifications from the request list's bell. */
    static NotificationListScreen notifications() {
        RequestListScreen requests = com.eltedex.bzn.requests.RequestScreens.requestList();
        click(requests, R.id.notification);
        return open(requests, NotificationListScreen.class);
    }

    /**
     * Any isRead value other than "Y" counts as unread.
     */
    private long unread() {
        long count = 0;
        for (JsonElement e : backend.store().snapshot("notifications")) {
            if (!e.getAsJsonObject().get("isRead").getAsString().equals("Y")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void pagedListMarkedReadAndEachTypeOpensItsScreen() {
        int stored = backend.store().snapshot("notifications").size();
        NotificationListScreen screen = notifications();
        ListView list = (ListView) screen.findViewById(R.id.notificationListview);
        // Only the first hundred rows are fetched at first, however many are stored.
        assertEquals(100, list.getAdapter().getCount());
        int request = rowWith(list, "New request from Rahul Mehta");
        assertTrue(rowText(list, request).containsAll(java.util.List.of("Request", "Rahul Mehta", "Contact info : 9811122233")));
        // Every stored notification is counted here, so rows not yet fetched must also end up
        // marked read.
        Screens.until("the notifications marked read", () -> unread() == 0);

        // Scrolling to the end of the first hundred fetches the rest.
        list.setSelection(99);
        Screens.until("the second page", () -> list.getAdapter().getCount() == stored);

        // A request notification opens that request.
        tapRow(list, request);
        // The request list opens first and then itself opens the request's detail.
        RequestListScreen requests = open(screen, RequestListScreen.class);
        RequestDetail detail = open(requests, RequestDetail.class);
        assertEquals("9811122233", text(detail, R.id.number));
        assertEquals("Needs a refill of the anti-dandruff shampoo", text(detail, R.id.requestText));

        // A training notice opens the notice, with a call button for its number.
        tapRow(list, rowWith(list, "Free training on billing"));
        NotificationDialogActivity notice = open(screen, NotificationDialogActivity.class);
        assertTrue(text(notice, R.id.question).startsWith("Free training on billing"));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.callButton).getVisibility());

        // A claimed offer opens the registration of the customer whose number it names; one
        // without a whole number is refused.
        tapRow(list, rowWith(list, "Customer 9833344455 claimed"));
        // Only the Intent is checked; registration is not launched.
        Intent registration = started(screen, RegistrationScreen.class);
        assertEquals("9833344455", registration.getStringExtra("mobile"));
        // This text names no whole mobile number, so no customer can be opened.
        tapRow(list, rowWith(list, "claimed offer 42"));
        expectMessage("Customer detail not available");
    }
}
