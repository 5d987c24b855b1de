/*
 * Shorthand extensions that set a View's visibility to visible, gone or invisible.
 */
package com.misania.apk.utils

import android.view.View

/**
 * View 可见性扩展函数
 */

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}
