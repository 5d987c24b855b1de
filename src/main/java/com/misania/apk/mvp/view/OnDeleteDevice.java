/*
 * Callback that reports the list position of a device to delete.
 */
package com.misania.apk.mvp.view;

public interface OnDeleteDevice {
    void onDeleteDevice(int pos);
}
