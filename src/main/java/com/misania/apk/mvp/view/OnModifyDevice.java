/*
 * Callback that hands over a device's DeviceInfos and its list position for modification.
 */
package com.misania.apk.mvp.view;

import com.misania.apk.bean.home.DeviceInfos;

public interface OnModifyDevice {
    void onModifyDevice(DeviceInfos infos, int pos);
}
