package com.misania.apk.mvp.view;

import java.util.List;

/**
 * What DeviceManagerFragmentPre asks of the devices tab.
 */
public interface DeviceManagerFragmentInterface {
    /**
     * A device row changed (index in the device list) and with it the favourite folders at the
     * given list positions. May be called off the main thread.
     */
    void refreshDeviceInfoAndFavorites(int index, List<Integer> needRefreshFavoritesIndex);

    /** The device formerly at pos was moved to the top of the list. */
    void topDevice(int pos, String id);

    /** A folder (childrenPos < 0) or one entry of folder pos was deleted. */
    void deleteFavoritesSuccess(int pos, int childrenPos);
}
