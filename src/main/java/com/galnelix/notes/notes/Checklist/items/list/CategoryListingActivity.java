/*
 * Shows the checklist's category list. onSuperCreate reads the theme and accent preferences and
 * applies the theme before any view is built. It then inflates the layout, wires a toolbar, a
 * navigation drawer and an add button, and on a fresh start places a CategoryListingFragment in
 * the selection container. The fragment calls back through onCategorySelected, which packs the id
 * and name into a Bundle and, via showItems, opens ItemListingActivity with it. The add button
 * sends the shared mArguments bundle to AddItemActivity together with mIsCategorySelected, a flag
 * kept across recreation through the saved state. Back presses first close an open drawer, then
 * take two presses to leave, and onResume re-arms that count.
 */
package com.galnelix.notes.notes.Checklist.items.list;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melnykov.fab.FloatingActionButton;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.galnelix.notes.notes.Activity.AboutActivity;
import com.galnelix.notes.notes.Activity.BackupActivity;
import com.galnelix.notes.notes.Activity.FeedbackActivity;
import com.galnelix.notes.notes.Activity.MainActivity;
import com.galnelix.notes.notes.Checklist.CheckListAppActivity;
import com.galnelix.notes.notes.Checklist.items.manipulate.add.AddItemActivity;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Settings.SettingsActivity;

/**
 * The activity which shows the categories of the items.
 * <p>
 * Whenever a category is selected by user, it starts {@link
 * ItemListingActivity} to show the items in that category.
 */
public class CategoryListingActivity extends ListingActivity implements CategoryListingFragment.OnCategorySelectedListener {

    /**
     * The saved state key for saving selected category state.
     */
    private static final String SAVED_STATE_IS_CATEGORY_SELECTED = "saved.is.category.selected";

    /**
     * The flag for identifying whether the activity is running on two pane
     * mode.
     */
    private boolean mIsTwoPane =false;


    /**
     * Indicates if a category is selected.
     */
    private boolean mIsCategorySelected = false;
    //Navigation Drawer
    private Drawer drawerResult = null;
    /**
     * Header shown at the top of the drawer, built with the saved instance state passed in.
     */
    private AccountHeader headerResult = null;
    /**
     * Add button. Its icon and colors are picked from preferences in onSuperCreate, and a click
     * starts AddItemActivity.
     */
    FloatingActionButton fab;
    /**
     * Value of the "drawabled" preference, default true. True selects the dark add icon and false
     * the plain one.
     */
    private Boolean fabdrwble;
    /**
     * Root layout whose background is recolored for themes "2" and "3".
     */
    private RelativeLayout rl;
    /**
     * Back-press state: 1 means the next press only warns, 2 means the next press leaves. It is
     * reset to 1 in onResume.
     */
    private int backPressCount=1;

    @Override
    protected Class<?> getParentActivity() {
        // Returns null, so no parent activity class is reported to ListingActivity.
        return null;
    }

