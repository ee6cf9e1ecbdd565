/*
 * Drives the WebPlus site manager and its web settings screen, checking what is shown and saved
 * against the backend's "webpage" record. First it checks that the hub's counters match the stored
 * visits and coupons. It then tries to save with every working day unticked: the screen closes
 * with a warning and the record stays unchanged. Next, Change logo opens the settings with the
 * photo prompt, and a logo, description, keywords, start time and an extra day are saved together.
 * Finally, a fresh hub and settings screen must show the saved logo and time, and the logo file
 * must be uploaded.
 */
package com.eltedex.bzn.web;

import static com.eltedex.bzn.web.Web.ok;
import static com.eltedex.bzn.web.Web.open;
import static com.eltedex.bzn.web.Web.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.websettings.ui.WebSettingsScreen;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** WebPlus: the site manager, its web settings saved, and a new logo uploaded and shown. */
@RunWith(RobolectricTestRunner.class)
public class WebSettingsTest {

    /**
     * Reads the first "webpage" record anew on each call, so it reflects the latest save.
     */
    private static JsonObject page() {
        return Web.backend().store().snapshot("webpage").get(0).getAsJsonObject();
    }

    @Test
    public void settingsAreSavedWithANewLogo() {
        ProductDashboard dashboard = Web.dashboard();
        NewWebPageScreen hub = Web.tile(dashboard, Web.WEB_PLUS, NewWebPageScreen.class);
        assertEquals("Site Manager", text(hub, R.id.titleText));
        // The visits and offers counters equal the number of stored "webvisits" and "webcoupons"
        // records.
        assertEquals(String.valueOf(Web.backend().store().snapshot("webvisits").size()), text(hub, R.id.visitValue));
        assertEquals(String.valueOf(Web.backend().store().snapshot("webcoupons").size()), text(hub, R.id.offersValue));
        assertEquals("Change", text(hub, R.id.changelogo));

        // A harmless mistake: every working day unticked. The stand-in refuses it and nothing changes.
        WebSettingsScreen settings = open(hub, hub.findViewById(R.id.settingtimingLayout), WebSettingsScreen.class).screen;
        // The settings fields are filled from the stored record.
        assertEquals(page().get("fromTime").getAsString(), text(settings, R.id.fromTime));
        assertEquals(page().get("description").getAsString(), text(settings, R.id.descriptionText));
        // The stored days are Mon through Sat, as checked below. Clicking these six toggles leaves
        // no day ticked; Sunday is not clicked because it is already off.
        for (int day : new int[]{R.id.mondayLayout, R.id.tuesdayLayout, R.id.wedLayout, R.id.thuLayout, R.id.friLayout, R.id.satLayout}) {
            settings.findViewById(day).performClick();
        }
        // Saving with no day ticked gives the warning but still finishes the screen, and
        // workingDays stays "Mon,Tue,Wed,Thu,Fri,Sat".
        settings.findViewById(R.id.layoutFinish).performClick();
        assertEquals("Please select at least one working day", ok());
        assertTrue(settings.isFinishing());
        assertEquals("Mon,Tue,Wed,Thu,Fri,Sat", page().get("workingDays").getAsString());

        // Change logo opens the photo prompt at once; the logo comes from the gallery.
        Uri logo = FakeGallery.add("Downloads", "salon_logo.jpg", 0x2e7d32);
        // Change logo opens a new WebSettingsScreen, and its photo choice is answered straight
        // away with the picked logo.
        WebSettingsScreen logoSettings = open(hub, hub.findViewById(R.id.changelogo), WebSettingsScreen.class).screen;
        Web.choosePhoto(logoSettings, 0, logo);
        ((EditText) logoSettings.findViewById(R.id.descriptionText)).setText("Hair, skin, nails and bridal care since 2009.");
        ((EditText) logoSettings.findViewById(R.id.keywordText)).setText("salon, nails, bridal");
        // The start time is picked as 9:30 in the time dialog and confirmed with its positive
        // button. It is saved and shown as "9:30 AM".
        logoSettings.findViewById(R.id.fromTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This screen starts from the stored Mon through Sat, so clicking Sunday adds it. The
        // saved string keeps weekday order, ending in Sun.
        logoSettings.findViewById(R.id.sundayLayout).performClick();
        logoSettings.findViewById(R.id.layoutFinish).performClick();
        assertEquals("Web Settings updated successfully", ok());
        assertTrue(logoSettings.isFinishing());

        // Read once after the save, so every field below comes from the same saved record.
        JsonObject page = page();
        assertEquals("Hair, skin, nails and bridal care since 2009.", page.get("description").getAsString());
        assertEquals("salon, nails, bridal", page.get("metaKeywords").getAsString());
        assertEquals("9:30 AM", page.get("fromTime").getAsString());
        assertEquals("Mon,Tue,Wed,Thu,Fri,Sat,Sun", page.get("workingDays").getAsString());
        // The stored logo name is the picked file's name.
        assertEquals("salon_logo.jpg", page.get("business_logo").getAsString());
        // The upload finishes after the record is saved, so it is awaited. The picked file must
        // still exist in the gallery afterwards.
        Screens.until("the logo upload", () -> Web.backend().store().file("logo", "salon_logo.jpg") != null);
        // The picked photo stays in the gallery: only the app's own copy is sent and removed.
        assertTrue(new File(FakeGallery.path(logo)).exists());

        // The logo is shown: the site manager and the settings now have one to change.
        NewWebPageScreen again = Web.tile(dashboard, Web.WEB_PLUS, NewWebPageScreen.class);
        // A fresh hub is opened from the same dashboard so the saved logo is read again.
        assertEquals("Change", text(again, R.id.changelogo));
        // Once a logo is stored, the settings screen offers "Change Logo" and shows the saved
        // start time.
        WebSettingsScreen reopened = open(again, again.findViewById(R.id.decsettingLayout), WebSettingsScreen.class).screen;
        assertEquals("Change Logo", text(reopened, R.id.photoText));
        assertEquals("9:30 AM", text(reopened, R.id.fromTime));
        assertNotNull(Web.backend().store().file("logo", "salon_logo.jpg"));
    }
}
