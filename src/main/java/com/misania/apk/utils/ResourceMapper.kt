/*
 * Maps string keys from the server to local string resource ids; matching is exact and
 * case-sensitive, and unknown keys return null.
 */
package com.misania.apk.utils

import com.misania.apk.R

object ResourceMapper {
    /**
     * Keys need not match resource names: TK_HelpNextFram resolves to TK_NextFrame.
     */
    private val stringToResourceIdMap: Map<String, Int> = mapOf(
        "TK_Play" to R.string.TK_Play,
        "TK_Pause" to R.string.TK_Pause,
        "TK_Stop" to R.string.TK_Stop,
        "TK_LiveOpMenuPlayStream" to R.string.TK_LiveOpMenuPlayStream,
        "TK_LiveOpMenuPlayScreen" to R.string.TK_LiveOpMenuPlayScreen,
        "TK_Audio" to R.string.TK_Audio,
        "TK_FullScreen" to R.string.TK_FullScreen,
        "TK_Speed" to R.string.TK_Speed,
        "TK_HelpNextFram" to R.string.TK_NextFrame,
    )

    fun getResourceId(serverString: String): Int? {
        return stringToResourceIdMap[serverString]
    }
}
