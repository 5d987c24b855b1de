/*
 * Wires a BaseIoControl to its layout. The constructor looks up the title and the RecyclerView
 * into the target's fields and routes the close view's clicks to target.ioControlClose(). unbind
 * undoes both.
 */
package com.misania.apk.view.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

/**
 * Binds the IO panels' title, output list and close button (both panels' layouts use these ids).
 */
public class BaseIoControl_ViewBinding implements Unbinder {
  private BaseIoControl target;

  private View ioControlCloseView;

  public BaseIoControl_ViewBinding(BaseIoControl target) {
    // The control is its own view root, so every id is looked up inside it.
    this(target, target);
  }

  public BaseIoControl_ViewBinding(final BaseIoControl target, View source) {
    this.target = target;

    target.ioControlTitle = Utils.findRequiredViewAsType(source, R.id.ioControlTitle, "field 'ioControlTitle'", CustomTypefaceTextView.class);
    target.ioControlRv = Utils.findRequiredViewAsType(source, R.id.ioControlRv, "field 'ioControlRv'", RecyclerView.class);
    // The close view is kept here rather than on the target, so unbind can later detach its
    // listener.
    View view = Utils.findRequiredView(source, R.id.ioControlClose, "method 'ioControlClose'");
    ioControlCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ioControlClose();
      }
    });
  }

  @Override
  public void unbind() {
    BaseIoControl target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ioControlTitle = null;
    target.ioControlRv = null;

    ioControlCloseView.setOnClickListener(null);
    ioControlCloseView = null;
  }
}
