/*
 * Edits one checklist note and saves it back to the database and the home-screen widget. onCreate
 * reads the "editcheck" mode and the serialized note from the intent, fills the title and body,
 * and calls toggleChecklist to swap the plain body field for a checklist view built by
 * ChecklistManager. For stored notes, the text watchers write the title and checklist text
 * straight to the database. Colour, favourite, lock, category and reminder changes build up in the
 * note object and in the textChanged, reminderChanged and homeFlag flags. On back, onBack reads
 * those flags; on leaving through Home or Recents, onUserLeaveHint does. Each then either saves
 * through saveNoteResult (returned to the caller; Home and Recents also write it themselves),
 * validates and schedules a reminder, or finishes with result 0, and every save also broadcasts a
 * widget refresh.
 */
package com.galnelix.notes.notes.Activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.neopixl.pixlui.components.edittext.EditText;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.galnelix.notes.notes.Activity.ActivityMethodAccess;
import com.galnelix.notes.notes.Activity.MainActivity;
import com.galnelix.notes.notes.Activity.ProActivity;
import com.galnelix.notes.notes.Activity.ReadingModeNoteActivity;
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

import it.feio.android.checklistview.ChecklistManager;
import it.feio.android.checklistview.exceptions.ViewNotSupportedException;
import it.feio.android.checklistview.interfaces.CheckListChangedListener;
import it.feio.android.checklistview.interfaces.Constants;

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
 * Implements CheckListChangedListener so checklist edits set textChanged.
 * ColorChooserDialog.ColorCallback delivers the picked note colour to onColorSelection.
 * FolderChooserDialog.FolderCallback delivers the export folder to onFolderSelection.
 */
public class ViewEditChecklistActivity extends ThemeableActivity implements CheckListChangedListener, ColorChooserDialog.ColorCallback, FolderChooserDialog.FolderCallback  {

