/*
 * Holds an Int method code, such as DEVICE_NOTIFY_UPDATE, given at construction.
 */
package com.misania.apk.EventBusBean

class DeviceMethodEvent(type: Int) {

    companion object {
        const val DEVICE_NOTIFY_UPDATE = 10010
    }


    var methodType = 0

    init {
        methodType = type
    }
}
