/*
 * Event holding one flag, set in init from the constructor argument and writable afterwards.
 */
package com.misania.apk.EventBusBean

/**
 * 云账号是否有设备管理权限 (主账号总有；子用户有权限位 16 的设备时有)，决定首页添加设备入口是否显示。
 */
class CloudAccountDeviceManagerLimit(showUserDevMan: Boolean) {

    var isShowUserDevMan: Boolean = false

    init {
        isShowUserDevMan = showUserDevMan
    }
}
