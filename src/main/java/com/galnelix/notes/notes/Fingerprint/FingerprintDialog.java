package com.galnelix.notes.notes.Fingerprint;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galnelix.notes.notes.R;

/**
 * Unlocks a note: the user touches the fingerprint sensor (when Digitus can use one) or types the
 * password, which the screen checks and answers through notifyPasswordValidation. The screen that
 * shows the dialog is its Callback.
 */
public class FingerprintDialog extends DialogFragment {

    public interface Callback {
        void onFingerprintDialogAuthenticated();

        void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String password);

        void onFingerprintDialogStageUpdated(FingerprintDialog dialog, Stage stage);

        void onFingerprintDialogCancelled();
    }

    /**
     * FINGERPRINT: the sensor is listened to beside the password field; PASSWORD: the password
     * field alone.
     */
    public enum Stage {
        FINGERPRINT, PASSWORD
    }

    private static final String TAG = "FingerprintDialog";
    private static final String TITLE = "title";
    private static final String REQUEST_CODE = "request_code";
    private View fingerprintRow;
    private TextView status;
    private EditText password;

    /**
     * Shows the dialog over the activity; requestCode is the one the fingerprint permission is
     * asked with, and a cancelable dialog has a Cancel button and closes on back.
     */
    public static <T extends FragmentActivity & Callback> void show(T activity, String title, int requestCode, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putInt(REQUEST_CODE, requestCode);
        FingerprintDialog dialog = new FingerprintDialog();
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fingerprint, null);
        fingerprintRow = view.findViewById(R.id.fingerprint_row);
        status = view.findViewById(R.id.fingerprint_status);
        password = view.findViewById(R.id.fingerprint_password);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(getArguments().getString(TITLE))
                .customView(view, false)
                .autoDismiss(false)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        callback().onFingerprintDialogVerifyPassword(FingerprintDialog.this, password.getText().toString());
                    }
                });
        if (isCancelable()) {
            builder.negativeText(android.R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.cancel();
                        }
                    });
        }
        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();
        Digitus.get().start(this, getArguments().getInt(REQUEST_CODE));
    }

    @Override
    public void onPause() {
        Digitus.get().stop();
        super.onPause();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        callback().onFingerprintDialogCancelled();
    }

    /**
     * The screen's answer to onFingerprintDialogVerifyPassword: a right password unlocks, a wrong
     * one is marked on the field.
     */
    public void notifyPasswordValidation(boolean valid) {
        if (valid) {
            authenticated();
        } else {
            password.setError(getString(R.string.fingerprint_wrong_password));
        }
    }

    void setStage(Stage stage) {
        fingerprintRow.setVisibility(stage == Stage.FINGERPRINT ? View.VISIBLE : View.GONE);
        status.setText(R.string.fingerprint_hint);
        callback().onFingerprintDialogStageUpdated(this, stage);
    }

    void showFingerprintError(CharSequence error) {
        status.setText(error);
    }

    void authenticated() {
        Callback callback = callback();
        Digitus.get().stop();
        dismiss();
        callback.onFingerprintDialogAuthenticated();
    }

    private Callback callback() {
        return (Callback) getActivity();
    }
}
