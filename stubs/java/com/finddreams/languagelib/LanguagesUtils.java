// Stand-in for the vendored language module's com.finddreams.languagelib.LanguagesUtils: locale-bearing contexts
// and resources.
package com.finddreams.languagelib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

public class LanguagesUtils {
    /** A context on base whose resources use locale (for attachBaseContext). */
    public static Context attachLanguages(Context base, Locale locale) {
        return base.createConfigurationContext(withLocale(base.getResources().getConfiguration(), locale));
    }

    static void updateResources(Context context, Locale locale) {
        Resources res = context.getResources();
        res.updateConfiguration(withLocale(res.getConfiguration(), locale), res.getDisplayMetrics());
    }

    static Configuration withLocale(Configuration from, Locale locale) {
        Configuration config = new Configuration(from);
        config.setLocales(new LocaleList(locale));
        return config;
    }

    static Locale systemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }
}
