/*
 * Binds the app bar's five text views from a source view onto MainVideoAppBar's fields and clears
 * them on unbind. Unlike the fish panel binding it attaches no listeners; MainVideoAppBar sets its
 * own click handlers after binding.
 */
package com.misania.apk.view.video;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

public class MainVideoAppBar_ViewBinding implements Unbinder {
  private MainVideoAppBar target;

  public MainVideoAppBar_ViewBinding(MainVideoAppBar target) {
    this(target, target);
  }

  /**
   * Each lookup is required and type-checked, so a missing id or a mismatched view type fails here
   * during construction.
   */
  public MainVideoAppBar_ViewBinding(MainVideoAppBar target, View source) {
    this.target = target;

    target.ttf_main_video_go_home = Utils.findRequiredViewAsType(source, R.id.ttf_main_video_go_home, "field 'ttf_main_video_go_home'", CustomTypefaceTextView.class);
    target.main_video_go_home_title_tv = Utils.findRequiredViewAsType(source, R.id.main_video_go_home_title_tv, "field 'main_video_go_home_title_tv'", AppCompatTextView.class);
    target.ttf_main_video_fav = Utils.findRequiredViewAsType(source, R.id.ttf_main_video_fav, "field 'ttf_main_video_fav'", CustomTypefaceTextView.class);
    target.ttf_main_video_setting = Utils.findRequiredViewAsType(source, R.id.ttf_main_video_setting, "field 'ttf_main_video_setting'", CustomTypefaceTextView.class);
    target.ttf_main_video_preview_list = Utils.findRequiredViewAsType(source, R.id.ttf_main_video_preview_list, "field 'ttf_main_video_preview_list'", CustomTypefaceTextView.class);
  }

  /**
   * Nulls only the target's fields, since this binding installed no listeners that would need
   * removing.
   */
  @Override
  public void unbind() {
    MainVideoAppBar target = this.target;
    // Throws if called twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ttf_main_video_go_home = null;
    target.main_video_go_home_title_tv = null;
    target.ttf_main_video_fav = null;
    target.ttf_main_video_setting = null;
    target.ttf_main_video_preview_list = null;
  }
}
