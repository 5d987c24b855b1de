package com.misania.apk.EventBusBean

/**
 * PTZ mode opened or closed. Read as a field from Java.
 */
class PTZModeEvent(@JvmField var ptzModeOpen: Boolean)
