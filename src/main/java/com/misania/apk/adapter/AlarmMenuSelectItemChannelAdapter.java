/*
 * Lists one device's channels with a checkbox glyph each, and stores each choice in that
 * ChannelInfo's isAlarmMenuSelect flag. A click toggles one channel, recounts the list and reports
 * reset, partSelect or allSelect through AlarmMenuItemChannelListener. AlarmMenuSelectItemAdapter
 * wires that listener right after creating this adapter on each bind. changeAllItemState sets
 * every channel and rebinds without calling the listener.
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
import androidx.recyclerview.widget.RecyclerView;

import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class AlarmMenuSelectItemChannelAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<ChannelInfo> list = null;
    private AlarmMenuItemChannelListener listener;
    public AlarmMenuSelectItemChannelAdapter(Context context, List<ChannelInfo> list) {
        this.list = list;
        this.context = new WeakReference<>(context).get();
    }

    @Override
    public int getItemCount() {
        if(list != null && list.size() >= 0){
            return list.size();
        }else{
            return 0;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This reuses the device row layout. onBindViewHolder hides its expand arrow, because
        // channels have no children.
        View view = LayoutInflater.from(context).inflate(R.layout.alarm_menu_select_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        ChannelInfo channelInfo = list.get(position);
        myViewHolder.alarm_menu_select_item_expand.setVisibility(View.GONE);

        // Status 1 shows the online glyph at full opacity. Any other status shows the offline
        // glyph and a half-transparent name.
        if(channelInfo.getStatus() == 1){
            myViewHolder.alarm_menu_select_item_device_icon.setText(UIUtils.getString(R.string.ttf_ipc_online));
            myViewHolder.alarm_menu_select_item_device_name.setAlpha(1.0f);
        }else{
            myViewHolder.alarm_menu_select_item_device_icon.setText(UIUtils.getString(R.string.ttf_ipc_offline));
            myViewHolder.alarm_menu_select_item_device_name.setAlpha(0.5f);
        }

        String nickName = channelInfo.getNickName();
        // A null or empty nickname falls back to the TK_Channel string, a colon and the channel
        // ID. For ID 3 that is the string's text followed by ":3".
        if(nickName == null || nickName.length() == 0){
            myViewHolder.alarm_menu_select_item_device_name.setText(UIUtils.getString(R.string.TK_Channel) +":"+ channelInfo.getID());
        }else{
            myViewHolder.alarm_menu_select_item_device_name.setText(channelInfo.getNickName());
        }


        Log.e("jdoe", "jdoe_onBindViewHolder: isAlarmMenuSelect = " + channelInfo.isAlarmMenuSelect());

        if(channelInfo.isAlarmMenuSelect()){
            myViewHolder.alarm_menu_select_item_device_select.setText(UIUtils.getString(R.string.ttf_item_checkbox_s));
        }else {
            myViewHolder.alarm_menu_select_item_device_select.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
        }

        myViewHolder.alarm_menu_select_item_device_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled first, so the count below already includes this click. For
                // example, with 4 channels a count of 4 gives allSelect, 0 gives reset, and 2
                // gives partSelect.
                channelInfo.setAlarmMenuSelect(!channelInfo.isAlarmMenuSelect());
                if(channelInfo.isAlarmMenuSelect()){
                    myViewHolder.alarm_menu_select_item_device_select.setText(UIUtils.getString(R.string.ttf_item_checkbox_s));
                }else {
                    myViewHolder.alarm_menu_select_item_device_select.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
                }

                int count = 0;
                for(int i = 0 ; i < list.size(); i++){
                    if(list.get(i).isAlarmMenuSelect()){
                        count++;
                    }
                }
                // With no listener set, only this channel's flag and glyph change, and the parent
                // device row is not updated.
                if(listener != null) {
                    if (count == list.size()) {
                        listener.allSelect();
                    } else if (count == 0) {
                        listener.reset();
                    } else {
                        listener.partSelect();
                    }
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        CustomTypefaceTextView alarm_menu_select_item_expand;
        CustomTypefaceTextView alarm_menu_select_item_device_icon;
        TextView alarm_menu_select_item_device_name;
        CustomTypefaceTextView alarm_menu_select_item_device_select;

        /**
         * Colors are set once per holder from ColorManager. The FR01 app type uses the dark color
         * for the three glyph views, and other types use Text2 and Text1.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            alarm_menu_select_item_expand = itemView.findViewById(R.id.alarm_menu_select_item_expand);
            alarm_menu_select_item_device_icon = itemView.findViewById(R.id.alarm_menu_select_item_device_icon);

            alarm_menu_select_item_device_name = itemView.findViewById(R.id.alarm_menu_select_item_device_name);
            alarm_menu_select_item_device_name.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

            alarm_menu_select_item_device_select = itemView.findViewById(R.id.alarm_menu_select_item_device_select);


            if(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)){
                alarm_menu_select_item_expand.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
                alarm_menu_select_item_device_icon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
                alarm_menu_select_item_device_select.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));

            }else {
                alarm_menu_select_item_expand.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
                alarm_menu_select_item_device_icon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
                alarm_menu_select_item_device_select.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            }
        }
    }

    /**
     * reset means no channel is checked, allSelect means all of them are, and partSelect means
     * some are.
     */
    public interface AlarmMenuItemChannelListener{
        void reset();
        void allSelect();
        void partSelect();
    }

    public void setAlarmMenuItemChannelListener(AlarmMenuItemChannelListener listener){
        this.listener = listener;
    }

    /**
     * Sets every channel's flag and rebinds the list. The listener is not called, so the caller
     * must update any summary itself, as the device checkbox click does.
     */
    public void changeAllItemState(boolean stated){
        if(list != null){
            for(int i = 0; i < list.size(); i++){
                list.get(i).setAlarmMenuSelect(stated);
            }
            notifyDataSetChanged();
        }
    }
}
