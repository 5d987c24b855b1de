/*
 * Parses an alarm JSON string, shows it in a top popup and starts a main-thread timer that
 * dismisses the popup. A new alarm restarts the timer. Tapping the popup hands the last parsed
 * alarm to a bottom dialog. The popup and the dialog are each built once, lazily, and reused. The
 * dialog moves the alarms tab's AlarmMainLayout into its own container. Its dismiss listener is
 * the one place that moves the layout back.
 */
package com.misania.apk.popowindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.misania.apk.R;
import com.misania.apk.alarms.AlarmsRepository;
import com.misania.apk.bean.home.AlarmsListBean;
import com.misania.apk.fragment.AlarmsFragment;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.mvp.view.AlarmPopupWindowListener;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.alarms.AlarmMainLayout;

/**
 * 报警弹窗: an alarm that arrives while a page other than Home's tabs is on top shows at the top of
 * that page for a few seconds (device, type, time). Tapping it opens the half-screen alarm list
 * (alarmMainLayoutDialog) over the page: the alarms tab's AlarmMainLayout is borrowed into the
 * dialog, reloaded, and the tapped alarm plays. Closing the dialog closes the video, gives the
 * layout back to the alarms tab and tells the page (AlarmPopupWindowListener) to play again.
 */
public class AlarmPopupWindow {

    /**
     * Also passed to onPopupWindowClick, so the listener can tell which popup was tapped.
     */
    private static final String TAG = "AlarmPopupWindow";
    /**
     * Milliseconds the popup stays up after the most recent alarm.
     */
    private static final long SHOW_TIME = 3000;

    /**
     * The half-screen alarm list; null until the popup was first tapped.
     */
    public Dialog alarmMainLayoutDialog;

    private final Activity activity;
    /**
     * Bound to the main looper, so dismissRunnable always runs on the UI thread that owns the
     * popup.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popupWindow;
    private TextView nameTv;
    private TextView describeTv;
    private FrameLayout dialogContainer;
    private TextView dialogTitle;
    /**
     * Only the latest alarm is kept. A second alarm that arrives before the tap replaces the one
     * that will be played.
     */
    private AlarmsListBean currentAlarm;
    private AlarmPopupWindowListener alarmPopupWindowListener;

    /**
     * One shared instance, so removeCallbacks can cancel a timer that is already pending.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissPopup();
        }
    };

    public AlarmPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public void setAlarmPopupWindowListener(AlarmPopupWindowListener listener) {
        this.alarmPopupWindowListener = listener;
    }

    public Dialog getAlarmMainLayoutDialog() {
        return alarmMainLayoutDialog;
    }

    /**
     * Shows (or refreshes) the popup with the alarm of alarmJson (the SDK's alarm JSON).
     */
    public void showPopupWindow(String alarmJson) {
        final AlarmsListBean bean;
        try {
            // A malformed string makes Gson throw a RuntimeException; the alarm is logged and
            // dropped. Gson returns null for null or empty input, which the next check handles.
            bean = CommUtils.getInstant().getGson().fromJson(alarmJson, AlarmsListBean.class);
        } catch (RuntimeException e) {
            Log2.i(TAG, "bad alarm: " + alarmJson);
            return;
        }
        // No window is added to an activity that is finishing or destroyed.
        if (bean == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        currentAlarm = bean;
        // The popup and its text views are created on the first alarm only, and nameTv and
        // describeTv exist only after this call.
        if (popupWindow == null) {
            initPopupWindow();
        }
        AlarmsRepository.setNickName(bean, nameTv);
        describeTv.setText(UIUtils.getAlarmName(bean.getMajor_type(), bean.getMinor_type()) + "  " + bean.getTime());
        // When the popup is already showing, only its texts change in place.
        if (!popupWindow.isShowing()) {
            View anchor = activity.getWindow().getDecorView();
            // The decor view has no token until it is attached to a window. The alarm is then
            // dropped without a timer, although currentAlarm already holds it.
            if (anchor.getWindowToken() == null) {
                return;
            }
            popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
        }
        // Removing and reposting restarts the 3000 ms count. For example, alarms at t=0 and t=2000
        // keep the popup up until t=5000.
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, SHOW_TIME);
    }

