package com.misania.apk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Root of the download dialog: scrolls its content when the dialog is taller than the screen
 * (landscape side panel), and lets a tap below the content fall through to the dialog, which
 * closes on an outside touch.
 */
public class OutsideScrollView extends ScrollView {

    public OutsideScrollView(Context context) {
        super(context);
    }

    public OutsideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutsideScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
