/*
 * Binds a list of DeviceInfos into device cards. Each card shows a type-and-status label, a name,
 * and either a single thumbnail or, for devices with two or more channels, a horizontal nested
 * list of channels. onCreateViewHolder inflates the card, and MyViewHolder finds its views and
 * applies colours and rounded backgrounds once. onBindViewHolder then fills the card for each
 * position. Every tap goes to one OnItemClickListener set through setOnItemClickListener, and taps
 * are ignored while it is null.
 */
package com.misania.apk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.utils.GlideUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.view.CustomTypefaceTextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class NewDeviceListAdapter extends RecyclerView.Adapter<NewDeviceListAdapter.MyViewHolder> {

    /**
     * Held as given, not copied; getItemCount calls size() on it, so the constructor must receive
     * a non-null list.
     */
    private List<DeviceInfos> deviceInfos = null;

    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public NewDeviceListAdapter(Context context, List<DeviceInfos> deviceInfos) {
        this.deviceInfos = deviceInfos;
        this.context = new WeakReference<>(context).get();
    }

    @Override
    public int getItemCount() {
        return deviceInfos.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_device_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        // The local deviceInfos shadows the list field. It and position are final so the click
        // listeners created below can capture this bind's item and index.
        final DeviceInfos deviceInfos = this.deviceInfos.get(i);
        final int position = i;
        // Types 1 and 2 each pick an online label when status is 1 and an offline label for any
        // other status; every other type gets the unknown label.
        if (deviceInfos.getDeviceType() == 1) {
            if (deviceInfos.getStatus() == 1) {
                holder.ttf_new_channel_ipc_device_tv.setText(UIUtils.getString(R.string.ttf_ipc_online));
            } else {
                holder.ttf_new_channel_ipc_device_tv.setText(UIUtils.getString(R.string.ttf_ipc_offline));
            }
        } else if (deviceInfos.getDeviceType() == 2) {
            if (deviceInfos.getStatus() == 1) {
                holder.ttf_new_channel_ipc_device_tv.setText(UIUtils.getString(R.string.ttf_nvr_online));
            } else {
                holder.ttf_new_channel_ipc_device_tv.setText(UIUtils.getString(R.string.ttf_nvr_offline));
            }
        } else {
            // The channel-count check below sets the play view to VISIBLE or GONE in both of its
            // branches, so that check decides the final visibility.
            holder.ttf_gridding_device_play_tv.setVisibility(View.VISIBLE);
            holder.ttf_new_channel_ipc_device_tv.setText(UIUtils.getString(R.string.ttf_device_unknown));
        }
        // Two or more channels hide the single thumbnail and show the nested channel list plus the
        // play button; fewer channels do the reverse and fill the thumbnail here.
        if (deviceInfos.getChannels() != null && deviceInfos.getChannels().size() >= 2) {
            holder.ttf_gridding_device_play_tv.setVisibility(View.VISIBLE);
            holder.ipc_max_pic_layout.setVisibility(View.GONE);
            holder.rv_new_channel_data.setVisibility(View.VISIBLE);
        } else {
            holder.ttf_gridding_device_play_tv.setVisibility(View.GONE);

            // A recycled holder may still have a Glide request from an earlier item; clearing it
            // first stops that image from landing on this card.
            Glide.with(context).clear(holder.iv_ipc_max_pic);
            if (AppInfoManager.getInstant().getAppInfo().getWhetherDisplayThumbnail()) {
                String channelPic;
                // The cached thumbnail name is the device ID plus a suffix chosen by platform
                // type: for ID "A7" with platform type 0 the file is deviceChannaleIconPath +
                // "A7_1.jpg", and for any other platform type it is "A7_0.jpg".
                if (deviceInfos.getPlatformType() == 0) {
                    channelPic = Util.deviceChannaleIconPath + deviceInfos.getID() + "_1.jpg";
                } else {
                    channelPic = Util.deviceChannaleIconPath + deviceInfos.getID() + "_0.jpg";
                }
                // Only a file already on disk is loaded. Otherwise, or when thumbnails are turned
                // off in app info, the placeholder image and the overlay icon are shown instead.
                if (new File(channelPic).exists()) {
                    GlideUtils.load(context, channelPic, R.mipmap.video_null_small_min, holder.iv_ipc_max_pic);
                    holder.ttf_ipc_max_pic_icon.setVisibility(View.GONE);
                } else {
                    holder.iv_ipc_max_pic.setImageResource(R.mipmap.video_null_small_min);
                    holder.ttf_ipc_max_pic_icon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.iv_ipc_max_pic.setImageResource(R.mipmap.video_null_small_min);
                holder.ttf_ipc_max_pic_icon.setVisibility(View.VISIBLE);
            }

            holder.ipc_max_pic_layout.setVisibility(View.VISIBLE);
            holder.rv_new_channel_data.setVisibility(View.GONE);
        }
        // An empty nickname falls back to the address for net link type 1 and to the UUID for any
        // other type.
        if (deviceInfos.getNetLinkType() == 1) {
            holder.tv_new_channel_number_value.setText(deviceInfos.getNickName().length() == 0 ? deviceInfos.getAddress() : deviceInfos.getNickName());
        } else {
            holder.tv_new_channel_number_value.setText(deviceInfos.getNickName().length() == 0 ? deviceInfos.getUUID() : deviceInfos.getNickName());
        }
        // Only status 0 dims the card to half opacity. Every other status restores full opacity,
        // which matters because holders are reused across items.
        if (deviceInfos.getStatus() == 0) {
            holder.ttf_new_channel_ipc_device_tv.setAlpha(0.5f);
            holder.tv_new_channel_number_value.setAlpha(0.5f);
            holder.rv_new_channel_data.setAlpha(0.5f);
            holder.iv_ipc_max_pic.setAlpha(0.5f);
        } else {
            holder.ttf_new_channel_ipc_device_tv.setAlpha(1f);
            holder.tv_new_channel_number_value.setAlpha(1f);
            holder.rv_new_channel_data.setAlpha(1f);
            holder.iv_ipc_max_pic.setAlpha(1f);
        }
        // Tapping the thumbnail previews channel index 0 with isPlay false and passes the tapped
        // view.
        holder.iv_ipc_max_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onPreviewingVideo(view, deviceInfos, position, 0, false);
                }
            }
        });

        // The play button passes a null view and isPlay true, also with channel index 0.
        holder.ttf_gridding_device_play_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onPreviewingVideo(null, deviceInfos, position, 0, true);
                }
            }
        });

        holder.ttf_gridding_device_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDeviceMenuClick(position);
                }
            }
        });
        //设备通道数量列表
        if (deviceInfos.getChannels()!= null && deviceInfos.getChannels().size() > 1) {
            //有多个通道的设备
            final NewChannelDataAdapter adapter = new NewChannelDataAdapter(context, deviceInfos);
            // A new NewChannelDataAdapter is built on every bind of a multi-channel device. The
            // condition matches the size >= 2 check above, so this runs only while the nested list
            // is visible.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rv_new_channel_data.setLayoutManager(manager);
            holder.rv_new_channel_data.setAdapter(adapter);
            // The nested list reports the tapped channel index as pos, which is forwarded together
            // with this card's position and isPlay false.
            adapter.setOnItemClickListener(new NewChannelDataAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, String data, int pos) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onPreviewingVideo(v, deviceInfos, position, pos, false);
                    }
                }
            });
        }
    }

    /**
     * Looks up the card's views once per inflated layout and applies theme colours and
     * backgrounds, so onBindViewHolder does not repeat them for each item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_larger_version_favorite_list_item;
        ImageView iv_ipc_max_pic;
        TextView tv_new_channel_number_value;
        RecyclerView rv_new_channel_data;
        RelativeLayout ipc_max_pic_layout;
        CustomTypefaceTextView ttf_ipc_max_pic_icon;
        View scrollbar;
        CustomTypefaceTextView ttf_gridding_device_play_tv;
        CustomTypefaceTextView ttf_gridding_device_more_tv;
        CustomTypefaceTextView ttf_new_channel_ipc_device_tv;
        FrameLayout fl_scroll_bar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_larger_version_favorite_list_item = itemView.findViewById(R.id.ll_larger_version_favorite_list_item);
            ttf_gridding_device_more_tv = itemView.findViewById(R.id.ttf_gridding_device_more_tv);
            ttf_new_channel_ipc_device_tv = itemView.findViewById(R.id.ttf_new_channel_ipc_device_tv);
            tv_new_channel_number_value = itemView.findViewById(R.id.tv_new_channel_number_value);
            ttf_gridding_device_play_tv = itemView.findViewById(R.id.ttf_gridding_device_play_tv);
            ipc_max_pic_layout = itemView.findViewById(R.id.ipc_max_pic_layout);
            iv_ipc_max_pic = itemView.findViewById(R.id.iv_ipc_max_pic);
            ttf_ipc_max_pic_icon = itemView.findViewById(R.id.ttf_ipc_max_pic_icon);
            scrollbar = itemView.findViewById(R.id.scrollbar);
            rv_new_channel_data = itemView.findViewById(R.id.rv_new_channel_data);
            fl_scroll_bar = itemView.findViewById(R.id.fl_scroll_bar);
            tv_new_channel_number_value.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            ttf_ipc_max_pic_icon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3()));
            // The FR01 app type uses its dark colour for the label, play and more views; all other
            // app types use the text1 colour.
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                ttf_new_channel_ipc_device_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
                ttf_gridding_device_play_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
                ttf_gridding_device_more_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            } else {
                ttf_new_channel_ipc_device_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
                ttf_gridding_device_play_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
                ttf_gridding_device_more_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            }
            // Each scroll-bar background puts the same radius in all eight corner-radius entries,
            // so every corner is rounded equally.
            int radius = UIUtils.dip2px(90);
            GradientDrawable convtGroupIcon = UIUtils.getGradientDrawable(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));
            fl_scroll_bar.setBackground(convtGroupIcon);

            int barRadius = UIUtils.dip2px(45);
            GradientDrawable barGroupIcon = UIUtils.getGradientDrawable(new float[]{barRadius, barRadius, barRadius, barRadius, barRadius, barRadius, barRadius, barRadius}, Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3()));
            scrollbar.setBackground(barGroupIcon);


        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * onPreviewingVideo receives the list position and a channel index pos: 0 from the thumbnail
     * and play button, and the nested list index otherwise. isPlay is true only from the play
     * button. onDeviceMenuClick receives just the position.
     */
    public interface OnItemClickListener {
        void onPreviewingVideo(View v, DeviceInfos info, int position, int pos, boolean isPlay);

        void onDeviceMenuClick(int position);
    }
}
