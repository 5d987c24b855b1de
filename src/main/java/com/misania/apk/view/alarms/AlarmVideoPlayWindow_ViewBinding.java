/*
 * Connects each view of an alarm video play window's layout to a field of an AlarmVideoPlayWindow,
 * and later disconnects them. The constructor looks up every view by resource id under a source
 * view and stores it in the matching target field. unbind nulls those same fields and drops the
 * target, so it can succeed only once for each binding. Construct it once the window's views
 * exist, and call unbind when the window is torn down.
 */
package com.misania.apk.view.alarms;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.LiveVideoSurface;

/**
 * Implements Unbinder, so an owner can hold this object and release every bound field through one
 * unbind call.
 */
public class AlarmVideoPlayWindow_ViewBinding implements Unbinder {
  /**
   * The window whose fields are filled; a null value here means unbind has already run.
   */
  private AlarmVideoPlayWindow target;

  /**
   * Passing target as both arguments requires AlarmVideoPlayWindow to be a View, and the lookups
   * then search the window's own children.
   */
  public AlarmVideoPlayWindow_ViewBinding(AlarmVideoPlayWindow target) {
    this(target, target);
  }

  /**
   * source is the root searched for every id; each lookup is required, so a missing id or a view
   * of the wrong class throws, and the quoted text names the field in that error.
   */
  public AlarmVideoPlayWindow_ViewBinding(AlarmVideoPlayWindow target, View source) {
    this.target = target;

    // findRequiredViewAsType casts the found view to the given class, so a layout change that
    // swaps a widget type fails here rather than at first use.
    target.alarm_video_play_window_surface = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_surface, "field 'alarm_video_play_window_surface'", LiveVideoSurface.class);
    target.alarm_video_play_window_fresh = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_fresh, "field 'alarm_video_play_window_fresh'", ImageView.class);
    target.alarm_video_play_window_rec_sign = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_rec_sign, "field 'alarm_video_play_window_rec_sign'", ImageView.class);
    target.alarm_video_play_window_mic_iv = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_mic_iv, "field 'alarm_video_play_window_mic_iv'", ImageView.class);
    target.alarm_video_play_window_progress = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_progress, "field 'alarm_video_play_window_progress'", ProgressBar.class);
    target.alarm_video_play_window_live_bt_ui = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_live_bt_ui, "field 'alarm_video_play_window_live_bt_ui'", LinearLayout.class);
    target.alarm_video_play_window_live_bt_playback = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_live_bt_playback, "field 'alarm_video_play_window_live_bt_playback'", CustomTypefaceTextView.class);
    target.alarm_video_play_window_live_bt_screenshot = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_live_bt_screenshot, "field 'alarm_video_play_window_live_bt_screenshot'", CustomTypefaceTextView.class);
    target.alarm_video_play_window_live_bt_mic = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_live_bt_mic, "field 'alarm_video_play_window_live_bt_mic'", CustomTypefaceTextView.class);
    target.alarm_video_play_window_live_bt_record = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_live_bt_record, "field 'alarm_video_play_window_live_bt_record'", CustomTypefaceTextView.class);
    target.alarm_video_play_window_playback_bt_ui = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_playback_bt_ui, "field 'alarm_video_play_window_playback_bt_ui'", LinearLayout.class);
    target.alarm_video_play_window_live_bt_live = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_live_bt_live, "field 'alarm_video_play_window_live_bt_live'", CustomTypefaceTextView.class);
    target.alarm_video_play_window_playback_bt_screenshot = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_playback_bt_screenshot, "field 'alarm_video_play_window_playback_bt_screenshot'", CustomTypefaceTextView.class);
    target.alarm_video_play_window_playback_bt_pause = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_playback_bt_pause, "field 'alarm_video_play_window_playback_bt_pause'", CustomTypefaceTextView.class);
    target.alarm_video_play_window_playback_bt_record = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_playback_bt_record, "field 'alarm_video_play_window_playback_bt_record'", CustomTypefaceTextView.class);
    target.alarm_video_play_window_video_progress = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_video_progress, "field 'alarm_video_play_window_video_progress'", ProgressBar.class);
    target.alarm_video_play_window_tip = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_tip, "field 'alarm_video_play_window_tip'", CustomTypefaceTextView.class);
    target.alarm_video_play_window_info_tv = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_info_tv, "field 'alarm_video_play_window_info_tv'", CustomTypefaceTextView.class);
    target.ttf_alarm_video_play_window_close_tv = Utils.findRequiredViewAsType(source, R.id.ttf_alarm_video_play_window_close_tv, "field 'ttf_alarm_video_play_window_close_tv'", CustomTypefaceTextView.class);
    target.alarm_video_play_window_bt_root = Utils.findRequiredViewAsType(source, R.id.alarm_video_play_window_bt_root, "field 'alarm_video_play_window_bt_root'", LinearLayout.class);
    // These two record-dot views are fetched untyped with findRequiredView, so they are stored as
    // whatever View type the fields declare.
    target.alarm_video_play_window_live_bt_record_dot = Utils.findRequiredView(source, R.id.alarm_video_play_window_live_bt_record_dot, "field 'alarm_video_play_window_live_bt_record_dot'");
    target.alarm_video_play_window_playback_bt_record_dot = Utils.findRequiredView(source, R.id.alarm_video_play_window_playback_bt_record_dot, "field 'alarm_video_play_window_playback_bt_record_dot'");
  }

  @Override
  public void unbind() {
    // Copied to a local first so the field can be cleared before the view fields are released.
    AlarmVideoPlayWindow target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the window's references to the views; code on the window that reads these
    // fields after unbind sees null.
    target.alarm_video_play_window_surface = null;
    target.alarm_video_play_window_fresh = null;
    target.alarm_video_play_window_rec_sign = null;
    target.alarm_video_play_window_mic_iv = null;
    target.alarm_video_play_window_progress = null;
    target.alarm_video_play_window_live_bt_ui = null;
    target.alarm_video_play_window_live_bt_playback = null;
    target.alarm_video_play_window_live_bt_screenshot = null;
    target.alarm_video_play_window_live_bt_mic = null;
    target.alarm_video_play_window_live_bt_record = null;
    target.alarm_video_play_window_playback_bt_ui = null;
    target.alarm_video_play_window_live_bt_live = null;
    target.alarm_video_play_window_playback_bt_screenshot = null;
    target.alarm_video_play_window_playback_bt_pause = null;
    target.alarm_video_play_window_playback_bt_record = null;
    target.alarm_video_play_window_video_progress = null;
    target.alarm_video_play_window_tip = null;
    target.alarm_video_play_window_info_tv = null;
    target.ttf_alarm_video_play_window_close_tv = null;
    target.alarm_video_play_window_bt_root = null;
    target.alarm_video_play_window_live_bt_record_dot = null;
    target.alarm_video_play_window_playback_bt_record_dot = null;
  }
}
