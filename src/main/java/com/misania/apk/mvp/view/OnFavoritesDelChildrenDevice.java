/*
 * Callback that reports a folder's group position and which device entry to remove from it.
 */
package com.misania.apk.mvp.view;

public interface OnFavoritesDelChildrenDevice {
    void onFavoritesDelChildrenDevice(int groupPosition, int devicePosition);
}
