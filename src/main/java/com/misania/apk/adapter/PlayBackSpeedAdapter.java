/*
 * Lists playback speed labels as text rows and highlights the one equal to selectSpeed in the
 * danger colour. A tap only reports the row's position and label through ItemClick. The highlight
 * moves only when the caller then passes the chosen label to setSelectSpeed, which refreshes the
 * list.
 */
package com.misania.apk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.misania.apk.R;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.view.CustomTypefaceTextView;

import java.util.List;

public class PlayBackSpeedAdapter extends RecyclerView.Adapter<PlayBackSpeedAdapter.PlayBackSpeedHolder> {
    private final String TAG = PlayBackSpeedAdapter.class.getSimpleName();
    private Context mContext;
    private List<String> mSpeedLists;
    private ItemClick mItemClick;
    /**
     * Labels are compared with equals, so only a row whose text matches exactly is highlighted;
     * "1X" stays selected until setSelectSpeed is called.
     */
    private String selectSpeed = "1X";

    public PlayBackSpeedAdapter(Context context, List<String> speedLists) {
        this.mContext = context;
        this.mSpeedLists = speedLists;
    }

    @Override
    public PlayBackSpeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_type_textview_item, parent, false);
        PlayBackSpeedHolder playBackSpeedHolder = new PlayBackSpeedHolder(view);
        return playBackSpeedHolder;
    }

    @Override
    public void onBindViewHolder(PlayBackSpeedHolder holder, final int position) {
        String speedString = mSpeedLists.get(position);
        if (selectSpeed.equals(speedString)) {
            holder.custom_type_textview_item_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDanger()));
        } else {
            // Unselected rows use text1 in portrait and content1 in landscape. The orientation is
            // read at bind time, so rows bound before a rotation keep their old colour until they
            // are bound again.
            if (ScreenUtils.isPortrait()) {
                holder.custom_type_textview_item_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            } else {
                holder.custom_type_textview_item_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            }
        }

        holder.custom_type_textview_item_tv.setText(speedString);
        holder.custom_type_textview_item_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClick != null) {
                    mItemClick.onItemClick(position, mSpeedLists.get(position));
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mSpeedLists.size();
    }


    public class PlayBackSpeedHolder extends RecyclerView.ViewHolder {
        private CustomTypefaceTextView custom_type_textview_item_tv;


        public PlayBackSpeedHolder(View itemView) {
            super(itemView);
            custom_type_textview_item_tv = itemView.findViewById(R.id.custom_type_textview_item_tv);
        }
    }

    public void setItemClick(ItemClick mItemClick) {
        this.mItemClick = mItemClick;
    }

    /**
     * 点击事件
     */
    public interface ItemClick {
        void onItemClick(int position, String itemString);
    }

    /**
     * notifyDataSetChanged runs before the field is updated, but the rebinds happen on a later
     * layout pass and read the new value. Choosing the current speed again skips the refresh.
     */
    public void setSelectSpeed(String speedItem) {
        if (!this.selectSpeed.equals(speedItem)) {
            notifyDataSetChanged();
        }
        this.selectSpeed = speedItem;
    }
}
