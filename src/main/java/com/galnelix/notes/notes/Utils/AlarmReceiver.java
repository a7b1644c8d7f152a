package com.galnelix.notes.notes.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.galnelix.notes.notes.Activity.ActivityMethodAccess;
import com.galnelix.notes.notes.Adapter.Note;

/**
 * Fired by the alarm ActivityMethodAccess.setAlarm schedules for a note's reminder; posts the
 * note's notification with the reminder sound picked in Settings (PROPREFS "RSOUND"), or the
 * default notification sound when none has been picked. The note comes as plain extras, which
 * the alarm service passes on intact.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String NOTE_ID = "NOTE_ID";
    public static final String NOTE_TITLE = "NOTE_TITLE";
    public static final String NOTE_CONTENT = "NOTE_CONTENT";
    public static final String NOTE_COLOR = "NOTE_COLOR";
    public static final String NOTE_CHECKLIST = "NOTE_CHECKLIST";
    public static final String NOTE_LOCK = "NOTE_LOCK";

    @Override
    public void onReceive(Context context, Intent intent) {
        Note note = new Note();
        note.setId(intent.getLongExtra(NOTE_ID, 0));
        note.setTitle(intent.getStringExtra(NOTE_TITLE));
        note.setContent(intent.getStringExtra(NOTE_CONTENT));
        note.setColor(intent.getIntExtra(NOTE_COLOR, 0));
        note.setChecklist(intent.getIntExtra(NOTE_CHECKLIST, 0));
        note.setLock_status(intent.getIntExtra(NOTE_LOCK, 0));
        String sound = context.getSharedPreferences("PROPREFS", Context.MODE_PRIVATE).getString("RSOUND",
                String.valueOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)));
        ActivityMethodAccess.postNoteNotification(context, note, Uri.parse(sound));
    }
}
