package com.misania.apk.mvp.presenter;

import com.misania.apk.activity.ImageAdjustmentActivity;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.view.PandaGridViewPager;
import com.misania.apk.view.video.VideoPlayWindow;

import java.util.List;

/**
 * Players of the image adjustment screen: one live window per channel page; only the page shown
 * plays. The sensor values themselves are read and set by the screen through the window.
 */
public class ImageAdjustmentActivityPre {
    private final ImageAdjustmentActivity mActivity;

    public ImageAdjustmentActivityPre(ImageAdjustmentActivity activity) {
        this.mActivity = activity;
    }

    /** Registers every channel's window (live) and opens the first page. */
    public void initVideoPlayWindow(PandaGridViewPager pager, List<DeviceInfos> deviceInfoList, ImageAdjustmentActivity activity) {
        if (deviceInfoList == null || deviceInfoList.isEmpty()) {
            return;
        }
        for (int i = 0; i < pager.getChildCount() && i < deviceInfoList.size(); i++) {
            VideoPlayWindow window = (VideoPlayWindow) pager.getChildAt(i);
            if (window == null) continue;
            window.setLiveOrPlayback(false);
            window.initPlayer(deviceInfoList.get(i));
            window.setWindowId(i);
            window.focusWindow(i == 0);
        }
        openVideo(0, pager);
    }

    /** Plays the page at index and stops the others. */
    public void openVideo(int index, PandaGridViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            VideoPlayWindow window = (VideoPlayWindow) pager.getChildAt(i);
            if (window == null || window.getDeviceInfo() == null) continue;
            if (i == index) {
                window.focusWindow(true);
                if (window.getVideoStatus() != 13) {
                    window.openVideo();
                }
            } else {
                window.focusWindow(false);
                if (window.getVideoStatus() != 15) {
                    window.stopVideo(15);
                }
            }
        }
    }

    public void stopVideo(PandaGridViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            VideoPlayWindow window = (VideoPlayWindow) pager.getChildAt(i);
            if (window != null && window.getDeviceInfo() != null && window.getVideoStatus() != 15) {
                window.stopVideo(15);
            }
        }
    }

    /**
     * A player event for the window of that device and channel: 100 opened, 215 streaming, 101
     * failed, 102 closed (the screen itself handles 100's sensor read, -511 and 200).
     */
    public void notifyPlayState(PandaGridViewPager pager, String deviceId, int channelId, int eventId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            VideoPlayWindow window = (VideoPlayWindow) pager.getChildAt(i);
            DeviceInfos deviceInfos = window == null ? null : window.getDeviceInfo();
            if (deviceInfos == null || deviceInfos.getID() == null || !deviceInfos.getID().equals(deviceId)
                    || deviceInfos.getVideoChannelId() != channelId) {
                continue;
            }
            if (eventId != -511 && eventId != 200) {
                RegionConfActivityPre.handlePlayState(window, eventId);
            }
            return;
        }
    }
}
