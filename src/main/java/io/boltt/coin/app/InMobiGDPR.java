/*
 * Holds one process-wide consent JSON object, null until set, that InMobiAdapterConfiguration
 * passes to InMobiSdk.init.
 */
package io.boltt.coin.app;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class InMobiGDPR {
    private static JSONObject consent = null;

    @Nullable
    public static JSONObject getGDPRConsentDictionary() { return consent; }

    public static void setGDPRConsentDictionary(@Nullable JSONObject object) { consent = object; }
}
