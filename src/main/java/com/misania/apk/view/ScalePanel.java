package com.misania.apk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.misania.apk.bean.RecordTimeSegment;
import com.misania.apk.bean.TimeStruct;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 回放时间刻度尺: a horizontal timeline whose centre line is the play time. Recorded segments are
 * drawn as bars (alarm recordings in the alarm colour), hour and ten-minute ticks with labels
 * underneath. Dragging moves the time under the centre line: the listener hears the start, each
 * new date/time, every change of hour, and on release the time to seek to. The list handed to
 * setRecordTime is kept (the caller refills it, also from pool threads), so drawing reads it
 * under its lock. Months of TimeStruct are 1-based.
 */
public class ScalePanel extends View {

    public interface OnValueChangeListener {
        void onStartSeekTime();

        void onSeekTime(TimeStruct pTime);

        void onChangeHour(Calendar pCalendar);

        void onTimeChange(String date, String time);

        void onTimeTouchEnd();
    }

    /** Seconds shown across the whole width: two hours upright, four hours in landscape. */
    private static final int PORTRAIT_SPAN = 2 * 3600;
    private static final int LANDSCAPE_SPAN = 4 * 3600;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint recordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint alarmPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    private Calendar mCalendar = Calendar.getInstance();
    private List<RecordTimeSegment> mRecordTimeList;
    private OnValueChangeListener mListener;
    private int mSpanSeconds = PORTRAIT_SPAN;
    private boolean mTouching = false;
    private float mLastX;
    private int mLastHour;

    public ScalePanel(Context context) {
        this(context, null);
    }

    public ScalePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#999999"));
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        recordPaint.setColor(Color.parseColor("#661E7BFF"));
        alarmPaint.setColor(Color.parseColor("#66FF4D4F"));
        centerPaint.setColor(Color.parseColor("#1E7BFF"));
        centerPaint.setStrokeWidth(2 * density);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * Moves the centre line to calendar. A time from the play clock (force false) is ignored while
     * the finger is on the panel; a chosen time (force true) always applies.
     */
    public void setCalendar(Calendar calendar, boolean force) {
        if (calendar == null || (mTouching && !force)) return;
        mCalendar = (Calendar) calendar.clone();
        mLastHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        postInvalidate();
    }

    public Calendar getCalendar() {
        return (Calendar) mCalendar.clone();
    }

    /** Keeps list (not a copy) and redraws; may be called from any thread. */
    public void setRecordTime(List<RecordTimeSegment> list) {
        mRecordTimeList = list;
        postInvalidate();
    }

    public void clearList() {
        List<RecordTimeSegment> list = mRecordTimeList;
        if (list != null) {
            synchronized (list) {
                list.clear();
            }
        }
        postInvalidate();
    }

    public void onConfigOrientationChanged(boolean portrait) {
        mSpanSeconds = portrait ? PORTRAIT_SPAN : LANDSCAPE_SPAN;
        postInvalidate();
    }

    /** A TimeStruct (1-based month) as a Calendar. */
    public Calendar timeStructToCalendar(TimeStruct time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(time.getYear(), time.getMonth() - 1, time.getDay(), time.getHour(), time.getMinute(), time.getSecond());
        return calendar;
    }

    private static TimeStruct calendarToTimeStruct(Calendar calendar) {
        TimeStruct time = new TimeStruct();
        time.setYear(calendar.get(Calendar.YEAR));
        time.setMonth(calendar.get(Calendar.MONTH) + 1);
        time.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        time.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        time.setMinute(calendar.get(Calendar.MINUTE));
        time.setSecond(calendar.get(Calendar.SECOND));
        return time;
    }

    /** The panel's width, the length the span of time is drawn across. */
    public float getMWidth() {
        return getWidth();
    }

    private float pxPerSecond() {
        return getWidth() / (float) mSpanSeconds;
    }

    /** x of a moment on the panel: the centre is the current time. */
    public float getPositionByTime(Calendar calendar) {
        long seconds = (calendar.getTimeInMillis() - mCalendar.getTimeInMillis()) / 1000;
        return getWidth() / 2f + seconds * pxPerSecond();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        List<RecordTimeSegment> list = mRecordTimeList;
        if (list != null) {
            synchronized (list) {
                // The caller refills the list from pool threads; a draw that meets a change skips
                // the bars this time, the refill posts another draw.
                try {
                for (RecordTimeSegment segment : list) {
                    if (segment.getRecordBeginTime() == null || segment.getRecordEndTime() == null) continue;
                    float left = getPositionByTime(timeStructToCalendar(segment.getRecordBeginTime()));
                    float right = getPositionByTime(timeStructToCalendar(segment.getRecordEndTime()));
                    if (right < 0 || left > w) continue;
                    canvas.drawRect(Math.max(0, left), 0, Math.min(w, right), h * 0.6f,
                            segment.isAlarmRecordFlag() ? alarmPaint : recordPaint);
                }
                } catch (java.util.ConcurrentModificationException | IndexOutOfBoundsException ignored) {
                }
            }
        }
        // ticks every ten minutes, labelled on the hour
        Calendar tick = (Calendar) mCalendar.clone();
        tick.add(Calendar.SECOND, -mSpanSeconds / 2);
        tick.set(Calendar.SECOND, 0);
        tick.set(Calendar.MINUTE, tick.get(Calendar.MINUTE) / 10 * 10);
        for (int i = 0; i <= mSpanSeconds / 600 + 1; i++) {
            float x = getPositionByTime(tick);
            boolean hour = tick.get(Calendar.MINUTE) == 0;
            canvas.drawLine(x, 0, x, h * (hour ? 0.35f : 0.2f), linePaint);
            if (hour) {
                canvas.drawText(String.format(Locale.US, "%02d:00", tick.get(Calendar.HOUR_OF_DAY)), x, h * 0.85f, textPaint);
            }
            tick.add(Calendar.MINUTE, 10);
        }
        canvas.drawLine(w / 2f, 0, w / 2f, h, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                mLastX = event.getX();
                mLastHour = mCalendar.get(Calendar.HOUR_OF_DAY);
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) mListener.onStartSeekTime();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getX() - mLastX);
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                moveBy(event.getX() - mLastX);
                mTouching = false;
                if (mListener != null) {
                    mListener.onSeekTime(calendarToTimeStruct(mCalendar));
                    mListener.onTimeTouchEnd();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                if (mListener != null) mListener.onTimeTouchEnd();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Dragging right moves back in time. */
    private void moveBy(float dx) {
        if (dx == 0 || getWidth() <= 0) return;
        mCalendar.add(Calendar.SECOND, -Math.round(dx / pxPerSecond()));
        if (mListener != null) {
            mListener.onTimeChange(dateFormat.format(mCalendar.getTime()), timeFormat.format(mCalendar.getTime()));
            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            if (hour != mLastHour) {
                mLastHour = hour;
                mListener.onChangeHour((Calendar) mCalendar.clone());
            }
        }
        invalidate();
    }
}
