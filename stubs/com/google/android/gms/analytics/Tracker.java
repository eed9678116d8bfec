// Stand-in for Google Analytics' Tracker (play-services-analytics, not served here): accepts fields and hits, sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void set(String key, String value) {
    }

    public void send(Map<String, String> params) {
    }
}
