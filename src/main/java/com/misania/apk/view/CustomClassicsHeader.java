package com.misania.apk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * The pull-to-refresh header of the home lists, with its texts set from the app's translations
 * (the library's own texts are fixed).
 */
public class CustomClassicsHeader extends ClassicsHeader {

    public CustomClassicsHeader(Context context) {
        super(context);
    }

    public CustomClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomClassicsHeader setTextPulling(String text) {
        mTextPulling = text;
        mTitleText.setText(text);
        return this;
    }

    public CustomClassicsHeader setTextRefreshing(String text) {
        mTextRefreshing = text;
        return this;
    }

    public CustomClassicsHeader setTextRelease(String text) {
        mTextRelease = text;
        return this;
    }

    public CustomClassicsHeader setTextFinish(String text) {
        mTextFinish = text;
        return this;
    }
}
