package com.misania.apk.EventBusBean

/**
 * Posted when playback has stepped one frame; carries nothing.
 */
class FramePlayEvent
