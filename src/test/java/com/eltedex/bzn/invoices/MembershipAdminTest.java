/*
 * Walks the wallet membership admin screens opened from the hub's E-Commerce tile. It checks the
 * membership list, adds a member to Gold Wallet and tops up an existing member's wallet, reading
 * the backend store's memberships and payments to confirm each step. Each child screen is launched
 * from the Intent its parent started. back copies a child's result code and data into the parent,
 * which is the only way results reach the parent here. wallet sums one customer's wallet across
 * every membership, so the top-up can be checked against the total from before.
 */
package com.eltedex.bzn.invoices;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.launch;
import static com.eltedex.bzn.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.membership.ui.AddMemshipScreen;
import com.eltedex.bzn.membership.ui.MembershipView;
import com.eltedex.bzn.membership.ui.MemshipCustomer;
import com.eltedex.bzn.membership.ui.MemshipListScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet memberships from the hub's E-Commerce tile: the list, a new member, and a top-up for an existing one. */
@RunWith(RobolectricTestRunner.class)
public class MembershipAdminTest {

    private static void amount(Activity screen, String value) {
        // The amount field is in the first row of the payment breakup table.
        TableLayout breakup = screen.findViewById(R.id.selectPayment);
        ((EditText) breakup.getChildAt(0).findViewById(R.id.amount)).setText(value);
    }

