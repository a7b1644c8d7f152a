/*
 * Copies the app's "NotesDB" database file to a fixed folder on external storage and back again,
 * and links to a separate Drive backup screen. onCreate sets up the theme, fonts and buttons. On
 * API 23 and above, the Backup and Restore buttons first go through a runtime check for
 * WRITE_EXTERNAL_STORAGE. If a request is needed, the answer returns through
 * onRequestPermissionsResult, and the request code decides which action resumes. performBackup and
 * performRestore each show a confirm dialog whose positive button copies the file through the
 * shared srcChannel/dstChannel fields. The Restore button is enabled only while the checkbox is
 * ticked.
 */
package com.galnelix.notes.notes.Activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galnelix.notes.notes.R;
import com.galnelix.notes.notes.Settings.ThemeableActivity;
import com.galnelix.notes.notes.Utils.FontChooser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class BackupActivity extends ThemeableActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Request codes tell onRequestPermissionsResult which action to resume after the permission
     * prompt: 0 resumes backup and 1 resumes restore.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0;
    private static final int REQUEST_RESTORE_PERMISSION = 1;
    public static final String TAG = "BackupActivity";
    private CoordinatorLayout coordinatorLayout;
    String notesname,checklistname;
    String folderLocation;
   boolean dark,amoled;
    Typeface typeface;
    TextView createBackup,backupDesc,backupDesc1,backupDesc2,restoreBackup,restoreDesc1;
    private Button backup,restore;
    /**
     * Both the backup and restore dialogs reuse these channel fields, and each one closes them in
     * its finally block.
     */
    FileChannel srcChannel,srcChannelAlt;
    FileChannel dstChannel,dstChannelAlt;
    private CheckBox checkNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        // Both theme flags come from the default shared preferences and are false when the key has
        // never been set.
        amoled=PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("amoled_theme", false);
        dark=PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("dark_theme",false);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar_backres);
        setSupportActionBar(toolbar);
        // get a reference to the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.greentheme));
        // Tints the up arrow with the same green as the title so they match.
        toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.greentheme), PorterDuff.Mode.MULTIPLY));
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.clayoutbr);
        if(!dark)
        {
            //light themes
            setLightStatusBar(coordinatorLayout);
        }
        //Use custom font
        String selectedCustomFont = PreferenceManager.getDefaultSharedPreferences(this).getString("font", "Default");
        // The title TextView is found by matching its text against the toolbar title. Only the
        // first match gets the chosen font, in bold at 22.5, because of the break.
        for (int i=0;i< toolbar.getChildCount();i++){
            View view= toolbar.getChildAt(i);
            if(view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getText().equals(toolbar.getTitle())) {
                    textView.setTypeface(new FontChooser().getFont(getApplicationContext(), selectedCustomFont), Typeface.BOLD);
                    textView.setTextSize(22.5f);
                    break;
                }
            }
        }
        createBackup=(TextView) findViewById(R.id.CreateBackup);
        backupDesc=(TextView) findViewById(R.id.backupdesc);
        backupDesc1=(TextView) findViewById(R.id.backupdesc1);
        backupDesc2=(TextView) findViewById(R.id.backupdesc2);
        restoreBackup=(TextView) findViewById(R.id.RestoreBackup);
        restoreDesc1=(TextView) findViewById(R.id.restoredesc1);
        createBackup.setTypeface(new FontChooser().getFont(getApplicationContext(), selectedCustomFont));
        backupDesc.setTypeface(new FontChooser().getFont(getApplicationContext(), selectedCustomFont));
        backupDesc1.setTypeface(new FontChooser().getFont(getApplicationContext(), selectedCustomFont));
        backupDesc2.setTypeface(new FontChooser().getFont(getApplicationContext(), selectedCustomFont));
        restoreBackup.setTypeface(new FontChooser().getFont(getApplicationContext(), selectedCustomFont));
        restoreDesc1.setTypeface(new FontChooser().getFont(getApplicationContext(), selectedCustomFont));
        checkNote=(CheckBox) findViewById(R.id.checknote);
        // Keeps the Restore button's enabled state equal to the checkbox state. `restore` is
        // assigned further down in onCreate, but this listener only runs on later user taps, so
        // the field is set by then.
        checkNote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkNote.isChecked())
                {
                    restore.setEnabled(true);
                    restore.setFocusable(true);
                }
                else
                {
                    restore.setEnabled(false);
                }

            }
        });
            checkNote.setTypeface(typeface);
