/*
 * Gives typed access to the views of the dialog_no_prompt layout: a LinearLayout root with
 * message, cancel and OK TextViews, plus a LinearLayout named promptLayout and a
 * CustomTypefaceTextView named promptCb. Callers inflate through either inflate method, both of
 * which end in bind, or pass an existing root straight to bind. bind resolves five ids in order
 * and returns the binding only when each lookup succeeds. The first failure is reported by
 * resource name in a NullPointerException.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;

@SuppressWarnings("all")
public final class DialogNoPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final CustomTypefaceTextView promptCb;

  @NonNull
  public final LinearLayout promptLayout;

  private DialogNoPromptBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView messageTv, @NonNull TextView okBtn, @NonNull CustomTypefaceTextView promptCb,
      @NonNull LinearLayout promptLayout) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.messageTv = messageTv;
    this.okBtn = okBtn;
    this.promptCb = promptCb;
    this.promptLayout = promptLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: the root gets no parent-derived layout params and
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_no_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoPromptBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.message_tv;
      TextView messageTv = rootView.findViewById(id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      TextView okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.prompt_cb;
      CustomTypefaceTextView promptCb = rootView.findViewById(id);
      if (promptCb == null) {
        break missingId;
      }

      id = R.id.prompt_layout;
      LinearLayout promptLayout = rootView.findViewById(id);
      if (promptLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type makes this line
      // throw ClassCastException rather than the missing-view error.
      return new DialogNoPromptBinding((LinearLayout) rootView, cancelBtn, messageTv, okBtn,
          promptCb, promptLayout);
    }
    // getResourceName turns the failing numeric id into its full resource name, so the message
    // names the view instead of a number, for example the prompt_cb entry when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
