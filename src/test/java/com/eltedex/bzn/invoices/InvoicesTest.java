/*
 * Checks the invoice screens reached from the side menu of the registration start screen, using
 * the invoices seeded in the shared store. The list is filtered by a date range. The printer
 * setting decides whether a tapped row opens the Bluetooth print screen or InvoiceDetail's
 * WebView. The edit icon opens InvoiceEdit, whose saves are read back from the store. The tests
 * deliver activity results between screens by hand through the activity shadows.
 */
package com.eltedex.bzn.invoices;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.launch;
import static com.eltedex.bzn.Screens.nextStarted;
import static com.eltedex.bzn.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.blutoothPrinting.BluetoothPrinter;
import com.eltedex.bzn.blutoothPrinting.Blutoothprint;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.invoice.ui.InvoiceDetail;
import com.eltedex.bzn.invoice.ui.InvoiceEdit;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.registration.ui.PrinterSettingPopup;
import com.eltedex.bzn.registration.ui.QuantityPicker;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Invoices from the side menu: list by dates, open and print a bill, edit its lines and save. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {

    /** Sets the quantity of the bill's first line through the quantity picker. */
    private static void quantity(InvoiceEdit edit, String value) {
        // The first bill line is the second child of itemListing, and its second child opens the
        // quantity picker. The picker is launched from the intent the edit screen started, and
        // receiveResult passes its result back, because the test drives both screens itself.
        LinearLayout lines = edit.findViewById(R.id.itemListing);
        ((RelativeLayout) lines.getChildAt(1)).getChildAt(1).performClick();
        Intent asked = nextStarted(edit);
        QuantityPicker quantity = launch(QuantityPicker.class, asked);
        ((EditText) quantity.findViewById(R.id.inGms)).setText(value);
        quantity.findViewById(R.id.doneBtn).performClick();
        shadowOf(edit).receiveResult(asked, shadowOf(quantity).getResultCode(), shadowOf(quantity).getResultIntent());
    }

    @Test
    public void listByDatesOpenPrintEditAndSave() throws Exception {
        RegistrationStartScreen start = Nav.registrationStart();
        Nav.menu(start, "Invoices");
        InvoiceList list = follow(start, InvoiceList.class);
        ListView rows = list.findViewById(R.id.invoiceListView);
        // Counts the stored invoices whose status is "paid"; the unfiltered list must show exactly
        // that many rows.
        int paid = 0;
        for (JsonElement e : Screens.backend().store().snapshot("invoices")) {
            paid += e.getAsJsonObject().get("status").getAsString().equals("paid") ? 1 : 0;
        }
        assertEquals(paid, rows.getAdapter().getCount());

        // Filtering with neither date set is refused with a message.
        list.findViewById(R.id.filterList).performClick();
        assertEquals("Please select from or to date", dialogMessage());
        Nav.ok();

        Nav.pickDate(list.findViewById(R.id.fromText), 2026, 11, 29);
        Nav.pickDate(list.findViewById(R.id.toText), 2026, 12, 5);
        list.findViewById(R.id.filterList).performClick();
        // Two seeded bills fall in the range; each row reads mobile, name, amount, time and
        // payment mode.
        Nav.rows(rows, 2);
        List<List<String>> shown = Nav.texts(rows);
        assertEquals(List.of("9833344455", "Vikram Singh", "\u20B9 525", " on 5 Dec 2026 11:15", "UPI"), shown.get(0));
        assertEquals(List.of("9822233344", "Anita Rao", "\u20B9 278", " on 1 Dec 2026 16:30", "in Cash"), shown.get(1));

        // The Bluetooth printer setting sends the bill to Blutoothprint, which prints the bill page.
        list.findViewById(R.id.printersetting).performClick();
        // Choosing Bluetooth here makes a row tap open Blutoothprint; the printed text is then
        // read as the newest entry of BluetoothPrinter's printed list.
        PrinterSettingPopup setting = follow(list, PrinterSettingPopup.class);
        setting.findViewById(R.id.blutoothcheck).performClick();
        setting.findViewById(R.id.submit_btn).performClick();
        rows.performItemClick(null, 0, 0);
        Blutoothprint print = follow(list, Blutoothprint.class);
        until("the bill", () -> Nav.text(print, R.id.billText).contains("Face Cream"));
        print.findViewById(R.id.printBtn).performClick();
        assertEquals("Bill sent to the printer", dialogMessage());
        Nav.ok();
        List<String> printed = BluetoothPrinter.printed();
        String receipt = printed.get(printed.size() - 1);
        assertTrue(receipt, receipt.contains("Bill No: 9005") && receipt.contains("Vikram Singh")
                && receipt.contains("Paid by UPI: Rs. 525"));

        // Otherwise the bill page opens in InvoiceDetail's WebView.
        list.findViewById(R.id.printersetting).performClick();
        setting = follow(list, PrinterSettingPopup.class);
        setting.findViewById(R.id.wificheck).performClick();
        setting.findViewById(R.id.submit_btn).performClick();
        // With the wifi setting, the second row opens InvoiceDetail, whose WebView loads billUrl
        // followed by the invoice id; the page is fetched to check its lines and total.
        rows.performItemClick(null, 1, 1);
        InvoiceDetail detail = follow(list, InvoiceDetail.class);
        String url = shadowOf((WebView) detail.findViewById(R.id.webViewSpecial)).getLastLoadedUrl();
        assertEquals(ApplicationConstant.INSTANCE.billUrl + "9007", url);
        String bill = Nav.page(url);
        assertTrue(bill, bill.contains("Bill No: 9007") && bill.contains("<td>Haircut</td>") && bill.contains("<td>Comb</td>")
                && bill.contains("Amount Payable: Rs. 278"));

        // The edit icon opens the bill's lines: two haircuts make 400 + 19% tax and cess + the comb's 40.
        Nav.first(Nav.row(rows, 1), ImageView.class).performClick();
        InvoiceEdit edit = follow(list, InvoiceEdit.class);
        LinearLayout lines = edit.findViewById(R.id.itemListing);
        assertEquals(3, lines.getChildCount());
        assertEquals("\u20b9 278", Nav.text(edit, R.id.totalPay));
        quantity(edit, "2");
        assertEquals("\u20b9 516", Nav.text(edit, R.id.totalPay));

        edit.findViewById(R.id.registerBtn).performClick();
        assertEquals("Invoice updated successfully", dialogMessage());
        // The save stores the rounded total in roundOff and moves the single payment to the new
        // amount, so the amount paid matches the amount billed.
        JsonObject saved = Nav.record("invoices", "invoiceId", 9007);
        assertEquals(516, saved.get("roundOff").getAsInt());
        assertEquals("2", saved.getAsJsonArray("products").get(0).getAsJsonObject().get("quantity").getAsString());
        assertEquals(516, saved.getAsJsonArray("payments").get(0).getAsJsonObject().get("amount").getAsInt());

        // OK reloads the invoice list, which shows the new amount.
        Nav.ok();
        // Dismissing the success message opens a fresh InvoiceList whose matching row shows the
        // new amount.
        InvoiceList reloaded = follow(edit, InvoiceList.class);
        ListView again = reloaded.findViewById(R.id.invoiceListView);
        assertTrue(Nav.texts(again).stream().anyMatch(row -> row.contains("Anita Rao") && row.contains("\u20B9 516")));
    }

    /** Opens the edit screen of a customer's seeded bill of early December from the invoice list. */
    private static ActivityController<InvoiceEdit> editOf(String customer) {
        // Filters to the same two seeded bills and taps the edit icon on the row holding the
        // customer. It builds InvoiceEdit through a controller so that tests can recreate it.
        RegistrationStartScreen start = Nav.registrationStart();
        Nav.menu(start, "Invoices");
        InvoiceList list = follow(start, InvoiceList.class);
        ListView rows = list.findViewById(R.id.invoiceListView);
        Nav.pickDate(list.findViewById(R.id.fromText), 2026, 11, 29);
        Nav.pickDate(list.findViewById(R.id.toText), 2026, 12, 5);
        list.findViewById(R.id.filterList).performClick();
        Nav.rows(rows, 2);
        Nav.first(Nav.row(rows, Nav.rowWith(rows, customer)), ImageView.class).performClick();
        return Robolectric.buildActivity(InvoiceEdit.class, nextStarted(list)).setup();
    }

    @Test
    public void editsOutliveRecreationAndAPercentDiscountIsStoredOnTheFullTotal() {
        ActivityController<InvoiceEdit> screen = editOf("Vikram Singh");
        InvoiceEdit edit = screen.get();
        quantity(edit, "3");
        // Quantity 3 changes the total, and after recreate() the new screen must show that same
        // total.
        String total = Nav.text(edit, R.id.totalPay);
        assertTrue(total, !total.equals("\u20b9 525"));

        edit = screen.recreate().get();
        assertEquals(total, Nav.text(edit, R.id.totalPay));

        // Ten percent off the 750 of three creams.
        edit.findViewById(R.id.netDiscount).performClick();
        Intent discount = nextStarted(edit);
        // Feeds the discount screen's result directly: qty 10 with type 1. The stored discount
        // shows this is a percentage: 10% of the 750 for three creams is 75, taken on the full
        // total.
        shadowOf(edit).receiveResult(discount, 0, new Intent().putExtra("qty", 10).putExtra("type", 1));
        edit.findViewById(R.id.registerBtn).performClick();
        assertEquals("Invoice updated successfully", dialogMessage());
        assertEquals(75, Nav.record("invoices", "invoiceId", 9005).get("totalDiscount").getAsDouble(), 0.01);
    }

    @Test
    public void aSecondSaveAfterARefusedOneIsRefusedAgain() {
        InvoiceEdit edit = editOf("Anita Rao").get();
        LinearLayout lines = edit.findViewById(R.id.itemListing);
        // Deletes the line after the first child and confirms each removal, until only
        // itemListing's first child is left.
        while (lines.getChildCount() > 1) {
            Nav.first(lines.getChildAt(1), ImageView.class).performClick();
            Screens.messageDialog().findViewById(R.id.positive).performClick();
        }
        // Both saves must be refused with the same message; the second checks that dismissing the
        // first refusal does not let a repeated save through.
        for (int save = 0; save < 2; save++) {
            edit.findViewById(R.id.registerBtn).performClick();
            assertEquals("Please add an item to the invoice", dialogMessage());
            Nav.ok();
        }
    }
}
