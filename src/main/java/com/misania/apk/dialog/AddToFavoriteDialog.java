/*
 * Shows a bottom-sheet style dialog that lists favorite folders. The list starts with a fixed "add
 * favorite" entry, followed by the groups held by GroupManager, and all of it is handed to
 * AdapterForAddToFavorite. The base class's onCreate inflates the layout and binds the three
 * views, then calls initView, which fills the list and applies a portrait or landscape layout to
 * match the current screen orientation. Callers then use show(boolean), so the layout is rebuilt
 * only when the orientation changes. While attached to a window, the dialog listens on EventBus
 * for new folders and appends them, tells the Flutter side to refresh, and asks HttpRequest to
 * sync favorites to the cloud.
 */
package com.misania.apk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.misania.apk.EventBusBean.DeviceToFlutterEvent;
import com.misania.apk.EventBusBean.FavoriteUpdateEvent;
import com.misania.apk.R;
import com.misania.apk.adapter.AdapterForAddToFavorite;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.GroupManager;
import com.misania.apk.network.HttpRequest;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddToFavoriteDialog extends BaseBottomDialog {

    private final String TAG = AddToFavoriteDialog.class.getSimpleName();
    @BindView(R.id.addToFavoriteRoot)
    LinearLayout addToFavoriteRoot;
    @BindView(R.id.rvFavoriteFolderTitle)
    CustomTypefaceTextView rvFavoriteFolderTitle;
    @BindView(R.id.rvFavoriteFolder)
    RecyclerView rvFavoriteFolder;

    /**
     * Backing list shared with the adapter. It starts with the placeholder "add favorite" entry,
     * and folders added through the event handler go to the end.
     */
    private List<GroupListBean> mGroupInfoLists;
    private AdapterForAddToFavorite mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Orientation last applied to the views; show(boolean) compares against it to skip rebuilds
     * that would change nothing.
     */
    private boolean isPortrait = true;

    public AddToFavoriteDialog(@NonNull Context context) {
        super(context, R.style.DialogNoAnimationStyle);
    }

    @Override
    protected int getWidth() {
        // Requires mContext to be an Activity, otherwise the cast throws. Returns the shorter
        // screen side so the width stays the same in both orientations, e.g. 1080x2340 gives 1080
        // and 2340x1080 also gives 1080.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        if (screenWidth >= screenHeight) {
            return screenHeight;
        }
        return screenWidth;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_add_to_favorite;
    }

    @Override
    protected void initView() {
        rvFavoriteFolderTitle.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        rvFavoriteFolderTitle.setText(UIUtils.getString(R.string.TK_AddToFavorite));

        mGroupInfoLists = new ArrayList<>();
        GroupListBean group = new GroupListBean();
        group.setName(UIUtils.getString(R.string.TK_AddFavorite));
        mGroupInfoLists.add(group);

        // Groups are appended after the placeholder, so group i of the manager sits at adapter
        // position i + 1.
        List<GroupListBean> list = GroupManager.getInstant().getGroupList();
        mGroupInfoLists.addAll(list);
        mAdapter = new AdapterForAddToFavorite(mContext, mGroupInfoLists, new AdapterForAddToFavorite.AddFavoriteCallBack() {
            @Override
            public void addSuccess() {
            }
        });
        rvFavoriteFolder.setAdapter(mAdapter);

        // Reads the live orientation here so the first layout matches the screen, and stores it
        // for later show(boolean) comparisons.
        isPortrait = ScreenUtils.isPortrait();
        if (isPortrait) {
            portraitUI();
        } else {
            landscapeUI();
        }
    }

    /**
     * The subscription lasts only from attach to detach, so events sent while the dialog is off
     * screen are not received.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtils.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFolderEvent(FavoriteUpdateEvent event) {
        // Only type 4 updates are handled. The null check covers events that arrive before
        // initView has created the list. Example: with the placeholder and three groups, the new
        // folder lands at position 4.
        if (event.getType() == 4) {
            if (mGroupInfoLists == null) return;
            mGroupInfoLists.add(event.getGroupListBean());
            mAdapter.notifyItemInserted(mGroupInfoLists.size() - 1);
            //通知flutter侧
            EventBusUtils.sendDeviceToFlutterEvent(DeviceToFlutterEvent.FAV_NOTIFY_REFRESH);
            HttpRequest.getInstance().onCollectSyncDevToCloud();
        }
    }

    public void portraitUI() {

        // Views are null-checked because show(boolean) can call this before onCreate has bound
        // them.
        if (rvFavoriteFolderTitle != null) {
            rvFavoriteFolderTitle.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            rvFavoriteFolderTitle.setVisibility(View.VISIBLE);
        }

        if (addToFavoriteRoot != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) addToFavoriteRoot.getLayoutParams();
            params.width = -1;
            params.height = SizeUtils.dp2px(180);
            addToFavoriteRoot.setLayoutParams(params);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the two top corners get a 30px rounding.
            gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
            addToFavoriteRoot.setBackground(gradientDrawable);
        }

        if (rvFavoriteFolder != null) {
            // A new LinearLayoutManager is installed on each switch so the list scrolls
            // horizontally inside the 180dp-high strip.
            mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvFavoriteFolder.setLayoutManager(mLayoutManager);
        }

        // Overrides the window size set by the base onCreate: shorter-screen-side width, content
        // height, pinned to the bottom.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        // Rebinds every item so the rows pick up the new orientation after the layout manager
        // change.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mAdapter.changeUI();
        }
    }

    /**
     * Landscape variant: the title is hidden and the panel becomes a full-height 150dp column on
     * the right edge with a vertical list.
     */
    public void landscapeUI() {

        if (rvFavoriteFolderTitle != null) {
            rvFavoriteFolderTitle.setVisibility(View.GONE);
        }

        if (addToFavoriteRoot != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) addToFavoriteRoot.getLayoutParams();
            params.width = -1;
            params.height = -1;
            addToFavoriteRoot.setLayoutParams(params);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText5()));
            // Rounds the top-left and bottom-left corners, which face the screen centre because
            // the panel docks to the right.
            gradientDrawable.setCornerRadii(new float[]{30, 30, 0, 0, 0, 0, 30, 30});
            addToFavoriteRoot.setBackground(gradientDrawable);
        }

        if (rvFavoriteFolder != null) {
            mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvFavoriteFolder.setLayoutManager(mLayoutManager);
        }

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = SizeUtils.dp2px(150);
        lp.height = -1;
        lp.gravity = Gravity.RIGHT;
        dialogWindow.setAttributes(lp);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mAdapter.changeUI();
        }
    }

    /**
     * Applies the portrait or landscape layout only when it differs from the last one, then shows
     * the dialog. On the first show, Dialog.show() runs onCreate, and initView reads the real
     * orientation again.
     */
    public void show(boolean isPortrait) {
        if (this.isPortrait != isPortrait) {
            if (isPortrait) {
                portraitUI();
            } else {
                landscapeUI();
            }
            this.isPortrait = isPortrait;
        }
        show();
    }

}
