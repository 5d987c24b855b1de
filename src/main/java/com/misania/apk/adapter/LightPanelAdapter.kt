/*
 * Binds a list of LightParamBean entries into a row of light buttons, each showing an icon glyph
 * and a name picked by the bean's type. Callers fill it with setDataList, mark one highlighted
 * entry with setSelectPosition, and receive taps through an OnItemClickListener that gets the
 * adapter position. The vertical flag picks between two colour schemes for the selected and
 * unselected states. setScreenWidth and setDataList must be called before holders are created,
 * because each holder sizes its width once, in its init block, from the screen width and the list
 * size.
 */
package com.misania.apk.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.misania.apk.R
import com.misania.apk.base.APPType
import com.misania.apk.bean.video.LightParamBean
import com.misania.apk.databinding.ItemLightPanelBinding
import com.misania.apk.manager.ColorManager
import com.misania.apk.manager.CustomConfigureManager
import com.misania.apk.utils.GradientDrawableUtils
import com.misania.apk.view.CustomTypefaceTextView

class LightPanelAdapter(context: Context, vertical: Boolean) : RecyclerView.Adapter<LightPanelAdapter.ItemHolder>() {
    var context: Context
    var vertical: Boolean = false
    private val dataList = mutableListOf<LightParamBean>()
    /**
     * Index of the highlighted item, 0 by default; a value outside the list highlights nothing,
     * since no position matches it.
     */
    private var selectPosition = 0
    /**
     * A 50dp corner radius, converted to pixels once when the adapter is built.
     */
    private val iconBgRadius = SizeUtils.dp2px(50f)
    private var screenWidth = 0
    /**
     * These colours are parsed once at construction, so a later ColorManager change does not reach
     * an existing adapter.
     */
    private val iconSoldColor = Color.parseColor(ColorManager.getInstant().colorInfo.gray6)
    private val defaultTextColor = context.resources.getColor(R.color.color_bottomBar_bg_dark)
    private val selectBgColor = Color.parseColor(ColorManager.getInstant().colorInfo.brand1)
    private var itemListener: OnItemClickListener? = null

    fun setDataList(list: List<LightParamBean>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectPosition(position: Int) {
        selectPosition = position
        // Redraws every row, because both the old and the new selection must change colour.
        notifyDataSetChanged()
    }

    fun setScreenWidth(screenWidth: Int) {
        // The value is only stored; rows that already exist keep their width, since sizing happens
        // in the ItemHolder init.
        this.screenWidth = screenWidth
    }

    fun setOnItemListener(listener: OnItemClickListener) {
        itemListener = listener
    }

    init {
        this.context = context
        this.vertical = vertical
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val binding = ItemLightPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val group = dataList[position]
        // Types other than 1, 2 or 3 leave the recycled holder's previous icon and name in place.
        when (group.type) {
            1 -> {
                holder.iconTv.setText(context.resources.getString(R.string.ttf_redblue_light))
                holder.iconName.setText(context.getString(R.string.TK_RedBlueLight))
            }

            2 -> {
                holder.iconTv.text = context.resources.getString(R.string.ttf_toolbar_light)
                holder.iconName.setText(context.getString(R.string.TK_FlashLight))
            }

            3 -> {
                holder.iconTv.text = context.resources.getString(R.string.ttf_white_light)
                holder.iconName.setText(context.getString(R.string.TK_WhiteLight))
            }
        }
        // 设置背景和字体颜色
        if (vertical) {
            if (selectPosition == position) {
                holder.iconTv.setBackground(GradientDrawableUtils.getRoundedSolidRectangle(iconBgRadius, defaultTextColor, 100))
                holder.iconTv.setTextColor(selectBgColor)
                holder.iconName.setTextColor(context.resources.getColor(android.R.color.white))
            } else {
                holder.iconTv.setBackground(GradientDrawableUtils.getRoundedSolidRectangle(iconBgRadius, defaultTextColor, 100))
                holder.iconTv.setTextColor(context.resources.getColor(android.R.color.white))
                holder.iconName.setTextColor(context.resources.getColor(android.R.color.white))
            }
        } else {
            // In horizontal mode the selected icon uses the brand colour for both background and
            // text, while the others use gray6 with the default text colour; the name colour is
            // left as it is.
            if (selectPosition == position) {
                holder.iconTv.setBackground(GradientDrawableUtils.getRoundedSolidRectangle(iconBgRadius, selectBgColor, 20))
                holder.iconTv.setTextColor(selectBgColor)
            } else {
                holder.iconTv.setBackground(GradientDrawableUtils.getRoundedSolidRectangle(iconBgRadius, iconSoldColor, 255))
                holder.iconTv.setTextColor(defaultTextColor)
            }
        }
    }

    inner class ItemHolder(binding: ItemLightPanelBinding) : RecyclerView.ViewHolder(binding.root) {
        val iconTv: CustomTypefaceTextView
        val iconName: TextView



        init {
            iconTv = binding.iconTv
            iconName = binding.iconName
            // A screen width of 0 keeps the layout's own width.
            if (screenWidth > 0) {
                val params = binding.getRoot().layoutParams as ViewGroup.MarginLayoutParams
                if (!vertical) {
                    // Exactly two horizontal items take a third of the screen each, so 1080px
                    // gives 360px; otherwise the width is split evenly, so three items also give
                    // 360px.
                    if (dataList.size == 2) params.width = screenWidth / 3 else params.width = screenWidth / dataList.size
                } else {
                    params.width = screenWidth / dataList.size
                }
                binding.getRoot().layoutParams = params
            }
            // onBindViewHolder sets the icon text colour again in every branch, replacing the
            // colour set here.
            if (CustomConfigureManager.getInstant().equals(APPType.FR01)) {
                iconTv.setTextColor(Color.parseColor(ColorManager.getInstant().colorInfo.fr01_dark_color))
            } else {
                iconTv.setTextColor(Color.parseColor(ColorManager.getInstant().colorInfo.color_bottomBar_bg_dark))
            }
            binding.itemLayout.setOnClickListener(View.OnClickListener {
                if (itemListener != null) {
                    // bindingAdapterPosition is read at tap time, so it reflects moves made since
                    // binding; it can be NO_POSITION (-1) while the item is being removed.
                    itemListener!!.onItemClick(bindingAdapterPosition)
                }
            })
        }
    }

    /**
     * The adapter does not change selectPosition on a tap, so the listener must call
     * setSelectPosition to move the highlight.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
