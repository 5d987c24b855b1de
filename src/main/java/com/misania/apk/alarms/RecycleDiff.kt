/*
 * Compares two AlarmsGroup list snapshots for DiffUtil, treating a null list as empty. Item
 * identity and content both use ==, so two entries count as the same item only when they are
 * equal, and matched items never report changed content.
 */
package com.misania.apk.alarms

import androidx.recyclerview.widget.DiffUtil

class RecycleDiff(
        private val oldList: List<AlarmsGroup>? = null,
        private val newList: List<AlarmsGroup>? = null
) :
        DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList?.size ?: 0
    override fun getNewListSize(): Int = newList?.size ?: 0
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList?.get(oldItemPosition) == newList?.get(newItemPosition)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList?.get(oldItemPosition) == newList?.get(newItemPosition)
    }
}
