/*
 * Handles device push work from the app. Push-switch changes that the native call rejects are
 * queued in a PushSubscribeQueue for retry. An offline device is polled until it comes back, so an
 * alarm can be replayed. The current device list is sent to Flutter as JSON. Every push-switch
 * call goes through NativeMethodCall.openDevicePushAndShowState, where 0 counts as success and any
 * other value queues a retry task. The waiting job is guarded by the waitingOnLine flag and its
 * own scope. cancelWaitingDeviceOnlineJob tears both down, and the next start recreates the scope.
 */
package com.misania.apk.push

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.misania.apk.bean.home.AlarmsListBean
import com.misania.apk.bean.home.DeviceInfos
import com.misania.apk.flutter.channel.SvDeviceDateChannel
import com.misania.apk.flutter.methodcall.NativeMethodCall
import com.misania.apk.logger.Log2
import com.misania.apk.manager.DeviceManager
import com.misania.apk.manager.FlutterChannelManager
import com.misania.apk.nativeFuntion.DeviceManagerJni
import com.misania.apk.utils.CommUtils
import com.misania.apk.utils.SingleLiveEvent
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 实现功能
 * 1.管理由于没有设备在线 导致的推送播放失败的任务，设备重新上线后重试任务
 * 2.管理app内 单个 同步 设备推送开关
 */
object DevicePushControl {
    const val TAG = "DevicePushControl"

//region 推送临时管理

    /**
     * 推送开关设置失败的重试队列 [PushSubscribeQueue]
     */
    val pushSubscribeQueue = PushSubscribeQueue(5000L) { task ->
        NativeMethodCall.openDevicePushAndShowState(0, task.deviceId, task.open).let {
            // Runs for each queued task; the lambda's Boolean result is true only when the native
            // call returns 0, and only then is success logged.
            if (it == 0){
                Log2.i("push 开关重试成功","deviceId=${task.deviceId},open=${task.open}")
            }
            it==0
        }
    }

    /**
     * 设备上线后 通知重新播放推送
     */
    val playAgainEvent = SingleLiveEvent<AlarmsListBean?>()


    /**
     * 等待设备上线 的状态 标识
     */
    private var waitingOnLine = false

    /**
     * 等待设备上线 的协程作用域 [startWaitingDeviceOnlineJob]
     */
    private var waitingOnLineScope: CoroutineScope? = CoroutineScope(Dispatchers.IO + CoroutineName("重试播放"))

    private val jobScope = CoroutineScope(Dispatchers.IO)

    /**
     * 等待设备上线 管理
     * @param playItem [AlarmsListBean] 报警item 用于设备上线 标识判断
     * 在 [waitingOnLine] == false 的情况下 才会启动
     * 触发 [startWaitingDeviceOnlineJob] 后 5次获取设备在线状态 发送 [playAgainEvent] 事件 启动重新播放
     * 或者在外部调用 [cancelWaitingDeviceOnlineJob] 取消上线任务
     * 或内部超出次数取消
     */
    @JvmStatic
    fun startWaitingDeviceOnlineJob(playItem: AlarmsListBean) {
        // A call made while a wait is in progress is ignored, so only one item is waited on at a
        // time and the newer playItem is dropped.
        if (waitingOnLine) return
        waitingOnLine = true
        this.playItem = playItem
        // cancelWaitingDeviceOnlineJob cancels and nulls the scope, so a fresh one is built here;
        // without it the safe-call launch would silently do nothing.
        if (waitingOnLineScope == null) waitingOnLineScope = CoroutineScope(Dispatchers.IO + CoroutineName("重试播放"))
        waitingOnLineScope?.launch(Dispatchers.IO) {
            waitingOnLine = true
            var position = 0

            do {
                position++
                Log2.i(TAG,"尝试播放i=$position")
                // The device counts as online only when the native check returns 1 and
                // DeviceManager also has info for the id.
                val deviceState = DeviceManagerJni.getInstant().judgeDeviceIsOnline(playItem.device_id)
                val deviceOnline = deviceState == 1
                val cloudOnline = DeviceManager.getInstant().getDeviceInfoByDeviceID(playItem.device_id) != null
                if (cloudOnline && deviceOnline) {
                    Log2.i(TAG,"退出尝试,设备在线了=$position")
                    // postValue is used because this runs on an IO thread. Returning here leaves
                    // waitingOnLine true, so later starts are ignored until
                    // cancelWaitingDeviceOnlineJob resets it.
                    playAgainEvent.postValue(playItem)
                    return@launch
                }
                // The loop makes at most 5 checks, 3 s apart: position goes 1 to 5, and the loop
                // ends after the fifth check's delay, about 15 s in all.
                delay(3000)
            } while (position < 5)
            Log2.i(TAG,"停止尝试播放")
            // Only the timeout path clears the flag here, which allows a new wait to start.
            waitingOnLine = false
        }
    }

