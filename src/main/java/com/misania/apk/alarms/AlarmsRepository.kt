/*
 * Holds the alarm screen's list as one shared, observable list of AlarmsGroup rows and applies
 * every change to it: a first page read from the native alarm store, alarms added at the top,
 * deletions and resets. Each change flattens the current rows back to beans, edits that bean list
 * and rebuilds the rows with tranToGroupDataSource, which puts today's alarms first, groups them
 * by date and puts a header row before each group. Pushed alarms set currentPlayAlarm; after a
 * delay the alarm is found in the list, added if absent, and its row index is posted on
 * scrollEvent. topAddNew and filter decide whether addNowAlarm inserts an arriving alarm or only
 * counts it in newMessageCount.
 */
package com.misania.apk.alarms

import android.os.Looper
import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.misania.apk.R
import com.misania.apk.base.APPType
import com.misania.apk.bean.AlarmDateMenu
import com.misania.apk.bean.home.AlarmsListBean
import com.misania.apk.logger.Log2
import com.misania.apk.manager.CustomConfigureManager
import com.misania.apk.nativeFuntion.AlarmManager
import com.misania.apk.utils.CommUtils
import com.misania.apk.utils.SingleLiveEvent
import com.misania.apk.utils.TimeUtils
import com.misania.apk.utils.UIUtils
import com.misania.apk.view.alarms.AlarmVideoPlayWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 数据管理表，监听所有的警报推送，将数据全量添加至dataSource表，刷新前端列表显示。
 * 警报列表页用到的操作均放置此处。
 */

object AlarmsRepository {

    const val TAG = "AlarmsRepository"

    /**
     * Number of rows asked from the native store for the first page in readDBDAlarmsData.
     */
    const val PAGE_SIZE = 30

    /**
     * While true, addNowAlarm only counts arriving alarms and does not insert them.
     */
    var filter = false

    /**
     * Query with every condition list empty, used for the first page.
     */
    private const val DEFAULT_CONDITION =
        "{\"deviceList\":[],\"alarmTypeList\":[],\"alarmTimeList\":[],\"rowIdList\":[]}"

    /**
     * Alarms counted but not inserted by addNowAlarm, capped at 99; readDBDAlarmsData and
     * resetAllFilter set it back to 0.
     */
    var newMessageCount = 0
    /**
     * Grows by one each time addNowAlarm inserts while an alarm is playing; the new value is
     * posted on calculatePlayItemOutScreen.
     */
    private var calculateIndex = 0

    /**
     * * 标识是否是最新数加载
     */
    var topAddNew = false

    /**
     * Flat row list in which header rows carry a null alarmBean; every method here replaces the
     * whole list instead of editing it in place.
     */
    val dataSource = MutableLiveData<List<AlarmsGroup>>(arrayListOf())

    /**
     * Last alarm pushed for playback; addNowAlarm and scrollCurrentPlay read its current value.
     */
    val currentPlayAlarm = SingleLiveEvent<AlarmsListBean>()

    /**
     * Row index to scroll to; currentPlayIndex posts 1 when the alarm had to be added first.
     */
    val scrollEvent = SingleLiveEvent<Int>()

    val calculatePlayItemOutScreen = SingleLiveEvent<Int>()

    /**
     * Posted back to false whenever the list is reloaded or cleared.
     */
    val noMoreData = MutableLiveData<Boolean>(false)

    /**
     * IO scope that addAlarm uses to move itself to the main thread and removeAlarm uses for the
     * native delete.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Sets values directly, so it must run on the main thread; it leaves dataSource null, which
     * the readers here treat as an empty list through safe calls.
     */
    @JvmStatic
    fun resetAllFilter() {
        topAddNew = false
        filter = false
        dataSource.value = null
        newMessageCount = 0
    }

    /**
     * Queries the native store for the first PAGE_SIZE alarms off the main thread and posts the
     * grouped rows; an empty or blank JSON reply, or a null parse result, gives an empty list.
     */
    @JvmStatic
    fun readDBDAlarmsData() {
        newMessageCount = 0
        noMoreData.postValue(false)
        GlobalScope.launch(Dispatchers.IO) {
            val alarmByConditionFromDB =
                AlarmManager.getInstant()
                    .getAlarmByConditionFromDB(DEFAULT_CONDITION, 0, PAGE_SIZE)
            var dbDataList: List<AlarmsListBean>? = arrayListOf()
            if (alarmByConditionFromDB.isNotEmpty() && !alarmByConditionFromDB.isBlank()) {
                dbDataList = CommUtils.getInstant().gson.fromJson<List<AlarmsListBean>>(
                    alarmByConditionFromDB,
                    object : TypeToken<List<AlarmsListBean>>() {}.type
                )
            }
            val alarmsList = dbDataList ?: arrayListOf()
            dataSource.postValue(tranToGroupDataSource(alarmsList))
        }
    }