    /** Hands a screen's result back to the one that started it for a result. */
    private static void back(Activity from, Activity to, Intent asked) {
        // receiveResult calls the parent's onActivityResult with the request Intent and the
        // child's result code and data, so the parent reacts as if the child had just finished.
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static double wallet(int customerId) {
        // Sums over every membership's members, so a customer in two memberships gets both wallets
        // added, and an unknown id gives 0.
        double wallet = 0;
        for (JsonElement m : Screens.backend().store().snapshot("memberships")) {
            for (JsonElement e : m.getAsJsonObject().getAsJsonArray("members")) {
                if (e.getAsJsonObject().get("customer_id").getAsInt() == customerId) {
                    wallet += e.getAsJsonObject().get("wallet").getAsDouble();
                }
            }
        }
        return wallet;
    }

    @Test
    public void listAddMemberAndTopUp() {
        Dashboard hub = Nav.hub();
        Nav.tile(hub, "E-Commerce");
        MemshipListScreen admin = follow(hub, MemshipListScreen.class);
        ListView list = admin.findViewById(R.id.listView);
        // Three memberships are listed.
        assertEquals(3, list.getAdapter().getCount());
        int gold = Nav.rowWith(list, "Gold Wallet");
        // The member count is read from the store record with id 711, which the test takes as Gold
        // Wallet, rather than fixed, so the row check and later counts follow the data.
        int members = Nav.record("memberships", "id", 711).getAsJsonArray("members").size();
        // Gold's row shows its prices 5000 and 6000, its dates and its member count.
        assertTrue(Nav.texts(list).get(gold).containsAll(List.of("Membership : ", "\u20b9  5000.0/-", "\u20b9  6000.0/-",
                "2027-12-31", "01 Aug, 2026", String.valueOf(members))));
        assertTrue(Nav.texts(list).get(Nav.rowWith(list, "Silver Card")).contains("\u20b9  2000.0/-"));

        // A new member pays the MRP, at most, and gets the wallet money.
        Nav.row(list, gold).findViewById(2000 + gold).performClick();
        // The add-member button is found by id 2000 plus the row position. The members button
        // further on uses 1000 plus the position.
        Intent asked = nextStarted(admin);
        AddMemshipScreen add = launch(AddMemshipScreen.class, asked);
        // Gold carries a 10 % discount.
        assertEquals("10 %", Nav.text(add, R.id.discountValue));
        ((EditText) add.findViewById(R.id.number)).setText("9855566677");
        ((EditText) add.findViewById(R.id.name)).setText("Kiran Das");
        amount(add, "6000");
        add.findViewById(R.id.doneBtn).performClick();
        // 6000 exceeds Gold's MRP of 5000, so the form refuses it.
        assertEquals("Amount enter in Payment Breakup cannot be more than Membership MRP", dialogMessage());
        Nav.ok();
        // The payment count is taken before the valid submit so the new payment can be found at
        // this index.
        int payments = Screens.backend().store().snapshot("payments").size();
        amount(add, "5000");
        add.findViewById(R.id.doneBtn).performClick();
        assertEquals("Member added successfully", dialogMessage());
        Nav.ok();
        // Handing the result back makes the list reload.
        back(add, admin, asked);
        Nav.rows(list, 3);
        // Waits for three rows, then for Gold's row to show one more member.
        Screens.until("the new count", () -> Nav.texts(list).get(gold).contains(String.valueOf(members + 1)));
        JsonArray goldMembers = Nav.record("memberships", "id", 711).getAsJsonArray("members");
        // The new member is the last entry of Gold's members.
        JsonObject kiran = goldMembers.get(goldMembers.size() - 1).getAsJsonObject();
        // Paying 5000 gives a wallet of 6000, the value shown as Gold's second price.
        assertEquals(6000, kiran.get("wallet").getAsInt());
        JsonArray paid = Screens.backend().store().snapshot("payments");
        assertEquals(payments + 1, paid.size());
        // Exactly one payment is appended, at the old size, recording 5000.
        assertEquals("5000", paid.get(payments).getAsJsonObject().get("payment").getAsString());

        // An existing member's details open for a top-up, which needs a membership chosen first.
        Nav.row(list, gold).findViewById(1000 + gold).performClick();
        // The members button opens MemshipCustomer for a result.
        Intent askedMembers = nextStarted(admin);
        MemshipCustomer people = launch(MemshipCustomer.class, askedMembers);
        ListView rows = people.findViewById(R.id.listView);
        // The list includes the member added above.
        assertEquals(members + 1, rows.getAdapter().getCount());
        rows.performItemClick(null, Nav.rowWith(rows, "Rahul Mehta"), 0);
        Intent askedTopUp = nextStarted(people);
        // Tapping an existing member opens the same add screen, prefilled for a top-up.
        AddMemshipScreen topUp = launch(AddMemshipScreen.class, askedTopUp);
        assertEquals("9811122233", Nav.text(topUp, R.id.number));
        // The number is filled in and locked.
        assertFalse(topUp.findViewById(R.id.number).isEnabled());
        double before = wallet(5001);
        // The wallet shows as a whole number, so the expected value is cut to long before
        // formatting.
        assertEquals(String.valueOf((long) before), Nav.text(topUp, R.id.customerwalletValue));
        topUp.findViewById(R.id.doneBtn).performClick();
        // Submitting with no membership chosen is refused.
        assertEquals("Please select a Membership", dialogMessage());
        Nav.ok();

        topUp.findViewById(R.id.layoutMembership).performClick();
        Intent askedPick = nextStarted(topUp);
        MembershipView pick = launch(MembershipView.class, askedPick);
        ListView choices = pick.getListView();
        // The picker lists Gold Wallet and Top Up, one text per row.
        assertEquals(List.of(List.of("Gold Wallet"), List.of("Top Up")), Nav.texts(choices));
        choices.performItemClick(null, 1, 1);
        back(pick, topUp, askedPick);
        // Picking row 1 and returning the result sets Top Up on the form.
        assertEquals("Top Up", Nav.text(topUp, R.id.memberships));
        amount(topUp, "1000");
        topUp.findViewById(R.id.doneBtn).performClick();
        assertEquals("Wallet topped up successfully", dialogMessage());
        Nav.ok();
        // The stored wallet total grows by exactly 1000.
        assertEquals(before + 1000, wallet(5001), 0.001);
        paid = Screens.backend().store().snapshot("payments");
        // The last payment names Top Up as its membership.
        assertEquals("Top Up", paid.get(paid.size() - 1).getAsJsonObject().get("oname").getAsString());

        // The member list closes with the top-up and the memberships reload.
        back(topUp, people, askedTopUp);
        // The top-up's result closes the member list.
        assertTrue(people.isFinishing());
        back(people, admin, askedMembers);
        // Returning the member list's result reloads the memberships until Top Up's row shows its
        // member.
        Screens.until("Top Up's member", () -> Nav.texts(list).get(Nav.rowWith(list, "Top Up")).contains("1"));
    }
}
