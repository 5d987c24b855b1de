/*
 * Connects VideoLivePtzPresetPanel to its layout. It looks up the required views by id, casts them
 * into the panel's fields, and attaches click listeners that call the panel's operator, back and
 * close handlers. unbind reverses this once, nulling the fields and removing the listeners.
 */
package com.misania.apk.view.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

public class VideoLivePtzPresetPanel_ViewBinding implements Unbinder {
  private VideoLivePtzPresetPanel target;

  /**
   * These click-target views are kept only so unbind can remove their listeners; the close view
   * has no matching panel field.
   */
  private View livePTZPanelOperatorView;

  private View livePTZPresetPanelBackView;

  private View livePTZPresetPanelCloseView;

  public VideoLivePtzPresetPanel_ViewBinding(VideoLivePtzPresetPanel target) {
    this(target, target);
  }

  public VideoLivePtzPresetPanel_ViewBinding(final VideoLivePtzPresetPanel target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with an exception when the layout lacks the id or the view
    // has another type, so the layout must contain all five ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_preset_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.livePTZPresetPanelTitle = Utils.findRequiredViewAsType(source, R.id.livePTZPresetPanelTitle, "field 'livePTZPresetPanelTitle'", CustomTypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.livePTZPanelOperator, "field 'livePTZPanelOperator' and method 'livePTZPanelOperator'");
    target.livePTZPanelOperator = Utils.castView(view, R.id.livePTZPanelOperator, "field 'livePTZPanelOperator'", CustomTypefaceTextView.class);
    livePTZPanelOperatorView = view;
    // DebouncingOnClickListener drops a repeated click that arrives while a previous one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.livePTZPanelOperator();
      }
    });
    view = Utils.findRequiredView(source, R.id.livePTZPresetPanelBack, "field 'livePTZPresetPanelBack' and method 'livePTZPresetPanelBack'");
    target.livePTZPresetPanelBack = Utils.castView(view, R.id.livePTZPresetPanelBack, "field 'livePTZPresetPanelBack'", CustomTypefaceTextView.class);
    livePTZPresetPanelBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.livePTZPresetPanelBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.livePTZPresetPanelClose, "method 'livePTZPresetPanelClose'");
    livePTZPresetPanelCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.livePTZPresetPanelClose();
      }
    });
  }

  @Override
  public void unbind() {
    VideoLivePtzPresetPanel target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.livePTZPresetPanelTitle = null;
    target.livePTZPanelOperator = null;
    target.livePTZPresetPanelBack = null;

    livePTZPanelOperatorView.setOnClickListener(null);
    livePTZPanelOperatorView = null;
    livePTZPresetPanelBackView.setOnClickListener(null);
    livePTZPresetPanelBackView = null;
    livePTZPresetPanelCloseView.setOnClickListener(null);
    livePTZPresetPanelCloseView = null;
  }
}
