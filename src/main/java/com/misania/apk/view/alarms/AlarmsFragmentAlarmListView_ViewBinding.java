/*
 * Connects the alarm-list view's six fields to views found by id under a source view, and clears
 * them again in unbind. The constructor must run before those fields are used. unbind works only
 * once, because a second call finds the target already cleared and throws.
 */
package com.misania.apk.view.alarms;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AlarmsFragmentAlarmListView_ViewBinding implements Unbinder {
  private AlarmsFragmentAlarmListView target;

  /**
   * Uses the target itself as the view to search, so every id must sit inside the target's own
   * hierarchy.
   */
  public AlarmsFragmentAlarmListView_ViewBinding(AlarmsFragmentAlarmListView target) {
    this(target, target);
  }

  public AlarmsFragmentAlarmListView_ViewBinding(AlarmsFragmentAlarmListView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.alarm_fragment_alarms_list_ui_refresh = Utils.findRequiredViewAsType(source, R.id.alarm_fragment_alarms_list_ui_refresh, "field 'alarm_fragment_alarms_list_ui_refresh'", SmartRefreshLayout.class);
    target.alarm_data_list = Utils.findRequiredViewAsType(source, R.id.alarm_data_list, "field 'alarm_data_list'", RecyclerView.class);
    target.tv_no_more_data = Utils.findRequiredViewAsType(source, R.id.tv_no_more_data, "field 'tv_no_more_data'", AppCompatTextView.class);
    target.alarm_fragment_no_alarm_ui = Utils.findRequiredViewAsType(source, R.id.alarm_fragment_no_alarm_ui, "field 'alarm_fragment_no_alarm_ui'", LinearLayout.class);
    target.alarm_fragment_no_alarm_ui_tv = Utils.findRequiredViewAsType(source, R.id.alarm_fragment_no_alarm_ui_tv, "field 'alarm_fragment_no_alarm_ui_tv'", CustomTypefaceTextView.class);
    target.alarm_fragment_alarms_list_ui_back_top = Utils.findRequiredViewAsType(source, R.id.alarm_fragment_alarms_list_ui_back_top, "field 'alarm_fragment_alarms_list_ui_back_top'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlarmsFragmentAlarmListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any repeated call stop at the check above.
    this.target = null;

    // Nulling the fields drops the target's hold on these views, so they can be collected while
    // the target object lives on.
    target.alarm_fragment_alarms_list_ui_refresh = null;
    target.alarm_data_list = null;
    target.tv_no_more_data = null;
    target.alarm_fragment_no_alarm_ui = null;
    target.alarm_fragment_no_alarm_ui_tv = null;
    target.alarm_fragment_alarms_list_ui_back_top = null;
  }
}
