package com.misania.apk.mvp.presenter;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.misania.apk.adapter.AdapterForVideoMoreQuick;
import com.misania.apk.bean.OperatorToolBean;
import com.misania.apk.bean.OperatorToolRvViewBean;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.FlutterChannelManager;
import com.misania.apk.mvp.view.VideoLiveMoreQuickOperatorPreInterface;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;

/**
 * 实时视频工具栏数据: asks the Flutter side for the tools the configured menu ids name
 * (sv_sdk_method_channel / sdk_get_video_menu_with_ids, as the playback tool bar does), keeps the
 * answer in the window manager (the landscape "more" row is built from it) and cuts it into pages
 * of eight tools, four a row, for the portrait tool grid. Without an answer the tools kept from the
 * last one are shown.
 */
public class VideoLiveMoreQuickOperatorPre {
    private static final String TAG = "VideoLiveMoreQuickPre";
    public static final String CHANNEL = "sv_sdk_method_channel";
    public static final String METHOD = "sdk_get_video_menu_with_ids";
    /** Tools on one page of the grid. */
    public static final int PAGE_SIZE = 8;
    private static final int COLUMNS = 4;

    private final WeakReference<Context> mContext;
    private final VideoLiveMoreQuickOperatorPreInterface mView;

    public VideoLiveMoreQuickOperatorPre(Context context, VideoLiveMoreQuickOperatorPreInterface view) {
        this.mContext = new WeakReference<>(context);
        this.mView = view;
    }

    /** Fills rvViews (the pager's own list) with the tool pages, then tells the view. */
    public void getMoreToolsData(List<OperatorToolRvViewBean> rvViews) {
        MethodChannel channel = FlutterChannelManager.getInstance().getFlutterMethodChannel(CHANNEL);
        if (channel == null) {
            showTools(rvViews, VideoPlayWindowSingleManager.getInstance().getOperatorMenuList());
            return;
        }
        List<Integer> ids = CustomConfigureManager.getInstant().getLiveBaseBottomFlutterList();
        channel.invokeMethod(METHOD, ids, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                Type type = new TypeToken<List<OperatorToolBean>>() {
                }.getType();
                Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
                List<OperatorToolBean> tools = null;
                try {
                    tools = gson.fromJson(gson.toJson(o), type);
                } catch (RuntimeException e) {
                    Log.w(TAG, "tool list not readable: " + e);
                }
                if (tools != null) VideoPlayWindowSingleManager.getInstance().setOperatorMenuList(tools);
                showTools(rvViews, VideoPlayWindowSingleManager.getInstance().getOperatorMenuList());
            }

            @Override
            public void error(String code, String message, Object details) {
                Log.w(TAG, "tool list: " + code + " " + message);
                showTools(rvViews, VideoPlayWindowSingleManager.getInstance().getOperatorMenuList());
            }

            @Override
            public void notImplemented() {
                showTools(rvViews, VideoPlayWindowSingleManager.getInstance().getOperatorMenuList());
            }
        });
    }

    private void showTools(List<OperatorToolRvViewBean> rvViews, List<OperatorToolBean> tools) {
        Context context = mContext.get();
        if (context == null) return;
        rvViews.clear();
        rvViews.addAll(pages(context, tools));
        if (mView != null) mView.getMoreToolsDataSuccess();
    }

    /** Eight tools a page, in the order given; no page for an empty list. */
    static List<OperatorToolRvViewBean> pages(Context context, List<OperatorToolBean> tools) {
        List<OperatorToolRvViewBean> pages = new ArrayList<>();
        if (tools == null) return pages;
        for (int from = 0; from < tools.size(); from += PAGE_SIZE) {
            List<OperatorToolBean> page = new ArrayList<>(tools.subList(from, Math.min(tools.size(), from + PAGE_SIZE)));
            pages.add(new OperatorToolRvViewBean(page, new AdapterForVideoMoreQuick(page, context, false),
                    new GridLayoutManager(context, COLUMNS)));
        }
        return pages;
    }
}
