/*
 * Drives the Favourites, Archive and category list screens the way a user reaches them. Each test
 * seeds notes through DatabaseHelper, starts MainActivity from the launcher, picks a drawer entry,
 * and builds the activity that entry started. Gestures (swipe, tap, long-press menu choice, UNDO)
 * are replayed on the list, and the main looper is idled after each one so that posted work runs
 * before the test checks both the database and the rendered rows. The editor's static flags are
 * reset before every test, because static fields keep their values from one test to the next.
 */
package com.galnelix.notes.notes.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Categories.CategoryNoteListActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * The helper and every screen use this same application context, so rows written here are what
     * the screens load.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(context);
    /**
     * Replaced on each openFromDrawer call; the first test resumes this instance by hand after the
     * favourites screen goes back.
     */
    private MainActivity main;

    @Before
    public void resetEditorFlags() {
        // Zero is restored so an edit in an earlier test cannot carry a flag into the next test's
        // editor.
        ViewEditNoteActivity.textChanged = 0;
        ViewEditNoteActivity.moreoptionsFlag = 0;
    }

    @Test
    public void aFavouriteIsListedInFavouritesAndASwipeMovesItToTheTrash() throws Exception {
        // As the assertion shows, the fourth argument marks a favourite: only Loved appears on the
        // Favourites screen, and Plain does not.
        db.createNote(StartDriver.note("Loved", "keep", 0, 1, 0, 1000));
        db.createNote(StartDriver.note("Plain", "other", 0, 0, 0, 2000));
        Activity favourites = start(openFromDrawer("Favourites"));
        assertEquals(List.of("Loved"), titles(favourites));

        // The swipe must delete Loved from the notes table and write it into the separate TrashDB
        // database, which is opened directly here to count the matching row.
        swipe(favourites.findViewById(R.id.listNotes));
        assertEquals(List.of("Plain"), titlesOf(db.getAllNotes()));
        // try-with-resources closes this second database handle before the test ends.
        try (SQLiteDatabase trash = context.openOrCreateDatabase("TrashDB", 0, null)) {
            assertEquals(1, DatabaseUtils.queryNumEntries(trash, "trash", "title = ?", new String[]{"Loved"}));
        }
        // Once the only row is gone, the screen shows its own empty text, "No Favourites", instead
        // of the list.
        assertEquals("No Favourites", ((TextView) favourites.findViewById(R.id.textEmpty)).getText().toString());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.textEmpty).getVisibility());

        // Going back and then resuming MainActivity by hand mimics a return to it; its list must
        // reload from the database, so the trashed note is no longer shown.
        favourites.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(List.of("Plain"), titles(main));
    }

    @Test
    public void anUnarchivedNoteReturnsToTheArchiveOnUndo() throws Exception {
        // Swiping an archived row moves the note to the main notes table; UNDO must move it back
        // and put the row back on screen.
        db.createArchiveNote(StartDriver.note("Old", "kept", 0, 0, 0, 1000));
        Activity archive = start(openFromDrawer("Archive"));
        swipe(archive.findViewById(R.id.listNotes));
        assertEquals(List.of("Old"), titlesOf(db.getAllNotes()));
        assertTrue(db.getArchivedNotes().isEmpty());
        assertEquals(View.VISIBLE, archive.findViewById(R.id.textEmpty).getVisibility());

        clickUndo(archive);
        assertEquals(List.of("Old"), titlesOf(db.getArchivedNotes()));
        assertTrue(db.getAllNotes().isEmpty());
        assertEquals(List.of("Old"), titles(archive));
    }

    @Test
    public void undoOfALongPressUnarchiveRestoresThatNoteAfterAnotherIsPressed() throws Exception {
        // The last argument orders the rows: Old (2000) is row 0 and Older (1000) is row 1.
        db.createArchiveNote(StartDriver.note("Old", "kept", 0, 0, 0, 2000));
        db.createArchiveNote(StartDriver.note("Older", "kept", 0, 0, 0, 1000));
        Activity archive = start(openFromDrawer("Archive"));
        // Action 0 unarchives Old. A second long-press on the new row 0 (Older) then opens the
        // menu without choosing anything, and UNDO must still restore Old, the note actually
        // moved, not the row pressed last.
        longPressAction(archive, 0);
        ((RecyclerView) archive.findViewById(R.id.listNotes)).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        clickUndo(archive);
        // Old comes back after Older in the archive query, and nothing is left in the main table.
        assertEquals(List.of("Older", "Old"), titlesOf(db.getArchivedNotes()));
        assertTrue(db.getAllNotes().isEmpty());
    }

    @Test
    public void aNoteEditedFromTheArchiveStaysThereStampedNow() throws Exception {
        // An archived note saved from the editor must stay in the archive with a fresh update
        // time, not move to the main notes.
        db.createArchiveNote(StartDriver.note("Old", "kept", 0, 0, 0, 1000));
        Activity archive = start(openFromDrawer("Archive"));
        // Taken before the edit so the stored timestamp can be checked as no earlier than this.
        long before = System.currentTimeMillis();
        Activity editor = tap(archive, 0);
        ((EditText) editor.findViewById(R.id.checklist_title)).setText("Renewed");
        editor.onBackPressed();
        // Robolectric does not pass results between activities, so the editor's result code and
        // intent are handed to the archive screen by hand, keyed by the intent that launched it.
        ShadowActivity.IntentForResult edit = shadowOf(archive).getNextStartedActivityForResult();
        shadowOf(archive).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        Note stored = db.getArchivedNotes().get(0);
        assertEquals("Renewed", stored.getTitle());
        assertTrue(stored.getUpdatedAt().getTime() >= before);
        assertTrue(db.getAllNotes().isEmpty());
    }

    @Test
    public void aCategoryListsOnlyItsNotesAndANoteAddedThereJoinsIt() throws Exception {
        // Holiday has no category, so it should show neither on the Work screen nor in
        // getCategoryNotes("Work").
        storeWorkWithReport();
        db.createNote(StartDriver.note("Holiday", "beach", 0, 0, 0, 2000));

        // The drawer lists the stored category under its title, and the screen it opens shows that
        // title in its toolbar.
        CategoryNoteListActivity category = (CategoryNoteListActivity) start(openFromDrawer("Work"));
        assertEquals("Work", ((Toolbar) category.findViewById(R.id.toolbar_main)).getTitle().toString());
        assertEquals(List.of("Report"), titles(category));

        // fab2 starts the editor for a result; the recorded start carries the intent, so the
        // editor is built with its extras.
        category.findViewById(R.id.fab2).performClick();
        ShadowActivity.IntentForResult add = shadowOf(category).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(ViewEditNoteActivity.class, add.intent).setup().get();
        ((EditText) editor.findViewById(R.id.checklist_title)).setText("Budget");
        ((EditText) editor.findViewById(R.id.edit_text_description1)).setText("figures");
        editor.onBackPressed();
        shadowOf(category).receiveResult(add.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // The screen shows Budget above Report, while getCategoryNotes("Work") returns Report
        // first; getCategoryNotes(null) returns only the untagged note.
        assertEquals(List.of("Budget", "Report"), titles(category));
        assertEquals(List.of("Report", "Budget"), titlesOf(db.getCategoryNotes("Work")));
        assertEquals(List.of("Holiday"), titlesOf(db.getCategoryNotes(null)));
    }

    @Test
    public void theListScreensShutTheirSpeechEngineDownWhenDestroyed() throws Exception {
        storeWorkWithReport();
        // Each screen creates a TextToSpeech. The shadow's last instance is taken to be the one
        // that screen just made, and destroying the screen must shut it down.
        for (String label : List.of("Favourites", "Archive", "Work")) {
            Activity screen = start(openFromDrawer(label));
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            assertTrue(label, shadowOf(tts).isShutdown());
        }
    }

    @Test
    public void aCategoryExportOpensTheFolderChooserOnlyOnceStorageMayBeWritten() throws Exception {
        storeWorkWithReport();
        CategoryNoteListActivity category = (CategoryNoteListActivity) start(openFromDrawer("Work"));
        // Action 5 exports. Without storage permission it only asks for it, so no folder chooser
        // may be showing yet.
        longPressAction(category, 5);
        List<android.support.v4.app.Fragment> shown = category.getSupportFragmentManager().getFragments();
        assertTrue(shown.stream().noneMatch(f -> f instanceof FolderChooserDialog));

        // Granting in the shadow application and then replaying the last request's result through
        // onRequestPermissionsResult simulates the user accepting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest asked = shadowOf(category).getLastRequestedPermission();
        category.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        shown = category.getSupportFragmentManager().getFragments();
        // The chooser is taken as the newest fragment. Its positive button picks external storage,
        // where Report.txt must hold the body "due".
        FolderChooserDialog chooser = (FolderChooserDialog) shown.get(shown.size() - 1);
        ((MaterialDialog) chooser.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "Report.txt");
        assertEquals("due", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void aLockedNoteOpensOnlyAfterTheNotesPasscode() throws Exception {
        db.createPasscode("1234");
        // The fourth and fifth arguments make Secret both a favourite and locked, so tapping it
        // must first show the passcode dialog.
        db.createNote(StartDriver.note("Secret", "hidden", 0, 1, 1, 1000));
        Activity favourites = start(openFromDrawer("Favourites"));
        ((RecyclerView) favourites.findViewById(R.id.listNotes)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText password = (EditText) dialog.findViewById(R.id.fingerprint_password);

        password.setText("0000");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The wrong passcode starts nothing; only the stored 1234 starts ViewEditNoteActivity with
        // the note as EXTRA_NOTE.
        assertNull(shadowOf(favourites).getNextStartedActivityForResult());
        password.setText("1234");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult open = shadowOf(favourites).getNextStartedActivityForResult();
        assertEquals(ViewEditNoteActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("Secret", ((Note) open.intent.getSerializableExtra("EXTRA_NOTE")).getTitle());
    }

    @Test
    public void theLongPressActionsArchiveWithUndoAndExportAsText() throws Exception {
        // Permission is granted up front, so export goes straight to the folder chooser without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        db.createNote(StartDriver.note("Poem", "<i>Roses</i> are red", 0, 1, 0, 1000));
        FavouriteActivity favourites = (FavouriteActivity) start(openFromDrawer("Favourites"));
        // On Favourites, action 0 archives the note; UNDO must return it to the main table and to
        // the list.
        longPressAction(favourites, 0);
        assertEquals(List.of("Poem"), titlesOf(db.getArchivedNotes()));
        assertTrue(db.getAllNotes().isEmpty());
        clickUndo(favourites);
        assertEquals(List.of("Poem"), titlesOf(db.getAllNotes()));
        assertTrue(db.getArchivedNotes().isEmpty());
        assertEquals(List.of("Poem"), titles(favourites));

        // Export writes the body without HTML tags: "<i>Roses</i> are red" becomes "Roses are red"
        // in Poem.txt.
        longPressAction(favourites, 5);
        List<android.support.v4.app.Fragment> shown = favourites.getSupportFragmentManager().getFragments();
        FolderChooserDialog chooser = (FolderChooserDialog) shown.get(shown.size() - 1);
        ((MaterialDialog) chooser.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "Poem.txt");
        assertEquals("Roses are red", new String(Files.readAllBytes(file.toPath())));
    }

    /** Stores the category "Work" with one note in it, "Report". */
    private void storeWorkWithReport() {
        // A Note object carries the category record; only its title and colour are set before
        // createCategory.
        Note work = new Note();
        work.setCategoryTitle("Work");
        work.setCategoryColor(0xff4caf50);
        db.createCategory(work);
        Note report = StartDriver.note("Report", "due", 0, 0, 0, 1000);
        // Giving the note the category title Work is what should place it in
        // getCategoryNotes("Work").
        report.setNoteCategoryTitle("Work");
        report.setNoteCategoryStatus(1);
        db.createNote(report);
    }

    /** Long-presses the first row and picks the action at the index of long_click_actions. */
    private static void longPressAction(Activity screen, int action) {
        ((RecyclerView) screen.findViewById(R.id.listNotes)).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The action dialog's RecyclerView is not laid out in the test, and
        // findViewHolderForAdapterPosition finds no holder for rows that were never laid out, so
        // it is measured and laid out at 500x1000 first.
        RecyclerView actions = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        actions.measure(0, 0);
        actions.layout(0, 0, 500, 1000);
        actions.findViewHolderForAdapterPosition(action).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Starts the app and picks the drawer entry with the label; returns what that starts. */
    private ShadowActivity.IntentForResult openFromDrawer(String label) throws Exception {
        // Starts MainActivity afresh from the launcher on each call.
        main = (MainActivity) StartDriver.startFromLauncher();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        shadowOf(getMainLooper()).idle();
        ArrayList<View> entries = new ArrayList<>();
        main.findViewById(R.id.navigation_view).findViewsWithText(entries, label, View.FIND_VIEWS_WITH_TEXT);
        ((View) entries.get(0).getParent()).performClick();
        // Only the first recorded start came from the drawer. The loop drains the rest, so later
        // reads of main's started activities begin from an empty queue.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // LauncherActivity's start of MainActivity: not asked for here.
        }
        return started;
    }

    private static Activity start(ShadowActivity.IntentForResult started) throws Exception {
        // Builds and sets up the activity named in the recorded start, passing its intent so
        // extras reach it, then runs work posted to the main looper.
        Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    private static Activity tap(Activity screen, int position) throws Exception {
        ((RecyclerView) screen.findViewById(R.id.listNotes)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // peek, not get, leaves the start queued, so a caller can still take it with
        // getNextStartedActivityForResult to deliver the result.
        Activity editor = start(shadowOf(screen).peekNextStartedActivityForResult());
        return editor;
    }

    /** Swipes the first row to the right, as a finger does. */
    private static void swipe(RecyclerView list) {
        // x goes from 10 near the left edge, through the middle, to 10 short of the right edge,
        // then lifts there; with a width of 1000 this gives 10, 500, 990, 990.
        float[] xs = {10, list.getWidth() / 2f, list.getWidth() - 10, list.getWidth() - 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // All four events share downTime 0 and are 10 ms apart (0, 10, 20, 30), so they form
            // one gesture, at y 40 near the top where row 0 sits.
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], xs[i], 40, 0));
        }
        // One second of looper time lets delayed work started by the swipe run before the caller
        // asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void clickUndo(Activity screen) {
        ArrayList<View> found = new ArrayList<>();
        // Searched from the window's decor view, so the UNDO view is found wherever the screen
        // attached it; the first match is clicked.
        screen.getWindow().getDecorView().findViewsWithText(found, "UNDO", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static List<String> titles(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.listNotes);
        // Checked first, so a screen showing its empty state fails here rather than yielding an
        // empty list.
        assertEquals(View.VISIBLE, list.getVisibility());
        // A 1000x2000 layout gives every row of these short lists a view holder; without layout
        // the lookup below would find none.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.note_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> titlesOf(List<Note> notes) {
        List<String> titles = new ArrayList<>();
        for (Note note : notes) {
            titles.add(note.getTitle());
        }
        return titles;
    }
}
