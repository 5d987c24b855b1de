/*
 * Turns a push payload saved in CommUtils into an alarm clip to play. pushMessage moves to an IO
 * coroutine, and messageJumpHandler parses the payload and finds the matching local device.
 * buildAlarmsBean then turns that match into an AlarmsListBean for
 * AlarmsRepository.alarmsPushTarget. The payload is expected as a JSON array of device info, then
 * ",push_v2:", then a JSON object with the alarm types, channel and time. The stored message is
 * emptied once read, so each push is handled at most once, and pushRowId is shared by every push
 * handled in the process.
 */
package com.misania.apk.push

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonParser
import com.misania.apk.activity.HomeActivity
import com.misania.apk.alarms.AlarmsRepository
import com.misania.apk.bean.PushMessageDvInfo
import com.misania.apk.bean.PushMessagePushV2
import com.misania.apk.bean.home.AlarmsListBean
import com.misania.apk.bean.home.DeviceInfos
import com.misania.apk.fragment.AlarmsFragment
import com.misania.apk.logger.Log2
import com.misania.apk.manager.DeviceManager
import com.misania.apk.utils.CommUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *  描述：收到来自推送服务的消息，判断是跳转报警视频
 */
object PushMessageJumpHandler {
    const val TAG = "PushMessageJumpHandler"

    /**
     * Each pushed alarm gets its own rowId, so the play window opens a second one; counted down from
     * the top, above the stored alarms' rowIds, whose smallest stays the list's paging cursor.
     */
    private var pushRowId = Int.MAX_VALUE

    fun pushMessage(activity: HomeActivity) {
        // Runs on IO under the activity's lifecycle scope, so the work stops when the activity is
        // destroyed; the same scope is passed on for the repository call.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            messageJumpHandler(activity.lifecycleScope)
        }
    }

    private fun messageJumpHandler(scope: CoroutineScope) {
        // Posted before any check, so the replay event is reset even when there is no message to
        // handle.
        DevicePushControl.playAgainEvent.postValue(null)
        val pushMessage = CommUtils.getInstant().pushMessage
        if (TextUtils.isEmpty(pushMessage)) {
            return
        }
        Log2.i(TAG, "推送的消息: $pushMessage")
        //解析数据跳转视频
        CommUtils.getInstant().pushMessage = ""
        if (!pushMessage.contains(",push_v2")) {
            Log2.i(TAG, "推送了不具备跳转信息的消息")
            // A push without a push_v2 section only stops what the alarm view is playing.
            AlarmsFragment.getInstant().alarmMainLayout.clearCurrentPlay()
            return
        }
        try {
            val jsonParser = JsonParser()
            // The text before ",push_v2:" is the device array; if the payload has ",push_v2"
            // without the colon, indexOf gives -1, substring throws, and the catch below drops the
            // message.
            val dvInfoStr = pushMessage.substring(0, pushMessage.indexOf(",push_v2:"))
            val dvInfoArray = jsonParser.parse(dvInfoStr).asJsonArray
            if (dvInfoArray.size() > 0) {
                val pushMessageDvInfo = GsonUtils.fromJson(
                    dvInfoArray[0].asJsonObject.toString(),
                    PushMessageDvInfo::class.java
                )
                val pushV2Str =
                    pushMessage.substring(pushMessage.indexOf("push_v2:") + "push_v2:".length)
                val pushV2Data: PushMessagePushV2? = GsonUtils.fromJson(
                    jsonParser.parse(pushV2Str).asJsonObject.toString(),
                    PushMessagePushV2::class.java
                )
                // A null parse result throws here and is dropped by the catch; main_type 1 with
                // sub_type 22 is logged as a NAT login push and never played.
                if (pushV2Data!!.main_type == 1 && pushV2Data.sub_type == 22) {
                    Log2.i(TAG, "NAT登录推送")
                    return
                }
                Log2.i("Push_Tag", "解析后的pushV2Data数据: $pushV2Data")
                Log2.i("Push_Tag", "解析后的deviceData数据: $pushMessageDvInfo")
                pushV2Data?.let {
                    pushMessageDvInfo?.let { deviceData ->
                        val localPushDeviceId = deviceData.device_id
                        val deviceList =
                            DeviceManager.getInstant().deviceList
                        val pushChn = pushV2Data.chn
                        // First pass: an exact device id match wins and ends the handler after the
                        // clip is handed on.
                        for (deviceInfos in deviceList) {
                            if (deviceInfos.idFromDevice == localPushDeviceId) {
                                val item = buildAlarmsBean(deviceInfos, deviceData, pushV2Data)
                                Log2.i(TAG, "操作播放的视频的类: $item")
                                AlarmsRepository.alarmsPushTarget(item,scope)
                                return
                            }
                        }
                        val localPushDeviceName = deviceData.device_name?:""
                        val localPushChannelName = deviceData.channel_name?:""
                        //判断是不是本地设备,通过设备名、通道昵称和通道号匹配
                        for (deviceInfos in deviceList) {
                            // Second pass, for pushes whose id matches no device: the device name,
                            // channel nickname and channel id must all match, and an empty name or
                            // nickname never matches.
                            if (localPushDeviceName.isNotEmpty() && deviceInfos.deviceNameFromDevice == localPushDeviceName) {
                                deviceInfos.channels?.let { channels->
                                    for (channelInfo in channels) {
                                        if (localPushChannelName.isNotEmpty() && localPushChannelName == channelInfo.nickName && pushChn == channelInfo.id) {
                                            val item = buildAlarmsBean(deviceInfos, deviceData, pushV2Data)
                                            Log2.i(TAG, "推送了没有设备ID的配对:$deviceData")
                                            AlarmsRepository.alarmsPushTarget(item,scope)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                        // No device matched, so nothing is played and the message is only logged.
                        Log2.i(TAG, "推送了不是不是本地设备的消息:$deviceData")

                    }
                }

            }
        } catch (e: RuntimeException) {
            // Parse errors are logged and the message is dropped.
            Log2.i(TAG, "推送消息解析失败: $e")
        }


    }

    /**
     * Device fields come from the local DeviceInfos, while channel and alarm fields come from the
     * push; date and time both take the push time, and play is set so the item opens straight into
     * playback.
     */
    private fun buildAlarmsBean(
        deviceInfos: DeviceInfos,
        deviceData: PushMessageDvInfo,
        pushV2Data: PushMessagePushV2
    ): AlarmsListBean {
        val item = AlarmsListBean()
        item.device_id = deviceInfos.id
        item.channelNickname = deviceData.channel_name
        item.device_type = deviceInfos.deviceType
        item.ip = deviceInfos.address
        item.net_linktype = deviceInfos.netLinkType
        item.nickname = deviceInfos.nickName
        item.platformType = deviceInfos.platformType
        item.src_id = pushV2Data.chn
        item.major_type = pushV2Data.main_type
        item.uuid = deviceInfos.uuid
        item.minor_type = pushV2Data.sub_type
        item.date = pushV2Data.time
        item.time = pushV2Data.time
        item.notShowAlarmInfo = deviceInfos.notShowAlarmInfo
        item.play = true
        // Post-decrement: the first push gets Int.MAX_VALUE, the next Int.MAX_VALUE - 1, and so
        // on.
        item.rowId = pushRowId--
        return item
    }


}
