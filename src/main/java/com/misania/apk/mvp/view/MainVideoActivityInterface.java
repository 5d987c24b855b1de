package com.misania.apk.mvp.view;

/**
 * View side of MainVideoActivityPre: implemented by MainVideoActivity. The presenter reports
 * layout, title and play-state changes of the video grid through it.
 */
public interface MainVideoActivityInterface {
    void upDataScreenText(String text);

    void scrollSwitchDeviceSuccess(int deviceIndex, int selectedWindow);

    void setTitle(String title);

    void freshPlaybackState(int state);

    void videoReconnection();

    void onRemoveReconnection();

    void selecteWindowOpenSuccess();

    void selecteWindowOpenFail();

    void selecteWindowMaxConnection();

    void onRecordSignFollowScreenNum(boolean isOpen);

    void setVerticalScreen();

    void setLandscapeScreen();

    void setProhibitOperate(boolean prohibitOperate);

    void delaySetProhibitOperate(boolean prohibitOperate);

    void delayHideTopView();

    void hideImagePanelView();

    void getIntercomCapability(int value);
}
