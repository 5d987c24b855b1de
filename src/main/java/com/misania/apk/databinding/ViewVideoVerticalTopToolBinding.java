/*
 * Holds typed references to the views of the vertical video top tool bar: a RelativeLayout root
 * with four custom-typeface text buttons, a mic image, two LinearLayout groups and a Chronometer
 * for the recording time. The inflate overloads inflate the layout unattached, add it to the
 * parent only when requested, and call bind. bind looks up the eight views by id in a fixed order.
 * It builds the binding only if all are present; otherwise it throws a NullPointerException
 * carrying the resource name of the first missing id. Each lookup is assigned to its declared
 * type, so a view whose layout class changes fails with ClassCastException at bind instead.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

/**
 * Binding objects are immutable after construction: each field is final and is set once from bind.
 */
@SuppressWarnings("all")
public final class ViewVideoVerticalTopToolBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTypefaceTextView videoVerticalAudio;

  @NonNull
  public final CustomTypefaceTextView videoVerticalFlow;

  @NonNull
  public final CustomTypefaceTextView videoVerticalFullScreenBt;

  @NonNull
  public final ImageView videoVerticalInfoMic;

  @NonNull
  public final LinearLayout videoVerticalRecordLayout;

  /**
   * A Chronometer, not a plain text view, so callers drive the recording time through its base and
   * start/stop calls rather than by setting text.
   */
  @NonNull
  public final Chronometer videoVerticalRecordTimeTv;

  @NonNull
  public final CustomTypefaceTextView videoVerticalScreenMaximizationBt;

  @NonNull
  public final LinearLayout videoVerticalToolLayout;

  /**
   * Private: bind is the only path in, and it passes only views it has already found.
   */
  private ViewVideoVerticalTopToolBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTypefaceTextView videoVerticalAudio,
      @NonNull CustomTypefaceTextView videoVerticalFlow,
      @NonNull CustomTypefaceTextView videoVerticalFullScreenBt,
      @NonNull ImageView videoVerticalInfoMic, @NonNull LinearLayout videoVerticalRecordLayout,
      @NonNull Chronometer videoVerticalRecordTimeTv,
      @NonNull CustomTypefaceTextView videoVerticalScreenMaximizationBt,
      @NonNull LinearLayout videoVerticalToolLayout) {
    this.rootView = rootView;
    this.videoVerticalAudio = videoVerticalAudio;
    this.videoVerticalFlow = videoVerticalFlow;
    this.videoVerticalFullScreenBt = videoVerticalFullScreenBt;
    this.videoVerticalInfoMic = videoVerticalInfoMic;
    this.videoVerticalRecordLayout = videoVerticalRecordLayout;
    this.videoVerticalRecordTimeTv = videoVerticalRecordTimeTv;
    this.videoVerticalScreenMaximizationBt = videoVerticalScreenMaximizationBt;
    this.videoVerticalToolLayout = videoVerticalToolLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoVerticalTopToolBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root's layout_ attributes stay unapplied
    // until someone adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoVerticalTopToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true; the explicit addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_video_vertical_top_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoVerticalTopToolBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out with id holding that view's id, so the message after the block
    // names the first absent view in lookup order.
    missingId: {
      id = R.id.video_vertical_audio;
      CustomTypefaceTextView videoVerticalAudio = rootView.findViewById(id);
      if (videoVerticalAudio == null) {
        break missingId;
      }

      id = R.id.video_vertical_flow;
      CustomTypefaceTextView videoVerticalFlow = rootView.findViewById(id);
      if (videoVerticalFlow == null) {
        break missingId;
      }

      id = R.id.video_vertical_full_screen_bt;
      CustomTypefaceTextView videoVerticalFullScreenBt = rootView.findViewById(id);
      if (videoVerticalFullScreenBt == null) {
        break missingId;
      }

      id = R.id.video_vertical_info_mic;
      // The mic is found as an ImageView; a layout that changes it to another view class fails
      // this assignment with ClassCastException.
      ImageView videoVerticalInfoMic = rootView.findViewById(id);
      if (videoVerticalInfoMic == null) {
        break missingId;
      }

      id = R.id.video_vertical_record_layout;
      LinearLayout videoVerticalRecordLayout = rootView.findViewById(id);
      if (videoVerticalRecordLayout == null) {
        break missingId;
      }

      id = R.id.video_vertical_record_time_tv;
      // The record time must be a Chronometer in the layout for this assignment to succeed.
      Chronometer videoVerticalRecordTimeTv = rootView.findViewById(id);
      if (videoVerticalRecordTimeTv == null) {
        break missingId;
      }

      id = R.id.video_vertical_screen_maximization_bt;
      CustomTypefaceTextView videoVerticalScreenMaximizationBt = rootView.findViewById(id);
      if (videoVerticalScreenMaximizationBt == null) {
        break missingId;
      }

      id = R.id.video_vertical_tool_layout;
      LinearLayout videoVerticalToolLayout = rootView.findViewById(id);
      if (videoVerticalToolLayout == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a RelativeLayout; any other root
      // throws ClassCastException.
      return new ViewVideoVerticalTopToolBinding((RelativeLayout) rootView, videoVerticalAudio,
          videoVerticalFlow, videoVerticalFullScreenBt, videoVerticalInfoMic,
          videoVerticalRecordLayout, videoVerticalRecordTimeTv, videoVerticalScreenMaximizationBt,
          videoVerticalToolLayout);
    }
    // getResourceName returns the package:type/entry form, identifying the missing view exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
