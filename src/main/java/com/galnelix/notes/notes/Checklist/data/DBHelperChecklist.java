/*
 * Creates and versions the SQLite database behind the checklist: categories, currencies and items,
 * where each item points at one category and one currency by row id. Creation builds all three
 * tables and seeds one category and one currency in a single transaction. A version change drops
 * the tables and rebuilds them.
 */
package com.galnelix.notes.notes.Checklist.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelperChecklist extends SQLiteOpenHelper {

    /**
     * Raising this number makes the framework call onUpgrade on the next open, which rebuilds
     * every table with only the seed rows.
     */
    private static final int DATABASE_VERSION = 9;

    private static final String DATABASE_NAME = "checklist.db";

    public DBHelperChecklist(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The transaction makes the schema and the seed rows appear together: if a statement
        // throws, endTransaction runs without setTransactionSuccessful and rolls all of it back.
        db.beginTransaction();
        try {
            // ON CONFLICT IGNORE turns a duplicate category name into a silent no-op, while
            // currencies and items use FAIL, so a duplicate country or item name raises an error
            // instead.
            db.execSQL("CREATE TABLE categories ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "name TEXT NOT NULL,"
                    + "UNIQUE (name) ON CONFLICT IGNORE, "
                    + "CHECK(name <> ''))");
            db.execSQL("CREATE TABLE currencies ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "country TEXT NOT NULL,"
                    + "code TEXT NOT NULL,"
                    + "name TEXT NOT NULL,"
                    + "symbol TEXT,"
                    + "last_conversion REAL,"
                    + "UNIQUE (country) ON CONFLICT FAIL, "
                    + "CHECK(code <> ''), "
                    + "CHECK(name <> ''), "
                    + "CHECK(country <> ''))");
            db.execSQL("CREATE TABLE items ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "category_id INTEGER NOT NULL,"
                    + "currency_id INTEGER NOT NULL,"
                    + "name TEXT NOT NULL,"
                    + "price REAL,"
                    + "quantity REAL,"
                    + "meas_unit TEXT,"
                    + "lasts_for REAL,"
                    + "lasts_for_unit TEXT,"
                    + "in_list INTEGER,"
                    + "in_cart INTEGER,"
                    + "FOREIGN KEY (category_id) REFERENCES categories (_id),"
                    + "FOREIGN KEY (currency_id) REFERENCES currencies (_id),"
                    + "UNIQUE (name) ON CONFLICT FAIL, "
                    + "CHECK(name <> ''))");
            // In the fresh AUTOINCREMENT tables these seed rows get _id 1, so other code can refer
            // to the default category and currency by that id.
            db.execSQL("INSERT INTO categories (name) VALUES (\"General\")");
            db.execSQL("INSERT INTO currencies (code, symbol, name, country) "
                    + "VALUES (\"KES\",\"KSh\",\"Kenyan shilling\",\"Kenya\")");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing rows are discarded here, not migrated.
        db.execSQL("DROP TABLE IF EXISTS categories");
        db.execSQL("DROP TABLE IF EXISTS currencies");
        db.execSQL("DROP TABLE IF EXISTS items");
        onCreate(db);
    }
}
