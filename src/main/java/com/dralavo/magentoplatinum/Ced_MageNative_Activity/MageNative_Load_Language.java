/*
 * Switches the language. It sets the JVM default locale to the given language code and updates the
 * context's resource configuration, so later lookups through those resources resolve in that
 * language.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class MageNative_Load_Language {
    public void setLanguagetoLoad(String lang, Context context) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
