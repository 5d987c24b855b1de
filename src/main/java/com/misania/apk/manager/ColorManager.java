package com.misania.apk.manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.misania.apk.bean.ColorInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 颜色管理: holds the theme colours read from an asset file (color.json, a JSON object whose keys are
 * the ColorInfo field names, values hex without "#").
 */
public class ColorManager {

    private static final String TAG = "ColorManager";
    /** The one instance (Kotlin callers read it as ColorManager.instant). */
    public static final ColorManager instant = new ColorManager();
    private ColorInfo colorInfo;

    private ColorManager() {
    }

    public static ColorManager getInstant() {
        return instant;
    }

    /**
     * Reads the asset fileName into the ColorInfo. An unreadable file leaves an empty ColorInfo.
     */
    public void initColor(Context context, String fileName) {
        String json = readAsset(context, fileName);
        ColorInfo info = null;
        if (json != null) {
            try {
                info = new Gson().fromJson(json, ColorInfo.class);
            } catch (RuntimeException e) {
                Log.e(TAG, "initColor: " + fileName + ": " + e);
            }
        }
        colorInfo = info != null ? info : new ColorInfo();
    }

    public ColorInfo getColorInfo() {
        if (colorInfo == null) {
            colorInfo = new ColorInfo();
        }
        return colorInfo;
    }

    static String readAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "readAsset: " + fileName + ": " + e);
            return null;
        }
    }
}
