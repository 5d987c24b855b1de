/*
 * Shows the list of video download tasks and lets the user clear it or retry one entry. On create
 * it colours the bar from ColorManager and the app type, reads the task list as JSON from a native
 * method on a pool thread, parses it with Gson on the UI thread and fills a RecyclerView through
 * DownloadAdapter. objList is the shared list behind the adapter: clearing empties it in place and
 * asks native code to clear its stored copy. A retry passes the entry's JSON back to native code
 * and, when enabled, to a PlayBackModule. Progress, refresh and list callbacks act on whichever
 * DownloadActivity is on top of the activity stack rather than on this instance.
 */
package com.misania.apk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misania.apk.R;
import com.misania.apk.adapter.DownloadAdapter;
import com.misania.apk.base.APPType;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.DownloadInfoList;
import com.misania.apk.bean.DownloadVideoInfo;
import com.misania.apk.bean.custom.DH;
import com.misania.apk.dahua.deviceManager.DahuaDeviceManager;
import com.misania.apk.dahua.module.PlayBackModule;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.mvp.presenter.DownloadActivityPre;
import com.misania.apk.mvp.view.DownloadActivityInterface;
import com.misania.apk.proxy.ThreadPoolProxy;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.FileUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class DownloadActivity extends BaseActivity implements DownloadActivityInterface, View.OnClickListener, DownloadAdapter.DownloadAgainListener {
    @BindView(R.id.download_activity_app_bar)
    RelativeLayout download_activity_app_bar;
    @BindView(R.id.download_activity_back)
    CustomTypefaceTextView download_activity_back;
    @BindView(R.id.download_activity_clear)
    CustomTypefaceTextView download_activity_clear;
    @BindView(R.id.download_activity_title)
    CustomTypefaceTextView download_activity_title;
    @BindView(R.id.download_activity_rv)
    RecyclerView download_activity_rv;
    @BindView(R.id.download_activity_no_task)
    CustomTypefaceTextView download_activity_no_task;
    /**
     * Public so that another instance can reach it through the top activity in downloadProgress.
     * It is created in onCreate before any listener is attached.
     */
    public DownloadActivityPre downloadActivityPre;
    private DownloadAdapter downloadAdapter;
    /**
     * Pool used for the native list read and clear, which keeps them off the UI thread.
     */
    private ThreadPoolProxy createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();
    /**
     * Parsed from the native JSON and null until the UI-thread step in initData runs, so every
     * reader checks it. The adapter is given this object's inner list, so changing that list
     * changes what is shown.
     */
    private DownloadInfoList objList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Phones are locked to portrait before super.onCreate, while tablets keep the default
        // orientation.
        if (!UIUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        // Must come before initView and initViewListener, which use the bound fields. The
        // presenter is given this activity both as context and as its view.
        ButterKnife.bind(this);
        downloadActivityPre = new DownloadActivityPre(this, this);
        initView();
        initViewListener();
        initData();
    }

    private void initData() {
        createNormalPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread. Only the raw JSON string is handed to the UI thread,
                // where all view work happens.
                String localVideoInfo = getDownloadInfoList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        objList = CommUtils.getInstant().getGson().fromJson(localVideoInfo, DownloadInfoList.class);
                        // A null parse result or a missing inner list hides the RecyclerView.
                        // Otherwise the adapter is built directly over the parsed list and
                        // registered for retry callbacks.
                        if (null == objList || null == objList.getDownloadList()) {
                            download_activity_rv.setVisibility(View.GONE);
                        } else {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(DownloadActivity.this);
                            layoutManager.setOrientation(RecyclerView.VERTICAL);
                            downloadAdapter = new DownloadAdapter(DownloadActivity.this, objList.getDownloadList());
                            downloadAdapter.setDownloadAgainListener(DownloadActivity.this);
                            download_activity_rv.setVisibility(View.VISIBLE);
                            download_activity_rv.setLayoutManager(layoutManager);
                            download_activity_rv.setAdapter(downloadAdapter);
                        }
                    }
                });
            }
        });

    }

    private void initViewListener() {
        download_activity_back.setOnClickListener(this);
        download_activity_clear.setOnClickListener(this);
    }

    private void initView() {
        download_activity_title.setText(UIUtils.getString(R.string.TK_VideoDownload));
        download_activity_no_task.setText(UIUtils.getString(R.string.TK_NoDownloadTask));

        // Colour strings from ColorManager go through Color.parseColor, which throws on a
        // malformed value.
        download_activity_app_bar.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        download_activity_title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        download_activity_rv.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));
        // FR01 uses the dark theme colour for all three bar texts and every other type uses text1,
        // so the title colour set just above is overwritten in both branches.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            download_activity_clear.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            download_activity_title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            download_activity_back.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
        } else {
            download_activity_clear.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            download_activity_title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            download_activity_back.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        }
    }

    /**
     * Native clearing is queued on the pool, while the in-memory list and the adapter are emptied
     * at once on the calling thread, so the screen updates before the stored list is cleared. The
     * caller must be on the UI thread, because view visibility is changed here.
     */
    public void clearLoaclDownloadInfo() {
        createNormalPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                clearJSONList();
            }
        });
        if (null != objList && null != objList.getDownloadList()) {
            objList.getDownloadList().clear();
        }
        if (null != downloadAdapter) {
            downloadAdapter.notifyDataSetChanged();
        }
        // The list is hidden even when nothing had loaded.
        download_activity_rv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_activity_clear:
                // Confirmation is offered only once a list has loaded, and the presenter is given
                // the live list itself.
                if (null != downloadActivityPre && null != objList && null != objList.getDownloadList()) {
                    downloadActivityPre.showDeleteDialog(this, objList.getDownloadList());
                }
                break;
            case R.id.download_activity_back:
                finish();
                break;
            // The delete dialog's buttons report here as well: confirm clears the list and closes
            // the dialog, and cancel only closes it.
            case R.id.tv_is_clear_all_device_alarm_clear:
                clearLoaclDownloadInfo();
                if (null != downloadActivityPre) {
                    downloadActivityPre.hideDeleteDialog();
                }
                break;
            case R.id.tv_is_clear_all_device_alarm_cancel:
                if (null != downloadActivityPre) {
                    downloadActivityPre.hideDeleteDialog();
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Synchronized on this instance. If a DownloadActivity is on top, the raw progress string goes
     * to that activity's presenter without being parsed. Otherwise it is parsed as a
     * DownloadVideoInfo and acted on below.
     */
    public synchronized void downloadProgress(String progress) {
        Activity topActivity = AppActivityManager.getInstance().getTopActivity();
        if (null != topActivity && topActivity instanceof DownloadActivity) {
            if (null != ((DownloadActivity) topActivity).downloadActivityPre) {
                ((DownloadActivity) topActivity).downloadActivityPre.updatePersent(progress);
            }
        } else {
            // Malformed JSON makes Gson throw here; only a null result is checked.
            DownloadVideoInfo downloadInfo = CommUtils.getInstant().getGson().fromJson(progress, DownloadVideoInfo.class);
            if (null != downloadInfo) {
                // Only state 2 copies the file into the public Downloads folder under
                // "MisaNia3.0". Other states are dropped while the screen is not visible.
                if (downloadInfo.getDownloadState() == 2) {
                    //将视频保存的手机
                    FileUtils.copySinglePrivateToDownload(MyApplication.getContext(), downloadInfo.getVideoPath(), downloadInfo.getName(), Environment.DIRECTORY_DOWNLOADS, "MisaNia3.0", true);
                }
            }
        }
    }

    @Override
    public void notifyDataChange() {
        // Refreshes the adapter of the top DownloadActivity, which may be a different instance
        // from this one. Nothing happens when another screen is on top or its list has not loaded.
        Activity topActivity = AppActivityManager.getInstance().getTopActivity();
        if (null != topActivity && topActivity instanceof DownloadActivity) {
            if (null != ((DownloadActivity) topActivity).downloadAdapter) {
                ((DownloadActivity) topActivity).downloadAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取当前运行下载任务列表
     */
    public List<DownloadVideoInfo> getInfoList() {
        // Returns the top screen's live list rather than a copy, so callers see and change what
        // its adapter shows. Returns null when no DownloadActivity is on top or its list has not
        // loaded.
        Activity topActivity = AppActivityManager.getInstance().getTopActivity();
        if (null != topActivity && topActivity instanceof DownloadActivity) {
            DownloadInfoList topList = ((DownloadActivity) topActivity).objList;
            if (null != topList && null != topList.getDownloadList()) {
                return topList.getDownloadList();
            }
        }
        return null;
    }

    @Override
    public void downloadAgain(String jsonInfo) {
        // The entry's JSON always goes back to native code first. The extra download below runs
        // only when the configured DH object exists and reports support.
        downloadVideo(jsonInfo);
        try {//重新尝试大华视频文件下载
            DH dh = CustomConfigureManager.getInstant().getDH();
            boolean isDhSupport = false;
            if (null != dh) {
                isDhSupport = dh.getSupport();
            }
            if (isDhSupport) {//下载信息
                // Entries with platformType 1 are fetched again through PlayBackModule, using a
                // login handle looked up from DeviceId. The key names, including ChannellId, must
                // match the stored JSON exactly.
                JSONObject jsonObject = new JSONObject(jsonInfo);
                if (jsonObject.getInt("platformType") == 1) {//大华
                    String deviceID = jsonObject.getString("DeviceId");
                    String starTime = jsonObject.getString("StartTime");
                    String endTime = jsonObject.getString("EndTime");
                    String path = jsonObject.getString("VideoPath");
                    String videoName = jsonObject.getString("Name");
                    int streamType = jsonObject.getInt("StreamType");
                    int chennelID = jsonObject.getInt("ChannellId");
                    long loginHandle = DahuaDeviceManager.getInstance().getLoginHandleByDeviceId(deviceID);
                    PlayBackModule playBackModule = new PlayBackModule(this, loginHandle, null);
                    // The target file is VideoPath and Name joined with no separator, so any
                    // needed trailing separator has to be part of VideoPath.
                    playBackModule.downloadVideo(loginHandle, chennelID, starTime, endTime, streamType, jsonInfo, path + videoName, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                }
            }
        } catch (Exception e) {
        }
        // Any exception in the block above, such as a missing key or a string that is not JSON, is
        // ignored. The toast therefore appears whether or not the extra download started.
        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_DownloadTaskHasAdded));
    }

    /**
     * 获取当前运行下载任务列表
     */
    private native String getDownloadInfoList();

    /**
     * Native method that empties the stored task list. clearLoaclDownloadInfo calls it from the
     * pool thread.
     */
    private native void clearJSONList();

    /**
     * Native method that receives one task's JSON, the same string downloadAgain parses.
     */
    private native void downloadVideo(String jsonInfo);
}
