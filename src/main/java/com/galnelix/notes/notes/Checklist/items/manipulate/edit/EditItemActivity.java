/*
 * Screen for editing an existing checklist item. It reads the theme, accent and icon-style
 * preferences, applies the theme before the base class setup and inflates the add-item layout. It
 * then colours the save button and, on first creation only, adds an EditItemFragment carrying the
 * item ID from the launching intent. Tapping the save button calls processDoneAction, which finds
 * that fragment by its class-name tag, asks it for a result intent and closes the screen only when
 * one comes back.
 */
package com.galnelix.notes.notes.Checklist.items.manipulate.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnykov.fab.FloatingActionButton;
import com.galnelix.notes.notes.Checklist.items.list.ListingActivity;
import com.galnelix.notes.notes.Checklist.items.manipulate.ManipulateItemActivity;
import com.galnelix.notes.notes.R;

/**
 * Activity for editing an existing item
 */
public class EditItemActivity extends ManipulateItemActivity {
    /**
     * Root layout of the screen; its background is overridden only for the two dark primary
     * themes.
     */
    private RelativeLayout rel;
    /**
     * Save button; its icon and colours are chosen from preferences, and a tap calls
     * processDoneAction.
     */
    FloatingActionButton fab1;
    /**
     * Value of the "drawabled" preference; true selects the dark save icon, false the action-bar
     * save icon.
     */
    private Boolean fabdrwble;
    @Override
    protected void onSuperCreate(Bundle savedInstanceState) {
        // A missing "drawabled" preference counts as true, so the dark icon is the default.
        fabdrwble= PreferenceManager.getDefaultSharedPreferences(this).getBoolean("drawabled",true);
        // Theme keys are stored as strings. A missing primary key falls back to "4", which selects
        // whiteyellowtheme in the switch below.
        final String primaryThemeName = PreferenceManager.getDefaultSharedPreferences(this).getString("primarylist", "4");
        // A missing accent key falls back to "26", which gives the button normal #FFC107, pressed
        // #9b770a and ripple #edc756 below.
        final String accentThemeName= PreferenceManager.getDefaultSharedPreferences(this).getString("accentlist","26");
//theme stuff
        switch (primaryThemeName) {


            // Each key from "1" to "29" picks one style. Any other string matches no case and
            // leaves the activity's existing theme in place. setTheme has to run before the base
            // setup and setContentView, or the views would inflate with the old style.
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
        // Base class setup runs only after the theme has been chosen.
        super.onSuperCreate(savedInstanceState);
        // The edit screen reuses the add-item layout, so it relies on the ids it looks up here:
        // toolbar_main, relativeL1, fab_add1 and container.
        setContentView(R.layout.activity_add_item);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);

        // If the layout has no toolbar, no action bar or up arrow is set up, and the rest of the
        // setup still runs.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        rel = (RelativeLayout) findViewById(R.id.relativeL1);
        // Only keys "2" and "3" change the background, for example "3" paints it with
        // actionmodebg. Every other theme keeps the background its style gives.
        if (primaryThemeName.equals("2")) {
            rel.setBackgroundColor(getResources().getColor(R.color.black2));
        } else if (primaryThemeName.equals("3")) {
            rel.setBackgroundColor(getResources().getColor(R.color.actionmodebg));
        }
        fab1 = (FloatingActionButton) findViewById(R.id.fab_add1);
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only delegates, so the saving logic lives in processDoneAction and the
                // fragment.
                processDoneAction();
            }

        });fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_save));
        // Whichever branch runs replaces the icon set just above, so that earlier call never
        // shows. With the default preference of true, the dark save icon is used.
        if(fabdrwble){
            fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_dark));
        }
        else {
            fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_save));
        }
        //fab color code
        if (accentThemeName.equals("1")) {

        } else if (accentThemeName.equals("2")) {
            // Accent "1" and any key outside "1" to "29" leave the button's colours untouched.
            // Each key from "2" to "29" sets all three colours: normal, pressed and ripple.
            fab1.setColorNormal(Color.parseColor("#eaeaea"));
            fab1.setColorPressed(Color.parseColor("#a3a1a1"));
            fab1.setColorRipple(Color.parseColor("#ffffff"));
        } else if (accentThemeName.equals("3")) {
            fab1.setColorNormal(Color.parseColor("#9E9E9E"));
            fab1.setColorPressed(Color.parseColor("#686767"));
            fab1.setColorRipple(Color.parseColor("#c7c7c7"));
        } else if (accentThemeName.equals("4")) {
            fab1.setColorNormal(Color.parseColor("#424242"));
            fab1.setColorPressed(Color.parseColor("#1d1d1d"));
            fab1.setColorRipple(Color.parseColor("#6d6d6d"));
        } else if (accentThemeName.equals("5")) {
            fab1.setColorNormal(Color.parseColor("#1F1F1F"));
            fab1.setColorPressed(Color.parseColor("#000000"));
            fab1.setColorRipple(Color.parseColor("#313131"));
        } else if (accentThemeName.equals("6")) {
            fab1.setColorNormal(Color.parseColor("#000000"));
            fab1.setColorPressed(Color.parseColor("#000000"));
            fab1.setColorRipple(Color.parseColor("#000000"));
        } else if (accentThemeName.equals("7")) {
            fab1.setColorNormal(Color.parseColor("#607D88"));
            fab1.setColorPressed(Color.parseColor("#485d66"));
            fab1.setColorRipple(Color.parseColor("#85adbd"));
        } else if (accentThemeName.equals("8")) {
            fab1.setColorNormal(Color.parseColor("#546E7A"));
            fab1.setColorPressed(Color.parseColor("#3d4f57"));
            fab1.setColorRipple(Color.parseColor("#79a0b3"));
        } else if (accentThemeName.equals("9")) {
            fab1.setColorNormal(Color.parseColor("#795548"));
            fab1.setColorPressed(Color.parseColor("#563c33"));
            fab1.setColorRipple(Color.parseColor("#a47462"));
        } else if (accentThemeName.equals("10")) {
            fab1.setColorNormal(Color.parseColor("#D32F2F"));
            fab1.setColorPressed(Color.parseColor("#a42323"));
            fab1.setColorRipple(Color.parseColor("#e64141"));
        } else if (accentThemeName.equals("11")) {
            fab1.setColorNormal(Color.parseColor("#E91E63"));
            fab1.setColorPressed(Color.parseColor("#b4174c"));
            fab1.setColorRipple(Color.parseColor("#ed4a80"));
        } else if (accentThemeName.equals("12")) {
            fab1.setColorNormal(Color.parseColor("#9C27B0"));
            fab1.setColorPressed(Color.parseColor("#721b81"));
            fab1.setColorRipple(Color.parseColor("#c142d7"));
        } else if (accentThemeName.equals("13")) {
            fab1.setColorNormal(Color.parseColor("#5E35B1"));
            fab1.setColorPressed(Color.parseColor("#49288a"));
            fab1.setColorRipple(Color.parseColor("#7b4bdc"));
        } else if (accentThemeName.equals("14")) {
            fab1.setColorNormal(Color.parseColor("#3F51B5"));
            fab1.setColorPressed(Color.parseColor("#29367e"));
            fab1.setColorRipple(Color.parseColor("#5467d0"));
        } else if (accentThemeName.equals("15")) {
            fab1.setColorNormal(Color.parseColor("#1E88E5"));
            fab1.setColorPressed(Color.parseColor("#1663a6"));
            fab1.setColorRipple(Color.parseColor("#3d99e9"));
        } else if (accentThemeName.equals("16")) {
            fab1.setColorNormal(Color.parseColor("#03A9F4"));
            fab1.setColorPressed(Color.parseColor("#0476ab"));
            fab1.setColorRipple(Color.parseColor("#32b4f0"));
        } else if (accentThemeName.equals("17")) {
            fab1.setColorNormal(Color.parseColor("#00BCD4"));
            fab1.setColorPressed(Color.parseColor("#027b8a"));
            fab1.setColorRipple(Color.parseColor("#30dcf2"));
        } else if (accentThemeName.equals("18")) {
            fab1.setColorNormal(Color.parseColor("#009688"));
            fab1.setColorPressed(Color.parseColor("#006259"));
            fab1.setColorRipple(Color.parseColor("#00d0bb"));
        } else if (accentThemeName.equals("19")) {
            fab1.setColorNormal(Color.parseColor("#1DE9B6"));
            fab1.setColorPressed(Color.parseColor("#129b79"));
            fab1.setColorRipple(Color.parseColor("#58e6c2"));
        } else if (accentThemeName.equals("20")) {
            fab1.setColorNormal(Color.parseColor("#00E676"));
            fab1.setColorPressed(Color.parseColor("#01954e"));
            fab1.setColorRipple(Color.parseColor("#55f2a6"));
        } else if (accentThemeName.equals("21")) {
            fab1.setColorNormal(Color.parseColor("#4CAF50"));
            fab1.setColorPressed(Color.parseColor("#4CAF50"));
            fab1.setColorRipple(Color.parseColor("#4CAF50"));
        } else if (accentThemeName.equals("22")) {
            fab1.setColorNormal(Color.parseColor("#00C853"));
            fab1.setColorPressed(Color.parseColor("#00903c"));
            fab1.setColorRipple(Color.parseColor("#55f296"));
        } else if (accentThemeName.equals("23")) {
            fab1.setColorNormal(Color.parseColor("#8BC34A"));
            fab1.setColorPressed(Color.parseColor("#568124"));
            fab1.setColorRipple(Color.parseColor("#b0e771"));
        } else if (accentThemeName.equals("24")) {
            fab1.setColorNormal(Color.parseColor("#CDDC39"));
            fab1.setColorPressed(Color.parseColor("#6f7a0d"));
            fab1.setColorRipple(Color.parseColor("#dee978"));
        } else if (accentThemeName.equals("25")) {
            fab1.setColorNormal(Color.parseColor("#FFEB3B"));
            fab1.setColorPressed(Color.parseColor("#9d8f13"));
            fab1.setColorRipple(Color.parseColor("#FFEB3B"));
        } else if (accentThemeName.equals("26")) {
            fab1.setColorNormal(Color.parseColor("#FFC107"));
            fab1.setColorPressed(Color.parseColor("#9b770a"));
            fab1.setColorRipple(Color.parseColor("#edc756"));
        } else if (accentThemeName.equals("27")) {
            fab1.setColorNormal(Color.parseColor("#FFAB00"));
            fab1.setColorPressed(Color.parseColor("#af7706"));
            fab1.setColorRipple(Color.parseColor("#f8c767"));
        } else if (accentThemeName.equals("28")) {
            fab1.setColorNormal(Color.parseColor("#FF9800"));
            fab1.setColorPressed(Color.parseColor("#a66300"));
            fab1.setColorRipple(Color.parseColor("#edb664"));
        } else if (accentThemeName.equals("29")) {
            fab1.setColorNormal(Color.parseColor("#FF5722"));
            fab1.setColorPressed(Color.parseColor("#b8330a"));
            fab1.setColorRipple(Color.parseColor("#f08868"));
        }
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding another would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            // If the launching intent has no item ID, -1 is passed to the fragment unchanged.
            long itemID = getIntent().getLongExtra(ListingActivity.EXTRA_long_ITEM_ID, -1L);
            // The ID goes into the inherited mArguments bundle under the same key the listing
            // screen uses, and that bundle becomes the fragment's arguments.
            mArguments.putLong(ListingActivity.EXTRA_long_ITEM_ID, itemID);
            EditItemFragment fragment = new EditItemFragment();
            fragment.setArguments(mArguments);
            // The tag is the fragment's class name. processDoneAction finds the fragment under
            // EditItemFragment.class.getName(), which is the same string, so the two names must
            // stay in step.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, fragment.getClass().getName()).commit();
        }
    }




    @Override
    protected void onResume() {
        // Adds nothing beyond the base behaviour; every setup step happens in onSuperCreate.
        super.onResume();
    }

    @Override
    protected void processDoneAction() {
        // Looks the fragment up by the class-name tag it was added under.
        EditItemFragment fragment = (EditItemFragment) getSupportFragmentManager().findFragmentByTag(EditItemFragment.class.getName());
        // The fragment turns its input into a result intent. When it returns null, no result is
        // set and the screen stays open.
        Intent intent = fragment.processInput();
        if (intent != null) {
            // The caller receives RESULT_OK together with the fragment's intent, and finish closes
            // the editor.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
