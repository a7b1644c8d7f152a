package com.galnelix.notes.notes.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnelix.notes.notes.Adapter.Note;

/**
 * The trash, its own database file "TrashDB": notes moved out of the notes or archive tables,
 * kept with the same columns.
 */
public class TrashDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "TrashDB";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_TRASH = "trash";

    public TrashDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DatabaseHelper.notesTableSql(TABLE_TRASH));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Puts the note into the trash and returns its new trash id. */
    public long createNote(Note note) {
        return getWritableDatabase().insert(TABLE_TRASH, null, DatabaseHelper.noteValues(note));
    }

    public void deleteNote(Note note) {
        getWritableDatabase().delete(TABLE_TRASH, DatabaseHelper.KEY_ID + " = ?",
                new String[]{String.valueOf(note.getId())});
    }
}
