/*
 * ButterKnife binding for DeviceFragmentGridModeDeviceView: the constructor finds the four views
 * by id in the source tree and stores them in the target's fields, and unbind clears those fields
 * again. ButterKnife.bind(target, source) reaches the two-argument constructor with the inflated
 * layout as source.
 */
package com.misania.apk.view.device;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

public class DeviceFragmentGridModeDeviceView_ViewBinding implements Unbinder {
    private DeviceFragmentGridModeDeviceView target;

    public DeviceFragmentGridModeDeviceView_ViewBinding(DeviceFragmentGridModeDeviceView target) {
        // The one-argument form searches the target view itself.
        this(target, target);
    }

    public DeviceFragmentGridModeDeviceView_ViewBinding(DeviceFragmentGridModeDeviceView target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field if the id is absent or the
        // view has another type.
        target.homeGridDeviceTitleLayout = Utils.findRequiredViewAsType(source, R.id.home_grid_device_title_layout, "field 'homeGridDeviceTitleLayout'", LinearLayout.class);
        target.tv_grid_home_device = Utils.findRequiredViewAsType(source, R.id.tv_grid_home_device, "field 'tv_grid_home_device'", CustomTypefaceTextView.class);
        target.tv_grid_device_num = Utils.findRequiredViewAsType(source, R.id.tv_grid_device_num, "field 'tv_grid_device_num'", CustomTypefaceTextView.class);
        target.rv_grid_device_list = Utils.findRequiredViewAsType(source, R.id.rv_grid_device_list, "field 'rv_grid_device_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DeviceFragmentGridModeDeviceView target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeGridDeviceTitleLayout = null;
        target.tv_grid_home_device = null;
        target.tv_grid_device_num = null;
        target.rv_grid_device_list = null;
    }
}
