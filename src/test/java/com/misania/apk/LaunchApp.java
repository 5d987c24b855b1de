/*
 * Launches the app under Robolectric from its launcher intent and prints where the start ended up.
 * Output from the app is held back while it starts. After that it prints the chain of started
 * activities, the visible view tree of the final screen, and any dialog that is showing. AppStart
 * supplies the launcher intent, the launch, the idling of app threads and the history, and start()
 * calls them in that order so the history is complete before it is printed. A PNG of the screen is
 * drawn only when the graphics mode property is NATIVE.
 */
package com.misania.apk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The start: launches the app from its launcher activity (resolved from the manifest), follows each
 * activity it starts as Android would, and prints the last screen's visible views and texts. With
 * -Drobolectric.graphicsMode=NATIVE (where that runtime exists) it also draws the screen to
 * target/screenshots/launch.png. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // Printed before the streams are redirected, so the launcher's class name appears even
        // when the launch then throws.
        System.out.println("== launcher: " + AppStart.launcherIntent().getComponent().getClassName());
        // the host's own chatter during the start is kept back, and shown only when the start fails
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream chatter = new ByteArrayOutputStream();
        // One buffer takes both streams, and autoflush makes each println land in it at once, so
        // nothing is lost if the buffer is replayed after a failure.
        PrintStream quiet = new PrintStream(chatter, true);
        Activity last;
        System.setOut(quiet);
        System.setErr(quiet);
        try {
            last = AppStart.launch();
            // Runs after the launch, so work the started activities hand to other threads finishes
            // while output is still held back.
            AppStart.idle();
        } catch (RuntimeException | Error e) {
            // The real streams are restored before the replay; otherwise printing the buffer would
            // write back into the buffer itself. The error is rethrown so the test still fails.
            System.setOut(out);
            System.setErr(err);
            System.out.print(chatter);
            throw e;
        }
        // On success the captured output is simply dropped.
        System.setOut(out);
        System.setErr(err);
        System.out.println("== through: " + String.join(" -> ", AppStart.history()));
        System.out.println("== screen: " + last.getClass().getName());
        View root = last.getWindow().getDecorView();
        print(root, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so it is printed only while it is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            print(dialog.getWindow().getDecorView(), 1);
        }
        if ("NATIVE".equalsIgnoreCase(System.getProperty("robolectric.graphicsMode"))) {
            png(root);
        }
    }

    /**
     * A hidden view prunes its whole subtree. A view gets a line only if it is a TextView or has a
     * resource id. Other views print nothing, and their children keep the same depth, so plain
     * containers add no indentation. Example: a decor view with no id at depth 1, holding a
     * TextView, prints that TextView at depth 1.
     */
    private static void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for an id that is not a resource, so such a view
                // keeps an empty id and is printed only if it is a TextView.
                id = "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(v.getClass().getSimpleName()).append(id);
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                line.append(" \"").append(text).append('"');
            }
        }
        if (v.isSelected()) {
            line.append(" [selected]");
        }
        boolean interesting = v instanceof TextView || !id.isEmpty();
        if (interesting) {
            System.out.println(line);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), interesting ? depth + 1 : depth);
            }
        }
    }

    private static void png(View root) throws Exception {
        // An unlaid-out root reports 0, and createBitmap rejects zero sizes, so 1080x1920 is used
        // instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The screenshot.dir property can move the folder. The result of mkdirs is ignored, so a
        // folder that cannot be made surfaces as an exception from FileOutputStream.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, "launch.png");
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== picture: " + out.getAbsolutePath());
    }
}
