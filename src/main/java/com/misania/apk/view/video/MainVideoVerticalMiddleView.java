/*
 * A RelativeLayout that inflates a layout holding two horizontal RecyclerViews of tool buttons,
 * one for live view and one for playback, each filled from the menu items that
 * CustomConfigureManager supplies. A tap is mapped by the item's ID to an EventBus middle-view
 * event, and some taps are gated by the cached mVideoStatus or by the current VideoPlayWindow from
 * VideoPlayWindowSingleManager. While attached to a window the view is registered with EventBus.
 * Its subscribers re-read the current window and push status, record and talk-back flags into the
 * adapters, and each change ends with notifyDataSetChanged. changeButtonStateByVideoState is the
 * shared path that updates mVideoStatus and, for the playback bar, playbackState.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misania.apk.EventBusBean.FramePlayEvent;
import com.misania.apk.EventBusBean.LiveIntercomStateEvent;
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainVideoVerticalMiddleView extends RelativeLayout {

    private static final String TAG = MainVideoVerticalMiddleView.class.getSimpleName();

    /**
     * Full opacity on the 0 to 255 alpha scale.
     */
    public static final int ALPHA_HUNDRED_PERCENT = 255;

    /**
     * 60 percent of 255 is 153.
     */
    public static final int ALPHA_SIXTY_PERCENT = 153;

    /**
     * Half of 255 is 127.5, truncated to 127.
     */
    public static final int ALPHA_FIFTY_PERCENT = 127;

    /**
     * Kept only in source and declared with no members, so it marks the parameter of resetAllAlpha
     * but adds no check at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlphaType {

    }

    /**
     * Both RecyclerView fields are set by ButterKnife.bind in initView, which has to run before
     * initLiveMenu and initPlayBackMenu touch them.
     */
    @BindView(R.id.live_center_vertical_tool_rv)
    RecyclerView liveCenterVerticalToolRv;
    @BindView(R.id.playback_center_vertical_tool_rv)
    RecyclerView playbackCenterVerticalToolRv;

    /**
     * Both adapters stay null until initLiveMenu and initPlayBackMenu run, which is why the update
     * methods check them for null.
     */
    private LiveCenterVerticalToolAdapter mLiveToolAdapter;
    private PlayBackCenterVerticalToolAdapter mPlayBackToolAdapter;
    private WeakReference<Context> contextWeakReference;
    private Context mContext;

    //回放播放/暂停状态
    private boolean playbackState = true;

    /**
     * Starts at 11, and playback item 4 ignores taps at 11. The play/pause button therefore does
     * nothing until a status arrives through changeButtonStateByVideoState or
     * setCurrentVideoStatus.
     */
    private int mVideoStatus = 11;

    public MainVideoVerticalMiddleView(Context context) {
        this(context, null);
    }

    public MainVideoVerticalMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextWeakReference = new WeakReference<>(context);
        mContext = contextWeakReference.get();
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout's own layout_ attributes, so addView then
        // gives the view this RelativeLayout's default params.
        View view = inflater.inflate(R.layout.view_video_vertical_middle_tool, null);
        ButterKnife.bind(this, view);
        addView(view);
        resetAllAlpha(ALPHA_HUNDRED_PERCENT);
        initLiveMenu();
        initPlayBackMenu();
    }

    private void initLiveMenu() {
        List<CenterMenuItem> menuItems = CustomConfigureManager.getInstant().getLiveMenu().getSub_style().getItemCenterMens();
        mLiveToolAdapter = new LiveCenterVerticalToolAdapter(false);
        mLiveToolAdapter.setMenuItemList(menuItems);
        liveCenterVerticalToolRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With no item animator, the frequent notifyDataSetChanged calls redraw the buttons
        // without change animations.
        liveCenterVerticalToolRv.setItemAnimator(null);
        liveCenterVerticalToolRv.setAdapter(mLiveToolAdapter);
        mLiveToolAdapter.setItemListener(position -> {
            // A position of -1 is dropped before it is used to index the menu list.
            if (position == -1) return;
            CenterMenuItem item = mLiveToolAdapter.getMenuItemList().get(position);
            // The switch is on the configured item ID rather than the position, so the order of
            // items in the config does not matter. IDs without a case do nothing.
            switch (item.ID) {
                case 0:
                    EventBusUtils.sendMiddleViewEvent(1);
                    // Besides sending event 1, this hides the live bar and shows the playback bar.
                    setPlayType(true);
                    break;
                case 1:
                    //排除非实时播放状态进行点击事件
                    if (mVideoStatus != 13) return;
                    // Reached only when the cached status is 13.
                    EventBusUtils.sendMiddleViewEvent(2);
                    break;
                case 2:
                    //排除非实时播放状态进行点击事件
                    if (mVideoStatus != 13) return;
                    EventBusUtils.sendMiddleViewEvent(3);
                    break;
                case 3:
                    VideoPlayWindow window = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                    // This checks the window's own status rather than mVideoStatus. When there is
                    // no window, event 4 is still sent.
                    if (window != null && window.getVideoStatus() != 13)
                        return;
                    EventBusUtils.sendMiddleViewEvent(4);
                    break;
            }
        });
    }

    private void initPlayBackMenu() {
        List<CenterMenuItem> menuItems = CustomConfigureManager.getInstant().getPlayBackMenu().getSub_style().getItemCenterMens();
        mPlayBackToolAdapter = new PlayBackCenterVerticalToolAdapter(false);
        mPlayBackToolAdapter.setMenuItemList(menuItems);
        playbackCenterVerticalToolRv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        playbackCenterVerticalToolRv.setItemAnimator(null);
        playbackCenterVerticalToolRv.setAdapter(mPlayBackToolAdapter);
        mPlayBackToolAdapter.setItemListener(position -> {
            if (position == -1) return;
            CenterMenuItem item = mPlayBackToolAdapter.getMenuItemList().get(position);
            switch (item.ID) {
                case 4:
                    // Play/pause is ignored while the cached status is 15 or 11.
                    if (mVideoStatus == 15 ||
                            mVideoStatus == 11) {
                        return;
                    }
                    // When paused, resuming goes ahead only if there is no window or the window's
                    // isNeedPlay() returns true.
                    if (!playbackState) {
                        VideoPlayWindow window = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                        if (window != null && !window.isNeedPlay()) {
                            return;
                        }
                    }
                    //播放和暂停切换
                    playbackState = !playbackState;
                    // Pushes 13 after a switch to playing and 16 after a switch to paused.
                    // changeButtonStateByVideoState then sets playbackState to (status == 13),
                    // which matches the toggle. For example, a tap while playing gives false, then
                    // status 16, then event 7 with argument 2.
                    changeButtonStateByVideoState(false, playbackState ? 13 : 16);
                    EventBusUtils.sendMiddleViewEvent(7, playbackState ? 1 : 2);
                    break;
                case 0:
                    EventBusUtils.sendMiddleViewEvent(5);
                    setPlayType(false);
                    break;
                case 3:
                    VideoPlayWindow window = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                    if (window != null && window.getVideoStatus() != 13)
                        return;
                    EventBusUtils.sendMiddleViewEvent(4);
                    break;
                case 1:
                    if (mVideoStatus != 13) return;
                    EventBusUtils.sendMiddleViewEvent(2);
                    break;
            }
        });
    }

    /**
     * 设置工具栏显示
     *
     * @param liveOrBack true 显示回放工具栏、false 显示实时工具栏
     */
    public void setPlayType(boolean liveOrBack) {
        // true shows only the playback bar and false shows only the live bar, so exactly one of
        // the two is visible.
        liveCenterVerticalToolRv.setVisibility(liveOrBack ? GONE : VISIBLE);
        playbackCenterVerticalToolRv.setVisibility(liveOrBack ? VISIBLE : GONE);
    }

    /**
     * 设置录像按钮图片显示
     */
    private void setRecordBtImg(boolean startRecord) {
        // The record flag goes to both adapters, so each bar shows the same record image.
        if (mLiveToolAdapter != null) {
            mLiveToolAdapter.setOpenRecord(startRecord);
            mLiveToolAdapter.notifyDataSetChanged();
        }
        if (mPlayBackToolAdapter != null) {
            mPlayBackToolAdapter.setOpenRecord(startRecord);
            mPlayBackToolAdapter.notifyDataSetChanged();
        }
    }

    /*同步回放工具栏的全部关闭状态*/
    public void setCloseAll(){
        if (mPlayBackToolAdapter!=null){
            // Updates and redraws only when the adapter's flag differs from the manager's, which
            // avoids a needless redraw.
            if (VideoPlayWindowSingleManager.getInstance().isCloseAll()!=mPlayBackToolAdapter.getIsCloseAll()){
                mPlayBackToolAdapter.setIsCloseAll(VideoPlayWindowSingleManager.getInstance().isCloseAll());
                mPlayBackToolAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setCurrentVideoStatus(int mVideoStatus) {
        // Only stores the status. The adapters are not refreshed until
        // changeButtonStateByVideoState runs.
        this.mVideoStatus = mVideoStatus;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the subscribers below active
        // only while the view is in a window.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePlayState(VideoWindowPlayStateEvent event) {
        VideoPlayWindow window = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        DeviceInfos currentInfo = window != null ? window.getDeviceInfo() : null;
        // Events for any device ID or channel other than those of the current window are ignored.
        if (window == null || currentInfo == null
                || !currentInfo.getID().equals(event.getDevicesId()) || currentInfo.getVideoChannelId() != event.getChannelId())
            return;
        switch (event.getState()) {
            case 100:
                // When getLiveOrPlayback() is true the playback bar is updated, and otherwise the
                // live bar; in either case the status is set to 13.
                changeButtonStateByVideoState(!window.getLiveOrPlayback(), 13);
                break;
            case 101:
            case 102:
            case 210:
                // With getLiveOrPlayback() true, the playback bar is forced to status 15.
                // Otherwise the live bar takes the window's status and any running talk-back is
                // stopped.
                if (window.getLiveOrPlayback()) {
                    changeButtonStateByVideoState(false, 15);
                } else {
                    changeButtonStateByVideoState(true, window.getVideoStatus());
                    if (window.getIsStartTalkBack()) {
                        setIntercomBtImg(false);
                        // The button image is switched off first on the main thread, and
                        // stopTalkBack then runs on a pool thread, off the main thread.
                        ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> window.stopTalkBack());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshPlayState(VideoWindowStateRefreshEvent event) {
        // Refresh type 4 resyncs the status, intercom, button and record flags from the window.
        // Type 1 resyncs only the buttons, and other types are ignored.
        if (event.getRefreshType() == 4) {
            VideoPlayWindow window = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            if (window != null) {
                // changeButtonStateByVideoState on the next lines sets mVideoStatus to the same
                // value again.
                setCurrentVideoStatus(window.getVideoStatus());
                setIntercomBtImg(window.getIsStartTalkBack());
                changeButtonStateByVideoState(!window.getLiveOrPlayback(), window.getVideoStatus());
                setRecordBtImg(window.getIsStartRecord());
            }
        } else if (event.getRefreshType() == 1) {
            VideoPlayWindow window = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            if (window != null)
                changeButtonStateByVideoState(!window.getLiveOrPlayback(), window.getVideoStatus());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleIntercomState(LiveIntercomStateEvent event) {
        if (event.getIntercomEvent() == 0) {
            // Only intercom event 0 is handled: state 1 passes true and any other state passes
            // false.
            setIntercomBtImg(event.getIntercomState() == 1);
        }
    }

    /**
     * 设置对讲按钮图片显示
     */
    private void setIntercomBtImg(boolean startIntercom) {
        // Logs at error level on every call.
        Log.e(TAG, "setIntercomBtImg:" + startIntercom);
        mLiveToolAdapter.setIsStartTalkBack(startIntercom);
        mLiveToolAdapter.notifyDataSetChanged();
    }

    /**
     * 全部 按钮 设置透明度
     */
    public void resetAllAlpha(@AlphaType int alpha) {
        // Each adapter that exists gets the same alpha, for example ALPHA_SIXTY_PERCENT gives 153
        // on both bars.
        if (mLiveToolAdapter != null) {
            mLiveToolAdapter.setButtonAlpha(alpha);
            mLiveToolAdapter.notifyDataSetChanged();
        }
        if (mPlayBackToolAdapter != null) {
            mPlayBackToolAdapter.setButtonAlpha(alpha);
            mPlayBackToolAdapter.notifyDataSetChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFramePlay(FramePlayEvent event) {
        // Always updates the playback bar, which also sets playbackState from the window's status.
        changeButtonStateByVideoState(false, VideoPlayWindowSingleManager.getInstance().getPlayWindow().getVideoStatus());
    }


    /**
     * 限制回放倍数改变状态
     *
     * @param limit true 禁用录像 false 启用录像
     **/
    public void prohibitPlayBackRecordBySpeed(boolean limit) {
        if (mPlayBackToolAdapter != null) {
            // true and false are passed straight to the playback adapter, which redraws at once.
            mPlayBackToolAdapter.setSpeedProhibit(limit);
            mPlayBackToolAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 监听视频播放状态改变
     *
     * @param isLive     true 实时播放、false 回放
     * @param videoState 不同的状态
     */
    public void changeButtonStateByVideoState(boolean isLive, int videoState) {
        // mVideoStatus is set before the branch, so the tap gating uses the new status even when
        // the adapter is null.
        mVideoStatus = videoState;
        if (isLive) {
            if (mLiveToolAdapter == null) return;
            mLiveToolAdapter.setVideoStatus(videoState);
            mLiveToolAdapter.notifyDataSetChanged();
        } else {
            if (mPlayBackToolAdapter != null) {
                mPlayBackToolAdapter.setVideoStatus(videoState);
                mPlayBackToolAdapter.notifyDataSetChanged();
            }
            // Only the playback branch updates playbackState: 13 gives true and any other value,
            // such as 16, gives false.
            playbackState = videoState == 13;
        }
    }

    /**
     * 实时通断
     *
     * @param isIntercomAside true:通  false:断
     */
    public void notifyIntercomEnableState(boolean isIntercomAside) {
        if (mLiveToolAdapter == null) return;
        mLiveToolAdapter.setIntercomEnableState(isIntercomAside);
        mLiveToolAdapter.notifyDataSetChanged();
    }

    public int getPlayBackHeight() {
        // Returns 0 until the playback bar has been laid out.
        return playbackCenterVerticalToolRv.getHeight();
    }

    public void setPlayBackToolPlayLimit(boolean playLimit) {
        // No notifyDataSetChanged is called here, so rows already bound keep their look until the
        // adapter next redraws.
        if (mPlayBackToolAdapter != null) mPlayBackToolAdapter.setPlayLimit(playLimit);
    }
}
