// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.header.ClassicsHeader: a 60 dp header with a
// title that follows the layout's state (mTextPulling / mTextRelease / mTextRefreshing / mTextFinish) and, when
// enabled, the time of the last finished refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.text.DateFormat;
import java.util.Date;

/**
 * A vertical, centered header at least 60 dp tall whose title follows the layout's state and whose
 * second line gets the current short date and time on RefreshFinish; unlike the library's header,
 * this stub shows no arrow or progress icon.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    protected String mTextPulling = "Pull down to refresh", mTextRelease = "Release to refresh",
            mTextRefreshing = "Refreshing...", mTextFinish = "Refresh complete";
    protected final TextView mTitleText, mLastUpdateText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
        mTitleText = new TextView(context);
        mTitleText.setText(mTextPulling);
        mLastUpdateText = new TextView(context);
        addView(mTitleText);
        addView(mLastUpdateText);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mLastUpdateText.setVisibility(enable ? VISIBLE : GONE);
        return this;
    }

    public ClassicsHeader setAccentColor(int color) {
        mTitleText.setTextColor(color);
        mLastUpdateText.setTextColor(color);
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case ReleaseToRefresh: mTitleText.setText(mTextRelease); break;
            case Refreshing: mTitleText.setText(mTextRefreshing); break;
            case RefreshFinish:
                mTitleText.setText(mTextFinish);
                mLastUpdateText.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date()));
                break;
            default: mTitleText.setText(mTextPulling);
        }
    }
}
