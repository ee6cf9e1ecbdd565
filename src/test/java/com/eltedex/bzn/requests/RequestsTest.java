/*
 * Drives the request screens in Robolectric and checks both what they show and what the backend's
 * "requests" store holds afterwards. The main test walks list, search, create, detail, update and
 * log in order. Each step relies on the state left by the previous one. The request it creates
 * gets a unique text, and stored and rowWith find it again by that text. Child screens are
 * launched from the Intent their parent started, and their results are handed back through
 * receiveResult, as the framework would deliver them. The second test changes a business flag and
 * restores it in finally.
 */
package com.eltedex.bzn.requests;

import static com.eltedex.bzn.requests.RequestScreens.allRows;
import static com.eltedex.bzn.requests.RequestScreens.click;
import static com.eltedex.bzn.requests.RequestScreens.expectMessage;
import static com.eltedex.bzn.requests.RequestScreens.open;
import static com.eltedex.bzn.requests.RequestScreens.pick;
import static com.eltedex.bzn.requests.RequestScreens.rowWith;
import static com.eltedex.bzn.requests.RequestScreens.started;
import static com.eltedex.bzn.requests.RequestScreens.tapRow;
import static com.eltedex.bzn.requests.RequestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.announcement.ui.DateTimePickerDialog;
import com.eltedex.bzn.announcement.ui.DepartmentView;
import com.eltedex.bzn.announcement.ui.PhotoSelector;
import com.eltedex.bzn.backend.BackendServer;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.customerlist.ui.SearchCustomerPopup;
import com.eltedex.bzn.reports.ui.UserView;
import com.eltedex.bzn.requests.ui.RequestCategory;
import com.eltedex.bzn.requests.ui.RequestCreateScreen;
import com.eltedex.bzn.requests.ui.RequestDetail;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.requests.ui.RequestLogScreen;
import com.eltedex.bzn.requests.ui.RequestPriority;
import com.eltedex.bzn.requests.ui.SubDepartmenView;
import com.eltedex.bzn.requests.ui.TicketSourceView;
import com.eltedex.bzn.requests.ui.TicketStatusView;
import com.eltedex.bzn.requests.ui.TicketTypeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dashboard's Requests: the Open, WIP and Closed list, search, a new request with its photo, its detail, update and log. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /**
     * Assertions read the store of this backend directly, so a screen that shows a change it never
     * saved still fails.
     */
    private final BackendServer backend = Screens.backend();

    /**
     * Scans a snapshot of the "requests" collection and returns the first entry whose requestText
     * equals the text exactly, or null if none does. The tests add a nanoTime suffix to each text,
     * so the first match is the request they made.
     */
    private JsonObject stored(String text) {
        for (JsonElement e : backend.store().snapshot("requests")) {
            if (e.getAsJsonObject().get("requestText").getAsString().equals(text)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not an EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void listSearchCreateUpdateAndLog() throws Exception {
        RequestListScreen list = RequestScreens.requestList();
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // Before any search, the adapter has one row per stored request, so its count must equal
        // the size of the store.
        assertEquals(backend.store().snapshot("requests").size(), rows.getAdapter().getCount());
        List<String> shown = allRows(rows);
        // allRows gathers every row's text into one list, so group labels and per-row details such
        // as assignee, category and close reason are checked together.
        assertTrue(shown.containsAll(List.of("Open", "WIP", "Close", "Needs a refill of the anti-dandruff shampoo",
                "Assigned to: Jamie Rowe", "Category : Complaint", "Cls Reason : Resolved")));

        // Search by number, then by request text; a text nobody wrote is refused.
        search(list, "9822233344");
        // A phone number narrows the list to exactly one request.
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(allRows(rows).contains("Wants a bridal makeup trial before the wedding"));
        search(list, "refund");
        assertTrue(allRows(rows).contains("Asked for a refund on the hair spa package"));
        // A search with no match is reported by a message, not by an empty list.
        search(list, "no such words");
        expectMessage("No record found");

        // A new request: the number, the expected date, then every picker and a photo.
        click(list, R.id.addBtn);
        RequestCreateScreen create = open(list, RequestCreateScreen.class);
        type(create, R.id.mobile, "9811122233");
        // The date is picked before the first save, so the only field that save can complain about
        // is the request text.
        pickDate(create);
        click(create, R.id.saveBtn);
        expectMessage("Please enter request text");
        // The nanoTime suffix keeps the text unique across runs that share the same store.
        String text = "Wants the new argan oil conditioner " + System.nanoTime();
        type(create, R.id.newText, text);
        click(create, R.id.requestCatgeory);
        // Picker indices are zero-based list positions. For category, priority, status, source and
        // type, the stored ids checked below come out one higher: category 1 gives 2, priority 2
        // gives 3, status 0 gives 1.
        pick(create, RequestCategory.class, 1);
        click(create, R.id.layoutDepartment);
        pick(create, DepartmentView.class, 1);
        click(create, R.id.layoutSubDepartment);
        pick(create, SubDepartmenView.class, 2);
        click(create, R.id.layoutUser);
        pick(create, UserView.class, 1);
        click(create, R.id.layoutTicketPriority);
        pick(create, RequestPriority.class, 2);
        click(create, R.id.layoutTicketStatus);
        pick(create, TicketStatusView.class, 0);
        click(create, R.id.layoutSource);
        pick(create, TicketSourceView.class, 1);
        click(create, R.id.layoutTicketType);
        pick(create, TicketTypeView.class, 1);
        // The labels confirm that each pick landed in its own field before the save.
        assertEquals("Appointment", text(create, R.id.requestCatgeory));
        assertEquals("Online", text(create, R.id.subDepartment));
        assertEquals("Jamie Rowe", text(create, R.id.user));
        String photo = takePhoto(create);
        // The upload finishes before the save: the file is already in "request_files" under the
        // name the camera was asked to write.
        assertNotNull(backend.store().file("request_files", photo));
        click(create, R.id.saveBtn);
        expectMessage("Request created successfully");
        // The save leads back to a list screen, and the detail is opened from that new list.
        RequestListScreen after = open(create, RequestListScreen.class);

        JsonObject created = stored(text);
        assertEquals(5001, created.get("customerId").getAsInt());
        assertEquals(2, created.get("requestCategory").getAsInt());
        assertEquals("Sales", created.get("departmentName").getAsString());
        assertEquals(12, created.get("subdepartmentId").getAsInt());
        assertEquals(940801, created.get("userId").getAsInt());
        assertEquals(3, created.get("requestPriority").getAsInt());
        assertEquals(1, created.get("requestStatus").getAsInt());
        assertEquals(2, created.get("requestSource").getAsInt());
        assertEquals(2, created.get("requestType").getAsInt());
        assertEquals(photo, created.get("requestImage").getAsString());
        // The DatePicker month 5 is June, because its months count from 0. Only the prefix up to
        // the minutes is compared, so whatever follows in the stored string does not matter.
        assertTrue(created.get("expectedDate").getAsString().startsWith(
                (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-06-15 10:30"));

        // Its detail: an empty text is refused; then work starts, with a remark and a new priority.
        ListView newRows = (ListView) after.findViewById(R.id.listView);
        tapRow(newRows, rowWith(newRows, text));
        // The tap only starts an Intent. It is kept so that the detail's result can later be
        // handed back to this same list.
        Intent opened = started(after, RequestDetail.class);
        RequestDetail detail = Screens.launch(RequestDetail.class, opened);
        assertEquals("9811122233", text(detail, R.id.number));
        assertEquals("Jamie Rowe", text(detail, R.id.assignedTo));
        assertEquals("Open", text(detail, R.id.status));
        // A text of one space is refused like an empty one, so the check works on trimmed text.
        type(detail, R.id.requestText, " ");
        click(detail, R.id.updateBtn);
        expectMessage("Please enter request text");
        type(detail, R.id.requestText, text);
        click(detail, R.id.status);
        // The status field opens a plain AlertDialog list, not a picker screen. Item 1 is WIP, as
        // the stored requestMainStatus confirms.
        AlertDialog statuses = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(statuses).clickOnItem(1);
        type(detail, R.id.remarks, "Ordered from the supplier");
        click(detail, R.id.ticketPriority);
        pick(detail, RequestPriority.class, 0);
        click(detail, R.id.updateBtn);
        expectMessage("Request updated successfully");
        // This result code is what the list receives further down.
        assertEquals(12, shadowOf(detail).getResultCode());
        JsonObject updated = stored(text);
        assertEquals("WIP", updated.get("requestMainStatus").getAsString());
        assertEquals(1, updated.get("requestPriority").getAsInt());
        assertEquals("Ordered from the supplier", updated.get("requestComment").getAsString());

        // Back on the list, which fetches the requests again, its log shows the changes.
        shadowOf(after).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        RequestListScreen refreshed = open(after, RequestListScreen.class);
        ListView refreshedRows = (ListView) refreshed.findViewById(R.id.listView);
        // The row's text now carries the new status, so the refetch picked up the update.
        assertTrue(RequestScreens.rowText(refreshedRows, rowWith(refreshedRows, text)).contains("WIP"));
        tapRow(refreshedRows, rowWith(refreshedRows, text));
        RequestDetail again = open(refreshed, RequestDetail.class);
        assertEquals("WIP", text(again, R.id.status));
        click(again, R.id.logBtn);
        RequestLogScreen log = open(again, RequestLogScreen.class);
        List<String> changes = allRows((ListView) log.findViewById(R.id.listView));
        // The log lists each changed field with its old and new values. Priority index 2 at
        // creation shows as High, and index 0 at the update shows as Low. changes.toString() is
        // the failure message, so a failed check prints every row.
        assertTrue(changes.toString(), changes.containsAll(List.of("Status", "Old : Open", "New : WIP", "Priority",
                "Old : High", "New : Low", "Remarks", "By : Priya Owner")));
    }

    @Test
    public void aBusinessThatHidesTheExpectedDateCanStillCreateARequest() {
        // The business's show/hide flags hide the expected date ("Y"; a missing flag does too).
        JsonObject flags = new JsonObject();
        flags.addProperty("showRequestDate", "Y");
        backend.store().setBusinessValue("showHideFields", flags);
        try {
            RequestListScreen list = RequestScreens.requestList();
            click(list, R.id.addBtn);
            RequestCreateScreen create = open(list, RequestCreateScreen.class);
            // With the field hidden, no date is picked, and the save below must still succeed.
            assertEquals(View.GONE, create.findViewById(R.id.dateComplete).getVisibility());
            type(create, R.id.mobile, "9811122233");
            String text = "Wants a gift card for a friend " + System.nanoTime();
            type(create, R.id.newText, text);
            click(create, R.id.saveBtn);
            expectMessage("Request created successfully");
            open(create, RequestListScreen.class);
            assertEquals(5001, stored(text).get("customerId").getAsInt());
        } finally {
            // Runs in finally, so a failing assertion cannot leave the date hidden for the tests
            // that run after this one.
            backend.store().setBusinessValue("showHideFields", JsonNull.INSTANCE);
        }
    }

    /**
     * Opens the search popup from the list and types the key. The popup's result goes back to the
     * list, which filters in place, so callers read the filtered rows from the same ListView.
     */
    private static void search(RequestListScreen list, String key) {
        click(list, R.id.search);
        Intent asked = started(list, SearchCustomerPopup.class);
        SearchCustomerPopup popup = Screens.launch(SearchCustomerPopup.class, asked);
        type(popup, R.id.searchEntry, key);
        click(popup, R.id.searchRight);
        shadowOf(list).receiveResult(asked, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    /** The expected date: the 15th of June next year, 10:30. */
    private static void pickDate(RequestCreateScreen create) {
        // The dialog is launched from the Intent the create screen started. Its result, handed
        // back at the end, carries the chosen date and time.
        click(create, R.id.dateComplete);
        Intent asked = started(create, DateTimePickerDialog.class);
        DateTimePickerDialog picker = Screens.launch(DateTimePickerDialog.class, asked);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 5, 15);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentHour(10);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentMinute(30);
        click(picker, R.id.okBtn);
        shadowOf(create).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Attaches a photo from the camera: the picker's Camera row, the camera app writing its
     * picture where it was asked to, and the upload. Returns the uploaded file's name.
     */
    private static String takePhoto(RequestCreateScreen create) throws Exception {
        // Grants camera and storage permissions, so the camera path is not stopped by a runtime
        // permission check.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers an activity for ACTION_IMAGE_CAPTURE with the shadow package manager, so a
        // lookup for that action finds an app to handle it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        click(create, R.id.requestScan);
        // Row 1 of the photo source prompt is the camera.
        pick(create, PhotoSelector.class, 1);
        // The camera Intent names no screen of this app, so it is found by its action instead.
        Intent capture = started(create, "the camera", i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file name comes from the EXTRA_OUTPUT Uri the screen chose. The JPEG is written
        // under storagePath with that name, which is the camera app's part.
        String name = output.getLastPathSegment();
        try (FileOutputStream out = new FileOutputStream(new File(UtilMethods.INSTANCE.storagePath(), name))) {
            // A 64×48 bitmap compressed to JPEG at quality 90 gives a real, decodable image to
            // upload.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A camera given EXTRA_OUTPUT returns RESULT_OK with no data Intent. The screen then reads
        // the file it named and uploads it.
        shadowOf(create).receiveResult(capture, Activity.RESULT_OK, null);
        // The upload completes asynchronously. The button label changing to "Upload Image" marks
        // it as done, so the test polls for that label.
        Screens.until("the photo upload", () -> text(create, R.id.requestScan).equals("Upload Image"));
        return name;
    }
}
