/*
 * Inflates the favourites section and binds its title and RecyclerView. After initAdapter it shows
 * one card per GroupListBean in a two-column grid. The group list is shared with the caller, who
 * changes it and then calls notifyData or notifyFavoritesItem so the adapter redraws. A card tap
 * arrives as onItemClick from NewGroupListAdapter and is forwarded as onPreviewingVideo, with the
 * folder id, to the OnFavoritesItemClick if one is set.
 */
package com.misania.apk.view.device;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misania.apk.R;
import com.misania.apk.adapter.NewGroupListAdapter;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.mvp.view.OnFavoritesItemClick;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import java.util.List;

/**
 * Favourites section of the grid (card) home mode: a title and one card per folder
 * (NewGroupListAdapter), two a row. A card tap plays the whole folder. Every method is safe before
 * initAdapter (the fragment calls them also when favourites are switched off).
 */
public class DeviceFragmentGridModeFavoritesView extends FrameLayout implements NewGroupListAdapter.OnItemClickListener {
    @BindView(R.id.tv_grid_home_favorites)
    CustomTypefaceTextView tv_grid_home_favorites;
    @BindView(R.id.rv_grid_group_list)
    RecyclerView rv_grid_group_list;

    /**
     * Public and null until initAdapter; the notify methods check it.
     */
    public NewGroupListAdapter newGroupListAdapter;
    private final Context context;
    private OnFavoritesItemClick mOnFavoritesItemClick;

    public DeviceFragmentGridModeFavoritesView(Context context) {
        this(context, null);
    }

    public DeviceFragmentGridModeFavoritesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_device_fragment_grid_mode_favorites, null);
        // Fields are null until this bind, and the lines below depend on it.
        ButterKnife.bind(this, view);
        tv_grid_home_favorites.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        tv_grid_home_favorites.setText(UIUtils.getString(R.string.TK_Favorites));
        rv_grid_group_list.setNestedScrollingEnabled(false);
        addView(view);
    }

    public void initAdapter(Context context, List<GroupListBean> groupList) {
        newGroupListAdapter = new NewGroupListAdapter(context, groupList);
        newGroupListAdapter.setOnItemClickListener(this);
        rv_grid_group_list.setLayoutManager(new GridLayoutManager(this.context, 2));
        // With no item animator, inserts, removals and changes are applied in place without
        // animation.
        rv_grid_group_list.setItemAnimator(null);
        rv_grid_group_list.setAdapter(newGroupListAdapter);
    }

    public void notifyData() {
        if (newGroupListAdapter != null) {
            newGroupListAdapter.notifyDataSetChanged();
        }
    }

    /** As DeviceFragmentLinearModeFavoritesView.notifyFavoritesItem: isAdd wins over isDel. */
    public void notifyFavoritesItem(int position, boolean isAdd, boolean isDel) {
        // Example: (2, false, true) reports the card at position 2 as removed; the caller must
        // already have removed it from the list, or the adapter's count and the list disagree.
        if (newGroupListAdapter == null) return;
        if (isAdd) {
            newGroupListAdapter.notifyItemInserted(position);
        } else if (isDel) {
            newGroupListAdapter.notifyItemRemoved(position);
        } else {
            // With neither flag set, only the card at position is rebound.
            newGroupListAdapter.notifyItemChanged(position);
        }
    }

    public void setTextValue() {
        tv_grid_home_favorites.setText(UIUtils.getString(R.string.TK_Favorites));
        // Also rebinds every card.
        notifyData();
    }

    public void setOnFavoritesItemClick(OnFavoritesItemClick onFavoritesItemClick) {
        this.mOnFavoritesItemClick = onFavoritesItemClick;
    }

    @Override
    public void onItemClick(View v, String groupID, int position, int pos) {
        if (mOnFavoritesItemClick != null) {
            // groupID identifies the folder; position and pos are passed on as received.
            mOnFavoritesItemClick.onPreviewingVideo(v, groupID, position, pos);
        }
    }
}
