/*
 * Shows panoramic display options in a four-column grid with a title and a close button, through
 * VideoPanoramicItemAdapter. On attach it registers with EventBus, rebuilds the item list for live
 * or playback, exits scale mode at 1.0f and turns panoramic on at once if the play window has it
 * off. The close button, a VideoPlayLiveQuickEvent of type 4, a PanoramicEvent close or a
 * CLOSE_ALL event turns panoramic and auto-rotate off, resets the selection and removes the panel.
 * On detach it resets its selection only when VideoPanoramicHorizontalPanel is not attached.
 */
package com.misania.apk.view.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.misania.apk.EventBusBean.CLOSE_ALL
import com.misania.apk.EventBusBean.CloseAllEvent
import com.misania.apk.EventBusBean.PanoramicEvent
import com.misania.apk.EventBusBean.VideoPlayLiveQuickEvent
import com.misania.apk.EventBusBean.VideoScaleEvent
import com.misania.apk.R
import com.misania.apk.activity.MainVideoActivity
import com.misania.apk.adapter.VideoPanoramicItemAdapter
import com.misania.apk.base.APPType
import com.misania.apk.bean.video.VideoPanoramicItem
import com.misania.apk.databinding.VideoPanoramicPanelBinding
import com.misania.apk.manager.ColorManager
import com.misania.apk.manager.CustomConfigureManager
import com.misania.apk.utils.EventBusUtils
import com.misania.apk.utils.PanoramicPanelUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoPanoramicPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: VideoPanoramicPanelBinding =
        VideoPanoramicPanelBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read only by initData. The constructor builds the list with false, so a new value shows from
     * the next attach.
     */
    private var isPlayBack = false
    private var itemAdapter: VideoPanoramicItemAdapter? = null
    private val itemList: MutableList<VideoPanoramicItem> = ArrayList()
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
        normalColor = Color.parseColor(ColorManager.getInstant().colorInfo.text1)
        // Throws if the context is not a MainVideoActivity. The adapter starts with selection 0
        // and auto-rotate off.
        itemAdapter = VideoPanoramicItemAdapter(selectColor, normalColor, selectItemId, rotateItemSelect, context as MainVideoActivity)
        itemAdapter?.setDataList(itemList)
        // With four columns, the live list 0,1,2,3,4,5,-1 fills rows (0,1,2,3),(4,5,-1). Playback
        // drops ids 4 and 5, which gives (0,1,2,3),(-1).
        binding.dataRv.layoutManager = GridLayoutManager(context, 4)
        binding.dataRv.adapter = itemAdapter
        binding.titleTv.text = context.getString(R.string.TK_Panoramic)
        binding.closeTv.setOnClickListener { panoramicClose() }
    }

    private fun panoramicClose() {
        PanoramicPanelUtils.closePanoramic()
        // Auto-rotate is turned off on the player only when it was on here.
        if (rotateItemSelect) {
            rotateItemSelect = false
            PanoramicPanelUtils.setPanoramicAutoRotate(rotateItemSelect)
        }
        selectItemId = 0
        // The adapter is reset before removal. removeView runs onDetachedFromWindow, which
        // unregisters from EventBus.
        itemAdapter?.update(0, rotateItemSelect)
        itemAdapter?.notifyDataSetChanged()
        (parent as? ViewGroup)?.removeView(this)
    }

    private fun initData() {
        itemList.clear()
        itemList.add(VideoPanoramicItem(0, "E95C", true))
        itemList.add(VideoPanoramicItem(1, "E95D", true))
        itemList.add(VideoPanoramicItem(2, "E95B", true))
        itemList.add(VideoPanoramicItem(3, "E95A", true))
        // Ids 4 and 5 are offered only outside playback, and the id -1 entry always comes last.
        if (!isPlayBack) {
            itemList.add(VideoPanoramicItem(4, "E95F", true))
            itemList.add(VideoPanoramicItem(5, "E95E", true))
        }
        itemList.add(VideoPanoramicItem(-1, "E953", false))
    }

    fun updateUiInfo(selectItem1: Int, rotateItemSelect1: Boolean) {
        selectItemId = selectItem1
        rotateItemSelect = rotateItemSelect1
        itemAdapter?.update(selectItem1, rotateItemSelect1)
        itemAdapter?.notifyDataSetChanged()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.register(this)
        // Rebuilt on each attach, so a setIsPlayBack call made after construction takes effect
        // here.
        initData()
        itemAdapter?.setDataList(itemList)
        itemAdapter?.notifyDataSetChanged()
        // Leaves scale mode at factor 1.0f before panoramic is turned on.
        EventBusUtils.setVideoScaleEvent(VideoScaleEvent.SCALE_MODE_EXIT, 1.0f)
        val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        // This check runs on the main thread during attach, unlike the IO coroutine in the
        // horizontal panel.
        if (playWindow != null && !playWindow.isOpenPanoramic) {
            PanoramicPanelUtils.openPanoramic()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
        // The selection is reset only when the horizontal panel is not attached, so moving between
        // the two panels keeps it.
        if (!VideoPlayWindowSingleManager.getInstance().getVideoHorizontalPanoramicPanel(context).isAttachedToWindow) {
            updateUiInfo(0, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMoreQuickPlayLiveClick(pLiveQuickEvent: VideoPlayLiveQuickEvent) {
        // Any other event type leaves the panel open.
        if (pLiveQuickEvent.eventType == 4) {
            panoramicClose()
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
        if (event.type == CLOSE_ALL) {
            panoramicClose()
        }
    }
}
