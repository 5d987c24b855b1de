/*
 * Lists count alarm outputs, each numbered from 1 and each with Open and Close buttons, in either
 * a horizontal or a vertical item layout. A button press calls controlAlarmOutPut on the current
 * play window from a pooled background thread, passing 1 for open or 0 for close. It then posts a
 * success or failure toast back to the UI thread through the button's view. The view holder styles
 * both buttons with a rounded outline whose colour depends on the app type and the orientation.
 */
package com.misania.apk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.GradientDrawableUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.video.VideoPlayWindow;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

public class AdapterForIOControlPanel extends RecyclerView.Adapter<AdapterForIOControlPanel.IOControlViewHolder> {
    private Context mContext;
    private int count = 0;
    /**
     * Chooses the item layout and, for FR01, the button colour. Both are fixed at construction.
     */
    private boolean isHorizontal = false;
    public AdapterForIOControlPanel(Context context, int count, boolean isHorizontal) {
        this.mContext = context;
        this.count = count;
        this.isHorizontal = isHorizontal;
    }

    @NonNull
    @Override
    public IOControlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = isHorizontal ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_io_control_horizontal, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_io_control_vertical, parent, false);
        return new IOControlViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IOControlViewHolder holder, int position) {

        // The title number is one-based, so position 2 reads as the output string followed by 3.
        holder.mTextViewTitle.setText(UIUtils.getString(R.string.TK_Output) + (position + 1));

        holder.mTextViewOpen.setOnClickListener(v -> {

            // The device call runs off the main thread, and the toast comes back through post so
            // that it is shown on the UI thread.
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                VideoPlayWindow videoPlayWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                if (videoPlayWindow == null) return;
                // Asks the device to switch output position + 1 on, so position 0 drives output 1.
                // A result of 0 counts as success.
                int result = videoPlayWindow.controlAlarmOutPut(position + 1, 1);

                holder.mTextViewOpen.post(() -> {
                    ToastUtil.showTextToast(UIUtils.getString(result == 0 ? R.string.TK_Open : R.string.TK_IOAlarmOpenFailed));
                });
            });

        });

        holder.mTextViewClose.setOnClickListener(v -> {

            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                VideoPlayWindow videoPlayWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                if (videoPlayWindow == null) return;
                int result = videoPlayWindow.controlAlarmOutPut(position + 1, 0);
                holder.mTextViewClose.post(() -> {
                    ToastUtil.showTextToast(UIUtils.getString(result == 0 ? R.string.TK_Close : R.string.TK_IOAlarmgCloseFailed));
                });
            });

        });

    }

    @Override
    public int getItemCount() {
        return count;
    }

    class IOControlViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewTitle, mTextViewOpen, mTextViewClose;
        int cornerRadiusPx = UIUtils.dip2px(10);
        int strokeSize = SizeUtils.dp2px(1);
        /**
         * The field starts with a colour chosen by app type, and the constructor then sets the
         * final colour.
         */
        int strokeColor = Color.parseColor(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01) ? ColorManager.getInstant().getColorInfo().getFr01_dark_color() : ColorManager.getInstant().getColorInfo().getBrand1());
        public IOControlViewHolder(@NonNull View itemView) {
            super(itemView);
            // The FR01 app type uses Content1 in the horizontal layout and its dark colour in the
            // vertical layout. Every other app type uses Brand1.
            if(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)){
                if(isHorizontal){
                    strokeColor = Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1());
                }else{
                    strokeColor = Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color());
                }
            }else{
                strokeColor = Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1());
            }
            mTextViewTitle = itemView.findViewById(R.id.ioName);
            mTextViewOpen = itemView.findViewById(R.id.ioOpen);
            mTextViewClose = itemView.findViewById(R.id.ioClose);
            mTextViewOpen.setText(UIUtils.getString(R.string.TK_Open));
            mTextViewClose.setText(UIUtils.getString(R.string.TK_Close));

            // Reads the adapter's isHorizontal and mContext directly, since this is a non-static
            // inner class.
            mTextViewTitle.setTextColor(mContext.getResources().getColor(isHorizontal ? R.color.Content1 : R.color.Text1));
            mTextViewOpen.setBackground(GradientDrawableUtils.INSTANCE.getRoundedRectangle(cornerRadiusPx, strokeSize, strokeColor));
            mTextViewClose.setBackground(GradientDrawableUtils.INSTANCE.getRoundedRectangle(cornerRadiusPx, strokeSize, strokeColor));

            mTextViewOpen.setTextColor(strokeColor);
            mTextViewClose.setTextColor(strokeColor);
        }
    }
}
