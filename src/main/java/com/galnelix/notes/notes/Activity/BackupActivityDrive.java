package com.galnelix.notes.notes.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galnelix.notes.notes.R;

/**
 * Stand-in for the Google Drive backup screen: Drive is a sign-in service that this build does
 * not include, so the screen only says so and points to the backup on the device storage.
 */
public class BackupActivityDrive extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_drive);
    }
}
