/*
 * Shows the current play window's PTZ presets in a three-column grid and lets the user call, add
 * and delete them. The preset list and the delete-mode flag live in the window manager singleton
 * rather than in the panel. On attach the panel registers for events, opens PTZ, and either loads
 * presets on an io thread or rebuilds the adapter from the stored list. Loaded or changed lists
 * come back as a type 3, code 207 PTZPresetEvent, which handlePtzPresetData parses, sorts by id,
 * stores and renders. On detach it disposes the load and unregisters, and resets shared state or
 * closes PTZ only when the horizontal preset panel is not attached.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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
import com.misania.apk.EventBusBean.VideoPlayLiveQuickEvent;
import com.misania.apk.Listener.PresetListener;
import com.misania.apk.R;
import com.misania.apk.adapter.AdapterForPresetRecyclerView;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.PresetList;
import com.misania.apk.dialog.DialogOfAddPreset;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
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
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own PresetListener for call and add requests from the adapter, and as the
 * adapter's item click listener so the delete-mode title count follows each tap.
 */
public class VideoLivePtzPresetPanel extends BaseVideoPanel implements PresetListener, AdapterForPresetRecyclerView.OnItemClickListener {


    /**
     * These four views are assigned by VideoLivePtzPresetPanel_ViewBinding and are not usable
     * before binding.
     */
    @BindView(R.id.live_preset_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.livePTZPresetPanelTitle)
    CustomTypefaceTextView livePTZPresetPanelTitle;
    @BindView(R.id.livePTZPanelOperator)
    CustomTypefaceTextView livePTZPanelOperator;
    @BindView(R.id.livePTZPresetPanelBack)
    CustomTypefaceTextView livePTZPresetPanelBack;
    /**
     * Replaced with a new instance by initAdapter and on detach, and null until first built, which
     * is why the operator handler checks it.
     */
    private AdapterForPresetRecyclerView mAdapter;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Inflated once in intView and handed as header to every adapter created afterwards.
     */
    private View preset_head_layout;
    private DialogOfAddPreset mAddPresetDialog;
    /**
     * Holds the latest preset load from getData; it is disposed before the attach-time load and on
     * detach so a late result is not published.
     */
    private Disposable compositeDisposable = null;
    private VideoPlayWindowSingleManager mSingleManager;


    public VideoLivePtzPresetPanel(Context context) {
        super(context);
        mSingleManager= VideoPlayWindowSingleManager.getInstance();
    }


    @Override
    int getLayoutId() {
        return R.layout.video_live_preset_layout;
    }

