package com.galnelix.notes.notes.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnelix.notes.notes.Adapter.Note;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The notes database, file "NotesDB" (MyBackupAgent and BackupActivity copy that file). It holds
 * the notes, the archived notes (same columns), the categories, the notes passcode and the default
 * note colour; the last two tables keep at most one row. A note refers to its category by title.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "NotesDB";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NOTES = "notes";
    private static final String TABLE_ARCHIVE = "archived_notes";
    private static final String TABLE_CATEGORIES = "categories";
    private static final String TABLE_PASSCODE = "passcode";
    private static final String TABLE_DEFAULT_COLOR = "default_color";

    static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_UPDATED_AT = "updated_at";
    private static final String KEY_COLOR = "color";
    private static final String KEY_FAVOURITE = "favourite";
    private static final String KEY_LOCK_STATUS = "lock_status";
    private static final String KEY_REMINDER_DATE = "reminder_date";
    private static final String KEY_REMINDER_TIME = "reminder_time";
    private static final String KEY_REMINDER_STATUS = "reminder_status";
    private static final String KEY_ALARM_REPEAT = "alarm_repeat_status";
    private static final String KEY_CHECKLIST = "checklist";
    private static final String KEY_CATEGORY_TITLE = "category_title";
    private static final String KEY_CATEGORY_STATUS = "category_status";
    private static final String KEY_PASSCODE = "passcode";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Backup, restore and the backup agent copy the file alone: keep no write-ahead log beside it.
        setWriteAheadLoggingEnabled(false);
    }

    /** The columns of a notes table; TrashDatabaseHelper makes its table with the same ones. */
    static String notesTableSql(String table) {
        return "CREATE TABLE " + table + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TITLE + " TEXT, " + KEY_CONTENT + " TEXT, " + KEY_UPDATED_AT + " INTEGER, "
                + KEY_COLOR + " INTEGER, " + KEY_FAVOURITE + " INTEGER, " + KEY_LOCK_STATUS + " INTEGER, "
                + KEY_REMINDER_DATE + " TEXT, " + KEY_REMINDER_TIME + " TEXT, " + KEY_REMINDER_STATUS + " INTEGER, "
                + KEY_ALARM_REPEAT + " INTEGER, " + KEY_CHECKLIST + " INTEGER, "
                + KEY_CATEGORY_TITLE + " TEXT, " + KEY_CATEGORY_STATUS + " INTEGER)";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(notesTableSql(TABLE_NOTES));
        db.execSQL(notesTableSql(TABLE_ARCHIVE));
        db.execSQL("CREATE TABLE " + TABLE_CATEGORIES + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TITLE + " TEXT, " + KEY_COLOR + " INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_PASSCODE + " (" + KEY_PASSCODE + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DEFAULT_COLOR + " (" + KEY_COLOR + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** All fields of a note but its id, as columns. */
    static ContentValues noteValues(Note note) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, note.getTitle());
        values.put(KEY_CONTENT, note.getContent());
        values.put(KEY_UPDATED_AT, note.getUpdatedAt() == null ? null : note.getUpdatedAt().getTime());
        values.put(KEY_COLOR, note.getColor());
        values.put(KEY_FAVOURITE, note.getFavourite());
        values.put(KEY_LOCK_STATUS, note.getLock_status());
        values.put(KEY_REMINDER_DATE, note.getReminderDate());
        values.put(KEY_REMINDER_TIME, note.getReminderTime());
        values.put(KEY_REMINDER_STATUS, note.getReminderStatus());
        values.put(KEY_ALARM_REPEAT, note.getAlarmRepeatStatus());
        values.put(KEY_CHECKLIST, note.getChecklist());
        values.put(KEY_CATEGORY_TITLE, note.getNoteCategoryTitle());
        values.put(KEY_CATEGORY_STATUS, note.getNoteCategoryStatus());
        return values;
    }

    private static Note readNote(Cursor c) {
        Note note = new Note();
        note.setId(c.getLong(c.getColumnIndexOrThrow(KEY_ID)));
        note.setTitle(c.getString(c.getColumnIndexOrThrow(KEY_TITLE)));
        note.setContent(c.getString(c.getColumnIndexOrThrow(KEY_CONTENT)));
        int updated = c.getColumnIndexOrThrow(KEY_UPDATED_AT);
        note.setUpdatedAt(c.isNull(updated) ? null : new Date(c.getLong(updated)));
        note.setColor(c.getInt(c.getColumnIndexOrThrow(KEY_COLOR)));
        note.setFavourite(c.getInt(c.getColumnIndexOrThrow(KEY_FAVOURITE)));
        note.setLock_status(c.getInt(c.getColumnIndexOrThrow(KEY_LOCK_STATUS)));
        note.setReminderDate(c.getString(c.getColumnIndexOrThrow(KEY_REMINDER_DATE)));
        note.setReminderTime(c.getString(c.getColumnIndexOrThrow(KEY_REMINDER_TIME)));
        note.setReminderStatus(c.getInt(c.getColumnIndexOrThrow(KEY_REMINDER_STATUS)));
        note.setAlarmRepeatStatus(c.getInt(c.getColumnIndexOrThrow(KEY_ALARM_REPEAT)));
        note.setChecklist(c.getInt(c.getColumnIndexOrThrow(KEY_CHECKLIST)));
        note.setNoteCategoryTitle(c.getString(c.getColumnIndexOrThrow(KEY_CATEGORY_TITLE)));
        note.setNoteCategoryStatus(c.getInt(c.getColumnIndexOrThrow(KEY_CATEGORY_STATUS)));
        return note;
    }

    private List<Note> queryNotes(String table, String selection, String... args) {
        List<Note> notes = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(table, null, selection, args, null, null, KEY_ID)) {
            while (c.moveToNext()) {
                notes.add(readNote(c));
            }
        }
        return notes;
    }

    private static String[] idArg(Long id) {
        return new String[]{String.valueOf(id)};
    }

    // Notes

    /** Inserts the note and returns its new id; the note's own id is not used. */
    public long createNote(Note note) {
        return getWritableDatabase().insert(TABLE_NOTES, null, noteValues(note));
    }

    public List<Note> getAllNotes() {
        return queryNotes(TABLE_NOTES, null);
    }

    public List<Note> getFavouriteNotes() {
        return queryNotes(TABLE_NOTES, KEY_FAVOURITE + " = 1");
    }

    /**
     * The notes filed under the category with this title; null gives the notes filed under no
     * category.
     */
    public List<Note> getCategoryNotes(String categoryTitle) {
        if (categoryTitle == null) {
            return queryNotes(TABLE_NOTES, KEY_CATEGORY_STATUS + " = 0");
        }
        return queryNotes(TABLE_NOTES, KEY_CATEGORY_STATUS + " = 1 AND " + KEY_CATEGORY_TITLE + " = ?", categoryTitle);
    }

    /** Writes every field of the note to the row with its id. */
    public void updateNote(Note note) {
        getWritableDatabase().update(TABLE_NOTES, noteValues(note), KEY_ID + " = ?", idArg(note.getId()));
    }

    /** Files the note with this id under a category (status 1) or under none (status 0). */
    public void updateNote(String categoryTitle, int categoryStatus, Long id) {
        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY_TITLE, categoryTitle);
        values.put(KEY_CATEGORY_STATUS, categoryStatus);
        getWritableDatabase().update(TABLE_NOTES, values, KEY_ID + " = ?", idArg(id));
    }

    public void updateTitleContent(String title, String content, Long id) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, title);
        values.put(KEY_CONTENT, content);
        getWritableDatabase().update(TABLE_NOTES, values, KEY_ID + " = ?", idArg(id));
    }

    public void deleteNote(Note note) {
        getWritableDatabase().delete(TABLE_NOTES, KEY_ID + " = ?", idArg(note.getId()));
    }

    /** Unlocks every note, archived ones too; used when the passcode is removed. */
    public void unlockAllNotes() {
        ContentValues values = new ContentValues();
        values.put(KEY_LOCK_STATUS, 0);
        SQLiteDatabase db = getWritableDatabase();
        db.update(TABLE_NOTES, values, null, null);
        db.update(TABLE_ARCHIVE, values, null, null);
    }

    // Archive

    /** Inserts the note into the archive and returns its new archive id. */
    public long createArchiveNote(Note note) {
        return getWritableDatabase().insert(TABLE_ARCHIVE, null, noteValues(note));
    }

    public List<Note> getArchivedNotes() {
        return queryNotes(TABLE_ARCHIVE, null);
    }

    /** Writes every field of the note to the archived row with its id. */
    public void updateArchivedNote(Note note) {
        getWritableDatabase().update(TABLE_ARCHIVE, noteValues(note), KEY_ID + " = ?", idArg(note.getId()));
    }

    public void deleteArchivedNote(Note note) {
        getWritableDatabase().delete(TABLE_ARCHIVE, KEY_ID + " = ?", idArg(note.getId()));
    }

    // Categories: the note carries the category's title and colour.

    public long createCategory(Note category) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, category.getCategoryTitle());
        values.put(KEY_COLOR, category.getCategoryColor());
        return getWritableDatabase().insert(TABLE_CATEGORIES, null, values);
    }

    /** Gives the category with the note's category id the note's category title and colour. */
    public void updateCategory(Note category) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, category.getCategoryTitle());
        values.put(KEY_COLOR, category.getCategoryColor());
        getWritableDatabase().update(TABLE_CATEGORIES, values, KEY_ID + " = ?",
                new String[]{String.valueOf(category.getCategoryId())});
    }

    /** Category titles in the order they were made; getAllCategoriesColors follows the same order. */
    public List<String> getAllCategoriesString() {
        List<String> titles = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_CATEGORIES, new String[]{KEY_TITLE}, null, null, null, null, KEY_ID)) {
            while (c.moveToNext()) {
                titles.add(c.getString(0));
            }
        }
        return titles;
    }

    public List<Integer> getAllCategoriesColors() {
        List<Integer> colors = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_CATEGORIES, new String[]{KEY_COLOR}, null, null, null, null, KEY_ID)) {
            while (c.moveToNext()) {
                colors.add(c.getInt(0));
            }
        }
        return colors;
    }

    // Notes passcode

    /** Stores the passcode in place of any earlier one. */
    public void createPasscode(String passcode) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_PASSCODE, null, null);
        ContentValues values = new ContentValues();
        values.put(KEY_PASSCODE, passcode);
        db.insert(TABLE_PASSCODE, null, values);
    }

    /** The stored passcode, or null when none is set. */
    public String getPasscode() {
        try (Cursor c = getReadableDatabase().query(TABLE_PASSCODE, new String[]{KEY_PASSCODE}, null, null, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public boolean isPasscodeSet() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_PASSCODE) > 0;
    }

    public void removePasscode() {
        getWritableDatabase().delete(TABLE_PASSCODE, null, null);
    }

    // Default note colour

    /** Stores the colour new notes take, in place of any earlier one. */
    public void setDefaultColor(int color) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_DEFAULT_COLOR, null, null);
        ContentValues values = new ContentValues();
        values.put(KEY_COLOR, color);
        db.insert(TABLE_DEFAULT_COLOR, null, values);
    }

    /** The default colour, or 0 when none is set. */
    public int getDefaultColor() {
        try (Cursor c = getReadableDatabase().query(TABLE_DEFAULT_COLOR, new String[]{KEY_COLOR}, null, null, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public boolean isDefaultColorSet() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_DEFAULT_COLOR) > 0;
    }

    public void deleteDefaultColor() {
        getWritableDatabase().delete(TABLE_DEFAULT_COLOR, null, null);
    }
}
