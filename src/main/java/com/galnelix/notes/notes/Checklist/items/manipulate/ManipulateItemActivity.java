package com.galnelix.notes.notes.Checklist.items.manipulate;

/**
 * Base of the screens that add or edit an item; Up leaves them without a result.
 */
public abstract class ManipulateItemActivity extends DoneActionActivity {

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
