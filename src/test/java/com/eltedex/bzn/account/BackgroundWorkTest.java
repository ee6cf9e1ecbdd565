/*
 * Drives the logged-in app through its background work and checks what reaches the shared
 * preferences, the device's product table and the backend Store's lists. Each test first reads how
 * many entries a Store list holds, then polls with Screens.until until that count grows, so the
 * assertions look only at entries the app added during the test. Check-in depends on business
 * fields set through setBusinessField and on a GPS fix planted with deviceAt. After every test,
 * restoreTheBusiness turns check-in off and puts the business back at its usual coordinates.
 */
package com.eltedex.bzn.account;

import static com.eltedex.bzn.account.AccountFlow.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;

import com.eltedex.bzn.MyFirebaseInstanceIDService;
import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.food.dto.TaxResponse;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Background work: product and category sync, check-in and locations, push-token registration. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    /**
     * Backend store whose named lists (products, checkins, hourlyLocations, pushTokens and so on)
     * the tests snapshot to see what the app sent.
     */
    private final Store store = AccountFlow.store();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the app writes, which holds the sync timestamp, categories, tax
     * classes, check-in result and saved login that the assertions read.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);

    /**
     * Runs after each test, so a failing test still leaves check-in off and the business
     * coordinates set back for the next one.
     */
    @After
    public void restoreTheBusiness() {
        store.setBusinessField("showCheckIn", "N");
        store.setBusinessField("latitude", "28.6207371");
        store.setBusinessField("longitude", "77.3884101");
    }

    /**
     * Counts a Store list when it is called; a test takes the count before acting and waits for it
     * to grow.
     */
    private int size(String list) {
        return store.snapshot(list).size();
    }

    /**
     * Returns the newest entry of a Store list; an empty list makes get(-1) throw instead of
     * returning null.
     */
    private JsonObject last(String list) {
        JsonArray all = store.snapshot(list);
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /**
     * Replaces the GPS provider's last-known fix, stamped with the current time, so location reads
     * in the app see these coordinates until the next call.
     */
    private void deviceAt(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Parses the login reply the app keeps under is_pos; with nothing stored, Gson returns null
     * for the null string.
     */
    private LoginResponse login() {
        return new Gson().fromJson(prefs.getString("is_pos", null), LoginResponse.class);
    }

    /** The ids in product_table. */
    private static Set<Integer> deviceProducts() {
        // A TreeSet, so comparing with the catalogue ignores order and duplicate rows.
        Set<Integer> ids = new TreeSet<>();
        for (ProductList p : SQLQueries.getProductList()) {
            ids.add(p.getId());
        }
        return ids;
    }

    /** The dashboard's Register tile, whose screen syncs products and categories. */
    private static void register(ProductDashboard dashboard) {
        ((GridView) dashboard.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
        // Tapping the first tile of myGrid starts Dashboard, and its first tile starts the
        // registration screen; opening that screen is what starts the sync.
        Dashboard hub = open(dashboard, Dashboard.class);
        ((GridView) hub.findViewById(R.id.dashGrid)).performItemClick(null, 0, 0);
        open(hub, RegistrationStartScreen.class);
    }

    @Test
    public void productsCategoriesAndTaxClassesSyncIntoTheDevice() {
        // The server's product ids, taken before login, which the device table must match once the
        // sync is done.
        Set<Integer> catalogue = new TreeSet<>();
        for (JsonElement e : store.snapshot("products")) {
            catalogue.add(e.getAsJsonObject().get("id").getAsInt());
        }
        ProductDashboard dashboard = Screens.logInAsOwner();
        // Called before the sync so the static SQLQueries calls below run against this
        // application's database.
        SQLQueries.getInstance(app);
        register(dashboard);
        // product_timestamp being set is taken as the sign that the product sync has written its
        // rows.
        Screens.until("the product sync", () -> prefs.getString("product_timestamp", null) != null);
        assertEquals(catalogue, deviceProducts());
        Screens.until("the categories", () -> prefs.getString("products_category", null) != null);
        // Searches with the quotes included, so only a whole JSON string value of Hair Care
        // matches, not a longer name.
        assertTrue(prefs.getString("products_category", null).contains("\"Hair Care\""));
        // The dashboard also fetched the store's tax classes (the store REST API's getTaxClass).
        Screens.until("the tax classes", () -> prefs.getString("tax_string", null) != null);
        // Compares the number of tax classes in the stored reply with the store_taxes list.
        TaxResponse taxes = new Gson().fromJson(prefs.getString("tax_string", null), TaxResponse.class);
        assertTrue(taxes.isSuccess());
        assertEquals(store.snapshot("store_taxes").size(), taxes.getData().size());
    }

    @Test
    public void checkInHourlyLocationAndTheBusinessLocation() {
        // Check-in on, location permission granted and the device about 0.0007 degrees of latitude
        // from the business at 28.6207371, so the first start should check in.
        store.setBusinessField("showCheckIn", "Y");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        deviceAt(28.6212, 77.3879);
        int checkins = size("checkins");
        int hourly = size("hourlyLocations");
        Screens.logInAsOwner();
        // A single start must add exactly one check-in and one hourly location; both counts are
        // waited for together.
        Screens.until("the check-in", () -> size("checkins") == checkins + 1 && size("hourlyLocations") == hourly + 1);
        assertEquals("checkin", last("checkins").get("type").getAsString());
        assertEquals(939255, last("checkins").get("executiveId").getAsInt());
        assertEquals(28.6212, last("hourlyLocations").get("lat").getAsDouble(), 1e-9);
        // The result key and the flag are both set after the check-in reply is handled, so the
        // test waits for the key before reading the flag.
        Screens.until("the check-in result", () -> "success".equals(prefs.getString("checkin_error", null)));
        assertTrue(prefs.getBoolean("checkin_flag", false));

        // The next start checks out.
        AccountFlow.restart(new Intent());
        // Two entries past the starting count: the check-in above and this check-out.
        Screens.until("the check-out", () -> size("checkins") == checkins + 2);
        assertEquals("checkout", last("checkins").get("type").getAsString());

        // Too far from the business, the app sends no check-in; the hourly location still goes.
        prefs.edit().remove("checkin_error").apply();
        // About 1.44 degrees of latitude south of the business, roughly 160 km, which is far
        // enough for the check-in to be refused.
        deviceAt(27.1767, 78.0081);
        AccountFlow.restart(new Intent());
        Screens.until("the distance refusal", () -> "distance".equals(prefs.getString("checkin_error", null)));
        // One hourly location per start so far: the check-in start, the check-out start and this
        // one make three.
        Screens.until("the hourly location", () -> size("hourlyLocations") == hourly + 3);
        assertEquals(checkins + 2, size("checkins"));
        // Defaults to true, so the test fails if the flag is missing rather than cleared.
        assertFalse(prefs.getBoolean("checkin_flag", true));

        // A business without a location gets the device's as its first.
        store.setBusinessField("latitude", "0");
        store.setBusinessField("longitude", "0");
        deviceAt(28.6300, 77.3800);
        AccountFlow.restart(new Intent());
        // Polls the saved login until its latitude equals 28.63 exactly; no refused or accepted
        // check-in adds to the list here.
        Screens.until("the business location", () -> login().getLatitude() == 28.63);
        assertEquals(77.38, login().getLongitude(), 1e-9);
        assertEquals(checkins + 2, size("checkins"));
        // The business now has a location, so another start must keep 28.63 rather than replace
        // it.
        AccountFlow.restart(new Intent());
        assertEquals(28.63, login().getLatitude(), 1e-9);
    }

    @Test
    public void thePushTokenIsRegisteredWithTheBusiness() {
        // The served SDK has no push server to give a token: the service keeps nothing.
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        // A token refresh with no token available must leave both the registrationID and
        // isRegistered keys unset.
        service.onTokenRefresh();
        assertNull(prefs.getString("registrationID", null));
        assertFalse(prefs.getBoolean("isRegistered", false));

        // A token the device holds is registered with the business when the dashboard opens.
        int tokens = size("pushTokens");
        // A token planted in preferences as if the device already held one.
        prefs.edit().putString("registrationID", "fcm-device-4471").apply();
        Screens.logInAsOwner();
        // Opening the dashboard after login should send that token once, tagged with the business
        // id.
        Screens.until("the token", () -> size("pushTokens") == tokens + 1);
        assertEquals("fcm-device-4471", last("pushTokens").get("uniqueId").getAsString());
        assertEquals(939255, last("pushTokens").get("businessId").getAsInt());
    }
}
