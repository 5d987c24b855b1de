/*
 * Handles method calls sent from Flutter over a MethodChannel and answers each one through its
 * MethodChannel.Result. The calls cover reading and writing a device's one-click arm rule,
 * switching alarm push for one device or for all devices, uploading and sharing logs, and opening
 * the multi-window video player. The coroutine-based handlers do native work through the
 * DeviceManagerJni singleton on Dispatchers.IO, inside an activity's lifecycleScope, and post
 * their replies and UI refreshes back on Dispatchers.Main. Push switching also changes the
 * DeviceInfos objects held by DeviceManager in place, so later reads of that list see the new
 * notShowAlarmInfo and setAPPPush values.
 */
package com.misania.apk.flutter.methodcall

import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.misania.apk.R
import com.misania.apk.activity.HomeActivity
import com.misania.apk.activity.MainVideoActivity
import com.misania.apk.activity.StatusBarFlutterActivity
import com.misania.apk.album.TaShareManager
import com.misania.apk.base.MyApplication
import com.misania.apk.bean.AlarmPushSwitchResult
import com.misania.apk.bean.QuickArm
import com.misania.apk.bean.home.DeviceInfos
import com.misania.apk.flutter.channel.SvDeviceDateChannel
import com.misania.apk.fragment.AlarmsFragment
import com.misania.apk.logger.Log2
import com.misania.apk.manager.AppActivityManager
import com.misania.apk.manager.DeviceManager
import com.misania.apk.manager.FlutterChannelManager
import com.misania.apk.nativeFuntion.AlarmManager
import com.misania.apk.nativeFuntion.DeviceManagerJni
import com.misania.apk.nativeFuntion.LiveVideoPlayer
import com.misania.apk.nativeFuntion.PlaybackVideoPlayer
import com.misania.apk.push.DevicePushControl
import com.misania.apk.push.PushSubscribeQueue
import com.misania.apk.utils.ClickUtils
import com.misania.apk.utils.CommUtils
import com.misania.apk.utils.SumDeviceUtils
import com.misania.apk.utils.UIUtils
import com.misania.apk.view.video.VideoPlayWindowSingleManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds no state apart from the log TAG, so the handlers are independent of each other apart from
 * the singletons they share.
 */
object NativeMethodCall {
	const val TAG = "NativeMethodCall"
	@JvmStatic
	fun safeNativeString(result: String?): Boolean {
		// Treats null, empty and the native error text "-1" as failure; callers that can also get
		// the literal "null" check for it themselves.
		return (!result.isNullOrEmpty() && result != "-1")
	}

	/**
	 * 设备一键布/撤防获取
	 */
	fun getDeviceOneClickState(
		homeActivity: HomeActivity,
		methodCall: MethodCall,
		result: MethodChannel.Result
	) {
		// The coroutine is tied to homeActivity's lifecycle and is cancelled with it.
		homeActivity.lifecycleScope.launch(Dispatchers.IO) {
			val argument = methodCall.arguments as Map<String, Any?>
			val deviceId = argument["deviceId"] as String?
			val generalAlarmRule =
				DeviceManagerJni.getInstant().getGeneralAlarmRule(deviceId)
			// Example: a rule that parses to a QuickArm with enable 1 answers {code: 0, result:
			// 1}, while a "-1" or "null" rule answers {code: -1, result: 0}.
			if (safeNativeString(generalAlarmRule) && generalAlarmRule != "null") {
				val arm = Gson().fromJson(generalAlarmRule, QuickArm::class.java)
				val maps: HashMap<String, Any> = HashMap()
				maps["code"] = 0
				maps["result"] = arm.enable
				// Replies are posted to Main because Flutter expects results on the platform main
				// thread.
				launch(Dispatchers.Main) { result.success(maps) }
			} else {
				val maps: HashMap<String, Any> = HashMap()
				maps["code"] = -1
				maps["result"] = 0
				launch(Dispatchers.Main) { result.success(maps) }
			}
		}
	}

