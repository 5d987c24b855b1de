/*
 * Shows a day-and-time picker for playback. It appears as a sheet at the bottom in portrait and as
 * a square panel against the right edge in landscape, and it hands the chosen day and time to a
 * CalendarCallBack. The constructor stores a "yyyy-MM-dd" day and an "HH:mm:ss" time. initView
 * styles the views, parses those two strings into currentDate and the TimeView, and then calls
 * initData. initData fetches the month's record dates from the shared VideoPlayWindow on a pool
 * thread and posts the calendar update back to the view's thread. Month buttons and horizontal
 * swipes move the calendar by one month and merge that month's dates into
 * MainVideoActivity.recordDateList. Calendar taps land in mClickDate, and save or cancel copy it
 * into currentDate.
 */
package com.misania.apk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.misania.apk.R;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.RecordDateList;
import com.misania.apk.calendar.MNCalendarVertical;
import com.misania.apk.calendar.listeners.OnCalendarRangeChooseListener;
import com.misania.apk.calendar.model.MNCalendarVerticalConfig;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.ClickUtils;
import com.misania.apk.utils.DateUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.TimeView;
import com.misania.apk.view.video.VideoPlayWindow;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The calendar reports each tapped day through onRangeDate, because this dialog registers itself
 * as the range listener at the end of initView.
 */
public class CalendarViewDialog extends BaseBottomDialog implements OnCalendarRangeChooseListener {


    /**
     * Receives the saved day and time. When it is null, the save button neither reports nor
     * dismisses.
     */
    private CalendarCallBack mCallBack;

    private final String TAG = CalendarViewDialog.class.getSimpleName();
    /**
     * Built in initView. onConfigurationChanged changes its colors in place, and the null check
     * there covers a call made before initView.
     */
    private MNCalendarVerticalConfig mCalendarVerticalConfig;
    /**
     * Parses the play-time day joined with the label's time, for example a day part plus "
     * 08:30:00", into mClickDate when save or cancel runs in time-picker mode.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The pending selection. It starts as the same Date object as currentDate, is replaced by
     * calendar taps and by the time-picker join, and is copied into currentDate only by save or
     * cancel.
     */
    private Date mClickDate;

    /**
     * Shows one month at a time, because every path that changes the month also sets the month
     * count to 1.
     */
    @BindView(R.id.playback_mnCalendarVertical)
    MNCalendarVertical playback_mnCalendarVertical;

    @BindView(R.id.playback_calendar_title)
    TextView playback_calendar_title;
    @BindView(R.id.playback_calendar_close)
    TextView playback_calendar_close;
    @BindView(R.id.playback_calendar_save)
    TextView playback_calendar_save;

    @BindView(R.id.tv_year_moon)
    TextView tv_year_moon;
    /**
     * Icon-font view. initView sets its glyph string and colour, and a click steps the calendar
     * back one month.
     */
    @BindView(R.id.ivLastMonthSearchRecord)
    CustomTypefaceTextView ivLastMonthSearchRecord;
    @BindView(R.id.ivNextMonthSearchRecord)
    CustomTypefaceTextView ivNextMonthSearchRecord;
    /**
     * The glyph shows "down" while the time picker is collapsed and "up" while it is expanded, and
     * llSelectTime switches between them.
     */
    @BindView(R.id.ivSelectTime)
    CustomTypefaceTextView ivSelectTime;

    @BindView(R.id.tv_time_scaling)
    TextView tv_time_scaling;
    /**
     * Holds the chosen time as text. Save passes this text to the callback and joins it with the
     * play-time day, so it has to stay in "HH:mm:ss" form for the parse in save and cancel to
     * succeed.
     */
    @BindView(R.id.tv_select_time)
    TextView tv_select_time;

    @BindView(R.id.ll_dialog_calendar)
    LinearLayout ll_dialog_calendar;
    /**
     * Container that mTimeView is added to and removed from; its visibility decides whether the
     * picker shows.
     */
    @BindView(R.id.timeViewRoot)
    LinearLayout timeViewRoot;
    @BindView(R.id.dialogCalendarRoot)
    LinearLayout dialogCalendarRoot;
    @BindView(R.id.playback_calendar_bottom_bt_layout)
    LinearLayout playback_calendar_bottom_bt_layout;
    /**
     * Set by initData on the pool thread and read later by the Runnable that initData posts. Each
     * call to initData replaces it. The month-step methods use their own local Calendar of the
     * same name.
     */
    private Calendar instance;


