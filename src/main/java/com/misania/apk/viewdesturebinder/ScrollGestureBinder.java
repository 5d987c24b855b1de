package com.misania.apk.viewdesturebinder;

import android.content.Context;

/**
 * The gesture detector that feeds one-finger moves to a ScrollGestureListener.
 */
public class ScrollGestureBinder extends android.view.GestureDetector {

    public ScrollGestureBinder(Context context, ScrollGestureListener scrollGestureListener) {
        super(context, scrollGestureListener);
    }
}
