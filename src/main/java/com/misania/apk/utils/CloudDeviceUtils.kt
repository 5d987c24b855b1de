/*
 * Compares the locally stored device list with the cloud platform list, pushes local-only devices
 * to the cloud, triggers a server sync, and keeps two do-not-prompt flags. Both lists are read as
 * JSON through DeviceManagerJni and parsed with Gson. isCloudDeviceHaveAll and
 * mergeLocaleAndCloudUpdate then match devices with isSameAs. syncDeviceToCloud does not use the
 * lists and reports back only through an EventBus refresh event.
 */
package com.misania.apk.utils

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.gson.reflect.TypeToken
import com.misania.apk.EventBusBean.DeviceToFlutterEvent
import com.misania.apk.bean.home.DeviceInfos
import com.misania.apk.bean.login.CloudSyncResultBean
import com.misania.apk.manager.AppInfoManager
import com.misania.apk.manager.DeviceManager
import com.misania.apk.nativeFuntion.DeviceManagerJni
import com.misania.apk.network.HttpRequest
import com.misania.apk.network.ResponseData
import com.misania.apk.network.ResultListener

object CloudDeviceUtils {

    private const val SYNC_LOCALE_HAV_CLOUD_NO_CB = "sync_locale_have_cloud_no_cb"

    private const val SYNC_LOCALE_TO_CLOUD_CB = "sync_locale_to_cloud_cb"

    fun getLocalDeviceList(): List<DeviceInfos> {
        val deviceListInfo =
            DeviceManagerJni.getInstant().getDeviceListInfo("${Util.devicePath}/DeviceList.json")
        // Any parse failure yields an empty list instead of an exception, so callers cannot tell
        // an unreadable file from one with no devices.
        val deviceList: List<DeviceInfos> = try {
            GsonUtils.fromJson(deviceListInfo, object : TypeToken<List<DeviceInfos>>() {}.type)
        } catch (e: Exception) {
            arrayListOf()
        }
        return deviceList
    }

    /**
     * Parses the same way as getLocalDeviceList, but from Util.appPlatformDeviceInfoFilePath.
     */
    fun getCloudDeviceList(): List<DeviceInfos> {
        val deviceListInfo =
            DeviceManagerJni.getInstant().getDeviceListInfo(Util.appPlatformDeviceInfoFilePath)
        val deviceList: List<DeviceInfos> = try {
            GsonUtils.fromJson(deviceListInfo, object : TypeToken<List<DeviceInfos>>() {}.type)
        } catch (e: Exception) {
            arrayListOf()
        }

        return deviceList
    }


    fun isCloudDeviceHaveAll(
        localDeviceList: List<DeviceInfos>, cloudDeviceList: List<DeviceInfos>
    ): Boolean {

        // Returns true when either list is empty, before any comparison or logging.
        if (localDeviceList.isEmpty() || cloudDeviceList.isEmpty()) return true

        LogUtils.iTag(
            "DeviceInfoTag",
            "localDeviceList: ${localDeviceList.size} ,cloudDeviceList: ${cloudDeviceList.size}"
        )
        // With more local entries than cloud ones the check fails without matching, e.g. 5 local
        // against 4 cloud returns false.
        if (localDeviceList.size > cloudDeviceList.size) return false

        //判断 cloudDeviceList  包含 localDeviceList 的全部设备
        val containsAllDevices = containsAllDevices(cloudDeviceList, localDeviceList)
        LogUtils.iTag("DeviceInfoTag", "是否包含全部设备: $containsAllDevices")
        return containsAllDevices
    }


