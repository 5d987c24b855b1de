/*
 * Builds a collapsible favorites section holding a vertical list of groups and their devices. The
 * constructor inflates and colours the layout, binds its views through ButterKnife and adds the
 * tree as this layout's child. initAdapter then creates a GroupListAdapter over the group and
 * device lists and registers this view for its swipe and item callbacks. Tapping the group header
 * folds or expands the list, keyed only on its visibility. Swipe actions and item taps come in
 * from the adapter and are relayed to whichever OnFavorites listeners the owner has set.
 * notifyFavoritesItem and notifyData tell the adapter about changes made to its lists.
 */
package com.misania.apk.view.device;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misania.apk.R;
import com.misania.apk.adapter.GroupListAdapter;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.mvp.view.OnFavoritesDel;
import com.misania.apk.mvp.view.OnFavoritesDelChildrenDevice;
import com.misania.apk.mvp.view.OnFavoritesDeviceSort;
import com.misania.apk.mvp.view.OnFavoritesItemClick;
import com.misania.apk.mvp.view.OnFavoritesRedact;
import com.misania.apk.utils.ClickUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.LinearDividerDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

public class DeviceFragmentLinearModeFavoritesView extends RelativeLayout implements View.OnClickListener,
        GroupListAdapter.OnSwipeListener, GroupListAdapter.OnItemClickListener {

    @BindView(R.id.ll_home_favorites)
    LinearLayout ll_home_favorites;
    @BindView(R.id.tv_home_favorites)
    CustomTypefaceTextView tv_home_favorites;
    @BindView(R.id.ll_group_spread)
    LinearLayout ll_group_spread;
    @BindView(R.id.tv_home_group_number)
    CustomTypefaceTextView tv_home_group_number;
    @BindView(R.id.ttf_home_group_spread_tv)
    CustomTypefaceTextView ttf_home_group_spread_tv;
    /**
     * Public, like groupListAdapter, so code outside this view can reach the list and its adapter
     * directly.
     */
    @BindView(R.id.rv_home_group_list)
    public RecyclerView rv_home_group_list;
    /**
     * Null until initAdapter runs. Every refresh method except setAdapter checks for that.
     */
    public GroupListAdapter groupListAdapter;
    private Context context;

    public DeviceFragmentLinearModeFavoritesView(Context context) {
        this(context, null);
    }

    public DeviceFragmentLinearModeFavoritesView(Context context1, AttributeSet attrs) {
        super(context1, attrs);
        WeakReference<Context> contextWeakReference = new WeakReference<>(context1);
        this.context = contextWeakReference.get();
        initView();
        initViewListener();
    }

    private void initView() {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_device_fragment_linear_mode_favorites, null);
        // Binding goes against the detached inflated tree, because this layout gains it as a child
        // only at addView below.
        ButterKnife.bind(this, view);
        tv_home_favorites.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        tv_home_favorites.setText(UIUtils.getString(R.string.TK_Favorites));
        tv_home_group_number.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        rv_home_group_list.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        // When the configured app type is FR01, the arrow label takes that type's dark colour;
        // otherwise it uses the normal text colour. Color.parseColor throws on a string that is
        // not a colour.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            ttf_home_group_spread_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo()
                    .getFr01_dark_color()));
        } else {
            ttf_home_group_spread_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().
                    getText2()));
        }
        addView(view);
    }

    /**
     * Re-reads the section title and, once an adapter exists, redraws all rows.
     */
    public void setTextValue() {
        tv_home_favorites.setText(UIUtils.getString(R.string.TK_Favorites));
        if (groupListAdapter != null) {
            groupListAdapter.notifyDataSetChanged();
        }
    }

    private void initViewListener() {
        // Only the group header container is wired here; the arrow label gets no listener of its
        // own.
        ll_group_spread.setOnClickListener(this);
    }

    public void setDeviceNumber(String number) {
        tv_home_group_number.setText(number);
    }

    /**
     * Call this once after construction. The adapter gets the passed context while the layout
     * manager uses the view's own, and both adapter callbacks are routed to this view. Each call
     * adds a further divider decoration on top of earlier ones.
     */
    public void initAdapter(Context context, List<GroupListBean> groupList, List<DeviceInfos> devicesList) {
        groupListAdapter = new GroupListAdapter(context, groupList, devicesList);
        groupListAdapter.setOnSwipeListener(this);
        groupListAdapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this.context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_home_group_list.setLayoutManager(manager);
        // With no item animator, the insert, remove and change notifications from
        // notifyFavoritesItem take effect at once, without RecyclerView's default animations.
        rv_home_group_list.setItemAnimator(null);
        rv_home_group_list.setAdapter(groupListAdapter);
        LinearDividerDecoration dividerItemDecoration = new LinearDividerDecoration(1);
        dividerItemDecoration.setDividerColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));
        rv_home_group_list.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_group_spread:
                // Returns early when ClickUtils reports a fast double click, so a quick second tap
                // does not flip the section straight back.
                if (ClickUtils.isFastDoubleClick()) return;
                // A visible list is folded. Anything else is made VISIBLE first and then expanded,
                // and the arrow label is switched to match.
                if (rv_home_group_list.getVisibility() == View.VISIBLE) {
                    //收起
                    UIUtils.foldAnimation(200, context, 0, rv_home_group_list);
                    ttf_home_group_spread_tv.setText(UIUtils.getString(R.string.ttf_item_up));
                } else {
                    //展开
                    rv_home_group_list.setVisibility(VISIBLE);
                    UIUtils.expandAnimation(200, context, rv_home_group_list);
                    ttf_home_group_spread_tv.setText(UIUtils.getString(R.string.ttf_item_down));
                }
                break;
        }
    }

    /**
     * isAdd takes precedence over isDel: (p, true, any) reports an insertion at p, (p, false,
     * true) a removal, and (p, false, false) a change. For example, notifyFavoritesItem(3, false,
     * true) calls notifyItemRemoved(3). The adapter's lists must already hold the change. Nothing
     * happens before initAdapter.
     */
    public void notifyFavoritesItem(int position, boolean isAdd, boolean isDel) {
        if (groupListAdapter != null) {
            if (!isAdd) {
                if (!isDel) {
                    groupListAdapter.notifyItemChanged(position);
                } else {
                    groupListAdapter.notifyItemRemoved(position);
                }
            } else {
                groupListAdapter.notifyItemInserted(position);
            }
        }
    }

    public void notifyData() {
        if (groupListAdapter != null) {
            groupListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reattaches the adapter built by initAdapter. Before that call it sets a null adapter and the
     * list shows nothing.
     */
    public void setAdapter() {
        rv_home_group_list.setAdapter(groupListAdapter);
    }

    @Override
    public void onFavoritesDel(int position) {
        // This and the other relays drop the event when no matching listener has been set.
        if (mOnFavoritesDel != null) {
            mOnFavoritesDel.onFavoritesDel(position);
        }
    }

    @Override
    public void onFavoritesDelChildrenDevice(int groupPosition, int position) {
        if (mOnFavoritesDelChildrenDevice != null) {
            mOnFavoritesDelChildrenDevice.onFavoritesDelChildrenDevice(groupPosition, position);
        }
    }

    @Override
    public void onFavoritesDeviceSort(int position) {
        if (mOnFavoritesDeviceSort != null) {
            mOnFavoritesDeviceSort.onFavoritesDeviceSort(position);
        }
    }

    @Override
    public void onFavoritesRedact(int position) {
        if (mOnFavoritesRedact != null) {
            mOnFavoritesRedact.onFavoritesRedact(position);
        }
    }

    private OnFavoritesDel mOnFavoritesDel;


    public void setFavoritesDel(OnFavoritesDel onFavoritesDel) {
        this.mOnFavoritesDel = onFavoritesDel;
    }

    private OnFavoritesDelChildrenDevice mOnFavoritesDelChildrenDevice;

    public void setFavoritesDelChildrenDevice(OnFavoritesDelChildrenDevice onFavoritesDelChildrenDevice) {
        this.mOnFavoritesDelChildrenDevice = onFavoritesDelChildrenDevice;
    }

    private OnFavoritesDeviceSort mOnFavoritesDeviceSort;

    public void setFavoritesDeviceSort(OnFavoritesDeviceSort onFavoritesDeviceSort) {
        this.mOnFavoritesDeviceSort = onFavoritesDeviceSort;
    }

    private OnFavoritesRedact mOnFavoritesRedact;

    public void setFavoritesRedact(OnFavoritesRedact onFavoritesRedact) {
        this.mOnFavoritesRedact = onFavoritesRedact;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick(View itemView, String uid, int groupPosition, int position) {
        // Row taps go to onPreviewingVideo with the uid and the group and child positions
        // unchanged.
        if (mOnFavoritesItemClick != null) {
            mOnFavoritesItemClick.onPreviewingVideo(itemView, uid, groupPosition, position);
        }
    }

    private OnFavoritesItemClick mOnFavoritesItemClick;

    public void setOnFavoritesItemClick(OnFavoritesItemClick onFavoritesItemClick) {
        this.mOnFavoritesItemClick = onFavoritesItemClick;
    }
}
