/* Stand-in for the live player of the camera vendor's native P2P SDK (libAndroidSDK.so,
 * com.misania.apk.nativeFuntion.LiveVideoPlayer). Opening, callbacks, capture and record are in
 * VideoPlayerBase (live events carry recordEvent 1). Talk-back frames handed in (talkAudio) are kept
 * per channel as the device would receive them. Audio, quality, intercom, PTZ and presets,
 * sensor parameters, IO outputs and fisheye settings answer for a stored channel with video and
 * keep what is set per device and channel. */
package com.misania.apk.nativeFuntion;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveVideoPlayer extends VideoPlayerBase {
    private static final LiveVideoPlayer INSTANCE = new LiveVideoPlayer();
    private static final java.util.Map<String, Long> TALK = new java.util.concurrent.ConcurrentHashMap<>();
    private static final int[] SENSOR = {34, 2353, 2337, 2321};   // brightness, contrast, saturation, sharpness

    private LiveVideoPlayer() {
        super(1);
    }

    public static LiveVideoPlayer getInstant() {
        return INSTANCE;
    }

    private static int ok(String id, int ch) {
        return DeviceManagerJni.channelOk(id, ch) ? 0 : -1;
    }

    /** Where the channel's cover picture (id_ch.jpg) and preset pictures are written. */
    public void setSnapPath(String id, int ch, String dir) {
        Session s = session(id, ch);
        if (s != null) s.snapDir = dir;
    }

    public int startAudio(String id, int ch) {
        Session s = session(id, ch);
        return s != null && s.open ? 0 : -1;
    }

    public int stopAudio(String id, int ch) {
        return session(id, ch) != null ? 0 : -1;
    }

    public int setQuality(String id, int ch, int quality) {
        Session s = session(id, ch);
        if (s == null) return -1;
        s.quality = quality;
        return 0;
    }

    /** A frame of talk-back speech (16-bit PCM) for the channel: 0, or -1 when the channel has no video. */
    public int talkAudio(String id, int ch, short[] pcm, int length) {
        if (ok(id, ch) != 0) return -1;
        TALK.merge(id + "#" + ch, 2L * length, Long::sum);
        return 0;
    }

    /** The talk-back bytes the channel received. */
    public long getTalkBytes(String id, int ch) {
        return TALK.getOrDefault(id + "#" + ch, 0L);
    }

    public int getIntercomCapability(String id, int ch) {
        return DeviceManagerJni.channelOk(id, ch) ? 1 : 0;
    }

    // ---- sensor parameters: {"param":"(34,v)(2353,v)(2337,v)(2321,v)"}, 0..100, 50 at first ----
    public int setSensorParam(String id, int ch, String json) {
        try {
            Matcher m = Pattern.compile("\\((\\d+),([+-]?\\d+)\\)").matcher(new JSONObject(json).optString("param"));
            int n = 0;
            while (ok(id, ch) == 0 && m.find()) {
                int v = Math.max(0, Math.min(100, Integer.parseInt(m.group(2).replace("+", ""))));
                Sdk.SETTINGS.put(Sdk.key(id, ch, "sensor" + m.group(1)), String.valueOf(v));
                n++;
            }
            return n > 0 ? 0 : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public String getSensorParam(String id, int ch) {
        if (ok(id, ch) != 0) return "";
        StringBuilder p = new StringBuilder();
        for (int code : SENSOR) p.append('(').append(code).append(',').append(Sdk.setting(id, ch, "sensor" + code, "50")).append(')');
        return "{\"param\":\"" + p + "\"}";
    }

    // ---- PTZ ----
    public int openPTZ(String id, int ch) {
        return ok(id, ch);
    }

    public int stopPTZ(String id, int ch) {
        return ok(id, ch);
    }

    public int closePTZ(String id, int ch) {
        return ok(id, ch);
    }

    public int movePTZ(String id, int ch, double x, double y, double zoom, double iris) {
        return ok(id, ch);
    }

    public int ptzZoom(String id, int ch, int direction) {
        return ok(id, ch);
    }

    public int ptzIris(String id, int ch, int direction) {
        return ok(id, ch);
    }

    public int ptzFocus(String id, int ch, int direction) {
        return ok(id, ch);
    }

    public void ptzScan(String id, int ch) {
    }

    public void ptzBrush(String id, int ch, int code) {
        Sdk.SETTINGS.put(Sdk.key(id, ch, "brush"), String.valueOf(code));
    }

    public int getPtzReq(String id, int ch) {
        return DeviceManagerJni.channelOk(id, ch) ? 1 : 0;
    }

    public String getPztBrushCapability(String id, int ch) {
        return "{\"brush_para\":{\"enable\":" + getPtzReq(id, ch) + "}}";
    }

    // ---- presets: kept as {"<index>":"<name>"}; a set also writes the preset's picture ----
    public int presetPTZSet(String id, int ch, int index, String name) {
        if (ok(id, ch) != 0) return -1;
        TreeMap<Integer, String> p = presets(id, ch);
        p.put(index, name == null ? "" : name);
        savePresets(id, ch, p);
        Session s = session(id, ch);
        if (s != null && s.snapDir != null) {
            Sdk.write(new File(s.snapDir, id + "_" + ch + "-PresetId-" + index + ".jpg"), Sdk.snapshot(id, ch));
        }
        return 0;
    }

    public int presetPTZCall(String id, int ch, int index) {
        return ok(id, ch) == 0 && presets(id, ch).containsKey(index) ? 0 : -1;
    }

    public int presetPTZDelete(String id, int ch, int index) {
        TreeMap<Integer, String> p = presets(id, ch);
        if (p.remove(index) == null) return -1;
        savePresets(id, ch, p);
        return 0;
    }

    /** PresetList JSON: {"deviceID","channelID","messageList":[{"presetId","presetName",...}]}. */
    public String getPtzPreset(String id, int ch) {
        try {
            JSONArray list = new JSONArray();
            for (java.util.Map.Entry<Integer, String> e : presets(id, ch).entrySet()) {
                list.put(new JSONObject().put("presetId", e.getKey()).put("presetName", e.getValue())
                        .put("deviceID", id).put("channelID", ch).put("isDelete", false));
            }
            return new JSONObject().put("deviceID", id).put("channelID", ch).put("messageList", list).toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static TreeMap<Integer, String> presets(String id, int ch) {
        TreeMap<Integer, String> p = new TreeMap<>();
        try {
            JSONObject o = new JSONObject(Sdk.setting(id, ch, "presets", "{}"));
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                p.put(Integer.parseInt(key), o.optString(key));
            }
        } catch (Exception ignored) {
        }
        return p;
    }

    private static void savePresets(String id, int ch, TreeMap<Integer, String> p) {
        JSONObject o = new JSONObject();
        try {
            for (java.util.Map.Entry<Integer, String> e : p.entrySet()) o.put(String.valueOf(e.getKey()), e.getValue());
        } catch (Exception ignored) {
        }
        Sdk.SETTINGS.put(Sdk.key(id, ch, "presets"), o.toString());
    }

    // ---- IO alarm outputs: one per channel of the device ----
    public int getDeviceAlarmNum(String id, int ch) {
        return ok(id, ch) == 0 ? DeviceManagerJni.outputCount(id) : 0;
    }

    public int controlAlarmOutPut(String id, int ch, int index, int state, int deviceType1) {
        if (ok(id, ch) != 0) return -1;
        Sdk.SETTINGS.put(Sdk.key(id, ch, "output" + index), String.valueOf(state));
        return 0;
    }

    // ---- fisheye and view gestures ----
    public int openFishEye(String id, int ch, boolean open) {
        Sdk.SETTINGS.put(Sdk.key(id, ch, "fisheye"), String.valueOf(open));
        return ok(id, ch);
    }

    public void SetFishDisplayMode(String id, int ch, int mode) {
        Sdk.SETTINGS.put(Sdk.key(id, ch, "fishMode"), String.valueOf(mode));
    }

    public void SetCruise(String id, int ch, boolean cruise) {
        Sdk.SETTINGS.put(Sdk.key(id, ch, "cruise"), String.valueOf(cruise));
    }

    public void electronicAmplification(String id, int ch, float x, float y, int stretch, float scale) {
    }

    public void OnPinchGrs(String id, int ch, int phase, float value) {
    }

    public void DoubleClicks(String id, int ch) {
    }

    public void ChangeImageWithCoordParam(String id, int ch, float x, float y, int mode) {
    }
}
