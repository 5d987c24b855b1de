/*
 * Shows favourite folders as rows of a RecyclerView, each row holding a nested RecyclerView
 * (EntryAdapter) with that folder's entries. Folder and entry rows report taps and swipe-menu
 * actions through OnItemClickListener and OnSwipeListener, with positions read when the click
 * happens. Which folders are unfolded is kept in the spread set by folder ID, so toggling flips
 * membership and rebinds that row. Each entry looks up its device in deviceList by ID to choose
 * its name and online state. The adapter never edits the lists itself: the listeners must change
 * them and then notify the adapter.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.SwipeMenuView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 收藏夹列表 (linear mode): one row per favourite folder with its name and entry count; a tap
 * plays the whole folder, the arrow unfolds its entries (device and channel name, dimmed when
 * offline), a tap on an entry plays that entry. Swiping a folder shows sort, edit and delete,
 * swiping an entry shows delete. The lists are used as given (live lists of the managers).
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupHolder> {

    private final Context context;
    /**
     * Stored as given and read again on every count and bind, so changes by the owner show only
     * after a notify call.
     */
    private final List<GroupListBean> groupList;
    private final List<DeviceInfos> deviceList;
    /** IDs of the unfolded folders, kept across rebinds. */
    private final Set<String> spread = new HashSet<>();
    /**
     * Both listeners may stay null; every click handler checks before calling them.
     */
    private OnSwipeListener mOnSwipeListener;
    private OnItemClickListener mOnItemClickListener;

    public GroupListAdapter(Context context, List<GroupListBean> groupList, List<DeviceInfos> deviceList) {
        this.context = new WeakReference<>(context).get();
        this.groupList = groupList;
        this.deviceList = deviceList;
    }

    @Override
    public int getItemCount() {
        // A null folder list shows no rows rather than failing.
        return groupList == null ? 0 : groupList.size();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_list, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        final GroupListBean group = groupList.get(position);
        final List<GroupListBean.GroupBean> devices = group.getDevices();
        int count = devices == null ? 0 : devices.size();
        // A null or empty folder name falls back to the TK_MyFavorite string.
        holder.tv_group_name.setText(group.getName() == null || group.getName().length() == 0
                ? UIUtils.getString(R.string.TK_MyFavorite) : group.getName());
        holder.tv_group_number.setText(String.valueOf(count));
        holder.tv_group_redact.setText(UIUtils.getString(R.string.TK_Edit));
        holder.tv_group_delete.setText(UIUtils.getString(R.string.TK_Delete));

        // A folder shows unfolded only if its ID is in spread and it has entries. A folder emptied
        // while unfolded is drawn folded, but its ID stays in spread, so it reopens once entries
        // come back.
        boolean isSpread = spread.contains(group.getID()) && count > 0;
        // INVISIBLE keeps the arrow's space in the row layout when there is nothing to unfold; the
        // row itself stays tappable.
        holder.ttf_group_spread_tv.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.ttf_group_spread_tv.setText(UIUtils.getString(isSpread ? R.string.ttf_item_down : R.string.ttf_item_right));
        holder.rv_group_device.setVisibility(isSpread ? View.VISIBLE : View.GONE);

        // A fresh entry adapter and layout manager on each bind, so the nested list always
        // reflects the folder's current devices.
        EntryAdapter entryAdapter = new EntryAdapter(group);
        holder.rv_group_device.setLayoutManager(new LinearLayoutManager(context));
        holder.rv_group_device.setAdapter(entryAdapter);

        holder.smv_group.setIos(false).setLeftSwipe(true);
        // Entry position -1 tells the listener the whole folder was tapped; the folder position is
        // read at click time, so it follows moves since the bind.
        holder.ll_group_item.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, group.getID(), holder.getAdapterPosition(), -1);
            }
        });
        // Membership is keyed by folder ID rather than position, so the unfolded state survives
        // reordering; notifyItemChanged makes onBindViewHolder recompute isSpread and the arrow
        // glyph.
        holder.ttf_group_spread_tv.setOnClickListener(v -> {
            if (spread.contains(group.getID())) {
                spread.remove(group.getID());
            } else {
                spread.add(group.getID());
            }
            notifyItemChanged(holder.getAdapterPosition());
        });
        // Each swipe action closes the menu first, so the recycled row is not left open, then
        // passes the folder's current position.
        holder.ll_group_sort.setOnClickListener(v -> {
            holder.smv_group.quickClose();
            if (mOnSwipeListener != null) mOnSwipeListener.onFavoritesDeviceSort(holder.getAdapterPosition());
        });
        holder.ll_group_redact.setOnClickListener(v -> {
            holder.smv_group.quickClose();
            if (mOnSwipeListener != null) mOnSwipeListener.onFavoritesRedact(holder.getAdapterPosition());
        });
        holder.ll_group_delete.setOnClickListener(v -> {
            holder.smv_group.quickClose();
            if (mOnSwipeListener != null) mOnSwipeListener.onFavoritesDel(holder.getAdapterPosition());
        });
        // Gives entry clicks the folder holder, so they report the folder's position at click time
        // instead of the position at bind.
        entryAdapter.groupHolder = holder;
    }

    /**
     * Linear search of deviceList for the first device whose ID equals id; null when the list or
     * id is null or nothing matches. It runs once per entry bind.
     */
    private DeviceInfos device(String id) {
        if (deviceList == null || id == null) return null;
        for (DeviceInfos d : deviceList) {
            if (d != null && id.equals(d.getID())) return d;
        }
        return null;
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        SwipeMenuView smv_group;
        LinearLayout ll_group_item, ll_group_sort, ll_group_redact, ll_group_delete;
        CustomTypefaceTextView ttf_group_icon_tv, ttf_group_spread_tv;
        TextView tv_group_name, tv_group_number, tv_group_sort, tv_group_redact, tv_group_delete;
        RecyclerView rv_group_device;

        GroupHolder(View view) {
            super(view);
            smv_group = view.findViewById(R.id.smv_group);
            ll_group_item = view.findViewById(R.id.ll_group_item);
            ttf_group_icon_tv = view.findViewById(R.id.ttf_group_icon_tv);
            tv_group_name = view.findViewById(R.id.tv_group_name);
            tv_group_number = view.findViewById(R.id.tv_group_number);
            ttf_group_spread_tv = view.findViewById(R.id.ttf_group_spread_tv);
            ll_group_sort = view.findViewById(R.id.ll_group_sort);
            tv_group_sort = view.findViewById(R.id.tv_group_sort);
            ll_group_redact = view.findViewById(R.id.ll_group_redact);
            tv_group_redact = view.findViewById(R.id.tv_group_redact);
            ll_group_delete = view.findViewById(R.id.ll_group_delete);
            tv_group_delete = view.findViewById(R.id.tv_group_delete);
            rv_group_device = view.findViewById(R.id.rv_group_device);

            // Colours are set once when the holder is created, so a colour change reaches only
            // holders made after it.
            tv_group_name.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            tv_group_number.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            int content1 = Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1());
            tv_group_sort.setTextColor(content1);
            tv_group_redact.setTextColor(content1);
            tv_group_delete.setTextColor(content1);
            ll_group_sort.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            ll_group_redact.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3()));
            ll_group_delete.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_danger()));
            // FR01 builds draw the folder icon and the arrow in the FR01 dark colour; other builds
            // use the secondary text colour.
            int glyph = Color.parseColor(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)
                    ? ColorManager.getInstant().getColorInfo().getFr01_dark_color()
                    : ColorManager.getInstant().getColorInfo().getText2());
            ttf_group_icon_tv.setTextColor(glyph);
            ttf_group_spread_tv.setTextColor(glyph);
        }
    }

    /** The entries of one folder. */
    class EntryAdapter extends RecyclerView.Adapter<EntryHolder> {
        final GroupListBean group;
        /**
         * Set by the outer onBindViewHolder after construction; the click handlers skip their call
         * while it is null.
         */
        GroupHolder groupHolder;

        EntryAdapter(GroupListBean group) {
            this.group = group;
        }

        @Override
        public int getItemCount() {
            // A folder whose device list is null has no entries.
            return group.getDevices() == null ? 0 : group.getDevices().size();
        }

        @NonNull
        @Override
        public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EntryHolder(LayoutInflater.from(context).inflate(R.layout.item_group_device, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
            // entry.getID() is the device ID used to find the device in deviceList.
            GroupListBean.GroupBean entry = group.getDevices().get(position);
            DeviceInfos device = device(entry.getID());
            // Name order: the entry's own device nickname, else the device's nickname, else its
            // address when NetLinkType is 1, else its UUID. Example: empty entry and device
            // nicknames with NetLinkType 1 show the address. With no matching device and no entry
            // name the text is empty.
            String deviceName = entry.getDeviceNickName();
            if ((deviceName == null || deviceName.length() == 0) && device != null) {
                deviceName = device.getNickName().length() > 0 ? device.getNickName()
                        : (device.getNetLinkType() == 1 ? device.getAddress() : device.getUUID());
            }
            String channelName = entry.getChannelNickName();
            // A channel without a name shows the channel label and its ID, e.g. channel 3 gives
            // the TK_Channel string followed by ":3".
            if (channelName == null || channelName.length() == 0) {
                channelName = UIUtils.getString(R.string.TK_Channel) + ":" + entry.getChannelID();
            }
            holder.tv_group_device_name.setText(deviceName == null ? "" : deviceName);
            holder.tv_group_channel_name.setText(channelName);
            // Online needs all three: the device found, its status 1, and the entry's status not
            // 0. Offline rows are drawn at half opacity but still answer taps.
            boolean online = device != null && device.getStatus() == 1 && entry.getStatus() != 0;
            holder.ttf_group_device_icon_tv.setText(UIUtils.getString(online ? R.string.ttf_ipc_online : R.string.ttf_ipc_offline));
            holder.ll_group_device_item.setAlpha(online ? 1f : 0.5f);
            holder.tv_group_device_delete.setText(UIUtils.getString(R.string.TK_Delete));
            holder.smv_group_device.setIos(false).setLeftSwipe(true);
            holder.ll_group_device_item.setOnClickListener(v -> {
                if (mOnItemClickListener != null && groupHolder != null) {
                    // Reports the folder position through the folder's holder and the entry's own
                    // position, both read at click time.
                    mOnItemClickListener.onItemClick(v, group.getID(), groupHolder.getAdapterPosition(), holder.getAdapterPosition());
                }
            });
            holder.ll_group_device_delete.setOnClickListener(v -> {
                holder.smv_group_device.quickClose();
                if (mOnSwipeListener != null && groupHolder != null) {
                    // The entry delete passes the folder and entry positions; removing the entry
                    // and refreshing the rows is left to the listener.
                    mOnSwipeListener.onFavoritesDelChildrenDevice(groupHolder.getAdapterPosition(), holder.getAdapterPosition());
                }
            });
        }
    }

    class EntryHolder extends RecyclerView.ViewHolder {
        SwipeMenuView smv_group_device;
        LinearLayout ll_group_device_item, ll_group_device_delete;
        CustomTypefaceTextView ttf_group_device_icon_tv;
        TextView tv_group_device_name, tv_group_channel_name, tv_group_device_delete;

        EntryHolder(View view) {
            super(view);
            smv_group_device = view.findViewById(R.id.smv_group_device);
            ll_group_device_item = view.findViewById(R.id.ll_group_device_item);
            ttf_group_device_icon_tv = view.findViewById(R.id.ttf_group_device_icon_tv);
            tv_group_device_name = view.findViewById(R.id.tv_group_device_name);
            tv_group_channel_name = view.findViewById(R.id.tv_group_channel_name);
            ll_group_device_delete = view.findViewById(R.id.ll_group_device_delete);
            tv_group_device_delete = view.findViewById(R.id.tv_group_device_delete);
            tv_group_device_name.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            tv_group_channel_name.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            ttf_group_device_icon_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            tv_group_device_delete.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            ll_group_device_delete.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_danger()));
        }
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.mOnSwipeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Positions passed here are adapter positions of the folder rows (and, for entries, positions
     * within the folder's device list), taken when the click happens.
     */
    public interface OnSwipeListener {
        void onFavoritesDel(int groupPosition);

        void onFavoritesDelChildrenDevice(int groupPosition, int position);

        void onFavoritesDeviceSort(int groupPosition);

        void onFavoritesRedact(int groupPosition);
    }

    public interface OnItemClickListener {
        /** position: the entry's index in the folder, -1 for the whole folder. */
        void onItemClick(View itemView, String uid, int groupPosition, int position);
    }
}
