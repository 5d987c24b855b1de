/*
 * Resolves the playback operator's views under a source view and stores each one in a field of the
 * VideoPlayBackMoreQuickOperator. The time label is the only view that also gets a listener. Its
 * view is kept in timeClickView so unbind can remove that listener after clearing the fields.
 * Every other view is only stored. unbind may run once and undoes both the fields and the
 * listener.
 */
package com.misania.apk.view.video;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.ScalePanel;

/**
 * Butter Knife binding for the playback operator panel (layout video_playback_more_quick). It finds
 * each view by id under the inflated panel, stores it in the operator's fields and attaches the
 * click on the time label. unbind() undoes all of this.
 */
public class VideoPlayBackMoreQuickOperator_ViewBinding implements Unbinder {
  private VideoPlayBackMoreQuickOperator target;

  /**
   * This is the only handle left for detaching the click listener, because unbind nulls the
   * operator's field for the same view first.
   */
  private View timeClickView;

  public VideoPlayBackMoreQuickOperator_ViewBinding(VideoPlayBackMoreQuickOperator target) {
    // The operator is the root of its own views, so it is both the target and the lookup source.
    this(target, target);
  }

  public VideoPlayBackMoreQuickOperator_ViewBinding(final VideoPlayBackMoreQuickOperator target, View source) {
    this.target = target;

    // This holds the one view that needs both a field and a listener.
    View view;
    target.llPlayBackRoot = Utils.findRequiredViewAsType(source, R.id.llPlayBackVerticalRoot, "field 'llPlayBackRoot'", LinearLayout.class);
    target.rvPlayBackMoreQuick = Utils.findRequiredViewAsType(source, R.id.rvPlayBackMoreQuick, "field 'rvPlayBackMoreQuick'", RecyclerView.class);
    target.playbackMoreOperatorContent = Utils.findRequiredViewAsType(source, R.id.playbackMoreOperatorContent, "field 'playbackMoreOperatorContent'", RelativeLayout.class);
    target.operatorMenuRv = Utils.findRequiredViewAsType(source, R.id.operator_menu_rv, "field 'operatorMenuRv'", RecyclerView.class);
    target.menusRv = Utils.findRequiredViewAsType(source, R.id.menus_rv, "field 'menusRv'", RecyclerView.class);
    target.menusExpandRv = Utils.findRequiredViewAsType(source, R.id.menus_expand_rv, "field 'menusExpandRv'", RecyclerView.class);
    target.playbackScalePanel = Utils.findRequiredViewAsType(source, R.id.playbackScalePanel, "field 'playbackScalePanel'", ScalePanel.class);
    target.playbackTimeRoot = Utils.findRequiredViewAsType(source, R.id.playbackTimeRoot, "field 'playbackTimeRoot'", LinearLayout.class);
    target.playBackLandSpaceOperation = Utils.findRequiredViewAsType(source, R.id.playBackLandSpaceOperation, "field 'playBackLandSpaceOperation'", LinearLayout.class);
    target.tv_playback_year_month_data = Utils.findRequiredViewAsType(source, R.id.tv_playback_year_month_data, "field 'tv_playback_year_month_data'", TextView.class);
    // The view is fetched untyped first because the same view also gets the listener; castView
    // then checks that it is a TextView and throws otherwise.
    view = Utils.findRequiredView(source, R.id.tv_playback_hour_minutes_seconds, "field 'tv_playback_hour_minutes_seconds' and method 'tv_playback_hour_minutes_seconds'");
    target.tv_playback_hour_minutes_seconds = Utils.castView(view, R.id.tv_playback_hour_minutes_seconds, "field 'tv_playback_hour_minutes_seconds'", TextView.class);
    timeClickView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until its re-enable has run
    // on the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can reach it; the click goes to the operator's
        // method of the same name.
        target.tv_playback_hour_minutes_seconds();
      }
    });
    // This one is stored as a plain View, so no type is checked.
    target.moreQuickPlayBackBottomView = Utils.findRequiredView(source, R.id.moreQuickPlayBackBottomView, "field 'moreQuickPlayBackBottomView'");
    target.ll_playback_time = Utils.findRequiredViewAsType(source, R.id.ll_playback_time, "field 'll_playback_time'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoPlayBackMoreQuickOperator target = this.target;
    // A second unbind ends here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPlayBackRoot = null;
    target.rvPlayBackMoreQuick = null;
    target.playbackMoreOperatorContent = null;
    target.operatorMenuRv = null;
    target.menusRv = null;
    target.menusExpandRv = null;
    target.playbackScalePanel = null;
    target.playbackTimeRoot = null;
    target.playBackLandSpaceOperation = null;
    target.tv_playback_year_month_data = null;
    target.tv_playback_hour_minutes_seconds = null;
    target.moreQuickPlayBackBottomView = null;
    target.ll_playback_time = null;

    // The listener is removed before the reference is dropped, so a click arriving after unbind no
    // longer reaches the operator.
    timeClickView.setOnClickListener(null);
    timeClickView = null;
  }
}
