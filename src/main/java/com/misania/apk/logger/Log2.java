package com.misania.apk.logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.misania.apk.network.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 应用日志: writes to logcat under the app's tag.
 */
public class Log2 {
    private static final String TAG = "Log2";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        toFile("I", tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg, String error) {
        Log.e(tag, msg + " " + error);
        toFile("E", tag, msg + " " + error);
    }

    /** The log directory; null until setUp ran. */
    private static File logDir;
    /**
     * Where zipLogAndUpload sends the zipped logs (HTTP POST of the zip); when not set, the cloud
     * account server's /log, at the address the app's settings give (HttpRequest.getServerAddress).
     */
    public static volatile String uploadUrl;
    private static final long KEEP_MS = 6L * 24 * 60 * 60 * 1000;

    /** Answer of zipLogAndUpload: true when the logs reached the server, and a message. */
    public interface UploadCallback {
        void onResult(boolean code, String msg);
    }

    /**
     * Starts the log file of today under the app's files dir (Log/log_yyyyMMdd.txt); files older
     * than 6 days are removed.
     */
    public static synchronized void setUp() {
        File dir = new File(Utils.getApp().getFilesDir(), "Log");
        dir.mkdirs();
        logDir = dir;
        File[] files = dir.listFiles();
        if (files != null) {
            long now = System.currentTimeMillis();
            for (File f : files) {
                if (f.isFile() && now - f.lastModified() > KEEP_MS) {
                    f.delete();
                }
            }
        }
        toFile("I", TAG, "setUp, log id " + getLogUUID());
    }

    /**
     * Sends the logs zipped earlier and not yet sent (Log/upload/*.zip), in the background.
     */
    public static void uploadLog() {
        final File dir = logDir;
        if (dir == null) {
            return;
        }
        new Thread(() -> {
            File[] zips = new File(dir, "upload").listFiles((d, name) -> name.endsWith(".zip"));
            if (zips == null) {
                return;
            }
            for (File zip : zips) {
                if (post(zip) == null) {
                    zip.delete();
                }
            }
        }, "Log2-upload").start();
    }

    /**
     * Zips the log files (Log/upload/<id>_<time>.zip) and sends the zip to the upload server, in
     * the background; callback gets (true, zip path) when it was sent, else (false, why). A zip
     * that was not sent is kept for uploadLog.
     */
    public static void zipLogAndUpload(UploadCallback callback) {
        final File dir = logDir;
        new Thread(() -> {
            boolean ok = false;
            String msg;
            if (dir == null) {
                msg = "log not set up";
            } else {
                File zip = zipLogs(dir);
                if (zip == null) {
                    msg = "zip failed";
                } else {
                    String err = post(zip);
                    ok = err == null;
                    msg = ok ? zip.getPath() : err;
                    if (ok) {
                        zip.delete();
                    }
                }
            }
            if (callback != null) {
                callback.onResult(ok, msg);
            }
        }, "Log2-zip").start();
    }

    /** This installation's log id (made once and kept), which support finds the uploaded logs by. */
    public static synchronized String getLogUUID() {
        SharedPreferences sp = Utils.getApp().getSharedPreferences("LOG2", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).commit();
        }
        return id;
    }

    /**
     * A QR code picture (PNG) of the log id to share with support: Log/share/log_id.png. Null when
     * it could not be written.
     */
    public static String getShareFilePath() {
        File dir = new File(Utils.getApp().getFilesDir(), "Log/share");
        dir.mkdirs();
        File out = new File(dir, "log_id.png");
        try {
            int size = 400;
            BitMatrix m = new QRCodeWriter().encode(getLogUUID(), BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bmp = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            try (OutputStream os = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            return out.getPath();
        } catch (Exception e) {
            Log.e(TAG, "getShareFilePath: " + e);
            return null;
        }
    }

    private static synchronized void toFile(String level, String tag, String msg) {
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        File f = new File(logDir, "log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt");
        try (PrintWriter w = new PrintWriter(new FileWriter(f, true))) {
            w.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + tag + ": " + msg);
        } catch (Exception ignored) {
        }
    }

    private static File zipLogs(File dir) {
        File[] logs = dir.listFiles((d, name) -> name.startsWith("log_") && name.endsWith(".txt"));
        File upDir = new File(dir, "upload");
        upDir.mkdirs();
        File zip = new File(upDir, getLogUUID() + "_" + System.currentTimeMillis() + ".zip");
        synchronized (Log2.class) {
            try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
                if (logs != null) {
                    byte[] buf = new byte[8192];
                    for (File log : logs) {
                        zos.putNextEntry(new ZipEntry(log.getName()));
                        try (InputStream in = new FileInputStream(log)) {
                            for (int n; (n = in.read(buf)) > 0; ) {
                                zos.write(buf, 0, n);
                            }
                        }
                        zos.closeEntry();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "zipLogs: " + e);
                zip.delete();
                return null;
            }
        }
        return zip;
    }

    /** POSTs the file to the upload address; null when the server took it, else the error. */
    private static String post(File file) {
        HttpURLConnection c = null;
        try {
            String url = uploadUrl;
            if (url == null) {
                String address = HttpRequest.getInstance().getServerAddress();
                url = (address.contains("://") ? address : "https://" + address).replaceAll("/+$", "") + "/log";
            }
            c = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + "name=" + file.getName()).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(20000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/zip");
            try (OutputStream os = c.getOutputStream(); InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                }
            }
            int code = c.getResponseCode();
            return code >= 200 && code < 300 ? null : "HTTP " + code;
        } catch (Exception e) {
            return String.valueOf(e);
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
