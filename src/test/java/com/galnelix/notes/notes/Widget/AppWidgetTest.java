/*
 * Drives the home-screen widget through Robolectric's ShadowAppWidgetManager. createWidgets
 * inflates the provider's layout for new widget ids, and getViewFor returns the views as last
 * applied. broadcastUpdate sends an APPWIDGET_UPDATE for every id of the provider and idles the
 * looper, so the provider redraws before the views are read. Each test first changes stored notes
 * or preferences, then rebroadcasts. The tests check note text and text size, the activity a tap
 * starts, and the background colour.
 */
package com.galnelix.notes.notes.Widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.LauncherActivity;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test gets a shadow for its own
     * application.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    /** Sends the update the editors and Settings send. */
    private void broadcastUpdate() {
        Intent intent = new Intent(context, AppWidget.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The id list comes from the manager, so it includes the widgets this test created and the
        // broadcast redraws them.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, AppWidget.class)));
        context.sendBroadcast(intent);
        // The receiver runs on the main looper; without idling, the checks would read the views
        // from before the update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedFontSizeRedrawsNotesAndTapOpensApp() {
        new DatabaseHelper(context).createNote(StartDriver.note("Shopping", "milk", 0, 0, 0, 1000));
        // One widget is created and its id is taken; the provider draws it right away, with the
        // one stored note.
        int id = widgets.createWidgets(AppWidget.class, R.layout.app_widget, 1)[0];
        TextView notes = widgets.getViewFor(id).findViewById(R.id.widget_notes);
        assertEquals("Shopping", notes.getText().toString());
        // The size is in pixels; the later check depends only on its ratio to the size after the
        // font change.
        float size18 = notes.getTextSize();

        // apply updates the in-memory preferences at once, so the provider reads 36 on the next
        // broadcast.
        context.getSharedPreferences("WIDGET_PREFS", Context.MODE_PRIVATE).edit().putInt("FONTSIZE_WIDGET", 36).apply();
        new DatabaseHelper(context).createNote(StartDriver.note("Ideas", "roof", 0, 0, 0, 2000));
        broadcastUpdate();

        notes = widgets.getViewFor(id).findViewById(R.id.widget_notes);
        // With 36 stored, the text size must be twice size18, within 0.01 px.
        assertEquals(2 * size18, notes.getTextSize(), 0.01f);
        // The two stored notes give two lines.
        assertEquals(2, notes.getText().toString().split("\n").length);

        // The click fires the intent set on the layout; the started activity is recorded on the
        // application's shadow.
        widgets.getViewFor(id).findViewById(R.id.widget_layout).performClick();
        Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void transparentSettingClearsBackground() {
        int id = widgets.createWidgets(AppWidget.class, R.layout.app_widget, 1)[0];
        // Before the preference is set, the background colour is not zero.
        assertNotEquals(0, background(widgets.getViewFor(id)));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("widget_transparent_key", true).apply();
        broadcastUpdate();
        // A colour of 0 is ARGB with alpha 0, so the background is fully transparent.
        assertEquals(0, background(widgets.getViewFor(id)));
    }

    private static int background(View root) {
        // The cast requires the layout's background to be a ColorDrawable.
        return ((ColorDrawable) root.findViewById(R.id.widget_layout).getBackground()).getColor();
    }
}
