/*
 * Keeps a one-line label's text size between the size last set and 70% of it, by comparing the
 * text's measured width with the width left after padding. The constructors and setTextSize record
 * that set size in baseSize. onSizeChanged and onTextChanged both call fit, which measures the
 * text at baseSize and applies any smaller size through the superclass.
 */
package com.misania.apk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line label that adapts to its width: a text that does not fit is first shrunk (down to 70% of
 * the set size) and then scrolls as a marquee when the view is selected.
 */
public class AdaptiveTextView extends AppCompatTextView {
    private float baseSize;

    public AdaptiveTextView(Context context) {
        this(context, null);
    }

    public AdaptiveTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AdaptiveTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setHorizontallyScrolling(true);
        baseSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        baseSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit(getWidth());
    }

    private void fit(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || baseSize <= 0) return;
        float size = baseSize;
        float current = getTextSize();
        // Measures at baseSize on the shared paint, then puts the current size back so the paint
        // stays in step with the view.
        getPaint().setTextSize(size);
        float textWidth = getPaint().measureText(getText().toString());
        getPaint().setTextSize(current);
        // Example: baseSize 40 px, 300 px available and a 400 px text give 40*300/400 = 30 px; a
        // 600 px text gives 20, raised to the 28 px floor.
        if (textWidth > available) size = Math.max(baseSize * 0.7f, baseSize * available / textWidth);
        // Goes through super so this class's setTextSize does not reset baseSize to the shrunk
        // size, which would make each later fit shrink further.
        if (size != current) super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
