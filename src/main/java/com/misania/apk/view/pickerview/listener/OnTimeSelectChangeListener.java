package com.misania.apk.view.pickerview.listener;

import java.util.Date;

/** The time shown by the wheels of a TimePickerView changed. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
