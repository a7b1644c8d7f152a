/*
 * Opens FingerprintDialog on a small host activity that answers its callback the way the list
 * screens do, and records each call in order. The first test sets up Robolectric's fingerprint
 * shadow and grants the permission the dialog asks for, then checks that a successful scan moves
 * the dialog to its fingerprint stage and reports success. The second test leaves the sensor
 * unset, so the dialog shows its password stage; it checks that each typed password goes to the
 * host, that a wrong one is marked on the field, and that a right one closes the dialog.
 */
package com.galnelix.notes.notes.Fingerprint;

import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galnelix.notes.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FingerprintDialogTest {

    /** Answers as the list screens do, with "1234" as the notes passcode. */
    public static class Screen extends AppCompatActivity implements FingerprintDialog.Callback {
        /**
         * Stage names, typed passwords and the authenticated event all go into one list in the
         * order they arrive, so tests can check the sequence as a whole.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * The permission answer is forwarded to Digitus. The first test calls this method itself
         * to stand in for the system delivering the grant.
         */
        public void onRequestPermissionsResult(int code, String[] permissions, int[] results) { Digitus.get().handleResult(code, permissions, results); }
        public void onFingerprintDialogAuthenticated() { calls.add("authenticated"); }
        public void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String password) {
            calls.add(password);
            // The host's verdict goes back through notifyPasswordValidation, and the dialog reacts
            // to it by either marking the field or finishing with authenticated.
            dialog.notifyPasswordValidation(password.equals("1234"));
        }
        public void onFingerprintDialogStageUpdated(FingerprintDialog dialog, FingerprintDialog.Stage stage) { calls.add(stage.name()); }
        public void onFingerprintDialogCancelled() { }
    }

    @Test
    public void anEnrolledFingerprintUnlocksOnceThePermissionIsGranted() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The fingerprint manager shadow has to report hardware and one enrolled fingerprint, and
        // the package manager has to report the fingerprint feature, before show() is called.
        ShadowFingerprintManager sensor = Shadow.extract(screen.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(screen.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintDialog.show(screen, "Passcode", 69, true);
        shadowOf(getMainLooper()).idle();
        // The request code given to show(), 69, is the one the permission request carries, so the
        // test hands that same code back on the next line.
        assertEquals(69, shadowOf(screen).getLastRequestedPermission().requestCode);

        screen.onRequestPermissionsResult(69, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        sensor.authenticationSucceeds();
        shadowOf(getMainLooper()).idle();
        // FINGERPRINT comes before authenticated because the dialog reports its stage before the
        // scan succeeds.
        assertEquals(List.of("FINGERPRINT", "authenticated"), screen.calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTypedPasswordGoesToTheScreenAndAWrongOneIsMarked() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        FingerprintDialog.show(screen, "Passcode", 69, true);
        shadowOf(getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText password = (EditText) dialog.findViewById(R.id.fingerprint_password);

        password.setText("0000");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // With 0000 the host passes false to notifyPasswordValidation, and the dialog puts the
        // wrong-passcode error on the field and stays open.
        assertEquals("Wrong passcode", password.getError().toString());
        password.setText("1234");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The first entry is PASSWORD because, with no sensor set up, the dialog falls back to
        // password entry; both typed passwords are then recorded in the order they were typed.
        assertEquals(List.of("PASSWORD", "0000", "1234", "authenticated"), screen.calls);
        assertFalse(dialog.isShowing());
    }
}
