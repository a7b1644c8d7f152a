package com.galnelix.notes.notes.Activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import com.galnelix.notes.notes.Adapter.GenericNotesAdapter;
import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Categories.CategoryNoteListActivity;
import com.galnelix.notes.notes.Checklist.items.list.CategoryListingActivity;
import com.galnelix.notes.notes.Database.DatabaseHelper;
import com.galnelix.notes.notes.Database.TrashDatabaseHelper;
import com.galnelix.notes.notes.Fingerprint.Digitus;
import com.galnelix.notes.notes.Fingerprint.FingerprintDialog;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Settings.SettingsActivity;
import com.galnelix.notes.notes.Settings.ThemeableActivity;
import com.galnelix.notes.notes.Util.RequestResultCode;
import com.galnelix.notes.notes.Utils.FontChooser;
import com.galnelix.notes.notes.Widget.AppWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The home screen: every note, as a list or staggered grid like the other note lists, sorted by
 * the "sort" setting, or the empty state when there are none, read again whenever the screen
 * shows. The list backs the adapter, so changes to it show after notifying the adapter. The add
 * menu (or, with the bottom bar setting, the bar) starts the editors, a tap opens a note (a locked
 * one through FingerprintDialog, as the other lists do), and onActivityResult stores what they
 * return. The drawer opens the other screens: among them Favourites, Archive and, under
 * Categories, the notes of each category.
 */
public class MainActivity extends ThemeableActivity implements NavigationView.OnNavigationItemSelectedListener, FingerprintDialog.Callback {

    private static final String EXTRA_NOTE = "EXTRA_NOTE";
    /** CategoryNoteListActivity reads its category, as a Note's category title and colour. */
    private static final String EXTRA_NOTE1 = "EXTRA_NOTE1";
    private static final int REQUEST_SETTINGS = 10;

    private RecyclerView recyclerView;
    private GenericNotesAdapter notesAdapter;
    private List<Note> notesData;
    private DatabaseHelper databaseHelper;
    private TrashDatabaseHelper trashDatabaseHelper;
    private TextView textEmpty;
    private ImageView imageView;
    private NavigationView navigationView;
    private List<String> categoryTitles;
    private List<Integer> categoryColors;
    Toolbar toolbar;
    String sortl;
    /** The locked note last tapped, opened once FingerprintDialog lets it. */
    Note lockedNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        sortl = pref.getString("sort", "Newest First");
        boolean grid = pref.getBoolean("grid", false);
        // As on the other note lists, the AMOLED setting puts the screen on black.
        if (pref.getBoolean("amoled_theme", false)) {
            getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        }
        Typeface type = new FontChooser().getFont(getApplicationContext(), pref.getString("font", "Default"));

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        // The chosen font goes to the toolbar title, found as the child showing the title.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView && ((TextView) view).getText().equals(toolbar.getTitle())) {
                ((TextView) view).setTypeface(type, Typeface.BOLD);
                ((TextView) view).setTextSize(22.5f);
                break;
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        databaseHelper = new DatabaseHelper(getApplicationContext());
        trashDatabaseHelper = new TrashDatabaseHelper(getApplicationContext());
        textEmpty = findViewById(R.id.textEmpty);
        textEmpty.setTypeface(type);
        imageView = findViewById(R.id.empty_state_notes);

