/*
 * Sets the given language code as the locale of the activity's resources by updating their
 * configuration in place.
 */
package io.boltt.coin.app.language;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LanguageHelper {

    public static final void setAppLocale(String language, Activity c_me) {

        // Below API 17 the locale field is set directly and the JVM default locale is changed too.
        // From API 17 setLocale is used and the default locale is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

            Locale myLocale = new Locale(language);
            Locale.setDefault(myLocale);
            Configuration config = c_me.getResources().getConfiguration();
            config.locale = myLocale;
            c_me.getResources().updateConfiguration(config, c_me.getResources().getDisplayMetrics());

        } else {
            Configuration configuration = c_me.getResources().getConfiguration();
            configuration.setLocale(new Locale(language));
            c_me.getResources().updateConfiguration(configuration, c_me.getResources().getDisplayMetrics());
        }
    }

}
