/*
 * Drives customer registration from the start screen through RegistrationScreen, then reads the
 * stored customers list directly to check what was saved. The first test registers two new
 * customers, one by mobile number and one by email only, and checks their stored fields. The
 * second types a known email with a trailing space and expects an update, not a new record. Both
 * tests read the stored count first, so every count check is relative to what the store already
 * held.
 */
package com.eltedex.bzn.registration;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.registration.Flow.expectMessage;
import static com.eltedex.bzn.registration.Flow.giveBack;
import static com.eltedex.bzn.registration.Flow.stored;
import static com.eltedex.bzn.registration.Flow.str;
import static com.eltedex.bzn.registration.Flow.tap;
import static com.eltedex.bzn.registration.Flow.text;
import static com.eltedex.bzn.registration.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.eltedex.bzn.R;
import com.eltedex.bzn.registration.ui.RegistrationScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new customer is checked, registered with RegistrationScreen and held by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterCustomerTest {

    @Test
    public void registerNewCustomersFromTheStartScreen() {
        // The count is taken before any tap so the end of the test can expect exactly two more
        // records, whatever the store held at the start.
        RegistrationStartScreen start = Flow.openRegister();
        int customers = Flow.storedCount("customers");
        // Both contacts must be absent at the start, or the registrations below would not add two
        // records and the count check would fail.
        assertNull(stored("customers", "customer_mobile", "9870011223"));
        assertNull(stored("customers", "customer_email", "tara@mail.example"));

        // A partly typed number with no email is refused before anything is checked.
        type(start, R.id.mobileno, "98700");
        tap(start, R.id.nonBuyer);
        expectMessage("Please enter a valid email Id or 10 digit mobile number");

        // A full ten-digit number passes the start screen's check, and the form opens with that
        // number already filled in.
        type(start, R.id.mobileno, "9870011223");
        tap(start, R.id.nonBuyer);
        RegistrationScreen form = follow(start, RegistrationScreen.class);
        assertEquals("9870011223", text(form, R.id.number));
        // Registering with no name is refused with a message, while feedback may stay empty, as
        // the second customer shows.
        tap(form, R.id.registerBtn);
        expectMessage("Please enter customer name");
        type(form, R.id.name, "Meera Iyer");
        type(form, R.id.feedback, "Liked the haircut");
        tap(form, R.id.registerBtn);
        expectMessage("Registration successful");
        // Once the form's result is handed back, the start screen is expected to show an empty
        // mobile field, ready for the next customer.
        giveBack(start, form);
        assertEquals(8, shadowOf(form).getResultCode());
        assertEquals("", text(start, R.id.mobileno));

        // The second customer gives only an email and registers as a prospect.
        type(start, R.id.emailid, "tara@mail.example");
        tap(start, R.id.nonBuyer);
        form = follow(start, RegistrationScreen.class);
        assertEquals("tara@mail.example", text(form, R.id.email));
        type(form, R.id.name, "Tara Das");
        ((CheckBox) form.findViewById(R.id.checkcustomer)).setChecked(false);
        tap(form, R.id.registerBtn);
        expectMessage("Registration successful");

        // Exactly two new records mean neither registration was merged into an existing customer.
        assertEquals(customers + 2, Flow.storedCount("customers"));
        JsonObject meera = stored("customers", "customer_mobile", "9870011223");
        assertEquals("Meera Iyer", str(meera, "customer_name"));
        assertEquals("Customer", str(meera, "customer_type"));
        assertEquals("Liked the haircut", str(meera, "customer_feedback"));
        JsonObject tara = stored("customers", "customer_email", "tara@mail.example");
        assertEquals("Tara Das", str(tara, "customer_name"));
        assertEquals("Prospect", str(tara, "customer_type"));
        // An email-only customer is stored with an empty mobile text.
        assertEquals("", str(tara, "customer_mobile"));
        // Registering alone creates no invoice for the new customer's id.
        assertNull(stored("invoices", "customer_id", str(meera, "customer_id")));
    }

    @Test
    public void aKnownEmailWithATrailingSpaceIsNotAConflict() {
        RegistrationStartScreen start = Flow.openRegister();
        int customers = Flow.storedCount("customers");
        // The trailing space must be dropped: the form shows the email without it, and the
        // existing customer with that email is updated.
        type(start, R.id.emailid, "rahul@mail.example ");
        tap(start, R.id.nonBuyer);
        RegistrationScreen form = follow(start, RegistrationScreen.class);
        assertEquals("rahul@mail.example", text(form, R.id.email));
        type(form, R.id.feedback, "Came back for a trim");
        tap(form, R.id.registerBtn);
        expectMessage("Customer details updated successfully");

        // An unchanged count shows that the trimmed email matched the existing customer instead of
        // adding a duplicate.
        assertEquals(customers, Flow.storedCount("customers"));
        assertEquals("Came back for a trim", str(stored("customers", "customer_email", "rahul@mail.example"), "customer_feedback"));
    }
}
