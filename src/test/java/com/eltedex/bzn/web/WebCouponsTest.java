/*
 * Drives the WebPlus coupon screens against the test backend, from the dashboard tile to the
 * coupon list and its create and edit form. The helpers read a coupon from the backend snapshot by
 * title, set the validity date through the date picker, and list the rows shown. One test compares
 * the list with the stored count, then creates a coupon after the form's refusals, edits another
 * and deletes the new one. The stored values are checked after each step. Each form's result is
 * handed back to the list with returnTo, and the reload is polled.
 */
package com.eltedex.bzn.web;

import static com.eltedex.bzn.web.Web.ok;
import static com.eltedex.bzn.web.Web.open;
import static com.eltedex.bzn.web.Web.rows;
import static com.eltedex.bzn.web.Web.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.Screens;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** WebPlus: web coupons listed, created with a picture, edited and deleted; a valid-till date not after today is refused. */
@RunWith(RobolectricTestRunner.class)
public class WebCouponsTest {

    private static JsonObject coupon(String title) {
        // Returns the first stored coupon whose title matches, or null, which the delete check
        // relies on.
        for (JsonElement e : Web.backend().store().snapshot("webcoupons")) {
            if (e.getAsJsonObject().get("couponTitle").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void pickDate(WebPageCouponScreen screen, LocalDate date) {
        screen.findViewById(R.id.couponValid).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker's month is zero-based, so March, which is month 3 in LocalDate, is
        // passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Confirms the dialog, which makes the form check the picked date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<View> couponRows(WebPageCouponList list) {
        return rows((ListView) list.findViewById(R.id.couponListview));
    }

    @Test
    public void couponsAreCreatedEditedAndDeleted() {
        NewWebPageScreen hub = Web.tile(Web.dashboard(), Web.WEB_PLUS, NewWebPageScreen.class);
        WebPageCouponList list = open(hub, hub.findViewById(R.id.offersLayout), WebPageCouponList.class).screen;
        // The stored count is the baseline: the list must show every stored coupon, and exactly
        // one more after the coupon is created.
        int stored = Web.backend().store().snapshot("webcoupons").size();
        assertEquals(stored, couponRows(list).size());
        assertEquals("Winter Glow", text(couponRows(list).get(0), R.id.couponTitle));
        assertEquals("Valid till : Jan 31, 2027", text(couponRows(list).get(0), R.id.validDate));
        // A coupon without a validity date shows N/A in the list.
        assertEquals("Valid till : N/A", text(couponRows(list).get(1), R.id.validDate));

        // Create: first the refusals the screen makes itself.
        Web.Opened<WebPageCouponScreen> create = open(list, list.findViewById(R.id.addNew), WebPageCouponScreen.class);
        WebPageCouponScreen form = create.screen;
        assertEquals("Create Coupon", text(form, R.id.titleText));
        // Approving the empty form must refuse the title first, then the description, before
        // anything is stored.
        form.findViewById(R.id.approveLayout).performClick();
        assertEquals("Please enter coupon title", ok());
        ((EditText) form.findViewById(R.id.couponTitle)).setText("Festive Facial");
        form.findViewById(R.id.approveLayout).performClick();
        assertEquals("Please enter coupon description", ok());
        ((EditText) form.findViewById(R.id.couponDescription)).setText("Festive offer: free head massage with any facial");
        // Today itself is refused, because the date must be later than today; the field stays
        // empty and no coupon is stored.
        pickDate(form, LocalDate.now());
        assertEquals("Date should be greater than todays date", ok());
        assertEquals("", text(form, R.id.couponValid));
        assertEquals(stored, Web.backend().store().snapshot("webcoupons").size());

        LocalDate validTill = LocalDate.now().plusDays(10);
        pickDate(form, validTill);
        form.findViewById(R.id.addImageLayout).performClick();
        // The picked picture changes the button text to "Change Photo", and its file name is
        // stored as couponImage.
        Web.choosePhoto(form, 0, FakeGallery.add("Camera", "festive_facial.jpg", 0xc2185b));
        assertEquals("Change Photo", text(form, R.id.addPhoto));
        form.findViewById(R.id.approveLayout).performClick();
        assertEquals("Coupon created successfully", ok());
        // Hands the form's result back to the list, and the wait then checks that the list
        // reloaded.
        create.returnTo(list);
        Screens.until("the reloaded list", () -> couponRows(list).size() == stored + 1);
        JsonObject created = coupon("Festive Facial");
        assertEquals("Festive offer: free head massage with any facial", created.get("couponDescription").getAsString());
        // validTill is stored as the ISO date, then a space, then a time part.
        assertTrue(created.get("validTill").getAsString().startsWith(validTill.toString() + " "));
        assertEquals("festive_facial.jpg", created.get("couponImage").getAsString());
        // The picture upload finishes separately from the save, so it is polled.
        Screens.until("the coupon picture upload", () -> Web.backend().store().file("coupons", "festive_facial.jpg") != null);

        // Edit: the row opens the coupon with its values; the new description is saved.
        ListView coupons = list.findViewById(R.id.couponListview);
        // Keeps the last row titled "Bring a Friend"; if there were none it would stay -1 and the
        // click would fail.
        int friend = -1;
        for (int i = 0; i < couponRows(list).size(); i++) {
            if (text(couponRows(list).get(i), R.id.couponTitle).equals("Bring a Friend")) {
                friend = i;
            }
        }
        coupons.performItemClick(couponRows(list).get(friend), friend, friend);
        // The intent started by the item click is taken and launched by hand as the edit form.
        Web.Opened<WebPageCouponScreen> edit = new Web.Opened<>(Screens.nextStarted(list), null);
        WebPageCouponScreen editForm = Screens.launch(WebPageCouponScreen.class, edit.intent);
        assertEquals("Edit Coupon", text(editForm, R.id.titleText));
        assertEquals("Title : Bring a Friend", text(editForm, R.id.couponTitle));
        ((EditText) editForm.findViewById(R.id.couponDescription)).setText("Description : Second haircut free on weekdays");
        editForm.findViewById(R.id.approveLayout).performClick();
        assertEquals("Coupon updated successfully", ok());
        // The adapter is captured here so the wait below can tell that the list replaced it after
        // reloading.
        Object shownBeforeEdit = coupons.getAdapter();
        new Web.Opened<>(edit.intent, editForm).returnTo(list);
        assertEquals("Second haircut free on weekdays", coupon("Bring a Friend").get("couponDescription").getAsString());
        // The coupon keeps its stored validity value, since the edit did not set a date.
        assertEquals("0000-00-00 00:00:00", coupon("Bring a Friend").get("validTill").getAsString());

        // Delete: asked first, then gone.
        Screens.until("the list after the edit", () -> coupons.getAdapter() != shownBeforeEdit
                && text(couponRows(list).get(0), R.id.couponTitle).equals("Festive Facial"));
        couponRows(list).get(0).findViewById(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deleting needs the confirmation dialog's positive button.
        confirm.findViewById(R.id.positive).performClick();
        assertEquals("Coupon deleted successfully", ok());
        assertNull(coupon("Festive Facial"));
        // The row count returns to the baseline once the coupon is deleted.
        assertEquals(stored, couponRows(list).size());
    }
}
