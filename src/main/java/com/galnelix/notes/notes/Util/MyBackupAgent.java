/*
 * Backs up the notes database file through Android's key/value backup by pointing a
 * FileBackupHelper at the database directory instead of the usual files directory.
 */
package com.galnelix.notes.notes.Util;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class MyBackupAgent extends BackupAgentHelper {

    /**
     * FileBackupHelper resolves its file names against getFilesDir(), so returning the database
     * file's parent makes "NotesDB" name the database itself. Example: a path ending
     * databases/NotesDB gives its databases directory.
     */
    @Override
    public File getFilesDir()
    {
        File path = getDatabasePath("NotesDB");
        return path.getParentFile();
    }

    // Allocate a helper for the notes database and add it to the backup agent
    @Override
    public void onCreate() {
            FileBackupHelper dbs = new FileBackupHelper(this,
                    "NotesDB");
            // KEY is an instance field, so it is already set here even though it is declared
            // below.
            addHelper(KEY, dbs);

    }
    private String KEY = "YOUR_BACKUP_SERVICE_KEY";


    /**
     * Both overrides only delegate, leaving each registered helper to write and read its own data.
     */
    @Override
    public void onBackup (ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        super.onBackup(oldState, data, newState);
    }

    @Override
    public void onRestore (BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState)throws IOException {
        super.onRestore(data, appVersionCode, newState);
    }


}
