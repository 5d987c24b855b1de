package com.misania.apk.EventBusBean;

/**
 * Preset panel events: 2 = close the preset (and PTZ) panels, 3 = a preset list result
 * (resultCode 207 with the PresetList JSON in result), 4 = back to the PTZ panel.
 */
public class PTZPresetEvent {
    private final int eventType;
    private int resultCode;
    private String result;

    public PTZPresetEvent(int eventType) {
        this.eventType = eventType;
    }

    public PTZPresetEvent(int eventType, int resultCode, String result) {
        this.eventType = eventType;
        this.resultCode = resultCode;
        this.result = result;
    }

    public int getEventType() {
        return eventType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResult() {
        return result;
    }
}
