/*
 * Gives typed access to the views of the item_live_operator_top_panel layout: a LinearLayout root
 * with a CustomTypefaceTextView named itemIcon and a TextView named itemName. Both inflate methods
 * end in bind, which can also take a root inflated elsewhere. bind resolves itemIcon and then
 * itemName, and returns the binding only when both are found.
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
import com.misania.apk.view.CustomTypefaceTextView;

/**
 * View binding of item_live_operator_top_panel.xml: one entry of the portrait live top menu row
 */
@SuppressWarnings("all")
public final class ItemLiveOperatorTopPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTypefaceTextView itemIcon;

  @NonNull
  public final TextView itemName;

  private ItemLiveOperatorTopPanelBinding(@NonNull LinearLayout rootView, @NonNull CustomTypefaceTextView itemIcon, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveOperatorTopPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is neither attached nor given parent-specific
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveOperatorTopPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_operator_top_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveOperatorTopPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.item_icon;
      CustomTypefaceTextView itemIcon = rootView.findViewById(id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      return new ItemLiveOperatorTopPanelBinding((LinearLayout) rootView, itemIcon, itemName);
    }
    // The message carries the full resource name of the failed id, such as the item_name entry
    // when only the icon was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
