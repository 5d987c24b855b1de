/*
 * Adapts one DeviceInfos' channel list to rows. The list is read again from the device on every
 * count and bind, so changes to it show after a notify. Each bind sets the row's name, online
 * glyph and dimming, and adds a click listener that reports the channel's display name and its
 * index to the registered listener. The holder sets its text colours once, when it is created.
 */
package com.misania.apk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 通道列表: the channels of one device, unfolded under its row in the linear device list. A row
 * shows the channel's online glyph and name (its nickname, else "Channel:ID"); a channel without
 * video, or any channel of an offline device, is dimmed. A tap reports the channel's index in the
 * device's channel list.
 */
public class ChannelDataAdapter extends RecyclerView.Adapter<ChannelDataAdapter.MyViewHolder> {

    /**
     * Context used to inflate the rows.
     */
    private final Context context;
    /**
     * Held, not copied; its status and channels are read on every bind.
     */
    private final DeviceInfos deviceInfos;
    private OnItemClickListener mOnItemClickListener;

    public ChannelDataAdapter(Context context, DeviceInfos deviceInfos) {
        this.context = new WeakReference<>(context).get();
        this.deviceInfos = deviceInfos;
    }

    private List<ChannelInfo> channels() {
        return deviceInfos.getChannels();
    }

    @Override
    public int getItemCount() {
        // A device with a null channel list shows no rows.
        return channels() == null ? 0 : channels().size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_data, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ChannelInfo channelInfo = channels().get(position);
        final String channelName = channelName(channelInfo);
        holder.tv_channel_name.setText(channelName);
        // A row is online only when the device status is 1 and the channel status is not 0. For
        // example, a device with status 0 dims all of its channels, whatever their status.
        boolean online = deviceInfos.getStatus() == 1 && channelInfo.getStatus() != 0;
        holder.ttf_channel_icon_tv.setText(UIUtils.getString(online ? R.string.ttf_ipc_online : R.string.ttf_ipc_offline));
        // Offline rows stay clickable; they are only drawn at half opacity.
        holder.ll_channel_item.setAlpha(online ? 1f : 0.5f);
        holder.ll_channel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The index is read at tap time and can be NO_POSITION (-1) if the row is
                    // being removed; the name is the one computed at bind time.
                    mOnItemClickListener.onItemClick(v, channelName, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Uses the nickname if it is not empty. Otherwise it uses the TK_Channel text, a colon and the
     * ID; for example, ID 3 gives that text followed by ":3".
     */
    static String channelName(ChannelInfo channelInfo) {
        String name = channelInfo.getNickName();
        if (name == null || name.length() == 0) {
            name = UIUtils.getString(R.string.TK_Channel) + ":" + channelInfo.getID();
        }
        return name;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_channel_item;
        CustomTypefaceTextView ttf_channel_icon_tv;
        TextView tv_channel_name;

        MyViewHolder(View view) {
            super(view);
            ll_channel_item = view.findViewById(R.id.ll_channel_item);
            ttf_channel_icon_tv = view.findViewById(R.id.ttf_channel_icon_tv);
            tv_channel_name = view.findViewById(R.id.tv_channel_name);
            // The name colour is set once per holder, when it is created.
            tv_channel_name.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            // The glyph uses the FR01 dark colour on FR01 builds, and text2 on every other build.
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                ttf_channel_icon_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            } else {
                ttf_channel_icon_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * channelIndex is the adapter position, which is the same as the index in the device's
         * channel list.
         */
        void onItemClick(View view, String channelName, int channelIndex);
    }
}
