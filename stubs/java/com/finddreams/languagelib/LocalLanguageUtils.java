// Stand-in for the vendored language module's com.finddreams.languagelib.LocalLanguageUtils: the app's language
// codes (as UIUtils.getLanguageList: 1 en, 2 zh-Hans, 3 ru, ... 40 he) against locales, and detection of a system
// language change since the app last took one over (kept in SharedPreferences).
package com.finddreams.languagelib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LocalLanguageUtils {
    private static final int[] TYPES = {1, 2, 3, 4, 5, 7, 8, 9, 14, 16, 17, 18, 22, 23, 26, 36, 37, 38, 40};
    private static final String[] LOCALES = {"en", "zh-CN", "ru", "fr", "ko", "es", "pt", "pl", "zh-TW", "cs", "da",
            "nl", "fi", "de", "it", "tr", "uk", "ja", "he"};
    private static final String[] NAMES = {"en", "zh-Hans", "ru", "fr", "ko", "es", "pt", "pl", "zh-Hant", "cs", "da",
            "nl", "fi", "de", "it", "tr", "uk", "ja", "he"};
    static final String PREFS = "multi_languages", KEY_SYSTEM = "seen_system_locale", KEY_APP = "app_locale";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The code of the system language when it changed since last taken over (changeAppLanguage), else -1. */
    public static int getChangeLanguageType(Context context) {
        String now = LanguagesUtils.systemLocale().toLanguageTag();
        String seen = prefs(context).getString(KEY_SYSTEM, null);
        if (seen == null) {
            prefs(context).edit().putString(KEY_SYSTEM, now).apply();
            return -1;
        }
        return seen.equals(now) ? -1 : typeOf(LanguagesUtils.systemLocale());
    }

    /** The locale of a language code (English for an unknown code), taking the current system language as seen. */
    public static Locale changeAppLanguage(Context context, int type) {
        prefs(context).edit().putString(KEY_SYSTEM, LanguagesUtils.systemLocale().toLanguageTag()).apply();
        return getLanguageLocale(type);
    }

    public static Locale getLanguageLocale(int type) {
        return Locale.forLanguageTag(LOCALES[indexOf(type)]);
    }

    /** The supported locale nearest the system language. */
    public static Locale getLanguageLocale(Context context) {
        return getLanguageLocale(typeOf(LanguagesUtils.systemLocale()));
    }

    /** The app's current language as a tag ("en", "zh-Hans", "zh-Hant", "de", ...). */
    public static String getLanguageName(Context context) {
        return NAMES[indexOf(typeOf(MultiLanguages.getAppLanguage(context)))];
    }

    static int typeOf(Locale locale) {
        String lang = locale.getLanguage();
        if (lang.equals("iw")) lang = "he";
        if (lang.equals("zh")) {
            String country = locale.getCountry();
            boolean hant = locale.getScript().equals("Hant")
                    || (locale.getScript().isEmpty() && (country.equals("TW") || country.equals("HK") || country.equals("MO")));
            return hant ? 14 : 2;
        }
        for (int i = 0; i < LOCALES.length; i++) if (LOCALES[i].equals(lang)) return TYPES[i];
        return 1;
    }

    private static int indexOf(int type) {
        for (int i = 0; i < TYPES.length; i++) if (TYPES[i] == type) return i;
        return 0;
    }
}
