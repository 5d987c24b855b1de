/*
 * Landscape quick toolbar for live video. It builds a main row and an expand row of menu items
 * from the custom live-menu config and routes each item click by menu id. An action either posts
 * an EventBus event or attaches a right-aligned side panel to lParent, and every panel it attaches
 * is recorded in mVideoPanels so removeAllPanel can detach them together. The bar's visibility
 * toggles on play-window clicks and hides itself through the hidden runnable six seconds after
 * most actions. EventBus handlers redraw items found by id, and attach/detach restore or tear down
 * panels from flags kept in the shared window manager.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.misania.apk.EventBusBean.CloseAllChannelEvent;
import com.misania.apk.EventBusBean.HorizontalToolStateEvent;
import com.misania.apk.EventBusBean.LiveIntercomStateEvent;
import com.misania.apk.EventBusBean.LiveLayoutChangeEvent;
import com.misania.apk.EventBusBean.LivePlayQualityEvent;
import com.misania.apk.EventBusBean.PTZPresetEvent;
import com.misania.apk.EventBusBean.PTZRootEvent;
import com.misania.apk.EventBusBean.PlayWindowClickEvent;
import com.misania.apk.EventBusBean.VideoPlayStateEvent;
import com.misania.apk.EventBusBean.VideoWindowPlayStateEvent;
import com.misania.apk.EventBusBean.VideoWindowStateRefreshEvent;
import com.misania.apk.R;
import com.misania.apk.adapter.LiveHorizontalBottomMenuAdapter;
import com.misania.apk.bean.OperatorToolBean;
import com.misania.apk.bean.custom.LiveMenu;
import com.misania.apk.bean.custom.MenuItem;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.video.LightParamBean;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.mvp.view.ImagePanelListener;
import com.misania.apk.utils.DialogUtil;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.LightUtils;
import com.misania.apk.utils.MoreToolsMapping;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.DraggableGridViewPager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播横屏
 */
public class VideoLiveHorizontalQuickTool extends BaseVideoHorizontalPanel implements ImagePanelListener {
    /**
     * Main row of menu items, filled in intView; it is swapped out for menusExpandRv when the
     * expand row is opened.
     */
    @BindView(R.id.menus_rv)
    RecyclerView menusRv;
    /**
     * Expand row, shown in place of menusRv by liveHorizontalToolOpen and hidden again by
     * liveHorizontalClose.
     */
    @BindView(R.id.menus_expand_rv)
    RecyclerView menusExpandRv;
    /**
     * Side panels this bar added to lParent; removeAllPanel detaches each of them, and its size is
     * sent in every HorizontalToolStateEvent.
     */
    private List<ViewGroup> mVideoPanels = new ArrayList<>();
    /**
     * Both adapters stay null when intView returns early, so every refresh helper below checks
     * them for null first.
     */
    private LiveHorizontalBottomMenuAdapter menuAdapter;
    private LiveHorizontalBottomMenuAdapter menuExpandAdapter;
    /**
     * Receiver for image-panel progress, which onProgressChanged forwards.
     */
    private ImagePanelListener listener;
    /**
     * Pending light-ability load; it is disposed before a new load starts and on detach.
     */
    private Disposable disposable;

    public VideoLiveHorizontalQuickTool(Context context) {
        super(context);
    }

    public void setImagePanelListener(ImagePanelListener listener) {
        this.listener = listener;
    }

    /**
     * Returns before creating any adapter if there is no play window or no sub style. After that,
     * both adapters are created, but a row is configured only when its item list is non-null.
     */
    @Override
    void intView() {
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow == null) {
            return;
        }
        LiveMenu liveMenuInfo = CustomConfigureManager.getInstant().getLiveMenu();
        LiveMenu.SubStyle liveMenuStyle = liveMenuInfo.getSub_style();
        if (liveMenuStyle == null) {
            return;
        }
        List<MenuItem> menuItemList = liveMenuStyle.getItemBottomLandMenus();
        menuAdapter = new LiveHorizontalBottomMenuAdapter(getContext());
        List<MenuItem> itemBottomLandMenusMore = liveMenuStyle.getItemBottomLandMenusMore();
        menuExpandAdapter = new LiveHorizontalBottomMenuAdapter(getContext());

