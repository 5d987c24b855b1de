/*
 * Carries a scale mode and an optional ratio; the one-argument constructor leaves mScale at 0, and
 * the two-argument one sets both.
 */
package com.misania.apk.EventBusBean

class VideoScaleEvent(mode: Int) {

    //缩放模式
    companion object{
        const val SCALE_DEFAULT_TYPE  = 0
        const val SCALE_MAX_SCREEN_TYPE = 1
        const val SCALE_MODE_EXIT = 2
    }

    var mMode = SCALE_MAX_SCREEN_TYPE
    var mScale = 0F //等比数值

    init {
        this.mMode = mode

    }

     constructor(mode: Int,scale:Float) : this(mode){
        this.mMode = mode
        this.mScale = scale
    }


}
