/*
 * Carries the vertical calendar's four day-text colours as colour ints with fixed defaults.
 * Instances come only from the nested Builder, whose setters parse colour strings into the fields,
 * while the instance setters take already-parsed ints.
 */
package com.misania.apk.calendar.model;

import android.graphics.Color;

/**
 * Colours of MNCalendarVertical: days before today, the other days, today, and the selected day's
 * text. The Builder takes "#rrggbb" strings, the setters colour ints.
 */
public class MNCalendarVerticalConfig {
    private int mnCalendar_colorBeforeToday = Color.parseColor("#999999");
    private int mnCalendar_colorSolar = Color.parseColor("#333333");
    private int mnCalendar_currentDayTextColor = Color.parseColor("#1E88E5");
    /**
     * Colour of the selected day's text; its default is the same as mnCalendar_colorSolar.
     */
    private int mnCalendar_currentDaySelectTextColor = Color.parseColor("#333333");

    private MNCalendarVerticalConfig() {
    }

    public int getMnCalendar_colorBeforeToday() {
        return mnCalendar_colorBeforeToday;
    }

    public void setMnCalendar_colorBeforeToday(int color) {
        this.mnCalendar_colorBeforeToday = color;
    }

    public int getMnCalendar_colorSolar() {
        return mnCalendar_colorSolar;
    }

    public void setMnCalendar_colorSolar(int color) {
        this.mnCalendar_colorSolar = color;
    }

    public int getMnCalendar_currentDayTextColor() {
        return mnCalendar_currentDayTextColor;
    }

    public int getMnCalendar_currentDaySelectTextColor() {
        return mnCalendar_currentDaySelectTextColor;
    }

    public void setMnCalendar_currentDaySelectTextColor(int color) {
        this.mnCalendar_currentDaySelectTextColor = color;
    }

    public static class Builder {
        /**
         * The Builder writes into the one instance created with it, so build returns that same
         * object every time, and later setter calls also change configs already built.
         */
        private final MNCalendarVerticalConfig config = new MNCalendarVerticalConfig();

        /**
         * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
         * colour fails here and leaves the field at its earlier value.
         */
        public Builder setMnCalendar_colorBeforeToday(String color) {
            config.mnCalendar_colorBeforeToday = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorSolar(String color) {
            config.mnCalendar_colorSolar = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_currentDayTextColor(String color) {
            config.mnCalendar_currentDayTextColor = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_currentDaySelectTextColor(String color) {
            config.mnCalendar_currentDaySelectTextColor = Color.parseColor(color);
            return this;
        }

        public MNCalendarVerticalConfig build() {
            return config;
        }
    }
}
