/*
 * Lets the user call, add and delete PTZ presets of the selected play window in landscape.
 * Attaching opens PTZ and, on the first open of a preset session, fetches the device's presets on
 * an IO thread. The answer travels as PTZPresetEvent 3 with code 207 and JSON text to
 * handlePtzPresetEvent, which parses and sorts it and stores it in mWindowSingleManager before
 * initAdapter rebuilds the grid. Adding and deleting republish the list through that same event.
 * Detaching resets the shared state, and closes PTZ only when the portrait panel is detached and
 * this panel was not opened from PTZ.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.misania.apk.EventBusBean.CloseAllEvent;
import com.misania.apk.EventBusBean.CloseAllEventKt;
import com.misania.apk.EventBusBean.ItemClickEvent;
import com.misania.apk.EventBusBean.PTZPresetEvent;
import com.misania.apk.EventBusBean.RightPanelEvent;
import com.misania.apk.Listener.PresetListener;
import com.misania.apk.R;
import com.misania.apk.adapter.AdapterForPresetRecyclerView;
import com.misania.apk.bean.PresetList;
import com.misania.apk.dialog.DialogOfAddPreset;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 横屏云台预置点: the landscape twin of VideoLivePtzPresetPanel (menu 21, or "presets" on the
 * landscape PTZ panel). It shows the same shared preset list and delete mode kept in the window
 * manager, in a 2-column grid on the dark background at the right of the video. Back (PTZPresetEvent
 * 4) and close (2) remove it; the bar reopens the PTZ panel on back when it came from there.
 */