    /**
     * Created in code in initView rather than inflated, so it exists only after initView has run.
     * It is attached to timeViewRoot only while the picker is wanted.
     */
    private TimeView mTimeView;
    @BindView(R.id.llSelectTime)
    LinearLayout llSelectTime;

    /**
     * mContext is read from this reference immediately after it is created.
     */
    private WeakReference<Context> mWeakReference;

    /**
     * data must be "yyyy-MM-dd" and hour_minutes_seconds must be "HH:mm:ss". They are only stored
     * here; initView parses them and throws if either is malformed. A true showTimePicker selects
     * time-only mode: the calendar block is hidden and the TimeView is shown at once.
     */
    public CalendarViewDialog(Context context, String data, String hour_minutes_seconds, boolean showTimePicker, CalendarCallBack mCallBack) {
        super(context, R.style.DialogStyle);

        Log.e(TAG, "CalendarViewDialog: date = " + data + " time = " + hour_minutes_seconds);
        mWeakReference = new WeakReference<>(context);
        this.mContext = mWeakReference.get();
        this.data = data;
        this.hour_minutes_seconds = hour_minutes_seconds;
        this.showTimePicker = showTimePicker;
        this.mCallBack = mCallBack;
    }

    /**
     * date is currentDate at save time: either the calendar's tapped day or the play-time day
     * combined with the picked time. time is the label text unchanged.
     */
    public interface CalendarCallBack {
        void onClickCalendarSaved(Date date, String time);
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected void initView() {
        // Window geometry depends on orientation. Portrait is full width, wraps its content and
        // sits at the bottom. Landscape is a square whose side is the screen height, pinned to the
        // right.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        if (ScreenUtils.isPortrait()) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
        } else {
            layoutParams.width = ScreenUtils.getScreenHeight();
            layoutParams.height = ScreenUtils.getScreenHeight();
            layoutParams.gravity = Gravity.RIGHT;
        }

        // In time-only mode the expand row is hidden. In calendar mode it stays visible so the
        // user can open the time picker on demand.
        llSelectTime.setVisibility(showTimePicker ? View.GONE : View.VISIBLE);
        getWindow().setAttributes(layoutParams);

        //root

