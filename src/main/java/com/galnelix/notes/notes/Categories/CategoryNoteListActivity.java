/*
 * Shows the notes of one category, taken from the Note passed in the launching intent, as a list
 * or staggered grid, and lets the user add, open, delete, archive, copy, share, notify about or
 * export them. onCreate reads display preferences, builds the toolbar and empty state, loads the
 * category's notes into one list that backs a GenericNotesAdapter, sorts that list, and wires the
 * add buttons, swipe handling and click listeners. Most actions go to ActivityMethodAccess, which
 * is handed the same list, adapter and empty-state views so it can change them in place. Locked
 * notes need the stored passcode or the fingerprint dialog before any action runs. Results from
 * child activities with request codes 1 and 4 are merged back into the list.
 */
package com.galnelix.notes.notes.Categories;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.galnelix.notes.notes.Activity.ActivityMethodAccess;
import com.galnelix.notes.notes.Adapter.GenericNotesAdapter;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.Database.TrashDatabaseHelper;
import com.galnelix.notes.notes.Fingerprint.Digitus;
import com.galnelix.notes.notes.Fingerprint.FingerprintDialog;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Settings.ThemeableActivity;
import com.galnelix.notes.notes.Util.RequestResultCode;
import com.galnelix.notes.notes.Utils.FontChooser;
import com.galnelix.notes.notes.Utils.SwipeableListener;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Implements three callback interfaces: billing events from BillingProcessor, the folder picked in
 * FolderChooserDialog for export, and the outcome of FingerprintDialog for locked notes.
 */
public class CategoryNoteListActivity extends ThemeableActivity implements BillingProcessor.IBillingHandler, FolderChooserDialog.FolderCallback, FingerprintDialog.Callback {

    // Declaring all variables.
    public static RelativeLayout noResults;
    /**
     * Request code passed to requestPermissions in getPermission; onRequestPermissionsResult opens
     * the export's folder chooser when it is granted and forwards every result to Digitus.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0;
    private static final String CATEGORY_TITLE = "CATEGORY_TITLE";
    // Navigation drawer
    private DrawerLayout mDrawer;
    private RecyclerView recyclerView;
    private GenericNotesAdapter notesCatListAdapter;
    /**
     * The single list instance given to the adapter; sorting, inserting and deleting change it in
     * place, so a notifyDataSetChanged call is enough to show a change. Positions from click and
     * swipe callbacks index into this list.
     */
    private List<Note> notesCategoryListData;
    private TextView textEmpty;
    private TextView textEmpty1;
    private ItemTouchHelper mItemTouchHelper;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    /**
     * Static, so it outlives this instance; set to the application context in onCreate and
     * returned by getContext.
     */
    private static Context context;
    /**
     * Created in onCreate with this activity as its handler and released in onDestroy.
     */
    private BillingProcessor mBp;
    private DatabaseHelper databaseHelper;
    private TrashDatabaseHelper trashDatabaseHelper;
    /**
     * Key of the Note carried back in result intents for request code 4.
     */
    private static final String EXTRA_NOTE = "EXTRA_NOTE";
    /**
     * Key of the Note in the launching intent whose category this screen shows.
     */
    private static final String EXTRA_NOTE1 = "EXTRA_NOTE1";
    /**
     * The note read from EXTRA_NOTE1; its category title and colour drive the toolbar and the
     * query. It must be present, because onCreate dereferences it without a null check.
     */
    Note datapass;
    ImageView imageView;
    private TextView takeanotet;
    private static final String MENU_SELECTED = "selected";
    /**
     * Written to the saved state under MENU_SELECTED; it starts at -1.
     */
    private int selected = -1;
    FloatingActionsMenu fab;
    FloatingActionButton fab1,fab2;
    CoordinatorLayout coordinatorLayout;
    Typeface type;
    LinearLayout ll1;
    public Toolbar toolbar;
Boolean dark;
    boolean amoled;
    int mNotificationId = 1, mmNotificationId = 2, mmnNotificationId = 3;
    Intent notifyintent;
    NotificationManager mNotificationManager;
    /**
     * Position of the last long-pressed note, handed to folderSelection when a folder is chosen
     * for export.
     */
    int exportTextPos;
    String sortl;
    String sortl1,folderLocation;
    /**
     * The note the long-press action menu works on; it is set before the passcode prompt, so every
     * action refers to the pressed note.
     */
    Note longClickedNote;
    /**
     * Preference flags read once in onCreate; a changed setting only takes effect when the
     * activity is created again.
     */
    private Boolean scroll, grid1, bottombar, fabdrwble, swipe, notifyd, quickl;
    TextToSpeech tts;
    boolean homePressed = false;
    String ttsContent;
    String notes = "notes";
    /**
     * The clicked locked note, kept so onFingerprintDialogAuthenticated can open it once the
     * dialog succeeds.
     */
    Note lockedNote;
    String notes1 = "notes1";
    String STAGGER_CONTENT = "EXTRA CONTENT";
    String add = "add";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Every flag below defaults to false, so with no saved settings the screen uses the light
        // theme, the FAB menu, swipe-to-delete turned on and a single column on phones.
        fabdrwble = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("drawabled",
                        false);
        scroll = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("scroll",
                        false);
        grid1 = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("grid",
                        false);
        bottombar = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("bottombar",
                        false);
        swipe = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("swipe",
                        false);
        notifyd = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("notifydialog",
                        false);
        dark = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("dark_theme",
                        false);
        amoled = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("amoled_theme",
                        false);
        // The stored text must match a case label in the sort switch exactly, spelling included;
        // any other value leaves the list in the order the database returned it.
        sortl = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getString("sort",
                        "Newest First");
        context = getApplicationContext();

