/*
 * Reaches My Account through the help screen's side menu and checks the business details, the
 * invoice list and the request list it shows. The rows helper builds each list row through the
 * adapter and reads a single text view, so assertions see the text as it is drawn. Opening an
 * invoice must start a view intent for its address. Request rows are checked for order, for status
 * and for how the creation time is shown.
 */
package com.eltedex.bzn.account;

import static com.eltedex.bzn.account.AccountFlow.open;
import static com.eltedex.bzn.account.AccountFlow.tap;
import static com.eltedex.bzn.account.AccountFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.help.ui.HelpScreen;
import com.eltedex.bzn.myaccount.ui.MyAccount;
import com.eltedex.bzn.myaccount.ui.MyInvoiceScreen;
import com.eltedex.bzn.myaccount.ui.MyRequestScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My account: the business's details, its invoices and its requests, from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    /**
     * Builds every row through getView with no recycled view and collects the text of the view
     * with the given id; the adapter must already be set.
     */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void detailsInvoicesAndRequestsComeFromTheStandIn() {
        ProductDashboard dashboard = Screens.logInAsOwner();
        tap(dashboard, R.id.help);
        HelpScreen help = open(dashboard, HelpScreen.class);
        // The menu option opens the side menu, whose first entry must be My Account.
        tap(help, R.id.menuOption);
        ListView menu = help.findViewById(R.id.menuList);
        assertEquals("My Account", ((ListValues) menu.getAdapter().getItem(0)).getMenuValue());
        menu.performItemClick(null, 0, 0);
        MyAccount account = open(help, MyAccount.class);
        // Business name, email, mobile and missed-call number must show the account details from
        // the backend.
        assertEquals("Sample Traders", text(account, R.id.businessname_edit));
        assertEquals("owner@sample-traders.example", text(account, R.id.email_edit));
        assertEquals("9876543210", text(account, R.id.mobile_number_edit));
        assertEquals("9876500099", text(account, R.id.misscall_edit));

        tap(account, R.id.myinvoices);
        MyInvoiceScreen invoices = open(account, MyInvoiceScreen.class);
        ListView invoiceList = invoices.findViewById(R.id.myinvoicelist);
        // Invoices are listed as Invoice 1, Invoice 2 and Invoice 3, in list order.
        assertEquals(List.of("Invoice 1", "Invoice 2", "Invoice 3"), rows(invoiceList, R.id.invoices));
        invoiceList.performItemClick(null, 0, 0);
        // Tapping the first invoice must start an ACTION_VIEW intent with that invoice's address
        // as its data.
        Intent link = Screens.nextStarted(invoices);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://billing.eltedex.example/invoices/EB-2026-0811", link.getDataString());

        tap(account, R.id.myRequest);
        MyRequestScreen requests = open(account, MyRequestScreen.class);
        ListView requestList = requests.findViewById(R.id.myrequestList);
        List<String> texts = rows(requestList, R.id.requesttitle);
        // The SMS complaint must be listed above the invoice-copy request; the full list is the
        // failure message.
        assertTrue(texts.toString(), texts.indexOf("Birthday SMS did not reach two customers")
                < texts.indexOf("Please send a copy of the April invoice"));
        assertTrue(rows(requestList, R.id.requeststatus).contains("Closed"));
        // Creation times are shown after the Created : label with no space between them.
        assertTrue(rows(requestList, R.id.requestdec).contains("Created :2026-04-09 11:20:00"));
    }
}
