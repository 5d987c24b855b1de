/*
 * Runs one fingerprint check each time a Builder is built. The Builder collects the activity,
 * callback and icon colour, and the private constructor calls verify at once, so nothing can be
 * changed after build. verify returns without any callback when the callback or activity is
 * missing or the activity is finishing, and otherwise picks the prompt by API level. Both prompt
 * paths share cancellationSignal, which is created just before showing, and both deliver their
 * results on the main looper, so callback methods run on the UI thread. Hardware, lockout and
 * other errors map to the same callback methods in both paths.
 */
package com.misania.apk.biometricprompt.fingerprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import com.misania.apk.R;

import java.util.concurrent.Executor;

/**
 * 指纹验证: checks the fingerprint hardware, then shows the system prompt (BiometricPrompt from
 * Android 9, a dialog over FingerprintManager before) and reports the outcome to the
 * FingerprintCallback: no hardware -> onHwUnavailable, none enrolled -> onNoneEnrolled, then
 * onSucceeded / onFailed / onUsepwd / onCancel.
 */
public class FingerprintVerifyManager {

    private final Activity activity;
    private final FingerprintCallback callback;
    private final int fingerprintColor;
    /**
     * Created in verify only after the hardware checks pass, so it stays null on the early-return
     * paths; the dialog buttons cancel it to stop the sensor.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Copies the builder's values and starts verification inside the constructor, so each build
     * either shows a prompt, reports a callback, or returns silently.
     */
    private FingerprintVerifyManager(Builder builder) {
        activity = builder.activity;
        callback = builder.callback;
        fingerprintColor = builder.fingerprintColor;
        verify();
    }

    @SuppressWarnings("deprecation")
    private void verify() {
        // A missing callback or a finishing activity ends the check here with no callback at all,
        // so the caller hears nothing back.
        if (callback == null || activity == null || activity.isFinishing()) {
            return;
        }
        // FingerprintManager exists only from API 23 (M), so older phones are reported as having
        // no hardware.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onHwUnavailable();
            return;
        }
        FingerprintManager fm = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        // A missing service and an undetected sensor are both reported as onHwUnavailable.
        if (fm == null || !fm.isHardwareDetected()) {
            callback.onHwUnavailable();
            return;
        }
        // Enrolment is checked before any prompt, so the user gets onNoneEnrolled instead of a
        // prompt that can never match.
        if (!fm.hasEnrolledFingerprints()) {
            callback.onNoneEnrolled();
            return;
        }
        cancellationSignal = new CancellationSignal();
        // BiometricPrompt needs API 28 (P); API 23 to 27 use the dialog built on
        // FingerprintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            showBiometricPrompt();
        } else {
            showFingerprintDialog(fm);
        }
    }

    private void showBiometricPrompt() {
        Handler main = new Handler(Looper.getMainLooper());
        // Each task is posted to the main looper, so the negative button and all authentication
        // results run on the UI thread.
        Executor executor = main::post;
        // BiometricPrompt.Builder requires a title and a negative button; here the negative button
        // hands over to the password path.
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.TK_TouchID))
                .setNegativeButton(activity.getString(R.string.TK_BiometricpromptVerifyUsepwd), executor,
                        (dialog, which) -> callback.onUsepwd())
                .build();
        // A finger that does not match only reports onFailed while the system prompt stays open;
        // terminal errors go through onError.
        prompt.authenticate(cancellationSignal, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                onError(errorCode);
            }
        });
    }

    /**
     * Maps a terminal error to the callback. For example, BIOMETRIC_ERROR_NO_BIOMETRICS becomes
     * onNoneEnrolled, and any unlisted code, such as a timeout or a user cancel, falls to default
     * and becomes onCancel.
     */
    private void onError(int errorCode) {
        switch (errorCode) {
            case BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT:
                callback.onHwUnavailable();
                break;
            case BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS:
                callback.onNoneEnrolled();
                break;
            case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT:
            case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT:
                // too many tries: the password is the way in
                callback.onUsepwd();
                break;
            default:
                callback.onCancel();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showFingerprintDialog(FingerprintManager fm) {
        // The drawable is mutated before tinting, so the colour filter does not change the shared
        // ic_secure drawable.
        Drawable icon = activity.getDrawable(android.R.drawable.ic_secure);
        if (icon != null) {
            icon = icon.mutate();
            icon.setColorFilter(fingerprintColor, PorterDuff.Mode.SRC_IN);
        }
        // A one-element array serves as a flag that the lambdas and the callback can both set;
        // once an outcome is reported, the error that can follow cancel() is ignored.
        final boolean[] done = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(activity.getString(R.string.TK_TouchID))
                .setPositiveButton(activity.getString(R.string.TK_BiometricpromptVerifyUsepwd), (d, w) -> {
                    done[0] = true;
                    // The flag is set before cancelling, so the error raised by the cancel is
                    // dropped and no second outcome is reported.
                    cancellationSignal.cancel();
                    callback.onUsepwd();
                })
                .setNegativeButton(activity.getString(R.string.TK_Cancel), (d, w) -> {
                    done[0] = true;
                    cancellationSignal.cancel();
                    callback.onCancel();
                })
                .setCancelable(false)
                .create();
        // No CryptoObject and flags 0 make this a plain identity check; the main-looper handler
        // delivers the callbacks on the UI thread.
        fm.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Setting the flag first means any later error is ignored; the dialog is dismissed
                // before the caller is told.
                done[0] = true;
                dialog.dismiss();
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                // The dialog stays open for another try.
                callback.onFailed();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Errors that arrive after a button press or a success are dropped, for example
                // the cancel error that follows pressing Cancel.
                if (done[0]) {
                    return;
                }
                done[0] = true;
                dialog.dismiss();
                // Uses the same mapping as onError: hardware errors go to onHwUnavailable, lockout
                // goes to onUsepwd, and everything else goes to onCancel.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_HW_NOT_PRESENT) {
                    callback.onHwUnavailable();
                } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                    callback.onUsepwd();
                } else {
                    callback.onCancel();
                }
            }
        }, new Handler(Looper.getMainLooper()));
        // The sensor is already listening when the dialog appears.
        dialog.show();
    }

    public static class Builder {
        /**
         * Only the activity is fixed at construction; without a callback, verify returns and
         * nothing is shown.
         */
        private final Activity activity;
        private FingerprintCallback callback;
        /**
         * Only the dialog path uses this; left at 0 (transparent), the SRC_IN tint leaves the icon
         * invisible.
         */
        private int fingerprintColor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder callback(FingerprintCallback callback) {
            this.callback = callback;
            return this;
        }

        /** The colour of the fingerprint icon. */
        public Builder fingerprintColor(int color) {
            this.fingerprintColor = color;
            return this;
        }

        /** Builds the manager and starts the check at once. */
        public FingerprintVerifyManager build() {
            return new FingerprintVerifyManager(this);
        }
    }
}