        // This activity is the billing handler, so initialisation, purchases and errors arrive at
        // the onBilling and onProduct callbacks below.
        mBp = new BillingProcessor(this,
                "YOUR_LICENSE_KEY",
                this);

        datapass = (Note) getIntent().getSerializableExtra(EXTRA_NOTE1);

toolbar = findViewById(R.id.toolbar_main);
        // The title has to be set before the font loop further down, which finds the title view by
        // comparing its text with toolbar.getTitle().
        toolbar.setTitle(datapass.getCategoryTitle());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Title text and up arrow both take the category colour; MULTIPLY multiplies each icon
        // pixel by that colour, tinting the icon.
        toolbar.setTitleTextColor(datapass.getCategoryColor());
        toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(datapass
                .getCategoryColor(), PorterDuff.Mode.MULTIPLY));

        noResults = findViewById(R.id.framemain);
        // Getting Database reference.
        databaseHelper = new DatabaseHelper(getApplicationContext());
        trashDatabaseHelper = new TrashDatabaseHelper(getApplicationContext());
        textEmpty = findViewById(R.id.textEmpty);
        textEmpty.setText("No Notes");
        textEmpty1 = findViewById(R.id.textEmpty1);
        // Starts hidden; updateView keeps it hidden in both of its branches.
        textEmpty1.setVisibility(View.GONE);
        takeanotet = findViewById(R.id.takeanote);
        imageView = findViewById(R.id.empty_state_notes);
        imageView.setImageResource(R.drawable.emptystatenotes);


        String fontl = PreferenceManager.getDefaultSharedPreferences(this).getString("font", "Default");
        // Apply the chosen font to the toolbar title.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(new FontChooser().getFont(getApplicationContext(), fontl), Typeface.BOLD);
                    tv.setTextSize(22.5f);
                    break;
                }
            }
        }


        textEmpty.setTypeface(new FontChooser().getFont(getApplicationContext(), fontl));
        textEmpty1.setTypeface(new FontChooser().getFont(getApplicationContext(), fontl));
        takeanotet.setTypeface(new FontChooser().getFont(getApplicationContext(), fontl));

        coordinatorLayout = findViewById(R.id.clayout);


        mDrawer = findViewById(R.id.drawer_layout);
        // Disabling drawer swipe open feature as its not required.
        assert mDrawer != null;
        // Locked closed, the drawer cannot be opened by a swipe, and the navigation view inside it
        // is hidden below as well.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A light status bar gives dark status icons, so it is only applied to the light theme.
        if (!dark) {
            setLightStatusBar(mDrawer);
        }

        NavigationView navView = findViewById(R.id.navigation_view);
        assert navView != null;
        navView.setVisibility(View.GONE);


        // The AMOLED option paints the window's decor view pure black behind the content.
        if(amoled){
            getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        }


        fab = (FloatingActionsMenu) findViewById(R.id.fab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);


        fab2 = (FloatingActionButton) findViewById(R.id.fab2);


        // Creates a checklist already assigned to this category, then collapses the menu so it is
        // closed when the user comes back.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityMethodAccess().addNoteCategoryActivity(CategoryNoteListActivity.this, "checklist", datapass.getCategoryTitle());
                overridePendingTransition(R.anim.slide_in_child_bottom, R.anim.slide_out);
                fab.collapse();

            }
        });
        // Same as the checklist button but creates a plain note in this category.
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityMethodAccess().addNoteCategoryActivity(CategoryNoteListActivity.this, "note", datapass.getCategoryTitle());
                overridePendingTransition(R.anim.slide_in_child_bottom, R.anim.slide_out);
                fab.collapse();

            }
        });

        // Initializing RecyclerView.
        recyclerView = findViewById(R.id.listNotes);

        // Improving performance as note item sizes are fixed.
        recyclerView.setHasFixedSize(true);

        // Choosing list or staggered grid layout based on the grid setting, screen size and orientation.
        int orient = getResources().getConfiguration().orientation;

        if (grid1) {
            if (isTablet(this)) {
                if (orient== Configuration.ORIENTATION_LANDSCAPE) {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

                }else {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

                }
            }else {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

            }
        }

        else {
            if (isTablet(this)) {
                if (orient== Configuration.ORIENTATION_LANDSCAPE) {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

                }else {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

                }
            }else{
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
            }
        }
        // Must run before updateView and the sort switch below, because both use the list and
        // adapter this call creates.
        setupCategoryAdapter(datapass.getCategoryTitle());
        updateView();

        FrameLayout frame = findViewById(R.id.frame);
        LinearLayout notel = findViewById(R.id.takeanotel);
        LinearLayout checkl = findViewById(R.id.takeacheckl);
        TextView textView = findViewById(R.id.takeanote);
        ImageView checki = findViewById(R.id.checki);
        // Tints the checklist icon in the bottom bar; the dark theme below replaces the tint with
        // white.
        checki.getDrawable().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.edit_text_color), PorterDuff.Mode.MULTIPLY));

        // setElevation exists only from API 21, so older devices show the bar without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            frame.setElevation(16);
        }

        if (dark) {
            frame.setBackgroundColor(getResources().getColor(R.color.black3));
            textView.setTextColor(Color.WHITE);
            checki.getDrawable().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY));

        }

        // The bottom bar replaces the FAB menu; its two rows, like the FAB buttons, add into this
        // category.
        if (bottombar) {
            fab.setVisibility(View.GONE);
            frame.setVisibility(View.VISIBLE);
            notel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActivityMethodAccess().addNoteCategoryActivity(CategoryNoteListActivity.this, "note", datapass.getCategoryTitle());
                    overridePendingTransition(R.anim.slide_in_child_bottom, R.anim.slide_out);
                }
            });
            checkl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActivityMethodAccess().addNoteCategoryActivity(CategoryNoteListActivity.this, "checklist", datapass.getCategoryTitle());
                    overridePendingTransition(R.anim.slide_in_child_bottom, R.anim.slide_out);
                }
            });

            textEmpty1.setText("Click the Bottom Bar to Add Note");

        } else {
            fab.setVisibility(View.VISIBLE);
            frame.setVisibility(View.GONE);


        }


        // Sorts once after loading; later inserts in onActivityResult are placed by position
        // instead of being sorted again.
        switch (sortl) {
            case "Sort By Title(Aescending)":
                sortList(GenericNotesAdapter.titleComparatorAesc);

                break;
            case "Sort By Title(Descending)":
                sortList(GenericNotesAdapter.titleComparatorDesc);

                break;
            case "Newest First":
                sortList(GenericNotesAdapter.newestFirstComparator);
                break;
            case "Oldest First":
                sortList(GenericNotesAdapter.oldestFirstComparator);

                break;
        }


        // The engine starts asynchronously; UK English is set only when initialisation does not
        // report ERROR. The tts field is already assigned when onInit runs, since the constructor
        // returns first.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.UK);
                }
            }
        });


        // Swipe handling for the list; canSwipe returns the inverse of the swipe preference, so
        // turning that setting on disables swipe deletion.
        final SwipeableListener swipeableListener = new SwipeableListener(recyclerView, new SwipeableListener.SwipeListener() {

            @Override
            public boolean canSwipe(int position) {
                return !swipe;
            }

            @Override
            public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {
                for (int position : reverseSortedPositions) {
                    // The note is read before any deletion in this iteration, so the passcode
                    // callback later deletes this exact note even though the list may have changed
                    // in the meantime.
                    final Note noteswp = notesCategoryListData.get(position);


                    // For a locked note the delete waits for a 4 to 8 digit numeric passcode; the
                    // dialog does not block, so the loop moves on at once and the delete happens
                    // only inside onInput. A wrong passcode leaves the note in place.
                    if (noteswp.getLock_status() == 1) {

                        new MaterialDialog.Builder(CategoryNoteListActivity.this)
                                .title(R.string.passcode)
                                .content(R.string.passcodedesc)
                                .inputRange(4, 8 /* maxLength */)
                                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                                .input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {

                                        if (String.valueOf(input).equals(databaseHelper.getPasscode())) {
                                            new ActivityMethodAccess().onSwipeDelete(noteswp, databaseHelper, notesCategoryListData, notesCatListAdapter, CategoryNoteListActivity.this, sortl, recyclerView, textEmpty, textEmpty1, imageView);
                                        }
                                    }
                                }).show();

                    } else {

                        new ActivityMethodAccess().onSwipeDelete(noteswp, databaseHelper, notesCategoryListData, notesCatListAdapter, CategoryNoteListActivity.this, sortl, recyclerView, textEmpty, textEmpty1, imageView);

                    }
                    // Runs straight after the dialog is shown or the unlocked delete finishes, so
                    // for a locked note it redraws the list before the passcode has been entered.
                    notesCatListAdapter.notifyDataSetChanged();


                }
            }

            @Override
            public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {

                for (int position : reverseSortedPositions) {
                    final Note noteswp = notesCategoryListData.get(position);

                    if (noteswp.getLock_status() == 1) {
                        new MaterialDialog.Builder(CategoryNoteListActivity.this)
                                .title(R.string.passcode)
                                .content(R.string.passcodedesc)
                                .inputRange(4, 8 /* maxLength */)
                                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                                .input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {

                                        if (String.valueOf(input).equals(databaseHelper.getPasscode())) {
                                            new ActivityMethodAccess().onSwipeDelete(noteswp, databaseHelper, notesCategoryListData, notesCatListAdapter, CategoryNoteListActivity.this, sortl, recyclerView, textEmpty, textEmpty1, imageView);
                                        }
                                    }
                                }).show();
                    } else {

                        new ActivityMethodAccess().onSwipeDelete(noteswp, databaseHelper, notesCategoryListData, notesCatListAdapter, CategoryNoteListActivity.this, sortl, recyclerView, textEmpty, textEmpty1, imageView);

                    }

                    notesCatListAdapter.notifyDataSetChanged();


                }
            }
        });

        // The listener only takes effect once it is attached to the RecyclerView as a touch
        // listener.
        recyclerView.addOnItemTouchListener(swipeableListener);

        setListeners();


    }

    /**
     * From Android M the light-status-bar flag is ORed into the view's existing flags so the other
     * system UI flags are kept; on older versions nothing changes.
     */
    public static void setLightStatusBar(@NonNull View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
    }



    /**
     * Masks out the screen size bits; the size constants rise from small through xlarge, so large
     * and xlarge screens both count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    private void setListeners() {

        // The listener is registered through a static method of GenericNotesAdapter rather than on
        // this adapter instance.
        GenericNotesAdapter.setOnItemClickListener(new GenericNotesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Note note = notesCategoryListData.get(position);
                lockedNote = notesCategoryListData.get(position);
                // Notes and checklists are handled the same way; a note with any other checklist
                // value does nothing when clicked.
                if (note.getChecklist() == 0) {
                    // A locked note is remembered in the lockedNote field and opened only from
                    // onFingerprintDialogAuthenticated.
                    if (note.getLock_status() == 1) {
                        FingerprintDialog.show(CategoryNoteListActivity.this, getString(R.string.passcode), 69, true);
                    } else {

                        new ActivityMethodAccess().openNoteActivity(CategoryNoteListActivity.this, note);
                    }

                } else if (note.getChecklist() == 1) {
                    if (note.getLock_status() == 1) {
                        FingerprintDialog.show(CategoryNoteListActivity.this, getString(R.string.passcode), 69, true);
                    } else {

                        new ActivityMethodAccess().openNoteActivity(CategoryNoteListActivity.this, note);
                    }
                }
            }
        });

        GenericNotesAdapter.setOnLongItemClickListener(new GenericNotesAdapter.OnLongItemClickListener() {
            @Override
            public void onLongItemClick(int position, View v) {
                // The position is stored as well so that a later folder choice exports the note
                // that was pressed.
                longClickedNote = notesCategoryListData.get(position);
                exportTextPos = position;
                if (longClickedNote.getLock_status() == 1) {
                    new MaterialDialog.Builder(CategoryNoteListActivity.this)
                            .title(R.string.passcode)
                            .content(R.string.passcodedesc)
                            .inputRange(4, 8 /* maxLength */)
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                            .input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {

                                    if (String.valueOf(input).equals(databaseHelper.getPasscode())) {
                                        getLongListItems();
                                    }
                                }
                            }).show();
                } else {
                    getLongListItems();
                }


            }
        });
    }

    /**
     * Shows the long-press action list; the index "which" follows the order of the
     * long_click_actions array, so that array and the cases below must stay in the same order.
     */
    public void getLongListItems() {


        new MaterialDialog.Builder(CategoryNoteListActivity.this)
                .items(R.array.long_click_actions)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text
                    ) {

                        switch (which) {
                            case 0:

                                // Both of the first two items call moveToTrash; the trailing label
                                // tells it whether the note is archived or trashed.
                                new ActivityMethodAccess().moveToTrash(databaseHelper, trashDatabaseHelper, longClickedNote, notesCategoryListData, notesCatListAdapter, CategoryNoteListActivity.this, recyclerView, textEmpty, textEmpty1, imageView, sortl, "Archive");
                                break;
                            case 1:
                                new ActivityMethodAccess().moveToTrash(databaseHelper, trashDatabaseHelper, longClickedNote, notesCategoryListData, notesCatListAdapter, CategoryNoteListActivity.this, recyclerView, textEmpty, textEmpty1, imageView, sortl, "Trash");
                                break;
                            case 2:
                                // Posts the note as a notification through ActivityMethodAccess,
                                // with both the activity and the application context passed in.
                                new ActivityMethodAccess().sendNotification(CategoryNoteListActivity.this, getApplicationContext(), longClickedNote);
                                break;
                            case 3:
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                // The content is stored as HTML; Html.fromHtml turns it into
                                // styled text, and string concatenation keeps only the plain text.
                                // A note titled Milk with content <b>2L</b> is copied as
                                // "Title:\nMilk\nContent:\n2L".
                                clipboard.setText("Title:\n" + longClickedNote.getTitle() + "\nContent:\n" + Html
                                        .fromHtml(longClickedNote.getContent()));
                                Snackbar.make(coordinatorLayout, "Note Copied", Snackbar.LENGTH_SHORT)
                                        .show();
                                break;
                            case 4:
                                // Sharing asks for the passcode again, even though a locked note
                                // already needed it to open this menu; this prompt takes any
                                // number of digits, with no 4 to 8 range.
                                if (longClickedNote.getLock_status() == 1) {
                                    new MaterialDialog.Builder(CategoryNoteListActivity.this)
                                            .title(R.string.passcode)
                                            .content(R.string.passcodedesc)
                                            .inputType( InputType.TYPE_CLASS_NUMBER)
                                            .input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                                                @Override
                                                public void onInput(MaterialDialog dialog, CharSequence input) {

                                                    if (String.valueOf(input).equals(databaseHelper.getPasscode())) {
                                                        new ActivityMethodAccess().shareNote(getApplicationContext(), longClickedNote);
                                                    }
                                                }
                                            }).show();
                                } else {
                                    new ActivityMethodAccess().shareNote(getApplicationContext(), longClickedNote);

                                }
                                break;
                            case 5:
                                // On Android M and later the permission request is made and the
                                // folder chooser is shown once write access is held, straight away
                                // or when onRequestPermissionsResult reports it granted; the chosen
                                // folder comes back in onFolderSelection.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                    getPermission();
                                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                        new FolderChooserDialog.Builder(CategoryNoteListActivity.this)
                                                .chooseButton(R.string.md_choose_label)
                                                .show();
                                    }
                                } else {
                                    new FolderChooserDialog.Builder(CategoryNoteListActivity.this)
                                            .chooseButton(R.string.md_choose_label)
                                            .show();

                                }

                                break;
                            default:
                                break;

                        }
                    }
                })


                .show();

    }

    /**
     * Asks for write access only when it has not been granted yet; the request's outcome comes
     * back in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // Provide an additional
                // rationale to the user.
                Snackbar.make(coordinatorLayout, "Permission To Write Storage is Required",
                        Snackbar.LENGTH_SHORT).show();
            }

            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_PERMISSION);


        }
    }

    /**
     * Redraws the list from the in-memory data on return; it does not reload from the database, so
     * changes made elsewhere arrive only through onActivityResult.
     */
    @Override
    protected void onResume() {

        super.onResume();

        notesCatListAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts in place; the adapter holds this same list, so notifying it is enough to show the new
     * order. Collections.sort is stable, so notes that compare equal keep their relative order.
     */
    public void sortList(Comparator<Note> noteComparator) {
        // Sorting notes list based on the note comparator selected.
        Collections.sort(notesCategoryListData, noteComparator);
        // Refreshing list to reflect the changes.
        notesCatListAdapter.notifyDataSetChanged();
    }

    /**
     * The value has to be put into the bundle before super saves the state.
     */
    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // To maintain the state of selected menu item to preserve it on rotation.
        savedInstanceState.putInt(MENU_SELECTED, selected);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Returns null until some instance has run onCreate, and afterwards the application context,
     * which every instance shares.
     */
    public static Context getContext() {
        return context;
    }


    /**
     * An empty title, "Select Category" or "None" all mean that no category is chosen, so
     * getCategoryNotes is given null; any other title, for example "Work", loads only the notes of
     * that category.
     */
    private void setupCategoryAdapter(String categoryTitle) {

        if (categoryTitle.equals("") || categoryTitle.equals("Select Category") || categoryTitle.equals("None")) {
            // Fetching results(notes) from database.
            notesCategoryListData = databaseHelper.getCategoryNotes(null);
        } else {
            notesCategoryListData = databaseHelper.getCategoryNotes(categoryTitle);
        }

        notesCatListAdapter = new GenericNotesAdapter(notesCategoryListData, getApplicationContext(), this);
        recyclerView.setAdapter(notesCatListAdapter);
        notesCatListAdapter.notifyDataSetChanged();
        // Updating the notes count on first open.
        updateView();


    }

    /**
     * Update method shows / hides the recycler & empty views based on the notes count
     **/
    private void updateView() {
        // An empty list hides the RecyclerView and shows the "No Notes" text and image; a
        // non-empty list does the reverse. textEmpty1 is hidden in both cases.
        if ((notesCategoryListData.isEmpty())) {
            recyclerView.setVisibility(View.GONE);
            textEmpty.setVisibility(View.VISIBLE);
            textEmpty1.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);


        } else {
            recyclerView.setVisibility(View.VISIBLE);
            textEmpty.setVisibility(View.GONE);
            textEmpty1.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1: RESULT_OK saves the edited note, and custom result codes 5 and 6 delete
        // or archive it through deleteNote with the matching label.
        if (requestCode == RequestResultCode.REQUEST_CODE_VIEW_NOTE) {
            if (resultCode == RESULT_OK) {
                new ActivityMethodAccess().updateNote(data, databaseHelper, notesCategoryListData, notesCatListAdapter);
                notesCatListAdapter.notifyDataSetChanged();

            } else if (resultCode == RequestResultCode.RESULT_CODE_DELETE_NOTE) {
                new ActivityMethodAccess().deleteNote(data, databaseHelper, trashDatabaseHelper, notesCategoryListData, notesCatListAdapter, CategoryNoteListActivity.this, sortl, recyclerView, textEmpty, textEmpty1, imageView, "Delete");
            } else if (resultCode == 6) {
                new ActivityMethodAccess().deleteNote(data, databaseHelper, trashDatabaseHelper, notesCategoryListData, notesCatListAdapter, CategoryNoteListActivity.this, sortl, recyclerView, textEmpty, textEmpty1, imageView, "Archive");
            }

        }

        // Request code 4: with RESULT_OK the returned note is inserted into the database and takes
        // the new row id; with result code 1 it is only added to the list and is not written here.
        if (requestCode == RequestResultCode.REQUEST_CODE_ADD_NOTE) {
            if (resultCode == RESULT_OK) {
                Note note = (Note) data.getSerializableExtra(EXTRA_NOTE);
                long id = databaseHelper.createNote(note);
                note.setId(id);
                // Inserts at the top for Newest First and both title sorts, and at the end for
                // Oldest First; title sorts are not reapplied, so a new note sits first until the
                // list is sorted again.
                if(sortl.equals("Newest First") || sortl.equals("Sort By Title(Aescending)") || sortl.equals("Sort By Title(Descending)")) {
                    notesCategoryListData.add(0, note);

                } else {
                    notesCategoryListData.add(note);

                }
                // Called before notifying because the first note added to an empty category must
                // make the hidden RecyclerView visible again.
                updateView();
                notesCatListAdapter.notifyDataSetChanged();

            } else if (resultCode == 1) {
                Note note = (Note) data.getSerializableExtra(EXTRA_NOTE);
                if(sortl.equals("Newest First") || sortl.equals("Sort By Title(Aescending)") || sortl.equals("Sort By Title(Descending)")) {
                    notesCategoryListData.add(0, note);

                } else {
                    notesCategoryListData.add(note);

                }                updateView();
                notesCatListAdapter.notifyDataSetChanged();

            }
        }


        // Called after both blocks, whatever the request code was.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal;
        switch (item.getItemId()) {
            // The toolbar up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                returnVal = true;
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }


    /**
     * Purchasing Donation Items
     *
     * @param purchaseCode index of the donation item
     */

    public void donate(int purchaseCode) {
        mBp.purchase(this, "donation" + purchaseCode);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Consuming the purchase straight away lets the same donation be bought again later.
        mBp.consumePurchase(productId);
        Toast.makeText(getApplicationContext(), R.string.thank_you, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Every billing error code except 110 is shown as a toast; when no Throwable is given the
        // message part reads "?".
        if (errorCode != Constants.BILLING_ERROR_OTHER_ERROR)
            Toast.makeText(getApplicationContext(), "Billing Code: =" + errorCode + ", error:" + (error != null ? error.getMessage() : "?"), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onBillingInitialized() {
        Log.d("IAP", "Billing Initialized");
    }


    @Override
    public void onDestroy() {
        // Releases the billing connection and the speech engine created in onCreate, and clears
        // the static view field; the null checks cover the case where onCreate never reached
        // their creation.
        if (mBp != null) {
            mBp.release();
        }
        if (tts != null) {
            tts.shutdown();
        }
        noResults = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // Every permission result, including the storage request made here, is forwarded to
        // Digitus after the default handling; a granted storage request first opens the folder
        // chooser the export waits for.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new FolderChooserDialog.Builder(this).chooseButton(R.string.md_choose_label).show();
        }
        Digitus.get().handleResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onFingerprintDialogAuthenticated() {
        // Opens the locked note remembered by the click listener, with no further check.
        new ActivityMethodAccess().openNoteActivity(this, lockedNote);
    }

    @Override
    public void onFingerprintDialogVerifyPassword(FingerprintDialog fingerprintDialog, String password) {
        // The password is accepted when it matches the stored passcode.
        fingerprintDialog.notifyPasswordValidation(password.equals(databaseHelper.getPasscode()));

    }

    @Override
    public void onFingerprintDialogStageUpdated(FingerprintDialog fingerprintDialog, FingerprintDialog.Stage stage) {
        // Only logs each dialog stage; it has no effect on the flow.
        Log.d("Digitus", "Dialog stage: " + stage.name());
    }

    @Override
    public void onFingerprintDialogCancelled() {

    }

    @Override
    public void onFolderSelection(@NonNull FolderChooserDialog dialog, @NonNull File folder) {
        // Passes the stored long-press position, the chosen folder and the note list so the export
        // can find the note by its position.
        new ActivityMethodAccess().folderSelection(this, exportTextPos, folder, dialog, notesCategoryListData, folderLocation);

    }
}
