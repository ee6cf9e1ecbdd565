/*
 * Checks the prompts ProductDashboard shows at start-up, each switched on by a business value or
 * field in the shared backend store and observed through Robolectric's dialog and activity
 * shadows. Each scenario changes the store, starts the app again through the splash screen and
 * answers the prompt. It then reads the newest record the prompt added to a store list, judged
 * against a size taken beforehand. Because the store is shared with other tests, each test resets
 * the values it set in a finally block.
 */
package com.eltedex.bzn.dashboard;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.Screens.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.announcement.ui.SampleFestivalScreen;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.dashboard.ui.SurveyPopup;
import com.eltedex.bzn.dashboard.ui.WebViewDialog;
import com.eltedex.bzn.splash.ui.SplashScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * ProductDashboard's startup prompts, one per start in their order, as the login payload
 * calls for them: the club popup (submitPopupResult), the club link (setClubUrlSeen on close), the
 * general text, the FB popup (its approval link, else the festival samples) and the survey
 * (getSurveyForm, submitSurvey).
 */
@RunWith(RobolectricTestRunner.class)
public class StartupPromptsTest {

    /**
     * The shared store; its lists are read through snapshot, and sizes taken at a test's start let
     * only records added afterwards count.
     */
    private final Store store = Screens.backend().store();

    /** Starts the app again after the remembered login: it logs in anew and opens the dashboard. */
    private static ProductDashboard restart() {
        // Launches the splash with an empty intent and advances the main looper by three seconds
        // before expecting the dashboard; the remembered login logs in again, which picks up the
        // payload the test just changed.
        SplashScreen splash = Screens.launch(SplashScreen.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash, ProductDashboard.class);
    }

