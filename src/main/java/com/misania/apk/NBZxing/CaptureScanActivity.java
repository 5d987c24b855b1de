/*
 * The camera is opened in onResume and released in onPause, and the surface callbacks attach the
 * preview display whenever the surface exists, whichever comes first. Preview frames go to a
 * single worker thread one at a time, and album pictures go to the same worker. Both paths use
 * decode, which limits ZXing to QR codes, and both end in deliver on the UI thread. There the done
 * flag lets only the first result finish the activity.
 */
package com.misania.apk.NBZxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.misania.apk.R;
import com.misania.apk.utils.UIUtils;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫: reads a QR code with the back camera (preview frames decoded by ZXing) or from a picture
 * picked from the album, and returns its text to the caller: result code 110 with "StringResult"
 * (the text) and "uiType" (0 = read by the camera, 1 = read from a picture). Without a camera
 * only the album can be used.
 */
public class CaptureScanActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final String TAG = "CaptureScanActivity";
    public static final int RESULT_CODE_QR_SCAN = 110;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "StringResult";
    public static final String INTENT_EXTRA_KEY_UI_TYPE = "uiType";
    private static final int REQUEST_CODE_ALBUM = 2;

    private SurfaceView capture_preview;
    private TextView capture_hint;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * One worker thread runs the camera-frame and album decodes one after another; onDestroy shuts
     * it down so it accepts no more tasks.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Set before a frame is handed to the worker and cleared by the worker after decoding, so
     * frames that arrive meanwhile are dropped rather than queued.
     */
    private volatile boolean decoding;
    /**
     * Set once a result is delivered; later frames and results are ignored from then on.
     */
    private volatile boolean done;

    /** Opens the scanner; its result comes back to activity with requestCode. */
    public static void launchCaptureScanActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureScanActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_scan);
        capture_preview = findViewById(R.id.capture_preview);
        capture_hint = findViewById(R.id.capture_hint);
        View capture_frame = findViewById(R.id.capture_frame);
        TextView capture_back = findViewById(R.id.capture_back);
        TextView capture_album = findViewById(R.id.capture_album);

        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke(UIUtils.dip2px(2), Color.WHITE);
        capture_frame.setBackground(frame);
        capture_hint.setText(UIUtils.getString(R.string.TK_ScanQRCode));
        capture_album.setText(UIUtils.getString(R.string.TK_Photos));
        capture_back.setText(UIUtils.getString(R.string.ttf_toolbar_back));
        capture_back.setOnClickListener(v -> finish());
        capture_album.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_CODE_ALBUM);
        });
        // The surface callbacks let the camera get its display once the surface exists, whether
        // that happens before or after openCamera.
        capture_preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        // Releasing here and reopening in onResume means the camera is held only while the screen
        // is in the foreground.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decoder.shutdownNow();
        super.onDestroy();
    }

    private void openCamera() {
        // This guard keeps a repeated onResume from opening a second camera.
        if (camera != null) return;
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none; the check sends that case to the album-only fallback below.
            camera = Camera.open();
            if (camera == null) throw new RuntimeException("no back camera");
            // This rotates only the on-screen preview by 90 degrees; the frame bytes passed to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // No camera (or no permission): only the album is left.
            Log.w(TAG, "camera: " + e);
            // Releases a camera that was opened before the failing step and clears the field, so
            // the next onResume tries again.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera == null) return;
        try {
            // The callback is cleared first so no frame arrives while the camera is being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        } catch (Exception e) {
            Log.w(TAG, "close camera: " + e);
        }
        // The field is cleared even when release threw, so openCamera can try again later.
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            try {
                // The preview is stopped while its display is replaced and started again on the
                // new holder.
                camera.stopPreview();
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                Log.w(TAG, "preview: " + e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // This drops the holder so a later openCamera does not attach a surface that is gone.
        surfaceHolder = null;
    }

    /** One preview frame (NV21): decoded on the worker unless it is still busy with the last one. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (done || decoding || data == null) return;
        Camera.Size size;
        try {
            // getParameters can throw once the camera is released; in that case the frame is
            // skipped.
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        final int width = size.width, height = size.height;
        // NV21 starts with width*height luma bytes, which is the plane the luminance source reads.
        // For example, 1280x720 needs at least 921,600 bytes.
        if (data.length < width * height) return;
        decoding = true;
        decoder.execute(() -> {
            // The crop is the whole frame (left 0, top 0, full width and height), and the frame is
            // not mirrored.
            String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false), false);
            // The flag is cleared before delivering, so after a failed decode the next frame is
            // let through.
            decoding = false;
            if (text != null) runOnUiThread(() -> deliver(text, 0));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album request with a picked URI goes on; a cancelled pick changes nothing.
        if (requestCode != REQUEST_CODE_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        decoder.execute(() -> {
            String text = decodePicture(uri);
            runOnUiThread(() -> {
                if (text != null) {
                    deliver(text, 1);
                } else {
                    capture_hint.setText(UIUtils.getString(R.string.TK_ScanQRCode));
                }
            });
        });
    }

    private String decodePicture(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding starts at full size, and each OutOfMemoryError doubles the factor (1, 2, 4,
        // ...), reopening the stream every time.
        options.inSampleSize = 1;
        while (true) {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                // A stream that is not a decodable image gives null and ends the search.
                if (bitmap == null) return null;
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                // For example, 4000x3000 pixels take 12,000,000 ints, about 48 MB, which is where
                // the halving below can be needed.
                int[] pixels = new int[w * h];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                // The bitmap is recycled once its pixels are copied; only the array feeds the
                // decoder.
                bitmap.recycle();
                RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
                String text = decode(source, false);
                // a picture that is only the code (a shared one): some codes' data looks like a finder
                // pattern to the search, so it is read again as a bare code
                return text != null ? text : decode(source, true);
            } catch (OutOfMemoryError e) {
                // too large for the heap: read it again at half the size
                options.inSampleSize *= 2;
            } catch (Exception e) {
                // Any other failure, such as a stream that cannot be opened, ends the attempt with
                // null.
                Log.w(TAG, "picture: " + e);
                return null;
            }
        }
    }

    /** The text of the QR code in the picture (pure: nothing but the code), or null when there is none. */
    static String decode(LuminanceSource source, boolean pure) {
        // The hints allow QR codes only, ask ZXing to search harder, read the text as UTF-8, and
        // add pure mode on request.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        if (pure) hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        // A new reader is made for each call, so calls share no reader state.
        MultiFormatReader reader = new MultiFormatReader();
        try {
            // HybridBinarizer turns the luminance into black and white using local thresholds. Any
            // ZXing failure (no code found, bad checksum, bad format) is caught and becomes null.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void deliver(String text, int uiType) {
        // deliver only runs on the UI thread, so checking and setting done cannot race between a
        // camera result and an album result; the first result wins.
        if (done || isFinishing()) return;
        done = true;
        Intent result = new Intent();
        result.putExtra(INTENT_EXTRA_KEY_QR_SCAN, text);
        result.putExtra(INTENT_EXTRA_KEY_UI_TYPE, uiType);
        // Leaving through the back button keeps the default result code, so the caller gets
        // RESULT_CANCELED in that case instead of 110.
        setResult(RESULT_CODE_QR_SCAN, result);
        finish();
    }
}
