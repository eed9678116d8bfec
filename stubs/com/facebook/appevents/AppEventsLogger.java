// Stand-in for the Facebook app-events logger: it accepts the calls and sends nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
