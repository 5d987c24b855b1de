package com.misania.apk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.gyf.immersionbar.ImmersionBar;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.misania.apk.R;
import com.misania.apk.alarms.AlarmsGroup;
import com.misania.apk.alarms.AlarmsRepository;
import com.misania.apk.bean.home.AlarmsListBean;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.mvp.view.OnAlarmsListener;
import com.misania.apk.nativeFuntion.AlarmManager;
import com.misania.apk.push.DevicePushControl;
import com.misania.apk.view.alarms.AlarmMainLayout;
import com.misania.apk.view.alarms.AlarmsFragmentAlarmListView;
import com.misania.apk.view.alarms.AlarmsFragmentTopAppBar;

import org.json.JSONArray;

import java.util.List;

/**
 * 报警页: Home's second tab. It holds the one AlarmMainLayout of the app (filter menus, the alarm
 * list, the inline video window) below the top bar, and feeds it from AlarmsRepository's LiveData
 * (list, paging end, scroll and play events) and from DevicePushControl's replay event. The same
 * AlarmMainLayout is lent to the half-screen alarm dialog of other pages (AlarmPopupWindow) and
 * taken back with addAlarmMainLayout().
 *
 * The observers are registered forever (from onCreate to onDestroy), so the list keeps up while
 * another page shows it in its half-screen dialog and Home is stopped. Every delegate is safe to
 * call before the view exists; callers on other threads are moved to the main thread where the
 * target touches views.
 */
public class AlarmsFragment extends Fragment implements OnAlarmsListener {

    private static AlarmsFragment alarmsFragment;

    /**
     * Lent to the half-screen dialog of other pages; null until onCreateView.
     */
    public AlarmMainLayout alarmMainLayout;

    private FrameLayout alarmsContainer;
    private AlarmsFragmentTopAppBar topAppBar;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Observer<List<AlarmsGroup>> dataSourceObserver = new Observer<List<AlarmsGroup>>() {
        @Override
        public void onChanged(List<AlarmsGroup> alarmsGroups) {
            if (alarmMainLayout != null) {
                alarmMainLayout.setDataSource(alarmsGroups);
            }
        }
    };

