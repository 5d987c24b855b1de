/*
 * Connects ImageAdjustmentActivity's fields to the views under a given root. It routes clicks on
 * the brightness, acuteness, saturation and contrast tabs to the activity's matching click
 * methods. Each tab view is also kept in a field of its own so that unbind can detach its listener
 * later. unbind then nulls every activity field and drops the target, which makes a second call
 * throw.
 */
package com.misania.apk.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.PandaGridViewPager;

/**
 * Binds the views of ImageAdjustmentActivity's layout to its fields and the four parameter tabs to
 * their click methods; unbind clears them again. Every field is required.
 */
public class ImageAdjustmentActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the bindings as already cleared.
   */
  private ImageAdjustmentActivity target;

  /**
   * These tab views are kept only so that unbind can remove their click listeners.
   */
  private View viewBrightness;
  private View viewAcuteness;
  private View viewSaturation;
  private View viewContrast;

  @UiThread
  public ImageAdjustmentActivity_ViewBinding(ImageAdjustmentActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set, or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageAdjustmentActivity_ViewBinding(final ImageAdjustmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // or the view is of another class.
    target.image_adjustment_back = Utils.findRequiredViewAsType(source, R.id.image_adjustment_back, "field 'image_adjustment_back'", CustomTypefaceTextView.class);
    target.image_adjustment_name = Utils.findRequiredViewAsType(source, R.id.image_adjustment_name, "field 'image_adjustment_name'", CustomTypefaceTextView.class);
    target.image_adjustment_reset = Utils.findRequiredViewAsType(source, R.id.image_adjustment_reset, "field 'image_adjustment_reset'", CustomTypefaceTextView.class);
    target.image_adjustment_scroll_view = Utils.findRequiredViewAsType(source, R.id.image_adjustment_scroll_view, "field 'image_adjustment_scroll_view'", PandaGridViewPager.class);
    target.image_adjustment_device_channel = Utils.findRequiredViewAsType(source, R.id.image_adjustment_device_channel, "field 'image_adjustment_device_channel'", CustomTypefaceTextView.class);
    target.image_adjustment_channel_name = Utils.findRequiredViewAsType(source, R.id.image_adjustment_channel_name, "field 'image_adjustment_channel_name'", CustomTypefaceTextView.class);
    target.image_adjustment_channel_left = Utils.findRequiredViewAsType(source, R.id.image_adjustment_channel_left, "field 'image_adjustment_channel_left'", CustomTypefaceTextView.class);
    target.image_adjustment_channel_right = Utils.findRequiredViewAsType(source, R.id.image_adjustment_channel_right, "field 'image_adjustment_channel_right'", CustomTypefaceTextView.class);
    target.image_adjustment_channel_layout = Utils.findRequiredViewAsType(source, R.id.image_adjustment_channel_layout, "field 'image_adjustment_channel_layout'", LinearLayout.class);
    target.image_adjustment_value = Utils.findRequiredViewAsType(source, R.id.image_adjustment_value, "field 'image_adjustment_value'", CustomTypefaceTextView.class);
    // This field is filled from id liveImagePanelSeekBarWrap, so the view with that id must itself
    // be a SeekBar.
    target.liveImagePanelSeekBar = Utils.findRequiredViewAsType(source, R.id.liveImagePanelSeekBarWrap, "field 'liveImagePanelSeekBar'", SeekBar.class);
    target.liveImagePanelBrightnessRoot = Utils.findRequiredViewAsType(source, R.id.liveImagePanelBrightnessRoot, "field 'liveImagePanelBrightnessRoot'", LinearLayout.class);
    // The tab is looked up once as a plain View so that it can serve both as the typed field and
    // as the click source. The description text names both for the error message.
    view = Utils.findRequiredView(source, R.id.liveImagePanelBrightness, "field 'liveImagePanelBrightness' and method 'clickLiveImagePanelBrightness'");
    target.liveImagePanelBrightness = Utils.castView(view, R.id.liveImagePanelBrightness, "field 'liveImagePanelBrightness'", CustomTypefaceTextView.class);
    viewBrightness = view;
    // Butter Knife's debouncing drops a second click that arrives before the main thread has run
    // again after the first, and it does so across all debounced listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelBrightness();
      }
    });
    target.liveImagePanelAcutenessRoot = Utils.findRequiredViewAsType(source, R.id.liveImagePanelAcutenessRoot, "field 'liveImagePanelAcutenessRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.liveImagePanelAcuteness, "field 'liveImagePanelAcuteness' and method 'clickLiveImagePanelAcuteness'");
    target.liveImagePanelAcuteness = Utils.castView(view, R.id.liveImagePanelAcuteness, "field 'liveImagePanelAcuteness'", CustomTypefaceTextView.class);
    viewAcuteness = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelAcuteness();
      }
    });
    target.liveImagePanelSaturationRoot = Utils.findRequiredViewAsType(source, R.id.liveImagePanelSaturationRoot, "field 'liveImagePanelSaturationRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.liveImagePanelSaturation, "field 'liveImagePanelSaturation' and method 'clickLiveImagePanelSaturation'");
    target.liveImagePanelSaturation = Utils.castView(view, R.id.liveImagePanelSaturation, "field 'liveImagePanelSaturation'", CustomTypefaceTextView.class);
    viewSaturation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelSaturation();
      }
    });
    target.liveImagePanelContrastRoot = Utils.findRequiredViewAsType(source, R.id.liveImagePanelContrastRoot, "field 'liveImagePanelContrastRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.liveImagePanelContrast, "field 'liveImagePanelContrast' and method 'clickLiveImagePanelContrast'");
    target.liveImagePanelContrast = Utils.castView(view, R.id.liveImagePanelContrast, "field 'liveImagePanelContrast'", CustomTypefaceTextView.class);
    viewContrast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveImagePanelContrast();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageAdjustmentActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds its views after unbind; the order
    // among them does not matter.
    target.image_adjustment_back = null;
    target.image_adjustment_name = null;
    target.image_adjustment_reset = null;
    target.image_adjustment_device_channel = null;
    target.image_adjustment_channel_name = null;
    target.image_adjustment_channel_left = null;
    target.image_adjustment_channel_right = null;
    target.image_adjustment_value = null;
    target.image_adjustment_scroll_view = null;
    target.image_adjustment_channel_layout = null;
    target.liveImagePanelSeekBar = null;
    target.liveImagePanelBrightnessRoot = null;
    target.liveImagePanelAcutenessRoot = null;
    target.liveImagePanelSaturationRoot = null;
    target.liveImagePanelContrastRoot = null;
    target.liveImagePanelBrightness = null;
    target.liveImagePanelAcuteness = null;
    target.liveImagePanelSaturation = null;
    target.liveImagePanelContrast = null;

    // Each listener captures the target, so it is removed from its kept view before that reference
    // is dropped; otherwise a later click would still reach the activity.
    viewBrightness.setOnClickListener(null);
    viewBrightness = null;
    viewAcuteness.setOnClickListener(null);
    viewAcuteness = null;
    viewSaturation.setOnClickListener(null);
    viewSaturation = null;
    viewContrast.setOnClickListener(null);
    viewContrast = null;
  }
}
