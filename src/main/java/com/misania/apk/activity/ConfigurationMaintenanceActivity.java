package com.misania.apk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.utils.CommUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置维护: the device configuration page (a web page), opened by the Flutter native route
 * "ConfigurationMaintenance" for the device and setting type HomeActivity keeps
 * (getConfigurationMaintenanceDeviceID/Type). The page (assets/configuration/index.html) reads the
 * device through the JavaScript bridge "Native" and starts the native editors through it: image
 * adjustment, motion detection and privacy masking (RegionConfActivity) and the cordon
 * (CordonActivity), each with "deviceInfo" (JSON array of DeviceInfos, one entry per channel).
 * Their results come back into the page with loadUrl("javascript:..."): handleMotionDetection(area)
 * (also from RegionConfActivity's result 10 "areadata"), handlePrivacyMasking(regions),
 * handleCordon(rules).
 */
public class ConfigurationMaintenanceActivity extends AppCompatActivity {
    public static final String PAGE = "file:///android_asset/configuration/index.html";
    public static final String BRIDGE = "Native";
    /** RegionConfActivity answers motion detection with this result code and "areadata" */
    public static final int REQUEST_REGION = 10;

    private WebView webView;
    private String deviceId = "";
    private int configSettingType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivity home = AppActivityManager.getInstance().getActivity(HomeActivity.class);
        if (home != null) {
            deviceId = home.getConfigurationMaintenanceDeviceID();
            configSettingType = home.getConfigurationMaintenanceType();
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Bridge(), BRIDGE);
        setContentView(webView);
        webView.loadUrl(PAGE + "?deviceID=" + Uri.encode(deviceId == null ? "" : deviceId) + "&type=" + configSettingType);
    }

    /** Loads url in the page (also "javascript:..." calls into it); any thread. */
    public void loadUrl(String url) {
        runOnUiThread(() -> {
            if (webView != null) {
                webView.loadUrl(url);
            }
        });
    }

    /** text as the body of a JavaScript string literal in single quotes. */
    public static String jsString(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGION && resultCode == REQUEST_REGION && data != null) {
            String area = data.getStringExtra("areadata");
            if (area != null) {
                loadUrl("javascript:handleMotionDetection('" + jsString(area) + "')");
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeJavascriptInterface(BRIDGE);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /** The device of the page, or null. */
    private DeviceInfos device() {
        return deviceId == null ? null : DeviceManager.getInstant().getDeviceInfoByDeviceID(deviceId);
    }

    /**
     * The device as one DeviceInfos per channel (all channels, or the one of channelId), as the
     * editors take them in "deviceInfo". A device without a channel list is its channel 1.
     */
    List<DeviceInfos> channelList(int channelId) {
        List<DeviceInfos> list = new ArrayList<>();
        DeviceInfos device = device();
        if (device == null) {
            return list;
        }
        List<ChannelInfo> channels = device.getChannels();
        if (channels == null || channels.isEmpty()) {
            DeviceInfos entry = copy(device);
            entry.setVideoChannelId(channelId >= 0 ? channelId : 1);
            entry.setVideoChannelNickName(device.getNickName());
            entry.setVideoChannelState(1);
            list.add(entry);
            return list;
        }
        for (ChannelInfo channel : channels) {
            if (channel == null || (channelId >= 0 && channel.getID() != channelId)) {
                continue;
            }
            DeviceInfos entry = copy(device);
            entry.setVideoChannelId(channel.getID());
            entry.setVideoChannelNickName(channel.getNickName());
            entry.setVideoChannelState(channel.getStatus());
            list.add(entry);
        }
        return list;
    }

    private static DeviceInfos copy(DeviceInfos device) {
        return CommUtils.getInstant().getGson().fromJson(CommUtils.getInstant().getGson().toJson(device), DeviceInfos.class);
    }

    private String json(List<DeviceInfos> list) {
        return CommUtils.getInstant().getGson().toJson(list);
    }

    private void start(Intent intent, boolean forResult) {
        runOnUiThread(() -> {
            MyApplication.isStartActivity = true;
            if (forResult) {
                startActivityForResult(intent, REQUEST_REGION);
            } else {
                startActivity(intent);
            }
        });
    }

    /** What the page may call (window.Native.*). */
    public class Bridge {
        /** {"deviceID","type","nickName","channels":[{"id","name","status"}]} of the page's device. */
        @JavascriptInterface
        public String getDevice() {
            try {
                JSONObject device = new JSONObject();
                device.put("deviceID", deviceId == null ? "" : deviceId);
                device.put("type", configSettingType);
                DeviceInfos infos = device();
                device.put("nickName", infos == null || infos.getNickName() == null ? "" : infos.getNickName());
                JSONArray channels = new JSONArray();
                for (DeviceInfos channel : channelList(-1)) {
                    channels.put(new JSONObject().put("id", channel.getVideoChannelId())
                            .put("name", channel.getVideoChannelNickName() == null ? "" : channel.getVideoChannelNickName())
                            .put("status", channel.getVideoChannelState()));
                }
                device.put("channels", channels);
                return device.toString();
            } catch (Exception e) {
                return "{}";
            }
        }

        /** Image adjustment of the channel (-1: every channel, one page each). */
        @JavascriptInterface
        public void openImageAdjustment(int channelId) {
            Intent intent = new Intent(ConfigurationMaintenanceActivity.this, ImageAdjustmentActivity.class);
            intent.putExtra("deviceInfo", json(channelList(channelId)));
            start(intent, false);
        }

        /** Motion detection area (one '0'/'1' per cell of widthnum x highnum, row by row). */
        @JavascriptInterface
        public void openMotionDetection(int channelId, String areadata, int widthnum, int highnum) {
            Intent intent = new Intent(ConfigurationMaintenanceActivity.this, RegionConfActivity.class);
            intent.putExtra("deviceInfo", json(channelList(channelId)));
            intent.putExtra("isMoveAlarm", true);
            intent.putExtra("channelId", channelId);
            intent.putExtra("areadata", areadata);
            intent.putExtra("widthnum", widthnum);
            intent.putExtra("highnum", highnum);
            start(intent, true);
        }

        /** Privacy masking regions ({"chnData":[...]}). */
        @JavascriptInterface
        public void openPrivacyMasking(int channelId, String privacyMasking) {
            Intent intent = new Intent(ConfigurationMaintenanceActivity.this, RegionConfActivity.class);
            intent.putExtra("deviceInfo", json(channelList(channelId)));
            intent.putExtra("isMoveAlarm", false);
            intent.putExtra("channelId", channelId);
            intent.putExtra("privacyMasking", privacyMasking);
            start(intent, false);
        }

        /** Cordon rules (JSON array of {startX,startY,endX,endY,direction,orderNum}). */
        @JavascriptInterface
        public void openCordon(int channelId, String cordon) {
            Intent intent = new Intent(ConfigurationMaintenanceActivity.this, CordonActivity.class);
            intent.putExtra("deviceInfo", json(channelList(channelId)));
            intent.putExtra("channelId", channelId);
            intent.putExtra("cordon", cordon);
            start(intent, false);
        }

        @JavascriptInterface
        public void close() {
            runOnUiThread(ConfigurationMaintenanceActivity.this::finish);
        }
    }
}
