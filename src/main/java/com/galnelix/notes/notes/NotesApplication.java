package com.galnelix.notes.notes;

import android.app.Application;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.tumblr.remember.Remember;

/**
 * Opens the Remember store and turns on lollipin's lock manager with CustomPinActivity when the
 * app starts, so PinCodeActivity can enable and disable the PIN from whatever screen opens first.
 */
public class NotesApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Remember.init(getApplicationContext(), "com.galnelix.notes.notes");
        LockManager<CustomPinActivity> lockManager = LockManager.getInstance();
        lockManager.enableAppLock(this, CustomPinActivity.class);
    }
}
