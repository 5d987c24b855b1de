/*
 * Shows a row of icon-font buttons and turns taps into panoramic playback changes. Each
 * VideoPanoramicItem is either a single-choice item, drawn in selectColor when its id equals
 * selectItemId, or a toggle whose color follows rotateItemSelect. A tap in ItemHolder changes that
 * state. For a single-choice item it cancels any pending job and runs onItemClick in the lifecycle
 * scope on the IO dispatcher; for a toggle it sets auto-rotate at once. Either way, the vertical
 * and horizontal panoramic panels then receive the new pair through updateUiInfo.
 */
package com.misania.apk.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.misania.apk.EventBusBean.PanoramicEvent
import com.misania.apk.bean.video.VideoPanoramicItem
import com.misania.apk.databinding.ItemVideoPanoramicPanelBinding
import com.misania.apk.utils.EventBusUtils
import com.misania.apk.utils.PanoramicPanelUtils
import com.misania.apk.view.CustomTypefaceTextView
import com.misania.apk.view.video.VideoPlayWindowSingleManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VideoPanoramicItemAdapter constructor(
    var selectColor: Int, var normalColor: Int, var selectItemId: Int,
    var rotateItemSelect: Boolean, val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<VideoPanoramicItemAdapter.ItemHolder>() {
    /**
     * Holds the last onItemClick coroutine so that a newer tap can cancel one that is still
     * running.
     */
    private var mJob: Job? = null


    val itemList: MutableList<VideoPanoramicItem> = mutableListOf()

    /**
     * Empties and refills the same list object, so itemList keeps its identity while its contents
     * change.
     */
    fun setDataList(list: MutableList<VideoPanoramicItem>) {
        itemList.clear()
        itemList.addAll(list)
    }

    /**
     * Changes only the two fields that onBindViewHolder reads when it picks text colors.
     */
    fun update(selectItem: Int, rotateItemSelect: Boolean) {
        selectItemId = selectItem
        this.rotateItemSelect = rotateItemSelect
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(
            ItemVideoPanoramicPanelBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // An item with id 100 gets empty text, and the click listener ignores taps on it.
        if (itemList[position].id == 100) {
            holder.itemTv.text = ""
        } else {
            // iconName is a hex code point, so "e60a" becomes "&#xe60a;" and shows the character
            // U+E60A in the custom typeface.
            holder.itemTv.text = Html.fromHtml("&#x${itemList[position].iconName};")
        }
        // For example, with selectItemId 2, only the single item with id 2 gets selectColor. Every
        // non-single item shares the one rotateItemSelect flag.
        if (itemList[position].isSingle) {
            if (selectItemId == itemList[position].id) {
                holder.itemTv.setTextColor(selectColor)
            } else {
                holder.itemTv.setTextColor(normalColor)
            }
        } else {
            if (rotateItemSelect) {
                holder.itemTv.setTextColor(selectColor)
            } else {
                holder.itemTv.setTextColor(normalColor)
            }
        }


    }

    fun onItemClick(selectItemId: Int) {
        // Ids 0 to 3 close VR and gravity, unregister the sensor, and set modes 10, 11, 12 and 0.
        // Id 4 registers the sensor, turns on rotate VR and sets mode 10. Id 5 registers the
        // sensor and turns on gravity rotation without setting a mode. Any other id does nothing.
        when (selectItemId) {
            0 -> {
                PanoramicPanelUtils.closVRAndGravity()
                EventBusUtils.setPanoramicEvent(PanoramicEvent.PANORAMIC_SENSOR_UNREGISTER)
                PanoramicPanelUtils.setPanoramicMode(
                    10, true
                )

            }
            1 -> {
                PanoramicPanelUtils.closVRAndGravity()
                EventBusUtils.setPanoramicEvent(PanoramicEvent.PANORAMIC_SENSOR_UNREGISTER)
                PanoramicPanelUtils.setPanoramicMode(
                    11, true
                )

            }

            2 -> {
                PanoramicPanelUtils.closVRAndGravity()
                EventBusUtils.setPanoramicEvent(PanoramicEvent.PANORAMIC_SENSOR_UNREGISTER)
                PanoramicPanelUtils.setPanoramicMode(
                    12, true
                )

            }

            3 -> {
                PanoramicPanelUtils.closVRAndGravity()
                EventBusUtils.setPanoramicEvent(PanoramicEvent.PANORAMIC_SENSOR_UNREGISTER)
                PanoramicPanelUtils.setPanoramicMode(
                    0, true
                )
            }

            4 -> {
                EventBusUtils.setPanoramicEvent(PanoramicEvent.PANORAMIC_SENSOR_REGISTER)
                PanoramicPanelUtils.setPanoramicRotateVR()
                PanoramicPanelUtils.setPanoramicMode(
                    10, true
                )
            }
            5 -> {
                EventBusUtils.setPanoramicEvent(PanoramicEvent.PANORAMIC_SENSOR_REGISTER)
                PanoramicPanelUtils.setPanoramicRotateGravity()
            }
        }
    }

    inner class ItemHolder(binding: ItemVideoPanoramicPanelBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val itemTv: CustomTypefaceTextView = binding.itemTv

        init {
            itemTv.setOnClickListener {
                // A negative position means the holder has no current item, so indexing itemList
                // would throw.
                if (bindingAdapterPosition < 0) {
                    return@setOnClickListener
                }
                if (itemList[bindingAdapterPosition].id == 100) {
                    return@setOnClickListener
                }
                if (itemList[bindingAdapterPosition].isSingle) {
                    // The field is written before the launch, and the coroutine reads it when it
                    // runs, so a cancelled earlier job never applies an older id.
                    selectItemId = itemList[bindingAdapterPosition].id
                    mJob?.cancel()
                    mJob = lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        onItemClick(selectItemId)
                    }

                } else {
                    // The flip is applied right away on the calling thread, with no coroutine.
                    rotateItemSelect = !rotateItemSelect
                    PanoramicPanelUtils.setPanoramicAutoRotate(rotateItemSelect)
                }
                // The safe call skips any panel that the manager returns as null; both panels
                // receive the same pair.
                VideoPlayWindowSingleManager.getInstance().getVideoPanoramicPanel(binding.root.context)?.updateUiInfo(selectItemId,rotateItemSelect)
                VideoPlayWindowSingleManager.getInstance().getVideoHorizontalPanoramicPanel(binding.root.context)?.updateUiInfo(selectItemId,rotateItemSelect)
            }

        }

    }


}
