/*
 * Drives the checklist screens the way a user does, moving between the category list, item list,
 * add screen and edit screen under Robolectric, and checks what ends up in the item table.
 * Robolectric does not run one activity from another, so each test takes the intent an activity
 * recorded, builds the next activity from it, and, for screens opened for a result, hands the
 * result back by hand. The helpers write items straight through DBUpdateHelper and read names back
 * either from a listing's cursor adapter or by querying the content provider. Each test seeds its
 * own rows.
 */
package com.galnelix.notes.notes.Checklist.items.manipulate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelix.notes.notes.Checklist.data.DBUpdateHelper;
import com.galnelix.notes.notes.Checklist.data.DatabaseContract.ItemEntry;
import com.galnelix.notes.notes.Checklist.data.Item;
import com.galnelix.notes.notes.Checklist.items.list.CategoryListingActivity;
import com.galnelix.notes.notes.Checklist.items.list.ItemListingActivity;
import com.galnelix.notes.notes.Checklist.items.list.ListingActivity;
import com.galnelix.notes.notes.Checklist.items.manipulate.add.AddItemActivity;
import com.galnelix.notes.notes.Checklist.items.manipulate.edit.EditItemActivity;
import com.galnelix.notes.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManipulateItemActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addedItemIsListedUnderItsCategory() {
        // Bread goes into a different category first, so the zero count further down shows that
        // the item list holds only the chosen category's items and not every item in the table.
        storeItem("Bread");
        DBUpdateHelper.addCategory(context, "Fruit");
        CategoryListingActivity categories = Robolectric.setupActivity(CategoryListingActivity.class);
        ListView categoryList = categories.findViewById(android.R.id.list);
        assertEquals("Fruit", ((TextView) categoryList.getChildAt(0)).getText().toString());
        // The click passes the adapter's row id, which the category listing can put into the
        // intent for the item list; the recorded intent is then used to build that screen.
        categoryList.performItemClick(categoryList.getChildAt(0), 0, categoryList.getItemIdAtPosition(0));
        Intent toItems = shadowOf(categories).getNextStartedActivity();
        ItemListingActivity items = Robolectric.buildActivity(ItemListingActivity.class, toItems).setup().get();
        assertEquals(0, ((ListView) items.findViewById(android.R.id.list)).getAdapter().getCount());

        items.findViewById(R.id.fab_add).performClick();
        // The intent is taken from the for-result record because the same intent object has to be
        // passed back to receiveResult so the listing gets the add screen's answer.
        Intent toAdd = shadowOf(items).getNextStartedActivityForResult().intent;
        AddItemActivity add = Robolectric.buildActivity(AddItemActivity.class, toAdd).setup().get();
        // A prefilled category of Fruit shows that the category reached the add screen through the
        // intent chain.
        assertEquals("Fruit", field(add, R.id.edit_category_name).getText().toString());
        field(add, R.id.edit_item_name).setText("Apple");
        add.findViewById(R.id.fab_add1).performClick();

        // isFinishing is true only if the add screen accepted the name and closed itself, so this
        // is the check that the save went through.
        assertTrue(add.isFinishing());
        // The add screen's result code and intent are copied back to the item list by hand,
        // because Robolectric does not pass results between activities built on their own.
        shadowOf(items).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Running the main looper lets any refresh the listing posted finish before its adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Apple"), names(((ListView) items.findViewById(android.R.id.list)).getAdapter()));
    }

    @Test
    public void editedItemKeepsItsNewName() {
        // The value storeItem returns is used as the item id when the edit screen is started.
        long id = storeItem("Pear");
        EditItemActivity edit = startEdit(id);
        assertEquals("Pear", field(edit, R.id.edit_item_name).getText().toString());
        assertEquals("General", field(edit, R.id.edit_category_name).getText().toString());
        field(edit, R.id.edit_item_name).setText("Plum");
        edit.findViewById(R.id.fab_add1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // storedNames reads the provider rather than the screen, so this shows the rename was
        // written to the table and did not stay in the field.
        assertEquals(Arrays.asList("Plum"), storedNames());
        // A second edit screen built from the same id loads the name again, which shows the stored
        // row now reads Plum.
        assertEquals("Plum", field(startEdit(id), R.id.edit_item_name).getText().toString());
    }

    @Test
    public void emptyOrTakenNamesAreRefused() {
        storeItem("Apple");
        AddItemActivity add = Robolectric.buildActivity(AddItemActivity.class,
                new Intent(context, AddItemActivity.class)).setup().get();
        // The name field has not been filled here, so this tap tests the empty-name case.
        add.findViewById(R.id.fab_add1).performClick();
        assertNotNull(field(add, R.id.edit_item_name).getError());

        // Apple is already stored, so this second tap tests the duplicate-name case; the screen
        // has to show an error and stay open.
        field(add, R.id.edit_item_name).setText("Apple");
        add.findViewById(R.id.fab_add1).performClick();
        assertNotNull(field(add, R.id.edit_item_name).getError());
        assertFalse(add.isFinishing());

        long bread = storeItem("Bread");
        EditItemActivity edit = startEdit(bread);
        field(edit, R.id.edit_item_name).setText("");
        edit.findViewById(R.id.fab_add1).performClick();
        assertNotNull(field(edit, R.id.edit_item_name).getError());
        field(edit, R.id.edit_item_name).setText("Apple");
        edit.findViewById(R.id.fab_add1).performClick();
        assertNotNull(field(edit, R.id.edit_item_name).getError());
        assertFalse(edit.isFinishing());
        // storedNames sorts by name, so the expected list being exactly Apple then Bread shows
        // that neither refused edit renamed Bread or added a second Apple.
        assertEquals(Arrays.asList("Apple", "Bread"), storedNames());
    }

    /**
     * Item is built from an EditText, so a throwaway field carries the name. Each call also adds a
     * category through addCategory and puts the item in it, and it returns what addItem gives
     * back, which startEdit uses as the row id.
     */
    private long storeItem(String name) {
        EditText field = new EditText(context);
        field.setText(name);
        return DBUpdateHelper.addItem(context, new Item(DBUpdateHelper.addCategory(context, ""), field));
    }

    /**
     * The id goes in under ListingActivity.EXTRA_long_ITEM_ID, and setup() runs the screen through
     * create, start and resume so its fields are filled before the test reads them.
     */
    private EditItemActivity startEdit(long itemID) {
        Intent intent = new Intent(context, EditItemActivity.class).putExtra(ListingActivity.EXTRA_long_ITEM_ID, itemID);
        return Robolectric.buildActivity(EditItemActivity.class, intent).setup().get();
    }

    private static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    /**
     * Each adapter item is cast to a Cursor for row i, and the name column is looked up by index.
     * The list keeps adapter order, so it shows what the screen displays.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Cursor row = (Cursor) adapter.getItem(i);
            names.add(row.getString(row.getColumnIndex(ItemEntry.COLUMN_NAME)));
        }
        return names;
    }

    /**
     * The rows come back sorted by name (ascending, the SQL default), and try-with-resources
     * closes the cursor even when an assertion fails.
     */
    private List<String> storedNames() {
        List<String> names = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(ItemEntry.CONTENT_URI,
                new String[]{ItemEntry.COLUMN_NAME}, null, null, ItemEntry.COLUMN_NAME)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }
}
