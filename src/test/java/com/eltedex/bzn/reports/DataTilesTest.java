/*
 * Checks the DATA report's tiles against the stored data. Each customer tile must open the
 * customer list with a request type and as many rows as the customers method counts for that type.
 * The requests tile must open today's requests, and the payments tile three payment totals. The
 * birthday tile must have no click handler. The business fields set before login decide what the
 * tiles offer, so they are set before Hub.reports logs in.
 */
package com.eltedex.bzn.reports;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.reports.Hub.day;
import static com.eltedex.bzn.reports.Hub.report;
import static com.eltedex.bzn.reports.Hub.rows;
import static com.eltedex.bzn.reports.Hub.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.customerlist.ui.CustomerListScreen;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.reports.ui.DataScreen;
import com.eltedex.bzn.reports.ui.ReportScreen;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DATA report: its tiles open the customers, today's requests and the payments. */
@RunWith(RobolectricTestRunner.class)
public class DataTilesTest {

    /**
     * Counts what each request type should list: all counts every customer, reachable those whose
     * mobile is exactly 10 digits, and registration those registered today. Any other type gives
     * 0.
     */
    private static int customers(String type) {
        int count = 0;
        for (JsonObject c : stored("customers")) {
            // && binds tighter than ||, so each type name pairs only with its own condition. For
            // example, a mobile of 9870011223 counts as reachable, while an empty mobile does not.
            boolean match = type.equals("all")
                    || type.equals("reachable") && c.get("customer_mobile").getAsString().matches("\\d{10}")
                    || type.equals("registration") && LocalDate.now().equals(day(c, "registered_on"));
            count += match ? 1 : 0;
        }
        return count;
    }

    private static CustomerListScreen open(DataScreen data, int tile, String type) {
        data.findViewById(tile).performClick();
        CustomerListScreen list = follow(data, CustomerListScreen.class);
        assertEquals(type, list.getIntent().getStringExtra("requestType"));
        ListView rows = list.findViewById(R.id.customerList);
        // A list with no adapter counts as zero rows, matching a type with no customers.
        assertEquals(customers(type), rows.getAdapter() == null ? 0 : rows.getAdapter().getCount());
        return list;
    }

    @Test
    public void tilesOpenTheMatchingLists() {
        Store store = Screens.backend().store();
        // The login reports a request for today and no upcoming birthday.
        store.setBusinessField("noOfTodayRequests", "1");
        store.setBusinessField("birthdays", "0");
        ReportScreen reports;
        try {
            reports = Hub.reports(Screens.logInAsOwner());
        } finally {
            store.setBusinessField("noOfTodayRequests", "0");
        }
        report(reports, "DATA");
        DataScreen data = follow(reports, DataScreen.class);
        // Opening DATA finishes the reports screen, so later taps are made on the data screen
        // alone.
        assertTrue(reports.isFinishing());
        // The tile shows a number, a line break, then the label; only the label is checked.
        assertTrue(((TextView) data.findViewById(R.id.totalcustomer)).getText().toString().endsWith("\nTotal Customers"));

        open(data, R.id.totalcustomer, "all");
        CustomerListScreen reachable = open(data, R.id.rechable, "reachable");
        // The reachable rows must include Rahul Mehta, so the store must hold him with a 10-digit
        // mobile.
        assertTrue(rows(reachable.findViewById(R.id.customerList)).toString().contains("Rahul Mehta"));
        open(data, R.id.registration, "registration");

        data.findViewById(R.id.requests).performClick();
        RequestListScreen requests = follow(data, RequestListScreen.class);
        assertEquals("today", requests.getIntent().getStringExtra("requestFor"));
        int today = 0;
        for (JsonObject r : stored("requests")) {
            // The day method gives null for a missing, short or zero-year date, and null never
            // equals today, so such requests are not counted.
            today += LocalDate.now().equals(day(r, "expectedDate")) ? 1 : 0;
        }
        ListView listed = requests.findViewById(R.id.listView);
        assertEquals(today, listed.getAdapter() == null ? 0 : listed.getAdapter().getCount());

        data.findViewById(R.id.payment).performClick();
        PaymentsListScreen payments = follow(data, PaymentsListScreen.class);
        List<List<String>> totals = rows(payments.findViewById(R.id.listView));
        // Three rows with Cash Payments first; the other labels are not checked.
        assertEquals(3, totals.size());
        assertEquals("Cash Payments", totals.get(0).get(0));

        // With no birthday coming, that tile is not a link: a tap opens nothing.
        assertFalse(data.findViewById(R.id.birthday).hasOnClickListeners());
        data.findViewById(R.id.birthday).performClick();
        // The started method skips permission prompts, so null means the tap started no screen at
        // all.
        assertNull(Hub.started(data));
    }
}
