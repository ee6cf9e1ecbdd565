/*
 * Checks the Payments menu against the stored payments. It first covers the short cut taken when
 * the login reports no payments, then compares the totals screen with sums computed from the
 * store. Each total row opens a detail list of that kind. A row's last child starts a view Intent
 * for its receipt, and the page at that address is then read back. The business field is changed
 * around the first login and restored so that the rest of the run sees the seeded value.
 */
package com.eltedex.bzn.invoices;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.payments.ui.PaymentDetailScreen;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Payments from the side menu: totals per kind, the payments of a kind and their receipts. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    @Test
    public void totalsDetailsAndReceipts() throws Exception {
        // A business whose login reports no payments is told so without a call.
        Screens.backend().store().setBusinessField("totalPayments", "0");
        RegistrationStartScreen start;
        try {
            start = Nav.registrationStart();
            Nav.menu(start, "Payments");
            assertEquals("No payment history available", dialogMessage());
        } finally {
            // Restored in finally so the store keeps the seeded value even when an assertion above
            // fails.
            Screens.backend().store().setBusinessField("totalPayments", "2");
        }

        // Started again, the app reads the login afresh.
        start = Nav.registrationStart(Nav.hubAgain());
        Nav.menu(start, "Payments");
        PaymentsListScreen payments = follow(start, PaymentsListScreen.class);
        // The expected totals are summed from the stored payments. Any mode other than "cash"
        // counts as online, and a payout counts only where payout_date is non-empty.
        double cash = 0;
        double online = 0;
        double payout = 0;
        int cashCount = 0;
        for (JsonElement e : Screens.backend().store().snapshot("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("mode").getAsString().equals("cash")) {
                cash += p.get("payment").getAsDouble();
                cashCount++;
            } else {
                online += p.get("payment").getAsDouble();
            }
            if (!p.get("payout_date").getAsString().isEmpty()) {
                payout += p.get("payout_amount").getAsDouble();
            }
        }
        ListView totals = payments.findViewById(R.id.listView);
        // The cast to long drops any fraction before formatting, so a cash sum of 5000.0 is
        // expected as the rupee sign, a space, 5000 and "/-". The row order is cash, online,
        // payouts.
        assertEquals(List.of(List.of("Cash Payments", "\u20B9 " + (long) cash + "/-"),
                List.of("Online Payments", "\u20B9 " + (long) online + "/-"), List.of("Payouts", "\u20B9 " + (long) payout + "/-")),
                Nav.texts(totals));

        // Cash: the payments taken at the store; a row opens its receipt.
        totals.performItemClick(null, 0, 0);
        PaymentDetailScreen detail = follow(payments, PaymentDetailScreen.class);
        ListView rows = detail.findViewById(R.id.listView);
        assertEquals(cashCount, rows.getAdapter().getCount());
        // Both texts are given so the row chosen is the Gold Wallet payment of Rahul Mehta
        // specifically.
        ViewGroup gold = (ViewGroup) Nav.row(rows, Nav.rowWith(rows, "Gold Wallet", "Rahul Mehta"));
        assertTrue(Screens.visibleText(gold).containsAll(List.of("Rahul Mehta", "9811122233", "\u20B9  5000/-", "10 Sep, 2026")));
        // The row's last child is its receipt control, which starts a view Intent rather than a
        // screen of the app.
        gold.getChildAt(gold.getChildCount() - 1).performClick();
        Intent browse = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The receipt address is invoiceUrl followed by the record's ids, the payment mode (ptype)
        // and whether it was a membership or an offer (type).
        assertEquals(ApplicationConstant.INSTANCE.invoiceUrl + "8101&cid=5001&ptype=cash&type=membership", browse.getDataString());
        String receipt = Nav.page(browse.getDataString());
        // The whole page is the failure message, so a mismatch shows what the receipt actually
        // said.
        assertTrue(receipt, receipt.contains("Membership: Gold Wallet") && receipt.contains("Rahul Mehta")
                && receipt.contains("Paid at the store: Rs. 5000"));

        // Online: the offers bought through the app, with what has been paid out.
        totals.performItemClick(null, 1, 1);
        detail = follow(payments, PaymentDetailScreen.class);
        rows = detail.findViewById(R.id.listView);
        assertEquals(2, rows.getAdapter().getCount());
        ViewGroup anita = (ViewGroup) Nav.row(rows, Nav.rowWith(rows, "Anita Rao"));
        // An online row shows the offer, the amount paid, the amount paid out and the payout date.
        assertTrue(Screens.visibleText(anita).containsAll(List.of("Festive Facial", "\u20B9  999/-", "\u20B9  949/-", "15 Nov, 2026")));
        // Vikram Singh's row is expected to show N/A in one of its fields.
        assertTrue(Nav.texts(rows).get(Nav.rowWith(rows, "Vikram Singh")).contains("N/A"));
        anita.getChildAt(anita.getChildCount() - 1).performClick();
        browse = nextStarted(detail);
        // The address follows the same pattern, here with ptype online and type offer.
        assertEquals(ApplicationConstant.INSTANCE.invoiceUrl + "605&cid=5002&ptype=online&type=offer", browse.getDataString());
        receipt = Nav.page(browse.getDataString());
        assertTrue(receipt, receipt.contains("Offer: Festive Facial") && receipt.contains("Paid online: Rs. 999")
                && receipt.contains("Paid out on 15 Nov 2026 10:00: Rs. 949"));
    }
}
