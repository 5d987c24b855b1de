/*
 * Binds the activity_cordon layout: a LinearLayout root plus sixteen child views found by ID,
 * including the area view, the paging grid, the back, save and delete controls, and two selector
 * rows. inflate builds the tree, optionally adds it to a parent, then calls bind. bind resolves
 * every child before the private constructor runs, so a binding either holds all sixteen views,
 * none of them null, or is never created. Callers reach the views through the public final fields.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misania.apk.R;
import com.misania.apk.view.CordonAereView;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.PandaGridViewPager;

@SuppressWarnings("all")
public final class ActivityCordonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CordonAereView cordonAreaView;

  @NonNull
  public final CustomTypefaceTextView cordonBack;

  @NonNull
  public final TextView cordonDelete;

  @NonNull
  public final CustomTypefaceTextView cordonDirectionSelectBt;

  @NonNull
  public final RelativeLayout cordonDirectionSelectLayout;

  @NonNull
  public final CustomTypefaceTextView cordonDirectionSelectRight;

  @NonNull
  public final CustomTypefaceTextView cordonDirectionSelectTv;

  @NonNull
  public final CustomTypefaceTextView cordonSave;

  @NonNull
  public final CustomTypefaceTextView cordonSelectBt;

  @NonNull
  public final RelativeLayout cordonSelectLayout;

  @NonNull
  public final CustomTypefaceTextView cordonSelectNum;

  @NonNull
  public final CustomTypefaceTextView cordonSelectRight;

  @NonNull
  public final LinearLayout cordonSettingLayout;

  @NonNull
  public final CustomTypefaceTextView cordonTextStep;

  @NonNull
  public final CustomTypefaceTextView cordonTitle;

  @NonNull
  public final PandaGridViewPager cordonView;

  private ActivityCordonBinding(@NonNull LinearLayout rootView,
      @NonNull CordonAereView cordonAreaView, @NonNull CustomTypefaceTextView cordonBack,
      @NonNull TextView cordonDelete, @NonNull CustomTypefaceTextView cordonDirectionSelectBt,
      @NonNull RelativeLayout cordonDirectionSelectLayout,
      @NonNull CustomTypefaceTextView cordonDirectionSelectRight,
      @NonNull CustomTypefaceTextView cordonDirectionSelectTv,
      @NonNull CustomTypefaceTextView cordonSave,
      @NonNull CustomTypefaceTextView cordonSelectBt, @NonNull RelativeLayout cordonSelectLayout,
      @NonNull CustomTypefaceTextView cordonSelectNum,
      @NonNull CustomTypefaceTextView cordonSelectRight,
      @NonNull LinearLayout cordonSettingLayout, @NonNull CustomTypefaceTextView cordonTextStep,
      @NonNull CustomTypefaceTextView cordonTitle, @NonNull PandaGridViewPager cordonView) {
    this.rootView = rootView;
    this.cordonAreaView = cordonAreaView;
    this.cordonBack = cordonBack;
    this.cordonDelete = cordonDelete;
    this.cordonDirectionSelectBt = cordonDirectionSelectBt;
    this.cordonDirectionSelectLayout = cordonDirectionSelectLayout;
    this.cordonDirectionSelectRight = cordonDirectionSelectRight;
    this.cordonDirectionSelectTv = cordonDirectionSelectTv;
    this.cordonSave = cordonSave;
    this.cordonSelectBt = cordonSelectBt;
    this.cordonSelectLayout = cordonSelectLayout;
    this.cordonSelectNum = cordonSelectNum;
    this.cordonSelectRight = cordonSelectRight;
    this.cordonSettingLayout = cordonSettingLayout;
    this.cordonTextStep = cordonTextStep;
    this.cordonTitle = cordonTitle;
    this.cordonView = cordonView;
  }

  /**
   * Returns the inflated root, which a caller passes to setContentView or adds to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCordonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCordonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind always receives its own root; when a parent is
    // given it still supplies layout params. The root is added to the parent only if
    // attachToParent is true, and a null parent with true throws at addView.
    View root = inflater.inflate(R.layout.activity_cordon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCordonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so on break it holds the first ID not found. With lookups
    // in field order, the area view is checked first and the paging grid last, which fixes which
    // name the exception reports when several are missing.
    missingId: {
      id = R.id.cordon_area_view;
      // findViewById searches rootView and all its descendants, returning the first match, so a
      // duplicated ID binds whichever view is found first.
      CordonAereView cordonAreaView = rootView.findViewById(id);
      if (cordonAreaView == null) {
        break missingId;
      }

      id = R.id.cordon_back;
      CustomTypefaceTextView cordonBack = rootView.findViewById(id);
      if (cordonBack == null) {
        break missingId;
      }

      id = R.id.cordon_delete;
      // This child is looked up as a plain TextView; a layout view with this ID that is not a
      // TextView fails at this assignment with ClassCastException.
      TextView cordonDelete = rootView.findViewById(id);
      if (cordonDelete == null) {
        break missingId;
      }

      id = R.id.cordon_direction_select_bt;
      CustomTypefaceTextView cordonDirectionSelectBt = rootView.findViewById(id);
      if (cordonDirectionSelectBt == null) {
        break missingId;
      }

      id = R.id.cordon_direction_select_layout;
      RelativeLayout cordonDirectionSelectLayout = rootView.findViewById(id);
      if (cordonDirectionSelectLayout == null) {
        break missingId;
      }

      id = R.id.cordon_direction_select_right;
      CustomTypefaceTextView cordonDirectionSelectRight = rootView.findViewById(id);
      if (cordonDirectionSelectRight == null) {
        break missingId;
      }

      id = R.id.cordon_direction_select_tv;
      CustomTypefaceTextView cordonDirectionSelectTv = rootView.findViewById(id);
      if (cordonDirectionSelectTv == null) {
        break missingId;
      }

      id = R.id.cordon_save;
      CustomTypefaceTextView cordonSave = rootView.findViewById(id);
      if (cordonSave == null) {
        break missingId;
      }

      id = R.id.cordon_select_bt;
      CustomTypefaceTextView cordonSelectBt = rootView.findViewById(id);
      if (cordonSelectBt == null) {
        break missingId;
      }

      id = R.id.cordon_select_layout;
      RelativeLayout cordonSelectLayout = rootView.findViewById(id);
      if (cordonSelectLayout == null) {
        break missingId;
      }

      id = R.id.cordon_select_num;
      CustomTypefaceTextView cordonSelectNum = rootView.findViewById(id);
      if (cordonSelectNum == null) {
        break missingId;
      }

      id = R.id.cordon_select_right;
      CustomTypefaceTextView cordonSelectRight = rootView.findViewById(id);
      if (cordonSelectRight == null) {
        break missingId;
      }

      id = R.id.cordon_setting_layout;
      LinearLayout cordonSettingLayout = rootView.findViewById(id);
      if (cordonSettingLayout == null) {
        break missingId;
      }

      id = R.id.cordon_text_step;
      CustomTypefaceTextView cordonTextStep = rootView.findViewById(id);
      if (cordonTextStep == null) {
        break missingId;
      }

      id = R.id.cordon_title;
      CustomTypefaceTextView cordonTitle = rootView.findViewById(id);
      if (cordonTitle == null) {
        break missingId;
      }

      id = R.id.cordon_view;
      // The last lookup; a null here still leaves id set to this view's ID for the message below.
      PandaGridViewPager cordonView = rootView.findViewById(id);
      if (cordonView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views; the cast throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new ActivityCordonBinding((LinearLayout) rootView, cordonAreaView, cordonBack,
          cordonDelete, cordonDirectionSelectBt, cordonDirectionSelectLayout,
          cordonDirectionSelectRight, cordonDirectionSelectTv, cordonSave, cordonSelectBt,
          cordonSelectLayout, cordonSelectNum, cordonSelectRight, cordonSettingLayout,
          cordonTextStep, cordonTitle, cordonView);
    }
    // getResourceName expands the numeric ID into its full resource name, so the exception names
    // the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