	/**
	 * 设备一键布/撤防设置
	 */
	fun setDeviceOneClickState(
		homeActivity: HomeActivity,
		methodCall: MethodCall,
		result: MethodChannel.Result
	) {
		homeActivity.lifecycleScope.launch(Dispatchers.IO) {
			val argument = methodCall.arguments as Map<String, Any?>
			val deviceId = argument["deviceId"] as String
			// Flutter sends a Boolean, but the rule stores the flag as 1 or 0.
			val oneClick = if (argument["oneClick"] as Boolean) 1 else 0
			val generalAlarmRule =
				DeviceManagerJni.getInstant().getGeneralAlarmRule(deviceId)
			// On a missing rule, nothing is written and the reply echoes the requested state with
			// code -1.
			if (generalAlarmRule.isNullOrBlank() || generalAlarmRule == "null" || generalAlarmRule == "-1") {
				val maps: HashMap<String, Any> = HashMap()
				maps["code"] = -1
				maps["result"] = oneClick == 1
				launch(Dispatchers.Main) { result.success(maps) }
			} else {
				// Read-modify-write: the rule as read is sent back with only enable changed, so
				// its other fields keep their current values.
				val gson = Gson()
				val arm = gson.fromJson(generalAlarmRule, QuickArm::class.java)
				arm.enable = oneClick
				val s = gson.toJson(arm)
				val setGeneralAlarmRule =
					DeviceManagerJni.getInstant().setGeneralAlarmRule(deviceId, s)
				val maps: HashMap<String, Any> = HashMap()
				// The native setter's return code is passed to Flutter unchanged.
				maps["code"] = setGeneralAlarmRule
				maps["result"] = oneClick == 1
				launch(Dispatchers.Main) { result.success(maps) }
			}
		}
	}

	/**
	 * Sets the app push flag and, only when that returns 0 and the call is not for the cloud
	 * account, also sets alarm-info visibility as its inverse. For example, open=true calls
	 * setDeviceAPPPush(id, 1, …) and then setAlarmInfoShow(allDevice, id, 0). Returns the first
	 * non-zero code, or the last call's code.
	 */
	fun openDevicePushAndShowState(
		allDevice: Int = 0,
		deviceId: String,
		open: Boolean,
		p_bIsOperateCloudAccount: Boolean = false
	): Int {
		var ret = DeviceManagerJni.getInstant()
			.setDeviceAPPPush(deviceId, if (open) 1 else 0, p_bIsOperateCloudAccount)
		if (ret == 0 && !p_bIsOperateCloudAccount) {
			ret = DeviceManagerJni.getInstant()
				.setAlarmInfoShow(allDevice, deviceId, if (open) 0 else 1)
		}
		return ret
	}

	/**
	 * 设督设备报警推送开关
	 */
	private fun openAppPushState(deviceId: String, open: Boolean): Int {
		// Sets only the push flag. The all-devices path uses it because there the visibility is
		// set once globally.
		return DeviceManagerJni.getInstant().setDeviceAPPPush(deviceId, if (open) 1 else 0, false)
	}

