// Stand-in for Google Analytics' Logger (play-services-analytics, not served here): its log level is accepted and unused.
package com.google.android.gms.analytics;

public interface Logger {
    void setLogLevel(int level);
}
