package com.misania.apk.EventBusBean

/**
 * Plain Int codes with no event class; CLOSE_PTZ is CLOSE_ALL plus one.
 */
const val CLOSE_ALL = 1052688

const val CLOSE_PTZ = 1052689
