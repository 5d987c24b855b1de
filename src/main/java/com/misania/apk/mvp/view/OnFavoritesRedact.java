/*
 * Callback that hands over the group position of a favourite folder for onFavoritesRedact.
 */
package com.misania.apk.mvp.view;

public interface OnFavoritesRedact {
    void onFavoritesRedact(int groupPosition);
}
