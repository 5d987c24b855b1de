/*
 * Bundles an optional string and AlarmsListBean with top and bottom flags, which default to null
 * and false.
 */
package com.misania.apk.alarms

import com.misania.apk.bean.home.AlarmsListBean

data class AlarmsGroup(
    val dataString: String? = null,
    val alarmBean: AlarmsListBean? = null,
    val itemTop: Boolean = false,
    val itemBottom: Boolean = false,
)
