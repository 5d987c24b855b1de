/*
 * Renders a horizontal row of icon-font menu buttons for a live-video toolbar and reports taps by
 * position. Each bind first picks a glyph from the item id and the current play window in
 * VideoPlayWindowSingleManager, then runs a series of checks that can only dim and disable the
 * button. Button width is fixed when a holder is created, from the list size at that moment.
 * Callers set the list, the close-all flag and the level-2 flag, then refresh the RecyclerView so
 * rows bind again.
 */
package com.misania.apk.adapter

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.misania.apk.R
import com.misania.apk.bean.custom.MenuItem
import com.misania.apk.databinding.ItemLiveHorizontalBottomMenuBinding
import com.misania.apk.utils.ClickUtils
import com.misania.apk.utils.UIUtils
import com.misania.apk.view.CustomTypefaceTextView
import com.misania.apk.view.video.VideoPlayWindowSingleManager
import com.scwang.smartrefresh.layout.util.DensityUtil

class LiveHorizontalBottomMenuAdapter(val mContext: Context) : RecyclerView.Adapter<LiveHorizontalBottomMenuAdapter.LiveBottomMenuHolder>() {

    /**
     * Fetched once at construction; the other methods call getInstance() again on each bind.
     */
    private val singleManager: VideoPlayWindowSingleManager = VideoPlayWindowSingleManager.getInstance()
    /**
     * Public and mutable; getItemCount and every bind read this list directly.
     */
    val menuItemList: MutableList<MenuItem> = mutableListOf()

    private var itemListener: OnItemClickListener? = null

    fun setItemListener(listener: OnItemClickListener) {
        itemListener = listener
    }


    /**
     * When true, the id 4 button shows its selected glyph, or the back glyph if select_img is
     * empty.
     */
    private var isLevel2View = false

    fun setIsLevel2View(isLevel2: Boolean) {
        isLevel2View = isLevel2
    }

    /**
     * While true, every button except ids 2, 3, 4 and 9 is dimmed, and the id 3 button shows its
     * selected glyph.
     */
    private var isCloseAll = false

    fun getIsCloseAll(): Boolean {
        return isCloseAll
    }

    fun setIsCloseAll(closeAll: Boolean) {
        isCloseAll = closeAll
    }

