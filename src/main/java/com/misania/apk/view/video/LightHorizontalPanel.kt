/*
 * A landscape panel for switching lights on or off and setting how long they stay on, with buttons
 * outlined and tinted in one theme color. On attach it registers for EventBus, sizes itself to two
 * thirds of the screen height, copies the light list from VideoPlayWindowSingleManager and
 * restores the chosen item. itemList and selectItemPosition then drive the on, off and duration
 * controls. On detach it unregisters and, unless the manager's own panel is still attached, clears
 * the shared light state. It removes itself when the close button is clicked, on a portrait
 * orientation event, or on a LightPanelEvent with state 4097.
 */
package com.misania.apk.view.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.misania.apk.EventBusBean.ActivityScreenOrientationEvent
import com.misania.apk.EventBusBean.LightPanelEvent
import com.misania.apk.EventBusBean.RightPanelEvent
import com.misania.apk.R
import com.misania.apk.adapter.LightPanelAdapter
import com.misania.apk.base.APPType
import com.misania.apk.bean.video.LightParamBean
import com.misania.apk.databinding.LightHorizontalPanelLayoutBinding
import com.misania.apk.dialog.LightDurationDialog
import com.misania.apk.manager.ColorManager
import com.misania.apk.manager.CustomConfigureManager
import com.misania.apk.utils.EventBusUtils
import com.misania.apk.utils.GradientDrawableUtils
import com.misania.apk.utils.LightUtils
import com.misania.apk.utils.gone
import com.misania.apk.utils.invisible
import com.misania.apk.utils.visible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LightHorizontalPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val binding: LightHorizontalPanelLayoutBinding =
        LightHorizontalPanelLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private val cornerRadius = SizeUtils.dp2px(5f)
    private val strokeSize = SizeUtils.dp2px(1f)
    /**
     * The field starts as brand1, and initView overwrites it before it is used, so this value is
     * only a default.
     */
    private var strokeColor = Color.parseColor(ColorManager.instant.colorInfo.brand1)

    private var durationDialog: LightDurationDialog? = null

    /**
     * This list is refilled on each attach. selectItemPosition indexes into it, and every button
     * handler reads itemList[selectItemPosition] without a bounds check.
     */
    private val itemList = mutableListOf<LightParamBean>()
    private val itemAdapter = LightPanelAdapter(context, true)
    private var selectItemPosition = 0

    init {
        isClickable = true
        isFocusable = true
        initView()
    }

    private fun initView() {
        strokeColor =
            if (CustomConfigureManager.instant.app_type == APPType.FR01) {
                Color.parseColor(ColorManager.instant.colorInfo.content1)
            } else {
                Color.parseColor(ColorManager.instant.colorInfo.brand1)
            }

        binding.channelOn.background =
            GradientDrawableUtils.getRoundedRectangle(
                cornerRadius,
                strokeSize,
                strokeColor
            )
        binding.channelOff.background =
            GradientDrawableUtils.getRoundedRectangle(
                cornerRadius,
                strokeSize,
                strokeColor
            )

        binding.channelOn.setTextColor(strokeColor)
        binding.channelOff.setTextColor(strokeColor)

        binding.controlTv.text = context.getString(R.string.TK_LightControl)
        binding.durationTitle.text = context.getString(R.string.TK_LightDuration) + "(s)"

        // The title is hidden but still takes its space, so the layout keeps its shape;
        // onAttachedToWindow sets its text.
        binding.titleTv.invisible()

        // Sends code 1001 and then takes this view out of its parent, which triggers
        // onDetachedFromWindow and its cleanup.
        binding.closeTv.setOnClickListener {
            EventBusUtils.sendPanelOperateEvent(1001)
            val parent = this.parent as? ViewGroup
            parent?.removeView(this)
        }

        binding.itemRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.itemRv.adapter = itemAdapter

        itemAdapter.setOnItemListener(object : LightPanelAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                selectItemPosition = position
                // The choice is also stored in the manager, so the next attach restores the same
                // item through getLightPanelSelectItem.
                VideoPlayWindowSingleManager.getInstance().lightPanelSelectItem = selectItemPosition
                setDurationTx()
                itemAdapter.setSelectPosition(position)
            }
        })

        binding.channelOn.setOnClickListener {
            val lightParamBean = itemList[selectItemPosition]
            // An item whose params is null does nothing. Otherwise the light's type is sent with 1
            // and the item's duration; channelOff sends 0 instead.
            lightParamBean.params?.let {
                LightUtils.operator(
                    lightParamBean.type,
                    1,
                    it.duration
                )
            }
        }

        binding.channelOff.setOnClickListener {
            val lightParamBean = itemList[selectItemPosition]
            lightParamBean.params?.let {
                LightUtils.operator(
                    lightParamBean.type,
                    0,
                    it.duration
                )
            }
        }

        binding.durationTv.setOnClickListener {
            val lightParamBean = itemList[selectItemPosition]
            // Any earlier dialog is cancelled first, so at most one duration dialog from this
            // panel stays open.
            durationDialog?.cancel()
            durationDialog = LightDurationDialog(context)
            durationDialog?.let {
                it.setLightParamBean(lightParamBean)
                it.setWhiteLightDurationListener(object : LightDurationDialog.WhiteLightDurationListener {
                    override fun onWhiteLightDuration(duration: String) {
                        // The new duration is written into the bean, which is the same object held
                        // in the manager's list, so later on/off clicks use it too.
                        itemList[selectItemPosition].params?.duration = duration.toInt()
                        setDurationTx()
                    }
                })
                it.show()
            }
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here pairs with the unregister in onDetachedFromWindow, so the @Subscribe
        // handlers run only while the panel is attached.
        EventBusUtils.register(this)
        //发送打开操作面板的事件
        EventBusUtils.sendPanelOperateEvent(1003)

        // Sends false on attach and true on detach.
        RightPanelEvent.sendPanelOpen(false)

        // The width is based on screen height; for example, a height of 1080 px gives 1080 * 2 / 3
        // = 720 px.
        val lightPanelWidth = ScreenUtils.getScreenHeight() * 2 / 3

        binding.root.layoutParams.width = lightPanelWidth
        // The adapter gets the same width so it can size its items to the panel.
        itemAdapter.setScreenWidth(lightPanelWidth)

        VideoPlayWindowSingleManager.getInstance().lightOpen = true
        val lightParamList = VideoPlayWindowSingleManager.getInstance().getLightParamList()
        // With two or more lights, a general title and the item row are shown. With one light, the
        // title names it by type 1, 2 or 3 and the row is hidden. With none, the title keeps its
        // old text.
        if (lightParamList.size > 1) {
            binding.titleTv.text = context.getString(R.string.TK_LightTitle)
            binding.itemRv.visible()
        } else {
            lightParamList.forEach { light ->
                when (light.type) {
                    1 -> binding.titleTv.text =
                        context.getString(R.string.TK_RedBlueLight)

                    2 -> binding.titleTv.text =
                        context.getString(R.string.TK_FlashLight)

                    3 -> binding.titleTv.text =
                        context.getString(R.string.TK_WhiteLight)
                }
            }
            binding.itemRv.gone()
        }
        itemList.clear()
        itemList.addAll(lightParamList)
        // The position comes back from the manager, so reopening the panel keeps the light chosen
        // last.
        selectItemPosition = VideoPlayWindowSingleManager.getInstance().getLightPanelSelectItem()
        itemAdapter.setSelectPosition(selectItemPosition)
        itemAdapter.setDataList(itemList)

        setDurationTx()
    }

    private fun setDurationTx() {
        // An empty list leaves the label as it is. A bean whose params is null shows the text
        // "null", because toString on a null Int? gives that.
        if (itemList.isNotEmpty()) {
            val lightParamBean = itemList[selectItemPosition]
            binding.durationTv.text = lightParamBean.params?.duration.toString()
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Sends code 1004 here, matching code 1003 sent on attach.
        EventBusUtils.sendPanelOperateEvent(1004)
        EventBusUtils.unregister(this)
        RightPanelEvent.sendPanelOpen(true)
        //仅当管理器持有的灯光面板未显示时才重置状态
        val videoPlayWindowSingleManager = VideoPlayWindowSingleManager.getInstance()
        if (null != videoPlayWindowSingleManager) {
            // The manager may hold a different panel instance. State is reset only if that
            // instance is not attached, so detaching this one does not clear data that a shown
            // panel still uses.
            if (!videoPlayWindowSingleManager.getLightPanel(context).isAttachedToWindow) {
                videoPlayWindowSingleManager.lightOpen = false
                // This clears the manager's list in place. itemList has its own list of the same
                // beans, so it keeps its entries.
                videoPlayWindowSingleManager.getLightParamList().clear()
                videoPlayWindowSingleManager.lightPanelSelectItem = 0
            }
        }
        // Dismissing the dialog here keeps it from staying on screen after the panel is gone.
        durationDialog?.dismiss()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleScreenOrientationChange(pOrientationEvent: ActivityScreenOrientationEvent?) {
        // Only a switch to portrait removes the panel; the event object itself is never read.
        if (ScreenUtils.isPortrait()) {
            val parent = this.parent as? ViewGroup
            parent?.let {
                // The view is removed only if it is still a child, so a repeat event after an
                // earlier removal does nothing.
                if (it.indexOfChild(this@LightHorizontalPanel) > -1) {
                    it.removeView(this@LightHorizontalPanel)
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLightPanelState(pLightPanelEvent: LightPanelEvent?) {
        // Any other state, or a null event, leaves the panel in place.
        if (pLightPanelEvent?.state == 4097) {
            val parent = this.parent as? ViewGroup
            parent?.let {
                if (it.indexOfChild(this@LightHorizontalPanel) > -1) {
                    it.removeView(this@LightHorizontalPanel)
                }
            }
        }
    }
}
