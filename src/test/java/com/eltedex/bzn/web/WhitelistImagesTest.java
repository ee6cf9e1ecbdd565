package com.eltedex.bzn.web;

import static com.eltedex.bzn.web.Web.ok;
import static com.eltedex.bzn.web.Web.rows;
import static com.eltedex.bzn.web.Web.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.multipleSelection.ui.AlbumSelectActivity;
import com.eltedex.bzn.whitelistimage.dto.GetImageList;
import com.eltedex.bzn.whitelistimage.ui.WhitelistImages;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Whitelist images: up to ten picked from the album or one taken with the camera, queued, recorded and uploaded, and
 * their status. Nothing in the app starts WhitelistImages yet, so the test opens it after login with the extras it
 * reads and the list the stand-in gives for the business (getWhitelistImageList).
 */
@RunWith(RobolectricTestRunner.class)
public class WhitelistImagesTest {

    private static WhitelistImages open() {
        GetImageList request = new GetImageList();
        request.setBusiness_id(939255);
        request.setExecutive_id("939255");
        request.setExecutive_password("owner123");
        String list = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", ApplicationConstant.INSTANCE.getImageListMethod, "http://tempuri.org",
                ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(request));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhitelistImages.class);
        intent.putExtra("execId", "939255");
        intent.putExtra("password", "owner123");
        intent.putExtra("businessId", 939255);
        intent.putExtra("response", list);
        return Screens.launch(WhitelistImages.class, intent);
    }

    /** Image name to the status label its row shows. */
    private static Map<String, String> statuses(WhitelistImages screen) {
        Map<String, String> shown = new HashMap<>();
        for (View row : rows((ListView) screen.findViewById(R.id.receiptListview))) {
            shown.put(text(row, R.id.imageName), text(row, R.id.uploadStatus));
        }
        return shown;
    }

    private static List<String> recorded() {
        List<String> names = new ArrayList<>();
        for (JsonElement e : Web.backend().store().snapshot("whitelistimages")) {
            names.add(e.getAsJsonObject().get("image_name").getAsString());
        }
        return names;
    }

    @Test
    public void imagesArePickedTakenUploadedAndShownWithTheirStatus() {
        Screens.logInAsOwner();
        WhitelistImages screen = open();
        Map<String, String> before = statuses(screen);
        assertEquals("Uploaded", before.get("939255_Image_20261201103000.jpg"));
        assertEquals("Image not clear", before.get("939255_Image_20261205154510.jpg"));

        // Album: at most ten can be chosen; two are sent.
        List<Uri> pictures = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            pictures.add(FakeGallery.add("Coupons", "coupon_range_" + i + ".jpg", 0x101010 * i));
        }
        screen.findViewById(R.id.newLayout).performClick();
        Web.choosePhoto(screen, 0, null);
        Intent albumIntent = Screens.nextStarted(screen);
        assertEquals(10, albumIntent.getIntExtra("limit", 0));
        AlbumSelectActivity album = Screens.launch(AlbumSelectActivity.class, albumIntent);
        ((GridView) album.findViewById(R.id.albumGrid)).performItemClick(null, 0, 0);
        assertEquals("Coupons", text(album, R.id.titleText));
        GridView images = album.findViewById(R.id.imageGrid);
        for (int i = 0; i < 11; i++) {
            images.performItemClick(null, i, i);
        }
        assertEquals("You can select up to 10 images", ok());
        assertEquals("10 selected", text(album, R.id.titleText));
        for (int i = 2; i < 10; i++) {
            images.performItemClick(null, i, i);
        }
        assertEquals("2 selected", text(album, R.id.titleText));
        album.findViewById(R.id.doneBtn).performClick();
        new Web.Opened<>(albumIntent, album).returnTo(screen);
        assertEquals("The image has been sent from the device and will be synched with the server in some time", ok());
        // Newest first: the two chosen are the last two put in the album.
        Screens.until("the album uploads", () -> recorded().contains("coupon_range_11.jpg") && recorded().contains("coupon_range_10.jpg")
                && Web.backend().store().file("whitelist_files", "coupon_range_11.jpg") != null
                && Web.backend().store().file("whitelist_files", "coupon_range_10.jpg") != null);
        assertTrue(!recorded().contains("coupon_range_9.jpg"));

        // Camera: one picture, recorded, listed as pending and uploaded.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        screen.findViewById(R.id.newLayout).performClick();
        Web.choosePhoto(screen, 1, null);
        Intent capture = Screens.nextStarted(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String taken = output.getLastPathSegment();
        FakeGallery.picture(new File(screen.getExternalCacheDir(), taken), 0xeeeeee);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("The image has been sent from the device and will be synched with the server in some time", ok());
        assertEquals("PENDING", statuses(screen).get(taken));
        assertTrue(recorded().contains(taken));
        Screens.until("the camera upload", () -> Web.backend().store().file("whitelist_files", taken) != null);
        screen.findViewById(R.id.unsyncgedImage).performClick();
        assertEquals("All images are sync with the server", ok());

        // Opened again: every image the stand-in holds, the new ones pending review.
        Map<String, String> after = statuses(open());
        assertEquals(before.size() + 3, after.size());
        assertEquals("PENDING", after.get("coupon_range_11.jpg"));
        assertEquals("PENDING", after.get("coupon_range_10.jpg"));
        assertEquals("Uploaded", after.get("939255_Image_20261201103000.jpg"));
    }
}
