/*
 * Checks that the printer choice made in the invoice list's popup is stored as a preference and is
 * only replaced on submit. The test reaches the invoice list through the start screen's menu and
 * reopens the popup for each change. It reads the stored value after each step.
 */
package com.eltedex.bzn.registration;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.registration.Flow.tap;
import static com.eltedex.bzn.registration.Flow.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.registration.ui.PrinterSettingPopup;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invoice list's printer setting stores a bluetooth or a Wi-Fi printer. */
@RunWith(RobolectricTestRunner.class)
public class PrinterSettingTest {

    @Test
    public void chooseBluetoothThenWifi() {
        RegistrationStartScreen start = Flow.openRegister();
        tap(start, R.id.menuOption);
        tapItem((AdapterView<?>) start.findViewById(R.id.menuList), "Invoices");
        InvoiceList invoices = follow(start, InvoiceList.class);
        // No printer is stored before the first choice.
        assertNull(UtilMethods.INSTANCE.getPrinterSettingPref(invoices));

        PrinterSettingPopup printer = open(invoices);
        tap(printer, R.id.blutoothcheck);
        tap(printer, R.id.submit_btn);
        assertTrue(printer.isFinishing());
        // Submitting stores the value blutooth and closes the popup.
        assertEquals("blutooth", UtilMethods.INSTANCE.getPrinterSettingPref(invoices));

        // Leaving without submitting keeps the stored choice.
        printer = open(invoices);
        tap(printer, R.id.wificheck);
        printer.onBackPressed();
        // Going back after ticking Wi-Fi leaves the stored value as it was.
        assertEquals("blutooth", UtilMethods.INSTANCE.getPrinterSettingPref(invoices));

        printer = open(invoices);
        tap(printer, R.id.wificheck);
        tap(printer, R.id.submit_btn);
        // A submitted Wi-Fi choice replaces the earlier one.
        assertEquals("wifi", UtilMethods.INSTANCE.getPrinterSettingPref(invoices));
    }

    private static PrinterSettingPopup open(InvoiceList invoices) {
        // Each call opens a new popup from the invoice list's button.
        tap(invoices, R.id.printersetting);
        return follow(invoices, PrinterSettingPopup.class);
    }
}
