/*
 * Binds the alarm_item_section layout, whose root is itself the one TextView. inflate builds the
 * view and passes it to bind. bind keeps that view as both the root and the alarmItemSection
 * field, so no id lookup is needed.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misania.apk.R;

@SuppressWarnings("all")
public final class AlarmItemSectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView alarmItemSection;

  private AlarmItemSectionBinding(@NonNull TextView rootView, @NonNull TextView alarmItemSection) {
    this.rootView = rootView;
    this.alarmItemSection = alarmItemSection;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, and it is added to parent only when asked. In that
    // case parent must not be null.
    View root = inflater.inflate(R.layout.alarm_item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmItemSectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly, so a layout whose root is not a TextView throws
    // ClassCastException.
    TextView alarmItemSection = (TextView) rootView;

    return new AlarmItemSectionBinding((TextView) rootView, alarmItemSection);
  }
}
