/*
 * Singleton LiveData that starts as true; sendPanelOpen uses setValue, so it must be called on the
 * main thread.
 */
package com.misania.apk.EventBusBean

import androidx.lifecycle.MutableLiveData

/**
 * 通过LiveData通知右侧面板的展开状态
 */
object RightPanelEvent {

    val panelOpenLiveData = MutableLiveData<Boolean>(true)

    fun sendPanelOpen(open: Boolean) {
        panelOpenLiveData.value = open
    }

}
