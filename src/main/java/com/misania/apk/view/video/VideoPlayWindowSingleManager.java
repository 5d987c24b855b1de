/*
 * Holds the video screen's shared state in one lazily created instance. Only creating that
 * instance is synchronized; every other field is a plain field read and written through getters
 * and setters. Each tool bar and panel getter checks its cached view with stale(): a missing view,
 * or one built with a different Context, is removed from its old parent by detach() and built
 * again with the caller's context. releasePanel() drops only the panels. release() also drops the
 * bars and the grid and returns every flag, index and list to its start value.
 */
package com.misania.apk.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.misania.apk.R;
import com.misania.apk.bean.OperatorToolBean;
import com.misania.apk.bean.PresetList;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.video.LightParamBean;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.DraggableGridViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the live/playback video screen: the grid and its adapter, the selected
 * window, the close-all and play-limit flags, the abilities of the selected channel and the PTZ,
 * preset, IO and light panel state. It also keeps one instance of each tool bar and panel the
 * screen shows; they are made on first use with the screen's context (MainVideoActivity) and made
 * again when asked for with another context, so a new screen never gets views of an old one.
 */
public class VideoPlayWindowSingleManager {

    /**
     * volatile means a thread that reads a non-null instance also sees it fully constructed under
     * the double-checked lock in getInstance.
     */
    private static volatile VideoPlayWindowSingleManager instance;

