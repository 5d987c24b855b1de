// Stand-in for the vendored language module's com.finddreams.languagelib.OnLanguageListener: told of locale changes.
package com.finddreams.languagelib;

import java.util.Locale;

public interface OnLanguageListener {
    void onAppLocaleChange(Locale oldLocale, Locale newLocale);

    void onSystemLocaleChange(Locale oldLocale, Locale newLocale);
}
