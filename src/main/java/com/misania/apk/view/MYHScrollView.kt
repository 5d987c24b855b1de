/*
 * A HorizontalScrollView that passes every scroll-position change to one listener. The listener
 * gets the view itself plus the new and old left and top offsets. setCallBack takes the interface
 * and setCallback wraps a lambda in it. Each call replaces the listener set before.
 */
package com.misania.apk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class MYHScrollView : HorizontalScrollView {
    interface OnScrollChangedCallback {
        fun onScrollChanged(view: MYHScrollView, l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private var callback: OnScrollChangedCallback? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    fun setCallBack(callback: OnScrollChangedCallback) {
        this.callback = callback
    }

    /**
     * 扩展callback为lambda
     * @param scrollChanged Function5<MYHScrollView, Int, Int, Int, Int, Unit>
     */
    fun setCallback(scrollChanged: (MYHScrollView, Int, Int, Int, Int) -> Unit) {
        // The adapter object only forwards its five arguments to the lambda in the same order.
        this.callback = object : OnScrollChangedCallback {
            override fun onScrollChanged(view: MYHScrollView, l: Int, t: Int, oldl: Int, oldt: Int) {
                scrollChanged(view, l, t, oldl, oldt)
            }
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // This runs after the base class has handled the scroll; if no listener is set, the change
        // is not reported anywhere.
        callback?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
