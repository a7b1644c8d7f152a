/*
 * Drives lollipin's CustomPinActivity by tapping its digit keys, both when PinCodeActivity turns
 * the PIN lock on and when an existing PIN has to be unlocked. It also checks that
 * PinCodeActivity's disable button removes the PIN. lollipin keeps its lock in a singleton, so
 * each test reads and sets the PIN through appLock(), and the @After method clears it. type() is
 * public because LauncherActivityTest uses it too.
 */
package com.galnelix.notes.notes.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnelix.notes.notes.CustomPinActivity;
import com.galnelix.notes.notes.R;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.tumblr.remember.Remember;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinCodeActivityTest {
    /**
     * The array is indexed by digit, so KEYS[d] is the id of the key for digit d.
     */
    private static final int[] KEYS = {R.id.pin_code_button_0, R.id.pin_code_button_1, R.id.pin_code_button_2,
            R.id.pin_code_button_3, R.id.pin_code_button_4, R.id.pin_code_button_5, R.id.pin_code_button_6,
            R.id.pin_code_button_7, R.id.pin_code_button_8, R.id.pin_code_button_9};

    private static AppLock appLock() {
        return LockManager.getInstance().getAppLock();
    }

    /** Taps the PIN's digits on lollipin's keyboard, letting each key's ripple run out. */
    public static void type(Activity pin, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns each character into its digit index. Only characters 0 to 9 are valid,
            // and anything else falls outside the array and throws.
            View key = pin.findViewById(KEYS[c - '0']);
            long t = SystemClock.uptimeMillis();
            // Each key gets a touch down and a touch up 50 ms later at the same point inside it,
            // so the key sees a full tap.
            key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            // Advancing the main looper by a second lets the key's ripple finish before the next
            // digit is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    // lollipin keeps its lock in a process-wide singleton: leave no PIN behind for other tests.
    @After
    public void removePin() {
        appLock().disableAndRemoveConfiguration();
    }

    @Test
    public void enableStartsPinScreenAndTypingThePinTwiceSetsIt() {
        PinCodeActivity settings = Robolectric.setupActivity(PinCodeActivity.class);
        settings.findViewById(R.id.epasscode).performClick();

        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(CustomPinActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AppLock.ENABLE_PINLOCK, started.getIntExtra(AppLock.EXTRA_TYPE, -1));
        // Enable is disabled as soon as the PIN screen is started.
        assertFalse(settings.findViewById(R.id.epasscode).isEnabled());

        CustomPinActivity pin = Robolectric.buildActivity(CustomPinActivity.class, started).setup().get();
        type(pin, "1234");
        // The first entry of 1234 only asks for a confirmation, so nothing is stored and the
        // screen stays open until the same PIN is typed again.
        assertFalse(pin.isFinishing());
        assertFalse(appLock().isPasscodeSet());
        type(pin, "1234");

        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertTrue(appLock().isPasscodeSet());
        assertTrue(appLock().checkPasscode("1234"));
        // After a PIN is set, the value stored under "test" in Remember is 1; the disable test
        // expects 2 under the same key.
        assertEquals(1, Remember.getInt("test", 0));

        // The settings screen only shows its snackbar message once it receives the RESULT_OK
        // result, so the result is handed back by hand.
        shadowOf(settings).receiveResult(started, Activity.RESULT_OK, null);
        TextView snack = settings.findViewById(R.id.snackMessage);
        assertEquals(settings.getString(R.string.pincode_has_been_set), snack.getText().toString());
    }

    @Test
    public void aCancelledPinScreenIsNotReportedAsASetPin() {
        PinCodeActivity settings = Robolectric.setupActivity(PinCodeActivity.class);
        settings.findViewById(R.id.epasscode).performClick();
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled result leaves no snackbar view at all, so findViewById returns null.
        assertNull(settings.findViewById(R.id.snackMessage));
    }

    @Test
    public void unlockRefusesAWrongPinAndPassesTheRightOne() {
        // Setting the PIN straight through the lock skips the enable screen and its two-step
        // entry.
        appLock().setPasscode("2580");
        Intent unlock = new Intent(RuntimeEnvironment.getApplication(), CustomPinActivity.class)
                .putExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);
        CustomPinActivity pin = Robolectric.buildActivity(CustomPinActivity.class, unlock).setup().get();

        type(pin, "1111");
        assertFalse(pin.isFinishing());
        // After the wrong PIN the result is still RESULT_CANCELED, and a toast reports the error.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        assertEquals(pin.getString(R.string.pin_wrong), ShadowToast.getTextOfLatestToast());

        type(pin, "2580");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertTrue(appLock().isPasscodeSet());
    }

    @Test
    public void disableRemovesThePin() {
        appLock().setPasscode("1234");
        PinCodeActivity settings = Robolectric.setupActivity(PinCodeActivity.class);
        settings.findViewById(R.id.dpasscode).performClick();

        assertFalse(appLock().isPasscodeSet());
        assertFalse(appLock().checkPasscode("1234"));
        // Removing the PIN enables the enable button again.
        assertTrue(settings.findViewById(R.id.epasscode).isEnabled());
        assertEquals(2, Remember.getInt("test", 0));
    }
}
