/*
 * Sets the two RecyclerView fields of MainVideoVerticalMiddleView by looking up their IDs in a
 * source view, and clears them again on unbind.
 */
package com.misania.apk.view.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;

public class MainVideoVerticalMiddleView_ViewBinding implements Unbinder {
  private MainVideoVerticalMiddleView target;

  public MainVideoVerticalMiddleView_ViewBinding(MainVideoVerticalMiddleView target) {
    // Uses the target itself as the view that is searched.
    this(target, target);
  }

  public MainVideoVerticalMiddleView_ViewBinding(MainVideoVerticalMiddleView target,
      View source) {
    this.target = target;

    // The lookup throws if the ID is missing from the source or the view there is not a
    // RecyclerView.
    target.liveCenterVerticalToolRv = Utils.findRequiredViewAsType(source, R.id.live_center_vertical_tool_rv, "field 'liveCenterVerticalToolRv'", RecyclerView.class);
    target.playbackCenterVerticalToolRv = Utils.findRequiredViewAsType(source, R.id.playback_center_vertical_tool_rv, "field 'playbackCenterVerticalToolRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainVideoVerticalMiddleView target = this.target;
    // target is nulled after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveCenterVerticalToolRv = null;
    target.playbackCenterVerticalToolRv = null;
  }
}
