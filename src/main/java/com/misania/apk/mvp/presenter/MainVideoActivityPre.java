/*
 * Drives a paged grid of video play windows that show live or recorded video. It pads the device
 * adapter to whole pages, lays out the grid, opens the windows on the visible page and stops those
 * on other pages; for recorded video it first picks each window's start time from per-day record
 * lists. Player events arrive through notifyPlayState, which updates the matching window, informs
 * the view interface and reposts the event on the event bus. State kept across calls includes the
 * disConnDevice map (filled on disconnect, cleared on open success, read by reconnection passes),
 * the selected window's play time written by background passes, and a lazily built result banner
 * with its timers. Windows are found only by child index in the grid, so the grid must be set up
 * by initScreen before playVideo runs, and release shuts the task manager down when the screen
 * goes away.
 */
package com.misania.apk.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.misania.apk.EventBusBean.DownLoadViceoEvent;
import com.misania.apk.EventBusBean.FishEvent;
import com.misania.apk.EventBusBean.PanoramicEvent;
import com.misania.apk.EventBusBean.VideoWindowPlayStateEvent;
import com.misania.apk.R;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.activity.StatusBarFlutterActivity;
import com.misania.apk.activity.SunellAlbumActivity;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.RecordData;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.manager.MediaPlayerManager;
import com.misania.apk.manager.PTZManager;
import com.misania.apk.mvp.view.MainVideoActivityInterface;
import com.misania.apk.nativeFuntion.LiveVideoPlayer;
import com.misania.apk.nativeFuntion.PlaybackVideoPlayer;
import com.misania.apk.proxy.TaskManager;
import com.misania.apk.proxy.ThreadPoolProxy;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.NetUtils;
import com.misania.apk.utils.PhotoUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.DraggableGridViewPager;
import com.misania.apk.view.video.VideoPlayBackMoreQuickOperator;
import com.misania.apk.view.video.VideoPlayWindow;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method looks windows up as grid children by index. initScreen gives each configured window
 * an id equal to its child index, and several methods compare that id with the selected index.
 */
public class MainVideoActivityPre {
    private final String TAG = MainVideoActivityPre.class.getSimpleName();
    private MainVideoActivityInterface mainVideoActivityInterface;
    /**
     * The hosting screen is the listener registered on each window, the target of runOnUiThread
     * for every view change made from background passes, and the context used to start the album
     * screen.
     */
    private MainVideoActivity activity;
    /**
     * Built on the first capture of a window in status 13 and kept for the presenter's life. It
     * plays the capture sound, and play is skipped while an earlier sound is still running.
     */
    private MediaPlayerManager mediaPlayerManager;
    /**
     * Normal pool from the factory. It runs live play passes and the first-frame extraction for
     * recorded clips.
     */
    private ThreadPoolProxy createNormalPoolProxy;
    /**
     * Pattern for every full timestamp string handled here: window play and open times, record
     * segment starts and ends, and download bounds. Pool threads and the UI thread share this one
     * instance, except playPlaybackVideo, which makes its own.
     */
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Day key passed to getDayRecordList. downLoadVideo also uses it to tell whether a range spans
     * two days.
     */
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Play time of the selected window, read again from that window at the start of every play
     * pass. In synchronized playback every window on the page is moved to it, and it is replaced
     * by a segment start when the selected window's own time has no recording.
     */
    private String selecteWindowPlayTime = "";
    private PopupWindow mPopupWindow;
    /**
     * True from the moment the result banner is shown until countDownTimer finishes. A second
     * record or capture result during those three seconds neither refills nor reshows the banner.
     */
    private boolean mIsShowRecordPopupWindow = false;
    /**
     * Orientation flags kept by the orientation listener and the two set-screen methods. Each
     * physical turn requests a new orientation and notifies the view once, not on every sensor
     * reading.
     */
    private boolean mIsVerticalScreen = false;
    private boolean mIsLandscapeScreen = false;
    /**
     * Device IDs, used as both key and value, of devices that reported event 210 in
     * notifyPlayState; event 100 removes the ID. When the map is non-empty, reconnection passes in
     * playVideo, playPlaybackVideo and stopVideo touch only windows whose device ID is in here.
     * Each single get, put or remove is synchronized, because the map is read on worker threads.
     */
    private Map<String, String> disConnDevice = Collections.synchronizedMap(new HashMap<>());
    //截图成功后显示的imageview
    private RoundedImageView finish_record_or_capture_img;
    //截图成功后显示的AppCompatTextView
    private AppCompatTextView finish_record_or_capture_info;
    /**
     * Runs the background part of playPlaybackVideo. That pass checks Thread.isInterrupted between
     * its slow steps and returns early, so interrupted work posts no further view changes. cancel
     * runs before each live pass and shutdown runs in release.
     */
    private TaskManager taskManager;

    /**
     * Both worker helpers are created once per presenter; call release when the screen closes so
     * the task manager shuts down. The CountDownTimer fields are built along with the object, and
     * CountDownTimer makes a Handler on the constructing thread, so construct this on a thread
     * with a Looper, such as the main thread.
     */
    public MainVideoActivityPre(MainVideoActivity activity, MainVideoActivityInterface mainVideoActivityInterface) {
        this.activity = activity;
        this.mainVideoActivityInterface = mainVideoActivityInterface;
        createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();
        taskManager = new TaskManager();
    }

    /**
     * 获取需要播放的设备
     * @return
     */
    public List<DeviceInfos> getPlayDevice(String deviceList) {
        List<DeviceInfos> list;
        // A null or empty string gives a one-item list holding a blank DeviceInfos, so the grid
        // receives at least one entry. Otherwise Gson parses the string as a JSON array of
        // devices.
        if (deviceList != null && deviceList.length() > 0) {
            // The anonymous TypeToken subclass keeps the List<DeviceInfos> element type at
            // runtime, so Gson builds DeviceInfos objects rather than generic maps.
            Type type = new TypeToken<List<DeviceInfos>>() {
            }.getType();
            list = CommUtils.getInstant().getGson().fromJson(deviceList, type);
        } else {
            list = new ArrayList();
            list.add(new DeviceInfos());
        }
        return list;
    }

    /**
     * Appends the list to whatever the adapter already holds and clears nothing first. A null list
     * or adapter makes the call a no-op.
     */
    public void setAdapterData(ArrayAdapter adapter,List<DeviceInfos> deviceInfosList){
        if (deviceInfosList == null || adapter == null) {
            return;
        }
        adapter.addAll(deviceInfosList);
    }

    /**
     * 初始化屏幕
     * @param scrollLayout
     * @param adapter
     * @param pSelectedWindow
     * @param pScreenMode
     * @param pLiveOrPlayback
     * @param pPlayTime
     */
    public void initScreen(DraggableGridViewPager scrollLayout, ArrayAdapter<DeviceInfos> adapter,
                           int pSelectedWindow, int pScreenMode, boolean pLiveOrPlayback, String pPlayTime,boolean isNeedToLoad) {
        // Lays out the grid for a square screen mode and configures each window from its adapter
        // entry. The selected window's page is its index divided by the mode: window 5 in mode 4
        // is on page 1, counting from 0. xy is the grid side, 2 for mode 4 and 3 for mode 9; the
        // int cast truncates a non-square mode.
        int page = pSelectedWindow / pScreenMode;
        // The page math uses the grid's current child count, not the adapter's count.
        int deviceSize = scrollLayout.getChildCount();
        int xy = (int) Math.sqrt(pScreenMode);

        // Pads the adapter with null entries so the last page is full. With 6 windows in mode 4,
        // temp is 2 and size rises from 1 to 2 pages, and 2 nulls are added. With 8 windows, temp
        // is 0, there are 2 pages and no padding.
        int temp = deviceSize % pScreenMode;
        int size = deviceSize / pScreenMode;
        if (temp != 0) {
            size++;
            //查找设备数目不足时，保存的设备数据集合，需要添加空的设备
            int addItemCount = pScreenMode - temp;
            if (addItemCount != 0) {
                for (int i = 0; i < addItemCount; i++) {
                    // A null adapter returns from the whole method, so no window is configured and
                    // the grid settings below are not applied.
                    if (adapter == null) {
                        return;
                    }
                    adapter.add(null);
                }
            }
        }

        // Only the original children are visited. Padding entries are null, so those windows get
        // no listener, mode, player or id here.
        for (int i = 0; i < deviceSize; i++) {
            if (adapter == null) {
                return;
            }
            DeviceInfos deviceInfos = adapter.getItem(i);
            if (deviceInfos != null) {
                VideoPlayWindow playWindow = (VideoPlayWindow) scrollLayout.getChildAt(i);
                // The listeners and the live or playback mode are set before initPlayer receives
                // the device. Every configured window starts unfocused, so only the selected one
                // ends up focused.
                playWindow.setDHVideoPlayWindowListener(activity);
                playWindow.setLiveOrPlayback(pLiveOrPlayback);
                playWindow.initPlayer(deviceInfos);
                playWindow.setOnVideoPlayWindowListener(activity);
                playWindow.setWindowId(i);
                playWindow.focusWindow(false);
            }
        }

        // getChildAt returns null for an index outside the grid, so an out-of-range selection
        // skips this focusing step.
        VideoPlayWindow playWindow = (VideoPlayWindow) scrollLayout.getChildAt(pSelectedWindow);
        if (playWindow != null) {
            playWindow.focusWindow(true);
            playWindow.setPlayTime(pPlayTime);
            playWindow.setIsNeedToLoad(isNeedToLoad);
        }

        // Rows and columns both use the square root. The pager then moves to the selected window's
        // page, and the view shows a 1-based label, e.g. 2/3 for page index 1 of 3.
        scrollLayout.setColCount(xy);
        scrollLayout.setRowCount(xy);
        scrollLayout.setPageCount(size);
        scrollLayout.setCurrentItem(page);
        mainVideoActivityInterface.upDataScreenText((page + 1) + "/" + size);

        // Applies to live video; the flag is true for playback. With an empty, non-null play time,
        // a selected channel in state 0 is reported as an open failure at once. A null play time,
        // as passed by the swipe device switch, skips this check.
        if (!pLiveOrPlayback) {
            if (pPlayTime != null && pPlayTime.length() == 0) {
                if (adapter.getCount() > 0) {
                    DeviceInfos info = adapter.getItem(pSelectedWindow);
                    if (info != null && info.getVideoChannelState() == 0) {
                        mainVideoActivityInterface.selecteWindowOpenFail();
                    }
                }
            }
        }
    }

    /**
     * 更改屏幕分屏
     * @param scrollLayout
     * @param adapter
     * @param newScreenNum 保留的数据条数
     * @param pScreenMode
     * @param pSelectedWindow
     * @param pLiveOrPlayback
     * @param isSynchronization
     */
    public void setScreenNum(DraggableGridViewPager scrollLayout,
                             ArrayAdapter<DeviceInfos> adapter, int newScreenNum, int pScreenMode,
                             int pSelectedWindow, boolean pLiveOrPlayback, boolean isSynchronization) {
        // Any exception in the body is swallowed, and the replay at the end is then skipped too.
        try {
        int count = adapter.getCount();
        //这里时修改分屏数为比else状态分屏数小时：例如在2,2状态下更换到1或4分屏，adapter里相应减少多余数据（包括空循环数据）
        if (newScreenNum < count) {
            for (int i = newScreenNum; i < adapter.getCount(); i++) {
                if (adapter.getCount() != newScreenNum) {
                    adapter.remove(adapter.getItem(i));
                    i--;
                }
            }
        }
        // Same page and padding math as initScreen, but on the adapter count after trimming. With
        // 5 entries in mode 4, 3 nulls are added and there are 2 pages. The shown page still comes
        // from the selected window's index.
        int page = pSelectedWindow / pScreenMode;
        int xy = (int) Math.sqrt(pScreenMode);
        int deviceSize = adapter.getCount();
        int temp = deviceSize % pScreenMode;
        int size = deviceSize / pScreenMode;
        if (temp != 0) {
            size++;
            int temp_1 = pScreenMode - temp;
            if (temp_1 != 0) {
                for (int i = 0; i < temp_1; i++) {
                    adapter.add(null);
                }
            }

        }
        // Operations are blocked while the grid is laid out again, and the view is asked to lift
        // the block after a delay rather than at once.
        mainVideoActivityInterface.setProhibitOperate(true);
        scrollLayout.setColCount(xy);
        scrollLayout.setRowCount(xy);
        scrollLayout.setPageCount(size);
        scrollLayout.setCurrentItem(page);
        mainVideoActivityInterface.upDataScreenText((page + 1) + "/" + size);
        mainVideoActivityInterface.delaySetProhibitOperate(false);
            // Pending reconnection is cancelled before the replay. The replay passes
            // isVideoReconnection false, so every window on the new page in status 15 or 11 is
            // opened, whatever disConnDevice holds.
            mainVideoActivityInterface.onRemoveReconnection();
        playVideo(scrollLayout, pScreenMode, pSelectedWindow,
                pLiveOrPlayback,isSynchronization,false);
        } catch (Exception e) {
        }
    }

