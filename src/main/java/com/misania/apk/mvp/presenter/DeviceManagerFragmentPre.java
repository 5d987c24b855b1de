/*
 * Keeps the device list, the favorites groups and the Flutter side in step with one another, and
 * opens the dialogs and video screens that the device-management fragment uses. A device update
 * arrives as JSON and goes to DeviceManager. It is then pushed to Flutter through the
 * "sv_device_date_channel" method channel and the event bus, copied into matching favorites
 * entries, and reported to the view interface. Deletions ask for confirmation first and are saved
 * through GroupManager or DeviceManager before the view is told. Device deletion runs on the pool
 * and returns to the activity's UI thread. Previews take the route showDeviceMenu, then
 * videoFlowTipDialog, then onPreviewingVideo or onPreviewingVideoByFavorites, which turn a device
 * or group into a JSON list of per-channel entries for MainVideoActivity.
 */
package com.misania.apk.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.misania.apk.EventBusBean.DeviceToFlutterEvent;
import com.misania.apk.Listener.DeleteListener;
import com.misania.apk.NBZxing.CaptureScanActivity;
import com.misania.apk.R;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.dialog.DeleteDialog;
import com.misania.apk.flutter.channel.SvDeviceDateChannel;
import com.misania.apk.flutter.utils.DeviceManagerFlutterUtils;
import com.misania.apk.fragment.AlarmsFragment;
import com.misania.apk.fragment.DeviceManagerFragment;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.manager.FlutterChannelManager;
import com.misania.apk.manager.GroupManager;
import com.misania.apk.mvp.view.DeviceManagerFragmentInterface;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.network.HttpRequest;
import com.misania.apk.proxy.ThreadPoolProxy;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.push.DevicePushControl;
import com.misania.apk.utils.ClickUtils;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.DialogUtil;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.JsonUtils;
import com.misania.apk.utils.NetUtils;
import com.misania.apk.utils.PermissionUtils;
import com.misania.apk.utils.StringUtils;
import com.misania.apk.utils.SumDeviceUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.TriangleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class DeviceManagerFragmentPre {
    public static int m_nUserType = 1;
    /**
     * Used for dialogs and resources, and cast to Activity in upDateDeviceAndFavorites to reach
     * runOnUiThread, so the presenter must be built with an Activity for that path.
     */
    Context context;
    private LimitsManager limitsManager;
    private DeviceManagerJni deviceManager;
    private OkHttpClient okHttpClient;
    /**
     * Receives refresh, delete-success and top results. deleteFavorites checks it for null first,
     * while upDateDeviceAndFavorites and the "top" menu action call it directly, so those paths
     * need it set.
     */
    private DeviceManagerFragmentInterface mHomeFragmentInterface;
    /**
     * Permissions requested before the QR scanner opens. Only the camera is needed here.
     */
    private String[] requestPermissions = new String[]{
            Manifest.permission.CAMERA,
    };
    /**
     * Pool on which deleteDevice runs its manager calls and group rewrites, keeping them off the
     * UI thread.
     */
    private ThreadPoolProxy createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();

    /**
     * Only stores the context and the view callback; no managers or Flutter channels are touched
     * until a method runs.
     */
    public DeviceManagerFragmentPre(Context context, DeviceManagerFragmentInterface homeFragmentInterface) {
        this.context = context;
        this.mHomeFragmentInterface = homeFragmentInterface;
    }

    //更新设备
    public int upDateDeviceAndFavorites(String deviceInfo, List<DeviceInfos> deviceList, List<GroupListBean> groupList) {
        // Returns the index DeviceManager gives for the updated device, or -1 when the JSON is
        // null or empty, the manager reports -1, or the index falls outside deviceList. Only a
        // usable index leads on to the Flutter, favorites and view updates.
        if (deviceInfo != null && deviceInfo.length() > 0 ) {
            // DeviceManager stores the new data before any check below, so a later early return
            // still leaves the manager updated.
            int index = DeviceManager.getInstant().updateDeviceInfo(deviceInfo);
            if (index != -1 ) {
                // Example: index 5 with a five-item deviceList returns -1 here, and Flutter, the
                // groups and the view are not updated even though the manager already holds the
                // change.
                if(index >= deviceList.size()) {
                    return -1;
                }
                // Collects the positions in groupList whose entries were touched, so the view can
                // redraw only those groups.
                List<Integer> changeGroupId = new ArrayList<>();
                // The same JSON is parsed again with the shared Gson instance, giving the ID,
                // status, channel list and platform type used by every step below.
                DeviceInfos deviceListBean = CommUtils.getInstant().getGson().fromJson(deviceInfo,DeviceInfos.class);
                //向flutter发送数据
                SvDeviceDateChannel svDeviceDateChannel = (SvDeviceDateChannel) FlutterChannelManager.getInstance().getFlutterMethodChannel("sv_device_date_channel");
                // 单个设备更新通知，同步到flutter。
                if (svDeviceDateChannel != null && deviceInfo.length() > 0) {
                    // Flutter is only told when the channel has been registered with
                    // FlutterChannelManager; without it the favorites and view updates still run.
                    String deviceID = deviceListBean.getID();
                    // The event bus refresh goes out first. The method channel calls below are
                    // posted to the UI thread and run later.
                    EventBusUtils.sendDeviceToFlutterEvent(DeviceToFlutterEvent.DEVICE_NOTIFY_REFRESH);
                    // Carries a single key/value change: the device ID, the key "status" and the
                    // device's status value.
                    final HashMap<String, Object> param = new HashMap<>();
                    param.put("deviceID", deviceID);
                    param.put("deviceKey","status");
                    param.put("deviceValue",deviceListBean.getStatus());
                    ((Activity) context).runOnUiThread(() -> {
                        // Posted to the activity's UI thread because Flutter method channels have
                        // to be invoked on the platform main thread, and this method can be
                        // reached from other threads.
                        Log.i("TAG","1003 设备通知flutter更新: " + param.toString());
                        svDeviceDateChannel.invokeMethod("1003", param);
                    });

                    //send channels
                    if (deviceListBean.getChannels()!=null && !deviceListBean.getChannels().isEmpty()){

                        // After the device-level call, the status of every channel is sent in one
                        // batch built by getDeviceChannelParamMap, rather than one call per
                        // channel.
                        HashMap<String, List<HashMap<String, Object>>> map = getDeviceChannelParamMap(deviceListBean);
                        if (!map.isEmpty())
                            ((Activity) context).runOnUiThread(()->svDeviceDateChannel.invokeMethod("1004", map));
                    }
                }


                // Walks every group and refreshes, in place, each entry whose ID matches the
                // updated device. A group is recorded in changeGroupId when any of its entries
                // matched.
                if(deviceListBean!=null){
                    for(int i=0;i<groupList.size();i++){
                        GroupListBean groupBean = groupList.get(i);
                        // Null groups and groups without a device list are skipped, so they never
                        // show up in changeGroupId.
                        if(groupBean==null||groupBean.getDevices()==null){
                            continue;
                        }
                        // Set by any matching entry, even one whose channel check below fails.
                        // Such a group is still reported and saved.
                        boolean isFind = false;
                        for(int j=0;j<groupBean.getDevices().size();j++){
                            GroupListBean.GroupBean info = groupBean.getDevices().get(j);
                            if(info!=null){
                                String deviceId = info.getID();
                                if(!StringUtils.isEmpty(deviceId) && deviceId.equals(deviceListBean.getID())){
                                    isFind = true;
                                    List<GroupListBean.GroupBean> devices = groupBean.getDevices();
                                    if(deviceListBean.getChannels()!=null) {
                                        int channelId;
                                        // For platform type 0, an entry's channel ID is used minus
                                        // one as the index into the channel list; other platforms
                                        // use it unchanged. Example: platform 0 with entry channel
                                        // 3 looks at index 2.
                                        if(deviceListBean.getPlatformType() == 0) {
                                            channelId = groupBean.getDevices().get(j).getChannelID() - 1;
                                        }else{
                                            channelId= groupBean.getDevices().get(j).getChannelID();
                                        }
                                        // The index must be in range and the channel found there
                                        // must carry the entry's channel ID. Otherwise the entry
                                        // is left as it was. Example: if index 2 holds channel ID
                                        // 4, entry channel 3 is not refreshed.
                                        if (channelId >= 0 && channelId < deviceListBean.getChannels().size()
                                                && groupBean.getDevices().get(j).getChannelID()==deviceListBean.getChannels().get(channelId).getID()){
                                            // The entry takes the channel's nickname, and the
                                            // device name as built by SumDeviceUtils.
                                            groupBean.getDevices().get(j).setChannelNickName(deviceListBean.getChannels().get(channelId).getNickName());
                                            groupBean.getDevices().get(j).setDeviceNickName(SumDeviceUtils.INSTANCE.getDeviceName(deviceListBean));
                                            List<ChannelInfo> channelInfo = deviceListBean.getChannels();
                                            devices.get(j).setDeviceType(deviceListBean.getDeviceType());
                                            if(channelInfo==null||channelInfo.size()==0){
                                                devices.get(j).setChannelNum(0);
                                            }
                                            else {
                                                // The entry's status comes from the matched channel,
                                                // not the device, and its channel count is the total
                                                // number of channels on the device.
                                                devices.get(j).setStatus(channelInfo.get(channelId).getStatus());
                                                devices.get(j).setChannelNum(channelInfo.size());
                                            }

                                        }
                                    }else {
                                        // With no channel list, the entry takes the device's own
                                        // nickname as its channel name and the device-level
                                        // status. The branch below then sets its channel count to
                                        // 0.
                                        groupBean.getDevices().get(j).setChannelNickName(deviceListBean.getNickName());
                                        groupBean.getDevices().get(j).setDeviceNickName(SumDeviceUtils.INSTANCE.getDeviceName(deviceListBean));
                                        groupBean.getDevices().get(j).setStatus(deviceListBean.getStatus());
                                        devices.get(j).setDeviceType(deviceListBean.getDeviceType());
                                        List<ChannelInfo> channelInfo = deviceListBean.getChannels();
                                        if(channelInfo==null||channelInfo.size()==0){
                                            devices.get(j).setChannelNum(0);
                                        }
                                        else {
                                            devices.get(j).setChannelNum(channelInfo.size());
                                        }
                                    }
                                }
                            }
                        }
                        // A group's index is added at most once, however many of its entries
                        // matched.
                        if(isFind){
                            changeGroupId.add(i);
                        }
                    }
                }

                //更新群组列表json
                if(changeGroupId.size()>0) {
                    // The whole group list is saved once per call, and only when at least one
                    // group changed. A favorites refresh event is then sent to Flutter.
                    GroupManager.getInstant().updateGroupList(groupList);
                    EventBusUtils.sendDeviceToFlutterEvent(DeviceToFlutterEvent.FAV_NOTIFY_REFRESH);
                }
                // The view is told about the index every time, even when changeGroupId is empty.
                mHomeFragmentInterface.refreshDeviceInfoAndFavorites(index,changeGroupId);

                return index;
            }
        }
        return -1;
    }

    /**
     * Builds {"mutiChangeMap": [one map per channel]}, and each map holds deviceID, channelID,
     * "status" and that channel's status. Example: two channels give a list of two maps in
     * channel-list order. The caller has to make sure getChannels() is non-null.
     */
    private static HashMap<String, List<HashMap<String, Object>>> getDeviceChannelParamMap(DeviceInfos deviceListBean) {
        HashMap<String, List<HashMap<String, Object>>> map = new HashMap<>();
        List<HashMap<String, Object>> params = new ArrayList<>();
        for (int j = 0; j < deviceListBean.getChannels().size(); j++) {
            ChannelInfo c = deviceListBean.getChannels().get(j);
            HashMap<String, Object> param = new HashMap<>();
            param.put("deviceID", deviceListBean.getID());
            param.put("channelID", c.getID());
            param.put("deviceKey","status");
            param.put("deviceValue",c.getStatus());
            params.add(param);
        }
        map.put("mutiChangeMap",params);
        return map;
    }

    /**
     * Shows a bubble-style popup anchored at the top-right with three add options: automatic
     * search, manual add, and QR scan. Its colours come from ColorManager and its width from the
     * measured labels.
     */
    public void showAddDeviceDialog(Activity activity) {
        Dialog homeAddFacilityDialog = new Dialog(activity, R.style.homeAddDeviceDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_home_add_device, null);

        TriangleView triangle_view = view.findViewById(R.id.dialog_add_facility_triangle_view);
        // The triangle and the card get the same content colour, so the pointer and the body read
        // as one shape.
        triangle_view.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        CardView cardView = view.findViewById(R.id.dialog_add_facility);
        cardView.setCardBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));

        //自动搜索
        LinearLayout ll_home_add_facility_automatic_search = view.findViewById(R.id.ll_home_add_facility_automatic_search);
        //添加本地设备
        LinearLayout ll_home_add_facility_local_device = view.findViewById(R.id.ll_home_add_facility_local_device);
        //扫码添加P2P设备
        LinearLayout ll_home_add_facility_p_two_p_facility = view.findViewById(R.id.ll_home_add_facility_p_two_p_facility);

        TextView tv_home_add_facility_automatic_search = view.findViewById(R.id.tv_home_add_facility_automatic_search);
        TextView tv_home_add_facility_local_device = view.findViewById(R.id.tv_home_add_facility_local_device);
        TextView tv_home_add_facility_p_two_p_facility = view.findViewById(R.id.tv_home_add_facility_p_two_p_facility);

        CustomTypefaceTextView auto_scan_tv = view.findViewById(R.id.auto_scan_tv);
        CustomTypefaceTextView nav_add_tv = view.findViewById(R.id.nav_add_tv);
        CustomTypefaceTextView nav_scan_tv = view.findViewById(R.id.nav_scan_tv);

        // Each option label gets the theme text colour and its localized string; the same strings
        // are measured later to size the dialog.
        tv_home_add_facility_automatic_search.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        tv_home_add_facility_automatic_search.setText(UIUtils.getString(R.string.TK_AutoSearch));
        tv_home_add_facility_local_device.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        tv_home_add_facility_local_device.setText(UIUtils.getString(R.string.TK_AddManully));
        tv_home_add_facility_p_two_p_facility.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        tv_home_add_facility_p_two_p_facility.setText(UIUtils.getString(R.string.TK_ScanQRCode));

        auto_scan_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        nav_add_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        nav_scan_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        // For the FR01 app type the three icon views switch to the dark accent colour; otherwise
        // they keep text1.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            auto_scan_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            nav_add_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            nav_scan_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
        } else {
            auto_scan_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            nav_add_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            nav_scan_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        }

        // The content is set before the listeners and window attributes, so the window obtained
        // below already wraps this view.
        homeAddFacilityDialog.setContentView(view);

        // Automatic search closes the popup and opens the Flutter route "/auto_device_list"
        // through FlutterBoost as a non-opaque page.
        ll_home_add_facility_automatic_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeAddFacilityDialog.dismiss();
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                        .pageName("/auto_device_list")
                        .opaque(false)
                        .build();
                FlutterBoost.instance().open(options);
            }
        });
        // Manual add closes the popup and opens the Flutter route "/add_local_device" the same
        // way.
        ll_home_add_facility_local_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeAddFacilityDialog.dismiss();
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                        .pageName("/add_local_device")
                        .opaque(false)
                        .build();
                FlutterBoost.instance().open(options);
            }
        });
        // QR scan closes the popup first and then asks for camera permission. The scanner is
        // launched with request code 1 only from the granted callback, so a refusal leaves no
        // scanner open.
        ll_home_add_facility_p_two_p_facility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeAddFacilityDialog.dismiss();
                PermissionUtils.requestMultiPermissions(activity, new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        CaptureScanActivity.launchCaptureScanActivity(activity, 1);

                    }
                }, requestPermissions);
            }
        });


        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        (activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels from the default display, the basis for both width rules below.
        int screenWidth = dm.widthPixels;

        //设置自定义dialog在窗口位置
        Window window = homeAddFacilityDialog.getWindow();
        // Top-right gravity makes the x and y offsets set below count from the right and top
        // edges.
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        WindowManager.LayoutParams attributes = window.getAttributes();

        // Each label is measured with its own view's paint, so font and size changes are reflected
        // in the dialog width.
        float length_tv_home_add_facility_automatic_search = tv_home_add_facility_automatic_search.getPaint().measureText(UIUtils.getString(R.string.TK_AutoSearch));
        float length_tv_home_add_facility_local_device = tv_home_add_facility_local_device.getPaint().measureText(UIUtils.getString(R.string.TK_AddManully));
        float length_tv_home_add_facility_p_two_p_facility = tv_home_add_facility_p_two_p_facility.getPaint().measureText(UIUtils.getString(R.string.TK_ScanQRCode));

        //设置自定义dialog的大小
        if (UIUtils.isTablet(activity)) {
            // On tablets the width is half the screen. Example: 1600 px gives 800 px.
            attributes.width = screenWidth / 2;
        } else {
            // On phones the width is the widest label plus the dp_100 dimension, capped at
            // five-eighths of the screen. Example: labels of 180, 220 and 200 px with dp_100 at
            // 300 px give 520, under the 675 cap of a 1080 px screen. A widest label of 500 gives
            // 800, which is cut to 675.
            float dimention = context.getResources().getDimension(R.dimen.dp_100);
            float length_max = Math.max(length_tv_home_add_facility_automatic_search, length_tv_home_add_facility_local_device);
            length_max = Math.max(length_max, length_tv_home_add_facility_p_two_p_facility);
            length_max = length_max + dimention;

            float max_width3_5 = screenWidth * 5 / 8f;
            if (length_max > max_width3_5) {
                attributes.width = (int) max_width3_5;
            } else {
                attributes.width = (int) length_max;
            }
        }

        // Offsets in pixels from the top-right corner, because of the gravity set above.
        attributes.x = 20;
        attributes.y = 120;

        // The attributes must be applied before show() for the size and offsets to take effect.
        window.setAttributes(attributes);
        homeAddFacilityDialog.show();
    }

    /**
     * Asks for confirmation, then removes either one entry from a favorites group
     * (childrenPosition at or above 0) or the whole group (a negative childrenPosition). Local
     * storage is updated first; the view and the cloud are updated only when GroupManager returns
     * 0.
     */
    public void deleteFavorites(Activity activity, int parentPosition, int childrenPosition, List<GroupListBean> groupList) {
        DeleteDialog deleteDialog = new DeleteDialog(activity, new DeleteListener() {
            @Override
            public void sureDelete() {
                //先delete json
                if (childrenPosition >= 0) {
                    GroupListBean groupListBean = groupList.get(parentPosition);
                    List<GroupListBean.GroupBean> groupBeans = groupListBean.getDevices();
                    // An entry index that is out of range, or a group with no device list, ends
                    // the delete without any message.
                    if (groupBeans == null ||groupBeans.size() <=childrenPosition ) {return;}

                    // The removed entry is kept so it can be put back at the same position if
                    // saving fails, which keeps the in-memory group equal to what is stored.
                    GroupListBean.GroupBean remove = groupBeans.get(childrenPosition);
                    groupBeans.remove(childrenPosition);
                    // The whole group is serialized after the removal and handed to
                    // GroupManager.deleteGroupDevice as its new contents.
                    String modify = CommUtils.getInstant().getGson().toJson(groupListBean);
                    int result = GroupManager.getInstant().deleteGroupDevice(modify);
                    if (result != 0) {
                        groupBeans.add(childrenPosition, remove);
                    }
                    // Only a result of 0 counts as success. Any other value leaves the list
                    // restored and shows the delete-failed toast.
                    if (result == 0) {
                        if (mHomeFragmentInterface != null) {
                            mHomeFragmentInterface.deleteFavoritesSuccess(parentPosition, childrenPosition);
                        }
                        // Cloud sync of the favorites runs only after the local change has been
                        // saved.
                        HttpRequest.getInstance().onCollectSyncDevToCloud();
                    } else {
                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_DeleteFail));
                    }
                } else {
                    //先delete json
                    GroupListBean groupListBean = groupList.get(parentPosition);
                    // The whole group is removed by its ID. The in-memory groupList is not changed
                    // here; the view is told through deleteFavoritesSuccess.
                    int result = GroupManager.getInstant().removeGroup(groupListBean.getID());
                    if (result == 0) {
                        if (mHomeFragmentInterface != null) {
                            mHomeFragmentInterface.deleteFavoritesSuccess(parentPosition, childrenPosition);
                        }
                        HttpRequest.getInstance().onCollectSyncDevToCloud();
                    } else {
                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_DeleteFail));
                    }
                }
            }

            @Override
            public void cancelDelete() {

            }
        });
        deleteDialog.show();
    }

    /**
     * Asks for confirmation, then deletes the device at pos on the pool thread. Any favorites
     * entries for it are dropped and each changed group is saved. The fragment, Flutter and a
     * toast are then updated on the UI thread, and the loading dialog is closed.
     */
    public void deleteDevice(Activity activity, final DeviceManagerFragment myHomeFragment, List<DeviceInfos> deviceList, List<GroupListBean> groupList, final int pos) {
        DeleteDialog deleteDialog = new DeleteDialog(activity, new DeleteListener() {
            @Override
            public void sureDelete() {
                // The list may have changed while the dialog was open, so pos is checked again
                // when the user confirms.
                if (deviceList == null || deviceList.size() <= pos) return;

                DeviceInfos deviceListBean = deviceList.get(pos);
                Log.e("vzlog", "vzlog_deleteDeviceSure: deviceListBean =  = " + CommUtils.getInstant().getGson().toJson(deviceListBean));
                if (deviceListBean == null) return;
                // The loading dialog is shown on the UI thread before the work is queued. It is
                // hidden by the UI runnable below, or by the catch if posting it throws.
                DialogUtil.getInstance().showLoadDialog(context, UIUtils.getString(R.string.TK_Deleting));

                // The manager calls, group rewrites and cloud sync all run here, off the UI
                // thread.
                createNormalPoolProxy.execute(new Runnable() {
                    @Override
                    public void run() {
                        //更新报警页的设备菜单
                        AlarmsFragment.getInstant().updateAlarmDeviceMenu(pos, 1);

                        // App push is turned off for the device, on this thread while it is still
                        // there, whatever the deletion result.
                        DevicePushControl.syncAllDevicesPush(java.util.Collections.singletonList(deviceListBean), false, false);
                        // A result of 0 or more counts as success and is passed on to the
                        // fragment. A negative result skips the group cleanup and the sync, and
                        // leads to the failure toast.
                        int ret = DeviceManager.getInstant().deleteDevice(deviceListBean.getID());
                        boolean isNeedNotifyFavorites = false;
                        // Every entry with the deleted device's ID is removed from every group,
                        // since one device can appear once per channel.
                        if (ret >= 0) {
                            if (groupList != null) {
                                for (int i = 0; i < groupList.size(); i++) {
                                    GroupListBean item = groupList.get(i);
                                    if (item != null && item.getDevices() != null) {
                                        boolean isNeedUpdate = false;
                                        List<GroupListBean.GroupBean> devices = item.getDevices();
                                        for (int j = 0; j < devices.size(); j++) {
                                            GroupListBean.GroupBean groupBean = devices.get(j);
                                            if (groupBean != null) {
                                                if (deviceListBean.getID().equals(groupBean.getID())) {
                                                    devices.remove(j);
                                                    // Stepping j back makes the element that slid into
                                                    // slot j get checked too. Example: [A ch1, A ch2, B]
                                                    // with A deleted removes index 0 twice and leaves
                                                    // [B].
                                                    j--;
                                                    isNeedUpdate = true;
                                                }
                                            }
                                        }
                                        // Each changed group is saved on its own as JSON through
                                        // modifyGroup. Any such save means the favorites list has
                                        // to be redrawn.
                                        if (isNeedUpdate) {
                                            String modify = CommUtils.getInstant().getGson().toJson(item);
                                            GroupManager.getInstant().modifyGroup(modify);
                                            isNeedNotifyFavorites = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (ret >= 0) {
                            HttpRequest.getInstance().onCollectSyncDevToCloud();
                        }
                        Log.e("vzlog", "vzlog_deleteDeviceSure 222222 : size = " + deviceList.size() + "  pos = " + pos);
                        // An effectively final copy, so the anonymous Runnable below can read the
                        // flag.
                        boolean finalIsNeedNotifyFavorites = isNeedNotifyFavorites;
                        try {
                            // Fragment and Flutter updates run on the activity's UI thread. If
                            // posting throws, the catch only hides the loading dialog.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ret >= 0) {
                                        if (finalIsNeedNotifyFavorites) {
                                            // Passing -1, -1 asks the fragment to redraw the whole
                                            // favorites list rather than a single item.
                                            myHomeFragment.notifyFavoritesListChanged(-1, -1);
                                        }
                                        myHomeFragment.notifyDeviceListChanged(-2, ret, null);
                                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_DeleteSuccess));

                                        // After a deletion the full remaining device list is
                                        // serialized and sent to Flutter, rather than a
                                        // single-device change.
                                        String modify = CommUtils.getInstant().getGson().toJson(DeviceManager.getInstant().getDeviceList());
                                        // 单个设备删除，同步到flutter。
                                        SvDeviceDateChannel svDeviceDateChannel = (SvDeviceDateChannel) FlutterChannelManager.getInstance().getFlutterMethodChannel("sv_device_date_channel");
                                        if (svDeviceDateChannel != null && modify.length() > 0) {
                                            svDeviceDateChannel.invokeMethod("1000", modify);
                                        }
                                        EventBusUtils.sendDeviceToFlutterEvent(DeviceToFlutterEvent.FAV_NOTIFY_REFRESH);
                                    } else {
                                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_DeleteFail));
                                    }
                                    // Reached on both success and failure, so the loading dialog
                                    // never stays up after the result is shown.
                                    DialogUtil.getInstance().hideLoadDialog();
                                }
                            });
                        } catch (Exception e) {
                            DialogUtil.getInstance().hideLoadDialog();
                        }


                    }
                });


            }

            @Override
            public void cancelDelete() {

            }
        });
        deleteDialog.show();
    }

    /**
     * Shows a full-width bottom sheet for one device with live, playback, settings and "top"
     * actions. The live and playback actions go through videoFlowTipDialog, so the mobile-data
     * check applies to them.
     */
    public void showDeviceMenu(Activity activity, final DeviceInfos deviceInfos, int pos) {
        Dialog deviceItemDialog = new Dialog(activity, R.style.AlarmDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_device, null);

        {
            // Only the first four radius values are 10 dp, which rounds the top-left and top-right
            // corners and leaves the bottom corners square where the sheet meets the screen edge.
            int diplorDp10 = UIUtils.dip2px(10);
            float[] holoCornerRadius = new float[]{diplorDp10, diplorDp10, diplorDp10, diplorDp10, 0, 0, 0, 0};
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadii(holoCornerRadius);
            gd.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            view.setBackground(gd);
        }

        TextView tv_dialog_device_nickname = view.findViewById(R.id.tv_dialog_device_nickname);
        tv_dialog_device_nickname.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        // An empty nickname falls back to the address when NetLinkType is 1, and to the UUID
        // otherwise. modifyDevice and onPreviewingVideo apply the same rule.
        String nickName = deviceInfos.getNickName();
        if (nickName == null || nickName.length() == 0) {
            if (deviceInfos.getNetLinkType() == 1) {
                nickName = deviceInfos.getAddress();
            } else {
                nickName = deviceInfos.getUUID();
            }
        }
        tv_dialog_device_nickname.setText(nickName);

        LinearLayout ll_dialog_device_live = view.findViewById(R.id.ll_dialog_device_live);
        LinearLayout ll_dialog_device_playback = view.findViewById(R.id.ll_dialog_device_playback);
        LinearLayout ll_dialog_device_setting = view.findViewById(R.id.ll_dialog_device_setting);
        LinearLayout ll_dialog_device_top = view.findViewById(R.id.ll_dialog_device_top);
        TextView tv_dialog_device_live = view.findViewById(R.id.tv_dialog_device_live);
        tv_dialog_device_live.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        tv_dialog_device_live.setText(UIUtils.getString(R.string.TK_Live));

        TextView tv_dialog_device_playback = view.findViewById(R.id.tv_dialog_device_playback);
        tv_dialog_device_playback.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        tv_dialog_device_playback.setText(UIUtils.getString(R.string.TK_Playback));

        TextView tv_dialog_device_setting = view.findViewById(R.id.tv_dialog_device_setting);
        tv_dialog_device_setting.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        tv_dialog_device_setting.setText(UIUtils.getString(R.string.TK_device_Settings));

        TextView tv_dialog_device_top = view.findViewById(R.id.tv_dialog_device_top);
        tv_dialog_device_top.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        tv_dialog_device_top.setText(UIUtils.getString(R.string.TK_Top));

        // One drawable with 50 dp on every corner is shared by all four icon backgrounds, which
        // gives each icon a rounded grey backdrop.
        int diplorDp50 = UIUtils.dip2px(50);
        float[] holoCornerRadius = new float[]{diplorDp50, diplorDp50, diplorDp50, diplorDp50, diplorDp50, diplorDp50, diplorDp50, diplorDp50};
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadii(holoCornerRadius);
        gd.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));

        CustomTypefaceTextView ct_dialog_device_live = view.findViewById(R.id.ct_dialog_device_live);
        ct_dialog_device_live.setBackground(gd);
        CustomTypefaceTextView ct_dialog_device_playback = view.findViewById(R.id.ct_dialog_device_playback);
        ct_dialog_device_playback.setBackground(gd);
        CustomTypefaceTextView ct_dialog_device_setting = view.findViewById(R.id.ct_dialog_device_setting);
        ct_dialog_device_setting.setBackground(gd);
        CustomTypefaceTextView ct_dialog_device_top = view.findViewById(R.id.ct_dialog_device_top);
        ct_dialog_device_top.setBackground(gd);

        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            ct_dialog_device_live.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            ct_dialog_device_playback.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            ct_dialog_device_setting.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            ct_dialog_device_top.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
        } else {
            ct_dialog_device_live.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            ct_dialog_device_playback.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            ct_dialog_device_setting.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            ct_dialog_device_top.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        }

        deviceItemDialog.setContentView(view);

        // Captured by the listeners below; position 0 stands for the item already at the top.
        int finalPos = pos;
        // The first item cannot be moved higher, so "top" is dimmed here and its click returns
        // early below.
        if (pos == 0) {
            ll_dialog_device_top.setAlpha(0.4f);
        }

        //实况
        ll_dialog_device_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceItemDialog.dismiss();
                // Live passes false and playback passes true for the flag forwarded as the
                // liveOrPlayback extra. isPlayAll is true, so every channel of the device is
                // opened in a grid.
                videoFlowTipDialog(null, activity, false, "", deviceInfos, finalPos, 0, false, true);
            }
        });
        //回放
        ll_dialog_device_playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceItemDialog.dismiss();
                videoFlowTipDialog(null, activity, false, "", deviceInfos, finalPos, 0, true, true);
            }
        });
        //设置
        ll_dialog_device_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceItemDialog.dismiss();
                // Settings hands the device, serialized as JSON, to DeviceManagerFlutterUtils,
                // which opens the edit screen.
                String modify = CommUtils.getInstant().getGson().toJson(deviceInfos);
                DeviceManagerFlutterUtils.INSTANCE.openDeviceEditIntent(modify);
            }
        });
        //置顶
        ll_dialog_device_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalPos == 0) {
                    return;
                }
                deviceItemDialog.dismiss();
                // DeviceManager moves the device first. The view, the Alarms menu and the native
                // layer are then updated in that order. The returned index bounds the loop below;
                // for example, index 3 refreshes menu entries 0 through 3.
                int index = DeviceManager.getInstant().topDevice(deviceInfos.getID());
                Log.e("vzlog", "vzlog_onClick: ip = " + deviceInfos.getAddress() + "  index = " + index);
                mHomeFragmentInterface.topDevice(index, deviceInfos.getID());
                // the Alarms tab's device menu takes the new order too
                for (int i = 0; i <= index; i++) AlarmsFragment.getInstant().updateAlarmDeviceMenu(i, 0);
                DeviceManagerJni.getInstant().topDevice(deviceInfos.getID());
            }
        });

        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        //设置自定义dialog在窗口位置
        Window window = deviceItemDialog.getWindow();
        // Bottom gravity with the full screen width makes the dialog a bottom sheet.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();

        //设置自定义dialog的大小
        attributes.width = screenWidth;

        window.setAttributes(attributes);
        deviceItemDialog.show();
    }

    /**
     * Updates, in place, every favorites entry that has the device's ID, then notifies the adapter
     * at the group index for each matched entry. A group that holds several entries for the device
     * is notified several times. groupList and the entries' IDs must be non-null.
     */
    public void notifyFavoritesItemChanged(RecyclerView view, List<GroupListBean> groupList, DeviceInfos deviceListBean) {
        if(deviceListBean!=null){
            for(int i=0;i<groupList.size();i++){
                if(groupList.get(i).getDevices()==null){
                    continue;
                }
                for(int j=0;j<groupList.get(i).getDevices().size();j++) {
                    // Entries are matched by device ID, and then, below, by channel ID against
                    // every channel; no platform offset is applied, unlike in
                    // upDateDeviceAndFavorites.
                    if (groupList.get(i).getDevices().get(j).getID().equals(deviceListBean.getID())) {
                        //改变收藏位置数据
                        if(deviceListBean.getChannels()!=null) {
                            for (int k = 0; k < deviceListBean.getChannels().size(); k++) {
                                //根据ChannelID 更改设备
                                if (groupList.get(i).getDevices().get(j).getChannelID()==deviceListBean.getChannels().get(k).getID()){
                                    groupList.get(i).getDevices().get(j).setChannelNickName(deviceListBean.getChannels().get(k).getNickName());
                                    groupList.get(i).getDevices().get(j).setDeviceNickName(SumDeviceUtils.INSTANCE.getDeviceName(deviceListBean));
                                    List<ChannelInfo> channelInfo = deviceListBean.getChannels();
                                    groupList.get(i).getDevices().get(j).setStatus(channelInfo.get(k).getStatus());
                                    if(channelInfo==null||channelInfo.size()==0){
                                        groupList.get(i).getDevices().get(j).setChannelNum(0);
                                    }
                                    else {
                                        groupList.get(i).getDevices().get(j).setChannelNum(channelInfo.size());
                                    }
                                }
                            }
                        }else{
                            //设备类型为2和3时不更新channelName
                            if( groupList.get(i).getDevices().get(j).getDeviceType() !=2 &&   groupList.get(i).getDevices().get(j).getDeviceType() !=3) {
                                groupList.get(i).getDevices().get(j).setChannelNickName(deviceListBean.getNickName());
                            }
                            groupList.get(i).getDevices().get(j).setDeviceNickName(SumDeviceUtils.INSTANCE.getDeviceName(deviceListBean));
                            groupList.get(i).getDevices().get(j).setStatus(deviceListBean.getStatus());
                            groupList.get(i).getDevices().get(j).setDeviceType(deviceListBean.getDeviceType());
                            List<ChannelInfo> channelInfo = deviceListBean.getChannels();
                            if(channelInfo==null||channelInfo.size()==0){
                                groupList.get(i).getDevices().get(j).setChannelNum(0);
                            } else {
                                groupList.get(i).getDevices().get(j).setChannelNum(channelInfo.size());
                            }
                        }
                        // Adapter positions are taken to be the group indexes of groupList.
                        view.getAdapter().notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Fills an empty nickname on the caller's own object using the address-or-UUID rule, then
     * opens the Flutter edit page with the device fields as route arguments.
     */
    public void modifyDevice(DeviceInfos item) {
        String nickName = item.getNickName();
        if (nickName == null || nickName.length() == 0) {
            if (item.getNetLinkType() == 1) {
                item.setNickName(item.getAddress());
            } else {
                item.setNickName(item.getUUID());
            }
        }

        String modify = CommUtils.getInstant().getGson().toJson(item);
        try{
            // The JSON is turned into a map because FlutterBoost route arguments are a map. Any
            // failure here is only logged, and no page opens.
            Map<String, Object> map = JsonUtils.jsonToMap(modify);

            FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                    .pageName("/device_edite_base_info")
                    .arguments(map)
                    .opaque(false)
                    .build();
            FlutterBoost.instance().open(options);
        }catch (Exception e){
            Log.e("vzlog","vzlog_modifyDevice: error = "+e.toString());
        }

    }

    /**
     * Opens the Flutter route "/share_device" as a non-opaque page, with no arguments.
     */
    public void shareDevice() {
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName("/share_device")
                .opaque(false)
                .build();
        FlutterBoost.instance().open(options);
    }

    /**
     * Flattens one device into a list of DeviceInfos, one per channel, or a single entry when it
     * has no channels. It picks the grid size and starts MainVideoActivity for a result with
     * request code 0, adding a shared-element thumbnail transition when one can be used.
     */
    public void onPreviewingVideo(View transitionView,Activity activity, DeviceInfos deviceInfo, int pos, int channelIndex, boolean isLive, boolean isPlayAll) {
        if (deviceInfo!=null) {
            List<ChannelInfo> channelInfos = deviceInfo.getChannels();
            List<DeviceInfos> listBeanChannels = new ArrayList<>();
            // Without a channel list the whole device becomes one entry with a channel count of 1.
            // Its video channel ID is 0 for platform type 1 and 1 for any other platform.
            if (channelInfos==null||channelInfos.size()==0){
                DeviceInfos item = new DeviceInfos();
                item.setID(deviceInfo.getID());
                item.setAddress(deviceInfo.getAddress());
                item.setDeviceStyle(deviceInfo.getDeviceStyle());
                item.setDeviceCheck(deviceInfo.isDeviceCheck());
                item.setIDFromDevice(deviceInfo.getIDFromDevice());
                item.setDeviceType(deviceInfo.getDeviceType());
                item.setLocalPort(deviceInfo.getLocalPort());
                item.setNetLinkType(deviceInfo.getNetLinkType());
                item.setUUID(deviceInfo.getUUID());
                if(  deviceInfo.getPlatformType() == 1) {
                    item.setVideoChannelId(0);
                } else {
                    item.setVideoChannelId(1);
                }
                item.setChannelNum(1);
                item.setIsFaceDevice(deviceInfo.getIsFaceDevice());
                item.setPlatformType(deviceInfo.getPlatformType());
                item.setLoginHandle(deviceInfo.getLoginHandle());
                String nickName = deviceInfo.getNickName();
                if (nickName == null || nickName.length() == 0) {
                    if (deviceInfo.getNetLinkType() == 1) {
                        nickName = deviceInfo.getAddress();
                    } else {
                        nickName = deviceInfo.getUUID();
                    }
                }
                // An empty nickname falls back to the address or UUID, as for the channel.
                item.setNickName(nickName);
                item.setVideoChannelNickName(nickName);
                item.setVideoChannelState(deviceInfo.getStatus());

                item.setLiveVideoEncode(deviceInfo.getLiveVideoEncode());
                item.setPlayBackVideoEncode(deviceInfo.getPlayBackVideoEncode());
                item.setStatus(deviceInfo.getStatus());
                listBeanChannels.add(item);
            }else {
                // Each channel becomes one entry that copies the device fields and uses that
                // channel's ID and status. The channel count stays the device's own
                // getChannelNum().
                for (int i = 0; i < channelInfos.size(); i++) {
                    ChannelInfo channelInfo = channelInfos.get(i);
                    DeviceInfos item = new DeviceInfos();
                    item.setID(deviceInfo.getID());
                    item.setAddress(deviceInfo.getAddress());
                    item.setDeviceStyle(deviceInfo.getDeviceStyle());
                    item.setDeviceCheck(deviceInfo.isDeviceCheck());
                    item.setIDFromDevice(deviceInfo.getIDFromDevice());
                    item.setDeviceType(deviceInfo.getDeviceType());
                    item.setDeviceType(deviceInfo.getDeviceType());
                    item.setLocalPort(deviceInfo.getLocalPort());
                    item.setNetLinkType(deviceInfo.getNetLinkType());
                    item.setUUID(deviceInfo.getUUID());
                    item.setVideoChannelId(channelInfo.getID());
                    item.setChannelNum(deviceInfo.getChannelNum());
                    item.setIsFaceDevice(deviceInfo.getIsFaceDevice());
                    item.setPlatformType(deviceInfo.getPlatformType());
                    item.setLoginHandle(deviceInfo.getLoginHandle());
                    item.setStatus(deviceInfo.getStatus());
                    String nickName = deviceInfo.getNickName();
                    if (nickName == null || nickName.length() == 0) {
                        if (deviceInfo.getNetLinkType() == 1) {
                            nickName = deviceInfo.getAddress();
                        } else {
                            nickName = deviceInfo.getUUID();
                        }
                    }
                    item.setNickName(nickName);
                    String channelNickName = channelInfo.getNickName();
                    if (channelNickName == null || channelNickName.length() == 0) {
                        // An unnamed channel is shown as the TK_Channel string, a colon, and the
                        // channel ID.
                        channelNickName = UIUtils.getString(R.string.TK_Channel) + ":" + channelInfo.getID();
                    }
                    item.setVideoChannelNickName(channelNickName);
                    item.setVideoChannelState(channelInfo.getStatus());
                    item.setLiveVideoEncode(deviceInfo.getLiveVideoEncode());
                    item.setPlayBackVideoEncode(deviceInfo.getPlayBackVideoEncode());
                    listBeanChannels.add(item);
                }
            }

            String modify = CommUtils.getInstant().getGson().toJson(listBeanChannels);

            Intent previewIntent = new Intent(activity, MainVideoActivity.class);
            // With isPlayAll, the grid size follows the number of entries: 2–4 give 4, 5–9 give 9,
            // 10 or more give 16, and 0 or 1 give 1. Without isPlayAll it is always 1. Example:
            // six channels open in a 9-window grid.
            int screenNum = 9;
            if (isPlayAll) {
                if (listBeanChannels.size() > 1 && listBeanChannels.size() < 5) {
                    screenNum = 4;
                } else if (listBeanChannels.size() >= 5 && listBeanChannels.size() < 10) {
                    screenNum = 9;
                } else if (listBeanChannels.size() > 9) {
                    screenNum = 16;
                } else {
                    screenNum = 1;
                }
            } else {
                screenNum = 1;
            }

            // The extras passed to MainVideoActivity: the entry list as JSON, the flag from
            // isLive, the grid size, the selected window (channelIndex) and the device position.
            previewIntent.putExtra("deviceInfo", modify);
            previewIntent.putExtra("liveOrPlayback", isLive);
            previewIntent.putExtra("screenNum", screenNum);
            previewIntent.putExtra("selecteWindow", channelIndex);
            previewIntent.putExtra("deviceIndex", pos);
            // The shared-element animation is used only when a source view is given and the app
            // setting for thumbnails is on; in every other case the activity starts plainly.
            if (transitionView != null) {
                if (AppInfoManager.getInstant().getAppInfo().getWhetherDisplayThumbnail()) {
                    String wholePath ;
                    // The thumbnail file is named with the device ID, an underscore and a channel
                    // number, where platform type 0 adds one to channelIndex. Example: device
                    // "abc" with index 0 gives "abc_1.jpg" on platform 0 and "abc_0.jpg"
                    // otherwise.
                    if(  deviceInfo.getPlatformType() == 0) {
                        wholePath = Util.deviceChannaleIconPath + listBeanChannels.get(0).getID()  + "_" + (channelIndex + 1) + ".jpg";
                    } else {
                        wholePath = Util.deviceChannaleIconPath + listBeanChannels.get(0).getID()  + "_" + (channelIndex) + ".jpg";
                    }
                    // The transition runs only on API levels above O. If the thumbnail file is
                    // missing, a placeholder image in the same folder is passed instead.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        if (new File(wholePath).exists()) {
                            previewIntent.putExtra("jumpImagePath", wholePath);
                        } else {
                            previewIntent.putExtra("jumpImagePath", Util.deviceChannaleIconPath + "video_null_small_min.jpg");
                        }
                        // The name "jumpImage" has to match the transition name of the receiving
                        // view in MainVideoActivity for the shared-element animation to connect.
                        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, "jumpImage");
                        activity.startActivityForResult(previewIntent, 0, optionsCompat.toBundle());
                    } else {
                        activity.startActivityForResult(previewIntent, 0);
                    }

                    Log.e("vzlog","vzlog_onPreviewingVideo: "+ transitionView.hashCode());
                } else {
                    activity.startActivityForResult(previewIntent, 0);
                }
            } else {
                activity.startActivityForResult(previewIntent, 0);
            }
        } else {
            // With no device, the activity gets an empty device string, one window, and window and
            // device index 0.
            Intent previewIntent = new Intent(activity, MainVideoActivity.class);
            previewIntent.putExtra("deviceInfo", "");
            previewIntent.putExtra("liveOrPlayback", isLive);
            previewIntent.putExtra("screenNum", 1);
            previewIntent.putExtra("selecteWindow", 0);
            previewIntent.putExtra("deviceIndex", 0);
            activity.startActivityForResult(previewIntent, 0);
        }
    }

    /**
     * Checkbox state of the mobile-data dialog. It is reset each time the dialog is built and read
     * when the user confirms.
     */
    boolean videoFlowCheckboxIsCheck = false;
    /**
     * Gate in front of every preview. On a connection that is neither none nor WiFi, it may ask
     * before using mobile data; otherwise it goes straight to onPreviewingVideo or, when
     * isFavorites is set, onPreviewingVideoByFavorites.
     */
    public void videoFlowTipDialog(View transitionView, Activity activity, boolean isFavorites, String groupId, DeviceInfos deviceInfo, int pos, int channelIndex, boolean isLive, boolean isPlayAll) {


        // Returns early when ClickUtils reports another call within 2000 ms, so repeated taps open
        // no second dialog or activity.
        if (ClickUtils.isFastDoubleClick(2000L))
            return;

        AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
        int status = NetUtils.getConnectivityStatus(activity);
        if (status != NetUtils.NETWORK_NONE && status != NetUtils.NETWORK_WIFI) {
            // The dialog is shown only while both the alert setting and the first-use flag are
            // true. Otherwise the preview starts without asking.
            if (appInfo.getPhoneFlowUseAlert() && appInfo.getPhoneFlowUseFirst()) {
                // Every new dialog starts unchecked, whatever the last dialog's choice was.
                videoFlowCheckboxIsCheck = false;
                Dialog deleteAlarmsDialog = new Dialog(context, R.style.AlarmDialogStyle);
                View deleteAlarmsDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_video_flow, null);
                int diplorDp10 = UIUtils.dip2px(10);
                float[] holoCornerRadius = new float[]{diplorDp10, diplorDp10, diplorDp10, diplorDp10, diplorDp10, diplorDp10, diplorDp10, diplorDp10};
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadii(holoCornerRadius);
                gd.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
                deleteAlarmsDialogView.setBackground(gd);

                AppCompatTextView tv_video_flow_title = deleteAlarmsDialogView.findViewById(R.id.tv_video_flow_title);
                CustomTypefaceTextView ttf_tv_checkbox = deleteAlarmsDialogView.findViewById(R.id.ttf_tv_checkbox);
                AppCompatTextView ttf_tv_checkbox_title = deleteAlarmsDialogView.findViewById(R.id.ttf_tv_checkbox_title);
                CustomTypefaceTextView tv_video_flow_cancel = deleteAlarmsDialogView.findViewById(R.id.tv_video_flow_cancel);
                CustomTypefaceTextView tv_video_flow_sure = deleteAlarmsDialogView.findViewById(R.id.tv_video_flow_sure);
                View video_flow_line1 = deleteAlarmsDialogView.findViewById(R.id.video_flow_line1);
                View video_flow_line2 = deleteAlarmsDialogView.findViewById(R.id.video_flow_line2);
                tv_video_flow_sure.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));

                tv_video_flow_title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
                tv_video_flow_cancel.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

                ttf_tv_checkbox_title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

                video_flow_line1.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDiv1()));
                video_flow_line2.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDiv1()));

                if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                    ttf_tv_checkbox.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
                } else {
                    ttf_tv_checkbox.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
                }

                tv_video_flow_title.setText(UIUtils.getString(R.string.TK_PhoneFlowUseInfo));
                tv_video_flow_sure.setText(UIUtils.getString(R.string.TK_Yes));
                tv_video_flow_cancel.setText(UIUtils.getString(R.string.TK_No));
                ttf_tv_checkbox.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
                ttf_tv_checkbox_title.setText(UIUtils.getString(R.string.TK_NoAlert));

                // Tapping the checkbox glyph flips the field and swaps its text between the
                // selected and unselected glyph strings.
                ttf_tv_checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        videoFlowCheckboxIsCheck = !videoFlowCheckboxIsCheck;

                        if (videoFlowCheckboxIsCheck) {
                            ttf_tv_checkbox.setText(UIUtils.getString(R.string.ttf_item_checkbox_s));
                        } else {
                            ttf_tv_checkbox.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
                        }


                    }
                });

                tv_video_flow_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Confirming stores the opposite of the checkbox. Ticking "no alert" saves
                        // false, so later calls on mobile data skip the dialog. The setting is
                        // saved before the preview starts.
                        appInfo.setPhoneFlowUseFirst(!videoFlowCheckboxIsCheck);
                        AppInfoManager.getInstant().saveAppInfo(appInfo);
                        deleteAlarmsDialog.dismiss();

                        if (!isFavorites) {
                            onPreviewingVideo(transitionView,activity, deviceInfo, pos, channelIndex, isLive, isPlayAll);
                        } else {
                            // The favorites path always passes autoPlay false, so each channel's
                            // state comes from the stored group entry.
                            onPreviewingVideoByFavorites(activity,transitionView, groupId, pos, channelIndex, false);
                        }
                    }
                });

                tv_video_flow_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancel only closes the dialog; no preview is started and no setting
                        // changes.
                        deleteAlarmsDialog.dismiss();
                    }
                });

                deleteAlarmsDialog.setContentView(deleteAlarmsDialogView);

                //获取屏幕信息
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;

                //设置自定义dialog在窗口位置
                Window window = deleteAlarmsDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams attributes = window.getAttributes();

                //设置自定义dialog的大小
                attributes.width = screenWidth * 3 / 4;
                window.setAttributes(attributes);
                if (!deleteAlarmsDialog.isShowing()) {
                    deleteAlarmsDialog.show();
                }
            } else {
                if (!isFavorites) {
                    onPreviewingVideo(transitionView,activity, deviceInfo, pos, channelIndex, isLive, isPlayAll);
                } else {
                    onPreviewingVideoByFavorites(activity,transitionView, groupId, pos, channelIndex, false);
                }
            }
        } else {
            // With no network, or on WiFi, the preview starts directly without any prompt.
            if (!isFavorites) {
                onPreviewingVideo(transitionView,activity, deviceInfo, pos, channelIndex, isLive, isPlayAll);
            } else {
                onPreviewingVideoByFavorites(activity,transitionView, groupId, pos, channelIndex, false);
            }
        }
    }

    /**
     * Builds the preview list from a favorites group. A channelIndex of -1 takes every entry in
     * the group; any other value takes the single entry at that position in the group's device
     * list. The grid size comes from the resulting count.
     */
    public void onPreviewingVideoByFavorites(Activity activity,View transitionView, String id, int pos, int channelIndex, boolean autoPlay) {
        // A null or empty group ID, an unknown group, or a group without entries ends the call
        // without opening anything.
        if (id == null || id.length() <= 0) return;
        GroupListBean groupInfo = GroupManager.getInstant().getGroupInfoById(id);
        if (groupInfo == null) return;
        List<GroupListBean.GroupBean> groupBeans = groupInfo.getDevices();
        if (groupBeans == null || groupBeans.size() <= 0) return;
        List<DeviceInfos> listBeanChannels = new ArrayList<>();
        if (channelIndex != -1) {
            // Here channelIndex is an entry position in the group, so it must lie within
            // groupBeans.
            GroupListBean.GroupBean groupBean = groupBeans.get(channelIndex);
            if (groupBean == null) return;
            String deviceId = groupBean.getID();
            DeviceInfos deviceInfos = DeviceManager.getInstant().getDeviceInfoByDeviceID(deviceId);

            // An entry whose device is no longer known to DeviceManager opens nothing.
            if (deviceInfos == null) return;

            DeviceInfos item = new DeviceInfos();
            item.setID(groupBean.getID());
            item.setAddress(deviceInfos.getAddress());
            item.setDeviceStyle(deviceInfos.getDeviceStyle());
            item.setDeviceCheck(deviceInfos.isDeviceCheck());
            item.setIDFromDevice(deviceInfos.getIDFromDevice());
            item.setDeviceType(deviceInfos.getDeviceType());
            item.setLocalPort(deviceInfos.getLocalPort());
            item.setNetLinkType(deviceInfos.getNetLinkType());
            item.setUUID(deviceInfos.getUUID());
            item.setVideoChannelId(groupBean.getChannelID());
            item.setIsFaceDevice(deviceInfos.getIsFaceDevice());
            item.setPlatformType(deviceInfos.getPlatformType());
            item.setLoginHandle(deviceInfos.getLoginHandle());
            // The device and channel names come from the favorites entry, not from the device
            // record.
            item.setNickName(groupBean.getDeviceNickName());
            item.setVideoChannelNickName(groupBean.getChannelNickName());
            item.setLiveVideoEncode(deviceInfos.getLiveVideoEncode());
            item.setPlayBackVideoEncode(deviceInfos.getPlayBackVideoEncode());

            int deviceState = deviceInfos.getStatus();
            item.setStatus(deviceState);
            // An offline device (status 0) always gives channel state 0. Otherwise autoPlay forces
            // 1, while a manual open uses the entry's stored status.
            if(!autoPlay) {
                item.setVideoChannelState(deviceState == 0 ? 0 : groupBean.getStatus());
            } else {
                item.setVideoChannelState(deviceState == 0 ? 0 : 1 );
            }
            // The channel count is the device's channel total, or 1 when it has no channels.
            List<ChannelInfo> channelBeans = deviceInfos.getChannels();
            if (channelBeans != null && channelBeans.size() > 0) {
                item.setChannelNum(channelBeans.size());
            } else {
                item.setChannelNum(1);
            }

            listBeanChannels.add(item);
        } else {
            // In whole-group mode, null entries and entries whose device is missing are skipped,
            // so the list can be shorter than the group, or even empty.
            for (int i = 0; i < groupBeans.size(); i++) {
                GroupListBean.GroupBean groupBean = groupBeans.get(i);
                if (groupBean == null) continue;
                String deviceId = groupBean.getID();
                DeviceInfos deviceInfos = DeviceManager.getInstant().getDeviceInfoByDeviceID(deviceId);

                if (deviceInfos == null) continue;

                DeviceInfos item = new DeviceInfos();
                item.setID(groupBean.getID());
                item.setAddress(deviceInfos.getAddress());
                item.setDeviceStyle(deviceInfos.getDeviceStyle());
                item.setDeviceCheck(deviceInfos.isDeviceCheck());
                item.setIDFromDevice(deviceInfos.getIDFromDevice());
                item.setDeviceType(deviceInfos.getDeviceType());
                item.setLocalPort(deviceInfos.getLocalPort());
                item.setNetLinkType(deviceInfos.getNetLinkType());
                item.setUUID(deviceInfos.getUUID());
                item.setVideoChannelId(groupBean.getChannelID());
                item.setIsFaceDevice(deviceInfos.getIsFaceDevice());
                item.setPlatformType(deviceInfos.getPlatformType());
                item.setLoginHandle(deviceInfos.getLoginHandle());
                item.setNickName(groupBean.getDeviceNickName());
                item.setVideoChannelNickName(groupBean.getChannelNickName());
                item.setLiveVideoEncode(deviceInfos.getLiveVideoEncode());
                item.setPlayBackVideoEncode(deviceInfos.getPlayBackVideoEncode());

                int deviceState = deviceInfos.getStatus();
                item.setStatus(deviceState);
                if(!autoPlay) {
                    item.setVideoChannelState(deviceState == 0 ? 0 : groupBean.getStatus());
                } else {
                    item.setVideoChannelState(deviceState == 0 ? 0 : 1 );
                }

                List<ChannelInfo> channelBeans = deviceInfos.getChannels();
                if (channelBeans != null && channelBeans.size() > 0) {
                    item.setChannelNum(channelBeans.size());
                } else {
                    item.setChannelNum(1);
                }

                listBeanChannels.add(item);
            }
        }

        String modify = CommUtils.getInstant().getGson().toJson(listBeanChannels);
        Intent previewIntent = new Intent(activity, MainVideoActivity.class);
        // 1 entry gives 1 window, 2–4 give 4, 5–9 give 9, and 10 or more give 16. An empty list
        // keeps 1 and still starts the activity.
        int screenNum = 1;
        if (listBeanChannels.size() > 1 && listBeanChannels.size() < 5) {
            screenNum = 4;
        } else if (listBeanChannels.size() >= 5 && listBeanChannels.size() < 10) {
            screenNum = 9;
        } else if (listBeanChannels.size() > 9) {
            screenNum = 16;
        }
        previewIntent.putExtra("deviceInfo", modify);
        // Favorites previews always pass false for liveOrPlayback, 0 as the selected window and -1
        // as the device index.
        previewIntent.putExtra("liveOrPlayback", false);
        previewIntent.putExtra("screenNum", screenNum);
        previewIntent.putExtra("selecteWindow", 0);
        previewIntent.putExtra("deviceIndex", -1);
        activity.startActivityForResult(previewIntent, 0);
    }

    /**
     * Plays every entry of the first favorites group, and only when that group exists and has
     * entries. Without a source view and with autoPlay on, every online device's channels are
     * marked state 1.
     */
    public void autoPlayFirstFavorites(Activity activity, List<GroupListBean> groupList) {
        if (groupList != null && groupList.size() > 0 && groupList.get(0).getDevices() != null && groupList.get(0).getDevices().size() > 0) {
            onPreviewingVideoByFavorites(activity,null, groupList.get(0).getID(), 0, -1, true);
        }

    }
}
