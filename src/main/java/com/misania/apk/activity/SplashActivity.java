package com.misania.apk.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.misania.apk.manager.AppInfoManager;

/**
 * Start screen between the launch gate and Home: makes sure the saved settings are loaded (a start
 * from a notification tap skips the gate's loading), then opens Home and closes itself.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfoManager.getInstant().getAppInfo();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
