/*
 * Starts LauncherActivity while a lollipin PIN is set and follows the unlock path. The launcher
 * must first open CustomPinActivity for a result in unlock mode and start nothing else. Once the
 * right PIN is typed, the launcher has to start MainActivity and finish. The PIN is typed with
 * PinCodeActivityTest's keyboard helper.
 */
package com.galnelix.notes.notes;

import android.app.Activity;
import android.content.Intent;

import com.galnelix.notes.notes.Activity.MainActivity;
import com.galnelix.notes.notes.Settings.PinCodeActivityTest;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    // lollipin keeps its lock in a process-wide singleton: leave no PIN behind for other tests.
    @After
    public void removePin() {
        LockManager.getInstance().getAppLock().disableAndRemoveConfiguration();
    }

    @Test
    public void withAPinSetTheLauncherAsksForItAndOnlyTheRightOneOpensTheNotes() {
        LockManager.getInstance().getAppLock().setPasscode("2580");
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        ShadowActivity launcher = shadowOf(activity);

        Intent unlock = launcher.getNextStartedActivityForResult().intent;
        // Robolectric records a start-for-result in both the for-result list and the plain started
        // list, so the same intent should also come out of the plain list.
        assertEquals(unlock, launcher.getNextStartedActivity());
        assertEquals(CustomPinActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(AppLock.UNLOCK_PIN, unlock.getIntExtra(AppLock.EXTRA_TYPE, -1));
        // With both records taken out, nothing else was started, so MainActivity cannot have
        // opened before the PIN was entered.
        assertNull(launcher.getNextStartedActivity());

        CustomPinActivity pin = Robolectric.buildActivity(CustomPinActivity.class, unlock).setup().get();
        PinCodeActivityTest.type(pin, "1111");
        // The wrong PIN leaves the PIN screen open, so its result has not been set to success yet.
        assertFalse(pin.isFinishing());
        PinCodeActivityTest.type(pin, "2580");
        assertTrue(pin.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // The PIN screen's result is handed to the launcher by hand, against the unlock intent it
        // started with; only then does the launcher start MainActivity and finish.
        launcher.receiveResult(unlock, Activity.RESULT_OK, shadowOf(pin).getResultIntent());
        assertEquals(MainActivity.class.getName(), launcher.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
