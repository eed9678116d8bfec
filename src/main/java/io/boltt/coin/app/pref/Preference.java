/*
 * Wraps one private SharedPreferences file named boltt_preference. getInstance builds a new
 * wrapper on each call, but every wrapper reads the same file, so a value put through one is seen
 * through any other. Each write uses apply, which updates memory at once and saves to disk in the
 * background. The wallet setters and getter store under whatever key the caller passes, exactly as
 * putString does.
 */
package io.boltt.coin.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store: one SharedPreferences file shared by every screen. Absent keys read
 * as null, false, 0 or 0L.
 */
public class Preference {

    private static final String PREFS_NAME = "boltt_preference";
    private final SharedPreferences prefs;

    private Preference(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A view of the app's store; every view sees the same values.
     */
    public static Preference getInstance(Context context) {
        // Creates a new object on every call instead of caching one. This stays cheap because the
        // platform caches the SharedPreferences file itself.
        return new Preference(context);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply returns before the disk write, yet a read straight after already sees the new
        // value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void setWalletAddress(String key, String value) {
        putString(key, value);
    }

    public String getWalletAddress(String key) {
        return getString(key);
    }

    public void setWalletPrivateKey(String key, String value) {
        putString(key, value);
    }

    public void setWalletSeed(String key, String value) {
        putString(key, value);
    }

    public void setWalletPublicKey(String key, String value) {
        putString(key, value);
    }

    public void clear() {
        // Removes every key in the file, including tokens and wallet values, in one asynchronous
        // write.
        prefs.edit().clear().apply();
    }
}
