/*
 * Robolectric tests of the note and checklist editors, mostly driven as a user would. MainActivity
 * is started and a button or list row is clicked. The editor it asks for is built from the
 * recorded intent, and the editor's result is handed back to MainActivity by hand. Each test then
 * checks the database through a DatabaseHelper on the same application, and often the list
 * MainActivity shows. The tests cover creating, editing, leaving, colouring, categorising,
 * reminding, exporting, trashing and archiving notes.
 */
package com.galnelix.notes.notes.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.StartDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /**
     * Uses the same application as the activities, so notes stored here are the ones the editors
     * and MainActivity see.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(context);
    /**
     * Set by open; back and returnResult deliver results to it, so open must come first in a test
     * that uses them.
     */
    private MainActivity main;

    /**
     * Runs before each test so values a previous test left in the static flags do not change how a
     * new editor behaves.
     */
    @Before
    public void resetEditorFlags() {
        // The editors keep these flags in static fields, shared across screens in one process.
        ViewEditNoteActivity.textChanged = 0;
        ViewEditNoteActivity.moreoptionsFlag = 0;
        ViewEditChecklistActivity.textChanged = 0;
        ViewEditChecklistActivity.moreoptionsFlag = 0;
    }

    /** Starts the app, then the editor the click on the given view of MainActivity opens. */
    private Activity open(int viewId, int position) throws Exception {
        main = (MainActivity) StartDriver.startFromLauncher();
        // A viewId of 0 means tapping the list row at the given position instead of a button.
        if (viewId != 0) {
            main.findViewById(viewId).performClick();
        } else {
            ((RecyclerView) main.findViewById(R.id.listNotes)).findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        // Robolectric only records the startActivityForResult call, so the editor is built from
        // that intent, with its class resolved by name.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName())
                .asSubclass(Activity.class), next.intent).setup().get();
        // Runs work the editor posted during setup before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Hands the editor's result back to MainActivity, as Android does when the editor finishes. */
    private void back(Activity editor) {
        // The back press must finish the editor; returnResult asserts this.
        editor.onBackPressed();
        returnResult(editor);
    }

    private void returnResult(Activity editor) {
        assertTrue(editor.isFinishing());
        // The original request intent goes back with the result, as onActivityResult receives it.
        shadowOf(main).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Note store(String title, String content, int checklist) {
        Note note = StartDriver.note(title, content, 0xff64b5f6, 0, 0, 1000);
        note.setChecklist(checklist);
        // The id that createNote returns is set on the note, so an editor started with it refers
        // to the stored row.
        note.setId(db.createNote(note));
        return note;
    }

    /** Starts the editor of the given type on a stored note, as a tap on the note does. */
    private Activity edit(Class<? extends Activity> type, Note note) {
        // Built and set up directly, without MainActivity, so no result is delivered anywhere.
        return Robolectric.buildActivity(type, new Intent(context, type).putExtra("editcheck", "clickcheck")
                .putExtra("EXTRA_NOTE", note)).setup().get();
    }

    private String listedTitle(int position) {
        RecyclerView list = main.findViewById(R.id.listNotes);
        // The row at that position must be laid out, or the view holder is null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.note_title)).getText().toString();
    }

    @Test
    public void aNoteWrittenFromTheAddButtonIsStoredAndListed() throws Exception {
        // fab2 opens the plain note editor.
        Activity editor = open(R.id.fab2, 0);
        assertTrue(editor instanceof ViewEditNoteActivity);
        ((EditText) editor.findViewById(R.id.checklist_title)).setText("Groceries");
        ((EditText) editor.findViewById(R.id.edit_text_description1)).setText("milk and bread");
        back(editor);

        List<Note> notes = db.getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("Groceries", notes.get(0).getTitle());
        assertEquals("milk and bread", notes.get(0).getContent());
        // A category status of 0 means no category was picked.
        assertEquals(0, notes.get(0).getNoteCategoryStatus());
        assertEquals("Groceries", listedTitle(0));
    }

    @Test
    public void anEditedNoteIsUpdatedAndShown() throws Exception {
        store("Old title", "old text", 0);
        Activity editor = open(0, 0);
        assertEquals("old text", ((EditText) editor.findViewById(R.id.edit_text_description1)).getText().toString());
        ((EditText) editor.findViewById(R.id.checklist_title)).setText("New title");
        back(editor);

        Note stored = db.getAllNotes().get(0);
        assertEquals("New title", stored.getTitle());
        assertEquals("old text", stored.getContent());
        assertEquals(0, stored.getNoteCategoryStatus());
        assertEquals("New title", listedTitle(0));
    }

    @Test
    public void aChecklistKeepsItsCheckedItems() throws Exception {
        Activity editor = open(R.id.fab1, 0);
        // fab1 opens the checklist editor.
        assertTrue(editor instanceof ViewEditChecklistActivity);
        ((EditText) editor.findViewById(R.id.checklist_title)).setText("Shop");
        List<EditText> fields = fieldsOf(editor.findViewById(R.id.ll1));
        // The assertions below expect this text to become the items milk and eggs, so checkbox 1
        // is the one for eggs.
        fields.get(fields.size() - 1).setText("milk\neggs\n");
        checkBoxesOf(editor.findViewById(R.id.ll1)).get(1).setChecked(true);
        back(editor);

        Note stored = db.getAllNotes().get(0);
        assertEquals(1, stored.getChecklist());
        // The stored content marks items with [ ] and [x]; if the check fails, the message shows
        // the content.
        assertTrue(stored.getContent(), stored.getContent().contains("[ ] milk") && stored.getContent().contains("[x] eggs"));

        // Reopening the note must rebuild the boxes from the stored text.
        editor = open(0, 0);
        List<CheckBox> boxes = checkBoxesOf(editor.findViewById(R.id.ll1));
        assertFalse(boxes.get(0).isChecked());
        assertTrue(boxes.get(1).isChecked());
    }

    @Test
    public void backAfterAHomeLeaveKeepsTheEditsMadeSince() throws Exception {
        store("Plan", "trip", 0);
        // The note editor on the stored note, then a new checklist.
        for (int button : new int[]{0, R.id.fab1}) {
            Activity editor = open(button, 0);
            ((EditText) editor.findViewById(R.id.checklist_title)).setText("Shop");
            // Leaving the app with Home must already store the title.
            InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(editor);
            assertEquals("Shop", db.getAllNotes().get(0).getTitle());

            ((EditText) editor.findViewById(R.id.checklist_title)).setText("Shop later");
            // A later back press updates the same row rather than adding one, so the count stays
            // at 1.
            editor.onBackPressed();
            assertTrue(editor.isFinishing());
            assertEquals(1, db.getAllNotes().size());
            assertEquals("Shop later", db.getAllNotes().get(0).getTitle());
            // Emptying the table makes the next round's new checklist the only note, and so the
            // first one.
            db.deleteNote(db.getAllNotes().get(0));
        }
    }

    @Test
    public void anUntouchedEditorReturnsNothingToStore() throws Exception {
        // Back on a new, untouched note stores nothing.
        back(open(R.id.fab2, 0));
        assertTrue(db.getAllNotes().isEmpty());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("move", false).commit();
        for (Class<? extends Activity> type : new Class[]{ViewEditNoteActivity.class, ViewEditChecklistActivity.class}) {
            // The last editor leaves with a change made and its options panel open.
            Activity last = edit(type, store("Last", "text", 0));
            ((EditText) last.findViewById(R.id.checklist_title)).setText("Changed");
            last.findViewById(R.id.infoBar).performClick();
            last.findViewById(R.id.del_layout).performClick();

            Activity next = edit(type, store("Next", "text", 0));
            next.onBackPressed();
            assertTrue(next.isFinishing());
            // The flags are static, so this checks that what the last editor left in them does not
            // make an untouched editor return a result.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(next).getResultCode());
        }
    }

    @Test
    public void theEditorsColourWithTheNotesOwnColour() throws Exception {
        Note stored = store("Plan", "trip", 0);
        stored.setColor(0xff123456);
        EditNoteActivity quick = Robolectric.buildActivity(EditNoteActivity.class,
                new Intent(context, EditNoteActivity.class).putExtra("EXTRA_NOTE", stored)).setup().get();
        quick.editContent.setText("trip to Rome");
        quick.findViewById(R.id.add_edit_button).performClick();
        // The note sent back keeps the colour that was set on it.
        assertEquals(0xff123456, ((Note) shadowOf(quick).getResultIntent().getSerializableExtra("EXTRA_NOTE")).getColor());

        // A new note's stored colour is 0; the colour button paints with the one the editor shows.
        context.getSharedPreferences("PROPREFS", 0).edit().putInt("PRO", 1).commit();
        ViewEditNoteActivity editor = (ViewEditNoteActivity) open(R.id.fab2, 0);
        EditText content = editor.findViewById(R.id.edit_text_description1);
        content.setText("red words");
        // Selects "red", characters 0 to 3, which the colour button paints.
        content.setSelection(0, 3);
        editor.colorf.performClick();
        assertEquals(((EditText) editor.findViewById(R.id.checklist_title)).getCurrentTextColor(),
                content.getText().getSpans(0, 3, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void aCategoryAddedFromTheEditorIsPickedForTheNote() throws Exception {
        store("Plan", "trip", 0);
        Activity editor = open(0, 0);
        // The category row opens a dialog whose positive button asks for a new category, started
        // for result.
        editor.findViewById(R.id.cat_layout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult add = shadowOf(editor).getNextStartedActivityForResult();
        // The category screen is built from that intent, filled in and saved, and its result is
        // handed back to the editor.
        Activity category = Robolectric.buildActivity(com.galnelix.notes.notes.Categories.EditCategoryActivity.class, add.intent).setup().get();
        ((EditText) category.findViewById(R.id.category_title)).setText("Travel");
        category.findViewById(R.id.category_save).performClick();
        shadowOf(editor).receiveResult(add.intent, shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());

        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = picker.getCustomView().findViewById(R.id.recycler);
        // The picker's list is measured and laid out by hand so that its first row has a view
        // holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        // Row 0 must be Travel for the assertions below to hold.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        back(editor);
        Note stored = db.getAllNotes().get(0);
        assertEquals("Travel", stored.getNoteCategoryTitle());
        // The status goes from 0 to 1 once a category is picked.
        assertEquals(1, stored.getNoteCategoryStatus());
    }

    @Test
    public void aFutureReminderSchedulesTheAlarmWhoseReceiverNotifies() throws Exception {
        // The content holds HTML; the notification text expected below is its plain text.
        store("Call Anna", "about <b>Sunday</b>", 0);
        Activity editor = open(0, 0);
        // One day ahead, so the alarm time is in the future whatever time the time picker keeps.
        pickReminder(editor, 1);
        back(editor);

        assertEquals(1, db.getAllNotes().get(0).getReminderStatus());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        // Firing the alarm and draining the looper runs the receiver, which must post one
        // notification titled with the note's title.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Call Anna", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("about Sunday", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aPastReminderIsRefusedOnceAndKeepsTheEditorOpen() throws Exception {
        // Uses checklist 0 and then 1, so open's tap on the row reaches both editors.
        for (int checklist = 0; checklist < 2; checklist++) {
            store("Call Anna", "soon", checklist);
            Activity editor = open(0, 0);
            // One day back is in the past at any time of day.
            pickReminder(editor, -1);
            editor.onBackPressed();

            // The first back press only shows the toast and keeps the editor open, with no alarm
            // set.
            assertFalse(editor.isFinishing());
            assertEquals("Date/Time is Less than Current Date/Time", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
            // The second back press is let through.
            editor.onBackPressed();
            assertTrue(editor.isFinishing());
            // Deleting the note leaves row 0 free for the next round's note.
            db.deleteNote(db.getAllNotes().get(0));
        }
    }

    /** Goes through the reminder row's date and time pickers, the given days from now. */
    private static void pickReminder(Activity editor, int days) {
        // Robolectric's activity reports no focus of its own; onCreate gave it to the layout.
        shadowOf(editor).setCurrentFocus(editor.getWindow().getDecorView().findFocus());
        // The date picker comes first, then the time picker, which is accepted with the time it
        // opens with.
        editor.findViewById(R.id.rem_layout).performClick();
        Calendar when = Calendar.getInstance();
        // Calendar rolls over month and year ends, so one day from 31 December is 1 January of the
        // next year.
        when.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exportWritesTheTextToTheChosenFolder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        store("Poem", "<i>Roses</i> are red", 0);
        ViewEditNoteActivity editor = (ViewEditNoteActivity) open(0, 0);
        editor.findViewById(R.id.exp_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser is the first fragment the editor holds. Its positive button accepts the
        // folder it opened on, the external storage root, where the file is expected below.
        FolderChooserDialog chooser = (FolderChooserDialog) editor.getSupportFragmentManager().getFragments().get(0);
        ((MaterialDialog) chooser.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        File file = new File(Environment.getExternalStorageDirectory(), "Poem.txt");
        // The file is named after the title and holds the content with its HTML tags removed.
        assertEquals("Roses are red", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void deleteMovesTheNoteToTheTrashAndArchiveToTheArchive() throws Exception {
        store("Old", "to trash", 0);
        Activity editor = open(0, 0);
        // Delete finishes the editor itself, so only the result is handed back, without a back
        // press.
        editor.findViewById(R.id.del_layout).performClick();
        returnResult(editor);
        assertTrue(db.getAllNotes().isEmpty());
        // The trashed note is looked up by title in the separate TrashDB database.
        try (SQLiteDatabase trash = context.openOrCreateDatabase("TrashDB", 0, null)) {
            assertEquals(1, android.database.DatabaseUtils.queryNumEntries(trash, "trash", "title = ?", new String[]{"Old"}));
        }
        // With no notes left, MainActivity shows its empty-list text.
        assertEquals(View.VISIBLE, main.findViewById(R.id.textEmpty).getVisibility());

        // This note is stored as a checklist, so the archive action is tried in the checklist
        // editor.
        store("Done", "to archive", 1);
        editor = open(0, 0);
        // Archive is a menu item, and clicking it also finishes the editor.
        shadowOf(editor).clickMenuItem(R.id.archive);
        returnResult(editor);
        assertTrue(db.getAllNotes().isEmpty());
        assertEquals("Done", db.getArchivedNotes().get(0).getTitle());
    }

    @Test
    public void theArchiveActionUnarchivesANoteOpenedFromTheArchive() {
        for (Class<? extends Activity> type : new Class[]{ViewEditNoteActivity.class, ViewEditChecklistActivity.class}) {
            android.content.Intent intent = new android.content.Intent(context, type).putExtra("editcheck", "clickcheck")
                    .putExtra("EXTRA_NOTE", store("Kept", "text", 0)).putExtra("archiveclick", "archivec");
            Activity editor = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(editor).clickMenuItem(R.id.archive);
            // With the archiveclick extra, both editor types must return 130 from their archive
            // action.
            assertEquals(130, shadowOf(editor).getResultCode());
        }
    }

    @Test
    public void reminderTextReadsAsDayMonthYearAndHourMinute() {
        // Date text reads as day-month-year and time as hour:minute, without zero padding.
        Calendar calendar = new ActivityMethodAccess().getReminderCalendar("5-3-2030", "9:5");
        assertEquals(2030, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
        assertEquals(5, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, calendar.get(Calendar.MINUTE));
        // Blank inputs give time 0 instead of an error.
        assertEquals(0, new ActivityMethodAccess().getReminderCalendar("", "").getTimeInMillis());
    }

    private static List<CheckBox> checkBoxesOf(View view) {
        return collect(view, CheckBox.class, new java.util.ArrayList<>());
    }

    private static List<EditText> fieldsOf(View view) {
        return collect(view, EditText.class, new java.util.ArrayList<>());
    }

    /**
     * Walks the tree depth first, so views come back in layout order and the last item is the last
     * field in that order. Visibility is checked on each view alone, so a visible view inside a
     * hidden group is still collected.
     */
    private static <T> List<T> collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
