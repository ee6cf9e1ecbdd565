/*
 * Checks the side menu of the registration start screen for several logins and flag sets: which
 * rows it lists and what each row does. start taps position 0 in the product grid (VRM) and then
 * in the hub (Register). rows presses the menu button and reads each adapter item's label. open
 * taps a row, asserts the started class and launches it. refused taps a row expected to show a
 * dialog, closes it and returns its message. Flags are written into the store before each login or
 * restart, and the finally block writes fixed values back, leaving both links set.
 */
package com.eltedex.bzn.dashboard;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.launch;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.myaccount.ui.MyAccount;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.splash.ui.SplashScreen;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The side menu (UtilMethods.getMenuList over OptionAdapter) shows the rows that showPOS,
 * check_fb_pkg and the role select, each row opens its screen (Payments only when there are
 * payments; FB Page and E-Page only when their links exist), and the bell opens the notifications.
 * Driven on the registration start screen, the hub's Register tile.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    /**
     * Fields written here through flags decide the menu rows built after the next login or
     * restart.
     */
    private final Store store = Screens.backend().store();

    private static RegistrationStartScreen start(ProductDashboard products) {
        ((GridView) products.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
        Dashboard hub = follow(products, Dashboard.class);
        GridView tiles = hub.findViewById(R.id.dashGrid);
        tiles.performItemClick(null, 0, 0);
        return follow(hub, RegistrationStartScreen.class);
    }

    private static ProductDashboard restart() {
        SplashScreen splash = Screens.launch(SplashScreen.class, new Intent());
        // Three seconds of main-looper time pass before the splash is followed to the product
        // dashboard under the remembered login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash, ProductDashboard.class);
    }

    private static ProductDashboard logIn(String number, String password) {
        // Clearing the preferences file forgets the remembered login, so the next login starts
        // fresh under the new role.
        RuntimeEnvironment.getApplication().getSharedPreferences("EltedexBuzPrefs", 0).edit().clear().commit();
        return Screens.logIn(number, password);
    }

    /** The menu's rows, as the menu button opens them. */
    private static List<String> rows(Activity screen) {
        // The menu button is pressed on every call, so each read, and each tapRow through it,
        // opens the menu first.
        screen.findViewById(R.id.menuOption).performClick();
        ListView menu = screen.findViewById(R.id.menuList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Labels come from the adapter's ListValues items rather than from built row views.
            rows.add(((ListValues) menu.getAdapter().getItem(i)).getMenuValue());
        }
        return rows;
    }

    /** Opens the menu and taps the row with this label. */
    private static void tapRow(Activity screen, String label) {
        // A missing label gives -1, which is passed to performItemClick unchanged.
        int position = rows(screen).indexOf(label);
        ((ListView) screen.findViewById(R.id.menuList)).performItemClick(null, position, position);
    }

    /** Taps a row and launches the screen it opened, which must be this one. */
    private static <T extends Activity> T open(Activity screen, String label, Class<T> expected) {
        tapRow(screen, label);
        Intent intent = nextStarted(screen);
        // The label is the failure message, so a wrong target names its row.
        assertEquals(label, expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /** Taps a row and returns the message it shows. */
    private static String refused(Activity screen, String label) {
        tapRow(screen, label);
        String message = dialogMessage();
        // The dialog is closed with its positive button so that the next refused call reads a new
        // dialog.
        messageDialog().findViewById(R.id.positive).performClick();
        return message;
    }

    private void flags(String... pairs) {
        // Arguments are read as name then value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            store.setBusinessField(pairs[i], pairs[i + 1]);
        }
    }

    @Test
    public void rowsFollowTheFlagsAndEachOpensItsScreen() {
        // Starting set: point of sale on, no FB package, two payments, both links empty, campaigns
        // allowed.
        flags("showPOS", "Y", "check_fb_pkg", "N", "totalPayments", "2", "fbLink", "", "ePageLink", "",
                "can_create_announcement", "Y");
        try {
            // The owner at a point of sale without the FB package.
            RegistrationStartScreen start = start(logIn("9876543210", "owner123"));
            // Eight rows for the owner. POS adds Add Product and Invoices, and FB Page is absent
            // without the package.
            assertEquals(List.of("My Account", "Add Product", "Invoices", "E-Commerce", "Payments", "Requests", "E-Page",
                    "Tutorial"), rows(start));
            open(start, "My Account", MyAccount.class);
            open(start, "Add Product", AddItem_Popup.class);
            open(start, "Invoices", InvoiceList.class);
            open(start, "E-Commerce", PackageListScreen.class);
            open(start, "Payments", PaymentsListScreen.class);
            open(start, "Requests", RequestListScreen.class);
            open(start, "Tutorial", GiflistActivity.class);
            // An empty ePageLink makes E-Page show a message instead of starting a screen.
            assertEquals("E page has not been created for your business", refused(start, "E-Page"));
            start.findViewById(R.id.notification).performClick();
            // The bell opens NotificationListScreen.
            follow(start, NotificationListScreen.class);

            // Without the point of sale, with the FB package and both links, and no payments yet.
            flags("showPOS", "N", "check_fb_pkg", "Y", "totalPayments", "0", "fbLink", "https://fb.sample-traders.example/page",
                    "ePageLink", "https://epage.sample-traders.example/");
            // restart rebuilds the menu with the new flags under the same owner login.
            start = start(restart());
            // With POS off, Add Product and Invoices drop out. The FB package adds FB Page.
            assertEquals(List.of("My Account", "E-Commerce", "Payments", "Requests", "FB Page", "E-Page", "Tutorial"),
                    rows(start));
            // With totalPayments at 0, Payments refuses with a message instead of opening its
            // list.
            assertEquals("No payment history available", refused(start, "Payments"));
            open(start, "FB Page", FbDashBoardScreen.class);
            tapRow(start, "E-Page");
            // With a link set, E-Page starts an ACTION_VIEW Intent on that link rather than an app
            // screen.
            Intent page = nextStarted(start);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://epage.sample-traders.example/", page.getDataString());

            // A user (511) and a sales executive (521) get their own sets.
            flags("showPOS", "Y");
            assertEquals(List.of("My Account", "Invoices", "E-Commerce", "Requests", "FB Page", "E-Page", "Tutorial"),
                    rows(start(logIn("9876500011", "user123"))));
            flags("showPOS", "N", "check_fb_pkg", "N");
            // restart keeps the user login, so this is the user's set with POS and the FB package
            // off.
            assertEquals(List.of("My Account", "E-Commerce", "Requests", "E-Page", "Tutorial"), rows(start(restart())));
            flags("check_fb_pkg", "Y");
            // The sales executive with the FB package gets four rows, with no My Account or
            // E-Commerce.
            assertEquals(List.of("Requests", "FB Page", "E-Page", "Tutorial"), rows(start(logIn("9876500022", "sales123"))));
        } finally {
            // The reset runs even when an assertion fails.
            flags("showPOS", "Y", "check_fb_pkg", "N", "totalPayments", "2", "fbLink", "https://fb.sample-traders.example/page",
                    "ePageLink", "https://epage.sample-traders.example/");
        }
    }
}
