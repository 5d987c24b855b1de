package com.misania.apk.EventBusBean

/**
 * Fisheye panel request. eventType 0 closes the fisheye view of the selected window.
 */
class FishEvent(var eventType: Int)