	/**
	 * Expects deviceID, where blank means every device, and open, where 1 means on and anything
	 * else means off. Replies with AlarmPushSwitchResult as JSON, with code 0 on success, the
	 * native code for a single device, or -1 plus a name-to-code map when some devices failed.
	 */
	@JvmStatic
	fun deviceAlarmSwitchCall(
		activity: AppCompatActivity,
		methodCall: MethodCall,
		result: MethodChannel.Result
	) {
		activity.lifecycleScope.launch(Dispatchers.IO) {
			val arguments = methodCall.arguments as Map<*, *>
			val deviceID = arguments["deviceID"] as String
			val anInt = arguments["open"] as Int

			// 设置成功后同步给报警管理的数据
			val `object` = JSONObject()
			`object`.put("deviceId", deviceID)
			`object`.put("notShowAlarmInfo", if (anInt == 1) 0 else 1) // 如果是1推送，那么 notShowAlarmInfo 就是 0
			val alarmPushSwitchResult = AlarmPushSwitchResult()
			if (deviceID.isBlank()) { // 全部推送操作
				val setGlobalMessagePush = DeviceManagerJni.getInstant()
					.setAlarmInfoShow(1, "", if (anInt == 1) 0 else 1)
				Log2.i(TAG,"操作是否推送，setAlarmInfoShow=$anInt,ret=$setGlobalMessagePush")
				val pushResult = HashMap<String, Int>()
				// Each device that accepts the change has its cached flags updated in place. Each
				// device that fails is recorded by name and added to the push subscribe queue with
				// the requested state and the current time.
				DeviceManager.getInstant().getDeviceList()?.let { dList ->
					dList.forEach { deviceInfos ->
						deviceInfos?.let {
							val ret = openAppPushState(deviceInfos.id, anInt == 1)
							Log2.i(TAG,"操作是否推送,deviceInfos.id=${deviceInfos.id},openDevicePush=$anInt,ret=$ret")
							if (ret == 0) {
								// 表示处理结束，直接刷新到项目逻辑中
								deviceInfos.notShowAlarmInfo = if (anInt == 1) 0 else 1
								deviceInfos.setAPPPush = if (anInt == 1) 1 else 0
								Log2.i(TAG,"刷新，deviceInfos.id=${deviceInfos.id},notShowAlarmInfo=${if (anInt == 1) 0 else 1}")
							} else {
								// 异常错误处理
								val deviceName = SumDeviceUtils.getDeviceName(deviceInfos) ?: ""
								// Devices whose names resolve to the same text, including "" when
								// no name is found, share one entry, so the map can hold fewer
								// entries than failures.
								pushResult[deviceName] = ret
								// 放入推送订阅队列
								DevicePushControl.pushSubscribeQueue.addTask(
									PushSubscribeQueue.Task(
										deviceInfos.id,
										anInt == 1,
										System.currentTimeMillis()
									)
								)
							}
						}
					}
				}

				// Any per-device failure forces code -1 even when the global call returned 0. For
				// example, two devices where one returns 3 give code -1 and result {name: 3}.
				val alarmPushState = if (pushResult.isNotEmpty()) {
					alarmPushSwitchResult.result = pushResult
					-1
				} else setGlobalMessagePush
				alarmPushSwitchResult.code = alarmPushState
				launch(Dispatchers.Main) {
					// 所有推送设置时，检查下设备的设置状态
					var exit = false
					// exit becomes true when any device still shows alarms or has push on, which
					// reloads the alarm list. An empty or null list shows the empty view.
					DeviceManager.getInstant().deviceList?.let { dList ->
						dList.forEach {
							if (!(it.notShowAlarmInfo == 1 && it.setAPPPush != 1)) {
								exit = true
							}
						}
					}
					if (exit) {
						AlarmsFragment.getInstant().resetAlarmAndRetrieve()
					} else {
						AlarmsFragment.getInstant().showEmptyView()
					}
				}
			} else { // 单设备推送操作
				// allDevice 0 limits the visibility change to this device.
				val ret = openDevicePushAndShowState(0, deviceID, anInt == 1, false)
				Log2.i(TAG,"操作是否推送，set=$anInt,ret=$ret")
				if (ret == 0) { // 表示处理结束，直接刷新到项目逻辑中
					DeviceManager.getInstant().deviceList?.forEach {
						if (deviceID == it.id) {
							it.notShowAlarmInfo = if (anInt == 1) 0 else 1
							it.setAPPPush = if (anInt == 1) 1 else 0
							Log2.i(TAG,"操作设置的notShowAlarmInfo=${if (anInt == 1) 0 else 1}")
						}
					}
					launch(Dispatchers.Main) {
						Log2.i(TAG,"刷新 notShowAlarmInfo =${if (anInt == 1) 0 else 1}")
						// Pushes both changed keys to Flutter as separate "1003" events.
						refreshFlutterData(deviceID, "notShowAlarmInfo", if (anInt == 1) 0 else 1)
						refreshFlutterData(deviceID, "setAppPush", if (anInt == 1) 1 else 0)
						// Switching off hides this device's alarms in the fragment, while
						// switching on reloads the whole alarm list.
						if (anInt == 0) {
							AlarmsFragment.getInstant().setAlarmInfoShow(0, deviceID, 0)
						} else {
							AlarmsFragment.getInstant().resetAlarmAndRetrieve()
						}
					}
				} else {
					// 放入推送订阅队列
					DevicePushControl.pushSubscribeQueue.addTask(
						PushSubscribeQueue.Task(deviceID, anInt == 1, System.currentTimeMillis())
					)
				}
				alarmPushSwitchResult.code = ret
				launch(Dispatchers.Main) {
					// With a single device, switching it off leaves nothing to list, so the empty
					// view is shown whatever ret was.
					if (DeviceManager.getInstant().deviceList?.size == 1 && anInt == 0) {
						AlarmsFragment.getInstant().showEmptyView()
					}
				}
			}
			// Every path ends here, so Flutter always gets one reply.
			launch(Dispatchers.Main) {
				if (alarmPushSwitchResult.code == 0) {
					AlarmManager.getInstant().setNotShowAlarmInfo(`object`.toString())
				}
				// Because this nested launch is dispatched rather than run inline, the add-device
				// refresh runs after result.success below.
				launch(Dispatchers.Main) {
					DevicePushControl.refreshFlutterAddDevice(activity)
				}
				// 结束返回Flutter
				Log2.i(TAG,"返回给Flutter:${GsonUtils.toJson(alarmPushSwitchResult)}")
				result.success(GsonUtils.toJson(alarmPushSwitchResult))
			}
		}
	}

