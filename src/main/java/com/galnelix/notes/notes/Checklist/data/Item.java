/*
 * Holds one checklist item's fields in memory, built from a category id, an optional row id and
 * the text of an edit field; -1 marks an item not yet stored.
 */
package com.galnelix.notes.notes.Checklist.data;

import android.widget.EditText;

public class Item {

    long mItemID;
    String mItemName;
    String mDescription;
    long mCategoryID;
    double mPrice;
    float mQuantity;
    String mMeasUnit;
    float mLastsFor = 0;
    String mLastsForUnit;

    public Item(long categoryID, long itemID, EditText editItemName) {
        mItemID = itemID;
        mCategoryID = categoryID;
        mItemName = editItemName.getText().toString();
    }

    public Item(long categoryID, EditText editItemName) {
        this(categoryID,-1,editItemName);
    }
}
