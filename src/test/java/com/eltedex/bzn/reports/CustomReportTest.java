/*
 * Checks the custom report path: from the owner's reports screen it opens the link list and
 * compares it with the stored links of business 939255. It then opens links in the report view.
 * Each view is judged by the address its WebView was last asked to load. The loaded method checks
 * that address's prefix and a 64-hex-digit signature, then parses its data parameter as JSON, from
 * which the business method reads the first filter value. Changing the dates and picking a user
 * must then reload the view with an address carrying the new values.
 */
package com.eltedex.bzn.reports;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.reports.Hub.report;
import static com.eltedex.bzn.reports.Hub.rows;
import static com.eltedex.bzn.reports.Hub.stored;
import static com.eltedex.bzn.reports.Hub.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.reports.ui.CustomReportLinkList;
import com.eltedex.bzn.reports.ui.PeriscopeReportView;
import com.eltedex.bzn.reports.ui.ReportScreen;
import com.eltedex.bzn.reports.ui.UserView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CUSTOM REPORT: the business's report links, each opened as a signed dashboard address in a WebView. */
@RunWith(RobolectricTestRunner.class)
public class CustomReportTest {

    /** The dashboard request the WebView was last asked to load (the page itself is not fetched). */
    private static JsonObject loaded(PeriscopeReportView view) {
        // Robolectric's WebView shadow records the requested address without fetching it, so the
        // checks look at the request, not a page.
        String url = shadowOf((WebView) view.findViewById(R.id.webViewSpecial)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.periscopedata.com/api/embedded_dashboard?data="));
        // Only the signature's form is checked, 64 lowercase hex digits, not its value.
        assertTrue(url, Uri.parse(url).getQueryParameter("signature").matches("[0-9a-f]{64}"));
        return JsonParser.parseString(Uri.parse(url).getQueryParameter("data")).getAsJsonObject();
    }

    private static String business(JsonObject data) {
        // Reads the value of the first entry of the filters array as text.
        return data.getAsJsonArray("filters").get(0).getAsJsonObject().get("value").getAsString();
    }

    @Test
    public void linksOpenInTheWebViewAndRefilter() {
        ReportScreen reports = Hub.reports(Screens.logInAsOwner());
        report(reports, "CUSTOM REPORT");
        CustomReportLinkList links = follow(reports, CustomReportLinkList.class);
        // Waits until no progress dialog shows, so the list holds the server's rows before they
        // are read.
        Hub.settle();
        List<JsonObject> kept = new ArrayList<>();
        List<List<String>> names = new ArrayList<>();
        // Expected rows are built in stored order from this business's links. Each is a
        // one-element list because rows returns every visible text of a row.
        for (JsonObject link : stored("customReportLinks")) {
            if (link.get("businessId").getAsInt() == 939255) {
                kept.add(link);
                names.add(List.of(link.get("reportName").getAsString()));
            }
        }
        ListView list = links.findViewById(R.id.listView);
        // At least two links are needed, since the test opens both the first and second rows.
        assertTrue(kept.size() > 1);
        assertEquals(names, rows(list));

        // The first link: the last week's dashboard, for the business.
        list.performItemClick(null, 0, 0);
        PeriscopeReportView view = follow(links, PeriscopeReportView.class);
        LocalDate today = LocalDate.now();
        assertEquals(names.get(0).get(0), text(view, R.id.titleText));
        // The default range covers seven days including today: for today the 10th, it runs from
        // the 4th to the 10th.
        assertEquals(List.of(today.minusDays(6).toString(), today.toString()), List.of(text(view, R.id.fromText), text(view, R.id.toText)));
        JsonObject data = loaded(view);
        assertEquals(kept.get(0).get("reportUrl").getAsInt(), data.get("dashboard").getAsInt());
        assertEquals("939255", business(data));
        assertEquals(today.minusDays(6).toString(), data.getAsJsonObject("daterange").get("start").getAsString());

        // A later day is refused; an earlier start and one user's figures load again.
        Hub.pickDate(view.findViewById(R.id.fromText), today.plusDays(1));
        // A start date of tomorrow is refused with this dialog, and after OK the field keeps its
        // earlier start.
        assertEquals("Date can not be greater than todays date", dialogMessage());
        Hub.ok();
        assertEquals(today.minusDays(6).toString(), text(view, R.id.fromText));
        Hub.pickDate(view.findViewById(R.id.fromText), today.minusDays(30));
        Hub.pick(view, view.findViewById(R.id.userLayout), UserView.class, "Alex Carter");
        // The new start and the chosen user take effect only on this tap, which reloads the
        // WebView.
        view.findViewById(R.id.filterList).performClick();
        data = loaded(view);
        // After the user pick, the first filter value is 940800 instead of 939255.
        assertEquals("940800", business(data));
        assertEquals(today.minusDays(30).toString(), data.getAsJsonObject("daterange").get("start").getAsString());

        // The second link offers no user filter.
        list.performItemClick(null, 1, 1);
        view = follow(links, PeriscopeReportView.class);
        assertEquals(names.get(1).get(0), text(view, R.id.titleText));
        assertEquals(kept.get(1).get("reportUrl").getAsInt(), loaded(view).get("dashboard").getAsInt());
        // For this link the user picker is disabled, not removed.
        assertFalse(view.findViewById(R.id.userLayout).isEnabled());
    }
}
