/*
 * Drives the Register screen's Add Product popup against the test backend, then checks both the
 * stored products and the local catalogue read through SQLQueries. Each test opens Register, waits
 * for the products_category preference, and opens Add Product from the menu. Product rows are
 * filled in, and the category, tax name and tax type are chosen in list screens whose results are
 * handed back with giveBack. The first test adds two products, including one refused first for
 * lacking a name, waits for them in the local catalogue, and stars each one from the cart's
 * search. The second adds a single product and checks its stored type and tax.
 */
package com.eltedex.bzn.registration;

import static com.eltedex.bzn.Screens.follow;
import static com.eltedex.bzn.Screens.until;
import static com.eltedex.bzn.registration.Flow.expectMessage;
import static com.eltedex.bzn.registration.Flow.giveBack;
import static com.eltedex.bzn.registration.Flow.stored;
import static com.eltedex.bzn.registration.Flow.str;
import static com.eltedex.bzn.registration.Flow.tap;
import static com.eltedex.bzn.registration.Flow.tapItem;
import static com.eltedex.bzn.registration.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.registration.ui.AutocompletePopup;
import com.eltedex.bzn.registration.ui.CategoryView;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.eltedex.bzn.registration.ui.RegistrationStartScreen;
import com.eltedex.bzn.registration.ui.TaxNameView;
import com.eltedex.bzn.registration.ui.TaxTypeView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Products are added to the catalogue, synced back, and marked as favourites. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Test
    public void addProductsThenMarkThemFavourite() {
        RegistrationStartScreen start = Flow.openRegister();
        Flow.waitForProducts(start, 4);
        // Only a null value keeps this poll going; any stored string, even an empty one, ends it.
        until("the categories", () -> start.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE)
                .getString("products_category", null) != null);
        // The count is taken as a baseline, so the check after saving expects exactly two more,
        // whatever the fixture holds.
        int products = Flow.storedCount("products");

        tap(start, R.id.menuOption);
        tapItem((AdapterView<?>) start.findViewById(R.id.menuList), "Add Product");
        AddItem_Popup add = follow(start, AddItem_Popup.class);

        // The first row takes its tax from the Skin Care category.
        View first = row(add, 0);
        ((EditText) first.findViewById(R.id.codeEntry)).setText("8901010");
        ((EditText) first.findViewById(R.id.nameEntry)).setText("Aloe Gel");
        first.findViewById(R.id.categoryName).performClick();
        CategoryView categories = follow(add, CategoryView.class);
        tapItem(categories.getListView(), "Skin Care");
        giveBack(add, categories);
        // Choosing the category fills the tax name by itself, and the product is later stored with
        // tax_type Exclusive and categoryId 13 without the test setting either.
        assertEquals("VAT", ((TextView) first.findViewById(R.id.taxName)).getText().toString());
        // Back on the tax name list changes nothing.
        first.findViewById(R.id.taxName).performClick();
        TaxNameView unchosen = follow(add, TaxNameView.class);
        unchosen.onBackPressed();
        // After Back, giveBack hands over whatever result the list set when nothing was chosen,
        // and both tax fields must still show the category's values.
        giveBack(add, unchosen);
        assertEquals("VAT", ((TextView) first.findViewById(R.id.taxName)).getText().toString());
        assertEquals("5", ((TextView) first.findViewById(R.id.taxPer)).getText().toString());
        ((EditText) first.findViewById(R.id.rateEntry)).setText("150");

        // The second row is refused without a name, then gets GST inclusive of 12%.
        tap(add, R.id.addItem);
        View second = row(add, 1);
        ((EditText) second.findViewById(R.id.rateEntry)).setText("220");
        tap(add, R.id.positive);
        // Saving is refused while any row lacks a name, so neither product is stored by this tap.
        expectMessage("Please enter name for the product");
        ((EditText) second.findViewById(R.id.nameEntry)).setText("Beard Oil");
        second.findViewById(R.id.taxName).performClick();
        TaxNameView taxNames = follow(add, TaxNameView.class);
        tapItem(taxNames.getListView(), "GST");
        giveBack(add, taxNames);
        second.findViewById(R.id.taxType).performClick();
        TaxTypeView taxTypes = follow(add, TaxTypeView.class);
        tapItem(taxTypes.getListView(), "Inclusive");
        giveBack(add, taxTypes);
        ((EditText) second.findViewById(R.id.taxPer)).setText("12");
        tap(add, R.id.positive);
        // The message counts the saved rows, whereas a single row gives "Product added
        // successfully", as the second test shows.
        expectMessage("2 products added successfully");
        assertTrue(add.isFinishing());

        assertEquals(products + 2, Flow.storedCount("products"));
        JsonObject gel = stored("products", "code", "8901010");
        assertEquals("Aloe Gel", str(gel, "name"));
        assertEquals("VAT", str(gel, "tax_name"));
        assertEquals("Exclusive", str(gel, "tax_type"));
        assertEquals("5", str(gel, "tax_per"));
        assertEquals(13, gel.get("categoryId").getAsInt());
        JsonObject oil = stored("products", "name", "Beard Oil");
        // The rate is stored exactly as typed, 220, even though the tax is marked inclusive.
        assertEquals("220", str(oil, "rate"));
        assertEquals("Inclusive", str(oil, "tax_type"));
        assertEquals("12", str(oil, "tax_per"));

        // The re-sync brings both into the local catalogue, where the cart's search marks them.
        until("the new products in the local catalogue", () -> local(start, "Aloe Gel").getName() != null
                && local(start, "Beard Oil").getName() != null);
        // The cart is opened for a ten-digit customer number so that its product search can be
        // used.
        RegistrationPOSScreen cart = Cart.open(start, "9833344455");
        tap(cart, R.id.addItem);
        AutocompletePopup search = follow(cart, AutocompletePopup.class);
        // Each star re-syncs the local catalogue; the next one is tapped once that sync is done.
        star(search, "Aloe Gel");
        // The backend record shows "P" as soon as "Settings saved" appears, but the local copy
        // changes only later, so that is polled.
        assertEquals("P", str(stored("products", "code", "8901010"), "isPopular"));
        until("Aloe Gel a favourite in the local catalogue", () -> "P".equals(local(start, "Aloe Gel").getIsPopular()));
        star(search, "Beard Oil");
        assertEquals("P", str(stored("products", "name", "Beard Oil"), "isPopular"));
        until("Beard Oil a favourite in the local catalogue", () -> "P".equals(local(start, "Beard Oil").getIsPopular()));
    }

    @Test
    public void aProductWithATaxPercentageIsStoredAsAProduct() {
        RegistrationStartScreen start = Flow.openRegister();
        until("the categories", () -> start.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE)
                .getString("products_category", null) != null);
        tap(start, R.id.menuOption);
        tapItem((AdapterView<?>) start.findViewById(R.id.menuList), "Add Product");
        AddItem_Popup add = follow(start, AddItem_Popup.class);

        View first = row(add, 0);
        ((EditText) first.findViewById(R.id.codeEntry)).setText("8901077");
        ((EditText) first.findViewById(R.id.nameEntry)).setText("Clay Mask");
        // Tapping the service option and then the product option leaves the row as a product,
        // stored with type "P".
        first.findViewById(R.id.serviceLayout).performClick();
        first.findViewById(R.id.productLayout).performClick();
        first.findViewById(R.id.categoryName).performClick();
        CategoryView categories = follow(add, CategoryView.class);
        tapItem(categories.getListView(), "Skin Care");
        giveBack(add, categories);
        // The tax percentage comes from the chosen category here too, and is read from an
        // EditText.
        assertEquals("5", ((EditText) first.findViewById(R.id.taxPer)).getText().toString());
        ((EditText) first.findViewById(R.id.rateEntry)).setText("340");
        tap(add, R.id.positive);
        expectMessage("Product added successfully");

        JsonObject mask = stored("products", "code", "8901077");
        assertEquals("5", str(mask, "tax_per"));
        assertEquals("P", str(mask, "type"));
    }

    private static View row(AddItem_Popup add, int index) {
        // Index 0 is the first product row of the popup.
        return ((LinearLayout) add.findViewById(R.id.itemListing)).getChildAt(index);
    }

    /** Searches a product and taps its star. */
    private static void star(AutocompletePopup search, String name) {
        AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.listChoose);
        type(search, R.id.post, name);
        until("the search for " + name, () -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.popular).performClick();
        expectMessage("Settings saved");
    }

    private static ProductList local(Context context, String name) {
        // Gets the instance for the context before the static getProductList is called.
        SQLQueries.getInstance(context);
        List<ProductList> products = SQLQueries.getProductList();
        // A null list counts as empty.
        for (ProductList product : products != null ? products : new ArrayList<ProductList>()) {
            if (product.getName().equals(name)) {
                return product;
            }
        }
        // A product that is not found yields a blank ProductList, and callers test its getName()
        // for null.
        return new ProductList();
    }
}
