package com.misania.apk.EventBusBean

/**
 * Play state of one window (11, 13, 15, 16) and its window id.
 */
class VideoPlayStateEvent(var videoState: Int, var windowId: Int)
