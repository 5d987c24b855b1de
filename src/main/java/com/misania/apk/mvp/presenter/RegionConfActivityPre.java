package com.misania.apk.mvp.presenter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misania.apk.activity.ConfigurationMaintenanceActivity;
import com.misania.apk.activity.RegionConfActivity;
import com.misania.apk.adapter.PrivacyMaskingColorAdapter;
import com.misania.apk.bean.Region;
import com.misania.apk.bean.Region.ChnData;
import com.misania.apk.bean.VideoGridViewBean;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.mvp.view.RegionConfInterfase;
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.PandaGridViewPager;
import com.misania.apk.view.VideoGridView;
import com.misania.apk.view.video.VideoPlayWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Work of the region screen: the live preview of the channel, the motion grid from the page's
 * data, and the privacy regions (list, colours, enable, add / save / delete). The regions the
 * screen changes go back to the configuration page as handlePrivacyMasking('{"chnData":[...]}'),
 * the way motion areas go back with handleMotionDetection; add and delete results are reported to
 * the screen through changePrivacyMaskingResult (0 = done; type 1 delete, 2 add).
 */
public class RegionConfActivityPre {
    /** At most this many privacy regions per channel */
    public static final int MAX_REGION = 4;
    /**
     * The colours by index, as the screen numbers them (0 black, 1 red, 2 orange, 3 yellow, 4
     * green, 5 cyan, 6 blue, 7 purple, 8 white); the colour views of region_corlor_list are in the
     * order red ... white, black.
     */
    private static final String[] COLOURS = {"#000000", "#ff0000", "#ff8000", "#ffff00", "#00ff00", "#00ffff", "#0000ff", "#8000ff", "#ffffff"};

    private final RegionConfActivity mActivity;
    private final RegionConfInterfase mView;
    private ArrayAdapter<DeviceInfos> mAdapter;
    private int currentWindow = 0;

    public RegionConfActivityPre(RegionConfActivity context, RegionConfInterfase view) {
        this.mActivity = context;
        this.mView = view;
    }

