/*
 * Builds the landscape tool column that sits over a video, with one vertical RecyclerView of
 * live-view buttons and one of playback buttons. Only one list is shown at a time, chosen by the
 * shared play window's live-or-playback flag. Both menus come from CustomConfigureManager, and a
 * tap does not act directly: it becomes a numbered middle-view event sent through EventBusUtils.
 * The EventBus handlers keep the adapters' intercom, record and play-status flags matched to the
 * single VideoPlayWindow held by VideoPlayWindowSingleManager, which is looked up again when each
 * event arrives instead of being cached.
 */
package com.misania.apk.view.video;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.misania.apk.EventBusBean.HorizontalToolStateEvent;
import com.misania.apk.EventBusBean.LiveIntercomStateEvent;
import com.misania.apk.EventBusBean.VideoPlayStateEvent;
import com.misania.apk.EventBusBean.VideoWindowPlayStateEvent;
import com.misania.apk.EventBusBean.VideoWindowStateRefreshEvent;
import com.misania.apk.R;
import com.misania.apk.adapter.LiveCenterVerticalToolAdapter;
import com.misania.apk.adapter.PlayBackCenterVerticalToolAdapter;
import com.misania.apk.bean.custom.CenterMenuItem;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoLiveHorizontalMiddleView extends BaseVideoHorizontalPanel {

    @BindView(R.id.video_live_tool_rv)
    RecyclerView videoLiveToolRv;
    @BindView(R.id.video_playback_tool_rv)
    RecyclerView videoPlaybackToolRv;
    /**
     * Created in initLiveMenu and initPlaybackMenu; the state setters null-check them, so events
     * that arrive before intView has run change nothing.
     */
    private LiveCenterVerticalToolAdapter mLiveToolAdapter;
    private PlayBackCenterVerticalToolAdapter mPlayBackToolAdapter;
    private boolean isProhibitRecord = false;

    public VideoLiveHorizontalMiddleView(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.view_video_horizontal_middle_tool;
    }

    @Override
    void intView() {
        // If there is no play window, both lists keep the visibility the layout gives them; a true
        // flag means playback, so the playback list is shown and the live list is hidden.
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow != null) {
            boolean liveOrPlayback = playWindow.getLiveOrPlayback();
            videoPlaybackToolRv.setVisibility(liveOrPlayback ? VISIBLE : GONE);
            videoLiveToolRv.setVisibility(liveOrPlayback ? GONE : VISIBLE);
        }
        // Both menus are built whichever one is visible, so setHorizontalPlaybackOrLiveType can
        // switch between them later without rebuilding anything.
        initLiveMenu();
        initPlaybackMenu();
    }

    private void initLiveMenu() {
        // add menu
        List<CenterMenuItem> liveHMenuItemList = CustomConfigureManager.getInstant().getLiveMenu().getSub_style().getItemCenterLandMens();
        mLiveToolAdapter = new LiveCenterVerticalToolAdapter(true);
        mLiveToolAdapter.setMenuItemList(liveHMenuItemList);
        // item spacing and layout
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getContext());
        // Adds a transparent 20 dp gap between items, converted to pixels; the vertical
        // orientation matches the vertical LinearLayoutManager set below.
        itemDecoration.setParam(android.R.color.transparent, DensityUtil.dp2px(20));
        itemDecoration.setOrientation(LinearLayoutManager.VERTICAL);
        videoLiveToolRv.addItemDecoration(itemDecoration);
        videoLiveToolRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // With no item animator, the notifyDataSetChanged calls in the state setters redraw the
        // buttons without change animations.
        videoLiveToolRv.setItemAnimator(null);
        // set default
        mLiveToolAdapter.setButtonAlpha(127);
        videoLiveToolRv.setAdapter(mLiveToolAdapter);
        // add listener; items other than the first only act while the video status is 13
        mLiveToolAdapter.setItemListener(position -> {
            // The switch keys on the item's configured ID rather than its position, so reordering
            // the configured menu keeps each action tied to its ID. For example, an item with ID 2
            // at position 0 sends event 3 when the status is 13. IDs outside 0 to 3 fall through
            // and do nothing.
            CenterMenuItem centerMenuItem = mLiveToolAdapter.getMenuItemList().get(position);
            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            switch (centerMenuItem.ID) {
                case 0:
                    EventBusUtils.sendMiddleViewEvent(1);
                    break;
                case 1:
                    if (playWindow != null && playWindow.getVideoStatus() == 13) {
                        EventBusUtils.sendMiddleViewEvent(2);
                    }
                    break;
                case 2:
                    if (playWindow != null && playWindow.getVideoStatus() == 13) {
                        EventBusUtils.sendMiddleViewEvent(3);
                    }
                    break;
                case 3:
                    if (playWindow != null && playWindow.getVideoStatus() == 13) {
                        EventBusUtils.sendMiddleViewEvent(4);
                    }
                    break;
            }
        });
    }

    private void initPlaybackMenu() {
        // add menu
        List<CenterMenuItem> playbackHMenuItemList = CustomConfigureManager.getInstant().getPlayBackMenu().getSub_style().getItemCenterLandMens();
        mPlayBackToolAdapter = new PlayBackCenterVerticalToolAdapter(true);
        mPlayBackToolAdapter.setMenuItemList(playbackHMenuItemList);
        // item spacing and layout
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getContext());
        itemDecoration.setParam(android.R.color.transparent, DensityUtil.dp2px(20));
        itemDecoration.setOrientation(LinearLayoutManager.VERTICAL);
        videoPlaybackToolRv.addItemDecoration(itemDecoration);
        videoPlaybackToolRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        videoPlaybackToolRv.setItemAnimator(null);
        // set default
        mPlayBackToolAdapter.setButtonAlpha(127);
        videoPlaybackToolRv.setAdapter(mPlayBackToolAdapter);
        // add listener
        mPlayBackToolAdapter.setItemListener(position -> {
            // IDs 1 and 3 send the same event numbers, 2 and 4, that the live menu sends for its
            // IDs 1 and 3.
            CenterMenuItem centerMenuItem = mPlayBackToolAdapter.getMenuItemList().get(position);
            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            // ID 0 sends 5 and ID 4 sends 7 unconditionally, 7 with 2 (pause) while playing (status
            // 13) and 1 (play) otherwise. IDs 1 and 3 send events 2 and 4 only at status 13. ID 2
            // and unknown IDs do nothing.
            switch (centerMenuItem.ID) {
                case 0:
                    EventBusUtils.sendMiddleViewEvent(5);
                    break;
                case 1:
                    if (playWindow != null && playWindow.getVideoStatus() == 13) {
                        EventBusUtils.sendMiddleViewEvent(2);
                    }
                    break;
                case 3:
                    if (playWindow != null && playWindow.getVideoStatus() == 13) {
                        EventBusUtils.sendMiddleViewEvent(4);
                    }
                    break;
                case 4:
                    EventBusUtils.sendMiddleViewEvent(7, playWindow != null && playWindow.getVideoStatus() == 13 ? 2 : 1);
                    break;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePlayState(VideoWindowPlayStateEvent playEvent) {
        // Events for any other device or channel are dropped. For example, an event for the same
        // device on channel 2, while the window shows channel 1, returns at the channel check.
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        DeviceInfos deviceInfo = playWindow != null ? playWindow.getDeviceInfo() : null;
        if (playWindow == null || deviceInfo == null || !deviceInfo.getID().equals(playEvent.getDevicesId()))
            return;
        if (deviceInfo.getVideoChannelId() != playEvent.getChannelId()) return;
        // State 100 enables the current mode's button, and states 101, 102 and 210 disable it; any
        // other state is ignored.
        switch (playEvent.getState()) {
            case 100:
                if (playWindow.getLiveOrPlayback()) {
                    setPlaybackPlayBtState(true);
                } else
                    setIntercomState(true);
                break;
            case 101:
            case 102:
            case 210:
                if (playWindow.getLiveOrPlayback()) {
                    setPlaybackPlayBtState(false);
                } else {
                    setIntercomState(false);
                    // In live mode a disabling state also ends an active talk-back. The button
                    // image is reset first, so the UI does not wait for the stop.
                    if (playWindow.getIsStartTalkBack()) {
                        setIntercomBtImg(false);
                        // stopTalkBack runs on a pool thread rather than on the main thread this
                        // handler is delivered on.
                        ThreadPoolProxyFactory.createNormalPoolProxy().execute(
                                () -> playWindow.stopTalkBack()
                        );
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshPlayState(VideoWindowStateRefreshEvent refreshEvent) {
        // Only refresh type 4 is handled; every other type is ignored.
        if (refreshEvent.getRefreshType() == 4) {
            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            if (playWindow != null) {
                // The intercom and record images are refreshed in both modes, but the play status
                // is pushed only while the playback list is visible.
                setIntercomBtImg(playWindow.getIsStartTalkBack());
                setRecordBtImg(playWindow.getIsStartRecord());
                if (videoPlaybackToolRv.getVisibility() == VISIBLE) {
                    setPlaybackPlayBtState(playWindow.getVideoStatus() == 13);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleIntercomState(LiveIntercomStateEvent intercomEvent) {
        // Only intercom event 0 is acted on. State 1 shows the started image, and any other state
        // shows the stopped one.
        if (intercomEvent.getIntercomEvent() == 0) {
            setIntercomBtImg(intercomEvent.getIntercomState() == 1);
        }
    }

    /**
     * Each helper sets a flag on the adapter and then redraws the whole list. The null check
     * covers calls made before the menus are built.
     */
    private void setIntercomState(boolean isCanIntercom) {
        if (mLiveToolAdapter != null) {
            mLiveToolAdapter.setIntercomEnableState(isCanIntercom);
            mLiveToolAdapter.notifyDataSetChanged();
        }
    }

    private void setIntercomBtImg(boolean isStart) {
        if (mLiveToolAdapter != null) {
            mLiveToolAdapter.setIsStartTalkBack(isStart);
            mLiveToolAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The record flag goes to both adapters, so the hidden list is already correct when the view
     * switches modes.
     */
    private void setRecordBtImg(boolean isStart) {
        if (mLiveToolAdapter != null) {
            mLiveToolAdapter.setOpenRecord(isStart);
            mLiveToolAdapter.notifyDataSetChanged();
        }
        if (mPlayBackToolAdapter != null) {
            mPlayBackToolAdapter.setOpenRecord(isStart);
            mPlayBackToolAdapter.notifyDataSetChanged();
        }
    }

    private void setPlaybackPlayBtState(boolean isStartPlay) {
        if (mPlayBackToolAdapter != null) {
            // The shown state comes from the play window's current video status.
            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            mPlayBackToolAdapter.setVideoStatus(playWindow.getVideoStatus());
            mPlayBackToolAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach, the buttons are brought to the play window's current state without waiting
        // for an event. The intercom image is set only in live mode, while the record image is set
        // in both modes.
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow == null) return;
        if (!playWindow.getLiveOrPlayback()) {
            setIntercomBtImg(playWindow.getIsStartTalkBack());
        }
        setRecordBtImg(playWindow.getIsStartRecord());
        updateOperatorViewStatus(playWindow);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoPlayStateEvent(VideoPlayStateEvent volumeEvent) {
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        // Only events whose window ID matches the current play window are applied.
        if (playWindow != null && playWindow.getVideoWindowId() == volumeEvent.getWindowId()) {
            updateOperatorViewStatus(playWindow);
        }
    }

    /**
     * The video status goes only into the adapter for the current mode; the other adapter keeps
     * its previous status.
     */
    private void updateOperatorViewStatus(VideoPlayWindow playWindow) {
        if (playWindow.getLiveOrPlayback()) {
            if (mPlayBackToolAdapter != null) {
                mPlayBackToolAdapter.setVideoStatus(playWindow.getVideoStatus());
                mPlayBackToolAdapter.notifyDataSetChanged();
            }
        } else {
            if (mLiveToolAdapter != null) {
                mLiveToolAdapter.setVideoStatus(playWindow.getVideoStatus());
                mLiveToolAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleToolState(HorizontalToolStateEvent toolEvent) {
        // Only events with a panel count of 0 are acted on. State 1 shows the whole column, and
        // any other state sets it to GONE, so it takes no layout space.
        if (toolEvent.getPanelsLen() == 0) {
            setVisibility(toolEvent.getState() == 1 ? VISIBLE : GONE);
        }
    }

    public void setHorizontalPlaybackOrLiveType(boolean isPlayback) {
        // Uses the same mapping as intView: playback shows the playback list and hides the live
        // list.
        videoPlaybackToolRv.setVisibility(isPlayback ? VISIBLE : GONE);
        videoLiveToolRv.setVisibility(isPlayback ? GONE : VISIBLE);
    }

    /**
     * Stores the flag and passes it to the playback adapter's speed-prohibit setting. The adapter
     * is not null-checked here, so intView must already have run.
     */
    public void prohibitPlayBackRecord(boolean isProhibit) {
        this.isProhibitRecord = isProhibit;
        mPlayBackToolAdapter.setSpeedProhibit(isProhibit);
        mPlayBackToolAdapter.notifyDataSetChanged();
    }

}
