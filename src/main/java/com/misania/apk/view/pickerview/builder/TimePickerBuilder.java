/*
 * Collects picker settings in one PickerOptions, created with the context and the confirm
 * listener. Each chained setter writes one field and returns the builder. build hands that same
 * options object to a new TimePickerView, which reads sizes, colours, texts, type and isDialog
 * while it is constructed but reads the two listeners only when they fire.
 */
package com.misania.apk.view.pickerview.builder;

import android.content.Context;

import com.misania.apk.view.pickerview.configure.PickerOptions;
import com.misania.apk.view.pickerview.listener.OnTimeSelectChangeListener;
import com.misania.apk.view.pickerview.listener.OnTimeSelectListener;
import com.misania.apk.view.pickerview.view.TimePickerView;

/**
 * Builds a TimePickerView (after contrarywind's Android-PickerView 4.x).
 */
public class TimePickerBuilder {

    /**
     * Shared with every TimePickerView built, so a listener set after build still reaches it while
     * other settings do not.
     */
    private final PickerOptions options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        options.timeSelectChangeListener = listener;
        return this;
    }

    /** Which wheels show: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        // Entry i shows wheel i; entries past the array's end, or all of them when type is null,
        // are hidden. Hidden wheels still feed getTime.
        options.type = type;
        return this;
    }

    /** true: the picker shows in a dialog (getDialog()). */
    public TimePickerBuilder isDialog(boolean isDialog) {
        // Read once in the TimePickerView constructor; false adds the picker to the bottom of the
        // activity's content on show.
        options.isDialog = isDialog;
        return this;
    }

    /**
     * All text sizes are in sp.
     */
    public TimePickerBuilder setTitleSize(int sp) {
        options.textSizeTitle = sp;
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        options.textContentTitle = title;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int sp) {
        options.textSizeContent = sp;
        return this;
    }

    /** Size of the cancel and confirm labels. */
    public TimePickerBuilder setSubCalSize(int sp) {
        options.textSizeSubmitCancel = sp;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        options.lineSpacingMultiplier = multiplier;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        options.textColorCancel = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        // Changing the cancel colour also changes the fill behind this OK text.
        options.textColorConfirm = color;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        options.textColorTitle = color;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
