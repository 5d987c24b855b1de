/*
 * View binding for the activity_base layout, whose root LinearLayout is exposed both as the root
 * and as llBase. inflate builds the tree and optionally attaches it to a parent, then bind wraps
 * it without any child lookups.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misania.apk.R;

@SuppressWarnings("all")
public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBase;

  private ActivityBaseBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBase) {
    this.rootView = rootView;
    this.llBase = llBase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached, then added to the parent only when attachToParent is set; a
    // null parent with true throws at addView.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the bound view, and any other root type fails this cast with
    // ClassCastException.
    LinearLayout llBase = (LinearLayout) rootView;

    return new ActivityBaseBinding((LinearLayout) rootView, llBase);
  }
}
