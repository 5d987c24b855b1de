/*
 * Fills a row of operator buttons for live video from a list of MenuItem entries, each drawn as an
 * icon-font glyph with an optional caption. The host code fills the list with setMenuList, sets
 * the flags expand, isCloseAll, showName and speedTTf, and registers an OnItemClickListener that
 * receives the tapped position. Binding reads shared state from VideoPlayWindowSingleManager: the
 * current play window's status, quality and audio state, the split-screen count and the play
 * limit. The row therefore has to be rebound after that state changes. The item id chooses the
 * drawing routine, and later steps in onBindViewHolder can dim and disable an item that an earlier
 * step enabled.
 */
package com.misania.apk.adapter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.misania.apk.R
import com.misania.apk.base.APPType
import com.misania.apk.bean.custom.MenuItem
import com.misania.apk.databinding.ItemLiveOperatorTopPanelBinding
import com.misania.apk.manager.ColorManager
import com.misania.apk.manager.CustomConfigureManager
import com.misania.apk.utils.ClickUtils
import com.misania.apk.utils.ResourceMapper
import com.misania.apk.utils.UIUtils
import com.misania.apk.utils.gone
import com.misania.apk.utils.visible
import com.misania.apk.view.CustomTypefaceTextView
import com.misania.apk.view.video.VideoPlayWindowSingleManager

