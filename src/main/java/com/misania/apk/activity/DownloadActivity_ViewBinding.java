/*
 * Binds DownloadActivity's six views by id into its fields, and clears them again, through
 * ButterKnife's Unbinder contract. The one-argument constructor searches the window's decor view,
 * so the content view must already be set. Each lookup throws if the id is absent or the view has
 * another class. unbind nulls the same fields and throws if called a second time.
 */
package com.misania.apk.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

public class DownloadActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, which is what the guard in unbind relies on.
   */
  private DownloadActivity target;

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
    this.target = target;

    // Each field must exist in activity_download with exactly this class, or construction fails
    // with the quoted field name.
    target.download_activity_app_bar = Utils.findRequiredViewAsType(source, R.id.download_activity_app_bar, "field 'download_activity_app_bar'", RelativeLayout.class);
    target.download_activity_back = Utils.findRequiredViewAsType(source, R.id.download_activity_back, "field 'download_activity_back'", CustomTypefaceTextView.class);
    target.download_activity_clear = Utils.findRequiredViewAsType(source, R.id.download_activity_clear, "field 'download_activity_clear'", CustomTypefaceTextView.class);
    target.download_activity_title = Utils.findRequiredViewAsType(source, R.id.download_activity_title, "field 'download_activity_title'", CustomTypefaceTextView.class);
    target.download_activity_rv = Utils.findRequiredViewAsType(source, R.id.download_activity_rv, "field 'download_activity_rv'", RecyclerView.class);
    target.download_activity_no_task = Utils.findRequiredViewAsType(source, R.id.download_activity_no_task, "field 'download_activity_no_task'", CustomTypefaceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call throws instead of nulling fields again.
    this.target = null;

    target.download_activity_app_bar = null;
    target.download_activity_back = null;
    target.download_activity_clear = null;
    target.download_activity_title = null;
    target.download_activity_rv = null;
    target.download_activity_no_task = null;
  }
}
