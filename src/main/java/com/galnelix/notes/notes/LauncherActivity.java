package com.galnelix.notes.notes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnelix.notes.notes.Activity.MainActivity;

/**
 * The app's entry from the launcher: opens the list of notes and steps out of the back stack.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
