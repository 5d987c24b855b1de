package com.misania.apk.EventBusBean

/**
 * A playback quick tool: 1 menu resized (quickToolState 1 expanded, 2 collapsed), 2 resume,
 * 3 pause, 4 device settings, 5 audio.
 */
class VideoPlayBackQuickEvent(var eventType: Int) {
    var quickToolState: Int = 0

    constructor(eventType: Int, quickToolState: Int) : this(eventType) {
        this.quickToolState = quickToolState
    }
}
