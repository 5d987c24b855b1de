/*
 * Serializable holder for one alarm record: device and source identifiers, names, IP, major and
 * minor type codes, read mark, time and uuid. Each getter and setter stores or returns its field
 * unchanged, with no validation. Because it is Serializable, an instance can travel as an Intent
 * or Bundle extra.
 */
package com.misania.apk.bean;

import java.io.Serializable;

/**
 * showAlarm响应体
 */
public class AlarmInfo implements Serializable {

    /*** APP端自定义平台类型***/
    private int platformType = 1;

    /*** 设备ID*/
    private String device_id;
    private String sourceName;
    private String channelNickname;
    /*** 报警信息 */
    private String info;
    /*** IP地址*/
    private String ip;
    /*** 主类型*/
    private int major_type;
    /*** 次类型*/
    private int minor_type;
    private int net_linktype;
    /*** 设备名称*/
    private String nickname;
    /*** 已读标记*/
    private int read;
    /*** 报警源ID*/
    private int src_id;
    /*** src_id类型*/
    private int src_type;
    /*** 报警时间*/
    private String time;
    /*** 报警信息序列号 */
    private String uuid;

    /**
     * platformType is the only field with an initial value, 1; the other ints start at 0 and every
     * String at null, so an unfilled record reports major and minor type 0 and a null time.
     */
    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setMajor_type(int major_type) {
        this.major_type = major_type;
    }

    public int getMajor_type() {
        return major_type;
    }

    public void setMinor_type(int minor_type) {
        this.minor_type = minor_type;
    }

    public int getMinor_type() {
        return minor_type;
    }

    public void setNet_linktype(int net_linktype) {
        this.net_linktype = net_linktype;
    }

    public int getNet_linktype() {
        return net_linktype;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * read is an int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    public void setRead(int read) {
        this.read = read;
    }

    public int getRead() {
        return read;
    }

    public void setSrc_id(int src_id) {
        this.src_id = src_id;
    }

    public int getSrc_id() {
        return src_id;
    }

    public void setSrc_type(int src_type) {
        this.src_type = src_type;
    }

    public int getSrc_type() {
        return src_type;
    }

    /**
     * time is kept as text with no parsing or format check, so sorting by time requires the caller
     * to parse it.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChannelNickname(String channelNickname) {
        this.channelNickname = channelNickname;
    }

    public String getChannelNickname() {
        return channelNickname;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName() {
        return sourceName;
    }


}
