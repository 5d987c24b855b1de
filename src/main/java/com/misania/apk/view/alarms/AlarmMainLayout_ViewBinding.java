/*
 * Looks up the seven child views of an AlarmMainLayout by id under a source view, checks each
 * one's type and stores it in the matching field. unbind sets those fields back to null.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has the wrong class, so a
 * bad layout fails while this binding is being built rather than leaving a field null.
 */
package com.misania.apk.view.alarms;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

public class AlarmMainLayout_ViewBinding implements Unbinder {
  private AlarmMainLayout target;

  /**
   * Uses the target as its own source, so the target must already contain its inflated children
   * when this runs.
   */
  public AlarmMainLayout_ViewBinding(AlarmMainLayout target) {
    this(target, target);
  }

  public AlarmMainLayout_ViewBinding(AlarmMainLayout target, View source) {
    this.target = target;

    target.alarm_main_layout_videoplay_window = Utils.findRequiredViewAsType(source, R.id.alarm_main_layout_videoplay_window, "field 'alarm_main_layout_videoplay_window'", AlarmVideoPlayWindow.class);
    target.alarm_main_layout_menu = Utils.findRequiredViewAsType(source, R.id.alarm_main_layout_menu, "field 'alarm_main_layout_menu'", DropDownMenu.class);
    target.alarm_main_layout_list = Utils.findRequiredViewAsType(source, R.id.alarm_main_layout_list, "field 'alarm_main_layout_list'", AlarmsFragmentAlarmListView.class);
    target.alarm_main_layout_tips_ui = Utils.findRequiredViewAsType(source, R.id.alarm_main_layout_tips_ui, "field 'alarm_main_layout_tips_ui'", LinearLayout.class);
    target.alarm_main_layout_tips_ui_warn_iv = Utils.findRequiredViewAsType(source, R.id.alarm_main_layout_tips_ui_warn_iv, "field 'alarm_main_layout_tips_ui_warn_iv'", CustomTypefaceTextView.class);
    target.alarm_main_layout_tips_ui_warn_tv = Utils.findRequiredViewAsType(source, R.id.alarm_main_layout_tips_ui_warn_tv, "field 'alarm_main_layout_tips_ui_warn_tv'", TextView.class);
    target.alarm_main_layout_tips_ui_warn_close = Utils.findRequiredViewAsType(source, R.id.alarm_main_layout_tips_ui_warn_close, "field 'alarm_main_layout_tips_ui_warn_close'", CustomTypefaceTextView.class);
  }

  @Override
  public void unbind() {
    AlarmMainLayout target = this.target;
    // The target field is cleared first, so a second unbind call fails here instead of clearing
    // the target's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarm_main_layout_videoplay_window = null;
    target.alarm_main_layout_menu = null;
    target.alarm_main_layout_list = null;
    target.alarm_main_layout_tips_ui = null;
    target.alarm_main_layout_tips_ui_warn_iv = null;
    target.alarm_main_layout_tips_ui_warn_tv = null;
    target.alarm_main_layout_tips_ui_warn_close = null;
  }
}
