/*
 * Drives the setup wizard end to end under Robolectric against the backend store. Raising show_pop
 * and isInitial makes the owner's login open WelcomeFirst in its initial form, whose submit saves
 * the category, address and coupon discounts. A restart then walks WelcomeFirst, WelcomeSecond and
 * WelcomeThird. Each next screen is found among the Intents the previous one started and launched
 * by hand, and result code 11 is handed back up the chain with receiveResult so the earlier
 * screens finish. Collection sizes taken before the run let the checks look only at records this
 * test adds.
 */
package com.eltedex.bzn.account;

import static com.eltedex.bzn.account.AccountFlow.answer;
import static com.eltedex.bzn.account.AccountFlow.open;
import static com.eltedex.bzn.account.AccountFlow.pick;
import static com.eltedex.bzn.account.AccountFlow.started;
import static com.eltedex.bzn.account.AccountFlow.tap;
import static com.eltedex.bzn.account.AccountFlow.text;
import static com.eltedex.bzn.account.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.welcome.ui.SelectCategory;
import com.eltedex.bzn.welcome.ui.SelectSample;
import com.eltedex.bzn.welcome.ui.WelcomeFirst;
import com.eltedex.bzn.welcome.ui.WelcomeSecond;
import com.eltedex.bzn.welcome.ui.WelcomeThird;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Setup wizard: the login's show_pop opens it; category, page requests, greeting texts. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {

    /**
     * Shared by the test and restoreTheBusiness: business fields are written into it, and its
     * collections are read back as JSON snapshots.
     */
    private final Store store = AccountFlow.store();

    @After
    public void restoreTheBusiness() {
        // Each pair is a business field name and the value written back after every test. This
        // undoes the raised show_pop and isInitial flags and the page links the test sets.
        String[][] seed = {{"show_pop", "0"}, {"isInitial", "N"}, {"fbLink", "https://fb.sample-traders.example/page"},
                {"ePageLink", "https://epage.sample-traders.example/"},
                {"businessCategory", "Beauty"}, {"categoryId", "0"}, {"businessLocation", "Sector 18"},
                {"businessAddress", "12 Market Road"}, {"isBirthdayCreated", "0"}, {"isAnniversaryCreated", "0"}};
        for (String[] field : seed) {
            store.setBusinessField(field[0], field[1]);
        }
    }

    /**
     * Gets the cell's view from the adapter with no recycled view and clicks it with the same
     * position and id, so the screen's item listener runs as for a user's tap; positions start at
     * 0.
     */
    private static void tapSubCategory(WelcomeFirst first, int position) {
        GridView grid = first.findViewById(R.id.subCategory);
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
    }

    /** The SMS credits bought less those the campaigns used. */
    private int smsLeft() {
        // Adds every smscredits record's credit, then subtracts each campaign's smsSentCount,
        // counting a campaign without that field as 0. For example, credits of 500 and 200 with
        // campaigns that sent 3 and nothing give 697.
        int left = 0;
        for (JsonElement e : store.snapshot("smscredits")) {
            left += e.getAsJsonObject().get("credit").getAsInt();
        }
        for (JsonElement e : store.snapshot("campaigns")) {
            left -= e.getAsJsonObject().has("smsSentCount") ? e.getAsJsonObject().get("smsSentCount").getAsInt() : 0;
        }
        return left;
    }

    /**
     * Parses the login payload kept as JSON under is_pos in the app's private preferences. With no
     * such entry getString gives null, Gson returns null, and the caller's getter then throws.
     */
    private static LoginResponse login() {
        return new Gson().fromJson(RuntimeEnvironment.getApplication()
                .getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE).getString("is_pos", null), LoginResponse.class);
    }

    @Test
    public void theWizardSavesTheBusinessAndEndsWithTheGreetings() {
        // Raising these two flags before login makes the dashboard open WelcomeFirst with its
        // initial view shown.
        store.setBusinessField("show_pop", "1");
        store.setBusinessField("isInitial", "Y");
        store.setBusinessField("fbLink", "https://facebook.example/sampletraders");
        store.setBusinessField("ePageLink", "https://epage.example/sample-traders");
        // Sizes before the run; later checks index the new records from these offsets.
        int pages = store.snapshot("pageRequests").size();
        int greetings = store.snapshot("specialAnnouncements").size();
        int setups = store.snapshot("initialSetups").size();

        // The initial setup also asks for the coupon discounts, and ends on the first screen.
        ProductDashboard dashboard = Screens.logInAsOwner();
        WelcomeFirst initial = open(dashboard, WelcomeFirst.class);
        assertEquals(View.VISIBLE, initial.findViewById(R.id.initialView).getVisibility());
        assertEquals("Business Name : Sample Traders", text(initial, R.id.businesname));
        tap(initial, R.id.category);
        pick(initial, SelectCategory.class, 2);
        assertEquals("Retail", text(initial, R.id.category));
        tapSubCategory(initial, 0);
        tapSubCategory(initial, 2);
        type(initial, R.id.location, "Sector 18 Market");
        type(initial, R.id.address, "14 Market Road");
        // The first submit has no coupon discounts yet, so it is refused with the birthday coupon
        // message and the screen stays open.
        tap(initial, R.id.registerBtn);
        assertEquals("Please enter valid discount amount for Birthday Coupon", answer());
        type(initial, R.id.birthAnnEt, "20");
        type(initial, R.id.welcomeEt, "10");
        type(initial, R.id.bblc, "15");
        type(initial, R.id.refferalEt, "5");
        tap(initial, R.id.registerBtn);
        assertEquals("Setup information submitted successfully", answer());
        // A successful initial submit closes the screen, and the newest welcomeCoupons record
        // holds the bblc amount typed above.
        assertTrue(initial.isFinishing());
        JsonArray coupons = store.snapshot("welcomeCoupons");
        assertEquals("15", coupons.get(coupons.size() - 1).getAsJsonObject().get("bblc").getAsString());

        // The next start shows the whole wizard.
        dashboard = AccountFlow.restart(new Intent());
        // The login payload already reflects the initial submit: category and address come back as
        // entered.
        assertEquals("Retail", login().getBusinessCategory());
        assertEquals("14 Market Road", login().getBusinessAddress());
        Intent toFirst = started(dashboard, WelcomeFirst.class);
        WelcomeFirst first = Screens.launch(WelcomeFirst.class, toFirst);
        assertEquals("14 Market Road", text(first, R.id.address));
        tap(first, R.id.category);
        // After this pick no sub-category has been tapped on this screen, so the next submit is
        // refused.
        pick(first, SelectCategory.class, 0);
        tap(first, R.id.registerBtn);
        assertEquals("Please select Sub-category", answer());
        tapSubCategory(first, 0);
        tapSubCategory(first, 1);
        tap(first, R.id.registerBtn);
        Intent toSecond = started(first, WelcomeSecond.class);
        WelcomeSecond second = Screens.launch(WelcomeSecond.class, toSecond);
        assertEquals("https://facebook.example/sampletraders", text(second, R.id.fbLink));
        // The rest of the page shows the business's values from the login.
        assertEquals("SMPLTR", text(second, R.id.senderid));
        assertEquals("9876500099", text(second, R.id.misscallnumber));
        assertEquals("9876500088", text(second, R.id.Marketing_No));
        assertEquals("marketing@sample-traders.example", text(second, R.id.Marketing_Email));
        assertEquals("Sample Traders", text(second, R.id.invoicename));
        assertEquals("Subscription expiring on : 2027-03-31", text(second, R.id.expiry));
        assertEquals("Subscription Detail : Gold, yearly", text(second, R.id.subscription));
        assertEquals("Admin : admin@sample-traders.example", text(second, R.id.admin));
        // The shown credit must equal the purchased credits less those used, as smsLeft computes
        // from the store.
        assertEquals("SMS credit available : " + smsLeft(), text(second, R.id.smsCredit));
        tap(second, R.id.fbChange);
        assertEquals("Request for creating / changing your FB Page has been submitted successfuly", answer());
        tap(second, R.id.epageChange);
        assertEquals("Request for creating / changing your ePage has been submitted successfuly", answer());
        // A second FB request while the first is pending is refused, so only two page requests get
        // stored.
        tap(second, R.id.fbChange);
        assertEquals("A request for this page is already pending", answer());

        tap(second, R.id.registerBtn);
        Intent toThird = started(second, WelcomeThird.class);
        WelcomeThird third = Screens.launch(WelcomeThird.class, toThird);
        tap(third, R.id.registerBtn);
        assertEquals("Please enter text for Birthday Announcement", answer());
        tap(third, R.id.birthdaySample);
        pick(third, SelectSample.class, 1);
        assertEquals("Dear #cname, a birthday gift awaits you at #bname. Visit us this month!", text(third, R.id.birthday));
        tap(third, R.id.annSample);
        pick(third, SelectSample.class, 0);
        assertEquals("Happy Anniversary #cname! Enjoy a couple's special at #bname.", text(third, R.id.anniversary));
        tap(third, R.id.registerBtn);
        // Submitting asks for confirmation first; only the positive button goes on to create the
        // announcements.
        assertTrue(Screens.dialogMessage().startsWith("Do you agree to create below Announcements?"));
        Screens.messageDialog().findViewById(R.id.positive).performClick();
        Screens.until("the wizard's end", third::isFinishing);
        // WelcomeThird ends with result code 11. The test passes this back by hand because
        // Robolectric does not deliver results between launched screens.
        assertEquals(11, shadowOf(third).getResultCode());
        // Receiving 11 from the next screen makes WelcomeSecond finish, and in turn WelcomeFirst.
        shadowOf(second).receiveResult(toThird, 11, null);
        assertTrue(second.isFinishing());
        shadowOf(first).receiveResult(toSecond, 11, null);
        assertTrue(first.isFinishing());
        // The wizard's end adds one initialSetups record; the test waits for it rather than
        // reading it at once.
        Screens.until("the initial popup flag", () -> store.snapshot("initialSetups").size() == setups + 1);

        JsonArray requests = store.snapshot("pageRequests");
        assertEquals(pages + 2, requests.size());
        // The FB request comes first because it was made first. The ePage request records the link
        // set before login as its currentLink.
        assertEquals("FB", requests.get(pages).getAsJsonObject().get("type").getAsString());
        assertEquals("https://epage.example/sample-traders", requests.get(pages + 1).getAsJsonObject().get("currentLink").getAsString());
        JsonArray announcements = store.snapshot("specialAnnouncements");
        assertEquals(greetings + 2, announcements.size());
        // The two new announcements follow the earlier ones, birthday then anniversary, each
        // carrying the id of the sample picked for it.
        JsonObject birthday = announcements.get(greetings).getAsJsonObject();
        assertEquals("Birthday", birthday.get("type").getAsString());
        assertEquals(502, birthday.get("sampleId").getAsInt());
        assertEquals(1, birthday.get("smsParts").getAsInt());
        assertEquals(601, announcements.get(greetings + 1).getAsJsonObject().get("sampleId").getAsInt());

        // Done: the next start has no wizard, and the login carries what was saved.
        ProductDashboard after = AccountFlow.restart(new Intent());
        Intent next;
        // Drains every Intent the restarted dashboard started; none may target WelcomeFirst, and
        // an Intent without a component is compared as null.
        while ((next = shadowOf(after).getNextStartedActivity()) != null) {
            assertFalse(WelcomeFirst.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        }
        LoginResponse saved = login();
        // The saved login has the category picked in the wizard with id 1, and the two
        // sub-categories in tap order.
        assertEquals("Beauty", saved.getBusinessCategory());
        assertEquals(1, saved.getCategoryId());
        assertEquals("Salon", saved.getBusinessSubCategories().get(0).getName());
        assertEquals("Spa", saved.getBusinessSubCategories().get(1).getName());
        assertEquals("1", saved.getIsBirthdayCreated());
    }
}
