/*
 * Opens the owner's report card from the product dashboard and checks its whole list of texts
 * against counts rebuilt from the stored customers, invoices, campaigns and requests for the
 * current month, together with sales totals from Hub.sales. A second test logs in as a plain user
 * and finds the card button hidden.
 */
package com.eltedex.bzn.reports;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.reports.Hub.day;
import static com.eltedex.bzn.reports.Hub.sales;
import static com.eltedex.bzn.reports.Hub.stored;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.reports.ui.ReportCardScreen;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owner's report card from the product dashboard: the business's figures of today and this month. */
@RunWith(RobolectricTestRunner.class)
public class ReportCardTest {

    private static String amount(double value) {
        // Whole values print without decimals and others with two in the English locale: 1500.0
        // gives "1500" and 12.5 gives "12.50".
        return value == Math.rint(value) ? "" + (long) value : String.format(Locale.ENGLISH, "%.2f", value);
    }

    @Test
    public void theOwnersReportCard() {
        ProductDashboard home = Screens.logInAsOwner();
        home.findViewById(R.id.reportCard).performClick();
        ReportCardScreen card = follow(home, ReportCardScreen.class);
        Hub.settle();

        LocalDate today = LocalDate.now();
        // The yyyy-MM prefix of today's ISO form. Every month filter below matches stored date
        // strings by this prefix.
        String month = today.toString().substring(0, 7);
        int registered = 0;
        for (JsonObject c : stored("customers")) {
            registered += c.get("registered_on").getAsString().startsWith(month) ? 1 : 0;
        }
        Set<Integer> visited = new HashSet<>();
        int unpaid = 0;
        for (JsonObject bill : stored("invoices")) {
            if (bill.get("date").getAsString().startsWith(month)) {
                // Visited counts distinct customers billed this month. Unpaid counts unpaid bills
                // of any date.
                visited.add(bill.get("customer_id").getAsInt());
            }
            unpaid += bill.get("status").getAsString().equals("unpaid") ? 1 : 0;
        }
        int sent = 0;
        int sms = 0;
        for (JsonObject c : stored("campaigns")) {
            // Only approved campaigns sent this month count, and each one's smsSentCount is added
            // to the SMS total.
            if (c.get("sent_date").getAsString().startsWith(month) && c.get("approved").getAsString().equals("Y")) {
                sent++;
                sms += c.get("smsSentCount").getAsInt();
            }
        }
        int open = 0;
        int closed = 0;
        for (JsonObject r : stored("requests")) {
            // Any request not marked Close counts as open whatever its dates. Closed ones count
            // only when their closedDate falls in this month.
            if (!r.get("requestMainStatus").getAsString().equals("Close")) {
                open++;
            } else if (r.get("closedDate").getAsString().startsWith(month)) {
                closed++;
            }
        }
        // The card's visible texts in order: section headings, then label and value pairs. This
        // month's sales span from the 1st to the month's last day.
        assertEquals(List.of("CUSTOMERS", "Total customers", "" + stored("customers").size(),
                "Registered this month", "" + registered, "Visited this month", "" + visited.size(),
                "SALES", "Today", amount(sales(today, today, 0)),
                "This month", amount(sales(today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth()), 0)),
                "Unpaid bills", "" + unpaid,
                "ANNOUNCEMENTS", "Sent this month", "" + sent, "SMS sent this month", "" + sms,
                "REQUESTS", "Open requests", "" + open, "Closed this month", "" + closed),
                Screens.visibleText(card.findViewById(R.id.reportlist)));
    }

    @Test
    public void onlyTheOwnerHasOne() {
        // A user's dashboard has no report card button.
        ProductDashboard home = Screens.logIn("9876500011", "user123");
        assertEquals(View.GONE, home.findViewById(R.id.reportCard).getVisibility());
    }
}
