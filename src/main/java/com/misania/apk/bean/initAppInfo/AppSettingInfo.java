/*
 * Holds the app's user preferences and first-run flags as one serializable bean: plain fields with
 * defaults, getter and setter pairs, a nested InviewUserInfo for account data, and two text forms.
 * getInviewUser creates the nested object on first read, and toJSON reads through that getter, so
 * producing JSON attaches an empty InviewUserInfo when none was set. toJSON and toString cover the
 * same sixteen settings. Push, dark mode, guide, privacy, phone number, version and first-open
 * values appear in neither text form, and reach the outside only through the accessors or Java
 * serialization of the whole object.
 */
package com.misania.apk.bean.initAppInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Serializable writes every field, including the InviewUserInfo reference, so
 * InviewUserInfo must stay Serializable too or serializing this object throws
 * NotSerializableException.
 */
public class AppSettingInfo implements Serializable {

    /**
     * Starts at 1; the class gives the number no meaning and never checks its range, so any int
     * set here is stored and emitted unchanged, as are the other int settings below.
     */
    private int userType = 1;//  用户类型
    private int currentLanguage = 4;// 记录默认语言
    /**
     * Null until setInviewUser runs or getInviewUser first runs; toString reads the field
     * directly, so it prints null in that state instead of creating one.
     */
    private InviewUserInfo inviewUser;
    /**
     * Two accessor pairs, getIsHardDecod/setIsHardDecod and isHardDecod/setHardDecod, both read
     * and write this one field, so a change through either pair is seen by the other.
     */
    private boolean isHardDecod = true;// 是否使用硬件解码

    private boolean autoPlayFavoriteDevice = false;//是否自动播放收藏的设备
    private boolean phoneFlowUseAlert = true;// 手机使用流量是否提示
    private boolean phoneFlowUseFirst = true;// 第一次使用手机流量是否提示
    private boolean videoFlowShow = true;//  视频流量显示
    private boolean showFavorite = true;//收藏夹的显示设置
    private boolean videoBottomBarText = false;//播放界面底部文字开关
    private boolean openAuthID = false;
    private int currentStreamTypeID = 2;  //当前的流的类型
    private boolean alarmAudio = true;//语音开关
    private boolean alarmShock = false;//震动开关
    private int currentAlarmVoiceType = 1;//语音类型
    /**
     * Stored as a plain String with no format check, so the setter accepts any text or null.
     */
    private String appPlatformServerIP = "user.platform.example";//代表sv服务器的地址,用于记住上一个使用的服务器地址。
    private int appPlatformUserType = 1;//代表sv的用户类型
    private boolean whetherDisplayThumbnail = true;//是否显示回放的缩略图
    private boolean apnsPush = true;
    private boolean appNotify = true;
    private boolean appRedNote = true;
    private boolean backgroundPushAudio = true;
    private boolean isOpenDark = false;

    private boolean isHomeOriginalState = true;//监控界面是否在初始状态 true:在初始状态 false：不在初始状态

    /**
     * Defaults to 2 and is written by neither toJSON nor toString.
     */
    private int appVersion = 2;

    /**
     * Null until set; no accessor substitutes a default, so readers must handle null.
     */
    private String phoneNum;

    /**
     * Starts true, unlike the first-run flags below, which start false from Java's boolean
     * default.
     */
    private boolean isFirstOpenApp = true;
    private boolean privacyAgree;
    private boolean launchPageShow;
    private boolean guideDeviceShow;
    private boolean guideAlarmShow;
    private boolean guideVideoShow;
    private boolean unregisterDeviceToken;
    /**
     * Starts true and is written by neither toJSON nor toString.
     */
    private boolean hasDeviceManagerLimit = true;

    public boolean isHomeOriginalState() {
        return isHomeOriginalState;
    }

    public void setHomeOriginalState(boolean homeOriginalState) {
        isHomeOriginalState = homeOriginalState;
    }

    public boolean getPhoneFlowUseFirst() {
        return phoneFlowUseFirst;
    }

    public void setPhoneFlowUseFirst(boolean phoneFlowUseFirst) {
        this.phoneFlowUseFirst = phoneFlowUseFirst;
    }

    public boolean isOpenDark() {
        return isOpenDark;
    }

    public void setOpenDark(boolean openDark) {
        isOpenDark = openDark;
    }

    public void setAppNotify(boolean appNotify) {
        this.appNotify = appNotify;
    }

    public boolean getAppNotify() {
        return appNotify;
    }

    public void setAppRedNote(boolean appRedNote) {
        this.appRedNote = appRedNote;
    }

    public boolean getAppRedNote() {
        return appRedNote;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }

