package com.galnelix.notes.notes.Checklist.items.manipulate.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galnelix.notes.notes.Checklist.data.DBUpdateHelper;
import com.galnelix.notes.notes.Checklist.data.Item;
import com.galnelix.notes.notes.Checklist.items.list.ListingActivity;
import com.galnelix.notes.notes.R;

/**
 * The fields of a new item: its name and its category, filled in with the calling screen's
 * category when the arguments ask for it.
 */
public class AddItemFragment extends Fragment {

    public static final String EXTRA_boolean_FILL_CATEGORY_FIELD = AddItemFragment.class.getName() + "_extra.fill.category.field";

    private EditText mEditItemName;
    private EditText mEditCategoryName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manipulate_item, container, false);
        mEditItemName = (EditText) view.findViewById(R.id.edit_item_name);
        mEditCategoryName = (EditText) view.findViewById(R.id.edit_category_name);
        Bundle categoryDetails = getArguments().getBundle(ListingActivity.EXTRA_Bundle_CATEGORY_DETAILS);
        if (savedInstanceState == null && categoryDetails != null
                && getArguments().getBoolean(EXTRA_boolean_FILL_CATEGORY_FIELD)) {
            mEditCategoryName.setText(categoryDetails.getString(ListingActivity.EXTRA_String_CATEGORY_NAME));
        }
        return view;
    }

    /**
     * Stores the item in its category, adding the category when it is new.
     *
     * @return the result for the calling screen, or null (with the name field's error set) when
     * the name is empty or already taken.
     */
    public Intent processInput() {
        if (mEditItemName.getText().toString().isEmpty()) {
            mEditItemName.setError(getString(R.string.checklist_error_name_empty));
            return null;
        }
        String categoryName = mEditCategoryName.getText().toString();
        long categoryID = DBUpdateHelper.addCategory(getActivity(), categoryName);
        long itemID = DBUpdateHelper.addItem(getActivity(), new Item(categoryID, mEditItemName));
        if (itemID == -1) {
            mEditItemName.setError(getString(R.string.checklist_error_name_taken));
            return null;
        }
        Intent data = new Intent();
        data.putExtra(ListingActivity.EXTRA_long_ITEM_ID, itemID);
        data.putExtra(ListingActivity.EXTRA_Bundle_CATEGORY_DETAILS, ListingActivity.packageCategoryDetails(categoryID, categoryName));
        return data;
    }
}
