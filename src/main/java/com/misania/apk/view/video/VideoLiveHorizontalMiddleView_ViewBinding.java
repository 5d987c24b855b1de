/*
 * Fills the view's two RecyclerView fields from its inflated layout using ButterKnife, and sets
 * them back to null on unbind.
 */
package com.misania.apk.view.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misania.apk.R;

public class VideoLiveHorizontalMiddleView_ViewBinding implements Unbinder {
    private VideoLiveHorizontalMiddleView target;

    public VideoLiveHorizontalMiddleView_ViewBinding(VideoLiveHorizontalMiddleView target) {
        // Uses the view itself as the root in which the child views are looked up.
        this(target, target);
    }

    public VideoLiveHorizontalMiddleView_ViewBinding(VideoLiveHorizontalMiddleView target, View source) {
        this.target = target;
        // ButterKnife throws if either ID is missing from the layout or the view is not a
        // RecyclerView.
        target.videoLiveToolRv = Utils.findRequiredViewAsType(source, R.id.video_live_tool_rv, "field 'videoLiveToolRv'", RecyclerView.class);
        target.videoPlaybackToolRv = Utils.findRequiredViewAsType(source, R.id.video_playback_tool_rv, "field 'videoPlaybackToolRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VideoLiveHorizontalMiddleView target = this.target;
        // Because target is cleared below, a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.videoLiveToolRv = null;
        target.videoPlaybackToolRv = null;
    }
}