    /**
     * Appends beans from dbDataList to currentDataList in place, in order, skipping beans already
     * present by the bean's equality; on US63 builds it also skips the type pairs (9,6) and
     * (6,41).
     */
    @JvmStatic
    fun appendDataSource(
        dbDataList: List<AlarmsListBean>?,
        currentDataList: MutableList<AlarmsListBean>
    ) {
        dbDataList?.forEach { alarmItem ->
            if (!currentDataList.contains(alarmItem)) {
                if (CustomConfigureManager.getInstant().app_type == APPType.US63) {
                    val majorType = alarmItem.major_type
                    val minorType = alarmItem.minor_type
                    if ((majorType == 9 && minorType == 6) || (majorType == 6 && minorType == 41))
                        return@forEach

                    currentDataList.add(alarmItem)
                } else {
                    currentDataList.add(alarmItem)
                }
            }
        }
    }

    /**
     * False when either side is null, even when both are; eleven fields are compared, so read,
     * rowId and playDate do not affect a match.
     */
    @JvmStatic
    fun equalAlarmsData(item: AlarmsListBean?, comp: AlarmsListBean?): Boolean {
        if (comp == null || item == null) {
            return false
        }
        return item.device_id == comp.device_id
                && item.src_id == comp.src_id
                && item.major_type == comp.major_type
                && item.minor_type == comp.minor_type
                && item.date == comp.date
                && item.time == comp.time
                && item.device_type == comp.device_type
                && item.ip == comp.ip
                && item.net_linktype == comp.net_linktype
                && item.nickname == comp.nickname
                && item.channelNickname == comp.channelNickname
    }

    /**
     * 将数据库数据转化为列表数据源 --> dataSource
     */
    @JvmStatic
    fun tranToGroupDataSource(dbDataList: List<AlarmsListBean>?): List<AlarmsGroup> {
        val sourceData = arrayListOf<AlarmsGroup>()
        // Today's alarms keep their incoming order and come first; the other alarms are sorted by
        // date string descending, with the stable sort keeping each day's order. Example: today A,
        // older B, today C gives A, C, B. A null input gives an empty result.
        val tempDataList = listOfNotNull(
            dbDataList?.filter { TimeUtils.isToday(it.date, TimeUtils.FRIEND_TIME_YYYY_MM_DD) },
            dbDataList
                ?.filter { !TimeUtils.isToday(it.date, TimeUtils.FRIEND_TIME_YYYY_MM_DD) }
                ?.sortedByDescending { it.date }).flatten()

        // groupBy keeps keys in first-seen order, so the today group stays at the top.
        val tempGroup = tempDataList.groupBy { it.date }
        tempGroup.keys.forEach {
            val tempGroupList = tempGroup[it]
            // The header title uses the group's date and the time of its first bean.
            val tempTitle = "${it} ${tempGroup[it]?.get(0)?.time}"
            tempGroupList?.forEachIndexed { index, it ->
                if (index == 0) {
                    // The header is added before the US63 type check, and the two booleans on
                    // alarm rows mark the first and last positions in the unfiltered group.
                    sourceData.add(AlarmsGroup(tempTitle, null, false, false))
                }
                if (CustomConfigureManager.getInstant().app_type == APPType.US63) {
                    val majorType = it.major_type
                    val minorType = it.minor_type
                    if ((majorType == 9 && minorType == 6) || (majorType == 6 && minorType == 41))
                        return@forEachIndexed
                    sourceData.add(
                        AlarmsGroup(
                            "${it.date} ${it.time}",
                            it,
                            index == 0,
                            index == tempGroupList.lastIndex
                        )
                    )
                } else {
                    sourceData.add(
                        AlarmsGroup(
                            "${it.date} ${it.time}",
                            it,
                            index == 0,
                            index == tempGroupList.lastIndex
                        )
                    )
                }
            }
        }
        return sourceData
    }

