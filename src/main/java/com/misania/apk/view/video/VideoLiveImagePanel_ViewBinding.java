/*
 * Connects a VideoLiveImagePanel to its layout. The constructor resolves each view by id under
 * source and writes it into the matching panel field. For the six clickable views (refresh, close,
 * and the brightness, acuteness, saturation and contrast choices) it also keeps the raw view here
 * and installs a debouncing listener that calls the panel's method. The four row containers and
 * the seek bar get fields only. unbind reverses both halves.
 */
package com.misania.apk.view.video;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.ImagePanelSeekBar;

/**
 * Binds the portrait image panel: title, refresh and close, the four value choices (each with its
 * click handler) and the seek bar. unbind clears fields and listeners and is allowed once.
 */
public class VideoLiveImagePanel_ViewBinding implements Unbinder {
  private VideoLiveImagePanel target;

  /**
   * Clickable views are held here only so unbind can remove their listeners. The panel's own
   * fields are nulled separately.
   */
  private View liveImagePanelRefreshView;

  private View liveImagePanelCloseView;

  private View liveImagePanelBrightnessView;

  private View liveImagePanelAcutenessView;

  private View liveImagePanelSaturationView;

  private View liveImagePanelContrastView;

  public VideoLiveImagePanel_ViewBinding(VideoLiveImagePanel target) {
    // Binds against the panel's own view tree.
    this(target, target);
  }

  public VideoLiveImagePanel_ViewBinding(final VideoLiveImagePanel target, View source) {
    this.target = target;

    View view;
    target.liveImagePanelTitle = Utils.findRequiredViewAsType(source, R.id.liveImagePanelTitle, "field 'liveImagePanelTitle'", CustomTypefaceTextView.class);
    // findRequiredView throws with this description if the id is absent, and castView throws if
    // the view is not a CustomTypefaceTextView, so layout mistakes show up at construction.
    view = Utils.findRequiredView(source, R.id.liveImagePanelRefresh, "field 'liveImagePanelRefresh' and method 'liveImagePanelRefresh'");
    target.liveImagePanelRefresh = Utils.castView(view, R.id.liveImagePanelRefresh, "field 'liveImagePanelRefresh'", CustomTypefaceTextView.class);
    liveImagePanelRefreshView = view;
    // Each listener is a fresh anonymous DebouncingOnClickListener that forwards to the panel
    // through the captured final target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveImagePanelRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveImagePanelClose, "field 'liveImagePanelClose' and method 'liveImagePanelClose'");
    target.liveImagePanelClose = Utils.castView(view, R.id.liveImagePanelClose, "field 'liveImagePanelClose'", CustomTypefaceTextView.class);
    liveImagePanelCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveImagePanelClose();
      }
    });
    // The four row containers are fields only, with no click handling, and each must be a
    // LinearLayout.
    target.liveImagePanelBrightnessRoot = Utils.findRequiredViewAsType(source, R.id.liveImagePanelBrightnessRoot, "field 'liveImagePanelBrightnessRoot'", LinearLayout.class);
    target.liveImagePanelAcutenessRoot = Utils.findRequiredViewAsType(source, R.id.liveImagePanelAcutenessRoot, "field 'liveImagePanelAcutenessRoot'", LinearLayout.class);
    target.liveImagePanelSaturationRoot = Utils.findRequiredViewAsType(source, R.id.liveImagePanelSaturationRoot, "field 'liveImagePanelSaturationRoot'", LinearLayout.class);
    target.liveImagePanelContrastRoot = Utils.findRequiredViewAsType(source, R.id.liveImagePanelContrastRoot, "field 'liveImagePanelContrastRoot'", LinearLayout.class);
    // The value views call click-prefixed methods, unlike refresh and close, whose methods share
    // the field name.
    view = Utils.findRequiredView(source, R.id.liveImagePanelBrightness, "field 'liveImagePanelBrightness' and method 'clickLiveImagePanelBrightness'");
    target.liveImagePanelBrightness = Utils.castView(view, R.id.liveImagePanelBrightness, "field 'liveImagePanelBrightness'", CustomTypefaceTextView.class);
    liveImagePanelBrightnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelBrightness();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveImagePanelAcuteness, "field 'liveImagePanelAcuteness' and method 'clickLiveImagePanelAcuteness'");
    target.liveImagePanelAcuteness = Utils.castView(view, R.id.liveImagePanelAcuteness, "field 'liveImagePanelAcuteness'", CustomTypefaceTextView.class);
    liveImagePanelAcutenessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelAcuteness();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveImagePanelSaturation, "field 'liveImagePanelSaturation' and method 'clickLiveImagePanelSaturation'");
    target.liveImagePanelSaturation = Utils.castView(view, R.id.liveImagePanelSaturation, "field 'liveImagePanelSaturation'", CustomTypefaceTextView.class);
    liveImagePanelSaturationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelSaturation();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveImagePanelContrast, "field 'liveImagePanelContrast' and method 'clickLiveImagePanelContrast'");
    target.liveImagePanelContrast = Utils.castView(view, R.id.liveImagePanelContrast, "field 'liveImagePanelContrast'", CustomTypefaceTextView.class);
    liveImagePanelContrastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelContrast();
      }
    });
    // The seek bar field is filled from the view with id liveImagePanelSeekBarWrap, which
    // therefore has to be an ImagePanelSeekBar itself.
    target.liveImagePanelSeekBar = Utils.findRequiredViewAsType(source, R.id.liveImagePanelSeekBarWrap, "field 'liveImagePanelSeekBar'", ImagePanelSeekBar.class);
  }

  @Override
  public void unbind() {
    VideoLiveImagePanel target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve panel fields are nulled, so the panel must not touch them after unbinding.
    target.liveImagePanelTitle = null;
    target.liveImagePanelRefresh = null;
    target.liveImagePanelClose = null;
    target.liveImagePanelBrightnessRoot = null;
    target.liveImagePanelAcutenessRoot = null;
    target.liveImagePanelSaturationRoot = null;
    target.liveImagePanelContrastRoot = null;
    target.liveImagePanelBrightness = null;
    target.liveImagePanelAcuteness = null;
    target.liveImagePanelSaturation = null;
    target.liveImagePanelContrast = null;
    target.liveImagePanelSeekBar = null;

    // Each listener is removed before its view reference is dropped. The listeners capture the
    // panel, so this releases it from the views.
    liveImagePanelRefreshView.setOnClickListener(null);
    liveImagePanelRefreshView = null;
    liveImagePanelCloseView.setOnClickListener(null);
    liveImagePanelCloseView = null;
    liveImagePanelBrightnessView.setOnClickListener(null);
    liveImagePanelBrightnessView = null;
    liveImagePanelAcutenessView.setOnClickListener(null);
    liveImagePanelAcutenessView = null;
    liveImagePanelSaturationView.setOnClickListener(null);
    liveImagePanelSaturationView = null;
    liveImagePanelContrastView.setOnClickListener(null);
    liveImagePanelContrastView = null;
  }
}
