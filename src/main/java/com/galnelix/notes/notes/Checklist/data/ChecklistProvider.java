package com.galnelix.notes.notes.Checklist.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the categories and items tables of {@link DBHelperChecklist} under the URIs of
 * {@link DatabaseContract}.
 */
public class ChecklistProvider extends ContentProvider {

    private static final int CATEGORIES = 1;
    private static final int ITEMS = 2;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(DatabaseContract.CONTENT_AUTHORITY, DatabaseContract.CategoryEntry.TABLE_NAME, CATEGORIES);
        sUriMatcher.addURI(DatabaseContract.CONTENT_AUTHORITY, DatabaseContract.ItemEntry.TABLE_NAME, ITEMS);
    }

    private DBHelperChecklist mDBHelper;

    @Override
    public boolean onCreate() {
        mDBHelper = new DBHelperChecklist(getContext());
        return true;
    }

    private static String tableOf(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case CATEGORIES:
                return DatabaseContract.CategoryEntry.TABLE_NAME;
            case ITEMS:
                return DatabaseContract.ItemEntry.TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDBHelper.getReadableDatabase().query(tableOf(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * @return the uri of the new row, ending in -1 when a constraint refused the row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDBHelper.getWritableDatabase().insert(tableOf(uri), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * A row that would break a constraint (such as a name already taken) is left as it was and
     * not counted.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDBHelper.getWritableDatabase().updateWithOnConflict(tableOf(uri), values, selection, selectionArgs,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDBHelper.getWritableDatabase().delete(tableOf(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
