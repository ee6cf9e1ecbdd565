/*
 * Checks the FB page tile against the backend's "fbposts" store: the dashboard counts, the
 * read-only approved list, choosing and editing options on pending posts, and the package and
 * trends charts. The single test runs in order and builds on its own steps. The pending posts
 * captured at the start are looked up again by postId after the submit. The dashboard counts are
 * compared before and after the reload triggered by the returned result. Screens are opened
 * through Web.open, which keeps the starting Intent so that returnTo can hand the result back.
 */
package com.eltedex.bzn.web;

import static com.eltedex.bzn.web.Web.ok;
import static com.eltedex.bzn.web.Web.open;
import static com.eltedex.bzn.web.Web.rows;
import static com.eltedex.bzn.web.Web.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.FbGraphReportScreen;
import com.eltedex.bzn.FbPage.ui.UnApprovedPostScreen;
import com.eltedex.bzn.FbPage.ui.YourPackageDetail;
import com.eltedex.bzn.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FBPlus: the page's counts and likes, pending posts chosen, edited and submitted, approved posts, the package and its likes chart. */
@RunWith(RobolectricTestRunner.class)
public class FbPageTest {

    /**
     * Filters a fresh snapshot on each call, so a later call sees the statuses after the submit.
     */
    private static List<JsonObject> posts(String status) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Web.backend().store().snapshot("fbposts")) {
            if (e.getAsJsonObject().get("status").getAsString().equals(status)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The option views of a post row (the sub items in its selection list). */
    private static View option(View row, int index) {
        // Options are the children of the row's post_selectionlist layout, in position order.
        return ((LinearLayout) row.findViewById(R.id.post_selectionlist)).getChildAt(index);
    }

    @Test
    public void pendingPostsAreChosenEditedAndSubmitted() {
        FbDashBoardScreen fb = Web.tile(Web.dashboard(), Web.FB_PLUS, FbDashBoardScreen.class);
        List<JsonObject> pending = posts("Pending");
        // The approved count is read from the store rather than fixed, so the test holds for
        // whatever approved posts already exist. The pending count is fixed at 2.
        int approvedBefore = posts("Approved").size();
        assertEquals(2, pending.size());
        assertEquals("2", text(fb, R.id.unapprovedValue));
        assertEquals("1262", text(fb, R.id.totalpagelikeValue));
        assertEquals("Valid Till : 2027-03-31", text(fb, R.id.validtity));
        assertEquals(approvedBefore + " Total", text(fb, R.id.postLable));

        // Approved posts: read-only, no Submit.
        Web.Opened<UnApprovedPostScreen> approved = open(fb, fb.findViewById(R.id.approvedLayout), UnApprovedPostScreen.class);
        assertEquals("Approved Post", text(approved.screen, R.id.titleText));
        assertEquals(approvedBefore, rows((ListView) approved.screen.findViewById(R.id.fb_post_list)).size());
        assertEquals(View.GONE, approved.screen.findViewById(R.id.submitBtn).getVisibility());
        // Finished without handing a result back, because a read-only view changes nothing the
        // dashboard shows.
        approved.screen.finish();

        Web.Opened<UnApprovedPostScreen> choose = open(fb, fb.findViewById(R.id.unapprovedLayout), UnApprovedPostScreen.class);
        UnApprovedPostScreen screen = choose.screen;
        ListView list = screen.findViewById(R.id.fb_post_list);
        assertEquals("Please select from the following content options", text(screen, R.id.suggestion_text));
        assertEquals(2, rows(list).size());

        // Submit with nothing chosen is refused on the screen; nothing reaches the stand-in.
        screen.findViewById(R.id.submitBtn).performClick();
        // ok() reads and dismisses the message dialog. The pending count staying at 2 shows the
        // submit never reached the backend.
        assertEquals("Please select an option", ok());
        assertEquals(2, posts("Pending").size());

        // First post: second option, its text edited, and a comment. Second post: first option.
        option(rows(list).get(0), 1).findViewById(R.id.selection_image).performClick();
        // The row is fetched again after the tap, because rows() lays the list out anew.
        View row = rows(list).get(0);
        ((EditText) option(row, 1).findViewById(R.id.post_content)).setText("Beat the cold: winter glow facial, 20% off");
        ((EditText) row.findViewById(R.id.descriptionText)).setText("Add our opening hours");
        option(rows(list).get(1), 0).findViewById(R.id.selection_image).performClick();
        screen.findViewById(R.id.submitBtn).performClick();
        assertEquals("2 post(s) approved and scheduled", ok());
        // The chooser has finished, and its result goes back to the dashboard, which then reloads
        // its counts.
        choose.returnTo(fb);

        // pending still holds the snapshot taken before the submit, so its postIds name the posts
        // now stored as Approved. find fails with the id if one of them was not approved.
        JsonObject first = find(posts("Approved"), pending.get(0).get("postId").getAsInt());
        JsonArray options = first.getAsJsonArray("post_list");
        // Only the tapped option is flagged "Y", and its edited text is what was saved.
        assertEquals("N", options.get(0).getAsJsonObject().get("selected_flag").getAsString());
        assertEquals("Y", options.get(1).getAsJsonObject().get("selected_flag").getAsString());
        assertEquals("Beat the cold: winter glow facial, 20% off", options.get(1).getAsJsonObject().get("post_content").getAsString());
        assertEquals("Add our opening hours", first.get("comment").getAsString());
        JsonObject second = find(posts("Approved"), pending.get(1).get("postId").getAsInt());
        assertEquals("Y", second.getAsJsonArray("post_list").get(0).getAsJsonObject().get("selected_flag").getAsString());

        // The dashboard reloaded: nothing left to choose, two more posts done.
        com.eltedex.bzn.Screens.until("the reload", () -> text(fb, R.id.unapprovedValue).equals("0"));
        // The two submitted posts are added to the approved total read at the start.
        assertEquals((approvedBefore + 2) + " Total", text(fb, R.id.postLable));

        // Package detail: this month's and all-time counts, likes and the likes chart.
        YourPackageDetail pkg = open(fb, fb.findViewById(R.id.fbreportLayout), YourPackageDetail.class).screen;
        assertEquals(String.valueOf(approvedBefore + 2), text(pkg, R.id.a_post_done));
        assertEquals("Likes : 1262", text(pkg, R.id.totalfb_likes));
        LineChart chart = (LineChart) ((RelativeLayout) pkg.findViewById(R.id.salesgraphLayout)).getChildAt(0);
        // The package chart has seven x points, and the last one holds the page likes shown on the
        // dashboard.
        assertEquals(7, chart.getData().getXValCount());
        assertEquals(1262f, chart.getData().getDataSetByIndex(0).getYVals().get(6).getVal(), 0f);

        // Trends: the same monthly likes.
        FbGraphReportScreen trends = open(fb, fb.findViewById(R.id.view_trends), FbGraphReportScreen.class).screen;
        LineChart trend = (LineChart) ((RelativeLayout) trends.findViewById(R.id.salesgraphLayout)).getChildAt(0);
        // Index 6, the last of the seven months, is labelled Dec.
        assertEquals("Dec", trend.getData().getXVals().get(6));
        assertTrue(trend.getData().getDataSetByIndex(0).getYVals().get(1).getVal() > 0);
    }

    /**
     * Fails the test, rather than returning null, when no post has the id.
     */
    private static JsonObject find(List<JsonObject> posts, int postId) {
        for (JsonObject post : posts) {
            if (post.get("postId").getAsInt() == postId) {
                return post;
            }
        }
        throw new AssertionError("post " + postId + " not approved");
    }
}
