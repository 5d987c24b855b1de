/*
 * Gives typed access to the views of the item_light_panel layout: a LinearLayout root with a
 * TextView named iconName and a CustomTypefaceTextView named iconTv. Both inflate methods end in
 * bind, which can also wrap an existing root. bind looks up the two children by id and reuses the
 * root itself as itemLayout. It throws with the resource name of the first missing child.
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
 * View binding of item_light_panel.xml: one light of the light panels
 */
@SuppressWarnings("all")
public final class ItemLightPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView iconName;

  @NonNull
  public final CustomTypefaceTextView iconTv;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both fields.
   */
  @NonNull
  public final LinearLayout itemLayout;

  private ItemLightPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView iconName, @NonNull CustomTypefaceTextView iconTv, @NonNull LinearLayout itemLayout) {
    this.rootView = rootView;
    this.iconName = iconName;
    this.iconTv = iconTv;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLightPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLightPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_light_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLightPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.icon_name;
      TextView iconName = rootView.findViewById(id);
      if (iconName == null) {
        break missingId;
      }

      id = R.id.icon_tv;
      CustomTypefaceTextView iconTv = rootView.findViewById(id);
      if (iconTv == null) {
        break missingId;
      }

      // No id lookup is made for itemLayout because it is the root view itself, so this step
      // cannot raise the missing-view error. A root that is not a LinearLayout fails here with
      // ClassCastException instead.
      LinearLayout itemLayout = (LinearLayout) rootView;

      return new ItemLightPanelBinding((LinearLayout) rootView, iconName, iconTv, itemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
