package com.misania.apk.EventBusBean

/**
 * A button of the middle tool bar: 1 live to playback, 2 snapshot, 3 talk-back, 4 record,
 * 5 playback to live, 7 playback play/pause (playState 1 play, 2 pause), 8 add to favourites.
 */
class MiddleViewEvent(var onClickType: Int) {
    var playState: Int = 0

    constructor(onClickType: Int, playState: Int) : this(onClickType) {
        this.playState = playState
    }
}
