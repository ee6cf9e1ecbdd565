/*
 * Opens a customer's details from the list and checks the comment log and invoice history screens.
 * Expected values come from the backend store as it stands now, not fixed numbers, because other
 * tests add bills and payments. For Rahul, the comment log shows one row per bill plus a free
 * comment, his visit count, total sales and wallet, and a bill row opens that bill. The history
 * lists one row per bill and opens an invoice page through a view intent. A customer with no
 * visits gets a message from each instead.
 */
package com.eltedex.bzn.customers;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.nextStarted;
import static com.eltedex.bzn.customers.Steps.expectMessage;
import static com.eltedex.bzn.customers.Steps.hub;
import static com.eltedex.bzn.customers.Steps.open;
import static com.eltedex.bzn.customers.Steps.row;
import static com.eltedex.bzn.customers.Steps.rowShowing;
import static com.eltedex.bzn.customers.Steps.tapItem;
import static com.eltedex.bzn.customers.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.customerdetails.ui.CustomerDetails;
import com.eltedex.bzn.customerlist.ui.CustomerListScreen;
import com.eltedex.bzn.invoice.ui.InvoiceDetail;
import com.eltedex.bzn.registration.ui.CommentsLog;
import com.eltedex.bzn.registration.ui.InvoiceHistory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A customer's comment log and visit history, opened from their details. */
@RunWith(RobolectricTestRunner.class)
public class CommentsAndHistoryTest {

    /** The stored bills of a customer. */
    private static List<JsonObject> bills(int customerId) {
        // Scans the current invoices snapshot and keeps every record whose customer_id matches. It
        // returns an empty list when none do.
        List<JsonObject> bills = new ArrayList<>();
        for (JsonElement e : Screens.backend().store().snapshot("invoices")) {
            if (e.getAsJsonObject().get("customer_id").getAsInt() == customerId) {
                bills.add(e.getAsJsonObject());
            }
        }
        return bills;
    }

    private static CustomerDetails details(CustomerListScreen list, String row) {
        // tapItem fails the test if no row shows the text; follow returns the CustomerDetails
        // screen that the tap started.
        tapItem((ListView) list.findViewById(R.id.customerList), row);
        return follow(list, CustomerDetails.class);
    }

    @Test
    public void aCustomersBillsAndCommentsAndVisits() {
        CustomerListScreen list = open(hub(Screens.logInAsOwner()), "Customers", CustomerListScreen.class);
        CustomerDetails rahul = details(list, "Rahul Mehta,");
        List<JsonObject> bills = bills(5001);
        // Expected sales are the sum of roundOff over every stored bill of the customer.
        double sales = 0;
        for (JsonObject bill : bills) {
            sales += bill.get("roundOff").getAsDouble();
        }

        rahul.findViewById(R.id.commentLog).performClick();
        CommentsLog log = follow(rahul, CommentsLog.class);
        ListView comments = (ListView) log.findViewById(R.id.listView);
        // There is one row per bill, plus the one free comment checked below.
        assertEquals(bills.size() + 1, comments.getAdapter().getCount());
        assertEquals(String.valueOf(bills.size()), text(log, R.id.visitValue));
        assertEquals(sales, Double.parseDouble(text(log, R.id.saleValue)), 0.001);
        String wallet = "0";
        for (JsonElement e : Screens.backend().store().snapshot("customers")) {
            if (e.getAsJsonObject().get("customer_id").getAsInt() == 5001) {
                // The last matching record wins; the wallet stays "0" if none matches.
                wallet = e.getAsJsonObject().get("superCash").getAsString();
            }
        }
        assertEquals(wallet, text(log, R.id.loyaltyValue));
        assertEquals("Loyalty Amount", text(log, R.id.loyaltyLable));
        assertTrue(row(comments, rowShowing(comments, "Asked for a weekend slot")).contains("Alex Carter"));
        // The bill of 6 December (unpaid when seeded) shows what is still due; tapping it opens the bill.
        JsonObject december = bills.stream().filter(b -> b.get("invoiceId").getAsInt() == 9004).findFirst().get();
        double paid = 0;
        for (JsonElement p : december.getAsJsonArray("payments")) {
            paid += p.getAsJsonObject().get("amount").getAsDouble();
        }
        // Other tests may pay or edit this bill, so its date and amount are read as stored now.
        long amount = december.get("roundOff").getAsLong();
        String date = december.get("date").getAsString();
        // Due is shown as a negative shortfall: paid 100 against amount 250 gives "-150". The cast
        // truncates toward zero, so paid 100.5 gives "-149". A bill paid in full or overpaid shows
        // "0".
        String due = paid >= amount ? "0" : String.valueOf((long) (paid - amount));
        int unpaid = rowShowing(comments, date);
        // The bill's row shows its amount with the rupee sign, the due value and the staff name.
        assertTrue(row(comments, unpaid).containsAll(Arrays.asList("₹ " + amount, due, "Priya Owner")));
        tapItem(comments, date);
        Intent bill = nextStarted(log);
        assertEquals(InvoiceDetail.class.getName(), bill.getComponent().getClassName());
        // The bill opens in InvoiceDetail with a url that ends in invoice 9004's id.
        assertTrue(bill.getStringExtra("url").endsWith("/customer_bill?id=9004"));

        rahul.findViewById(R.id.historyText).performClick();
        InvoiceHistory history = follow(rahul, InvoiceHistory.class);
        ListView visits = (ListView) history.findViewById(R.id.listView);
        // The visits load after the screen opens, so the test polls until the list has an adapter.
        Screens.until("the visits", () -> visits.getAdapter() != null);
        assertEquals(bills.size(), visits.getAdapter().getCount());
        // The visit of invoice 9001 is found by its timestamp. Tapping it starts an ACTION_VIEW
        // intent for that invoice's page.
        int first = rowShowing(visits, "2026-11-20 17:05:00");
        assertTrue(row(visits, first).containsAll(Arrays.asList("1", "₹ 238", "₹ 0", "Sample Traders")));
        tapItem(visits, "2026-11-20 17:05:00");
        Intent page = nextStarted(history);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/invoice?id=9001"));

        // A customer who never visited has neither.
        CustomerDetails meera = details(list, "Meera Kapoor,");
        meera.findViewById(R.id.commentLog).performClick();
        // The comment log opens no screen for Meera; only the message appears.
        expectMessage("No comment history available for the customer");
        meera.findViewById(R.id.historyText).performClick();
        // The history screen still opens for Meera, and then reports that she has no invoices.
        follow(meera, InvoiceHistory.class);
        expectMessage("No invoice history available for the customer");
    }
}
