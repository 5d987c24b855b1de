package com.misania.apk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /** Creates the directory path and its parents; true when it exists afterwards. */
    public static boolean createDirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The file at path, created empty (with its directories) when missing.
     */
    public static File getFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "getFile: " + path + ": " + e);
            }
        }
        return file;
    }

    /** Deletes the file (or directory tree) at path; true when nothing is left there. */
    public static boolean delete(String path) {
        return path == null || deleteFile(new File(path));
    }

    private static boolean deleteFile(File f) {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteFile(c);
                }
            }
        }
        return !f.exists() || f.delete();
    }

    /**
     * Copies the asset assetName to the file dest (directories are created).
     */
    public static boolean CopyAssets(Context context, String assetName, String dest) {
        File out = new File(dest);
        File parent = out.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetName); OutputStream os = new FileOutputStream(out)) {
            copy(in, os);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "CopyAssets: " + assetName + ": " + e);
            return false;
        }
    }

    /**
     * Copies a recording from the app's private storage (dir videoPath, file name or name.mp4) to the
     * public directory dirType (e.g. Downloads) under subDir, so the user finds it in the gallery or
     * file manager. With notifyScanner the media scanner is told about the new file.
     *
     * @return the public copy, or null when it could not be made
     */
    public static String copySinglePrivateToDownload(Context context, String videoPath, String name, String dirType,
                                                     String subDir, boolean notifyScanner) {
        File src = new File(videoPath, name);
        if (!src.isFile()) {
            src = new File(videoPath, name + ".mp4");
        }
        if (!src.isFile()) {
            src = new File(videoPath);
        }
        if (!src.isFile()) {
            Log.e(TAG, "copySinglePrivateToDownload: no file " + videoPath + "/" + name);
            return null;
        }
        String fileName = src.getName();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, dirType + "/" + subDir);
                Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (InputStream in = new FileInputStream(src); OutputStream os = context.getContentResolver().openOutputStream(uri)) {
                        if (os != null) {
                            copy(in, os);
                            return uri.toString();
                        }
                    } catch (IOException | RuntimeException e) {
                        context.getContentResolver().delete(uri, null, null);
                        throw e;
                    }
                }
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(dirType), subDir);
            dir.mkdirs();
            File out = new File(dir, fileName);
            try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
                copy(in, os);
            }
            if (notifyScanner) {
                MediaScannerConnection.scanFile(context, new String[]{out.getAbsolutePath()}, null, null);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "copySinglePrivateToDownload: " + e);
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
