/*
 * Manages one networked video device's session through the vendor NetSDK: it logs in over a direct
 * IP address or a P2P link, keeps the returned login handle, and logs out. login() throttles
 * retries after error codes 1 and 5, then runs the real attempt on a pooled thread. On success it
 * reads channel names into the shared DeviceInfos object, reports through the listener as JSON,
 * refreshes matching video windows, and registers the device for alarm listening.
 * setDahuaDeviceInfo must be called before any login or query method, because they all read the
 * device info and the credentials it copies.
 */
package com.misania.apk.dahua.deviceManager;

import android.app.Activity;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.dahua.module.AlarmListenModule;
import com.misania.apk.dahua.module.BaseLoginModule;
import com.misania.apk.dahua.module.IPLoginModule;
import com.misania.apk.dahua.module.P2PLoginModule;
import com.misania.apk.dahua.utils.StringUtils;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.proxy.ThreadPoolProxy;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.view.DraggableGridViewPager;
import com.misania.apk.view.video.VideoPlayWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are written from both the caller's thread and the pool thread without locking, so
 * connectState is the only guard against two overlapping login attempts.
 */
public class DahuaSingleDevice {

    /**
     * Zero means no session; every SDK call here passes this handle, and logout resets it to zero.
     */
    private long mLoginHandle = 0L;
    private DeviceInfos mDahuaDeviceInfo;
    /**
     * Error code from the last login result string; 1 and 5 trigger the retry throttle in login().
     */
    private int mErrorCode = 0;
    private String mDeviceNickName = "";
    private String mDeviceID = "";
    private String mAddress = "";
    private String mPort = ""; // 有两种端口: P2P,和本地IP端口,IP地址登录使用本地端口
    private String mUsername = "";
    private String mPassword = "";

    /**
     * Pool that runs the blocking SDK login so login() returns to its caller at once.
     */
    private ThreadPoolProxy createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();
    /**
     * Created on first use as an IP or P2P module to match the link type, then reused for later
     * attempts.
     */
    private BaseLoginModule mLoginModule;
    private DahuaDeviceLoginListener deviceLoginListener = null;
    private int connectState = 0;  // 0:未连接, 1:正在连接, 2:连接过程结束
    /**
     * Counts login() calls skipped while a throttling error code is set; it starts at 1 so the
     * modulo checks below skip at first.
     */
    private int mErrorCount = 1;

    public long getLoginHandle() {
        return mLoginHandle;
    }

    public DahuaSingleDevice() {
        mLoginHandle = 0L;
    }

