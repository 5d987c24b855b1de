/*
 * Inflates the device section layout and binds its views. Once initAdapter gets a device list, the
 * view shows it as cards in a RecyclerView, with a count label. The list object is shared with the
 * caller, who changes it and then calls notifyData or notifyItem to redraw the cards and recount.
 * Card callbacks from NewDeviceListAdapter are forwarded unchanged to the OnDeviceItemClick set by
 * setOnDeviceItemClick, if there is one.
 */
package com.misania.apk.view.device;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misania.apk.R;
import com.misania.apk.adapter.NewDeviceListAdapter;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.mvp.view.OnDeviceItemClick;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import java.util.List;

/**
 * Device section of the grid (card) home mode: a title row with the device count and one card per
 * device (NewDeviceListAdapter). Card taps are passed on to the owner's OnDeviceItemClick.
 */
public class DeviceFragmentGridModeDeviceView extends FrameLayout implements NewDeviceListAdapter.OnItemClickListener {
    @BindView(R.id.home_grid_device_title_layout)
    LinearLayout homeGridDeviceTitleLayout;
    @BindView(R.id.tv_grid_home_device)
    CustomTypefaceTextView tv_grid_home_device;
    @BindView(R.id.tv_grid_device_num)
    CustomTypefaceTextView tv_grid_device_num;
    @BindView(R.id.rv_grid_device_list)
    RecyclerView rv_grid_device_list;

    private final Context context;
    private NewDeviceListAdapter newDeviceListAdapter;
    private List<DeviceInfos> deviceInfosList;
    private OnDeviceItemClick mOnDeviceItemClick;

    public DeviceFragmentGridModeDeviceView(Context context) {
        this(context, null);
    }

    public DeviceFragmentGridModeDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_device_fragment_grid_mode_device, null);
        // Binding must come before the next lines, which use the bound fields; a missing view id
        // makes it throw.
        ButterKnife.bind(this, view);
        // Color.parseColor throws IllegalArgumentException if the theme string is not a colour.
        tv_grid_home_device.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        tv_grid_home_device.setText(UIUtils.getString(R.string.TK_Device));
        tv_grid_device_num.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        // The cards lie in the NestedScrollView of the fragment, which scrolls them.
        rv_grid_device_list.setNestedScrollingEnabled(false);
        // The inflated tree is attached only here, since inflate was given no root.
        addView(view);
    }

    /** Tablets show two cards a row, phones one. */
    public void initAdapter(Context context, List<DeviceInfos> deviceInfosList) {
        this.deviceInfosList = deviceInfosList;
        // The adapter gets the passed context, while the layout manager uses the one kept from the
        // constructor.
        newDeviceListAdapter = new NewDeviceListAdapter(context, deviceInfosList);
        newDeviceListAdapter.setOnItemClickListener(this);
        rv_grid_device_list.setLayoutManager(new GridLayoutManager(this.context, UIUtils.isTablet(this.context) ? 2 : 1));
        rv_grid_device_list.setAdapter(newDeviceListAdapter);
        setTextNumber();
    }

    private void setTextNumber() {
        // Reads the list's current size, so items the caller added or removed before notifying are
        // counted; a null list shows "0".
        tv_grid_device_num.setText(deviceInfosList == null ? "0" : String.valueOf(deviceInfosList.size()));
    }

    public void notifyData() {
        // Before initAdapter, neither the cards nor the count change.
        if (newDeviceListAdapter != null) {
            newDeviceListAdapter.notifyDataSetChanged();
            setTextNumber();
        }
    }

    public void notifyItem(int position) {
        if (newDeviceListAdapter != null) {
            newDeviceListAdapter.notifyItemChanged(position);
            setTextNumber();
        }
    }

    /**
     * Re-reads the title string and rebinds every card; the count label keeps its text.
     */
    public void setTextValue() {
        tv_grid_home_device.setText(UIUtils.getString(R.string.TK_Device));
        if (newDeviceListAdapter != null) {
            newDeviceListAdapter.notifyDataSetChanged();
        }
    }

    public void topDevice(int position, String id) {
        notifyData();
    }

    public void setHomeDeviceTitleLayoutVisible(boolean visible) {
        // GONE takes the title row out of layout, so the cards move up.
        homeGridDeviceTitleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnDeviceItemClick(OnDeviceItemClick onDeviceItemClick) {
        this.mOnDeviceItemClick = onDeviceItemClick;
    }

    @Override
    public void onPreviewingVideo(View v, DeviceInfos info, int position, int pos, boolean isPlay) {
        // With no listener set, the tap is dropped.
        if (mOnDeviceItemClick != null) {
            mOnDeviceItemClick.onPreviewingVideo(v, info, position, pos, isPlay);
        }
    }

    @Override
    public void onDeviceMenuClick(int position) {
        if (mOnDeviceItemClick != null) {
            mOnDeviceItemClick.onDeviceMenuClick(position);
        }
    }
}
