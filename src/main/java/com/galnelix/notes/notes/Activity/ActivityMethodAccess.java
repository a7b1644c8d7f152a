package com.galnelix.notes.notes.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.galnelix.notes.notes.Adapter.GenericNotesAdapter;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.Database.TrashDatabaseHelper;
import com.galnelix.notes.notes.LauncherActivity;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Util.RequestResultCode;
import com.galnelix.notes.notes.Utils.AlarmReceiver;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * What the editors and the note lists share: opening a note in its editor, starting a new note or
 * checklist, the reminder's date and alarm, note notifications and the editors' font size dialog.
 * The lists read the editors' results by request code: 1 for an opened note, 4 for a new one.
 *
 * The note lists' moves (store, add, trash, archive) change the database, the list the screen's
 * adapter shows and its empty state, which the screen hands in; a move out of the list offers an
 * UNDO that puts the note back where it came from, at the top of the list or, with "Oldest First",
 * at its end.
 */
public class ActivityMethodAccess {

    private static final String EXTRA_NOTE = "EXTRA_NOTE";
    private static final String CATEGORY_TITLE = "CATEGORY_TITLE";
    /** The category label the editors treat as "no category". */
    private static final String NO_CATEGORY = "Select Category";
    /**
     * The notification channel SettingsActivity's "add note" notification also uses; a reminder's
     * sound has a channel of its own.
     */
    private static final String CHANNEL_ID = "my_channel_01";

    /**
     * Opens the note for editing: checklists in the checklist editor, other notes in the note
     * editor. A note filed under no category shows the editors' "no category" label.
     */
    public void openNoteActivity(Activity activity, Note note) {
        Intent intent = editorIntent(activity, note.getChecklist() == 1 ? "checklist" : "note", "clickcheck",
                note.getNoteCategoryStatus() == 1 ? note.getNoteCategoryTitle() : NO_CATEGORY);
        intent.putExtra(EXTRA_NOTE, note);
        activity.startActivityForResult(intent, RequestResultCode.REQUEST_CODE_VIEW_NOTE);
    }

    /** Starts a new note ("note") or checklist ("checklist") filed under no category. */
    public void addNoteActivity(Activity activity, String type) {
        addNoteCategoryActivity(activity, type, NO_CATEGORY);
    }

    /** Starts a new note ("note") or checklist ("checklist") filed under the given category. */
    public void addNoteCategoryActivity(Activity activity, String type, String categoryTitle) {
        activity.startActivityForResult(editorIntent(activity, type, "addcheck", categoryTitle), RequestResultCode.REQUEST_CODE_ADD_NOTE);
    }

    /** The note editor also takes "dateIntent", the time it stamps on the note it saves. */
    private Intent editorIntent(Activity activity, String type, String editCheck, String categoryTitle) {
        Intent intent = new Intent(activity, type.equals("checklist") ? ViewEditChecklistActivity.class : ViewEditNoteActivity.class);
        intent.putExtra("editcheck", editCheck);
        intent.putExtra(CATEGORY_TITLE, categoryTitle);
        if (!type.equals("checklist")) {
            intent.putExtra("dateIntent", System.currentTimeMillis());
        }
        return intent;
    }

