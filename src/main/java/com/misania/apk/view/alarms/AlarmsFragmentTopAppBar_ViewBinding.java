/*
 * Looks up the top bar's three text views by id under a source view and clears them again later;
 * unbind throws if it is called a second time.
 */
package com.misania.apk.view.alarms;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

public class AlarmsFragmentTopAppBar_ViewBinding implements Unbinder {
  private AlarmsFragmentTopAppBar target;

  public AlarmsFragmentTopAppBar_ViewBinding(AlarmsFragmentTopAppBar target) {
    this(target, target);
  }

  /**
   * ButterKnife.bind(target, view) reaches this constructor with the bar's inflated child as the
   * source, before that child is added to the bar.
   */
  public AlarmsFragmentTopAppBar_ViewBinding(AlarmsFragmentTopAppBar target, View source) {
    this.target = target;

    target.ttf_alarms_data_search_tv = Utils.findRequiredViewAsType(source, R.id.ttf_alarms_data_search_tv, "field 'ttf_alarms_data_search_tv'", CustomTypefaceTextView.class);
    target.tv_main_alarms_titles = Utils.findRequiredViewAsType(source, R.id.tv_main_alarms_titles, "field 'tv_main_alarms_titles'", CustomTypefaceTextView.class);
    target.ttv_alarm_setting = Utils.findRequiredViewAsType(source, R.id.ttv_alarm_setting, "field 'ttv_alarm_setting'", CustomTypefaceTextView.class);
  }

  @Override
  public void unbind() {
    AlarmsFragmentTopAppBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the check above instead of
    // clearing the fields again.
    this.target = null;

    target.ttf_alarms_data_search_tv = null;
    target.tv_main_alarms_titles = null;
    target.ttv_alarm_setting = null;
  }
}
