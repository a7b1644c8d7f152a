/*
 * Builds one RemoteViews per widget id on each update, all with the same content. That content is
 * the titles of every stored note joined by newlines, or the no_notes string when the text is
 * empty. The text is sized and the background set as the preferences say, and a tap opens
 * LauncherActivity.
 */
package com.galnelix.notes.notes.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.LauncherActivity;
import com.galnelix.notes.notes.R;

/**
 * The home-screen widget: lists the titles of the stored notes in the widget font size set in
 * Settings (WIDGET_PREFS / FONTSIZE_WIDGET, 18 by default), on a transparent background when
 * "widget_transparent_key" is on. A tap opens the app.
 */
public class AppWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int fontsize = context.getSharedPreferences("WIDGET_PREFS", Context.MODE_PRIVATE).getInt("FONTSIZE_WIDGET", 18);
        boolean transparent = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("widget_transparent_key", false);
        StringBuilder titles = new StringBuilder();
        for (Note note : new DatabaseHelper(context).getAllNotes()) {
            // Newlines go only between titles: notes titled A and B give A, a line break, then B,
            // with nothing trailing.
            if (titles.length() > 0)
                titles.append('\n');
            titles.append(note.getTitle());
        }
        // One PendingIntent serves every instance; request code 0 with FLAG_UPDATE_CURRENT gives
        // the same one on each update.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, LauncherActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        for (int id : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
            // A single note with an empty title leaves the text empty, so that case also shows
            // no_notes.
            views.setTextViewText(R.id.widget_notes, titles.length() > 0 ? titles : context.getString(R.string.no_notes));
            views.setTextViewTextSize(R.id.widget_notes, TypedValue.COMPLEX_UNIT_SP, fontsize);
            // Calls setBackgroundColor on the layout by method name, which RemoteViews allows for
            // int setters.
            views.setInt(R.id.widget_layout, "setBackgroundColor", transparent ? Color.TRANSPARENT : Color.WHITE);
            views.setOnClickPendingIntent(R.id.widget_layout, open);
            appWidgetManager.updateAppWidget(id, views);
        }
    }
}
