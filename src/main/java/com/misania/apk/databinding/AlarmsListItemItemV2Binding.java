/*
 * Binds the alarm list row layout. inflate builds the view tree and hands it to bind. bind looks
 * up each of the ten child views by id and keeps them in final fields next to the LinearLayout
 * root, so callers read views from the fields with no further lookups. If the layout lacks any of
 * the ids, bind throws instead of returning a partial binding.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misania.apk.R;

@SuppressWarnings("all")
public final class AlarmsListItemItemV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout alarmsContainer;

  @NonNull
  public final ImageView alarmListItemItemIcon;

  @NonNull
  public final TextView alarmListItemItemUnreadFlagTv;

  @NonNull
  public final TextView alarmListItemItemNicknameTv;

  @NonNull
  public final TextView alarmListItemItemAlarmDescribeTv;

  @NonNull
  public final TextView alarmListItemItemAlarmTimeTv;

  @NonNull
  public final FrameLayout alarmListItemItemVideoPlay;

  @NonNull
  public final ImageView alarmListItemItemPlayStatus;

  @NonNull
  public final ImageView alarmListItemItemMoreIv;

  /**
   * This field is typed as a plain View, so a view of any class carrying bottom_line binds.
   */
  @NonNull
  public final View bottomLine;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found.
   */
  private AlarmsListItemItemV2Binding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout alarmsContainer, @NonNull ImageView alarmListItemItemIcon,
      @NonNull TextView alarmListItemItemUnreadFlagTv, @NonNull TextView alarmListItemItemNicknameTv,
      @NonNull TextView alarmListItemItemAlarmDescribeTv, @NonNull TextView alarmListItemItemAlarmTimeTv,
      @NonNull FrameLayout alarmListItemItemVideoPlay, @NonNull ImageView alarmListItemItemPlayStatus,
      @NonNull ImageView alarmListItemItemMoreIv, @NonNull View bottomLine) {
    this.rootView = rootView;
    this.alarmsContainer = alarmsContainer;
    this.alarmListItemItemIcon = alarmListItemItemIcon;
    this.alarmListItemItemUnreadFlagTv = alarmListItemItemUnreadFlagTv;
    this.alarmListItemItemNicknameTv = alarmListItemItemNicknameTv;
    this.alarmListItemItemAlarmDescribeTv = alarmListItemItemAlarmDescribeTv;
    this.alarmListItemItemAlarmTimeTv = alarmListItemItemAlarmTimeTv;
    this.alarmListItemItemVideoPlay = alarmListItemItemVideoPlay;
    this.alarmListItemItemPlayStatus = alarmListItemItemPlayStatus;
    this.alarmListItemItemMoreIv = alarmListItemItemMoreIv;
    this.bottomLine = bottomLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmsListItemItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmsListItemItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed with attachToParent false only supplies layout parameters. The view is
    // added to it by hand when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.alarms_list_item_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmsListItemItemV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. When a view is missing, the break leaves id
    // naming the first view not found, and later lookups are skipped. For example, if the layout
    // has no alarm_list_item_item_icon, the block stops at the second lookup with that id.
    missingId: {
      id = R.id.alarms_container;
      RelativeLayout alarmsContainer = rootView.findViewById(id);
      if (alarmsContainer == null) {
        break missingId;
      }

      id = R.id.alarm_list_item_item_icon;
      ImageView alarmListItemItemIcon = rootView.findViewById(id);
      if (alarmListItemItemIcon == null) {
        break missingId;
      }

      id = R.id.alarm_list_item_item_unread_flag_tv;
      TextView alarmListItemItemUnreadFlagTv = rootView.findViewById(id);
      if (alarmListItemItemUnreadFlagTv == null) {
        break missingId;
      }

      id = R.id.alarm_list_item_item_nickname_tv;
      TextView alarmListItemItemNicknameTv = rootView.findViewById(id);
      if (alarmListItemItemNicknameTv == null) {
        break missingId;
      }

      id = R.id.alarm_list_item_item_alarm_describe_tv;
      TextView alarmListItemItemAlarmDescribeTv = rootView.findViewById(id);
      if (alarmListItemItemAlarmDescribeTv == null) {
        break missingId;
      }

      id = R.id.alarm_list_item_item_alarm_time_tv;
      TextView alarmListItemItemAlarmTimeTv = rootView.findViewById(id);
      if (alarmListItemItemAlarmTimeTv == null) {
        break missingId;
      }

      id = R.id.alarm_list_item_item_video_play;
      FrameLayout alarmListItemItemVideoPlay = rootView.findViewById(id);
      if (alarmListItemItemVideoPlay == null) {
        break missingId;
      }

      id = R.id.alarm_list_item_item_play_status;
      ImageView alarmListItemItemPlayStatus = rootView.findViewById(id);
      if (alarmListItemItemPlayStatus == null) {
        break missingId;
      }

      id = R.id.alarm_list_item_item_more_iv;
      ImageView alarmListItemItemMoreIv = rootView.findViewById(id);
      if (alarmListItemItemMoreIv == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups found a view. The root is cast to
      // LinearLayout, so a root of another type throws ClassCastException.
      return new AlarmsListItemItemV2Binding((LinearLayout) rootView, alarmsContainer,
          alarmListItemItemIcon, alarmListItemItemUnreadFlagTv, alarmListItemItemNicknameTv,
          alarmListItemItemAlarmDescribeTv, alarmListItemItemAlarmTimeTv, alarmListItemItemVideoPlay,
          alarmListItemItemPlayStatus, alarmListItemItemMoreIv, bottomLine);
    }
    // getResourceName turns the id left by the failed lookup into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