    /**
     * Starts an asynchronous login; returns quietly if credentials, port or device info are
     * missing or an attempt is already running.
     */
    public void login() {
        if (mAddress.length() == 0 || mUsername.length() == 0 || mPassword.length() == 0 || mPort.length() == 0) {
            return;
        }

        if (mDahuaDeviceInfo == null || connectState == 1) {
            return;
        }

        // 错误码 1 时每 31 次、错误码 5 时每 61 次才重新尝试登录
        if ((mErrorCode == 1 && mErrorCount % 31 != 0) || (mErrorCode == 5 && mErrorCount % 61 != 0)) {
            mErrorCount += 1;
            // 重置 mErrorCode 和 mErrorCount
            if ((mErrorCode == 1 && mErrorCount == 31) || (mErrorCode == 5 && mErrorCount == 61)) {
                mErrorCode = 0;
                mErrorCount = 1;
            }
            return;
        }

        //这期间如果调用logout则要清楚ErrorCount ErrorCode
        connectState = 1;
        createNormalPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY outparam = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();
                int linktype = mDahuaDeviceInfo.getNetLinkType();
                if (linktype == 1) {
                    if (mLoginModule == null) {
                        mLoginModule = new IPLoginModule();
                    }
                    // On an IP link an existing valid handle is reused and no new login is made;
                    // zero or -1 means a fresh login is needed.
                    if (mLoginHandle == 0 || mLoginHandle == -1) {
                        String wholeLoginResult = ((IPLoginModule) mLoginModule).login(mAddress, mPort, mUsername, mPassword, outparam);
                        // Login modules return "handle~errorCode", e.g. "0~1" is no handle with
                        // error code 1.
                        String[] split = wholeLoginResult.split("~");
                        mLoginHandle = Long.parseLong(split[0]);
                        mErrorCode = Integer.parseInt(split[1]);
                    }
                    Log.e("devlog", "devlog:login " + mLoginHandle);
                } else {
                    if (mLoginModule == null) {
                        mLoginModule = new P2PLoginModule();
                    }
                    String wholeLoginResult = ((P2PLoginModule) mLoginModule).login(mAddress, mPort, mUsername, mPassword, outparam);
                    String[] split = wholeLoginResult.split("~");
                    mLoginHandle = Long.parseLong(split[0]);
                    mErrorCode = Integer.parseInt(split[1]);

                    Log.e("devlog", "devlog_P2P_mLoginHandle: " + mLoginHandle);

                    // A failed P2P login reports failure here and returns, so the common failure
                    // check below only catches IP failures.
                    if (mLoginHandle == 0) {
                        connectState = 2;
                        if (deviceLoginListener != null) {
                            mDahuaDeviceInfo.setStatus(0);//登录异常
                            String deviceInfo = CommUtils.getInstant().getGson().toJson(mDahuaDeviceInfo);
                            deviceLoginListener.dahuaDeviceLoginFail(deviceInfo);
                        }
                        return;
                    } else {
                        // The P2P module's port is stored as the remote port, separate from the
                        // local port used for IP logins.
                        int p2pPort = ((P2PLoginModule) mLoginModule).getP2pPort();
                        mDahuaDeviceInfo.setRemotePort(p2pPort);
                    }
                }
                // The attempt is over whatever the result, so later login() calls may run again.
                connectState = 2;
                if (0L == mLoginHandle) {
                    //设备没添加成功，只显示提示信息，不做删除设备操作
                    if (deviceLoginListener != null) {
                        mDahuaDeviceInfo.setStatus(0);//登录异常
                        String deviceInfo = CommUtils.getInstant().getGson().toJson(mDahuaDeviceInfo);
                        deviceLoginListener.dahuaDeviceLoginFail(deviceInfo);
                    }
                    return;
                } else {
                    mDahuaDeviceInfo.setLoginHandle(mLoginHandle);
                    mDahuaDeviceInfo.setPlatformType(1);
                }
                // Room for 64 names of 32 bytes each; name i sits at offset i*32, so channel 2
                // fills bytes 64 to 95.
                byte[] channelNameBuf = new byte[32 * 64]; // 通道数目*32
                Integer byteret = new Integer(0);

                if (INetSDK.QueryChannelName(mLoginHandle, channelNameBuf, byteret, 1000) && mDahuaDeviceInfo != null) {
                    // Channels are built only once; a device info that already has a channel list
                    // keeps it unchanged.
                    if (mDahuaDeviceInfo.getChannels() == null) {
                        List<ChannelInfo> channelInfoList = new ArrayList<>();
                        mDahuaDeviceInfo.setChannelNum(byteret);
                        Log.e("devlog", "devlog_run 1111: setChannelNum = " + byteret);
                        // A single-channel device gets an empty channel list; entries are built
                        // only when more than one channel is reported.
                        if (byteret > 1) {
                            byte[] channelNameBufSmall;
                            for (int i = 0; i < byteret; i++) {
                                channelNameBufSmall = new byte[32];
                                System.arraycopy(channelNameBuf, i * 32, channelNameBufSmall, 0, 32);
                                String channelNickName = StringUtils.byteArray2String(channelNameBufSmall);
                                ChannelInfo channelInfo = new ChannelInfo();
                                channelInfo.setID(i);
                                channelInfo.setStatus(1);
                                channelInfo.setNickName(channelNickName);
                                // These per-device video channel setters are overwritten on each
                                // pass, so after the loop they hold the last channel's name and
                                // index.
                                mDahuaDeviceInfo.setVideoChannelNickName(channelNickName);
                                mDahuaDeviceInfo.setVideoChannelId(i);
                                mDahuaDeviceInfo.setVideoChannelState(1);
                                channelInfoList.add(channelInfo);
                            }
                        }
                        mDahuaDeviceInfo.setChannels(channelInfoList);
                    }
                }

                // 设置SDK本地模式参数
                INetSDK.SetLocalMode(mLoginHandle, 101, 3);
                INetSDK.SetLocalMode(mLoginHandle, 102, 1);

                if (deviceLoginListener != null && mDahuaDeviceInfo != null) {
                    mDahuaDeviceInfo.setPlatformType(1);
                    // A device type of 0 marks a device not yet classified; it is typed and pushed
                    // through the native modify and update calls once, with operate set to false.
                    if (mDahuaDeviceInfo.getDeviceType() == 0) { // 新加设备
                        // One channel or fewer makes type 1, more channels make type 2.
                        mDahuaDeviceInfo.setDeviceType(byteret <= 1 ? 1 : 2);
                        mDahuaDeviceInfo.setOperate(false); //不启动更新
                        String deviceInfo = CommUtils.getInstant().getGson().toJson(mDahuaDeviceInfo);
                        DahuaDeviceJni.getInstance().modifyDahuaDevice(deviceInfo);
                        DahuaDeviceJni.getInstance().updateDahuaDevice(deviceInfo);
                    }
                    mDahuaDeviceInfo.setStatus(1);//大华设备登录成功,,状态设置为up
                    mDahuaDeviceInfo.setDeviceType(byteret <= 1 ? 1 : 2);
                    String deviceInfo = CommUtils.getInstant().getGson().toJson(mDahuaDeviceInfo);
                    Log.e("", "devlog_dahua_device_deviceinfo 2 = " + mDahuaDeviceInfo.getID());
                    deviceLoginListener.dahuaDeviceLoginSuccess(mDeviceID, deviceInfo);

                    // 更新主视频界面中该设备窗口的登录句柄并重新播放
                    Activity topActivity = AppActivityManager.getInstance().getTopActivity();
                    if (null != topActivity && topActivity instanceof MainVideoActivity) {
                        String deviceId = mDahuaDeviceInfo.getID();
                        MainVideoActivity mainVideoActivity = (MainVideoActivity) topActivity;
                        DraggableGridViewPager mainVideoScrollView = mainVideoActivity.getMainVideoScrollView();
                        if (null != mainVideoScrollView) {
                            int childCount = mainVideoScrollView.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                // Every child of the grid is assumed to be a VideoPlayWindow; any
                                // other view type would throw ClassCastException here.
                                VideoPlayWindow childAt = (VideoPlayWindow) mainVideoScrollView.getChildAt(i);
                                DeviceInfos infos = childAt.getDeviceInfo();
                                if (null != infos && deviceId.equals(infos.getID())) {
                                    infos.setLoginHandle(mLoginHandle);
                                }
                            }
                            mainVideoActivity.playVideo(false);
                        }
                    }
                    // After a 3 s wait, the device is added to the alarm module if it is already
                    // initialised; otherwise listening starts with this handle. Any exception
                    // here, including an interrupt, is swallowed.
                    try {
                        Thread.sleep(3000);
                        if (AlarmListenModule.getInstance().getIsInit()) {
                            AlarmListenModule.getInstance().addAlarmDevice(mDahuaDeviceInfo.getID());
                        } else {
                            AlarmListenModule.getInstance().startListen(mLoginHandle);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Counters and connectState are reset first so the next login() tries at once; port and status
     * are cleared even when there is no session to close.
     */
    public boolean logout() {
        mErrorCode = 0;
        mErrorCount = 1;
        connectState = 0;
        mDahuaDeviceInfo.setRemotePort(0);
        mDahuaDeviceInfo.setStatus(0);
        // Returns false without an SDK call when no handle is held.
        if (0L == mLoginHandle) {
            return false;
        }
        //取消报警监听
        AlarmListenModule.getInstance().stopListen(mDahuaDeviceInfo.getID(), mLoginHandle);
        boolean logout = INetSDK.Logout(mLoginHandle);
        mLoginHandle = 0L;
        return logout;
    }


    public int errorCode() {
        return mErrorCode;
    }

    public String getDeviceID() {
        return mDahuaDeviceInfo.getID();
    }

    /**
     * Returns 1 if online, 0 if not. A device marked as logged in is probed with a channel name
     * query; a failed probe reports login failure through the listener.
     */
    public int judgeDeviceIsOnline() {
        int loginStatus = 0;//当前设备处于不在线状态
        int netLinkType = mDahuaDeviceInfo.getPlatformType();
        int deviceStatus = mDahuaDeviceInfo.getStatus();
        if (netLinkType == 1 && deviceStatus == 1) {
            byte[] channelNameBuf = new byte[32 * 64];
            Integer byteret = new Integer(0);
            boolean queryChannelName = INetSDK.QueryChannelName(mLoginHandle, channelNameBuf, byteret, 1000);
            if (!queryChannelName) {
                String deviceInfo = CommUtils.getInstant().getGson().toJson(mDahuaDeviceInfo);
                if (deviceLoginListener != null) {
                    deviceLoginListener.dahuaDeviceLoginFail(deviceInfo);
                }
            } else {
                loginStatus = 1;
            }
        } else {
            // login() only queues the attempt, so the handle read next may still be the value from
            // before this call.
            login();
            if (mLoginHandle != 0) {
                loginStatus = 1;
            }
        }
        return loginStatus;
    }


    public void setDahuaDeviceLoginListener(DahuaDeviceLoginListener deviceLoginListener) {
        this.deviceLoginListener = deviceLoginListener;
    }

    /**
     * Copies the connection fields from the device info: an IP link uses its address, any other
     * link its UUID. A null argument leaves the old credentials in place.
     */
    public void setDahuaDeviceInfo(DeviceInfos dahuaDeviceInfo) {
        this.mDahuaDeviceInfo = dahuaDeviceInfo;
        if (mDahuaDeviceInfo != null) {
            if (mDahuaDeviceInfo.getNetLinkType() == 1) {
                mAddress = mDahuaDeviceInfo.getAddress();
            } else {
                mAddress = mDahuaDeviceInfo.getUUID();
            }
            mUsername = mDahuaDeviceInfo.getUser();
            mPassword = mDahuaDeviceInfo.getPassword();
            // The local port is stored as text because the login modules take the port as a
            // String.
            mPort = "" + mDahuaDeviceInfo.getLocalPort();
        }
    }
    public DeviceInfos getDahuaDeviceInfo(){
        return mDahuaDeviceInfo;
    }

    public int getConnectState() {
        return connectState;
    }

    /**
     * Throws NumberFormatException on non-numeric text, and needs device info to be set first.
     */
    public void setPort(String mPort) {
        this.mPort = mPort;
        mDahuaDeviceInfo.setLocalPort(Integer.parseInt(mPort));
    }

    /**
     * Logs in on the caller's thread, blocking until the module returns. The handle and error code
     * are kept only on full success; other results leave the stored state unchanged.
     */
    public int judgeAddDeviceIsOnline() {//在线 = 1，用户名密码错误 = 2，其他 = 0
        NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY outparam = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();
        int linktype = mDahuaDeviceInfo.getNetLinkType();
        String wholeLoginResult;
        if (linktype == 1) {
            if (mLoginModule == null) {
                mLoginModule = new IPLoginModule();
            }
            wholeLoginResult = ((IPLoginModule) mLoginModule).login(mAddress, mPort, mUsername, mPassword, outparam);
        } else {
            if (mLoginModule == null) {
                mLoginModule = new P2PLoginModule();
            }
            wholeLoginResult = ((P2PLoginModule) mLoginModule).login(mAddress, mPort, mUsername, mPassword, outparam);
            // A P2P login with a non-zero handle records the P2P port; a zero handle only marks
            // the attempt as finished.
            if (Long.parseLong(wholeLoginResult.split("~")[0]) != 0) {
                int p2pPort = ((P2PLoginModule) mLoginModule).getP2pPort();
                mDahuaDeviceInfo.setRemotePort(p2pPort);
            } else {
                connectState = 2;
            }
        }
        String[] split = wholeLoginResult.split("~");
        long loginHandle = Long.parseLong(split[0]);
        int errorCode = Integer.parseInt(split[1]);
        if (loginHandle != 0 && errorCode == 0) {
            mErrorCode = errorCode;
            mLoginHandle = loginHandle;
            return 1;
        } else if (loginHandle == 0 && errorCode == 1) {

            return 2;
        }
        return 0;
    }

    /**
     * Only link type 2 has a P2P service to stop, and mLoginModule must already be the P2P module
     * from an earlier login.
     */
    public void stopP2pService() {
        if (mDahuaDeviceInfo.getNetLinkType() == 2) {
            ((P2PLoginModule) mLoginModule).stopP2pService();
        }
    }

    /**
     * Stamps the current handle into the device info, then reads channel names as login() does.
     * Returns the same shared object on success, or null if the channel query fails.
     */
    public DeviceInfos getDeviceInfoAndUpdate() {
        DeviceInfos deviceInfos = null;
        mDahuaDeviceInfo.setLoginHandle(mLoginHandle);
        mDahuaDeviceInfo.setPlatformType(1);
        byte[] channelNameBuf = new byte[32 * 64];
        Integer byteret = new Integer(0);
        boolean queryChannelName = INetSDK.QueryChannelName(mLoginHandle, channelNameBuf, byteret, 1000);
        if (queryChannelName) {
            if (mDahuaDeviceInfo != null) {
                if (mDahuaDeviceInfo.getChannels() == null) {
                    List<ChannelInfo> channelInfoList = new ArrayList<>();
                    mDahuaDeviceInfo.setChannelNum(byteret);
                    Log.e("devlog", "devlog_run 1111: setChannelNum = " + byteret);
                    if (byteret > 1) {
                        byte[] channelNameBufSmall;
                        for (int i = 0; i < byteret; i++) {
                            channelNameBufSmall = new byte[32];
                            System.arraycopy(channelNameBuf, i * 32, channelNameBufSmall, 0, 32);
                            String channelNickName = StringUtils.byteArray2String(channelNameBufSmall);
                            ChannelInfo channelInfo = new ChannelInfo();
                            channelInfo.setID(i);
                            channelInfo.setStatus(1);
                            channelInfo.setNickName(channelNickName);
                            mDahuaDeviceInfo.setVideoChannelNickName(channelNickName);
                            mDahuaDeviceInfo.setVideoChannelId(i);
                            mDahuaDeviceInfo.setVideoChannelState(1);
                            channelInfoList.add(channelInfo);
                        }
                    }
                    mDahuaDeviceInfo.setChannels(channelInfoList);
                }
                deviceInfos = mDahuaDeviceInfo;
            }
        }
        return deviceInfos;
    }

    /**
     * Callbacks run on the pool thread during login() and on the caller's thread from
     * judgeDeviceIsOnline. Both receive the device info as Gson JSON.
     */
    public interface DahuaDeviceLoginListener {
        void dahuaDeviceLoginSuccess(String id, String deviceInfoString);

        void dahuaDeviceLoginFail(String deviceInfoString);
    }
}
