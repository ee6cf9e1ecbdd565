/*
 * Sends two text announcements from one owner dashboard and checks both the summary and the stored
 * campaign. The first walks the form's checks in order (an empty name, then a visit filter that
 * matches nobody) and then filters on gender. Its expected count is worked out from the backend's
 * customer snapshot rather than fixed. The second picks the first two rows in SelectCustomers and
 * expects their ids stored as recipients in the same order.
 */
package com.eltedex.bzn.announcement;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.announcement.Campaigns.choose;
import static com.eltedex.bzn.announcement.Campaigns.create;
import static com.eltedex.bzn.announcement.Campaigns.day;
import static com.eltedex.bzn.announcement.Campaigns.fill;
import static com.eltedex.bzn.announcement.Campaigns.finishAndSend;
import static com.eltedex.bzn.announcement.Campaigns.hub;
import static com.eltedex.bzn.announcement.Campaigns.pick;
import static com.eltedex.bzn.announcement.Campaigns.storedCampaign;
import static com.eltedex.bzn.announcement.Campaigns.talk;
import static com.eltedex.bzn.announcement.Campaigns.tapRow;
import static com.eltedex.bzn.announcement.Campaigns.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.announcement.ui.CreateAnnouncementScreen;
import com.eltedex.bzn.announcement.ui.SelectCustomers;
import com.eltedex.bzn.announcement.ui.SelectVisitandTotalSale;
import com.eltedex.bzn.customerlist.dto.Customers;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.registration.ui.GenderView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Text announcements, with the recipient count (getRecipientCount) on the summary and Send
 * (createAnnouncement): one to the male customers from tomorrow, one to customers picked in
 * SelectCustomers (getCampaignCustomer).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTextAnnouncementTest {

    /**
     * Reads the "customers" snapshot fresh on every call and unwraps each element into a
     * JsonObject, so counts reflect the store as it is at that moment.
     */
    private static List<JsonObject> customers() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Screens.backend().store().snapshot("customers")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /**
     * Closes the current message dialog with its positive button; a refused Finish leaves the
     * create screen open, so the same form can be corrected.
     */
    private static void dismiss() {
        messageDialog().findViewById(R.id.positive).performClick();
    }

    @Test
    public void createsAnnouncementsForFilteredAndPickedRecipients() {
        Dashboard hub = hub(Screens.logInAsOwner());

        CreateAnnouncementScreen create = create(talk(hub));
        // The name is left empty on purpose so the first check fires; the start is day(1, 10) and
        // the valid till is day(4, 21).
        fill(create, "", "Men's grooming week at #bname: 10% off on beard styling.", day(1, 10), day(4, 21));
        create.findViewById(R.id.finishBtn).performClick();
        assertEquals("Please enter a name", dialogMessage());
        dismiss();
        type(create, R.id.announcementName, "Grooming Week");

        // Customers (not prospects) who visited more than 1000 times: nobody.
        create.findViewById(R.id.custLayout).performClick();
        choose(create, R.id.noOfVisit, SelectVisitandTotalSale.class, 2);
        type(create, R.id.edit_visit, "1000");
        create.findViewById(R.id.finishBtn).performClick();
        assertEquals("No recipient found for the selected filter criteria", dialogMessage());
        dismiss();

        // Clearing the visit value takes that filter out, leaving only the gender filter for the
        // next Finish.
        type(create, R.id.edit_visit, "");
        create.findViewById(R.id.genderSelect).performClick();
        // Row 1 of the gender list is the one stored as "Male" below.
        pick(create, GenderView.class, gender -> tapRow(gender.getListView(), 1));
        // The expected count is every customer whose type is not "Prospect" and whose gender is
        // "Male"; with three such rows the summary must read "Total recipients : 3" and "SMS to be
        // sent : 3".
        long men = customers().stream().filter(c -> !c.get("customer_type").getAsString().equals("Prospect")
                && c.get("gender").getAsString().equals("Male")).count();
        List<String> summary = finishAndSend(create);
        assertTrue(summary.toString(), summary.contains("Total recipients : " + men));
        assertTrue(summary.contains("SMS to be sent : " + men));
        JsonObject grooming = storedCampaign("Grooming Week");
        assertEquals("CUSTOMER", grooming.get("customerType").getAsString());
        assertEquals("Male", grooming.get("gender").getAsString());
        assertEquals(men, grooming.get("total_sent").getAsInt());
        // Turns day(1, 10) into the stored form: an ISO value like "yyyy-MM-ddT10:00" becomes
        // "yyyy-MM-dd 10:00:00" by swapping T for a space and adding seconds.
        assertEquals(day(1, 10).toString().replace('T', ' ') + ":00", grooming.get("sent_date").getAsString());
        assertEquals("Y", grooming.get("isActive").getAsString());

        // All contacts, then two picked by hand in SelectCustomers.
        create = create(talk(hub));
        fill(create, "Loyal Friends", "Thank you #cname! Show this SMS at #bname for a free coffee.", null, day(7, 21));
        // further opens SelectCustomers, whose list must hold every snapshot row, prospects
        // included.
        create.findViewById(R.id.further).performClick();
        List<Integer> picked = new ArrayList<>();
        pick(create, SelectCustomers.class, select -> {
            ListView rows = (ListView) select.findViewById(R.id.customerList);
            assertEquals(customers().size(), rows.getAdapter().getCount());
            // Clicks the first two rows in turn and records each customer id in click order, which
            // the stored recipients must follow.
            for (int i = 0; i < 2; i++) {
                rows.getAdapter().getView(i, null, rows).performClick();
                picked.add(((Customers) rows.getAdapter().getItem(i)).getCustomer_id());
            }
            // layoutFinish returns the picked customers to the create screen.
            select.findViewById(R.id.layoutFinish).performClick();
        });
        summary = finishAndSend(create);
        assertTrue(summary.toString(), summary.contains("Total recipients : 2"));
        JsonArray recipients = storedCampaign("Loyal Friends").getAsJsonArray("recipients");
        assertEquals(2, recipients.size());
        // The stored recipients must keep the order of the clicks, not just contain the two ids.
        assertEquals(picked.get(0).intValue(), recipients.get(0).getAsInt());
        assertEquals(picked.get(1).intValue(), recipients.get(1).getAsInt());
    }
}
