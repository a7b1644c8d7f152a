/*
 * Runs the screen for writing a new note or editing an existing one in a rich-text editor, with
 * category, reminder, colour, lock, favourite, export, copy and share actions. onCreate reads the
 * "editcheck" mode, the incoming Note and a timestamp from the launching intent, fills the views
 * and picks a working colour. Edits, formatting and menu actions only set the shared flags
 * textChanged and reminderChanged and change the in-memory note. Leaving is where saving happens.
 * Back and Up go through onBackPressed and onBack, and Home goes through onUserLeaveHint. These
 * build the Note with saveNoteResult and then either return it as the activity result (RESULT_OK,
 * 1, 5 for delete, 6 for archive) or write it to the database directly.
 */
package com.galnelix.notes.notes.Activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.galnelix.notes.notes.Adapter.CategoryAdapter;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Categories.EditCategoryActivity;
import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Settings.ThemeableActivity;
import com.galnelix.notes.notes.Util.RequestResultCode;
import com.galnelix.notes.notes.Utils.ColorGenerator;
import com.galnelix.notes.notes.Utils.FontChooser;
import com.galnelix.notes.notes.Widget.AppWidget;

import io.github.mthli.knife.KnifeText;

import it.feio.android.checklistview.ChecklistManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Besides the screen logic, it receives picked colours in onColorSelection and picked export
 * folders in onFolderSelection. Clicks and long clicks on the formatting buttons arrive in onClick
 * and onLongClick, which tell the buttons apart by view id.
 */
public class ViewEditNoteActivity extends ThemeableActivity implements ColorChooserDialog.ColorCallback, FolderChooserDialog.FolderCallback, View.OnClickListener, View.OnLongClickListener {