    private void initPopupWindow() {
        // With a null root the layout's own size is ignored. The size comes from the PopupWindow
        // constructor below.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_alarm_window, null);
        view.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        nameTv = view.findViewById(R.id.popup_alarm_window_name_tv);
        describeTv = view.findViewById(R.id.popup_alarm_window_describe_tv);
        TextView icon = view.findViewById(R.id.popup_alarm_window_icon);
        icon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_warning()));
        nameTv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        describeTv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarmMainLayoutDialog();
            }
        });
        // Full width and 64 dp high. Focusable false keeps key input, such as back, with the
        // activity.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(64), false);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
    }

    private void dismissPopup() {
        // Also reached from a tap, so a timer that is still pending is cancelled rather than left
        // to fire later.
        handler.removeCallbacks(dismissRunnable);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Opens the half-screen alarm list over the page and plays the popup's alarm in it.
     */
    private void showAlarmMainLayoutDialog() {
        // The popup closes first so it does not lie over the dialog.
        dismissPopup();
        AlarmMainLayout alarmMainLayout = AlarmsFragment.getInstant().alarmMainLayout;
        // The popup is already gone at this point, so without the alarms tab's layout the tap just
        // closes it.
        if (alarmMainLayout == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (alarmPopupWindowListener != null) {
            alarmPopupWindowListener.onPopupWindowClick(TAG);
        }
        if (alarmMainLayoutDialog == null) {
            initAlarmMainLayoutDialog();
        }
        dialogTitle.setText(UIUtils.getString(R.string.TK_Tabbar_AlarmsTitle));
        // A view can have only one parent, so the layout is detached from the alarms tab before it
        // is added here. When a second tap finds it already in the dialog, it is not moved.
        if (alarmMainLayout.getParent() != dialogContainer) {
            if (alarmMainLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) alarmMainLayout.getParent()).removeView(alarmMainLayout);
            }
            dialogContainer.addView(alarmMainLayout, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Closing is the dialog's own button; the video window's close button would leave an empty
        // window in the half screen.
        alarmMainLayout.showVideoPlayWindowCloseBt(false);
        alarmMainLayout.setContinueReceiving(true);
        AlarmsRepository.INSTANCE.setTopAddNew(true);
        // The dialog is shown before the reload and scroll, so both act on a layout that is
        // already in a visible window.
        alarmMainLayoutDialog.show();
        alarmMainLayout.resetAlarmAndRetrieve(true, 0, 0, true);
        alarmMainLayout.scrollTop();
        final AlarmsListBean alarm = currentAlarm;
        // With no parsed alarm, the list still opens and reloads, but nothing is targeted for
        // play.
        if (alarm != null) {
            alarm.setPlay(true);
            AlarmsRepository.alarmsPushTarget(alarm, null);
        }
    }

    private void initAlarmMainLayoutDialog() {
        // Created on the first tap only. dialogTitle and dialogContainer are null until this call.
        alarmMainLayoutDialog = new Dialog(activity, R.style.AlarmDialogStyle);
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_alarm_half_screen, null);
        content.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        dialogTitle = content.findViewById(R.id.dialog_alarm_half_screen_title);
        dialogTitle.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        TextView close = content.findViewById(R.id.dialog_alarm_half_screen_close);
        close.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same dismiss listener as a back-key cancel.
                alarmMainLayoutDialog.dismiss();
            }
        });
        dialogContainer = content.findViewById(R.id.dialog_alarm_half_screen_container);
        alarmMainLayoutDialog.setContentView(content);
        // Cancelable, so back also closes the dialog, and cancelling ends in the dismiss listener.
        alarmMainLayoutDialog.setCancelable(true);
        alarmMainLayoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Order matters. Devices are closed and the current play cleared first, then the
                // layout leaves the dialog, so that addAlarmMainLayout finds it without a parent.
                // The page is told last.
                AlarmsFragment alarmsFragment = AlarmsFragment.getInstant();
                alarmsFragment.resetAlarmMenuAndCloseAllDevice();
                if (alarmsFragment.alarmMainLayout != null) {
                    alarmsFragment.alarmMainLayout.showVideoPlayWindowCloseBt(true);
                    alarmsFragment.alarmMainLayout.clearCurrentPlay();
                    // Removed only while the layout is still in this dialog, so a layout that is
                    // already elsewhere is left where it is.
                    if (alarmsFragment.alarmMainLayout.getParent() == dialogContainer) {
                        dialogContainer.removeView(alarmsFragment.alarmMainLayout);
                    }
                }
                alarmsFragment.addAlarmMainLayout();
                if (alarmPopupWindowListener != null) {
                    alarmPopupWindowListener.onClosePopupWindow();
                }
            }
        });
        Window window = alarmMainLayoutDialog.getWindow();
        if (window != null) {
            // Transparent, so only the content's own background colour shows, without the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = metrics.widthPixels;
            // Two thirds of the screen height in integer pixels, with the multiplication done
            // first. For example, 1920 gives 1280 and 1000 gives 666.
            lp.height = metrics.heightPixels * 2 / 3;
            window.setAttributes(lp);
        }
    }
}