public class VideoLiveHorizontalPtzPresetPanel extends BaseVideoHorizontalPanel implements PresetListener,
        AdapterForPresetRecyclerView.OnItemClickListener {

    @BindView(R.id.live_preset_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.livePTZPresetPanelTitle)
    CustomTypefaceTextView livePTZPresetPanelTitle;
    @BindView(R.id.livePTZPanelOperator)
    CustomTypefaceTextView livePTZPanelOperator;
    @BindView(R.id.livePTZPresetPanelBack)
    CustomTypefaceTextView livePTZPresetPanelBack;
    /**
     * Recreated by every initAdapter call and null until the first one, hence the null checks in
     * the operator handler.
     */
    private AdapterForPresetRecyclerView mAdapter;
    /**
     * Header view inflated once in intView and moved onto each new adapter.
     */
    private View preset_head_layout;
    /**
     * The pending preset fetch. It is disposed before a new one starts and on detach, so a late
     * answer is not delivered.
     */
    private Disposable mDisposable;

    public VideoLiveHorizontalPtzPresetPanel(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.video_live_horizontal_preset_layout;
    }

    @Override
    void intView() {
        int content = Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1());
        livePTZPresetPanelTitle.setText(UIUtils.getString(R.string.TK_Preset));
        livePTZPresetPanelTitle.setTextColor(content);
        livePTZPanelOperator.setTextColor(content);
        livePTZPresetPanelBack.setTextColor(content);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        preset_head_layout = LayoutInflater.from(mContext).inflate(R.layout.preset_head_layout, mRecyclerView, false);
    }

    @OnClick(R.id.livePTZPresetPanelBack)
    public void livePTZPresetPanelBack() {
        // The panel is removed when this event comes back to handlePtzPresetEvent, not here.
        EventBusUtils.setPTZPresetEvent(new PTZPresetEvent(4));
    }

    @OnClick(R.id.livePTZPresetPanelClose)
    public void livePTZPresetPanelClose() {
        EventBusUtils.setPTZPresetEvent(new PTZPresetEvent(2));
    }

    /** Same two-step button as the portrait panel: "select" enters delete mode, "delete" deletes. */
    @OnClick(R.id.livePTZPanelOperator)
    public void livePTZPanelOperator() {
        final VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow == null) return;
        // The button's own text is the mode test. While it reads the select glyph, a press turns
        // delete mode on and stops. Any other text means delete mode is on, so the press leaves it
        // and deletes the marked presets.
        if (livePTZPanelOperator.getText().equals(mContext.getString(R.string.ttf_nav_select))) {
            mWindowSingleManager.setPtzPresetDeleteMode(true);
            if (mAdapter != null) mAdapter.setIsDelete(true);
            showMode();
            return;
        }
        // Delete mode is switched off first, so the button returns to select even when the list is
        // empty.
        mWindowSingleManager.setPtzPresetDeleteMode(false);
        if (mAdapter != null) mAdapter.setIsDelete(false);
        List<PresetList.MessageList> messageList = mWindowSingleManager.getPtzPresetList().getMessageList();
        if (messageList == null || messageList.isEmpty()) {
            showMode();
            return;
        }
        // Marked entries are copied on the UI thread, so the pool thread works only on its own
        // list.
        final List<PresetList.MessageList> marked = new ArrayList<>();
        for (Iterator<PresetList.MessageList> iter = messageList.iterator(); iter.hasNext(); ) {
            PresetList.MessageList message = iter.next();
            if (message.getIsDelete()) marked.add(message);
        }
        // Sends one device delete per marked preset, in list order, off the UI thread. For
        // example, marks on ids 2 and 5 send two calls.
        ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
            for (PresetList.MessageList message : marked) {
                playWindow.presetPTZDelete(message.getPresetId());
            }
            // Back on the main thread, the deleted entries leave the list and the list is
            // republished as JSON through event 3. handlePtzPresetEvent then re-sorts it and
            // rebuilds the grid.
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                messageList.removeAll(marked);
                EventBusUtils.setPTZPresetEvent(new PTZPresetEvent(3, 207, GsonUtils.toJson(mWindowSingleManager.getPtzPresetList())));
            });
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RightPanelEvent.INSTANCE.sendPanelOpen(false);
        EventBusUtils.sendPanelOperateEvent(1003);
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null && !playWindow.isPtzOpened()) playWindow.openPTZ();
        EventBusUtils.ptzModeEvent(true);
        // Back is shown only when the preset panel was opened from the PTZ panel.
        livePTZPresetPanelBack.setVisibility(mWindowSingleManager.isPresetPanelFromPtz() ? View.VISIBLE : View.GONE);
        // Only the first panel of a session fetches. If the portrait twin already set the open
        // flag, or there is no window, the grid is built from the list the manager already holds.
        if (playWindow != null && !mWindowSingleManager.isPtzPresetOpen()) {
            mWindowSingleManager.setPtzPresetOpen(true);
            getData(playWindow);
        } else {
            initAdapter();
        }
        // Posted, so it is sent after the current attach work has finished.
        post(() -> EventBusUtils.setPtzRootEvent(8, 2));
    }

    /**
     * If the fetch throws, or returns null (which RxJava 2 turns into an error), the grid is
     * rebuilt from the list the manager already holds.
     */
    private void getData(VideoPlayWindow playWindow) {
        if (mDisposable != null) mDisposable.dispose();
        mDisposable = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // getPtzPreset runs on the IO scheduler, and its result's toString becomes the JSON of
            // event 3.
            emitter.onNext(playWindow.getPtzPreset());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> EventBusUtils.setPTZPresetEvent(new PTZPresetEvent(3, 207, o.toString())),
                        throwable -> initAdapter());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDisposable != null) mDisposable.dispose();
        EventBusUtils.sendPanelOperateEvent(1004);
        RightPanelEvent.INSTANCE.sendPanelOpen(true);
        EventBusUtils.setPtzRootEvent(8, 0);
        // The shared preset state is kept while the portrait panel still shows it.
        VideoLivePtzPresetPanel verticalPanel = mWindowSingleManager.getPtzPresetPanel(mContext);
        // The shared state is reset only while a session is open and the portrait panel is not
        // showing. The reset gives an empty PresetList, turns delete mode off and clears the open
        // flag, so the next panel fetches again.
        if (!verticalPanel.isAttachedToWindow() && mWindowSingleManager.isPtzPresetOpen()) {
            mWindowSingleManager.setPtzPresetList(new PresetList());
            mWindowSingleManager.setPtzPresetDeleteMode(false);
            mWindowSingleManager.setPtzPresetOpen(false);
        }
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        // PTZ stays open when the preset panel came from the PTZ panel or the portrait twin is
        // still attached. Otherwise it is closed and PTZ mode is announced off.
        if (playWindow != null && !mWindowSingleManager.isPresetPanelFromPtz() && !verticalPanel.isAttachedToWindow()
                && playWindow.isPtzOpened()) {
            playWindow.closePTZ();
            EventBusUtils.ptzModeEvent(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePtzPresetEvent(PTZPresetEvent event) {
        switch (event.getEventType()) {
            case 2:
            case 4:
                // The child check makes removal idempotent, so a second close or back, or one
                // arriving while detached, does nothing.
                if (lParent != null && lParent.indexOfChild(this) >= 0) lParent.removeView(this);
                break;
            case 3:
                // Only code 207 is parsed. Any other code, a null parse or a missing message list
                // all become an empty list, so the adapter and showMode always get a list.
                PresetList presetList = event.getResultCode() == 207 ? GsonUtils.fromJson(event.getResult(), PresetList.class) : null;
                if (presetList == null || presetList.getMessageList() == null) {
                    presetList = new PresetList();
                    presetList.setMessageList(new ArrayList<>());
                }
                // Sorted ascending by preset id, so ids 5, 1, 3 show as 1, 3, 5. Integer.compare
                // avoids the overflow a subtraction could hit.
                Collections.sort(presetList.getMessageList(), (b1, b2) -> Integer.compare(b1.getPresetId(), b2.getPresetId()));
                mWindowSingleManager.setPtzPresetList(presetList);
                initAdapter();
                break;
        }
    }

    private void initAdapter() {
        mAdapter = new AdapterForPresetRecyclerView(mContext, mWindowSingleManager.getPtzPresetList(), true);
        mAdapter.setIsDelete(mWindowSingleManager.isPtzPresetDeleteMode());
        // A View can have only one parent, so the header is detached from its previous holder
        // before it goes to the new adapter.
        if (preset_head_layout.getParent() != null) {
            ((android.view.ViewGroup) preset_head_layout.getParent()).removeView(preset_head_layout);
        }
        mAdapter.setHeadView(preset_head_layout);
        mAdapter.setPresetListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        showMode();
    }

    /** Button glyph and title follow the shared delete mode; the title counts the marked presets. */
    private void showMode() {
        if (mWindowSingleManager.isPtzPresetDeleteMode()) {
            livePTZPanelOperator.setText(mContext.getString(R.string.ttf_common_delete));
            livePTZPanelOperator.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_danger()));
            // For example, three entries with one marked give the select title followed by "(1)".
            // With none marked, the plain select title shows.
            int marked = 0;
            for (PresetList.MessageList message : mWindowSingleManager.getPtzPresetList().getMessageList()) {
                if (message.getIsDelete()) marked++;
            }
            String select = UIUtils.getString(R.string.TK_Select_Presets);
            livePTZPresetPanelTitle.setText(marked > 0 ? select + "(" + marked + ")" : select);
        } else {
            livePTZPanelOperator.setText(mContext.getString(R.string.ttf_nav_select));
            livePTZPanelOperator.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            livePTZPresetPanelTitle.setText(UIUtils.getString(R.string.TK_Preset));
        }
    }

    @Override
    public void presetPTZCall(int presetIndex) {
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow == null) return;
        // On a pool thread, PTZ is opened first if needed and then the preset is called.
        ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
            if (!playWindow.isPtzOpened()) playWindow.openPTZ();
            playWindow.presetPTZCall(presetIndex);
        });
    }

    @Override
    public void presetPTZSet(RecyclerView.Adapter adapter, PresetList presetList) {
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow == null) return;
        // On confirm, the dialog's id and name become a new entry that carries the list's channel
        // and device ids. The entry is appended and the list republished through event 3, where it
        // is sorted into place.
        new DialogOfAddPreset(mContext, playWindow, presetList, (presetId, presetName) -> {
            // MessageList is an inner class, so a throwaway PresetList instance is needed to
            // create it.
            PresetList.MessageList message = new PresetList().new MessageList();
            message.setPresetId(presetId);
            message.setPresetName(presetName);
            message.setChannelID(presetList.getChannelID());
            message.setDeviceID(presetList.getDeviceID());
            mWindowSingleManager.getPtzPresetList().getMessageList().add(message);
            EventBusUtils.setPTZPresetEvent(new PTZPresetEvent(3, 207, GsonUtils.toJson(mWindowSingleManager.getPtzPresetList())));
        }).show();
    }

    @Override
    public void onItemClick(int position) {
        // Tapping an item redraws the button and title, so the marked count stays current.
        showMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCloseAllEvent(CloseAllEvent event) {
        // Close-all and close-PTZ take the close button's path, event 2.
        if (event.getType() == CloseAllEventKt.CLOSE_ALL || event.getType() == CloseAllEventKt.CLOSE_PTZ) livePTZPresetPanelClose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleItemClickEvent(ItemClickEvent event) {
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        // Refetches from the device whatever the session flag says.
        if (playWindow != null) getData(playWindow);
    }
}
