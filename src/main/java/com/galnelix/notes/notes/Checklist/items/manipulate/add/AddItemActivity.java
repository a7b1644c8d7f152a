/*
 * Hosts the screen for creating a new checklist item. It reads display preferences, applies the
 * chosen theme and floating button look, and on first creation adds an AddItemFragment under its
 * class-name tag. Control comes back through processDoneAction, which the floating save button
 * triggers; it finds that fragment by the same tag and asks it to build the result Intent. A
 * non-null Intent is returned to the caller with RESULT_OK and the activity finishes, while a null
 * one keeps the screen open. The fill-category extra is copied from the launching Intent into the
 * fragment's arguments.
 */
package com.galnelix.notes.notes.Checklist.items.manipulate.add;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnykov.fab.FloatingActionButton;
import com.galnelix.notes.notes.Checklist.items.manipulate.ManipulateItemActivity;
import com.galnelix.notes.notes.R;

/**
 * Activity capable of adding an item from the checklist from scratch. The
 * activity consists of an instance of the AddItemFragment class.
 */
public class AddItemActivity extends ManipulateItemActivity {
	/**
	 * Extra for the activity indicating whether or not the instance fragment
	 * should fill in the category field with the category data from the
	 * calling fragment/activity.
	 */
	public static final String EXTRA_boolean_FILL_CATEGORY_FIELD = AddItemActivity.class.getName() + "_extra.fill.category.field";
	/**
	 * Floating save button; its click runs processDoneAction, and its icon and colors follow the
	 * preferences read in onSuperCreate.
	 */
	FloatingActionButton fab1;
	/**
	 * Root layout whose background is overridden only for primarylist codes "2" and "3".
	 */
	private RelativeLayout rel;
	/**
	 * Holds the drawabled preference; true selects the dark save icon for the button.
	 */
	private Boolean fabdrwble;

	/**
	 * Initializes an instance of the Activity. Calls the needed super
	 * functions, extracts parameters, and initializes the fragment that
	 * will do the adding.
	 */
	@Override
	protected void onSuperCreate(Bundle savedInstanceState) {
		// A missing preference defaults to true, so without a stored value the button gets
		// ic_save_dark.
		fabdrwble = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("drawabled", true);

		// A missing primarylist defaults to "4", which maps to whiteyellowtheme below; a missing
		// accentlist defaults to "26", which selects the case-"26" button colors further down.
		String primaryThemeName = PreferenceManager.getDefaultSharedPreferences(this).getString("primarylist", "4");
		String accentThemeName = PreferenceManager.getDefaultSharedPreferences(this).getString("accentlist", "26");
		// setTheme has to run before setContentView inflates the layout, otherwise the views are
		// built with the previous theme; a code outside "1" to "29" skips setTheme and keeps
		// whatever theme was already in effect.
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
			default:
				break;
		}
		super.onSuperCreate(savedInstanceState);

		setContentView(R.layout.activity_add_item);



		// The toolbar is optional in the layout; when it is absent no support action bar is
		// installed and the Up arrow is never enabled.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		if (toolbar != null) {
			setSupportActionBar(toolbar);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		}

		rel = (RelativeLayout) findViewById(R.id.relativeL1);

		// Theme codes "2" and "3" also repaint the root layout, so for example setting "3" pairs
		// true_black_amoled with the actionmodebg color; every other code keeps the layout's own
		// background.
		if (primaryThemeName.equals("2")) {
			rel.setBackgroundColor(getResources().getColor(R.color.black2));
		}else if (primaryThemeName.equals("3")) {
			rel.setBackgroundColor(getResources().getColor(R.color.actionmodebg));
		}

		fab1 = (FloatingActionButton) findViewById(R.id.fab_add1);



		// Make your FAB respond to events here
		fab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					processDoneAction();

			}
		});

		fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_save));

		// Icon choice: drawabled true gives ic_save_dark, false gives ic_action_save.
		if (fabdrwble) {
			fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_dark));
		} else {
			fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_save));
		}
		// Accent code "1", and any code not listed below, leaves the button with the colors it
		// already has from its layout; each listed code sets the normal, pressed and ripple colors
		// together, so with the default "26" all three come from the case-"26" branch.
		if (!accentThemeName.equals("1")) {
			if (accentThemeName.equals("2")) {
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
		}
		// Runs only on first creation; after a configuration change the fragment manager restores
		// the existing fragment, and adding another one would place a duplicate in R.id.container.
		if (savedInstanceState == null) {
			// Defaults to true when the launching Intent carries no such extra.
			boolean fillCategoryField = getIntent().getBooleanExtra(EXTRA_boolean_FILL_CATEGORY_FIELD, true);

			// Transfer the arguments to the fragment
			mArguments.putBoolean(AddItemFragment.EXTRA_boolean_FILL_CATEGORY_FIELD,fillCategoryField);

			AddItemFragment addItemFragment = new AddItemFragment();
			addItemFragment.setArguments(mArguments);

			// The tag is the fragment's class name, the same key processDoneAction passes to
			// findFragmentByTag; changing only one side would make that lookup miss.
			getSupportFragmentManager().beginTransaction().add(R.id.container,addItemFragment,addItemFragment.getClass().getName()).commit();
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Performs the appropriate process for the done button. In this
	 * case, it obtains the AddItemFragment from the current activity,
	 * has it extract the input parameters, and sets the results to
	 * be shown when returning to the list activity/fragment. It also
	 * ends the activity if successful.
	 */
	@Override
	protected void processDoneAction() {
		// Relies on the fragment added under its class-name tag in onSuperCreate, or the copy the
		// fragment manager restored after recreation.
		AddItemFragment addItemFragment = (AddItemFragment)getSupportFragmentManager().findFragmentByTag(AddItemFragment.class.getName());
		
		// The fragment gathers its input fields into an Intent; when it returns null, no result is
		// set and the activity stays open.
		Intent data = addItemFragment.processInput();

		if (data != null) {
			// RESULT_OK together with the fragment's Intent hands the new item data back to the
			// launching screen, and finish then closes this one.
			setResult(RESULT_OK,data);
			finish();
		}
	}
}
