package com.misania.apk.mvp.view;

/**
 * Results of the Dahua player modules (LivePreviewModule, PlayBackModule) for the window that
 * started them; the windows turn them into the state codes 100 (opened), 101 (failed) and 102
 * (closed).
 */
public interface VideoPlayWindowInterfase {
    void dahuaOpenVideoSuccess();

    void dahuaCloseVideoSuccess();

    void dahuaOpenVideoFail();
}
