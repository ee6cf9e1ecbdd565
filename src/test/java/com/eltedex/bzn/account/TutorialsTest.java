/*
 * Walks from the dashboard through Help and the notification list's side menu to the GIF tutorial
 * list, and checks its three headings in order. It then opens the second and third rows in the
 * player, checking the gifurl extra and that the image receives a drawable.
 */
package com.eltedex.bzn.account;

import static com.eltedex.bzn.account.AccountFlow.open;
import static com.eltedex.bzn.account.AccountFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.ProductDashboard;
import com.eltedex.bzn.help.ui.HelpScreen;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.tutorials.ui.GifPlayerClass;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tutorials: the GIF list from the side menu's Tutorial row, and the player. */
@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    @Test
    public void theGifListOpensEachTutorialInThePlayer() {
        ProductDashboard dashboard = Screens.logInAsOwner();
        tap(dashboard, R.id.help);
        HelpScreen help = open(dashboard, HelpScreen.class);
        tap(help, R.id.notification);
        NotificationListScreen notifications = open(help, NotificationListScreen.class);
        ListView menu = notifications.findViewById(R.id.menuList);
        // Finds the menu row labelled Tutorial; the last match wins, and -1 stays if there is
        // none.
        int tutorial = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((ListValues) menu.getAdapter().getItem(i)).getMenuValue().equals("Tutorial")) {
                tutorial = i;
            }
        }
        menu.performItemClick(null, tutorial, tutorial);
        GiflistActivity list = open(notifications, GiflistActivity.class);
        ListView gifs = list.findViewById(R.id.listView);
        // The list's adapter is only set after loading, so the test waits for it.
        Screens.until("the tutorials", () -> gifs.getAdapter() != null);
        List<String> headings = new ArrayList<>();
        for (int i = 0; i < gifs.getAdapter().getCount(); i++) {
            // Row views come straight from the adapter, so headings are read without laying out
            // the list.
            View row = gifs.getAdapter().getView(i, null, gifs);
            headings.add(((TextView) row.findViewById(R.id.heading)).getText().toString());
        }
        assertEquals(List.of("Register a customer", "Bill at the counter", "Send a campaign"), headings);

        // Rows 1 and 2; each tap starts a fresh player from the list.
        for (int row = 1; row <= 2; row++) {
            gifs.performItemClick(null, row, row);
            GifPlayerClass player = open(list, GifPlayerClass.class);
            String url = player.getIntent().getStringExtra("gifurl");
            assertTrue(url, url.endsWith(row == 1 ? "/files/tutorials/bill-counter.gif" : "/files/tutorials/send-campaign.gif"));
            ImageView image = player.findViewById(R.id.imageView);
            // The drawable arrives after the GIF loads, so the test waits before asserting it.
            Screens.until("the GIF", () -> image.getDrawable() != null);
            assertNotNull(image.getDrawable());
        }
    }
}
