/*
 * buildMonths builds the month pages from mCurrentCalendar and mnCalendar_countMonth, and it runs
 * only in the constructor and in showMonthPlusOne, so the two setters take effect only after
 * showMonthPlusOne. MonthAdapter builds each page as a header row plus 42 day cells, and on bind
 * it places the month's days into those cells by weekday offset. The selection lives in
 * mSelectedDate: a tap stores it, rebinds every page and sends a copy to the listener. Recording
 * marks are read from the shared static list on every bind, so they follow that list whenever
 * pages rebind.
 */
package com.misania.apk.calendar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.bean.RecordDateList;
import com.misania.apk.calendar.listeners.OnCalendarRangeChooseListener;
import com.misania.apk.calendar.model.MNCalendarVerticalConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar of the playback date dialog (a copy of the MNCalendar vertical calendar, changed
 * to choose one day): a list of month pages starting at the current calendar's month, each a week
 * header and six weeks of days. Days with recordings (MainVideoActivity.recordDateList) are marked
 * (activated), the chosen day is selected, later days than today cannot be chosen.
 */
public class MNCalendarVertical extends LinearLayout {
    /**
     * Header letters start on Sunday, matching the offset taken from Calendar.SUNDAY in
     * onBindViewHolder.
     */
    private static final String[] WEEK = {"S", "M", "T", "W", "T", "F", "S"};

    /** Read directly by CalendarViewDialog for its swipe handling. */
    public RecyclerView recyclerViewCalendar;

