/*
 * Follows a package member from the member list to the services they can redeem, through
 * registration, and back to see the redemption recorded. An availed service shows its date in
 * place of the tick box. Ticking a service asks for confirmation, and confirming starts
 * registration with the member, service and package in its Intent. A member added during the run
 * goes through the whole path: redeem, save, see the date, then see the availed service left out
 * when billing offers the package.
 */
package com.eltedex.bzn.invoices;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.launch;
import static com.eltedex.bzn.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.membership.ui.AddMemberScreen;
import com.eltedex.bzn.membership.ui.MembershipCustomer;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.membership.ui.ServiceStatusScreen;
import com.eltedex.bzn.registration.ui.MembershipPopup;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Redeeming a package service: a member's services and what they availed, a service redeemed
 * through registration and then shown availed, and a new member offered their services at billing.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemServiceTest {

    @Test
    public void memberServicesThenRedeemOne() {
        RegistrationStartScreen start = Nav.registrationStart();
        Nav.menu(start, "E-Commerce");
        PackageListScreen packages = follow(start, PackageListScreen.class);
        ListView list = packages.findViewById(R.id.listView);
        int hair = Nav.rowWith(list, "Hair Care Pack");
        // Offset 1000 from the row position is the package's member-count view, which opens its
        // members.
        Nav.row(list, hair).findViewById(1000 + hair).performClick();
        MembershipCustomer customers = follow(packages, MembershipCustomer.class);
        ListView people = customers.findViewById(R.id.listView);

        // A member who has availed nothing yet can redeem every service.
        people.performItemClick(null, Nav.rowWith(people, "Anita Rao"), 0);
        ServiceStatusScreen anita = follow(customers, ServiceStatusScreen.class);
        // Rows carry only the name and price, with no date, so nothing has been availed. Here the
        // rupee sign sits directly before the price, unlike on the package screens.
        assertEquals(List.of(List.of("Haircut", "\u20B9200/-"), List.of("Hair Spa", "\u20B9800/-"), List.of("Head Massage", "\u20B9500/-")),
                Nav.texts(anita.findViewById(R.id.listView)));

        // Another has had the haircut: it shows the date instead of a tick box.
        people.performItemClick(null, Nav.rowWith(people, "Rahul Mehta"), 0);
        ServiceStatusScreen rahul = follow(customers, ServiceStatusScreen.class);
        ListView services = rahul.findViewById(R.id.listView);
        // An availed service's row adds the date and hides its tick box, so it cannot be ticked
        // again.
        assertEquals(List.of("Haircut", "\u20B9200/-", "20 Nov, 2026"), Nav.texts(services).get(0));
        assertEquals(View.GONE, Nav.first(Nav.row(services, 0), ImageView.class).getVisibility());

        // Ticking a service asks first; Cancel redeems nothing.
        Nav.first(Nav.row(services, 1), ImageView.class).performClick();
        assertEquals("Are you sure you want to redeem this service for 9811122233", dialogMessage());
        Screens.messageDialog().findViewById(R.id.negative).performClick();
        // Cancel must start nothing, so no started activity is found.
        assertNull(Nav.started(rahul));

        // Untick, tick again and confirm: the customer is checked and registration opens for the service.
        Nav.first(Nav.row(services, 1), ImageView.class).performClick();
        Nav.first(Nav.row(services, 1), ImageView.class).performClick();
        Screens.messageDialog().findViewById(R.id.positive).performClick();
        RegistrationScreen registration = follow(rahul, RegistrationScreen.class);
        Intent intent = registration.getIntent();
        assertEquals("membership", intent.getStringExtra("comingFrom"));
        assertEquals("9811122233", intent.getStringExtra("mobile"));
        // The service and package ids travel as int extras; a missing one would read as the
        // default 0 and fail.
        assertEquals(7012, intent.getIntExtra("serviceId", 0));
        assertEquals(701, intent.getIntExtra("membershipId", 0));
        // The member's customer record is passed as JSON text and is checked here only for its
        // customer_id.
        assertTrue(intent.getStringExtra("customerResponse").contains("\"customer_id\":5001"));
        // The registration screen stays open, waiting for the visit to be saved.
        assertFalse(registration.isFinishing());

        // A member added on the package screens redeems the haircut, which then shows as availed.
        Nav.row(list, hair).findViewById(2000 + hair).performClick();
        // The add screen's result is not handed back here, so the member list is reopened below to
        // see the new member.
        AddMemberScreen add = launch(AddMemberScreen.class, nextStarted(packages));
        ((EditText) add.findViewById(R.id.number)).setText("9870044455");
        ((EditText) add.findViewById(R.id.name)).setText("Nisha Verma");
        add.findViewById(R.id.doneBtn).performClick();
        assertEquals("Member added succesfully", dialogMessage());
        Nav.ok();
        Nav.row(list, hair).findViewById(1000 + hair).performClick();
        customers = follow(packages, MembershipCustomer.class);
        people = customers.findViewById(R.id.listView);
        people.performItemClick(null, Nav.rowWith(people, "Nisha Verma"), 0);
        ServiceStatusScreen nisha = follow(customers, ServiceStatusScreen.class);
        // Row 0 is the Haircut, not yet availed by the new member.
        Nav.first(Nav.row(nisha.findViewById(R.id.listView), 0), ImageView.class).performClick();
        Screens.messageDialog().findViewById(R.id.positive).performClick();
        registration = follow(nisha, RegistrationScreen.class);
        // Saving the registration is what records the redeemed service.
        registration.findViewById(R.id.registerBtn).performClick();
        assertEquals("Customer details updated successfully", dialogMessage());
        Nav.ok();
        // The registration screen is expected to finish this membership path with result code 41.
        assertEquals(41, shadowOf(registration).getResultCode());
        // The same member list is clicked again, so a fresh status screen is fetched.
        people.performItemClick(null, Nav.rowWith(people, "Nisha Verma"), 0);
        services = follow(customers, ServiceStatusScreen.class).findViewById(R.id.listView);
        // The availed date is the day of the run, formatted as the screen shows it, for example
        // "20 Nov, 2026".
        String today = new SimpleDateFormat("dd MMM, yyyy").format(new Date());
        assertEquals(List.of("Haircut", "\u20B9200/-", today), Nav.texts(services).get(0));

        // Billing the member offers the package's services left.
        ((EditText) start.findViewById(R.id.mobileno)).setText("9870044455");
        start.findViewById(R.id.buyer).performClick();
        RegistrationPOSScreen cart = follow(start, RegistrationPOSScreen.class);
        cart.findViewById(R.id.membershipBtn).performClick();
        MembershipPopup offered = follow(cart, MembershipPopup.class);
        List<String> shown = Screens.visibleText(offered.findViewById(R.id.membershipDetailLayout));
        // The pop-up is expected to list the package with its price and each service still left.
        assertTrue(shown.toString(), shown.containsAll(List.of("Hair Care Pack Rs. 1500", "Hair Spa Rs. 800", "Head Massage Rs. 500")));
        // The Haircut just redeemed must not be offered again.
        assertFalse(shown.contains("Haircut Rs. 200"));
    }
}
