/*
 * Lets the user choose a clip of the selected playback window between a start and an end time, in
 * HD (main stream) or Fluency (sub stream), and start its download. The constructor stores the
 * device name and derives a one-minute default clip from the timeline time before any view exists,
 * so every view write checks that the bound views are present. initView and show(boolean, boolean)
 * lay the panel out for the current orientation through applyUI, which picks the palette, corner
 * rounding, size and gravity. Time rows open a picker that changes only the time of day. The start
 * button refuses an end not after the start, otherwise posts a DownLoadViceoEvent with the stream
 * and both formatted times and closes; the check button closes and calls the listener.
 */
package com.misania.apk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.misania.apk.EventBusBean.DownLoadViceoEvent;
import com.misania.apk.R;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.OutsideScrollView;
import com.misania.apk.view.TimeView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 录像下载: the clip of the selected playback window between a start and an end time (the day of
 * the timeline, the start at the timeline's time, one minute long unless changed) in HD (main
 * stream, 0) or Fluency (sub stream, 1). "Start" hands the task to MainVideoActivity as a
 * DownLoadViceoEvent (it checks the day's recordings and adds the download); "check" calls the
 * download listener (the operator opens DownloadActivity). A bottom sheet in portrait, a right
 * side panel in landscape.
 */
public class DownLoadVideoDialog extends BaseBottomDialog {
    /** Length of the default clip */
    private static final int DEFAULT_SECONDS = 60;
    /**
     * Stream codes carried in DownLoadViceoEvent: 0 for HD, 1 for Fluency.
     */
    public static final int STREAM_HD = 0;
    public static final int STREAM_FLUENCY = 1;

    /**
     * Bound by view id; these fields are null until binding happens, which happens after the
     * constructor has already run showTimes.
     */
    @BindView(R.id.download_video_root)
    OutsideScrollView download_video_root;
    @BindView(R.id.ttf_download_colse)
    CustomTypefaceTextView ttf_download_colse;
    @BindView(R.id.download_title)
    CustomTypefaceTextView download_title;
    @BindView(R.id.download_device_title)
    CustomTypefaceTextView download_device_title;
    @BindView(R.id.download_device_value)
    CustomTypefaceTextView download_device_value;
    @BindView(R.id.download_stream_layout)
    RelativeLayout download_stream_layout;
    @BindView(R.id.download_stream_title)
    CustomTypefaceTextView download_stream_title;
    @BindView(R.id.download_stream_type)
    CustomTypefaceTextView download_stream_type;
    @BindView(R.id.ttf_download_stream_type_direction)
    CustomTypefaceTextView ttf_download_stream_type_direction;
    @BindView(R.id.download_start_time_layout)
    RelativeLayout download_start_time_layout;
    @BindView(R.id.download_start_time_title)
    CustomTypefaceTextView download_start_time_title;
    @BindView(R.id.download_start_time_value)
    CustomTypefaceTextView download_start_time_value;
    @BindView(R.id.ttf_download_start_time_direction)
    CustomTypefaceTextView ttf_download_start_time_direction;
    @BindView(R.id.download_end_time_layout)
    RelativeLayout download_end_time_layout;
    @BindView(R.id.download_end_time_title)
    CustomTypefaceTextView download_end_time_title;
    @BindView(R.id.download_end_time_value)
    CustomTypefaceTextView download_end_time_value;
    @BindView(R.id.ttf_download_end_time_direction)
    CustomTypefaceTextView ttf_download_end_time_direction;
    @BindView(R.id.download_stream_type_layout)
    LinearLayout download_stream_type_layout;
    @BindView(R.id.download_stream_HD)
    RelativeLayout download_stream_HD;
    @BindView(R.id.download_stream_HD_tv)
    CustomTypefaceTextView download_stream_HD_tv;
    @BindView(R.id.ttf_download_stream_HD_iv)
    CustomTypefaceTextView ttf_download_stream_HD_iv;
    @BindView(R.id.download_stream_Fluency)
    RelativeLayout download_stream_Fluency;
    @BindView(R.id.download_stream_Fluency_tv)
    CustomTypefaceTextView download_stream_Fluency_tv;
    @BindView(R.id.ttf_download_stream_Fluency_iv)
    CustomTypefaceTextView ttf_download_stream_Fluency_iv;
    @BindView(R.id.download_start_bt)
    CustomTypefaceTextView download_start_bt;
    @BindView(R.id.download_check)
    CustomTypefaceTextView download_check;
    @BindView(R.id.download_layout_div1)
    View download_layout_div1;
    @BindView(R.id.download_layout_div2)
    View download_layout_div2;
    @BindView(R.id.download_layout_div3)
    View download_layout_div3;
    @BindView(R.id.download_stream_layout_div)
    View download_stream_layout_div;

    public interface OnDownloadListener {
        void onCheckDownload();
    }

    /**
     * Used both for the displayed times and for the strings sent in the event, so both always
     * share this format.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private OnDownloadListener mListener;
    private String mDeviceName;
    private Date mStartTime;
    private Date mEndTime;
    /**
     * Defaults to HD and survives setPanelCurrentDate; it changes only when one of the stream
     * options is clicked.
     */
    private int mStreamType = STREAM_HD;
    /**
     * The orientation of the last layout; show compares against it to skip re-styling when nothing
     * changed.
     */
    private boolean isPortrait = true;

    public DownLoadVideoDialog(Context context, String deviceName, Date panelCurrentDate) {
        super(context, R.style.DialogStyle);
        mContext = new WeakReference<>(context).get();
        mDeviceName = deviceName;
        // Runs before the views are bound, so showTimes only sets the dates here; initView
        // displays them later.
        setPanelCurrentDate(panelCurrentDate);
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.mListener = listener;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
        // Before binding the name is only stored; initView and show copy it into the view later.
        if (download_device_value != null) {
            download_device_value.setText(deviceName);
        }
    }

    /** The clip starts at the timeline's time and lasts DEFAULT_SECONDS; the stream stays as chosen. */
    public void setPanelCurrentDate(Date panelCurrentDate) {
        // Copies the timeline date so later changes to the caller's Date object cannot move the
        // start; a null date falls back to the current time.
        mStartTime = panelCurrentDate != null ? new Date(panelCurrentDate.getTime()) : new Date();
        // The end is the start plus 60 s in long milliseconds; for example a start of 10:15:00
        // gives an end of 10:16:00.
        mEndTime = new Date(mStartTime.getTime() + DEFAULT_SECONDS * 1000L);
        showTimes();
    }

    @Override
    protected int getWidth() {
        // Only the initial width: applyUI replaces it with the shorter screen side.
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_video_dialog;
    }

    @Override
    protected void initView() {
        setCanceledOnTouchOutside(true);
        download_title.setText(UIUtils.getString(R.string.TK_VideoDownload));
        download_device_title.setText(UIUtils.getString(R.string.TK_Device));
        download_device_value.setText(mDeviceName);
        ttf_download_colse.setText("✕");
        ttf_download_start_time_direction.setText(mContext.getString(R.string.ttf_item_right));
        ttf_download_end_time_direction.setText(mContext.getString(R.string.ttf_item_right));
        ttf_download_stream_type_direction.setText(mContext.getString(R.string.ttf_item_down));
        // The stream option list starts collapsed, with its divider hidden, so
        // showOrHideStreamLayout's first toggle opens it.
        download_stream_type_layout.setVisibility(View.GONE);
        download_stream_layout_div.setVisibility(View.GONE);
        // Copies the text of the chosen option's label into the summary, so the labels must
        // already have their layout text at this point.
        showStream();
        showTimes();
        isPortrait = ScreenUtils.isPortrait();
        if (isPortrait) {
            portraitUI();
        } else {
            landscapeUI();
        }
    }

    /** Shows the dialog for the orientation; isInit: first show since it was built. */
    public void show(boolean isPortrait, boolean isInit) {
        // Re-styles only on the first show, or when the orientation differs from the last layout;
        // it is skipped entirely while the views are unbound.
        if (download_video_root != null && (isInit || isPortrait != this.isPortrait)) {
            if (isPortrait) {
                portraitUI();
            } else {
                landscapeUI();
            }
        }
        this.isPortrait = isPortrait;
        if (download_device_value != null) {
            download_device_value.setText(mDeviceName);
        }
        // Refreshes the times on every show, since setPanelCurrentDate may have changed them while
        // the dialog was hidden.
        showTimes();
        show();
    }

    /** Bottom sheet as wide as the shorter screen side, the two top corners rounded. */
    public void portraitUI() {
        applyUI(true);
    }

    /** Full-height panel on the right, the two left corners rounded. */
    public void landscapeUI() {
        applyUI(false);
    }

    private void applyUI(boolean portrait) {
        if (download_video_root == null) {
            return;
        }
        // The panel is as wide as the shorter side in both orientations: on a 1080x2340 screen it
        // is 1080 px wide, filling portrait and sitting at the right of the 2340 px landscape
        // width.
        int screen = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        GradientDrawable drawable = new GradientDrawable();
        float r = 30;
        String text;
        String div;
        if (portrait) {
            drawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_bg_whiteDeepGray()));
            // setCornerRadii takes x,y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the two top corners are rounded here.
            drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
            text = ColorManager.getInstant().getColorInfo().getText1();
            div = ColorManager.getInstant().getColorInfo().getDiv1();
        } else {
            drawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText5()));
            // The same order rounds only the top-left and bottom-left corners, the edge that faces
            // the screen in landscape.
            drawable.setCornerRadii(new float[]{r, r, 0, 0, 0, 0, r, r});
            text = ColorManager.getInstant().getColorInfo().getContent1();
            div = ColorManager.getInstant().getColorInfo().getGray_2();
        }
        download_video_root.setBackground(drawable);
        int textColor = Color.parseColor(text);
        int brand = Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1());
        // Titles, labels and the close mark take the orientation's text colour, while values,
        // arrows, checkmarks and the check link take the brand colour.
        for (CustomTypefaceTextView tv : new CustomTypefaceTextView[]{download_title, download_device_title, download_device_value,
                download_stream_title, download_start_time_title, download_end_time_title, ttf_download_colse,
                download_stream_HD_tv, download_stream_Fluency_tv}) {
            tv.setTextColor(textColor);
        }
        for (CustomTypefaceTextView tv : new CustomTypefaceTextView[]{download_stream_type, download_start_time_value, download_end_time_value,
                ttf_download_stream_type_direction, ttf_download_start_time_direction, ttf_download_end_time_direction,
                ttf_download_stream_HD_iv, ttf_download_stream_Fluency_iv, download_check}) {
            tv.setTextColor(brand);
        }
        for (View v : new View[]{download_layout_div1, download_layout_div2, download_layout_div3, download_stream_layout_div}) {
            v.setBackgroundColor(Color.parseColor(div));
        }
        GradientDrawable startDrawable = new GradientDrawable();
        startDrawable.setColor(brand);
        // A 22 dp radius gives the start button rounded ends in the brand colour, with its text in
        // the content colour.
        startDrawable.setCornerRadius(SizeUtils.dp2px(22));
        download_start_bt.setBackground(startDrawable);
        download_start_bt.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));

        // Assumes the dialog window exists, which holds once the dialog has been created and its
        // views bound, the only state in which this point is reached.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = screen;
        // Landscape uses the full screen height and right gravity for a side panel; portrait wraps
        // its content and sits at the bottom.
        attributes.height = portrait ? ViewGroup.LayoutParams.WRAP_CONTENT : ScreenUtils.getScreenHeight();
        attributes.gravity = portrait ? Gravity.BOTTOM : Gravity.RIGHT;
        getWindow().setAttributes(attributes);
    }

    private void showTimes() {
        // Both time values are bound together, so checking one is enough to know that both can be
        // written.
        if (download_start_time_value != null) {
            download_start_time_value.setText(timeFormat.format(mStartTime));
            download_end_time_value.setText(timeFormat.format(mEndTime));
        }
    }

    private void showStream() {
        boolean hd = mStreamType == STREAM_HD;
        download_stream_type.setText(hd ? download_stream_HD_tv.getText() : download_stream_Fluency_tv.getText());
        // Exactly one option shows a checkmark; the other's mark is cleared.
        ttf_download_stream_HD_iv.setText(hd ? "✓" : "");
        ttf_download_stream_Fluency_iv.setText(hd ? "" : "✓");
    }

    @OnClick(R.id.ttf_download_colse)
    void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.download_stream_layout)
    void showOrHideStreamLayout() {
        // Toggles the option list, its divider and the arrow glyph together, keeping the three in
        // step.
        boolean show = download_stream_type_layout.getVisibility() != View.VISIBLE;
        download_stream_type_layout.setVisibility(show ? View.VISIBLE : View.GONE);
        download_stream_layout_div.setVisibility(show ? View.VISIBLE : View.GONE);
        ttf_download_stream_type_direction.setText(mContext.getString(show ? R.string.ttf_item_up : R.string.ttf_item_down));
    }

    @OnClick(R.id.download_start_time_layout)
    void chooseStartTime() {
        chooseTime(true);
    }

    @OnClick(R.id.download_end_time_layout)
    void chooseEndTime() {
        chooseTime(false);
    }

    /** A time picker for the start or the end; the day stays the timeline's day. */
    private void chooseTime(boolean start) {
        // The picker edits a Calendar copy of the current start or end, so cancelling leaves the
        // stored time unchanged.
        final Date edited = start ? mStartTime : mEndTime;
        final Calendar picked = Calendar.getInstance();
        picked.setTime(edited);
        TimeView timeView = new TimeView(mContext);
        timeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(140)));
        timeView.setCalendar(picked);
        timeView.setOnSelectedCallBack(new TimeView.OnSelectedCallBack() {
            @Override
            public void onSelectedDate(Date date, String timeStr) {
                Calendar time = Calendar.getInstance();
                time.setTime(date);
                // Only hour, minute and second are taken from the picker, so the day stays that of
                // the clip: a start on the timeline day picked as 23:59:30 stays on that day at
                // 23:59:30.
                picked.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                picked.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                picked.set(Calendar.SECOND, time.get(Calendar.SECOND));
            }
        });
        new AlertDialog.Builder(mContext)
                .setTitle(start ? download_start_time_title.getText() : download_end_time_title.getText())
                .setView(timeView)
                .setNegativeButton(UIUtils.getString(R.string.TK_Cancel), null)
                .setPositiveButton(UIUtils.getString(R.string.TK_OK), (dialog, which) -> {
                    // Only OK commits the picked time; the end may now lie before the start, which
                    // is checked only when the download starts.
                    if (start) {
                        mStartTime = picked.getTime();
                    } else {
                        mEndTime = picked.getTime();
                    }
                    showTimes();
                })
                .show();
    }

    @OnClick(R.id.download_stream_HD)
    void chooseHD() {
        mStreamType = STREAM_HD;
        showStream();
        // The options can only be clicked while the list is open, so this toggle closes it after
        // the choice.
        showOrHideStreamLayout();
    }

    @OnClick(R.id.download_stream_Fluency)
    void chooseSD() {
        mStreamType = STREAM_FLUENCY;
        showStream();
        showOrHideStreamLayout();
    }

    /**
     * Hands the task to the video screen (DownLoadViceoEvent: stream, start, end), which checks the
     * day's recordings, adds the download and shows TK_DownloadTaskHasAdded. An end not after the
     * start is refused here.
     */
    @OnClick(R.id.download_start_bt)
    void downloadVideo() {
        // Equal times are refused too: a start and an end both at 10:15:00 show the
        // start-greater-than-end toast and nothing is posted.
        if (!mEndTime.after(mStartTime)) {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_StartTimeGreaterThanEndTime));
            return;
        }
        // The stream code and both times, as strings in the displayed format, go out as one event;
        // the dialog then closes.
        EventBusUtils.postEvent(new DownLoadViceoEvent(mStreamType, timeFormat.format(mStartTime), timeFormat.format(mEndTime)));
        dismiss();
    }

    @OnClick(R.id.download_check)
    void downloadCheck() {
        // The dialog closes before the listener runs; with no listener set, the click only closes
        // it.
        dismiss();
        if (mListener != null) {
            mListener.onCheckDownload();
        }
    }
}
