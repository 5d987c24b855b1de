/*
 * Shows a device's live stream on a SurfaceView and can record it locally, using NetSDK for the
 * network stream and PlaySDK for decoding. setView and a login handle come first. openVideo then
 * runs a background task that stops any current preview, takes a free play port bound to the
 * surface, starts the real-time stream and installs a data callback. That callback feeds mixed
 * audio-video packets to the play port and, while recording, to a second record port opened by
 * startRecord. stopVideo and release tear this down and report closure to the window interface.
 */
package com.misania.apk.dahua.module;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.company.NetSDK.CB_fRealDataCallBackEx;
import com.company.NetSDK.CB_fSnapRev;
import com.company.NetSDK.INetSDK;
import com.company.PlaySDK.IPlaySDK;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.mvp.view.VideoPlayWindowInterfase;
import com.misania.apk.utils.Util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LivePreviewModule
{
	private static final String TAG = LivePreviewModule.class.getSimpleName();
	private SurfaceCallback mSurfaceCallback;
	private CB_fRealDataCallBackEx mRealDataCallBackEx;
	/**
	 * Buffer size given to PLAYOpenStream for both the play and record ports: 1024*1024*2 = 2 MiB.
	 */
	private final int STREAM_BUF_SIZE = 1024 * 1024 * 2;
	private String mDeviceId = "";
	private int mChannelId;

	/**
	 * The only data type the data callback passes on; packets of other types are dropped.
	 */
	private int RAW_AUDIO_VIDEO_MIX_DATA = 0;
	long mRealHandle = 0;
	long mLoginHandle = 0;
	int mPlayPort = 0;
	int mRecordPort = 0;
	/**
	 * -1 means the volume has not been read yet; startAudio reads it once and restores it on later
	 * calls.
	 */
	int mCurVolume = -1;
	boolean isRecording = false;
	boolean isOpenSound = false;// (audio on/off)
	boolean isDelayPlay = false;
	/**
	 * Translates the stream index chosen by openVideo into the value passed to RealPlayEx: 0
	 * becomes 2 and 1 becomes 3.
	 */
	Map<Integer, Integer> streamTypeMap = new HashMap<Integer, Integer>();
	private SurfaceView mSurface;
	private final VideoPlayWindowInterfase videoPlayWindowInterfase;

	public LivePreviewModule(Context context, String deviceId,VideoPlayWindowInterfase videoPlayWindowInterfase)
	{
		mDeviceId = deviceId;
		isOpenSound = true;
		isDelayPlay = false;
		this.videoPlayWindowInterfase=videoPlayWindowInterfase;
		mSurfaceCallback = new SurfaceCallback();
		initMap();
	}
	
	private void initMap()
	{
		streamTypeMap.put(0, 2);
		streamTypeMap.put(1, 3);
	}
	
	public boolean prePlay(SurfaceView surface)
	{
		boolean ret = true;
		// open stream
		ret = 0 != IPlaySDK.PLAYOpenStream(mPlayPort, null, 0, STREAM_BUF_SIZE);
		if (!ret)
		{
			Log.d(TAG, "OpenStream Failed");
			return false;
		}
		
		// play
		ret = 0 != IPlaySDK.PLAYPlay(mPlayPort, surface);
		if (!ret)
		{
			Log.d(TAG, "PLAYPlay Failed");
			IPlaySDK.PLAYCloseStream(mPlayPort);
			return false;
		}
		// 实时流延迟播放时设置
		if (isDelayPlay)
		{
			if(IPlaySDK.PLAYSetDelayTime(mPlayPort, 500, 1000) == 0)
			{
				Log.d(TAG, "SetDelayTime Failed");
			}
		}
		return true;
	}
	// 实时预览函数
	private boolean doPlay(int channelId, int streamtpye)
	{
        Log.d(TAG, "devlog_StreamTpye: " + String.valueOf(streamTypeMap.get(streamtpye)));

		// openVideo passes only 0 or 1, so the map always has a value here.
		mRealHandle = INetSDK.RealPlayEx(mLoginHandle, channelId, streamTypeMap.get(streamtpye));
        Log.e("devlog","devlog__mRealHandle  = "+mRealHandle+"  channel = "+channelId+"  mLoginHandle = "+mLoginHandle);
		// Each failure path releases the play port taken by initSurfaceView and zeroes the
		// handles, so a later stopVideo returns early.
		if (mRealHandle == 0)
		{
			IPlaySDK.PLAYReleasePort(mPlayPort);
			mPlayPort = 0;
			return false;
		}

		if (prePlay(mSurface) != true)
		{
            Log.e("devlog","devlog__prePlay: fail  ");
			INetSDK.StopRealPlayEx(mRealHandle);
			mRealHandle = 0;
			IPlaySDK.PLAYReleasePort(mPlayPort);
			mPlayPort = 0;
			return false;
		}

		if (0 != mRealHandle)
		{
			if (mRealDataCallBackEx == null)
			{
				// Created once and reused for later streams of this module.
				mRealDataCallBackEx = new CB_fRealDataCallBackEx()
				{
					
					@Override
					public void invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int param)
					{
						if (RAW_AUDIO_VIDEO_MIX_DATA == dwDataType)
						{
							synchronized (mRecordLock)
							{
								if(isRecord){
									IPlaySDK.PLAYInputData(mRecordPort, pBuffer, pBuffer.length);
								}
							}
							IPlaySDK.PLAYInputData(mPlayPort, pBuffer, pBuffer.length);
						}
					}
				};
			}
			
			INetSDK.SetRealDataCallBackEx(mRealHandle, mRealDataCallBackEx, 1);
		}

		return true;
	}

	private boolean isRecord=false;
	private final Object mRecordLock = new Object();
	public void stopVideo()
	{
		if (mRealHandle == 0)
		{
			return;
		}
		try {
			// When thumbnails are enabled, a frame is captured from the still-running play port
			// before teardown, to Util.rootPath/ChannelIcon/<deviceId>_<channel>.jpg.
			if(AppInfoManager.getInstant().getAppInfo().getWhetherDisplayThumbnail()){
				isHasCapture=true;
				String picPath= Util.rootPath+"/ChannelIcon/"+mDeviceId+"_"+ mChannelId+".jpg";
				capture(mLoginHandle, mChannelId, picPath);
			}
			stopAudio(); // first stop audio!
			IPlaySDK.PLAYStop(mPlayPort);
			if (isOpenSound)
			{
				IPlaySDK.PLAYStopSoundShare(mPlayPort);
			}
			IPlaySDK.PLAYCloseStream(mPlayPort);	// close stream
			
			INetSDK.StopRealPlayEx(mRealHandle);
			
			if(isRecording){
				INetSDK.StopSaveRealData(mRealHandle);
			}
			if (mSurface != null)
			{
				mSurface.getHolder().removeCallback(mSurfaceCallback);
			}
			
			IPlaySDK.PLAYReleasePort(mPlayPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mPlayPort = 0;
		mRealHandle = 0;
		isRecording = false;
		if (videoPlayWindowInterfase!=null){
			videoPlayWindowInterfase.dahuaCloseVideoSuccess();
		}
	}
	
	/**
	 * bind a free play port to the current surface
	 * */
	public void initSurfaceView()
	{

		if (mSurface==null){
			return;
		}
		// Takes a fresh port on each call; the open task runs stopVideo first, which releases the
		// previous port.
		mPlayPort = IPlaySDK.PLAYGetFreePort();
		// set callback to surfaceview
		if (mSurface != null && mSurfaceCallback!=null)
		{
			mSurface.getHolder().addCallback(mSurfaceCallback);
		}
		IPlaySDK.InitSurface(mPlayPort, mSurface);
	}

	private class SurfaceCallback implements SurfaceHolder.Callback
	{
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			Log.d(TAG, "playback surfaceChanged");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			// Rebinds the current play port whenever the surface is created again.
			IPlaySDK.InitSurface(mPlayPort, mSurface);
			Log.d(TAG, "playback surfaceCreated");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			Log.d(TAG, "playback surfaceDestroyed");
		}
	}

	public void setLoginHandle(long loginHandle)
	{
		this.mLoginHandle = loginHandle;
	}

	/**
	 * start decode audio data of realplay
	 * */
	public int startAudio()
	{
		boolean ret = true;
		
		// Decodes audio on the play port; on failure the port is stopped and its stream closed,
		// and -1 is returned.
		ret = 0 != IPlaySDK.PLAYPlaySoundShare(mPlayPort);
		if (!ret) {
			Log.d(TAG, "SoundShare Failed");
			// if open SoundShare Failed,then
			// stop,close,
			// and then abandon the current index.
			IPlaySDK.PLAYStop(mPlayPort);
			IPlaySDK.PLAYCloseStream(mPlayPort);
			return -1;
		}
		else 
		{
			if (-1 == mCurVolume)
			{
				mCurVolume = IPlaySDK.PLAYGetVolume(mPlayPort);
			} else {
				IPlaySDK.PLAYSetVolume(mPlayPort, mCurVolume); // 刷新音量
			}
		}

		isOpenSound = true;
		return 0;
	}

	public void stopAudio()
	{
		if (isOpenSound)
		{
			IPlaySDK.PLAYStopSoundShare(mPlayPort);
			isOpenSound = false;
		}
	}

	private boolean isHasCapture=false;
	/**
	 * local capture picture
	 * **/
	public int capture(long loginHandle, int channelId, String path)
	{
		int nResultCode = -1;
		// Returns 0 whenever a login handle and a play port exist, without checking the result of
		// PLAYCatchPicEx; otherwise -1.
		if ((0 != loginHandle) && (0 != mPlayPort))
		{
			int nType = 1;
			IPlaySDK.PLAYCatchPicEx(mPlayPort, path
					, nType);
			nResultCode = 0;
		}
		return nResultCode;
	}
	
	/**
	 * Snapshot receiver that writes each received buffer to path while holding the outer
	 * instance's lock, so writes from concurrent callbacks do not interleave.
	 */
	public class CaptureSnapRev implements CB_fSnapRev
	{
		private String path = "";
		
		public CaptureSnapRev(String path)
		{
			this.path = path;
		}
		
		@Override
		public void invoke(long lLoginID, byte[] pBuf, int RevLen, int EncodeType, int CmdSerial)
		{
			synchronized (LivePreviewModule.this)
			{
				FileOutputStream out = null;
				try {
					// Opened in append mode, so repeated snapshots to one path accumulate in the
					// same file.
					out = new FileOutputStream(path, true);
					out.write(pBuf, 0, RevLen);
					out.flush();
					Log.e(TAG,"devlog_CaptureSnapRev: 1");
				} catch (FileNotFoundException e) {
					Log.e(TAG,"devlog_CaptureSnapRev: 2 e = "+e.toString());
					e.printStackTrace();
				}catch (IOException e) {
					Log.e(TAG,"devlog_CaptureSnapRev: 3 e = "+e.toString());
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
                        Log.e(TAG,"devlog_CaptureSnapRev: 4 e = "+e.toString());
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * start local record video
	 * */
	public int startRecord(int channelId, int recordtype, String path)
	{

		// Uses a separate port with no surface; each failed step undoes the earlier ones and
		// returns -1, and isRecord is set only after recording has started, so the data callback
		// never feeds a half-opened port.
		mRecordPort = IPlaySDK.PLAYGetFreePort();
		
		int ret = IPlaySDK.PLAYOpenStream(mRecordPort, null, 0, STREAM_BUF_SIZE);
		if (ret==0){
			return -1;
		}
		
		// play
		ret = IPlaySDK.PLAYPlay(mRecordPort, (SurfaceView) null);
		if (ret==0){
			IPlaySDK.PLAYCloseStream(mRecordPort);
			IPlaySDK.PLAYReleasePort(mRecordPort);
			mRecordPort=0;
			return -1;
		}
		ret = IPlaySDK.PLAYStartDataRecord(mRecordPort, path, 5, null, 0L);
		if (ret==0){
			IPlaySDK.PLAYStop(mRecordPort);
			IPlaySDK.PLAYCloseStream(mRecordPort);
			IPlaySDK.PLAYReleasePort(mRecordPort);
			mRecordPort=0;
			return -1;
		}
        synchronized (mRecordLock)
        {
            isRecord=true;
        }
		return 0;
	}

	/**
	 * stop local record video
	 */
	public void stopRecord()
	{
        // Cleared first so the callback stops feeding the port before it is released. With no
        // record port, there is nothing to release.
        synchronized (mRecordLock)
        {
            isRecord=false;
        }
		if (mRecordPort == 0)
		{
			return;
		}
		IPlaySDK.PLAYStopDataRecord(mRecordPort);
		IPlaySDK.PLAYCloseStream(mRecordPort);
		IPlaySDK.PLAYStop(mRecordPort);
		IPlaySDK.PLAYReleasePort(mRecordPort);
		mRecordPort=0;

	}

	/**
	 * play video interface
	 * */
	public void openVideo(long loginHandle, int channelId, int streamType)
	{
		this.mLoginHandle = loginHandle;
		this.mChannelId = channelId;
		// A caller streamType of 1 maps to index 0 and every other value, including -1, to index
		// 1; through streamTypeMap these reach RealPlayEx as 2 and 3.
		int paramStreamType = 1;
		if (streamType == -1) {
			paramStreamType = 1;
		}else if (streamType == 1) {
			paramStreamType = 0;
		} else {
			paramStreamType = 1;
		}
		// The work runs off the main thread, and success or failure is reported from
		// onPostExecute.
		new LiveTask().execute(channelId, paramStreamType);
	}

	private class LiveTask extends AsyncTask<Object,Integer,Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Object[] objects) {

			int channelId= (int) objects[0];
			int paramStreamType= (int) objects[1];

			LivePreviewModule.this.stopVideo();
			LivePreviewModule.this.initSurfaceView();
			return LivePreviewModule.this.doPlay(channelId, paramStreamType);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result){
				if (videoPlayWindowInterfase!=null){
					videoPlayWindowInterfase.dahuaOpenVideoSuccess();
				}
			}else {
				// On failure the surface callback added by initSurfaceView is removed.
				if (mSurface != null)
				{
					mSurface.getHolder().removeCallback(mSurfaceCallback);
				}
				if (videoPlayWindowInterfase!=null){
					videoPlayWindowInterfase.dahuaOpenVideoFail();
				}
			}
		}
	};
	public void setView(SurfaceView surface){
		this.mSurface=surface;
	}
	/**
	 * release var
	 * */
	public void release()
	{
		stopVideo();
		// With the callback cleared, a later initSurfaceView binds the port without registering
		// for surface events.
		mSurfaceCallback = null;
		mLoginHandle = 0;
	}
}
