/*
 * Shows a device channel's PTZ presets as thumbnails, with an optional header view at adapter
 * position 0 that holds an add button. All index work goes through getItemViewType and
 * getRealPosition, which shift positions by one when a header exists. Tapping a thumbnail either
 * calls the preset through PresetListener or, in delete mode, toggles the preset's delete mark and
 * reports the position to OnItemClickListener. Thumbnails load from image files under the channel
 * icon directory, and a built-in placeholder is used when a file is missing.
 */
package com.misania.apk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misania.apk.Listener.PresetListener;
import com.misania.apk.R;
import com.misania.apk.bean.PresetList;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;

import java.io.File;
import java.lang.ref.WeakReference;

public class AdapterForPresetRecyclerView extends RecyclerView.Adapter<AdapterForPresetRecyclerView.MyViewHolder> {


    private final String TAG = AdapterForPresetRecyclerView.class.getSimpleName();
    //预置点图片目录
    private String iconPath = Util.rootPath + "/ChannelIcon/";
    private PresetList presetList = null;
    PresetListener presetListener = null;
    Context context = null;
    static final int TYPE_HODE = 0;
    static final int TYPE_NOMAL = 1;
    View headView;

    private OnItemClickListener mOnItemClickListener;

    private boolean isDelete = false;
    /**
     * Picks the dark or the light placeholder when a preset has no thumbnail file.
     */
    private boolean isDark = false;

    public AdapterForPresetRecyclerView(Context context, PresetList presetList, boolean isDark) {
        this.presetList = new WeakReference<>(presetList).get();
        this.context = new WeakReference<>(context).get();
        this.isDark = isDark;
    }

    /**
     * Inserting at position 0 makes the RecyclerView shift every existing row down by one.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        //判空
        if (presetList.getMessageList() != null) {
            // With a header, 4 presets give 5 rows. A null preset list gives 1 row.
            if (headView == null) {//如果headview为空则直接返回大小
                return presetList.getMessageList().size();
            }
            //如果headview不为空，则返回大小+1
            return presetList.getMessageList().size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (null == headView) {
            return TYPE_NOMAL;
        }
        if (position == 0) {
            return TYPE_HODE;
        }
        return TYPE_NOMAL;
    }

    @Override
    public AdapterForPresetRecyclerView.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // The single headView instance is reused as the header holder's view.
        if (headView != null && viewType == TYPE_HODE) {
            return new MyViewHolder(headView);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_preset_layout, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Maps a holder to its index in the preset list by removing the header offset, so layout
     * position 3 becomes index 2 when a header exists.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(AdapterForPresetRecyclerView.MyViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_HODE) {
            holder.live_preset_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presetListener != null) {
                        // Both branches pass the adapter and the whole list to presetPTZSet.
                        if (presetList.getMessageList().size() > 0) {
                            presetListener.presetPTZSet(AdapterForPresetRecyclerView.this, presetList);
                        } else {
                            presetListener.presetPTZSet(AdapterForPresetRecyclerView.this, presetList);
                        }
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_NOMAL) {
            PresetList.MessageList message = presetList.getMessageList().get(getRealPosition(holder));
            int presetId = message.getPresetId();
            int channelID = message.getChannelID();
            String presetName = message.getPresetName();
            String deviceID = message.getDeviceID();
            // For example, device D1, channel 2 and preset 5 resolve to
            // ChannelIcon/D1_2-PresetId-5.jpg under the root path.
            String pngPath = iconPath + deviceID + "_" + channelID + "-PresetId-" + presetId + ".jpg";
            if (presetName == null || presetName.length() == 0) {
                // An unnamed preset is labelled with the preset string followed by its id.
                holder.live_preset_item_tv.setText(UIUtils.getString(R.string.TK_Preset) + presetId);
            } else {
                holder.live_preset_item_tv.setText(presetName);
            }

            File file = new File(pngPath);

            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(pngPath);
                holder.live_preset_item_img.setImageBitmap(bitmap);
            } else {
                if (isDark) {
                    holder.live_preset_item_img.setImageResource(R.mipmap.ptz_pic_dark);
                } else {
                    holder.live_preset_item_img.setImageResource(R.mipmap.ptz_noimage_2x);
                }
            }
            // The check mark mirrors the flag stored on the message, so rebinding a recycled row
            // restores it.
            if (message.getIsDelete()){
                holder.iv_live_preset_point_select.setVisibility(View.VISIBLE);
            }else{
                holder.iv_live_preset_point_select.setVisibility(View.GONE);
            }
            holder.live_preset_item_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDelete) {
                        // In delete mode, marking a preset needs a PresetListener but unmarking
                        // does not. The listener then gets the position as bound, which includes
                        // the header offset.
                        if (!message.getIsDelete()){
                            if (presetListener != null) {
                                message.setIsDelete(true);
                                holder.iv_live_preset_point_select.setVisibility(View.VISIBLE);
                            }
                        }else {
                            message.setIsDelete(false);
                            holder.iv_live_preset_point_select.setVisibility(View.GONE);
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position);
                        }
                    } else {
                        if (presetListener != null) {
                            // The preset is looked up again from the holder at click time, so the
                            // call uses the row's current place in the list.
                            PresetList.MessageList m = presetList.getMessageList().get(getRealPosition(holder));
                            presetListener.presetPTZCall(m.getPresetId());
                        }
                    }
                }
            });
        }
    }

    public void setPresetListener(PresetListener presetListener) {
        this.presetListener = presetListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Switches thumbnail taps between calling the preset and toggling its delete mark. Rows that
     * are already bound pick up the change on their next click.
     */
    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean getIsDelete() {
        return this.isDelete;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView live_preset_item_img;
        ImageView live_preset_add;
        TextView live_preset_item_tv;
        ImageView iv_live_preset_point_select;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The header view has only the add button, and preset rows have only the image, title
            // and check mark, so the other fields stay null.
            if (itemView == headView) {
                live_preset_add = (ImageView) headView.findViewById(R.id.live_preset_add);
            } else {
                live_preset_item_img = itemView.findViewById(R.id.live_preset_item_img);
                live_preset_item_tv = itemView.findViewById(R.id.live_preset_item_tv);
                iv_live_preset_point_select = itemView.findViewById(R.id.iv_live_preset_point_select);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
