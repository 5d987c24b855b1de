/*
 * Renders the buttons of a horizontal playback toolbar as icon-font glyphs. Each MenuItem's id
 * picks the glyph, which can follow the shared play window's status, audio state or quality, or
 * flags the caller sets on the adapter. Binding first restores full opacity and clickability, then
 * sets the text, then applies dimming rules in sequence; each rule can only dim. None of the
 * setters refresh the list, so the caller must notify the adapter after changing flags or items.
 * Holders size themselves from the list length when created, and clicks report the holder's
 * adapter position to one listener.
 */
package com.misania.apk.adapter

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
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

class PlayBackHorizontalBottomMenuAdapter(val mContext: Context) :
    RecyclerView.Adapter<PlayBackHorizontalBottomMenuAdapter.LiveBottomMenuHolder>() {

    /**
     * Public and mutable, but setMenuItemList replaces its whole contents.
     */
    val menuItemList: MutableList<MenuItem> = ArrayList()

    private var itemListener: OnItemClickListener? = null

    /**
     * When true, id 3 shows its select_img glyph and every item except ids 2, 3, 4 and 9 is
     * dimmed.
     */
    private var isCloseAll = false
    /**
     * Chooses between the back glyph (select_img) and the more glyph (img) for id 4.
     */
    private var isLevel2View = false
    /**
     * For id 14, true shows img and false shows select_img.
     */
    private var isSynchronize = false
    /**
     * When non-empty, shown for id 5 in place of its glyph.
     */
    private var speedTTf :String = ""

    fun setIsSynchronize(sync: Boolean) {
        isSynchronize = sync
    }

    fun getIsCloseAll(): Boolean {
        return isCloseAll
    }

    fun setIsCloseAll(closeAll: Boolean) {
        isCloseAll = closeAll
    }

    fun setIsLevel2View(isLevel2: Boolean) {
        isLevel2View = isLevel2
    }

    fun setSpeedTTf(speed: String) {
        speedTTf = speed
    }

    /**
     * Copies into the adapter's own list; widths of holders already created keep the item count
     * they saw at creation.
     */
    fun setMenuItemList(list: List<MenuItem>) {
        menuItemList.clear()
        menuItemList.addAll(list)
    }

    fun setItemListener(listener: OnItemClickListener) {
        itemListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveBottomMenuHolder {
        val binding = ItemLiveHorizontalBottomMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LiveBottomMenuHolder(binding)
    }

    override fun getItemCount(): Int {
        return menuItemList.size
    }

    override fun onBindViewHolder(holder: LiveBottomMenuHolder, position: Int) {
        // Holders are recycled, so a dimmed state left from an earlier position must be cleared
        // before the rules below run.
        holder.itemName.alpha = 1.0f
        holder.itemName.isClickable = true
        // Converts 25dp to pixels and then to sp, so the glyph follows a 25dp size rather than the
        // plain sp scale.
        holder.itemName.textSize = SizeUtils.px2sp(SizeUtils.dp2px(25f).toFloat()).toFloat()
        val item = menuItemList[position]
        // Ids 0 and 17 share the play/pause logic, and ids 12 and 19 share the fish-eye logic; any
        // id not listed, such as 2, 6 or 9, just shows its img glyph.
        when (item.id) {
            0 -> setVideoPlayStop(holder, item)
            1 -> setVideoStream(holder, item)
            3 -> setVideoCloseAll(holder, item)
            4 -> setVideoMore(holder, item)
            5 -> {
                // The speed item is drawn larger, at 30dp, and overrides the size set above.
                holder.itemName.textSize = SizeUtils.px2sp(SizeUtils.dp2px(30f).toFloat()).toFloat()
                setVideoSpeed(holder, item)
            }
            8 -> setAudio(holder, item)
            12,19 -> setFishEye(holder, item)
            14 -> setVideoSync(holder,item)
            17 -> setVideoPlayStop(holder, item)
            else -> {
                item.img?.let {
                    holder.itemName.text = getTTfIcon(it)
                }

            }
        }

        // For example, with isCloseAll set, id 8 ends at 0.4 alpha and unclickable while id 9
        // keeps its state.
        if (isCloseAll && item.id != 2 && item.id != 4 && item.id != 9 && item.id != 3) {
            holder.itemName.alpha = 0.4f
            holder.itemName.isClickable = false
        }

        // Only ids 2 and 4 escape this rule, so ids 3 and 9 are dimmed here even when isCloseAll
        // spared them.
        if (item.id != 2 && item.id != 4 && !VideoPlayWindowSingleManager.getInstance().isPlayLimit()) {
            holder.itemName.alpha = 0.4f
            holder.itemName.isClickable = false
        }

        // Some items are only usable in particular video states (13, 16)
        val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        // Without a play window these status rules are skipped and items keep whatever the earlier
        // steps gave them.
        if (playWindow != null) {
            // Example: status 16 dims ids 1, 5 and 8 but leaves id 6 usable, and status 13 leaves
            // all four usable.
            if (playWindow.videoStatus != 13
                && (item.id == 1 || item.id == 8 || item.id == 5)
            ) {
                holder.itemName.alpha = 0.4f
                holder.itemName.isClickable = false
            }
            if (playWindow.videoStatus != 13 && playWindow.videoStatus != 16
                && item.id == 6) {
                holder.itemName.alpha = 0.4f
                holder.itemName.isClickable = false
            }
        }
    }

    //设置更多
    private fun setVideoMore(holder: LiveBottomMenuHolder, bean: MenuItem) {
          // An empty glyph field falls back to a fixed string resource, a pattern shared by the
          // other two-state items below.
          if (isLevel2View) {
                if(bean.select_img.isEmpty()){
                    holder.itemName.text =  UIUtils.getString(R.string.ttf_toolbar_back)
                }else{
                    holder.itemName.text = getTTfIcon(bean.select_img)
                }
            } else {
                if(bean.img.isEmpty()){
                    holder.itemName.text =  UIUtils.getString(R.string.ttf_item_more)
                }else{
                    holder.itemName.text =  getTTfIcon(bean.img)
                }
            }
        }

    private fun setVideoSync(holder: LiveBottomMenuHolder, bean: MenuItem) {
        if (isSynchronize) {
            bean.img?.let {
                holder.itemName.text = getTTfIcon(it)
            }
        } else {
            bean.select_img?.let {
                holder.itemName.text = getTTfIcon(it)
            }
        }
    }

    /**
     * The opacity set here comes before the isCloseAll and isPlayLimit rules, so those can still
     * dim a fish-eye item that its status enabled.
     */
    private fun setFishEye(holder: LiveBottomMenuHolder, bean: MenuItem) {
        bean.img?.let {
            holder.itemName.text = getTTfIcon(it)
        }
        val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        if (playWindow != null
            && (playWindow.videoStatus == 13 || playWindow.videoStatus == 16)
        ) {
            holder.itemName.alpha = 1.0f
            holder.itemName.isClickable = true
        } else {
            holder.itemName.alpha = 0.4f
            holder.itemName.isClickable = false
        }
    }

    /**
     * The glyph reflects the isCloseAll flag and not the play window.
     */
    private fun setVideoCloseAll(holder: LiveBottomMenuHolder, bean: MenuItem) {
        if (isCloseAll) {
            if(bean.select_img.isEmpty()){
                holder.itemName.text =  UIUtils.getString(R.string.ttf_toolbar_allplay)
            }else{
                holder.itemName.text =  getTTfIcon(bean.select_img)
            }
        } else {
            if(bean.img.isEmpty()){
                holder.itemName.text =  UIUtils.getString(R.string.ttf_toolbar_allstop)
            }else{
                holder.itemName.text = getTTfIcon(bean.img)
            }
        }
    }


    private fun setAudio(holder: LiveBottomMenuHolder, bean: MenuItem) {
         // A missing play window counts as audio off.
         val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow
         if(playWindow != null && (playWindow.openAudioState)){
             if(bean.select_img.isEmpty()){
                 holder.itemName.text =  UIUtils.getString(R.string.ttf_audio_on)
             }else{
                 holder.itemName.text =  getTTfIcon(bean.select_img)
             }
         }else{
             if(bean.img.isEmpty()){
                 holder.itemName.text =  UIUtils.getString(R.string.ttf_audio_off)
             }else{
                 holder.itemName.text = getTTfIcon(bean.img)
             }
         }
    }

    private fun setVideoStream(holder: LiveBottomMenuHolder, bean: MenuItem) {
        val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        // Quality 2 shows img, falling back to the sd glyph; any other quality, or no window,
        // shows select_img, falling back to the hd glyph.
        if (playWindow != null && playWindow.videoQuality == 2) {
            if(bean.img.isEmpty()){
                holder.itemName.text =  UIUtils.getString(R.string.ttf_toolbar_sd)
            }else{
                holder.itemName.text =  getTTfIcon(bean.img)
            }
        }   else {
            if(bean.select_img.isEmpty()){
                holder.itemName.text =  UIUtils.getString(R.string.ttf_toolbar_hd)
            }else{
                holder.itemName.text =  getTTfIcon(bean.select_img)
            }
        }
    }

    private fun setVideoSpeed(holder: LiveBottomMenuHolder, bean: MenuItem) {
        if(TextUtils.isEmpty(speedTTf)){
            bean.img?.let {
                holder.itemName.text = getTTfIcon(it)
            }
        }else{
            // Set as raw text, not passed through getTTfIcon, so it must already be displayable.
            holder.itemName.text = speedTTf
        }
    }

    private fun setVideoPlayStop(holder: LiveBottomMenuHolder, bean: MenuItem) {
        val playWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        // Status 13 shows select_img, falling back to the pause_s glyph; every other status, or no
        // window, shows img.
        if (playWindow != null && playWindow.videoStatus == 13) {
            if(bean.select_img.isEmpty()){
                holder.itemName.text =  UIUtils.getString(R.string.ttf_toolbar_pause_s)
            }else{
                holder.itemName.text =  getTTfIcon(bean.select_img)
            }
        } else {
            if(bean.img.isEmpty()){
                holder.itemName.text =  UIUtils.getString(R.string.ttf_toolbar_pause_n)
            }else{
                holder.itemName.text =  getTTfIcon(bean.img)
            }
        }
    }

    /**
     * The single-argument Html.fromHtml is deprecated on newer API levels, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private fun getTTfIcon(res: String): Spanned? {
        // Turns a hex code such as "0xE001" into the HTML character reference "&#xE001;", so the
        // text view shows that single code point as a glyph of its icon font.
        return Html.fromHtml("&#x" + res.replace("0x", "") + ";")
    }

    interface OnItemClickListener {
        /**
         * Receives bindingAdapterPosition, which is RecyclerView.NO_POSITION (-1) if the holder is
         * not bound to a position at click time.
         */
        fun onItemClick(position: Int)
    }

    /**
     * Inner so it can read menuItemList and itemListener from the adapter.
     */
    inner class LiveBottomMenuHolder(binding: ItemLiveHorizontalBottomMenuBinding) : RecyclerView.ViewHolder(binding.root) {
        val itemName: CustomTypefaceTextView = binding.item

        init {
            // Ten or more items split the width minus 40dp equally; fewer items still take one
            // tenth each. Example: 1080px wide at density 3 leaves 960px, so 12 items get 80px
            // each and 6 items get 96px each.
            if (menuItemList.size >= 10) {
                binding.item.layoutParams.width = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(40f)) / menuItemList.size
            } else {
                binding.item.layoutParams.width = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(40f)) / 10
            }
            binding.item.setOnClickListener {
                // Clicks that ClickUtils.isFastDoubleClick(400) reports as repeats are dropped
                // before they reach the listener.
                if (ClickUtils.isFastDoubleClick(400)) return@setOnClickListener
                // With no listener set, the click is ignored.
                itemListener?.onItemClick(bindingAdapterPosition)
            }
        }
    }

}
