// Stand-in for the vendored language module's com.finddreams.languagelib.MultiLanguages: keeps the app's chosen
// locale (SharedPreferences; none = follow the system), applies it to the application, to each activity as it is
// created and to contexts passed to attach, and reports app and system locale changes to the listener.
package com.finddreams.languagelib;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Locale;

public class MultiLanguages {
    private static Application application;
    private static OnLanguageListener listener;
    private static Locale systemLocale;

    public static void init(Application app) {
        application = app;
        systemLocale = LanguagesUtils.systemLocale();
        if (!isSystemLanguage(app)) LanguagesUtils.updateResources(app, getAppLanguage(app));
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {
                if (!isSystemLanguage(a)) LanguagesUtils.updateResources(a, getAppLanguage(a));
            }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        app.registerComponentCallbacks(new ComponentCallbacks() {
            @Override public void onConfigurationChanged(Configuration config) {
                if (!isSystemLanguage(application)) LanguagesUtils.updateResources(application, getAppLanguage(application));
                Locale now = LanguagesUtils.systemLocale(), old = systemLocale;
                if (now.equals(old)) return;
                systemLocale = now;
                if (listener != null) listener.onSystemLocaleChange(old, now);
            }
            @Override public void onLowMemory() { }
        });
    }

    /** base with the app's chosen locale, or base itself when following the system. */
    public static Context attach(Context base) {
        return isSystemLanguage(base) ? base : LanguagesUtils.attachLanguages(base, getAppLanguage(base));
    }

    /** Keeps locale as the app's language and applies it to context and the application. */
    public static void setAppLanguage(Context context, Locale locale) {
        Locale old = getAppLanguage(context);
        LocalLanguageUtils.prefs(context).edit().putString(LocalLanguageUtils.KEY_APP, locale.toLanguageTag()).apply();
        LanguagesUtils.updateResources(context, locale);
        Context app = application != null ? application : context.getApplicationContext();
        if (app != null && app != context) LanguagesUtils.updateResources(app, locale);
        if (!old.equals(locale) && listener != null) listener.onAppLocaleChange(old, locale);
    }

    public static boolean isSystemLanguage(Context context) {
        return !LocalLanguageUtils.prefs(context).contains(LocalLanguageUtils.KEY_APP);
    }

    public static void setOnLanguageListener(OnLanguageListener onLanguageListener) {
        listener = onLanguageListener;
    }

    static Locale getAppLanguage(Context context) {
        String tag = LocalLanguageUtils.prefs(context).getString(LocalLanguageUtils.KEY_APP, null);
        return tag == null ? LanguagesUtils.systemLocale() : Locale.forLanguageTag(tag);
    }
}
