package com.misania.apk.view.rv;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for lists laid out in full inside a NestedScrollView: the list does not
 * scroll vertically itself, the scroll view around it does.
 */
public class CuLinearLayoutManager extends LinearLayoutManager {

    public CuLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
