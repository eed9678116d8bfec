/*
 * Static helpers for the wallet shop: dp and pixel conversion, image URL building, a price
 * passthrough and a capped earning formula.
 */
package io.boltt.coin.app.wallet.shop;

import android.content.Context;
import android.util.DisplayMetrics;

public class Util {

    public static int INR_RATE = 1;

    public static float convertDpToPixel(float dp, Context context) {
        float logicalDensity = context.getResources().getDisplayMetrics().densityDpi;
        // Scales by densityDpi over the 160 dpi baseline, e.g. 10 dp at 320 dpi gives 20 px;
        // convertPixelsToDp divides by the same ratio.
        Float px = dp * (logicalDensity / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    public static float convertPixelsToDp(float px, Context context) {
        float logicalDensity = context.getResources().getDisplayMetrics().densityDpi;
        float dp = px / (logicalDensity / DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

    public static String getKraftlyPath(String path) {
        return "https://sellon.kraftly.com/absolute/tr:w-200,h-300,cm-auto/" + path;
    }

    public static String getKraftlyPathLarge(String path) {
        return "https://sellon.kraftly.com/absolute/tr:w-650,h-900,cm-auto/" + path;
    }

    public static int getPriceInBolt(int price) {
        return price;
    }

    public static float musicEarning(long dur) {
        // Two per ten units of dur, capped at 16: a dur of 50 gives 10, and 100 gives 20, which is
        // clipped to 16.
        float earning = ((dur / 10.0F) * 2.0F);
        if(earning>16) earning = 16;
        return earning;
    }
}
