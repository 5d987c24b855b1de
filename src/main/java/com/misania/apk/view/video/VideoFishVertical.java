/*
 * Vertical fisheye view that gives BaseVideoFish the video_fish_vertical layout and reports
 * isHorizontal as false.
 */
package com.misania.apk.view.video;

import android.content.Context;

import com.misania.apk.R;

public class VideoFishVertical extends BaseVideoFish {
    public VideoFishVertical(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.video_fish_vertical;
    }

    @Override
    boolean isHorizontal() {
        return  false;
    }
}
