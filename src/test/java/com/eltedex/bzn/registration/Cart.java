package com.eltedex.bzn.registration;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.registration.Flow.giveBack;
import static com.eltedex.bzn.registration.Flow.tap;
import static com.eltedex.bzn.registration.Flow.tapItem;
import static com.eltedex.bzn.registration.Flow.type;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.device.BarcodeScannerView;
import com.eltedex.bzn.registration.ui.AutocompletePopup;
import com.eltedex.bzn.registration.ui.DiscountPicker;
import com.eltedex.bzn.registration.ui.PaymentPopup;
import com.eltedex.bzn.registration.ui.QuantityPicker;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.eltedex.bzn.registration.ui.ScannerActivity;
import com.eltedex.bzn.registration.ui.UnitPriceEditing;

/** Steps of the billing cart, as the user takes them. */
final class Cart {

    private Cart() {
    }

    /** Checks the number as a buyer and opens the cart for that customer. */
    static RegistrationPOSScreen open(RegistrationStartScreen start, String mobile) {
        type(start, R.id.mobileno, mobile);
        tap(start, R.id.buyer);
        return follow(start, RegistrationPOSScreen.class);
    }

    /** Adds a catalogue product through the product search. */
    static void add(RegistrationPOSScreen cart, String productName) {
        tap(cart, R.id.addItem);
        AutocompletePopup search = follow(cart, AutocompletePopup.class);
        // The user types the name to narrow the list, then taps the product.
        AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.listChoose);
        type(search, R.id.post, productName);
        // The list filters as the name is typed. The tap waits until exactly one match is left, so
        // the name must match only that product.
        until("the search for " + productName, () -> list.getAdapter().getCount() == 1);
        tapItem(list, productName);
        giveBack(cart, search);
    }

    /** Adds a catalogue product by scanning its barcode. */
    static void scan(RegistrationPOSScreen cart, String code) {
        tap(cart, R.id.scanItem);
        ScannerActivity scanner = follow(cart, ScannerActivity.class);
        ((BarcodeScannerView) ((ViewGroup) scanner.findViewById(R.id.scannerFrame)).getChildAt(0)).deliver(code);
        giveBack(cart, scanner);
    }

    /**
     * Lines are counted from 0 in the order the products were added.
     */
    static View row(RegistrationPOSScreen cart, int line) {
        return ((LinearLayout) cart.findViewById(R.id.itemListing)).getChildAt(line);
    }

    static String cell(RegistrationPOSScreen cart, int line, int id) {
        return ((TextView) row(cart, line).findViewById(id)).getText().toString();
    }

    /** Types a quantity for a line in the quantity picker. */
    static void quantity(RegistrationPOSScreen cart, int line, String quantity) {
        row(cart, line).findViewById(R.id.itemQty).performClick();
        QuantityPicker picker = follow(cart, QuantityPicker.class);
        type(picker, R.id.inGms, quantity);
        tap(picker, R.id.doneBtn);
        giveBack(cart, picker);
    }

    /** Sets a line's unit price on the price wheel. */
    static void unitPrice(RegistrationPOSScreen cart, int line, int price) {
        row(cart, line).findViewById(R.id.itemRate).performClick();
        UnitPriceEditing editor = follow(cart, UnitPriceEditing.class);
        ((NumberPicker) editor.findViewById(R.id.picker)).setValue(price);
        tap(editor, R.id.doneBtn);
        giveBack(cart, editor);
    }

    /** Gives a line a discount: a percent, or an amount in rupees. */
    static void lineDiscount(RegistrationPOSScreen cart, int line, int value, boolean amount) {
        row(cart, line).findViewById(R.id.itemDisc).performClick();
        discount(cart, value, amount);
    }

    /** Gives the whole bill a discount: a percent, or an amount in rupees. */
    static void billDiscount(RegistrationPOSScreen cart, int value, boolean amount) {
        tap(cart, R.id.netDiscount);
        discount(cart, value, amount);
    }

    private static void discount(RegistrationPOSScreen cart, int value, boolean amount) {
        DiscountPicker picker = follow(cart, DiscountPicker.class);
        // The unit is picked before the value is set on the wheel.
        tap(picker, amount ? R.id.rsLayout : R.id.percentLayout);
        ((NumberPicker) picker.findViewById(R.id.picker)).setValue(value);
        tap(picker, R.id.doneBtn);
        giveBack(cart, picker);
    }

    /** Opens the payment step of the bill. */
    static PaymentPopup pay(RegistrationPOSScreen cart) {
        tap(cart, R.id.payBtn);
        return follow(cart, PaymentPopup.class);
    }

    /**
     * Row 0 exists when the popup opens. Later rows come from addPayment.
     */
    static View paymentRow(PaymentPopup pay, int index) {
        return ((TableLayout) pay.findViewById(R.id.selectPayment)).getChildAt(index);
    }
}