class LiveOperatorTopPanelAdapter(val context: Context) :
    RecyclerView.Adapter<LiveOperatorTopPanelAdapter.OperatorHolder>() {
    /**
     * Backing list that the adapter owns; setMenuList copies entries into it, and getMenuList
     * hands out this same mutable list, so edits made through it change what the adapter shows
     * without any notify call.
     */
    private val menuList: MutableList<MenuItem> = mutableListOf()
    private var itemListener: OnItemClickListener? = null
    /**
     * When non-empty, this text is shown as the speed item's icon exactly as given, without the
     * hex-to-glyph conversion that item images go through.
     */
    var speedTTf = ""
    private var itemWidth = 0
    /**
     * Decides caption visibility for every item at the end of binding, overriding the earlier
     * title check.
     */
    var showName = false
    /**
     * When true, most items are dimmed and made unclickable, and the id 3 item shows its selected
     * icon; changing it through the setter does not rebind anything by itself.
     */
    private var isCloseAll = false

    fun getIsCloseAll(): Boolean {
        return isCloseAll
    }

    fun setIsCloseAll(closeAll: Boolean) {
        isCloseAll = closeAll
    }

    fun setItemListener(listener: OnItemClickListener) {
        itemListener = listener
    }

    fun getMenuList(): MutableList<MenuItem> {
        return menuList
    }

    /**
     * Replaces the contents without calling any notify method, so the caller refreshes the adapter
     * afterwards; the list size at holder creation also fixes each item's width.
     */
    fun setMenuList(list: List<MenuItem>) {
        menuList.clear()
        menuList.addAll(list)
    }

    /**
     * Chooses between select_img and img for the id 4 item.
     */
    var expand = false
        set(value) {
            field = value
            // Refresh the expand/collapse item so its icon follows the new state
            menuList.forEachIndexed {index, item ->
                if (item.id == 4){
                    notifyItemChanged(index)
                }
            }
        }

    inner class OperatorHolder(binding: ItemLiveOperatorTopPanelBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val itemIcon: CustomTypefaceTextView = binding.itemIcon
        val itemName: TextView = binding.itemName
        val parentLayout: LinearLayout = binding.root
        /**
         * Read once per holder, so colour changes in ColorManager reach only holders created
         * later.
         */
        var lText1: String? = ColorManager.getInstant().colorInfo.text1

        init {
           // Items share the screen's short side equally
           if (ScreenUtils.isPortrait()){
               // For example, a portrait width of 1080 px with 6 items gives each item 180 px; the
               // width is fixed when the holder is created, so it uses the list size at that
               // moment.
               binding.root.layoutParams.width = ScreenUtils.getScreenWidth() / menuList.size

           }else{
               binding.root.layoutParams.width = ScreenUtils.getScreenHeight() / menuList.size
           }

            binding.root.layoutParams.height = context.resources.getDimension(R.dimen.dp_48).toInt()
            binding.root.setOnClickListener {
                if (ClickUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                // Clicks inside the fast-double-click window are dropped; otherwise the listener
                // gets the holder's current adapter position rather than the position it was bound
                // at.
                itemListener?.onItemClick(bindingAdapterPosition)
            }

            binding.itemName.setTextColor(Color.parseColor(lText1))
            // In the FR01 app type the icon takes a separate dark colour while the caption keeps
            // text1.
            if (CustomConfigureManager.getInstant().app_type == APPType.FR01) {
                binding.itemIcon.setTextColor(Color.parseColor(ColorManager.getInstant().colorInfo.fr01_dark_color))
            } else {
                binding.itemIcon.setTextColor(Color.parseColor(lText1))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OperatorHolder {
        val binding = ItemLiveOperatorTopPanelBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return OperatorHolder(binding)
    }

    override fun getItemCount(): Int {
        return menuList.size
    }

    override fun onBindViewHolder(holder: OperatorHolder, position: Int) {
        // Alpha and clickability are reset first because holders are recycled, and an earlier bind
        // may have left them dimmed.
        val item = menuList[position]
        holder.itemIcon.alpha = 1f
        holder.itemName.alpha = 1f
        holder.parentLayout.isClickable = true
        // The caption is shown only for a non-empty title, though the showName check at the end
        // decides final visibility; a title with no mapped resource leaves the caption empty.
        holder.itemName.gone()
        if (!TextUtils.isEmpty(item.title)) {
            holder.itemName.visible()
            holder.itemName.text = ResourceMapper.getResourceId(item.title)?.let { context.getString(it) }
        }

        // Each id picks its icon routine; ids 0 and 17 share the play/stop drawing, and ids
        // without a case fall back to the item's own img.
        when (item.id) {
            1 -> {
                setVideoStream(holder, item)
            }

            0, 17 -> {
                setVideoPlayStop(holder, item)
            }


            5 -> {
                setVideoSpeed(holder, item)
            }

            8 -> {
                setAudio(holder, item)
            }

            3 -> {
                setVideoCloseAll(holder, item)
            }

            2 -> {
                setVideoSplitScreen(holder, item)
            }

            7 -> {
                if (!TextUtils.isEmpty(item.img)) {
                    holder.itemIcon.text = getTTfIcon(item.img)
                }
            }

            6 -> {
                setVideoFrame(holder, item)
            }

            4 ->{
                if (expand) item.select_img?.let { holder.itemIcon.text = getTTfIcon(it) }
                else item.img?.let { holder.itemIcon.text = getTTfIcon(it) }
            }

            else -> {
                if (!TextUtils.isEmpty(item.img)) {
                    holder.itemIcon.text = getTTfIcon(item.img)
                }
            }
        }

        // Runs after the per-id routines, so it overrides them: with isCloseAll true, an id 5 item
        // that setVideoSpeed enabled for status 13 still ends at 0.4 alpha and unclickable. Ids 4,
        // 2, 3 and 16 stay usable.
        if (item.id != 4 && item.id != 2 && item.id != 3 && item.id != 16 && isCloseAll) {
            holder.itemIcon.alpha = 0.4f
            holder.itemName.alpha = 0.4f
            holder.parentLayout.isClickable = false

        }


        // Ids 0, 17, 1, 3, 6, 5 and 7 are also dimmed whenever isPlayLimit() returns false,
        // whatever the earlier steps decided.
        if (item.id == 0 || item.id == 17 || item.id == 1 || item.id == 3
            || item.id == 6 || item.id == 5 || item.id == 7
        ) {
            if (!VideoPlayWindowSingleManager.getInstance().isPlayLimit()) {
                holder.itemIcon.alpha = 0.4f
                holder.itemName.alpha = 0.4f
                holder.parentLayout.isClickable = false
            }
        }

        if (showName) {
            holder.itemName.visible()
        } else {
            holder.itemName.gone()
        }
    }

    /**
     * The speed item is enabled only when a play window exists and its videoStatus is 13; with no
     * window it is dimmed.
     */
    private fun setVideoSpeed(holder: OperatorHolder, bean: MenuItem) {
        if (TextUtils.isEmpty(speedTTf)) {
            bean.img?.let { holder.itemIcon.text = getTTfIcon(it) }
        } else {
            holder.itemIcon.text = speedTTf
        }
        val videoPlayWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        if (videoPlayWindow != null && videoPlayWindow.videoStatus == 13) {
            holder.itemIcon.alpha = 1f
            holder.itemName.alpha = 1f
            holder.parentLayout.isClickable = true
        } else {
            holder.itemIcon.alpha = 0.4f
            holder.itemName.alpha = 0.4f
            holder.parentLayout.isClickable = false
        }
    }

    /**
     * The icon follows openAudioState, using select_img or img and falling back to the built-in
     * audio glyphs when that string is empty; enabling uses the same status 13 rule as the speed
     * item.
     */
    private fun setAudio(holder: OperatorHolder, bean: MenuItem) {
        val videoPlayWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        if (videoPlayWindow != null && videoPlayWindow.openAudioState) {
            if (bean.select_img!!.isEmpty()) {
                holder.itemIcon.text = UIUtils.getString(R.string.ttf_audio_on)
            } else {
                holder.itemIcon.text = getTTfIcon(bean.select_img!!)
            }
        } else {
            if (bean.img.isEmpty()) {
                holder.itemIcon.text = UIUtils.getString(R.string.ttf_audio_off)
            } else {
                holder.itemIcon.text = getTTfIcon(bean.img)
            }
        }

        if (videoPlayWindow != null && videoPlayWindow.videoStatus == 13) {
            holder.itemIcon.alpha = 1f
            holder.itemName.alpha = 1f
            holder.parentLayout.isClickable = true
        } else {
            holder.itemIcon.alpha = 0.4f
            holder.itemName.alpha = 0.4f
            holder.parentLayout.isClickable = false
        }
    }

    /**
     * With status 13, both icon and caption switch to the selected variants, select_img and
     * selectTitle; otherwise img and title are used. The caption text is set even if showName
     * later hides it.
     */
    private fun setVideoPlayStop(holder: OperatorHolder, bean: MenuItem) {
        val videoPlayWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        if (videoPlayWindow != null && videoPlayWindow.videoStatus == 13) {
            if (bean.select_img!!.isEmpty()) {
                holder.itemIcon.text = UIUtils.getString(R.string.ttf_toolbar_pause_s)
            } else {
                holder.itemIcon.text = getTTfIcon(bean.select_img!!)
            }
            if (!TextUtils.isEmpty(bean.selectTitle)) {
                holder.itemName.text = ResourceMapper.getResourceId(bean.selectTitle)?.let { context.getString(it) }
            }
        } else {
            if (bean.img.isEmpty()) {
                holder.itemIcon.text = UIUtils.getString(R.string.ttf_toolbar_pause_n)
            } else {
                holder.itemIcon.text = getTTfIcon(bean.img)
            }
            if (!TextUtils.isEmpty(bean.title)) {
                holder.itemName.text = ResourceMapper.getResourceId(bean.title)?.let { context.getString(it) }
            }
        }
    }

    /**
     * A videoQuality of 1 picks the selected or HD glyph; any other value, or no play window,
     * picks the plain or SD glyph.
     */
    private fun setVideoStream(holder: OperatorHolder, bean: MenuItem) {
        val videoPlayWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        if (videoPlayWindow != null && videoPlayWindow.videoQuality == 1) {
            //高清码流
            if (bean.select_img!!.isEmpty()) {
                holder.itemIcon.text = UIUtils.getString(R.string.ttf_toolbar_hd)
            } else {
                holder.itemIcon.text = getTTfIcon(bean.select_img!!)
            }
        } else {
            //标清码流
            if (bean.img.isEmpty()) {
                holder.itemIcon.text = UIUtils.getString(R.string.ttf_toolbar_sd)
            } else {
                holder.itemIcon.text = getTTfIcon(bean.img)
            }
        }
        // Unlike the speed and audio items, a missing play window leaves this item enabled; only a
        // window whose status is not 13 dims it.
        videoPlayWindow?.run {
            if (videoStatus != 13) {
                holder.itemIcon.alpha = 0.4f
                holder.itemName.alpha = 0.4f
                holder.parentLayout.isClickable = false
            }
        }
    }

    /**
     * The frame item stays enabled for statuses 13 and 16, and also when no play window exists.
     */
    private fun setVideoFrame(holder: OperatorHolder, bean: MenuItem) {
        val videoPlayWindow = VideoPlayWindowSingleManager.getInstance().playWindow
        if (!TextUtils.isEmpty(bean.img)) {
            holder.itemIcon.text = getTTfIcon(bean.img)
        }
        videoPlayWindow?.run {
            if (videoStatus != 13 && videoStatus != 16) {
                holder.itemIcon.alpha = 0.4f
                holder.itemName.alpha = 0.4f
                holder.parentLayout.isClickable = false
            }
        }
    }

    /**
     * Values 4, 9 and 16 pick their layout glyph, and any other value, including 1, shows the
     * single-layout glyph; the icon depends only on multiSplitScreen, not on the item's img.
     */
    private fun setVideoSplitScreen(holder: OperatorHolder, bean: MenuItem) {
        when (VideoPlayWindowSingleManager.getInstance().multiSplitScreen) {
            4 -> {
                holder.itemIcon.text = context.getString(R.string.ttf_toolbar_layout4)
            }
            9 -> {
                holder.itemIcon.text = context.getString(R.string.ttf_toolbar_layout9)
            }
            16 -> {
                holder.itemIcon.text = context.getString(R.string.ttf_toolbar_layout16)
            }
            else -> {
                holder.itemIcon.text = context.getString(R.string.ttf_toolbar_layout1)
            }
        }
    }

    /**
     * When isCloseAll is true the item shows select_img or the all-play glyph; when false it shows
     * img or the all-stop glyph.
     */
    private fun setVideoCloseAll(holder: OperatorHolder, bean: MenuItem) {
        if (isCloseAll) {
            if (bean.select_img!!.isEmpty()) {
                holder.itemIcon.text = UIUtils.getString(R.string.ttf_toolbar_allplay)
            } else {
                holder.itemIcon.text = getTTfIcon(bean.select_img!!)
            }
        } else {
            if (bean.img.isEmpty()) {
                holder.itemIcon.text = UIUtils.getString(R.string.ttf_toolbar_allstop)
            } else {
                holder.itemIcon.text = getTTfIcon(bean.img)
            }
        }
    }

    /**
     * Receives the adapter position of a tapped item rather than the MenuItem itself, so the
     * receiver looks the item up, for example through getMenuList.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    // Turns a hex code such as "0xe601" into the matching icon-font glyph
    private fun getTTfIcon(res: String): Spanned {
        // For example, "0xe601" becomes "&#xe601;", which is parsed into the single character
        // U+E601.
        return Html.fromHtml("&#x" + res.replace("0x", "") + ";")
    }
}
