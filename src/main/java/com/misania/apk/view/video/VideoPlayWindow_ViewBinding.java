/*
 * Fills the view fields of a VideoPlayWindow from a view tree and clears them again. The
 * constructor looks up each of eleven ids and puts the typed view in the matching field, and
 * unbind sets those same fields back to null. The stored target marks the binding as live, so it
 * can be cleared once.
 */
package com.misania.apk.view.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.AdaptiveTextView;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.LiveVideoSurface;

/**
 * Butter Knife binding for VideoPlayWindow, bound against the inflated videoplaywindow layout
 * before it is added to the window. A missing or wrongly typed view throws.
 */
public class VideoPlayWindow_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private VideoPlayWindow target;

  public VideoPlayWindow_ViewBinding(VideoPlayWindow target) {
    // Searches from the target itself, so the target is a View that must hold these ids itself or
    // among its descendants.
    this(target, target);
  }

  public VideoPlayWindow_ViewBinding(VideoPlayWindow target, View source) {
    this.target = target;

    // The quoted field description goes into the exception message when the id is absent or its
    // view has another type.
    target.ttf_video_play_window_transaction_icon = Utils.findRequiredViewAsType(source, R.id.ttf_video_play_window_transaction_icon, "field 'ttf_video_play_window_transaction_icon'", CustomTypefaceTextView.class);
    target.video_play_window_transaction_img = Utils.findRequiredViewAsType(source, R.id.video_play_window_transaction_img, "field 'video_play_window_transaction_img'", ImageView.class);
    target.video_play_window = Utils.findRequiredViewAsType(source, R.id.video_play_window, "field 'video_play_window'", RelativeLayout.class);
    target.video_play_window_surface = Utils.findRequiredViewAsType(source, R.id.video_play_window_surface, "field 'video_play_window_surface'", LiveVideoSurface.class);
    target.video_play_window_camera_tv = Utils.findRequiredViewAsType(source, R.id.video_play_window_camera_tv, "field 'video_play_window_camera_tv'", AdaptiveTextView.class);
    target.video_play_window_video_fresh = Utils.findRequiredViewAsType(source, R.id.video_play_window_video_fresh, "field 'video_play_window_video_fresh'", CustomTypefaceTextView.class);
    target.video_play_window_video_add = Utils.findRequiredViewAsType(source, R.id.video_play_window_video_add, "field 'video_play_window_video_add'", CustomTypefaceTextView.class);
    target.video_play_window_progress = Utils.findRequiredViewAsType(source, R.id.video_play_window_progress, "field 'video_play_window_progress'", ProgressBar.class);
    target.video_play_window_edge = Utils.findRequiredViewAsType(source, R.id.video_play_window_edge, "field 'video_play_window_edge'", CustomTypefaceTextView.class);
    target.video_play_window_rec = Utils.findRequiredViewAsType(source, R.id.video_play_window_rec, "field 'video_play_window_rec'", ImageView.class);
    // The layout id is scale_tv while the field is scaleTv; renaming the id in the layout without
    // changing it here makes this lookup fail.
    target.scaleTv = Utils.findRequiredViewAsType(source, R.id.scale_tv, "field 'scaleTv'", CustomTypefaceTextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayWindow target = this.target;
    // Calling unbind again fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the target's code that touches these fields gets null, so it must not run after
    // unbinding.
    target.ttf_video_play_window_transaction_icon = null;
    target.video_play_window_transaction_img = null;
    target.video_play_window = null;
    target.video_play_window_surface = null;
    target.video_play_window_camera_tv = null;
    target.video_play_window_video_fresh = null;
    target.video_play_window_video_add = null;
    target.video_play_window_progress = null;
    target.video_play_window_edge = null;
    target.video_play_window_rec = null;
    target.scaleTv = null;
  }
}
