/*
 * Shows a flat list of AlarmsGroup entries in a RecyclerView. Entries that carry an alarmBean
 * render as alarm rows, and entries without one render as date section headers. The adapter stores
 * the playing alarm in currentPlayAlarmBean and hands it to each alarm row at bind time, so the
 * play/pause icon follows it. A tap on a row's play control or a call to resetPlaying changes that
 * alarm, redraws every row and copies the value into AlarmsRepository.currentPlayAlarm. Each row's
 * background shape and divider come from its entry's itemTop and itemBottom flags.
 */
package com.misania.apk.alarms

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.misania.apk.R
import com.misania.apk.bean.home.AlarmsListBean
import com.misania.apk.databinding.AlarmItemSectionBinding
import com.misania.apk.databinding.AlarmsListItemItemV2Binding
import com.misania.apk.logger.Log2
import com.misania.apk.utils.TimeUtils
import com.misania.apk.utils.UIUtils

/**
 * 消息，按照天分组展示，有 Section，与 View 分类
 */
class AlarmsGroupAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * A new list replaces the old one and redraws every row. Null gives an empty list, because
     * getItemCount falls back to 0.
     */
    var dataSource: List<AlarmsGroup>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Both callbacks are optional. When one is null, the matching tap only changes the adapter's
     * own play state.
     */
    var onItemClick: ((AlarmsGroup) -> Unit)? = null
    var onItemMoreClick: ((AlarmsGroup) -> Unit)? = null

    /**
     * The setter only stores and logs the value and does not refresh any rows. Code that changes
     * it must notify the adapter itself, as the play click and resetPlaying do.
     */
    var currentPlayAlarmBean: AlarmsListBean? = null
        set(value) {
            field = value
            LogUtils.iTag("当前播放的", "${value?.time},${value?.rowId}")
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType here is the code from getItemViewType. Only VIEW_TYPE_ITEM's code 1 creates an
        // alarm row, and any other value creates a section header.
        return if (viewType == ViewType.VIEW_TYPE_ITEM.code) {
            val binding = AlarmsListItemItemV2Binding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            AlarmViewHolder(binding)
        } else {
            val binding = AlarmItemSectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            SectionViewHolder(binding)
        }
    }

    override fun getItemCount(): Int {
        return dataSource?.size ?: 0
    }

    /**
     * The type is decided per entry. An entry with an alarmBean is an alarm row, while an entry
     * with a null alarmBean, or a null list, is a section.
     */
    override fun getItemViewType(position: Int): Int =
        (if (dataSource?.get(position)?.alarmBean != null) {
            //消息
            ViewType.VIEW_TYPE_ITEM
        } else {
            //Section
            ViewType.VIEW_TYPE_SECTION
        }).code


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the same position, so the holder cast below matches the
        // holder that onCreateViewHolder built for this type.
        val viewType = getItemViewType(position)
        val alarmsGroup = dataSource?.get(position)
        if (viewType == ViewType.VIEW_TYPE_ITEM.code) {
            (holder as AlarmViewHolder).bind(alarmsGroup, currentPlayAlarmBean, { group ->
                onItemMoreClick?.invoke(group)
            }, { group ->
                //修改播放状态
                currentPlayAlarmBean = group.alarmBean
                //刷新全部
                notifyDataSetChanged()
                //设置播放
                AlarmsRepository.currentPlayAlarm.value = group.alarmBean

                // By this point the tapped alarm is already marked as playing and shared through
                // AlarmsRepository. An alarm with major_type 1 and minor_type 22 still switches
                // its icon to alarm_play but is logged instead of reaching onItemClick.
                val alarm = group.alarmBean
                val alarmBean = group.alarmBean
                if (alarm?.major_type == 1 && alarmBean?.minor_type == 22) {
                    //NAT 点击
                    Log2.i("NAT登录推送点击")
                } else {
                    onItemClick?.invoke(group)
                }
            })
        } else {
            (holder as SectionViewHolder).bind(alarmsGroup)
        }
    }

    /**
     * 重置 播放样式为 normal。
     */
    fun resetPlaying() {
        // The local value is cleared before the full refresh, so rows rebind against a null
        // playing alarm. Only after that is the shared repository value cleared.
        currentPlayAlarmBean = null
        notifyDataSetChanged()
        AlarmsRepository.currentPlayAlarm.value = null
    }

    /**
     * 查找 [currentPlayAlarmBean] 当前播放的消息的 index
     */
    fun findPlayIndex(): Int {
        // The result stays -1 when nothing is playing or no entry matches. The loop does not stop
        // at a match, so if entries 3 and 7 both match, it returns 7.
        var playIndex = -1
        if (currentPlayAlarmBean != null) {
            dataSource?.forEachIndexed { index, alarmsGroup ->
                if (AlarmsRepository.equalAlarmsData(currentPlayAlarmBean, alarmsGroup.alarmBean)) {
                    playIndex = index
                }
            }
        }
        return playIndex
    }

    companion object {

        //普通事件
        class AlarmViewHolder(private val binding: AlarmsListItemItemV2Binding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Nothing is set when the group or its alarmBean is null, so a recycled holder keeps
             * whatever it showed before in that case.
             */
            fun bind(
                alarmsGroup: AlarmsGroup?,
                currentPlayAlarmBean: AlarmsListBean?,
                onItemMoreClick: ((AlarmsGroup) -> Unit),
                onItemClick: ((AlarmsGroup) -> Unit)
            ) {
                alarmsGroup?.let {
                    val item = alarmsGroup.alarmBean
                    item?.let { alarm ->
                        binding.alarmListItemItemIcon.setImageResource(R.mipmap.alarm_default)

                        // The unread flag shows only when read is exactly 0.
                        binding.alarmListItemItemUnreadFlagTv.isVisible = alarm.read == 0
                        AlarmsRepository.setNickName(alarm, binding.alarmListItemItemNicknameTv)
                        binding.alarmListItemItemAlarmDescribeTv.text = UIUtils.getAlarmName(
                            alarm.major_type,
                            alarm.minor_type
                        )
                        binding.alarmListItemItemAlarmTimeTv.text = alarm.time
                        binding.alarmListItemItemVideoPlay.setOnClickListener {
                            // The alarm is marked read before the callback runs. The adapter's
                            // play callback then redraws all rows, which hides the unread flag on
                            // the next bind.
                            alarmsGroup.alarmBean?.read = 1
                            onItemClick(alarmsGroup)
                        }
                        // The play icon is chosen by comparing this alarm with the playing alarm
                        // passed in at bind time, not with live adapter state.
                        if (AlarmsRepository.equalAlarmsData(alarm, currentPlayAlarmBean)) {
                            //正在播放
                            binding.alarmListItemItemPlayStatus.setImageResource(R.mipmap.alarm_play)
                        } else {
                            binding.alarmListItemItemPlayStatus.setImageResource(R.mipmap.alarm_pause)
                        }

                        binding.alarmListItemItemMoreIv.setOnClickListener {
                            onItemMoreClick.invoke(alarmsGroup)
                        }

                        //判断位置，绘制 Background
                        if (alarmsGroup.itemTop && alarmsGroup.itemBottom) {
                            // An entry that is both first and last of its day gets the fully
                            // rounded background and no divider. A top-only entry keeps the
                            // divider, a bottom-only entry hides it, and middle entries get a
                            // plain rectangle with a divider.
                            binding.alarmsContainer.setBackgroundResource(R.drawable.rectangle_white_top_bottom)
                            //隐藏分割线
                            binding.bottomLine.isVisible = false
                        } else if (alarmsGroup.itemTop) {
                            binding.bottomLine.isVisible = true
                            binding.alarmsContainer.setBackgroundResource(R.drawable.rectangle_white_top)

                        } else if (alarmsGroup.itemBottom) {
                            binding.alarmsContainer.setBackgroundResource(R.drawable.rectangle_white_bottom)
                            //隐藏分割线
                            binding.bottomLine.isVisible = false
                        } else {
                            binding.alarmsContainer.setBackgroundResource(R.drawable.rectangle_white)
                            binding.bottomLine.isVisible = true
                        }
                    }
                }
            }
        }

        //Section
        class SectionViewHolder(private val binding: AlarmItemSectionBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(alarmsGroup: AlarmsGroup?) {
                alarmsGroup?.let {
                    // A space in dataString marks a full date-time, parsed with TIME_FORMAT_ALL.
                    // Without a space it is parsed with FRIEND_TIME_YYYY_MM_DD. A null dataString
                    // fails this check and reaches the !! below, so section entries need a
                    // non-null date.
                    if (alarmsGroup.dataString?.contains(" ") == true) {
                        // Today's date shows the TK_Today string, and any other date shows the
                        // friendTimeFormat text.
                        binding.alarmItemSection.text =
                            if (TimeUtils.isToday(
                                    alarmsGroup.dataString,
                                    TimeUtils.TIME_FORMAT_ALL
                                )
                            ) StringUtils.getString(R.string.TK_Today) else {
                                TimeUtils.friendTimeFormat(
                                    alarmsGroup.dataString,
                                    TimeUtils.TIME_FORMAT_ALL
                                )
                            }
                    } else {
                        binding.alarmItemSection.text =
                            if (TimeUtils.isToday(
                                    alarmsGroup.dataString!!,
                                    TimeUtils.FRIEND_TIME_YYYY_MM_DD
                                )
                            ) StringUtils.getString(R.string.TK_Today) else TimeUtils.friendTimeFormat(
                                alarmsGroup.dataString,
                                TimeUtils.FRIEND_TIME_YYYY_MM_DD
                            )
                    }
                }
            }
        }
    }
}
