package com.misania.apk.EventBusBean

/**
 * Posted after MainVideoActivity has rebuilt its layout for a rotation. orientation is
 * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
 */
class ActivityScreenOrientationEvent(var orientation: Int)
