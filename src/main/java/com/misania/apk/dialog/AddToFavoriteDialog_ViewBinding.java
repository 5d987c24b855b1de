/*
 * Attaches AddToFavoriteDialog's three view fields to views found under the dialog's decor view,
 * and clears them again on unbind. ButterKnife.bind(dialog) reaches the single-argument
 * constructor. Each lookup throws if the id is missing or the view has the wrong type, and names
 * the field in the message.
 */
package com.misania.apk.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

public class AddToFavoriteDialog_ViewBinding implements Unbinder {
  private AddToFavoriteDialog target;

  @UiThread
  public AddToFavoriteDialog_ViewBinding(AddToFavoriteDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddToFavoriteDialog_ViewBinding(AddToFavoriteDialog target, View source) {
    this.target = target;

    target.addToFavoriteRoot = Utils.findRequiredViewAsType(source, R.id.addToFavoriteRoot, "field 'addToFavoriteRoot'", LinearLayout.class);
    target.rvFavoriteFolderTitle = Utils.findRequiredViewAsType(source, R.id.rvFavoriteFolderTitle, "field 'rvFavoriteFolderTitle'", CustomTypefaceTextView.class);
    target.rvFavoriteFolder = Utils.findRequiredViewAsType(source, R.id.rvFavoriteFolder, "field 'rvFavoriteFolder'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddToFavoriteDialog target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addToFavoriteRoot = null;
    target.rvFavoriteFolderTitle = null;
    target.rvFavoriteFolder = null;
  }
}
