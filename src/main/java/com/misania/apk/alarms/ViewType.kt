/*
 * Numeric view-type codes used by the alarms adapter: 0 for date sections, 1 for alarm rows.
 */
package com.misania.apk.alarms

enum class ViewType(val code: Int) {
    VIEW_TYPE_SECTION(0),
    VIEW_TYPE_ITEM(1)
}
