/*
 * Drives the reports screen after an owner log-in and checks each chart or attendance table
 * against figures rebuilt from the stored backend records with the Hub helpers. The first test
 * moves through the registration report's three types (all, repeated, lost) and then one user's
 * registrations, reusing the first-bill map from firstBills for the repeated and the per-user
 * counts. The second test turns check-ins on only while the screen is built, then steps the
 * attendance table through weekly, daily and monthly periods, comparing each staff row's day total
 * with the length of the period. Taps are followed by Hub.settle before the screen is read.
 */
package com.eltedex.bzn.reports;

import static com.eltedex.bzn.reports.Hub.chart;
import static com.eltedex.bzn.reports.Hub.day;
import static com.eltedex.bzn.reports.Hub.figures;
import static com.eltedex.bzn.reports.Hub.pick;
import static com.eltedex.bzn.reports.Hub.report;
import static com.eltedex.bzn.reports.Hub.stored;
import static com.eltedex.bzn.reports.Hub.sum;
import static com.eltedex.bzn.reports.Hub.text;
import static com.eltedex.bzn.reports.Hub.within;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.reports.ui.DurationView;
import com.eltedex.bzn.reports.ui.ReportScreen;
import com.eltedex.bzn.reports.ui.UserView;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The branches the reports screen computes: registration views, lost customers, the user filter, attendance periods. */
@RunWith(RobolectricTestRunner.class)
public class ReportBranchesTest {

    /** Each customer's first bill. */
    private static Map<Integer, JsonObject> firstBills() {
        Map<Integer, JsonObject> first = new HashMap<>();
        for (JsonObject bill : stored("invoices")) {
            JsonObject known = first.get(bill.get("customer_id").getAsInt());
            // Keeps the bill with the smallest date string per customer. Comparing strings orders
            // dates only for a fixed-width form such as yyyy-MM-dd. On an equal date the bill met
            // first stays, since compareTo then gives 0, not below 0.
            if (known == null || bill.get("date").getAsString().compareTo(known.get("date").getAsString()) < 0) {
                first.put(bill.get("customer_id").getAsInt(), bill);
            }
        }
        return first;
    }

    @Test
    public void registrationViewsLostCustomersAndOneUser() {
        ReportScreen reports = Hub.reports(Screens.logInAsOwner());
        LocalDate today = LocalDate.now();
        // 1 January four years back, so together with the current year the range covers five
        // calendar years; in year Y it is 1 January of Y−4.
        LocalDate fiveYears = today.withDayOfYear(1).minusYears(4);
        List<String> years = new ArrayList<>();
        // Year labels run from oldest to newest, with i going from 4 down to 0, in the
        // left-to-right order the chart's keys are compared in.
        for (int i = 4; i >= 0; i--) {
            years.add("" + (today.getYear() - i));
        }

        // All registrations by year.
        pick(reports, reports.findViewById(R.id.selectView), DurationView.class, "Year");
        BarChart bars = chart(reports, R.id.graphLayout);
        assertEquals(years, new ArrayList<>(figures(bars).keySet()));
        // The bars must add up to every registration from fiveYears to today; the tolerance is
        // zero because these are whole counts.
        assertEquals(Hub.registered(fiveYears, today), sum(figures(bars)), 0);

        // Repeated: customers billed again after their first bill, back on weeks; by year.
        reports.findViewById(R.id.secondTypeLayout).performClick();
        Hub.settle();
        // Switching the report type resets the duration to Weeks, so Year has to be picked again.
        assertEquals("Weeks", text(reports, R.id.selectView));
        pick(reports, reports.findViewById(R.id.selectView), DurationView.class, "Year");
        Map<Integer, JsonObject> first = firstBills();
        Set<Integer> again = new HashSet<>();
        for (JsonObject bill : stored("invoices")) {
            // A customer counts as repeated when they have a bill this calendar year that is not
            // their first one, matched by invoiceId. The set counts a customer with several such
            // bills once. Only the current year's bar is checked.
            if (within(day(bill, "date"), today.withDayOfYear(1), today) && first.get(bill.get("customer_id").getAsInt()) != null
                    && !first.get(bill.get("customer_id").getAsInt()).get("invoiceId").equals(bill.get("invoiceId"))) {
                again.add(bill.get("customer_id").getAsInt());
            }
        }
        assertEquals(again.size(), figures(chart(reports, R.id.graphLayout)).get("" + today.getYear()), 0);

        // Lost: customers not seen for a month or more, by months away; then three months or more.
        reports.findViewById(R.id.thirdTypeLayout).performClick();
        Hub.settle();
        assertEquals(List.of("Last visited since : ", "1 Month"), List.of(text(reports, R.id.selectLable), text(reports, R.id.selectView)));
        // For each customer, takes the latest of last_visit and their bill dates, falling back to
        // registered_on when neither exists. ChronoUnit.MONTHS.between counts whole calendar
        // months, so a last visit 40 days ago always gives 1.
        Map<Integer, Long> away = new HashMap<>();
        for (JsonObject c : stored("customers")) {
            LocalDate seen = day(c, "last_visit");
            for (JsonObject bill : stored("invoices")) {
                // equals compares the two ids as JSON values, so a customer's id and a bill's id
                // match only when they are stored in the same form.
                if (bill.get("customer_id").equals(c.get("customer_id")) && (seen == null || day(bill, "date").isAfter(seen))) {
                    seen = day(bill, "date");
                }
            }
            seen = seen == null ? day(c, "registered_on") : seen;
            away.put(c.get("customer_id").getAsInt(), ChronoUnit.MONTHS.between(seen, today));
        }
        bars = chart(reports, R.id.graphLayout);
        assertEquals("Months", bars.getData().getDataSetByIndex(0).getLabel());
        assertEquals(List.of("1 Month", "2 Months", "3 Months", "4 Months", "5 Months", "6+ Months"), new ArrayList<>(figures(bars).keySet()));
        // The default 1 Month view covers everyone away one month or more, so the six bars
        // together must hold every such customer.
        assertEquals(away.values().stream().filter(m -> m >= 1).count(), sum(figures(bars)), 0);
        pick(reports, reports.findViewById(R.id.selectView), DurationView.class, "3 Months");
        bars = chart(reports, R.id.graphLayout);
        assertEquals("3 Months", new ArrayList<>(figures(bars).keySet()).get(0));
        // With 3 Months picked, the first bar is 3 Months and the bars add up to the customers
        // away three months or more.
        assertEquals(away.values().stream().filter(m -> m >= 3).count(), sum(figures(bars)), 0);
        // The lost-customers report offers no user picker.
        assertEquals(View.GONE, reports.findViewById(R.id.selectUserLayout).getVisibility());

        // One user's registrations: the customers whose first bill they made, by year.
        reports.findViewById(R.id.firstTypeLayout).performClick();
        Hub.settle();
        pick(reports, reports.findViewById(R.id.selectUserLayout), UserView.class, "Alex Carter");
        assertEquals("Alex Carter", text(reports, R.id.userView));
        pick(reports, reports.findViewById(R.id.selectView), DurationView.class, "Year");
        int alex = 0;
        for (JsonObject c : stored("customers")) {
            JsonObject bill = first.get(c.get("customer_id").getAsInt());
            // Counts customers registered in the five-year window whose first bill carries
            // executive_id 940800. A customer with no bill never counts.
            alex += bill != null && bill.get("executive_id").getAsInt() == 940800 && within(day(c, "registered_on"), fiveYears, today) ? 1 : 0;
        }
        assertEquals(alex, sum(figures(chart(reports, R.id.graphLayout))), 0);
    }

