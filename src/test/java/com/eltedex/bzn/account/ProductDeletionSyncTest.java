/*
 * Checks that a background product sync deletes products from the device that the server reports
 * as deleted. The device table is seeded with two products and an earlier sync timestamp, and the
 * sync is started by opening the registration screen through the dashboard. A change in the stored
 * timestamp marks the end of the sync. After it, product 301 must still be on the device and
 * product 390 must be gone.
 */
package com.eltedex.bzn.account;

import static com.eltedex.bzn.account.AccountFlow.open;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.GridView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Background product sync: a product deleted on the server since the device's last sync leaves
 * the device's product_table (GetProductsInBackground applies the reply's productsDeleted).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDeletionSyncTest {

    @Test
    public void aProductDeletedOnTheServerLeavesTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        ProductDashboard dashboard = Screens.logInAsOwner();
        // The device last synced on 1 June 2025, when it got the hair oil (id 390) and the shampoo
        // (id 301); the server deleted the hair oil on 10 June.
        SQLQueries.getInstance(app);
        // Seeds the table directly with ids 390 and 301, in the JSON shape ProductList is read
        // from.
        SQLQueries.insertProductList(new Gson().fromJson("[{\"id\":390,\"name\":\"Hair Oil 100 ml\",\"rate\":\"90\"},"
                + "{\"id\":301,\"name\":\"Herbal Shampoo\",\"rate\":\"118\"}]", new TypeToken<ArrayList<ProductList>>() { }.getType()));
        // The stored timestamp is the sync point the background fetch works from.
        prefs.edit().putString("product_timestamp", "2025-06-01 00:00:00").apply();

        ((GridView) dashboard.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
        Dashboard hub = open(dashboard, Dashboard.class);
        ((GridView) hub.findViewById(R.id.dashGrid)).performItemClick(null, 0, 0);
        open(hub, RegistrationStartScreen.class);
        // The sync is taken as finished once it has written a timestamp other than the seeded one.
        Screens.until("the product sync", () -> !"2025-06-01 00:00:00".equals(prefs.getString("product_timestamp", null)));

        Set<Integer> ids = new TreeSet<>();
        for (ProductList p : SQLQueries.getProductList()) {
            ids.add(p.getId());
        }
        // The id set is the failure message, so a wrong result shows what the device holds.
        assertTrue(ids.toString(), ids.contains(301));
        assertFalse(ids.toString(), ids.contains(390));
    }
}
