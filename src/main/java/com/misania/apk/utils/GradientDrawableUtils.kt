package com.misania.apk.utils

import android.graphics.drawable.GradientDrawable

object GradientDrawableUtils {

    /**
     * 圆角矩形 带边框
     * @param radius 圆角弧度
     * @param strokeW 边框宽度
     * @param strokeColor 边框颜色
     */
    fun getRoundedRectangle(radius:Int, strokeW:Int, strokeColor:Int): GradientDrawable
    {
        // radius and strokeW are used as given, with no dp conversion. No fill color is set, so
        // the inside stays unfilled.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = radius.toFloat()
        shape.setStroke(strokeW, strokeColor)
        return shape
    }


    /**
     * 圆角矩形 无边框
     * @param radius 圆角弧度
     * @param solidColor 矩形填充色
     * @param alpha 透明度
     */
    fun getRoundedSolidRectangle(radius:Int, solidColor:Int, alpha:Int): GradientDrawable
    {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = radius.toFloat()
        // alpha applies to the whole drawable and uses the 0-255 range.
        shape.alpha = alpha
        shape.setColor(solidColor)
        return shape
    }

    /**
     * 圆角矩形 带边框 带填充色
     * @param radius 圆角弧度
     * @param strokeW 边框宽度
     * @param strokeColor 边框颜色
     * @param solidColor 矩形填充色
     */
    fun getRoundedRectangle(radius:Int,strokeW:Int, strokeColor:Int,solidColor: Int): GradientDrawable
    {
        // Same as the stroke-only overload, plus a solid fill under the border.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = radius.toFloat()
        shape.setStroke(strokeW, strokeColor)
        shape.setColor(solidColor)
        return shape
    }
}
