/*
 * Holds typed references to the views of the panoramic panel layout: a LinearLayout root, a close
 * text, a title text and a RecyclerView for the data. inflate always inflates without attaching,
 * adds the view to the parent only on request, and then hands it to bind. bind finds the three
 * views by id and throws a NullPointerException naming the first one that is absent.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.misania.apk.R;

/**
 * View binding of video_panoramic_panel.xml: the portrait panoramic panel
 */
@SuppressWarnings("all")
public final class VideoPanoramicPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeTv;

  @NonNull
  public final RecyclerView dataRv;

  @NonNull
  public final TextView titleTv;

  /**
   * Reached only from bind once all three lookups succeeded, so no field is ever null.
   */
  private VideoPanoramicPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView closeTv, @NonNull RecyclerView dataRv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.closeTv = closeTv;
    this.dataRv = dataRv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPanoramicPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPanoramicPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView below, which needs a non-null parent when it is
    // true.
    View root = inflater.inflate(R.layout.video_panoramic_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPanoramicPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out with id set to the failing id; the lookups run close, data list,
    // title, and that order decides which id is reported first.
    missingId: {
      id = R.id.close_tv;
      TextView closeTv = rootView.findViewById(id);
      if (closeTv == null) {
        break missingId;
      }

      id = R.id.data_rv;
      RecyclerView dataRv = rootView.findViewById(id);
      if (dataRv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new VideoPanoramicPanelBinding((LinearLayout) rootView, closeTv, dataRv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
