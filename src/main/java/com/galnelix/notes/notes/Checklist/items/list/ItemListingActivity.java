/*
 * Shows the items of one checklist category. onSuperCreate reads the theme choices from the
 * default shared preferences and applies the matching style before the layout is inflated. It then
 * colours the toolbar, background, status bar and add button to match. On first creation it places
 * an ItemListingFragment built from mArguments into the selection container, and showItems later
 * swaps in a new one for other arguments. The add button opens AddItemActivity for a result,
 * passing the same mArguments bundle and this class as the caller.
 */
package com.galnelix.notes.notes.Checklist.items.list;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnykov.fab.FloatingActionButton;
import com.mikepenz.materialdrawer.Drawer;
import com.galnelix.notes.notes.Checklist.CheckListAppActivity;
import com.galnelix.notes.notes.Checklist.items.manipulate.add.AddItemActivity;
import com.galnelix.notes.notes.R;

/**
 * mArguments, addFragment, replaceFragment, modifyAddItemIntent and startAddItemActivityForResult
 * are not declared here, so they are inherited; this subclass only supplies theming, the add
 * button and which fragment fills the container.
 */
public class ItemListingActivity extends ListingActivity {

    /**
     * The key is built from ListingActivity's class name, not this subclass's, plus a fixed
     * suffix. Any screen that reads the category bundle back must use this constant rather than
     * rebuilding the string.
     */
    public static final String EXTRA_Bundle_CATEGORY_DETAILS = ListingActivity.class.getName() + "_extra.category.details";
    /**
     * Package-private and assigned in onSuperCreate, so it is null until then; the click listener
     * and every accent branch depend on that assignment having run.
     */
    FloatingActionButton fab;
    private RelativeLayout rl;
    /**
     * Starts as null, and onBackPressed checks for null before touching it, so back navigation
     * works whether or not a drawer was ever attached.
     */
    private Drawer drawerResult = null;
    /**
     * Holds the "drawabled" preference (default true) and picks which add icon the fab shows: true
     * gives ic_add_dark, false gives ic_add.
     */
    private Boolean fabdrwble;

    @Override
    protected Class<?> getParentActivity() {
        // Returns CategoryListingActivity as the parent class through the base class's override
        // point, so the level above an item list is the category list.
        return CategoryListingActivity.class;
    }

// below function is for the if condition of the theme picker sharedpref

    @Override
    protected void onSuperCreate(Bundle savedInstanceState) {
        // Each preference is read once here into locals, so a change made elsewhere only takes
        // effect when this screen is created again.
        fabdrwble = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("drawabled", true);

        // Both values are stored as strings, not ints, which is why the switch and the equals
        // checks compare string literals. With no saved value the defaults are "4" for the primary
        // theme and "26" for the accent, which the branches below map to whiteyellowtheme and the
        // ambertheme-matching fab colours.
        String primaryThemeName = PreferenceManager.getDefaultSharedPreferences(this).getString("primarylist", "4");
        String accentThemeName = PreferenceManager.getDefaultSharedPreferences(this).getString("accentlist", "26");

        // setTheme has to run before super.onSuperCreate and setContentView, because Android
        // applies a theme only to views inflated after it is set. A value outside "1" to "29"
        // matches no case, so no setTheme call happens and the activity keeps the theme it already
        // had.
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
        // The base class runs only after the theme is chosen, so anything it inflates or styles
        // also picks up the selected style.
        super.onSuperCreate(savedInstanceState);
        setContentView(R.layout.activity_all_items);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        // The toolbar becomes the support action bar with the up arrow shown.
        // setHomeButtonEnabled(false) is called after the up arrow is enabled, so both calls leave
        // their settings in that order.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(false);
        }

