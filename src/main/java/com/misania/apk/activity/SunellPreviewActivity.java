/*
 * Shows one album file full screen on black, chosen by the "isVideo" extra. A recording plays at
 * once in a VideoView with a MediaController. A picture is decoded on a pool thread and set on the
 * UI thread. A back glyph is added last, in the top-start corner. Playback pauses in onPause and
 * stops in onDestroy.
 */
package com.misania.apk.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.misania.apk.R;
import com.misania.apk.databinding.ActivityAlbumPreviewBinding;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.PhotoUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

/**
 * 相册预览: one album item full screen, a picture or a recording (played with the system
 * controls). Extras: "path" and "isVideo" (from SunellAlbumActivity).
 */
public class SunellPreviewActivity extends BaseActivity {
    private ActivityAlbumPreviewBinding binding;
    private VideoView videoView;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.clParent.setBackgroundColor(Color.BLACK);

        // The path may be null; the video branch then loads nothing, and the picture branch passes
        // it to the decoder as it is.
        String path = getIntent().getStringExtra(SunellAlbumActivity.EXTRA_PATH);
        boolean isVideo = getIntent().getBooleanExtra(SunellAlbumActivity.EXTRA_IS_VIDEO, false);
        // Both branches use these fill-parent params for their one media view.
        ConstraintLayout.LayoutParams fill = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        if (isVideo) {
            videoView = new VideoView(this);
            binding.clParent.addView(videoView, fill);
            MediaController controller = new MediaController(this);
            // The MediaController is anchored to the VideoView.
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            // Playback is started right after the path is set, before the video is prepared.
            if (path != null) {
                videoView.setVideoPath(path);
                videoView.start();
            }
        } else {
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            binding.clParent.addView(imageView, fill);
            // The bitmap is decoded off the main thread.
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                Bitmap bitmap = PhotoUtils.getBitmapFormPath(SunellPreviewActivity.this, path);
                runOnUiThread(() -> {
                    // Nothing is shown if the screen is closing or decoding gave null, so a failed
                    // decode leaves a black screen.
                    if (!isFinishing() && bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            });
        }

        // The back glyph is added after the media view, so it draws above it; its white colour is
        // chosen for the black background.
        CustomTypefaceTextView back = new CustomTypefaceTextView(this);
        back.setText(UIUtils.getString(R.string.ttf_item_left));
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        back.setGravity(Gravity.CENTER);
        int size = UIUtils.dip2px(48);
        ConstraintLayout.LayoutParams corner = new ConstraintLayout.LayoutParams(size, size);
        // Pinning the top and start edges to the parent puts the 48dp square in the top-start
        // corner.
        corner.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        corner.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.clParent.addView(back, corner);
        back.setOnClickListener(v -> finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the screen leaves the foreground.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy().
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
