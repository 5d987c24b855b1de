/*
 * Callback that reports the group position of a favourite folder to delete.
 */
package com.misania.apk.mvp.view;

public interface OnFavoritesDel {
    void onFavoritesDel(int groupPosition);
}
