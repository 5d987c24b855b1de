/*
 * Reads which lights the current video play window supports and their present settings, and
 * switches those lights. getLightAbility runs the white, flash and red-blue readers in that order.
 * Each reader parses an ability JSON and, when the light is enabled and its current parameter JSON
 * parses, appends a LightParamBean to the shared lightParamList of VideoPlayWindowSingleManager.
 * Type codes are shared with operator: 1 red-blue, 2 flash, 3 white. Nothing here clears that list
 * before appending.
 */
package com.misania.apk.utils

import com.blankj.utilcode.util.GsonUtils
import com.misania.apk.R
import com.misania.apk.bean.video.LightParamBean
import com.misania.apk.bean.video.WhiteLightAbility
import com.misania.apk.bean.video.WhiteLightAbility2
import com.misania.apk.bean.video.WhiteLightParam
import com.misania.apk.bean.video.WhiteLightParmas
import com.misania.apk.view.video.VideoPlayWindowSingleManager

/**
 *补光灯控制
 */
object LightUtils {

    const val WHITE_LIGHT_CLOSE = 0

    const val WHITE_LIGHT_OPEN = 1

    /**
     * White light tries ability format 1 first and tries format 2 only when format 1 added no
     * entry; the mode used is recorded on the manager.
     */
    private fun getWhiteLightParams() {
        val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow ?: return
        // Used only as a flag that tells whether the format 1 attempt added an entry.
        val whiteLightParamList = ArrayList<WhiteLightParam>()
        var mode = 1
        var lightAbility = ""
        lightAbility = playWindow.getWhiteLightAbility(lightAbility, 1)
        val whiteLightAbility = GsonUtils.fromJson(lightAbility, WhiteLightAbility::class.java)
        var lightParamBean = LightParamBean(3, whiteLightAbility)

        // A null ability, or enable other than 1, skips format 1.
        if (whiteLightAbility != null && whiteLightAbility.getEnable() == 1) {
            val whiteLightParam = playWindow.getWhiteLightParam("")
            val mWhiteLightCurrentInfo = GsonUtils.fromJson(
                whiteLightParam,
                WhiteLightParmas::class.java
            )
            if (mWhiteLightCurrentInfo != null) {
                whiteLightParamList.add(
                    WhiteLightParam(
                        playWindow.videoWindowId,
                        mWhiteLightCurrentInfo.getDuration()
                    )
                )
                lightParamBean.setParams(mWhiteLightCurrentInfo)
                VideoPlayWindowSingleManager.getInstance().lightParamList.add(lightParamBean)
            }
        }

        if (whiteLightParamList.isEmpty()) {
            // Mode becomes 2 whenever format 1 added nothing, even if format 2 also adds nothing.
            mode = 2
            lightAbility = playWindow.getWhiteLightAbility(lightAbility, 2)
            val whiteLightAbility2 = GsonUtils.fromJson(
                lightAbility,
                WhiteLightAbility2::class.java
            )
            if (whiteLightAbility2 != null && whiteLightAbility2.getWhiteLEDEnable()) {
                val whiteLightParam = playWindow.getWhiteLightParam("")
                val mWhiteLightCurrentInfo = GsonUtils.fromJson(
                    whiteLightParam,
                    WhiteLightParmas::class.java
                )
                if (mWhiteLightCurrentInfo != null) {
                    whiteLightParamList.add(
                        WhiteLightParam(
                            playWindow.videoWindowId,
                            mWhiteLightCurrentInfo.getDuration()
                        )
                    )
                    lightParamBean.setParams(mWhiteLightCurrentInfo)
                    VideoPlayWindowSingleManager.getInstance().lightParamList.add(lightParamBean)
                }
            }
        }
        // Set on every run that gets past the play-window check, including runs that added no
        // entry.
        VideoPlayWindowSingleManager.getInstance().setWhiteLightParamMode(mode)
    }

