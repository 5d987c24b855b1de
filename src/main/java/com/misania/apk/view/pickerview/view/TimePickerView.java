/*
 * Builds its whole view tree in code from a PickerOptions: a top row with cancel, title and OK,
 * and a row of six NumberPicker wheels, of which type decides the visible ones. Each wheel change
 * runs fitDays, which caps the day wheel at the chosen month's length, and then reports getTime to
 * the change listener. getTime assembles a Date from all six wheels, hidden ones included. show
 * and dismiss either drive a Dialog or add and remove the root view in the activity's content,
 * with showing tracking the latter.
 */
package com.misania.apk.view.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.misania.apk.view.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * A date-time picker: a title row (cancel, title, confirm) over one wheel per shown field (year,
 * month, day, hour, minute, second). Confirm hands the chosen time to OnTimeSelectListener; every
 * wheel change goes to OnTimeSelectChangeListener. Shown in a dialog when built with isDialog(true),
 * else added over the activity's content.
 */
public class TimePickerView {

    private final PickerOptions options;
    private final Context context;
    private final LinearLayout rootView;
    private final TextView titleView;
    private final TextView cancelView;
    private final TextView submitView;
    /**
     * Indexes 0 to 5 are year, month, day, hour, minute and second; setDate, getTime and fitDays
     * rely on this order.
     */
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Dialog dialog;
    /**
     * Tracks visibility when there is no dialog, and keeps show from adding the root view twice.
     */
    private boolean showing;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        cancelView = label(options.textContentCancel, options.textSizeSubmitCancel, options.textColorCancel);
        cancelView.setPadding(pad, pad, pad, pad);
        titleView = label(options.textContentTitle, options.textSizeTitle, options.textColorTitle);
        titleView.setGravity(Gravity.CENTER);
        submitView = label(options.textContentConfirm, options.textSizeSubmitCancel, options.textColorConfirm);
        submitView.setPadding(pad, pad / 2, pad, pad / 2);
        // OK is a filled button in the cancel colour, so a light OK text (the app's Content1) reads
        android.graphics.drawable.GradientDrawable fill = new android.graphics.drawable.GradientDrawable();
        fill.setColor(options.textColorCancel);
        fill.setCornerRadius(dp(4));
        submitView.setBackground(fill);
        top.addView(cancelView);
        // Width 0 with weight 1 lets the title take all the space left between cancel and OK.
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout.LayoutParams submitLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        submitLp.setMargins(pad, pad / 2, pad, pad / 2);
        top.addView(submitView, submitLp);
        rootView.addView(top);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        // The day wheel starts at 1 to 31 and is narrowed by fitDays; months are 1-based here and
        // shifted to Calendar's 0-based months when read.
        int[][] ranges = {{options.startYear, options.endYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            // Only the year does not wrap: the minute goes from 59 to 0, but the year stops at
            // endYear.
            wheel.setWrapSelectorWheel(i > 0);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
            // The default type shows year, month and day; the hidden hour, minute and second
            // wheels keep the values set by setDate below, so getTime carries the time of
            // construction.
            boolean shown = options.type != null && i < options.type.length && options.type[i];
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        rootView.addView(wheelRow);

        cancelView.setOnClickListener(v -> dismiss());
        submitView.setOnClickListener(v -> returnData());
        // Starts on the current date and time.
        setDate(Calendar.getInstance());

        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            // Back or an outside tap closes the dialog without calling dismiss(), so the flag is
            // cleared here as well.
            dialog.setOnDismissListener(d -> showing = false);
        }
    }

    private TextView label(String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private int dp(int v) {
        // Truncates: for example, 12 dp at density 2.625 is 31.5 px and becomes 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    /** Sets the wheels to date (the year kept inside the wheel's range). */
    public void setDate(Calendar date) {
        // For example, year 2150 becomes 2100 with the default range of 1970 to 2100.
        int year = Math.max(options.startYear, Math.min(options.endYear, date.get(Calendar.YEAR)));
        wheels[0].setValue(year);
        wheels[1].setValue(date.get(Calendar.MONTH) + 1);
        // Year and month go in first so the day wheel's maximum is right before the day is set:
        // with the wheels on February 2023 (maximum 28), setting 31 March needs fitDays to raise
        // the maximum to 31 first.
        fitDays();
        wheels[2].setValue(Math.min(date.get(Calendar.DAY_OF_MONTH), wheels[2].getMaxValue()));
        wheels[3].setValue(date.get(Calendar.HOUR_OF_DAY));
        wheels[4].setValue(date.get(Calendar.MINUTE));
        wheels[5].setValue(date.get(Calendar.SECOND));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /** The time the wheels show. */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes all fields, milliseconds included, so equal wheel values give equal
        // Dates.
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        return c.getTime();
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Uses day 1 of the chosen month, so getActualMaximum gives its length: 29 for February
        // 2024 and 28 for February 2023.
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day is lowered before the maximum, while the old maximum still allows it; turning 31
        // March to February 2023 leaves the day at 28.
        if (wheels[2].getValue() > max) {
            wheels[2].setValue(max);
        }
        wheels[2].setMaxValue(max);
    }

    private void onWheelChanged() {
        // Runs for every wheel so the day count follows year and month changes; the listener then
        // sees the capped day.
        fitDays();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(getTime());
        }
    }

    /** Confirm: the shown time goes to the OnTimeSelectListener. */
    public void returnData() {
        // The picker stays open; closing it is left to the caller.
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(getTime(), submitView);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (context instanceof android.app.Activity && !showing) {
            ViewGroup content = ((android.app.Activity) context).findViewById(android.R.id.content);
            FrameLayoutParams.addBottom(content, rootView);
        }
        showing = true;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : showing;
    }

    /** The dialog the picker shows in (built with isDialog(true)), else null. */
    public Dialog getDialog() {
        return dialog;
    }

    private static final class FrameLayoutParams {
        static void addBottom(ViewGroup parent, View child) {
            // Full width, sized to the wheels and pinned to the bottom of the content frame.
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            parent.addView(child, lp);
        }
    }
}
