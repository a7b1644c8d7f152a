/*
 * Shows the notes stored in the archive table as a list or staggered grid, and lets the user move
 * them back to the main notes or to the trash, or export, share, copy or notify them. onCreate
 * reads display preferences, loads and sorts the archived notes, and wires the swipe, click and
 * long-click handlers. Every move follows one pattern: delete from the source table, remove from
 * notesArchivedData, refresh the view, insert into the target table, store the new id, then offer
 * an UNDO snackbar that reverses those steps. Locked notes first need the stored passcode or the
 * fingerprint dialog.
 */
package com.galnelix.notes.notes.Activity;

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
import android.support.design.widget.FloatingActionButton;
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

public class ArchivedActivity extends ThemeableActivity implements BillingProcessor.IBillingHandler, FolderChooserDialog.FolderCallback,FingerprintDialog.Callback {

    /**
     * Intent extra keys shared with the note editor screens; the editor reads the note under
     * EXTRA_NOTE and hands it back under the same key in onActivityResult.
     */
    private static final String EXTRA_NOTE = "EXTRA_NOTE";
    private static final String CATEGORY_TITLE = "CATEGORY_TITLE";
    private static final String MENU_SELECTED = "selected";
    /**
     * Adapter over notesArchivedData. Every change to that list below is followed by
     * notifyDataSetChanged on this adapter so the grid or list redraws.
     */
    private GenericNotesAdapter notesArchivedAdapter;
    private static final int REQUEST_STORAGE_PERMISSION = 0;
    int mNotificationId = 1,mmNotificationId = 2,mmnNotificationId = 3;
    private RecyclerView recyclerView;
    /**
     * In-memory archived notes, loaded once in setupnotesArchivedAdapter. Positions reported by
     * the adapter and swipe callbacks index into this list, so the two must stay in step.
     */
    private List<Note> notesArchivedData;
    private DatabaseHelper databaseHelper;
    private TextView textEmpty,textEmpty1,takeanotet;
    /**
     * Holds the application context rather than the activity, so the static getContext accessor
     * does not keep a destroyed activity alive.
     */
    private static Context context;
    private BillingProcessor mBp;
    private SearchView searchView;
    boolean homePressed = false;
    NotificationManager mNotificationManager;
    /**
     * Position of the note chosen by a long click. onFolderSelection reads it later to know which
     * note to export.
     */
    int exportTextPos;
    /**
     * Boolean preferences read once in onCreate. swipe, when true, turns swiping off, because
     * canSwipe returns its negation.
     */
    private Boolean fabdrwble, scroll, grid1, bottombar, swipe,notifyd,quickl;
    boolean amoled;
    Boolean dark;
    private MenuItem searchMenuItem;
    private ItemTouchHelper mItemTouchHelper;
    Typeface type;
    ImageView imageView;
    Intent notifyintent;
    /**
     * Note tapped while locked. It is kept here because onFingerprintDialogAuthenticated receives
     * no position and must open the editor for this note.
     */
    Note lockedNote;
    /**
     * Note chosen by a long click, shared by the passcode prompt and the action dialog in
     * getLongListItems; its UNDO handlers keep the note they moved.
     */
    Note longClickedNote;
    LinearLayout ll1;
    TextToSpeech tts;
    /**
     * sortl holds the "sort" preference. It decides the initial order and whether notes restored
     * by UNDO go to the front or the end of the list.
     */
    String ttsContent,sortl,sortl1;
    private DrawerLayout mDrawer;
    public Toolbar toolbar;
    String folderLocation;
    /**
     * Saved under MENU_SELECTED in onSaveInstanceState. -1 means no menu entry is selected.
     */
    private int selected = -1;
    private TrashDatabaseHelper trashDatabaseHelper;
    FloatingActionButton fab;
    public static RelativeLayout noResults;
    CoordinatorLayout coordinatorLayout;
    String notes = "notes";
    String notes1 = "notes1";
    String STAGGER_CONTENT = "EXTRA CONTENT";
    String add = "add";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        // Each preference is read once here. Changing a setting only takes effect when this
        // activity is created again.
        fabdrwble = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("drawabled", false);

        scroll = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("scroll", false);

        grid1 = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("grid", false);

        bottombar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("bottombar", false);

