/*
 * Looks up each required child view of the fragment's inflated layout by resource id, casts it to
 * the declared widget type and stores it straight into the fragment's fields, then wires four
 * tiles to the fragment's click handlers. The constructor does all binding at once, so it must run
 * after the source layout has been inflated and before the fragment reads any of these fields.
 * unbind reverses it: it clears every field it set and detaches the four click listeners, and it
 * may be called only once per binding.
 */
package com.misania.apk.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomClassicsHeader;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.DynamicContentView;
import com.misania.apk.view.HomeFloatShareView;
import com.misania.apk.view.device.DeviceFragmentGridModeDeviceView;
import com.misania.apk.view.device.DeviceFragmentGridModeFavoritesView;
import com.misania.apk.view.device.DeviceFragmentLinearModeDeviceView;
import com.misania.apk.view.device.DeviceFragmentLinearModeFavoritesView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeviceManagerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private DeviceManagerFragment target;

  /**
   * Kept only so unbind can remove the listener from the exact view it was attached to, since the
   * fragment's own homeLive field is already null by then.
   */
  private View homeLiveClickView;
  private View homePlaybackClickView;
  private View homeFavoriteClickView;
  private View homeFileManagerClickView;

  /**
   * Any id that cannot be found in source, or whose view is not of the requested class, makes the
   * ButterKnife helper throw an IllegalStateException carrying the quoted description, so a layout
   * edit that drops or retypes one of these views fails here at bind time rather than later with a
   * NullPointerException.
   */
  public DeviceManagerFragment_ViewBinding(final DeviceManagerFragment target, View source) {
    this.target = target;

    // Scratch reference for the four clickable tiles, which need both a field assignment and a
    // listener and so are looked up and cast in two steps instead of one.
    View view;
    target.fragment_device_manager_app_bar = Utils.findRequiredViewAsType(source, R.id.fragment_device_manager_app_bar, "field 'fragment_device_manager_app_bar'", RelativeLayout.class);
    // The description names both the field and the handler so the error message points at
    // whichever binding broke.
    view = Utils.findRequiredView(source, R.id.homeLive, "field 'homeLive' and method 'clickHomeLive'");
    target.homeLive = Utils.castView(view, R.id.homeLive, "field 'homeLive'", DynamicContentView.class);
    homeLiveClickView = view;
    // The debouncing listener drops a click that arrives while another debounced click is still
    // pending, so a fast double tap triggers the handler once; the anonymous class captures
    // target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHomeLive();
      }
    });
    target.homeLiveTitle = Utils.findRequiredViewAsType(source, R.id.homeLiveTitle, "field 'homeLiveTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.homePlayback, "field 'homePlayback' and method 'clickHomePlayback'");
    target.homePlayback = Utils.castView(view, R.id.homePlayback, "field 'homePlayback'", DynamicContentView.class);
    homePlaybackClickView = view;
    // Same sequence as the live tile: cast into the field, save the click view, then attach a
    // debounced call into the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHomePlayback();
      }
    });
    target.homePlaybackTitle = Utils.findRequiredViewAsType(source, R.id.homePlaybackTitle, "field 'homePlaybackTitle'", AppCompatTextView.class);
    // The handler called below is clickFavorite; the quoted string is used only in error text, so
    // it has to be kept in step with the call by hand.
    view = Utils.findRequiredView(source, R.id.homeFavorite, "field 'homeFavorite' and method 'clickFavorite'");
    target.homeFavorite = Utils.castView(view, R.id.homeFavorite, "field 'homeFavorite'", DynamicContentView.class);
    homeFavoriteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFavorite();
      }
    });
    target.homeFavoriteTitle = Utils.findRequiredViewAsType(source, R.id.homeFavoriteTitle, "field 'homeFavoriteTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.homeFileManager, "field 'homeFileManager' and method 'clickHomeFileManager'");
    target.homeFileManager = Utils.castView(view, R.id.homeFileManager, "field 'homeFileManager'", DynamicContentView.class);
    homeFileManagerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHomeFileManager();
      }
    });
    target.homeFileManagerTitle = Utils.findRequiredViewAsType(source, R.id.homeFileManagerTitle, "field 'homeFileManagerTitle'", AppCompatTextView.class);
    // Both the linear-mode and grid-mode containers are required ids, so neither may be removed
    // from the layout file.
    target.fragment_device_manager_linearMode_layout = Utils.findRequiredViewAsType(source, R.id.fragment_device_manager_linearMode_layout, "field 'fragment_device_manager_linearMode_layout'", LinearLayout.class);
    target.fragment_device_manager_gridMode_layout = Utils.findRequiredViewAsType(source, R.id.fragment_device_manager_gridMode_layout, "field 'fragment_device_manager_gridMode_layout'", LinearLayout.class);
    target.ttf_home_switchover_tv = Utils.findRequiredViewAsType(source, R.id.ttf_home_switchover_tv, "field 'ttf_home_switchover_tv'", CustomTypefaceTextView.class);
    target.ttf_home_add_tv = Utils.findRequiredViewAsType(source, R.id.ttf_home_add_tv, "field 'ttf_home_add_tv'", CustomTypefaceTextView.class);
    target.tv_home_title = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tv_home_title'", CustomTypefaceTextView.class);
    // The lookup uses the resource id, whose spelling differs from the field name; renaming one
    // does not rename the other.
    target.nsvHomeOriginalState = Utils.findRequiredViewAsType(source, R.id.nsv_home_original_state, "field 'nsvHomeOriginalState'", NestedScrollView.class);
    target.nsvHomeNewState = Utils.findRequiredViewAsType(source, R.id.nsv_home_new_state, "field 'nsvHomeNewState'", NestedScrollView.class);
    target.llHomeNullDeviceInfo = Utils.findRequiredViewAsType(source, R.id.ll_home_null_device_info, "field 'llHomeNullDeviceInfo'", LinearLayout.class);
    target.tv_home_fragment_add_new_device = Utils.findRequiredViewAsType(source, R.id.tv_home_fragment_add_new_device, "field 'tv_home_fragment_add_new_device'", CustomTypefaceTextView.class);
    target.tv_home_fragment_add_device = Utils.findRequiredViewAsType(source, R.id.tv_home_fragment_add_device, "field 'tv_home_fragment_add_device'", CustomTypefaceTextView.class);
    target.llHomeData = Utils.findRequiredViewAsType(source, R.id.ll_home_data, "field 'llHomeData'", LinearLayout.class);
    target.dfgmfv_favorites = Utils.findRequiredViewAsType(source, R.id.dfgmfv_favorites, "field 'dfgmfv_favorites'", DeviceFragmentGridModeFavoritesView.class);
    target.dfgmfv_device = Utils.findRequiredViewAsType(source, R.id.dfgmfv_device, "field 'dfgmfv_device'", DeviceFragmentGridModeDeviceView.class);
    target.dflmfv_linear_favorites = Utils.findRequiredViewAsType(source, R.id.dflmfv_linear_favorites, "field 'dflmfv_linear_favorites'", DeviceFragmentLinearModeFavoritesView.class);
    target.dflmfv_linear_device = Utils.findRequiredViewAsType(source, R.id.dflmfv_linear_device, "field 'dflmfv_linear_device'", DeviceFragmentLinearModeDeviceView.class);
    target.fragment_device_manager_share_tv = Utils.findRequiredViewAsType(source, R.id.fragment_device_manager_share_tv, "field 'fragment_device_manager_share_tv'", CustomTypefaceTextView.class);
    target.fragment_device_manager_share_cv = Utils.findRequiredViewAsType(source, R.id.fragment_device_manager_share_cv, "field 'fragment_device_manager_share_cv'", HomeFloatShareView.class);
    target.home_activity_smart_refresh_layout = Utils.findRequiredViewAsType(source, R.id.home_activity_smart_refresh_layout, "field 'home_activity_smart_refresh_layout'", SmartRefreshLayout.class);
    target.home_activity_smart_refresh_layout_header = Utils.findRequiredViewAsType(source, R.id.home_activity_smart_refresh_layout_header, "field 'home_activity_smart_refresh_layout_header'", CustomClassicsHeader.class);
    // The cast is checked against LinearLayout, so if the element with this id is changed to any
    // other view class, binding throws here.
    target.deviceFrameLayout = Utils.findRequiredViewAsType(source, R.id.device_frame_layout, "field 'deviceFrameLayout'", LinearLayout.class);
  }

  /**
   * Must be called at most once, after which none of the fragment's bound fields may be used.
   */
  @Override
  public void unbind() {
    DeviceManagerFragment target = this.target;
    // A second call throws instead of silently doing nothing, because target was cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above fails on any later call, even if a step below
    // throws.
    this.target = null;

    // Nulling the fields lets the discarded view hierarchy be released while the fragment instance
    // lives on; fragment code that reads these fields after unbind gets null.
    target.fragment_device_manager_app_bar = null;
    target.homeLive = null;
    target.homeLiveTitle = null;
    target.homePlayback = null;
    target.homePlaybackTitle = null;
    target.homeFavorite = null;
    target.homeFavoriteTitle = null;
    target.homeFileManager = null;
    target.homeFileManagerTitle = null;
    target.fragment_device_manager_linearMode_layout = null;
    target.fragment_device_manager_gridMode_layout = null;
    target.ttf_home_switchover_tv = null;
    target.ttf_home_add_tv = null;
    target.tv_home_title = null;
    target.nsvHomeOriginalState = null;
    target.nsvHomeNewState = null;
    target.llHomeNullDeviceInfo = null;
    target.tv_home_fragment_add_new_device = null;
    target.tv_home_fragment_add_device = null;
    target.llHomeData = null;
    target.dfgmfv_favorites = null;
    target.dfgmfv_device = null;
    target.dflmfv_linear_favorites = null;
    target.dflmfv_linear_device = null;
    target.fragment_device_manager_share_tv = null;
    target.fragment_device_manager_share_cv = null;
    target.home_activity_smart_refresh_layout = null;
    target.home_activity_smart_refresh_layout_header = null;
    target.deviceFrameLayout = null;

    // Removing each listener breaks the reference from the tile view through the anonymous
    // listener to the fragment; the saved view field is then cleared so this binding holds no
    // views either.
    homeLiveClickView.setOnClickListener(null);
    homeLiveClickView = null;
    homePlaybackClickView.setOnClickListener(null);
    homePlaybackClickView = null;
    homeFavoriteClickView.setOnClickListener(null);
    homeFavoriteClickView = null;
    homeFileManagerClickView.setOnClickListener(null);
    homeFileManagerClickView = null;
  }
}