        //自定义工具栏
        if (menuItemList != null) {
            menuAdapter.setMenuItemList(menuItemList);
            menuAdapter.setIsLevel2View(false);
            menusRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // With no item animator, the notifyItemChanged calls used for state refreshes redraw
            // items without the default change animation.
            menusRv.setItemAnimator(null);
            menusRv.setAdapter(menuAdapter);
            // The item is looked up in the adapter's list at click time, so lists replaced later
            // by inMoreToolsSetMenu resolve to the right item.
            menuAdapter.setItemListener(position -> {
                MenuItem menuItem = menuAdapter.getMenuItemList().get(position);
                menuItemClick(menuItem,false);
            });
        }
        //自定义工具栏More
        if (itemBottomLandMenusMore != null) {
            menuExpandAdapter.setMenuItemList(itemBottomLandMenusMore);
            menuExpandAdapter.setIsLevel2View(true);
            menusExpandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            menusExpandRv.setItemAnimator(null);
            menusExpandRv.setAdapter(menuExpandAdapter);
            menuExpandAdapter.setItemListener(position -> {
                MenuItem menuItem = menuExpandAdapter.getMenuItemList().get(position);
                menuItemClick(menuItem,true);
            });
        }
    }

    /**
     * Dispatches on the menu id, and ids not listed do nothing. Ids 0 and 17 both toggle play. Id
     * 4 opens the expand row when clicked in the main row and closes it when clicked in the expand
     * row. Ids 22 to 26 each post a PTZRootEvent with a fixed code.
     */
    private void menuItemClick(MenuItem menuItem,boolean isExpand) {
        switch (menuItem.getId()) {
            case 0: //暂停/播放
            case 17:
                livePauseOrPlay();
                break;
            case 1: //切换码流
                liveToHD();
                break;
            case 2: //分屏
                liveChangeLayout();
                break;
            case 3: //全部关闭
                liveCloseAll();
                break;
            case 4: //更多功能
                if(isExpand){
                    liveHorizontalClose();
                }else{
                    liveHorizontalToolOpen();
                }
                break;
            case 10: //云台
                liveHorizontalPtz();
                break;
            case 11: //外设
                liveHorizontalAlarmIO();
                break;
            case 12: //鱼眼模式
                liveHorizontalFish();
                break;
            case 9: //画质调整
                liveHorizontalImage();
                break;
            case 18: //收藏抓拍
                liveFavorites();
                break;
            case 8: //声音
                liveHorizontalAudio();
                break;
            case 19: //全景模式
                onPanoramicClick();
                break;
            case 20: //照明模式
                onLightPanelClick();
                break;
            case 21://云台预置点
                // Marks the preset panel as opened directly rather than from the PTZ panel, so
                // handlePtzPreset will not return to the PTZ panel afterwards.
                VideoPlayWindowSingleManager.getInstance().setPresetPanelFromPtz(false);
                openPtzPresetPanel();
                break;
            case 22:
                EventBusUtils.setPTZRootEvent(6);
                break;
            case 23:
                EventBusUtils.setPTZRootEvent(3);
                break;
            case 24:
                EventBusUtils.setPTZRootEvent(1);
                break;
            case 25:
                EventBusUtils.setPTZRootEvent(2);
                break;
            case 26:
                EventBusUtils.setPTZRootEvent(7);
                break;
        }
    }

    /**
     * 暂停预览
     *
     */
    public void livePauseOrPlay() {
        // Removing the pending hide before posting it again keeps a single six-second countdown;
        // posting twice would schedule two hides. The fisheye and image panels are closed before
        // the pause/play request is posted.
        removeCallbacks(hidden);
        delayHidden();
        closeFish();
        closeImagePane();
        EventBusUtils.videoPlayLiveQuickEvent(2);
    }

    /**
     * 切换码流
     *
     */
    public void liveToHD() {
        // Restarts the hide countdown, then posts quick event 3.
        removeCallbacks(hidden);
        delayHidden();
        EventBusUtils.videoPlayLiveQuickEvent(3);
    }

    /**
     * 分屏
     *
     */
    public void liveChangeLayout() {
        // The fisheye mode is turned off before the layout request is posted.
        removeCallbacks(hidden);
        delayHidden();
        closeFish();
        EventBusUtils.videoPlayLiveQuickEvent(4);
    }

    /**
     * 全部关闭
     *
     */
    public void liveCloseAll() {
        // Toggles on the manager's flag: when all channels are closed, it posts RESTORE, otherwise
        // CLOSE. handelCloseAllChannelEvent then updates the flag and both adapters.
        removeCallbacks(hidden);
        delayHidden();
        closeFish();
        closeImagePane();
        if (mWindowSingleManager.isCloseAll()) {
            EventBusUtils.closeAllChannelEvent(CloseAllChannelEvent.CHANNEL_RESTORE);
        } else {
            EventBusUtils.closeAllChannelEvent(CloseAllChannelEvent.CHANNEL_CLOSE);
        }
    }

    /**
     * 声音
     *
     */
    public void liveHorizontalAudio() {
        // The request is dropped when there is no window, its status is not 13, or all channels
        // are closed; the hide countdown is restarted anyway.
        removeCallbacks(hidden);
        delayHidden();
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null && playWindow.getVideoStatus() == 13 && !mWindowSingleManager.isCloseAll()) {
            EventBusUtils.videoPlayLiveQuickEvent(12);
        }
    }

    /**
     * 二级菜单显示
     *
     */
    public void liveHorizontalToolOpen() {
        // Swaps the rows, animating the main row out and the expand row in.
        removeCallbacks(hidden);
        delayHidden();
        menusRv.setVisibility(View.GONE);
        Animation lLMenuRvOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.video_bottom_out);
        menusRv.startAnimation(lLMenuRvOutAnim);
        menusExpandRv.setVisibility(View.VISIBLE);
        Animation lLSubMenuRvInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.video_bottom_in);
        menusExpandRv.startAnimation(lLSubMenuRvInAnim);

    }

    /**
     * 二级菜单关闭
     *
     */
    public void liveHorizontalClose() {
        // The reverse swap: the main row slides back in and the expand row slides out.
        removeCallbacks(hidden);
        delayHidden();
        menusRv.setVisibility(View.VISIBLE);
        Animation lLMenuRvOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.video_bottom_in);
        menusRv.startAnimation(lLMenuRvOutAnim);
        menusExpandRv.setVisibility(View.GONE);
        Animation lLSubMenuRvInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.video_bottom_out);
        menusExpandRv.startAnimation(lLSubMenuRvInAnim);

    }

    /**
     * 画质调整显示
     *
     */
    public void liveHorizontalImage() {
        // No delayHidden here. The bar is hidden at once by setOperatorViewGone and stays hidden
        // while the image panel is open. Unlike the fisheye path, this one does not require status
        // 13.
        removeCallbacks(hidden);
        toolVisibleInType(9);
        removeAllPanel();
        setOperatorViewGone();
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null && !mWindowSingleManager.isCloseAll()) {
            EventBusUtils.videoPlayLiveQuickEvent(9);
            closeFish();
            openLiveHorizontalImage();
        }
    }

    /**
     * 鱼眼模式
     *
     */
    public void liveHorizontalFish() {
        // toolVisibleInType runs first so the row holding item 12 is the one left visible. Because
        // removeAllPanel runs before setOperatorViewGone, any HorizontalToolStateEvent posted
        // there carries a panel count of 0.
        toolVisibleInType(12);
        removeCallbacks(hidden);
        removeAllPanel();
        setOperatorViewGone();
        delayHidden();
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null && playWindow.getVideoStatus() == 13 && !mWindowSingleManager.isCloseAll()) {
            // Posts quick event 9, as the image and PTZ paths also do, before swapping the image
            // panel for the fisheye panel.
            EventBusUtils.videoPlayLiveQuickEvent(9);
            closeImagePane();
            openFish();
        }
    }

    /**
     * Turns off fisheye on the window and in both fisheye panels only when it is on. Grid-pager
     * scrolling is re-enabled in every case.
     */
    private void closeFish() {
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null && playWindow.isOpenFishEye()) {
            playWindow.openFishEye(false);
            VideoFishHorizontal videoFishHorizontal = mWindowSingleManager.getFishHorizontal(mContext);
            if (videoFishHorizontal != null) {
                videoFishHorizontal.closeFish();
            }
            VideoFishVertical videoFishVertical = mWindowSingleManager.getFishVertical(mContext);
            if (videoFishVertical != null) {
                videoFishVertical.closeFish();
            }
        }
        DraggableGridViewPager gridViewPager = mWindowSingleManager.getGridViewPager();
        if(gridViewPager != null){
            gridViewPager.setIsProhibitScroll(false);
        }

    }

    /**
     * The panels are closed only if the image-sensor flag is set, but the flag is cleared in every
     * case when a window exists.
     */
    private void closeImagePane() {
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null) {
            if (playWindow.getOpenImageSensor()) {
                VideoLiveHorizontalImage horizontalImage = mWindowSingleManager.getHorizontalImage(mContext);
                if (horizontalImage != null) {
                    horizontalImage.liveImagePanelClose();
                }
                VideoLiveImagePanel videoLiveImagePanel = mWindowSingleManager.getLiveImagePanel(mContext);
                if (videoLiveImagePanel != null) {
                    videoLiveImagePanel.liveImagePanelClose();
                }
            }
            playWindow.setOpenImageSensor(false);
        }
    }

    /**
     * Sets the image-sensor flag and re-initialises the panel on every call. If the panel is
     * already a child of lParent it is only un-hidden and not recorded again; otherwise it is
     * added right-aligned at full height and recorded.
     */
    private void openLiveHorizontalImage() {
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null) {
            playWindow.setOpenImageSensor(true);
        }
        VideoLiveHorizontalImage horizontalImage = mWindowSingleManager.getHorizontalImage(mContext);
        horizontalImage.setImagePanelListener(this);
        horizontalImage.initImagePanel();
        if (lParent.indexOfChild(horizontalImage) != -1) {
            if (horizontalImage.getVisibility() == View.GONE)
                horizontalImage.setVisibility(VISIBLE);
            return;
        }
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lParams.gravity = Gravity.RIGHT;
        lParent.addView(horizontalImage, lParams);
        mVideoPanels.add(horizontalImage);
    }

    /**
     * The panel is un-hidden before the attachment check, so reopening an attached but hidden
     * panel just shows it.
     */
    public void openFish() {
        VideoFishHorizontal videoFishHorizontal = mWindowSingleManager.getFishHorizontal(mContext);
        if (videoFishHorizontal.getVisibility() == View.GONE) videoFishHorizontal.setVisibility(VISIBLE);
        if (lParent.indexOfChild(videoFishHorizontal) != -1)
            return;
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lParams.gravity = Gravity.RIGHT;
        lParent.addView(videoFishHorizontal, lParams);
        mVideoPanels.add(videoFishHorizontal);
    }

    /**
     * 收藏抓拍
     *
     */
    public void liveFavorites() {
        // Selects the row holding item 18, restarts the hide countdown and sends middle-view event
        // 8.
        toolVisibleInType(18);
        removeCallbacks(hidden);
        delayHidden();
        EventBusUtils.sendMiddleViewEvent(8);
    }


    /**
     * 恢复 Layout 的状态
     *
     * @param playMode
     */
    public void initLayoutType(int playMode) {
        // Stores the layout in the manager and redraws the menu item with id 2.
        setLayoutType(playMode);
    }

    /**
     * 同步状态
     *
     * @param videoWindowPlayModeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePlayState(VideoWindowPlayStateEvent videoWindowPlayModeEvent) {
        // Acts only when the event's device id and channel id match the current window's device.
        // States 101, 102 and 210 map to 15, state 100 maps to 13, and any other state is ignored.
        // The same value is mirrored to the more-quick operator when it exists.
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow == null) {
            return;
        }
        DeviceInfos deviceInfos = playWindow.getDeviceInfo();
        if (deviceInfos == null) {
            return;
        }

        if (deviceInfos.getID().equals(videoWindowPlayModeEvent.getDevicesId()) &&
                deviceInfos.getVideoChannelId() == videoWindowPlayModeEvent.getChannelId()) {
            VideoLiveMoreQuickOperator liveMoreQuickOperator = mWindowSingleManager.getLiveMoreQuickOperator(mContext);
            switch (videoWindowPlayModeEvent.getState()) {
                case 101:
                case 102:
                case 210:
                    setLivePlayState(15);
                    if (liveMoreQuickOperator != null) {
                        liveMoreQuickOperator.setLivePlayState(15);
                    }
                    break;
                case 100:
                    setLivePlayState(13);
                    if (liveMoreQuickOperator != null) {
                        liveMoreQuickOperator.setLivePlayState(13);
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLayoutChange(LiveLayoutChangeEvent layoutEvent) {
        // Stores the new split layout in the manager and redraws the layout item.
        setLayoutType(layoutEvent.getLayoutType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePlayQuality(LivePlayQualityEvent event) {
        // Redraws the menu item with id 1.
        setLiveHDState(event.getPlayState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVideoRefreshState(VideoWindowStateRefreshEvent event) {
        // The audio item is redrawn even when there is no play window; the quality and play-state
        // items are redrawn only when a window exists.
        setAudioState();
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow == null) {
            return;
        }
        setLiveHDState(playWindow.getVideoQuality());
        setLivePlayState(playWindow.getVideoStatus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleIntercomState(LiveIntercomStateEvent event) {
        // Only intercom event 0 refreshes the audio item.
        if (event.getIntercomEvent() == 0) {
            setAudioState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePtzEvent(PTZRootEvent ptzRootEvent) {
        // PTZ root event 5 opens the preset panel.
        if (ptzRootEvent.getEvent() == 5) {
            openPtzPresetPanel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePtzPreset(PTZPresetEvent event) {
        // On preset event 4 in landscape, the PTZ panel is reopened only when the preset panel was
        // reached from it.
        if (event.getEventType() == 4) {
            if(ScreenUtils.isLandscape()){
                if(mWindowSingleManager.isPresetPanelFromPtz()){
                    liveHorizontalPtz();
                }
            }
        }
    }

    /**
     * Unlike the other panel openers, this one has no play-status check. removeAllPanel runs
     * first, so a preset panel recorded earlier is detached before it is added again.
     */
    private void openPtzPresetPanel() {
        removeCallbacks(hidden);
        removeAllPanel();
        setOperatorViewGone();
        VideoLiveHorizontalPtzPresetPanel horizontalPtzPresetPanel = mWindowSingleManager.getHorizontalPtzPresetPanel(mContext);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lParams.gravity = Gravity.RIGHT;
        lParent.addView(horizontalPtzPresetPanel, lParams);
        mVideoPanels.add(horizontalPtzPresetPanel);
    }

    /**
     * Detaches only the panels recorded in mVideoPanels; views added to lParent by other code
     * stay.
     */
    public void removeAllPanel() {
        for (int i = 0; i < mVideoPanels.size(); i++) {
            lParent.removeView(mVideoPanels.get(i));
        }
        mVideoPanels.clear();
    }

    /**
     * Redraws the menu item with id 1; playState is not stored here.
     */
    private void setLiveHDState(int playState) {
        findTypeInMenuNotifyChange(1);
    }

    /**
     * Redraws the menu item with id 0; state is not stored here.
     */
    public void setLivePlayState(int state) {
        findTypeInMenuNotifyChange(0);
    }

    private void setLayoutType(int layoutType) {
        mWindowSingleManager.setMultiSplitScreen(layoutType);
        findTypeInMenuNotifyChange(2);
    }

    /**
     * Redraws the menu item with id 8.
     */
    private void setAudioState() {
        findTypeInMenuNotifyChange(8);
    }

    /**
     * One id can sit in both rows, so each row is searched and redrawn separately. A row with a
     * null adapter is skipped.
     */
    private void findTypeInMenuNotifyChange(int type) {
        if (menuAdapter != null) {
            int typePosition = findTypeInMenu(type, menuAdapter.getMenuItemList());
            if (typePosition > -1) {
                menuAdapter.notifyItemChanged(typePosition);
            }
        }
        if (menuExpandAdapter != null) {
            int typePosition = findTypeInMenu(type, menuExpandAdapter.getMenuItemList());
            if (typePosition > -1) {
                menuExpandAdapter.notifyItemChanged(typePosition);
            }
        }
    }

    /**
     * Returns the first index whose id equals type, or -1 for a null list, an empty list or no
     * match. Example: ids [0, 1, 4] with type 4 give 2.
     */
    private int findTypeInMenu(int type, List<MenuItem> menuItems) {
        int typePosition = -1;
        if (menuItems != null && !menuItems.isEmpty()) {
            for (int i = 0; i < menuItems.size(); i++) {
                MenuItem menuItem = menuItems.get(i);
                if (menuItem.getId() == type) {
                    typePosition = i;
                    break;
                }
            }
        }
        return typePosition;
    }

    /**
     * Chooses the row that stays visible for a menu id: the main row if it holds the id, else the
     * expand row if that holds it, else the main row. Example: an id only in the expand list
     * leaves menusRv GONE and menusExpandRv VISIBLE. With no main adapter both rows are left as
     * they were; with no expand adapter and no match in the main row, both stay GONE.
     */
    private void toolVisibleInType(int type) {
        if (menuAdapter == null) {
            return;
        }
        int typePosition = findTypeInMenu(type, menuAdapter.getMenuItemList());
        menusRv.setVisibility(GONE);
        menusExpandRv.setVisibility(GONE);
        if (typePosition > -1) {
            menusRv.setVisibility(VISIBLE);
        } else {
            if (menuExpandAdapter == null) {
                return;
            }
            typePosition = findTypeInMenu(type, menuExpandAdapter.getMenuItemList());
            if (typePosition > -1) {
                menusExpandRv.setVisibility(VISIBLE);
            } else {
                menusRv.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.video_live_horizontal_quick_tool;
    }

    /**
     * Index of the window from the last landscape click; -1 makes the first click count as a
     * change.
     */
    int selectedWindow = -1;

    /**
     * Handled only outside portrait. A click is ignored while the fisheye, image, IO, preset or
     * PTZ panel is a child of the parent. An attached light panel is removed from the parent but
     * stays in mVideoPanels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWindowClick(PlayWindowClickEvent event) {

        if (!ScreenUtils.isPortrait()) {

            if (isFishModeVisbile() || isImageAdjustPanelVisible() || isIoControlHorizontalPanelVisbile() || isPtzPresetPanelVisible() || isPtzPanelVisible()) {
                return;
            }

            if (isLightPanelVisible()) {
                LightHorizontalPanel lightHorizontalPanel = mWindowSingleManager.getLightHorizontalPanel(mContext);
                ViewGroup viewGroup = (ViewGroup) getParent();
                viewGroup.removeView(lightHorizontalPanel);
            }


            Log.i("CLICK_TAG", "接收到了单击事件 getSelectedWindow： " + event.getSelectedWindow());
            //横屏，显示操作区域
            removeCallbacks(hidden);
            // Toggles the bar. Showing it starts the hide countdown, shows the right-side view and
            // posts state 1; hiding posts state 0. Both events carry the recorded panel count.
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
                delayHidden();
                rightOperatorModeViewVisible(true);
                EventBusUtils.postEvent(new HorizontalToolStateEvent(1, mVideoPanels.size()));
            } else {
                setVisibility(GONE);
                rightOperatorModeViewVisible(false);
                EventBusUtils.postEvent(new HorizontalToolStateEvent(0, mVideoPanels.size()));
            }

            // When the clicked window differs from the last one and an image panel is among
            // lParent's children, the panel is re-bound and re-initialised.
            if (lParent != null && selectedWindow != event.getSelectedWindow()) {
                boolean isExists = false;
                int childCount = lParent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = lParent.getChildAt(i);
                    if (view instanceof VideoLiveHorizontalImage) {
                        isExists = true;
                        break;
                    }
                }

                if (isExists) {
                    VideoLiveHorizontalImage horizontalImage = mWindowSingleManager.getHorizontalImage(mContext);
                    horizontalImage.setImagePanelListener(this);
                    horizontalImage.initImagePanel();
                }
            }

            selectedWindow = event.getSelectedWindow();
        }

    }

    /**
     * This check and the five below test attachment to the parent, not visibility, so an attached
     * panel set to GONE still counts.
     */
    private boolean isFishModeVisbile() {
        VideoFishHorizontal videoFishHorizontal = mWindowSingleManager.getFishHorizontal(mContext);
        ViewGroup viewGroup = (ViewGroup) getParent();
        int vi = viewGroup.indexOfChild(videoFishHorizontal);
        if (vi != -1) return true;
        return false;
    }

    private boolean isImageAdjustPanelVisible() {
        VideoLiveHorizontalImage horizontalImage = mWindowSingleManager.getHorizontalImage(mContext);
        ViewGroup viewGroup = (ViewGroup) getParent();
        int vi = viewGroup.indexOfChild(horizontalImage);
        if (vi != -1) return true;
        return false;
    }

    private boolean isIoControlHorizontalPanelVisbile() {
        IoControlHorizontalPanel ioControlHorizontalPanel = mWindowSingleManager.getIoControlHorizontalPanel(mContext);
        ViewGroup viewGroup = (ViewGroup) getParent();
        int vi = viewGroup.indexOfChild(ioControlHorizontalPanel);
        if (vi != -1) return true;
        return false;
    }

    private boolean isPtzPresetPanelVisible() {
        VideoLiveHorizontalPtzPresetPanel horizontalPtzPresetPanel = mWindowSingleManager.getHorizontalPtzPresetPanel(mContext);
        ViewGroup viewGroup = (ViewGroup) getParent();
        int vi = viewGroup.indexOfChild(horizontalPtzPresetPanel);
        if (vi != -1) return true;
        return false;
    }

    private boolean isPtzPanelVisible() {
        VideoLiveHorizontalPtzRootPanel horizontalPtzRootPanel = mWindowSingleManager.getHorizontalPtzRootPanel(mContext);
        ViewGroup viewGroup = (ViewGroup) getParent();
        int vi = viewGroup.indexOfChild(horizontalPtzRootPanel);
        if (vi != -1) return true;
        return false;
    }

    private boolean isLightPanelVisible() {
        LightHorizontalPanel lightHorizontalPanel = mWindowSingleManager.getLightHorizontalPanel(mContext);
        ViewGroup viewGroup = (ViewGroup) getParent();
        int vi = viewGroup.indexOfChild(lightHorizontalPanel);
        if (vi != -1) return true;
        return false;
    }

    /**
     * Rebuilds the expand row in place. Every existing item except id 4 is removed from the
     * adapter's own list, which keeps repeated calls from stacking duplicates. Up to six new items
     * built from the operator menu are prepended, and a copy of the result is set. Example:
     * operator IDs [0, 5, 2000, 7] give two items, mapped through MoreToolsMapping and placed
     * before the id-4 item.
     */
    public void inMoreToolsSetMenu() {
        List<OperatorToolBean> menuList = VideoPlayWindowSingleManager.getInstance().getOperatorMenuList();
        if (menuExpandAdapter != null) {
            List<MenuItem> oldMenuList = menuExpandAdapter.getMenuItemList();
            Iterator<MenuItem> pipelineIterator = oldMenuList.listIterator();
            while (pipelineIterator.hasNext()) {
                MenuItem menuItem = pipelineIterator.next();
                if (menuItem.getId() != 4) {
                    pipelineIterator.remove();
                }
            }
            int size = menuList.size();
            List<MenuItem> more_menuList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                OperatorToolBean menuToolBean = menuList.get(i);
                // IDs 0 and 2000 are skipped and do not count toward the limit.
                if (menuToolBean.getID() != 0 && menuToolBean.getID() != 2000) {
                    MenuItem menu2 = new MenuItem();
                    menu2.setId(MoreToolsMapping.INSTANCE.getId(menuToolBean.getID()));
                    menu2.setImg(menuToolBean.getIconName());
                    menu2.setSelect_img(menuToolBean.getSelIconName());
                    menu2.setTitle(menuToolBean.getTitle());
                    menu2.setSelectTitle(menuToolBean.getTitle());
                    more_menuList.add(menu2);
                }
                // The limit is checked after each operator entry, so the loop stops as soon as six
                // items are collected.
                if(more_menuList.size() == 6){
                    break;
                }
            }
            oldMenuList.addAll(0, more_menuList);
            List<MenuItem> menuNewList = new ArrayList<>(oldMenuList);
            menuExpandAdapter.setMenuItemList(menuNewList);
            menuExpandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores the panels from the manager's flags. openPanel becomes false when the fisheye or
     * image panel is restored, which keeps the right-side view hidden. The panoramic, PTZ, preset,
     * IO and light restorations each call removeAllPanel, so the last of them whose flag is set is
     * the only recorded panel left, after light.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        boolean openPanel = true;
        // When the PTZ panel is flagged open, the bar is neither shown nor given a hide countdown
        // here.
        if (!mWindowSingleManager.isPtzPanelOpen()) {
            if (getVisibility() == GONE) setVisibility(VISIBLE);
            delayHidden();
        }
        notifyAdapterCloseAll();
        inMoreToolsSetMenu();
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null) {
            VideoLiveHorizontalMiddleView liveHorizontalMiddleView = mWindowSingleManager.getLiveHorizontalMiddleView(mContext);
            if (playWindow.isOpenFishEye()) {
                openPanel = false;
                openFish();
                if (liveHorizontalMiddleView != null && lParent.indexOfChild(liveHorizontalMiddleView) != -1) {
                    liveHorizontalMiddleView.setVisibility(View.GONE);
                }
                removeCallbacks(hidden);
                // The bar is hidden immediately, with no pending hide, while the fisheye panel is
                // restored.
                if (getVisibility() == VISIBLE && ScreenUtils.isLandscape()) setVisibility(GONE);
            }
            if (playWindow.getOpenImageSensor()) {
                openPanel = false;
                openLiveHorizontalImage();
                if (liveHorizontalMiddleView != null && lParent.indexOfChild(liveHorizontalMiddleView) != -1) {
                    liveHorizontalMiddleView.setVisibility(View.GONE);
                }
                removeCallbacks(hidden);
                if (getVisibility() == VISIBLE && ScreenUtils.isLandscape()) setVisibility(GONE);
            }
            setAudioState();
            if (openPanel && liveHorizontalMiddleView != null && lParent.indexOfChild(liveHorizontalMiddleView) != -1 && liveHorizontalMiddleView.getVisibility() == GONE) {
                liveHorizontalMiddleView.setVisibility(VISIBLE);
            }
            if (playWindow.isOpenPanoramic()) {
                onPanoramicClick();
            }
            if (mWindowSingleManager.isPtzPanelOpen()) {
                liveHorizontalPtz();
            }
            if(mWindowSingleManager.isPtzPresetOpen()){
                openPtzPresetPanel();
            }
            if (mWindowSingleManager.isIoControlOpen()) {
                liveHorizontalAlarmIO();
            }
            if (mWindowSingleManager.isLightOpen()) {
                onWhiteLightClick(true);
            }
            // Redraws the audio and fisheye items last, after all panels are restored.
            updateOperatorViewStatus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches the recorded panels and cancels the pending hide. The loading dialog is hidden
        // only when a light load was still running.
        removeAllPanel();
        removeCallbacks(hidden);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            DialogUtil.getInstance().hideLoadDialog();
        }
    }

    /**
     * 全景模式
     */
    public void onPanoramicClick() {
        // Requires status 13 with channels open. The panoramic panel is removed if already
        // attached and added again, so it ends up as the last recorded panel.
        toolVisibleInType(19);
        removeCallbacks(hidden);
        removeAllPanel();
        setOperatorViewGone();
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null && playWindow.getVideoStatus() == 13 && !mWindowSingleManager.isCloseAll()) {
            VideoPanoramicHorizontalPanel videoHorizontalPanoramicPanel = mWindowSingleManager.getVideoHorizontalPanoramicPanel(mContext);
            videoHorizontalPanoramicPanel.setIsPlayBack(false);
            if (lParent.indexOfChild(videoHorizontalPanoramicPanel) != -1)
                lParent.removeView(videoHorizontalPanoramicPanel);
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lParams.gravity = Gravity.RIGHT;
            lParent.addView(videoHorizontalPanoramicPanel, lParams);
            mVideoPanels.add(videoHorizontalPanoramicPanel);
        }
    }

    /**
     * 照明模式
     */
    public void onLightPanelClick() {
        // When light is not open and the manager's parameter list is empty, the light ability is
        // loaded on the io scheduler behind a loading dialog, and the panel opens on the main
        // thread once it arrives. With a non-empty list the panel opens directly; when light is
        // already open, onWhiteLightClick(true) is used.
        if (!mWindowSingleManager.isLightOpen()) {
            //open light
            if (mWindowSingleManager.getLightParamList().isEmpty()) {
                // Disposing the earlier subscription keeps at most one load pending.
                if (disposable != null) {
                    disposable.dispose();
                }
                DialogUtil.getInstance().showLoadDialog(getContext(), null);
                Observable.fromCallable(LightUtils.INSTANCE::getLightAbility).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<LightParamBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(List<LightParamBean> lightParamBeans) {
                                // The emitted list is not used here; onWhiteLightClick re-checks
                                // the manager's list.
                                DialogUtil.getInstance().hideLoadDialog();

                                onWhiteLightClick(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogUtil.getInstance().hideLoadDialog();
                                // A failed load shows the not-supported toast, and no panel is
                                // opened.
                                ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CordonNotSupportFundation));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                onWhiteLightClick(false);
            }
        } else {
            onWhiteLightClick(true);
        }
    }

    /**
     * Shows the not-supported toast and stops when there is no window or device info. With
     * isLightOpenRequest true and light not yet open, an empty parameter list is reloaded
     * synchronously on the calling thread. If the list is still empty, the same toast is shown;
     * otherwise the light panel is removed if attached and added again.
     */
    public void onWhiteLightClick(boolean isLightOpenRequest) {
        toolVisibleInType(20);
        removeCallbacks(hidden);
        removeAllPanel();
        setOperatorViewGone();
        VideoPlayWindow window = mWindowSingleManager.getPlayWindow();
        if (window == null || window.getDeviceInfo() == null || window.getDeviceInfo().equals("")) {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CordonNotSupportFundation));
            return;
        }
        if (isLightOpenRequest && !mWindowSingleManager.isLightOpen()) {
            //重新获取照明能力
            if (mWindowSingleManager.getLightParamList().isEmpty()) {
                LightUtils.INSTANCE.getLightAbility();
            }
        }
        if (mWindowSingleManager.getLightParamList().isEmpty()) {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CordonNotSupportFundation));
            return;
        }
        LightHorizontalPanel lightHorizontalPanel = mWindowSingleManager.getLightHorizontalPanel(mContext);
        if (lParent.indexOfChild(lightHorizontalPanel) != -1) {
            lParent.removeView(lightHorizontalPanel);
        }
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lParams.gravity = Gravity.RIGHT;

        lParent.addView(lightHorizontalPanel, lParams);
        mVideoPanels.add(lightHorizontalPanel);
    }

    /**
     * 云台控制
     */
    public void liveHorizontalPtz() {
        // Requires status 13, channels open and PTZ ability. Quick event 9 is posted only after
        // the PTZ panel is attached.
        toolVisibleInType(10);
        removeCallbacks(hidden);
        removeAllPanel();
        setOperatorViewGone();
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null && playWindow.getVideoStatus() == 13 && !mWindowSingleManager.isCloseAll()
                && mWindowSingleManager.isPtzAbility()) {
            VideoLiveHorizontalPtzRootPanel horizontalPtzRootPanel = mWindowSingleManager.getHorizontalPtzRootPanel(mContext);
            if (lParent.indexOfChild(horizontalPtzRootPanel) != -1)
                lParent.removeView(horizontalPtzRootPanel);
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lParams.gravity = Gravity.RIGHT;
            lParent.addView(horizontalPtzRootPanel, lParams);
            mVideoPanels.add(horizontalPtzRootPanel);
            EventBusUtils.videoPlayLiveQuickEvent(9);
        }
    }

    /**
     * 外设控制
     */
    public void liveHorizontalAlarmIO() {
        // Requires status 13 with channels open. An already attached IO panel is only un-hidden
        // and returns without being recorded again.
        toolVisibleInType(11);
        removeCallbacks(hidden);
        removeAllPanel();
        setOperatorViewGone();
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null && playWindow.getVideoStatus() == 13 && !mWindowSingleManager.isCloseAll()) {
            IoControlHorizontalPanel ioControlHorizontalPanel = mWindowSingleManager.getIoControlHorizontalPanel(mContext);
            if (lParent.indexOfChild(ioControlHorizontalPanel) != -1) {
                if (ioControlHorizontalPanel.getVisibility() == GONE)
                    ioControlHorizontalPanel.setVisibility(VISIBLE);
                return;
            }
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lParams.gravity = Gravity.RIGHT;
            lParent.addView(ioControlHorizontalPanel, lParams);
            mVideoPanels.add(ioControlHorizontalPanel);

        }
    }

    /**
     * 全部关闭
     *
     * @param closeAllChannelEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handelCloseAllChannelEvent(CloseAllChannelEvent closeAllChannelEvent){
        // Null events are ignored. Event types other than CLOSE and RESTORE leave the flag
        // unchanged but still refresh both adapters.
        if(closeAllChannelEvent == null){
            return;
        }
        if(closeAllChannelEvent.getEventType() == CloseAllChannelEvent.CHANNEL_CLOSE){
            mWindowSingleManager.setCloseAll(true);
        }else if(closeAllChannelEvent.getEventType() == CloseAllChannelEvent.CHANNEL_RESTORE){
            mWindowSingleManager.setCloseAll(false);
        }
        notifyAdapterCloseAll();
    }

    /**
     * Copies the manager's close-all flag into an adapter only when it differs, then fully
     * refreshes each non-null adapter.
     */
    public void notifyAdapterCloseAll(){
        if(menuAdapter != null){
            if(mWindowSingleManager.isCloseAll() != menuAdapter.getIsCloseAll()){
                menuAdapter.setIsCloseAll(mWindowSingleManager.isCloseAll());
            }
            menuAdapter.notifyDataSetChanged();
        }
        if(menuExpandAdapter != null){
            if(mWindowSingleManager.isCloseAll() != menuExpandAdapter.getIsCloseAll()){
                menuExpandAdapter.setIsCloseAll(mWindowSingleManager.isCloseAll());
            }
            menuExpandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the expand row only.
     */
    public void notifyMenuAdapter(){
        if(menuExpandAdapter != null){
            menuExpandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fully refreshes every non-null adapter.
     */
    public void notifyAllMenuAdapter(){
        if(menuAdapter != null){
            menuAdapter.notifyDataSetChanged();
        }
        if(menuExpandAdapter != null){
            menuExpandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 播放状态变化通知
     *
     * @param videoPlayStateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoPlayStateEvent(VideoPlayStateEvent videoPlayStateEvent) {
        // Only events for the current window's id redraw the audio and fisheye items and refresh
        // both rows.
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null && playWindow.getVideoWindowId() == videoPlayStateEvent.getWindowId()) {
            updateOperatorViewStatus();
            notifyAllMenuAdapter();
        }
    }

    /**
     * Redraws the menu item with id 10.
     */
    private void ptzNotifyDataChange() {
        findTypeInMenuNotifyChange(10);
    }

    /**
     * Redraws the audio item (id 8) and the fisheye item (id 12).
     */
    private void updateOperatorViewStatus() {
        findTypeInMenuNotifyChange(8);
        findTypeInMenuNotifyChange(12);
    }

    /**
     * 延时隐藏操作栏
     */
    private final Runnable hidden = () -> {
        setOperatorViewGone();
    };

    /**
     * Acts only when the bar is visible in landscape, so the delayed hide does nothing after a
     * manual hide. It posts state 0 with the current panel count.
     */
    private void setOperatorViewGone() {
        if (getVisibility() == VISIBLE && ScreenUtils.isLandscape()) {
            setVisibility(GONE);
            rightOperatorModeViewVisible(false);
            EventBusUtils.postEvent(new HorizontalToolStateEvent(0, mVideoPanels.size()));
        }
    }

    /**
     * 设置隐藏消息
     */
    private void delayHidden() {
        // Schedules the hide six seconds (6000 ms) later; callers remove any earlier post first.
        postDelayed(hidden, 6000);
    }

    /**
     * 右侧悬浮栏
     */
    private void rightOperatorModeViewVisible(boolean isVisible) {
        // Shows or hides the right-side middle view to match the bar.
        VideoLiveHorizontalMiddleView liveHorizontalMiddleView = mWindowSingleManager.getLiveHorizontalMiddleView(mContext);
        liveHorizontalMiddleView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * This bar registers itself as the image panel's listener, so the panel's progress reaches the
     * listener given to setImagePanelListener; with none set, it is dropped.
     */
    @Override
    public void onProgressChanged(int progress, int max) {
        if (listener != null) {
            listener.onProgressChanged(progress, max);
        }
    }
}
