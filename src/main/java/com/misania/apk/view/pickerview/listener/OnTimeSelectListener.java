package com.misania.apk.view.pickerview.listener;

import android.view.View;

import java.util.Date;

/** The time chosen with the confirm button of a TimePickerView. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
