package com.misania.apk.view.video;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.PTZManager;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.EventBusUtils;

/**
 * The controls the portrait and landscape PTZ panels share: the direction pad (the head moves while
 * an arrow is held and stops when it is let go, or when the device reports the end of travel),
 * zoom/iris/focus (shown by the screen's PTZ bar through PTZRootEvent 1/2/3), the preset panel
 * (PTZRootEvent 5), cruise on/off and scan. Device calls run on a pool thread against the selected
 * window.
 */
class PtzRootControl {
    /** Speed of a direction press, as a fraction of the head's full speed. */
    private static final double SPEED = 0.5;
    private static final int[] DIRECTION_IDS = {R.id.ptzUp, R.id.ptzDown, R.id.ptzLeft, R.id.ptzRight,
            R.id.ptzLeftUp, R.id.ptzRightUp, R.id.ptzLeftDown, R.id.ptzRightDown};
    /** x, y of each direction above (y up). */
    private static final int[][] DIRECTIONS = {{0, 1}, {0, -1}, {-1, 0}, {1, 0}, {-1, 1}, {1, 1}, {-1, -1}, {1, -1}};

    private final View root;
    private final TextView cruise;
    private final int normalColor;
    private final int selectedColor;
    private volatile boolean moving = false;
    /** Orders each press's move and stop on the pool threads. */
    private final Object ptzLock = new Object();
    /** Count of direction presses, written on the UI thread. */
    private volatile int press = 0;

    PtzRootControl(View root, boolean horizontal) {
        this.root = root;
        normalColor = Color.parseColor(horizontal ? ColorManager.getInstant().getColorInfo().getContent1()
                : ColorManager.getInstant().getColorInfo().getText1());
        selectedColor = Color.parseColor(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)
                ? ColorManager.getInstant().getColorInfo().getRed_color() : ColorManager.getInstant().getColorInfo().getBrand1());
        for (int i = 0; i < DIRECTION_IDS.length; i++) {
            TextView arrow = root.findViewById(DIRECTION_IDS[i]);
            arrow.setTextColor(normalColor);
            bindDirection(arrow, DIRECTIONS[i][0], DIRECTIONS[i][1]);
        }
        int[] colored = {R.id.ptzZoom, R.id.ptzIris, R.id.ptzFocus, R.id.ptzPreset, R.id.ptzCruise, R.id.ptzScan,
                R.id.ptzRootTitle, R.id.ptzRootClose};
        for (int id : colored) ((TextView) root.findViewById(id)).setTextColor(normalColor);
        root.findViewById(R.id.ptzZoom).setOnClickListener(v -> EventBusUtils.setPTZRootEvent(1));
        root.findViewById(R.id.ptzIris).setOnClickListener(v -> EventBusUtils.setPTZRootEvent(2));
        root.findViewById(R.id.ptzFocus).setOnClickListener(v -> EventBusUtils.setPTZRootEvent(3));
        root.findViewById(R.id.ptzPreset).setOnClickListener(v -> {
            // The preset panel opened from here offers "back" and leaves PTZ open on close.
            VideoPlayWindowSingleManager.getInstance().setPresetPanelFromPtz(true);
            EventBusUtils.setPTZRootEvent(5);
        });
        cruise = root.findViewById(R.id.ptzCruise);
        cruise.setOnClickListener(v -> {
            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            if (playWindow == null) return;
            boolean on = !playWindow.isCruise();
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                openIfNeeded(playWindow);
                playWindow.setCruise(on);
                root.post(this::refresh);
            });
        });
        root.findViewById(R.id.ptzScan).setOnClickListener(v -> {
            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            if (playWindow == null) return;
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                openIfNeeded(playWindow);
                playWindow.setPtzHomePosition();
            });
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindDirection(View arrow, int x, int y) {
        arrow.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                    if (playWindow == null || playWindow.getVideoStatus() != 13) return true;
                    PTZManager.getInstant().setIsPtzOver(false);
                    moving = true;
                    int current = ++press;
                    ((TextView) v).setTextColor(selectedColor);
                    ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                        synchronized (ptzLock) {
                            if (!moving || current != press) return;
                            openIfNeeded(playWindow);
                            playWindow.movePTZ(x * SPEED, y * SPEED, 0, 0);
                        }
                    });
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The head reported the end of its travel while held: stop it there.
                    if (moving && PTZManager.getInstant().isPtzOver()) stop(v);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (moving) stop(v);
                    return true;
            }
            return true;
        });
    }

    private void stop(View arrow) {
        moving = false;
        ((TextView) arrow).setTextColor(normalColor);
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        int current = press;
        if (playWindow != null) ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
            synchronized (ptzLock) {
                if (current != press && moving) return;
                playWindow.stopPTZ();
            }
        });
    }

    private static void openIfNeeded(VideoPlayWindow playWindow) {
        if (!playWindow.isPtzOpened()) playWindow.openPTZ();
    }

    /** Shows the cruise state of the selected window. */
    void refresh() {
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        cruise.setTextColor(playWindow != null && playWindow.isCruise() ? selectedColor : normalColor);
    }

    /** Opens PTZ on the selected window (the panel is showing) and announces PTZ mode. */
    static void open() {
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow != null && !playWindow.isPtzOpened()) playWindow.openPTZ();
        EventBusUtils.ptzModeEvent(true);
    }

    /**
     * Closes PTZ when the panel went away for good: not on the way to the preset panel and not
     * while the twin panel of the other orientation still shows.
     */
    static void closeUnlessNeeded(boolean twinAttached) {
        VideoPlayWindowSingleManager manager = VideoPlayWindowSingleManager.getInstance();
        VideoPlayWindow playWindow = manager.getPlayWindow();
        if (manager.isPresetPanelFromPtz() || twinAttached || playWindow == null) return;
        if (playWindow.isPtzOpened()) {
            playWindow.closePTZ();
            EventBusUtils.ptzModeEvent(false);
        }
    }
}
