/*
 * Binds the views of CordonActivity's layout into its fields, and clears them again, through
 * ButterKnife's Unbinder contract. The one-argument constructor searches the activity window's
 * decor view, while the two-argument one searches any root it is given. Each field is looked up by
 * id with Utils.findRequiredViewAsType, which throws if the view is absent or of another class, so
 * the layout must contain every listed id. unbind then nulls the same fields and may run only
 * once.
 */
package com.misania.apk.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CordonAereView;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.PandaGridViewPager;

public class CordonActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private CordonActivity target;

  @UiThread
  public CordonActivity_ViewBinding(CordonActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CordonActivity_ViewBinding(CordonActivity target, View source) {
    this.target = target;

    // Every lookup is unconditional: a missing id or a view of the wrong class throws an exception
    // naming the field, and no field is skipped.
    target.cordon_back = Utils.findRequiredViewAsType(source, R.id.cordon_back, "field 'cordon_back'", CustomTypefaceTextView.class);
    target.cordon_title = Utils.findRequiredViewAsType(source, R.id.cordon_title, "field 'cordon_title'", CustomTypefaceTextView.class);
    target.cordon_save = Utils.findRequiredViewAsType(source, R.id.cordon_save, "field 'cordon_save'", CustomTypefaceTextView.class);
    target.cordon_view = Utils.findRequiredViewAsType(source, R.id.cordon_view, "field 'cordon_view'", PandaGridViewPager.class);
    target.cordon_area_view = Utils.findRequiredViewAsType(source, R.id.cordon_area_view, "field 'cordon_area_view'", CordonAereView.class);
    target.cordon_text_step = Utils.findRequiredViewAsType(source, R.id.cordon_text_step, "field 'cordon_text_step'", CustomTypefaceTextView.class);
    target.cordon_setting_layout = Utils.findRequiredViewAsType(source, R.id.cordon_setting_layout, "field 'cordon_setting_layout'", LinearLayout.class);
    target.cordon_select_layout = Utils.findRequiredViewAsType(source, R.id.cordon_select_layout, "field 'cordon_select_layout'", RelativeLayout.class);
    target.cordon_select_bt = Utils.findRequiredViewAsType(source, R.id.cordon_select_bt, "field 'cordon_select_bt'", CustomTypefaceTextView.class);
    target.cordon_select_num = Utils.findRequiredViewAsType(source, R.id.cordon_select_num, "field 'cordon_select_num'", CustomTypefaceTextView.class);
    target.cordon_select_right = Utils.findRequiredViewAsType(source, R.id.cordon_select_right, "field 'cordon_select_right'", CustomTypefaceTextView.class);
    target.cordon_direction_select_layout = Utils.findRequiredViewAsType(source, R.id.cordon_direction_select_layout, "field 'cordon_direction_select_layout'", RelativeLayout.class);
    target.cordon_direction_select_bt = Utils.findRequiredViewAsType(source, R.id.cordon_direction_select_bt, "field 'cordon_direction_select_bt'", CustomTypefaceTextView.class);
    target.cordon_direction_select_tv = Utils.findRequiredViewAsType(source, R.id.cordon_direction_select_tv, "field 'cordon_direction_select_tv'", CustomTypefaceTextView.class);
    target.cordon_direction_select_right = Utils.findRequiredViewAsType(source, R.id.cordon_direction_select_right, "field 'cordon_direction_select_right'", CustomTypefaceTextView.class);
    target.cordon_delete = Utils.findRequiredViewAsType(source, R.id.cordon_delete, "field 'cordon_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CordonActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call.
    this.target = null;

    // Mirrors the constructor field by field, so a binding added there needs a matching null here.
    target.cordon_back = null;
    target.cordon_title = null;
    target.cordon_save = null;
    target.cordon_view = null;
    target.cordon_area_view = null;
    target.cordon_text_step = null;
    target.cordon_setting_layout = null;
    target.cordon_select_layout = null;
    target.cordon_select_bt = null;
    target.cordon_select_num = null;
    target.cordon_select_right = null;
    target.cordon_direction_select_layout = null;
    target.cordon_direction_select_bt = null;
    target.cordon_direction_select_tv = null;
    target.cordon_direction_select_right = null;
    target.cordon_delete = null;
  }
}
