/*
 * Checks the cart's tax, discount and rounding rules by adding catalogue products for one customer
 * and reading the totals the cart shows. The first test also pays and reads the stored invoice's
 * tax lines. The tests share one builder, which opens Register, waits for the product sync, opens
 * the cart and adds the named products in order, so line indexes follow that order. Every amount
 * checked can be traced from the product prices through the rules named in the test names.
 */
package com.eltedex.bzn.registration;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.registration.Flow.giveBack;
import static com.eltedex.bzn.registration.Flow.stored;
import static com.eltedex.bzn.registration.Flow.str;
import static com.eltedex.bzn.registration.Flow.tap;
import static com.eltedex.bzn.registration.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.NumberPicker;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.registration.ui.NetPriceEditing;
import com.eltedex.bzn.registration.ui.PaymentPopup;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart's rules: taxes by tax type, discounts before tax, and rounding of the amount to pay. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    /**
     * Every test bills this customer.
     */
    private static final String VIKRAM = "9833344455";

    private RegistrationStartScreen start;

    private RegistrationPOSScreen cart(String... products) {
        start = Flow.openRegister();
        Flow.waitForProducts(start, 4);
        RegistrationPOSScreen cart = Cart.open(start, VIKRAM);
        for (String product : products) {
            Cart.add(cart, product);
        }
        return cart;
    }

    @Test
    public void inclusiveTaxIsInsideThePriceExclusiveTaxAndCessOnTopExemptedNone() {
        RegistrationPOSScreen cart = cart("Herbal Shampoo", "Haircut", "Comb");
        // Taxable amounts are before tax: 100 for the shampoo, 200 for the haircut and 40 for the
        // comb.
        assertEquals("Taxable amount: \u20B9 340", text(cart, R.id.taxableValue));
        // 18 is inside the shampoo's 118; the haircut adds 18% + 1% of 200, which is 38; the comb
        // adds nothing.
        assertEquals("Total tax: \u20B9 56", text(cart, R.id.totalTaxValue));
        // 118 + 238 + 40.
        assertEquals("Total: \u20B9 396", text(cart, R.id.finalValue));
        assertEquals(Arrays.asList("GST @ 18% (Inclusive) on \u20B9 100: \u20B9 18",
                "GST @ 18% + cess 1% (Exclusive) on \u20B9 200: \u20B9 38"),
                Screens.visibleText(cart.findViewById(R.id.taxLayout)));

        // The price editor works on the price before tax; the Inclusive price follows it.
        Cart.unitPrice(cart, 0, 90);
        // A price of 90 before tax becomes 90 x 1.18 = 106.2 on the line.
        assertEquals("106.2", Cart.cell(cart, 0, R.id.itemRate));
        assertEquals("Taxable amount: \u20B9 330", text(cart, R.id.taxableValue));
        assertEquals("Total tax: \u20B9 54.2", text(cart, R.id.totalTaxValue));
        // The total of 106.2 + 238 + 40 = 384.2 rounds down to 384.
        assertEquals("To pay: \u20B9 384", text(cart, R.id.totalPay));

        PaymentPopup pay = Cart.pay(cart);
        // Paying at once keeps the default single payment of the whole amount.
        tap(pay, R.id.Pay);
        giveBack(cart, pay);
        JsonObject invoice = stored("invoices", "invoiceId",
                shadowOf(pay).getResultIntent().getStringExtra("invoiceId"));
        assertEquals(330, invoice.get("taxableAmount").getAsDouble(), 0.001);
        assertEquals(54.2, invoice.get("total_tax_pay").getAsDouble(), 0.001);
        JsonArray taxes = invoice.getAsJsonArray("taxes");
        assertEquals("Inclusive", str(taxes.get(0).getAsJsonObject(), "type"));
        // The inclusive GST now stored is 18% of 90.
        assertEquals("16.2", str(taxes.get(0).getAsJsonObject(), "taxDeducted"));
        // The exclusive line's stored percentage is GST and cess together, 18 + 1.
        assertEquals(19, taxes.get(1).getAsJsonObject().get("percentage").getAsDouble(), 0.001);
        assertEquals("38", str(taxes.get(1).getAsJsonObject(), "taxDeducted"));
    }

    @Test
    public void lineDiscountsThenTheBillDiscountAreTakenBeforeTax() {
        RegistrationPOSScreen cart = cart("Face Cream", "Haircut");
        Cart.lineDiscount(cart, 0, 10, false);
        Cart.lineDiscount(cart, 1, 50, true);
        // 250 less 10%.
        assertEquals("225", Cart.cell(cart, 0, R.id.itemNet));
        // 200 less the Rs 50 amount discount.
        assertEquals("150", Cart.cell(cart, 1, R.id.itemNet));
        assertEquals("Item discount: \u20B9 75", text(cart, R.id.itemDiscountValue));

        // 10% of the 375 left is shared 22.5 / 15, then 5% VAT and 19% GST with cess are added.
        Cart.billDiscount(cart, 10, false);
        assertEquals("% (\u20B9 37.5)", text(cart, R.id.discountType));
        // 202.5 + 135.
        assertEquals("Taxable amount: \u20B9 337.5", text(cart, R.id.taxableValue));
        // 202.5 x 1.05 + 135 x 1.19 = 212.625 + 160.65 = 373.275, shown as 373.28.
        assertEquals("Total: \u20B9 373.28", text(cart, R.id.finalValue));
        assertEquals("To pay: \u20B9 373", text(cart, R.id.totalPay));

        // Setting the haircut's net price replaces its rate and drops its own discount.
        Cart.row(cart, 1).findViewById(R.id.itemNet).performClick();
        NetPriceEditing net = follow(cart, NetPriceEditing.class);
        ((NumberPicker) net.findViewById(R.id.picker)).setValue(120);
        tap(net, R.id.doneBtn);
        giveBack(cart, net);
        assertEquals("120", Cart.cell(cart, 1, R.id.itemRate));
        assertEquals("0%", Cart.cell(cart, 1, R.id.itemDisc));
        // With the haircut at 120 the base is 225 + 120 = 345, so the bill's 10% is 34.5.
        assertEquals("% (\u20B9 34.5)", text(cart, R.id.discountType));
        // The shares are 202.5 and 108; 212.625 + 128.52 = 341.145, shown as 341.15.
        assertEquals("Total: \u20B9 341.15", text(cart, R.id.finalValue));
        assertEquals("To pay: \u20B9 341", text(cart, R.id.totalPay));
    }

    @Test
    public void theAmountToPayIsRoundedToTheNearestRupee() {
        RegistrationPOSScreen cart = cart("Face Cream");
        // The cream's 250 plus 5% VAT.
        assertEquals("Total: \u20B9 262.5", text(cart, R.id.finalValue));
        // 262.5 rounds up to 263, so a half rupee goes up.
        assertEquals("To pay: \u20B9 263", text(cart, R.id.totalPay));
        Cart.quantity(cart, 0, "1.5");
        // Quantities may be fractional: 1.5 x 262.5.
        assertEquals("Total: \u20B9 393.75", text(cart, R.id.finalValue));
        assertEquals("To pay: \u20B9 394", text(cart, R.id.totalPay));
        Cart.add(cart, "Herbal Shampoo");
        Cart.quantity(cart, 1, "0.3");
        // 0.3 x 118 = 35.4 is added to 393.75.
        assertEquals("Total: \u20B9 429.15", text(cart, R.id.finalValue));
        assertEquals("To pay: \u20B9 429", text(cart, R.id.totalPay));
    }
}
