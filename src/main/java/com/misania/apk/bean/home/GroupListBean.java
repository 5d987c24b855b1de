package com.misania.apk.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹: one favourite folder (ID, name) with its entries, each one channel of a stored device.
 * Kept by GroupManager as JSON (Gson field names).
 */
public class GroupListBean {

    private String ID = "";
    private String name = "";
    private List<GroupBean> devices = new ArrayList<>();

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GroupBean> getDevices() {
        return devices;
    }

    public void setDevices(List<GroupBean> devices) {
        this.devices = devices;
    }

    /**
     * One entry of a folder: a device ID and its channel (platform-0 devices count channels from
     * 1, Dahua from 0), with the names and state shown for it.
     */
    public static class GroupBean {
        private String ID = "";
        private int channelID;
        private int status;
        private String channelNickName = "";
        private String deviceNickName = "";
        private int deviceType;
        private int channelNum;

        public GroupBean() {
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public int getChannelID() {
            return channelID;
        }

        public void setChannelID(int channelID) {
            this.channelID = channelID;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getChannelNickName() {
            return channelNickName;
        }

        public void setChannelNickName(String channelNickName) {
            this.channelNickName = channelNickName;
        }

        public String getDeviceNickName() {
            return deviceNickName;
        }

        public void setDeviceNickName(String deviceNickName) {
            this.deviceNickName = deviceNickName;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }
    }
}
