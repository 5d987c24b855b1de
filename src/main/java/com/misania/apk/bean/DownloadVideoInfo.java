package com.misania.apk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 录像下载任务. One clip download as the native download list keeps it (DownloadInfo.json): the
 * JSON keys are the native layer's, so each field names its key.
 */
public class DownloadVideoInfo {
    @SerializedName("DownloadId")
    private String downloadId;
    @SerializedName("Name")
    private String name;
    // 下载保存目录, ends with a separator (the Dahua path is VideoPath + Name)
    @SerializedName("VideoPath")
    private String videoPath;
    @SerializedName("DeviceId")
    private String deviceId;
    // 设备名称 (nick name, else address or UUID)
    @SerializedName("DeviceAdrress")
    private String deviceAdrress;
    @SerializedName("ChannellId")
    private int channellId;
    @SerializedName("StreamType")
    private int streamType;
    // 设备时间 "yyyy-MM-dd HH:mm:ss"
    @SerializedName("StartTime")
    private String startTime;
    @SerializedName("EndTime")
    private String endTime;
    // 界面显示时间
    @SerializedName("UIStartTime")
    private String uIStartTime;
    @SerializedName("UIEndTime")
    private String uIEndTime;
    // 0 等待, 1 下载中, 2 完成; other values: failed
    @SerializedName("DownloadState")
    private int downloadState;
    @SerializedName("DownloadPercen")
    private int downloadPercen;
    @SerializedName("platformType")
    private int platformType;

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceAdrress() {
        return deviceAdrress;
    }

    public void setDeviceAdrress(String deviceAdrress) {
        this.deviceAdrress = deviceAdrress;
    }

    public int getChannellId() {
        return channellId;
    }

    public void setChannellId(int channellId) {
        this.channellId = channellId;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUIStartTime() {
        return uIStartTime;
    }

    public void setUIStartTime(String uIStartTime) {
        this.uIStartTime = uIStartTime;
    }

    public String getUIEndTime() {
        return uIEndTime;
    }

    public void setUIEndTime(String uIEndTime) {
        this.uIEndTime = uIEndTime;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadPercen() {
        return downloadPercen;
    }

    public void setDownloadPercen(int downloadPercen) {
        this.downloadPercen = downloadPercen;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }
}
