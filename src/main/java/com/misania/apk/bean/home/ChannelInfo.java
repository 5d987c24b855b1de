package com.misania.apk.bean.home;

/**
 * 通道信息: one channel of a device as the native SDK writes it (ID, nickName, status, deviceId),
 * strNickname (the device's name, set when a favourite entry is handed to Flutter) and the alarm
 * device menu's tick with its saved copy.
 */
public class ChannelInfo {

    private int ID;
    private String nickName = "";
    /** 1 = has video, 0 = none/offline */
    private int status;
    private String deviceId = "";
    private String strNickname = "";
    private boolean alarmMenuSelect;
    private boolean saveAlarmMenuSelect;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStrNickname(String strNickname) {
        this.strNickname = strNickname;
    }

    public boolean isAlarmMenuSelect() {
        return alarmMenuSelect;
    }

    public void setAlarmMenuSelect(boolean alarmMenuSelect) {
        this.alarmMenuSelect = alarmMenuSelect;
    }

    public boolean getSaveAlarmMenuSelect() {
        return saveAlarmMenuSelect;
    }

    public void setSaveAlarmMenuSelect(boolean saveAlarmMenuSelect) {
        this.saveAlarmMenuSelect = saveAlarmMenuSelect;
    }
}
