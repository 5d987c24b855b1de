/*
 * Hashes the unique device id plus the current millisecond time with MD5, so each call yields a
 * new value.
 */
package com.misania.apk.utils

import com.blankj.utilcode.util.DeviceUtils

object DeviceID {
    @JvmStatic
    fun getDeviceId(): String {
        val uniqueDeviceId = DeviceUtils.getUniqueDeviceId(false)
        val timeMillis = System.currentTimeMillis()
        val md5 = MD5Tool.getInstance().getMD5Code("$uniqueDeviceId$timeMillis")
        return md5
    }
}