    public void setCurrentLanguage(int currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public int getCurrentLanguage() {
        return currentLanguage;
    }

    public void setInviewUser(InviewUserInfo inviewUser) {
        this.inviewUser = inviewUser;
    }

    public InviewUserInfo getInviewUser() {
        // Creates and keeps an empty InviewUserInfo on the first read, so callers never get null
        // and later reads return that same instance; setInviewUser(null) only clears it until the
        // next read recreates one.
        if (inviewUser == null) {
            inviewUser = new InviewUserInfo();
        }
        return inviewUser;
    }

    public void setIsHardDecod(boolean isHardDecod) {
        this.isHardDecod = isHardDecod;
    }

    public boolean getIsHardDecod() {
        return isHardDecod;
    }

    public void setAutoPlayFavoriteDevice(boolean autoPlayFavoriteDevice) {
        this.autoPlayFavoriteDevice = autoPlayFavoriteDevice;
    }

    public boolean getAutoPlayFavoriteDevice() {
        return autoPlayFavoriteDevice;
    }

    public void setPhoneFlowUseAlert(boolean phoneFlowUseAlert) {
        this.phoneFlowUseAlert = phoneFlowUseAlert;
    }

    public boolean getPhoneFlowUseAlert() {
        return phoneFlowUseAlert;
    }

    public void setVideoFlowShow(boolean videoFlowShow) {
        this.videoFlowShow = videoFlowShow;
    }

    public boolean getVideoFlowShow() {
        return videoFlowShow;
    }

    public boolean getShowFavorite() {
        return showFavorite;
    }

    public void setShowFavorite(boolean showFavorite) {
        this.showFavorite = showFavorite;
    }

    public boolean getOpenAuthID() {
        return openAuthID;
    }

    public void setOpenAuthID(boolean openAuthID) {
        this.openAuthID = openAuthID;
    }

    public boolean getWhetherDisplayThumbnail() {
        return whetherDisplayThumbnail;
    }

    public void setWhetherDisplayThumbnail(boolean whetherDisplayThumbnail) {
        this.whetherDisplayThumbnail = whetherDisplayThumbnail;
    }

    public int getCurrentStreamTypeID() {
        return currentStreamTypeID;
    }

    public void setCurrentStreamTypeID(int currentStreamTypeID) {
        this.currentStreamTypeID = currentStreamTypeID;
    }

    public boolean getAlarmAudio() {
        return alarmAudio;
    }

    public void setAlarmAudio(boolean alarmAudio) {
        this.alarmAudio = alarmAudio;
    }

    public boolean getAlarmShock() {
        return alarmShock;
    }

    public void setAlarmShock(boolean alarmShock) {
        this.alarmShock = alarmShock;
    }

    public int getCurrentAlarmVoiceType() {
        return currentAlarmVoiceType;
    }

    public void setCurrentAlarmVoiceType(int currentAlarmVoiceType) {
        this.currentAlarmVoiceType = currentAlarmVoiceType;
    }

    public String getAppPlatformServerIP() {
        return appPlatformServerIP;
    }

    public void setAppPlatformServerIP(String appPlatformServerIP) {
        this.appPlatformServerIP = appPlatformServerIP;
    }

    public int getAppPlatformUserType() {
        return appPlatformUserType;
    }

    public void setAppPlatformUserType(int appPlatformUserType) {
        this.appPlatformUserType = appPlatformUserType;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The is-style readers from here on return the same fields as the get-style readers above, so
     * both naming conventions find each value.
     */
    public boolean isHardDecod() {
        return isHardDecod;
    }

    public void setHardDecod(boolean hardDecod) {
        isHardDecod = hardDecod;
    }

    public boolean isAutoPlayFavoriteDevice() {
        return autoPlayFavoriteDevice;
    }

    public boolean isPhoneFlowUseAlert() {
        return phoneFlowUseAlert;
    }

    public boolean isVideoFlowShow() {
        return videoFlowShow;
    }

    public boolean isShowFavorite() {
        return showFavorite;
    }

    public boolean isVideoBottomBarText() {
        return videoBottomBarText;
    }

    public void setVideoBottomBarText(boolean videoBottomBarText) {
        this.videoBottomBarText = videoBottomBarText;
    }

    public boolean isOpenAuthID() {
        return openAuthID;
    }

    public boolean isAlarmAudio() {
        return alarmAudio;
    }

    public boolean isAlarmShock() {
        return alarmShock;
    }

    public boolean isWhetherDisplayThumbnail() {
        return whetherDisplayThumbnail;
    }

    public boolean isAppNotify() {
        return appNotify;
    }

    public boolean isAppRedNote() {
        return appRedNote;
    }

    public boolean getBackgroundPushAudio() {
        return backgroundPushAudio;
    }

    public void setBackgroundPushAudio(boolean backgroundPushAudio) {
        this.backgroundPushAudio = backgroundPushAudio;
    }

    /**
     * The label says AppInfo rather than the class name. Boolean values are wrapped in single
     * quotes and ints are not, e.g. userType=1, isHardDecod='true'. The nested user is printed
     * through InviewUserInfo.toString, so its password appears masked.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "userType=" + userType +
                ", currentLanguage=" + currentLanguage +
                ", inviewUser=" + inviewUser +
                ", isHardDecod='" + isHardDecod + '\'' +
                ", autoPlayFavoriteDevice='" + autoPlayFavoriteDevice + '\'' +
                ", phoneFlowUseAlert='" + phoneFlowUseAlert + '\'' +
                ", videoFlowShow='" + videoFlowShow + '\'' +
                ", showFavorite='" + showFavorite + '\'' +
                ", openAuthID='" + openAuthID + '\'' +
                ", currentStreamTypeID=" + currentStreamTypeID +
                ", alarmAudio='" + alarmAudio + '\'' +
                ", alarmShock='" + alarmShock + '\'' +
                ", currentAlarmVoiceType=" + currentAlarmVoiceType +
                ", appPlatformServerIP='" + appPlatformServerIP + '\'' +
                ", appPlatformUserType=" + appPlatformUserType +
                ", whetherDisplayThumbnail='" + whetherDisplayThumbnail + '\'' +
                '}';
    }


    public boolean getUnregisterDeviceToken() {
        return unregisterDeviceToken;
    }

    public void setUnregisterDeviceToken(boolean unregisterDeviceToken) {
        this.unregisterDeviceToken = unregisterDeviceToken;
    }


    public boolean getLaunchPageShow() {
        return launchPageShow;
    }

    public void setLaunchPageShow(boolean launchPageShow) {
        this.launchPageShow = launchPageShow;
    }


    public boolean getGuideDeviceShow() {
        return guideDeviceShow;
    }

    public void setGuideDeviceShow(boolean guideDeviceShow) {
        this.guideDeviceShow = guideDeviceShow;
    }

    public boolean getGuideAlarmShow() {
        return guideAlarmShow;
    }

    public void setGuideAlarmShow(boolean guideAlarmShow) {
        this.guideAlarmShow = guideAlarmShow;
    }

    public boolean getGuideVideoShow() {
        return guideVideoShow;
    }

    public void setGuideVideoShow(boolean guideVideoShow) {
        this.guideVideoShow = guideVideoShow;
    }

    public boolean getPrivacyAgree() {
        return privacyAgree;
    }

    public void setPrivacyAgree(boolean privacyAgree) {
        this.privacyAgree = privacyAgree;
    }


    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public boolean getApnsPush() {
        return apnsPush;
    }

    public void setApnsPush(boolean apnsPush) {
        this.apnsPush = apnsPush;
    }


    public boolean isHasDeviceManagerLimit() {
        return hasDeviceManagerLimit;
    }

    public void setHasDeviceManagerLimit(boolean hasDeviceManagerLimit) {
        this.hasDeviceManagerLimit = hasDeviceManagerLimit;
    }

    /**
     * Builds a flat JSON object keyed by field name from the getters. Because getInviewUser is
     * called here, a missing user object is created as a side effect and stays attached after the
     * call.
     */
    public String toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("userType", getUserType());
            object.put("currentLanguage", getCurrentLanguage());
            // The InviewUserInfo instance is put as is rather than as a nested JSONObject, so what
            // this key holds in the output depends on how the JSON library renders a plain object.
            object.put("inviewUser", getInviewUser());
            object.put("isHardDecod", getIsHardDecod());
            object.put("autoPlayFavoriteDevice", getAutoPlayFavoriteDevice());
            object.put("phoneFlowUseAlert", getPhoneFlowUseAlert());
            object.put("videoFlowShow", getVideoFlowShow());
            object.put("showFavorite", getShowFavorite());
            object.put("openAuthID", getOpenAuthID());
            object.put("appPlatformUserType", getAppPlatformUserType());
            object.put("currentStreamTypeID", getCurrentStreamTypeID());
            object.put("alarmAudio", getAlarmAudio());
            object.put("alarmShock", getAlarmShock());
            object.put("currentAlarmVoiceType", getCurrentAlarmVoiceType());
            object.put("appPlatformServerIP", getAppPlatformServerIP());
            object.put("whetherDisplayThumbnail", getWhetherDisplayThumbnail());
        } catch (JSONException e) {
            // On JSONException the partly filled object is dropped and an empty string is
            // returned, so callers must treat "" as a failed conversion, not as valid JSON.
            e.printStackTrace();
            return "";
        }
        // Returns compact JSON text with no added whitespace.
        return object.toString();
    }

    public boolean isFirstOpenApp() {
        return isFirstOpenApp;
    }

    public void setFirstOpenApp(boolean firstOpenApp) {
        isFirstOpenApp = firstOpenApp;
    }
}
