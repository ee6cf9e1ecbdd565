/*
 * Exercises the pop-ups that notifications open and checks in the backend's store what the app
 * sent. Ratings are reached through the list that NotificationListTest opens. The terms dialog
 * appears at login when the business is marked not agreed, and logInAgain repeats the login
 * through the OTP SMS to see the stored agreement. Alarms and push messages are driven by hand: a
 * scheduled alarm's broadcast is passed to SetAlarmService, and a booking is posted to the
 * backend's order endpoint before its push message is broadcast. Business fields that a test
 * changes are restored in finally blocks.
 */
package com.eltedex.bzn.notification;

import static com.eltedex.bzn.requests.RequestScreens.click;
import static com.eltedex.bzn.requests.RequestScreens.expectMessage;
import static com.eltedex.bzn.requests.RequestScreens.open;
import static com.eltedex.bzn.requests.RequestScreens.rowWith;
import static com.eltedex.bzn.requests.RequestScreens.tapRow;
import static com.eltedex.bzn.requests.RequestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.eltedex.bzn.R;
import com.eltedex.bzn.SetAlarmService;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.backend.BackendServer;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UrlConstant;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.login.ui.LoginScreen;
import com.eltedex.bzn.notification.ui.NotificationDialog;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.notification.ui.NotificationRatingDialog;
import com.eltedex.bzn.otp.ui.OTPScreen;
import com.eltedex.bzn.requests.RequestScreens;
import com.eltedex.bzn.requests.ui.RequestDetail;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The notification pop-ups: rating a meeting or campaign, accepting the revised terms, a request reminder and an order to approve or cancel. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPopupsTest {

    /**
     * The same backend that Screens uses, so its store holds what the app sent.
     */
    private final BackendServer backend = Screens.backend();

    /**
     * Returns the first object in the named stored list whose key field equals id as an int, or
     * null when none does.
     */
    private JsonObject stored(String list, String key, int id) {
        for (JsonElement e : backend.store().snapshot(list)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Rates the item the rating pop-up shows with this many stars and a comment. */
    private static void rate(NotificationRatingDialog popup, int stars, String comment) {
        ((RatingBar) popup.findViewById(R.id.ratingBar1)).setRating(stars);
        ((EditText) popup.findViewById(R.id.comment)).setText(comment);
        // Submitting sends the rating to the backend.
        click(popup, R.id.submit);
        // Waiting for the pop-up to finish means the rating is stored before the tests read it.
        Screens.until("the rating saved", popup::isFinishing);
    }

    @Test
    public void rateAMeetingAndACampaign() {
        NotificationListScreen screen = NotificationListTest.notifications();
        ListView list = (ListView) screen.findViewById(R.id.notificationListview);

        tapRow(list, rowWith(list, "Please rate your meeting with Sam Fernandes"));
        NotificationRatingDialog meeting = open(screen, NotificationRatingDialog.class);
        assertEquals("Sam Fernandes", text(meeting, R.id.name));
        rate(meeting, 5, "Very useful");
        // The first stored rating is the meeting's. Five stars is stored as the label "Highly
        // Satisfied", with the comment as its message.
        JsonObject rated = backend.store().snapshot("ratings").get(0).getAsJsonObject();
        assertEquals("Highly Satisfied", rated.get("rating").getAsString());
        assertEquals("Very useful", rated.get("message").getAsString());

        // A meeting rated before is not offered again.
        tapRow(list, rowWith(list, "Please rate your meeting with Neha Kapoor"));
        // A meeting rated before is refused with a message.
        expectMessage("This meeting has already been rated.");

        tapRow(list, rowWith(list, "Your campaign Diwali Offer has ended"));
        NotificationRatingDialog campaign = open(screen, NotificationRatingDialog.class);
        assertEquals("Diwali Offer", text(campaign, R.id.name));
        // An empty comment is accepted.
        rate(campaign, 2, "");
        // The campaign's rating is read as the third stored entry, and two stars is stored as
        // "Unsatisfied".
        assertEquals("Unsatisfied", backend.store().snapshot("ratings").get(2).getAsJsonObject().get("rating").getAsString());
    }

    @Test
    public void acceptTheRevisedTerms() {
        // A business that has not agreed yet, whose login may not create campaigns (the next test
        // covers a login that may: accepting sends the agreement all the same).
        backend.store().setBusinessField("isAgreed", "No");
        // can_create_announcement is also set to "N", so acceptance is checked for a login that
        // may not create campaigns.
        backend.store().setBusinessField("can_create_announcement", "N");
        try {
            // Logging in while isAgreed is "No" makes the dashboard open the terms dialog.
            ProductDashboard home = Screens.logInAsOwner();
            NotificationDialog terms = open(home, NotificationDialog.class);
            assertTrue(text(terms, R.id.notificationDesc).contains("terms of usage"));
            assertEquals("Accept and proceed", text(terms, R.id.okBtn));
            // Accepting sends the agreement, and the dialog is expected to finish with result code
            // 11.
            click(terms, R.id.okBtn);
            Screens.until("the terms accepted", terms::isFinishing);
            assertEquals(11, shadowOf(terms).getResultCode());

            // Accepted once, the next login goes straight to the dashboard.
            ProductDashboard again = logInAgain();
            // The stored agreement reaches the dashboard as its isAgreed extra.
            assertEquals("Yes", again.getIntent().getStringExtra("isAgreed"));
            // Drains every activity the dashboard started and fails if any of them is the terms
            // dialog; Intents without a component pass.
            for (Intent next = shadowOf(again).getNextStartedActivity(); next != null; next = shadowOf(again).getNextStartedActivity()) {
                assertFalse(next.toString(), next.getComponent() != null
                        && next.getComponent().getClassName().equals(NotificationDialog.class.getName()));
            }
        } finally {
            // Both fields are restored in finally so later logins see the seeded business even
            // after a failure.
            backend.store().setBusinessField("isAgreed", "Yes");
            backend.store().setBusinessField("can_create_announcement", "Y");
        }
    }

    @Test
    public void acceptTheRevisedTermsWhenTheLoginMayCreateCampaigns() {
        // The seed's login may create announcements; accepting must still send the agreement.
        backend.store().setBusinessField("isAgreed", "No");
        try {
            ProductDashboard home = Screens.logInAsOwner();
            NotificationDialog terms = open(home, NotificationDialog.class);
            assertEquals("Accept and proceed", text(terms, R.id.okBtn));
            click(terms, R.id.okBtn);
            Screens.until("the terms accepted", terms::isFinishing);
            assertEquals(11, shadowOf(terms).getResultCode());
            assertEquals("Yes", logInAgain().getIntent().getStringExtra("isAgreed"));
        } finally {
            backend.store().setBusinessField("isAgreed", "Yes");
        }
    }

    /** Logs the owner in again from the login screen, with the new OTP the stand-in sent. */
    private ProductDashboard logInAgain() {
        // A fresh login screen, launched with an empty Intent.
        LoginScreen login = Screens.launch(LoginScreen.class, new Intent());
        ((EditText) login.findViewById(R.id.userId)).setText("9876543210");
        ((EditText) login.findViewById(R.id.password)).setText("owner123");
        // The outbox size is taken before login so the wait below detects the new OTP SMS rather
        // than an older one.
        int sent = backend.store().outbox().size();
        click(login, R.id.loginBtn);
        OTPScreen otp = open(login, OTPScreen.class);
        Screens.until("the OTP SMS", () -> backend.store().outbox().size() > sent);
        ((EditText) otp.findViewById(R.id.password)).setText(backend.store().lastSmsTo("9876543210").replaceAll("\\D", ""));
        click(otp, R.id.submitBtn);
        return open(otp, ProductDashboard.class);
    }

    /**
     * An alarm goes off: the system hands its Intent to the receiver the manifest names, here
     * SetAlarmService (Robolectric registers no manifest receiver of this build, so the test does
     * the handing).
     */
    private static void goOff(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The alarm's PendingIntent keeps the broadcast Intent it wraps, and its component must
        // name SetAlarmService.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SetAlarmService.class.getName(), broadcast.getComponent().getClassName());
        // Calling onReceive directly with the application context does what the system does when
        // it delivers the broadcast.
        new SetAlarmService().onReceive(RuntimeEnvironment.getApplication(), broadcast);
    }

    @Test
    public void aRequestReminderOpensTheRequest() {
        // The request list keeps the open requests on the device; the reminder alarm SplashScreen
        // set at the start then sets one alarm per open request still to come.
        RequestScreens.requestList();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Setting off the first scheduled alarm makes the app schedule one alarm for each open
        // request still to come.
        goOff(alarms.getNextScheduledAlarm());
        // A one-element array, because the lambda below can capture only effectively final locals
        // yet must hand back the alarm it finds.
        ShadowAlarmManager.ScheduledAlarm[] reminder = new ShadowAlarmManager.ScheduledAlarm[1];
        Screens.until("the request's alarm", () -> {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // The request's alarm is recognised by its requestId extra; alarms without one
                // read as 0.
                if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("requestId", 0) == 9001) {
                    reminder[0] = alarm;
                }
            }
            return reminder[0] != null;
        });
        goOff(reminder[0]);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the request's id.
        Screens.until("the reminder", () -> shadowOf(manager).getNotification(9001) != null);
        Notification shown = shadowOf(manager).getNotification(9001);
        assertTrue(shadowOf(shown).getContentText().toString().contains("Needs a refill of the anti-dandruff shampoo (Rahul Mehta)"));

        // The notification's content Intent opens the reminder pop-up.
        NotificationDialog popup = Screens.launch(NotificationDialog.class, shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("Needs a refill of the anti-dandruff shampoo", text(popup, R.id.notificationDesc));
        assertEquals("See Details", text(popup, R.id.okBtn));
        click(popup, R.id.okBtn);
        // See Details opens the request list, which in turn opens the request's detail.
        RequestDetail detail = open(open(popup, RequestListScreen.class), RequestDetail.class);
        assertEquals("9811122233", text(detail, R.id.number));
    }

    /** A customer books on the store's website: the store gets the order, as its site posts it. */
    private int booking(String telephone) throws Exception {
        // The order body lists one product, the customer's first name and telephone, and a booking
        // date and time. The telephone is spliced straight into the JSON text.
        String body = "{\"products\":[{\"product_id\":\"305\",\"quantity\":1}],\"customer\":{\"firstname\":\"Anita\","
                + "\"telephone\":\"" + telephone + "\"},\"booking_data\":{\"date\":\"21-Dec-2030\",\"time\":\"11:00\"}}";
        // The order is posted to the backend's order route the way the store's website posts it,
        // with the store id as a query parameter.
        HttpURLConnection post = (HttpURLConnection) new URL(backend.base()
                + "/opencart/index.php?route=rest/order_admin/orderv2&store_id=119").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        // Closing the output stream completes the body. getInputStream then reads the reply and
        // throws IOException on an error status.
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = post.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The new order's id is read from data.id in the reply.
            return reply.getAsJsonObject("data").get("id").getAsInt();
        }
    }

    /** The picture a push message names, put on the stand-in's file host as the app's own uploads are. */
    private String pushImage() throws Exception {
        // An 8 by 8 RGB image encoded in memory as PNG, a picture the notification can load.
        BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        // The multipart form carries the file name as imagename and the PNG bytes as
        // uploaded_file.
        HttpEntity upload = MultipartEntityBuilder.create().addTextBody("imagename", "booking_offer.png")
                .addBinaryBody("uploaded_file", png.toByteArray(), ContentType.create("image/png"), "booking_offer.png").build();
        HttpURLConnection post = (HttpURLConnection) new URL(backend.base() + "/upload/announcement").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        // The Content-Type header is taken from the entity so that it names the multipart boundary
        // the body is written with.
        post.setRequestProperty("Content-Type", upload.getContentType().getValue());
        try (OutputStream out = post.getOutputStream()) {
            upload.writeTo(out);
        }
        assertEquals(200, post.getResponseCode());
        // The returned URL is the public image address with the file name appended, as the push
        // message carries it.
        return UrlConstant.imageWebUrl + "booking_offer.png";
    }

    /**
     * The booking's push message arrives as the app's DISPLAY_MESSAGE broadcast; returns the pop-up
     * that the notification it gives opens.
     */
    private NotificationDialog pushed(int orderId) throws Exception {
        JsonObject message = new JsonObject();
        // The message names the order twice: as notificationId, a string, and as orderId, a
        // number. The notification's Intent carries orderId as a string extra, compared below with
        // String.valueOf.
        message.addProperty("notificationId", String.valueOf(orderId));
        message.addProperty("notificationText", "New appointment from Anita for Hair Spa");
        message.addProperty("notificationType", "Beauty");
        message.addProperty("notificationImage", pushImage());
        message.addProperty("orderId", orderId);
        message.addProperty("services", "Hair Spa");
        message.addProperty("status", 1);
        Context app = RuntimeEnvironment.getApplication();
        // Broadcast with the app's own DISPLAY_MESSAGE action, which is how a received push
        // message reaches the app.
        app.sendBroadcast(new Intent(ApplicationConstant.INSTANCE.DISPLAY_MESSAGE_ACTION).putExtra("message", message.toString()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent[] opens = new Intent[1];
        // Polls notification 0 until its content Intent names this order, so a notification left
        // by the earlier booking is not taken for this one.
        Screens.until("the booking's notification", () -> {
            Notification shown = shadowOf(manager).getNotification(0);
            opens[0] = shown == null ? null : shadowOf(shown.contentIntent).getSavedIntent();
            return opens[0] != null && String.valueOf(orderId).equals(opens[0].getStringExtra("orderId"));
        });
        return Screens.launch(NotificationDialog.class, opens[0]);
    }

    @Test
    public void approveOrCancelABooking() throws Exception {
        Screens.logInAsOwner();
        int first = booking("9822233344");
        NotificationDialog popup = pushed(first);
        assertEquals("New appointment from Anita for Hair Spa", text(popup, R.id.notificationDesc));
        // A booking pop-up shows the confirm layout and the services opted.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.confirmLayout).getVisibility());
        assertEquals("Services opted : Hair Spa", text(popup, R.id.servicesSelected));
        // Approving is expected to set the stored order status to 2 and to lead to an SMS to the
        // customer.
        click(popup, R.id.confirm);
        expectMessage("The appointment has been approved. A notification for the same will be sent to the customer shortly.");
        assertEquals(2, stored("orders", "order_id", first).get("order_status_id").getAsInt());
        // String.valueOf turns a missing SMS into the text "null", so polling before the SMS
        // arrives fails the check instead of throwing.
        Screens.until("the customer's SMS", () -> String.valueOf(backend.store().lastSmsTo("9822233344")).contains("appointment " + first + " at "));
        assertTrue(backend.store().lastSmsTo("9822233344").contains(" is confirmed for "));

        int second = booking("9833344455");
        NotificationDialog other = pushed(second);
        assertEquals("Cancel App.", text(other, R.id.cancel));
        // Cancelling is expected to set the stored order status to 7.
        click(other, R.id.cancel);
        expectMessage("The appointment has been cancelled.");
        assertEquals(7, stored("orders", "order_id", second).get("order_status_id").getAsInt());
    }
}
