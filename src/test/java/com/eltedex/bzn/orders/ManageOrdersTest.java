/*
 * Runs the order screens of a food business against the test backend and checks the lists, the
 * confirm dialogs and the stored orders. Before each test the store's businessCategory is set to
 * Food, and after each it is written as Beauty. The list helper opens a dashboard tile and waits
 * for its rows, press clicks a button on a customer's row, and yes fills in and confirms the
 * dialog that button raises, so each press here is followed by yes. Outcomes are read back from
 * stored status ids: an edit or completion marks the old order 8 and adds a new order whose
 * order_ref is the old id.
 */
package com.eltedex.bzn.orders;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.orders.Orders.find;
import static com.eltedex.bzn.orders.Orders.rowWith;
import static com.eltedex.bzn.orders.Orders.storeFrontOrder;
import static com.eltedex.bzn.orders.Orders.tapRow;
import static com.eltedex.bzn.orders.Orders.text;
import static com.eltedex.bzn.orders.Orders.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.BackendServer;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.food.ui.OrderListScreen;
import com.eltedex.bzn.ordersummery.ui.OrderSummary;
import com.eltedex.bzn.saloon.selectTiminig.ui.TimeSlotActivity;
import com.eltedex.bzn.selectmenu.ui.SelectMenu;
import com.eltedex.bzn.yourorder.ui.YourOrderScreen;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Managing orders: the pending, today, week and month lists of a food business; approving
 * with remarks, cancelling, completing with a discount (refused above the bill), and editing a
 * pending order's items into a new order.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageOrdersTest {

    /**
     * Kept so the After step resets the same store the Before step changed.
     */
    private BackendServer backend;

    @Before
    public void food() {
        backend = Screens.backend();
        // Set before any screen opens, so the dashboard and lists are built for a food business.
        backend.store().setBusinessField("businessCategory", "Food");
    }

    @After
    public void beauty() {
        // JUnit runs this even when a test fails, so the store is always left as Beauty for the
        // tests that follow.
        backend.store().setBusinessField("businessCategory", "Beauty");
    }

    /**
     * Returns the list only once its adapter is set, so callers can read and press rows right
     * away.
     */
    private static OrderListScreen list(Dashboard hub, String tile) {
        Orders.tile(hub, tile);
        OrderListScreen screen = follow(hub, OrderListScreen.class);
        ListView rows = screen.findViewById(R.id.listView);
        until("the orders of " + tile, () -> rows.getAdapter() != null);
        return screen;
    }

    /** Taps a button of the row of this customer. */
    private static void press(OrderListScreen screen, String customer, int button) {
        ListView rows = screen.findViewById(R.id.listView);
        // The row is built fresh by getView with no recycled view, and the click reaches the
        // listener the adapter attached to its button.
        View row = rows.getAdapter().getView(rowWith(rows, customer), null, rows);
        row.findViewById(button).performClick();
    }

    /** Answers the confirm dialog with Yes after typing the discount and remarks. */
    private static void yes(String expected, String discount, String remarks) {
        // The message names the action, so a wrong button fails here before anything is typed.
        assertEquals(expected, dialogMessage());
        Dialog confirm = messageDialog();
        ((EditText) confirm.findViewById(R.id.discount)).setText(discount);
        ((EditText) confirm.findViewById(R.id.remarks)).setText(remarks);
        // Discount and remarks are typed even when empty, as the same dialog fields are used for
        // approve, cancel and complete.
        confirm.findViewById(R.id.positive).performClick();
    }

    @Test
    public void pendingOrdersAreApprovedCancelledAndTodaysCompletedWithDiscount() {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Meera and Sunil are due tomorrow and show under Pending Orders; Tara's order at 00:00:05
        // today shows under Today's Orders and not under pending.
        String meera = storeFrontOrder("Meera Iyer", "9876511111", "5 Park Street", 1, tomorrow.atTime(11, 0), true, "302x1");
        String sunil = storeFrontOrder("Sunil Rao", "9876522222", "8 Mall Road", 1, tomorrow.atTime(12, 0), true, "304x2");
        String tara = storeFrontOrder("Tara Singh", "9876533333", "3 River Lane", 2, LocalDate.now().atTime(0, 0, 5), true, "305x1");

        Dashboard hub = Orders.hub();
        OrderListScreen pending = list(hub, "Pending Orders");
        assertEquals("Pending Orders", text(pending, R.id.titleText));
        ListView rows = pending.findViewById(R.id.listView);
        String shown = Orders.texts(rows);
        assertTrue(shown, shown.contains("Meera Iyer") && shown.contains("Sunil Rao") && !shown.contains("Tara Singh"));

        press(pending, "Meera Iyer", R.id.approve);
        yes("Please press yes to confirm the order?", "", "Please keep the change ready");
        assertEquals("The order has been approved. A notification for the same will be sent to the customer shortly.", Orders.answer());
        assertFalse(Orders.texts(rows).contains("Meera Iyer"));
        // Approval gives the order status 2 and removes it from the pending rows.
        assertEquals(2, find("orders", "order_id", meera).get("order_status_id").getAsInt());
        assertTrue(Orders.smsTo("9876511111", "Your order " + meera).contains("confirmed"));
        // The remark of a food order speaks of the order.
        Orders.smsTo("9876511111", "about your order " + meera + ": Please keep the change ready");

        press(pending, "Sunil Rao", R.id.cancel);
        yes("Please press yes to cancel the order?", "", "");
        assertEquals("The order has been cancelled.", Orders.answer());
        // Cancellation gives the order status 7.
        assertEquals(7, find("orders", "order_id", sunil).get("order_status_id").getAsInt());
        Orders.smsTo("9876522222", "has been cancelled");

        OrderListScreen today = list(hub, "Today's Orders");
        ListView todayRows = today.findViewById(R.id.listView);
        assertTrue(Orders.texts(todayRows).contains("Tara Singh"));
        assertFalse(Orders.texts(todayRows).contains("Meera Iyer"));
        press(today, "Tara Singh", R.id.approve);
        // A discount of 800 is refused as more than the bill, which leaves the order listed, so
        // the row is pressed again with 100.
        yes("Please press yes to mark the order as complete?", "800", "");
        assertEquals("Discount value is more than the total bill amount", Orders.answer());
        press(today, "Tara Singh", R.id.approve);
        yes("Please press yes to mark the order as complete?", "100", "Thank you, visit again");
        assertEquals("The order has been completed. A notification for the same will be sent to the customer shortly.", Orders.answer());

        // Completion marks Tara's original order 8 and stores a new one with status 5, the
        // discount as a Coupon line of -100 and a total of 590.
        assertEquals(8, find("orders", "order_id", tara).get("order_status_id").getAsInt());
        JsonObject completed = find("orders", "order_ref", tara);
        assertEquals(5, completed.get("order_status_id").getAsInt());
        assertEquals("-100.0000", total(completed, "Coupon"));
        assertEquals("590.0000", completed.get("total").getAsString());
        Orders.smsTo("9876533333", "order " + completed.get("order_id").getAsString() + " at Sample Traders is completed");

        // Both the week and the month list show the completed order as paid 590.00 and never as
        // 708.00.
        for (String period : new String[] { "Week's Orders", "Month's Orders" }) {
            String listed = Orders.texts(list(hub, period).findViewById(R.id.listView));
            assertTrue(period + listed, listed.contains("Tara Singh") && listed.contains("Paid : \u20B9 590.00"));
            assertFalse(period + listed, listed.contains("Paid : \u20B9 708.00"));
        }
    }

    @Test
    public void editingAPendingOrderReplacesItWithTheNewItems() {
        // Nina's order is due in two days with one item, so it sits in Pending Orders.
        String nina = storeFrontOrder("Nina Shah", "9876544444", "9 Bay Road", 1, LocalDate.now().plusDays(2).atTime(13, 0), true, "301x1");
        Dashboard hub = Orders.hub();
        OrderListScreen pending = list(hub, "Pending Orders");
        press(pending, "Nina Shah", R.id.edit);
        SelectMenu menu = follow(pending, SelectMenu.class);
        // The menu's type extra holds the pending order's id, which ties the menu to that order.
        assertEquals(nina, menu.getIntent().getStringExtra("type"));
        // A count of 1 is the item already in the order; waiting for it means the old items are
        // loaded before Haircut is added and the count reaches 2.
        until("the menu", () -> menu.findViewById(R.id.count) != null && text(menu, R.id.count).equals("1"));
        androidx.viewpager.widget.ViewPager pager = menu.findViewById(R.id.pager);
        until("the category tabs", () -> pager.getAdapter() != null);
        pager.setCurrentItem(1);
        ListView page = NewOrderTest.page(menu);
        View haircut = page.getAdapter().getView(rowWith(page, "Haircut"), null, page);
        haircut.findViewById(R.id.checkBox).performClick();
        assertEquals("2", text(menu, R.id.count));

        YourOrderScreen review = Orders.open(menu, menu.findViewById(R.id.order_layout), YourOrderScreen.class);
        TimeSlotActivity slots = Orders.open(review, review.findViewById(R.id.order_layout), TimeSlotActivity.class);
        slots.findViewById(R.id.right).performClick();
        tapRow((GridView) slots.findViewById(R.id.dateGrid), 2);
        ListView times = slots.findViewById(R.id.timingsList);
        tapRow(times, rowWith(times, "04:00 pm"));
        slots.findViewById(R.id.bookBtn).performClick();
        OrderSummary summary = follow(slots, OrderSummary.class);
        // The original order's address is carried over to the summary.
        assertEquals("Address : 9 Bay Road", text(summary, R.id.address));
        summary.findViewById(R.id.confirm_layout).performClick();
        assertEquals("The Order has been created. A notification for the same has been sent to the customer.", Orders.answer());

        // The edit marks the old order 8 and stores a new one with status 2, two products, the
        // 04:00 pm slot as 16:00:00 and a Sub-Total of 318.
        assertEquals(8, find("orders", "order_id", nina).get("order_status_id").getAsInt());
        JsonObject edited = find("orders", "order_ref", nina);
        assertEquals(2, edited.get("order_status_id").getAsInt());
        assertEquals(2, edited.getAsJsonArray("products").size());
        assertEquals("16:00:00", edited.get("booking_time").getAsString());
        assertEquals("318.0000", total(edited, "Sub-Total"));
    }
}
