package com.misania.apk.expend

import com.misania.apk.R
import com.misania.apk.bean.home.DeviceInfos
import com.misania.apk.utils.UIUtils

/**
 * The title a video window shows when its channel cannot be played: "<channel name>-Offline" when
 * the device or the channel is offline, "<channel name>-Open fail" otherwise.
 */
object OpenVideoFail {

    @JvmStatic
    fun openFailText(deviceInfos: DeviceInfos?): String {
        if (deviceInfos == null) return UIUtils.getString(R.string.TK_OpenFail)
        val name = when {
            !deviceInfos.getVideoChannelNickName().isNullOrEmpty() -> deviceInfos.getVideoChannelNickName()
            !deviceInfos.getNickName().isNullOrEmpty() -> deviceInfos.getNickName()
            deviceInfos.getNetLinkType() == 1 && !deviceInfos.getAddress().isNullOrEmpty() -> deviceInfos.getAddress()
            !deviceInfos.getUUID().isNullOrEmpty() -> deviceInfos.getUUID()
            else -> deviceInfos.getID() ?: ""
        }
        val offline = deviceInfos.getStatus() == 0 || deviceInfos.getVideoChannelState() == 0
        val reason = UIUtils.getString(if (offline) R.string.TK_Offine else R.string.TK_OpenFail)
        return if (name.isNullOrEmpty()) reason else "$name-$reason"
    }
}
