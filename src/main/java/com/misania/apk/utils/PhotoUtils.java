package com.misania.apk.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reading pictures the app wrote (snapshots, record first frames) for thumbnails and previews.
 */
public class PhotoUtils {

    /**
     * The picture at path, scaled down by a power of two so it is not larger than the screen; null
     * when there is no such file or it is no picture.
     */
    public static Bitmap getBitmapFormPath(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxWidth = 1080, maxHeight = 1920;
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            maxWidth = Math.max(1, metrics.widthPixels);
            maxHeight = Math.max(1, metrics.heightPixels);
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The picture at path, scaled down by a power of two so its longer side is not much above
     * maxSize pixels; null when there is no such file or it is no picture.
     */
    public static Bitmap getBitmapFormPath(String path, int maxSize) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= Math.max(1, maxSize)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 保存图片到系统相册: copies the picture at path into the phone's gallery (Pictures/<app name>)
     * under name. false when there is no such file or the gallery refused it.
     */
    public static boolean imageSaveToSystemAlbum(Context context, String path, String name) {
        if (context == null || path == null || !new File(path).isFile()) {
            return false;
        }
        if (name == null || name.length() == 0) {
            name = new File(path).getName();
        }
        String mime = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        String album = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, mime);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + album);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                try (InputStream in = new FileInputStream(path); OutputStream out = resolver.openOutputStream(uri)) {
                    if (out == null) {
                        resolver.delete(uri, null, null);
                        return false;
                    }
                    copy(in, out);
                } catch (Exception e) {
                    resolver.delete(uri, null, null);
                    return false;
                }
                return true;
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            File target = new File(dir, name);
            try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            }
            // 通知相册扫描新图片
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
