/*
 * Starts MainActivity and checks the notes list against what DatabaseHelper stored and what the
 * default shared preferences ask: sort order, preview lines, timestamp, lock and favourite marks,
 * and the empty state. Other tests take a locked note through the passcode dialog and check that
 * the list reloads after notes change while the screen is stopped. They also check that a note
 * saved through the editor reaches the home-screen widget, and that a restore through
 * BackupActivity is shown on return. Results between activities are delivered by hand, and the
 * main looper is idled where posted work must run first.
 */
package com.galnelix.notes.notes.Activity;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.StartDriver;
import com.galnelix.notes.notes.Widget.AppWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsStoredNotesInTheSortSettingsOrder() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The last argument orders the list newest first by default: alpha (3000), Gamma (2000),
        // Beta (1000).
        db.createNote(StartDriver.note("Beta", "<i>second</i>", 0, 1, 0, 1000));
        // The fifth argument locks alpha, so its row hides the preview and shows the lock icon.
        db.createNote(StartDriver.note("alpha", "first", 0, 0, 1, 3000));
        db.createNote(StartDriver.note("Gamma", "third", 0, 0, 0, 2000));

        MainActivity activity = (MainActivity) StartDriver.startFromLauncher();
        RecyclerView list = activity.findViewById(R.id.listNotes);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textEmpty).getVisibility());
        assertEquals(Arrays.asList("alpha", "Gamma", "Beta"), titles(list));
        View locked = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, locked.findViewById(R.id.note_content).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.note_lock).getVisibility());
        View favourite = list.findViewHolderForAdapterPosition(2).itemView;
        // Beta is a favourite, and its HTML body is shown as plain text, "second".
        assertEquals("second", ((TextView) favourite.findViewById(R.id.note_content)).getText().toString());
        assertEquals(View.VISIBLE, favourite.findViewById(R.id.note_favourite).getVisibility());

        // Each row holds a sort preference value and then the expected order. The value must match
        // the stored string exactly, spelling included.
        String[][] orders = {{"Oldest First", "Beta", "Gamma", "alpha"},
                {"Sort By Title(Aescending)", "alpha", "Beta", "Gamma"},
                {"Sort By Title(Descending)", "Gamma", "Beta", "alpha"}};
        for (String[] order : orders) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("sort", order[0]).commit();
            // A new activity is built for each setting so its list loads with the preference just
            // committed.
            MainActivity sorted = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(Arrays.asList(order).subList(1, 4), titles(sorted.findViewById(R.id.listNotes)));
        }
    }

    @Test
    public void withNoNotesTheEmptyStateShows() throws Exception {
        MainActivity activity = (MainActivity) StartDriver.startFromLauncher();
        assertEquals(View.GONE, activity.findViewById(R.id.listNotes).getVisibility());
        TextView empty = activity.findViewById(R.id.textEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Notes", empty.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_state_notes).getVisibility());
    }

    @Test
    public void rowsShowTheLinesAndTimeTheSettingsAsk() throws Exception {
        // The body has four lines. By default the preview is capped at 3 lines and the time is
        // hidden; with lines "1" and timestamp true, the next start caps it at 1 and shows a
        // non-empty time.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).createNote(StartDriver.note("Plan", "a\nb\nc\nd", 0, 0, 0, 1000));
        View row = firstRow(StartDriver.startFromLauncher());
        assertEquals(3, ((TextView) row.findViewById(R.id.note_content)).getMaxLines());
        assertEquals(View.GONE, row.findViewById(R.id.note_time).getVisibility());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("lines", "1").putBoolean("timestamp", true).commit();
        row = firstRow(StartDriver.startFromLauncher());
        assertEquals(1, ((TextView) row.findViewById(R.id.note_content)).getMaxLines());
        assertEquals(View.VISIBLE, row.findViewById(R.id.note_time).getVisibility());
        assertFalse(((TextView) row.findViewById(R.id.note_time)).getText().toString().isEmpty());
    }

    @Test
    public void aLockedNoteOpensOnlyAfterTheNotesPasscode() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.createPasscode("1234");
        db.createNote(StartDriver.note("Secret", "hidden", 0, 0, 1, 1000));
        // Tapping a locked row must not start the editor; it opens a dialog with a passcode field.
        // The entry 0000 sets the error "Wrong passcode", while 1234, the stored value, starts the
        // editor with the note.
        Activity main = Robolectric.setupActivity(MainActivity.class);
        firstRow(main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText password = (EditText) dialog.findViewById(R.id.fingerprint_password);

        password.setText("0000");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Wrong passcode", password.getError().toString());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        password.setText("1234");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ViewEditNoteActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("Secret", ((Note) open.intent.getSerializableExtra("EXTRA_NOTE")).getTitle());
    }

    @Test
    public void notesStoredMeanwhileShowOnReturnAndTheWidgetShowsANoteJustWritten() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // One AppWidget instance is created first, so the shadow manager has views to render once
        // a note is saved.
        int widget = widgets.createWidgets(AppWidget.class, R.layout.app_widget, 1)[0];
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopping, writing a note straight into the database, then restarting checks that the
        // list reloads when the screen comes back.
        controller.pause().stop();
        db.createNote(StartDriver.note("Quick", "from the bubble", 0, 0, 0, 1000));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        assertEquals(Arrays.asList("Quick"), titles(main.findViewById(R.id.listNotes)));

        // This class has no @Before, so the editor's static flag is cleared here before the editor
        // is used.
        ViewEditNoteActivity.textChanged = 0;
        main.findViewById(R.id.fab2).performClick();
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        ViewEditNoteActivity editor = Robolectric.buildActivity(ViewEditNoteActivity.class, add.intent).setup().get();
        ((EditText) editor.findViewById(R.id.checklist_title)).setText("Fresh");
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor's result is delivered by hand; after idling, the widget's text must include
        // the new title.
        shadowOf(main).receiveResult(add.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) widgets.getViewFor(widget).findViewById(R.id.widget_notes)).getText().toString();
        assertTrue(shown.contains("Fresh"));
    }

    @Test
    public void restoreThroughTheDrawersBackupShowsTheRestoredNotesOnReturn() {
        // Backs up one note, adds a second note after the backup, and then restores through the
        // drawer's backup entry; on return the list must hold only the backed-up note, a count of
        // 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.createNote(StartDriver.note("Kept", "backed up", 0, 0, 0, 1000));
        Robolectric.setupActivity(BackupActivity.class).findViewById(R.id.backup).performClick();
        BackupActivityTest.confirm();
        db.createNote(StartDriver.note("Later", "not backed up", 0, 0, 0, 2000));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ArrayList<View> entries = new ArrayList<>();
        activity.findViewById(R.id.navigation_view).findViewsWithText(entries, activity.getString(R.string.brn), View.FIND_VIEWS_WITH_TEXT);
        ((View) entries.get(0).getParent()).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackupActivity.class.getName(), started.getComponent().getClassName());

        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class, started).setup().get();
        backup.findViewById(R.id.checknote).performClick();
        backup.findViewById(R.id.restore).performClick();
        BackupActivityTest.confirm();
        backup.onBackPressed();
        // A pause and resume gives MainActivity an onResume, where its list must pick up the
        // restored database.
        controller.pause().resume();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.listNotes)).getAdapter().getItemCount());
    }

    private static View firstRow(Activity main) {
        // Reads a holder without relayout; setup has already laid out the list's first rows.
        return ((RecyclerView) main.findViewById(R.id.listNotes)).findViewHolderForAdapterPosition(0).itemView;
    }

    private static List<String> titles(RecyclerView list) {
        // Assumes every row already has a holder from setup, which holds for the two to three
        // notes these tests store.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) row.findViewById(R.id.note_title)).getText().toString());
        }
        return titles;
    }
}