    /** Each attendance row's days (absent, half and present added up). */
    private static List<Integer> days(ReportScreen reports) {
        // Columns 1 to 3 of a row hold the absent, half-day and present counts, with the name in
        // column 0. Their sum is the number of days in the period the row covers.
        List<Integer> days = new ArrayList<>();
        ViewGroup rows = reports.findViewById(R.id.userList);
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> row = Screens.visibleText(rows.getChildAt(i));
            days.add(Integer.parseInt(row.get(1)) + Integer.parseInt(row.get(2)) + Integer.parseInt(row.get(3)));
        }
        return days;
    }

    @Test
    public void attendanceByWeekDayAndMonth() {
        Screens.backend().store().setBusinessField("showCheckIn", "Y");
        ReportScreen reports;
        try {
            reports = Hub.reports(Screens.logInAsOwner());
        } finally {
            // Restored in finally, so later tests see N even if the log-in throws.
            Screens.backend().store().setBusinessField("showCheckIn", "N");
        }
        report(reports, "ATTENDANCE");
        int staff = stored("staff").size();
        LocalDate today = LocalDate.now();
        // The current week of the month, as Calendar counts it with the default locale's first day
        // of week.
        Calendar now = Calendar.getInstance();

        // This week's days of this month so far, as the app's calendar counts weeks.
        pick(reports, reports.findViewById(R.id.selectAttView), DurationView.class, "Weekly");
        int week = 0;
        Calendar c = Calendar.getInstance();
        // Counts the days from the 1st to today that fall in today's WEEK_OF_MONTH. If today is
        // the 10th and the 8th starts its week, the 8th, 9th and 10th give 3. clear before set
        // drops the time fields, so only the date decides the week.
        for (int d = 1; d <= today.getDayOfMonth(); d++) {
            c.clear();
            c.set(today.getYear(), today.getMonthValue() - 1, d);
            week += c.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH) ? 1 : 0;
        }
        assertEquals(Collections.nCopies(staff, week), days(reports));
        // The current period cannot move forward, so the right arrow is hidden.
        assertEquals(View.GONE, reports.findViewById(R.id.right).getVisibility());

        // One day, and the day before; forward again up to today only.
        pick(reports, reports.findViewById(R.id.selectAttView), DurationView.class, "Daily");
        assertEquals(Collections.nCopies(staff, 1), days(reports));
        reports.findViewById(R.id.left).performClick();
        Hub.settle();
        LocalDate before = today.minusDays(1);
        // The title shows the day without a leading zero, then the short English month, a comma
        // and the year.
        assertEquals(before.getDayOfMonth() + " " + before.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)) + ", " + before.getYear(),
                text(reports, R.id.monthYear));
        assertEquals(Collections.nCopies(staff, 1), days(reports));
        assertEquals(View.VISIBLE, reports.findViewById(R.id.right).getVisibility());
        // Stepping forward from yesterday lands on today and hides the arrow again.
        reports.findViewById(R.id.right).performClick();
        Hub.settle();
        assertEquals(View.GONE, reports.findViewById(R.id.right).getVisibility());

        // The month before: all its days.
        pick(reports, reports.findViewById(R.id.selectAttView), DurationView.class, "Monthly");
        // The current month counts its days up to today only, while one step back counts the whole
        // previous month, for example 29 for a leap February.
        assertEquals(Collections.nCopies(staff, today.getDayOfMonth()), days(reports));
        reports.findViewById(R.id.left).performClick();
        Hub.settle();
        assertEquals(Collections.nCopies(staff, today.minusMonths(1).lengthOfMonth()), days(reports));
    }
}
