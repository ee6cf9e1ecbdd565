/*
 * Checks the figures and refusals of the order screens, with each test building its own cart and
 * reaching the time slots through the helper slots. That helper registers a customer under a
 * mobile number of its own, ticks one unit of each listed item by tab position, and opens the
 * review screen and then the time-slot screen. The tests then pick a day with showDay, read slot
 * labels with label, and try coupon codes with coupon. Dialogs are answered through Orders.answer,
 * which returns the message shown. Unlike NewOrderTest, no setup here changes the store's business
 * category.
 */
package com.eltedex.bzn.orders;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.nextStarted;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.orders.Orders.answer;
import static com.eltedex.bzn.orders.Orders.returnResult;
import static com.eltedex.bzn.orders.Orders.rowWith;
import static com.eltedex.bzn.orders.Orders.tapRow;
import static com.eltedex.bzn.orders.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.ordersummery.ui.OrderSummary;
import com.eltedex.bzn.ordersummery.ui.SelectOffer;
import com.eltedex.bzn.saloon.selectTiminig.dto.TimeSlots;
import com.eltedex.bzn.saloon.selectTiminig.ui.TimeSlotActivity;
import com.eltedex.bzn.saloon.selectservices.ui.CustomerForm;
import com.eltedex.bzn.selectmenu.ui.SelectMenu;
import com.eltedex.bzn.yourorder.ui.YourOrderScreen;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the order screens rest on: the summary's taxes on the discounted bill (the whole bill for
 * a coupon, only the listed products for an offer of some products) agreeing with the order the
 * store records, the coupon's terms (unknown, expired, new customers only, minimum bill), and the
 * time slots the store's hours give (closed days, the last slot at closing, none already past).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /** From the hub's Create App. tile, the time slots of a cart of these items ("tab:name"). */
    private static TimeSlotActivity slots(String mobile, String... items) {
        // Each call logs in and opens the hub again, so every test starts from a fresh screen
        // chain.
        Dashboard hub = Orders.hub();
        // This path starts from the "Create App." tile and registers with only a name and mobile
        // number, without an address.
        Orders.tile(hub, "Create App.");
        CustomerForm form = follow(hub, CustomerForm.class);
        ((EditText) form.findViewById(R.id.name)).setText("Rules Test");
        ((EditText) form.findViewById(R.id.mobileno)).setText(mobile);
        form.findViewById(R.id.registerBtn).performClick();
        SelectMenu menu = follow(form, SelectMenu.class);
        ViewPager pager = menu.findViewById(R.id.pager);
        until("the category tabs", () -> pager.getAdapter() != null);
        for (String item : items) {
            // "1:Haircut" selects pager position 1 and then the row containing "Haircut"; a name
            // that itself contains a colon would be cut short by this split.
            pager.setCurrentItem(Integer.parseInt(item.split(":")[0]));
            ListView page = NewOrderTest.page(menu);
            // Only the checkbox is clicked, so each item is ordered as a single unit.
            page.getAdapter().getView(rowWith(page, item.split(":")[1]), null, page).findViewById(R.id.checkBox).performClick();
        }
        YourOrderScreen review = Orders.open(menu, menu.findViewById(R.id.order_layout), YourOrderScreen.class);
        // The review screen's order_layout opens the slot screen, which is returned without
        // picking a day or slot.
        return Orders.open(review, review.findViewById(R.id.order_layout), TimeSlotActivity.class);
    }

    /**
     * Tapping a day rebuilds the timings list, so the list is fetched again after the tap.
     */
    private static ListView showDay(TimeSlotActivity slots, int day) {
        tapRow((GridView) slots.findViewById(R.id.dateGrid), day);
        return slots.findViewById(R.id.timingsList);
    }

    private static String label(ListView times, int position) {
        // The adapter holds TimeSlots items, and their label is what the tests compare, such as
        // "10:00 am".
        return ((TimeSlots) times.getAdapter().getItem(position)).getLable();
    }

    /**
     * Leaves any dialog the code raises for the caller to read with answer().
     */
    private static void coupon(OrderSummary summary, String code) {
        ((EditText) summary.findViewById(R.id.edittext_copons)).setText(code);
        summary.findViewById(R.id.apply_coupons).performClick();
    }

    @Test
    public void taxesFollowTheDiscountAndTheStoreAgrees() {
        // Haircut from tab 1 and Face Cream from tab 2 form the cart; the number is used by no
        // other test in this class.
        TimeSlotActivity slots = slots("9811122233", "1:Haircut", "2:Face Cream");
        slots.findViewById(R.id.right).performClick();
        // Day position 2 after the right arrow, with its first slot taken.
        ListView times = showDay(slots, 2);
        tapRow(times, 0);
        slots.findViewById(R.id.bookBtn).performClick();
        OrderSummary summary = follow(slots, OrderSummary.class);
        until("the tax rows", () -> text(summary, R.id.tax).startsWith("CGST"));
        // 531.00 minus twice 40.50 leaves a 450.00 bill before tax.
        assertEquals("40.50", text(summary, R.id.tax_amount));
        assertEquals("Rs.531.00", text(summary, R.id.total_amount));

        summary.findViewById(R.id.coupon_check).performClick();
        coupon(summary, "WELCOME10");
        // Refused as a new-customer coupon for this number, while the next test gets 10% from it
        // under a different number.
        assertEquals("This coupon is only for new customers", answer());
        coupon(summary, "DIWALI");
        assertEquals("This coupon has expired", answer());
        coupon(summary, "SAVE50");
        until("the coupon", () -> text(summary, R.id.apply_coupons).equals("Change"));
        assertEquals("36.00", text(summary, R.id.tax_amount));
        // A whole-bill Rs 50 coupon lowers 450 to 400, and the tax drops in proportion: 40.50 ×
        // 400 / 450 = 36.00, and 400 + 2 × 36 = 472.
        assertEquals("Rs.472.00", text(summary, R.id.total_amount));

        // Rs 50 off skin care: the discount lowers only the face cream's taxed amount.
        summary.findViewById(R.id.coupons_dropdown).performClick();
        Intent offersIntent = nextStarted(summary);
        SelectOffer offers = Screens.launch(SelectOffer.class, offersIntent);
        tapRow(offers.getListView(), rowWith(offers.getListView(), "Rs 50 off skin care"));
        returnResult(summary, offersIntent, offers);
        // Choosing an offer resets the coupon button from "Change" back to "Apply", so the typed
        // coupon no longer counts.
        assertEquals("Apply", text(summary, R.id.apply_coupons));
        assertEquals("-50.00", text(summary, R.id.discount_amount));
        assertEquals("38.00", text(summary, R.id.tax_amount));
        // The discount is still 50, yet the tax is 38.00 rather than 36.00; 400 + 2 × 38 = 476.
        assertEquals("Rs.476.00", text(summary, R.id.total_amount));
        summary.findViewById(R.id.confirm_layout).performClick();
        answer();
        // The newest order for this number is checked, in case earlier orders were stored under
        // it.
        JsonObject order = Orders.ordersOf("9811122233").get(Orders.ordersOf("9811122233").size() - 1);
        // The store records the same 38.00 tax as the offer-reduced summary, not the whole-bill
        // coupon's 36.00.
        assertEquals("38.0000", Orders.total(order, "CGST"));
        assertEquals("476.0000", order.get("total").getAsString());
    }

    @Test
    public void couponNeedsTheMinimumBill() {
        // A single comb from tab 0 makes a Rs.40.00 bill.
        TimeSlotActivity slots = slots("9876577777", "0:Comb");
        slots.findViewById(R.id.right).performClick();
        tapRow(showDay(slots, 1), 0);
        slots.findViewById(R.id.bookBtn).performClick();
        OrderSummary summary = follow(slots, OrderSummary.class);
        assertEquals("Rs.40.00", text(summary, R.id.total_amount));
        summary.findViewById(R.id.coupon_check).performClick();
        coupon(summary, "SAVE50");
        // 40 is below the Rs.300 minimum, so the total stays unchanged.
        assertEquals("This coupon is only applicable when the bill amount is more than Rs.300", answer());
        assertEquals("Rs.40.00", text(summary, R.id.total_amount));
        coupon(summary, "WELCOME10");
        // The same code refused in the other test gives 10% here: 40 × 0.10 = 4.00, leaving 36.00.
        until("the coupon", () -> text(summary, R.id.discount_amount).equals("-4.00"));
        assertEquals("Rs.36.00", text(summary, R.id.total_amount));
    }

    @Test
    public void slotsFollowTheStoreHours() {
        TimeSlotActivity slots = slots("9876588888", "1:Haircut");
        ListView today = slots.findViewById(R.id.timingsList);
        // Today's list is hidden when today has no slots left, and it is checked only while it is
        // shown.
        if (today.getVisibility() == View.VISIBLE) {
            SimpleDateFormat clock = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            String now = clock.format(new Date());
            for (int i = 0; i < today.getAdapter().getCount(); i++) {
                // Every slot still offered today must start no earlier than the current minute,
                // compared as minutes since midnight.
                assertFalse(label(today, i) + " is past", toMinutes(label(today, i)) < toMinutes(now));
            }
        }
        slots.findViewById(R.id.right).performClick();
        ListView times = showDay(slots, 0);
        // Day 0 after the right arrow is a closed day, so the closed notice shows in place of the
        // list.
        assertEquals(View.VISIBLE, slots.findViewById(R.id.storeClosed).getVisibility());
        assertEquals(View.GONE, times.getVisibility());
        times = showDay(slots, 1);
        // Half-hour slots from 10:00 am to 08:00 pm inclusive: 10 hours × 2 + 1 = 21, with the
        // last slot at closing.
        assertEquals(21, times.getAdapter().getCount());
        assertEquals("10:00 am", label(times, 0));
        assertEquals("10:30 am", label(times, 1));
        assertEquals("08:00 pm", label(times, 20));
        times = showDay(slots, 6);
        // This day closes earlier: 10:00 am + 16 × 30 minutes = 06:00 pm at position 16, giving 17
        // slots.
        assertEquals(17, times.getAdapter().getCount());
        assertEquals("06:00 pm", label(times, 16));

        // Tapping the same slot twice deselects it, so booking is refused.
        tapRow(times, 16);
        tapRow(times, 16);
        slots.findViewById(R.id.bookBtn).performClick();
        assertEquals("Please select time slot first", answer());
        // Picking slot 15 and then 16 leaves only 16 selected, which the summary shows as 18:00.
        tapRow(times, 15);
        tapRow(times, 16);
        slots.findViewById(R.id.bookBtn).performClick();
        OrderSummary summary = follow(slots, OrderSummary.class);
        assertEquals("18:00", text(summary, R.id.time));
    }

    private static int toMinutes(String clock) {
        // The % 12 turns 12 into 0 so that noon and midnight work: "12:30 pm" gives 0 + 12 hours,
        // or 750 minutes, "12:15 am" gives 15, and "08:00 pm" gives 1200.
        int hour = Integer.parseInt(clock.substring(0, 2)) % 12;
        return (clock.toLowerCase(Locale.ROOT).endsWith("pm") ? hour + 12 : hour) * 60 + Integer.parseInt(clock.substring(3, 5));
    }
}
