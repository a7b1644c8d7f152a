package com.galnelix.notes.notes;

import android.app.AlertDialog;
import android.widget.Toast;

import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;

/**
 * The app's lollipin PIN screen: PinCodeActivity starts it to set the PIN (extra "type" 0) and it
 * asks for the PIN to unlock (type 4); lollipin's keyboard and checks do the rest.
 */
public class CustomPinActivity extends AppLockActivity {

    @Override
    public void showForgotDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.pin_forgot_title)
                .setMessage(R.string.pin_forgot_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onPinFailure(int attempts) {
        Toast.makeText(this, R.string.pin_wrong, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinSuccess(int attempts) {
    }
}
