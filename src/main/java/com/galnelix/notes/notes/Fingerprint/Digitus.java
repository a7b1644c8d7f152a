package com.galnelix.notes.notes.Fingerprint;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.galnelix.notes.notes.R;

/**
 * Listens to the fingerprint sensor for the FingerprintDialog being shown. The sensor is used when
 * the device has one with an enrolled finger and the app may use it; the permission is asked with
 * the dialog's request code, and the screen hands the answer back through handleResult. Without
 * the sensor the dialog keeps to its password.
 */
public class Digitus {

    private static Digitus instance;
    private FingerprintDialog dialog;
    private int requestCode;
    private boolean permissionAsked;
    private CancellationSignal signal;

    public static Digitus get() {
        if (instance == null) {
            instance = new Digitus();
        }
        return instance;
    }

    /**
     * Starts listening for the dialog, or asks for the permission first (once per dialog).
     */
    void start(FingerprintDialog dialog, int requestCode) {
        if (this.dialog != dialog) {
            stop();
            permissionAsked = false;
        }
        this.dialog = dialog;
        this.requestCode = requestCode;
        if (signal != null) {
            return;
        }
        FragmentActivity activity = dialog.getActivity();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The fingerprint API came with Android 6.0.
            dialog.setStage(FingerprintDialog.Stage.PASSWORD);
        } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            listen();
        } else if (!permissionAsked && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            permissionAsked = true;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.USE_FINGERPRINT}, requestCode);
        } else {
            dialog.setStage(FingerprintDialog.Stage.PASSWORD);
        }
    }

    /**
     * Takes every permission answer the screen gets; only the one to the dialog's request acts.
     */
    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (dialog == null || !dialog.isAdded() || requestCode != this.requestCode || signal != null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listen();
        } else {
            dialog.setStage(FingerprintDialog.Stage.PASSWORD);
        }
    }

    void stop() {
        if (signal != null) {
            signal.cancel();
            signal = null;
        }
    }

    private void listen() {
        final FingerprintDialog target = dialog;
        FingerprintManager manager = target.getActivity().getSystemService(FingerprintManager.class);
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            target.setStage(FingerprintDialog.Stage.PASSWORD);
            return;
        }
        final CancellationSignal own = new CancellationSignal();
        signal = own;
        manager.authenticate(null, own, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (!own.isCanceled()) {
                    stop();
                    target.authenticated();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (!own.isCanceled()) {
                    target.showFingerprintError(target.getString(R.string.fingerprint_not_recognized));
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // The sensor has stopped (too many tries, for one); the password still works.
                if (!own.isCanceled()) {
                    signal = null;
                    target.showFingerprintError(errString);
                }
            }
        }, null);
        target.setStage(FingerprintDialog.Stage.FINGERPRINT);
    }
}