    @Override
    protected void onSuperCreate(Bundle savedInstanceState) {

       // Read before the theme is set, but only used later when the add icon is chosen.
       fabdrwble = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("drawabled",true);
        // Primary theme key, default "4" (whiteyellowtheme below). It also drives the toolbar and
        // background changes further down.
        String primaryThemeName = PreferenceManager.getDefaultSharedPreferences(this).getString("primarylist", "4");
        // Accent key, default "26". The chain further down maps it to the add button's normal,
        // pressed and ripple colors.
        String accentThemeName = PreferenceManager.getDefaultSharedPreferences(this).getString("accentlist", "26");
        // setTheme has to run before setContentView so the inflated views pick up the chosen
        // style. A key with no case here, such as "30", skips setTheme entirely.
        switch (primaryThemeName) {
            case "1":
                setTheme(R.style.AppBaseTheme);
                break;
            case "2":
                setTheme(R.style.true_black);
                break;
            case "3":
                setTheme(R.style.true_black_amoled);
                break;
            case "4":
                setTheme(R.style.whiteyellowtheme);
                break;
            case "5":
                setTheme(R.style.greytheme);
                break;
            case "6":
                setTheme(R.style.grey800theme);
                break;
            case "7":
                setTheme(R.style.bluegreytheme);
                break;
            case "8":
                setTheme(R.style.bluegrey600theme);
                break;
            case "9":
                setTheme(R.style.browntheme);
                break;
            case "10":
                setTheme(R.style.redtheme);
                break;
            case "11":
                setTheme(R.style.pinktheme);
                break;
            case "12":
                setTheme(R.style.purpletheme);
                break;
            case "13":
                setTheme(R.style.deeppurpletheme);
                break;
            case "14":
                setTheme(R.style.indigotheme);
                break;
            case "15":
                setTheme(R.style.bluetheme);
                break;
            case "16":
                setTheme(R.style.lightbluetheme);
                break;
            case "17":
                setTheme(R.style.cyanwtheme);
                break;
            case "18":
                setTheme(R.style.tealtheme);
                break;
            case "19":
                setTheme(R.style.teala400theme);
                break;
            case "20":
                setTheme(R.style.greena400theme);
                break;
            case "21":
                setTheme(R.style.greenyellowtheme);
                break;
            case "22":
                setTheme(R.style.greena700theme);
                break;
            case "23":
                setTheme(R.style.lightgreentheme);
                break;
            case "24":
                setTheme(R.style.limetheme);
                break;
            case "25":
                setTheme(R.style.yellowtheme);
                break;
            case "26":
                setTheme(R.style.ambertheme);
                break;
            case "27":
                setTheme(R.style.amber600theme);
                break;
            case "28":
                setTheme(R.style.orangetheme);
                break;
            case "29":
                setTheme(R.style.deeporangetheme);
                break;

        }
        // Runs the ListingActivity setup after the theme is fixed. mArguments, used further down,
        // is not declared here and comes from ListingActivity.
        super.onSuperCreate(savedInstanceState);



        // Comes after setTheme so the theme applies; every findViewById below looks in this
        // layout.
        setContentView(R.layout.activity_all_items);



        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_main);
        if (toolbar != null) {


            setSupportActionBar(toolbar);
            // Shows the home arrow on the toolbar that the drawer below is attached to.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The subtitle marks this screen as the category level of the checklist.
            toolbar.setSubtitle(R.string.category);



        }
        // Theme "5" gets a flat toolbar with no background of its own, so the layout behind it
        // shows through.
        if(primaryThemeName.equals("5")){
            // setElevation exists only from API 21, hence the version check; the transparent
            // background still applies on all versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0);
            }
            toolbar.setBackgroundColor(Color.TRANSPARENT);

        }

        // Container whose background is changed below for themes "2" and "3".
        rl  =(RelativeLayout)findViewById(R.id.relativeL);

        // Create the AccountHeader
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.nav_drawer_header)
                .withSavedInstance(savedInstanceState)
                .build();

        //Create the drawer
         drawerResult = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult) //set the AccountHeader we created earlier for the header
                .withActionBarDrawerToggleAnimated(true)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.checklist).withIcon(GoogleMaterial.Icon.gmd_check).withIdentifier(1).withSetSelected(true),
                        new PrimaryDrawerItem().withName(R.string.notes).withIcon(GoogleMaterial.Icon.gmd_receipt).withIdentifier(2),
                        new SectionDrawerItem().withName(R.string.setothers),
                        new PrimaryDrawerItem().withName(R.string.settings).withIcon(GoogleMaterial.Icon.gmd_settings),
                        new PrimaryDrawerItem().withName(R.string.brn).withIcon(GoogleMaterial.Icon.gmd_time_restore_setting).withIdentifier(1),
                        new SectionDrawerItem().withName(R.string.help),
                        new PrimaryDrawerItem().withName(R.string.about).withIcon(GoogleMaterial.Icon.gmd_info_outline),
                        new PrimaryDrawerItem().withName(R.string.feedback).withIcon(GoogleMaterial.Icon.gmd_comment_text).withIdentifier(1),
                          new PrimaryDrawerItem().withName(R.string.changelog1).withIcon(GoogleMaterial.Icon.gmd_code_smartphone),
                        new SectionDrawerItem().withName(R.string.support),
                        new PrimaryDrawerItem().withName(R.string.rate).withIcon(GoogleMaterial.Icon.gmd_thumb_up).withIdentifier(1)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                            // Cases are the clicked entry's position counted from 1 in the order
                            // the items were added: 1 checklist, 2 notes, 4 settings, 5 backup, 7
                            // about, 8 feedback, 9 changelog, 11 rate. Positions 3, 6 and 10 are
                            // the section headers and match no case. Reordering the addDrawerItems
                            // list means renumbering these cases.
                            switch (position){
                                // Checklist is this screen, so only the drawer closes.
                                case 1:drawerResult.closeDrawer();
                                    break;
                                // Notes, settings and backup replace this activity: it is finished
                                // right after the new one starts, so back from there does not
                                // return here.
                                case 2:
                                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                    finish();
                                    break;

                                case 4:
                                    startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                                    finish();
                                    break;
                                case 5:
                                    startActivity(new Intent(getApplicationContext(),BackupActivity.class));
                                    finish();
                                    break;

                                // About and feedback are stacked on top of this activity, so only
                                // the drawer is closed and back returns to the category list.
                                case 7:
                                    startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                                    drawerResult.closeDrawer();
                                    break;
                                case 8:
                                    startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                                    drawerResult.closeDrawer();
                                    break;
                                case 9:
                                    // Loads the changelog asset file into a fresh WebView, which
                                    // becomes the dialog's body; the true argument wraps it in a
                                    // scroll view.
                                    WebView wv = new WebView(getApplicationContext());
                                    wv.loadUrl("file:///android_asset/changelog");
                                    new MaterialDialog.Builder(CategoryListingActivity.this)
                                            .title("CHANGELOG")
                                            .customView(wv, true)
                                            .positiveText("OK")
                                            .positiveColorRes(R.color.black2)
                                            .show();


                                    drawerResult.closeDrawer();

                                    break;
                                // Rate dialog: Not Now does nothing, and Rate Now opens the app's
                                // store page through an ACTION_VIEW intent.
                                case 11:
                                    new MaterialDialog.Builder(CategoryListingActivity.this)
                                            .title("Rate App")
                                            .content("If you like this app,would you mind taking a moment to rate it? It won't take more than a minute.Thanks for your support")
                                            .positiveText("Rate Now")
                                            .negativeText("Not Now")
                                            .callback(new MaterialDialog.ButtonCallback() {
                                                @Override
                                                public void onNegative(MaterialDialog dialog) {
                                                }

                                                @Override
                                                public void onPositive(MaterialDialog dialog) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.galnelix.notes.notes")));
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                    // The drawer closes as soon as the dialog is shown, whichever
                                    // button is pressed later.
                                    drawerResult.closeDrawer();

                                    break;

                            }

                                // Returning true marks the click as consumed, so the drawer does
                                // not close on its own. That is why the cases call closeDrawer
                                // themselves, and unmatched positions leave it open.
                                return true;
            }
        })
                .withSavedInstance(savedInstanceState)
                .build();



        // Looked up after setContentView, from the same layout as the toolbar.
        fab = (FloatingActionButton) findViewById(R.id.fab_add);

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Builds the add request in order: the current category bundle, this activity's
                // class as the caller, the modifyAddItemIntent hook, and finally
                // startAddItemActivityForResult, which here also adds the fill-category flag.
                Intent addItemIntent = new Intent(getApplicationContext(), AddItemActivity.class);
                addItemIntent.putExtra(EXTRA_Bundle_CATEGORY_DETAILS, mArguments);
                addItemIntent.putExtra(CheckListAppActivity.EXTRA_Class_CALLING_ACTIVITY, getClass());
                modifyAddItemIntent(addItemIntent);
                startAddItemActivityForResult(addItemIntent);
                // Same slide animation as the one used when opening the item list.
                overridePendingTransition(R.anim.slide_in_child_bottom, R.anim.slide_out);
            }
        });
        // Themes "2" and "3" give the root layout a solid background from the color resources;
        // other themes keep the layout's own.
        if(primaryThemeName.equals("2")) {
            rl.setBackgroundColor(getResources().getColor(R.color.black2));
        }else if (primaryThemeName.equals("3")){
            rl.setBackgroundColor(getResources().getColor(R.color.actionmodebg));

        }
        // The button grows in each time the activity is created.
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow_in);

        fab.startAnimation(anim);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));


        // The icon set just above is replaced here in both branches, so this preference decides
        // the final icon.
        if (fabdrwble)   {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_dark));
        }else {

            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));


        }

        // Accent "1", or any key outside "2" to "29", leaves the button colors from the layout
        // untouched. Every other key sets three colors: normal, pressed and ripple. For "6" and
        // "21" all three are equal, so pressing shows no color change.
        if (!accentThemeName.equals("1")) {
            if (accentThemeName.equals("2")) {
               fab.setColorNormal(Color.parseColor("#eaeaea"));
                fab.setColorPressed(Color.parseColor("#a3a1a1"));
                fab.setColorRipple(Color.parseColor("#ffffff"));
            } else if (accentThemeName.equals("3")) {
                fab.setColorNormal(Color.parseColor("#9E9E9E"));
                fab.setColorPressed(Color.parseColor("#686767"));
                fab.setColorRipple(Color.parseColor("#c7c7c7"));

            } else if (accentThemeName.equals("4")) {
                fab.setColorNormal(Color.parseColor("#424242"));
                fab.setColorPressed(Color.parseColor("#1d1d1d"));
                fab.setColorRipple(Color.parseColor("#6d6d6d"));
            } else if (accentThemeName.equals("5")) {
                fab.setColorNormal(Color.parseColor("#1F1F1F"));
                fab.setColorPressed(Color.parseColor("#000000"));
                fab.setColorRipple(Color.parseColor("#313131"));
            } else if (accentThemeName.equals("6")) {
                fab.setColorNormal(Color.parseColor("#000000"));
                fab.setColorPressed(Color.parseColor("#000000"));
                fab.setColorRipple(Color.parseColor("#000000"));
            } else if (accentThemeName.equals("7")) {
                fab.setColorNormal(Color.parseColor("#607D88"));
                fab.setColorPressed(Color.parseColor("#485d66"));
                fab.setColorRipple(Color.parseColor("#85adbd"));
            } else if (accentThemeName.equals("8")) {
                fab.setColorNormal(Color.parseColor("#546E7A"));
                fab.setColorPressed(Color.parseColor("#3d4f57"));
                fab.setColorRipple(Color.parseColor("#79a0b3"));
            } else if (accentThemeName.equals("9")) {
                fab.setColorNormal(Color.parseColor("#795548"));
                fab.setColorPressed(Color.parseColor("#563c33"));
                fab.setColorRipple(Color.parseColor("#a47462"));
            } else if (accentThemeName.equals("10")) {
                fab.setColorNormal(Color.parseColor("#D32F2F"));
                fab.setColorPressed(Color.parseColor("#a42323"));
                fab.setColorRipple(Color.parseColor("#e64141"));

            } else if (accentThemeName.equals("11")) {
                fab.setColorNormal(Color.parseColor("#E91E63"));
                fab.setColorPressed(Color.parseColor("#b4174c"));
                fab.setColorRipple(Color.parseColor("#ed4a80"));
            } else if (accentThemeName.equals("12")) {
                fab.setColorNormal(Color.parseColor("#9C27B0"));
                fab.setColorPressed(Color.parseColor("#721b81"));
                fab.setColorRipple(Color.parseColor("#c142d7"));
            } else if (accentThemeName.equals("13")) {
                fab.setColorNormal(Color.parseColor("#5E35B1"));
                fab.setColorPressed(Color.parseColor("#49288a"));
                fab.setColorRipple(Color.parseColor("#7b4bdc"));
            } else if (accentThemeName.equals("14")) {
                fab.setColorNormal(Color.parseColor("#3F51B5"));
                fab.setColorPressed(Color.parseColor("#29367e"));
                fab.setColorRipple(Color.parseColor("#5467d0"));
            } else if (accentThemeName.equals("15")) {
                fab.setColorNormal(Color.parseColor("#1E88E5"));
                fab.setColorPressed(Color.parseColor("#1663a6"));
                fab.setColorRipple(Color.parseColor("#3d99e9"));
            } else if (accentThemeName.equals("16")) {
                fab.setColorNormal(Color.parseColor("#03A9F4"));
                fab.setColorPressed(Color.parseColor("#0476ab"));
                fab.setColorRipple(Color.parseColor("#32b4f0"));
            } else if (accentThemeName.equals("17")) {
                fab.setColorNormal(Color.parseColor("#00BCD4"));
                fab.setColorPressed(Color.parseColor("#027b8a"));
                fab.setColorRipple(Color.parseColor("#30dcf2"));
            } else if (accentThemeName.equals("18")) {
                fab.setColorNormal(Color.parseColor("#009688"));
                fab.setColorPressed(Color.parseColor("#006259"));
                fab.setColorRipple(Color.parseColor("#00d0bb"));
            } else if (accentThemeName.equals("19")) {
                fab.setColorNormal(Color.parseColor("#1DE9B6"));
                fab.setColorPressed(Color.parseColor("#129b79"));
                fab.setColorRipple(Color.parseColor("#58e6c2"));
            } else if (accentThemeName.equals("20")) {
                fab.setColorNormal(Color.parseColor("#00E676"));
                fab.setColorPressed(Color.parseColor("#01954e"));
                fab.setColorRipple(Color.parseColor("#55f2a6"));
            } else if (accentThemeName.equals("21")) {
                fab.setColorNormal(Color.parseColor("#4CAF50"));
                fab.setColorPressed(Color.parseColor("#4CAF50"));
                fab.setColorRipple(Color.parseColor("#4CAF50"));

            } else if (accentThemeName.equals("22")) {
                fab.setColorNormal(Color.parseColor("#00C853"));
                fab.setColorPressed(Color.parseColor("#00903c"));
                fab.setColorRipple(Color.parseColor("#55f296"));
            } else if (accentThemeName.equals("23")) {
                fab.setColorNormal(Color.parseColor("#8BC34A"));
                fab.setColorPressed(Color.parseColor("#568124"));
                fab.setColorRipple(Color.parseColor("#b0e771"));
            } else if (accentThemeName.equals("24")) {
                fab.setColorNormal(Color.parseColor("#CDDC39"));
                fab.setColorPressed(Color.parseColor("#6f7a0d"));
                fab.setColorRipple(Color.parseColor("#dee978"));
            } else if (accentThemeName.equals("25")) {
                fab.setColorNormal(Color.parseColor("#FFEB3B"));
                fab.setColorPressed(Color.parseColor("#9d8f13"));
                fab.setColorRipple(Color.parseColor("#FFEB3B"));

            } else if (accentThemeName.equals("26")) {
                fab.setColorNormal(Color.parseColor("#FFC107"));
                fab.setColorPressed(Color.parseColor("#9b770a"));
                fab.setColorRipple(Color.parseColor("#edc756"));
            } else if (accentThemeName.equals("27")) {
                fab.setColorNormal(Color.parseColor("#FFAB00"));
                fab.setColorPressed(Color.parseColor("#af7706"));
                fab.setColorRipple(Color.parseColor("#f8c767"));
            } else if (accentThemeName.equals("28")) {
                fab.setColorNormal(Color.parseColor("#FF9800"));
                fab.setColorPressed(Color.parseColor("#a66300"));
                fab.setColorRipple(Color.parseColor("#edb664"));
            } else if (accentThemeName.equals("29")) {
                fab.setColorNormal(Color.parseColor("#FF5722"));
                fab.setColorPressed(Color.parseColor("#b8330a"));
                fab.setColorRipple(Color.parseColor("#f08868"));

            }
        }
        // Only a fresh start adds the fragment. On recreation the framework restores the one added
        // before, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            CategoryListingFragment categoryListingFragment = new CategoryListingFragment();
            // mIsTwoPane is false here, so the fragment is told it is the only pane.
            mArguments.putBoolean(CategoryListingFragment.EXTRA_boolean_IS_ONLY_PANE, !mIsTwoPane);
            // The fragment gets the shared mArguments bundle, which now carries that flag.
            categoryListingFragment.setArguments(mArguments);
            addFragment(R.id.selectionContainer, categoryListingFragment);
        }
        else {
            // Restores the flag saved by onSaveInstanceState; it is false when the key is absent.
            mIsCategorySelected = savedInstanceState.getBoolean(SAVED_STATE_IS_CATEGORY_SELECTED, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen re-arms the double-press exit, so a warning given before
        // leaving does not carry over.
        backPressCount=1;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before calling super and read back in onSuperCreate when the activity is
        // recreated.
        outState.putBoolean(SAVED_STATE_IS_CATEGORY_SELECTED, mIsCategorySelected);
        super.onSaveInstanceState(outState);
    }



    /**
     * Callback from CategoryListingFragment when a category is tapped. It goes through showItems,
     * so subclasses can change how items are opened.
     */
    @Override
    public void onCategorySelected(long categoryID, String
            categoryName) {
        // Packs the id and name with the inherited packageCategoryDetails helper; the bundle
        // travels unchanged to startItemListingActivity.
        Bundle categoryDetails = packageCategoryDetails(categoryID, categoryName);

        showItems(categoryDetails);
    }

    @Override
    protected void showItems(Bundle arguments) {
        // This screen shows items by starting a separate activity rather than filling a second
        // pane.
        startItemListingActivity(arguments);
    }

    @Override
    protected void startAddItemActivityForResult(Intent addItemIntent) {
        // Tells AddItemActivity, through mIsCategorySelected, whether to fill its category field,
        // before the inherited start runs.
        addItemIntent.putExtra(AddItemActivity.EXTRA_boolean_FILL_CATEGORY_FIELD, mIsCategorySelected);
        super.startAddItemActivityForResult(addItemIntent);
    }

    /**
     * Starts {@link ItemListingActivity} for showing items in selected
     * category.
     *
     * @param arguments The arguments required for activity start.
     */
    protected void startItemListingActivity(Bundle arguments) {
        Intent itemListingIntent = new Intent(this, ItemListingActivity.class);
        // The category bundle is nested under one extra key rather than spread over the intent.
        itemListingIntent.putExtra(ItemListingActivity.EXTRA_Bundle_CATEGORY_DETAILS, arguments);


        startActivity(itemListingIntent);
        // overridePendingTransition has to follow startActivity to apply to that transition.
        overridePendingTransition(R.anim.slide_in_child_bottom, R.anim.slide_out);
    }
    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first, and the exit count is left unchanged.
        if (drawerResult != null && drawerResult.isDrawerOpen()) {
            drawerResult.closeDrawer();
        }
        else if(backPressCount==1){
            // The first press only warns and arms the exit. For example, open then back, back
            // leaves; open, back, pause and resume, then back warns again.
            Toast.makeText(getApplicationContext(), "Press Back Again To Exit", Toast.LENGTH_SHORT).show();
            backPressCount=2;


        }else if (backPressCount==2){
            // The second press hands over to the default back handling.
            super.onBackPressed();

        }
    }
}
