package com.misania.apk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 图标字体 TextView: shows its text in the icon font assets/fonts/icomoon.ttf, so a glyph code such as
 * "&#xe6a1;" in a string shows as its icon. The typeface is loaded once per process.
 */
public class CustomTypefaceTextView extends AppCompatTextView {

    private static final String FONT_PATH = "fonts/icomoon.ttf";
    private static Typeface sTypeface;

    public CustomTypefaceTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomTypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Typeface typeface = getIconTypeface(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    private static synchronized Typeface getIconTypeface(Context context) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                // a missing font leaves the default typeface
                return null;
            }
        }
        return sTypeface;
    }
}
