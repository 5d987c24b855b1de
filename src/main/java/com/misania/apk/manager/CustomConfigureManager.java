package com.misania.apk.manager;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.custom.About;
import com.misania.apk.bean.custom.CloudAccount;
import com.misania.apk.bean.custom.ConfigurationMaintenance;
import com.misania.apk.bean.custom.DH;
import com.misania.apk.bean.custom.Home;
import com.misania.apk.bean.custom.LiveMenu;
import com.misania.apk.bean.custom.PlayBackMenu;
import com.misania.apk.bean.custom.Tutk;
import com.misania.apk.flutter.utils.VideoMoreToolsEditUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制配置管理: the build's custom configuration, read from an asset (app_config.json): the app type
 * (APPType), the device families supported (DH, Tutk), the Me tab rows (cloudAccount, about), the
 * home screen, the video tool bars and the configuration pages. The raw text is also handed to the
 * native SDK.
 */
public class CustomConfigureManager {

    private static final String TAG = "CustomConfigure";
    /** The one instance (Kotlin callers read it as CustomConfigureManager.instant). */
    public static final CustomConfigureManager instant = new CustomConfigureManager();
    private String strCustomConfiguration = "";
    private Config config = new Config();

    private CustomConfigureManager() {
    }

    public static CustomConfigureManager getInstant() {
        return instant;
    }

    /**
     * Reads the asset fileName. An unreadable file leaves the BASE type with no optional section.
     */
    public void initCustomConfiguration(Context context, String fileName) {
        String json = ColorManager.readAsset(context, fileName);
        Config parsed = null;
        if (json != null) {
            try {
                parsed = new Gson().fromJson(json, Config.class);
            } catch (RuntimeException e) {
                Log.e(TAG, "initCustomConfiguration: " + fileName + ": " + e);
            }
        }
        strCustomConfiguration = json != null && parsed != null ? json : "";
        config = parsed != null ? parsed : new Config();
        // the tool ids edited on the more-tools page, kept by VideoMoreToolsEditUtils, replace the shipped ones
        String saved = SPStaticUtils.getString(VideoMoreToolsEditUtils.KEY_MORE_TOOLS_EDIT, "");
        if (!saved.isEmpty()) {
            try {
                config.liveBaseBottomFlutterList = new Gson().fromJson(saved, new TypeToken<List<Integer>>() {
                }.getType());
            } catch (RuntimeException e) {
                Log.e(TAG, "initCustomConfiguration: " + saved + ": " + e);
            }
        }
    }

    /**
     * The configuration text as read (empty when none was read).
     */
    public String getStrCustomConfiguration() {
        return strCustomConfiguration;
    }

    /**
     * One of the APPType values; BASE when the configuration names none.
     */
    public String getApp_type() {
        return config.app_type == null || config.app_type.isEmpty() ? APPType.BASE : config.app_type;
    }

    public DH getDH() {
        return config.DH;
    }

    public Tutk getTutk() {
        return config.Tutk;
    }

    public CloudAccount getCloudAccount() {
        return config.cloudAccount;
    }

    public About getAbout() {
        return config.about;
    }

    public Home getHomeConfig() {
        return config.home;
    }

    public LiveMenu getLiveMenu() {
        return config.liveMenu;
    }

    public PlayBackMenu getPlayBackMenu() {
        return config.playBackMenu;
    }

    public ConfigurationMaintenance getConfigurationMaintenance() {
        return config.configurationMaintenance;
    }

    /**
     * The ids of the more-tools page entries offered under the video (asked of Flutter by id).
     */
    public List<Integer> getLiveBaseBottomFlutterList() {
        return config.liveBaseBottomFlutterList != null ? config.liveBaseBottomFlutterList : new ArrayList<>();
    }

    /**
     * Replaces the more-tools ids in use (edited on the Flutter more-tools page).
     */
    public void setLiveBaseBottomFlutterList(List<Integer> ids) {
        config.liveBaseBottomFlutterList = ids != null ? new ArrayList<>(ids) : null;
    }

    /** The shape of app_config.json. */
    private static class Config {
        String app_type;
        @SerializedName("DH")
        DH DH;
        @SerializedName("Tutk")
        Tutk Tutk;
        CloudAccount cloudAccount;
        About about;
        Home home;
        LiveMenu liveMenu;
        PlayBackMenu playBackMenu;
        ConfigurationMaintenance configurationMaintenance;
        List<Integer> liveBaseBottomFlutterList;
    }
}
