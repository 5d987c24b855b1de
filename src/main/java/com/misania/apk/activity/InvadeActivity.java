/*
 * Shows a full-screen pager of live preview windows, one per channel parsed from the intent, and
 * keeps only the window of the selected page playing. currentWindow is shared by the page listener
 * and the lifecycle callbacks. It says which window to open on resume and which to stop on pause
 * or on a page change. Player events are matched to a window by device ID and channel and turned
 * into that window's open, fail or close state.
 */
package com.misania.apk.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.nativeFuntion.LiveVideoPlayer;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.view.PandaGridViewPager;
import com.misania.apk.view.video.VideoPlayWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览区域入侵: live preview of the channels given in the "deviceInfo" extra (JSON array of
 * DeviceInfos), one per page, for checking an intrusion area. The player's events come in through
 * MainVideoActivity.notificationCallback → notifyPlayState.
 */
public class InvadeActivity extends BaseActivity {

    private PandaGridViewPager invadePager;
    /**
     * Index of the page whose window plays; it starts on the first page.
     */
    private int currentWindow = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager is built in code and is the whole content view, so there is no layout file or
        // view binding.
        invadePager = new PandaGridViewPager(this);
        setContentView(invadePager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        List<DeviceInfos> deviceInfoList = null;
        String json = getIntent().getStringExtra("deviceInfo");
        // A missing or empty extra gives an empty pager instead of being passed to Gson.
        if (json != null && json.length() > 0) {
            deviceInfoList = CommUtils.getInstant().getGson().fromJson(json, new TypeToken<List<DeviceInfos>>() {
            }.getType());
        }
        if (deviceInfoList == null) {
            deviceInfoList = new ArrayList<>();
        }
        ArrayAdapter<DeviceInfos> adapter = new ArrayAdapter<DeviceInfos>(this, 0) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                // New windows take the parent's context; recycled views are returned unchanged.
                return convertView != null ? convertView : new VideoPlayWindow(parent.getContext());
            }
        };
        adapter.addAll(deviceInfoList);
        invadePager.setAdapter(adapter);
        // Only windows the pager has already created are set up here. Each gets live mode, the
        // device at its position and its index, and only the first is focused.
        for (int i = 0; i < invadePager.getChildCount(); i++) {
            VideoPlayWindow window = (VideoPlayWindow) invadePager.getChildAt(i);
            window.setLiveOrPlayback(false);
            window.initPlayer(adapter.getItem(i));
            window.setWindowId(i);
            window.focusWindow(i == 0);
        }
        invadePager.setOnPageChangeListener(new PandaGridViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                VideoPlayWindow old = window(currentWindow);
                // The old window is stopped only when the page really changes, so selecting the
                // same page again just opens its window again.
                if (old != null && position != currentWindow) {
                    old.stopVideo(15);
                }
                currentWindow = position;
                VideoPlayWindow now = window(position);
                if (now != null) {
                    now.openVideo();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onColCountChange(int colCount) {
            }
        });
    }

    private VideoPlayWindow window(int index) {
        // Out-of-range indexes give null, so every caller can simply skip a missing window.
        return index >= 0 && index < invadePager.getChildCount() ? (VideoPlayWindow) invadePager.getChildAt(index) : null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayWindow window = window(currentWindow);
        if (window != null) {
            window.openVideo();
        }
    }

    @Override
    protected void onPause() {
        // The playing window is stopped before super.onPause runs.
        VideoPlayWindow window = window(currentWindow);
        if (window != null) {
            window.stopVideo(15);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases every device of the shared live player before super.onDestroy.
        LiveVideoPlayer.getInstant().closeAllDevice();
        super.onDestroy();
    }

    /**
     * 用于通知播放页面播放状态: the live player's events (100 opened, 215 playing, 101/104 failed,
     * 102/103 closed) for the channel shown here. Playback events (state != 1) are not for this page.
     */
    public void notifyPlayState(final String deviceId, final int nChannelId, final int eventId, int state) {
        // Playback events are filtered out on the calling thread, before anything is posted to the
        // UI thread.
        if (state != 1 || invadePager == null) return;
        runOnUiThread(() -> {
            for (int i = 0; i < invadePager.getChildCount(); i++) {
                VideoPlayWindow window = (VideoPlayWindow) invadePager.getChildAt(i);
                DeviceInfos info = window.getDeviceInfo();
                if (info == null || !deviceId.equals(info.getID()) || info.getVideoChannelId() != nChannelId) {
                    continue;
                }
                // Only the first window matching the device and channel is handled. Event ids
                // other than those listed still end the loop, without changing anything.
                if (eventId == 100) {
                    window.openSuccessShowSurface();
                } else if (eventId == 215) {
                    window.openSuccess();
                } else if (eventId == 101 || eventId == 104) {
                    window.openFail();
                } else if (eventId == 102 || eventId == 103) {
                    window.closeSuccess();
                }
                return;
            }
        });
    }
}
