/*
 * Builds the filter menus of an alarm list screen (alarm types, stored alarm days, devices with
 * their channels) and turns the ticked entries into a JSON condition for the native alarm store.
 * It runs each query on a worker thread and posts the resulting page to AlarmsRepository. Menu
 * state lives in each entry's own select and saved-select flags: saveMenuSelectStatus snapshots
 * them, menuCancelRestore copies the snapshot back, and notifySelectNum turns them into tab
 * captions. initAlarmTypeMenu must run before any query with the "Other" type ticked, because it
 * fills the list that entry expands to. The remaining methods open an alarm's recording, either in
 * the embedded play window or in a separate video activity.
 */
package com.misania.apk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.misania.apk.R;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.alarms.AlarmsRepository;
import com.misania.apk.base.APPType;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.AlarmDateMenu;
import com.misania.apk.bean.AlarmTypeMenu;
import com.misania.apk.bean.home.AlarmsListBean;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.mvp.view.AlarmMainLayoutInterface;
import com.misania.apk.nativeFuntion.AlarmManager;
import com.misania.apk.proxy.ThreadPoolProxy;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.push.DevicePushControl;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.alarms.AlarmMainLayout;
import com.misania.apk.view.alarms.AlarmMenuSelectLayout;
import com.misania.apk.view.alarms.AlarmVideoPlayWindow;
import com.misania.apk.view.alarms.AlarmsFragmentAlarmListView;
import com.misania.apk.view.alarms.DropDownMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no view reference. Each method receives the menu layouts, lists and windows it works on,
 * so the caller owns the screen state and this class keeps only the expanded "Other" list and the
 * worker pool.
 */
public class AlarmMainLayoutPre {
    Context context;
    /**
     * The fine-grained major/minor pairs that the single "Other" entry of the type menu stands
     * for. It stays null until initOtherAlarmType runs, and each call replaces it rather than
     * appending to it.
     */
    private ArrayList<AlarmTypeMenu> otherAlarmTypeMenus;
    /**
     * Pattern of the day strings in the date menu; today's date is formatted with it when the
     * store reports no days.
     */
    private SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Worker pool on which every database query runs, so the native lookup and JSON parsing stay
     * off the calling thread.
     */
    private ThreadPoolProxy createNormalPoolProxy;

    /**
     * Only the pool and the context are set up here; the menus are built later by the init
     * methods.
     */
    public AlarmMainLayoutPre(Context context, AlarmMainLayoutInterface alarmMainLayoutInterface) {
        createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();
        this.context = context;
    }

    /**
     * Returns five top-level type entries in menu order, with pairs 1/2, 9/52, 6/24, 6/21 and a
     * final -1/-1 entry. Only the captions vary with configuration; the pairs never do. As a side
     * effect it rebuilds otherAlarmTypeMenus, which the query needs to expand the last entry.
     */
    public ArrayList<AlarmTypeMenu> initAlarmTypeMenu() {
        ArrayList<AlarmTypeMenu> alarmTypeMenus = new ArrayList<>();
        AlarmTypeMenu AlarmTypeMenu1 = new AlarmTypeMenu();
        // Captions are resolved from string resources when the menu is built, not each time it is
        // shown.
        AlarmTypeMenu1.setAlarmTypeName(UIUtils.getString(R.string.TK_AlarmMove));
        AlarmTypeMenu1.setMajor_type(1);
        AlarmTypeMenu1.setMinor_type(2);

        AlarmTypeMenu AlarmTypeMenu2 = new AlarmTypeMenu();
        // A ui_type of 1 in the smart_motion event configuration only swaps the caption; the entry
        // still filters on 9/52.
        if (CustomConfigureManager.getInstant().getConfigurationMaintenance().getEvents().getSmart_motion().getUi_type() == 1){
            AlarmTypeMenu2.setAlarmTypeName(UIUtils.getString(R.string.TK_HumanVehicleDetection));
        }else {
            AlarmTypeMenu2.setAlarmTypeName(UIUtils.getString(R.string.TK_AlarmSmartMotion));
        }
        AlarmTypeMenu2.setMajor_type(9);
        AlarmTypeMenu2.setMinor_type(52);

        AlarmTypeMenu AlarmTypeMenu3 = new AlarmTypeMenu();
        // The app type chooses between two captions for the same 6/24 pair. equals is called on
        // getApp_type(), so that value must not be null here.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.UVDN)){
            AlarmTypeMenu3.setAlarmTypeName(UIUtils.getString(R.string.TK_PerimeterIntrusionAlarm_UVDN));
        }else {
            AlarmTypeMenu3.setAlarmTypeName(UIUtils.getString(R.string.TK_PerimeterIntrusionAlarm));
        }
        AlarmTypeMenu3.setMajor_type(6);
        AlarmTypeMenu3.setMinor_type(24);

