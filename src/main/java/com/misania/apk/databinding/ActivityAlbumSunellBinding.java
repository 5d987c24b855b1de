/*
 * Binds the activity_album_sunell layout: a LinearLayout root plus seven child views found by ID.
 * inflate builds the tree, optionally adds it to a parent, and hands the root to bind. bind looks
 * up every child and constructs the binding only when all seven exist. Because the constructor is
 * private and every field is final, any binding instance holds only non-null views.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

@SuppressWarnings("all")
public final class ActivityAlbumSunellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sunellTempAlbumBg;

  @NonNull
  public final CustomTypefaceTextView sunellTempAlbumGoback;

  @NonNull
  public final CustomTypefaceTextView sunellTempAlbumSelectAll;

  @NonNull
  public final CustomTypefaceTextView sunellTempAlbumSelectCancle;

  @NonNull
  public final AppCompatTextView sunellTempAlbumTitle;

  @NonNull
  public final FrameLayout sunellTempFlParent;

  @NonNull
  public final Toolbar sunellToolBar;

  private ActivityAlbumSunellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView sunellTempAlbumBg, @NonNull CustomTypefaceTextView sunellTempAlbumGoback,
      @NonNull CustomTypefaceTextView sunellTempAlbumSelectAll,
      @NonNull CustomTypefaceTextView sunellTempAlbumSelectCancle,
      @NonNull AppCompatTextView sunellTempAlbumTitle, @NonNull FrameLayout sunellTempFlParent,
      @NonNull Toolbar sunellToolBar) {
    this.rootView = rootView;
    this.sunellTempAlbumBg = sunellTempAlbumBg;
    this.sunellTempAlbumGoback = sunellTempAlbumGoback;
    this.sunellTempAlbumSelectAll = sunellTempAlbumSelectAll;
    this.sunellTempAlbumSelectCancle = sunellTempAlbumSelectCancle;
    this.sunellTempAlbumTitle = sunellTempAlbumTitle;
    this.sunellTempFlParent = sunellTempFlParent;
    this.sunellToolBar = sunellToolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumSunellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumSunellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the returned root is the layout itself even when a parent is
    // given; it is added to the parent only afterwards, if requested.
    View root = inflater.inflate(R.layout.activity_album_sunell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumSunellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before looking it up, so a break leaves id naming exactly the
    // first missing view. Lookups run in field order, which decides which ID is reported when
    // several are absent.
    missingId: {
      id = R.id.sunell_temp_album_bg;
      // findViewById searches rootView and its descendants and returns the first match, so
      // duplicate IDs in the layout bind the earliest one found.
      ImageView sunellTempAlbumBg = rootView.findViewById(id);
      if (sunellTempAlbumBg == null) {
        break missingId;
      }

      id = R.id.sunell_temp_album_goback;
      CustomTypefaceTextView sunellTempAlbumGoback = rootView.findViewById(id);
      if (sunellTempAlbumGoback == null) {
        break missingId;
      }

      id = R.id.sunell_temp_album_select_all;
      CustomTypefaceTextView sunellTempAlbumSelectAll = rootView.findViewById(id);
      if (sunellTempAlbumSelectAll == null) {
        break missingId;
      }

      id = R.id.sunell_temp_album_select_cancle;
      CustomTypefaceTextView sunellTempAlbumSelectCancle = rootView.findViewById(id);
      if (sunellTempAlbumSelectCancle == null) {
        break missingId;
      }

      id = R.id.sunell_temp_album_title;
      AppCompatTextView sunellTempAlbumTitle = rootView.findViewById(id);
      if (sunellTempAlbumTitle == null) {
        break missingId;
      }

      id = R.id.sunell_temp_flParent;
      FrameLayout sunellTempFlParent = rootView.findViewById(id);
      if (sunellTempFlParent == null) {
        break missingId;
      }

      id = R.id.sunell_toolBar;
      Toolbar sunellToolBar = rootView.findViewById(id);
      if (sunellToolBar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityAlbumSunellBinding((LinearLayout) rootView, sunellTempAlbumBg,
          sunellTempAlbumGoback, sunellTempAlbumSelectAll, sunellTempAlbumSelectCancle,
          sunellTempAlbumTitle, sunellTempFlParent, sunellToolBar);
    }
    // getResourceName turns the missing numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
