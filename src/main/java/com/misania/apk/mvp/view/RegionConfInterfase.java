package com.misania.apk.mvp.view;

/**
 * What RegionConfActivityPre tells the region screen: the colour row was opened or a colour was
 * chosen (the screen then saves), and whether the delete button shows.
 */
public interface RegionConfInterfase {
    void changeShowColourListSelecteState();

    void changeRegionDeleteBtState(boolean state);
}
