/*
 * Binds a list of device records to swipeable RecyclerView rows, each showing a type- and
 * status-based icon or cached thumbnail, a display name, a channel count and an optional nested
 * channel list. The adapter keeps the list it was given and reads it on every bind. Taps on the
 * row, the edit and delete swipe actions, the menu icon and nested channel items all go to one
 * listener, along with the position captured at bind time. Each device's expanded or collapsed
 * state is stored on its DeviceInfos via setClickSpread, so a recycled holder is restored
 * correctly. One divider decoration is shared by every nested channel list.
 */
package com.misania.apk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.utils.GlideUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.LinearDividerDecoration;
import com.misania.apk.view.SwipeMenuView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.MyViewHolder> {

    /**
     * May stay null; every click handler checks it before calling, so taps then do nothing beyond
     * closing the swipe menu.
     */
    private OnDeviceItemClickListener mOnDeviceMenuClickListener;
    /**
     * Holds the caller's list itself rather than a copy, so after the caller changes it the rows
     * only refresh once a RecyclerView notify method is called.
     */
    private List<DeviceInfos> deviceInfos = null;
    private Context context;

    public DeviceListAdapter(Context context, List<DeviceInfos> deviceInfos) {
        this.deviceInfos = deviceInfos;
        this.context = new WeakReference<Context>(context).get();
        // Built once here and reused for every nested channel list; Color.parseColor throws
        // IllegalArgumentException if the gray1 theme string is not a valid color.
        linearDividerDecoration = new LinearDividerDecoration(LinearLayoutManager.VERTICAL);
        linearDividerDecoration.setDividerColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null; its current size is the row count.
        return deviceInfos.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take the parent's layout
        // params while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.device_item_list, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // This local shadows the list field and is the object the click handlers below capture, so
        // they act on this row's device.
        final DeviceInfos deviceInfos = this.deviceInfos.get(position);

        // a thumbnail still loading for this row's previous device must not land here
        Glide.with(context).clear(holder.iv_device_item_pic);
        // Type 1 can show a cached thumbnail, types 2 and 3 get the on/off recorder icons and any
        // other type gets the generic icon; status 1 picks the "on" icon and any other status the
        // "off" one.
        if (deviceInfos.getDeviceType() == 1) {
            if (AppInfoManager.getInstant().getAppInfo().getWhetherDisplayThumbnail()) {
                // The path is the icon folder plus the device ID and "_1.jpg", so ID 42 gives
                // "...42_1.jpg", loaded at 180x180 only when that file exists.
                String filePath = Util.deviceChannaleIconPath + deviceInfos.getID() + "_1.jpg";
                File file = new File(filePath);
                if (file.exists()) {
                    GlideUtils.load(context, filePath, holder.iv_device_item_pic, 180, 180);
                } else {
                    if (deviceInfos.getStatus() == 1) {
                        holder.iv_device_item_pic.setImageResource(R.mipmap.avatar_ipc_s);
                    } else {
                        holder.iv_device_item_pic.setImageResource(R.mipmap.avatar_ipc_off_s);
                    }
                }
            } else {
                if (deviceInfos.getStatus() == 1) {
                    holder.iv_device_item_pic.setImageResource(R.mipmap.avatar_ipc_s);
                } else {
                    holder.iv_device_item_pic.setImageResource(R.mipmap.avatar_ipc_off_s);
                }
            }
        } else if (deviceInfos.getDeviceType() == 2 || deviceInfos.getDeviceType() == 3) {
            if (deviceInfos.getStatus() == 1) {
                holder.iv_device_item_pic.setImageResource(R.mipmap.avatar_nvr_on_s);
            } else {
                holder.iv_device_item_pic.setImageResource(R.mipmap.avatar_nvr_off_s);
            }
        } else {
            holder.iv_device_item_pic.setImageResource(R.mipmap.avatar_device_s);
        }

        // The channel-count line shows only for a channel list of two or more entries; a null,
        // empty or single-entry list hides it.
        if (deviceInfos.getChannels() != null) {
            if (deviceInfos.getChannels().size() < 2) {
                holder.ll_channel_number.setVisibility(View.GONE);
            } else {
                holder.ll_channel_number.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ll_channel_number.setVisibility(View.GONE);
        }

        if (deviceInfos.getNetLinkType() == 1) {
            // An empty nickname falls back to the address when the link type is 1 and to the UUID
            // otherwise; getNickName must not return null here.
            holder.tv_device_name.setText(deviceInfos.getNickName().length() == 0 ? deviceInfos.getAddress() : deviceInfos.getNickName());
        } else {
            holder.tv_device_name.setText(deviceInfos.getNickName().length() == 0 ? deviceInfos.getUUID() : deviceInfos.getNickName());
        }

        holder.tv_channel_number.setText(UIUtils.getString(R.string.TK_ChannelNumber) + ":");
        // Appending "" makes this the CharSequence overload of setText, because passing a bare int
        // would be looked up as a string resource ID.
        holder.tv_channel_number_value.setText(deviceInfos.getChannelNum() + "");
        holder.tv_device_item_redact.setText(UIUtils.getString(R.string.TK_Edit));
        holder.tv_device_item_delete.setText(UIUtils.getString(R.string.TK_Delete));

        // Only status 0 dims the row to half opacity, so a status such as 2 shows the "off" icon
        // from above but at full opacity.
        if (deviceInfos.getStatus() == 0) {
            holder.ttf_channel_spread_tv.setAlpha(0.5f);
            holder.iv_device_item_pic.setAlpha(0.5f);
            holder.tv_device_name.setAlpha(0.5f);
            holder.ll_channel_number.setAlpha(0.5f);
        } else {
            holder.ttf_channel_spread_tv.setAlpha(1f);
            holder.iv_device_item_pic.setAlpha(1f);
            holder.tv_device_name.setAlpha(1f);
            holder.ll_channel_number.setAlpha(1f);
        }

        // The expand arrow tests getChannelNum, while the count line and the nested list test the
        // channel list size. INVISIBLE rather than GONE keeps the arrow's space, so names stay
        // aligned.
        if (deviceInfos.getChannels() != null) {
            if (deviceInfos.getChannelNum() > 1) {
                holder.ttf_channel_spread_tv.setVisibility(View.VISIBLE);
            } else {
                holder.ttf_channel_spread_tv.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.ttf_channel_spread_tv.setVisibility(View.INVISIBLE);
        }
        // The expand state comes from the model rather than the holder, because a recycled holder
        // may still show a previous device's state.
        if (deviceInfos.isClickSpread()) {
            holder.ttf_channel_spread_tv.setText(UIUtils.getString(R.string.ttf_item_down));
            holder.rv_channel_data.setVisibility(View.VISIBLE);
        } else {
            holder.ttf_channel_spread_tv.setText(UIUtils.getString(R.string.ttf_item_right));
            holder.rv_channel_data.setVisibility(View.GONE);
        }
        // Handlers are reassigned on every bind. The position they pass is the one from this bind,
        // so rows must be rebound after list changes for callbacks to get the current index.
        holder.ll_device_item_redact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeviceMenuClickListener != null) {
                    mOnDeviceMenuClickListener.onModifyDevice(deviceInfos, position);
                }
                // The swipe menu closes after the callback so the row is not left open once it is
                // edited.
                holder.smv_home_device_data.quickClose();
            }
        });

        holder.ll_device_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the list size next to the captured position at error level, which shows
                // when the two disagree at delete time.
                Log.e("devlog", "devlog_onClick: size = " + DeviceListAdapter.this.deviceInfos.size() + " position = " + position);
                if (mOnDeviceMenuClickListener != null) {
                    mOnDeviceMenuClickListener.onDeleteDevice(position);
                }
                holder.smv_home_device_data.quickClose();
            }
        });

        holder.ll_device_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDeviceMenuClickListener != null) {
                    // A tap on the row itself reports channel 0 with the flag set to true, marking
                    // the whole device as the target.
                    mOnDeviceMenuClickListener.onPreviewingVideo(view, deviceInfos, position, 0, true);
                }
            }
        });

        holder.ttf_channel_spread_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles from the nested list's current visibility and writes the result back to
                // the model so the next bind shows the same state.
                if (holder.rv_channel_data.getVisibility() == View.GONE) {
                    holder.ttf_channel_spread_tv.setText(UIUtils.getString(R.string.ttf_item_down));
                    holder.rv_channel_data.setVisibility(View.VISIBLE);
                    deviceInfos.setClickSpread(true);
                } else {
                    holder.ttf_channel_spread_tv.setText(UIUtils.getString(R.string.ttf_item_right));
                    holder.rv_channel_data.setVisibility(View.GONE);
                    deviceInfos.setClickSpread(false);
                }
            }
        });

        holder.ttf_device_menu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDeviceMenuClickListener != null) {
                    mOnDeviceMenuClickListener.onDeviceMenuClick(position);
                }
            }
        });
        holder.smv_home_device_data.setIos(false).setLeftSwipe(true);
        // Drop any nested adapter left from a previous bind of this holder.
        holder.rv_channel_data.setAdapter(null);

        if (deviceInfos.getChannels() != null) {
            if (deviceInfos.getChannels().size() > 1) {
                // A new nested adapter is built for each bind from this device's record.
                ChannelDataAdapter channelDataAdapter = new ChannelDataAdapter(context, deviceInfos);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.rv_channel_data.setLayoutManager(linearLayoutManager);
                holder.rv_channel_data.setAdapter(channelDataAdapter);
                // Avoid stacking the same divider again when the holder is rebound
                holder.rv_channel_data.removeItemDecoration(linearDividerDecoration);
                holder.rv_channel_data.addItemDecoration(linearDividerDecoration);
                // A channel tap reports the channel's own index with the flag set to false, unlike
                // the row tap above.
                channelDataAdapter.setOnItemClickListener(new ChannelDataAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, String channelName, int channelIndex) {
                        if (mOnDeviceMenuClickListener != null) {
                            mOnDeviceMenuClickListener.onPreviewingVideo(view, deviceInfos, position, channelIndex, false);
                        }
                    }
                });
            }
        }

        // Only user type 3 is checked: a limit result of 0 shows both swipe actions and any other
        // result hides them, while for other user types this method leaves their visibility
        // untouched.
        if (AppInfoManager.getInstant().getAppInfo().getUserType() == 3) {
            if (LimitsManager.getInstant().getDeviceHasLimit(deviceInfos.getID(), -1, 16) == 0) {
                holder.ll_device_item_redact.setVisibility(View.VISIBLE);
                holder.ll_device_item_delete.setVisibility(View.VISIBLE);
            } else {
                holder.ll_device_item_redact.setVisibility(View.GONE);
                holder.ll_device_item_delete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every child view once at creation, so binding only sets content and visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_device_sum_item, ll_device_item, ll_channel_number, ll_device_item_redact, ll_device_item_delete;
        TextView tv_device_name, tv_channel_number, tv_channel_number_value, tv_device_item_redact, tv_device_item_delete;
        CustomTypefaceTextView ttf_channel_spread_tv, ttf_device_menu_tv, ttf_device_edit_tv, ttf_device_delete_tv;
        ImageView iv_device_item_pic;
        SwipeMenuView smv_home_device_data;
        RecyclerView rv_channel_data;

        public MyViewHolder(View view) {
            super(view);
            ll_device_sum_item = view.findViewById(R.id.ll_device_sum_item);
            ll_device_item = view.findViewById(R.id.ll_device_item);
            ttf_channel_spread_tv = view.findViewById(R.id.ttf_channel_spread_tv);
            iv_device_item_pic = view.findViewById(R.id.iv_device_item_pic);
            tv_device_name = view.findViewById(R.id.tv_device_name);
            ll_channel_number = view.findViewById(R.id.ll_channel_number);
            tv_channel_number = view.findViewById(R.id.tv_channel_number);
            tv_channel_number_value = view.findViewById(R.id.tv_channel_number_value);
            smv_home_device_data = view.findViewById(R.id.smv_home_device_data);
            rv_channel_data = view.findViewById(R.id.rv_channel_data);
            ll_device_item_redact = view.findViewById(R.id.ll_device_item_redact);
            tv_device_item_redact = view.findViewById(R.id.tv_device_item_redact);
            ll_device_item_delete = view.findViewById(R.id.ll_device_item_delete);
            tv_device_item_delete = view.findViewById(R.id.tv_device_item_delete);
            ttf_device_menu_tv = view.findViewById(R.id.ttf_device_menu_tv);
            ttf_device_edit_tv = view.findViewById(R.id.ttf_device_edit_tv);
            ttf_device_delete_tv = view.findViewById(R.id.ttf_device_delete_tv);
            initColor();
        }

        /**
         * Runs only from the constructor, so theme colors are fixed when a holder is created and
         * are not reapplied when it is rebound.
         */
        private void initColor() {
            tv_device_name.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            tv_channel_number.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            tv_channel_number_value.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            tv_device_item_redact.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            tv_device_item_delete.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            ttf_device_edit_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            ttf_device_delete_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            ll_device_item_redact.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3()));
            ll_device_item_delete.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_danger()));

            // The FR01 app type colors both icon views with the dark theme color, and other types
            // use text1 for the menu icon and text2 for the expand arrow; getApp_type must be
            // non-null.
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                ttf_channel_spread_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
                ttf_device_menu_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            } else {
                ttf_device_menu_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
                ttf_channel_spread_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            }
        }
    }

    /**
     * Assigned in the constructor and shared by every nested list; the remove before each add
     * keeps a recycled nested list from drawing it twice.
     */
    private final LinearDividerDecoration linearDividerDecoration;

    /**
     * The handlers read this field when tapped, not when bound, so a listener set after rows exist
     * still receives their clicks.
     */
    public void setOnDeviceItemClickListener(OnDeviceItemClickListener listener) {
        this.mOnDeviceMenuClickListener = listener;
    }

    /**
     * Every deviceIndex is the adapter position captured when the row was last bound.
     */
    public interface OnDeviceItemClickListener {
        /**
         * isDeviceOrChannel is true with channelIndex 0 for a row tap and false with the tapped
         * channel's index for a nested channel tap.
         */
        public void onPreviewingVideo(View view, DeviceInfos deviceInfos, int deviceIndex, int channelIndex, boolean isDeviceOrChannel);

        public void onModifyDevice(DeviceInfos deviceInfos, int deviceIndex);

        /**
         * Only the position is passed, so the receiver must look the device up in the same list
         * the adapter is showing.
         */
        public void onDeleteDevice(int deviceIndex);

        public void onDeviceMenuClick(int deviceIndex);
    }
}
