/*
 * Binds each DownloadVideoInfo of a caller-owned list to a row: device and channel, a time range,
 * a progress bar and a state label. The state label is chosen from the task's download state.
 * Colours are set again on every bind, because the failed state recolours the label and rows are
 * recycled. The again button resets its task in the shared list to waiting at 0%, redraws the row,
 * and hands the task to DownloadAgainListener as Gson JSON.
 */
package com.misania.apk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misania.apk.R;
import com.misania.apk.bean.ColorInfo;
import com.misania.apk.bean.DownloadVideoInfo;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import java.util.List;

/**
 * 下载任务列表: one row per download task with its device and channel, times, progress and state;
 * a task that is not downloading can be started again.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadHolder> {
    private final Context mContext;
    /**
     * The caller's list, held rather than copied. The again button changes its tasks in place, and
     * getItemCount treats null as empty.
     */
    private final List<DownloadVideoInfo> mList;
    private DownloadAgainListener mDownloadAgainListener;

    public DownloadAdapter(Context context, List<DownloadVideoInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setDownloadAgainListener(DownloadAgainListener listener) {
        this.mDownloadAgainListener = listener;
    }

    @NonNull
    @Override
    public DownloadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_download, parent, false);
        return new DownloadHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadHolder holder, int position) {
        DownloadVideoInfo info = mList.get(position);
        ColorInfo colorInfo = ColorManager.getInstant().getColorInfo();
        holder.itemView.setBackgroundColor(Color.parseColor(colorInfo.getContent1()));
        holder.name.setTextColor(Color.parseColor(colorInfo.getText1()));
        holder.time.setTextColor(Color.parseColor(colorInfo.getText2()));
        // The state colour is reset here on each bind, so a recycled failed row does not keep the
        // danger colour.
        holder.state.setTextColor(Color.parseColor(colorInfo.getText2()));
        holder.again.setTextColor(Color.parseColor(colorInfo.getBrand1()));

        String deviceName = info.getDeviceAdrress() == null ? "" : info.getDeviceAdrress();
        // A null device name leaves just the channel part, after two spaces.
        holder.name.setText(deviceName + "  " + UIUtils.getString(R.string.TK_Channel) + ":" + info.getChannellId());
        // The display start and end times are used when they are set; otherwise the raw times are
        // used, and a null shows as empty around " - ".
        String start = info.getUIStartTime() != null ? info.getUIStartTime() : info.getStartTime();
        String end = info.getUIEndTime() != null ? info.getUIEndTime() : info.getEndTime();
        holder.time.setText((start == null ? "" : start) + " - " + (end == null ? "" : end));

        int state = info.getDownloadState();
        // A done task (state 2) always shows 100. Any other state clamps the stored percent to
        // 0..100, so 130 shows 100 and -5 shows 0.
        int percent = state == 2 ? 100 : Math.max(0, Math.min(100, info.getDownloadPercen()));
        holder.progress.setProgress(percent);
        // State 0 is waiting, 1 is downloading, 2 is done, and any other value is shown as failed.
        if (state == 0) {
            holder.state.setText(UIUtils.getString(R.string.me_download_state_waiting));
        } else if (state == 1) {
            // The percent is formatted into the downloading text through mContext.getString.
            holder.state.setText(mContext.getString(R.string.me_download_state_downloading, percent));
        } else if (state == 2) {
            holder.state.setText(UIUtils.getString(R.string.me_download_state_done));
        } else {
            holder.state.setText(UIUtils.getString(R.string.me_download_state_failed));
            holder.state.setTextColor(Color.parseColor(colorInfo.getDanger()));
        }
        // 下载中的任务不能重新下载
        holder.again.setVisibility(state == 1 ? View.INVISIBLE : View.VISIBLE);
        holder.again.setOnClickListener(v -> {
            // The position is read at tap time; the tap is dropped when the row is gone or no
            // listener is set.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION || mDownloadAgainListener == null) {
                return;
            }
            DownloadVideoInfo task = mList.get(index);
            // The task is reset to waiting at 0% before it is serialised, so the row shows waiting
            // at once and the JSON carries state 0.
            task.setDownloadState(0);
            task.setDownloadPercen(0);
            notifyItemChanged(index);
            // The whole task is sent as Gson JSON; the listener gets the reset state, not the old
            // one.
            mDownloadAgainListener.downloadAgain(CommUtils.getInstant().getGson().toJson(task));
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    static class DownloadHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final ProgressBar progress;
        final TextView state;
        final CustomTypefaceTextView again;

        DownloadHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_download_name);
            time = itemView.findViewById(R.id.item_download_time);
            progress = itemView.findViewById(R.id.item_download_progress);
            state = itemView.findViewById(R.id.item_download_state);
            again = itemView.findViewById(R.id.item_download_again);
        }
    }

    /**
     * 重新下载: jsonInfo is the task (DownloadVideoInfo JSON) to download again.
     */
    public interface DownloadAgainListener {
        void downloadAgain(String jsonInfo);
    }
}
