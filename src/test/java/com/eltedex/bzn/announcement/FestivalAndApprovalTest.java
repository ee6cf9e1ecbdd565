/*
 * Tests the approval flow across two logins that share one backend store. A staff login creates
 * two campaigns, one starting from the sample library, and both are stored inactive and
 * unapproved. The test then switches the business category, clears saved preferences and logs in
 * as owner. It collects the activities the dashboard starts and launches the festival-sample and
 * approval screens from those captured intents. On the approval screen the owner approves the
 * first campaign with the library text and deletes the second; the category is restored in
 * finally.
 */
package com.eltedex.bzn.announcement;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.launch;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.Screens.visibleText;
import static com.eltedex.bzn.announcement.Campaigns.campaign;
import static com.eltedex.bzn.announcement.Campaigns.create;
import static com.eltedex.bzn.announcement.Campaigns.day;
import static com.eltedex.bzn.announcement.Campaigns.fill;
import static com.eltedex.bzn.announcement.Campaigns.finishAndSend;
import static com.eltedex.bzn.announcement.Campaigns.hub;
import static com.eltedex.bzn.announcement.Campaigns.pick;
import static com.eltedex.bzn.announcement.Campaigns.storedCampaign;
import static com.eltedex.bzn.announcement.Campaigns.talk;
import static com.eltedex.bzn.announcement.Campaigns.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.announcement.ui.CampaignApproval;
import com.eltedex.bzn.announcement.ui.CouponLibraryScreen;
import com.eltedex.bzn.announcement.ui.CreateAnnouncementScreen;
import com.eltedex.bzn.announcement.ui.SampleFestivalScreen;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A staff member's announcements wait for the owner, whose next login opens the festival
 * samples of the business's category (getFestivalSample) and the campaigns to approve
 * (getUnApprovedCampaing); the owner picks a text and approves one and deletes the other
 * (approveCampaing).
 */
@RunWith(RobolectricTestRunner.class)
public class FestivalAndApprovalTest {

    /** The campaign row at this position on the approval screen. */
    private static View row(CampaignApproval approval, int position) {
        // Campaign rows are the children of mainLayout, in list order; once a row is approved and
        // removed, position 0 holds the next campaign.
        return ((LinearLayout) approval.findViewById(R.id.mainLayout)).getChildAt(position);
    }

    /** The text row at this position of a campaign row. */
    private static View text(View row, int position) {
        // Position 0 of subtextLayout holds the editable text and position 1 the library text, as
        // the assertions below use them.
        return ((LinearLayout) row.findViewById(R.id.subtextLayout)).getChildAt(position);
    }

