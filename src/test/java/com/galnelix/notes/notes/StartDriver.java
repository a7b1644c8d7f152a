/*
 * Stores two notes, starts the app the way a launcher does, prints what the screen shows, and
 * draws the screen into a PNG. startFromLauncher looks up the activity that the manifest registers
 * for the launcher intent and runs it through setup. It then follows the intent that activity
 * started to a second activity, which is the screen the test reads. The note helper builds the
 * rows that this test and other tests store through DatabaseHelper. NATIVE graphics mode and the
 * fixed 360x640dp xhdpi qualifiers decide the size and content of the picture.
 */
package com.galnelix.notes.notes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelix.notes.notes.Adapter.Note;
import com.galnelix.notes.notes.Database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, with two notes stored, prints what the screen shows and
 * draws it to target/start.png. Run: mvn -B -q test -Dtest=StartDriver
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartDriver {

    /** Resolves the launcher intent, starts that activity and then the one it starts. */
    public static Activity startFromLauncher() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching activity is used; with no launcher entry for this package the get
        // fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The class is loaded by the name the package manager reports, so the test follows the
        // manifest without naming the activity. setup() drives it through create, start and
        // resume.
        Activity launcher = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // The screen under test is the activity the launcher started during its own setup, not the
        // launcher itself.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs work queued on the main thread, such as posted list loading, so the views hold
        // their final content when they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void start() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Arguments are title, HTML content, ARGB colour, favourite flag 1, lock flag 0 and
        // updatedAt in epoch milliseconds; the second note is newer at 2000.
        db.createNote(note("Shopping", "<b>Milk</b>, eggs and bread", 0xff81c784, 1, 0, 1000));
        db.createNote(note("Ideas", "A garden on the roof", 0xff64b5f6, 0, 0, 2000));

        Activity screen = startFromLauncher();
        View decor = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName()
                + ", title: " + ((Toolbar) screen.findViewById(R.id.toolbar_main)).getTitle());
        printTexts(decor);

        // The sizes come from the layout pass of setup; at xhdpi one dp is two pixels, so the 360
        // by 640 dp screen is 720 by 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // In NATIVE graphics mode this draws real pixels, so the PNG shows the rendered screen.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist there or
        // the stream cannot be opened.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Flags are ints passed through unchanged. Reminder date and time are empty strings rather
     * than null, and updatedAt is turned from epoch milliseconds into a Date.
     */
    public static Note note(String title, String content, int color, int favourite, int locked, long updatedAt) {
        Note note = new Note();
        note.setTitle(title);
        note.setContent(content);
        note.setColor(color);
        note.setFavourite(favourite);
        note.setLock_status(locked);
        note.setUpdatedAt(new Date(updatedAt));
        note.setReminderDate("");
        note.setReminderTime("");
        note.setNoteCategoryTitle("Select Category");
        return note;
    }

    /**
     * Walks the view tree depth first and prints each shown TextView with text, all at the same
     * two-space indent.
     */
    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so returning here skips
        // the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
