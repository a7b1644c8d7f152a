/*
 * Shows the user's favourite notes as a list or staggered grid and lets them open, delete,
 * archive, trash, notify, copy, share or export each one. onCreate reads display preferences once,
 * loads the favourites from DatabaseHelper into notesFavouriteData and hands that same list to
 * GenericNotesAdapter, so every later action edits the list and then notifies the adapter. Notes
 * with lock status 1 must pass a passcode dialog or FingerprintDialog before any action runs. The
 * tapped note is stored in a field first so the asynchronous callback knows which note to act on.
 * Results from note screens opened from here return through onActivityResult and are applied to
 * both the database and the list.
 */
package com.galnelix.notes.notes.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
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
import com.galnelix.notes.notes.Utils.FloatingBubble;
import com.galnelix.notes.notes.Utils.FontChooser;
import com.galnelix.notes.notes.Utils.SwipeableListener;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Implements the billing, folder-chooser and fingerprint callback interfaces so that each of those
 * components reports its result back to this activity.
 */
public class FavouriteActivity extends ThemeableActivity implements BillingProcessor.IBillingHandler, FolderChooserDialog.FolderCallback, FingerprintDialog.Callback {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult opens the export's
     * folder chooser when it is granted, and forwards every result to Digitus whatever its code.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0;
    private static final String CATEGORY_TITLE = "CATEGORY_TITLE";
    /**
     * Key under which onActivityResult reads the serialized new note for request code 4.
     */
    private static final String EXTRA_NOTE = "EXTRA_NOTE";
    String ttsContent;
    Typeface type;
    TextToSpeech tts;
    private DrawerLayout mDrawer;
    private GenericNotesAdapter genericNotesAdapter;
    private Boolean fabdrwble;
    private Boolean scroll;
    private Boolean grid1;
    private Boolean bottombar;
    private Boolean swipe;
    private Boolean quickl;
    private Boolean notifyd;
    private TextView takeanotet;
    FloatingActionButton fab;
    private TextView textEmpty;
    private TextView textEmpty1;
    ImageView imageView;
    /**
     * Public and static so other classes can reach it; it holds the framemain layout found in
     * onCreate until onDestroy clears it.
     */
    public static RelativeLayout noResults;
    private RecyclerView recyclerView;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    public Toolbar toolbar;
    /**
     * The one list behind the adapter. Positions from click and swipe callbacks index straight
     * into it, so it must stay in the order the adapter shows.
     */
    private List<Note> notesFavouriteData;
    private DatabaseHelper databaseHelper;
    private TrashDatabaseHelper trashDatabaseHelper;
    NotificationManager mNotificationManager;
    int mNotificationId = 1;
    int mmNotificationId = 2;
    int mmnNotificationId = 3;
    boolean homePressed = false;
    CoordinatorLayout coordinatorLayout;
    private BillingProcessor mBp;
    private static final String MENU_SELECTED = "selected";
    /**
     * Written to the saved state under MENU_SELECTED; this class never changes it from -1.
     */
    private int selected = -1;
    String notes = "notes";
    String notes1 = "notes1";
    String sortl;
    String folderLocation;
    String sortl1;
    Boolean dark;
    boolean amoled;
    String STAGGER_CONTENT = "EXTRA CONTENT";
    Intent notifyintent;
    String add = "add";
    /**
     * Set together with exportTextPos by a long click, then read by getLongListItems and
     * onFolderSelection after their dialogs return.
     */
    Note longClickedNote;
    LinearLayout ll1;
    int exportTextPos;
    /**
     * Set on every item tap so that onFingerprintDialogAuthenticated opens the note that was
     * tapped.
     */
    Note lockedNote;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * ORs in the light-status-bar flag so status icons draw dark on a light background, and keeps
     * any flags already set; below API 23 it does nothing.
     */
    public static void setLightStatusBar(@NonNull View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
    }

    /**
     * Application context stored in onCreate and handed to the adapter; getContext returns null
     * until the first onCreate has run.
     */
    private static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        // Each preference is read only here, so a change made elsewhere takes effect only when the
        // activity is recreated.
        fabdrwble = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("drawabled", false);

        scroll = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("scroll", false);

        grid1 = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("grid", false);

        bottombar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("bottombar", false);

        swipe = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("swipe", false);

        notifyd = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notifydialog", false);