    /** The newest dialog on screen holding this view. */
    private static Dialog dialogWith(int id) {
        // A one-element array carries the match out of the lambda, which can only use effectively
        // final locals. The scan goes from the newest shown dialog back and stops at the first one
        // that is showing and holds the view, so an older dialog with the same ids is skipped.
        Dialog[] found = new Dialog[1];
        until("a dialog", () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                    found[0] = shown.get(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Casts the found view to TextView, so the id must name a text view inside that dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Builds a club popup payload with showCustomPopup set to "Y"; the tests show that a
     * popupReason of "Club" gives the two-button popup and any other reason gives a titled one.
     */
    private static JsonObject popup(String reason, String heading, String text, String button1, String button2) {
        JsonObject popup = new JsonObject();
        popup.addProperty("popupReason", reason);
        popup.addProperty("showCustomPopup", "Y");
        popup.addProperty("popupHeading", heading);
        popup.addProperty("popText", text);
        popup.addProperty("button1", button1);
        popup.addProperty("button2", button2);
        return popup;
    }

    /** True when the dashboard opened this screen as it started. */
    private static boolean opens(ProductDashboard dashboard, Class<?> screen) {
        // Drains the started intents the dashboard queued and returns on the first whose component
        // class matches; each intent read is consumed, so a later call sees only later starts.
        for (Intent next = shadowOf(dashboard).getNextStartedActivity(); next != null;
                next = shadowOf(dashboard).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits until the list grows past the size recorded before the action, then returns its last
     * element, which is the record that action added.
     */
    private JsonObject last(String list, int before) {
        until("a new " + list + " record", () -> store.snapshot(list).size() > before);
        JsonArray all = store.snapshot(list);
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void clubPopupsAndClubLinkReachTheStandIn() {
        // Sizes taken before anything runs, so that answers from earlier tests are not mistaken
        // for this test's.
        int results = store.snapshot("popupResults").size();
        int seen = store.snapshot("clubUrlSeen").size();
        store.setBusinessValue("clubpopup", popup("Club", "Eltedex Club", "Join the club", "Join", "Not now"));
        try {
            // The Club reason: the two-button data-plus popup; "Not now" is kept without a message.
            Screens.logInAsOwner();
            // The popup is found by its negative button; tapping it records buttonClicked "Not
            // now" under popupType "Club", with no thank-you message.
            Dialog club = dialogWith(R.id.negative);
            assertEquals("Join", text(club, R.id.positive));
            club.findViewById(R.id.negative).performClick();
            JsonObject answer = last("popupResults", results);
            assertEquals("Club", answer.get("popupType").getAsString());
            assertEquals("Not now", answer.get("buttonClicked").getAsString());

            // Another reason: the titled popup; its first button is thanked. The club link waits
            // behind it for the next start.
            store.setBusinessValue("clubpopup", popup("Renewal", "Renew your plan", "Your plan ends on 30 June.",
                    "Renew now", "Later"));
            // The club link is set together with the renewal popup; since the popup takes this
            // start, the link opens only on the start after it.
            store.setBusinessField("clubUrl", "https://club.sample-traders.example/offer");
            restart();
            Dialog renewal = dialogWith(R.id.negative);
            assertEquals("Renew your plan", text(renewal, R.id.title));
            assertEquals("Your plan ends on 30 June.", text(renewal, R.id.message));
            renewal.findViewById(R.id.positive).performClick();
            // The thank-you repeats the tapped button's text and the heading; the message dialog
            // is dismissed before the stored answer is checked.
            assertEquals("Thank you, your answer 'Renew now' to Renew your plan has been recorded.", dialogMessage());
            messageDialog().findViewById(R.id.positive).performClick();
            assertEquals("Renew now", last("popupResults", results + 1).get("buttonClicked").getAsString());

            // Answered popups are not shown again: the club link opens, and closing it marks it seen,
            // also when the device turns while the mark is sent.
            ActivityController<WebViewDialog> shown = Robolectric.buildActivity(WebViewDialog.class,
                    Screens.nextStarted(restart())).setup();
            WebViewDialog link = shown.get();
            assertEquals("https://club.sample-traders.example/offer", link.getIntent().getStringExtra("url"));
            List<Runnable> sending = new ArrayList<>();
            // Captures the async tasks that the close button schedules instead of running them,
            // then restores the default executor. The captured send runs only after the screen
            // turns to landscape, so the seen mark must still arrive after the activity is
            // recreated.
            ShadowPausedAsyncTask.overrideExecutor(sending::add);
            link.findViewById(R.id.closeButton).performClick();
            ShadowPausedAsyncTask.overrideExecutor(null);
            Configuration turned = new Configuration(link.getResources().getConfiguration());
            turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
            shown.configurationChange(turned);
            sending.forEach(Runnable::run);
            until("the link closed", () -> shown.get().isFinishing());
            assertEquals("https://club.sample-traders.example/offer", last("clubUrlSeen", seen).get("clubUrl").getAsString());
            // Once the link is marked seen, the next start must not open it again.
            assertFalse(opens(restart(), WebViewDialog.class));
        } finally {
            store.setBusinessValue("clubpopup", JsonNull.INSTANCE);
            store.setBusinessField("clubUrl", "");
        }
    }

    @Test
    public void generalTextFbPopupAndSurvey() {
        int answers = store.snapshot("surveyAnswers").size();
        // General popup text shows as a plain message dialog at login.
        store.setBusinessField("generalPopupText", "Closed on Sunday for stock-taking");
        try {
            Screens.logInAsOwner();
            assertEquals("Closed on Sunday for stock-taking", dialogMessage());
            messageDialog().findViewById(R.id.positive).performClick();

            // The FB popup opens the page's posts to approve when the login has an approval link,
            // else the checks for festival samples (the business's category has some) and approvals.
            store.setBusinessField("generalPopupText", "");
            store.setBusinessField("showFbPopup", "Y");
            store.setBusinessField("fbApprovalLink", "https://fb.sample-traders.example/approve");
            // With showFbPopup "Y" and an approval link, the dashboard goes to FbDashBoardScreen;
            // with the link empty and a category set, it goes to SampleFestivalScreen, which lists
            // that category's samples.
            follow(restart(), FbDashBoardScreen.class);
            store.setBusinessField("fbApprovalLink", "");
            store.setBusinessField("businessCategory", "Restaurant");
            SampleFestivalScreen festival = follow(restart(), SampleFestivalScreen.class);
            assertTrue(visibleText(festival.findViewById(R.id.mainLayout)).contains("New Year Dinner"));

            // The survey: every question with options needs one, and the last needs a suggestion.
            store.setBusinessField("showFbPopup", "N");
            store.setBusinessField("businessCategory", "Beauty");
            store.setBusinessField("showSurvey", "Y");
            SurveyPopup survey = follow(restart(), SurveyPopup.class);
            LinearLayout questions = survey.findViewById(R.id.mainLayout);
            // The questions load after the screen opens, so the test waits for all three rows
            // before tapping anything.
            until("the survey's questions", () -> questions.getChildCount() == 3);
            assertTrue(visibleText(questions.getChildAt(1)).containsAll(List.of("Which part do you use most?", "Billing", "Reports")));
            // Submitting with nothing picked names the first unanswered question. Once options are
            // picked and the first question has a comment, a missing suggestion on the last
            // question is refused next.
            survey.findViewById(R.id.submit).performClick();
            assertEquals("Please select an option for : 'How satisfied are you with the app?'", dialogMessage());
            messageDialog().findViewById(R.id.positive).performClick();
            // Taps option images by row and index; the stored answers show these indices land on
            // "Satisfied" and "Reports".
            option(questions, 0, 1).performClick();
            option(questions, 1, 2).performClick();
            ((EditText) questions.getChildAt(0).findViewById(R.id.comment)).setText("Quick billing");
            survey.findViewById(R.id.submit).performClick();
            assertEquals("Please give us some suggestions on how we can improve", dialogMessage());
            messageDialog().findViewById(R.id.positive).performClick();
            ((EditText) questions.getChildAt(2).findViewById(R.id.comment)).setText("More report filters");
            survey.findViewById(R.id.submit).performClick();
            until("the survey sent", survey::isFinishing);

            // The newest surveyAnswers record carries the executive id and one answer per
            // question, with options and comments in question order.
            JsonObject sent = last("surveyAnswers", answers);
            assertEquals(939255, sent.get("executiveId").getAsInt());
            JsonArray kept = sent.getAsJsonArray("answers");
            assertEquals("Satisfied", kept.get(0).getAsJsonObject().get("option").getAsString());
            assertEquals("Quick billing", kept.get(0).getAsJsonObject().get("comment").getAsString());
            assertEquals("Reports", kept.get(1).getAsJsonObject().get("option").getAsString());
            assertEquals("More report filters", kept.get(2).getAsJsonObject().get("comment").getAsString());
            // The survey is answered: the next start does not ask again.
            assertFalse(opens(restart(), SurveyPopup.class));
        } finally {
            store.setBusinessField("generalPopupText", "");
            store.setBusinessField("showFbPopup", "N");
            store.setBusinessField("fbApprovalLink", "");
            store.setBusinessField("businessCategory", "Beauty");
            store.setBusinessField("showSurvey", "N");
        }
    }

    /** The radio image of an option of a survey question. */
    private static android.view.View option(LinearLayout questions, int question, int option) {
        // Each question row holds a surveyOptions layout, and the option's child at the given
        // index holds the radioButton image to tap.
        LinearLayout options = questions.getChildAt(question).findViewById(R.id.surveyOptions);
        return options.getChildAt(option).findViewById(R.id.radioButton);
    }
}
