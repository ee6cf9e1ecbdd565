/*
 * Sets the business's languages to English and Hindi in the backend store and restores English
 * alone in finally. With two languages, Finish is refused until a language is picked through the
 * sample link. Picking Hindi and a sample swaps the text field for a language-specific one and
 * raises a keyboard-settings dialog, which the test cancels before sending. The first stored
 * campaign must carry HI and the Hindi text; the second picks English and must carry EN.
 */
package com.eltedex.bzn.announcement;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.announcement.Campaigns.choose;
import static com.eltedex.bzn.announcement.Campaigns.create;
import static com.eltedex.bzn.announcement.Campaigns.date;
import static com.eltedex.bzn.announcement.Campaigns.day;
import static com.eltedex.bzn.announcement.Campaigns.finishAndSend;
import static com.eltedex.bzn.announcement.Campaigns.hub;
import static com.eltedex.bzn.announcement.Campaigns.pick;
import static com.eltedex.bzn.announcement.Campaigns.storedCampaign;
import static com.eltedex.bzn.announcement.Campaigns.talk;
import static com.eltedex.bzn.announcement.Campaigns.tapRow;
import static com.eltedex.bzn.announcement.Campaigns.text;
import static com.eltedex.bzn.announcement.Campaigns.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.announcement.ui.CouponLibraryScreen;
import com.eltedex.bzn.announcement.ui.CreateAnnouncementScreen;
import com.eltedex.bzn.announcement.ui.SelectLanguage;
import com.eltedex.bzn.announcement.ui.SelectTemplateType;
import com.eltedex.bzn.backend.Store;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Second language: a business that opted Hindi beside English picks the language from the
 * sample link (SelectLanguage), gets that language's samples and sends the text in it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondLanguageAnnouncementTest {

    /** The sample link with more than one language: SelectLanguage, then that language's library. */
    private static void language(CreateAnnouncementScreen create, int languageRow, int sampleRow, int samples) {
        // choose taps the sample link and picks the language row; the library then opens, and the
        // test checks its row count before tapping a sample.
        choose(create, R.id.samplecoupans, SelectLanguage.class, languageRow);
        pick(create, CouponLibraryScreen.class, library -> {
            ListView list = (ListView) library.findViewById(R.id.sampleList);
            assertEquals(samples, list.getAdapter().getCount());
            tapRow(list, sampleRow);
        });
    }

    @Test
    public void sendsTheTextInTheChosenLanguage() {
        Store store = Screens.backend().store();
        // Each language entry has a name, an id and a code; english is the state that finally
        // writes back.
        JsonArray english = JsonParser.parseString(
                "[{\"languageName\":\"English\",\"languageId\":\"6\",\"languageCode\":\"EN\"}]").getAsJsonArray();
        // deepCopy keeps english unchanged when Hindi is added, since english is used for the
        // restore.
        JsonArray both = english.deepCopy();
        both.add(JsonParser.parseString(
                "{\"languageName\":\"Hindi\",\"languageId\":\"7\",\"languageCode\":\"HI\"}").getAsJsonObject());
        // Set before logging in, so the session starts with both languages.
        store.setBusinessValue("languages", both);
        try {
            Dashboard hub = hub(Screens.logInAsOwner());
            CreateAnnouncementScreen create = create(talk(hub));
            // Fields are filled by hand without the sample link, which is why Finish asks for a
            // language.
            type(create, R.id.announcementName, "Festive Hello");
            type(create, R.id.announcementText, "Hello from #bname!");
            choose(create, R.id.templateTypeSelect, SelectTemplateType.class, 2);
            type(create, R.id.templateId, "1107160000000067890");
            date(create, R.id.endDateTime, day(5, 21));
            create.findViewById(R.id.finishBtn).performClick();
            assertEquals("Please select a language for the Announcement from 'Sample Announcement' link", dialogMessage());
            messageDialog().findViewById(R.id.positive).performClick();

            // Language row 1 (Hindi) has two samples; the first is tapped.
            language(create, 1, 0, 2);
            // With Hindi chosen, the plain text field is hidden and the language field holds the
            // sample's text.
            assertEquals(View.GONE, create.findViewById(R.id.announcementText).getVisibility());
            assertEquals(View.VISIBLE, create.findViewById(R.id.announcementTextLanguage).getVisibility());
            String hindi = text(create, R.id.announcementTextLanguage);
            assertTrue(hindi, hindi.startsWith("प्रिय #cname"));
            // Without a Hindi keyboard the screen offers its settings; the user cancels.
            Dialog keyboard = ShadowDialog.getLatestDialog();
            assertTrue(((android.widget.TextView) keyboard.findViewById(R.id.message)).getText().toString()
                    .startsWith("Your keyboard settings does not match"));
            keyboard.findViewById(R.id.negative).performClick();
            finishAndSend(create);
            // The campaign is stored under the name in the language-specific field, so it is
            // looked up by that name.
            JsonObject stored = storedCampaign(text(create, R.id.announcementNameLanguage));
            assertEquals("HI", stored.get("languageCode").getAsString());
            assertEquals(hindi, stored.get("announcement_description").getAsString());

            create = create(talk(hub));
            // Language row 0 (English) has three samples; the third is tapped, and the campaign is
            // stored as "New Arrivals".
            language(create, 0, 2, 3);
            assertEquals(View.VISIBLE, create.findViewById(R.id.announcementText).getVisibility());
            // A fresh screen needs the template type and id set again.
            choose(create, R.id.templateTypeSelect, SelectTemplateType.class, 2);
            type(create, R.id.templateId, "1107160000000067891");
            finishAndSend(create);
            assertEquals("EN", storedCampaign("New Arrivals").get("languageCode").getAsString());
        } finally {
            // Restores English alone even when an assertion fails.
            store.setBusinessValue("languages", english);
        }
    }
}
