/*
 * Edits one stored item. On first creation it reads the item's name and category id from the
 * provider, then looks up that category's name to fill the second field. processInput checks the
 * name, turns the typed category name into an id through DBUpdateHelper and updates the item. It
 * returns an Intent with the item id and the category details, which ListingActivity reads in
 * onActivityResult.
 */
package com.galnelix.notes.notes.Checklist.items.manipulate.edit;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galnelix.notes.notes.Checklist.data.DBUpdateHelper;
import com.galnelix.notes.notes.Checklist.data.DatabaseContract.CategoryEntry;
import com.galnelix.notes.notes.Checklist.data.DatabaseContract.ItemEntry;
import com.galnelix.notes.notes.Checklist.data.Item;
import com.galnelix.notes.notes.Checklist.items.list.ListingActivity;
import com.galnelix.notes.notes.R;

/**
 * The fields of a stored item, its name and its category, loaded from the item whose id the
 * arguments hold.
 */
public class EditItemFragment extends Fragment {

    private long mItemID;
    private EditText mEditItemName;
    private EditText mEditCategoryName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manipulate_item, container, false);
        mEditItemName = (EditText) view.findViewById(R.id.edit_item_name);
        mEditCategoryName = (EditText) view.findViewById(R.id.edit_category_name);
        // Read on every creation, including after recreation, because processInput needs the id
        // even when the fields are restored rather than reloaded.
        mItemID = getArguments().getLong(ListingActivity.EXTRA_long_ITEM_ID, -1L);
        // Only the first creation loads from the provider; after recreation the EditTexts restore
        // the user's typed text, which a reload would overwrite.
        if (savedInstanceState == null) {
            ContentResolver contentResolver = getActivity().getContentResolver();
            Cursor item = contentResolver.query(ItemEntry.CONTENT_URI, new String[]{ItemEntry.COLUMN_NAME, ItemEntry.COLUMN_CATEGORY_ID},
                    ItemEntry._ID + " = ?", new String[]{String.valueOf(mItemID)}, null);
            // If no row has this id, both fields stay empty; the category is looked up only when
            // the item exists.
            if (item.moveToFirst()) {
                mEditItemName.setText(item.getString(0));
                Cursor category = contentResolver.query(CategoryEntry.CONTENT_URI, new String[]{CategoryEntry.COLUMN_NAME},
                        CategoryEntry._ID + " = ?", new String[]{String.valueOf(item.getLong(1))}, null);
                if (category.moveToFirst()) mEditCategoryName.setText(category.getString(0));
                category.close();
            }
            item.close();
        }
        return view;
    }

    /**
     * Stores the changed item, adding its category when it is new.
     *
     * @return the result for the calling screen, or null (with the name field's error set) when
     * the name is empty or taken by another item.
     */
    public Intent processInput() {
        if (mEditItemName.getText().toString().isEmpty()) {
            mEditItemName.setError(getString(R.string.checklist_error_name_empty));
            return null;
        }
        String categoryName = mEditCategoryName.getText().toString();
        // The category is resolved before the item update, so a failed update does not undo this
        // call.
        long categoryID = DBUpdateHelper.addCategory(getActivity(), categoryName);
        // A count below 1 means no row changed: either no item has mItemID, or the provider's
        // conflict-ignoring update skipped it over a constraint. Both cases show the name-taken
        // error.
        if (DBUpdateHelper.updateItem(getActivity(), new Item(categoryID, mItemID, mEditItemName)) < 1) {
            mEditItemName.setError(getString(R.string.checklist_error_name_taken));
            return null;
        }
        Intent data = new Intent();
        data.putExtra(ListingActivity.EXTRA_long_ITEM_ID, mItemID);
        data.putExtra(ListingActivity.EXTRA_Bundle_CATEGORY_DETAILS, ListingActivity.packageCategoryDetails(categoryID, categoryName));
        return data;
    }
}
