/*
 * Common base for the video control panels: a LinearLayout that inflates a subclass-chosen layout
 * into itself, binds its annotated fields, and then calls the subclass's setup hook. The shared
 * singleton window manager is fetched once per panel and kept for subclasses.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import java.lang.ref.WeakReference;

abstract class BaseVideoPanel extends LinearLayout {
    protected Context mContext;
    protected VideoPlayWindowSingleManager mWindowSingleManager;
    private WeakReference<Context> mWeakReference;

    /**
     * Only this one-argument constructor marks the panel clickable and focusable, after the full
     * chain has run; the XML constructors leave those flags as inherited.
     */
    public BaseVideoPanel(Context context) {
        this(context, null);
        setClickable(true);
        setFocusable(true);
    }

    public BaseVideoPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mWeakReference = new WeakReference<>(context);
        // mContext holds a strong reference taken right away from the weak one, so the panel keeps
        // the context regardless of the weak reference.
        this.mContext = mWeakReference.get();
        mWindowSingleManager = VideoPlayWindowSingleManager.getInstance();

        Context        context1              = mContext;
        LayoutInflater layoutInflatInflater1 = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this as parent but without attaching, so the root's layout params come
        // from this LinearLayout, then bound before being added.
        View view = layoutInflatInflater1.inflate(getLayoutId(), this,
                false);
        ButterKnife.bind(this, view);
        addView(view);

        // Runs inside the superclass constructor, so subclass field initializers have not run yet
        // when intView() executes; only fields bound above are safe to use here.
        intView();
    }

    /**
     * Must return a layout whose ids match the subclass's bound fields, or binding fails.
     */
    abstract int getLayoutId();

    abstract void intView();

}
