/*
 * Wraps the app's local SQLite database in static methods that store and read products, whitelist
 * and upload image records, receipts, service requests and call-log entries. Each method gets the
 * shared SQLiteHelper through the static context, opens a writable handle, runs one insert,
 * update, delete or query, and closes the handle on its normal exit paths. Calls are serialized
 * twice: every public database method is static synchronized, and most also wait on the volatile
 * checkDbstatus flag, set it, and clear it again on their exit paths. A context must be supplied
 * through the constructor or getInstance before any other call. Writes mostly run inside a
 * transaction with replace-on-conflict inserts, and most failures are logged rather than thrown;
 * readers return lists, null or defaults built from cursor rows.
 */
package com.eltedex.bzn.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eltedex.bzn.announcement.dto.HeaderClass;
import com.eltedex.bzn.calllog.dto.Calls;
import com.eltedex.bzn.common.dto.ProductDeleteList;
import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.requests.dto.Requests;
import com.eltedex.bzn.whitelistimage.dto.ImageList;
import com.eltedex.bzn.whitelistimage.dto.UploadImageFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SQLQueries {


    /**
     * Context handed to SQLiteHelper.getInstance by every method. It is static and overwritten by
     * each constructor call and each getInstance call, so the most recent caller's context is the
     * one used; until one of those runs, the helper receives null.
     */
    private static Context query_context;
    /**
     * Cached by getInstance. Every method of this class is static and reads only static fields, so
     * the instance carries no state of its own; creating it matters only for the context it
     * stores.
     */
    private static SQLQueries queryInstance;
    // Set while a database operation runs; other calls busy-wait until it is cleared.
    private static volatile boolean checkDbstatus = false;

    /**
     * Stores mContext in the shared static field, so constructing any instance changes the context
     * used by all static methods, including calls made through other references.
     */
    public SQLQueries(Context mContext) {
        super();
        query_context = mContext;
    }

    /**
     * Empties whitelist_image_detail and call_log; product_table, whitelist_image_detail_new,
     * file_image_table and table_request are left as they are.
     */
    public static synchronized void flushTables() {

        // Spins until checkDbstatus is false, then claims it on the next line. The same
        // wait-then-set pair opens most methods here; since each of them is static synchronized,
        // only one thread is inside these bodies at a time, and the flag must be cleared on every
        // exit path for the next call to get past this loop.
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        // SQLiteHelper.getInstance is given the shared context; getWritableDatabase opens or
        // creates the database, and the handle is closed again in the finally block below.
        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();
        try {
            try {
                // Plain execSQL runs each delete as its own statement; no transaction wraps the
                // pair, so a failure on the second leaves the first table already emptied.
                dbExpe.execSQL("DELETE FROM whitelist_image_detail");
                dbExpe.execSQL("DELETE FROM call_log");
            } catch (Exception e) {
                Log.e("Sqlite Exception", "Exception = " + e.toString());
                try {
                    // On a failed delete, the helper's onCreate is run on the same open handle,
                    // which is SQLiteOpenHelper's table-creation hook; anything it throws is
                    // logged and ignored.
                    helper_ob.onCreate(dbExpe);
                } catch (Exception e1) {
                    Log.e("Sqlite Exception", "Exception = " + e1.toString());
                }
            }
        } finally {
            try {
                // The close is tried again in the catch if the first attempt throws; isOpen guards
                // both calls so an already closed handle is not touched.
                if (dbExpe.isOpen()) {
                    dbExpe.close();
                }
            } catch (Exception e) {
                if (dbExpe.isOpen()) {
                    dbExpe.close();
                }
            }
            // Cleared in finally so it is released whether the deletes succeeded, failed into the
            // catch, or onCreate also failed.
            checkDbstatus = false;
        }
    }


    /**
     * Removes the whitelist_image_detail_new rows whose image_name equals fileName; no other table
     * is touched.
     */
    public static synchronized void deleteWhiltelistFile(String fileName) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();
        // The delete runs in a transaction. Because the SQLException from delete is swallowed just
        // below, setTransactionSuccessful is still reached, so endTransaction commits rather than
        // rolling back.
        dbExpe.beginTransaction();

        try {
            try {
                try {
                    // fileName is bound as a parameter. String.valueOf on a null String yields the
                    // four-character text "null", so a null name deletes only rows whose
                    // image_name is that text. Zero matching rows is not an error.
                    dbExpe.delete("whitelist_image_detail_new", "image_name = ?", new String[]{String.valueOf(fileName)});
                } catch (SQLException e1) {

                    Log.e("Delete Exception", "Del Exception = " + e1.toString());
                }
                dbExpe.setTransactionSuccessful();

            } catch (Exception exce) {
                Log.e("Delete exception", "Delete Exception =  " + exce.toString());
            }
        } finally {
            try {
                // endTransaction must come before close: it commits if setTransactionSuccessful
                // was called and rolls back otherwise; any exception from it sends control to the
                // catch, which still tries to close.
                dbExpe.endTransaction();
                if (dbExpe.isOpen()) {
                    dbExpe.close();
                }
            } catch (Exception e) {
                if (dbExpe.isOpen()) {
                    dbExpe.close();
                }
            }
            // Released in finally, after the commit or rollback, so the next caller's wait loop
            // can proceed.
            checkDbstatus = false;
        }
    }


    /**
     * Writes one image row to whitelist_image_detail_new inside a transaction;
     * getUnsyhcedwhiteImageFile and updateSynchwhitelistImage later work on rows of the same
     * table.
     */
    public static synchronized void insertImageWhiteFile(int executiveId,
                                            int businessId, String fileName, String synchStatus, String path, String imageId) {
        // This log runs before the wait loop, so it is written even while another operation still
        // holds checkDbstatus.
        Log.e("insertImageWhiteFilepath", path);
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase whiltelistData_db = helper_ob.getWritableDatabase();
        whiltelistData_db.beginTransaction();
        try {
            try {
                // Six columns are filled straight from the arguments with no checks;
                // image_synch_status holds whatever text the caller passes, and
                // getUnsyhcedwhiteImageFile only picks rows whose status is exactly 'synched'.
                ContentValues valueForData = new ContentValues();
                valueForData.put("executiveId", executiveId);
                valueForData.put("business_id", businessId);
                valueForData.put("image_name", fileName);
                valueForData.put("image_id", imageId);
                valueForData.put("image_synch_status", synchStatus);
                valueForData.put("image_path", path);

                // With CONFLICT_REPLACE, a row that breaks a unique or primary-key constraint of
                // the table deletes the old row and inserts this one. insertWithOnConflict reports
                // SQL errors by returning -1 instead of throwing, and the returned row id is not
                // read here.
                whiltelistData_db.insertWithOnConflict("whitelist_image_detail_new", null, valueForData,
                        SQLiteDatabase.CONFLICT_REPLACE);

                // Only reached when nothing threw while building or inserting; otherwise the catch
                // skips it and endTransaction rolls the insert back.
                whiltelistData_db.setTransactionSuccessful();

            } catch (Exception exce) {
                Log.e("Insert Leads exception", "Leads Exception =  " + exce.toString());
            }
        } finally {
            try {
                whiltelistData_db.endTransaction();
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            } catch (Exception e) {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
            checkDbstatus = false;
        }
    }


    /**
     * Saves every product in productArray to product_table in one transaction, replacing null or
     * blank text fields with fixed defaults before writing.
     */
    public static synchronized void insertProductList(ArrayList<ProductList> productArray) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase whiltelistData_db = helper_ob.getWritableDatabase();
        whiltelistData_db.beginTransaction();
        try {
            try {
                // A null list makes this loop throw NullPointerException, which the outer catch
                // logs; setTransactionSuccessful is skipped and the empty transaction is rolled
                // back. An empty list commits nothing.
                for (ProductList productDetail : productArray) {
                    ContentValues valueForData = new ContentValues();

                    valueForData.put("id", productDetail.getId());

                    // code_name joins name and code for display: name "Pen" and code "P1" give
                    // "Pen (P1)". A null code, or one of only spaces, gives code_name "Pen" and
                    // stores code as an empty string. A non-blank code is stored untrimmed.
                    if (productDetail.getCode() != null && productDetail.getCode().trim().length() > 0) {
                        valueForData.put("code_name", productDetail.getName() + " (" + productDetail.getCode() + ")");
                        valueForData.put("code", productDetail.getCode());
                    } else {
                        valueForData.put("code_name", productDetail.getName());
                        valueForData.put("code", "");
                    }

                    // name, type, desc, purchaseCost and rate are stored as given, nulls included,
                    // unlike the text fields below that get defaults.
                    valueForData.put("name", productDetail.getName());
                    valueForData.put("type", productDetail.getType());
                    valueForData.put("desc", productDetail.getDes());
                    valueForData.put("purchaseCost", productDetail.getPurchaseCost());
                    // quantity is always the text "1" for every inserted product, whatever the
                    // input object holds; getProductList reads it back through setQuantity.
                    valueForData.put("quantity", "1");
                    valueForData.put("rate", productDetail.getRate());

                    // A null is_popular becomes "Z". getProductList sorts on is_popular ascending,
                    // so under SQLite's default binary text order these rows come after any value
                    // that compares lower, such as "A" or "1", and before lowercase values.
                    if (productDetail.getIsPopular() != null) {
                        valueForData.put("is_popular", productDetail.getIsPopular());
                    } else {
                        valueForData.put("is_popular", "Z");
                    }

                    // A null or blank category becomes "Others", so every stored product has a
                    // non-empty category value.
                    if (productDetail.getCategory() != null && productDetail.getCategory().trim().length() > 0) {
                        valueForData.put("category", productDetail.getCategory());
                    } else {
                        valueForData.put("category", "Others");
                    }

                    // The remaining text fields (uom, tax_type, tax_name, tax_per, tax_cess,
                    // hsn_code, category_name) each fall back to an empty string when null or all
                    // spaces, e.g. a tax_per of "  " is stored as ""; non-blank values are kept
                    // untrimmed.
                    if (productDetail.getUom() != null && productDetail.getUom().trim().length() > 0) {
                        valueForData.put("uom", productDetail.getUom());
                    } else {
                        valueForData.put("uom", "");
                    }

                    if (productDetail.getTax_type() != null && productDetail.getTax_type().trim().length() > 0) {
                        valueForData.put("tax_type", productDetail.getTax_type());
                    } else {
                        valueForData.put("tax_type", "");
                    }

                    if (productDetail.getTax_name() != null && productDetail.getTax_name().trim().length() > 0) {
                        valueForData.put("tax_name", productDetail.getTax_name());
                    } else {
                        valueForData.put("tax_name", "");
                    }

                    if (productDetail.getTax_per() != null && productDetail.getTax_per().trim().length() > 0) {
                        valueForData.put("tax_per", productDetail.getTax_per());
                    } else {
                        valueForData.put("tax_per", "");
                    }

                    if (productDetail.getTax_cess() != null && productDetail.getTax_cess().trim().length() > 0) {
                        valueForData.put("tax_cess", productDetail.getTax_cess());
                    } else {
                        valueForData.put("tax_cess", "");
                    }

                    // The object's Hsn_sac value goes into the hsn_code column; getProductList
                    // reads hsn_code back into setHsn_sac.
                    if (productDetail.getHsn_sac() != null && productDetail.getHsn_sac().trim().length() > 0) {
                        valueForData.put("hsn_code", productDetail.getHsn_sac());
                    } else {
                        valueForData.put("hsn_code", "");
                    }

                    // category_id is stored without a default; getCategoruNameList and
                    // getProductListCategorywise work from category_name, not from this id.
                    valueForData.put("category_id", productDetail.getCategoryId());

                    // category_name becomes "" when blank, and getCategoruNameList skips blank
                    // names, so such products get no category header and are not returned by
                    // getProductListCategorywise for any non-empty category.
                    if (productDetail.getCategoryName() != null && productDetail.getCategoryName().trim().length() > 0) {
                        valueForData.put("category_name", productDetail.getCategoryName());
                    } else {
                        valueForData.put("category_name", "");
                    }

                    // Each insert has its own catch, so a row that throws is logged and the loop
                    // moves on; the transaction is still committed with the rows that went in.
                    // Rows colliding on a unique key replace the stored row.
                    try {
                        whiltelistData_db.insertWithOnConflict("product_table", null, valueForData,
                                SQLiteDatabase.CONFLICT_REPLACE);
                    } catch (Exception e1) {
                        Log.e("Insert Exception", "Inside = " + e1.toString());
                    }
                }
                // Marked successful after the whole loop, so the commit at endTransaction covers
                // every row written above at once.
                whiltelistData_db.setTransactionSuccessful();

            } catch (Exception exce) {
                Log.e("Insert exception", "Exception =  " + exce.toString());
            }
        } finally {
            try {
                whiltelistData_db.endTransaction();
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            } catch (Exception e) {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
            checkDbstatus = false;
        }
    }

    /**
     * Runs the query and its count. When either throws, the cursor and the database are closed
     * and checkDbstatus is cleared before the exception goes on.
     */
    private static Cursor runQuery(SQLiteDatabase db, String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            // getCount runs the query, so a failure surfaces here.
            cursor.getCount();
            return cursor;
        } catch (RuntimeException e) {
            // The caller never reaches its own cleanup when this rethrows, so the cursor, the
            // database and the flag are all released here instead.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
            checkDbstatus = false;
            // The same exception propagates; the caller's class lock is released as the stack
            // unwinds, and with checkDbstatus already false the next call is not held in its wait
            // loop.
            throw e;
        }
    }

    /**
     * Returns every product row as ProductList objects ordered by is_popular then name, or null,
     * not an empty list, when the table has no rows.
     */
    public static synchronized ArrayList<ProductList> getProductList() {
        while (checkDbstatus) {
        }
        checkDbstatus = true;


        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();
        String querExpe = "";
        querExpe = "select * from product_table order by is_popular, name ASC";

        // getWritableDatabase is asked again if the handle it returned reports closed.
        if (!dbExpe.isOpen()) {
            dbExpe = helper_ob.getWritableDatabase();
        }
        // Through runQuery, a failing query closes the database, clears checkDbstatus and
        // rethrows, so this method then ends with that exception instead of returning.
        Cursor cursorExpe = runQuery(dbExpe, querExpe, null);
        ArrayList<ProductList> arrFromDb = null;
        // getCount splits the two exit paths: with rows, the read loop and its finally release
        // everything; with none, the else branch closes the cursor and database and the method
        // returns null.
        if (cursorExpe.getCount() > 0) {

            arrFromDb = new ArrayList<ProductList>();
            try {
                if (cursorExpe != null) {
                    // moveToFirst is called twice; only the second call's result decides whether
                    // the do-while runs, and it is true whenever getCount was above zero.
                    cursorExpe.moveToFirst();
                    // ind counts rows read, starting at 0, and is stored with setIndex, so each
                    // product's index equals its position in the returned list, e.g. the third row
                    // read gets index 2.
                    int ind = 0;
                    if (cursorExpe.moveToFirst()) {

                        do {
                            ProductList productList = new ProductList();
                            productList.setCode(cursorExpe.getString(cursorExpe.getColumnIndex("code")));
                            productList.setName(cursorExpe.getString(cursorExpe.getColumnIndex("name")));
                            productList.setCodeName(cursorExpe.getString(cursorExpe.getColumnIndex("code_name")));
                            productList.setType(cursorExpe.getString(cursorExpe.getColumnIndex("type")));
                            productList.setDes(cursorExpe.getString(cursorExpe.getColumnIndex("desc")));
                            productList.setQuantity(cursorExpe.getString(cursorExpe.getColumnIndex("quantity")));
                            productList.setPurchaseCost(cursorExpe.getString(cursorExpe.getColumnIndex("purchaseCost")));
                            productList.setRate(cursorExpe.getString(cursorExpe.getColumnIndex("rate")));
                            productList.setIsPopular(cursorExpe.getString(cursorExpe.getColumnIndex("is_popular")));
                            productList.setCategory(cursorExpe.getString(cursorExpe.getColumnIndex("category")));

                            productList.setUom(cursorExpe.getString(cursorExpe.getColumnIndex("uom")));
                            productList.setTax_type(cursorExpe.getString(cursorExpe.getColumnIndex("tax_type")));
                            productList.setTax_name(cursorExpe.getString(cursorExpe.getColumnIndex("tax_name")));
                            productList.setTax_per(cursorExpe.getString(cursorExpe.getColumnIndex("tax_per")));
                            productList.setTax_cess(cursorExpe.getString(cursorExpe.getColumnIndex("tax_cess")));
                            productList.setHsn_sac(cursorExpe.getString(cursorExpe.getColumnIndex("hsn_code")));

                            productList.setCategoryName(cursorExpe.getString(cursorExpe.getColumnIndex("category_name")));
                            productList.setCategoryId(cursorExpe.getInt(cursorExpe.getColumnIndex("category_id")));

                            productList.setId(cursorExpe.getInt(cursorExpe.getColumnIndex("id")));
                            // disc is not a table column; every product read here starts with the
                            // text "0".
                            productList.setDisc("0");
                            productList.setIndex(ind);
                            arrFromDb.add(productList);
                            ind++;
                        } while (cursorExpe.moveToNext());
                    }

                }
            } catch (Exception e) {
                // A failure mid-read is logged; the rows read before it stay in the list, which is
                // still returned after the finally block.
                Log.e("Receipt Exception", "Exception ====== " + e.toString());
                if (!cursorExpe.isClosed()) {
                    cursorExpe.close();
                }
            } finally {
                try {
                    if (!cursorExpe.isClosed()) {
                        cursorExpe.close();
                    }
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }
                } catch (Exception e) {
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }

                }
                // Cleared in finally for the non-empty path; the else branch below clears it for
                // the empty one.
                checkDbstatus = false;
            }
        } else {
            if (!cursorExpe.isClosed()) {
                cursorExpe.close();
            }
            if (dbExpe.isOpen()) {
                dbExpe.close();
            }
            checkDbstatus = false;
        }
        // null when the table was empty, otherwise the filled list, which may be partial if the
        // read failed.
        return arrFromDb;
    }

    /**
     * Counts product rows by running the full sorted select and taking the cursor's row count;
     * getProductCount counts the same table through queryNumEntries without building a result
     * cursor.
     */
    public static synchronized int getProductListCount() {
        while (checkDbstatus) {
        }
        checkDbstatus = true;


        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();
        String querExpe = "";
        querExpe = "select * from product_table order by is_popular, name ASC";

        if (!dbExpe.isOpen()) {
            dbExpe = helper_ob.getWritableDatabase();
        }
        // rawQuery is called directly, not through runQuery; the close and flag-clearing steps
        // below run only once the count has succeeded.
        Cursor cursorExpe = dbExpe.rawQuery(querExpe, null);
        int count = 0;
        // getCount executes the query and counts rows; 0 for an empty table.
        count = cursorExpe.getCount();
        if (!cursorExpe.isClosed()) {
            cursorExpe.close();
        }
        if (dbExpe.isOpen()) {
            dbExpe.close();
        }
        checkDbstatus = false;
        return count;
    }


    /**
     * Returns products whose category_name equals selectedCategory, sorted by name, with those
     * listed in existing_products flagged as selected; null when no product matches.
     */
    public static synchronized List<ProductList> getProductListCategorywise(String selectedCategory, String existing_products) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;


        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();
        String querExpe = "";
        // The filter is on category_name; the category column filled with "Others" on insert is
        // not consulted. selectedCategory is bound, so a null turns into the text "null" through
        // String.valueOf and matches only that text.
        querExpe = "select * from product_table where category_name = ? order by name ASC ";

        if (!dbExpe.isOpen()) {
            dbExpe = helper_ob.getWritableDatabase();
        }
        Cursor cursorExpe = dbExpe.rawQuery(querExpe, new String[]{String.valueOf(selectedCategory)});
        ArrayList<ProductList> arrFromDb = null;
        if (cursorExpe.getCount() > 0) {

            arrFromDb = new ArrayList<ProductList>();
            try {
                if (cursorExpe != null) {
                    cursorExpe.moveToFirst();
                    int ind = 0;
                    if (cursorExpe.moveToFirst()) {

                        do {
                            ProductList productList = new ProductList();
                            productList.setCode(cursorExpe.getString(cursorExpe.getColumnIndex("code")));
                            productList.setName(cursorExpe.getString(cursorExpe.getColumnIndex("name")));
                            productList.setCodeName(cursorExpe.getString(cursorExpe.getColumnIndex("code_name")));
                            productList.setType(cursorExpe.getString(cursorExpe.getColumnIndex("type")));
                            productList.setDes(cursorExpe.getString(cursorExpe.getColumnIndex("desc")));
                            productList.setQuantity(cursorExpe.getString(cursorExpe.getColumnIndex("quantity")));
                            productList.setPurchaseCost(cursorExpe.getString(cursorExpe.getColumnIndex("purchaseCost")));
                            productList.setRate(cursorExpe.getString(cursorExpe.getColumnIndex("rate")));
                            productList.setIsPopular(cursorExpe.getString(cursorExpe.getColumnIndex("is_popular")));
                            // Unlike getProductList, this read skips uom, the tax fields,
                            // hsn_code, category_name and category_id, so those stay at whatever a
                            // new ProductList holds.
                            productList.setCategory(cursorExpe.getString(cursorExpe.getColumnIndex("category")));
                            productList.setId(cursorExpe.getInt(cursorExpe.getColumnIndex("id")));
                            productList.setDisc("0");
                            productList.setIndex(ind);
                            // A row is marked selected when existing_products contains the row
                            // id's decimal text as a separate number. A null or blank string
                            // leaves every row unselected.
                            if(existing_products != null && existing_products.trim().length() > 0) {
                                // Example: existing_products "[12, 7]" splits on non-digit runs
                                // into "", "12" and "7"; a row with id 7 matches "7" and is
                                // selected, while id 1 matches nothing, since only whole numbers
                                // are compared and "1" is not "12".
                                if (Arrays.asList(existing_products.split("\\D+")).contains(""+cursorExpe.getInt(cursorExpe.getColumnIndex("id")))) {
                                    // Only true is ever set here; rows not listed keep the
                                    // selected value a new ProductList starts with.
                                    productList.setSelected(true);
                                }
                            }
                            arrFromDb.add(productList);
                            ind++;
                        } while (cursorExpe.moveToNext());
                    }

                }
            } catch (Exception e) {
                Log.e("Receipt Exception", "Exception ====== " + e.toString());
                if (!cursorExpe.isClosed()) {
                    cursorExpe.close();
                }
            } finally {
                try {
                    if (!cursorExpe.isClosed()) {
                        cursorExpe.close();
                    }
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }
                } catch (Exception e) {
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }

                }
                checkDbstatus = false;
            }
        } else {
            if (!cursorExpe.isClosed()) {
                cursorExpe.close();
            }
            if (dbExpe.isOpen()) {
                dbExpe.close();
            }
            checkDbstatus = false;
        }
        // null when no product has this category_name.
        return arrFromDb;
    }

    /**
     * Looks up products by id and returns the first row read, or null when nothing matched.
     */
    public static synchronized ProductList getProductList(int id) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();
        String querExpe = "";
        // id is an int, so the concatenated SQL holds only digits and an optional minus sign, e.g.
        // id 42 gives "select * from product_table where id = 42".
        querExpe = "select * from product_table where id = "+ id;
        // Logs the full query text at error level before it runs.
        Log.e("Query = ","Q = "+querExpe);

        if (!dbExpe.isOpen()) {
            dbExpe = helper_ob.getWritableDatabase();
        }
        Cursor cursorExpe = runQuery(dbExpe, querExpe, null);
        ArrayList<ProductList> arrFromDb = null;
        if (cursorExpe.getCount() > 0) {

            arrFromDb = new ArrayList<ProductList>();
            try {
                if (cursorExpe != null) {
                    cursorExpe.moveToFirst();
                    int ind = 0;
                    if (cursorExpe.moveToFirst()) {

                        do {
                            ProductList productList = new ProductList();
                            productList.setCode(cursorExpe.getString(cursorExpe.getColumnIndex("code")));
                            productList.setName(cursorExpe.getString(cursorExpe.getColumnIndex("name")));
                            productList.setCodeName(cursorExpe.getString(cursorExpe.getColumnIndex("code_name")));
                            productList.setType(cursorExpe.getString(cursorExpe.getColumnIndex("type")));
                            productList.setDes(cursorExpe.getString(cursorExpe.getColumnIndex("desc")));
                            productList.setQuantity(cursorExpe.getString(cursorExpe.getColumnIndex("quantity")));
                            productList.setPurchaseCost(cursorExpe.getString(cursorExpe.getColumnIndex("purchaseCost")));
                            productList.setRate(cursorExpe.getString(cursorExpe.getColumnIndex("rate")));
                            productList.setIsPopular(cursorExpe.getString(cursorExpe.getColumnIndex("is_popular")));
                            productList.setCategory(cursorExpe.getString(cursorExpe.getColumnIndex("category")));

                            productList.setUom(cursorExpe.getString(cursorExpe.getColumnIndex("uom")));
                            productList.setTax_type(cursorExpe.getString(cursorExpe.getColumnIndex("tax_type")));
                            productList.setTax_name(cursorExpe.getString(cursorExpe.getColumnIndex("tax_name")));
                            productList.setTax_per(cursorExpe.getString(cursorExpe.getColumnIndex("tax_per")));
                            productList.setTax_cess(cursorExpe.getString(cursorExpe.getColumnIndex("tax_cess")));
                            productList.setHsn_sac(cursorExpe.getString(cursorExpe.getColumnIndex("hsn_code")));

                            productList.setCategoryName(cursorExpe.getString(cursorExpe.getColumnIndex("category_name")));
                            productList.setCategoryId(cursorExpe.getInt(cursorExpe.getColumnIndex("category_id")));
                            // Logs the product's name, rate and category id for each row read.
                            Log.e("Pro","Detail = "+productList.getName()+" name = "+productList.getRate() +" id = "+productList.getCategoryId());

                            productList.setId(cursorExpe.getInt(cursorExpe.getColumnIndex("id")));
                            productList.setDisc("0");
                            productList.setIndex(ind);
                            arrFromDb.add(productList);
                            ind++;
                        } while (cursorExpe.moveToNext());
                    }

                }
            } catch (Exception e) {
                Log.e("Receipt Exception", "Exception ====== " + e.toString());
                if (!cursorExpe.isClosed()) {
                    cursorExpe.close();
                }
            } finally {
                try {
                    if (!cursorExpe.isClosed()) {
                        cursorExpe.close();
                    }
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }
                } catch (Exception e) {
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }

                }
                checkDbstatus = false;
            }
        } else {
            if (!cursorExpe.isClosed()) {
                cursorExpe.close();
            }
            if (dbExpe.isOpen()) {
                dbExpe.close();
            }
            checkDbstatus = false;
        }
        // Only the first row read is returned; when the read failed before the first add, the list
        // is empty and null is returned, the same as for an unknown id.
        if(arrFromDb != null && arrFromDb.size() > 0){
            return arrFromDb.get(0);
        }
        return null;
    }

    public static synchronized long getProductCount(){
        while (checkDbstatus) {
        }
        checkDbstatus = true;


        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();
        // DatabaseUtils.queryNumEntries runs a count over the whole table, so no cursor has to be
        // opened or closed here.
        long productCount = DatabaseUtils.queryNumEntries(dbExpe, "product_table");
        if (dbExpe.isOpen()) {
            dbExpe.close();
        }
        checkDbstatus = false;
        return productCount;
    }


    /**
     * Returns every product code as a trimmed string, in name-descending order, or null when the
     * table is empty.
     */
    public static synchronized String[] getProductCodeList() {
        while (checkDbstatus) {
        }
        checkDbstatus = true;


        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();
        String querExpe = "";
        // Ordering is by name descending, so array positions follow product names, not codes;
        // getProductNameList sorts on the same name DESC.
        querExpe = "select code from product_table order by name DESC";

        if (!dbExpe.isOpen()) {
            dbExpe = helper_ob.getWritableDatabase();
        }
        Cursor cursorExpe = dbExpe.rawQuery(querExpe, null);
        String[] vendorArray = null;
        if (cursorExpe.getCount() > 0) {

            // Sized from getCount, so each row has one slot; a null or blank code fills its slot
            // with "" and a code like " P1 " is stored as "P1".
            vendorArray = new String[cursorExpe.getCount()];
            try {
                if (cursorExpe != null) {
                    cursorExpe.moveToFirst();
                    int ind = 0;
                    if (cursorExpe.moveToFirst()) {

                        do {

                            if (cursorExpe.getString(cursorExpe.getColumnIndex("code")) != null
                                    && cursorExpe.getString(cursorExpe.getColumnIndex("code")).trim().length() > 0) {
                                vendorArray[ind] = cursorExpe.getString(cursorExpe.getColumnIndex("code")).trim();
                            } else {
                                vendorArray[ind] = "";
                            }
                            ind++;
                        } while (cursorExpe.moveToNext());
                    }

                }
            } catch (Exception e) {
                Log.e("Receipt Exception", "Exception ====== " + e.toString());
                if (!cursorExpe.isClosed()) {
                    cursorExpe.close();
                }
            } finally {
                try {
                    if (!cursorExpe.isClosed()) {
                        cursorExpe.close();
                    }
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }
                } catch (Exception e) {
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }

                }
                checkDbstatus = false;
            }
        } else {
            if (!cursorExpe.isClosed()) {
                cursorExpe.close();
            }
            if (dbExpe.isOpen()) {
                dbExpe.close();
            }
            checkDbstatus = false;
        }
        return vendorArray;
    }

    /**
     * Builds one HeaderClass per distinct, non-blank category_name; the list is created before the
     * wait and returned empty, never null, when there are none.
     */
    public static synchronized ArrayList<HeaderClass> getCategoruNameList() {
        ArrayList<HeaderClass> categoryArray = new ArrayList<>();
        while (checkDbstatus) {
        }
        checkDbstatus = true;


        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();
        String querExpe = "";
        // DISTINCT applies to category_name, while the ORDER BY uses the category column.
        querExpe = "select distinct category_name from product_table order by category ASC";

        if (!dbExpe.isOpen()) {
            dbExpe = helper_ob.getWritableDatabase();
        }
        Cursor cursorExpe = dbExpe.rawQuery(querExpe, null);
        if (cursorExpe.getCount() > 0) {
            try {
                if (cursorExpe != null) {
                    cursorExpe.moveToFirst();
                    if (cursorExpe.moveToFirst()) {

                        do {
                            // Rows whose category_name is null or only spaces are skipped, so
                            // products stored with "" add no header.
                            if (cursorExpe.getString(cursorExpe.getColumnIndex("category_name")) != null &&
                                    cursorExpe.getString(cursorExpe.getColumnIndex("category_name")).trim().length() > 0) {
                                HeaderClass hc = new HeaderClass();
                                hc.setName(cursorExpe.getString(cursorExpe.getColumnIndex("category_name")));
                                categoryArray.add(hc);
                            }
                        } while (cursorExpe.moveToNext());
                    }

                }
            } catch (Exception e) {
                Log.e("Receipt Exception", "Exception ====== " + e.toString());
                if (!cursorExpe.isClosed()) {
                    cursorExpe.close();
                }
            } finally {
                try {
                    if (!cursorExpe.isClosed()) {
                        cursorExpe.close();
                    }
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }
                } catch (Exception e) {
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }

                }
                checkDbstatus = false;
            }
        } else {
            if (!cursorExpe.isClosed()) {
                cursorExpe.close();
            }
            if (dbExpe.isOpen()) {
                dbExpe.close();
            }
            checkDbstatus = false;
        }
        return categoryArray;
    }

    /**
     * Returns every product name in name-descending order, or null when the table is empty; names
     * are not trimmed, and a null name stays null in its slot.
     */
    public static synchronized String[] getProductNameList() {
        while (checkDbstatus) {
        }
        checkDbstatus = true;


        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();
        String querExpe = "";
        querExpe = "select name from product_table order by name DESC";


        if (!dbExpe.isOpen()) {
            dbExpe = helper_ob.getWritableDatabase();
        }
        Cursor cursorExpe = dbExpe.rawQuery(querExpe, null);
        String[] vendorArray = null;
        if (cursorExpe.getCount() > 0) {

            vendorArray = new String[cursorExpe.getCount()];
            try {
                if (cursorExpe != null) {
                    cursorExpe.moveToFirst();
                    int ind = 0;
                    if (cursorExpe.moveToFirst()) {

                        do {

                            vendorArray[ind] = cursorExpe.getString(cursorExpe.getColumnIndex("name"));
                            ind++;
                        } while (cursorExpe.moveToNext());
                    }

                }
            } catch (Exception e) {
                Log.e("Receipt Exception", "Exception ====== " + e.toString());
                if (!cursorExpe.isClosed()) {
                    cursorExpe.close();
                }
            } finally {
                try {
                    if (!cursorExpe.isClosed()) {
                        cursorExpe.close();
                    }
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }
                } catch (Exception e) {
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }

                }
                checkDbstatus = false;
            }
        } else {
            if (!cursorExpe.isClosed()) {
                cursorExpe.close();
            }
            if (dbExpe.isOpen()) {
                dbExpe.close();
            }
            checkDbstatus = false;
        }
        return vendorArray;
    }

    /**
     * Empties product_table with one DELETE outside a transaction.
     */
    public static synchronized void delteProducts() {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase dbExp = helper_ob.getWritableDatabase();
        try {
            dbExp.execSQL("DELETE FROM product_table");

        } catch (Exception ex) {
            // The flag is cleared in this catch and again after the finally, so either path leaves
            // it false.
            checkDbstatus = false;
        } finally {
            try {
                if (dbExp.isOpen()) {
                    dbExp.close();
                }
            } catch (Exception e) {
                if (dbExp.isOpen()) {
                    dbExp.close();
                }
            }
        }
        checkDbstatus = false;
    }

    /**
     * Deletes the product rows whose ids are listed in coiD, all within one transaction.
     */
    public static synchronized void deleteProducts(ArrayList<ProductDeleteList> coiD) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase whiltelistData_db = helper_ob.getWritableDatabase();
        whiltelistData_db.beginTransaction();
        try {
            try {
                for (ProductDeleteList productDelete : coiD) {
                    try {
                        // The id is concatenated into the where clause: an id of 15 gives "id =
                        // 15". A SQLException on one delete is logged and the loop continues; any
                        // other exception jumps to the outer catch, skipping
                        // setTransactionSuccessful, so every delete in the batch is rolled back.
                        whiltelistData_db.delete("product_table", "id = " + productDelete.getId(), null);
                    } catch (SQLException e1) {

                        Log.e("Delete Exception", "Del Exception = " + e1.toString());
                    }
                }

                whiltelistData_db.setTransactionSuccessful();

            } catch (Exception exce) {
                Log.e("Delete exception", "Delete Exception =  " + exce.toString());
            }
        } finally {
            try {
                whiltelistData_db.endTransaction();
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            } catch (Exception e) {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
            checkDbstatus = false;
        }
    }


    /**
     * Stores one file record in file_image_table in a transaction; getUnsyhcedImageFiles reads
     * these rows, and updateSynchImage and deleteImageFile find them by image_file_name.
     */
    public static synchronized void insertImageFile(int businessId,
                                       String imageFileName, String synchStatus, String imageType) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase imageData_db = helper_ob.getWritableDatabase();
        imageData_db.beginTransaction();
        try {
            try {

                ContentValues valueForData = new ContentValues();
                valueForData.put("business_id", businessId);
                valueForData.put("image_file_name", imageFileName);
                valueForData.put("image_synch_status", synchStatus);
                valueForData.put("image_type", imageType);

                imageData_db.insertWithOnConflict("file_image_table", null, valueForData,
                        SQLiteDatabase.CONFLICT_REPLACE);
                imageData_db.setTransactionSuccessful();

            } catch (Exception exce) {
                Log.e("Insert Leads exception", "Leads Exception =  " + exce.toString());
                // On failure the database is closed here, before finally runs endTransaction on
                // that closed handle; whatever that throws is swallowed by the empty catch, and
                // the flag is still cleared.
                if (imageData_db.isOpen()) {
                    imageData_db.close();
                }
            }
        } finally {
            try {
                imageData_db.endTransaction();
                if (imageData_db.isOpen()) {
                    imageData_db.close();
                }
            } catch (Exception e) {

            }
            checkDbstatus = false;
        }
    }

    /**
     * Deletes the file_image_table rows whose image_file_name equals filepath, in a transaction
     * that is committed even when the delete itself threw SQLException.
     */
    public static synchronized void deleteImageFile(String filepath) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;


        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase whiltelistData_db = helper_ob.getWritableDatabase();
        whiltelistData_db.beginTransaction();
        try {
            try {
                try {
                    whiltelistData_db.delete("file_image_table", "image_file_name = ?", new String[]{String.valueOf(filepath)});
                } catch (SQLException e1) {

                    Log.e("Delete Exception", "Del Exception = " + e1.toString());
                }
                whiltelistData_db.setTransactionSuccessful();

            } catch (Exception exce) {
                Log.e("Delete exception", "Delete Exception =  " + exce.toString());
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
        } finally {
            try {
                whiltelistData_db.endTransaction();
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            } catch (Exception e) {

            }
            checkDbstatus = false;
        }
    }

    /**
     * Sets image_synch_status on the file_image_table rows named imageName, with no transaction;
     * an update that matches no rows changes nothing and raises no error.
     */
    public static synchronized void updateSynchImage(String imageName, String synchStatus) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase whiltelistData_db = helper_ob.getWritableDatabase();

        try {
            try {
                ContentValues cv = new ContentValues();
                cv.put("image_synch_status", synchStatus);

                try {
                    // update returns the number of rows changed; it is not read, so a missing name
                    // looks the same as success.
                    whiltelistData_db.update("file_image_table", cv, "image_file_name = ?", new String[]{String.valueOf(imageName)});
                } catch (SQLException sql_ex) {
                    Log.e("Upadte Leads exception", "Update Exception =  " + sql_ex.toString());
                } catch (Exception exce) {
                    Log.e("Upadte Leads exception", "Update Exception =  " + exce.toString());
                }
            } catch (Exception e) {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
        } finally {
            try {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            } catch (Exception e) {
            }
            checkDbstatus = false;
        }
    }

    /**
     * Reads every file_image_table row into UploadImageFile objects, returning an empty list,
     * never null, when there are none.
     */
    public static synchronized ArrayList<UploadImageFile> getUnsyhcedImageFiles() {

        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();

        ArrayList<UploadImageFile> dataArr = new ArrayList<>();

        // No where clause: rows come back whatever their image_synch_status, which each object
        // carries so callers can tell them apart.
        String querExpe = "select * from file_image_table";
        Cursor cursorExpe = null;
        try {
            // If the first rawQuery throws, the database is reopened when it reports closed and
            // the query is tried once more; an exception from that second try is not caught.
            cursorExpe = dbExpe.rawQuery(querExpe, null);
        } catch (Exception ex) {
            if (!dbExpe.isOpen()) {
                dbExpe = helper_ob.getWritableDatabase();
            }
            cursorExpe = dbExpe.rawQuery(querExpe, null);
        }
        if (cursorExpe != null) {
            try {
                cursorExpe.moveToFirst();

                if (cursorExpe.moveToFirst()) {

                    do {
                        UploadImageFile imageDetail = new UploadImageFile();
                        imageDetail.setBusinessId(cursorExpe.getInt(cursorExpe.getColumnIndex("business_id")));
                        imageDetail.setFileName(cursorExpe.getString(cursorExpe.getColumnIndex("image_file_name")));
                        imageDetail.setSynchStatus(cursorExpe.getString(cursorExpe.getColumnIndex("image_synch_status")));
                        imageDetail.setFileType(cursorExpe.getString(cursorExpe.getColumnIndex("image_type")));
                        dataArr.add(imageDetail);
                    }
                    while (cursorExpe.moveToNext());

                }

            } catch (Exception e) {
                if (!cursorExpe.isClosed()) {
                    cursorExpe.close();
                }
                if (dbExpe.isOpen()) {
                    dbExpe.close();
                }
            } finally {
                try {
                    if (!cursorExpe.isClosed()) {
                        cursorExpe.close();
                    }
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }
                } catch (Exception e) {
                }
                checkDbstatus = false;
            }
        }
        // Cleared again here for the path where the cursor was null and the block above never ran.
        checkDbstatus = false;
        return dataArr;
    }


    /**
     * Returns one whitelist_image_detail_new row whose image_synch_status is exactly 'synched', or
     * null when there is none.
     */
    public static synchronized UploadImageFile getUnsyhcedwhiteImageFile() {

        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();

        UploadImageFile imageFil = null;

        // limit 1 means the loop below runs at most once; with several matches, which row comes
        // back is left to SQLite, as there is no ORDER BY.
        String querExpe = "select * from whitelist_image_detail_new where image_synch_status = 'synched' limit 1";
        Cursor cursorExpe = null;
        try {
            // Same one-retry pattern as getUnsyhcedImageFiles: reopen if closed, then query again.
            cursorExpe = dbExpe.rawQuery(querExpe, null);
        } catch (Exception ex) {
            if (!dbExpe.isOpen()) {
                dbExpe = helper_ob.getWritableDatabase();
            }
            cursorExpe = dbExpe.rawQuery(querExpe, null);
        }
        if (cursorExpe != null) {
            try {
                cursorExpe.moveToFirst();

                if (cursorExpe.moveToFirst()) {

                    do {
                        // A new object is made per row, so imageFil holds the last row read; with
                        // limit 1 that is the only row. image_id is not read back.
                        imageFil = new UploadImageFile();
                        imageFil.setBusinessId(cursorExpe.getInt(cursorExpe.getColumnIndex("business_id")));
                        imageFil.setExecutive_id(cursorExpe.getInt(cursorExpe.getColumnIndex("executiveId")));
                        imageFil.setFileName(cursorExpe.getString(cursorExpe.getColumnIndex("image_name")));
                        imageFil.setSynchStatus(cursorExpe.getString(cursorExpe.getColumnIndex("image_synch_status")));
                        imageFil.setPath(cursorExpe.getString(cursorExpe.getColumnIndex("image_path")));
                    }
                    while (cursorExpe.moveToNext());

                }

            } catch (Exception e) {
                if (!cursorExpe.isClosed()) {
                    cursorExpe.close();
                }
            } finally {
                try {
                    if (!cursorExpe.isClosed()) {
                        cursorExpe.close();
                    }
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }
                } catch (Exception e) {
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }
                }
                checkDbstatus = false;
            }
        }
        checkDbstatus = false;
        // null both when no row matched and when the read threw before the object was created.
        return imageFil;
    }

    /**
     * Updates the sync status of a whitelist image.
     */
    public static synchronized void updateSynchwhitelistImage(String image_name, String sync_status) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase whiltelistData_db = helper_ob.getWritableDatabase();

        try {
            try {
                ContentValues cv = new ContentValues();
                cv.put("image_synch_status", sync_status);

                try {

                    // Matches image_name in whitelist_image_detail_new, the table
                    // insertImageWhiteFile writes, not whitelist_image_detail; no transaction
                    // wraps the single update.
                    whiltelistData_db.update("whitelist_image_detail_new", cv, "image_name = ?", new String[]{String.valueOf(image_name)});
                } catch (SQLException sql_ex) {
                    Log.e("Upadte Leads exception", "Update Exception =  " + sql_ex.toString());
                } catch (Exception exce) {
                    Log.e("Upadte Leads exception", "Update Exception =  " + exce.toString());
                }
            } catch (Exception e) {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
        } finally {
            try {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            } catch (Exception e) {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
            checkDbstatus = false;
        }
    }

    /**
     * Writes one row to whitelist_image_detail with the given synch_state, outside a transaction;
     * entry_status is not set here, unlike insertReceiptsList.
     */
    public static synchronized void insertReceipts(String imageName, String synchState, String imageId, String receiptDate) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase whiltelistData_db = helper_ob.getWritableDatabase();
        try {
            try {
                ContentValues valueForData = new ContentValues();
                valueForData.put("image_name", imageName);
                valueForData.put("synch_state", synchState);
                valueForData.put("image_id", imageId);
                valueForData.put("receipt_date", receiptDate);

                try {

                    // A row colliding on a unique key replaces the stored one; failures are logged
                    // by the inner catch.
                    whiltelistData_db.insertWithOnConflict("whitelist_image_detail", null, valueForData,
                            SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception e1) {
                    Log.e("Insert Exception", "Inside = " + e1.toString());
                }

            } catch (Exception exce) {
                Log.e("Insert Vendor exception", "Vendor Exception =  " + exce.toString());
            }
        } finally {
            try {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            } catch (Exception e) {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
            checkDbstatus = false;
        }
    }

    /**
     * Stores a batch of receipts in whitelist_image_detail in one transaction, each marked as
     * already synced.
     */
    public static synchronized void insertReceiptsList(ArrayList<ImageList> receiptArray) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase whiltelistData_db = helper_ob.getWritableDatabase();
        whiltelistData_db.beginTransaction();
        try {
            try {
                for (ImageList receiptDetail : receiptArray) {
                    ContentValues valueForData = new ContentValues();
                    valueForData.put("image_name", receiptDetail.getImage_name());
                    valueForData.put("entry_status", receiptDetail.getEntryStatus());
                    valueForData.put("image_id", receiptDetail.getImage_id());
                    valueForData.put("receipt_date", receiptDetail.getDate_created());
                    // Every row is saved with synch_state "yes"; checkSynch treats only "no" rows
                    // as pending, so these never hold back its clearing of the table.
                    valueForData.put("synch_state", "yes");

                    try {

                        whiltelistData_db.insertWithOnConflict("whitelist_image_detail", null, valueForData,
                                SQLiteDatabase.CONFLICT_REPLACE);
                    } catch (Exception e1) {
                        Log.e("Insert Exception", "Inside = " + e1.toString());
                    }
                }
                whiltelistData_db.setTransactionSuccessful();

            } catch (Exception exce) {
                Log.e("Insert exception", "Exception =  " + exce.toString());
            }
        } finally {
            try {
                whiltelistData_db.endTransaction();
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            } catch (Exception e) {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
            checkDbstatus = false;
        }
    }

    /**
     * Returns all whitelist_image_detail rows as ImageList objects, latest receipt_date first, or
     * null when the table is empty.
     */
    public static synchronized ArrayList<ImageList> getReceiptArray() {

        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();

        ArrayList<ImageList> arrFromDb = null;

        // receipt_date is sorted by SQLite's comparison of the stored values; for text in the
        // yyyy-MM-dd HH:mm:ss pattern that order matches time order.
        String querExpe = "select * from whitelist_image_detail order by receipt_date DESC";
        Cursor cursorExpe = runQuery(dbExpe, querExpe, null);

        if (cursorExpe.getCount() > 0) {
            arrFromDb = new ArrayList<ImageList>();
            try {
                if (cursorExpe != null) {
                    cursorExpe.moveToFirst();
                    if (cursorExpe.moveToFirst()) {

                        do {
                            String image_name = cursorExpe.getString(cursorExpe.getColumnIndex("image_name"));
                            ImageList imageDetail = new ImageList();
                            imageDetail.setImage_name(image_name);
                            imageDetail.setImage_id(cursorExpe.getString(cursorExpe.getColumnIndex("image_id")));
                            imageDetail.setEntryStatus(cursorExpe.getString(cursorExpe.getColumnIndex("entry_status")));
                            // synch_state is not read into the object; getSycnhState looks it up
                            // by name separately.
                            imageDetail.setDate_created(cursorExpe.getString(cursorExpe.getColumnIndex("receipt_date")));

                            arrFromDb.add(imageDetail);
                        } while (cursorExpe.moveToNext());
                    }

                }
            } catch (Exception e) {
                Log.e("Receipt Exception", "Exception ====== " + e.toString());
                if (!cursorExpe.isClosed()) {
                    cursorExpe.close();
                }
            } finally {
                try {
                    if (!cursorExpe.isClosed()) {
                        cursorExpe.close();
                    }
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }
                } catch (Exception e) {
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }

                }
                checkDbstatus = false;
            }
        } else {
            if (!cursorExpe.isClosed()) {
                cursorExpe.close();
            }
            if (dbExpe.isOpen()) {
                dbExpe.close();
            }
            checkDbstatus = false;
        }
        return arrFromDb;
    }

    /**
     * Runs without waiting on checkDbstatus, which the class lock makes safe, and clears it when
     * done. Returns an empty list when no request is open.
     */
    public static synchronized ArrayList<Requests> getRequestAlarms() {
        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase dbSub = helper_ob.getWritableDatabase();
        ArrayList<Requests> requestArray = new ArrayList<>();

        String querryUpdate = "";
        // A request counts as open when closed_date is NULL, the all-zero timestamp text, or an
        // empty string; any other value, including one of only spaces, leaves it out.
        querryUpdate = "select * from table_request where " +
                "closed_date is null OR " +
                "closed_date = '0000-00-00 00:00:00' OR " +
                "closed_date = ''";
        // Both the query and the row count are logged at error level.
        Log.e("Sql", "Query = " + querryUpdate);
        Cursor cursorUpdate = dbSub.rawQuery(querryUpdate, null);
        Log.e("Count", "Coun  = " + cursorUpdate.getCount());
        // With no open request the else branch closes everything and the empty list created above
        // is returned.
        if (cursorUpdate.getCount() > 0) {
            try {
                if (cursorUpdate != null) {
                    cursorUpdate.moveToFirst();
                    if (cursorUpdate.moveToFirst()) {

                        do {
                            Requests list = new Requests();
                            list.setRequestId(cursorUpdate.getInt(cursorUpdate.getColumnIndex("request_id")));
                            list.setCustomerEmail(cursorUpdate.getString(cursorUpdate.getColumnIndex("customer_email")));
                            list.setCustomerName(cursorUpdate.getString(cursorUpdate.getColumnIndex("customer_name")));
                            list.setCustomerNumber(cursorUpdate.getString(cursorUpdate.getColumnIndex("customer_number")));
                            // The expected date is kept in the expected_id column, the same column
                            // insertReequests writes from getExpectedDate.
                            list.setExpectedDate(cursorUpdate.getString(cursorUpdate.getColumnIndex("expected_id")));
                            list.setRequestText(cursorUpdate.getString(cursorUpdate.getColumnIndex("request_text")));
                            requestArray.add(list);

                        } while (cursorUpdate.moveToNext());
                    }

                }
            } catch (Exception e) {
                Log.e("Receipt Exception", "Exception ====== " + e.toString());
                if (!cursorUpdate.isClosed()) {
                    cursorUpdate.close();
                }
            } finally {
                try {
                    if (!cursorUpdate.isClosed()) {
                        cursorUpdate.close();
                    }
                    if (dbSub.isOpen()) {
                        dbSub.close();
                    }
                } catch (Exception e) {
                    if (dbSub.isOpen()) {
                        dbSub.close();
                    }

                }
                checkDbstatus = false;
            }
        } else {
            if (!cursorUpdate.isClosed()) {
                cursorUpdate.close();
            }
            if (dbSub.isOpen()) {
                dbSub.close();
            }
            checkDbstatus = false;
        }
        return requestArray;
    }

    /**
     * Stores each Requests object in table_request in one transaction, replacing any row that
     * collides on a unique key.
     */
    public static synchronized void insertReequests(ArrayList<Requests> requestImageList) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase whiltelistData_db = helper_ob.getWritableDatabase();
        whiltelistData_db.beginTransaction();
        try {
            try {
                for (Requests request : requestImageList) {
                    ContentValues valueForData = new ContentValues();
                    valueForData.put("customer_id", request.getCustomerId());
                    valueForData.put("customer_name", request.getCustomerName());
                    valueForData.put("request_id", request.getRequestId());
                    valueForData.put("customer_number", request.getCustomerNumber());
                    valueForData.put("customer_email", request.getCustomerEmail());
                    valueForData.put("expected_id", request.getExpectedDate());
                    // closed_date is stored as given; a null, empty or all-zero value keeps the
                    // request in getRequestAlarms' results.
                    valueForData.put("closed_date", request.getClosedDate());
                    valueForData.put("request_text", request.getRequestText());
                    // created_date and customer_id are stored, but getRequestAlarms reads neither
                    // back.
                    valueForData.put("created_date", request.getCreatedDate());
                    try {

                        whiltelistData_db.insertWithOnConflict("table_request", null, valueForData,
                                SQLiteDatabase.CONFLICT_REPLACE);
                    } catch (Exception e1) {
                        // Per-row failures are logged and skipped; the rows that went in are still
                        // committed.
                        Log.e("Insert Exception", "Inside = " + e1.toString());
                    }
                }
                whiltelistData_db.setTransactionSuccessful();

            } catch (Exception exce) {
                Log.e("Insrt Request exception", "Request Exception =  " + exce.toString());
            }
        } finally {
            try {
                whiltelistData_db.endTransaction();
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            } catch (Exception e) {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
            checkDbstatus = false;
        }
    }

    /**
     * Sets synch_state to "yes" on every whitelist_image_detail row named imageName, but only
     * after a select confirms at least one such row exists.
     */
    public static synchronized void updateSynchStatus(String imageName) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase dbSub = helper_ob.getWritableDatabase();

        String querryUpdate = "";
        querryUpdate = "select image_name from whitelist_image_detail where image_name = ?";

        // runQuery closes the database, clears the flag and rethrows if the select fails, so the
        // update below is not attempted.
        Cursor cursorUpdate = runQuery(dbSub, querryUpdate, new String[]{String.valueOf(imageName)});

        if (cursorUpdate.getCount() > 0) {
            try {
                ContentValues valueForData = new ContentValues();
                valueForData.put("synch_state", "yes");

                // The update uses the same handle and runs while the select cursor is still open;
                // the cursor is closed in finally afterwards.
                dbSub.update("whitelist_image_detail", valueForData, "image_name = ?", new String[]{String.valueOf(imageName)});

            } catch (Exception e) {
                Log.e("UPdate Exception", "Exception  =" + e.toString());
                if (!cursorUpdate.isClosed()) {
                    cursorUpdate.close();
                }
            } finally {
                try {
                    if (!cursorUpdate.isClosed()) {
                        cursorUpdate.close();
                    }
                    if (dbSub.isOpen()) {
                        dbSub.close();
                    }
                } catch (Exception e) {
                    if (dbSub.isOpen()) {
                        dbSub.close();
                    }

                }
                checkDbstatus = false;
            }
        } else {
            // No matching row: nothing is written, and cleanup mirrors the finally above.
            if (!cursorUpdate.isClosed()) {
                cursorUpdate.close();
            }
            if (dbSub.isOpen()) {
                dbSub.close();
            }
            checkDbstatus = false;
        }
    }

    /**
     * Deletes every call_log row for the number in a transaction; the inner catch takes any
     * Exception, so setTransactionSuccessful always runs and the transaction is committed.
     */
    public static synchronized void deleteCallLog(String number) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase whiltelistData_db = helper_ob.getWritableDatabase();
        whiltelistData_db.beginTransaction();
        try {
            try {
                try {
                    whiltelistData_db.delete("call_log", "called_number = ?", new String[]{String.valueOf(number)});
                } catch (Exception e1) {

                    Log.e("Delete Exception", "Del Exception = " + e1.toString());
                }
                whiltelistData_db.setTransactionSuccessful();

            } catch (Exception exce) {
                Log.e("Delete exception", "Delete Exception =  " + exce.toString());
            }
        } finally {
            try {
                whiltelistData_db.endTransaction();
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            } catch (Exception e) {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
            checkDbstatus = false;
        }
    }

    /**
     * Adds one call_log row, dated with receiptDate when given and with the current time
     * otherwise.
     */
    public static synchronized void insertCallLog(String number, String value, String iscustomer, String receiptDate) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase whiltelistData_db = helper_ob.getWritableDatabase();
        whiltelistData_db.beginTransaction();
        try {
            try {
                // Formats the current local time as yyyy-MM-dd HH:mm:ss, a 19-character text; the
                // formatter is created per call.
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String now_datetime = simpleDate.format(new Date());
                String date = now_datetime;
                // A non-blank receiptDate replaces that timestamp and is stored exactly as passed,
                // not parsed or reformatted; null or spaces keep the current time.
                if (receiptDate != null && receiptDate.trim().length() > 0) {

                    date = receiptDate;
                }

                ContentValues valueForData = new ContentValues();
                // value is saved as the caller name and iscustomer as the is_customer text;
                // checkCustomerInLog later finds the row by called_number.
                valueForData.put("called_name", value);
                valueForData.put("called_number", number);
                valueForData.put("called_date", date);
                valueForData.put("is_customer", iscustomer);

                try {

                    whiltelistData_db.insertWithOnConflict("call_log", null, valueForData,
                            SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception e1) {
                    Log.e("Insert Exception", "Inside = " + e1.toString());
                }
                whiltelistData_db.setTransactionSuccessful();

            } catch (Exception exce) {
                Log.e("Insert exception", "Exception =  " + exce.toString());
            }
        } finally {
            try {
                whiltelistData_db.endTransaction();
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            } catch (Exception e) {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
            checkDbstatus = false;
        }
    }

    /**
     * Returns up to 200 call_log rows, latest called_date first, optionally only those after date;
     * null when none qualify.
     */
    public static synchronized ArrayList<Calls> getCallList(String date) {

        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();

        ArrayList<Calls> arrFromDb = null;
        String query = "select * from call_log order by called_date DESC limit 200";
        String[] queryArgs = null;
        // date must not be null; an empty or all-space string keeps the unfiltered query, anything
        // else is bound as the lower bound.
        if (date.trim().length() != 0) {
            // called_date > ? compares as text when the stored values are text, so with the
            // yyyy-MM-dd HH:mm:ss pattern a later time sorts higher; rows equal to date are
            // excluded.
            query = "select * from call_log where called_date > ? order by called_date DESC limit 200";
            queryArgs = new String[]{date};
        }
        if (!dbExpe.isOpen()) {
            dbExpe = helper_ob.getWritableDatabase();
        }
        Cursor cursorExpe = runQuery(dbExpe, query, queryArgs);

        // A count of zero returns null rather than an empty list.
        if (cursorExpe.getCount() > 0) {
            arrFromDb = new ArrayList<Calls>();
            try {
                if (cursorExpe != null) {
                    cursorExpe.moveToFirst();
                    if (cursorExpe.moveToFirst()) {

                        do {
                            Calls calls = new Calls();
                            calls.setNumber(cursorExpe.getString(cursorExpe.getColumnIndex("called_number")));
                            calls.setName(cursorExpe.getString(cursorExpe.getColumnIndex("called_name")));
                            calls.setCallDate(cursorExpe.getString(cursorExpe.getColumnIndex("called_date")));
                            calls.setIsCustomer(cursorExpe.getString(cursorExpe.getColumnIndex("is_customer")));
                            arrFromDb.add(calls);
                        } while (cursorExpe.moveToNext());
                    }

                }
            } catch (Exception e) {
                Log.e("Receipt Exception", "Exception ====== " + e.toString());
                if (!cursorExpe.isClosed()) {
                    cursorExpe.close();
                }
            } finally {
                try {
                    if (!cursorExpe.isClosed()) {
                        cursorExpe.close();
                    }
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }
                } catch (Exception e) {
                    if (dbExpe.isOpen()) {
                        dbExpe.close();
                    }

                }
                checkDbstatus = false;
            }
        } else {
            if (!cursorExpe.isClosed()) {
                cursorExpe.close();
            }
            if (dbExpe.isOpen()) {
                dbExpe.close();
            }
            checkDbstatus = false;
        }
        return arrFromDb;
    }

    /**
     * Deletes call_log rows for each checked entry in callArray, all in one transaction.
     */
    public static synchronized void deleteCalls(ArrayList<Calls> callArray) {
        while (checkDbstatus) {
        }
        checkDbstatus = true;

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase whiltelistData_db = helper_ob.getWritableDatabase();
        whiltelistData_db.beginTransaction();
        try {
            try {
                for (Calls callLog : callArray) {
                    try {
                        Log.e("Deleting", "From dab = " + callLog.isChecked());
                        // Unchecked entries are skipped. A checked entry removes every row with
                        // that number, so a second checked entry with the same number finds
                        // nothing left and deletes zero rows.
                        if (callLog.isChecked()) {
                            whiltelistData_db.delete("call_log", "called_number = ?", new String[]{String.valueOf(callLog.getNumber())});
                        }
                    } catch (Exception e1) {

                        Log.e("Delete Exception", "Del Exception = " + e1.toString());
                    }
                }

                whiltelistData_db.setTransactionSuccessful();

            } catch (Exception exce) {
                Log.e("Delete exception", "Delete Exception =  " + exce.toString());
            }
        } finally {
            try {
                whiltelistData_db.endTransaction();
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            } catch (Exception e) {
                if (whiltelistData_db.isOpen()) {
                    whiltelistData_db.close();
                }
            }
            checkDbstatus = false;
        }
    }

    /**
     * Reports whether call_log holds any row for number. It neither waits on nor sets
     * checkDbstatus, relying on the class lock, but clears the flag on its cleanup paths.
     */
    public static synchronized boolean checkCustomerInLog(String number) {
        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);

        SQLiteDatabase dbExpe = helper_ob.getWritableDatabase();
        boolean hasNumber = false;
        String query = "select called_number from call_log where called_number = ?";
        Cursor cursorExpe = null;
        try {
            cursorExpe = dbExpe.rawQuery(query, new String[]{String.valueOf(number)});

            // With no row, the cursor and database are closed and false is returned at once.
            if (cursorExpe.getCount() <= 0) {
                if (!cursorExpe.isClosed()) {
                    cursorExpe.close();
                }
                if (dbExpe.isOpen()) {
                    dbExpe.close();
                }
                checkDbstatus = false;
                return hasNumber;
            }
        } catch (Exception e) {
            // If the query or count throws, false is returned straight away.
            return hasNumber;
        }

        try {
            if (cursorExpe != null) {
                try {
                    cursorExpe.moveToFirst();

                    // Any row at all sets hasNumber, so the result is simply whether the count was
                    // above zero.
                    if (cursorExpe.moveToFirst()) {
                        do {
                            hasNumber = true;
                        } while (cursorExpe.moveToNext());
                    }
                } catch (Exception e) {
                    Log.e("Receipt Exception", "Exception ====== " + e.toString());
                    if (!cursorExpe.isClosed()) {
                        cursorExpe.close();
                    }
                } finally {
                    try {
                        if (!cursorExpe.isClosed()) {
                            cursorExpe.close();
                        }
                        if (dbExpe.isOpen()) {
                            dbExpe.close();
                        }
                    } catch (Exception e) {
                        if (dbExpe.isOpen()) {
                            dbExpe.close();
                        }

                    }
                    checkDbstatus = false;
                }
            }
        } catch (Exception e) {
            // Failures while cleaning up still report the result found so far.
        }
        return hasNumber;
    }

    /**
     * Returns the synch_state of the whitelist_image_detail row named name, or an empty string
     * when there is none. Like getRequestAlarms it skips the wait on checkDbstatus.
     */
    public static synchronized String getSycnhState(String name) {
        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase dbSub = helper_ob.getWritableDatabase();

        String state = "";
        String querryUpdate = "";
        querryUpdate = "select synch_state from whitelist_image_detail where image_name = ?";

        Cursor cursorUpdate = dbSub.rawQuery(querryUpdate, new String[]{String.valueOf(name)});

        if (cursorUpdate.getCount() > 0) {
            try {
                if (cursorUpdate != null) {
                    cursorUpdate.moveToFirst();
                    if (cursorUpdate.moveToFirst()) {

                        do {
                            // Each row overwrites state, so with several rows of the same name the
                            // last one read wins.
                            state = cursorUpdate.getString(cursorUpdate.getColumnIndex("synch_state"));
                        } while (cursorUpdate.moveToNext());
                    }

                }
            } catch (Exception e) {
                Log.e("Receipt Exception", "Exception ====== " + e.toString());
                if (!cursorUpdate.isClosed()) {
                    cursorUpdate.close();
                }
            } finally {
                try {
                    if (!cursorUpdate.isClosed()) {
                        cursorUpdate.close();
                    }
                    if (dbSub.isOpen()) {
                        dbSub.close();
                    }
                } catch (Exception e) {
                    if (dbSub.isOpen()) {
                        dbSub.close();
                    }

                }
                checkDbstatus = false;
            }
        } else {
            if (!cursorUpdate.isClosed()) {
                cursorUpdate.close();
            }
            if (dbSub.isOpen()) {
                dbSub.close();
            }
            checkDbstatus = false;
        }
        return state;
    }

    // Clears the receipt table once no receipt is left unsynced.
    public static synchronized void checkSynch() {
        while (checkDbstatus) {
        }
        checkDbstatus = true;
        // Pending receipts are the rows with synch_state 'no'; insertReceiptsList and
        // updateSynchStatus write "yes", while insertReceipts stores whatever it is given.
        String queryVendor = "select image_id from whitelist_image_detail where synch_state = 'no'";

        SQLiteHelper helper_ob = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase dbSub = helper_ob.getWritableDatabase();
        Cursor cursorUpdate = dbSub.rawQuery(queryVendor, null);

        // Only when no row is pending does the whole table get emptied; an already empty table
        // also counts zero and simply gets the delete again.
        if (cursorUpdate.getCount() == 0) {
            try {
                dbSub.execSQL("DELETE FROM whitelist_image_detail");
            } catch (Exception e) {
                checkDbstatus = false;
            } finally {
                try {
                    if (dbSub.isOpen()) {
                        dbSub.close();
                    }
                } catch (Exception e) {
                    if (dbSub.isOpen()) {
                        dbSub.close();
                    }
                }
            }
        }
        // Cleared on both branches; when rows were pending nothing is deleted.
        checkDbstatus = false;
    }


    /**
     * Replaces the shared context on every call, even when the instance already exists, then
     * creates the instance only the first time. Unlike the other public methods it is not
     * synchronized and never touches checkDbstatus.
     */
    public static SQLQueries getInstance(Context context) {
        query_context = context;
        if (queryInstance == null) {
            queryInstance = new SQLQueries(query_context);
        }
        return queryInstance;
    }
}
