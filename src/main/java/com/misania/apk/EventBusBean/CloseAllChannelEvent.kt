/*
 * Holds an Int event type; the constructor value replaces the CHANNEL_CLOSE default.
 */
package com.misania.apk.EventBusBean

class CloseAllChannelEvent(type: Int) {

    var eventType = CHANNEL_CLOSE

    companion object {
        const val CHANNEL_CLOSE = 1
        const val CHANNEL_RESTORE = 2
    }

    init {
        eventType = type
    }




}
