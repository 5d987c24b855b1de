package com.misania.apk.mvp.view;

import com.misania.apk.view.alarms.AlarmVideoPlayWindow;

/**
 * View side of AlarmVideoPlayWindowPre: implemented by AlarmVideoPlayWindow. The presenter calls it
 * from its pool threads; the window posts UI work to its own handler.
 */
public interface AlarmVideoPlayWindowInterface {
    void hideProgressFreshUI();

    void showToast(String msg);

    void saveInfo(String device_id, int channelId, int type, String date, String time);

    void hideSurface();

    void updatePlayStateAndType(AlarmVideoPlayWindow.PlayState playState, int playType);

    void openVideoFail();

    boolean getIsOpenIntercomSign();

    String getDevice_id();

    int getChannelId();

    void handleVideoState(String deviceId, int channelId, int status, String why);
}
