/*
 * Binds PlayBackSpeedDialog's list view from the layout by id, failing at once if it is missing or
 * is not a RecyclerView. unbind() clears that field and throws if called a second time.
 */
package com.misania.apk.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;

public class PlayBackSpeedDialog_ViewBinding implements Unbinder {
  private PlayBackSpeedDialog target;

  public PlayBackSpeedDialog_ViewBinding(PlayBackSpeedDialog target) {
    // Searches the window's decor view, so the dialog's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PlayBackSpeedDialog_ViewBinding(PlayBackSpeedDialog target, View source) {
    this.target = target;

    target.play_back_speed_rv = Utils.findRequiredViewAsType(source, R.id.play_back_speed_rv, "field 'play_back_speed_rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayBackSpeedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.play_back_speed_rv = null;
  }
}