    /**
     * The moment of a reminder from the date ("d-M-yyyy") and time ("H:m") the editors' pickers
     * write, such as "5-3-2030" and "9:5". Text that does not read as a date gives the start of
     * 1970, which the editors treat as past.
     */
    public Calendar getReminderCalendar(String date, String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        try {
            calendar.setTime(new SimpleDateFormat("d-M-yyyy H:m", Locale.US).parse(date + " " + time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /** Schedules the note's reminder: at that moment AlarmReceiver posts the note's notification. */
    public void setAlarm(Context context, Calendar calendar, Note note) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(AlarmReceiver.NOTE_ID, note.getId() == null ? 0 : note.getId());
        intent.putExtra(AlarmReceiver.NOTE_TITLE, note.getTitle());
        intent.putExtra(AlarmReceiver.NOTE_CONTENT, note.getContent());
        intent.putExtra(AlarmReceiver.NOTE_COLOR, note.getColor());
        intent.putExtra(AlarmReceiver.NOTE_CHECKLIST, note.getChecklist());
        intent.putExtra(AlarmReceiver.NOTE_LOCK, note.getLock_status());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId(note), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /** Shows the note as a notification at once, asked for from the screen given. */
    public void sendNotification(Activity activity, Context context, Note note) {
        postNoteNotification(context, note, null);
    }

    /**
     * Posts the note's notification: its title, and its text unless the note is locked; a tap
     * opens the app through LauncherActivity, so the app PIN still applies. A reminder sounds with
     * the sound given; as a channel's sound is fixed when the channel is made, from Android 8 on
     * each sound is posted on a channel named after it.
     */
    public static void postNoteNotification(Context context, Note note, Uri sound) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = sound == null ? CHANNEL_ID : CHANNEL_ID + " " + sound;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Material Notes",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (sound != null) {
                channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            manager.createNotificationChannel(channel);
        }
        CharSequence content = note.getLock_status() == 1 ? "" : note.getChecklist() == 1
                ? note.getContent() : Html.fromHtml(note.getContent() == null ? "" : note.getContent());
        PendingIntent open = PendingIntent.getActivity(context, notificationId(note),
                new Intent(context, LauncherActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notifynotes)
                .setSound(sound)
                .setContentTitle(note.getTitle())
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setColor(note.getColor())
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify("note", notificationId(note), builder.build());
    }

    private static int notificationId(Note note) {
        return note.getId() == null ? 0 : note.getId().intValue();
    }

    /** Black on light colours, white on dark ones, by the colour's perceived brightness. */
    public int getContrastColor(int color) {
        double brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return brightness >= 128 ? Color.BLACK : Color.WHITE;
    }

    /**
     * The editors' font size dialog, opening at fontsize. "Set" gives the editor the chosen size;
     * with "for all notes" ticked it is kept in MYPREFS "FONT" with "CHECK" on, which both editors
     * read. Unticked in the checklist editor ("Checklist"), it is kept in "FONTTEMP" with
     * "CHECKTEMP" on, which that editor reads first and drops when left.
     */
    public void noteSeekBarDialog(Activity activity, final SharedPreferences preferences, final EditText editText,
                                  int fontsize, Boolean checkpref, final String type) {
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title(type + " Font Size")
                .customView(R.layout.custom_seekbar_dialoglayout, true)
                .positiveText("Set")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        int size = ((BubbleSeekBar) dialog.getCustomView().findViewById(R.id.dialogSeekbar)).getProgress();
                        editText.setTextSize(size);
                        if (((CheckBox) dialog.getCustomView().findViewById(R.id.checkupdatenote)).isChecked()) {
                            preferences.edit().putInt("FONT", size).putBoolean("CHECK", true).apply();
                        } else if (type.equals("Checklist")) {
                            preferences.edit().putInt("FONTTEMP", size).putBoolean("CHECKTEMP", true).apply();
                        }
                    }
                })
                .negativeText("Cancel")
                .build();
        BubbleSeekBar seekBar = (BubbleSeekBar) dialog.getCustomView().findViewById(R.id.dialogSeekbar);
        final TextView textView = (TextView) dialog.getCustomView().findViewById(R.id.progressTextS);
        ((CheckBox) dialog.getCustomView().findViewById(R.id.checkupdatenote)).setChecked(checkpref);
        seekBar.setProgress(fontsize);
        textView.setText(String.valueOf(fontsize));
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                textView.setText(String.valueOf(progress));
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }
        });
        dialog.show();
    }

    /** A swiped note goes to the trash. */
    public void onSwipeDelete(Note note, DatabaseHelper databaseHelper, List<Note> notes, GenericNotesAdapter adapter,
                              Activity activity, String sortl, RecyclerView recyclerView, TextView textEmpty,
                              TextView textEmpty1, ImageView imageView) {
        move(note, false, true, databaseHelper, new TrashDatabaseHelper(activity.getApplicationContext()), notes,
                adapter, sortl, recyclerView, textEmpty, textEmpty1, imageView);
    }

    /** The long-press actions: "Archive" moves the note to the archive, "Trash" to the trash. */
    public void moveToTrash(DatabaseHelper databaseHelper, TrashDatabaseHelper trashDatabaseHelper, Note note,
                            List<Note> notes, GenericNotesAdapter adapter, Activity activity, RecyclerView recyclerView,
                            TextView textEmpty, TextView textEmpty1, ImageView imageView, String sortl, String type) {
        move(note, false, type.equals("Trash"), databaseHelper, trashDatabaseHelper, notes, adapter, sortl,
                recyclerView, textEmpty, textEmpty1, imageView);
    }

    /**
     * The editors' delete ("Delete", to the trash) and archive ("Archive") of the note they
     * return. A note opened from the archive screen leaves the archive.
     */
    public void deleteNote(Intent data, DatabaseHelper databaseHelper, TrashDatabaseHelper trashDatabaseHelper,
                           List<Note> notes, GenericNotesAdapter adapter, Activity activity, String sortl,
                           RecyclerView recyclerView, TextView textEmpty, TextView textEmpty1, ImageView imageView,
                           String type) {
        move((Note) data.getSerializableExtra(EXTRA_NOTE), activity instanceof ArchivedActivity, type.equals("Delete"),
                databaseHelper, trashDatabaseHelper, notes, adapter, sortl, recyclerView, textEmpty, textEmpty1, imageView);
    }

    /** Stores the note the editor returns with RESULT_OK and shows it in its place in the list. */
    public void updateNote(Intent data, DatabaseHelper databaseHelper, List<Note> notes, GenericNotesAdapter adapter) {
        Note note = (Note) data.getSerializableExtra(EXTRA_NOTE);
        databaseHelper.updateNote(note);
        replace(notes, note, adapter);
    }

    /** As updateNote, for a note of the archive screen, which stays in the archive. */
    public void updateArchivedNote(Intent data, DatabaseHelper databaseHelper, List<Note> notes, GenericNotesAdapter adapter) {
        Note note = (Note) data.getSerializableExtra(EXTRA_NOTE);
        databaseHelper.updateArchivedNote(note);
        replace(notes, note, adapter);
    }

    private static void replace(List<Note> notes, Note note, GenericNotesAdapter adapter) {
        int index = notes.indexOf(note);
        if (index >= 0) {
            notes.set(index, note);
        }
        adapter.notifyDataSetChanged();
    }

    /** Lists a new note the editor has already stored (result 1 of a new note). */
    public void addNote(Intent data, String sortl, List<Note> notes, GenericNotesAdapter adapter, RecyclerView recyclerView,
                        TextView textEmpty, TextView textEmpty1, ImageView imageView) {
        insert(notes, (Note) data.getSerializableExtra(EXTRA_NOTE), sortl);
        showList(notes, adapter, recyclerView, textEmpty, textEmpty1, imageView);
    }

    /** Offers the note's title and its text, formatting dropped, to the apps that take text. */
    public void shareNote(Context context, Note note) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Title: " + note.getTitle() + "\n" + "Content: " + Html.fromHtml(note.getContent()));
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, "Share Via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Writes the note at the position as "<title>.txt" into the chosen folder, as the editors'
     * export does: the text of a note with its formatting dropped, a checklist's lines as they are.
     */
    public void folderSelection(Activity activity, int position, File folder, FolderChooserDialog dialog,
                                List<Note> notes, String folderLocation) {
        Note note = notes.get(position);
        String content = note.getChecklist() == 1 ? note.getContent() : Html.fromHtml(note.getContent()).toString();
        folder.mkdir();
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new File(folder, note.getTitle() + ".txt")))) {
            writer.append(content);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Toast.makeText(activity.getApplicationContext(), " Saved at" + folder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves the note out of the notes table (or the archive, fromArchive) into the trash or the
     * archive, out of the list, then offers UNDO, which moves it back and lists it again.
     */
    private void move(final Note note, final boolean fromArchive, final boolean toTrash, final DatabaseHelper databaseHelper,
                      final TrashDatabaseHelper trashDatabaseHelper, final List<Note> notes, final GenericNotesAdapter adapter,
                      final String sortl, final RecyclerView recyclerView, final TextView textEmpty, final TextView textEmpty1,
                      final ImageView imageView) {
        if (fromArchive) {
            databaseHelper.deleteArchivedNote(note);
        } else {
            databaseHelper.deleteNote(note);
        }
        notes.remove(note);
        showList(notes, adapter, recyclerView, textEmpty, textEmpty1, imageView);
        note.setId(toTrash ? trashDatabaseHelper.createNote(note) : databaseHelper.createArchiveNote(note));

        Snackbar snackbar = Snackbar.make(recyclerView, toTrash ? "Moved to Trash" : "Note Archived", Snackbar.LENGTH_SHORT);
        snackbar.setAction("UNDO", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toTrash) {
                    trashDatabaseHelper.deleteNote(note);
                } else {
                    databaseHelper.deleteArchivedNote(note);
                }
                note.setId(fromArchive ? databaseHelper.createArchiveNote(note) : databaseHelper.createNote(note));
                insert(notes, note, sortl);
                showList(notes, adapter, recyclerView, textEmpty, textEmpty1, imageView);
            }
        });
        snackbar.show();
    }

    /** New and restored notes go first, but last when the oldest come first. */
    private static void insert(List<Note> notes, Note note, String sortl) {
        if (sortl.equals("Newest First") || sortl.equals("Sort By Title(Aescending)") || sortl.equals("Sort By Title(Descending)")) {
            notes.add(0, note);
        } else {
            notes.add(note);
        }
    }

    /** As the screens' updateView: the list when there are notes, else the empty state. */
    private static void showList(List<Note> notes, GenericNotesAdapter adapter, RecyclerView recyclerView,
                                 TextView textEmpty, TextView textEmpty1, ImageView imageView) {
        boolean empty = notes.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        textEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        textEmpty1.setVisibility(View.GONE);
        imageView.setVisibility(empty ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
