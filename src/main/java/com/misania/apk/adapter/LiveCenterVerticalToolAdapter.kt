/*
 * Shows the live view's tool buttons in a RecyclerView, one cell per CenterMenuItem. Most items
 * are drawn as icon-font glyphs in a text view, but ID 3 is drawn as an image instead. The setters
 * only store state such as video status, recording, talkback, intercom permission and background
 * alpha, and onBindViewHolder reads that state on every bind. The caller must therefore trigger a
 * rebind after changing any of it. Clicks on either view are forwarded to the listener with the
 * holder's current position.
 */
package com.misania.apk.adapter

import android.graphics.Color
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.misania.apk.R
import com.misania.apk.bean.custom.CenterMenuItem
import com.misania.apk.databinding.ItemLiveCenterVerticalToolBinding
import com.misania.apk.manager.ColorManager
import com.misania.apk.utils.GradientDrawableUtils
import com.misania.apk.utils.UIUtils
import com.misania.apk.utils.gone
import com.misania.apk.utils.visible

/**
 * isLandscape is read once per holder at creation to pick whether the cell's height or width is
 * fixed.
 */
class LiveCenterVerticalToolAdapter(val isLandscape : Boolean): RecyclerView.Adapter<LiveCenterVerticalToolAdapter.ToolHolder>() {
    private var itemListener: OnItemClickListener? = null

    private val menuItemList : MutableList<CenterMenuItem> = ArrayList()

    private var mVideoStatus = 0
    private var openRecord = false
    private var buttonAlpha = 255
    private var pIsStartTalkBack = false

    // Whether the intercom button may be enabled
    private var intercomEnableState:Boolean = true

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Like the other setters this only stores the value and notifies nothing, so it shows only
     * after the caller rebinds the items.
     */
    fun setButtonAlpha(alpha: Int) {
        buttonAlpha = alpha
    }

    fun setIntercomEnableState(state: Boolean) {
        intercomEnableState = state
    }

    fun setIsStartTalkBack(talk: Boolean) {
        pIsStartTalkBack = talk
    }

    fun setOpenRecord(record: Boolean) {
        openRecord = record
    }

    fun setVideoStatus(status: Int) {
        mVideoStatus = status
    }

    fun setItemListener(listener: OnItemClickListener) {
        itemListener = listener
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list have no effect
     * here.
     */
    fun setMenuItemList(list : List<CenterMenuItem>) {
        menuItemList.clear()
        menuItemList.addAll(list)
    }

    /**
     * Returns the backing list itself, not a copy, so it reflects later setMenuItemList calls.
     */
    fun getMenuItemList() : List<CenterMenuItem>{
        return menuItemList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolHolder {
        return ToolHolder(
            ItemLiveCenterVerticalToolBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int {
        return menuItemList.size
    }

    override fun onBindViewHolder(holder: ToolHolder, position: Int) {
        val item = menuItemList[position]
        // Holders are recycled, so every bind first restores glyph-shown and image-hidden, and
        // only ID 3 reverses that.
        holder.itemIv.gone()
        holder.itemIcon.visible()

        // 13 is the live-playing video status
        when(item.ID){
            1->{
                if(mVideoStatus != 13){
                    holder.itemIcon.isClickable = false
                    holder.itemIcon.alpha = 0.4f
                }else{
                    holder.itemIcon.isClickable = true
                    holder.itemIcon.alpha = 1f
                }
                item.iconName?.let {
                    holder.itemIcon.text = getTTfIcon(it)
                }
            }
            2->{
                // The intercom button is dimmed and not clickable if either the video is not at
                // status 13 or intercom is disabled.
                if(mVideoStatus != 13 || !intercomEnableState){
                    holder.itemIcon.isClickable = false
                    holder.itemIcon.alpha = 0.4f
                }else{
                    holder.itemIcon.isClickable = true
                    holder.itemIcon.alpha = 1f
                }
                // The selected glyph shows only when talkback has started and status is 13, and
                // every other combination shows the normal glyph.
                if(pIsStartTalkBack){
                    if(mVideoStatus != 13){
                        item.iconName?.let {
                            holder.itemIcon.text = getTTfIcon(it)
                        }
                    }else{
                        item.selIconName?.let {
                            holder.itemIcon.text = getTTfIcon(it)
                        }
                    }
                }else{
                    item.iconName?.let {
                        holder.itemIcon.text = getTTfIcon(it)
                    }
                }
            }
            3 -> {
                if(mVideoStatus != 13){
                    holder.itemIcon.isClickable = false
                    holder.itemIcon.alpha = 0.4f
                    holder.itemIv.alpha = 0.4f
                    holder.itemIv.isClickable = false
                }else{
                    holder.itemIcon.isClickable = true
                    holder.itemIcon.alpha = 1f
                    holder.itemIv.alpha = 1f
                    holder.itemIv.isClickable = true
                }
                // ID 3 swaps the glyph for the image view, whose picture follows openRecord.
                holder.itemIv.visible()
                holder.itemIcon.gone()
                if(openRecord){
                    holder.itemIv.setImageResource(R.mipmap.toolbar_record_ing)
                }else{
                    holder.itemIv.setImageResource(R.mipmap.toolbar_record)
                }
            }
            else -> {
                // Any other ID is always enabled at full opacity.
                holder.itemIcon.isClickable = true
                holder.itemIcon.alpha = 1f
                item.iconName?.let {
                    holder.itemIcon.text = getTTfIcon(it)
                }
            }
        }
        // Rebuilt on every bind so a new buttonAlpha applies, and set even on ID 3 whose itemIcon
        // is hidden.
        holder.itemIcon.background = GradientDrawableUtils.getRoundedSolidRectangle(
            UIUtils.dip2px(50),
            Color.parseColor(ColorManager.instant.colorInfo.color_bg_blackDeepGray),
            buttonAlpha
        )
    }

    /**
     * Turns a hex code such as "0xe6a1" into the HTML entity "&#xe6a1;", so the text renders as
     * that glyph from the icon font.
     */
    private fun getTTfIcon(res: String): Spanned {
        // The replace drops every "0x", so "0xe6a1" and "e6a1" both yield "&#xe6a1;".
        return Html.fromHtml("&#x" + res.replace("0x", "") + ";")
    }

    inner class ToolHolder(binding: ItemLiveCenterVerticalToolBinding) : RecyclerView.ViewHolder(binding.root) {
        val itemIcon = binding.itemIcon
        val itemLayout = binding.root
        val itemIv = binding.itemIv

        init {

            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so a landscape cell sizes its height to
            // content.
            if(isLandscape){
                binding.root.layoutParams.height = -2
            }else{
                // The width splits the screen evenly by item count at creation time, for example
                // 1080 px / 4 items = 270 px. Holders made before a list change keep their old
                // width.
                if(ScreenUtils.isPortrait()){
                    binding.root.layoutParams.width = ScreenUtils.getScreenWidth()/menuItemList.size
                }else {
                    binding.root.layoutParams.width = ScreenUtils.getScreenHeight()/menuItemList.size
                }
            }
            binding.itemIcon.setOnClickListener {
                // Reads bindingAdapterPosition at click time rather than capturing it, so a
                // recycled holder reports the item it currently shows.
                itemListener?.onItemClick(bindingAdapterPosition)
            }
            binding.itemIv.setOnClickListener {
                itemListener?.onItemClick(bindingAdapterPosition)
            }
        }
    }

}
