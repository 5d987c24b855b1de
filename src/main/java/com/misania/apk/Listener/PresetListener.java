package com.misania.apk.Listener;

import androidx.recyclerview.widget.RecyclerView;

import com.misania.apk.bean.PresetList;

/**
 * The preset grid's actions: go to a preset, or add one to the list shown by the adapter.
 */
public interface PresetListener {
    void presetPTZCall(int presetIndex);

    void presetPTZSet(RecyclerView.Adapter adapter, PresetList presetList);
}
