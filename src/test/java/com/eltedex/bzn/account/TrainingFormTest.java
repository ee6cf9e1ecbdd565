/*
 * Answers the training form that the owner's login opens when the store holds a meeting id; its
 * questions are built from the store's trainingform array. Drop-down questions are answered
 * through their option dialog and multiple-choice rows are ticked by view id. The tests check the
 * validation messages, then read back the record added to trainingSubmissions at an offset taken
 * before the run. The After method sets meeting_id back to 0.
 */
package com.eltedex.bzn.account;

import static com.eltedex.bzn.account.AccountFlow.answer;
import static com.eltedex.bzn.account.AccountFlow.open;
import static com.eltedex.bzn.account.AccountFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.training.ui.TrainingFormScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Training: the form of the representative's meeting, its questions from the login payload. */
@RunWith(RobolectricTestRunner.class)
public class TrainingFormTest {

    @After
    public void noMeetingPending() {
        AccountFlow.store().setBusinessField("meeting_id", "0");
        AccountFlow.store().setBusinessValue("trainingform", AccountFlow.store().snapshot("trainingform"));
    }

    /** Picks an option of a drop-down question (the question's title has its index as id). */
    private static void choose(TrainingFormScreen form, int question, int option) {
        form.findViewById(question).performClick();
        Dialog agenda = ShadowDialog.getLatestDialog();
        ((ListView) agenda.findViewById(R.id.agendalist)).performItemClick(null, option, option);
    }

    /** Ticks an option row of the multiple-choice questions (rows are numbered from 2000 across the form). */
    private static void tick(TrainingFormScreen form, int row) {
        // Row ids are 2000 plus the running row number, so tick(form, 3) clicks view 2003.
        form.findViewById(2000 + row).performClick();
    }

    @Test
    public void theMeetingsFormIsAnsweredAndSubmitted() {
        // A meeting id makes the login open the form, and the same id is sent with the answers.
        AccountFlow.store().setBusinessField("meeting_id", "71");
        int before = AccountFlow.store().snapshot("trainingSubmissions").size();
        ProductDashboard dashboard = Screens.logInAsOwner();
        TrainingFormScreen form = open(dashboard, TrainingFormScreen.class);
        LinearLayout questions = form.findViewById(R.id.trainingForm);
        // The stored form has four questions, each built as one child row with its title.
        assertEquals(4, questions.getChildCount());
        assertEquals("Has the representative shown you how to bill a customer at the counter?",
                ((TextView) questions.getChildAt(0).findViewById(R.id.service_title)).getText().toString());

        tap(form, R.id.submitbtn);
        // With nothing answered, the first question is reported, its title prefixed with Please
        // Select.
        assertEquals("Please Select Has the representative shown you how to bill a customer at the counter?", answer());
        choose(form, 0, 0);
        // The picked option's text replaces the title in the question's view.
        assertEquals("Yes", ((TextView) form.findViewById(0)).getText().toString());
        tick(form, 0);
        tick(form, 1);
        tick(form, 3);
        choose(form, 3, 1);
        // "No" on the concerns question needs a reason.
        tap(form, R.id.submitbtn);
        assertTrue(answer().startsWith("Please choose below option in case of NO for Have your questions & concerns"));
        // Ticking a reason satisfies the check for the No answer.
        tap(form, R.id.check2);
        // Q3's loyalty report is left unticked: the form asks before finishing.
        tap(form, R.id.submitbtn);
        assertEquals("Are you sure you want to finish training without completely understanding Q.2 and Q3?", Screens.dialogMessage());
        // The negative button on the warning keeps the form open and sends nothing.
        Screens.messageDialog().findViewById(R.id.negative).performClick();
        assertEquals(before, AccountFlow.store().snapshot("trainingSubmissions").size());
        // Completing Q3 lets the next submit go through without the warning.
        tick(form, 4);
        tap(form, R.id.submitbtn);
        Screens.until("the form to close", form::isFinishing);

        JsonArray submissions = AccountFlow.store().snapshot("trainingSubmissions");
        assertEquals(before + 1, submissions.size());
        JsonObject sent = submissions.get(before).getAsJsonObject();
        assertEquals(71, sent.get("meetingId").getAsInt());
        assertEquals("No", sent.get("trainingDone").getAsString());
        JsonArray answers = sent.getAsJsonArray("trainingSelected");
        // Answers are keyed by question number from 1, while view ids count from 0. The
        // multiple-choice answers join the ticked options with commas, and the concerns answer
        // holds the reason text.
        assertEquals("2", answers.get(0).getAsJsonObject().get("1").getAsString());
        assertEquals("2,3", answers.get(1).getAsJsonObject().get("2").getAsString());
        assertEquals("2,3", answers.get(2).getAsJsonObject().get("3").getAsString());
        assertEquals("Absence of infrastructure", answers.get(3).getAsJsonObject().get("4").getAsString());

        // The meeting's form is done: the next login goes straight to the dashboard.
        ProductDashboard again = AccountFlow.restart(new Intent());
        Intent next;
        // No screen started after the restart may be the form; the assertion message names the
        // component that failed.
        while ((next = shadowOf(again).getNextStartedActivity()) != null) {
            assertFalse(String.valueOf(next.getComponent()), TrainingFormScreen.class.getName().equals(
                    next.getComponent() == null ? null : next.getComponent().getClassName()));
        }
    }

    @Test
    public void aFormOfFewerThanFourQuestionsIsSubmitted() {
        // Keeps only the first two stored questions: a drop-down one and a multiple-choice one.
        JsonArray two = new JsonArray();
        two.add(AccountFlow.store().snapshot("trainingform").get(0));
        two.add(AccountFlow.store().snapshot("trainingform").get(1));
        AccountFlow.store().setBusinessValue("trainingform", two);
        AccountFlow.store().setBusinessField("meeting_id", "72");
        int before = AccountFlow.store().snapshot("trainingSubmissions").size();
        TrainingFormScreen form = open(Screens.logInAsOwner(), TrainingFormScreen.class);
        // Only two rows are built, one per remaining question.
        assertEquals(2, ((LinearLayout) form.findViewById(R.id.trainingForm)).getChildCount());

        choose(form, 0, 0);
        tick(form, 0);
        tick(form, 1);
        // With both questions answered the submit goes through with no warning dialog.
        tap(form, R.id.submitbtn);
        Screens.until("the form to close", form::isFinishing);

        JsonArray submissions = AccountFlow.store().snapshot("trainingSubmissions");
        assertEquals(before + 1, submissions.size());
        JsonObject sent = submissions.get(before).getAsJsonObject();
        assertEquals(72, sent.get("meetingId").getAsInt());
        // This shorter run is recorded with trainingDone Yes, while the run above was recorded
        // with No.
        assertEquals("Yes", sent.get("trainingDone").getAsString());
        assertEquals("2,3", sent.getAsJsonArray("trainingSelected").get(1).getAsJsonObject().get("2").getAsString());
    }
}
