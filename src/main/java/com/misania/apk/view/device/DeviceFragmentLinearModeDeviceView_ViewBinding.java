/*
 * Fills and clears the six bound view fields of DeviceFragmentLinearModeDeviceView. The
 * two-argument constructor looks up each view by id under source and casts it to the field's type.
 * ButterKnife throws an IllegalStateException naming the field when a view is missing or of
 * another type. unbind clears the stored target first and then nulls every field, so a second call
 * throws.
 */
package com.misania.apk.view.device;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

public class DeviceFragmentLinearModeDeviceView_ViewBinding implements Unbinder {
    private DeviceFragmentLinearModeDeviceView target;

    public DeviceFragmentLinearModeDeviceView_ViewBinding(DeviceFragmentLinearModeDeviceView target) {
        // The one-argument form searches the target itself. The device view instead binds against
        // its inflated tree, which is not yet attached when binding happens.
        this(target, target);
    }

    public DeviceFragmentLinearModeDeviceView_ViewBinding(DeviceFragmentLinearModeDeviceView target, View source) {
        this.target = target;

        target.tv_home_device = Utils.findRequiredViewAsType(source, R.id.tv_home_device, "field 'tv_home_device'", CustomTypefaceTextView.class);
        target.ll_device_data = Utils.findRequiredViewAsType(source, R.id.ll_device_data, "field 'll_device_data'", LinearLayout.class);
        target.tv_device_num = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'tv_device_num'", CustomTypefaceTextView.class);
        target.ttf_home_data_spread_tv = Utils.findRequiredViewAsType(source, R.id.ttf_home_data_spread_tv, "field 'ttf_home_data_spread_tv'", CustomTypefaceTextView.class);
        target.rv_device_list = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'rv_device_list'", RecyclerView.class);
        target.homeDeviceTitleLayout = Utils.findRequiredViewAsType(source, R.id.home_device_title_layout, "field 'homeDeviceTitleLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DeviceFragmentLinearModeDeviceView target = this.target;
        // After the first unbind the target is null, so any repeated call fails here before
        // touching the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_home_device = null;
        target.ll_device_data = null;
        target.tv_device_num = null;
        target.ttf_home_data_spread_tv = null;
        target.rv_device_list = null;
        target.homeDeviceTitleLayout = null;
    }
}