    private fun getFlashLightParams() {
        val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow ?: return
        var lightAbility = ""
        lightAbility = playWindow.isSupportFlashLight(lightAbility)
        val isSupportFlashLight = GsonUtils.fromJson(
            lightAbility,
            WhiteLightAbility::class.java
        )
        // Type 2 marks the flash light; operator maps 2 to setFlashLightSwitchParam.
        var lightParamBean = LightParamBean(2, isSupportFlashLight)
        if (isSupportFlashLight != null && isSupportFlashLight.getEnable() == 1) {
            val swichParam = playWindow.getFlashLightSwitchParam("")
            val bean = GsonUtils.fromJson(
                swichParam,
                WhiteLightParmas::class.java
            )
            if (bean != null) {
                lightParamBean.setParams(bean)
                VideoPlayWindowSingleManager.getInstance().lightParamList.add(lightParamBean)
            }
        }
    }


    private fun getRedBlueParams() {
        val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow ?: return
        var lightAbility = ""
        lightAbility = playWindow.getRedBlueLightSwitchAbility(lightAbility)
        val redBlueLightSwitchAbility = GsonUtils.fromJson(
            lightAbility,
            WhiteLightAbility::class.java
        )
        // Type 1 marks the red-blue light, which sorts first in getLightAbility.
        var lightParamBean = LightParamBean(1, redBlueLightSwitchAbility)

        if (redBlueLightSwitchAbility != null && redBlueLightSwitchAbility.getEnable() == 1) {
            val swichParam = playWindow.getRedBlueLightSwitchParam("")
            val bean = GsonUtils.fromJson(
                swichParam,
                WhiteLightParmas::class.java
            )
            if (bean != null) {
                lightParamBean.setParams(bean)
                VideoPlayWindowSingleManager.getInstance().lightParamList.add(lightParamBean)
            }
        }
    }

    fun getLightAbility(): MutableList<LightParamBean> {

        // Each reader returns early when there is no play window, so the list is then returned
        // unchanged.
        getWhiteLightParams()
        getFlashLightParams()
        getRedBlueParams()

        val lightParamList = VideoPlayWindowSingleManager.getInstance().lightParamList
        // sortBy is stable, so entries of equal type keep their append order; e.g. entries
        // appended as types 3, 2, 1 come out as 1, 2, 3.
        if (lightParamList.size > 1) {
            lightParamList.sortBy {
                it.type
            }
        }

        return VideoPlayWindowSingleManager.getInstance().lightParamList

    }

    fun operator(type: Int, controlFlag: Int, duration: Int) {
        // Example: type 3, controlFlag 1, duration 30 sends {"enable":1,"duration":30} to
        // setWhiteLightParam.
        val param = "{\"enable\":$controlFlag,\"duration\":$duration}"
        val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        // Stays -1 for an unknown type, which shows the failure toast.
        var result = -1
        // Without a play window nothing is sent and no toast appears.
        if (playWindow != null) {
            when (type) {
                1 ->
                    // 红蓝灯
                    result = playWindow.setRedBlueLightSwitchParam(param)

                2 ->
                    // 闪烁灯
                    result = playWindow.setFlashLightSwitchParam(param)

                3 ->
                    // 白光灯
                    result = playWindow.setWhiteLightParam(param)

                else -> {}
            }
            // Zero from the setter counts as success. Any other value shows the open or close
            // failure toast chosen by controlFlag, where only 1 counts as open.
            if (result != 0) {
                if (controlFlag == 1) {
                    ToastUtil.showTextToast(UIUtils.getString(R.string.TK_OpenFail))
                } else {
                    ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CloseFail))
                }
            } else {
                if (controlFlag == 1) {
                    ToastUtil.showTextToast(UIUtils.getString(R.string.TK_Success))
                } else {
                    ToastUtil.showTextToast(UIUtils.getString(R.string.TK_Success))
                }
            }
        }
    }

}
