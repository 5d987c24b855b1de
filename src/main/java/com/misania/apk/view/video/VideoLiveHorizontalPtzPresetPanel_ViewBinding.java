/*
 * Wires the landscape preset panel's views to its fields and click methods. The constructor fills
 * the four fields and attaches debouncing listeners to the operator, back and close views. unbind
 * nulls the fields and detaches those three listeners.
 */
package com.misania.apk.view.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

/**
 * Binds the landscape preset panel's grid, title, select/delete button, back and close.
 */
public class VideoLiveHorizontalPtzPresetPanel_ViewBinding implements Unbinder {
  private VideoLiveHorizontalPtzPresetPanel target;

  private View livePTZPanelOperatorView;

  private View livePTZPresetPanelBackView;

  private View livePTZPresetPanelCloseView;

  public VideoLiveHorizontalPtzPresetPanel_ViewBinding(VideoLiveHorizontalPtzPresetPanel target) {
    // Uses the panel itself as the source, so every id must be in its own inflated layout.
    this(target, target);
  }

  public VideoLiveHorizontalPtzPresetPanel_ViewBinding(final VideoLiveHorizontalPtzPresetPanel target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_preset_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.livePTZPresetPanelTitle = Utils.findRequiredViewAsType(source, R.id.livePTZPresetPanelTitle, "field 'livePTZPresetPanelTitle'", CustomTypefaceTextView.class);
    // The operator and back views are both a field and a click target. findRequiredView fetches
    // each one, castView checks that it is a CustomTypefaceTextView, and the raw view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.livePTZPanelOperator, "field 'livePTZPanelOperator' and method 'livePTZPanelOperator'");
    target.livePTZPanelOperator = Utils.castView(view, R.id.livePTZPanelOperator, "field 'livePTZPanelOperator'", CustomTypefaceTextView.class);
    livePTZPanelOperatorView = view;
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
    // Close has only a click method, so no field is set on the panel for it.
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
    VideoLiveHorizontalPtzPresetPanel target = this.target;
    // Only one unbind is allowed. The second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.livePTZPresetPanelTitle = null;
    target.livePTZPanelOperator = null;
    target.livePTZPresetPanelBack = null;

    // Clearing the listeners drops the anonymous listeners, which hold the panel, from the views.
    livePTZPanelOperatorView.setOnClickListener(null);
    livePTZPanelOperatorView = null;
    livePTZPresetPanelBackView.setOnClickListener(null);
    livePTZPresetPanelBackView = null;
    livePTZPresetPanelCloseView.setOnClickListener(null);
    livePTZPresetPanelCloseView = null;
  }
}
