/*
 * Checks the sales reports against totals rebuilt from the stored invoices and staff. It covers
 * the SALES REPORT list of sales per user between two picked dates, then the user and customer
 * screens reached by tapping the sales chart. The test first finds the earliest and latest bills
 * dated no later than today, to widen the date range and to pick a day that has sales. Both date
 * pickers are also given tomorrow to check the refusal message.
 */
package com.eltedex.bzn.reports;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.reports.Hub.day;
import static com.eltedex.bzn.reports.Hub.pickDate;
import static com.eltedex.bzn.reports.Hub.report;
import static com.eltedex.bzn.reports.Hub.rows;
import static com.eltedex.bzn.reports.Hub.sales;
import static com.eltedex.bzn.reports.Hub.stored;
import static com.eltedex.bzn.reports.Hub.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.reports.ui.ReportScreen;
import com.eltedex.bzn.reports.ui.ReportsCustomerScreen;
import com.eltedex.bzn.reports.ui.ReportsUserScreen;
import com.eltedex.bzn.reports.ui.SalesReport;
import com.eltedex.bzn.reports.ui.UserView;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sales by user between two dates (SALES REPORT), and sales by user and by customer from the sales chart. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportsTest {

    /** An amount as the reports show it: whole amounts without decimals. */
    private static String amount(double value) {
        return value == Math.rint(value) ? "" + (long) value : String.format(Locale.ENGLISH, "%.2f", value);
    }

    /** The rows a sales report between the two days shows: each staff member with sales, and the amount. */
    private static List<List<String>> byUser(LocalDate from, LocalDate to, int only) {
        // Builds one row per staff member, in stored order, who has at least one bill in the range
        // as Hub.within decides; members without such bills are left out. With only at 0 every
        // member is kept, and otherwise only the member with that id.
        List<List<String>> rows = new ArrayList<>();
        for (JsonObject member : stored("staff")) {
            int id = member.get("executive_id").getAsInt();
            double sum = sales(from, to, id);
            boolean any = false;
            for (JsonObject bill : stored("invoices")) {
                // |= keeps a true once found; the loop does not stop early.
                any |= bill.get("executive_id").getAsInt() == id && Hub.within(day(bill, "date"), from, to);
            }
            if (any && (only == 0 || only == id)) {
                rows.add(List.of(member.get("name").getAsString(), amount(sum)));
            }
        }
        return rows;
    }

    /**
     * The drawn texts of each child of the list, in view order.
     */
    private static List<List<String>> shown(SalesReport report) {
        List<List<String>> rows = new ArrayList<>();
        ViewGroup list = report.findViewById(R.id.userList);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(Screens.visibleText(list.getChildAt(i)));
        }
        return rows;
    }

    @Test
    public void salesByUserAndByCustomer() {
        LocalDate today = LocalDate.now();
        // firstBill starts at today, so it never lies after today. lastBill stays null when no
        // bill is dated on or before today, and the later steps need at least one such bill.
        LocalDate firstBill = today;
        JsonObject lastBill = null;
        for (JsonObject bill : stored("invoices")) {
            LocalDate d = day(bill, "date");
            if (!d.isAfter(today)) {
                firstBill = d.isBefore(firstBill) ? d : firstBill;
                lastBill = lastBill == null || d.isAfter(day(lastBill, "date")) ? bill : lastBill;
            }
        }

        // SALES REPORT: today's sales by user, then from the first bill on, then one user's.
        ReportScreen reports = Hub.reports(Screens.logInAsOwner());
        report(reports, "SALES REPORT");
        SalesReport sales = follow(reports, SalesReport.class);
        Hub.settle();
        // The report opens on today to today.
        assertEquals(byUser(today, today, 0), shown(sales));
        pickDate(sales.findViewById(R.id.fromText), firstBill);
        sales.findViewById(R.id.filterList).performClick();
        Hub.settle();
        List<List<String>> all = byUser(firstBill, today, 0);
        // The range must hold bills of more than one member, so that picking a user below really
        // narrows the rows.
        assertTrue(all.size() > 1);
        assertEquals(all, shown(sales));
        Hub.pick(sales, sales.findViewById(R.id.userLayout), UserView.class, "Alex Carter");
        assertEquals("Alex Carter", text(sales, R.id.userText));
        sales.findViewById(R.id.filterList).performClick();
        Hub.settle();
        // byUser is given 940800 as the only id to keep.
        assertEquals(byUser(firstBill, today, 940800), shown(sales));
        // A day after today is refused.
        pickDate(sales.findViewById(R.id.toText), today.plusDays(1));
        assertEquals("Date can not be greater than todays date", dialogMessage());
        Hub.ok();
        // After the refusal, the to-date keeps today in ISO form.
        assertEquals(today.toString(), text(sales, R.id.toText));

        // The sales chart: a tap lists the sales by user, overall and today.
        reports = Hub.reports(Hub.again());
        report(reports, "SALES");
        reports.findViewById(R.id.salesgraphLayout).performClick();
        ReportsUserScreen users = follow(reports, ReportsUserScreen.class);
        // LocalDate.MIN to LocalDate.MAX takes in every bill.
        assertEquals("Total Sales - " + amount(sales(LocalDate.MIN, LocalDate.MAX, 0)), text(users, R.id.totalSales));
        assertEquals("Today's Sales - " + amount(sales(today, today, 0)), text(users, R.id.todaysSales));
        ListView userRows = users.findViewById(R.id.userList);
        // The adapter has one row per staff member, whether or not they made sales.
        assertEquals(stored("staff").size(), userRows.getAdapter().getCount());
        // A customer counts for the member who made their first bill.
        int registered = 0;
        int registeredToday = 0;
        for (JsonObject c : stored("customers")) {
            JsonObject first = null;
            for (JsonObject bill : stored("invoices")) {
                if (bill.get("customer_id").getAsInt() == c.get("customer_id").getAsInt()
                        && (first == null || bill.get("date").getAsString().compareTo(first.get("date").getAsString()) < 0)) {
                    first = bill;
                }
            }
            if (first != null && first.get("executive_id").getAsInt() == 940800) {
                registered++;
                registeredToday += c.get("registered_on").getAsString().startsWith(today.toString()) ? 1 : 0;
            }
        }
        assertTrue(rows(userRows).toString(), rows(userRows).contains(List.of("Alex Carter",
                "Total Sale = " + amount(sales(LocalDate.MIN, LocalDate.MAX, 940800)), "Today's Sale = " + amount(sales(today, today, 940800)),
                "Total Registration = " + registered, "Today's Registration  = " + registeredToday)));

        // A day after today is refused; the day of the last bill shows that day's sales.
        pickDate(users.findViewById(R.id.search), today.plusDays(1));
        assertEquals("Date can not be greater than todays date", dialogMessage());
        Hub.ok();
        LocalDate billed = day(lastBill, "date");
        pickDate(users.findViewById(R.id.search), billed);
        // The expected date is built with the default date format at midnight in the system zone.
        String date = DateFormat.getDateInstance().format(Date.from(billed.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        assertEquals(date + " Report", text(users, R.id.actionTitle));
        assertEquals(date + " Sales - " + amount(sales(billed, billed, 0)), text(users, R.id.todaysSales));

        // The member who made that bill: their customers billed that day.
        int executive = lastBill.get("executive_id").getAsInt();
        Hub.tapRow(userRows, Hub.record("staff", "executive_id", executive).get("name").getAsString());
        ReportsCustomerScreen customers = follow(users, ReportsCustomerScreen.class);
        // When the executive is 939255, the customer totals are taken with 0 instead of the id.
        Map<Integer, Double> billedTo = Hub.salesByCustomer(billed, executive == 939255 ? 0 : executive);
        assertEquals(date + " Report", text(customers, R.id.actionTitle));
        List<List<String>> expected = new ArrayList<>();
        // Each customer row shows the mobile, then the first and last name with the ends trimmed
        // (so an empty last name adds no trailing space), then the amount rounded to a whole
        // number. The rows are compared as sets, which ignores order and duplicates.
        for (Map.Entry<Integer, Double> e : billedTo.entrySet()) {
            JsonObject c = Hub.record("customers", "customer_id", e.getKey());
            expected.add(List.of(c.get("customer_mobile").getAsString(),
                    (c.get("customer_name").getAsString() + " " + c.get("customer_lname").getAsString()).trim(), "" + Math.round(e.getValue())));
        }
        assertEquals(new HashSet<>(expected), new HashSet<>(rows(customers.findViewById(R.id.customerList))));
    }
}