        recyclerView = findViewById(R.id.listNotes);
        recyclerView.setHasFixedSize(true);
        // As in the other lists: a grid of 2 columns (3 on a tablet) with the grid setting, and
        // without it a list on a phone and 2 columns (3 in landscape) on a tablet.
        boolean tablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (grid || tablet) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(tablet && (grid || landscape) ? 3 : 2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        // Filled in onResume.
        notesData = new ArrayList<>();
        notesAdapter = new GenericNotesAdapter(notesData, getApplicationContext(), this);
        recyclerView.setAdapter(notesAdapter);

        // As in CategoryNoteListActivity: fab1 adds a checklist and fab2 a note; the bottom bar
        // setting puts the bar's two rows in place of the menu.
        final FloatingActionsMenu fab = findViewById(R.id.fab);
        FloatingActionButton fab1 = findViewById(R.id.fab1);
        FloatingActionButton fab2 = findViewById(R.id.fab2);
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNote("checklist");
                fab.collapse();
            }
        });
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNote("note");
                fab.collapse();
            }
        });
        if (pref.getBoolean("bottombar", false)) {
            fab.setVisibility(View.GONE);
            findViewById(R.id.frame).setVisibility(View.VISIBLE);
            findViewById(R.id.takeanotel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addNote("note");
                }
            });
            findViewById(R.id.takeacheckl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addNote("checklist");
                }
            });
        }
    }

    private void addNote(String type) {
        new ActivityMethodAccess().addNoteActivity(this, type);
        overridePendingTransition(R.anim.slide_in_child_bottom, R.anim.slide_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list screens share the adapter's click listener, so this screen takes it back
        // whenever it shows.
        GenericNotesAdapter.setOnItemClickListener(new GenericNotesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                lockedNote = notesData.get(position);
                if (lockedNote.getLock_status() == 1) {
                    FingerprintDialog.show(MainActivity.this, getString(R.string.passcode), 0x45, true);
                } else {
                    new ActivityMethodAccess().openNoteActivity(MainActivity.this, lockedNote);
                }
            }
        });
        // This list has no long-press actions: the list screens' one must not act on it.
        GenericNotesAdapter.setOnLongItemClickListener(null);
        addCategoryItems();
        // Notes may have changed elsewhere meanwhile: in the other lists, Backup, or a quick note.
        notesData.clear();
        notesData.addAll(databaseHelper.getAllNotes());
        sortBySetting();
        updateView();
    }

    /** The drawer's Categories lists the categories there are now, each under its title. */
    private void addCategoryItems() {
        Menu menu = navigationView.getMenu();
        menu.removeItem(R.id.nav_categories);
        categoryTitles = databaseHelper.getAllCategoriesString();
        categoryColors = databaseHelper.getAllCategoriesColors();
        if (!categoryTitles.isEmpty()) {
            SubMenu categories = menu.addSubMenu(Menu.NONE, R.id.nav_categories, Menu.NONE, R.string.nav_categories);
            for (int i = 0; i < categoryTitles.size(); i++) {
                categories.add(R.id.nav_categories, i, i, categoryTitles.get(i));
            }
        }
    }

    /**
     * The editors' results, as the other note lists read them. Request 1 (an opened note):
     * RESULT_OK stores the edited note, 5 moves it to the trash, 6 to the archive. Request 4 (a new
     * note): RESULT_OK stores it; 1 means the editor stored it already. Then the widget is redrawn,
     * as the editors do before they finish. Back from Settings, the screen is built anew with the
     * settings as they now are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            if (resultCode == SettingsActivity.RESULT_CODE_THEME_UPDATED || resultCode == RESULT_OK) {
                recreate();
            }
            return;
        }
        if (data == null || data.getSerializableExtra(EXTRA_NOTE) == null) {
            return;
        }
        Note note = (Note) data.getSerializableExtra(EXTRA_NOTE);
        if (requestCode == RequestResultCode.REQUEST_CODE_VIEW_NOTE) {
            int index = notesData.indexOf(note);
            if (resultCode == RESULT_OK) {
                new ActivityMethodAccess().updateNote(data, databaseHelper, notesData, notesAdapter);
            } else if (resultCode == RequestResultCode.RESULT_CODE_DELETE_NOTE || resultCode == 6) {
                if (resultCode == RequestResultCode.RESULT_CODE_DELETE_NOTE) {
                    trashDatabaseHelper.createNote(note);
                } else {
                    databaseHelper.createArchiveNote(note);
                }
                databaseHelper.deleteNote(note);
                if (index >= 0) {
                    notesData.remove(index);
                }
            }
        } else if (requestCode == RequestResultCode.REQUEST_CODE_ADD_NOTE && (resultCode == RESULT_OK || resultCode == 1)) {
            if (resultCode == RESULT_OK) {
                note.setId(databaseHelper.createNote(note));
                data.putExtra(EXTRA_NOTE, note);
            }
            new ActivityMethodAccess().addNote(data, sortl, notesData, notesAdapter, recyclerView, textEmpty,
                    (TextView) findViewById(R.id.textEmpty1), imageView);
        }
        notesAdapter.notifyDataSetChanged();
        updateView();
        Intent update = new Intent(getApplicationContext(), AppWidget.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(getApplicationContext())
                .getAppWidgetIds(new ComponentName(getApplicationContext(), AppWidget.class)));
        sendBroadcast(update);
    }

    /** The drawer's entries: each opens its screen on top of this one and closes the drawer. */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getGroupId() == R.id.nav_categories) {
            Note category = new Note();
            category.setCategoryTitle(categoryTitles.get(item.getItemId()));
            category.setCategoryColor(categoryColors.get(item.getItemId()));
            startActivity(new Intent(this, CategoryNoteListActivity.class).putExtra(EXTRA_NOTE1, category));
        }
        switch (item.getItemId()) {
            case R.id.nav_favourites:
                startActivity(new Intent(this, FavouriteActivity.class));
                break;
            case R.id.nav_archive:
                startActivity(new Intent(this, ArchivedActivity.class));
                break;
            case R.id.nav_checklist:
                startActivity(new Intent(this, CategoryListingActivity.class));
                break;
            case R.id.nav_settings:
                startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS);
                break;
            case R.id.nav_backup:
                startActivity(new Intent(this, BackupActivity.class));
                break;
            case R.id.nav_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.nav_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Digitus.get().handleResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onFingerprintDialogAuthenticated() {
        new ActivityMethodAccess().openNoteActivity(MainActivity.this, lockedNote);
    }

    @Override
    public void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String password) {
        dialog.notifyPasswordValidation(password.equals(databaseHelper.getPasscode()));
    }

    @Override
    public void onFingerprintDialogStageUpdated(FingerprintDialog dialog, FingerprintDialog.Stage stage) {
        Log.d("Digitus", "Dialog stage: " + stage.name());
    }

    @Override
    public void onFingerprintDialogCancelled() {
    }

    /** Any other stored value leaves the notes in the order the database returned them. */
    private void sortBySetting() {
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
    }

    public void sortList(Comparator<Note> noteComparator) {
        Collections.sort(notesData, noteComparator);
        notesAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the list when there are notes, and the empty-state image and text when there are none.
     */
    private void updateView() {
        boolean empty = notesData.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        textEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        imageView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
