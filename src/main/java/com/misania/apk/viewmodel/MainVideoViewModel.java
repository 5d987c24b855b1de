package com.misania.apk.viewmodel;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.misania.apk.bean.custom.LiveMenu;
import com.misania.apk.bean.custom.PlayBackMenu;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.view.video.VideoPlayWindow;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

import java.util.HashMap;

/**
 * State of MainVideoActivity that outlives its views: the menu types from the app configuration,
 * the play right of the selected channel (a cloud sub-user, user type 3, needs the live or playback
 * right of the channel), the wiper state and ability per channel, and how many tool panels are
 * open (PanelOperateEvent 1003 opened, 1004 closed).
 */
public class MainVideoViewModel extends ViewModel {

    /** Right asked of LimitsManager: 1 live, 2 playback. */
    private static final int LIMIT_LIVE = 1;
    private static final int LIMIT_PLAYBACK = 2;

    private final MutableLiveData<Boolean> currentVideoLimit = new MutableLiveData<>();
    /** "ID-channel" to whether the channel has a wiper (filled by VideoPlayWindow). */
    private final HashMap<String, Boolean> ptzWiperAbilityMap = new HashMap<>();
    /** "ID-channel" to whether its wiper runs. */
    private final HashMap<String, Boolean> ptzWiperStateMap = new HashMap<>();

    private int liveMenuUiType = 0;
    private int playbackMenuUiType = 0;
    private int openPanelCount = 0;

    /** Reads the menu types (ui_type) of the live and playback menus of the app configuration. */
    public void initJsonConfig() {
        LiveMenu liveMenu = CustomConfigureManager.getInstant().getLiveMenu();
        liveMenuUiType = liveMenu != null ? liveMenu.getUi_type() : 0;
        PlayBackMenu playBackMenu = CustomConfigureManager.getInstant().getPlayBackMenu();
        playbackMenuUiType = playBackMenu != null ? playBackMenu.getUi_type() : 0;
    }

    public int getLiveMenuUiType() {
        return liveMenuUiType;
    }

    public int getPlaybackMenuUiType() {
        return playbackMenuUiType;
    }

    public LiveData<Boolean> getCurrentVideoLimit() {
        return currentVideoLimit;
    }

    /**
     * Posts whether the channel may be played in the asked mode. Only a sub-user (user type 3)
     * is checked; every other user may play.
     */
    public void judgeVideoLimit(DeviceInfos deviceInfos, boolean isPlayback) {
        boolean allowed = true;
        if (deviceInfos != null && deviceInfos.getID() != null && deviceInfos.getID().length() > 0
                && AppInfoManager.getInstant().getMemoryAppInfo().getUserType() == 3) {
            int right = isPlayback ? LIMIT_PLAYBACK : LIMIT_LIVE;
            allowed = LimitsManager.getInstant().getDeviceHasLimit(deviceInfos.getID(), deviceInfos.getVideoChannelId(), right) > -1;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            currentVideoLimit.setValue(allowed);
        } else {
            currentVideoLimit.postValue(allowed);
        }
    }

    /** Sends the selected PTZ camera to its home position. */
    public void openPtzHomePosition() {
        VideoPlayWindow window = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (window == null || !window.isValidDeviceInfo()) return;
        window.setPtzHomePosition();
    }

    /** Switches the wiper of the selected channel on, or off when it runs. */
    public void openPTZWiper() {
        VideoPlayWindow window = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (window == null || !window.isValidDeviceInfo()) return;
        DeviceInfos info = window.getDeviceInfo();
        String key = info.getID() + "-" + info.getVideoChannelId();
        Boolean running = ptzWiperStateMap.get(key);
        boolean open = running == null || !running;
        window.setPtzBrush(open);
        ptzWiperStateMap.put(key, open);
    }

    public HashMap<String, Boolean> getPtzWiperAbilityMap() {
        return ptzWiperAbilityMap;
    }

    /** A tool panel is open, so the operator must stay open. */
    public boolean forceOpenOperator() {
        return openPanelCount > 0;
    }

    /** PanelOperateEvent 1003. */
    public void openPanelCountAdd() {
        openPanelCount++;
    }

    /** PanelOperateEvent 1004. */
    public void openPanelCountReduce() {
        if (openPanelCount > 0) openPanelCount--;
    }
}
