package com.misania.apk.calendar.listeners;

import java.util.Date;

/**
 * A day tapped in MNCalendarVertical (this copy of MNCalendar chooses one day, not a range).
 */
public interface OnCalendarRangeChooseListener {
    void onRangeDate(Date date);
}
