/*
 * Runs four sales for one customer with the business's redemptionEnabled flag on, so each
 * redemption needs a code the backend sends by SMS. Each sale opens the cart, adds products, opens
 * one redemption popup, and picks a row by its visible text. It asks for the code, types it in and
 * hands the popup back to the cart. The pay helper then pays the rounded amount, cash after the
 * wallet. It returns the stored invoice so the test can check how the redemption was recorded,
 * along with the stage-use and availed-service counts read before and after.
 */
package com.eltedex.bzn.registration;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.registration.Flow.expectMessage;
import static com.eltedex.bzn.registration.Flow.giveBack;
import static com.eltedex.bzn.registration.Flow.stored;
import static com.eltedex.bzn.registration.Flow.str;
import static com.eltedex.bzn.registration.Flow.tap;
import static com.eltedex.bzn.registration.Flow.tapItem;
import static com.eltedex.bzn.registration.Flow.text;
import static com.eltedex.bzn.registration.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.registration.ui.CouponPopup;
import com.eltedex.bzn.registration.ui.LoylatyPopup;
import com.eltedex.bzn.registration.ui.MembershipPopup;
import com.eltedex.bzn.registration.ui.OfferPopup;
import com.eltedex.bzn.registration.ui.PaymentPopup;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With the business asking for an OTP, an offer, a coupon, a loyalty stage and a
 * membership service are each redeemed on a bill after the customer's code is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class RedemptionTest {

    /**
     * The customer of every sale in this test.
     */
    private static final String RAHUL = "9811122233";
    private final Store store = Flow.backend().store();

    @After
    public void otpOff() {
        // The flag goes back to N after the test, as the test turns it on.
        store.setBusinessField("redemptionEnabled", "N");
    }

    @Test
    public void redeemEachKindWithItsOtp() {
        store.setBusinessField("redemptionEnabled", "Y");
        RegistrationStartScreen start = Flow.openRegister();
        Flow.waitForProducts(start, 4);
        // Stage uses are counted before the sale, so the loyalty sale must add exactly one.
        int stageUses = redemptionsOfStage(61);
        // The membership service has not been availed before the test.
        assertEquals("", availed(71, 81));

        // An offer: 10% off the cream; a wrong code is refused first.
        RegistrationPOSScreen cart = Cart.open(start, RAHUL);
        Cart.add(cart, "Face Cream");
        tap(cart, R.id.offerBtn);
        OfferPopup offers = follow(cart, OfferPopup.class);
        tapItem(offers.getListView(), "10% off the bill");
        String code = requestOtp(offers, R.id.redeemBtn);
        // The wrong code is always six digits and never equal to the sent code.
        type(offers, R.id.etCouponOtp, code.equals("000000") ? "111111" : "000000");
        tap(offers, R.id.redeemCouponOtp);
        expectMessage("Invalid OTP, please try again");
        // A code shorter than six digits is refused with its own message.
        type(offers, R.id.etCouponOtp, "123");
        tap(offers, R.id.redeemCouponOtp);
        expectMessage("Please enter valid OTP first");
        type(offers, R.id.etCouponOtp, code);
        tap(offers, R.id.redeemCouponOtp);
        giveBack(cart, offers);
        // 10% of the cream's 250 before tax.
        assertEquals("Offer applied: \u20B9 25", text(cart, R.id.redemptionValue));
        // 250 - 25 = 225, plus 5% VAT makes 236.25, which is paid as 236.
        JsonObject bill = pay(start, cart, 236);
        // The selected offer is stored as text that includes the offer id.
        assertTrue(str(bill, "coupon_selected").contains("\"offerId\":\"41\""));
        assertEquals(25, bill.get("offerdisamount").getAsDouble(), 0.001);

        // A coupon: 20% off hair care, on a haircut.
        cart = Cart.open(start, RAHUL);
        Cart.add(cart, "Haircut");
        tap(cart, R.id.couponBtn);
        CouponPopup coupons = follow(cart, CouponPopup.class);
        rowShowing((ViewGroup) coupons.findViewById(R.id.couponpointsLayout), "Welcome back").performClick();
        confirm(coupons, R.id.redeemBtn, R.id.etCouponOtp, R.id.redeemCouponOtp);
        giveBack(cart, coupons);
        // 20% of the haircut's 200.
        assertEquals("Coupon applied: \u20B9 40", text(cart, R.id.redemptionValue));
        // 160 with 19% on top makes 190.4, which is paid as 190.
        bill = pay(start, cart, 190);
        assertEquals("cou_51", str(bill, "coupon_selected"));
        // The coupon's offer record now lists this customer's id 5001 as a claimer.
        assertTrue(offer("51").getAsJsonArray("claimedBy").contains(new JsonPrimitive(5001)));

        // A loyalty stage reached with the visits: 10% off the bill.
        cart = Cart.open(start, RAHUL);
        Cart.add(cart, "Comb");
        Cart.add(cart, "Herbal Shampoo");
        tap(cart, R.id.loyaltyBtn);
        LoylatyPopup loyalty = follow(cart, LoylatyPopup.class);
        rowShowing((ViewGroup) loyalty.findViewById(R.id.pointsLayout), "you are now eligible to get 10% off").performClick();
        confirm(loyalty, R.id.useLoyaltyBtn, R.id.etOtp, R.id.redeemOtp);
        giveBack(cart, loyalty);
        // 10% of the comb's 40 plus the shampoo's 118.
        assertEquals("Loyalty applied: \u20B9 15.8", text(cart, R.id.redemptionValue));
        // 158 - 15.8 = 142.2, paid as 142.
        bill = pay(start, cart, 142);
        assertEquals("61", str(bill, "loyalty_selected"));
        assertEquals(stageUses + 1, redemptionsOfStage(61));

        // A membership service: the haircut of the grooming pack is paid by the membership.
        cart = Cart.open(start, RAHUL);
        Cart.add(cart, "Comb");
        tap(cart, R.id.membershipBtn);
        MembershipPopup membership = follow(cart, MembershipPopup.class);
        ViewGroup pack = (ViewGroup) rowShowing((ViewGroup) membership.findViewById(R.id.membershipDetailLayout), "Grooming pack");
        // The pack's services are in its second child.
        View haircut = rowShowing((ViewGroup) pack.getChildAt(1), "Haircut Rs. 200");
        haircut.findViewById(R.id.checkBox).performClick();
        confirm(membership, R.id.useMembershipBtn, R.id.etMemOtp, R.id.redeemMemOtp);
        giveBack(cart, membership);
        // The service the membership pays for is added as the cart's second line.
        assertEquals("Haircut (membership)", Cart.cell(cart, 1, R.id.itemName));
        assertEquals("Membership applied: \u20B9 200", text(cart, R.id.redemptionValue));
        // The membership covers the haircut's 200, so only the comb's 40 is paid.
        bill = pay(start, cart, 40);
        assertEquals("703@81@71", str(bill, "mem_ser"));
        // The service is marked availed with today's date.
        assertTrue(availed(71, 81).startsWith(LocalDate.now().toString()));
    }

    /** Asks for the customer's code with the popup's button and returns the code the stand-in sent. */
    private String requestOtp(Activity popup, int sendButton) {
        // The outbox size is taken before the tap, so the wait below only ends on a new message.
        int sent = store.outbox().size();
        tap(popup, sendButton);
        until("the redemption OTP", () -> store.outbox().size() > sent && store.lastSmsTo(RAHUL) != null);
        // The code is the six digits that end the last SMS to the customer; a message without them
        // fails the test.
        Matcher m = Pattern.compile("(\\d{6})$").matcher(store.lastSmsTo(RAHUL));
        assertTrue(m.find());
        return m.group(1);
    }

    private void confirm(Activity popup, int sendButton, int otpField, int confirmButton) {
        // The code is requested, typed and confirmed in that order; the popup is handed back by
        // the caller.
        String code = requestOtp(popup, sendButton);
        type(popup, otpField, code);
        tap(popup, confirmButton);
    }

    /** The first child of a container whose text starts with the given text. */
    private static View rowShowing(ViewGroup container, String start) {
        // Children are checked in order, so the first match wins.
        for (int i = 0; i < container.getChildCount(); i++) {
            for (String shown : Screens.visibleText(container.getChildAt(i))) {
                if (shown.startsWith(start)) {
                    return container.getChildAt(i);
                }
            }
        }
        // The error lists every visible text, which shows what the container held instead.
        throw new AssertionError("nothing shows " + start + " in " + Screens.visibleText(container));
    }

    /** Pays the bill in cash after the wallet and returns the invoice the stand-in recorded. */
    private JsonObject pay(RegistrationStartScreen start, RegistrationPOSScreen cart, int toPay) {
        // The cart must show the expected rounded amount before paying.
        assertEquals("To pay: \u20B9 " + toPay, text(cart, R.id.totalPay));
        // The wallet balance is read before paying, since the sale may spend it.
        double wallet = stored("customers", "customer_mobile", RAHUL).get("superCash").getAsDouble();
        PaymentPopup pay = Cart.pay(cart);
        tap(pay, R.id.Pay);
        giveBack(cart, pay);
        giveBack(start, cart);
        JsonObject bill = stored("invoices", "invoiceId",
                shadowOf(pay).getResultIntent().getStringExtra("invoiceId"));
        assertEquals(toPay, bill.get("roundOff").getAsDouble(), 0.001);
        // The wallet covers as much of the bill as it holds: with 100 in it and 236 to pay, 100 is
        // used and cash pays 136.
        double used = Math.min(wallet, toPay);
        assertEquals(used, bill.get("supercashUsed").getAsDouble(), 0.001);
        // When the wallet covers the whole bill, no cash row is checked.
        if (toPay > used) {
            JsonObject cash = bill.getAsJsonArray("payments").get(0).getAsJsonObject();
            assertEquals("CASH", str(cash, "payment_name"));
            assertEquals(toPay - used, cash.get("amount").getAsDouble(), 0.001);
        }
        return bill;
    }

    private JsonObject offer(String offerId) {
        // The first customer offer with this id is returned; none found fails the test.
        for (JsonElement e : store.snapshot("customerOffers")) {
            if (str(e.getAsJsonObject(), "offerId").equals(offerId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no offer " + offerId);
    }

    private int redemptionsOfStage(int stageId) {
        int count = 0;
        for (JsonElement e : store.snapshot("loyaltyRedemptions")) {
            // Only uses of this stage by customer 5001 are counted.
            if (e.getAsJsonObject().get("stage_id").getAsInt() == stageId
                    && e.getAsJsonObject().get("customer_id").getAsInt() == 5001) {
                count++;
            }
        }
        return count;
    }

    /** When the package member availed the service, or "" when not yet. */
    private String availed(int mxcId, int serviceId) {
        // Every package's members are searched for the member id, and then that member's availed
        // services for the service id.
        for (JsonElement p : store.snapshot("packages")) {
            for (JsonElement m : p.getAsJsonObject().getAsJsonArray("members")) {
                if (m.getAsJsonObject().get("mxc_id").getAsInt() == mxcId) {
                    for (JsonElement s : m.getAsJsonObject().getAsJsonArray("availed")) {
                        if (s.getAsJsonObject().get("serviceId").getAsInt() == serviceId) {
                            return s.getAsJsonObject().get("availedDate").getAsString();
                        }
                    }
                }
            }
        }
        return "";
    }
}