    private var playItem : AlarmsListBean? = null

    /**
     * 取消等待设备上线 事件
     */
    @JvmStatic
    fun cancelWaitingDeviceOnlineJob() {
        // Clears the flag and cancels the scope, which stops a running poll loop at its next
        // delay. It then drops the scope so the next start builds a new one, and resets the
        // pending event and item to null.
        waitingOnLine = false
        waitingOnLineScope?.cancel()
        waitingOnLineScope = null
        playAgainEvent.value = null
        playItem = null
    }
//endregion

//region 刷新flutter添加设备

    /**
     * 通知flutter 刷新设备列表
     * @param fragment 提供协程作用域
     */
    @JvmStatic
    fun refreshFlutterAddDevice(fragment: Fragment) {
        // Runs on IO inside the fragment's lifecycle scope, so the work is cancelled when that
        // lifecycle is destroyed.
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            refreshToFlutter(this)
        }
    }

    @JvmStatic
    fun refreshFlutterAddDevice(activity: AppCompatActivity) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            refreshToFlutter(this)
        }
    }

    /**
     * Reads and serialises the device list on the caller's IO coroutine, then switches to Main to
     * call the Flutter channel. The cast assumes the channel registered under that name is an
     * SvDeviceDateChannel. Nothing is sent when the JSON string is empty.
     */
    private fun refreshToFlutter(scope: CoroutineScope) {
        val deviceList = DeviceManager.getInstant().getDeviceList()
        val strDeviceInfo = CommUtils.getInstant().getGson().toJson(deviceList)
        scope.launch(Dispatchers.Main) {
            val channel = FlutterChannelManager.getInstance().getFlutterMethodChannel("sv_device_date_channel") as SvDeviceDateChannel
            if (strDeviceInfo.isNotEmpty()) channel.invokeMethod("1000", strDeviceInfo)
        }
    }
//endregion

//region 推送开关

    /**
     * 设备android接收推送消息的开关
     * @param deviceId 设备ID
     * @param status true 接收推送消息
     */
    @JvmStatic
    fun setSingleDeviceAppPushState(activity: AppCompatActivity, deviceId: String?, status: Boolean)  {
        // A null device id returns without doing anything.
        deviceId?: return
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val callState = NativeMethodCall.openDevicePushAndShowState(0, deviceId, status)
                LogUtils.iTag("set push", "set device $deviceId push state=$status result: $callState")
                // Any non-zero result queues a retry task stamped with the current time; an
                // exception is only printed and is not queued.
                if (callState != 0) pushSubscribeQueue.addTask(PushSubscribeQueue.Task(deviceId, status, System.currentTimeMillis()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same as the activity overload, but tied to the fragment's lifecycle.
     */
    @JvmStatic
    fun setSingleDeviceAppPushState(fragment: Fragment, deviceId: String?, status: Boolean)  {
        deviceId?: return
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val callState = NativeMethodCall.openDevicePushAndShowState(0, deviceId, status)
                LogUtils.iTag("set push", "set device $deviceId push state=$status result: $callState")
                if (callState != 0) pushSubscribeQueue.addTask(PushSubscribeQueue.Task(deviceId, status, System.currentTimeMillis()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 同步更改设备开关设置
     * @param status 开关设置
     * @param p_bIsOperateCloudAccount 是否操作云账号
     */
    @JvmStatic
    fun syncAllDevicesPush(deviceList: List<DeviceInfos>?, status: Boolean, p_bIsOperateCloudAccount: Boolean = false) {
        // Runs on the caller's thread, with one native call per device in list order; a null list
        // does nothing. Unlike the single-device methods, this one passes p_bIsOperateCloudAccount
        // on to the native call.
        deviceList?.forEach { device ->
            val callState = NativeMethodCall.openDevicePushAndShowState(
                0,
                device.id,
                status,
                p_bIsOperateCloudAccount
            )
            LogUtils.iTag("LogPushTag", "设备ID: ${device.id} ,callState: $callState status: $status ,idFrom: ${device.idFromDevice}")
            // Each failed device is queued on its own with the requested status, so one failure
            // does not affect the others.
            if (callState != 0){
                pushSubscribeQueue.addTask(PushSubscribeQueue.Task(device.id, status, System.currentTimeMillis()))
            }
        }
    }
//endregion

}