    private MNCalendarVerticalConfig mConfig = new MNCalendarVerticalConfig.Builder().build();
    /**
     * Each entry is midnight on the first day of a month, in ascending order.
     */
    private final List<Calendar> mMonths = new ArrayList<>();
    private Calendar mCurrentCalendar = Calendar.getInstance();
    private int mnCalendar_countMonth = 1;
    /**
     * Kept as a copy so outside changes to the passed Date cannot move the selection; it is
     * compared as yyyy-MM-dd text, so the time of day is ignored.
     */
    private Date mSelectedDate;
    private OnCalendarRangeChooseListener mListener;
    private final MonthAdapter mAdapter = new MonthAdapter();
    /**
     * Locale.US keeps these outputs in ASCII digits whatever the phone's locale, so the day
     * strings compare reliably.
     */
    private final SimpleDateFormat sdfMonth = new SimpleDateFormat("yyyy-MM", Locale.US);
    private final SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public MNCalendarVertical(Context context) {
        this(context, null);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerViewCalendar = new RecyclerView(context);
        recyclerViewCalendar.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerViewCalendar.setAdapter(mAdapter);
        addView(recyclerViewCalendar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Builds the single default month from the current calendar, so the list is not empty
        // before showMonthPlusOne.
        buildMonths();
    }

    public RecyclerView getRecyclerViewCalendar() {
        return recyclerViewCalendar;
    }

    public void setConfig(MNCalendarVerticalConfig config) {
        if (config != null) {
            mConfig = config;
            // Rebinding repaints all colours from the new config; a null config is ignored.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectedDate(Date date) {
        mSelectedDate = date == null ? null : new Date(date.getTime());
        // Rebinds every page so that both the old and the new selected cells repaint.
        mAdapter.notifyDataSetChanged();
    }

    /** The first month shown. */
    public void setCurrentCalendar(Calendar calendar) {
        if (calendar != null) {
            // Cloned so later changes to the caller's Calendar cannot shift the pages; not applied
            // until showMonthPlusOne rebuilds.
            mCurrentCalendar = (Calendar) calendar.clone();
        }
    }

    /** How many months are shown from the current calendar's month on. */
    public void setMnCalendar_countMonth(int countMonth) {
        // Values below 1 are clamped, so 0 or -3 become 1.
        mnCalendar_countMonth = Math.max(1, countMonth);
    }

    /** Rebuilds the months (and the recording marks) and shows the position-th month (1-based). */
    public void showMonthPlusOne(int position) {
        buildMonths();
        mAdapter.notifyDataSetChanged();
        // Clamps position to 1..size and converts it to an index: with 3 months, position 5 gives
        // index 2 and position 0 gives index 0.
        int index = Math.max(0, Math.min(position, mMonths.size()) - 1);
        recyclerViewCalendar.scrollToPosition(index);
    }

    public int getItemCount() {
        return mMonths.size();
    }

    /** "yyyy-MM" of the month at pos. */
    public String getDate(int pos) {
        if (pos < 0 || pos >= mMonths.size()) {
            // An out-of-range position returns an empty string instead of throwing.
            return "";
        }
        return sdfMonth.format(mMonths.get(pos).getTime());
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener listener) {
        this.mListener = listener;
    }

    private void buildMonths() {
        mMonths.clear();
        Calendar first = (Calendar) mCurrentCalendar.clone();
        // Day 1 is set before months are added so each page starts on the first; starting from 31
        // January, add(MONTH, 1) would otherwise give 28 or 29 February.
        first.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(first);
        for (int i = 0; i < mnCalendar_countMonth; i++) {
            Calendar month = (Calendar) first.clone();
            // add rolls the year, so November with a count of 3 gives November, December and
            // January.
            month.add(Calendar.MONTH, i);
            mMonths.add(month);
        }
    }

    /**
     * Zeroing the time lets after() compare whole days.
     */
    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * A missing list or missing data counts as no recording; a day matches only by exact string
     * equality with its yyyy-MM-dd text.
     */
    private boolean hasRecord(String day) {
        RecordDateList recordDateList = MainVideoActivity.recordDateList;
        List<String> data = recordDateList == null ? null : recordDateList.getData();
        return data != null && data.contains(day);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class MonthAdapter extends RecyclerView.Adapter<MonthHolder> {
        @NonNull
        @Override
        public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout month = new LinearLayout(parent.getContext());
            month.setOrientation(VERTICAL);
            month.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 42 cells (six weeks) hold any month: the worst case, a 31-day month starting on
            // Saturday, has offset 6 and ends at cell 36.
            TextView[] cells = new TextView[42];
            // Row -1 is the weekday header and becomes the page's child 0, which the header loop
            // in onBindViewHolder reads by that index.
            for (int row = -1; row < 6; row++) {
                LinearLayout line = new LinearLayout(parent.getContext());
                line.setOrientation(HORIZONTAL);
                for (int col = 0; col < 7; col++) {
                    TextView cell = new TextView(parent.getContext());
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, row < 0 ? 12 : 14);
                    // Width 0 with weight 1 splits each row equally among its seven cells.
                    LayoutParams lp = new LayoutParams(0, dp(row < 0 ? 28 : 38), 1);
                    lp.setMargins(dp(2), dp(2), dp(2), dp(2));
                    line.addView(cell, lp);
                    if (row < 0) {
                        cell.setText(WEEK[col]);
                    } else {
                        // Day cells are stored row by row, so row 2, column 3 is cells[17].
                        cells[row * 7 + col] = cell;
                    }
                }
                month.addView(line);
            }
            return new MonthHolder(month, cells);
        }

        @Override
        public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
            Calendar month = mMonths.get(position);
            Calendar today = Calendar.getInstance();
            // today is set to midnight, so today itself is not after it and stays clickable.
            clearTime(today);
            String todayText = sdfDay.format(today.getTime());
            String selectedText = mSelectedDate == null ? "" : sdfDay.format(mSelectedDate);
            // Blank cells come before day 1: a month starting on Wednesday gives 4 - 1 = 3, so
            // cells 0 to 2 stay empty and day 1 lands in cell 3.
            int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < holder.cells.length; i++) {
                TextView cell = holder.cells[i];
                int day = i - offset + 1;
                // Cells outside the month are fully reset because holders are reused between
                // months.
                if (day < 1 || day > days) {
                    cell.setText("");
                    cell.setTag(null);
                    cell.setBackground(null);
                    cell.setActivated(false);
                    cell.setSelected(false);
                    cell.setOnClickListener(null);
                    cell.setClickable(false);
                    continue;
                }
                // Cloned so the page's month Calendar stays on day 1.
                Calendar date = (Calendar) month.clone();
                date.set(Calendar.DAY_OF_MONTH, day);
                final Date value = date.getTime();
                String text = sdfDay.format(value);
                boolean recorded = hasRecord(text);
                boolean selected = text.equals(selectedText);
                boolean future = date.after(today);
                cell.setText(String.valueOf(day));
                cell.setTag(text);
                cell.setActivated(recorded);
                cell.setSelected(selected);
                // Text colour priority is selected, then today, then recorded, then plain.
                if (selected) {
                    cell.setTextColor(mConfig.getMnCalendar_currentDaySelectTextColor());
                } else if (text.equals(todayText)) {
                    cell.setTextColor(mConfig.getMnCalendar_currentDayTextColor());
                } else if (recorded) {
                    cell.setTextColor(mConfig.getMnCalendar_colorSolar());
                } else {
                    cell.setTextColor(mConfig.getMnCalendar_colorBeforeToday());
                }
                GradientDrawable mark = null;
                // A selected day gets a ring and a recorded day gets a fill; a day that is both
                // gets both on one oval.
                if (selected || recorded) {
                    mark = new GradientDrawable();
                    mark.setShape(GradientDrawable.OVAL);
                    if (selected) {
                        mark.setStroke(dp(2), mConfig.getMnCalendar_currentDayTextColor());
                    }
                    if (recorded) {
                        // Keeps the RGB of the current-day colour and sets alpha to 0x33, about
                        // 20% opacity; for example, 0xFFFF0000 becomes 0x33FF0000.
                        mark.setColor((mConfig.getMnCalendar_currentDayTextColor() & 0x00FFFFFF) | 0x33000000);
                    }
                }
                cell.setBackground(mark);
                // Days after today get no listener, so they cannot be chosen, but they still show
                // their number and marks.
                if (future) {
                    cell.setOnClickListener(null);
                    cell.setClickable(false);
                } else {
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectedDate = value;
                            notifyDataSetChanged();
                            if (mListener != null) {
                                // The listener receives a copy, so it cannot change the stored
                                // selection.
                                mListener.onRangeDate(new Date(value.getTime()));
                            }
                        }
                    });
                }
            }
            // Relies on the page layout from onCreateViewHolder: child 0 is the header row of
            // seven TextViews.
            for (int i = 0; i < 7; i++) {
                // week header colour follows the plain day colour
                TextView header = (TextView) ((LinearLayout) ((LinearLayout) holder.itemView).getChildAt(0)).getChildAt(i);
                header.setTextColor(mConfig.getMnCalendar_colorBeforeToday());
            }
        }

        @Override
        public int getItemCount() {
            return mMonths.size();
        }
    }

    /**
     * Holds the 42 day cells so that binding needs no view lookups.
     */
    private static class MonthHolder extends RecyclerView.ViewHolder {
        final TextView[] cells;

        MonthHolder(View itemView, TextView[] cells) {
            super(itemView);
            this.cells = cells;
        }
    }
}
