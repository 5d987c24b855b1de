package com.misania.apk.EventBusBean

/**
 * A window of the grid was tapped; selectedWindow is the absolute index of the selected window.
 */
class PlayWindowClickEvent(var selectedWindow: Int)
