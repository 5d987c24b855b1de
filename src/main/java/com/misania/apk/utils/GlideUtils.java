package com.misania.apk.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Loads pictures from disk into ImageViews through Glide. Thumbnails are rewritten under the same
 * file name, so the caches are keyed by the file's last change as well.
 */
public class GlideUtils {

    /** The picture at path, decoded at width x height. */
    public static void load(Context context, String path, ImageView imageView, int width, int height) {
        if (context == null || imageView == null) return;
        File file = new File(path);
        Glide.with(context)
                .load(file)
                .apply(new RequestOptions()
                        .override(width, height)
                        .signature(new com.bumptech.glide.signature.ObjectKey(file.lastModified()))
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    /** The picture at path, with placeholderRes shown while loading and when it fails. */
    public static void load(Context context, String path, int placeholderRes, ImageView imageView) {
        if (context == null || imageView == null) return;
        File file = new File(path);
        Glide.with(context)
                .load(file)
                .apply(new RequestOptions()
                        .placeholder(placeholderRes)
                        .error(placeholderRes)
                        .signature(new com.bumptech.glide.signature.ObjectKey(file.lastModified()))
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    /**
     * The picture at path with its placeholder and error pictures; skipCache reads the file again
     * every time (a channel cover is rewritten under the same name).
     */
    public static void load(Context context, String path, int placeholderRes, int errorRes, ImageView imageView, boolean skipCache) {
        if (context == null || imageView == null) return;
        File file = new File(path);
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(errorRes)
                .signature(new com.bumptech.glide.signature.ObjectKey(file.lastModified()));
        if (skipCache) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(context).load(file).apply(options).into(imageView);
    }

    /** A drawable or mipmap resource. */
    public static void load(Context context, int resId, ImageView imageView) {
        if (context == null || imageView == null) return;
        Glide.with(context).load(resId).into(imageView);
    }
}
