/*
 * Drives the WebPlus image screens from the dashboard tile, checking each list against the
 * backend's "webimages" records of one imageType. On the gallery screen, two pictures are added
 * through the add button and photo chooser, a picture with a name already present is added again,
 * and one image is deleted through its confirmation dialog. The menu and banner screens then take
 * one added picture each. Each action is checked by the message Web.ok() returns, by the row count
 * and the stored names, and by waiting for the uploaded files. Counts depend on this order: each
 * step assumes the adds and deletes before it.
 */
package com.eltedex.bzn.web;

import static com.eltedex.bzn.web.Web.ok;
import static com.eltedex.bzn.web.Web.open;
import static com.eltedex.bzn.web.Web.rows;
import static com.eltedex.bzn.web.Web.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.websettings.ui.BannerImagesScreen;
import com.eltedex.bzn.websettings.ui.GalleryImagesScreen;
import com.eltedex.bzn.websettings.ui.WebSettingsScreen;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** WebPlus: gallery, menu and banner images listed, added with their upload, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class WebImagesTest {

    /**
     * Collects the imageName of each "webimages" record whose imageType equals type, in snapshot
     * order. It is re-read after every action rather than kept, so counts and membership always
     * reflect the latest change.
     */
    private static List<String> stored(String type) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : Web.backend().store().snapshot("webimages")) {
            if (e.getAsJsonObject().get("imageType").getAsString().equals(type)) {
                names.add(e.getAsJsonObject().get("imageName").getAsString());
            }
        }
        return names;
    }

    /**
     * Clicks the screen's addNew control first, then answers the photo choice with the given
     * picture.
     */
    private static void add(android.app.Activity screen, Uri picture) {
        screen.findViewById(R.id.addNew).performClick();
        Web.choosePhoto(screen, 0, picture);
    }

    @Test
    public void imagesAreListedAddedAndDeleted() {
        NewWebPageScreen hub = Web.tile(Web.dashboard(), Web.WEB_PLUS, NewWebPageScreen.class);

        // Gallery: the stored images, then two more added and uploaded.
        GalleryImagesScreen gallery = open(hub, hub.findViewById(R.id.galleryLayout), GalleryImagesScreen.class).screen;
        assertEquals("Gallery Images", text(gallery, R.id.titleText));
        ListView list = gallery.findViewById(R.id.imageListview);
        // The starting count comes from the store, not a fixed number, so the checks hold for any
        // seed data. Two adds give before + 2; the refused duplicate leaves before + 2; the delete
        // gives before + 1.
        int before = stored("gallery").size();
        assertEquals(before, rows(list).size());
        add(gallery, FakeGallery.add("Camera", "spa_room.jpg", 0x8080ff));
        assertEquals("Images has been sent to the server and will be synched shortly", ok());
        add(gallery, FakeGallery.add("Camera", "nail_bar.jpg", 0xff8080));
        assertEquals("Images has been sent to the server and will be synched shortly", ok());
        assertEquals(before + 2, rows(list).size());
        assertTrue(stored("gallery").contains("spa_room.jpg"));
        assertTrue(stored("gallery").contains("nail_bar.jpg"));
        // The records and rows are checked before the files exist, so the file uploads are awaited
        // separately, one condition covering both names.
        Screens.until("the gallery uploads", () -> Web.backend().store().file("gallery", "spa_room.jpg") != null
                && Web.backend().store().file("gallery", "nail_bar.jpg") != null);

        // A harmless mistake: the same picture again. The stand-in refuses the name; the list keeps one.
        add(gallery, FakeGallery.add("Camera", "spa_room.jpg", 0x8080ff));
        // A repeated name is refused with this message, and both the stored records and the rows
        // stay at before + 2.
        assertEquals("An image named spa_room.jpg is already in your gallery images", ok());
        assertEquals(before + 2, stored("gallery").size());
        assertEquals(before + 2, rows(list).size());

        // Delete one: asked first, then gone from the list and the stand-in.
        rows(list).get(0).findViewById(0).performClick();
        // getLatestDialog gives the most recently shown dialog, so the confirmation must be the
        // last dialog opened before this line.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this image?", ((android.widget.TextView) confirm.findViewById(R.id.message)).getText().toString());
        confirm.findViewById(R.id.positive).performClick();
        assertEquals("Image deleted successfully", ok());
        assertEquals(before + 1, rows(list).size());
        assertEquals(before + 1, stored("gallery").size());
        gallery.finish();

        // Menu images: their own list.
        GalleryImagesScreen menu = open(hub, hub.findViewById(R.id.menuLayout), GalleryImagesScreen.class).screen;
        // Menu images open the same GalleryImagesScreen class as the gallery. Only the title and
        // the store's "menu" records tell the two apart.
        assertEquals("Menu Images", text(menu, R.id.titleText));
        // Nothing has changed yet, so the row count must equal the stored "menu" records directly.
        assertEquals(stored("menu").size(), rows((ListView) menu.findViewById(R.id.imageListview)).size());
        add(menu, FakeGallery.add("Camera", "price_list_skin.jpg", 0xffffff));
        assertEquals("Images has been sent to the server and will be synched shortly", ok());
        assertTrue(stored("menu").contains("price_list_skin.jpg"));
        menu.finish();

        // Banner images, from the web settings.
        WebSettingsScreen settings = open(hub, hub.findViewById(R.id.settingtimingLayout), WebSettingsScreen.class).screen;
        // Banner images are reached from the web settings screen, not from the hub.
        BannerImagesScreen banner = open(settings, settings.findViewById(R.id.bannerImages), BannerImagesScreen.class).screen;
        assertEquals(stored("banner").size(), rows((ListView) banner.findViewById(R.id.imageListview)).size());
        // The Uri is kept because the picked file's path is checked after the upload.
        Uri newBanner = FakeGallery.add("Camera", "new_year_banner.jpg", 0xffd700);
        add(banner, newBanner);
        assertEquals("Images has been sent to the server and will be synched shortly", ok());
        assertTrue(stored("banner").contains("new_year_banner.jpg"));
        // After this upload, the picked file must still exist at its gallery path.
        Screens.until("the banner upload", () -> Web.backend().store().file("banner", "new_year_banner.jpg") != null);
        // The picked photo stays in the gallery: only the app's cache copy is sent and removed.
        assertTrue(new java.io.File(FakeGallery.path(newBanner)).exists());
    }
}
