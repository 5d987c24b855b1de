/*
 * Looks up the three views FingerprintActivity uses, in a given root view, and assigns them to its
 * fields; unbind sets them back to null. The one-argument constructor uses the activity window's
 * decor view as the root. Utils.findRequiredViewAsType throws if a view is missing or has the
 * wrong type.
 */
package com.misania.apk.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;

public class FingerprintActivity_ViewBinding implements Unbinder {
  private FingerprintActivity target;

  @UiThread
  public FingerprintActivity_ViewBinding(FingerprintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FingerprintActivity_ViewBinding(FingerprintActivity target, View source) {
    this.target = target;

    target.biometricprompt_ic_finger_img = Utils.findRequiredViewAsType(source, R.id.biometricprompt_ic_finger_img, "field 'biometricprompt_ic_finger_img'", ImageView.class);
    target.biometricprompt_ic_finger_tv = Utils.findRequiredViewAsType(source, R.id.biometricprompt_ic_finger_tv, "field 'biometricprompt_ic_finger_tv'", TextView.class);
    target.biometricprompt_psw = Utils.findRequiredViewAsType(source, R.id.biometricprompt_psw, "field 'biometricprompt_psw'", TextView.class);
  }

  /**
   * The target is cleared before the fields, so a second call finds it null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    FingerprintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.biometricprompt_ic_finger_img = null;
    target.biometricprompt_ic_finger_tv = null;
    target.biometricprompt_psw = null;
  }
}
