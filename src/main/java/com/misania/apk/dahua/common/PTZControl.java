package com.misania.apk.dahua.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.FinalVar;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_PTZ_PRESET;
import com.company.NetSDK.NET_PTZ_PRESET_LIST;
import com.misania.apk.dahua.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大华云台控制 over NetSDK's SDKPTZControl: direction steps, zoom, aperture and focus (start/stop
 * pairs) and the preset points of a channel. Speeds and preset numbers are the SDK's byte
 * parameters.
 */
public class PTZControl {
    /**
     * The stop is sent this long after the last step (the window has no stop for Dahua). The stop
     * is scheduled, so a step returns at once: held buttons repeat a step every 100 ms on the UI thread.
     */
    private static final long STEP_MS = 300;
    private static final int MAX_PRESETS = 256;

    public PTZControl() {
    }

    /**
     * Moves one step in the direction of (x, y): the larger component picks left/right or up/down
     * (y > 0 is up), its size the speed 1..8. (0, 0) does nothing.
     */
    public boolean movePTZ(long loginHandle, int channelId, double x, double y) {
        if (x == 0 && y == 0) {
            return false;
        }
        int command;
        double size;
        if (Math.abs(x) >= Math.abs(y)) {
            command = x > 0 ? FinalVar.SDK_PTZ_RIGHT_CONTROL : FinalVar.SDK_PTZ_LEFT_CONTROL;
            size = Math.abs(x);
        } else {
            command = y > 0 ? FinalVar.SDK_PTZ_UP_CONTROL : FinalVar.SDK_PTZ_DOWN_CONTROL;
            size = Math.abs(y);
        }
        byte speed = (byte) Math.max(1, Math.min(8, Math.round(size * 8)));
        return step(loginHandle, channelId, command, speed);
    }

    /** 1 when the channel answers its PTZ preset list (a channel without PTZ refuses it), else 0. */
    public int getPtzAbility(long loginHandle, int channelId) {
        return INetSDK.QueryDevState(loginHandle, FinalVar.SDK_DEVSTATE_PTZ_PRESET_LIST, new NET_PTZ_PRESET_LIST(MAX_PRESETS), channelId, 3000) ? 1 : 0;
    }

    /** One zoom-in step at the given speed. */
    public boolean ptzControlZoomAdd(Context context, long loginHandle, int channelId, byte speed) {
        return step(loginHandle, channelId, FinalVar.SDK_PTZ_ZOOM_ADD_CONTROL, speed);
    }

    /** One zoom-out step at the given speed. */
    public boolean ptzControlZoomDec(Context context, long loginHandle, int channelId, byte speed) {
        return step(loginHandle, channelId, FinalVar.SDK_PTZ_ZOOM_DEC_CONTROL, speed);
    }

    public boolean ptzControlApertureAddStart(long loginHandle, int channelId, byte speed) {
        return INetSDK.SDKPTZControl(loginHandle, channelId, FinalVar.SDK_PTZ_APERTURE_ADD_CONTROL, (byte) 0, speed, (byte) 0, false);
    }

    public boolean ptzControlApertureAddStop(long loginHandle, int channelId) {
        return INetSDK.SDKPTZControl(loginHandle, channelId, FinalVar.SDK_PTZ_APERTURE_ADD_CONTROL, (byte) 0, (byte) 0, (byte) 0, true);
    }

    public boolean ptzControlApertureDecStart(long loginHandle, int channelId, byte speed) {
        return INetSDK.SDKPTZControl(loginHandle, channelId, FinalVar.SDK_PTZ_APERTURE_DEC_CONTROL, (byte) 0, speed, (byte) 0, false);
    }

    public boolean ptzControlApertureDecStop(long loginHandle, int channelId) {
        return INetSDK.SDKPTZControl(loginHandle, channelId, FinalVar.SDK_PTZ_APERTURE_DEC_CONTROL, (byte) 0, (byte) 0, (byte) 0, true);
    }

    public boolean ptzControlFocusAddStart(long loginHandle, int channelId, byte speed) {
        return INetSDK.SDKPTZControl(loginHandle, channelId, FinalVar.SDK_PTZ_FOCUS_ADD_CONTROL, (byte) 0, speed, (byte) 0, false);
    }

