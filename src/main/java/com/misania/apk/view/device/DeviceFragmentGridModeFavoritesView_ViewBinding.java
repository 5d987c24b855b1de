/*
 * ButterKnife binding for DeviceFragmentGridModeFavoritesView: it looks up the title and list
 * views by id in the source tree and stores them in the target's fields, and unbind sets those
 * fields back to null.
 */
package com.misania.apk.view.device;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

public class DeviceFragmentGridModeFavoritesView_ViewBinding implements Unbinder {
    private DeviceFragmentGridModeFavoritesView target;

    public DeviceFragmentGridModeFavoritesView_ViewBinding(DeviceFragmentGridModeFavoritesView target) {
        this(target, target);
    }

    public DeviceFragmentGridModeFavoritesView_ViewBinding(DeviceFragmentGridModeFavoritesView target, View source) {
        this.target = target;

        // Throws an IllegalStateException naming the field if the id is missing or the view has
        // another type.
        target.tv_grid_home_favorites = Utils.findRequiredViewAsType(source, R.id.tv_grid_home_favorites, "field 'tv_grid_home_favorites'", CustomTypefaceTextView.class);
        target.rv_grid_group_list = Utils.findRequiredViewAsType(source, R.id.rv_grid_group_list, "field 'rv_grid_group_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DeviceFragmentGridModeFavoritesView target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_grid_home_favorites = null;
        target.rv_grid_group_list = null;
    }
}
