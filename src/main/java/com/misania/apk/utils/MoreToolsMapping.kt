/*
 * Translates external tool ids to local ones through a fixed table; unlisted ids pass through
 * unchanged, so inputs 1 and 9 both yield 9.
 */
package com.misania.apk.utils

object MoreToolsMapping {
    // 将工具 id 转换为本地使用的工具 id，未列出的 id 原样返回
    fun getId(id:Int):Int {
        return when(id) {
            1-> 9
            2-> 11
            3-> 12
            4-> 19
            6-> 20
            7-> 18
            13-> 10
            14-> 21
            16-> 22
            17-> 24
            18-> 25
            19-> 23
            21-> 26
            25-> 13
            27-> 14
            else-> id
        }
    }
}
