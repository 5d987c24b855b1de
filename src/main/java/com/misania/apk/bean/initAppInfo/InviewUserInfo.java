/*
 * Holds one account's login credentials, server, device-sync counters and login times, and is
 * reached mainly through AppSettingInfo.getInviewUser, which creates it empty when absent. Every
 * field is a plain value with a getter and setter and no validation. toString masks the password
 * so the object can be logged.
 */
package com.misania.apk.bean.initAppInfo;

import java.io.Serializable;

public class InviewUserInfo implements Serializable {
    // 用户信息存储bean类
    private String user = "";
    /**
     * Credentials and server start as empty strings, while mail, last_dev and last_time start
     * null, so only that second group needs null checks on read.
     */
    private String password = "";

    private String serverIP = "";
    /**
     * Starts at 0 from Java's int default, as does limitsNo, until a setter runs.
     */
    private int devSyncNo;  // 同步设备的序号

    private int limitsNo;//限制设备数

    /**
     * Both flags start true, so a freshly created instance already has update and auto-login
     * enabled.
     */
    private boolean updateDevInfo = true;  // 是否更新设备信息
    private boolean autoLogin = true;// 是否自动登录

    private String mail;
    private String last_dev;
    private String last_time;
    /**
     * loginTime and synCloudTime start at 0; this class sets no unit or clock for them.
     */
    private long loginTime;

    private long synCloudTime;

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public String getServerIP() {
        return serverIP;
    }

    public int getDevSyncNo() {
        return devSyncNo;
    }

    public void setDevSyncNo(int devSyncNo) {
        this.devSyncNo = devSyncNo;
    }

    public int getLimitsNo() {
        return limitsNo;
    }

    public void setLimitsNo(int limitsNo) {
        this.limitsNo = limitsNo;
    }

    public boolean isUpdateDevInfo() {
        return updateDevInfo;
    }

    public void setUpdateDevInfo(boolean updateDevInfo) {
        this.updateDevInfo = updateDevInfo;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getLast_dev() {
        return last_dev;
    }

    public void setLast_dev(String last_dev) {
        this.last_dev = last_dev;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getSynCloudTime() {
        return synCloudTime;
    }

    public void setSynCloudTime(long synCloudTime) {
        this.synCloudTime = synCloudTime;
    }

    @Override
    public String toString() {
        // The password is replaced with a fixed '***' so this output never holds it, though
        // getPassword still returns the raw value; null fields print as the word null.
        return "InviewUserInfo{" +
                "user='" + user + '\'' +
                ", password='***'" +
                ", serverIP='" + serverIP + '\'' +
                ", devSyncNo=" + devSyncNo +
                ", limitsNo=" + limitsNo +
                ", updateDevInfo=" + updateDevInfo +
                ", autoLogin=" + autoLogin +
                ", mail='" + mail + '\'' +
                ", last_dev='" + last_dev + '\'' +
                ", last_time='" + last_time + '\'' +
                ", loginTime=" + loginTime +
                ", synCloudTime=" + synCloudTime +
                '}';
    }
}
