/*
 * Shows a full-width, bottom-anchored sheet listing channels by nickname, and reports a tapped
 * entry with its position before closing. The caller fills the list through setChannelList and
 * registers a listener; back or an outside touch also dismisses the sheet. The views and the
 * adapter are created only in onCreate, while the list lives in the dialog itself. Because of
 * this, entries set before the dialog is shown are still displayed once the adapter is built.
 */
package com.misania.apk.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.misania.apk.R
import com.misania.apk.bean.home.DeviceInfos
import com.misania.apk.databinding.DialogRegionChannelMenuBinding
import com.misania.apk.databinding.ItemRegionChannelMenuBinding
import com.misania.apk.manager.ColorManager
import com.misania.apk.view.LinearDividerDecoration

class RegionChannelMenuBottomDialog(context: Context) :
    Dialog(context, R.style.DialogNoAnimationStyle) {

    interface OnItemClickListener {
        fun onItemClick(deviceInfo: DeviceInfos, position: Int)
    }

    private var binding: DialogRegionChannelMenuBinding? = null
    private val channelList = mutableListOf<DeviceInfos>()
    private var adapter: ChannelAdapter? = null
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRegionChannelMenuBinding.inflate(LayoutInflater.from(context))
        setContentView(binding!!.root)

        val lp = window!!.attributes
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window!!.attributes = lp

        val bg = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, android.R.color.white))
            // The eight values form four corner pairs in top-left, top-right, bottom-right,
            // bottom-left order, so only the two top corners get a 30-pixel radius.
            cornerRadii = floatArrayOf(30f, 30f, 30f, 30f, 0f, 0f, 0f, 0f)
        }
        binding?.root?.background = bg

        binding?.titleTv?.text = context.getString(R.string.TK_ChannelSelect)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding?.let { b ->
            val recyclerView = b.recyclerview
            adapter = ChannelAdapter()
            recyclerView.layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            recyclerView.addItemDecoration(
                LinearDividerDecoration(LinearLayoutManager.VERTICAL).apply {
                    // The divider and the separator line share ColorManager's gray1 string, which
                    // Color.parseColor must accept as a valid color.
                    setDividerColor(Color.parseColor(ColorManager.getInstant().colorInfo.gray1))
                }
            )
            recyclerView.adapter = adapter
        }
        binding?.lineView?.setBackgroundColor(
            Color.parseColor(ColorManager.getInstant().colorInfo.gray1)
        )
    }

    /**
     * Replaces the contents, and null or empty input leaves the list empty. If this is called
     * before show, the adapter is still null and the notify is skipped, but the adapter reads this
     * list once it is created.
     */
    fun setChannelList(list: List<DeviceInfos>?) {
        channelList.clear()
        if (list != null && list.isNotEmpty()) {
            channelList.addAll(list)
        }
        adapter?.notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    private inner class ChannelAdapter : RecyclerView.Adapter<ChannelAdapter.ChannelHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelHolder {
            val itemBinding = ItemRegionChannelMenuBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ChannelHolder(itemBinding)
        }

        override fun getItemCount(): Int = channelList.size

        override fun onBindViewHolder(holder: ChannelHolder, position: Int) {
            holder.channelTv.text = channelList[position].videoChannelNickName
        }

        inner class ChannelHolder(itemBinding: ItemRegionChannelMenuBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
            val channelTv: TextView = itemBinding.channelTv

            init {
                itemView.setOnClickListener {
                    // The holder's current adapter position is read at tap time, so the reported
                    // item and index match the row as it is now bound; the sheet closes right
                    // after.
                    onItemClickListener?.onItemClick(channelList[bindingAdapterPosition], bindingAdapterPosition)
                    dismiss()
                }
            }
        }
    }
}
