package com.misania.apk.manager;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager for lists whose data is swapped from LiveData while a layout pass may be
 * running (the alarm list): an "Inconsistency detected" IndexOutOfBoundsException during layout is
 * logged instead of crashing, and the next layout pass draws the new data.
 */
public class RVLinearLayoutManager extends LinearLayoutManager {

    public RVLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("RVLinearLayoutManager", "onLayoutChildren: " + e);
        }
    }
}