// The AMOLED option paints the window background pure black on top of whatever the theme set.
if(amoled)
        {
            getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        }
        //Date format
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // The yyyy-MM-dd pattern gives zero-padded, sortable dates. The notes name puts a space
        // before the date and the checklist name does not.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = dateFormat.format(date);
        notesname = "NotesDB" + " " + formattedDate;
        checklistname="ChecklistDB"+formattedDate;
        //Backup Options
        backup = (Button) findViewById(R.id.backup);
        restore =(Button) findViewById(R.id.restore);
        backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permissions only exist from API 23. On older versions the permission was
                // granted at install, so the copy starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getPermission();
                }
                else
                {
                    performBackup();
                }
            }
        });
        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getRestorePermission();
                }
                else
                {
                    performRestore();
                }
            }
        });
        Button google=(Button) findViewById(R.id.googlebr);
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Drive option opens its own activity and does not touch the local channels.
                startActivity(new Intent(getApplicationContext(),BackupActivityDrive.class));

            }
        });
    }

    /**
     * ORs in the light-status-bar flag so the status bar shows dark icons on light themes, and
     * keeps any flags already set. Below API 23 it does nothing.
     */
    public static void setLightStatusBar(@NonNull View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
    }
    /**
     * Only called from the click handler after the API 23 check, which is why the annotation can
     * target M.
     */
    @TargetApi(Build.VERSION_CODES.M)

    private void getPermission() {
        // When the permission is already held, backup runs at once. Otherwise the system prompt is
        // shown, and the result comes back with code 0. The rationale snackbar appears only when
        // the system reports an earlier denial.
        if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                Snackbar.make(coordinatorLayout, "Permission To Write Storage is Required",
                        Snackbar.LENGTH_SHORT).show();
            }
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_PERMISSION);
        } else {
            performBackup();
        }
    }
  @TargetApi(Build.VERSION_CODES.M)

    private void getRestorePermission() {
        if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                Snackbar.make(coordinatorLayout, "Permission To Write Storage is Required",
                        Snackbar.LENGTH_SHORT).show();
            }
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE},
                    REQUEST_RESTORE_PERMISSION);
        } else {
            performRestore();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_PERMISSION || requestCode == REQUEST_RESTORE_PERMISSION) {
            // Only the first result is read because a single permission is requested. An empty
            // array, as when the prompt is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(coordinatorLayout, "Storage Permission was Granted",
                        Snackbar.LENGTH_SHORT).show();
                if (requestCode == REQUEST_STORAGE_PERMISSION) performBackup();
                else performRestore();
            }
            else
            {
                Snackbar.make(coordinatorLayout, "Storage Permission was Denied",
                        Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    public void performBackup(){
        new MaterialDialog.Builder(this)
                .title("BACKUP")
                .titleColorRes(R.color.dialog_default)
                .content("Export all Notes to /storage/emulated/0/Material Notes Backup.")
                .positiveText("BACKUP")
                .positiveColorRes(R.color.dialog_default)
                .negativeText("CANCEL")
                .negativeColorRes(R.color.dialog_default)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // mkdir creates only the last path segment. Its result is ignored, so a
                        // folder that already exists is fine. Only backup creates this folder;
                        // restore assumes it is there.
                        File folder=new File(Environment.getExternalStorageDirectory() +
                                "/Material Notes Backup");
                        folder.mkdir();
                        try {
                            File sd = Environment.getExternalStorageDirectory();
                            // If external storage is not writable, a failure message is shown and
                            // no file is opened.
                            if (sd.canWrite()) {
                                File currentDBPath = getApplicationContext().getDatabasePath("NotesDB");
                                // Every backup writes to the same fixed file name, so a new backup
                                // replaces the previous one.
                                File backupDB = new File(sd, "/Material Notes Backup/" + "NotesDB");
                                srcChannel = new FileInputStream(currentDBPath).getChannel();
                                dstChannel = new FileOutputStream(backupDB).getChannel();
                                // Copies srcChannel.size() bytes starting at position 0. Opening
                                // the FileOutputStream has already truncated any older backup, so
                                // the target ends up exactly the size of the source.
                                dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
                                Snackbar.make(coordinatorLayout, "Notes Backup Successfully Created to /storage/emulated/0/Material Notes Backup/", Snackbar.LENGTH_SHORT).show();
                            } else {
                                Snackbar.make(coordinatorLayout, "Backup Failed", Snackbar.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Snackbar.make(coordinatorLayout, "Backup Failed", Snackbar.LENGTH_SHORT).show();
                        } finally {
                            // Closes both channels whether the copy succeeded or not. Errors while
                            // closing are dropped so that they cannot replace the message already
                            // shown.
                            try {
                                if (srcChannel != null) srcChannel.close();
                                if (dstChannel != null) dstChannel.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Cancel only dismisses the dialog, and nothing is written.
                        super.onNegative(dialog);
                    }
                })
                .show();
    }
    /**
     * Reverses the backup copy: the file in the backup folder overwrites the live database file in
     * place. If no backup exists, opening it throws an IOException, which is reported as a failed
     * restore.
     */
    public void performRestore() {
        new MaterialDialog.Builder(this)

                .title("Restore")
                .content("Continue Data Restore")
                .positiveText("Restore")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            File sd = Environment.getExternalStorageDirectory();
                            // The writability check is on external storage, even though restore
                            // only reads from it and writes to app storage.
                            if (sd.canWrite()) {
                                File currentDBPath = getApplicationContext().getDatabasePath("NotesDB");
                                File backupDB = new File(sd, "/Material Notes Backup/" + "NotesDB");
                                srcChannel = new FileInputStream(backupDB).getChannel();
                                dstChannel = new FileOutputStream(currentDBPath).getChannel();
                                // The FileOutputStream truncated the live database file when it
                                // was opened, so after this call it holds exactly the backup's
                                // bytes.
                                dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
                                Snackbar.make(coordinatorLayout, "Notes Restored Successfully", Snackbar.LENGTH_SHORT).show();
                            } else {
                                Snackbar.make(coordinatorLayout, "Notes Restore Failed", Snackbar.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            Snackbar.make(coordinatorLayout, "Notes Restore Failed", Snackbar.LENGTH_SHORT).show();
                        } finally {
                            try {
                                if (srcChannel != null) srcChannel.close();
                                if (dstChannel != null) dstChannel.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                })
                .negativeText("Cancel")
                .show();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean result=true;
        // The toolbar's up arrow goes through onBackPressed, so it returns the same result as the
        // system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            result=super.onOptionsItemSelected(item);

        }
        return result;
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller always gets RESULT_OK with an empty intent, whether or not a backup or
        // restore happened.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

}
