package com.galnelix.notes.notes.QuickNotes;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.galnelix.notes.notes.Activity.EditNoteActivity;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.Widget.AppWidget;

/**
 * The quick note that the "add note" notification and the floating bubble open. It shows nothing
 * of its own: it hands on to EditNoteActivity, stores the note that comes back as a new note,
 * redraws the home-screen widgets, and finishes; a cancelled editor stores nothing.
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
            Intent update = new Intent(getApplicationContext(), AppWidget.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(getApplicationContext())
                    .getAppWidgetIds(new ComponentName(getApplicationContext(), AppWidget.class)));
            sendBroadcast(update);
        }
        finish();
    }
}
