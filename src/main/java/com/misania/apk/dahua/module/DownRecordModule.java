/*
 * Downloads recorded video from a logged-in device through NetSDK and reports progress. One path,
 * startDownLocadRecord, keeps a single active handle in lDownloadHandle, which stopDownLoadRecord
 * later stops. The other path, startDownloadRecord, saves an MP4 and keeps each download's JSON
 * description in a map keyed by the returned handle. The inner callback reads that map to build
 * progress JSON, hands it to the top DownloadActivity when one is showing, and stores it through
 * DownVideoManager. Failed starts record the SDK's last error, which isNoRecord checks.
 */
package com.misania.apk.dahua.module;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.company.NetSDK.CB_fTimeDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_DOWNLOAD_BY_DATA_TYPE;
import com.company.NetSDK.NET_OUT_DOWNLOAD_BY_DATA_TYPE;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.misania.apk.activity.DownloadActivity;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.DownloadVideoInfo;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.nativeFuntion.DownVideoManager;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.FileUtils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class DownRecordModule {
    /**
     * Handle of the download started by startDownLocadRecord; zero means none is active, and
     * stopDownLoadRecord resets it to zero only when the stop succeeds.
     */
    public long lDownloadHandle = 0;
    Context mContext;
    /**
     * Last SDK error from a failed start; stopDownLoadRecord clears it, and isNoRecord compares it
     * with one specific code.
     */
    private int nErrorCode = 0;

    public DownRecordModule(Context paramContext)
    {
        mContext=new WeakReference<Context>(paramContext).get();
    }

    public boolean startDownLocadRecord(long LoginID, int channelid, int recordtype, NET_TIME starttime, NET_TIME endtime, String filepath)
    {
        boolean result=false;
        recordtype = recordtype + 1;
        // The mode value sent here is the caller's original recordtype, since one was added just
        // above; if the mode cannot be set, no download is attempted and the method returns false.
        boolean bRet = INetSDK.SetDeviceMode(LoginID, 6, recordtype - 1);
        if (bRet)
        {
            Log.e("devlog","devlog_startDownLocadRecord: Set Stream Succeed!" + (recordtype - 1));
            Log.e("devlog","devlog_startDownLocadRecord: 开始下载, current time = "+new Date(System.currentTimeMillis()));
            // Only the channel, time range and target path are given; no position or data
            // callbacks are passed, so this path reports no progress.
            lDownloadHandle = INetSDK.DownloadByTimeEx(LoginID, channelid, 0, starttime, endtime, filepath,null,null,null);

            if (lDownloadHandle == 0)
            {
                Log.e("devlog","devlog_startDownLocadRecord: DownLoad Failed.");
                nErrorCode = INetSDK.GetLastError();
            }

            if(lDownloadHandle != 0)
                result = true;
        }
        else
        {
            Log.e("devlog","devlog_startDownLocadRecord: et Stream Failed!");
        }

        return result;
    }

    public boolean stopDownLoadRecord()
    {
        // With no active handle there is nothing to stop, so it returns false without calling the
        // SDK.
        if(lDownloadHandle == 0)
            return false;
        nErrorCode = 0;

        boolean bRet = INetSDK.StopDownload(lDownloadHandle);
        if(bRet)
            lDownloadHandle = 0;

        return bRet;
    }

    public boolean isNoRecord()
    {
        return nErrorCode == -2147483624;
    }
    /**
     * Maps each handle returned by DownloadByDataType to the caller's JSON text for that download;
     * an entry is added on a successful start and removed when the callback sees completion.
     */
    private HashMap<Long,String> downloadInfoHashMap=new HashMap<>();
    public HashMap<Long,String> getDownloadInfoHashMap()
    {
        return downloadInfoHashMap;
    }
    public boolean startDownloadRecord(long loginHandle, int nChannelID, int nStreamId,
                                       NET_TIME stStartTime, NET_TIME stStopTime, String filepath,String objInfo)
    {
        // The request is built from the channel and time range, and the saved name gets an .mp4
        // suffix, so a filepath of /x/clip is saved as /x/clip.mp4; each call gets its own
        // progress callback object.
        NET_IN_DOWNLOAD_BY_DATA_TYPE param = new NET_IN_DOWNLOAD_BY_DATA_TYPE();
        // 通道号
        param.nChannelID = nChannelID;
        // 录像文件格式
        param.emDataType = 3;
        // 录像文件类型
        param.emRecordType = 0;
        param.stStartTime = stStartTime;
        param.stStopTime = stStopTime;

        // 下载回调
        param.cbDownLoadPos = new DownLoadPosCallBack();
        param.fDownLoadDataCallBack = null;

        // 保存文件名
        param.szSavedFileName =filepath+".mp4";
        Log.e("devlog","devlog_startDownloadByDataType: szSavedFileName:"+param.szSavedFileName.trim());

        Log.e("devlog","devlog_startDownloadByDataType: nChn:" + nChannelID + " nStreamId = " + nStreamId+" sTime = "+
                stStartTime.toString()+" eTime = "+stStopTime);

        NET_OUT_DOWNLOAD_BY_DATA_TYPE out = new NET_OUT_DOWNLOAD_BY_DATA_TYPE();

        // The result of this mode call is not checked, so the download is attempted either way.
        INetSDK.SetDeviceMode(loginHandle, 6, nStreamId);

        long result = INetSDK.DownloadByDataType(loginHandle, param, out,5000);

        if(result != 0) {
            // The JSON is stored only on success, under the new handle, so the progress callback
            // can look it up by its first argument.
            downloadInfoHashMap.put(result,objInfo);
            Log.e("devlog","devlog_startDownloadByDataType: Call DownloadByDataType success");
            return true;
        } else {
            // On failure the error is kept for isNoRecord, and the method falls through to log and
            // return false.
            nErrorCode = INetSDK.GetLastError();
            Log.e("devlog","devlog_startDownloadByDataType: DownLoadByDataType Failed.");
        }

        try {
            Log.e("devlog","devlog_invoke: fail"+" nErrorCode = "+nErrorCode+"   downloadVideoInfo = "+objInfo);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


        return false;
    }

    /**
     * Progress callback for startDownloadRecord; progress holds the last percentage published, so
     * repeated reports of the same value are skipped.
     */
    public class DownLoadPosCallBack implements CB_fTimeDownLoadPosCallBack
    {
        private int progress=0;
        @Override
        public void invoke(long lLoginID, int dwTotalSize,
                           int dwDownLoadSize, int dwUserData,
                           NET_RECORDFILE_INFO objInfo) {
            try {
                // A downloaded size of -1 is treated as completion: the entry is removed, its
                // state is set to 2 and its percent to 100, and the JSON goes to the top
                // DownloadActivity; when that screen is not on top, info in state 2 instead has
                // its private video file copied to the public Downloads directory.
                if(dwDownLoadSize == -1)
                {
                    String info = downloadInfoHashMap.get(lLoginID);
                    downloadInfoHashMap.remove(lLoginID);
                    JSONObject jsonObject=new JSONObject(info);
                    jsonObject.put("DownloadState",2);
                    jsonObject.put("DownloadPercen",100);
                    info=jsonObject.toString();
                    Activity activity= AppActivityManager.getInstance().getTopActivity();
                    if (activity!=null&&activity instanceof  DownloadActivity){
                        ((DownloadActivity)activity).downloadProgress(info);
                    }else {
                        try {
                            DownloadVideoInfo downloadVideoInfo = CommUtils.getInstant().getGson().fromJson(info, DownloadVideoInfo.class);
                            if (downloadVideoInfo != null) {
                                if (downloadVideoInfo.getDownloadState() == 2) {
                                    FileUtils.copySinglePrivateToDownload(MyApplication.getContext(), downloadVideoInfo.getVideoPath(), downloadVideoInfo
                                            .getName(), Environment.DIRECTORY_DOWNLOADS, "MisaNia3.0", true);
                                }
                            }
                        }catch (Exception e){
                        }
                    }
                    // This store runs in both branches, so the saved record reaches the completed
                    // state whether or not the download screen is showing.
                    DownVideoManager.getInstant().modifyDownloadVideoInfo(info);
                    // Reset so a later run on this callback reports from zero again.
                    progress=0;
                    Log.e("devlog", "devlog_DownLoadPosCallBack_invoke 1 : objInfo = null");
                    return;
                }
                // Integer percentage capped at 100: 512 of 2048 bytes gives 512*100/2048 = 25.
                int pos = dwDownLoadSize * 100 / dwTotalSize;
                pos = pos < 100 ? pos : 100;

                // Only a changed percentage is published, so several callbacks at 25 give one
                // update; the entry stays in the map until completion.
                if (progress !=pos) {
                    progress=pos;
                    String info = downloadInfoHashMap.get(lLoginID);
                    JSONObject jsonObject=new JSONObject(info);
                    jsonObject.put("DownloadState",1);
                    jsonObject.put("DownloadPercen",progress);
                    String infoJson=jsonObject.toString();
                    Activity activity= AppActivityManager.getInstance().getTopActivity();
                    if (activity!=null&&activity instanceof DownloadActivity){
                        ((DownloadActivity)activity).downloadProgress(infoJson);
                    }
                    DownVideoManager.getInstant().modifyDownloadVideoInfo(infoJson);
                    Log.e("devlog", "devlog_DownLoadPosCallBack_invoke 2 : objInfo = " + info);
                }

            } catch (Exception e) {
                // Any failure in the callback, including JSON errors, is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

}
