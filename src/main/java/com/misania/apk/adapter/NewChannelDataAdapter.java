package com.misania.apk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.misania.apk.R;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.utils.GlideUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.view.CustomTypefaceTextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 通道横向列表: the channels of one device as a strip of cards in the grid device list. A card
 * shows the channel's last thumbnail (deviceChannaleIconPath + ID + "_" + channel ID + ".jpg")
 * when thumbnails are on and it exists, else the placeholder with a camera glyph, and the channel
 * name; channels without video are dimmed. A tap reports the channel's index.
 */
public class NewChannelDataAdapter extends RecyclerView.Adapter<NewChannelDataAdapter.MyViewHolder> {

    private final Context context;
    private final DeviceInfos deviceInfos;
    private OnItemClickListener mOnItemClickListener;

    public NewChannelDataAdapter(Context context, DeviceInfos deviceInfos) {
        this.context = new WeakReference<>(context).get();
        this.deviceInfos = deviceInfos;
    }

    private List<ChannelInfo> channels() {
        return deviceInfos.getChannels();
    }

    @Override
    public int getItemCount() {
        return channels() == null ? 0 : channels().size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_channel_data, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ChannelInfo channelInfo = channels().get(position);
        final String channelName = ChannelDataAdapter.channelName(channelInfo);
        holder.tv_new_channel_name.setText(channelName);

        String channelPic = Util.deviceChannaleIconPath + deviceInfos.getID() + "_" + channelInfo.getID() + ".jpg";
        if (AppInfoManager.getInstant().getAppInfo().getWhetherDisplayThumbnail() && new File(channelPic).exists()) {
            GlideUtils.load(context, channelPic, R.mipmap.video_null_small_min, holder.iv_new_channel_pic);
            holder.ttf_new_channel_pic_icon.setVisibility(View.GONE);
        } else {
            Glide.with(context).clear(holder.iv_new_channel_pic);
            holder.iv_new_channel_pic.setImageResource(R.mipmap.video_null_small_min);
            holder.ttf_new_channel_pic_icon.setVisibility(View.VISIBLE);
        }
        boolean online = deviceInfos.getStatus() == 1 && channelInfo.getStatus() != 0;
        holder.itemView.setAlpha(online ? 1f : 0.5f);
        holder.iv_new_channel_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, channelName, holder.getAdapterPosition());
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_new_channel_pic;
        CustomTypefaceTextView ttf_new_channel_pic_icon;
        TextView tv_new_channel_name;

        MyViewHolder(View view) {
            super(view);
            iv_new_channel_pic = view.findViewById(R.id.iv_new_channel_pic);
            ttf_new_channel_pic_icon = view.findViewById(R.id.ttf_new_channel_pic_icon);
            tv_new_channel_name = view.findViewById(R.id.tv_new_channel_name);
            tv_new_channel_name.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            ttf_new_channel_pic_icon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3()));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, String data, int pos);
    }
}
