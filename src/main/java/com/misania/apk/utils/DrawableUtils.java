package com.misania.apk.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code.
 */
public class DrawableUtils {

    /**
     * Background of a home tile: a gradient from startColor to endColor in the given direction,
     * an oval when oval is set, else a rectangle with corners of radiusPx.
     */
    public static Drawable homeTabItemDrawable(int startColor, int endColor, GradientDrawable.Orientation orientation, boolean oval, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        if (oval) {
            drawable.setShape(GradientDrawable.OVAL);
        } else {
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(radiusPx);
        }
        return drawable;
    }

    /**
     * A rectangle of one colour with corners of radiusPx (the cards of the Me tab).
     */
    public static Drawable roundedBgDrawable(int radiusPx, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(color);
        return drawable;
    }
}
