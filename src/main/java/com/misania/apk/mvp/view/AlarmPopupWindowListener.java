package com.misania.apk.mvp.view;

/**
 * Told by the alarm popup of a BaseActivity page: onPopupWindowClick when the popup is tapped and
 * the half-screen alarm list opens over the page (the page stops its own video), onClosePopupWindow
 * when that half-screen list is closed again (the page plays again).
 */
public interface AlarmPopupWindowListener {
    void onPopupWindowClick(String confirmTag);

    void onClosePopupWindow();
}
