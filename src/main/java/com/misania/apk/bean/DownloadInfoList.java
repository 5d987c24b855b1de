package com.misania.apk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 下载任务列表: the native download list, {"DownloadList":[...]}.
 */
public class DownloadInfoList {
    @SerializedName("DownloadList")
    private List<DownloadVideoInfo> downloadList;

    public List<DownloadVideoInfo> getDownloadList() {
        return downloadList;
    }
}
