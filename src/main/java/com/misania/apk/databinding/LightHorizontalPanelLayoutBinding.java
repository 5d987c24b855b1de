/*
 * Gives typed access to the views of the light_horizontal_panel_layout layout: a LinearLayout root
 * with seven TextViews and one RecyclerView named itemRv. Both inflate methods end in bind, which
 * can also wrap a root inflated elsewhere. bind resolves the eight ids in a fixed order,
 * alphabetical by field name, and builds the binding only when each one is found. The first
 * failure stops the lookups and is reported by resource name.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.misania.apk.R;

/**
 * View binding of light_horizontal_panel_layout.xml: the landscape light panel
 */
@SuppressWarnings("all")
public final class LightHorizontalPanelLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelOff;

  @NonNull
  public final TextView channelOn;

  @NonNull
  public final TextView closeTv;

  @NonNull
  public final TextView controlTv;

  @NonNull
  public final TextView durationTitle;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final RecyclerView itemRv;

  @NonNull
  public final TextView titleTv;

  /**
   * Private and reached only from bind, after all eight lookups have returned non-null views.
   */
  private LightHorizontalPanelLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView channelOff, @NonNull TextView channelOn, @NonNull TextView closeTv, @NonNull TextView controlTv, @NonNull TextView durationTitle, @NonNull TextView durationTv, @NonNull RecyclerView itemRv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.channelOff = channelOff;
    this.channelOn = channelOn;
    this.closeTv = closeTv;
    this.controlTv = controlTv;
    this.durationTitle = durationTitle;
    this.durationTv = durationTv;
    this.itemRv = itemRv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightHorizontalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightHorizontalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.light_horizontal_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightHorizontalPanelLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The order of these lookups decides which id the error names. With both channel_off and
      // duration_tv absent, the message names channel_off, because the block is left at the first
      // null.
      id = R.id.channel_off;
      TextView channelOff = rootView.findViewById(id);
      if (channelOff == null) {
        break missingId;
      }

      id = R.id.channel_on;
      TextView channelOn = rootView.findViewById(id);
      if (channelOn == null) {
        break missingId;
      }

      id = R.id.close_tv;
      TextView closeTv = rootView.findViewById(id);
      if (closeTv == null) {
        break missingId;
      }

      id = R.id.control_tv;
      TextView controlTv = rootView.findViewById(id);
      if (controlTv == null) {
        break missingId;
      }

      id = R.id.duration_title;
      TextView durationTitle = rootView.findViewById(id);
      if (durationTitle == null) {
        break missingId;
      }

      id = R.id.duration_tv;
      TextView durationTv = rootView.findViewById(id);
      if (durationTv == null) {
        break missingId;
      }

      // No adapter or layout manager is attached here; itemRv is returned exactly as inflated.
      id = R.id.item_rv;
      RecyclerView itemRv = rootView.findViewById(id);
      if (itemRv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      return new LightHorizontalPanelLayoutBinding((LinearLayout) rootView, channelOff, channelOn, closeTv, controlTv, durationTitle, durationTv, itemRv, titleTv);
    }
    // The root's resources resolve the id to its name, so the message shows the resource entry
    // rather than a raw integer. If only the last lookup fails, that is the title_tv entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
