/*
 * Drives the table ordering screens end to end under Robolectric against the test backend, with
 * the store's kotEnabled business field set to Y before each test and back to N after it. The
 * helpers open the table grid from the dashboard tile, open a table's order screen by its label,
 * pick products through the search popup and poll the stored kot_orders record. After each order
 * screen finishes, its result is handed to the booking grid with receiveResult, and the grid's
 * text is polled until it reloads. The first test takes one order from a free table through
 * validation, creation, a move, a print and a cancellation, then bills a booked table. The second
 * checks the rate stored when an order is printed and then submitted again.
 */
package com.eltedex.bzn.orders;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.orders.Orders.answer;
import static com.eltedex.bzn.orders.Orders.find;
import static com.eltedex.bzn.orders.Orders.returnResult;
import static com.eltedex.bzn.orders.Orders.rowWith;
import static com.eltedex.bzn.orders.Orders.tapRow;
import static com.eltedex.bzn.orders.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.BackendServer;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.kot.ui.TableBooking;
import com.eltedex.bzn.kot.ui.TableListView;
import com.eltedex.bzn.kot.ui.TableOrder;
import com.eltedex.bzn.registration.ui.AutocompletePopup;
import com.eltedex.bzn.registration.ui.QuantityPicker;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * KOT: the tables of the Table order type, an order taken on a free table, moved to
 * another table, printed and cancelled, and a booked table's order billed in the POS cart.
 */
@RunWith(RobolectricTestRunner.class)
public class KotTest {

    private BackendServer backend;

    @Before
    public void kot() {
        backend = Screens.backend();
        backend.store().setBusinessField("kotEnabled", "Y");
    }

    @After
    public void noKot() {
        // JUnit runs @After even when the test fails, so the field is always set back to N.
        backend.store().setBusinessField("kotEnabled", "N");
    }

    /**
     * Returns only once the grid has an adapter, because callers read and tap the grid's rows by
     * adapter position.
     */
    private static TableBooking tables(Dashboard hub) {
        Orders.tile(hub, "Table Booking");
        TableBooking booking = follow(hub, TableBooking.class);
        GridView grid = booking.findViewById(R.id.myGrid);
        until("the tables", () -> grid.getAdapter() != null);
        return booking;
    }

    /**
     * Builds each cell with getView and compares its label exactly, so asking for "3" opens table
     * 3 and never table 30; it taps the first match and returns the TableOrder screen that the tap
     * starts.
     */
    private static TableOrder table(TableBooking booking, String number) {
        GridView grid = booking.findViewById(R.id.myGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (text(grid.getAdapter().getView(i, null, grid), R.id.tableLable).equals(number)) {
                tapRow(grid, i);
                return follow(booking, TableOrder.class);
            }
        }
        // Reached only when no cell's label equals the number.
        throw new AssertionError("no table " + number);
    }

    private static String tableText(TableBooking booking, String number) {
        GridView grid = booking.findViewById(R.id.myGrid);
        // The trailing comma in the prefix keeps "1" from matching "[10, ...]". An unknown table
        // gives "" rather than an exception, so a failed assertEquals shows both texts.
        return Orders.texts(grid).lines().filter(l -> l.startsWith("[" + number + ",")).findFirst().orElse("");
    }

    /** Picks the product for the order's row through the product picker. */
    private static void pick(TableOrder order, int row, String product) {
        // The row index counts children of the order table, so it is not the index of the stored
        // line: row 1 is saved as orderDetail 0 and row 2 as orderDetail 1, as the assertions
        // below show.
        TableLayout rows = order.findViewById(R.id.tableView);
        Intent picker = Orders.openIntent(order, rows.getChildAt(row).findViewById(R.id.itemName));
        AutocompletePopup popup = Screens.launch(AutocompletePopup.class, picker);
        ListView choices = popup.findViewById(R.id.listChoose);
        ((EditText) popup.findViewById(R.id.post)).setText(product);
        // Waiting for exactly one choice ensures the typed filter has been applied before the
        // product's row is looked up.
        until("the search for " + product, () -> choices.getAdapter().getCount() == 1);
        tapRow(choices, rowWith(choices, product));
        // Hands the popup's result back to the order screen, as if the popup had closed.
        returnResult(order, picker, popup);
    }