    @JvmStatic
    fun setNickName(alarmsListBean: AlarmsListBean, nickNameTv: TextView) {
        val channelNickname = alarmsListBean.channelNickname
        val majorType = alarmsListBean.major_type
        val minorType = alarmsListBean.minor_type

        // For the type pair (0x01,0x16) only the device nickname is shown, or the uuid when the
        // nickname is empty.
        if (majorType === 0x01 && minorType === 0x16) {
            val data = alarmsListBean.nickname
            nickNameTv.text = if (data.isEmpty()) alarmsListBean.uuid else data
            return
        }

        // With a null or empty channelNickname, the pairs (0x01,0x01) and (0x04,0x05) get an empty
        // channel name and others get the channel label plus src_id; otherwise channelNickname is
        // used as it is.
        val channelName =
            channelNickname?.run {
                if (isEmpty()) (if (majorType === 0x01 && minorType === 0x01 || (majorType === 0x04 && minorType === 0x05)) ""
                else UIUtils.getString(R.string.TK_Channel) + ":${alarmsListBean.src_id}")
                else alarmsListBean.channelNickname
            }
                ?: (if (majorType === 0x01 && minorType === 0x01 || (majorType === 0x04 && minorType === 0x05)) ""
                else UIUtils.getString(R.string.TK_Channel) + ":${alarmsListBean.src_id}")

        val nickname = alarmsListBean.nickname
        // device_type 0x01, the two pairs above or a negative src_id show the device name alone;
        // other alarms show "channel (device)". Example: src_id 3, empty channelNickname and
        // nickname Door give the channel label with ":3 (Door)".
        if (!TextUtils.isEmpty(nickname)) {
            // net_linktype 0x01 falls back to the ip and other link types fall back to the uuid.
            if (alarmsListBean.net_linktype === 0x01) {////ip     IPC:  xxx(xxx)     NVR:  xxx(xxx)
                if (alarmsListBean.device_type === 0x01 || (majorType === 0x01 && minorType === 0x01) || (majorType === 0x04 && minorType === 0x05) || alarmsListBean.src_id < 0)
                    nickNameTv.text =
                        if (nickname.isEmpty()) alarmsListBean.ip else nickname
                else nickNameTv.text =
                    "$channelName (${if (nickname.isEmpty()) alarmsListBean.ip else nickname})"
            } else {//uuid     IPC:  xxx(xxx)     NVR:  xxx(xxx)
                if (alarmsListBean.device_type === 0x01 || (majorType === 0x01 && minorType === 0x01) || (majorType === 0x04 && minorType === 0x05) || alarmsListBean.src_id < 0)
                    nickNameTv.text =
                        if (nickname.isEmpty()) alarmsListBean.uuid else nickname
                else nickNameTv.text =
                    "$channelName (${if (nickname.isEmpty()) alarmsListBean.uuid else nickname})"
            }
            return
        }

        // Same layout when the nickname is empty, so the ip or the uuid stands in for the device
        // name.
        alarmsListBean.run {
            if (net_linktype === 0x01) {////ip     IPC:  xxx(xxx)     NVR:  xxx(xxx)
                if (device_type === 0x01 || (majorType === 0x01 && minorType === 0x01) || (majorType === 0x04 && minorType === 0x05) || src_id < 0)
                    nickNameTv.text =
                        if (nickname.isEmpty()) alarmsListBean.ip else nickname
                else nickNameTv.text =
                    "$channelName (${if (nickname.isEmpty()) alarmsListBean.ip else nickname})"
            } else {//uuid     IPC:  xxx(xxx)     NVR:  xxx(xxx)
                if (device_type === 0x01 || (majorType === 0x01 && minorType === 0x01) || (majorType === 0x04 && minorType === 0x05) || src_id < 0)
                    nickNameTv.text =
                        if (nickname.isEmpty()) alarmsListBean.uuid else nickname
                else nickNameTv.text =
                    "$channelName (${if (nickname.isEmpty()) alarmsListBean.uuid else nickname})"
            }
        }
    }