        GradientDrawable rootDrawable = new GradientDrawable();
        // GradientDrawable takes eight radii as x/y pairs for the top-left, top-right,
        // bottom-right and bottom-left corners. Portrait rounds only the top corners by 30 px
        // because the sheet sits on the bottom edge; landscape rounds all four.
        if (ScreenUtils.isPortrait()) {
            rootDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_bg_whiteDeepGray()));
            rootDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        } else {
            rootDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText5()));
            rootDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
        }
        dialogCalendarRoot.setBackground(rootDrawable);


        //close
        GradientDrawable closeDrawable = new GradientDrawable();
        closeDrawable.setColor(Color.parseColor(ScreenUtils.isPortrait() ? ColorManager.getInstant().getColorInfo().getGray1() : ColorManager.getInstant().getColorInfo().getText1()));
        closeDrawable.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
        playback_calendar_close.setBackground(closeDrawable);
        // For the FR01 app type in landscape, the cancel text and month header use the content
        // colour. In every other case they use the brand colour.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)){
            if (ScreenUtils.isPortrait()){
                playback_calendar_close.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
                tv_year_moon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            }else {
                playback_calendar_close.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
                tv_year_moon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            }
        }else {
            playback_calendar_close.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            tv_year_moon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }

        //save
        GradientDrawable saveDrawable = new GradientDrawable();
        saveDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        saveDrawable.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
        playback_calendar_save.setBackground(saveDrawable);
        playback_calendar_save.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));

        //title
        playback_calendar_title.setText(UIUtils.getString(R.string.TK_SelectDateAndTime));
        tv_time_scaling.setText(UIUtils.getString(R.string.TK_Time));
        playback_calendar_close.setText(UIUtils.getString(R.string.TK_Cancel));
        playback_calendar_save.setText(UIUtils.getString(R.string.TK_OK));


        playback_calendar_title.setTextColor(Color.parseColor(ScreenUtils.isPortrait() ? ColorManager.getInstant().getColorInfo().getText1() : ColorManager.getInstant().getColorInfo().getContent1()));
        tv_time_scaling.setTextColor(Color.parseColor(ScreenUtils.isPortrait() ? ColorManager.getInstant().getColorInfo().getText1() : ColorManager.getInstant().getColorInfo().getContent1()));

        tv_select_time.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        ivSelectTime.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        // The picker starts collapsed in calendar mode, so the toggle shows the "down" glyph.
        ivSelectTime.setText(mContext.getString(R.string.ttf_item_down));

        ivLastMonthSearchRecord.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        ivLastMonthSearchRecord.setText(mContext.getString(R.string.ttf_item_left));

        ivNextMonthSearchRecord.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        ivNextMonthSearchRecord.setText(mContext.getString(R.string.ttf_item_right));

        // The label starts with the constructor's time string until initData or the TimeView
        // replaces it.
        tv_select_time.setText(hour_minutes_seconds);

        timeViewRoot.setBackgroundColor(Color.parseColor(ScreenUtils.isPortrait() ? ColorManager.getInstant().getColorInfo().getColor_bg_whiteDeepGray() : ColorManager.getInstant().getColorInfo().getText5()));

        // Greys out days before today, colours day numbers by orientation, and marks today in the
        // brand colour.
        mCalendarVerticalConfig = new MNCalendarVerticalConfig.Builder()
                .setMnCalendar_colorBeforeToday(ColorManager.getInstant().getColorInfo().getGray3())
                .setMnCalendar_colorSolar(ScreenUtils.isPortrait() ? ColorManager.getInstant().getColorInfo().getText1() : ColorManager.getInstant().getColorInfo().getContent1())
                .setMnCalendar_currentDaySelectTextColor(ScreenUtils.isPortrait() ? ColorManager.getInstant().getColorInfo().getText1() : ColorManager.getInstant().getColorInfo().getContent1())
                .setMnCalendar_currentDayTextColor(ColorManager.getInstant().getColorInfo().getBrand1())
                .build();
        playback_mnCalendarVertical.setConfig(mCalendarVerticalConfig);

        // Must exist before the parsing block below, which calls setCalendar on it.
        mTimeView = new TimeView(mContext);

        // An existing Date is reused; its value is overwritten anyway by the parse of data.
        if (currentDate == null){
            currentDate = new Date();
        }

        //数据回显
        mTimerTime = new Date();
        try {
            currentDate.setTime(sdf_year_month_day.parse(data).getTime());
            mTimerTime.setTime(sdf_hh_mm_ss.parse(hour_minutes_seconds).getTime());
            playback_mnCalendarVertical.setSelectedDate(currentDate);
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTime(mTimerTime);
            mTimeView.setCalendar(timeCalendar);
        } catch (ParseException e) {
            // A malformed day or time string escapes initView as a RuntimeException, so callers
            // must pass both in the exact formats.
            throw new RuntimeException(e);
        }
        // Both fields now point to the same Date object. Without a calendar tap, save reports the
        // day parsed from data.
        mClickDate = currentDate;
        // The TimeView is 140 dp tall with 20 dp side margins. onConfigurationChanged recomputes
        // the height for landscape.
        LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(140));
        timeLayoutParams.leftMargin = SizeUtils.dp2px(20);
        timeLayoutParams.rightMargin = SizeUtils.dp2px(20);
        timeLayoutParams.gravity = Gravity.CENTER;

        mTimeView.setLayoutParams(timeLayoutParams);
        // Attached here only in time-only mode. In calendar mode llSelectTime or show(boolean)
        // attaches it later.
        if (showTimePicker) timeViewRoot.addView(mTimeView);

        timeViewRoot.setVisibility(showTimePicker ? View.VISIBLE : View.GONE);

        // Cancel still commits mClickDate to currentDate, joined with the label time in time-only
        // mode, but it does not call the callback.
        playback_calendar_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                String videoPlayTime = showTimePicker && playWindow != null ? playWindow.getPlayTime() : null;
                if (videoPlayTime != null && videoPlayTime.length() > 0) {
                    // Only the text before the first space of the play time is used as the day.
                    // For example, a play time whose time part is "10:00:00" and a label of
                    // "08:30:00" give that day at 08:30:00. A play time with no space uses the
                    // whole string as the day part.
                    String date = videoPlayTime.split(" ")[0] + " " + tv_select_time.getText().toString();
                    try {
                        mClickDate = simpleDateFormat.parse(date);
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
                currentDate = mClickDate;
                dismiss();
            }
        });

        // In time-only mode the calendar block is hidden and only the time picker and buttons
        // remain.
        ll_dialog_calendar.setVisibility(showTimePicker ? View.GONE : View.VISIBLE);
        // Runs after mTimeView exists and the views are styled, because its posted Runnable writes
        // to tv_year_moon, the calendar and mTimeView.
        initData();
        // Each scroll of the picker updates mTimerTime and the label. Save reads the label, not
        // mTimerTime.
        mTimeView.setOnSelectedCallBack(new TimeView.OnSelectedCallBack() {
            @Override
            public void onSelectedDate(Date date, String timeStr) {
                mTimerTime = date;
                tv_select_time.setText(timeStr);
            }
        });
        //滑动切换月份
        playback_mnCalendarVertical.recyclerViewCalendar.setOnTouchListener(new View.OnTouchListener() {
            float moveX = 0;
            boolean isMove = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isMove = true;
                        moveX = motionEvent.getX();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // If no DOWN was seen after the previous UP, the first MOVE becomes the
                        // starting point instead.
                        if (!isMove) {
                            isMove = true;
                            moveX = motionEvent.getX();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        isMove = false;
                        if (motionEvent.getX() > moveX && Math.abs(motionEvent.getX() - moveX) > 120) {
                            searchRecordFromLastMonth();
                        } else if (motionEvent.getX() < moveX && Math.abs(motionEvent.getX() - moveX) > 120) {
                            searchRecordFromNextMonth();
                        }
                        break;
                }
                return false;
            }
        });

        // Registered last, so taps start updating mClickDate only after the initial date has been
        // set.
        playback_mnCalendarVertical.setOnCalendarRangeChooseListener(this);
    }

    /**
     * The committed selection. Only initView, save and cancel write it.
     */
    private Date currentDate;
    /**
     * Produces zero-padded month strings. The month-step methods parse the calendar's item dates
     * with it and build the fetch range from it.
     */
    SimpleDateFormat sdf_year_month = new SimpleDateFormat("yyyy-MM");
    SimpleDateFormat sdf_year_month_day = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_hh_mm_ss = new SimpleDateFormat("HH:mm:ss");
    private Date mTimerTime;
    private Gson gson = new Gson();
    private String data;
    private String hour_minutes_seconds;
    /**
     * Public, and show(boolean) can change it after initView, so the views follow whichever call
     * ran last.
     */
    public boolean showTimePicker = false;

    /**
     * Without a play window nothing is fetched, and the calendar keeps the day set in initView.
     * Otherwise the month to show comes from the play time, or from now when the play time is
     * empty or unparseable. That month's record dates are fetched on a pool thread, and the
     * results and play time are applied on the view's thread.
     */
    public void initData() {
        //默认回显

        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();

        if (playWindow != null)
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                int month_day;
                String year_month;
                String currentYearMonth;
                int currentYear;
                int currentMonth;
                String videoPlayTime = playWindow.getPlayTime();
                Date currentDate;

                // All three branches compute the same values. currentYearMonth is zero-padded but
                // year_month is not: for month 3, the fetch receives "yyyy-03" with range
                // "yyyy-3-01" to "yyyy-3-31".
                if (videoPlayTime == null || videoPlayTime.length() == 0) {
                    currentDate = new Date();
                    currentYearMonth = sdf_year_month.format(currentDate);
                    instance = Calendar.getInstance();
                    currentYear = instance.get(Calendar.YEAR);
                    currentMonth = instance.get(Calendar.MONTH) + 1;
                    // Calendar months are zero-based, so 1 is added before asking for the last
                    // day. That day becomes the end of the fetch range.
                    month_day = DateUtils.getMonthLastDay(currentYear, currentMonth);
                    year_month = currentYear + "-" + currentMonth;
                } else {
                    try {
                        currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(videoPlayTime);
                        instance = Calendar.getInstance();
                        instance.setTime(currentDate);
                        currentYearMonth = sdf_year_month.format(currentDate);
                        currentYear = instance.get(Calendar.YEAR);
                        currentMonth = instance.get(Calendar.MONTH) + 1;
                        month_day = DateUtils.getMonthLastDay(currentYear, currentMonth);
                        year_month = currentYear + "-" + currentMonth;
                    } catch (Exception e) {
                        currentDate = new Date();
                        currentYearMonth = sdf_year_month.format(currentDate);
                        instance = Calendar.getInstance();
                        currentYear = instance.get(Calendar.YEAR);
                        currentMonth = instance.get(Calendar.MONTH) + 1;
                        month_day = DateUtils.getMonthLastDay(currentYear, currentMonth);
                        year_month = currentYear + "-" + currentMonth;
                    }
                }


                // Blocking call that runs on the pool thread, with the month string and the first
                // and last day of that month.
                String dateRecordList = playWindow.getDateRecordeList(currentYearMonth, year_month + "-01", year_month + "-" + month_day);
                // Posted through tv_year_moon so that every view change below happens on the
                // view's thread.
                tv_year_moon.post(() -> {
                    String date = DateUtils.formatEnglishMMMYY(instance.getTime());
                    tv_year_moon.setText(date);
                    if (dateRecordList != "" || dateRecordList != null) {
                        // Here the shared list is replaced as a whole, whereas the month-step
                        // methods merge into it.
                        RecordDateList recordDateList = gson.fromJson(dateRecordList, RecordDateList.class);
                        MainVideoActivity.recordDateList = recordDateList;
                    }
                    // Selects the play-time moment (or now) and shows its month as the only month.
                    Calendar currentCalendar = Calendar.getInstance();
                    currentCalendar.setTime(instance.getTime());
                    playback_mnCalendarVertical.setSelectedDate(currentCalendar.getTime());
                    playback_mnCalendarVertical.setCurrentCalendar(currentCalendar);
                    playback_mnCalendarVertical.setMnCalendar_countMonth(1);
                    playback_mnCalendarVertical.showMonthPlusOne(playback_mnCalendarVertical.getItemCount());

                    // The time picker and label follow the play time only when it has a second,
                    // space-separated part. If that part does not parse, the label and the picker
                    // both keep their old values.
                    if (videoPlayTime != null && videoPlayTime.contains(" ")){
                        // Splitting on a single space separates the day from the time. trim
                        // removes whitespace around the time part before it is parsed.
                        String[] split = videoPlayTime.split(" ");

                        if (split.length > 1){
                            Date timeDate = new Date();
                            try {
                                timeDate.setTime(sdf_hh_mm_ss.parse(split[1].trim()).getTime());
                                hour_minutes_seconds = split[1].trim();
                                tv_select_time.setText(hour_minutes_seconds);
                                Calendar timeCalendar = Calendar.getInstance();
                                timeCalendar.setTime(timeDate);
                                mTimeView.setCalendar(timeCalendar);
                            } catch (ParseException e) {
                                Log.e(TAG, "initData: ");
                            }
                        }

                    }

                    Log.e(TAG, "initData: " + videoPlayTime);
                });
            });
    }

    /**
     * Reapplies the orientation-dependent window size and colours. It uses timeViewRoot, mTimeView
     * and the button row without checking for null, so it must run after initView.
     */
    public void onConfigurationChanged() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        GradientDrawable rootDrawable = new GradientDrawable();
        if (ScreenUtils.isPortrait()) {
            rootDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_bg_whiteDeepGray()));
            rootDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});

            // Portrait uses the screen width in pixels here, where initView uses MATCH_PARENT.
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;

            playback_calendar_title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            tv_time_scaling.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        } else {
            rootDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText5()));
            // Landscape rounds only the top-left and bottom-left corners, the edge that faces away
            // from the right side of the screen.
            rootDrawable.setCornerRadii(new float[]{30, 30, 0, 0, 0, 0, 30, 30});

            layoutParams.width = ScreenUtils.getScreenHeight();
            layoutParams.height = ScreenUtils.getScreenHeight();
            layoutParams.gravity = Gravity.RIGHT;

            playback_calendar_title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            tv_time_scaling.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));

        }

        getWindow().setAttributes(layoutParams);

        //root
        if (dialogCalendarRoot != null) {
            dialogCalendarRoot.setBackground(rootDrawable);
        }


        //close
        if (playback_calendar_close != null) {
            GradientDrawable closeDrawable = new GradientDrawable();
            closeDrawable.setColor(Color.parseColor(ScreenUtils.isPortrait() ? ColorManager.getInstant().getColorInfo().getGray1() : ColorManager.getInstant().getColorInfo().getText1()));
            closeDrawable.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
            playback_calendar_close.setBackground(closeDrawable);

            // For other app types the cancel text colour is left as initView set it.
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                if (ScreenUtils.isPortrait()) {
                    playback_calendar_close.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
                } else {
                    playback_calendar_close.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
                }
            }
        }

        if (tv_year_moon != null) {
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                if (ScreenUtils.isPortrait()) {
                    tv_year_moon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
                } else {
                    tv_year_moon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
                }
            } else {
                tv_year_moon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            }
        }


        // The config is changed in place. The adapter refresh below is what redraws the day cells
        // with the new colours.
        if (mCalendarVerticalConfig != null) {
            mCalendarVerticalConfig.setMnCalendar_colorBeforeToday(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3()));
            mCalendarVerticalConfig.setMnCalendar_colorSolar(Color.parseColor(ScreenUtils.isPortrait() ? ColorManager.getInstant().getColorInfo().getText1() : ColorManager.getInstant().getColorInfo().getContent1()));
            mCalendarVerticalConfig.setMnCalendar_currentDaySelectTextColor(Color.parseColor(ScreenUtils.isPortrait() ? ColorManager.getInstant().getColorInfo().getText1() : ColorManager.getInstant().getColorInfo().getContent1()));
        }

        if (playback_mnCalendarVertical != null) {
            RecyclerView recyclerViewCalendar = playback_mnCalendarVertical.getRecyclerViewCalendar();
            if (recyclerViewCalendar != null) {
                // The refresh runs 150 ms later, not immediately, and is skipped when the list has
                // no adapter.
                timeViewRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.Adapter adapter = recyclerViewCalendar.getAdapter();
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                },150);
            }
        }


        if (showTimePicker) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mTimeView.getLayoutParams();
            LinearLayout.LayoutParams bottomBtnParams = (LinearLayout.LayoutParams) playback_calendar_bottom_bt_layout.getLayoutParams();

            // Portrait uses 140 dp. Landscape uses the screen height minus twice the button row
            // height, twice its top margin and one bottom margin. For example, 1080 − (2·120 +
            // 2·20 + 30) = 770 px. If the row has not been laid out yet, getHeight is 0 and only
            // the margins are subtracted.
            layoutParams1.height = ScreenUtils.isPortrait() ? SizeUtils.dp2px(140) : ScreenUtils.getScreenHeight() - (playback_calendar_bottom_bt_layout.getHeight() * 2 + bottomBtnParams.topMargin * 2 + bottomBtnParams.bottomMargin);
            mTimeView.setLayoutParams(layoutParams1);
        }

        timeViewRoot.setBackgroundColor(Color.parseColor(ScreenUtils.isPortrait() ? ColorManager.getInstant().getColorInfo().getColor_bg_whiteDeepGray() : ColorManager.getInstant().getColorInfo().getText5()));

        // Recolours the picker only when it is attached and its container is visible.
        if (mTimeView != null && timeViewRoot.getVisibility() == View.VISIBLE && timeViewRoot.indexOfChild(mTimeView) != -1) {
            mTimeView.changeUIColor();
        }

    }

    @OnClick(R.id.ivLastMonthSearchRecord)
    public void ivLastMonthSearchRecord() {
        searchRecordFromLastMonth();
    }

    @OnClick(R.id.ivNextMonthSearchRecord)
    public void ivNextMonthSearchRecord() {
        searchRecordFromNextMonth();
    }

    /**
     * Acts only when exactly one month item is visible. Mid-scroll, or with an empty list, it does
     * nothing. The visible month is read as "yyyy-MM" and moved back one month, and Calendar rolls
     * January back to December of the previous year. The header changes at once, the record dates
     * are fetched on a pool thread, and the calendar moves when the result is posted back.
     */
    private void searchRecordFromLastMonth() {
        RecyclerView recyclerViewCalendar = playback_mnCalendarVertical.getRecyclerViewCalendar();
        RecyclerView.LayoutManager layoutManager = recyclerViewCalendar.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManagerNew = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = layoutManagerNew.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManagerNew.findLastVisibleItemPosition();
            if (firstVisibleItemPosition == lastVisibleItemPosition && firstVisibleItemPosition != -1) {
                String date = playback_mnCalendarVertical.getDate(firstVisibleItemPosition);
                try {
                    // If the item's date does not start with "yyyy-MM", the exception is printed
                    // and nothing changes.
                    Date parse = sdf_year_month.parse(date);
                    // This local Calendar holds the target month, and the posted Runnable captures
                    // it.
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(parse);
                    instance.add(Calendar.MONTH, -1);
                    Date time = instance.getTime();
                    String format = sdf_year_month.format(time);
                    tv_year_moon.setText(DateUtils.formatEnglishMMMYY(time));
                    // The month is zero-based, so 1 is added. For a February in a leap year this
                    // gives 29, and the range ends at "-29".
                    int monthLastDay = DateUtils.getMonthLastDay(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1);
                    ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                            // Without a play window the header already shows the new month, but
                            // the calendar is not moved.
                            if (playWindow == null) return;
                            String dateRecordList = playWindow.getDateRecordeList(format, format + "-01", format + "-" + monthLastDay);
                            dialogCalendarRoot.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty or null response still moves the calendar to the
                                    // month shown in the header.
                                    if (dateRecordList != null && dateRecordList.length() > 0) {
                                        RecordDateList recordDateList = gson.fromJson(dateRecordList, RecordDateList.class);
                                        // If the JSON yields no object, neither the shared list
                                        // nor the calendar changes.
                                        if (recordDateList != null) {
                                            List<String> data = recordDateList.getData();
                                            // A response whose data is null leaves the shared list
                                            // as it is; the calendar is still moved to the month
                                            // shown in the header.
                                            if (data != null && (MainVideoActivity.recordDateList == null || MainVideoActivity.recordDateList.getData() == null)) {
                                                MainVideoActivity.recordDateList = recordDateList;
                                            } else if (data != null) {
                                                // When a list already exists, the fetched dates not
                                                // yet in it are appended, and switching months never
                                                // drops the dates of months left behind.
                                                for (String recordDate : data) {
                                                    if (!MainVideoActivity.recordDateList.getData().contains(recordDate)) {
                                                        MainVideoActivity.recordDateList.getData().add(recordDate);
                                                    }
                                                }
                                            }
                                            playback_mnCalendarVertical.setCurrentCalendar(instance);
                                            playback_mnCalendarVertical.setMnCalendar_countMonth(1);
                                            playback_mnCalendarVertical.showMonthPlusOne(playback_mnCalendarVertical.getItemCount());
                                        }
                                    } else {
                                        playback_mnCalendarVertical.setCurrentCalendar(instance);
                                        playback_mnCalendarVertical.showMonthPlusOne(playback_mnCalendarVertical.getItemCount());
                                        playback_mnCalendarVertical.setMnCalendar_countMonth(1);
                                    }
                                }
                            });
                        }
                    });
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Mirror of searchRecordFromLastMonth, moving forward one month. December rolls into January
     * of the next year, and the fetched dates are merged into the shared list under the same
     * rules.
     */
    private void searchRecordFromNextMonth() {
        RecyclerView recyclerViewCalendar = playback_mnCalendarVertical.getRecyclerViewCalendar();
        RecyclerView.LayoutManager layoutManager = recyclerViewCalendar.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManagerNew = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = layoutManagerNew.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManagerNew.findLastVisibleItemPosition();
            if (firstVisibleItemPosition == lastVisibleItemPosition && firstVisibleItemPosition != -1) {
                String date = playback_mnCalendarVertical.getDate(firstVisibleItemPosition);

                try {
                    Date parse = sdf_year_month.parse(date);
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(parse);
                    instance.add(Calendar.MONTH, 1);
                    Date time = instance.getTime();
                    String format = sdf_year_month.format(time);
                    tv_year_moon.setText(DateUtils.formatEnglishMMMYY(time));
                    int monthLastDay = DateUtils.getMonthLastDay(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1);
                    ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                            if (playWindow == null) return;
                            // Blocking fetch for the next month's first to last day, made on the
                            // pool thread.
                            String dateRecordList = playWindow.getDateRecordeList(format, format + "-01", format + "-" + monthLastDay);
                            dialogCalendarRoot.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Empty or null text skips the parsing but still moves the
                                    // calendar to the next month.
                                    if (dateRecordList != null && dateRecordList.length() > 0) {
                                        RecordDateList recordDateList = gson.fromJson(dateRecordList, RecordDateList.class);
                                        if (recordDateList != null) {
                                            List<String> data = recordDateList.getData();
                                            // The fetched object becomes the shared list only when
                                            // none exists yet or the existing one has no data.
                                            // Otherwise the new dates are appended without
                                            // duplicates.
                                            if (data != null && (MainVideoActivity.recordDateList == null || MainVideoActivity.recordDateList.getData() == null)) {
                                                MainVideoActivity.recordDateList = recordDateList;
                                            } else if (data != null) {
                                                for (String recordDate : data) {
                                                    if (!MainVideoActivity.recordDateList.getData().contains(recordDate)) {
                                                        MainVideoActivity.recordDateList.getData().add(recordDate);
                                                    }
                                                }
                                            }
                                            playback_mnCalendarVertical.setCurrentCalendar(instance);
                                            playback_mnCalendarVertical.setMnCalendar_countMonth(1);
                                            playback_mnCalendarVertical.showMonthPlusOne(playback_mnCalendarVertical.getItemCount());
                                        }
                                    } else {
                                        playback_mnCalendarVertical.setCurrentCalendar(instance);
                                        playback_mnCalendarVertical.showMonthPlusOne(playback_mnCalendarVertical.getItemCount());
                                        playback_mnCalendarVertical.setMnCalendar_countMonth(1);
                                    }
                                }
                            });
                        }
                    });
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Toggles the inline time picker and ignores taps within 500 ms of the previous one.
     * Collapsing detaches mTimeView but keeps the object and its selection. Expanding reattaches
     * it and recolours it 10 ms later.
     */
    @OnClick(R.id.llSelectTime)
    public void llSelectTime() {
        if (ClickUtils.isFastDoubleClick(500)) return;
        if (timeViewRoot.getVisibility() == View.VISIBLE) {
            timeViewRoot.setVisibility(View.GONE);
            if (timeViewRoot.indexOfChild(mTimeView) != -1) {
                timeViewRoot.removeView(mTimeView);
            }
            ivSelectTime.setText(mContext.getString(R.string.ttf_item_down));
        } else {
            timeViewRoot.setVisibility(View.VISIBLE);
            if (timeViewRoot.indexOfChild(mTimeView) == -1) {
                timeViewRoot.addView(mTimeView);
            }
            timeViewRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTimeView.changeUIColor();
                }
            }, 10);
            ivSelectTime.setText(mContext.getString(R.string.ttf_item_up));
        }

    }

    /**
     * Does nothing without a callback. In time-only mode with a play time, the saved Date is the
     * play-time day joined with the label time, and a parse failure throws. Otherwise it is the
     * tapped or initial day. It is committed to currentDate, reported together with the label
     * text, and then the dialog is dismissed.
     */
    @OnClick(R.id.playback_calendar_save)
    public void playback_calendar_save() {
        if (mCallBack != null) {
            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            if (showTimePicker) {
                String videoPlayTime = playWindow != null ? playWindow.getPlayTime() : null;
                if (videoPlayTime != null && videoPlayTime.length() > 0) {
                    String date = videoPlayTime.split(" ")[0] + " " + tv_select_time.getText().toString();
                    try {
                        mClickDate = simpleDateFormat.parse(date);
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            currentDate = mClickDate;
            mCallBack.onClickCalendarSaved(currentDate, tv_select_time.getText().toString());
            dismiss();
        }
    }

    /**
     * Only records the tap; nothing is reported or committed until save or cancel.
     */
    @Override
    public void onRangeDate(Date date) {
        mClickDate = date;
    }

    /**
     * Sets the mode before showing. Once the views are bound, it switches visibility and attaches
     * mTimeView if it is missing, in either mode. Before initView, only the flag changes, and
     * initView reads it.
     */
    public void show(boolean showTimePicker) {
        this.showTimePicker = showTimePicker;

        if (llSelectTime != null) {
            llSelectTime.setVisibility(showTimePicker ? View.GONE : View.VISIBLE);
            if (timeViewRoot != null) {
                timeViewRoot.setVisibility(showTimePicker ? View.VISIBLE : View.GONE);
                if (timeViewRoot.indexOfChild(mTimeView) == -1) {
                    timeViewRoot.addView(mTimeView);
                }
            }
        }
        if (ll_dialog_calendar != null) {
            ll_dialog_calendar.setVisibility(showTimePicker ? View.GONE : View.VISIBLE);
        }

        show();
    }

    /**
     * The base dialog takes its width from this, while initView also sets the window width by
     * orientation.
     */
    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_calendar;
    }

}
