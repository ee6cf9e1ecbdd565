/*
 * Keeps the app's local SQLite database. A single shared helper builds six tables from the schema
 * strings when the database is first created. When the version is raised, it resets a product
 * timestamp through UtilMethods, then drops and rebuilds every table, discarding all stored rows.
 * getInstance records the latest Context in a static field before returning the helper, and
 * onUpgrade reads that field, so the helper should be obtained through getInstance rather than the
 * constructor.
 */
package com.eltedex.bzn.common;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file. Raising it
     * makes the next open call onUpgrade, which here wipes all tables whatever the old version
     * was.
     */
    private static final int DATABASE_VERSION = 39;
    private static final String DATABASE_NAME = "exclusifebusiness.db";
    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static SQLiteHelper sqlite_instance;

    /**
     * Overwritten on every getInstance call, so it holds the most recent caller's Context, while
     * the helper itself keeps the Context from the first call.
     */
    private static Context sql_context;

    /**
     * collate nocase on image_name makes the primary key case-insensitive, so inserting
     * "IMG_1.jpg" after "img_1.jpg" violates the key. SQLite does not enforce the declared varchar
     * lengths; such columns only get TEXT affinity.
     */
    private static final String CREATE_WHITELIST_NEW =
            "create table "
                    + "whitelist_image_detail_new"
                    + "(" + "image_name" + " text collate nocase, "
                    + "business_id" + " integer, "
                    + "executiveId" + " integer, "
                    + "image_path" + " text, "
                    + "image_id" + " text collate nocase, "
                    + "image_synch_status" + " varchar(8), "
                    + "receipt_date" + " varchar(16), "
                    + "PRIMARY KEY (" + "image_name" + " ) )";
    private static final String CREATE_WHITELIST =
            "create table "
                    + "whitelist_image_detail"
                    + "(" + "image_name" + " text collate nocase, "
                    + "entry_status" + " text collate nocase, "
                    + "image_id" + " text collate nocase, "
                    + "synch_state" + " varchar(8), "
                    + "receipt_date" + " varchar(16), "
                    + "PRIMARY KEY (" + "image_name" + " ) )";

    private static final String CREATE_REQUEST =
            "create table "
                    + "table_request"
                    + "("
                    + "request_id" + " INTEGER, "
                    + "customer_id" + " INTEGER, "
                    + "customer_name" + " text collate nocase, "
                    + "customer_number" + " text collate nocase, "
                    + "customer_email" + " text collate nocase, "
                    + "request_text" + " text collate nocase, "
                    + "closed_date" + " varchar(24), "
                    + "created_date" + " varchar(24), "
                    + "expected_id" + " varchar(24), "
                    + "PRIMARY KEY (" + "request_id" + " ) )";

    /**
     * Keyed on called_number, so the table holds one row per number, and a second plain insert of
     * the same number fails the key constraint.
     */
    private static final String CREATE_CALLLOG =
            "create table "
                    + "call_log"
                    + "("
                    + "called_name" + " text collate nocase, "
                    + "called_number" + " varchar(16), "
                    + "is_customer" + " varchar(8), "
                    + "called_date" + " varchar(16), "
                    + "PRIMARY KEY (" + "called_number" + " ) )";

    /**
     * Quantities, rates, discounts and tax figures are text columns, so ORDER BY or comparisons on
     * them are textual: "10" sorts before "9".
     */
    private static final String CREATE_PRODUCT_TABLE =
            "create table "
                    + "product_table"
                    + "("
                    + "name" + " text collate nocase, "
                    + "code_name" + " text collate nocase, "
                    + "desc" + " text collate nocase, "
                    + "id" + " INTEGER, "
                    + "code" + " varchar(16), "
                    + "disc" + " varchar(8), "
                    + "uom" + " varchar(8), "
                    + "hsn_code" + " varchar(8), "
                    + "tax_cess" + " varchar(8), "
                    + "tax_per" + " varchar(8), "
                    + "tax_name" + " varchar(16), "
                    + "tax_type" + " varchar(16), "
                    + "type" + " varchar(1), "
                    + "is_popular" + " varchar(1), "
                    + "category_id" + " varchar(8), "
                    + "category_name" + " text, "
                    + "quantity" + " varchar(8), "
                    + "category" + " text, "
                    + "purchaseCost" + " varchar(8), "
                    + "rate" + " varchar(8),  "
                    + "PRIMARY KEY (" + "id" + " ) )";
    /**
     * Keyed on image_file_name, so each file name has at most one row, whatever its business_id or
     * image_type.
     */
    public static final String CREATE_IMAGE_TABLE =
            "create table "
                    + "file_image_table"
                    + "(" + "business_id" + " integer, "
                    + "image_synch_status" + " varchar(16), "
                    + "image_type" + " varchar(24), "
                    + "image_file_name" + " varchar(512),   "
                    + "PRIMARY KEY (" + "image_file_name" + " ) )";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_WHITELIST_NEW);
        db.execSQL(CREATE_WHITELIST);
        db.execSQL(CREATE_CALLLOG);
        db.execSQL(CREATE_IMAGE_TABLE);

        db.execSQL(CREATE_PRODUCT_TABLE);
        db.execSQL(CREATE_REQUEST);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs before any table is touched and uses the Context stored by getInstance. Null is
        // passed as the product timestamp because product_table is dropped and recreated below.
        UtilMethods.INSTANCE.setProductTimeStamp(sql_context, null);

        // Each table is dropped and recreated; if the drop fails, creation is still attempted
        try {

            // A plain "drop table" throws if the table is missing, for example in a database that
            // never had it. The catch then only creates it.
            db.execSQL("drop table " + "whitelist_image_detail");
            db.execSQL(CREATE_WHITELIST);
        } catch (SQLException e) {

            try {
                db.execSQL(CREATE_WHITELIST);
            } catch (SQLException e1) {
            }
        }
        try {

            db.execSQL("drop table " + "whitelist_image_detail_new");
            db.execSQL(CREATE_WHITELIST_NEW);
        } catch (SQLException e) {

            try {
                db.execSQL(CREATE_WHITELIST_NEW);
            } catch (SQLException e1) {
            }
        }

        try {

            db.execSQL("drop table " + "call_log");
            db.execSQL(CREATE_CALLLOG);
        } catch (SQLException e) {

            try {
                db.execSQL(CREATE_CALLLOG);
            } catch (SQLException e1) {
            }
        }
        try {

            // With "if exists" the drop does not throw for a missing table, so the catch is
            // reached only when creation fails, and it just retries the create. A second failure
            // is swallowed and leaves the table absent.
            db.execSQL("drop table if exists " + "file_image_table");
            db.execSQL(CREATE_IMAGE_TABLE);
        } catch (SQLException e) {

            try {
                db.execSQL(CREATE_IMAGE_TABLE);
            } catch (SQLException e1) {
            }
        }

        try {

            db.execSQL("drop table if exists " + "product_table");
            db.execSQL(CREATE_PRODUCT_TABLE);
        } catch (SQLException e) {

            try {
                db.execSQL(CREATE_PRODUCT_TABLE);
            } catch (SQLException e1) {
            }
        }


        try {
            db.execSQL("drop table if exists " + "table_request");
            db.execSQL(CREATE_REQUEST);
        } catch (SQLException e) {
            try {
                db.execSQL(CREATE_REQUEST);
            } catch (SQLException e1) {
            }
        }

    }
    /**
     * Lazily creates one shared helper. The Context argument reaches the constructor only on the
     * first call, but it always replaces sql_context.
     */
    public static SQLiteHelper getInstance(Context con) {

        sql_context = con;
        if (sqlite_instance == null) {
            sqlite_instance = new SQLiteHelper(sql_context);
        }

        return sqlite_instance;

    }
}
