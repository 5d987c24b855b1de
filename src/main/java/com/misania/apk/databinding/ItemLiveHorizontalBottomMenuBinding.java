/*
 * Gives typed access to the single view of the item_live_horizontal_bottom_menu layout: a
 * CustomTypefaceTextView named item inside a FrameLayout root. Both inflate methods end in bind,
 * which can also wrap an existing root. bind finds the child by id or throws, naming the missing
 * id.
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
 * View binding of item_live_horizontal_bottom_menu.xml: one entry of the landscape bottom bars (live and playback)
 */
@SuppressWarnings("all")
public final class ItemLiveHorizontalBottomMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomTypefaceTextView item;

  private ItemLiveHorizontalBottomMenuBinding(@NonNull FrameLayout rootView, @NonNull CustomTypefaceTextView item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveHorizontalBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveHorizontalBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the root take layout params suited to that parent without
    // being attached by the inflater. It is then attached only once, by the addView below.
    View root = inflater.inflate(R.layout.item_live_horizontal_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveHorizontalBottomMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.item;
      CustomTypefaceTextView item = rootView.findViewById(id);
      if (item == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. The item lookup above does not check the root's
      // type.
      return new ItemLiveHorizontalBottomMenuBinding((FrameLayout) rootView, item);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