    private final Observer<Boolean> noMoreDataObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean noMoreData) {
            AlarmsFragmentAlarmListView listView = getDataListView();
            if (listView != null && noMoreData != null) {
                listView.setNoMoreData(noMoreData);
            }
        }
    };

    private final Observer<Integer> scrollObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer position) {
            AlarmsFragmentAlarmListView listView = getDataListView();
            if (listView != null && position != null && position >= 0) {
                listView.scrollToItem(position);
            }
        }
    };

    private final Observer<Integer> playItemOutScreenObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            AlarmsFragmentAlarmListView listView = getDataListView();
            if (listView != null) {
                listView.calculatePlayItemOutScreen();
            }
        }
    };

    /**
     * Row taps also set this event (play = false) and open the video themselves; only an alarm
     * marked to play (a tapped push notification) is opened here.
     */
    private final Observer<AlarmsListBean> currentPlayObserver = new Observer<AlarmsListBean>() {
        @Override
        public void onChanged(AlarmsListBean bean) {
            if (alarmMainLayout != null && bean != null && bean.getPlay()) {
                alarmMainLayout.openVideo(bean);
            }
        }
    };

    /**
     * The device of an alarm that could not play came online: play it again.
     */
    private final Observer<AlarmsListBean> playAgainObserver = new Observer<AlarmsListBean>() {
        @Override
        public void onChanged(AlarmsListBean bean) {
            if (alarmMainLayout != null && bean != null) {
                alarmMainLayout.openVideo(bean);
            }
        }
    };

    public static AlarmsFragment getInstant() {
        if (alarmsFragment == null) {
            synchronized (AlarmsFragment.class) {
                if (alarmsFragment == null) {
                    alarmsFragment = new AlarmsFragment();
                }
            }
        }
        return alarmsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlarmsRepository.INSTANCE.getDataSource().observeForever(dataSourceObserver);
        AlarmsRepository.INSTANCE.getNoMoreData().observeForever(noMoreDataObserver);
        AlarmsRepository.INSTANCE.getScrollEvent().observeForever(scrollObserver);
        AlarmsRepository.INSTANCE.getCalculatePlayItemOutScreen().observeForever(playItemOutScreenObserver);
        AlarmsRepository.INSTANCE.getCurrentPlayAlarm().observeForever(currentPlayObserver);
        DevicePushControl.INSTANCE.getPlayAgainEvent().observeForever(playAgainObserver);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout baseView = (LinearLayout) inflater.inflate(R.layout.fragment_alarms, container, false);
        baseView.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        baseView.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        topAppBar = baseView.findViewById(R.id.alarms_fragment_top_app_bar);
        topAppBar.setOnAlarmsListener(this);
        alarmsContainer = baseView.findViewById(R.id.alarms_fragment_container);
        if (alarmMainLayout == null) {
            // Needs the activity itself: the layout starts activities and asks for permissions.
            alarmMainLayout = new AlarmMainLayout(getActivity());
        }
        addAlarmMainLayout();
        alarmMainLayout.setDataSource(AlarmsRepository.INSTANCE.getDataSource().getValue());
        return baseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (alarmMainLayout != null) {
            alarmMainLayout.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (alarmMainLayout != null) {
            alarmMainLayout.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (alarmMainLayout != null && alarmMainLayout.getParent() == alarmsContainer) {
            alarmsContainer.removeView(alarmMainLayout);
        }
        alarmsContainer = null;
    }

    @Override
    public void onDestroy() {
        AlarmsRepository.INSTANCE.getDataSource().removeObserver(dataSourceObserver);
        AlarmsRepository.INSTANCE.getNoMoreData().removeObserver(noMoreDataObserver);
        AlarmsRepository.INSTANCE.getScrollEvent().removeObserver(scrollObserver);
        AlarmsRepository.INSTANCE.getCalculatePlayItemOutScreen().removeObserver(playItemOutScreenObserver);
        AlarmsRepository.INSTANCE.getCurrentPlayAlarm().removeObserver(currentPlayObserver);
        DevicePushControl.INSTANCE.getPlayAgainEvent().removeObserver(playAgainObserver);
        alarmMainLayout = null;
        super.onDestroy();
        if (alarmsFragment == this) {
            alarmsFragment = null;
        }
    }

    /**
     * Puts the alarm layout (back) into this tab, taking it from the half-screen dialog that may
     * hold it. Does nothing when it is already here or the view is not made yet.
     */
    public void addAlarmMainLayout() {
        if (alarmMainLayout == null || alarmsContainer == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (alarmMainLayout == null || alarmsContainer == null || alarmMainLayout.getParent() == alarmsContainer) {
                    return;
                }
                if (alarmMainLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) alarmMainLayout.getParent()).removeView(alarmMainLayout);
                }
                alarmsContainer.addView(alarmMainLayout, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /**
     * Leaving the tab: menus back to "all", the video closed, and no filter left over (otherwise a
     * live alarm would only be counted, not listed, after coming back).
     */
    public void resetAlarmMenuAndCloseAllDevice() {
        if (alarmMainLayout != null) {
            alarmMainLayout.resetAlarmMenuAndCloseAllDevice();
            AlarmsRepository.INSTANCE.setFilter(false);
        }
    }

    /**
     * Every alarm in the list counts as read: the unread dots go, and the alarm store keeps the
     * marks for later loads.
     */
    public void setUnreadToRead() {
        if (alarmMainLayout == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                List<AlarmsGroup> groups = AlarmsRepository.INSTANCE.getDataSource().getValue();
                if (groups == null || alarmMainLayout == null) {
                    return;
                }
                JSONArray rowIds = new JSONArray();
                for (AlarmsGroup group : groups) {
                    if (group.getAlarmBean() != null) {
                        group.getAlarmBean().setRead(1);
                        rowIds.put(group.getAlarmBean().getRowId());
                    }
                }
                AlarmManager.getInstant().setAlarmRead(rowIds.toString());
                alarmMainLayout.setDataSource(groups);
            }
        });
    }

    /**
     * Reloads the list from the store with the current menus.
     */
    public void resetAlarmAndRetrieve() {
        if (alarmMainLayout != null) {
            alarmMainLayout.resetAlarmAndRetrieve(true, 0, 0, true);
        }
    }

    public void updateAlarmDeviceMenu(int index, int status) {
        if (alarmMainLayout != null) {
            alarmMainLayout.updateAlarmDeviceMenu(index, status);
        }
    }

    public void showMessageUnReadTip() {
        if (alarmMainLayout == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (alarmMainLayout != null) {
                    alarmMainLayout.showMessageUnReadTip();
                }
            }
        });
    }

    public void updateAlarm(final String alarmJson) {
        if (alarmMainLayout == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (alarmMainLayout != null) {
                    alarmMainLayout.updateAlarm(alarmJson);
                }
            }
        });
    }

    public void upDataFlow(String flow) {
        if (alarmMainLayout != null) {
            alarmMainLayout.upDataFlow(flow);
        }
    }

    public void handleVideoState(String deviceId, int channelId, int eventId, String info) {
        if (alarmMainLayout != null) {
            alarmMainLayout.handleVideoState(deviceId, channelId, eventId, info);
        }
    }

    public void messageCacheNotifyAlarm(String alarmJson) {
        if (alarmMainLayout != null) {
            alarmMainLayout.messageCacheNotifyAlarm(alarmJson);
        }
    }

    public void upDataAudioDB(String db) {
        if (alarmMainLayout != null) {
            alarmMainLayout.upDataAudioDB(db);
        }
    }

    public void updateLanguage() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (alarmMainLayout != null) {
                    alarmMainLayout.updateLanguage();
                }
                if (topAppBar != null) {
                    topAppBar.updateLanguage();
                }
            }
        });
    }

    /**
     * No alarm to show (every device's alarms are hidden): the list is emptied.
     */
    public void showEmptyView() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                AlarmsFragmentAlarmListView listView = getDataListView();
                if (listView != null) {
                    listView.showEmptyView();
                }
            }
        });
    }

    public void setAlarmInfoShow(int allFlag, String deviceId, int flag) {
        if (alarmMainLayout != null) {
            alarmMainLayout.setAlarmInfoShow(allFlag, deviceId, flag);
        }
    }

    @Override
    public void onAlarmsSearch() {
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder().pageName("/alarm_search").opaque(false).build();
        FlutterBoost.instance().open(options);
    }

    @Override
    public void onAlarmsSetting() {
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder().pageName("/alarm_setting").opaque(false).build();
        FlutterBoost.instance().open(options);
    }

    private AlarmsFragmentAlarmListView getDataListView() {
        return alarmMainLayout == null ? null : alarmMainLayout.getDataListView();
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