    @Override
    void intView() {
        livePTZPresetPanelTitle.setText(UIUtils.getString(R.string.TK_Preset));
        livePTZPresetPanelTitle.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_bg_deepGrayBlack()));
        livePTZPanelOperator.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_bg_deepGrayBlack()));
        // Three columns, scrolling vertically, not reversed.
        mGridLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // The RecyclerView is passed only for layout params; false keeps the header unattached so
        // the adapter can add it itself.
        preset_head_layout = LayoutInflater.from(mContext).inflate(R.layout.preset_head_layout, mRecyclerView, false);
    }

    @OnClick(R.id.livePTZPresetPanelBack)
    public void livePTZPresetPanelBack() {
        // Back and close change no views here; they post PTZPresetEvent type 4 (back) or type 2
        // (close) for its subscribers.
        EventBusUtils.setPTZPresetEvent(new PTZPresetEvent(4));
    }

    @OnClick(R.id.livePTZPresetPanelClose)
    public void livePTZPresetPanelClose() {
        EventBusUtils.setPTZPresetEvent(new PTZPresetEvent(2));
    }

    @OnClick(R.id.livePTZPanelOperator)
    public void livePTZPanelOperator() {
        // Two-state button whose state is read from its own label: the select label enters delete
        // mode, any other label deletes the marked presets; with no play window neither happens.
        final VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow == null) {
            return;
        }
        // initAdapter sets this label from the stored delete mode, which keeps the label and the
        // mode in step after a rebuild.
        if (livePTZPanelOperator.getText().equals(mContext.getString(R.string.ttf_nav_select))) {
            livePTZPanelOperator.setText(mContext.getString(R.string.ttf_common_delete));
            // Entering delete mode starts the title count at zero before anything is marked.
            setDeleteTitle(0);
            mWindowSingleManager.setPtzPresetDeleteMode(true);//选中预置点
            livePTZPanelOperator.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_danger()));
            if (mAdapter != null) {
                if (!mAdapter.getIsDelete()) {
                    mAdapter.setIsDelete(true);
                }
            }
        } else {
            mWindowSingleManager.setPtzPresetDeleteMode(false);//删除预置点
            // Marks are stored on the entries of the shared list, so this list is what the adapter
            // toggled.
            List<PresetList.MessageList> messageList = mSingleManager.getPtzPresetList().getMessageList();
            if (messageList != null && messageList.size() > 0) {
                // Marked entries are collected on the UI thread, where the adapter reads and
                // toggles them.
                final List<PresetList.MessageList> marked = new ArrayList<>();
                for (PresetList.MessageList item : messageList) {
                    if (item.getIsDelete()) {
                        marked.add(item);
                    }
                }
                // Device deletes run off the UI thread, one preset id at a time; each return code
                // is only logged, and every marked entry is then dropped from the list.
                ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                    // The pool thread only walks the marked copy; the shared list is changed on
                    // the UI thread below.
                    for (ListIterator<PresetList.MessageList> iter = marked.listIterator(); iter.hasNext(); ) {
                        PresetList.MessageList messageLists = iter.next();
                        final int removePreSetResult = playWindow.presetPTZDelete(messageLists.getPresetId());
                        Log.i("PTZ_TAG", "预置点删除ret: " + removePreSetResult);
                    }
                    // The shared list is trimmed and republished as a 207 result on the main
                    // thread, also when this panel was detached meanwhile (View.post would hold
                    // it until re-attach); the label and title reset is posted to the panel.
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        // Example: entries with ids 1, 2 and 5, with 2 and 5 marked.
                        // presetPTZDelete runs for 2 and then 5, the list keeps only 1, and the
                        // republished JSON makes handlePtzPresetData rebuild the adapter.
                        messageList.removeAll(marked);
                        EventBusUtils.setPTZPresetEvent(new PTZPresetEvent(3, 207, GsonUtils.toJson(mSingleManager.getPtzPresetList())));
                    });
                    // Runs on the panel's handler once the delete loop has finished. It restores
                    // the select label, the plain title and the theme colour (FR01 dark, otherwise
                    // text1), and turns off the adapter's delete display.
                    post(() -> {//删除结束
                        livePTZPanelOperator.setText(mContext.getString(R.string.ttf_nav_select));
                        livePTZPresetPanelTitle.setText(UIUtils.getString(R.string.TK_Preset));
                        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                            livePTZPanelOperator.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
                        } else {
                            livePTZPanelOperator.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
                        }
                        if (mAdapter != null) {
                            if (mAdapter.getIsDelete()) {
                                mAdapter.setIsDelete(false);
                            }
                        }
                    });
                });
            } else {
                // Nothing is stored to delete, so only the label, title and colour are reset;
                // delete mode was already cleared above.
                livePTZPanelOperator.setText(mContext.getString(R.string.ttf_nav_select));
                livePTZPresetPanelTitle.setText(UIUtils.getString(R.string.TK_Preset));
                if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                    livePTZPanelOperator.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
                } else {
                    livePTZPanelOperator.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering first matters: the load started below reports through the event bus, and
        // handlePtzPresetData would miss it if this ran later.
        EventBusUtils.register(this);
        VideoPlayWindow playWindow = mSingleManager.getPlayWindow();
        if (playWindow != null) {
            if (!playWindow.isPtzOpened()) playWindow.openPTZ();
        }
        Log.i("PTZ_TAG", "-----------------onAttachedToWindow");
        EventBusUtils.ptzModeEvent(true);//更改PTZ模式
        // The back button is shown only when the singleton says the panel was reached from the PTZ
        // panel.
        if (mSingleManager.isPresetPanelFromPtz()) {
            livePTZPresetPanelBack.setVisibility(View.VISIBLE);
        } else {
            livePTZPresetPanelBack.setVisibility(View.GONE);
        }
        // The first attach with a play window sets the open flag and loads from the device. Later
        // attaches, or ones without a window, reuse the stored list if there is one.
        if (playWindow != null && !mSingleManager.isPtzPresetOpen()) {
            mSingleManager.setPtzPresetOpen(true);
            if (compositeDisposable != null) {
                compositeDisposable.dispose();
            }
            //竖屏云台
            getData(playWindow);
        } else{
            if(mSingleManager.getPtzPresetList()!=null){
                initAdapter();
            }
        }
        EventBusUtils.setPtzRootEvent(8, 2);
    }

    private void getData(VideoPlayWindow playWindow) {
        // getPtzPreset runs on an io thread and its toString is posted on the main thread as a 207
        // event. Any error, including a null result that RxJava rejects in onNext, falls back to
        // initAdapter on the stored list.
        compositeDisposable = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            emitter.onNext(playWindow.getPtzPreset());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(o -> EventBusUtils.setPTZPresetEvent(new PTZPresetEvent(3, 207, o.toString())),
                        throwable -> initAdapter());
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        EventBusUtils.unregister(this);
        // The horizontal panel may still be showing the shared list. The list, delete mode and
        // open flag are reset only when it is not attached and the open flag is set.
        VideoLiveHorizontalPtzPresetPanel horizontalPtzPresetPanel = mWindowSingleManager.getHorizontalPtzPresetPanel(mContext);
        if (!horizontalPtzPresetPanel.isAttachedToWindow() && mWindowSingleManager.isPtzPresetOpen()) {
            mWindowSingleManager.setPtzPresetList(new PresetList());
            mWindowSingleManager.setPtzPresetDeleteMode(false);//默认不可删除
            mWindowSingleManager.setPtzPresetOpen(false);
        }
        VideoPlayWindow playWindow = mSingleManager.getPlayWindow();
        if (playWindow != null) {
            // PTZ stays open when the panel came from the PTZ panel or when the horizontal panel
            // is attached; otherwise it is closed and PTZ mode is switched off.
            if (!mSingleManager.isPresetPanelFromPtz() && !horizontalPtzPresetPanel.isAttachedToWindow() && playWindow.isPtzOpened()) {
                playWindow.closePTZ();
                EventBusUtils.ptzModeEvent(false);//页面消失就改变PTZ模式
            }
        }
        // After detach a new adapter built with true is installed, holding the stored list and
        // delete mode but no preset or item listeners.
        mAdapter = new AdapterForPresetRecyclerView(mContext, mWindowSingleManager.getPtzPresetList(), true);
        mAdapter.setIsDelete(mSingleManager.isPtzPresetDeleteMode());
        mAdapter.setHeadView(preset_head_layout);
        mRecyclerView.setAdapter(mAdapter);
        Log.i("PTZ_TAG", "------------ptz preset 竖屏布局 onDetachedFromWindow");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePtzPresetData(PTZPresetEvent event) {
        if (event.getEventType() == 3) {
            PresetList messageLists;
            if (event.getResultCode() == 207) {
                messageLists = GsonUtils.fromJson(event.getResult(), PresetList.class);
                if (messageLists != null && messageLists.getMessageList() != null) {
                    if (messageLists.getMessageList().size() > 1) {
                        // Sorting is ascending by preset id, so ids arriving as 5, 1, 3 show as 1,
                        // 3, 5. Integer.compare avoids the overflow a subtraction could hit.
                        Collections.sort(messageLists.getMessageList(), new Comparator<PresetList.MessageList>() {
                            @Override
                            public int compare(PresetList.MessageList b1, PresetList.MessageList b2) {
                                return Integer.compare(b1.getPresetId(), b2.getPresetId());
                            }
                        });
                    }
                } else {
                    messageLists = new PresetList();
                    messageLists.setDeviceID(messageLists.getDeviceID());
                    messageLists.setChannelID(messageLists.getChannelID());
                    messageLists.setMessageList(new ArrayList<>());
                }
            } else {
                messageLists = new PresetList();
                messageLists.setDeviceID("");
                messageLists.setChannelID(-1);
                messageLists.setMessageList(new ArrayList<>());
            }
            Log.i("PTZ_TAG", "messageLists to : " + messageLists.toString() + " , mSingleManager.isPtzPresetDeleteMode: " + mSingleManager.isPtzPresetDeleteMode());
            mWindowSingleManager.setPtzPresetList(messageLists);
            initAdapter();
        }
    }


    private void initAdapter() {
        // The adapter is rebuilt from the stored list each time instead of being refreshed,
        // reusing the one header view. The stored list and its message list must be non-null here,
        // because computeDeleteTitleNum reads the message list.
        mAdapter = new AdapterForPresetRecyclerView(mContext, mWindowSingleManager.getPtzPresetList(), false);
        mAdapter.setIsDelete(mSingleManager.isPtzPresetDeleteMode());
        mAdapter.setHeadView(preset_head_layout);
        mAdapter.setPresetListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        if (mSingleManager.isPtzPresetDeleteMode()) {
            livePTZPanelOperator.setText(mContext.getString(R.string.ttf_common_delete));
            livePTZPanelOperator.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_danger()));
        } else {
            livePTZPanelOperator.setText(mContext.getString(R.string.ttf_nav_select));
            livePTZPresetPanelTitle.setText(UIUtils.getString(R.string.TK_Preset));
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                livePTZPanelOperator.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            } else {
                livePTZPanelOperator.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            }
        }
        // Recomputing the count keeps the title right when the panel re-attaches in delete mode
        // with entries already marked.
        computeDeleteTitleNum();
    }


    @Override
    public void presetPTZCall(int presetIndex) {
        VideoPlayWindow playWindow = mSingleManager.getPlayWindow();
        if (playWindow != null) {
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                if (!playWindow.isPtzOpened()) {
                    playWindow.openPTZ();
                }
                playWindow.presetPTZCall(presetIndex);
            });
        }
    }

    @Override
    public void presetPTZSet(RecyclerView.Adapter adapter, PresetList messageLists) {
        final VideoPlayWindow playWindow = mSingleManager.getPlayWindow();
        if (playWindow == null) {
            return;
        }
        mAddPresetDialog = new DialogOfAddPreset(mContext, playWindow, messageLists, new DialogOfAddPreset.AddPresetCallBack() {
            @Override
            public void addSuccess(int presetId, String presetName) {
                if (null != mAdapter) {
                    PresetList.MessageList messageList = new PresetList().new MessageList();
                    messageList.setIsDelete(false);
                    messageList.setChannelID(messageLists.getChannelID());
                    messageList.setDeviceID(messageLists.getDeviceID());
                    messageList.setPresetName(presetName);
                    messageList.setPresetId(presetId);
                    mWindowSingleManager.getPtzPresetList().getMessageList().add(messageList);
                    EventBusUtils.setPTZPresetEvent(new PTZPresetEvent(3, 207, GsonUtils.toJson(mSingleManager.getPtzPresetList())));
                }
            }
        });
        mAddPresetDialog.show();
        if (!playWindow.isPtzOpened()) {
            playWindow.openPTZ();
            Log.i("PTZ_TAG", "如果PTZ没开启的情况下,开启PTZ");
        }
    }

    @Override
    public void onItemClick(int position) {
        computeDeleteTitleNum();
    }

    private void computeDeleteTitleNum() {
        // Outside delete mode the title is left alone, and an empty list also leaves it unchanged.
        // Example: two of four entries marked gives setDeleteTitle(2).
        if (!mWindowSingleManager.isPtzPresetDeleteMode()) return;
        List<PresetList.MessageList> messageList = mWindowSingleManager.getPtzPresetList().getMessageList();
        if (!messageList.isEmpty()) {
            int isDeleteCount = 0;
            for (int i = 0; i < messageList.size(); i++) {
                PresetList.MessageList list = messageList.get(i);
                if (list.getIsDelete()) {
                    isDeleteCount++;
                }
            }
            setDeleteTitle(isDeleteCount);
        }
    }

    private void setDeleteTitle(int isDeleteCount) {
        String select = UIUtils.getString(R.string.TK_Select_Presets);
        // A count above zero gives the select-presets text plus "(n)", for example "(2)". At zero
        // the plain text is set only when the title differs from it.
        if (isDeleteCount > 0) {
            livePTZPresetPanelTitle.setText(UIUtils.getString(R.string.TK_Select_Presets) + "(" + isDeleteCount + ")");
        } else {
            if (!livePTZPresetPanelTitle.getText().equals(select)) {
                livePTZPresetPanelTitle.setText(UIUtils.getString(R.string.TK_Select_Presets));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMoreQuickPlayLiveClick(VideoPlayLiveQuickEvent event) {
        // Quick-play event type 4 closes the panel the same way as the close button.
        if (event.getEventType() == 4) {
            livePTZPresetPanelClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCloseAllEvent(CloseAllEvent event) {
        // Both the close-all and the close-PTZ types close this panel.
        if (event.getType() == CloseAllEventKt.CLOSE_ALL || event.getType() == CloseAllEventKt.CLOSE_PTZ) {
            livePTZPresetPanelClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleItemClickEvent(ItemClickEvent event) {
        // Reloads presets for the current play window on any ItemClickEvent; the result arrives as
        // a 207 event like the attach-time load.
        final VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow != null) {
            getData(playWindow);
        }
    }
}
