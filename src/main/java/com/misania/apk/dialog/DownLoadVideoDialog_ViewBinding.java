/*
 * Binds the views of DownLoadVideoDialog's layout onto the dialog's fields and routes clicks on
 * eight of them to the dialog's handler methods. The constructor looks up each view by resource id
 * under the given root and keeps each clickable view in its own field. It fails at once if a
 * required view is missing or is of the wrong class. unbind() clears the dialog's view fields and
 * detaches the eight listeners through those kept references, so it can succeed only once per
 * binding; a second call throws.
 */
package com.misania.apk.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misania.apk.R;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.OutsideScrollView;

public class DownLoadVideoDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind() sets it to null, which is how a repeated unbind is detected.
   */
  private DownLoadVideoDialog target;

  /**
   * Clickable views kept so unbind() can remove the listeners set here. Each is the same object
   * that is assigned to the matching dialog field.
   */
  private View closeClickView;
  private View streamLayoutClickView;
  private View startTimeClickView;
  private View endTimeClickView;
  private View hdClickView;
  private View fluencyClickView;
  private View startBtClickView;
  private View checkClickView;

  /**
   * Searches the dialog window's decor view, so the layout must already be set on the window;
   * otherwise the first required lookup throws.
   */
  public DownLoadVideoDialog_ViewBinding(DownLoadVideoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public DownLoadVideoDialog_ViewBinding(final DownLoadVideoDialog target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException naming the field when the id is absent
    // under source. The AsType and castView variants also throw when the view has a different
    // class. Binding stops at the first failure, and later fields stay unset.
    target.download_video_root = Utils.findRequiredViewAsType(source, R.id.download_video_root, "field 'download_video_root'", OutsideScrollView.class);
    // A clickable view is looked up untyped first, so the same reference can be cast into the
    // field, kept for unbind(), and given a listener.
    view = Utils.findRequiredView(source, R.id.ttf_download_colse, "field 'ttf_download_colse' and method 'closeDialog'");
    target.ttf_download_colse = Utils.castView(view, R.id.ttf_download_colse, "field 'ttf_download_colse'", CustomTypefaceTextView.class);
    closeClickView = view;
    // DebouncingOnClickListener ignores quick repeated taps, so a double tap on close normally
    // reaches closeDialog() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    target.download_title = Utils.findRequiredViewAsType(source, R.id.download_title, "field 'download_title'", CustomTypefaceTextView.class);
    target.download_device_title = Utils.findRequiredViewAsType(source, R.id.download_device_title, "field 'download_device_title'", CustomTypefaceTextView.class);
    target.download_device_value = Utils.findRequiredViewAsType(source, R.id.download_device_value, "field 'download_device_value'", CustomTypefaceTextView.class);
    // The whole stream row carries the listener, not the title, type or arrow views bound just
    // after it.
    view = Utils.findRequiredView(source, R.id.download_stream_layout, "field 'download_stream_layout' and method 'showOrHideStreamLayout'");
    target.download_stream_layout = Utils.castView(view, R.id.download_stream_layout, "field 'download_stream_layout'", RelativeLayout.class);
    streamLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHideStreamLayout();
      }
    });
    target.download_stream_title = Utils.findRequiredViewAsType(source, R.id.download_stream_title, "field 'download_stream_title'", CustomTypefaceTextView.class);
    target.download_stream_type = Utils.findRequiredViewAsType(source, R.id.download_stream_type, "field 'download_stream_type'", CustomTypefaceTextView.class);
    target.ttf_download_stream_type_direction = Utils.findRequiredViewAsType(source, R.id.ttf_download_stream_type_direction, "field 'ttf_download_stream_type_direction'", CustomTypefaceTextView.class);
    // The start and end time rows each open their own chooser: chooseStartTime() here and
    // chooseEndTime() below.
    view = Utils.findRequiredView(source, R.id.download_start_time_layout, "field 'download_start_time_layout' and method 'chooseStartTime'");
    target.download_start_time_layout = Utils.castView(view, R.id.download_start_time_layout, "field 'download_start_time_layout'", RelativeLayout.class);
    startTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStartTime();
      }
    });
    target.download_start_time_title = Utils.findRequiredViewAsType(source, R.id.download_start_time_title, "field 'download_start_time_title'", CustomTypefaceTextView.class);
    target.download_start_time_value = Utils.findRequiredViewAsType(source, R.id.download_start_time_value, "field 'download_start_time_value'", CustomTypefaceTextView.class);
    target.ttf_download_start_time_direction = Utils.findRequiredViewAsType(source, R.id.ttf_download_start_time_direction, "field 'ttf_download_start_time_direction'", CustomTypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.download_end_time_layout, "field 'download_end_time_layout' and method 'chooseEndTime'");
    target.download_end_time_layout = Utils.castView(view, R.id.download_end_time_layout, "field 'download_end_time_layout'", RelativeLayout.class);
    endTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEndTime();
      }
    });
    target.download_end_time_title = Utils.findRequiredViewAsType(source, R.id.download_end_time_title, "field 'download_end_time_title'", CustomTypefaceTextView.class);
    target.download_end_time_value = Utils.findRequiredViewAsType(source, R.id.download_end_time_value, "field 'download_end_time_value'", CustomTypefaceTextView.class);
    target.ttf_download_end_time_direction = Utils.findRequiredViewAsType(source, R.id.ttf_download_end_time_direction, "field 'ttf_download_end_time_direction'", CustomTypefaceTextView.class);
    // This layout is bound without a listener; clicks are handled on the HD and Fluency rows
    // instead.
    target.download_stream_type_layout = Utils.findRequiredViewAsType(source, R.id.download_stream_type_layout, "field 'download_stream_type_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.download_stream_HD, "field 'download_stream_HD' and method 'chooseHD'");
    target.download_stream_HD = Utils.castView(view, R.id.download_stream_HD, "field 'download_stream_HD'", RelativeLayout.class);
    hdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseHD();
      }
    });
    target.download_stream_HD_tv = Utils.findRequiredViewAsType(source, R.id.download_stream_HD_tv, "field 'download_stream_HD_tv'", CustomTypefaceTextView.class);
    target.ttf_download_stream_HD_iv = Utils.findRequiredViewAsType(source, R.id.ttf_download_stream_HD_iv, "field 'ttf_download_stream_HD_iv'", CustomTypefaceTextView.class);
    // The Fluency row is wired to chooseSD(), not to a method named after Fluency. Renaming either
    // side must keep this pairing.
    view = Utils.findRequiredView(source, R.id.download_stream_Fluency, "field 'download_stream_Fluency' and method 'chooseSD'");
    target.download_stream_Fluency = Utils.castView(view, R.id.download_stream_Fluency, "field 'download_stream_Fluency'", RelativeLayout.class);
    fluencyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseSD();
      }
    });
    target.download_stream_Fluency_tv = Utils.findRequiredViewAsType(source, R.id.download_stream_Fluency_tv, "field 'download_stream_Fluency_tv'", CustomTypefaceTextView.class);
    target.ttf_download_stream_Fluency_iv = Utils.findRequiredViewAsType(source, R.id.ttf_download_stream_Fluency_iv, "field 'ttf_download_stream_Fluency_iv'", CustomTypefaceTextView.class);
    // The start button triggers downloadVideo(), and the check view below triggers
    // downloadCheck(). These are the last two of the eight listeners.
    view = Utils.findRequiredView(source, R.id.download_start_bt, "field 'download_start_bt' and method 'downloadVideo'");
    target.download_start_bt = Utils.castView(view, R.id.download_start_bt, "field 'download_start_bt'", CustomTypefaceTextView.class);
    startBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_check, "field 'download_check' and method 'downloadCheck'");
    target.download_check = Utils.castView(view, R.id.download_check, "field 'download_check'", CustomTypefaceTextView.class);
    checkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadCheck();
      }
    });
    // Dividers are bound as plain View, so only their presence is checked, not their class.
    target.download_layout_div1 = Utils.findRequiredView(source, R.id.download_layout_div1, "field 'download_layout_div1'");
    target.download_layout_div2 = Utils.findRequiredView(source, R.id.download_layout_div2, "field 'download_layout_div2'");
    target.download_layout_div3 = Utils.findRequiredView(source, R.id.download_layout_div3, "field 'download_layout_div3'");
    target.download_stream_layout_div = Utils.findRequiredView(source, R.id.download_stream_layout_div, "field 'download_stream_layout_div'");
  }

  @Override
  public void unbind() {
    DownLoadVideoDialog target = this.target;
    // A repeated call fails here before touching anything, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields lets the layout's views be released while the dialog object
    // lives on. Any dialog code that touches them afterwards sees null.
    target.download_video_root = null;
    target.ttf_download_colse = null;
    target.download_title = null;
    target.download_device_title = null;
    target.download_device_value = null;
    target.download_stream_layout = null;
    target.download_stream_title = null;
    target.download_stream_type = null;
    target.ttf_download_stream_type_direction = null;
    target.download_start_time_layout = null;
    target.download_start_time_title = null;
    target.download_start_time_value = null;
    target.ttf_download_start_time_direction = null;
    target.download_end_time_layout = null;
    target.download_end_time_title = null;
    target.download_end_time_value = null;
    target.ttf_download_end_time_direction = null;
    target.download_stream_type_layout = null;
    target.download_stream_HD = null;
    target.download_stream_HD_tv = null;
    target.ttf_download_stream_HD_iv = null;
    target.download_stream_Fluency = null;
    target.download_stream_Fluency_tv = null;
    target.ttf_download_stream_Fluency_iv = null;
    target.download_start_bt = null;
    target.download_check = null;
    target.download_layout_div1 = null;
    target.download_layout_div2 = null;
    target.download_layout_div3 = null;
    target.download_stream_layout_div = null;

    // Listeners are removed through the kept references, because the dialog fields were just
    // nulled. Each anonymous listener holds the dialog, so detaching it drops that reference from
    // the view.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    streamLayoutClickView.setOnClickListener(null);
    streamLayoutClickView = null;
    startTimeClickView.setOnClickListener(null);
    startTimeClickView = null;
    endTimeClickView.setOnClickListener(null);
    endTimeClickView = null;
    hdClickView.setOnClickListener(null);
    hdClickView = null;
    fluencyClickView.setOnClickListener(null);
    fluencyClickView = null;
    startBtClickView.setOnClickListener(null);
    startBtClickView = null;
    checkClickView.setOnClickListener(null);
    checkClickView = null;
  }
}