    public static VideoPlayWindowSingleManager getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check, under the
        // lock, keeps two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (VideoPlayWindowSingleManager.class) {
                if (instance == null) {
                    instance = new VideoPlayWindowSingleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to reach the object.
     */
    private VideoPlayWindowSingleManager() {
    }

    // ---------------------------------------------------------------- grid state
    private int selectedWindowIndex = 0;
    /**
     * These are the grid whose children are the play windows and its adapter. getPlayWindow
     * indexes the grid with selectedWindowIndex. Both are null until the screen sets them and
     * again after release.
     */
    private DraggableGridViewPager gridViewPager;
    private ArrayAdapter<DeviceInfos> adapter;
    private boolean closeAll = false;
    /**
     * playLimit starts true, and release sets it back to true rather than false.
     */
    private boolean playLimit = true;
    /**
     * multiSplitScreen starts at 1, and release restores 1.
     */
    private int multiSplitScreen = 1;

    // ---------------------------------------------------------------- abilities and panel state
    private boolean ptzAbility = false;
    private boolean ptzWiperAbility = false;
    private int intercomCapability = 0;
    private boolean getMoreTools = false;
    /**
     * The portrait PTZ panel sets this to false both when it attaches and when it closes.
     */
    private boolean presetPanelFromPtz = false;
    private boolean ptzPresetOpen = false;
    private boolean ptzPresetDeleteMode = false;
    /**
     * Never null: the setter turns null into an empty PresetList, and release creates a fresh one.
     */
    private PresetList ptzPresetList = new PresetList();
    private boolean ioControlOpen = false;
    private boolean lightOpen = false;
    private int lightPanelSelectItem = 0;
    private int whiteLightParamMode = 0;
    /**
     * final, so the same list object lasts as long as this instance; release empties it with
     * clear() instead of replacing it, and anyone holding the list sees it emptied.
     */
    private final List<LightParamBean> lightParamList = new ArrayList<>();
    /**
     * Never null: both the setter and release put an empty list in place of null.
     */
    private List<OperatorToolBean> operatorMenuList = new ArrayList<>();

    // ---------------------------------------------------------------- shared views
    private MainVideoVerticalMiddleView middleView;
    /**
     * These are the cached tool bars and panels. Each getter below rebuilds its field when stale()
     * reports the view missing or made with another context.
     */
    private VideoLiveMoreQuickOperator liveMoreQuickOperator;
    private VideoPlayBackMoreQuickOperator playBackMoreQuickOperator;
    private VideoLiveHorizontalQuickTool liveHorizontalQuickTool;
    private VideoLiveHorizontalMiddleView liveHorizontalMiddleView;
    private VideoFishVertical fishVertical;
    private VideoFishHorizontal fishHorizontal;
    private VideoLiveImagePanel liveImagePanel;
    private VideoLiveHorizontalImage horizontalImage;
    private VideoLivePtzRootPanel livePtzRootPanel;
    private VideoLivePtzPresetPanel ptzPresetPanel;
    private VideoLiveHorizontalPtzRootPanel horizontalPtzRootPanel;
    private VideoLiveHorizontalPtzPresetPanel horizontalPtzPresetPanel;
    private IoControlVerticalPanel ioControlVerticalPanel;
    private IoControlHorizontalPanel ioControlHorizontalPanel;
    private LightPanel lightPanel;
    private LightHorizontalPanel lightHorizontalPanel;
    private VideoPanoramicPanel videoPanoramicPanel;
    private VideoPanoramicHorizontalPanel videoHorizontalPanoramicPanel;
    private CustomTypefaceTextView horizontalBackArrow;

    /** True when the view is missing or belongs to another screen. */
    private static boolean stale(View view, Context context) {
        // Contexts are compared by identity. Example: getMiddleView(a) followed by
        // getMiddleView(b) with b != a builds a new view, even though the type is the same.
        return view == null || view.getContext() != context;
    }

    /** A view made again for a new screen leaves the old screen's layout. */
    private static void detach(View view) {
        // Only a ViewGroup parent can remove the child. A null view, or one with no parent, is
        // left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---------------------------------------------------------------- grid

    public int getSelectedWindowIndex() {
        return selectedWindowIndex;
    }

    public void setSelectedWindowIndex(int selectedWindowIndex) {
        this.selectedWindowIndex = selectedWindowIndex;
    }

    public DraggableGridViewPager getGridViewPager() {
        return gridViewPager;
    }

    public void setGridViewPager(DraggableGridViewPager gridViewPager) {
        this.gridViewPager = gridViewPager;
    }

    public ArrayAdapter<DeviceInfos> getAdapter() {
        return adapter;
    }

    public void setAdapter(ArrayAdapter<DeviceInfos> adapter) {
        this.adapter = adapter;
    }

    /** The selected window of the grid, or null when there is none. */
    public VideoPlayWindow getPlayWindow() {
        // The pager is read into a local once, so the bounds check and getChildAt use the same
        // grid.
        DraggableGridViewPager pager = gridViewPager;
        // The index is checked at both ends. Example: with 4 children, an index of 4 or -1 returns
        // null before getChildAt is reached.
        if (pager == null || selectedWindowIndex < 0 || selectedWindowIndex >= pager.getChildCount()) {
            return null;
        }
        View child = pager.getChildAt(selectedWindowIndex);
        // A child that is not a VideoPlayWindow also gives null, so callers only have to handle
        // null.
        return child instanceof VideoPlayWindow ? (VideoPlayWindow) child : null;
    }

    /** The play state of the selected window (11 when there is none). */
    public int getCurrentVideoStatus() {
        VideoPlayWindow window = getPlayWindow();
        // The result falls back to 11 when getPlayWindow returns null.
        return window != null ? window.getVideoStatus() : 11;
    }

    public boolean isCloseAll() {
        return closeAll;
    }

    public void setCloseAll(boolean closeAll) {
        this.closeAll = closeAll;
    }

    public boolean isPlayLimit() {
        return playLimit;
    }

    public void setPlayLimit(boolean playLimit) {
        this.playLimit = playLimit;
    }

    public int getMultiSplitScreen() {
        return multiSplitScreen;
    }

    public void setMultiSplitScreen(int multiSplitScreen) {
        this.multiSplitScreen = multiSplitScreen;
    }

    // ---------------------------------------------------------------- abilities

    public boolean isPtzAbility() {
        return ptzAbility;
    }

    public void setPtzAbility(boolean ptzAbility) {
        this.ptzAbility = ptzAbility;
    }

    public boolean isPtzWiperAbility() {
        return ptzWiperAbility;
    }

    public void setPtzWiperAbility(boolean ptzWiperAbility) {
        this.ptzWiperAbility = ptzWiperAbility;
    }

    public int getIntercomCapability() {
        return intercomCapability;
    }

    public void setIntercomCapability(int intercomCapability) {
        this.intercomCapability = intercomCapability;
    }

    public boolean isGetMoreTools() {
        return getMoreTools;
    }

    public void setGetMoreTools(boolean getMoreTools) {
        this.getMoreTools = getMoreTools;
    }

    public List<OperatorToolBean> getOperatorMenuList() {
        return operatorMenuList;
    }

    public void setOperatorMenuList(List<OperatorToolBean> operatorMenuList) {
        // A null list is replaced by an empty one, so getOperatorMenuList never returns null.
        this.operatorMenuList = operatorMenuList != null ? operatorMenuList : new ArrayList<>();
    }

    // ---------------------------------------------------------------- PTZ and presets

    /** The PTZ root panel (portrait or landscape) is on screen. */
    public boolean isPtzPanelOpen() {
        // Openness is read from the views themselves rather than from a flag. A panel counts as
        // open only while it is attached to a window, and a panel never built (null) counts as
        // closed.
        return (livePtzRootPanel != null && livePtzRootPanel.isAttachedToWindow())
                || (horizontalPtzRootPanel != null && horizontalPtzRootPanel.isAttachedToWindow());
    }

    public boolean isPresetPanelFromPtz() {
        return presetPanelFromPtz;
    }

    public void setPresetPanelFromPtz(boolean presetPanelFromPtz) {
        this.presetPanelFromPtz = presetPanelFromPtz;
    }

    public boolean isPtzPresetOpen() {
        return ptzPresetOpen;
    }

    public void setPtzPresetOpen(boolean ptzPresetOpen) {
        this.ptzPresetOpen = ptzPresetOpen;
    }

    public boolean isPtzPresetDeleteMode() {
        return ptzPresetDeleteMode;
    }

    public void setPtzPresetDeleteMode(boolean ptzPresetDeleteMode) {
        this.ptzPresetDeleteMode = ptzPresetDeleteMode;
    }

    public PresetList getPtzPresetList() {
        return ptzPresetList;
    }

    public void setPtzPresetList(PresetList ptzPresetList) {
        // As with the menu list, null becomes an empty PresetList, so getPtzPresetList never
        // returns null.
        this.ptzPresetList = ptzPresetList != null ? ptzPresetList : new PresetList();
    }

    // ---------------------------------------------------------------- IO and lights

    public boolean isIoControlOpen() {
        return ioControlOpen;
    }

    public void setIoControlOpen(boolean ioControlOpen) {
        this.ioControlOpen = ioControlOpen;
    }

    public boolean isLightOpen() {
        return lightOpen;
    }

    /**
     * Returns the same value as isLightOpen under a second name.
     */
    public boolean getLightOpen() {
        return lightOpen;
    }

    public void setLightOpen(boolean lightOpen) {
        this.lightOpen = lightOpen;
    }

    public int getLightPanelSelectItem() {
        return lightPanelSelectItem;
    }

    public void setLightPanelSelectItem(int lightPanelSelectItem) {
        this.lightPanelSelectItem = lightPanelSelectItem;
    }

    public void setWhiteLightParamMode(int whiteLightParamMode) {
        this.whiteLightParamMode = whiteLightParamMode;
    }

    /** Shared and mutable: the light panels and LightUtils fill and clear it. */
    public List<LightParamBean> getLightParamList() {
        return lightParamList;
    }

    // ---------------------------------------------------------------- shared views

    public MainVideoVerticalMiddleView getMiddleView(Context context) {
        // When the context changes, the old view is first taken out of its parent and then
        // replaced by one built with the new context; otherwise the same view is returned on every
        // call. Example: screen A builds the view, then screen B asks with its own context; A's
        // view leaves A's layout and B gets a new one.
        if (stale(middleView, context)) {
            detach(middleView);
            middleView = new MainVideoVerticalMiddleView(context);
        }
        return middleView;
    }

    public VideoLiveMoreQuickOperator getLiveMoreQuickOperator(Context context) {
        if (stale(liveMoreQuickOperator, context)) {
            detach(liveMoreQuickOperator);
            liveMoreQuickOperator = new VideoLiveMoreQuickOperator(context);
        }
        return liveMoreQuickOperator;
    }

    /** Its constructor reads getGridViewPager(), so the screen sets the grid first. */
    public VideoPlayBackMoreQuickOperator getPlayBackMoreQuickOperator(Context context) {
        if (stale(playBackMoreQuickOperator, context)) {
            detach(playBackMoreQuickOperator);
            playBackMoreQuickOperator = new VideoPlayBackMoreQuickOperator(context);
        }
        return playBackMoreQuickOperator;
    }

    public VideoLiveHorizontalQuickTool getLiveHorizontalQuickTool(Context context) {
        if (stale(liveHorizontalQuickTool, context)) {
            detach(liveHorizontalQuickTool);
            liveHorizontalQuickTool = new VideoLiveHorizontalQuickTool(context);
        }
        return liveHorizontalQuickTool;
    }

    public VideoLiveHorizontalMiddleView getLiveHorizontalMiddleView(Context context) {
        if (stale(liveHorizontalMiddleView, context)) {
            detach(liveHorizontalMiddleView);
            liveHorizontalMiddleView = new VideoLiveHorizontalMiddleView(context);
        }
        return liveHorizontalMiddleView;
    }

    public VideoFishVertical getFishVertical(Context context) {
        if (stale(fishVertical, context)) {
            detach(fishVertical);
            fishVertical = new VideoFishVertical(context);
        }
        return fishVertical;
    }

    public VideoFishHorizontal getFishHorizontal(Context context) {
        if (stale(fishHorizontal, context)) {
            detach(fishHorizontal);
            fishHorizontal = new VideoFishHorizontal(context);
        }
        return fishHorizontal;
    }

    public VideoLiveImagePanel getLiveImagePanel(Context context) {
        if (stale(liveImagePanel, context)) {
            detach(liveImagePanel);
            liveImagePanel = new VideoLiveImagePanel(context);
        }
        return liveImagePanel;
    }

    public VideoLiveHorizontalImage getHorizontalImage(Context context) {
        if (stale(horizontalImage, context)) {
            detach(horizontalImage);
            horizontalImage = new VideoLiveHorizontalImage(context);
        }
        return horizontalImage;
    }

    public VideoLivePtzRootPanel getLivePtzRootPanel(Context context) {
        if (stale(livePtzRootPanel, context)) {
            detach(livePtzRootPanel);
            // The panel registers with the event bus in onAttachedToWindow and unregisters on
            // detach, so the instance returned here reacts to no events until it is added to a
            // window.
            livePtzRootPanel = new VideoLivePtzRootPanel(context);
        }
        return livePtzRootPanel;
    }

    public VideoLivePtzPresetPanel getPtzPresetPanel(Context context) {
        if (stale(ptzPresetPanel, context)) {
            detach(ptzPresetPanel);
            ptzPresetPanel = new VideoLivePtzPresetPanel(context);
        }
        return ptzPresetPanel;
    }

    public VideoLiveHorizontalPtzRootPanel getHorizontalPtzRootPanel(Context context) {
        if (stale(horizontalPtzRootPanel, context)) {
            detach(horizontalPtzRootPanel);
            // The portrait PTZ panel calls this on detach to decide whether PTZ stays open. If the
            // cached panel is stale, this call builds a new, unattached one, which then reads as
            // not attached.
            horizontalPtzRootPanel = new VideoLiveHorizontalPtzRootPanel(context);
        }
        return horizontalPtzRootPanel;
    }

    public VideoLiveHorizontalPtzPresetPanel getHorizontalPtzPresetPanel(Context context) {
        if (stale(horizontalPtzPresetPanel, context)) {
            detach(horizontalPtzPresetPanel);
            horizontalPtzPresetPanel = new VideoLiveHorizontalPtzPresetPanel(context);
        }
        return horizontalPtzPresetPanel;
    }

    public IoControlVerticalPanel getIoControlVerticalPanel(Context context) {
        if (stale(ioControlVerticalPanel, context)) {
            detach(ioControlVerticalPanel);
            ioControlVerticalPanel = new IoControlVerticalPanel(context);
        }
        return ioControlVerticalPanel;
    }

    public IoControlHorizontalPanel getIoControlHorizontalPanel(Context context) {
        if (stale(ioControlHorizontalPanel, context)) {
            detach(ioControlHorizontalPanel);
            ioControlHorizontalPanel = new IoControlHorizontalPanel(context);
        }
        return ioControlHorizontalPanel;
    }

    public LightPanel getLightPanel(Context context) {
        if (stale(lightPanel, context)) {
            detach(lightPanel);
            lightPanel = new LightPanel(context);
        }
        return lightPanel;
    }

    public LightHorizontalPanel getLightHorizontalPanel(Context context) {
        if (stale(lightHorizontalPanel, context)) {
            detach(lightHorizontalPanel);
            lightHorizontalPanel = new LightHorizontalPanel(context);
        }
        return lightHorizontalPanel;
    }

    public VideoPanoramicPanel getVideoPanoramicPanel(Context context) {
        if (stale(videoPanoramicPanel, context)) {
            detach(videoPanoramicPanel);
            videoPanoramicPanel = new VideoPanoramicPanel(context);
        }
        return videoPanoramicPanel;
    }

    public VideoPanoramicHorizontalPanel getVideoHorizontalPanoramicPanel(Context context) {
        if (stale(videoHorizontalPanoramicPanel, context)) {
            detach(videoHorizontalPanoramicPanel);
            videoHorizontalPanoramicPanel = new VideoPanoramicHorizontalPanel(context);
        }
        return videoHorizontalPanoramicPanel;
    }

    /** The landscape back arrow: it turns the screen back to portrait. */
    public CustomTypefaceTextView getHorizontalBackArrow(Context context) {
        if (stale(horizontalBackArrow, context)) {
            detach(horizontalBackArrow);
            // The arrow has no layout file; its text, white colour, 22sp size and centring are all
            // set here.
            CustomTypefaceTextView arrow = new CustomTypefaceTextView(context);
            arrow.setText(R.string.ttf_toolbar_back);
            arrow.setTextColor(Color.WHITE);
            arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            arrow.setGravity(Gravity.CENTER);
            arrow.setOnClickListener(v -> {
                // The click takes its context from the view at click time. If that context is not
                // an Activity, the click does nothing.
                if (v.getContext() instanceof Activity) {
                    ((Activity) v.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
            // The arrow is cached only after it is fully set up.
            horizontalBackArrow = arrow;
        }
        return horizontalBackArrow;
    }

    // ---------------------------------------------------------------- lifecycle

    /** Drops the tool panels (the tool bars stay). Called when an operator leaves the screen. */
    public void releasePanel() {
        // The fields are only nulled, not detached, so a panel still in a layout stays there. The
        // next getter call builds a new panel even when the context is the same.
        fishVertical = null;
        fishHorizontal = null;
        liveImagePanel = null;
        horizontalImage = null;
        livePtzRootPanel = null;
        ptzPresetPanel = null;
        horizontalPtzRootPanel = null;
        horizontalPtzPresetPanel = null;
        ioControlVerticalPanel = null;
        ioControlHorizontalPanel = null;
        lightPanel = null;
        lightHorizontalPanel = null;
        videoPanoramicPanel = null;
        videoHorizontalPanoramicPanel = null;
    }

    /** The screen is left: every view, flag and list goes back to its start. */
    public void release() {
        // The panels go first, then the bars and the grid. After this, getPlayWindow returns null
        // and getCurrentVideoStatus returns 11 until setGridViewPager is called again.
        releasePanel();
        middleView = null;
        liveMoreQuickOperator = null;
        playBackMoreQuickOperator = null;
        liveHorizontalQuickTool = null;
        liveHorizontalMiddleView = null;
        horizontalBackArrow = null;
        gridViewPager = null;
        adapter = null;
        selectedWindowIndex = 0;
        closeAll = false;
        playLimit = true;
        multiSplitScreen = 1;
        ptzAbility = false;
        ptzWiperAbility = false;
        intercomCapability = 0;
        getMoreTools = false;
        presetPanelFromPtz = false;
        ptzPresetOpen = false;
        ptzPresetDeleteMode = false;
        // Fresh objects, rather than null, keep the never-null rule that the getters rely on.
        ptzPresetList = new PresetList();
        ioControlOpen = false;
        lightOpen = false;
        lightPanelSelectItem = 0;
        whiteLightParamMode = 0;
        // Cleared in place because the field is final and cannot be reassigned.
        lightParamList.clear();
        operatorMenuList = new ArrayList<>();
    }
}
