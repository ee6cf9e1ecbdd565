/*
 * Drives the product dashboard and its VRM hub under Robolectric, checking which grid cells appear
 * for each login payload and which screen each cell starts. flags writes business fields into the
 * backend store before a login or restart, and the dashboards built afterwards follow them. labels
 * reads cells in adapter order, and tap finds a cell by label and returns the Intent it started
 * without launching it. tile also asserts the target class and launches it. restart replays the
 * remembered login through the splash screen, so the flags can change between stages without
 * logging in again. The finally block writes the starting flag values back.
 */
package com.eltedex.bzn.dashboard;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.launch;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.nextStarted;
import static com.eltedex.bzn.Screens.visibleText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.announcement.ui.AnnouncementListScreen;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.calllog.ui.CallLogListScreen;
import com.eltedex.bzn.customerlist.ui.CustomerListScreen;
import com.eltedex.bzn.dashboard.ui.ChatView;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.food.ui.OrderListScreen;
import com.eltedex.bzn.help.ui.HelpScreen;
import com.eltedex.bzn.kot.ui.TableBooking;
import com.eltedex.bzn.membership.ui.MemshipListScreen;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.eltedex.bzn.registration.ui.WhiteListScreen;
import com.eltedex.bzn.reports.ui.ReportCardScreen;
import com.eltedex.bzn.reports.ui.ReportScreen;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.saloon.selectservices.ui.CustomerForm;
import com.eltedex.bzn.splash.ui.SplashScreen;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ProductDashboard's grid (VRM, FBPlus, WebPlus), report card and help, and the VRM hub's
 * tiles as the login payload selects them (role, the right to create campaigns, the store, KOT,
 * the business's category); each tile opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardGridTest {

    /**
     * Business fields written here through flags decide what the next login or restart shows, and
     * the test's three stages rely on that.
     */
    private final Store store = Screens.backend().store();

    /** The labels a grid shows, in order. */
    private static List<String> labels(GridView grid) {
        List<String> labels = new ArrayList<>();
        // Each cell is built fresh by the adapter with no recycled view, and all its visible texts
        // are appended, so a cell with two texts adds two entries.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.addAll(visibleText(grid.getAdapter().getView(i, null, grid)));
        }
        return labels;
    }

    /** Taps the grid's cell with this label and returns the Intent of the screen it opened. */
    private static Intent tap(Activity screen, int gridId, String label) {
        GridView grid = screen.findViewById(gridId);
        // A label the grid doesn't show gives -1, and that value is passed on to performItemClick
        // as is.
        int position = labels(grid).indexOf(label);
        // No view is passed, and the position serves as both position and id.
        grid.performItemClick(null, position, position);
        // The Intent is only read from the screen's started list, so the caller stays on this
        // screen for the next tap.
        return nextStarted(screen);
    }

    /** Taps a hub tile and launches the screen it opened, which must be this one. */
    private static <T extends Activity> T tile(Dashboard hub, String label, Class<T> screen) {
        Intent intent = tap(hub, R.id.dashGrid, label);
        // The label is the failure message, so a wrong target names its tile.
        assertEquals(label, screen.getName(), intent.getComponent().getClassName());
        // Launching with the started Intent lets callers read its extras through getIntent, as the
        // appointment and order checks do.
        return launch(screen, intent);
    }

    private static Dashboard hub(ProductDashboard products) {
        ((GridView) products.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
        return follow(products, Dashboard.class);
    }

    private static ProductDashboard restart() {
        SplashScreen splash = Screens.launch(SplashScreen.class, new Intent());
        // Three seconds of main-looper time pass before the splash is followed to the product
        // dashboard with the login kept in preferences.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash, ProductDashboard.class);
    }

    private void flags(String... pairs) {
        // Arguments are read two at a time as name then value, and an odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < pairs.length; i += 2) {
            store.setBusinessField(pairs[i], pairs[i + 1]);
        }
    }

    @Test
    public void gridsShowWhatTheLoginSelectsAndEachTileOpensItsScreen() {
        // Starting set: campaigns allowed, no FB package, no website, no KOT, Beauty category,
        // chat off and an empty chat link. The finally block writes this same set back.
        flags("can_create_announcement", "Y", "check_fb_pkg", "N", "showWebsite", "N", "kotEnabled", "N",
                "businessCategory", "Beauty", "isChatEnabled", "0", "chatLink", "");
        try {
            // The owner of a Beauty business with a store: the full hub and the appointments.
            ProductDashboard products = Screens.logInAsOwner();
            assertEquals(List.of("VRM", "FBPlus", "WebPlus"), labels(products.findViewById(R.id.myGrid)));
            assertEquals(View.VISIBLE, products.findViewById(R.id.reportCard).getVisibility());
            // Without the FB package and the website, FBPlus and WebPlus start Intents whose data
            // is a page address. With both flags on, the last stage shows them opening
            // FbDashBoardScreen and NewWebPageScreen.
            assertEquals("https://fb.sample-traders.example/", tap(products, R.id.myGrid, "FBPlus").getDataString());
            assertEquals("https://web.sample-traders.example/", tap(products, R.id.myGrid, "WebPlus").getDataString());
            products.findViewById(R.id.reportCard).performClick();
            // The report card's target is checked by class only and isn't launched.
            assertEquals(ReportCardScreen.class.getName(), nextStarted(products).getComponent().getClassName());
            products.findViewById(R.id.help).performClick();
            // With chat off, help opens HelpScreen.
            follow(products, HelpScreen.class);

            Dashboard hub = hub(products);
            // Fourteen tiles for the owner. Talk and WebPlus come with the right to create
            // campaigns, and the four appointment tiles come with the Beauty category.
            assertEquals(List.of("Register", "Customers", "Whitelist", "Reports", "Talk", "WebPlus", "Requests",
                    "Call Log", "E-Commerce", "Create App.", "Pending Appointments", "Today's Appointments",
                    "Week's Appointments", "Month's Appointments"), labels(hub.findViewById(R.id.dashGrid)));
            tile(hub, "Register", RegistrationStartScreen.class);
            tile(hub, "Customers", CustomerListScreen.class);
            tile(hub, "Whitelist", WhiteListScreen.class);
            // Reports is only checked by target class, not launched.
            assertEquals(ReportScreen.class.getName(), tap(hub, R.id.dashGrid, "Reports").getComponent().getClassName());
            tile(hub, "Talk", AnnouncementListScreen.class);
            tile(hub, "WebPlus", NewWebPageScreen.class);
            tile(hub, "Requests", RequestListScreen.class);
            tile(hub, "Call Log", CallLogListScreen.class);
            tile(hub, "E-Commerce", MemshipListScreen.class);
            tile(hub, "Create App.", CustomerForm.class);
            // The week tile passes type "week" to OrderListScreen; the last stage shows the today
            // tile passing "today".
            assertEquals("week", tile(hub, "Week's Appointments", OrderListScreen.class).getIntent().getStringExtra("type"));

            // Offline, a tile only says so.
            ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network is saved so it can be restored afterwards; otherwise every later
            // tap would run offline.
            android.net.NetworkInfo online = network.getActiveNetworkInfo();
            // A null active network makes the hub see no connection.
            shadowOf(network).setActiveNetworkInfo(null);
            GridView tiles = hub.findViewById(R.id.dashGrid);
            // Position 1 is Customers. Offline it starts nothing and shows the connectivity dialog
            // instead.
            tiles.performItemClick(null, 1, 1);
            assertEquals("This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection"
                    + " on your device to use this application", dialogMessage());
            // The dialog is closed with its positive button before the network is restored.
            messageDialog().findViewById(R.id.positive).performClick();
            shadowOf(network).setActiveNetworkInfo(online);

            // Without the right to create campaigns: no Talk or WebPlus; help is the hosted chat.
            flags("can_create_announcement", "N", "isChatEnabled", "1");
            // restart rebuilds both dashboards with the changed flags under the same remembered
            // owner login.
            products = restart();
            assertEquals(List.of("Register", "Customers", "Whitelist", "Reports", "Requests", "Call Log", "E-Commerce"),
                    labels(hub(products).findViewById(R.id.dashGrid)).subList(0, 7));
            products.findViewById(R.id.help).performClick();
            // With chat on, help opens ZopimChatActivity instead of HelpScreen.
            follow(products, ZopimChatActivity.class);

            // A sales executive of a Food business with KOT, the FB package, the website and a chat
            // link: the support set, orders and tables; FBPlus and WebPlus open their screens.
            flags("can_create_announcement", "Y", "isChatEnabled", "0", "chatLink", "https://chat.sample-traders.example/",
                    "check_fb_pkg", "Y", "showWebsite", "Y", "kotEnabled", "Y", "businessCategory", "Food");
            // Clearing the preferences file drops the remembered owner login, so logIn makes a
            // fresh one as the sales executive.
            RuntimeEnvironment.getApplication().getSharedPreferences("EltedexBuzPrefs", 0).edit().clear().commit();
            products = Screens.logIn("9876500022", "sales123");
            // The report card is hidden for this role.
            assertEquals(View.GONE, products.findViewById(R.id.reportCard).getVisibility());
            assertEquals(FbDashBoardScreen.class.getName(), tap(products, R.id.myGrid, "FBPlus").getComponent().getClassName());
            assertEquals(NewWebPageScreen.class.getName(), tap(products, R.id.myGrid, "WebPlus").getComponent().getClassName());
            products.findViewById(R.id.help).performClick();
            // The chat link reaches ChatView as its "url" extra.
            assertEquals("https://chat.sample-traders.example/", follow(products, ChatView.class).getIntent().getStringExtra("url"));
            hub = hub(products);
            // Thirteen tiles, with no Customers or Reports. Food with KOT replaces the
            // appointments with order and table tiles.
            assertEquals(List.of("Register", "Whitelist", "Requests", "Call Log", "E-Commerce", "Create Order",
                    "Pending Orders", "Today's Orders", "Week's Orders", "Month's Orders", "Table Booking",
                    "Takeaway Order", "Delivery Order"), labels(hub.findViewById(R.id.dashGrid)));
            // The takeaway tile opens TableBooking with orderType "Takeaway".
            assertEquals("Takeaway", tile(hub, "Takeaway Order", TableBooking.class).getIntent().getStringExtra("orderType"));
            assertEquals("today", tile(hub, "Today's Orders", OrderListScreen.class).getIntent().getStringExtra("type"));
        } finally {
            // The reset runs even when an assertion fails, so the store is back to the starting
            // set.
            flags("can_create_announcement", "Y", "check_fb_pkg", "N", "showWebsite", "N", "kotEnabled", "N",
                    "businessCategory", "Beauty", "isChatEnabled", "0", "chatLink", "");
        }
    }
}
