package com.misania.apk.EventBusBean

/**
 * A player event (100 opened, 101 failed, 102 closed, 215 playing, 17 no record, ...) for a device
 * channel.
 */
class VideoWindowPlayStateEvent(var state: Int, var devicesId: String?, var channelId: Int)
