/*
 * Lets the user fill in one or more product or service rows and send them to a web service as one
 * batch. Each row is inflated from the same layout, either empty by addItem or from saved data by
 * reloadItem. A row's root layout gets its position as its view id, so click handlers climb the
 * view tree to that id, store it in the shared field id, and onActivityResult later finds the row
 * again with itemListing.getChildAt(id). getValues turns the rows into validated ProductList
 * objects. procesAddProducts then sends the batch, starts a background product sync on success,
 * and reports either the outcome or the first missing field.
 */
package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.bg.GetProductsInBackground;
import com.eltedex.bzn.common.dto.AddProductResponse;
import com.eltedex.bzn.common.dto.AddProducts;
import com.eltedex.bzn.common.dto.ProductCategories;
import com.eltedex.bzn.common.dto.ProductList;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The fields are shared by the click handlers, the picker results and the upload task, so any code
 * that renumbers rows must also keep id and arrayList consistent with the rows on screen.
 */
public class AddItem_Popup extends Activity {
    TextView positive;
    ImageView back, addItem, refresh;
    /**
     * Filled in onCreate; its widthPixels becomes screenWidth, which every row uses to size its
     * half, quarter and two-thirds width boxes.
     */
    DisplayMetrics metrics = new DisplayMetrics();
    int screenWidth = 0;
    LinearLayout itemListing;
    LayoutInflater packageInflater;
    /**
     * Snapshot of row values from getValues or getDeleteValues. It is null before any snapshot
     * when nothing was restored, and again after a failed validation; reloadItem does nothing
     * while it is null.
     */
    ArrayList<ProductList> arrayList;
    /**
     * Together with missingField, written by getValues at the first row that fails validation and
     * read by onPostExecute to pick the message and the field to focus. missingField is one of
     * "name", "type", "per" or "rate".
     */
    int missingValue = 0;
    String missingField = "name";
    /**
     * Set to true in onPreExecute and back to false at the end of onPostExecute, so it is true
     * while an upload task is in progress.
     */
    boolean checkThread = false;
    /**
     * Index of the row whose picker or type handler was last used; onActivityResult writes the
     * returned value into the row at this index, and it is saved across recreation.
     */
    int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addnew_popup);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves exactly like the system back key.
                onBackPressed();
            }
        });
        refresh = (ImageView) findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getInstance is called with this context before the static delteProducts, the
                // same pairing the upload task uses when the server reports a first product.
                SQLQueries.getInstance(AddItem_Popup.this);
                SQLQueries.delteProducts();
                // A null timestamp is the same reset the upload path applies before re-fetching
                // products.
                UtilMethods.INSTANCE.setProductTimeStamp(AddItem_Popup.this,null);
                // The object is created only for its side effect and is not kept. The message
                // below appears at once, without waiting for the sync to finish.
                new GetProductsInBackground(AddItem_Popup.this);
                showDialog("Your products will be synched with the server shortly in the background");
            }
        });

        positive = (TextView) findViewById(R.id.positive);
        positive.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // A new task is built on every tap because an AsyncTask instance can be executed
                // only once. The empty string argument is not read by doInBackground.
                procesAddProducts myTask = new procesAddProducts();
                myTask.execute("");
            }
        });
        addItem = (ImageView) findViewById(R.id.addItem);
        addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current child count becomes the new row's index. Row 0 already exists from
                // onCreate, so a row added here has an index of at least 1 and gets a working
                // delete button. Example: with two rows on screen, the new row gets id 2, which is
                // also its position.
                addItem(itemListing.getChildCount());
            }
        });
        if (savedInstanceState != null) {
            // Restores the list and row index after recreation. The restored list is drawn below,
            // after the single empty row from addItem(0).
            arrayList = savedInstanceState.getParcelableArrayList("arrayList");
            id = savedInstanceState.getInt("id");
        }
        // Must run before addItem(0), because row widths are computed as fractions of screenWidth;
        // while screenWidth is still 0 those boxes would get zero width.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Looked up before addItem(0) and reloadItem, which both add rows into this container.
        itemListing = (LinearLayout) findViewById(R.id.itemListing);
        // The screen always starts with one row, index 0, whose delete button is hidden. A restored
        // list then replaces it.
        addItem(0);
        reloadItem();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        savedInstanceState.putInt("id", id);
        // Saves the most recent snapshot taken by getValues or getDeleteValues, not a fresh read
        // of the rows, so text typed after the last snapshot is not part of the bundle.
        savedInstanceState.putParcelableArrayList("arrayList", arrayList);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * With type "success", pressing OK also finishes this activity; any other type only dismisses
     * the dialog. The dialog cannot be cancelled by back or by touching outside it.
     */
    public void showDialog(String message, final String type) {
        // Both fonts are created from assets again on every call.
        Typeface MEDIUM = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface REGULAR = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        // A transparent window background lets the shape drawn by the dialog layout show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(MEDIUM);
        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        messageText.setText(message);
        messageText.setTypeface(REGULAR);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(REGULAR);
        positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The type is compared without regard to case, so "Success" also closes the
                // screen.
                if (type.equalsIgnoreCase("success")) {
                    dialog.dismiss();
                    finish();
                }
                else{
                    dialog.dismiss();
                }

            }
        });
        // The close icon only dismisses, even for a success dialog, so the activity stays open
        // when the dialog is closed this way.
        ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Plain notice dialog: OK and the close icon both just dismiss it. It is used for the refresh
     * notice and for the block on choosing a tax type for an exempted row.
     */
    public void showDialog(final String message) {

        Typeface MEDIUM = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface REGULAR = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Eltedex");
        title.setTypeface(MEDIUM);
        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        messageText.setText(message);
        messageText.setTypeface(REGULAR);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(REGULAR);
        positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        ImageView close = (ImageView) dialog.findViewById(R.id.closeButton);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Rebuilds every row from arrayList, giving row i the index i. Only code, name, quantity,
     * purchase cost, rate, description and the product/service tag are taken from the list;
     * category, tax, HSN and UOM boxes come back blank. When arrayList is null the current rows
     * are left as they are.
     */
    private void reloadItem() {
        if (arrayList != null) {
            // All rows are removed first so the rebuilt rows get ids 0 to n-1 that match their
            // positions, which the getChildAt(id) lookups depend on.
            itemListing.removeAllViews();
            for (int i = 0; i < arrayList.size(); i++) {
                packageInflater = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View addItem = packageInflater.inflate(R.layout.additem_list, null);
                final RelativeLayout mainLayout=(RelativeLayout)addItem.findViewById(R.id.mainLayout);
                // The row root's id is its index, not a resource id; every handler below reaches
                // this layout and uses getId() as the row position.
                mainLayout.setId(i);
                final View selectedItem=(View)addItem.findViewById(R.id.selectedItem);
                final RelativeLayout productLayout = (RelativeLayout) addItem.findViewById(R.id.productLayout);
                // A type of "S" in any case gives the tag "S"; null or any other value gives "P".
                // getValues later reads this tag to set the product type.
                if (arrayList.get(i).getType() != null) {

                    if (arrayList.get(i).getType().equalsIgnoreCase("S")) {
                        productLayout.setTag("S");
                    } else {
                        productLayout.setTag("P");
                    }
                }
                else{
                    productLayout.setTag("P");
                }

                productLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Three getParent steps lead from the product radio area to the row root,
                        // whose id is the row index. The row is then looked up again by that index
                        // before its tag and radio images are changed.
                        RelativeLayout parentLayout1 = (RelativeLayout) productLayout.getParent();
                        RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                        RelativeLayout parentLayout3 = (RelativeLayout) parentLayout2.getParent();
                        id = parentLayout3.getId();
                        View view = itemListing.getChildAt(id);
                        ImageView service = (ImageView) view.findViewById(R.id.serviceRadio);
                        ImageView product = (ImageView) view.findViewById(R.id.productRadio);
                        RelativeLayout productLayout = (RelativeLayout) view.findViewById(R.id.productLayout);
                        productLayout.setTag("P");
                        product.setImageResource(R.drawable.radio_check_orange);
                        service.setImageResource(R.drawable.radio_uncheck);
                    }
                });
                RelativeLayout serviceLayout = (RelativeLayout) addItem.findViewById(R.id.serviceLayout);
                serviceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same climb as the product handler, but tags the row "S" and marks the
                        // service radio. The tag, not the images, is what getValues reads.
                        RelativeLayout parentLayout1 = (RelativeLayout) productLayout.getParent();
                        RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                        RelativeLayout parentLayout3 = (RelativeLayout) parentLayout2.getParent();
                        id = parentLayout3.getId();
                        View view = itemListing.getChildAt(id);
                        ImageView service = (ImageView) view.findViewById(R.id.serviceRadio);
                        ImageView product = (ImageView) view.findViewById(R.id.productRadio);
                        RelativeLayout productLayout = (RelativeLayout) view.findViewById(R.id.productLayout);
                        productLayout.setTag("S");
                        service.setImageResource(R.drawable.radio_check_orange);
                        product.setImageResource(R.drawable.radio_uncheck);
                    }
                });
                final ImageView searchRight = (ImageView) addItem.findViewById(R.id.searchRight);
                searchRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search icon sits one level deeper than the other controls, so four
                        // getParent steps are needed to reach the row root. Rows are snapshotted
                        // into arrayList before the scanner opens with request 5.
                        RelativeLayout parentLayout1 = (RelativeLayout) searchRight.getParent();
                        RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                        RelativeLayout parentLayout3 = (RelativeLayout) parentLayout2.getParent();
                        RelativeLayout parentLayout4 = (RelativeLayout) parentLayout3.getParent();
                        arrayList = getValues();
                        id = parentLayout4.getId();
                        Intent i = new Intent(AddItem_Popup.this, ScannerActivity.class);
                        startActivityForResult(i, 5);
                    }
                });
                ImageView deleteButton = (ImageView) addItem.findViewById(R.id.deleteBtn);
                // Row 0 keeps no delete action and its button is hidden, so the list cannot be
                // emptied from here.
                if (i != 0) {
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete button's grandparent is the row root, whose id is the row
                            // position. After the removal, getDeleteValues reads the remaining
                            // rows and reloadItem renumbers them. Example: deleting row 1 of rows
                            // 0, 1 and 2 leaves old rows 0 and 2, which are rebuilt as rows 0 and
                            // 1.
                            RelativeLayout parentLayout1 = (RelativeLayout) v.getParent();
                            RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                            itemListing.removeViewAt(parentLayout2.getId());
                            arrayList = getDeleteValues();
                            reloadItem();
                        }
                    });
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
                RelativeLayout layoutCategory = (RelativeLayout) addItem.findViewById(R.id.layoutCategory);
                // Category spans the full width on its own line below the code box.
                RelativeLayout.LayoutParams layoutParamsCategory = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsCategory.addRule(RelativeLayout.BELOW, R.id.layoutCode);
                layoutParamsCategory.setMargins(dpToPx(0), dpToPx(5), 0, 0);
                layoutCategory.setLayoutParams(layoutParamsCategory);
                layoutCategory.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                final TextView categoryName = (TextView) addItem.findViewById(R.id.categoryName);
                categoryName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Snapshots the rows and records this row's index, then opens the category
                        // picker with request 8.
                        RelativeLayout parentLayout1 = (RelativeLayout) categoryName.getParent();
                        RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                        RelativeLayout parentLayout3 = (RelativeLayout) parentLayout2.getParent();
                        arrayList = getValues();
                        id = parentLayout3.getId();
                        Intent i = new Intent(AddItem_Popup.this, CategoryView.class);
                        startActivityForResult(i, 8);
                    }
                });
                RelativeLayout layoutTaxName = (RelativeLayout) addItem.findViewById(R.id.layoutTaxName);
                // Tax name and tax type share one line below category, each half the screen width;
                // for example, on a 1080 pixel wide screen each is 540 pixels, plus margins.
                RelativeLayout.LayoutParams layoutParamsTaxName = new RelativeLayout.LayoutParams(screenWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsTaxName.addRule(RelativeLayout.BELOW, R.id.layoutCategory);
                layoutParamsTaxName.setMargins(dpToPx(0), dpToPx(5), 0, 0);
                layoutTaxName.setLayoutParams(layoutParamsTaxName);
                layoutTaxName.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                final TextView taxName = (TextView) addItem.findViewById(R.id.taxName);
                taxName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the tax name picker with request 6 for this row.
                        RelativeLayout parentLayout1 = (RelativeLayout) taxName.getParent();
                        RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                        RelativeLayout parentLayout3 = (RelativeLayout) parentLayout2.getParent();
                        arrayList = getValues();
                        id = parentLayout3.getId();
                        Intent i = new Intent(AddItem_Popup.this, TaxNameView.class);
                        startActivityForResult(i, 6);
                    }
                });
                RelativeLayout layoutTaxType = (RelativeLayout) addItem.findViewById(R.id.layoutTaxType);
                RelativeLayout.LayoutParams layoutParamsTaxType = new RelativeLayout.LayoutParams(screenWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsTaxType.addRule(RelativeLayout.RIGHT_OF, R.id.layoutTaxName);
                layoutParamsTaxType.addRule(RelativeLayout.BELOW, R.id.layoutCategory);
                layoutParamsTaxType.setMargins(dpToPx(5), dpToPx(5), 0, 0);
                layoutTaxType.setLayoutParams(layoutParamsTaxType);
                layoutTaxType.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                final TextView taxType = (TextView) addItem.findViewById(R.id.taxType);
                taxType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before opening the tax type picker with request 7, the row's current tax
                        // name is checked; when it reads "Exempted" (after trimming, any case), a
                        // notice is shown instead and no picker opens.
                        RelativeLayout parentLayout1 = (RelativeLayout) taxType.getParent();
                        RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                        RelativeLayout parentLayout3 = (RelativeLayout) parentLayout2.getParent();
                        id = parentLayout3.getId();
                        View view = itemListing.getChildAt(id);
                        if (itemListing != null) {
                            String name = ((TextView) view.findViewById(R.id.taxName)).getText().toString().trim();
                            if (name.equalsIgnoreCase("Exempted")) {
                                showDialog("Tax type cannot be selected if 'Exempted' is selcted");
                            } else {
                                arrayList = getValues();
                                Intent i = new Intent(AddItem_Popup.this, TaxTypeView.class);
                                startActivityForResult(i, 7);
                            }
                        }
                    }
                });
                RelativeLayout layoutTaxPer = (RelativeLayout) addItem.findViewById(R.id.layoutTaxPer);
                // Tax percent and cess share the line below tax type, each half the screen width.
                RelativeLayout.LayoutParams layoutParamsTaxPer = new RelativeLayout.LayoutParams(screenWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsTaxPer.addRule(RelativeLayout.BELOW, R.id.layoutTaxType);
                layoutParamsTaxPer.setMargins(dpToPx(0), dpToPx(5), 0, 0);
                layoutTaxPer.setLayoutParams(layoutParamsTaxPer);
                layoutTaxPer.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                RelativeLayout layoutCess = (RelativeLayout) addItem.findViewById(R.id.layoutCessPer);
                RelativeLayout.LayoutParams layoutParamsCess = new RelativeLayout.LayoutParams(screenWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsCess.addRule(RelativeLayout.BELOW, R.id.layoutTaxType);
                layoutParamsCess.addRule(RelativeLayout.RIGHT_OF, R.id.layoutTaxPer);
                layoutParamsCess.setMargins(dpToPx(5), dpToPx(5), 0, 0);
                layoutCess.setLayoutParams(layoutParamsCess);
                layoutCess.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                RelativeLayout layoutUom = (RelativeLayout) addItem.findViewById(R.id.layoutUOM);
                RelativeLayout.LayoutParams layoutUOM = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutUOM.addRule(RelativeLayout.BELOW, R.id.layoutRate);
                layoutUOM.setMargins(dpToPx(5), dpToPx(5), 0, 0);
                layoutUOM.addRule(RelativeLayout.RIGHT_OF, R.id.layoutHsn);
                layoutUom.setLayoutParams(layoutUOM);
                layoutUom.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                RelativeLayout layoutHsnCode = (RelativeLayout) addItem.findViewById(R.id.layoutHsn);
                // With integer division, HSN is two thirds of the screen: on a 1000 pixel screen,
                // 1000 / 3 = 333, so HSN is 667 pixels wide, and UOM fills the rest to its right.
                RelativeLayout.LayoutParams layoutParamHsnCode = new RelativeLayout.LayoutParams(screenWidth - screenWidth / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamHsnCode.addRule(RelativeLayout.BELOW, R.id.layoutRate);
                layoutParamHsnCode.setMargins(0, dpToPx(5), 0, 0);
                layoutHsnCode.setLayoutParams(layoutParamHsnCode);
                layoutHsnCode.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                RelativeLayout layoutCode = (RelativeLayout) addItem.findViewById(R.id.layoutCode);
                // Code takes a quarter of the width, and name fills the remainder to its right,
                // below the type selector.
                RelativeLayout.LayoutParams layoutParamCode = new RelativeLayout.LayoutParams(screenWidth / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamCode.addRule(RelativeLayout.BELOW, R.id.typeLayout);
                layoutParamCode.setMargins(0, dpToPx(5), 0, 0);
                layoutCode.setLayoutParams(layoutParamCode);
                layoutCode.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                RelativeLayout layoutName = (RelativeLayout) addItem.findViewById(R.id.layoutName);
                RelativeLayout.LayoutParams layoutParamName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamName.addRule(RelativeLayout.BELOW, R.id.typeLayout);
                layoutParamName.addRule(RelativeLayout.RIGHT_OF, R.id.layoutCode);
                layoutParamName.setMargins(dpToPx(5), dpToPx(5), 0, 0);
                layoutName.setLayoutParams(layoutParamName);
                layoutName.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                RelativeLayout layoutQuantity = (RelativeLayout) addItem.findViewById(R.id.layoutQuantity);
                // Quantity and purchase cost are each a quarter of the width, and rate fills what
                // is left of that line.
                RelativeLayout.LayoutParams layoutParamQuantity = new RelativeLayout.LayoutParams(screenWidth / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamQuantity.addRule(RelativeLayout.BELOW, R.id.layoutTaxPer);
                layoutParamQuantity.setMargins(0, dpToPx(5), 0, 0);
                layoutQuantity.setLayoutParams(layoutParamQuantity);
                layoutQuantity.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                RelativeLayout layoutPurchase = (RelativeLayout) addItem.findViewById(R.id.layoutPurchase);
                RelativeLayout.LayoutParams layoutParamPurchase = new RelativeLayout.LayoutParams(screenWidth / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamPurchase.addRule(RelativeLayout.BELOW, R.id.layoutTaxPer);
                layoutParamPurchase.addRule(RelativeLayout.RIGHT_OF, R.id.layoutQuantity);
                layoutParamPurchase.setMargins(dpToPx(5), dpToPx(5), 0, 0);
                layoutPurchase.setLayoutParams(layoutParamPurchase);
                layoutPurchase.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                RelativeLayout layoutRate = (RelativeLayout) addItem.findViewById(R.id.layoutRate);
                RelativeLayout.LayoutParams layoutParamRate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamRate.addRule(RelativeLayout.BELOW, R.id.layoutTaxPer);
                layoutParamRate.addRule(RelativeLayout.RIGHT_OF, R.id.layoutPurchase);
                layoutParamRate.setMargins(dpToPx(5), dpToPx(5), 0, 0);
                layoutRate.setLayoutParams(layoutParamRate);
                layoutRate.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                RelativeLayout layoutDesc = (RelativeLayout) addItem.findViewById(R.id.layoutDesc);
                layoutDesc.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                EditText codeEntry = (EditText) addItem.findViewById(R.id.codeEntry);
                // Each saved value is written only when it is not null.
                if (arrayList.get(i).getCode() != null) {
                    codeEntry.setText(arrayList.get(i).getCode());
                }
                EditText nameEntry = (EditText) addItem.findViewById(R.id.nameEntry);
                if (arrayList.get(i).getName() != null) {
                    nameEntry.setText(arrayList.get(i).getName());
                }
                EditText qtyEntry = (EditText) addItem.findViewById(R.id.qtyEntry);
                if (arrayList.get(i).getQuantity() != null) {
                    qtyEntry.setText(arrayList.get(i).getQuantity());
                }
                EditText purchaseEntry = (EditText) addItem.findViewById(R.id.purchaseEntry);
                if (arrayList.get(i).getPurchaseCost() != null) {
                    purchaseEntry.setText(arrayList.get(i).getPurchaseCost());
                }
                EditText rateEntry = (EditText) addItem.findViewById(R.id.rateEntry);
                if (arrayList.get(i).getRate() != null) {
                    rateEntry.setText(arrayList.get(i).getRate());
                }
                EditText descEntry = (EditText) addItem.findViewById(R.id.descEntry);
                if (arrayList.get(i).getDes() != null) {
                    descEntry.setText(arrayList.get(i).getDes());
                }
                layoutRate.setBackgroundResource(R.drawable.orangeeditborder);
                layoutCode.setBackgroundResource(R.drawable.orangeeditborder);
                layoutName.setBackgroundResource(R.drawable.orangeeditborder);
                layoutPurchase.setBackgroundResource(R.drawable.orangeeditborder);
                layoutQuantity.setBackgroundResource(R.drawable.orangeeditborder);
                layoutDesc.setBackgroundResource(R.drawable.orangeeditborder);
                selectedItem.setBackgroundColor(getResources().getColor(R.color.btncolor));
                if (arrayList != null && arrayList.size() > 0) {
                    codeEntry.setText(arrayList.get(i).getCode());
                    nameEntry.setText(arrayList.get(i).getName());
                    qtyEntry.setText(arrayList.get(i).getQuantity());
                    purchaseEntry.setText(arrayList.get(i).getPurchaseCost());
                    rateEntry.setText(arrayList.get(i).getRate());
                    descEntry.setText(arrayList.get(i).getDes());
                }
                // Rows are appended in list order, so row i lands at position i.
                itemListing.addView(addItem);
            }
        }

    }

    /**
     * Builds one empty row with index i and appends it. It wires the same handlers as reloadItem,
     * and its type tag starts as "P".
     */
    private void addItem(int i) {
        packageInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View addItem = packageInflater.inflate(R.layout.additem_list, null);
        final RelativeLayout mainLayout=(RelativeLayout)addItem.findViewById(R.id.mainLayout);
        // Callers pass the current child count, or 0 for the first row, so this id equals the
        // row's position once it is appended.
        mainLayout.setId(i);
        final View selectedItem=(View)addItem.findViewById(R.id.selectedItem);
        final RelativeLayout productLayout = (RelativeLayout) addItem.findViewById(R.id.productLayout);
        // A default tag means getValues always finds a tag here, even if the user never touches
        // the product/service radios.
        productLayout.setTag("P");

        productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout parentLayout1 = (RelativeLayout) productLayout.getParent();
                RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                RelativeLayout parentLayout3 = (RelativeLayout) parentLayout2.getParent();
                id = parentLayout3.getId();
                View view = itemListing.getChildAt(id);
                ImageView service = (ImageView) view.findViewById(R.id.serviceRadio);
                ImageView product = (ImageView) view.findViewById(R.id.productRadio);
                RelativeLayout productLayout = (RelativeLayout) view.findViewById(R.id.productLayout);
                productLayout.setTag("P");
                product.setImageResource(R.drawable.radio_check_orange);
                service.setImageResource(R.drawable.radio_uncheck);
            }
        });
        RelativeLayout serviceLayout = (RelativeLayout) addItem.findViewById(R.id.serviceLayout);
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout parentLayout1 = (RelativeLayout) productLayout.getParent();
                RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                RelativeLayout parentLayout3 = (RelativeLayout) parentLayout2.getParent();
                id = parentLayout3.getId();
                View view = itemListing.getChildAt(id);
                ImageView service = (ImageView) view.findViewById(R.id.serviceRadio);
                ImageView product = (ImageView) view.findViewById(R.id.productRadio);
                RelativeLayout productLayout = (RelativeLayout) view.findViewById(R.id.productLayout);
                productLayout.setTag("S");
                service.setImageResource(R.drawable.radio_check_orange);
                product.setImageResource(R.drawable.radio_uncheck);
            }
        });
        final ImageView searchRight = (ImageView) addItem.findViewById(R.id.searchRight);
        searchRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four getParent steps lead from the search icon up to the row root; the other
                // controls need three.
                RelativeLayout parentLayout1 = (RelativeLayout) searchRight.getParent();
                RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                RelativeLayout parentLayout3 = (RelativeLayout) parentLayout2.getParent();
                RelativeLayout parentLayout4 = (RelativeLayout) parentLayout3.getParent();
                arrayList = getValues();
                id = parentLayout4.getId();
                Intent i = new Intent(AddItem_Popup.this, ScannerActivity.class);
                startActivityForResult(i, 5);
            }
        });
        ImageView deleteButton = (ImageView) addItem.findViewById(R.id.deleteBtn);
        // Only a row with a nonzero index gets a delete action.
        if (i != 0) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same two-level climb and renumbering rebuild as the delete handler
                    // in reloadItem.
                    RelativeLayout parentLayout1 = (RelativeLayout) v.getParent();
                    RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                    itemListing.removeViewAt(parentLayout2.getId());
                    arrayList = getDeleteValues();
                    reloadItem();
                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        RelativeLayout layoutCategory = (RelativeLayout) addItem.findViewById(R.id.layoutCategory);
        RelativeLayout.LayoutParams layoutParamsCategory = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsCategory.addRule(RelativeLayout.BELOW, R.id.layoutCode);
        layoutParamsCategory.setMargins(dpToPx(0), dpToPx(5), 0, 0);
        layoutCategory.setLayoutParams(layoutParamsCategory);
        layoutCategory.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        final TextView categoryName = (TextView) addItem.findViewById(R.id.categoryName);
        categoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout parentLayout1 = (RelativeLayout) categoryName.getParent();
                RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                RelativeLayout parentLayout3 = (RelativeLayout) parentLayout2.getParent();
                // The rows are snapshotted before the picker opens, so onSaveInstanceState has
                // current values if this activity is recreated while the picker is shown.
                arrayList = getValues();
                id = parentLayout3.getId();
                Intent i = new Intent(AddItem_Popup.this, CategoryView.class);
                startActivityForResult(i, 8);
            }
        });
        RelativeLayout layoutTaxName = (RelativeLayout) addItem.findViewById(R.id.layoutTaxName);
        RelativeLayout.LayoutParams layoutParamsTaxName = new RelativeLayout.LayoutParams(screenWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTaxName.addRule(RelativeLayout.BELOW, R.id.layoutCategory);
        layoutParamsTaxName.setMargins(dpToPx(0), dpToPx(5), 0, 0);
        layoutTaxName.setLayoutParams(layoutParamsTaxName);
        layoutTaxName.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        final TextView taxName = (TextView) addItem.findViewById(R.id.taxName);
        taxName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout parentLayout1 = (RelativeLayout) taxName.getParent();
                RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                RelativeLayout parentLayout3 = (RelativeLayout) parentLayout2.getParent();
                arrayList = getValues();
                id = parentLayout3.getId();
                Intent i = new Intent(AddItem_Popup.this, TaxNameView.class);
                startActivityForResult(i, 6);
            }
        });
        RelativeLayout layoutTaxType = (RelativeLayout) addItem.findViewById(R.id.layoutTaxType);
        RelativeLayout.LayoutParams layoutParamsTaxType = new RelativeLayout.LayoutParams(screenWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTaxType.addRule(RelativeLayout.RIGHT_OF, R.id.layoutTaxName);
        layoutParamsTaxType.addRule(RelativeLayout.BELOW, R.id.layoutCategory);
        layoutParamsTaxType.setMargins(dpToPx(5), dpToPx(5), 0, 0);
        layoutTaxType.setLayoutParams(layoutParamsTaxType);
        layoutTaxType.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        final TextView taxType = (TextView) addItem.findViewById(R.id.taxType);
        // Same Exempted check as in reloadItem: the row's tax name decides whether the tax type
        // picker may open.
        taxType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout parentLayout1 = (RelativeLayout) taxType.getParent();
                RelativeLayout parentLayout2 = (RelativeLayout) parentLayout1.getParent();
                RelativeLayout parentLayout3 = (RelativeLayout) parentLayout2.getParent();
                id = parentLayout3.getId();
                View view = itemListing.getChildAt(id);
                if (itemListing != null) {
                    String name = ((TextView) view.findViewById(R.id.taxName)).getText().toString().trim();
                    if (name.equalsIgnoreCase("Exempted")) {
                        showDialog("Tax type cannot be selected if 'Exempted' is selcted");
                    } else {
                        arrayList = getValues();
                        Intent i = new Intent(AddItem_Popup.this, TaxTypeView.class);
                        startActivityForResult(i, 7);
                    }
                }
            }
        });
        RelativeLayout layoutTaxPer = (RelativeLayout) addItem.findViewById(R.id.layoutTaxPer);
        RelativeLayout.LayoutParams layoutParamsTaxPer = new RelativeLayout.LayoutParams(screenWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTaxPer.addRule(RelativeLayout.BELOW, R.id.layoutTaxType);
        layoutParamsTaxPer.setMargins(dpToPx(0), dpToPx(5), 0, 0);
        layoutTaxPer.setLayoutParams(layoutParamsTaxPer);
        layoutTaxPer.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        RelativeLayout layoutCess = (RelativeLayout) addItem.findViewById(R.id.layoutCessPer);
        RelativeLayout.LayoutParams layoutParamsCess = new RelativeLayout.LayoutParams(screenWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsCess.addRule(RelativeLayout.BELOW, R.id.layoutTaxType);
        layoutParamsCess.addRule(RelativeLayout.RIGHT_OF, R.id.layoutTaxPer);
        layoutParamsCess.setMargins(dpToPx(5), dpToPx(5), 0, 0);
        layoutCess.setLayoutParams(layoutParamsCess);
        layoutCess.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        RelativeLayout layoutUom = (RelativeLayout) addItem.findViewById(R.id.layoutUOM);
        RelativeLayout.LayoutParams layoutUOM = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutUOM.addRule(RelativeLayout.BELOW, R.id.layoutRate);
        layoutUOM.setMargins(dpToPx(5), dpToPx(5), 0, 0);
        layoutUOM.addRule(RelativeLayout.RIGHT_OF, R.id.layoutHsn);
        layoutUom.setLayoutParams(layoutUOM);
        layoutUom.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        RelativeLayout layoutHsnCode = (RelativeLayout) addItem.findViewById(R.id.layoutHsn);
        // HSN is screenWidth minus a third of it, computed with integer division.
        RelativeLayout.LayoutParams layoutParamHsnCode = new RelativeLayout.LayoutParams(screenWidth - screenWidth / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamHsnCode.addRule(RelativeLayout.BELOW, R.id.layoutRate);
        layoutParamHsnCode.setMargins(0, dpToPx(5), 0, 0);

        layoutHsnCode.setLayoutParams(layoutParamHsnCode);
        layoutHsnCode.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        RelativeLayout layoutCode = (RelativeLayout) addItem.findViewById(R.id.layoutCode);
        RelativeLayout.LayoutParams layoutParamCode = new RelativeLayout.LayoutParams(screenWidth / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamCode.addRule(RelativeLayout.BELOW, R.id.typeLayout);
        layoutParamCode.setMargins(0, dpToPx(5), 0, 0);
        layoutCode.setLayoutParams(layoutParamCode);
        layoutCode.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        RelativeLayout layoutName = (RelativeLayout) addItem.findViewById(R.id.layoutName);
        RelativeLayout.LayoutParams layoutParamName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamName.addRule(RelativeLayout.BELOW, R.id.typeLayout);
        layoutParamName.addRule(RelativeLayout.RIGHT_OF, R.id.layoutCode);
        layoutParamName.setMargins(dpToPx(5), dpToPx(5), 0, 0);
        layoutName.setLayoutParams(layoutParamName);
        layoutName.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        RelativeLayout layoutQuantity = (RelativeLayout) addItem.findViewById(R.id.layoutQuantity);
        RelativeLayout.LayoutParams layoutParamQuantity = new RelativeLayout.LayoutParams(screenWidth / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamQuantity.addRule(RelativeLayout.BELOW, R.id.layoutTaxPer);
        layoutParamQuantity.setMargins(0, dpToPx(5), 0, 0);
        layoutQuantity.setLayoutParams(layoutParamQuantity);
        layoutQuantity.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        RelativeLayout layoutPurchase = (RelativeLayout) addItem.findViewById(R.id.layoutPurchase);
        RelativeLayout.LayoutParams layoutParamPurchase = new RelativeLayout.LayoutParams(screenWidth / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamPurchase.addRule(RelativeLayout.BELOW, R.id.layoutTaxPer);
        layoutParamPurchase.addRule(RelativeLayout.RIGHT_OF, R.id.layoutQuantity);
        layoutParamPurchase.setMargins(dpToPx(5), dpToPx(5), 0, 0);
        layoutPurchase.setLayoutParams(layoutParamPurchase);
        layoutPurchase.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        RelativeLayout layoutRate = (RelativeLayout) addItem.findViewById(R.id.layoutRate);
        RelativeLayout.LayoutParams layoutParamRate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamRate.addRule(RelativeLayout.BELOW, R.id.layoutTaxPer);
        layoutParamRate.addRule(RelativeLayout.RIGHT_OF, R.id.layoutPurchase);
        layoutParamRate.setMargins(dpToPx(5), dpToPx(5), 0, 0);
        layoutRate.setLayoutParams(layoutParamRate);
        layoutRate.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        RelativeLayout layoutDesc = (RelativeLayout) addItem.findViewById(R.id.layoutDesc);
        layoutDesc.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        EditText codeEntry = (EditText) addItem.findViewById(R.id.codeEntry);
        EditText nameEntry = (EditText) addItem.findViewById(R.id.nameEntry);
        EditText qtyEntry = (EditText) addItem.findViewById(R.id.qtyEntry);
        EditText purchaseEntry = (EditText) addItem.findViewById(R.id.purchaseEntry);
        EditText rateEntry = (EditText) addItem.findViewById(R.id.rateEntry);
        EditText descEntry = (EditText) addItem.findViewById(R.id.descEntry);
        EditText taxPer = (EditText) addItem.findViewById(R.id.taxPer);
        EditText cessPer = (EditText) addItem.findViewById(R.id.cessPer);
        EditText codeHsn = (EditText)addItem.findViewById(R.id.codeHsn);
        EditText uomEntry = (EditText) addItem.findViewById(R.id.uomEntry);
        layoutRate.setBackgroundResource(R.drawable.orangeeditborder);
        layoutCode.setBackgroundResource(R.drawable.orangeeditborder);
        layoutName.setBackgroundResource(R.drawable.orangeeditborder);
        layoutPurchase.setBackgroundResource(R.drawable.orangeeditborder);
        layoutQuantity.setBackgroundResource(R.drawable.orangeeditborder);
        layoutDesc.setBackgroundResource(R.drawable.orangeeditborder);
        selectedItem.setBackgroundColor(getResources().getColor(R.color.btncolor));
        // Appended at the end of the list, matching the index the caller passed in.
        itemListing.addView(addItem);
    }

    /**
     * Dispatches on request code: 5 fills the row's code from the scanner, 6 sets the tax name, 7
     * sets the tax type, and 8 applies a category. Each result goes to the row at index id; if no
     * row exists there any more, getChildAt returns null and the result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The scanned value arrives in the "result" extra; a null intent is ignored.
        if (requestCode == 5 && data != null) {
            View view = itemListing.getChildAt(id);
            if (view != null) {
                ((TextView) view.findViewById(R.id.codeEntry)).setText(data.getExtras().getString("result"));
            }
        }
        if (requestCode == 6) {
            View view = itemListing.getChildAt(id);
            // -1 is the picker's back, which changes nothing, as for request 7.
            if (view != null && resultCode != -1) {
                TextView taxName = (TextView) view.findViewById(R.id.taxName);
                // The picker's result code is used directly as the index into TAXNAME, so it must
                // be a valid index.
                taxName.setText(ApplicationConstant.INSTANCE.TAXNAME[resultCode]);

                // Choosing Exempted clears tax type, percent and cess, which matches getValues
                // skipping those checks for exempted rows.
                if(ApplicationConstant.INSTANCE.TAXNAME[resultCode].equalsIgnoreCase("Exempted")){
                    TextView taxType=(TextView)view.findViewById(R.id.taxType);
                    TextView taxPer = (TextView) view.findViewById(R.id.taxPer);
                    TextView cess = (TextView) view.findViewById(R.id.cessPer);


                    taxType.setText("");
                    taxPer.setText("");
                    cess.setText("");
                }
            }
        }
        if (requestCode == 7) {
            // A result code of -1 is ignored; any other value is used directly as an index into
            // TAXTYPE.
            if (resultCode != -1) {
                View view = itemListing.getChildAt(id);
                if (view != null) {
                    TextView taxType = (TextView) view.findViewById(R.id.taxType);
                    taxType.setText(ApplicationConstant.INSTANCE.TAXTYPE[resultCode]);
                }
            }
        }
         if(requestCode==8){
             if(data!=null){
                 // The category arrives as a JSON string in the "category" extra and is parsed
                 // with Gson into ProductCategories.
                 ProductCategories pojo = new Gson().fromJson(data.getExtras().getString("category"), ProductCategories.class);
                 Log.e("Coming", "Str = " + data.getExtras().getString("category"));
                 View view = itemListing.getChildAt(id);
                 if (view != null) {
                     TextView categoryName = (TextView) view.findViewById(R.id.categoryName);
                     TextView bckCategoryName = (TextView) view.findViewById(R.id.hiden);
                     TextView taxName=(TextView)view.findViewById(R.id.taxName);
                     TextView taxType=(TextView)view.findViewById(R.id.taxType);
                     EditText taxPer = (EditText) view.findViewById(R.id.taxPer);
                     EditText codeHsn = (EditText) view.findViewById(R.id.codeHsn);
                     // Choosing the "Select" entry clears the category and HSN, resets the tax
                     // name to Exempted, and empties the tax type and percent.
                     if(pojo.getName().equalsIgnoreCase("Select")){
                         categoryName.setText("");
                         bckCategoryName.setText("");
                         codeHsn.setText("");
                         taxName.setText("Exempted");
                         taxType.setText("");

                         taxPer.setText("");
                     }
                     else {
                         categoryName.setText(pojo.getName());
                         // The hidden view keeps the numeric category id as text; getValues parses
                         // it back into categoryId.
                         bckCategoryName.setText(pojo.getId() + "");
                         if (pojo.getHsnCode() != null) {
                             codeHsn.setText(pojo.getHsnCode());
                         } else {
                             codeHsn.setText("");
                         }
                         // A category without a tax name falls back to Exempted, so the row then
                         // passes the tax checks in getValues.
                         if (pojo.getTaxName() != null) {
                             taxName.setText(pojo.getTaxName());
                         } else {
                             taxName.setText("Exempted");
                         }
                         if (pojo.getTaxType() != null) {
                             taxType.setText(pojo.getTaxType());
                         } else {
                             taxType.setText("");
                         }
                         if(pojo.getTaxPercentage()!=null){
                             taxPer.setText(pojo.getTaxPercentage());
                         }else{
                             taxPer.setText("");
                         }
                     }
                 }
             }
            }

    }

    /**
     * Reads the rows in order into ProductList objects, writing the result into arrayList as well
     * as returning it. At the first invalid row it sets arrayList to null, stores the row index
     * and field, and stops. Checks run in this order: name; then tax type and tax percent unless
     * the tax name is Exempted; then rate. Example: if row 0 is complete and row 1 has a name and
     * no rate, the result is null with missingValue 1 and missingField "rate".
     */
    private ArrayList<ProductList> getValues() {
        arrayList = new ArrayList<ProductList>();
        for (int i = 0; i < itemListing.getChildCount(); i++) {
            ProductList list = new ProductList();
            View view = itemListing.getChildAt(i);
            // Code is not required and is copied as typed.
            list.setCode(((TextView) view.findViewById(R.id.codeEntry)).getText().toString());


            TextView name = ((TextView) view.findViewById(R.id.nameEntry));
            if (name.getText().toString().trim().length() > 0) {
                list.setName(name.getText().toString());
            } else {
                arrayList = null;
                missingValue = i;
                missingField = "name";
                break;
            }


            // This tag-based type is set again further down from the same radio tag.
            list.setType(((RelativeLayout) view.findViewById(R.id.productLayout)).getTag().toString());

            list.setQuantity(((TextView) view.findViewById(R.id.qtyEntry)).getText().toString());
            TextView taxType = ((TextView) view.findViewById(R.id.taxType));
            list.setTax_type(taxType.getText().toString());
            TextView taxName = ((TextView) view.findViewById(R.id.taxName));
            list.setTax_name(taxName.getText().toString());
            TextView bckCategory = ((TextView) view.findViewById(R.id.hiden));
            if (bckCategory.getText().toString().trim().length() > 0){
                // The id is parsed only when the hidden text is not blank, so rows without a
                // category leave categoryId unset.
                list.setCategoryId(Integer.parseInt(bckCategory.getText().toString()));
            }
            list.setCategoryName(((TextView) view.findViewById(R.id.categoryName)).getText().toString());
            list.setUom(((EditText) view.findViewById(R.id.uomEntry)).getText().toString().trim());
            list.setHsn_sac(((EditText) view.findViewById(R.id.codeHsn)).getText().toString().trim());
            EditText cessPer = ((EditText) view.findViewById(R.id.cessPer));
            // Exempted rows carry no cess and no tax percent; both are left unset on the object.
            if(!list.getTax_name().equalsIgnoreCase("Exempted"))
                list.setTax_cess(cessPer.getText().toString().trim());
            EditText taxPer = ((EditText) view.findViewById(R.id.taxPer));
            if(!list.getTax_name().equalsIgnoreCase("Exempted"))
                list.setTax_per(taxPer.getText().toString().trim());
            // The final type is "S" when the product/service radio chose service and "P"
            // otherwise.
            if(((RelativeLayout) view.findViewById(R.id.productLayout)).getTag().toString().equalsIgnoreCase("S")){
                list.setType("S");
            }
            else{
                list.setType("P");
            }
            list.setDes(((TextView) view.findViewById(R.id.descEntry)).getText().toString());
            list.setPurchaseCost(((TextView) view.findViewById(R.id.purchaseEntry)).getText().toString());
            // Compared on the trimmed tax name, while setTax_name above stores the text untrimmed.
            if (!taxName.getText().toString().trim().equalsIgnoreCase("Exempted")) {
                if (taxType.getText().toString().trim().length() == 0) {
                    arrayList = null;
                    missingValue = i;
                    missingField = "type";
                    break;
                }
                if (taxPer.getText().toString().trim().length() == 0) {
                    arrayList = null;
                    missingValue = i;
                    missingField = "per";
                    break;
                }
            }
            TextView rate = ((TextView) view.findViewById(R.id.rateEntry));
            if (rate.getText().toString().trim().length() > 0) {
                list.setRate(rate.getText().toString());
            } else {
                arrayList = null;
                missingValue = i;
                missingField = "rate";
                break;
            }

            // A row is added only after all its checks pass, so a non-null result holds every row,
            // each of them valid.
            arrayList.add(list);

        }
        return arrayList;
    }

    /**
     * Snapshot used after a delete: no validation, so blank names or rates are kept. Only code,
     * name, type tag, quantity, description, purchase cost and rate are read, and these are the
     * same fields reloadItem puts back.
     */
    private ArrayList<ProductList> getDeleteValues() {
        arrayList = new ArrayList<ProductList>();
        for (int i = 0; i < itemListing.getChildCount(); i++) {
            ProductList list = new ProductList();
            View view = itemListing.getChildAt(i);
            list.setCode(((TextView) view.findViewById(R.id.codeEntry)).getText().toString());
            list.setName(((TextView) view.findViewById(R.id.nameEntry)).getText().toString());
            list.setType(((RelativeLayout) view.findViewById(R.id.productLayout)).getTag().toString());
            list.setQuantity(((TextView) view.findViewById(R.id.qtyEntry)).getText().toString());
            list.setDes(((TextView) view.findViewById(R.id.descEntry)).getText().toString());
            list.setPurchaseCost(((TextView) view.findViewById(R.id.purchaseEntry)).getText().toString());
            list.setRate(((TextView) view.findViewById(R.id.rateEntry)).getText().toString());
            arrayList.add(list);
        }
        return arrayList;
    }

    // Converts a dp value to pixels
    public int dpToPx(float dp) {
        // The result is truncated by the int cast. Example: at density 1.5, dpToPx(1) gives 1.5
        // and becomes 1, and dpToPx(5) gives 7.5 and becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * Upload task: it shows a blocking progress dialog, validates and sends the rows in the
     * background, then reports the outcome or points the user to the first missing field.
     */
    private class procesAddProducts extends AsyncTask<String, Void, Void> {
        /**
         * The progress dialog is created when the task is constructed, so each tap gets its own
         * dialog.
         */
        private ProgressDialog Dialog = new ProgressDialog(AddItem_Popup.this);
        String addProductResponse;
        AddProductResponse productResponse;

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);

            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... urls) {

            // A null list means validation failed; in that case no request is sent, and
            // onPostExecute shows the missing-field message instead.
            arrayList = getValues();
            if (arrayList != null) {
                SharedPreferences prefs= getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
                AddProducts products=new AddProducts();
                // Business and executive ids come from the app's private preferences and default
                // to 0 when absent.
                products.setBusinessId(prefs.getInt("businessId", 0));
                products.setExecutiveid(prefs.getInt("executiveId", 0));
                products.setProducts(arrayList);
                // The batch is sent as a JSON string through soapConnection. The reply is either
                // JSON or a fixed network-error sentence, and the code tells them apart by
                // comparing the text.
                addProductResponse= UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","addProducts","http://tempuri.org",ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(products));
                if(!addProductResponse.equalsIgnoreCase("Please check network connection and try again.")){
                    productResponse= new Gson().fromJson(addProductResponse,AddProductResponse.class);
                    // On success, a first-product reply ("Y") clears the local product table and
                    // timestamp before the sync starts; any success starts
                    // GetProductsInBackground.
                    if(productResponse.getStatus().equalsIgnoreCase("success")){
                        if(productResponse.getIsFirstProdut()!=null) {
                            if (productResponse.getIsFirstProdut().equalsIgnoreCase("Y")) {
                                UtilMethods.INSTANCE.setProductTimeStamp(AddItem_Popup.this,null);
                                SQLQueries.getInstance(AddItem_Popup.this);
                                SQLQueries.delteProducts();
                            }
                        }
                        new GetProductsInBackground(AddItem_Popup.this);
                    }
                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();

            // A non-null list means validation passed and a request was attempted, so the reply
            // decides which message is shown.
            if (arrayList != null) {


                if(addProductResponse!=null){
                    if(!addProductResponse.equalsIgnoreCase("Please check network connection and try again.")){
                        // The reply string kept from doInBackground is parsed again here to read
                        // the status and message.
                        productResponse= new Gson().fromJson(addProductResponse,AddProductResponse.class);
                        if(productResponse.getStatus().equalsIgnoreCase("success")){
                            // Passing "success" makes the dialog's OK close this screen; failures
                            // use "normal" and keep the rows for editing.
                            showDialog(productResponse.getMessage(),"success");
                        }
                        else{
                            showDialog(productResponse.getMessage(),"normal");
                        }
                    }
                    else{
                        showDialog("Please check network connection and try again.","normal");
                    }
                }
                else{
                    // A null reply is reported the same way as the network-error text.
                    showDialog("Please check network connection and try again.","normal");
                }

            }
            else {

                // The row index recorded by getValues selects the row; the field named by
                // missingField gets the message and the focus.
                View view = itemListing.getChildAt(missingValue);
                if (missingField.equalsIgnoreCase("name")) {
                    showDialog("Please enter name for the product","normal");
                    TextView name = ((TextView) view.findViewById(R.id.nameEntry));
                    name.setFocusable(true);
                    name.setFocusableInTouchMode(true);
                    name.requestFocus();
                } else if (missingField.equalsIgnoreCase("type")) {
                    showDialog("Please enter tax type for the product","normal");
                    TextView tax = ((TextView) view.findViewById(R.id.taxType));
                    tax.setFocusable(true);
                    tax.setFocusableInTouchMode(true);
                    tax.requestFocus();
                } else if (missingField.equalsIgnoreCase("per")) {
                    showDialog("Please enter tax percentage for the product","normal");
                    TextView taxPer = ((TextView) view.findViewById(R.id.taxPer));
                    taxPer.setFocusable(true);
                    taxPer.setFocusableInTouchMode(true);
                    taxPer.requestFocus();
                } else {
                    // "rate" falls through to this branch, and its message calls the field MRP.
                    showDialog("Please enter MRP for the product","normal");
                    TextView rate = ((TextView) view.findViewById(R.id.rateEntry));
                    rate.setFocusable(true);
                    rate.setFocusableInTouchMode(true);
                    rate.requestFocus();
                }
            }

        // Cleared after the dialogs are shown, on every path through onPostExecute.
        checkThread = false;
        }
    }


}
