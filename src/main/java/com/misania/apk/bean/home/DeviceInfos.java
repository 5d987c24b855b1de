package com.misania.apk.bean.home;

import java.util.List;

/**
 * 设备信息: one device of the device store as the native SDK writes it (Gson field names = JSON keys),
 * plus the app-only fields for the list (clickSpread), the alarm device menu (select, saveSelect,
 * expand) and the player, which gets one DeviceInfos per channel (videoChannelId,
 * videoChannelNickName, videoChannelState). Strings default to "" so callers may ask length().
 */
public class DeviceInfos {

    /** 设备ID, given by the device store */
    private String ID = "";
    /** 昵称; empty when the user gave none (adapters then show address or UUID) */
    private String nickName = "";
    /** name the device reports of itself */
    private String deviceNameFromDevice = "";
    /** IP/domain, used when netLinkType is 1 */
    private String address = "";
    /** P2P UID, used when netLinkType is not 1 */
    private String UUID = "";
    /** serial the device reports */
    private String IDFromDevice = "";
    private int localPort;
    private String user = "";
    private String password = "";
    private String phoneNum = "";
    /** 1 = by IP address, else by UUID (P2P) */
    private int netLinkType;
    /** 0 = own P2P SDK (channel IDs from 1), 1 = Dahua NetSDK (from 0), -1 = not known yet */
    private int platformType;
    /** 1 IPC, 2/3 NVR, other unknown */
    private int deviceType;
    /** 1 online, 0 offline */
    private int status;
    /** may be null */
    private List<ChannelInfo> channels;
    private int channelNum;
    /** e.g. "Economic" */
    private String deviceStyle = "";
    private boolean deviceCheck;
    private int isFaceDevice;
    /** Dahua login handle */
    private long loginHandle;
    /** Dahua: P2P port of the login, and whether the status thread may update the device */
    private int remotePort;
    private boolean operate;
    private int liveVideoEncode;
    private int playBackVideoEncode;
    private int notShowAlarmInfo;
    private int setAPPPush;
    private boolean favorite;
    /** app only: channel list unfolded in the device list */
    private boolean clickSpread;
    /** app only: the channel one player window plays */
    private int videoChannelId;
    private String videoChannelNickName = "";
    private int videoChannelState;
    /** app only: alarm device menu tick and its saved copy */
    private boolean select;
    private boolean saveSelect;
    private boolean expand;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDeviceNameFromDevice() {
        return deviceNameFromDevice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getIDFromDevice() {
        return IDFromDevice;
    }

    public void setIDFromDevice(String IDFromDevice) {
        this.IDFromDevice = IDFromDevice;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getNetLinkType() {
        return netLinkType;
    }

    public void setNetLinkType(int netLinkType) {
        this.netLinkType = netLinkType;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ChannelInfo> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelInfo> channels) {
        this.channels = channels;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getDeviceStyle() {
        return deviceStyle;
    }

    public void setDeviceStyle(String deviceStyle) {
        this.deviceStyle = deviceStyle;
    }

    public boolean isDeviceCheck() {
        return deviceCheck;
    }

    public void setDeviceCheck(boolean deviceCheck) {
        this.deviceCheck = deviceCheck;
    }

    public int getIsFaceDevice() {
        return isFaceDevice;
    }

    public void setIsFaceDevice(int isFaceDevice) {
        this.isFaceDevice = isFaceDevice;
    }

    public long getLoginHandle() {
        return loginHandle;
    }

    public void setLoginHandle(long loginHandle) {
        this.loginHandle = loginHandle;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public void setOperate(boolean operate) {
        this.operate = operate;
    }

    public int getLiveVideoEncode() {
        return liveVideoEncode;
    }

    public void setLiveVideoEncode(int liveVideoEncode) {
        this.liveVideoEncode = liveVideoEncode;
    }

    public int getPlayBackVideoEncode() {
        return playBackVideoEncode;
    }

    public void setPlayBackVideoEncode(int playBackVideoEncode) {
        this.playBackVideoEncode = playBackVideoEncode;
    }

    public int getNotShowAlarmInfo() {
        return notShowAlarmInfo;
    }

    public void setNotShowAlarmInfo(int notShowAlarmInfo) {
        this.notShowAlarmInfo = notShowAlarmInfo;
    }

    public int getSetAPPPush() {
        return setAPPPush;
    }

    public void setSetAPPPush(int setAPPPush) {
        this.setAPPPush = setAPPPush;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isClickSpread() {
        return clickSpread;
    }

    public void setClickSpread(boolean clickSpread) {
        this.clickSpread = clickSpread;
    }

    public int getVideoChannelId() {
        return videoChannelId;
    }

    public void setVideoChannelId(int videoChannelId) {
        this.videoChannelId = videoChannelId;
    }

    public String getVideoChannelNickName() {
        return videoChannelNickName;
    }

    public void setVideoChannelNickName(String videoChannelNickName) {
        this.videoChannelNickName = videoChannelNickName;
    }

    public int getVideoChannelState() {
        return videoChannelState;
    }

    public void setVideoChannelState(int videoChannelState) {
        this.videoChannelState = videoChannelState;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean getSaveSelect() {
        return saveSelect;
    }

    public void setSaveSelect(boolean saveSelect) {
        this.saveSelect = saveSelect;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
