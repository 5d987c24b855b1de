/*
 * Holds both cloud sync numbers with getters only and no setters; toString prints them as
 * DevSynLimitBean{dev_no=N, limits_no=M}.
 */
package com.misania.apk.bean.login;

/**
 * 云账号的同步序号: dev_no 设备列表每次改变加一，limits_no 子用户权限每次改变加一。
 * 与本地 InviewUserInfo.devSyncNo / limitsNo 不同时需要重新登录同步。
 */
public class DevSynLimitBean {

    private int dev_no;
    private int limits_no;

    public int getDev_no() {
        return dev_no;
    }

    public int getLimits_no() {
        return limits_no;
    }

    @Override
    public String toString() {
        return "DevSynLimitBean{" +
                "dev_no=" + dev_no +
                ", limits_no=" + limits_no +
                '}';
    }
}