        fab = (FloatingActionButton) findViewById(R.id.fab_add);
        // Tapping the fab sends the current category bundle under EXTRA_Bundle_CATEGORY_DETAILS
        // and this class under the calling-activity key. modifyAddItemIntent can then adjust the
        // intent before it is started for a result, so subclasses can add extras without replacing
        // the listener.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addItemIntent = new Intent(getApplicationContext(), AddItemActivity.class);
                addItemIntent.putExtra(EXTRA_Bundle_CATEGORY_DETAILS, mArguments);
                addItemIntent.putExtra(CheckListAppActivity.EXTRA_Class_CALLING_ACTIVITY, getClass());
                modifyAddItemIntent(addItemIntent);
                startAddItemActivityForResult(addItemIntent);
            }
        });

        rl = (RelativeLayout) findViewById(R.id.relativeL);


        // Only primary themes "2" and "3" override the root background and the status bar colour;
        // every other value leaves the colours the applied style already gives.
        if (primaryThemeName.equals("2")) {
            rl.setBackgroundColor(getResources().getColor(R.color.black2));
            // setStatusBarColor exists only from Lollipop (API 21) on, so older devices keep their
            // status bar colour and only the background changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } else if (primaryThemeName.equals("3")) {


            rl.setBackgroundColor(getResources().getColor(R.color.actionmodebg));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.actionmodebg));
            }
        }


        // Theme "4", which is also the default when nothing is saved, draws the toolbar
        // transparent and removes its elevation so no shadow shows beneath it. Elevation can only
        // be set on API 21 and up, while the transparent colour applies on every version.
        if (primaryThemeName.equals("4")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0);
            }
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        }

        fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
        // The icon is set to ic_add first and then chosen again from the preference, so the
        // preference decides the icon that finally shows.
        if (fabdrwble) {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_dark));
        } else {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
        }
        // Accent "1", and any value outside "2" to "29", leaves the fab with the colours it
        // already had. Each matched branch sets the normal, pressed and ripple colours together,
        // so all three button states come from the same accent choice.
        if (!accentThemeName.equals("1")) {

            if (accentThemeName.equals("2")) {
                //white
                fab.setColorNormal(Color.parseColor("#eaeaea"));
                fab.setColorPressed(Color.parseColor("#a3a1a1"));
                fab.setColorRipple(Color.parseColor("#ffffff"));
            } else if (accentThemeName.equals("3")) {
                //grey
                fab.setColorNormal(Color.parseColor("#9E9E9E"));
                fab.setColorPressed(Color.parseColor("#686767"));
                fab.setColorRipple(Color.parseColor("#c7c7c7"));
            } else if (accentThemeName.equals("4")) {
                //grey800
                fab.setColorNormal(Color.parseColor("#424242"));
                fab.setColorPressed(Color.parseColor("#1d1d1d"));
                fab.setColorRipple(Color.parseColor("#6d6d6d"));
            } else if (accentThemeName.equals("5")) {
                //grey850
                fab.setColorNormal(Color.parseColor("#1F1F1F"));
                fab.setColorPressed(Color.parseColor("#000000"));
                fab.setColorRipple(Color.parseColor("#313131"));
            } else if (accentThemeName.equals("6")) {
                //black
                fab.setColorNormal(Color.parseColor("#000000"));
                fab.setColorPressed(Color.parseColor("#000000"));
                fab.setColorRipple(Color.parseColor("#000000"));
            } else if (accentThemeName.equals("7")) {
                //bluegrey
                fab.setColorNormal(Color.parseColor("#607D88"));
                fab.setColorPressed(Color.parseColor("#485d66"));
                fab.setColorRipple(Color.parseColor("#85adbd"));
            } else if (accentThemeName.equals("8")) {
                //bluegrey600
                fab.setColorNormal(Color.parseColor("#546E7A"));
                fab.setColorPressed(Color.parseColor("#3d4f57"));
                fab.setColorRipple(Color.parseColor("#79a0b3"));
            } else if (accentThemeName.equals("9")) {
                //brown
                fab.setColorNormal(Color.parseColor("#795548"));
                fab.setColorPressed(Color.parseColor("#563c33"));
                fab.setColorRipple(Color.parseColor("#a47462"));
            } else if (accentThemeName.equals("10")) {
                //red
                fab.setColorNormal(Color.parseColor("#D32F2F"));
                fab.setColorPressed(Color.parseColor("#a42323"));
                fab.setColorRipple(Color.parseColor("#e64141"));
            } else if (accentThemeName.equals("11")) {
                //pink
                fab.setColorNormal(Color.parseColor("#E91E63"));
                fab.setColorPressed(Color.parseColor("#b4174c"));
                fab.setColorRipple(Color.parseColor("#ed4a80"));
            } else if (accentThemeName.equals("12")) {
                //purple
                fab.setColorNormal(Color.parseColor("#9C27B0"));
                fab.setColorPressed(Color.parseColor("#721b81"));
                fab.setColorRipple(Color.parseColor("#c142d7"));
            } else if (accentThemeName.equals("13")) {
                //deeppurple
                fab.setColorNormal(Color.parseColor("#5E35B1"));
                fab.setColorPressed(Color.parseColor("#49288a"));
                fab.setColorRipple(Color.parseColor("#7b4bdc"));
            } else if (accentThemeName.equals("14")) {
                //indigo
                fab.setColorNormal(Color.parseColor("#3F51B5"));
                fab.setColorPressed(Color.parseColor("#29367e"));
                fab.setColorRipple(Color.parseColor("#5467d0"));
            } else if (accentThemeName.equals("15")) {
                //blue
                fab.setColorNormal(Color.parseColor("#1E88E5"));
                fab.setColorPressed(Color.parseColor("#1663a6"));
                fab.setColorRipple(Color.parseColor("#3d99e9"));
            } else if (accentThemeName.equals("16")) {
                //lightblue
                fab.setColorNormal(Color.parseColor("#03A9F4"));
                fab.setColorPressed(Color.parseColor("#0476ab"));
                fab.setColorRipple(Color.parseColor("#32b4f0"));
            } else if (accentThemeName.equals("17")) {
                //cyan
                fab.setColorNormal(Color.parseColor("#00BCD4"));
                fab.setColorPressed(Color.parseColor("#027b8a"));
                fab.setColorRipple(Color.parseColor("#30dcf2"));
            } else if (accentThemeName.equals("18")) {
                //teal
                fab.setColorNormal(Color.parseColor("#009688"));
                fab.setColorPressed(Color.parseColor("#006259"));
                fab.setColorRipple(Color.parseColor("#00d0bb"));
            } else if (accentThemeName.equals("19")) {
                //teala400
                fab.setColorNormal(Color.parseColor("#1DE9B6"));
                fab.setColorPressed(Color.parseColor("#129b79"));
                fab.setColorRipple(Color.parseColor("#58e6c2"));
            } else if (accentThemeName.equals("20")) {
                //greena400
                fab.setColorNormal(Color.parseColor("#00E676"));
                fab.setColorPressed(Color.parseColor("#01954e"));
                fab.setColorRipple(Color.parseColor("#55f2a6"));
            } else if (accentThemeName.equals("21")) {
                //greenyellow
                fab.setColorNormal(Color.parseColor("#4CAF50"));
                fab.setColorPressed(Color.parseColor("#4CAF50"));
                fab.setColorRipple(Color.parseColor("#4CAF50"));
            } else if (accentThemeName.equals("22")) {
                //greena700
                fab.setColorNormal(Color.parseColor("#00C853"));
                fab.setColorPressed(Color.parseColor("#00903c"));
                fab.setColorRipple(Color.parseColor("#55f296"));
            } else if (accentThemeName.equals("23")) {
                //lightgreen
                fab.setColorNormal(Color.parseColor("#8BC34A"));
                fab.setColorPressed(Color.parseColor("#568124"));
                fab.setColorRipple(Color.parseColor("#b0e771"));
            } else if (accentThemeName.equals("24")) {
                //lime
                fab.setColorNormal(Color.parseColor("#CDDC39"));
                fab.setColorPressed(Color.parseColor("#6f7a0d"));
                fab.setColorRipple(Color.parseColor("#dee978"));
            } else if (accentThemeName.equals("25")) {
                //yellow
                fab.setColorNormal(Color.parseColor("#FFEB3B"));
                fab.setColorPressed(Color.parseColor("#9d8f13"));
                fab.setColorRipple(Color.parseColor("#FFEB3B"));
            } else if (accentThemeName.equals("26")) {
                //amber
                fab.setColorNormal(Color.parseColor("#FFC107"));
                fab.setColorPressed(Color.parseColor("#9b770a"));
                fab.setColorRipple(Color.parseColor("#edc756"));
            } else if (accentThemeName.equals("27")) {
                //amber600
                fab.setColorNormal(Color.parseColor("#FFAB00"));
                fab.setColorPressed(Color.parseColor("#af7706"));
                fab.setColorRipple(Color.parseColor("#f8c767"));
            } else if (accentThemeName.equals("28")) {
                //orange
                fab.setColorNormal(Color.parseColor("#FF9800"));
                fab.setColorPressed(Color.parseColor("#a66300"));
                fab.setColorRipple(Color.parseColor("#edb664"));
            } else if (accentThemeName.equals("29")) {
                //deep orange
                fab.setColorNormal(Color.parseColor("#FF5722"));
                fab.setColorPressed(Color.parseColor("#b8330a"));
                fab.setColorRipple(Color.parseColor("#f08868"));
            }
        }


        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding another here would stack a second list in the
        // same container. packageCategoryDetails runs before mArguments is attached to the
        // fragment.
        if (savedInstanceState == null) {
            packageCategoryDetails();
            ItemListingFragment itemListingFragment = new ItemListingFragment();
            itemListingFragment.setArguments(mArguments);
            addFragment(R.id.selectionContainer, itemListingFragment);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // While a drawer is held and open, back closes it and the activity stays; otherwise the
        // base class handles back as usual.
        if (drawerResult != null && drawerResult.isDrawerOpen()) {
            drawerResult.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void showItems(Bundle arguments) {
        // Unlike the first-time addFragment call, this uses replaceFragment, so the new listing
        // takes the container's place instead of stacking on top of the old one. Its arguments
        // come from the caller, not from mArguments.
        ItemListingFragment itemListingFragment = new ItemListingFragment();
        itemListingFragment.setArguments(arguments);
        replaceFragment(R.id.selectionContainer, itemListingFragment);
    }
}
