// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.api.RefreshHeader: a child view of the layout
// shown above the content while pulling down; it is told each state change.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
