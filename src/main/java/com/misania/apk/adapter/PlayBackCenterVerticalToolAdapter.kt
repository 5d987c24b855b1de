/*
 * Supplies a RecyclerView with one tool button per CenterMenuItem, drawing most items as icon-font
 * glyphs and the item with ID 3 as an image. Callers store status flags through the setters and
 * then trigger a redraw themselves; only setPlayLimit refreshes a row on its own, and the other
 * setters just hold values read at the next bind. Each bind first resets the recycled holder to
 * visible, clickable and opaque, then applies the rules for that item's ID. Every click goes to
 * the single listener with the holder's adapter position. The list should be filled before holders
 * are created, because in the non-landscape mode each holder's width is the screen size divided by
 * the list size.
 */
package com.misania.apk.adapter

import android.graphics.Color
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.misania.apk.view.CustomTypefaceTextView

class PlayBackCenterVerticalToolAdapter(val isLandscape: Boolean) :
    RecyclerView.Adapter<PlayBackCenterVerticalToolAdapter.ToolHolder>() {
    /**
     * Public and mutable, so any change made directly to it needs a matching notify call to reach
     * the screen.
     */
    val menuItemList: MutableList<CenterMenuItem> = mutableListOf()
    private var mVideoStatus = 0
    private var openRecord = false
    private var speedIsProhibit = false
    private var isCloseAll = false
    private var itemListener: OnItemClickListener? = null
    private var playLimit = true

    /**
     * Does nothing when the value is unchanged; otherwise it redraws only the row whose ID is 4,
     * and only if such a row exists.
     */
    fun setPlayLimit(limit: Boolean) {
        if (playLimit != limit) {
            playLimit = limit
            if (menuItemList.isNotEmpty()) {
                val index: Int = findTypeInMenu(4, menuItemList)
                if (index > -1) {
                    notifyItemChanged(index)
                }
            }
        }
    }

    fun setSpeedProhibit(prohibit: Boolean) {
        speedIsProhibit = prohibit
    }

    /**
     * Used as the 0–255 alpha of the icon background at the next bind; it defaults to 255.
     */
    fun setButtonAlpha(alpha: Int) {
        buttonAlpha = alpha
    }

    fun setIsCloseAll(closeAll: Boolean) {
        isCloseAll = closeAll
    }

    fun getIsCloseAll(): Boolean = isCloseAll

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
     * Replaces the contents without notifying, so the caller must refresh the adapter afterwards.
     */
    fun setMenuItemList(list: List<CenterMenuItem>) {
        menuItemList.clear()
        menuItemList.addAll(list)
    }

    /**
     * Returns the first index whose ID matches, or -1 for a null, empty or non-matching list; for
     * IDs [1, 3, 4] and type 4 it returns 2.
     */
    private fun findTypeInMenu(
        type: Int,
        list: List<CenterMenuItem>?
    ): Int {
        if (list == null || list.isEmpty()) {
            return -1
        }
        for (i in list.indices) {
            val menuItem = list[i]
            if (menuItem.ID == type) {
                return i
            }
        }
        return -1
    }

    private var buttonAlpha = 255

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ToolHolder {
        val binding = ItemLiveCenterVerticalToolBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ToolHolder(binding)
    }

    override fun getItemCount(): Int = menuItemList.size

    override fun onBindViewHolder(holder: ToolHolder, position: Int) {
        val item: CenterMenuItem = menuItemList.get(position)
        // The reset is needed because holders are reused, so without it a dimmed or hidden state
        // from an earlier item would remain.
        holder.itemIv.gone()
        holder.itemIcon.visible()
        holder.itemIcon.isClickable = true
        holder.itemIv.isClickable = true
        holder.itemIcon.alpha = 1f
        holder.itemIv.alpha = 1f
        when (item.ID) {
            1 -> {
                // Item 1 is dimmed to 0.4 and made unclickable whenever the status is anything
                // other than 13.
                if (mVideoStatus != 13) {
                    holder.itemIcon.isClickable = false
                    holder.itemIcon.alpha = 0.4f
                }
                item.iconName?.let {
                    holder.itemIcon.text = getTTfIcon(it)
                }
            }

            3 -> {
                // Item 3 shows the image in place of the glyph, disables both views when the
                // status is not 13 or speed is prohibited, and switches its picture on openRecord.
                if (mVideoStatus != 13 || speedIsProhibit) {
                    holder.itemIcon.isClickable = false
                    holder.itemIv.isClickable = false
                    holder.itemIcon.alpha = 0.4f
                    holder.itemIv.alpha = 0.4f
                }
                holder.itemIv.visible()
                holder.itemIcon.gone()
                if (openRecord) {
                    holder.itemIv.setImageResource(R.mipmap.toolbar_record_ing)
                } else {
                    holder.itemIv.setImageResource(R.mipmap.toolbar_record)
                }
            }

            4 -> {
                // The image view stays clickable here, but it is hidden for this item, so only the
                // glyph can be tapped.
                if (isCloseAll || !playLimit) {
                    holder.itemIcon.isClickable = false
                    holder.itemIcon.alpha = 0.4f
                    holder.itemIv.alpha = 0.4f
                }
                // With status 13 the item shows iconName; otherwise it shows selIconName.
                if (mVideoStatus != 13) {
                    item.selIconName?.let {
                        holder.itemIcon.text = getTTfIcon(it)
                    }
                } else {
                    item.iconName?.let {
                        holder.itemIcon.text = getTTfIcon(it)
                    }
                }
            }

            else -> {
                item.selIconName?.let {
                    holder.itemIcon.text = getTTfIcon(it)
                }
            }
        }
        // The rounded background is set on the glyph view for every item, including item 3, where
        // that view is hidden.
        holder.itemIcon.setBackground(
            GradientDrawableUtils.getRoundedSolidRectangle(
                UIUtils.dip2px(50),
                Color.parseColor(ColorManager.getInstant().getColorInfo().color_bg_blackDeepGray),
                buttonAlpha
            )
        )
    }

    // Turns a hex code such as "0xe600" into an HTML entity for the icon font.
    private fun getTTfIcon(res: String): Spanned {
        // Every "0x" in the string is removed, not only a leading one, and fromHtml then resolves
        // the entity to a single character.
        val text = "&#x" + res.replace("0x", "") + ";"
        return Html.fromHtml(text)
    }

    inner class ToolHolder(binding: ItemLiveCenterVerticalToolBinding) : RecyclerView.ViewHolder(
        binding.getRoot()
    ) {
        val itemIcon: CustomTypefaceTextView
        val itemIv: ImageView
        val itemLayout: ConstraintLayout

        init {
            // Landscape adapters let the height wrap. Otherwise each cell takes an equal share of
            // the screen width, or of the screen height when the device is in landscape; for
            // example, 1080 px across 4 items gives 270 px per cell.
            if (isLandscape) {
                binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                if (ScreenUtils.isPortrait()) {
                    binding.root.layoutParams.width =
                        ScreenUtils.getScreenWidth() / menuItemList.size
                } else {
                    binding.root.layoutParams.width =
                        ScreenUtils.getScreenHeight() / menuItemList.size
                }
            }
            itemLayout = binding.root
            itemIv = binding.itemIv
            itemIcon = binding.itemIcon
            // Both views report the same position. It can be RecyclerView.NO_POSITION (-1) while a
            // layout update is pending.
            binding.itemIcon.setOnClickListener {
                itemListener?.onItemClick(getBindingAdapterPosition())
            }
            binding.itemIv.setOnClickListener {
                itemListener?.onItemClick(getBindingAdapterPosition())
            }
        }
    }
}