    private static final String EXTRA_NOTE1 = "EXTRA_NOTE1";
    Animation fabCloseAnimation, slideInAnimation, slideOutAnimation;
    /**
     * optionsFlag, moreoptionsFlag, formatFlag and textChanged are static, so each holds a single
     * value shared by every instance of this activity in the process rather than one value per
     * instance; onCreate resets moreoptionsFlag and textChanged.
     */
    static int optionsFlag = 0;
    /**
     * Is 1 while the moreOptions panel is shown and infoBar is hidden, and 0 otherwise. The field
     * click handlers and onBackPressed read it to collapse the panel before doing anything else.
     */
    static int moreoptionsFlag = 0;
    static int formatFlag = 0;
    /**
     * Set to 1 by these actions: body or title edits, checklist changes, colour, favourite, lock,
     * category and reminder actions, and toggleChecklist when checked items move to the bottom.
     * onBack and onUserLeaveHint save only when it is 1 and the title or the body is non-empty.
     */
    static int textChanged = 0;
    HorizontalScrollView tools;
    /**
     * amoled and dark pick black backgrounds and white text. movepref decides in toggleChecklist
     * whether checked items move to the bottom.
     */
    boolean amoled, movepref, keypop, dark, navpreff;
    /**
     * Holds the "editcheck" extra. The value "addcheck" marks a new checklist: it hides the
     * note-only actions, shows the keyboard, and stops updateTitleContent from writing on each
     * keystroke.
     */
    String mode;
    private static final String EXTRA_NOTE = "EXTRA_NOTE";
    private List<Note> notesData;
    /**
     * selectedColor is resolved in onCreate from the note colour, the database default or the
     * random preselect, and is replaced in onColorSelection. saveNoteResult writes it into the
     * note, and it tints the title, icons and status bar. fav mirrors the note's favourite flag as
     * 0 or 1.
     */
    int selectedColor, fav;
    private Note note;
    private android.widget.EditText editTitle;
    private EditText editContent;
    private KeyListener editContentKeyListener;
    private KeyListener editTitleKeyListener;
    private TextInputLayout inputlayoutTitlec;
    InputMethodManager imm;
    Toolbar toolbar;
    View editContent2;
    /**
     * fontsize and tempFontsize come from the "FONT" and "FONTTEMP" keys of MYPREFS. typepro and
     * hideStyles come from PROPREFS and HIDE, and both default to 1.
     */
    int fontsize, tempFontsize, typepro, hideStyles;
    Typeface type;
    ScrollView scrollView;
    FrameLayout infoBar, moreOptions;
    LinearLayout ll1, infoBar1;
    RelativeLayout rl1;
    LinearLayout cat_layout, rem_layout, del_layout, noti_layout, exp_layout, copy_layout, share_layout;
    LinearLayout ll;
    ImageButton options1, options;
    TextToSpeech tts;
    private static final String CATEGORY_TITLE = "CATEGORY_TITLE";
    TextView cattext, deltext, notitext, exptext, copytext, sharetext, edited, edited1;
    TextView dateReminder, reminderDateText, reminderTimeText, remtext, checkUpdated;
    ImageView catimage, remimage, notiimage, delimage, expimage, copyimage, shareimage;
    Menu menu;
    /**
     * Mirrors the note's lock flag. The lock menu item flips it between 0 and 1 and writes it into
     * the note.
     */
    int lock_status;
    private DatabaseHelper databaseHelper;
    SharedPreferences preferences, preferencespro, hidePreferences;
    /**
     * Medium date plus medium time in the default locale. It fills the dateReminder and edited1
     * labels; fmt covers the shorter labels.
     */
    private static final DateFormat DATETIME_FORMAT = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM);
    NotificationManager mNotificationManager;
    int mNotificationId = 1;
    ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    /**
     * A random colour from ColorGenerator.MATERIAL, drawn once when the activity is constructed.
     * It is the fallback note colour when the note has colour 0 and no database default exists,
     * and it is also the preselected swatch in setColor.
     */
    int preselect = colorGenerator.getRandomColor();
    ImageButton formatting, formatting1;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    Boolean save;
    String msg, categoryTitle, dialogTitle;
    int[][] states;
    Boolean checkpref, checkpreftemp;
    private FloatingActionButton saveButton;
    /**
     * Set to 1 only when the time picker in setReminder is confirmed. Until
     * validateReminderDateTime refuses it, onBack and onUserLeaveHint route through that method
     * instead of a plain save.
     */
    int reminderChanged = 0;
    /**
     * Abbreviated month, day, and 12-hour time with an AM/PM marker, without the year. It is used
     * for the "Edited:" and reminder labels.
     */
    SimpleDateFormat fmt = new SimpleDateFormat("MMM dd, hh:mm a");
    String primaryThemeName;
    SystemBarTintManager systemBarTintManager;
    String spinnertext;
    Spinner spinner;
    /**
     * saveNoteResult copies this value into the note's alarm repeat status.
     */
    int alarmStatus;
    /**
     * Becomes 1 when onUserLeaveHint saves the note after a Home or Recents leave. After that,
     * onBack and a later Home or Recents leave in add mode save through the Recents variant.
     */
    int homeFlag = 0;
    HorizontalScrollView horizontalScrollView;
    /**
     * Obtained in toggleChecklist through ChecklistManager.getInstance. It converts in both
     * directions between the plain text field and the checklist view.
     */
    ChecklistManager checklistManager;
    /**
     * Is 1 after any keystroke in the title or body. Only then does saveNoteResult refresh the
     * updated-at time, so a change of colour, favourite or lock alone keeps the old edit time.
     */
    int editTextChanged = 0;
    /**
     * The checklist view returned by convert in toggleChecklist. After the swap, editContent2
     * points to the same view.
     */
    View view;
    String folderLocation;

    /**
     * Builds the screen in a fixed order: preferences, views, note data, the category and reminder
     * labels, click handlers, fonts, theme colours, toggleChecklist, colour resolution,
     * stale-reminder clearing, tinting, text watchers and text-to-speech. The note's title and
     * body are set before the watchers are attached, so loading them does not set the change
     * flags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_checklist);
        // The static flags still hold what the last editor left; this one starts with none set.
        moreoptionsFlag = textChanged = 0;
        // amoled_theme, dark_theme, move (default true) and keypop are all read from the app's
        // default preference file.
        amoled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("amoled_theme", false);

        dark = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme", false);

        movepref = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("move", true);

        keypop = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("keypop", false);

        databaseHelper = new DatabaseHelper(getApplicationContext());
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Bundle bundle = getIntent().getExtras();
        // getExtras() must be non-null and must carry "editcheck". A null mode makes every later
        // mode.equals call throw.
        mode = bundle.getString("editcheck");

        toolbar = (Toolbar) findViewById(R.id.toolbar_edit_check);
        setSupportActionBar(toolbar);
        toolbar.setTitle(null);
        // The title is cleared on both the toolbar and the action bar. The font loop further down
        // compares toolbar child TextViews against this cleared title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        if (amoled == true) {
            this.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        }
        infoBar = (FrameLayout) findViewById(R.id.infoBar);
        moreOptions = (FrameLayout) findViewById(R.id.moreoptions);
        infoBar1 = (LinearLayout) findViewById(R.id.infoBar1);
        options = (ImageButton) findViewById(R.id.options);
        options1 = (ImageButton) findViewById(R.id.options1);
        cat_layout = (LinearLayout) findViewById(R.id.cat_layout);
        rem_layout = (LinearLayout) findViewById(R.id.rem_layout);
        del_layout = (LinearLayout) findViewById(R.id.del_layout);
        noti_layout = (LinearLayout) findViewById(R.id.noti_layout);
        exp_layout = (LinearLayout) findViewById(R.id.exp_layout);
        copy_layout = (LinearLayout) findViewById(R.id.copy_layout);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);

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
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        editTitle = (android.widget.EditText) findViewById(R.id.checklist_title);
        editContent2 = findViewById(R.id.edit_text_description1);
        // editContent2 and editContent start as the same layout view. toggleChecklist later
        // repoints editContent2 to the checklist view, while editContent keeps the original field,
        // and read-aloud, copy length checks and export use that field.
        editContent = (EditText)findViewById(R.id.edit_text_description1);

        preferences = getSharedPreferences("MYPREFS", Context.MODE_PRIVATE);
        fontsize = preferences.getInt("FONT", 18);
        tempFontsize = preferences.getInt("FONTTEMP", 18);
        checkpref = preferences.getBoolean("CHECK", false);
        checkpreftemp = preferences.getBoolean("CHECKTEMP", false);

        // Font size precedence is FONTTEMP when CHECKTEMP is set, then FONT when CHECK is set,
        // then 18. For example, CHECKTEMP true with FONTTEMP 22 gives 22 even if FONT is 16.
        // onBackPressed removes the temporary keys, so that size lasts only for this session.
        if (checkpreftemp) {
            editContent.setTextSize(tempFontsize);
        } else if (checkpref) {
            editContent.setTextSize(fontsize);
        } else {
            editContent.setTextSize(18);
        }

        reminderDateText = (TextView) findViewById(R.id.text_reminder_datec);
        reminderTimeText = (TextView) findViewById(R.id.text_reminder_timec);
        dateReminder = (TextView) findViewById(R.id.date_reminder);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);

        rl1.requestFocus();
        // A new checklist opens with the keyboard forced visible and hides the actions that act on
        // a stored note: delete, notify, export, copy, share and reminder. An existing note opens
        // with the keyboard hidden.
        if(mode.equals("addcheck")) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            del_layout.setVisibility(View.GONE);
            noti_layout.setVisibility(View.GONE);
            exp_layout.setVisibility(View.GONE);
            copy_layout.setVisibility(View.GONE);
            share_layout.setVisibility(View.GONE);
            rem_layout.setVisibility(View.GONE);
        }
        else
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Only for existing notes, tapping a field places the cursor at the tapped offset. If the
        // more-options panel is open, it slides out and the info bar slides back in.
        if(!mode.equals("addcheck")) {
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
                @Override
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
        // fabCloseAnimation closes the tools bar in upgradePro. slideInAnimation slides a panel in
        // and slideOutAnimation slides one out, and every panel toggle below pairs these two.
        fabCloseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_child_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_child_bottom);
        tools = (HorizontalScrollView) findViewById(R.id.tools);
        preferencespro = getSharedPreferences("PROPREFS", Context.MODE_PRIVATE);
        hidePreferences = getSharedPreferences("HIDE", Context.MODE_PRIVATE);
        typepro = preferencespro.getInt("PRO", 1);
        hideStyles = hidePreferences.getInt("HIDESTYLES", 1);

        // The note arrives serialized under EXTRA_NOTE. Without it, a new Note is created with the
        // current time as its update time, and the stored-note branches below read that object's
        // defaults.
        note = (Note) getIntent().getSerializableExtra(EXTRA_NOTE);
        if (note != null) {
            editTitle.setText(note.getTitle());
            ((android.widget.EditText)editContent2).setText(note.getContent());
            reminderDateText.setText(note.getReminderDate());
            reminderTimeText.setText(note.getReminderTime());
        } else {
            note = new Note();
            note.setUpdatedAt(new Date());
        }


        // If the note's category status is 1, the label shows the note's own category, bold and in
        // the note colour; otherwise it shows the CATEGORY_TITLE extra. saveNoteResult reads this
        // label back, and treats "Select Category" and "None" as no category.
        categoryTitle = bundle.getString(CATEGORY_TITLE);
        if (note.getNoteCategoryStatus() == 1) {

            cattext.setText(note.getNoteCategoryTitle());
            cattext.setTextColor(note.getColor());
            cattext.setTypeface(cattext.getTypeface(), Typeface.BOLD);
        } else {
            cattext.setText(categoryTitle);
        }

        cat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryDialog();
            }
        });

        if (note.getReminderStatus() == 1) {
            // getReminderCalendar combines the stored date and time strings into a Calendar, and
            // its millisecond value is formatted with fmt.
            remtext.setText("Reminder: " + fmt.format(new ActivityMethodAccess().getReminderCalendar(note.getReminderDate(), note.getReminderTime()).getTimeInMillis()));
            remtext.setTextColor(note.getColor());
        }
        rem_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reminderConfig();
            }
        });

        del_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteNote();
            }
        });

        noti_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a notification for the note object as it is now, through
                // ActivityMethodAccess.
                new ActivityMethodAccess().sendNotification(ViewEditChecklistActivity.this,getApplicationContext(), note);
            }
        });

        exp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a folder picker; the chosen folder comes back through onFolderSelection,
                // which writes the .txt export.
                new FolderChooserDialog.Builder(ViewEditChecklistActivity.this)
                        .chooseButton(R.string.md_choose_label)  // changes label of the choose button
                        .show();
            }
        });

        copy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies note.getContent(), rendered through Html.fromHtml. This is the content
                // held in the note object, which saveNoteResult refreshes, not the text currently
                // in the editor.
                clipboard.setText(Html.fromHtml(note.getContent()));
                Toast.makeText(getApplicationContext(), "Content Copied", Toast.LENGTH_SHORT).show();
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareChecklist();
            }
        });

        // Opens the more-options panel. In add mode the info bar simply disappears; otherwise it
        // slides out with slideOutAnimation. The keyboard is hidden and moreoptionsFlag is set, so
        // a back press first collapses the panel.
        infoBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreOptions.setVisibility(View.VISIBLE);
                moreOptions.startAnimation(slideInAnimation);
                if(mode.equals("addcheck")) {
                    infoBar.setVisibility(View.GONE);
                }
                else {
                    infoBar.setAnimation(slideOutAnimation);
                    infoBar.setVisibility(View.GONE);
                }

                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                moreoptionsFlag = 1;

            }
        });


        // Behaves the same as tapping the info bar.
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                moreOptions.setVisibility(View.VISIBLE);
                moreOptions.startAnimation(slideInAnimation);
                if(mode.equals("addcheck")) {
                    infoBar.setVisibility(View.GONE);
                }
                else {
                    infoBar.setAnimation(slideOutAnimation);
                    infoBar.setVisibility(View.GONE);
                }
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                moreoptionsFlag = 1;

            }
        });


        // Collapses the panel and restores the info bar; infoBar1 below does the same.
        options1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreOptions.startAnimation(slideOutAnimation);
                moreOptions.setVisibility(View.GONE);
                infoBar.setVisibility(View.VISIBLE);
                infoBar.startAnimation(slideInAnimation);
                moreoptionsFlag = 0;
            }
        });


        infoBar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreOptions.startAnimation(slideOutAnimation);
                moreOptions.setVisibility(View.GONE);
                infoBar.setVisibility(View.VISIBLE);
                infoBar.startAnimation(slideInAnimation);
                moreoptionsFlag = 0;
            }
        });


        // Applies the user's font choice. The loop looks for the first toolbar child TextView
        // whose text equals the toolbar title, then stops. Every label and both fields then get
        // the same typeface from FontChooser.
        String fontName = PreferenceManager.getDefaultSharedPreferences(this).getString("font", "Default");
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
                    break;
                }
            }

        }

        editTitle.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        editContent .setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        cattext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        remtext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        deltext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        notitext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        exptext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        copytext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        sharetext.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        edited.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));
        edited1.setTypeface(new FontChooser().getFont(getApplicationContext(), fontName));


        // The title colour is set here, again when contrast_color is on, and finally to
        // selectedColor further down. The last call decides the visible colour.
        editTitle.setTextColor(note.getColor());
        dateReminder.setText(DATETIME_FORMAT.format(note.getUpdatedAt()));
        edited.setText("Edited: " + fmt.format(note.getUpdatedAt()));
        edited1.setText("Edited: " + DATETIME_FORMAT.format(note.getUpdatedAt()));

        // Dark and AMOLED themes both use white body and label text on black panels. AMOLED then
        // also sets a pure black window background.
        if (dark || amoled) {

            editContent.setTextColor(Color.WHITE);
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


        if (amoled == true) {
            this.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
            infoBar.setBackgroundColor(Color.BLACK);
            moreOptions.setBackgroundColor(Color.BLACK);
        }




        // Runs after the note text is loaded, so the converted checklist shows the stored items.
        toggleChecklist();

        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("contrast_color", false)) {
            editTitle.setTextColor(new ActivityMethodAccess().getContrastColor(note.getColor()));
        }

        fav = note.getFavourite();
        lock_status = note.getLock_status();
        ll = (LinearLayout) findViewById(R.id.llmain);
        ll1 = (LinearLayout) findViewById(R.id.ll1);


        // A note colour of 0 means no colour was chosen. In that case the database default is used
        // if one is set, otherwise the random preselect. Any non-zero note colour is kept.
        if (databaseHelper.isDefaultColorSet() == false && note.getColor() == 0) {
            selectedColor = preselect;
        } else if (databaseHelper.isDefaultColorSet() == true && note.getColor() == 0) {
            selectedColor = databaseHelper.getDefaultColor();
        } else
            selectedColor = note.getColor();


        // A reminder due now or in the past is cleared when the screen opens: the labels are
        // emptied and the status is set to 0. saveNoteResult later stores this as no reminder.
        if (note.getReminderStatus() == 1) {
            Calendar current = Calendar.getInstance();
            Calendar calendar = new ActivityMethodAccess().getReminderCalendar(note.getReminderDate(), note.getReminderTime());

            if (calendar.compareTo(current) <= 0) {

                reminderTimeText.setText("");
                reminderDateText.setText("");
                remtext.setText(R.string.editor_reminder);
                note.setReminderStatus(0);
            }
        }


        systemBarTintManager = new SystemBarTintManager(this);
        // On Lollipop and later the window colours the status bar directly. Earlier versions need
        // a translucent status bar with a SystemBarTintManager tint behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(selectedColor);

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            systemBarTintManager.setStatusBarTintEnabled(true);
            systemBarTintManager.setStatusBarTintColor(selectedColor);
        }

        editTitle.setTextColor(selectedColor);
        // MULTIPLY tinting multiplies each pixel of the icon with the colour, so white icons take
        // the colour fully.
        toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
        setColorFilterPort(options, selectedColor);
        setColorFilterPort(options1, selectedColor);

        setColorFilterPort(catimage, selectedColor);
        setColorFilterPort(remimage, selectedColor);
        setColorFilterPort(delimage, selectedColor);
        setColorFilterPort(notiimage, selectedColor);
        setColorFilterPort(expimage, selectedColor);
        setColorFilterPort(copyimage, selectedColor);
        setColorFilterPort(shareimage, selectedColor);

        edited.setTextColor(selectedColor);
        edited1.setTextColor(selectedColor);

        // Each body keystroke sets editTextChanged and textChanged. updateTitleContent runs from
        // both onTextChanged and afterTextChanged, writing the current title and checklist text
        // each time.
        editContent.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                editTextChanged = 1;
                textChanged = 1;
                updateTitleContent();
            }

            public void afterTextChanged(Editable editable) {
                updateTitleContent();

            }
        });


        // Title edits follow the same path as body edits: they set both flags and write through
        // updateTitleContent.
        editTitle.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                editTextChanged = 1;
                textChanged = 1;
                updateTitleContent();
            }

            public void afterTextChanged(Editable editable) {
                updateTitleContent();


            }
        });


        // Language is set to US English only when initialisation does not report ERROR.
        // onBackPressed stops the speech and onDestroy shuts this engine down.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.US);
                }
            }
        });


    }

    /**
     * Live save for existing notes: writes the current title and the text from getNoteDescription
     * to the row identified by note.getId(). Skipped in add mode.
     */
    private void updateTitleContent() {
        if (!mode.equals("addcheck")) {

            databaseHelper.updateTitleContent(editTitle.getText().toString(), getNoteDescription(), note.getId());
        }
    }



    /**
     * Configures the shared ChecklistManager and swaps the plain body view for a checklist view.
     * Move-to-bottom follows the "move" preference as 0 or 1. When it is 1, textChanged is set at
     * once, so opening a note with that option counts as a change on exit. convert builds the
     * checklist from editContent2, replaceViews puts it into the layout, and editContent2 is
     * repointed to it. If the view type is unsupported, the exception is only printed and the
     * plain field stays.
     */
    private void toggleChecklist() {
        try {
            checklistManager = ChecklistManager.getInstance(this);
            checklistManager.setNewEntryHint("New Item");
            if (movepref == false)
                checklistManager.setMoveCheckedOnBottom(0);
            else
                checklistManager.setMoveCheckedOnBottom(1);

            checklistManager.setCheckListChangedListener(this);
            if(checklistManager.getMoveCheckedOnBottom() == 1)
                textChanged = 1;
            checklistManager.setLinesSeparator(Constants.LINES_SEPARATOR);
            checklistManager.setKeepChecked(true);
            checklistManager.setShowChecks(true);
            checklistManager.setDragEnabled(true);
            checklistManager.setDragVibrationEnabled(true);

            view = checklistManager.convert(editContent2);
            checklistManager.replaceViews(editContent2, view);
            editContent2 = view;

        } catch (ViewNotSupportedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Converts the current checklist view back to a plain EditText and returns its text, using the
     * line separator set in toggleChecklist. Returns an empty string if the conversion throws.
     */
    public String getNoteDescription() {
        String description = "";
        try {
            description = ((android.widget.EditText) checklistManager.convert(editContent2)).getText().toString();

        } catch (ViewNotSupportedException e) {
            e.printStackTrace();
        }

        return description;
    }

    /**
     * Request 14 comes from the category editor opened by categoryDialog's positive button: the
     * returned Note is stored as a new category and the dialog reopens. Request 13 updates an
     * existing category and reopens the dialog the same way. Both need a non-null data intent
     * carrying EXTRA_NOTE when the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 14 && resultCode == RESULT_OK) {
            Note note = (Note) data.getSerializableExtra(ViewEditChecklistActivity.EXTRA_NOTE);
            //Write in DB
            long categoryId = databaseHelper.createCategory(note);

            //Set the id in note for future back-references
            note.setCategoryId(categoryId);

            //After creating the category the dialog is recreated properly showing the content
            categoryDialog();
        }


        if (requestCode == 13 && resultCode == RESULT_OK) {
            Note note = (Note) data.getSerializableExtra(ViewEditChecklistActivity.EXTRA_NOTE);
            //Write in DB
            databaseHelper.updateCategory(note);
            //After updating the category the dialog is recreated properly showing the content
            categoryDialog();
        }

        super.onActivityResult(requestCode, resultCode, data);


        }

    /**
     * Tints the view's current drawable by multiplying it with the colour; the ImageView overload
     * below does the same. A view with no drawable makes getDrawable return null, and
     * setColorFilter then throws.
     */
    private void setColorFilterPort(ImageButton s, int color)
      {
             s.getDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
      }
    private void setColorFilterPort(ImageView s, int color)
    {
        s.getDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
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
     * Hides the note-only items for new checklists and picks the lock, favourite and reminder
     * icons from the note's flags. It tints six icons with selectedColor. The menu is kept in a
     * field so onColorSelection can retint it later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note, menu);
        this.menu = menu;
        menu.findItem(R.id.discard).setVisible(false);

        if(mode.equals("addcheck")) {
            menu.findItem(R.id.lock).setVisible(false);
            menu.findItem(R.id.favourite).setVisible(false);
            menu.findItem(R.id.delete_note).setVisible(false);
            menu.findItem(R.id.notify).setVisible(false);
            menu.findItem(R.id.savetxt).setVisible(false);
            menu.findItem(R.id.copy_note).setVisible(false);
            menu.findItem(R.id.read).setVisible(false);
            menu.findItem(R.id.readingmode).setVisible(false);
        }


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

        if (note.getReminderStatus() == 1) {

            menu.findItem(R.id.reminder).setIcon(R.drawable.alarm_check);
        } else {

            menu.findItem(R.id.reminder).setIcon(R.drawable.alarm_plus);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // Runs the full back logic, which may save and finish, then hides the keyboard.
            case android.R.id.home:
                onBackPressed();
                imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
                handled = true;
                break;


            case R.id.read:

                // Reads the original body field aloud.
                tts.speak(editContent.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                handled = true;
                break;


            case R.id.readingmode:

                Intent intent = new Intent(getApplicationContext(), ReadingModeNoteActivity.class);
                intent.putExtra("EXTRA_NOTE_READING", note);
                startActivity(intent);
                handled = true;
                break;


            case R.id.fonts:

                // The font-size dialog receives MYPREFS and the current size, so the size it picks
                // feeds the FONT/FONTTEMP order used in onCreate.
                new ActivityMethodAccess().noteSeekBarDialog(ViewEditChecklistActivity.this, preferences, editContent, fontsize, checkpref, "Checklist");

                handled = true;
                break;

            case R.id.archive:

                archiveNote();

                handled = true;
                break;


            case R.id.favourite:

                // Flips the favourite flag between 0 and 1 and swaps the star icon. The icon is
                // tinted with selectedColor, the working colour. textChanged makes the change
                // count on exit.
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
                handled = true;
                break;


            case R.id.color:
                setColor();


                handled = true;
                break;


            case R.id.lock:

                // Locking needs a passcode. With one set, the lock flag flips, the icon and toast
                // follow, and textChanged is set. Without one, only the snackbar_pass toast is
                // shown.
                if (databaseHelper.isPasscodeSet()) {
                    if (note.getLock_status() == 0) {
                        item.setIcon(getResources().getDrawable(R.drawable.lock));
                        item.getIcon().setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
                        lock_status = 1;
                        note.setLock_status(lock_status);
                        Toast.makeText(getApplicationContext(), R.string.notelock, Toast.LENGTH_SHORT).show();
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


                handled = true;
                break;


            case R.id.dark:

                // Checking this item paints the window black with white body text for this
                // session. Unchecking it recreates the activity, which rebuilds the screen from
                // preferences and the intent.
                if (!item.isChecked()) {
                    item.setChecked(true);
                    this.getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.black));
                    editContent.setTextColor(Color.WHITE);


                } else {
                    item.setChecked(false);
                    recreate();

                }

                handled = true;

                break;

        }
        // The superclass handles only ids not matched above.
        return handled || super.onOptionsItemSelected(item);
    }

    /**
     * Two-step picker. The date dialog starts at today; confirming it writes the date label as
     * day-month-year, adding 1 to the 0-based month (a monthOfYear of 2 becomes 3), then opens a
     * 12-hour time picker. Only confirming the time sets the status, reminderChanged and remtext;
     * cancelling it keeps the new date label. The time label is unpadded, so hour 9 and minute 5
     * give "9:5". These label strings are what getReminderCalendar later receives.
     */
    public void setReminder() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, final int year,
                                          final int monthOfYear, final int dayOfMonth) {


                        reminderDateText.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);
                        TimePickerDialog timePickerDialog = new TimePickerDialog(ViewEditChecklistActivity.this,
                                new TimePickerDialog.OnTimeSetListener() {

                                    @Override
                                    public void onTimeSet(TimePicker view, final int hourOfDay, final int minute) {

                                        reminderTimeText.setText(hourOfDay + ":"
                                                + minute);
                                        note.setReminderStatus(1);
                                        reminderChanged = 1;
                                        remtext.setText(fmt.format(new ActivityMethodAccess().getReminderCalendar(reminderDateText.getText().toString(), reminderTimeText.getText().toString()).getTimeInMillis()));

                                    }
                                }, mHour, mMinute, false);
                        timePickerDialog.show();

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();


    }


    /**
     * Parses the two labels into a Calendar. A moment at or before now shows a toast, clears the
     * reminder and reminderChanged and returns without saving or finishing, so the screen stays
     * open. A future moment saves the note, schedules the alarm through
     * ActivityMethodAccess.setAlarm, then finishes.
     */
    public void validateReminderDateTime() {
        Calendar current = Calendar.getInstance();
        final Calendar calendar = new ActivityMethodAccess().getReminderCalendar(reminderDateText.getText().toString(), reminderTimeText.getText().toString());
        if (calendar.compareTo(current) <= 0) {

            Toast.makeText(getApplicationContext(), "Date/Time is Less than Current Date/Time", Toast.LENGTH_SHORT).show();
            reminderTimeText.setText("");
            reminderDateText.setText("");
            note.setReminderStatus(0);
            reminderChanged = 0;

        } else {

            setNoteResult();
            new ActivityMethodAccess().setAlarm(getApplicationContext(), calendar, note);
            finish();
        }


    }


    /**
     * Shows the palette with the random preselect highlighted and the custom_colors array offered.
     * The choice arrives in onColorSelection.
     */
    private void setColor() {
        new ColorChooserDialog.Builder(ViewEditChecklistActivity.this, R.string.color_palette)
                .titleSub(R.string.colors)
                .preselect(preselect)
                .customColors(R.array.custom_colors, null)
                .show();
    }

    /**
     * Stores the colour and runs a 450 ms ArgbEvaluator animation that repaints the title, menu
     * icons, option images, status bar and navigation icon. colorFrom and colorTo are both the new
     * colour, so every frame applies that same value. Each frame also sets textChanged, so the
     * colour is saved on exit. menu must already exist when this runs.
     */
    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int color) {
        selectedColor = color;
        Integer colorFrom = selectedColor;
        Integer colorTo = selectedColor;
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(450);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                editTitle.setTextColor((Integer) animator.getAnimatedValue());
                menu.findItem(R.id.color).getIcon().setColorFilter(new PorterDuffColorFilter((Integer) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY));
                menu.findItem(R.id.lock).getIcon().setColorFilter(new PorterDuffColorFilter((Integer) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY));
                menu.findItem(R.id.favourite).getIcon().setColorFilter(new PorterDuffColorFilter((Integer) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY));
                menu.findItem(R.id.fonts).getIcon().setColorFilter(new PorterDuffColorFilter((Integer) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY));
                menu.findItem(R.id.archive).getIcon().setColorFilter(new PorterDuffColorFilter((Integer) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY));
                edited.setTextColor((Integer) animator.getAnimatedValue());

                setColorFilterPort(options, (Integer) animator.getAnimatedValue());
                setColorFilterPort(options1, (Integer) animator.getAnimatedValue());

                setColorFilterPort(catimage, (Integer) animator.getAnimatedValue());
                setColorFilterPort(remimage, (Integer) animator.getAnimatedValue());
                setColorFilterPort(delimage, (Integer) animator.getAnimatedValue());
                setColorFilterPort(notiimage, (Integer) animator.getAnimatedValue());
                setColorFilterPort(expimage, (Integer) animator.getAnimatedValue());
                setColorFilterPort(copyimage, (Integer) animator.getAnimatedValue());
                setColorFilterPort(shareimage, (Integer) animator.getAnimatedValue());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor((Integer) animator.getAnimatedValue());

                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    systemBarTintManager.setStatusBarTintEnabled(true);
                    systemBarTintManager.setStatusBarTintColor((Integer) animator.getAnimatedValue());

                }
                toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter((Integer) animator.getAnimatedValue(), PorterDuff.Mode.MULTIPLY));
                textChanged = 1;

            }

        });

        colorAnimation.start();
    }

    /**
     * Makes no database call. It returns the note with result code 5 in a CLEAR_TOP intent to
     * MainActivity, then finishes.
     */
    public void deleteNote() {

       Intent intentHome = new Intent(ViewEditChecklistActivity.this, MainActivity.class);
        intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentHome.putExtra(EXTRA_NOTE, note);
        setResult(RequestResultCode.RESULT_CODE_DELETE_NOTE, intentHome);
        finish();
    }

    /**
     * Works like deleteNote but with result code 6, or 130 (unarchive) when started with
     * "archiveclick".
     */
    public void archiveNote() {

           Intent intentHome = new Intent(ViewEditChecklistActivity.this, MainActivity.class);
        intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentHome.putExtra(EXTRA_NOTE, note);
        setResult(getIntent().hasExtra("archiveclick") ? 130 : 6, intentHome);
        finish();
    }

    /**
     * Masks the size bucket out of screenLayout. The size constants grow with screen size, so both
     * large and xlarge return true.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True only when the title is non-empty after trimming whitespace.
     */
    private boolean isNoteFormOk() {

        // Title
        String title = editTitle.getText().toString();
        return title != null && title.trim().length() != 0;
    }

    /**
     * Sets msg to "Title" only when the title is blank and the body contains a space. Otherwise
     * msg is left as it was.
     */
    private void validateNoteForm() {

        // Title
        if (isNullOrBlank(editTitle.getText().toString())) {
            if (editContent.getText().toString().contains(" ") ) {
                msg = "Title";
            }

        }
    }


    /**
     * Refreshes the widget, takes a snapshot with saveNoteResult and returns it as RESULT_OK; the
     * caller writes it to the database, as for the note editor.
     */
    private void setNoteResult() {
        updateWidget();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_NOTE, saveNoteResult());
        setResult(RESULT_OK, intent);
    }

    /**
     * Same as setNoteResult, but also writes the note through updateNote.
     */
    private void setNoteResultRecents() {
        updateWidget();
        Intent intent = new Intent();
        intent.putExtra(ViewEditChecklistActivity.EXTRA_NOTE, saveNoteResult());
        setResult(RESULT_OK, intent);
        updateNote(intent);
    }

    /**
     * Inserts the new checklist through addNote and returns result code 1 to the caller.
     */
    private void setNoteResultHome() {
        updateWidget();
        Intent intent = new Intent();
        intent.putExtra(ViewEditChecklistActivity.EXTRA_NOTE, saveNoteResult());
        setResult(1, intent);
        addNote(intent);
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE to AppWidget with the ids of every placed widget, so each
     * instance redraws. With no widgets placed, the id array is empty.
     */
    private void updateWidget() {

        Intent intentw = new Intent(getApplicationContext(), AppWidget.class);
        intentw.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getApplication())
                .getAppWidgetIds(new ComponentName(getApplication(), AppWidget.class));
        intentw.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intentw);
        Log.d("EditNoteFragment", "Updating widget... ");
    }

    /**
     * Runs when the user leaves through Home or Recents. A pending reminder with a non-empty title
     * or body goes to validateReminderDateTime. Otherwise a change with non-empty text saves and
     * sets homeFlag to 1, and anything else sets result 0. In add mode the first save uses the
     * Home variant (result 1) and later ones the Recents variant (RESULT_OK); existing notes
     * always use Recents.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.d("Home Pressed", "User Leave Hint");



                if (mode.equals("addcheck")) {
                    if (homeFlag == 1) {

                        // Example: title "", body "a", textChanged 1 and reminderChanged 0 take
                        // the save branch. With both fields empty, the result is 0 even when
                        // textChanged is 1.
                        if (reminderChanged == 1 && (editTitle.getText().toString().length() > 0 || editContent.getText().toString().length() > 0)) {

                            validateReminderDateTime();
                        } else if (textChanged == 1 && (editTitle.getText().toString().length() > 0 || editContent.getText().toString().length() > 0)) {
                            Log.d("Home Flag", "Home3");
                            homeFlag = 1;
                            setNoteResultRecents();

                        } else {

                            Log.d("Home Flag", "Home4");
                            setResult(RESULT_CANCELED);
                        }
                    } else if(reminderChanged == 1 && (editTitle.getText().toString().length() > 0 || editContent.getText().toString().length() > 0)){

                        validateReminderDateTime();
                } else if(textChanged == 1 && (editTitle.getText().toString().length() > 0 || editContent.getText().toString().length() > 0)){
                        Log.d("Home Flag", "Home1");
                        homeFlag = 1;
                        setNoteResultHome();

                } else {

                        Log.d("Home Flag", "Home2");
                        setResult(RESULT_CANCELED);
                }
                } else {
                    if (reminderChanged == 1 && (editTitle.getText().toString().length() > 0 || editContent.getText().toString().length() > 0)) {

                        validateReminderDateTime();
                    } else if (textChanged == 1 && (editTitle.getText().toString().length() > 0 || editContent.getText().toString().length() > 0)) {
                        Log.d("Home Flag", "Recents1");
                        homeFlag = 1;
                        setNoteResultRecents();

                    } else {

                        Log.d("Home Flag", "Recents2");
                        setResult(RESULT_CANCELED);
                    }
                }


    }

    /**
     * homeFlag 1 means a Home or Recents leave already saved, so it writes the edits made since to
     * the stored note and finishes with result 0. A reminder change validates, and stays open if
     * the time is past. A text change with a non-empty title or body saves and finishes. Anything
     * else finishes with result 0.
     */
    private void onBack() {

        Log.d("Back Pressed", "Back Pressed");
        if (homeFlag == 1) {
            setNoteResultRecents();
            setResult(RESULT_CANCELED);
            finish();
        } else if (reminderChanged == 1 && (editTitle.getText().toString().length() > 0 || editContent.getText().toString().length() > 0)) {

            validateReminderDateTime();
        } else if (textChanged == 1 && (editTitle.getText().toString().length() > 0 || editContent.getText().toString().length() > 0)) {
            Log.d("Executed", "Executed");
            setNoteResult();
            finish();

        } else {
            setResult(RESULT_CANCELED);
            finish();
        }

    }

    /**
     * Writes the note from the intent to the database. Then, if the ids match, it copies every
     * field back onto this.note and forces the checklist flag to 1. this.note.getId() must be
     * non-null, or equals throws.
     */
    private void updateNote(Intent data) {
        Note note = (Note) data.getSerializableExtra(EXTRA_NOTE);

        //Write in DB
        databaseHelper.updateNote(note);

        //After writing in DB a reference is set in the object for future use
        if (this.note.getId().equals(note.getId())) {
            this.note.setTitle(note.getTitle());
            this.note.setContent(note.getContent());
            this.note.setUpdatedAt(note.getUpdatedAt());
            this.note.setColor(note.getColor());
            this.note.setFavourite(note.getFavourite());
            this.note.setLock_status(note.getLock_status());
            this.note.setReminderDate(note.getReminderDate());
            this.note.setReminderTime(note.getReminderTime());
            this.note.setReminderStatus(note.getReminderStatus());
            this.note.setNoteCategoryStatus(note.getNoteCategoryStatus());
            this.note.setNoteCategoryTitle(note.getNoteCategoryTitle());
            this.note.setChecklist(1);
            this.note.setAlarmRepeatStatus(note.getAlarmRepeatStatus());
        }


    }

    /**
     * Inserts the note as a new row and sets the returned id on the object read from the intent.
     */
    private void addNote(Intent data) {

        Note note = (Note) data.getSerializableExtra(EXTRA_NOTE);
        //Write in DB
        long noteId = databaseHelper.createNote(note);


        //After writing in DB a reference is set in the object for future use
        note.setId(noteId);

    }

    /**
     * Text-to-speech is stopped on every back press, before the panel check.
     */
    @Override
    public void onBackPressed() {

        if(tts!=null){
        tts.stop();}
        // If the more-options panel is open, back only collapses it and restores the info bar.
        if (moreoptionsFlag == 1) {
            moreOptions.startAnimation(slideOutAnimation);
            moreOptions.setVisibility(View.GONE);
            infoBar.setVisibility(View.VISIBLE);
            infoBar.startAnimation(slideInAnimation);
            moreoptionsFlag = 0;
        } else {
            Log.d("Back", "Back" + homeFlag);
            onBack();

            // Removing FONTTEMP and CHECKTEMP means the next opening falls back to FONT when CHECK
            // is set, or to 18.
            SharedPreferences preferences = getSharedPreferences("MYPREFS", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefs = preferences.edit();
            prefs.remove("FONTTEMP");
            prefs.apply();
            prefs.remove("CHECKTEMP");
            prefs.apply();


        }

    }

    /**
     * Shares the note's stored title and its HTML-rendered content as plain text through a
     * chooser.
     */
    private void shareChecklist() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Title: " + note.getTitle() + "\n" + "Content: " + Html.fromHtml(note.getContent()));
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share Via"));
    }

    /**
     * Check null or blank String
     *
     * @param str
     * @return boolean
     */
    public static boolean isNullOrBlank(String str) {
        return (str == null || str.trim().length() == 0);
    }

    /**
     * Upgrade prompt. Upgrade starts ProActivity with request code 12. Hide Styles stores
     * HIDESTYLES 1 and hides the tools bar with the close animation. Cancel dismisses.
     */
    private void upgradePro() {


        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.upgrade))
                .content("This feature is Only Available for Pro Users.\nIf Hidden, Styles will be Visible on Upgrade to Pro.")
                .positiveText("Upgrade")
                .negativeText("Hide Styles")
                .neutralText("Cancel")

                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        startActivityForResult(new Intent(getApplicationContext(),
                                ProActivity.class), 12);


                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);

                        SharedPreferences.Editor editor = hidePreferences.edit();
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
                })

                .show();
    }

