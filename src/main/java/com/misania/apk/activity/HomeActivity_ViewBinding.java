/*
 * Looks up HomeActivity's views in a root view and assigns them to its fields: a FrameLayout
 * container and a bottom LinearLayout holding three groups, device, alarm and me, each made of an
 * image, a text and a RelativeLayout. unbind sets every one of those fields back to null. The
 * one-argument constructor uses the activity window's decor view as the root, so it must be called
 * after the content view is set. Utils.findRequiredViewAsType throws if an id is missing from the
 * layout or the view has the wrong type.
 */
package com.misania.apk.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup names its field in the error text, so a failure points to the exact view.
   */
  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.fragmentGroup = Utils.findRequiredViewAsType(source, R.id.fragment_group, "field 'fragmentGroup'", FrameLayout.class);
    target.home_activity_bottom_layout = Utils.findRequiredViewAsType(source, R.id.home_activity_bottom_layout, "field 'home_activity_bottom_layout'", LinearLayout.class);
    target.home_activity_bottom_device_bt_img = Utils.findRequiredViewAsType(source, R.id.home_activity_bottom_device_bt_img, "field 'home_activity_bottom_device_bt_img'", ImageView.class);
    target.home_activity_bottom_device_bt_tv = Utils.findRequiredViewAsType(source, R.id.home_activity_bottom_device_bt_tv, "field 'home_activity_bottom_device_bt_tv'", TextView.class);
    target.home_activity_bottom_device_bt_layout = Utils.findRequiredViewAsType(source, R.id.home_activity_bottom_device_bt_layout, "field 'home_activity_bottom_device_bt_layout'", RelativeLayout.class);
    target.home_activity_bottom_alarm_bt_img = Utils.findRequiredViewAsType(source, R.id.home_activity_bottom_alarm_bt_img, "field 'home_activity_bottom_alarm_bt_img'", ImageView.class);
    target.home_activity_bottom_alarm_bt_tv = Utils.findRequiredViewAsType(source, R.id.home_activity_bottom_alarm_bt_tv, "field 'home_activity_bottom_alarm_bt_tv'", TextView.class);
    target.home_activity_bottom_alarm_bt_layout = Utils.findRequiredViewAsType(source, R.id.home_activity_bottom_alarm_bt_layout, "field 'home_activity_bottom_alarm_bt_layout'", RelativeLayout.class);
    target.home_activity_bottom_me_bt_img = Utils.findRequiredViewAsType(source, R.id.home_activity_bottom_me_bt_img, "field 'home_activity_bottom_me_bt_img'", ImageView.class);
    target.home_activity_bottom_me_bt_tv = Utils.findRequiredViewAsType(source, R.id.home_activity_bottom_me_bt_tv, "field 'home_activity_bottom_me_bt_tv'", TextView.class);
    target.home_activity_bottom_me_bt_layout = Utils.findRequiredViewAsType(source, R.id.home_activity_bottom_me_bt_layout, "field 'home_activity_bottom_me_bt_layout'", RelativeLayout.class);
  }

  /**
   * Can run once per binding: the target is cleared before the fields, so a second call finds it
   * null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentGroup = null;
    target.home_activity_bottom_layout = null;
    target.home_activity_bottom_device_bt_img = null;
    target.home_activity_bottom_device_bt_tv = null;
    target.home_activity_bottom_device_bt_layout = null;
    target.home_activity_bottom_alarm_bt_img = null;
    target.home_activity_bottom_alarm_bt_tv = null;
    target.home_activity_bottom_alarm_bt_layout = null;
    target.home_activity_bottom_me_bt_img = null;
    target.home_activity_bottom_me_bt_tv = null;
    target.home_activity_bottom_me_bt_layout = null;
  }
}
