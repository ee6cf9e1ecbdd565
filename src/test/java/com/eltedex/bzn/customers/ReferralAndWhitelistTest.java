/*
 * Covers referring friends from a customer's details and checking whitelist ids from the hub. The
 * refer screen holds one TableRow per friend in friendsList, and the helpers fill them. On submit,
 * numbers that are not ten digits are rejected. Friends already on the customer list are reported
 * and left on screen, while accepted ones are saved and removed. Each whitelist id is typed into a
 * fresh WhiteListScreen whose result is handed back to the hub, which then shows a message or
 * starts registration.
 */
package com.eltedex.bzn.customers;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.nextStarted;
import static com.eltedex.bzn.customers.Steps.expectMessage;
import static com.eltedex.bzn.customers.Steps.giveBack;
import static com.eltedex.bzn.customers.Steps.hub;
import static com.eltedex.bzn.customers.Steps.open;
import static com.eltedex.bzn.customers.Steps.stored;
import static com.eltedex.bzn.customers.Steps.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.customerdetails.ui.CustomerDetails;
import com.eltedex.bzn.customerlist.ui.CustomerListScreen;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.registration.ui.ReferAFriendScreen;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.eltedex.bzn.registration.ui.WhiteListScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friends referred from a customer's details, and whitelist ids checked from the hub. */
@RunWith(RobolectricTestRunner.class)
public class ReferralAndWhitelistTest {

    private static EditText field(ReferAFriendScreen refer, int row, int id) {
        // Takes the given child of friendsList as a TableRow and finds the field inside it, so
        // each row's name and number are reached separately.
        return (EditText) ((TableRow) ((TableLayout) refer.findViewById(R.id.friendsList)).getChildAt(row)).findViewById(id);
    }

    private static void friend(ReferAFriendScreen refer, int row, String name, String number) {
        field(refer, row, R.id.name).setText(name);
        field(refer, row, R.id.number).setText(number);
    }

    private static int friendRows(ReferAFriendScreen refer) {
        return ((TableLayout) refer.findViewById(R.id.friendsList)).getChildCount();
    }

    @Test
    public void aCustomerRefersFriends() {
        CustomerListScreen list = open(hub(Screens.logInAsOwner()), "Customers", CustomerListScreen.class);
        tapItem((ListView) list.findViewById(R.id.customerList), "Rahul Mehta,");
        CustomerDetails rahul = follow(list, CustomerDetails.class);

        rahul.findViewById(R.id.referFriend).performClick();
        ReferAFriendScreen refer = follow(rahul, ReferAFriendScreen.class);
        // The screen opens with a single empty friend row.
        assertEquals(1, friendRows(refer));
        friend(refer, 0, "Asha", "98999");
        refer.findViewById(R.id.positive).performClick();
        // A five-digit number is rejected before anything is stored.
        expectMessage("Please enter valid 10 digit mobile number.");
        friend(refer, 0, "Asha", "9899900001");
        // addFriends appends a second row at index 1.
        refer.findViewById(R.id.addFriends).performClick();
        friend(refer, 1, "Dev", "9822233344");
        refer.findViewById(R.id.positive).performClick();
        // Anita's number is already a customer's: only that friend is left to correct.
        expectMessage("Dev (9822233344) is already a customer");
        // Asha was accepted and her row removed, so Dev's row is now the only one, at index 0.
        assertEquals(1, friendRows(refer));
        assertEquals("Dev", field(refer, 0, R.id.name).getText().toString());
        field(refer, 0, R.id.number).setText("9899900002");
        refer.findViewById(R.id.positive).performClick();
        expectMessage("Referral done successfully");
        giveBack(rahul, refer);
        // The refer screen finishes with result code 22, which is handed to the details screen.
        assertEquals(22, shadowOf(refer).getResultCode());
        assertEquals(5001, stored("referrals", "number", "9899900001").get("customer_id").getAsInt());
        assertEquals("Dev", stored("referrals", "number", "9899900002").get("name").getAsString());
        assertNull(stored("referrals", "number", "9822233344"));

        // Opened again, the screen lists the friends referred so far.
        rahul.findViewById(R.id.referFriend).performClick();
        refer = follow(rahul, ReferAFriendScreen.class);
        // The two referred friends fill the first two rows, and one more row follows, giving
        // three.
        assertEquals(3, friendRows(refer));
        assertEquals("9899900001", field(refer, 0, R.id.number).getText().toString());
        assertEquals("9899900002", field(refer, 1, R.id.number).getText().toString());
    }

    private static WhiteListScreen whitelist(Dashboard hub, String id) {
        // Each call opens a new WhiteListScreen from the hub, types the id and taps OK; the caller
        // checks what follows.
        WhiteListScreen screen = open(hub, "Whitelist", WhiteListScreen.class);
        ((EditText) screen.findViewById(R.id.whitelistId)).setText(id);
        screen.findViewById(R.id.okBtn).performClick();
        return screen;
    }

    @Test
    public void whitelistIdsAreCheckedBeforeRegistering() {
        Dashboard hub = hub(Screens.logInAsOwner());
        // "WL1" is rejected while the screen is still open.
        WhiteListScreen local = whitelist(hub, "WL1");
        expectMessage("Invalid whitelist id");

        local.findViewById(R.id.cancelBtn).performClick();
        // Cancel finishes the screen, and its result is handed back before the next id is tried.
        giveBack(hub, local);
        // Used and unknown ids are reported only after the screen finishes and returns its result.
        giveBack(hub, whitelist(hub, "WL1001"));
        expectMessage("Whitelist id WL1001 is already used");
        giveBack(hub, whitelist(hub, "WL9999"));
        expectMessage("Whitelist id WL9999 does not exist");

        giveBack(hub, whitelist(hub, "WL1003"));
        // A free id starts registration, carrying that id as whiteListId.
        Intent register = nextStarted(hub);
        assertEquals(RegistrationScreen.class.getName(), register.getComponent().getClassName());
        assertEquals("WL1003", register.getStringExtra("whiteListId"));
    }
}