/**
 * Writes the original body field's text into a .txt file named after the raw title, in the chosen
 * folder. An empty title gives a file named ".txt". FileOutputStream truncates, so a file with the
 * same name is replaced. On IOException the stack trace is printed and a "Not Saved" toast appears.
 */
@Override
    public void onFolderSelection(@NonNull FolderChooserDialog dialog, @NonNull File folder) {
        folderLocation = folder.getAbsolutePath();
        final String filename = editTitle.getText().toString();
        String content = editContent.getText().toString();

        new File(folderLocation).mkdir();
        try {
            File file = new File(folderLocation + "/" + filename + ".txt");
            file.createNewFile();

            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter outWriter = new OutputStreamWriter(fOut);
            outWriter.append(content);


            outWriter.close();

            fOut.close();
            Toast.makeText(getApplicationContext(), " Saved at" + folderLocation, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), " Not Saved at" + folderLocation, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Hides the keyboard first; getCurrentFocus() must return a view, or this throws. With an
     * active reminder, a dialog offers Reset, which reruns the pickers, Clear, which empties the
     * labels, sets status 0 and marks a change, or Cancel, which also sets textChanged. Without
     * one, the pickers open directly.
     */
    private void reminderConfig() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (note.getReminderStatus() == 1) {
            new MaterialDialog.Builder(this)
                    .title("Reminder Due For:" + fmt.format(new ActivityMethodAccess().getReminderCalendar(note.getReminderDate(), note.getReminderTime()).getTimeInMillis()))
                    .content("Do you want to Clear Reminder or Reset Reminder?")
                    .positiveText("Reset")
                    .negativeText("Clear")
                    .neutralText("Cancel")

                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            dialog.dismiss();
                            setReminder();

                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            reminderDateText.setText("");
                            reminderTimeText.setText("");
                            note.setReminderStatus(0);
                            textChanged = 1;


                        }

                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                            super.onNeutral(dialog);
                            dialog.dismiss();
                            textChanged = 1;
                        }
                    })

                    .show();
        } else {
            setReminder();
        }
    }


    /**
     * Copies the editor state into this.note and returns that same object: trimmed title,
     * checklist text, colour, reminder, category, checklist flag 1 and alarm repeat status. The
     * updated-at time changes only after a keystroke.
     */
    private Note saveNoteResult() {

        note.setTitle(editTitle.getText().toString().trim());
        note.setContent(getNoteDescription());

        if (editTextChanged == 1) {

            note.setUpdatedAt(new Date());
        }

        note.setColor(selectedColor);


        // A reminder is kept only when the status is 1 and at least one label is non-empty. Labels
        // that are filled while the status is 0 still save as no reminder.
        if ((reminderDateText.getText().toString().length() <= 0 && reminderTimeText.getText().toString().length() <= 0) || note.getReminderStatus() == 0) {
            // No reminder set
            note.setReminderDate("");
            note.setReminderTime("");
            note.setReminderStatus(0);
        } else {
            // Keep the chosen reminder
            note.setReminderDate(reminderDateText.getText().toString());
            note.setReminderTime(reminderTimeText.getText().toString());
            note.setReminderStatus(1);
        }


        // Any category label other than the two placeholders counts as a category, and its text
        // becomes the category title.
        if (!cattext.getText().toString().equals("Select Category") && !cattext.getText().toString().equals("None")) {

            note.setNoteCategoryStatus(1);
            note.setNoteCategoryTitle(cattext.getText().toString());


        } else {
            note.setNoteCategoryStatus(0);
            note.setNoteCategoryTitle("Select Category");
        }

        note.setChecklist(1);
        note.setAlarmRepeatStatus(alarmStatus);


    return note;
    }

    /**
     * Reloads category names and colours from the database each time it opens, so reopening from
     * onActivityResult shows new or edited entries. Remove Current and picking an item both update
     * the label, the note and the database row at once through updateNote(title, status, id), and
     * both set textChanged.
     */
    private void categoryDialog() {
        final List<String> catlist = databaseHelper.getAllCategoriesString();
        final List<Integer> catcolorlist = databaseHelper.getAllCategoriesColors();


        final MaterialDialog dialog =
                new MaterialDialog.Builder(this)
                        .title("Categories")
                        .customView(R.layout.custom_category_recycler, true)
                        .positiveText("Add Category")
                        .neutralText("Remove Current")
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //Remove the current category from the note

                                cattext.setText("Select Category");
                                note.setNoteCategoryTitle("Select Category");
                                note.setNoteCategoryStatus(0);
                                textChanged = 1;
                                databaseHelper.updateNote(cattext.getText().toString(), 0,note.getId());
                                dialog.dismiss();


                            }
                        })


                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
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
                        })

                        .build();


        // The list uses a fixed-size vertical RecyclerView fed by CategoryAdapter with the names
        // and colours in matching order.
        RecyclerView recyclerView = (RecyclerView) dialog.getCustomView().findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final CategoryAdapter adapter = new CategoryAdapter(this, catlist, catcolorlist);
        recyclerView.setAdapter(adapter);

        TextView textView = (TextView) dialog.getCustomView().findViewById(R.id.text_category_empty);
        // An empty category list shows the empty-state text instead of the list.
        if (catlist.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        adapter.setCallbacks(new CategoryAdapter.ItemCallback() {
            @Override
            public void onItemClicked(int itemIndex) {
                // itemIndex indexes catlist, the same list given to the adapter, so the name
                // always matches the tapped row.
                cattext.setText(catlist.get(itemIndex));

                note.setNoteCategoryTitle(catlist.get(itemIndex));
                note.setNoteCategoryStatus(1);
                textChanged = 1;
                databaseHelper.updateNote(cattext.getText().toString(), 1, note.getId());
                dialog.dismiss();
            }

            @Override
            public void onItemLongClicked(int itemIndex) {
                Log.d("Category", "Category");
            }
        });
        dialog.show();

    }


    /**
     * Called by ChecklistManager when items change. It only sets textChanged, so a checklist-only
     * change reaches the database when the note is saved on exit.
     */
    @Override
    public void onCheckListChanged() {
        textChanged = 1;
    }
}
