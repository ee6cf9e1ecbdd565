/*
 * Exercises the two customer-facing kiosks reached from the start screen's switch link. The
 * business's feedbackEnabled flag, set in the store before Register opens, decides whether the
 * kiosk opens as self-registration ("N") or as the feedback flow ("Y"). Each test follows the
 * screen the start screen opens, enters bad input first to see the refusal message, then completes
 * the flow and checks the customer and feedback records in the store.
 */
package com.eltedex.bzn.registration;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.registration.Flow.expectMessage;
import static com.eltedex.bzn.registration.Flow.giveBack;
import static com.eltedex.bzn.registration.Flow.stored;
import static com.eltedex.bzn.registration.Flow.str;
import static com.eltedex.bzn.registration.Flow.tap;
import static com.eltedex.bzn.registration.Flow.tapItem;
import static com.eltedex.bzn.registration.Flow.text;
import static com.eltedex.bzn.registration.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RatingBar;

import com.eltedex.bzn.R;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.login.ui.EnterPassword;
import com.eltedex.bzn.registration.ui.CustomeFeedbackScreen;
import com.eltedex.bzn.registration.ui.CustomerFeeback;
import com.eltedex.bzn.registration.ui.CustomerTypeView;
import com.eltedex.bzn.registration.ui.EnterNumber;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.eltedex.bzn.registration.ui.SelfRegistrationScreen;
import com.eltedex.bzn.registration.ui.ThanksScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The self-registration kiosk, whose exit needs the staff password, and the customer
 * feedback kiosk with the business's custom questions.
 */
@RunWith(RobolectricTestRunner.class)
public class KioskTest {

    /**
     * Business settings and stored records are read and changed through this store, which both the
     * app and the test use.
     */
    private final Store store = Flow.backend().store();

    @After
    public void feedbackOff() {
        // The flag goes back to N after each test, whatever kiosk() set.
        store.setBusinessField("feedbackEnabled", "N");
    }

    /** Opens the kiosk from the start screen's link as a customer registration. */
    private RegistrationStartScreen kiosk(String feedbackEnabled) {
        // The flag must be set before Register opens, because the kiosk screen that follows
        // depends on it.
        store.setBusinessField("feedbackEnabled", feedbackEnabled);
        RegistrationStartScreen start = Flow.openRegister();
        tap(start, R.id.switchLayout);
        CustomerTypeView type = follow(start, CustomerTypeView.class);
        tapItem(type.getListView(), "Register As Customer");
        // Handing the type list's result back makes the start screen open the kiosk, which the
        // caller then follows.
        giveBack(start, type);
        return start;
    }

    @Test
    public void selfRegistrationLockedByTheStaffPassword() {
        SelfRegistrationScreen kiosk = follow(kiosk("N"), SelfRegistrationScreen.class);
        // The number must be new, so the customer record found later comes from this registration.
        assertNull(stored("customers", "customer_mobile", "9870011224"));

        type(kiosk, R.id.name, "Asha Nair");
        type(kiosk, R.id.number, "12345");
        tap(kiosk, R.id.registerBtn);
        // A number that is not 10 digits is refused before anything is stored.
        expectMessage("Please enter 10 digit valid mobile number");
        type(kiosk, R.id.number, "9870011224");
        type(kiosk, R.id.email, "asha@mail.example");
        tap(kiosk, R.id.registerBtn);
        expectMessage("Registration successful");
        // A successful registration clears the form so the next customer can use it at once.
        assertEquals("", text(kiosk, R.id.name));

        type(kiosk, R.id.name, "Ravi Menon");
        type(kiosk, R.id.number, "9870011225");
        tap(kiosk, R.id.registerBtn);
        expectMessage("Registration successful");

        JsonObject asha = stored("customers", "customer_mobile", "9870011224");
        assertEquals("Asha Nair", str(asha, "customer_name"));
        assertEquals("asha@mail.example", str(asha, "customer_email"));
        // Kiosk registrations are marked with this source and stored as the Customer type.
        assertEquals("SELFM", str(asha, "customer_source"));
        assertEquals("Customer", str(asha, "customer_type"));
        assertEquals("Ravi Menon", str(stored("customers", "customer_mobile", "9870011225"), "customer_name"));

        // Leaving the kiosk asks for the staff password.
        kiosk.onBackPressed();
        EnterPassword lock = follow(kiosk, EnterPassword.class);
        type(lock, R.id.password, "owner12");
        tap(lock, R.id.submitBtn);
        // A wrong password keeps the kiosk open and shows this message.
        expectMessage("Invalid mobile number or password");
        type(lock, R.id.password, "owner123");
        tap(lock, R.id.submitBtn);
        giveBack(kiosk, lock);
        // Only after the right password is handed back does the kiosk finish.
        assertTrue(kiosk.isFinishing());
    }

    @Test
    public void feedbackWithTheBusinessQuestions() {
        EnterNumber number = follow(kiosk("Y"), EnterNumber.class);
        // The feedback count is taken first, so the test can check that exactly one record is
        // added.
        int feedback = Flow.storedCount("feedback");
        assertNull(stored("customers", "customer_mobile", "9870011226"));

        // The number is typed into the field with id discount.
        type(number, R.id.discount, "12345");
        tap(number, R.id.positive);
        expectMessage("Please enter valid 10 digit mobile number.");
        type(number, R.id.discount, "9870011226");
        tap(number, R.id.positive);
        CustomeFeedbackScreen details = follow(number, CustomeFeedbackScreen.class);
        // The number carries over to the details screen.
        assertEquals("9870011226", text(details, R.id.number));
        tap(details, R.id.submit);
        // Submitting without a name is refused.
        expectMessage("Please enter your name");
        type(details, R.id.name, "Nisha Kapoor");
        tap(details, R.id.submit);

        CustomerFeeback questions = follow(details, CustomerFeeback.class);
        RatingBar stars = (RatingBar) questions.findViewById(R.id.ratingBar1);
        assertEquals("How was our service today?", text(questions, R.id.lable));
        stars.setRating(4);
        // Rating the first question moves the label on to the second question.
        assertEquals("How clean was the store?", text(questions, R.id.lable));
        tap(questions, R.id.submit);
        // The second question has no rating yet, so submitting is refused.
        expectMessage("Please rate by selecting a Star");
        stars.setRating(5);
        type(questions, R.id.comment, "Quick and friendly");
        tap(questions, R.id.submit);
        follow(questions, ThanksScreen.class);

        assertEquals("Nisha Kapoor", str(stored("customers", "customer_mobile", "9870011226"), "customer_name"));
        // Exactly one feedback record was added, for the new customer.
        assertEquals(feedback + 1, Flow.storedCount("feedback"));
        JsonObject given = stored("feedback", "customerNumber", "9870011226");
        assertEquals("Quick and friendly", str(given, "remarks"));
        JsonArray ratings = given.getAsJsonArray("ratings");
        // The first rating is stored as question 1 with 4 stars, and the second with 5.
        assertEquals(1, ratings.get(0).getAsJsonObject().get("questionNo").getAsInt());
        assertEquals(4, ratings.get(0).getAsJsonObject().get("rating").getAsDouble(), 0.001);
        assertEquals(5, ratings.get(1).getAsJsonObject().get("rating").getAsDouble(), 0.001);
    }
}
