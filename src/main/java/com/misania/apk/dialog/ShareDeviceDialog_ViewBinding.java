/*
 * Looks up the dialog's five views in a source view, stores them in the dialog's fields, and
 * clears those fields again on unbind. The one-argument constructor searches the dialog window's
 * decor view. Each lookup throws if its id is missing. unbind may run only once per binding.
 */
package com.misania.apk.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

/**
 * Binds the five views of ShareDeviceDialog (layout device_apppush_error_dailog).
 */
public class ShareDeviceDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private ShareDeviceDialog target;

  @UiThread
  public ShareDeviceDialog_ViewBinding(ShareDeviceDialog target) {
    // Searches the whole window content, so the dialog's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDeviceDialog_ViewBinding(ShareDeviceDialog target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException naming the field when the
    // id is absent or the view is not of the given class.
    target.device_apppush_root = Utils.findRequiredViewAsType(source, R.id.device_apppush_root, "field 'device_apppush_root'", LinearLayout.class);
    target.device_apppush_error_title = Utils.findRequiredViewAsType(source, R.id.device_apppush_error_title, "field 'device_apppush_error_title'", CustomTypefaceTextView.class);
    target.device_apppush_error_content = Utils.findRequiredViewAsType(source, R.id.device_apppush_error_content, "field 'device_apppush_error_content'", CustomTypefaceTextView.class);
    // The divider is kept as a plain View, so no cast is checked.
    target.device_apppush_div = Utils.findRequiredView(source, R.id.device_apppush_div, "field 'device_apppush_div'");
    target.device_apppush_error_ok = Utils.findRequiredViewAsType(source, R.id.device_apppush_error_ok, "field 'device_apppush_error_ok'", CustomTypefaceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDeviceDialog target = this.target;
    // A second unbind fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Detached before the fields are cleared, so the guard above trips on any later call.
    this.target = null;

    target.device_apppush_root = null;
    target.device_apppush_error_title = null;
    target.device_apppush_error_content = null;
    target.device_apppush_div = null;
    target.device_apppush_error_ok = null;
  }
}
