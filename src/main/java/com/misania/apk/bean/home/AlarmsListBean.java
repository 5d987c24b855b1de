/*
 * Holds one alarm record as Gson reads it from the SDK's JSON, together with state the app keeps
 * beside it: the date to play, whether it came from the SDK, whether it is playing and whether to
 * hide its info. Every field has a plain getter and setter, and the class is Serializable so a
 * whole record can be written out with Java serialization. Most strings start as empty strings, so
 * a record missing those keys can still be read without null checks; channelNickname and playDate
 * start null.
 */
package com.misania.apk.bean.home;

import java.io.Serializable;

/**
 * 报警列表项: the alarm JSON that the SDK stores and reports (Gson field names), plus the
 * app-only fields playDate, addFromSDKState, play and notShowAlarmInfo.
 */
public class AlarmsListBean implements Serializable {

    /**
     * Defaults to 0 until set or parsed; nothing in this class assigns it a unique value.
     */
    private int rowId;
    /**
     * Starts as an empty string, so a record whose JSON lacks device_id yields "" rather than
     * null.
     */
    private String device_id = "";
    private int src_id;
    private int src_type;
    /**
     * major_type and minor_type arrive as plain ints that this class keeps unchecked, so any
     * mapping to alarm kinds lives in the code that reads them.
     */
    private int major_type;
    private int minor_type;
    /**
     * date and time are separate strings in whatever format the SDK sends; nothing here parses or
     * joins them.
     */
    private String date = "";
    private String time = "";
    private int device_type;
    private String ip = "";
    private int net_linktype;
    private String nickname = "";
    /**
     * Unlike nickname it has no initial value, so it is null when the JSON omits it, and toString
     * then prints null.
     */
    private String channelNickname;
    private String uuid = "";
    /**
     * An int, not a boolean; it reads 0 until set, and the class puts no limit on which values it
     * holds.
     */
    private int read;
    private String sourceName = "";
    /**
     * App-side like the fields after it; null until set, since it has no initializer.
     */
    private String playDate;
    private boolean addFromSDKState;
    /**
     * addFromSDKState and play are plain booleans that default to false until a setter changes
     * them.
     */
    private boolean play;
    private int platformType;
    private int notShowAlarmInfo;
    /**
     * Starts empty, though like the other strings it can still become null through its setter.
     */
    private String info = "";

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getSrc_id() {
        return src_id;
    }

    public void setSrc_id(int src_id) {
        this.src_id = src_id;
    }

    public int getSrc_type() {
        return src_type;
    }

    public void setSrc_type(int src_type) {
        this.src_type = src_type;
    }

    public int getMajor_type() {
        return major_type;
    }

    public void setMajor_type(int major_type) {
        this.major_type = major_type;
    }

    public int getMinor_type() {
        return minor_type;
    }

    public void setMinor_type(int minor_type) {
        this.minor_type = minor_type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getNet_linktype() {
        return net_linktype;
    }

    public void setNet_linktype(int net_linktype) {
        this.net_linktype = net_linktype;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getChannelNickname() {
        return channelNickname;
    }

    public void setChannelNickname(String channelNickname) {
        this.channelNickname = channelNickname;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public boolean getAddFromSDKState() {
        return addFromSDKState;
    }

    public void setAddFromSDKState(boolean addFromSDKState) {
        this.addFromSDKState = addFromSDKState;
    }

    public boolean getPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getNotShowAlarmInfo() {
        return notShowAlarmInfo;
    }

    public void setNotShowAlarmInfo(int notShowAlarmInfo) {
        this.notShowAlarmInfo = notShowAlarmInfo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Builds the text from all twenty-two fields in declaration order with no quoting, so an
        // empty string field shows as nothing after its equals sign.
        return "AlarmsListBean{" +
                "rowId=" + rowId +
                ", device_id=" + device_id +
                ", src_id=" + src_id +
                ", src_type=" + src_type +
                ", major_type=" + major_type +
                ", minor_type=" + minor_type +
                ", date=" + date +
                ", time=" + time +
                ", device_type=" + device_type +
                ", ip=" + ip +
                ", net_linktype=" + net_linktype +
                ", nickname=" + nickname +
                ", channelNickname=" + channelNickname +
                ", uuid=" + uuid +
                ", read=" + read +
                ", sourceName=" + sourceName +
                ", playDate=" + playDate +
                ", addFromSDKState=" + addFromSDKState +
                ", play=" + play +
                ", platformType=" + platformType +
                ", notShowAlarmInfo=" + notShowAlarmInfo +
                ", info=" + info +
                '}';
    }
}
