package com.misania.apk.mvp.view;

/**
 * Buttons of the alarms tab's top bar (AlarmsFragmentTopAppBar).
 */
public interface OnAlarmsListener {
    void onAlarmsSearch();

    void onAlarmsSetting();
}
