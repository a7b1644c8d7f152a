/*
 * Shows every category, sorted by name, through a cursor adapter that re-queries the provider on
 * each resume and lets go of its cursor when the view is destroyed. A tap reads the row's name
 * from the adapter's cursor and passes it with the row id to the hosting activity, which must
 * implement OnCategorySelectedListener.
 */
package com.galnelix.notes.notes.Checklist.items.list;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.galnelix.notes.notes.Checklist.data.DatabaseContract.CategoryEntry;

/**
 * Lists the checklist categories and tells its activity which one the user picks.
 */
public class CategoryListingFragment extends ListFragment {

    /**
     * Argument telling whether the list is the only pane on screen; beside other panes it keeps
     * the picked category marked.
     */
    public static final String EXTRA_boolean_IS_ONLY_PANE = CategoryListingFragment.class.getName() + "_extra.is.only.pane";

    public interface OnCategorySelectedListener {
        void onCategorySelected(long categoryID, String categoryName);
    }

    private SimpleCursorAdapter mAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts without a cursor, which onResume supplies; the activated layout is
        // what lets single-choice mode highlight the picked row.
        mAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_activated_1, null,
                new String[]{CategoryEntry.COLUMN_NAME}, new int[]{android.R.id.text1}, 0);
        setListAdapter(mAdapter);
        // A missing flag defaults to true, so the list is treated as the only pane and gets no
        // choice mode; getArguments() must not be null here.
        if (!getArguments().getBoolean(EXTRA_boolean_IS_ONLY_PANE, true)) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // changeCursor closes the previous cursor, so each resume swaps in a fresh query without
        // leaking the old one.
        mAdapter.changeCursor(getActivity().getContentResolver().query(CategoryEntry.CONTENT_URI,
                new String[]{CategoryEntry._ID, CategoryEntry.COLUMN_NAME}, null, null, CategoryEntry.COLUMN_NAME));
    }

    @Override
    public void onDestroyView() {
        // Closes the cursor while the adapter is still attached; a later onViewCreated builds a
        // new adapter.
        mAdapter.changeCursor(null);
        super.onDestroyView();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // For a cursor adapter, getItem returns the cursor moved to this position, so the name
        // comes from the tapped row.
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        ((OnCategorySelectedListener) getActivity()).onCategorySelected(id,
                cursor.getString(cursor.getColumnIndex(CategoryEntry.COLUMN_NAME)));
    }
}
