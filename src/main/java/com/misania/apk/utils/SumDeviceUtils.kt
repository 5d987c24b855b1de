/*
 * Picks a device's display label: its nickname if set, otherwise its address or uuid depending on
 * link type.
 */
package com.misania.apk.utils

import com.misania.apk.bean.home.DeviceInfos

object SumDeviceUtils {
    /**
     * 1、如果设备的名称不为空 显示设备的名称
     * 2、如果设备名称为空
     *    1）netLinkType 为 1 时显示地址
     *    2）否则显示设备的UUID
     */
    fun getDeviceName(deviceInfo: DeviceInfos) : String? {
        var deviceName:String ?=null
        // A null or empty nickname falls through; netLinkType 1 picks address, any other value
        // picks uuid, and either may still be null.
        if (deviceInfo.nickName?.isNotEmpty() == true) {
            deviceName =   deviceInfo.nickName
        } else {
            if (deviceInfo.netLinkType == 1) {
                deviceName = deviceInfo.address
            } else {
                deviceName = deviceInfo.uuid
            }
        }
        return deviceName
    }
}
