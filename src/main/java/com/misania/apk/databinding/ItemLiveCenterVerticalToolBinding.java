/*
 * Gives typed access to the views of the item_live_center_vertical_tool layout: a ConstraintLayout
 * root holding a CustomTypefaceTextView named itemIcon and an ImageView named itemIv. Both inflate
 * methods end in bind, which can also wrap a root inflated elsewhere. bind finds both children by
 * id, itemIcon first, and builds the binding only when both are present.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

/**
 * View binding of item_live_center_vertical_tool.xml: one tool of the middle tool columns (live and playback)
 */
@SuppressWarnings("all")
public final class ItemLiveCenterVerticalToolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTypefaceTextView itemIcon;

  @NonNull
  public final ImageView itemIv;

  private ItemLiveCenterVerticalToolBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTypefaceTextView itemIcon, @NonNull ImageView itemIv) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemIv = itemIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveCenterVerticalToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveCenterVerticalToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_center_vertical_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveCenterVerticalToolBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.item_icon;
      CustomTypefaceTextView itemIcon = rootView.findViewById(id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_iv;
      ImageView itemIv = rootView.findViewById(id);
      if (itemIv == null) {
        break missingId;
      }

      return new ItemLiveCenterVerticalToolBinding((ConstraintLayout) rootView, itemIcon, itemIv);
    }
    // If item_icon is missing, the message names it even when item_iv is also absent, because the
    // first failed lookup ends the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
