/*
 * Robolectric tests of the live screen's tool panels at a 360x800 dp screen size. Each test opens
 * the screen through LiveScreen for a number of channels, answers the tool-menu request with
 * TOOLS, and expands the tool area. The test then taps tools by label and checks the panel shown,
 * the live window's flags, and the values stored in the native layer. Those values are read back
 * through LiveScreen's nativeSetting, the live player and the device manager. A landscape part
 * rotates the screen and checks that landscape panels close on the turn back. assertNames checks
 * text contrast and fit on a panel.
 */
package com.misania.apk.panels;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.nativeFuntion.LiveVideoPlayer;
import com.misania.apk.view.CustomIndicatorView;
import com.misania.apk.view.VerticalSeekBar;
import com.misania.apk.view.video.IoControlVerticalPanel;
import com.misania.apk.view.video.LightPanel;
import com.misania.apk.view.video.VideoFishHorizontal;
import com.misania.apk.view.video.VideoFishVertical;
import com.misania.apk.view.video.VideoLiveHorizontalImage;
import com.misania.apk.view.video.VideoLiveHorizontalQuickTool;
import com.misania.apk.view.video.VideoLiveImagePanel;
import com.misania.apk.view.video.VideoLivePtzPresetPanel;
import com.misania.apk.view.video.VideoLivePtzRootPanel;
import com.misania.apk.view.video.VideoPanoramicPanel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live screen's tool panels, on the screen the Devices tab opens, with the native
 * stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LivePanelsTest {
    /**
     * Pairs of tool id and label given as the answer to the tool request; nine tools in all, which
     * decides the pager's page count checked below.
     */
    static final Object[] TOOLS = {1, "Image", 13, "PTZ", 14, "Presets", 2, "Outputs", 6, "Lights", 3, "Fisheye",
            4, "Panorama", 2000, "More tools", 16, "Home"};

    /** Opens the live screen with the tool list answered and the tool area expanded. */
    private static LiveScreen screen(int channels) {
        LiveScreen s = LiveScreen.openWithTools(channels, TOOLS);
        RecyclerView top = s.operator().findViewById(R.id.operator_menu_rv);
        // findViewHolderForAdapterPosition finds only rows already laid out; the last row of the
        // top menu is the expand item.
        s.tap(top.findViewHolderForAdapterPosition(top.getAdapter().getItemCount() - 1).itemView); // id 4: expand
        return s;
    }

    @Test
    public void toolGridShowsTheAnsweredToolsAndMoreToolsOpensItsRoute() {
        LiveScreen s = screen(1);
        // The first menu request's arguments must be exactly the configured bottom list.
        assertEquals("the configured ids are asked for", CustomConfigureManager.getInstant().getLiveBaseBottomFlutterList(),
                LiveScreen.menuCalls().get(0).call.arguments);
        ViewPager2 pager = s.operator().findViewById(R.id.vpOperatorTools);
        assertEquals("9 tools make two pages of 8", 2, pager.getAdapter().getItemCount());
        CustomIndicatorView indicator = s.operator().findViewById(R.id.indicator);
        // The indicator has one dot per pager page and shows while there is more than one page.
        assertEquals(2, indicator.getCount());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertNotNull(LiveScreen.findText(pager, "PTZ"));

        // Tool id 2000 opens a separate Flutter route rather than a panel.
        s.tapTool("More tools");
        Activity route = AppStart.followStarts();
        assertNotSame("the more-tools page opens", s.activity, route);
        assertEquals("/more_tools", ((FlutterBoostActivity) route).getUrl());

        // Counts the menu requests so far so that the request sent on return can be picked out.
        int asked = LiveScreen.menuCalls().size();
        route.finish();
        assertTrue(AppStart.followStarts() == s.activity);
        assertEquals("coming back asks for the tools again", asked + 1, LiveScreen.menuCalls().size());
        // Answering that request with notImplemented exercises the no-answer path; the pager must
        // keep its two pages from the first answer.
        LiveScreen.menuCalls().get(asked).reply.notImplemented();
        LiveScreen.idle();
        assertEquals("without an answer the kept tools stay", 2, pager.getAdapter().getItemCount());
    }

    @Test
    public void ptzPadZoomAndCruise() {
        LiveScreen s = screen(1);
        s.tapTool("PTZ");
        VideoLivePtzRootPanel ptz = s.mustShow(VideoLivePtzRootPanel.class);
        assertTrue("PTZ opens with the panel", s.window().isPtzOpened());

        TextView up = ptz.findViewById(R.id.ptzUp);
        int normal = up.getCurrentTextColor();
        // Holding the arrow changes its text color; the matching up event restores it, so the
        // press state is bound to the touch.
        s.touch(up, MotionEvent.ACTION_DOWN, 5, 5);
        assertNotEquals("the held arrow is lit", normal, up.getCurrentTextColor());
        s.touch(up, MotionEvent.ACTION_UP, 5, 5);
        assertEquals("letting go stops it", normal, up.getCurrentTextColor());

        s.tap(ptz.findViewById(R.id.ptzZoom));
        // Zoom shows a bar on the activity itself, not inside the panel.
        assertEquals("zoom shows the screen's zoom bar", View.VISIBLE, s.activity.findViewById(R.id.ptzZoomIrisFocus).getVisibility());

        s.tap(ptz.findViewById(R.id.ptzCruise));
        assertTrue("cruise is on", s.window().isCruise());
        // Cruise sets both the window's flag and the native "cruise" setting.
        assertEquals("true", s.nativeSetting("cruise"));

        s.tap(ptz.findViewById(R.id.ptzRootClose));
        assertNull("close takes the panel away", s.shown(VideoLivePtzRootPanel.class));
    }

    @Test
    public void presetsAreListedAddedAndDeleted() {
        LiveScreen s = screen(1);
        String id = s.device.getID();
        // Stores presets 1 and 3 before the panel opens, leaving 2 as the lowest free number for
        // the add step.
        LiveVideoPlayer.getInstant().presetPTZSet(id, 1, 1, "Door");
        LiveVideoPlayer.getInstant().presetPTZSet(id, 1, 3, "Yard");

        s.tapTool("Presets");
        VideoLivePtzPresetPanel panel = s.mustShow(VideoLivePtzPresetPanel.class);
        s.waitFor("the device's presets are listed", () -> LiveScreen.findText(panel, "Yard") != null);
        assertNotNull(LiveScreen.findText(panel, "Door"));

        // add: the lowest free number (2) is stored under the name typed
        s.tap(panel.findViewById(R.id.live_preset_add));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.add_preset_name)).setText("Gate");
        s.tap(add.findViewById(R.id.add_preset_ok));
        s.waitFor("the new preset shows", () -> LiveScreen.findText(panel, "Gate") != null);
        // The stored list is JSON, so the new entry is matched as its id and name fields side by
        // side.
        assertTrue(LiveVideoPlayer.getInstant().getPtzPreset(id, 1).contains("\"presetId\":2,\"presetName\":\"Gate\""));

        // delete: select mode, mark "Door", delete
        s.tap(panel.findViewById(R.id.livePTZPanelOperator));
        // A label's parent is its row, where the checkbox image lives.
        View door = (View) LiveScreen.findText(panel, "Door").getParent();
        s.tap(door.findViewById(R.id.live_preset_item_img));
        assertEquals(s.activity.getString(R.string.TK_Select_Presets) + "(1)",
                ((TextView) panel.findViewById(R.id.livePTZPresetPanelTitle)).getText().toString());
        // The same operator button entered select mode and now deletes the marked presets.
        s.tap(panel.findViewById(R.id.livePTZPanelOperator));
        s.waitFor("the deleted preset goes", () -> LiveScreen.findText(panel, "Door") == null);
        assertFalse(LiveVideoPlayer.getInstant().getPtzPreset(id, 1).contains("Door"));
        assertNotNull(LiveScreen.findText(panel, "Yard"));
    }

    @Test
    public void imageValuesAreReadChangedKeptAndLabelled() {
        LiveScreen s = screen(1);
        // Per the test's own messages, this stores 70 as brightness and 40 as contrast, each as a
        // pair in the parameter string; the panel opens on brightness.
        LiveVideoPlayer.getInstant().setSensorParam(s.device.getID(), 1, "{\"param\":\"(34,70)(2353,40)\"}");
        s.tapTool("Image");
        VideoLiveImagePanel panel = s.mustShow(VideoLiveImagePanel.class);
        TextView label = s.activity.findViewById(R.id.tv_main_video_window_image_panel_value);
        s.waitFor("brightness 70 is read", () -> label.getText().toString().contains("70"));

        s.tap(panel.findViewById(R.id.liveImagePanelContrast));
        // Switching to contrast relabels the shared value text from the stored pair.
        assertTrue(label.getText().toString(), label.getText().toString().contains("40"));

        View bar = panel.findViewById(R.id.liveImagePanelSeekBarWrap);
        // The bar needs a layout pass to have a width before a touch position can be computed from
        // it.
        LiveScreen.draw(bar);
        // A touch a quarter of the way along is expected to read 25, so the bar maps its width
        // onto 0 to 100.
        float x = bar.getWidth() * 0.25f;
        s.touch(bar, MotionEvent.ACTION_DOWN, x, 5);
        s.touch(bar, MotionEvent.ACTION_MOVE, x, 5);
        assertTrue("the label follows the slider", label.getText().toString().contains("25"));
        s.touch(bar, MotionEvent.ACTION_UP, x, 5);
        // The value is written only after the finger is lifted; the move alone changes just the
        // label.
        s.waitFor("contrast 25 is kept", () -> LiveVideoPlayer.getInstant().getSensorParam(s.device.getID(), 1).contains("(2353,25)"));
    }

    @Test
    public void ioOutputsAreSwitchedOnAndOff() {
        // Opens with two channels; the test expects at least two output rows and uses the second.
        LiveScreen s = screen(2);
        s.tapTool("Outputs");
        IoControlVerticalPanel panel = s.mustShow(IoControlVerticalPanel.class);
        s.waitFor("one row per output", () -> LiveScreen.findText(panel, s.activity.getString(R.string.TK_Output) + "2") != null);
        View row2 = (View) LiveScreen.findText(panel, s.activity.getString(R.string.TK_Output) + "2").getParent();
        s.tap(row2.findViewById(R.id.ioOpen));
        // Open writes "1" for that output and toasts the open text; close writes "0".
        s.waitFor("output 2 is on", () -> "1".equals(s.nativeSetting("output2")));
        assertEquals(s.activity.getString(R.string.TK_Open), ShadowToast.getTextOfLatestToast());
        s.tap(row2.findViewById(R.id.ioClose));
        s.waitFor("output 2 is off", () -> "0".equals(s.nativeSetting("output2")));
    }

    @Test
    public void lightsSwitchAndTheDurationIsSetInItsDialog() throws Exception {
        LiveScreen s = screen(1);
        s.tapTool("Lights");
        s.waitFor("the lights are read and their panel shows", () -> s.shown(LightPanel.class) != null);
        LightPanel panel = s.shown(LightPanel.class);
        assertEquals(s.activity.getString(R.string.TK_LightTitle), ((TextView) panel.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView lights = panel.findViewById(R.id.item_rv);
        // The light panel lists three light kinds; tapping white light selects it for the duration
        // and on/off steps.
        assertEquals("red-blue, flash and white light", 3, lights.getAdapter().getItemCount());
        s.tap((View) LiveScreen.findText(lights, s.activity.getString(R.string.TK_WhiteLight)).getParent());

        TextView duration = panel.findViewById(R.id.duration_tv);
        s.tap(duration);
        Dialog dialog = ShadowDialog.getLatestDialog();
        s.tap(dialog.findViewById(R.id.whitelight_ok_tv));
        // OK with an empty duration keeps the dialog open.
        assertTrue("an empty duration is refused", dialog.isShowing());
        EditText entry = dialog.findViewById(R.id.whitelight_duration_edit);
        entry.setText("5000");
        // Typing 5000 is cut to 1800 right in the field.
        assertEquals("the white light takes at most 1800 s", "1800", entry.getText().toString());
        entry.setText("120");
        s.tap(dialog.findViewById(R.id.whitelight_ok_tv));
        assertFalse(dialog.isShowing());
        assertEquals("120", duration.getText().toString());

        s.tap(panel.findViewById(R.id.channel_on));
        // On writes the white light's enable flag and the chosen duration; the values are read
        // back as JSON from the device manager.
        JSONObject white = new JSONObject(DeviceManagerJni.getInstant().getWhiteLightParam(s.device.getID(), 1, ""));
        assertEquals(1, white.getInt("enable"));
        assertEquals(120, white.getInt("duration"));
        assertEquals(s.activity.getString(R.string.TK_Success), ShadowToast.getTextOfLatestToast());
        s.tap(panel.findViewById(R.id.channel_off));
        assertEquals(0, new JSONObject(DeviceManagerJni.getInstant().getWhiteLightParam(s.device.getID(), 1, "")).getInt("enable"));
    }

    @Test
    public void toolsTappedAgainWhileTheirPanelShows() {
        LiveScreen s = screen(1);
        s.tapTool("Image");
        VideoLiveImagePanel image = s.mustShow(VideoLiveImagePanel.class);
        s.tapTool("Image");
        // Tapping an open tool again must show the same panel instance, not a new one.
        assertEquals("the same panel shows again", image, s.mustShow(VideoLiveImagePanel.class));

        s.tapTool("Lights");
        s.waitFor("the lights are read and their panel shows", () -> s.shown(LightPanel.class) != null);
        s.tapTool("Lights");
        LiveScreen.idle();
        // After the second Lights tap the panel must still be showing and its on switch usable.
        s.tap(s.mustShow(LightPanel.class).findViewById(R.id.channel_on));
    }

    @Test
    public void fisheyeAndPanoramicModesAndTheGyroscope() {
        LiveScreen s = screen(1);
        SensorManager sensors = (SensorManager) s.activity.getSystemService(Context.SENSOR_SERVICE);
        // Registers a rotation-vector sensor before any tool opens, so the panorama gyroscope
        // option can listen to it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)); // the phone has a gyroscope
        s.tapTool("Fisheye");
        VideoFishVertical fish = s.mustShow(VideoFishVertical.class);
        s.waitFor("fisheye opens", () -> s.window().isOpenFishEye());
        s.tap(fish.findViewById(R.id.fishModeHColumn));
        // Horizontal column sets fish mode 3; vertical then its VP option sets mode 7.
        assertEquals(3, s.window().getFishMode());
        s.tap(fish.findViewById(R.id.fishModeV));
        s.tap(fish.findViewById(R.id.fishModeVP));
        assertEquals(7, s.window().getFishMode());
        s.tap(fish.findViewById(R.id.liveFishPanelClose));
        assertFalse(s.window().isOpenFishEye());

        s.tapTool("Panorama");
        VideoPanoramicPanel pano = s.mustShow(VideoPanoramicPanel.class);
        assertTrue(s.window().isOpenPanoramic());
        RecyclerView modes = pano.findViewById(R.id.data_rv);
        s.tap(modes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_tv));
        // Panorama row 1 writes mode 11 natively; row 5 turns gravity on and adds a sensor
        // listener, and row 0 turns gravity off again.
        s.waitFor("mode 11 is set", () -> "11".equals(s.nativeSetting("panoramic")));
        s.tap(modes.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.item_tv)); // gyroscope
        s.waitFor("the gyroscope is on", () -> "1".equals(s.nativeSetting("gravity")));
        s.waitFor("the rotation sensor is listened to", () -> !shadowOf(sensors).getListeners().isEmpty());
        s.tap(modes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_tv));
        s.waitFor("the gyroscope is off", () -> "0".equals(s.nativeSetting("gravity")));
    }

    @Test
    public void landscapeBarOpensPanelsThatCloseOnPortraitAndCloseAll() {
        LiveScreen s = screen(1);
        // Stores only brightness 70 so the landscape slider has a single value to show.
        LiveVideoPlayer.getInstant().setSensorParam(s.device.getID(), 1, "{\"param\":\"(34,70)\"}");
        s.rotate("land");
        VideoLiveHorizontalQuickTool bar = s.mustShow(VideoLiveHorizontalQuickTool.class);
        if (bar.getVisibility() != View.VISIBLE) s.tapVideo(); // the landscape controls show on a tap on the video
        assertEquals(View.VISIBLE, bar.getVisibility());
        RecyclerView more = bar.findViewById(R.id.menus_expand_rv);
        // Row 5 of the landscape bar is the more item; it shows the second list, whose first row
        // opens the image panel.
        s.tap(((RecyclerView) bar.findViewById(R.id.menus_rv)).findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.item)); // 4: more
        assertEquals(View.VISIBLE, more.getVisibility());
        s.tap(more.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item)); // image (tool 1 -> menu 9)
        VideoLiveHorizontalImage image = s.mustShow(VideoLiveHorizontalImage.class);
        VerticalSeekBar slider = image.findViewById(R.id.liveHorizontalImagePanelSeekBar);
        // The upright slider counts from the top, so brightness 70 appears as progress 100 - 70 =
        // 30.
        s.waitFor("the upright slider shows brightness 70 from the top", () -> slider.getProgress() == 30f);

        s.rotate("port");
        assertNull("the landscape panel goes on the turn to portrait", s.shown(VideoLiveHorizontalImage.class));
        s.mustShow(VideoLiveImagePanel.class); // the open image tool shows again in the portrait tool area
        RecyclerView top = s.operator().findViewById(R.id.operator_menu_rv);
        // Row 3 of the top menu closes every open tool panel.
        s.tap(top.findViewHolderForAdapterPosition(3).itemView); // 3: close all
        assertNull("close-all closes the image panel", s.shown(VideoLiveImagePanel.class));
    }

    /** The landscape fisheye panel's title and mode names read on it, each in full. */
    @Test
    public void landscapeFisheyeNamesReadInFull() {
        LiveScreen s = screen(1);
        s.rotate("land");
        VideoLiveHorizontalQuickTool bar = s.mustShow(VideoLiveHorizontalQuickTool.class);
        if (bar.getVisibility() != View.VISIBLE) s.tapVideo();
        s.tap(((RecyclerView) bar.findViewById(R.id.menus_rv)).findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.item)); // 4: more
        // Row 5 of the expanded landscape list opens the fisheye panel; turning back to portrait
        // afterwards closes it.
        s.tap(((RecyclerView) bar.findViewById(R.id.menus_expand_rv)).findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.item)); // fisheye
        assertNames(s.mustShow(VideoFishHorizontal.class));
        s.rotate("port");
    }

    /** Each shown name under view reads on the background behind it (over the black video) and fits on one line. */
    private static void assertNames(View view) {
        // Visits every descendant; only TextViews that are shown are checked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertNames(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof TextView && view.isShown()) {
            TextView name = (TextView) view;
            View behind = name;
            while (!(behind.getBackground() instanceof ColorDrawable)) behind = (View) behind.getParent();
            // Composites that color over black, since the video behind the panel is black, so a
            // see-through background is judged as it appears.
            int backdrop = ColorUtils.compositeColors(((ColorDrawable) behind.getBackground()).getColor(), Color.BLACK);
            // Requires a contrast ratio of at least 4.5, then a single line, and a text width that
            // fits inside the padding.
            assertTrue(name.getText() + " reads", ColorUtils.calculateContrast(name.getCurrentTextColor(), backdrop) >= 4.5);
            assertEquals(name.getText() + " on one line", 1, name.getLineCount());
            assertTrue(name.getText() + " in full", name.getPaint().measureText(name.getText().toString())
                    <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
        }
    }

    /**
     * Local int version returning a plain assertTrue failure with the message.
     */
    private static void assertNotEquals(String message, int unexpected, int actual) {
        assertTrue(message, unexpected != actual);
    }
}
