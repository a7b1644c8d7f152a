/*
 * Drives SettingsActivity the way a user does, tapping preference rows, answering their dialogs,
 * and then checking where each setting ends up. That can be the note database, shared preferences,
 * a redrawn widget, a posted notification, or MainActivity coming back with a new sort and theme.
 * click, row, choose, press and enter wrap the tap and dialog steps, and each one runs the main
 * looper so the next dialog or any posted work exists before it is used. proSettings stores the
 * upgrade flag before the activity is created, since the pro-only entries only appear for an
 * upgraded user.
 */
package com.galnelix.notes.notes.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galnelix.notes.notes.Activity.MainActivity;
import com.galnelix.notes.notes.Activity.ProActivity;
import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.QuickNotes.FloatingNote;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.StartDriver;
import com.galnelix.notes.notes.Utils.AlarmReceiver;
import com.galnelix.notes.notes.Widget.AppWidget;
import com.jrummyapps.android.colorpicker.ColorPanelView;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(context);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the preference's row in the settings list, as a user does. */
    public static void click(SettingsActivity settings, String key) {
        // The preference's position in the list is used for the click; the view and id arguments
        // are not used by this helper.
        settings.getListView().performItemClick(null, row(settings, key), 0);
        idle();
    }

    /**
     * Items in the list that are not Preferences are skipped. If no preference has the key, the
     * test fails with an AssertionError naming it, and does not return a bad position.
     */
    private static int row(SettingsActivity settings, String key) {
        ListAdapter adapter = settings.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                return i;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private static void choose(SettingsActivity settings, String key, String value) {
        click(settings, key);
        // findIndexOfValue maps the stored value to the index of its entry, and that index is the
        // row clicked in the list dialog the preference opened.
        int index = ((ListPreference) settings.findPreference(key)).findIndexOfValue(value);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        idle();
    }

    /**
     * The dialog is returned so a caller can still inspect it after the button has closed it.
     */
    private static MaterialDialog press(DialogAction action) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(action).performClick();
        idle();
        return dialog;
    }

    /** Types into the latest input dialog and presses its positive button. */
    private static void enter(String text) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText(text);
        press(DialogAction.POSITIVE);
    }

    @Test
    public void sortAndThemeChosenInSettingsApplyWhenMainActivityComesBack() {
        db.createNote(StartDriver.note("Beta", "b", 0, 0, 0, 1000));
        db.createNote(StartDriver.note("alpha", "a", 0, 0, 0, 2000));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = main.get();
        ((NavigationView) before.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        ShadowActivity.IntentForResult started = shadowOf(before).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        choose(settings, "sort", "Sort By Title(Descending)");
        choose(settings, "primarylist", "10");
        settings.onBackPressed();
        // The result settings set when the back button was pressed is handed to MainActivity, and
        // the looper is then run so its reaction takes place.
        shadowOf(before).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        idle();

        // The controller gives back a different instance, which means MainActivity was recreated
        // after the result; the sort and theme are checked on that new instance.
        MainActivity after = main.get();
        assertNotSame(before, after);
        RecyclerView list = after.findViewById(R.id.listNotes);
        String[] titles = new String[2];
        for (int i = 0; i < 2; i++) {
            // The first two rows are read from the RecyclerView's view holders, so the order
            // checked is the order on screen and not the order in the database.
            titles[i] = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.note_title)).getText().toString();
        }
        assertEquals(Arrays.asList("Beta", "alpha"), Arrays.asList(titles));
        TypedValue primary = new TypedValue();
        // colorPrimary is resolved from the recreated activity's theme, which shows the theme
        // chosen in settings took effect there.
        after.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(0xFFF44336, primary.data);
    }

    @Test
    public void locknoteSetsAndRemovesTheNotesPasscode() {
        db.createNote(StartDriver.note("Secret", "x", 0, 0, 1, 1000));
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, "locknote");
        enter("1234");
        assertEquals("1234", db.getPasscode());
        Preference lock = settings.findPreference("locknote");
        assertEquals("Pincode Set", lock.getSummary());

        click(settings, "locknote");
        // A passcode that does not match, 9999, leaves the stored passcode and the note's lock
        // alone.
        enter("9999");
        assertTrue(db.isPasscodeSet());
        assertEquals(1, db.getAllNotes().get(0).getLock_status());

        click(settings, "locknote");
        // Entering the matching passcode again removes it and unlocks the stored note as well.
        enter("1234");
        assertFalse(db.isPasscodeSet());
        assertEquals("Pincode Unset", lock.getSummary());
        assertEquals(0, db.getAllNotes().get(0).getLock_status());
    }

    @Test
    public void defaultColourIsStoredShownGivenToANewNoteAndRemoved() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, "default_color");
        // The positive button here opens the colour picker, which is a dialog fragment found by
        // its tag.
        press(DialogAction.POSITIVE);
        android.support.v7.app.AlertDialog picker = (android.support.v7.app.AlertDialog) ((DialogFragment)
                settings.getFragmentManager().findFragmentByTag("color-picker-dialog")).getDialog();
        GridView presets = picker.findViewById(R.id.gridView);
        // The third preset cell's panel is tapped and its colour is kept, so the test can compare
        // against it without hard-coding a colour value.
        ColorPanelView panel = presets.getChildAt(2).findViewById(R.id.cpv_color_panel_view);
        panel.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int color = panel.getColor();
        assertEquals(color, db.getDefaultColor());

        // A new settings activity is built so the default-colour row is drawn from the stored
        // value, and getView renders that row to reach its swatch.
        settings = Robolectric.setupActivity(SettingsActivity.class);
        ListView list = settings.getListView();
        View swatch = list.getAdapter().getView(row(settings, "default_color"), null, list).findViewById(R.id.color_swatch);
        assertEquals(color, ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());

        MainActivity main = (MainActivity) StartDriver.startFromLauncher();
        main.findViewById(R.id.fab2).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        // Which editor the fab opens is read from the recorded intent and loaded by class name, so
        // the test builds whatever activity that intent names.
        android.app.Activity editor = Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), next.intent).setup().get();
        ((EditText) editor.findViewById(R.id.checklist_title)).setText("Coloured");
        editor.onBackPressed();
        // The editor's result is handed back because the note with its default colour is checked
        // only after MainActivity has received it.
        shadowOf(main).receiveResult(next.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(color, db.getAllNotes().get(0).getColor());

        click(settings, "default_color");
        // The negative button of the same dialog clears the stored default colour.
        press(DialogAction.NEGATIVE);
        assertFalse(db.isDefaultColorSet());
    }

    @Test
    public void widgetFontSizeIsStoredAndTheWidgetRedrawn() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidgets(AppWidget.class, R.layout.app_widget, 1)[0];
        // The widget's text size at the starting setting of 18 is kept as the base for the scaling
        // check at the end.
        float size18 = ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_notes)).getTextSize();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, "widget_text_size");
        BubbleSeekBar bar = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.dialogSeekbar);
        assertEquals(18, bar.getProgress());
        // The seek bar is given a width so the touch at its right end lands on a real position;
        // that touch has to raise the value above 18.
        bar.layout(0, 0, 300, 40);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 300, 20, 0));
        int size = bar.getProgress();
        assertTrue(size > 18);
        press(DialogAction.POSITIVE);

        assertEquals(size, context.getSharedPreferences("WIDGET_PREFS", Context.MODE_PRIVATE).getInt("FONTSIZE_WIDGET", 0));
        assertEquals(String.valueOf(size), settings.findPreference("widget_text_size").getSummary());
        TextView notes = widgets.getViewFor(id).findViewById(R.id.widget_notes);
        // The widget's text size is expected to scale linearly from the base; for example, a
        // setting of 24 gives size18 × 24 / 18, which is size18 × 1.33.
        assertEquals(size18 * size / 18, notes.getTextSize(), 0.01f);
    }

    @Test
    public void notificationSwitchPostsAndCancelsTheQuickNoteNotification() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        click(settings, "notifydialog");
        // The quick-note notification is posted with id 3, and the intent saved in its
        // PendingIntent opens FloatingNote.
        Notification notification = shadowOf(manager).getNotification(3);
        Intent content = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FloatingNote.class.getName(), content.getComponent().getClassName());

        click(settings, "notifydialog");
        // Tapping the same switch a second time cancels the notification, so nothing remains under
        // id 3.
        assertNull(shadowOf(manager).getNotification(3));
    }

    @Test
    public void upgradeEntryOpensProActivityWhileProIsLocked() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Without the upgrade flag the sound entry is missing and the font list has three values;
        // the pro test expects nine.
        assertNull(settings.findPreference("soundnotification"));
        assertEquals(3, ((ListPreference) settings.findPreference("font")).getEntryValues().length);
        click(settings, "propreference");
        assertEquals(ProActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Settings as an upgraded user sees them, its sound summary reading the default sound. */
    private SettingsActivity proSettings() {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The default notification sound is registered with ShadowMediaPlayer, because
        // Robolectric's player fails on a data source it has no media info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        // The flag is committed before the activity is set up, so it is already in place when the
        // activity creates its entries.
        context.getSharedPreferences("PROPREFS", Context.MODE_PRIVATE).edit().putInt("PRO", 1).commit();
        return Robolectric.setupActivity(SettingsActivity.class);
    }

    @Test
    public void withProTheUpgradeEntryGivesWayToTheSoundAndAllFonts() {
        SettingsActivity settings = proSettings();
        assertNull(settings.findPreference("propreference"));
        assertNotNull(settings.findPreference("soundnotification"));
        assertEquals(9, ((ListPreference) settings.findPreference("font")).getEntryValues().length);
    }

    @Test
    public void aReminderSoundsWithTheSoundPickedLastInSettings() {
        SettingsActivity settings = proSettings();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent reminder = new Intent().putExtra(AlarmReceiver.NOTE_ID, 7L).putExtra(AlarmReceiver.NOTE_TITLE, "Call Anna");
        for (String picked : new String[]{"content://media/internal/audio/media/12", "content://media/internal/audio/media/30"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(picked)), new ShadowMediaPlayer.MediaInfo(100, 0));
            // The picked sound is delivered with request code 3, in the result shape the ringtone
            // picker returns.
            settings.onActivityResult(3, Activity.RESULT_OK,
                    new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(picked)));
            new AlarmReceiver().onReceive(context, reminder);
            Notification shown = shadowOf(manager).getNotification("note", 7);
            // The reminder's notification channel uses the sound picked last, and the loop runs
            // twice to show a new pick replaces the earlier one.
            assertEquals(Uri.parse(picked), manager.getNotificationChannel(shown.getChannelId()).getSound());
        }
    }
}
