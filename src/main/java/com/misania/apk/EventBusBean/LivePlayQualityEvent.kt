package com.misania.apk.EventBusBean

/**
 * The live stream quality was changed; playState is the new quality (1 or 2).
 */
class LivePlayQualityEvent(var playState: Int)
