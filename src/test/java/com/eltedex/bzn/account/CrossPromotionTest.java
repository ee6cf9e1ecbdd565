/*
 * Walks the cross-promotion screen from its introduction through three steps to an offer and
 * checks what the backend Store records at each answer. The counts of the crossPromotion and
 * associations lists are read before login, and later waits compare against them, so earlier runs
 * don't matter. The test then restarts the app to reach the lead-network screen and to decline the
 * introduction. The @After method turns both business flags back off.
 */
package com.eltedex.bzn.account;

import static com.eltedex.bzn.account.AccountFlow.answer;
import static com.eltedex.bzn.account.AccountFlow.open;
import static com.eltedex.bzn.account.AccountFlow.tap;
import static com.eltedex.bzn.account.AccountFlow.text;
import static com.eltedex.bzn.account.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.corsspromotion.ui.CrossPromotionScreen;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.leadnetwork.ui.LeadNetworkScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cross-promotion: the login offers it; an offer gets three nearby partners. Then the lead network screen. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

    /**
     * Store whose crossPromotion, crossPromOffers and associations lists hold the answers, offers
     * and partner links the screen sends.
     */
    private final Store store = AccountFlow.store();

    /**
     * Both flags go back to N after the test, whatever its outcome, so other tests log in without
     * these screens.
     */
    @After
    public void restoreTheBusiness() {
        store.setBusinessField("showCrossPromotion", "N");
        store.setBusinessField("leadNetwork", "N");
    }

    /**
     * Newest entry of a Store list; throws if the list is empty.
     */
    private JsonObject last(String list) {
        JsonArray all = store.snapshot(list);
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void anOfferIsMatchedWithThreeNearbyBusinesses() {
        store.setBusinessField("showCrossPromotion", "Y");
        // Starting sizes; each later wait expects a fixed number of entries past these.
        int answers = store.snapshot("crossPromotion").size();
        int associations = store.snapshot("associations").size();
        ProductDashboard dashboard = Screens.logInAsOwner();
        CrossPromotionScreen promotion = open(dashboard, CrossPromotionScreen.class);
        assertEquals("Eltedex Buddy!", text(promotion, R.id.title));
        // Positive moves from the introduction to Step 1 and then to Step 2; from there the Next
        // button moves on, and on Step 3 Next turns the positive button into Start Now.
        tap(promotion, R.id.positive);
        assertEquals("Step 1", text(promotion, R.id.subtitle));
        tap(promotion, R.id.positive);
        assertEquals("Step 2", text(promotion, R.id.subtitle));
        tap(promotion, R.id.next);
        assertEquals("Step 3", text(promotion, R.id.subtitle));
        tap(promotion, R.id.next);
        assertEquals("Start Now", text(promotion, R.id.positive));
        tap(promotion, R.id.positive);
        assertEquals("New Customer Offer", text(promotion, R.id.subtitle));
        // Start Now records interest (Y) and moves on to the offer form.
        Screens.until("the interest", () -> store.snapshot("crossPromotion").size() == answers + 1);
        assertEquals("Y", last("crossPromotion").get("isInterested").getAsString());

        // Submitting with empty offer text shows a message dialog and sends nothing; answer closes
        // it.
        tap(promotion, R.id.positive);
        assertEquals("Please enter offer text", answer());
        type(promotion, R.id.offerText, "Flat 10% off on your first visit");
        tap(promotion, R.id.positive);
        ListView partners = promotion.findViewById(R.id.customerList);
        // The adapter stays null until the matching reply arrives, so its presence is what the
        // test waits for.
        Screens.until("the matched businesses", () -> partners.getAdapter() != null);
        assertEquals("Eltedex has matched you with 3 Local businesses", text(promotion, R.id.title));
        List<String> rows = new ArrayList<>();
        // Each row is built through getView with no recycled view, and its description and
        // distance are read as shown to the user.
        for (int i = 0; i < partners.getAdapter().getCount(); i++) {
            View row = partners.getAdapter().getView(i, null, partners);
            rows.add(((TextView) row.findViewById(R.id.storeDescription)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.distance)).getText());
        }
        // Partners are listed nearest first: 0.15, 1.72 and then 2.84 km.
        assertEquals(List.of("Salon in Sector 61 / Distance - 0.15 Kms.", "Apparel in Sector 62 / Distance - 1.72 Kms.",
                "Cafe in Indirapuram / Distance - 2.84 Kms."), rows);
        assertEquals("Flat 10% off on your first visit", last("crossPromOffers").get("offerText").getAsString());
        // One association is recorded per matched partner, three in all, and each is marked
        // Approved.
        Screens.until("the associations", () -> store.snapshot("associations").size() == associations + 3);
        assertEquals("Approved", last("associations").get("associationStatus").getAsString());
        // Two more positive taps take the screen to its end and finish it.
        tap(promotion, R.id.positive);
        tap(promotion, R.id.positive);
        assertTrue(promotion.isFinishing());

        // Answered, the login no longer offers it; the lead network screen comes with its flag.
        store.setBusinessField("leadNetwork", "Y");
        // With leadNetwork on, the restart's dashboard starts the lead-network screen, which its
        // back button finishes.
        ProductDashboard again = AccountFlow.restart(new Intent());
        LeadNetworkScreen lead = open(again, LeadNetworkScreen.class);
        tap(lead, R.id.back);
        assertTrue(lead.isFinishing());

        // Closing the introduction says not interested.
        store.setBusinessField("showCrossPromotion", "Y");
        // With the offer shown again, closing the introduction must finish the screen and record N
        // as a second answer.
        CrossPromotionScreen declined = open(AccountFlow.restart(new Intent()), CrossPromotionScreen.class);
        tap(declined, R.id.closeButton);
        assertTrue(declined.isFinishing());
        Screens.until("the answer", () -> store.snapshot("crossPromotion").size() == answers + 2);
        assertEquals("N", last("crossPromotion").get("isInterested").getAsString());
    }
}
