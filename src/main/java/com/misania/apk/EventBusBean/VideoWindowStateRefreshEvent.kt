package com.misania.apk.EventBusBean

/**
 * Asks the tool bars to resync with the selected window: 1 buttons, 2 selection changed,
 * 4 everything (status, talk-back, record).
 */
class VideoWindowStateRefreshEvent(var refreshType: Int)