    /** Builds the preview pager: one window per channel entry. */
    public void initDeviceData(ArrayAdapter<DeviceInfos> adapter, List<DeviceInfos> deviceInfoList, PandaGridViewPager pager, RegionConfActivity activity) {
        mAdapter = adapter != null ? adapter : new ArrayAdapter<DeviceInfos>(activity, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return convertView != null ? convertView : new VideoPlayWindow(activity);
            }
        };
        if (deviceInfoList != null) {
            for (DeviceInfos deviceInfos : deviceInfoList) {
                if (deviceInfos != null) {
                    mAdapter.add(deviceInfos);
                }
            }
        }
        pager.setAdapter(mAdapter);
        for (int i = 0; i < pager.getChildCount(); i++) {
            VideoPlayWindow window = (VideoPlayWindow) pager.getChildAt(i);
            window.setLiveOrPlayback(false);
            window.setWindowId(i);
            window.focusWindow(i == currentWindow);
        }
    }

    /** Shows the page's motion area (one '0'/'1' per cell, row by row) on the grid. */
    public void initMoveAlarmRegionConfData(VideoGridView gridView, ArrayAdapter<VideoGridViewBean> adapter, String areadata,
                                            int widthnum, int highnum, RegionConfActivity activity) {
        gridView.setColCount(widthnum);
        gridView.setRowCount(highnum);
        if (areadata != null && areadata.length() > 0) {
            gridView.setRegion(areadata);
        }
    }

    /** The page's regions into the dialog list; the first one is chosen (none: the settings hide). */
    public void initPrivacyMaskingData(RecyclerView recyclerView, CustomTypefaceTextView numView, EditText nameView,
                                       LinearLayout settingLayout, RegionConfActivity activity, String areadata) {
        List<ChnData> list = new ArrayList<>();
        try {
            Region region = CommUtils.getInstant().getGson().fromJson(areadata, Region.class);
            if (region != null && region.getChnData() != null) {
                for (ChnData chnData : region.getChnData()) {
                    if (chnData != null) {
                        list.add(chnData);
                    }
                }
            }
        } catch (Exception e) {
            // not a region list: no regions yet
        }
        PrivacyMaskingColorAdapter adapter = new PrivacyMaskingColorAdapter(list, activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        if (list.isEmpty()) {
            activity.onSelectePrivacyMaskingRegion(null, -1);
        } else {
            adapter.setSelectPosition(0);
            activity.onSelectePrivacyMaskingRegion(list.get(0), 0);
        }
    }

    /** Fills the colour map and paints the nine colour views; only the chosen region's colour shows. */
    public void initColourList(LinearLayout colourLayout, RecyclerView recyclerView, HashMap<Integer, String> colourList) {
        colourList.clear();
        for (int i = 0; i < COLOURS.length; i++) {
            colourList.put(i, COLOURS[i]);
        }
        for (int child = 0; child < colourLayout.getChildCount(); child++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.parseColor(COLOURS[colourOfChild(child)]));
            drawable.setStroke(2, Color.GRAY);
            colourLayout.getChildAt(child).setBackground(drawable);
        }
        ChnData selected = selected(recyclerView);
        if (selected != null) {
            selectColour(colourLayout, colourList, String.format("#%02x%02x%02x", selected.getRed(), selected.getGreen(), selected.getBlue()));
        }
    }

    /** The enable switch shows the region's state. */
    public void initSwitch(Switch enableSwitch, RecyclerView recyclerView, int position) {
        List<ChnData> list = list(recyclerView);
        if (list != null && position >= 0 && position < list.size()) {
            enableSwitch.setChecked(list.get(position).isEnable());
        }
    }

    /** Registers and opens the preview (the first channel entry). */
    public void initPlayer(List<DeviceInfos> deviceInfoList, PandaGridViewPager pager, RegionConfActivity activity) {
        if (deviceInfoList == null || mAdapter == null) {
            return;
        }
        for (int i = 0; i < pager.getChildCount() && i < mAdapter.getCount(); i++) {
            VideoPlayWindow window = (VideoPlayWindow) pager.getChildAt(i);
            window.setLiveOrPlayback(false);
            window.initPlayer(mAdapter.getItem(i));
            window.setWindowId(i);
        }
        VideoPlayWindow window = (VideoPlayWindow) pager.getChildAt(currentWindow);
        if (window != null && window.getDeviceInfo() != null) {
            window.openVideo();
        }
    }

    public void stopVideo(PandaGridViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            VideoPlayWindow window = (VideoPlayWindow) pager.getChildAt(i);
            if (window != null && window.getVideoStatus() != 15) {
                window.stopVideo(15);
            }
        }
    }

    /** The channel's regions other than the chosen one, as x, y, width, height in view pixels. */
    public float[] getPrivacyMaskingRegion(RecyclerView recyclerView, float lrtbdScale, float tScale, int realWidth, int realHeight) {
        List<ChnData> list = list(recyclerView);
        if (list == null) {
            return new float[0];
        }
        int selected = ((PrivacyMaskingColorAdapter) recyclerView.getAdapter()).getSelectPosition();
        List<Float> rects = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i == selected) continue;
            ChnData chnData = list.get(i);
            rects.add(chnData.getTopx() * lrtbdScale);
            rects.add(chnData.getTopy() * tScale);
            rects.add(chnData.getWidth() * lrtbdScale);
            rects.add(chnData.getHeight() * tScale);
        }
        float[] result = new float[rects.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = rects.get(i);
        }
        return result;
    }

    /** A region tapped in the dialog becomes the chosen one. */
    public void onClickPrivacyMaskingRegion(RegionConfActivity activity, RecyclerView recyclerView, int position) {
        List<ChnData> list = list(recyclerView);
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        ((PrivacyMaskingColorAdapter) recyclerView.getAdapter()).setSelectPosition(position);
        activity.onSelectePrivacyMaskingRegion(list.get(position), position);
    }

    /** Shows only the colour view of colour ("#rrggbb"); its index, -1 when it is not one of the nine. */
    public int selectColour(LinearLayout colourLayout, HashMap<Integer, String> colourList, String colour) {
        int index = -1;
        for (java.util.Map.Entry<Integer, String> entry : colourList.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(colour)) {
                index = entry.getKey();
            }
        }
        for (int child = 0; child < colourLayout.getChildCount(); child++) {
            colourLayout.getChildAt(child).setVisibility(colourOfChild(child) == index ? View.VISIBLE : View.GONE);
        }
        return index;
    }

    /** True when the user may change the channel's settings (live right), or there is no device. */
    public boolean havLiveLimit(List<DeviceInfos> deviceInfoList, int channelId) {
        if (deviceInfoList == null || deviceInfoList.isEmpty() || deviceInfoList.get(0) == null) {
            return true;
        }
        return LimitsManager.getInstant().getDeviceHasLimit(deviceInfoList.get(0).getID(), channelId, 1) >= 0;
    }

    /**
     * A tap on a colour: while the row is closed (isShow false) it opens with all nine colours;
     * while open, the tapped colour is chosen and the row closes to it. The screen flips its state
     * (and saves on the choice).
     */
    public void siShowColourList(LinearLayout colourLayout, int colourIndex, boolean isShow) {
        for (int child = 0; child < colourLayout.getChildCount(); child++) {
            boolean show = !isShow || colourOfChild(child) == colourIndex;
            colourLayout.getChildAt(child).setVisibility(show ? View.VISIBLE : View.GONE);
        }
        mView.changeShowColourListSelecteState();
    }

    /**
     * Adds the drawn rectangle (x, y, width, height in coordinate units) as a new region at the end
     * of the list and hands the list to the page; the result reaches the screen by
     * changePrivacyMaskingResult(.., 2). -1 when the channel has MAX_REGION regions already.
     */
    public int regionAdd(RegionConfActivity activity, RecyclerView recyclerView, float[] rect, int channelId) {
        List<ChnData> list = list(recyclerView);
        if (list == null || rect == null || rect.length < 4 || list.size() >= MAX_REGION) {
            return -1;
        }
        int areaId = 0;
        for (ChnData chnData : list) {
            areaId = Math.max(areaId, chnData.getAreaid());
        }
        ChnData chnData = new ChnData();
        chnData.setAreaid(areaId + 1);
        chnData.setName("Region" + (areaId + 1));
        chnData.setEnable(true);
        chnData.setTopx(Math.round(rect[0]));
        chnData.setTopy(Math.round(rect[1]));
        chnData.setWidth(Math.round(rect[2]));
        chnData.setHeight(Math.round(rect[3]));
        list.add(chnData);
        recyclerView.getAdapter().notifyDataSetChanged();
        boolean sent = sendToPage(list);
        if (sent) {
            ((PrivacyMaskingColorAdapter) recyclerView.getAdapter()).setSelectPosition(list.size() - 1);
        }
        activity.changePrivacyMaskingResult(sent ? 0 : -1, 2);
        return 0;
    }

    /** Hands the list without the region at position to the page; the screen removes it on success. */
    public void regionDelete(RegionConfActivity activity, RecyclerView recyclerView, int position, int channelId) {
        List<ChnData> list = list(recyclerView);
        if (list == null || position < 0 || position >= list.size()) {
            activity.changePrivacyMaskingResult(-1, 1);
            return;
        }
        List<ChnData> rest = new ArrayList<>(list);
        rest.remove(position);
        boolean sent = sendToPage(rest);
        if (sent) {
            // the screen removes the region and chooses the first one left
            ((PrivacyMaskingColorAdapter) recyclerView.getAdapter()).setSelectPosition(rest.isEmpty() ? -1 : 0);
        }
        activity.changePrivacyMaskingResult(sent ? 0 : -1, 1);
    }

    /**
     * Saves the chosen region's name, enable state and colour (index into colourList, -1 keeps it)
     * and hands the list to the page: 0, or -1 when nothing was sent. May run on a pool thread.
     */
    public int regionSave(RegionConfActivity activity, RecyclerView recyclerView, LinearLayout colourLayout, HashMap<Integer, String> colourList,
                          int position, String name, boolean enable, int colourIndex, int channelId) {
        List<ChnData> list = list(recyclerView);
        if (list == null || position < 0 || position >= list.size()) {
            return -1;
        }
        // With the page gone nothing can be handed on, so the region is left as it was.
        if (AppActivityManager.getInstance().getActivity(ConfigurationMaintenanceActivity.class) == null) {
            return -1;
        }
        ChnData chnData = list.get(position);
        chnData.setName(name);
        chnData.setEnable(enable);
        String colour = colourList.get(colourIndex);
        if (colour != null) {
            int c = Color.parseColor(colour);
            chnData.setRed(Color.red(c));
            chnData.setGreen(Color.green(c));
            chnData.setBlue(Color.blue(c));
        }
        activity.runOnUiThread(() -> recyclerView.getAdapter().notifyDataSetChanged());
        return sendToPage(list) ? 0 : -1;
    }

    /** A player event for the preview's windows (100 opened, 215 streaming, 101 failed, 102 closed ...). */
    public void notifyPlayState(PandaGridViewPager pager, String deviceId, int channelId, int eventId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            VideoPlayWindow window = (VideoPlayWindow) pager.getChildAt(i);
            DeviceInfos deviceInfos = window == null ? null : window.getDeviceInfo();
            if (deviceInfos == null || deviceInfos.getID() == null || !deviceInfos.getID().equals(deviceId)
                    || deviceInfos.getVideoChannelId() != channelId) {
                continue;
            }
            handlePlayState(window, eventId);
            return;
        }
    }

    /** The player events of a preview window, as the video screen handles them. */
    public static void handlePlayState(VideoPlayWindow window, int eventId) {
        switch (eventId) {
            case 100:
                window.openSuccessShowSurface();
                break;
            case 215:
                window.openSuccess();
                break;
            case 101:
            case 104:
                window.openFail();
                break;
            case 102:
            case 103:
                window.closeSuccess();
                break;
            case -511:
                window.openFail();
                window.playMaxConnection();
                break;
            case 200:
                window.videoNoLimit();
                break;
            default:
                break;
        }
    }

    private static int colourOfChild(int child) {
        return (child + 1) % COLOURS.length;
    }

    private static List<ChnData> list(RecyclerView recyclerView) {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof PrivacyMaskingColorAdapter)) {
            return null;
        }
        return ((PrivacyMaskingColorAdapter) recyclerView.getAdapter()).getChnDataList();
    }

    private static ChnData selected(RecyclerView recyclerView) {
        List<ChnData> list = list(recyclerView);
        if (list == null) return null;
        int position = ((PrivacyMaskingColorAdapter) recyclerView.getAdapter()).getSelectPosition();
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    /** handlePrivacyMasking('<regions>') on the configuration page; false when the page is gone. */
    private boolean sendToPage(List<ChnData> list) {
        ConfigurationMaintenanceActivity page = AppActivityManager.getInstance().getActivity(ConfigurationMaintenanceActivity.class);
        if (page == null) {
            return false;
        }
        Region region = new Region();
        region.setChnData(new ArrayList<>(list));
        String json = CommUtils.getInstant().getGson().toJson(region);
        page.loadUrl("javascript:handlePrivacyMasking('" + ConfigurationMaintenanceActivity.jsString(json) + "')");
        return true;
    }
}
