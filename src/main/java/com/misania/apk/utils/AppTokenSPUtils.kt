/*
 * Stores and reads a device UDID, a push token and a registration-success flag in one private
 * SharedPreferences file. Every save takes a fresh editor and commits with apply, so the write
 * reaches disk in the background while later reads in the same process already see it. Reads fall
 * back to null for the strings and false for the flag.
 */
package com.misania.apk.utils

import android.content.Context
import android.content.SharedPreferences
import com.misania.apk.base.MyApplication

object AppTokenSPUtils {
    private const val SP_FILE_NAME = "APP_TOKEN"
    private const val KEY_UDID = "UDID"

    private const val KEY_PUSH_TOKEN = "TOKEN"

    private const val KEY_REGISTER_SUCCESS = "register_success"

    @JvmStatic
    fun saveUDID(udid: String) {
        getAppTokenSPEdit().putString(KEY_UDID, udid).apply()
    }

    @JvmStatic
    fun getUDID(): String? {
        return getAppTokenSP().getString(KEY_UDID, null)
    }

    @JvmStatic
    fun saveToken(token: String?) {
        // A null token removes the stored key, so getToken then returns null.
        getAppTokenSPEdit().putString(KEY_PUSH_TOKEN, token).apply()
    }

    @JvmStatic
    fun getToken(): String? {
        return getAppTokenSP().getString(KEY_PUSH_TOKEN, null)
    }


    @JvmStatic
    fun saveRegisterSuccess(state: Boolean) {
        getAppTokenSPEdit().putBoolean(KEY_REGISTER_SUCCESS, state).apply() // 默认为就是未成功注册
    }

    @JvmStatic
    fun getRegisterSuccess(): Boolean {
        return getAppTokenSP().getBoolean(KEY_REGISTER_SUCCESS, false)
    }

    private fun getAppTokenSP(): SharedPreferences {
        return MyApplication.getContext()
            .getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
    }

    private fun getAppTokenSPEdit(): SharedPreferences.Editor {
        return MyApplication.getContext()
            .getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit()
    }
}
