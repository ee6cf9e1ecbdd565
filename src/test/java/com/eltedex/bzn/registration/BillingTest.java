/*
 * Drives two whole sales through the register screens under Robolectric and checks both what the
 * cart shows and what the backend store keeps. Each test opens Register, waits for the product
 * sync, and opens the cart for a customer by mobile number. It fills the cart through the Cart
 * steps, then pays in the payment popup. Results go back by giveBack, first from the popup to the
 * cart and then from the cart to the start screen. The invoice is then found in the store by the
 * invoiceId the popup returned.
 */
package com.eltedex.bzn.registration;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.registration.Flow.expectMessage;
import static com.eltedex.bzn.registration.Flow.giveBack;
import static com.eltedex.bzn.registration.Flow.stored;
import static com.eltedex.bzn.registration.Flow.str;
import static com.eltedex.bzn.registration.Flow.tap;
import static com.eltedex.bzn.registration.Flow.tapItem;
import static com.eltedex.bzn.registration.Flow.text;
import static com.eltedex.bzn.registration.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.registration.ui.PaymentList;
import com.eltedex.bzn.registration.ui.PaymentPopup;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An existing customer is billed for an Inclusive GST product and an Exclusive VAT product,
 * (searched and scanned), with a quantity, a price and discounts changed, and pays part cash,
 * part UPI.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Test
    public void billAnExistingCustomerAndSplitThePayment() {
        RegistrationStartScreen start = Flow.openRegister();
        Flow.waitForProducts(start, 4);
        // The customer record is read before the sale so that its visit count and sale total can
        // be compared with the record read after it.
        JsonObject before = stored("customers", "customer_mobile", "9822233344");

        RegistrationPOSScreen cart = Cart.open(start, "9822233344");
        // The shown name proves that the number matched a customer who already exists.
        assertEquals("Anita Rao", text(cart, R.id.custName));
        Cart.add(cart, "Herbal Shampoo");
        Cart.scan(cart, "8901002");
        // The scanned code adds the cream as the second line, index 1.
        assertEquals("Face Cream", Cart.cell(cart, 1, R.id.itemName));
        // One shampoo at 118 with GST inside plus the cream at 262.5 with VAT on top makes 380.5,
        // which is shown rounded up to 381.
        assertEquals("To pay: \u20B9 381", text(cart, R.id.totalPay));

        // A quantity of 0 is refused; 3 shampoos are billed.
        Cart.quantity(cart, 0, "0");
        // The refused picker is still handed back to the cart, so the next call opens a new picker
        // on the same line.
        expectMessage("Please enter a valid quantity");
        Cart.quantity(cart, 0, "3");
        // The price is set before the line discount, so the 10% below is taken off 240.
        Cart.unitPrice(cart, 1, 240);
        Cart.lineDiscount(cart, 1, 10, false);
        Cart.billDiscount(cart, 20, true);

        // 3 x 118 with GST inside, plus 240 less 10% with 5% VAT on top, less Rs 20 on the bill.
        assertEquals("3", Cart.cell(cart, 0, R.id.itemQty));
        // 240 less 10% gives 216.
        assertEquals("216", Cart.cell(cart, 1, R.id.itemNet));
        // The subtotal is taken before any discount: 3 x 118 + 240 = 594.
        assertEquals("Sub total: \u20B9 594", text(cart, R.id.subTotalValue));
        // Only the cream has a line discount: 10% of 240.
        assertEquals("Item discount: \u20B9 24", text(cart, R.id.itemDiscountValue));
        // The Rs 20 bill discount is shared over the line nets 354 and 216 (570 in all), as 12.42
        // and 7.58. The shampoo's 341.58 holds 341.58 x 18 / 118, about 52.11, and the cream's
        // 208.42 gets 10.42 VAT, which makes 62.53.
        assertEquals("Total tax: \u20B9 62.53", text(cart, R.id.totalTaxValue));
        // The shampoo at 341.58 plus the cream at 208.42 with VAT, 218.84.
        assertEquals("Total: \u20B9 560.42", text(cart, R.id.finalValue));
        assertEquals("To pay: \u20B9 560", text(cart, R.id.totalPay));

        PaymentPopup pay = Cart.pay(cart);
        // The popup takes the rounded amount to pay, not the 560.42 total.
        assertEquals("\u20B9560", text(pay, R.id.payableValue));
        ((EditText) Cart.paymentRow(pay, 0).findViewById(R.id.amount)).setText("300");
        // The first row stays cash, the mode the invoice later records for it; the new row needs
        // its mode picked.
        tap(pay, R.id.addPayment);
        // Tapping a row's mode opens the mode list, and the choice comes back to the popup through
        // giveBack.
        Cart.paymentRow(pay, 1).findViewById(R.id.paymentType).performClick();
        PaymentList modes = follow(pay, PaymentList.class);
        tapItem(modes.getListView(), "UPI");
        giveBack(pay, modes);
        assertEquals("UPI", ((TextView) Cart.paymentRow(pay, 1).findViewById(R.id.paymentType)).getText().toString());
        ((EditText) Cart.paymentRow(pay, 1).findViewById(R.id.amount)).setText("260");
        // The pay field follows the sum of the rows, 300 + 260.
        assertEquals("560", text(pay, R.id.payAmount));

        // The amount paid must match the split.
        type(pay, R.id.payAmount, "600");
        // A paid amount that differs from the split sum is refused, and the popup stays open.
        tap(pay, R.id.Pay);
        expectMessage("Payment amount should be equal to the sum of all the payment modes");
        type(pay, R.id.payAmount, "560");
        tap(pay, R.id.Pay);
        // The popup must go back to the cart before the cart goes back to the start screen; the
        // test expects result code 24 from the popup and 8 from the cart.
        giveBack(cart, pay);
        assertEquals(24, shadowOf(pay).getResultCode());
        giveBack(start, cart);
        assertEquals(8, shadowOf(cart).getResultCode());

        // The popup's result intent carries the id that links the screen flow to the stored
        // invoice.
        String invoiceId = shadowOf(pay).getResultIntent().getStringExtra("invoiceId");
        JsonObject invoice = stored("invoices", "invoiceId", invoiceId);
        assertEquals(5002, invoice.get("customer_id").getAsInt());
        assertEquals("paid", str(invoice, "status"));
        JsonArray lines = invoice.getAsJsonArray("products");
        assertEquals(2, lines.size());
        assertEquals("Herbal Shampoo", str(lines.get(0).getAsJsonObject(), "name"));
        assertEquals("3", str(lines.get(0).getAsJsonObject(), "quantity"));
        // The line's final price is 341.58 after its share of the bill discount, with the GST
        // still inside.
        assertEquals("341.58", str(lines.get(0).getAsJsonObject(), "finalPrice"));
        assertEquals("240", str(lines.get(1).getAsJsonObject(), "rate"));
        assertEquals("218.84", str(lines.get(1).getAsJsonObject(), "finalPrice"));
        assertEquals(594, invoice.get("subTotal").getAsDouble(), 0.001);
        // 24 from the line discount plus the Rs 20 bill discount.
        assertEquals(44, invoice.get("totalDiscount").getAsDouble(), 0.001);
        assertEquals(62.53, invoice.get("total_tax_pay").getAsDouble(), 0.001);
        assertEquals(560.42, invoice.get("total").getAsDouble(), 0.001);
        // roundOff keeps the rounded amount to pay, not the difference from the total.
        assertEquals(560, invoice.get("roundOff").getAsDouble(), 0.001);
        JsonArray payments = invoice.getAsJsonArray("payments");
        assertEquals(2, payments.size());
        assertEquals("CASH", str(payments.get(0).getAsJsonObject(), "payment_name"));
        assertEquals(300, payments.get(0).getAsJsonObject().get("amount").getAsDouble(), 0.001);
        assertEquals("UPI", str(payments.get(1).getAsJsonObject(), "payment_name"));
        assertEquals(260, payments.get(1).getAsJsonObject().get("amount").getAsDouble(), 0.001);

        JsonObject after = stored("customers", "customer_mobile", "9822233344");
        assertEquals(before.get("visit_number").getAsInt() + 1, after.get("visit_number").getAsInt());
        // The sale amount grows by the rounded 560, not by the 560.42 total.
        assertEquals(before.get("sale_amount").getAsDouble() + 560, after.get("sale_amount").getAsDouble(), 0.001);
    }

    @Test
    public void splitWhoseDoubleSumIsInexactIsAccepted() {
        // A different customer bills one shampoo at 118, so no discount or rounding is involved.
        RegistrationStartScreen start = Flow.openRegister();
        Flow.waitForProducts(start, 4);
        RegistrationPOSScreen cart = Cart.open(start, "9833344455");
        Cart.add(cart, "Herbal Shampoo");
        PaymentPopup pay = Cart.pay(cart);
        assertEquals("118", text(pay, R.id.payAmount));

        // 100.1 + 18.3 is 118.39999999999999 as doubles, yet the split matches the 118.40 paid.
        ((EditText) Cart.paymentRow(pay, 0).findViewById(R.id.amount)).setText("100.1");
        tap(pay, R.id.addPayment);
        Cart.paymentRow(pay, 1).findViewById(R.id.paymentType).performClick();
        PaymentList modes = follow(pay, PaymentList.class);
        tapItem(modes.getListView(), "UPI");
        giveBack(pay, modes);
        ((EditText) Cart.paymentRow(pay, 1).findViewById(R.id.amount)).setText("18.3");
        type(pay, R.id.payAmount, "118.40");
        tap(pay, R.id.Pay);
        // No mismatch message may appear. The check is null when no message dialog exists;
        // otherwise the dialog's message must itself be null.
        assertNull(Screens.messageDialog() == null ? null : Screens.dialogMessage());
        giveBack(cart, pay);
        assertEquals(24, shadowOf(pay).getResultCode());

        JsonObject invoice = stored("invoices", "invoiceId", shadowOf(pay).getResultIntent().getStringExtra("invoiceId"));
        // The paid 118.40 is stored as typed, above the 118 to pay.
        assertEquals(118.4, invoice.get("amountPaid").getAsDouble(), 0.001);
        JsonArray payments = invoice.getAsJsonArray("payments");
        assertEquals(2, payments.size());
        assertEquals(100.1, payments.get(0).getAsJsonObject().get("amount").getAsDouble(), 0.001);
        assertEquals(18.3, payments.get(1).getAsJsonObject().get("amount").getAsDouble(), 0.001);
    }
}
