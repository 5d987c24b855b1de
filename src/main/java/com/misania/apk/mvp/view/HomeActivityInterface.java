package com.misania.apk.mvp.view;

/**
 * What the Home presenter and the Flutter device calls ask of the Home screen.
 */
public interface HomeActivityInterface {
    /**
     * Refresh the device list after a device was added or changed (whereCome as
     * DeviceManagerFragment.notifyDeviceListChanged, index of the device).
     */
    void continueToAddDevice(int whereCome, int index);

    /**
     * Tell the user how an import went: type 0 in a dialog (e.g. which devices were there already),
     * type 1 as a toast.
     */
    void toastAlreadyAddedDeviceTip(int type, String msg);
}
