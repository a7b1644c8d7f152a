/*
 * Exercises DatabaseHelper against the Robolectric application database, following notes as they
 * get a favourite flag, a category, a new title and content, then go to the archive and to the
 * separate TrashDatabaseHelper table. A second test checks the single-value settings the same
 * helper stores: the notes passcode, which also unlocks every note and archived note when removed,
 * and the default colour. Notes are built with StartDriver.note, and titles() reduces the query
 * results to their titles so whole lists can be compared.
 */
package com.galnelix.notes.notes.Database;

import android.database.DatabaseUtils;

import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void favouritesCategoriesArchiveAndTrash() {
        Note plan = StartDriver.note("Plan", "<b>Q3</b>", 0xff64b5f6, 1, 0, 1000);
        plan.setNoteCategoryTitle("Work");
        plan.setNoteCategoryStatus(1);
        db.createNote(plan);
        long listId = db.createNote(StartDriver.note("List", "milk", 0, 0, 0, 2000));

        assertEquals(Arrays.asList("Plan"), titles(db.getFavouriteNotes()));
        assertEquals(Arrays.asList("Plan"), titles(db.getCategoryNotes("Work")));
        // Asking for a null category returns the notes that have none; List is the only one at
        // this point.
        assertEquals(Arrays.asList("List"), titles(db.getCategoryNotes(null)));
        // Moving List into Home also takes it out of the null-category result, which the next two
        // assertions check from both sides.
        db.updateNote("Home", 1, listId);
        assertEquals(Arrays.asList("List"), titles(db.getCategoryNotes("Home")));
        assertTrue(db.getCategoryNotes(null).isEmpty());

        Note list = db.getCategoryNotes("Home").get(0);
        // A note read back keeps the time it was created with, here 2000 ms.
        assertEquals(2000, list.getUpdatedAt().getTime());
        list.setFavourite(1);
        db.updateNote(list);
        db.updateTitleContent("Groceries", "milk, tea", listId);
        // The favourites are now Plan and Groceries, and index 1 relies on getFavouriteNotes
        // putting Plan first.
        Note stored = db.getFavouriteNotes().get(1);
        assertEquals("Groceries", stored.getTitle());
        assertEquals("milk, tea", stored.getContent());
        // updateTitleContent changes only the title and content, so the Home category set earlier
        // survives it.
        assertEquals("Home", stored.getNoteCategoryTitle());

        // Archiving moves the note out of every notes query; a copy read again finds its entry.
        db.deleteNote(stored);
        // The id returned for the archive row replaces the note's old id, so deleteArchivedNote
        // afterwards finds the archived row and not the deleted one.
        stored.setId(db.createArchiveNote(stored));
        assertEquals(Arrays.asList("Plan"), titles(db.getAllNotes()));
        assertEquals(Arrays.asList("Plan"), titles(db.getFavouriteNotes()));
        List<Note> archived = db.getArchivedNotes();
        assertEquals(Arrays.asList("Groceries"), titles(archived));
        archived.remove(db.getArchivedNotes().get(0));
        assertTrue(archived.isEmpty());
        db.deleteArchivedNote(stored);
        assertTrue(db.getArchivedNotes().isEmpty());

        TrashDatabaseHelper trash = new TrashDatabaseHelper(RuntimeEnvironment.getApplication());
        // The trash table is its own store, so its row count is read with
        // DatabaseUtils.queryNumEntries on the trash helper's database.
        stored.setId(trash.createNote(stored));
        assertEquals(1, DatabaseUtils.queryNumEntries(trash.getReadableDatabase(), "trash"));
        trash.deleteNote(stored);
        assertEquals(0, DatabaseUtils.queryNumEntries(trash.getReadableDatabase(), "trash"));

        // A single Note object carries the category title and colour for each call. The id of
        // Work's insert is thrown away, while Home's id is kept so updateCategory renames Home to
        // House and leaves Work alone.
        Note work = new Note();
        work.setCategoryTitle("Work");
        work.setCategoryColor(0xffe57373);
        db.createCategory(work);
        work.setCategoryTitle("Home");
        work.setCategoryColor(0xff81c784);
        work.setCategoryId(db.createCategory(work));
        work.setCategoryTitle("House");
        db.updateCategory(work);
        assertEquals(Arrays.asList("Work", "House"), db.getAllCategoriesString());
        // Colours come back in the same order as the titles, and each keeps the colour it was
        // created with after the rename.
        assertEquals(Arrays.asList(0xffe57373, 0xff81c784), db.getAllCategoriesColors());
    }

    @Test
    public void passcodeUnlockAndDefaultColourKeepOneValue() {
        assertFalse(db.isPasscodeSet());
        assertNull(db.getPasscode());
        db.createPasscode("1234");
        // A second createPasscode replaces the first, so getPasscode afterwards returns 5678 and
        // not 1234.
        db.createPasscode("5678");
        assertTrue(db.isPasscodeSet());
        assertEquals("5678", db.getPasscode());

        db.createNote(StartDriver.note("Secret", "x", 0, 0, 1, 1000));
        db.createArchiveNote(StartDriver.note("Old secret", "y", 0, 0, 1, 1000));
        db.removePasscode();
        // unlockAllNotes covers the archive table as well as the notes table, which the two
        // lock-status checks below show for one note in each.
        db.unlockAllNotes();
        assertFalse(db.isPasscodeSet());
        assertEquals(0, db.getAllNotes().get(0).getLock_status());
        assertEquals(0, db.getArchivedNotes().get(0).getLock_status());

        assertFalse(db.isDefaultColorSet());
        // When no default colour is set, getDefaultColor returns 0.
        assertEquals(0, db.getDefaultColor());
        db.setDefaultColor(0xffe57373);
        db.setDefaultColor(0xff64b5f6);
        assertTrue(db.isDefaultColorSet());
        assertEquals(0xff64b5f6, db.getDefaultColor());
        db.deleteDefaultColor();
        assertFalse(db.isDefaultColorSet());
    }

    private static List<String> titles(List<Note> notes) {
        List<String> titles = new ArrayList<>();
        for (Note note : notes) {
            titles.add(note.getTitle());
        }
        return titles;
    }
}
