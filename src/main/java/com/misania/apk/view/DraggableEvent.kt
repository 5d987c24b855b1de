/*
 * Keeps one app-wide show/hide flag in controlShowEvent and hides it again five seconds after it
 * is shown. initState turns the feature on, posts true and starts the countdown. onClick flips the
 * flag and restarts the countdown when it shows. keepShow cancels any pending hide. Setting enable
 * to false posts false and turns startCountDown, keepShow and onClick into no-ops.
 */
package com.misania.apk.view

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DraggableEvent {
    const val TAG = "DraggableEvent"
    private var countdownJob: Job? = null

    var enable = true
        set(value) {
            field = value
            if (!value) controlShowEvent.postValue(false)
        }

    var controlShowEvent: MutableLiveData<Boolean> = MutableLiveData(true)

    fun initState() {
        LogUtils.i(TAG, "初始化状态为显示")
        enable = true
        resetCountDown()
        controlShowEvent.postValue(true)
        startCountDown()
    }

    fun startCountDown() {
        if (enable) {
            synchronized(DraggableEvent::class.java) {
                countdownJob?.cancel()
                countdownJob = null
                // Each call cancels the earlier timer first, so repeated calls restart the full
                // 5000 ms wait instead of stacking several hides.
                countdownJob = GlobalScope.launch(Dispatchers.IO) {
                    delay(5 * 1000L)
                    controlShowEvent.postValue(false)
                    LogUtils.i(TAG, "执行倒计》》隐藏")
                }
            }
        }
    }

    fun resetCountDown() {
        synchronized(DraggableEvent::class.java) {
            countdownJob?.cancel()
        }
    }

    fun keepShow() {
        if (enable) {
            countdownJob?.cancel()
            // This uses value rather than postValue, so observers see true at once; LiveData only
            // allows this assignment on the main thread.
            controlShowEvent.value = true
        }
    }

    fun onClick() {
        if (enable) {
            if (controlShowEvent.value != true) {
                controlShowEvent.postValue(true)
                startCountDown()
                LogUtils.i(TAG, "click 进行倒计时")
            } else {
                resetCountDown()
                controlShowEvent.postValue(false)
                LogUtils.i(TAG, "click 主动隐藏")
            }
        }
    }
}
