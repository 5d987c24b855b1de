/*
 * Presenter behind an alarm video window. It sends live and playback control to one of two
 * backends, chosen by platformType: 0 uses the native singleton players LiveVideoPlayer and
 * PlaybackVideoPlayer, keyed by device id and channel, and 1 uses LivePreviewModule and
 * PlayBackModule objects built by setDahuaPlayer with a login handle. platformType starts at -1,
 * so setDahuaPlayer has to run first; until then the backend branches are skipped. openVideo and
 * closeVideo run on a pool thread. openVideo stops the old stream, pausing briefly between steps,
 * then initialises the new one, checks the day's recording list for the requested time, and either
 * seeks or opens. Results go back to the view through AlarmVideoPlayWindowInterface. Snapshots and
 * recordings are written under Util.rootPath and confirmed in one shared popup that closes after
 * three seconds.
 */
package com.misania.apk.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.misania.apk.R;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.activity.SunellAlbumActivity;
import com.misania.apk.activity.SunellPreviewActivity;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.RecordData;
import com.misania.apk.bean.TimeStruct;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.dahua.module.LivePreviewModule;
import com.misania.apk.dahua.module.PlayBackModule;
import com.misania.apk.dahua.module.TalkModule;
import com.misania.apk.fragment.AlarmsFragment;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.manager.PhotoVideoManager;
import com.misania.apk.mvp.view.AlarmVideoPlayWindowInterface;
import com.misania.apk.mvp.view.VideoPlayWindowInterfase;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.nativeFuntion.LiveVideoPlayer;
import com.misania.apk.nativeFuntion.PlaybackVideoPlayer;
import com.misania.apk.proxy.ThreadPoolProxy;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.AudioRecordUtils;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.FileUtils;
import com.misania.apk.utils.PermissionUtils;
import com.misania.apk.utils.PhotoUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.LiveVideoSurface;
import com.misania.apk.view.alarms.AlarmVideoPlayWindow.PlayState;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements VideoPlayWindowInterfase because both modules are built with this presenter as their
 * listener. Their open, close and fail callbacks arrive below and are turned into numeric state
 * codes for the view.
 */
public class AlarmVideoPlayWindowPre implements VideoPlayWindowInterfase {

    /**ui视图操作接口**/
    private AlarmVideoPlayWindowInterface alarmVideoPlayWindowInterface;

    /**
     * Child views of the confirmation popup. They are found once, when showReCordPopupWindow first
     * inflates the layout, and reused on every later show.
     */
    private AppCompatTextView finish_record_or_capture_info;
    private RoundedImageView finish_record_or_capture_img;

    /**
     * Built lazily on the first showReCordPopupWindow call and never rebuilt. The flag below is
     * true from the moment it is shown until countDownTimer finishes, and any show request in that
     * window is ignored.
     */
    private PopupWindow mPopupWindow;
    private boolean mIsShowRecordPopupWindow;
    /**
     * Date-time formatter handed to the modules for their own formatting.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Millisecond timestamp string written by startRecord. stopRecord uses it to find the
     * recording in PhotoAlbum and the first-frame jpg in RecordFirstFrame, so stopRecord expects a
     * startRecord call to have happened before it.
     */
    private String recordFirstFramePath;
    /**
     * -1 until setDahuaPlayer runs, 0 for the native players, 1 for the modules. Every branching
     * method checks it on each call, so changing it switches the backend for later calls.
     */
    private int platformType = -1;

    /**
     * Last handle given to setDahuaPlayer. It is passed to open, seek, capture, record, talk and
     * day-list calls on the module path.
     */
    private long loginHandle = 0;

    /**
     * Handles that each module was last built with. setDahuaPlayer compares them with the incoming
     * handle to decide whether that module has to be replaced.
     */
    private long playBackLoginHandle = 0;
    private long liveLoginHandle = 0;

    /**
     * Both are null until setDahuaPlayer runs with platformType 1 and the matching clearFlag: 0
     * builds the live module, any other value builds the playback module. The platformType 1
     * branches use them without a null check.
     */
    private LivePreviewModule livePreviewModule;
    private PlayBackModule playBackModule;

    /**
     * Worker pool that runs openVideo, closeVideo and closeAllDevice, plus the frame extraction
     * for mp4 previews. This keeps blocking native calls and the 50 ms sleeps off the caller's
     * thread.
     */
    private ThreadPoolProxy createNormalPoolProxy;

    /**
     * Cast to Activity when the popup measures the display, posts to the UI thread and starts the
     * album screen, so it has to be an Activity instance.
     */
    Context context;

    /**
     * The pool is created first, so the worker methods can be used as soon as the constructor
     * returns. No backend is set up here; that happens in setDahuaPlayer.
     */
    public AlarmVideoPlayWindowPre(Context context,AlarmVideoPlayWindowInterface p_alarmVideoPlayWindowInterface){
        createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();
        this.context = context;
        alarmVideoPlayWindowInterface = p_alarmVideoPlayWindowInterface;
    }

