/*
 * Drives the E-Commerce screens against the backend's seeded store and checks each screen's rows
 * against the store's own records. The package list is the hub. Each row carries clickable views
 * whose ids are offsets from the row position, and each view opens a different screen: services,
 * members or add member. Adding a member changes the store, so the assertions compare the new
 * member and payment against counts taken before the change. Finally the offers tab switches the
 * same screen to its single-offer list and opens one offer's buyers.
 */
package com.eltedex.bzn.invoices;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.launch;
import static com.eltedex.bzn.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.membership.ui.AddMemberScreen;
import com.eltedex.bzn.membership.ui.MembershipCustomer;
import com.eltedex.bzn.membership.ui.OfferCustomers;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.membership.ui.ServiceDetailScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E-Commerce from the side menu: packages with their services and members, adding a member, single offers and their buyers. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

    @Test
    public void servicesMembersAddAndOffers() throws Exception {
        RegistrationStartScreen start = Nav.registrationStart();
        Nav.menu(start, "E-Commerce");
        PackageListScreen packages = follow(start, PackageListScreen.class);
        ListView list = packages.findViewById(R.id.listView);
        // One row per package is shown, and the seed is expected to hold three.
        assertEquals(3, list.getAdapter().getCount());
        // The position returned here is reused below, both to read the row and as the base of that
        // row's view ids.
        int hair = Nav.rowWith(list, "Hair Care Pack");
        // The member count comes from the stored package record with id 701 rather than a literal,
        // so the row's count and the members screen are checked against the same source.
        int members = Nav.record("packages", "id", 701).getAsJsonArray("members").size();
        // The package row formats its price as the rupee sign, two spaces and a trailing "/-". The
        // services screen uses one space, so each expectation must match its own screen's format.
        assertTrue(Screens.visibleText(Nav.row(list, hair)).containsAll(
                List.of("\u20B9  1500/-", "3", "2027-03-31", "01 Sep, 2026", String.valueOf(members))));
        assertTrue(Nav.texts(list).get(Nav.rowWith(list, "Skin Glow Pack")).containsAll(List.of("\u20B9  2500/-", "2", "0")));

        // The package's name lists its services, its member count its members.
        Nav.row(list, hair).findViewById(hair).performClick();
        // The name view's id equals the row position, and the other views add 1000 for the member
        // count and 2000 for the add button. With Hair Care Pack at position 1 they would be 1,
        // 1001 and 2001.
        ServiceDetailScreen services = follow(packages, ServiceDetailScreen.class);
        assertEquals(List.of(List.of("Haircut", "\u20b9 200/-"), List.of("Hair Spa", "\u20b9 800/-"),
                List.of("Head Massage", "\u20b9 500/-")), Nav.texts(services.findViewById(R.id.listView)));
        // Offset 1000 picks the member-count view of the same row, which opens the member list
        // rather than the services.
        Nav.row(list, hair).findViewById(1000 + hair).performClick();
        MembershipCustomer customers = follow(packages, MembershipCustomer.class);
        ListView people = customers.findViewById(R.id.listView);
        // The members screen is expected to list exactly the stored members, one row each.
        assertEquals(members, people.getAdapter().getCount());
        assertEquals(List.of("9811122233", "Rahul Mehta", "05 Oct, 2026"), Nav.texts(people).get(Nav.rowWith(people, "Rahul Mehta")));

        // Adding a member checks the number first; a new number becomes a customer and a member.
        Nav.row(list, hair).findViewById(2000 + hair).performClick();
        // The add screen is started for a result, so its Intent is kept: it is matched with the
        // result handed back and used again to relaunch the screen.
        Intent asked = nextStarted(packages);
        AddMemberScreen add = launch(AddMemberScreen.class, asked);
        assertEquals("Hair Care Pack", Nav.text(add, R.id.packageValue));
        ((EditText) add.findViewById(R.id.number)).setText("98444555");
        add.findViewById(R.id.doneBtn).performClick();
        assertEquals("Please enter valid 10 digit mobile number", dialogMessage());
        Nav.ok();
        // Payments are counted before the valid add so that exactly one new payment can be
        // asserted afterwards.
        int payments = Screens.backend().store().snapshot("payments").size();
        ((EditText) add.findViewById(R.id.number)).setText("9844455566");
        ((EditText) add.findViewById(R.id.name)).setText("Meera Iyer");
        add.findViewById(R.id.doneBtn).performClick();
        assertEquals("Member added succesfully", dialogMessage());
        Nav.ok();
        // Robolectric does not deliver an activity result by itself. Handing the add screen's
        // result code and Intent to the list screen is what makes it show the new member count
        // checked next.
        shadowOf(packages).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(Screens.visibleText(Nav.row(list, hair)).contains(String.valueOf(members + 1)));
        // Scans every stored customer for the new number and keeps the last match. If there is
        // none, meera stays null and the lines below throw instead of failing an assertion.
        JsonObject meera = null;
        for (JsonElement e : Screens.backend().store().snapshot("customers")) {
            if (e.getAsJsonObject().get("customer_mobile").getAsString().equals("9844455566")) {
                meera = e.getAsJsonObject();
            }
        }
        // Only the first word of the entered name is expected in customer_name.
        assertEquals("Meera", meera.get("customer_name").getAsString());
        JsonArray now = Nav.record("packages", "id", 701).getAsJsonArray("members");
        // The new member is expected at the end of the package's members array, linked by
        // customer_id.
        assertEquals(meera.get("customer_id").getAsInt(), now.get(now.size() - 1).getAsJsonObject().get("customer_id").getAsInt());
        JsonArray paid = Screens.backend().store().snapshot("payments");
        // Adding a member records one payment for the package, with its name as oname and its
        // price, as a string, as the amount.
        assertEquals(payments + 1, paid.size());
        JsonObject payment = paid.get(paid.size() - 1).getAsJsonObject();
        assertEquals("Hair Care Pack", payment.get("oname").getAsString());
        assertEquals("1500", payment.get("payment").getAsString());

        // An existing member is refused with the stand-in's answer.
        add = launch(AddMemberScreen.class, asked);
        ((EditText) add.findViewById(R.id.number)).setText("9811122233");
        add.findViewById(R.id.doneBtn).performClick();
        // No name is entered this time, so the name in the refusal comes from the stored customer
        // for that number.
        assertEquals("Rahul Mehta is already a member of Hair Care Pack", dialogMessage());

        // The offers tab lists the single offers; the buyers count lists who bought one.
        packages.findViewById(R.id.offerLayout).performClick();
        // The offers tab shows the single-offer list on the same screen and hides the package
        // list; two offer rows are expected.
        ListView offers = packages.findViewById(R.id.listViewSingle);
        Nav.rows(offers, 2);
        assertEquals(View.GONE, packages.findViewById(R.id.packageList).getVisibility());
        int festive = Nav.rowWith(offers, "Festive Facial");
        assertTrue(Nav.texts(offers).get(festive).containsAll(List.of("Facial and cleanup at a festive price", "120", "2")));
        // An inactive offer still has a row, with "(Inactive)" appended to its description.
        assertTrue(Nav.texts(offers).get(Nav.rowWith(offers, "Monsoon Hair Spa")).contains("Hair spa with oil massage(Inactive)"));
        // The 1000 offset again picks the row's count view, which here opens the offer's buyers.
        Nav.row(offers, festive).findViewById(1000 + festive).performClick();
        OfferCustomers buyers = follow(packages, OfferCustomers.class);
        // Buyers are listed with mobile, name and date, in the order asserted.
        assertEquals(List.of(List.of("9822233344", "Anita Rao", "10 Nov, 2026"), List.of("9833344455", "Vikram Singh", "18 Nov, 2026")),
                Nav.texts(buyers.findViewById(R.id.listView)));
    }
}
