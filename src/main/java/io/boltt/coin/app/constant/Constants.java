/*
 * Two static lookup tables, filled once when the class loads and keyed by the same nine zone
 * codes, plus a helper that turns an asset file into a drawable.
 */
package io.boltt.coin.app.constant;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Speed zones ("low-high" km/h per zone code, 4B open above) with their names, and art read from
 * the assets.
 */
public class Constants {

    /**
     * Values are "low-high" text, so "5-6.5" splits on '-' into 5 and 6.5. For 4B,
     * "20-".split("-") yields only "20" because Java drops trailing empty parts, so callers must
     * not assume two parts.
     */
    public static final Map<String, String> zoneSpeedLimit = new HashMap<>();
    public static final Map<String, String> zoneDescriptionList = new HashMap<>();

    static {
        zoneSpeedLimit.put("1A", "0-3");
        zoneSpeedLimit.put("1B", "3-5");
        zoneSpeedLimit.put("1C", "5-6.5");
        zoneSpeedLimit.put("2A", "6.5-8");
        zoneSpeedLimit.put("2B", "8-10");
        zoneSpeedLimit.put("3A", "10-13");
        zoneSpeedLimit.put("3B", "13-16");
        zoneSpeedLimit.put("4A", "16-20");
        zoneSpeedLimit.put("4B", "20-");
        zoneDescriptionList.put("1A", "Slow Walk");
        zoneDescriptionList.put("1B", "Walk");
        zoneDescriptionList.put("1C", "Brisk Walk");
        zoneDescriptionList.put("2A", "Slow Jog");
        zoneDescriptionList.put("2B", "High Speed Jog");
        zoneDescriptionList.put("3A", "Run");
        zoneDescriptionList.put("3B", "High Speed Run");
        zoneDescriptionList.put("4A", "VO2 Max");
        zoneDescriptionList.put("4B", "Sprint");
    }

    /**
     * Null when the asset is missing or unreadable.
     */
    public static BitmapDrawable getbitmapDrawable(Context context, String asset) {
        // Try-with-resources closes the stream on both paths. An asset that opens but cannot be
        // decoded still gives a drawable, one that wraps a null bitmap.
        try (InputStream in = context.getAssets().open(asset)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }
}
