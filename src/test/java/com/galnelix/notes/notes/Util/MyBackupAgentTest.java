/*
 * Checks that the backup agent, once attached to the application and created, registers a file
 * backup helper for the NotesDB database. A note is stored first so the database file exists with
 * content. The helper's folder and file list are then read from private fields by reflection.
 */
package com.galnelix.notes.notes.Util;

import android.app.Application;
import android.app.backup.BackupHelper;
import android.app.backup.FileBackupHelper;
import android.content.Context;

import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyBackupAgentTest {

    // Robolectric's native backup writer is a no-op (onBackup writes nothing), so this checks
    // which file the agent's helper would back up: the NotesDB database file.
    @Test
    public void onCreateRegistersAHelperForTheNotesDatabaseFile() {
        Application app = RuntimeEnvironment.getApplication();
        new DatabaseHelper(app).createNote(StartDriver.note("Keys", "under the mat", 0, 0, 0, 1000));
        MyBackupAgent agent = new MyBackupAgent();
        // attach is a hidden framework method; calling it gives the agent the application as its
        // context before onCreate runs.
        ReflectionHelpers.callInstanceMethod(agent, "attach", ClassParameter.from(Context.class, app));
        agent.onCreate();

        Map<String, BackupHelper> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        // Only the first helper in the dispatcher's map is examined.
        FileBackupHelper helper = (FileBackupHelper) helpers.values().iterator().next();
        // The backed-up file is the helper's folder joined with the first name in its file list.
        File file = new File((File) ReflectionHelpers.getField(helper, "mFilesDir"),
                ((String[]) ReflectionHelpers.getField(helper, "mFiles"))[0]);
        assertEquals(app.getDatabasePath("NotesDB"), file);
        // A non-empty file shows the path points at the database the note was written to.
        assertTrue(file.length() > 0);
    }
}
