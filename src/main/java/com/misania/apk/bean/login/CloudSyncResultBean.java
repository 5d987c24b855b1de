/*
 * dev_no has no setter here, so it is filled without one; toString prints it as
 * CloudSyncResultBean{dev_no=N}.
 */
package com.misania.apk.bean.login;

/**
 * 上传设备列表到云端的应答: 云端设备列表新的同步序号。
 */
public class CloudSyncResultBean {

    private int dev_no;

    public int getDev_no() {
        return dev_no;
    }

    @Override
    public String toString() {
        return "CloudSyncResultBean{" +
                "dev_no=" + dev_no +
                '}';
    }
}
