/*
 * Checks the unpaid invoice list opened from the registration start screen against the stored
 * invoices. Filtering by dates narrows the rows, and a row's first image deletes its invoice after
 * a confirmation. Opening a row starts the POS cart with that bill. Paying in the cart needs
 * results passed back up by hand, from the payment pop-up to the cart and from the cart to the
 * list, after which the list reloads without the bill.
 */
package com.eltedex.bzn.invoices;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.launch;
import static com.eltedex.bzn.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.invoice.ui.UnpaidInvoiceList;
import com.eltedex.bzn.registration.ui.PaymentPopup;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.google.gson.JsonElement;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unpaid invoices from the registration start screen: list by dates, delete one, pay one in the POS cart. */
@RunWith(RobolectricTestRunner.class)
public class UnpaidInvoicesTest {

    @Test
    public void listDeleteAndPayInTheCart() throws Exception {
        RegistrationStartScreen start = Nav.registrationStart();
        start.findViewById(R.id.unpaidLayout).performClick();
        UnpaidInvoiceList list = follow(start, UnpaidInvoiceList.class);
        ListView rows = list.findViewById(R.id.invoiceListView);
        int unpaid = 0;
        // The expected count is every stored invoice whose status is "unpaid".
        for (JsonElement e : Screens.backend().store().snapshot("invoices")) {
            unpaid += e.getAsJsonObject().get("status").getAsString().equals("unpaid") ? 1 : 0;
        }
        assertEquals(unpaid, rows.getAdapter().getCount());

        // Filtering with neither date chosen only shows a message.
        list.findViewById(R.id.filterList).performClick();
        assertEquals("Please select from or to date", dialogMessage());
        Nav.ok();

        // Month 12 shows as Dec in the rows, and both ends are included: bills on the 6th and the
        // 8th both appear.
        Nav.pickDate(list.findViewById(R.id.fromText), 2026, 12, 6);
        Nav.pickDate(list.findViewById(R.id.toText), 2026, 12, 8);
        list.findViewById(R.id.filterList).performClick();
        Nav.rows(rows, 2);
        List<List<String>> shown = Nav.texts(rows);
        // Rows come newest first, 8 Dec before 6 Dec. Each row shows mobile, name, amount, time
        // and bill number.
        assertEquals(List.of("9822233344", "Anita Rao", "\u20B9 238", " on 8 Dec 2026 10:00", "Bill no. : 9006"), shown.get(0));
        assertEquals(List.of("9811122233", "Rahul Mehta", "\u20B9 356", " on 6 Dec 2026 15:40", "Bill no. : 9004"), shown.get(1));

        // Delete asks first; the stand-in removes the bill and the row goes.
        Nav.first(Nav.row(rows, 0), ImageView.class).performClick();
        assertEquals("Are you sure you want to delete the Invoice?", dialogMessage());
        Screens.messageDialog().findViewById(R.id.positive).performClick();
        Nav.rows(rows, 1);
        // The invoice is removed from the store, not only from the list.
        assertNull(Nav.record("invoices", "invoiceId", 9006));
        assertTrue(Nav.texts(rows).get(0).contains("Bill no. : 9004"));

        // Opening a bill puts its lines in the POS cart for the customer, to be paid.
        rows.performItemClick(null, 0, 0);
        Intent askedCart = nextStarted(list);
        RegistrationPOSScreen cart = launch(RegistrationPOSScreen.class, askedCart);
        assertEquals("unpaid", cart.getIntent().getStringExtra("comingFrom"));
        assertEquals("9811122233", cart.getIntent().getStringExtra("mobile"));
        List<String> seen = Screens.visibleText(cart.findViewById(R.id.itemListing));
        // The cart is filled with the bill's lines, here a service and a product.
        assertTrue(seen.toString(), seen.toString().contains("Haircut") && seen.toString().contains("Herbal Shampoo"));

        // Paid there, the bill is no longer unpaid and the list reloads without it.
        cart.findViewById(R.id.payBtn).performClick();
        Intent askedPayment = nextStarted(cart);
        PaymentPopup payment = launch(PaymentPopup.class, askedPayment);
        payment.findViewById(R.id.Pay).performClick();
        // The pop-up sets its result code only once the payment completes, so the wait is needed
        // before the result is read.
        Screens.until("the bill paid", () -> shadowOf(payment).getResultCode() == 24);
        // Robolectric delivers no results itself. The pop-up's result is given to the cart, which
        // then finishes with 8 as its own result.
        shadowOf(cart).receiveResult(askedPayment, 24, shadowOf(payment).getResultIntent());
        assertEquals(8, shadowOf(cart).getResultCode());
        // Handing the cart's result to the list makes it reload, and with no unpaid bill left in
        // the range it shows no rows.
        shadowOf(list).receiveResult(askedCart, 8, null);
        Nav.rows(rows, 0);
        assertEquals("paid", Nav.record("invoices", "invoiceId", 9004).get("status").getAsString());
    }
}