    /**
     * 播放视频
     * @param main_video_scroll_view
     * @param pScreenMode
     * @param pSelectedWindow
     * @param pLiveOrPlayback
     * @param isSynchronization
     */
    public void playVideo(final DraggableGridViewPager main_video_scroll_view, final int pScreenMode,
                          int pSelectedWindow, boolean pLiveOrPlayback,boolean isSynchronization,boolean isVideoReconnection) {
        Log.i("VIDEO_TAG", "----------playVideo pSelectedWindow: " + pSelectedWindow + " ,pScreenMode: " + pScreenMode +
                " ,pLiveOrPlayback: " + pLiveOrPlayback + " ,isSynchronization: " + isSynchronization+" ,当前线程名: "+Thread.currentThread().getName());
        // Playback is handed to playPlaybackVideo, which runs on the task manager and can be
        // interrupted. The rest of this method is the live pass, which runs on the normal pool.
        if (pLiveOrPlayback) {//回放
            playPlaybackVideo(main_video_scroll_view, pScreenMode, pSelectedWindow,
                    pLiveOrPlayback,isSynchronization,isVideoReconnection);
            return;
        }
        // Work on the task manager is cancelled before the live pass is submitted. The pass itself
        // runs on a pool thread and posts every view change back with runOnUiThread.
        taskManager.cancel();
        final int selecteWindow = pSelectedWindow;
        createNormalPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The visible page spans child indices count1 up to count2, exclusive.
                    // Selected window 6 in mode 4 gives page 1 and indices 4 to 7. count3 covers
                    // every child so that windows on other pages can be stopped.
                    int page = selecteWindow / pScreenMode;

                    final int count1 = pScreenMode * page;
                    final int count2 = pScreenMode * (page + 1);
                    final int count3 = main_video_scroll_view.getChildCount();
                    // The selected window's play time is copied into the shared field at the start
                    // of each pass.
                    VideoPlayWindow playWindow_cur = (VideoPlayWindow) main_video_scroll_view.getChildAt(selecteWindow);
                    String pPlayTime = playWindow_cur.getPlayTime();
                    selecteWindowPlayTime = pPlayTime;
                    if (pLiveOrPlayback) {//回放
                        for (int i = count1; i < count2; i++) {
                            playWindow_cur = (VideoPlayWindow) main_video_scroll_view.getChildAt(i);
                            Log.i("VIDEO_TAG", "----------showProgress playWindow VideoStatus: " + playWindow_cur.getVideoStatus() +
                                    " ,位置i: " + i+" ,当前线程名: "+Thread.currentThread().getName());
                            //获取当前窗口
                            if (playWindow_cur == null || playWindow_cur.getVideoStatus() == 16 || playWindow_cur.getVideoStatus() == 13) {
                                continue;
                            }
                            playWindow_cur.showProgress();
                        }
                    }
                    // Each child is handled once. A window on the visible page in status 15 or 11
                    // is opened, a window on another page is stopped unless it is already in one
                    // of those statuses, and any other window is left alone.
                    for (int i = 0; i < count3; i++) {
                        final VideoPlayWindow playWindow = (VideoPlayWindow) main_video_scroll_view.getChildAt(i);
                        // Padding windows without a device are skipped.
                        if (playWindow == null || playWindow.getDeviceInfo() == null) {
                            continue;
                        }
                        //页面没有改变的话，就继续播放，否则就停止
                        if (i >= count1 && i < count2) {
                            Log.i("VIDEO_TAG", "需要重新打开的Video Status: " + playWindow.getVideoStatus() +
                                    " ,位置： " + i+" ,count2: "+count2 +" ,count1: "+count1+" ,当前线程名: "+Thread.currentThread().getName());
                            if (playWindow.getVideoStatus() == 15
                                    || playWindow.getVideoStatus() == 11) {
                                // In a reconnection pass with at least one recorded disconnect,
                                // only windows whose device ID is in disConnDevice are reopened.
                                // When the map is empty, every matching window is reopened.
                                if (isVideoReconnection && disConnDevice.size()>0) {
                                    DeviceInfos deviceInfos = playWindow.getDeviceInfo();
                                    String id = disConnDevice.get(deviceInfos.getID());
                                    if (id == null) {
                                        continue;
                                    }
                                }
                                Date pDate = null;//选中窗口的时间 //(因为选中窗口 有可能需要改变，默认是pSelectedWindow，如果pSelectedWindow没有录像，就会找到第一个有录像的窗口作为选中窗口)

                                if (pLiveOrPlayback) {//回放
                                    if (isSynchronization) { //同步窗口
                                        if (selecteWindowPlayTime == null || selecteWindowPlayTime.length() == 0) {
                                            //当选中窗口没有播放时间，同时要播放的窗口也没时间
                                            if (pPlayTime == null || pPlayTime.length() == 0) {
                                                //时间拖到为1个小时之内的时间 例如 系统时间 ：9:24:00，那么设置的时间播就为8:24:00
                                                long playTime = System.currentTimeMillis() - (1000 * 60 * 60);
                                                Date date = new Date(playTime);
                                                selecteWindowPlayTime = dateFormat1.format(date);
                                            } else {//当选中窗口没有播放时间，同时要播放的窗口有播放时间
                                                selecteWindowPlayTime = pPlayTime;
                                            }
                                        }
                                        pDate = dateFormat1.parse(selecteWindowPlayTime);//选中窗口的时间 //(因为选中窗口 有可能需要改变，默认是pSelectedWindow，如果pSelectedWindow没有录像，就会找到第一个有录像的窗口作为选中窗口)
                                        playWindow.setPlayTime(selecteWindowPlayTime);
                                    } else { //非同步窗口
                                        long playTime = 0;
                                        //当要播放的窗口没有播放时间
                                        if (pPlayTime == null || pPlayTime.length() == 0) {
                                            //时间拖到为1个小时之内的时间 例如 系统时间 ：9:24:00，那么设置的时间播就为8:24:00
                                            playTime = System.currentTimeMillis() - (1000 * 60 * 60);
                                            Date date = new Date(playTime);
                                            pPlayTime = dateFormat1.format(date);
                                        }
                                        pDate = dateFormat1.parse(pPlayTime);
                                        playWindow.setPlayTime(pPlayTime);
                                    }
                                    //确定播放天的时间
                                    String todayrecordList = null;
                                    String currentDay = dateFormat2.format(pDate);

                                    todayrecordList = playWindow.getDayRecordList(currentDay);
                                    if (todayrecordList == null || todayrecordList.length() <= 5) {
                                        playWindow.setIsNeedPause(true);
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(pDate);
                                        calendar.add(Calendar.DATE, -1);
                                        Date date = calendar.getTime();//昨天的时间
                                        currentDay = dateFormat2.format(date);
                                        todayrecordList = playWindow.getDayRecordList(currentDay);
                                    }
                                    //当该窗口是昨天且昨天没有录像
                                    if (todayrecordList == null || todayrecordList.length() <= 5) {
                                        playWindow.setIsNeedPause(true);
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(pDate);
                                        calendar.add(Calendar.DATE, 1);
                                        Date date = calendar.getTime();//明天的时间
                                        currentDay = dateFormat2.format(date);
                                        todayrecordList = playWindow.getDayRecordList(currentDay);
                                    }

                                    if (todayrecordList == null || todayrecordList.length() <= 5) {
                                        playWindow.setIsNeedPlay(false);
                                        playWindow.setOpenCurrentTimeNoVideo(true);
                                        final int currentTimeFirst = playWindow.openDevice();
                                        final int finalI1 = i;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.i("VIDEO_TAG", "没有录像 pSelectedWindow: " + selecteWindow+" ,playWindow.getVideoWindowId(): "+playWindow.getVideoWindowId()+" ,当前线程名: "+Thread.currentThread().getName());
                                                playWindow.noRecord(true);
                                                if (finalI1 == selecteWindow) {
                                                    notifyPlayState(main_video_scroll_view, playWindow.getDeviceInfo().getID(), playWindow.getDeviceInfo().getVideoChannelId(), 17, selecteWindow, pLiveOrPlayback);
                                                    mainVideoActivityInterface.freshPlaybackState(currentTimeFirst == 0 ? 16 : 15);
                                                }
                                            }
                                        });
                                        continue;
                                    } else {
                                        RecordData recordData = CommUtils.getInstant().getGson().fromJson(todayrecordList, RecordData.class);
                                        if (recordData == null) {
                                            final int secondFirst = playWindow.openDevice();
                                            final int finalI1 = i;
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.i("VIDEO_TAG", "xxxxxxxx没有录像 pSelectedWindow: " + selecteWindow+" ,playWindow.getVideoWindowId(): "+playWindow.getVideoWindowId()+" ,当前线程名: "+Thread.currentThread().getName());
                                                    if (selecteWindow != playWindow.getVideoWindowId()) {
                                                        playWindow.noRecord(secondFirst == 0);
                                                    }
                                                     if (finalI1 == selecteWindow){
                                                         mainVideoActivityInterface.freshPlaybackState(secondFirst == 0 ? 16 : 15);
                                                     }
                                                }
                                            });
                                            continue;
                                        }
                                        playWindow.setIsNeedPlay(true);
                                        playWindow.setIsNeedPause(false);
                                        playWindow.setOpenCurrentTimeNoVideo(false);
                                        List<RecordData.Data> datas = recordData.getData();
                                        if (datas == null || datas.size() <= 0) {
                                            final int secondSecond = playWindow.openDevice();
                                            final int finalI1 = i;
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.i("VIDEO_TAG", "########没有录像 pSelectedWindow: " + selecteWindow+" ,playWindow.getVideoWindowId(): "+playWindow.getVideoWindowId()+" ,当前线程名: "+Thread.currentThread().getName());
                                                    if (selecteWindow != playWindow.getVideoWindowId()) {
                                                        playWindow.noRecord(secondSecond == 0);
                                                    }
                                                     if (finalI1 == selecteWindow){
                                                         mainVideoActivityInterface.freshPlaybackState(secondSecond == 0 ? 16 : 15);
                                                     }
                                                }
                                            });
                                            continue;
                                        }
                                        try {
                                            boolean isFind = false;
                                            int lastNum = datas.size() - 1;
                                            for (int j = 0; j < datas.size(); j++) {
                                                RecordData.Data data = datas.get(j);
                                                String pS_time = data.getS_time();
                                                String pE_time = data.getE_time();

                                                Date s_date = dateFormat1.parse(pS_time);
                                                Date e_date = dateFormat1.parse(pE_time);
                                                long time = pDate.getTime();
                                                long s_time = s_date.getTime();
                                                long e_time = e_date.getTime();
                                                if (time > s_time && time <= e_time) {
                                                    isFind = true;
                                                    break;
                                                }

                                                if (time <= s_time && time <= e_time) {
                                                    isFind = false;
                                                    lastNum = j;
                                                    break;
                                                }

                                            }
                                            if (!isFind) {
                                                //播放开始时间
                                                String playbackStartTime = datas.get(lastNum).getS_time();
                                                //向下一个时间点寻找有录像的区域 开始播放 例如 10:50:00 --  11:00:00 ,自动播放就会从11:00:00开始播放。
                                                playWindow.setPlayTime(playbackStartTime);
                                                playWindow.setOpenVideoTime(playbackStartTime);
                                                if (i == selecteWindow) {//当pSelectedWindow无法播放时，就要把找到有录像的窗口设置为选中窗口
                                                    selecteWindowPlayTime = playbackStartTime;
                                                } else {//非选中窗口，直接马上暂停
                                                    playWindow.setIsNeedPause(true);
                                                }
                                            } else {
                                                playWindow.setPlayTime(selecteWindowPlayTime);
                                            }
                                        } catch (ParseException e) {

                                        }

                                    }

                                }

                                // The open runs on the UI thread. In live mode, a return of -5
                                // from the selected window is reported to the view as an open
                                // failure; other results are not acted on here.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pLiveOrPlayback && playWindow.isOpenCurrentTimeNoVideo()) {
                                            return;
                                        }
                                        int open = playWindow.openVideo();
                                        if (open == -5) {
                                            if (!pLiveOrPlayback && selecteWindow == playWindow.getVideoWindowId()) {
                                                mainVideoActivityInterface.selecteWindowOpenFail();
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            if (playWindow.getVideoStatus() == 15 || playWindow.getVideoStatus() == 11) {
                                continue;
                            }
                            Log.i("VIDEO_TAG", "要停止播放的Video Status: " + playWindow.getVideoStatus() +
                                    " ,位置： " + i+" ,count2: "+count2 +" ,count1: "+count1+" ,当前线程名: "+Thread.currentThread().getName());
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stops with the value 15, the same status value the reopen
                                    // check above looks for.
                                    playWindow.stopVideo(15);
                                }
                            });
                        }
                    }

                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * Playback counterpart of the live pass. Progress indicators are shown on the caller's thread.
     * A task manager job then chooses, for each window on the visible page, which day's records
     * and which time to play, and opens it on the UI thread; windows on other pages are stopped.
     */
    public void playPlaybackVideo(final DraggableGridViewPager main_video_scroll_view, final int pScreenMode,
                                  final int pSelectedWindow, boolean pLiveOrPlayback,boolean isSynchronization,boolean isVideoReconnection){
        int page = pSelectedWindow / pScreenMode;

        final int count1 = pScreenMode * page;
        final int count2 = pScreenMode * (page + 1);
        final int count3 = main_video_scroll_view.getChildCount();
        // Windows on the page show progress before the background job starts, so feedback appears
        // at once. Windows in status 16 or 13 are skipped.
        for (int i = count1; i < count2; i++) {
            VideoPlayWindow playWindow_cur = (VideoPlayWindow) main_video_scroll_view.getChildAt(i);
            //获取当前窗口
            if (playWindow_cur == null || playWindow_cur.getVideoStatus() == 16 || playWindow_cur.getVideoStatus() == 13) {
                continue;
            }
            playWindow_cur.showProgress();
        }

        // The job checks Thread.isInterrupted after each slow step, such as reading a day record
        // list or opening the device. Once interrupted, it returns before posting anything
        // further.
        taskManager.triggerTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same pattern as the field, kept per pass so parsing here does not share state with other threads.
                    final SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Reads the selected window's play time once. In the non-synchronized branch,
                    // pPlayTime then serves as the time source for every window, not just the
                    // selected one.
                    VideoPlayWindow playWindow_cur = (VideoPlayWindow) main_video_scroll_view.getChildAt(pSelectedWindow);
                    String pPlayTime = playWindow_cur.getPlayTime();
                    selecteWindowPlayTime = pPlayTime;
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    for (int i = 0; i < count3; i++) {
                        final VideoPlayWindow playWindow = (VideoPlayWindow) main_video_scroll_view.getChildAt(i);
                        if (playWindow == null || playWindow.getDeviceInfo() == null) {
                            continue;
                        }
                        //页面没有改变的话，就继续播放，否则就停止
                        if (i >= count1 && i < count2) {
                            Log.i("VIDEO_TAG", "需要重新打开的Video Status: " + playWindow.getVideoStatus() +
                                    " ,位置： " + i+" ,count2: "+count2 +" ,count1: "+count1+" ,当前线程名: "+Thread.currentThread().getName());
                            if (playWindow.getVideoStatus() == 15
                                    || playWindow.getVideoStatus() == 11) {
                                // Same reconnection filter as in the live pass.
                                if (isVideoReconnection && !disConnDevice.isEmpty()) {
                                    DeviceInfos deviceInfos = playWindow.getDeviceInfo();
                                    String id = disConnDevice.get(deviceInfos.getID());
                                    if (id == null) {
                                        continue;
                                    }
                                }
                                Date pDate = null;//选中窗口的时间 //(因为选中窗口 有可能需要改变，默认是pSelectedWindow，如果pSelectedWindow没有录像，就会找到第一个有录像的窗口作为选中窗口)
                                // With the playback flag false, the record lookup is skipped and
                                // the window is simply opened on the UI thread.
                                if (pLiveOrPlayback) {
                                    // Synchronized mode moves every window to one shared time. An
                                    // empty shared time becomes one hour before now; the first
                                    // window processed sets it and the later windows reuse it.
                                    if (isSynchronization) { //同步窗口
                                        if (selecteWindowPlayTime == null || selecteWindowPlayTime.length() == 0) {
                                            //当选中窗口没有播放时间，同时要播放的窗口也没时间
                                            if (pPlayTime == null || pPlayTime.length() == 0) {
                                                //时间拖到为1个小时之内的时间 例如 系统时间 ：9:24:00，那么设置的时间播就为8:24:00
                                                long playTime = System.currentTimeMillis() - (1000 * 60 * 60);
                                                Date date = new Date(playTime);
                                                selecteWindowPlayTime = dateFormat1.format(date);
                                            } else {//当选中窗口没有播放时间，同时要播放的窗口有播放时间
                                                selecteWindowPlayTime = pPlayTime;
                                            }
                                        }
                                        pDate = dateFormat1.parse(selecteWindowPlayTime);//选中窗口的时间 //(因为选中窗口 有可能需要改变，默认是pSelectedWindow，如果pSelectedWindow没有录像，就会找到第一个有录像的窗口作为选中窗口)
                                        playWindow.setPlayTime(selecteWindowPlayTime);
                                    } else { //非同步窗口
                                        long playTime = 0;
                                        //当要播放的窗口没有播放时间
                                        if (pPlayTime == null || pPlayTime.length() == 0) {
                                            //时间拖到为1个小时之内的时间 例如 系统时间 ：9:24:00，那么设置的时间播就为8:24:00
                                            playTime = System.currentTimeMillis() - (1000 * 60 * 60);
                                            Date date = new Date(playTime);
                                            pPlayTime = dateFormat1.format(date);
                                        }
                                        pDate = dateFormat1.parse(pPlayTime);
                                        playWindow.setPlayTime(pPlayTime);
                                    }
                                    //确定播放天的时间
                                    String todayrecordList = null;
                                    // The window's records are looked up for the day of pDate. A
                                    // missing list, or one of 5 characters or fewer, counts as
                                    // having no records.
                                    String currentDay = dateFormat2.format(pDate);
                                    if (Thread.currentThread().isInterrupted()) {
                                        return;
                                    }
                                    todayrecordList = playWindow.getDayRecordList(currentDay);
                                    if (Thread.currentThread().isInterrupted()) {
                                        return;
                                    }
                                    // The fallback order is the same day, then the previous day,
                                    // then the next day, each computed from pDate. At 00:10, with
                                    // nothing on that day or the day before, the following day is
                                    // tried. Any fallback also marks the window to pause once it
                                    // is opened.
                                    if (todayrecordList == null || todayrecordList.length() <= 5) {
                                        playWindow.setIsNeedPause(true);
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(pDate);
                                        calendar.add(Calendar.DATE, -1);
                                        Date date = calendar.getTime();//昨天的时间
                                        currentDay = dateFormat2.format(date);
                                        todayrecordList = playWindow.getDayRecordList(currentDay);
                                    }
                                    //当该窗口是昨天且昨天没有录像
                                    if (todayrecordList == null || todayrecordList.length() <= 5) {
                                        playWindow.setIsNeedPause(true);
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(pDate);
                                        calendar.add(Calendar.DATE, 1);
                                        Date date = calendar.getTime();//明天的时间
                                        currentDay = dateFormat2.format(date);
                                        todayrecordList = playWindow.getDayRecordList(currentDay);
                                    }
                                    if (Thread.currentThread().isInterrupted()) {
                                        return;
                                    }
                                    // When none of the three days has records, only the device is
                                    // opened, and the no-video mark makes the UI-thread open below
                                    // return early. The selected window also reports event 17
                                    // through notifyPlayState and a playback state of 16 if
                                    // openDevice returned 0, otherwise 15.
                                    if (todayrecordList == null || todayrecordList.length() <= 5) {
                                        playWindow.setIsNeedPlay(false);
                                        playWindow.setOpenCurrentTimeNoVideo(true);
                                        final int currentTimeFirst = playWindow.openDevice();
                                        if (Thread.currentThread().isInterrupted()) {
                                            return;
                                        }
                                        final int finalI1 = i;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.i("VIDEO_TAG", "没有录像 pSelectedWindow: " + pSelectedWindow+" ,playWindow.getVideoWindowId(): "+playWindow.getVideoWindowId()+" ,当前线程名: "+Thread.currentThread().getName());
                                                playWindow.noRecord(true);
                                                if (finalI1 == pSelectedWindow) {
                                                    notifyPlayState(main_video_scroll_view, playWindow.getDeviceInfo().getID(), playWindow.getDeviceInfo().getVideoChannelId(), 17, pSelectedWindow, pLiveOrPlayback);
                                                    mainVideoActivityInterface.freshPlaybackState(currentTimeFirst == 0 ? 16 : 15);
                                                }
                                            }
                                        });
                                        continue;
                                    } else {
                                        // A list that Gson turns into null is handled like no
                                        // records, with two differences: the no-record view goes
                                        // only on windows other than the selected one, and the
                                        // loop moves on without opening the video.
                                        RecordData recordData = CommUtils.getInstant().getGson().fromJson(todayrecordList, RecordData.class);
                                        if (recordData == null) {
                                            if (Thread.currentThread().isInterrupted()) {
                                                return;
                                            }
                                            final int secondFirst = playWindow.openDevice();
                                            if (Thread.currentThread().isInterrupted()) {
                                                return;
                                            }
                                            final int finalI1 = i;
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.i("VIDEO_TAG", "xxxxxxxx没有录像 pSelectedWindow: " + pSelectedWindow+" ,playWindow.getVideoWindowId(): "+playWindow.getVideoWindowId()+" ,当前线程名: "+Thread.currentThread().getName());
                                                    if (pSelectedWindow != playWindow.getVideoWindowId()) {
                                                        playWindow.noRecord(secondFirst == 0);
                                                    }
                                                    if (finalI1 == pSelectedWindow){
                                                        mainVideoActivityInterface.freshPlaybackState(secondFirst == 0 ? 16 : 15);
                                                    }
                                                }
                                            });
                                            continue;
                                        }
                                        playWindow.setIsNeedPlay(true);
                                        playWindow.setIsNeedPause(false);
                                        playWindow.setOpenCurrentTimeNoVideo(false);
                                        List<RecordData.Data> datas = recordData.getData();
                                        // A parsed list with no segments is handled the same way,
                                        // after the play flags above have been reset.
                                        if (datas == null || datas.size() <= 0) {
                                            if (Thread.currentThread().isInterrupted()) {
                                                return;
                                            }
                                            final int secondSecond = playWindow.openDevice();
                                            if (Thread.currentThread().isInterrupted()) {
                                                return;
                                            }
                                            final int finalI1 = i;
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.i("VIDEO_TAG", "########没有录像 pSelectedWindow: " + pSelectedWindow+" ,playWindow.getVideoWindowId(): "+playWindow.getVideoWindowId()+" ,当前线程名: "+Thread.currentThread().getName());
                                                    if (pSelectedWindow != playWindow.getVideoWindowId()) {
                                                        playWindow.noRecord(secondSecond == 0);
                                                    }
                                                    if (finalI1 == pSelectedWindow){
                                                        mainVideoActivityInterface.freshPlaybackState(secondSecond == 0 ? 16 : 15);
                                                    }
                                                }
                                            });
                                            continue;
                                        }
                                        // Searches the day's segments in order. A segment
                                        // containing the time keeps the time; otherwise play
                                        // starts at the first segment that begins at or after it,
                                        // or at the last segment if none does. With 10:00-10:50
                                        // and 11:00-12:00, 10:20 is found in the first, 10:55
                                        // starts at 11:00, and 12:30 also falls back to 11:00.
                                        try {
                                            boolean isFind = false;
                                            int lastNum = datas.size() - 1;
                                            for (int j = 0; j < datas.size(); j++) {
                                                RecordData.Data data = datas.get(j);
                                                String pS_time = data.getS_time();
                                                String pE_time = data.getE_time();

                                                Date s_date = dateFormat1.parse(pS_time);
                                                Date e_date = dateFormat1.parse(pE_time);
                                                long time = pDate.getTime();
                                                long s_time = s_date.getTime();
                                                long e_time = e_date.getTime();
                                                if (time >= s_time && time <= e_time) {
                                                    isFind = true;
                                                    break;
                                                }

                                                // The first segment that starts at or after the
                                                // time is played, or the last if there is none.
                                                if (time <= s_time && time <= e_time) {
                                                    isFind = false;
                                                    lastNum = j;
                                                    break;
                                                }


                                            }
                                            // When the time has no recording, the window jumps to
                                            // the chosen segment's start. For the selected window,
                                            // that start replaces the shared time, so windows
                                            // processed after it in synchronized mode follow it.
                                            // Other windows are marked to pause once opened.
                                            if (!isFind) {
                                                //播放开始时间
                                                String playbackStartTime = datas.get(lastNum).getS_time();
                                                //向下一个时间点寻找有录像的区域 开始播放 例如 10:50:00 --  11:00:00 ,自动播放就会从11:00:00开始播放。
                                                playWindow.setPlayTime(playbackStartTime);
                                                playWindow.setOpenVideoTime(playbackStartTime);
                                                if (i == pSelectedWindow) {//当pSelectedWindow无法播放时，就要把找到有录像的窗口设置为选中窗口
                                                    selecteWindowPlayTime = playbackStartTime;
                                                } else {//非选中窗口，直接马上暂停
                                                    playWindow.setIsNeedPause(true);
                                                }
                                            } else {
                                                // A found time sets the window to the shared
                                                // selected time, in both modes.
                                                playWindow.setPlayTime(selecteWindowPlayTime);
                                            }
                                        } catch (ParseException e) {

                                        }

                                    }

                                }
                                // A final interruption check before the open is posted, because
                                // nothing removes a queued open later.
                                if (Thread.currentThread().isInterrupted()) {
                                    return;
                                }
                                activity.runOnUiThread(() -> {
                                    // Windows marked as having no video at the current time are
                                    // only opened at device level; the video open is skipped.
                                    if (pLiveOrPlayback && playWindow.isOpenCurrentTimeNoVideo()) {
                                        return;
                                    }
                                    playWindow.openVideo();
                                });
                            }
                        } else {
                            // Windows off the page are stopped on the UI thread unless they are
                            // already in status 15 or 11.
                            if (playWindow.getVideoStatus() == 15 || playWindow.getVideoStatus() == 11) {
                                continue;
                            }
                            activity.runOnUiThread(() -> playWindow.stopVideo(15));
                        }
                    }

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * 停止视频播放
     *
     * @param main_video_scroll_view
     * @param pScreenMode
     * @param pSelectedWindow
     * @param windowRelease
     */
    public void stopVideo(DraggableGridViewPager main_video_scroll_view, int pScreenMode,
                          int pSelectedWindow, boolean windowRelease,boolean isVideoReconnection) {

        // Stops the windows on the selected window's page whose status is 13 or 16; mode 4 with
        // window 2 covers indices 0 to 3. Windows in other statuses or on other pages are
        // untouched, and any exception ends the loop silently.
        try {
            int page = pSelectedWindow / pScreenMode;
            int count1 = pScreenMode * page;
            int count2 = pScreenMode * (page + 1);
            for (int i = count1; i < count2; i++) {
                final VideoPlayWindow playWindow = (VideoPlayWindow) main_video_scroll_view.getChildAt(i);

                if (playWindow == null || playWindow.getDeviceInfo() == null) {
                    continue;
                }
                if (playWindow.getVideoStatus() != 13 &&
                        playWindow.getVideoStatus() != 16) {
                    continue;
                }

                // In a reconnection call, if the map has any entries, only windows whose device ID
                // is in disConnDevice are stopped.
                if (isVideoReconnection && disConnDevice.size()>0) {
                    DeviceInfos deviceInfos = playWindow.getDeviceInfo();
                    String id = disConnDevice.get(deviceInfos.getID());
                    if (id == null) {
                        continue;
                    }
                }

                // Before the selected window is stopped, when the call does not release the
                // window, any open fisheye or panoramic mode is closed through the event bus.
                if (pSelectedWindow == playWindow.getVideoWindowId()) {
                    if (!windowRelease) {
                        if (playWindow.isOpenFishEye()) {
                            //关闭鱼眼
                            EventBusUtils.postEvent(new FishEvent(0));
                        }
                        if (playWindow.isOpenPanoramic()) {
                            //关闭全景
                            EventBusUtils.setPanoramicEvent(PanoramicEvent.CLOSE_PANORAMIC);
                        }
                    }
                }
                playWindow.stopVideo(15);
            }

        } catch (Exception e) {

        }
    }

    /**
     * 截屏
     *
     * @param main_video_scroll_view
     * @param pSelectedWindow
     * @return 0 成功，
     */
    public int capture(DraggableGridViewPager main_video_scroll_view, int pSelectedWindow) {
        // Returns -1 with no side effects when the window is missing or its status is not 13.
        // Otherwise the capture sound plays and the window's capture result is returned, where 0
        // means success.
        VideoPlayWindow playWindow = (VideoPlayWindow) main_video_scroll_view.getChildAt(pSelectedWindow);
        if (playWindow == null) { //当该窗口或者窗口视频状态无效时，return
            return -1;
        }
        if (playWindow.getVideoStatus() != 13) {
            return -1;
        }
        // The sound player is built lazily on the first capture and reused afterwards.
        if (mediaPlayerManager == null) {
            mediaPlayerManager = new MediaPlayerManager(activity);
            mediaPlayerManager.initMediaPlayer(R.raw.paizhao);
        }
        if (!mediaPlayerManager.isPlaying()) {
            mediaPlayerManager.play();
        }
        int result = playWindow.capture();
        // A failure shows a toast at once. A success shows the result banner after a two-second
        // delay, and the capturing flag makes repeated successes during that delay share one
        // banner.
        if (result != 0) {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CaptureImageFail));
        } else {
            if (!capturing) {
                capturing = true;
                // The timer is used only for its two-second delay; the ticks do nothing.
                new CountDownTimer(2000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        capturing = false;
                        // The failure text appears only if the path from the window is empty.
                        showReCordPopupWindow(main_video_scroll_view, playWindow.getCaptureFilePathName(), UIUtils.getString(R.string.TK_CaptureImageFail));
                    }
                }.start();

            }
        }
        return result;
    }

    /**
     * Closes every device in the live or the playback player singleton, chosen by the mode flag,
     * which is true for playback.
     */
    public void closAllDevice( boolean pLiveOrPlayback) {
        if (!pLiveOrPlayback) {
            LiveVideoPlayer.getInstant().closeAllDevice();
        } else {
            PlaybackVideoPlayer.getInstant().closeAllDevice();
        }
    }

    /**
     * 聚焦窗口
     *
     * @param scrollLayout
     * @param pSelecteWindow
     * @param pOffset
     */
    public void focusWindow(DraggableGridViewPager scrollLayout, int pSelecteWindow, int pOffset) {
        // Only windows with a device change focus; padding windows keep their current state.
        int deviceSize = scrollLayout.getChildCount();
        for (int i = 0; i < deviceSize; i++) {
            VideoPlayWindow playWindowOrgin = (VideoPlayWindow) scrollLayout.getChildAt(i);
            if (playWindowOrgin != null && playWindowOrgin.getDeviceInfo() != null) {
                playWindowOrgin.focusWindow(i == pSelecteWindow);
            }
        }
    }

    /**
     * 通知播放状态
     *
     * @param pDeviceID
     * @param pChannelID
     * @param pEventId
     * @param pSelecteWindow
     */
    public synchronized void notifyPlayState(DraggableGridViewPager scrollLayout, String pDeviceID, int pChannelID,
                                             int pEventId, int pSelecteWindow, final boolean mLiveOrPlayback) {
        Log.e(TAG, "linrendi_notifyPlayState: p_deviceId = " + pDeviceID + " p_nChannelID = "
                + pChannelID + " p_nEventID = " + pEventId + " pSelecteWindow = " + pSelecteWindow);
        Log.i("VIDEO_TAG", "linrendi_notifyPlayState: p_deviceId = " + pDeviceID +
                " p_nChannelID = " + pChannelID + " p_nEventID = " + pEventId +
                " pSelecteWindow = " + pSelecteWindow +" ,当前线程名: "+Thread.currentThread().getName() +" ,mLiveOrPlayback: "+mLiveOrPlayback);
        // Synchronized on the presenter, so concurrent calls are applied one at a time. The first
        // window whose device ID and channel both match handles the event, and the method then
        // returns, so one event changes one window even if the same channel is shown twice.
        int deviceCount = scrollLayout.getChildCount();
        for (int i = 0; i < deviceCount; i++) {
            VideoPlayWindow playWindow = (VideoPlayWindow) scrollLayout.getChildAt(i);
            if (playWindow != null) {
                DeviceInfos deviceInfos = playWindow.getDeviceInfo();
                // getID is compared without a null check, so every window that has a DeviceInfos
                // must carry a non-null ID.
                if (deviceInfos != null && deviceInfos.getID().equals(pDeviceID)) {
                    if (deviceInfos.getVideoChannelId() == pChannelID) { //获取当前窗口
                        if (pEventId == 100) { //开启成功
                            if (deviceInfos.getPlatformType() != 0) { //平台类型不是0时重置为0
                                deviceInfos.setPlatformType(0);
                            }
                            // A successful open clears the device's disconnect mark, so later
                            // reconnection passes leave the device alone.
                            disConnDevice.remove(deviceInfos.getID());
                            playWindow.openSuccessShowSurface();

                            // When getIsNoRecord is true, event 17 is posted instead of 100 and
                            // the method returns, skipping the speed reapply and the repost at the
                            // end.
                            if(playWindow.getIsNoRecord()){
                                EventBusUtils.postEvent(new VideoWindowPlayStateEvent(17,pDeviceID,pChannelID));
                                playWindow.noRecord(true);
                                return;
                            }

                            // In playback, a speed other than 1.0 chosen earlier is sent again
                            // after the stream opens; a 2.0 speed stays 2.0 across a reopen.
                            if (mLiveOrPlayback) {
                                float playBackSpeed = playWindow.getPlayBackSpeed();
                                if (playBackSpeed != 1.0F) {
                                    playWindow.setPlayBackPlaySpeed(playBackSpeed);
                                }
                            }
                        } else if (pEventId == 102) {//关闭成功
                            playWindow.closeSuccess();

                        } else if (pEventId == 101) { //开启失败
                            playWindow.openFail();
                            if (playWindow.getVideoWindowId() == pSelecteWindow) {
                                mainVideoActivityInterface.selecteWindowOpenFail();
                            }
                        } else if (pEventId == 210){ //连接断开，等待重连
                            // The device is recorded for reconnection and the window is stopped
                            // with status 15, so a later reconnection pass picks it up. The view
                            // is asked to reconnect only while some network is available.
                            disConnDevice.put(deviceInfos.getID(), deviceInfos.getID());
                            playWindow.stopVideo(15);
                            if (NetUtils.getConnectivityStatus(activity) != NetUtils.NETWORK_NONE) {
                                mainVideoActivityInterface.videoReconnection();
                            }
                        } else if (pEventId == 103) {
                            // Events 103 and 104 get the same window calls as 102 and 101, but
                            // without the report for the selected window.
                            playWindow.closeSuccess();
                        } else if (pEventId == 104) {
                            playWindow.openFail();
                        } else if (pEventId == 200){
                            // For event 200, the selected window reports an open failure before
                            // videoNoLimit is called on the window.
                            if (playWindow.getVideoWindowId() == pSelecteWindow) {
                                mainVideoActivityInterface.selecteWindowOpenFail();
                            }
                            playWindow.videoNoLimit();
                        } else if (pEventId == 215){
                            // Event 215 marks the window as opened and reports success when it is
                            // the selected window.
                            playWindow.openSuccess();
                            if (playWindow.getVideoWindowId() == pSelecteWindow) {
                                mainVideoActivityInterface.selecteWindowOpenSuccess();
                            }
                            if (mLiveOrPlayback) {
                                // In playback, a window flagged to pause by the play pass is
                                // paused now that it is open, and it shows the no-record tip.
                                if (playWindow.isIsNeedPause()) {
                                    playWindow.playbackPause();
                                    playWindow.showNoRecordTip();
                                }
                                String openVideoTime = playWindow.getOpenVideoTime();
                                String playTime = playWindow.getPlayTime(); //当前播放时间
                                // The quick operator turns both times into timeline fractions. A
                                // gap above 0.3, such as 0.2 against 0.6, stops playing. The
                                // selected window then posts quick event 3 and updates its icons
                                // on the UI thread; any other window is paused.
                                if (openVideoTime != null && openVideoTime.length() > 0 && !openVideoTime.equals(playTime)) { //请求视频流的时间和当前播放时间不一致
                                    try {
                                        Date openDate = dateFormat1.parse(openVideoTime);
                                        Calendar openCalendar = Calendar.getInstance();
                                        openCalendar.setTime(openDate);
                                        Date date = dateFormat1.parse(playTime);
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(date);
                                        final VideoPlayBackMoreQuickOperator quickOperator = VideoPlayWindowSingleManager.getInstance().getPlayBackMoreQuickOperator(activity);
                                        float openVideoPosition = quickOperator.getCurrentTimePercent(openCalendar);
                                        float playPosition = quickOperator.getCurrentTimePercent(calendar);
                                        float diff = Math.abs(openVideoPosition - playPosition);
                                        if (diff > 0.3F) { //时间刻度位置相差过大，需要停止视频
                                            playWindow.setIsNeedPlay(false);
                                            if (playWindow.getVideoWindowId()==pSelecteWindow) {
                                                EventBusUtils.videoPlayBackQuickEvent(3);
                                                activity.runOnUiThread(() -> {
                                                    //隐藏播放回放界面图标
                                                    quickOperator.playOrPauseSetOperatorIcon(false);
                                                    //此处隐藏暂停图标
                                                    VideoPlayWindowSingleManager.getInstance().getMiddleView(activity).changeButtonStateByVideoState(false, playWindow.getVideoStatus());
                                                });

                                            } else {
                                                playWindow.playbackPause();
                                            }

                                        }
                                    } catch (ParseException e) {

                                    }

                                }
                            }

                        }else if (pEventId == -511) {//超过最大连接数(指设备)
                            // The window is marked as failed and shows the connection-limit state.
                            // Only the selected window reports to the view and shows a toast.
                            playWindow.openFail();
                            playWindow.playMaxConnection();
                            if (playWindow.getVideoWindowId() == pSelecteWindow) {
                                mainVideoActivityInterface.selecteWindowOpenFail();
                                mainVideoActivityInterface.selecteWindowMaxConnection();
                                ToastUtil.showTextToast(UIUtils.getString(R.string.TK_DeviceMaxConnect));
                            }
                        }  else if (pEventId == 111){ //云台是否到头
                            PTZManager.getInstant().setIsPtzOver(true);
                        }
                        // Every matched event except a no-record open success is reposted on the
                        // event bus with its device and channel.
                        EventBusUtils.postEvent(new VideoWindowPlayStateEvent(pEventId, pDeviceID, pChannelID));
                        return;
                    }
                }
            }
        }
    }

    /**
     * 滑动切换到上一个或下一个设备
     */
    public void scrollSwitchDeviceDirection(DraggableGridViewPager scrollLayout, ArrayAdapter<DeviceInfos> adapter,
                                            List<DeviceInfos> listDatas, int deviceIndex, int pSelecteWindow, int pScreenMode,
                                            boolean pLiveOrPlayback, boolean isSynchronization, int distance, boolean reserved) {
        // A swipe counts only within a band. minDistance is the screen width divided by twice the
        // grid side, minus 5, and the upper bound is 1.5 times that. At a width of 1080 pixels,
        // mode 1 accepts 535 to 802 pixels and mode 4 accepts 265 to 397; shorter or longer swipes
        // return with no change.
        int absDistance = Math.abs(distance);
        //滑动距离的触发阈值
        int minDistance = (int) (activity.getResources().getDisplayMetrics().widthPixels / (Math.sqrt(pScreenMode) * 2.0) - 5.0);
        if (absDistance < minDistance || absDistance > minDistance * 1.5) {
            return;
        }
        int direction;
        // A positive distance moves to the next device in DeviceManager's list and a negative one
        // to the previous device. At either end of the list, nothing happens.
        if (distance > 0) {
            direction = 1;
        } else if (distance < 0) {
            direction = 2;
        } else {
            direction = 0;
        }
        List<DeviceInfos> deviceList = DeviceManager.getInstant().getDeviceList();
        DeviceInfos deviceInfos = null;
        int newIndex;
        if (direction == 1) { //下一个设备
            if (deviceIndex == deviceList.size() - 1) {
                return;
            }
            newIndex = deviceIndex + 1;
            deviceInfos = deviceList.get(newIndex);
        } else if (direction == 2) { //上一个设备
            if (deviceIndex == 0) {
                return;
            }
            newIndex = deviceIndex - 1;
            deviceInfos = deviceList.get(newIndex);
        } else {
            newIndex = -1;
        }
        if (deviceInfos == null) {
            return;
        }
        // The chosen device is expanded into one grid entry per channel. With no channel list, it
        // becomes a single entry on channel 1 that takes the device status as its channel state.
        // With a list, each channel gets an entry with its own ID, status and nickname.
        List<ChannelInfo> channels = deviceInfos.getChannels();
        List<DeviceInfos> channelList = new ArrayList<>();
        if (channels == null) {
            DeviceInfos channelDevice = new DeviceInfos();
            channelDevice.setID(deviceInfos.getID());
            channelDevice.setAddress(deviceInfos.getAddress());
            channelDevice.setDeviceStyle(deviceInfos.getDeviceStyle());
            channelDevice.setDeviceCheck(deviceInfos.isDeviceCheck());
            channelDevice.setIDFromDevice(deviceInfos.getIDFromDevice());
            channelDevice.setDeviceType(deviceInfos.getDeviceType());
            channelDevice.setDeviceType(deviceInfos.getDeviceType());
            channelDevice.setLocalPort(deviceInfos.getLocalPort());
            channelDevice.setNetLinkType(deviceInfos.getNetLinkType());
            channelDevice.setUUID(deviceInfos.getUUID());
            channelDevice.setVideoChannelId(1);
            channelDevice.setChannelNum(1);
            channelDevice.setIsFaceDevice(deviceInfos.getIsFaceDevice());
            channelDevice.setPlatformType(deviceInfos.getPlatformType());
            channelDevice.setLoginHandle(deviceInfos.getLoginHandle());
            String nickName = deviceInfos.getNickName();
            if (nickName == null || nickName.length() == 0) {
                // An empty nickname falls back to the address for net link type 1 and to the UUID
                // otherwise.
                if (deviceInfos.getNetLinkType() == 1) {
                    nickName = deviceInfos.getAddress();
                } else {
                    nickName = deviceInfos.getUUID();
                }
            }
            channelDevice.setNickName(nickName);
            channelDevice.setVideoChannelNickName(nickName);
            channelDevice.setVideoChannelState(deviceInfos.getStatus());
            channelList.add(channelDevice);
        } else {
            for (int i = 0; i < channels.size(); i++) {
                ChannelInfo channelInfo = channels.get(i);
                DeviceInfos channelDevice = new DeviceInfos();
                channelDevice.setID(deviceInfos.getID());
                channelDevice.setAddress(deviceInfos.getAddress());
                channelDevice.setDeviceStyle(deviceInfos.getDeviceStyle());
                channelDevice.setDeviceCheck(deviceInfos.isDeviceCheck());
                channelDevice.setIDFromDevice(deviceInfos.getIDFromDevice());
                channelDevice.setDeviceType(deviceInfos.getDeviceType());
                channelDevice.setDeviceType(deviceInfos.getDeviceType());
                channelDevice.setLocalPort(deviceInfos.getLocalPort());
                channelDevice.setNetLinkType(deviceInfos.getNetLinkType());
                channelDevice.setUUID(deviceInfos.getUUID());
                channelDevice.setVideoChannelId(channelInfo.getID());
                channelDevice.setChannelNum(deviceInfos.getChannelNum());
                channelDevice.setIsFaceDevice(deviceInfos.getIsFaceDevice());
                channelDevice.setPlatformType(deviceInfos.getPlatformType());
                channelDevice.setLoginHandle(deviceInfos.getLoginHandle());
                String nickName = deviceInfos.getNickName();
                if (nickName == null || nickName.length() == 0) {
                    if (deviceInfos.getNetLinkType() == 1) {
                        nickName = deviceInfos.getAddress();
                    } else {
                        nickName = deviceInfos.getUUID();
                    }
                }
                channelDevice.setNickName(nickName);
                String channelNickName = channelInfo.getNickName();
                // A channel with no nickname is labelled with the localized channel word, a colon
                // and the channel ID; channel 3 gives the word followed by ":3".
                if (channelNickName == null || channelNickName.length() == 0) {
                    channelNickName = UIUtils.getString(R.string.TK_Channel) + ":" + channelInfo.getID();
                }
                channelDevice.setVideoChannelNickName(channelNickName);
                channelDevice.setVideoChannelState(channelInfo.getStatus());
                channelList.add(channelDevice);
            }
        }
        // The old page is stopped and every device in the player is closed before the windows are
        // destroyed. The list, the adapter and the grid children are then cleared, refilled with
        // the new channels, and the screen is set up again from window 0.
        stopVideo(scrollLayout, pScreenMode, pSelecteWindow, pLiveOrPlayback, false);
        closAllDevice(pLiveOrPlayback);
        // Assumes the grid has at least as many children as listDatas has entries, since each
        // index is cast and destroyed without a null check.
        for (int i = 0; i < listDatas.size(); i++) {
            ((VideoPlayWindow) scrollLayout.getChildAt(i)).destroy();
            DeviceInfos oldDeviceInfos = listDatas.get(i);
        }
        listDatas.clear();
        adapter.clear();
        scrollLayout.removeAllViews();
        listDatas.addAll(channelList);
        adapter.addAll(channelList);
        // Passes a null play time, which skips initScreen's live open-failure check. The view is
        // then told the new device index with window 0 selected, and the title is refreshed.
        initScreen(scrollLayout, adapter, 0, pScreenMode, pLiveOrPlayback, null, true);
        playVideo(scrollLayout, pScreenMode, 0, pLiveOrPlayback, isSynchronization, false);
        mainVideoActivityInterface.scrollSwitchDeviceSuccess(newIndex, 0);
        setTitle(listDatas, pScreenMode, 0, pLiveOrPlayback);
    }

    public void setTitle(List<DeviceInfos> listDatas, int pScreenMode, int selectedWindow, boolean pLiveOrPlayback) {

        // With one window per page, when VideoPlayWindowSingleManager reports isCloseAll, only the
        // generic Live or Playback title is shown.
        if (pScreenMode == 1) {
            if (pLiveOrPlayback) {
                if (VideoPlayWindowSingleManager.getInstance().isCloseAll()) {
                    String title = UIUtils.getString(R.string.TK_Playback);
                    mainVideoActivityInterface.setTitle(title);
                    return;
                }
            }else {
                if (VideoPlayWindowSingleManager.getInstance().isCloseAll()) {
                    String title = UIUtils.getString(R.string.TK_Live);
                    mainVideoActivityInterface.setTitle(title);
                    return;
                }
            }

        }

        String title;
        if (listDatas != null && listDatas.size() > 0) {
            // With one window per page, the title is the selected entry's channel nickname, or
            // empty for a padding entry; with more windows, the title is generic. The selected
            // index must lie inside listDatas.
            if (pScreenMode == 1) {
                //当播放一个窗口时 标题显示为设备名称
                DeviceInfos deviceInfos = listDatas.get(selectedWindow);
                if(deviceInfos!=null){
                    title = deviceInfos.getVideoChannelNickName();
                }else {
                    title = "";
                }

            } else {
                if (pLiveOrPlayback) {
                    title = UIUtils.getString(R.string.TK_Playback);
                } else {
                    title = UIUtils.getString(R.string.TK_Live);
                }
            }

        } else {
            if (pLiveOrPlayback) {
                title = UIUtils.getString(R.string.TK_Playback);
            } else {
                title = UIUtils.getString(R.string.TK_Live);
            }
        }
        mainVideoActivityInterface.setTitle(title);
    }

    /**
     * Runs initPlayer again for every window that has a device, after setting the listener and the
     * mode. Each window keeps its current device info.
     */
    public void initPlayWindow(DraggableGridViewPager scrollLayout, boolean pLiveOrPlayback) {
        int deviceSize = scrollLayout.getChildCount();
        Log.i("PLAY_TAG","initPlayWindow childCount(): "+deviceSize);
        for (int i = 0; i < deviceSize; i++) {
            VideoPlayWindow playWindow = (VideoPlayWindow) scrollLayout.getChildAt(i);
            if (playWindow != null && playWindow.getDeviceInfo() != null) {
                playWindow.setDHVideoPlayWindowListener(activity);
                playWindow.setLiveOrPlayback(pLiveOrPlayback);
                playWindow.initPlayer(playWindow.getDeviceInfo());
            }
        }
    }

    /**
     * 打开或关闭对讲
     * @param scrollLayout
     * @param pSelecteWindow
     */
    public boolean operateIntercom(DraggableGridViewPager scrollLayout, int pSelecteWindow) {
        // Talkback and listening are exclusive across the grid, so talkback and audio are first
        // stopped on every other window. The selected window then toggles talkback, stopping its
        // own audio before starting. The result is true only when talkback was started.
        int deviceCount = scrollLayout.getChildCount();
        for (int i = 0; i < deviceCount; i++) {
            if (i != pSelecteWindow) {
                VideoPlayWindow windows = (VideoPlayWindow) scrollLayout.getChildAt(i);
                if (windows != null) {
                    if (windows.getIsStartTalkBack()) {
                        windows.stopTalkBack();
                    }
                    if (windows.getOpenAudioState()) {
                        windows.stopAudio();
                    }
                }
            }

        }

        VideoPlayWindow playWindow = (VideoPlayWindow) scrollLayout.getChildAt(pSelecteWindow);
        if (playWindow == null) {
            return false;
        }
        if (playWindow.getIsStartTalkBack()) {
            playWindow.stopTalkBack();
            return false;
        } else {
            if (playWindow.getOpenAudioState()) {
                playWindow.stopAudio();
            }
            playWindow.startTalkBack();
        }
        return true;
    }

    /**
     * 关闭所有对讲
     * @param scrollLayout
     */
    public void closeAllIntercom(DraggableGridViewPager scrollLayout) {
        // Stops talkback and audio on every window in the grid.
        int deviceCount = scrollLayout.getChildCount();
        for (int i = 0; i < deviceCount; i++) {

            VideoPlayWindow windows = (VideoPlayWindow) scrollLayout.getChildAt(i);
            if (windows != null) {
                if (windows.getIsStartTalkBack()) {
                    windows.stopTalkBack();
                }
                if (windows.getOpenAudioState()) {
                    windows.stopAudio();
                }
            }

        }
    }

    /**
     * 打开或关闭监听
     * @param scrollLayout
     * @param pSelecteWindow
     */
    public boolean operateAudio(DraggableGridViewPager scrollLayout, int pSelecteWindow) {
        // Mirrors operateIntercom for listening. Other windows lose talkback and audio, and the
        // selected window toggles audio, stopping its own talkback first. True means audio was
        // started.
        int deviceCount = scrollLayout.getChildCount();
        for (int i = 0; i < deviceCount; i++) {
            VideoPlayWindow windows = (VideoPlayWindow) scrollLayout.getChildAt(i);
            if (i != pSelecteWindow && windows != null) {
                if (windows.getIsStartTalkBack()) {
                    windows.stopTalkBack();
                }
                if (windows.getOpenAudioState()) {
                    windows.stopAudio();
                }
            }
        }

        VideoPlayWindow playWindow = (VideoPlayWindow) scrollLayout.getChildAt(pSelecteWindow);
        if (playWindow == null) {
            return false;
        }
        if (playWindow.getOpenAudioState()) {
            playWindow.stopAudio();
            return false;
        } else {
            if (playWindow.getIsStartTalkBack()) {
                playWindow.stopTalkBack();
            }
            playWindow.startAudio();
        }
        return true;

    }
    /**
     * True resumes playback of the selected window and false pauses it; a missing window is
     * ignored.
     */
    public void operatePlaybackState(DraggableGridViewPager scrollLayout, int pSelecteWindow, boolean pPlayPlaybackState) {
        VideoPlayWindow playWindow = (VideoPlayWindow) scrollLayout.getChildAt(pSelecteWindow);
        if (playWindow == null) {
            return;
        }
        if (pPlayPlaybackState) {
            playWindow.playbackResume();
        } else {
            playWindow.playbackPause();
        }

    }
    /**
     * 关闭所有录制
     * @param scrollLayout
     */
    public void closeRecord(DraggableGridViewPager scrollLayout) {
        // Stops recording on every window that is currently recording.
        int deviceCount = scrollLayout.getChildCount();
        for (int i = 0; i < deviceCount; i++) {
            VideoPlayWindow windows = (VideoPlayWindow) scrollLayout.getChildAt(i);
            if (windows != null) {
                if (windows.getIsStartRecord()) {
                    windows.stopRecord();
                }
            }

        }
    }
    /**
     * @param scrollLayout
     */
    public boolean operateRecord(DraggableGridViewPager scrollLayout, int pSelecteWindow) {
        // Toggles recording on the selected window and returns true only when recording was
        // started. A stop result of 1 shows the result banner with the clip's first-frame image
        // path; any other stop result shows the recording-failed toast.
        VideoPlayWindow playWindow = (VideoPlayWindow) scrollLayout.getChildAt(pSelecteWindow);
        if (playWindow == null) {
            return false;
        }
        if (playWindow.getIsStartRecord()) {
            int stopResult = playWindow.stopRecord();
            if(stopResult==1){
                showReCordPopupWindow(scrollLayout,playWindow.getRecordFirstFrameFilePathName(),UIUtils.getString(R.string.TK_RecordingFailed));
            }else {
                ToastUtil.showTextToast(UIUtils.getString(R.string.TK_RecordingFailed));
            }

            return false;
        } else {
            playWindow.startRecord();
        }
        return true;
    }

    /**
     * 设置录像是否应该跟随分屏数变动
     * @param scrollLayout
     * @param pScreenMode
     * @param pSelecteWindow
     */
    public void setRecordSignFollowScreenNum(DraggableGridViewPager scrollLayout, int pScreenMode,
                                             int pSelecteWindow) {
        VideoPlayWindow playWindow = (VideoPlayWindow) scrollLayout.getChildAt(pSelecteWindow);
        if (playWindow == null) {
            return;
        }
        // Nothing happens unless the selected window is recording. The top timer shows only with
        // one window a page.
        if(playWindow.getIsStartRecord()){
            playWindow.setRecordSign(true);
            mainVideoActivityInterface.onRecordSignFollowScreenNum(pScreenMode == 1);
        }
    }

    /**
     * Shows the record or capture result banner. The popup and its views are built once and
     * reused, and later calls only change the text and the image.
     */
    public void showReCordPopupWindow(View view, String pPath,String failText) {
        Log2.i("截图图片路径", "path=" + pPath);
        if (mPopupWindow == null) {
            // The inflater comes from the top activity, while the Look button opens the album
            // screen from the presenter's activity.
            LayoutInflater inflater = LayoutInflater.from(AppActivityManager.getInstance().getTopActivity());
            View recordView = inflater.inflate(R.layout.finish_record_popuwindow, null);
            recordView.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            finish_record_or_capture_img = recordView.findViewById(R.id.finish_record_or_capture_img);
            finish_record_or_capture_info = recordView.findViewById(R.id.finish_record_or_capture_info);
            CustomTypefaceTextView finish_record_or_capture_go_tv = recordView.findViewById(R.id.finish_record_or_capture_go_tv);
            finish_record_or_capture_info.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                finish_record_or_capture_go_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
            } else {
                finish_record_or_capture_go_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            }
            finish_record_or_capture_info.setText(UIUtils.getString(R.string.TK_VideoSaveSucceed));
            finish_record_or_capture_go_tv.setText(UIUtils.getString(R.string.TK_Look));
            finish_record_or_capture_go_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, SunellAlbumActivity.class);
                    activity.startActivity(intent);
                }
            });
            // The width is the shorter display side minus 10 pixels, so the banner fits in either
            // orientation. A 1080 by 2340 display gives 1070 pixels; the height is 70 dp.
            Display display = activity.getWindowManager().getDefaultDisplay();
            int screenWidth = 0;
            if (display.getWidth() > display.getHeight()) {
                screenWidth = display.getHeight();
            } else {
                screenWidth = display.getWidth();
            }

            mPopupWindow = new PopupWindow(recordView, screenWidth - 10, UIUtils.dip2px(70), true);
            mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setFocusable(false);
            mPopupWindow.update();
        }
        // While a banner is showing, later calls change nothing. Only countDownTimer clears the
        // flag.
        if (!mIsShowRecordPopupWindow) {
            mIsShowRecordPopupWindow = true;
            Rect frame = new Rect();
            // The anchor's visible rectangle on screen places the banner 10 pixels below the top
            // of that rectangle.
            view.getGlobalVisibleRect(frame);
            if (pPath != null && pPath.length() > 0) {
                // For an .mp4 path, the first frame is decoded on a pool thread, since decoding
                // may be slow, and set on the UI thread if a frame came back. Other paths are
                // labelled as a saved video when they contain "Record" and as a saved capture
                // otherwise.
                if (pPath.endsWith(".mp4")) {
                    finish_record_or_capture_info.setText(UIUtils.getString(R.string.TK_VideoSaveSucceed));
                    createNormalPoolProxy.execute(new Runnable() {
                        @Override
                        public void run() {
                            //取录像第一帧作为预览
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(pPath);
                            Bitmap bitmap = mmr.getFrameAtTime();
                            try {
                                // release is declared to throw IOException, which is ignored here
                                // because the frame has already been taken.
                                mmr.release();
                            } catch (IOException e) {

                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null) {
                                        finish_record_or_capture_img.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    });

                } else {
                    if (pPath.contains("Record")) {
                        finish_record_or_capture_info.setText(UIUtils.getString(R.string.TK_VideoSaveSucceed));
                    } else {
                        finish_record_or_capture_info.setText(UIUtils.getString(R.string.TK_CaptureImageSucceed));
                    }
                    // The image is first decoded directly. Glide then loads the same path, with
                    // the fail image as its error fallback. Glide is skipped when the activity is
                    // null or destroyed, which leaves the directly decoded bitmap.
                    Bitmap bitmap = PhotoUtils.getBitmapFormPath(activity, pPath);
                    if (bitmap != null) {
                        finish_record_or_capture_img.setImageBitmap(bitmap);
                    }
                    if(activity==null||activity.isDestroyed()){
                        return;
                    }
                    Glide.with(view).load(pPath).error(Glide.with(view).load(R.mipmap.record_or_capture_fail)).into(finish_record_or_capture_img);
                }

            } else {
                // An empty or null path shows the given failure text and the fail image.
                finish_record_or_capture_info.setText(failText);
                finish_record_or_capture_img.setImageResource(R.mipmap.record_or_capture_fail);
            }

            if (mPopupWindow != null) {
                mPopupWindow.showAtLocation(view, Gravity.TOP, 0, frame.top + 10);
            }

            // The three-second timer later dismisses the banner and clears the showing flag.
            if(countDownTimer!=null){
                countDownTimer.start();
            }

        }
    }

    /**
     * Listens to the rotation sensor and switches between portrait and the two landscapes, but
     * only while system auto-rotate is on. It then applies the current configuration once.
     */
    public void startHorizontalAndVerticalScreenListener(MainVideoActivity activity) {
        OrientationEventListener orientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int deviation) {

                if (deviation == -1) {  //手机平放时，检测不到有效的角度
                    return;
                }
                //只检测是否有四个角度的改变
                boolean isAutoRotateOpen = false;
                try {
                    // The auto-rotate setting is read on every sensor reading, so a change made
                    // while the screen is open takes effect at once.
                    int autoRotateOn = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    if (autoRotateOn == 1) {
                        isAutoRotateOpen = true;
                    } else {
                        isAutoRotateOpen = false;
                    }
                } catch (Exception e) {
                    Log.e("linrendi", "linrendi_isAutoRotateEnabled error = " + e.toString());
                    //读取失败时按已开启自动旋转处理
                    isAutoRotateOpen = true;
                }
                if (!isAutoRotateOpen) {
                    return;
                }

                try {
                    // Angle bands: 0 to 30 or 330 and above mean portrait; 230 to 300 mean
                    // landscape; 61 to 90 mean reverse landscape. Readings from 31 to 60, 91 to
                    // 229 and 301 to 329 change nothing, so small wobbles near a boundary do not
                    // flip the screen. A reading of 45 keeps the current orientation, and 270
                    // requests landscape.
                    if ((deviation >= 0 && deviation <= 30) || deviation >= 330) {
                        mIsLandscapeScreen = false;
                        // Portrait is requested only when the screen is not already vertical;
                        // setVerticalScreen then sets the flag, so further portrait readings are
                        // ignored.
                        if (!mIsVerticalScreen) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏

                            setVerticalScreen();
                            Log.e("linrendi", "linrendi_onOrientationChanged: 竖屏 " + "rotation = " + deviation);
                        }
                    } else if ((deviation >= 230 && deviation <= 300) || (deviation > 60 && deviation <= 90)) {
                        // Entering a landscape band clears the vertical flag, so the next portrait
                        // reading is acted on. Landscape is requested only once until a portrait
                        // reading clears the landscape flag.
                        mIsVerticalScreen = false;
                        if (!mIsLandscapeScreen) {
                            mIsLandscapeScreen = true;
                            if (deviation >= 230 && deviation <= 310) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else if (deviation > 30 && deviation <= 90) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                            setLandscapeScreen(mIsLandscapeScreen);
                            Log.e("linrendi", "linrendi_onOrientationChanged: 横屏 " + "rotation = " + deviation);
                        }


                    }
                } catch (Exception e) {

                }


            }
        };

        // The listener is enabled only when the sensor can report orientation.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }

        //横竖屏切换
        int orientation = activity.getResources().getConfiguration().orientation;
        // A screen already in landscape at start is reported to the view. Portrait leaves both
        // flags false, so the first portrait reading still calls setVerticalScreen.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setLandscapeScreen(true);
                break;
        }
    }

    public void setVerticalScreen() {
        mIsVerticalScreen = true;
        mIsLandscapeScreen = false;
        mainVideoActivityInterface.setVerticalScreen();
    }

    /**
     * The flags change only when the argument is true; the view is told to go landscape in both
     * cases.
     */
    public void setLandscapeScreen(boolean isLandscape) {
        if (isLandscape) {
            mIsVerticalScreen = false;
            mIsLandscapeScreen = true;
        }
        mainVideoActivityInterface.setLandscapeScreen();
    }

    /**
     * Dismisses a visible banner and shuts the task manager down. Call it once, when the screen is
     * torn down.
     */
    public void release() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        taskManager.shutdown();
    }

    /**
     * Returns null for a null grid and, through getChildAt, for an index outside the grid.
     */
    public VideoPlayWindow indexGetPlayWindow(int pSelecteWindow, DraggableGridViewPager scrollLayout) {
        if (scrollLayout == null) {
            return null;
        }
        VideoPlayWindow playWindow = (VideoPlayWindow) scrollLayout.getChildAt(pSelecteWindow);
        return playWindow;
    }
    /**
     * After a drag moves a window, both the source and the target window reset their drawing
     * surfaces. An out-of-range index is skipped.
     */
    public void rearrangeWindow(DraggableGridViewPager scrollLayout, int moveFrom, int moveTo) {
        VideoPlayWindow playWindowFrom = (VideoPlayWindow) scrollLayout.getChildAt(moveFrom);
        if (playWindowFrom != null) {
            playWindowFrom.resetSurface();
        }

        VideoPlayWindow playWindowTo = (VideoPlayWindow) scrollLayout.getChildAt(moveTo);
        if (playWindowTo != null) {
            playWindowTo.resetSurface();
        }

    }
    /**
     * Checks a download range against the window's record lists and starts the download only if
     * some recording overlaps the range. Returns false for null input, a start that is not before
     * the end, or no recording. Toasts go through runOnUiThread, so this can run off the UI
     * thread. A parse error is printed, and the method still returns true without downloading.
     */
    public boolean downLoadVideo(VideoPlayWindow playWindow, DownLoadViceoEvent event) {
        if (playWindow == null || event == null) {
            return false;
        }
        int quality = event.getVideoQuality();
        String startTimeStr = event.getStartTime();
        String endTimeStr = event.getEndTime();

        try {
            Date startDate = dateFormat1.parse(startTimeStr);
            Date endDate = dateFormat1.parse(endTimeStr);
            if (startDate.getTime() >= endDate.getTime()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_StartTimeGreaterThanEndTime));
                    }
                });
                return false;
            }
            String startDay = dateFormat2.format(startDate);
            String endDay = dateFormat2.format(endDate);
            // A range that crosses midnight is checked against the start day's list first, and
            // against the end day's list only if nothing was found. A null start-day list goes
            // straight to the end day; Gson returns null for a null string.
            if (!startDay.equals(endDay)) {
                String todayrecord = playWindow.getDayRecordList(startDay);
                RecordData todayrecordData = CommUtils.getInstant().getGson().fromJson(todayrecord, RecordData.class);
                if (todayrecordData != null) {
                    List<RecordData.Data> dayRecordList = todayrecordData.getData();
                    boolean ishasVideo = false;
                    for (int j = 0; j < dayRecordList.size(); j++) {
                        RecordData.Data data = dayRecordList.get(j);
                        String pS_time = data.getS_time();
                        String pE_time = data.getE_time();

                        Date s_date = dateFormat1.parse(pS_time);
                        Date e_date = dateFormat1.parse(pE_time);
                        long s_time = s_date.getTime();
                        long e_time = e_date.getTime();
                        long startTime = startDate.getTime();
                        long endTime = endDate.getTime();

                        //开始时间落在该录像段之间
                        if (startTime >= s_time && startTime <= e_time) {
                            // The start falls inside a segment, so the requested start is kept.
                            ishasVideo = true;
                            break;
                        }

                        //该录像段在开始时间之后开始，且包含结束时间
                        if ((startTime < s_time && startTime < e_time) && (s_time <= endTime && endTime <= e_time)) {
                            // A request for 10:30 to 11:30, against segments 09:00-10:00 and
                            // 11:00-12:00, skips the first segment and moves the start to 11:00.
                            ishasVideo = true;
                            startTimeStr = pS_time;
                            break;
                        }

                        //时间段包含整个有效录像
                        if((startTime<s_time&&startTime<e_time)&&(s_time<=endTime&&e_time<=endTime)){
                            // A segment lying wholly inside the range also moves the start to the
                            // segment's beginning.
                            ishasVideo = true;
                            startTimeStr = pS_time;
                            break;
                        }

                        //该录像段整体在所选时间段之后，不再继续查找
                        if (startTime < s_time && startTime < e_time && endTime < s_time && endTime < e_time) {
                            // The scan stops at the first segment lying wholly after the range,
                            // which relies on the list being in time order.
                            break;
                        }
                    }
                    if (!ishasVideo) {
                        String tommorowRecord = playWindow.getDayRecordList(endDay);
                        RecordData tommorowRecordData = CommUtils.getInstant().getGson().fromJson(tommorowRecord, RecordData.class);
                        if (tommorowRecordData != null) {
                            List<RecordData.Data> dayRecordList_2 = tommorowRecordData.getData();
                            for (int j = 0; j < dayRecordList_2.size(); j++) {
                                RecordData.Data data = dayRecordList_2.get(j);
                                String pS_time = data.getS_time();
                                String pE_time = data.getE_time();

                                Date s_date = dateFormat1.parse(pS_time);
                                Date e_date = dateFormat1.parse(pE_time);
                                long startTime = startDate.getTime();
                                long endTime = endDate.getTime();
                                long s_time = s_date.getTime();
                                long e_time = e_date.getTime();

                                if (startTime >= s_time && startTime <= e_time) {
                                    ishasVideo = true;
                                    break;
                                }

                                //该录像段在开始时间之后开始，且包含结束时间
                                if ((startTime < s_time && startTime < e_time) && (s_time <= endTime && endTime <= e_time)) {
                                    ishasVideo = true;
                                    startTimeStr = pS_time;
                                    break;
                                }

                                //时间段包含整个有效录像
                                if((startTime<s_time&&startTime<e_time)&&(s_time<=endTime&&e_time<=endTime)){
                                    ishasVideo = true;
                                    startTimeStr = pS_time;
                                    break;
                                }

                                //该录像段整体在所选时间段之后，不再继续查找
                                if (startTime < s_time && startTime < e_time && endTime < s_time && endTime < e_time) {
                                    break;
                                }
                            }
                        }
                    }
                    if (!ishasVideo) {
                        activity.runOnUiThread(() -> ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CurrentTimeNoReocrding)));
                        return false;
                    }
                } else {
                    String tommorowRecord = playWindow.getDayRecordList(endDay);
                    RecordData tommorowRecordData = CommUtils.getInstant().getGson().fromJson(tommorowRecord, RecordData.class);
                    if (tommorowRecordData == null) {
                        activity.runOnUiThread(() -> ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CurrentTimeNoReocrding)));
                        return false;
                    }
                    List<RecordData.Data> dayRecordList_2 = tommorowRecordData.getData();
                    boolean ishasVideo = false;
                    for (int j = 0; j < dayRecordList_2.size(); j++) {
                        RecordData.Data data = dayRecordList_2.get(j);
                        String pS_time = data.getS_time();
                        String pE_time = data.getE_time();

                        Date s_date = dateFormat1.parse(pS_time);
                        Date e_date = dateFormat1.parse(pE_time);
                        long startTime = startDate.getTime();
                        long endTime = endDate.getTime();
                        long s_time = s_date.getTime();
                        long e_time = e_date.getTime();

                        if (startTime >= s_time && startTime <= e_time) {
                            ishasVideo = true;
                            break;
                        }

                        //该录像段在开始时间之后开始，且包含结束时间
                        if ((startTime < s_time && startTime < e_time) && (s_time <= endTime && endTime <= e_time)) {
                            ishasVideo = true;
                            startTimeStr = pS_time;
                            break;
                        }

                        //时间段包含整个有效录像
                        if((startTime<s_time&&startTime<e_time)&&(s_time<=endTime&&e_time<=endTime)){
                            ishasVideo = true;
                            startTimeStr = pS_time;
                            break;
                        }

                        //该录像段整体在所选时间段之后，不再继续查找
                        if (startTime < s_time && startTime < e_time && endTime < s_time && endTime < e_time) {
                            break;
                        }
                    }
                    if (!ishasVideo) {
                        activity.runOnUiThread(() -> ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CurrentTimeNoReocrding)));
                        return false;
                    }
                }
            } else {
                // A range within one day uses only that day's list; a null list is reported as no
                // recording.
                String todayrecord = playWindow.getDayRecordList(startDay);
                RecordData todayrecordData = CommUtils.getInstant().getGson().fromJson(todayrecord, RecordData.class);
                if (todayrecordData == null) {
                    activity.runOnUiThread(() -> ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CurrentTimeNoReocrding)));
                    return false;
                }
                List<RecordData.Data> dayRecordList = todayrecordData.getData();
                boolean ishasVideo = false;
                for (int j = 0; j < dayRecordList.size(); j++) {
                    RecordData.Data data = dayRecordList.get(j);
                    String pS_time = data.getS_time();
                    String pE_time = data.getE_time();

                    Date s_date = dateFormat1.parse(pS_time);
                    Date e_date = dateFormat1.parse(pE_time);
                    long startTime = startDate.getTime();
                    long endTime = endDate.getTime();
                    long s_time = s_date.getTime();
                    long e_time = e_date.getTime();

                    if (startTime >= s_time && startTime <= e_time) {
                        ishasVideo = true;
                        break;
                    }

                    //该录像段在开始时间之后开始，且包含结束时间
                    if ((startTime < s_time && startTime < e_time) && (s_time <= endTime && endTime <= e_time)) {
                        ishasVideo = true;
                        startTimeStr = pS_time;
                        break;
                    }

                    //时间段包含整个有效录像
                    if((startTime<s_time&&startTime<e_time)&&(s_time<=endTime&&e_time<=endTime)){
                        ishasVideo = true;
                        startTimeStr = pS_time;
                        break;
                    }

                    //该录像段整体在所选时间段之后，不再继续查找
                    if (startTime < s_time && startTime < e_time && endTime < s_time && endTime < e_time) {
                        break;
                    }
                }
                if (!ishasVideo) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CurrentTimeNoReocrding));
                        }
                    });
                    return false;
                }
            }
            // The adjusted start and the original end are passed first, followed by the originally
            // requested bounds and the quality.
            playWindow.downloadVideo(startTimeStr, endTimeStr, event.getStartTime(), event.getEndTime(), quality);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Finishes any open StatusBarFlutterActivity, then opens the Flutter camera list page with the
     * IDs shown in the grid and a flag for live mode.
     */
    public void goToCameraList(MainVideoActivity mainVideoActivity,DraggableGridViewPager scrollLayout, boolean pLiveOrPlayback) {
        // The loop variable shadows the activity field, so finish acts on each listed activity,
        // not on this presenter's screen.
        for (Activity activity : AppActivityManager.getInstance().getActivityLinkedList()) {
            if (activity instanceof StatusBarFlutterActivity) {
                Log.i("Video_Jump_Tag", "StatusBarFlutterActivity finish");
                activity.finish();
            }
        }
        List<String> selectedIdList = new ArrayList();
        int deviceCount = scrollLayout.getChildCount();
        // When VideoPlayWindowSingleManager reports isCloseAll, an empty ID list is sent. A device
        // with more than one channel is sent as its ID, an underscore and the channel, such as
        // ID_2 for channel 2. Windows marked as removed are left out.
        if(!VideoPlayWindowSingleManager.getInstance().isCloseAll()) {
            for (int i = 0; i < deviceCount; i++) {
                VideoPlayWindow windows = (VideoPlayWindow) scrollLayout.getChildAt(i);
                if (windows != null) {
                    DeviceInfos deviceInfos = windows.getDeviceInfo();

                    if (deviceInfos != null) {
                        if(!windows.getIsRemoveWindow()){
                            if (deviceInfos.getChannelNum() > 1) {
                                String chooseDeviceID = deviceInfos.getID() + "_" + deviceInfos.getVideoChannelId();
                                selectedIdList.add(chooseDeviceID);
                            } else {
                                String chooseDeviceID = deviceInfos.getID();
                                selectedIdList.add(chooseDeviceID);
                            }
                        }

                    }
                }
            }
        }

        Map<String, Object> params = new HashMap();
        params.put("selectIds",selectedIdList);
        // isLive is the negation of the playback flag.
        params.put("isLive",!pLiveOrPlayback);
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName("/camera/list")
                .arguments(params)
                .opaque(false)
                .build();
        FlutterBoost.instance().open(options);
    }

    /**
     * Shows the adjustment label with its value; type 2 with value 40 gives the contrast word
     * followed by " 40", and unknown types give an empty label. Restarting imagePanelDownTimer
     * hides the panel one second after the last change.
     */
    public void onProgressChanged(CustomTypefaceTextView adjustTv,int progressType,int progress) {
        if(adjustTv.getVisibility()==View.GONE){
            adjustTv.setVisibility(View.VISIBLE);
        }
        String valueLabel = "";
        switch (progressType) {
            case 1:
                valueLabel = UIUtils.getString(R.string.TK_Brightness) + " " + progress;
                break;
            case 2:
                valueLabel = UIUtils.getString(R.string.TK_Contrast) + " " + progress;
                break;
            case 3:
                valueLabel = UIUtils.getString(R.string.TK_Saturation) + " " + progress;
                break;
            case 4:
                valueLabel = UIUtils.getString(R.string.TK_Sharpness) + " " + progress;
                break;
        }
        adjustTv.setText(valueLabel);
        imagePanelDownTimer.cancel();
        imagePanelDownTimer.start();
    }


    /**
     * Copies the live and playback encode settings from DeviceManager's record into each window's
     * own DeviceInfos, then lets the window apply them. Windows whose device DeviceManager does
     * not know keep their settings. Every child must be a non-null VideoPlayWindow, since it is
     * used without a check.
     */
    public void changeVideoEncode(DraggableGridViewPager scrollLayout) {
        int deviceCount = scrollLayout.getChildCount();
        for (int i = 0; i < deviceCount; i++) {
            VideoPlayWindow playWindow = (VideoPlayWindow) scrollLayout.getChildAt(i);
            DeviceInfos windowDeviceInfo = playWindow.getDeviceInfo();
            if (windowDeviceInfo != null) {
                DeviceInfos deviceInfos = DeviceManager.getInstant().getDeviceInfoByDeviceID(windowDeviceInfo.getID());
                if (deviceInfos != null) {
                    windowDeviceInfo.setLiveVideoEncode(deviceInfos.getLiveVideoEncode());
                    windowDeviceInfo.setPlayBackVideoEncode(deviceInfos.getPlayBackVideoEncode());
                    playWindow.changeVideoEncode();
                }

            }

        }
    }

    /**
     * Set while a capture's delayed banner is pending, so only one delay timer runs at a time.
     */
    boolean capturing = false;
    //录像/截图结果弹窗的自动关闭倒计时
    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // This timer starts only after showReCordPopupWindow has built the popup, so
            // mPopupWindow is set here. Clearing the flag lets the next result show.
            mPopupWindow.dismiss();
            mIsShowRecordPopupWindow = false;
        }
    };
    //图像调节面板的隐藏倒计时
    CountDownTimer imagePanelDownTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // Runs one second after the last onProgressChanged call, because each call cancels and
            // restarts this timer.
            if (mainVideoActivityInterface != null) {
                mainVideoActivityInterface.hideImagePanelView();
            }


        }
    };

    /**
     * Applies a device status update to every window showing that device. The window takes the
     * matching channel's state, or the device state for a device without channels, and initPlayer
     * runs once the status is 1 if the player is not initialized yet.
     */
    public void updateDeviceInfo(Activity mainVideoActivity, DeviceInfos deviceInfos, DraggableGridViewPager scrollLayout, int pScreenMode, int pSelecteWindow){
        if (deviceInfos == null) {
            return;
        }
        Log.e(TAG, "updateDeviceInfo:  "+deviceInfos.getUUID());
        int deviceCount = scrollLayout.getChildCount();
        for (int i = 0; i < deviceCount; i++) {
            VideoPlayWindow playWindow = (VideoPlayWindow) scrollLayout.getChildAt(i);
            if (playWindow == null) {
                continue;
            }
            DeviceInfos deviceInfo = playWindow.getDeviceInfo();
            if (deviceInfo == null) {
                continue;
            }
            String deviceId = deviceInfo.getID();
            int channelId = deviceInfo.getVideoChannelId();
            if (deviceId.equals(deviceInfos.getID())) {
                Log.e(TAG, "updateDeviceInfo:  1");
                List<ChannelInfo> channels = deviceInfos.getChannels();
                if (channels != null && channels.size() > 0) {
                    for (int j = 0; j < channels.size(); j++) {
                        ChannelInfo channelInfo = channels.get(j);
                        if (channelId == channelInfo.getID()) {
                            deviceInfo.setVideoChannelState(channelInfo.getStatus());
                            if (channelInfo.getStatus() == 1 && !playWindow.getIsInitPlayer()) {
                                playWindow.initPlayer(deviceInfo);
                            }
                            Log.e(TAG, "linrendi_updateDeviceInfo: 1  channelId =  " + channelId + " channelInfo.getStatus() = " + channelInfo.getStatus());
                            break;
                        }
                    }
                } else {
                    deviceInfo.setVideoChannelState(deviceInfos.getStatus());
                    if(deviceInfos.getStatus() == 1&& !playWindow.getIsInitPlayer()){
                        playWindow.initPlayer(deviceInfo);
                    }

                }
                // An open is posted to the UI thread only while this screen is on top and only for
                // windows on the selected window's page; mode 4 with window 5 covers window ids 4
                // to 7. The open is posted whatever the new status is, and it is skipped when
                // VideoPlayWindowSingleManager reports isCloseAll.
                Activity topActivity = AppActivityManager.getInstance().getTopActivity();
                if (topActivity instanceof MainVideoActivity) {
                    int page = pSelecteWindow / pScreenMode;
                    int windowId = playWindow.getVideoWindowId();
                    deviceInfo.setStatus(deviceInfos.getStatus());
                    //页面没有改变的话，就继续播放，否则就停止
                    if (windowId >= page * pScreenMode
                            && windowId < (page + 1) * pScreenMode) {
                        if (mainVideoActivity != null) {
                            if (!VideoPlayWindowSingleManager.getInstance().isCloseAll()) {
                                mainVideoActivity.runOnUiThread(() -> {
                                    if(!playWindow.getIsInitPlayer()){
                                        playWindow.initPlayer(deviceInfo);
                                    }
                                    playWindow.openVideo();
                                });
                            }
                        }
                    }
                }
            }
        }
    }
}
