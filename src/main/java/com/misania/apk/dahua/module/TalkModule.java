package com.misania.apk.dahua.module;

import android.content.Context;
import android.util.Log;

import com.company.NetSDK.CB_pfAudioDataCallBack;
import com.company.NetSDK.INetSDK;
import com.company.PlaySDK.IPlaySDK;

/**
 * 大华对讲: one talk-back at a time. The device's audio is played on a PlaySDK port; the
 * microphone is opened through PlaySDK's audio record and every captured frame is sent to the
 * device with TalkSendData.
 */
public class TalkModule {
    private static final String TAG = "TalkModule";
    private static volatile TalkModule instance;
    /** 8 kHz, 16 bit PCM, 1024 byte frames */
    private static final int SAMPLE_RATE = 8000;
    private static final int BITS_PER_SAMPLE = 16;
    private static final int FRAME_LENGTH = 1024;
    private static final int STREAM_BUF_SIZE = 1024 * 512;

    private Context mContext;
    private int mChannelId;
    private long mTalkHandle = 0;
    private int mTalkPort = 0;

    public static TalkModule getInstant() {
        if (instance == null) {
            synchronized (TalkModule.class) {
                if (instance == null) {
                    instance = new TalkModule();
                }
            }
        }
        return instance;
    }

    private TalkModule() {
    }

    public void initTalkModule(Context context, int channelId) {
        mContext = context != null ? context.getApplicationContext() : null;
        mChannelId = channelId;
    }

    /** Starts talking with the device of this login; a talk already running is stopped first. */
    public synchronized boolean startTalk(long loginHandle) {
        if (loginHandle == 0) {
            return false;
        }
        stopTalk();
        // 设备端播放: the device's voice comes through the audio callback
        mTalkPort = IPlaySDK.PLAYGetFreePort();
        if (mTalkPort != 0 && IPlaySDK.PLAYOpenStream(mTalkPort, null, 0, STREAM_BUF_SIZE) != 0) {
            IPlaySDK.PLAYPlay(mTalkPort, null);
            IPlaySDK.PLAYPlaySoundShare(mTalkPort);
        }
        mTalkHandle = INetSDK.StartTalkEx(loginHandle, audioDataCallBack);
        if (mTalkHandle == 0) {
            Log.e(TAG, "StartTalkEx failed, channel " + mChannelId + " error " + INetSDK.GetLastError());
            releasePort();
            return false;
        }
        if (IPlaySDK.PLAYOpenAudioRecord(recordCallBack, BITS_PER_SAMPLE, SAMPLE_RATE, FRAME_LENGTH, 0, 0) == 0) {
            Log.e(TAG, "PLAYOpenAudioRecord failed");
            INetSDK.StopTalkEx(mTalkHandle);
            mTalkHandle = 0;
            releasePort();
            return false;
        }
        return true;
    }

    /** Stops the microphone and the talk; false when no talk was running. */
    public synchronized boolean stopTalk() {
        if (mTalkHandle == 0) {
            return false;
        }
        IPlaySDK.PLAYCloseAudioRecord();
        boolean ret = INetSDK.StopTalkEx(mTalkHandle);
        mTalkHandle = 0;
        releasePort();
        return ret;
    }

    private void releasePort() {
        if (mTalkPort != 0) {
            IPlaySDK.PLAYStopSoundShare(mTalkPort);
            IPlaySDK.PLAYStop(mTalkPort);
            IPlaySDK.PLAYCloseStream(mTalkPort);
            IPlaySDK.PLAYReleasePort(mTalkPort);
            mTalkPort = 0;
        }
    }

    private final CB_pfAudioDataCallBack audioDataCallBack = new CB_pfAudioDataCallBack() {
        @Override
        public void invoke(long lTalkHandle, byte[] pDataBuf, byte byAudioFlag) {
            // 1 = audio from the device
            if (byAudioFlag == 1 && mTalkPort != 0 && pDataBuf != null) {
                IPlaySDK.PLAYInputData(mTalkPort, pDataBuf, pDataBuf.length);
            }
        }
    };

    private final IPlaySDK.pCallFunction recordCallBack = new IPlaySDK.pCallFunction() {
        @Override
        public void invoke(byte[] pDataBuffer, int nBufferLen, long pUserData) {
            long talkHandle = mTalkHandle;
            if (talkHandle != 0 && pDataBuffer != null) {
                byte[] data = pDataBuffer.length == nBufferLen ? pDataBuffer : java.util.Arrays.copyOf(pDataBuffer, nBufferLen);
                INetSDK.TalkSendData(talkHandle, data);
            }
        }
    };
}
