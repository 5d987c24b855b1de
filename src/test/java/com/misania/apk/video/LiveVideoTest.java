/*
 * Exercises the live video screen end to end. VideoScreen opens the screen with a given number of
 * channels and windows per page; the tests then touch, click, post EventBus events or call the
 * activity's callbacks, and read back window status, view visibility and text.
 * VideoPlayWindowSingleManager holds the state shared across the screen (selected window, focused
 * player, abilities, close-all) and is read directly. Playback results arrive on another thread,
 * so checks on them go through waitFor, while later takes a delay wherever the screen acts on one.
 * The assertion messages treat status 13 as playing, 15 as stopped and 11 as waiting.
 */
package com.misania.apk.video;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.StatusBarFlutterActivity;
import com.misania.apk.activity.SunellAlbumActivity;
import com.misania.apk.dialog.AddToFavoriteDialog;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.nativeFuntion.LiveVideoPlayer;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.view.video.VideoLiveHorizontalQuickTool;
import com.misania.apk.view.video.VideoPlayWindow;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live video screen, started as the camera list starts it (MainVideoActivity.start),
 * with the native stand-in answering on its own thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {

    /**
     * One manager shared by every window of the open screen. Reading it tells which window is
     * selected and what the focused stream can do.
     */
    private static final VideoPlayWindowSingleManager MGR = VideoPlayWindowSingleManager.getInstance();

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Strings are resolved from the application, so expectations follow the resources in force
     * rather than fixed text.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The chosen channels open, each window plays; title "Live", counter page/total. */
    @Test
    public void chosenChannelsOpenAndPlay() {
        // Four channels at four windows a page make one page, so the counter reads 1/1 and all
        // four windows play at once.
        VideoScreen s = VideoScreen.open(4, 4);
        for (int i = 0; i < 4; i++) {
            VideoPlayWindow w = s.window(i);
            assertEquals("window " + i + " plays", 13, w.getVideoStatus());
            assertEquals("window " + i + " shows its picture", View.VISIBLE, s.view(w, R.id.video_play_window_surface).getVisibility());
            assertEquals(View.GONE, s.view(w, R.id.video_play_window_progress).getVisibility());
            // Channels are named Cam 1, Cam 2 and so on in order, so window i carries channel i+1.
            assertEquals("Cam " + (i + 1), w.getDeviceInfo().getVideoChannelNickName());
        }
        assertEquals("Live", text(s.view(R.id.main_video_go_home_title_tv)));
        assertEquals("1/1", text(s.view(R.id.ttf_main_video_window_num)));
        // The first window holds the focus when the screen opens.
        assertTrue(s.window(0).isFocusWindow());
        assertFalse(s.window(1).isFocusWindow());
    }

    /** Select a window, double-tap to one window a page, swipe to the next page. */
    @Test
    public void selectSplitAndSwipePages() {
        VideoScreen s = VideoScreen.open(4, 4);
        // Centre of cell 2 in a two-column grid, which is the bottom-left window when four share a
        // page.
        float[] c = s.cellCentre(2, 2);
        s.tap(c[0], c[1]);
        assertTrue("the tapped window gets the focus border", s.window(2).isFocusWindow());
        assertFalse(s.window(0).isFocusWindow());
        assertEquals(2, MGR.getSelectedWindowIndex());

        // double tap: one window a page, on the selected window's page
        long t = SystemClock.uptimeMillis();
        // Two taps 120 ms apart at the same point make a double tap. The wait afterwards lets the
        // layout change finish before it is read.
        s.touch(MotionEvent.ACTION_DOWN, c[0], c[1], t);
        s.touch(MotionEvent.ACTION_UP, c[0], c[1], t + 40);
        s.touch(MotionEvent.ACTION_DOWN, c[0], c[1], t + 120);
        s.touch(MotionEvent.ACTION_UP, c[0], c[1], t + 160);
        s.later(500);
        // Now one column, showing the selected window's page, the third of four. So the title is
        // that channel's name and the counter reads 3/4.
        assertEquals(1, s.grid().getColCount());
        assertEquals("Cam 3", text(s.view(R.id.main_video_go_home_title_tv)));
        assertEquals("3/4", text(s.view(R.id.ttf_main_video_window_num)));
        // Windows that left the screen are stopped asynchronously, so this is waited for.
        s.waitFor("the windows off the page stop", () -> s.window(0).getVideoStatus() == 15);

        // swipe left: the next page plays, the old one stops
        int w = s.grid().getWidth(), y = s.grid().getHeight() / 2;
        t = SystemClock.uptimeMillis();
        // The finger moves from 80% to 20% of the width in steps of 0.1, 20 ms apart. That
        // leftward fling turns to the next page.
        s.touch(MotionEvent.ACTION_DOWN, w * 0.8f, y, t);
        for (int i = 1; i <= 6; i++) s.touch(MotionEvent.ACTION_MOVE, w * (0.8f - 0.1f * i), y, t + 20 * i);
        s.touch(MotionEvent.ACTION_UP, w * 0.2f, y, t + 140);
        s.later(600);
        // Page index 3 is the fourth page, so the counter reads 4/4 and the focus moves to window
        // 3.
        assertEquals(3, s.grid().getCurrentItem());
        assertEquals("4/4", text(s.view(R.id.ttf_main_video_window_num)));
        assertEquals("Cam 4", text(s.view(R.id.main_video_go_home_title_tv)));
        s.waitFor("the new page plays", () -> s.window(3).getVideoStatus() == 13 && !s.window(3).isOpeningVideo());
        assertEquals("the old page stopped", 15, s.window(2).getVideoStatus());
        assertTrue(s.window(3).isFocusWindow());
    }

    /** Drag to rearrange, drag to the delete bar, close all and restore all. */
    @Test
    public void dragRearrangeDeleteCloseAllRestore() {
        VideoScreen s = VideoScreen.open(4, 4);
        // Kept as references so the swap is checked by object identity, not by channel.
        VideoPlayWindow first = s.window(0), third = s.window(2);
        float[] a = s.cellCentre(0, 2), b = s.cellCentre(2, 2);
        long t = SystemClock.uptimeMillis();
        // Press, hold 800 ms for the long press, then move to cell 2 and lift. This drag swaps
        // windows 0 and 2.
        s.touch(MotionEvent.ACTION_DOWN, a[0], a[1], t);
        s.later(800);   // long press picks the window up
        t = SystemClock.uptimeMillis();
        s.touch(MotionEvent.ACTION_MOVE, b[0], b[1], t);
        s.touch(MotionEvent.ACTION_UP, b[0], b[1], t + 20);
        s.idle();
        assertSame("the dragged window took the other's place", first, s.window(2));
        assertSame(third, s.window(0));
        // Window ids follow positions, not objects: the moved window now has id 2.
        assertEquals(0, s.window(0).getVideoWindowId());
        assertEquals(2, s.window(2).getVideoWindowId());
        assertSame("the tools act on the focused (dragged) window", first, MGR.getPlayWindow());

        // drag window 3 (bottom right) up onto the delete bar
        float[] d = s.cellCentre(3, 2);
        t = SystemClock.uptimeMillis();
        s.touch(MotionEvent.ACTION_DOWN, d[0], d[1], t);
        s.later(800);
        t = SystemClock.uptimeMillis();
        // Moving to y=5, near the top edge, brings up the delete bar. It must be visible before
        // the finger lifts, and dropping there closes the window.
        s.touch(MotionEvent.ACTION_MOVE, d[0], 5, t);
        assertEquals("the delete bar shows", View.VISIBLE, s.view(R.id.main_video_window_delete_layout).getVisibility());
        s.touch(MotionEvent.ACTION_UP, d[0], 5, t + 20);
        s.idle();
        assertEquals(View.GONE, s.view(R.id.main_video_window_delete_layout).getVisibility());
        assertEquals("the closed window stopped", 15, s.window(3).getVideoStatus());
        assertEquals("its \"+\" shows", View.VISIBLE, s.view(s.window(3), R.id.video_play_window_video_add).getVisibility());
        // The removed flag is what keeps this window closed when everything is restored below.
        assertTrue(s.window(3).getIsRemoveWindow());

        // close all, then restore all
        EventBusUtils.closeAllChannelEvent(1);
        s.idle();
        assertTrue(MGR.isCloseAll());
        for (int i = 0; i < 4; i++) {
            assertEquals(15, s.window(i).getVideoStatus());
            assertEquals(View.VISIBLE, s.view(s.window(i), R.id.video_play_window_video_add).getVisibility());
        }
        EventBusUtils.closeAllChannelEvent(2);
        s.waitFor("the channels play again", () -> s.window(0).getVideoStatus() == 13 && s.window(2).getVideoStatus() == 13
                && !s.window(0).isOpeningVideo());
        assertFalse(MGR.isCloseAll());
        // Restoring skips the window deleted by the drag.
        assertEquals("a deleted window stays closed", 15, s.window(3).getVideoStatus());
    }

    /** Audio on/off, snapshot with its popup and album, record with REC badge and file. */
    @Test
    public void audioSnapshotAndClip() throws Exception {
        // One channel in one window, so selected() is the only window throughout.
        VideoScreen s = VideoScreen.open(1, 1);
        // audio from the top bar
        s.click(s.view(R.id.video_vertical_audio));
        assertTrue("audio is on", s.selected().getOpenAudioState());
        assertEquals(str(R.string.ttf_audio_on), text(s.view(R.id.video_vertical_audio)));
        s.click(s.view(R.id.video_vertical_audio));
        assertFalse(s.selected().getOpenAudioState());
        assertEquals(str(R.string.ttf_audio_off), text(s.view(R.id.video_vertical_audio)));

        // snapshot (middle tool 1): a JPEG in the album, the popup after 2 s, Look opens the album
        File album = new File(Util.rootPath + "/PhotoAlbum/");
        s.clickMiddleTool(1);
        // The capture path is set on the window by the click and must already name a non-empty
        // file.
        String shot = s.selected().getCaptureFilePathName();
        assertNotNull(shot);
        assertTrue("the snapshot is written", new File(shot).length() > 0);
        // 2100 ms clears the popup's delay with a margin.
        s.later(2100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the result popup shows", popup);
        assertTrue(popup.isShowing());
        assertEquals(str(R.string.TK_CaptureImageSucceed), text(popup.getContentView().findViewById(R.id.finish_record_or_capture_info)));
        // The popup's go button starts the album screen, checked through the next started intent's
        // class name.
        popup.getContentView().findViewById(R.id.finish_record_or_capture_go_tv).performClick();
        Intent album1 = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(SunellAlbumActivity.class.getName(), album1.getComponent().getClassName());
        s.later(3100);   // the popup closes after 3 s

        // record (middle tool 3): REC badge and timer, then the file and the popup
        s.clickMiddleTool(3);
        // Starting a recording sets the window flag, its REC badge and the screen's record layout
        // together.
        assertTrue(s.selected().getIsStartRecord());
        assertEquals(View.VISIBLE, s.view(s.selected(), R.id.video_play_window_rec).getVisibility());
        assertEquals(View.VISIBLE, s.view(R.id.video_vertical_record_layout).getVisibility());
        // Records for over a second so the clip has content before it is stopped.
        Thread.sleep(1100);
        s.clickMiddleTool(3);
        assertFalse(s.selected().getIsStartRecord());
        assertEquals(View.GONE, s.view(s.selected(), R.id.video_play_window_rec).getVisibility());
        assertEquals(View.GONE, s.view(R.id.video_vertical_record_layout).getVisibility());
        // Stopping writes both the clip and its first-frame image. The album listing goes into the
        // failure message to help find a misplaced file.
        File clip = new File(s.selected().getRecordFilePathName());
        assertTrue("the recording is written: " + Arrays.toString(album.list()), clip.length() > 0);
        assertTrue(new File(s.selected().getRecordFirstFrameFilePathName()).exists());
        // The latest popup is now the one for the video, since the snapshot popup closed after 3
        // s.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(str(R.string.TK_VideoSaveSucceed), text(popup.getContentView().findViewById(R.id.finish_record_or_capture_info)));
    }

    /** Talk-back asks for the microphone, shows the mic level; pause/resume; HD/SD kept. */
    @Test
    public void talkBackPauseAndQuality() {
        VideoScreen s = VideoScreen.open(1, 1);
        // Talk-back is only tried once the intercom capability reads 1, which comes from the
        // stream asynchronously.
        s.waitFor("talk-back ability known", () -> MGR.getIntercomCapability() == 1);
        // This first click only asks for RECORD_AUDIO; talk-back stays off until the answer
        // arrives.
        s.clickMiddleTool(2);
        assertTrue("the microphone is asked for",
                Arrays.asList(shadowOf(s.activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        assertFalse(s.selected().getIsStartTalkBack());
        // allowed on the permission screen: talk-back starts without another tap
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Answers the permission request with the extras the system permission screen returns,
        // where 0 is PERMISSION_GRANTED. The activity then starts talk-back on its own.
        shadowOf(s.activity).receiveResult(shadowOf(s.activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.RECORD_AUDIO})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0}));
        s.idle();
        assertTrue("talk-back runs", s.selected().getIsStartTalkBack());
        // The mic level view appears only once talk-back runs, so it is waited for, and likewise
        // its hiding after the second click.
        s.waitFor("the mic level shows", () -> s.view(R.id.video_vertical_info_mic).getVisibility() == View.VISIBLE);
        s.clickMiddleTool(2);
        assertFalse(s.selected().getIsStartTalkBack());
        s.waitFor("the mic level goes", () -> s.view(R.id.video_vertical_info_mic).getVisibility() == View.GONE);

        // pause and resume live (quick tool 2)
        EventBusUtils.videoPlayLiveQuickEvent(2);
        s.idle();
        // Pausing stops the stream at once, so an idle is enough. Resuming reopens the stream and
        // must be waited for.
        assertEquals(15, s.selected().getVideoStatus());
        EventBusUtils.videoPlayLiveQuickEvent(2);
        s.waitFor("live plays again", () -> s.selected().getVideoStatus() == 13 && !s.selected().isOpeningVideo());

        // HD/SD (quick tool 3): 2 -> 1, kept in the settings
        assertEquals(2, s.selected().getVideoQuality());
        EventBusUtils.videoPlayLiveQuickEvent(3);
        s.waitFor("the quality changes", () -> s.selected().getVideoQuality() == 1);
        // The new quality is stored as the current stream type ID in the app settings.
        assertEquals(1, AppInfoManager.getInstant().getAppInfo().getCurrentStreamTypeID());
    }

    /** The middle row's icons read on their circles while live plays, and show dimmed while paused. */
    @Test
    public void middleToolsReadWhilePlayingAndDimWhilePaused() {
        VideoScreen s = VideoScreen.open(1, 1);
        // Each sample holds the glyph colour as drawn over its circle, and the circle colour as
        // drawn over the tool area.
        int[] playing = drawn(s, 1);   // snapshot
        // 4.5 is the WCAG minimum contrast ratio for normal text.
        assertTrue("the icon reads on its circle", ColorUtils.calculateContrast(playing[0], playing[1]) >= 4.5);
        EventBusUtils.videoPlayLiveQuickEvent(2);
        s.later(100);
        assertEquals(15, s.selected().getVideoStatus());
        int[] paused = drawn(s, 1);
        // Paused contrast only has to be lower than playing contrast, not below any fixed value.
        assertTrue("paused, it shows dimmed", ColorUtils.calculateContrast(paused[0], paused[1]) < ColorUtils.calculateContrast(playing[0], playing[1]));
    }

    /** The colours the middle tool's glyph and its circle are drawn in, with the icon's alpha, over the tool area. */
    private static int[] drawn(VideoScreen s, int toolId) {
        TextView icon = s.middleTool(toolId);
        // The view alpha, 0 to 1, is turned into 0 to 255 and then scales the circle's and the
        // glyph's own alphas. For example, 0.5 gives 128, and a circle alpha of 255 becomes
        // 255*128/255 = 128.
        int alpha = Math.round(icon.getAlpha() * 255);
        GradientDrawable circle = (GradientDrawable) icon.getBackground();
        // The tool area's colour comes from the background of the middle view's parent, the base
        // both layers are laid over.
        int area = ((GradientDrawable) ((View) MGR.getMiddleView(s.activity).getParent()).getBackground()).getColor().getDefaultColor();
        int disc = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(circle.getColor().getDefaultColor(), circle.getAlpha() * alpha / 255), area);
        int glyph = ColorUtils.setAlphaComponent(icon.getCurrentTextColor(), Color.alpha(icon.getCurrentTextColor()) * alpha / 255);
        // The glyph is composited over the already composited circle, so the pair compared is what
        // the eye sees.
        return new int[]{ColorUtils.compositeColors(glyph, disc), disc};
    }

    /** A camera just added toggles HD/SD, its rate label changes, talk-back reaches it. */
    @Test
    public void freshlyAddedCameraQualityRateAndTalkBack() throws Exception {
        // This screen opens on a camera just added, whose quality starts at 1.
        VideoScreen s = VideoScreen.added();
        TextView rate = s.view(R.id.video_vertical_flow);
        // A one-element array lets the lambda keep the first rate text it sees.
        String[] first = {""};
        // The assignment inside the condition records the latest text. The next wait then needs a
        // different value, which proves the rate updates.
        s.waitFor("a rate shows", () -> !(first[0] = text(rate)).isEmpty());
        s.waitFor("the rate changes", () -> !text(rate).equals(first[0]));
        // The rate format is digits, a dot, two decimals and KB/s, for example 12.50KB/s.
        assertTrue(text(rate), text(rate).matches("\\d+\\.\\d\\dKB/s"));

        assertEquals(1, s.selected().getVideoQuality());
        EventBusUtils.videoPlayLiveQuickEvent(3);
        s.waitFor("SD", () -> s.selected().getVideoQuality() == 2);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        s.clickMiddleTool(2);
        // The permission was granted beforehand, so one click starts talk-back. Bytes counted for
        // the device's channel 1 show the audio reaches it.
        s.waitFor("talk-back frames arrive", () -> LiveVideoPlayer.getInstant().getTalkBytes(s.deviceId, 1) > 0);
    }

    /** Maximise in portrait, landscape full screen with its tool bars, back to portrait. */
    @Test
    public void maximiseAndLandscape() {
        VideoScreen s = VideoScreen.open(1, 1);
        // The middle tool view is held so its parent can be checked after each layout change.
        View middle = MGR.getMiddleView(s.activity);
        s.click(s.view(R.id.video_vertical_screen_maximization_bt));
        s.later(300);
        assertTrue(s.grid().isScreenMaximization());
        // Maximising moves the middle tools into the video layout, and restoring puts them back
        // under the root.
        assertEquals("the middle tools float over the video", R.id.main_video_layout_video, ((View) middle.getParent()).getId());
        assertEquals(str(R.string.ttf_video_min), text(s.view(R.id.video_vertical_screen_maximization_bt)));
        s.click(s.view(R.id.video_vertical_screen_maximization_bt));
        s.later(300);
        assertFalse(s.grid().isScreenMaximization());
        assertEquals(R.id.video_main_root, ((View) middle.getParent()).getId());

        // full screen: landscape is asked for, and the rotated screen shows the landscape tools
        s.click(s.view(R.id.video_vertical_full_screen_bt));
        // The click only requests landscape. rotate then applies the landscape configuration so
        // the landscape views are built.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, s.activity.getRequestedOrientation());
        s.rotate("land");
        assertEquals(View.GONE, s.view(R.id.main_video_app_bar).getVisibility());
        assertEquals(View.GONE, s.view(R.id.video_main_root).getVisibility());
        VideoLiveHorizontalQuickTool landTools = MGR.getLiveHorizontalQuickTool(s.activity);
        assertEquals(R.id.main_video_layout_video, ((View) landTools.getParent()).getId());
        View back = MGR.getHorizontalBackArrow(s.activity);
        // The back arrow is attached only in landscape and is detached again once back in
        // portrait.
        assertTrue(back.isAttachedToWindow());
        s.click(back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, s.activity.getRequestedOrientation());
        s.rotate("port");
        assertEquals(View.VISIBLE, s.view(R.id.main_video_app_bar).getVisibility());
        assertEquals(View.VISIBLE, s.view(R.id.video_main_root).getVisibility());
        assertFalse(back.isAttachedToWindow());
    }

    /** Pinch zoom in a window with its label; the controls hide after 5 s and come back on a tap. */
    @Test
    public void pinchZoomAndControlsAutoHide() throws Exception {
        VideoScreen s = VideoScreen.open(1, 1);
        // the controls show when the screen opens and hide 5 s later; a tap shows them, the next hides them
        View tools = s.view(R.id.video_vertical_tool_layout), counter = s.view(R.id.ttf_main_video_window_num);
        assertEquals(View.VISIBLE, tools.getVisibility());
        // The hide runs on real time here, so the test sleeps past 5 s and then idles to run it.
        Thread.sleep(5300);
        s.idle();
        assertEquals("hidden 5 s after the screen opened", View.INVISIBLE, tools.getVisibility());
        assertEquals(View.GONE, counter.getVisibility());
        float[] c = s.cellCentre(0, 1);
        // A tap in the single window brings back both the tools and the counter; a second tap
        // hides them again.
        s.tap(c[0], c[1]);
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(View.VISIBLE, counter.getVisibility());
        s.tap(c[0], c[1]);
        assertEquals(View.INVISIBLE, tools.getVisibility());

        s.pinch(70, 250, 10, 310);
        View label = s.view(s.selected(), R.id.scale_tv);
        // The zoom is read from the surface's horizontal scale. The label shows it with one
        // decimal and an X, for example 1.5X.
        float zoom = s.view(s.selected(), R.id.video_play_window_surface).getScaleX();
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("the label shows the zoom", String.format("%.1fX", zoom), text(label));
        assertTrue("the picture is zoomed: " + zoom, zoom > 1.2f);
    }

    /** A two-finger tap starts no drag afterwards: the delete bar stays down. */
    @Test
    public void twoFingerTouchStartsNoDrag() {
        VideoScreen s = VideoScreen.open(4, 4);
        float[] c = s.cellCentre(0, 2);
        long t = SystemClock.uptimeMillis();
        s.touch(MotionEvent.ACTION_DOWN, c[0], c[1], t);
        // A second finger goes down 10 ms after the first and lifts at 60 ms. The 800 ms
        // afterwards would be enough for a long-press drag, yet the delete bar must stay hidden.
        s.fingers(MotionEvent.ACTION_POINTER_DOWN, c[0], c[0] + 40, c[1], t, t + 10);
        s.fingers(MotionEvent.ACTION_POINTER_UP, c[0], c[0] + 40, c[1], t, t + 60);
        s.touch(MotionEvent.ACTION_UP, c[0], c[1], t + 80);
        s.later(800);
        assertEquals(View.GONE, s.view(R.id.main_video_window_delete_layout).getVisibility());
    }

    /** PTZ zoom buttons repeat while held, home position, wiper, abilities follow the window. */
    @Test
    public void ptzHoldButtonsWiperAndAbilities() throws Exception {
        VideoScreen s = VideoScreen.open(4, 4);
        // All three abilities are read from the stream asynchronously and must be in before the
        // PTZ events are posted.
        s.waitFor("the abilities are read", () -> MGR.isPtzAbility() && MGR.isPtzWiperAbility() && MGR.getIntercomCapability() == 1);

        // zoom (PTZ event 1) in four windows a page switches to one window
        EventBusUtils.setPTZRootEvent(1);
        s.later(300);
        // PTZ zoom works on one window a page, so the grid drops to one column.
        assertEquals(1, s.grid().getColCount());
        View panel = s.view(R.id.ptzZoomIrisFocus);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(str(R.string.ttf_ptz_scale), text(s.view(R.id.ptzZoomIrisFocusIcon)));
        View add = s.view(R.id.ptzZoomIrisFocusAdd);
        long t = SystemClock.uptimeMillis();
        // A raw press at (5,5) inside the add button. The repeat runs for as long as no up
        // arrives.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0);
        add.dispatchTouchEvent(down);
        assertTrue("pressing opens PTZ", s.selected().isPtzOpened());
        // The activity's compositeDisposable field is read to watch the repeating step.
        io.reactivex.disposables.CompositeDisposable repeat = s.field("compositeDisposable");
        Thread.sleep(350);
        s.idle();
        // After 350 ms of holding, the container still holds exactly one live task.
        assertFalse("the step repeats while held", repeat.isDisposed());
        assertEquals(1, repeat.size());
        MotionEvent up = MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 5, 5, 0);
        add.dispatchTouchEvent(up);
        // The up, 400 ms after the down, disposes the container and so stops the repeat.
        assertTrue("letting go stops it", repeat.isDisposed());
        s.click(s.view(R.id.ptzZoomIrisFocusIcon));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(s.selected().isPtzOpened());

        // wiper (PTZ event 7) on and off, as the device is told
        EventBusUtils.setPTZRootEvent(7);
        s.idle();
        // nativeSetting reads what the device was last told under brush. The two events must send
        // two different values.
        assertEquals(String.valueOf(0x27), s.nativeSetting("brush"));
        EventBusUtils.setPTZRootEvent(7);
        s.idle();
        assertEquals(String.valueOf(0x3F), s.nativeSetting("brush"));

        // the abilities go with the stream of the selected window and come back with it
        EventBusUtils.videoPlayLiveQuickEvent(2);
        // Pausing the selected window's stream clears the PTZ abilities, and resuming it reads
        // them again.
        s.waitFor("abilities cleared when the stream closes", () -> !MGR.isPtzAbility() && !MGR.isPtzWiperAbility());
        EventBusUtils.videoPlayLiveQuickEvent(2);
        s.waitFor("abilities read again", () -> MGR.isPtzAbility() && MGR.isPtzWiperAbility());
    }

    /** Favourites dialog, device settings and camera list pages; back returns 107 and releases. */
    @Test
    public void favouritesSettingsCameraListAndBack() {
        // Two channels at four windows a page.
        VideoScreen s = VideoScreen.open(2, 4);
        // Middle view event 8 opens the favourites dialog, as the assertion below checks.
        EventBusUtils.sendMiddleViewEvent(8);
        s.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the favourites dialog shows", dialog instanceof AddToFavoriteDialog && dialog.isShowing());
        dialog.dismiss();
        s.idle();

        s.click(s.view(R.id.ttf_main_video_setting));
        // followStarts returns the activity now in front: first the started Flutter page, then,
        // after finish, the video screen again.
        Activity page = AppStart.followStarts();
        assertTrue(page instanceof StatusBarFlutterActivity);
        // The Flutter page carries the route it shows: device settings here, the camera list
        // below.
        assertEquals("/device_setting", ((StatusBarFlutterActivity) page).getUrl());
        page.finish();
        assertSame(s.activity, AppStart.followStarts());

        s.click(s.view(R.id.ttf_main_video_preview_list));
        page = AppStart.followStarts();
        assertTrue(page instanceof StatusBarFlutterActivity);
        assertEquals("/camera/list", ((StatusBarFlutterActivity) page).getUrl());
        page.finish();
        assertSame(s.activity, AppStart.followStarts());

        s.click(s.view(R.id.ttf_main_video_go_home));
        // Going home finishes with result code 107, and the manager's pager reference is released.
        assertEquals(107, shadowOf(s.activity).getResultCode());
        assertTrue(s.activity.isFinishing());
        assertNull("the players' screen state is released", MGR.getGridViewPager());
    }

    /** A dropped device reconnects after 5 s, too many connections, status and data rate. */
    @Test
    public void reconnectMaxConnectionsStatusAndDataRate() {
        VideoScreen s = VideoScreen.open(2, 4);
        // Code 210 for the device's channel 1 stops window 0. The reconnect comes 5 s later, so
        // the window is checked still stopped at 4 s and reopening after 5.1 s.
        s.activity.notificationCallback(s.deviceId, 1, 210, "", 1);
        s.idle();
        assertEquals("the dropped window stops", 15, s.window(0).getVideoStatus());
        s.later(4000);
        assertEquals(15, s.window(0).getVideoStatus());
        s.later(1100);
        s.waitFor("it reconnects after 5 s", () -> s.window(0).getVideoStatus() == 13 && !s.window(0).isOpeningVideo());

        // -511 is answered with the max-connection toast and a max-connect caption on the window.
        s.activity.notificationCallback(s.deviceId, 1, -511, "", 1);
        s.idle();
        assertEquals(str(R.string.TK_DeviceMaxConnect), ShadowToast.getTextOfLatestToast());
        assertEquals(str(R.string.TK_MaxConnect), text(s.view(s.window(0), R.id.video_play_window_camera_tv)));

        // the device reports channel 2 offline
        HomeActivity home = AppActivityManager.getInstance().getActivity(HomeActivity.class);
        // Device status reaches the screen through Home as JSON. Channel 2 reported with state 0
        // makes window 1 show its refresh button.
        home.CCallJavaDeviceInfo(s.deviceJson(2, 0));
        s.idle();
        assertEquals(0, s.window(1).getDeviceInfo().getVideoChannelState());
        assertEquals(View.VISIBLE, s.view(s.window(1), R.id.video_play_window_video_fresh).getVisibility());

        // the data rate shows when the setting asks for it
        AppInfoManager.getInstant().getMemoryAppInfo().setVideoFlowShow(true);
        // The rate text only shows because video-flow display was switched on in the in-memory
        // settings first.
        s.activity.upDataFlow("128KB/s");
        s.idle();
        assertEquals("128KB/s", text(s.view(R.id.video_vertical_flow)));
    }

    /** Rule: the grid is padded to whole pages (5 channels, 4 a page: 8 cells, 2 pages). */
    @Test
    public void gridIsPaddedToWholePages() {
        // 5 channels at 4 a page need ceil(5/4) = 2 pages, and 2 × 4 = 8 cells. Cells 5 to 7 are
        // padding.
        VideoScreen s = VideoScreen.open(5, 4);
        assertEquals(8, s.grid().getChildCount());
        assertEquals(2, s.grid().getPageCount());
        assertEquals("1/2", text(s.view(R.id.ttf_main_video_window_num)));
        assertNull("a padding cell has no channel", s.window(5).getDeviceInfo());
        // Window 4 holds channel 5 on page 2, which is not played until that page shows.
        assertEquals("the channel on the next page waits", 11, s.window(4).getVideoStatus());
    }

    /** Error path: an offline channel is not opened; its window says so and offers refresh. */
    @Test
    public void offlineChannelShowsRefresh() {
        // Opened so that channel 2 comes up offline. Window 1 must not play while window 0 does.
        VideoScreen s = VideoScreen.open(2, 4, 2);
        VideoPlayWindow off = s.window(1);
        assertEquals(View.VISIBLE, s.view(off, R.id.video_play_window_video_fresh).getVisibility());
        assertEquals(View.GONE, s.view(off, R.id.video_play_window_surface).getVisibility());
        // The caption joins the channel name and the offline string with a dash.
        assertEquals("Cam 2-" + str(R.string.TK_Offine), text(s.view(off, R.id.video_play_window_camera_tv)));
        assertEquals(13, s.window(0).getVideoStatus());
    }

    /** Rule: a cloud sub-user without the live right of a channel gets no stream and is told so. */
    @Test
    public void subUserWithoutLiveRightIsRefused() {
        VideoScreen s = VideoScreen.open(2, 4);
        // User type and access type are held globally. The finally block puts them back so later
        // tests run as a normal user.
        try {
            AppInfoManager.getInstant().getMemoryAppInfo().setUserType(3);
            LimitsManager.getInstant().setUserType(3);
            LimitsManager.getInstant().setAccType(2);
            // Limits are loaded from none.json under the device path before the tap, so the
            // selection below is judged under them.
            LimitsManager.getInstant().readLimits(new File(Util.devicePath, "none.json").getPath());
            float[] c = s.cellCentre(1, 2);
            s.tap(c[0], c[1]);
            // Selecting window 1 under these limits leaves the manager's play-limit flag false.
            assertFalse("the screen knows the channel may not be played", MGR.isPlayLimit());
            // Pause and then resume. The resume must be refused, leaving the window stopped with a
            // no-privilege caption that joins the device and channel names.
            EventBusUtils.videoPlayLiveQuickEvent(2);
            s.idle();
            EventBusUtils.videoPlayLiveQuickEvent(2);
            s.idle();
            assertEquals(15, s.window(1).getVideoStatus());
            assertEquals("Yard(Cam 2)-" + str(R.string.TK_NOPrivilege), text(s.view(s.window(1), R.id.video_play_window_camera_tv)));
        } finally {
            AppInfoManager.getInstant().getMemoryAppInfo().setUserType(1);
            LimitsManager.getInstant().setUserType(1);
            LimitsManager.getInstant().setAccType(1);
        }
    }
}
