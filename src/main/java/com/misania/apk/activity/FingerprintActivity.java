/*
 * Gate screen shown at launch before the main flow. onCreate first checks whether the intent
 * carries a push payload and hands it off; if not, and no HomeActivity is alive, it loads app
 * settings, applies the language, wires the three views and requests storage permission. onResume
 * then starts fingerprint verification when the stored switch is on; the callback outcomes lead
 * either to passwordValidation (device lock screen, request code 100) or to
 * gotoDeviceManagerActivity, which opens SplashActivity unless HomeActivity already exists and
 * then finishes. isOpenFingerprint is set in onCreate and read in onResume, and the enrollment
 * dialog is built once and reused.
 */
package com.misania.apk.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.finddreams.languagelib.LocalLanguageUtils;
import com.finddreams.languagelib.MultiLanguages;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.biometricprompt.fingerprint.FingerprintCallback;
import com.misania.apk.biometricprompt.fingerprint.FingerprintVerifyManager;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.NotificaitonUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import java.util.Locale;

public class FingerprintActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "FingerprintActivity";
    public static int REQUEST_CODE = 0x00000001;
    /**
     * Both storage permissions, requested together on API levels above 21; the result comes back
     * with REQUEST_PERMISSION_CODE.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static int REQUEST_PERMISSION_CODE = 1;

    /**
     * The three bound fields are filled by ButterKnife.bind in onCreate, so they are null if
     * onCreate returned early.
     */
    @BindView(R.id.biometricprompt_ic_finger_img) ImageView biometricprompt_ic_finger_img;
    @BindView(R.id.biometricprompt_ic_finger_tv) TextView biometricprompt_ic_finger_tv;
    @BindView(R.id.biometricprompt_psw) TextView biometricprompt_psw;
    private Dialog dialog;
    /**
     * Copied from the stored app settings in onCreate; if onCreate returned early it keeps its
     * default false, so onResume skips verification and goes straight to
     * gotoDeviceManagerActivity.
     */
    private boolean isOpenFingerprint;

    private Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyApplication.isAppRecycled = false;
        super.onCreate(savedInstanceState);
        // True only when a push payload was passed on; the layout is then never set.
        if (pushMessageHandle())
            return;
        // If HomeActivity is already running, the gate is not shown again and this screen just
        // closes.
        if (AppActivityManager.getInstance().getActivity(HomeActivity.class) != null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_finger_print);
        ButterKnife.bind(this);
        // Must run before the getAppInfo and getMemoryAppInfo calls below and in
        // configSettingLanguage.
        AppInfoManager.getInstant().initAppInfoManager();
        LogUtils.i("读取到的APP配置",AppInfoManager.getInstant().getAppInfo().toString());
        // Runs before initViewListener, which sets the label texts.
        configSettingLanguage();
        initViewListener();
        //获取本地生物识别开关状态
        isOpenFingerprint = AppInfoManager.getInstant().getMemoryAppInfo().getOpenAuthID();
        //版本大于21时检查是否开启了存储权限
        if (Build.VERSION.SDK_INT > 21) {
            // Only on API 22 and above; a denial is not acted on, because
            // onRequestPermissionsResult only logs it.
            int hasPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
        }
        // This check covers every API level and uses request code 1, which equals
        // REQUEST_PERMISSION_CODE, so its result is handled the same way.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Set only when the full creation path is reached, not on the early returns above.
        MyApplication.isInit = true;
    }
    /**
     * Picks the app language by priority: a changed system language type, then the saved
     * currentLanguage, then the current system locale; -1 means "none" at each level. For example,
     * changeLanguageType 3 is applied and saved as currentLanguage, so on a later launch with no
     * change (-1) the saved 3 is used.
     */
    private void configSettingLanguage() {
        boolean isSwitchLanguage = false;
        if (CustomConfigureManager.getInstant().getApp_type().equals( APPType.BASE))
            isSwitchLanguage = true;
        //判断是否修改过系统语言,如果修改了，以修改的系统语言为基准
        int changeLanguageType = LocalLanguageUtils.getChangeLanguageType(this);
        LogUtils.iTag("LanguageTag","修改过系统语言,changeLanguageType: " + changeLanguageType);
        //如果changeLanguageType == -1,则为没有修改过系统语言，-1为失败
        if (changeLanguageType != -1) {
            MultiLanguages.setAppLanguage(this,LocalLanguageUtils.changeAppLanguage(this,changeLanguageType));
            AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
            // Saving the type lets the else branch reuse it on later launches.
            appInfo.setCurrentLanguage(changeLanguageType);
            AppInfoManager.getInstant().saveAppInfo(appInfo);
        } else {
            //判断是否修改过APP语言 ,没有修改,以application 语言为准，指定默认语言
            int languageType = AppInfoManager.getInstant().getAppInfo().getCurrentLanguage();
            LogUtils.iTag("LanguageTag","是否修改过系统语言,languageType: " + languageType);
            if ( languageType!= -1) {
                MultiLanguages.setAppLanguage(this,LocalLanguageUtils.changeAppLanguage(this,languageType));
            } else {
                //以当前系统语言为准
                Locale languageLocale =
                        LocalLanguageUtils.getLanguageLocale(this);
                MultiLanguages.setAppLanguage(this,languageLocale);
            }
        }
    }

    /**
     * Returns true only when the intent's action is one of the three click actions and a payload
     * was handed to pushNotificationJump. Called from onCreate, where true ends creation, and from
     * onNewIntent, where the result is ignored.
     */
    private boolean pushMessageHandle() {
        // Cleared on every call, whatever the action.
        MyApplication.isGooglePushFirstInit = false;
        String action = getIntent().getAction();
        Bundle extras = getIntent().getExtras();
        Log2.i(TAG,"action: " +getIntent().getAction());
        if (StringUtils.isEmpty(action))
            return false;
        boolean b;
        switch (action) {
            case "notification.click":
            case "com.misania.apk.notification.click":
                if (extras != null) {
                    String mData = extras.getString("m_data");
                    Log2.i(TAG, action+" ,解析到的数据mData: " + mData);
                    // An empty or null m_data returns false, so normal start-up continues.
                    b = !TextUtils.isEmpty(mData) && pushNotificationJump(mData);
                    return b;
                } else
                    return false;
            case "websocket.push.notification.click":
                String m_data = getIntent().getStringExtra("AlarmPushMessage");
                Log2.i(TAG, "websocket跳转解析到的数据mData: " + m_data);
                // Unlike the branch above, the payload is passed on even when null or empty, and
                // this branch always returns true.
                b = pushNotificationJump(m_data);
                return b;
        }
        return false;
    }

    /**
     * Stores the go-to-alarm flag and the payload in CommUtils for later reading, then closes
     * every activity except HomeActivity; it always returns true.
     */
    private boolean pushNotificationJump(String pushData) {
        CommUtils.getInstant().setGoAlarmInterface(true);
        CommUtils.getInstant().setPushMessage(pushData);
        NotificaitonUtils.getInstance().changeNotifyToLocalEvent();
        LogUtils.iTag("Push_Tag","websocket推送 " +
                "启动了,要跳转Home pushData:  " + pushData);
        AppActivityManager.getInstance().finishAllExceptHomeActivity();
        return true;
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the brand colour string cannot be
     * parsed. All three views route taps to onClick.
     */
    private void initViewListener() {
        biometricprompt_ic_finger_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        biometricprompt_ic_finger_tv.setText(UIUtils.getString(R.string.TK_TouchID));
        biometricprompt_psw.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        biometricprompt_psw.setText(UIUtils.getString(R.string.TK_BiometricpromptVerifyUsepwd));

        biometricprompt_ic_finger_img.setOnClickListener(this);
        biometricprompt_ic_finger_tv.setOnClickListener(this);
        biometricprompt_psw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The image and its label both start fingerprint verification; the password label goes to
        // the device lock screen instead.
        switch (v.getId()) {
            case R.id.biometricprompt_ic_finger_img:
            case R.id.biometricprompt_ic_finger_tv:
                //开启指纹
                new FingerprintVerifyManager.Builder(this)
                        .callback(fingerprintCallback)
                        .fingerprintColor(ContextCompat.getColor(this,(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01) ? R.color.fr01_dark_color : R.color.Brand1)))
                        .build();

                break;
            case R.id.biometricprompt_psw:
                passwordValidation();
                break;
        }
    }
    /**
     * With a secure lock set, opens the system confirm-credential screen under request code 100,
     * handled in onActivityResult; if the intent comes back null nothing happens. With no secure
     * lock there is nothing to confirm, so it proceeds directly.
     */
    private void passwordValidation() {
        KeyguardManager mKeyManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // 如果用户有密码
        if (mKeyManager.isKeyguardSecure()) {
            Intent credentialIntent = mKeyManager.createConfirmDeviceCredentialIntent(null, null);
            if (credentialIntent != null) {
                startActivityForResult(credentialIntent, 100);
            }
        } else {
            gotoDeviceManagerActivity();
        }
    }

    /**
     * Maps each verification outcome to a next step: success proceeds, use-password and cancel
     * fall back to the device lock, and a failed attempt does nothing here.
     */
    private final FingerprintCallback fingerprintCallback = new FingerprintCallback() {

        @Override
        public void onSucceeded() {
            gotoDeviceManagerActivity();
        }

        @Override
        public void onFailed() { }

        @Override
        public void onUsepwd() {
            passwordValidation();
        }

        @Override
        public void onCancel() {
            passwordValidation();
        }

        @Override
        public void onHwUnavailable() {
            // passwordValidation repeats this isKeyguardSecure check, so both branches end the
            // same way they would through it.
            KeyguardManager mKeyManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (mKeyManager.isKeyguardSecure()) {
                passwordValidation();
            } else {
                gotoDeviceManagerActivity();
            }
        }

        @Override
        public void onNoneEnrolled() {
            KeyguardManager mKeyManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (mKeyManager.isKeyguardSecure()) {
                // Built on the first call only; later calls just show the same dialog again.
                if (dialog == null) {
                    dialog = new Dialog(FingerprintActivity.this, R.style.progress_dialog); //dialog样式
                    View mView = LayoutInflater.from(FingerprintActivity.this).inflate(R.layout.delete_dailog, null); //dialog布局
                    int radius = UIUtils.dip2px(10);
                    // Eight values are four corners given as x,y pairs, all equal to 10dp in
                    // pixels.
                    float[] outerRadius =
                            new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadii(outerRadius);
                    drawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
                    mView.setBackground(drawable);

                    AppCompatTextView title = mView.findViewById(R.id.delete_dialog_title);
                    CustomTypefaceTextView cancel = mView.findViewById(R.id.delete_dialog_cancel);
                    CustomTypefaceTextView ok = mView.findViewById(R.id.delete_dialog_ok);
                    View deleteLineH = mView.findViewById(R.id.delete_dialog_line_h);
                    View deleteLineV = mView.findViewById(R.id.delete_dialog_line_v);

                    deleteLineH.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDiv1()));
                    deleteLineV.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDiv1()));

                    title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
                    title.setText(UIUtils.getString(R.string.TK_BiometricpromptFingerAdd));

                    cancel.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
                    cancel.setText(UIUtils.getString(R.string.TK_Cancel));

                    ok.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
                    ok.setText(UIUtils.getString(R.string.TK_BiometricpromptFingerAddConfirm));

                    dialog.setContentView(mView); //自定义布局应该在这里添加，要在dialog.show()的前面
                    dialog.setCancelable(true); //允许取消dialog

                    //获取dialog所在的窗体
                    Window dialogWindow = dialog.getWindow();

                    //设置Dialog居中显示
                    dialogWindow.setGravity(Gravity.CENTER);
                    //获得窗体的属性
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    //获取屏幕的宽度
                    Display d = getWindowManager().getDefaultDisplay();
                    // Integer math, multiplied before dividing: a 1080 px wide screen gives 540 on
                    // a tablet and 5400 / 7 = 771 on a phone.
                    if (UIUtils.isTablet(FingerprintActivity.this)) {
                        lp.width = d.getWidth() * 1 / 2;
                    } else {
                        lp.width = d.getWidth() * 5 / 7;
                    }
                    dialogWindow.setAttributes(lp);

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining enrollment falls back to the device lock screen.
                            dialog.dismiss();
                            passwordValidation();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens enrollment; when the user comes back, onResume runs again and
                            // restarts verification if the switch is on.
                            dialog.dismiss();
                            //进入设置页,跳转到录入指纹的界面
                            UIUtils.startFingerprint(FingerprintActivity.this);
                        }
                    });

                }
                dialog.show(); //显示dialog
            } else {
                gotoDeviceManagerActivity();
            }
        }
    };

    /**
     * Only code 100 with RESULT_OK proceeds. On cancel the user stays here, and the onResume that
     * follows restarts fingerprint verification if it is enabled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    gotoDeviceManagerActivity();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs each permission with its result; nothing changes when one is denied.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                Log.i("MainActivity", "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
        }
    }

    /**
     * Ends the gate: with no HomeActivity alive it starts SplashActivity before finishing;
     * otherwise it only finishes this screen.
     */
    private void gotoDeviceManagerActivity() {
        if (AppActivityManager.getInstance().getActivity(HomeActivity.class) == null) {
            Intent intent = new Intent(FingerprintActivity.this,SplashActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Runs after onCreate and again after each return to this screen, including from the lock
     * screen or the enrollment settings, so verification restarts each time. Any exception thrown
     * here is caught and dropped.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            if (isOpenFingerprint) {
                //开启指纹
                new FingerprintVerifyManager.Builder(this)
                        .callback(fingerprintCallback)
                        .fingerprintColor(ContextCompat.getColor(this,(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01) ? R.color.fr01_dark_color : R.color.Brand1)))
                        .build();
            } else
                gotoDeviceManagerActivity();
        } catch (Exception ex) {

        }
    }

    /**
     * setIntent comes first so that pushMessageHandle, which reads getIntent(), sees the new
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pushMessageHandle();
    }
}
