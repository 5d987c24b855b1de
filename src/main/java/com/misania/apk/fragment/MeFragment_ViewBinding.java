/*
 * Connects MeFragment's @BindView fields to views in the inflated layout and later releases them.
 * The constructor looks up each id in the source view and stores the view in the matching fragment
 * field, and unbind sets the same fields back to null. ButterKnife.bind(this, view) in the
 * fragment finds this class by its name and calls the constructor, so the fields hold views only
 * from that call until unbind.
 */
package com.misania.apk.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that was filled, kept so unbind can clear the same object; it also records
   * whether unbind has already run.
   */
  private MeFragment target;

  /**
   * Each lookup throws an exception naming the field (the string argument) if the id is not under
   * source, so a layout missing any of these views fails at bind time rather than later on first
   * use.
   */
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts the found view to the given class and fails if the layout
    // uses an incompatible view type.
    target.img_layout_img_tv = Utils.findRequiredViewAsType(source, R.id.img_layout_img_tv, "field 'img_layout_img_tv'", TextView.class);
    target.fragment_me_content_layout = Utils.findRequiredViewAsType(source, R.id.fragment_me_content_layout, "field 'fragment_me_content_layout'", LinearLayout.class);
    target.fragment_me_content_layout_first_layout = Utils.findRequiredViewAsType(source, R.id.fragment_me_content_layout_first_layout, "field 'fragment_me_content_layout_first_layout'", LinearLayout.class);
    target.img_layout_img_num_tv = Utils.findRequiredViewAsType(source, R.id.img_layout_img_num_tv, "field 'img_layout_img_num_tv'", TextView.class);
    target.img_layout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'img_layout'", LinearLayout.class);
    // The three dividers are plain View fields, so they are looked up without a cast.
    target.fragment_me_line1 = Utils.findRequiredView(source, R.id.fragment_me_line1, "field 'fragment_me_line1'");
    target.fragment_me_line2 = Utils.findRequiredView(source, R.id.fragment_me_line2, "field 'fragment_me_line2'");
    target.setting_layout_tv = Utils.findRequiredViewAsType(source, R.id.setting_layout_tv, "field 'setting_layout_tv'", TextView.class);
    target.settings_layout = Utils.findRequiredViewAsType(source, R.id.settings_layout, "field 'settings_layout'", LinearLayout.class);
    target.cloud_account_layout_title_tv = Utils.findRequiredViewAsType(source, R.id.cloud_account_layout_title_tv, "field 'cloud_account_layout_title_tv'", TextView.class);
    target.cloud_account_layout_login_state_tv = Utils.findRequiredViewAsType(source, R.id.cloud_account_layout_login_state_tv, "field 'cloud_account_layout_login_state_tv'", TextView.class);
    target.cloud_account_layout = Utils.findRequiredViewAsType(source, R.id.cloud_account_layout, "field 'cloud_account_layout'", LinearLayout.class);
    target.help_layout_title_tv = Utils.findRequiredViewAsType(source, R.id.help_layout_title_tv, "field 'help_layout_title_tv'", TextView.class);
    target.help_layout = Utils.findRequiredViewAsType(source, R.id.help_layout, "field 'help_layout'", LinearLayout.class);
    target.fragment_me_title_tv = Utils.findRequiredViewAsType(source, R.id.fragment_me_title_tv, "field 'fragment_me_title_tv'", TextView.class);
    target.ttf_img_layout_img_tv = Utils.findRequiredViewAsType(source, R.id.ttf_img_layout_img_tv, "field 'ttf_img_layout_img_tv'", CustomTypefaceTextView.class);
    target.ttf_img_layout_img_go = Utils.findRequiredViewAsType(source, R.id.ttf_img_layout_img_go, "field 'ttf_img_layout_img_go'", CustomTypefaceTextView.class);
    target.ttf_setting_layout_img_tv = Utils.findRequiredViewAsType(source, R.id.ttf_setting_layout_img_tv, "field 'ttf_setting_layout_img_tv'", CustomTypefaceTextView.class);
    target.ttf_setting_layout_img_go = Utils.findRequiredViewAsType(source, R.id.ttf_setting_layout_img_go, "field 'ttf_setting_layout_img_go'", CustomTypefaceTextView.class);
    target.ttf_cloud_account_layout_img_tv = Utils.findRequiredViewAsType(source, R.id.ttf_cloud_account_layout_img_tv, "field 'ttf_cloud_account_layout_img_tv'", CustomTypefaceTextView.class);
    target.ttf_cloud_account_layout_img_go = Utils.findRequiredViewAsType(source, R.id.ttf_cloud_account_layout_img_go, "field 'ttf_cloud_account_layout_img_go'", CustomTypefaceTextView.class);
    target.ttf_help_layout_img_tv = Utils.findRequiredViewAsType(source, R.id.ttf_help_layout_img_tv, "field 'ttf_help_layout_img_tv'", CustomTypefaceTextView.class);
    target.ttf_help_layout_img_go = Utils.findRequiredViewAsType(source, R.id.ttf_help_layout_img_go, "field 'ttf_help_layout_img_go'", CustomTypefaceTextView.class);
    target.fragment_me_line3 = Utils.findRequiredView(source, R.id.fragment_me_line3, "field 'fragment_me_line3'");
    target.download_video_layout = Utils.findRequiredViewAsType(source, R.id.download_video_layout, "field 'download_video_layout'", LinearLayout.class);
    target.ttf_download_video_layout_img_tv = Utils.findRequiredViewAsType(source, R.id.ttf_download_video_layout_img_tv, "field 'ttf_download_video_layout_img_tv'", CustomTypefaceTextView.class);
    target.download_video_layout_title_tv = Utils.findRequiredViewAsType(source, R.id.download_video_layout_title_tv, "field 'download_video_layout_title_tv'", TextView.class);
    target.download_video_layout_num_tv = Utils.findRequiredViewAsType(source, R.id.download_video_layout_num_tv, "field 'download_video_layout_num_tv'", TextView.class);
    // Cast to TextView to match the field's declared type.
    target.ttf_download_video_layout_img_go = Utils.findRequiredViewAsType(source, R.id.ttf_download_video_layout_img_go, "field 'ttf_download_video_layout_img_go'", TextView.class);
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the binding no longer refers to the fragment, while
    // the local copy keeps it reachable for the nulling below.
    this.target = null;

    // Every field set in the constructor is set back to null here, dropping the fragment's
    // references to the old view tree.
    target.img_layout_img_tv = null;
    target.fragment_me_content_layout = null;
    target.fragment_me_content_layout_first_layout = null;
    target.img_layout_img_num_tv = null;
    target.img_layout = null;
    target.fragment_me_line1 = null;
    target.fragment_me_line2 = null;
    target.setting_layout_tv = null;
    target.settings_layout = null;
    target.cloud_account_layout_title_tv = null;
    target.cloud_account_layout_login_state_tv = null;
    target.cloud_account_layout = null;
    target.help_layout_title_tv = null;
    target.help_layout = null;
    target.fragment_me_title_tv = null;
    target.ttf_img_layout_img_tv = null;
    target.ttf_img_layout_img_go = null;
    target.ttf_setting_layout_img_tv = null;
    target.ttf_setting_layout_img_go = null;
    target.ttf_cloud_account_layout_img_tv = null;
    target.ttf_cloud_account_layout_img_go = null;
    target.ttf_help_layout_img_tv = null;
    target.ttf_help_layout_img_go = null;
    target.fragment_me_line3 = null;
    target.download_video_layout = null;
    target.ttf_download_video_layout_img_tv = null;
    target.download_video_layout_title_tv = null;
    target.download_video_layout_num_tv = null;
    target.ttf_download_video_layout_img_go = null;
  }
}
