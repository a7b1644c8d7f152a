/*
 * Writes checklist rows through the app's ContentResolver, using the category and item URIs from
 * DatabaseContract. addCategory finds or creates a category by name and returns its id, which
 * callers can pass into an Item. addItem inserts an item only when its name is new, and updateItem
 * rewrites the name and category of an existing row by its id.
 */
package com.galnelix.notes.notes.Checklist.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DBUpdateHelper {

    public static long addCategory(Context context, String categoryName) {
        // A null or empty name falls back to "General", the seeded category name, because the
        // table's CHECK rejects empty names.
        if (categoryName==null||categoryName.isEmpty()) categoryName = "General";
        ContentResolver contentResolver = context.getContentResolver();
        long categoryID;
        Cursor cursor = contentResolver.query(DatabaseContract.CategoryEntry.CONTENT_URI, new String[]{"_id"},
                "name = ?",
                new String[]{categoryName}, null);
        // Either branch yields an id: the existing row's, or the one parsed from the insert URI,
        // so a URI ending in /7 gives 7.
        if (cursor.moveToFirst()) {
            int categoryIdIndex = cursor.getColumnIndex("_id");
            categoryID = cursor.getLong(categoryIdIndex);
        } else {
            ContentValues values = new ContentValues();
            values.put("name", categoryName);
            Uri categoryInsertUri = contentResolver.insert(DatabaseContract.CategoryEntry.CONTENT_URI, values);
            categoryID = ContentUris.parseId(categoryInsertUri);
        }
        cursor.close();

        return categoryID;
    }

    public static long addItem(Context context, Item newItem) {
        // -1 is returned both for an empty name and for a name that already exists, so callers
        // cannot tell these cases apart.
        long itemID=-1;
        if (newItem.mItemName==null||newItem.mItemName.isEmpty()) return itemID;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(DatabaseContract.ItemEntry.CONTENT_URI, new String[]{"items._id"},
                "name = ?",
                new String[]{newItem.mItemName}, null);

        // No item with this name yet: insert it
        if (!cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("category_id", newItem.mCategoryID);
            values.put("name", newItem.mItemName);
            values.put("currency_id", 1); // the currency seeded by DBHelperChecklist
            Uri itemInsertUri = contentResolver.insert(DatabaseContract.ItemEntry.CONTENT_URI, values);
            itemID = ContentUris.parseId(itemInsertUri);
        }
        cursor.close();

        return itemID;
    }

    public static int updateItem(Context context, Item item) {
        // -1 marks rejected input, either an empty name or an item never stored. Otherwise the
        // result is the row count from update, which is 0 when no row has that id.
        int updatedRows = -1;
        if (item.mItemName==null||item.mItemName.isEmpty()||item.mItemID ==-1) return updatedRows;
        ContentValues values = new ContentValues();
        values.put("category_id", item.mCategoryID);
        values.put("name", item.mItemName);
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(item.mItemID)};
        ContentResolver contentResolver = context.getContentResolver();
        updatedRows = contentResolver.update(DatabaseContract.ItemEntry.CONTENT_URI, values,
                whereClause, whereArgs);
        return updatedRows;
    }
}
