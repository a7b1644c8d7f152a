/*
 * Checks the checklist categories screen. When reached from MainActivity's drawer menu, it lists
 * the seeded General category. Each entry of its own drawer starts the matching activity, and the
 * screen finishes for Notes, Settings and Backup but stays open for About and Feedback.
 */
package com.galnelix.notes.notes.Checklist.items.list;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelix.notes.notes.Activity.AboutActivity;
import com.galnelix.notes.notes.Activity.BackupActivity;
import com.galnelix.notes.notes.Activity.FeedbackActivity;
import com.galnelix.notes.notes.Activity.MainActivity;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryListingActivityTest {

    @Test
    public void mainDrawerChecklistEntryShowsTheCategories() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_checklist, 0);
        // The menu action must start CategoryListingActivity, which is then built from that
        // intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryListingActivity.class.getName(), started.getComponent().getClassName());

        Activity categories = Robolectric.buildActivity(CategoryListingActivity.class, started).setup().get();
        ListView list = categories.findViewById(android.R.id.list);
        // A fresh database holds only the seeded category, so the list has one row, General.
        assertEquals(1, list.getChildCount());
        assertEquals("General", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void drawerEntriesOpenTheirScreens() {
        // Each row holds a label resource, the activity the entry should start, and whether the
        // categories screen should finish.
        Object[][] entries = {{R.string.notes, MainActivity.class, true}, {R.string.settings, SettingsActivity.class, true},
                {R.string.brn, BackupActivity.class, true}, {R.string.about, AboutActivity.class, false},
                {R.string.feedback, FeedbackActivity.class, false}};
        for (Object[] entry : entries) {
            // A fresh screen is built per entry because some entries finish the previous one.
            Activity categories = Robolectric.setupActivity(CategoryListingActivity.class);
            String name = categories.getString((Integer) entry[0]);
            ((DrawerLayout) categories.findViewById(R.id.material_drawer_layout)).openDrawer(GravityCompat.START);
            ArrayList<View> found = new ArrayList<>();
            categories.findViewById(R.id.material_drawer_recycler_view).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            View row = null;
            // "Settings" is also found in the "Settings and others" section title.
            for (View view : found) if (((TextView) view).getText().toString().equals(name)) row = view;
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();

            assertEquals(name, ((Class<?>) entry[1]).getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
            assertEquals(name, entry[2], categories.isFinishing());
        }
    }
}
