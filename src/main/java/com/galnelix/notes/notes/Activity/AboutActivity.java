package com.galnelix.notes.notes.Activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Settings.ThemeableActivity;

/**
 * The about screen: the app's name and version, as its package info gives them.
 */
public class AboutActivity extends ThemeableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView name = findViewById(R.id.about_name);
        TextView version = findViewById(R.id.about_version);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            name.setText(info.applicationInfo.loadLabel(getPackageManager()));
            version.setText(getString(R.string.about_version, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
    }
}
