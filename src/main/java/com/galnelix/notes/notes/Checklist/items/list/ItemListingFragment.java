/*
 * Lists the names of the items in one category, sorted by name. The category id comes from the
 * fragment arguments under ListingActivity's key, and the provider is queried on every resume so
 * that changes show up on return. A tap hands the row id to the hosting activity, which must be a
 * ListingActivity.
 */
package com.galnelix.notes.notes.Checklist.items.list;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.galnelix.notes.notes.Checklist.data.DatabaseContract.ItemEntry;

/**
 * Lists the items of the category its arguments name; picking one opens it for editing.
 */
public class ItemListingFragment extends ListFragment {

    private SimpleCursorAdapter mAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
                new String[]{ItemEntry.COLUMN_NAME}, new int[]{android.R.id.text1}, 0);
        setListAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no id in the arguments getLong gives 0, and the query then matches items whose
        // category_id is 0.
        long categoryID = getArguments().getLong(ListingActivity.EXTRA_long_CATEGORY_ID);
        mAdapter.changeCursor(getActivity().getContentResolver().query(ItemEntry.CONTENT_URI,
                new String[]{ItemEntry._ID, ItemEntry.COLUMN_NAME}, ItemEntry.COLUMN_CATEGORY_ID + " = ?",
                new String[]{String.valueOf(categoryID)}, ItemEntry.COLUMN_NAME));
    }

    @Override
    public void onDestroyView() {
        // changeCursor(null) closes the cursor from the last resume before the view goes.
        mAdapter.changeCursor(null);
        super.onDestroyView();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((ListingActivity) getActivity()).startEditItemActivityForResult(id);
    }
}
