/*
 * Shows a two-column grid of panoramic display options beside the video through
 * VideoPanoramicItemAdapter, and keeps the player's panoramic state in step with the panel's time
 * on screen. On attach it rebuilds the item list for live or playback, registers with EventBus and
 * starts panoramic mode on an IO coroutine if the play window has it off. On detach it unregisters
 * and cancels that coroutine. The close button, a PanoramicEvent close or a CLOSE_ALL event turns
 * panoramic and auto-rotate off, resets the selection to 0 and removes the panel from its parent.
 * The selection lives in selectItemId and rotateItemSelect, and updateUiInfo pushes it to the
 * adapter.
 */
package com.misania.apk.view.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ScreenUtils
import com.misania.apk.EventBusBean.ActivityScreenOrientationEvent
import com.misania.apk.EventBusBean.CLOSE_ALL
import com.misania.apk.EventBusBean.CloseAllEvent
import com.misania.apk.EventBusBean.PanoramicEvent
import com.misania.apk.EventBusBean.RightPanelEvent
import com.misania.apk.R
import com.misania.apk.activity.MainVideoActivity
import com.misania.apk.adapter.VideoPanoramicItemAdapter
import com.misania.apk.base.APPType
import com.misania.apk.bean.video.VideoPanoramicItem
import com.misania.apk.databinding.ItemVideoHorizontalPanoramicPanelBinding
import com.misania.apk.manager.ColorManager
import com.misania.apk.manager.CustomConfigureManager
import com.misania.apk.utils.EventBusUtils
import com.misania.apk.utils.PanoramicPanelUtils
import com.misania.apk.utils.gone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoPanoramicHorizontalPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: ItemVideoHorizontalPanoramicPanelBinding =
        ItemVideoHorizontalPanoramicPanelBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Picks the playback layout in initData. The constructor has already built the list with
     * false, so a new value shows only from the next attach.
     */
    private var isPlayBack = false
    private var itemAdapter: VideoPanoramicItemAdapter? = null
    private val itemList: MutableList<VideoPanoramicItem> = ArrayList()
    /**
     * Holds the coroutine started on each attach, so a repeat attach or a detach can cancel it.
     */
    private var mJob: Job? = null
    private var normalColor = 0
    private var rotateItemSelect = false
    private var selectColor = 0
    private var selectItemId = 0

    init {
        isClickable = true
        isFocusable = true
        initData()
        initView()
    }

    fun setIsPlayBack(playBack: Boolean) {
        isPlayBack = playBack
    }

    private fun initView() {
        if (CustomConfigureManager.getInstant().app_type == APPType.FR01) {
            selectColor = Color.parseColor(ColorManager.getInstant().colorInfo.red_color)
        } else {
            selectColor = Color.parseColor(ColorManager.getInstant().colorInfo.brand1)
        }
        normalColor = Color.parseColor(ColorManager.getInstant().colorInfo.content1)
        // The context must be a MainVideoActivity, or this cast throws during construction. The
        // adapter starts from the field defaults: selection 0 and auto-rotate off.
        itemAdapter = VideoPanoramicItemAdapter(selectColor, normalColor, selectItemId, rotateItemSelect, context as MainVideoActivity)
        itemAdapter?.setDataList(itemList)
        // With two columns, the live list 0,4,1,5,2,-1,3 lays out as rows (0,4),(1,5),(2,-1),(3).
        // The playback list lays out as (0,-1),(1,100),(2,100),(3).
        binding.dataRv.layoutManager = GridLayoutManager(context, 2)
        binding.dataRv.adapter = itemAdapter
        binding.titleTv.text = context.getString(R.string.TK_Panoramic)
        binding.titleTv.gone()
        binding.close.setOnClickListener { panoramicClose() }
    }

    private fun panoramicClose() {
        PanoramicPanelUtils.closePanoramic()
        // Auto-rotate is switched off on the player only when it was on here, so closing with it
        // already off makes no extra call.
        if (rotateItemSelect) {
            rotateItemSelect = false
            PanoramicPanelUtils.setPanoramicAutoRotate(rotateItemSelect)
        }
        selectItemId = 0
        // The adapter is reset before the view leaves its parent. Removing it also runs
        // onDetachedFromWindow, which unregisters from EventBus.
        itemAdapter?.update(0, rotateItemSelect)
        itemAdapter?.notifyDataSetChanged()
        (parent as? ViewGroup)?.removeView(this)
        EventBusUtils.sendPanelOperateEvent(1002)
    }

    private fun initData() {
        itemList.clear()
        // Both layouts hold seven entries. They differ in order and in which id -1 and id 100
        // entries they contain.
        if (!isPlayBack) {
            itemList.add(VideoPanoramicItem(0, "E95C", true))
            itemList.add(VideoPanoramicItem(4, "E95F", true))
            itemList.add(VideoPanoramicItem(1, "E95D", true))
            itemList.add(VideoPanoramicItem(5, "E95E", true))
            itemList.add(VideoPanoramicItem(2, "E95B", true))
            itemList.add(VideoPanoramicItem(-1, "E953", false))
            itemList.add(VideoPanoramicItem(3, "E95A", true))
            return
        }
        itemList.add(VideoPanoramicItem(0, "E95C", true))
        itemList.add(VideoPanoramicItem(-1, "E953", false))
        itemList.add(VideoPanoramicItem(1, "E95D", true))
        itemList.add(VideoPanoramicItem(100, "", true))
        itemList.add(VideoPanoramicItem(2, "E95B", true))
        itemList.add(VideoPanoramicItem(100, "", true))
        itemList.add(VideoPanoramicItem(3, "E95A", true))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.sendPanelOperateEvent(1003)
        // Rebuilt on every attach so that a setIsPlayBack call made after construction takes
        // effect.
        initData()
        itemAdapter?.setDataList(itemList)
        itemAdapter?.notifyDataSetChanged()
        RightPanelEvent.sendPanelOpen(false)
        // Paired with the unregister in onDetachedFromWindow, so events reach the panel only while
        // it is attached.
        EventBusUtils.register(this)
        // Cancels any coroutine left from an earlier attach before a new one starts; if the
        // context is not a MainVideoActivity, mJob becomes null.
        mJob?.cancel()
        // Turn panoramic mode on in the background if the play window has it off
        mJob = (context as? MainVideoActivity)?.lifecycleScope?.launch(Dispatchers.IO) {
            val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow
            if (playWindow != null && !playWindow.isOpenPanoramic) {
                PanoramicPanelUtils.openPanoramic()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.sendPanelOperateEvent(1004)
        EventBusUtils.unregister(this)
        RightPanelEvent.sendPanelOpen(true)
        // The selection is reset only when the other panoramic panel from
        // VideoPlayWindowSingleManager is not attached, so switching between the two panels keeps
        // the current choice.
        if (!VideoPlayWindowSingleManager.getInstance().getVideoPanoramicPanel(context).isAttachedToWindow) {
            updateUiInfo(0, false)
        }
        mJob?.cancel()
    }

    /**
     * Stores both flags and redraws the whole grid. Detach calls it with (0, false).
     */
    fun updateUiInfo(selectItem1: Int, rotateItemSelect1: Boolean) {
        selectItemId = selectItem1
        rotateItemSelect = rotateItemSelect1
        itemAdapter?.update(selectItem1, rotateItemSelect1)
        itemAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleScreenOrientationSwitch(pOrientationEvent: ActivityScreenOrientationEvent?) {
        // Only portrait removes the panel, and the indexOfChild check skips removal when the
        // parent no longer holds this view.
        if (ScreenUtils.isPortrait()) {
            val viewGroup = parent as? ViewGroup
            if (viewGroup != null && viewGroup.indexOfChild(this) >= 0) {
                viewGroup.removeView(this)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPanoramicEvent(event: PanoramicEvent) {
        if (event.state == PanoramicEvent.CLOSE_PANORAMIC) {
            panoramicClose()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handelCloseAllEvent(event: CloseAllEvent) {
        // Any other CloseAllEvent type leaves the panel open.
        if (event.type == CLOSE_ALL) {
            panoramicClose()
        }
    }
}
