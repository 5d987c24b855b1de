/*
 * Shows a vertical, scrolling list of alarms with pull-up load more and a placeholder for when the
 * list is empty. Construction inflates and binds the layout and then registers the load-more and
 * scroll listeners. initAlarmListView must run before any method that uses alarmsGroupAdapter,
 * because that is where the adapter is created. Item clicks, more-button clicks, load-more
 * requests and tip hiding are all forwarded to the one AlarmListener given to setListener. The
 * scroll listener keeps continueReceiving and the repository's topAddNew flag in step with whether
 * the list sits at its top.
 */
package com.misania.apk.view.alarms;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.misania.apk.R;
import com.misania.apk.adapter.AlarmMoreButtonListener;
import com.misania.apk.alarms.AlarmsGroup;
import com.misania.apk.alarms.AlarmsGroupAdapter;
import com.misania.apk.alarms.AlarmsRepository;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.home.AlarmsListBean;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.RVLinearLayoutManager;
import com.misania.apk.push.DevicePushControl;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

//告警列表视图
public class AlarmsFragmentAlarmListView extends RelativeLayout implements View.OnClickListener, AlarmMoreButtonListener {

    @BindView(R.id.alarm_fragment_alarms_list_ui_refresh)
    SmartRefreshLayout alarm_fragment_alarms_list_ui_refresh;

    @BindView(R.id.alarm_fragment_alarms_list_ui_back_top)
    ImageView alarm_fragment_alarms_list_ui_back_top;

    /**
     * Held weakly; initView reads it without a null check, which works because the constructor's
     * own argument keeps it alive during construction.
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * Decides the empty placeholder in showAlarmEmptyView and notifyDataSetChanged; setAlarmData
     * replaces it with the caller's list itself.
     */
    private ArrayList<AlarmsListBean> alarmsListBeans = new ArrayList<>();

    @BindView(R.id.alarm_fragment_no_alarm_ui)
    LinearLayout alarm_fragment_no_alarm_ui;
    @BindView(R.id.alarm_data_list)
    RecyclerView alarm_data_list;
    @BindView(R.id.tv_no_more_data)
    AppCompatTextView tv_no_more_data;

    /**
     * Set when a load more starts and cleared by loadMoreRunnable, so repeated footer triggers are
     * ignored until that runnable runs.
     */
    private boolean isLoading = false;
    /**
     * Kept as a field because scrollToItem and calculatePlayItemOutScreen need its offset and
     * visibility queries.
     */
    RVLinearLayoutManager mLayoutManage;
    private AlarmsGroupAdapter alarmsGroupAdapter;

    private AlarmListener listener;

    //是否处于信息刷新状态
    private boolean continueReceiving = true;
    //未刷新时，告警消息缓存列表
    private List<AlarmsListBean> messageCacheList = new ArrayList<>();

    @BindView(R.id.alarm_fragment_no_alarm_ui_tv)
    CustomTypefaceTextView alarm_fragment_no_alarm_ui_tv;

    /**
     * May be null; every forwarding path checks for null before calling it.
     */
    public void setListener(AlarmListener listener) {
        this.listener = listener;
    }

    public AlarmsFragmentAlarmListView(Context context) {
        this(context, null);
    }

    public AlarmsFragmentAlarmListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        contextWeakReference = new WeakReference<>(context);