    /**
     * Asynchronous teardown. The view is told notInitialized right away on the calling thread,
     * before the queued native closeAllDevice has run. On platformType 1 only the state update
     * happens.
     */
    public void closeAllDevice(final int playType){
        if (platformType == 0 ) {
            createNormalPoolProxy.execute(new Runnable() {
                @Override
                public void run() {
                    // The top activity is checked when the task runs, not when it was queued.
                    // While MainVideoActivity is on top, the native closeAllDevice is skipped but
                    // the state is still reported.
                    if(!(AppActivityManager.getInstance().getTopActivity() instanceof MainVideoActivity)) {
                        Log.e("devtag", "devtag_closeAllDevice_");
                        // playType 0 closes everything on the live player; any other value closes
                        // the playback player.
                        if (playType == 0) {
                            LiveVideoPlayer.getInstant().closeAllDevice();
                        } else {
                            PlaybackVideoPlayer.getInstant().closeAllDevice();
                        }
                    }
                }
            });
        }
        alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.notInitialized,playType);
    }

    /**
     * Synchronous version of closeAllDevice, used inside the openVideo worker. The teardown has
     * finished before the next player is registered on the same thread.
     */
    private void closeAllDeviceNow(int playType) {
        if (platformType == 0 && !(AppActivityManager.getInstance().getTopActivity() instanceof MainVideoActivity)) {
            if (playType == 0) {
                LiveVideoPlayer.getInstant().closeAllDevice();
            } else {
                PlaybackVideoPlayer.getInstant().closeAllDevice();
            }
        }
        alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.notInitialized,playType);
    }
    /**
     * Returns -1 for a null or empty device id. On platformType 0 it returns the native
     * registerDeviceInfo result and reports initialized only when that result is 0. Otherwise it
     * returns 0: platformType 1 only attaches the surface to the live module and reports no state.
     */
    public int initLiveVideoPlayer(LiveVideoSurface surfaceView ,String deviceId,int channelId) {
        int ret = -1;
        if (deviceId != null && deviceId.length() > 0) {
            ret = 0;
            if (platformType == 0) {
                // Registers the holder's Surface for this device and channel; the trailing 1 is
                // passed through as given.
                ret = LiveVideoPlayer.getInstant().registerDeviceInfo(surfaceView.sfh.getSurface(), deviceId, channelId, 1);
                if (ret == 0) {
                    alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.initialized,0);
                }
            } else if (platformType == 1) {
                livePreviewModule.setView(surfaceView);
            }
        }
        return ret;
    }

    /**
     * Playback counterpart of initLiveVideoPlayer with the same return rules. The native success
     * reports initialized with playType 1.
     */
    public int initPlayBackVideoPlayer(LiveVideoSurface surfaceView,String deviceId,int channelId){
        int ret = -1;
        if (deviceId != null && deviceId.length() > 0) {
            ret = 0;
            if (platformType == 0) {
                ret =  PlaybackVideoPlayer.getInstant().registerDeviceInfo(surfaceView.sfh.getSurface(), deviceId, channelId, 1);
                if (ret == 0) {
                    alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.initialized,1);
                }
            } else if (platformType == 1) {
                playBackModule.setView(surfaceView);
            }
        }
        return ret;
    }

    /**
     * The return value reflects only the device id check, not whether the stream opened. On the
     * native path, opening is reported only when openVideo returns 0. On the module path the
     * outcome comes later through dahuaOpenVideoSuccess or dahuaOpenVideoFail.
     */
    public int openLive(String deviceId,int channelId,int clear_flag){
        int ret = -1;
        if (deviceId != null && deviceId.length() > 0) {
            if (platformType == 0) {
                if (LiveVideoPlayer.getInstant().openVideo(deviceId, channelId, false, clear_flag) == 0) {
                    alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.opening, 0);
                }
            } else if (platformType == 1) {
                // Uses the shared loginHandle field, so setDahuaPlayer must have stored the handle
                // for this device before the stream is opened.
                livePreviewModule.openVideo(loginHandle, channelId, clear_flag);
            }
            ret = 0;
        }
        return ret;
    }

    /**
     * The native path reports close without checking the stop result. On the module path no state
     * is set here; dahuaCloseVideoSuccess reports code 102 when the module calls back.
     */
    public int stopLive (String deviceId,int channelId){
        int ret = -1;
        if (deviceId != null && deviceId.length() > 0) {
            if (platformType == 0) {
                LiveVideoPlayer.getInstant().stopVideo(deviceId, channelId);
                alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.close, 0);
            } else if (platformType == 1) {
                livePreviewModule.stopVideo();
            }
            ret = 0;
        }
        return ret;
    }

    /**
     * playTime is used only by the module path; the native path gets its start time from
     * setPlayTime before this call in openVideo. The return value only reflects the device id
     * check.
     */
    public int openPlayback(String deviceId,int channelId,int clear_flag,String playTime) {

        int ret = -1;
        if (deviceId != null && deviceId.length() > 0) {
            if (platformType == 0) {
                if (PlaybackVideoPlayer.getInstant().openVideo(deviceId, channelId, false, clear_flag) == 0) {
                    alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.opening, 1);
                }
            } else if (platformType == 1) {
                // channelId is passed in both channel positions. The first boolean is true only
                // when playTime is non-empty, so a null or empty time opens without a start time.
                playBackModule.openVideo(loginHandle, channelId,channelId,playTime,simpleDateFormat,(playTime != null && playTime.length() > 0),false, true);
            }
            ret = 0;
        }
        return ret;

    }

    /**
     * Mirrors stopLive for playback: the native path reports close with playType 1, and the module
     * path leaves the state to the module callback.
     */
    public int stopPlayback ( String deviceId,int channelId) {
        int ret = -1;
        if (deviceId != null && deviceId.length() > 0) {
            if (platformType == 0) {
                PlaybackVideoPlayer.getInstant().stopVideo(deviceId, channelId);
                alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.close, 1);
            }else if (platformType == 1) {
                playBackModule.stopVideo();
            }
            ret = 0;
        }
        return ret;
    }

    /**
     * Linear scan of DeviceManager's list that returns the status of the first entry whose id
     * equals deviceId. It returns 0 when the list is null or empty, when nothing matches, or when
     * deviceId is null.
     */
    public int getDeviceStatus(String deviceId){
        List<DeviceInfos> allDeviceList = DeviceManager.getInstant().getDeviceList();

        if ( allDeviceList != null && allDeviceList .size() > 0 ){
            for (int i = 0 ; i < allDeviceList.size() ; i++ ){
                DeviceInfos currentDeviceInfos = allDeviceList .get(i);
                if ( currentDeviceInfos != null ){
                    String id = currentDeviceInfos.getID();
                    if( id.equals(deviceId) ){
                        return currentDeviceInfos.getStatus();
                    }
                }
            }
        }
        return 0;
    }
    /**
     * Returns 0 or 1 on the native path and a raw status on the module path. On the native path
     * the "~"-separated info string is read and its last field taken as the record status. For
     * example "x~y~0" gives 0 and "x~y~3" gives 1; an empty last field falls through to 0.
     */
    public int getChannelStatus(String deviceId,int channelId) {

        if (platformType == 0) {
            String deviceOtherInfoString = DeviceManagerJni.getInstant().getDeviceOtherInfoByID(deviceId,channelId);
            String []deviceAttributes = deviceOtherInfoString.split("~");
            String recordStatus = deviceAttributes[deviceAttributes.length-1]; // record status
            if( recordStatus != null && recordStatus.length() > 0 ){
                if( recordStatus.equals("0") ){
                    return 0;
                }else{
                    return 1;
                }
            }
        } else {
            // Module path: an unknown device or a device status of 0 gives 0. Device type 1
            // returns the device status directly. Any other type returns the status of the channel
            // whose id matches, or 1 when no channel matches.
            DeviceInfos deviceInfoByDeviceID = DeviceManager.getInstant().getDeviceInfoByDeviceID(deviceId);
            if( deviceInfoByDeviceID != null  && deviceInfoByDeviceID.getStatus() !=  0 ) {
                if( deviceInfoByDeviceID.getDeviceType() ==  1 ) {
                    return deviceInfoByDeviceID.getStatus() ;
                }else {
                    // 通道录像状态
                    List<ChannelInfo> channels = deviceInfoByDeviceID.getChannels();
                    if (channels != null && channels.size() > 0) {
                        for (int i = 0; i < channels.size(); i++) {
                            ChannelInfo channelInfo = channels.get(i);
                            if (channelInfo.getID() == channelId) {
                                int channelStatus = channelInfo.getStatus();
                                return channelStatus;
                            }
                        }
                    }
                }
                return 1 ;
            }
        }
        return 0;
    }


    /**
     * The first four parameters describe what is playing now and the "new" ones describe what was
     * requested. The runnable stops the old stream if needed, initialises the player for the new
     * type, then either seeks within an already open playback or checks the recording list and
     * opens. Each exit, success or failure, ends with saveInfo, so the view stores the requested
     * target even when opening fails.
     */
    public void openVideo(LiveVideoSurface surfaceView, String device_id, int channelId, int playType, PlayState playState,
                          String newDevice_id, int newChannelId, int newPlayType, String date, String time) {

        createNormalPoolProxy.execute(new Runnable() {
            @Override
            public void run() {

                // Mutable copy of the incoming state. The teardown and init steps below move it to
                // notInitialized and then initialized, and the playback seek branch depends on it
                // still being openSuccess.
                PlayState state = playState;
                // A fresh formatter is made on this worker thread, because SimpleDateFormat
                // instances are not safe to share across threads. It shadows the field, so the
                // day-list and seek calls below get this instance.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // 先关闭之前的视频要播放的视频
                if ((device_id.equals(newDevice_id) && channelId == newChannelId) && playType != newPlayType) {
                    if( playType== 0 ) {
                        stopLive(device_id, channelId);
                    }
                    if( playType== 1 ) {
                        stopPlayback(device_id, channelId);
                    }
                    try {
                        // Short pauses separate stop, close and the next registration. The
                        // ordering stop, pause, close, pause is kept in both teardown cases.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                    // The native teardown runs here, before the new stream is registered.
                    closeAllDeviceNow(playType);
                    state = PlayState.notInitialized;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                } else if (!(device_id.equals(newDevice_id) && channelId == newChannelId) && playState != PlayState.notInitialized) {
                    if( playType== 0 ) {
                        stopLive(device_id, channelId);
                    }
                    if( playType== 1 ) {
                        stopPlayback(device_id, channelId);
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                    closeAllDeviceNow(playType);
                    state = PlayState.notInitialized;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                }


                //实时
                if( newPlayType== 0) {
                    if (state == PlayState.notInitialized) {
                        initLiveVideoPlayer(surfaceView,newDevice_id,newChannelId);
                        state = PlayState.initialized;
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                        }
                    }
                    // When the request matches the current device, channel and type exactly, the
                    // stream is assumed to be open already and openLive is skipped, so repeating a
                    // live request does not reopen it.
                    if (!(device_id.equals(newDevice_id) && channelId == newChannelId && playType == newPlayType)) {
                        openLive(newDevice_id, newChannelId, 2);
                    }
                }else if ( newPlayType == 1){
                    // 回放
                    if (state == PlayState.notInitialized) {
                        initPlayBackVideoPlayer(surfaceView,newDevice_id,newChannelId);
                        state = PlayState.initialized;
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                        }
                    }

                    // A seek happens only when the same playback target is already open
                    // (openSuccess and no teardown above). Otherwise the else branch checks
                    // records and opens from scratch. After any init above, state is initialized,
                    // so this test is false.
                    if( (device_id.equals(newDevice_id) && channelId == newChannelId && playType == newPlayType) && state == PlayState.openSuccess ){
                        // 判断当前时间是否具备录像资源
                        String recordData = "";
                        if( platformType == 0 ){
                            recordData = PlaybackVideoPlayer.getInstant().getDayRecordListAlarm(newDevice_id,newChannelId, date);
                        }else if( platformType == 1 ){
                            recordData = playBackModule.getDayRecordList(loginHandle, newChannelId, date, simpleDateFormat);
                        }
                        Log.e("devtag","devtag_playVideo: dayRecordList = "+recordData);
                        // A null result or a string under 10 characters counts as no recordings
                        // for the day. The view gets openVideoFail, a toast, the openFail state
                        // and saveInfo before returning.
                        if( recordData == null || recordData.length() < 10 ){
                            alarmVideoPlayWindowInterface.openVideoFail();
                            alarmVideoPlayWindowInterface.showToast(UIUtils.getString(R.string.TK_NoAlarmRecord));
                            alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.openFail,newPlayType);
                            alarmVideoPlayWindowInterface.saveInfo(newDevice_id,newChannelId,newPlayType,date,time);
                            return;
                        }else {
                            // The day list is JSON parsed with the app's shared Gson into
                            // RecordData. If the parse gives null, the segment check is skipped
                            // and the seek goes ahead.
                            RecordData mRecordData = CommUtils.getInstant().getGson().fromJson(recordData, RecordData.class);
                            if (mRecordData != null) {
                                List<RecordData.Data> dataList = mRecordData.getData();
                                // The empty body is intentional flow: a non-empty segment list
                                // falls through to the time check, and an empty or null list takes
                                // the failure path.
                                if(dataList != null && dataList.size() > 0){

                                }else{
                                    alarmVideoPlayWindowInterface.openVideoFail();
                                    alarmVideoPlayWindowInterface.showToast(UIUtils.getString(R.string.TK_NoAlarmRecord));
                                    alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.openFail,newPlayType);
                                    alarmVideoPlayWindowInterface.saveInfo(newDevice_id,newChannelId,newPlayType,date,time);
                                    return;
                                }
                                try {
                                    // date and time are joined with a space and must match
                                    // yyyy-MM-dd HH:mm:ss, and each segment's start and end
                                    // strings must too. A ParseException in the try below ends the
                                    // check silently and the seek still runs.
                                    Date dateObj = simpleDateFormat.parse((date + " " + time));

                                    boolean touchRecord = false ;
                                    for(int i  = 0 ; i < dataList.size() ; i ++ ){
                                        RecordData.Data midRecordData = dataList.get(i);
                                        String startTimeStr = midRecordData.getS_time();
                                        String endTimeStr = midRecordData.getE_time();
                                        Date startTimeDate = simpleDateFormat.parse(startTimeStr);
                                        Date endTimeDate = simpleDateFormat.parse(endTimeStr);
                                        // The start is exclusive and the end inclusive. With a
                                        // segment from 08:00:00 to 08:30:00 on the same day,
                                        // 08:30:00 matches and 08:00:00 does not.
                                        if (dateObj.getTime() > startTimeDate.getTime() &&
                                                dateObj.getTime() <= endTimeDate.getTime()) {
                                            touchRecord = true;
                                            break;
                                        }
                                    }
                                    if( touchRecord ==  false ) {
                                        alarmVideoPlayWindowInterface.openVideoFail();
                                        alarmVideoPlayWindowInterface.showToast(UIUtils.getString(R.string.TK_NoAlarmRecord));
                                        alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.openFail,newPlayType);
                                        alarmVideoPlayWindowInterface.saveInfo(newDevice_id,newChannelId,newPlayType,date,time);
                                        return;
                                    }

                                } catch (ParseException e) {

                                }
                            }
                        }

                        // In this branch channelId equals newChannelId, so the module seek targets
                        // the same channel as the native seek.
                        if( platformType == 0 ){
                            PlaybackVideoPlayer.getInstant().seek(newDevice_id,newChannelId , date + " " + time );
                        }else if( platformType == 1 ){
                            playBackModule.dahuaSeek(loginHandle, channelId, date + " "+time, simpleDateFormat);
                        }
                        //隐藏seek状态UI
                        alarmVideoPlayWindowInterface.hideProgressFreshUI();
                        alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.openSuccess,newPlayType);
                    }else{
                        // 判断当前时间是否具备录像资源
                        String recordData = "";

                        if( platformType == 0 ){
                            recordData = PlaybackVideoPlayer.getInstant().getDayRecordListAlarm(newDevice_id,newChannelId, date);
                        }else if( platformType == 1 ){
                            recordData = playBackModule.getDayRecordList(loginHandle, newChannelId, date, simpleDateFormat);
                        }
                        Log.e("devtag","devtag_playVideo: dayRecordList = "+recordData);

                        if( recordData == null || recordData.length() < 10 ){

                            alarmVideoPlayWindowInterface.openVideoFail();
                            alarmVideoPlayWindowInterface.showToast(UIUtils.getString(R.string.TK_NoAlarmRecord));
                            alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.openFail,newPlayType);
                            alarmVideoPlayWindowInterface.saveInfo(newDevice_id,newChannelId,newPlayType,date,time);
                            return;

                        }else {
                            RecordData mRecordData = CommUtils.getInstant().getGson().fromJson(recordData, RecordData.class);
                            if (mRecordData != null) {
                                List<RecordData.Data> dataList = mRecordData.getData();
                                if(dataList != null && dataList.size() > 0){

                                }else{
                                    alarmVideoPlayWindowInterface.openVideoFail();
                                    alarmVideoPlayWindowInterface.showToast(UIUtils.getString(R.string.TK_NoAlarmRecord));
                                    alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.openFail,newPlayType);
                                    alarmVideoPlayWindowInterface.saveInfo(newDevice_id,newChannelId,newPlayType,date,time);
                                    return;
                                }
                                try {
                                    Date dateObj = simpleDateFormat.parse((date + " " + time));

                                    boolean touchRecord = false ;
                                    for(int i  = 0 ; i < dataList.size() ; i ++ ) {
                                        RecordData.Data midRecordData = dataList.get(i);
                                        String startTimeStr = midRecordData.getS_time();
                                        String endTimeStr = midRecordData.getE_time();
                                        Date startTimeDate = simpleDateFormat.parse(startTimeStr);
                                        Date endTimeDate = simpleDateFormat.parse(endTimeStr);
                                        if (dateObj.getTime() > startTimeDate.getTime() &&
                                                dateObj.getTime() <= endTimeDate.getTime()) {
                                            touchRecord = true;
                                            break;
                                        }
                                    }
                                    if( touchRecord ==  false ) {
                                        alarmVideoPlayWindowInterface.openVideoFail();
                                        alarmVideoPlayWindowInterface.showToast(UIUtils.getString(R.string.TK_NoAlarmRecord));
                                        alarmVideoPlayWindowInterface.updatePlayStateAndType(PlayState.openFail,newPlayType);
                                        alarmVideoPlayWindowInterface.saveInfo(newDevice_id,newChannelId,newPlayType,date,time);
                                        return;
                                    }

                                } catch (ParseException e) {

                                }
                            }
                        }

                        // The native player is given the start time before openVideo, because
                        // openPlayback only passes the time to the module path. Both backends are
                        // opened with clear_flag 2.
                        if( platformType == 0 ){
                            PlaybackVideoPlayer.getInstant().setPlayTime(newDevice_id,newChannelId, date + " "+time);
                        }
                        openPlayback(newDevice_id,newChannelId,2, date + " "+time);
                    }
                }
                // Reached after a live open, a seek or a fresh playback open. Every failure branch
                // above calls saveInfo itself before returning.
                alarmVideoPlayWindowInterface.saveInfo(newDevice_id,newChannelId,newPlayType,date,time);
            }
        });
    }

    /**
     * Runs on the pool. It stops the stream of the given type, then, unless the player was never
     * initialised or MainVideoActivity is on top, closes all devices on the native player for that
     * type. No play state is reported here, unlike closeAllDevice; the view only gets hideSurface.
     */
    public void closeVideo(final String device_id, final int channelId, final int playType,final PlayState playState) {

        createNormalPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                if( playType== 0) {
                    if (platformType == 0) {
                        LiveVideoPlayer.getInstant().stopVideo(device_id, channelId);
                    } else if (platformType == 1) {
                        livePreviewModule.stopVideo();
                    }
                    if( playState != PlayState.notInitialized ) {
                        if (!(AppActivityManager.getInstance().getTopActivity() instanceof MainVideoActivity)) {
                            if (platformType == 0) {
                                LiveVideoPlayer.getInstant().closeAllDevice();
                            }
                        }
                    }
                }else if ( playType == 1){
                    if (platformType == 0) {
                        PlaybackVideoPlayer.getInstant().stopVideo(device_id, channelId);
                    } else if (platformType == 1) {
                        playBackModule.stopVideo();
                    }
                    if( playState != PlayState.notInitialized ) {
                        if (!(AppActivityManager.getInstance().getTopActivity() instanceof MainVideoActivity)) {
                            PlaybackVideoPlayer.getInstant().closeAllDevice();
                        }
                    }
                }
                alarmVideoPlayWindowInterface.hideSurface();
            }
        });

    }

    /**
     * Saves a snapshot to PhotoAlbum/<millis>.jpg. A null or empty device id returns before
     * anything is created. clearFlag 0 captures from the live source; any other value captures
     * from playback.
     */
    public void capture(final LiveVideoSurface surfaceView,String deviceId,int channelId,int clearFlag){
        if ( deviceId == null  || deviceId.length() == 0 ){
            return;
        }

        String cameraDir = Util.rootPath + "/PhotoAlbum/";
        // The directory is created before the file path is built, so the native or module capture
        // can write into it.
        FileUtils.createDirs(cameraDir);

        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTime().getTime();

        final String strFilePath = cameraDir + time + ".jpg";

        // Both PhotoVideoManager flags are cleared before capturing, and startRecord clears the
        // matching video flags the same way.
        PhotoVideoManager.getInstanst().setIsImgInitDate(false);
        PhotoVideoManager.getInstanst().setIsImgVideoInitDate(false);

        int ret = -1 ;
        if( platformType == 0 ) {
            if (clearFlag == 0) {
                ret = LiveVideoPlayer.getInstant().capture(strFilePath, deviceId, channelId);
            } else {
                ret = PlaybackVideoPlayer.getInstant().capture(strFilePath, deviceId, channelId);
            }
        }else if( platformType == 1 ) {
            if (clearFlag == 0) {
                ret = livePreviewModule.capture(loginHandle,channelId,strFilePath);
            } else {
                ret = playBackModule.capture(strFilePath);
            }
        }

        // Copied into an effectively final local so the anonymous timer can read it. A result of 0
        // means success on both backends.
        final int finalRet = ret;

        // The popup is shown 200 ms after the capture call returns. CountDownTimer posts through a
        // Handler, so capture has to be called on a thread with a Looper, such as the main thread.
        CountDownTimer countDownTimer = new CountDownTimer(200,100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                showReCordPopupWindow(surfaceView, strFilePath, (finalRet == 0), UIUtils.getString(R.string.TK_CaptureImageFail));
            }
        };
        countDownTimer.start();
    }

    /**
     * One millisecond timestamp names both the first-frame jpg in RecordFirstFrame and the
     * recording in PhotoAlbum. The frame is captured before recording starts, and the timestamp is
     * kept in recordFirstFramePath so stopRecord can match both files.
     */
    public void startRecord(String deviceId,int channelId,int clearFlag){
        String cameraDir = Util.rootPath + "/PhotoAlbum/";
        FileUtils.createDirs(cameraDir);

        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        recordFirstFramePath = time + "";
        String recordFirstFrameImgPath = Util.rootPath + "/RecordFirstFrame/" + recordFirstFramePath + ".jpg";
        if( platformType == 0 ) {
            if (clearFlag == 0) {
                PhotoVideoManager.getInstanst().setIsVideoInitDate(false);
                PhotoVideoManager.getInstanst().setIsImgVideoInitDate(false);
                LiveVideoPlayer.getInstant().capture(recordFirstFrameImgPath, deviceId, channelId);
                // The native recorder gets the directory and the timestamp as a base name. The
                // module path below gets a full path ending in .mp4.
                LiveVideoPlayer.getInstant().startRecord(cameraDir, deviceId, channelId, time + "");
            } else {
                PhotoVideoManager.getInstanst().setIsVideoInitDate(false);
                PhotoVideoManager.getInstanst().setIsImgVideoInitDate(false);
                PlaybackVideoPlayer.getInstant().capture(recordFirstFrameImgPath, deviceId, channelId);
                PlaybackVideoPlayer.getInstant().startRecord(cameraDir, deviceId, channelId, time + "");
            }
        }else if( platformType == 1 ) {
            if (clearFlag == 0) {
                livePreviewModule.capture(loginHandle,channelId,recordFirstFrameImgPath);
                livePreviewModule.startRecord(channelId, 2, cameraDir + time + ".mp4");
            } else {
                playBackModule.capture(recordFirstFrameImgPath);
                playBackModule.startRecord(loginHandle, channelId, 2, cameraDir + time + ".mp4");
            }
        }
    }

    /**
     * Stops recording on the backend chosen by platformType and clearFlag. With a null surface it
     * returns without checking the file or showing anything.
     */
    public void stopRecord(final LiveVideoSurface surfaceView,String device_id,int channelId,int clearFlag){
        if( platformType == 0 ) {
            if (clearFlag == 0) {
                LiveVideoPlayer.getInstant().stopRecord(device_id, channelId);
            } else {
                PlaybackVideoPlayer.getInstant().stopRecord(device_id, channelId);

            }
        }else if( platformType == 1 ) {
            if (clearFlag == 0) {
                livePreviewModule.stopRecord();
            } else {
                playBackModule.stopRecord();
            }
        }
        if (surfaceView == null) {
            return;
        }

        // One-element array used as a mutable found flag.
        final boolean[] ret = {false};
        //在相册目录中查找本次录像文件
        File file = new File(Util.rootPath + "/PhotoAlbum/");
        // Any PhotoAlbum entry whose name contains the timestamp counts as the recording. If the
        // directory cannot be listed, list is null and neither popup nor toast is shown.
        String[] list = file.list();
        if( list != null ) {
            for (int i = 0; i < list.length; i++) {
                String filepath = list[i];
                if (filepath.contains(recordFirstFramePath)) {
                    ret[0] = true;
                    break;
                }
            }
            if( ret[0] ){
                // The popup is given the first-frame jpg, not the recording. Its path contains
                // "Record", so the popup shows the video-saved text with that image.
                final String finalPath =  Util.rootPath + "/RecordFirstFrame/" + recordFirstFramePath + ".jpg";
                showReCordPopupWindow(surfaceView,finalPath , ret[0],UIUtils.getString(R.string.TK_RecordingFailed));
            }else{
                ToastUtil.showTextToast(UIUtils.getString(R.string.TK_RecordingFailed));
            }
        }
    }

    /**
     * Playback only. The native path pauses or resumes by device and channel; the module path
     * calls play with the inverse of pause.
     */
    public void pauseOrResume(String deviceId,int channelId,boolean pause){
        if( platformType == 0 ) {
            if( pause ) {
                PlaybackVideoPlayer.getInstant().pause(deviceId, channelId);
            }else{
                PlaybackVideoPlayer.getInstant().resume(deviceId, channelId);
            }
        }else if( platformType == 1 ) {
            if( pause ) {
                playBackModule.play(false);
            }else{
                playBackModule.play(true);
            }
        }
    }


    /**
     * The only runtime permission requested for intercom.
     */
    private static String[] requestPermissions = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Runs after RECORD_AUDIO is granted, for both starting and stopping. It reads the intercom
     * flag, device and channel from the view at that moment. On platformType 1 the talk module is
     * re-initialised for the channel before each start.
     */
    private PermissionUtils.PermissionGrant mPermissionIntercom = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            if( platformType == 0 ) {
                boolean isOpenIntercomSign = alarmVideoPlayWindowInterface.getIsOpenIntercomSign();
                String device_id = alarmVideoPlayWindowInterface.getDevice_id();
                int channelId = alarmVideoPlayWindowInterface.getChannelId();
                if (isOpenIntercomSign) {
                    AudioRecordUtils.getInstant().startRecording(device_id, channelId);
                } else {
                    AudioRecordUtils.getInstant().stopRecording(device_id, channelId);
                }
            }else if( platformType == 1 ){
                boolean isOpenIntercomSign = alarmVideoPlayWindowInterface.getIsOpenIntercomSign();
                String device_id = alarmVideoPlayWindowInterface.getDevice_id();
                int channelId = alarmVideoPlayWindowInterface.getChannelId();
                if (isOpenIntercomSign) {
                    TalkModule.getInstant().initTalkModule(context,channelId);
                    TalkModule.getInstant().startTalk(loginHandle);
                } else {
                    TalkModule.getInstant().stopTalk();
                }
            }
        }
    };

    /**
     * Intercom is offered only for live video that opened successfully; in any other case nothing
     * happens. The actual start or stop is done in mPermissionIntercom after the permission
     * result.
     */
    public void operationIntercom(Activity activity,int playType,PlayState playState){
        if( playType == 0 && (playState == PlayState.openSuccess ) ){
            PermissionUtils.requestMultiPermissions(activity,mPermissionIntercom,requestPermissions,PermissionUtils.CODE_RECORD_AUDIO);
        }
    }

    /**
     * Native path only; a null or empty device id or a negative channel returns early. clearFlag 0
     * rebinds the live player's surface; any other value rebinds the playback player's.
     */
    public void resetSurface(Surface surface,String deviceId,int channelId,int clearFlag){
        if( deviceId == null || deviceId.length() == 0 || channelId < 0 ){
            return;
        }
        if( platformType == 0 ) {
            if (clearFlag == 0) {
                LiveVideoPlayer.getInstant().resetSurfaceView(deviceId, channelId, surface);
            } else {
                PlaybackVideoPlayer.getInstant().resetSurfaceView(deviceId, channelId, surface);
            }
        }
    }

    /**
     * Posts to the UI thread. An empty or null level hides the mic icon. A numeric level shows it
     * and picks one of five images: up to 0 gives mic_1, (0,1] mic_2, (1,2] mic_3, (2,3] mic_4,
     * (3,4] mic_5. For example "2.5" shows mic_4, and above 4 the image is left unchanged.
     */
    public void upDataAudioDB(Activity activity,final ImageView alarm_video_play_window_mic_iv,final String p_strAudioDB){
        if( activity == null ){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( p_strAudioDB != null && p_strAudioDB.length() > 0 ) {
                    float value = Float.parseFloat(p_strAudioDB);
                    if( alarm_video_play_window_mic_iv.getVisibility() != View.VISIBLE ){
                        alarm_video_play_window_mic_iv.setVisibility(View.VISIBLE);
                    }
                    if (value > 0 && value <= 1)
                        alarm_video_play_window_mic_iv.setImageDrawable(activity.getDrawable(R.mipmap.info_mic_2_2x));
                    else if (value > 1 && value <= 2)
                        alarm_video_play_window_mic_iv.setImageDrawable(activity.getDrawable(R.mipmap.info_mic_3_2x));
                    else if (value > 2 && value <= 3)
                        alarm_video_play_window_mic_iv.setImageDrawable(activity.getDrawable(R.mipmap.info_mic_4_2x));
                    else if (value > 3 && value <= 4)
                        alarm_video_play_window_mic_iv.setImageDrawable(activity.getDrawable(R.mipmap.info_mic_5_2x));
                    else if (value <= 0)
                        alarm_video_play_window_mic_iv.setImageDrawable(activity.getDrawable(R.mipmap.info_mic_1_2x));
                }else {
                    alarm_video_play_window_mic_iv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Records platformType and the login handle on every call, including platformType 0, where no
     * module is built. For 1, only the module matching clearFlag is created or replaced, and the
     * old one is stopped before it is dropped.
     */
    public void setDahuaPlayer(Context context, String deviceId,int platformType,long login_handle,int clearFlag) {
        if( platformType == 1 ) {
            if( clearFlag == 0 ) {
                // Each module is rebuilt when the login handle differs from the one it was built
                // with. Only the module for this clearFlag is rebuilt.
                if( livePreviewModule == null || liveLoginHandle != login_handle ) {
                    // 销毁旧的对象
                    if (livePreviewModule != null) {
                        livePreviewModule.stopVideo();
                    }
                    // The live module is built without the handle; the handle reaches it later
                    // through openVideo and capture calls that read loginHandle.
                    livePreviewModule = new LivePreviewModule(context, deviceId, this);
                    liveLoginHandle = login_handle;
                }
            }else{
                if( playBackModule == null || playBackLoginHandle != login_handle ) {
                    if( playBackModule != null ) {
                        playBackModule.stopVideo();
                    }
                    // The playback module keeps the handle it was built with, and
                    // playBackLoginHandle records it for the comparison above.
                    playBackModule = new PlayBackModule(context , login_handle,this);
                    playBackLoginHandle = login_handle;
                }
            }
        }
        this.platformType = platformType;
        this.loginHandle = login_handle;
    }

    /**
     * Module callbacks are turned into numeric states for the view: 100 open success, 101 open
     * fail, 102 close. They use the device and channel the view currently holds, not values passed
     * by the module.
     */
    @Override
    public void dahuaOpenVideoSuccess() {
        alarmVideoPlayWindowInterface.handleVideoState(alarmVideoPlayWindowInterface.getDevice_id(),
                alarmVideoPlayWindowInterface.getChannelId(),100,"");
    }

    @Override
    public void dahuaCloseVideoSuccess() {
        alarmVideoPlayWindowInterface.handleVideoState(alarmVideoPlayWindowInterface.getDevice_id(),
                alarmVideoPlayWindowInterface.getChannelId(),102,"");
    }

    @Override
    public void dahuaOpenVideoFail() {
        alarmVideoPlayWindowInterface.handleVideoState(alarmVideoPlayWindowInterface.getDevice_id(),
                alarmVideoPlayWindowInterface.getChannelId(),101,"");
    }

    /**
     * All arguments are ignored and the playback module is asked with an empty string and null, so
     * it needs playBackModule to exist.
     */
    public TimeStruct getCurrentVideoTime(int row , long userId, String deviceId, int clearFlag){
        return playBackModule.getCurrentVideoTime("",null);
    }

    /**
     * Uses the field formatter, unlike openVideo, which uses its own local instance.
     */
    public void seek(long loginHandle,int channel,String date) {
        playBackModule.dahuaSeek(loginHandle, channel, date , simpleDateFormat);
    }

    /**
     * Auto-dismiss for the popup: after 3 s it closes the window and clears the showing flag.
     * showReCordPopupWindow starts it on each successful show.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }
        @Override
        public void onFinish() {
            mPopupWindow.dismiss();
            mIsShowRecordPopupWindow = false;
        }
    };

    /**
     * Shows the result of a snapshot or recording under the anchor view. A false state, or a
     * successful state with an empty path, shows errorStr with the fail image. An mp4 path shows a
     * frame taken on the pool thread. Any other path is decoded on the calling thread, and its
     * text depends on whether the path contains "Record".
     */
    public void showReCordPopupWindow(View parentMenuButton , final String path , final boolean state ,final String errorStr) {
        if (mPopupWindow == null) {
            // Inflated from the current top activity, while sizing and click handling below use
            // context.
            LayoutInflater inflater = LayoutInflater.from(AppActivityManager.getInstance().getTopActivity());
            View recordPopupWindow = inflater.inflate(R.layout.finish_record_popuwindow, null);
            // Background and text colours come from the current ColorManager theme when the window
            // is first built; later theme changes do not reach this cached window.
            recordPopupWindow.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            finish_record_or_capture_img = (RoundedImageView) recordPopupWindow.findViewById(R.id.finish_record_or_capture_img);
            finish_record_or_capture_info = (AppCompatTextView) recordPopupWindow.findViewById(R.id.finish_record_or_capture_info);
            CustomTypefaceTextView finish_record_or_capture_go_tv = (CustomTypefaceTextView) recordPopupWindow.findViewById(R.id.finish_record_or_capture_go_tv);

            finish_record_or_capture_info.setTextColor(
                    Color.parseColor(
                            ColorManager.
                                    getInstant().
                                    getColorInfo().
                                    getContent1()
                    )
            );

            // The FR01 app type uses the red colour for the link text; every other type uses the
            // brand colour.
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                finish_record_or_capture_go_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
            }else{

                finish_record_or_capture_go_tv.setTextColor(Color.parseColor(
                        ColorManager.getInstant().
                                getColorInfo().
                                getBrand1()
                ));
            }
            // Default text only; every show sets the info text again for its own case.
            finish_record_or_capture_info.setText(UIUtils.getString(R.string.TK_VideoSaveSucceed));
            finish_record_or_capture_go_tv.setText(UIUtils.getString(R.string.TK_Look));

            // The link opens the album target unless AppActivityManager already tracks an
            // instance, starting it for a result with request code 0. It then handles the top
            // activity: one type is finished with result 2, the other reloads its data. Any alarm
            // dialog showing in those activities or in HomeActivity is dismissed after
            // AlarmsFragment resets its menu and closes devices.
            finish_record_or_capture_go_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SunellAlbumActivity sunellAlbumActivity = AppActivityManager.getInstance().getActivity(SunellAlbumActivity.class);

                    if (sunellAlbumActivity == null) {
                        Intent intent = new Intent((Activity) context, SunellAlbumActivity.class);
                        ((Activity) context).startActivityForResult(intent, 0);
                    }

                    Activity activity = AppActivityManager.getInstance().getTopActivity();

                    if (activity != null && activity instanceof SunellPreviewActivity) {
                        SunellPreviewActivity sunellPreviewActivity = (SunellPreviewActivity) activity;
                        Dialog alarmMainLayoutDialog = sunellPreviewActivity.getAlarmMainLayoutDialog();

                        if (alarmMainLayoutDialog != null && alarmMainLayoutDialog.isShowing()) {
                            AlarmsFragment.getInstant().resetAlarmMenuAndCloseAllDevice();
                            alarmMainLayoutDialog.dismiss();
                        }
                        sunellPreviewActivity.setResult(2);
                        sunellPreviewActivity.finish();
                    } else if (activity != null && activity instanceof SunellAlbumActivity) {

                        SunellAlbumActivity mSunellAlbumActivity = (SunellAlbumActivity) activity;
                        mSunellAlbumActivity.initData();

                        Dialog alarmMainLayoutDialog = mSunellAlbumActivity.getAlarmMainLayoutDialog();
                        if (alarmMainLayoutDialog != null && alarmMainLayoutDialog.isShowing()) {
                            AlarmsFragment.getInstant().resetAlarmMenuAndCloseAllDevice();
                            alarmMainLayoutDialog.dismiss();
                        }
                    }

                    HomeActivity sActivity = AppActivityManager.getInstance().getActivity(HomeActivity.class);
                    if (sActivity != null) {
                        Dialog alarmMainLayoutDialog = sActivity.getAlarmMainLayoutDialog();
                        if (alarmMainLayoutDialog != null && alarmMainLayoutDialog.isShowing()) {
                            AlarmsFragment.getInstant().resetAlarmMenuAndCloseAllDevice();
                            alarmMainLayoutDialog.dismiss();
                        }
                    }
                }
            });
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            int popupWindowWidth = 0 ;
            // The width is the shorter display side minus 10 px, so it stays the same in portrait
            // and landscape. For example, 1080 x 2340 gives 1070.
            if( display.getWidth() > display.getHeight() ) {
                popupWindowWidth = display.getHeight() - 10;
            }else{
                popupWindowWidth = display.getWidth() - 10;
            }

            // Fixed 70 dp height, converted to pixels.
            int popupWindowHeight = UIUtils.dip2px(70);
            //初始化mPopupWindow
            mPopupWindow = new PopupWindow(recordPopupWindow, popupWindowWidth ,
                    popupWindowHeight, true);
            mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setFocusable(false);
            mPopupWindow.update();
        }

        // While the flag is set, repeated calls within the 3 s window are dropped without updating
        // the content.
        if (!mIsShowRecordPopupWindow) {
            mIsShowRecordPopupWindow = true;
            Rect rect = new Rect();
            // The popup is placed at the top gravity with a y offset of the anchor's top edge plus
            // 10, based on the anchor's global visible rect.
            parentMenuButton.getGlobalVisibleRect(rect);

            if (state) {
                if (path != null && path.length() > 0) {

                    if (path.endsWith(".mp4")) {
                        finish_record_or_capture_info.setText(UIUtils.getString(R.string.TK_VideoSaveSucceed));

                        // The frame is read off the UI thread; the bitmap is set on the UI thread
                        // through context and only when a frame came back.
                        createNormalPoolProxy.execute(new Runnable() {
                            @Override
                            public void run() {
                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                media.setDataSource(path);
                                final Bitmap finalBitmap = media.getFrameAtTime();
                                try {
                                    media.release();
                                }catch (IOException e ){

                                }
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if( finalBitmap != null  ){
                                            finish_record_or_capture_img.setImageBitmap(finalBitmap);
                                        }
                                    }
                                });
                            }
                        });

                    } else {

                        // Paths built by stopRecord point into RecordFirstFrame, so they contain
                        // "Record" and show the video-saved text. Snapshot paths in PhotoAlbum
                        // show the capture text.
                        if( path.contains("Record") ) {
                            finish_record_or_capture_info.setText(UIUtils.getString(R.string.TK_VideoSaveSucceed));
                        }else {
                            finish_record_or_capture_info.setText(UIUtils.getString(R.string.TK_CaptureImageSucceed));
                        }
                        Bitmap bitmapFormPath = PhotoUtils.getBitmapFormPath(context, path);
                        if( bitmapFormPath != null ) {
                            finish_record_or_capture_img.setImageBitmap(bitmapFormPath);
                        }
                    }
                } else {
                    finish_record_or_capture_info.setText(errorStr);
                    finish_record_or_capture_img.setImageResource(R.mipmap.record_or_capture_fail);
                }

            }else{
                finish_record_or_capture_info.setText(errorStr);
                finish_record_or_capture_img.setImageResource(R.mipmap.record_or_capture_fail);
            }
            // The window built above is reused for every show. Restarting the timer makes it close
            // 3 s after this call.
            if( mPopupWindow != null ) {
                mPopupWindow.showAtLocation(parentMenuButton, Gravity.TOP, 0, rect.top + 10);
            }
            if( countDownTimer != null ){
                countDownTimer.start();
            }
        }
    }
}
