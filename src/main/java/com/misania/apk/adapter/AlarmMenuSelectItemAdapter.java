/*
 * Shows a checkable list whose rows are devices, alarm types or alarm dates, and reports a
 * three-state summary (none, some, all) through AlarmMenuItemListener. Device rows that have
 * channels host a nested RecyclerView driven by AlarmMenuSelectItemChannelAdapter. That adapter's
 * callbacks update the device's own flag and may re-report to the outer listener. Selection lives
 * in the row objects themselves (isSelect, and isAlarmMenuSelect on channels), so every click
 * changes the data first and then recounts the whole list. changeAllItemState sets every row and
 * channel at once and rebinds. The listener may be null, and each report checks it first.
 */
package com.misania.apk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.AlarmDateMenu;
import com.misania.apk.bean.AlarmTypeMenu;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.LinearDividerDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Rows are handled as DeviceInfos, AlarmTypeMenu or AlarmDateMenu. A row of any other type gets no
 * icon and no expand arrow, its name text is not set, its glyph shows unchecked, and it never
 * counts as selected, so allSelect can then never be reported.
 */
public class AlarmMenuSelectItemAdapter<T> extends RecyclerView.Adapter{

    private Context context;
    private List<T> list = null;
    private AlarmMenuItemListener listener;
    /**
     * A single divider instance is shared by every nested channel list, padded 30dp on the left
     * and right. onBindViewHolder adds it to a list only when that list has no decoration yet.
     */
    private final LinearDividerDecoration linearDividerDecoration;

    public void setAlarmMenuItemListener(AlarmMenuItemListener listener){
        this.listener = listener;
    }

