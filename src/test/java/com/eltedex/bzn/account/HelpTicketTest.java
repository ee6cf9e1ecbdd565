/*
 * Files two help tickets from the dashboard's help icon and checks the checks made on save and
 * what the backend Store's tickets list receives. Type and sub-type come from list pickers, which
 * AccountFlow.pick opens and whose results it hands back to the help screen. A save that is
 * refused shows a message dialog and files nothing. The new tickets are found at the indices just
 * past the count taken before login.
 */
package com.eltedex.bzn.account;

import static com.eltedex.bzn.account.AccountFlow.answer;
import static com.eltedex.bzn.account.AccountFlow.open;
import static com.eltedex.bzn.account.AccountFlow.pick;
import static com.eltedex.bzn.account.AccountFlow.tap;
import static com.eltedex.bzn.account.AccountFlow.text;
import static com.eltedex.bzn.account.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.help.ui.HelpScreen;
import com.eltedex.bzn.help.ui.RequestSubType;
import com.eltedex.bzn.help.ui.RequestType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help: a ticket of a chosen type and sub-type, from the dashboard's help icon to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpTicketTest {

    @Test
    public void ticketsOfAChosenTypeAndSubTypeReachTheStandIn() {
        // Tickets already in the Store; the two new ones are expected at this index and the next.
        int before = AccountFlow.store().snapshot("tickets").size();
        ProductDashboard dashboard = Screens.logInAsOwner();
        tap(dashboard, R.id.help);
        HelpScreen help = open(dashboard, HelpScreen.class);
        // The email field comes filled from the logged-in account.
        assertEquals("owner@sample-traders.example", text(help, R.id.email));
        type(help, R.id.name, "Priya Owner");
        type(help, R.id.request, "Campaign SMS shows the old shop name");

        tap(help, R.id.saveBtn);
        // Saving with no type chosen is refused first, before any sub-type check.
        assertEquals("Please select request type", answer());
        tap(help, R.id.requestType);
        // Row 2 of the type picker shows as Technical and is sent as requestId 2.
        pick(help, RequestType.class, 2);
        assertEquals("Technical", text(help, R.id.requestType));
        tap(help, R.id.saveBtn);
        assertEquals("Please select request sub type", answer());
        // Neither refused save added a ticket.
        assertEquals(before, AccountFlow.store().snapshot("tickets").size());

        tap(help, R.id.subType);
        // Row 2 of the sub-type picker shows as SMS not delivered and is sent as requestSubId 22.
        pick(help, RequestSubType.class, 2);
        assertEquals("SMS not delivered", text(help, R.id.subType));
        tap(help, R.id.saveBtn);
        assertTrue(answer().contains("Our support representative will reach out to you"));
        // A successful save confirms with a dialog and finishes the help screen.
        assertTrue(help.isFinishing());

        // A type without sub-types needs none.
        tap(dashboard, R.id.help);
        HelpScreen second = open(dashboard, HelpScreen.class);
        type(second, R.id.name, "Priya Owner");
        type(second, R.id.request, "Please add a Hindi invoice template");
        tap(second, R.id.requestType);
        // Row 3's type saves without a sub-type being picked, and it is sent as requestId 3.
        pick(second, RequestType.class, 3);
        tap(second, R.id.saveBtn);
        assertTrue(answer().contains("representative"));

        JsonArray tickets = AccountFlow.store().snapshot("tickets");
        assertEquals(before + 2, tickets.size());
        // Tickets are read in the order they were filed: the Technical one first, then the one
        // from row 3.
        JsonObject first = tickets.get(before).getAsJsonObject();
        assertEquals("Campaign SMS shows the old shop name", first.get("request_text").getAsString());
        assertEquals(2, first.get("requestId").getAsInt());
        assertEquals(22, first.get("requestSubId").getAsInt());
        assertEquals("Open", first.get("request_status").getAsString());
        JsonObject last = tickets.get(before + 1).getAsJsonObject();
        assertEquals(3, last.get("requestId").getAsInt());
        assertEquals("owner@sample-traders.example", last.get("emailId").getAsString());
    }
}
