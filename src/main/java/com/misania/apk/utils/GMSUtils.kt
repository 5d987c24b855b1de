/*
 * Reports whether Google Play services is usable: true only for ConnectionResult.SUCCESS, false
 * for any other code or when the check throws, which is logged.
 */
package com.misania.apk.utils

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object GMSUtils {
    @JvmStatic
    fun isGMSAvailable(context: Context): Boolean {
        var isGms = false
        try {
            val apiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = apiAvailability.isGooglePlayServicesAvailable(context)
            isGms = resultCode == ConnectionResult.SUCCESS
        } catch (e: Exception) {
            LogUtils.i("GMS", "获取GMS异常")
        }
        return isGms
    }
}