    private static JsonObject kotOrder(String id) {
        // Looks up by orderId in the backend's kot_orders collection.
        return find("kot_orders", "orderId", id);
    }

    /**
     * Waits until the order's line is marked printed and the app has handled the print's reply
     * (its progress dialog is gone), so a later tap does not race that reply.
     */
    private static void printed(String id, int line) {
        until("the print", () -> {
            // The line index is zero-based within orderDetail, and the record is fetched again on
            // every poll.
            JsonObject stored = kotOrder(id).getAsJsonArray("orderDetail").get(line).getAsJsonObject();
            Dialog latest = ShadowDialog.getLatestDialog();
            // A line that has no print_fl field keeps the wait going, just as a value other than
            // "Y" does.
            return stored.has("print_fl") && stored.get("print_fl").getAsString().equals("Y")
                    && !(latest instanceof ProgressDialog && latest.isShowing());
        });
    }

    @Test
    public void tableOrderIsTakenMovedPrintedCancelledAndBilled() {
        // The hub fills the catalogue after the login emptied it, without Register being opened.
        Dashboard hub = Orders.hub();
        // Gets the SQLQueries instance for the application before its static product count is
        // read.
        SQLQueries.getInstance(RuntimeEnvironment.getApplication());
        until("the product catalogue", () -> SQLQueries.getProductCount() > 0);

        TableBooking booking = tables(hub);
        assertEquals("Table Booking", text(booking, R.id.titleText));
        // Table 10 comes from the backend's fixture already holding two items, while a free table
        // shows only "Add".
        assertEquals("[10, 2 items, Rahul Mehta]", tableText(booking, "10"));
        assertEquals("[3, Add]", tableText(booking, "3"));

        TableOrder order = table(booking, "3");
        // The first submit, made with no items, must be refused before anything is stored.
        order.findViewById(R.id.submitKOT).performClick();
        assertEquals("Please add an item to the order to submit KOT", answer());
        pick(order, 1, "Haircut");
        pick(order, 2, "Herbal Shampoo");
        TableLayout rows = order.findViewById(R.id.tableView);
        // The second row's quantity is set through the picker's inGms field; the stored second
        // line then reads "3".
        Intent quantity = Orders.openIntent(order, rows.getChildAt(2).findViewById(R.id.quantity));
        QuantityPicker picker = Screens.launch(QuantityPicker.class, quantity);
        ((EditText) picker.findViewById(R.id.inGms)).setText("3");
        picker.findViewById(R.id.doneBtn).performClick();
        returnResult(order, quantity, picker);
        ((EditText) rows.getChildAt(1).findViewById(R.id.remarks)).setText("no gel");
        ((EditText) order.findViewById(R.id.customerNumber)).setText("98111");
        order.findViewById(R.id.submitKOT).performClick();
        // A five-digit number is refused; the ten-digit number typed next is accepted.
        assertEquals("Please enter valid 10 digit mobile number", answer());
        ((EditText) order.findViewById(R.id.customerNumber)).setText("9811122233");
        order.findViewById(R.id.submitKOT).performClick();
        String created = answer();
        assertTrue(created, created.startsWith("The order has been created with the order Id : "));
        // The id is the text after the first ": " in the confirmation message.
        String id = created.substring(created.indexOf(": ") + 2);
        // Result code 3 is what the order screen sets after a successful submit; the same code is
        // passed to receiveResult below.
        assertEquals(3, shadowOf(order).getResultCode());
        JsonObject taken = kotOrder(id);
        assertEquals("3", taken.get("tableNumber").getAsString());
        JsonArray lines = taken.getAsJsonArray("orderDetail");
        assertEquals(2, lines.size());
        assertEquals("no gel", lines.get(0).getAsJsonObject().get("remark").getAsString());
        assertEquals("3", lines.get(1).getAsJsonObject().get("quantity").getAsString());

        // Delivers the finished order screen's result to the booking grid, and the wait below lets
        // the reloaded grid show the new order.
        shadowOf(booking).receiveResult(order.getIntent(), 3, null);
        until("table 3 booked", () -> tableText(booking, "3").equals("[3, 2 items, Rahul Mehta]"));

        order = table(booking, "3");
        // The move list is launched from the intent that the Move Table button would start, and
        // Table 4 is chosen in it.
        Intent move = Orders.openIntent(order, order.findViewById(R.id.moveTable));
        TableListView free = Screens.launch(TableListView.class, move);
        tapRow(free.getListView(), rowWith(free.getListView(), "Table 4"));
        returnResult(order, move, free);
        assertEquals("If you want move to table 4", Screens.dialogMessage());
        Screens.messageDialog().findViewById(R.id.positive).performClick();
        // A move is confirmed with the same created message and the same order id, while the
        // stored tableNumber changes to 4.
        assertTrue(answer().startsWith("The order has been created with the order Id : " + id));
        assertEquals("4", kotOrder(id).get("tableNumber").getAsString());
        shadowOf(booking).receiveResult(order.getIntent(), 3, null);
        // Table 3 must show "Add" again and table 4 must show the two items, both in the same
        // poll.
        until("the move", () -> tableText(booking, "3").equals("[3, Add]") && tableText(booking, "4").startsWith("[4, 2 items"));

        order = table(booking, "4");
        order.findViewById(R.id.print).performClick();
        // Index 1 is the second stored line, the shampoo.
        printed(id, 1);
        order.findViewById(R.id.cancelOrder).performClick();
        assertEquals("Please confirm the order cancellation", Screens.dialogMessage());
        // Cancelling needs the confirmation dialog's positive button, and after that the stored
        // status becomes "cancelled".
        Screens.messageDialog().findViewById(R.id.positive).performClick();
        assertEquals("The order has been cancelled", answer());
        assertEquals("cancelled", kotOrder(id).get("status").getAsString());
        shadowOf(booking).receiveResult(order.getIntent(), 3, null);
        until("table 4 free", () -> tableText(booking, "4").equals("[4, Add]"));

        order = table(booking, "10");
        // Billing the booked table opens the POS cart. The extras carry "KOT" as the source and
        // the fixture order 7001 with its two products as JSON.
        order.findViewById(R.id.generateBill).performClick();
        RegistrationPOSScreen cart = follow(order, RegistrationPOSScreen.class);
        assertEquals("KOT", cart.getIntent().getStringExtra("comingFrom"));
        JsonObject customer = JsonParser.parseString(cart.getIntent().getStringExtra("customerResponse")).getAsJsonObject();
        assertEquals("7001", customer.get("orderId").getAsString());
        assertEquals(2, customer.getAsJsonArray("products").size());
        // The cart's visible text names the table the bill came from.
        assertTrue(Screens.visibleText(Orders.root(cart)).contains("Table 10"));
    }