    /**
     * Intent key for the serialized Note, both in the launching intent and in every result intent
     * this screen sets.
     */
    private static final String EXTRA_NOTE = "EXTRA_NOTE";
    /**
     * Extra holding the category label shown when the incoming note has no category of its own.
     */
    private static final String CATEGORY_TITLE = "CATEGORY_TITLE";
    private static final String EXTRA_NOTE1 = "EXTRA_NOTE1";
    /**
     * These flags are static, so one value is shared by every instance of this screen in the
     * process; onCreate resets them. moreoptionsFlag is 1 while the more-options panel
     * shows, and formatFlag is 1 while the formatting toolbar shows. textChanged is 1 once
     * anything worth saving has changed, and it is what lets onBack and onUserLeaveHint save.
     */
    static int optionsFlag = 0, moreoptionsFlag = 0, formatFlag = 0, textChanged = 0;
    /**
     * Medium-length date and time format of the default locale, used for dateReminder and the long
     * "Edited:" label.
     */
    private static final DateFormat DATETIME_FORMAT = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM);
    Boolean save, checkpref;
    TextView copytext, cattext, remtext, deltext, notitext, exptext, sharetext, edited, edited1;
    ImageView copyimage, catimage, remimage, delimage, notiimage, expimage, shareimage;
    TextToSpeech tts;
    ImageButton formatting, options, options1, bold, italic, undo, underline, strikethrough, quote, bulletlist, cleartext, redo, colorf;
    HorizontalScrollView tools, horizontalScrollView;
    FrameLayout infoBar;
    LinearLayout catlayout, remlayout, dellayout, notilayout, explayout, copylayout, sharelayout, infoBar1;
    FrameLayout moreOptions;
    InputMethodManager imm;
    NotificationManager mNotificationManager;
    /**
     * fav and lock_status mirror the note's favourite and lock values as 0 or 1; typepro and
     * hideStyles hold the PRO and HIDESTYLES preference values read once in onCreate.
     */
    int mNotificationId = 1, fav, alarmStatus, hideStyles, typepro, lock_status;
    private KeyListener editContentKeyListener;
    int editTextChanged = 0;
    /**
     * editCheck holds the "editcheck" extra; the exact value "addcheck" puts the screen in
     * new-note mode, which hides most actions and menu items.
     */
    String msg, editCheck, primaryThemeName, dialogTitle, folderLocation, spinnertext, categoryTitle;
    boolean amoled, dark, navpreff;
    LinearLayout ll, ll1;
    RelativeLayout rl1;
    private int mHour, mMinute;
    View view;
    SystemBarTintManager systemBarTintManager;
    private int mYear, mMonth, mDay;
    /**
     * Set to 1 once onUserLeaveHint has saved the note; after that, back and later Home presses
     * treat the note as already stored and write later edits to it.
     */
    int homeFlag = 0;
    private FloatingActionButton saveButton;
    ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    /**
     * Drawn once per activity instance when it is constructed; it becomes the note colour only
     * when the note has colour 0 and no default colour is set in the database.
     */
    int preselect = colorGenerator.getRandomColor();
    /**
     * selectedColor is the working colour for this note: it tints the title, icons and status bar
     * and is written into the note by saveNoteResult.
     */
    int formatColor, selectedColor, fontsize;
    SharedPreferences preferences, preferencespro, hidePreferences;
    private EditText editTitle;
    private KeyListener editTitleKeyListener;
    private DatabaseHelper databaseHelper;
    Toolbar toolbar;
    private List<Note> notesData;
    /**
     * Becomes 1 only when the time picker completes. Leaving then goes through
     * validateReminderDateTime, so a reminder time that is not in the future blocks that one save
     * and is cleared.
     */
    int reminderChanged = 0;
    private Note note;
    /**
     * Edit timestamp passed in as "dateIntent"; saveNoteResult stores it as the note's updated
     * time instead of the current time.
     */
    Date dateFromIntent;
    TextView dateReminder, reminderDateText, reminderTimeText;
    KnifeText editContent;
    Menu menu;
    int[][] states;
    /**
     * Short label format without a year; hh with a gives a 12-hour clock, so 14:30 is shown as
     * 02:30 PM.
     */
    SimpleDateFormat fmt = new SimpleDateFormat("MMM dd, hh:mm a");
    Spinner spinner;
    NestedScrollView scrollView;
    private TextInputLayout inputlayoutTitlec;
    Animation fabCloseAnimation, slideInAnimation, slideOutAnimation;
    ChecklistManager checklistManager;
    TextView checkUpdated;
    Typeface type;


    /**
     * Takes the Note out of the intent built by setNoteResultHome, inserts it through
     * DatabaseHelper.createNote and sets the returned row id on that Note object.
     */
    private void addNote(Intent intent) {
        Note note = (Note) intent.getSerializableExtra(EXTRA_NOTE);
        long id = databaseHelper.createNote(note);
        note.setId(id);
    }


    /**
     * Shows the category picker: names and colours come from the database and are handed together
     * to CategoryAdapter, and each choice updates both the category label and the note. Any choice
     * made here also goes straight to the database through updateNote with the note id, not only
     * through the later save path.
     */
    private void categoryDialog() {
        final List<String> catlist = databaseHelper.getAllCategoriesString();
        final List<Integer> catlistcolor = databaseHelper.getAllCategoriesColors();
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("Categories")
                .customView(R.layout.custom_category_recycler, true)
                .positiveText("Add Category")
                .neutralText("Remove Current")
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Resets to the "Select Category" placeholder with status 0;
                        // saveNoteResult treats that exact text as having no category.
                        cattext.setText("Select Category");
                        note.setNoteCategoryTitle("Select Category");
                        note.setNoteCategoryStatus(0);
                        textChanged = 1;
                        databaseHelper.updateNote(cattext.getText().toString(), 0, note.getId());
                        dialog.dismiss();

                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Request code 14 links the result to onActivityResult, which stores the
                        // new category and reopens this dialog so it appears in the list.
                        Intent intent = new Intent(getApplicationContext(), EditCategoryActivity.class);
                        startActivityForResult(intent, 14);
                        dialog.dismiss();
                    }
                })
                .negativeText("Cancel")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build();

        RecyclerView recycler = (RecyclerView) dialog.getCustomView().findViewById(R.id.recycler);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        final CategoryAdapter adapter = new CategoryAdapter(this, catlist, catlistcolor);
        recycler.setAdapter(adapter);
        TextView empty = (TextView) dialog.getCustomView().findViewById(R.id.text_category_empty);


        // With no categories, the placeholder text replaces the list so the dialog is not blank.
        if (catlist.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        }

        adapter.setCallbacks(new CategoryAdapter.ItemCallback() {
            @Override
            public void onItemClicked(int position) {
                // The clicked position indexes catlist, so the label comes from the same list the
                // adapter was built from; status 1 marks the note as categorised.
                cattext.setText(catlist.get(position));
                note.setNoteCategoryTitle(catlist.get(position));
                note.setNoteCategoryStatus(1);
                textChanged = 1;
                databaseHelper.updateNote(cattext.getText().toString(), 1, note.getId());
                dialog.dismiss();

            }

            @Override
            public void onItemLongClicked(int position) {
                Log.d("Category", "Category");
            }
        });
        dialog.show();
    }


    /**
     * Opens the colour palette with preselect highlighted; the chosen colour comes back through
     * onColorSelection.
     */
    private void setColor() {
        new ColorChooserDialog.Builder(this, R.string.color_palette)
                .titleSub(R.string.colors)
                .preselect(preselect)
                .customColors(R.array.custom_colors, null)
                .show();
    }


    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {

        this.selectedColor = selectedColor;

        // Both ends of the animator are the chosen colour, so every frame of the 450 ms run
        // applies that same value to the title, menu icons, buttons, status bar and navigation
        // icon. The menu field must already be set by onCreateOptionsMenu, because each frame
        // looks up items in it.
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), Integer.valueOf(this.selectedColor), Integer.valueOf(this.selectedColor));
        colorAnim.setDuration(450);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                editTitle.setTextColor((int) animator.getAnimatedValue());
                menu.findItem(R.id.color).getIcon().setColorFilter(new PorterDuffColorFilter((int) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY));
                menu.findItem(R.id.lock).getIcon().setColorFilter(new PorterDuffColorFilter((int) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY));
                menu.findItem(R.id.favourite).getIcon().setColorFilter(new PorterDuffColorFilter((int) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY));
                menu.findItem(R.id.fonts).getIcon().setColorFilter(new PorterDuffColorFilter((int) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY));
                menu.findItem(R.id.archive).getIcon().setColorFilter(new PorterDuffColorFilter((int) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY));
                edited.setTextColor((int) animator.getAnimatedValue());
                setColorFilterPort(bold, (int) animator.getAnimatedValue());
                setColorFilterPort(italic, (int) animator.getAnimatedValue());
                setColorFilterPort(underline, (int) animator.getAnimatedValue());
                setColorFilterPort(strikethrough, (int) animator.getAnimatedValue());
                setColorFilterPort(quote, (int) animator.getAnimatedValue());
                setColorFilterPort(bulletlist, (int) animator.getAnimatedValue());
                setColorFilterPort(cleartext, (int) animator.getAnimatedValue());
                setColorFilterPort(undo, (int) animator.getAnimatedValue());
                setColorFilterPort(redo, (int) animator.getAnimatedValue());
                setColorFilterPort(colorf, (int) animator.getAnimatedValue());
                setColorFilterPort(options, (int) animator.getAnimatedValue());
                setColorFilterPort(options1, (int) animator.getAnimatedValue());
                setColorFilterPort(formatting, (int) animator.getAnimatedValue());
                setColorFilterPort(catimage, (int) animator.getAnimatedValue());
                setColorFilterPort(remimage, (int) animator.getAnimatedValue());
                setColorFilterPort(delimage, (int) animator.getAnimatedValue());
                setColorFilterPort(notiimage, (int) animator.getAnimatedValue());
                setColorFilterPort(expimage, (int) animator.getAnimatedValue());
                setColorFilterPort(copyimage, (int) animator.getAnimatedValue());
                setColorFilterPort(shareimage, (int) animator.getAnimatedValue());

                // Lollipop and later can colour the status bar directly; older versions make it
                // translucent and paint a tint view behind it through SystemBarTintManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor((int) animator.getAnimatedValue());
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    systemBarTintManager.setStatusBarTintEnabled(true);
                    systemBarTintManager.setStatusBarTintColor((int) animator.getAnimatedValue());
                }
                toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter((int) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY));
                // Marks the note as changed so the new colour is saved when the user leaves.
                textChanged = 1;
            }
        });
        colorAnim.start();

    }

    /**
     * MULTIPLY multiplies each channel of the icon by the colour, so a white opaque icon pixel
     * takes exactly the chosen colour and black pixels stay black.
     */
    private void setColorFilterPort(ImageButton imagebutton, int color) {
        imagebutton.getDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
    }

    private void setColorFilterPort(ImageView imageview, int color) {
        imageview.getDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
    }


    /**
     * Copies the current editor state into the note field and returns that same object. It covers
     * title, HTML content, timestamp, colour, reminder and category, and every save path calls it.
     */
    private Note saveNoteResult() {


        // Without a title, use the first word of the content
        if (!(editTitle.getText().toString().length() > 0)) {

            // With no title, the title is the content up to its first space. For example, "buy
            // milk today" gives "buy" and "milk" gives "milk". Content that starts with a space
            // gives an empty title, because indexOf returns 0.
            if (!editContent.getText().toString().contains(" "))
                note.setTitle(editContent.getText().toString());
            else note.setTitle(editContent.getText().toString().substring(0, editContent.getText().toString().indexOf(" ")));
        } else {
            note.setTitle(editTitle.getText().toString().trim());
        }

        // Content is stored as KnifeText's HTML so the formatting survives, with trailing
        // whitespace cut off first.
        note.setContent(trimTrailingWhitespace(editContent.toHtml()).toString());
        note.setUpdatedAt(dateFromIntent);
        note.setColor(selectedColor);

        // The reminder is cleared when both text fields are empty or the note's status is already
        // 0. Otherwise the two strings are stored and the status is forced to 1.
        if ((!(reminderDateText.getText().toString().length() > 0) && !(reminderTimeText.getText().toString().length() > 0)) || note.getReminderStatus() == 0) {

            note.setReminderDate("");
            note.setReminderTime("");
            note.setReminderStatus(0);
        } else {
            note.setReminderDate(reminderDateText.getText().toString());
            note.setReminderTime(reminderTimeText.getText().toString());
            note.setReminderStatus(1);
        }

        // "Select Category" and "None" both count as no category and are saved as the placeholder
        // with status 0; any other label is saved as the category with status 1.
        if (!cattext.getText().toString().equals("Select Category") && !cattext.getText().toString().equals("None")) {
            note.setNoteCategoryStatus(1);
            note.setNoteCategoryTitle(cattext.getText().toString());
        } else {
            note.setNoteCategoryStatus(0);
            note.setNoteCategoryTitle("Select Category");
        }

        // This screen always saves the note as a plain note with checklist 0.
        note.setChecklist(0);
        note.setAlarmRepeatStatus(alarmStatus);
        return note;

    }


    /*
    Save as new Note
     */
    private void setNoteResultHome() {

        // Used the first time Home leaves a note in new-note mode. It returns the note with result
        // code 1 and also inserts it into the database through addNote, so the note exists even if
        // this screen never finishes normally.
        updateWidget();

        // Creates the result intent
        Intent intent = new Intent();

        // Put the edited item in result intent

        intent.putExtra(EXTRA_NOTE, saveNoteResult());


        // Set the result intent
        setResult(1, intent);

        addNote(intent);
    }


    /*
    Return the edited Note as result
     */
    private void setNoteResult() {

        // Only sets RESULT_OK with the note; the database write is left to the activity that
        // receives the result.
        updateWidget();

        // Creates the result intent
        Intent intent = new Intent();

        // Put the edited item in result intent

        intent.putExtra(EXTRA_NOTE, saveNoteResult());


        // Set the result intent
        setResult(Activity.RESULT_OK, intent);
    }

    /*
    Update as Note from Recents Activity
     */
    private void setNoteResultRecents() {

        // Sets RESULT_OK with the note and also writes it to the database through updateNote, so a
        // note left via Home is stored immediately.
        updateWidget();
        // Creates the result intent
        Intent intent = new Intent();

        // Put the edited item in result intent

        intent.putExtra(EXTRA_NOTE, saveNoteResult());

        // Set the result intent
        setResult(Activity.RESULT_OK, intent);

        updateNote(intent);

    }
    /*
    Share Checklist and Note
     */

    private void shareNote() {

        // Html.fromHtml turns the stored HTML back into text, and the string concatenation keeps
        // only its characters, so the shared text carries no formatting.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Title: " + note.getTitle() + "\n" + "Content: " + Html.fromHtml(note.getContent()));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share Via"));
    }


    /**
     * Walks back from the end past whitespace and keeps everything before it. For example, "abc
     * \n" has length 6: indexes 5, 4 and 3 are whitespace, the loop stops at 2, and the result is
     * subSequence(0, 3) = "abc". All-whitespace input gives an empty result, and null gives "".
     */
    private CharSequence trimTrailingWhitespace(CharSequence source) {

        if (source == null)
            return "";

        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i + 1);
    }

    /**
     * True for null, "" and strings made only of whitespace such as "   ".
     */
    public static boolean isNullOrBlank(String s) {

        return (s == null || s.trim().length() == 0);

    }

    /**
     * The form counts as valid only when the title has a non-whitespace character; the content is
     * not checked.
     */
    private boolean isNoteFormOk() {
        boolean valid = true;
        String title = editTitle.getText().toString();


        if (title == null || title.trim().length() == 0) {
            valid = false;
        }
        return valid;
    }

    /**
     * Sets msg to "Title" only when the title is blank and the content contains a space, which is
     * the case where saveNoteResult would derive the title from the first word.
     */
    private void validateNoteForm() {
        if (isNullOrBlank(editTitle.getText().toString()) && editContent.getText().toString().contains(" ")) {
            msg = "Title";
        }
    }

    /**
     * Writes the returned Note to the database and then copies its fields into the note shown
     * here, but only when the ids match. Ids are compared with equals, so two distinct id objects
     * with the same value still match.
     */
    private void updateNote(Intent intent) {
        // Get the result note object from the intent
        Note noteIntent = (Note) intent.getSerializableExtra(EXTRA_NOTE);

        // Update the note in database
        databaseHelper.updateNote(noteIntent);

        // If the result is the note shown here, update it
        if (note.getId().equals(noteIntent.getId())) {

            // Updates all note attributes

            note.setTitle(noteIntent.getTitle());
            note.setContent(noteIntent.getContent());
            note.setUpdatedAt(noteIntent.getUpdatedAt());
            note.setColor(noteIntent.getColor());
            note.setFavourite(noteIntent.getFavourite());
            note.setLock_status(noteIntent.getLock_status());
            note.setReminderDate(noteIntent.getReminderDate());
            note.setReminderTime(noteIntent.getReminderTime());
            note.setReminderStatus(noteIntent.getReminderStatus());
            note.setNoteCategoryStatus(noteIntent.getNoteCategoryStatus());
            note.setNoteCategoryTitle(noteIntent.getNoteCategoryTitle());
            // The copied note is forced back to checklist 0, the same as saveNoteResult.
            note.setChecklist(0);
            note.setAlarmRepeatStatus(noteIntent.getAlarmRepeatStatus());
        }

    }

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE to AppWidget with the ids of all its widgets currently
     * placed, so each one is asked to redraw with the saved note.
     */
    private void updateWidget() {
        Intent intent = new Intent(getApplicationContext(), AppWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getApplication())
                .getAppWidgetIds(new ComponentName(getApplication(), AppWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
        Log.d("EditNoteFragment", "Updating widget... ");
    }


    /**
     * Masks out the size bits of screenLayout; LARGE and XLARGE compare at or above
     * SCREENLAYOUT_SIZE_LARGE, while SMALL and NORMAL do not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {

        // A category created in EditCategoryActivity (request 14) comes back as a Note; it is
        // inserted, and the dialog is reopened so the new category is listed.
        if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            Note note = (Note) intent.getSerializableExtra(EXTRA_NOTE);

            long categoryid = databaseHelper.createCategory(note);
            note.setCategoryId(categoryid);
            categoryDialog();
        }


        // Request 13 returns an edited category, which is updated in place before the picker is
        // reopened.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            Note note = (Note) intent.getSerializableExtra(EXTRA_NOTE);
            databaseHelper.updateCategory(note);
            categoryDialog();
        }
        // Passed on after local handling so results for other request codes, such as 12 from
        // ProActivity, still reach the superclass.
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Back first closes the more-options panel if it is open; only a back press with the panel
     * closed leaves the screen.
     */
    @Override
    public void onBackPressed() {
        // Speech is stopped on every back press, before the branches run; onDestroy shuts the
        // engine down.
        if (tts != null) {
            tts.stop();
        }
        if (moreoptionsFlag == 1) {
            moreOptions.startAnimation(slideOutAnimation);
            moreOptions.setVisibility(View.GONE);
            infoBar.setVisibility(View.VISIBLE);
            infoBar.startAnimation(slideInAnimation);
            moreoptionsFlag = 0;
        } else {
            Log.d("Back", "Back" + homeFlag);
            // homeFlag 1 means onUserLeaveHint already saved the note, so edits made since are
            // written to it as a later Home press would, and it is returned with code 1.
            if (homeFlag == 1) {
                setNoteResultRecents();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(EXTRA_NOTE, note);

                setResult(1, intent);
                finish();
            } else {
                // onBack decides between saving and cancelling; a save sets the RESULT_OK intent
                // with the note through setNoteResult.
                onBack();
            }
        }
    }

    /**
     * Chooses what leaving means: an already saved note is cancelled, a set reminder must pass
     * validation first, and a changed non-empty note is returned. Anything else is cancelled.
     */
    private void onBack() {
        Log.d("Back Pressed", "Back Pressed");
        if (homeFlag == 1) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (reminderChanged == 1
                && ((editTitle.getText().toString().length() > 0) || (editContent.getText().toString().length() > 0))) {
            // On this branch the screen only finishes when the reminder is still in the future.
            // Otherwise the reminder fields are cleared and the screen stays open.
            validateReminderDateTime();
        } else if (textChanged == 1
                && ((editTitle.getText().toString().length() > 0) || (editContent.getText().toString().length() > 0))) {
            // If title or description has been entered save note
            Log.d("Executed", "Executed");
            // Both conditions are needed: a change flag alone with an empty title and empty
            // content does not save anything.
            setNoteResult();
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Builds the whole screen from the launching intent and preferences, then applies the colour
     * and theme to every control. The text watchers and the TTS engine are set up last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // The static flags still hold what the last editor left; this one starts with none set.
        moreoptionsFlag = formatFlag = textChanged = 0;

        // The amoled_theme and dark_theme preferences are read once here; the Dark menu item
        // changes colours only until the next recreate.
        amoled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "amoled_theme", false);

        dark = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "dark_theme", false);

        databaseHelper = new DatabaseHelper(getApplicationContext());
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The launching intent must carry extras including "editcheck"; editCheck is used with
        // equals throughout, so a missing extra stops the screen with an exception.
        Bundle b = getIntent().getExtras();
        editCheck = b.getString("editcheck");


        toolbar = (Toolbar) findViewById(R.id.toolbar_edit_check);
        setSupportActionBar(toolbar);
        toolbar.setTitle(null);

        // Only setTitle is guarded; the next line assumes an action bar exists after
        // setSupportActionBar.
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(null);
        // this line add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        bold = (ImageButton) findViewById(R.id.bold);
        italic = (ImageButton) findViewById(R.id.italic);
        underline = (ImageButton) findViewById(R.id.underline);
        strikethrough = (ImageButton) findViewById(R.id.strikethrough);
        bulletlist = (ImageButton) findViewById(R.id.bullet);
        quote = (ImageButton) findViewById(R.id.quote);
        cleartext = (ImageButton) findViewById(R.id.clear);
        undo = (ImageButton) findViewById(R.id.undo);
        redo = (ImageButton) findViewById(R.id.redo);
        colorf = (ImageButton) findViewById(R.id.color);
        infoBar = (FrameLayout) findViewById(R.id.infoBar);

        moreOptions = (FrameLayout) findViewById(R.id.moreoptions);

        infoBar1 = (LinearLayout) findViewById(R.id.infoBar1);
        formatting = (ImageButton) findViewById(R.id.formatting);
        options = (ImageButton) findViewById(R.id.options);
        options1 = (ImageButton) findViewById(R.id.options1);
        catlayout = (LinearLayout) findViewById(R.id.cat_layout);
        remlayout = (LinearLayout) findViewById(R.id.rem_layout);
        dellayout = (LinearLayout) findViewById(R.id.del_layout);
        notilayout = (LinearLayout) findViewById(R.id.noti_layout);
        explayout = (LinearLayout) findViewById(R.id.exp_layout);
        copylayout = (LinearLayout) findViewById(R.id.copy_layout);
        sharelayout = (LinearLayout) findViewById(R.id.share_layout);
        catimage = (ImageView) findViewById(R.id.cat_image);
        remimage = (ImageView) findViewById(R.id.rem_image);
        delimage = (ImageView) findViewById(R.id.del_image);
        notiimage = (ImageView) findViewById(R.id.noti_image);
        expimage = (ImageView) findViewById(R.id.exp_image);
        copyimage = (ImageView) findViewById(R.id.copy_image);
        shareimage = (ImageView) findViewById(R.id.share_image);
        cattext = (TextView) findViewById(R.id.cat_text);
        remtext = (TextView) findViewById(R.id.rem_text);
        deltext = (TextView) findViewById(R.id.del_text);
        notitext = (TextView) findViewById(R.id.noti_text);
        exptext = (TextView) findViewById(R.id.exp_text);
        copytext = (TextView) findViewById(R.id.copy_text);
        sharetext = (TextView) findViewById(R.id.share_text);
        edited = (TextView) findViewById(R.id.edited);
        edited1 = (TextView) findViewById(R.id.edited1);

        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        editTitle = (EditText) findViewById(R.id.checklist_title);
        editContent = (KnifeText) findViewById(R.id.edit_text_description1);
        reminderDateText = (TextView) findViewById(R.id.text_reminder_datec);
        reminderTimeText = (TextView) findViewById(R.id.text_reminder_timec);
        dateReminder = (TextView) findViewById(R.id.date_reminder);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        // Focus goes to the container, not a text field, so the keyboard does not pop up over
        // existing content on entry.
        rl1.requestFocus();

        // New-note mode shows the keyboard at once and hides the actions that need a stored note:
        // delete, notify, export, copy, share and reminder.
        if ((editCheck.equals("addcheck"))) {

            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            dellayout.setVisibility(View.GONE);
            notilayout.setVisibility(View.GONE);
            explayout.setVisibility(View.GONE);
            copylayout.setVisibility(View.GONE);
            sharelayout.setVisibility(View.GONE);
            remlayout.setVisibility(View.GONE);

        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        }


        // In edit mode, tapping the title or content places the cursor at the touch point and also
        // closes the more-options panel if it is open.
        if (!editCheck.equals("addcheck")) {
            editTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editTitle.setCursorVisible(true);
                    editTitle.requestFocus(editTitle.getOffsetForPosition(v.getX(), v.getY()));
                    editTitle.setFocusable(true);
                    if (moreoptionsFlag == 1) {
                        moreOptions.startAnimation(slideOutAnimation);
                        moreOptions.setVisibility(View.GONE);
                        infoBar.setVisibility(View.VISIBLE);
                        infoBar.startAnimation(slideInAnimation);
                        moreoptionsFlag = 0;
                    }
                }
            });

            editContent.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editContent.setCursorVisible(true);
                    editContent.requestFocus(editContent.getOffsetForPosition(v.getX(), v.getY()));
                    editContent.setFocusable(true);

                    if (moreoptionsFlag == 1) {
                        moreOptions.startAnimation(slideOutAnimation);
                        moreOptions.setVisibility(View.GONE);
                        infoBar.setVisibility(View.VISIBLE);
                        infoBar.startAnimation(slideInAnimation);
                        moreoptionsFlag = 0;
                    }

                }
            });

        }
        scrollView.setSmoothScrollingEnabled(true);

        // fab_close is used when styles are hidden from upgradePro; the slide-in and slide-out
        // animations open and close the panels.
        fabCloseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_child_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_child_bottom);


        tools = (HorizontalScrollView) findViewById(R.id.tools);

        // PROPREFS/PRO is 1 for the paid version; HIDE/HIDESTYLES becomes 1 when the user chooses
        // "Hide Styles" in upgradePro.
        preferencespro = getSharedPreferences("PROPREFS", Context.MODE_PRIVATE);
        hidePreferences = getSharedPreferences("HIDE", Context.MODE_PRIVATE);

        typepro = preferencespro.getInt("PRO", 0);
        hideStyles = hidePreferences.getInt("HIDESTYLES", 0);

        // Only typepro 0 with hideStyles 1 hides the formatting button. The other three combinations
        // show it, and any other stored value leaves the layout's default.
        if ((typepro == 1) && (hideStyles == 0)) {

            formatting.setVisibility(View.VISIBLE);

        } else if ((typepro == 1) && (hideStyles == 1)) {

            formatting.setVisibility(View.VISIBLE);

        } else if ((typepro == 0) && (hideStyles == 0)) {

            formatting.setVisibility(View.VISIBLE);
        } else if ((typepro == 0) && (hideStyles == 1)) {
            formatting.setVisibility(View.GONE);
        }


        // A missing EXTRA_NOTE means a brand-new note.
        note = (Note) getIntent().getSerializableExtra(EXTRA_NOTE);
        // A missing "dateIntent" gives -1, a Date one millisecond before the epoch.
        dateFromIntent = new Date(getIntent().getExtras().getLong("dateIntent", -1));

        if (note != null) {
            editTitle.setText(note.getTitle());
            // Content is stored as HTML, so it is parsed back into styled text rather than set as
            // plain text.
            editContent.fromHtml(note.getContent());
            reminderDateText.setText(note.getReminderDate());
            reminderTimeText.setText(note.getReminderTime());

        } else {
            // A new note starts with the caller's timestamp so the "Edited" labels below have a
            // value to format.
            note = new Note();
            note.setUpdatedAt(dateFromIntent);
        }


        // A categorised note shows its own category in bold in the note colour; otherwise the
        // label passed in as CATEGORY_TITLE is shown.
        categoryTitle = b.getString(CATEGORY_TITLE);
        if (note.getNoteCategoryStatus() == 1) {
            cattext.setText(note.getNoteCategoryTitle());
            cattext.setTextColor(note.getColor());
            cattext.setTypeface(cattext.getTypeface(), Typeface.BOLD);
        } else {
            cattext.setText(categoryTitle);
        }


        catlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                categoryDialog();

            }

        });

        // For an active reminder, the stored date and time strings are turned into a Calendar and
        // shown in the short format, such as "Reminder: ... 02:30 PM".
        if (note.getReminderStatus() == 1) {

            ActivityMethodAccess methodAccess = new ActivityMethodAccess();
            Calendar calendar = methodAccess.getReminderCalendar(note.getReminderDate(), note.getReminderTime());
            long reminderDate = calendar.getTimeInMillis();

            remtext.setText("Reminder: " + fmt.format(reminderDate));
            remtext.setTextColor(note.getColor());
        }

        remlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                reminderConfig();

            }

        });

        dellayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteNote();

            }

        });

        notilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The current note goes to ActivityMethodAccess.sendNotification together with
                // this activity and the application context.
                ActivityMethodAccess methodAccess = new ActivityMethodAccess();
                methodAccess.sendNotification(ViewEditNoteActivity.this, getApplicationContext(), note);

            }

        });

        explayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Opens a folder picker; the chosen folder arrives in onFolderSelection, which
                // writes the text file.
                new FolderChooserDialog.Builder(ViewEditNoteActivity.this)
                        .chooseButton(R.string.md_choose_label)
                        .show();

            }

        });

        copylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Copies note.getContent(), the HTML last loaded or saved into the note, converted
                // to styled text. Edits not yet copied into the note by saveNoteResult are not
                // included.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(Html.fromHtml(note.getContent()));
                Toast.makeText(getApplicationContext(), "Content Copied", Toast.LENGTH_SHORT).show();
            }

        });

        sharelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareNote();

            }

        });


        // Opening the more-options panel also closes the formatting toolbar, so only one panel
        // shows at a time, and hides the keyboard so the panel is not covered.
        infoBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                moreOptions.setVisibility(View.VISIBLE);
                moreOptions.startAnimation(slideInAnimation);
                if (formatFlag == 1) {
                    tools.startAnimation(slideOutAnimation);
                    tools.setVisibility(View.GONE);
                    formatFlag = 0;
                }
                // In new-note mode the info bar is hidden without the slide-out animation; edit
                // mode animates it out.
                if (editCheck.equals("addcheck")) {
                    infoBar.setVisibility(View.GONE);
                } else {
                    infoBar.setAnimation(slideOutAnimation);
                    infoBar.setVisibility(View.GONE);
                }

                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                moreoptionsFlag = 1;
            }
        });


        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreOptions.setVisibility(View.VISIBLE);
                moreOptions.startAnimation(slideInAnimation);
                if (formatFlag == 1) {
                    tools.startAnimation(slideOutAnimation);
                    tools.setVisibility(View.GONE);
                    formatFlag = 0;
                }
                if (editCheck.equals("addcheck")) {
                    infoBar.setVisibility(View.GONE);
                } else {
                    infoBar.setAnimation(slideOutAnimation);
                    infoBar.setVisibility(View.GONE);
                }

                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                moreoptionsFlag = 1;
            }
        });

        // options1 and infoBar1 undo what options does: hide the panel, bring the info bar back
        // and clear moreoptionsFlag.
        options1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreOptions.startAnimation(slideOutAnimation);
                moreOptions.setVisibility(View.GONE);
                infoBar.setVisibility(View.VISIBLE);

                infoBar.startAnimation(slideInAnimation);
                moreoptionsFlag = 0;
            }
        });

        infoBar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreOptions.startAnimation(slideOutAnimation);
                moreOptions.setVisibility(View.GONE);
                infoBar.setVisibility(View.VISIBLE);

                infoBar.startAnimation(slideInAnimation);
                moreoptionsFlag = 0;
            }
        });

        // Toggles the formatting toolbar on formatFlag; opening it closes the more-options panel,
        // and closing it leaves that panel as it is.
        formatting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (formatFlag == 0) {
                    tools.setVisibility(View.VISIBLE);
                    tools.startAnimation(slideInAnimation);
                    if (moreoptionsFlag == 1) {
                        moreOptions.startAnimation(slideOutAnimation);
                        moreOptions.setVisibility(View.GONE);
                    }
                    formatFlag = 1;

                } else {

                    tools.startAnimation(slideOutAnimation);
                    tools.setVisibility(View.GONE);
                    formatFlag = 0;
                }
            }

        });

        // The "font" preference name is resolved by FontChooser separately for every label and
        // editor below.
        String fontName = PreferenceManager.getDefaultSharedPreferences(this).
                getString("font", "Default");

        // Looks for the toolbar's TextView whose text equals the toolbar title and applies the
        // font to that one only.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);

            if (v instanceof TextView) {
                TextView t = (TextView) v;
                if (t.getText().equals(toolbar.getTitle())) {
                    t.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
                    break;
                }
            }
        }
        editTitle.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        editContent.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));

        cattext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        remtext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        deltext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        notitext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        exptext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        copytext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        sharetext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        edited.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        edited1.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));

        // Initial title colour from the note; it is overwritten below by selectedColor once that
        // has been chosen.
        editTitle.setTextColor(note.getColor());
        dateReminder.setText(DATETIME_FORMAT.format(note.getUpdatedAt()));
        edited.setText("Edited: " + fmt.format(note.getUpdatedAt()));
        edited1.setText("Edited: " + DATETIME_FORMAT.format(note.getUpdatedAt()));
        // Dark and AMOLED themes both turn the editor and action labels white on black bars.
        if ((dark) || amoled) {
            editContent.setTextColor(Color.WHITE);
            tools.setBackgroundColor(getResources().getColor(R.color.black));
            infoBar.setBackgroundColor(getResources().getColor(R.color.black));
            moreOptions.setBackgroundColor(getResources().getColor(R.color.black));
            cattext.setTextColor(Color.WHITE);
            remtext.setTextColor(Color.WHITE);
            notitext.setTextColor(Color.WHITE);
            copytext.setTextColor(Color.WHITE);
            exptext.setTextColor(Color.WHITE);
            deltext.setTextColor(Color.WHITE);
            sharetext.setTextColor(Color.WHITE);
        }

        // AMOLED also paints the window background pure black, on top of the dark settings above.
        if (amoled) {
            getWindow().getDecorView().setBackgroundColor(Color.BLACK);
            tools.setBackgroundColor(Color.BLACK);
            infoBar.setBackgroundColor(Color.BLACK);
            moreOptions.setBackgroundColor(Color.BLACK);
        }

        // All formatting buttons share this activity as listener; onClick and onLongClick tell
        // them apart by view id.
        bold.setOnClickListener(this);
        italic.setOnClickListener(this);
        underline.setOnClickListener(this);
        strikethrough.setOnClickListener(this);
        bulletlist.setOnClickListener(this);
        quote.setOnClickListener(this);
        cleartext.setOnClickListener(this);
        undo.setOnClickListener(this);
        colorf.setOnClickListener(this);
        redo.setOnClickListener(this);

        bold.setOnLongClickListener(this);
        italic.setOnLongClickListener(this);
        underline.setOnLongClickListener(this);
        strikethrough.setOnLongClickListener(this);
        bulletlist.setOnLongClickListener(this);
        quote.setOnLongClickListener(this);
        cleartext.setOnLongClickListener(this);
        redo.setOnLongClickListener(this);
        colorf.setOnLongClickListener(this);
        undo.setOnLongClickListener(this);

        // getContrastColor picks black or white from the note colour's brightness.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("contrast_color", false)) {
            editTitle.setTextColor(getContrastColor(note.getColor()));
        }

        fav = note.getFavourite();
        lock_status = note.getLock_status();
        ll = (LinearLayout) findViewById(R.id.llmain);
        ll1 = (LinearLayout) findViewById(R.id.ll1);

        // Colour priority: the note's own colour if non-zero, otherwise the database default if
        // one is set, otherwise the random preselect. Colour 0 is treated as "no colour".
        if (!databaseHelper.isDefaultColorSet() && note.getColor() == 0) {
            selectedColor = preselect;
        } else if (databaseHelper.isDefaultColorSet() && note.getColor() == 0) {
            selectedColor = databaseHelper.getDefaultColor();
        } else {
            selectedColor = note.getColor();
        }

        // A stored reminder whose time is now or past is dropped on entry, so a saved note does
        // not keep an expired reminder.
        if (note.getReminderStatus() == 1) {
            Calendar calendar = Calendar.getInstance();
            ActivityMethodAccess methodAccess = new ActivityMethodAccess();
            Calendar reminderCalendar = methodAccess.getReminderCalendar(note.getReminderDate(), note.getReminderTime());

            if (reminderCalendar.compareTo(calendar) <= 0) {
                reminderTimeText.setText("");
                reminderDateText.setText("");
                remtext.setText(R.string.editor_reminder);
                note.setReminderStatus(0);
            }
        }

        // Same version split as in onColorSelection: direct status bar colour on Lollipop and
        // later, tint manager before it.
        systemBarTintManager = new SystemBarTintManager(ViewEditNoteActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(selectedColor);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            systemBarTintManager.setStatusBarTintEnabled(true);
            systemBarTintManager.setStatusBarTintColor(selectedColor);
        }


        editTitle.setTextColor(selectedColor);
        toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
        setColorFilterPort(bold, selectedColor);
        setColorFilterPort(italic, selectedColor);
        setColorFilterPort(underline, selectedColor);
        setColorFilterPort(strikethrough, selectedColor);
        setColorFilterPort(quote, selectedColor);
        setColorFilterPort(bulletlist, selectedColor);
        setColorFilterPort(cleartext, selectedColor);
        setColorFilterPort(undo, selectedColor);
        setColorFilterPort(redo, selectedColor);
        setColorFilterPort(colorf, selectedColor);
        setColorFilterPort(options, selectedColor);
        setColorFilterPort(options1, selectedColor);
        setColorFilterPort(formatting, selectedColor);
        setColorFilterPort(catimage, selectedColor);
        setColorFilterPort(remimage, selectedColor);
        setColorFilterPort(delimage, selectedColor);
        setColorFilterPort(notiimage, selectedColor);
        setColorFilterPort(expimage, selectedColor);
        setColorFilterPort(copyimage, selectedColor);
        setColorFilterPort(shareimage, selectedColor);
        edited.setTextColor(selectedColor);
        edited1.setTextColor(selectedColor);


        // The watchers are added only after the note was loaded into the fields, so filling them
        // at startup does not set the change flags; any later keystroke sets them.
        editContent.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextChanged = 1;
                textChanged = 1;
            }


        });

        editTitle.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextChanged = 1;
                textChanged = 1;
            }
        });


        // The MYPREFS "FONT" size applies only when "CHECK" is true; otherwise the editor always
        // uses 18.
        preferences = getSharedPreferences("MYPREFS", Context.MODE_PRIVATE);
        fontsize = preferences.getInt("FONT", 18);
        checkpref = preferences.getBoolean("CHECK", false);

        if (checkpref) {
            editContent.setTextSize(fontsize);

        } else {
            editContent.setTextSize(18);
        }


        // The engine starts asynchronously; US English is set only when init did not report ERROR,
        // and the Read menu item uses it.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.US);
                }
            }
        });

    }


    /**
     * Long-pressing a formatting button shows its name as a toast. Returning true consumes the
     * long press, so the button's click action does not also run.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.bold:
                Toast.makeText(getApplicationContext(), "Bold", Toast.LENGTH_SHORT).show();
                break;
            case R.id.italic:
                Toast.makeText(getApplicationContext(), "Italic", Toast.LENGTH_SHORT).show();
                break;
            case R.id.underline:
                Toast.makeText(getApplicationContext(), "Underline", Toast.LENGTH_SHORT).show();
                break;
            case R.id.strikethrough:
                Toast.makeText(getApplicationContext(), "StrikeThrough", Toast.LENGTH_SHORT).show();
                break;
            case R.id.bullet:
                Toast.makeText(getApplicationContext(), "Bullet List", Toast.LENGTH_SHORT).show();
                break;
            case R.id.quote:
                Toast.makeText(getApplicationContext(), "Quote", Toast.LENGTH_SHORT).show();
                break;
            case R.id.clear:
                Toast.makeText(getApplicationContext(), "Clear Formats", Toast.LENGTH_SHORT).show();
                break;
            case R.id.redo:
                Toast.makeText(getApplicationContext(), "Redo", Toast.LENGTH_SHORT).show();
                break;
            case R.id.undo:
                Toast.makeText(getApplicationContext(), "Undo", Toast.LENGTH_SHORT).show();
                break;
            case R.id.color:
                Toast.makeText(getApplicationContext(), "Color", Toast.LENGTH_SHORT).show();
                break;
        }
        return true;
    }

    /**
     * Weights the channels 299, 587 and 114 per thousand and divides as integers, so the fraction
     * is dropped before the double is assigned. Pure blue (0, 0, 255) gives 29070 / 1000 = 29,
     * below 128, so the result is white. White (255, 255, 255) gives 255, so the result is black.
     */
    public static int getContrastColor(int hexColor) {
        int r = Color.red(hexColor);
        int g = Color.green(hexColor);
        int b = Color.blue(hexColor);
        double brightness = (r * 299 + g * 587 + b * 114) / 1000;

        if (brightness >= 128) {
            return Color.BLACK;
        } else {
            return Color.WHITE;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves exactly like Back, and the keyboard is hidden afterwards.
                onBackPressed();
                imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
                return true;

            // Discarding asks for confirmation and then finishes with RESULT_CANCELED, so nothing
            // from this session is returned.
            case R.id.discard:
                new MaterialDialog.Builder(ViewEditNoteActivity.this)
                        .title("Discard Changes")
                        .content("Do You Want to Discard Changes?")
                        .positiveText("Discard")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                setResult(Activity.RESULT_CANCELED);
                                finish();

                            }
                        })
                        .negativeText("Cancel")
                        .show();

                return true;

            case R.id.fonts:
                ActivityMethodAccess methodAccess = new ActivityMethodAccess();
                // Font size is changed in a dialog from ActivityMethodAccess, which receives the
                // preferences, the editor and the current size settings.
                methodAccess.noteSeekBarDialog(this, preferences, editContent, fontsize, checkpref, "Notes");
                return true;

            // Checking applies black backgrounds and white text by hand. Unchecking calls
            // recreate, which rebuilds the screen from the saved theme preferences.
            case R.id.dark:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.black));
                    tools.setBackgroundColor(getResources().getColor(R.color.black));
                    editContent.setTextColor(Color.WHITE);
                    infoBar.setBackgroundColor(getResources().getColor(R.color.black));
                    moreOptions.setBackgroundColor(getResources().getColor(R.color.black));
                    cattext.setTextColor(Color.WHITE);
                    remtext.setTextColor(Color.WHITE);
                    notitext.setTextColor(Color.WHITE);
                    copytext.setTextColor(Color.WHITE);
                    exptext.setTextColor(Color.WHITE);
                    deltext.setTextColor(Color.WHITE);
                } else {
                    item.setChecked(false);
                    recreate();
                }
                return true;

            case R.id.read:
                // QUEUE_FLUSH drops any speech still playing and reads the current content as
                // plain text.
                tts.speak(editContent.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                return true;

            case R.id.archive:

                archiveNote();
                return true;

            case R.id.color:
                setColor();
                return true;

            case R.id.lock:
                // Locking needs a passcode in the database; without one only a toast is shown and
                // the lock state is unchanged.
                if (databaseHelper.isPasscodeSet()) {
                    if (note.getLock_status() == 0) {
                        item.setIcon(getResources().getDrawable(R.drawable.lock));
                        item.getIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
                        lock_status = 1;
                        note.setLock_status(lock_status);
                        Toast.makeText(getApplicationContext(), R.string.notelock, Toast.LENGTH_SHORT).show();
                        // Marking the note as changed makes the new lock state save when leaving.
                        textChanged = 1;
                    } else {
                        item.setIcon(getResources().getDrawable(R.drawable.lock_open_outline));
                        item.getIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
                        lock_status = 0;
                        note.setLock_status(lock_status);
                        Toast.makeText(getApplicationContext(), R.string.noteunlock, Toast.LENGTH_SHORT).show();
                        textChanged = 1;
                    }
                } else if (!databaseHelper.isPasscodeSet()) {
                    Toast.makeText(getApplicationContext(), R.string.snackbar_pass, Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.favourite:

                // Toggles favourite between 0 and 1 and swaps the star icon, tinted with the
                // working colour.
                if (note.getFavourite() == 0) {
                    fav = 1;
                    note.setFavourite(fav);
                    item.setIcon(getResources().getDrawable(R.drawable.star));
                    item.getIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
                } else if (note.getFavourite() == 1) {
                    fav = 0;
                    note.setFavourite(fav);
                    item.setIcon(getResources().getDrawable(R.drawable.star_outline));
                    item.getIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
                }
                textChanged = 1;
                return true;
        }

        return super.onOptionsItemSelected(item);

    }


    /**
     * Result code 6 with the note asks the caller to archive it, and 130 (started from the archive
     * with "archiveclick") to unarchive it; the screen closes without saving edits.
     */
    public void archiveNote() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_NOTE, note);
        setResult(getIntent().hasExtra("archiveclick") ? 130 : 6, intent);
        finish();
    }


    /**
     * Result code 5 with the note asks for deletion; like archiving, it closes without calling
     * saveNoteResult.
     */
    public void deleteNote() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_NOTE, note);
        setResult(RequestResultCode.RESULT_CODE_DELETE_NOTE, intent);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note, menu);
        // Kept so onColorSelection can recolour these items later.
        this.menu = menu;
        menu.findItem(R.id.readingmode).setVisible(false);
        // New-note mode hides the actions that need a stored note.
        if (editCheck.equals("addcheck")) {
            menu.findItem(R.id.lock).setVisible(false);
            menu.findItem(R.id.favourite).setVisible(false);
            menu.findItem(R.id.delete_note).setVisible(false);
            menu.findItem(R.id.notify).setVisible(false);
            menu.findItem(R.id.savetxt).setVisible(false);
            menu.findItem(R.id.copy_note).setVisible(false);
            menu.findItem(R.id.read).setVisible(false);
        }
        // Lock and favourite icons are chosen from the note's current state, then every visible
        // action icon is tinted with selectedColor.
        if (note.getLock_status() == 1) {
            menu.findItem(R.id.lock).setIcon(getResources().getDrawable(R.drawable.lock));
        } else {
            menu.findItem(R.id.lock).setIcon(getResources().getDrawable(R.drawable.lock_open_outline));
        }

        if (note.getFavourite() == 1) {
            menu.findItem(R.id.favourite).setIcon(R.drawable.star);
        } else {
            menu.findItem(R.id.favourite).setIcon(R.drawable.star_outline);
        }

        menu.findItem(R.id.color).getIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
        menu.findItem(R.id.favourite).getIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
        menu.findItem(R.id.lock).getIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
        menu.findItem(R.id.reminder).getIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
        menu.findItem(R.id.fonts).getIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
        menu.findItem(R.id.archive).getIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));

        return true;
    }

    @Override
    public void onFolderSelection(@NonNull FolderChooserDialog dialog, @NonNull File folder) {

        // Writes the editor's plain text, with formatting dropped, to "<folder>/<title>.txt"; a
        // title "Groceries" gives "Groceries.txt" in the chosen folder, and an empty title gives
        // ".txt".
        folderLocation = folder.getAbsolutePath();

        String filename = editTitle.getText().toString();
        String content = editContent.getText().toString();


        File exportFolder = new File(folderLocation);
        // mkdir is called even when the folder exists; its result is not checked.
        exportFolder.mkdir();
        try {
            File textFile = new File(folderLocation + "/" + filename + ".txt");
            textFile.createNewFile();

            FileOutputStream fOut = new FileOutputStream(textFile);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(content);
            myOutWriter.close();
            fOut.close();
            Toast.makeText(getApplicationContext(), " Saved at" + folderLocation, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), " Not Saved at" + folderLocation, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Formatting actions work only for pro users (typepro 1); for everyone else each button opens
     * the upgrade dialog instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bold:
                if (typepro == 1) {

                    // Each style button toggles its style on the selection: it is applied when the
                    // selection does not yet contain it and removed when it does.
                    editContent.bold(!editContent.contains(KnifeText.FORMAT_BOLD));
                    textChanged = 1;
                } else {
                    upgradePro();
                }
                break;
            case R.id.italic:
                if (typepro == 1) {

                    editContent.italic(!editContent.contains(KnifeText.FORMAT_ITALIC));
                    textChanged = 1;
                } else {
                    upgradePro();
                }
                break;

            case R.id.underline:
                if (typepro == 1) {

                    editContent.underline(!editContent.contains(KnifeText.FORMAT_UNDERLINED));
                    textChanged = 1;
                } else {
                    upgradePro();
                }
                break;

            case R.id.strikethrough:
                if (typepro == 1) {

                    editContent.strikethrough(!editContent.contains(KnifeText.FORMAT_STRIKETHROUGH));
                    textChanged = 1;
                } else {
                    upgradePro();
                }
                break;


            case R.id.quote:
                if (typepro == 1) {

                    editContent.quote(!editContent.contains(KnifeText.FORMAT_QUOTE));
                    textChanged = 1;
                } else {
                    upgradePro();
                }
                break;


            case R.id.bullet:
                if (typepro == 1) {

                    editContent.bullet(!editContent.contains(KnifeText.FORMAT_BULLET));
                    textChanged = 1;
                } else {
                    upgradePro();
                }
                break;


            case R.id.clear:
                if (typepro == 1) {

                    editContent.clearFormats();
                    textChanged = 1;
                } else {
                    upgradePro();
                }
                break;


            case R.id.color:
                if (typepro == 1) {
                    // Colours the selected range with the working colour by rebuilding the whole
                    // text with a ForegroundColorSpan and setting it back into the editor.
                    int startSelection = editContent.getSelectionStart();
                    int endSelection = editContent.getSelectionEnd();
                    SpannableStringBuilder ssb = new SpannableStringBuilder(editContent.getText());
                    ssb.setSpan(new ForegroundColorSpan(
                                    selectedColor),
                            startSelection,
                            endSelection,
                            1);
                    editContent.setText(ssb);
                    textChanged = 1;
                } else {
                    upgradePro();
                }
                break;

            case R.id.undo:
                if (typepro == 1) {
                    editContent.undo();
                    textChanged = 1;
                } else {
                    upgradePro();
                }
                break;

            case R.id.redo:
                if (typepro == 1) {
                    editContent.redo();
                    textChanged = 1;
                } else {
                    upgradePro();
                }
                break;
        }
    }

    /**
     * Offers three choices. "Upgrade" opens ProActivity with request code 12. "Hide Styles" stores
     * HIDESTYLES=1 and hides the toolbar. "Cancel" dismisses.
     */
    private void upgradePro() {
        new MaterialDialog.Builder(ViewEditNoteActivity.this).title(getResources().getString(R.string.upgrade))
                .content("This feature is Only Available for Pro Users.\nIf Hidden, Styles will be Visible on Upgrade to Pro.")
                .positiveText("Upgrade")
                .negativeText("Hide Styles")
                .neutralText("Cancel")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);

                        SharedPreferences.Editor editor = hidePreferences.edit();
                        // Read by onCreate only, so the formatting button itself disappears the
                        // next time the screen is created.
                        editor.putInt("HIDESTYLES", 1);
                        editor.apply();

                        tools.setVisibility(View.GONE);
                        tools.setAnimation(fabCloseAnimation);
                    }


                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        startActivityForResult(new Intent(getApplicationContext(), ProActivity.class), 12);
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Runs when the user leaves with Home or Recents. The note is saved to the database here
     * because no result can be delivered in that case, and homeFlag then marks it as stored for
     * later exits.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        Log.d("Home Pressed", "User Leave Hint");
        if (editCheck.equals("addcheck")) {
            // A new note already inserted by an earlier Home press is updated, not inserted again.
            if (homeFlag == 1) {
                if (reminderChanged == 1
                        && ((editTitle.getText().toString().length() > 0) || (editContent.getText().toString().length() > 0))) {
                    validateReminderDateTime();
                } else if (textChanged == 1
                        && ((editTitle.getText().toString().length() > 0) || (editContent.getText().toString().length() > 0))) {
                    // If title or description has been entered save note
                    Log.d("Home Flag", "Home3");
                    homeFlag = 1;
                    setNoteResultRecents();
                } else {
                    Log.d("Home Flag", "Home4");
                    setResult(Activity.RESULT_CANCELED);
                }

            } else {
                // The first Home press on a new, changed note inserts it through setNoteResultHome
                // and sets homeFlag.
                if (reminderChanged == 1
                        && ((editTitle.getText().toString().length() > 0) || (editContent.getText().toString().length() > 0))) {
                    validateReminderDateTime();
                } else if (textChanged == 1
                        && ((editTitle.getText().toString().length() > 0) || (editContent.getText().toString().length() > 0))) {
                    // If title or description has been entered save note
                    Log.d("Home Flag", "Home1");
                    homeFlag = 1;
                    setNoteResultHome();
                } else {
                    Log.d("Home Flag", "Home2");
                    setResult(Activity.RESULT_CANCELED);

                }
            }
        } else {
            // In edit mode a changed note is written back with setNoteResultRecents on every Home
            // press.
            if (reminderChanged == 1
                    && ((editTitle.getText().toString().length() > 0) || (editContent.getText().toString().length() > 0))) {
                validateReminderDateTime();
            } else if (textChanged == 1
                    && ((editTitle.getText().toString().length() > 0) || (editContent.getText().toString().length() > 0))) {
                // If title or description has been entered save note
                Log.d("Home Flag", "Recents1");
                homeFlag = 1;
                setNoteResultRecents();
            } else {
                Log.d("Home Flag", "Recents2");
                setResult(Activity.RESULT_CANCELED);
            }
        }
    }

    /**
     * Hides the keyboard first. With no active reminder it goes straight to the pickers; with one,
     * it offers Reset, Clear or Cancel.
     */
    private void reminderConfig() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus must return a view here, which onCreate arranges by giving focus to rl1.
        inputMethodManager.hideSoftInputFromWindow(ViewEditNoteActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        if (note.getReminderStatus() == 1) {
            ActivityMethodAccess methodAccess = new ActivityMethodAccess();
            Calendar calendar = methodAccess.getReminderCalendar(note.getReminderDate(), note.getReminderTime());
            long reminderDate = calendar.getTimeInMillis();

            new MaterialDialog.Builder(ViewEditNoteActivity.this)
                    .title("Reminder Due For:" + fmt.format(reminderDate))
                    .content("Do you want to Clear Reminder or Reset Reminder?")
                    .positiveText("Reset")
                    .negativeText("Clear")
                    .neutralText("Cancel")
                    .callback(new MaterialDialog.ButtonCallback() {
                        // Clearing empties both reminder fields and sets status 0, which
                        // saveNoteResult stores as no reminder.
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            reminderDateText.setText("");
                            reminderTimeText.setText("");
                            note.setReminderStatus(0);
                            textChanged = 1;

                        }


                        // Cancel still marks the note as changed, so leaving afterwards saves it.
                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                            super.onNeutral(dialog);
                            dialog.dismiss();
                            textChanged = 1;

                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            dialog.dismiss();
                            setReminder();

                        }
                    }).show();
        } else {
            setReminder();
        }
    }

    /**
     * Shows a date picker preset to today and, once a date is chosen, a 12-hour time picker preset
     * to now. Only a completed time choice turns the reminder on.
     */
    public void setReminder() {
        /**Date Picker Function**/
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(ViewEditNoteActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // The day and 1-based month are stored unpadded: dayOfMonth 5 with
                        // monthOfYear 2 gives "5-3-" followed by the year, because the picker
                        // counts months from 0.
                        reminderDateText.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);
                        TimePickerDialog timePickerDialog = new TimePickerDialog(ViewEditNoteActivity.this,
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                        // Hour and minute are not zero-padded: 9 and 5 give "9:5".
                                        // getReminderCalendar then parses both strings for the
                                        // label.
                                        reminderTimeText.setText(hourOfDay + ":" + minute);
                                        remtext.setText("Reminder: " + fmt.format(new ActivityMethodAccess().getReminderCalendar(reminderDateText.getText().toString(), reminderTimeText.getText().toString()).getTimeInMillis()));
                                        remtext.setTextColor(selectedColor);
                                        note.setReminderStatus(1);
                                        reminderChanged = 1;
                                        textChanged = 1;
                                    }
                                }, mHour, mMinute, false);
                        timePickerDialog.show();
                    }
                }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    /**
     * A reminder must lie strictly in the future: a time equal to or before now is rejected and
     * cleared, and the screen stays open. A future time saves the note, schedules the alarm and
     * closes the screen.
     */
    public void validateReminderDateTime() {

        Calendar calendar = Calendar.getInstance();
        ActivityMethodAccess methodAccess = new ActivityMethodAccess();

        Calendar reminderCalendar = methodAccess.getReminderCalendar(reminderDateText.getText().toString(), reminderTimeText.getText().toString());

        if (reminderCalendar.compareTo(calendar) <= 0) {
            Toast.makeText(getApplicationContext(), "Date/Time is Less than Current Date/Time", Toast.LENGTH_SHORT).show();
            reminderTimeText.setText("");
            reminderDateText.setText("");
            note.setReminderStatus(0);
            reminderChanged = 0;
        } else {
            // The result is set before the alarm is scheduled, and the alarm uses the parsed
            // Calendar together with the note as saveNoteResult left it.
            setNoteResult();
            new ActivityMethodAccess().setAlarm(getApplicationContext(), reminderCalendar, note);
            finish();
        }

    }
}
