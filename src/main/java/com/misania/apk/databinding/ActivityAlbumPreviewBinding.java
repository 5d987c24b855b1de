/*
 * View binding for the activity_album_preview layout, whose root is itself the ConstraintLayout
 * exposed as clParent, so both fields hold the same view. inflate builds the view tree and passes
 * it to bind, which does no child lookups.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misania.apk.R;

@SuppressWarnings("all")
public final class ActivityAlbumPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clParent;

  private ActivityAlbumPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clParent) {
    this.rootView = rootView;
    this.clParent = clParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params, and
    // bind always receives the layout root rather than the parent. Passing attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_album_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumPreviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException.
    ConstraintLayout clParent = (ConstraintLayout) rootView;

    return new ActivityAlbumPreviewBinding((ConstraintLayout) rootView, clParent);
  }
}
