/*
 * Drives the customer details screen from the Customers list after a login, and checks both what
 * the screen shows and what the backend store keeps after a save. Each test logs in, taps a list
 * row by its label and follows to CustomerDetails. It then taps edit and later registerBtn, which
 * saves the record. The gender, flex and relative pickers run as separate screens, and giveBack
 * hands their results back to the details screen. Every test shares the store's business
 * "flex_fields" value; one test clears and reorders it, and the After method puts the seeded list
 * back.
 */
package com.eltedex.bzn.customers;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.customers.Steps.expectMessage;
import static com.eltedex.bzn.customers.Steps.giveBack;
import static com.eltedex.bzn.customers.Steps.hub;
import static com.eltedex.bzn.customers.Steps.open;
import static com.eltedex.bzn.customers.Steps.stored;
import static com.eltedex.bzn.customers.Steps.tapItem;
import static com.eltedex.bzn.customers.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.announcement.ui.DateTimePickerDialog;
import com.eltedex.bzn.customerdetails.ui.CustomerDetails;
import com.eltedex.bzn.customerlist.ui.CustomerListScreen;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.eltedex.bzn.registration.ui.AutocompletePopup;
import com.eltedex.bzn.registration.ui.FlexView;
import com.eltedex.bzn.registration.ui.GenderView;
import com.eltedex.bzn.registration.ui.PaymentPopup;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.eltedex.bzn.registration.ui.SelectRelative;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A customer's details opened from the list, edited and saved, and a bill started from them. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailsTest {

    /**
     * First flex field, at position 1 with three options; it is joined with STYLIST into the JSON
     * array the store keeps as the business's flex fields.
     */
    private static final String HAIR = "{\"flex_pos\":1,\"flex_name\":\"Hair type\",\"isMandatory\":\"N\","
            + "\"flex_values\":[{\"option\":\"Straight\"},{\"option\":\"Curly\"},{\"option\":\"Wavy\"}]}";
    /**
     * Second flex field, at position 2. When the last test lists it first, the screen's first flex
     * row still shows the hair type field, so rows follow flex_pos rather than array order.
     */
    private static final String STYLIST = "{\"flex_pos\":2,\"flex_name\":\"Preferred stylist\",\"isMandatory\":\"N\","
            + "\"flex_values\":[{\"option\":\"Alex\"},{\"option\":\"Jamie\"}]}";

    /**
     * Runs after every test and restores hair type then stylist, undoing the null and reversed
     * lists the last test sets, so test order does not matter.
     */
    @After
    public void theSeededFlexFields() {
        Screens.backend().store().setBusinessValue("flex_fields", JsonParser.parseString("[" + HAIR + "," + STYLIST + "]"));
    }

    /** Sets the date of the date picker dialog on screen and taps its positive button. */
    private static void pickDate(int year, int month, int day) {
        // Waits until the newest dialog is a date picker that is showing; without the wait, the
        // cast below could meet another dialog or none.
        until("a date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in Calendar, so callers pass Calendar constants.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that the work the positive button posts has run before the
        // caller reads the date field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theOwnerEditsAndSavesACustomer() {
        // Logs in as the owner, opens the Customers entry from the hub and taps the list row
        // matching the given label.
        CustomerListScreen list = open(hub(Screens.logInAsOwner()), "Customers", CustomerListScreen.class);
        tapItem((ListView) list.findViewById(R.id.customerList), "Kiran Shah,");
        CustomerDetails details = follow(list, CustomerDetails.class);
        assertEquals("Kiran", text(details, R.id.name));
        assertEquals("9855566677", text(details, R.id.mobileno));
        // The loaded date is shown month-first, a fresh pick below shows it day-first, and a
        // reload shows it month-first again.
        assertEquals("Jun 10, 1985", text(details, R.id.dob));
        assertEquals("Male", text(details, R.id.gender));

        // Edit turns the view into a form; the save button, registerBtn, only becomes visible
        // after this tap.
        details.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.registerBtn).getVisibility());
        ((EditText) details.findViewById(R.id.name)).setText("Kiranjit");
        ((EditText) details.findViewById(R.id.last)).setText("Shah-Rao");
        details.findViewById(R.id.layoutdob).performClick();
        pickDate(1985, Calendar.JULY, 21);
        assertEquals("21 Jul, 1985", text(details, R.id.dob));

        // Gender is chosen on a separate GenderView list; the field changes only once giveBack
        // returns that screen's result.
        details.findViewById(R.id.layoutGender).performClick();
        GenderView gender = follow(details, GenderView.class);
        tapItem(gender.getListView(), "Female");
        giveBack(details, gender);
        assertEquals("Female", text(details, R.id.gender));

        // The business's flex fields, each picked from its options.
        assertEquals("Hair type", text(details, R.id.flex1));
        // Each flex row opens its own FlexView with that field's options; the picks end up in
        // flex_1 and flex_2 of the stored record.
        details.findViewById(R.id.layoutflex1).performClick();
        FlexView flex = follow(details, FlexView.class);
        tapItem(flex.getListView(), "Curly");
        giveBack(details, flex);
        details.findViewById(R.id.layoutflex2).performClick();
        flex = follow(details, FlexView.class);
        tapItem(flex.getListView(), "Jamie");
        giveBack(details, flex);
        assertEquals("Curly", text(details, R.id.flex1));
        assertEquals("Jamie", text(details, R.id.flex2));

        // A partner's birthday: the relative from the login's options, then its date.
        details.findViewById(R.id.addBirthday).performClick();
        // The new row is taken as the last child of otherBirthdays, so any rows already there are
        // left untouched.
        LinearLayout birthdays = (LinearLayout) details.findViewById(R.id.otherBirthdays);
        View row = birthdays.getChildAt(birthdays.getChildCount() - 1);
        row.findViewById(R.id.typeTv).performClick();
        SelectRelative relative = follow(details, SelectRelative.class);
        // The relative is picked from the SelectRelative list and shows as written there, while
        // the reloaded record shows it upper-case.
        tapItem(relative.getListView(), "Partner");
        giveBack(details, relative);
        row.findViewById(R.id.dateTv).performClick();
        pickDate(1987, Calendar.MARCH, 5);
        assertEquals("Partner", ((TextView) row.findViewById(R.id.typeTv)).getText().toString());
        assertEquals("05 Mar, 1987", ((TextView) row.findViewById(R.id.dateTv)).getText().toString());

        // A follow-up request gets its text, then a date three days ahead set on the
        // DateTimePickerDialog's own DatePicker and confirmed with its ok button.
        details.findViewById(R.id.makeRequestLayout).performClick();
        ((EditText) details.findViewById(R.id.requestText)).setText("Call back about the spa package");
        details.findViewById(R.id.requestDate).performClick();
        DateTimePickerDialog when = follow(details, DateTimePickerDialog.class);
        // Taking the date from the current clock keeps it in the future whenever the test runs,
        // which a fixed date could not do.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 3);
        ((DatePicker) when.findViewById(R.id.datePicker)).updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH),
                next.get(Calendar.DAY_OF_MONTH));
        when.findViewById(R.id.okBtn).performClick();
        giveBack(details, when);

        ((EditText) details.findViewById(R.id.gstn)).setText("29ABCDE1234");
        details.findViewById(R.id.registerBtn).performClick();
        expectMessage("Please enter valid 15 digit GSTN number");
        ((EditText) details.findViewById(R.id.gstn)).setText("29ABCDE1234F1Z5");
        details.findViewById(R.id.registerBtn).performClick();
        expectMessage("Update successful");
        assertEquals(true, details.isFinishing());

        // Reads the record back by mobile number, which the edit left unchanged, and checks each
        // edited field, with the date now stored as year-month-day.
        JsonObject kiran = stored("customers", "customer_mobile", "9855566677");
        assertEquals("Kiranjit", kiran.get("customer_name").getAsString());
        assertEquals("Curly", kiran.get("flex_1").getAsString());
        assertEquals("Jamie", kiran.get("flex_2").getAsString());
        assertEquals("Shah-Rao", kiran.get("customer_lname").getAsString());
        assertEquals("1985-07-21", kiran.get("customer_dob").getAsString());
        assertEquals("Female", kiran.get("gender").getAsString());
        assertEquals("29ABCDE1234F1Z5", kiran.get("gstnNumber").getAsString());

        // Opened again, the details show what was saved.
        tapItem((ListView) list.findViewById(R.id.customerList), "Kiran Shah,");
        // Reopening the same row shows the saved values, including the month-first date and the
        // upper-case relative type.
        details = follow(list, CustomerDetails.class);
        assertEquals("Kiranjit", text(details, R.id.name));
        assertEquals("Jul 21, 1985", text(details, R.id.dob));
        assertEquals("Curly", text(details, R.id.flex1));
        View saved = ((LinearLayout) details.findViewById(R.id.otherBirthdays)).getChildAt(0);
        assertEquals("PARTNER", ((TextView) saved.findViewById(R.id.typeTv)).getText().toString());
        assertEquals("05 Mar, 1987", ((TextView) saved.findViewById(R.id.dateTv)).getText().toString());
    }

    /** Registers a customer of the test's own with Register, as a buyer. */
    private static void registerBuyer(Dashboard hub, String mobile, String name) {
        // Enters the mobile number on the start screen; tapping the nonBuyer view leads to the
        // full RegistrationScreen, where only the name is filled before saving.
        RegistrationStartScreen start = open(hub, "Register", RegistrationStartScreen.class);
        ((EditText) start.findViewById(R.id.mobileno)).setText(mobile);
        start.findViewById(R.id.nonBuyer).performClick();
        RegistrationScreen form = follow(start, RegistrationScreen.class);
        ((EditText) form.findViewById(R.id.name)).setText(name);
        form.findViewById(R.id.registerBtn).performClick();
        expectMessage("Registration successful");
    }

    @Test
    public void aBuyerEditedStaysABuyer() {
        Dashboard hub = hub(Screens.logInAsOwner());
        registerBuyer(hub, "9870033301", "Ravi Nair");
        CustomerListScreen list = open(hub, "Customers", CustomerListScreen.class);
        tapItem((ListView) list.findViewById(R.id.customerList), "Ravi Nair,");
        CustomerDetails details = follow(list, CustomerDetails.class);
        // The checkcustomer box is checked for this record; after an edit of the last name alone,
        // customer_type must still read "Customer".
        assertTrue(((CheckBox) details.findViewById(R.id.checkcustomer)).isChecked());
        details.findViewById(R.id.edit).performClick();
        ((EditText) details.findViewById(R.id.last)).setText("Menon");
        details.findViewById(R.id.registerBtn).performClick();
        expectMessage("Update successful");
        JsonObject ravi = stored("customers", "customer_mobile", "9870033301");
        assertEquals("Menon", ravi.get("customer_lname").getAsString());
        assertEquals("Customer", ravi.get("customer_type").getAsString());
    }

    @Test
    public void aUserBillsACustomerFromTheDetails() {
        // Logs in with a user account rather than the owner; for this login the number on the
        // details screen is masked, keeping its first three and last three digits.
        Dashboard hub = hub(Screens.logIn("9876500011", "user123"));
        registerBuyer(hub, "9870033302", "Lata Joshi");
        CustomerListScreen list = open(hub, "Customers", CustomerListScreen.class);
        tapItem((ListView) list.findViewById(R.id.customerList), "Lata Joshi,");
        CustomerDetails details = follow(list, CustomerDetails.class);
        assertEquals("987xxxx302", text(details, R.id.mobileno));

        // The bill goes to the customer's own number, not the masked one on screen.
        details.findViewById(R.id.fab).performClick();
        RegistrationPOSScreen cart = follow(details, RegistrationPOSScreen.class);
        cart.findViewById(R.id.addItem).performClick();
        AutocompletePopup search = follow(cart, AutocompletePopup.class);
        ListView found = (ListView) search.findViewById(R.id.listChoose);
        ((EditText) search.findViewById(R.id.post)).setText("Comb");
        // Search results arrive later, so the test waits until the adapter holds exactly one match
        // before clicking it as a list item.
        until("the search for Comb", () -> found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, found.getAdapter().getItemId(0));
        giveBack(cart, search);
        cart.findViewById(R.id.payBtn).performClick();
        PaymentPopup pay = follow(cart, PaymentPopup.class);
        pay.findViewById(R.id.Pay).performClick();
        giveBack(cart, pay);
        // The invoice id is read from PaymentPopup's result intent, so the lookup finds exactly
        // the bill this payment created.
        JsonObject bill = stored("invoices", "invoiceId", shadowOf(pay).getResultIntent().getStringExtra("invoiceId"));
        assertEquals(stored("customers", "customer_mobile", "9870033302").get("customer_id"), bill.get("customer_id"));
    }

    @Test
    public void rowsOfAListWithPlaceholderDatesAreSavedToTheirOwnEntries() {
        // The seeded customer shows one birthday row and one anniversary row. After a save with no
        // edits, the stored record holds two entries in each list, each kept under its own type,
        // and the second anniversary keeps id 2.
        CustomerListScreen list = open(hub(Screens.logInAsOwner()), "Customers", CustomerListScreen.class);
        tapItem((ListView) list.findViewById(R.id.customerList), "Rahul Mehta,");
        CustomerDetails details = follow(list, CustomerDetails.class);
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.otherBirthdays)).getChildCount());
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.otherAnniversaries)).getChildCount());
        details.findViewById(R.id.edit).performClick();
        details.findViewById(R.id.registerBtn).performClick();
        expectMessage("Update successful");

        JsonObject rahul = stored("customers", "customer_mobile", "9811122233");
        JsonArray birthdays = rahul.getAsJsonArray("birthdays");
        assertEquals("CHILD", birthdays.get(0).getAsJsonObject().get("birthdayOf").getAsString());
        assertEquals("PARTNER", birthdays.get(1).getAsJsonObject().get("birthdayOf").getAsString());
        JsonArray anniversaries = rahul.getAsJsonArray("anniversaries");
        assertEquals("PARENTS", anniversaries.get(0).getAsJsonObject().get("anniversaryOf").getAsString());
        assertEquals(2, anniversaries.get(1).getAsJsonObject().get("id").getAsInt());
        assertEquals("PARTNER", anniversaries.get(1).getAsJsonObject().get("anniversaryOf").getAsString());
    }

    @Test
    public void flexFieldsThatAreMissingOrOutOfOrder() {
        // With flex_fields null, the first flex row is hidden.
        Screens.backend().store().setBusinessValue("flex_fields", JsonNull.INSTANCE);
        CustomerListScreen list = open(hub(Screens.logInAsOwner()), "Customers", CustomerListScreen.class);
        tapItem((ListView) list.findViewById(R.id.customerList), "Vikram Singh,");
        assertEquals(View.GONE, follow(list, CustomerDetails.class).findViewById(R.id.layoutflex1).getVisibility());

        // Listed stylist first: Select in the hair type row puts back "Hair type", which is not sent.
        Screens.backend().store().setBusinessValue("flex_fields", JsonParser.parseString("[" + STYLIST + "," + HAIR + "]"));
        // Clears the app's shared preferences file before logging in again, so nothing the first
        // login kept carries over to the second.
        RuntimeEnvironment.getApplication().getSharedPreferences("EltedexBuzPrefs", 0).edit().clear().commit();
        list = open(hub(Screens.logInAsOwner()), "Customers", CustomerListScreen.class);
        tapItem((ListView) list.findViewById(R.id.customerList), "Vikram Singh,");
        CustomerDetails details = follow(list, CustomerDetails.class);
        details.findViewById(R.id.edit).performClick();
        details.findViewById(R.id.layoutflex1).performClick();
        FlexView flex = follow(details, FlexView.class);
        // Picking Select on the first row puts the field's name back as its text; the save must
        // then leave flex_1 out of the stored record.
        tapItem(flex.getListView(), "Select");
        giveBack(details, flex);
        assertEquals("Hair type", text(details, R.id.flex1));
        details.findViewById(R.id.registerBtn).performClick();
        expectMessage("Update successful");
        assertTrue(!stored("customers", "customer_mobile", "9833344455").has("flex_1"));
    }
}
