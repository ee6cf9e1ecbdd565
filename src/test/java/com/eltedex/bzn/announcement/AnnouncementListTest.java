/*
 * Opens the announcement list through the hub's Talk tile. It checks that the list has one row per
 * stored campaign, with the largest announcement_id first and the oldest campaign last. It then
 * opens the summaries of the last two rows.
 */
package com.eltedex.bzn.announcement;

import static com.eltedex.bzn.Screens.visibleText;
import static com.eltedex.bzn.announcement.Campaigns.open;
import static com.eltedex.bzn.announcement.Campaigns.talk;
import static com.eltedex.bzn.announcement.Campaigns.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.announcement.ui.AnnouncementListScreen;
import com.eltedex.bzn.announcement.ui.AnnouncementSummary;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The announcement list (getAnnouncements) and the summary of a sent announcement. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementListTest {

    @Test
    public void listShowsStoredAnnouncementsNewestFirstAndTheirSummary() {
        AnnouncementListScreen list = talk(Screens.logInAsOwner());
        ListView rows = (ListView) list.findViewById(R.id.announcementistview);
        int stored = Screens.backend().store().snapshot("campaigns").size();
        assertEquals(stored, rows.getAdapter().getCount());
        // Newest first: the stored announcement with the largest id heads the list.
        JsonObject newest = null;
        for (JsonElement e : Screens.backend().store().snapshot("campaigns")) {
            // Keeps the record with the largest announcement_id; on a tie the first one found
            // stays.
            if (newest == null || e.getAsJsonObject().get("announcement_id").getAsInt() > newest.get("announcement_id").getAsInt()) {
                newest = e.getAsJsonObject();
            }
        }
        List<String> first = visibleText(rows.getAdapter().getView(0, null, rows));
        // The row's first visible text begins with the name, so a prefix match is used.
        assertTrue(first.toString(), first.get(0).startsWith(newest.get("announcement_name").getAsString()));
        List<String> last = visibleText(rows.getAdapter().getView(stored - 1, null, rows));
        assertTrue(last.toString(), last.contains("Diwali Glow Week"));
        assertTrue(last.contains("Sent on : 2 Nov 2026 10:00"));
        assertTrue(last.contains("3"));
        // The empty-list notice stays hidden while the list has rows.
        assertEquals(View.GONE, list.findViewById(R.id.noCampaigns).getVisibility());

        // The oldest announcement has already been sent: its summary shows the recipient and SMS
        // counts and hides Send.
        tapRow(rows, stored - 1);
        AnnouncementSummary summary = open(list, AnnouncementSummary.class);
        List<String> shown = visibleText(summary.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Diwali Glow Week"));
        assertTrue(shown.contains("Total recipients : 3"));
        assertTrue(shown.contains("SMS sent : 3"));
        assertTrue(shown.contains("Active"));
        assertEquals(View.GONE, summary.findViewById(R.id.sendBtn).getVisibility());

        // Tapping another row of the same list opens a new summary for that announcement.
        tapRow(rows, stored - 2);
        summary = open(list, AnnouncementSummary.class);
        assertEquals("Winter Spa Offer", ((TextView) summary.findViewById(R.id.announcementName)).getText().toString());
    }
}
