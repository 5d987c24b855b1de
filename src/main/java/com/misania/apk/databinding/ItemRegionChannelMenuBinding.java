/*
 * Gives typed access to the single TextView, channelTv, in the item_region_channel_menu layout,
 * whose root is a LinearLayout. Both inflate methods end in bind. bind finds the TextView by id
 * and throws a NullPointerException naming channel_tv if it is absent.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misania.apk.R;

@SuppressWarnings("all")
public final class ItemRegionChannelMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelTv;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * channelTv is not null.
   */
  private ItemRegionChannelMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView channelTv) {
    this.rootView = rootView;
    this.channelTv = channelTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegionChannelMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegionChannelMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; only the explicit addView below does, so the root is
    // added at most once.
    View root = inflater.inflate(R.layout.item_region_channel_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegionChannelMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.channel_tv;
      TextView channelTv = rootView.findViewById(id);
      if (channelTv == null) {
        break missingId;
      }

      return new ItemRegionChannelMenuBinding((LinearLayout) rootView, channelTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
