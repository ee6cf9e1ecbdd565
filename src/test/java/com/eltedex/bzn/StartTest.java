/*
 * Robolectric tests of the app's start. Each test gets a fresh backend from Screens.backend() with
 * the server version set to 210. It then drives SplashScreen, LoginScreen, OTPScreen and
 * ProductDashboard through their views, and checks the dialog texts against the SMS outbox and the
 * error reports the backend stores. splash() and logIn() are the shared steps: one waits out the
 * splash screen's delayed work, the other completes a login with the code the backend sent.
 */
package com.eltedex.bzn;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.launch;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltedex.bzn.backend.BackendServer;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.login.ui.LoginScreen;
import com.eltedex.bzn.otp.ui.OTPScreen;
import com.eltedex.bzn.splash.ui.SplashScreen;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.acra.ACRA;
import org.acra.ACRAConstants;
import org.acra.ReportField;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start: version check, login with password and OTP, remember me, crash reports, offline. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = Screens.backend();
        // With 210 the splash screen goes on to login; the first test raises this to 211 to get
        // the upgrade prompt instead.
        backend.store().setVersionNumber(210);
    }

    private SplashScreen splash() {
        SplashScreen splash = launch(SplashScreen.class, new Intent());
        // Three seconds of virtual time let work that the splash screen posts with a delay of up
        // to that long run before the caller looks for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void dismissDialog() {
        // Clicks the newest message dialog's positive button. It throws if no dialog is showing,
        // so call it only after dialogMessage() has waited for one.
        messageDialog().findViewById(R.id.positive).performClick();
    }

    /** Logs in from the login screen with the code the stand-in sent, and returns the dashboard. */
    private ProductDashboard logIn(LoginScreen login, String number, String password) {
        type(login, R.id.userId, number);
        type(login, R.id.password, password);
        login.findViewById(R.id.loginBtn).performClick();
        OTPScreen otp = follow(login, OTPScreen.class);
        until("the OTP SMS", () -> backend.store().lastSmsTo(number) != null);
        // The SMS text is cut down to its digits, so a message such as "Your code is 123456"
        // yields "123456".
        String code = backend.store().lastSmsTo(number).replaceAll("\\D", "");
        type(otp, R.id.password, code);
        otp.findViewById(R.id.submitBtn).performClick();
        return follow(otp, ProductDashboard.class);
    }

    @Test
    public void firstStartChecksTheVersionAndOpensLogin() {
        // On a first start with version 210 on the backend, splash leads to LoginScreen.
        follow(splash(), LoginScreen.class);

        // A second launch after the backend's version is raised has to show the upgrade prompt
        // rather than a next screen.
        backend.store().setVersionNumber(211);
        splash();
        // The version check's progress dialog is an AlertDialog too, shown before the prompt.
        until("the upgrade prompt", () -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest.isShowing() && !(latest instanceof ProgressDialog)
                    && ((TextView) latest.findViewById(android.R.id.message)).getText().toString()
                    .startsWith("A new version of the application is available");
        });
    }

    @Test
    public void logInWithPasswordThenOtp() {
        LoginScreen login = follow(splash(), LoginScreen.class);

        // Five digits fail the 10-digit check, which shows its own message.
        type(login, R.id.userId, "98765");
        type(login, R.id.password, "owner123");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Please enter a valid 10 digit mobile number", dialogMessage());
        dismissDialog();

        type(login, R.id.userId, "9876543210");
        // A correct number with a password one character short gets the backend's rejection
        // message instead.
        type(login, R.id.password, "owner12");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Invalid mobile number or password", dialogMessage());
        dismissDialog();

        type(login, R.id.password, "owner123");
        login.findViewById(R.id.loginBtn).performClick();
        OTPScreen otp = follow(login, OTPScreen.class);
        until("the OTP SMS", () -> backend.store().lastSmsTo("9876543210") != null);
        String code = backend.store().lastSmsTo("9876543210").replaceAll("\\D", "");
        // Picks a code that always differs from the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        String wrong = code.equals("111111") ? "222222" : "111111";
        type(otp, R.id.password, wrong);
        otp.findViewById(R.id.submitBtn).performClick();
        assertEquals("Invalid OTP, please try again", dialogMessage());
        dismissDialog();

        type(otp, R.id.password, code);
        otp.findViewById(R.id.submitBtn).performClick();
        ProductDashboard owner = follow(otp, ProductDashboard.class);
        // The owner's dashboard lists all three products and shows the report card. The second
        // account below gets the card hidden, so its visibility depends on which account logged
        // in.
        assertTrue(Screens.visibleText(owner.getWindow().getDecorView()).containsAll(
                Arrays.asList("VRM", "FBPlus", "WebPlus")));
        assertEquals(View.VISIBLE, owner.findViewById(R.id.reportCard).getVisibility());

        // This LoginScreen is launched directly rather than through splash, so the same backend
        // store and app state carry over from the owner's login.
        ProductDashboard user = logIn(launch(LoginScreen.class, new Intent()), "9876500011", "user123");
        assertEquals(View.GONE, user.findViewById(R.id.reportCard).getVisibility());
    }

    @Test
    public void rememberMeGoesStraightToTheDashboard() {
        logIn(follow(splash(), LoginScreen.class), "9876543210", "owner123");
        // A new splash after a plain login goes straight to the dashboard, so the login is
        // remembered by default.
        follow(splash(), ProductDashboard.class);

        LoginScreen login = launch(LoginScreen.class, new Intent());
        // Clicking the checkbox changes remember-me from its default, so after this login splash
        // opens LoginScreen again.
        login.findViewById(R.id.checkbx).performClick();
        logIn(login, "9876500011", "user123");
        follow(splash(), LoginScreen.class);
    }

    @Test
    public void aCrashIsReportedToTheBackend() {
        // ACRA reads every field of android.os.Build as a constant; Robolectric adds an instance field
        // to that class, which stops ACRA's collection before the phone fields the sender needs. So
        // the report leaves out the Build constants here.
        List<ReportField> fields = new ArrayList<>(Arrays.asList(ACRAConstants.DEFAULT_REPORT_FIELDS));
        fields.remove(ReportField.BUILD);
        ACRA.getConfig().setCustomReportContent(fields.toArray(new ReportField[0]));
        // Counting existing reports first lets the wait and the index before + 1 refer only to the
        // two reports sent here.
        int before = backend.store().snapshot("errorReports").size();
        ACRA.getErrorReporter().handleException(new IllegalStateException("first failure"));
        ACRA.getErrorReporter().handleException(new IllegalArgumentException("second failure"));
        until("two crash reports", () -> backend.store().snapshot("errorReports").size() == before + 2);
        String reports = backend.store().snapshot("errorReports").toString();
        assertTrue(reports.contains("first failure"));
        assertTrue(reports.contains("second failure"));
        JsonObject last = backend.store().snapshot("errorReports").get(before + 1).getAsJsonObject();
        // A non-empty appVersion shows that the report sent to the backend carries the app's
        // version.
        assertNotEquals("", last.get("appVersion").getAsString());
    }

    @Test
    public void withoutNetworkSplashSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info makes the app's connectivity check find no network, both on
        // splash and on the login button.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch(SplashScreen.class, new Intent());
        assertTrue(dialogMessage().startsWith("This application requires internet connectivity"));
        dismissDialog();

        // The outbox size is taken before the attempt, so an unchanged size afterwards proves that
        // no SMS went out while offline.
        int sent = backend.store().outbox().size();
        LoginScreen login = launch(LoginScreen.class, new Intent());
        type(login, R.id.userId, "9876543210");
        type(login, R.id.password, "owner123");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(dialogMessage().startsWith("This application requires internet connectivity"));
        assertEquals(sent, backend.store().outbox().size());
    }
}