        // initView must run first, because initViewListener registers listeners on views that
        // initView binds.
        initView();
        initViewListener();
    }

    private void initView() {
        LayoutInflater inflater =
                (LayoutInflater) contextWeakReference.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then attached to this view at the end of initView by addView.
        final View containerView =
                inflater.inflate(R.layout.alarms_fragment_alarms_list_view, null);
        // Fills the @BindView fields from containerView, so the code below can use them.
        ButterKnife.bind(AlarmsFragmentAlarmListView.this, containerView);

        // Overridden so the list can never scroll sideways.
        mLayoutManage = new RVLinearLayoutManager(contextWeakReference.get()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        alarm_data_list.setLayoutManager(mLayoutManage);
        alarm_fragment_alarms_list_ui_refresh.setEnableLoadMore(true);

        String alarmsTip = UIUtils.getString(R.string.TK_NoAlarmMessage);
        alarm_fragment_no_alarm_ui_tv.setText(alarmsTip);
        // Color.parseColor throws IllegalArgumentException if the configured colour string cannot
        // be parsed.
        alarm_fragment_no_alarm_ui_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText3()));
        // For FR01 the message gets the dp_20 top margin, otherwise the dp_m_30 dimension;
        // getDimension returns pixels as a float, which the cast truncates.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) contextWeakReference.get().getResources().getDimension(R.dimen.dp_20);
            alarm_fragment_no_alarm_ui_tv.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) contextWeakReference.get().getResources().getDimension(R.dimen.dp_m_30);
            alarm_fragment_no_alarm_ui_tv.setLayoutParams(layoutParams);
        }

        // Field initialisers run before the constructor body, so the list is still the new empty
        // ArrayList and the placeholder always starts visible.
        if (alarmsListBeans == null || alarmsListBeans.size() == 0) {
            alarm_fragment_no_alarm_ui.setVisibility(VISIBLE);
        }

        addView(containerView);
    }

    private void initViewListener() {
        alarm_fragment_alarms_list_ui_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Drops repeated load-more triggers while one is pending.
                if (isLoading) {
                    return;
                }

                // Loading older alarms means leaving the top, so new alarms stop being received
                // live.
                continueReceiving = false;
                isLoading = true;

                // Removing first ensures at most one delayed load is pending; the 500 ms delay
                // collapses quick repeated triggers.
                handler.removeCallbacks(loadMoreRunnable);
                handler.postDelayed(loadMoreRunnable, 500);
            }
        });

        alarm_data_list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //已无法向上滚动

                if (!recyclerView.canScrollVertically(-1)) {
                    Log.e("linrendi", "linrendi_onScrolled_已滑到顶部");
                    // While the repository filter is active, the method returns before the flags
                    // change, so continueReceiving and topAddNew keep their earlier values.
                    if (AlarmsRepository.INSTANCE.getFilter()) {
                        return;
                    }
                    // The tip is hidden only when the list returns to the top from a state that
                    // was not receiving.
                    if (!continueReceiving) {
                        if (null != listener) {
                            listener.onHideAlarmTipListener();
                        }
                    }
                    AlarmsRepository.INSTANCE.setTopAddNew(true);
                    continueReceiving = true;
                } else if (!recyclerView.canScrollVertically(1)) {
                    Log.e("linrendi", "linrendi_onScrolled_已滑到底部");
                    continueReceiving = false;
                    AlarmsRepository.INSTANCE.setTopAddNew(false);
                } else {
                    Log.e("linrendi", "linrendi_onScrolled_在中间");
                    continueReceiving = false;
                    AlarmsRepository.INSTANCE.setTopAddNew(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    /**
     * Scrolls to the adapter's last position, getItemCount() - 1, and hides the back-to-top
     * button; this needs the adapter from initAlarmListView.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alarm_fragment_alarms_list_ui_back_top) {
            alarm_data_list.smoothScrollToPosition(alarmsGroupAdapter.getItemCount() - 1);
            alarm_fragment_alarms_list_ui_back_top.setVisibility(GONE);
        }
    }

    /**
     * Stores the reference only and refreshes nothing; the placeholder changes on the next
     * showAlarmEmptyView or notifyDataSetChanged.
     */
    public void setAlarmData(ArrayList<AlarmsListBean> alarmsListBeans) {
        this.alarmsListBeans = alarmsListBeans;
    }

    /**
     * Each call creates a new adapter and attaches it, replacing any earlier adapter and its data.
     */
    public void initAlarmListView() {
        alarmsGroupAdapter = new AlarmsGroupAdapter(contextWeakReference.get());
        alarmsGroupAdapter.setOnItemMoreClick(new Function1<AlarmsGroup, Unit>() {
            @Override
            public Unit invoke(AlarmsGroup alarmsGroup) {
                if (null != listener) {
                    listener.onAlarmItemMoreButtonClick(alarmsGroup.getAlarmBean());
                }
                return null;
            }
        });
        alarmsGroupAdapter.setOnItemClick(new Function1<AlarmsGroup, Unit>() {
            @Override
            public Unit invoke(AlarmsGroup alarmsGroup) {
                if (null != listener) {
                    // Before playback starts, any pending wait for a device to come online is
                    // cancelled, but only when a listener is set.
                    DevicePushControl.cancelWaitingDeviceOnlineJob();
                    listener.onVideoPlayListener(alarmsGroup.getAlarmBean());
                }
                return null;
            }
        });
        alarm_data_list.setAdapter(alarmsGroupAdapter);
    }

    @Override
    public void onVideoPlayListener(AlarmsListBean bean) {
        if (listener != null) {
            listener.onVideoPlayListener(bean);
        }
    }

    @Override
    public void onMoreButtonClick(AlarmsListBean bean) {
        if (listener != null) {
            listener.onAlarmItemMoreButtonClick(bean);
        }
    }

    /**
     * True after the list reaches the top or after alarmScrollToFirstOne; false after a load more,
     * scrolling away from the top, or scrollToItem past position 5.
     */
    public boolean isContinueReceiving() {
        return continueReceiving;
    }

    /**
     * Scrolls only when the list has attached children; the offset call then aligns the first
     * item's top with the list's top edge.
     */
    public void alarmScrollToFirstOne() {
        if (alarm_data_list.getChildCount() > 0) {
            alarm_data_list.scrollToPosition(0);
            LinearLayoutManager itemLayoutManage = (LinearLayoutManager) alarm_data_list.getLayoutManager();
            itemLayoutManage.scrollToPositionWithOffset(0, 0);
        }

        // The tip is hidden and receiving resumes even when there was nothing to scroll.
        if (listener != null) {
            listener.onHideAlarmTipListener();
        }
        continueReceiving = true;
    }

    /**
     * The placeholder is decided from alarmsListBeans alone.
     */
    public void showAlarmEmptyView(int what, String message, int length) {
        if (alarmsListBeans == null || alarmsListBeans.size() == 0) {
            alarm_fragment_no_alarm_ui.setVisibility(VISIBLE);
        } else {
            alarm_fragment_no_alarm_ui.setVisibility(GONE);
        }
    }

    /**
     * Clears the stored list in place, which empties the caller's list as well if it came from
     * setAlarmData, then passes null to the adapter.
     */
    public void showEmptyView() {
        alarmsListBeans.clear();
        alarmsGroupAdapter.setDataSource(null);
        alarm_fragment_no_alarm_ui.setVisibility(VISIBLE);
    }

    public void updateLanguage() {
        alarm_fragment_no_alarm_ui_tv.setText(UIUtils.getString(R.string.TK_NoAlarmMessage));
    }

    /**
     * A Handler built without arguments uses the Looper of the thread that constructs this view.
     */
    private Handler handler = new Handler();

    /**
     * Asks the listener for more alarms, ends the footer's loading state and clears isLoading; all
     * three steps happen only when a listener is set.
     */
    private Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAlarmLoadMoreListener();
                alarm_fragment_alarms_list_ui_refresh.finishLoadMore();
                isLoading = false;
            }

        }
    };

    public void resetPlayImg() {
        alarmsGroupAdapter.resetPlaying();
    }

    /**
     * Unlike showAlarmEmptyView, the placeholder here follows dataSource, so a null or empty
     * argument shows it.
     */
    public void setDataSource(List<AlarmsGroup> dataSource) {
        alarmsGroupAdapter.setDataSource(dataSource);
        if (dataSource == null || dataSource.isEmpty()) {
            alarm_fragment_no_alarm_ui.setVisibility(VISIBLE);
        } else {
            alarm_fragment_no_alarm_ui.setVisibility(GONE);
        }
    }

    public void setCurrentPlayItem(AlarmsListBean alarmsBean) {
        alarmsGroupAdapter.setCurrentPlayAlarmBean(alarmsBean);
    }

    /**
     * A target past index 5 stops live receiving: position 6 sets continueReceiving false, while
     * position 5 leaves it unchanged. The item is placed 30 dp, converted to pixels, below the
     * top.
     */
    public void scrollToItem(Integer position) {
        if (position > 5) {
            continueReceiving = false;
        }

        mLayoutManage.scrollToPositionWithOffset(position, DensityUtil.dp2px(30));
    }

    /**
     * findPlayIndex returns -1 when nothing is playing. The item counts as out when its index is
     * at or past the last completely visible position; for example, a last visible index of 7 and
     * a play index of 7 or 9 scrolls. A last visible index of -1 means no item is fully visible,
     * so any play index counts as out.
     */
    public void calculatePlayItemOutScreen() {
        int playIndex = alarmsGroupAdapter.findPlayIndex();
        boolean isOut = false;
        if (playIndex != -1) {
            int lastIndex = mLayoutManage.findLastCompletelyVisibleItemPosition();
            Log2.i("item out", "lastIndex=" + lastIndex + ",playIndex=" + playIndex);
            if (playIndex >= lastIndex) {
                isOut = true;
            }
        }
        if (isOut) {
            View view = mLayoutManage.findViewByPosition(playIndex);
            // Uses 10 pixels when the item has no laid-out view, for example when it is off
            // screen; otherwise the list scrolls by the item's measured height.
            int height = 10;
            if (view != null) {
                height = view.getMeasuredHeight();
            }

            alarm_data_list.scrollBy(0, height);
        }
    }

    /**
     * Posted to the handler, so the refresh runs later on its Looper. The adapter null check
     * covers calls made before initAlarmListView.
     */
    public void notifyDataSetChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (alarmsListBeans == null || alarmsListBeans.size() == 0) {
                    alarm_fragment_no_alarm_ui.setVisibility(VISIBLE);
                } else {
                    alarm_fragment_no_alarm_ui.setVisibility(GONE);
                }

                if (alarmsGroupAdapter != null)
                    alarmsGroupAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Parses a JSON array of alarms with Gson; a null result returns without change, and malformed
     * JSON throws because nothing catches it.
     */
    public void messageCacheNotifyAlarm(String message) {
        List<AlarmsListBean> alarmsListBeanList = CommUtils.getInstant().getGson().fromJson(message, new TypeToken<List<AlarmsListBean>>() {
        }.getType());
        if (alarmsListBeanList == null) {
            return;
        }
        Log.e("linrendi", "linrendi_p_strAlarm: " + message);
        // Inserting at index 0 puts each new batch ahead of older cached entries while keeping the
        // batch's own order.
        messageCacheList.addAll(0, alarmsListBeanList);
        Log.e("linrendi", "linrendi_messageCacheNotifyAlarm: " + messageCacheList.size());
    }

    /**
     * Callbacks this view forwards to its owner; every one is optional, because each call site
     * checks the listener for null.
     */
    public interface AlarmListener {
        void onAlarmItemMoreButtonClick(AlarmsListBean alarmsListBean);

        void onVideoPlayListener(AlarmsListBean alarmsListBean);

        void onAlarmLoadMoreListener();

        void onHideAlarmTipListener();
    }

    /**
     * isShow is unboxed, so passing null throws NullPointerException.
     */
    public void setNoMoreData(Boolean isShow) {
        if (isShow) {
            tv_no_more_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_more_data.setVisibility(View.GONE);
        }
    }
}