	/**
	 * Sends event "1003" with deviceID, deviceKey and deviceValue on the channel registered as
	 * "sv_device_date_channel". In this file it is only called from Main.
	 */
	fun refreshFlutterData(itemDeviceID: String?, decName: String, value: Any?) {
		val channel = FlutterChannelManager.getInstance()
			.getFlutterMethodChannel("sv_device_date_channel") as SvDeviceDateChannel
		val eventMap = HashMap<String, Any?>()
		eventMap["deviceID"] = itemDeviceID
		eventMap["deviceKey"] = decName
		eventMap["deviceValue"] = value
		channel.invokeMethod("1003", eventMap)
	}

	/**
	 * 日志上传
	 */
	@JvmStatic
	fun uploadLog(methodCall: MethodCall, result: MethodChannel.Result) {
		// 防止重复点击
		if (ClickUtils.isFastDoubleClick(1000)) {
			// ClickUtils decides whether this call repeats one within 1000 ms; if it does, nothing
			// is uploaded.
			result.success(hashMapOf<String, Any>("code" to false))
			return
		}
		// Both early returns answer result with code false.
		if (activityIsDestroy()) {
			result.success(hashMapOf<String, Any>("code" to false))
			return
		}
		Log.e(TAG, "uploadLog: 111111")
		val maps: HashMap<String, Any> = HashMap()
		// The reply is sent from the upload callback with its Boolean; the string argument is
		// ignored.
		Log2.zipLogAndUpload { code: Boolean, string: String? ->
			maps["code"] = code
			result.success(maps)
		}
	}

	/**
	 * 获取 sdk 的UUID
	 */
	@JvmStatic
	fun sdkUploadLogUUid(methodCall: MethodCall, result: MethodChannel.Result) {
		val maps: HashMap<String, Any?> = HashMap()
		// The UUID is passed through as returned, and the map type allows null.
		maps["result"] = Log2.getLogUUID()
		result.success(maps)
	}

