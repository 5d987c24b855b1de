/*
 * Wires VideoLiveHorizontalImage to its layout. The constructor finds each required view by id and
 * stores the seek bar and four labels into the target's fields. It also attaches debounced click
 * listeners that call the target's handlers. Six clickable views are kept here so unbind can
 * remove their listeners. unbind then nulls the target's fields and can succeed only once.
 */
package com.misania.apk.view.video;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.VerticalSeekBar;

public class VideoLiveHorizontalImage_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a second call.
   */
  private VideoLiveHorizontalImage target;

  /**
   * Kept only so unbind can remove this view's click listener; the other five View fields follow
   * the same pattern.
   */
  private View brightnessView;

  private View acutenessView;

  private View saturationView;

  private View contrastView;

  private View closeView;

  private View refreshView;

  /**
   * The single-argument form searches for ids inside the target view itself.
   */
  public VideoLiveHorizontalImage_ViewBinding(VideoLiveHorizontalImage target) {
    this(target, target);
  }

  public VideoLiveHorizontalImage_ViewBinding(final VideoLiveHorizontalImage target, View source) {
    this.target = target;

    View view;
    // The seek bar gets no click listener; findRequiredViewAsType looks it up and casts it in one
    // step and throws, quoting the given text, if the id is absent.
    target.liveImagePanelSeekBar = Utils.findRequiredViewAsType(source, R.id.liveHorizontalImagePanelSeekBar, "field 'liveImagePanelSeekBar'", VerticalSeekBar.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // the same reference gets the listener; the string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.liveHorizontalImagePanelBrightness, "field 'liveImagePanelBrightness' and method 'clickLiveImagePanelBrightness'");
    target.liveImagePanelBrightness = Utils.castView(view, R.id.liveHorizontalImagePanelBrightness, "field 'liveImagePanelBrightness'", CustomTypefaceTextView.class);
    brightnessView = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another one, so
    // rapid taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelBrightness();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveHorizontalImagePanelAcuteness, "field 'liveImagePanelAcuteness' and method 'clickLiveImagePanelAcuteness'");
    target.liveImagePanelAcuteness = Utils.castView(view, R.id.liveHorizontalImagePanelAcuteness, "field 'liveImagePanelAcuteness'", CustomTypefaceTextView.class);
    acutenessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelAcuteness();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveHorizontalImagePanelSaturation, "field 'liveImagePanelSaturation' and method 'clickLiveImagePanelSaturation'");
    target.liveImagePanelSaturation = Utils.castView(view, R.id.liveHorizontalImagePanelSaturation, "field 'liveImagePanelSaturation'", CustomTypefaceTextView.class);
    saturationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelSaturation();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveHorizontalImagePanelContrast, "field 'liveImagePanelContrast' and method 'clickLiveImagePanelContrast'");
    target.liveImagePanelContrast = Utils.castView(view, R.id.liveHorizontalImagePanelContrast, "field 'liveImagePanelContrast'", CustomTypefaceTextView.class);
    contrastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelContrast();
      }
    });
    // Close and refresh are not fields of the target, so only the listener is set and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.liveHorizontalImagePanelClose, "method 'clickLiveImagePanelClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveHorizontalImagePanelRefresh, "method 'liveImagePanelRefresh'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveImagePanelRefresh();
      }
    });
  }

  /**
   * Nulls the target's view fields, then removes each listener and drops each view reference.
   * Afterwards the target's seek bar field is null, a case setImagePanelProgress checks for.
   */
  @Override
  public void unbind() {
    VideoLiveHorizontalImage target = this.target;
    // A second call fails here because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveImagePanelSeekBar = null;
    target.liveImagePanelBrightness = null;
    target.liveImagePanelAcuteness = null;
    target.liveImagePanelSaturation = null;
    target.liveImagePanelContrast = null;

    brightnessView.setOnClickListener(null);
    brightnessView = null;
    acutenessView.setOnClickListener(null);
    acutenessView = null;
    saturationView.setOnClickListener(null);
    saturationView = null;
    contrastView.setOnClickListener(null);
    contrastView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
