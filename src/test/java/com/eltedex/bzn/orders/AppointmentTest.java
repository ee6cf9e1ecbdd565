/*
 * Drives the salon's booking screens under Robolectric and checks both what each screen shows and
 * what the backend stored. Each test walks one path: a dashboard tile, the customer or service
 * screens, TimeSlotActivity through the shared slot helper, then a summary whose confirm click
 * writes the order. After the screens, Orders helpers read back the stored order rows and the text
 * message sent to the customer's number. The clicks must come in the order in which each screen
 * starts the next, since follow and open pick up the screen the previous one started.
 */
package com.eltedex.bzn.orders;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.orders.Orders.answer;
import static com.eltedex.bzn.orders.Orders.find;
import static com.eltedex.bzn.orders.Orders.rowWith;
import static com.eltedex.bzn.orders.Orders.storeFrontOrder;
import static com.eltedex.bzn.orders.Orders.tapRow;
import static com.eltedex.bzn.orders.Orders.text;
import static com.eltedex.bzn.orders.Orders.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.eltedex.bzn.R;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.food.ui.OrderListScreen;
import com.eltedex.bzn.ordersummery.ui.OrderSummary;
import com.eltedex.bzn.saloon.AppointmentSummary.ui.AppointmentConfirmSummary;
import com.eltedex.bzn.saloon.selectTiminig.ui.TimeSlotActivity;
import com.eltedex.bzn.saloon.selectservices.ui.CustomerForm;
import com.eltedex.bzn.saloon.selectservices.ui.SelectService;
import com.eltedex.bzn.selectmenu.ui.SelectMenu;
import com.eltedex.bzn.yourorder.ui.YourOrderScreen;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The salon's appointments: a new appointment booked through the customer form, and a
 * customer's pending appointment rebooked through SelectService, the time slots and
 * AppointmentConfirmSummary with a coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    /** Picks the next week's day (0 Sunday) and the slot with this label, and books it. */
    private static void slot(TimeSlotActivity slots, int day, String label) {
        // The button label is checked before any tap, so a slot screen reached in some other mode
        // fails here rather than at a later click.
        assertEquals("Book Now!", text(slots, R.id.bookBtn));
        slots.findViewById(R.id.right).performClick();
        tapRow((GridView) slots.findViewById(R.id.dateGrid), day);
        ListView times = slots.findViewById(R.id.timingsList);
        // The time row is found by its label rather than by a fixed index.
        tapRow(times, rowWith(times, label));
        // The screen this click starts is picked up by the caller with follow, so slot itself
        // returns nothing.
        slots.findViewById(R.id.bookBtn).performClick();
    }

    @Test
    public void newAppointmentIsBooked() {
        Dashboard hub = Orders.hub();
        Orders.tile(hub, "Create App.");
        CustomerForm form = follow(hub, CustomerForm.class);
        assertEquals("Create App.", text(form, R.id.titleText));
        ((EditText) form.findViewById(R.id.name)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.mobileno)).setText("98765666");
        form.findViewById(R.id.registerBtn).performClick();
        // An 8-digit number is refused while the form stays open, so the same form is reused below
        // with a 10-digit number.
        assertEquals("Please enter a valid 10 digit mobile number", answer());
        ((EditText) form.findViewById(R.id.mobileno)).setText("9876566666");
        form.findViewById(R.id.registerBtn).performClick();
        SelectMenu menu = follow(form, SelectMenu.class);
        assertEquals("Services", text(menu, R.id.titleText));
        ViewPager pager = menu.findViewById(R.id.pager);
        // Switching pages before the pager has an adapter would select nothing, so the test first
        // waits for the category tabs.
        until("the category tabs", () -> pager.getAdapter() != null);
        pager.setCurrentItem(1);
        ListView services = NewOrderTest.page(menu);
        // The row comes from the adapter's getView with no recycled view, and clicking its
        // checkbox adds the service to the cart behind the total.
        services.getAdapter().getView(rowWith(services, "Haircut"), null, services).findViewById(R.id.checkBox).performClick();
        pager.setCurrentItem(2);
        ListView skin = NewOrderTest.page(menu);
        skin.getAdapter().getView(rowWith(skin, "Face Cream"), null, skin).findViewById(R.id.checkBox).performClick();
        // Haircut and Face Cream together give a total ending in 450; endsWith leaves out whatever
        // prefix the amount is shown with.
        assertTrue(text(menu, R.id.totalamount), text(menu, R.id.totalamount).endsWith("450"));

        YourOrderScreen review = Orders.open(menu, menu.findViewById(R.id.order_layout), YourOrderScreen.class);
        assertEquals("Choose time", text(review, R.id.orderBtn));
        TimeSlotActivity slots = Orders.open(review, review.findViewById(R.id.order_layout), TimeSlotActivity.class);
        // With 0 as Sunday, day 3 is Wednesday of the next week; the 03:00 pm slot shows as 15:00
        // on the summary and is stored as 15:00:00.
        slot(slots, 3, "03:00 pm");
        OrderSummary summary = follow(slots, OrderSummary.class);
        assertEquals("Appointment Summary", text(summary, R.id.titleText));
        assertEquals("15:00", text(summary, R.id.time));
        assertTrue(text(summary, R.id.date).matches("\\d+-[A-Z][a-z]{2}-\\d{4}"));
        // The summary's Rs.531.00 is 81 more than the menu's 450, and the stored total of 531.0000
        // matches it.
        assertEquals("Rs.531.00", text(summary, R.id.total_amount));
        summary.findViewById(R.id.confirm_layout).performClick();
        assertEquals("The appointment has been created. A notification for the same has been sent to the customer.", answer());

        // The first stored order under the new customer's number is read back to check what the
        // confirm click saved.
        JsonObject booked = Orders.ordersOf("9876566666").get(0);
        assertEquals("15:00:00", booked.get("booking_time").getAsString());
        assertEquals("531.0000", booked.get("total").getAsString());
        // The text to the customer carries the new order_id, so the expected words are built from
        // the id read back from the store.
        Orders.smsTo("9876566666", "appointment " + booked.get("order_id").getAsString() + " at Sample Traders is confirmed");
    }

    @Test
    public void pendingAppointmentIsRebookedWithACoupon() {
        // Leela's appointment is set three days ahead so it is listed under Pending Appointments;
        // the returned order_id finds both the old row and the new one that refers to it.
        String leela = storeFrontOrder("Leela Menon", "9876555555", "", 1, LocalDate.now().plusDays(3).atTime(11, 0), false, "302x1");
        Dashboard hub = Orders.hub();
        Orders.tile(hub, "Pending Appointments");
        OrderListScreen pending = follow(hub, OrderListScreen.class);
        ListView rows = pending.findViewById(R.id.listView);
        until("the pending appointments", () -> rows.getAdapter() != null);
        View row = rows.getAdapter().getView(rowWith(rows, "Leela Menon"), null, rows);
        row.findViewById(R.id.edit).performClick();
        SelectService select = follow(pending, SelectService.class);
        ListView services = select.findViewById(R.id.servicelist);
        assertTrue(Orders.texts(services).contains("Hair Spa"));
        // A single tap on Haircut leaves no service selected, as the refusal below shows, so
        // tapping toggles a row; tapping it again and adding Hair Spa gives the two services the
        // summary lists.
        tapRow(services, rowWith(services, "Haircut"));
        select.findViewById(R.id.choosebtnlayout).performClick();
        assertEquals("You have not selected any service please select sevices first!!!", answer());
        tapRow(services, rowWith(services, "Haircut"));
        tapRow(services, rowWith(services, "Hair Spa"));
        TimeSlotActivity slots = Orders.open(select, select.findViewById(R.id.choosebtnlayout), TimeSlotActivity.class);
        // With 0 as Sunday, day 4 is Thursday; 10:30 am shows as 10:30 and is stored as 10:30:00.
        slot(slots, 4, "10:30 am");

        AppointmentConfirmSummary confirm = follow(slots, AppointmentConfirmSummary.class);
        assertEquals("Haircut, Hair Spa", text(confirm, R.id.servicename));
        assertEquals("10:30", text(confirm, R.id.time));
        // The coupon box is ticked first; a mistyped code is refused, then SPA20 is applied and
        // the test waits for the checking dialog to close before the comment and confirm.
        confirm.findViewById(R.id.coupon_check).performClick();
        ((EditText) confirm.findViewById(R.id.edittext_copons)).setText("SPA2O");
        confirm.findViewById(R.id.apply_coupons).performClick();
        assertEquals("Invalid coupon code", answer());
        ((EditText) confirm.findViewById(R.id.edittext_copons)).setText("SPA20");
        confirm.findViewById(R.id.apply_coupons).performClick();
        until("the coupon check", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((EditText) confirm.findViewById(R.id.comment)).setText("Prefers the window chair");
        confirm.findViewById(R.id.change_layout).performClick();
        assertEquals("The appointment has been created. A notification for the same has been sent to the customer.", answer());
        // The confirm screen ends with result code 2 for the screen that started it.
        assertEquals(2, shadowOf(confirm).getResultCode());

        // Rebooking leaves the old appointment with status 8 and stores a new one, status 2, whose
        // order_ref is the old order_id.
        assertEquals(8, find("orders", "order_id", leela).get("order_status_id").getAsInt());
        JsonObject rebooked = find("orders", "order_ref", leela);
        assertEquals(2, rebooked.get("order_status_id").getAsInt());
        assertEquals("10:30:00", rebooked.get("booking_time").getAsString());
        assertEquals("Prefers the window chair", rebooked.get("comment").getAsString());
        // SPA20 is stored as a totals line of -120 on the new order, whose total is 802.40.
        assertEquals("-120.0000", total(rebooked, "Coupon (SPA20)"));
        assertEquals("802.4000", rebooked.get("total").getAsString());
        String id = rebooked.get("order_id").getAsString();
        Orders.smsTo("9876555555", "appointment " + id + " at Sample Traders is confirmed");
        // The text request for this salon order is stored with type beauty.
        assertEquals("beauty", find("smsRequests", "order_id", id).get("type").getAsString());
    }
}
