/*
 * Drives panoramic playback on the current play window from VideoPlayWindowSingleManager, passing
 * 1 or 0 flags for gyroscope, VR and auto-rotation, and posts events so bars follow the state.
 * Window and pager calls are skipped when playWindow or gridViewPager is null, but events are
 * still posted. openPanoramic sets mode 10 and locks pager scrolling. closePanoramic turns
 * gyroscope and VR off first, then sets mode 0, unlocks the pager and posts the sensor-unregister
 * event.
 */
package com.misania.apk.utils

import com.misania.apk.EventBusBean.PanoramicEvent
import com.misania.apk.view.video.VideoPlayWindowSingleManager

object PanoramicPanelUtils{

    /**
     * 关闭 全景中的VR和陀螺仪
     */
    fun closVRAndGravity() {
        VideoPlayWindowSingleManager.getInstance().playWindow?.panoramicRotateGravity(0)
        VideoPlayWindowSingleManager.getInstance().playWindow?.panoramicRotateVR(0)
    }

    /**
     * panorama_mode，全景模式。
     * 0：关闭全景。
     * 10：开启全景。
     */

    fun setPanoramicMode(panoramaMode: Int, isOpenPanoramic:Boolean) {
        VideoPlayWindowSingleManager.getInstance().playWindow?.setPanoramicMode(panoramaMode, isOpenPanoramic)
        EventBusUtils.setFishPanormaicOpenEvent(isOpenPanoramic)//通知 底部bar开启全景的状态
    }

    /**
     * 全景VR选中的陀螺仪如果开启 就恢复默认就是关闭 甩屏VR旋转
     */
    fun setPanoramicRotateVR() {
        VideoPlayWindowSingleManager.getInstance().playWindow?.panoramicRotateGravity(0)
        // The gyroscope is switched off before VR is switched on, so the two rotations never run
        // together.
        VideoPlayWindowSingleManager.getInstance().playWindow?.panoramicRotateVR(1)
    }

    /**
     * 全景陀螺仪
     */
    fun setPanoramicRotateGravity() {
        VideoPlayWindowSingleManager.getInstance().playWindow?.panoramicRotateGravity(1)
    }

    /**
     * 全景自动旋转 开启/关闭
     */
    fun setPanoramicAutoRotate(select:Boolean) {
        VideoPlayWindowSingleManager.getInstance().playWindow?.panoramicAutoRotate(if (select) 1 else 0)
    }

    /**
     * 关闭 全景
     */
    fun closePanoramic() {
        //关闭和陀螺仪关闭
        PanoramicPanelUtils.closVRAndGravity()
        //关闭全景
        PanoramicPanelUtils.setPanoramicMode(0, false)
        VideoPlayWindowSingleManager.getInstance().gridViewPager?.setIsProhibitScroll(false)
        //发送事件通知更新bar上关闭全景功能
        EventBusUtils.setPanoramicEvent(PanoramicEvent.PANORAMIC_SENSOR_UNREGISTER)
    }

    /**
     * 全景模式开启 模式10
     */
    fun openPanoramic() {
        setPanoramicMode(10, true)
        // closePanoramic releases this lock.
        VideoPlayWindowSingleManager.getInstance().gridViewPager?.setIsProhibitScroll(true)
    }
}