    @Test
    public void ownerSeesFestivalSamplesAndApprovesOrDeletesStaffAnnouncements() {
        Store store = Screens.backend().store();
        // A staff login by phone number and password, so the campaigns it creates need the owner's
        // approval.
        Dashboard hub = hub(Screens.logIn("9876500011", "user123"));

        CreateAnnouncementScreen create = create(talk(hub));
        // Library row 2 supplies the text that later appears as the second choice on this
        // campaign's approval row.
        create.findViewById(R.id.samplecoupans).performClick();
        pick(create, CouponLibraryScreen.class, library -> tapRow((ListView) library.findViewById(R.id.sampleList), 2));
        fill(create, "Staff Arrivals", "Fresh looks have arrived at #bname, ask our staff this week.", null, day(6, 21));
        finishAndSend(create);
        create = create(talk(hub));
        fill(create, "Staff Thank You", "Thank you for visiting #bname, #cname!", null, day(4, 21));
        finishAndSend(create);
        JsonObject arrivals = storedCampaign("Staff Arrivals");
        // Staff campaigns are stored with isActive "N" and approved "N" until the owner acts on
        // them.
        assertEquals("N", arrivals.get("isActive").getAsString());
        assertEquals("N", storedCampaign("Staff Thank You").get("approved").getAsString());

        // Set before the owner logs in, so the festival samples come from the Restaurant category.
        store.setBusinessField("businessCategory", "Restaurant");
        try {
            // The owner logs in on their own phone: an app without the staff member's saved login.
            RuntimeEnvironment.getApplication().getSharedPreferences("EltedexBuzPrefs", 0).edit().clear().commit();
            ProductDashboard dashboard = Screens.logInAsOwner();
            // Started intents are kept by class name, so the order in which the dashboard starts
            // them does not matter. Each poll drains getNextStartedActivity until it returns null.
            Map<String, Intent> opened = new HashMap<>();
            until("the festival samples and the approvals", () -> {
                for (Intent next = shadowOf(dashboard).getNextStartedActivity(); next != null;
                        next = shadowOf(dashboard).getNextStartedActivity()) {
                    // Intents without a component are skipped, and a later intent for the same
                    // class replaces an earlier one.
                    if (next.getComponent() != null) {
                        opened.put(next.getComponent().getClassName(), next);
                    }
                }
                return opened.containsKey(SampleFestivalScreen.class.getName())
                        && opened.containsKey(CampaignApproval.class.getName());
            });

            // Launching with the captured intent carries over whatever extras the dashboard put in
            // it.
            SampleFestivalScreen festival = launch(SampleFestivalScreen.class, opened.get(SampleFestivalScreen.class.getName()));
            List<String> samples = visibleText(festival.findViewById(R.id.mainLayout));
            assertTrue(samples.toString(), samples.contains("Christmas (2026-12-25)"));
            assertTrue(samples.contains("New Year Dinner"));
            // Exactly two festival samples must be shown for the Restaurant category.
            assertEquals(2, ((LinearLayout) festival.findViewById(R.id.mainLayout)).getChildCount());

            CampaignApproval approval = launch(CampaignApproval.class, opened.get(CampaignApproval.class.getName()));
            // Both staff campaigns wait here, numbered from 1 in creation order.
            assertEquals(2, ((LinearLayout) approval.findViewById(R.id.mainLayout)).getChildCount());
            List<String> first = visibleText(row(approval, 0));
            assertTrue(first.toString(), first.contains("1. Staff Arrivals"));
            assertTrue(first.contains("New services are here at #bname. Come and try them this week."));

            // The owner keeps the library's text instead of the staff member's, and approves.
            ((RadioButton) text(row(approval, 0), 1).findViewById(R.id.radiobtn)).setChecked(true);
            // Confirms the check took, because Approve uses whichever text's radio button is
            // checked.
            assertTrue(((RadioButton) text(row(approval, 0), 1).findViewById(R.id.radiobtn)).isChecked());
            row(approval, 0).findViewById(R.id.approveBtn).performClick();
            // Approval completes after the click returns, so until polls until only one row is
            // left.
            until("the list without the approved campaign",
                    () -> ((LinearLayout) approval.findViewById(R.id.mainLayout)).getChildCount() == 1);
            arrivals = storedCampaign("Staff Arrivals");
            assertEquals("Y", arrivals.get("isActive").getAsString());
            // The stored description is the library text the owner chose, not the staff member's
            // typed text.
            assertEquals("New services are here at #bname. Come and try them this week.",
                    arrivals.get("announcement_description").getAsString());

            // An emptied text is refused; Delete removes the other campaign.
            ((EditText) text(row(approval, 0), 0).findViewById(R.id.announcementText)).setText("");
            row(approval, 0).findViewById(R.id.approveBtn).performClick();
            assertEquals("Please enter Campaign text.", dialogMessage());
            messageDialog().findViewById(R.id.positive).performClick();
            // After Delete, confirming the dialog must finish the screen, and campaign then gives
            // null for that name in the store.
            row(approval, 0).findViewById(R.id.deleteBtn).performClick();
            assertEquals("All Campaigns have been updated.", dialogMessage());
            messageDialog().findViewById(R.id.positive).performClick();
            assertTrue(approval.isFinishing());
            assertNull(campaign("Staff Thank You"));
        } finally {
            // Runs even when an assertion fails, so later tests see the "Beauty" category.
            store.setBusinessField("businessCategory", "Beauty");
        }
    }
}
