/*
 * Checks whether text is a 0x-prefixed hexadecimal literal, e.g. "0x1F" passes, "1F" and "0x"
 * fail.
 */
package com.misania.apk.utils

object AddDeviceIconSizeAdapter {

    /**
     * 使用正则表达式判断是否为十六进制字符串
     */
    @JvmStatic
    fun isIcon(text: String): Boolean {
        val hexPattern = "^0x[A-Fa-f0-9]+$".toRegex() // 使用正则表达式匹配
        return hexPattern.matches(text)
    }
}
