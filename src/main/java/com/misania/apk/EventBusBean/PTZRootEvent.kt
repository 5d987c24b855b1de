package com.misania.apk.EventBusBean

/**
 * PTZ root panel request: 1 zoom, 2 iris, 3 focus, 4 hide, 5 presets, 6 home position, 7 wiper,
 * 8 reposition the zoom/iris/focus panel past the side panel named by panelWidthType
 * (1 PTZ root panel, 2 preset panel).
 */
class PTZRootEvent(var event: Int) {
    var panelWidthType: Int = 0

    constructor(event: Int, panelWidthType: Int) : this(event) {
        this.panelWidthType = panelWidthType
    }
}
