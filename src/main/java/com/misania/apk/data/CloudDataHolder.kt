/*
 * Holds one process-wide, mutable, nullable list of strings for any caller.
 */
package com.misania.apk.data

/** 静态数据存储 */
object CloudDataHolder {
    var subUserList: List<String>? = null
}
