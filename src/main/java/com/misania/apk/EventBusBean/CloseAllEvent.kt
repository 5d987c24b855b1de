package com.misania.apk.EventBusBean

/**
 * Plain Int codes carried by CloseAllEvent; CLOSE_PTZ is CLOSE_ALL plus one.
 */
const val CLOSE_ALL = 1052688

const val CLOSE_PTZ = 1052689

class CloseAllEvent(val type: Int)