    @Test
    public void printThenSubmitSendsTheInclusiveRateDeTaxedOnce() {
        Dashboard hub = Orders.hub();
        SQLQueries.getInstance(RuntimeEnvironment.getApplication());
        until("the product catalogue", () -> SQLQueries.getProductCount() > 0);
        TableBooking booking = tables(hub);
        // Table 5 is free in the fixture, and one product is ordered on it.
        TableOrder order = table(booking, "5");
        pick(order, 1, "Herbal Shampoo");
        order.findViewById(R.id.submitKOT).performClick();
        String created = answer();
        String id = created.substring(created.indexOf(": ") + 2);
        shadowOf(booking).receiveResult(order.getIntent(), 3, null);
        until("table 5 booked", () -> tableText(booking, "5").startsWith("[5, 1 items"));

        // Herbal Shampoo is 118 with 18% GST inside: each request from the screen sends rate 100.
        order = table(booking, "5");
        order.findViewById(R.id.print).performClick();
        printed(id, 0);
        // Submitting after a print must not take tax out a second time: 100 / 1.18 ≈ 84.75 would
        // fail the 0.01 tolerance below, while 100 passes.
        order.findViewById(R.id.submitKOT).performClick();
        assertTrue(answer().startsWith("The order has been created with the order Id : " + id));
        JsonObject line = kotOrder(id).getAsJsonArray("orderDetail").get(0).getAsJsonObject();
        assertEquals(100, line.get("rate").getAsDouble(), 0.01);
    }
}
