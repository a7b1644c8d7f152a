/*
 * Opens the checklist database through DBHelperChecklist and checks what it seeds, a General
 * category and a KES currency, and how the categories table treats a repeated name.
 */
package com.galnelix.notes.notes.Checklist.data;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBHelperChecklistTest {

    @Test
    public void seedsGeneralCategoryAndIgnoresDuplicateCategoryNames() {
        SQLiteDatabase db = new DBHelperChecklist(RuntimeEnvironment.getApplication()).getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT name FROM categories", null)) {
            c.moveToFirst();
            assertEquals("General", c.getString(0));
        }
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "currencies", "code = ?", new String[]{"KES"}));

        // Inserting General again adds no row and raises no error; with Fruit added, the table
        // holds exactly 2 rows.
        db.execSQL("INSERT INTO categories (name) VALUES (?)", new Object[]{"General"});
        db.execSQL("INSERT INTO categories (name) VALUES (?)", new Object[]{"Fruit"});
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "categories"));
    }
}
