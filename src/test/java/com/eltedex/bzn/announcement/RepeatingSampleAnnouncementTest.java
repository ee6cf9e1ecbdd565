/*
 * Builds two announcements from the single-language sample library on one owner dashboard and
 * checks the scheduling fields stored for each. The weekly one takes its name, text and a valid
 * till 30 days out at 21:00 from the sample, and Finish is refused until hour and minute are
 * chosen. The monthly one first shows the one-hour rule between start and valid till, then sets a
 * repeat date. sample reads the tapped row's name so the stored campaign can be found by it.
 */
package com.eltedex.bzn.announcement;

import static com.eltedex.bzn.Screens.dialogMessage;
import static com.eltedex.bzn.Screens.messageDialog;
import static com.eltedex.bzn.Screens.visibleText;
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

import android.view.View;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.announcement.ui.CouponLibraryScreen;
import com.eltedex.bzn.announcement.ui.CreateAnnouncementScreen;
import com.eltedex.bzn.announcement.ui.SelectEvent;
import com.eltedex.bzn.announcement.ui.SelectHours;
import com.eltedex.bzn.announcement.ui.SelectMinutes;
import com.eltedex.bzn.announcement.ui.SelectTemplateType;
import com.eltedex.bzn.announcement.ui.SelectWeek;
import com.eltedex.bzn.dashboard.ui.Dashboard;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Announcements from the sample library (getCouponLibrary) that repeat weekly and monthly,
 * with their start, valid till and repeat dates.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatingSampleAnnouncementTest {

    /** The sample link: the library of the business's one language, and the tapped sample's name. */
    private static String sample(CreateAnnouncementScreen create, int row) {
        // A one-element array lets the lambda hand back the name, since a lambda can only capture
        // effectively final locals.
        create.findViewById(R.id.samplecoupans).performClick();
        String[] name = new String[1];
        pick(create, CouponLibraryScreen.class, library -> {
            ListView samples = (ListView) library.findViewById(R.id.sampleList);
            // The single-language library must list three samples.
            assertEquals(3, samples.getAdapter().getCount());
            List<String> shown = visibleText(samples.getAdapter().getView(row, null, samples));
            // The first visible text of the row view is the sample's name, read before the row is
            // tapped.
            name[0] = shown.get(0);
            tapRow(samples, row);
        });
        return name[0];
    }

    /**
     * Every announcement here sets template type row 0 and a template id before finishing.
     */
    private static void template(CreateAnnouncementScreen create) {
        choose(create, R.id.templateTypeSelect, SelectTemplateType.class, 0);
        type(create, R.id.templateId, "1107160000000054321");
    }

    private static void dismiss() {
        messageDialog().findViewById(R.id.positive).performClick();
    }

    @Test
    public void samplesRepeatWeeklyAndMonthly() {
        Dashboard hub = hub(Screens.logInAsOwner());

        CreateAnnouncementScreen create = create(talk(hub));
        String weekly = sample(create, 1);
        assertEquals("We Miss You", weekly);
        assertEquals("We Miss You", text(create, R.id.announcementName));
        assertTrue(text(create, R.id.announcementText).startsWith("Hi #cname, it has been a while!"));
        // Expected valid till: today plus 30 days at 21:00:00, read from the same clock the screen
        // uses.
        String validTill = LocalDate.now().plusDays(30) + " 21:00:00";
        assertEquals(validTill, text(create, R.id.endDateTime));
        template(create);
        // Opening the repeat section and choosing row 1 (Weekly) shows the send-time fields.
        create.findViewById(R.id.repeatSelectlayout).performClick();
        choose(create, R.id.repeatEvent, SelectEvent.class, 1);
        assertEquals("Weekly", text(create, R.id.repeatEvent));
        assertEquals(View.VISIBLE, create.findViewById(R.id.sendTime).getVisibility());
        // Row 4 of SelectWeek is stored as "Friday".
        choose(create, R.id.repeatDay, SelectWeek.class, 4);
        create.findViewById(R.id.finishBtn).performClick();
        assertEquals("Please select HH:MM for repeating the announcement weekly", dialogMessage());
        dismiss();
        // Hour row 3 and minute row 2 are stored together as "10:30:00".
        choose(create, R.id.sendTimeHour, SelectHours.class, 3);
        choose(create, R.id.sendTimeMinute, SelectMinutes.class, 2);
        finishAndSend(create);
        JsonObject stored = storedCampaign(weekly);
        assertEquals("Weekly", stored.get("repeatEvent").getAsString());
        assertEquals("Friday", stored.get("repeatDay").getAsString());
        assertEquals("10:30:00", stored.get("sendTime").getAsString());
        assertEquals(validTill, stored.get("valid_till").getAsString());
        // Sample row 1 is stored as sampleId 802, and row 0 as 801 below.
        assertEquals(802, stored.get("sampleId").getAsInt());

        create = create(talk(hub));
        String monthly = sample(create, 0);
        assertEquals("Weekend Special", monthly);
        template(create);
        // The valid till date must stay an hour past the start.
        date(create, R.id.dateTime, day(2, 10));
        // 10:00 to 10:30 is half an hour, under the one-hour minimum, so the screen refuses it.
        date(create, R.id.endDateTime, day(2, 10).plusMinutes(30));
        assertEquals("Valid till date should be atleast one hour ahead of Start date", dialogMessage());
        dismiss();
        // Moves the valid till to day 20 at 21:00, well past the start.
        date(create, R.id.endDateTime, day(20, 21));
        create.findViewById(R.id.repeatSelectlayout).performClick();
        // Row 0 is Monthly, which shows the repeat-date field in place of the weekly fields.
        choose(create, R.id.repeatEvent, SelectEvent.class, 0);
        assertEquals(View.VISIBLE, create.findViewById(R.id.repeatDate).getVisibility());
        date(create, R.id.repeatDate, day(9, 9));
        finishAndSend(create);
        stored = storedCampaign(monthly);
        assertEquals("Monthly", stored.get("repeatEvent").getAsString());
        // Dates are stored as "yyyy-MM-dd HH:mm:ss", so day(9, 9) becomes its date followed by "
        // 09:00:00".
        assertEquals(day(9, 9).toLocalDate() + " 09:00:00", stored.get("repeatDate").getAsString());
        assertEquals(day(2, 10).toLocalDate() + " 10:00:00", stored.get("sent_date").getAsString());
        assertEquals(day(20, 21).toLocalDate() + " 21:00:00", stored.get("valid_till").getAsString());
        assertEquals(801, stored.get("sampleId").getAsInt());
    }
}
