/*
 * Shows or hides a Window's system navigation bar through the AndroidX insets controller, building
 * a new controller on each call, so the object keeps no state.
 */
package com.misania.apk.utils

import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object NavigationBarController {
    fun showNavigationBar(window: Window) {
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
    }

    fun hideNavigationBar(window: Window,behavior: Int = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE) {
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
        // Set after hiding; the default behavior lets a swipe bring the bars back briefly without
        // undoing the hide.
        windowInsetsController.systemBarsBehavior = behavior
    }
}
