/*
 * Fills and clears the six bound view fields of DeviceFragmentLinearModeFavoritesView. The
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

public class DeviceFragmentLinearModeFavoritesView_ViewBinding implements Unbinder {
    private DeviceFragmentLinearModeFavoritesView target;

    public DeviceFragmentLinearModeFavoritesView_ViewBinding(DeviceFragmentLinearModeFavoritesView target) {
        // The one-argument form searches the target itself. The favorites view instead binds
        // against its inflated tree, which is not yet a child when binding happens.
        this(target, target);
    }

    public DeviceFragmentLinearModeFavoritesView_ViewBinding(
            DeviceFragmentLinearModeFavoritesView target, View source) {
        this.target = target;

        target.ll_home_favorites = Utils.findRequiredViewAsType(source, R.id.ll_home_favorites, "field 'll_home_favorites'", LinearLayout.class);
        target.tv_home_favorites = Utils.findRequiredViewAsType(source, R.id.tv_home_favorites, "field 'tv_home_favorites'", CustomTypefaceTextView.class);
        target.ll_group_spread = Utils.findRequiredViewAsType(source, R.id.ll_group_spread, "field 'll_group_spread'", LinearLayout.class);
        target.tv_home_group_number = Utils.findRequiredViewAsType(source, R.id.tv_home_group_number, "field 'tv_home_group_number'", CustomTypefaceTextView.class);
        target.ttf_home_group_spread_tv = Utils.findRequiredViewAsType(source, R.id.ttf_home_group_spread_tv, "field 'ttf_home_group_spread_tv'", CustomTypefaceTextView.class);
        target.rv_home_group_list = Utils.findRequiredViewAsType(source, R.id.rv_home_group_list, "field 'rv_home_group_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DeviceFragmentLinearModeFavoritesView target = this.target;
        // After the first unbind the target is null, so any repeated call fails here before
        // touching the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_home_favorites = null;
        target.tv_home_favorites = null;
        target.ll_group_spread = null;
        target.tv_home_group_number = null;
        target.ttf_home_group_spread_tv = null;
        target.rv_home_group_list = null;
    }
}