	@JvmStatic
	fun shareLogCode(methodCall: MethodCall, result: MethodChannel.Result) {
		val arguments = methodCall.arguments as Map<*, *>
		val imgPath = arguments["imgPath"] as String
		// Shares from whichever activity is on top, and replies null at once without waiting for
		// the share to finish.
		TaShareManager.getInstance().openShare(ActivityUtils.getTopActivity(), imgPath)
		result.success(null)
	}

	@JvmStatic
	fun setLogImageCodePath(methodCall: MethodCall, result: MethodChannel.Result) {
		val maps = HashMap<String, Any?>()
		// The authority is the package name plus ".fileprovider". It is registered with
		// TaShareManager before Flutter gets the share file path.
		val providerAuthorities = MyApplication.getContext().packageName + ".fileprovider"
		TaShareManager.getInstance().setFileProviderName(providerAuthorities)
		maps["imgPath"] = Log2.getShareFilePath()
		result.success(maps)
	}

	/**
	 * Expects selectIds, entries of the form "id" or "id_channel", and isLive. It builds one
	 * DeviceInfos per resolvable entry and opens MainVideoActivity with a window count matched to
	 * them.
	 */
	@JvmStatic
	fun playVideo(homeActivity: HomeActivity, methodCall: MethodCall, result: MethodChannel.Result) {
		homeActivity.lifecycleScope.launch(Dispatchers.IO) {
			// 此处是数据装载
			val arguments = methodCall.arguments as Map<String?, Any?>
			val selectIds = arguments["selectIds"] as MutableList<Any?>?
			val isLive = arguments["isLive"] as Boolean
			// Closes every device on the chosen player before new ones are opened.
			if (isLive) {
				LiveVideoPlayer.getInstant().closeAllDevice()
			} else {
				PlaybackVideoPlayer.getInstant().closeAllDevice()
			}
			// 关闭已打开的播放页面及资源
			val mainVideoActivity =
				AppActivityManager.getInstance().getActivity(MainVideoActivity::class.java)
			// An open player page is released and finished on Main. When the manufacturer is
			// google, this coroutine polls isDestroyed every 100 ms, up to 20 times (about 2 s),
			// before going on.
			if (mainVideoActivity != null) {
				launch(Dispatchers.Main) {
					VideoPlayWindowSingleManager.getInstance().release()
					AppActivityManager.getInstance()
						.finishActivity(MainVideoActivity::class.java, true)
				}
				val systemManufacturer = Build.MANUFACTURER
				if (systemManufacturer == "GOOGLE" || systemManufacturer == "google") {
					var num = 0
					// 谷歌设备上等待页面结束，最多 20 次
					while (!mainVideoActivity.isDestroyed && num < 20) {
						delay(100)
						num++
					}
				}
			}

			val channels = mutableListOf<DeviceInfos>()
			val selectIdList=selectIds as MutableList<*>
			for (index in selectIdList.indices){
				var id = "${selectIdList[index]}"
				// 解析当前 id 所对应的 DeviceInfos
				val deviceInfos = DeviceManager.getInstant().deviceList.find {
					// The device id is the part before "_", e.g. "abc_2" names device "abc".
					it.id == id.substringBefore("_")
				}
				deviceInfos?.let { info ->
					var chanelIndex = 1
					// Ids without a channel get a default: platformType 0 counts channels from 1,
					// others from 0. For example, "abc" on type 0 becomes "abc_1".
					if (!id.contains("_")) {
						chanelIndex = if (info.platformType == 0) 1 else 0
						id += "_$chanelIndex"
					}
					val splitDeviceId = id.split("_").dropLastWhile { it.isEmpty() }
					// For example, "abc_2" gives channel 2, and a non-numeric suffix keeps the
					// default.
					try {
						chanelIndex = splitDeviceId[1].toInt()
					} catch (e: java.lang.Exception) {
						// 解析失败时沿用默认通道
					}
					var videoChannelNickName = ""
					var channelNum = 0
					var videoChannelState = 0

					// 更新最新的通道数据
					val requestChannels = info.channels
					if (requestChannels != null && requestChannels.size > 0) {
						// 更新通道
						val channelInfo = if (info.platformType == 0) {
							requestChannels[chanelIndex - 1]
						} else {
							requestChannels[chanelIndex]
						}
						videoChannelState = channelInfo.status
						channelNum = requestChannels.size
						videoChannelNickName = channelInfo.nickName
						if (videoChannelNickName.isEmpty()) {
							// The fallback label always shows a 1-based number, so index 2 shows
							// ":2" on type 0 and ":3" on other types.
							videoChannelNickName =
								if (info.platformType == 0) UIUtils.getString(R.string.TK_Channel)+":"+chanelIndex else UIUtils.getString(
									R.string.TK_Channel
								)+":"+(chanelIndex+1)
						}
					} else {
						// A device with no channel list is treated as one channel with the
						// device's own status.
						channelNum = 1
						videoChannelState = info.status
					}
					// 据最新的设备下的通道，更新本地数据
					// --------------------播放器需要用到的内容-----------------------
					val newInfo = DeviceInfos()
					newInfo.id = info.id
					newInfo.address = info.address
					newInfo.deviceStyle = info.deviceStyle
					newInfo.isDeviceCheck = info.isDeviceCheck
					newInfo.idFromDevice = info.idFromDevice
					newInfo.deviceType = info.deviceType
					newInfo.localPort = info.localPort
					newInfo.netLinkType = info.netLinkType
					newInfo.uuid = info.uuid
					newInfo.videoChannelId = chanelIndex
					newInfo.channelNum = channelNum
					newInfo.isFaceDevice = info.isFaceDevice
					newInfo.platformType = info.platformType
					newInfo.loginHandle = info.loginHandle
					newInfo.liveVideoEncode = info.liveVideoEncode
					newInfo.playBackVideoEncode = info.playBackVideoEncode
					var nickName = info.nickName
					if (nickName == null || nickName.isEmpty()) {
						// 昵称为空时，netLinkType=1 显示的时 address; 其它的都是uuid
						nickName = if (info.netLinkType == 1) info.address else info.uuid
					}
					newInfo.status = info.status
					newInfo.nickName = nickName
					newInfo.videoChannelNickName = videoChannelNickName
					// An offline device, with status 0, forces the channel state to 0.
					newInfo.videoChannelState = if (info.status == 0) 0 else videoChannelState
					channels.add(newInfo)
				}
			}

			if (channels.size > 0) {
				// 根据通道数量计算分屏数
				var windowsNum = if (isLive) {
					if (channels.size in 2..4) {
						4
					} else if (channels.size in 5..9) {
						9
					} else if (channels.size > 9) {
						16
					} else 1
				} else {
					if (channels.size > 1) {
						4
					} else 1
				}
				launch(Dispatchers.Main) {
					// Channels reach the activity as JSON, and the playback flag is !isLive.
					val stringJson: String = CommUtils.getInstant().gson.toJson(channels)
					MainVideoActivity.start(homeActivity, stringJson, !isLive, windowsNum)
					result.success(0)
				}
			} else {
				launch(Dispatchers.Main) {
					// Flutter gets 0 even when no selected id matched a device.
					result.success(0)
				}
			}
		}
	}

	/**
	 * Returns true when StatusBarFlutterActivity is not registered, finishing or destroyed. An
	 * exception leaves the result false.
	 */
	private fun activityIsDestroy(): Boolean {
		var destory = false
		try {
			val statusBarFlutterActivity =
				AppActivityManager.getInstance().getActivity(StatusBarFlutterActivity::class.java)
			destory = (statusBarFlutterActivity == null
					|| statusBarFlutterActivity.isFinishing || statusBarFlutterActivity.isDestroyed)
		} catch (e: Exception) {
		}
		return destory
	}
}
