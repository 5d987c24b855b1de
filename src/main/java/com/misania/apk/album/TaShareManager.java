package com.misania.apk.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 分享管理: hands a file of the app (a QR code, a log archive, an album picture or clip) to the
 * system share sheet through the app's FileProvider.
 */
public class TaShareManager {
    private static final String TAG = "TaShareManager";
    private static volatile TaShareManager instance;
    private String fileProviderName;

    private TaShareManager() {
    }

    public static TaShareManager getInstance() {
        if (instance == null) {
            synchronized (TaShareManager.class) {
                if (instance == null) {
                    instance = new TaShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * The FileProvider authority of the app (defaults to "<package>.fileprovider").
     */
    public void setFileProviderName(String fileProviderName) {
        this.fileProviderName = fileProviderName;
    }

    /**
     * Opens the share sheet for the file at path over activity; nothing happens when there is no
     * activity or no such file.
     */
    public void openShare(Activity activity, String path) {
        if (activity == null || path == null) {
            return;
        }
        File file = new File(path);
        if (!file.isFile()) {
            Log.e(TAG, "openShare: no file " + path);
            return;
        }
        String authority = fileProviderName != null && fileProviderName.length() > 0
                ? fileProviderName : activity.getPackageName() + ".fileprovider";
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, authority, file);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "openShare: " + e);
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType(file.getName()));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(share, null);
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.runOnUiThread(() -> activity.startActivity(chooser));
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".zip")) {
            return "application/zip";
        } else if (lower.endsWith(".txt") || lower.endsWith(".log")) {
            return "text/plain";
        }
        return "*/*";
    }
}