        swipe = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("swipe", false);

        notifyd = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notifydialog", false);

        dark = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme", false);

        amoled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("amoled_theme", false);

        // Defaults to "Newest First". The same literal strings are matched in the switch further
        // down and in every UNDO insert.
        sortl = PreferenceManager.getDefaultSharedPreferences(this).getString("sort", "Newest First");

        context = this.getApplicationContext();

        // The billing processor is created before any donate call can run and is released in
        // onDestroy.
        mBp = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(getResources().getColor(R.color.purple));

        // Tints the back arrow that setDisplayHomeAsUpEnabled just added. getNavigationIcon would
        // return null if the up button were not enabled first.
        toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.purple), PorterDuff.Mode.MULTIPLY));

        // Published through a static field so code outside this activity can reach the no-results
        // frame. It points at this activity's view until another instance sets it again or
        // onDestroy clears it.
        noResults = findViewById(R.id.framemain);

        // Two helpers: DatabaseHelper holds both the main and the archive tables, and
        // TrashDatabaseHelper holds deleted notes. Moving a note means deleting it in one and
        // creating it in the other.
        databaseHelper = new DatabaseHelper(getApplicationContext());
        trashDatabaseHelper = new TrashDatabaseHelper(getApplicationContext());

        textEmpty = findViewById(R.id.textEmpty);
        // This screen reuses the favourites layout, so the empty-state text, image and the widgets
        // hidden below are adjusted for archived notes.
        textEmpty.setText("No Archived Notes");
        textEmpty1 = findViewById(R.id.textEmpty1);
        textEmpty1.setVisibility(View.GONE);

        takeanotet = findViewById(R.id.takeanote);

        imageView = findViewById(R.id.empty_state_notes);
        imageView.setImageResource(R.drawable.emptystatetrash);

        String fontl = PreferenceManager.getDefaultSharedPreferences(this).getString("font", "Default");

        // Finds the toolbar's title TextView by matching its text to the toolbar title, then
        // applies the chosen font in bold at 22.5sp. The loop stops at the first match, so a
        // second child with the same text is left alone.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(new FontChooser().getFont(getApplicationContext(),fontl), Typeface.BOLD);
                    tv.setTextSize(22.5f);

                    break;
                }
            }
        }

        textEmpty.setTypeface(new FontChooser().getFont(getApplicationContext(),fontl));
        textEmpty1.setTypeface(new FontChooser().getFont(getApplicationContext(),fontl));
        takeanotet.setTypeface(new FontChooser().getFont(getApplicationContext(),fontl));


        coordinatorLayout = findViewById(R.id.clayout);
        mDrawer = findViewById(R.id.drawer_layout);
        assert mDrawer != null;
        // The drawer is locked closed and the navigation view hidden, because this screen is
        // reached from another one and only offers back navigation.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Light status bar icons are used only on the light theme. On the dark theme the default
        // light icons stay readable.
        if (!dark)
            setLightStatusBar(mDrawer);

        NavigationView nv = findViewById(R.id.navigation_view);
        assert nv != null;
        nv.setVisibility(View.GONE);

        if(amoled)
            getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.listNotes);
        recyclerView.setHasFixedSize(true);

        // Tablets (large screens and up) get 3 columns in the grid
        // layout. Outside grid mode they get 3 columns in landscape and 2 in portrait, while
        // phones get 2 columns in grid mode or a single-column linear list otherwise.
        int orient = this.getResources().getConfiguration().orientation;

        if(grid1){
            if(isTablet(this)){
                if(orient == Configuration.ORIENTATION_LANDSCAPE)
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                else
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            } else
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }else {
            if (isTablet(this)){
                if(orient == Configuration.ORIENTATION_LANDSCAPE)
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                else
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else
                recyclerView.setLayoutManager(new LinearLayoutManager(this));

        }

        // The adapter must exist before updateView and before the sort below, since both act on
        // notesArchivedData and sortList notifies this adapter.
        setupnotesArchivedAdapter();
        updateView();

        final FrameLayout frame = findViewById(R.id.frame);
        frame.setVisibility(View.GONE);

        // Reorders the loaded notes by the saved preference. An unknown string matches no case and
        // leaves the list in the order the database returned.
        switch (sortl){
            case "Sort By Title(Aescending)":{
                sortList(GenericNotesAdapter.titleComparatorAesc);
                break;
            }
            case "Sort By Title(Descending)":{
                sortList(GenericNotesAdapter.titleComparatorDesc);
                break;
            }
            case "Newest First":{
                sortList(GenericNotesAdapter.newestFirstComparator);
                break;
            }
            case "Oldest First":{
                sortList(GenericNotesAdapter.oldestFirstComparator);
                break;
            }
            default:
                break;
        }

        // The text-to-speech engine initialises asynchronously. The UK locale is set only once
        // onInit reports a status other than ERROR.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) tts.setLanguage(Locale.UK);
            }
        });

        // Swiping in either direction unarchives the note. The two callbacks do exactly the same
        // thing.
        SwipeableListener swipeableListener = new SwipeableListener(recyclerView, new SwipeableListener.SwipeListener() {
            @Override
            public boolean canSwipe(int position) {
                return !swipe;
            }

            @Override
            public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {
                // Positions arrive in descending order, so removing a later note first does not
                // shift the index of an earlier one still to be handled.
                for (int position : reverseSortedPositions) {
                    final Note noteswp = notesArchivedData.get(position);
                    // A locked note is only unarchived after the typed 4 to 8 digit code equals
                    // the stored passcode. A wrong code dismisses the dialog and leaves the note
                    // archived.
                    if (noteswp.getLock_status() == 1){
                        new MaterialDialog.Builder(ArchivedActivity.this)
                                .title(R.string.passcode)
                                .content(R.string.passcodedesc)
                                .inputRange(4, 8)
                                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                                .input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        if(String.valueOf(input).equals(databaseHelper.getPasscode()))
                                            unArchive(noteswp);
                                    }
                                }).show();
                    }
                    else
                        unArchive(noteswp);

                    // Runs straight after the dialog is shown, before the user answers. It redraws
                    // the swiped row back into place while the prompt is open.
                    notesArchivedAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {
                for (int position : reverseSortedPositions) {
                    final Note noteswp = notesArchivedData.get(position);
                    if (noteswp.getLock_status() == 1){
                        new MaterialDialog.Builder(ArchivedActivity.this)
                                .title(R.string.passcode)
                                .content(R.string.passcodedesc)
                                .inputRange(4, 8)
                                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                                .input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        if(String.valueOf(input).equals(databaseHelper.getPasscode()))
                                            unArchive(noteswp);
                                    }
                                }).show();
                    }
                    else
                        unArchive(noteswp);

                    notesArchivedAdapter.notifyDataSetChanged();
                }
            }
        });

        recyclerView.addOnItemTouchListener(swipeableListener);

        setListeners();
    }

    /**
     * Adds the light-status-bar flag to the view's existing system UI flags. Before API 23
     * (Marshmallow) it does nothing, because the flag does not exist there.
     */
    public static void setLightStatusBar(@NonNull View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
    }

    /**
     * Masks out the screen-size bits and compares them with LARGE. Large (3) and xlarge (4) count
     * as tablets, while normal (2) and small (1) do not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Moves one note from the archive table to the main notes table. The list is updated and the
     * view refreshed before the insert, and the id returned by createNote replaces the note's old
     * archive id, so UNDO deletes the right row.
     */
    private void unArchive(final Note noteswiped){
        databaseHelper.deleteArchivedNote(noteswiped);
        notesArchivedData.remove(noteswiped);
        updateView();

        notesArchivedAdapter.notifyDataSetChanged();
        long id = databaseHelper.createNote(noteswiped);
        noteswiped.setId(id);

        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Note Unarchived", Snackbar.LENGTH_SHORT);
        snackbar.setAction("UNDO", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // UNDO reverses the move: it deletes the main-table row and creates a new archive
                // row, whose fresh id replaces the old one on the note.
                databaseHelper.deleteNote(noteswiped);
                long id = databaseHelper.createArchiveNote(noteswiped);
                noteswiped.setId(id);

                // The restored note goes to position 0 for newest-first and both title sorts, and
                // to the end for "Oldest First". Title sorts are not re-applied, so the restored
                // note simply sits at the top.
                if(sortl.equals("Newest First") || sortl.equals("Sort By Title(Aescending)") || sortl.equals("Sort By Title(Descending)"))
                    notesArchivedData.add(0, noteswiped);
                else
                    notesArchivedData.add(noteswiped);

                updateView();
                notesArchivedAdapter.notifyDataSetChanged();
            }
        });

        snackbar.show();
    }

    private void setListeners() {

        // Tapping a note opens the plain-note editor when getChecklist is 0 and the checklist
        // editor when it is 1. Locked notes go through the fingerprint dialog first, and the note
        // is stashed in the lockedNote field for its callback.
        GenericNotesAdapter.setOnItemClickListener(new GenericNotesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                Note note = notesArchivedData.get(position);
                lockedNote = notesArchivedData.get(position);

                if(note.getChecklist() == 0){
                    if(note.getLock_status() == 1) {

                        // The dialog reports back through onFingerprintDialogAuthenticated, or
                        // onFingerprintDialogVerifyPassword when the user types a passcode
                        // instead.
                        FingerprintDialog.show(ArchivedActivity.this, getString(R.string.passcode), 69, true);

                    }
                    else {
                        Intent intent = new Intent(getApplicationContext(), ViewEditNoteActivity.class);
                        intent.putExtra(EXTRA_NOTE, note);
                        // "archiveclick" tells the editor the note came from the archive. Request
                        // code 1 routes the editor's result to the first branch of
                        // onActivityResult.
                        intent.putExtra("editcheck", "clickcheck");
                        intent.putExtra(CATEGORY_TITLE, note.getNoteCategoryTitle());
                        intent.putExtra("archiveclick","archivec");
                        intent.putExtra("dateIntent", System.currentTimeMillis());
                        startActivityForResult(intent, RequestResultCode.REQUEST_CODE_VIEW_NOTE);
                        intent.putExtra(STAGGER_CONTENT, note);
                    }
                }
                else if(note.getChecklist() == 1){
                    if(note.getLock_status() == 1) {

                        FingerprintDialog.show(ArchivedActivity.this, getString(R.string.passcode), 69, true);

                    }
                    else {
                        Intent intent = new Intent(getApplicationContext(), ViewEditChecklistActivity.class);
                        intent.putExtra(EXTRA_NOTE, note);
                        intent.putExtra("editcheck", "clickcheck");
                        intent.putExtra(CATEGORY_TITLE, note.getNoteCategoryTitle());
                        intent.putExtra("archiveclick","archivec");
                        startActivityForResult(intent, RequestResultCode.REQUEST_CODE_VIEW_NOTE);
                        intent.putExtra(STAGGER_CONTENT, note);
                    }
                }
            }
        });

        // A long click records the note and its position, then shows the action list. Locked notes
        // need the passcode before the list appears.
        GenericNotesAdapter.setOnLongItemClickListener(new GenericNotesAdapter.OnLongItemClickListener() {
            @Override
            public void onLongItemClick(int position, View v) {

                longClickedNote = notesArchivedData.get(position);
                exportTextPos = position;

                if (longClickedNote.getLock_status() == 1) {
                    new MaterialDialog.Builder(ArchivedActivity.this)
                            .title(R.string.passcode)
                            .content(R.string.passcodedesc)
                            .inputRange(4, 8)
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                            .input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    if (String.valueOf(input).equals(databaseHelper.getPasscode()))
                                        getLongListItems();
                                }
                            }).show();
                } else
                    getLongListItems();
            }
        });
    }

    /**
     * Shows the long-click actions for longClickedNote. The shared action array is reused, with its first
     * label replaced so that action 0 unarchives instead of archiving. The indexes 0 to 5 must
     * match the order of R.array.long_click_actions.
     */
    public void getLongListItems() {

        String[] array_long_items = getResources().getStringArray(R.array.long_click_actions);

        array_long_items[0] = "Unarchive Note";

        new MaterialDialog.Builder(this).items(array_long_items).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, final int which, CharSequence text) {
                switch (which) {
                    case 0:
                        // Action 0 follows the same steps as unArchive, but works on the longClickedNote
                        // field.
                        databaseHelper.deleteArchivedNote(longClickedNote);
                        notesArchivedData.remove(longClickedNote);
                        updateView();

                        notesArchivedAdapter.notifyDataSetChanged();
                        long id = databaseHelper.createNote(longClickedNote);
                        longClickedNote.setId(id);

                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Note Unarchived", Snackbar.LENGTH_SHORT);
                        snackbar.setAction("UNDO", new View.OnClickListener() {
                            final Note movedNote = ArchivedActivity.this.longClickedNote; // the moved note, whatever a later long click picks

                            @Override
                            public void onClick(View v) {
                                databaseHelper.deleteNote(movedNote);
                                long id = databaseHelper.createArchiveNote(movedNote);
                                movedNote.setId(id);

                                if(sortl.equals("Newest First") || sortl.equals("Sort By Title(Aescending)") || sortl.equals("Sort By Title(Descending)"))
                                    notesArchivedData.add(0, movedNote);
                                else
                                    notesArchivedData.add(movedNote);

                                updateView();
                                notesArchivedAdapter.notifyDataSetChanged();
                            }
                        });

                        snackbar.show();

                        break;
                    case 1:
                        // Moves the note to the trash table. The id from
                        // trashDatabaseHelper.createNote replaces the archive id, so UNDO can
                        // delete the trash row before re-creating an archive row.
                        databaseHelper.deleteArchivedNote(longClickedNote);
                        notesArchivedData.remove(longClickedNote);
                        updateView();

                        notesArchivedAdapter.notifyDataSetChanged();
                        long idt = trashDatabaseHelper.createNote(longClickedNote);
                        longClickedNote.setId(idt);

                        Snackbar snackbar1 = Snackbar.make(coordinatorLayout, "Moved to Trash", Snackbar.LENGTH_SHORT);
                        snackbar1.setAction("UNDO", new View.OnClickListener() {
                            final Note movedNote = ArchivedActivity.this.longClickedNote; // the moved note, whatever a later long click picks

                            @Override
                            public void onClick(View v) {
                                trashDatabaseHelper.deleteNote(movedNote);
                                long id = databaseHelper.createArchiveNote(movedNote);
                                movedNote.setId(id);

                                if(sortl.equals("Newest First") || sortl.equals("Sort By Title(Aescending)") || sortl.equals("Sort By Title(Descending)"))
                                    notesArchivedData.add(0, movedNote);
                                else
                                    notesArchivedData.add(movedNote);

                                updateView();
                                notesArchivedAdapter.notifyDataSetChanged();
                            }
                        });

                        snackbar1.show();
                        break;
                    case 2:
                        // Builds a notification for the note from the current activity.
                        new ActivityMethodAccess().sendNotification(ArchivedActivity.this, getApplicationContext(), longClickedNote);

                        break;
                    case 3:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Html.fromHtml turns the stored HTML content into plain styled text, so
                        // the clipboard gets readable text rather than markup, under "Title:" and
                        // "Content:" headings.
                        clipboard.setText("Title:\n" + longClickedNote.getTitle() + "\nContent:\n" + Html.fromHtml(longClickedNote.getContent()));
                        Snackbar.make(coordinatorLayout, "Note Copied", Snackbar.LENGTH_SHORT)
                                .show();
                        break;
                    case 4:
                        // Sharing asks again for the passcode when the note is locked, even though
                        // the long click already checked it.
                        if (longClickedNote.getLock_status() == 1) {
                            new MaterialDialog.Builder(ArchivedActivity.this)
                                    .title(R.string.passcode)
                                    .content(R.string.passcodedesc)
                                    .inputType(InputType.TYPE_CLASS_NUMBER)
                                    .input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                            if (String.valueOf(input).equals(databaseHelper.getPasscode()))
                                                new ActivityMethodAccess().shareNote(getApplicationContext(), longClickedNote);
                                        }
                                    }).show();
                        } else
                            new ActivityMethodAccess().shareNote(getApplicationContext(), longClickedNote);
                        break;
                    case 5:
                        // On API 23 and above, write permission has to be requested at runtime
                        // before picking a folder. The folder chooser opens right away once it is
                        // held, else when onRequestPermissionsResult reports it granted; its
                        // result arrives in onFolderSelection.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            getPermission();
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                new FolderChooserDialog.Builder(ArchivedActivity.this)
                                        .chooseButton(R.string.md_choose_label)  // changes label of the choose button
                                        .show();
                        } else
                            new FolderChooserDialog.Builder(ArchivedActivity.this)
                                    .chooseButton(R.string.md_choose_label)  // changes label of the choose button
                                    .show();
                        break;

                }

            }
        }).show();
    }

    /**
     * Requests the permission to write to external storage if it is not granted yet
     */

    @TargetApi(Build.VERSION_CODES.M)
    private void getPermission() {

        // Requests WRITE_EXTERNAL_STORAGE only when it is not yet granted. The answer arrives in
        // onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Snackbar.make(coordinatorLayout, "Permission To Write Storage is Required", Snackbar.LENGTH_SHORT).show();
            }

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only redraws from the in-memory list and does not reload from the database. Changes made
        // elsewhere appear only through onActivityResult.
        notesArchivedAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts notesArchivedData in place with the given comparator, then redraws. Notes added later
     * by UNDO or results are not re-sorted.
     */
    public void sortList(Comparator<Note> noteComparator) {

        Collections.sort(notesArchivedData, noteComparator);
        notesArchivedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt(MENU_SELECTED, selected);
        super.onSaveInstanceState(savedInstanceState);
    }

    public static Context getContext(){
        return context;
    }

    /**
     * Reads all archived notes from the database and binds them to a new adapter. It must run
     * before anything that reads notesArchivedData or notesArchivedAdapter.
     */
    private void setupnotesArchivedAdapter() {
        notesArchivedData = databaseHelper.getArchivedNotes();
        notesArchivedAdapter = new GenericNotesAdapter(notesArchivedData, context, this);
        recyclerView.setAdapter(notesArchivedAdapter);
    }

    /**
     * Shows the empty-state text and image when no archived notes remain, and the list otherwise.
     * textEmpty1 is hidden in both cases.
     */
    private void updateView() {
        if (notesArchivedData.isEmpty()) {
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
        // Request code 1 is the editor opened from a click. RESULT_OK writes the edited note back,
        // 5 deletes it through the shared delete helper, and 130 unarchives it from inside the
        // editor.
        if (requestCode == RequestResultCode.REQUEST_CODE_VIEW_NOTE) {
            if (resultCode == RESULT_OK){
                new ActivityMethodAccess().updateArchivedNote(data, databaseHelper, notesArchivedData, notesArchivedAdapter);

                notesArchivedAdapter.notifyDataSetChanged();
            }
            else if(resultCode == RequestResultCode.RESULT_CODE_DELETE_NOTE){
                new ActivityMethodAccess().deleteNote(data, databaseHelper, trashDatabaseHelper, notesArchivedData, notesArchivedAdapter, this, sortl, recyclerView, textEmpty, textEmpty1, imageView, "Delete");
            } else if(resultCode == 130)
                unarchiveNote(data);
        }

        // For request code 4, RESULT_OK stores the returned note with createNote and shows it in
        // this list. Result code 1 only adds the returned note to the list and writes nothing to
        // the database.
        if (requestCode == RequestResultCode.REQUEST_CODE_ADD_NOTE){
            if (resultCode == RESULT_OK) {
                Note note = (Note) data.getSerializableExtra(EXTRA_NOTE);
                long noteId = databaseHelper.createNote(note);
                note.setId(noteId);

                // Uses the same front-or-end placement as the UNDO handlers, based on sortl.
                if (sortl.equals("Newest First") || sortl.equals("Sort By Title(Aescending)") || sortl.equals("Sort By Title(Descending)"))
                    notesArchivedData.add(0, note);
                else
                    notesArchivedData.add(note);

                updateView();
                notesArchivedAdapter.notifyDataSetChanged();
            }
            else if (resultCode == 1){

                Note note = (Note) data.getSerializableExtra(EXTRA_NOTE);

                if (sortl.equals("Newest First") || sortl.equals("Sort By Title(Aescending)") || sortl.equals("Sort By Title(Descending)"))
                    notesArchivedData.add(0, note);
                else
                    notesArchivedData.add(note);

                updateView();
                notesArchivedAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unarchives the note returned by the editor. It takes the note from the intent extra rather
     * than from a list position, then follows the same steps as unArchive, UNDO included.
     */
    private void unarchiveNote(Intent data) {
        final Note archivedNote = (Note) data.getSerializableExtra(EXTRA_NOTE);

        databaseHelper.deleteArchivedNote(archivedNote);
        // remove takes a Note object here, not a position, so the matching entry is found by
        // equality with the deserialised note.
        notesArchivedData.remove(archivedNote);
        updateView();

        notesArchivedAdapter.notifyDataSetChanged();
        final long id = databaseHelper.createNote(archivedNote);
        archivedNote.setId(id);

        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Note Unarchived", Snackbar.LENGTH_SHORT);
        snackbar.setAction("UNDO", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                databaseHelper.deleteNote(archivedNote);
                long id = databaseHelper.createArchiveNote(archivedNote);
                archivedNote.setId(id);

                if (sortl.equals("Newest First") || sortl.equals("Sort By Title(Aescending)") || sortl.equals("Sort By Title(Descending)"))
                    notesArchivedData.add(0, archivedNote);
                else
                    notesArchivedData.add(archivedNote);

                updateView();
                notesArchivedAdapter.notifyDataSetChanged();
            }
        });

        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow takes the same route as the system back button, so the caller
            // gets the same result.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a purchase for the product id "donation" plus i; for example, i = 2 gives
     * "donation2".
     */
    public void donate(int i) {
        mBp.purchase(this, "donation" + i);
    }

    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();

        // Always reports RESULT_OK with an empty intent, so the calling screen can refresh after
        // notes were moved.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Consumes the purchase right away, so the same donation product can be bought again, then
        // thanks the user.
        mBp.consumePurchase(productId);
        Toast.makeText(getApplicationContext(), R.string.thank_you, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Error code 110 returns silently. Any other error shows its code and message, with "?"
        // when no Throwable is given.
        if (errorCode == Constants.BILLING_ERROR_OTHER_ERROR)
            return;
        Toast.makeText(getApplicationContext(), "Billing Code: =" + errorCode + ", error:" + (error == null ? "?" : error.getMessage()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingInitialized() {
        Log.d("IAP", "Billing Initialized");
    }

    @Override
    public void onDestroy() {
        // Frees the billing processor's and the speech engine's service connections when the
        // activity ends, and lets go of this activity's view in the static field.
        if (mBp != null)
            mBp.release();
        if (tts != null)
            tts.shutdown();
        noResults = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted storage request opens the folder chooser the export waits for.
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            new FolderChooserDialog.Builder(this).chooseButton(R.string.md_choose_label).show();
        // Permission results are also passed to Digitus so the fingerprint flow can react to its
        // own permission requests.
        Digitus.get().handleResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onFingerprintDialogAuthenticated() {
        Intent intent;

        // Picks the same editor as a normal tap, plain or checklist, for the note saved in the
        // lockedNote field before the dialog was shown.
        if(lockedNote.getChecklist() == 0) {
            intent = new Intent(getApplicationContext(), ViewEditNoteActivity.class);
        }
        else {
            intent = new Intent(getApplicationContext(), ViewEditChecklistActivity.class);
        }

        intent.putExtra(EXTRA_NOTE, lockedNote);
        intent.putExtra("editcheck", "clickcheck");
        intent.putExtra(CATEGORY_TITLE, lockedNote.getNoteCategoryTitle());
        intent.putExtra("archiveclick","archivec");
        intent.putExtra("dateIntent", System.currentTimeMillis());
        startActivityForResult(intent, RequestResultCode.REQUEST_CODE_VIEW_NOTE);
        intent.putExtra(STAGGER_CONTENT, lockedNote);
    }

    @Override
    public void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String password) {
        // Accepts the typed password only if it equals the passcode stored in the database. The
        // dialog then reports success or failure.
        dialog.notifyPasswordValidation(password.equals(databaseHelper.getPasscode()));
    }

    @Override
    public void onFingerprintDialogStageUpdated(FingerprintDialog dialog, FingerprintDialog.Stage stage) {
        Log.d("Digitus", "Dialog stage: " + stage.name());
    }

    @Override
    public void onFingerprintDialogCancelled() {

    }

    @Override
    public void onFolderSelection(@NonNull FolderChooserDialog dialog, @NonNull File folder) {
        // Exports the note at exportTextPos, recorded by the last long click, into the chosen
        // folder.
        new ActivityMethodAccess().folderSelection(this, exportTextPos, folder, dialog, notesArchivedData, folderLocation);
    }

}
