package com.galnelix.notes.notes.Checklist.items.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galnelix.notes.notes.Checklist.CheckListAppActivity;
import com.galnelix.notes.notes.Checklist.items.manipulate.edit.EditItemActivity;

/**
 * Base of the screens that list categories or items. The add and edit screens it starts return
 * the details of the item's category, which are then shown through showItems.
 */
public abstract class ListingActivity extends CheckListAppActivity {

    public static final String EXTRA_Bundle_CATEGORY_DETAILS = ListingActivity.class.getName() + "_extra.category.details";
    public static final String EXTRA_long_CATEGORY_ID = ListingActivity.class.getName() + "_extra.category.id";
    public static final String EXTRA_String_CATEGORY_NAME = ListingActivity.class.getName() + "_extra.category.name";
    public static final String EXTRA_long_ITEM_ID = ListingActivity.class.getName() + "_extra.item.id";

    private static final int REQUEST_ADD_ITEM = 1;
    private static final int REQUEST_EDIT_ITEM = 2;

    /**
     * @return the screen Up leads to, or null for none.
     */
    protected abstract Class<?> getParentActivity();

    /**
     * Shows the items of the category the arguments describe.
     */
    protected abstract void showItems(Bundle arguments);

    @Override
    public Intent getSupportParentActivityIntent() {
        Class<?> parentActivity = getParentActivity();
        return parentActivity == null ? null : new Intent(this, parentActivity);
    }

    protected void addFragment(int containerID, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerID, fragment).commit();
    }

    protected void replaceFragment(int containerID, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerID, fragment).commit();
    }

    /**
     * Puts the category details the screen was started with among its own arguments.
     */
    protected void packageCategoryDetails() {
        Bundle categoryDetails = mArguments.getBundle(EXTRA_Bundle_CATEGORY_DETAILS);
        if (categoryDetails != null) mArguments.putAll(categoryDetails);
    }

    public static Bundle packageCategoryDetails(long categoryID, String categoryName) {
        Bundle categoryDetails = new Bundle();
        categoryDetails.putLong(EXTRA_long_CATEGORY_ID, categoryID);
        categoryDetails.putString(EXTRA_String_CATEGORY_NAME, categoryName);
        return categoryDetails;
    }

    /**
     * Lets a screen change the intent that starts the add screen; nothing by default.
     */
    protected void modifyAddItemIntent(Intent addItemIntent) {
    }

    protected void startAddItemActivityForResult(Intent addItemIntent) {
        startActivityForResult(addItemIntent, REQUEST_ADD_ITEM);
    }

    public void startEditItemActivityForResult(long itemID) {
        Intent editItemIntent = new Intent(this, EditItemActivity.class);
        editItemIntent.putExtra(EXTRA_long_ITEM_ID, itemID);
        editItemIntent.putExtra(EXTRA_Class_CALLING_ACTIVITY, getClass());
        startActivityForResult(editItemIntent, REQUEST_EDIT_ITEM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_ADD_ITEM || requestCode == REQUEST_EDIT_ITEM) && resultCode == RESULT_OK) {
            Bundle categoryDetails = data.getBundleExtra(EXTRA_Bundle_CATEGORY_DETAILS);
            mArguments.putAll(categoryDetails);
            showItems(categoryDetails);
        }
    }
}
