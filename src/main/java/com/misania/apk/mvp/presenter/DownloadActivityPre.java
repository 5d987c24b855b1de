/*
 * Drives the download list screen. showDeleteDialog builds a themed clear-all confirmation once
 * and reuses it, and hideDeleteDialog dismisses it. updatePersent merges a JSON progress report
 * into the activity's task list on the UI thread, then copies a finished video to the public
 * Downloads folder on a pool thread. The dialog's buttons are wired to the activity, which does
 * the clearing.
 */
package com.misania.apk.mvp.presenter;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.misania.apk.R;
import com.misania.apk.activity.DownloadActivity;
import com.misania.apk.bean.ColorInfo;
import com.misania.apk.bean.DownloadVideoInfo;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.mvp.view.DownloadActivityInterface;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.FileUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;

import java.util.List;

/**
 * 下载列表: the clear-all confirmation and the progress of running downloads.
 */
public class DownloadActivityPre {
    private final DownloadActivity mActivity;
    private final DownloadActivityInterface mView;
    /**
     * Built on the first showDeleteDialog call that has tasks and kept afterwards; null until
     * then.
     */
    private Dialog mDeleteDialog;

    public DownloadActivityPre(DownloadActivity activity, DownloadActivityInterface view) {
        this.mActivity = activity;
        this.mView = view;
    }

    /**
     * Asks whether to clear every task. The dialog's clear and cancel buttons are handled by
     * listener (DownloadActivity.onClick). With no task there is nothing to clear.
     */
    public void showDeleteDialog(DownloadActivity listener, List<DownloadVideoInfo> list) {
        if (list == null || list.isEmpty()) {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_NoDownloadTask));
            return;
        }
        // Built only once: colours, texts and the click listener are taken at the first build, so
        // a later call with another listener or a changed theme keeps the first ones.
        if (mDeleteDialog == null) {
            ColorInfo colorInfo = ColorManager.getInstant().getColorInfo();
            mDeleteDialog = new Dialog(mActivity, R.style.AlarmDialogStyle);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_download_clear, null);
            view.setBackgroundColor(Color.parseColor(colorInfo.getContent1()));
            TextView title = view.findViewById(R.id.tv_is_clear_all_device_alarm_title);
            TextView cancel = view.findViewById(R.id.tv_is_clear_all_device_alarm_cancel);
            TextView clear = view.findViewById(R.id.tv_is_clear_all_device_alarm_clear);
            view.findViewById(R.id.download_clear_line_h).setBackgroundColor(Color.parseColor(colorInfo.getDiv1()));
            view.findViewById(R.id.download_clear_line_v).setBackgroundColor(Color.parseColor(colorInfo.getDiv1()));
            title.setTextColor(Color.parseColor(colorInfo.getText1()));
            cancel.setTextColor(Color.parseColor(colorInfo.getText1()));
            clear.setTextColor(Color.parseColor(colorInfo.getBrand1()));
            title.setText(UIUtils.getString(R.string.me_download_clear_message));
            cancel.setText(UIUtils.getString(R.string.TK_Cancel));
            clear.setText(UIUtils.getString(R.string.TK_OK));
            cancel.setOnClickListener(listener);
            clear.setOnClickListener(listener);
            mDeleteDialog.setContentView(view);
            Window window = mDeleteDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = window.getAttributes();
                int width = mActivity.getResources().getDisplayMetrics().widthPixels;
                // Tablets get half the screen width and phones four fifths: on a 1080-pixel-wide
                // screen a phone dialog is 864 pixels wide and a tablet one 540.
                lp.width = UIUtils.isTablet(mActivity) ? width / 2 : width * 4 / 5;
                window.setAttributes(lp);
            }
        }
        // Keeps the same dialog from being shown twice when the user taps again.
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void hideDeleteDialog() {
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.dismiss();
        }
    }

    /**
     * A download reported its progress (DownloadVideoInfo JSON with DownloadState and
     * DownloadPercen). The task shown on screen takes it over (a task not listed yet is added)
     * and the list is redrawn; a finished one is also copied to the phone's Downloads. Any thread.
     */
    public void updatePersent(String json) {
        DownloadVideoInfo progress;
        // Malformed JSON, or a report without a download ID, is dropped without any message.
        try {
            progress = CommUtils.getInstant().getGson().fromJson(json, DownloadVideoInfo.class);
        } catch (Exception e) {
            return;
        }
        if (progress == null || progress.getDownloadId() == null) {
            return;
        }
        // The list belongs to the adapter, so it is only read and changed on the UI thread, while
        // the parsing above may run on any thread.
        mActivity.runOnUiThread(() -> {
            List<DownloadVideoInfo> list = mActivity.getInfoList();
            if (list == null) {
                return;
            }
            boolean found = false;
            for (DownloadVideoInfo task : list) {
                if (progress.getDownloadId().equals(task.getDownloadId())) {
                    task.setDownloadState(progress.getDownloadState());
                    task.setDownloadPercen(progress.getDownloadPercen());
                    found = true;
                    break;
                }
            }
            // An unknown ID appends the parsed report itself as a new task.
            if (!found) {
                list.add(progress);
            }
            mView.notifyDataChange();
        });
        // State 2 starts the copy independently of the list update above, even when the screen had
        // no list. The file copy runs on a normal pool thread so the caller is not blocked.
        if (progress.getDownloadState() == 2) {
            //将视频保存到手机
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() ->
                    FileUtils.copySinglePrivateToDownload(mActivity.getApplicationContext(), progress.getVideoPath(),
                            progress.getName(), Environment.DIRECTORY_DOWNLOADS, "MisaNia3.0", true));
        }
    }
}
