/*
 * Fills MainVideoActivity's fields from the views under a root and attaches the PTZ panel
 * handlers. The panel icon gets a debounced click, and the add and reduce buttons get raw touch
 * listeners that both call ptzZoomIrisFocus. The three handler views are kept so that unbind can
 * detach their listeners after clearing every field and dropping the target; a second unbind
 * throws.
 */
package com.misania.apk.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.DraggableGridViewPager;
import com.misania.apk.view.video.MainVideoAppBar;
import com.misania.apk.view.video.MainVideoVerticalTopView;

/**
 * Butter Knife binding for MainVideoActivity. The activity's @OnTouch/@OnClick carry the numeric
 * ids of the original build (2131297221/2/3); they are bound here by name: the add and reduce
 * buttons of the PTZ zoom/iris/focus panel repeat while held, its icon closes the panel.
 */
public class MainVideoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private MainVideoActivity target;

  /**
   * The handler views are kept only so that unbind can remove their listeners.
   */
  private View ptzZoomIrisFocusAddTouchView;

  private View ptzZoomIrisFocusReduceTouchView;

  private View ptzZoomIrisFocusIconClickView;

  public MainVideoActivity_ViewBinding(MainVideoActivity target) {
    // Uses the decor view as the root, so the activity's content must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The suppression covers touch listeners that consume events without calling performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public MainVideoActivity_ViewBinding(final MainVideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoQuickToolRoot = Utils.findRequiredViewAsType(source, R.id.video_main_root, "field 'videoQuickToolRoot'", RelativeLayout.class);
    // ptzZoomLine is bound as a plain View, so its class is not checked.
    target.ptzZoomLine = Utils.findRequiredView(source, R.id.ptzZoomLine, "field 'ptzZoomLine'");
    target.ptzZoomIrisFocus = Utils.findRequiredViewAsType(source, R.id.ptzZoomIrisFocus, "field 'ptzZoomIrisFocus'", LinearLayout.class);
    // The icon view serves both as the typed field and as the click source. Its click is
    // debounced, so a fast double tap calls ptzZoomIrisFocusIconClick once.
    view = Utils.findRequiredView(source, R.id.ptzZoomIrisFocusIcon, "field 'ptzZoomIrisFocusIcon' and method 'ptzZoomIrisFocusIconClick'");
    target.ptzZoomIrisFocusIcon = Utils.castView(view, R.id.ptzZoomIrisFocusIcon, "field 'ptzZoomIrisFocusIcon'", CustomTypefaceTextView.class);
    ptzZoomIrisFocusIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ptzZoomIrisFocusIconClick();
      }
    });
    target.largeScreenScaleTv = Utils.findRequiredViewAsType(source, R.id.large_screen_scale_tv, "field 'largeScreenScaleTv'", CustomTypefaceTextView.class);
    target.main_video_scroll_view = Utils.findRequiredViewAsType(source, R.id.main_video_scroll_view, "field 'main_video_scroll_view'", DraggableGridViewPager.class);
    target.main_video_layout_video = Utils.findRequiredViewAsType(source, R.id.main_video_layout_video, "field 'main_video_layout_video'", FrameLayout.class);
    target.main_video_app_bar = Utils.findRequiredViewAsType(source, R.id.main_video_app_bar, "field 'main_video_app_bar'", MainVideoAppBar.class);
    target.main_video_top_view = Utils.findRequiredViewAsType(source, R.id.main_video_top_view, "field 'main_video_top_view'", MainVideoVerticalTopView.class);
    target.main_video_window_transaction_img = Utils.findRequiredViewAsType(source, R.id.main_video_window_transaction_img, "field 'main_video_window_transaction_img'", ImageView.class);
    target.ttf_main_video_window_num = Utils.findRequiredViewAsType(source, R.id.ttf_main_video_window_num, "field 'ttf_main_video_window_num'", CustomTypefaceTextView.class);
    target.tv_main_video_window_image_panel_value = Utils.findRequiredViewAsType(source, R.id.tv_main_video_window_image_panel_value, "field 'tv_main_video_window_image_panel_value'", CustomTypefaceTextView.class);
    target.main_video_window_delete_layout = Utils.findRequiredViewAsType(source, R.id.main_video_window_delete_layout, "field 'main_video_window_delete_layout'", RelativeLayout.class);
    target.main_video_window_delete_layout_ttf = Utils.findRequiredViewAsType(source, R.id.main_video_window_delete_layout_ttf, "field 'main_video_window_delete_layout_ttf'", CustomTypefaceTextView.class);

    // The add button is bound only for its method, so the activity has no field for it. The
    // description text is what the exception shows if the id is missing.
    view = Utils.findRequiredView(source, R.id.ptzZoomIrisFocusAdd, "method 'ptzZoomIrisFocus'");
    ptzZoomIrisFocusAddTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Both buttons pass the touched view, so ptzZoomIrisFocus must tell add from reduce by p0.
        // Its boolean is returned as it is, and returning true keeps the rest of the gesture
        // coming to this listener.
        return target.ptzZoomIrisFocus(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptzZoomIrisFocusReduce, "method 'ptzZoomIrisFocus'");
    ptzZoomIrisFocusReduceTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ptzZoomIrisFocus(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    MainVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity stops holding its views once unbound.
    target.videoQuickToolRoot = null;
    target.ptzZoomLine = null;
    target.ptzZoomIrisFocus = null;
    target.ptzZoomIrisFocusIcon = null;
    target.largeScreenScaleTv = null;
    target.main_video_scroll_view = null;
    target.main_video_layout_video = null;
    target.main_video_app_bar = null;
    target.main_video_top_view = null;
    target.main_video_window_transaction_img = null;
    target.ttf_main_video_window_num = null;
    target.tv_main_video_window_image_panel_value = null;
    target.main_video_window_delete_layout = null;
    target.main_video_window_delete_layout_ttf = null;

    // Each listener captures the target, so it is detached from its kept view before that
    // reference is dropped.
    ptzZoomIrisFocusIconClickView.setOnClickListener(null);
    ptzZoomIrisFocusIconClickView = null;
    ptzZoomIrisFocusAddTouchView.setOnTouchListener(null);
    ptzZoomIrisFocusAddTouchView = null;
    ptzZoomIrisFocusReduceTouchView.setOnTouchListener(null);
    ptzZoomIrisFocusReduceTouchView = null;
  }
}
