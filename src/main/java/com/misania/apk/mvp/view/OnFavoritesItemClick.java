package com.misania.apk.mvp.view;

import android.view.View;

/**
 * A tap on a favourite folder (entryIndex -1: play all its entries) or on one of its entries.
 */
public interface OnFavoritesItemClick {
    void onPreviewingVideo(View view, String groupId, int groupPosition, int entryIndex);
}