    public AlarmMenuSelectItemAdapter(Context context, List<T> list) {
        this.list = list;
        this.context = new WeakReference<>(context).get();
        linearDividerDecoration = new LinearDividerDecoration(LinearLayoutManager.VERTICAL);
        linearDividerDecoration.setDividerPadding(SizeUtils.dp2px(30), 0 ,SizeUtils.dp2px(30), 0);
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so the bind and click code that indexes list only runs when a
        // list was given.
        if(list != null && list.size() >= 0){
            return list.size();
        }else{
            return 0;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same row layout is reused by AlarmMenuSelectItemChannelAdapter, which hides the
        // expand arrow there.
        View view = LayoutInflater.from(context).inflate(R.layout.alarm_menu_select_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // t is captured by the click listeners below, so each click acts on the object bound to
        // this holder at the time of binding.
        T t = list.get(position);
        boolean isSelect = false;
        if(t instanceof DeviceInfos){
            DeviceInfos deviceInfo = (DeviceInfos) t;
            // An empty nickname falls back to the address when getNetLinkType() is 1, and to the
            // UUID for any other link type.
            if(deviceInfo.getNetLinkType() == 1){
                myViewHolder.alarm_menu_select_item_device_name.setText(deviceInfo.getNickName().length() == 0 ? deviceInfo.getAddress() : deviceInfo.getNickName());
            }else{
                myViewHolder.alarm_menu_select_item_device_name.setText(deviceInfo.getNickName().length() == 0 ? deviceInfo.getUUID() : deviceInfo.getNickName());
            }

            myViewHolder.alarm_menu_select_item_device_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            isSelect = deviceInfo.isSelect();
            Log.e("jdoe", "jdoe_onBindViewHolder_isSelect = " + isSelect + " ip = " + deviceInfo.getAddress());
            myViewHolder.alarm_menu_select_item_device_icon.setVisibility(View.VISIBLE);
            // Device type 1 never shows the expand arrow. Every other type shows it only while
            // status is 1, and the icon glyph picks the online or offline variant from the same
            // status.
            if(deviceInfo.getDeviceType() == 1){
                //IPC
                myViewHolder.alarm_menu_select_item_expand.setVisibility(View.INVISIBLE);
                if(deviceInfo.getStatus() == 1){
                    myViewHolder.alarm_menu_select_item_device_icon.setText(UIUtils.getString(R.string.ttf_ipc_online));
                }else{
                    myViewHolder.alarm_menu_select_item_device_icon.setText(UIUtils.getString(R.string.ttf_ipc_offline));
                }
            }else{
                //NVR
                if(deviceInfo.getStatus() == 1){
                    myViewHolder.alarm_menu_select_item_expand.setVisibility(View.VISIBLE);
                    myViewHolder.alarm_menu_select_item_device_icon.setText(UIUtils.getString(R.string.ttf_nvr_online));
                }else{
                    myViewHolder.alarm_menu_select_item_expand.setVisibility(View.INVISIBLE);
                    myViewHolder.alarm_menu_select_item_device_icon.setText(UIUtils.getString(R.string.ttf_nvr_offline));
                }
            }
            // The arrow glyph and the channel list visibility both follow the isExpand flag stored
            // on the device, so a recycled holder shows that device's own state and not the
            // previous one.
            myViewHolder.alarm_menu_select_item_expand.setText(UIUtils.getString(deviceInfo.isExpand() ? R.string.ttf_item_down : R.string.ttf_item_right));
            myViewHolder.alarm_menu_select_item_channel_rv.setVisibility(deviceInfo.isExpand() ? View.VISIBLE : View.GONE);
            if (deviceInfo.getChannels() != null && deviceInfo.getChannels().size() > 0) {
                Log.e("jdoe", "jdoe_jdoe_onBindViewHolder: 1  count = " + ((ViewGroup)holder.itemView).getChildCount());

                // A fresh channel adapter and layout manager are created on every bind, and the
                // listener below is attached to that new adapter. The channel list therefore
                // always reflects the current ChannelInfo flags.
                AlarmMenuSelectItemChannelAdapter adapter = new AlarmMenuSelectItemChannelAdapter(context, deviceInfo.getChannels());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                myViewHolder.alarm_menu_select_item_channel_rv.setLayoutManager(linearLayoutManager);
                // rebinding a holder must not stack the same divider again
                if (myViewHolder.alarm_menu_select_item_channel_rv.getItemDecorationCount() == 0) {
                    myViewHolder.alarm_menu_select_item_channel_rv.addItemDecoration(linearDividerDecoration);
                }
                myViewHolder.alarm_menu_select_item_channel_rv.setAdapter(adapter);
                // Child callbacks: reset and partSelect clear the device flag. partSelect is passed on
                // to the parent listener as it is; reset reports part when another row still counts.
                // allSelect sets the flag and then recounts the whole list first.
                adapter.setAlarmMenuItemChannelListener(new AlarmMenuSelectItemChannelAdapter.AlarmMenuItemChannelListener() {
                    @Override
                    public void reset() {
                        // The device flag is cleared first, so the scan below judges only by the
                        // other rows and any channels still checked. The scan stops at the first
                        // row that is selected or has a selected channel. For example, if another
                        // device has one checked channel, the outer listener gets partSelect and
                        // not reset.
                        deviceInfo.setSelect(false);
                        myViewHolder.alarm_menu_select_item_device_select.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
                        if(listener != null) {
                            boolean anySelect = false;
                            for(T object : AlarmMenuSelectItemAdapter.this.list){
                                if(object instanceof DeviceInfos){
                                    DeviceInfos info = (DeviceInfos) object;
                                    anySelect = info.isSelect();
                                    if(info.getChannels() != null){
                                        for(ChannelInfo channel : info.getChannels()){
                                            anySelect |= channel.isAlarmMenuSelect();
                                        }
                                    }
                                }else if(object instanceof AlarmTypeMenu){
                                    anySelect = ((AlarmTypeMenu) object).isSelect();
                                }else if(object instanceof AlarmDateMenu){
                                    anySelect = ((AlarmDateMenu) object).isSelect();
                                }
                                if(anySelect){
                                    break;
                                }
                            }
                            if(anySelect){
                                listener.partSelect();
                            }else{
                                listener.reset();
                            }
                        }
                    }

                    @Override
                    public void allSelect() {
                        // The outer listener hears from this callback only when every row counts
                        // as selected. If some rows count and others don't, nothing is reported.
                        // For example, with 3 rows of which this device and one other now count,
                        // count is 2 and no callback fires.
                        deviceInfo.setSelect(true);
                        myViewHolder.alarm_menu_select_item_device_select.setText(UIUtils.getString(R.string.ttf_item_checkbox_s));
                        int count = 0;
                        for(int i = 0 ; i < AlarmMenuSelectItemAdapter.this.list.size(); i++){
                            boolean isChannelSelect = false;
                            T object = AlarmMenuSelectItemAdapter.this.list.get(i);
                            if(object instanceof DeviceInfos) {
                                DeviceInfos deviceInfo = (DeviceInfos) object;
                                // A device row counts when its own flag is set or when any one of
                                // its channels is checked, so a row with a partial channel
                                // selection still counts.
                                isChannelSelect = deviceInfo.isSelect();
                                List<ChannelInfo> channels = deviceInfo.getChannels();
                                if(channels != null){
                                    for(int z = 0; z < channels.size(); z++) {
                                        if (channels.get(z).isAlarmMenuSelect()) {
                                            isChannelSelect = true;
                                            break;
                                        }
                                    }
                                }
                            }else if(object instanceof AlarmTypeMenu){
                                AlarmTypeMenu alarmTypeMenu = (AlarmTypeMenu)object;
                                isChannelSelect = alarmTypeMenu.isSelect();
                            }else if(object instanceof AlarmDateMenu){
                                AlarmDateMenu alarmDateMenu = (AlarmDateMenu)object;
                                isChannelSelect = alarmDateMenu.isSelect();
                            }
                            if(isChannelSelect){
                                count++;
                            }
                        }
                        if (listener != null && count == AlarmMenuSelectItemAdapter.this.list.size()) {
                            listener.allSelect();
                        }
                    }

                    @Override
                    public void partSelect() {
                        deviceInfo.setSelect(false);
                        myViewHolder.alarm_menu_select_item_device_select.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
                        if(listener != null) {
                            listener.partSelect();
                        }
                    }
                });
            } else {
                // With no channels the adapter is detached, so a recycled holder does not keep
                // showing another device's channel list.
                myViewHolder.alarm_menu_select_item_channel_rv.setAdapter(null);
            }
        }else{
            myViewHolder.alarm_menu_select_item_expand.setVisibility(View.INVISIBLE);
            myViewHolder.alarm_menu_select_item_device_icon.setVisibility(View.GONE);
            if(t instanceof AlarmTypeMenu){
                AlarmTypeMenu menu = (AlarmTypeMenu)t;
                myViewHolder.alarm_menu_select_item_device_name.setText(menu.getAlarmTypeName());
                isSelect = menu.isSelect();
            }else if(t instanceof AlarmDateMenu){
                AlarmDateMenu menu = (AlarmDateMenu) t;
                myViewHolder.alarm_menu_select_item_device_name.setText(menu.getAlarmDate());
                isSelect = menu.isSelect();
            }
        }

        // For devices the glyph follows only the device's own flag, not its channels.
        if(isSelect){
            myViewHolder.alarm_menu_select_item_device_select.setText(UIUtils.getString(R.string.ttf_item_checkbox_s));
        }else {
            myViewHolder.alarm_menu_select_item_device_select.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
        }

        myViewHolder.alarm_menu_select_item_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(t instanceof DeviceInfos){
                    DeviceInfos deviceInfo = (DeviceInfos) t;
                    // Devices without channels ignore the arrow, so isExpand never changes for
                    // them.
                    if(deviceInfo.getChannels() == null || deviceInfo.getChannels().size() <= 0){
                        return;
                    }
                    if(deviceInfo.isExpand()){
                        deviceInfo.setExpand(false);
                        myViewHolder.alarm_menu_select_item_expand.setText(UIUtils.getString(R.string.ttf_item_right));

                        // The scan walks the direct children of the row view and toggles the first
                        // RecyclerView it finds. It relies on the channel list being a direct
                        // child in the row layout.
                        int count = ((ViewGroup)holder.itemView).getChildCount();
                        for(int i=0; i<count; i++){
                            View childView=((ViewGroup) holder.itemView).getChildAt(i);
                            if(childView instanceof RecyclerView){
                                childView.setVisibility(View.GONE);
                                break;
                            }
                        }

                    }else{
                        deviceInfo.setExpand(true);
                        myViewHolder.alarm_menu_select_item_expand.setText(UIUtils.getString(R.string.ttf_item_down));

                        int count = ((ViewGroup)holder.itemView).getChildCount();
                        for(int i=0; i<count; i++){
                            View childView=((ViewGroup) holder.itemView).getChildAt(i);
                            if(childView instanceof RecyclerView){
                                childView.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                }
            }
        });

        myViewHolder.alarm_menu_select_item_device_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("jdoe", "jdoe_onClick: 1");
                boolean isSelect = false;
                if(t instanceof DeviceInfos){
                    DeviceInfos deviceInfo = (DeviceInfos) t;
                    // The new device state is pushed to all channels before the recount below. The
                    // count treats a device as selected when any channel is checked, so unchecking
                    // a device with checked channels would otherwise still count it. The channel
                    // adapter's changeAllItemState fires no channel callbacks, so this handler
                    // does the reporting itself.
                    deviceInfo.setSelect(!deviceInfo.isSelect());
                    isSelect = deviceInfo.isSelect();
                    // The channel adapter is attached in onBindViewHolder under the same
                    // non-empty-channels condition, which is what makes this cast line up with the
                    // bound adapter.
                    if(deviceInfo.getChannels() != null && deviceInfo.getChannels().size() > 0) {
                        ((AlarmMenuSelectItemChannelAdapter)myViewHolder.alarm_menu_select_item_channel_rv.getAdapter()).changeAllItemState(isSelect);
                    }
                }else if(t instanceof AlarmTypeMenu){
                    AlarmTypeMenu menu = (AlarmTypeMenu)t;
                    menu.setSelect(!menu.isSelect());
                    isSelect = menu.isSelect();
                }else if(t instanceof AlarmDateMenu){
                    AlarmDateMenu menu = (AlarmDateMenu)t;
                    menu.setSelect(!menu.isSelect());
                    isSelect = menu.isSelect();
                }
                if(isSelect){
                    myViewHolder.alarm_menu_select_item_device_select.setText(UIUtils.getString(R.string.ttf_item_checkbox_s));
                }else {
                    myViewHolder.alarm_menu_select_item_device_select.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
                }

                Log.e("jdoe", "jdoe_onClick: 2");
                // This is the same per-row count as in the channel allSelect callback. A device
                // counts if its own flag is set or any of its channels is checked.
                int count = 0;
                for(int i = 0 ; i < AlarmMenuSelectItemAdapter.this.list.size(); i++){
                    boolean channelIsSelect = false;
                    T object = AlarmMenuSelectItemAdapter.this.list.get(i);
                    if(object instanceof DeviceInfos) {
                        DeviceInfos deviceInfo = (DeviceInfos) object;
                        channelIsSelect = deviceInfo.isSelect();
                        List<ChannelInfo> channels = deviceInfo.getChannels();
                        if(channels != null){
                            for(int z = 0; z < channels.size(); z++) {
                                if (channels.get(z).isAlarmMenuSelect()) {
                                    channelIsSelect = true;
                                    break;
                                }
                            }
                        }
                    }else if(object instanceof AlarmTypeMenu){
                        AlarmTypeMenu alarmTypeMenu = (AlarmTypeMenu)object;
                        channelIsSelect = alarmTypeMenu.isSelect();
                    }else if(object instanceof AlarmDateMenu){
                        AlarmDateMenu alarmDateMenu = (AlarmDateMenu)object;
                        channelIsSelect = alarmDateMenu.isSelect();
                    }
                    if(channelIsSelect){
                        count++;
                    }
                }
                Log.e("jdoe", "jdoe_onClick: 3");
                if(listener != null) {
                    // This is a tri-state report. For example, with 3 rows a count of 3 gives
                    // allSelect, 0 gives reset, and 1 or 2 gives partSelect. With no listener set,
                    // only the glyph changes.
                    if (count == AlarmMenuSelectItemAdapter.this.list.size()) {
                        listener.allSelect();
                    } else if (count == 0) {
                        listener.reset();
                    } else {
                        listener.partSelect();
                    }
                }
                Log.e("jdoe", "jdoe_onClick: 4");
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        CustomTypefaceTextView alarm_menu_select_item_expand;
        CustomTypefaceTextView alarm_menu_select_item_device_icon;
        TextView alarm_menu_select_item_device_name;
        CustomTypefaceTextView alarm_menu_select_item_device_select;
        RecyclerView alarm_menu_select_item_channel_rv;

        /**
         * Colors are applied once when the holder is created, from ColorManager's current
         * ColorInfo. A theme change therefore only shows on newly created holders.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));

            alarm_menu_select_item_expand = itemView.findViewById(R.id.alarm_menu_select_item_expand);
            alarm_menu_select_item_device_icon = itemView.findViewById(R.id.alarm_menu_select_item_device_icon);

            alarm_menu_select_item_device_name = itemView.findViewById(R.id.alarm_menu_select_item_device_name);
            alarm_menu_select_item_device_name.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

            alarm_menu_select_item_device_select = itemView.findViewById(R.id.alarm_menu_select_item_device_select);
            alarm_menu_select_item_channel_rv = (RecyclerView)itemView.findViewById(R.id.alarm_menu_select_item_channel_rv);

            // The FR01 app type tints the three glyph views with the dark color. Any other type
            // uses Text2 for the arrow and Text1 for the icon and checkbox.
            if(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)){
                alarm_menu_select_item_expand.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
                alarm_menu_select_item_device_select.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
                alarm_menu_select_item_device_icon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            }else {
                alarm_menu_select_item_expand.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
                alarm_menu_select_item_device_select.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
                alarm_menu_select_item_device_icon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            }
        }
    }

    /**
     * reset means no row counts as selected, allSelect means every row does, and partSelect means
     * some do.
     */
    public interface AlarmMenuItemListener{
        void reset();
        void allSelect();
        void partSelect();
    }

    /**
     * Sets every row and every channel under a device, then rebinds all rows. Rebinding recreates
     * each channel adapter so the nested lists show the new state. No listener is called. With a
     * null list nothing changes and nothing is rebound.
     */
    public void changeAllItemState(boolean stated){
        if(list != null){
            for(int i = 0; i < list.size(); i++){
                T object = list.get(i);
                if(object instanceof DeviceInfos) {
                    DeviceInfos deviceInfo = (DeviceInfos) object;
                    deviceInfo.setSelect(stated);
                    if(deviceInfo.getChannels() != null && deviceInfo.getChannels().size() > 0){
                        for(int z = 0; z < deviceInfo.getChannels().size(); z++) {
                            deviceInfo.getChannels().get(z).setAlarmMenuSelect(stated);
                        }
                    }
                }else if(object instanceof AlarmTypeMenu){
                    AlarmTypeMenu alarmTypeMenu = (AlarmTypeMenu)object;
                    alarmTypeMenu.setSelect(stated);
                }else if(object instanceof AlarmDateMenu){
                    AlarmDateMenu alarmDateMenu = (AlarmDateMenu)object;
                    alarmDateMenu.setSelect(stated);
                }
            }
            notifyDataSetChanged();
        }
    }

}