    @JvmStatic
    fun addAlarm(addBean: AlarmsListBean, showReed: Boolean = false) {
        // The method posts itself to the main thread so dataSource.value can be read and set in
        // one step.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            scope.launch(Dispatchers.Main) { addAlarm(addBean, showReed) }
            return
        }
        synchronized(this) {
            val currentDataSource = dataSource.value
            val oldDataSource = arrayListOf<AlarmsListBean>()
            // showReed true marks the alarm unread (0); otherwise it is marked read (1).
            addBean.read = if (showReed) 0 else 1
            // The new bean goes first with no duplicate check, so after regrouping it leads its
            // date group.
            oldDataSource.add(addBean)
            currentDataSource?.forEach {
                it.alarmBean?.let { bean ->
                    oldDataSource.add(bean)
                }
            }
            dataSource.value = tranToGroupDataSource(oldDataSource)
        }
    }

    @JvmStatic
    fun addNowAlarm(addBean: AlarmsListBean) {
        synchronized(this) {
            Log2.i(TAG, "头部：$topAddNew，过滤:$filter")
            // The alarm is only counted when top loading is off or a filter is on; 100 and above
            // are held at 99.
            if (!topAddNew || filter) {
                newMessageCount += 1
                if (newMessageCount >= 100) {
                    newMessageCount = 99
                }
                return
            }

            // An alarm from another day is relabelled as today, with its own date kept in
            // playDate, so it joins the today group at the top; removeAlarm restores the date
            // before the native delete.
            if (addBean.date != TimeUtils.showToday()) {
                addBean.playDate = addBean.date
                addBean.date = TimeUtils.showToday()
                Log2.i(TAG, "改变了数据item{playDate ${addBean.playDate},date:${addBean.date}}")
            }
            addBean.addFromSDKState = true
            addBean.read = 0
            val currentDataSource = dataSource.value
            val oldDataSource = arrayListOf<AlarmsListBean>()
            currentDataSource?.forEach {
                it.alarmBean?.let { bean ->
                    oldDataSource.add(bean)
                }
            }
            // contains uses the bean's equality, so a repeated alarm is logged and not inserted.
            if (!oldDataSource.contains(addBean))
                oldDataSource.add(0, addBean)
            else
                Log2.i(TAG, "无法添加相同的报警")
            // On the main thread the list is set at once, so the next alarm reads it (a posted value
            // is not read back before it lands: alarms arriving together would replace each other)
            if (Looper.myLooper() == Looper.getMainLooper())
                dataSource.value = tranToGroupDataSource(oldDataSource)
            else
                dataSource.postValue(tranToGroupDataSource(oldDataSource))
            // Only while something is playing, the counter is posted so observers can work out
            // whether the playing row moved out of view.
            if (currentPlayAlarm.value != null) {
                calculateIndex += 1
                calculatePlayItemOutScreen.postValue(calculateIndex)
            }
        }
    }

    @JvmStatic
    fun removeAlarm(delBean: AlarmsListBean?, alarmView: AlarmVideoPlayWindow) {
        synchronized(this) {
            delBean?.run {
                scope.launch(Dispatchers.IO) {
                    // The list is read on the IO thread to find the rows to drop; they are taken
                    // out of the current list on the main thread afterwards.
                    val currentDataSource = dataSource.value
                    val oldDataSource = arrayListOf<AlarmsListBean>()
                    // Every bean that matches delBean under equalAlarmsData is dropped, not only
                    // the first.
                    currentDataSource?.forEach { dataList ->
                        dataList.alarmBean?.let { bean ->
                            if (!equalAlarmsData(delBean, bean)) {
                                oldDataSource.add(bean)
                            }
                        }
                    }
                    // The date that addNowAlarm or alarmListBeanAdapter replaced with today is
                    // restored, so the native delete uses the alarm's own date.
                    delBean.playDate?.let {
                        delBean.date = it
                        Log2.i(TAG, "恢复原来的数据:$delBean")
                    }
                    // Native delete keyed by device, source, "date time" and type pair; its result
                    // is only logged.
                    val rect =
                        AlarmManager.getInstant()
                            .deleteAlarmWith(
                                delBean.device_id,
                                delBean.src_id,
                                "${delBean.date} ${delBean.time}",
                                delBean.major_type,
                                delBean.minor_type
                            )
                    Log2.i(TAG, "deleteAlarmItem：rect=$rect,del=${delBean.date}")
                    launch(Dispatchers.Main) {
                        // Dropped beans are found by identity in the earlier snapshot and filtered
                        // from the list as it stands now, so alarms added in between stay.
                        val removedBeans = currentDataSource?.mapNotNull { it.alarmBean }
                            ?.filter { bean -> oldDataSource.none { it === bean } } ?: listOf()
                        dataSource.value = tranToGroupDataSource(
                            tranToOldDataSource().filter { bean -> removedBeans.none { it === bean } })
                        // Playback is closed only after the list has been updated.
                        alarmView.closePlayBusiness()
                    }
                }
            }
        }
    }

    /**
     * Uses post, so it can be called from any thread.
     */
    @JvmStatic
    fun clearAllEvents() {
        dataSource.postValue(arrayListOf())
        noMoreData.postValue(false)
    }

    /**
     * Returns the beans of the current rows with header rows removed; it reads dataSource.value,
     * so values posted but not yet applied are not seen.
     */
    @JvmStatic
    fun tranToOldDataSource(): ArrayList<AlarmsListBean> {
        val oldDataSource = arrayListOf<AlarmsListBean>()
        val currentDataSource = dataSource.value
        currentDataSource?.forEach {
            it.alarmBean?.run {
                oldDataSource.add(this)
            }
        }
        return oldDataSource
    }

    /**
     * 报警推送列表
     */
    @JvmStatic
    fun alarmsPushTarget(pushAlarmsBean: AlarmsListBean, scope: CoroutineScope?) {
        alarmListBeanAdapter(pushAlarmsBean)
        Log2.i(TAG, "拆分数据后结构：$pushAlarmsBean")
        currentPlayAlarm.postValue(pushAlarmsBean)
        // Runs in the given scope, or in GlobalScope on its default dispatcher when none is given.
        scope?.launch {
            currentPlayIndex(pushAlarmsBean)
        } ?: GlobalScope.launch {
            currentPlayIndex(pushAlarmsBean)
        }
    }

    /**
     * Null when the list is empty.
     */
    @JvmStatic
    fun getMinRowId(sourceDataList: ArrayList<AlarmsListBean>): Int? {
        return sourceDataList.minOfOrNull { it.rowId }
    }

    /**
     * Runs the locate-and-scroll step again for the alarm currently playing; it does nothing when
     * none is set.
     */
    @JvmStatic
    fun scrollCurrentPlay() {
        currentPlayAlarm.value?.let { pushAlarmsBean ->
            GlobalScope.launch(Dispatchers.IO) {
                currentPlayIndex(pushAlarmsBean)
            }
        }
    }

    private suspend fun currentPlayIndex(
        pushAlarmsBean: AlarmsListBean
    ) {
        Log2.i(TAG, "进行定位")
        // Waits 1.5 seconds, giving earlier posted list updates time to be applied before the
        // search.
        delay(1500)
        var index = -1
        var alarmsDateMenu: AlarmsListBean? = null
        // When several rows match, the last one wins.
        dataSource.value?.forEachIndexed { position, alarmsDateMenuItem ->
            if (equalAlarmsData(alarmsDateMenuItem.alarmBean, pushAlarmsBean)) {
                index = position
                alarmsDateMenu = alarmsDateMenuItem.alarmBean
            }
        }
        if (alarmsDateMenu == null) {
            Log2.i(TAG, "没找到数据: pushTime-> ${pushAlarmsBean.time}")
            // Called from a background thread, addAlarm moves itself to the main thread and puts
            // the bean at the front.
            addAlarm(pushAlarmsBean)
        } else {
            Log2.i(TAG, "找到数据: pushTime-> ${pushAlarmsBean.time},position=${index}")
        }
        // 1 is the first alarm row after the leading header, where an alarm relabelled as today
        // lands.
        scrollEvent.postValue(if (alarmsDateMenu != null) index else 1)
    }

    @JvmStatic
    fun alarmListBeanAdapter(pushAlarmsBean: AlarmsListBean) {
        // A time holding "Y/M/D hh:mm:ss" is split into date "Y-M-D" and time "hh:mm:ss"; beans
        // without a space are left as they are.
        if (pushAlarmsBean.time.contains(" ")) {
            pushAlarmsBean.run {
                val dateTime = time.split(" ")
                date = dateTime[0].replace("/", "-")
                time = dateTime[1]
                if (date != TimeUtils.showToday()) {
                    playDate = date
                    date = TimeUtils.showToday()
                    Log2.i(TAG, "改变了数据item{playDate $playDate,date:${date}}")
                }
            }
        }
    }

    @JvmStatic
    fun sortData(list: ArrayList<AlarmDateMenu>) {
        // Sorts in place by alarmDate descending; lists of zero or one item are left unchanged.
        if (list.size > 1) {
            list.sortByDescending { it.alarmDate }
        }
    }
}
