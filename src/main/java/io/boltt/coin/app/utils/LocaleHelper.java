/*
 * Stores the chosen language code in its own private preferences file. When the code is non-empty,
 * it also becomes the default locale and is applied to both the given context's resources and the
 * application's.
 */
package io.boltt.coin.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the language the user picked and applies it to the app's resources. An empty language
 * means none has been picked yet.
 */
public class LocaleHelper {

    private static final String PREFS_NAME = "locale_helper";
    private static final String SELECTED_LANGUAGE = "selected_language";

    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(SELECTED_LANGUAGE, "");
    }

    public static void setLocale(Context context, String language) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(SELECTED_LANGUAGE, language);
        // Saved before the empty check, so an empty or null value clears the choice. A null put
        // removes the key, and getLanguage then returns "".
        editor.apply();

        if (language == null || language.isEmpty()) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Resources appResources = context.getApplicationContext().getResources();
        // The given context may share the application's Resources, so the second update runs only
        // when they are different objects.
        if (appResources != resources) {
            appResources.updateConfiguration(configuration, appResources.getDisplayMetrics());
        }
    }
}
