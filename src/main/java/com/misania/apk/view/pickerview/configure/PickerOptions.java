package com.misania.apk.view.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.misania.apk.view.pickerview.listener.OnTimeSelectChangeListener;
import com.misania.apk.view.pickerview.listener.OnTimeSelectListener;

/**
 * The settings a TimePickerBuilder collects for its TimePickerView (after contrarywind's
 * Android-PickerView).
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    /** Which wheels show: year, month, day, hour, minute, second. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public boolean isDialog;
    public String textContentTitle = "";
    public String textContentConfirm = "OK";
    public String textContentCancel = "Cancel";
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public int textSizeSubmitCancel = 17;
    public float lineSpacingMultiplier = 1.6f;
    public int textColorCancel = 0xFF057DFF;
    /** OK shows on a fill in textColorCancel. */
    public int textColorConfirm = Color.WHITE;
    public int textColorTitle = Color.BLACK;
    public int startYear = 1970;
    public int endYear = 2100;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
