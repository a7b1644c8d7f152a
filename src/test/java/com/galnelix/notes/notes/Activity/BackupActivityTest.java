/*
 * Checks the backup screen's round trip. One note is stored, and the backup button plus its
 * confirmation must leave a non-empty NotesDB under "Material Notes Backup" on external storage.
 * The note is then deleted. Restore, confirmed the same way after the checknote view is clicked,
 * must bring back exactly that note with its content.
 */
package com.galnelix.notes.notes.Activity;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    @Test
    public void backupCopiesNotesDbAndRestoreBringsADeletedNoteBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Write permission is granted before the activity starts, because the backup goes to
        // external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DatabaseHelper db = new DatabaseHelper(app);
        db.createNote(StartDriver.note("Keys", "under the mat", 0, 0, 0, 1000));

        BackupActivity activity = Robolectric.setupActivity(BackupActivity.class);
        activity.findViewById(R.id.backup).performClick();
        confirm();
        File copy = new File(Environment.getExternalStorageDirectory(), "Material Notes Backup/NotesDB");
        assertTrue(copy.length() > 0);

        db.deleteNote(db.getAllNotes().get(0));
        assertTrue(db.getAllNotes().isEmpty());

        activity.findViewById(R.id.checknote).performClick();
        activity.findViewById(R.id.restore).performClick();
        confirm();
        // A fresh helper reads the notes the restore left.
        List<Note> notes = new DatabaseHelper(app).getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("under the mat", notes.get(0).getContent());
    }

    /**
     * Clicks the positive button of the newest dialog, then runs the main looper's queued work so
     * its effects are visible to the assertions.
     */
    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
