/*
 * Holds the provider authority and, for each table, its name, content URI and columns.
 * ChecklistProvider matches a URI's path against these same table names, so each name is both the
 * URI path segment and the SQLite table.
 */
package com.galnelix.notes.notes.Checklist.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The content URIs and column names of the checklist data, served by {@link ChecklistProvider}.
 */
public final class DatabaseContract {

    public static final String CONTENT_AUTHORITY = "com.galnelix.notes.notes.checklist";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    private DatabaseContract() {
    }

    public static final class CategoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "categories";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String COLUMN_NAME = "name";
    }

    public static final class ItemEntry implements BaseColumns {
        public static final String TABLE_NAME = "items";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_CATEGORY_ID = "category_id";
    }
}
