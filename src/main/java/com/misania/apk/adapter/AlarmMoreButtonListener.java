/*
 * Callbacks for an alarm entry's more button and video playback.
 */
package com.misania.apk.adapter;

import com.misania.apk.bean.home.AlarmsListBean;

public interface AlarmMoreButtonListener {
    void onMoreButtonClick(AlarmsListBean currentAlarm);

    void onVideoPlayListener(AlarmsListBean currentAlarm);
}
