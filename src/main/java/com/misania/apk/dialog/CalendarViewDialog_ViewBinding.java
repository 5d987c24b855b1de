/*
 * Binds CalendarViewDialog's fields to views under its decor view and routes taps on four views to
 * the dialog's methods of the same names: last month, next month, save and time selection. unbind
 * reverses both steps. Lookups throw when an id is absent or a view has the wrong type, with the
 * field and method named in the message.
 */
package com.misania.apk.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.calendar.MNCalendarVertical;
import com.misania.apk.view.CustomTypefaceTextView;

public class CalendarViewDialog_ViewBinding implements Unbinder {
  private CalendarViewDialog target;

  /**
   * Views that received click listeners are kept here so unbind can detach them even after the
   * target's fields are nulled.
   */
  private View ivLastMonthSearchRecordView;

  private View ivNextMonthSearchRecordView;

  private View playbackCalendarSaveView;

  private View llSelectTimeView;

  /**
   * Uses the decor view as the search root, so the content must already be set when binding
   * happens.
   */
  @UiThread
  public CalendarViewDialog_ViewBinding(CalendarViewDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarViewDialog_ViewBinding(final CalendarViewDialog target, View source) {
    this.target = target;

    // Every field bound below must exist in the dialog's layout; a single missing id makes the
    // whole binding fail.
    target.dialogCalendarRoot = Utils.findRequiredViewAsType(source, R.id.dialogCalendarRoot, "field 'dialogCalendarRoot'", LinearLayout.class);
    View view;
    // Found as a plain View first because the same view is both cast into the field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.ivLastMonthSearchRecord, "field 'ivLastMonthSearchRecord' and method 'ivLastMonthSearchRecord'");
    target.ivLastMonthSearchRecord = Utils.castView(view, R.id.ivLastMonthSearchRecord, "field 'ivLastMonthSearchRecord'", CustomTypefaceTextView.class);
    ivLastMonthSearchRecordView = view;
    // Taps go through ButterKnife's debouncing listener, which ignores rapid repeat clicks, and
    // then call the dialog's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivLastMonthSearchRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNextMonthSearchRecord, "field 'ivNextMonthSearchRecord' and method 'ivNextMonthSearchRecord'");
    target.ivNextMonthSearchRecord = Utils.castView(view, R.id.ivNextMonthSearchRecord, "field 'ivNextMonthSearchRecord'", CustomTypefaceTextView.class);
    ivNextMonthSearchRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivNextMonthSearchRecord();
      }
    });
    // playback_calendar_close is bound as a field only; this class sets no click listener on it.
    target.playback_calendar_title = Utils.findRequiredViewAsType(source, R.id.playback_calendar_title, "field 'playback_calendar_title'", TextView.class);
    target.tv_year_moon = Utils.findRequiredViewAsType(source, R.id.tv_year_moon, "field 'tv_year_moon'", TextView.class);
    target.tv_time_scaling = Utils.findRequiredViewAsType(source, R.id.tv_time_scaling, "field 'tv_time_scaling'", TextView.class);
    target.tv_select_time = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tv_select_time'", TextView.class);
    target.playback_calendar_close = Utils.findRequiredViewAsType(source, R.id.playback_calendar_close, "field 'playback_calendar_close'", TextView.class);
    view = Utils.findRequiredView(source, R.id.playback_calendar_save, "field 'playback_calendar_save' and method 'playback_calendar_save'");
    target.playback_calendar_save = Utils.castView(view, R.id.playback_calendar_save, "field 'playback_calendar_save'", TextView.class);
    playbackCalendarSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playback_calendar_save();
      }
    });
    target.ll_dialog_calendar = Utils.findRequiredViewAsType(source, R.id.ll_dialog_calendar, "field 'll_dialog_calendar'", LinearLayout.class);
    target.playback_mnCalendarVertical = Utils.findRequiredViewAsType(source, R.id.playback_mnCalendarVertical, "field 'playback_mnCalendarVertical'", MNCalendarVertical.class);
    target.timeViewRoot = Utils.findRequiredViewAsType(source, R.id.timeViewRoot, "field 'timeViewRoot'", LinearLayout.class);
    target.ivSelectTime = Utils.findRequiredViewAsType(source, R.id.ivSelectTime, "field 'ivSelectTime'", CustomTypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.llSelectTime, "field 'llSelectTime' and method 'llSelectTime'");
    target.llSelectTime = Utils.castView(view, R.id.llSelectTime, "field 'llSelectTime'", LinearLayout.class);
    llSelectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llSelectTime();
      }
    });
    target.playback_calendar_bottom_bt_layout = Utils.findRequiredViewAsType(source, R.id.playback_calendar_bottom_bt_layout, "field 'playback_calendar_bottom_bt_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarViewDialog target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogCalendarRoot = null;
    target.ivLastMonthSearchRecord = null;
    target.ivNextMonthSearchRecord = null;
    target.playback_calendar_title = null;
    target.tv_year_moon = null;
    target.tv_time_scaling = null;
    target.tv_select_time = null;
    target.playback_calendar_close = null;
    target.playback_calendar_save = null;
    target.ll_dialog_calendar = null;
    target.playback_mnCalendarVertical = null;
    target.timeViewRoot = null;
    target.ivSelectTime = null;
    target.llSelectTime = null;
    target.playback_calendar_bottom_bt_layout = null;

    // Listeners are removed so the views no longer hold references to the dialog after unbinding.
    ivLastMonthSearchRecordView.setOnClickListener(null);
    ivLastMonthSearchRecordView = null;
    ivNextMonthSearchRecordView.setOnClickListener(null);
    ivNextMonthSearchRecordView = null;
    playbackCalendarSaveView.setOnClickListener(null);
    playbackCalendarSaveView = null;
    llSelectTimeView.setOnClickListener(null);
    llSelectTimeView = null;
  }
}
