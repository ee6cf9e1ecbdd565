/*
 * Drives the new-order flow through the app's real screens under Robolectric, against the store
 * that Screens.backend() holds. Each screen is reached by tapping a view and then either following
 * the activity it starts or launching it from its Intent and handing its result back with
 * returnResult. The menu helpers page and pick find the list of the current tab and tick items on
 * it. The assertions check the figures on each screen and then the order, coupon and SMS records
 * the store keeps.
 */
package com.eltedex.bzn.orders;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.nextStarted;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.orders.Orders.find;
import static com.eltedex.bzn.orders.Orders.returnResult;
import static com.eltedex.bzn.orders.Orders.tapRow;
import static com.eltedex.bzn.orders.Orders.text;
import static com.eltedex.bzn.orders.Orders.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.BackendServer;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.ordersummery.ui.ChangeAddress;
import com.eltedex.bzn.ordersummery.ui.OrderSummary;
import com.eltedex.bzn.ordersummery.ui.SelectOffer;
import com.eltedex.bzn.saloon.selectTiminig.ui.TimeSlotActivity;
import com.eltedex.bzn.saloon.selectservices.ui.CustomerForm;
import com.eltedex.bzn.selectmenu.ui.SelectMenu;
import com.eltedex.bzn.yourorder.ui.YourOrderScreen;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new order: the customer form registers the customer on the store, the menu's category
 * tabs give the items, the review and the time slot lead to the summary, where an offer and a
 * coupon are tried, the order is taken away to a changed address, and the order is created with
 * its SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOrderTest {

    /**
     * The store's backend, fetched in food() so that beauty() can reset the same store after the
     * test.
     */
    private BackendServer backend;

    /**
     * Every test here starts with the store's business category set to Food.
     */
    @Before
    public void food() {
        backend = Screens.backend();
        backend.store().setBusinessField("businessCategory", "Food");
    }

    /**
     * JUnit runs this after each test, whether it passed or failed, so the category is always set
     * back to Beauty.
     */
    @After
    public void beauty() {
        backend.store().setBusinessField("businessCategory", "Beauty");
    }

    /** The menu page shown now, once its fragment has its list. */
    static ListView page(SelectMenu menu) {
        ViewPager pager = menu.findViewById(R.id.pager);
        // Fragments of a ViewPager attach and resume asynchronously, so the page list can only be
        // read once some fragment has both a view and the resumed state.
        until("the menu page", () -> {
            for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.isResumed()) {
                    return true;
                }
            }
            return false;
        });
        // Repeats the wait's check because the lambda can only report true or false, not hand back
        // the view it found; the first resumed fragment with a view wins.
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.isResumed()) {
                return f.getView().findViewById(R.id.menulist);
            }
        }
        // Reached only if the resumed fragment goes away between the wait and this loop; the pager
        // is read only to name the page in the message.
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    /** Ticks the item of the page's list with this name and presses plus extra times. */
    private static void pick(ListView page, String name, int extra) {
        // Fails the test when no row's visible text contains the name.
        int row = Orders.rowWith(page, name);
        // A null convertView makes the adapter build a fresh row bound to the item, so the click
        // reaches that item's own checkbox.
        View view = page.getAdapter().getView(row, null, page);
        view.findViewById(R.id.checkBox).performClick();
        for (int i = 0; i < extra; i++) {
            // The row is rebuilt before each plus so each click acts on a row bound to the item's
            // current state; extra 1 means the item ends up with quantity 2.
            view = page.getAdapter().getView(row, null, page);
            view.findViewById(R.id.plus).performClick();
        }
    }

    @Test
    public void newOrderIsCreatedWithCouponAndSms() {
        // Logs in as the owner and opens the hub; the "Create Order" tile starts the customer
        // form.
        Dashboard hub = Orders.hub();
        Orders.tile(hub, "Create Order");
        CustomerForm form = follow(hub, CustomerForm.class);
        assertEquals("Create Order", text(form, R.id.titleText));

        ((EditText) form.findViewById(R.id.mobileno)).setText("9876512345");
        // Registering with only a mobile number is refused, and the name is the first field
        // checked.
        form.findViewById(R.id.registerBtn).performClick();
        assertEquals("Please enter customer name", dialogMessage());
        messageDialog().findViewById(R.id.positive).performClick();
        ((EditText) form.findViewById(R.id.name)).setText("Kiran Das");
        form.findViewById(R.id.registerBtn).performClick();
        // With a name but no address, the address is checked next; registration goes through only
        // once all three fields are filled.
        assertEquals("Please enter delivery address", dialogMessage());
        messageDialog().findViewById(R.id.positive).performClick();
        ((EditText) form.findViewById(R.id.address)).setText("14 Lake View");
        form.findViewById(R.id.registerBtn).performClick();
        // Registration opens the menu and also adds the customer to the store's customer list,
        // which find reads from its newest record backwards.
        SelectMenu menu = follow(form, SelectMenu.class);
        JsonObject onStore = find("store_customers", "telephone", "9876512345");
        assertNotNull(onStore);

        ViewPager pager = menu.findViewById(R.id.pager);
        until("the category tabs", () -> pager.getAdapter() != null);
        // Four category tabs, running from "Hair Care" at position 0 to "Others" at position 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Hair Care", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Others", pager.getAdapter().getPageTitle(3).toString());
        // Herbal Shampoo gets one extra plus and Comb none, both on the first tab.
        pick(page(menu), "Herbal Shampoo", 1);
        pick(page(menu), "Comb", 0);
        // Moving the pager makes page() wait again, this time for the second tab's fragment.
        pager.setCurrentItem(1);
        pick(page(menu), "Hair Spa", 0);
        // The count is 3 for three items even though the shampoo has quantity 2, so it counts
        // items, not units.
        assertEquals("3", text(menu, R.id.count));
        // Only the end of the text is checked, so any currency prefix on the 876 total is left
        // unchecked; the total is passed as the failure message.
        assertTrue(text(menu, R.id.totalamount), text(menu, R.id.totalamount).endsWith("876"));

        YourOrderScreen review = Orders.open(menu, menu.findViewById(R.id.order_layout), YourOrderScreen.class);
        assertEquals("Review Order", text(review, R.id.titleText));
        TimeSlotActivity slots = Orders.open(review, review.findViewById(R.id.order_layout), TimeSlotActivity.class);
        // Booking before any slot is picked is refused with a dialog.
        slots.findViewById(R.id.bookBtn).performClick();
        assertEquals("Please select time slot first", dialogMessage());
        messageDialog().findViewById(R.id.positive).performClick();
        // The right arrow is pressed before a day is picked from the date grid.
        slots.findViewById(R.id.right).performClick();
        GridView days = slots.findViewById(R.id.dateGrid);
        tapRow(days, 1);
        ListView times = slots.findViewById(R.id.timingsList);
        tapRow(times, Orders.rowWith(times, "11:30 am"));
        slots.findViewById(R.id.bookBtn).performClick();
        OrderSummary summary = follow(slots, OrderSummary.class);
        assertEquals("Order Summary", text(summary, R.id.titleText));
        // The 11:30 am slot shows on the summary in 24-hour form.
        assertEquals("11:30", text(summary, R.id.time));
        assertEquals("Address : 14 Lake View", text(summary, R.id.address));
        // The tax rows fill in asynchronously, so the wait holds until the first row is titled
        // CGST.
        until("the tax rows", () -> text(summary, R.id.tax).startsWith("CGST"));
        assertEquals("75.24", text(summary, R.id.tax_amount));
        // The total is 876 plus twice 75.24, which is 1026.48, so the total carries the shown tax
        // amount twice.
        assertEquals("Rs.1026.48", text(summary, R.id.total_amount));

        // An offer from the customer's offers: 10% off the whole bill.
        summary.findViewById(R.id.coupons_dropdown).performClick();
        // The dropdown starts the offer screen; its Intent is taken so the screen can be launched
        // by hand and its result routed back.
        Intent offersIntent = nextStarted(summary);
        SelectOffer offers = Screens.launch(SelectOffer.class, offersIntent);
        ListView offerList = offers.getListView();
        tapRow(offerList, Orders.rowWith(offerList, "10% off the bill"));
        // Waits for the offer screen to finish, then delivers its result code and data to the
        // summary.
        returnResult(summary, offersIntent, offers);
        assertEquals("10% off the bill, up to Rs 100", text(summary, R.id.coupons_dropdown));
        // 10% of 876 is 87.60, under the Rs 100 cap, so the whole 10% applies.
        assertEquals("-87.60", text(summary, R.id.discount_amount));
        assertEquals("67.72", text(summary, R.id.tax_amount));
        // The figures fit a tax that scales with the bill: 75.24 × 0.9 = 67.716, shown as 67.72,
        // and 788.40 + 2 × 67.716 = 923.832, shown as 923.83.
        assertEquals("Rs.923.83", text(summary, R.id.total_amount));

        // A typed coupon replaces the offer; a code the store does not have is refused.
        summary.findViewById(R.id.coupon_check).performClick();
        ((EditText) summary.findViewById(R.id.edittext_copons)).setText("SAVE5O");
        // SAVE5O ends in the letter O rather than a zero, so the store has no such code and the
        // dialog refuses it.
        summary.findViewById(R.id.apply_coupons).performClick();
        assertEquals("Invalid coupon code", dialogMessage());
        messageDialog().findViewById(R.id.positive).performClick();
        ((EditText) summary.findViewById(R.id.edittext_copons)).setText("SAVE50");
        summary.findViewById(R.id.apply_coupons).performClick();
        // The button reading "Change" marks the coupon as accepted; the check runs asynchronously,
        // hence the wait.
        until("the coupon", () -> text(summary, R.id.apply_coupons).equals("Change"));
        // Accepting the typed coupon clears the chosen offer, so only one discount is in force.
        assertEquals("", text(summary, R.id.coupons_dropdown));
        assertEquals("-50.00", text(summary, R.id.discount_amount));
        // 826 + 2 × 75.24 × 826 / 876 = 967.891, shown as Rs.967.89 and stored below as 967.8910.
        assertEquals("Rs.967.89", text(summary, R.id.total_amount));

        // Take-away, to a changed address, with a comment.
        summary.findViewById(R.id.take).performClick();
        // Tapping the address on the summary starts the address screen; openIntent returns the
        // Intent it started.
        Intent addressIntent = Orders.openIntent(summary, summary.findViewById(R.id.address));
        ChangeAddress change = Screens.launch(ChangeAddress.class, addressIntent);
        // The address screen opens prefilled with the address given on the customer form.
        assertEquals("14 Lake View", text(change, R.id.address));
        ((EditText) change.findViewById(R.id.address)).setText("22 Hill Road");
        change.findViewById(R.id.doneBtn).performClick();
        returnResult(summary, addressIntent, change);
        assertEquals("Address : 22 Hill Road", text(summary, R.id.address));
        ((EditText) summary.findViewById(R.id.comment)).setText("Ring the bell twice");
        summary.findViewById(R.id.confirm_layout).performClick();
        // The same dialog text announces both the order and the SMS to the customer.
        assertEquals("The Order has been created. A notification for the same has been sent to the customer.", dialogMessage());
        messageDialog().findViewById(R.id.positive).performClick();
        // After the positive button the summary's result code is 2.
        assertEquals(2, shadowOf(summary).getResultCode());

        // The first stored order for this number; the number is used by no other test in this
        // class.
        JsonObject order = Orders.ordersOf("9876512345").get(0);
        assertEquals(2, order.get("order_status_id").getAsInt());
        assertEquals("Kiran Das", order.get("firstname").getAsString());
        assertEquals("TAKE", order.get("paytype").getAsString());
        assertEquals("22 Hill Road", order.get("payment_address_1").getAsString());
        assertEquals("Ring the bell twice", order.get("comment").getAsString());
        assertEquals("SAVE50", order.get("excl_coupon_code").getAsString());
        assertEquals(3, order.getAsJsonArray("products").size());
        // The stored totals keep four decimals: the subtotal before discount, then the coupon as a
        // negative line.
        assertEquals("876.0000", total(order, "Sub-Total"));
        assertEquals("-50.0000", total(order, "Coupon"));
        assertEquals("967.8910", order.get("total").getAsString());
        // The order's coupon field is the key for the coupon's record in the store's coupon list,
        // whose discount is 50.
        JsonObject coupon = find("store_coupons", "code", order.get("coupon").getAsString());
        assertEquals("50.0", coupon.get("discount").getAsString());
        // Waits until the store's outbox holds an SMS to the customer naming this order, then
        // checks that it says "confirmed".
        assertTrue(Orders.smsTo("9876512345", "order " + order.get("order_id").getAsString()).contains("confirmed"));
        JsonObject sms = find("smsRequests", "order_id", order.get("order_id").getAsString());
        // The SMS request is recorded under the food booking method, since setup set the category
        // to Food; the coupon code goes in extra2.
        assertEquals("smsBookingFood", sms.get("method").getAsString());
        assertEquals("SAVE50", sms.get("extra2").getAsString());
    }

    /**
     * Same flow cut short: every form field is filled before the first register, one comb, the
     * default delivery and no discount.
     */
    @Test
    public void closingTheSuccessDialogWithItsIconClosesTheSummary() {
        Dashboard hub = Orders.hub();
        Orders.tile(hub, "Create Order");
        CustomerForm form = follow(hub, CustomerForm.class);
        ((EditText) form.findViewById(R.id.mobileno)).setText("9876512346");
        ((EditText) form.findViewById(R.id.name)).setText("Asha Pillai");
        ((EditText) form.findViewById(R.id.address)).setText("3 Park Street");
        form.findViewById(R.id.registerBtn).performClick();
        SelectMenu menu = follow(form, SelectMenu.class);
        ViewPager pager = menu.findViewById(R.id.pager);
        until("the category tabs", () -> pager.getAdapter() != null);
        pick(page(menu), "Comb", 0);
        YourOrderScreen review = Orders.open(menu, menu.findViewById(R.id.order_layout), YourOrderScreen.class);
        TimeSlotActivity slots = Orders.open(review, review.findViewById(R.id.order_layout), TimeSlotActivity.class);
        slots.findViewById(R.id.right).performClick();
        tapRow((GridView) slots.findViewById(R.id.dateGrid), 1);
        ListView times = slots.findViewById(R.id.timingsList);
        tapRow(times, Orders.rowWith(times, "11:30 am"));
        slots.findViewById(R.id.bookBtn).performClick();
        OrderSummary summary = follow(slots, OrderSummary.class);

        summary.findViewById(R.id.confirm_layout).performClick();
        assertEquals("The Order has been created. A notification for the same has been sent to the customer.", dialogMessage());
        // Closing the success dialog with its close icon rather than its positive button must
        // finish the summary just the same.
        messageDialog().findViewById(R.id.closeButton).performClick();
        assertTrue("the summary is still open after the close icon", summary.isFinishing());
        assertEquals(2, shadowOf(summary).getResultCode());
        // Exactly one order exists for this number, so dismissing the dialog does not create the
        // order a second time.
        assertEquals(1, Orders.ordersOf("9876512346").size());
    }
}
