/*
 * Binds the fish-mode panel's views and click handlers onto a BaseVideoFish instance, and later
 * undoes that binding. The constructor looks up each required view in the source view, stores
 * typed references into the target's fields, keeps its own reference to every clickable view, and
 * attaches a debouncing listener that forwards the click to the matching target method. unbind()
 * clears the target's fields and detaches every listener it set, and may run only once per
 * binding.
 */
package com.misania.apk.view.video;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

/**
 * Unbinder for BaseVideoFish; one instance owns the listeners it installs, so unbind() must be
 * called on that same instance to remove them.
 */
public class BaseVideoFish_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value marks the bindings as already
   * cleared.
   */
  private BaseVideoFish target;

  /**
   * Each ...ClickView field keeps the view that received a listener, so unbind() can detach it
   * even after the target's own field is nulled.
   */
  private View fishModeHClickView;

  private View fishModeHHClickView;

  private View fishModeHColumnClickView;

  private View fishModeH90ClickView;

  private View fishModeH180ClickView;

  private View fishModeVClickView;

  private View fishModeVHClickView;

  private View fishModeVPClickView;

  private View fishModeCruiseClickView;

  private View liveFishPanelCloseClickView;

  /**
   * Used when the target is itself the view hierarchy to search, so the target doubles as the
   * source.
   */
  public BaseVideoFish_ViewBinding(BaseVideoFish target) {
    this(target, target);
  }

  /**
   * Every lookup here is a required one, so a layout missing any of these ids, or holding the
   * wrong view type, fails during construction rather than at first use.
   */
  public BaseVideoFish_ViewBinding(final BaseVideoFish target, View source) {
    this.target = target;

    // The title and the two row containers are bound as fields only and get no click handler.
    target.fishModeRootTitle = Utils.findRequiredViewAsType(source, R.id.fishModeRootTitle, "field 'fishModeRootTitle'", CustomTypefaceTextView.class);
    target.fishModeHRoot = Utils.findRequiredViewAsType(source, R.id.fishModeHRoot, "field 'fishModeHRoot'", LinearLayout.class);
    View view;
    // The description string is used only in the error message if the id is not found.
    view = Utils.findRequiredView(source, R.id.fishModeH, "field 'fishModeH' and method 'clickFishModeH'");
    target.fishModeH = Utils.castView(view, R.id.fishModeH, "field 'fishModeH'", CustomTypefaceTextView.class);
    // Saved before the listener is set so unbind() can reach this exact view later.
    fishModeHClickView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while a previous debounced
    // click is still being handled, which stops a fast double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFishModeH();
      }
    });
    view = Utils.findRequiredView(source, R.id.fishModeHH, "field 'fishModeHH' and method 'clickFishModeHH'");
    target.fishModeHH = Utils.castView(view, R.id.fishModeHH, "field 'fishModeHH'", CustomTypefaceTextView.class);
    fishModeHHClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFishModeHH();
      }
    });
    view = Utils.findRequiredView(source, R.id.fishModeHColumn, "field 'fishModeHColumn' and method 'clickFishModeHColumn'");
    target.fishModeHColumn = Utils.castView(view, R.id.fishModeHColumn, "field 'fishModeHColumn'", CustomTypefaceTextView.class);
    fishModeHColumnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFishModeHColumn();
      }
    });
    view = Utils.findRequiredView(source, R.id.fishModeH90, "field 'fishModeH90' and method 'clickFishModeH90'");
    target.fishModeH90 = Utils.castView(view, R.id.fishModeH90, "field 'fishModeH90'", CustomTypefaceTextView.class);
    fishModeH90ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFishModeH90();
      }
    });
    view = Utils.findRequiredView(source, R.id.fishModeH180, "field 'fishModeH180' and method 'clickFishModeH180'");
    target.fishModeH180 = Utils.castView(view, R.id.fishModeH180, "field 'fishModeH180'", CustomTypefaceTextView.class);
    fishModeH180ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFishModeH180();
      }
    });
    // The vertical group follows the same pattern: a plain container field, then four clickable
    // mode buttons.
    target.fishModeVRoot = Utils.findRequiredViewAsType(source, R.id.fishModeVRoot, "field 'fishModeVRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fishModeV, "field 'fishModeV' and method 'clickFishModeV'");
    target.fishModeV = Utils.castView(view, R.id.fishModeV, "field 'fishModeV'", CustomTypefaceTextView.class);
    fishModeVClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFishModeV();
      }
    });
    view = Utils.findRequiredView(source, R.id.fishModeVH, "field 'fishModeVH' and method 'clickFishModeVH'");
    target.fishModeVH = Utils.castView(view, R.id.fishModeVH, "field 'fishModeVH'", CustomTypefaceTextView.class);
    fishModeVHClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFishModeVH();
      }
    });
    view = Utils.findRequiredView(source, R.id.fishModeVP, "field 'fishModeVP' and method 'clickFishModeVP'");
    target.fishModeVP = Utils.castView(view, R.id.fishModeVP, "field 'fishModeVP'", CustomTypefaceTextView.class);
    fishModeVPClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFishModeVP();
      }
    });
    view = Utils.findRequiredView(source, R.id.fishModeCruise, "field 'fishModeCruise' and method 'clickFishModeCruise'");
    target.fishModeCruise = Utils.castView(view, R.id.fishModeCruise, "field 'fishModeCruise'", CustomTypefaceTextView.class);
    fishModeCruiseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFishModeCruise();
      }
    });
    // The close button has no field on the target, so only its view is kept here for listener
    // removal.
    view = Utils.findRequiredView(source, R.id.liveFishPanelClose, "method 'handleLiveFishPanelClose'");
    liveFishPanelCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleLiveFishPanelClose();
      }
    });
  }

  /**
   * Clears state in a fixed order: guard, drop the target, null its fields, then detach listeners.
   */
  @Override
  public void unbind() {
    BaseVideoFish target = this.target;
    // A second call throws, because the target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields lets the inflated views be released while the panel object lives
    // on.
    target.fishModeRootTitle = null;
    target.fishModeHRoot = null;
    target.fishModeH = null;
    target.fishModeHH = null;
    target.fishModeHColumn = null;
    target.fishModeH90 = null;
    target.fishModeH180 = null;
    target.fishModeVRoot = null;
    target.fishModeV = null;
    target.fishModeVH = null;
    target.fishModeVP = null;
    target.fishModeCruise = null;

    // Each listener is removed before its view reference is dropped; otherwise the anonymous
    // listeners would keep a reference to the target.
    fishModeHClickView.setOnClickListener(null);
    fishModeHClickView = null;
    fishModeHHClickView.setOnClickListener(null);
    fishModeHHClickView = null;
    fishModeHColumnClickView.setOnClickListener(null);
    fishModeHColumnClickView = null;
    fishModeH90ClickView.setOnClickListener(null);
    fishModeH90ClickView = null;
    fishModeH180ClickView.setOnClickListener(null);
    fishModeH180ClickView = null;
    fishModeVClickView.setOnClickListener(null);
    fishModeVClickView = null;
    fishModeVHClickView.setOnClickListener(null);
    fishModeVHClickView = null;
    fishModeVPClickView.setOnClickListener(null);
    fishModeVPClickView = null;
    fishModeCruiseClickView.setOnClickListener(null);
    fishModeCruiseClickView = null;
    liveFishPanelCloseClickView.setOnClickListener(null);
    liveFishPanelCloseClickView = null;
  }
}
