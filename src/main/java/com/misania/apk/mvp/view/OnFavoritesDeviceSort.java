/*
 * Callback that reports the group position of the favourite folder whose device entries are to be
 * sorted.
 */
package com.misania.apk.mvp.view;

public interface OnFavoritesDeviceSort {
    void onFavoritesDeviceSort(int groupPosition);
}
