/*
 * Carries an Int type code, such as FAV_NOTIFY_REFRESH or DEVICE_NOTIFY_REFRESH.
 */
package com.misania.apk.EventBusBean

class DeviceToFlutterEvent(t: Int) {
    companion object{
        const val FAV_NOTIFY_REFRESH = 1
        const val DEVICE_NOTIFY_REFRESH = 2
    }

    var type: Int = 0

    init {
        type = t
    }
}
