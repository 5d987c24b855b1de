package com.misania.apk.flutter.methodcall;

import com.misania.apk.manager.CustomConfigureManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 【app】配置: the build's configuration and the ids of the tools offered under the live video (the
 * Flutter more-tools page reads and edits them; the video screen asks Flutter for those ids).
 */
public class AppConfigMethodCall {

    /**
     * sdk_get_app_config: the configuration text (app_config.json) as read.
     */
    public static void getAppConfigInfo(MethodCall call, MethodChannel.Result result) {
        result.success(CustomConfigureManager.getInstant().getStrCustomConfiguration());
    }

    /**
     * get_video_menu_edite_ids: the tool ids in use, in order.
     */
    public static void getLiveBottomBaseIds(MethodCall call, MethodChannel.Result result) {
        result.success(new ArrayList<>(CustomConfigureManager.getInstant().getLiveBaseBottomFlutterList()));
    }

    /**
     * sdk_save_video_menu_edite_ids: the page's ids replace the ones in use; 0, or -1 when the
     * page sent no list of ids.
     */
    public static void saveLiveBottomBaseIds(MethodCall call, MethodChannel.Result result) {
        List<Integer> ids = idsOf(call.arguments);
        if (ids == null) {
            result.success(-1);
            return;
        }
        CustomConfigureManager.getInstant().setLiveBaseBottomFlutterList(ids);
        result.success(0);
    }

    /**
     * The ids sent: a list, a JSON array text, or a map holding one of them under ids; numbers or
     * numeric strings. null when there is no list.
     */
    public static List<Integer> idsOf(Object arguments) {
        Object value = arguments;
        if (arguments instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) arguments;
            value = map.get("ids");
            if (value == null && map.size() == 1) {
                value = map.values().iterator().next();
            }
        }
        List<Integer> ids = new ArrayList<>();
        try {
            if (value instanceof Collection) {
                for (Object id : (Collection<?>) value) {
                    ids.add(id instanceof Number ? ((Number) id).intValue() : Integer.parseInt(String.valueOf(id).trim()));
                }
                return ids;
            }
            if (value instanceof String) {
                JSONArray array = new JSONArray((String) value);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getInt(i));
                }
                return ids;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
