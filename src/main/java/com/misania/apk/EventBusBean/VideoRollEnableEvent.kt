/*
 * Carries one mutable Boolean enable flag taken from the constructor argument.
 */
package com.misania.apk.EventBusBean

class VideoRollEnableEvent(open: Boolean) {
    var enable: Boolean = open

    init {
        enable = open
    }
}
