package com.galnelix.notes.notes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnelix.notes.notes.Activity.MainActivity;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

/**
 * The app's entry from the launcher: when an app PIN is set it first asks for it through
 * CustomPinActivity, then opens the list of notes and steps out of the back stack.
 */
public class LauncherActivity extends Activity {
    private static final int REQUEST_UNLOCK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // recreated while the PIN screen is up: its result still comes here
        }
        AppLock appLock = LockManager.getInstance().getAppLock();
        if (appLock != null && appLock.isPasscodeSet()) {
            Intent unlock = new Intent(this, CustomPinActivity.class);
            unlock.putExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);
            startActivityForResult(unlock, REQUEST_UNLOCK);
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UNLOCK) {
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }
}
