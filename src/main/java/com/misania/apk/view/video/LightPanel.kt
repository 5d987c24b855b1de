/*
 * Shows a panel for the light entries held by VideoPlayWindowSingleManager, lets the user pick
 * one, switch it on or off through LightUtils and edit its duration in a dialog. On attach it
 * registers for EventBus events, copies the manager's list into itemList and restores the selected
 * index from the manager. Every selection change is written back to the manager, so the choice
 * survives detach and re-attach. On detach it unregisters and resets the shared light state, but
 * only if the horizontal panel is not attached. The panel removes itself from its parent when the
 * close text is tapped, on a LightPanelEvent with state 4097, or on a CloseAllEvent of type
 * CLOSE_ALL.
 */
package com.misania.apk.view.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.misania.apk.EventBusBean.ActivityScreenOrientationEvent
import com.misania.apk.EventBusBean.CLOSE_ALL
import com.misania.apk.EventBusBean.CloseAllEvent
import com.misania.apk.EventBusBean.LightPanelEvent
import com.misania.apk.R
import com.misania.apk.adapter.LightPanelAdapter
import com.misania.apk.bean.video.LightParamBean
import com.misania.apk.databinding.LightPanelLayoutBinding
import com.misania.apk.dialog.LightDurationDialog
import com.misania.apk.manager.ColorManager
import com.misania.apk.utils.EventBusUtils
import com.misania.apk.utils.GradientDrawableUtils
import com.misania.apk.utils.LightUtils
import com.misania.apk.utils.visible
import com.misania.apk.utils.gone

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LightPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true attaches the inflated layout straight into this FrameLayout.
     */
    private val binding = LightPanelLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private val cornerRadius = SizeUtils.dp2px(5f)

    private val strokeSize = SizeUtils.dp2px(1f)

    /**
     * Read once at construction and used for the borders and text of both channel buttons.
     */
    private val strokeColor = Color.parseColor(ColorManager.getInstant().getColorInfo().brand1)

    /**
     * Index into itemList, mirrored in the manager through setLightPanelSelectItem.
     */
    private var selectItemPosition = 0

    private val itemList = mutableListOf<LightParamBean>()

    private var durationDialog: LightDurationDialog? = null

    /**
     * The adapter receives itemList itself in onAttachedToWindow, not a copy.
     */
    private val itemAdapter = LightPanelAdapter(context, false)

    init {
        // A clickable view consumes touches, so taps on empty parts of the panel stay with it.
        isClickable = true
        isFocusable = true
        initView()
    }

    private fun initView() {
        binding.channelOn.background =
            GradientDrawableUtils.getRoundedRectangle(cornerRadius, strokeSize, strokeColor)
        binding.channelOff.background =
            GradientDrawableUtils.getRoundedRectangle(cornerRadius, strokeSize, strokeColor)

        binding.channelOn.setTextColor(strokeColor)
        binding.channelOff.setTextColor(strokeColor)

        binding.controlTv.text = context.getString(R.string.TK_LightControl)
        binding.durationTitle.text = context.getString(R.string.TK_LightDuration) + "(s)"
        // Removing the view triggers onDetachedFromWindow, which does the cleanup.
        binding.closeTv.setOnClickListener {
            if (parent is ViewGroup) {
                val parent: ViewGroup = parent as ViewGroup
                parent.removeView(this)
            }
        }
        // In portrait the width is passed and in landscape the height, so the same screen side is
        // used in both orientations.
        if (ScreenUtils.isPortrait()) itemAdapter.setScreenWidth(ScreenUtils.getScreenWidth()) else itemAdapter.setScreenWidth(
            ScreenUtils.getScreenHeight()
        )
        binding.itemRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.itemRv.adapter = itemAdapter

        itemAdapter.setOnItemListener(object : LightPanelAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Order matters: the index is stored and persisted before setDurationTx reads it,
                // and the adapter highlight is updated last.
                selectItemPosition = position
                VideoPlayWindowSingleManager.getInstance().setLightPanelSelectItem(selectItemPosition)
                setDurationTx()
                itemAdapter.setSelectPosition(position)
            }

        })
        binding.channelOn.setOnClickListener {
            // getOrNull makes the tap a no-op on an empty list or an out-of-range index; a bean
            // with null params is also skipped.
            val bean = itemList.getOrNull(selectItemPosition) ?: return@setOnClickListener
            // The off button below makes the same call with 0 instead of 1.
            bean.params?.let { LightUtils.operator(bean.type, 1, it.duration) }
        }
        binding.channelOff.setOnClickListener {
            val bean = itemList.getOrNull(selectItemPosition) ?: return@setOnClickListener
            bean.params?.let { LightUtils.operator(bean.type, 0, it.duration) }
        }
        binding.durationTv.setOnClickListener {
            val bean = itemList.getOrNull(selectItemPosition) ?: return@setOnClickListener
            // Any earlier dialog is cancelled first, so only one is held in durationDialog.
            durationDialog?.cancel()
            durationDialog = LightDurationDialog(context)
            durationDialog?.apply {
                setLightParamBean(bean)
                setWhiteLightDurationListener(object : LightDurationDialog.WhiteLightDurationListener {
                    override fun onWhiteLightDuration(duration: String) {
                        // Uses selectItemPosition as it is when the callback runs, not when the
                        // dialog was opened.
                        itemList[selectItemPosition].params?.duration = duration.toInt()
                        setDurationTx()
                    }
                })
                show()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Matched by unregister in onDetachedFromWindow.
        EventBusUtils.register(this)


        val list = VideoPlayWindowSingleManager.getInstance().getLightParamList()
        // With several entries the list and a generic title are shown. With one entry the title
        // comes from its type: for example, type 2 gives TK_FlashLight. Other types, or an empty
        // list, leave the title unchanged, and the list is hidden.
        if (list.size > 1) {
            binding.titleTv.text = context.getString(R.string.TK_LightTitle)
            binding.itemRv.visible()

        } else {
            list.forEach { bean ->
                when (bean.type) {
                    1 -> binding.titleTv.text = context.getString(R.string.TK_RedBlueLight)
                    2 -> binding.titleTv.text = context.getString(R.string.TK_FlashLight)
                    3 -> binding.titleTv.text = context.getString(R.string.TK_WhiteLight)
                }
            }
            binding.itemRv.gone()
        }
        // Clearing first stops repeated attaches from duplicating entries.
        itemList.clear()
        itemList.addAll(list)
        selectItemPosition = VideoPlayWindowSingleManager.getInstance().getLightPanelSelectItem()
        itemAdapter.setSelectPosition(selectItemPosition)
        itemAdapter.setDataList(itemList)

        // Reset to false on detach unless the horizontal panel is attached.
        VideoPlayWindowSingleManager.getInstance().setLightOpen(true)

        setDurationTx()
    }

    private fun setDurationTx() {
        // If the list is empty, the text is left as it was. If params is null, toString gives the
        // text "null".
        if (itemList.isNotEmpty()) {
            val bean = itemList.get(selectItemPosition)
            binding.durationTv.text = bean.params?.duration.toString()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
        // Closes an open duration dialog so it does not outlive the panel.
        durationDialog?.dismiss()

        // Reset the shared light state only when the horizontal panel is not showing either
        VideoPlayWindowSingleManager.getInstance().apply {
            val horizontalPanel = getLightHorizontalPanel(context)
            // While the horizontal panel is attached, the shared list, selection and open flag are
            // kept for it.
            if (!horizontalPanel.isAttachedToWindow) {
                setLightOpen(false)
                getLightParamList().clear()
                setLightPanelSelectItem(0)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleScreenOrientationChange(pOrientationEvent: ActivityScreenOrientationEvent?) {
        // Only a switch to landscape closes the dialog; in portrait it stays open.
        if (!ScreenUtils.isPortrait()) {
            durationDialog?.dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLightPanelState(pLightPanelEvent: LightPanelEvent?) {
        // The panel leaves only when it sits in a ViewGroup; the null-safe check ignores a null
        // event.
        if (pLightPanelEvent?.state == 4097 && parent is ViewGroup) {
            val parent: ViewGroup = parent as ViewGroup
            parent.removeView(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handelCloseAllEvent(event: CloseAllEvent) {
        // Any other close type leaves the panel in place.
        if (event.type == CLOSE_ALL && parent is ViewGroup) {
            val parent: ViewGroup = parent as ViewGroup
            parent.removeView(this)
        }
    }
}
