/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the constants the app's
 * Dahua modules pass (alarm message commands, PTZ commands, device-state query types, playback
 * query). */
package com.company.NetSDK;

public final class FinalVar {
    // alarm message commands (CB_fMessageCallBack lCommand)
    public static final int SDK_ALARM_ALARM_EX = 0x2101;      // external (IO) input
    public static final int SDK_MOTION_ALARM_EX = 0x2102;     // motion detection
    public static final int SDK_VIDEOLOST_ALARM_EX = 0x2103;  // video loss
    public static final int SDK_SHELTER_ALARM_EX = 0x2104;    // camera blocked

    // SDKPTZControl commands
    public static final int SDK_PTZ_UP_CONTROL = 0;
    public static final int SDK_PTZ_DOWN_CONTROL = 1;
    public static final int SDK_PTZ_LEFT_CONTROL = 2;
    public static final int SDK_PTZ_RIGHT_CONTROL = 3;
    public static final int SDK_PTZ_ZOOM_ADD_CONTROL = 4;
    public static final int SDK_PTZ_ZOOM_DEC_CONTROL = 5;
    public static final int SDK_PTZ_FOCUS_ADD_CONTROL = 6;
    public static final int SDK_PTZ_FOCUS_DEC_CONTROL = 7;
    public static final int SDK_PTZ_APERTURE_ADD_CONTROL = 8;
    public static final int SDK_PTZ_APERTURE_DEC_CONTROL = 9;
    public static final int SDK_PTZ_POINT_MOVE_CONTROL = 10;
    public static final int SDK_PTZ_POINT_SET_CONTROL = 11;
    public static final int SDK_PTZ_POINT_DEL_CONTROL = 12;

    // QueryDevState types
    public static final int SDK_DEVSTATE_PTZ_PRESET_LIST = 0x0148;

    // GetLastError codes
    public static final int NET_NOERROR = 0;
    public static final int NET_INVALID_HANDLE = 0x80000004;
    public static final int NET_NO_RECORD_FOUND = 0x80000018;
    public static final int NET_LOGIN_ERROR_PASSWORD = 0x80000064;
    public static final int NET_LOGIN_ERROR_USER = 0x80000065;

    private FinalVar() {
    }
}