        AlarmTypeMenu AlarmTypeMenu4 = new AlarmTypeMenu();
        // The same kind of caption switch as above, here for the 6/21 entry and tested against a
        // different app type.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.US63)){
            AlarmTypeMenu4.setAlarmTypeName(UIUtils.getString(R.string.TK_Cordon_US63));
        }else {
            AlarmTypeMenu4.setAlarmTypeName(UIUtils.getString(R.string.TK_Cordon));
        }
        AlarmTypeMenu4.setMajor_type(6);
        AlarmTypeMenu4.setMinor_type(21);

        AlarmTypeMenu AlarmTypeMenu5 = new AlarmTypeMenu();
        AlarmTypeMenu5.setAlarmTypeName(UIUtils.getString(R.string.TK_Other));
        // -1/-1 is a sentinel rather than an alarm type: getAlarmFromDBBusiness replaces it with
        // every pair in otherAlarmTypeMenus.
        AlarmTypeMenu5.setMajor_type(-1);
        AlarmTypeMenu5.setMinor_type(-1);

        alarmTypeMenus.add(AlarmTypeMenu1);
        alarmTypeMenus.add(AlarmTypeMenu2);
        alarmTypeMenus.add(AlarmTypeMenu3);
        alarmTypeMenus.add(AlarmTypeMenu4);
        alarmTypeMenus.add(AlarmTypeMenu5);
        // Rebuilt here so the expansion of the sentinel entry uses captions from the current
        // configuration.
        initOtherAlarmType();

        return alarmTypeMenus;
    }

    /**
     * Fills otherAlarmTypeMenus with 74 entries, grouped by major type 1, 6, 4, 5, 7 and 9 in that
     * order. None of its pairs repeats one of the four specific top-level entries, so ticking the
     * sentinel entry next to them adds no duplicate condition. It is public, so the list can be
     * rebuilt without building the top-level menu.
     */
    public void initOtherAlarmType() {
        otherAlarmTypeMenus = new ArrayList<>();
        AlarmTypeMenu AlarmTypeMenu1 = new AlarmTypeMenu();
        AlarmTypeMenu1.setAlarmTypeName(UIUtils.getString(R.string.TK_AlarmByIO));
        AlarmTypeMenu1.setMajor_type(1);
        AlarmTypeMenu1.setMinor_type(1);

        AlarmTypeMenu AlarmTypeMenu2 = new AlarmTypeMenu();
        AlarmTypeMenu2.setAlarmTypeName(UIUtils.getString(R.string.TK_CameraBlockingAlarm));
        AlarmTypeMenu2.setMajor_type(1);
        AlarmTypeMenu2.setMinor_type(3);

        AlarmTypeMenu AlarmTypeMenu3 = new AlarmTypeMenu();
        AlarmTypeMenu3.setAlarmTypeName(UIUtils.getString(R.string.TK_VideoLose));
        AlarmTypeMenu3.setMajor_type(1);
        AlarmTypeMenu3.setMinor_type(4);

        AlarmTypeMenu AlarmTypeMenu4 = new AlarmTypeMenu();
        AlarmTypeMenu4.setAlarmTypeName(UIUtils.getString(R.string.TK_NetworkDisconnectionalarm));
        AlarmTypeMenu4.setMajor_type(1);
        AlarmTypeMenu4.setMinor_type(5);

        AlarmTypeMenu AlarmTypeMenu5 = new AlarmTypeMenu();
        AlarmTypeMenu5.setAlarmTypeName(UIUtils.getString(R.string.TK_CrossborderDetectionAlarm));
        AlarmTypeMenu5.setMajor_type(1);
        AlarmTypeMenu5.setMinor_type(6);

        AlarmTypeMenu AlarmTypeMenu6 = new AlarmTypeMenu();
        AlarmTypeMenu6.setAlarmTypeName(UIUtils.getString(R.string.TK_NewMotionDetectionAlarm));
        AlarmTypeMenu6.setMajor_type(1);
        AlarmTypeMenu6.setMinor_type(7);

        AlarmTypeMenu AlarmTypeMenu7 = new AlarmTypeMenu();
        AlarmTypeMenu7.setAlarmTypeName(UIUtils.getString(R.string.TK_NewOcclusionDetectionAlarm));
        AlarmTypeMenu7.setMajor_type(1);
        AlarmTypeMenu7.setMinor_type(8);

        AlarmTypeMenu AlarmTypeMenu8 = new AlarmTypeMenu();
        AlarmTypeMenu8.setAlarmTypeName(UIUtils.getString(R.string.TK_PIRAlarm));
        AlarmTypeMenu8.setMajor_type(1);
        AlarmTypeMenu8.setMinor_type(9);

        AlarmTypeMenu AlarmTypeMenu9 = new AlarmTypeMenu();
        AlarmTypeMenu9.setAlarmTypeName(UIUtils.getString(R.string.TK_AlarmCameraByIO));
        AlarmTypeMenu9.setMajor_type(1);
        AlarmTypeMenu9.setMinor_type(10);

        AlarmTypeMenu AlarmTypeMenu10 = new AlarmTypeMenu();
        AlarmTypeMenu10.setAlarmTypeName(UIUtils.getString(R.string.TK_DayAndNightAlarm));
        AlarmTypeMenu10.setMajor_type(1);
        AlarmTypeMenu10.setMinor_type(11);

        AlarmTypeMenu AlarmTypeMenu11 = new AlarmTypeMenu();
        AlarmTypeMenu11.setAlarmTypeName(UIUtils.getString(R.string.TK_AudioAbnormalAlarm));
        AlarmTypeMenu11.setMajor_type(1);
        AlarmTypeMenu11.setMinor_type(12);

        AlarmTypeMenu AlarmTypeMenu12 = new AlarmTypeMenu();
        AlarmTypeMenu12.setAlarmTypeName(UIUtils.getString(R.string.TK_IP_CONFLICT));
        AlarmTypeMenu12.setMajor_type(1);
        AlarmTypeMenu12.setMinor_type(14);

        AlarmTypeMenu AlarmTypeMenu13 = new AlarmTypeMenu();
        AlarmTypeMenu13.setAlarmTypeName(UIUtils.getString(R.string.TK_LA_FAILOVER_NORMAL_ALARM));
        AlarmTypeMenu13.setMajor_type(1);
        AlarmTypeMenu13.setMinor_type(16);

        AlarmTypeMenu AlarmTypeMenu14 = new AlarmTypeMenu();
        AlarmTypeMenu14.setAlarmTypeName(UIUtils.getString(R.string.TK_LA_FAILOVER_STANDBY_ALARM));
        AlarmTypeMenu14.setMajor_type(1);
        AlarmTypeMenu14.setMinor_type(17);

        AlarmTypeMenu AlarmTypeMenu15 = new AlarmTypeMenu();
        AlarmTypeMenu15.setAlarmTypeName(UIUtils.getString(R.string.TK_POWER_ALARM));
        AlarmTypeMenu15.setMajor_type(1);
        AlarmTypeMenu15.setMinor_type(18);

        AlarmTypeMenu AlarmTypeMenu16 = new AlarmTypeMenu();
        AlarmTypeMenu16.setAlarmTypeName(UIUtils.getString(R.string.TK_FAN_ALARM));
        AlarmTypeMenu16.setMajor_type(1);
        AlarmTypeMenu16.setMinor_type(19);

        AlarmTypeMenu AlarmTypeMenu17 = new AlarmTypeMenu();
        // Shares its caption with the top-level 1/2 entry but filters on 6/22, so the two stay
        // separate conditions in a query.
        AlarmTypeMenu17.setAlarmTypeName(UIUtils.getString(R.string.TK_AlarmMove));
        AlarmTypeMenu17.setMajor_type(6);
        AlarmTypeMenu17.setMinor_type(22);

        AlarmTypeMenu AlarmTypeMenu18 = new AlarmTypeMenu();
        AlarmTypeMenu18.setAlarmTypeName(UIUtils.getString(R.string.TK_OcclusionSetectionAlarm));
        AlarmTypeMenu18.setMajor_type(6);
        AlarmTypeMenu18.setMinor_type(23);

        AlarmTypeMenu AlarmTypeMenu19 = new AlarmTypeMenu();
        // The caption switches on app type as in the top-level menu; the pair 6/25 is fixed.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.UVDN)){
            AlarmTypeMenu19.setAlarmTypeName(UIUtils.getString(R.string.TK_DoubleTripwireAlarm_UVDN));
        }else {
            AlarmTypeMenu19.setAlarmTypeName(UIUtils.getString(R.string.TK_DoubleTripwireAlarm));
        }
        AlarmTypeMenu19.setMajor_type(6);
        AlarmTypeMenu19.setMinor_type(25);

        AlarmTypeMenu AlarmTypeMenu20 = new AlarmTypeMenu();
        AlarmTypeMenu20.setAlarmTypeName(UIUtils.getString(R.string.TK_WanderingAlarm));
        AlarmTypeMenu20.setMajor_type(6);
        AlarmTypeMenu20.setMinor_type(26);

        AlarmTypeMenu AlarmTypeMenu21 = new AlarmTypeMenu();
        AlarmTypeMenu21.setAlarmTypeName(UIUtils.getString(R.string.TK_MultiPersonWanderingAlarm));
        AlarmTypeMenu21.setMajor_type(6);
        AlarmTypeMenu21.setMinor_type(27);

        AlarmTypeMenu AlarmTypeMenu22 = new AlarmTypeMenu();
        AlarmTypeMenu22.setAlarmTypeName(UIUtils.getString(R.string.TK_ItemLeftAlarm));
        AlarmTypeMenu22.setMajor_type(6);
        AlarmTypeMenu22.setMinor_type(28);

        AlarmTypeMenu AlarmTypeMenu23 = new AlarmTypeMenu();
        AlarmTypeMenu23.setAlarmTypeName(UIUtils.getString(R.string.TK_ItemRemovalAlarm));
        AlarmTypeMenu23.setMajor_type(6);
        AlarmTypeMenu23.setMinor_type(29);

        AlarmTypeMenu AlarmTypeMenu24 = new AlarmTypeMenu();
        AlarmTypeMenu24.setAlarmTypeName(UIUtils.getString(R.string.TK_AbnormalSpeedAlarm));
        AlarmTypeMenu24.setMajor_type(6);
        AlarmTypeMenu24.setMinor_type(30);

        AlarmTypeMenu AlarmTypeMenu25 = new AlarmTypeMenu();
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.UVDN)){
            AlarmTypeMenu25.setAlarmTypeName(UIUtils.getString(R.string.TK_RetrogradeAlarm_UVDN));
        }else {
            AlarmTypeMenu25.setAlarmTypeName(UIUtils.getString(R.string.TK_RetrogradeAlarm));
        }
        AlarmTypeMenu25.setMajor_type(6);
        AlarmTypeMenu25.setMinor_type(31);

        AlarmTypeMenu AlarmTypeMenu26 = new AlarmTypeMenu();
        AlarmTypeMenu26.setAlarmTypeName(UIUtils.getString(R.string.TK_IllegalParkingAlarm));
        AlarmTypeMenu26.setMajor_type(6);
        AlarmTypeMenu26.setMinor_type(32);

        AlarmTypeMenu AlarmTypeMenu27 = new AlarmTypeMenu();
        AlarmTypeMenu27.setAlarmTypeName(UIUtils.getString(R.string.TK_CameraShiftAlarm));
        AlarmTypeMenu27.setMajor_type(6);
        AlarmTypeMenu27.setMinor_type(33);

        AlarmTypeMenu AlarmTypeMenu28 = new AlarmTypeMenu();
        AlarmTypeMenu28.setAlarmTypeName(UIUtils.getString(R.string.TK_AbnormalVideoSignalAlarm));
        AlarmTypeMenu28.setMajor_type(6);
        AlarmTypeMenu28.setMinor_type(34);

        AlarmTypeMenu AlarmTypeMenu29 = new AlarmTypeMenu();
        AlarmTypeMenu29.setAlarmTypeName(UIUtils.getString(R.string.TK_LicensePlateRecognitionAlarm));
        AlarmTypeMenu29.setMajor_type(6);
        AlarmTypeMenu29.setMinor_type(37);

        AlarmTypeMenu AlarmTypeMenu30 = new AlarmTypeMenu();
        AlarmTypeMenu30.setAlarmTypeName(UIUtils.getString(R.string.TK_LA_FENCE_ALARM));
        AlarmTypeMenu30.setMajor_type(6);
        AlarmTypeMenu30.setMinor_type(38);

        AlarmTypeMenu AlarmTypeMenu31 = new AlarmTypeMenu();
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.UVDN)){
            // The "(IPC)" suffix tells this 6/41 entry apart from the 9/6 entry further down,
            // which uses the same base caption.
            AlarmTypeMenu31.setAlarmTypeName(UIUtils.getString(R.string.TK_StatisticsThresholdAlarm_UVDN) + "(IPC)");
        }else {
            AlarmTypeMenu31.setAlarmTypeName(UIUtils.getString(R.string.TK_StatisticsThresholdAlarm) + "(IPC)");
        }
        AlarmTypeMenu31.setMajor_type(6);
        AlarmTypeMenu31.setMinor_type(41);

        AlarmTypeMenu AlarmTypeMenu32 = new AlarmTypeMenu();
        AlarmTypeMenu32.setAlarmTypeName(UIUtils.getString(R.string.TK_LA_FENCE_HUNMAN));
        AlarmTypeMenu32.setMajor_type(6);
        AlarmTypeMenu32.setMinor_type(42);

        AlarmTypeMenu AlarmTypeMenu33 = new AlarmTypeMenu();
        AlarmTypeMenu33.setAlarmTypeName(UIUtils.getString(R.string.TK_LA_FENCE_VEHICLE));
        AlarmTypeMenu33.setMajor_type(6);
        AlarmTypeMenu33.setMinor_type(43);

        AlarmTypeMenu AlarmTypeMenu34 = new AlarmTypeMenu();
        AlarmTypeMenu34.setAlarmTypeName(UIUtils.getString(R.string.TK_EnterTheZoneAlarm));
        AlarmTypeMenu34.setMajor_type(6);
        AlarmTypeMenu34.setMinor_type(44);

        AlarmTypeMenu AlarmTypeMenu35 = new AlarmTypeMenu();
        AlarmTypeMenu35.setAlarmTypeName(UIUtils.getString(R.string.TK_ExitAreaAlarm));
        AlarmTypeMenu35.setMajor_type(6);
        AlarmTypeMenu35.setMinor_type(45);

        AlarmTypeMenu AlarmTypeMenu36 = new AlarmTypeMenu();
        AlarmTypeMenu36.setAlarmTypeName(UIUtils.getString(R.string.TK_DiskAlarm));
        // Major type 4 entries run from minor 1 to 11 without gaps. playVideo returns without
        // playing for any alarm of major type 4 or 5 from a device whose type is not 1.
        AlarmTypeMenu36.setMajor_type(4);
        AlarmTypeMenu36.setMinor_type(1);

        AlarmTypeMenu AlarmTypeMenu37 = new AlarmTypeMenu();
        AlarmTypeMenu37.setAlarmTypeName(UIUtils.getString(R.string.TK_DiskreadAndWriteAbnormal));
        AlarmTypeMenu37.setMajor_type(4);
        AlarmTypeMenu37.setMinor_type(2);

        AlarmTypeMenu AlarmTypeMenu38 = new AlarmTypeMenu();
        AlarmTypeMenu38.setAlarmTypeName(UIUtils.getString(R.string.TK_NetworkDiskConnectionFailed));
        AlarmTypeMenu38.setMajor_type(4);
        AlarmTypeMenu38.setMinor_type(3);

        AlarmTypeMenu AlarmTypeMenu39 = new AlarmTypeMenu();
        AlarmTypeMenu39.setAlarmTypeName(UIUtils.getString(R.string.TK_FullDisk));
        AlarmTypeMenu39.setMajor_type(4);
        AlarmTypeMenu39.setMinor_type(4);

        AlarmTypeMenu AlarmTypeMenu40 = new AlarmTypeMenu();
        AlarmTypeMenu40.setAlarmTypeName(UIUtils.getString(R.string.TK_DiskDoesNotExist));
        AlarmTypeMenu40.setMajor_type(4);
        AlarmTypeMenu40.setMinor_type(5);

        AlarmTypeMenu AlarmTypeMenu41 = new AlarmTypeMenu();
        AlarmTypeMenu41.setAlarmTypeName(UIUtils.getString(R.string.TK_DiskInsufficient));
        AlarmTypeMenu41.setMajor_type(4);
        AlarmTypeMenu41.setMinor_type(6);

        AlarmTypeMenu AlarmTypeMenu42 = new AlarmTypeMenu();
        AlarmTypeMenu42.setAlarmTypeName(UIUtils.getString(R.string.TK_DiskIsNotFormatted));
        AlarmTypeMenu42.setMajor_type(4);
        AlarmTypeMenu42.setMinor_type(7);

        AlarmTypeMenu AlarmTypeMenu43 = new AlarmTypeMenu();
        AlarmTypeMenu43.setAlarmTypeName(UIUtils.getString(R.string.TK_DeviceStorageSpaceInsufficien));
        AlarmTypeMenu43.setMajor_type(4);
        AlarmTypeMenu43.setMinor_type(8);

        AlarmTypeMenu AlarmTypeMenu44 = new AlarmTypeMenu();
        AlarmTypeMenu44.setAlarmTypeName(UIUtils.getString(R.string.TK_DataVersionIsTooLow));
        AlarmTypeMenu44.setMajor_type(4);
        AlarmTypeMenu44.setMinor_type(9);

        AlarmTypeMenu AlarmTypeMenu45 = new AlarmTypeMenu();
        AlarmTypeMenu45.setAlarmTypeName(UIUtils.getString(R.string.TK_DataVersionIsTooHigh));
        AlarmTypeMenu45.setMajor_type(4);
        AlarmTypeMenu45.setMinor_type(10);

        AlarmTypeMenu AlarmTypeMenu46 = new AlarmTypeMenu();
        AlarmTypeMenu46.setAlarmTypeName(UIUtils.getString(R.string.TK_DiskdoesNotMatch));
        AlarmTypeMenu46.setMajor_type(4);
        AlarmTypeMenu46.setMinor_type(11);

        AlarmTypeMenu AlarmTypeMenu47 = new AlarmTypeMenu();
        AlarmTypeMenu47.setAlarmTypeName(UIUtils.getString(R.string.TK_StorageFailure));
        AlarmTypeMenu47.setMajor_type(5);
        AlarmTypeMenu47.setMinor_type(9);

        AlarmTypeMenu AlarmTypeMenu48 = new AlarmTypeMenu();
        AlarmTypeMenu48.setAlarmTypeName(UIUtils.getString(R.string.TK_TemThresholdWarn));
        AlarmTypeMenu48.setMajor_type(7);
        // Major type 7 minors are not contiguous: 2, 3 and 15 have no entry, so alarms with those
        // pairs are in no type condition built here.
        AlarmTypeMenu48.setMinor_type(0);

        AlarmTypeMenu AlarmTypeMenu49 = new AlarmTypeMenu();
        AlarmTypeMenu49.setAlarmTypeName(UIUtils.getString(R.string.TK_TemThresholdAlarm));
        AlarmTypeMenu49.setMajor_type(7);
        AlarmTypeMenu49.setMinor_type(1);

        AlarmTypeMenu AlarmTypeMenu50 = new AlarmTypeMenu();
        AlarmTypeMenu50.setAlarmTypeName(UIUtils.getString(R.string.TK_TemDiffWarn));
        AlarmTypeMenu50.setMajor_type(7);
        AlarmTypeMenu50.setMinor_type(4);

        AlarmTypeMenu AlarmTypeMenu51 = new AlarmTypeMenu();
        AlarmTypeMenu51.setAlarmTypeName(UIUtils.getString(R.string.TK_TemperatureDifferenceAlarm));
        AlarmTypeMenu51.setMajor_type(7);
        AlarmTypeMenu51.setMinor_type(5);

        AlarmTypeMenu AlarmTypeMenu52 = new AlarmTypeMenu();
        AlarmTypeMenu52.setAlarmTypeName(UIUtils.getString(R.string.TK_FaceHighTempAlarm));
        AlarmTypeMenu52.setMajor_type(7);
        AlarmTypeMenu52.setMinor_type(6);

        AlarmTypeMenu AlarmTypeMenu53 = new AlarmTypeMenu();
        AlarmTypeMenu53.setAlarmTypeName(UIUtils.getString(R.string.TK_TempRangeAlarm));
        AlarmTypeMenu53.setMajor_type(7);
        AlarmTypeMenu53.setMinor_type(7);

        AlarmTypeMenu AlarmTypeMenu54 = new AlarmTypeMenu();
        AlarmTypeMenu54.setAlarmTypeName(UIUtils.getString(R.string.TK_FaceAlarm));
        AlarmTypeMenu54.setMajor_type(7);
        AlarmTypeMenu54.setMinor_type(8);

        AlarmTypeMenu AlarmTypeMenu55 = new AlarmTypeMenu();
        AlarmTypeMenu55.setAlarmTypeName(UIUtils.getString(R.string.TK_HumanoidAlarm));
        AlarmTypeMenu55.setMajor_type(7);
        AlarmTypeMenu55.setMinor_type(9);

        AlarmTypeMenu AlarmTypeMenu56 = new AlarmTypeMenu();
        AlarmTypeMenu56.setAlarmTypeName(UIUtils.getString(R.string.TK_VehicleAlarm));
        AlarmTypeMenu56.setMajor_type(7);
        AlarmTypeMenu56.setMinor_type(10);

        AlarmTypeMenu AlarmTypeMenu57 = new AlarmTypeMenu();
        AlarmTypeMenu57.setAlarmTypeName(UIUtils.getString(R.string.TK_FaceLowTempAlarm));
        AlarmTypeMenu57.setMajor_type(7);
        AlarmTypeMenu57.setMinor_type(11);

        AlarmTypeMenu AlarmTypeMenu58= new AlarmTypeMenu();
        AlarmTypeMenu58.setAlarmTypeName(UIUtils.getString(R.string.TK_NormalFaceTemperatureAlarm));
        AlarmTypeMenu58.setMajor_type(7);
        AlarmTypeMenu58.setMinor_type(12);

        AlarmTypeMenu AlarmTypeMenu59 = new AlarmTypeMenu();
        AlarmTypeMenu59.setAlarmTypeName(UIUtils.getString(R.string.TK_TempRiseWarning));
        AlarmTypeMenu59.setMajor_type(7);
        AlarmTypeMenu59.setMinor_type(13);

        AlarmTypeMenu AlarmTypeMenu60 = new AlarmTypeMenu();
        AlarmTypeMenu60.setAlarmTypeName(UIUtils.getString(R.string.TK_TempRiseAlarm));
        AlarmTypeMenu60.setMajor_type(7);
        AlarmTypeMenu60.setMinor_type(14);

        AlarmTypeMenu AlarmTypeMenu61 = new AlarmTypeMenu();
        AlarmTypeMenu61.setAlarmTypeName(UIUtils.getString(R.string.TK_SmokingDetectionAlarm));
        AlarmTypeMenu61.setMajor_type(7);
        AlarmTypeMenu61.setMinor_type(16);

        AlarmTypeMenu AlarmTypeMenu62 = new AlarmTypeMenu();
        AlarmTypeMenu62.setAlarmTypeName(UIUtils.getString(R.string.TK_FireAndFireDetectionAlarm));
        AlarmTypeMenu62.setMajor_type(7);
        AlarmTypeMenu62.setMinor_type(17);

        AlarmTypeMenu AlarmTypeMenu63 = new AlarmTypeMenu();
        AlarmTypeMenu63.setAlarmTypeName(UIUtils.getString(R.string.TK_FireDetectionDlarm));
        AlarmTypeMenu63.setMajor_type(7);
        AlarmTypeMenu63.setMinor_type(18);

        AlarmTypeMenu AlarmTypeMenu64 = new AlarmTypeMenu();
        AlarmTypeMenu64.setAlarmTypeName(UIUtils.getString(R.string.TK_OverTemperatureAlarm));
        AlarmTypeMenu64.setMajor_type(7);
        AlarmTypeMenu64.setMinor_type(19);

        AlarmTypeMenu AlarmTypeMenu65 = new AlarmTypeMenu();
        AlarmTypeMenu65.setAlarmTypeName(UIUtils.getString(R.string.TK_LowTemperature));
        AlarmTypeMenu65.setMajor_type(7);
        AlarmTypeMenu65.setMinor_type(20);

        AlarmTypeMenu AlarmTypeMenu66 = new AlarmTypeMenu();
        AlarmTypeMenu66.setAlarmTypeName(UIUtils.getString(R.string.TK_ABNORMAL_TEMPER));
        AlarmTypeMenu66.setMajor_type(7);
        AlarmTypeMenu66.setMinor_type(21);

        AlarmTypeMenu AlarmTypeMenu67 = new AlarmTypeMenu();
        AlarmTypeMenu67.setAlarmTypeName(UIUtils.getString(R.string.TK_RegistPersonnelAlarm));
        // Major type 9 covers minors 0 to 6 here plus 49 further down; 52 is in the top-level menu
        // instead.
        AlarmTypeMenu67.setMajor_type(9);
        AlarmTypeMenu67.setMinor_type(0);

        AlarmTypeMenu AlarmTypeMenu68 = new AlarmTypeMenu();
        AlarmTypeMenu68.setAlarmTypeName(UIUtils.getString(R.string.TK_StrangerAlarm));
        AlarmTypeMenu68.setMajor_type(9);
        AlarmTypeMenu68.setMinor_type(1);

        AlarmTypeMenu AlarmTypeMenu69 = new AlarmTypeMenu();
        AlarmTypeMenu69.setAlarmTypeName(UIUtils.getString(R.string.TK_AlarmWithoutMask));
        AlarmTypeMenu69.setMajor_type(9);
        AlarmTypeMenu69.setMinor_type(2);

        AlarmTypeMenu AlarmTypeMenu70 = new AlarmTypeMenu();
        AlarmTypeMenu70.setAlarmTypeName(UIUtils.getString(R.string.TK_WearMaskAlarm));
        AlarmTypeMenu70.setMajor_type(9);
        AlarmTypeMenu70.setMinor_type(3);

        AlarmTypeMenu AlarmTypeMenu71 = new AlarmTypeMenu();
        AlarmTypeMenu71.setAlarmTypeName(UIUtils.getString(R.string.TK_RegisterLicensePlate));
        AlarmTypeMenu71.setMajor_type(9);
        AlarmTypeMenu71.setMinor_type(4);

        AlarmTypeMenu AlarmTypeMenu72 = new AlarmTypeMenu();
        AlarmTypeMenu72.setAlarmTypeName(UIUtils.getString(R.string.TK_UnregisteredLicensePlate));
        AlarmTypeMenu72.setMajor_type(9);
        AlarmTypeMenu72.setMinor_type(5);

        AlarmTypeMenu AlarmTypeMenu73 = new AlarmTypeMenu();
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.UVDN)){
            AlarmTypeMenu73.setAlarmTypeName(UIUtils.getString(R.string.TK_StatisticsThresholdAlarm_UVDN));
        }else {
            AlarmTypeMenu73.setAlarmTypeName(UIUtils.getString(R.string.TK_StatisticsThresholdAlarm));
        }
        AlarmTypeMenu73.setMajor_type(9);
        AlarmTypeMenu73.setMinor_type(6);

        AlarmTypeMenu AlarmTypeMenu74 = new AlarmTypeMenu();
        // Uses the same configuration test as the top-level 9/52 caption, applied here to the 9/49
        // entry.
        if (CustomConfigureManager.getInstant().getConfigurationMaintenance().getEvents().getSmart_motion().getUi_type() == 1){
            AlarmTypeMenu74.setAlarmTypeName(UIUtils.getString(R.string.TK_HumanVehicleDetection));
        }else {
            AlarmTypeMenu74.setAlarmTypeName(UIUtils.getString(R.string.TK_AlarmSmartMotion));
        }
        AlarmTypeMenu74.setMajor_type(9);
        AlarmTypeMenu74.setMinor_type(49);

        // Insertion order is the order in which the pairs are appended to the query when the
        // sentinel entry is ticked.
        otherAlarmTypeMenus.add(AlarmTypeMenu1);
        otherAlarmTypeMenus.add(AlarmTypeMenu2);
        otherAlarmTypeMenus.add(AlarmTypeMenu3);
        otherAlarmTypeMenus.add(AlarmTypeMenu4);
        otherAlarmTypeMenus.add(AlarmTypeMenu5);
        otherAlarmTypeMenus.add(AlarmTypeMenu6);
        otherAlarmTypeMenus.add(AlarmTypeMenu7);
        otherAlarmTypeMenus.add(AlarmTypeMenu8);
        otherAlarmTypeMenus.add(AlarmTypeMenu9);
        otherAlarmTypeMenus.add(AlarmTypeMenu10);
        otherAlarmTypeMenus.add(AlarmTypeMenu11);
        otherAlarmTypeMenus.add(AlarmTypeMenu12);
        otherAlarmTypeMenus.add(AlarmTypeMenu13);
        otherAlarmTypeMenus.add(AlarmTypeMenu14);
        otherAlarmTypeMenus.add(AlarmTypeMenu15);
        otherAlarmTypeMenus.add(AlarmTypeMenu16);
        otherAlarmTypeMenus.add(AlarmTypeMenu17);
        otherAlarmTypeMenus.add(AlarmTypeMenu18);
        otherAlarmTypeMenus.add(AlarmTypeMenu19);
        otherAlarmTypeMenus.add(AlarmTypeMenu20);
        otherAlarmTypeMenus.add(AlarmTypeMenu21);
        otherAlarmTypeMenus.add(AlarmTypeMenu22);
        otherAlarmTypeMenus.add(AlarmTypeMenu23);
        otherAlarmTypeMenus.add(AlarmTypeMenu24);
        otherAlarmTypeMenus.add(AlarmTypeMenu25);
        otherAlarmTypeMenus.add(AlarmTypeMenu26);
        otherAlarmTypeMenus.add(AlarmTypeMenu27);
        otherAlarmTypeMenus.add(AlarmTypeMenu28);
        otherAlarmTypeMenus.add(AlarmTypeMenu29);
        otherAlarmTypeMenus.add(AlarmTypeMenu30);
        otherAlarmTypeMenus.add(AlarmTypeMenu31);
        otherAlarmTypeMenus.add(AlarmTypeMenu32);
        otherAlarmTypeMenus.add(AlarmTypeMenu33);
        otherAlarmTypeMenus.add(AlarmTypeMenu34);
        otherAlarmTypeMenus.add(AlarmTypeMenu35);
        otherAlarmTypeMenus.add(AlarmTypeMenu36);
        otherAlarmTypeMenus.add(AlarmTypeMenu37);
        otherAlarmTypeMenus.add(AlarmTypeMenu38);
        otherAlarmTypeMenus.add(AlarmTypeMenu39);
        otherAlarmTypeMenus.add(AlarmTypeMenu40);
        otherAlarmTypeMenus.add(AlarmTypeMenu41);
        otherAlarmTypeMenus.add(AlarmTypeMenu42);
        otherAlarmTypeMenus.add(AlarmTypeMenu43);
        otherAlarmTypeMenus.add(AlarmTypeMenu44);
        otherAlarmTypeMenus.add(AlarmTypeMenu45);
        otherAlarmTypeMenus.add(AlarmTypeMenu46);
        otherAlarmTypeMenus.add(AlarmTypeMenu47);
        otherAlarmTypeMenus.add(AlarmTypeMenu48);
        otherAlarmTypeMenus.add(AlarmTypeMenu49);
        otherAlarmTypeMenus.add(AlarmTypeMenu50);
        otherAlarmTypeMenus.add(AlarmTypeMenu51);
        otherAlarmTypeMenus.add(AlarmTypeMenu52);
        otherAlarmTypeMenus.add(AlarmTypeMenu53);
        otherAlarmTypeMenus.add(AlarmTypeMenu54);
        otherAlarmTypeMenus.add(AlarmTypeMenu55);
        otherAlarmTypeMenus.add(AlarmTypeMenu56);
        otherAlarmTypeMenus.add(AlarmTypeMenu57);
        otherAlarmTypeMenus.add(AlarmTypeMenu58);
        otherAlarmTypeMenus.add(AlarmTypeMenu59);
        otherAlarmTypeMenus.add(AlarmTypeMenu60);
        otherAlarmTypeMenus.add(AlarmTypeMenu61);
        otherAlarmTypeMenus.add(AlarmTypeMenu62);
        otherAlarmTypeMenus.add(AlarmTypeMenu63);
        otherAlarmTypeMenus.add(AlarmTypeMenu64);
        otherAlarmTypeMenus.add(AlarmTypeMenu65);
        otherAlarmTypeMenus.add(AlarmTypeMenu66);
        otherAlarmTypeMenus.add(AlarmTypeMenu67);
        otherAlarmTypeMenus.add(AlarmTypeMenu68);
        otherAlarmTypeMenus.add(AlarmTypeMenu69);
        otherAlarmTypeMenus.add(AlarmTypeMenu70);
        otherAlarmTypeMenus.add(AlarmTypeMenu71);
        otherAlarmTypeMenus.add(AlarmTypeMenu72);
        otherAlarmTypeMenus.add(AlarmTypeMenu73);
        otherAlarmTypeMenus.add(AlarmTypeMenu74);
    }
    /**
     * Builds one date entry per day in the native store's comma-separated list of days. A null or
     * empty list falls back to today, so the menu always holds at least that day. Entries are
     * ordered by AlarmsRepository.sortData before being returned.
     */
    public ArrayList<AlarmDateMenu> initAlarmDateMenu() {
        ArrayList<AlarmDateMenu> alarmDateMenus = new ArrayList<>();
        String sqliteDates = AlarmManager.getInstant().getSqliteDates();
        if (sqliteDates == null || sqliteDates.length() == 0){
            // Formatted with the yyyy-MM-dd pattern, which gives a ten-character string that
            // passes the length test below.
            String defaultDate = sdfDate.format(Calendar.getInstance().getTime());
            sqliteDates = defaultDate;
        }else {
            String defaultDate = sdfDate.format(Calendar.getInstance().getTime());
            sqliteDates.contains(defaultDate);
        }
        // A string of four characters or fewer is treated as holding no day and gives an empty
        // menu.
        if (sqliteDates.length() > 4){//有至少1天数据
            // A single day with no comma becomes one entry exactly as returned.
            if (!sqliteDates.contains(",")){
                AlarmDateMenu AlarmDateMenu = new AlarmDateMenu();
                AlarmDateMenu.setAlarmDate(sqliteDates);
                alarmDateMenus.add(AlarmDateMenu);
            }else {
                // Empty pieces are skipped: a leading comma yields an empty first element, and
                // doubled commas yield empty elements in between.
                String[] sqliteDatesArr = sqliteDates.split(",");
                for (int i = 0; i < sqliteDatesArr.length; i++) {
                    if (sqliteDatesArr[i].length() > 0){
                        AlarmDateMenu AlarmDateMenu = new AlarmDateMenu();
                        AlarmDateMenu.setAlarmDate(sqliteDatesArr[i]);
                        alarmDateMenus.add(AlarmDateMenu);
                    }
                }
            }
        }
        AlarmsRepository.sortData(alarmDateMenus);
        return alarmDateMenus;
    }

    /**
     * Hands DeviceManager's current device list to the device menu with no filtering.
     */
    public List<DeviceInfos> initDeviceMenu() {
        List<DeviceInfos> deviceList = DeviceManager.getInstant().getDeviceList();
        return deviceList;
    }

    /**
     * Returns at once. The query runs on the pool, and results reach observers only through
     * AlarmsRepository's LiveData. alarmsListBeans is cleared and appended on the worker thread.
     */
    public void getAlarmFromDB(boolean isNeedClearList, ArrayList<AlarmsListBean> alarmsListBeans, AlarmMenuSelectLayout<DeviceInfos> alarmDeviceMenuLayout, AlarmMenuSelectLayout<AlarmTypeMenu> alarmTypeMenuLayout, AlarmMenuSelectLayout<AlarmDateMenu> alarmDateMenuLayout, AlarmsFragmentAlarmListView alarm_main_layout_list, ArrayList<AlarmDateMenu> alarmDateMenuList) {
        // Each call queues a separate task. The lock below stops two tasks from overlapping, but
        // their order is left to the pool.
        createNormalPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                // The lock is the class object, so queries from all instances run one at a time.
                // Without it, a refresh could clear the list while a load-more is reading its
                // smallest row id or appending to it.
                synchronized (AlarmMainLayoutPre.class) {
                    getAlarmFromDBBusiness(isNeedClearList, alarmsListBeans, alarmDeviceMenuLayout, alarmTypeMenuLayout, alarmDateMenuLayout, alarm_main_layout_list);
                }
            }
        });
    }

    /**
     * Builds a condition with four arrays, shaped like
     * {"deviceList":[{"channelList":[2,3],"deviceId":…}],"alarmTypeList":[{"major_type":1,"minor_type":2}],"alarmTimeList":[{"start_time":…,"end_time":…}],"rowIdList":[…]}.
     * It asks AlarmManager for at most 30 rows, merges them into alarmsListBeans and posts the
     * grouped list. An empty page also raises the no-more-data flag.
     */
    private void getAlarmFromDBBusiness(boolean isNeedClearList, ArrayList<AlarmsListBean> alarmsListBeans, AlarmMenuSelectLayout<DeviceInfos> alarmMenuSelectLayout1, AlarmMenuSelectLayout<AlarmTypeMenu> alarmMenuSelectLayout2, AlarmMenuSelectLayout<AlarmDateMenu> alarmMenuSelectLayout3, AlarmsFragmentAlarmListView alarm_main_layout_list) {
        // Clearing first leaves rowIdList empty below, so a fresh query starts from the beginning
        // instead of continuing after the rows already shown.
        if (isNeedClearList){
            alarmsListBeans.clear();
        }
        int deviceSelectType = alarmMenuSelectLayout1.getSelectType();
        int typeSelectType = alarmMenuSelectLayout2.getSelectType();
        // Of the three select types read here, only the date menu's reaches the query, as the mode
        // argument further down.
        int dateSelectType = alarmMenuSelectLayout3.getSelectType();
        List<DeviceInfos> menuListData = alarmMenuSelectLayout1.getMenuListData();
        try {
            JSONObject sqliteCondition = new JSONObject();
            //1，返回设备列表
            JSONArray deviceListJsonArr = new JSONArray();
            for (int i = 0; i < menuListData.size(); i++) {
                JSONObject deviceinfoMap = new JSONObject();
                DeviceInfos DeviceInfos = menuListData.get(i);
                if (DeviceInfos != null) {
                    boolean isSelectOne = false;
                    List<ChannelInfo> channels = DeviceInfos.getChannels();
                    JSONArray channelListObj = new JSONArray();
                    // For a device with more than one channel, only the ticked channels go in, by
                    // channel ID. The device is kept only if at least one channel is ticked, and
                    // its own select flag plays no part. For example, four channels with the
                    // second and third ticked give a channelList of those two IDs.
                    if (channels != null && channels.size() > 1) {
                        for (int j = 0; j < channels.size(); j++) {
                            ChannelInfo channelInfo = channels.get(j);
                            if (channelInfo.isAlarmMenuSelect()) {
                                channelListObj.put(channelInfo.getID());
                                isSelectOne = true;
                            }
                        }
                        // Set even when empty, but the whole map is dropped below unless a channel
                        // was ticked.
                        deviceinfoMap.put("channelList", channelListObj);
                    } else {
                        //无通道或只有一个通道时，跟随主设备
                        if (DeviceInfos.isSelect()) {
                            isSelectOne = true;
                            // With no channel or one channel, a ticked device queries a single
                            // implied channel: ID 1 when the platform type is 0, otherwise ID 0.
                            if (DeviceInfos.getPlatformType() == 0) {
                                channelListObj.put(1);
                            } else {
                                channelListObj.put(0);
                            }
                            deviceinfoMap.put("channelList", channelListObj);
                        }
                    }
                    // Unticked devices are left out entirely, so when nothing is ticked the
                    // deviceList array is empty.
                    if (isSelectOne) {
                        deviceinfoMap.put("deviceId", DeviceInfos.getID());
                        deviceListJsonArr.put(deviceinfoMap);
                    }
                }
            }
            sqliteCondition.put("deviceList", deviceListJsonArr);

            //2，报警类型列表
            JSONArray alarmTypeListJsonArr = new JSONArray();
            List<AlarmTypeMenu> alarmTypeMenuListData = alarmMenuSelectLayout2.getMenuListData();
            // Each ticked entry adds one major/minor object; a null or empty menu adds none.
            if (alarmTypeMenuListData != null && alarmTypeMenuListData.size() > 0) {
                for (int i = 0; i < alarmTypeMenuListData.size(); i++) {
                    AlarmTypeMenu AlarmTypeMenu = alarmTypeMenuListData.get(i);
                    boolean select = AlarmTypeMenu.isSelect();
                    if (select) {
                        int majorType = AlarmTypeMenu.getMajor_type();
                        int minorType = AlarmTypeMenu.getMinor_type();
                        // Ticking the -1/-1 entry appends all 74 pairs of otherAlarmTypeMenus; for
                        // example, ticking 1/2 together with it gives 75 objects.
                        // otherAlarmTypeMenus must be built by then: if it is still null, the loop
                        // throws, the catch below logs it and nothing is posted.
                        if (majorType == -1 && minorType == -1) {
                            //选中“其他”，加入全部其他报警类型
                            for (int j = 0; j < otherAlarmTypeMenus.size(); j++) {
                                JSONObject alarmInfoMap = new JSONObject();
                                AlarmTypeMenu otherAlarmTypeMenu = otherAlarmTypeMenus.get(j);
                                alarmInfoMap.put("major_type", otherAlarmTypeMenu.getMajor_type());
                                alarmInfoMap.put("minor_type", otherAlarmTypeMenu.getMinor_type());
                                alarmTypeListJsonArr.put(alarmInfoMap);
                            }
                        } else {
                            JSONObject alarmInfoMap = new JSONObject();
                            alarmInfoMap.put("major_type", majorType);
                            alarmInfoMap.put("minor_type", minorType);
                            alarmTypeListJsonArr.put(alarmInfoMap);
                        }
                    }
                }
            }
            sqliteCondition.put("alarmTypeList", alarmTypeListJsonArr);

            //3，选中日期列表
            JSONArray alarmTimeListJsonArr = new JSONArray();
            // Created here but filled in the row-id step after the dates.
            JSONArray alarmRowIDListJsonArr = new JSONArray();
            List<AlarmDateMenu> alarmDateMenuListData = alarmMenuSelectLayout3.getMenuListData();
            if (alarmDateMenuListData != null && !alarmDateMenuListData.isEmpty()) {
                for (int i = 0; i < alarmDateMenuListData.size(); i++) {
                    AlarmDateMenu AlarmDateMenu = alarmDateMenuListData.get(i);
                    if (AlarmDateMenu.isSelect()) {
                        JSONObject alarmTime = new JSONObject();
                        // Each ticked day becomes a whole-day range from 00:00:00 to 23:59:59. The
                        // day strings must already be in yyyy-MM-dd form for the bounds to be well
                        // formed.
                        String startTimeStr = AlarmDateMenu.getAlarmDate() + " 00:00:00";
                        String endTimeStr = AlarmDateMenu.getAlarmDate() + " 23:59:59";
                        alarmTime.put("start_time", startTimeStr);
                        alarmTime.put("end_time", endTimeStr);
                        alarmTimeListJsonArr.put(alarmTime);
                    }
                }
            }
            // No ticked day sends an empty array.
            sqliteCondition.put("alarmTimeList", alarmTimeListJsonArr);

            //4，rowID最小值
            if (!alarmsListBeans.isEmpty()) {
                // loadMore relies on this step. Because it keeps the list, the condition carries
                // the smallest row id already loaded as the point to continue from.
                int rowId = AlarmsRepository.getMinRowId(alarmsListBeans);
                alarmRowIDListJsonArr.put(rowId);
            }
            sqliteCondition.put("rowIdList", alarmRowIDListJsonArr);


            // Logged at error level, so the full condition appears even under a strict log filter.
            String sqliteConditionStr = sqliteCondition.toString();
            Log.e("sql condition",sqliteConditionStr);
            // Asks for at most 30 rows per call. The second argument is 0 when the date menu's
            // select type is 0, and 1 for any other value.
            String alarmsListBeansStr = AlarmManager.getInstant().getAlarmByConditionFromDB(sqliteConditionStr, dateSelectType == 0 ? 0 : 1, 30);
            List<AlarmsListBean> tempAlarmsListBeans = new ArrayList<>();
            // A null or empty reply leaves an empty page, which is treated as the end of the data
            // below.
            if (alarmsListBeansStr != null && alarmsListBeansStr.length() > 0) {
                // The TypeToken carries the List element type past erasure, so Gson builds
                // AlarmsListBean objects rather than maps.
                tempAlarmsListBeans = CommUtils.getInstant().getGson().fromJson(alarmsListBeansStr, new TypeToken<List<AlarmsListBean>>() {
                }.getType());
            }
            // Merges the page into the caller's list through appendDataSource, then posts the
            // grouped form of the whole list. postValue is used because this runs on a pool
            // thread.
            AlarmsRepository.appendDataSource(tempAlarmsListBeans,alarmsListBeans);
            AlarmsRepository.INSTANCE.getDataSource().postValue(AlarmsRepository.tranToGroupDataSource(alarmsListBeans));
            Log.e("alarmdebug","alarmdebug_getAlarmFromDB: alarmByConditionFromDB = "+alarmsListBeansStr);
            // Only ever set to true here; a later query that returns rows does not reset it in
            // this method.
            if (tempAlarmsListBeans.isEmpty()){
                AlarmsRepository.INSTANCE.getNoMoreData().postValue(true);
            }
        }catch (Exception e){
            Log.e("alarmdebug", "alarmdebug_getAlarmFromDB: error = "+e.toString());
        }
    }

    /**
     * Runs the same query as a refresh but with isNeedClearList false, so the next page is
     * appended after the rows already loaded.
     */
    public void loadMore(ArrayList<AlarmsListBean> alarmsListBeans, AlarmMenuSelectLayout<DeviceInfos> alarmMenuSelectLayout1, AlarmMenuSelectLayout<AlarmTypeMenu> alarmMenuSelectLayout2, AlarmMenuSelectLayout<AlarmDateMenu> alarmMenuSelectLayout3, AlarmsFragmentAlarmListView alarm_main_layout_list, ArrayList<AlarmDateMenu> alarmDateMenuList) {
        getAlarmFromDB(false, alarmsListBeans, alarmMenuSelectLayout1, alarmMenuSelectLayout2, alarmMenuSelectLayout3, alarm_main_layout_list, alarmDateMenuList);
    }

    /**
     * Keeps the device menu list in step with DeviceManager. Status 0 adds or replaces the device
     * at deviceIndex, status 1 removes that position, and -1 means no change. An add index past
     * the end of the menu list appends at the end instead of at that index. An empty device list
     * returns before an add; a delete still applies (the last device deleted leaves the menu).
     */
    public void updateAlarmDeviceMenu(AlarmMenuSelectLayout<DeviceInfos> alarmDeviceMenuLayout, int deviceIndex, int status) {
        if (deviceIndex != -1) {
            List<DeviceInfos> menuListData = alarmDeviceMenuLayout.getMenuListData();
            List<DeviceInfos> deviceList = DeviceManager.getInstant().getDeviceList();
            // An empty device list stops adds and no-change calls, but not deletes. A status of -1
            // with a non-empty list skips both branches and still reaches the layout notification.
            if (deviceList.size() < 1 && status != 1) {
                return;
            }
            if (status == 0) {
                //add
                DeviceInfos deviceInfos = deviceList.get(deviceIndex);
                if (deviceIndex >= menuListData.size()) {
                    menuListData.add(deviceInfos);
                } else {
                    menuListData.set(deviceIndex, deviceInfos);
                }
            } else if (status == 1) {
                //delete
                if (menuListData.size() > 0 && menuListData.size() > deviceIndex) {
                    menuListData.remove(deviceIndex);
                }
            }
            // The layout receives the same index and status in every case that does not return
            // early.
            alarmDeviceMenuLayout.updateAlarmDeviceMenu(deviceIndex, status);
        }
    }

    /**
     * Undoes edits made while a menu was open by copying each saved flag back into its live flag,
     * for devices, their channels, types and dates. It then redraws all three layouts. It restores
     * the state from the last call to saveMenuSelectStatus.
     */
    public void menuCancelRestore(AlarmMenuSelectLayout<DeviceInfos> alarmDeviceMenuLayout, AlarmMenuSelectLayout<AlarmTypeMenu> alarmTypeMenuLayout, AlarmMenuSelectLayout<AlarmDateMenu> alarmDateMenuLayout) {
        List<DeviceInfos> deviceListData = alarmDeviceMenuLayout.getMenuListData();
        List<AlarmTypeMenu> alarmTypeMenuListData = alarmTypeMenuLayout.getMenuListData();
        List<AlarmDateMenu> alarmDateMenuListData = alarmDateMenuLayout.getMenuListData();
        if (deviceListData != null) {
            for (int i = 0; i < deviceListData.size(); i++) {
                DeviceInfos deviceInfos = deviceListData.get(i);
                if (deviceInfos != null) {
                    // Debug logging of the saved and restored device flag, tagged with the device
                    // address.
                    Log.e("alarmdebug","alarmdebug_onBindViewHolder_SaveSelect 111 = "+deviceInfos.getSaveSelect()+" ip = "+deviceInfos.getAddress());
                    deviceInfos.setSelect(deviceInfos.getSaveSelect());
                    Log.e("alarmdebug","alarmdebug_onBindViewHolder_Select 222 = "+deviceInfos.isSelect()+" ip = "+deviceInfos.getAddress());
                    List<ChannelInfo> channels = deviceInfos.getChannels();
                    if (channels != null) {
                        for (int j = 0; j < channels.size(); j++) {
                            ChannelInfo channelInfo = channels.get(j);
                            // Channel flags are restored on every device, because a multi-channel
                            // device is queried by its channel flags alone.
                            channelInfo.setAlarmMenuSelect(channelInfo.getSaveAlarmMenuSelect());
                        }
                    }
                }
            }
        }
        // The same updateAlarmDateMenu refresh is called on all three layouts, whatever their item
        // type.
        alarmDeviceMenuLayout.updateAlarmDateMenu();

        if (alarmTypeMenuListData != null) {
            for (int i = 0; i < alarmTypeMenuListData.size(); i++) {
                AlarmTypeMenu alarmTypeMenu = alarmTypeMenuListData.get(i);
                // Unlike the device loop, type and date entries are not null-checked, so these
                // lists must hold no null elements.
                alarmTypeMenu.setSelect(alarmTypeMenu.getSaveSelect());
            }
        }
        alarmTypeMenuLayout.updateAlarmDateMenu();

        if (alarmDateMenuListData != null) {
            for (int i = 0; i < alarmDateMenuListData.size(); i++) {
                AlarmDateMenu alarmDateMenu = alarmDateMenuListData.get(i);
                alarmDateMenu.setSelect(alarmDateMenu.getSaveSelect());
            }
        }
        alarmDateMenuLayout.updateAlarmDateMenu();
    }

    /**
     * Takes the snapshot that menuCancelRestore later returns to: each live select flag is copied
     * into its saved twin. A null device layout makes this a no-op; when the device layout is
     * given, the type and date layouts must be non-null too.
     */
    public void saveMenuSelectStatus(AlarmMenuSelectLayout<DeviceInfos> alarmDeviceMenuLayout, AlarmMenuSelectLayout<AlarmTypeMenu> alarmTypeMenuLayout, AlarmMenuSelectLayout<AlarmDateMenu> alarmDateMenuLayout) {
        if (alarmDeviceMenuLayout ==null){
            return;
        }
        List<DeviceInfos> menuListData = alarmDeviceMenuLayout.getMenuListData();
        List<AlarmTypeMenu> dataList2 = alarmTypeMenuLayout.getMenuListData();
        List<AlarmDateMenu> dataList3 = alarmDateMenuLayout.getMenuListData();
        if (menuListData != null) {
            for (int i = 0; i < menuListData.size(); i++) {
                DeviceInfos DeviceInfos = menuListData.get(i);
                if (DeviceInfos != null) {
                    DeviceInfos.setSaveSelect(DeviceInfos.isSelect());
                    // Also clears each device's expand flag while taking the snapshot.
                    DeviceInfos.setExpand(false);
                    List<ChannelInfo> channels = DeviceInfos.getChannels();
                    if (channels != null) {
                        for (int j = 0; j < channels.size(); j++) {
                            ChannelInfo channelInfo = channels.get(j);
                            // Channel flags are saved separately because the query and the tab
                            // count read them independently of the device flag.
                            channelInfo.setSaveAlarmMenuSelect(channelInfo.isAlarmMenuSelect());
                        }
                    }
                }
            }
        }

        if (dataList2 != null) {
            for (int i = 0; i < dataList2.size(); i++) {
                AlarmTypeMenu AlarmTypeMenu = dataList2.get(i);
                AlarmTypeMenu.setSaveSelect(AlarmTypeMenu.isSelect());
            }
        }
        if (dataList3 != null) {
            for (int i = 0; i < dataList3.size(); i++) {
                AlarmDateMenu AlarmDateMenu = dataList3.get(i);
                AlarmDateMenu.setSaveSelect(AlarmDateMenu.isSelect());
            }
        }
    }

    /**
     * Counts ticked devices, types and dates and writes each count into its tab caption, at tab
     * indices 0, 2 and 4. A type or date caption carries a count only when part of its list is
     * ticked; for the device tab, the layout's select type decides instead. The last argument is
     * true exactly when a count is shown.
     */
    public void notifySelectNum(AlarmMenuSelectLayout<DeviceInfos> alarmDeviceMenuLayout, AlarmMenuSelectLayout<AlarmTypeMenu> alarmTypeMenuLayout, AlarmMenuSelectLayout<AlarmDateMenu> alarmDateMenuLayout, DropDownMenu alarm_main_layout_menu) {
        List<DeviceInfos> deviceInfosListData = alarmDeviceMenuLayout.getMenuListData();
        int deviceSelectNum = 0;
        if (deviceInfosListData != null) {
            for (int i = 0; i < deviceInfosListData.size(); i++) {
                DeviceInfos DeviceInfos = deviceInfosListData.get(i);
                if (DeviceInfos != null) {
                    boolean isSelectOne = false;
                    // A device counts once if either it or any of its channels is ticked, so
                    // several ticked channels still add only one.
                    if (DeviceInfos.isSelect()) {
                        isSelectOne = true;
                    } else {
                        List<ChannelInfo> channelInfosList = DeviceInfos.getChannels();
                        if (channelInfosList != null) {
                            for (int j = 0; j < channelInfosList.size(); j++) {
                                ChannelInfo channelInfo = channelInfosList.get(j);
                                if (channelInfo != null && channelInfo.isAlarmMenuSelect()) {
                                    isSelectOne = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (isSelectOne) {
                        deviceSelectNum++;
                    }
                }
            }
        }

        int alarmTypeSelectNum = 0;
        List<AlarmTypeMenu> AlarmTypeMenuList = alarmTypeMenuLayout.getMenuListData();
        if (AlarmTypeMenuList != null) {
            for (int i = 0; i < AlarmTypeMenuList.size(); i++) {
                AlarmTypeMenu alarmTypeMenu = AlarmTypeMenuList.get(i);
                if (alarmTypeMenu != null && alarmTypeMenu.isSelect()) {
                    alarmTypeSelectNum++;
                }
            }
        }
        int alarmDateNum = 0;
        List<AlarmDateMenu> alarmDateMenuList = alarmDateMenuLayout.getMenuListData();
        if (alarmDateMenuList != null) {
            for (int i = 0; i < alarmDateMenuList.size(); i++) {
                AlarmDateMenu alarmDateMenu = alarmDateMenuList.get(i);
                if (alarmDateMenu != null && alarmDateMenu.isSelect()) {
                    alarmDateNum++;
                }
            }
        }
        //确定显示的内容
        if (deviceSelectNum > 0) {
            int selectType = alarmDeviceMenuLayout.getSelectType();
            // Select types 0 and 1 show the plain caption whatever the count. Any other select
            // type shows the count; for example, three ticked devices give the device caption
            // followed by "(3)".
            if (selectType == 0 || selectType == 1) {
                alarm_main_layout_menu.changeTabMenuText(0, UIUtils.getString(R.string.TK_Device), false);
            } else {
                alarm_main_layout_menu.changeTabMenuText(0, UIUtils.getString(R.string.TK_Device) + "(" + deviceSelectNum + ")", true);
            }
        } else {
            alarm_main_layout_menu.changeTabMenuText(0, UIUtils.getString(R.string.TK_Device), false);
        }
        if (alarmTypeSelectNum > 0) {
            // The list is non-null here because a positive count means it was read. For example,
            // five entries with two ticked show "(2)", while all five ticked fall back to the
            // plain caption.
            if (alarmTypeSelectNum == AlarmTypeMenuList.size()) {
                alarm_main_layout_menu.changeTabMenuText(2, UIUtils.getString(R.string.TK_Type), false);
            } else {
                alarm_main_layout_menu.changeTabMenuText(2, UIUtils.getString(R.string.TK_Type) + "(" + alarmTypeSelectNum + ")", true);
            }
        } else {
            alarm_main_layout_menu.changeTabMenuText(2, UIUtils.getString(R.string.TK_Type), false);
        }

        if (alarmDateNum > 0) {
            // Follows the same rule as the type tab, comparing against the full list of days.
            if (alarmDateNum == alarmDateMenuList.size()) {
                alarm_main_layout_menu.changeTabMenuText(4, UIUtils.getString(R.string.TK_Date), false);
            } else {
                alarm_main_layout_menu.changeTabMenuText(4, UIUtils.getString(R.string.TK_Date) + "(" + alarmDateNum + ")", true);
            }
        } else {
            alarm_main_layout_menu.changeTabMenuText(4, UIUtils.getString(R.string.TK_Date), false);
        }
    }

    /**
     * Removal is left entirely to AlarmsRepository, which also receives the play window.
     */
    public void deleteAlarmItem(AlarmMainLayout alarmMainLayout, AlarmVideoPlayWindow alarmVideoPlayWindow, AlarmsListBean item) {
        AlarmsRepository.removeAlarm(item,alarmVideoPlayWindow);
    }

    /**
     * Plays the recording of one alarm in the embedded window. Alarms from devices whose type is
     * not 1 are screened first: pairs 1/1, 1/5, 1/14, 1/16 to 1/19 and all of major types 4 and 5
     * return with no UI change. An alarm whose device is unknown also ends silently, and an
     * offline device shows the offline view instead.
     */
    public void playVideo(AlarmVideoPlayWindow alarmVideoPlayWindow, AlarmsListBean alarm, int position) {
        if (alarm.getDevice_type() != 1) {
            int major_type = alarm.getMajor_type();
            int minor_type = alarm.getMinor_type();
            // Alarms from device type 1 skip this screening completely.
            if (major_type == 1 && minor_type == 1) {
                return;
            }
            if (major_type == 1 && minor_type == 5) {
                return;
            }
            if (major_type == 1 && minor_type == 14) {
                return;
            }
            if (major_type == 1 && minor_type == 16) {
                return;
            }
            if (major_type == 1 && minor_type == 17) {
                return;
            }
            if (major_type == 1 && minor_type == 18) {
                return;
            }
            if (major_type == 1 && minor_type == 19) {
                return;
            }
            if (major_type == 4) {
                return;
            }
            if (major_type == 5) {
                return;
            }
        }
        String device_id = alarm.getDevice_id();
        int src_id = alarm.getSrc_id();
        // Only device type 1 falls back to the source name, and only when its source id is zero or
        // negative.
        if (alarm.getDevice_type() == 1 && src_id <= 0) {//src_id无效时从sourceName中解析通道号
            String sourceName = alarm.getSourceName();
            if (sourceName != null) {
                String[] split = sourceName.split("CameraId=");
                if (split.length > 1) {//sourceName中带有CameraId
                    String src = split[1];
                    // Only the first character after "CameraId=" is used, so "CameraId=3" gives 3
                    // and "CameraId=25" gives 2. A non-digit gives 1 through the catch. Text with
                    // nothing after the marker splits into one piece and also gives 1.
                    src = src.substring(0, 1);
                    try {
                        int i = Integer.parseInt(src);
                        src_id = i;
                    } catch (Exception e) {
                        src_id = 1;
                    }
                } else {
                    src_id = 1;
                }
            } else {
                src_id = 1;
            }
        }

        String playDate = alarm.getDate();
        String time = alarm.getTime();
        // Slashes become dashes, so a date written with slashes matches the dash form used by the
        // date menu.
        time = time.replaceAll("/", "-");
        String[] timeSplit;
        // A time that carries its date, such as "yyyy/MM/dd HH:mm:ss" before the replacement, is
        // split: the date part replaces the alarm's date field and only the clock part stays as
        // the time. Pieces after a second space are ignored.
        if (time.contains(" ")) {//时间中带有日期时，拆分出日期和时间
            try {
                timeSplit = time.split(" ");
                playDate = timeSplit[0];
                time = timeSplit[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String device_name = alarm.getNickname();
        // With no nickname, the caption falls back to the IP for net link type 1 and to the UUID
        // otherwise.
        if (device_name == null || device_name.length() == 0) {
            if (alarm.getNet_linktype() == 1) {
                device_name = alarm.getIp();
            } else {
                device_name = alarm.getUuid();
            }
        }
        String channelName = alarm.getChannelNickname();
        // Looked up by device id; an alarm whose device is not in DeviceManager goes no further.
        DeviceInfos DeviceInfos = DeviceManager.getInstant().getDeviceInfoByDeviceID(device_id);
        if (DeviceInfos != null) {
            int status = DeviceInfos.getStatus();
            // A status other than 1 hands the alarm to DevicePushControl to wait for the device,
            // unless MyApplication.isGooglePushFirstInit is set. In that case playback is
            // attempted anyway, and the flag is cleared below, so it lets one attempt through each
            // time it is set.
            if (status != 1) {
                if (!MyApplication.isGooglePushFirstInit) {
                    LogUtils.iTag("device is offline", "wait for online");
                    // The offline view gets the same device and channel captions that playback
                    // would use.
                    alarmVideoPlayWindow.showOfflineUI(device_name, channelName);
                    DevicePushControl.startWaitingDeviceOnlineJob(alarm);
                    return;
                }

            }
            // A multi-channel device without a channel nickname gets a caption made of the channel
            // label, a colon and the source id, e.g. ":2" after the label.
            if (DeviceInfos.getChannelNum() > 1 && (channelName == null || channelName.length() == 0)) {
                channelName = UIUtils.getString(R.string.TK_Channel) + ":" + src_id;
            }
            MyApplication.isGooglePushFirstInit = false;
            // A set playDate takes precedence over the date derived above, as it does in
            // onPreviewingVideo; the time still comes from the split above.
            if (alarm.getPlayDate() != null) {
                Log2.i("实际播放的日期",alarm.getPlayDate());
                alarmVideoPlayWindow.playVideo(device_name, channelName, device_id, src_id, alarm.getPlayDate(), time, position,alarm.getRowId(),DeviceInfos.getPlatformType(),DeviceInfos.getLoginHandle());
            } else {
                alarmVideoPlayWindow.playVideo(device_name, channelName, device_id, src_id, playDate, time, position,alarm.getRowId(),DeviceInfos.getPlatformType(),DeviceInfos.getLoginHandle());
            }
        }
    }

    /**
     * Adds a day to the date menu if it is not already listed. Matching is by exact string, so the
     * day must use the same pattern as the existing entries. A day already present changes
     * nothing, and the layout is not refreshed.
     */
    public void updateAlarmDate(AlarmMenuSelectLayout<AlarmDateMenu> alarmDateMenuLayout, ArrayList<AlarmDateMenu> alarmDateMenuList, String alarmDate) {
        boolean isExist = false;
        for (int i = 0; i < alarmDateMenuList.size(); i++) {
            String alarmDate1 = alarmDateMenuList.get(i).getAlarmDate();
            if (alarmDate1.equals(alarmDate)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            AlarmDateMenu alarmDateMenu = new AlarmDateMenu();
            alarmDateMenu.setAlarmDate(alarmDate);
            alarmDateMenuList.add(alarmDateMenu);
            // Re-sorted after the append, so the new day lands in the same order that
            // initAlarmDateMenu produces.
            AlarmsRepository.sortData(alarmDateMenuList);
            alarmDateMenuLayout.updateAlarmDateMenu(alarmDateMenuList);
        }
    }

    /**
     * Opens MainVideoActivity for the alarm's device. It passes the device's channels as a JSON
     * list of per-channel DeviceInfos, the window to preselect and the time to play back from. A
     * device missing from DeviceManager still starts the activity, with an empty device string and
     * window 0.
     */
    public void onPreviewingVideo(Activity activity,AlarmsListBean bean, boolean isPlayBack){
        if (bean == null)return;
        String device_id = bean.getDevice_id();
        DeviceInfos DeviceInfos = DeviceManager.getInstant().getDeviceInfoByDeviceID(device_id);
        // deviceIndex is whatever DeviceManager reports for this id, passed on unchanged.
        int deviceIndex = DeviceManager.getInstant().getDeviceIndex(bean.getDevice_id());
        int selecteWindow = 0;
        Intent intent = new Intent(activity, MainVideoActivity.class);
        String deviceJsonStr = "";
        if (DeviceInfos != null) {
            List<ChannelInfo> channelInfosList = DeviceInfos.getChannels();
            List<DeviceInfos> DeviceInfosChannelList = new ArrayList<>();
            // Each channel becomes its own DeviceInfos, carrying the device's connection fields
            // plus that channel's ID, nickname and state.
            if (channelInfosList != null && channelInfosList.size() != 0) {
                for (int i = 0; i < channelInfosList.size(); i++) {
                    ChannelInfo channelDevice = channelInfosList.get(i);
                    DeviceInfos DeviceInfoChannel = new DeviceInfos();
                    {
                        DeviceInfoChannel.setID(DeviceInfos.getID());
                        DeviceInfoChannel.setAddress(DeviceInfos.getAddress());
                        DeviceInfoChannel.setDeviceStyle(DeviceInfos.getDeviceStyle());
                        DeviceInfoChannel.setDeviceCheck(DeviceInfos.isDeviceCheck());
                        DeviceInfoChannel.setIDFromDevice(DeviceInfos.getIDFromDevice());
                        DeviceInfoChannel.setDeviceType(DeviceInfos.getDeviceType());
                        DeviceInfoChannel.setDeviceType(DeviceInfos.getDeviceType());
                        DeviceInfoChannel.setLocalPort(DeviceInfos.getLocalPort());
                        DeviceInfoChannel.setNetLinkType(DeviceInfos.getNetLinkType());
                        DeviceInfoChannel.setUUID(DeviceInfos.getUUID());
                        DeviceInfoChannel.setVideoChannelId(channelDevice.getID());//视频通道号
                        DeviceInfoChannel.setChannelNum(DeviceInfos.getChannelNum());
                        DeviceInfoChannel.setIsFaceDevice(DeviceInfos.getIsFaceDevice());
                        DeviceInfoChannel.setPlatformType(DeviceInfos.getPlatformType());
                        DeviceInfoChannel.setLoginHandle(DeviceInfos.getLoginHandle());


                        DeviceInfoChannel.setStatus(DeviceInfos.getStatus());
                        String deviceNickName = DeviceInfos.getNickName();
                        // Uses the same caption fallback as playVideo: the address for net link
                        // type 1, the UUID otherwise.
                        if (deviceNickName == null || deviceNickName.length() == 0) {
                            if (DeviceInfos.getNetLinkType() == 1) {
                                deviceNickName = DeviceInfos.getAddress();
                            } else {
                                deviceNickName = DeviceInfos.getUUID();
                            }
                        }
                        DeviceInfoChannel.setNickName(deviceNickName);

                        String channelName = channelDevice.getNickName();
                        if (channelName == null || channelName.length() == 0) {
                            // An unnamed channel is labelled with the channel label, a colon and
                            // its ID.
                            channelName = UIUtils.getString(R.string.TK_Channel) + ":" + channelDevice.getID();
                        }
                        DeviceInfoChannel.setVideoChannelNickName(channelName);//视频通道别名
                        DeviceInfoChannel.setVideoChannelState(channelDevice.getStatus());//视频通道状态
                        DeviceInfoChannel.setLiveVideoEncode(DeviceInfos.getLiveVideoEncode());
                        DeviceInfoChannel.setPlayBackVideoEncode(DeviceInfos.getPlayBackVideoEncode());
                    }

                    DeviceInfosChannelList.add(DeviceInfoChannel);
                    // The window is the list position, not the channel ID: channels with IDs 1 to
                    // 4 and a source id of 3 give window 2. If no channel matches, window stays 0.
                    if (channelDevice.getID() == bean.getSrc_id()) {
                        selecteWindow = i;
                    }
                }
            } else {
                // A device with no channels is sent as one entry with a channel count of 1. Its
                // channel ID is 0 for platform type 1 and 1 for any other platform type.
                DeviceInfos DeviceInfoChannel = new DeviceInfos();
                {
                    DeviceInfoChannel.setID(DeviceInfos.getID());
                    DeviceInfoChannel.setAddress(DeviceInfos.getAddress());
                    DeviceInfoChannel.setDeviceStyle(DeviceInfos.getDeviceStyle());
                    DeviceInfoChannel.setDeviceCheck(DeviceInfos.isDeviceCheck());
                    DeviceInfoChannel.setIDFromDevice(DeviceInfos.getIDFromDevice());
                    DeviceInfoChannel.setDeviceType(DeviceInfos.getDeviceType());
                    DeviceInfoChannel.setLocalPort(DeviceInfos.getLocalPort());
                    DeviceInfoChannel.setNetLinkType(DeviceInfos.getNetLinkType());
                    DeviceInfoChannel.setUUID(DeviceInfos.getUUID());
                    if (DeviceInfos.getPlatformType() == 1) {
                        DeviceInfoChannel.setVideoChannelId(0);
                    } else {
                        DeviceInfoChannel.setVideoChannelId(1);//视频通道号
                    }
                    DeviceInfoChannel.setChannelNum(1);
                    DeviceInfoChannel.setIsFaceDevice(DeviceInfos.getIsFaceDevice());
                    DeviceInfoChannel.setPlatformType(DeviceInfos.getPlatformType());
                    DeviceInfoChannel.setLoginHandle(DeviceInfos.getLoginHandle());

                    // The fallback name computed here becomes the single channel's nickname.
                    String deviceNickName = DeviceInfos.getNickName();
                    if (deviceNickName == null || deviceNickName.length() == 0) {
                        if (DeviceInfos.getNetLinkType() == 1) {
                            deviceNickName = DeviceInfos.getAddress();
                        } else {
                            deviceNickName = DeviceInfos.getUUID();
                        }
                    }
                    DeviceInfoChannel.setNickName(DeviceInfos.getNickName());
                    DeviceInfoChannel.setVideoChannelNickName(deviceNickName);//视频通道别名
                    DeviceInfoChannel.setVideoChannelState(DeviceInfos.getStatus());//视频通道状态
                    DeviceInfoChannel.setLiveVideoEncode(DeviceInfos.getLiveVideoEncode());
                    DeviceInfoChannel.setPlayBackVideoEncode(DeviceInfos.getPlayBackVideoEncode());
                    DeviceInfoChannel.setStatus(DeviceInfos.getStatus());
                }
                DeviceInfosChannelList.add(DeviceInfoChannel);
            }
            // Gson turns the whole per-channel list into one JSON string for the intent extra.
            deviceJsonStr = CommUtils.getInstant().getGson().toJson(DeviceInfosChannelList);
        }
        intent.putExtra("deviceInfo", deviceJsonStr);
        intent.putExtra("liveOrPlayback", isPlayBack);
        // A single screen, with the chosen window preselected.
        intent.putExtra("screenNum", 1);
        intent.putExtra("selecteWindow", selecteWindow);
        intent.putExtra("deviceIndex", deviceIndex);
        // Date and time are joined as stored, without the slash replacement or date split that
        // playVideo applies; a set playDate (the real day of an alarm filed under today) wins, as in
        // playVideo.
        intent.putExtra("alarmPlaybackTime", (bean.getPlayDate() != null ? bean.getPlayDate() : bean.getDate())+" "+bean.getTime());
        // Started with request code 0, so any result comes back to the calling activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 0);
    }
}
