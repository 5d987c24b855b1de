package com.misania.apk.EventBusBean

/**
 * Resync request for the more-tools menus. isLiveOrPlayback is true for playback; selectType
 * 1 = recording started, 2 = stopped, 0 = plain resync.
 */
class VideoMoreQuickEvent(var eventType: Int, var isLiveOrPlayback: Boolean, var selectType: Int)
