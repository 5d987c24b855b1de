/*
 * A horizontal strip of three wrapping wheels for hours (0–23), minutes and seconds, separated by
 * two colon labels. setCalendar copies a Calendar in and shows its time without notifying anyone.
 * Any wheel change goes through onTimeChanged, which writes all three wheel values into that
 * private copy and passes the resulting Date and text to the callback. The date part of the
 * reported Date comes from the last setCalendar call, or from the current time when it was never
 * called.
 */
package com.misania.apk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.misania.apk.manager.ColorManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time picker of the playback calendar dialog: hour, minute and second wheels. Every change is
 * reported as the picked time (a Date of the set day) and its "HH:mm:ss" text.
 */
public class TimeView extends LinearLayout {

    public interface OnSelectedCallBack {
        void onSelectedDate(Date date, String timeStr);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;
    /**
     * Kept so that changeUIColor can recolour both labels.
     */
    private final TextView[] colons = new TextView[2];
    /**
     * A private copy: only its hour, minute and second fields are changed by the wheels.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private OnSelectedCallBack mCallBack;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The pickers are created first, and the colon labels add themselves inside colon(), so
        // the add calls interleave to give the order hour, colon, minute, colon, second. The equal
        // weights split the width among the three wheels.
        hourPicker = picker(context, 23);
        minutePicker = picker(context, 59);
        secondPicker = picker(context, 59);
        addView(hourPicker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        colons[0] = colon(context);
        addView(minutePicker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        colons[1] = colon(context);
        addView(secondPicker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // A single listener serves all three wheels; it ignores which one moved and rereads every
        // value.
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onTimeChanged();
            }
        };
        hourPicker.setOnValueChangedListener(listener);
        minutePicker.setOnValueChangedListener(listener);
        secondPicker.setOnValueChangedListener(listener);
        setCalendar(mCalendar);
    }

    private NumberPicker picker(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Wrapping lets 59 scroll on to 00, but each field is independent, so 10:59 becomes 10:00
        // with no carry into the hour.
        picker.setWrapSelectorWheel(true);
        // Stops the picker's inner text field from taking focus, so values change only by
        // scrolling the wheel.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Gives two digits in ASCII: 7 shows as "07".
                return String.format(Locale.US, "%02d", value);
            }
        });
        return picker;
    }

    private TextView colon(Context context) {
        TextView colon = new TextView(context);
        colon.setText(":");
        colon.setGravity(Gravity.CENTER);
        addView(colon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return colon;
    }

    /** Shows the calendar's time of day; no callback. */
    public void setCalendar(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        // Cloned, so later changes by the caller do not move this view and the wheels do not alter
        // the caller's object.
        mCalendar = (Calendar) calendar.clone();
        hourPicker.setValue(mCalendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(mCalendar.get(Calendar.MINUTE));
        secondPicker.setValue(mCalendar.get(Calendar.SECOND));
    }

    public void setOnSelectedCallBack(OnSelectedCallBack callBack) {
        this.mCallBack = callBack;
    }

    private void onTimeChanged() {
        mCalendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        mCalendar.set(Calendar.MINUTE, minutePicker.getValue());
        mCalendar.set(Calendar.SECOND, secondPicker.getValue());
        // For example, wheels at 14, 5 and 9 give "14:05:09" together with a Date on the stored
        // day at that time.
        String timeStr = String.format(Locale.US, "%02d:%02d:%02d", hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue());
        if (mCallBack != null) {
            mCallBack.onSelectedDate(mCalendar.getTime(), timeStr);
        }
    }

    /** Text colours for the current orientation (dark panel in landscape). */
    public void changeUIColor() {
        // Portrait uses the text1 colour, landscape uses content1; parseColor throws on a string
        // it cannot read.
        String text = ScreenUtils.isPortrait() ? ColorManager.getInstant().getColorInfo().getText1()
                : ColorManager.getInstant().getColorInfo().getContent1();
        int color = Color.parseColor(text);
        for (TextView colon : colons) {
            colon.setTextColor(color);
        }
        // NumberPicker.setTextColor exists only from API 29, so on older systems the wheels keep
        // their default text colour while the colons still change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hourPicker.setTextColor(color);
            minutePicker.setTextColor(color);
            secondPicker.setTextColor(color);
        }
    }
}