    /**
     * Replaces the contents in place so the menuItemList reference stays the same; this method
     * does not notify the RecyclerView.
     */
    fun setMenuItemList(list: List<MenuItem>) {
        menuItemList.clear()
        menuItemList.addAll(list)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveBottomMenuHolder {
        return LiveBottomMenuHolder(ItemLiveHorizontalBottomMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    }

    override fun getItemCount(): Int {
        return menuItemList.size
    }

    /**
     * Order matters: the id-specific setter runs first, so the enabled state set by setFishEye or
     * setAudio can still be dimmed by the checks after it, but no later check re-enables a button.
     */
    override fun onBindViewHolder(holder: LiveBottomMenuHolder, position: Int) {

        // Holders are recycled, so state dimmed on a previous bind is reset before any rule is
        // applied.
        holder.itemName.alpha = 1.0f
        holder.itemName.isClickable = true

        val item = menuItemList[position]

        // Ids 0 and 17 share the play/stop logic; ids without a case just show the glyph from img,
        // and show nothing new if img is null.
        when (item.id) {
            1 -> setVideoStream(holder, item)
            0 -> setVideoPlayStop(holder, item)
            17 -> setVideoPlayStop(holder, item)
            2 -> setVideoSplitScreen(holder, item)
            3 -> setVideoCloseAll(holder, item)
            4 -> setVideoMore(holder, item)
            8 -> setAudio(holder, item)
            9 -> setVideoImageAdj(holder, item)
            10 -> setPtz(holder, item)
            11 -> setIOControl(holder, item)
            12 -> setFishEye(holder, item)
            else -> item.img?.let { holder.itemName.text = getTTfIcon(it) }
        }

        //处理是否有权限
        if (!VideoPlayWindowSingleManager.getInstance().isPtzAbility() && (item.id == 10 || item.id == 21 || item.id == 22 || item.id == 23 || item.id == 24 || item.id == 25)) {
            // Ids 10 and 21 to 25 depend on the PTZ ability of the current window.
            holder.itemName.alpha = 0.4f
            holder.itemName.isClickable = false
        }

        if (!VideoPlayWindowSingleManager.getInstance().isPtzWiperAbility() && item.id == 26) {
            holder.itemName.alpha = 0.4f
            holder.itemName.isClickable = false
        }


        // Ids 2, 3, 4 and 9 stay usable while everything is closed, so the user can still switch
        // layout, open more, reopen all and adjust the image.
        if (isCloseAll && item.id != 2 && item.id != 4 && item.id != 9 && item.id != 3) {
            holder.itemName.alpha = 0.4f
            holder.itemName.isClickable = false
        }

        // When isPlayLimit() is false, every button except ids 2, 4 and 16 is dimmed.
        if (item.id != 2 && item.id != 4 && item.id != 16 && !VideoPlayWindowSingleManager.getInstance().isPlayLimit()) {
            holder.itemName.alpha = 0.4f
            holder.itemName.isClickable = false
        }


        //播放窗口处于状态 15 或 11 时禁用部分功能的点击
        VideoPlayWindowSingleManager.getInstance().playWindow?.apply {

            // While the window's videoStatus is 15 or 11, ids 1, 11 and 20 are dimmed; with no
            // play window this block is skipped.
            if ((this.videoStatus == 15 || this.videoStatus == 11) && (item.id == 20 || item.id == 11 || item.id == 1)) {
                holder.itemName.alpha = 0.4f
                holder.itemName.isClickable = false
            }

        }
    }

    /**
     * An inner class, so the init block can read menuItemList and itemListener from the adapter.
     */
    inner class LiveBottomMenuHolder(binding: ItemLiveHorizontalBottomMenuBinding) : RecyclerView.ViewHolder(binding.root) {
        val itemName: CustomTypefaceTextView = binding.item

        init {


            // Width splits the screen minus 40dp among the items, with at least ten slots.
            // Example: a 1080px screen at density 3 leaves 1080 − 120 = 960px, so 96px each for up
            // to ten items and 80px each for twelve items. Holders created earlier keep their old
            // width.
            if (menuItemList.size >= 10) {
                (binding.item.layoutParams).width = (ScreenUtils.getScreenWidth() - (DensityUtil.dp2px(40F))) / menuItemList.size
            } else {
                (binding.item.layoutParams).width = (ScreenUtils.getScreenWidth() - (DensityUtil.dp2px(40F))) / 10
            }
            // 25dp is converted to pixels and then to sp, so the glyph stays 25dp high whatever
            // the user's font scale.
            itemName.setTextSize(SizeUtils.px2sp(SizeUtils.dp2px(25F).toFloat()).toFloat())
            binding.item.setOnClickListener {
                if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
                // bindingAdapterPosition is passed through unchanged, and it is
                // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                itemListener?.onItemClick(bindingAdapterPosition)
            }
        }
    }

    //图标处理
    private fun setVideoImageAdj(holder: LiveBottomMenuHolder, bean: MenuItem) {
        bean.img?.let { holder.itemName.text = getTTfIcon(it) }
    }

    //图标处理
    private fun setFishEye(holder: LiveBottomMenuHolder, bean: MenuItem) {
        bean.img?.let { holder.itemName.text = getTTfIcon(it) }

        // Status 13 is the only value that enables this button here.
        if (VideoPlayWindowSingleManager.getInstance().playWindow?.videoStatus == 13) {
            holder.itemName.alpha = 1.0f
            holder.itemName.isClickable = true
        } else {
            holder.itemName.alpha = 0.4f
            holder.itemName.isClickable = false
        }

    }

    //图标处理
    private fun setIOControl(holder: LiveBottomMenuHolder, bean: MenuItem) {
        bean.img?.let { holder.itemName.text = getTTfIcon(it) }
    }

    //图标处理
    private fun setPtz(holder: LiveBottomMenuHolder, bean: MenuItem) {
        bean.img?.let { holder.itemName.text = getTTfIcon(it) }
    }

    //图标处理
    private fun setVideoMore(holder: LiveBottomMenuHolder, bean: MenuItem) {
        // Empty strings fall back to the built-in glyphs; img and select_img are read without a
        // null check in this method.
        if (isLevel2View) {
            if (bean.select_img.isEmpty()) {
                holder.itemName.text = UIUtils.getString(R.string.ttf_toolbar_back)
            } else {
                holder.itemName.text = getTTfIcon(bean.select_img)
            }
        } else {
            if (bean.img.isEmpty()) {
                holder.itemName.text = UIUtils.getString(R.string.ttf_item_more)
            } else {
                holder.itemName.text = getTTfIcon(bean.img)
            }
        }
    }

    //图标处理
    private fun setVideoSplitScreen(holder: LiveBottomMenuHolder, bean: MenuItem) {
        // Any layout count other than 1, 4, 9 or 16 falls back to the single-window glyph; bean is
        // not used.
        when (singleManager.multiSplitScreen) {
            1 -> holder.itemName.text = mContext.getString(R.string.ttf_toolbar_layout1)
            4 -> holder.itemName.text = mContext.getString(R.string.ttf_toolbar_layout4)
            9 -> holder.itemName.text = mContext.getString(R.string.ttf_toolbar_layout9)
            16 -> holder.itemName.text = mContext.getString(R.string.ttf_toolbar_layout16)
            else -> {
                holder.itemName.text = mContext.getString(R.string.ttf_toolbar_layout1)
            }
        }

    }

    //图标处理
    private fun setVideoCloseAll(holder: LiveBottomMenuHolder, bean: MenuItem) {
        // The glyph shows the action that is available next: the play-all glyph while closed, the
        // stop-all glyph otherwise.
        if (isCloseAll) {
            if (bean.select_img.isEmpty()) {
                holder.itemName.text = UIUtils.getString(R.string.ttf_toolbar_allplay)
            } else {
                holder.itemName.text = getTTfIcon(bean.select_img)
            }
        } else {
            if (bean.img.isEmpty()) {
                holder.itemName.text = UIUtils.getString(R.string.ttf_toolbar_allstop)
            } else {
                holder.itemName.text = getTTfIcon(bean.img)
            }
        }
    }

    //图标处理
    private fun setVideoPlayStop(holder: LiveBottomMenuHolder, bean: MenuItem) {
        val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        // A null play window, or any status other than 13, shows the img glyph.
        if (playWindow != null && playWindow.videoStatus == 13) {
            if (bean.select_img.isEmpty()) {
                holder.itemName.text = UIUtils.getString(R.string.ttf_toolbar_pause_s)
            } else {
                holder.itemName.text = getTTfIcon(bean.select_img)
            }
        } else {
            if (bean.img.isEmpty()) {
                holder.itemName.text = UIUtils.getString(R.string.ttf_toolbar_pause_n)
            } else {
                holder.itemName.text = getTTfIcon(bean.img)
            }
        }


    }

    //图标处理
    private fun setVideoStream(holder: LiveBottomMenuHolder, bean: MenuItem) {
        // Null when there is no play window, which falls to the else branch.
        val videoQuality = VideoPlayWindowSingleManager.getInstance().playWindow?.videoQuality

        // Only quality 1 shows the HD or select_img glyph; any other value, or null, shows the SD
        // or img glyph.
        if (videoQuality == 1) {
            if (bean.select_img.isEmpty()) {
                holder.itemName.text = UIUtils.getString(R.string.ttf_toolbar_hd)
            } else {
                holder.itemName.text = getTTfIcon(bean.select_img)
            }
        } else {
            if (bean.img.isEmpty()) {
                holder.itemName.text = UIUtils.getString(R.string.ttf_toolbar_sd)
            } else {
                holder.itemName.text = getTTfIcon(bean.img)
            }
        }
    }

    //图标处理
    private fun setAudio(holder: LiveBottomMenuHolder, bean: MenuItem) {
        // Comparing with true treats a missing play window as audio off.
        val openAudioState = VideoPlayWindowSingleManager.getInstance().playWindow?.openAudioState == true
        if (openAudioState) {
            if (bean.select_img.isEmpty()) {
                holder.itemName.text = UIUtils.getString(R.string.ttf_audio_on)
            } else {
                holder.itemName.text = getTTfIcon(bean.select_img)
            }
        } else {
            if (bean.img.isEmpty()) {
                holder.itemName.text = UIUtils.getString(R.string.ttf_audio_off)
            } else {
                holder.itemName.text = getTTfIcon(bean.img)
            }
        }

        val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        // Audio is enabled only while the window status is 13, whatever the audio state.
        if (playWindow?.videoStatus == 13) {
            holder.itemName.alpha = 1.0f
            holder.itemName.isClickable = true
        } else {
            holder.itemName.alpha = 0.4f
            holder.itemName.isClickable = false
        }

    }


    /**
     * The stored code becomes an HTML hex character reference, so "0xe6a1" or "e6a1" both give
     * "&#xe6a1;", one glyph of the icon font used by CustomTypefaceTextView.
     */
    private fun getTTfIcon(res: String): Spanned {
        return Html.fromHtml("&#x" + res.replace("0x", "") + ";")
    }


    /**
     * Receives the adapter position of the tapped row. Taps on dimmed buttons are not delivered,
     * because the view is set not clickable.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }


}
