/*
 * Static helpers for an Android app: resource lookup, dp/px conversion, clock and temperature
 * formatting, device checks, opening a fingerprint settings screen, turning alarm type/subtype
 * codes into localized labels, language code tables, and fold/expand view animations. Every
 * resource helper reaches the system through getContext, so they all depend on
 * MyApplication.getContext() returning a usable context, and getAlarmName builds on getString plus
 * the app type from CustomConfigureManager. foldAnimation calls animateToggle so that the view's
 * height shrinks while the fold animation runs, then restores that height and hides the view.
 * getLanguageList and getLanguageName cover the same nineteen language codes.
 */
package com.misania.apk.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.base.MyApplication;
import com.misania.apk.manager.CustomConfigureManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIUtils {

    /**
     * Single source of context for the helpers below; the getters that take no context all resolve
     * resources through this application-wide context rather than an Activity, so they pick up
     * application-level configuration only.
     */
    public static Context getContext() {
        return MyApplication.getContext();
    }

    /**
     * 获取资源Resources对象
     */
    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 获取字符串
     */
    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 获取字符串组
     */
    public static String[] getStrings(int resId) {
        return getResources().getStringArray(resId);
    }

    /**
     * 获取颜色
     */
    public static int getColor(int resId) {
        // Resolves the color through the application Resources without passing a theme, so
        // theme-dependent color attributes are not applied here.
        return getResources().getColor(resId);
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * dip转换px
     */
    public static int dip2px(int dip) {
        // px/dp = density;
        // 480*800, density = 1.5, 320*480, density = 1
        // 1.5 --- 0.66
        // 1 --- 1
        float density = getResources().getDisplayMetrics().density; // 获取以前制定好的密度
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Adding 0.5 before truncating to int rounds to the nearest pixel for positive input; for
        // 3 dip at density 1.5 this gives 4.5 + 0.5 = 5.0, so 5 px instead of the 4 a plain cast
        // would give. densityDpi is read but not used in the result.
        int px = (int)(dip * density + 0.5f); // 四舍五入

        return px;
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Same rounding as the one-argument dip2px, but it takes the density from the passed
        // context, so it works before MyApplication has a context.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * px转换dip
     */
    public static int px2dp(int px) {
        float density = getResources().getDisplayMetrics().density; // 获取以前制定好的密度
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Both density values go to the log on every call, so callers in tight loops will produce
        // a log line per call.
        LogUtils.s("density:" + density);
        LogUtils.s("densityDpi:" + densityDpi);
        // Divides by density and rounds half up; 100 px at density 1.5 gives 66.67 + 0.5 = 67.17,
        // truncated to 67 dp.
        int dip = (int)(px / density + 0.5f); // 四舍五入
        return dip;
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        // Behaves exactly like dip2px(Context, float); both variants exist side by side, and
        // callers may use either.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //默认传入秒 返回 时:分:秒格式
    public static String getTime(int time){
        // All three parts start at zero, so the branches below only need to assign the fields that
        // apply; for example 3600 skips straight to the else branch and ends as "01:00:00".
        int hour = 0;
        int minute = 0;
        int second = 0;
        // remainderSeconds holds the seconds left over after whole hours. For 3725 it is 125, which
        // gives 2 minutes and 5 seconds.
        int remainderSeconds=time%3600;
        // Inputs below one hour skip the hour split entirely: 125 gives minute 2 and second 5, so
        // "00:02:05", and 59 gives "00:00:59".
        if (time >= 3600) {
            hour = time / 3600;
            if (remainderSeconds != 0) {
                // When the leftover after whole hours is under a minute, only seconds are set and
                // minute stays 0; 3630 gives "01:00:30".
                if (remainderSeconds >= 60) {
                    minute = remainderSeconds / 60;
                    second = remainderSeconds % 60;
                    if (second != 0) {
                        second = second;
                    } else {
                        second = 0;
                    }

                } else {
                    second = remainderSeconds;
                }
            }else{
                second=0;
                minute=0;
            }
        } else {
            minute = time / 60;
            second = time % 60;
            if (second != 0) {
                second = second;
            } else {
                second = 0;
            }
        }
        // Each part is zero-padded to two digits only when below 10, so hours of 100 or more print
        // with three digits, for example 360000 seconds gives "100:00:00".
        return (hour<10?("0"+hour):(hour))+":"+(minute<10?("0"+minute):(minute))+":"+(second<10?("0"+second):(second));
    }
    //判断是否是平板
    public static boolean isTablet(Context context){
        // Masks out the size bits of screenLayout and treats SIZE_LARGE and anything above it
        // (such as XLARGE) as a tablet; normal and small screens return false.
        return ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }
    /**
     * Finds the package name of the process considered to be on top and reports true when it is
     * not this app's package, including when no foreground process is found and topActivity stays
     * empty.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String topActivity="";
        List<ActivityManager.RunningAppProcessInfo> appProcesses = null;
        //Android版本判断
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Field processStateField = null;
            try {
                // The processState field is looked up reflectively; if the lookup fails the field
                // stays null and every later read in the loop fails into the catch, leaving state
                // null.
                processStateField = ActivityManager.RunningAppProcessInfo.class.getField("processState");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            appProcesses = activityManager.getRunningAppProcesses();  //应用的进程列表
            // The loop does not stop at the first hit, so if several foreground processes have
            // process state 2, the last one in the list becomes topActivity.
            for (ActivityManager.RunningAppProcessInfo app:appProcesses) {
                if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer state = null;
                    try {
                        state = processStateField.getInt(app);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only processes with IMPORTANCE_FOREGROUND and a process state equal to 2 are
                    // taken as the top one; a failed reflective read leaves state null and skips
                    // the process.
                    if (state != null && state == 2) {  //前台进程
                        topActivity = app.processName;
                    }
                }
            }
        }else {
            //任务列表
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
            // Before Lollipop the single most recent task is asked for, and its top activity's
            // package is compared against this app's package.
            topActivity = tasksInfo.get(0).topActivity.getPackageName();
        }
        // Compares this app's package name with the process name found above, so the result is
        // true whenever they differ.
        return !context.getPackageName().equals(topActivity);
    }
    /**
     * Tries a brand-specific settings component for fingerprint setup; if starting it throws,
     * falls back to the general settings screen, and a failure there is silently dropped.
     */
    public static void startFingerprint(Context context){
        try {
            String pkg = null;
            String cls = null;

            // Branches are tested in order and the first match wins; each sets pkg and cls for the
            // launch further down.
            if (compareTextSame("sony")) {
                pkg = "com.android.settings";
                cls = "com.android.settings.Settings$FingerprintEnrollSuggestionActivity";
            }else if (compareTextSame("oppo")){
                pkg = "com.android.settings";
                cls = "com.coloros.settings.feature.fingerprint.ColorFingerprintSettings";
            }else if (compareTextSame("huawei") || compareTextSame("honor")){//华为
                pkg = "com.android.settings";
                cls = "com.android.settings.fingerprint.FingerprintSettingsActivity";
            }else if (compareTextSame("xiaomi")){//xiaomi
                pkg = "com.android.settings";
                cls = "com.android.settings.NewFingerprintActivity";
            }else if (compareTextSame("OnePlus")){//oneplus
                pkg = "com.android.settings";
                cls = "com.android.settings.biometrics.fingerprint.FingerprintEnrollIntroduction";
            }else if (compareTextSame("samsung")){//samsung
                pkg = "com.android.settings";
                cls = "com.samsung.android.settings.biometrics.BiometricsDisclaimerActivity";
            }else if (compareTextSame("meizu")){//meizu
                pkg = "com.android.settings";
                cls = "com.android.settings.Settings$SecurityDashboardActivity";
            }else if (compareTextSame("zte")){
                pkg = "com.android.settings";
                cls = "com.android.settings.ChooseLockGeneric";
            }else {
                // For brands with no entry the main Settings activity is started right here; pkg
                // and cls stay null, so the launch block below is skipped and the activity is not
                // started twice.
                Intent action = new Intent();
                ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings");
                action.setComponent(comp);
                action.setAction("android.intent.action.VIEW");
                // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context such as
                // the application context.
                action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(action);
            }



            // Both names must be non-empty before a component intent is built; any exception from
            // startActivity, such as the component not existing on this device, goes to the catch
            // below.
            if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(cls)){
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(pkg, cls);
                intent.setAction("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            try {
                // Fallback opens the system settings through the public ACTION_SETTINGS action
                // instead of a named component.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
            }
        }
    }

    private static String getBrand() {
        return Build.BRAND;
    }

    private static boolean compareTextSame(String brand) {
        // Upper-cases both sides and checks whether the device's Build.BRAND occurs inside the
        // given name; with brand "Honor", compareTextSame("huawei") is false and
        // compareTextSame("honor") is true, so the Huawei/Honor branch still matches.
        int i = brand.toUpperCase().indexOf(getBrand().toUpperCase());
        return i >= 0;
    }

    //view 是否在屏幕可见
    public static boolean isVisi(Context context,View view){
        //获取屏幕宽、高
        Point point = new Point();
        ((Activity)context).getWindowManager().getDefaultDisplay().getSize(point);
        // The rectangle starts as the full screen size, but getLocalVisibleRect overwrites it, so
        // only the boolean result of that call decides the return value.
        Rect rect1 = new Rect(0,0, point.x, point.y);
        int[] location = new int[2];
        //获取控件在窗口中的位置
        view.getLocationInWindow(location);
        // Side effect: the view's tag is replaced with its y position in the window as an Integer,
        // overwriting any tag the caller had set.
        view.setTag(location[1]);
        // getLocalVisibleRect returns true when any part of the view is visible on screen; the
        // context must be an Activity because of the cast above, or a ClassCastException is
        // thrown.
        if(view.getLocalVisibleRect(rect1)){
            return true;
        }
        return false;
    }
    /**得到月份的最大天数**/
    public static int getMonthLastDay(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        // month is taken as 1-based (1 = January) and converted to Calendar's 0-based month.
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        // roll changes only the day field and wraps within the same month, so rolling back from
        // day 1 lands on the month's last day without changing the month; April gives 30 and a
        // leap-year February gives 29.
        a.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }
    /**
     * Maps an alarm type and subtype pair to a localized label through nested if chains. Unknown
     * subtypes fall back to a per-type default label, and an unknown type gives TK_OtherAlarm. The
     * only pair that yields an empty string is -1/-1.
     */
    public static String getAlarmName(int alarmType, int alarmSubType){
        String alarmItem;
        // In type 1, subtypes 2 and 7 both map to TK_AlarmMove; subtypes 13, 15, 20, 21 and
        // anything above 22 fall to TK_OtherAlarm.
        if (alarmType == 1) {
            if (alarmSubType == 1) {
                alarmItem = UIUtils.getString(R.string.TK_AlarmByIO);
            } else if (alarmSubType == 2) {
                alarmItem = UIUtils.getString(R.string.TK_AlarmMove);
            } else if (alarmSubType == 3) {
                alarmItem = UIUtils.getString(R.string.TK_CameraBlockingAlarm);
            } else if (alarmSubType == 4) {
                alarmItem = UIUtils.getString(R.string.TK_VideoLose);
            } else if (alarmSubType == 5) {
                alarmItem = UIUtils.getString(R.string.TK_NetworkDisconnectionalarm);
            } else if (alarmSubType == 6) {
                alarmItem = UIUtils.getString(R.string.TK_CrossborderDetectionAlarm);
            }else if (alarmSubType == 7) {
                alarmItem = UIUtils.getString(R.string.TK_AlarmMove);
            } else if (alarmSubType == 8) {
                alarmItem = UIUtils.getString(R.string.TK_NewOcclusionDetectionAlarm);
            } else if (alarmSubType == 9) {
                alarmItem = UIUtils.getString(R.string.TK_PIRAlarm);
            } else if (alarmSubType == 10) {
                alarmItem = UIUtils.getString(R.string.TK_AlarmCameraByIO);
            } else if (alarmSubType == 11) {
                alarmItem = UIUtils.getString(R.string.TK_DayAndNightAlarm);
            } else if (alarmSubType == 12) {
                alarmItem = UIUtils.getString(R.string.TK_AudioAbnormalAlarm);
            } else if (alarmSubType == 14) {
                alarmItem = UIUtils.getString(R.string.TK_IP_CONFLICT);
            } else if (alarmSubType == 16) {
                alarmItem = UIUtils.getString(R.string.TK_LA_FAILOVER_NORMAL_ALARM);
            } else if (alarmSubType == 17) {
                alarmItem = UIUtils.getString(R.string.TK_LA_FAILOVER_STANDBY_ALARM);
            } else if (alarmSubType == 18) {
                alarmItem = UIUtils.getString(R.string.TK_POWER_ALARM);
            } else if (alarmSubType == 19) {
                alarmItem = UIUtils.getString(R.string.TK_FAN_ALARM);
            } else if (alarmSubType == 22) {
                alarmItem = UIUtils.getString(R.string.TK_NAT_Login_Alarm);
            } else {
                alarmItem = UIUtils.getString(R.string.TK_OtherAlarm);
            }
        } else if (alarmType == 6) {
            if (alarmSubType == 21) {
                // Some labels have app-type specific variants; the app type read from
                // CustomConfigureManager picks the US63 or UVDN string, and every other app type
                // gets the default string.
                if(CustomConfigureManager.getInstant().getApp_type().equals(APPType.US63)){
                    alarmItem = UIUtils.getString(R.string.TK_Cordon_US63);
                }else{
                    alarmItem = UIUtils.getString(R.string.TK_Cordon);
                }

            } else if (alarmSubType == 22) {
                alarmItem = UIUtils.getString(R.string.TK_AlarmMove);
            } else if (alarmSubType == 23) {
                alarmItem = UIUtils.getString(R.string.TK_OcclusionSetectionAlarm);
            } else if (alarmSubType == 24) {
                if(CustomConfigureManager.getInstant().getApp_type().equals(APPType.UVDN)){
                    alarmItem = UIUtils.getString(R.string.TK_PerimeterIntrusionAlarm_UVDN);
                }else{
                    alarmItem = UIUtils.getString(R.string.TK_PerimeterIntrusionAlarm);
                }
            } else if (alarmSubType == 25) {
                if(CustomConfigureManager.getInstant().getApp_type().equals(APPType.UVDN)){
                    alarmItem = UIUtils.getString(R.string.TK_DoubleTripwireAlarm_UVDN);
                }else{
                    alarmItem = UIUtils.getString(R.string.TK_DoubleTripwireAlarm);
                }
            } else if (alarmSubType == 26) {
                alarmItem = UIUtils.getString(R.string.TK_WanderingAlarm);
            } else if (alarmSubType == 27) {
                alarmItem = UIUtils.getString(R.string.TK_MultiPersonWanderingAlarm);
            } else if (alarmSubType == 28) {
                alarmItem = UIUtils.getString(R.string.TK_ItemLeftAlarm);
            } else if (alarmSubType == 29) {
                alarmItem = UIUtils.getString(R.string.TK_ItemRemovalAlarm);
            } else if (alarmSubType == 30) {
                alarmItem = UIUtils.getString(R.string.TK_AbnormalSpeedAlarm);
            } else if (alarmSubType == 31) {
                if(CustomConfigureManager.getInstant().getApp_type().equals(APPType.UVDN)){
                    alarmItem = UIUtils.getString(R.string.TK_RetrogradeAlarm_UVDN);
                }else{
                    alarmItem = UIUtils.getString(R.string.TK_RetrogradeAlarm);
                }
            } else if (alarmSubType == 32) {
                alarmItem = UIUtils.getString(R.string.TK_IllegalParkingAlarm);
            } else if (alarmSubType == 33) {
                alarmItem = UIUtils.getString(R.string.TK_CameraShiftAlarm);
            }else if (alarmSubType == 34) {
                alarmItem = UIUtils.getString(R.string.TK_AbnormalVideoSignalAlarm);
            }else if (alarmSubType == 37) {
                alarmItem = UIUtils.getString(R.string.TK_LicensePlateRecognitionAlarm);
            }else if (alarmSubType == 38) {
                alarmItem = UIUtils.getString(R.string.TK_LA_FENCE_ALARM);
            } else if (alarmSubType == 41) {
                if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.UVDN)) {
                    // Subtype 41 reuses the statistics threshold label and appends "(IPC)", which
                    // keeps it apart from the same label used by type 9 subtype 6.
                    alarmItem = UIUtils.getString(R.string.TK_StatisticsThresholdAlarm_UVDN) + "(IPC)";
                } else {
                    alarmItem = UIUtils.getString(R.string.TK_StatisticsThresholdAlarm) + "(IPC)";
                }
            }else if (alarmSubType == 42) {
                alarmItem = UIUtils.getString(R.string.TK_LA_FENCE_HUNMAN);
            }else if (alarmSubType == 43) {
                alarmItem = UIUtils.getString(R.string.TK_LA_FENCE_VEHICLE);
            } else if (alarmSubType == 44) {
                alarmItem = UIUtils.getString(R.string.TK_EnterTheZoneAlarm);
            } else if (alarmSubType == 45) {
                alarmItem = UIUtils.getString(R.string.TK_ExitAreaAlarm);
            } else {
                // Type 6 subtypes not listed above, such as 35, 36, 39 and 40, get the generic
                // TK_AlarmBySmart label.
                alarmItem = UIUtils.getString(R.string.TK_AlarmBySmart);
            }
        } else if (alarmType == 4) {
            // For type 4 the generic disk label is set first and then overwritten by a matching
            // subtype, so subtypes outside 1 to 11 keep TK_DiskAlarm.
            alarmItem = UIUtils.getString(R.string.TK_DiskAlarm);
            if (alarmSubType == 1) {
                alarmItem = UIUtils.getString(R.string.TK_DiskStatusIsNormal);
            } else if (alarmSubType == 2) {
                alarmItem = UIUtils.getString(R.string.TK_DiskreadAndWriteAbnormal);
            } else if (alarmSubType == 3) {
                alarmItem = UIUtils.getString(R.string.TK_NetworkDiskConnectionFailed);
            } else if (alarmSubType == 4) {
                alarmItem = UIUtils.getString(R.string.TK_FullDisk);
            } else if (alarmSubType == 5) {
                alarmItem = UIUtils.getString(R.string.TK_DiskDoesNotExist);
            } else if (alarmSubType == 6) {
                alarmItem = UIUtils.getString(R.string.TK_DiskInsufficient);
            } else if (alarmSubType == 7) {
                alarmItem = UIUtils.getString(R.string.TK_DiskIsNotFormatted);
            } else if (alarmSubType == 8) {
                alarmItem = UIUtils.getString(R.string.TK_DeviceStorageSpaceInsufficien);
            } else if (alarmSubType == 9) {
                alarmItem = UIUtils.getString(R.string.TK_DataVersionIsTooLow);
            } else if (alarmSubType == 10) {
                alarmItem = UIUtils.getString(R.string.TK_DataVersionIsTooHigh);
            } else if (alarmSubType == 11) {
                alarmItem = UIUtils.getString(R.string.TK_DiskdoesNotMatch);
            }
        } else if (alarmType == 5) {
            // Type 5 works the same way: the generic video label stays unless the subtype is 9.
            alarmItem = UIUtils.getString(R.string.TK_VideoAlarm);
            if (alarmSubType == 9) {
                alarmItem = UIUtils.getString(R.string.TK_StorageFailure);
            }
        } else if (alarmType == 7) {
            // Type 7 is the only branch where subtype 0 has its own label; missing subtypes such
            // as 2, 3 and 15 fall to TK_OtherAlarm.
            if (alarmSubType == 0) {
                alarmItem = UIUtils.getString(R.string.TK_TemThresholdWarn);
            }else if (alarmSubType == 1) {
                alarmItem = UIUtils.getString(R.string.TK_TemThresholdAlarm);
            } else if (alarmSubType == 4) {
                alarmItem = UIUtils.getString(R.string.TK_TemDiffWarn);
            } else if (alarmSubType == 5) {
                alarmItem = UIUtils.getString(R.string.TK_TemperatureDifferenceAlarm);
            } else if (alarmSubType == 6) {
                alarmItem = UIUtils.getString(R.string.TK_FaceHighTempAlarm);
            } else if (alarmSubType == 7) {
                alarmItem = UIUtils.getString(R.string.TK_TempRangeAlarm);
            } else if (alarmSubType == 8) {
                alarmItem = UIUtils.getString(R.string.TK_FaceAlarm);
            } else if (alarmSubType == 9) {
                alarmItem = UIUtils.getString(R.string.TK_HumanoidAlarm);
            } else if (alarmSubType == 10) {
                alarmItem = UIUtils.getString(R.string.TK_VehicleAlarm);
            }  else if (alarmSubType == 11) {
                alarmItem = UIUtils.getString(R.string.TK_FaceLowTempAlarm);
            } else if (alarmSubType == 12) {
                alarmItem = UIUtils.getString(R.string.TK_NormalFaceTemperatureAlarm);
            } else if (alarmSubType == 13) {
                alarmItem = UIUtils.getString(R.string.TK_TempRiseWarning);
            } else if (alarmSubType == 14) {
                alarmItem = UIUtils.getString(R.string.TK_TempRiseAlarm);
            }else if (alarmSubType == 16) {
                alarmItem = UIUtils.getString(R.string.TK_SmokingDetectionAlarm);
            }else if (alarmSubType == 17) {
                alarmItem = UIUtils.getString(R.string.TK_FireAndFireDetectionAlarm);
            }else if (alarmSubType == 18) {
                alarmItem = UIUtils.getString(R.string.TK_FireDetectionDlarm);
            }else if (alarmSubType == 19) {
                alarmItem = UIUtils.getString(R.string.TK_OverTemperatureAlarm);
            }else if (alarmSubType == 20) {
                alarmItem = UIUtils.getString(R.string.TK_LowTemperature);
            }else if (alarmSubType == 21) {
                alarmItem = UIUtils.getString(R.string.TK_ABNORMAL_TEMPER);
            }  else {
                alarmItem = UIUtils.getString(R.string.TK_OtherAlarm);
            }
        } else if (alarmType == 9) {
            if (alarmSubType == 0) {
                alarmItem = UIUtils.getString(R.string.TK_RegistPersonnelAlarm);
            } else if (alarmSubType == 1) {
                alarmItem = UIUtils.getString(R.string.TK_StrangerAlarm);
            } else if (alarmSubType == 2) {
                alarmItem = UIUtils.getString(R.string.TK_AlarmWithoutMask);
            }else if (alarmSubType == 3) {
                alarmItem = UIUtils.getString(R.string.TK_WearMaskAlarm);
            }else if (alarmSubType == 4) {
                alarmItem = UIUtils.getString(R.string.TK_RegisterLicensePlate);
            }else if (alarmSubType == 5) {
                alarmItem = UIUtils.getString(R.string.TK_UnregisteredLicensePlate);
            }else if (alarmSubType == 6) {
                if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.UVDN)) {
                    alarmItem = UIUtils.getString(R.string.TK_StatisticsThresholdAlarm_UVDN);
                } else {
                    alarmItem = UIUtils.getString(R.string.TK_StatisticsThresholdAlarm);
                }
            }  else if (alarmSubType == 49 || alarmSubType == 52) {
                // Subtypes 49 and 52 share one label, chosen by the smart_motion ui_type in the
                // configuration: 1 selects the human/vehicle detection wording, and any other
                // value selects the smart motion wording.
                if (CustomConfigureManager.getInstant().getConfigurationMaintenance().getEvents().getSmart_motion().getUi_type() == 1) {
                    alarmItem = UIUtils.getString(R.string.TK_HumanVehicleDetection);
                } else {
                    alarmItem = UIUtils.getString(R.string.TK_AlarmSmartMotion);
                }
            } else {
                alarmItem = UIUtils.getString(R.string.TK_OtherAlarm);
            }
        } else if (alarmType == -1 && alarmSubType == -1) {
            alarmItem = "";
        } else {
            alarmItem = UIUtils.getString(R.string.TK_OtherAlarm);
        }
        return alarmItem;
    }
    /*
    corners:    每个元素分别指定这个矩形的四个角的圆半径。每个半径的数组元素个数应为8。每一对对应于一个角，指定角的第一个元素的是x轴半径和第二个元素是y轴半径。
    float topLeftPx = dp2px(context, FLOAT) //左上角
    float topRightPx = dp2px(context, FLOAT) //右上角
    float bottomRightPx = dp2px(context, FLOAT) //右下角
    float bottomLeftPx = dp2px(context, FLOAT) //左下角
    float[] corners = {topLeftPx, topLeftPx, topRightPx, topRightPx, bottomRightPx, bottomRightPx, bottomLeftPx, bottomLeftPx};
    */
    public static GradientDrawable getGradientDrawable(float[] corners,int color){
        // Builds a filled rectangle with per-corner radii; corners must hold 8 values as described
        // above, and color is a packed ARGB int, not a resource id.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(corners);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }
    /*
    *  返回一个语言编码的list，每项为 languageCode -> 语言名称，如：
    *  EN    "languageCode": 1
    *   CS   "languageCode": 16,
    *  DA    "languageCode": 17,
    *  DE    "languageCode": 23,
    *  ES    "languageCode": 7,
    *  FI     "languageCode": 22,
    *  FR     "languageCode": 4,
    *  IW    "languageCode": 40,
    *  IT    "languageCode": 26,
    *  JA    "languageCode": 38,
    *  KO    "languageCode": 5,
    *  NL    "languageCode": 18,
    *  PL    "languageCode": 9,
    *  PT    "languageCode": 8,
    *  RU    "languageCode": 3,
    *  SC    "languageCode": 2,
    *  TC    "languageCode": 14
    *  TR    "languageCode": 36
    *  UK     "languageCode": 37
    * */
    public static List getLanguageList(){
        // Raw List and Map types are used; each element is a single-entry map from the code as a
        // String to the language's own name, and the list order below is the display order, not
        // numeric code order.
        List listValues =new ArrayList();

        Map maplanguage=new HashMap();
        maplanguage.put("1","English");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("16","Čeština");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("17","Dansk");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("23","Deutsch");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("7","Español");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("22","Suomi");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("4","Français");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("40","Hebrew");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("26","Italiano");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("38","日本語");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("5","한국어");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("18","Nederlands");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("9","Polski");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("8","Português");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("3","Русский");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("2","简体中文");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("14","繁體中文");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("36","Türkçe");
        listValues.add(maplanguage);
        maplanguage=new HashMap();
        maplanguage.put("37","Українська");
        listValues.add(maplanguage);
        // Returns a new list on every call, so callers may modify it without affecting later
        // calls.
        return listValues;
    }
    /**
     * @param duration    动画时间（一般情况下传 0） 0：默认动画时间
     * @param context     context
     * @param viewHeight  view 高度
     * @param view        目标view
     */
    public static void foldAnimation(long duration, Context context, int viewHeight, View view){
        // A positive duration replaces the duration defined in the fold animation resource; 0 or
        // less keeps the resource's value.
        Animation sAnimation = AnimationUtils.loadAnimation(context, R.anim.fold);
        if (duration > 0){
            sAnimation.setDuration(duration);
        }
        // Read after the possible override, so the height animation below runs for the same length
        // as the fold animation.
        long finalDuration = sAnimation.getDuration();
        sAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // With a known height the view's layout height is also shrunk from viewHeight to
                // 0, finishing 10 ms earlier than the fold animation so the height reaches 0
                // before onAnimationEnd runs.
                if (viewHeight > 0){
                    animateToggle(finalDuration - 10, false, viewHeight, view);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (viewHeight > 0) {
                    // The height is put back to viewHeight before hiding, so when the view is
                    // shown or expanded again it has its full size instead of the 0 left by
                    // animateToggle.
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.height = viewHeight;
                    view.setLayoutParams(lp);
                }
                view.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        if(null != sAnimation){
            // Resetting the animation and clearing any running animation on the view makes
            // repeated calls restart from the beginning rather than stacking.
            sAnimation.reset();
            if(view != null){
                view.clearAnimation();
                view.startAnimation(sAnimation);
            }
        }
    }

    /**
     * 展开动画
     * @param duration 动画时长
     * @param context  context
     * @param view     目标view
     */
    public static void expandAnimation(long duration, Context context, View view){
        // Same duration rule as foldAnimation: a positive value overrides the resource, otherwise
        // the resource's duration applies. The visibility and height of the view are left
        // unchanged here.
        Animation sAnimation = AnimationUtils.loadAnimation(context, R.anim.expand);
        if (duration > 0){
            sAnimation.setDuration(duration);
        }
        if(null != sAnimation){
            sAnimation.reset();
            if(view != null){
                view.clearAnimation();
                view.startAnimation(sAnimation);
            }
        }
    }
    /**
     * 展开ValueAnimator动画
     * @param duration 动画时长
     */
    public static void animateToggle(long duration,
                                     boolean isLayoutVisible,
                                     final int height,
                                     final View view){
        ValueAnimator anim;
        // true animates the height from 0 up to height (expanding); false animates from height
        // down to 0 (collapsing).
        if (isLayoutVisible) {
            anim = ValueAnimator.ofFloat(0, height);
        } else {
            anim = ValueAnimator.ofFloat(height, 0);
        }
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator updatedAnimation) {
                float value = (float) updatedAnimation.getAnimatedValue();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Each frame writes the animated value, truncated to int, into the layout height
                // and reapplies the params to trigger a relayout; a frame value of 99.7 sets a
                // height of 99.
                lp.height = (int)value;
                view.setLayoutParams(lp);
            }
        });
        anim.start();
    }

    /**
     * 摄氏度转华氏度
     */
    public static double getFahrenheit(double celsius){
        // Standard conversion: 25 °C gives 25 × 1.8 + 32 = 77 °F.
        return celsius * 1.8 + 32;
    }
    /**
     * 华氏度转摄氏度
     */
    public static double getCelsius(double fahrenheit){
        // Inverse of getFahrenheit: 98.6 °F gives (98.6 − 32) / 1.8 = 37 °C, subject to
        // floating-point rounding.
        return  (fahrenheit - 32) / 1.8;
    }
    /**
     * Returns the native name for one of the same nineteen codes used in getLanguageList, taking
     * the code as an int rather than a String key; any other code returns an empty string.
     */
    public static String getLanguageName(int languageCode){
        String languageName="";
        if(languageCode==1){
            languageName="English";
        }else if(languageCode==2){
            languageName="简体中文";
        }else if(languageCode==3){
            languageName="Русский";
        }else if(languageCode==4){
            languageName="Français";
        }else if(languageCode==5){
            languageName="한국어";
        }else if(languageCode==7){
            languageName="Español";
        }else if(languageCode==8){
            languageName="Português";
        }else if(languageCode==9){
            languageName="Polski";
        }else if(languageCode==14){
            languageName="繁體中文";
        }else if(languageCode==16){
            languageName="Čeština";
        }else if(languageCode==17){
            languageName="Dansk";
        }else if(languageCode==18){
            languageName="Nederlands";
        }else if(languageCode==22){
            languageName="Suomi";
        }else if(languageCode==23){
            languageName="Deutsch";
        }else if(languageCode==26){
            languageName="Italiano";
        }else if(languageCode==36){
            languageName="Türkçe";
        }else if(languageCode==37){
            languageName="Українська";
        }else if(languageCode==38){
            languageName="日本語";
        }else if(languageCode==40){
            languageName="Hebrew";
        }


        return languageName;
    }
}
