package com.galnelix.notes.notes.Checklist;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the checklist screens. onCreate hands over to onSuperCreate, which subclasses override
 * so they can set their theme before the activity itself is created, and mArguments starts as a
 * copy of the extras of the intent that started the screen.
 */
public abstract class CheckListAppActivity extends AppCompatActivity {

    /**
     * Extra naming the activity class that started the screen.
     */
    public static final String EXTRA_Class_CALLING_ACTIVITY = CheckListAppActivity.class.getName() + "_extra.calling.activity";

    /**
     * The arguments of the screen, passed on to its fragments.
     */
    protected Bundle mArguments;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        onSuperCreate(savedInstanceState);
    }

    protected void onSuperCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mArguments = extras == null ? new Bundle() : new Bundle(extras);
    }
}
