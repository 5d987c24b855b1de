/*
 * Shows the favourite folders that the device in the current video play window can be added to,
 * with row 0 as a create-folder entry and each later row as a folder. Tapping row 0 opens a
 * CreateNewFavoriteFolderDialog, and tapping a folder row asks GroupManager to add the window's
 * device and channel to that group. After a successful add, the adapter builds a GroupBean and
 * posts it with the folder's index. It then notifies Flutter, starts a cloud sync and calls the
 * callback. The adapter holds the dialog it last opened so that changeUI can lay it out again
 * after the screen rotates.
 */
package com.misania.apk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.misania.apk.EventBusBean.DeviceToFlutterEvent;
import com.misania.apk.EventBusBean.FavoriteUpdateEvent;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.dialog.CreateNewFavoriteFolderDialog;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.GroupManager;
import com.misania.apk.network.HttpRequest;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.SumDeviceUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.video.VideoPlayWindow;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AdapterForAddToFavorite extends RecyclerView.Adapter<AdapterForAddToFavorite.FavoriteHolder> {
    private final String TAG = AdapterForAddToFavorite.class.getSimpleName();

    /**
     * Notified after a successful add, and also gates the follow-up work: the update event, the
     * Flutter notice and the cloud sync run only when this is non-null.
     */
    private AddFavoriteCallBack mCallBack;
    private Context mContext;
    private List<GroupListBean> mGroupInfoLists;
    /**
     * The create-folder dialog that row 0 last opened, kept so that changeUI can reach it after a
     * rotation.
     */
    private CreateNewFavoriteFolderDialog lDialog;

    public interface AddFavoriteCallBack {
        void addSuccess();
    }

    public AdapterForAddToFavorite(Context context, List<GroupListBean> groupLists, AddFavoriteCallBack mCallBack) {
        this.mContext = context;
        this.mGroupInfoLists = groupLists;
        this.mCallBack = mCallBack;
    }

    @NonNull
    @NotNull
    @Override
    public FavoriteHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_to_favorite, parent, false);
        return new FavoriteHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull FavoriteHolder holder, int position) {
        GradientDrawable drawable = new GradientDrawable();
        // Gives all four corners a 20 px radius, written as an x and y radius for each corner.
        drawable.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20}); //左上、右上、右下、左下

        // Row 0 gets a dashed grey outline and is filled only in portrait, so in landscape it
        // shows just the outline. Folder rows get a solid grey fill whose shade depends on
        // orientation.
        if (position == 0) {
            if (ScreenUtils.isPortrait()) {
                drawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            }
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(SizeUtils.dp2px(1), Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3()), SizeUtils.dp2px(2), SizeUtils.dp2px(4));//第一个参数是线条宽度，第二个参数是线条颜色，第三个参数是动态线条每段的长度，第四个参数是间距
        } else {
            if (ScreenUtils.isPortrait()) {
                drawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));
            } else {
                drawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray_2()));
            }
        }
        holder.mViewImg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        holder.mViewImg.setBackground(drawable);
        if (ScreenUtils.isPortrait()) {
            // In portrait the FR01 app type uses its dark colour for the icon glyph, and other app
            // types use Text1.
            if(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)){
                holder.mViewImg.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            }else {
                holder.mViewImg.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            }
            holder.mViewName.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        } else {
            holder.mViewImg.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            holder.mViewName.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        }
        // The icon view is a custom-typeface text view, so each icon comes from a string resource:
        // an add glyph for row 0 and a folder glyph for the other rows.
        if (position == 0) {
            holder.mViewImg.setText(UIUtils.getString(R.string.ttf_nav_add2));
        } else {
            holder.mViewImg.setText(UIUtils.getString(R.string.ttf_avatar_fav));
        }

        GroupListBean bean = mGroupInfoLists.get(position);
        // A folder with a null or empty name is labelled with the default "my favourite" string.
        if (bean.getName() == null || bean.getName().equals("")) {
            holder.mViewName.setText(UIUtils.getString(R.string.TK_MyFavorite));
        } else {
            holder.mViewName.setText(bean.getName());
        }

        holder.mRoot.setOnClickListener(v -> {
            if (position == 0) {
                lDialog = new CreateNewFavoriteFolderDialog(mContext);
                lDialog.show();
            } else {
                VideoPlayWindow videoPlayWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                // Nothing happens when no play window or device is active, and in that case no
                // toast is shown.
                if (videoPlayWindow == null) return;
                //加此设备至收藏夹
                DeviceInfos deviceInfos = videoPlayWindow.getDeviceInfo();
                if (deviceInfos == null) return;
                Log.e(TAG, "DeviceInfos:" + deviceInfos);
                // The result code picks the toast: 1 means the device is already in the folder, 0
                // means it was added, and any other value means the add failed.
                int i = GroupManager.getInstant().addDeviceToGroup(bean.getID(), deviceInfos.getID(), deviceInfos.getVideoChannelId());
                if (i == 1) {
                    ToastUtil.showTextToast(UIUtils.getString(R.string.TK_Existed));
                } else {
                    ToastUtil.showTextToast(UIUtils.getString(i == 0 ? R.string.TK_Success : R.string.TK_AddFail));
                }
                if (i == 0) {
                    if (mCallBack != null) {
                        GroupListBean.GroupBean groupBean = new GroupListBean.GroupBean();
                        groupBean.setID(deviceInfos.getID());
                        groupBean.setChannelID(deviceInfos.getVideoChannelId());
                        groupBean.setStatus(deviceInfos.getVideoChannelState());
                        groupBean.setChannelNickName(deviceInfos.getVideoChannelNickName());
                        groupBean.setDeviceNickName(SumDeviceUtils.INSTANCE.getDeviceName(deviceInfos));
                        groupBean.setDeviceType(deviceInfos.getDeviceType());
                        groupBean.setChannelNum(deviceInfos.getChannelNum());

                        // The index excludes the create row, so tapping row 3 posts folder index
                        // 2.
                        EventBusUtils.postEvent(new FavoriteUpdateEvent(1, position - 1, groupBean));
                        EventBusUtils.sendDeviceToFlutterEvent(DeviceToFlutterEvent.FAV_NOTIFY_REFRESH);
                        HttpRequest.getInstance().onCollectSyncDevToCloud();
                        mCallBack.addSuccess();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGroupInfoLists.size();
    }

    /**
     * Call this after an orientation change. It switches an open create-folder dialog to the
     * matching layout and does nothing if no dialog is showing.
     */
    public void changeUI() {
        if (lDialog != null && lDialog.isShowing()) {
            if (ScreenUtils.isPortrait()) {
                lDialog.portraitUI();
            } else {
                lDialog.landscapeUI();
            }
        }
    }

    public class FavoriteHolder extends RecyclerView.ViewHolder {
        private LinearLayout mRoot;
        private CustomTypefaceTextView mViewImg;
        private TextView mViewName;

        public FavoriteHolder(@NotNull View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.itemAddToFavoriteRoot);
            mViewImg = itemView.findViewById(R.id.favoriteFolderImg);
            mViewName = itemView.findViewById(R.id.favoriteFolderName);
        }
    }
}
