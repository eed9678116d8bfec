// Stand-in for the InMobi ad SDK: no ad network is here, so init reports an error and no ad is ever served.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {

    public static String getVersion() {
        return "none";
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        listener.onInitializationComplete(new Error("InMobi is not available"));
    }
}
