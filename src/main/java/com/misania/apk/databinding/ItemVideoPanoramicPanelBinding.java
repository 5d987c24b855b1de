/*
 * Gives typed access to the single view of the item_video_panoramic_panel layout: a
 * CustomTypefaceTextView named itemTv inside a FrameLayout root. Both inflate methods end in bind,
 * which also accepts a root inflated elsewhere. bind throws a NullPointerException naming item_tv
 * when that view is absent.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

/**
 * View binding of item_video_panoramic_panel.xml: one mode of the panoramic panels
 */
@SuppressWarnings("all")
public final class ItemVideoPanoramicPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomTypefaceTextView itemTv;

  private ItemVideoPanoramicPanelBinding(@NonNull FrameLayout rootView, @NonNull CustomTypefaceTextView itemTv) {
    this.rootView = rootView;
    this.itemTv = itemTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Typed as FrameLayout rather than View, so callers can use FrameLayout methods on the root
    // without a cast.
    return rootView;
  }

  @NonNull
  public static ItemVideoPanoramicPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoPanoramicPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_panoramic_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoPanoramicPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.item_tv;
      CustomTypefaceTextView itemTv = rootView.findViewById(id);
      if (itemTv == null) {
        break missingId;
      }

      // A root that is not a FrameLayout passes the lookup above but fails here with
      // ClassCastException.
      return new ItemVideoPanoramicPanelBinding((FrameLayout) rootView, itemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
