/*
 * Drives the Call Log screen from the hub against two fake content providers. They are registered
 * under the real call-log and contacts authorities, and READ_CALL_LOG is granted, before the
 * screen opens. PhoneCallLog serves six calls and PhoneContacts reports one of them as a saved
 * contact. After a refresh the test checks which calls the screen keeps and how it shows them. It
 * then deletes a row, opens registration from another, and uploads the checked numbers, confirming
 * the result in the backend store.
 */
package com.eltedex.bzn.customers;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.customers.Steps.confirm;
import static com.eltedex.bzn.customers.Steps.expectMessage;
import static com.eltedex.bzn.customers.Steps.hub;
import static com.eltedex.bzn.customers.Steps.open;
import static com.eltedex.bzn.customers.Steps.rowShowing;
import static com.eltedex.bzn.customers.Steps.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.calllog.ui.CallLogListScreen;
import com.eltedex.bzn.registration.ui.RegistrationScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Call Log label: calls imported from the phone's call log, registered, deleted and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    /** A provider the app only reads from. */
    abstract static class ReadOnlyProvider extends ContentProvider {
        /**
         * Returning true reports the provider as loaded, so queries can be routed to it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are ignored: insert gives back no uri, and delete and update report zero rows
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's call log: number, type and date of each call, newest first. */
    public static class PhoneCallLog extends ReadOnlyProvider {
        /**
         * Each entry is a number and a call type. The cases are an international prefix, a plain
         * incoming call, an outgoing call, a five-digit number, a leading zero, and a missed call
         * from a saved contact.
         */
        static final Object[][] CALLS = {
                {"+919866600001", CallLog.Calls.MISSED_TYPE},
                {"9866600002", CallLog.Calls.INCOMING_TYPE},
                {"9866600003", CallLog.Calls.OUTGOING_TYPE},
                {"12345", CallLog.Calls.INCOMING_TYPE},
                {"09866600004", CallLog.Calls.INCOMING_TYPE},
                {"9866600005", CallLog.Calls.MISSED_TYPE},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor calls = new MatrixCursor(new String[] {CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE});
            long now = System.currentTimeMillis();
            for (int i = 0; i < CALLS.length; i++) {
                // Row i is dated (i+1) ten-minute steps before now: row 0 is 600000 ms old and row
                // 5 is 3600000 ms old, so the rows come out newest first. Projection, selection
                // and sort are ignored, so every query returns all six rows.
                calls.addRow(new Object[] {CALLS[i][0], CALLS[i][1], now - (i + 1) * 600000L});
            }
            return calls;
        }
    }

    /** The phone's contacts: one saved number. */
    public static class PhoneContacts extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor found = new MatrixCursor(new String[] {ContactsContract.PhoneLookup._ID});
            // The lookup uri ends in the number being looked up. Only 9866600005 matches, so that
            // missed call counts as a contact; every other number gets an empty cursor.
            if (uri.getLastPathSegment().equals("9866600005")) {
                found.addRow(new Object[] {1});
            }
            return found;
        }
    }

    /**
     * The list may have no adapter yet; that case counts as zero rows, so the until poll can call
     * this before the calls load.
     */
    private static int rows(ListView calls) {
        return calls.getAdapter() == null ? 0 : calls.getAdapter().getCount();
    }

    @Test
    public void callsAreImportedRegisteredDeletedAndUploaded() {
        Robolectric.buildContentProvider(PhoneCallLog.class).create(CallLog.AUTHORITY);
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);

        CallLogListScreen log = open(hub(Screens.logInAsOwner()), "Call Log", CallLogListScreen.class);
        // Before any refresh, the empty-state view is visible.
        assertEquals(View.VISIBLE, log.findViewById(R.id.noCallAvailable).getVisibility());
        ListView calls = (ListView) log.findViewById(R.id.callsListview);
        log.findViewById(R.id.callRefresh).performClick();
        until("the imported calls", () -> rows(calls) > 0);
        // Missed and incoming calls with a valid number that is not a contact, newest first: not the
        // outgoing call, the short number or the contact's call.
        assertEquals(3, rows(calls));
        // Shown numbers are normalised: row 0 came from +919866600001 and row 2 from 09866600004.
        assertEquals(0, rowShowing(calls, "9866600001"));
        assertEquals(1, rowShowing(calls, "9866600002"));
        assertEquals(2, rowShowing(calls, "9866600004"));

        // Row 1 is 9866600002. Deleting it and confirming leaves two rows, and that number no
        // longer appears.
        calls.getAdapter().getView(1, null, calls).findViewById(R.id.deleteNumber).performClick();
        confirm("This will delete the selected item");
        assertEquals(2, rows(calls));
        assertEquals(-1, rowShowing(calls, "9866600002"));

        // Row 0 is now 9866600001. Its register button starts RegistrationScreen with that mobile
        // and source "call".
        calls.getAdapter().getView(0, null, calls).findViewById(R.id.registerNumber).performClick();
        RegistrationScreen register = follow(log, RegistrationScreen.class);
        assertEquals("9866600001", register.getIntent().getStringExtra("mobile"));
        assertEquals("call", register.getIntent().getStringExtra("source"));

        // After the check box and the add button, both remaining rows end up uploaded, as the
        // stored records below show. The screen finishes once the message is dismissed.
        log.findViewById(R.id.checkBox).performClick();
        log.findViewById(R.id.addBtn).performClick();
        confirm("Selected numbers will be added to your customer list in next 24 hours.");
        expectMessage("Selected numbers will be added to your customer list in next 24 hours.");
        assertTrue(log.isFinishing());
        // Uploaded records carry source "CALL" in the store, while the registration intent used
        // lowercase "call". The deleted number was never uploaded.
        assertEquals("CALL", stored("customers", "customer_mobile", "9866600001").get("source").getAsString());
        assertEquals("CALL", stored("customers", "customer_mobile", "9866600004").get("source").getAsString());
        assertNull(stored("customers", "customer_mobile", "9866600002"));
    }
}
