package com.misania.apk.biometricprompt.fingerprint;

/**
 * How a fingerprint check ended.
 */
public interface FingerprintCallback {
    /** The fingerprint matched. */
    void onSucceeded();

    /** A finger was read but did not match (the prompt stays). */
    void onFailed();

    /** The user chose the device password instead. */
    void onUsepwd();

    /** The user closed the prompt. */
    void onCancel();

    /** The phone has no usable fingerprint hardware. */
    void onHwUnavailable();

    /** The hardware is there but no fingerprint is enrolled. */
    void onNoneEnrolled();
}