    /**
     * @param localDeviceList 本地设备
     * @param cloudDeviceList  云端设备
     * 如果本地设备有云端设备没有的 就进行数据合并操作 并且上传到云端
     *
     * @return 是否有设备上传到云端
     */
    fun mergeLocaleAndCloudUpdate(
        localDeviceList: List<DeviceInfos>,
        cloudDeviceList: List<DeviceInfos>
    ): Boolean {
        // 用本地全部数据去对比 云端数据
        var isUpCloud = false
        for (localInfo in localDeviceList) {
            // Each device is matched against the list as passed in, and copies uploaded in this
            // loop are not added to it, so two local entries that match each other are both
            // uploaded.
            val none = cloudDeviceList.none { cloudInfo ->
                isSameAs(cloudInfo, localInfo)
            }
            if (none) {
                LogUtils.i("DeviceTag", "这个设备没在云上: $localInfo")

                // 这里代表没有这个设备 就复制到新的结构体中  并上传到云端
                val copy = DeviceInfos()
                copy.setID(localInfo.getID())
                copy.setNickName(localInfo.getNickName())
                copy.setIDFromDevice(localInfo.getIDFromDevice())
                copy.setAddress(localInfo.getAddress())
                copy.setUUID(localInfo.getUUID())
                copy.setUser(localInfo.getUser())
                copy.setPhoneNum(localInfo.getPhoneNum())
                copy.setPassword(localInfo.getPassword())
                copy.setNetLinkType(localInfo.getNetLinkType())
                copy.setLocalPort(localInfo.getLocalPort())
                copy.setPlatformType(localInfo.getPlatformType())

                val addShareDevice = DeviceManager.getInstant().addShareDevice(copy)
                LogUtils.i("DeviceTag", "从本地文件添加到云中的文件: $addShareDevice")
                // Set even when addShareDevice fails, since its result is only logged; the return
                // value means at least one device was sent.
                isUpCloud = true
            }
        }

        return isUpCloud
    }

    /**
     * Picks one key by priority: IDFromDevice when both sides have it, else UUID when both have
     * it, else address. Example: IDs "" and "A" with UUIDs "u1" and "u1" match through UUID.
     * TextUtils.isEmpty treats null as empty.
     */
    private fun isSameAs(device1: DeviceInfos, device2: DeviceInfos): Boolean {
        if (TextUtils.isEmpty(device1.getIDFromDevice()) || TextUtils.isEmpty(device2.getIDFromDevice())) {
            if (TextUtils.isEmpty(device1.getUUID()) || TextUtils.isEmpty(device2.getUUID())) {
                return device1.getAddress() == device2.getAddress()
            }
            return device1.getUUID() == device2.getUUID()
        }
        return device1.getIDFromDevice() == device2.getIDFromDevice()
    }

    private fun containsAllDevices(
        mainList: List<DeviceInfos>,
        subList: List<DeviceInfos>
    ): Boolean {
        // Check if every device of subList has a matching device in mainList (see isSameAs)
        return subList.all { subDevice ->
            mainList.any { mainDevice ->
                isSameAs(mainDevice, subDevice)
            }
        }
    }


    fun syncDeviceToCloud() {
        val appInfo = AppInfoManager.getInstant().appInfo
        // Accounts with userType 1 skip the sync entirely, and no refresh event is sent.
        if (appInfo.userType != 1) {
            val inviewUser = appInfo.inviewUser
            HttpRequest.getInstance().syncDevToCloud(
                inviewUser.user,
                inviewUser.password,
                true,
                appInfo.appPlatformUserType,
                object : ResultListener<ResponseData<CloudSyncResultBean>> {
                    override fun succeed(data: ResponseData<CloudSyncResultBean>?) {
                        // 当同步数据到云端以后 发送一个 eventbus  收到这里以后 不管结果如何 都要去刷新新更新数据
                        EventBusUtils.sendDeviceToFlutterEvent(DeviceToFlutterEvent.DEVICE_NOTIFY_REFRESH)

                    }

                    // Failures are ignored here, so no refresh event follows a failed request.
                    override fun error(e: Throwable?, code: Int) {
                    }

                })
        }
    }


    //本地数据有云端没有的数据 不提示的状态
    fun saveLocalHavCloudNoPrompt() {
        // This object only ever writes true; nothing here clears the flag.
        SPStaticUtils.put(SYNC_LOCALE_HAV_CLOUD_NO_CB, true)
    }

    fun getLocalHavCloudNoPrompt(): Boolean {
        // 默认 false
        return SPStaticUtils.getBoolean(SYNC_LOCALE_HAV_CLOUD_NO_CB, false)
    }


    //本地数据合并到云端 不提示的状态
    fun saveLocalMergeCloudPrompt() {
        // Shares its key with getLocalMergeCloudNoPrompt, which reads this flag.
        SPStaticUtils.put(SYNC_LOCALE_TO_CLOUD_CB, true)
    }

    fun getLocalMergeCloudNoPrompt(): Boolean {
        // 默认 false
        return SPStaticUtils.getBoolean(SYNC_LOCALE_TO_CLOUD_CB, false)
    }

}
