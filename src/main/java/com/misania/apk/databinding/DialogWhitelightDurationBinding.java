/*
 * Gives typed access to the views of the dialog_whitelight_duration layout: a LinearLayout root
 * with an EditText for the duration, a TextView beside it, and cancel and OK TextViews. Both
 * inflate methods end in bind, which can also wrap a root inflated elsewhere. bind resolves the
 * four ids in a fixed order and builds the binding only when each one is found. The first missing
 * id is named in the NullPointerException it throws.
 */
package com.misania.apk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.misania.apk.R;

/**
 * View binding of dialog_whitelight_duration.xml: the light duration dialog (seconds, digits only)
 */
@SuppressWarnings("all")
public final class DialogWhitelightDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView whitelightCancelTv;

  /**
   * This is the only editable view in the binding. It is exposed as the raw EditText, so any
   * reading or checking of its text happens in the code that holds the binding.
   */
  @NonNull
  public final EditText whitelightDurationEdit;

  @NonNull
  public final TextView whitelightDurationTv;

  @NonNull
  public final TextView whitelightOkTv;

  private DialogWhitelightDurationBinding(@NonNull LinearLayout rootView, @NonNull TextView whitelightCancelTv, @NonNull EditText whitelightDurationEdit, @NonNull TextView whitelightDurationTv, @NonNull TextView whitelightOkTv) {
    this.rootView = rootView;
    this.whitelightCancelTv = whitelightCancelTv;
    this.whitelightDurationEdit = whitelightDurationEdit;
    this.whitelightDurationTv = whitelightDurationTv;
    this.whitelightOkTv = whitelightOkTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWhitelightDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWhitelightDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_whitelight_duration, parent, false);
    // With attachToParent true, the root is added as the parent's last child after inflation. A
    // null parent in that case fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWhitelightDurationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.whitelight_cancel_tv;
      TextView whitelightCancelTv = rootView.findViewById(id);
      if (whitelightCancelTv == null) {
        break missingId;
      }

      id = R.id.whitelight_duration_edit;
      EditText whitelightDurationEdit = rootView.findViewById(id);
      if (whitelightDurationEdit == null) {
        break missingId;
      }

      id = R.id.whitelight_duration_tv;
      TextView whitelightDurationTv = rootView.findViewById(id);
      if (whitelightDurationTv == null) {
        break missingId;
      }

      id = R.id.whitelight_ok_tv;
      TextView whitelightOkTv = rootView.findViewById(id);
      if (whitelightOkTv == null) {
        break missingId;
      }

      return new DialogWhitelightDurationBinding((LinearLayout) rootView, whitelightCancelTv, whitelightDurationEdit, whitelightDurationTv, whitelightOkTv);
    }
    // This line is reached only by a break above, so id holds exactly the lookup that returned
    // null, for example whitelight_ok_tv if the first three views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
