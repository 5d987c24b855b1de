package com.misania.apk.mvp.view;

/**
 * The portrait live tool grid, told when its tool pages have been (re)filled.
 */
public interface VideoLiveMoreQuickOperatorPreInterface {
    void getMoreToolsDataSuccess();
}
