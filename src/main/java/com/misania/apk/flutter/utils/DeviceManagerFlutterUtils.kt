package com.misania.apk.flutter.utils

import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import org.json.JSONObject

/**
 * Opens the Flutter pages of one device.
 */
object DeviceManagerFlutterUtils {

    /** Flutter route of a device's settings page. */
    const val DEVICE_SETTING_ROUTE = "/device_setting"

    /**
     * Opens the settings page of the device given as its JSON (DeviceInfos fields become the
     * page arguments). Text that is no JSON object is taken as the device ID.
     */
    fun openDeviceEditIntent(deviceJson: String?) {
        if (deviceJson.isNullOrEmpty()) return
        val arguments = HashMap<String, Any>()
        try {
            val json = JSONObject(deviceJson)
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = json.opt(key)
                if (value != null && value != JSONObject.NULL) {
                    arguments[key] = if (value is Number || value is Boolean) value else value.toString()
                }
            }
        } catch (e: Exception) {
            arguments["ID"] = deviceJson
        }
        val options = FlutterBoostRouteOptions.Builder()
            .pageName(DEVICE_SETTING_ROUTE)
            .arguments(arguments)
            .opaque(false)
            .build()
        FlutterBoost.instance().open(options)
    }
}
