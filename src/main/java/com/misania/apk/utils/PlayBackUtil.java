/*
 * Builds the playback windows for one device and starts MainVideoActivity. It looks the device up,
 * makes one copied DeviceInfos per channel (or a single one for a device without channels), and
 * picks the window whose channel matches srcId. The window list is passed as Gson JSON, along with
 * the playback extras.
 */
package com.misania.apk.utils;

import android.app.Activity;
import android.content.Intent;

import com.misania.apk.R;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放跳转: opens playback of a device at a moment (an alarm's time), as the alarm list does.
 */
public class PlayBackUtil {

    /**
     * Opens MainVideoActivity in single-window playback of the device, one window entry per
     * channel, with the channel srcId selected and playback starting at time. Nothing happens for
     * an unknown device.
     */
    public static void onPreviewingVideo(Activity activity, String deviceId, Integer srcId, String time) {
        if (activity == null) {
            return;
        }
        DeviceInfos device = DeviceManager.getInstant().getDeviceInfoByDeviceID(deviceId);
        if (device == null) {
            return;
        }
        // A null srcId becomes -1, so selecteWindow stays 0 unless some channel's id is -1.
        int channelId = srcId == null ? -1 : srcId;
        List<DeviceInfos> windows = new ArrayList<>();
        int selecteWindow = 0;
        String deviceNickName = device.getNickName();
        if (deviceNickName == null || deviceNickName.length() == 0) {
            // The fallback display name is the address when netLinkType is 1 and the UUID
            // otherwise.
            deviceNickName = device.getNetLinkType() == 1 ? device.getAddress() : device.getUUID();
        }
        List<ChannelInfo> channels = device.getChannels();
        if (channels != null && channels.size() > 0) {
            for (int i = 0; i < channels.size(); i++) {
                ChannelInfo channel = channels.get(i);
                // Each window is a new object, so the per-channel fields set below leave the
                // device held by DeviceManager unchanged.
                DeviceInfos window = copyOf(device);
                window.setNickName(deviceNickName);
                window.setVideoChannelId(channel.getID());
                window.setChannelNum(device.getChannelNum());
                String channelName = channel.getNickName();
                if (channelName == null || channelName.length() == 0) {
                    // An unnamed channel 3 shows as the TK_Channel text followed by ":3".
                    channelName = UIUtils.getString(R.string.TK_Channel) + ":" + channel.getID();
                }
                window.setVideoChannelNickName(channelName);
                window.setVideoChannelState(channel.getStatus());
                windows.add(window);
                // With channel ids 1, 2, 3 and srcId 2, selecteWindow becomes 1. If two channels
                // share an id, the later one wins.
                if (channel.getID() == channelId) {
                    selecteWindow = i;
                }
            }
        } else {
            // a device without channels is one window
            DeviceInfos window = copyOf(device);
            window.setNickName(deviceNickName);
            // Platform type 1 counts channels from 0, so its only channel is 0; other types use 1.
            window.setVideoChannelId(device.getPlatformType() == 1 ? 0 : 1);
            window.setChannelNum(1);
            window.setVideoChannelNickName(deviceNickName);
            window.setVideoChannelState(device.getStatus());
            windows.add(window);
        }
        Intent intent = new Intent(activity, MainVideoActivity.class);
        intent.putExtra("deviceInfo", CommUtils.getInstant().getGson().toJson(windows));
        intent.putExtra("liveOrPlayback", true);
        intent.putExtra("screenNum", 1);
        intent.putExtra("selecteWindow", selecteWindow);
        intent.putExtra("deviceIndex", DeviceManager.getInstant().getDeviceIndex(deviceId));
        intent.putExtra("alarmPlaybackTime", time);
        // The start is posted with runOnUiThread, so the caller may be on a background thread; on
        // the UI thread it runs at once.
        activity.runOnUiThread(() -> activity.startActivityForResult(intent, 0));
    }

    /**
     * Copies identity, connection, encoding and status fields only. The nickname, channel list and
     * video-channel fields are not copied; the caller sets those per window.
     */
    private static DeviceInfos copyOf(DeviceInfos device) {
        DeviceInfos window = new DeviceInfos();
        window.setID(device.getID());
        window.setAddress(device.getAddress());
        window.setDeviceStyle(device.getDeviceStyle());
        window.setDeviceCheck(device.isDeviceCheck());
        window.setIDFromDevice(device.getIDFromDevice());
        window.setDeviceType(device.getDeviceType());
        window.setLocalPort(device.getLocalPort());
        window.setNetLinkType(device.getNetLinkType());
        window.setUUID(device.getUUID());
        window.setIsFaceDevice(device.getIsFaceDevice());
        window.setPlatformType(device.getPlatformType());
        window.setLoginHandle(device.getLoginHandle());
        window.setLiveVideoEncode(device.getLiveVideoEncode());
        window.setPlayBackVideoEncode(device.getPlayBackVideoEncode());
        window.setStatus(device.getStatus());
        return window;
    }
}
