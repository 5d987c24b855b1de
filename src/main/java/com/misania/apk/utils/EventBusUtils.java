package com.misania.apk.utils;

import com.misania.apk.EventBusBean.CloseAllChannelEvent;
import com.misania.apk.EventBusBean.CloseAllEvent;
import com.misania.apk.EventBusBean.DeviceToFlutterEvent;
import com.misania.apk.EventBusBean.FishPanormaicOpenEvent;
import com.misania.apk.EventBusBean.PanoramicEvent;
import com.misania.apk.EventBusBean.VideoScaleEvent;
import com.misania.apk.EventBusBean.MiddleViewEvent;
import com.misania.apk.EventBusBean.PTZModeEvent;
import com.misania.apk.EventBusBean.PTZPresetEvent;
import com.misania.apk.EventBusBean.PTZRootEvent;
import com.misania.apk.EventBusBean.PanelOperateEvent;
import com.misania.apk.EventBusBean.VideoPlayLiveQuickEvent;
import com.misania.apk.EventBusBean.LiveIntercomStateEvent;
import com.misania.apk.EventBusBean.VideoPlayBackQuickEvent;
import com.misania.apk.EventBusBean.VideoPlayStateEvent;
import com.misania.apk.EventBusBean.VideoRollEnableEvent;
import com.misania.apk.EventBusBean.VideoWindowStateRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus facade: registration (repeat calls are ignored) and one poster per event the app sends.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber != null && !bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Tells Home to send Flutter the favourites (1) or the device list (2). */
    public static void sendDeviceToFlutterEvent(int type) {
        postEvent(new DeviceToFlutterEvent(type));
    }

    /** Closes the open panels (CLOSE_ALL) or the PTZ panel (CLOSE_PTZ). */
    public static void closeAllEvent(int type) {
        postEvent(new CloseAllEvent(type));
    }

    /** Closes (1) or restores (2) every channel of the video grid. */
    public static void closeAllChannelEvent(int type) {
        postEvent(new CloseAllChannelEvent(type));
    }

    public static void setFishPanormaicOpenEvent(boolean open) {
        postEvent(new FishPanormaicOpenEvent(open));
    }

    public static void setPanoramicEvent(int state) {
        postEvent(new PanoramicEvent(state));
    }

    public static void setVideoScaleEvent(int mode, float scale) {
        postEvent(new VideoScaleEvent(mode, scale));
    }

    // ---- live tool panels ----

    /** Tool-bar actions of the live screen (1 expand/collapse with videoState 1/2, 2 pause/play, 3 stream, 4 layout, 9 single screen, ...). */
    public static void videoPlayLiveQuickEvent(int eventType) {
        postEvent(new VideoPlayLiveQuickEvent(eventType));
    }

    public static void videoPlayLiveQuickEvent(int eventType, int videoState) {
        postEvent(new VideoPlayLiveQuickEvent(eventType, videoState));
    }

    public static void videoPlayLiveQuickEvent(int eventType, boolean prohibitSlide) {
        postEvent(new VideoPlayLiveQuickEvent(eventType, prohibitSlide));
    }

    /** Middle tool actions (1 to playback, 2 capture, 3 talk, 4 record, 5 to live, 7 play/pause, 8 favourites). */
    public static void sendMiddleViewEvent(int onClickType) {
        postEvent(new MiddleViewEvent(onClickType));
    }

    public static void sendMiddleViewEvent(int onClickType, int playState) {
        postEvent(new MiddleViewEvent(onClickType, playState));
    }

    /** Panel bookkeeping: 1001/1002 close the portrait light/panoramic panel, 1003/1004 a panel opened/closed. */
    public static void sendPanelOperateEvent(int type) {
        postEvent(new PanelOperateEvent(type));
    }

    /** PTZ: 1/2/3 zoom/iris/focus bar, 4 close, 5 presets, 6 home position, 7 wiper. */
    public static void setPTZRootEvent(int event) {
        postEvent(new PTZRootEvent(event));
    }

    /** PTZ event 8: move the zoom/iris/focus bar beside the landscape PTZ (1) or preset (2) panel. */
    public static void setPtzRootEvent(int event, int panelWidthType) {
        postEvent(new PTZRootEvent(event, panelWidthType));
    }

    public static void ptzModeEvent(boolean ptzModeOpen) {
        postEvent(new PTZModeEvent(ptzModeOpen));
    }

    public static void setPTZPresetEvent(PTZPresetEvent event) {
        postEvent(event);
    }

    // ---- video grid (MainVideoActivity, its windows and tool bars) ----

    /** Play state of one window (11, 13, 15, 16). */
    public static void videoPlayStateEvent(int videoState, int windowId) {
        postEvent(new VideoPlayStateEvent(videoState, windowId));
    }

    /** Asks the tool bars to resync with the selected window: 1 buttons, 2 selection changed, 4 everything. */
    public static void videoWindowStateRefreshEvent(int refreshType) {
        postEvent(new VideoWindowStateRefreshEvent(refreshType));
    }

    /** Full resync of the tool bars with the selected window (after record/talk/audio changes). */
    public static void videoSyncCurrentStateEvent() {
        videoWindowStateRefreshEvent(4);
    }

    /** A window's pinch zoom ended: true at scale 1 (the grid may page again), false while zoomed. */
    public static void setScaleEnableScrollEvent(boolean enable) {
        postEvent(new VideoRollEnableEvent(enable));
    }

    /** Playback tool-bar actions (1 expand/collapse with quickToolState 1/2, 2 resume, 3 pause, 4 settings, 5 audio). */
    public static void videoPlayBackQuickEvent(int eventType) {
        postEvent(new VideoPlayBackQuickEvent(eventType));
    }

    public static void videoPlayBackQuickEvent(int eventType, int quickToolState) {
        postEvent(new VideoPlayBackQuickEvent(eventType, quickToolState));
    }

    /** Talk-back is off: the intercom buttons show it closed. */
    public static void sendLiveIntercomStateCloseEvent() {
        LiveIntercomStateEvent event = new LiveIntercomStateEvent(0);
        event.setIntercomState(0);
        postEvent(event);
    }
}
