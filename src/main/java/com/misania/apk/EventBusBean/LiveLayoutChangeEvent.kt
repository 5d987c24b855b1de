package com.misania.apk.EventBusBean

/**
 * The live split changed; layoutType is the number of windows per page (1, 4, 9 or 16).
 */
class LiveLayoutChangeEvent(var layoutType: Int)
