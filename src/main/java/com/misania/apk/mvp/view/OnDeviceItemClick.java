package com.misania.apk.mvp.view;

import android.view.View;

import com.misania.apk.bean.home.DeviceInfos;

/**
 * Taps on a device row of the home lists.
 */
public interface OnDeviceItemClick {
    void onDeviceMenuClick(int pos);

    /**
     * Plays the device at deviceIndex; channelIndex is the window to select, playAll plays all its
     * channels. view is the shared-element source (grid thumbnails) or null.
     */
    void onPreviewingVideo(View view, DeviceInfos infos, int deviceIndex, int channelIndex, boolean playAll);
}
