/* Stand-in for Dahua NetSDK (com.company.NetSDK), which can't be had: the preset list that
 * QueryDevState(SDK_DEVSTATE_PTZ_PRESET_LIST) fills in (up to dwMaxPresetNum entries). */
package com.company.NetSDK;

public class NET_PTZ_PRESET_LIST {
    public int dwMaxPresetNum;
    public int dwRetPresetNum;
    public NET_PTZ_PRESET[] pstuPtzPorsetList;

    public NET_PTZ_PRESET_LIST(int max) {
        dwMaxPresetNum = max;
        pstuPtzPorsetList = new NET_PTZ_PRESET[max];
        for (int i = 0; i < max; i++) pstuPtzPorsetList[i] = new NET_PTZ_PRESET();
    }
}
