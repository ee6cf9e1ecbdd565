/*
 * Drives image announcements end to end under Robolectric, twice on one owner dashboard. The setup
 * registers a default camera activity. Each pass takes a photo of a given size through
 * PhotoSelector, fills and submits the form, and checks the quarter-size preview on the summary
 * before sending. It then waits until the backend store holds the uploaded file, downloads it over
 * HTTP and checks its full size. takePhoto has to run before fill, because the 278-character limit
 * it checks is read straight after the photo is attached.
 */
package com.eltedex.bzn.announcement;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.announcement.Campaigns.choose;
import static com.eltedex.bzn.announcement.Campaigns.create;
import static com.eltedex.bzn.announcement.Campaigns.day;
import static com.eltedex.bzn.announcement.Campaigns.fill;
import static com.eltedex.bzn.announcement.Campaigns.hub;
import static com.eltedex.bzn.announcement.Campaigns.pick;
import static com.eltedex.bzn.announcement.Campaigns.started;
import static com.eltedex.bzn.announcement.Campaigns.storedCampaign;
import static com.eltedex.bzn.announcement.Campaigns.talk;
import static com.eltedex.bzn.announcement.Campaigns.text;
import static com.eltedex.bzn.announcement.Campaigns.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.announcement.ui.AnnouncementSummary;
import com.eltedex.bzn.announcement.ui.CreateAnnouncementScreen;
import com.eltedex.bzn.announcement.ui.PhotoSelector;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.dashboard.ui.Dashboard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Image announcements. The picture comes from the camera chosen in PhotoSelector, shows
 * on the summary, and after Send is uploaded to announcementImageUploadUrl; the stand-in then
 * serves it at imageWebUrl + its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CreateImageAnnouncementTest {

    @Before
    public void cameraAndPermissions() {
        // Granting camera and storage permissions up front means any permission check the screens
        // make passes without a runtime prompt that the test would have to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers a default activity for ACTION_IMAGE_CAPTURE with the shadow package manager,
        // so a camera intent resolves. The package and class names are only labels, and nothing is
        // ever run under them.
        ResolveInfo camera = new ResolveInfo();
        camera.isDefault = true;
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Image option, Camera in PhotoSelector, and the camera app writing a photo of this size. */
    private static void takePhoto(CreateAnnouncementScreen create, int width, int height) throws Exception {
        choose(create, R.id.imageOption, PhotoSelector.class, 1);
        // started returns the capture intent the screen fired. The screen chooses the output Uri
        // in EXTRA_OUTPUT, and the test must write the photo there before it returns the result.
        Intent camera = started(create, "the camera", i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A solid-colour bitmap of the requested size; its width and height are checked later
        // against the summary preview and the served image.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        // The provider's "external" path is the external storage root (res/xml/provider_paths.xml).
        assertEquals("external", output.getPathSegments().get(0));
        // Turns the content Uri back into a file by dropping the "/external/" prefix (10
        // characters), so "/external/a/b.jpg" becomes a/b.jpg under the external storage root.
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; the later checks compare only width and height, so lossy
            // compression does not affect them.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries RESULT_OK and null data, so the screen has to read the photo from the
        // Uri it chose. Idling the main looper runs whatever the result handler posted before the
        // screen is checked.
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Appends the stored file name to imageWebUrl and decodes the response; BitmapFactory returns
     * null for bytes it cannot decode, which the assertNotNull below catches.
     */
    private static Bitmap download(String name) throws Exception {
        try (InputStream in = new URL(ApplicationConstant.INSTANCE.imageWebUrl + name).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void photosAreShownOnTheSummaryUploadedAndServed() throws Exception {
        // One dashboard serves both passes, and each pass opens a fresh create screen from it.
        Dashboard hub = hub(Screens.logInAsOwner());
        String[] names = {"Bridal Makeover", "Nail Art Week"};
        // Sizes pair with names by index; both are divisible by 4, so the expected preview is
        // exact, e.g. 800x600 is shown as 200x150.
        int[][] sizes = {{800, 600}, {640, 480}};
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                // The app names a photo after the second it was taken.
                Thread.sleep(1100);
            }
            int width = sizes[i][0];
            int height = sizes[i][1];
            CreateAnnouncementScreen create = create(talk(hub));
            takePhoto(create, width, height);
            assertEquals("278 characters left.", text(create, R.id.textLimit));
            if (i == 0) {
                // An image text has 278 characters, and #feedback takes 37 of them.
                fill(create, names[i], "Bridal packages at #bname " + "x".repeat(230) + " #feedback", null, day(5, 21));
                create.findViewById(R.id.finishBtn).performClick();
                assertEquals("Your SMS text is exceeding the limit.", dialogMessage());
                messageDialog().findViewById(R.id.positive).performClick();
                // The corrected text replaces the long one on the same screen, which Finish then
                // submits again below.
                type(create, R.id.announcementText, "Bridal makeover packages at #bname, book today.");
            } else {
                // The second pass uses text that fits, so Finish goes straight to the summary.
                fill(create, names[i], "Nail art week at #bname: any two designs for the price of one.", null, day(3, 21));
            }
            create.findViewById(R.id.finishBtn).performClick();
            // pick runs the block on the AnnouncementSummary activity that the create screen
            // started.
            pick(create, AnnouncementSummary.class, summary -> {
                ImageView image = (ImageView) summary.findViewById(R.id.announcementImage);
                assertEquals(View.VISIBLE, image.getVisibility());
                Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
                // The preview is a quarter of each side: 640x480 is shown as 160x120.
                assertEquals(width / 4, shown.getWidth());
                assertEquals(height / 4, shown.getHeight());
                summary.findViewById(R.id.sendBtn).performClick();
                assertEquals("Announcement created successfully", dialogMessage());
                messageDialog().findViewById(R.id.positive).performClick();
            });
            // Confirming the success dialog must close the create screen as well as the summary.
            assertTrue(create.isFinishing());

            // announcement_image holds the uploaded file's name, which is both the key in the
            // "coupons" store and the suffix of the download URL.
            String file = storedCampaign(names[i]).get("announcement_image").getAsString();
            assertTrue(file, file.endsWith(".jpg"));
            // The upload finishes after Send returns, so until polls the store; downloading any
            // earlier could find no file.
            until("the upload of " + file, () -> Screens.backend().store().file("coupons", file) != null);
            Bitmap served = download(file);
            assertNotNull(served);
            // The served image keeps the photo's full size, unlike the preview, so the upload
            // carries the original dimensions.
            assertEquals(width, served.getWidth());
            assertEquals(height, served.getHeight());
        }
    }
}
