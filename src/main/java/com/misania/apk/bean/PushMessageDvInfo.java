/*
 * Read-only holder for one device entry of a push message: Gson fills the three snake_case fields
 * by name, and with only getters present, each value is null when the entry lacks that key.
 */
package com.misania.apk.bean;

/**
 * 平台推送消息中的设备信息 (消息 "[{device_id, device_name, channel_name}],push_v2:{..}" 的数组项)。
 */
public class PushMessageDvInfo {

    private String device_id;
    private String device_name;
    private String channel_name;

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getChannel_name() {
        return channel_name;
    }

    @Override
    public String toString() {
        return "PushMessageDvInfo{" +
                "device_id='" + device_id + '\'' +
                ", device_name='" + device_name + '\'' +
                ", channel_name='" + channel_name + '\'' +
                '}';
    }
}