        dark = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme", false);

        amoled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("amoled_theme", false);

        // Defaults to "Newest First"; the strings must match the case labels in the sort switch
        // and the checks in onActivityResult exactly.
        sortl = PreferenceManager.getDefaultSharedPreferences(this).getString("sort", "Newest First");

        context = getApplicationContext();
        // Used by donate; onDestroy releases it.
        mBp = new BillingProcessor(this, "YOUR_PLAY_LICENSE_KEY", this);

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccentLightDefault));

        // Tints the up arrow. It depends on the previous call having turned the up icon on,
        // otherwise getNavigationIcon would have no drawable to return.
        toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorAccentLightDefault), PorterDuff.Mode.MULTIPLY));
        noResults = (RelativeLayout) findViewById(R.id.framemain);

        databaseHelper = new DatabaseHelper(getApplicationContext());
        trashDatabaseHelper = new TrashDatabaseHelper(getApplicationContext());
        textEmpty = (TextView) findViewById(R.id.textEmpty);
        textEmpty.setText("No Favourites");
        textEmpty1 = (TextView) findViewById(R.id.textEmpty1);
        textEmpty1.setVisibility(View.GONE);

        takeanotet = (TextView) findViewById(R.id.takeanote);
        imageView = (ImageView) findViewById(R.id.empty_state_notes);
        imageView.setImageResource(R.drawable.emptystatestar);

        String fontl = PreferenceManager.getDefaultSharedPreferences(this).getString("font", "Default");

        // The toolbar offers no direct handle on its title view, so its children are scanned for
        // the TextView whose text equals the title. The loop stops at the first match.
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

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.clayout);

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        assert mDrawer != null;
        // The drawer is locked closed and the navigation view hidden, so the only way out of this
        // screen is the up button or back.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (!dark) {
            setLightStatusBar(mDrawer);
        }
        NavigationView navView = (NavigationView) findViewById(R.id.navigation_view);
        assert navView != null;
        navView.setVisibility(View.GONE);
        if (amoled) {
            this.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        }

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.listNotes);
        recyclerView.setHasFixedSize(true);


        // Chooses the layout. With grid on, a tablet gets 3 columns in either orientation and a
        // phone gets 2. With grid off, a tablet gets 3 columns in landscape and 2 in portrait, and
        // a phone gets a single-column list. For example, a large-screen tablet held in portrait
        // with grid off gets 2 columns.
        int orient = this.getResources().getConfiguration().orientation;
        if (grid1) {
            if (isTablet(this)) {
                if (orient == Configuration.ORIENTATION_LANDSCAPE) {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                } else {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                }
            } else {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            }
        } else {
            if (isTablet(this)) {
                if (orient == Configuration.ORIENTATION_LANDSCAPE) {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                } else {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                }
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
            }
        }
        // specify an adapter

        setupnotesFavouritesAdapter();

        updateView();


        FrameLayout frame = (FrameLayout) findViewById(R.id.frame);
        frame.setVisibility(View.GONE);

        // Sorts the loaded favourites in place. A sort value matching no case leaves them in the
        // order the database returned.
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

        // TextToSpeech starts up asynchronously. The language is set only when initialisation did
        // not fail, and the callback reads the tts field after the assignment has finished.
        tts = new TextToSpeech(getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            tts.setLanguage(Locale.UK);
                        }
                    }
                });


        // Swipes in either direction go through the same path: an unlocked note is deleted at
        // once, and a locked note is deleted only after the correct passcode.
        SwipeableListener swipeableListener = new SwipeableListener(
                recyclerView, new SwipeableListener.SwipeListener() {
            @Override
            public boolean canSwipe(int position) {
                // Swiping is allowed on every row only while the "swipe" preference is false.
                return !swipe;
            }

            @Override
            public void onDismissedBySwipeLeft(RecyclerView recyclerView, final int[] reverseSortedPositions) {
                // Positions arrive in descending order, so removing a higher index first leaves
                // the lower indices still valid.
                for (int position : reverseSortedPositions) {
                    final Note noteswp = notesFavouriteData.get(position);
                    // The passcode dialog returns at once. The notifyDataSetChanged after this
                    // branch therefore runs before any passcode-gated delete and redraws the
                    // swiped row in place.
                    if (noteswp.getLock_status() != 1) {
                        new ActivityMethodAccess().onSwipeDelete(noteswp, databaseHelper, notesFavouriteData, genericNotesAdapter, FavouriteActivity.this, sortl, recyclerView, textEmpty, textEmpty1, imageView);
                    } else {
                        new MaterialDialog.Builder(FavouriteActivity.this)
                                .title(R.string.passcode)
                                .content(R.string.passcodedesc)
                                .inputRange(4, 8)
                                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                                .input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        // A wrong passcode does nothing, so the note stays in the
                                        // list and in the database.
                                        if (String.valueOf(input).equals(databaseHelper.getPasscode()))
                                            new ActivityMethodAccess().onSwipeDelete(noteswp, databaseHelper, notesFavouriteData, genericNotesAdapter, FavouriteActivity.this, sortl, recyclerView, textEmpty, textEmpty1, imageView);

                                    }
                                }).show();
                    }
                    genericNotesAdapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onDismissedBySwipeRight(RecyclerView recyclerView, final int[] reverseSortedPositions) {
                for (int position : reverseSortedPositions) {
                    final Note noteswp = notesFavouriteData.get(position);
                    if (noteswp.getLock_status() != 1) {
                        new ActivityMethodAccess().onSwipeDelete(noteswp, databaseHelper, notesFavouriteData, genericNotesAdapter, FavouriteActivity.this, sortl, recyclerView, textEmpty, textEmpty1, imageView);
                    } else {
                        new MaterialDialog.Builder(FavouriteActivity.this)
                                .title(R.string.passcode)
                                .content(R.string.passcodedesc)
                                .inputRange(4, 8)
                                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                                .input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        // Only an exact string match with the stored passcode
                                        // deletes the note.
                                        if (String.valueOf(input).equals(databaseHelper.getPasscode())) {
                                            new ActivityMethodAccess().onSwipeDelete(noteswp, databaseHelper, notesFavouriteData, genericNotesAdapter, FavouriteActivity.this, sortl, recyclerView, textEmpty, textEmpty1, imageView);
                                        }
                                    }
                                }).show();
                    }
                    genericNotesAdapter.notifyDataSetChanged();

                }
            }

        }

        );

        recyclerView.addOnItemTouchListener(swipeableListener);


        setListeners();
    }

    /**
     * Masks the screen-size bits out of screenLayout and treats LARGE and anything above it as a
     * tablet. A normal-size phone returns false.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void setListeners() {

        // Registered through a static method on the adapter class, not on the instance.
        GenericNotesAdapter.setOnItemClickListener(new GenericNotesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Note note = notesFavouriteData.get(position);
                lockedNote = notesFavouriteData.get(position);
                // Checklist values 0 and 1 are handled the same way; a tap on a note with any
                // other value does nothing.
                if (note.getChecklist() == 0) {
                    if (note.getLock_status() == 1) {
                        // For a locked note, the fingerprint dialog opens the note stored in
                        // lockedNote on success. Its password fallback is checked in
                        // onFingerprintDialogVerifyPassword.
                        FingerprintDialog.show(FavouriteActivity.this, getString(R.string.passcode), 0x45, true);
                    } else {
                        new ActivityMethodAccess().openNoteActivity(FavouriteActivity.this, note);
                    }
                } else if (note.getChecklist() == 1) {
                    if (note.getLock_status() == 1) {
                        FingerprintDialog.show(FavouriteActivity.this, getString(R.string.passcode), 0x45, true);
                    } else {
                        new ActivityMethodAccess().openNoteActivity(FavouriteActivity.this, note);
                    }
                }
            }

        });

        GenericNotesAdapter.setOnLongItemClickListener(new GenericNotesAdapter.OnLongItemClickListener() {
            @Override
            public void onLongItemClick(int position, View v) {
                // Stores the note and its position for the action menu and for a later folder
                // export.
                longClickedNote = notesFavouriteData.get(position);
                exportTextPos = position;
                if (longClickedNote.getLock_status() != 1) {
                    getLongListItems();
                } else {
                    new MaterialDialog.Builder(FavouriteActivity.this)
                            .title(R.string.passcode)
                            .content(R.string.passcodedesc)
                            .inputRange(4, 8)
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                            .input(R.string.passcode, 0, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    // The action menu appears only after the correct passcode; a
                                    // wrong entry does nothing.
                                    if (String.valueOf(input).equals(databaseHelper.getPasscode()))
                                        getLongListItems();
                                }
                            }).show();

                }
            }
        });
    }

    /**
     * Maps the selected index to an action: 0 archive, 1 trash, 2 notification, 3 copy, 4 share, 5
     * export to a folder. This order must match R.array.long_click_actions.
     */
    public void getLongListItems() {
        new MaterialDialog.Builder(FavouriteActivity.this)
                .items(R.array.long_click_actions)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                new ActivityMethodAccess().moveToTrash(databaseHelper, trashDatabaseHelper, longClickedNote, notesFavouriteData, genericNotesAdapter, FavouriteActivity.this, recyclerView, textEmpty, textEmpty1, imageView, sortl, "Archive");
                                break;
                            case 1:
                                new ActivityMethodAccess().moveToTrash(databaseHelper, trashDatabaseHelper, longClickedNote, notesFavouriteData, genericNotesAdapter, FavouriteActivity.this, recyclerView, textEmpty, textEmpty1, imageView, sortl, "Trash");
                                break;
                            case 2:
                                new ActivityMethodAccess().sendNotification(FavouriteActivity.this, getApplicationContext(), longClickedNote);
                                break;
                            case 3:
                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                // Copies the title followed by the content converted from HTML to
                                // plain text. For a note titled Shopping with content Milk, the
                                // clipboard gets "Title:\nShopping\nContent:\nMilk".
                                clipboard.setText("Title:\n" + longClickedNote.getTitle() + "\nContent:\n" + Html.fromHtml(longClickedNote.getContent()));
                                Snackbar.make(coordinatorLayout, "Note Copied", Snackbar.LENGTH_SHORT).show();
                                break;
                            case 4:
                                // A locked note asks for the passcode again before sharing. This
                                // dialog sets no length range.
                                if (longClickedNote.getLock_status() != 1) {
                                    new ActivityMethodAccess().shareNote(getApplicationContext(), longClickedNote);
                                } else {
                                    new MaterialDialog.Builder(FavouriteActivity.this)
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
                                }
                                break;
                            case 5:
                                // On API 23 and above, storage permission is requested first; the
                                // folder dialog opens once it is held, else when
                                // onRequestPermissionsResult reports it granted. The chosen folder
                                // comes back through onFolderSelection.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    getPermission();
                                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                        new FolderChooserDialog.Builder(FavouriteActivity.this)
                                                .chooseButton(R.string.md_choose_label)
                                                .show();
                                    }
                                } else {
                                    new FolderChooserDialog.Builder(FavouriteActivity.this)
                                            .chooseButton(R.string.md_choose_label)
                                            .show();

                                }
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Requests storage permission only when it is not already granted; the answer arrives in
     * onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Snackbar.make(coordinatorLayout, "Permission To Write Storage is Required", Snackbar.LENGTH_SHORT).show();
            }
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_PERMISSION);
        }
    }

    @Override
    protected void onResume() {
        // The launch intent stays the same across resumes, so a LAUNCH extra of "YES" starts
        // FloatingBubble on every resume, not only the first.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if ("YES".equals(bundle.getString("LAUNCH"))) {
                startService(new Intent(FavouriteActivity.this, FloatingBubble.class));
            }
        }
        super.onResume();
        // Redraws on every return to this screen so the rows show any changes made to notes
        // elsewhere.
        genericNotesAdapter.notifyDataSetChanged();

    }

    /**
     * Sorts the shared list in place so the adapter, which holds the same list, shows the new
     * order after the notify.
     */
    public void sortList(Comparator<Note> noteComparator) {
        Collections.sort(notesFavouriteData, noteComparator);
        genericNotesAdapter.notifyDataSetChanged();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt(MENU_SELECTED, selected);
        super.onSaveInstanceState(savedInstanceState);
    }

    public static Context getContext() {
        return context;
    }


    /**
     * The favourites are loaded from the database only here. Later changes reach the list through
     * onActivityResult and the action helpers.
     */
    private void setupnotesFavouritesAdapter() {

        notesFavouriteData = databaseHelper.getFavouriteNotes();
        // creating adapter object and setting it to recyclerview
        genericNotesAdapter = new GenericNotesAdapter(notesFavouriteData, context, this);
        recyclerView.setAdapter(genericNotesAdapter);
    }

    /**
     * Shows the empty-state text and image when there are no favourites, and the list otherwise;
     * textEmpty1 stays hidden either way.
     */
    private void updateView() {

        if (notesFavouriteData.isEmpty()) {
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
        // For request 1, RESULT_OK saves an edited note, code 5 deletes it and code 6 archives it;
        // any other result code leaves everything unchanged.
        if (requestCode == RequestResultCode.REQUEST_CODE_VIEW_NOTE) {
            if (resultCode == RESULT_OK) {
                new ActivityMethodAccess().updateNote(data, databaseHelper, notesFavouriteData, genericNotesAdapter);
                genericNotesAdapter.notifyDataSetChanged();

            } else if (resultCode == RequestResultCode.RESULT_CODE_DELETE_NOTE) {
                new ActivityMethodAccess().deleteNote(data, databaseHelper, trashDatabaseHelper, notesFavouriteData, genericNotesAdapter, FavouriteActivity.this, sortl, recyclerView, textEmpty, textEmpty1, imageView, "Delete");
            } else if (resultCode == 6) {
                new ActivityMethodAccess().deleteNote(data, databaseHelper, trashDatabaseHelper, notesFavouriteData, genericNotesAdapter, FavouriteActivity.this, sortl, recyclerView, textEmpty, textEmpty1, imageView, "Archive");
            }
        }

        if (requestCode == RequestResultCode.REQUEST_CODE_ADD_NOTE) {
            if (resultCode == RESULT_OK) {
                // The note is inserted into the database first so it can take the generated id
                // before it joins the list.
                Note note = (Note) data.getSerializableExtra(EXTRA_NOTE);
                long id = databaseHelper.createNote(note);
                note.setId(id);
                // Newest First and both title sorts put the new note at the top, while Oldest
                // First appends it; the list is not re-sorted afterwards.
                if (sortl.equals("Newest First") || sortl.equals("Sort By Title(Aescending)") || sortl.equals("Sort By Title(Descending)")) {
                    notesFavouriteData.add(0, note);
                } else {
                    notesFavouriteData.add(note);
                }
                updateView();
                genericNotesAdapter.notifyDataSetChanged();

            } else if (resultCode == 1) {
                // Result code 1 for request 4 is handled entirely by addNote.
                new ActivityMethodAccess().addNote(data, sortl, notesFavouriteData, genericNotesAdapter, recyclerView, textEmpty, textEmpty1, imageView);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Buys the product "donation" plus the given value; for example, val 5 buys "donation5".
     * onProductPurchased consumes it, so the same donation can be bought again.
     */
    public void donate(int val) {
        mBp.purchase(this, "donation" + val);

    }

    /**
     * Always returns RESULT_OK with an empty intent to the caller, whether the user left by back
     * or by the up button.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        super.onBackPressed();
    }


    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        mBp.consumePurchase(productId);
        Toast.makeText(getApplicationContext(), R.string.thank_you, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onPurchaseHistoryRestored() {
    }


    /**
     * Every error code except 110 shows a toast; a missing Throwable is shown as "?".
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        if (errorCode != Constants.BILLING_ERROR_OTHER_ERROR) {
            Toast.makeText(getApplicationContext(), "Billing Code: =" + errorCode + ", error:" + (error == null ? "?" : error.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBillingInitialized() {
        Log.d("IAP", "Billing Initialized");
    }


    /**
     * Releases the billing processor and the speech engine, and clears the static view field,
     * before calling the superclass.
     */
    @Override
    public void onDestroy() {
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted storage request opens the folder chooser the export waits for.
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new FolderChooserDialog.Builder(this).chooseButton(R.string.md_choose_label).show();
        }
        // Passes every permission result to Digitus so the fingerprint component can act on it.
        Digitus.get().handleResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onFingerprintDialogAuthenticated() {
        // Opens the note stored by the last item tap, once the fingerprint check succeeds.
        new ActivityMethodAccess().openNoteActivity(FavouriteActivity.this, lockedNote);
    }

    @Override
    public void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String password) {
        // Compares the typed password with the stored passcode and tells the dialog whether it
        // matched.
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
        // Exports the note at the position saved by the last long click into the chosen folder.
        new ActivityMethodAccess().folderSelection(FavouriteActivity.this, exportTextPos, folder, dialog, notesFavouriteData, folderLocation);
    }

}
