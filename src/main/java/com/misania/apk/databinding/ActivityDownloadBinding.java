/*
 * Binds the activity_download layout: a RelativeLayout root plus six child views found by ID,
 * covering the app bar, back and clear controls, an empty-state label, a RecyclerView and a title.
 * inflate builds the tree and hands it to bind. bind constructs the binding only after every
 * lookup succeeds, so every public field is non-null.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

@SuppressWarnings("all")
public final class ActivityDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout downloadActivityAppBar;

  @NonNull
  public final CustomTypefaceTextView downloadActivityBack;

  @NonNull
  public final CustomTypefaceTextView downloadActivityClear;

  @NonNull
  public final CustomTypefaceTextView downloadActivityNoTask;

  @NonNull
  public final RecyclerView downloadActivityRv;

  @NonNull
  public final CustomTypefaceTextView downloadActivityTitle;

  private ActivityDownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout downloadActivityAppBar,
      @NonNull CustomTypefaceTextView downloadActivityBack,
      @NonNull CustomTypefaceTextView downloadActivityClear,
      @NonNull CustomTypefaceTextView downloadActivityNoTask,
      @NonNull RecyclerView downloadActivityRv,
      @NonNull CustomTypefaceTextView downloadActivityTitle) {
    this.rootView = rootView;
    this.downloadActivityAppBar = downloadActivityAppBar;
    this.downloadActivityBack = downloadActivityBack;
    this.downloadActivityClear = downloadActivityClear;
    this.downloadActivityNoTask = downloadActivityNoTask;
    this.downloadActivityRv = downloadActivityRv;
    this.downloadActivityTitle = downloadActivityTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the layout itself; it is added to the parent
    // afterwards only when attachToParent is true, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.activity_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored in id before its lookup, so breaking out leaves id set to the first
    // missing view in field order.
    missingId: {
      id = R.id.download_activity_app_bar;
      RelativeLayout downloadActivityAppBar = rootView.findViewById(id);
      if (downloadActivityAppBar == null) {
        break missingId;
      }

      id = R.id.download_activity_back;
      CustomTypefaceTextView downloadActivityBack = rootView.findViewById(id);
      if (downloadActivityBack == null) {
        break missingId;
      }

      id = R.id.download_activity_clear;
      CustomTypefaceTextView downloadActivityClear = rootView.findViewById(id);
      if (downloadActivityClear == null) {
        break missingId;
      }

      id = R.id.download_activity_no_task;
      CustomTypefaceTextView downloadActivityNoTask = rootView.findViewById(id);
      if (downloadActivityNoTask == null) {
        break missingId;
      }

      id = R.id.download_activity_rv;
      // findViewById searches the root and its descendants, returning the first view with this ID,
      // so the list is found wherever it sits under the root.
      RecyclerView downloadActivityRv = rootView.findViewById(id);
      if (downloadActivityRv == null) {
        break missingId;
      }

      id = R.id.download_activity_title;
      CustomTypefaceTextView downloadActivityTitle = rootView.findViewById(id);
      if (downloadActivityTitle == null) {
        break missingId;
      }

      // Reached only when all six views were found; a root that is not a RelativeLayout makes this
      // cast throw ClassCastException.
      return new ActivityDownloadBinding((RelativeLayout) rootView, downloadActivityAppBar,
          downloadActivityBack, downloadActivityClear, downloadActivityNoTask, downloadActivityRv,
          downloadActivityTitle);
    }
    // getResourceName turns the numeric ID into its resource name so the NullPointerException
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
