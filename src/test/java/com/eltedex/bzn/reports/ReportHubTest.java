/*
 * Walks the reports screen the owner reaches from the hub through its reports in turn
 * (registrations, loyalty, sources, sales, announcements, social, attendance) and compares what
 * each shows with figures rebuilt from the backend store. Check-ins are enabled and a last known
 * GPS fix is set before log-in so that the owner's check-in is recorded, which the attendance part
 * depends on; the field is reset in finally. The week labels and month map built for registrations
 * are reused to check the sales chart. The test ends by opening the owner's month calendar from
 * their attendance row.
 */
package com.eltedex.bzn.reports;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.reports.Hub.chart;
import static com.eltedex.bzn.reports.Hub.figures;
import static com.eltedex.bzn.reports.Hub.report;
import static com.eltedex.bzn.reports.Hub.stored;
import static com.eltedex.bzn.reports.Hub.sum;
import static com.eltedex.bzn.reports.Hub.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.Calender.ui.Calender_Screen;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.reports.ui.DurationView;
import com.eltedex.bzn.reports.ui.ReportScreen;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reports screen from the hub's Reports label: each report with its chart, for the duration chosen. */
@RunWith(RobolectricTestRunner.class)
public class ReportHubTest {

    @Test
    public void eachReportShowsTheStoredFiguresForTheDuration() {
        Store store = Screens.backend().store();
        // A business that takes check-ins also lists the attendance report; the owner checks in at the shop.
        store.setBusinessField("showCheckIn", "Y");
        Application app = RuntimeEnvironment.getApplication();
        // The location permission and a last known fix let the app check the owner in during
        // log-in, and the wait below needs that new checkins record.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6207371);
        here.setLongitude(77.3884101);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The count is taken first so the wait can tell a new check-in from the stored ones.
        int checkins = store.snapshot("checkins").size();
        ReportScreen reports;
        try {
            reports = Hub.reports(Screens.logInAsOwner());
            until("the owner's check-in", () -> store.snapshot("checkins").size() > checkins);
        } finally {
            store.setBusinessField("showCheckIn", "N");
        }
        LocalDate today = LocalDate.now();

        // Registrations by week, the last five weeks from Monday.
        BarChart bars = chart(reports, R.id.graphLayout);
        // Monday of this week, or today if it is a Monday. The bars are labelled by the Monday of
        // each of the last five weeks as "dd MMM", oldest first.
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        List<String> weeks = new ArrayList<>();
        for (int i = 4; i >= 0; i--) {
            weeks.add(monday.minusWeeks(i).format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH)));
        }
        assertEquals("Weeks", bars.getData().getDataSetByIndex(0).getLabel());
        assertEquals(weeks, new ArrayList<>(figures(bars).keySet()));
        // The sum runs from four Mondays back up to today.
        assertEquals(Hub.registered(monday.minusWeeks(4), today), sum(figures(bars)), 0);

        // By month, each month's registrations.
        Hub.pick(reports, reports.findViewById(R.id.selectView), DurationView.class, "Months");
        bars = chart(reports, R.id.graphLayout);
        Map<String, Float> months = new LinkedHashMap<>();
        // Covers six months, oldest first, keyed by the short English month name, each holding
        // that month's registrations from its 1st to its last day. Map equality ignores order, but
        // the LinkedHashMap's order is reused as a list for the sales labels.
        for (int i = 5; i >= 0; i--) {
            LocalDate first = today.withDayOfMonth(1).minusMonths(i);
            months.put(first.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)),
                    (float) Hub.registered(first, first.plusMonths(1).minusDays(1)));
        }
        assertEquals(months, figures(bars));
        assertEquals("Months", text(reports, R.id.selectView));

        // Loyalty: the customers at each stage of the programme their visits reached.
        report(reports, "LOYALTY");
        JsonArray stages = stored("loyalty").get(0).getAsJsonArray("stages");
        // The first two stages of the first loyalty record set the thresholds. A customer is at
        // stage 1 when their visits are at least first and below second, and at stage 2 from
        // second on. Fewer visits than first leaves a customer out of the programme.
        int first = stages.get(0).getAsJsonObject().get("stage_visit").getAsInt();
        int second = stages.get(1).getAsJsonObject().get("stage_visit").getAsInt();
        int atFirst = 0;
        int atSecond = 0;
        for (JsonObject c : stored("customers")) {
            int visits = c.get("visit_number").getAsInt();
            atFirst += visits >= first && visits < second ? 1 : 0;
            atSecond += visits >= second ? 1 : 0;
        }
        assertEquals("" + (atFirst + atSecond), text(reports, R.id.loyaltyNumberValue));
        assertEquals("TOTAL CUSTOMERS IN LOYALTY (VISIT)", text(reports, R.id.loyaltyNumberLable));
        List<String> shown = Screens.visibleText(reports.findViewById(R.id.loyaltyGraphLayout));
        // containsAll lets other texts in the layout pass, and the message prints what was shown.
        assertTrue(shown.toString(), shown.containsAll(List.of("STAGE 1", atFirst + " Customers", "STAGE 2", atSecond + " Customers")));

        // Sources: every customer in a slice of where they came from.
        report(reports, "SOURCE");
        PieChart pie = chart(reports, R.id.sourcegraphLayout);
        int customers = stored("customers").size();
        assertEquals("" + customers, text(reports, R.id.sourceTotalValue));
        // Every customer falls in one slice, so the slices add up to the total. The centre text
        // counts the slices.
        assertEquals(customers, sum(figures(pie)), 0);
        assertTrue(figures(pie).keySet().containsAll(List.of("Store", "Application", "Marketing")));
        assertEquals(figures(pie).size() + " Sources", pie.getCenterText());

        // Sales in rupees by week, then by month.
        report(reports, "SALES");
        bars = chart(reports, R.id.salesgraphLayout);
        assertEquals("in Rs.", bars.getData().getDataSetByIndex(0).getLabel());
        assertEquals(weeks, new ArrayList<>(figures(bars).keySet()));
        // Amounts are compared within 0.01 because the chart holds floats.
        assertEquals(Hub.sales(monday.minusWeeks(4), today, 0), sum(figures(bars)), 0.01);
        Hub.pick(reports, reports.findViewById(R.id.salesselectView), DurationView.class, "Months");
        bars = chart(reports, R.id.salesgraphLayout);
        assertEquals(new ArrayList<>(months.keySet()), new ArrayList<>(figures(bars).keySet()));
        // By month, the bars span from the 1st five months back to today, with the same labels as
        // the registration months.
        assertEquals(Hub.sales(today.withDayOfMonth(1).minusMonths(5), today, 0), sum(figures(bars)), 0.01);

        // Announcements: all of them, those without and those with a coupon.
        report(reports, "ANNOUNCEMENTS");
        int campaigns = 0;
        int coupons = 0;
        for (JsonObject c : stored("campaigns")) {
            campaigns++;
            // count3 shows the campaigns without a coupon and count4 those with one.
            coupons += c.get("generateCoupon").getAsString().equals("Y") ? 1 : 0;
        }
        assertEquals(List.of("" + campaigns, "" + (campaigns - coupons), "" + coupons),
                List.of(text(reports, R.id.count1), text(reports, R.id.count3), text(reports, R.id.count4)));

        // Social: the page's likes, the e-page's address and its visits.
        report(reports, "SOCIAL");
        JsonArray likes = stored("fbpage").get(0).getAsJsonArray("likes");
        // The likes shown are those of the last entry in the stored likes list.
        assertEquals(likes.get(likes.size() - 1).getAsJsonObject().get("likes").getAsString(), text(reports, R.id.facebookTotalLikeCount));
        // The page link is the constant vanity prefix followed by the stored vanity.
        assertEquals(ApplicationConstant.INSTANCE.vanityUrl + stored("webpage").get(0).get("vanity").getAsString(),
                text(reports, R.id.epageLink));
        assertEquals("" + stored("webvisits").size(), text(reports, R.id.epageTotalTrafficCount));
        assertEquals("https://fb.sample-traders.example/page", text(reports, R.id.facebookLink));

        // Attendance this month: each staff member's days so far; the owner came in today.
        report(reports, "ATTENDANCE");
        ViewGroup rows = reports.findViewById(R.id.userList);
        // One row per staff member, and each row's absent, half-day and present counts add up to
        // today's day of the month.
        assertEquals(store.snapshot("staff").size(), rows.getChildCount());
        List<String> owner = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> row = Screens.visibleText(rows.getChildAt(i));
            assertEquals(row.toString(), today.getDayOfMonth(),
                    Integer.parseInt(row.get(1)) + Integer.parseInt(row.get(2)) + Integer.parseInt(row.get(3)));
            if (row.get(0).equals("Priya Owner")) {
                owner = row;
            }
        }
        // The owner is absent on every earlier day this month, so their only other day is today,
        // the day of the check-in.
        assertEquals(today.getDayOfMonth() - 1, Integer.parseInt(owner.get(1)));
        // The period shown is the current one: the app offers no step into the future.
        assertEquals(View.GONE, reports.findViewById(R.id.right).getVisibility());

        // A row opens the member's month, day by day.
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Tapping the first child of the owner's row opens their calendar.
            if (Screens.visibleText(rows.getChildAt(i)).get(0).equals("Priya Owner")) {
                ((ViewGroup) rows.getChildAt(i)).getChildAt(0).performClick();
            }
        }
        Calender_Screen month = follow(reports, Calender_Screen.class);
        assertEquals("Priya Owner", text(month, R.id.userName));
        // The calendar repeats the row's totals: present from column 3, half day from column 2 and
        // absent from column 1.
        assertEquals(List.of("Present : " + owner.get(3), "Half day : " + owner.get(2), "Absent : " + owner.get(1)),
                List.of(text(month, R.id.presentValue), text(month, R.id.halfValue), text(month, R.id.absentValue)));
        assertEquals(View.GONE, month.findViewById(R.id.right).getVisibility());
    }
}
