package com.galnelix.notes.notes.QuickNotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnelix.notes.notes.Activity.EditNoteActivity;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Database.DatabaseHelper;

/**
 * The quick note that the "add note" notification and the floating bubble open. It shows nothing
 * of its own: it hands on to EditNoteActivity, stores the note that comes back as a new note, and
 * finishes; a cancelled editor stores nothing.
 */
public class FloatingNote extends Activity {

    private static final int REQUEST_NOTE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, EditNoteActivity.class), REQUEST_NOTE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTE && resultCode == RESULT_OK) {
            new DatabaseHelper(getApplicationContext()).createNote((Note) data.getSerializableExtra("EXTRA_NOTE"));
        }
        finish();
    }
}
