/*
 * Read-only holder for the push_v2 part of a push message; Gson fills the fields by their
 * snake_case names, the numeric ones read 0 and time stays null when absent.
 */
package com.misania.apk.bean;

/**
 * 平台推送消息的 push_v2 部分: 报警主类型、子类型、通道号和报警时间。
 */
public class PushMessagePushV2 {

    private int main_type;
    private int sub_type;
    private int chn;
    private String time;

    public int getMain_type() {
        return main_type;
    }

    public int getSub_type() {
        return sub_type;
    }

    public int getChn() {
        return chn;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "PushMessagePushV2{" +
                "main_type=" + main_type +
                ", sub_type=" + sub_type +
                ", chn=" + chn +
                ", time='" + time + '\'' +
                '}';
    }
}
