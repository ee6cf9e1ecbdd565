/*
 * Drives the WebPlus inquiries list and the visits bar chart from the dashboard tile, comparing
 * what is shown against the backend's "inquiries" and "webvisits" records. The call icon on an
 * inquiry must start a dial intent. The visits flow goes through a DurationList picker. pick()
 * answers it by launching the picker with the intent the screen started, clicking a position and
 * returning the result. Cancelling the picker must open nothing. Choosing a duration on the hub
 * opens the chart, and the chart's own picker then switches it. chart() waits until a new BarChart
 * has replaced the previous one, and sum() adds up its bars so the total can be matched against
 * visitsSince().
 */
package com.eltedex.bzn.web;

import static com.eltedex.bzn.web.Web.open;
import static com.eltedex.bzn.web.Web.rows;
import static com.eltedex.bzn.web.Web.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.newwebpage.ui.DurationList;
import com.eltedex.bzn.newwebpage.ui.InquiryList;
import com.eltedex.bzn.newwebpage.ui.NewWebGraphReportScreen;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WebPlus: the website's inquiries (with a call to each) and the visits chart for a chosen duration. */
@RunWith(RobolectricTestRunner.class)
public class WebInquiriesVisitsTest {

    /** Picks a duration in the DurationList the screen opened, and hands it back. */
    private static void pick(android.app.Activity from, int position) {
        // The Opened holds only the intent that from started, and its screen is null. That intent
        // launches the DurationList, the row at position is clicked, and the resulting Opened
        // hands the picker's result back to from. Positions as used below: 0 gives Weeks (4 bars),
        // 1 gives Months (6 bars), 2 gives years (3 bars).
        Web.Opened<DurationList> durations = new Web.Opened<>(Screens.nextStarted(from), null);
        DurationList list = Screens.launch(DurationList.class, durations.intent);
        list.getListView().performItemClick(null, position, position);
        new Web.Opened<>(durations.intent, list).returnTo(from);
    }

    /** The chart the screen draws, once it replaced the one shown before (null at first). */
    private static BarChart chart(NewWebGraphReportScreen graph, BarChart before) {
        // Waits until the layout has a child that is not before. Passing the old chart makes the
        // wait skip the stale chart. With null, any first chart will do.
        RelativeLayout layout = graph.findViewById(R.id.salesgraphLayout);
        Screens.until("the visits chart", () -> layout.getChildCount() > 0 && layout.getChildAt(0) != before);
        return (BarChart) layout.getChildAt(0);
    }

    /**
     * Adds the y values of the first data set. Each value is cast to int, which truncates, so this
     * matches whole-number visit counts only.
     */
    private static int sum(BarChart chart) {
        int total = 0;
        for (BarEntry bar : chart.getData().getDataSetByIndex(0).getYVals()) {
            total += (int) bar.getVal();
        }
        return total;
    }

    /** Visits stored for the business on or after the day given, up to today. */
    private static int visitsSince(LocalDate from) {
        // Parses visitedOn with the pattern and counts days from "from" to today, both ends
        // included. For example, from = today minus 27 days covers 28 days, the span of the four
        // weekly bars.
        int count = 0;
        for (JsonElement e : Web.backend().store().snapshot("webvisits")) {
            LocalDate day = LocalDateTime.parse(e.getAsJsonObject().get("visitedOn").getAsString(),
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toLocalDate();
            if (!day.isBefore(from) && !day.isAfter(LocalDate.now())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void inquiriesAndVisitsByDuration() {
        NewWebPageScreen hub = Web.tile(Web.dashboard(), Web.WEB_PLUS, NewWebPageScreen.class);

        // Inquiries, newest first; the call icon dials the person.
        InquiryList inquiries = open(hub, hub.findViewById(R.id.EnquiriesLayout), InquiryList.class).screen;
        List<View> rows = rows((ListView) inquiries.findViewById(R.id.inquiryList));
        // One row per stored inquiry.
        assertEquals(Web.backend().store().snapshot("inquiries").size(), rows.size());
        // Rows 0 and 2 are compared with known seed values, which also checks that the newest
        // inquiry comes first.
        assertEquals("Neha Kapoor", text(rows.get(0), R.id.name));
        assertEquals("Is parking available near the salon?", text(rows.get(2), R.id.inquiryText));
        // The call icon in row 1 must start an ACTION_DIAL intent whose data is a tel: URI for
        // that inquiry's number.
        rows.get(1).findViewById(R.id.contct_number).performClick();
        Intent dial = Screens.nextStarted(inquiries);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9899988877", dial.getDataString());

        // Visits: backing out of the duration picker opens nothing.
        hub.findViewById(R.id.visitLayout).performClick();
        // The picker is launched from the intent the hub started, then backed out of, and its
        // result is returned to the hub.
        Web.Opened<DurationList> none = new Web.Opened<>(Screens.nextStarted(hub), null);
        DurationList cancelled = Screens.launch(DurationList.class, none.intent);
        cancelled.onBackPressed();
        new Web.Opened<>(none.intent, cancelled).returnTo(hub);
        // After idling, started activities are drained. Permission-request intents are skipped
        // because they are not screens, and nothing else may have been started.
        Web.idle();
        Intent next = shadowOf(hub).getNextStartedActivity();
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(hub).getNextStartedActivity();
        }
        assertNull(next);

        // The duration chosen on the site manager opens the chart; the chart's own picker changes it.
        hub.findViewById(R.id.visitLayout).performClick();
        // Position 1 chooses Months. The hub shows the choice before the chart screen is followed.
        pick(hub, 1);
        assertEquals("Months", text(hub, R.id.category));
        NewWebGraphReportScreen graph = Screens.follow(hub, NewWebGraphReportScreen.class);
        BarChart months = chart(graph, null);
        assertEquals(6, months.getData().getXValCount());
        // The six monthly bars start on day 1 of the month five months back. For example, in month
        // 10 of a year, counting starts at day 1 of month 5, which covers months 5 through 10.
        assertEquals(visitsSince(LocalDate.now().withDayOfMonth(1).minusMonths(5)), sum(months));

        // The chart screen's own selector reopens the picker. pick(graph, 0) switches to Weeks,
        // and chart(graph, months) waits for the replacement chart.
        graph.findViewById(R.id.selectAttView).performClick();
        pick(graph, 0);
        assertEquals("Weeks", text(graph, R.id.selectAttView));
        BarChart weeks = chart(graph, months);
        assertEquals(4, weeks.getData().getXValCount());
        // Four weekly bars cover 28 days, today minus 27 through today, both ends included.
        assertEquals(visitsSince(LocalDate.now().minusDays(27)), sum(weeks));

        graph.findViewById(R.id.selectAttView).performClick();
        pick(graph, 2);
        BarChart years = chart(graph, weeks);
        // Three yearly bars, with the current year as the last label. The count starts on 1
        // January two years earlier; for example, in year Y it covers Y-2, Y-1 and Y.
        assertEquals(3, years.getData().getXValCount());
        assertEquals(String.valueOf(LocalDate.now().getYear()), years.getData().getXVals().get(2));
        assertEquals(visitsSince(LocalDate.of(LocalDate.now().getYear() - 2, 1, 1)), sum(years));
    }
}
