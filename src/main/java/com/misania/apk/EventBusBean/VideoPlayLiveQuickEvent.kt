package com.misania.apk.EventBusBean

/**
 * A live quick tool: 1 menu resized (videoState 1 expanded, 2 collapsed), 2 pause/resume,
 * 3 HD/SD, 4 next split, 7 device settings, 9 single screen (isProhibitSlide locks paging),
 * 12 and 14 audio, 13 landscape full screen.
 */
class VideoPlayLiveQuickEvent(var eventType: Int) {
    var videoState: Int = 0
    var isProhibitSlide: Boolean = false

    constructor(eventType: Int, videoState: Int) : this(eventType) {
        this.videoState = videoState
    }

    constructor(eventType: Int, prohibitSlide: Boolean) : this(eventType) {
        this.isProhibitSlide = prohibitSlide
    }
}
