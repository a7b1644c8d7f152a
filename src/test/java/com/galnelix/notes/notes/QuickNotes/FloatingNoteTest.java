/*
 * Follows a quick note from FloatingNote through the note editor it opens for a result, and checks
 * that only a titled note is stored. It also checks that the settings switch starts the
 * FloatingBubble service, that the bubble's view opens the quick note, and that turning the switch
 * off stops the service. openEditor and returnTo carry the start record between the two activities
 * so the editor's result can be given back to FloatingNote.
 */
package com.galnelix.notes.notes.QuickNotes;

import android.content.Context;
import android.view.View;

import com.galnelix.notes.notes.Activity.EditNoteActivity;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Settings.SettingsActivity;
import com.galnelix.notes.notes.Utils.FloatingBubble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static com.galnelix.notes.notes.Settings.SettingsActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingNoteTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts FloatingNote and the editor it hands on to. */
    private static EditNoteActivity openEditor(FloatingNote quick, ShadowActivity.IntentForResult[] started) {
        // The one-element array lets the helper hand back the start record along with the editor
        // it built, and returnTo needs that record to answer the same request.
        started[0] = shadowOf(quick).getNextStartedActivityForResult();
        assertEquals(EditNoteActivity.class.getName(), started[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditNoteActivity.class, started[0].intent).setup().get();
    }

    private static void returnTo(FloatingNote quick, ShadowActivity.IntentForResult started, EditNoteActivity editor) {
        shadowOf(quick).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void quickNoteTypedInTheEditorIsStored() {
        FloatingNote quick = Robolectric.setupActivity(FloatingNote.class);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        EditNoteActivity editor = openEditor(quick, started);
        // The title is typed with spaces around it, and the stored title below is checked as plain
        // Milk.
        editor.editTitle.setText(" Milk ");
        editor.editContent.setText("and eggs");
        editor.findViewById(R.id.add_edit_button).performClick();
        assertTrue(editor.isFinishing());
        returnTo(quick, started[0], editor);

        // FloatingNote finishes once the editor's result comes back, so the quick note does not
        // stay on screen after the editor closes.
        assertTrue(quick.isFinishing());
        List<Note> notes = new DatabaseHelper(context).getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("Milk", notes.get(0).getTitle());
        assertEquals("and eggs", notes.get(0).getContent());
    }

    @Test
    public void untitledOrDiscardedQuickNoteStoresNothing() {
        FloatingNote quick = Robolectric.setupActivity(FloatingNote.class);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        EditNoteActivity editor = openEditor(quick, started);
        editor.editContent.setText("no title");
        // Without a title the save button leaves the editor open, and the back press that follows
        // is what closes it.
        editor.findViewById(R.id.add_edit_button).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        returnTo(quick, started[0], editor);

        // Even when the editor is closed without saving, the returned result still makes
        // FloatingNote finish, and no row is written.
        assertTrue(quick.isFinishing());
        assertTrue(new DatabaseHelper(context).getAllNotes().isEmpty());
    }

    @Test
    public void bubbleSwitchStartsTheBubbleWhoseTapOpensTheQuickNote() {
        // The overlay permission is granted first, before the switch is tapped.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, "notifydialogb");
        assertEquals(FloatingBubble.class.getName(),
                shadowOf(settings.getApplication()).getNextStartedService().getComponent().getClassName());

        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        // The window manager may already hold views, so the count before the bubble is kept and
        // the bubble's own view is found at that index.
        int shown = windows.getViews().size();
        // Robolectric records the service start but does not run the service, so the test creates
        // FloatingBubble itself to get its window view.
        ServiceController<FloatingBubble> bubble = Robolectric.buildService(FloatingBubble.class).create();
        List<View> views = windows.getViews();
        assertEquals(shown + 1, views.size());
        views.get(shown).performClick();
        assertEquals(FloatingNote.class.getName(),
                shadowOf(settings.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A second tap on the same switch turns it off, and that is recorded as a stopped service.
        click(settings, "notifydialogb");
        assertEquals(FloatingBubble.class.getName(),
                shadowOf(settings.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Destroying the service removes its view, bringing the window count back to where it was
        // before.
        bubble.destroy();
        assertEquals(shown, windows.getViews().size());
    }
}
