package io.boltt.coin.app.second.support;

public class SupportMethods {

    /** Rounds to two decimals, half up: 12.345 gives 12.35. */
    public static double getRoundOff(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
