package com.misania.apk.bean;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One page of the portrait tool grid: its tools, the AdapterForVideoMoreQuick showing them and
 * the page's own layout manager.
 */
public class OperatorToolRvViewBean {
    private final List<OperatorToolBean> toolBeans;
    private final RecyclerView.Adapter adapter;
    private final RecyclerView.LayoutManager layoutManager;

    public OperatorToolRvViewBean(List<OperatorToolBean> toolBeans, RecyclerView.Adapter adapter,
                                  RecyclerView.LayoutManager layoutManager) {
        this.toolBeans = toolBeans;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    public List<OperatorToolBean> getToolBeans() {
        return toolBeans;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }
}