    public boolean ptzControlFocusAddStop(long loginHandle, int channelId) {
        return INetSDK.SDKPTZControl(loginHandle, channelId, FinalVar.SDK_PTZ_FOCUS_ADD_CONTROL, (byte) 0, (byte) 0, (byte) 0, true);
    }

    public boolean ptzControlFocusDecStart(long loginHandle, int channelId, byte speed) {
        return INetSDK.SDKPTZControl(loginHandle, channelId, FinalVar.SDK_PTZ_FOCUS_DEC_CONTROL, (byte) 0, speed, (byte) 0, false);
    }

    public boolean ptzControlFocusDecStop(long loginHandle, int channelId) {
        return INetSDK.SDKPTZControl(loginHandle, channelId, FinalVar.SDK_PTZ_FOCUS_DEC_CONTROL, (byte) 0, (byte) 0, (byte) 0, true);
    }

    /** Saves the current position as preset number presetId. */
    public boolean ptzControlPresetAdd(long loginHandle, int channelId, byte presetId) {
        return INetSDK.SDKPTZControl(loginHandle, channelId, FinalVar.SDK_PTZ_POINT_SET_CONTROL, (byte) 0, presetId, (byte) 0, false);
    }

    public boolean ptzControlPresetGoto(long loginHandle, int channelId, byte presetId) {
        return INetSDK.SDKPTZControl(loginHandle, channelId, FinalVar.SDK_PTZ_POINT_MOVE_CONTROL, (byte) 0, presetId, (byte) 0, false);
    }

    public boolean ptzControlPresetDec(long loginHandle, int channelId, byte presetId) {
        return INetSDK.SDKPTZControl(loginHandle, channelId, FinalVar.SDK_PTZ_POINT_DEL_CONTROL, (byte) 0, presetId, (byte) 0, false);
    }

    /**
     * The channel's presets in the PresetList JSON the native SDK answers:
     * {"deviceID","channelID","messageList":[{"presetId","presetName","deviceID","channelID","isDelete"}]};
     * "" when the device does not answer.
     */
    public String getDahuaPtzPresetList(long loginHandle, String deviceId, int channelId) {
        NET_PTZ_PRESET_LIST list = new NET_PTZ_PRESET_LIST(MAX_PRESETS);
        if (!INetSDK.QueryDevState(loginHandle, FinalVar.SDK_DEVSTATE_PTZ_PRESET_LIST, list, channelId, 3000)) {
            return "";
        }
        try {
            JSONArray messageList = new JSONArray();
            for (int i = 0; i < list.dwRetPresetNum; i++) {
                NET_PTZ_PRESET preset = list.pstuPtzPorsetList[i];
                messageList.put(new JSONObject()
                        .put("presetId", preset.nIndex)
                        .put("presetName", StringUtils.byteArray2String(preset.szName))
                        .put("deviceID", deviceId)
                        .put("channelID", channelId)
                        .put("isDelete", false));
            }
            return new JSONObject().put("deviceID", deviceId).put("channelID", channelId).put("messageList", messageList).toString();
        } catch (Exception e) {
            return "";
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingStop;
    private int pendingCommand;

    private boolean step(long loginHandle, int channelId, int command, byte speed) {
        // Another command's pending stop goes at once, before this start.
        if (pendingStop != null && pendingCommand != command) {
            handler.removeCallbacks(pendingStop);
            pendingStop.run();
        }
        if (!INetSDK.SDKPTZControl(loginHandle, channelId, command, (byte) 0, speed, (byte) 0, false)) {
            return false;
        }
        // The next step of a held button takes over the pending stop, so the stop goes once the
        // steps end (the finger lifts).
        if (pendingStop != null) {
            handler.removeCallbacks(pendingStop);
        }
        pendingCommand = command;
        pendingStop = () -> {
            pendingStop = null;
            INetSDK.SDKPTZControl(loginHandle, channelId, command, (byte) 0, speed, (byte) 0, true);
        };
        handler.postDelayed(pendingStop, STEP_MS);
        return true;
    }
}
