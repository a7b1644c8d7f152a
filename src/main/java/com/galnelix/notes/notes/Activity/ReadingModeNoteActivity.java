/*
 * Fills the reading screen once, in onCreate, from a serialized Note in the intent. The toolbar's
 * Up arrow simply finishes the activity, so the note is never changed or saved here.
 */
package com.galnelix.notes.notes.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Settings.ThemeableActivity;
import com.galnelix.notes.notes.Utils.FontChooser;

/**
 * Shows the note passed as "EXTRA_NOTE_READING" to read, not edit: its title in the note's colour
 * and its content (a plain note's HTML rendered, a checklist's lines as they are) in the app font.
 */
public class ReadingModeNoteActivity extends ThemeableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_mode);
        Toolbar toolbar = findViewById(R.id.toolbar_reading);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A null toolbar title leaves the note's own title in the body as the only heading.
        getSupportActionBar().setTitle(null);

        // The caller must put a Note under this key, because the code below reads it without a
        // null check.
        Note note = (Note) getIntent().getSerializableExtra("EXTRA_NOTE_READING");
        // Uses the same "font" setting as the note cards, falling back to "Default" when unset, so
        // text matches the list.
        Typeface type = new FontChooser().getFont(getApplicationContext(),
                PreferenceManager.getDefaultSharedPreferences(this).getString("font", "Default"));
        TextView title = findViewById(R.id.reading_title);
        TextView content = findViewById(R.id.reading_content);
        title.setTypeface(type, Typeface.BOLD);
        content.setTypeface(type);
        title.setText(note.getTitle());
        // Colour 0 means the note has no colour, so the title keeps the theme's text colour.
        if (note.getColor() != 0) {
            title.setTextColor(note.getColor());
        }
        // A checklist (1) stores plain lines shown as they are. Other notes store HTML, which
        // Html.fromHtml turns into styled text.
        content.setText(note.getChecklist() == 1 ? note.getContent() : Html.fromHtml(note.getContent()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled above; finishing returns to the previous
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
