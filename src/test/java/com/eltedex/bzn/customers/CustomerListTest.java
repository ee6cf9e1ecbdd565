/*
 * Checks the Customers list as the owner and as a plain user. The owner sees one row per stored
 * customer. Mobiles are full, except data-plus customers, whose numbers stay masked. The owner
 * searches through SearchCustomerPopup, whose result giveBack hands back to the list, and deletes
 * a customer, which is checked against the backend store. A user sees masked mobiles, and a
 * per-row view is hidden.
 */
package com.eltedex.bzn.customers;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.customers.Steps.confirm;
import static com.eltedex.bzn.customers.Steps.expectMessage;
import static com.eltedex.bzn.customers.Steps.giveBack;
import static com.eltedex.bzn.customers.Steps.hub;
import static com.eltedex.bzn.customers.Steps.open;
import static com.eltedex.bzn.customers.Steps.row;
import static com.eltedex.bzn.customers.Steps.rowShowing;
import static com.eltedex.bzn.customers.Steps.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.customerlist.ui.CustomerListScreen;
import com.eltedex.bzn.customerlist.ui.SearchCustomerPopup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Customers label: the list, search and delete; full mobiles for the owner only. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    /**
     * This expects the adapter to be set already; a missing adapter throws instead of counting
     * zero.
     */
    private static int rows(CustomerListScreen list) {
        return ((ListView) list.findViewById(R.id.customerList)).getAdapter().getCount();
    }

    @Test
    public void theOwnerBrowsesSearchesAndDeletes() {
        CustomerListScreen list = open(hub(Screens.logInAsOwner()), "Customers", CustomerListScreen.class);
        ListView customers = (ListView) list.findViewById(R.id.customerList);
        // The row count must equal the number of customers stored at this moment.
        assertEquals(Screens.backend().store().snapshot("customers").size(), rows(list));
        assertTrue(row(customers, rowShowing(customers, "Rahul Mehta,")).containsAll(Arrays.asList("9811122233", "Customer")));
        // A data-plus customer's number stays masked even for the owner; one without a mobile shows the email.
        assertTrue(row(customers, rowShowing(customers, "Meera Kapoor,")).contains("984xxxx566"));
        assertTrue(row(customers, rowShowing(customers, "Sanjay Verma,")).contains("sanjay@mail.example"));

        list.findViewById(R.id.search).performClick();
        SearchCustomerPopup search = follow(list, SearchCustomerPopup.class);
        // Searching with an empty field only shows a message and leaves the popup open.
        search.findViewById(R.id.searchRight).performClick();
        expectMessage("Please enter text for search");
        ((EditText) search.findViewById(R.id.searchEntry)).setText("an");
        search.findViewById(R.id.searchRight).performClick();
        // giveBack hands the popup's result to the list, which then reloads with the matches for
        // "an".
        giveBack(list, search);
        // Rahul's row dropping out shows that the filtered list has arrived; Anita and Sanjay, who
        // both contain "an", remain.
        until("the search result", () -> rowShowing(customers, "Rahul Mehta,") < 0);
        assertTrue(rowShowing(customers, "Anita Rao,") >= 0);
        int sanjay = rowShowing(customers, "Sanjay Verma,");
        assertTrue(sanjay >= 0);

        int before = rows(list);
        // A row's delete icon has the row's position plus 200000 as its id.
        customers.getAdapter().getView(sanjay, null, customers).findViewById(sanjay + 200000).performClick();
        confirm("Are you sure you want to delete the customer?");
        // The delete finishes after the confirmation, so the test polls until there is one row
        // fewer.
        until("the row to go", () -> rows(list) == before - 1);
        assertEquals(-1, rowShowing(customers, "Sanjay Verma,"));
        // Sanjay has no mobile, so his stored record is looked up by email.
        assertNull(stored("customers", "customer_email", "sanjay@mail.example"));
    }

    @Test
    public void aUserSeesMaskedMobilesWithoutCallOrSms() {
        // Logs in as a non-owner user rather than the owner.
        CustomerListScreen list = open(hub(Screens.logIn("9876500011", "user123")), "Customers", CustomerListScreen.class);
        ListView customers = (ListView) list.findViewById(R.id.customerList);
        int rahul = rowShowing(customers, "Rahul Mehta,");
        assertTrue(row(customers, rahul).contains("981xxxx233"));
        View shown = customers.getAdapter().getView(rahul, null, customers);
        // For this user, the view in the row whose id equals the row's position is hidden.
        assertEquals(View.GONE, shown.findViewById(rahul).getVisibility());
    }
}
