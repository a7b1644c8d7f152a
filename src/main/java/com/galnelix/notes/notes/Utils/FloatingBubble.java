/*
 * Keeps one 56dp image over other apps for as long as the service lives, and opens FloatingNote in
 * a new task when it is tapped. onCreate builds the view and adds it to the window manager, and
 * onDestroy removes that same view, so both depend on the windowManager and bubble fields that
 * onCreate fills.
 */
package com.galnelix.notes.notes.Utils;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galnelix.notes.notes.QuickNotes.FloatingNote;
import com.galnelix.notes.notes.R;

/**
 * The floating bubble: while this service runs, a round button lies over other apps (the overlay
 * permission, which SettingsActivity asks for, allows it), and a tap on it opens FloatingNote.
 */
public class FloatingBubble extends Service {

    private WindowManager windowManager;
    private ImageView bubble;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the bubble exists only while the service is started.
        return null;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Converts 56dp to pixels: at density 2.0 this is 112, and at 1.5 it is 84.
        int size = Math.round(56 * getResources().getDisplayMetrics().density);
        // TYPE_PHONE is used only below Android O, where TYPE_APPLICATION_OVERLAY does not exist.
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        // Places the bubble two bubble sizes down from the top edge, for example 224 px at density
        // 2.0.
        params.y = size * 2;
        bubble = new ImageView(this);
        bubble.setImageResource(R.drawable.notifynotes);
        bubble.setContentDescription(getString(R.string.quick_note));
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A service has no task of its own, so the activity must be started with
                // FLAG_ACTIVITY_NEW_TASK.
                startActivity(new Intent(getApplicationContext(), FloatingNote.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        windowManager.addView(bubble, params);
    }

    @Override
    public void onDestroy() {
        // Without this removal the overlay would stay on screen after the service stops.
        windowManager.removeView(bubble);
        super.onDestroy();
    }
}
