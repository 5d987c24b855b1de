/*
 * Binds GroupListBean items into group cards that show the group name, the number of devices and a
 * thumbnail taken from the first device's cached channel image. MyViewHolder sets the rounded card
 * background and text colours once per inflated view, and onBindViewHolder fills the content for
 * each item. A tap anywhere on the card is forwarded to the OnItemClickListener with the group ID.
 */
package com.misania.apk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.misania.apk.R;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.utils.PhotoUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.view.CustomTypefaceTextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 群组列表适配器
 */
public class NewGroupListAdapter extends RecyclerView.Adapter<NewGroupListAdapter.MyViewHolder> {

    private List<GroupListBean> groupListBeans = null;

    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public NewGroupListAdapter(Context context, List<GroupListBean> groupListBeans) {
        this.groupListBeans = groupListBeans;
        this.context = new WeakReference<>(context).get();
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor directly, so callers that change it must notify
        // the adapter themselves.
        return groupListBeans.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_group_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        final GroupListBean groupListBean = this.groupListBeans.get(i);
        final int position = i;
        // Unnamed groups fall back to the TK_MyFavorite string resource.
        if (groupListBean.getName() == null || groupListBean.getName().equals("")) {
            holder.tv_new_group_name.setText(UIUtils.getString(R.string.TK_MyFavorite));
        } else {
            holder.tv_new_group_name.setText(groupListBean.getName());
        }
        // A null or empty device list shows the placeholder and a count of 0. Otherwise the
        // thumbnail comes from the first device only, and the count is the list size.
        if (groupListBean.getDevices() != null && groupListBean.getDevices().size() > 0) {
            if (AppInfoManager.getInstant().getAppInfo().getWhetherDisplayThumbnail()) {
                // The path joins the first device's ID and channel ID: ID "A7" with channel 2
                // gives deviceChannaleIconPath + "A7_2.jpg".
                String channelPic = Util.deviceChannaleIconPath + groupListBean.getDevices().get(0).getID() + "_" + groupListBean.getDevices().get(0).getChannelID() + ".jpg";
                if (new File(channelPic).exists()) {
                    holder.ttf_ipc_max_pic_icon.setVisibility(View.GONE);
                    // The bitmap is returned directly by this call, so the file is decoded while
                    // the row is being bound, unlike the Glide load in the device list.
                    Bitmap bitmap = PhotoUtils.getBitmapFormPath(channelPic, 300);
                    holder.iv_new_group_item_pic.setImageBitmap(bitmap);
                } else {
                    holder.ttf_ipc_max_pic_icon.setVisibility(View.VISIBLE);
                    holder.iv_new_group_item_pic.setImageResource(R.mipmap.video_null_small_min);
                }
            } else {
                holder.ttf_ipc_max_pic_icon.setVisibility(View.VISIBLE);
                holder.iv_new_group_item_pic.setImageResource(R.mipmap.video_null_small_min);
            }

            // Appending an empty string turns the int count into text. Passing the int straight to
            // setText would be read as a string resource ID.
            holder.tv_new_group_number.setText(groupListBean.getDevices().size() + "");
        } else { //设备列表为空
            holder.ttf_ipc_max_pic_icon.setVisibility(View.VISIBLE);
            holder.iv_new_group_item_pic.setImageResource(R.mipmap.video_null_small_min);
            holder.tv_new_group_number.setText("0");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // pos is always -1 from this adapter; only the group ID and list position
                    // carry information.
                    mOnItemClickListener.onItemClick(view, groupListBean.getID(), position, -1);
                }
            }
        });
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_larger_version_group_list;
        RoundedImageView iv_new_group_item_pic;
        CustomTypefaceTextView ttf_new_group_pic_tv;
        TextView tv_new_group_name;
        TextView tv_new_group_number;
        RelativeLayout ipc_max_pic_layout;
        CustomTypefaceTextView ttf_ipc_max_pic_icon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The card background uses 15dp for the first four corner-radius entries and 5dp for
            // the last four, filled with the content1 colour.
            int radius = UIUtils.dip2px(15);
            int barRadius = UIUtils.dip2px(5);
            itemView.setBackground(UIUtils.getGradientDrawable(new float[]{radius, radius, radius, radius, barRadius, barRadius, barRadius, barRadius},
                    Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1())));
            ll_larger_version_group_list = itemView.findViewById(R.id.ll_larger_version_group_list);
            iv_new_group_item_pic = itemView.findViewById(R.id.iv_new_group_item_pic);
            ttf_new_group_pic_tv = itemView.findViewById(R.id.ttf_new_group_pic_tv);
            tv_new_group_name = itemView.findViewById(R.id.tv_new_group_name);
            tv_new_group_number = itemView.findViewById(R.id.tv_new_group_number);
            ipc_max_pic_layout = itemView.findViewById(R.id.ipc_max_pic_layout);
            ttf_ipc_max_pic_icon = itemView.findViewById(R.id.ttf_ipc_max_pic_icon);
            initColor();
        }

        /**
         * The colours come from ColorManager's colour info at the moment the holder is created, so
         * a later colour change reaches only newly created holders.
         */
        private void initColor() {
            tv_new_group_name.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            tv_new_group_number.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            ttf_new_group_pic_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            ttf_ipc_max_pic_icon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3()));
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, String groupID, int position, int pos);
    }
}
