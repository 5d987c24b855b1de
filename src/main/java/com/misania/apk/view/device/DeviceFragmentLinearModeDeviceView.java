/*
 * Builds a collapsible device section. The constructor inflates a layout, binds its child views
 * through ButterKnife, colours them from ColorManager and adds the inflated tree as this frame's
 * child. The owner then calls initAdapter to attach a DeviceListAdapter over its DeviceInfos list,
 * and the later refresh methods reuse that adapter. Tapping the header row or its arrow label
 * folds or expands the list, and the list's visibility is the only toggle state. Row events from
 * the adapter come back through the listener methods and go on to the OnDeviceItemClick,
 * OnModifyDevice and OnDeleteDevice listeners the owner sets.
 */
package com.misania.apk.view.device;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misania.apk.R;
import com.misania.apk.adapter.DeviceListAdapter;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.mvp.view.OnDeleteDevice;
import com.misania.apk.mvp.view.OnDeviceItemClick;
import com.misania.apk.mvp.view.OnModifyDevice;
import com.misania.apk.utils.ClickUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.LinearDividerDecoration;
import com.misania.apk.view.rv.CuLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class DeviceFragmentLinearModeDeviceView extends FrameLayout implements View.OnClickListener, DeviceListAdapter.OnDeviceItemClickListener {
    Context context;
    @BindView(R.id.tv_home_device)
    CustomTypefaceTextView tv_home_device;
    @BindView(R.id.ll_device_data)
    LinearLayout ll_device_data;
    @BindView(R.id.tv_device_num)
    CustomTypefaceTextView tv_device_num;
    @BindView(R.id.ttf_home_data_spread_tv)
    CustomTypefaceTextView ttf_home_data_spread_tv;
    @BindView(R.id.rv_device_list)
    RecyclerView rv_device_list;
    @BindView(R.id.home_device_title_layout)
    LinearLayout homeDeviceTitleLayout;
    /**
     * Null until initAdapter runs, and setTextValue and topDevice use it without a check.
     */
    DeviceListAdapter deviceListAdapter;

    private WeakReference<Context> contextWeakReference;

    public DeviceFragmentLinearModeDeviceView(Context context) {
        this(context, null);
    }

    public DeviceFragmentLinearModeDeviceView(Context context1, AttributeSet attrs) {
        super(context1, attrs);
        this.context = context1;
        // This wraps the field set on the line above, not the parameter, so the order matters. If
        // the two lines were swapped, the reference would hold null and initView would fail on
        // get().
        contextWeakReference = new WeakReference<>(context);
        initView();
        initViewListener();
    }

    private void initViewListener() {
        ll_device_data.setOnClickListener(this);
        ttf_home_data_spread_tv.setOnClickListener(this);
    }

    private void initView() {
        View view = ((LayoutInflater) contextWeakReference.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_device_fragment_linear_mode_device, null);
        // Binding goes against the inflated tree rather than this frame, because the frame has no
        // children until addView runs below. Every bound field is usable from this line on.
        ButterKnife.bind(this, view);
        tv_home_device.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        tv_home_device.setText(UIUtils.getString(R.string.TK_Device));
        tv_device_num.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        rv_device_list.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        // When the configured app type is FR01, the arrow label takes that type's dark colour;
        // otherwise it uses the normal text colour. Color.parseColor throws
        // IllegalArgumentException on a string that is not a colour.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)){
            ttf_home_data_spread_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
        }else {
            ttf_home_data_spread_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        }
        addView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_device_data:
            case R.id.ttf_home_data_spread_tv:
                // Returns early when ClickUtils reports a fast double click, so a quick second tap
                // does not flip the section straight back.
                if (ClickUtils.isFastDoubleClick()) return;
                // A visible list is folded. Anything else, INVISIBLE or GONE, is made VISIBLE
                // first and then expanded, and the arrow label is switched to match.
                if (rv_device_list.getVisibility() == View.VISIBLE) {
                    //收起
                    UIUtils.foldAnimation(200, context, 0, rv_device_list);
                    ttf_home_data_spread_tv.setText(UIUtils.getString(R.string.ttf_item_up));
                } else {
                    //展开
                    rv_device_list.setVisibility(VISIBLE);
                    UIUtils.expandAnimation(200, context, rv_device_list);
                    ttf_home_data_spread_tv.setText(UIUtils.getString(R.string.ttf_item_down));
                }
                break;
        }
    }

    /**
     * Call this once after construction and before any refresh method. The adapter gets the passed
     * context while the layout manager uses the view's own, and the adapter's row callbacks are
     * routed to this view. Each call adds a further divider decoration on top of earlier ones.
     */
    public void initAdapter(Context context, List<DeviceInfos> deviceInfosList) {
        deviceListAdapter = new DeviceListAdapter(context, deviceInfosList);
        deviceListAdapter.setOnDeviceItemClickListener(this);
        CuLinearLayoutManager manager = new CuLinearLayoutManager(this.context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_device_list.setLayoutManager(manager);
        rv_device_list.setAdapter(deviceListAdapter);
        //添加分割线
        LinearDividerDecoration dividerItemDecoration = new LinearDividerDecoration(1);
        dividerItemDecoration.setDividerColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));
        rv_device_list.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Re-reads the section title and redraws every row, so initAdapter must have run.
     */
    public void setTextValue() {
        tv_home_device.setText(UIUtils.getString(R.string.TK_Device));
        deviceListAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while the list or its adapter is missing, so a call before initAdapter has no
     * effect.
     */
    public void notifyItem(int position) {
        if (rv_device_list != null && rv_device_list.getAdapter() != null) {
            rv_device_list.getAdapter().notifyItemChanged(position);
        }
    }


    public void notifyData() {
        rv_device_list.getAdapter().notifyDataSetChanged();
    }

    public void setAdapter() {
        // Reattaches the adapter built by initAdapter. Before that call it sets a null adapter and
        // the list shows no rows.
        rv_device_list.setAdapter(deviceListAdapter);
    }

    public void setTextNumber(String number) {
        tv_device_num.setText(number);
    }

    @Override
    public void onDeviceMenuClick(int sdkIndex) {
        if (mOnDeviceItemClick != null) {
            mOnDeviceItemClick.onDeviceMenuClick(sdkIndex);
        }
    }

    @Override
    public void onPreviewingVideo(View view, DeviceInfos deviceInfos, int len, int sdkIndex, boolean isHaoYu) {
        if (mOnDeviceItemClick != null) {
            mOnDeviceItemClick.onPreviewingVideo(view, deviceInfos, len, sdkIndex, isHaoYu);
        }
    }

    @Override
    public void onDeleteDevice(int position) {
        // Delete and modify events are passed on without a null check, so setOnDeleteDevice and
        // setOnModifyDevice must be called before the adapter can raise them.
        mOnDeleteDevice.onDeleteDevice(position);
    }

    @Override
    public void onModifyDevice(DeviceInfos deviceInfos, int position) {
        mOnModifyDevice.onModifyDevice(deviceInfos, position);
    }

    private OnDeviceItemClick mOnDeviceItemClick;

    public void setOnDeviceItemClick(OnDeviceItemClick onDeviceItemClick) {
        this.mOnDeviceItemClick = onDeviceItemClick;
    }

    private OnModifyDevice mOnModifyDevice;

    public void setOnModifyDevice(OnModifyDevice onModifyDevice) {
        this.mOnModifyDevice = onModifyDevice;
    }

    private OnDeleteDevice mOnDeleteDevice;

    public void setOnDeleteDevice(OnDeleteDevice onDeleteDevice) {
        this.mOnDeleteDevice = onDeleteDevice;
    }

    public void topDevice(int position, String didStr) {
        // Redraws every row from the adapter's current list, so the backing list must already be
        // updated when this runs.
        deviceListAdapter.notifyDataSetChanged();
    }

    public void setHomeDeviceTitleLayoutVisible(boolean visible) {
        if (visible) {
            homeDeviceTitleLayout.setVisibility(View.VISIBLE);
        } else {
            homeDeviceTitleLayout.setVisibility(View.GONE);
        }
    }
}
