package com.misania.apk.mvp.view;

/**
 * Told by the image panels which value is being adjusted (1 brightness, 2 contrast, 3 saturation,
 * 4 sharpness) and its value 0-100, while it changes.
 */
public interface ImagePanelListener {
    void onProgressChanged(int mode, int value);
}
