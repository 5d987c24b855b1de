/*
 * Runs the app's start path through AppStart under Robolectric, then reads three things to see
 * which language won at launch: the application's resource locale, the language library's
 * system-language flag and the saved language index. Before each test the start path is reset and
 * the settings manager is initialised afresh, so a language saved by one test is not seen by the
 * next.
 */
package com.misania.apk.start;

import android.content.Context;

import com.finddreams.languagelib.MultiLanguages;
import com.misania.apk.AppStart;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.manager.AppInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * At start the gate applies the language saved in the app settings; when the system language
 * changed since the app last looked, the system's language wins and is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void fresh() {
        // Clears AppStart state before the settings are loaded, so each launch begins from the
        // launcher again.
        AppStart.reset();
        AppInfoManager.getInstant().initAppInfoManager();
    }

    private static String appLanguage() {
        // The first locale of the application's current configuration is where the language chosen
        // at launch ends up.
        return RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void savedLanguageIsApplied() {
        AppSettingInfo info = AppInfoManager.getInstant().getAppInfo();
        info.setCurrentLanguage(23); // Deutsch
        AppInfoManager.getInstant().saveAppInfo(info);

        // The saved index is set before launching, because the language is chosen during start-up
        // and not afterwards.
        AppStart.launchTo(HomeActivity.class);

        assertEquals("de", appLanguage());
        assertFalse(MultiLanguages.isSystemLanguage(RuntimeEnvironment.getApplication()));
        assertEquals(23, AppInfoManager.getInstant().getAppInfo().getCurrentLanguage());
    }

    @Test
    @Config(qualifiers = "it-rIT")
    public void changedSystemLanguageWinsAndIsSaved() {
        // the app last saw the system in English
        RuntimeEnvironment.getApplication().getSharedPreferences("multi_languages", Context.MODE_PRIVATE)
                .edit().putString("seen_system_locale", "en-US").commit();

        // The qualifier makes the device Italian while the stored locale says English, so this
        // launch sees a changed system language.
        AppStart.launchTo(HomeActivity.class);

        assertEquals("it", appLanguage());
        // The saved index follows the system. With Italian in force, 26 is expected, replacing
        // whatever the settings held.
        assertEquals(26, AppInfoManager.getInstant().getAppInfo().getCurrentLanguage());
    }
}
